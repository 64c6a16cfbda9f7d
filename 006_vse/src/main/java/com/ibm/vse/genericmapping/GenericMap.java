package com.ibm.vse.genericmapping;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * generic map definition
 *
 */
public class GenericMap {

	public static final String copyright_notice_
		= "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	public String name = null; // name of the map
	public String cluster = null; // VSAM cluster name
	public String catalog = null; // VSE Catalog name (containing the cluster)
	public String vsesystem = null; // VSE System name
	public Vector fields = null; // vector of GenericField objects
	
	/**
	 * Constructor
	 */
	public GenericMap() {
		name = null;
		cluster = null;
		catalog = null;
		vsesystem = null;
		// Constructors that take a fields vector replace this empty one with the caller's, which
		// may be null.
		fields = new Vector();
	}
	
	/**
	 * Constructor
	 * @param name
	 */
	public GenericMap(String name) {
		this();
		this.name = name;
	}

	/**
	 * Constructor
	 * @param name
	 * @param catalog
	 * @param cluster
	 * @param vsesystem
	 */
	public GenericMap(String name, String catalog, String cluster, String vsesystem) {
		this();
		this.name = name;
		this.catalog = catalog;
		this.cluster = cluster;
		this.vsesystem = vsesystem;
	}

	/**
	 * Constructor
	 * @param name
	 * @param fields
	 */
	public GenericMap(String name, Vector fields) {
		this();
		this.name = name;
		// Keeps the caller's vector itself, so later changes on either side show in both.
		this.fields = fields ;
	}
	
	/**
	 * Constructor
	 * @param name
	 * @param catalog
	 * @param cluster
	 * @param vsesystem
	 * @param fields
	 */
	public GenericMap(String name, String catalog, String cluster, String vsesystem, Vector fields) {
		this();
		this.name = name;
		this.catalog = catalog;
		this.cluster = cluster;
		this.vsesystem = vsesystem;
		this.fields = fields ;
	}

	/**
	 * to sort the field according to offset 
	 */
	public void sortFieldsByOffset() {
		// Sorts the vector in place. Each element must be a GenericField. Offsets must both be
		// null or both non-null, and lengths must be non-null wherever offsets match.
		// Collections.sort is stable, so fields equal in offset and length keep their order.
		Collections.sort(fields,new GenericFieldComparator()) ;
	}
	
	/**
	 * Orders fields by offset; at the same offset the longer field comes first.
	 */
	static class GenericFieldComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			GenericField f1 = (GenericField)o1 ;
			GenericField f2 = (GenericField)o2 ;
			// The == test covers two null offsets, and equals covers equal values in separate
			// Integer objects. For offsets 4 and 4 with lengths 8 and 2, the length-8 field sorts
			// first.
			if ( f1.offset == f2.offset || ( f1.offset != null && f1.offset.equals( f2.offset ) ) )
				return f2.length.compareTo( f1.length ) ; // potential redefines field : put it second
			else 
				return f1.offset.compareTo( f2.offset ) ;
		}
	}
	
}

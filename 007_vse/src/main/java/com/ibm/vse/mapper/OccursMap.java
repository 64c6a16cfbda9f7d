package com.ibm.vse.mapper;

/**
 * OccursMap is the map of one instance of an OCCURS (occurrence) block. 
 * It belongs to an Occurs Map field.
 */
public class OccursMap extends AbstractMapperMap {

	public final static String copyright_notice =  "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	/**
	 * Root map and parent map are both taken from this field, so it must be set before either is
	 * asked for.
	 */
	private OccursMapField occursMapField;

	public OccursMap(String name, String targetname) {
		super(name, targetname);
	}

	protected void setOccursMapField(OccursMapField occursMapField) {
		this.occursMapField = occursMapField;
	}
	
	/**
	 * Returns the root map of the occurs map field<br> 
	 * @see RootMap
	 * @return <code>RootMap</code> root map object 
	 *  
	 */
	public RootMap getRootMap() {
		return occursMapField.getRootMap();
	}

	/**
	 * Retrieve the parent map to which this occurs map is belonging to
	 *  	  
	 */
	public AbstractMapperMap getParentMap() {
		return occursMapField.getParentMap();
	}

	/**
	 * Absolute start of this occurrence in the record. Fields add it to their offset, so
	 * offsetInMap 3 in an occurrence starting at 40 gives 43.
	 */
	private Integer mapStartOffset;

	protected void setMapStartOffset(Integer startOffset) {
		mapStartOffset = startOffset;
	}
	
	public int getMapStartOffset() {
		// Throws NullPointerException until setMapStartOffset has been called with a value.
		return mapStartOffset.intValue();
	}

}//OccursMap

package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamField;

/**
 * Encapsulates a VSAM field description.
 */
public class VSEVSAMField extends VSEVsamField
{
	public static final String copyright_notice =
		"Licensed Materials - " +
		"Property of Example Corp " +
		"(C) Copyright Example Corp. " +
		"2004    " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted " +
		"by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Creates a new instance of VSEVSAMField.
	 *
	 * @param host       VSE system to use
	 * @param name       field name
	 * @param type       field type
	 * @param decPos     decimal position
	 * @param offset     field offset
	 * @param length     field length
	 * @param charSet    character set
	 */
    public VSEVSAMField(VSESystem host,
      String name,
      int type,
      int decPos,
      int offset,
      int length,
      String charSet )
    {
 		// The superclass constructor takes no decimal position, so it is applied after
 		// construction.
 		super(host, name, type, offset, length, charSet);
    	// set the decimal position via reflection; failures are ignored
    	try {
			// Looks up setDecPos(int); invoke unwraps the Integer argument to the primitive.
			Class[] argt = { Integer.TYPE };
			// If setDecPos cannot be found or throws, the field keeps whatever decimal position
			// the superclass set.
			getClass().getMethod("setDecPos",argt).invoke(this,new Integer(decPos)); //$NON-NLS-1$
	    } catch (Throwable x) { }
    }
    
	/**
	 * Creates a new instance of VSEVSAMField for a field of a map on the host, with its key flags.
	 * Only the primary key flag is kept; the library's field has no alternate key property.
	 */
    public VSEVSAMField(VSESystem host,
      String name,
      int type,
      int decPos,
      int offset,
      int length,
      String charSet,
      boolean partOfPrimaryKey,
      boolean partOfAlternateKey )
    {
    	this(host, name, type, decPos, offset, length, charSet);
    	this.partOfPrimaryKey = partOfPrimaryKey;
    }

    protected boolean partOfPrimaryKey = false;

    public boolean isPartOfPrimaryKey() {
    	return partOfPrimaryKey;
    }
    
    public String toString() {
    	
    	return getName();

	}
}

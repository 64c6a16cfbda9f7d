/*
 * Leaf ParamType for a scalar value, holding a type name and a length. The length starts from the
 * configuration's length for that name and can be overwritten, as SchemaRepository does when a
 * string restriction has a maxLength facet. Every public constructor chains to the private one;
 * the two overloads without maxOccurs create an attribute with maxOccurs 0.
 */
package com.ibm.vse.cics2ws.axis;

import com.ibm.vse.cics2ws.Configuration;

import org.apache.ws.jaxme.xs.xml.XsQName;

public class SimpleType extends ParamType {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
    private String type;
    private int length;
    /**
     * Starts false; set to true by SchemaRepository when it applies a maxLength facet.
     */
    private boolean lengthIsValid = false;
    
    private SimpleType(XsQName name, String type, int maxOccurs, boolean isAttribute ) {
        super(name, maxOccurs, isAttribute );
        this.type = type;
        // Looked up once from the type name; setType does not recompute it.
        length = Configuration.getInstance().getLengthForType(type);
        if (length < 0) {
            //TODO: Handle this to some user-interaction
        }
    }

    public SimpleType( XsQName name, String type, int maxOccurs ) {
        this( name, type, maxOccurs, false );
    }
    
    public SimpleType( XsQName name, String type ) {
        this( name, type, 0, true );
    }

    public SimpleType( XsQName name, String type, int maxOccurs, String annotation ) {
        this( name, type, maxOccurs, false );
    }
    
     
    public SimpleType( XsQName name, String type, String annotation ) {
    	this( name, type, 0, true );	
    }

    public SimpleType( XsQName name, String type, int minOccurs, int maxOccurs, String annotation) {
    	this( name, type, maxOccurs, false );
    	// Assigned after chaining because the private constructor takes no minOccurs; the field is
    	// inherited.
    	this.minOccurs = minOccurs;
    }
  
    
    public int getLength() {
        return length;
    }

    public String toString() {
            // Returns the inherited typeName, not the value of type.
            return typeName;
    }

    public String getType() {
        return type;
    }

    public boolean isSimple() {
        return true;
    }

    public void setLength(int l) {
        length = l;
    }

    public void setLengthIsValid(boolean lengthIsValid) {
        this.lengthIsValid = lengthIsValid;
    }

    public boolean getLengthIsValid() {
        return lengthIsValid;
    }
    
    /**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}

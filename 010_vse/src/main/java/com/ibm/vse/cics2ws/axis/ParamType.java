/*
 * Describes one parameter type by its local name, how often it may occur (minOccurs, maxOccurs,
 * unbounded), an empty flag, a namespace and two select names. Subclasses such as ComplexType
 * supply isSimple and getLength. The array predicates are all derived from the three occurrence
 * fields, and ComplexType multiplies each subtype's length by its maxOccurs.
 */
package com.ibm.vse.cics2ws.axis;

import org.apache.ws.jaxme.xs.xml.XsQName;

/**
 * Abstrakte Klasse, Einfache oder Komplexe Unterklassen
 *
 */
public abstract class ParamType {
	
    public static final String copyright_notice_2 = 
        "Licensed Materials - Property of IBM " + 
        "5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. " + 
        "US Government Users Restricted Rights - Use, duplication or " + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	protected boolean unbounded;
	/**
	 * Both bounds default to 1; the three-argument constructor leaves minOccurs at 1.
	 */
	protected int maxOccurs = 1;
	protected int minOccurs = 1;
	protected String typeName;
	
	protected boolean empty = false;
	protected String typeNameSpace = null;
	
	
	/**
	 * Speichert den select Bezeichner für den Typen
	 */
	protected String testTypeName;

	/**
	 * Speichert den select Bezeichner für das Element
	 */
	protected String testElementName;
	
	public ParamType(final XsQName typeName, final int maxOccurs, final boolean unbounded) {
		// Only the local name is kept, so the namespace must be set separately through
		// setTypeNameSpace.
		this.typeName = typeName.getLocalName();
		this.maxOccurs = maxOccurs;
		this.unbounded = unbounded;
	}

	public ParamType(final XsQName typeName, final int minOccurs, final int maxOccurs, final boolean unbounded) {
		this(typeName, maxOccurs, unbounded);
		this.minOccurs = minOccurs;
	}
	/**
	 * Macht sich nicht die mühe unbounded und so
	 * @return Ob maxOccurenc = 1 MinOccurenc wird ignoriert
	 */
	
	
	public boolean isSingle() {
		return (this.maxOccurs == 1);
	}

	public int getMaxOccurs() {
		return this.maxOccurs;
	}

	public int getMinOccurs() {
		return this.minOccurs;
	}

	public boolean isArray() {
		// ComplexType's unbounded constructor passes maxOccurs 0, so the unbounded flag alone
		// makes such a type an array.
		return (this.unbounded || (this.maxOccurs > 1));
	}

	public boolean isFixedLengthArray() {
		// min 3 and max 3 is a fixed array; min 0 and max 3 is a variable one instead.
		return ((this.maxOccurs > 1) && (this.minOccurs == this.maxOccurs));
	}

	public boolean isVariableLengthArray() {
		return (this.isArray() && (this.unbounded || (this.minOccurs != this.maxOccurs)));
	}

	public boolean isUnboundedArray() {
		return this.unbounded;
	}

	public abstract int getLength();

	public String getTypeName() {
		return this.typeName;
	}

	public abstract boolean isSimple();
	
	public boolean isEmpty(){
		// AxisProcessor leaves out any message part whose type reports empty.
		return this.empty;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}


	public String getTestElementName() {
		return testElementName;
	}


	public void setTestElementName(String testElementName) {
		this.testElementName = testElementName;
	}
	
	public String getTypeNameSpace() {
		return typeNameSpace;
	}

	public void setTypeNameSpace(String typeNameSpace) {
		this.typeNameSpace = typeNameSpace;
	}
}

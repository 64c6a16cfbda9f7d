package com.ibm.vse.script.interpreter;

import java.util.Vector;

/**
 * Base class for global or local variables with
 * arbitrary values and a given type.
 * Each variable can be regarded as an associative vector with numerous
 * elements in it.
 */
public class Variable implements SimpleVariable
{

	public static final String copyright_notice =
	"Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	private String name;
	private int type;
	private Vector value;
	/**
	 * Values are stored without gaps from index 0 to topElement. The size is topElement+1.
	 */
	private int topElement; /* -1 default, indicates the top element */
	/**
	 * These values are compared against type, which is fixed at construction.
	 */
	public static int TYPE_STRING= 0;
	public static int TYPE_INT= 1;
	public static int TYPE_BOOLEAN = 2;
/**
 * Constructor.
 */
protected Variable(int type, String name)
	{
		super();
		this.type = type;
		this.name = name;
		this.value = new Vector();
		this.topElement = -1;
	}
	
/**
 * resets a variable by removing all elements in
 * its associative vector
 * new values can be added starting with index 0 (value[0])
 */
public void resetVariable()
	{
		// Name and type are kept. Only the stored values are discarded.
		value = new Vector();
		topElement = -1;
	}
	
/**
 * sets the value at the default index 0 of a variable.
 */
public void setValue(Object newValue)
	{
		setValue(newValue, 0);
	}

/**
 * sets the variable value at index elementIndex.
 * This works the following: first elementIndex must be within the existing borders of 
 * the associative vector, either
 * -outside above/below (then the setValue method throws an execution error)
 * -within the border already (then something was stored at that element earlier)
 * -exactly 1 above the variable at the top of the associative vector (intentional storing)
 * In the last case the variable's top element becomes the indexed one.
 *
 * @param newValue java.lang.Object
 * @param elementIndex int
 */
public void setValue(Object newValue, int elementIndex)
	{
		if (elementIndex<0)
			ScriptError.occured(10);
		
		if (newValue == null)
			ScriptError.occured(199, ": variable value to set is null");

		
		// A write may overwrite an existing index or append exactly one. For example, with 3
		// values (top 2), index 3 appends and index 4 is error 11.
		if (elementIndex>topElement+1)
			ScriptError.occured(11);

		// Only String, Integer and Boolean are checked against the declared type. Objects of other
		// classes pass.
		if (
					((newValue instanceof String)  && (type!=TYPE_STRING)) ||
					((newValue instanceof Integer) && (type!=TYPE_INT))    ||
					((newValue instanceof Boolean)  && (type!=TYPE_BOOLEAN))
					)
			ScriptError.occured(12);

		//make the associative vector large enough for this index
		if (elementIndex > value.size()-1)
			value.setSize(elementIndex+1);

		//now we are sure the index is within borders
		value.setElementAt(newValue, elementIndex);
		if (elementIndex == topElement+1)
			++topElement;
	}

/**
 * gets the value of a variable.
 *
 * @return java.lang.Object
 */
public Object getValue()
	{
		return getValue(0);
	}

/**
 * gets the value at the specified index in the associative vector of the variable
 *
 * @return java.lang.Object
 * @param elementIndex int
 */
public Object getValue(int elementIndex)
	{
		if (elementIndex<0)
			ScriptError.occured(10);
		// Reading at or beyond getSize() is error 9.
		if (elementIndex > topElement)
			ScriptError.occured(9);
		return value.elementAt(elementIndex);
	}

/**
 * gets the variable name
 *
 * @return java.lang.String
 */
public String getName() { return this.name; }

/**
 * gets the size of a keyword variable (num of set values)
 *
 * @return int
 */
public int getSize() { return topElement+1; }

public boolean isInt() { return this.type == TYPE_INT; }

public boolean isString() { return this.type == TYPE_STRING; }

public boolean isBoolean() { return this.type == TYPE_BOOLEAN; }
	
public void checkInt() {
		if (!this.isInt()) ScriptError.occured(13);
	}

	public void checkString() {
		if (!this.isString()) ScriptError.occured(14);
	}
	
public void checkBoolean() {
	if (!this.isBoolean()) ScriptError.occured(15);
}
}

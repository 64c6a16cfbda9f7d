package com.ibm.vse.script.interpreter;

import java.util.Vector;

/*****************************************************************************/

public class Variable implements SimpleVariable {

	public static final String copyright_notice = "Licensed Materials - Property of Northwind 5686-CF7 " +
		"(C) Copyright Northwind Ltd. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";
	
	// variable types
	public static int TYPE_STRING = 0;
	public static int TYPE_INT = 1;
	public static int TYPE_BOOLEAN = 2;

	private String name; // give a name (Id) to the Variable
	private int type; // save the type
	private Vector value; // actual content
	/**
	 * Index of the highest element set, -1 when empty; getSize() returns topElement + 1.
	 */
	private int topElement;	// the element position of the last element

	/**
	 * creates an empty variable of the given type
	 * 
	 * @param type: one of the TYPE_ constants
	 * @param name: the name (Id) of the Variable
	 */
	public Variable (int type, String name) {
		this.type = type;
		this.name = name;
		
		value = new Vector(); 
		topElement = -1; // start with no value, to be sure a setValue(...) has initialized the top_element
	}
	
	/**
	 * this method only resets all the variable contend, to reuse the variable at the end
	 */
	public void resetVariable() {
		// Name and type are kept; only the content is dropped.
		value = new Vector(); 
		topElement = -1; // start with no value, to be sure a setValue(...) has initialized the top_element
	}
	
	public void setValue(Object go_for_pointer) {
		setValue(go_for_pointer, 0);
	}
	
	public void setValue(Object go_for_pointer, int element) {
		if( element < 0 ) {
			ScriptError.occured( 10 );
		}
		if( go_for_pointer == null ) {
			ScriptError.occured(199, ": variable value to set is null");
		}
		// A write may replace any set element or append exactly one past the end; gaps are
		// refused. E.g. with elements 0 and 1 set, element 2 is appended and element 4 gives error
		// 11.
		if( element > topElement + 1 ) {
			ScriptError.occured( 11 );
		}
		if(( go_for_pointer instanceof String && type != TYPE_STRING ) 
				|| ( go_for_pointer instanceof Integer && type != TYPE_INT )
				|| ( go_for_pointer instanceof Boolean && type != TYPE_BOOLEAN ) ) {
			ScriptError.occured(12);
		}
		// Only an append needs this, and it grows the vector by one slot.
		if( element > value.size() - 1 ) {
			value.setSize(element + 1);
		}
		value.setElementAt(go_for_pointer, element);
		if( element == topElement + 1 ) {
			topElement++;
		}
	}

	public Object getValue() {
		return getValue(0);
	}
	
	public Object getValue(int element) {
		if( element < 0 ) {
			ScriptError.occured( 10 );
		}
		// On an empty or reset variable topElement is -1, so every read gives error 9.
		if( element > topElement ) {
			ScriptError.occured( 9 );
		}
		return( value.elementAt(element) );
	}
	
	public String getName() {
		return( name );
	}
	
	public int getSize() {
		return( topElement + 1 );
	}
	
	public boolean isInt() {
		return(type == TYPE_INT);
	}
	
	public boolean isString() {
		return(type == TYPE_STRING);
	}
	
	public boolean isBoolean() {
		return(type == TYPE_BOOLEAN);
	}
	
	public void checkInt() {
		if( !isInt() ) {
			ScriptError.occured( 13 );
		}
	}
	
	public void checkString() {
		if( !isString() ) {
			ScriptError.occured( 14 );
		}
	}
	
	public void checkBoolean() {
		if( !isBoolean() ) {
			ScriptError.occured( 15 );
		}
	}
	
/* end class */
}

/******************************************************************************/

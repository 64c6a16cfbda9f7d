/*
 * Ties a Variable to one index so that a single element can be used wherever a SimpleVariable is
 * expected. Reads and writes go to that index of the shared variable, while type queries and
 * checks go to the variable as a whole, since all its elements share one type.
 */
package com.ibm.vse.script.interpreter;

/**
 * Each variable element is an object in the associative vector of its
 * belonging variable.
 */
public class VariableElement implements SimpleVariable {
	public static final String copyright_notice =
	"Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	private Variable vari = null;
	private int varindex = -1;

	/**
	 * Constructor.
	 */
	public VariableElement(Variable var, int varindex) {
		super();
		this.vari = var;
		// The index is not checked here; a bad one only fails when the element is read or written.
		this.varindex = varindex;
	}

	public Variable getVariable() {
		return this.vari;
	}

	public int getIndex() {
		return this.varindex;
	}

	public void setValue(Object value) {
		vari.setValue(value, varindex);
	}

	public Object getValue() {
		return vari.getValue(varindex);
	}
	
public boolean isInt() { return vari.isInt(); }

public boolean isString() { return vari.isString(); }

public boolean isBoolean() { return vari.isBoolean(); }
	
public void checkInt() { vari.checkInt(); }

public void checkString() { vari.checkString(); }

public void checkBoolean() { vari.checkBoolean(); }
	
}

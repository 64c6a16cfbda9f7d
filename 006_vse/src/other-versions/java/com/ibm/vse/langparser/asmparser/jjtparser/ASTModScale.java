/*
 * Prints "ModScale(value)". splitStatementParts recognises this prefix but ignores the node unless
 * it is the first child.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTModScale extends SimpleNode {
	private String val;

	public ASTModScale(int id) {
		super(id);
	}

	public ASTModScale(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "ModScale" + "(" + val + ")";}
}

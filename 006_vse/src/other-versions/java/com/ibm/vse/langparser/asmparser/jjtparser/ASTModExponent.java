/*
 * Prints "ModExponent(value)". splitStatementParts recognises this prefix but does not evaluate
 * it, unless the node is the first child.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTModExponent extends SimpleNode {
	private String val;

	public ASTModExponent(int id) {
		super(id);
	}

	public ASTModExponent(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "ModExponent" + "(" + val + ")";}
}

/*
 * Prints "Constant(value)" just like ASTConstant, so its string form cannot be told apart from a
 * constant node.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTInteger extends SimpleNode {
	private String val;

	public ASTInteger(int id) {
		super(id);
	}

	public ASTInteger(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "Constant" + "(" + val + ")";}
}

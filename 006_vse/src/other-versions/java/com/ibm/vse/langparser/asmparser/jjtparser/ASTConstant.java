/*
 * A node holding one text value from setVal and printing it as "Constant(value)", or
 * "Constant(null)" if setVal was never called.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTConstant extends SimpleNode {
	private String val;

	public ASTConstant(int id) {
		super(id);
	}

	public ASTConstant(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "Constant" + "(" + val + ")";}
}

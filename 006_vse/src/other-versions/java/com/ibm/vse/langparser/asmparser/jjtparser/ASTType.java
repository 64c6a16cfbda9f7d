/*
 * Prints "Type(value)". This prefix lets splitStatementParts extract the type code into
 * psTypeValue.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTType extends SimpleNode {
	private String val;

	public ASTType(int id) {
		super(id);
	}

	public ASTType(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "Type" + "(" + val + ")";}
}

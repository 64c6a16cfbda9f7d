/*
 * Prints "ModLen(value)", which is the prefix that makes splitStatementParts keep the node as
 * psModLength.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTModLength extends SimpleNode {
	private String val;

	public ASTModLength(int id) {
		super(id);
	}

	public ASTModLength(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "ModLen" + "(" + val + ")";}
}

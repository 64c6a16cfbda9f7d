/*
 * Prints "SymbolLen(value)". splitStatementParts matches no such prefix, so the node is used only
 * when it is the first child, where it becomes psCount.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTSymbolLength extends SimpleNode {
	private String val;

	public ASTSymbolLength(int id) {
		super(id);
	}

	public ASTSymbolLength(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "SymbolLen" + "(" + val + ")";}
}

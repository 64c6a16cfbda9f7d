/*
 * Prints "Init(value)", which is the prefix AsmStatement.splitStatementParts matches to store
 * initial data. The value stays null until setVal is called.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTInitialization extends SimpleNode {
	private String val;

	public ASTInitialization(int id) {
		super(id);
	}

	public ASTInitialization(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "Init" + "(" + val + ")";}
}

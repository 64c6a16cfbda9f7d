/*
 * Prints "Comment(value)", which splitStatementParts matches to fill AsmStatement.comment. The
 * value stays null until setVal is called.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTcomment extends SimpleNode {
	private String val;

	public ASTcomment(int id) {
		super(id);
	}

	public ASTcomment(AsmParser p, int id) {
		super(p, id);
	}

	public void setVal(String v) {
		val = v;
	}

	public String toString() {
		return "Comment"  + "(" + val + ")";}
}

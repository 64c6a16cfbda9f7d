/*
 * Adds no state or methods, so its text form and children come wholly from SimpleNode.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTStartParsing_DC_DS extends SimpleNode {
	public ASTStartParsing_DC_DS(int id) {
		super(id);
	}

	public ASTStartParsing_DC_DS(AsmParser p, int id) {
		super(p, id);
	}
}

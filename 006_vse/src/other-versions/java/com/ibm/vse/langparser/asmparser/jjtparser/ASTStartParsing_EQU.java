/*
 * Declares only constructors, so its behaviour and children all come from SimpleNode.
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

public class ASTStartParsing_EQU extends SimpleNode {
	public ASTStartParsing_EQU(int id) {
		super(id);
	}

	public ASTStartParsing_EQU(AsmParser p, int id) {
		super(p, id);
	}
}

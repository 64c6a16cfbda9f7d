package com.ibm.vse.langparser.asmparser2.jjtparser;

/**
 * Wrapper class for the parsing of EQU statements, the name of the entry-point nonterminal
 * is stored in an instance of this class
 */
public class ASTStartParsing_EQU extends SimpleNode {
	/**
	 * Adds no state or behaviour beyond SimpleNode; only the node type differs.
	 */
	public ASTStartParsing_EQU(int id) {
		super(id);
	}

	public ASTStartParsing_EQU(eg2 p, int id) {
		super(p, id);
	}
}

package com.ibm.vse.langparser.asmparser2.jjtparser;

/**
 * Wrapper class for the parsing of DC/DS statements, the name of the entry-point nonterminal
 * is stored in an instance of this class
 */
public class ASTStartParsing_DC_DS extends SimpleNode {
	/**
	 * Adds no state or behaviour beyond SimpleNode; only the node type differs.
	 */
	public ASTStartParsing_DC_DS(int id) {
		super(id);
	}

	public ASTStartParsing_DC_DS(eg2 p, int id) {
		super(p, id);
	}
}

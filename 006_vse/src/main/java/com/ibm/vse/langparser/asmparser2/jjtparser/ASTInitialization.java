/*
 * Parser tree node that holds the string from setVal and prints "Init(value)".
 * AsmStatement.splitStatementParts matches the "Init" prefix and keeps both the text value and the
 * node.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTInitialization extends SimpleNode {
    private String val;
    
    public ASTInitialization(int id) {
        super(id);
    }

    public ASTInitialization(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "Init("+val+")";
	}
}

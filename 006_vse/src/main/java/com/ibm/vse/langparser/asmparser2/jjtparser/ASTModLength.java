/*
 * Parser tree node that holds a string from setVal and prints "ModLen(value)".
 * AsmStatement.splitStatementParts matches this prefix and keeps the whole node as the length
 * modifier.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTModLength extends SimpleNode {
    private String val;
    
    public ASTModLength(int id) {
        super(id);
    }

    public ASTModLength(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "ModLen("+val+")";
	}
}

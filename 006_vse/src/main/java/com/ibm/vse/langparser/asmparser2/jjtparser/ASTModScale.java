/*
 * Parser tree node that holds a string from setVal and prints "ModScale(value)".
 * AsmStatement.splitStatementParts matches this prefix but takes nothing from the node.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTModScale extends SimpleNode {
    private String val;
    
    public ASTModScale(int id) {
        super(id);
    }

    public ASTModScale(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "ModScale("+val+")";
	}
}

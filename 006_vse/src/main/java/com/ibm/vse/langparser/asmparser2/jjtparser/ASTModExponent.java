/*
 * Parser tree node that holds a string from setVal and prints "ModExponent(value)".
 * AsmStatement.splitStatementParts matches this prefix but takes nothing from the node.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTModExponent extends SimpleNode {
    private String val;
    
    public ASTModExponent(int id) {
        super(id);
    }

    public ASTModExponent(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "ModExponent("+val+")";
	}
}

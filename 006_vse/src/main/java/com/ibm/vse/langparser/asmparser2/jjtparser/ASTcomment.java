/*
 * Parser tree node that holds a string from setVal and prints "Comment(value)". AsmStatement
 * passes this text to AsmComputations.extractValue to fill its comment field.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTcomment extends SimpleNode {
    private String val;
    
    public ASTcomment(int id) {
        super(id);
    }

    public ASTcomment(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "Comment("+val+")";
	}
}

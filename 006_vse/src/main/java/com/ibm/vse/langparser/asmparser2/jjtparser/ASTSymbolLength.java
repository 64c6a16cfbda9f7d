/*
 * Parser tree node that holds a string from setVal and prints "SymbolLen(value)", or
 * "SymbolLen(null)" if setVal was never called.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTSymbolLength extends SimpleNode {
    private String val;
    
    public ASTSymbolLength(int id) {
        super(id);
    }

    public ASTSymbolLength(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "SymbolLen("+val+")";
	}
}

/*
 * Parser tree node that holds a string from setVal and prints "Type(value)". Statement splitting
 * finds the type by this prefix and uses it to tell a leading type from a leading repetition
 * count.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTType extends SimpleNode {
    private String val;
    
    public ASTType(int id) {
        super(id);
    }

    public ASTType(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "Type("+val+")";
	}
}

/*
 * Parser tree node that holds a string from setVal and prints it as "Constant(value)", exactly
 * like ASTConstant, so toString cannot tell the two apart.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTInteger extends SimpleNode {
    private String val;
    
    public ASTInteger(int id) {
        super(id);
    }

    public ASTInteger(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "Constant("+val+")";
	}
}

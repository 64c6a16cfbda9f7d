/*
 * Parser tree node that holds one string from setVal and prints it as "Constant(value)", or
 * "Constant(null)" before any setVal. ASTInteger prints the same prefix.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ASTConstant extends SimpleNode {
    private String val;
    
    public ASTConstant(int id) {
        super(id);
    }

    public ASTConstant(eg2 p, int id) {
        super(p, id);
    }
    
    public void setVal(String val) {
    	this.val = val;
    }

	public String toString() {
		return "Constant("+val+")";
	}
}

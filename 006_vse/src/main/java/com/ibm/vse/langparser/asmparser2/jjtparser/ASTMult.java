package com.ibm.vse.langparser.asmparser2.jjtparser;

import java.util.ArrayList;
import java.util.Iterator;

public class ASTMult extends SimpleNode {
	private ArrayList ops = new ArrayList();
	
	public ASTMult(int id) {
		super(id);
	}

	public ASTMult(eg2 p, int id) {
		super(p, id);
	}
	
	public void addOp(String op) {
		ops.add(op);
	}
	
	public String toString() {
		if (ownVal != null) return ownVal;
		
		StringBuffer tmp = new StringBuffer(ops.size());
		for (Iterator i=ops.iterator(); i.hasNext(); ) { tmp.append((String)i.next()); }
		
		return "Op("+tmp.toString()+")";
	}
}

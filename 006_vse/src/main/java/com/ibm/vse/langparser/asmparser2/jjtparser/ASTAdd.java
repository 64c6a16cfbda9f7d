/*
 * Parser tree node that collects operator strings through addOp and prints them joined with no
 * separator; for example, "+" then "-" gives "Op(+-)". A non-null inherited ownVal replaces that
 * text.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

import java.util.ArrayList;
import java.util.Iterator;

public class ASTAdd extends SimpleNode {
	private ArrayList ops = new ArrayList();
	
	public ASTAdd(int id) {
		super(id);
	}

	public ASTAdd(eg2 p, int id) {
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

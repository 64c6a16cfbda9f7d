/*
 * An expression node that collects operator strings in call order through addOp. Its toString
 * returns ownVal when that is set; otherwise "+" and "-" print as "Op(+-)".
 */
package com.ibm.vse.langparser.asmparser.jjtparser;

import java.util.ArrayList;
import java.util.Iterator;

public class ASTAdd extends SimpleNode {

	private ArrayList ops = new ArrayList();

	public ASTAdd(int id) {
		super(id);
	}

	public ASTAdd(AsmParser p, int id) {
		super(p, id);
	}

	public void addOp(String op) {
		ops.add(op);
	}

	public String toString() {
		if (ownVal != null) {
			return ownVal;
		}

		// The op count is only the starting capacity. The buffer grows as needed.
		StringBuffer b = new StringBuffer(ops.size());
		for (Iterator iterator = ops.iterator(); iterator.hasNext();) {
			String op = (String) iterator.next();
			b.append(op);
		}
		return "Op" + "(" + b.toString() + ")"; //$NON-NLS-1$//$NON-NLS-2$
	}

}

package com.ibm.vse.langparser.asmparser.jjtparser;

import java.util.ArrayList;
import java.util.Iterator;

public class ASTMult extends SimpleNode {

	private ArrayList ops = new ArrayList();

	public ASTMult(int id) {
		super(id);
	}

	public ASTMult(AsmParser p, int id) {
		super(p, id);
	}

	public void addOp(String op) {
		ops.add(op);
	}

	public String toString() {
		if (ownVal != null) {
			return ownVal;
		}

		// The initial capacity is only the op count. The buffer grows as operators are appended.
		StringBuffer b = new StringBuffer(ops.size());
		for (Iterator iterator = ops.iterator(); iterator.hasNext();) {
			String op = (String) iterator.next();
			b.append(op);
		}
		return "Op" + "(" + b.toString() + ")"; //$NON-NLS-1$//$NON-NLS-2$
	}
	
}

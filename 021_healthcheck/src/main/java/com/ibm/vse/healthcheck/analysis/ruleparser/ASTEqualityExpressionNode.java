/*
 * Evaluates "==" or "!=" between two child results by calling equals on them. There is no type
 * check.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTEqualityExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;
	  
	   public ASTEqualityExpressionNode(int id) {
	     super(id);
	   }

	   public ASTEqualityExpressionNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }
	   
	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();

	     // With equals, operands of different types compare unequal; for example, a Double and a
	     // Boolean give false for "==".
	     if (value.equals("==")) {
	       return new Boolean(child0.equals(child1));
	     }
	     else /* != */ {
	       return new Boolean(!child0.equals(child1));
	     }
	   }
	}

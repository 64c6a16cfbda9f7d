/*
 * Evaluates a binary "*", "/" or "%" node of a rule. It interprets both children, requires Double
 * operands and applies the operator text stored through setValue.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTMultiplicativeExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;

	  public ASTMultiplicativeExpressionNode(int id) {
	       super(id);
	  }

	  public ASTMultiplicativeExpressionNode(VSEHealthRuleParser p, int id) {
	       super(p, id);
	   }
	   
	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();

	     // Integer literals arrive as Doubles, so they pass this check too.
	     if (!(child0 instanceof Double) || !(child1 instanceof Double)) {
	       throw new VSEHealthRuleParserException(
	           "Operand \""
	               + value
	               + "\" not applicable to arguments of type "
	               + child0.getClass().getName()
	               + " and "
	               + child1.getClass().getName()
	               + "!");
	     }
	     if (value.equals("*")) {
	       return new Double(
	         ((Double) child0).doubleValue() * ((Double) child1).doubleValue());
	     }
	     else if (value.equals("/")) {
	       // This is double division, so dividing by zero gives Infinity or NaN rather than
	       // throwing; for example, 7.0 / 2.0 gives 3.5.
	       return new Double(
	         ((Double) child0).doubleValue() / ((Double) child1).doubleValue());
	     }
	     else /* % */ {
	       return new Double(
	         ((Double) child0).doubleValue() % ((Double) child1).doubleValue());
	     }
	   }
	}

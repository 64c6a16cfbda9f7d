/*
 * Compares two child results with "<", ">", "<=" or ">=" and returns a Boolean. Both operands must
 * be Doubles, so Boolean or String identifier values cannot be ordered here.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTRelationalExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;

	   public ASTRelationalExpressionNode(int id) {
	     super(id);
	   }

	   public ASTRelationalExpressionNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }

	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();

	     // Both children have already been evaluated when this check runs.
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
	     // The operator is chosen by exact text from the setValue value; for example, 3.0 "<" 4.0
	     // gives true.
	     if (value.equals("<")) {
	       return new Boolean(
	         ((Double) child0).doubleValue() < ((Double) child1).doubleValue());
	     }
	     else if (value.equals(">")) {
	       return new Boolean(
	         ((Double) child0).doubleValue() > ((Double) child1).doubleValue());
	     }
	     else if (value.equals("<=")) {
	       return new Boolean(
	         ((Double) child0).doubleValue() <= ((Double) child1).doubleValue());
	     }
	     else /* >= */ {
	       return new Boolean(
	         ((Double) child0).doubleValue() >= ((Double) child1).doubleValue());
	     }
	   }
	}

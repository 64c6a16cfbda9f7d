/*
 * Evaluates a binary "+" or "-" node of a health rule. It interprets both child nodes and requires
 * each to yield a Double. The operator text stored through setValue decides whether to add or
 * subtract.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTAdditiveExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  /**
	   * This is the operator text that the parser supplies through setValue.
	   */
	  private String value;
	  
	  public ASTAdditiveExpressionNode(int id) {
	       super(id);
	  }

	  public ASTAdditiveExpressionNode(VSEHealthRuleParser p, int id) {
	       super(p, id);
	   }
	   
	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();

	     // Both operands are evaluated before this check, so a type error is reported only after
	     // both subtrees have run.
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
	     if (value.equals("+")) {
	       return new Double(
	         ((Double) child0).doubleValue() + ((Double) child1).doubleValue());
	     }
	     else /* - */ {
	       return new Double(
	         ((Double) child0).doubleValue() - ((Double) child1).doubleValue());
	     }
	   }
	}

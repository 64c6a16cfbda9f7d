/*
 * Evaluates a logical "&&" of two child results, which must both be Booleans.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTLogicalANDExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  public ASTLogicalANDExpressionNode(int id) {
	       super(id);
	  }

	  public ASTLogicalANDExpressionNode(VSEHealthRuleParser p, int id) {
	       super(p, id);
	   }
	   
	   public Object interpret() {
	     // Both operands are always evaluated, so there is no short circuit. An error on the right
	     // side throws even when the left side is false.
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();

	     if ( !(child0 instanceof Boolean) || !(child1 instanceof Boolean)) {
	       throw new VSEHealthRuleParserException(
	           "Operand \""
	               + "&&"
	               + "\" not applicable to arguments of type "
	               + child0.getClass().getName()
	               + " and "
	               + child1.getClass().getName()
	               + "!");
	          }
	          // The result is true only when both operands are true; for example, true and false
	          // gives false.
	          return new Boolean(((Boolean) child0).booleanValue() && ((Boolean) child1).booleanValue());
	   }
	}

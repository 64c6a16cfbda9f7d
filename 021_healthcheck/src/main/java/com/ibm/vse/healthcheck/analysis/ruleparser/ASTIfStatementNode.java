/*
 * Evaluates a rule's if statement with three children: the condition, the value when true and the
 * value when false.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTIfStatementNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";

	  public ASTIfStatementNode(int id) {
	     super(id);
	  }

	  public ASTIfStatementNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }
	   
	   public Object interpret() {
	     // All three children are evaluated before the condition is tested. So both branches
	     // always run, and an exception in the branch not chosen still ends the evaluation.
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();
	     Object child1 = ((SimpleNode) jjtGetChild(1)).interpret();
	     Object child2 = ((SimpleNode) jjtGetChild(2)).interpret();
	     // The condition must be a Boolean; a Double condition such as 1.0 throws.
	     if (!(child0 instanceof Boolean)) {
	       throw new VSEHealthRuleParserException("\"if (condition)...\" statements require a condition of type "
	                                                  + Boolean.class.getName() + "!");
	     }
	     else if (((Boolean) child0).booleanValue()) {
	       return child1;
	     }
	     else {
	       return child2;
	     }
	   }
	}

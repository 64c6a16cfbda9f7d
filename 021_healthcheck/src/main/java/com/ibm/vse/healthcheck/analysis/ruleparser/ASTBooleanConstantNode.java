/*
 * Turns a boolean literal of a rule into a Boolean. The literal text is set through setValue.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTBooleanConstantNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;
	  
	  public ASTBooleanConstantNode(int id) {
	     super(id);
	  }

	  public ASTBooleanConstantNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }
	   
	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     // The comparison ignores case, so "TRUE" and "True" give true. Any other text gives
	     // false.
	     if (value.equalsIgnoreCase("true")) {
	       return Boolean.TRUE;
	     }
	     else {
	       return Boolean.FALSE;
	     }
	   }
	}

/*
 * Turns a floating point literal of a rule into a Double.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTFloatingPointConstantNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;
	  
	  public ASTFloatingPointConstantNode(int id) {
	    super(id);
	  }

	  public ASTFloatingPointConstantNode(VSEHealthRuleParser p, int id) {
	    super(p, id);
	  }
	  public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     // The text is parsed as a Double, so "1.5" gives 1.5. Text that does not parse throws
	     // NumberFormatException.
	     return new Double(value);
	   } 
	}

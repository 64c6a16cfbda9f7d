/*
 * Turns an integer literal of a rule into a value for the interpreter.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTIntegerConstantNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;
	  
	  public ASTIntegerConstantNode(int id) {
	     super(id);
	   }

	  public ASTIntegerConstantNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	  }
	  
	  public void setValue(String identifierValue) {
	     value = identifierValue;
	   }
	   
	   public Object interpret() {
	     // The literal is stored as a Double, so the arithmetic and relational nodes accept it;
	     // for example, "42" gives 42.0.
	     return new Double(value);
	   }
	}

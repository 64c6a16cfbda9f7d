/*
 * Resolves a rule identifier to a value through the analyzer held by VSEHealthRuleParser. In debug
 * mode it skips the lookup and returns 0.0.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTIdentifierNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;
	  
	   public ASTIdentifierNode(int id) {
	     super(id);
	   }

	   public ASTIdentifierNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }

	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }
	   
	   public Object interpret() {
	     // The debug flag is static, so it affects every identifier in the parser.
	     if (!VSEHealthRuleParser.getDebug()) {
	       Object temp = null;

	       // "$" prefixes a data pool member, "#" a limit value
	       if (value.startsWith("$")) {
	         temp = VSEHealthRuleParser.getAnalyzer().getDataPoolMemberValue(value.substring(1));
	       } else if (value.startsWith("#")) {
	         temp = VSEHealthRuleParser.getAnalyzer().getLimitValue(value.substring(1));
	       }

	       // Only Double, Boolean, String or Float results pass this check. Each arithmetic and
	       // relational node still requires Double operands.
	       if (!(temp instanceof Double) &&
	               !(temp instanceof Boolean) &&
	               !(temp instanceof String) &&
	               !(temp instanceof Float)) {
	         throw new VSEHealthRuleParserException(
	           "Identifier: "
	               + value
	               + " mapped to type: "
	               + temp.getClass().getName()
	               + " where type: "
	               + Double.class.getName()
	               + " was expected!");
	       }
	       return temp;
	     }

	     else /* Debug true */ {
	       // In debug mode every identifier yields 0.0, whatever its prefix.
	       return new Double(0);
	     }
	   }
	}

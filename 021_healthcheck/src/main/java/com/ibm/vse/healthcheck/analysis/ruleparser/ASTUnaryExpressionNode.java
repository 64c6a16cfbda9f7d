/*
 * Evaluates a one-operand node with the operator text stored through setValue. Unary "+" and "-"
 * require a Double, and any other operator is handled as logical negation of a Boolean.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTUnaryExpressionNode extends SimpleNode {
	
	/**
	 * VSE Health Check
	 * Constant defining Copyright message
	 */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";
	  private String value;

	  public ASTUnaryExpressionNode(int id) {
	     super(id);
	   }

	  public ASTUnaryExpressionNode(VSEHealthRuleParser p, int id) {
	     super(p, id);
	   }
	   
	   public void setValue(String identifierValue) {
	     value = identifierValue;
	   }

	   public Object interpret() {
	     Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();

	     // The operator text is compared exactly, so only "+" and "-" select the numeric cases.
	     if (value.equals("+")) {
	       if (!(child0 instanceof Double)) {
	         throw new VSEHealthRuleParserException(
	             "Operand \""
	                 + value
	                 + "\" not applicable to argument of type "
	                 + child0.getClass().getName()
	                 + "!");
	       }
	       // Unary plus returns the operand object itself, unchanged.
	       return child0;
	     }
	     else if (value.equals("-")) {
	       if (!(child0 instanceof Double)) {
	         throw new VSEHealthRuleParserException(
	             "Operand \""
	                 + value
	                 + "\" not applicable to argument of type "
	                 + child0.getClass().getName()
	                 + "!");
	       }
	       // The value is negated by multiplying by -1; for example, 4.0 gives -4.0.
	       return new Double(((Double) child0).doubleValue() * -1);
	     }
	     else /* ! */ {
	       if (!(child0 instanceof Boolean)) {
	         throw new VSEHealthRuleParserException(
	             "Operand \""
	                 + value
	                 + "\" not applicable to argument of type "
	                 + child0.getClass().getName()
	                 + "!");
	       }
	       // The result is inverted, so true gives false and false gives true.
	       if (((Boolean) child0).equals(Boolean.TRUE)) {
	         return Boolean.FALSE;
	       }
	       return Boolean.TRUE;
	     }
	   }
	}

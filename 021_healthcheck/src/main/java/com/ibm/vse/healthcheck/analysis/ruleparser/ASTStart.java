/*
 * Sits at the root of a parsed rule. It interprets the single child expression and requires the
 * whole rule to come out as a Boolean.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public class ASTStart extends SimpleNode {
   
   /**
    * VSE Health Check
    * Constant defining Copyright message
    */
   final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
           "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
           "by GSA ADP Schedule Contract with Northwind Ltd.";
    public ASTStart(int id) {
       super(id);
     }

     public ASTStart(VSEHealthRuleParser p, int id) {
       super(p, id);
     }
     
    public Object interpret() {
      // Only the first child is evaluated; any further children are ignored.
      Object child0 = ((SimpleNode) jjtGetChild(0)).interpret();

      // A rule that yields a Double, such as "1 + 2", is rejected here.
      if (child0 instanceof Boolean) {
        return child0;
      }
      else {
        throw new VSEHealthRuleParserException("Rules must evaluate to a result of type "
                                                    + Boolean.class.getName() + "!");
      }
    }
  }

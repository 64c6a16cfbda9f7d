/*
 * Interprets | on the shared stack: the second operand's type chooses between a Boolean or, with
 * both sides always evaluated, and a bitwise int or.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTBitwiseOrNode extends SimpleNode
{
  ASTBitwiseOrNode(int id) {
    super(id);
  }

  public ASTBitwiseOrNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  { 
      jjtGetChild(0).interpret();
      jjtGetChild(1).interpret();
      int _top = parser.getTop();
      if (stack[_top] instanceof java.lang.Boolean)
      {
          // --_top is evaluated before the right-hand side, so stack[_top] is the first operand;
          // for ints 6 | 3 gives 7.
          stack[--_top] = new Boolean(((Boolean) stack[_top]).booleanValue() | ((Boolean) stack[_top + 1]).booleanValue());
      }
      else if (stack[_top] instanceof java.lang.Integer)
        stack[--_top] = new Integer(((Integer) stack[_top]).intValue() | ((Integer) stack[_top + 1]).intValue());
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

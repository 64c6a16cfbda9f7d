/*
 * Interprets a binary plus: both children push their values onto the shared operand stack, then
 * the top two slots become one result, an int sum when both are Integer and otherwise concatenated
 * text.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTAddNode extends SimpleNode
{
  ASTAddNode(int id) {
    super(id);
  }

  public ASTAddNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      jjtGetChild(1).interpret();
      int _top = parser.getTop();
      // right holds the first child's value and left the second's, so "a" + 1 yields "a1"; int
      // sums wrap, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
      Object right = stack[--_top];
      Object left = stack[_top + 1];
      if (right instanceof java.lang.Integer && left instanceof java.lang.Integer)
          stack[_top] = new Integer(((Integer) right).intValue() + ((Integer) left).intValue());
      else
          stack[_top] = new String(right.toString() + left.toString());
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

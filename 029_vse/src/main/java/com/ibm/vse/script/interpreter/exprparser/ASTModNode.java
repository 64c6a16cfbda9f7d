/*
 * Interprets integer remainder of the first child's value by the second's, replacing the top two
 * stack slots with one Integer.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTModNode extends SimpleNode
{
  ASTModNode(int id) {
    super(id);
  }

  public ASTModNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      jjtGetChild(1).interpret();
      int _top = parser.getTop();
      // The remainder takes the dividend's sign, so 7 % 3 is 1 and -7 % 3 is -1; a zero divisor
      // throws ArithmeticException.
      stack[--_top] = new Integer(((Integer) stack[_top]).intValue() % ((Integer) stack[_top + 1]).intValue());
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

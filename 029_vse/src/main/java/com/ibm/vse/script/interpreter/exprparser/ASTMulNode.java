/*
 * Interprets integer multiplication of the two children's values, replacing the top two stack
 * slots with one Integer.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTMulNode extends SimpleNode
{
  ASTMulNode(int id) {
    super(id);
  }

  public ASTMulNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    int _top = parser.getTop();
    // Overflow wraps without error, so 65536 * 65536 gives 0.
    stack[--_top] = new Integer(((Integer) stack[_top]).intValue() * ((Integer) stack[_top + 1]).intValue());
    parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

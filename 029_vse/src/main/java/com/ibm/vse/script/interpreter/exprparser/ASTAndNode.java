/*
 * Interprets logical and over two Boolean operands on the shared stack, leaving exactly one
 * Boolean in the first operand's slot whichever path runs.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTAndNode extends SimpleNode
{
  ASTAndNode(int id) {
    super(id);
  }

  public ASTAndNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      int _top = parser.getTop();
      // The left value is read without popping, so a false result just overwrites it and the stack
      // ends one slot higher than before this node ran.
      boolean val_left = ((Boolean) stack[_top]).booleanValue();
      // short-circuit: the right operand is only evaluated when the left one is true
      if (!val_left)
          stack[_top] = new Boolean(false);
      else
      {
          jjtGetChild(1).interpret();
          _top = parser.getTop();
          // The index --_top is evaluated before the right-hand side, so stack[_top] there is the
          // left value and stack[_top + 1] the right one.
          stack[--_top] = new Boolean(((Boolean) stack[_top]).booleanValue() && ((Boolean) stack[_top + 1]).booleanValue());
          parser.setTop(_top);
      }
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

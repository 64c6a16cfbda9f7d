/*
 * Interprets logical not by flipping the Boolean at the top of the shared stack in place, so the
 * stack height does not change.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTNotNode extends SimpleNode
{
  ASTNotNode(int id) {
    super(id);
  }

  public ASTNotNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      int _top = parser.getTop();
      // A non-Boolean operand makes the cast throw ClassCastException.
      stack[_top] = new Boolean(!((Boolean) stack[_top]).booleanValue());
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

/*
 * Leaf node that pushes its int constant val, boxed as an Integer, onto the shared stack.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTIntConstNode extends SimpleNode
{
  int val;

  ASTIntConstNode(int id) {
    super(id);
  }

  public ASTIntConstNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      int _top = parser.getTop();
      // A new Integer is created on each evaluation, so repeated runs of this node push distinct
      // objects.
      stack[++_top] = new Integer(val);
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

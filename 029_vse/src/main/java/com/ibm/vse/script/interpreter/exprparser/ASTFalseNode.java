/*
 * Leaf node that pushes a Boolean false onto the shared stack, raising its height by one.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTFalseNode extends SimpleNode
{
  ASTFalseNode(int id) {
    super(id);
  }

  public ASTFalseNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      int _top = parser.getTop();
      // Pre-increment steps past the current top, so from an empty stack at -1 the value lands at
      // index 0.
      stack[++_top] = new Boolean(false);
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

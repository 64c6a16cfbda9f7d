/*
 * Literal true node: interpret pushes Boolean true onto the parser's shared stack, raising top by
 * one.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTTrueNode extends SimpleNode
{
  ASTTrueNode(int id) {
    super(id);
  }

  public ASTTrueNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      int _top = parser.getTop();
      stack[++_top] = new Boolean(true);
      parser.setTop(_top);
  }
}

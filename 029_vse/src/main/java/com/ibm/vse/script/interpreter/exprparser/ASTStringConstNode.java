package com.ibm.vse.script.interpreter.exprparser;

public class ASTStringConstNode extends SimpleNode
{
  /** The text between the quotes, still with its backslash escapes. */
  String val;

  ASTStringConstNode(int id) {
    super(id);
  }

  public ASTStringConstNode(SPLParser p, int id) {
    super(p, id);
  }

  /**
   * Pushes the text with its escapes (\" and \\) resolved by the interpreter.
   */
  public void interpret()
  {
      int _top = parser.getTop();
      stack[++_top] = parser.getExecScript().cleanUpString(val);
      parser.setTop(_top);
  }
}

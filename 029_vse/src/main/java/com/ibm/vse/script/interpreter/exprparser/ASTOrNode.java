/*
 * Computes a logical OR on the parser's shared operand stack: the left child pushes a Boolean, and
 * only a false left value makes the right child push a second one.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTOrNode extends SimpleNode
{
  ASTOrNode(int id) {
    super(id);
  }

  public ASTOrNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      int _top = parser.getTop();
      boolean val_left = ((Boolean) stack[_top]).booleanValue();
      // short-circuit: the right operand is only evaluated when the left one is false
      if (val_left)
          stack[_top] = new Boolean(true);
      else
      {
          jjtGetChild(1).interpret();
          _top = parser.getTop();
          // Folds the two top values into one slot: with top at 5, stack[4] becomes stack[4] ||
          // stack[5] and top drops to 4.
          stack[--_top] = new Boolean(((Boolean) stack[_top]).booleanValue() || ((Boolean) stack[_top + 1]).booleanValue());
          parser.setTop(_top);
      }
  }
}

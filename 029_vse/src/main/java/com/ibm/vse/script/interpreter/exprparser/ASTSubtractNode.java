/*
 * Integer subtraction node evaluated on the parser's shared operand stack.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTSubtractNode extends SimpleNode
{
  ASTSubtractNode(int id) {
    super(id);
  }

  public ASTSubtractNode(SPLParser p, int id) {
    super(p, id);
  }

  /**
   * Pops two operands and pushes the first minus the second.
   */
  public void interpret()
  {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    int _top = parser.getTop();
    // The left operand sits at top-1, so 7 then 3 leaves 4 in its slot.
    stack[--_top] = new Integer(((Integer) stack[_top]).intValue() - ((Integer) stack[_top + 1]).intValue());
    parser.setTop(_top);
  }
}

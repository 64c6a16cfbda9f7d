package com.ibm.vse.script.interpreter.exprparser;

/**
 * A node of the expression tree that SPLParser builds. The tree-building members are called by
 * the parser; interpret() computes the node's value on the parser's operand stack.
 */
public interface Node {

  /** Called when the node has been created, before its children are parsed. */
  public void jjtOpen();

  /** Called after all the children have been added. */
  public void jjtClose();

  public void jjtSetParent(Node n);

  public Node jjtGetParent();

  /** Adds a child at position i. */
  public void jjtAddChild(Node n, int i);

  public Node jjtGetChild(int i);

  public int jjtGetNumChildren();

  /** Computes the value of this node (and its children) on the operand stack of the parser. */
  public void interpret();
}

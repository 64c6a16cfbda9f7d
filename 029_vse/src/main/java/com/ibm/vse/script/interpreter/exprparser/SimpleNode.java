package com.ibm.vse.script.interpreter.exprparser;

/**
 * Base of all expression tree nodes. A node made by the parser shares the parser's operand
 * stack; each subclass pushes or combines its operands in interpret().
 */
public abstract class SimpleNode implements Node {

  protected Node parent;
  protected Node[] children;
  protected int id;
  protected SPLParser parser;

  /** The operand stack of the parser that made this node. */
  protected Object[] stack;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(SPLParser p, int i) {
    this(i);
    parser = p;
    stack = p.stack;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public abstract void interpret();
}

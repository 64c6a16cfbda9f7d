package com.ibm.vse.healthcheck.analysis.ruleparser;

/**
 * Base class of the rule parser's tree nodes (the JJTree node base class, kept in the sources)
 * with the interpret method the AST node classes override.
 */
public class SimpleNode implements Node {
  protected Node parent;
  protected Node[] children;
  protected int id;
  protected VSEHealthRuleParser parser;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(VSEHealthRuleParser p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) { parent = n; }
  public Node jjtGetParent() { return parent; }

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

  /**
   * Evaluates the subtree of this node; each node class that stands for a rule element
   * overrides it.
   * @return the value of the subtree
   */
  public Object interpret() {
    throw new VSEHealthRuleParserException("Node " + this + " cannot be interpreted!");
  }

  public String toString() { return VSEHealthRuleParserTreeConstants.jjtNodeName[id]; }
  public String toString(String prefix) { return prefix + toString(); }

  /**
   * Prints the subtree of this node, one node a line, indented by depth.
   * @param prefix the indent of this node
   */
  public void dump(String prefix) {
    System.out.println(toString(prefix));
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        SimpleNode n = (SimpleNode)children[i];
        if (n != null) {
          n.dump(prefix + " ");
        }
      }
    }
  }
}

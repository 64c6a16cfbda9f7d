/*
 * Root node that runs each top-level child in source order against one shared operand stack.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTCompilationUnit extends SimpleNode
{
  ASTCompilationUnit(int id) {
    super(id);
  }

  public ASTCompilationUnit(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
    int num = jjtGetNumChildren();
    // Top -1 marks an empty stack, so the first value pushed lands at index 0.
    parser.setTop(-1);
    for (int i = 0; i < num; i++)
      jjtGetChild(i).interpret();
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

/*
 * Interprets unary ~ by replacing the Integer at the top of the shared stack with its bitwise
 * complement, leaving the stack height unchanged.
 */
package com.ibm.vse.script.interpreter.exprparser;

public class ASTBitwiseComplNode extends SimpleNode
{
  ASTBitwiseComplNode(int id) {
    super(id);
  }

  public ASTBitwiseComplNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  { 
      jjtGetChild(0).interpret();
      int _top = parser.getTop();
      // The operand must be an Integer or the cast throws; ~5 gives -6.
      stack[_top] = new Integer( ~((Integer) stack[_top]).intValue());
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

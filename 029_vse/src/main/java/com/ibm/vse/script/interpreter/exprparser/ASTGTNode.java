/*
 * Interprets > between two Integers or two Strings, replacing both operands with one Boolean;
 * Booleans, other classes and mixed classes report ScriptError code 8.
 */
package com.ibm.vse.script.interpreter.exprparser;

import com.ibm.vse.script.interpreter.ScriptError;

public class ASTGTNode extends SimpleNode
{
  ASTGTNode(int id) {
    super(id);
  }

  public ASTGTNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      jjtGetChild(1).interpret();
      int _top = parser.getTop();
      // left is the first child's value, one slot below right, which is the second child's.
      Object left = stack[--_top];
      Object right = stack[_top + 1];
      if(!(left.getClass().equals(right.getClass())))
          ScriptError.occured(8);

      if (left instanceof java.lang.Integer)
          stack[_top] = new Boolean(((Integer) left).intValue() > ((Integer) right).intValue());
      else if (left instanceof java.lang.String)
          stack[_top] = new Boolean(((String) left).compareTo((String) right) > 0);
    else
      ScriptError.occured(8);

      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

/*
 * Interprets == for two values of the same class, Boolean, Integer or String, replacing both with
 * one Boolean; mixed classes or any other class report ScriptError code 8.
 */
package com.ibm.vse.script.interpreter.exprparser;

import com.ibm.vse.script.interpreter.ScriptError;

public class ASTEQNode extends SimpleNode
{
  ASTEQNode(int id) {
    super(id);
  }

  public ASTEQNode(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      jjtGetChild(0).interpret();
      jjtGetChild(1).interpret();
      int _top = parser.getTop();
      // right takes the first child's value and left the second's; equality is symmetric, so this
      // naming does not change the result.
      Object right = stack[--_top];
      Object left = stack[_top + 1];
      if(!(right.getClass().equals(left.getClass())))
          ScriptError.occured(8);

      if (right instanceof Boolean)
          stack[_top] = new Boolean(((Boolean) right).booleanValue() == ((Boolean) left).booleanValue());
      else if (right instanceof java.lang.Integer)
       stack[_top] = new Boolean(((Integer) right).intValue() == ((Integer) left).intValue());
      else if (right instanceof java.lang.String)
       stack[_top] = new Boolean(((String) right).equals(left));
     else
      ScriptError.occured(8);

      parser.setTop(_top);
  }

 public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

/*
 * Reads a variable: looks up name in the executing script and pushes its value, first evaluating
 * and popping an index expression when isAdditiv is set.
 */
package com.ibm.vse.script.interpreter.exprparser;

import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.Variable;

public class ASTId extends SimpleNode
{
  String name;
  /**
   * When true, child 0 is an expression giving the array index; otherwise index 0 is read.
   */
  boolean isAdditiv = false;

  ASTId(int id) {
    super(id);
  }

  public ASTId(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      int index = 0;
      Variable var = (parser.getExecScript()).getVariable(name);
      if (var == null)
      {
          ScriptError.occured(7);
      }
      int _top = parser.getTop();
      if(isAdditiv)
      {
          jjtGetChild(0).interpret();
          _top = parser.getTop();
          if( !(stack[_top] instanceof Integer))
              ScriptError.occured(13, " (for array index)");
          index = ((Integer) stack[_top--]).intValue();
      }
      // The value overwrites the popped index slot: with top at 4 the index lands at 5, _top drops
      // back to 4 and the value is stored at 5.
      stack[++_top] = var.getValue(index);
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

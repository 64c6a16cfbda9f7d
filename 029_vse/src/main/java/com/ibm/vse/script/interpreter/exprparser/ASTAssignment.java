/*
 * Interprets an assignment: child 1 supplies the value, child 0 is an ASTId naming the target
 * variable, and for an indexed target that id's own child supplies the array index.
 */
package com.ibm.vse.script.interpreter.exprparser;

import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.Variable;

public class ASTAssignment extends SimpleNode
{
  ASTAssignment(int id) {
    super(id);
  }

  public ASTAssignment(SPLParser p, int id) {
    super(p, id);
  }

  public void interpret()
  {
      int index = 0;
      // The value is pushed before the index, so once the index is popped the value is back at the
      // top for setValue.
      jjtGetChild(1).interpret();
      String name = ((ASTId) jjtGetChild(0)).name;
      Variable var = (parser.getExecScript()).getVariable(name);
      if (var == null)
      {
          ScriptError.occured(7);
      }
      int _top = parser.getTop();
      if(((ASTId) jjtGetChild(0)).isAdditiv)
      {
          ((ASTId) jjtGetChild(0)).jjtGetChild(0).interpret();
          _top = parser.getTop();
          if( !(stack[_top] instanceof Integer))
              ScriptError.occured(13, " (for array index)");
          // Pops the index; a target without an index expression is written at index 0.
          index = ((Integer) stack[_top--]).intValue();
      }
      var.setValue(stack[_top],index);
      // The assigned value stays at the top of the stack as the result of the assignment.
      parser.setTop(_top);
  }

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}

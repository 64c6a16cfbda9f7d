/*
 * Gives each node kind of the rule parser's tree an int id from 0 to 13 and a display name;
 * because each id is also an index into jjtNodeName, the constants and the array must change
 * together.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

public interface VSEHealthRuleParserTreeConstants
{
  public int JJTSTART = 0;
  public int JJTVOID = 1;
  public int JJTIFSTATEMENTNODE = 2;
  public int JJTLOGICALOREXPRESSIONNODE = 3;
  public int JJTLOGICALANDEXPRESSIONNODE = 4;
  public int JJTEQUALITYEXPRESSIONNODE = 5;
  public int JJTRELATIONALEXPRESSIONNODE = 6;
  public int JJTADDITIVEEXPRESSIONNODE = 7;
  public int JJTMULTIPLICATIVEEXPRESSIONNODE = 8;
  public int JJTUNARYEXPRESSIONNODE = 9;
  public int JJTIDENTIFIERNODE = 10;
  public int JJTINTEGERCONSTANTNODE = 11;
  public int JJTFLOATINGPOINTCONSTANTNODE = 12;
  public int JJTBOOLEANCONSTANTNODE = 13;

  /**
   * Entry i names the kind whose constant is i; for example, JJTIFSTATEMENTNODE is 2 and
   * jjtNodeName[2] is "IfStatementNode".
   */
  public String[] jjtNodeName = {
    "Start",
    "void",
    "IfStatementNode",
    "LogicalORExpressionNode",
    "LogicalANDExpressionNode",
    "EqualityExpressionNode",
    "RelationalExpressionNode",
    "AdditiveExpressionNode",
    "MultiplicativeExpressionNode",
    "UnaryExpressionNode",
    "IdentifierNode",
    "IntegerConstantNode",
    "FloatingPointConstantNode",
    "BooleanConstantNode",
  };
}

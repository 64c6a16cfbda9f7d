package com.ibm.vse.healthcheck.analysis.ruleparser;

/**
 * Thrown while a rule is interpreted, e.g. for operands of the wrong type.
 */
public class VSEHealthRuleParserException extends RuntimeException {

  /**
   * @param message what went wrong
   */
  public VSEHealthRuleParserException(String message) {
    super(message);
  }
}

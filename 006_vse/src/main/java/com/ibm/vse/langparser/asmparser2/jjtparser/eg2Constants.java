/*
 * Integer codes for the eg2 lexer: token kinds, then lexical states, then tokenImage, which gives
 * a printable form of each token kind at the index equal to that kind.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public interface eg2Constants {

  int EOF = 0;
  int TYPE = 4;
  int TYPE_A = 5;
  int TYPE_B = 6;
  int TYPE_C = 7;
  int TYPE_D = 8;
  int TYPE_E = 9;
  int TYPE_F = 10;
  int TYPE_G = 11;
  int TYPE_H = 12;
  int TYPE_J = 13;
  int TYPE_L = 14;
  int TYPE_P = 15;
  int TYPE_Q = 16;
  int TYPE_R = 17;
  int TYPE_S = 18;
  int TYPE_V = 19;
  int TYPE_X = 20;
  int TYPE_Y = 21;
  int TYPE_Z = 22;
  int MOD_LENGTH = 23;
  int MOD_SCALE = 24;
  int MOD_EXPONENT = 25;
  int LPAR = 26;
  int RPAR = 27;
  int INIT = 28;
  int INITPAR = 29;
  int PLUS = 30;
  int MINUS = 31;
  int MULT = 32;
  int DIV = 33;
  int DOT = 34;
  int INTEGER_LITERAL = 35;
  int COMMENT = 36;
  int SYMBOL = 37;
  int LETTER = 38;
  int DIGIT = 39;

  /**
   * Lexical state numbers are a separate range from token kinds, so DEFAULT and EOF both being 0
   * is no clash.
   */
  int DEFAULT = 0;
  int SEARCH_TYPE = 1;
  int SEARCH_MOD = 2;

  /**
   * Entries 1 to 3 (tab, newline, carriage return) and 40 to 42 (comma and both L' forms) are
   * token kinds with no named constant above.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<TYPE>",
    "<TYPE_A>",
    "<TYPE_B>",
    "<TYPE_C>",
    "<TYPE_D>",
    "<TYPE_E>",
    "<TYPE_F>",
    "<TYPE_G>",
    "<TYPE_H>",
    "<TYPE_J>",
    "<TYPE_L>",
    "<TYPE_P>",
    "<TYPE_Q>",
    "<TYPE_R>",
    "<TYPE_S>",
    "<TYPE_V>",
    "<TYPE_X>",
    "<TYPE_Y>",
    "<TYPE_Z>",
    "<MOD_LENGTH>",
    "<MOD_SCALE>",
    "<MOD_EXPONENT>",
    "\"(\"",
    "\")\"",
    "<INIT>",
    "<INITPAR>",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\".\"",
    "<INTEGER_LITERAL>",
    "<COMMENT>",
    "<SYMBOL>",
    "<LETTER>",
    "<DIGIT>",
    "\",\"",
    "\"L\\'\"",
    "\"l\\'\"",
  };

}

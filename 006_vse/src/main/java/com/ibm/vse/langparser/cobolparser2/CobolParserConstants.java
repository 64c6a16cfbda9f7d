package com.ibm.vse.langparser.cobolparser2;

/**
 * Constants of token types.
 */

public interface CobolParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int LEV_AND_REDEFINES = 5;
  /** RegularExpression Id. */
  int LEV_AND_DATANAME = 6;
  /** RegularExpression Id. */
  int MYINT = 7;
  /** RegularExpression Id. */
  int DELEM = 8;
  /** RegularExpression Id. */
  int PICSTRING = 9;
  /** RegularExpression Id. */
  int CURRENCY = 10;
  /** RegularExpression Id. */
  int PICCHAR = 11;
  /** RegularExpression Id. */
  int REPEAT = 12;
  /** RegularExpression Id. */
  int PUNCTUATION = 13;
  /** RegularExpression Id. */
  int ENDDOT = 14;
  /** RegularExpression Id. */
  int INDEXED = 15;
  /** RegularExpression Id. */
  int TO = 16;
  /** RegularExpression Id. */
  int TIMES = 17;
  /** RegularExpression Id. */
  int ASCDESC = 18;
  /** RegularExpression Id. */
  int DEPENDING = 19;
  /** RegularExpression Id. */
  int REDEF_DATA = 20;
  /** RegularExpression Id. */
  int USAGE_PART1 = 21;
  /** RegularExpression Id. */
  int USAGE_WORD = 22;
  /** RegularExpression Id. */
  int SYNCWORDS = 23;
  /** RegularExpression Id. */
  int SYNCLR = 24;
  /** RegularExpression Id. */
  int DATA_VALUE_PART1 = 25;
  /** RegularExpression Id. */
  int SIGN_PART1 = 26;
  /** RegularExpression Id. */
  int LEAD_TRAIL = 27;
  /** RegularExpression Id. */
  int SEPARATE_CHAR = 28;
  /** RegularExpression Id. */
  int OCCURS = 29;
  /** RegularExpression Id. */
  int REDEFINES = 30;
  /** RegularExpression Id. */
  int INTEGER = 31;
  /** RegularExpression Id. */
  int ZERO = 32;
  /** RegularExpression Id. */
  int PICTURE_CLAUSE = 33;
  /** RegularExpression Id. */
  int LITERAL = 34;
  /** RegularExpression Id. */
  int NONNUMERIC = 35;
  /** RegularExpression Id. */
  int HEXDIGITS = 36;
  /** RegularExpression Id. */
  int NUMERIC = 37;
  /** RegularExpression Id. */
  int FIGURATIVE_CONSTANT = 38;
  /** RegularExpression Id. */
  int QUALIFIED_DATA_NAME = 39;
  /** RegularExpression Id. */
  int DATA_NAME = 40;
  /** RegularExpression Id. */
  int ALPHABETIC_USER_DEFINED_WORD = 41;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int NEXTSTATES = 1;
  /** Lexical state. */
  int PICSTATE = 2;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "<LEV_AND_REDEFINES>",
    "<LEV_AND_DATANAME>",
    "<MYINT>",
    "\";\"",
    "<PICSTRING>",
    "<CURRENCY>",
    "<PICCHAR>",
    "<REPEAT>",
    "<PUNCTUATION>",
    "<ENDDOT>",
    "<INDEXED>",
    "\"TO\"",
    "\"TIMES\"",
    "<ASCDESC>",
    "<DEPENDING>",
    "<REDEF_DATA>",
    "<USAGE_PART1>",
    "<USAGE_WORD>",
    "<SYNCWORDS>",
    "<SYNCLR>",
    "<DATA_VALUE_PART1>",
    "<SIGN_PART1>",
    "<LEAD_TRAIL>",
    "<SEPARATE_CHAR>",
    "\"OCCURS\"",
    "\"REDEFINES\"",
    "<INTEGER>",
    "<ZERO>",
    "<PICTURE_CLAUSE>",
    "<LITERAL>",
    "<NONNUMERIC>",
    "<HEXDIGITS>",
    "<NUMERIC>",
    "<FIGURATIVE_CONSTANT>",
    "<QUALIFIED_DATA_NAME>",
    "<DATA_NAME>",
    "<ALPHABETIC_USER_DEFINED_WORD>",
  };

}

package com.ibm.vse.langparser.cobolparser;

/** Token literal values. */
public interface picparserConstants {

    /** End of File. */
    int EOF = 0;
    /** RegularExpression Id. */
    int CURRENCY = 1;
    /** RegularExpression Id. */
    int PICCHAR = 2;
    /** RegularExpression Id. */
    int REPEAT = 3;
    /** RegularExpression Id. */
    int PUNCTUATION = 4;
    /** RegularExpression Id. */
    int CR_OR_DB = 5;
    /** RegularExpression Id. */
    int INTEGER = 6;
    /** RegularExpression Id. */
    int DELEM = 7;

    /** Lexical state. */
    int DEFAULT = 0;

    /** Literal token values. */
    String[] tokenImage = {
    "<EOF>",
    "<CURRENCY>",
    "<PICCHAR>",
    "<REPEAT>",
    "<PUNCTUATION>",
    "<CR_OR_DB>",
    "<INTEGER>",
    "<DELEM>",
    "\"\\r\"",
    "\" \"",
    "\"\\n\"",
};

}

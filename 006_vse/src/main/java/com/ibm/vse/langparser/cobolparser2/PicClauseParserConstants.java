package com.ibm.vse.langparser.cobolparser2;

/**
 * Token kinds index tokenImage and are the bit positions in PicClauseParser's jj_la1_0 masks, so
 * renumbering must change both together.
 */
public interface PicClauseParserConstants {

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

	/** Lexical state. */

	int DEFAULT = 0;

	/** Literal token values. */

	String[] tokenImage = { "<EOF>", "<CURRENCY>", "<PICCHAR>", "<REPEAT>",

	"<PUNCTUATION>", "<CR_OR_DB>", "<INTEGER>", "\"\\r\"",

	"\" \"", "\"\\n\"",

	};

}

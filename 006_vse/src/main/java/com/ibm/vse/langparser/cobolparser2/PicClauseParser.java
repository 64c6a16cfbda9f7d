/*
 * Reads the COBOL PICTURE strings of a list of ParserData entries and writes back a data type and
 * a byte length for each one. parsePicStr uppercases each picture, resets the token stream and
 * runs parsepic. parsepic reads an optional currency symbol and leading punctuation, then a
 * picture character with an optional repeat count, then optionally punctuation, a second character
 * with a repeat count, and CR/DB. It rebuilds the full picture through expandPicClause. chkchgstr
 * then normalizes the symbols and counts the digits and decimal places, and computelen chooses a
 * STRING, ZONED, PACKED or INTEGER type based on USAGE. currentPd is the shared state through
 * which these steps report to the entry being parsed.
 */
package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.generictypes.TypeZONED;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicClauseParser implements PicClauseParserConstants {

	/**
	 * Entry being parsed. It is set for each iteration of parsePicStr so that chkchgstr and
	 * computelen can write to it. After a ParseException it keeps pointing at the entry that
	 * failed.
	 */
	ParserData currentPd = null;

	public PicClauseParserTokenManager token_source;

	SimpleCharStream jj_input_stream;

	public Token token, jj_nt;

	/**
	 * Kind of the next token once peeked; -1 means it has not been fetched yet and jj_ntk() must
	 * read it.
	 */
	private int jj_ntk;

	/**
	 * Counts consumed tokens. At each optional choice that is skipped, jj_la1 stores the current
	 * jj_gen, which lets generateParseException see which alternatives were open where parsing
	 * stopped.
	 */
	private int jj_gen;

	private final int[] jj_la1 = new int[6];

	/**
	 * Mask of the token kinds expected at each of the six optional choices, where bit n stands for
	 * kind n. For example, 0x2 is CURRENCY (1), 0x8 is REPEAT (3), 0x10 is PUNCTUATION (4) and
	 * 0x20 is CR_OR_DB (5).
	 */
	private static int[] jj_la1_0;

	private List<int[]> jj_expentries = new ArrayList<int[]>();

	private int[] jj_expentry;

	private int jj_kind = -1;

	static {

		jj_la1_init_0();

	}

	/**
	 * Entries with a null picture are skipped. A ParseException stops the loop, so the entries
	 * after the failing one are not processed.
	 */
	public void parsePicStr(List parserData)

	throws ParseException {

		Iterator it = parserData.iterator();

		while (it.hasNext()) {

			ParserData pd = (ParserData) it.next();

			String picStr = null;

			// if string is null just skip this parser data

			if ((picStr = pd.getPicString()) == null) {

				continue;

			}

			picStr = picStr.toUpperCase();

			// initializing parser

			ByteArrayInputStream bais = new ByteArrayInputStream(picStr
					.getBytes());

			// Resets the character stream, the token manager and the lookahead state, so no tokens
			// from the previous picture carry over. The bytes use the platform default charset,
			// and ReInit is passed a null encoding.
			ReInit(bais);

			currentPd = pd;

			try {

				maintestloop();

			} catch (ParseException pe) {

				// Pass the ParseException upstairs

				throw pe;

			}

			currentPd = null;

		}

	}

	/**
	 * len counts the kept characters, not counting P, S or V. pictype is 57 ('9'), 88 ('X') or 0
	 * when neither was seen. pic_sign is 1 when S appears. implied_decimal_pos is the number of
	 * digits after V, or -1.
	 */
	class ProcessingData {

		public int len;

		public int pictype;

		public int pic_sign;

		public int implied_decimal_pos;

	}

	/**
	 * Chooses the branch from pictype and USAGE, sets the type and length on currentPd, and
	 * returns. Any case that no branch matches falls through to error 13.
	 */
	public void computelen(Token cur, Token cd, ProcessingData pd) {

		ParserData pdData = currentPd;

		if (pd.pictype == 88) {

			// 88 is char -> X

			if (pdData.isPicSeparateSign()) {

				// A SEPARATE sign adds one byte. Otherwise a CR/DB token adds two bytes for its
				// two letters.
				pd.len += 1;

			} else if (cd != null) {

				pd.len += 2;

			}

			pdData.setDataType(new TypeSTRING());

			pdData.setLength(pd.len);

			return;

		} else if (pd.pictype == 57) {

			// numerical

			// if no usage is set, assume usage DISPLAY

			if (pdData.getPicUsage() == null

			|| pdData.getPicUsage().equals("DISPLAY")) {

				// Display type numerics

				if (pd.pic_sign == 1) {

					pdData.setDataType(new TypeZONED(true, pd.implied_decimal_pos));

				} else {

					pdData.setDataType(new TypeZONED(false, pd.implied_decimal_pos));

				}

				if (cur != null) {

					pdData.ask_user_for_cursymbol = true;

				}

				if (pdData.isPicSeparateSign()) {

					pd.len += 1;

				} else if (cd != null) {

					pd.len += 2;

				}

				pdData.setLength(pd.len);

				return;

			} else if (pdData.getPicUsage().equals("COMP-3")

					|| pdData.getPicUsage().equals("COMPUTATIONAL-3")

					|| pdData.getPicUsage().equals("PACKED-DECIMAL")) {

				// packed decimal

				if (pd.pic_sign > 0) {

					pdData.setDataType(new TypePACKED(true,
							pd.implied_decimal_pos));

				} else {

					pdData.setDataType(new TypePACKED(false,
							pd.implied_decimal_pos));

				}

				// set the initial length

				pd.len += 1;

				// if ODD set lenght one higher

				if ((pd.len) % 2 > 0) {

					// Counts the digits plus the sign nibble, rounds up to an even number and
					// halves. For example, 7 digits give 8 and then 4 bytes, and 4 digits give 5,
					// then 6, then 3 bytes.
					pd.len += 1;

				}

				// two digits (or digit and sign) per byte

				pdData.setLength(pd.len / 2);

				// The SEPARATE sign only produces a warning; the packed length stays as computed.
				if (pdData.isPicSeparateSign()) {

					// ignoring them

					pdData.errorstate = 1;

					pdData.errors.addElement("SEPARATE sign clause is not "

							+ "supportet for COMP datatypes, ignoring them.");

				}

				return;

			} else if (pdData.getPicUsage().equals("COMP")

					|| pdData.getPicUsage().equals("COMPUTATIONAL")

					|| pdData.getPicUsage().equals("BINARY")) {

				// binary

				// no separate sign

				if (pdData.isPicSeparateSign()) {

					pdData.errorstate = 1;

					pdData.errors.addElement("SEPARATE sign clause is not "

							+ "supported for COMP datatypes, ignoring them.");

				}

				int length = -1;

				// The length follows the number of digits: up to 4 gives 2 bytes, up to 9 gives 4
				// and up to 18 gives 8. For example, S9(7) has 7 digits and gives 4 bytes.
				if (pd.len <= 4) {

					length = 2;

				} else if (pd.len <= 9) {

					length = 4;

				} else if (pd.len <= 18) {

					length = 8;

				} else {

					pdData.errors

							.addElement("Numerical value with more than "

									+ "18 digits found, USAGE is "

									+ pdData.getPicUsage());

				}

				pdData.setLength(length);

				// binary data type, set it to Integer

				if (pd.pic_sign > 0) {

					pdData.setDataType(new TypeINTEGER(true,
							pd.implied_decimal_pos));

				} else {

					pdData.setDataType(new TypeINTEGER(false,
							pd.implied_decimal_pos));

				}

				return;

			}

		}

		// error because of unknown PICTURE string or unsupported USAGE

		pdData.errorstate = 13;

		// This is reached when the picture has neither 9 nor X, or when a numeric picture has a
		// USAGE not listed above, such as COMP-1.
		pdData.errors.addElement("Could not compute length of the datafield,"

				+ " or USAGE is'nt supported. " + "USAGE was "

				+ pdData.getPicUsage());

	}

	/**
	 * Maps the editing symbols onto X or 9 and then scans the result. The first 9 or X sets the
	 * class, and any later character that differs from it switches the class to alphanumeric (88).
	 * Characters that are not recognized are collected into err and dropped.
	 */
	public ProcessingData chkchgstr(String str, Token cur) {

		// A / * , . + - become X, Z and 0 become 9

		String pic = str.toUpperCase().replace('A', 'X').replace('Z', '9')

		.replace('/', 'X').replace('0', '9').replace('*', 'X').replace(

				',', 'X').replace('.', 'X').replace('+', 'X').replace('-',

				'X');

		// '$' counts as a digit only when parsepic matched a CURRENCY token; otherwise it ends up
		// in the unknown characters.
		if (cur != null) {

			pic = pic.replace('$', '9');

		}

		ProcessingData pd = new ProcessingData();

		int cmp = 0;

		String newstr = new String("");

		String err = new String("");

		for (int zl = 0; zl < pic.length(); zl++) {

			if (pic.charAt(zl) == 'P') {

				continue;

			} else if (pic.charAt(zl) == 'V') {

				// keeping it for later count

				// of chars behind decimal point

				newstr += pic.charAt(zl);

				continue;

			} else if (pic.charAt(zl) == 'S') {

				pd.pic_sign = 1; // yes, sign is present

				continue;

			}

			if (cmp == 0) {

				if (pic.charAt(zl) == '9') {

					cmp = 57;

				} else if (pic.charAt(zl) == 'X') {

					cmp = 88;

				} else {

					err += pic.charAt(zl);

					continue;

				}

			}

			// Mixed pictures become alphanumeric: "99X" switches at the X, and "X9" keeps 88
			// because '9' differs from 88.
			if (pic.charAt(zl) != cmp) {

				cmp = 88;

				if (pic.charAt(zl) != '9' && pic.charAt(zl) != 'X') {

					err += pic.charAt(zl);

					continue;

				}

			}

			newstr += pic.charAt(zl);

		}

		// compute length of picture string

		int len = newstr.length();

		// "V" return index of substring or -1, if not found

		int implied_decimal = newstr.indexOf("V");

		// For example, "999V99" has length 6, which drops to 5 without the V. With V at index 3,
		// implied_decimal_pos is 5 - 3 = 2.
		if (implied_decimal > -1) {

			// but do not count the v

			len--;

			// count chars after the implied decimal point

			pd.implied_decimal_pos = len - implied_decimal;

		} else {

			pd.implied_decimal_pos = -1;

		}

		pd.len = len;

		pd.pictype = cmp;

		// Error code 4 can still be replaced, because computelen runs afterwards and may set 1 or
		// 13.
		if (err.length() > 0) {

			currentPd.errorstate = 4;

			currentPd.errors.addElement("Unknown chars in PICTURE string found: "

					+ err

					+ ". You can accept this anyway.");

		}

		return pd;

	}

	/**
	 * The repeat token is read as its first and last characters around a number, as in "(3)". The
	 * last character of the clause is appended num - 1 more times, so "S9" with "(5)" becomes
	 * "S99999". A null clause gives "", and a count that is not numeric prints a message and
	 * leaves the clause unchanged.
	 */
	public String expandPicClause(String PicClause, String repeat) {

		if (PicClause == null) {

			return "";

		}

		int num = 0;

		// take the amount of symbols without pre and suffix

		if (repeat != null) {

			String sym = repeat.substring(1, repeat.length() - 1);

			// try to get integer

			try {

				num = Integer.parseInt(sym);

			} catch (Exception e) {

				System.out.println("S2I:" + e);

			}

		}

		StringBuffer retStr = new StringBuffer();

		if (num > 0) {

			// get last symbol

			String lastSign = PicClause.substring(PicClause.length() - 1,

					PicClause.length());

			retStr.append(PicClause);

			for (int i = 0; i < num - 1; i++) {

				retStr.append(lastSign);

			}

		} else {

			retStr.append(PicClause);

		}

		return retStr.toString();

	}

	/**
	 * Parses one picture and then requires end of input (kind 0), so any trailing tokens throw a
	 * ParseException.
	 */
	final public void maintestloop() throws ParseException {

		parsepic();

		jj_consume_token(0);

	}

	/**
	 * The labelled loop runs only once because it ends in a break. If the tokens are 9, (3), '.',
	 * 9 and (2), the rebuilt picture is "999.99".
	 */
	final public void parsepic() throws ParseException {

		Token cur = null, pchar1 = null, pchar2 = null;

		Token prepnct = null, postpnct = null;

		Token repeat1 = null, repeat2 = null;

		Token cr_db = null;

		String pchar_value1, pchar_value2, punctuation_value;

		label_1: while (true) {

			// When the peeked kind does not match, the default branch records the skipped choice
			// in jj_la1.
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

			case CURRENCY: {

				cur = jj_consume_token(CURRENCY);

				break;

			}

			default:

				jj_la1[0] = jj_gen;

				;

			}

			// use in COBOL for formatting

			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

			case PUNCTUATION: {

				prepnct = jj_consume_token(PUNCTUATION);

				break;

			}

			default:

				jj_la1[1] = jj_gen;

				;

			}

			// PICCHAR is required; if it is missing, jj_consume_token throws.
			pchar1 = jj_consume_token(PICCHAR);

			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

			case REPEAT: {

				repeat1 = jj_consume_token(REPEAT);

				break;

			}

			default:

				jj_la1[2] = jj_gen;

				;

			}

			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

			case PUNCTUATION: {

				postpnct = jj_consume_token(PUNCTUATION);

				pchar2 = jj_consume_token(PICCHAR);

				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

				case REPEAT: {

					repeat2 = jj_consume_token(REPEAT);

					break;

				}

				default:

					jj_la1[3] = jj_gen;

					;

				}

				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {

				case CR_OR_DB: {

					cr_db = jj_consume_token(CR_OR_DB);

					break;

				}

				default:

					jj_la1[4] = jj_gen;

					;

				}

				break;

			}

			default:

				jj_la1[5] = jj_gen;

				;

			}

			break;

		}

		pchar_value1 = expandPicClause(pchar1.image,

		repeat1 != null ? repeat1.image : null);

		pchar_value2 = expandPicClause(pchar2 != null ? pchar2.image : null,

		repeat2 != null ? repeat2.image : null);

		// determining type of implied decimal separator

		if (postpnct != null) {

			// punctuation between the two PICTURE parts

			punctuation_value = pchar_value1 + postpnct.image + pchar_value2;

		} else {

			punctuation_value = (prepnct != null) ? (prepnct.image + pchar_value1

			+ pchar_value2)

			: (pchar_value1 + pchar_value2);

		}

		// cur is passed on so that chkchgstr treats '$' as a digit, and cr_db adds the two CR/DB
		// bytes in computelen.
		ProcessingData pd = chkchgstr(punctuation_value, cur);

		computelen(cur, cr_db, pd);

	}

	private static void jj_la1_init_0() {

		jj_la1_0 = new int[] {

		0x2, 0x10, 0x8, 0x8, 0x20, 0x10, };

	}

	/**
	 * Starts on a small fixed input; parsePicStr replaces it through ReInit before each parse.
	 */
	public PicClauseParser() {

		this(

				new ByteArrayInputStream("dummy".getBytes()));

	}

	public PicClauseParser(java.io.InputStream stream) {

		this(

				stream, null);

	}

	/**
	 * An unsupported encoding name is rethrown as an unchecked RuntimeException.
	 */
	public PicClauseParser(java.io.InputStream stream, String encoding) {

		try {

			jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1);

		} catch (java.io.UnsupportedEncodingException e) {

			throw new RuntimeException(e);

		}

		token_source = new PicClauseParserTokenManager(jj_input_stream);

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	public void ReInit(java.io.InputStream stream) {

		ReInit(

				stream, null);

	}

	public void ReInit(java.io.InputStream stream, String encoding) {

		try {

			jj_input_stream.ReInit(stream, encoding, 1, 1);

		} catch (java.io.UnsupportedEncodingException e) {

			throw new RuntimeException(e);

		}

		token_source.ReInit(jj_input_stream);

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	public PicClauseParser(java.io.Reader stream) {

		jj_input_stream = new SimpleCharStream(stream, 1, 1);

		token_source = new PicClauseParserTokenManager(jj_input_stream);

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	public void ReInit(java.io.Reader stream) {

		jj_input_stream.ReInit(stream, 1, 1);

		token_source.ReInit(jj_input_stream);

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	public PicClauseParser(PicClauseParserTokenManager tm) {

		token_source = tm;

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	public void ReInit(PicClauseParserTokenManager tm) {

		token_source = tm;

		token = new Token();

		jj_ntk = -1;

		jj_gen = 0;

		for (int i = 0; i < 6; i++)

			jj_la1[i] = -1;

	}

	/**
	 * Moves to the next token, using the one already peeked if there is one. On a kind mismatch it
	 * restores the previous token and records the expected kind for the exception.
	 */
	private Token jj_consume_token(int kind) throws ParseException {

		Token oldToken;

		if ((oldToken = token).next != null)

			token = token.next;

		else

			token = token.next = token_source.getNextToken();

		jj_ntk = -1;

		if (token.kind == kind) {

			jj_gen++;

			return token;

		}

		token = oldToken;

		jj_kind = kind;

		throw generateParseException();

	}

	/**
	 * Advances one token without checking its kind.
	 */
	final public Token getNextToken() {

		if (token.next != null)
			token = token.next;

		else
			token = token.next = token_source.getNextToken();

		jj_ntk = -1;

		jj_gen++;

		return token;

	}

	/**
	 * Index 0 is the current token and 1 is the next. Tokens are fetched as needed, and token
	 * itself does not move.
	 */
	final public Token getToken(int index) {

		Token t = token;

		for (int i = 0; i < index; i++) {

			if (t.next != null)

				t = t.next;

			else

				t = t.next = token_source.getNextToken();

		}

		return t;

	}

	/**
	 * Peeks at the next token's kind and caches it in jj_ntk, linking the fetched token so that a
	 * later consume reuses it.
	 */
	private int jj_ntk() {

		if ((jj_nt = token.next) == null)

			return (jj_ntk = (token.next = token_source.getNextToken()).kind);

		else

			return (jj_ntk = jj_nt.kind);

	}

	/**
	 * Collects the expected kinds from the failed consume and from the optional choices skipped at
	 * the current jj_gen. The masks use only bits 1 to 5, which keeps the indexes within the 10
	 * slots of tokenImage.
	 */
	public ParseException generateParseException() {

		jj_expentries.clear();

		boolean[] la1tokens = new boolean[10];

		if (jj_kind >= 0) {

			la1tokens[jj_kind] = true;

			jj_kind = -1;

		}

		for (int i = 0; i < 6; i++) {

			if (jj_la1[i] == jj_gen) {

				for (int j = 0; j < 32; j++) {

					if ((jj_la1_0[i] & (1 << j)) != 0) {

						la1tokens[j] = true;

					}

				}

			}

		}

		for (int i = 0; i < 10; i++) {

			if (la1tokens[i]) {

				jj_expentry = new int[1];

				jj_expentry[0] = i;

				jj_expentries.add(jj_expentry);

			}

		}

		int[][] exptokseq = new int[jj_expentries.size()][];

		for (int i = 0; i < jj_expentries.size(); i++) {

			exptokseq[i] = jj_expentries.get(i);

		}

		return new ParseException(token, exptokseq, tokenImage);

	}

	/**
	 * Tracing is a no-op here, and so is disable_tracing.
	 */
	final public void enable_tracing() {
	}

	final public void disable_tracing() {
	}

}

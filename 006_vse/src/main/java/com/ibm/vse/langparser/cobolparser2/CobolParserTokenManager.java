/*
 * Splits a character stream into tokens for the parser, using one of three lexical states:
 * DEFAULT, NEXTSTATES and PICSTATE, as lexStateNames lists them. getNextToken skips blank
 * characters and calls the entry method of the current state. That method tries a short
 * literal-keyword matcher where one exists; otherwise, or once that matcher gives up, it simulates
 * a nondeterministic automaton one character at a time and remembers the longest match in
 * jjmatchedKind and jjmatchedPos. The stream is then backed up to the end of that match,
 * jjFillToken builds the Token, and jjnewLexState may move the scanner to another state for the
 * next call. All scanning shares curChar, the double-buffered jjstateSet, the jjrounds marks and
 * jjround, so a stream must be supplied through a constructor or ReInit before getNextToken is
 * called.
 */
package com.ibm.vse.langparser.cobolparser2;

import java.io.PrintStream;

/**
 * Every scanning method works on instance fields (curChar, jjstateSet, jjrounds, jjround,
 * jjnewStateCnt, jjmatchedKind, jjmatchedPos), so calls on one instance must not interleave.
 */
public class CobolParserTokenManager implements CobolParserConstants
{
	/**
	 * Only stores the stream. curLexState starts at 0 from its initializer, and jjround and every
	 * jjrounds entry start at 0, so the first ++jjround gives 1, which differs from every mark
	 * without a call to ReInitRounds.
	 */
	public CobolParserTokenManager(SimpleCharStream stream) {
		input_stream = stream;
	}

	/**
	 * SwitchTo runs after the stream is stored. A state outside 0 to 2 makes it throw
	 * TokenMgrError, so construction fails instead of scanning in an unknown state.
	 */
	public CobolParserTokenManager(SimpleCharStream stream, int lexState) {
		this(stream);
		SwitchTo(lexState);
	}

	public void setDebugStream(PrintStream ds) {
		debugStream = ds;
	}

	/**
	 * Builds the Token for the match just found. A negative match position means no character was
	 * consumed, so the text comes from the image builder and begin and end both take the stream's
	 * begin position. Otherwise the text is the fixed spelling from jjstrLiteralImages when the
	 * kind has one, or else the characters the stream has marked since BeginToken, and begin and
	 * end come from the stream.
	 */
	protected Token jjFillToken() {
		String curTokenImage;
		int beginLine;
		int endLine;
		int beginColumn;
		int endColumn;
		// getNextToken presets jjmatchedPos to -1 in state 2, so an empty PICSTATE match takes
		// this branch and gets a zero-length token at the begin position.
		if (jjmatchedPos < 0) {
			if (image == null) {
				curTokenImage = "";
			} else {
				curTokenImage = image.toString();
			}
			beginLine = endLine = input_stream.getBeginLine();
			beginColumn = endColumn = input_stream.getBeginColumn();
		} else {
			// Apart from kind 0, only kind 8 has a non-null entry in the table. A matched ';'
			// therefore takes its text from the table, while every other kind copies the
			// characters the stream matched.
			final String s = jjstrLiteralImages[jjmatchedKind];
			curTokenImage = s == null ? input_stream.GetImage() : s;
			beginLine = input_stream.getBeginLine();
			beginColumn = input_stream.getBeginColumn();
			endLine = input_stream.getEndLine();
			endColumn = input_stream.getEndColumn();
		}
		Token token = Token.newToken(jjmatchedKind, curTokenImage);
		token.beginLine = beginLine;
		token.endLine = endLine;
		token.beginColumn = beginColumn;
		token.endColumn = endColumn;
		return token;
	}

	private final int jjStopStringLiteralDfa_0(final int pos, final long active0) {
		switch (pos) {
			default:
				return -1;
		}
	}

	private final int jjStartNfa_0(final int pos, final long active0) {
		return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
	}

	/**
	 * Ends a literal match without running the automaton: it records the kind and the index of the
	 * last character, and returns the count of characters read. For a ';' in state 0 it records
	 * kind 8 at position 0 and returns 1, so jjmatchedPos + 1 equals curPos and getNextToken backs
	 * up nothing.
	 */
	private int jjStopAtPos(final int pos, final int kind) {
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		return pos + 1;
	}

	/**
	 * Entry for state 0. A ';' is its one fixed literal and is taken at once as kind 8; any other
	 * first character starts the automaton in state 1 at position 0, with that character still in
	 * curChar.
	 */
	private final int jjMoveStringLiteralDfa0_0() {
		switch (curChar) {
			case 59: // ';'
				return jjStopAtPos(0, 8);
		}
		return jjMoveNfa_0(1, 0);
	}

	/**
	 * Simulates the state-0 automaton from state_, with pos characters already read and curChar
	 * being the character at index pos. Each pass of the outer loop feeds curChar to every live
	 * state, and each live state pushes its successors into the other half of jjstateSet. The
	 * smallest accepting kind seen in a pass is recorded with that position, so a later pass that
	 * accepts overwrites it and the longest match wins. The return value is the number of
	 * characters read, which getNextToken compares with jjmatchedPos to back up the stream.
	 */
	private final int jjMoveNfa_0(final int state_, int pos) {
		int startsAt = 0;
		// Live states occupy indexes startsAt..i-1, here just index 0 holding state_, and
		// successors are appended from index 35, the second half of the 70 slots this automaton
		// uses.
		jjnewStateCnt = 35;
		int i = 1;
		jjstateSet[0] = state_;
		// 0x7fffffff means no state has accepted in the current pass. Every real kind is smaller,
		// so the kind > N tests keep the smallest kind accepted on this character.
		int kind = 0x7fffffff;
		do {
			// jjround gives each pass a fresh mark for jjCheckNAdd. When the counter would reach
			// Integer.MAX_VALUE, ReInitRounds restarts it and resets all marks, so no stale mark
			// can equal a new round.
			if (++jjround == 0x7fffffff) {
				ReInitRounds();
			}
			// Characters 0 to 63 map directly onto one bit of a long, so each character class is a
			// mask tested with one AND; for example a space (32) gives l = 1L << 32.
			if (curChar < 64) {
				final long l = 1L << curChar;
				do {
					// Live states are taken from the top of the current half down to startsAt.
					// Successors go to the other half, so a state added in this pass is not
					// examined until the next character.
					switch (jjstateSet[--i]) {
						// State 0 loops on itself for each character in the 0x3ff000000000000L
						// class and accepts kind 7 every time, so a run of such characters becomes
						// one kind-7 token unless something longer matches.
						case 0:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 7) {
								kind = 7;
							}
							jjCheckNAdd(0);
							break;

						// Start state for anything but ';'. Besides starting the kind-7 loop, a
						// character of the 0x3fe000000000000L class adds jjnextStates[0..3], which
						// are states 4, 5, 25 and 26, while a '0' adds jjnextStates[4..7], states
						// 2, 3, 23 and 24, which first skip further '0' characters.
						case 1:
							if ((0x3ff000000000000L & l) != 0L) {
								if (kind > 7) {
									kind = 7;
								}
								jjCheckNAdd(0);
							}
							// The 0x3fe000000000000L mask is the 0x3ff000000000000L class with bit
							// 48 cleared, and the else branch tests '0' (48) for exactly that bit.
							// A leading '0' therefore takes the zero-skipping path, and any other
							// class character takes the direct one.
							if ((0x3fe000000000000L & l) != 0L) {
								jjCheckNAddStates(0, 3);
							} else if (curChar == '0') {
								jjCheckNAddStates(4, 7);
							}
							break;

						// States 2 and 23 consume repeated '0' characters before handing over to 3
						// and 24, which then require a class character other than '0'.
						case 2:
							if (curChar == '0') {
								jjCheckNAddTwoStates(2, 3);
							}
							break;

						case 3:
							if ((0x3fe000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(4, 5);
							}
							break;

						// States 4 and 5 continue the prefix: 4 loops on class characters and 5
						// loops on spaces. From 5 the path to kind 5 continues at state 22.
						case 4:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(4, 5);
							}
							break;

						case 5:
							if (curChar == ' ') {
								jjCheckNAddTwoStates(5, 22);
							}
							break;

						// State 7 is reached only at the end of the fixed chain that begins at
						// state 22. On a space it adds jjnextStates[8..10], states 7, 8 and 12, so
						// more spaces may come before the name that completes kind 5.
						case 7:
							if (curChar == ' ') {
								jjCheckNAddStates(8, 10);
							}
							break;

						// States 9 and 11 accept kind 5 on each class character. Together with
						// state 10 they allow segments joined by '-' (or by a backslash in the
						// 64-127 branch), and each separator must be followed by at least one
						// class character before kind 5 is accepted again.
						case 9:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 5) {
								kind = 5;
							}
							jjCheckNAddTwoStates(9, 10);
							break;

						case 10:
							if (curChar == '-') {
								jjCheckNAddTwoStates(10, 11);
							}
							break;

						case 11:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 5) {
								kind = 5;
							}
							jjCheckNAddTwoStates(10, 11);
							break;

						// States 12, 13 and 14 cover earlier hyphen-joined segments of the same
						// name. 12 adds jjnextStates[11..14] (13, 14, 8, 12), so the name can
						// either take another separator or finish through states 8 and 9.
						case 12:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(11, 14);
							}
							break;

						case 13:
							if (curChar == '-') {
								jjCheckNAddStates(15, 17);
							}
							break;

						case 14:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(14, 8);
							}
							break;

						// States 23 to 26 mirror states 2 to 5 for the kind-6 path. From state 26
						// a space adds jjnextStates[18..20], states 26, 27 and 31, so kind 6 is a
						// class-character prefix, spaces and then a name, with no fixed word
						// between them.
						case 23:
							if (curChar == '0') {
								jjCheckNAddTwoStates(23, 24);
							}
							break;

						case 24:
							if ((0x3fe000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(25, 26);
							}
							break;

						case 25:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(25, 26);
							}
							break;

						case 26:
							if (curChar == ' ') {
								jjCheckNAddStates(18, 20);
							}
							break;

						// States 28 to 33 repeat the name pattern of states 9 to 14 but accept
						// kind 6 instead of kind 5.
						case 28:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 6) {
								kind = 6;
							}
							jjCheckNAddTwoStates(28, 29);
							break;

						case 29:
							if (curChar == '-') {
								jjCheckNAddTwoStates(29, 30);
							}
							break;

						case 30:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 6) {
								kind = 6;
							}
							jjCheckNAddTwoStates(29, 30);
							break;

						case 31:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(21, 24);
							}
							break;

						case 32:
							if (curChar == '-') {
								jjCheckNAddStates(25, 27);
							}
							break;

						case 33:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(33, 27);
							}
							break;

						case 34:
							if ((0x3fe000000000000L & l) != 0L) {
								jjCheckNAddStates(0, 3);
							}
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				final long l1 = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
						// Pushes state 7 straight into jjstateSet without the jjrounds mark that
						// jjCheckNAdd sets.
						case 6:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 7;
							}
							break;

						// State 8 appears only in this branch, so the first character of the name
						// must be in the 0x7fffffe07fffffeL class of characters 64 to 127. State 9
						// also continues on the 0x3ff000000000000L class below 64.
						case 8:
						case 9:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 5) {
								kind = 5;
							}
							jjCheckNAddTwoStates(9, 10);
							break;

						case 10:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(10, 11);
							}
							break;

						case 11:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 5) {
								kind = 5;
							}
							jjCheckNAddTwoStates(10, 11);
							break;

						// jjAddStates appends jjnextStates[15..17] (8, 12, 13) without checking
						// jjrounds, unlike the jjCheckNAddStates call made for '-' in the branch
						// above.
						case 13:
							if (curChar == '\\') {
								jjAddStates(15, 17);
							}
							break;

						// States 22, 21, 20, 19, 18, 17, 16, 15 and 6 form a fixed nine-link
						// chain. Each link pushes the next one when curChar matches a mask with
						// two bits 32 apart, that is, one character and the character 32 above it,
						// in the same way the literal matchers accept both cases of a letter.
						case 15:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 6;
							}
							break;

						case 16:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 15;
							}
							break;

						case 17:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 16;
							}
							break;

						case 18:
							if ((0x4000000040L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 17;
							}
							break;

						case 19:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 18;
							}
							break;

						case 20:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 19;
							}
							break;

						case 21:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 20;
							}
							break;

						case 22:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 21;
							}
							break;

						case 27:
						case 28:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 6) {
								kind = 6;
							}
							jjCheckNAddTwoStates(28, 29);
							break;

						case 29:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(29, 30);
							}
							break;

						case 30:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 6) {
								kind = 6;
							}
							jjCheckNAddTwoStates(29, 30);
							break;

						case 32:
							if (curChar == '\\') {
								jjAddStates(25, 27);
							}
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else {
				do {
					switch (jjstateSet[--i]) {
						default:
							break;
					}
				} while (i != startsAt);
			}
			// Records this pass's best kind at index pos, then resets kind so the next pass starts
			// with no acceptance.
			if (kind != 0x7fffffff) {
				jjmatchedKind = kind;
				jjmatchedPos = pos;
				kind = 0x7fffffff;
			}
			pos++;
			// Swaps the halves: i takes the new end, jjnewStateCnt takes the old start, and
			// startsAt becomes the start of the other half. After the first pass, i = 35 + added,
			// jjnewStateCnt = 0 and startsAt = 35; if nothing was added, i equals startsAt and the
			// count of characters read is returned. On the next pass successors are written from
			// index 0, and the roles swap back.
			if ((i = jjnewStateCnt) == (startsAt = 35 - (jjnewStateCnt = startsAt))) {
				return pos;
			}
			// An IOException here is treated as end of input. The longest match already recorded
			// stands, and pos is the number of characters read.
			try {
				curChar = input_stream.readChar();
			} catch (final java.io.IOException e) {
				return pos;
			}
		} while (true);
	}

	/**
	 * Chooses where the automaton resumes when the literal matcher stops after pos + 1 characters,
	 * given the literal kinds still possible in active0 (bit n for kind n). 67 is the state that
	 * case 36 pushes for one of its first-letter masks. The states 326, 325, down to 320 and then
	 * 311 are successive links of the chain that ends at 312, the state where the completed
	 * kind-30 literal also hands over. -1 means the automaton has no state to resume from.
	 */
	private final int jjStopStringLiteralDfa_1(final int pos, final long active0) {
		switch (pos) {
			case 0: // '\0'
				if ((active0 & 0x30000L) != 0L) {
					return 67;
				}
				if ((active0 & 0x40000000L) != 0L) {
					return 326;
				}
				return -1;

			case 1: // '\001'
				if ((active0 & 0x40000000L) != 0L) {
					return 325;
				}
				return -1;

			case 2: // '\002'
				if ((active0 & 0x40000000L) != 0L) {
					return 324;
				}
				return -1;

			case 3: // '\003'
				if ((active0 & 0x40000000L) != 0L) {
					return 323;
				}
				return -1;

			case 4: // '\004'
				if ((active0 & 0x40000000L) != 0L) {
					return 322;
				}
				return -1;

			case 5: // '\005'
				if ((active0 & 0x40000000L) != 0L) {
					return 321;
				}
				return -1;

			case 6: // '\006'
				if ((active0 & 0x40000000L) != 0L) {
					return 320;
				}
				return -1;

			case 7: // '\007'
				if ((active0 & 0x40000000L) != 0L) {
					return 311;
				}
				return -1;
		}
		return -1;
	}

	/**
	 * Resumes the automaton at the next position from the state chosen above. When that state is
	 * -1, no case matches it, so the single pass adds nothing and pos + 2 is returned as the count
	 * of characters read, leaving any earlier match in place.
	 */
	private final int jjStartNfa_1(final int pos, final long active0) {
		return jjMoveNfa_1(jjStopStringLiteralDfa_1(pos, active0), pos + 1);
	}

	/**
	 * Entry for state 1. 'O', 'R' and 'T' in either case may start a literal, keeping bit 29, bit
	 * 30, or bits 16 and 17 of the still-possible kinds. Every other first character goes straight
	 * to the automaton from start state 36.
	 */
	private final int jjMoveStringLiteralDfa0_1() {
		switch (curChar) {
			case 79: // 'O'
			case 111: // 'o'
				return jjMoveStringLiteralDfa1_1(0x20000000L);

			case 82: // 'R'
			case 114: // 'r'
				return jjMoveStringLiteralDfa1_1(0x40000000L);

			case 84: // 'T'
			case 116: // 't'
				return jjMoveStringLiteralDfa1_1(0x30000L);
		}
		return jjMoveNfa_1(36, 0);
	}

	/**
	 * Second literal character: 'C' keeps OCCURS, 'E' keeps REDEFINES, 'I' keeps TIMES, and 'O'
	 * completes TO as kind 16. The next method intersects the candidate set with active0, so a
	 * letter that fits only a literal already ruled out by the first letter yields zero there and
	 * falls back to the automaton.
	 */
	private final int jjMoveStringLiteralDfa1_1(final long active0) {
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			// End of input after one character: returns 1, the number of characters read, without
			// recording a match.
			jjStopStringLiteralDfa_1(0, active0);
			return 1;
		}
		switch (curChar) {
			case 67: // 'C'
			case 99: // 'c'
				return jjMoveStringLiteralDfa2_1(active0, 0x20000000L);

			case 69: // 'E'
			case 101: // 'e'
				return jjMoveStringLiteralDfa2_1(active0, 0x40000000L);

			case 73: // 'I'
			case 105: // 'i'
				return jjMoveStringLiteralDfa2_1(active0, 0x20000L);

			case 79: // 'O'
			case 111: // 'o'
				// 'O' after 'T' completes kind 16 only if bit 16 is still set. jjStopAtPos records
				// it at position 1 and returns 2.
				if ((active0 & 0x10000L) != 0L) {
					return jjStopAtPos(1, 16);
				}
				break;
		}
		// No literal continues with this character, so the automaton resumes from the state for
		// the one-character prefix, with this character as curChar at position 1.
		return jjStartNfa_1(0, active0);
	}

	/**
	 * Third character. active0 &= old0 keeps only literals allowed by both the earlier letters and
	 * this one. For "TE", 0x30000 & 0x40000000 is 0, so jjStartNfa_1(0, 0x30000) resumes from
	 * state 67 at position 1, with the 'E' as curChar.
	 */
	private final int jjMoveStringLiteralDfa2_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(0, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			// End of input after two characters: returns 2 without recording a match; the same
			// pattern repeats at each later depth.
			jjStopStringLiteralDfa_1(1, active0);
			return 2;
		}
		switch (curChar) {
			case 67: // 'C'
			case 99: // 'c'
				return jjMoveStringLiteralDfa3_1(active0, 0x20000000L);

			case 68: // 'D'
			case 100: // 'd'
				return jjMoveStringLiteralDfa3_1(active0, 0x40000000L);

			case 77: // 'M'
			case 109: // 'm'
				return jjMoveStringLiteralDfa3_1(active0, 0x20000L);
		}
		return jjStartNfa_1(1, active0);
	}

	/**
	 * Fourth character: 'E' is shared by REDEFINES and TIMES, so mask 0x40020000 keeps both bits,
	 * while 'U' continues only OCCURS.
	 */
	private final int jjMoveStringLiteralDfa3_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(1, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(2, active0);
			return 3;
		}
		switch (curChar) {
			case 69: // 'E'
			case 101: // 'e'
				return jjMoveStringLiteralDfa4_1(active0, 0x40020000L);

			case 85: // 'U'
			case 117: // 'u'
				return jjMoveStringLiteralDfa4_1(active0, 0x20000000L);
		}
		return jjStartNfa_1(2, active0);
	}

	/**
	 * Fifth character: 'S' completes TIMES as kind 17 at position 4, and 'F' and 'R' continue
	 * REDEFINES and OCCURS.
	 */
	private final int jjMoveStringLiteralDfa4_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(2, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(3, active0);
			return 4;
		}
		switch (curChar) {
			case 70: // 'F'
			case 102: // 'f'
				return jjMoveStringLiteralDfa5_1(active0, 0x40000000L);

			case 82: // 'R'
			case 114: // 'r'
				return jjMoveStringLiteralDfa5_1(active0, 0x20000000L);

			case 83: // 'S'
			case 115: // 's'
				if ((active0 & 0x20000L) != 0L) {
					return jjStopAtPos(4, 17);
				}
				break;
		}
		return jjStartNfa_1(3, active0);
	}

	/**
	 * 'S' completes OCCURS as kind 29 at position 5. Only REDEFINES continues past this depth.
	 */
	private final int jjMoveStringLiteralDfa5_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(3, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(4, active0);
			return 5;
		}
		switch (curChar) {
			case 73: // 'I'
			case 105: // 'i'
				return jjMoveStringLiteralDfa6_1(active0, 0x40000000L);

			case 83: // 'S'
			case 115: // 's'
				if ((active0 & 0x20000000L) != 0L) {
					return jjStopAtPos(5, 29);
				}
				break;
		}
		return jjStartNfa_1(4, active0);
	}

	/**
	 * Seventh and eighth letters of REDEFINES. Any mismatch resumes the automaton at the chain
	 * state that jjStopStringLiteralDfa_1 returns for the prefix read so far.
	 */
	private final int jjMoveStringLiteralDfa6_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(4, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(5, active0);
			return 6;
		}
		switch (curChar) {
			case 78: // 'N'
			case 110: // 'n'
				return jjMoveStringLiteralDfa7_1(active0, 0x40000000L);
		}
		return jjStartNfa_1(5, active0);
	}

	private final int jjMoveStringLiteralDfa7_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(5, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(6, active0);
			return 7;
		}
		switch (curChar) {
			case 69: // 'E'
			case 101: // 'e'
				return jjMoveStringLiteralDfa8_1(active0, 0x40000000L);
		}
		return jjStartNfa_1(6, active0);
	}

	/**
	 * Ninth character. Unlike the other literals, a final 'S' records kind 30 and keeps scanning
	 * in the automaton from state 312, so a longer pattern can replace it.
	 */
	private final int jjMoveStringLiteralDfa8_1(final long old0, long active0) {
		if ((active0 &= old0) == 0L) {
			return jjStartNfa_1(6, old0);
		}
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			jjStopStringLiteralDfa_1(7, active0);
			return 8;
		}
		switch (curChar) {
			case 83: // 'S'
			case 115: // 's'
				// For REDEFINES followed by spaces and a character of the 0x7fffffe07fffffeL
				// class, state 312 loops on the spaces, and states 313 and 314 record kind 20 at a
				// later position, so the longer kind-20 match replaces kind 30. With no such
				// continuation, kind 30 at position 8 is kept.
				if ((active0 & 0x40000000L) != 0L) {
					return jjStartNfaWithStates_1(8, 30, 312);
				}
				break;
		}
		return jjStartNfa_1(7, active0);
	}

	/**
	 * Records kind at pos as a provisional match, then reads one more character and continues from
	 * state at pos + 1. At end of input it returns pos + 1, and the provisional match stands.
	 */
	private final int jjStartNfaWithStates_1(final int pos, final int kind, final int state) {
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		try {
			curChar = input_stream.readChar();
		} catch (final java.io.IOException e) {
			return pos + 1;
		}
		return jjMoveNfa_1(state, pos + 1);
	}

	/**
	 * Same simulation as jjMoveNfa_0, over the 434 states of lexical state 1, starting at state 36
	 * when no literal was attempted. Successors are written from index 434, so this automaton uses
	 * both halves of the 868 slots in jjstateSet.
	 */
	private final int jjMoveNfa_1(final int state_, int pos) {
		int startsAt = 0;
		jjnewStateCnt = 434;
		int i = 1;
		jjstateSet[0] = state_;
		int kind = 0x7fffffff;
		do {
			if (++jjround == 0x7fffffff) {
				ReInitRounds();
			}
			if (curChar < 64) {
				final long l = 1L << curChar;
				do {
					switch (jjstateSet[--i]) {
						// States 0 to 35 chain fixed words separated by runs of spaces: states 1,
						// 3, 5, 10 and 12 each loop on ' ' and add the next part. The chain ends
						// in a hyphen-joined name that states 7, 9, 14 and 16 accept as kind 18.
						case 1:
							if (curChar == ' ') {
								jjCheckNAddStates(34, 38);
							}
							break;

						case 3:
							if (curChar == ' ') {
								jjCheckNAddStates(39, 42);
							}
							break;

						case 5:
							if (curChar == ' ') {
								jjCheckNAddStates(43, 45);
							}
							break;

						// Each name character re-adds the states that continue the pattern.
						// jjCheckNAddStates(46, 50) adds 6, 7, 8, 10 and 17, so after this
						// character the name may go on, take a '-' segment, or be followed by
						// spaces and more of the pattern.
						case 7:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(46, 50);
							break;

						case 8:
							if (curChar == '-') {
								jjCheckNAddTwoStates(8, 9);
							}
							break;

						case 9:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(51, 55);
							break;

						case 10:
							if (curChar == ' ') {
								jjCheckNAddStates(56, 58);
							}
							break;

						case 12:
							if (curChar == ' ') {
								jjCheckNAddStates(59, 61);
							}
							break;

						case 14:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(62, 66);
							break;

						case 15:
							if (curChar == '-') {
								jjCheckNAddTwoStates(15, 16);
							}
							break;

						case 16:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(67, 71);
							break;

						case 17:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(72, 75);
							}
							break;

						case 18:
							if (curChar == '-') {
								jjCheckNAddStates(76, 78);
							}
							break;

						case 19:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(19, 6);
							}
							break;

						case 20:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(79, 82);
							}
							break;

						case 21:
							if (curChar == '-') {
								jjCheckNAddStates(83, 85);
							}
							break;

						case 22:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(22, 13);
							}
							break;

						// Start state of lexical state 1. A 0x3ff000000000000L class character
						// starts a kind-34 run through jjnextStates[28..30] (75, 72, 76), and the
						// independent second test below may also start a kind-31 or kind-32 run. A
						// character of the 0x280000000000L class adds 72 and 74, a '.' accepts
						// kind 14 and may continue through state 73, and a double or single quote
						// opens a quoted literal.
						case 36:
							if ((0x3ff000000000000L & l) != 0L) {
								if (kind > 34) {
									kind = 34;
								}
								jjCheckNAddStates(28, 30);
							} else if ((0x280000000000L & l) != 0L) {
								jjCheckNAddTwoStates(72, 74);
							} else if (curChar == '.') {
								if (kind > 14) {
									kind = 14;
								}
								jjCheckNAdd(73);
							} else if (curChar == '"') {
								jjCheckNAddTwoStates(81, 82);
							} else if (curChar == '\'') {
								jjCheckNAddTwoStates(78, 79);
							}
							// This test does not depend on the chain above, so one character can
							// start several paths at once, and the kind > N checks keep the
							// smaller kind at equal length. A single '0' is therefore recorded as
							// kind 32, although this state also offers kind 34 for it.
							if ((0x3fe000000000000L & l) != 0L) {
								if (kind > 31) {
									kind = 31;
								}
								jjCheckNAdd(70);
							} else if (curChar == '0') {
								if (kind > 32) {
									kind = 32;
								}
								jjCheckNAddStates(31, 33);
							}
							break;

						// Kind 21 is accepted on the first space after its word, and
						// jjnextStates[86..87] adds 38 and 41. State 38 takes more spaces, while
						// 41 lets a second fixed word follow, which state 40 closes with spaces
						// again.
						case 38:
							if (curChar != ' ') {
								break;
							}
							if (kind > 21) {
								kind = 21;
							}
							jjAddStates(86, 87);
							break;

						case 40:
							if (curChar != ' ') {
								break;
							}
							if (kind > 21) {
								kind = 21;
							}
							jjstateSet[jjnewStateCnt++] = 40;
							break;

						case 53:
							if (curChar != ' ') {
								break;
							}
							if (kind > 25) {
								kind = 25;
							}
							jjAddStates(88, 89);
							break;

						case 55:
							if (curChar != ' ') {
								break;
							}
							if (kind > 25) {
								kind = 25;
							}
							jjstateSet[jjnewStateCnt++] = 55;
							break;

						// A class character other than '0', followed by any number of class
						// characters, is kind 31. State 69 is also reached through state 401 after
						// leading '0' characters, so when other class characters follow a run of
						// zeros, the longer kind-31 match replaces the kind-32 match of the zeros.
						case 69:
							if ((0x3fe000000000000L & l) == 0L) {
								break;
							}
							if (kind > 31) {
								kind = 31;
							}
							jjCheckNAdd(70);
							break;

						case 70:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 31) {
								kind = 31;
							}
							jjCheckNAdd(70);
							break;

						// Kind-34 runs: state 71 takes a 0x280000000000L class character and goes
						// on to a class character (74) or a '.' (72). States 73 and 76 loop on
						// class characters, and 75 carries class characters up to a '.'.
						case 71:
							if ((0x280000000000L & l) != 0L) {
								jjCheckNAddTwoStates(72, 74);
							}
							break;

						case 72:
							if (curChar == '.') {
								jjCheckNAdd(73);
							}
							break;

						case 73:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 34) {
								kind = 34;
							}
							jjCheckNAdd(73);
							break;

						case 74:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 34) {
								kind = 34;
							}
							jjCheckNAddStates(28, 30);
							break;

						case 75:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(75, 72);
							}
							break;

						case 76:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 34) {
								kind = 34;
							}
							jjCheckNAdd(76);
							break;

						// Single-quoted literal. State 78 takes any character whose bit is clear
						// in its mask, and any character in the 64-127 branch; state 79 accepts
						// kind 34 on the closing quote. 79 also pushes 77, which on another single
						// quote re-enters 78 and 79, so a doubled quote keeps the literal open and
						// only the last quote ends the longest match.
						case 77:
							if (curChar == '\'') {
								jjCheckNAddTwoStates(78, 79);
							}
							break;

						case 78:
							if ((~0x8000000000L & l) != 0L) {
								jjCheckNAddTwoStates(78, 79);
							}
							break;

						case 79:
							if (curChar != '\'') {
								break;
							}
							if (kind > 34) {
								kind = 34;
							}
							jjstateSet[jjnewStateCnt++] = 77;
							break;

						// Double-quoted literals use the same scheme through states 80, 81 and 82.
						case 80:
							if (curChar == '"') {
								jjCheckNAddTwoStates(81, 82);
							}
							break;

						case 81:
							if ((~0x400000000L & l) != 0L) {
								jjCheckNAddTwoStates(81, 82);
							}
							break;

						case 82:
							if (curChar != '"') {
								break;
							}
							if (kind > 34) {
								kind = 34;
							}
							jjstateSet[jjnewStateCnt++] = 80;
							break;

						// States 84 to 89 accept kind 34 for a quote, one or more characters of
						// the 0x3ff000000000000L class (or of the 0x7e0000007eL class in the
						// 64-127 branch), and a matching closing quote. State 36 and state 83
						// enter them through jjnextStates[226..227], states 84 and 87, after one
						// letter of mask 0x100000001000000.
						case 84:
							if (curChar == '\'') {
								jjCheckNAdd(85);
							}
							break;

						case 85:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(85, 86);
							}
							break;

						case 86:
							if (curChar == '\'' && kind > 34) {
								kind = 34;
							}
							break;

						case 87:
							if (curChar == '"') {
								jjCheckNAdd(88);
							}
							break;

						case 88:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(88, 89);
							}
							break;

						case 89:
							if (curChar == '"' && kind > 34) {
								kind = 34;
							}
							break;

						// Some word chains contain a '-' link, such as 113 and 121; those links
						// sit in the below-64 branch, while their letter links sit in the 64-127
						// branch.
						case 113:
							if (curChar == '-') {
								jjstateSet[jjnewStateCnt++] = 112;
							}
							break;

						case 121:
							if (curChar == '-') {
								jjstateSet[jjnewStateCnt++] = 120;
							}
							break;

						// States 140, 145, 150 and 155 accept kind 22 on '1', '2', '3' and '4'.
						// They are reached only through '-' links such as 141, 146, 151 and 156,
						// so these words end in a hyphen and one digit.
						case 140:
							if (curChar == '1' && kind > 22) {
								kind = 22;
							}
							break;

						case 141:
						case 172:
						case 303:
							if (curChar == '-') {
								jjCheckNAdd(140);
							}
							break;

						case 145:
							if (curChar == '2' && kind > 22) {
								kind = 22;
							}
							break;

						case 146:
						case 185:
							if (curChar == '-') {
								jjCheckNAdd(145);
							}
							break;

						case 150:
							if (curChar == '3' && kind > 22) {
								kind = 22;
							}
							break;

						case 151:
						case 198:
							if (curChar == '-') {
								jjCheckNAdd(150);
							}
							break;

						case 155:
							if (curChar == '4' && kind > 22) {
								kind = 22;
							}
							break;

						case 156:
						case 211:
							if (curChar == '-') {
								jjCheckNAdd(155);
							}
							break;

						case 224:
							if (curChar != '.') {
								break;
							}
							if (kind > 14) {
								kind = 14;
							}
							jjCheckNAdd(73);
							break;

						// Kind 15 (states 227 to 246) is a fixed word, spaces, and then one or
						// more hyphen-joined names separated by spaces or commas.
						case 227:
							if (curChar == ' ') {
								jjCheckNAddStates(90, 93);
							}
							break;

						case 229:
							if (curChar == ' ') {
								jjCheckNAddStates(94, 96);
							}
							break;

						case 231:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(97, 100);
							break;

						case 232:
							if (curChar == '-') {
								jjCheckNAddTwoStates(232, 233);
							}
							break;

						case 233:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(101, 104);
							break;

						// State 234 loops on spaces after a name, and state 235 then allows a
						// comma.
						case 234:
							if (curChar == ' ') {
								jjCheckNAddTwoStates(234, 235);
							}
							break;

						// State 235 adds jjnextStates[105..107], states 236, 237 and 241, so
						// spaces may follow the comma before the next name starts at 237.
						case 235:
							if (curChar == ',') {
								jjCheckNAddStates(105, 107);
							}
							break;

						case 236:
							if (curChar == ' ') {
								jjCheckNAddStates(105, 107);
							}
							break;

						case 238:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(108, 111);
							break;

						case 239:
							if (curChar == '-') {
								jjCheckNAddTwoStates(239, 240);
							}
							break;

						case 240:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(112, 115);
							break;

						case 241:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(116, 119);
							}
							break;

						case 242:
							if (curChar == '-') {
								jjCheckNAddStates(120, 122);
							}
							break;

						case 243:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(243, 237);
							}
							break;

						case 244:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(123, 126);
							}
							break;

						case 245:
							if (curChar == '-') {
								jjCheckNAddStates(127, 129);
							}
							break;

						case 246:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(246, 230);
							}
							break;

						// Kind 19 (states 267 to 290) has the same shape with its own fixed words
						// before the names. States 274 and 276 take the spaces between the parts.
						case 267:
							if (curChar == ' ') {
								jjCheckNAddStates(130, 133);
							}
							break;

						case 269:
							if (curChar == ' ') {
								jjCheckNAddStates(134, 136);
							}
							break;

						case 271:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(137, 139);
							break;

						case 272:
							if (curChar == '-') {
								jjCheckNAddTwoStates(272, 273);
							}
							break;

						case 273:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(140, 142);
							break;

						case 274:
							if (curChar == ' ') {
								jjCheckNAddStates(143, 145);
							}
							break;

						case 276:
							if (curChar == ' ') {
								jjCheckNAddStates(146, 148);
							}
							break;

						case 278:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(149, 151);
							break;

						case 279:
							if (curChar == '-') {
								jjCheckNAddTwoStates(279, 280);
							}
							break;

						case 280:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(152, 154);
							break;

						case 281:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(155, 158);
							}
							break;

						case 282:
							if (curChar == '-') {
								jjCheckNAddStates(159, 161);
							}
							break;

						case 283:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(283, 277);
							}
							break;

						case 287:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(162, 165);
							}
							break;

						case 288:
							if (curChar == '-') {
								jjCheckNAddStates(166, 168);
							}
							break;

						case 289:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(289, 270);
							}
							break;

						// Kind 20 follows the chain that ends at 312. 312 loops on spaces and adds
						// 313 and 317, after which states 314 and 316 accept a hyphen-joined name.
						case 312:
							if (curChar == ' ') {
								jjCheckNAddStates(169, 171);
							}
							break;

						case 314:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 20) {
								kind = 20;
							}
							jjCheckNAddTwoStates(314, 315);
							break;

						case 315:
							if (curChar == '-') {
								jjCheckNAddTwoStates(315, 316);
							}
							break;

						case 316:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 20) {
								kind = 20;
							}
							jjCheckNAddTwoStates(315, 316);
							break;

						case 317:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddStates(172, 175);
							}
							break;

						case 318:
							if (curChar == '-') {
								jjCheckNAddStates(176, 178);
							}
							break;

						case 319:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(319, 313);
							}
							break;

						case 344:
							if (curChar == '-') {
								jjstateSet[jjnewStateCnt++] = 343;
							}
							break;

						case 351:
							if (curChar == '-') {
								jjstateSet[jjnewStateCnt++] = 350;
							}
							break;

						// Kinds 26, 25, 21 and 33 accept as soon as the first space after their
						// word is seen and keep taking spaces through a self-looping state, so the
						// trailing spaces become part of the token.
						case 370:
							if (curChar != ' ') {
								break;
							}
							if (kind > 26) {
								kind = 26;
							}
							jjAddStates(179, 180);
							break;

						case 372:
							if (curChar != ' ') {
								break;
							}
							if (kind > 26) {
								kind = 26;
							}
							jjstateSet[jjnewStateCnt++] = 372;
							break;

						case 377:
							if (curChar == ' ') {
								jjAddStates(181, 182);
							}
							break;

						case 400:
							if (curChar != '0') {
								break;
							}
							if (kind > 32) {
								kind = 32;
							}
							jjCheckNAddStates(31, 33);
							break;

						// State 401 keeps skipping '0' characters and offers state 69, so a zero
						// run followed by a class character other than '0' reaches kind 31. State
						// 402 accepts kind 32 for each further '0'.
						case 401:
							if (curChar == '0') {
								jjCheckNAddTwoStates(401, 69);
							}
							break;

						case 402:
							if (curChar != '0') {
								break;
							}
							if (kind > 32) {
								kind = 32;
							}
							jjCheckNAdd(402);
							break;

						case 410:
							if (curChar == '-') {
								jjstateSet[jjnewStateCnt++] = 409;
							}
							break;

						// Kind 33 switches the scanner to PICSTATE (jjnewLexState[33] is 2). Its
						// trailing spaces are consumed here, so they belong to this token.
						case 423:
							if (curChar != ' ') {
								break;
							}
							if (kind > 33) {
								kind = 33;
							}
							jjAddStates(183, 184);
							break;

						case 425:
							if (curChar != ' ') {
								break;
							}
							if (kind > 33) {
								kind = 33;
							}
							jjstateSet[jjnewStateCnt++] = 425;
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				// Uses the same low-six-bit mapping as jjMoveNfa_0. Most cases here are single
				// links of fixed-word chains, each pushing the next link when curChar matches its
				// two-bit mask.
				final long l1 = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
						case 0:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 1;
							}
							break;

						case 2:
							if ((0x200000002000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 3;
							}
							break;

						case 4:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 5;
							}
							break;

						// As with states 8 and 9 of lexical state 0, states 6, 13, 230, 237, 270,
						// 277 and 313 appear only in this branch, so each of these names must
						// start with a character of the 0x7fffffe07fffffeL class.
						case 6:
						case 7:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(46, 50);
							break;

						case 8:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(8, 9);
							}
							break;

						case 9:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(51, 55);
							break;

						case 11:
							if ((0x400000004000L & l1) != 0L) {
								jjCheckNAdd(12);
							}
							break;

						case 13:
						case 14:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(62, 66);
							break;

						case 15:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(15, 16);
							}
							break;

						case 16:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 18) {
								kind = 18;
							}
							jjCheckNAddStates(67, 71);
							break;

						case 18:
							if (curChar == '\\') {
								jjCheckNAddStates(76, 78);
							}
							break;

						case 21:
							if (curChar == '\\') {
								jjAddStates(83, 85);
							}
							break;

						case 23:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 11;
							}
							break;

						case 24:
							if ((0x4000000040L & l1) != 0L) {
								jjCheckNAdd(12);
							}
							break;

						case 25:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 24;
							}
							break;

						case 26:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 4;
							}
							break;

						case 27:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 2;
							}
							break;

						case 28:
							if ((0x80000000800L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 27;
							}
							break;

						case 29:
						case 258:
							if ((0x400000004000L & l1) != 0L) {
								jjCheckNAdd(0);
							}
							break;

						case 30:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 29;
							}
							break;

						case 31:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 30;
							}
							break;

						case 32:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 31;
							}
							break;

						case 33:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 32;
							}
							break;

						case 34:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 33;
							}
							break;

						case 35:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 34;
							}
							break;

						// First-letter dispatch. Each mask branch adds the second links of every
						// chain that starts with that letter; for example jjAddStates(207, 216)
						// pushes the ten states 139, 144, 149, 154, 159, 171, 184, 197, 210 and
						// 223. Because the branches are chained with else-if, only the first
						// matching mask is taken.
						case 36:
							if ((0x1000000010000L & l1) != 0L) {
								jjAddStates(185, 188);
							} else if ((0x8000000080000L & l1) != 0L) {
								jjAddStates(189, 194);
							} else if ((0x100000001000L & l1) != 0L) {
								jjAddStates(195, 198);
							} else if ((0x4000000040000L & l1) != 0L) {
								jjAddStates(199, 200);
							} else if ((0x1000000010L & l1) != 0L) {
								jjAddStates(201, 204);
							} else if ((0x20000000200L & l1) != 0L) {
								jjAddStates(205, 206);
							} else if ((0x800000008L & l1) != 0L) {
								jjAddStates(207, 216);
							} else if ((0x400000004000000L & l1) != 0L) {
								jjAddStates(217, 219);
							} else if ((0x10000000100L & l1) != 0L) {
								jjAddStates(220, 221);
							} else if ((0x2000000020000L & l1) != 0L) {
								jjAddStates(222, 223);
							} else if ((0x400000004000L & l1) != 0L) {
								jjAddStates(224, 225);
							} else if ((0x100000001000000L & l1) != 0L) {
								jjAddStates(226, 227);
							} else if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 67;
							} else if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 59;
							} else if ((0x400000004L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 50;
							} else if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 44;
							} else if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 35;
							}
							break;

						case 37:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 38;
							}
							break;

						case 39:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 40;
							}
							break;

						case 41:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 39;
							}
							break;

						case 42:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 37;
							}
							break;

						case 43:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 42;
							}
							break;

						case 44:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 43;
							}
							break;

						case 45:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 44;
							}
							break;

						case 46:
							if ((0x200000002000000L & l1) != 0L && kind > 22) {
								kind = 22;
							}
							break;

						case 47:
							if ((0x4000000040000L & l1) != 0L) {
								jjCheckNAdd(46);
							}
							break;

						case 48:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 47;
							}
							break;

						case 49:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 48;
							}
							break;

						case 50:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 49;
							}
							break;

						case 51:
							if ((0x400000004L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 50;
							}
							break;

						case 52:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 53;
							}
							break;

						case 54:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 55;
							}
							break;

						case 56:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 54;
							}
							break;

						case 57:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 52;
							}
							break;

						case 58:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 57;
							}
							break;

						case 59:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 58;
							}
							break;

						case 60:
							if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 59;
							}
							break;

						case 61:
							if ((0x8000000080L & l1) != 0L && kind > 27) {
								kind = 27;
							}
							break;

						case 62:
						case 334:
							if ((0x400000004000L & l1) != 0L) {
								jjCheckNAdd(61);
							}
							break;

						case 63:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 62;
							}
							break;

						case 64:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 63;
							}
							break;

						case 65:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 64;
							}
							break;

						case 66:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 65;
							}
							break;

						case 67:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 66;
							}
							break;

						case 68:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 67;
							}
							break;

						// Inside a quoted literal any character from 64 to 127 continues it, with
						// no mask test.
						case 78:
							jjAddStates(228, 229);
							break;

						case 81:
							jjAddStates(230, 231);
							break;

						case 83:
							if ((0x100000001000000L & l1) != 0L) {
								jjAddStates(226, 227);
							}
							break;

						case 85:
							if ((0x7e0000007eL & l1) != 0L) {
								jjAddStates(232, 233);
							}
							break;

						case 88:
							if ((0x7e0000007eL & l1) != 0L) {
								jjAddStates(234, 235);
							}
							break;

						case 90:
							if ((0x400000004000L & l1) != 0L) {
								jjAddStates(224, 225);
							}
							break;

						case 91:
							if ((0x8000000080000L & l1) != 0L && kind > 34) {
								kind = 34;
							}
							break;

						case 92:
							if ((0x100000001000L & l1) != 0L) {
								jjCheckNAdd(91);
							}
							break;

						case 93:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 92;
							}
							break;

						case 94:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 93;
							}
							break;

						case 95:
							if ((0x100000001000L & l1) != 0L && kind > 34) {
								kind = 34;
							}
							break;

						case 96:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 95;
							}
							break;

						case 97:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 96;
							}
							break;

						case 98:
							if ((0x2000000020000L & l1) != 0L) {
								jjAddStates(222, 223);
							}
							break;

						case 99:
						case 108:
						case 126:
						case 339:
						case 393:
							if ((0x2000000020L & l1) != 0L) {
								jjCheckNAdd(91);
							}
							break;

						case 100:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 99;
							}
							break;

						case 101:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 100;
							}
							break;

						case 102:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 101;
							}
							break;

						case 103:
							if ((0x2000000020L & l1) != 0L && kind > 34) {
								kind = 34;
							}
							break;

						case 104:
							if ((0x10000000100000L & l1) != 0L) {
								jjCheckNAdd(103);
							}
							break;

						case 105:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 104;
							}
							break;

						case 106:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 105;
							}
							break;

						case 107:
							if ((0x10000000100L & l1) != 0L) {
								jjAddStates(220, 221);
							}
							break;

						case 109:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 108;
							}
							break;

						case 110:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 109;
							}
							break;

						case 111:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 110;
							}
							break;

						case 112:
							if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 111;
							}
							break;

						case 114:
							if ((0x10000000100L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 113;
							}
							break;

						case 115:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 114;
							}
							break;

						case 116:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 115;
							}
							break;

						case 117:
						case 347:
							if ((0x20000000200000L & l1) != 0L) {
								jjCheckNAdd(103);
							}
							break;

						case 118:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 117;
							}
							break;

						case 119:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 118;
							}
							break;

						case 120:
							if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 119;
							}
							break;

						case 122:
							if ((0x10000000100L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 121;
							}
							break;

						case 123:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 122;
							}
							break;

						case 124:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 123;
							}
							break;

						case 125:
							if ((0x400000004000000L & l1) != 0L) {
								jjAddStates(217, 219);
							}
							break;

						case 127:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 126;
							}
							break;

						case 128:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 127;
							}
							break;

						case 129:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 128;
							}
							break;

						case 130:
							if ((0x800000008000L & l1) != 0L) {
								jjCheckNAdd(91);
							}
							break;

						case 131:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 130;
							}
							break;

						case 132:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 131;
							}
							break;

						case 133:
							if ((0x800000008000L & l1) != 0L && kind > 34) {
								kind = 34;
							}
							break;

						case 134:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 133;
							}
							break;

						case 135:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 134;
							}
							break;

						// Repeats the dispatch branch of state 36 for this letter, adding the same
						// ten chain starts; states 83, 90, 98, 107 and 125 do the same for their
						// own letters.
						case 136:
							if ((0x800000008L & l1) != 0L) {
								jjAddStates(207, 216);
							}
							break;

						case 137:
							if ((0x1000000010000L & l1) != 0L && kind > 22) {
								kind = 22;
							}
							break;

						case 138:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 137;
							}
							break;

						case 139:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 138;
							}
							break;

						case 142:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 141;
							}
							break;

						case 143:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 142;
							}
							break;

						case 144:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 143;
							}
							break;

						case 147:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 146;
							}
							break;

						case 148:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 147;
							}
							break;

						case 149:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 148;
							}
							break;

						case 152:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 151;
							}
							break;

						case 153:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 152;
							}
							break;

						case 154:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 153;
							}
							break;

						case 157:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 156;
							}
							break;

						case 158:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 157;
							}
							break;

						case 159:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 158;
							}
							break;

						case 160:
							if ((0x100000001000L & l1) != 0L && kind > 22) {
								kind = 22;
							}
							break;

						case 161:
						case 404:
							if ((0x200000002L & l1) != 0L) {
								jjCheckNAdd(160);
							}
							break;

						case 162:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 161;
							}
							break;

						case 163:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 162;
							}
							break;

						case 164:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 163;
							}
							break;

						case 165:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 164;
							}
							break;

						case 166:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 165;
							}
							break;

						case 167:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 166;
							}
							break;

						case 168:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 167;
							}
							break;

						case 169:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 168;
							}
							break;

						case 170:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 169;
							}
							break;

						case 171:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 170;
							}
							break;

						case 173:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 172;
							}
							break;

						case 174:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 173;
							}
							break;

						case 175:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 174;
							}
							break;

						case 176:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 175;
							}
							break;

						case 177:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 176;
							}
							break;

						case 178:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 177;
							}
							break;

						case 179:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 178;
							}
							break;

						case 180:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 179;
							}
							break;

						case 181:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 180;
							}
							break;

						case 182:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 181;
							}
							break;

						case 183:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 182;
							}
							break;

						case 184:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 183;
							}
							break;

						case 186:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 185;
							}
							break;

						case 187:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 186;
							}
							break;

						case 188:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 187;
							}
							break;

						case 189:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 188;
							}
							break;

						case 190:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 189;
							}
							break;

						case 191:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 190;
							}
							break;

						case 192:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 191;
							}
							break;

						case 193:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 192;
							}
							break;

						case 194:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 193;
							}
							break;

						case 195:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 194;
							}
							break;

						case 196:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 195;
							}
							break;

						case 197:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 196;
							}
							break;

						case 199:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 198;
							}
							break;

						case 200:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 199;
							}
							break;

						case 201:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 200;
							}
							break;

						case 202:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 201;
							}
							break;

						case 203:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 202;
							}
							break;

						case 204:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 203;
							}
							break;

						case 205:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 204;
							}
							break;

						case 206:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 205;
							}
							break;

						case 207:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 206;
							}
							break;

						case 208:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 207;
							}
							break;

						case 209:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 208;
							}
							break;

						case 210:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 209;
							}
							break;

						case 212:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 211;
							}
							break;

						case 213:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 212;
							}
							break;

						case 214:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 213;
							}
							break;

						case 215:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 214;
							}
							break;

						case 216:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 215;
							}
							break;

						case 217:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 216;
							}
							break;

						case 218:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 217;
							}
							break;

						case 219:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 218;
							}
							break;

						case 220:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 219;
							}
							break;

						case 221:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 220;
							}
							break;

						case 222:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 221;
							}
							break;

						case 223:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 222;
							}
							break;

						case 225:
							if ((0x20000000200L & l1) != 0L) {
								jjAddStates(205, 206);
							}
							break;

						case 226:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 227;
							}
							break;

						case 228:
							if ((0x200000002000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 229;
							}
							break;

						case 230:
						case 231:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(97, 100);
							break;

						case 232:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(232, 233);
							}
							break;

						case 233:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(101, 104);
							break;

						case 237:
						case 238:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(108, 111);
							break;

						case 239:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(239, 240);
							}
							break;

						case 240:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 15) {
								kind = 15;
							}
							jjCheckNAddStates(112, 115);
							break;

						case 242:
							if (curChar == '\\') {
								jjAddStates(120, 122);
							}
							break;

						case 245:
							if (curChar == '\\') {
								jjAddStates(127, 129);
							}
							break;

						case 247:
							if ((0x400000004L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 228;
							}
							break;

						case 248:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 226;
							}
							break;

						case 249:
							if ((0x100000001000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 248;
							}
							break;

						case 250:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 249;
							}
							break;

						case 251:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 250;
							}
							break;

						case 252:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 251;
							}
							break;

						case 253:
							if ((0x100000001000000L & l1) != 0L && kind > 22) {
								kind = 22;
							}
							break;

						case 254:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 253;
							}
							break;

						case 255:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 254;
							}
							break;

						case 256:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 255;
							}
							break;

						case 257:
							if ((0x1000000010L & l1) != 0L) {
								jjAddStates(201, 204);
							}
							break;

						case 259:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 258;
							}
							break;

						case 260:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 259;
							}
							break;

						case 261:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 260;
							}
							break;

						case 262:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 261;
							}
							break;

						case 263:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 262;
							}
							break;

						case 264:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 263;
							}
							break;

						case 265:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 264;
							}
							break;

						case 266:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 267;
							}
							break;

						case 268:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 269;
							}
							break;

						case 270:
						case 271:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(137, 139);
							break;

						case 272:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(272, 273);
							}
							break;

						case 273:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(140, 142);
							break;

						case 275:
							if ((0x400000004000L & l1) != 0L) {
								jjCheckNAdd(276);
							}
							break;

						case 277:
						case 278:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(149, 151);
							break;

						case 279:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(279, 280);
							}
							break;

						case 280:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 19) {
								kind = 19;
							}
							jjCheckNAddStates(152, 154);
							break;

						case 282:
							if (curChar == '\\') {
								jjAddStates(159, 161);
							}
							break;

						case 284:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 275;
							}
							break;

						case 285:
							if ((0x4000000040L & l1) != 0L) {
								jjCheckNAdd(276);
							}
							break;

						case 286:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 285;
							}
							break;

						case 288:
							if (curChar == '\\') {
								jjAddStates(166, 168);
							}
							break;

						case 290:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 268;
							}
							break;

						case 291:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 266;
							}
							break;

						case 292:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 291;
							}
							break;

						case 293:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 292;
							}
							break;

						case 294:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 293;
							}
							break;

						case 295:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 294;
							}
							break;

						case 296:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 295;
							}
							break;

						case 297:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 296;
							}
							break;

						case 298:
							if ((0x200000002L & l1) != 0L) {
								jjCheckNAdd(46);
							}
							break;

						case 299:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 298;
							}
							break;

						case 300:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 299;
							}
							break;

						case 301:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 300;
							}
							break;

						case 302:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 301;
							}
							break;

						case 304:
							if ((0x200000002000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 303;
							}
							break;

						case 305:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 304;
							}
							break;

						case 306:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 305;
							}
							break;

						case 307:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 306;
							}
							break;

						case 308:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 307;
							}
							break;

						case 309:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 308;
							}
							break;

						case 310:
							if ((0x4000000040000L & l1) != 0L) {
								jjAddStates(199, 200);
							}
							break;

						case 311:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 312;
							}
							break;

						case 313:
						case 314:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 20) {
								kind = 20;
							}
							jjCheckNAddTwoStates(314, 315);
							break;

						case 315:
							if (curChar == '\\') {
								jjCheckNAddTwoStates(315, 316);
							}
							break;

						case 316:
							if ((0x7fffffe07fffffeL & l1) == 0L) {
								break;
							}
							if (kind > 20) {
								kind = 20;
							}
							jjCheckNAddTwoStates(315, 316);
							break;

						case 318:
							if (curChar == '\\') {
								jjAddStates(176, 178);
							}
							break;

						case 320:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 311;
							}
							break;

						case 321:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 320;
							}
							break;

						case 322:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 321;
							}
							break;

						case 323:
							if ((0x4000000040L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 322;
							}
							break;

						case 324:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 323;
							}
							break;

						case 325:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 324;
							}
							break;

						// Tests the second letter after the first letter that starts this chain.
						// One mask leads to 325 and the rest of the long chain, and another leads
						// to 329, 328 and 327, a shorter word accepted as kind 24.
						case 326:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 329;
							} else if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 325;
							}
							break;

						case 327:
							if ((0x10000000100000L & l1) != 0L && kind > 24) {
								kind = 24;
							}
							break;

						case 328:
							if ((0x10000000100L & l1) != 0L) {
								jjCheckNAdd(327);
							}
							break;

						case 329:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 328;
							}
							break;

						case 330:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 329;
							}
							break;

						case 331:
							if ((0x100000001000L & l1) != 0L) {
								jjAddStates(195, 198);
							}
							break;

						case 332:
							if ((0x4000000040L & l1) != 0L) {
								jjCheckNAdd(327);
							}
							break;

						case 333:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 332;
							}
							break;

						case 335:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 334;
							}
							break;

						case 336:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 335;
							}
							break;

						case 337:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 336;
							}
							break;

						case 338:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 337;
							}
							break;

						case 340:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 339;
							}
							break;

						case 341:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 340;
							}
							break;

						case 342:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 341;
							}
							break;

						case 343:
							if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 342;
							}
							break;

						case 345:
							if ((0x80000000800000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 344;
							}
							break;

						case 346:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 345;
							}
							break;

						case 348:
							if ((0x100000001000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 347;
							}
							break;

						case 349:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 348;
							}
							break;

						case 350:
							if ((0x40000000400000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 349;
							}
							break;

						case 352:
							if ((0x80000000800000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 351;
							}
							break;

						case 353:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 352;
							}
							break;

						case 354:
							if ((0x8000000080000L & l1) != 0L) {
								jjAddStates(189, 194);
							}
							break;

						case 355:
							if ((0x1000000010L & l1) != 0L && kind > 23) {
								kind = 23;
							}
							break;

						case 356:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 355;
							}
							break;

						case 357:
							if ((0x400000004000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 356;
							}
							break;

						case 358:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 357;
							}
							break;

						case 359:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 358;
							}
							break;

						case 360:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 359;
							}
							break;

						case 361:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 360;
							}
							break;

						case 362:
							if ((0x10000000100L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 361;
							}
							break;

						case 363:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 362;
							}
							break;

						case 364:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 363;
							}
							break;

						case 365:
							if ((0x200000002000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 364;
							}
							break;

						case 366:
							if ((0x800000008L & l1) != 0L && kind > 23) {
								kind = 23;
							}
							break;

						case 367:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 366;
							}
							break;

						case 368:
							if ((0x200000002000000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 367;
							}
							break;

						case 369:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 370;
							}
							break;

						case 371:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 372;
							}
							break;

						case 373:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 371;
							}
							break;

						case 374:
							if ((0x8000000080L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 369;
							}
							break;

						case 375:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 374;
							}
							break;

						// Kind 28 is accepted at the end of its first word (state 376). State 377
						// then loops on spaces and adds 386, whose chain down to 378 accepts kind
						// 28 again, so a second word after the spaces gives a longer match.
						case 376:
							if ((0x2000000020L & l1) == 0L) {
								break;
							}
							if (kind > 28) {
								kind = 28;
							}
							jjstateSet[jjnewStateCnt++] = 377;
							break;

						case 378:
							if ((0x4000000040000L & l1) != 0L && kind > 28) {
								kind = 28;
							}
							break;

						case 379:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 378;
							}
							break;

						case 380:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 379;
							}
							break;

						case 381:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 380;
							}
							break;

						case 382:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 381;
							}
							break;

						case 383:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 382;
							}
							break;

						case 384:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 383;
							}
							break;

						case 385:
							if ((0x10000000100L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 384;
							}
							break;

						case 386:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 385;
							}
							break;

						case 387:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 376;
							}
							break;

						case 388:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 387;
							}
							break;

						case 389:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 388;
							}
							break;

						case 390:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 389;
							}
							break;

						case 391:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 390;
							}
							break;

						case 392:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 391;
							}
							break;

						case 394:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 393;
							}
							break;

						case 395:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 394;
							}
							break;

						case 396:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 395;
							}
							break;

						case 397:
							if ((0x800000008L & l1) != 0L) {
								jjCheckNAdd(103);
							}
							break;

						case 398:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 397;
							}
							break;

						case 399:
							if ((0x1000000010000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 398;
							}
							break;

						// Entry states such as 403, 354, 331, 310, 257 and 225 repeat one branch
						// of state 36 and add the same jjnextStates range.
						case 403:
							if ((0x1000000010000L & l1) != 0L) {
								jjAddStates(185, 188);
							}
							break;

						case 405:
							if ((0x200000002000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 404;
							}
							break;

						case 406:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 405;
							}
							break;

						case 407:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 406;
							}
							break;

						case 408:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 407;
							}
							break;

						case 409:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 408;
							}
							break;

						case 411:
							if ((0x1000000010L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 410;
							}
							break;

						case 412:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 411;
							}
							break;

						case 413:
							if ((0x80000000800L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 412;
							}
							break;

						case 414:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 413;
							}
							break;

						case 415:
							if ((0x200000002L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 414;
							}
							break;

						case 416:
							if ((0x4000000040000L & l1) != 0L && kind > 22) {
								kind = 22;
							}
							break;

						case 417:
							if ((0x2000000020L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 416;
							}
							break;

						case 418:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 417;
							}
							break;

						case 419:
							if ((0x400000004000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 418;
							}
							break;

						case 420:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 419;
							}
							break;

						case 421:
							if ((0x800000008000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 420;
							}
							break;

						case 422:
							if ((0x800000008L & l1) != 0L) {
								jjCheckNAdd(423);
							}
							break;

						case 424:
							if ((0x8000000080000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 425;
							}
							break;

						case 426:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 424;
							}
							break;

						case 427:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 422;
							}
							break;

						case 428:
							if ((0x2000000020L & l1) != 0L) {
								jjCheckNAdd(423);
							}
							break;

						case 429:
							if ((0x4000000040000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 428;
							}
							break;

						case 430:
							if ((0x20000000200000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 429;
							}
							break;

						case 431:
							if ((0x10000000100000L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 430;
							}
							break;

						case 432:
							if ((0x800000008L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 431;
							}
							break;

						case 433:
							if ((0x20000000200L & l1) != 0L) {
								jjstateSet[jjnewStateCnt++] = 432;
							}
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else {
				// Characters above 127 use only their low byte: i1 = (curChar & 0xff) >> 6 picks a
				// word of jjbitVec0, and words 2 and 3 are all ones. For example 0x00E9 gives i1 =
				// 3 and is accepted inside quoted literals, while 0x0141 has low byte 0x41, gives
				// i1 = 1, a zero word, and is not.
				final int i1 = (curChar & 0xff) >> 6;
				final long l2 = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
						case 78:
							if ((CobolParserTokenManager.jjbitVec0[i1] & l2) != 0L) {
								jjAddStates(228, 229);
							}
							break;

						case 81:
							if ((CobolParserTokenManager.jjbitVec0[i1] & l2) != 0L) {
								jjAddStates(230, 231);
							}
							break;

						default:
							break;
					}
				} while (i != startsAt);
			}
			if (kind != 0x7fffffff) {
				jjmatchedKind = kind;
				jjmatchedPos = pos;
				kind = 0x7fffffff;
			}
			pos++;
			// Same swap as in jjMoveNfa_0, with 434 slots per half, so startsAt alternates between
			// 434 and 0.
			if ((i = jjnewStateCnt) == (startsAt = 434 - (jjnewStateCnt = startsAt))) {
				return pos;
			}
			try {
				curChar = input_stream.readChar();
			} catch (final java.io.IOException e) {
				return pos;
			}
		} while (true);
	}

	private final int jjStopStringLiteralDfa_2(final int pos, final long active0) {
		switch (pos) {
			default:
				return -1;
		}
	}

	private final int jjStartNfa_2(final int pos, final long active0) {
		return jjMoveNfa_2(jjStopStringLiteralDfa_2(pos, active0), pos + 1);
	}

	/**
	 * Entry for PICSTATE. There are no literals here, so the automaton always starts from state 0
	 * at position 0.
	 */
	private final int jjMoveStringLiteralDfa0_2() {
		switch (curChar) {
			default:
				return jjMoveNfa_2(0, 0);
		}
	}

	/**
	 * Same simulation over 29 states for PICSTATE. Every accepting state gives kind 9, so
	 * acceptance only extends the match, and getNextToken has already recorded an empty kind-9
	 * match at position -1 before this runs.
	 */
	private final int jjMoveNfa_2(final int state_, int pos) {
		int startsAt = 0;
		jjnewStateCnt = 29;
		int i = 1;
		jjstateSet[0] = state_;
		int kind = 0x7fffffff;
		do {
			if (++jjround == 0x7fffffff) {
				ReInitRounds();
			}
			if (curChar < 64) {
				final long l = 1L << curChar;
				do {
					switch (jjstateSet[--i]) {
						// Start state. Several character classes each start a kind-9 run, a '0'
						// starts a zero-skipping path, and a '$' accepts at once. The second test
						// below runs independently of the first chain, so one character may start
						// more than one path.
						case 0:
							if ((0x3fe000000000000L & l) != 0L) {
								if (kind > 9) {
									kind = 9;
								}
								jjCheckNAddStates(236, 250);
							} else if ((0x400500000000000L & l) != 0L) {
								jjCheckNAddStates(251, 260);
							} else if (curChar == '0') {
								jjCheckNAddStates(261, 264);
							} else if (curChar == '$') {
								if (kind > 9) {
									kind = 9;
								}
								jjCheckNAddStates(265, 270);
							}
							if ((0x2012c1000000000L & l) != 0L) {
								if (kind > 9) {
									kind = 9;
								}
								jjCheckNAddStates(271, 283);
							}
							break;

						case 1:
							if (curChar == '0') {
								jjCheckNAddStates(261, 264);
							}
							break;

						case 2:
							if (curChar == '0') {
								jjCheckNAddTwoStates(2, 3);
							}
							break;

						case 3:
							if ((0x3fe000000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(284, 291);
							break;

						case 4:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(284, 291);
							break;

						// A repeat count: state 5 takes '(', 6 loops on class characters, and 7
						// accepts on ')' and adds jjnextStates[292..297] so the picture can go on
						// after the count.
						case 5:
							if (curChar == '(') {
								jjCheckNAdd(6);
							}
							break;

						case 6:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(6, 7);
							}
							break;

						case 7:
							if (curChar != ')') {
								break;
							}
							// Assigns kind 9 without the usual comparison; since 9 is the only
							// kind this automaton accepts, the result is the same.
							kind = 9;
							jjCheckNAddStates(292, 297);
							break;

						// States 8 to 11 handle one prefix character, an optional run of zeros,
						// and then class characters, each of which accepts kind 9.
						case 8:
							if ((0x400500000000000L & l) != 0L) {
								jjCheckNAddStates(298, 302);
							}
							break;

						case 9:
							if (curChar == '0') {
								jjCheckNAddTwoStates(9, 10);
							}
							break;

						case 10:
							if ((0x3fe000000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(303, 310);
							break;

						case 11:
							if ((0x3ff000000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(303, 310);
							break;

						case 16:
							if ((0x2012c1000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(311, 317);
							break;

						case 17:
							if (curChar == '(') {
								jjCheckNAdd(18);
							}
							break;

						case 18:
							if ((0x3ff000000000000L & l) != 0L) {
								jjCheckNAddTwoStates(18, 7);
							}
							break;

						case 19:
							if ((0x3fe000000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(236, 250);
							break;

						case 24:
							if ((0x2012c1000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(271, 283);
							break;

						case 25:
							if ((0x400500000000000L & l) != 0L) {
								jjCheckNAddStates(251, 260);
							}
							break;

						case 28:
							if ((0x2012c1000000000L & l) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(318, 324);
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				final long l1 = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
						case 0:
							if ((0x54900a6054900a6L & l1) != 0L) {
								if (kind > 9) {
									kind = 9;
								}
								jjCheckNAddStates(271, 283);
							} else if ((0x800000008L & l1) != 0L) {
								jjCheckNAddTwoStates(23, 14);
							} else if ((0x1000000010L & l1) != 0L) {
								jjCheckNAddTwoStates(21, 12);
							}
							if ((0x40000000400000L & l1) != 0L) {
								jjCheckNAddStates(251, 260);
							}
							break;

						case 8:
							if ((0x40000000400000L & l1) != 0L) {
								jjCheckNAddStates(298, 302);
							}
							break;

						// States 12, 14, 21 and 23 accept kind 9 at the end of two-letter
						// sequences that start at 13, 15, 20 and 22 or directly at state 0, and
						// then continue with the states in jjnextStates[311..317] or [318..324].
						case 12:
							if ((0x400000004L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(311, 317);
							break;

						case 13:
							if ((0x1000000010L & l1) != 0L) {
								jjCheckNAdd(12);
							}
							break;

						case 14:
							if ((0x4000000040000L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(311, 317);
							break;

						case 15:
							if ((0x800000008L & l1) != 0L) {
								jjCheckNAdd(14);
							}
							break;

						case 16:
							if ((0x54900a6054900a6L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(311, 317);
							break;

						case 20:
							if ((0x1000000010L & l1) != 0L) {
								jjCheckNAddTwoStates(21, 12);
							}
							break;

						case 21:
							if ((0x400000004L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(318, 324);
							break;

						case 22:
							if ((0x800000008L & l1) != 0L) {
								jjCheckNAddTwoStates(23, 14);
							}
							break;

						case 23:
							if ((0x4000000040000L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(318, 324);
							break;

						case 24:
							if ((0x54900a6054900a6L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(271, 283);
							break;

						case 25:
							if ((0x40000000400000L & l1) != 0L) {
								jjCheckNAddStates(251, 260);
							}
							break;

						case 26:
							if ((0x1000000010L & l1) != 0L) {
								jjCheckNAdd(21);
							}
							break;

						case 27:
							if ((0x800000008L & l1) != 0L) {
								jjCheckNAdd(23);
							}
							break;

						case 28:
							if ((0x54900a6054900a6L & l1) == 0L) {
								break;
							}
							if (kind > 9) {
								kind = 9;
							}
							jjCheckNAddStates(318, 324);
							break;

						default:
							break;
					}
				} while (i != startsAt);
			} else {
				do {
					switch (jjstateSet[--i]) {
						default:
							break;
					}
				} while (i != startsAt);
			}
			if (kind != 0x7fffffff) {
				jjmatchedKind = kind;
				jjmatchedPos = pos;
				kind = 0x7fffffff;
			}
			pos++;
			// Same swap with 29 slots per half.
			if ((i = jjnewStateCnt) == (startsAt = 29 - (jjnewStateCnt = startsAt))) {
				return pos;
			}
			try {
				curChar = input_stream.readChar();
			} catch (final java.io.IOException e) {
				return pos;
			}
		} while (true);
	}

	/**
	 * Resets the scanner for a new stream: lexical state back to defaultLexState, match position
	 * 0, and ReInitRounds, so no jjrounds mark from the previous stream can equal a new round.
	 */
	public void ReInit(SimpleCharStream stream) {
		jjnewStateCnt = 0;
		jjmatchedPos = 0;
		curLexState = defaultLexState;
		input_stream = stream;
		ReInitRounds();
	}

	/**
	 * Sets jjround to Integer.MIN_VALUE + 1 and all 434 marks to Integer.MIN_VALUE (0x80000000 as
	 * an int), so the next increment gives a round that no mark holds. 434 covers the largest
	 * automaton, that of lexical state 1.
	 */
	private void ReInitRounds() {
		jjround = -2147483647;
		int i = 434;
		do {
			jjrounds[--i] = 0x80000000;
		} while (i > 0);
	}

	public void ReInit(SimpleCharStream stream, int lexState) {
		ReInit(stream);
		SwitchTo(lexState);
	}

	/**
	 * Accepts only 0, 1 or 2, the indexes of lexStateNames. Anything else throws TokenMgrError and
	 * leaves curLexState as it was.
	 */
	public void SwitchTo(int lexState) {
		if (lexState >= 3 || lexState < 0) {
			throw new TokenMgrError(
					"Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.",
					TokenMgrError.INVALID_LEXICAL_STATE);
		}
		curLexState = lexState;
	}

	/**
	 * Returns the next token, looping past matched kinds that are not in jjtoToken. Each iteration
	 * marks a token start, skips blanks, runs the current state's matcher, and throws
	 * TokenMgrError when nothing matched. It then backs up the characters read past the match and
	 * either returns a Token or only applies the state change and starts over.
	 */
	public Token getNextToken() {
		Token matchedToken;
		int curPos = 0;
		do {
			try {
				// BeginToken throwing IOException means end of input, and a kind-0 token built by
				// jjFillToken is returned.
				curChar = input_stream.BeginToken();
			} catch (final java.io.IOException e) {
				jjmatchedKind = 0;
				matchedToken = jjFillToken();
				return matchedToken;
			}
			// The shared image builder is emptied for each token; jjFillToken reads it only for
			// empty matches.
			image = jjimage;
			image.setLength(0);
			jjimageLen = 0;
			switch (curLexState) {
				case 0: // '\0'
					try {
						input_stream.backup(0);
						// Blank skipping. The curChar <= ' ' test comes first so the shift 1L <<
						// curChar stays within 0 to 32. Each character whose bit is set in
						// 0x100002600L is dropped by calling BeginToken again, so it is not part
						// of the next token's image.
						for (; curChar <= ' ' && (0x100002600L & 1L << curChar) != 0L; curChar = input_stream
								.BeginToken()) {
							;
						}
					} catch (final java.io.IOException e2) {
						// End of input while skipping: continue restarts the loop at BeginToken,
						// whose IOException path produces the kind-0 token.
						continue;
					}
					// 0x7fffffff marks "no match yet"; the literal matcher or the automaton
					// overwrites it when any kind is accepted.
					jjmatchedKind = 0x7fffffff;
					jjmatchedPos = 0;
					curPos = jjMoveStringLiteralDfa0_0();
					break;

				case 1: // '\001'
					try {
						input_stream.backup(0);
						for (; curChar <= ' ' && (0x100002600L & 1L << curChar) != 0L; curChar = input_stream
								.BeginToken()) {
							;
						}
					} catch (final java.io.IOException e1) {
						continue;
					}
					jjmatchedKind = 0x7fffffff;
					jjmatchedPos = 0;
					curPos = jjMoveStringLiteralDfa0_1();
					break;

				case 2: // '\002'
					try {
						input_stream.backup(0);
						for (; curChar <= ' ' && (0x100002600L & 1L << curChar) != 0L; curChar = input_stream
								.BeginToken()) {
							;
						}
					} catch (final java.io.IOException e) {
						continue;
					}
					// In PICSTATE an empty kind-9 match at position -1 is preset, so this state
					// never raises the no-match error. If curChar starts no path, one character
					// was read (curPos 1), backup(1 - (-1) - 1) = backup(1) returns it, and an
					// empty kind-9 token is built, which by jjnewLexState switches back to state
					// 1.
					jjmatchedKind = 9;
					jjmatchedPos = -1;
					curPos = 0;
					curPos = jjMoveStringLiteralDfa0_2();
					break;
			}
			// Nothing matched. The error position starts at the end of the characters read, and
			// one extra read decides whether the failure happened at end of input.
			if (jjmatchedKind == 0x7fffffff) {
				int error_line = input_stream.getEndLine();
				int error_column = input_stream.getEndColumn();
				String error_after = null;
				boolean EOFSeen = false;
				try {
					input_stream.readChar();
					input_stream.backup(1);
				} catch (final java.io.IOException e1) {
					EOFSeen = true;
					// At end of input the reported position moves past the failing character: to
					// the next line for a line feed or carriage return (10 or 13), otherwise one
					// column to the right.
					error_after = curPos > 1 ? input_stream.GetImage() : "";
					if (curChar == 10 || curChar == 13) {
						error_line++;
						error_column = 0;
					} else {
						error_column++;
					}
				}
				// When input continues, the extra character is pushed back, and error_after
				// carries the characters read only when more than one was consumed.
				if (!EOFSeen) {
					input_stream.backup(1);
					error_after = curPos > 1 ? input_stream.GetImage() : "";
				}
				throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
			}
			// Characters read after the end of the longest match go back to the stream. With
			// curPos 5 and jjmatchedPos 2 (the match covers indexes 0 to 2), backup(2) makes the
			// next token start at index 3.
			if (jjmatchedPos + 1 < curPos) {
				input_stream.backup(curPos - jjmatchedPos - 1);
			}
			// jjtoToken holds one bit per kind, in word kind >> 6 at bit kind & 63. For kind 8,
			// bit 8 of word 0 (0x7ffffc3e1L) is set and a Token is returned, while kinds 1 to 4
			// and 10 to 13 have clear bits and fall through to the next loop iteration.
			if ((CobolParserTokenManager.jjtoToken[jjmatchedKind >> 6] & 1L << (jjmatchedKind & 63)) != 0L) {
				matchedToken = jjFillToken();
				TokenLexicalActions(matchedToken);
				// The state change is applied after the token is built, so it affects only the
				// next call; -1 means the state stays.
				if (jjnewLexState[jjmatchedKind] != -1) {
					curLexState = jjnewLexState[jjmatchedKind];
				}
				return matchedToken;
			}
			// A matched kind that is not a token is dropped, but its state change still applies
			// before scanning resumes.
			if (jjnewLexState[jjmatchedKind] != -1) {
				curLexState = jjnewLexState[jjmatchedKind];
			}
		} while (true);
	}

	/**
	 * Hook for per-kind actions on returned tokens. No kind has one, so the token passes through
	 * unchanged.
	 */
	void TokenLexicalActions(final Token matchedToken) {
		switch (jjmatchedKind) {
			default:
				break;
		}
	}

	/**
	 * Adds state to the next-pass list at most once per round: jjrounds[state] remembers the last
	 * round that added it.
	 */
	private void jjCheckNAdd(final int state) {
		if (jjrounds[state] != jjround) {
			jjstateSet[jjnewStateCnt++] = state;
			jjrounds[state] = jjround;
		}
	}

	/**
	 * Appends jjnextStates[start] through jjnextStates[end] inclusive, with no duplicate check;
	 * for example (86, 87) appends 38 and 41.
	 */
	private void jjAddStates(int start, final int end) {
		do {
			jjstateSet[jjnewStateCnt++] = CobolParserTokenManager.jjnextStates[start];
		} while (start++ != end);
	}

	private void jjCheckNAddTwoStates(final int state1, final int state2) {
		jjCheckNAdd(state1);
		jjCheckNAdd(state2);
	}

	/**
	 * Covers the same inclusive range as jjAddStates but goes through jjCheckNAdd, so states
	 * already added this round are skipped; (28, 30) adds 75, 72 and 76.
	 */
	private void jjCheckNAddStates(int start, final int end) {
		do {
			jjCheckNAdd(CobolParserTokenManager.jjnextStates[start]);
		} while (start++ != end);
	}

	public PrintStream debugStream = System.out;

	/**
	 * Bitmap indexed by the low byte of characters above 127, in four 64-bit words: words 0 and 1
	 * (bytes 0 to 127) are empty, and words 2 and 3 (bytes 128 to 255) are full.
	 */
	static final long[] jjbitVec0 = { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };

	/**
	 * Fixed text per kind, which jjFillToken uses instead of the stream's image when the entry is
	 * non-null.
	 */
	public static final String jjstrLiteralImages[] = { "", null, null, null, null, null, null, null, ";", null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null };
	/**
	 * Names of lexical states 0, 1 and 2, in the numbering that curLexState and SwitchTo use.
	 */
	public static final String lexStateNames[] = { "DEFAULT", "NEXTSTATES", "PICSTATE" };
	/**
	 * State to enter after each kind, with -1 meaning no change: kinds 5, 6 and 9 go to state 1,
	 * kind 14 to state 0, and kind 33 to state 2.
	 */
	public static final int jjnewLexState[] = { -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1, -1, -1, -1, 0, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1 };

	static final long jjtoSkip[] = { 0x1eL };

	/**
	 * Bit set of the kinds that getNextToken returns, read as described at its use.
	 */
	static final long jjtoToken[] = { 0x7ffffc3e1L };

	/**
	 * Successor lists shared by all three automata. Each jjAddStates or jjCheckNAddStates call
	 * names an inclusive index range; for example 0 to 3 gives states 4, 5, 25 and 26 of lexical
	 * state 0.
	 */
	static final int[] jjnextStates = { 4, 5, 25, 26, 2, 3, 23, 24, 7, 8, 12, 13, 14, 8, 12, 13, 8, 12, 26, 27, 31, 32,
			33, 27, 31, 32, 27, 31, 75, 72, 76, 401, 69, 402, 1, 28, 26, 6, 17, 3, 26, 6, 17, 5, 6, 17, 6, 7, 8, 10, 17,
			6, 8, 9, 10, 17, 10, 23, 25, 12, 13, 20, 6, 10, 14, 15, 17, 6, 10, 15, 16, 17, 18, 19, 6, 17, 18, 6, 17, 21,
			22, 13, 20, 21, 13, 20, 38, 41, 53, 56, 227, 247, 230, 244, 229, 230, 244, 231, 232, 234, 235, 232, 233,
			234, 235, 236, 237, 241, 234, 235, 238, 239, 234, 235, 239, 240, 242, 243, 237, 241, 242, 237, 241, 245,
			246, 230, 244, 245, 230, 244, 267, 290, 270, 287, 269, 270, 287, 271, 272, 274, 272, 273, 274, 274, 284,
			286, 276, 277, 281, 274, 278, 279, 274, 279, 280, 282, 283, 277, 281, 282, 277, 281, 288, 289, 270, 287,
			288, 270, 287, 312, 313, 317, 318, 319, 313, 317, 318, 313, 317, 370, 373, 377, 386, 423, 426, 415, 421,
			427, 433, 365, 368, 375, 392, 396, 399, 333, 338, 346, 353, 326, 330, 265, 297, 302, 309, 252, 256, 139,
			144, 149, 154, 159, 171, 184, 197, 210, 223, 129, 132, 135, 116, 124, 102, 106, 94, 97, 84, 87, 78, 79, 81,
			82, 85, 86, 88, 89, 4, 5, 8, 9, 10, 11, 13, 15, 16, 17, 1, 19, 20, 22, 24, 2, 3, 26, 27, 28, 9, 10, 13, 15,
			16, 2, 3, 9, 10, 1, 19, 20, 22, 24, 25, 5, 8, 9, 10, 13, 15, 16, 17, 1, 19, 20, 22, 24, 4, 5, 8, 1, 19, 20,
			22, 24, 8, 9, 10, 13, 15, 16, 9, 10, 13, 15, 16, 8, 9, 10, 11, 13, 15, 16, 17, 8, 9, 10, 13, 15, 16, 17, 5,
			8, 1, 19, 20, 22, 24 };
	/**
	 * Character source, set by the constructors and replaced by ReInit.
	 */
	protected SimpleCharStream input_stream;

	/**
	 * Last round in which each automaton state was added, sized for the 434 states of the largest
	 * automaton.
	 */
	private final int[] jjrounds = new int[434];
	/**
	 * Two halves of 434 slots each. One half holds this pass's live states while successors are
	 * written to the other, and the halves swap after each character.
	 */
	private final int[] jjstateSet = new int[868];
	/**
	 * jjimage is the builder reused for every token. image points to it and is what jjFillToken
	 * reads for empty matches.
	 */
	private final StringBuilder jjimage = new StringBuilder();
	private StringBuilder image = jjimage;
	private int jjimageLen;
	private int lengthOfMatch;
	/**
	 * Character being fed to the matchers. Each read method stores into it before the automata
	 * examine it.
	 */
	protected char curChar;

	/**
	 * Current lexical state, 0 to 2. It is changed by SwitchTo, by ReInit, and by jjnewLexState
	 * after a match.
	 */
	int curLexState = 0;
	int defaultLexState = 0;
	/**
	 * Next free index in jjstateSet during a pass. After each swap it is set to the start of the
	 * half just consumed, where the next successors go.
	 */
	int jjnewStateCnt;
	/**
	 * Pass counter compared with jjrounds; ReInitRounds restarts it before it overflows.
	 */
	int jjround;
	/**
	 * Index of the last character of the longest match so far, or -1 for an empty match.
	 */
	int jjmatchedPos;
	/**
	 * Kind of the longest match so far, or 0x7fffffff when there is none.
	 */
	int jjmatchedKind;

}

/*
 * Splits the characters of a SimpleCharStream into Token objects, one per getNextToken call, and
 * moves among three lexical states by the table jjnewLexState: state 0 until a kind 5 or 6 match,
 * state 1 until kind 14 returns to 0 or kind 33 enters state 2, and state 2 for one kind-9 token
 * before going back to 1. For each token getNextToken skips codes 9, 10, 13 and 32, then runs the
 * current state's literal switch, which either stops on a fixed literal or hands over to a
 * set-stepping automaton (jjMoveNfa_0, _1 or _2). The automata record the longest match in
 * jjmatchedKind and jjmatchedPos, preferring the lowest kind at equal length. getNextToken then
 * backs the stream up to that length, and jjFillToken builds the token. All steps share instance
 * fields (curChar, jjstateSet, jjrounds, jjround, jjnewStateCnt), so one instance serves one
 * stream and one call at a time.
 */
package com.ibm.vse.langparser.cobolparser2;

import java.io.IOException;
import java.io.PrintStream;

public class CobolParserTokenManager implements CobolParserConstants
{
  public PrintStream debugStream = System.out;
  public void setDebugStream(PrintStream ds) { debugStream = ds; }

  /**
   * Membership table for characters at or above code 128, indexed by (curChar & 0xff) >> 6 and
   * tested at bit curChar & 077. Entries 0 and 1 are empty and entries 2 and 3 are full, so only
   * characters whose low byte is 128 to 255 pass. For example code 233 gives index 3 and passes,
   * while code 321 (low byte 65) gives index 1 and fails.
   */
  static final long[] jjbitVec0 = {0L, 0L, -1L, -1L};
  /**
   * Flat list of follow-state numbers; jjAddStates and jjCheckNAddStates take an inclusive index
   * range into it. For example jjCheckNAddStates(0, 3) queues entries 0 to 3, states 4, 5, 25 and
   * 26, and jjCheckNAddStates(28, 30) queues 75, 72 and 76. Ranges for all three automata share
   * this one array, so an edit to any entry changes every range that covers it.
   */
  static final int[] jjnextStates = {4, 5, 25, 26, 2, 3, 23, 24, 7, 8, 12, 13, 14, 8, 12, 13, 8, 12, 26, 27, 31, 32,
          33, 27, 31, 32, 27, 31, 75, 72, 76, 391, 69, 392, 1, 28, 26, 6, 17, 3, 26, 6, 17, 5, 6, 17, 6, 7, 8, 10, 17,
          6, 8, 9, 10, 17, 10, 23, 25, 12, 13, 20, 6, 10, 14, 15, 17, 6, 10, 15, 16, 17, 18, 19, 6, 17, 18, 6, 17, 21,
          22, 13, 20, 21, 13, 20, 38, 41, 53, 56, 227, 237, 230, 234, 229, 230, 234, 230, 231, 232, 234, 230, 232,
          233, 234, 235, 236, 230, 234, 235, 230, 234, 257, 280, 260, 277, 259, 260, 277, 261, 262, 264, 262, 263,
          264, 264, 274, 276, 266, 267, 271, 264, 268, 269, 264, 269, 270, 272, 273, 267, 271, 272, 267, 271, 278,
          279, 260, 277, 278, 260, 277, 302, 303, 307, 308, 309, 303, 307, 308, 303, 307, 360, 363, 367, 376, 413,
          416, 405, 411, 417, 423, 355, 358, 365, 382, 386, 389, 323, 328, 336, 343, 316, 320, 255, 287, 292, 299,
          242, 246, 139, 144, 149, 154, 159, 171, 184, 197, 210, 223, 129, 132, 135, 116, 124, 102, 106, 94, 97, 84,
          87, 78, 79, 81, 82, 85, 86, 88, 89, 4, 5, 8, 9, 10, 11, 13, 15, 16, 17, 1, 19, 20, 22, 24, 2, 3, 26, 27, 28,
          9, 10, 13, 15, 16, 2, 3, 9, 10, 1, 19, 20, 22, 24, 25, 5, 8, 9, 10, 13, 15, 16, 17, 1, 19, 20, 22, 24, 4, 5,
          8, 1, 19, 20, 22, 24, 8, 9, 10, 13, 15, 16, 9, 10, 13, 15, 16, 8, 9, 10, 11, 13, 15, 16, 17, 8, 9, 10, 13,
          15, 16, 17, 5, 8, 1, 19, 20, 22, 24};
  /**
   * Fixed token images by kind, read by jjFillToken before it falls back to the stream text. Entry
   * 0 is the empty string, entry 8 is ";" (the single literal of lexical state 0, matched on code
   * 59), and every other entry is null, so those kinds take their image from
   * input_stream.GetImage().
   */
  public static final String[] jjstrLiteralImages = {"", null, null, null, null, null, null, null, ";", null, null,
          null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
          null, null, null, null, null, null, null, null, null, null, null, null, null};
  /**
   * Names for lexical states 0, 1 and 2 in index order; SwitchTo accepts exactly these three
   * indexes.
   */
  public static final String[] lexStateNames = {"DEFAULT", "NEXTSTATES", "PICSTATE"};
  /**
   * Lexical state to enter after a match of each kind, or -1 to stay. Kinds 5, 6 and 9 switch to
   * state 1, kind 14 switches to state 0 and kind 33 to state 2. State 2 hands back to state 1
   * after every match, because 9 is the only kind its automaton accepts.
   */
  public static final int[] jjnewLexState = {-1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1, -1, -1, -1, 0, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Bit set over kinds, indexed by kind >> 6 and bit kind & 077, marking kinds that getNextToken
   * returns. The value is 2^35 - 1 minus 15390 (0x3C1E), so bits 0, 5 to 9 and 14 to 34 are set,
   * and bits 1 to 4 and 10 to 13 are clear.
   */
  static final long[] jjtoToken = {34359722977L};
  /**
   * Marks kinds 1 to 4 (30 is bits 1 to 4). getNextToken decides on jjtoToken alone and discards
   * any matched kind whose bit is clear there, which also covers kinds 10 to 13.
   */
  static final long[] jjtoSkip = {30L};
  /**
   * Character source: getNextToken calls BeginToken at each token start, the matchers call
   * readChar for each further character, and backup returns characters read past the end of the
   * chosen match.
   */
  protected SimpleCharStream input_stream;
  /**
   * Per-state stamp of the round in which each state was last queued. The 424 entries cover the
   * largest automaton, lexical state 1's states 0 to 423. jjCheckNAdd compares a stamp with
   * jjround to skip a state already queued for the next character.
   */
  private final int[] jjrounds = new int[424];
  /**
   * Two halves of 424 slots. The states being stepped on the current character sit in one half
   * while their successors are appended to the other, and the halves swap after each character.
   */
  private final int[] jjstateSet = new int[848];
  /**
   * Buffer for the token image; getNextToken clears it at each token start, and jjFillToken reads
   * it only when jjmatchedPos is negative, that is, for the empty kind-9 match of lexical state 2.
   */
  private final StringBuffer jjimage = new StringBuffer();
  private StringBuffer image = jjimage;
  private int jjimageLen;
  private int lengthOfMatch;
  /**
   * Last character read. Every automaton step tests it, the literal switches dispatch on it, and
   * TokenMgrError reports it when nothing matches.
   */
  protected char curChar;

/**
 * No partial literal of lexical state 0 corresponds to an automaton state, so this returns -1 for
 * every pos and active0.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      default :
         return -1;
   }
}
/**
 * Continues in the state-0 automaton at position pos + 1, from the state jjStopStringLiteralDfa_0
 * gives. That state is -1, so the automaton starts with no live state and records no kind.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Records a literal match of kind ending at pos and returns pos + 1, the number of characters
 * read. getNextToken compares this count with jjmatchedPos to decide how far to back up. No
 * further character is read, so the automaton cannot extend a literal matched here.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Code 59 is the only literal of lexical state 0 and is returned at once as kind 8, one character
 * long. Every other first character goes to the automaton from its start state 1 at position 0.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      case 59:
         return jjStopAtPos(0, 8);
      default :
         return jjMoveNfa_0(1, 0);
   }
}
/**
 * Steps the state-0 automaton from startState, one character per loop turn, and returns the number
 * of characters read. Each turn tests the live states against curChar, queues successors, and
 * records in jjmatchedKind and jjmatchedPos the smallest accepting kind found at this position. It
 * stops when no successor remains or readChar throws. Later positions overwrite earlier ones, so
 * the result is the longest match, and among kinds accepting at the same length the lowest number
 * wins.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet is split at 35, the number of states here. The start state goes in slot 0 of the
   // lower half, successors are written from slot 35, and i counts down through the half being
   // stepped.
   int startsAt = 0;
   jjnewStateCnt = 35;
   int i = 1;
   jjstateSet[0] = startState;
   // kind holds the lowest accepting kind seen at the current position; 0x7fffffff means none yet,
   // and each accepting state replaces it only with a smaller number.
   int kind = 0x7fffffff;
   for (;;)
   {
      // Advancing jjround makes every earlier stamp in jjrounds stale, so any state may be queued
      // again this turn. When the counter reaches 0x7fffffff, ReInitRounds restarts both the
      // counter and the stamps, so an old stamp can never equal a new round.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Codes below 64 are tested with l = 1L << curChar, so bit n of a mask stands for code n.
      // For example 0x3ff000000000000L has bits 48 to 57 set, the digit codes, and
      // 0x3fe000000000000L has bits 49 to 57, the digits without 48.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // Automaton state 0 accepts kind 7 on each digit code and loops on itself, so a run
               // of digit codes with nothing after it ends as kind 7.
               case 0:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 7)
                     kind = 7;
                  jjCheckNAdd(0);
                  break;
               // Start state. A digit accepts kind 7 at once, and in parallel it begins the paths
               // toward kinds 5 and 6, which need a number followed by code 32. A first digit of
               // 49 to 57 goes straight to the number loop (states 4, 5, 25, 26), while 48 first
               // enters the leading-zero loops (2, 3, 23, 24). Both if statements run, so one
               // character can seed several paths.
               case 1:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 7)
                        kind = 7;
                     jjCheckNAdd(0);
                  }
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 48)
                     jjCheckNAddStates(4, 7);
                  break;
               // States 2 and 23 absorb leading 48s, and states 3 and 24 need a digit from 49 to
               // 57 after them. A number made only of 48s therefore never reaches state 5 or 26
               // and can only end as kind 7.
               case 2:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(2, 3);
                  break;
               case 3:
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               // After the number, code 32s loop here, and each one also queues state 22, the
               // first letter of the fixed word on the kind-5 path.
               case 5:
                  if (curChar == 32)
                     jjCheckNAddTwoStates(5, 22);
                  break;
               // Code 32 after the fixed word. jjCheckNAddStates(8, 10) queues states 7, 8 and 12,
               // so further 32s loop and the following name may start with a letter (state 8) or a
               // digit (state 12).
               case 7:
                  if (curChar == 32)
                     jjCheckNAddStates(8, 10);
                  break;
               // States 9 to 11 extend a kind-5 name. Letters or digits stay in state 9, and code
               // 45 here, or code 92 in the branch for codes 64 to 127, moves to states 10 and 11.
               // Another letter or digit must follow before kind 5 is accepted again, so
               // separators at the end of a name fall outside the accepted length.
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAddTwoStates(9, 10);
                  break;
               case 10:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 11:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAddTwoStates(10, 11);
                  break;
               // A name that starts with digits stays in states 12 to 14 until a letter arrives
               // (state 8 in the 64-to-127 branch); digits and separators alone never accept kind
               // 5.
               case 12:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               case 13:
                  if (curChar == 45)
                     jjCheckNAddStates(15, 17);
                  break;
               case 14:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(14, 8);
                  break;
               // States 23 to 33 give kind 6 the same number, code 32 and name shape, but state 26
               // goes straight from the 32s to the name (jjCheckNAddStates(18, 20) queues 26, 27
               // and 31), with no fixed word between. So when the name is the fixed word itself
               // and nothing follows it, only kind 6 accepts, because kind 5 still needs 32s and a
               // name after the word.
               case 23:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(23, 24);
                  break;
               case 24:
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(25, 26);
                  break;
               case 25:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(25, 26);
                  break;
               case 26:
                  if (curChar == 32)
                     jjCheckNAddStates(18, 20);
                  break;
               case 28:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(28, 29);
                  break;
               case 29:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(29, 30);
                  break;
               case 30:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(29, 30);
                  break;
               case 31:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(21, 24);
                  break;
               case 32:
                  if (curChar == 45)
                     jjCheckNAddStates(25, 27);
                  break;
               case 33:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(33, 27);
                  break;
               case 34:
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // Last letter of the fixed word on the kind-5 path; it queues state 7, which
               // requires code 32 before the name.
               case 6:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // States 8 and 9 share the letter test: state 8 is entered at the name's first
               // character and state 9 on later ones. Both accept kind 5 and queue 9 and 10, so
               // more letters, digits or a separator may follow.
               case 8:
               case 9:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAddTwoStates(9, 10);
                  break;
               case 10:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 11:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAddTwoStates(10, 11);
                  break;
               case 13:
                  if (curChar == 92)
                     jjAddStates(15, 17);
                  break;
               // States 22 down to 15 and then 6 each accept one letter in either case and append
               // the next state, so the fixed word is matched letter by letter. A mismatch simply
               // drops the path, leaving kind 6 or 7 as the possible results.
               case 15:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 16:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 15;
                  break;
               case 17:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 18:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 19:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 20:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 21:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 22:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 21;
                  break;
               case 27:
               case 28:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(28, 29);
                  break;
               case 29:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(29, 30);
                  break;
               case 30:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(29, 30);
                  break;
               case 32:
                  if (curChar == 92)
                     jjAddStates(25, 27);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // No state of this automaton accepts a character at or above 128, so every live path ends
         // on one.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               default : break;
            }
         } while(i != startsAt);
      }
      // Commits the best kind at this position. curPos is the 0-based offset of curChar from the
      // token start, so jjmatchedPos becomes the index of the last matched character and the match
      // length is jjmatchedPos + 1.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves. i becomes the end of the successors just written, jjnewStateCnt moves to
      // the base of the half just stepped, and startsAt moves to the other base. Example with 35
      // states: on the first turn startsAt is 0 and successors go from 35; if two were added, i is
      // 37, jjnewStateCnt is 0 and startsAt is 35, so the next turn steps slots 36 and 35. If none
      // were added, i equals the new startsAt and matching ends.
      if ((i = jjnewStateCnt) == (startsAt = 35 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input ends matching with what was recorded so far. The returned count includes
      // every character already read, and getNextToken backs up any beyond jjmatchedPos.
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return curPos; }
   }
}
/**
 * Maps a literal attempt that stopped after pos + 1 characters to the automaton state that has
 * consumed the same characters, so the automaton can go on as if it had run from the start. Only
 * kinds 16 and 17 (bits of 0x30000) and kind 30 (0x40000000) have such states. For kind 30 the
 * states are 316 after one letter down to 301 after eight. A candidate set with neither gives -1,
 * and the automaton then has no live state.
 */
private final int jjStopStringLiteralDfa_1(int pos, long active0)
{
   switch (pos)
   {
      case 0:
         if ((active0 & 0x30000L) != 0L)
            return 67;
         if ((active0 & 0x40000000L) != 0L)
            return 316;
         return -1;
      case 1:
         if ((active0 & 0x40000000L) != 0L)
            return 315;
         return -1;
      case 2:
         if ((active0 & 0x40000000L) != 0L)
            return 314;
         return -1;
      case 3:
         if ((active0 & 0x40000000L) != 0L)
            return 313;
         return -1;
      case 4:
         if ((active0 & 0x40000000L) != 0L)
            return 312;
         return -1;
      case 5:
         if ((active0 & 0x40000000L) != 0L)
            return 311;
         return -1;
      case 6:
         if ((active0 & 0x40000000L) != 0L)
            return 310;
         return -1;
      case 7:
         if ((active0 & 0x40000000L) != 0L)
            return 301;
         return -1;
      default :
         return -1;
   }
}
/**
 * Continues in the state-1 automaton after a literal attempt stops. The automaton begins at the
 * state that matches the pos + 1 characters already consumed, and it tests curChar, the character
 * that broke the literal, as position pos + 1.
 */
private final int jjStartNfa_1(int pos, long active0)
{
   return jjMoveNfa_1(jjStopStringLiteralDfa_1(pos, active0), pos + 1);
}
/**
 * First character of a literal in lexical state 1. Codes 79/111, 82/114 and 84/116 select the
 * kinds whose literal starts with that letter, as a bit set with bit k for kind k; 0x30000 keeps
 * kinds 16 and 17 both alive. Any other character goes to the automaton from start state 36 at
 * position 0.
 */
private int jjMoveStringLiteralDfa0_1()
{
   switch(curChar)
   {
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_1(0x20000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa1_1(0x40000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa1_1(0x30000L);
      default :
         return jjMoveNfa_1(36, 0);
   }
}
/**
 * Reads the second character and narrows the candidates. Kind 16's literal is two characters long,
 * so 79/111 accepts it at position 1 if it is still a candidate. If the character fits no literal,
 * jjStartNfa_1(0, active0) resumes the automaton at position 1 from the state for the first
 * character. At end of input it returns 1 and records no kind here.
 */
private int jjMoveStringLiteralDfa1_1(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa2_1(active0, 0x20000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_1(active0, 0x40000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_1(active0, 0x20000L);
      case 79:
      case 111:
         if ((active0 & 0x10000L) != 0L)
            return jjStopAtPos(1, 16);
         break;
      default :
         break;
   }
   return jjStartNfa_1(0, active0);
}
/**
 * Each later step intersects the surviving candidates (old0) with those the new character allows
 * (active0). An empty result means the character broke every literal, so the automaton resumes one
 * position earlier with old0. Trace for kind 17: code 84 gives 0x30000, 73 passes 0x20000 and the
 * intersection is 0x20000; 77 keeps it, 69 keeps it through 0x40020000 & 0x20000, and 83 at
 * position 4 calls jjStopAtPos(4, 17) for a five-character token.
 */
private int jjMoveStringLiteralDfa2_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa3_1(active0, 0x20000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa3_1(active0, 0x40000000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa3_1(active0, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_1(1, active0);
}
/**
 * Fourth character: 69/101 passes 0x40020000, so kind 17 or kind 30, whichever is still alive,
 * survives, while 85/117 continues only kind 29. On no match the automaton resumes from position
 * 2.
 */
private int jjMoveStringLiteralDfa3_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(1, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(2, active0);
      return 3;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa4_1(active0, 0x40020000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa4_1(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_1(2, active0);
}
/**
 * Fifth character: 83/115 completes kind 17's literal through jjStopAtPos(4, 17), while 70/102 and
 * 82/114 carry kinds 30 and 29 on.
 */
private int jjMoveStringLiteralDfa4_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(2, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(3, active0);
      return 4;
   }
   switch(curChar)
   {
      case 70:
      case 102:
         return jjMoveStringLiteralDfa5_1(active0, 0x40000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa5_1(active0, 0x20000000L);
      case 83:
      case 115:
         if ((active0 & 0x20000L) != 0L)
            return jjStopAtPos(4, 17);
         break;
      default :
         break;
   }
   return jjStartNfa_1(3, active0);
}
/**
 * Sixth character: 83/115 completes kind 29 at position 5, six characters long, and 73/105 carries
 * kind 30 on.
 */
private int jjMoveStringLiteralDfa5_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(3, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(4, active0);
      return 5;
   }
   switch(curChar)
   {
      case 73:
      case 105:
         return jjMoveStringLiteralDfa6_1(active0, 0x40000000L);
      case 83:
      case 115:
         if ((active0 & 0x20000000L) != 0L)
            return jjStopAtPos(5, 29);
         break;
      default :
         break;
   }
   return jjStartNfa_1(4, active0);
}
/**
 * The seventh and later characters exist only for kind 30. Each step still falls back on a
 * mismatch, to the automaton state jjStopStringLiteralDfa_1 lists for that many consumed
 * characters.
 */
private int jjMoveStringLiteralDfa6_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(4, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(5, active0);
      return 6;
   }
   switch(curChar)
   {
      case 78:
      case 110:
         return jjMoveStringLiteralDfa7_1(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_1(5, active0);
}
private int jjMoveStringLiteralDfa7_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(5, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa8_1(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_1(6, active0);
}
/**
 * Ninth character of kind 30's literal. Instead of stopping here, jjStartNfaWithStates_1 records
 * kind 30 at position 8 and continues in automaton state 302. There a following code 32 can lead
 * to the longer kind-20 match; if that path dies, kind 30 with length 9 stands.
 */
private int jjMoveStringLiteralDfa8_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(6, old0);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_1(7, active0);
      return 8;
   }
   switch(curChar)
   {
      case 83:
      case 115:
         if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_1(8, 30, 302);
         break;
      default :
         break;
   }
   return jjStartNfa_1(7, active0);
}
/**
 * Records a completed literal as the match so far, then reads one more character and runs the
 * automaton from state at position pos + 1. An automaton path can therefore replace the literal
 * only with a longer match. At end of input the literal stands, and pos + 1 characters are
 * reported read.
 */
private int jjStartNfaWithStates_1(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(IOException e) { return pos + 1; }
   return jjMoveNfa_1(state, pos + 1);
}
/**
 * Same stepping scheme as jjMoveNfa_0 over 424 states. Start state 36, which
 * jjMoveStringLiteralDfa0_1 passes, dispatches the first character to numbers, quoted strings and
 * chains of case-insensitive letter states. The literal fallback can instead enter mid-chain, or
 * at 302 after kind 30. The kinds accepted here are 14, 15, 18 to 28 and 31 to 34.
 */
private int jjMoveNfa_1(int startState, int curPos)
{
   // Same double-buffering as jjMoveNfa_0, split at 424, which is both the number of states here
   // and the length of jjrounds.
   int startsAt = 0;
   jjnewStateCnt = 424;
   int i = 1;
   jjstateSet[0] = startState;
   int kind = 0x7fffffff;
   for (;;)
   {
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      if (curChar < 64)
      {
         long l = 1L << curChar;
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // States 1, 3 and 5 loop on code 32 after successive words reached through the
               // letter states 0, 2 and 4. Each one also queues states 6 and 17, where a kind-18
               // name may start, so the words after the first may be left out.
               case 1:
                  if (curChar == 32)
                     jjCheckNAddStates(34, 38);
                  break;
               case 3:
                  if (curChar == 32)
                     jjCheckNAddStates(39, 42);
                  break;
               case 5:
                  if (curChar == 32)
                     jjCheckNAddStates(43, 45);
                  break;
               // States 6 to 22 accept kind 18 for a name of letters, digits and separators 45 or
               // 92. After the name, code 32s in state 10 may lead through one of two short
               // connector words (23 then 11, or 25 then 24). More 32s in state 12 then lead to a
               // second name in states 13 to 16 and 20 to 22.
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(46, 50);
                  break;
               case 8:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(51, 55);
                  break;
               case 10:
                  if (curChar == 32)
                     jjCheckNAddStates(56, 58);
                  break;
               case 12:
                  if (curChar == 32)
                     jjCheckNAddStates(59, 61);
                  break;
               case 14:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(62, 66);
                  break;
               case 15:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(15, 16);
                  break;
               case 16:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(67, 71);
                  break;
               case 17:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(72, 75);
                  break;
               case 18:
                  if (curChar == 45)
                     jjCheckNAddStates(76, 78);
                  break;
               case 19:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(19, 6);
                  break;
               case 20:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(79, 82);
                  break;
               case 21:
                  if (curChar == 45)
                     jjCheckNAddStates(83, 85);
                  break;
               case 22:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(22, 13);
                  break;
               // Start state, codes below 64. A digit accepts kind 34 and queues 75, 72 and 76.
               // Code 43 or 45 queues the signed-number states 72 and 74. Code 46 alone accepts
               // kind 14, whose jjnewLexState entry returns to lexical state 0, and it queues 73
               // for a fraction. Codes 34 and 39 open quoted strings.
               case 36:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 34)
                        kind = 34;
                     jjCheckNAddStates(28, 30);
                  }
                  else if ((0x280000000000L & l) != 0L)
                     jjCheckNAddTwoStates(72, 74);
                  else if (curChar == 46)
                  {
                     if (kind > 14)
                        kind = 14;
                     jjCheckNAdd(73);
                  }
                  else if (curChar == 34)
                     jjCheckNAddTwoStates(81, 82);
                  else if (curChar == 39)
                     jjCheckNAddTwoStates(78, 79);
                  // A second, independent test on the same character: 49 to 57 also starts kind 31
                  // (state 70), and 48 starts kind 32 (states 391, 69 and 392). Both kinds are
                  // below 34, so an unsigned run of digits ends as kind 31 or 32, never 34.
                  // Example: digits 49 and 50 give kind 31 at length 2; adding 46 and 53 leaves
                  // only state 73 alive, and the match becomes kind 34 at length 4.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 31)
                        kind = 31;
                     jjCheckNAdd(70);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 32)
                        kind = 32;
                     jjCheckNAddStates(31, 33);
                  }
                  break;
               // States 38 and 40 accept kind 21 on code 32 after a fixed word and keep accepting
               // on further 32s, so the trailing spaces become part of the token. State 38 also
               // queues 41, the start of a short second word that must itself be followed by 32
               // (state 40).
               case 38:
                  if (curChar != 32)
                     break;
                  if (kind > 21)
                     kind = 21;
                  jjAddStates(86, 87);
                  break;
               case 40:
                  if (curChar != 32)
                     break;
                  if (kind > 21)
                     kind = 21;
                  jjstateSet[jjnewStateCnt++] = 40;
                  break;
               // States 53 and 55 follow the same pattern for kind 25: a word and 32s, then
               // optionally a second word through 56 and 54 and more 32s.
               case 53:
                  if (curChar != 32)
                     break;
                  if (kind > 25)
                     kind = 25;
                  jjAddStates(88, 89);
                  break;
               case 55:
                  if (curChar != 32)
                     break;
                  if (kind > 25)
                     kind = 25;
                  jjstateSet[jjnewStateCnt++] = 55;
                  break;
               // States 69 and 70 form kind 31: a digit from 49 to 57 followed by any digits.
               // State 391 also reaches 69 after leading 48s, so leading zeros fold into kind 31
               // once a nonzero digit appears.
               case 69:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 31)
                     kind = 31;
                  jjCheckNAdd(70);
                  break;
               case 70:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 31)
                     kind = 31;
                  jjCheckNAdd(70);
                  break;
               // States 71 to 76 build kind-34 numbers: an optional sign (43 or 45), then digits,
               // with an optional 46 and fraction through 72 and 73. State 76 loops on digits
               // without a point, 75 on digits before one, and 73 on digits after it.
               case 71:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAddTwoStates(72, 74);
                  break;
               case 72:
                  if (curChar == 46)
                     jjCheckNAdd(73);
                  break;
               case 73:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(73);
                  break;
               case 74:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(28, 30);
                  break;
               case 75:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(75, 72);
                  break;
               case 76:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(76);
                  break;
               case 77:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(78, 79);
                  break;
               // State 78 is inside a string opened by code 39. Below 64 it takes any code but 39
               // (the mask clears bit 39), from 64 to 127 it takes every code, and at 128 and
               // above it takes what jjbitVec0 allows. State 79 closes on 39, accepts kind 34 and
               // queues 77, which re-enters the string on another 39, so a doubled 39 continues
               // the same literal.
               case 78:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(78, 79);
                  break;
               case 79:
                  if (curChar != 39)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 80:
                  if (curChar == 34)
                     jjCheckNAddTwoStates(81, 82);
                  break;
               // States 80 to 82 do the same for strings delimited by code 34; the mask for state
               // 81 clears bit 34 instead of 39.
               case 81:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(81, 82);
                  break;
               case 82:
                  if (curChar != 34)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjstateSet[jjnewStateCnt++] = 80;
                  break;
               // States 84 to 89 accept kind 34 for a delimited run of hex digits, with code 39
               // (84 to 86) or code 34 (87 to 89) as delimiters. The run needs at least one hex
               // digit: codes 48 to 57 below 64, or the mask 0x7e0000007eL above it, which covers
               // 65 to 70 and 97 to 102. The start state queues 84 and 87 on codes 88/120.
               case 84:
                  if (curChar == 39)
                     jjCheckNAdd(85);
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(85, 86);
                  break;
               case 86:
                  if (curChar == 39 && kind > 34)
                     kind = 34;
                  break;
               case 87:
                  if (curChar == 34)
                     jjCheckNAdd(88);
                  break;
               case 88:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(88, 89);
                  break;
               case 89:
                  if (curChar == 34 && kind > 34)
                     kind = 34;
                  break;
               case 113:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 112;
                  break;
               case 121:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               // States 140, 145, 150 and 155 accept kind 22 on code 49, 50, 51 or 52 after a
               // code-45 state, giving numbered variants of the kind-22 words. Separate chains
               // accept the same words without the suffix.
               case 140:
                  if (curChar == 49 && kind > 22)
                     kind = 22;
                  break;
               case 141:
               case 172:
               case 293:
                  if (curChar == 45)
                     jjCheckNAdd(140);
                  break;
               case 145:
                  if (curChar == 50 && kind > 22)
                     kind = 22;
                  break;
               case 146:
               case 185:
                  if (curChar == 45)
                     jjCheckNAdd(145);
                  break;
               case 150:
                  if (curChar == 51 && kind > 22)
                     kind = 22;
                  break;
               case 151:
               case 198:
                  if (curChar == 45)
                     jjCheckNAdd(150);
                  break;
               case 155:
                  if (curChar == 52 && kind > 22)
                     kind = 22;
                  break;
               case 156:
               case 211:
                  if (curChar == 45)
                     jjCheckNAdd(155);
                  break;
               case 224:
                  if (curChar != 46)
                     break;
                  if (kind > 14)
                     kind = 14;
                  jjCheckNAdd(73);
                  break;
               // States 227 to 236 accept kind 15. After a fixed word come code 32s (state 227),
               // an optional second word ending in 229 with more 32s, and then a name of letters,
               // digits and separators 45 or 92 (states 230 to 236).
               case 227:
                  if (curChar == 32)
                     jjCheckNAddStates(90, 93);
                  break;
               case 229:
                  if (curChar == 32)
                     jjCheckNAddStates(94, 96);
                  break;
               case 231:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 15)
                     kind = 15;
                  jjCheckNAddStates(97, 100);
                  break;
               case 232:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(232, 233);
                  break;
               case 233:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 15)
                     kind = 15;
                  jjCheckNAddStates(101, 104);
                  break;
               case 234:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(105, 108);
                  break;
               case 235:
                  if (curChar == 45)
                     jjCheckNAddStates(109, 111);
                  break;
               case 236:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(236, 230);
                  break;
               // States 257 to 280 accept kind 19 with the same shape. After the name, code 32s in
               // state 264 may pass through one of two short connector words (274 then 265, or 276
               // then 275). More 32s in state 266 then lead to a second name in states 267 to 273.
               case 257:
                  if (curChar == 32)
                     jjCheckNAddStates(112, 115);
                  break;
               case 259:
                  if (curChar == 32)
                     jjCheckNAddStates(116, 118);
                  break;
               case 261:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(119, 121);
                  break;
               case 262:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(262, 263);
                  break;
               case 263:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(122, 124);
                  break;
               case 264:
                  if (curChar == 32)
                     jjCheckNAddStates(125, 127);
                  break;
               case 266:
                  if (curChar == 32)
                     jjCheckNAddStates(128, 130);
                  break;
               case 268:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(131, 133);
                  break;
               case 269:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(269, 270);
                  break;
               case 270:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(134, 136);
                  break;
               case 271:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(137, 140);
                  break;
               case 272:
                  if (curChar == 45)
                     jjCheckNAddStates(141, 143);
                  break;
               case 273:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(273, 267);
                  break;
               case 277:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(144, 147);
                  break;
               case 278:
                  if (curChar == 45)
                     jjCheckNAddStates(148, 150);
                  break;
               case 279:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(279, 260);
                  break;
               // States 302 to 309 accept kind 20: code 32s after the ninth letter of kind 30's
               // word, then a name. jjStartNfaWithStates_1 enters at state 302, so that word
               // followed by 32s and a name returns one kind-20 token instead of kind 30.
               case 302:
                  if (curChar == 32)
                     jjCheckNAddStates(151, 153);
                  break;
               case 304:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddTwoStates(304, 305);
                  break;
               case 305:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(305, 306);
                  break;
               case 306:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddTwoStates(305, 306);
                  break;
               case 307:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(154, 157);
                  break;
               case 308:
                  if (curChar == 45)
                     jjCheckNAddStates(158, 160);
                  break;
               case 309:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(309, 303);
                  break;
               case 334:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 333;
                  break;
               case 341:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               // States 360 and 362 accept kind 26 with the word-and-spaces pattern of kind 21,
               // including an optional second word through 363 and 361.
               case 360:
                  if (curChar != 32)
                     break;
                  if (kind > 26)
                     kind = 26;
                  jjAddStates(161, 162);
                  break;
               case 362:
                  if (curChar != 32)
                     break;
                  if (kind > 26)
                     kind = 26;
                  jjstateSet[jjnewStateCnt++] = 362;
                  break;
               case 367:
                  if (curChar == 32)
                     jjAddStates(163, 164);
                  break;
               case 390:
                  if (curChar != 48)
                     break;
                  if (kind > 32)
                     kind = 32;
                  jjCheckNAddStates(31, 33);
                  break;
               // State 391 loops on 48 toward the kind-31 state 69, while 392 loops on 48 and
               // keeps kind 32, so a run made only of 48s stays kind 32.
               case 391:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(391, 69);
                  break;
               case 392:
                  if (curChar != 48)
                     break;
                  if (kind > 32)
                     kind = 32;
                  jjCheckNAdd(392);
                  break;
               case 400:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 399;
                  break;
               // States 413 and 415 accept kind 33, the kind that switches to lexical state 2. The
               // match keeps growing over further 32s and an optional short second word, so the
               // next token starts after those spaces.
               case 413:
                  if (curChar != 32)
                     break;
                  if (kind > 33)
                     kind = 33;
                  jjAddStates(165, 166);
                  break;
               case 415:
                  if (curChar != 32)
                     break;
                  if (kind > 33)
                     kind = 33;
                  jjstateSet[jjnewStateCnt++] = 415;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // From here on, each chain state tests one letter in either case and appends the
               // next state. A mismatch simply drops that path, and no kind is accepted until a
               // chain reaches its final state.
               case 0:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               case 2:
                  if ((0x200000002000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               case 4:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 5;
                  break;
               // States 6 and 7 share the letter test for the kind-18 name and queue jjnextStates
               // 46 to 50 (6, 7, 8, 10, 17), which allow more letters, a separator, code 32 toward
               // a connector word, or digits.
               case 6:
               case 7:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(46, 50);
                  break;
               case 8:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(51, 55);
                  break;
               case 11:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(12);
                  break;
               case 13:
               case 14:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(62, 66);
                  break;
               case 15:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(15, 16);
                  break;
               case 16:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 18)
                     kind = 18;
                  jjCheckNAddStates(67, 71);
                  break;
               case 18:
                  if (curChar == 92)
                     jjCheckNAddStates(76, 78);
                  break;
               case 21:
                  if (curChar == 92)
                     jjAddStates(83, 85);
                  break;
               case 23:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 11;
                  break;
               case 24:
                  if ((0x4000000040L & l) != 0L)
                     jjCheckNAdd(12);
                  break;
               case 25:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               case 26:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 27:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 2;
                  break;
               case 28:
                  if ((0x80000000800L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               case 29:
               case 248:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(0);
                  break;
               case 30:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 32:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 31;
                  break;
               case 33:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 34:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               case 35:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 34;
                  break;
               // Start-state dispatch on a letter. Each mask holds one letter in both cases, so at
               // most one branch applies. It queues the first state of every word that begins with
               // that letter, either directly or as a range of jjnextStates; for instance
               // jjAddStates(171, 176) queues 355, 358, 365, 382, 386 and 389.
               case 36:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(167, 170);
                  else if ((0x8000000080000L & l) != 0L)
                     jjAddStates(171, 176);
                  else if ((0x100000001000L & l) != 0L)
                     jjAddStates(177, 180);
                  else if ((0x4000000040000L & l) != 0L)
                     jjAddStates(181, 182);
                  else if ((0x1000000010L & l) != 0L)
                     jjAddStates(183, 186);
                  else if ((0x20000000200L & l) != 0L)
                     jjAddStates(187, 188);
                  else if ((0x800000008L & l) != 0L)
                     jjAddStates(189, 198);
                  else if ((0x400000004000000L & l) != 0L)
                     jjAddStates(199, 201);
                  else if ((0x10000000100L & l) != 0L)
                     jjAddStates(202, 203);
                  else if ((0x2000000020000L & l) != 0L)
                     jjAddStates(204, 205);
                  else if ((0x400000004000L & l) != 0L)
                     jjAddStates(206, 207);
                  else if ((0x100000001000000L & l) != 0L)
                     jjAddStates(208, 209);
                  else if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  else if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 59;
                  else if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 50;
                  else if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 44;
                  else if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 37:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 39:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 41:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 42:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 37;
                  break;
               case 43:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 44:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 45:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               // State 46 is the shared last letter of two kind-22 words, reached from 47 and from
               // 288. The converging chains use jjCheckNAdd, so the state is queued once even when
               // both are live.
               case 46:
                  if ((0x200000002000000L & l) != 0L && kind > 22)
                     kind = 22;
                  break;
               case 47:
                  if ((0x4000000040000L & l) != 0L)
                     jjCheckNAdd(46);
                  break;
               case 48:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 49:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 52:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 54:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 55;
                  break;
               case 56:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 57:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 52;
                  break;
               case 58:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 59;
                  break;
               // State 61 accepts kind 27 and is the shared final letter reached from 62 and from
               // 324, so two words give the same kind.
               case 61:
                  if ((0x8000000080L & l) != 0L && kind > 27)
                     kind = 27;
                  break;
               case 62:
               case 324:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(61);
                  break;
               case 63:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 65:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               case 66:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 67:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 68:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               // In the 64-to-127 branch the string-body states 78 and 81 queue their follow
               // states without testing curChar, so every code in this range continues a quoted
               // string.
               case 78:
                  jjAddStates(210, 211);
                  break;
               case 81:
                  jjAddStates(212, 213);
                  break;
               case 83:
                  if ((0x100000001000000L & l) != 0L)
                     jjAddStates(208, 209);
                  break;
               // Above 64, the hex states 85 and 88 accept the six letters of each case in
               // 0x7e0000007eL and keep looping with their closing-delimiter states.
               case 85:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(214, 215);
                  break;
               case 88:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(216, 217);
                  break;
               case 90:
                  if ((0x400000004000L & l) != 0L)
                     jjAddStates(206, 207);
                  break;
               // States 91, 95, 103 and 133 end the kind-34 words. Several chains converge on 91
               // and 103 through jjCheckNAdd, so different words share one accepting state.
               case 91:
                  if ((0x8000000080000L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 92:
                  if ((0x100000001000L & l) != 0L)
                     jjCheckNAdd(91);
                  break;
               case 93:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 92;
                  break;
               case 94:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 93;
                  break;
               case 95:
                  if ((0x100000001000L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 96:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 95;
                  break;
               case 97:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 96;
                  break;
               case 98:
                  if ((0x2000000020000L & l) != 0L)
                     jjAddStates(204, 205);
                  break;
               case 99:
               case 108:
               case 126:
               case 329:
               case 383:
                  if ((0x2000000020L & l) != 0L)
                     jjCheckNAdd(91);
                  break;
               case 100:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 99;
                  break;
               case 101:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 100;
                  break;
               case 102:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 101;
                  break;
               case 103:
                  if ((0x2000000020L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 104:
                  if ((0x10000000100000L & l) != 0L)
                     jjCheckNAdd(103);
                  break;
               case 105:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 104;
                  break;
               case 106:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 105;
                  break;
               case 107:
                  if ((0x10000000100L & l) != 0L)
                     jjAddStates(202, 203);
                  break;
               case 109:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 108;
                  break;
               case 110:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 109;
                  break;
               case 111:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 110;
                  break;
               case 112:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 111;
                  break;
               case 114:
                  if ((0x10000000100L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 113;
                  break;
               case 115:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 114;
                  break;
               case 116:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 115;
                  break;
               case 117:
               case 337:
                  if ((0x20000000200000L & l) != 0L)
                     jjCheckNAdd(103);
                  break;
               case 118:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 119:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 120:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 119;
                  break;
               case 122:
                  if ((0x10000000100L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 121;
                  break;
               case 123:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 124:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 125:
                  if ((0x400000004000000L & l) != 0L)
                     jjAddStates(199, 201);
                  break;
               case 127:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 126;
                  break;
               case 128:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 129:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 128;
                  break;
               case 130:
                  if ((0x800000008000L & l) != 0L)
                     jjCheckNAdd(91);
                  break;
               case 131:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 130;
                  break;
               case 132:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 131;
                  break;
               case 133:
                  if ((0x800000008000L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 134:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 133;
                  break;
               case 135:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 134;
                  break;
               case 136:
                  if ((0x800000008L & l) != 0L)
                     jjAddStates(189, 198);
                  break;
               // States 137 to 223 hold the kind-22 words that start from jjAddStates(189, 198):
               // states 139, 144, 149, 154, 159, 171, 184, 197, 210 and 223. The chains ending at
               // 141, 146, 151, 156, 172, 185, 198 and 211 continue into the code-45 suffix
               // states.
               case 137:
                  if ((0x1000000010000L & l) != 0L && kind > 22)
                     kind = 22;
                  break;
               case 138:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 137;
                  break;
               case 139:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 138;
                  break;
               case 142:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 141;
                  break;
               case 143:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 142;
                  break;
               case 144:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 143;
                  break;
               case 147:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 146;
                  break;
               case 148:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 147;
                  break;
               case 149:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 148;
                  break;
               case 152:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 151;
                  break;
               case 153:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 152;
                  break;
               case 154:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 153;
                  break;
               case 157:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 156;
                  break;
               case 158:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 159:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 158;
                  break;
               // State 160 ends a long kind-22 word and is shared with the chain through 394,
               // which starts from 405 in the range queued by jjAddStates(167, 170).
               case 160:
                  if ((0x100000001000L & l) != 0L && kind > 22)
                     kind = 22;
                  break;
               case 161:
               case 394:
                  if ((0x200000002L & l) != 0L)
                     jjCheckNAdd(160);
                  break;
               case 162:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 161;
                  break;
               case 163:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 162;
                  break;
               case 164:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 163;
                  break;
               case 165:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 164;
                  break;
               case 166:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 165;
                  break;
               case 167:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 166;
                  break;
               case 168:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 167;
                  break;
               case 169:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 168;
                  break;
               case 170:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 169;
                  break;
               case 171:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 170;
                  break;
               case 173:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 172;
                  break;
               case 174:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 173;
                  break;
               case 175:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 174;
                  break;
               case 176:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 175;
                  break;
               case 177:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 176;
                  break;
               case 178:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 177;
                  break;
               case 179:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 178;
                  break;
               case 180:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 181:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 180;
                  break;
               case 182:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 181;
                  break;
               case 183:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 182;
                  break;
               case 184:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 183;
                  break;
               case 186:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 187:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 186;
                  break;
               case 188:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 187;
                  break;
               case 189:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 190:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 191:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 192:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 191;
                  break;
               case 193:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 194:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 193;
                  break;
               case 195:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 196:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 195;
                  break;
               case 197:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 196;
                  break;
               case 199:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 200:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 199;
                  break;
               case 201:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 200;
                  break;
               case 202:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 201;
                  break;
               case 203:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 204:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 205:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 206:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 205;
                  break;
               case 207:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 206;
                  break;
               case 208:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 209:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 210:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 212:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 211;
                  break;
               case 213:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 212;
                  break;
               case 214:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 213;
                  break;
               case 215:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 214;
                  break;
               case 216:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 215;
                  break;
               case 217:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 216;
                  break;
               case 218:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 217;
                  break;
               case 219:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 218;
                  break;
               case 220:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 219;
                  break;
               case 221:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 220;
                  break;
               case 222:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 221;
                  break;
               case 223:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 222;
                  break;
               case 225:
                  if ((0x20000000200L & l) != 0L)
                     jjAddStates(187, 188);
                  break;
               case 226:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 227;
                  break;
               case 228:
                  if ((0x200000002000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 230:
               case 231:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 15)
                     kind = 15;
                  jjCheckNAddStates(97, 100);
                  break;
               case 232:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(232, 233);
                  break;
               case 233:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 15)
                     kind = 15;
                  jjCheckNAddStates(101, 104);
                  break;
               case 235:
                  if (curChar == 92)
                     jjCheckNAddStates(109, 111);
                  break;
               case 237:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 228;
                  break;
               case 238:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 226;
                  break;
               case 239:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 238;
                  break;
               case 240:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 239;
                  break;
               case 241:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 240;
                  break;
               case 242:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 241;
                  break;
               case 243:
                  if ((0x100000001000000L & l) != 0L && kind > 22)
                     kind = 22;
                  break;
               case 244:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 243;
                  break;
               case 245:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 244;
                  break;
               case 246:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 245;
                  break;
               case 247:
                  if ((0x1000000010L & l) != 0L)
                     jjAddStates(183, 186);
                  break;
               case 249:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 248;
                  break;
               case 250:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 249;
                  break;
               case 251:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 250;
                  break;
               case 252:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 251;
                  break;
               case 253:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 252;
                  break;
               case 254:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 253;
                  break;
               case 255:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 254;
                  break;
               case 256:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 257;
                  break;
               case 258:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 259;
                  break;
               case 260:
               case 261:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(119, 121);
                  break;
               case 262:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(262, 263);
                  break;
               case 263:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(122, 124);
                  break;
               case 265:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(266);
                  break;
               case 267:
               case 268:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(131, 133);
                  break;
               case 269:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(269, 270);
                  break;
               case 270:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(134, 136);
                  break;
               case 272:
                  if (curChar == 92)
                     jjAddStates(141, 143);
                  break;
               case 274:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 265;
                  break;
               case 275:
                  if ((0x4000000040L & l) != 0L)
                     jjCheckNAdd(266);
                  break;
               case 276:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 275;
                  break;
               case 278:
                  if (curChar == 92)
                     jjAddStates(148, 150);
                  break;
               case 280:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 258;
                  break;
               case 281:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 256;
                  break;
               case 282:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 281;
                  break;
               case 283:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 282;
                  break;
               case 284:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 283;
                  break;
               case 285:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 284;
                  break;
               case 286:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 285;
                  break;
               case 287:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 286;
                  break;
               case 288:
                  if ((0x200000002L & l) != 0L)
                     jjCheckNAdd(46);
                  break;
               case 289:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 288;
                  break;
               case 290:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 289;
                  break;
               case 291:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 290;
                  break;
               case 292:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 291;
                  break;
               case 294:
                  if ((0x200000002000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 293;
                  break;
               case 295:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 294;
                  break;
               case 296:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 297:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 298:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 299:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               case 300:
                  if ((0x4000000040000L & l) != 0L)
                     jjAddStates(181, 182);
                  break;
               case 301:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 302;
                  break;
               case 303:
               case 304:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddTwoStates(304, 305);
                  break;
               case 305:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(305, 306);
                  break;
               case 306:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddTwoStates(305, 306);
                  break;
               case 308:
                  if (curChar == 92)
                     jjAddStates(158, 160);
                  break;
               case 310:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 301;
                  break;
               case 311:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 310;
                  break;
               case 312:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 311;
                  break;
               case 313:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 312;
                  break;
               case 314:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 313;
                  break;
               case 315:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               // States 316 down to 310 and then 301 are the automaton's copy of kind 30's word,
               // one state per consumed letter, matching what jjStopStringLiteralDfa_1 returns.
               // State 316 also branches on another letter through 319 toward the kind-24 state
               // 317.
               case 316:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 319;
                  else if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               // State 317 accepts kind 24 as the shared last letter of two words, reached through
               // 318 and 322.
               case 317:
                  if ((0x10000000100000L & l) != 0L && kind > 24)
                     kind = 24;
                  break;
               case 318:
                  if ((0x10000000100L & l) != 0L)
                     jjCheckNAdd(317);
                  break;
               case 319:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 318;
                  break;
               case 320:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 319;
                  break;
               case 321:
                  if ((0x100000001000L & l) != 0L)
                     jjAddStates(177, 180);
                  break;
               case 322:
                  if ((0x4000000040L & l) != 0L)
                     jjCheckNAdd(317);
                  break;
               case 323:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 322;
                  break;
               case 325:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 324;
                  break;
               case 326:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 325;
                  break;
               case 327:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 326;
                  break;
               case 328:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 327;
                  break;
               case 330:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 329;
                  break;
               case 331:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 332:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 333:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 332;
                  break;
               case 335:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               case 336:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 338:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 337;
                  break;
               case 339:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 338;
                  break;
               case 340:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               case 342:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 341;
                  break;
               case 343:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 342;
                  break;
               case 344:
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(171, 176);
                  break;
               // States 345 and 356 accept kind 23 and end a long and a short word; the short
               // one's chain runs 358, 357, 356.
               case 345:
                  if ((0x1000000010L & l) != 0L && kind > 23)
                     kind = 23;
                  break;
               case 346:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 347:
                  if ((0x400000004000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               case 348:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 347;
                  break;
               case 349:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 348;
                  break;
               case 350:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 349;
                  break;
               case 351:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 350;
                  break;
               case 352:
                  if ((0x10000000100L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 351;
                  break;
               case 353:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 352;
                  break;
               case 354:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               case 355:
                  if ((0x200000002000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 354;
                  break;
               case 356:
                  if ((0x800000008L & l) != 0L && kind > 23)
                     kind = 23;
                  break;
               case 357:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 356;
                  break;
               case 358:
                  if ((0x200000002000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 357;
                  break;
               case 359:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 360;
                  break;
               case 361:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 362;
                  break;
               case 363:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 361;
                  break;
               case 364:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 359;
                  break;
               case 365:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 364;
                  break;
               // State 366 accepts kind 28 and queues 367. There, code 32s may lead to the chain
               // from 376 and on to 368, which also accepts kind 28, so an optional second word
               // extends the same token.
               case 366:
                  if ((0x2000000020L & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjstateSet[jjnewStateCnt++] = 367;
                  break;
               case 368:
                  if ((0x4000000040000L & l) != 0L && kind > 28)
                     kind = 28;
                  break;
               case 369:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 368;
                  break;
               case 370:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 369;
                  break;
               case 371:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 370;
                  break;
               case 372:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 371;
                  break;
               case 373:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 372;
                  break;
               case 374:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 373;
                  break;
               case 375:
                  if ((0x10000000100L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 374;
                  break;
               case 376:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 375;
                  break;
               case 377:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 366;
                  break;
               case 378:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 377;
                  break;
               case 379:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 378;
                  break;
               case 380:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 379;
                  break;
               case 381:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 380;
                  break;
               case 382:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 381;
                  break;
               case 384:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 383;
                  break;
               case 385:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 384;
                  break;
               case 386:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 385;
                  break;
               case 387:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAdd(103);
                  break;
               case 388:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 387;
                  break;
               case 389:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 388;
                  break;
               case 393:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(167, 170);
                  break;
               case 395:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 394;
                  break;
               case 396:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 395;
                  break;
               case 397:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 396;
                  break;
               case 398:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 397;
                  break;
               case 399:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 398;
                  break;
               case 401:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 400;
                  break;
               case 402:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 401;
                  break;
               case 403:
                  if ((0x80000000800L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 402;
                  break;
               case 404:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 403;
                  break;
               case 405:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 404;
                  break;
               case 406:
                  if ((0x4000000040000L & l) != 0L && kind > 22)
                     kind = 22;
                  break;
               case 407:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 406;
                  break;
               case 408:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 407;
                  break;
               case 409:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 408;
                  break;
               case 410:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 409;
                  break;
               case 411:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 410;
                  break;
               case 412:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAdd(413);
                  break;
               case 414:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 415;
                  break;
               case 416:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 414;
                  break;
               case 417:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 412;
                  break;
               case 418:
                  if ((0x2000000020L & l) != 0L)
                     jjCheckNAdd(413);
                  break;
               case 419:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 418;
                  break;
               case 420:
                  if ((0x20000000200000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 419;
                  break;
               case 421:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 420;
                  break;
               case 422:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 421;
                  break;
               case 423:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 422;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // At code 128 and above, only the string-body states 78 and 81 can continue, and only for
         // characters jjbitVec0 allows.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               case 78:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(210, 211);
                  break;
               case 81:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(212, 213);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Same half swap as jjMoveNfa_0, split at 424.
      if ((i = jjnewStateCnt) == (startsAt = 424 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return curPos; }
   }
}
/**
 * Lexical state 2 has no literals, so every pos and active0 gives -1.
 */
private final int jjStopStringLiteralDfa_2(int pos, long active0)
{
   switch (pos)
   {
      default :
         return -1;
   }
}
private final int jjStartNfa_2(int pos, long active0)
{
   return jjMoveNfa_2(jjStopStringLiteralDfa_2(pos, active0), pos + 1);
}
/**
 * With no literals in lexical state 2, every token goes straight to the automaton from start state
 * 0 at position 0.
 */
private int jjMoveStringLiteralDfa0_2()
{
   switch(curChar)
   {
      default :
         return jjMoveNfa_2(0, 0);
   }
}
/**
 * Steps the 29-state automaton of lexical state 2 with the scheme of jjMoveNfa_0. Every accepting
 * state gives kind 9, so the result is simply the longest accepted prefix. If nothing is accepted,
 * getNextToken's preset of kind 9 at position -1 stands.
 */
private int jjMoveNfa_2(int startState, int curPos)
{
   int startsAt = 0;
   jjnewStateCnt = 29;
   int i = 1;
   jjstateSet[0] = startState;
   int kind = 0x7fffffff;
   for (;;)
   {
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      if (curChar < 64)
      {
         long l = 1L << curChar;
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // Start state, codes below 64. Digits 49 to 57 accept kind 9 and queue fifteen
               // states (jjnextStates 218 to 232). Codes 44, 46 and 58 (bits of
               // 0x400500000000000L) queue states without accepting, so a lone one of these codes
               // accepts nothing. Code 48 leads into the zero loops, and code 36 accepts kind 9 at
               // once.
               case 0:
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 9)
                        kind = 9;
                     jjCheckNAddStates(218, 232);
                  }
                  else if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(233, 242);
                  else if (curChar == 48)
                     jjCheckNAddStates(243, 246);
                  else if (curChar == 36)
                  {
                     if (kind > 9)
                        kind = 9;
                     jjCheckNAddStates(247, 252);
                  }
                  // Independently, a code in 0x2012c1000000000L (bits 36, 42, 43, 45, 48 and 57)
                  // accepts kind 9 and queues the thirteen states 253 to 265. A code such as 57
                  // therefore seeds both this path and the digit path above.
                  if ((0x2012c1000000000L & l) != 0L)
                  {
                     if (kind > 9)
                        kind = 9;
                     jjCheckNAddStates(253, 265);
                  }
                  break;
               case 1:
                  if (curChar == 48)
                     jjCheckNAddStates(243, 246);
                  break;
               case 2:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(2, 3);
                  break;
               case 3:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(266, 273);
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(266, 273);
                  break;
               // States 5 to 7 read a repeat count: code 40, one or more digits, then code 41.
               // State 7 then accepts kind 9 and queues 8, 9, 10, 13, 15 and 16, so more picture
               // symbols may follow. It assigns kind = 9 without the usual comparison, which gives
               // the same result because 9 is the only kind here.
               case 5:
                  if (curChar == 40)
                     jjCheckNAdd(6);
                  break;
               case 6:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(6, 7);
                  break;
               case 7:
                  if (curChar != 41)
                     break;
                  kind = 9;
                  jjCheckNAddStates(274, 279);
                  break;
               // State 8 follows a code 44, 46 or 58, or the letter pair 86/118. It queues digit
               // states 9 and 10, the letter-pair states 13 and 15, and the symbol state 16, so
               // one of these must come next before kind 9 is accepted.
               case 8:
                  if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(280, 284);
                  break;
               case 9:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(9, 10);
                  break;
               case 10:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(285, 292);
                  break;
               case 11:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(285, 292);
                  break;
               // States 16, 24 and 28 loop on the symbol set. Each accepts kind 9 and queues a
               // range that includes a code-40 state, so a repeat count can follow any symbol.
               case 16:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(293, 299);
                  break;
               case 17:
                  if (curChar == 40)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(18, 7);
                  break;
               case 19:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(218, 232);
                  break;
               case 24:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(253, 265);
                  break;
               case 25:
                  if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(233, 242);
                  break;
               case 28:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(300, 306);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               // Letters. The set in 0x54900a6054900a6L, nine letters in either case, accepts kind
               // 9 like the symbol set below 64. 67/99 and 68/100 open two-letter pairs that end
               // in states 14 and 12. 86/118 is also tested on its own below, so it can be a
               // picture letter and start the state-25 path at the same time.
               case 0:
                  if ((0x54900a6054900a6L & l) != 0L)
                  {
                     if (kind > 9)
                        kind = 9;
                     jjCheckNAddStates(253, 265);
                  }
                  else if ((0x800000008L & l) != 0L)
                     jjCheckNAddTwoStates(23, 14);
                  else if ((0x1000000010L & l) != 0L)
                     jjCheckNAddTwoStates(21, 12);
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(233, 242);
                  break;
               case 8:
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(280, 284);
                  break;
               case 12:
                  if ((0x400000004L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(293, 299);
                  break;
               case 13:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(12);
                  break;
               case 14:
                  if ((0x4000000040000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(293, 299);
                  break;
               case 15:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAdd(14);
                  break;
               case 16:
                  if ((0x54900a6054900a6L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(293, 299);
                  break;
               case 20:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAddTwoStates(21, 12);
                  break;
               case 21:
                  if ((0x400000004L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(300, 306);
                  break;
               case 22:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAddTwoStates(23, 14);
                  break;
               case 23:
                  if ((0x4000000040000L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(300, 306);
                  break;
               case 24:
                  if ((0x54900a6054900a6L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(253, 265);
                  break;
               case 25:
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(233, 242);
                  break;
               case 26:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(21);
                  break;
               case 27:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAdd(23);
                  break;
               case 28:
                  if ((0x54900a6054900a6L & l) == 0L)
                     break;
                  if (kind > 9)
                     kind = 9;
                  jjCheckNAddStates(300, 306);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // No state of this automaton accepts a character at or above 128, so a picture ends
         // before one.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         MatchLoop: do
         {
            switch(jjstateSet[--i])
            {
               default : break;
            }
         } while(i != startsAt);
      }
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Same half swap as jjMoveNfa_0, split at 29.
      if ((i = jjnewStateCnt) == (startsAt = 29 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return curPos; }
   }
}

/** Constructor. */
public CobolParserTokenManager(SimpleCharStream stream){
  // Starts in lexical state 0. jjround and jjrounds both start at 0, and the first ++jjround makes
  // the round 1, so no state counts as already queued.
  input_stream = stream;
}

/** Constructor. */
public CobolParserTokenManager (SimpleCharStream stream, int lexState){
  // SwitchTo throws TokenMgrError for a state outside 0 to 2, in which case this constructor does
  // not complete.
  this(stream);
  SwitchTo(lexState);
}

/** Reinitialise parser. */
public void ReInit(SimpleCharStream stream)
{
  // Resets match position and queue count, returns to defaultLexState and takes the new stream.
  // ReInitRounds runs last so that stamps left from the previous stream cannot match a round.
  jjmatchedPos = jjnewStateCnt = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  ReInitRounds();
}
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  // Sets jjround to 0x80000001 and every stamp to 0x80000000, so no stamp equals any round until
  // jjround has counted through the whole int range. The loop runs i from 423 down to 0.
  for (i = 424; i-- > 0;)
    jjrounds[i] = 0x80000000;
}

/** Reinitialise parser. */
public void ReInit(SimpleCharStream stream, int lexState)
{
  // Resets as the one-argument ReInit, then switches state; an invalid lexState throws after the
  // reset has already happened.
  ReInit(stream);
  SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
  // Valid states are 0, 1 and 2, the indexes of lexStateNames. Any other value throws and leaves
  // curLexState unchanged.
  if (lexState >= 3 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
  else
    curLexState = lexState;
}

/**
 * Builds the Token for jjmatchedKind from the chosen image and the stream's positions, then sets
 * the token's begin and end line and column.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // Only getNextToken's preset for lexical state 2 sets jjmatchedPos to -1. The token is then
   // empty, so both of its ends are the stream's begin line and column, and the image comes from
   // image.
   if (jjmatchedPos < 0)
   {
      if (image == null)
         curTokenImage = "";
      else
         curTokenImage = image.toString();
      beginLine = endLine = input_stream.getBeginLine();
      beginColumn = endColumn = input_stream.getBeginColumn();
   }
   else
   {
      // jjmatchedKind indexes jjstrLiteralImages directly, so it must be a real kind and never
      // 0x7fffffff; getNextToken calls this only after a kind is set.
      String im = jjstrLiteralImages[jjmatchedKind];
      curTokenImage = (im == null) ? input_stream.GetImage() : im;
      beginLine = input_stream.getBeginLine();
      beginColumn = input_stream.getBeginColumn();
      endLine = input_stream.getEndLine();
      endColumn = input_stream.getEndColumn();
   }
   t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/**
 * Current lexical state, 0 to 2; it selects getNextToken's branch and is updated from
 * jjnewLexState after each match.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Next free slot in jjstateSet while successors are written.
 */
int jjnewStateCnt;
/**
 * Round counter compared with jjrounds, advanced once per character in each automaton.
 */
int jjround;
/**
 * 0-based index of the last character of the best match so far, or -1 for lexical state 2's empty
 * match.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none, and 0 is used for end of input.
 */
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token matchedToken;
  // Number of characters the matcher read for this token, compared with jjmatchedPos to decide how
  // far to back up.
  int curPos = 0;

  // Loops until it returns a token or throws. A discarded kind or end of input while skipping
  // whitespace restarts the loop at BeginToken.
  EOFLoop :
  for (;;)
  {   
   try   
   {     
      curChar = input_stream.BeginToken();
   }     
   catch(IOException e)
   {        
      // End of input before any character yields a kind-0 token. jjFillToken uses the empty
      // literal image for kind 0 unless jjmatchedPos is still -1 from lexical state 2, in which
      // case it uses image.
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // Clears the image buffer so that an empty state-2 match produces an empty image.
   image = jjimage;
   image.setLength(0);
   jjimageLen = 0;

   switch(curLexState)
   {
     case 0:
       // backup(0) keeps the stream at the character just read. The loop then skips codes 9, 10,
       // 13 and 32 (the bits of 0x100002600L), starting a new token at each one. The curChar <= 32
       // guard keeps the shift below 64, so bit n really stands for code n.
       try { input_stream.backup(0);
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (IOException e1) { continue EOFLoop; }
       // 0x7fffffff marks that nothing has matched yet; the literal switch or automaton must set a
       // kind, or the error path below runs.
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_0();
       break;
     case 1:
       try { input_stream.backup(0);
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (IOException e1) { continue EOFLoop; }
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_1();
       break;
     case 2:
       try { input_stream.backup(0);
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (IOException e1) { continue EOFLoop; }
       // Lexical state 2 starts with kind 9 already matched at position -1, an empty match. If the
       // automaton accepts nothing, getNextToken still returns an empty kind-9 token and, through
       // jjnewLexState, moves to state 1 instead of throwing.
       jjmatchedKind = 9;
       jjmatchedPos = -1;
       curPos = 0;
       curPos = jjMoveStringLiteralDfa0_2();
       break;
   }
     if (jjmatchedKind != 0x7fffffff)
     {
        // The match is jjmatchedPos + 1 characters long, and the rest of the curPos characters
        // read go back to the stream. Example: reading 7 characters with the match ending at
        // position 4 backs up 2. For the empty state-2 match jjmatchedPos + 1 is 0, so all curPos
        // characters go back.
        if (jjmatchedPos + 1 < curPos)
           input_stream.backup(curPos - jjmatchedPos - 1);
        // jjtoToken has one long, so jjmatchedKind >> 6 is 0 for every kind up to 63, and bit
        // jjmatchedKind & 077 decides whether the match is returned or discarded.
        if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
        {
           matchedToken = jjFillToken();
       TokenLexicalActions(matchedToken);
       // The lexical state changes only after the token is filled and TokenLexicalActions has run,
       // so the returned token belongs to the state it was matched in.
       if (jjnewLexState[jjmatchedKind] != -1)
         curLexState = jjnewLexState[jjmatchedKind];
           return matchedToken;
        }
        else
        {
         // Discarded kinds still apply their jjnewLexState entry before scanning restarts; the
         // entries for kinds 1 to 4 and 10 to 13 are all -1.
         if (jjnewLexState[jjmatchedKind] != -1)
           curLexState = jjnewLexState[jjmatchedKind];
           continue EOFLoop;
        }
     }
     // No kind matched. The error position starts at the stream's end line and column, and the
     // probe below adjusts it. At end of input the column moves one past the last character, or to
     // the next line at column 0 if that character was '\n' or '\r'.
     int error_line = input_stream.getEndLine();
     int error_column = input_stream.getEndColumn();
     String error_after = null;
     boolean EOFSeen = false;
     // Probes for one more character with readChar followed by backup(1); an IOException means the
     // failure happened at end of input.
     try { input_stream.readChar(); input_stream.backup(1); }
     catch (IOException e1) {
        EOFSeen = true;
        // error_after is empty when at most one character was read, and otherwise holds the
        // stream's text for the failed token.
        error_after = curPos <= 1 ? "" : input_stream.GetImage();
        if (curChar == '\n' || curChar == '\r') {
           error_line++;
           error_column = 0;
        }
        else
           error_column++;
     }
     if (!EOFSeen) {
        // With more input present, the stream steps back one further character before GetImage
        // supplies the reported text.
        input_stream.backup(1);
        error_after = curPos <= 1 ? "" : input_stream.GetImage();
     }
     // Reports end-of-input status, the lexical state, the position, the text before the failure
     // and the offending curChar.
     throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

/**
 * Runs on every returned token before the lexical state changes. No kind has its own case, so the
 * token passes through unchanged.
 */
void TokenLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
      default :
   break;
   }
}
/**
 * Queues a state for the next character unless jjrounds shows it was already queued this round,
 * then stamps it with jjround. A state reached by several paths is therefore stepped once per
 * character.
 */
private void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Queues jjnextStates[start] through jjnextStates[end] inclusive without reading or setting
 * jjrounds, so these states are not stamped as queued. The do-while runs at least once, so start
 * == end queues one entry.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Checked queueing of two states in order, used where a state loops to itself and also moves on;
 * for example (9, 10) keeps a name going and allows a separator.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Checked queueing over an inclusive index range of jjnextStates; for example (0, 3) queues states
 * 4, 5, 25 and 26, each only if not already queued this round.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}

/*
 * Splits a character stream into tokens by running one of three finite automata, chosen by
 * curLexState: DEFAULT (0), NEXTSTATES (1) and PICSTATE (2). getNextToken skips tab, line feed,
 * carriage return and space, then calls the mode's jjMoveStringLiteralDfa0_* entry, which either
 * matches fixed keywords letter by letter or falls into that mode's jjMoveNfa_* simulation. Both
 * paths leave the longest match in jjmatchedKind and jjmatchedPos; getNextToken returns unused
 * characters to the stream, builds a Token through jjFillToken and follows jjnewLexState to change
 * mode. jjstateSet, jjrounds and jjround are scratch state shared by every automaton run, so an
 * instance serves one scan at a time.
 */
package com.ibm.vse.langparser.cobolparser;

/** Token Manager. */
public class cbparserTokenManager implements cbparserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }

/**
 * Flattened successor lists for all three automata: jjAddStates and jjCheckNAddStates take an
 * inclusive index range into this array and queue the state numbers stored there. For example
 * jjCheckNAddStates(0, 3) queues entries 0 to 3, which are states 16, 17, 37 and 38, and
 * jjCheckNAddStates(44, 46) queues 75, 72 and 76. Ranges for the three modes share the one array,
 * so inserting or removing an entry shifts the targets of every range that starts after it.
 */
static final int[] jjnextStates = {
   16, 17, 37, 38, 14, 15, 35, 36, 1, 2, 8, 3, 4, 6, 4, 5, 6, 9, 10, 2, 8, 9, 2, 8,
   19, 20, 24, 25, 26, 20, 24, 25, 20, 24, 38, 39, 43, 44, 45, 39, 43, 44, 39, 43, 75, 72, 76, 391, 69, 392, 1,
   28, 26, 6, 17, 3, 26, 6, 17, 5, 6, 17, 6, 7, 8, 10, 17, 6, 8, 9, 10, 17, 10, 23, 25, 12, 13, 20, 6, 10, 14,
   15, 17, 6, 10, 15, 16, 17, 18, 19, 6, 17, 18, 6, 17, 21, 22, 13, 20, 21, 13, 20, 38, 41, 53, 56, 227, 237,
   230, 234, 229, 230, 234, 230, 231, 232, 234, 230, 232, 233, 234, 235, 236, 230, 234, 235, 230, 234, 257,
   280, 260, 277, 259, 260, 277, 261, 262, 264, 262, 263, 264, 264, 274, 276, 266, 267, 271, 264, 268, 269,
   264, 269, 270, 272, 273, 267, 271, 272, 267, 271, 278, 279, 260, 277, 278, 260, 277, 302, 303, 307, 308,
   309, 303, 307, 308, 303, 307, 360, 363, 367, 376, 413, 416, 405, 411, 417, 423, 355, 358, 365, 382, 386,
   389, 323, 328, 336, 343, 316, 320, 255, 287, 292, 299, 242, 246, 139, 144, 149, 154, 159, 171, 184, 197,
   210, 223, 129, 132, 135, 116, 124, 102, 106, 94, 97, 84, 87, 78, 79, 81, 82, 85, 86, 88, 89, 4, 5, 8, 9, 10,
   11, 13, 15, 16, 17, 1, 19, 20, 22, 24, 2, 3, 26, 27, 28, 9, 10, 13, 15, 16, 2, 3, 9, 10, 1, 19, 20, 22, 24,
   25, 5, 8, 9, 10, 13, 15, 16, 17, 1, 19, 20, 22, 24, 4, 5, 8, 1, 19, 20, 22, 24, 8, 9, 10, 13, 15, 16, 9, 10,
   13, 15, 16, 8, 9, 10, 11, 13, 15, 16, 17, 8, 9, 10, 13, 15, 16, 17, 5, 8, 1, 19, 20, 22, 24
};

/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, ";", null, null, null, null, null, null,
null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
null, null, null, null, null, null, null, null, null, null, null, null, };

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT",
   "NEXTSTATES",
   "PICSTATE",
};

/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, 1, 1, 1, -1, -1, 1, -1, -1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
   -1, -1, -1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1,
};
/**
 * Bitset over token kinds, bit k held in word k >> 6, marking the matched kinds that getNextToken
 * returns. 68719445985 is 2^36 - 1 minus 30750, and 30750 is bits 1-4 plus bits 11-14, so kinds 0
 * to 35 are set except 1-4 and 11-14. A match whose bit is clear is dropped and scanning
 * continues.
 */
static final long[] jjtoToken = {
   68719445985L,
};
/**
 * Bitset of kinds treated as skipped input: 30 is binary 11110, so kinds 1 to 4, which are also
 * the low kinds absent from jjtoToken.
 */
static final long[] jjtoSkip = {
   30L,
};
/**
 * Character source: BeginToken marks a token start, readChar advances, backup(n) pushes n
 * characters back, and GetImage with the line and column getters describe the span since
 * BeginToken. Replaced by ReInit.
 */
protected SimpleCharStream input_stream;
/**
 * Per-state stamp of the round in which each automaton state was last queued; 424 entries cover
 * the largest mode, NEXTSTATES, so all three modes share it.
 */
private final int[] jjrounds = new int[424];
/**
 * Double buffer of live automaton states: one half holds the states for the current character
 * while successors are written into the other. 848 is twice the 424 states of NEXTSTATES; DEFAULT
 * and PICSTATE use halves of 47 and 29.
 */
private final int[] jjstateSet = new int[848];
/**
 * Reusable text buffer; getNextToken empties it at each token start.
 */
private final StringBuilder jjimage = new StringBuilder();
/**
 * Text reported by jjFillToken when jjmatchedPos is negative; getNextToken points it back at
 * jjimage and empties it before every token, so that path yields an empty image.
 */
private StringBuilder image = jjimage;
/**
 * Length counter reset to zero at each token start.
 */
private int jjimageLen;
private int lengthOfMatch;
/**
 * Character most recently read; the keyword and automaton methods branch on it, and getNextToken
 * reports it in TokenMgrError when nothing matched.
 */
protected char curChar;

/**
 * Active mode, 0 to 2, selecting which automaton getNextToken runs; changed by SwitchTo and, after
 * a match, by jjnewLexState.
 */
int curLexState = 0;
/**
 * Mode restored by ReInit(SimpleCharStream).
 */
int defaultLexState = 0;
/**
 * Write index into jjstateSet for successors of the current character; at each buffer swap it also
 * carries the old half's start so the next step writes there.
 */
int jjnewStateCnt;
/**
 * Current round number; jjCheckNAdd compares it with jjrounds[state] so a state is queued at most
 * once per character. Incremented at the start of every automaton step.
 */
int jjround;
/**
 * Zero-based offset of the last character of the best match so far, or -1 for PICSTATE's empty
 * default.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none, which makes getNextToken throw
 * TokenMgrError.
 */
int jjmatchedKind;

/**
 * DEFAULT has no multi-character fixed string, so every prefix position maps to start state -1;
 * its only fixed string is the one-character semicolon.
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
 * Resumes automaton scanning at position pos + 1 after a keyword prefix fails; with -1 from
 * jjStopStringLiteralDfa_0 no state is live and the run ends after one step.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Records kind as matched with its last character at index pos and returns pos + 1, the number of
 * characters consumed. Example: jjStopAtPos(0, 9) for the semicolon returns 1.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Entry point of DEFAULT. Character code 59, the semicolon, is kind 9 at once without consulting
 * the automaton; anything else starts the automaton in state 11, this mode's start state.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      case 59:
         return jjStopAtPos(0, 9);
      default :
         // curPos 0 says curChar is the first character of the token.
         return jjMoveNfa_0(11, 0);
   }
}
/**
 * Simulates the DEFAULT automaton from curChar onward and returns how many characters it examined.
 * Each loop pass handles one character: every live state tests it, successors are queued into the
 * other half of jjstateSet, and the smallest kind accepted at this position is kept in kind. The
 * longest match therefore wins, and among kinds ending at the same position the lower kind number
 * wins. The loop ends when no state survives or readChar throws IOException.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // startsAt and i bound the current state list (indices startsAt to i - 1); the first list is
   // the single entry at index 0.
   int startsAt = 0;
   // 47, the state count of this mode, is where the second buffer half begins, so the first
   // successors are written from index 47.
   jjnewStateCnt = 47;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means nothing was accepted at the current position; each "if (kind > n) kind = n"
   // keeps the minimum kind.
   int kind = 0x7fffffff;
   for (;;)
   {
      // When the increment reaches 0x7fffffff, ReInitRounds restarts numbering at 0x80000001 and
      // resets every stamp, so a stamp from an old round can never equal the current one.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters below 64 are tested with l = 1 << curChar against 64-bit masks.
      // 0x3ff000000000000L has bits 48-57 set, which are '0' to '9'; 0x3fe000000000000L drops bit
      // 48, leaving '1' to '9'.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // States are popped from the top of the current list; the order cannot change the
            // result because kind is a minimum and jjCheckNAdd drops repeats within a round.
            switch(jjstateSet[--i])
            {
               // State 0 needs character code 56, the digit 8, and then state 1, which needs a
               // space (32).
               case 0:
                  if (curChar == 56)
                     jjCheckNAdd(1);
                  break;
               case 1:
                  // A space in state 1 queues jjnextStates[8..10], which are states 1, 2 and 8, so
                  // further blanks repeat before a name starts with a letter (2) or digit (8).
                  if (curChar == 32)
                     jjCheckNAddStates(8, 10);
                  break;
               // States 2-5 and 8-10 scan a name made of letter and digit runs joined by
               // separators; when it is complete they reach state 6, whose space accepts kind 5.
               case 3:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(11, 13);
                  break;
               case 4:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               case 5:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               case 6:
                  // State 6 accepts kind 5 on a space and hands on to state 7, which takes every
                  // character below 64 except '.', the only bit cleared in 0xffffbfffffffffffL
                  // (bit 46); so once started, a kind-5 match keeps growing until a period or
                  // until input ends.
                  if (curChar != 32)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAddTwoStates(6, 7);
                  break;
               case 7:
                  if ((0xffffbfffffffffffL & l) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjCheckNAdd(7);
                  break;
               case 8:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(17, 20);
                  break;
               case 9:
                  if (curChar == 45)
                     jjCheckNAddStates(21, 23);
                  break;
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(10, 2);
                  break;
               // State 11 is the DEFAULT start. A digit starts the kind-8 run in state 12;
               // independently, '1' to '9' or '0' open the paths at jjnextStates[0..3] and [4..7],
               // and '8' also seeds state 0. Several branches stay live together, and whichever
               // reaches furthest decides the token.
               case 11:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 8)
                        kind = 8;
                     jjCheckNAdd(12);
                  }
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 48)
                     jjCheckNAddStates(4, 7);
                  if (curChar == 56)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               // Digit run of kind 8: each further digit re-enters state 12, so "123" records kind
               // 8 at positions 0, 1 and 2 and the last one stands unless a longer path accepts.
               case 12:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 8)
                     kind = 8;
                  jjCheckNAdd(12);
                  break;
               case 13:
                  if (curChar == 48)
                     jjCheckNAddStates(4, 7);
                  break;
               // States 14-17 read optional leading zeros, a nonzero digit, more digits and then
               // blanks; state 17 loops on spaces and also queues 34, the head of a letter chain.
               case 14:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(14, 15);
                  break;
               case 15:
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(16, 17);
                  break;
               case 16:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(16, 17);
                  break;
               case 17:
                  if (curChar == 32)
                     jjCheckNAddTwoStates(17, 34);
                  break;
               case 19:
                  if (curChar == 32)
                     jjCheckNAddStates(24, 26);
                  break;
               // States 21-23 accept kind 6 for a name of letter or digit runs; state 22 takes a
               // hyphen (45) and loops, and 23 resumes a run. A trailing separator is left out of
               // the match because only 21 and 23 accept.
               case 21:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(22, 23);
                  break;
               case 23:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(22, 23);
                  break;
               case 24:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(27, 30);
                  break;
               case 25:
                  if (curChar == 45)
                     jjCheckNAddStates(31, 33);
                  break;
               case 26:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(26, 20);
                  break;
               // States 35-38 repeat the 14-17 shape for a second branch, but 38's space queues
               // jjnextStates[34..36], states 38, 39 and 43, which go straight to the kind-7 name
               // states instead of a letter chain.
               case 35:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(35, 36);
                  break;
               case 36:
                  if ((0x3fe000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(37, 38);
                  break;
               case 37:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(37, 38);
                  break;
               case 38:
                  if (curChar == 32)
                     jjCheckNAddStates(34, 36);
                  break;
               // Kind-7 name run, the same shape as kind 6 at 21-23: only run characters accept,
               // separators alone do not.
               case 40:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 7)
                     kind = 7;
                  jjCheckNAddTwoStates(40, 41);
                  break;
               case 41:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(41, 42);
                  break;
               case 42:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 7)
                     kind = 7;
                  jjCheckNAddTwoStates(41, 42);
                  break;
               case 43:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(37, 40);
                  break;
               case 44:
                  if (curChar == 45)
                     jjCheckNAddStates(41, 43);
                  break;
               case 45:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(45, 39);
                  break;
               case 46:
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
         do
         {
            switch(jjstateSet[--i])
            {
               case 2:
               case 3:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjCheckNAddStates(11, 13);
                  break;
               case 4:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               case 5:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               // After the first character, state 7 accepts every character from 64 to 127, so the
               // kind-5 text grows on.
               case 7:
                  if (kind > 5)
                     kind = 5;
                  jjstateSet[jjnewStateCnt++] = 7;
                  break;
               case 9:
                  if (curChar == 92)
                     jjAddStates(21, 23);
                  break;
               // States 18 and 27-34 form a chain, read from 34 down to 18, where each state
               // admits one letter in either case and queues the next; state 18 then moves to 19,
               // which needs a space before the kind-6 name states from 20.
               case 18:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 20:
               case 21:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(22, 23);
                  break;
               case 23:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(22, 23);
                  break;
               case 25:
                  if (curChar == 92)
                     jjAddStates(31, 33);
                  break;
               case 27:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 28:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               case 29:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 28;
                  break;
               case 30:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 32:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 31;
                  break;
               case 33:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 34:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               case 39:
               case 40:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 7)
                     kind = 7;
                  jjCheckNAddTwoStates(40, 41);
                  break;
               case 41:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(41, 42);
                  break;
               case 42:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 7)
                     kind = 7;
                  jjCheckNAddTwoStates(41, 42);
                  break;
               case 44:
                  if (curChar == 92)
                     jjAddStates(41, 43);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Characters of 128 and above: i2 = (curChar & 0xff) >> 6 selects one of the four words
         // of jjbitVec0 and l2 the bit inside it. Words 2 and 3 are all ones, so any character
         // whose low byte is 128 to 255 passes; for example code 233 gives i2 = 3 and bit 41.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 7:
                  if ((jjbitVec0[i2] & l2) == 0L)
                     break;
                  if (kind > 5)
                     kind = 5;
                  jjstateSet[jjnewStateCnt++] = 7;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // After every live state has tested the character, the minimum kind accepted, if any,
      // becomes the match ending at curPos; later characters can only replace it with a longer
      // one.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Buffer swap: i takes the end of the successor list, jjnewStateCnt moves to the old start,
      // and startsAt becomes 47 minus the old start. Example: in the first step successors are
      // written from 47; if two were added, i becomes 49, jjnewStateCnt 0 and startsAt 47, so the
      // next step reads indices 48 and 47 and writes from 0. If nothing was added, i equals
      // startsAt and curPos is returned.
      if ((i = jjnewStateCnt) == (startsAt = 47 - (jjnewStateCnt = startsAt)))
         return curPos;
      // A further character is read only while some state is live; IOException ends the scan and
      // keeps the match recorded so far.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Maps a failed keyword prefix to the NEXTSTATES automaton state from which scanning resumes, so
 * characters read as a possible keyword can still match an automaton pattern. pos is the index of
 * the last character that fit the keyword path and active0 the keyword kinds still possible then.
 * Example: if the fourth character after "RED" breaks kind 31, jjStartNfa_1(2, 0x80000000) resumes
 * in state 314 at position 3.
 */
private final int jjStopStringLiteralDfa_1(int pos, long active0)
{
   switch (pos)
   {
      // Bits 0x60000 are kinds 17 and 18, both begun with 'T'; bit 0x80000000 is kind 31. Each
      // deeper position of kind 31 maps to the next state along its chain, 316 down to 301.
      case 0:
         if ((active0 & 0x60000L) != 0L)
            return 67;
         if ((active0 & 0x80000000L) != 0L)
            return 316;
         return -1;
      case 1:
         if ((active0 & 0x80000000L) != 0L)
            return 315;
         return -1;
      case 2:
         if ((active0 & 0x80000000L) != 0L)
            return 314;
         return -1;
      case 3:
         if ((active0 & 0x80000000L) != 0L)
            return 313;
         return -1;
      case 4:
         if ((active0 & 0x80000000L) != 0L)
            return 312;
         return -1;
      case 5:
         if ((active0 & 0x80000000L) != 0L)
            return 311;
         return -1;
      case 6:
         if ((active0 & 0x80000000L) != 0L)
            return 310;
         return -1;
      case 7:
         if ((active0 & 0x80000000L) != 0L)
            return 301;
         return -1;
      default :
         return -1;
   }
}
/**
 * Resumes the NEXTSTATES automaton at position pos + 1 from the state chosen by
 * jjStopStringLiteralDfa_1; the automaton re-reads curChar, the character that broke the keyword.
 */
private final int jjStartNfa_1(int pos, long active0)
{
   return jjMoveNfa_1(jjStopStringLiteralDfa_1(pos, active0), pos + 1);
}
/**
 * Entry point of NEXTSTATES. O, R and T in either case (codes 79/111, 82/114, 84/116) start
 * keyword paths, with active0 holding one bit per candidate kind: 0x40000000 is kind 30,
 * 0x80000000 kind 31 and 0x60000 kinds 17 and 18 together. Any other character goes straight to
 * automaton state 36.
 */
private int jjMoveStringLiteralDfa0_1()
{
   switch(curChar)
   {
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_1(0x40000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa1_1(0x80000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa1_1(0x60000L);
      default :
         return jjMoveNfa_1(36, 0);
   }
}
/**
 * Second keyword character. If input ends here, 1 is returned, the count of characters read, and
 * no kind is recorded.
 */
private int jjMoveStringLiteralDfa1_1(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(0, active0);
      return 1;
   }
   // Each case names the next letter of one keyword, in both cases, and the bit of the kind it
   // continues; the next method intersects that bit with the kinds still active.
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa2_1(active0, 0x40000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_1(active0, 0x80000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_1(active0, 0x40000L);
      // 'O' after 'T' completes kind 17 at index 1; the active-bit test limits this to the path
      // begun by 'T'.
      case 79:
      case 111:
         if ((active0 & 0x20000L) != 0L)
            return jjStopAtPos(1, 17);
         break;
      default :
         break;
   }
   // No keyword continues with this character, so the automaton takes over at position 1 from the
   // state for the one-letter prefix.
   return jjStartNfa_1(0, active0);
}
/**
 * Third keyword character. active0 &= old0 keeps only kinds allowed both by the earlier path and
 * by this letter; if none remain, the automaton resumes from the previous position. Example: 'T'
 * sets 0x60000, 'E' proposes 0x80000000, and 0x80000000 & 0x60000 is 0, so jjStartNfa_1(0,
 * 0x60000) runs on the 'E'.
 */
private int jjMoveStringLiteralDfa2_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(0, old0); 
   // End of input inside a keyword prefix: 2 is returned, the number of characters read, with no
   // kind recorded here.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa3_1(active0, 0x40000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa3_1(active0, 0x80000000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa3_1(active0, 0x40000L);
      default :
         return jjStartNfa_1(1, active0);
   }
}
/**
 * Fourth keyword character, same intersect-then-read pattern; each later method goes one letter
 * deeper.
 */
private int jjMoveStringLiteralDfa3_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(1, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(2, active0);
      return 3;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         // 0x80040000 continues two kinds at once, 31 and 18, because both have 'E' as their
         // fourth letter.
         return jjMoveStringLiteralDfa4_1(active0, 0x80040000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa4_1(active0, 0x40000000L);
      default :
         return jjStartNfa_1(2, active0);
   }
}
/**
 * Fifth keyword character; on fall-back the automaton resumes at index 3, or at index 4 after this
 * read.
 */
private int jjMoveStringLiteralDfa4_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(2, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(3, active0);
      return 4;
   }
   switch(curChar)
   {
      case 70:
      case 102:
         return jjMoveStringLiteralDfa5_1(active0, 0x80000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa5_1(active0, 0x40000000L);
      // A fifth letter 'S' (83/115) with kind 18 still active ends that keyword at index 4 through
      // jjStopAtPos, without asking the automaton for a longer match.
      case 83:
      case 115:
         if ((active0 & 0x40000L) != 0L)
            return jjStopAtPos(4, 18);
         break;
      default :
         break;
   }
   return jjStartNfa_1(3, active0);
}
/**
 * Sixth keyword character: 'S' completes kind 30 at index 5, while 'I' continues kind 31.
 */
private int jjMoveStringLiteralDfa5_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(3, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(4, active0);
      return 5;
   }
   switch(curChar)
   {
      case 73:
      case 105:
         return jjMoveStringLiteralDfa6_1(active0, 0x80000000L);
      case 83:
      case 115:
         // Kind 30 ends here, six characters long, again without automaton lookahead.
         if ((active0 & 0x40000000L) != 0L)
            return jjStopAtPos(5, 30);
         break;
      default :
         break;
   }
   return jjStartNfa_1(4, active0);
}
/**
 * Seventh keyword character; only kind 31 can still be active.
 */
private int jjMoveStringLiteralDfa6_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(4, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(5, active0);
      return 6;
   }
   switch(curChar)
   {
      case 78:
      case 110:
         return jjMoveStringLiteralDfa7_1(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_1(5, active0);
}
/**
 * Eighth keyword character of kind 31.
 */
private int jjMoveStringLiteralDfa7_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(5, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa8_1(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_1(6, active0);
}
/**
 * Ninth keyword character, the last of kind 31.
 */
private int jjMoveStringLiteralDfa8_1(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_1(6, old0); 
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(7, active0);
      return 8;
   }
   switch(curChar)
   {
      case 83:
      case 115:
         // Completes kind 31, spelled REDEFINES by the codes above. Instead of stopping,
         // jjStartNfaWithStates_1 records it at index 8 and continues in state 302, where a
         // following space can lead into the kind-21 name states, so a longer match may replace
         // kind 31.
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_1(8, 31, 302);
         break;
      default :
         break;
   }
   return jjStartNfa_1(7, active0);
}
/**
 * Records kind at index pos as the current best, reads one more character and continues the
 * automaton from state at position pos + 1; at end of input the recorded match stands and pos + 1
 * is returned.
 */
private int jjStartNfaWithStates_1(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_1(state, pos + 1);
}
/**
 * NEXTSTATES automaton with 424 states; it steps and swaps buffers exactly as jjMoveNfa_0 does,
 * with halves of 424. From start state 36 it accepts digit and quoted patterns, a lone period, and
 * many phrases that begin with letter chains and end in names or blanks.
 */
private int jjMoveNfa_1(int startState, int curPos)
{
   int startsAt = 0;
   // 424 marks where the second buffer half starts for this mode.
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
         do
         {
            switch(jjstateSet[--i])
            {
               // States 0-35 chain letters and spaces toward the kind-19 name states 6-9 and
               // 13-16; kind 19 is recorded only once a name character follows the blanks.
               case 1:
                  if (curChar == 32)
                     jjCheckNAddStates(50, 54);
                  break;
               case 3:
                  if (curChar == 32)
                     jjCheckNAddStates(55, 58);
                  break;
               case 5:
                  if (curChar == 32)
                     jjCheckNAddStates(59, 61);
                  break;
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  // Kind-19 name character; it re-queues jjnextStates[62..66], states 6, 7, 8, 10
                  // and 17, so the name can continue, take a separator or be followed by blanks.
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(62, 66);
                  break;
               case 8:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(67, 71);
                  break;
               case 10:
                  if (curChar == 32)
                     jjCheckNAddStates(72, 74);
                  break;
               case 12:
                  if (curChar == 32)
                     jjCheckNAddStates(75, 77);
                  break;
               case 14:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(78, 82);
                  break;
               case 15:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(15, 16);
                  break;
               case 16:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(83, 87);
                  break;
               case 17:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(88, 91);
                  break;
               case 18:
                  if (curChar == 45)
                     jjCheckNAddStates(92, 94);
                  break;
               case 19:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(19, 6);
                  break;
               case 20:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(95, 98);
                  break;
               case 21:
                  if (curChar == 45)
                     jjCheckNAddStates(99, 101);
                  break;
               case 22:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(22, 13);
                  break;
               // State 36, the NEXTSTATES start, for characters below 64. A digit gives kind 35
               // and queues 75, 72 and 76; '+' or '-' (mask 0x280000000000L, bits 43 and 45) needs
               // digits or a '.' next; a lone '.' is kind 15; a double quote or apostrophe opens
               // quoted text.
               case 36:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddStates(44, 46);
                  }
                  else if ((0x280000000000L & l) != 0L)
                     jjCheckNAddTwoStates(72, 74);
                  else if (curChar == 46)
                  {
                     if (kind > 15)
                        kind = 15;
                     jjCheckNAdd(73);
                  }
                  else if (curChar == 34)
                     jjCheckNAddTwoStates(81, 82);
                  else if (curChar == 39)
                     jjCheckNAddTwoStates(78, 79);
                  // This test runs independently of the one above, so one digit can accept two
                  // kinds and the lower number wins at each position. Traced: "12" ends as kind
                  // 32, "00" as kind 33, "007" as kind 32 through states 391 and 69, and "1.5" as
                  // kind 35, because only the kind-35 states 72 and 73 take the '.'.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 32)
                        kind = 32;
                     jjCheckNAdd(70);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 33)
                        kind = 33;
                     jjCheckNAddStates(47, 49);
                  }
                  break;
               // State 38 accepts kind 22 on a space and also queues 41, a short letter chain into
               // 40; 40 accepts kind 22 and loops on spaces, so trailing blanks join the match.
               // 53/55 (kind 26), 360/362 (kind 27) and 413/415 (kind 34) follow the same pattern.
               case 38:
                  if (curChar != 32)
                     break;
                  if (kind > 22)
                     kind = 22;
                  jjAddStates(102, 103);
                  break;
               case 40:
                  if (curChar != 32)
                     break;
                  if (kind > 22)
                     kind = 22;
                  jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 53:
                  if (curChar != 32)
                     break;
                  if (kind > 26)
                     kind = 26;
                  jjAddStates(104, 105);
                  break;
               case 55:
                  if (curChar != 32)
                     break;
                  if (kind > 26)
                     kind = 26;
                  jjstateSet[jjnewStateCnt++] = 55;
                  break;
               case 69:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 32)
                     kind = 32;
                  jjCheckNAdd(70);
                  break;
               case 70:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 32)
                     kind = 32;
                  jjCheckNAdd(70);
                  break;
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
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAdd(73);
                  break;
               case 74:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(44, 46);
                  break;
               case 75:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(75, 72);
                  break;
               case 76:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAdd(76);
                  break;
               case 77:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(78, 79);
                  break;
               // Apostrophe-quoted text: 78 takes anything but an apostrophe (bit 39 is clear in
               // 0xffffff7fffffffffL) and 79 accepts kind 35 on the closing one. 79 also queues
               // 77, which takes a second apostrophe and reopens 78, so a doubled apostrophe stays
               // inside the literal: 'IT''S' scans as one match.
               case 78:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(78, 79);
                  break;
               case 79:
                  if (curChar != 39)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 80:
                  if (curChar == 34)
                     jjCheckNAddTwoStates(81, 82);
                  break;
               // Double-quoted text works the same way: 81 excludes bit 34, 82 accepts the closing
               // quote and queues 80 to allow a doubled quote.
               case 81:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(81, 82);
                  break;
               case 82:
                  if (curChar != 34)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjstateSet[jjnewStateCnt++] = 80;
                  break;
               // States 84-89 accept kind 35 for a quoted run of digits, with the letters A-F in
               // either case also allowed by mask 0x7e0000007eL in 85 and 88 (bits 1-6 and 33-38);
               // they are entered from letter state 83.
               case 84:
                  if (curChar == 39)
                     jjCheckNAdd(85);
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(85, 86);
                  break;
               case 86:
                  if (curChar == 39 && kind > 35)
                     kind = 35;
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
                  if (curChar == 34 && kind > 35)
                     kind = 35;
                  break;
               case 113:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 112;
                  break;
               case 121:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               // States 140, 145, 150 and 155 accept kind 23 on the digits 1 to 4 (codes 49-52)
               // after a hyphen in 141, 146, 151 or 156, the tails of letter chains begun at 139,
               // 144, 149, 154 and 159.
               case 140:
                  if (curChar == 49 && kind > 23)
                     kind = 23;
                  break;
               case 141:
               case 172:
               case 293:
                  if (curChar == 45)
                     jjCheckNAdd(140);
                  break;
               case 145:
                  if (curChar == 50 && kind > 23)
                     kind = 23;
                  break;
               case 146:
               case 185:
                  if (curChar == 45)
                     jjCheckNAdd(145);
                  break;
               case 150:
                  if (curChar == 51 && kind > 23)
                     kind = 23;
                  break;
               case 151:
               case 198:
                  if (curChar == 45)
                     jjCheckNAdd(150);
                  break;
               case 155:
                  if (curChar == 52 && kind > 23)
                     kind = 23;
                  break;
               case 156:
               case 211:
                  if (curChar == 45)
                     jjCheckNAdd(155);
                  break;
               case 224:
                  if (curChar != 46)
                     break;
                  if (kind > 15)
                     kind = 15;
                  jjCheckNAdd(73);
                  break;
               // States 227-236 accept kind 16: blanks, optional letters, then a name of letter or
               // digit runs with separators, the same shape as kind 6 in DEFAULT.
               case 227:
                  if (curChar == 32)
                     jjCheckNAddStates(106, 109);
                  break;
               case 229:
                  if (curChar == 32)
                     jjCheckNAddStates(110, 112);
                  break;
               case 231:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 16)
                     kind = 16;
                  jjCheckNAddStates(113, 116);
                  break;
               case 232:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(232, 233);
                  break;
               case 233:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 16)
                     kind = 16;
                  jjCheckNAddStates(117, 120);
                  break;
               case 234:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(121, 124);
                  break;
               case 235:
                  if (curChar == 45)
                     jjCheckNAddStates(125, 127);
                  break;
               case 236:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(236, 230);
                  break;
               // States 257-279 build kind 20 the same way; 264's space queues 264, 274 and 276,
               // two-letter chains that meet at 266 and open a second name after the first.
               case 257:
                  if (curChar == 32)
                     jjCheckNAddStates(128, 131);
                  break;
               case 259:
                  if (curChar == 32)
                     jjCheckNAddStates(132, 134);
                  break;
               case 261:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(135, 137);
                  break;
               case 262:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(262, 263);
                  break;
               case 263:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(138, 140);
                  break;
               case 264:
                  if (curChar == 32)
                     jjCheckNAddStates(141, 143);
                  break;
               case 266:
                  if (curChar == 32)
                     jjCheckNAddStates(144, 146);
                  break;
               case 268:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(147, 149);
                  break;
               case 269:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(269, 270);
                  break;
               case 270:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(150, 152);
                  break;
               case 271:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(153, 156);
                  break;
               case 272:
                  if (curChar == 45)
                     jjCheckNAddStates(157, 159);
                  break;
               case 273:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(273, 267);
                  break;
               case 277:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(160, 163);
                  break;
               case 278:
                  if (curChar == 45)
                     jjCheckNAddStates(164, 166);
                  break;
               case 279:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(279, 260);
                  break;
               // State 302 follows the completed kind-31 keyword: a space keeps 302 live and
               // queues 303 and 307, the kind-21 name states, so the keyword, blanks and a name
               // scan as one kind-21 match.
               case 302:
                  if (curChar == 32)
                     jjCheckNAddStates(167, 169);
                  break;
               case 304:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  // Kind-21 name run; as elsewhere, only run characters accept, so a trailing
                  // separator is excluded.
                  if (kind > 21)
                     kind = 21;
                  jjCheckNAddTwoStates(304, 305);
                  break;
               case 305:
                  if (curChar == 45)
                     jjCheckNAddTwoStates(305, 306);
                  break;
               case 306:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 21)
                     kind = 21;
                  jjCheckNAddTwoStates(305, 306);
                  break;
               case 307:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(170, 173);
                  break;
               case 308:
                  if (curChar == 45)
                     jjCheckNAddStates(174, 176);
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
               case 360:
                  if (curChar != 32)
                     break;
                  if (kind > 27)
                     kind = 27;
                  jjAddStates(177, 178);
                  break;
               case 362:
                  if (curChar != 32)
                     break;
                  if (kind > 27)
                     kind = 27;
                  jjstateSet[jjnewStateCnt++] = 362;
                  break;
               case 367:
                  if (curChar == 32)
                     jjAddStates(179, 180);
                  break;
               // Zero-led numbers: 390 and 392 accept kind 33 on each '0'; 391 skips zeros before
               // 69, where a nonzero digit switches to kind 32.
               case 390:
                  if (curChar != 48)
                     break;
                  if (kind > 33)
                     kind = 33;
                  jjCheckNAddStates(47, 49);
                  break;
               case 391:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(391, 69);
                  break;
               case 392:
                  if (curChar != 48)
                     break;
                  if (kind > 33)
                     kind = 33;
                  jjCheckNAdd(392);
                  break;
               case 400:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 399;
                  break;
               case 413:
                  if (curChar != 32)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjAddStates(181, 182);
                  break;
               case 415:
                  if (curChar != 32)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjstateSet[jjnewStateCnt++] = 415;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // Same 64-127 mask scheme as jjMoveNfa_0; most cases below are one link of a letter
         // chain, testing a both-case mask and queuing the next state.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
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
               case 6:
               case 7:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(62, 66);
                  break;
               case 8:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(67, 71);
                  break;
               case 11:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(12);
                  break;
               case 13:
               case 14:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(78, 82);
                  break;
               case 15:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(15, 16);
                  break;
               case 16:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  jjCheckNAddStates(83, 87);
                  break;
               case 18:
                  if (curChar == 92)
                     jjCheckNAddStates(92, 94);
                  break;
               case 21:
                  if (curChar == 92)
                     jjAddStates(99, 101);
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
               // The first letter at the start state picks one branch of an else-if chain, and
               // each branch queues the heads of every phrase beginning with that letter. Example:
               // the first branch, bits 16 and 48 (P and p), runs jjAddStates(183, 186), queuing
               // 405, 411, 417 and 423. Being an else-if, at most one letter branch fires.
               case 36:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(183, 186);
                  else if ((0x8000000080000L & l) != 0L)
                     jjAddStates(187, 192);
                  else if ((0x100000001000L & l) != 0L)
                     jjAddStates(193, 196);
                  else if ((0x4000000040000L & l) != 0L)
                     jjAddStates(197, 198);
                  else if ((0x1000000010L & l) != 0L)
                     jjAddStates(199, 202);
                  else if ((0x20000000200L & l) != 0L)
                     jjAddStates(203, 204);
                  else if ((0x800000008L & l) != 0L)
                     jjAddStates(205, 214);
                  else if ((0x400000004000000L & l) != 0L)
                     jjAddStates(215, 217);
                  else if ((0x10000000100L & l) != 0L)
                     jjAddStates(218, 219);
                  else if ((0x2000000020000L & l) != 0L)
                     jjAddStates(220, 221);
                  else if ((0x400000004000L & l) != 0L)
                     jjAddStates(222, 223);
                  else if ((0x100000001000000L & l) != 0L)
                     jjAddStates(224, 225);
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
               case 46:
                  if ((0x200000002000000L & l) != 0L && kind > 23)
                     kind = 23;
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
               case 61:
                  if ((0x8000000080L & l) != 0L && kind > 28)
                     kind = 28;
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
               // Inside apostrophe quotes every character from 64 to 127 continues;
               // jjnextStates[226..227] holds the same pair, 78 and 79.
               case 78:
                  jjAddStates(226, 227);
                  break;
               case 81:
                  jjAddStates(228, 229);
                  break;
               case 83:
                  if ((0x100000001000000L & l) != 0L)
                     jjAddStates(224, 225);
                  break;
               // Digits in the quoted run may also be A-F or a-f: bits 1-6 and 33-38 of the mask.
               case 85:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(230, 231);
                  break;
               case 88:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(232, 233);
                  break;
               case 90:
                  if ((0x400000004000L & l) != 0L)
                     jjAddStates(222, 223);
                  break;
               case 91:
                  if ((0x8000000080000L & l) != 0L && kind > 35)
                     kind = 35;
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
                  if ((0x100000001000L & l) != 0L && kind > 35)
                     kind = 35;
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
                     jjAddStates(220, 221);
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
                  if ((0x2000000020L & l) != 0L && kind > 35)
                     kind = 35;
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
                     jjAddStates(218, 219);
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
                     jjAddStates(215, 217);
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
                  if ((0x800000008000L & l) != 0L && kind > 35)
                     kind = 35;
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
                     jjAddStates(205, 214);
                  break;
               case 137:
                  if ((0x1000000010000L & l) != 0L && kind > 23)
                     kind = 23;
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
               case 160:
                  if ((0x100000001000L & l) != 0L && kind > 23)
                     kind = 23;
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
                     jjAddStates(203, 204);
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
                  if (kind > 16)
                     kind = 16;
                  jjCheckNAddStates(113, 116);
                  break;
               case 232:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(232, 233);
                  break;
               case 233:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 16)
                     kind = 16;
                  jjCheckNAddStates(117, 120);
                  break;
               case 235:
                  if (curChar == 92)
                     jjCheckNAddStates(125, 127);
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
                  // Several chains end in one state that tests the last letter and accepts kind 23
                  // (here 243, and likewise 46, 137, 160 and 406), so a single kind covers a
                  // family of words.
                  if ((0x100000001000000L & l) != 0L && kind > 23)
                     kind = 23;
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
                     jjAddStates(199, 202);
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
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(135, 137);
                  break;
               case 262:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(262, 263);
                  break;
               case 263:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(138, 140);
                  break;
               case 265:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(266);
                  break;
               case 267:
               case 268:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(147, 149);
                  break;
               case 269:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(269, 270);
                  break;
               case 270:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 20)
                     kind = 20;
                  jjCheckNAddStates(150, 152);
                  break;
               case 272:
                  if (curChar == 92)
                     jjAddStates(157, 159);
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
                     jjAddStates(164, 166);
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
                     jjAddStates(197, 198);
                  break;
               case 301:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 302;
                  break;
               case 303:
               case 304:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 21)
                     kind = 21;
                  jjCheckNAddTwoStates(304, 305);
                  break;
               case 305:
                  if (curChar == 92)
                     jjCheckNAddTwoStates(305, 306);
                  break;
               case 306:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 21)
                     kind = 21;
                  jjCheckNAddTwoStates(305, 306);
                  break;
               case 308:
                  if (curChar == 92)
                     jjAddStates(174, 176);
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
               // State 316, the resume point after a one-letter prefix of kind 31, still branches:
               // 'I' leads toward kind 25 through 319, 318 and 317, and 'E' continues kind 31
               // through 315. Example: for input starting "RI", the keyword path fails at 'I'
               // because 0x40000 & 0x80000000 is 0, jjStopStringLiteralDfa_1(0, 0x80000000)
               // returns 316, and this case consumes the 'I'.
               case 316:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 319;
                  else if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               case 317:
                  if ((0x10000000100000L & l) != 0L && kind > 25)
                     kind = 25;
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
                     jjAddStates(193, 196);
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
                     jjAddStates(187, 192);
                  break;
               // States 345 and 356 both accept kind 24; they end two chains queued by the 'S'
               // branch of state 36 through jjnextStates[187..192].
               case 345:
                  if ((0x1000000010L & l) != 0L && kind > 24)
                     kind = 24;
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
                  if ((0x800000008L & l) != 0L && kind > 24)
                     kind = 24;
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
               case 366:
                  // State 366 accepts kind 29 and also queues 367, whose space queues
                  // jjnextStates[179..180], states 367 and 376, so the match can extend past
                  // blanks into a longer phrase.
                  if ((0x2000000020L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjstateSet[jjnewStateCnt++] = 367;
                  break;
               case 368:
                  if ((0x4000000040000L & l) != 0L && kind > 29)
                     kind = 29;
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
                     jjAddStates(183, 186);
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
                  if ((0x4000000040000L & l) != 0L && kind > 23)
                     kind = 23;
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
         // Above 127 only the two quoted-text states react, using jjbitVec0 as in jjMoveNfa_0, so
         // such characters are accepted only inside quotes.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 78:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(226, 227);
                  break;
               case 81:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(228, 229);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Same rule as in jjMoveNfa_0: the minimum kind at this position becomes the match ending at
      // curPos.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Buffer swap as in jjMoveNfa_0, with 424 separating the halves.
      if ((i = jjnewStateCnt) == (startsAt = 424 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * PICSTATE has no fixed strings, so fall-back always starts from state -1.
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
 * Entry point of PICSTATE: every character starts the automaton in state 0.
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
 * PICSTATE automaton with 29 states, every accepting case giving kind 10. getNextToken primes
 * jjmatchedKind to 10 with position -1 before calling it, so when nothing here accepts the token
 * is still kind 10, with empty text.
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
         do
         {
            switch(jjstateSet[--i])
            {
               // Start state: '1' to '9' and '$' (36) accept kind 10 at once; '0' starts a
               // zero-led path through states 2 and 3; characters in 0x400500000000000L (bits 44,
               // 46 and 58) open paths that need more characters before accepting. The later mask
               // test is separate, so a character in both sets follows both paths.
               case 0:
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 10)
                        kind = 10;
                     jjCheckNAddStates(234, 248);
                  }
                  else if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(249, 258);
                  else if (curChar == 48)
                     jjCheckNAddStates(259, 262);
                  else if (curChar == 36)
                  {
                     if (kind > 10)
                        kind = 10;
                     jjCheckNAddStates(263, 268);
                  }
                  // Characters in 0x2012c1000000000L also accept kind 10 and queue
                  // jjnextStates[269..281].
                  if ((0x2012c1000000000L & l) != 0L)
                  {
                     if (kind > 10)
                        kind = 10;
                     jjCheckNAddStates(269, 281);
                  }
                  break;
               case 1:
                  if (curChar == 48)
                     jjCheckNAddStates(259, 262);
                  break;
               case 2:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(2, 3);
                  break;
               case 3:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(282, 289);
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(282, 289);
                  break;
               // A count in parentheses: '(' (40) here, digits looping in 6, then ')' (41) in
               // state 7.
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
                  // The closing parenthesis assigns 10 directly instead of taking a minimum; since
                  // every accepting case in this mode uses 10, the result is the same.
                  kind = 10;
                  jjCheckNAddStates(290, 295);
                  break;
               case 8:
                  if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(296, 300);
                  break;
               case 9:
                  if (curChar == 48)
                     jjCheckNAddTwoStates(9, 10);
                  break;
               case 10:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(301, 308);
                  break;
               case 11:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(301, 308);
                  break;
               case 16:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(309, 315);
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
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(234, 248);
                  break;
               case 24:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(269, 281);
                  break;
               case 25:
                  if ((0x400500000000000L & l) != 0L)
                     jjCheckNAddStates(249, 258);
                  break;
               case 28:
                  if ((0x2012c1000000000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(316, 322);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For letters, 0x54900a6054900a6L marks a set, in both cases, that accepts kind 10 by
         // itself; 'C' (0x800000008L) leads through 23 or 14, which need 'R', and 'D'
         // (0x1000000010L) through 21 or 12, which need 'B'; bits 22 and 54 of 0x40000000400000L
         // open the same paths as the punctuation at state 0.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  if ((0x54900a6054900a6L & l) != 0L)
                  {
                     if (kind > 10)
                        kind = 10;
                     jjCheckNAddStates(269, 281);
                  }
                  else if ((0x800000008L & l) != 0L)
                     jjCheckNAddTwoStates(23, 14);
                  else if ((0x1000000010L & l) != 0L)
                     jjCheckNAddTwoStates(21, 12);
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(249, 258);
                  break;
               case 8:
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(296, 300);
                  break;
               case 12:
                  if ((0x400000004L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(309, 315);
                  break;
               case 13:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(12);
                  break;
               case 14:
                  if ((0x4000000040000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(309, 315);
                  break;
               case 15:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAdd(14);
                  break;
               case 16:
                  if ((0x54900a6054900a6L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(309, 315);
                  break;
               case 20:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAddTwoStates(21, 12);
                  break;
               case 21:
                  if ((0x400000004L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(316, 322);
                  break;
               case 22:
                  if ((0x800000008L & l) != 0L)
                     jjCheckNAddTwoStates(23, 14);
                  break;
               case 23:
                  if ((0x4000000040000L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(316, 322);
                  break;
               case 24:
                  if ((0x54900a6054900a6L & l) == 0L)
                     break;
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(269, 281);
                  break;
               case 25:
                  if ((0x40000000400000L & l) != 0L)
                     jjCheckNAddStates(249, 258);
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
                  if (kind > 10)
                     kind = 10;
                  jjCheckNAddStates(316, 322);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // No state accepts characters above 127, so this only drains the list and the run ends
         // after this step.
         do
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
      // Buffer swap with halves of 29.
      if ((i = jjnewStateCnt) == (startsAt = 29 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Word masks for characters of 128 and above, indexed by the low byte shifted right by 6: words 0
 * and 1 are empty and words 2 and 3 full, so only low bytes 128 to 255 pass.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};

/** Constructor. */
public cbparserTokenManager(SimpleCharStream stream){
  // curLexState stays 0 (DEFAULT) and jjround and jjrounds keep their zero defaults; queuing still
  // works because the first step raises jjround to 1, unequal to every stamp.
  input_stream = stream;
}

/** Constructor. */
public cbparserTokenManager (SimpleCharStream stream, int lexState){
  this(stream);
  // SwitchTo throws TokenMgrError for a mode outside 0 to 2, after input_stream has already been
  // set.
  SwitchTo(lexState);
}

/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream)
{
  // Clears the match position and state count and returns to defaultLexState before the new stream
  // is scanned; ReInitRounds then discards every stamp left by the earlier stream.
  jjmatchedPos = jjnewStateCnt = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  ReInitRounds();
}
/**
 * Makes every state look unqueued: jjrounds gets 0x80000000 (Integer.MIN_VALUE) and jjround
 * 0x80000001, so no stamp equals the current round, and the next increment gives 0x80000002.
 * Called by ReInit and whenever jjround reaches 0x7fffffff.
 */
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  // Counts i down from 423 to 0, one entry per NEXTSTATES state, which also covers the smaller
  // modes.
  for (i = 424; i-- > 0;)
    jjrounds[i] = 0x80000000;
}

/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
  ReInit(stream);
  SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
  // Only 0, 1 and 2 name modes, matching the three entries of lexStateNames; anything else throws
  // with code 2 and leaves curLexState as it was.
  if (lexState >= 3 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
  else
    curLexState = lexState;
}

/**
 * Builds the Token for the current match. A negative jjmatchedPos, set only by PICSTATE's default,
 * gives an empty-width token at the begin position; otherwise the image is the kind's fixed text
 * from jjstrLiteralImages, or the stream's text since BeginToken when that entry is null. So kind
 * 9 always has image ";" and kind 0 the empty string.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // No character was matched, so begin and end both take the token start and the span is empty.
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
      String im = jjstrLiteralImages[jjmatchedKind];
      curTokenImage = (im == null) ? input_stream.GetImage() : im;
      beginLine = input_stream.getBeginLine();
      beginColumn = input_stream.getBeginColumn();
      endLine = input_stream.getEndLine();
      endColumn = input_stream.getEndColumn();
   }
   // Token.newToken creates the token for the kind; the four position fields are set afterwards.
   t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/** Get the next Token. */
public Token getNextToken()
{
  // Returns the next token. Each pass of EOFLoop starts a token at the stream position, skips
  // blanks, runs the current mode's scanner, backs the stream up to the end of the longest match,
  // and then either returns the token or, for a kind without a jjtoToken bit, applies any mode
  // change and scans again. End of input at a token start returns kind 0; no match at all throws
  // TokenMgrError.
  Token matchedToken;
  // Characters examined by the scanner in this attempt, which may exceed the match by the
  // lookahead that ended it.
  int curPos = 0;

  EOFLoop :
  for (;;)
  {
   try
   {
      // BeginToken marks the start of a new token text; IOException here means no more input.
      curChar = input_stream.BeginToken();
   }
   catch(java.io.IOException e)
   {
      // Kind 0 reports end of input; jjstrLiteralImages[0] is the empty string.
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // Each token starts with image pointing at the emptied jjimage.
   image = jjimage;
   image.setLength(0);
   jjimageLen = 0;

   switch(curLexState)
   {
     case 0:
       // skip blanks, tabs and line ends
       try { input_stream.backup(0);
          // Mask 0x100002600L has bits 9, 10, 13 and 32: tab, line feed, carriage return and
          // space. Each such character is consumed by calling BeginToken again, which moves the
          // token start past it; the curChar <= 32 test keeps the shift within the mask.
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (java.io.IOException e1) { continue EOFLoop; }
       // 0x7fffffff means no kind; if the scanner records none, the code after the switch throws.
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       // The returned count is characters examined, not the match length.
       curPos = jjMoveStringLiteralDfa0_0();
       break;
     case 1:
       // NEXTSTATES skips the same blanks, so its automaton never begins a token on whitespace.
       try { input_stream.backup(0);
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (java.io.IOException e1) { continue EOFLoop; }
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_1();
       break;
     case 2:
       try { input_stream.backup(0);
          while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
             curChar = input_stream.BeginToken();
       }
       catch (java.io.IOException e1) { continue EOFLoop; }
       // PICSTATE pre-records kind 10 at position -1, so if its automaton accepts nothing the
       // result is an empty kind-10 token rather than an error, and jjnewLexState[10], which is 1,
       // then moves scanning to NEXTSTATES.
       jjmatchedKind = 10;
       jjmatchedPos = -1;
       curPos = 0;
       curPos = jjMoveStringLiteralDfa0_2();
       break;
   }
     if (jjmatchedKind != 0x7fffffff)
     {
        // Returns the lookahead: the match covers positions 0 to jjmatchedPos, so curPos -
        // jjmatchedPos - 1 characters go back. Example: a match ending at position 2 with curPos 5
        // backs up 2. With PICSTATE's default of -1, all curPos characters go back.
        if (jjmatchedPos + 1 < curPos)
           input_stream.backup(curPos - jjmatchedPos - 1);
        // Token bit test: word jjmatchedKind >> 6, bit jjmatchedKind & 63. For kind 9, bit 9 of
        // word 0 is set, so ";" is returned; kinds 1-4 and 11-14 take the else branch.
        if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
        {
           matchedToken = jjFillToken();
       TokenLexicalActions(matchedToken);
       // The mode changes after the token is built, so the returned token belongs to the old mode;
       // kinds 5, 6, 7 and 10 switch to NEXTSTATES, 15 to DEFAULT and 34 to PICSTATE.
       if (jjnewLexState[jjmatchedKind] != -1)
         curLexState = jjnewLexState[jjmatchedKind];
           return matchedToken;
        }
        else
        {
         // A dropped match may still change mode before scanning resumes at the stream's new
         // position.
         if (jjnewLexState[jjmatchedKind] != -1)
           curLexState = jjnewLexState[jjmatchedKind];
         continue EOFLoop;
        }
     }
     // Nothing matched: the error position starts at the end of what the stream has read.
     int error_line = input_stream.getEndLine();
     int error_column = input_stream.getEndColumn();
     String error_after = null;
     boolean EOFSeen = false;
     // Probes for one more character to learn whether input has ended; a successful probe is
     // undone at once with backup(1).
     try { input_stream.readChar(); input_stream.backup(1); }
     catch (java.io.IOException e1) {
        EOFSeen = true;
        error_after = curPos <= 1 ? "" : input_stream.GetImage();
        // At end of input the reported position moves past curChar: to column 0 of the next line
        // after a line break, otherwise one column right.
        if (curChar == '\n' || curChar == '\r') {
           error_line++;
           error_column = 0;
        }
        else
           error_column++;
     }
     // Without end of input, a second backup(1) also returns curChar to the stream before GetImage
     // supplies the text read so far; with curPos of 0 or 1 that text is empty.
     if (!EOFSeen) {
        input_stream.backup(1);
        error_after = curPos <= 1 ? "" : input_stream.GetImage();
     }
     throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

/**
 * Hook run on every returned token before the mode change; its body is empty, so tokens pass
 * through unchanged.
 */
void TokenLexicalActions(Token matchedToken)
{
}
/**
 * Queues state for the next character unless it was already queued this round; the jjrounds stamp
 * makes the check a single comparison.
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
 * Appends jjnextStates[start] through jjnextStates[end] inclusive without the repeat check; the
 * do-while runs at least once, so start == end adds one state. Example: jjAddStates(21, 23)
 * appends 9, 2 and 8.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Checked queuing of two states, in the order given.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Checked form of jjAddStates: same inclusive range over jjnextStates, each entry passed through
 * jjCheckNAdd. Example: jjCheckNAddStates(4, 7) queues 14, 15, 35 and 36, skipping any already
 * queued this round.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}

/*
 * Tests an expression parser by running each text through one parser and reading the value left
 * after the parse tree is interpreted. The eval helper must re-initialise, parse, interpret and
 * read the result in that order. The cases fix operator precedence, comparisons on numbers,
 * strings and booleans, joining text with plus, escape handling, and the short-circuit of && and
 * ||. They also fix which exception each kind of bad input raises.
 */
package com.ibm.vse.script.interpreter.exprparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import com.ibm.vse.script.interpreter.ScriptErrorException;
import com.ibm.vse.script.interpreter.VSEScript;

/** The expression parser: precedence, comparisons, strings and numbers, errors. */
class SPLParserTest {

    /**
     * The parser starts on an empty reader because eval hands it new input before every use.
     */
    private final SPLParser parser = new SPLParser(new StringReader(""));

    SPLParserTest() {
        // JUnit makes a new test instance per test method, so each test gets its own parser and
        // VSEScript.
        parser.setExecScript(new VSEScript());
    }

    private Object eval(String expression) throws ParseException {
        // ReInit swaps in the new text, so one parser can evaluate many expressions one after
        // another.
        parser.ReInit(new StringReader(expression));
        parser.CompilationUnit();
        parser.getRootNode().interpret();
        return parser.getResultValue();
    }

    @Test
    void operatorsBindByPrecedenceAndFromLeftToRight() throws Exception {
        assertEquals(7, eval("1 + 2 * 3"));
        assertEquals(9, eval("(1 + 2) * 3"));
        assertEquals(3, eval("10 - 4 - 3"));
        // Division truncates toward zero, as Java int division does, so -7 / 2 gives -3 and not
        // -4.
        assertEquals(-3, eval("-7 / 2"));
        assertEquals(1, eval("7 % 3"));
        assertEquals(2, eval("12 / 3 - 2"));
        assertEquals(true, eval("1 + 1 == 2 && 3 > 2"));
        assertEquals(true, eval("false && false || true"));
        // The & binds tightest, then ^, then |: 3 & 5 is 1, 1 ^ 1 is 0, and 6 | 0 is 6.
        assertEquals(6, eval("6 | 1 ^ 3 & 5"));
        // Bitwise complement: ~5 is -(5 + 1), which is -6.
        assertEquals(-6, eval("~5"));
        assertEquals(false, eval("!(2 >= 1)"));
    }

    @Test
    void comparisonsOnNumbersStringsAndBooleans() throws Exception {
        assertEquals(true, eval("3 < 10"));
        // Strings compare by text, and '3' sorts after '1', so "3" is not less than "10".
        assertEquals(false, eval("\"3\" < \"10\""));
        assertEquals(true, eval("\"abc\" == \"abc\""));
        assertEquals(true, eval("\"abc\" != \"abd\""));
        assertEquals(true, eval("2 <= 2"));
        assertEquals(true, eval("TRUE == true"));
        // Comparing a number with a string by == is a script error with code 8, not false.
        ScriptErrorException e = assertThrows(ScriptErrorException.class, () -> eval("1 == \"1\""));
        assertEquals(8, e.getErrorCode());
    }

    @Test
    void plusJoinsTextAndEscapesAreResolved() throws Exception {
        assertEquals("a1", eval("\"a\" + 1"));
        assertEquals("12", eval("1 + \"2\""));
        // The escapes \" and \\ inside the script string become a plain quote and a plain
        // backslash in the result.
        assertEquals("say \"hi\" \\ ok", eval("\"say \\\"hi\\\" \\\\ ok\""));
        assertEquals(true, eval("true | false"));
    }

    @Test
    void rightOperandOfAndOrIsSkippedWhenTheLeftDecides() throws Exception {
        // an unknown variable would be error 7 if it were evaluated
        assertEquals(false, eval("false && UNKNOWN"));
        assertEquals(true, eval("true || UNKNOWN"));
        // With true on the left, && has to evaluate the right side, so the unknown name raises
        // error 7.
        ScriptErrorException e = assertThrows(ScriptErrorException.class, () -> eval("true && UNKNOWN"));
        assertEquals(7, e.getErrorCode());
    }

    @Test
    void malformedExpressionsAreRejected() {
        assertThrows(ParseException.class, () -> eval("1 +"));
        assertThrows(ParseException.class, () -> eval("(1 + 2"));
        assertThrows(ParseException.class, () -> eval("1 2"));
        // An unknown character fails in the tokenizer as TokenMgrError, before the parser would
        // raise ParseException.
        assertThrows(TokenMgrError.class, () -> eval("1 # 2"));
        // Minus on a string passes the parser and fails only while interpreting, with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> eval("\"a\" - 1"));
    }
}

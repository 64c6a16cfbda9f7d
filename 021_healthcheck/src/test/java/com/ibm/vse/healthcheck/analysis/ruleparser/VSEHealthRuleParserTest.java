/*
 * Runs rule strings through the parser's static entry points and checks the interpreted value, the
 * exception type for malformed rules and for rules that yield no Boolean, and how operators bind.
 * The debug flag is static state shared by all tests, so it is switched off again after each one.
 */
package com.ibm.vse.healthcheck.analysis.ruleparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rule parser as the Analyzer uses it: ReInit with the rule text, Start, interpret. In debug
 * mode every $/# identifier stands for 0.0 (the values through the Analyzer are checked by
 * HealthCheckJobsTest).
 */
public class VSEHealthRuleParserTest {

    @BeforeAll
    static void parser() {
        // eval calls ReInit and Start statically, so one parser is built on empty input before any
        // test runs.
        new VSEHealthRuleParser(new ByteArrayInputStream("".getBytes()));
    }

    @AfterEach
    void noDebug() {
        // Without this reset, a test that turned debug on would make later tests read identifiers
        // as zero.
        VSEHealthRuleParser.setDebug(false);
    }

    static Object eval(String rule) throws ParseException {
        // ReInit replaces the input on each call, so no text of an earlier rule is left to parse.
        VSEHealthRuleParser.ReInit(new ByteArrayInputStream(rule.getBytes()));
        return VSEHealthRuleParser.Start().interpret();
    }

    @Test
    void operatorsFollowTheirPrecedence() throws Exception {
        assertEquals(Boolean.TRUE, eval("1 + 2 * 3 == 7"));
        assertEquals(Boolean.TRUE, eval("(1 + 2) * 3 == 9"));
        assertEquals(Boolean.TRUE, eval("10 - 4 - 3 == 3"));
        // Division is not integer division: 7 / 2 gives 3.5.
        assertEquals(Boolean.TRUE, eval("7 / 2 == 3.5"));
        // The remainder keeps the sign of the dividend: -4 % 3 gives -1.0.
        assertEquals(Boolean.TRUE, eval("-4 % 3 == -1.0"));
        // && binds tighter: false && false is false, then true || false is true.
        assertEquals(Boolean.TRUE, eval("true || false && false"));
        assertEquals(Boolean.FALSE, eval("!(2 >= 2) || 3 != 3"));
        assertEquals(Boolean.TRUE, eval("1 < 2 && 2 <= 2 && 3 > 2 && .5 == 0.5"));
    }

    @Test
    void ifElseChoosesTheBranch() throws Exception {
        // Only the taken branch decides; the else branch 1 + 2 * 3 > 6 would give 7 > 6.
        assertEquals(Boolean.TRUE, eval("if (1 < 3) true else 1 + 2 * 3 > 6"));
        // The else branch gives 7 > 7, which is false.
        assertEquals(Boolean.FALSE, eval("if (1 > 3) true else 1 + 2 * 3 > 7"));
    }

    @Test
    void identifiersAreZeroInDebugMode() throws Exception {
        VSEHealthRuleParser.setDebug(true);
        // $A >= #MAX is 0 >= 0, true; $B == 1 is false, negated true; true || false stays true.
        assertEquals(Boolean.TRUE, eval("$A >= #MAX && !($B == 1) || false"));
        assertEquals(Boolean.TRUE, eval("if ($X < 3) true else false"));
    }

    @Test
    void aRuleMustGiveABoolean() {
        // A numeric result, or a Boolean used in arithmetic, is rejected when interpreted, not
        // when parsed.
        assertThrows(VSEHealthRuleParserException.class, () -> eval("1 + 2"));
        assertThrows(VSEHealthRuleParserException.class, () -> eval("true + 1 == 2"));
    }

    @Test
    void malformedRulesAreRejected() {
        assertThrows(ParseException.class, () -> eval("1 + == 2"));
        // An if without an else is a syntax error.
        assertThrows(ParseException.class, () -> eval("if (true) false"));
        // An identifier without a $ or # prefix fails already in the token manager.
        assertThrows(TokenMgrError.class, () -> eval("A > 1"));
    }
}

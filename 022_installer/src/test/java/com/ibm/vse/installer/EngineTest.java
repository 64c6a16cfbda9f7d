/*
 * Checks how the install engine evaluates IF conditions and substitutes ${NAME} and %NAME%
 * variables. Conditions are parenthesised comparisons joined by & and |, and anything else raises
 * IOException. Variable values may refer to other variables and are expanded only when resolved. A
 * name that was never set, or a reference with no closing brace, is reported as an error.
 */
package com.ibm.vse.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The install script's IF conditions and ${VAR} substitution.
 */
class EngineTest {

    private final Engine engine = new Engine(new Properties(), false);

    @Test
    void conditionsCombineLeftToRight() throws Exception {
        assertTrue(engine.evaluateCondition("true=true"));
        assertFalse(engine.evaluateCondition("a!=a"));
        assertFalse(engine.evaluateCondition("(a=a) & (b=c)"));
        // Operators combine left to right: (a=a) & (b=c) gives false, then | (d=d) gives true.
        assertTrue(engine.evaluateCondition("(a=a) & (b=c) | (d=d)"));
        assertTrue(engine.evaluateCondition("((a=b) | (c=c)) & (e!=f)"));
        // Text with no = or != comparison is not a condition.
        assertThrows(IOException.class, () -> engine.evaluateCondition("abc"));
        assertThrows(IOException.class, () -> engine.evaluateCondition("(a=a) and (b=b)"));
    }

    @Test
    void variablesAreResolvedOrReported() throws Exception {
        // TARGETDIR is set before PRODUCT exists, which works because the nested reference is
        // expanded only at resolve time: /opt/${PRODUCT} becomes /opt/vse.
        engine.setVariable("TARGETDIR", "/opt/${PRODUCT}");
        engine.setVariable("PRODUCT", "vse");
        assertEquals("/opt/vse/bin", engine.resolveVariables("${TARGETDIR}/bin"));
        // PLATFORM is already defined without any setVariable call.
        assertEquals("Linux", engine.getVariable("PLATFORM"));
        assertThrows(IOException.class, () -> engine.resolveVariables("${UNKNOWN}"));
        assertThrows(IOException.class, () -> engine.resolveVariables("${TARGETDIR"));
        assertThrows(Exception.class, () -> engine.setVariable("X", null));
    }

    @Test
    void percentVariablesAreResolvedInConditions() throws Exception {
        assertTrue(engine.evaluateCondition("%PLATFORM%=Linux"));
    }
}

/*
 * Writes small scripts into a fresh JUnit temporary directory through TestScripts and checks what
 * they print, or the error code and line they fail with. The @BeforeEach method gives every test a
 * new TestScripts, so scripts and the captured log never carry over between tests. The last test
 * drives ScriptInit directly instead of running a script, redirecting its directory scan into the
 * temporary folder.
 */
package com.ibm.vse.script.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The language core: scripts of a temporary script directory run by the interpreter. */
class VSEScriptTest {

    @TempDir
    Path dir;

    TestScripts scripts;

    @BeforeEach
    void scripts() {
        scripts = new TestScripts(dir);
    }

    String run(boolean doLog, String name, String... args) {
        return scripts.run(doLog, name, args);
    }

    void script(String name, String... lines) throws IOException {
        scripts.script(name, lines);
    }

    /** "code@line" of the error the script ends with. */
    String errorOf(String... lines) throws IOException {
        // Always uses the name error.scp, overwriting the previous file, so one test can check
        // many failing scripts in turn.
        script("error.scp", lines);
        ScriptErrorException e = assertThrows(ScriptErrorException.class, () -> run(false, "error.scp"));
        return e.getErrorCode() + "@" + e.getLineNumber();
    }

    @Test
    void declarationsStructuresAndSubsRun() throws Exception {
        script("core.scp",
                "// language core",
                "STRING who, seen; INT i, sum = 0, n;",
                "ARRAYSIZE(&ARGV, &n);",
                "IF(n > 0) DO;",
                "  who = ARGV[0];",
                "ELSE DO;",
                "  who = \"nobody\";",
                "ENDIF;",
                "FOR(&i, 10, 1, -3) DO;",
                "  IF(i == 4) DO;",
                "    CONTINUE;",
                "  ENDIF;",
                "  sum = sum + i;",
                "ENDFOR;",
                "i = 0;",
                "WHILE(true) DO;",
                "  i = i + 1;",
                "  IF(i > 2) DO;",
                "    BREAK;",
                "  ENDIF;",
                "  seen[i - 1] = \"round \" + i;  // elements are set in order",
                "  GOSUB SHOW;",
                "ENDWHILE;",
                "PRINTLN(who, \" \", sum, \" \", i);",
                "SUB SHOW;",
                "  PRINTLN(seen[i - 1]);",
                "RETURN;");
        // FOR counts 10, 7, 4, 1, and CONTINUE skips 4, so sum is 10+7+1 = 18. WHILE stores and
        // prints rounds 1 and 2, then breaks with i at 3. Without an argument, ARGV has size 0 and
        // who becomes "nobody".
        assertEquals("round 1\nround 2\nAnna 18 3\n", run(false, "core.scp", "Anna"));
        assertEquals("round 1\nround 2\nnobody 18 3\n", run(false, "core.scp"));
    }

    @Test
    void breakPassesNestedLoopsAndCallsTakeSeveralParentheses() throws Exception {
        script("nested.scp",
                "INT i, j, n = 0;",
                "FOR(&i, 1, 3) DO;",
                "  IF(i == 2) DO;",
                "    BREAK;",
                "  ENDIF;",
                "  FOR(&j, 1, 2) DO;",
                "    n = n + 1;",
                "  ENDFOR;",
                "ENDFOR;",
                "PRINTLN(i, \" \", n, \" \", (1 + 2) * (3 + 4));");
        // With i=1 the inner loop runs twice (n=2). With i=2 BREAK leaves only the outer loop
        // before the inner one runs, so i stays 2 and n stays 2. (1+2)*(3+4) = 21.
        assertEquals("2 2 21\n", run(false, "nested.scp"));
    }

    @Test
    void errorsCarryTheirCodeAndLine() throws Exception {
        assertEquals("7@2", errorOf("INT a = 1;", "a = b + 1;"));
        assertEquals("11@2", errorOf("STRING s;", "s[1] = \"gap\";"));
        assertEquals("12@1", errorOf("INT a = \"text\";"));
        assertEquals("25@2", errorOf("INT a;", "NOSUCHTHING(a);"));
        assertEquals("26@1", errorOf("INT a = (1 + ;"));
        assertEquals("27@1", errorOf("INT a"));
        assertEquals("43@1", errorOf("INT i; FOR(&i, 5, 1) DO;", "ENDFOR;"));
        // An IF left open at the end of the script is reported with line -1 rather than a script
        // line.
        assertEquals("47@-1", errorOf("INT a = 1;", "IF(a == 1) DO;"));
        script("exit.scp", "PRINTLN(\"before\");", "EXIT(3);", "PRINTLN(\"after\");");
        ScriptErrorException e = assertThrows(ScriptErrorException.class, () -> run(false, "exit.scp"));
        // EXIT(3) surfaces as error code 200, while the script's own code 3 is carried separately.
        assertEquals(200, e.getErrorCode());
        assertEquals(3, e.getScriptErrorCode());
    }

    @Test
    void calledScriptGetsAndReturnsArgv() throws Exception {
        script("main.scp",
                "STRING args; INT rc;",
                "args[0] = \"in\";",
                "CALLSCRIPT(\"sub.scp\", &args, &rc);",
                "PRINTLN(\"rc=\", rc, \" \", args[0], \" \", args[1]);");
        script("sub.scp",
                "PRINTLN(\"sub got \", ARGV[0]);",
                "ARGV[0] = \"out\";",
                "ARGV[1] = \"more\";");
        // The caller's array serves as the callee's ARGV. The callee's changes, including the new
        // element 1, are visible to the caller afterwards, and rc is 0.
        assertEquals("sub got in\nrc=0 out more\n", run(false, "main.scp"));
    }

    @Test
    void traceAndOutputGoToTheLog() throws Exception {
        script("trace.scp",
                "INT a = 1;",
                "TRACEON(\"I\");",
                "a = a + 1;",
                "TRACEOFF(\"I\");",
                "PRINTLN(\"a is \", a);");
        // With logging on, the output still reaches the writer and is also copied into the log.
        assertEquals("a is 2\n", run(true, "trace.scp"));
        String logged = scripts.log.toString();
        assertTrue(logged.contains("   3 *-* a = a + 1"), logged);
        assertTrue(logged.contains("a is 2"), logged);
        assertTrue(!logged.contains("*-* PRINTLN"), logged);
    }

    @Test
    void userFunctionsAreLoadedFromTheirDirectory() throws Exception {
        // Both entries are empty files in a userfunctions subdirectory of the temporary folder.
        Files.createDirectories(dir.resolve("userfunctions"));
        Files.write(dir.resolve("userfunctions/Greeting.class"), new byte[0]);
        Files.write(dir.resolve("userfunctions/notes.txt"), new byte[0]);
        Hashtable<String, ScriptFunction> functions = new Hashtable<String, ScriptFunction>();
        VSEScript script = new VSEScript();
        new ScriptInit() {
            // Resolves the relative directory name against the temporary folder and keeps the
            // package argument unchanged.
            protected void getFunctionsFromDirectory(String directory, String pkg) {
                super.getFunctionsFromDirectory(dir.resolve(directory).toString(), pkg);
            }
        }.initFunctions(functions, script);
        // The function is registered under the upper-cased class name.
        ScriptFunction greeting = functions.get("GREETING");
        assertTrue(greeting instanceof userfunctions.Greeting);
        // Identity check: the function was given the same script object that initFunctions
        // received.
        assertTrue(greeting.getScript() == script);
        // Built-in functions from other classes are registered in the same table.
        assertTrue(functions.get("PRINTLN") != null && functions.get("CONSOLECOMMAND") != null);
    }
}

/*
 * Writes small skeletons into a temporary folder and runs them through the parser, checking
 * defaults, included skeletons, comment lines, percent escapes and the 80-column limit. Each test
 * rewrites job.skl before it calls process, which reads job.skl afresh, so one test can try
 * several skeletons in turn.
 */
package com.ibm.vse.navigator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job skeletons of the plug-ins: variables, defaults, includes and the 80-column lines. */
class SkeletonParserTest {

    @TempDir
    Path dir;

    /**
     * The skeleton folder is static state of the parser that other tests set elsewhere, so it is
     * set again on every call; line separators become \n so the expected texts hold on any
     * platform.
     */
    String process(Properties values) throws IOException {
        SkeletonParser.setSkeletonDir(dir.toString());
        SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("job.skl"));
        parser.setVariables(values);
        StringWriter out = new StringWriter();
        try (PrintWriter pw = new PrintWriter(out)) {
            parser.process(pw);
        }
        return out.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void aMultiLineValueIsCheckedLineByLine() throws Exception {
        Files.write(dir.resolve("job.skl"), Arrays.asList(
                "%// a comment line",
                "* $$ JOB JNM=%NAME%,CLASS=%JOBCLASS(1,1,\"A\")%",
                "%SKLINCLUDE(\"exec.skl\")%"));
        Files.write(dir.resolve("exec.skl"), Arrays.asList("%COMMAND%"));
        Properties p = new Properties();
        p.setProperty("NAME", "DUMP");
        // two lines of 60 characters: together longer than 80, each one fits
        String line = "// EXEC INFOANA,SIZE=AUTO                                    ";
        p.setProperty("COMMAND", line + "\n" + line);
        // The comment line gives no output, JOBCLASS falls back to its default A, and the included
        // COMMAND keeps its line break.
        assertEquals("* $$ JOB JNM=DUMP,CLASS=A\n" + line + "\n" + line + "\n", process(p));

        // Without the break the value is one 120-character line, over the 80 columns, so process
        // throws.
        p.setProperty("COMMAND", line + line);
        assertThrows(IOException.class, () -> process(p));
    }

    @Test
    void aDoublePercentGivesOnePercentAndALonePercentIsAnError() throws Exception {
        Files.write(dir.resolve("job.skl"), Arrays.asList("// EXEC PGM=X,PARM='%A%%B% 100%%'"));
        Properties p = new Properties();
        p.setProperty("A", "1");
        p.setProperty("B", "2");
        // %A% and %B% give 1 and 2 side by side, and %% after 100 gives one percent sign.
        assertEquals("// EXEC PGM=X,PARM='12 100%'\n", process(p));

        Files.write(dir.resolve("job.skl"), Arrays.asList("* 50% OF %A%"));
        // The lone percent sign after 50 makes process throw, even though A has a value.
        assertThrows(IOException.class, () -> process(p));
    }
}

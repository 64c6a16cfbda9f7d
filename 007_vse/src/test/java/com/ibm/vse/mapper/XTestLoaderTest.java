/*
 * Runs the loader in a separate JVM whose working folder is the temporary folder, then checks its
 * exit code, its console output and the CSV file it leaves there.
 */
package com.ibm.vse.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The developer loader sends its sample record to the CSV file handler. Its converter
 * folder and mapper configuration are fixed relative names, made here in its working folder.
 */
class XTestLoaderTest {

    @TempDir
    Path dir;

    @Test
    void sampleRecordIntoTheCsvHandler() throws Exception {
        // The link lets the loader's fixed converter folder name lead, from its working folder, to
        // the build's compiled classes.
        Files.createSymbolicLink(dir.resolve("C:\\Projects\\redir_cnv\\build\\dist\\converters"),
                Paths.get("target/classes").toAbsolutePath());
        Files.createDirectories(dir.resolve("d:"));
        Files.copy(Paths.get("007_vse/work/xtest.csv"), dir.resolve("d:/test1.csv"));
        // The child JVM uses the test's class path, and its error and normal output both go to
        // out.txt.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), XTestLoader.class.getName())
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        // If the loader does not end within 60 seconds, waitFor returns false and the test fails.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(dir.resolve("out.txt")));
        // Passing the output as the message shows the loader's console when an assertion fails.
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("Inserted records:  1"), out);
        // XTEST should hold a header line and then exactly the one inserted record, with every
        // field quoted.
        assertEquals(Arrays.asList("\"RECKEY\",\"NAME\",\"REST\"",
                "\" 100e\",\"fghijqqqq\",\"2Aaaaaabbbbbocc2aocc2bocc2cocc2dBcccccdddddeeeeeeeeeeeeeeeeeeeeyyyyy\""),
                Files.readAllLines(dir.resolve("XTEST")));
    }
}

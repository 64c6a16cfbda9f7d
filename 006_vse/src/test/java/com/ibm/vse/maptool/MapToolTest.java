/*
 * Runs MapTool's batch conversions on files in a temporary folder and checks their return codes
 * and output files. Every call goes through batch, which invokes the private startBatch on a new
 * MapTool and returns its result as an int, so each case passes the same options a command line
 * would. The tests expect 0 on success, 2 for bad parameters or a missing input file, and 8 when
 * the input cannot be parsed or the output cannot be written.
 */
package com.ibm.vse.maptool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Batch mode, as main runs it after building the frame; needs a display. */
class MapToolTest {

    @TempDir
    File dir;

    private int batch(String... args) throws Exception {
        // startBatch is private, so it is looked up by reflection and opened with setAccessible.
        // The array is cast to Object so that invoke takes it as the single argument instead of
        // spreading it out.
        Method m = MapTool.class.getDeclaredMethod("startBatch", String[].class);
        m.setAccessible(true);
        return ((Integer) m.invoke(new MapTool(), (Object) args)).intValue();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    void batchConvertsCopybookToXmlJobAndJava() throws Exception {
        File cpy = new File(dir, "CUSTREC.cpy");
        Files.write(cpy.toPath(), String.join("\n",
                "       01  CUSTREC.",
                "           05  CUST-ID      PIC S9(7)V99 COMP-3.",
                "           05  CUST-NAME    PIC X(20).").getBytes());

        // The XML output is written beside the input as CUSTREC.xml, together with vsammap.dtd.
        assertEquals(0, batch("-b", "-it", "COBOL", "-ot", "XML", cpy.getPath()));
        assertTrue(read("CUSTREC.xml").contains("<name>CUST-NAME</name>"));
        assertTrue(new File(dir, "vsammap.dtd").isFile());

        // CUST-ID's S9(7)V99 COMP-3 fills 10 nibbles, which is 5 bytes, so CUST-NAME sits at
        // offset 5 and V99 gives DECIMALPOS(2).
        assertEquals(0, batch("-b", "-it", "XML", "-ot", "JOB", "-jobcat", "USER.CAT", "-jobclu", "CUST.FILE",
                "-jobmap", "CUSTMAP", new File(dir, "CUSTREC.xml").getPath()));
        String job = read("CUSTREC.job");
        assertTrue(job.contains("DEFINE ( MAP(CUSTMAP)"), job);
        assertTrue(job.contains("FIELD(OFFSET(5), LENGTH(20), TYPE(STRING))"), job);
        assertTrue(job.contains("DECIMALPOS(2)"), job);
        assertTrue(job.contains("CATALOG(USER.CAT)"), job);

        assertEquals(0, batch("-b", "-it", "COBOL", "-ot", "JAVA", cpy.getPath()));
        assertTrue(read("CUSTREC.java").contains("public class CUSTREC"));
    }

    @Test
    void batchRejectsIncompleteParametersAndBadInput() throws Exception {
        File cpy = new File(dir, "BAD.cpy");
        Files.write(cpy.toPath(), "       01  R.\n           05  A  PIC N(5).\n".getBytes());
        // The first three cases expect 2: JOB output without the job options, an unknown input
        // type, and a missing file. The last expects 8 because the parser rejects the PIC N input.
        assertEquals(2, batch("-b", "-it", "COBOL", "-ot", "JOB", cpy.getPath()));
        assertEquals(2, batch("-b", "-it", "RPG", "-ot", "XML", cpy.getPath()));
        assertEquals(2, batch("-b", "-it", "COBOL", "-ot", "XML", new File(dir, "missing.cpy").getPath()));
        assertEquals(8, batch("-b", "-it", "COBOL", "-ot", "XML", cpy.getPath()));
    }

    @Test
    void batchReportsAnOutputFileThatCannotBeWritten() throws Exception {
        File cpy = new File(dir, "OUT.cpy");
        Files.write(cpy.toPath(), "       01  R.\n           05  A  PIC X(5).\n".getBytes());
        // A folder named OUT.xml takes the place of the output file, so writing the output must
        // fail.
        assertTrue(new File(dir, "OUT.xml").mkdir());
        assertEquals(8, batch("-b", "-it", "COBOL", "-ot", "XML", cpy.getPath()));
    }

    @Test
    void batchWritesBesideAnInputWithoutExtensionInADottedFolder() throws Exception {
        File sub = new File(dir, "copy.books");
        assertTrue(sub.mkdir());
        File cpy = new File(sub, "CUSTREC");
        Files.write(cpy.toPath(), "       01  R.\n           05  A  PIC X(5).\n".getBytes());
        // The output name comes from the file name and not from the dot in the folder name, so
        // CUSTREC.xml must land in copy.books.
        assertEquals(0, batch("-b", "-it", "COBOL", "-ot", "XML", cpy.getPath()));
        assertTrue(new File(sub, "CUSTREC.xml").isFile());
    }
}

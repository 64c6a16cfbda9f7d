/*
 * Tests the tape conversion tools on small images in a temporary folder. write builds an image
 * from strings with null as a tape mark, and read lists an image's records with TM for marks.
 * runTool starts a tool in a child JVM so its exit status can be checked. The format table is
 * loaded before each test from the shipped properties sample. Successful runs call main directly;
 * the error paths use the child JVM.
 */
package com.ibm.vse.vtape.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.vse.vtape.AWSTapeImage;
import com.ibm.vse.vtape.FakeTapeImage;
import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertToolsTest {

    /** The sample shipped with the tape server (tests run in the repository root). */
    static final String FORMATS = "003_vse/work/TapeImageFormats.properties";

    @TempDir
    Path dir;

    @BeforeEach
    void formats() throws IOException {
        // Loads the default factory from the format table before each test. Convert also receives
        // the same table as its third argument.
        TapeImageFactory.getDefaultFactory(FORMATS);
    }

    /** Writes the records to a tape image; null is a tape mark. */
    static void write(TapeImage image, File file, String... records) throws IOException {
        image.open(file, "rw");
        for (String r : records) {
            // Set on every pass, so a data record that follows a mark clears the flag again.
            image.setTapeMark(r == null);
            if (r != null) {
                image.allocRecordBuffer(r.length());
                // Copies r.getBytes() in the default charset with r.length() as the count, which
                // match for the single-byte text used here.
                System.arraycopy(r.getBytes(), 0, image.getRecordBuffer(), 0, r.length());
                image.setRecordLength(r.length());
            }
            image.writeRecord();
        }
        image.close();
    }

    /** Reads all records of an image; a tape mark is returned as "TM". */
    static String read(TapeImage image, File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        image.open(file, "r");
        try {
            while (true) {
                image.readNextRecord();
                // Reading ends when readNextRecord throws IOException at the end of the image.
                // Each record or TM is followed by '|'.
                sb.append(image.isTapeMark() ? "TM" : new String(image.getRecordBuffer(), 0, image.getRecordLength())).append('|');
            }
        } catch (IOException endOfTape) {
            // all records read
        } finally {
            image.close();
        }
        return sb.toString();
    }

    /** Runs a tool in its own JVM, as the tools end with System.exit; returns its output and "exit <status>". */
    static String runTool(Class<?> tool, String... args) throws IOException, InterruptedException {
        // The child uses the same java executable and class path as the test JVM.
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), tool.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Error output is merged into standard output and read fully before waitFor, so a full
        // pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes());
        return out + "exit " + p.waitFor();
    }

    @Test
    void extractFilesWritesOneFilePerTapeFile() throws IOException {
        Path aws = dir.resolve("two.aws");
        // FIRST- and FILE form the first file and SECOND the second. The final mark leaves a
        // third, empty file, out.2.
        write(new AWSTapeImage(), aws.toFile(), "FIRST-", "FILE", null, "SECOND", null);
        String prefix = dir.resolve("out").toString();
        ExtractFiles.main(new String[] {aws.toString(), prefix});
        assertEquals("FIRST-FILE", new String(Files.readAllBytes(dir.resolve("out.0"))));
        assertEquals("SECOND", new String(Files.readAllBytes(dir.resolve("out.1"))));
        assertEquals(0, Files.size(dir.resolve("out.2")));
    }

    @Test
    void convertCopiesRecordsAndTapeMarksIntoAnotherFormat() throws IOException {
        Path aws = dir.resolve("in.aws");
        write(new AWSTapeImage(), aws.toFile(), "REC1", "RECORD2", null, "REC3", null);
        Path fake = dir.resolve("out.fkt");
        Convert.main(new String[] {aws.toString(), fake.toString(), FORMATS});
        assertEquals("REC1|RECORD2|TM|REC3|TM|", read(new FakeTapeImage(), fake.toFile()));
    }

    @Test
    void convertPTF2AWSCopiesPtfRecords() throws IOException {
        // Two 80-byte records' worth of 0xF1, expected back unchanged across the data records.
        byte[] ptf = new byte[2 * 80];
        Arrays.fill(ptf, (byte) 0xF1);
        Path ptfFile = Files.write(dir.resolve("B.PTF"), ptf);
        Path aws = dir.resolve("b.aws");
        ConvertPTF2AWS.main(new String[] {ptfFile.toString(), aws.toString()});
        AWSTapeImage image = new AWSTapeImage();
        image.open(aws.toFile(), "r");
        try {
            int data = 0;
            byte[] all = new byte[0];
            try {
                while (true) {
                    image.readNextRecord();
                    if (!image.isTapeMark()) {
                        data++;
                        int n = all.length;
                        // Appends each data record, so the whole content can be compared with the
                        // input bytes.
                        all = Arrays.copyOf(all, n + image.getRecordLength());
                        System.arraycopy(image.getRecordBuffer(), 0, all, n, image.getRecordLength());
                    }
                }
            } catch (IOException endOfTape) {
                // all records read
            }
            assertTrue(data > 0);
            assertArrayEquals(ptf, all);
        } finally {
            image.close();
        }
    }

    @Test
    void toolsExitWithErrorStatusWhenInputCannotBeOpened() throws Exception {
        String missing = dir.resolve("missing.aws").toString();
        String out = runTool(Convert.class, missing, dir.resolve("out.aws").toString(), FORMATS);
        // Both tools are expected to end with status 16 when their input is missing.
        assertTrue(out.endsWith("exit 16"), out);
        out = runTool(ConvertPTF2AWS.class, dir.resolve("MISSING.PTF").toString(), dir.resolve("out.aws").toString());
        assertTrue(out.endsWith("exit 16"), out);
    }

    @Test
    void copyErrorsEndWithErrorStatusNotFinished() throws Exception {
        // A write error on the output: /dev/full takes the open but fails every write.
        assumeTrue(new File("/dev/full").canWrite());
        Path ptfFile = Files.write(dir.resolve("C.PTF"), new byte[80]);
        String out = runTool(ConvertPTF2AWS.class, ptfFile.toString(), "/dev/full");
        assertFalse(out.contains("Finished."), out);
        assertTrue(out.endsWith("exit 16"), out);

        // A malformed input record after a good one: this block lacks the NEWREC flag.
        Path aws = dir.resolve("bad.aws");
        write(new AWSTapeImage(), aws.toFile(), "REC1");
        // The appended block follows the good record REC1. Convert must stop on it with status 16
        // and not print Finished.
        Files.write(aws, new byte[] {4, 0, 4, 0, 0x20, 0, 'R', 'E', 'C', '2'}, StandardOpenOption.APPEND);
        out = runTool(Convert.class, aws.toString(), dir.resolve("bad.fkt").toString(), FORMATS);
        assertFalse(out.contains("Finished."), out);
        assertTrue(out.endsWith("exit 16"), out);
    }
}

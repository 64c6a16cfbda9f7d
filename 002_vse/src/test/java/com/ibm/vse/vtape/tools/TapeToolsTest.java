/*
 * Builds a PTF tape with GeneratePTFTape before each test and checks it three ways. It is read
 * back through TapeImage, listed by Analyser, and checked and repaired by AWSAnalyser after one
 * header is corrupted. The tools print to System.out, which run captures.
 */
package com.ibm.vse.vtape.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TapeToolsTest {

    /** The sample shipped with the tape server (tests run in the repository root). */
    static final String FORMATS = "003_vse/work/TapeImageFormats.properties";

    @TempDir
    Path dir;

    byte[] ptf;
    Path ptfFile;
    Path aws;

    @BeforeEach
    void ptfTape() throws IOException {
        // The factory is pointed at the shipped formats sample here; the read test later takes it
        // through the no-argument getDefaultFactory.
        TapeImageFactory.getDefaultFactory(FORMATS);
        // Three 80-byte cards, 240 bytes in all, which reappear below as the single data record of
        // length 240.
        ptf = new byte[3 * 80];
        for (int i = 0; i < ptf.length; i++) {
            ptf[i] = (byte) (0xC1 + i % 9);
        }
        ptfFile = Files.write(dir.resolve("A.PTF"), ptf);
        aws = dir.resolve("ptf.aws");
        GeneratePTFTape.main(new String[] {aws.toString(), ptfFile.toString()});
    }

    static String run(Runnable tool) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // The finally block puts the old stream back even when a tool throws, so later tests still
        // print to the console.
        System.setOut(new PrintStream(text, true));
        try {
            tool.run();
        } finally {
            System.setOut(old);
        }
        return text.toString();
    }

    @Test
    void generatePTFTapeFramesPtfDataWithTapeMarks() throws IOException {
        // Expected layout: five tape marks, the PTF bytes as one record, then six tape marks.
        TapeImage image = TapeImageFactory.getDefaultFactory().getTapeImage(aws.toString(), "r");
        try {
            for (int i = 0; i < 5; i++) {
                image.readNextRecord();
                assertTrue(image.isTapeMark());
            }
            image.readNextRecord();
            assertFalse(image.isTapeMark());
            // Only the first getRecordLength bytes of the record buffer belong to the record.
            assertArrayEquals(ptf, Arrays.copyOf(image.getRecordBuffer(), image.getRecordLength()));
            for (int i = 0; i < 6; i++) {
                image.readNextRecord();
                assertTrue(image.isTapeMark());
            }
        } finally {
            image.close();
        }
    }

    @Test
    void analyserListsRecordsAndTapeMarks() {
        String out = run(() -> Analyser.main(new String[] {aws.toString()}));
        // Records are numbered from 1, and FILENO counts the tape marks read so far. So the data
        // record, number 6, is in file 5, and the last mark, record 12, makes file 11.
        assertTrue(out.contains("  TM RECNO=5 FILENO=5"), out);
        assertTrue(out.contains("  DATA LEN=240 RECNO=6 FILENO=5"), out);
        assertTrue(out.contains("  TM RECNO=12 FILENO=11"), out);
        assertTrue(out.contains("Finished."), out);
    }

    @Test
    void awsAnalyserReportsAndRepairsWrongPreviousSize() throws IOException {
        byte[] good = Files.readAllBytes(aws);
        byte[] bad = good.clone();
        // header of the tape mark after the 240-byte record: 5 marks (6 bytes each) + 6 + 240
        bad[276 + 2] = 5;
        // Bytes 2 and 3 of the header hold the previous record's size low byte first, so 5 then 0
        // reads back as PREV (5).
        bad[276 + 3] = 0;
        Files.write(aws, bad);

        String report = run(() -> AWSAnalyser.main(new String[] {aws.toString()}));
        assertTrue(report.contains("ERROR AT 276: PREV (5) DOES NOT MATCH SIZE OF PREVIOUS AWS RECORD (240)"), report);
        // Without -repair the analyser only reports, and the file stays unchanged.
        assertArrayEquals(bad, Files.readAllBytes(aws));

        String repair = run(() -> AWSAnalyser.main(new String[] {aws.toString(), "-repair"}));
        assertTrue(repair.contains("THIS ERROR HAS BEEN REPAIRED."), repair);
        assertArrayEquals(good, Files.readAllBytes(aws));
    }
}

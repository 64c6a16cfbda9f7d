package com.ibm.vse.csvfilehandler;

import static com.ibm.vse.redirector.RedirectorClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.vse.redirector.RedirectorClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Records split by the sample mapper configuration into one CSV file per target. */
class CSVFileHandlerTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        stopServer();
    }

    /** Opens the handler on the sample orders configuration, writing into the temporary folder. */
    private int open(RedirectorClient c, int mode) throws Exception {
        String options = "CONFIGFILE=" + Paths.get("007_vse/work/orders.csv").toAbsolutePath() + ";TARGETDIR=" + dir;
        return c.open("com.ibm.vse.csvfilehandler.CSVFileHandler", options, KSDS, 0, 8, 44, mode);
    }

    @Test
    void committedRecordsAreWrittenRolledBackOnesAreNot() throws Exception {
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(0, open(c, WRITE | OWNER_VSAM | PUT_ONLY));
            assertEquals(0, c.request(INSERT, KEY | DIR, ebcdic("ORD00001", 8),
                    order("ORD00001", "00000001", "SCREW", 100, "NUT", 50)).rc);
            c.finished(0, 0);
            // VSAM failed the insert on its side: the rows are dropped
            assertEquals(0, c.request(INSERT, KEY | DIR, ebcdic("ORD00009", 8),
                    order("ORD00009", "00000009", "GLUE", 1, "TAPE", 2)).rc);
            c.finished(37, 0);
            assertEquals(72, c.request(UPDATE, KEY | DIR, ebcdic("ORD00001", 8),
                    order("ORD00001", "00000002", "SCREW", 1, "NUT", 5)).rc);
            c.finished(72, 0);
            assertEquals(0, c.closeFile());
        }
        assertEquals(Arrays.asList("\"ORDERNO\",\"CUSTNO\"", "\"ORD00001\",\"00000001\""),
                Files.readAllLines(dir.resolve("ORDERS")));
        assertEquals(Arrays.asList("\"ORDERNO\",\"ITEMNO\",\"ARTICLE\",\"QTY\"",
                "\"ORD00001\",\"1\",\"SCREW     \",\"100\"", "\"ORD00001\",\"2\",\"NUT       \",\"50\""),
                Files.readAllLines(dir.resolve("ORDERITEM")));
    }

    /** A double quote inside a value is doubled, so the row still reads as CSV. */
    @Test
    void quoteInsideAValueIsDoubled() throws Exception {
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(0, open(c, WRITE | OWNER_VSAM | PUT_ONLY));
            assertEquals(0, c.request(INSERT, KEY | DIR, ebcdic("ORD00002", 8),
                    order("ORD00002", "00000001", "2\" PIPE", 4, "NUT", 50)).rc);
            c.finished(0, 0);
            assertEquals(0, c.closeFile());
        }
        assertEquals("\"ORD00002\",\"1\",\"2\"\" PIPE   \",\"4\"", Files.readAllLines(dir.resolve("ORDERITEM")).get(1));
    }

    /** Only the put-only mode with OWNER=VSAM is served; else every request fails with 64. */
    @Test
    void withoutPutOnlyEveryRequestFails() throws Exception {
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(0, open(c, WRITE));
            assertEquals(64, c.request(INSERT, KEY | DIR, ebcdic("ORD00001", 8),
                    order("ORD00001", "00000001", "SCREW", 100, "NUT", 50)).rc);
        }
    }
}

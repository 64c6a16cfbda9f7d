/*
 * Writes DELTAREC messages as files into folder queues under the root set in mq.standin.root, then
 * runs MQLoader with a trigger message naming the queue and queue manager. Messages of the
 * configured origin go through CSVFileHandler into a file in the test folder. Messages the handler
 * refuses, short messages and messages of an unknown origin move to the error queue, each with its
 * reason appended. A queue manager that cannot be found ends the run with 4.
 */
package com.ibm.vse.redirloader;

import static com.ibm.vse.redirector.RedirectorClient.EBCDIC;
import static com.ibm.vse.redirector.RedirectorClient.order;
import static com.ibm.vse.redirloader.HostStoreFiles.delta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DELTAREC messages from a queue into a handler; failed ones go to the error queue. */
class MQLoaderTest {

    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        System.clearProperty("mq.standin.root");
    }

    /** the trigger message the queue manager passes: queue name, user data, queue manager name */
    static String trigger(String queue, String queueManager) {
        // Fixed-width fields follow the 8-character start. The queue name fills columns 8 to 55,
        // then come blank fields of 48, 64, 4, 256, 128 and 128. So the queue manager name starts
        // at 684 and the message is 732 characters long.
        return String.format("TMC    2%-48s%-48s%-64s%-4s%-256s%-128s%-128s%-48s", queue, "", "", "", "", "", "",
                queueManager);
    }

    String config() throws Exception {
        Path cfg = dir.resolve("MQLoader.cfg");
        // MQERRORQUEUE names the ERRORQ folder the tests create beside the input queue. TARGETDIR
        // puts the handler's output file, named after the origin, in dir.
        Files.write(cfg, Arrays.asList("MQWAITTIME=0", "MQERRORQUEUE=ERRORQ",
                "CONVERTERDIRECTORY=" + Paths.get("target/classes").toAbsolutePath(), "ORIGIN=ORDERS",
                "ORDERS.HANDLER=com.ibm.vse.csvfilehandler.CSVFileHandler",
                "ORDERS.OPTIONS=CONFIGFILE=" + Paths.get("007_vse/work/orders.csv").toAbsolutePath() + ";TARGETDIR=" + dir,
                "ORDERS.VSAM-PRIMARY-KEY=0,8", "ORDERS.VSAM-MAXRECLEN=44", "ORDERS.VSAMCLUSTERTYPE=KSDS",
                "ORDERS.VSAMCLUSTERDS=ORDERS.CLUSTER", "ORDERS.VSAMCATALOGDS=USER.CATALOG"));
        return cfg.toString();
    }

    @Test
    void messagesFromTheQueueIntoTheHandler() throws Exception {
        // A queue is a folder under the root, named first by queue manager and then by queue.
        Path in = Files.createDirectories(dir.resolve("queues/QM1/DELTAQ"));
        Path errors = Files.createDirectories(dir.resolve("queues/QM1/ERRORQ"));
        byte[] unknown = delta(0, "PAYROLL", 'I', order("ORD00009", "00000009", "X", 1, "Y", 2));
        Files.write(in.resolve("1.DELTAREC"), delta(0, "ORDERS", 'I', order("ORD00001", "00000001", "SCREW", 100, "NUT", 50)));
        Files.write(in.resolve("2.DELTAREC"), delta(0, "ORDERS", 'I', order("ORD00002", "00000002", "BOLT", 7, "WASHER", 3)));
        // the file handler cannot update
        Files.write(in.resolve("3.DELTAREC"), delta(0, "ORDERS", 'U', order("ORD00001", "00000003", "SCREW", 1, "NUT", 5)));
        // Only ORDERS is configured, so this PAYROLL message has no handler.
        Files.write(in.resolve("10.DELTAREC"), unknown);
        System.setProperty("mq.standin.root", dir.resolve("queues").toString());

        // The run still answers 0, although two messages fail.
        assertEquals(0, new MQLoader().start(trigger("DELTAQ", "QM1"), config()));

        // A header row of the two columns set up by orders.csv, then one row for each insert; the
        // update adds nothing.
        assertEquals(Arrays.asList("\"ORDERNO\",\"CUSTNO\"", "\"ORD00001\",\"00000001\"", "\"ORD00002\",\"00000002\""),
                Files.readAllLines(dir.resolve("ORDERS")));
        // Every message is taken off the input queue, the failed ones included.
        assertEquals(0, in.toFile().list().length);
        File[] failed = errors.toFile().listFiles();
        Arrays.sort(failed);
        assertEquals(2, failed.length);
        assertTrue(failed[0].getName().endsWith(".DELTAREC"));
        // After sorting by name, the test expects the second failed file to be the PAYROLL
        // message.
        byte[] b = Files.readAllBytes(failed[1].toPath());
        // the header is copied field by field (strings as read, one byte a character), the record as is
        assertEquals("CUSTUPD CUSTPGM PAYROLL F4I", new String(b, 8, 27, "ISO-8859-1"));
        // From byte 35 up to its original length, the failed message equals the one sent.
        assertEquals(Arrays.toString(Arrays.copyOfRange(unknown, 35, unknown.length)),
                Arrays.toString(Arrays.copyOfRange(b, 35, unknown.length)));
        // The reason follows the original bytes as EBCDIC text.
        String text = new String(b, unknown.length, b.length - unknown.length, EBCDIC);
        assertTrue(text.contains("Not configured for this origin: PAYROLL"), text);
    }

    @Test
    void aMessageShorterThanItsRecordGoesToTheErrorQueue() throws Exception {
        Path in = Files.createDirectories(dir.resolve("queues/QM1/DELTAQ"));
        Path errors = Files.createDirectories(dir.resolve("queues/QM1/ERRORQ"));
        byte[] whole = delta(0, "ORDERS", 'I', order("ORD00001", "00000001", "SCREW", 100, "NUT", 50));
        // Only the first 60 bytes are written, so the record is incomplete.
        Files.write(in.resolve("1.DELTAREC"), Arrays.copyOf(whole, 60));
        System.setProperty("mq.standin.root", dir.resolve("queues").toString());

        new MQLoader().start(trigger("DELTAQ", "QM1"), config());

        assertEquals(0, in.toFile().list().length);
        assertEquals(1, errors.toFile().list().length);
    }

    @Test
    void aQueueManagerThatIsNotThereEndsWith4() throws Exception {
        // dir has no QM9 folder, so the queue manager is not found.
        System.setProperty("mq.standin.root", dir.toString());
        assertEquals(4, new MQLoader().start(trigger("DELTAQ", "QM9"), config()));
    }
}

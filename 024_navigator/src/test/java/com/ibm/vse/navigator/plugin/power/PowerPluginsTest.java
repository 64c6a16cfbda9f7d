/*
 * Drives the POWER queue plugins against a host whose queues are folders of entry files under the
 * temporary root. Each test writes entries with a properties file beside them and builds a queue
 * entry object for the same name and number. It then runs a plugin's go and waits until the queue
 * folders show the effect, such as an entry moving from the reader to the list queue. Before each
 * test the host is connected, the frame opened and a server version written; after it the host is
 * ended.
 */
package com.ibm.vse.navigator.plugin.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;

/**
 * POWER entries: release a held job, cancel a running one, segment an output in creation and view its segments,
 * alter an entry's properties, submit a text and a binary job.
 */
class PowerPluginsTest {

    @TempDir
    Path root;

    private VSEHost host;
    private Path power;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // Root of the queue folders; each queue is a subfolder such as RDR, INC or LST, and each
        // entry file is named by job name, five-digit number and a last field that is 0 here and 1
        // for the segment the segment test waits for.
        power = root.resolve("localhost/power");
        // a server that segments POWER output
        Files.writeString(root.resolve("localhost/system.properties"), "serverVersion=0x00010008\n");
    }

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    /**
     * Writes an entry's text and its properties; the given attributes come first, so a test sets
     * the disposition or target queue, and every entry also gets two records, class A and user
     * SYSA.
     */
    private void entry(String queue, String file, String text, String attributes) throws Exception {
        Path dir = Files.createDirectories(power.resolve(queue));
        Files.writeString(dir.resolve(file), text);
        Files.writeString(dir.resolve(file + ".properties"), attributes + "\nrecords=2\nclass=A\nuser=SYSA\n");
    }

    @Test
    void releaseRunsTheHeldJobAndCancelTakesTheRunningOneOff() throws Exception {
        entry("RDR", "HELD.00007.0", "* $$ JOB JNM=HELD,DISP=H\n// JOB HELD\n/&\n", "disposition=H");
        entry("RDR", "RUNNING.00008.0", "* $$ JOB JNM=RUNNING\n// JOB RUNNING\n/&\n", "disposition=*");
        VSEPOWERQueueEntry held = Utilities.POWERMakeQueueEntryForData(host.getPOWER().getReader(), "HELD", 7, 0);
        // The menu checks below are made on these objects, so each gets the same disposition its
        // properties file holds.
        held.disposition = 'H';
        VSEPOWERQueueEntry running = Utilities.POWERMakeQueueEntryForData(host.getPOWER().getReader(), "RUNNING", 8, 0);
        running.disposition = '*';

        ReleaseJob release = new ReleaseJob();
        CancelJob cancel = new CancelJob();
        // Release offers a menu only for the held entry (H) and cancel only for the running one
        // (*); the four checks together prove both plugins tell the two dispositions apart.
        assertNotNull(release.getDynamicMenu(held));
        assertNull(cancel.getDynamicMenu(held));
        assertNull(release.getDynamicMenu(running));
        assertNotNull(cancel.getDynamicMenu(running));

        release.go(held);
        // Release counts as done once the held job has run and its output appears in the list
        // queue under the same name and number.
        TestNavigator.waitFor(() -> Files.exists(power.resolve("LST/HELD.00007.0")));
        cancel.go(running);
        TestNavigator.waitFor(() -> !Files.exists(power.resolve("RDR/RUNNING.00008.0")));
        // Both entries are gone from the reader: the held one ran and the running one was
        // cancelled.
        assertEquals(0, power.resolve("RDR").toFile().list().length);
    }

    @Test
    void segmentCutsTheOutputInCreationAndViewAllSegmentsJoinsThem() throws Exception {
        // An entry in the in-creation queue with two lines; segmenting it should leave segment 1
        // of number 9 in the list queue.
        entry("INC", "LONGRUN.00009.0", "LINE 1\nLINE 2\n", "disposition=D\ntargetQueue=2");
        Files.createDirectories(power.resolve("LST"));
        Path viewed = root.resolve("viewed.txt");
        // Sets the viewer for POWER entries to a copy command, with %1 standing for the file the
        // plugin hands over, so viewing writes the joined segments to viewed.txt where the test
        // can read them.
        VSENavigator.getFileTypeController().getCfg().setValue("POWERENTRY", "FILE1", "cp %1 " + viewed);

        new SegmentJob().go(Utilities.POWERMakeQueueEntryForData(host.getPOWER().getInCreation(), "LONGRUN", 9, 0));
        TestNavigator.waitFor(() -> Files.exists(power.resolve("LST/LONGRUN.00009.1")));

        ViewAllSegments view = new ViewAllSegments();
        VSEPOWERQueueEntry segment = Utilities.POWERMakeQueueEntryForData(host.getPOWER().getList(), "LONGRUN", 9, 1);
        assertNotNull(view.getDynamicMenu(segment));
        view.go(segment);
        TestNavigator.waitFor(() -> Files.exists(viewed));
        String text = Files.readString(viewed);
        // startsWith rather than equals, since the joined text may carry more after the two lines.
        assertTrue(text.startsWith("LINE 1\nLINE 2\n"), text);
    }

    /**
     * Returns an empty string when the file cannot be read, so the waiting condition below stays
     * false until the properties file is readable.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    void propertiesAlterTheEntrysClass() throws Exception {
        entry("LST", "REPORT.00011.0", "LINE 1\n", "disposition=D");
        new EntryProperties().go(Utilities.POWERMakeQueueEntryForData(host.getPOWER().getList(), "REPORT", 11, 0));
        java.awt.Window properties = TestNavigator.window("OK");
        // Types B into the field labelled Class; pressing OK must rewrite the entry's properties
        // file with class=B.
        TestNavigator.type(properties, "Class", "B");
        TestNavigator.press("OK");
        TestNavigator.waitFor(() -> read(power.resolve("LST/REPORT.00011.0.properties")).contains("class=B"));
    }

    /** The path of an entry, as the tree names it, resolves to that entry. */
    @Test
    void thePathOfAnEntryResolvesToTheEntry() throws Exception {
        // Reconnects and hands the host itself to frame, so it is in the navigator's host list and
        // a path name can be resolved back to it.
        TestNavigator.end(host);
        host = TestNavigator.connect(root);
        TestNavigator.frame(host); // the host in the navigator's host list
        VSEPOWERQueueEntry report = Utilities.POWERMakeQueueEntryForData(host.getPOWER().getList(), "REPORT", 11, 0);
        // The tree path is host, POWER, the queue's display name, then name.number without leading
        // zeros or segment: REPORT with number 11 gives REPORT.11.
        assertEquals("localhost://POWER/List/REPORT.11", report.getPathName());
        VSEAbstractObject found = Utilities.getVSEObjectForPath(report.getPathName());
        assertTrue(found instanceof VSEPOWERQueueEntry, String.valueOf(found));
        assertEquals(VSEPOWER.QUEUE_LST, ((VSEPOWERQueueEntry) found).getQueueID());
        assertEquals("REPORT.11", found.toString());
    }

    @Test
    void submitTextAndBinaryJobsRunThemFromTheReader() throws Exception {
        TestNavigator.end(host);
        host = TestNavigator.connect(root);
        TestNavigator.frame(host);
        // Submitted jobs are kept in a folder under the temporary root.
        VSENavigator.getCfg().setValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY", root.resolve("Submittedjobs").toString());
        Path text = Files.writeString(root.resolve("text.job"), "* $$ JOB JNM=TEXTJOB,CLASS=A,DISP=D\n// JOB TEXTJOB\n/&\n* $$ EOJ\n");
        LocalFolder folder = new LocalFolder(null, root.toFile());
        // go runs on a helper thread so the test can press Submit in the dialog it opens; join
        // then waits at most twenty seconds.
        Thread t = TestNavigator.go(() -> new SubmitJob().go(new LocalFile(folder, text.toFile())));
        TestNavigator.press("Submit");
        t.join(20000);
        Path lst = root.resolve("localhost/power/LST");
        // The list queue folder may not exist yet, so list() can return null; the wait ends when
        // any output file of TEXTJOB is there.
        TestNavigator.waitFor(() -> lst.toFile().list() != null && lst.toFile().list((d, n) -> n.startsWith("TEXTJOB.")).length > 0);

        // Unlike the text job, written as UTF-8, the binary job's bytes are in Cp1047, an EBCDIC
        // code page; it too has to run and reach the list queue.
        Path binary = Files.write(root.resolve("bin.job"), "* $$ JOB JNM=BINJOB\n// JOB BINJOB\n/&\n* $$ EOJ\n".getBytes("Cp1047"));
        new SubmitBinaryJob().go(new LocalFile(folder, binary.toFile()));
        TestNavigator.waitFor(() -> lst.toFile().list((d, n) -> n.startsWith("BINJOB.")).length > 0);
    }
}

/*
 * Drives the submitted-job actions Cancel, ViewJob, ViewOutput and DownloadSkeletons against a
 * connected host whose POWER queues and ICCF library are plain files under a temporary root. Each
 * test first writes the queue entries it needs, then runs the action and polls for its effect on
 * disk or in a dialog. The setup connects the host, opens the frame and points the submitted jobs
 * directory into the root before any test runs, and every host is ended afterwards.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.EntryObject;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;

/** Submitted jobs: cancel a job waiting in the reader, view a job and its output, download job skeletons from ICCF. */
class SubmittedJobsTest {

    @TempDir
    Path root;

    private VSEHost host;
    private Path power;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        VSENavigator.getCfg().setValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY", root.resolve("Submittedjobs").toString());
        // Queue entries live in folders under this path, one per queue (RDR, LST), with a
        // .properties file beside each entry.
        power = root.resolve("localhost/power");
    }

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    /**
     * The EntryObject carries the job's name and number; the number must match the queue file
     * written by the test, so number 21 refers to WAITING.00021.0.
     */
    private SubmittedJob job(String name, int number, Vector<EntryObject> lst) {
        return new SubmittedJob(host.getSubmittedJobsFolder(), name, "", 0, 0, new EntryObject(name, number, 0), new VSEDate(),
                new VSETime(), false, 300, null, null, null, 0, 0, lst, new Vector<EntryObject>(), false, false);
    }

    /**
     * Returns an empty string while the file is missing or unreadable, so a polling condition
     * stays false instead of failing the test.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    void cancelTakesTheWaitingJobOutOfTheReader() throws Exception {
        Path rdr = Files.createDirectories(power.resolve("RDR"));
        // DISP=H keeps the job held in the reader, so it is still waiting there when Cancel runs.
        Files.writeString(rdr.resolve("WAITING.00021.0"), "* $$ JOB JNM=WAITING,DISP=H\n// JOB WAITING\n/&\n");
        Files.writeString(rdr.resolve("WAITING.00021.0.properties"), "disposition=H\nclass=A\nuser=SYSA\n");

        new Cancel().go(job("WAITING", 21, new Vector<EntryObject>()));
        // Success is the reader entry disappearing; the poll waits because the cancel completes
        // after go returns.
        TestNavigator.waitFor(() -> !Files.exists(rdr.resolve("WAITING.00021.0")));
    }

    @Test
    void viewJobShowsTheJobFileAndViewOutputItsListing() throws Exception {
        Path viewed = root.resolve("viewed.txt");
        // The viewer command copies the viewed file (%1) to viewed.txt, so the text that would be
        // shown can be checked on disk.
        VSENavigator.getFileTypeController().getCfg().setValue("VIEWER", "FILE", "cp %1 " + viewed);
        Path lst = Files.createDirectories(power.resolve("LST"));
        Files.writeString(lst.resolve("HELLO.00022.0"), "// JOB HELLO\nEOJ HELLO  MAX.RETURN CODE=0000\n");
        Files.writeString(lst.resolve("HELLO.00022.0.properties"), "disposition=D\nclass=A\nuser=SYSA\n");
        Vector<EntryObject> output = new Vector<EntryObject>();
        // The output entry's number, 22, is the number of the LST file HELLO.00022.0, which
        // ViewOutput is expected to show.
        output.add(new EntryObject("HELLO", 22, 0));
        SubmittedJob job = job("HELLO", 22, output);
        job.setJobFile(Files.writeString(root.resolve("HELLO.job"), "* $$ JOB JNM=HELLO\n// JOB HELLO\n/&\n").toFile());

        new ViewJob().go(job);
        TestNavigator.waitFor(() -> read(viewed).startsWith("* $$ JOB JNM=HELLO"));
        // ViewOutput overwrites viewed.txt, so the second poll can only pass on the listing text
        // and not on the job text left by ViewJob.
        new ViewOutput().go(job);
        TestNavigator.waitFor(() -> read(viewed).contains("MAX.RETURN CODE=0000"));
    }

    @Test
    void downloadSkeletonsWritesTheIccfSkeletonsOfTheSelectedGroup() throws Exception {
        VSENavigator.getCfg().setValue("NAVIGATOR", "SKELETONDIRECTORY", root.resolve("skeletons").toString());
        Path lib = Files.createDirectories(root.resolve("localhost/iccf/02"));
        // Two members in library 02; the test selects only the group that leads to the first one.
        Files.writeString(lib.resolve("C$$CVCMP"), "* $$ JOB JNM=%JOBNAME%\n// EXEC IGYCRCTL\n");
        Files.writeString(lib.resolve("C$$PVCMP"), "* $$ JOB JNM=%JOBNAME%\n// EXEC IEL1AA\n");
        TestNavigator.plugins(root.resolve("ext"));

        // The action runs on a thread of its own, since it waits on the Download dialog that the
        // test thread drives.
        Thread t = TestNavigator.go(() -> new DownloadSkeletons().go(host));
        // all groups start selected; the user keeps only the first, COBOL
        javax.swing.JTable groups = TestNavigator.all(TestNavigator.dialog("Download"), javax.swing.JTable.class).get(0);
        // Selecting only row 0 clears the other rows that start out selected.
        java.awt.EventQueue.invokeAndWait(() -> groups.setRowSelectionInterval(0, 0));
        TestNavigator.press("Download");
        // The local name joins the library number, an underscore, the member name and .skl:
        // library 02 and member C$$CVCMP give 2_C$$CVCMP.skl.
        Path cobol = root.resolve("skeletons/localhost/2_C$$CVCMP.skl");
        TestNavigator.waitFor(() -> read(cobol).contains("IGYCRCTL"));
        TestNavigator.waitForText(TestNavigator.dialog("Download"), "Local files are now named like");
        // The unselected group's member must not be written.
        assertEquals(false, Files.exists(root.resolve("skeletons/localhost/2_C$$PVCMP.skl")));
        TestNavigator.press("Close");
        // The join has a time limit, so a dialog that never closes cannot hang the test forever.
        t.join(20000);
    }
}

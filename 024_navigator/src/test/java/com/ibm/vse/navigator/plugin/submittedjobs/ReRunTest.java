/*
 * Saves a submitted job named HELLO to disk under a temporary root, reruns it through ReRun, and
 * checks the results in order: HELLO.job stays, an identical HELLO1.job is saved beside it, a
 * HELLO1.sub file appears, and a HELLO listing reaches the LST folder. The submitted jobs
 * directory is pointed into the temporary root before the folder is read, so every saved file
 * lands where the test looks.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.EntryObject;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;

/**
 * Rerun a submitted job: the rerun is a submitted job of its own, under a name no saved job of
 * the host has, with a copy of the job, and the job runs again.
 */
class ReRunTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void rerunSavesANewJobBesideTheOldOneAndSubmitsIt() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        VSENavigator.getCfg().setValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY", root.resolve("Submittedjobs").toString());
        SubmittedJobsFolder folder = host.getSubmittedJobsFolder();
        // The job card names the job HELLO, and the copy keeps that text, so the listing is looked
        // up by HELLO and not by HELLO1.
        Path text = Files.writeString(root.resolve("hello.job"), "* $$ JOB JNM=HELLO,CLASS=A,DISP=D\n// JOB HELLO\n/&\n* $$ EOJ\n");
        SubmittedJob job = new SubmittedJob(folder, "HELLO", "", 0, 0, new EntryObject("HELLO", 0, 0), new VSEDate(), new VSETime(),
                false, 300, null, null, null, 0, 0, new Vector(), new Vector(), false, false);
        job.setJobFile(text.toFile());
        // Saving first is what makes the name HELLO taken, so the rerun has to save under the next
        // name, HELLO1.
        job.doSaveToDisk();

        new ReRun().go(job);

        Path dir = folder.getSubmittedJobsHostDirectory().toPath();
        assertEquals(Files.readString(text), Files.readString(dir.resolve("HELLO.job")));
        assertEquals(Files.readString(text), Files.readString(dir.resolve("HELLO1.job")));
        // The submit completes after go returns, so the .sub file is polled for rather than
        // checked once.
        TestNavigator.waitFor(() -> Files.exists(dir.resolve("HELLO1.sub")));
        Path lst = root.resolve("localhost/power/LST");
        // list() gives null while the LST folder does not exist yet; testing for null first lets
        // the poll go on instead of throwing.
        TestNavigator.waitFor(() -> lst.toFile().list() != null && lst.toFile().list((d, n) -> n.startsWith("HELLO.")).length > 0);
    }
}

/*
 * Drives the binary link job panel for one phase member. The test writes the phase, a punch
 * listing and punch output, puts a path in the temporary directory into the panel's target field,
 * and clicks OK on the event dispatch thread. It then polls until the target file, read as EBCDIC
 * code page 1047, contains the EOJ line, and until ./CrtBnJob.txt in the working directory holds
 * the punch listing.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;

/**
 * Binary link job: the punch job of punchjob.skl punches the phase, and its punch entry goes
 * between the lines of bjb.skl into a local file in EBCDIC; the punch job's output is kept by lines.
 */
class CreateBinaryLinkJobPanelTest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame;

    /**
     * CrtBnJob.txt is written to the working directory, outside the temporary directory, so it is
     * deleted here; otherwise a later run could pass its wait on an old copy.
     */
    @AfterEach
    void end() throws Exception {
        frame.dispose();
        Files.deleteIfExists(java.nio.file.Paths.get("CrtBnJob.txt"));
        TestNavigator.end(host);
    }

    /**
     * Returns the whole file decoded in the given charset, or an empty string when it cannot be
     * read. This lets the polls below call it before the file exists.
     */
    private static String read(Path file, String charset) {
        try {
            return new String(Files.readAllBytes(file), charset);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    void punchedPhaseIsWrappedIntoTheCatalogJob() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Files.writeString(Files.createDirectories(root.resolve("localhost/libr/PRD2/SAMPLE")).resolve("PROG.PHASE"), "PHASE\n");
        Path listings = Files.createDirectories(root.resolve("localhost/listings"));
        // The punch listing has the same shape as the other listings in these tests: a message
        // line, then the EOJ line with MAX.RETURN CODE=0000.
        Files.writeString(listings.resolve("PUNCH.lst"), "L113I RETURN CODE OF PUNCH IS 0\nEOJ PUNCH    MAX.RETURN CODE=0000\n");
        // The punch output supplies the CATALOG line that the assertions later expect inside the
        // wrapped job.
        Files.writeString(listings.resolve("PUNCH.pun"), " CATALOG PROG.PHASE   REPLACE=YES\n PHASE PROG,*\n ENTRY\n/+\n");
        Files.createDirectories(root.resolve("localhost/power/PUN"));
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        Path bjb = root.resolve("prog.bjb");

        frame = new JFrame();
        CreateBinaryLinkJobPanel panel = new CreateBinaryLinkJobPanel(frame,
                new VSELibrarianMember[] { TestNavigator.member(host, "PRD2", "SAMPLE", "PROG", "PHASE") });
        EventQueue.invokeAndWait(() -> {
            // The text is set and the button clicked in one task on the event dispatch thread, so
            // the click already sees the target path.
            panel.tfTargetPath.setText(bjb.toString());
            panel.getOkButton().doClick();
        });
        // both files are read once written whole
        TestNavigator.waitFor(() -> read(bjb, "Cp1047").contains("* $$ EOJ"));
        TestNavigator.waitFor(() -> read(java.nio.file.Paths.get("CrtBnJob.txt"), "UTF-8").contains("L113I RETURN CODE OF PUNCH IS 0"));
        // The file is read once more after both waits, so the assertions check its finished
        // content.
        String job = read(bjb, "Cp1047");
        assertTrue(job.startsWith("* $$ JOB JNM=CATAL,"), job);
        assertTrue(job.contains(" CATALOG PROG.PHASE   REPLACE=YES"), job);
        assertTrue(job.contains("* $$ EOJ"), job);
    }
}

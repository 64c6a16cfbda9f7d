/*
 * Builds a TapePanel on a connected host whose console replies are files under the temporary root,
 * then reads its table model row by row to check each tape's address, guest, physical address and
 * type. The first test also attaches a virtual tape on the only free unit through TapeActionDialog
 * and checks the VTAPE start job that lands in the LST queue. The skeleton folder is a path
 * relative to the working directory, so these tests depend on being run from the folder that
 * contains 024_navigator. Every window is disposed after each test, because the attach dialog is a
 * frame that closing the host alone does not take down.
 */
package com.ibm.vse.navigator.plugin.tape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * Tapes: the tape table from the console replies of a z/VM guest (SIR, VOLUME TAPE, CP Q TA),
 * and a virtual tape attached on a free pool unit through the VTAPE start job of vtapstart.skl.
 */
class TapePanelTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        // Disposing every window comes before ending the host, so a dialog left open by a failed
        // test does not outlive it.
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    /** The attach dialog is a frame of its own: waits for the window of that title and presses its button. */
    private static void pressInWindow(String title, String text) throws Exception {
        // A one-element array lets the lambda pass the found button out, since a lambda cannot
        // assign a local variable.
        javax.swing.AbstractButton[] found = new javax.swing.AbstractButton[1];
        TestNavigator.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && title.equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle())
                        && (found[0] = button(w, text)) != null) return true;
            return false;
        });
        // The click runs later on the event thread, so a modal window it opens does not block the
        // test thread.
        java.awt.EventQueue.invokeLater(found[0]::doClick);
    }

    /**
     * Searches depth first and returns the first button in component order whose text matches
     * exactly; returns null when none matches.
     */
    private static javax.swing.AbstractButton button(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
                return (javax.swing.AbstractButton) child;
            if (child instanceof java.awt.Container) {
                javax.swing.AbstractButton b = button((java.awt.Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    void tapesOfTheGuestAndAVirtualTapeOnAFreeUnit() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        for (String reply : new String[] { "SIR.txt", "VOLUME_TAPE.txt", "*_CP_Q_TA.txt" })
            Files.copy(Paths.get("stubs/hosts/localhost/console", reply), console.resolve(reply));
        // The listing the VTAPSTRT job produces reports tape 182 started with return code 0000.
        Files.writeString(Files.createDirectories(root.resolve("localhost/listings")).resolve("VTAPSTRT.lst"),
                "AR 0015 1YM1I VIRTUAL TAPE 182 STARTED\n1S55I LAST RETURN CODE WAS 0000\nEND OF LISTLOG UTILITY\n");
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");

        TapePanel tapes = new TapePanel(host);
        tapes.DrawAndRunPanel();
        List<String> rows = new ArrayList<String>();
        TapeTableModel model = tapes.getTapeTableModel();
        // Each row is flattened to "logical user physical type" so the assertions can compare
        // plain strings.
        for (int i = 0; i < model.getRowCount(); i++) {
            TapeEntry t = (TapeEntry) model.getRow(i);
            rows.add(t.getLogAddr() + " " + t.getUserID() + " " + t.getPhysAddr() + " " + t.getTapeType());
        }
        assertTrue(rows.contains("0180 VSESYSA 0580 REAL"), rows.toString());
        assertTrue(rows.contains("0181 VSESYSB 0590 REAL"), rows.toString());
        // Tapes without a real unit show n/a as their physical address: 0480 is virtual and 0182
        // is not ready.
        assertTrue(rows.contains("0480 VSESYSA n/a VIRT"), rows.toString());
        assertTrue(rows.contains("0182 VSESYSA n/a NOT READY"), rows.toString());
        // Only 0182, the unit that is listed but not ready, is offered as a free unit for a
        // virtual tape.
        assertEquals(List.of("0182"), new ArrayList<Object>(tapes.GetAllowedCUU(tapes.FREE_VIRTUAL_CUU)));

        Vector<String> vsam = new Vector<String>();
        vsam.add("BKP01");
        // BKP01 is the only entry in the list given to the dialog, and it is expected back as a
        // data line of the job.
        Thread t = TestNavigator.go(() -> new TapeActionDialog(tapes, TapeDialog.TAPE_ACTION_ATTACH, host, null, vsam));
        // The attach dialog is a frame, so it is found through its title; the OK press then
        // answers the message that follows.
        pressInWindow("Attach a new tape", "Attach");
        TestNavigator.press("OK");
        t.join(20000);
        Path lst = root.resolve("localhost/power/LST");
        // The job is the first LST entry named VTAPSTRT.*, skipping its .properties file.
        String job = Files.readString(lst.toFile().listFiles((d, n) -> n.startsWith("VTAPSTRT.") && !n.endsWith(".properties"))[0].toPath());
        // Unit 182 is the free unit found above, written without its leading zero.
        assertTrue(job.contains("VTAPE START,UNIT=182,LOC=VSAM,READ"), job);
        assertTrue(job.contains("\nBKP01\n"), job);
    }

    @Test
    void aTapeAttachedReadOnlyIsListed() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        for (String reply : new String[] { "SIR.txt", "VOLUME_TAPE.txt" })
            Files.copy(Paths.get("stubs/hosts/localhost/console", reply), console.resolve(reply));
        // This CP Q TA reply is written inline so the only tape line is an attachment ending in
        // R/O.
        Files.writeString(console.resolve("*_CP_Q_TA.txt"), "AR 0015 TAPE 0590 ATTACHED TO VSESYSB  0181 R/O\nAR 0015 1I40I  READY\n");

        TapePanel tapes = new TapePanel(host);
        tapes.DrawAndRunPanel();
        // LookTape gives the row index of the tape with this logical address and guest, which
        // getRow then reads.
        TapeEntry t = (TapeEntry) tapes.getTapeTableModel().getRow(tapes.LookTape("0181", "VSESYSB"));
        assertEquals("0590 REAL", t.getPhysAddr() + " " + t.getTapeType());
    }
}

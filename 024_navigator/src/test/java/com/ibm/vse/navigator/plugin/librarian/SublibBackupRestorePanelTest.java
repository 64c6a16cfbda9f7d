/*
 * Backs up sublibrary PRD2.SAMPLE through the backup frame. The test copies the VOLUME TAPE
 * console output and writes the LIBRBKUP listing. It starts SublibBackup, finds the showing frame
 * that has a Start Backup button, chooses the VSAM virtual tape and starts the backup. It then
 * reads the job from the LST queue and checks its tape lines.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Backup of a sublibrary to a virtual tape in VSAM: tape units from VOLUME TAPE, the LIBR BACKUP job of libr_backup.skl. */
class SublibBackupRestorePanelTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        // Disposes every window still open, including the backup frame, before the host is ended.
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    @Test
    void backupToAVsamVirtualTape() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // The source path is relative, so the test must run from the directory that holds
        // stubs/hosts.
        Files.copy(Paths.get("stubs/hosts/localhost/console/VOLUME_TAPE.txt"),
                Files.createDirectories(root.resolve("localhost/console")).resolve("VOLUME_TAPE.txt"));
        Files.writeString(Files.createDirectories(root.resolve("localhost/listings")).resolve("LIBRBKUP.lst"),
                "L113I RETURN CODE OF BACKUP IS 0\nEOJ LIBRBKUP MAX.RETURN CODE=0000\n");
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");

        // go is called on the test thread; the frame is then found by polling.
        new SublibBackup().go(TestNavigator.sublib(host, "PRD2", "SAMPLE"));
        JFrame[] frame = new JFrame[1];
        TestNavigator.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && w.isShowing() && SendDumpPanelTest.find((JFrame) w, AbstractButton.class, "Start Backup") != null)
                    frame[0] = (JFrame) w;
            return frame[0] != null;
        });
        // VSAM VTAPE is chosen before Start Backup is clicked, both in one task on the event
        // dispatch thread.
        EventQueue.invokeAndWait(() -> {
            SendDumpPanelTest.find(frame[0], AbstractButton.class, "VSAM VTAPE").doClick();
            SendDumpPanelTest.find(frame[0], AbstractButton.class, "Start Backup").doClick();
        });
        Path lst = root.resolve("localhost/power/LST");
        // Waits for exactly two LIBRBKUP.* entries in LST; the next line then reads the one that
        // is not a .properties file.
        TestNavigator.waitFor(() -> lst.toFile().list() != null && lst.toFile().list((d, n) -> n.startsWith("LIBRBKUP.")).length == 2);
        String job = Files.readString(lst.toFile().listFiles((d, n) -> n.startsWith("LIBRBKUP.") && !n.endsWith(".properties"))[0].toPath());
        // The job must start the virtual tape with LOC=VSAM and FILE='LIBRBKP', and back up
        // PRD2.SAMPLE to TAPE=SYS006.
        assertTrue(job.contains("VTAPE START,UNIT=180,LOC=VSAM,FILE='LIBRBKP',SCRATCH\n"), job);
        assertTrue(job.contains(" BACKUP SUBLIB=PRD2.SAMPLE TAPE=SYS006\n"), job);
    }
}

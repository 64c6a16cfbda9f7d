/*
 * Opens the properties dialog of the disk at CUU 150 on a test host rooted in a temporary folder
 * and checks the values it reads from the host tables. The test then ticks "device down", presses
 * OK, and checks the changed row in the local copy of ADM$HDWT under Download. The dialog call
 * runs on a CompletableFuture while the test waits for the window and drives the controls on the
 * event thread. The future's result tells whether the dialog saved.
 */
package com.ibm.vse.navigator.hdwplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HardwareTestSupport;

/** Device properties of a 3390-3 disk: tables, console reply, and the change saved into the local table. */
class Disk3390_3Test {

    @TempDir
    Path root;

    private VSEHost host;
    /**
     * One frame per test instance; it is the dialog's owner and is disposed after each test.
     */
    private JFrame frame = new JFrame();

    @BeforeEach
    void host() throws Exception {
        // Each test gets its own host on a fresh temporary root, so a table saved in one test
        // never reaches another.
        host = HardwareTestSupport.host(root);
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        HardwareTestSupport.end(host);
    }

    @Test
    void showsTheDiskAndSavesDeviceDown() throws Exception {
        Disk3390_3 disk = new Disk3390_3(frame);
        // showProperties runs off the test thread because the test has to click in the dialog
        // while that call is still pending.
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> disk.showProperties(host, "150", frame));
        TestNavigator.waitFor(disk::isShowing);
        assertEquals("DOSRES", disk.volumeIdValueLabel.getText());
        assertEquals("6E", disk.codeValueLabel.getText());
        assertEquals("Standard mode", disk.modusBox.getSelectedItem());
        assertTrue(disk.sharedBox.isSelected());
        assertFalse(disk.deviceDownBox.isSelected());
        // invokeAndWait makes sure the box is ticked before the click is queued behind it.
        EventQueue.invokeAndWait(() -> disk.deviceDownBox.setSelected(true));
        EventQueue.invokeLater(() -> disk.okButton.doClick());
        // get waits until showProperties returns after the OK click.
        assertTrue(status.get().saved);
        String table = Files.readString(root.resolve("Download/localhost/ADM$HDWT.tab"));
        // The saved row for 150 is checked as a whole, in its fixed 8-column cell layout.
        assertTrue(table.contains("ADM$HDWT150     3390-3  ECKD    D01     X       X       1"), table);
    }
}

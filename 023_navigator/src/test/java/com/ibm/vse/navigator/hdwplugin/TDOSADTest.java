/*
 * Opens the properties of the adapter at CUU 600 on a test host and checks its description label
 * and one of its modes. The dialog runs on a CompletableFuture while the test waits for the window
 * and presses Cancel on the event thread. Cancelling must give a status that reports nothing
 * saved.
 */
package com.ibm.vse.navigator.hdwplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.EventQueue;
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

/** Device properties of the adapter at 600, whose modes come from the general mode table MOD$GEN. */
class TDOSADTest {

    @TempDir
    Path root;

    private VSEHost host;
    /**
     * The owner frame of the dialog; it is disposed after each test together with the host.
     */
    private JFrame frame = new JFrame();

    @BeforeEach
    void host() throws Exception {
        host = HardwareTestSupport.host(root);
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        HardwareTestSupport.end(host);
    }

    @Test
    void showsTheAdapterWithTheModesOfTheGeneralTable() throws Exception {
        TDOSAD osad = new TDOSAD(frame);
        // showProperties runs off the test thread because the test has to press Cancel while that
        // call is still pending.
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> osad.showProperties(host, "600", frame));
        TestNavigator.waitFor(osad::isShowing);
        assertEquals("OSAD Open systems adapter", osad.infoLabel.getText());
        // The mode is checked at index 1, not index 0.
        assertEquals("Standard mode", osad.modusBox.getItemAt(1));
        EventQueue.invokeLater(() -> osad.cancelButton.doClick());
        // get waits until the dialog has closed after the Cancel click.
        assertFalse(status.get().saved);
    }
}

/*
 * Builds an EncryptionFacilityPanel on a host store whose sublibrary PRD2.SAMPLE holds one member
 * and any given phases. It then runs checkPrereqs and checks which utility and action buttons are
 * enabled. panelOnHostWith() creates the store, connects, opens the panel on the member in encrypt
 * mode and sets the init action before the check. button() finds a button by text prefix anywhere
 * in the panel. end() disposes the frame and ends the connection.
 */
package com.ibm.vse.navigator.plugin.crypto;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;

/**
 * Encryption Facility: the panel looks for the phases of the facility in every library of the
 * host, one search a phase, and offers the utilities found.
 */
class EncryptionFacilityPanelTest {

    @TempDir
    Path root;

    private VSESystem system;
    private JFrame frame;

    @AfterEach
    void end() throws Exception {
        // frame and system are set by panelOnHostWith, which every test calls.
        frame.dispose();
        TestHost.end(system);
    }

    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Returns the first match in depth-first order by text prefix, or null when no button
            // matches.
            if (child instanceof AbstractButton && ((AbstractButton) child).getText().startsWith(text)) return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private EncryptionFacilityPanel panelOnHostWith(String... phases) throws Exception {
        Path sublib = Files.createDirectories(TestHost.make(root, "localhost", "SYSA=SECRET").resolve("libr/PRD2/SAMPLE"));
        Files.writeString(sublib.resolve("HELLO.JCL"), "// JOB HELLO\n");
        // Each phase becomes a PHASE member in the same sublibrary as the member to encrypt.
        for (String phase : phases) Files.writeString(sublib.resolve(phase + ".PHASE"), "PHASE\n");
        system = TestHost.system("localhost", "SYSA", "SECRET");
        frame = new JFrame();
        EncryptionFacilityPanel panel = new EncryptionFacilityPanel(null, frame, system, null, "PRD2.SAMPLE(HELLO.JCL)",
                EncryptionFacilityPanel.MODE_ENCRYPT);
        panel.setAction(EncryptionFacilityPanel.ACTION_INIT);
        // Called directly after setAction, so the button states are final when it returns.
        panel.checkPrereqs();
        return panel;
    }

    @Test
    void aHostWithOnlyIJBEFVSEOffersThatUtilityAndEncryption() throws Exception {
        EncryptionFacilityPanel panel = panelOnHostWith("IJBEFVSE");
        // With only IJBEFVSE present, its option is selected and the IJBEFPGP option is disabled.
        assertTrue(button(panel, "Use IJBEFVSE").isSelected());
        assertFalse(button(panel, "Use IJBEFPGP").isEnabled());
        assertTrue(button(panel, "Encrypt").isEnabled());
    }

    @Test
    void bothPhasesOfferBothUtilities() throws Exception {
        EncryptionFacilityPanel panel = panelOnHostWith("IJBEFVSE", "IJBEFPGP");
        assertTrue(button(panel, "Use IJBEFPGP").isEnabled());
        assertTrue(button(panel, "Encrypt").isEnabled());
    }

    @Test
    void noPhaseNoEncryption() throws Exception {
        // Without any phase, neither a utility nor encryption is offered.
        EncryptionFacilityPanel panel = panelOnHostWith();
        assertFalse(button(panel, "Use IJBEFVSE").isEnabled());
        assertFalse(button(panel, "Encrypt").isEnabled());
    }
}

/*
 * Runs the applet inside a frame as a browser would, with user.home pointed at a temporary folder,
 * so the settings file, report and log all live there. One test writes settings, types the
 * password into the masked field, triggers Generate and waits on the log window before checking
 * the report and log file. The other checks the report path proposed when there are no settings.
 */
package com.ibm.vse.shopz.applet;

import static com.ibm.vse.shopz.TestSupport.all;
import static com.ibm.vse.shopz.TestSupport.print;
import static com.ibm.vse.shopz.TestSupport.showing;
import static com.ibm.vse.shopz.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.shopz.TestSupport;

/** The applet in a frame, as the browser runs it: settings from ~/VSEISRApplet.properties, Generate against a host. */
class ServiceBitmapGuiAppletTest {

    @TempDir
    Path home;

    /**
     * Saved before any test changes user.home, so resetHome can restore this JVM-wide value.
     */
    private final String userHome = System.getProperty("user.home");

    @AfterEach
    void resetHome() {
        System.setProperty("user.home", userHome);
        System.clearProperty("vse.standin.root");
    }

    @Test
    void appletWithItsSavedSettingsGeneratesTheReportOfTheHost() throws Exception {
        // The home is redirected and the settings file written before init, which is when the test
        // expects them to be read.
        System.setProperty("user.home", home.toString());
        TestSupport.host(home.resolve("hosts"));
        File report = home.resolve("applet.report").toFile();
        Files.writeString(home.resolve("VSEISRApplet.properties"), "vsename=SYSA\nipaddr=localhost\nusername=SYSA\n"
                + "customerno=1234567\ncountry=724\noutfilename=" + report.getPath() + "\n");
        Frame frame = new Frame();
        ServiceBitmapGuiApplet applet = new ServiceBitmapGuiApplet();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
        assertEquals("Germany", all(applet, Choice.class).get(0).getSelectedItem());

        // The password field is the text field whose echo char is '*'. It is filled on the event
        // thread with invokeAndWait, so the text is in place before Generate runs.
        EventQueue.invokeAndWait(() -> all(applet, TextField.class).stream().filter(t -> t.getEchoChar() == '*')
                .findFirst().get().setText("SYSA"));
        Button generate = all(applet, Button.class).get(0);
        // invokeLater lets the test go on to find and wait for the log window while the action
        // runs on the event thread.
        EventQueue.invokeLater(() -> applet.actionPerformed(new ActionEvent(generate, ActionEvent.ACTION_PERFORMED, "")));
        ServiceBitmapGuiAppletLog log = showing(ServiceBitmapGuiAppletLog.class);
        // Done only when the log has stopped running and shows the success line; the report is
        // read only after this.
        waitFor(() -> !log.running && log.tfLog.getText().contains("Finished successfully."));
        EventQueue.invokeAndWait(log::dispose);
        frame.dispose();

        String text = print(report);
        assertTrue(text.contains("  Profile:       SYSA\n  Host:          localhost\n  Country:       724\n"), text);
        assertTrue(text.contains("PTFs: 4\n"), text);
        assertTrue(Files.readString(home.resolve("VSEISRApplet.log")).contains("Submitting job IESRPROD"));
    }

    @Test
    void appletWithoutSavedSettingsProposesTheReportInTheHomeFolder() throws Exception {
        System.setProperty("user.home", home.toString());
        Frame frame = new Frame();
        ServiceBitmapGuiApplet applet = new ServiceBitmapGuiApplet();
        frame.add(applet);
        applet.init();
        // With no settings file, the expected default is software.report directly in the home
        // folder, joined with the platform separator.
        String proposed = home + File.separator + "software.report";
        assertTrue(all(applet, TextField.class).stream().anyMatch(t -> proposed.equals(t.getText())));
        frame.dispose();
    }
}

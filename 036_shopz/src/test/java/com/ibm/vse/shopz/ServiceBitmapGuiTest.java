/*
 * Drives ServiceBitmapGui through its main, with user.home pointed at a temporary folder so that
 * VSEISRTool.properties and VSEISRTool.log land there. One test adds a profile in the dialog,
 * checks the stored keys, reopens the window to read the profile back and then deletes it. The
 * other writes the properties by hand, sets up the sample host with TestSupport.host and clicks
 * Generate. It then checks the printed report and the log file.
 */
package com.ibm.vse.shopz;

import static com.ibm.vse.shopz.TestSupport.all;
import static com.ibm.vse.shopz.TestSupport.print;
import static com.ibm.vse.shopz.TestSupport.showing;
import static com.ibm.vse.shopz.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report tool's window: profiles in VSEISRTool.properties of the home folder, and Generate against a host. */
class ServiceBitmapGuiTest {

    @TempDir
    Path home;

    private String userHome;

    @BeforeEach
    void setHome() {
        // user.home is a JVM-wide property, so it is saved here and restored after each test to
        // keep other tests off the temporary folder.
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void resetHome() {
        System.setProperty("user.home", userHome);
        // Clears the root property that TestSupport.host sets, so a later test does not find this
        // test's host store.
        System.clearProperty("vse.standin.root");
    }

    /** The window as main opens it (hidden again at the end of each test: closing it ends the JVM). */
    private static ServiceBitmapGui start() {
        // Relies on main leaving the window it opens as the default instance. Tests hide that
        // window rather than close it.
        ServiceBitmapGui.main(new String[0]);
        return ServiceBitmapGui.getDefaultInstance();
    }

    /**
     * Takes the first button with that text in layout order. get() throws if there is none.
     */
    private static JButton button(Container c, String text) {
        return all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /**
     * Reloads the file on every call and returns an empty set while it is missing, so waitFor can
     * poll it until the save lands.
     */
    private Properties profiles() throws Exception {
        Properties p = new Properties();
        File file = home.resolve("VSEISRTool.properties").toFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    @Test
    void profileAddedInTheDialogIsStoredWithItsPasswordEncodedReadAgainAndDeleted() throws Exception {
        ServiceBitmapGui gui = start();
        // invokeLater keeps the test thread free while addNewProfile runs on the event thread, and
        // showing then polls until the dialog is up.
        SwingUtilities.invokeLater(gui::addNewProfile);
        ServiceBitmapGuiAddEditDialog dialog = showing(ServiceBitmapGuiAddEditDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            String[] values = { "SYSA", "localhost", "SYSA", "SYSA", "1234567", "test system", "5686-06900", "5686-09900" };
            for (int i = 0; i < values.length; i++) {
                // The values fill the dialog's text fields in the depth-first order that all
                // returns, so the order of the array must match the dialog layout.
                all(dialog.getContentPane(), JTextField.class).get(i).setText(values[i]);
            }
            button(dialog.getContentPane(), "Add").doClick();
        });
        // Polls up to 400 times 50 ms (20 s) for the include key before any stored value is
        // checked.
        waitFor(() -> {
            try {
                return profiles().getProperty("profile.1.includeclc") != null;
            } catch (Exception e) {
                return false;
            }
        });
        Properties p = profiles();
        assertEquals("localhost", p.getProperty("profile.1.host"));
        // encryptPassword stores the Base64 of the password's UTF-8 bytes.
        assertEquals("U1lTQQ==", p.getProperty("profile.1.encpassword"));
        assertEquals("5686-06900", p.getProperty("profile.1.excludeclc"));
        gui.setVisible(false);

        ServiceBitmapGui again = start();
        // A fresh start reads the same properties file, so the saved profile shows up as the
        // table's only row.
        assertEquals(1, again.getScrollPaneTable().getRowCount());
        assertEquals("SYSA", ServiceBitmapBase64.decryptPassword(
                ((ServiceBitmapGuiTableModel) again.getScrollPaneTable().getModel()).getValueAtRow(0).getPassword()));
        SwingUtilities.invokeAndWait(() -> again.deleteProfile(0));
        assertNull(profiles().getProperty("profile.1.name"));
        again.setVisible(false);
    }

    @Test
    void generateLogsOnWithTheStoredPasswordAndWritesTheReportOfTheHost() throws Exception {
        TestSupport.host(home.resolve("hosts"));
        Files.writeString(home.resolve("VSEISRTool.properties"), "profile.1.name=SYSA\nprofile.1.host=localhost\n"
                + "profile.1.user=SYSA\nprofile.1.encpassword=U1lTQQ==\nprofile.1.customerno=1234567\n"
                + "profile.1.country=724\nprofile.1.excludeclc=5686-06900\nprofile.1.includeclc=5686-09900\n");
        ServiceBitmapGui gui = start();
        File report = home.resolve("sysa.report").toFile();
        SwingUtilities.invokeAndWait(() -> {
            gui.getScrollPaneTable().setRowSelectionInterval(0, 0);
            // The window's first text field is taken to be the report path.
            all(gui.getContentPane(), JTextField.class).get(0).setText(report.getPath());
        });
        // Generate opens the log window, so the click goes through invokeLater. The wait checks
        // both the finish message and that running is false, so the report is complete before it
        // is printed.
        SwingUtilities.invokeLater(() -> button(gui.getContentPane(), "Generate").doClick());
        ServiceBitmapGuiLog log = showing(ServiceBitmapGuiLog.class);
        waitFor(() -> log.tfLog.getText().contains("Finished successfully.") && !log.running);
        SwingUtilities.invokeAndWait(() -> log.closeButton.doClick());
        gui.setVisible(false);

        String text = print(report);
        assertTrue(text.contains("  Host:          localhost\n  Country:       724\n  Customer No.:  1234567\n"), text);
        assertTrue(text.contains("  7VS610   12/01/2024  PRD1.BASE        5686-06600 5686-06700 5686-06800\n"), text);
        // profile.1.includeclc becomes the report's additional CLC list, printed one item per line
        // after two blanks.
        assertTrue(text.contains("Additional CLCs:\n  5686-09900\n"), text);
        assertTrue(Files.readString(home.resolve("VSEISRTool.log")).contains("Submitting job IESRPTFS (MSHP RETRACE PTF)"));
    }
}

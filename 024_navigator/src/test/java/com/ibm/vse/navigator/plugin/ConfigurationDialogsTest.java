/*
 * Runs the navigator's configuration and information dialogs in a separate process and checks what
 * they store. Each @Test prepares a work folder and has NavigatorProcess run one of the static
 * methods below by name. It then reads VSENavigator.cfg or Filetypes.cfg from that folder. The
 * static methods drive Swing from outside the event thread. Calls that open a dialog are queued
 * with invokeLater so the test thread stays free, and field edits and button clicks run through
 * edt, which waits for them. Answers for prompts that have not appeared yet are queued beforehand
 * with typeLater or pressLater, and waitFor polls until a window or state appears.
 */
package com.ibm.vse.navigator.plugin;

import static com.ibm.vse.navigator.NavigatorProcess.connect;
import static com.ibm.vse.navigator.NavigatorProcess.pressLater;
import static com.ibm.vse.navigator.NavigatorProcess.typeLater;
import static com.ibm.vse.navigator.NavigatorProcess.waitFor;
import static com.ibm.vse.navigator.NavigatorProcess.windowWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.NavigatorProcess;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration dialogs and the information dialogs. */
class ConfigurationDialogsTest {

    @TempDir
    Path dir;

    /**
     * Returns the first registered plug-in that is an instance of the type, subclasses included;
     * if none matches it fails the test with an AssertionError instead of returning null.
     */
    static <T extends PlugIn> T plugIn(Class<T> type) {
        for (PlugIn p : VSENavigator.plugIns) {
            if (type.isInstance(p)) return type.cast(p);
        }
        throw new AssertionError(type + " not registered");
    }

    /** Opens the plug-in's dialog from the menu and returns its panel once it shows. */
    static <T extends Component> T open(PlugIn plugIn, Object target, Class<T> panel) throws Exception {
        SwingUtilities.invokeLater(() -> plugIn.go(target));
        // A one-slot array is used because the polling lambda cannot assign a local variable; it
        // keeps the panel found by the last successful poll.
        Component[] found = new Component[1];
        waitFor(() -> (found[0] = find(panel)) != null, panel + " shown");
        Thread.sleep(300);
        return panel.cast(found[0]);
    }

    /**
     * Searches only windows that are showing, in the order getWindows gives, and returns the first
     * match; null if no showing window holds the type.
     */
    static Component find(Class<?> type) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                Component c = find(w, type);
                if (c != null) return c;
            }
        }
        return null;
    }

    /**
     * Depth-first search in which the component itself counts as a match, so passing a panel of
     * the sought type returns that panel.
     */
    static Component find(Component c, Class<?> type) {
        if (type.isInstance(c)) return c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                Component f = find(k, type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Blocks until the event thread has run the task; an exception thrown inside it reaches the
     * caller wrapped in an InvocationTargetException.
     */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static Configuration cfg(Path work) {
        return new Configuration(work.resolve("VSENavigator.cfg").toString());
    }

    /** A new host with its address is saved under [HOSTS] and shown in the tree. */
    @Test
    void hostConfigurationAddsAHost() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "addHost");
        Configuration cfg = cfg(work);
        // The new host takes index 2 because the prepared configuration already holds host 1.
        assertEquals("otherhost", cfg.getValue("HOSTS", "HOST2").trim());
        assertEquals("127.0.0.1", cfg.getValue("HOSTS", "TCPIP2").trim());
        assertEquals("2", cfg.getValue("ICCF", "HOST2:LIB1").trim());
    }

    static void addHost() throws Exception {
        HostConfiguration hc = plugIn(HostConfiguration.class);
        SwingUtilities.invokeLater(() -> hc.go(null));
        waitFor(() -> windowWith("Save") != null, "host dialog");
        // Queued before the New click so that the name prompt the click opens is answered with
        // "otherhost" and OK.
        typeLater("otherhost", "OK");
        SwingUtilities.invokeLater(() -> hc.newButton.doClick());
        waitFor(() -> "otherhost".equals(String.valueOf(hc.hosts.getSelectedItem())), "new host selected");
        // Save runs before Close inside one event-thread task, so the close finds nothing left to
        // save.
        edt(() -> {
            hc.hcPanel.ipAddrTField.setText("127.0.0.1");
            hc.hcPanel.userTField.setText("SYSA");
            hc.saveButton.doClick();
            hc.closeButton.doClick();
        });
        assertNotNull(VSENavigator.getData().getHostByDescription("otherhost"));
    }

    /** An edit not yet saved is offered for saving when the dialog is closed. */
    @Test
    void hostEditIsSavedWhenTheDialogCloses() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "closeHost");
        // Only the address is edited, and it belongs to the existing host 1; the file shows it was
        // saved although Save was never pressed.
        assertEquals("127.0.0.2", cfg(work).getValue("HOSTS", "TCPIP1").trim());
    }

    static void closeHost() throws Exception {
        HostConfiguration hc = plugIn(HostConfiguration.class);
        SwingUtilities.invokeLater(() -> hc.go(null));
        waitFor(() -> windowWith("Save") != null, "host dialog");
        edt(() -> hc.hcPanel.ipAddrTField.setText("127.0.0.2"));
        // The Yes answer is queued before Close so the question about the unsaved edit is answered
        // as soon as it appears.
        pressLater("Yes");
        SwingUtilities.invokeLater(() -> hc.closeButton.doClick());
        waitFor(() -> windowWith("Save") == null, "host dialog closed");
    }

    /** An icon chosen from the icon list is stored for the file type. */
    @Test
    void fileTypeGetsAnIconFromTheIconList() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "chooseIcon");
        Configuration types = new Configuration(work.resolve("Filetypes.cfg").toString());
        assertEquals("images/cert.gif", types.getValue("JOB", "ICON").trim());
    }

    static void chooseIcon() throws Exception {
        ConfigFilesPanel p = open(plugIn(ConfigFiles.class), null, ConfigFilesPanel.class);
        edt(() -> {
            for (int i = 0; i < p.typesData.getRowCount(); i++) {
                if ("JOB".equals(p.typesData.getValueAt(i, 1))) {
                    Rectangle r = p.typesTable.getCellRect(i, 1, true);
                    // The click is delivered straight to the panel's listener, at a point 2 pixels
                    // inside the cell of column 1 on the JOB row, with a click count of 1.
                    p.mouseClicked(new MouseEvent(p.typesTable, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
                }
            }
        });
        waitFor(() -> "JOB".equals(p.tfType.getText()), "type JOB selected");
        SwingUtilities.invokeLater(() -> p.findIconButton.doClick());
        // the icons come from the images in ext/
        waitFor(() -> p.iconData != null && p.iconData.getRowCount() > 100, "icons listed");
        Thread.sleep(500);
        edt(() -> {
            for (int i = 0; i < p.iconData.getRowCount(); i++) {
                IconEntry e = (IconEntry) p.iconData.getRow(i);
                // The icon table is a static field of the panel class; only the row whose file
                // name matches is selected.
                if (e.strFilename.equals("images/cert.gif")) ConfigFilesPanel.iconTable.setRowSelectionInterval(i, i);
            }
            // okButton1 confirms the chosen icon for the type first; okButton then closes the
            // panel and stores the result.
            p.okButton1.doClick();
            p.okButton.doClick();
        });
    }

    /** A type added from a selected one gets its own copy of that type's applications. */
    @Test
    void addedFileTypeKeepsItsApplicationsApart() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "addType");
        Configuration types = new Configuration(work.resolve("Filetypes.cfg").toString());
        assertEquals("myedit %1", types.getValue("JOB2", "FILE1").trim());
        // JOB2's first application is the one added here, and JOB has no third entry, so the
        // addition went to JOB2 alone.
        assertEquals(null, types.getValue("JOB", "FILE3"));
    }

    static void addType() throws Exception {
        ConfigFilesPanel p = open(plugIn(ConfigFiles.class), null, ConfigFilesPanel.class);
        edt(() -> {
            for (int i = 0; i < p.typesData.getRowCount(); i++) {
                if ("JOB".equals(p.typesData.getValueAt(i, 1))) p.typesTable.setRowSelectionInterval(i, i);
            }
            p.tfType.setText("JOB2");
            p.addTypeButton.doClick();
            // With no application selected, the Add button takes the name and menu text from the
            // fields for the new type.
            p.applsTable.clearSelection();
            p.tfName.setText("myedit %1");
            p.tfMenu.setText("&My edit");
            p.addApplButton.doClick();
            p.okButton.doClick();
        });
    }

    @Test
    void navigatorFrameColourIsShownAndSaved() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "frameColour");
        Configuration cfg = cfg(work);
        // The three colour parts are joined as red/green/blue, so 255/153/0 matches the colour
        // chosen in frameColour.
        assertEquals("255/153/0", cfg.getValue("NAVIGATOR", "BACKGROUND_RED").trim() + "/"
                + cfg.getValue("NAVIGATOR", "BACKGROUND_GREEN").trim() + "/" + cfg.getValue("NAVIGATOR", "BACKGROUND_BLUE").trim());
    }

    static void frameColour() throws Exception {
        ConfigNavigatorPanel p = open(plugIn(ConfigNavigator.class), null, ConfigNavigatorPanel.class);
        edt(() -> p.colorChooser.setColor(new Color(255, 153, 0)));
        // The tree already shows the colour before OK is pressed, so choosing a colour updates the
        // frame right away.
        assertEquals(new Color(255, 153, 0), VSENavigator.getNavFrame().getTree().getBackground());
        edt(() -> p.okButton.doClick());
    }

    /** The temporary files path is changed; its folder is made. */
    @Test
    void pathsDialogChangesAPathAndMakesItsFolder() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "paths");
        // Temp2 is relative and ends up under the work folder; DOWNLOADPATH1 keeps its prepared
        // value, so only the temporary path changed.
        assertTrue(Files.isDirectory(work.resolve("Temp2")));
        assertEquals("Temp2", cfg(work).getValue("NAVIGATOR", "TEMPDIRECTORY").trim());
        assertEquals("Download", cfg(work).getValue("NAVIGATOR", "DOWNLOADPATH1").trim());
    }

    static void paths() throws Exception {
        ConfigPathsPanel p = open(plugIn(ConfigPaths.class), null, ConfigPathsPanel.class);
        ConfigPathsPage1 page = (ConfigPathsPage1) find(p, ConfigPathsPage1.class);
        edt(() -> {
            page.rbTemp.doClick();
            page.tfPath.setText("Temp2");
            // A key release is sent straight to the page's listener after the text is set, so the
            // page reacts to the typed path as if it had been typed.
            page.keyReleased(new KeyEvent(page.tfPath, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
            p.okButton.doClick();
        });
    }

    /** An ICCF library is added for the host. */
    @Test
    void iccfLibrariesOfAHostAreConfigured() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        // A folder for library 02 is made in the host store so that library 2 exists on the host
        // being configured.
        Files.createDirectories(dir.resolve("hosts/localhost/iccf/02"));
        NavigatorProcess.run(work, getClass(), "iccfLibraries");
        assertEquals("2", cfg(work).getValue("ICCF", "HOST1:LIB2").trim());
        assertEquals("Second library", cfg(work).getValue("ICCF", "HOST1:LIB2DESC").trim());
    }

    static void iccfLibraries() throws Exception {
        // The ICCF dialog works on a connected host, so the host is connected as SYSA first and
        // passed as the target.
        VSEHost host = connect("localhost", "SYSA");
        ConfigIccfPanel p = open(plugIn(ConfigIccf.class), host, ConfigIccfPanel.class);
        // The first row holds library 1, the one the prepared configuration already lists.
        assertEquals("1", ((IccfLibEntry) p.iccfData.getRow(0)).getNumber());
        edt(() -> {
            p.tfNumber.setText("2");
            p.tfDesc.setText("Second library");
            p.addLibButton.doClick();
        });
        assertEquals(2, p.iccfData.getRowCount());
        edt(() -> p.okButton.doClick());
    }

    /** Poll count and delays are checked and stored. */
    @Test
    void submittedJobSettingsAreCheckedAndStored() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "submittedJobs");
        Configuration cfg = cfg(work);
        assertEquals("200", cfg.getValue("NAVIGATOR", "SUBMITTEDJOBPOLLCOUNT").trim());
        assertEquals("40", cfg.getValue("NAVIGATOR", "SUBMITTEDJOBDELAY5").trim());
        assertTrue(Files.isDirectory(work.resolve("jobs")));
    }

    static void submittedJobs() throws Exception {
        ConfigSubmJobs plugIn = plugIn(ConfigSubmJobs.class);
        SwingUtilities.invokeLater(() -> plugIn.go(null));
        waitFor(() -> plugIn.dialog != null && plugIn.dialog.isShowing(), "dialog shown");
        edt(() -> {
            plugIn.tfPollCount.setText("200");
            // tfDelay[4] is the fifth delay, stored as SUBMITTEDJOBDELAY5; zero is refused because
            // the delay must be positive.
            plugIn.tfDelay[4].setText("0");
        });
        // a delay that is no positive number: a message, nothing stored
        pressLater("OK");
        SwingUtilities.invokeLater(() -> plugIn.okButton.doClick());
        // The pause lets the refusal message appear and be answered before waitFor checks that no
        // option pane remains.
        Thread.sleep(1000);
        waitFor(() -> find(JOptionPane.class) == null, "message answered");
        // The poll count in the live configuration still holds 310, so the valid 200 was not
        // stored while the delay was invalid, and the dialog stays open.
        assertEquals("310", VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBPOLLCOUNT"));
        assertTrue(plugIn.dialog.isShowing());
        edt(() -> {
            plugIn.tfDelay[4].setText("40");
            plugIn.tfDirectory.setText("jobs");
            plugIn.okButton.doClick();
        });
        // The relative path is resolved against the navigator process's working directory; the
        // outer test finds the folder under work.
        assertTrue(new File("jobs").isDirectory());
    }

    /** An SSL logon asks about a certificate the keyring lacks: rejected, no logon; accepted, shown later. */
    @Test
    void serverCertificateIsConfirmedAtAnSslLogonAndShown() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        Path ssl = dir.resolve("ssl.properties");
        // The keyring path points to a file this test never creates, so the server's certificate
        // cannot be found in it.
        Files.write(ssl, java.util.Arrays.asList("KEYRINGFILE=" + dir.resolve("none.p12"), "KEYRINGPWD=secret"));
        Path cfg = work.resolve("VSENavigator.cfg");
        // SSL and its properties file are switched on for host 1 by inserting lines after its user
        // entry; this only works while the prepared file contains the text "USER1 = SYSA".
        Files.write(cfg, new String(Files.readAllBytes(cfg), java.nio.charset.StandardCharsets.UTF_8)
                .replace("USER1 = SYSA", "USER1 = SYSA\nSSL1 = true\nSSLPROPERTIES1 = " + ssl)
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        NavigatorProcess.run(work, getClass(), "certificate");
    }

    static void certificate() throws Exception {
        VSEHost host = VSENavigator.getData().getHostByDescription("localhost");
        // The answers are queued in order for the logon prompt and the certificate dialog that
        // follows; rejecting the certificate makes connect return false.
        typeLater("SYSA", "OK", "Reject this certificate and don't connect", "+Continue", "message:OK");
        assertFalse(host.connect());
        // an accept option chosen, then the window closed without Continue: no connection
        typeLater("SYSA", "OK", "Accept this certificate for this session");
        // connect blocks until the certificate dialog is dealt with, so a separate thread waits
        // for the accept option to be selected and then closes the dialog with a window-closing
        // event instead of Continue.
        new Thread(() -> {
            try {
                waitFor(() -> windowWith("Continue") != null
                        && ((JRadioButton) find(windowWith("Continue"), JRadioButton.class)).isSelected(), "accept chosen");
                pressLater("message:OK");
                edt(() -> windowWith("Continue").dispatchEvent(new WindowEvent(windowWith("Continue"), WindowEvent.WINDOW_CLOSING)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        assertFalse(host.connect());
        typeLater("SYSA", "OK", "Accept this certificate for this session", "+Continue");
        // Accepting for the session and pressing Continue lets the logon finish, and the host then
        // has a certificate to show.
        assertTrue(host.connect());
        ShowCertificate show = plugIn(ShowCertificate.class);
        assertNotNull(show.getDynamicMenu(host));
        SwingUtilities.invokeLater(() -> show.go(host));
        waitFor(() -> windowWith("Close") != null, "certificate shown");
        edt(() -> windowWith("Close").dispose());
    }

    @Test
    void productInformationAndCodePageAreShown() throws Exception {
        NavigatorProcess.run(NavigatorProcess.prepare(dir), getClass(), "information");
    }

    static void information() throws Exception {
        ProductInfoPanel info = open(plugIn(ProductInfo.class), null, ProductInfoPanel.class);
        assertNotNull(find(info, JLabel.class));
        edt(() -> NavigatorProcess.windowWith("OK").dispose());
        SwingUtilities.invokeLater(() -> plugIn(ShowCodepage.class).go(null));
        waitFor(() -> windowWith("Close") != null, "code page shown");
        JTextField codepage = (JTextField) find(windowWith("Close"), JTextField.class);
        // The field shows the navigator process's file.encoding system property.
        assertEquals(System.getProperty("file.encoding"), codepage.getText());
    }
}

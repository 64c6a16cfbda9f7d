package com.ibm.vse.maptool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The open dialog's choose lists (catalogs, clusters and maps of a host made in a temporary store), then OK. */
class OpenDialogTest {

    /**
     * Read once when the class loads, before any test moves user.home, so clear() can put it back.
     */
    private static final String HOME = System.getProperty("user.home");

    @TempDir
    Path root;

    @AfterEach
    void clear() {
        System.clearProperty("vse.standin.root");
        System.setProperty("user.home", HOME);
    }

    /**
     * Runs the ChooseThread's body on the calling thread instead of starting it, then reads the
     * list model. A null catalog lists catalogs, a catalog alone lists its clusters, and a catalog
     * and cluster together list that cluster's maps.
     */
    private static List<Object> choose(OpenDialog od, String catalog, String cluster) throws Exception {
        ChooseDialog cd = new ChooseDialog(od, "Choose");
        od.new ChooseThread(cd, catalog, cluster, null).run();
        // An empty task run by invokeAndWait returns only after everything already queued on the
        // event thread, so any list updates handed there are in the model before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        List<Object> items = Collections.list(cd.model.elements());
        cd.dispose();
        return items;
    }

    @Test
    void catalogsClustersAndMapsAreListed() throws Exception {
        Path host = root.resolve("localhost");
        // Store layout: host/vsam/catalog/cluster/maps/map.properties, with users.properties
        // holding user=password lines.
        Files.createDirectories(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps"));
        Files.createDirectories(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.ORDER.FILE"));
        Files.createDirectories(host.resolve("vsam/VSAM.MASTER.CATALOG"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        Files.writeString(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps/CUSTMAP.properties"),
                "field.1=CUSTNO,2,0,6,0\n");
        System.setProperty("vse.standin.root", root.toString());

        OpenDialog od = new OpenDialog(null, "Open a map on the VSE host");
        assertTrue(od.connectToHost("localhost", "2893", "SYSA", "SECRET", false));
        // The lists come back in name order, not creation order. A map is listed by its file name
        // without .properties.
        assertEquals(List.of("VSAM.MASTER.CATALOG", "VSESP.USER.CATALOG"), choose(od, null, null));
        assertEquals(List.of("SAMPLE.CUSTOMER.FILE", "SAMPLE.ORDER.FILE"), choose(od, "VSESP.USER.CATALOG", null));
        assertEquals(List.of("CUSTMAP"), choose(od, "VSESP.USER.CATALOG", "SAMPLE.CUSTOMER.FILE"));
        od.disconnectHost();

        // OK while a browse connection is open: the names reach the caller (MapTool.properties in root)
        System.setProperty("user.home", root.toString());
        od.setHost("localhost");
        od.setUser("SYSA");
        od.setCatalog("VSESP.USER.CATALOG");
        od.setCluster("SAMPLE.CUSTOMER.FILE");
        od.setMap("CUSTMAP");
        // Reflection opens the private password field so its text can be set while the dialog is
        // on screen.
        Field f = OpenDialog.class.getDeclaredField("tfpassword");
        f.setAccessible(true);
        JPasswordField pw = (JPasswordField) f.get(od);
        // The work happens in windowOpened because startDialog blocks the test thread until the
        // dialog closes.
        od.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                pw.setText("SECRET");
                od.connectToHost("localhost", "2893", "SYSA", "SECRET", false);  // as the "..." buttons do
                od.getRootPane().getDefaultButton().doClick();
            }
        });
        assertTrue(od.startDialog());
        assertEquals(List.of("VSESP.USER.CATALOG", "SAMPLE.CUSTOMER.FILE", "CUSTMAP"),
                List.of(od.getCatalog(), od.getCluster(), od.getMap()));
        od.dispose();
    }

    @Test
    void cancelAfterBrowsingAndEditingKeepsTheStoredSelection() throws Exception {
        Path host = root.resolve("localhost");
        Files.createDirectories(host.resolve("vsam/VSESP.USER.CATALOG"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        System.setProperty("user.home", root.toString());
        Path props = root.resolve("MapTool.properties");
        Files.writeString(props, "host=localhost\nport=2893\nuser=SYSA\ncatalog=VSESP.USER.CATALOG\n"
                + "cluster=SAMPLE.CUSTOMER.FILE\nmap=CUSTMAP\n");

        OpenDialog od = new OpenDialog(null, "Open a map on the VSE host");
        Field f = OpenDialog.class.getDeclaredField("tfpassword");
        f.setAccessible(true);
        JPasswordField pw = (JPasswordField) f.get(od);
        Field c = OpenDialog.class.getDeclaredField("cancelButton");
        c.setAccessible(true);
        JButton cancel = (JButton) c.get(od);
        od.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                od.connectToHost("localhost", "2893", "SYSA", "SECRET", false);  // browsing
                pw.setText("OTHER");  // an edit drops the connection
                cancel.doClick();
            }
        });
        assertFalse(od.startDialog());
        // Cancel must not write the browsed or edited values over the stored selection.
        assertTrue(Files.readString(props).contains("catalog=VSESP.USER.CATALOG"));
        od.dispose();
    }
}

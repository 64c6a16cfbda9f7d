package com.ibm.vse.navigator.plugin.mshp;

import static com.ibm.vse.shopz.TestSupport.LISTINGS;
import static com.ibm.vse.shopz.TestSupport.all;
import static com.ibm.vse.shopz.TestSupport.print;
import static com.ibm.vse.shopz.TestSupport.showing;
import static com.ibm.vse.shopz.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.DynamicClassLoader;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * Retrace products on listings saved before, as the panel finds them in the MSHP directory of
 * the navigator's configuration: its tables and the service bitmap of its "Service bitmap" button.
 */
class RetraceProductsPanelTest {

    @TempDir
    Path dir;

    /** A blank 1x1 GIF. */
    private static final byte[] GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private static void set(String field, Object value) throws Exception {
        Field f = VSENavigator.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The saved listings in the MSHP directory and what the navigator's start sets up. */
    private Path saved() throws Exception {
        Path mshp = Files.createDirectories(dir.resolve("mshp"));
        Files.copy(LISTINGS.resolve("IESRPROD.lst"), mshp.resolve("SYSA.PRODUCTS"));
        Files.copy(LISTINGS.resolve("IESRPTFS.lst"), mshp.resolve("SYSA.PTFS"));
        Files.writeString(dir.resolve("VSENavigator.cfg"), "[NAVIGATOR]\nMSHPDIRECTORY=" + mshp + "\n");
        // what the navigator's start sets up: its configuration and the class loader of its ext folder,
        // here with blank images for the host node
        Path images = Files.createDirectories(dir.resolve("ext/images"));
        for (String image : new String[] { "root", "host_connected", "host_connected_ssl", "host_disconnected" }) {
            Files.write(images.resolve(image + ".gif"), GIF);
        }
        set("cfg", new Configuration(dir.resolve("VSENavigator.cfg").toString()));
        set("dynClassLdr", new DynamicClassLoader(dir.resolve("ext").toString()));
        return mshp;
    }

    @Test
    void serviceBitmapButtonWritesTheBitmapOfTheSavedListings() throws Exception {
        Path mshp = saved();
        File bitmap = dir.resolve("sysa.bitmap").toFile();
        Files.writeString(mshp.resolve("SYSA.SVCBITMAPCFG"),
                "customernumber=1234567\ncountrycode=724\noutputfile=" + bitmap.getPath() + "\n");

        VSEHost host = new VSEHost(null, 0, "SYSA", "localhost", 2893, "SYSA", false, "");
        JFrame frame = new JFrame();
        RetraceProductsPanel panel = new RetraceProductsPanel(frame, host);
        assertTrue(panel.isPanelCreated());
        assertEquals(2, panel.vProducts.size());
        assertEquals(4, panel.vPtfs.size());

        EventQueue.invokeLater(() -> panel.bmpButton.doClick());
        ServiceBitmapInputDialog dialog = showing(ServiceBitmapInputDialog.class);
        EventQueue.invokeAndWait(() -> all(dialog.getContentPane(), JButton.class).stream()
                .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick());
        waitFor(() -> RetraceProductsPanel.infoLine.getText().contains("Service bitmap created"));
        frame.dispose();

        String text = print(bitmap);
        assertTrue(text.contains("  Profile:       SYSA\n  Host:          SYSA\n  Country:       724\n  Customer No.:  1234567\n"), text);
        assertTrue(text.contains("  6TC110   12/02/2024  PRD1.BASE        5686-CF900\n"), text);
        assertTrue(text.contains("PTFs: 4\n"), text);
    }

    /** The details of a PTF opened from the products page show the PTF of that row of the PTFs page. */
    @Test
    void ptfDetailsFromTheProductsPage() throws Exception {
        saved();
        VSEHost host = new VSEHost(null, 0, "SYSA", "localhost", 2893, "SYSA", false, "");
        JFrame frame = new JFrame();
        RetraceProductsPanel panel = new RetraceProductsPanel(frame, host);
        assertTrue(panel.isPanelCreated());
        String ptf = ((PTFEntry) panel.ptfsPanel.getPtfData().getRow(1)).strNumber;
        EventQueue.invokeLater(() -> new PtfDetailsDialog(panel.productsPanel, 1));
        PtfDetailsDialog details = showing(PtfDetailsDialog.class);
        assertEquals(ptf + " - Details", details.getTitle());
        details.dispose();
        frame.dispose();
    }
}

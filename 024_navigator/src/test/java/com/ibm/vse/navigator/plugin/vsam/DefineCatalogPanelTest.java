/*
 * Drives the DefineCatalog panel against a VsamTestSupport host that answers the LISTCAT, IESLVTOC
 * and DEFCAT jobs, then reads each submitted DEFCAT job back from the listings. One test walks
 * through three submits on the same window: a catalog ID already in use is refused, then a catalog
 * goes on the disk the combo box shows as dedicated, then one goes into a free extent picked from
 * the extent table. The other tests feed edited job text straight to Defcat1 and read it back line
 * by line until null.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;

/**
 * Define a catalog: the disks from the console's volume reply, the user catalogs from the
 * LISTCAT job, the free extents of a disk from the IESLVTOC job, and the DEFCAT job in one of them.
 */
class DefineCatalogPanelTest {

    @TempDir
    Path root;

    private VsamTestSupport vsam;

    @BeforeEach
    void host() throws Exception {
        // The job names given here are the jobs this host is set up to answer.
        vsam = new VsamTestSupport(root, "LISTCAT", "IESLVTOC", "DEFCAT");
    }

    @AfterEach
    void end() throws Exception {
        vsam.end();
    }

    /**
     * Sets the first parts.length fields in order on the event thread; fields past that are left
     * as they are.
     */
    private static void name(List<JTextField> fields, String... parts) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < parts.length; i++) fields.get(i).setText(parts[i]);
        });
    }

    @Test
    void defineACatalogInAFreeExtentOfADisk() throws Exception {
        // The panel opens on the event thread; window then waits for the window with a Submit
        // button.
        EventQueue.invokeLater(() -> new DefineCatalog().go(vsam.catalog));
        JFrame define = (JFrame) TestNavigator.window("Submit");
        JComboBox<?> disks = TestNavigator.all(define.getContentPane(), JComboBox.class).get(0);
        TestNavigator.waitFor(() -> disks.getItemCount() == 2); // the tape drive and the header are no disks
        List<JTextField> fields = TestNavigator.all(define.getContentPane(), JTextField.class); // catalog ID (5 parts), name
        // The five ID parts plus the catalog name; VSESP.USER.CATALOG already exists, so the
        // submit must fail.
        name(fields, "VSESP", "USER", "CATALOG", "", "", "USERCAT");
        TestNavigator.press("Submit");
        TestNavigator.waitForText(define, "User Catalog ID exists already");

        // a dedicated disk is the one the combo box shows
        name(fields, "VSESP", "DED", "CATALOG", "", "", "DEDCAT");
        TestNavigator.press("Submit");
        TestNavigator.waitForText(define, "New VSAM catalog created!");
        String job = vsam.listing("DEFCAT");
        // The job for the dedicated disk names volume DOSRES and asks for DEDICATE.
        assertTrue(job.contains("VOLUME(DOSRES) -") && job.contains("DEDICATE -"), job);

        name(fields, "VSESP", "NEW", "CATALOG", "", "", "NEWCAT");
        // Selecting the second disk leads to work on the host's queue; drain lets it finish before
        // the space button is pressed.
        EventQueue.invokeAndWait(() -> disks.setSelectedIndex(1));
        TestNavigator.drain(vsam.host);
        for (AbstractButton b : TestNavigator.all(define.getContentPane(), AbstractButton.class))
            if (b.getText().startsWith("Select space")) EventQueue.invokeAndWait(b::doClick);
        JTable extents = TestNavigator.all(define.getContentPane(), JTable.class).get(0);
        // Row 1 of the extent table is the free extent with 50084 in its third column, which the
        // submit then uses.
        TestNavigator.waitFor(() -> extents.getRowCount() == 2 && "50084".equals(extents.getValueAt(1, 2)));
        TestNavigator.press("Submit");
        TestNavigator.waitFor(() -> vsam.listing("DEFCAT").contains("VSESP.NEW.CATALOG"));
        job = vsam.listing("DEFCAT");
        // The job places the catalog at ORIGIN(15) with TRACKS(435) on SYSWK1 and adds a DLBL for
        // NEWCAT.
        assertTrue(job.contains("(NAME(VSESP.NEW.CATALOG) -") && job.contains("VOLUME(SYSWK1) -") && job.contains("ORIGIN(15) -")
                && job.contains("TRACKS(435) -") && job.contains("// DLBL NEWCAT,'VSESP.NEW.CATALOG',,VSAM"), job);
    }

    @Test
    void anEditedJobShorterThanTheTemplateGivesOnlyItsLines() {
        // Two lines, far fewer than the template has: exactly two lines come back, then null.
        Defcat1 job = new Defcat1("* $$ JOB JNM=DEFCAT\n* $$ EOJ\n");
        assertTrue("* $$ JOB JNM=DEFCAT".equals(job.readLine()) && "* $$ EOJ".equals(job.readLine()));
        assertTrue(job.readLine() == null);
    }

    @Test
    void anEditedJobWhoseLastLineLacksItsNewlineGivesAllItsLines() {
        // The last line is still returned though no newline ends it.
        Defcat1 job = new Defcat1("* $$ JOB JNM=DEFCAT\n* $$ EOJ");
        assertTrue("* $$ JOB JNM=DEFCAT".equals(job.readLine()) && "* $$ EOJ".equals(job.readLine()));
        assertTrue(job.readLine() == null);
    }

    @Test
    void anEditedJobLongerThanTheTemplateGivesAllItsLines() {
        StringBuilder text = new StringBuilder();
        // Fifty lines, more than the template, all returned in order.
        for (int i = 0; i < 50; i++) text.append("* LINE ").append(i).append('\n');
        Defcat1 job = new Defcat1(text.toString());
        for (int i = 0; i < 50; i++) assertTrue(("* LINE " + i).equals(job.readLine()));
        assertTrue(job.readLine() == null);
    }
}

/*
 * Builds the sublibrary and member property panels from LISTDIR listings written before each panel
 * is created, and then collects the text of every label in the panel. The assertions check values
 * that the panels take from the listing lines. The setup writes HELLO.JCL in PRD2.SAMPLE, sets the
 * skeleton directory and creates the owner frame. Each test writes its own LDSUBLIB.lst or
 * LDMEMBER.lst into the shared listings directory.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Sublibrary and member properties: what the panels show from the LISTDIR jobs of ldsublib.skl and ldmember.skl. */
class PropertiesPanelsTest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame;
    private Path listings;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path store = root.resolve("localhost");
        Files.writeString(Files.createDirectories(store.resolve("libr/PRD2/SAMPLE")).resolve("HELLO.JCL"), "// JOB HELLO\n");
        listings = Files.createDirectories(store.resolve("listings"));
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        frame = new JFrame();
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        TestNavigator.end(host);
    }

    /**
     * Walks the component tree depth first and adds the trimmed text of every JLabel, in component
     * order, to the given list, which it also returns.
     */
    private static List<String> labels(Container c, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) texts.add(((JLabel) child).getText().trim());
            if (child instanceof Container) labels((Container) child, texts);
        }
        return texts;
    }

    @Test
    void sublibraryShowsItsDirectoryAndOffersReleaseOfDelayedSpace() throws Exception {
        // The listing lines are joined with newlines; the empty last element makes the text end
        // with a newline after the EOJ line.
        Files.writeString(listings.resolve("LDSUBLIB.lst"), String.join("\n",
                "   MEMBERS      : 3", "   CREATION DATE: 24-12-01", "   SPACE REUSAGE: IMMEDIATE",
                "   USED    SPACE: 120 LIBRARY BLOCKS ( 6 %)", "   DELAYED SPACE: 14 LIBRARY BLOCKS ( 1 %)",
                "   LIBRARY BLOCK  : SIZE=1024 BYTES", "EOJ LDSUBLIB MAX.RETURN CODE=0000", ""));
        SublibPropertiesPanel panel = new SublibPropertiesPanel(frame, TestNavigator.sublib(host, "PRD2", "SAMPLE"));
        List<String> texts = labels(panel, new ArrayList<String>());
        assertTrue(texts.contains("3"), texts.toString());
        assertTrue(texts.contains("24-12-01"), texts.toString());
        assertTrue(texts.contains("IMMEDIATE"), texts.toString());
        // The label differs from the listing line: "120 LIBRARY BLOCKS ( 6 %)" is expected as "120
        // Library blocks (6%)", with mixed case and no spaces inside the brackets. In the same way
        // "SIZE=1024 BYTES" is expected as "1024 Bytes" on the next assertions.
        assertTrue(texts.contains("120 Library blocks (6%)"), texts.toString());
        assertTrue(texts.contains("1024 Bytes"), texts.toString());
        assertTrue(texts.contains("14 Library blocks (1%)"), texts.toString());
        // With 14 blocks of delayed space in the listing, the Release button is expected to be
        // enabled.
        assertTrue(SendDumpPanelTest.find(panel, AbstractButton.class, "Release").isEnabled());
    }

    @Test
    void memberShowsItsDirectoryEntry() throws Exception {
        Files.writeString(listings.resolve("LDMEMBER.lst"), String.join("\n",
                "   CREATION DATE       : 24-12-01", "   LAST UPDATE         : 24-12-17", "   NUMBER OF RECORDS   : 5",
                "   LOGICAL RECORD SIZE : 80", "   LIBRARY BLOCKS USED : 2", "   CONTIGUOUSLY STORED : YES",
                "   LOCKED              : NO", "EOJ LDMEMBER MAX.RETURN CODE=0000", ""));
        MemberPropertiesPanel panel = new MemberPropertiesPanel(frame, TestNavigator.member(host, "PRD2", "SAMPLE", "HELLO", "JCL"));
        List<String> texts = labels(panel, new ArrayList<String>());
        // The expected values 5, 80, 2 and YES are the record count, record size, blocks used and
        // the contiguous flag from the listing.
        assertTrue(texts.contains("5"), texts.toString());
        assertTrue(texts.contains("80"), texts.toString());
        assertTrue(texts.contains("2"), texts.toString());
        assertTrue(texts.contains("YES"), texts.toString());
    }

    @Test
    void phaseWithoutRecordCountShowsItsLocation() throws Exception {
        // A phase member is added next to HELLO.JCL, and its listing below has no record count
        // lines.
        Files.writeString(root.resolve("localhost/libr/PRD2/SAMPLE/PROG.PHASE"), "PHASE\n");
        Files.writeString(listings.resolve("LDMEMBER.lst"), String.join("\n",
                "   CREATION DATE       : 24-12-01", "   PHASE SIZE          : 1024", "EOJ LDMEMBER MAX.RETURN CODE=0000", ""));
        MemberPropertiesPanel[] panel = new MemberPropertiesPanel[1];
        // The panel is built on a separate thread and stored in a one-element array, so that the
        // test thread can poll for it.
        TestNavigator.go(() -> panel[0] = new MemberPropertiesPanel(frame, TestNavigator.member(host, "PRD2", "SAMPLE", "PROG", "PHASE")));
        TestNavigator.waitFor(() -> panel[0] != null);
        List<String> texts = labels(panel[0], new ArrayList<String>());
        // For the phase, the panel is expected to show the member's location, PRD2.SAMPLE.
        assertTrue(texts.contains("PRD2.SAMPLE"), texts.toString());
    }
}

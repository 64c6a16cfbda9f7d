/*
 * Adds terminal and controller rows to the host test tables, writes the mode, description and
 * terminal tables these devices need, and then opens several device dialogs on them. cells pads
 * every cell to 8 columns. rows turns a mark and a line into two 80-column rows. add inserts rows
 * before the end marker of an existing table, while table writes a whole new table with a header
 * row and a "KEY" row. Each dialog runs on a CompletableFuture while the test drives it on the
 * event thread.
 */
package com.ibm.vse.navigator.hdwplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareTestSupport;

/**
 * Device properties of local non-SNA terminals: 020 (43X80, mode T02) and 021 (24X80Q), real
 * 3278 terminals with modes in MOD$TERM, and 023 (24X80C) on a 3277 station with modes in MOD$GEN; of
 * the terminal rows in ADM$TERM only 022's marks a VSETERn.
 */
class LnSNATest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame = new JFrame();

    @BeforeEach
    void host() throws Exception {
        host = HardwareTestSupport.host(root);
        // The host library folder that already holds ADM$HDWT and DTR$DEVT; add reads those files,
        // so they must exist before it is called.
        Path lib = root.resolve("localhost/iccf/50");
        // Only 020 carries a mode (T02) in its fourth cell; 021 and 023 leave it blank.
        add(lib.resolve("ADM$HDWT"), cells("020", "43X80", "3278", "T02", "", "", "1", "SYSA", "STD"),
                cells("021", "24X80Q", "3278", "", "", "", "1", "SYSA", "STD"),
                cells("023", "24X80C", "3277", "", "", "", "1", "SYSA", "STD"));
        // Device type 3278 takes its modes from MOD$TERM, and 3277 takes them from MOD$GEN.
        add(lib.resolve("DTR$DEVT"), cells("3278", "1", "MOD$TERM", "Terminal"), cells("3277", "1", "MOD$GEN", "Display station"));
        // Seven description column headers, shared by the two tables below.
        String des = cells("DES1", "DES2", "DES3", "DES4", "DES5", "DES6", "DES7");
        // Each row pads the mode code to 8 columns before its text, so code T02 reads "Mode two",
        // the value the 43x80 test expects to see.
        table(lib.resolve("MOD$TERM"), "XCHKMOD " + des, "T01     Mode one", "T02     Mode two");
        // Gives the descriptions of 43X80 and 24X80Q. 24X80C has no row here.
        table(lib.resolve("COM$SNA1"), "DEVICE  " + des, "43X80   Display 43 by 80", "24X80Q  Display 24 by 80");
        // The 022 row comes first and marks VSETER1 (cell 13). The 020 and 021 rows stop early,
        // leaving their remaining cells blank. 023 fills TERTYPE but no VSETER column, so a dialog
        // that took the first terminal row would show LU022 instead of LU023.
        table(lib.resolve("ADM$TERM"), cells("LADDR", "SAMETID", "TPRTID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS",
                "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "PUNAME", "CHNGIND", "VSETER1", "VSETER2", "VSETER3"),
                cells("022", "T022", "", "", "LU022", "", "", "", "", "", "D", "", "", "X"),
                cells("020", "T020"), cells("021", "T021", "", "", "LU021"),
                cells("023", "T023", "", "", "LU023", "", "", "", "", "", "D"));
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        HardwareTestSupport.end(host);
    }

    /**
     * For example, cells("020", "43X80") gives "020     43X80   ". A cell longer than 8 characters
     * is not cut, and it shifts the cells after it.
     */
    private static String cells(String... cells) {
        StringBuilder line = new StringBuilder();
        for (String cell : cells) line.append(String.format("%-8s", cell));
        return line.toString();
    }

    /** Rows of a table of the host: the mark, then the line's cells, in two rows of 80 columns. */
    private static String rows(String mark, String line) {
        // Pads mark plus line to 160 characters and splits the result at column 80. A longer text
        // would leave more than 80 characters in the second row.
        String l = String.format("%-160s", mark + line);
        return l.substring(0, 80) + "\n" + l.substring(80) + "\n";
    }

    private static void add(Path table, String... lines) throws Exception {
        // The file name is the mark, as in "ADM$HDWT"; both tables passed here have names exactly
        // 8 characters long, so the cells keep their columns.
        String rows = "";
        for (String line : lines) rows += rows(table.getFileName().toString(), line);
        // The new rows go in just before the "$$$EOF**" marker, so they follow every existing row.
        Files.writeString(table, Files.readString(table).replace("$$$EOF**", rows + "$$$EOF**"));
    }

    private static void table(Path table, String header, String... lines) throws Exception {
        // The mark is the file name padded to 8 columns. The header row comes first, then the
        // "KEY" row, then the data rows. Any existing file is overwritten.
        String mark = String.format("%-8s", table.getFileName()), rows = rows(mark, header) + rows(mark, "KEY");
        for (String line : lines) rows += rows(mark, line);
        Files.writeString(table, rows + "$$$EOF**\n");
    }

    @Test
    void terminal43x80ShowsItsModeAndSavesTheChangedMode() throws Exception {
        LnSNA_43x80 terminal = new LnSNA_43x80(frame);
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> terminal.showProperties(host, "020", frame));
        TestNavigator.waitFor(terminal::isShowing);
        // The dialog shows the description of mode T02, which it finds in MOD$TERM.
        assertEquals("Mode two", terminal.modusBox.getSelectedItem());
        EventQueue.invokeAndWait(() -> terminal.modusBox.setSelectedItem("Mode one"));
        EventQueue.invokeLater(() -> terminal.okButton.doClick());
        // A 10-second bound makes a dialog that never closes fail the test instead of hanging it.
        assertTrue(status.get(10, TimeUnit.SECONDS).saved);
        String table = Files.readString(root.resolve("Download/localhost/ADM$HDWT.tab"));
        // Choosing "Mode one" saves its code T01 into the fourth cell of the 020 row.
        assertTrue(table.contains("ADM$HDWT020     43X80   3278    T01"), table);
    }

    @Test
    void terminalWithoutVseTerminalNumberOpens() throws Exception {
        LnSNA_24x80Q terminal = new LnSNA_24x80Q(frame);
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> terminal.showProperties(host, "021", frame));
        TestNavigator.waitFor(terminal::isShowing);
        // The label joins the device name with its COM$SNA1 description.
        assertEquals("24X80Q Display 24 by 80", terminal.infoLabel.getText());
        EventQueue.invokeLater(() -> terminal.cancelButton.doClick());
        // Cancelling must return an unsaved status, even though this terminal has no VSETER mark
        // and no mode.
        assertFalse(status.get(10, TimeUnit.SECONDS).saved);
        // The 24x80 dialog opened on the same CUU must find the LU021 name in that CUU's ADM$TERM
        // row.
        assertTrue(shown(new LnSNA_24x80(frame), "021").contains("LU021"));
    }

    @Test
    void showsTheTerminalRowOfItsOwnCuu() throws Exception {
        List<String> labels = shown(new LnSNA_24x80C(frame), "023");
        assertTrue(labels.contains("LU023"), labels.toString());
        assertFalse(labels.contains("LU022"), labels.toString());
    }

    @Test
    void controllerWithoutNcpTableOpensWithAnEmptyTree() throws Exception {
        Path lib = root.resolve("localhost/iccf/50");
        // CUU 0A0 is a controller whose type points at MOD$GEN; no NCP table is written for it.
        add(lib.resolve("ADM$HDWT"), cells("0A0", "3745-170", "3745", "", "", "", "1", "SYSA", "STD"));
        add(lib.resolve("DTR$DEVT"), cells("3745-170", "3", "MOD$GEN", "Communication controller"));
        TD_NCP3745_170 controller = new TD_NCP3745_170(frame);
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> controller.showProperties(host, "0A0", frame));
        // Also ends the wait when the call finishes without showing the dialog, and the future's
        // text then explains the failure.
        TestNavigator.waitFor(() -> controller.isShowing() || status.isDone());
        assertTrue(controller.isShowing(), status::toString);
        // Without an NCP table the tree root must have no children.
        assertEquals(0, controller.top.getChildCount());
        EventQueue.invokeLater(() -> controller.cancelButton.doClick());
        assertFalse(status.get(10, TimeUnit.SECONDS).saved);
    }

    @Test
    void tapeChangedToATypeWithoutModeTableSavesNoModeOfTheFormerType() throws Exception {
        // Type 3490 names a mode table MOD$3490 that is never written.
        add(root.resolve("localhost/iccf/50/DTR$DEVT"), cells("3490", "9", "MOD$3490", "Tape without mode table"));
        Path saved = root.resolve("Download/localhost/ADM$HDWT.tab");
        // Both tape dialog classes are checked in turn on CUU 180 with the same steps.
        for (JDialog tape : new JDialog[] {new Tape3480(frame), new Tape3490E(frame)}) {
            CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> ((HDWPlugIn) tape).showProperties(host, "180", frame));
            TestNavigator.waitFor(tape::isShowing);
            JComboBox<?> devices = tape instanceof Tape3480 ? ((Tape3480) tape).deviceBox : ((Tape3490E) tape).deviceBox;
            JComboBox<?> modes = tape instanceof Tape3480 ? ((Tape3480) tape).modusBox : ((Tape3490E) tape).modusBox;
            // Selecting 9347 first makes "Compaction" available as a mode, so a mode of the former
            // type is selected before the switch.
            EventQueue.invokeAndWait(() -> devices.setSelectedItem("9347"));
            EventQueue.invokeAndWait(() -> modes.setSelectedItem("Compaction"));
            assertEquals("Compaction", modes.getSelectedItem());
            EventQueue.invokeAndWait(() -> devices.setSelectedItem("3490"));
            assertEquals("<none>", modes.getSelectedItem(), tape.getClass().getSimpleName());
            EventQueue.invokeLater(() -> (tape instanceof Tape3480 ? ((Tape3480) tape).okButton : ((Tape3490E) tape).okButton).doClick());
            assertTrue(status.get(10, TimeUnit.SECONDS).saved);
            String table = Files.readString(saved);
            // The saved 180 row must hold 3490 and TAPE with a blank mode cell, not the Compaction
            // mode of 9347.
            assertTrue(table.contains("ADM$HDWT180     3490    TAPE            "), table);
        }
    }

    /** Opens the properties of a CUU, reads the labels of the information panel, and cancels. */
    private List<String> shown(JDialog dialog, String cuu) throws Exception {
        // Works with both LnSNA_24x80 and LnSNA_24x80C, the two classes the panel field is read
        // from below.
        CompletableFuture<DialogStatus> status = CompletableFuture.supplyAsync(() -> ((HDWPlugIn) dialog).showProperties(host, cuu, frame));
        TestNavigator.waitFor(() -> dialog.isShowing() || status.isDone());
        // If the dialog failed before it appeared, join rethrows that exception, so the test fails
        // with the real cause.
        if (status.isCompletedExceptionally()) status.join();
        JPanel panel = dialog instanceof LnSNA_24x80 ? ((LnSNA_24x80) dialog).deviceInformationPanel : ((LnSNA_24x80C) dialog).deviceInformationPanel;
        List<String> labels = new ArrayList<>();
        // Each component of the panel is cast to JLabel, so the panel may hold nothing but labels.
        for (Component c : panel.getComponents()) labels.add(((JLabel) c).getText().trim());
        // Disposing on the event thread closes the dialog, and get then waits for showProperties
        // to return.
        EventQueue.invokeLater(() -> dialog.dispose());
        status.get();
        return labels;
    }
}

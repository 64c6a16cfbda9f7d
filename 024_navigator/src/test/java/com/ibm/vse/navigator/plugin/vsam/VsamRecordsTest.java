/*
 * Drives the record dialogs of the VSAM plug-in on the sample map CUSTMAP: display loads rows with
 * filters, the add, change and delete dialogs edit them, export writes a CSV file and upload reads
 * one. Each dialog step goes through enter, which fills text fields in order and waits for the
 * status before closing the dialog. display runs again after each edit to read the rows back. The
 * filter file sits in the working folder, so setup fails if it is already there and teardown
 * deletes it.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;

/**
 * VSAM records of the sample cluster through its map: display with a filter, add, change and
 * delete a record, export the shown rows, upload a CSV file.
 */
class VsamRecordsTest {

    /** Where the display dialog keeps its filters (the working folder). */
    private static final Path FILTERS = Paths.get("vsamfilters.cfg");

    @TempDir
    Path root;

    private VsamTestSupport vsam;

    @BeforeEach
    void host() throws Exception {
        // A filter file already in the working folder would change what display shows, so the test
        // does not start.
        assertFalse(Files.exists(FILTERS), FILTERS.toAbsolutePath() + " exists");
        vsam = new VsamTestSupport(root);
    }

    @AfterEach
    void end() throws Exception {
        vsam.end();
        // Deleted after end so that the next test starts with no stored filters.
        Files.deleteIfExists(FILTERS);
    }

    /** "Display VSAM data" on the selected map with what the filter step sets in its dialog; the rows shown. */
    private DisplayVSAMDataTableModel display(Consumer<DisplayVSAMData> filter) throws Exception {
        // The map is selected before the dialog opens, and the rows are read afterwards from the
        // map's table model.
        TestNavigator.select(vsam.host, vsam.map);
        DisplayVSAMData display = new DisplayVSAMData();
        EventQueue.invokeLater(() -> display.go(vsam.map));
        TestNavigator.dialog("Display data");
        // The filter step and the ok click run together on the event thread, because they set
        // Swing fields of the dialog directly.
        EventQueue.invokeAndWait(() -> {
            filter.accept(display);
            display.okButton.doClick();
        });
        // The empty invokeAndWait lets events queued by ok run before drain and before the table
        // model is read.
        EventQueue.invokeAndWait(() -> { });
        TestNavigator.drain(vsam.host);
        return (DisplayVSAMDataTableModel) vsam.map.getTableModel();
    }

    private static List<String> column(DisplayVSAMDataTableModel rows, int col) {
        List<String> values = new ArrayList<String>();
        // Values are trimmed because character fields are padded to their length, as SMITH in the
        // export shows.
        for (int i = 0; i < rows.getRowCount(); i++) values.add(rows.getValueAt(i, col).toString().trim());
        return values;
    }

    /** Fills the dialog's text fields from the first on (null leaves one), presses the button and waits for the status. */
    private static void enter(String button, String status, String... values) throws Exception {
        JDialog dialog = TestNavigator.dialog(button);
        List<JTextField> fields = TestNavigator.all(dialog.getContentPane(), JTextField.class);
        EventQueue.invokeAndWait(() -> {
            // values[i] goes to the i-th text field and null skips one, so the change below keeps
            // CUSTNO and NAME and sets only CITY and BALANCE.
            for (int i = 0; i < values.length; i++) if (values[i] != null) fields.get(i).setText(values[i]);
        });
        TestNavigator.press(button);
        TestNavigator.waitForText(dialog, status);
        TestNavigator.press("Close");
    }

    @Test
    void displayWithAFilterThenAddChangeAndDelete() throws Exception {
        DisplayVSAMDataTableModel shown = display(d -> {
            // CITY with L* and wildcard on leaves SMITH as the only row shown.
            d.list.setSelectedIndex(2); // CITY
            d.value.setText("L*");
            d.wildcard.setSelected(true);
            d.addButton.doClick();
        });
        assertEquals(List.of("SMITH"), column(shown, 1));

        // With filters off, all four sample records are shown.
        shown = display(d -> d.chkUseFilters.setSelected(false));
        assertEquals(List.of("MILLER", "SMITH", "ROSSI", "DUPONT"), column(shown, 1));
        DisplayVSAMDataTableModel rows = shown;
        // invokeLater frees the test thread for enter to fill the add dialog.
        EventQueue.invokeLater(() -> new AddVsamData().go(rows));
        enter("Add", "added successfully", "000250", "LOPEZ", "LIMA", "77.25", "5");
        rows.setSelectedRow(1);
        new ChangeVsamData().go(rows);
        // Row 1 is SMITH: CITY becomes LEEDS and BALANCE 15.5, which displays as 15.50.
        enter("Change", "changed successfully", null, null, "LEEDS", "15.5");
        rows.setSelectedRow(2);
        // Row 2 is deleted, so the next display shows ROSSI gone and LOPEZ in the list.
        EventQueue.invokeLater(() -> new DeleteVsamRecord().go(rows));
        enter("Delete", "deleted successfully");

        shown = display(d -> d.chkUseFilters.setSelected(false));
        assertEquals(List.of("MILLER", "SMITH", "LOPEZ", "DUPONT"), column(shown, 1));
        assertEquals(List.of("BERLIN", "LEEDS", "LIMA", "PARIS"), column(shown, 2));
        assertEquals(List.of("1234.50", "15.50", "77.25", "0.00"), column(shown, 3));
    }

    @Test
    void exportTheShownRowsAndUploadACsvFile() throws Exception {
        display(d -> d.chkUseFilters.setSelected(false));
        Path csv = root.resolve("shown.csv");
        EventQueue.invokeLater(() -> new ExportVSAMData().go(vsam.map));
        JDialog export = TestNavigator.dialog("Save");
        // The first check box is ticked before saving, and the file's first line holds the quoted
        // field names.
        EventQueue.invokeAndWait(() -> TestNavigator.all(export.getContentPane(), JCheckBox.class).get(0).setSelected(true));
        enter("Save", "Export was successful", csv.toString());
        List<String> lines = Files.readAllLines(csv);
        assertEquals("\"CUSTNO\";\"NAME\";\"CITY\";\"BALANCE\";\"ORDERS\"", lines.get(0));
        assertEquals("\"000200\";\"SMITH               \";\"LONDON         \";-20.00;0", lines.get(2));

        // the upload converts the values of number fields to whole numbers
        Path upload = Files.writeString(root.resolve("upload.csv"), "\"000600\";\"KOWALSKI\";\"WARSAW\";310;2\n");
        UploadVsamData plugin = new UploadVsamData();
        String[] path = Utilities.getPathArray(vsam.map);
        plugin.getDynamicMenu(path);
        EventQueue.invokeAndWait(() -> plugin.invoke(vsam.host.getVSESystem(), path, vsam.host.getDataConnection()));
        // The file path goes to the first text field and the separator ; to the second.
        enter("Upload", "1 records uploaded", upload.toString(), ";");
        DisplayVSAMDataTableModel shown = display(d -> d.chkUseFilters.setSelected(false));
        assertEquals(List.of("MILLER", "SMITH", "ROSSI", "DUPONT", "KOWALSKI"), column(shown, 1));
        // The upload's 310 comes back as 310.00 in BALANCE, the fifth row.
        assertEquals("310.00", column(shown, 3).get(4));
    }

    @Test
    void filtersStoredAfterADeletedOneAreAllKept() throws Exception {
        // L* and P* are added, the first entry (L*) is deleted, then B* is added, which leaves two
        // filters.
        display(d -> {
            d.list.setSelectedIndex(2); // CITY
            d.wildcard.setSelected(true);
            d.value.setText("L*");
            d.addButton.doClick();
            d.value.setText("P*");
            d.addButton.doClick();
            d.filterList.setSelectedIndex(0);
            d.delButton.doClick();
            d.value.setText("B*");
            d.addButton.doClick();
        });
        int[] stored = new int[1];
        // The second display's filter list is loaded from the file, so a size of 2 shows that B*,
        // added after the deletion, was stored.
        display(d -> stored[0] = d.filterList.getModel().getSize());
        assertEquals(2, stored[0]);
    }

    @Test
    void uploadKeepsLeadingZerosAndEmptyFields() throws Exception {
        // CITY is empty between the two semicolons, and CUSTNO 000700 keeps its leading zeros in
        // the fifth row (index 4).
        Path upload = Files.writeString(root.resolve("upload.csv"), "000700;NOWAK;;12;3\n");
        UploadVsamData plugin = new UploadVsamData();
        String[] path = Utilities.getPathArray(vsam.map);
        plugin.getDynamicMenu(path);
        EventQueue.invokeAndWait(() -> plugin.invoke(vsam.host.getVSESystem(), path, vsam.host.getDataConnection()));
        enter("Upload", "1 records uploaded", upload.toString(), ";");
        DisplayVSAMDataTableModel shown = display(d -> d.chkUseFilters.setSelected(false));
        assertEquals(List.of("000700", "NOWAK", "", "12.00", "3"),
                List.of(column(shown, 0).get(4), column(shown, 1).get(4), column(shown, 2).get(4), column(shown, 3).get(4), column(shown, 4).get(4)));
    }

    @Test
    void binaryFieldValuesAreHexPairs() {
        // Length 2 and "0A FF" give the bytes 0x0A and 0xFF; the status label is null here.
        org.junit.jupiter.api.Assertions.assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF },
                (byte[]) VsamUtilities.getData(null, 2, "0A FF", "FLAGS", new byte[0]));
        // a pair that is no hexadecimal number is refused with a message, not cut off
        javax.swing.JLabel status = new javax.swing.JLabel();
        // With length 3, the pair 3G makes getData return null and put the message in the label.
        assertEquals(null, VsamUtilities.getData(status, 3, "0A 3G 45", "FLAGS", new byte[0]));
        assertEquals(" Invalid value 0A 3G 45 specified for FLAGS. Must be pairs of hexadecimal digits.", status.getText());
    }
}

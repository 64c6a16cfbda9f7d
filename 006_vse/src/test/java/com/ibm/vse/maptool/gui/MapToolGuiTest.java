/*
 * Drives the map editor's field table and three modal dialogs. The table test edits cells through
 * the TableModel and checks the changes in the MapData the editor was built on. The dialog tests
 * open each dialog through closedByFrame and compare what its start method returns when its frame
 * is closed.
 */
package com.ibm.vse.maptool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/** The map editor's table and dialogs; needs a display. */
class MapToolGuiTest {

    @Test
    void tableEditsRenameFieldsAndDropDecimalPositionsOfStrings() {
        MapData map = new MapData("M");
        // As the assertions read them, the FieldData arguments are name, offset, length,
        // description, type and decimal positions. B is added first but sits at offset 4, and A
        // sits at offset 0.
        map.fields.add(new FieldData("B", 4, 5, null, 5, 2));
        map.fields.add(new FieldData("A", 0, 4, null, 2, 0));
        MapToolGui gui = new MapToolGui(map);
        try {
            TableModel model = gui.getFieldTable().getModel();
            // Row 0 shows A, and an edit of row 0 reaches map.fields.get(0), so the editor has put
            // the list itself in offset order.
            assertEquals("A", model.getValueAt(0, 0));
            model.setValueAt("NEWNAME", 0, 0);
            assertEquals("NEWNAME", ((FieldData) map.fields.get(0)).name);

            FieldData packed = (FieldData) map.fields.get(1);
            assertEquals(Integer.valueOf(2), packed.decimalPos);
            // Column 3 is the type. Choosing STRING stores type 2 and also has to clear the 2
            // decimal positions the packed field had.
            model.setValueAt("STRING", 1, 3);
            assertEquals(Integer.valueOf(2), packed.type);
            assertNull(packed.decimalPos);
        } finally {
            gui.dispose();
        }
    }

    /** Shows a modal dialog on the event thread and closes it by its frame's close control. */
    private static Object closedByFrame(Window w, Supplier<Object> show) throws Exception {
        // Added before the dialog is shown, because windowOpened fires once, when the dialog first
        // appears.
        w.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
        Object[] result = new Object[1];
        // The modal show blocks inside invokeAndWait until the dialog closes. The one-element
        // array carries its result out of the lambda.
        SwingUtilities.invokeAndWait(() -> result[0] = show.get());
        return result[0];
    }

    @Test
    void lookupClosedByItsFrameReturnsCancel() throws Exception {
        MapData map = new MapData("M");
        map.fields.add(new FieldData("A", 0, 4, null, 2, 0));
        MapToolGuiFieldLookupDialog d = new MapToolGuiFieldLookupDialog(null, map.fields);
        assertEquals(-3, closedByFrame(d, d::startDialog));
    }

    @Test
    void importChoiceClosedByItsFrameReturnsExit() throws Exception {
        MapToolGuiImportDialog d = new MapToolGuiImportDialog(null);
        assertEquals(-1, closedByFrame(d, d::startDialog));
    }

    @Test
    void changeMapInfoClosedByItsFrameReturnsNull() throws Exception {
        MapToolGuiMapDataEditorDialog d = new MapToolGuiMapDataEditorDialog(null);
        assertNull(closedByFrame(d, () -> d.startChangeMapData(new MapData("M"))));
    }
}

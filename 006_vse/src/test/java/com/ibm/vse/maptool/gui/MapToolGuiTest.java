package com.ibm.vse.maptool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/** Editing fields in the map editor's table; needs a display. */
class MapToolGuiTest {

    @Test
    void tableEditsRenameFieldsAndDropDecimalPositionsOfStrings() {
        MapData map = new MapData("M");
        map.fields.add(new FieldData("B", 4, 5, null, 5, 2));
        map.fields.add(new FieldData("A", 0, 4, null, 2, 0));
        MapToolGui gui = new MapToolGui(map);
        try {
            TableModel model = gui.getFieldTable().getModel();
            assertEquals("A", model.getValueAt(0, 0));
            model.setValueAt("NEWNAME", 0, 0);
            assertEquals("NEWNAME", ((FieldData) map.fields.get(0)).name);

            FieldData packed = (FieldData) map.fields.get(1);
            assertEquals(Integer.valueOf(2), packed.decimalPos);
            model.setValueAt("STRING", 1, 3);
            assertEquals(Integer.valueOf(2), packed.type);
            assertNull(packed.decimalPos);
        } finally {
            gui.dispose();
        }
    }
}

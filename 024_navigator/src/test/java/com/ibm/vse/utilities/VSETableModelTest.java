package com.ibm.vse.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.healthcheck.plugin.PrtyTableEntry;
import com.ibm.vse.navigator.plugin.mshp.ProductEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Sorting and filter rules of VSETableModel as the health check's and the navigator's tables use
 * them: header clicks (setSortingColumn), sorted inserts, filters typed into a filter field.
 */
class VSETableModelTest {

    private static List<Object> column(VSETableModel model, int col) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            values.add(model.getValueAt(i, col));
        }
        return values;
    }

    private static PrtyTableEntry partition(int prio, String name) {
        return new PrtyTableEntry(Integer.valueOf(prio), Integer.valueOf(100), name, "JOB" + name, "PHASE");
    }

    private static ProductEntry product(String number, String description) {
        return new ProductEntry(number, "2004-01-01", description, "PRD2.CONFIG", 0, new Vector(), new Vector());
    }

    /** Health check priority table: a header click sorts, the next reverses, the third stops. */
    @Test
    void headerClicksCycleAscendingDescendingOff() {
        VSETableModel model = new VSETableModel(PrtyTableEntry.class);
        assertEquals(5, model.getColumnCount());
        assertEquals("Priority", model.getColumnName(0));
        model.addRow(partition(9, "F9"));
        model.addRow(partition(10, "F10"));
        model.addRow(partition(2, "BG"));

        model.setSortingColumn(0);
        // numeric sort value: 10 after 9, not before it as text would put it
        assertEquals(List.of(2, 9, 10), column(model, 0));
        assertTrue(model.isSortedAscendent());

        model.setSortingColumn(0);
        assertEquals(List.of(10, 9, 2), column(model, 0));
        assertFalse(model.isSortedAscendent());

        model.setSortingColumn(0);
        assertEquals(VSETableModel.NO_SORTING, model.getSortingColumn());
        model.addRow(partition(5, "F5"));
        assertEquals(List.of(10, 9, 2, 5), column(model, 0));
    }

    /** Columns without a sort value sort by their text, ignoring case; new rows go in place. */
    @Test
    void textColumnSortAndSortedInsert() {
        VSETableModel model = new VSETableModel(PrtyTableEntry.class, 2, true);
        model.addRow(partition(3, "f4"));
        model.addRow(partition(3, "F10"));
        model.addRow(partition(3, "BG"));
        assertEquals(List.of("BG", "F10", "f4"), column(model, 2));

        model.addRow(partition(3, "F5"));
        assertEquals(List.of("BG", "F10", "f4", "F5"), column(model, 2));

        // another column clicked: ascending on that one
        model.setSortingColumn(2);
        assertEquals(List.of("F5", "f4", "F10", "BG"), column(model, 2));
        model.setSortingColumn(0);
        assertEquals(0, model.getSortingColumn());
        assertTrue(model.isSortedAscendent());
    }

    /** Navigator product list: the filter field narrows the rows and stays in force for new rows. */
    @Test
    void filterNarrowsRowsAndHoldsForNewRows() {
        VSETableModel model = new VSETableModel(ProductEntry.class);
        model.addRow(product("5686-CF8", "CICS TRANSACTION SERVER"));
        model.addRow(product("5686-066", "HIGH LEVEL ASSEMBLER"));
        model.addRow(product("5655-S94", "Cics Explorer"));

        model.applyFilter("CICS*", 2);
        assertEquals(List.of("5686-CF8", "5655-S94"), column(model, 0));
        assertEquals(3, model.getRowCountTotal());

        model.addRow(product("5686-A04", "DB2 SERVER"));
        model.addRow(product("5686-A05", "CICS WEB SUPPORT"));
        assertEquals(List.of("5686-CF8", "5655-S94", "5686-A05"), column(model, 0));
        assertEquals(5, model.getRowCountTotal());

        model.applyFilter("*", 2);
        assertEquals(List.of("5686-CF8", "5686-066", "5655-S94", "5686-A04", "5686-A05"), column(model, 0));

        model.applyFilter("CICS*", 2, false);
        assertEquals(List.of("5686-CF8", "5686-A05"), column(model, 0));
    }

    /** Wildcards: * any run of characters, ? exactly one; the whole value must match. */
    @Test
    void wildcardRules() {
        assertTrue(VSETableModel.doesStringMatchFilter("ABC", "A*C", true));
        assertTrue(VSETableModel.doesStringMatchFilter("AC", "A*C", true));
        assertTrue(VSETableModel.doesStringMatchFilter("ABC", "A?C", true));
        assertFalse(VSETableModel.doesStringMatchFilter("AC", "A?C", true));
        assertFalse(VSETableModel.doesStringMatchFilter("ABC", "AB", true));
        assertTrue(VSETableModel.doesStringMatchFilter("AB", "AB*", true));
        assertFalse(VSETableModel.doesStringMatchFilter("AB", "AB?", true));
        assertTrue(VSETableModel.doesStringMatchFilter("abc", "A*", true));
        assertFalse(VSETableModel.doesStringMatchFilter("abc", "A*", false));
        assertFalse(VSETableModel.doesStringMatchFilter("ABC", "", true));
    }
}

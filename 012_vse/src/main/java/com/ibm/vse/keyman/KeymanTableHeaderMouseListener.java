package com.ibm.vse.keyman;

import com.ibm.vse.utilities.VSETableModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorts a <code>VSETableModel</code> by the column whose header was clicked.
 * 
 */
public class KeymanTableHeaderMouseListener implements MouseListener {

    /**
     * Constructor
     */
    public KeymanTableHeaderMouseListener() {
        super();
    }

    /**
     * @param e - event.
     */
    public void mouseClicked(MouseEvent e) {
        // Sorting reacts to completed clicks on a table header only; the other mouse events do
        // nothing.
        if (e.getSource() instanceof JTableHeader) {
            JTableHeader jth = (JTableHeader) e.getSource();
            int column = jth.columnAtPoint(e.getPoint());
            // columnAtPoint returns -1 when the point lies outside every column.
            if (column != -1) {
                TableModel tm = jth.getTable().getModel();
                if (tm instanceof VSETableModel) {
                    VSETableModel vtm = (VSETableModel) tm;
                    // Only a VSETableModel can sort; other models are left as they are.
                    vtm.setSortingColumn(jth.getTable().convertColumnIndexToModel(column));
                }
            }
        }
    }

    /** 
     * @param e - event.
     */
    public void mouseEntered(MouseEvent e) {
        // do nothing.
    }

    /**
     * @param e - event.
     */
    public void mouseExited(MouseEvent e) {
        // do nothing.
    }

    /**
     * @param e - event.
     */
    public void mousePressed(MouseEvent e) {
        // do nothing.
    }

    /**
     * @param e - event.
     */
    public void mouseReleased(MouseEvent e) {
        // do nothing.
    }
}

/*
 * Sorts a Swing table when its header is left-clicked and then refreshes status-bar text.
 * mouseClicked turns the clicked header position into a model column index and passes it to the
 * VSETableModel's setSortingColumn while an hourglass cursor is shown. It then calls
 * updateStatusBarInfo, which asks the parent object of the model's first row to refresh its status
 * bar. Clicks outside a column, other mouse buttons and tables whose model is not a VSETableModel
 * are ignored, and the other four listener methods do nothing.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class VSETableHeaderMouseListener implements MouseListener {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public void mouseClicked(MouseEvent event) {
        if (event.getSource() instanceof JTableHeader && SwingUtilities.isLeftMouseButton(event)) {
            JTableHeader jth = (JTableHeader) event.getSource();
            int headerColumn = jth.columnAtPoint(event.getPoint());
            // columnAtPoint gives -1 when the click lands to the right of the last column, and
            // that case is skipped.
            if (headerColumn != -1) {
                TableModel model = jth.getTable().getModel();
                if (model instanceof VSETableModel) {
                    Utilities.setHourglass(true);
                    try {
                        int modelColumn;
                        // The header gives a view column, which no longer matches the model column
                        // once the user has dragged columns around, so it is mapped through the
                        // column model before sorting.
                        modelColumn = jth.getTable().getColumnModel().getColumn(headerColumn)
                                .getModelIndex();
                        ((VSETableModel) model).setSortingColumn(modelColumn);
                    } finally {
                        // The finally block resets the cursor even when sorting throws, so the
                        // hourglass cannot stay on.
                        Utilities.setHourglass(false);
                    }
                    // This runs only after sorting returned without an exception, and after the
                    // cursor has been reset.
                    updateStatusBarInfo((VSETableModel) model);
                }
            }
        }
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {}

    public void updateStatusBarInfo(VSETableModel model) {
        // Only the first row is inspected: if it is a VSEAbstractObject with a non-null parent,
        // that parent is the object told to refresh; otherwise nothing happens.
        VSETableModelMember obj = model.getRow(0);
        if (obj != null && obj instanceof VSEAbstractObject) {
            VSEAbstractObject parentObj = ((VSEAbstractObject) obj).getParentObject();
            if (parentObj != null) {
                parentObj.updateStatusBarInfo();
            }
        }
    }

}

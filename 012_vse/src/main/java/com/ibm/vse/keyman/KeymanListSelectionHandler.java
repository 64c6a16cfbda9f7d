package com.ibm.vse.keyman;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that keeps track of more than one selected
 * index.
 * 
 */
public class KeymanListSelectionHandler implements ListSelectionListener {

    /**
     * Live list: it is cleared and refilled on every selection event, so callers holding it see
     * later changes.
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<Integer>(); //Holds the selected indexes

    /**
     * Returns selected indexes
     * 
     * @return selected indexes
     */
    public ArrayList<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    /**
     * Value of the selection changed, selectedIndexes updated
     * 
     * @param e （ListSelectionEvent）
     */
    public void valueChanged(ListSelectionEvent e) {
        // Must be registered on a ListSelectionModel; any other event source fails this cast.
        ListSelectionModel lsm = (ListSelectionModel) (e.getSource());

        selectedIndexes.clear();

        if (!lsm.isSelectionEmpty()) {

            // Determine which indexes are selected and add them to selectedIndexes
            int minIndex = lsm.getMinSelectionIndex();
            int maxIndex = lsm.getMaxSelectionIndex();
            // Every index from min to max is tested because the selection may have gaps, e.g. 2,
            // 5, 6.
            for (int index = minIndex; index <= maxIndex; index++) {
                if (lsm.isSelectedIndex(index)) {
                    selectedIndexes.add(new Integer(index));
                }
            }
        }
    }
}

package com.ibm.vse.utilities;

/**
 * All classes who should go into the table model must implement this interface and implement all requested methods here
 */
public interface VSETableModelMember
{
    /**
     * Returns the Object out of the defined column
     *
     * @return returns the Object of the defined column
     */
    public Object getValueAt(int col);

    /**
     * Sets the Object of the defined column
     */
    public void setValueAt(Object value, int col);
    
    /**
     * Non-negative sorts this column numerically; negative sorts by the getValueAt text. Column 0
     * also groups rows under class sorting.
     */
    public long getSortValue(int col);

    /**
     * Whether the cell of the defined column may be edited in the table (while the model has
     * editing enabled); setValueAt then receives the new value.
     */
    public boolean isCellEditable(int col);
}

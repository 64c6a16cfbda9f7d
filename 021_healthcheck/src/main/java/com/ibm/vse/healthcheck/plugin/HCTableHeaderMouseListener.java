package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.utilities.VSETableModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * This class implements a special mouse listener for a table header:
 * If the header gets clicked, it relays the number of the clicked column
 * to the table's VSETableModel, which allows it to re-order itself.
 * 
 */
public class HCTableHeaderMouseListener implements MouseListener
{

    /**
     * columnAtPoint returns -1 outside all columns. The view index is passed on unchanged, so it
     * equals the model column only while the columns have not been reordered.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getSource() instanceof JTableHeader)
        {
            JTableHeader th = (JTableHeader) e.getSource();
            int i = th.columnAtPoint(e.getPoint());
            if (i != -1)
            {
                TableModel tm = th.getTable().getModel();
                // Header clicks on tables with other models are ignored.
                if (tm instanceof VSETableModel)
                    ((VSETableModel) tm).setSortingColumn(i);
            }
        }
    }


    /**
     * These empty handlers exist only because MouseListener requires them; only clicks are acted
     * on.
     */
    public void mouseEntered(MouseEvent e)
    {
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mousePressed(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
    }
	
}

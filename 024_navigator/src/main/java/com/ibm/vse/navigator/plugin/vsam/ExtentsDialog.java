/*
 * Shows a modal dialog that lists the extents of one volume of a cluster in a single-selection
 * table. The constructor takes the owning frame and a VolumeTableRow and reads the volume from it.
 * show builds the panels and fills a VSETableModel with one ExtentTableRow per extent, numbered
 * from 1, then blocks while the dialog is open. actionPerformed handles Close by hiding and
 * disposing the dialog, which lets show continue and remove the F1 help listener it had put on the
 * parent frame. InnerTableCellRenderer draws each cell as right-aligned text.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.common.listcat.group.Extent;
import com.ibm.vse.navigator.common.listcat.group.Volume;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

public class ExtentsDialog implements ActionListener {
public static final String copyright_notice =
      "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2006 "
      + "   All Rights Reserved. US Government Users Restricted "
      + "Rights - Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with IBM Corp.";

    // Instance members    
    private JDialog extentsDialog;
    
    /**
     * Kept as a field so actionPerformed can recognise its events by their source.
     */
    private JButton   closeButton;
    private JButton   helpButton;
    /**
     * Used as the dialog owner, as the target of the F1 listener while the dialog is open, and for
     * centring.
     */
    private JFrame parent;
    /**
     * Supplies the cluster name for the title; vol supplies the VOLSER and the extents.
     */
    private VolumeTableRow row;
    private Volume vol;


    /**
    * Constructor.
    */
    public ExtentsDialog(JFrame parent, VolumeTableRow row)
    {
        // Save the parameters in instance fields
        this.parent = parent;
        // The volume is read at once, so a null row fails here with a NullPointerException rather
        // than later in show.
        vol = row.getVolume();
        this.row = row;
    }


    /**
    * Show ExtentsDialog modal.
    * <p>
    */
    public void show()
    {

        // Each call to show builds a fresh dialog, so a dialog disposed by Close is never reused.
        extentsDialog = new JDialog(parent, row.getCluster()+" - List of Extents on Volume "+vol.getVOLSER());

        // Prepare the extents panel
        JPanel extentsPanel = new JPanel(new GridBagLayout());
        // These constraints serve the single grid cell. Weights of 1.0 give it the spare space,
        // but HORIZONTAL fill only stretches the table panel across, not down.
        GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.NORTHWEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1.0;
        g.weighty = 1.0;
        extentsPanel.setBorder(new TitledBorder("List of Extents on Volume "+vol.getVOLSER()));

        JPanel subPnl = new JPanel(new BorderLayout());

        // Prepare the table for the extents
        JTable t = new JTable();
        t.createDefaultColumnsFromModel();
        t.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        t.setShowGrid(false);
        t.setColumnSelectionAllowed(false);
        t.setRowSelectionAllowed(true);
        // Only whole rows can be selected, and only one at a time.
        t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Registering the renderer for Object makes it the fallback for every column whose class
        // has no more specific renderer. The Object class is resolved through class$ once and then
        // cached in the static field.
        t.setDefaultRenderer(
            (class$java$lang$Object == null
                ? (class$java$lang$Object = class$("java.lang.Object"))
                : class$java$lang$Object),
            new InnerTableCellRenderer(this));
        // Fixes the visible table area at 520 by 260 pixels before pack; because the dialog is not
        // resizable, this stays its size.
        t.setPreferredScrollableViewportSize(new Dimension(520, 260));
        JScrollPane spTable = new JScrollPane(t);
        g.gridx = 0;
        g.gridy = 0;
        subPnl.add(spTable, BorderLayout.CENTER);
        extentsPanel.add(subPnl, g);
        
        // Prepare the outer panel
        JPanel outerPnl = new JPanel(new BorderLayout());
        outerPnl.add(extentsPanel, BorderLayout.CENTER);

        //  Create panel for the buttons
        JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Create the default behavior buttons
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        closeButton.requestFocus();
        btnPnl.add(closeButton);
        // The button and the F1 listener open the same help page.
        helpButton = new HelpButton("clusterprops.html");
        btnPnl.add(helpButton);
        // Add a keylistener, which will be activated by F1
        HelpKeyListener helpKeyListener = new HelpKeyListener("clusterprops.html");
        // The listener stays on the parent only until setVisible returns at the end of show.
        parent.addKeyListener(helpKeyListener);

        // Add the help button panel to the dialog panel
        outerPnl.add(btnPnl, BorderLayout.SOUTH);
        
        // Set table model
        VSETableModel tm =
            new VSETableModel(
                (class$com$ibm$vse$navigator$plugin$vsam$ExtentTableRow
                    == null
                    ? (class$com$ibm$vse$navigator$plugin$vsam$ExtentTableRow =
                        class$(
                            "com.ibm.vse.navigator.plugin.vsam.ExtentTableRow"))
                    : class$com$ibm$vse$navigator$plugin$vsam$ExtentTableRow));
        // The model is attached before rows are added, so the table shows every row that is added
        // below.
        t.setModel(tm);
        Iterator iter = vol.getEXTENTS().iterator();
        // The counter is incremented before each row is built, so three extents get numbers 1, 2
        // and 3. An empty extent list leaves the table empty.
        int i=0;
        while (iter.hasNext()) {
            i++;
            Extent ext = (Extent)iter.next();
            ExtentTableRow etr = new ExtentTableRow(i, ext);
            tm.addRow(etr);
        }

        // Embed
        extentsDialog.getContentPane().add(outerPnl);
        // Pressing Enter anywhere in the dialog triggers Close.
        extentsDialog.getRootPane().setDefaultButton(closeButton);
        // Closing through the window frame disposes the dialog without passing through
        // actionPerformed.
        extentsDialog.setDefaultCloseOperation(
            WindowConstants.DISPOSE_ON_CLOSE);
        extentsDialog.setResizable(false);
        // Modality must be set before setVisible, so that setVisible(true) blocks until the dialog
        // is hidden or disposed.
        extentsDialog.setModal(true);
        extentsDialog.pack();
        extentsDialog.setLocationRelativeTo(parent);
        extentsDialog.setVisible(true);
        // This runs only after the modal dialog has closed.
        parent.removeKeyListener(helpKeyListener);
    }


    /**
    * Process all actions from the dialog.
    */
    public void actionPerformed(ActionEvent ae)
    {
        // This is the end of the dialog
        if (ae.getSource() == closeButton) {
            // Hiding the dialog ends the modal wait in show. dispose frees the window, and
            // clearing the field drops the last reference to it.
            extentsDialog.setVisible(false);
            extentsDialog.dispose();
            extentsDialog = null;
        }
    }


    /**
    * Inner class to render table cells as right-aligned text.
    */
    public static class InnerTableCellRenderer
          extends JLabel
          implements TableCellRenderer {
    public static final String copyright_notice =
          "Licensed Materials - Property of IBM "
          + "(C) Copyright IBM Corp. 2004 "
          + "   All Rights Reserved. US Government Users Restricted "
          + "Rights - Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with IBM Corp.";

        // Instance members
        private final ExtentsDialog owner;


        /**
        * Constructor.
        */
        public InnerTableCellRenderer(ExtentsDialog owner)
        {
            // Save the parameters in instance fields
            this.owner = owner;
        }


        /**
        * @see javax.swing.table.TableCellRenderer
        */
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            // The same label is reused for every cell, so each call resets its text, alignment and
            // colours. Any exception here, such as a non-String value failing the cast, is
            // dropped, and the label keeps the text of the last cell it drew.
            try {
                setText((String) value);

                setHorizontalAlignment(SwingConstants.RIGHT);

                // A selected row is painted opaque in the look-and-feel highlight colours. An
                // unselected cell is transparent so the table background shows, and a null
                // foreground falls back to the container's colour.
                if (isSelected) {
                    setOpaque(true);
                    setBackground(
                        UIManager.getColor("textHighlight"));
                    setForeground(
                        UIManager.getColor("textHighlightText"));
                } else {
                    setOpaque(false);
                    setForeground(null);
                }
            } catch (Exception e) {}
            return this;
        }
    }
    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError. Callers store the
     * result in the static fields below, so the lookup runs only when a field is still null.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
    static Class class$java$lang$Object;
    static Class class$com$ibm$vse$navigator$plugin$vsam$ExtentTableRow;
}

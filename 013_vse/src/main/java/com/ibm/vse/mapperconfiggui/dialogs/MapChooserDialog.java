/*
 * Shows a modal dialog that lists every map in StaticNodeMapPool and returns the one the user
 * picks. startDialog fills the list from the pool, optionally preselects a map by name, clears
 * result, and then blocks in setVisible(true) until a button hides the dialog. OK stores the
 * selected map in result and Cancel stores null, so result is the only state handed back to the
 * caller. "Add new map" asks NodePanel for a new map and, when it gets one, rebuilds the list and
 * selects the new entry.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;

/**
 * Dialog for choosing NodeMap by user.
 */
public class MapChooserDialog extends JDialog { 
    public static final String copyright_notice=
        "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2006  All Rights Reserved.";

    JFrame parent;

    /**
     * Created in initialize, so startDialog and the button handlers all depend on the constructor
     * having run.
     */
    JList Lmaps;

    /**
     * Written by the OK and Cancel handlers and read by startDialog once the modal
     * setVisible(true) returns.
     */
    NodeMap result = null;
    
    public MapChooserDialog(JFrame parent) { 
        super(parent, /*modal*/true);
        // Must be assigned before initialize(), which uses parent to place the dialog.
        this.parent = parent;
        initialize();

        this.setTitle("Choose a map");
    }

    /*** Starts the dialog, returns an instance of the chosen map if user clicked OK ***/
    public NodeMap startDialog(String initialMapName) { 
        // The list shows maps in the order this iterator yields them.
        Iterator i = StaticNodeMapPool.getNodeMapIterator();

        Lmaps.removeAll();
        Vector data = new Vector();
        while (i.hasNext()) { 
            NodeMap nm = (NodeMap)i.next();
            data.add(nm);
        }
        // Replaces the list's whole model with the freshly collected maps, so maps added or
        // removed since the last call are reflected.
        Lmaps.setListData(data);

        // With a null or empty name, or a name the pool does not know, nothing is preselected, and
        // OK then returns null unless the user picks an entry.
        if (initialMapName != null && initialMapName.length() > 0) { 
            NodeMap map = StaticNodeMapPool.getNodeMap(initialMapName);
            if (map != null) { 
                Lmaps.setSelectedValue(map, true);
            }
        }
        
        // Reset so a value from an earlier call is not returned when the window is closed from its
        // title bar; JDialog only hides on close by default, so that path also returns null.
        result = null;
        // Blocks here because the dialog is modal, and resumes after a handler calls
        // setVisible(false).
        this.setVisible(true);

        return result;
    }

    protected void initialize() { 
        this.getContentPane().setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), BorderFactory.createEtchedBorder()));

        this.getContentPane().add(panel, BorderLayout.CENTER);

        JButton Bok = new JButton("OK");
        Bok.setMnemonic('o');
        Bok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                // getSelectedValue gives null when nothing is selected, so OK with no selection
                // returns the same as Cancel.
                result = (NodeMap)Lmaps.getSelectedValue();
                setVisible(false);
            }
        });
        JButton Bcancel = new JButton("Cancel");
        Bcancel.setMnemonic('c');
        Bcancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                result = null;
                setVisible(false);
            }
        });
        JButton BaddMap = new JButton("Add new map");
        BaddMap.setMnemonic('n');
        BaddMap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                // A null result means no map was created, and the list is left unchanged.
                NodeMap newMap = NodePanel.getInstance().addMap();
                if (newMap != null) { 
                    Iterator i = StaticNodeMapPool.getNodeMapIterator();
                    Lmaps.removeAll();
                    Vector data = new Vector();
                    while (i.hasNext()) { 
                        NodeMap nm = (NodeMap)i.next();
                        data.add(nm);
                    }
                    Lmaps.setListData(data);
                    // Selecting after setListData matters, because replacing the data clears any
                    // earlier selection.
                    Lmaps.setSelectedValue(newMap, true);
                }
            }
        });

        JPanel buttonPanelRight = new JPanel();
        buttonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanelRight.add(Bok);
        buttonPanelRight.add(Bcancel);

        JPanel buttonPanelLeft = new JPanel();
        buttonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonPanelLeft.add(BaddMap);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(buttonPanelLeft, BorderLayout.WEST);
        buttonPanel.add(buttonPanelRight, BorderLayout.EAST);

        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(3, 3, 3, 3);  // top,left,bottom,right
        c.fill = GridBagConstraints.BOTH;
        c.weightx=0.5; c.weighty=0.5;

        panel.setLayout(gridbag);

        Lmaps = new JList();
        Lmaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Lmaps.setCellRenderer(new MapListCellRenderer(this));

        JScrollPane mapScroller = new JScrollPane(Lmaps);
        gridbag.setConstraints(mapScroller, c);
        panel.add(mapScroller);

        // The size is set before setLocationRelativeTo so that centring uses the final dimensions.
        this.setSize(300, 400);
        this.setLocationRelativeTo(parent);
    }

    /**
     * A single label instance is reconfigured and returned for every cell, so each call must reset
     * every property it sets.
     */
    static class MapListCellRenderer extends JLabel implements ListCellRenderer { 
        private final MapChooserDialog chooser;

        MapListCellRenderer(MapChooserDialog chooser) {
            this.chooser = chooser;
        }

        public Component getListCellRendererComponent(
            JList list,              // the list
            Object value,            // value to display
            int index,               // cell index
            boolean isSelected,      // is the cell selected
            boolean cellHasFocus)    // does the cell have focus
        {
            String s = value.toString();
            String inTree = "-";
            // The cast relies on the list holding only NodeMap objects from the pool; a map whose
            // text is ORDERS and that is in the tree is shown as "+ | ORDERS".
            if (((NodeMap)value).isInTree()) { 
                inTree = "+";
            }
            setText(inTree+" | "+s);
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // JLabel is transparent by default, so without this the selection background colour
            // would not be painted.
            setOpaque(true);
            return this;
        }
    }
}

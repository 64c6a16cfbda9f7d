package com.ibm.vse.mapperconfiggui.miscimports;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class provides a modal dialog which is used for picking a map-name to look
 * for when the list of available maps has been extracted from a DB2 configuration database<br>
 * The public visible method startDialog() fills the list in the picker dialog and returns the choosen map name.
 *
 */
public class DB2HandlerImportMapChooserDialog extends JDialog {
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    /** Creates the modal chooser dialog */
    public DB2HandlerImportMapChooserDialog(JFrame parent, String title) {
        // Modal: setVisible(true) in startDialog blocks until the dialog closes, which is why
        // selected can be returned right after it.
        super(parent, true);
        initComponents();
        this.setTitle(title);
        
        model = new DefaultListModel();
        list.setModel(model);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers using the size from pack(). For example, a 1280x1024 screen and a 180x240 dialog
        // give (550, 392). The later setSize(200, 300) keeps this top-left corner.
        setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        scrollPane = new javax.swing.JScrollPane();
        list = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window goes through closeDialog without setting selected, so it counts as a
        // cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        scrollPane.setViewportBorder(new javax.swing.border.EtchedBorder());
        list.setToolTipText("Displays a list of items to select");
        // With single selection, getSelectedValue() gives the only chosen item.
        list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                listMousePressed(evt);
            }
        });

        scrollPane.setViewportView(list);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.weightx = 0.6;
        getContentPane().add(scrollPane, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridLayout(1, 0, 8, 0));

        okButton.setMnemonic('O');
        okButton.setText("OK");
        okButton.setToolTipText("null");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(cancelButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    final void listMousePressed(java.awt.event.MouseEvent evt) {
        // The first press of a double click has already selected the item, so the second acts like
        // OK on it.
        if (evt.getClickCount() == 2) {
            okButtonActionPerformed(null);
        }
    }
    
    /**
     * Leaves selected unchanged. A new dialog starts with null, so cancelling returns null.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        closeDialog(null);
    }
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Assigned before the check, so an OK with nothing selected leaves selected null and keeps
        // the dialog open.
        selected = (String) list.getSelectedValue(); 
        if (selected == null) {
            JOptionPane.showMessageDialog(this, "Please make a selection.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        closeDialog(null);
    }
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Hiding the dialog ends the modal wait inside startDialog, which then returns selected.
        setVisible (false);
        dispose();
    }
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    private javax.swing.JList list;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JButton cancelButton;

    protected String selected = null;
    protected DefaultListModel model = null;
    /**
     * In case of a successful exit (OK), the selected item is returned. If NULL is returned the dialog has been 
     * canceled by the user.
     * 
     * @return null or name of the map which has been picked by the user
     */
    public String startDialog(List items) {
        // Clears earlier items so that reusing the dialog does not duplicate entries. Each item
        // must be a String, or the cast fails.
        model.removeAllElements();
        selected = null;
        Iterator i = items.iterator();
        while (i.hasNext()) {
            String item = (String) i.next();
            model.addElement(item);
        }
        setSize(200, 300);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        setVisible(true);
        
        return selected;
    }
    
}

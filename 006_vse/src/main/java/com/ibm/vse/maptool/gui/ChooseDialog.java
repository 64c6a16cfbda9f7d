/*
 * Presents a modal pick list of strings and returns the one the user confirms. Items arrive either
 * through addItem or as VSE resource events in listAdded, and every insertion is posted to the
 * Swing event thread before it touches the shared list model. startDialog blocks in setVisible
 * until the dialog is hidden and disposed, which happens on OK with a selection, on a double
 * click, on Cancel or on the window close button, and then returns the selected field. Pressing OK
 * with nothing selected shows an error and keeps the dialog open.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamView;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * This Dialog shows a List for choosing.
 * 
 */
public class ChooseDialog extends JDialog implements VSEResourceListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2005  All Rights Reserved.";

  private JScrollPane scrollPane;
  private JList list;
  private JPanel jPanel1;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Written only by the OK handler. It stays null when the dialog is cancelled or closed without a
   * confirmed choice, so callers of startDialog must handle null.
   */
  protected String selected = null;
  /**
   * Backs the JList. AddItemWorker appends items to it on the event thread.
   */
  protected DefaultListModel model = null;

  /**
   * Create a ChooseDialog
   * 
   * @param owner
   * @param title
   */
  public ChooseDialog(Dialog owner, String title) {
    // The true flag makes the dialog modal, which is what lets startDialog block until the user
    // answers.
    super(owner, true);
    initComponents();
    this.setTitle(title);

    // The model is created after initComponents because the list it is attached to only exists
    // from that point.
    model = new DefaultListModel();
    list.setModel(model);
    
    // setting center possition
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Uses the size fixed by pack() in initComponents. For a 1280x1024 screen and a 300x200 dialog
    // the top left corner lands at (490, 412). Items added later do not re-pack or re-center the
    // dialog.
    setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
  }

  /**
   * initialice the GUI
   */
  private void initComponents() {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    this.scrollPane = new JScrollPane();
    this.list = new JList();
    this.jPanel1 = new JPanel();
    this.okButton = new JButton();
    this.cancelButton = new JButton();

    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Choos");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    this.scrollPane.setViewportBorder(new EtchedBorder());
    // Single selection means getSelectedValue yields at most one item for the OK handler.
    this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.list.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        listMousePressed(evt);
      }
    });

    this.scrollPane.setViewportView(list);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(scrollPane, gridBagConstraints1);

    this.jPanel1.setLayout(new GridLayout(1, 0, 8, 0));

    this.okButton.setMnemonic('O');
    this.okButton.setText("OK");
    this.okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    this.jPanel1.add(okButton);

    this.cancelButton.setMnemonic('C');
    this.cancelButton.setText("Cancel");
    this.cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    this.jPanel1.add(cancelButton);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    getContentPane().add(jPanel1, gridBagConstraints);

    pack();
    // </editor-fold>//GEN-END:initComponents
  }

  private void listMousePressed(MouseEvent evt) {// GEN-FIRST:event_listMousePressed
    // A double click acts as OK. The OK handler never reads its event argument, so passing null
    // works.
    if (evt.getClickCount() == 2) {
      // double click == ok button
      this.okButtonActionPerformed(null);
    }
  }// GEN-LAST:event_listMousePressed

  private void cancelButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
    closeDialog(null);
  }// GEN-LAST:event_cancelButtonActionPerformed

  private void okButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
    // set selected item
    selected = (String) this.list.getSelectedValue();
    // Null here means no row is selected, which includes the case where the list is still empty.
    // The dialog stays open so the user can pick or cancel.
    if (selected == null) {
      // user must make a selection
      JOptionPane.showMessageDialog(this, "Please make a selection.", "Error",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    closeDialog(null);
  }// GEN-LAST:event_okButtonActionPerformed

  /**
   * Closes the dialog
   * 
   * @param evt
   */
  private void closeDialog(WindowEvent evt) {
    // Hiding the modal dialog makes the pending setVisible(true) in startDialog return. dispose
    // then releases its native window resources.
    setVisible(false);
    this.dispose();
  }

  /**
   * starts the dialog
   * 
   * @return String selected
   */
  public String startDialog() {
    // Enter now triggers OK, the same path as a click or a double click.
    this.getRootPane().setDefaultButton(this.okButton);
    // Blocks here because the dialog is modal, until closeDialog hides it.
    this.setVisible(true);
    return this.selected;
  }

  /**
   * Adds the item to the list of the dialog.
   * 
   * @param item
   *          String
   */
  public void addItem(String item) {
    // Posting to the event thread keeps model changes off the caller's thread, whichever thread
    // delivers items or resource events.
    SwingUtilities.invokeLater(new AddItemWorker(item));
  }

  class AddItemWorker implements Runnable {

    String item;

    public AddItemWorker(String item) {
      this.item = item;
    }

    public void run() {
      // Runs on the event thread, so the list view updates in step with the model.
      model.addElement(item);
    }

  }

  /**
   * Start and end notifications carry nothing to display, so only listAdded changes the list.
   */
  public void listStarted(VSEResourceEvent event) {
    // ignore
  }

  public void listAdded(VSEResourceEvent event) {
    // Catalogs and clusters are listed by file ID, maps and views by name. Event data of any other
    // type is ignored.
    if (event.getData() instanceof VSEVsamCatalog) {
      addItem(((VSEVsamCatalog) event.getData()).getFileID());
    }
    if (event.getData() instanceof VSEVsamCluster) {
      addItem(((VSEVsamCluster) event.getData()).getFileID());
    }
    if (event.getData() instanceof VSEVsamMap) {
      addItem(((VSEVsamMap) event.getData()).getName());
    }
    if (event.getData() instanceof VSEVsamView) {
      addItem(((VSEVsamView) event.getData()).getName());
    }
  }

  public void listEnded(VSEResourceEvent event) {
    // ignore
  }
}

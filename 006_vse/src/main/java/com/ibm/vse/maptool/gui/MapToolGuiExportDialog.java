/*
 * Asks the user to pick one export target from four radio buttons and returns it as one of the
 * EXPORT_ constants. startDialog sizes, centres and shows the dialog modally, then blocks until
 * Export or Cancel hides it. The Export handler maps the selected radio button to its constant,
 * while Cancel and the window close button both record EXPORT_CANCELLED. The handlers only hide
 * the dialog and do not dispose it, and the VSE VSAM map button starts out selected.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.io.MapToolUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Startdialog for the map exporting.
 * 
 *  
 */
public class MapToolGuiExportDialog extends JDialog {

  public static final String copyright_notice =
    "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2005  All Rights Reserved.";
  // result flags
  public static final int EXPORT_CANCELLED = -1;
  /**
   * Export targets are 1 to 4 and cancel is -1, so any other result can only be choosedRetval's
   * initial 0.
   */
  public static final int EXPORT_VSEMAP = 1;
  public static final int EXPORT_XMLFILE = 2;
  public static final int EXPORT_JAVASOURCE = 3;
  public static final int EXPORT_IDCAMSJOB = 4;

  /**
   * Starts at 0, which matches none of the constants. It stays 0 until a handler runs, for example
   * when startDialog catches an exception before the dialog is answered.
   */
  private int choosedRetval = 0;
  private JLabel jLabel1;
  private ButtonGroup buttonGroup1;
  private JButton cancelButton;
  private JButton exportButton;
  private JRadioButton vsammapRadioButton;
  private JRadioButton xmlfileRadioButton;
  private JRadioButton javasrcRadioButton;
  private JRadioButton jobRadioButton;

  /** Creates new form MapToolGuiExportDialog */
  public MapToolGuiExportDialog(Frame parent) {
    super(parent, true);
    initComponents();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
  private void initComponents() {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    this.buttonGroup1 = new ButtonGroup();
    this.exportButton = new JButton();
    this.cancelButton = new JButton();
    this.jLabel1 = new JLabel();
    this.vsammapRadioButton = new JRadioButton();
    this.xmlfileRadioButton = new JRadioButton();
    this.javasrcRadioButton = new JRadioButton();
    this.jobRadioButton = new JRadioButton();

    // Row 0 holds the prompt, rows 1 to 4 hold the radio buttons indented by a 20 pixel left
    // inset, and row 5 holds Export and Cancel side by side.
    getContentPane().setLayout(new GridBagLayout());

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    this.exportButton.setText("Export");
    this.exportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        exportButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 5;
    gridBagConstraints7.insets = new Insets(0, 7, 7, 0);
    getContentPane().add(exportButton, gridBagConstraints7);

    this.cancelButton.setText("Cancel");
    this.cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 5;
    gridBagConstraints6.insets = new Insets(0, 7, 7, 7);
    getContentPane().add(cancelButton, gridBagConstraints6);

    this.jLabel1.setText("Choose a target");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(7, 7, 3, 7);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(jLabel1, gridBagConstraints);

    // Pre-selecting one button gives the group a selection that the user can switch between the
    // buttons but cannot clear, which is what lets the Export handler find a match.
    this.vsammapRadioButton.setSelected(true);
    this.vsammapRadioButton.setText("VSE VSAM map");
    // Adding each button to buttonGroup1 makes the four choices mutually exclusive.
    buttonGroup1.add(vsammapRadioButton);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0, 20, 2, 7);
    getContentPane().add(vsammapRadioButton, gridBagConstraints1);

    this.xmlfileRadioButton.setText("XML file");
    buttonGroup1.add(xmlfileRadioButton);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(0, 20, 2, 7);
    getContentPane().add(xmlfileRadioButton, gridBagConstraints2);

    this.javasrcRadioButton.setText("Java source code");
    buttonGroup1.add(javasrcRadioButton);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 3;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.insets = new Insets(0, 20, 2, 7);
    getContentPane().add(javasrcRadioButton, gridBagConstraints3);

    this.jobRadioButton.setText("IDCAMS job");
    buttonGroup1.add(jobRadioButton);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 4;
    gridBagConstraints4.gridwidth = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(0, 20, 7, 7);
    getContentPane().add(jobRadioButton, gridBagConstraints4);

    pack();
    // </editor-fold>//GEN-END:initComponents
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
    // Hides without dispose, so the blocking setVisible in startDialog returns and the dialog
    // object stays usable.
    choosedRetval = EXPORT_CANCELLED;
    setVisible(false);
  }// GEN-LAST:event_cancelButtonActionPerformed

  private void exportButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_exportButtonActionPerformed

    // Compares button models by identity. Choosing "XML file", for example, matches the second
    // branch and yields EXPORT_XMLFILE, which is 2.
    ButtonModel selectedModel = buttonGroup1.getSelection();
    if (selectedModel == vsammapRadioButton.getModel()) {
      choosedRetval = EXPORT_VSEMAP;
    }
    else if (selectedModel == xmlfileRadioButton.getModel()) {
      choosedRetval = EXPORT_XMLFILE;
    }
    else if (selectedModel == javasrcRadioButton.getModel()) {
      choosedRetval = EXPORT_JAVASOURCE;
    }
    else if (selectedModel == jobRadioButton.getModel()) {
      choosedRetval = EXPORT_IDCAMSJOB;
    }
    setVisible(false);

  }// GEN-LAST:event_exportButtonActionPerformed

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {// GEN-FIRST:event_closeDialog
    // Closing the window is treated exactly like Cancel.
    cancelButtonActionPerformed(null);
  }// GEN-LAST:event_closeDialog

  /**
   * Starts the dialo.
   * 
   * @return retval EXPORT_CANCELLED, EXPORT_VSEMAP, EXPORT_XMLFILE, EXPORT_JAVASOURCE or
   *         EXPORT_IDCAMSJOB
   */
  public int startDialog() {
    try {
      // Modality makes setVisible below block until a handler hides the dialog, so choosedRetval
      // is read only after the user answers.
      this.setModal(true);
      // add margine of frame
      java.awt.Insets insets = this.getInsets();
      this.setSize(this.getWidth() + insets.left + insets.right, this.getHeight() + insets.top
        + insets.bottom);
      // pack recomputes the size from the components' preferred sizes after the setSize above.
      this.pack();
      // Enter triggers Export with the current radio selection.
      this.getRootPane().setDefaultButton(exportButton);
      setResizable(false);

      // center window on screen
      MapToolUtils.centerFrameOnScreen(this);
      this.setVisible(true);
    }
    catch (Throwable e) {
      // Any error while preparing or showing the dialog is printed rather than thrown, and the
      // method still returns the current choosedRetval.
      System.err.println("Exception occurred in main() of javax.swing.JDialog");
      e.printStackTrace(System.out);
    }
    return choosedRetval;
  }
}

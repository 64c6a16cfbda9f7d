/*
 * Collects the settings for exporting a map as an IDCAMS job: target VSAM catalog and cluster, map
 * name, job class, job name, and whether to export descriptions. The constructor pre-fills the
 * text fields from its arguments, and startDialog shows the dialog modally and blocks. Afterwards
 * the caller reads the result code and the getters. Export checks that all five text fields are
 * non-empty, stores their upper-cased text and returns 1. Cancel or the window close button
 * returns 0 and leaves the stored values as the constructor received them.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to enter the data for the export as IDCAMS job to mainframe.
 * 
 */
public class ExportIDCAMSDialog extends JDialog {

  public static final String copyright_notice =
    "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2005  All Rights Reserved.";
  /**
   * These fields hold the constructor's values until a successful Export overwrites them with the
   * upper-cased dialog input. The getters return whatever they hold at that moment.
   */
  String catalog;
  String cluster;
  String jobName;
  String jobClass;
  String mapName;
  /**
   * Stays false unless Export succeeds, even though the checkbox starts out ticked.
   */
  boolean exportDesc;

  /**
   * Result of startDialog: 1 after a valid Export, 0 after Cancel or closing the window. The
   * initial -1 is kept only if the dialog becomes hidden without either handler running.
   */
  int choosedRetval = -1;

  /**
   * Creates new form ExportIDCAMSDialog
   */
  public ExportIDCAMSDialog(Frame parent, String catalog, String cluster,
    String jobClass, String jobName, String mapname) {
    super(parent, true);
    this.catalog = catalog;
    this.cluster = cluster;
    this.jobName = jobName;
    this.jobClass = jobClass;
    this.mapName = mapname;

    // Must run before the setText calls below, since it creates the text fields they write to.
    initComponents();

    // Pre-filled values can be edited. Nothing is validated or upper-cased until Export is
    // pressed.
    TFcatalog.setText(this.catalog);
    TFcluster.setText(this.cluster);
    TFmapname.setText(this.mapName);
    TFjobclass.setText(this.jobClass);
    TFjobname.setText(this.jobName);
  }

  public int startDialog() {
    this.setModal(true);
    // Enter in any field triggers Export, which runs the same validation as a click.
    this.getRootPane().setDefaultButton(Bexport);

    // Text field getting the default focuse
    this.TFcatalog.requestDefaultFocus();

    // center window on screen
    MapToolUtils.centerFrameOnScreen(this);

    // Blocks until BexportActionPerformed or closeDialog hides the dialog, so choosedRetval is
    // settled when it is read below.
    this.setVisible(true);
    return choosedRetval;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    this.jLabel1 = new JLabel();
    this.jLabel2 = new JLabel();
    this.jLabel3 = new JLabel();
    this.jLabel4 = new JLabel();
    this.jLabel5 = new JLabel();
    this.TFcatalog = new JTextField();
    this.TFcluster = new JTextField();
    this.TFmapname = new JTextField();
    this.TFjobclass = new JTextField();
    this.TFjobname = new JTextField();
    this.jPanel1 = new JPanel();
    this.Bexport = new JButton();
    this.Bcancel = new JButton();
    this.CBexportDesc = new JCheckBox();
    this.jLabel7 = new JLabel();

    // Labels sit in column 0 and their text fields in column 1, in rows 0 to 4. Row 5 holds the
    // descriptions option and row 6 the button panel spanning both columns.
    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Export to IDCAMS Job");
    setModal(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    this.jLabel1.setText("Target VSAM Catalog");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(7, 7, 4, 0);
    getContentPane().add(jLabel1, gridBagConstraints1);

    this.jLabel2.setText("Target VSAM Cluster");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 7, 4, 0);
    getContentPane().add(jLabel2, gridBagConstraints1);

    this.jLabel3.setText("Mapname");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 7, 4, 0);
    getContentPane().add(jLabel3, gridBagConstraints1);

    this.jLabel4.setText("Job Class");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 7, 4, 0);
    getContentPane().add(jLabel4, gridBagConstraints1);

    this.jLabel5.setText("Job Name");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 7, 4, 0);
    getContentPane().add(jLabel5, gridBagConstraints1);

    this.TFcatalog.setColumns(20);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(7, 7, 4, 7);
    // These constraints leave gridx and gridy relative, so the field is placed next to jLabel1 in
    // row 0.
    getContentPane().add(TFcatalog, gridBagConstraints);

    this.TFcluster.setColumns(20);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 4, 7);
    getContentPane().add(TFcluster, gridBagConstraints);

    this.TFmapname.setColumns(10);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 4, 7);
    getContentPane().add(TFmapname, gridBagConstraints);

    // Two columns only sets the preferred width; the field itself accepts longer text.
    this.TFjobclass.setColumns(2);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 4, 7);
    getContentPane().add(TFjobclass, gridBagConstraints);

    this.TFjobname.setColumns(10);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 4, 7);
    getContentPane().add(TFjobname, gridBagConstraints);

    this.Bexport.setText("Export");
    this.Bexport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        BexportActionPerformed(evt);
      }
    });

    this.jPanel1.add(Bexport);

    this.Bcancel.setText("Cancel");
    this.Bcancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        BcancelActionPerformed(evt);
      }
    });

    this.jPanel1.add(Bcancel);

    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 6;
    gridBagConstraints9.gridwidth = 2;
    gridBagConstraints9.insets = new Insets(7, 7, 7, 7);
    getContentPane().add(jPanel1, gridBagConstraints9);

    // Starts ticked, but the choice is only copied into exportDesc when Export succeeds.
    this.CBexportDesc.setSelected(true);
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 5;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.insets = new Insets(0, 7, 0, 7);
    getContentPane().add(CBexportDesc, gridBagConstraints10);

    this.jLabel7.setText("Export Descriptions");
    gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 5;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.insets = new Insets(0, 7, 0, 0);
    getContentPane().add(jLabel7, gridBagConstraints10);

    pack();
    // </editor-fold>//GEN-END:initComponents
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton Bcancel;
  private JPanel jPanel1;
  private JButton Bexport;
  private JTextField TFmapname;
  private JTextField TFcatalog;
  private JTextField TFjobname;
  private JLabel jLabel7;
  private JTextField TFjobclass;
  private JLabel jLabel5;
  private JLabel jLabel4;
  private JLabel jLabel3;
  private JTextField TFcluster;
  private JLabel jLabel2;
  private JLabel jLabel1;
  private JCheckBox CBexportDesc;
  // End of variables declaration//GEN-END:variables

  private void BcancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_BcancelActionPerformed
    // nothing selected
    closeDialog(null);
  }// GEN-LAST:event_BcancelActionPerformed

  private void BexportActionPerformed(ActionEvent evt) {// GEN-FIRST:event_BexportActionPerformed
    // Checks run in the order catalog, cluster, job name, job class, map name. Only the first
    // empty field is reported, and the dialog stays open. Only the length is tested, so a value
    // made of blanks passes.
    if (TFcatalog.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "You must specify the Target VSAM catalog!",
        "No value specified", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (TFcluster.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "You must specify the Target VSAM cluster!",
        "No value specified", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (TFjobname.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "You must specify the Job Name!", "No value specified",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (TFjobclass.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "You must specify the Job Class!", "No value specified",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (TFmapname.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "You must specify the Map name!", "No value specified",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Text is upper-cased with the default locale before it is stored, e.g. "my.catalog" becomes
    // "MY.CATALOG".
    catalog = TFcatalog.getText().toUpperCase();
    cluster = TFcluster.getText().toUpperCase();
    jobName = TFjobname.getText().toUpperCase();
    jobClass = TFjobclass.getText().toUpperCase();
    mapName = TFmapname.getText().toUpperCase();
    exportDesc = CBexportDesc.isSelected();
    // Set before hiding, because hiding releases the blocking setVisible in startDialog, which
    // then returns this value.
    choosedRetval = 1;
    setVisible(false);
    dispose();
  }// GEN-LAST:event_BexportActionPerformed

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {// GEN-FIRST:event_closeDialog
    // Serves both Cancel and the window close button. The stored fields are left untouched, so the
    // getters still return the constructor's values.
    choosedRetval = 0;
    setVisible(false);
    dispose();
  }// GEN-LAST:event_closeDialog

  /**
   * Returns upper-cased input only after a successful Export; otherwise it returns the value
   * passed to the constructor.
   */
  public String getCatalog() {
    return catalog;
  }

  public String getCluster() {
    return cluster;
  }

  public String getJobClass() {
    return jobClass;
  }

  public String getJobName() {
    return jobName;
  }

  public String getMapName() {
    return mapName;
  }

  public boolean getExportDesc() {
    return exportDesc;
  }

}

/*
 * Shows a modal dialog listing the problems found during an import and lets the user save them to
 * a text file. Each private getter builds its component on first call, caches it in a field and
 * returns that same instance afterwards; the getters call each other to assemble the tree. The
 * constructor copies the given problems into a Vector, which the list displays and the save
 * routine writes out. Ok only hides the dialog, while Save to file runs a chooser loop and then
 * calls saveListToFile.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This class implements a dialog used to show the list of
 * problems found during an import
 *   
 */
public class ImportProblemDialog extends JDialog {


	public static final String copyright_notice = 
          "Licensed Materials - Property of Acme " +
          "5686-CF8 (C) Copyright Acme Inc. 2006 " +
          " All Rights Reserved. US Government Users Restricted Rights" +
          " - Use, duplication or disclosure restricted by GSA ADP Schedule" +
          " Contract with Acme Inc.";

  
  private JPanel jContentPane = null;

  private JLabel jLabel = null;

  private JPanel buttonPanel = null;

  private JPanel rightButtonPanel = null;

  private JPanel leftButtonPanel = null;

  private JButton BsaveToFile = null;

  private JButton Bok = null;

  private JScrollPane jScrollPane = null;

  private JList Lproblems = null;

  /**
   * Private copy of the constructor's list, shared by the JList and saveListToFile; later changes
   * to the caller's list are not seen here.
   */
  private Vector problems = null;

  /**
   * This is the default constructor
   * 
   * @param parent parent <code>JFrame</code> to refer modal dialog, null to stay 
   *        unlinked to any parent
   * @param probs list of problems to be visualized 
   */
  public ImportProblemDialog(JFrame parent, List probs) {
    // The second argument makes the dialog modal; the constructor never shows it, so the caller
    // must call setVisible(true).
    super(parent, true);
    // initialize builds the content pane, which creates Lproblems through getJScrollPane; the
    // getLproblems call below returns that same cached list.
    initialize();
    // The Vector copy constructor throws NullPointerException if probs is null.
    this.problems = new Vector(probs);
    this.getLproblems().setListData(problems);
    // Runs after setSize in initialize, so centering uses the final 563x389 size.
    setLocationRelativeTo(parent);
  }

  /**
   * This method initializes this
   * 
   */
  private void initialize() {
    this.setTitle("Import problems"); //$NON-NLS-1$
    this.setSize(563, 389);
    this.setContentPane(getJContentPane());
  }

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    // Later calls skip this block and return the cached panel.
    if (jContentPane == null) {
      jLabel = new JLabel();
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.setBorder(new EmptyBorder(3, 3, 3, 3));
      jLabel.setText("Import finished with problems:"); //$NON-NLS-1$
      jLabel.setBorder(new EmptyBorder(0, 0, 3, 0));
      jContentPane.add(jLabel, java.awt.BorderLayout.NORTH);
      jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
      jContentPane.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
    }
    return jContentPane;
  }

  /**
   * This method initializes buttonPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      // Ok goes on the right and Save to file on the left of the bottom strip.
      buttonPanel.add(getRightButtonPanel(), java.awt.BorderLayout.EAST);
      buttonPanel.add(getLeftButtonPanel(), java.awt.BorderLayout.WEST);
    }
    return buttonPanel;
  }

  /**
   * This method initializes rightButtonPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getRightButtonPanel() {
    if (rightButtonPanel == null) {
      FlowLayout flowLayout1 = new FlowLayout();
      rightButtonPanel = new JPanel();
      rightButtonPanel.setLayout(flowLayout1);
      flowLayout1.setAlignment(FlowLayout.RIGHT);
      rightButtonPanel.add(getBok(), null);
    }
    return rightButtonPanel;
  }

  /**
   * This method initializes leftButtonPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getLeftButtonPanel() {
    if (leftButtonPanel == null) {
      FlowLayout flowLayout2 = new FlowLayout();
      leftButtonPanel = new JPanel();
      leftButtonPanel.setLayout(flowLayout2);
      flowLayout2.setAlignment(FlowLayout.LEFT);
      leftButtonPanel.add(getBsaveToFile(), null);
    }
    return leftButtonPanel;
  }

  /**
   * This method initializes BsaveToFile
   * 
   * @return javax.swing.JButton
   */
  private JButton getBsaveToFile() {
    if (BsaveToFile == null) {
      BsaveToFile = new JButton();
      BsaveToFile.setText("Save to file"); //$NON-NLS-1$
      BsaveToFile.setMnemonic('S');
      BsaveToFile.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          int returnVal;
          JFileChooser fc;
          File file;
          int answer;
          // ask again for a file while the user refuses to overwrite an existing one
          do {
            fc = new JFileChooser();
            fc.setFileFilter(new FileFilter() {
              public boolean accept(File file) {
                // Folders and names ending in ".txt" are listed, and the name test is case-sensitive.
                if (file.isDirectory() || file.getName().endsWith(".txt")) //$NON-NLS-1$
                  return true;
                return false;
              }
              public String getDescription() {
                return "Text file"; //$NON-NLS-1$
              }
            });
            // Cancel or a chooser error returns without writing anything.
            returnVal = fc.showSaveDialog(ImportProblemDialog.this);
            if (returnVal != JFileChooser.APPROVE_OPTION)
              return;
            file = fc.getSelectedFile();
            // A missing extension is added, so "report" becomes "report.txt"; because the test is
            // case-sensitive, "report.TXT" becomes "report.TXT.txt".
            if (!file.getName().endsWith(".txt")) //$NON-NLS-1$
              file = new File(file.getPath()+".txt"); //$NON-NLS-1$
            // A file that does not exist ends the loop at once; for an existing one, answering No
            // opens a new chooser.
            if (!file.exists())
              break;
            answer = JOptionPane.showConfirmDialog(ImportProblemDialog.this, "The file you choosed already exists, overwrite it?", "File exists", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
          } while (answer != JOptionPane.YES_OPTION);
          // Reached only after an approved name that is either new or confirmed for overwrite.
          saveListToFile(file);
        }
      });
    }
    return BsaveToFile;
  }

  /**
   * This method initializes Bok
   * 
   * @return javax.swing.JButton
   */
  private JButton getBok() {
    if (Bok == null) {
      Bok = new JButton();
      Bok.setMnemonic(KeyEvent.VK_O);
      Bok.setText("Ok"); //$NON-NLS-1$
      // Gives Ok the same preferred size as Save to file, creating that button first if needed.
      Bok.setPreferredSize(getBsaveToFile().getPreferredSize());
      Bok.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Only hides the dialog and does not dispose it, so a blocked setVisible(true) in the
          // caller returns.
          setVisible(false);
        }
      });
    }
    return Bok;
  }

  private void saveListToFile(File out) {
    try {
      // FileWriter truncates an existing file, which is why overwriting was confirmed beforehand;
      // opening failures throw IOException into the catch below.
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(out)));
      pw.println("List of import problems:"); //$NON-NLS-1$
      pw.println("-------------------------"); //$NON-NLS-1$
      // Each problem is written on its own line using its toString.
      for (Iterator i = problems.iterator(); i.hasNext();) {
        pw.println(i.next().toString());
      }
      pw.close();
      // PrintWriter does not throw on write errors, so checkError is tested after close and any
      // failure becomes an IOException for the same error dialog.
      if (pw.checkError())
        throw new IOException("Error writing file"); //$NON-NLS-1$
    } catch (Exception ex) {
      // Every failure is reported to the user here and nothing propagates out of the button
      // handler.
      JOptionPane.showMessageDialog(this, ex.toString(), "Error saving file", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * This method initializes jScrollPane
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getLproblems());
    }
    return jScrollPane;
  }

  /**
   * This method initializes Lproblems
   * 
   * @return javax.swing.JList
   */
  private JList getLproblems() {
    // Created on first call; the constructor relies on getting the same instance that the scroll
    // pane shows.
    if (Lproblems == null) {
      Lproblems = new JList();
    }
    return Lproblems;
  }

}

/*
 * A modal dialog that shows a list of strings and returns the one the user picks. The list is
 * filled through the resource listener callbacks, which may run on another thread, so each item is
 * queued onto the Swing event thread before it reaches the shared list model. startDialog blocks
 * while the dialog is shown. It returns the chosen string after OK, or null if the dialog was
 * cancelled or closed.
 */
package com.ibm.vse.mapperconfiggui.miscimports;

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

public class VSEConnChooseDialog
extends JDialog
implements VSEResourceListener {

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


  /**
   * The dialog is modal to its parent. The caller's title is set after initComponents so that it
   * replaces the default set there. Centering uses the size fixed by pack() in initComponents, so
   * it must come after that call.
   */
  public VSEConnChooseDialog(Dialog parent, String title) {
    super(parent, true);
    initComponents();
    this.setTitle(title);
    this.model = new DefaultListModel();
    this.list.setModel(this.model);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
  }

  private void initComponents() {
    GridBagConstraints gridBagConstraints;

    scrollPane = new JScrollPane();
    list = new JList();
    jPanel1 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Choos");
    // Closing through the window frame goes through closeDialog without touching selected, so the
    // result stays null.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    scrollPane.setViewportBorder(new EtchedBorder());
    list.setToolTipText("Displays a list of items to select");
    // Single selection guarantees that getSelectedValue in the OK handler refers to the one
    // highlighted item.
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        listMousePressed(evt);
      }
    });

    scrollPane.setViewportView(list);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(scrollPane, gridBagConstraints);

    // One row with as many columns as there are buttons and an 8-pixel gap, so OK and Cancel get
    // equal widths.
    jPanel1.setLayout(new GridLayout(1, 0, 8, 0));

    okButton.setMnemonic('O');
    okButton.setText("OK");
    okButton.setToolTipText("null");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    jPanel1.add(okButton);

    cancelButton.setMnemonic('C');
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    jPanel1.add(cancelButton);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The button row sits below the scroll pane and stretches horizontally to the dialog width.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    getContentPane().add(jPanel1, gridBagConstraints);

    pack();
  }

  /**
   * A double click behaves like pressing OK: the pressed item is already selected, so it becomes
   * the result. A null event is passed because the OK handler never reads it.
   */
  final void listMousePressed(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      this.okButtonActionPerformed(null);
    }
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    this.closeDialog(null);
  }

  private void okButtonActionPerformed(ActionEvent evt) {
    // Items only enter the model through addItem as strings, so the cast holds. With no selection,
    // an error box is shown and the dialog stays open.
    this.selected = (String)this.list.getSelectedValue();
    if (this.selected == null) {
      JOptionPane.showMessageDialog(this, "Please make a selection.", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    this.closeDialog(null);
  }

  /**
   * Hiding the dialog makes the blocking setVisible(true) in startDialog return, and dispose
   * releases the window resources.
   */
  final void closeDialog(WindowEvent evt) {
    this.setVisible(false);
    this.dispose();    
  }

  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton okButton;
  private javax.swing.JList list;
  private javax.swing.JScrollPane scrollPane;
  private javax.swing.JButton cancelButton;

  /**
   * Set only by a successful OK, so Cancel or closing the window leaves it null.
   */
  protected String selected = null;
  protected DefaultListModel model = null;
  
  
  public String startDialog() {
    // Makes Enter trigger OK. The call to setVisible blocks until closeDialog runs, and listener
    // events can still add items meanwhile because adds go through the event queue.
    this.getRootPane().setDefaultButton(this.okButton);
    this.setVisible(true);
    return this.selected;
  }
  
  public void addItem(String item) {
    // May be called from any thread. The model is changed only on the event dispatch thread, and
    // items appear in the order of the calls because invokeLater runs tasks first in, first out.
    SwingUtilities.invokeLater(new AddItemWorker(item));
  }
  
  class AddItemWorker implements Runnable {
    
    String item = null;
    
    public AddItemWorker(String item) {
      this.item = item;
    }
    
    public void run() {
      model.addElement(this.item);
    }
  }

	public void listStarted(VSEResourceEvent event) {
	}
	
	public void listAdded(VSEResourceEvent event) {
		// Catalogs and clusters are listed by file ID, maps and views by name. Data of any other
		// type is ignored.
		if (event.getData() instanceof VSEVsamCatalog) {
			VSEVsamCatalog cat = (VSEVsamCatalog)event.getData();
			this.addItem(cat.getFileID());
		}
		if (event.getData() instanceof VSEVsamCluster) {
			VSEVsamCluster clu = (VSEVsamCluster)event.getData();
			this.addItem(clu.getFileID());
		}
		if (event.getData() instanceof VSEVsamMap) {
			VSEVsamMap map = (VSEVsamMap)event.getData();
			this.addItem(map.getName());
		}
		if (event.getData() instanceof VSEVsamView) {
			VSEVsamView view = (VSEVsamView)event.getData();
			this.addItem(view.getName());
		}
	}
	
	public void listEnded(VSEResourceEvent event) {
	}

}

/*
 * Shows a non-modal dialog that lists the PTF numbers it is given, with the product name in the
 * title. The constructor builds and shows the whole dialog. Double-clicking a number asks the
 * RetraceProductsPage3 passed in for that PTF's index and, if the index is found, opens a
 * PtfDetailsDialog. OK disposes the dialog, and of the mouse handlers only mouseClicked has a
 * body.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog to show the matching PTFs
 */
public class FoundPtfsDialog extends JDialog implements ActionListener, MouseListener {
public static final String copyright_notice =
	"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private JButton okButton, helpButton;
  private RetraceProductsPage3 page3;
  private JList foundPtfs;


/**
 * initValues becomes the list's contents directly, and selectedProduct is used only in the title.
 * panel is kept so that double-clicks can look up PTF indexes.
 */
public FoundPtfsDialog(RetraceProductsPage3 panel, Vector initValues, String selectedProduct) {
	super();
	page3 = panel;
	
	PowerGridLayout grid = new PowerGridLayout(60,28);
	
	JPanel panel1 = new JPanel();
	
	foundPtfs = new JList(initValues);
	foundPtfs.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	foundPtfs.addMouseListener(this);
	JScrollPane jsp1 = new JScrollPane(foundPtfs);
	grid.setLayoutInfo(jsp1, 2,2,56,16, false);
	panel1.add(jsp1);
	
	JLabel jlabel2 = new JLabel("Double-click on a PTF number to see the PTF details");
	jlabel2.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel2, 2,19,56,4);
	panel1.add(jlabel2);
	
	JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	okButton = new JButton("OK");
	okButton.addActionListener(this);
	panelButtons.add(okButton);
	helpButton = new HelpButton("retrprod.html");
	grid.setLayoutInfo(panelButtons, 1,23,58,4);
	panelButtons.add(helpButton);
	addKeyListener(new HelpKeyListener("retrprod.html"));
	panel1.add(panelButtons);
	
	panel1.setLayout(grid);
	this.setTitle(selectedProduct + " " + "is serviced by the following PTFs:");
	this.setModal(false);
	this.setResizable(false);
	panel1.setLayout(grid);
	this.getContentPane().add(panel1);
	// pack() runs before setLocationRelativeTo so that the dialog's final size is known when it is
	// centered on the navigator frame.
	this.pack();
	this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	this.setLocationRelativeTo(VSENavigator.getNavFrame());

	// Because show() is called here, constructing the dialog is enough to display it, and callers
	// do not need to keep a reference.
	show();

}
  public void mouseDragged(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}
  /**
	 * Opens the PTF details on a double click on a PTF number.
	 * 
	 * @param e MouseEvent
	 */
public void mouseClicked(MouseEvent e) {
  if (e.getSource() == foundPtfs) { // a PTF has been clicked
    if (e.getClickCount() == 2) { // double click
      // getSelectedValue returns null when nothing is selected, and the early return skips the
      // lookup in that case.
      String strPtfNumber = (String)foundPtfs.getSelectedValue();
      if (strPtfNumber == null) return;
      // A negative index means page3 does not know this PTF number, so no details dialog opens.
      int ptfIndex = page3.getPtfIndex(strPtfNumber);
      if (ptfIndex >= 0) {
        PtfDetailsDialog dialog = new PtfDetailsDialog(page3, ptfIndex);
      }
    }
  } 
  }
 public void mouseEntered(MouseEvent e) {}
 public void mouseExited(MouseEvent e) {}
 public void mousePressed(MouseEvent e) {}
 public void mouseReleased(MouseEvent e) {}

 public void actionPerformed(ActionEvent e) {
  if (e.getSource() == okButton) {
    dispose();
  } 

}}

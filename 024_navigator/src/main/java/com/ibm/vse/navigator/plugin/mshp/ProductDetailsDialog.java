/*
 * Builds and shows a non-modal details dialog for one product row taken from
 * RetraceProductsPage2's product data. Labels on the left and values on the right give the
 * product, installation date, description, location, PTF count and number of comprised products.
 * Below them, two lists sit side by side: comprised products and applied PTFs. Double-clicking an
 * applied PTF opens PtfDetailsDialog through page3, which only setPtfsPanel assigns. Because the
 * constructor already shows the dialog, setPtfsPanel has to be called after construction and
 * before the user's first double-click.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog to show product details, the comprised products and the applied PTFs
 */
public class ProductDetailsDialog extends JDialog implements ActionListener, MouseListener {
public static final String copyright_notice =
	"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private JButton okButton, helpButton;
  private JLabel infoLabel;
  private RetraceProductsPage2 page2;
	private RetraceProductsPage3 page3;
	private JFrame parentFrame;
  private JList listPtfs;

/**
 * productIndex is a row index into page2's product data. If getRow yields null, the constructor
 * returns before anything is built or shown.
 */
public ProductDetailsDialog(RetraceProductsPage2 panel, int productIndex) {
	super();
	page2 = panel;
	parentFrame = page2.getParentPanel().getParentFrame();
	ProductEntry pe = (ProductEntry)page2.getProductData().getRow(productIndex);
	if (pe == null) return;
	
	// Captions sit at x=2 with width 27 and values at x=30 with width 48, on rows 3, 7, 11, 15, 19
	// and 23, four units apart. Adding a row means shifting the lists at 27, the hint at 40 and
	// the buttons at 44.
	PowerGridLayout grid = new PowerGridLayout(80,51);
	
	JPanel panel1 = new JPanel();
	
	JLabel jlabel = new JLabel("Product");
	grid.setLayoutInfo(jlabel, 2,3,27,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel("Installation date");
	grid.setLayoutInfo(jlabel, 2,7,27,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel("Description");
	grid.setLayoutInfo(jlabel, 2,11,27,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel("Resides in");
	grid.setLayoutInfo(jlabel, 2,15,27,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel("Number of PTFs");
	grid.setLayoutInfo(jlabel, 2,19,27,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel("Comprises");
	grid.setLayoutInfo(jlabel, 2,23,27,3);
	panel1.add(jlabel);

	jlabel = new JLabel(pe.strNumber);
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,3,48,3);
	panel1.add(jlabel);
	
	jlabel = new JLabel(pe.strDate);
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,7,48,3);
	panel1.add(jlabel);	
	
	jlabel = new JLabel(pe.strDescription);
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,11,48,3);
	panel1.add(jlabel);	
	
	jlabel = new JLabel(pe.strResides);
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,15,48,3);
	panel1.add(jlabel);
	
	// The count comes from getPtfCount, not from the length of the applied PTF list shown below.
	jlabel = new JLabel(new Integer(pe.getPtfCount()).toString());
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,19,48,3);
	panel1.add(jlabel);
	
	// Uses vComprises.size(), so vComprises must be non-null for the dialog to build.
	jlabel = new JLabel(pe.vComprises.size() + " " + "products");
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 30,23,48,3);
	panel1.add(jlabel);

	JList jlist1 = new JList();
	jlist1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	jlist1.setListData(pe.vComprises);
	JScrollPane jsp1 = new JScrollPane(jlist1);
	grid.setLayoutInfo(jsp1, 2,27,37,12, false);
	panel1.add(jsp1);
	
	// The PTF list is kept as a field so that mouseClicked can match the event source and read the
	// selection. The comprised list stays local because it has no click handling.
	listPtfs = new JList();
	listPtfs.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	listPtfs.setListData(pe.vAppliedPtfs);
	listPtfs.addMouseListener(this);
	JScrollPane jsp2 = new JScrollPane(listPtfs);
	grid.setLayoutInfo(jsp2, 40,27,37,12, false);
	panel1.add(jsp2);
	
	jlabel = new JLabel("Double-click on a PTF number to see the PTF details");
	jlabel.setForeground(Color.blue.darker());
	grid.setLayoutInfo(jlabel, 2,40,76,3);
	panel1.add(jlabel);

	JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	okButton = new JButton("Close");
	okButton.addActionListener(this);
	panelButtons.add(okButton);
	helpButton = new HelpButton("retrprod.html");
	panelButtons.add(helpButton);
	addKeyListener(new HelpKeyListener("retrprod.html"));
	grid.setLayoutInfo(panelButtons, 1,44,78, 0);
	panel1.add(panelButtons);
		
	this.setTitle(pe.strDescription + " - Details"); //$NON-NLS-1$
	this.setModal(false);
	this.setResizable(false);
	panel1.setLayout(grid);
	this.getContentPane().add(panel1);
	// The dialog is packed before it is centered so that its real size is used for placement.
	this.pack();
	this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	this.setLocationRelativeTo(VSENavigator.getNavFrame());
	// The dialog is visible as soon as construction ends, so setPtfsPanel always runs after
	// show().
	show();
}
public void setPtfsPanel(RetraceProductsPage3 panel) {
	page3 = panel;
}
  public void mouseDragged(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}
  /**
	 * Opens the PTF details on a double click on a PTF number.
	 * 
	 * @param e MouseEvent
	 */
public void mouseClicked(MouseEvent e) {
  if (e.getSource() == listPtfs) { // a PTF has been clicked
    if (e.getClickCount() == 2) { // double click
      String strPtfNumber = (String)listPtfs.getSelectedValue();
      if (strPtfNumber == null) return;
      // page3 is dereferenced here, so a double-click before setPtfsPanel has run throws a
      // NullPointerException. A negative index opens nothing.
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

 /**
  * The button stored in okButton is labelled "Close", and pressing it disposes the dialog.
  */
 public void actionPerformed(ActionEvent e) {
  if (e.getSource() == okButton) {
    dispose();
  } 

}}

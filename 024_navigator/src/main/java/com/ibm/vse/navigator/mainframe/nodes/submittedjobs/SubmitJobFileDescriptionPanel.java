/*
 * Builds the form that describes a job file to submit: its path, a skeleton chosen from a local
 * skeleton directory, disposition, class and priority, a catalog library, and an addressing mode.
 * The path field, the file dialog button and losing focus on the path field all lead to
 * controlTextFieldInput, which rebuilds the skeleton list from the file extension using
 * sklComboBoxFill. Choosing a skeleton then shows or hides the addressing-mode group and tells the
 * owning SubmitJobPanel whether to enable its option panel. The getters at the end turn the
 * current widget state into short strings for callers.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/****************************************************************
 * Module Name: SubmitJobFileDescriptionPanel.java
 *
 * Description: describes the file to submit: file path, skeleton,
 *              disposition, catalog and addressing mode options
 ******************************************************************/

public class SubmitJobFileDescriptionPanel extends JPanel
									implements ActionListener, ItemListener, FocusListener {

   public static final String copyright_notice =
       "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
       "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
       "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
      
	/**
	 * Owning panel. It supplies the target host for the skeleton path and receives the enable or
	 * disable call for its option panel when a skeleton is chosen.
	 */
	protected SubmitJobPanel jspanel;
	
	protected JPanel optPanel, catPanel;
	protected JPanel rmodePanel;
	/**
	 * label is reused for several captions that never change later; the skeleton and catalog
	 * captions have their own fields because their enabled state is switched at run time.
	 */
	protected JLabel label, labSkeleton, labCatLib, labCatSubLib;
	protected ButtonGroup group;
	protected JRadioButton rbMode24, rbMode31, rbModeAny;
	protected JCheckBox cbCat;
	protected JComboBox cbSkeleton, cbDisp, cbPri;
	protected JButton btFiledialog;
	protected JTextField tfFilepath, tfCatLib, tfCatSubLib, tfClass;
	protected PowerGridLayout pgl, pgl1, pgl2;
	
	protected String sklpath;		//string for the system specific Skeleton path for the downloaded files
	/**
	 * Passed to SubmitJobPanel.showDownloadSkeletons when no skeleton files can be found.
	 */
	protected VSEHost host;
	
	//Konstruktor erstellt die einzelnen Felder, Labels usw.
	public SubmitJobFileDescriptionPanel(SubmitJobPanel jspanel, String filepath, VSEHost host) { 
		super();
		
		//make the path for the skeletons !
		this.host = host;
		// Skeletons are looked up per target host: the configured base directory plus a
		// subdirectory named after the host, so each host has its own set.
		sklpath = VSENavigator.getCfg().getValue("NAVIGATOR", "SKELETONDIRECTORY");
		sklpath = sklpath+File.separator+jspanel.getTargetHost().toString();

		this.jspanel = jspanel;
		
		pgl = new PowerGridLayout(80,50);
		
		setLayout(pgl);

		label = new JLabel("Filepath");
		label.setVerticalAlignment(JLabel.TOP);
		pgl.setLayoutInfo(label, 2, 1, 18, 3);
		add(label);

      // Starts with the path passed in; when this field loses focus for good, the skeleton list is
      // read again.
      tfFilepath = new JTextField(filepath,20);
      pgl.setLayoutInfo(tfFilepath, 20, 1, 58, 0);
      tfFilepath.addFocusListener(this);
      add(tfFilepath);
      
		btFiledialog = new JButton("Filedialog");
		pgl.setLayoutInfo(btFiledialog, 58, 5, 20, 0);
		btFiledialog.addActionListener(this);
		add(btFiledialog);

		labSkeleton = new JLabel("Skeleton");
		labSkeleton.setVerticalAlignment(JLabel.TOP);
		pgl.setLayoutInfo(labSkeleton, 2, 7, 20, 0);
		add(labSkeleton);

		cbSkeleton = new JComboBox();
		pgl.setLayoutInfo(cbSkeleton, 20, 7, 30, 0);
		cbSkeleton.setEditable(false);
		// Each selection here drives the visibility of the RMODE group and the owner's option
		// panel in itemStateChanged.
		cbSkeleton.addItemListener(this);
		add(cbSkeleton);

		//****************************************************************************************************************
		//****************************************************************************************************************
		//Group for Options
		//****************************************************************************************************************
		//****************************************************************************************************************
		optPanel = new JPanel();
		optPanel.setBorder(new TitledBorder("Disposition Options"));

		pgl1 = new PowerGridLayout(80,16);
		optPanel.setLayout(pgl1);
			
		label = new JLabel("Disposition");
		label.setVerticalAlignment(JLabel.TOP);
		pgl1.setLayoutInfo(label, 2, 3, 18, 3);
		optPanel.add(label);
		
		cbDisp = new JComboBox();
		cbDisp.addItem("Delete");
		cbDisp.addItem("Keep");
		cbDisp.addItem("Leave");
		cbDisp.addItem("Hold");
		cbDisp.addItem("* (running)");
		pgl1.setLayoutInfo(cbDisp, 20, 3, 18, 0);		
		optPanel.add(cbDisp);

		label = new JLabel("Class");
		label.setVerticalAlignment(JLabel.TOP);
		pgl1.setLayoutInfo(label, 2, 7, 18, 0);
		optPanel.add(label);

      // Class defaults to A; getVSEClass uppercases whatever is typed.
      tfClass = new JTextField("A");
      pgl1.setLayoutInfo(tfClass, 20, 7, 10, 0);      		
		optPanel.add(tfClass);

		label = new JLabel("Priority");
		label.setVerticalAlignment(JLabel.TOP);
		pgl1.setLayoutInfo(label, 2, 11, 18, 0);
		optPanel.add(label);
		
		cbPri = new JComboBox();
		cbPri.addItem("0");
		cbPri.addItem("1");
		cbPri.addItem("2");
		cbPri.addItem("3");
		cbPri.addItem("4");
		cbPri.addItem("5");
		cbPri.addItem("6");
		cbPri.addItem("7");
		cbPri.addItem("8");
		cbPri.addItem("9");
		pgl1.setLayoutInfo(cbPri, 20, 11, 10, 0);		
		optPanel.add(cbPri);

      pgl.setLayoutInfo(optPanel, 1, 12, 78, 15);
		add(optPanel);

		//****************************************************************************************************************
		//****************************************************************************************************************
		//Gruppe für Catalog
		//****************************************************************************************************************
		//****************************************************************************************************************
		catPanel = new JPanel();
		catPanel.setBorder(new TitledBorder("Catalog"));

		pgl2 = new PowerGridLayout(43,16);
		catPanel.setLayout(pgl2);

		// Ticking this box enables the library and sublibrary inputs; they start disabled to match
		// the unticked box.
		cbCat = new JCheckBox("Catalog");
		cbCat.setVerticalAlignment(JLabel.TOP);
		cbCat.addItemListener(this);
		pgl2.setLayoutInfo(cbCat, 1, 3, 18, 0);
		catPanel.add(cbCat);
		
		labCatLib = new JLabel("Catalog Library");
		labCatLib.setVerticalAlignment(JLabel.TOP);
		labCatLib.setEnabled(false);
		pgl2.setLayoutInfo(labCatLib, 1, 7, 18, 3);
		catPanel.add(labCatLib);

		tfCatLib = new JTextField();
		tfCatLib.setEnabled(false);
		pgl2.setLayoutInfo(tfCatLib, 20, 7, 22, 0);
		catPanel.add(tfCatLib);
		
		labCatSubLib = new JLabel("Catalog Sublib");
		labCatSubLib.setVerticalAlignment(JLabel.TOP);
		labCatSubLib.setEnabled(false);
		pgl2.setLayoutInfo(labCatSubLib, 1, 11, 18, 0);
		catPanel.add(labCatSubLib);

		tfCatSubLib = new JTextField();
		tfCatSubLib.setEnabled(false);
		pgl2.setLayoutInfo(tfCatSubLib, 20, 11, 22, 0);
		catPanel.add(tfCatSubLib);

      pgl.setLayoutInfo(catPanel, 1, 28, 78, 14);
		add(catPanel);

      //****************************************************************************************************************
      //****************************************************************************************************************
      //Group for associated rmode (BMS Map)
      //****************************************************************************************************************
      //****************************************************************************************************************
		rmodePanel = new JPanel();
      rmodePanel.setBorder(new TitledBorder("Addressing Mode (BMS Maps)"));
      rmodePanel.setLayout(new GridLayout(1,3));

      label = new JLabel("RMODE:");
      rmodePanel.add(label);
      //RadioButtons
      group = new ButtonGroup();
      // 24 starts selected, so getMode returns 24 until the user picks another button.
      rbMode24 = new JRadioButton("24", true);
      group.add(rbMode24);
      rbMode31 = new JRadioButton("31");
      group.add(rbMode31);
      rbModeAny = new JRadioButton("ANY");
      group.add(rbModeAny);
		rmodePanel.add(rbMode24);
		rmodePanel.add(rbMode31);
		rmodePanel.add(rbModeAny);
		// Stays hidden until a skeleton is selected whose name has MAP right after its
		// five-character prefix.
		rmodePanel.setVisible(false);
      pgl.setLayoutInfo(rmodePanel, 1, 43, 78, 7);
		add(rmodePanel);
		
		// Fills the skeleton list for the initial path; every group above must already exist,
		// because this call may show or hide them.
		controlTextFieldInput();
	}
	
	public void actionPerformed (ActionEvent event) {
		
		if (event.getSource() == btFiledialog) {
			// FileDialog is modal, so show blocks until the dialog closes; getFile is null on
			// cancel, which leaves the path untouched.
			FileDialog fd = new FileDialog(VSENavigator.getNavFrame());
			fd.show();
			if (fd.getFile() != null) {
				tfFilepath.setText(fd.getDirectory()+fd.getFile());
				controlTextFieldInput();
			}
		}
	}
	
	public void itemStateChanged (ItemEvent event) {
	
		// Both selection and deselection events arrive here. The state is read from the box
		// itself, so either way the four catalog widgets end up matching it.
		if (event.getSource() == cbCat) {
			if (cbCat.isSelected()) {
				labCatLib.setEnabled(true);
				labCatLib.invalidate();
				labCatLib.validate();
				labCatLib.repaint();
				tfCatLib.setEnabled(true);
				tfCatLib.invalidate();
				tfCatLib.validate();
				tfCatLib.repaint();
				labCatSubLib.setEnabled(true);
				labCatSubLib.invalidate();
				labCatSubLib.validate();
				labCatSubLib.repaint();
				tfCatSubLib.setEnabled(true);
				tfCatSubLib.invalidate();
				tfCatSubLib.validate();
				tfCatSubLib.repaint();
			} else {
				labCatLib.setEnabled(false);
				labCatLib.invalidate();
				labCatLib.validate();
				labCatLib.repaint();
				tfCatLib.setEnabled(false);
				tfCatLib.invalidate();
				tfCatLib.validate();
				tfCatLib.repaint();
				labCatSubLib.setEnabled(false);
				labCatSubLib.invalidate();
				labCatSubLib.validate();
				labCatSubLib.repaint();
				tfCatSubLib.setEnabled(false);
				tfCatSubLib.invalidate();
				tfCatSubLib.validate();
				tfCatSubLib.repaint();
			}
		} else if (event.getSource() == cbSkeleton) {
			// When nothing is selected, str is null; the exception this causes is caught below and
			// nothing changes.
			String str = (String)cbSkeleton.getSelectedItem();
			try {
				// Names with an underscore after the first character are read from just past the
				// first underscore. For example, AB_C$QCNMAP has its underscore at 2, so the MAP
				// test looks at position 8 and the C$Q test at position 3; both match, which shows
				// RMODE and enables the options.
				if (str.indexOf("_") > 0) {
					int index = str.indexOf("_");
					if (str.startsWith("MAP", index+1+5)) {
						rmodePanel.setVisible(true);
						// Lays the panel out again so the shown or hidden group takes or frees its
						// space.
						doLayout();
					} else {
						rmodePanel.setVisible(false);
						doLayout();
					}

					if (str.startsWith("C$Q", index+1)) {
						//VSE classes for options
						jspanel.setOptionPanelEnabled(true);
					} else {
						jspanel.setOptionPanelEnabled(false);
					}
				} else {
					// Without an underscore, the tests start at the name's beginning: C$QASMAP1
					// matches MAP at position 5 and C$Q at position 0.
					if (str.startsWith("MAP", 5)) {
						rmodePanel.setVisible(true);
						doLayout();
					} else {
						rmodePanel.setVisible(false);
						doLayout();			
					}
					if (str.startsWith("C$Q")) {
						//VSE classes for options
						jspanel.setOptionPanelEnabled(true);
					} else {
						jspanel.setOptionPanelEnabled(false);
					}
				}
			} catch (java.lang.Exception e) {	
			}
		}
	}
	
	public void focusGained (FocusEvent e){
	}
	
	public void focusLost (FocusEvent e) {			//a textfield loses the focus
		// A temporary loss, such as switching windows, returns at once; the list is rebuilt only
		// when focus really leaves the path field.
		if (e.isTemporary()) {
			return;
		}
		if (e.getSource() == tfFilepath) {
			controlTextFieldInput();
		}
	}
	
	/**
	 * Rebuilds the skeleton list from the path's uppercased extension. Each block tests its own
	 * extension or the empty one. A path without an extension therefore gets No Skeleton plus
	 * every prefix group in turn, while A, C, P, F or R gets only its own group; C, for example,
	 * gets eight prefixes. JOB disables the skeleton and option groups and leaves the list empty.
	 * Any other extension leaves the list empty and the groups as they were. A false from
	 * sklComboBoxFill ends the refresh, so later groups are not searched.
	 */
	protected void controlTextFieldInput() {
	
		String str = tfFilepath.getText();
		if (str == null) return;
		
		String extension = Utilities.getFileExtension(str.toUpperCase());
		// Cleared first so that repeated calls don't pile up entries.
		cbSkeleton.removeAllItems();


		if (extension.equals("")) {
			makeStatesTrue();
			cbSkeleton.addItem("No Skeleton");
		}
		if (extension.equals("JOB")) {
			makeStatesFalse();
		}

		if (extension.equals("A") || extension.equals("")) {
			makeStatesTrue();
			if (!sklComboBoxFill("C$$AS", sklpath)) return;
			if (!sklComboBoxFill("C$QAS", sklpath)) return;
		}
		if (extension.equals("C") || extension.equals("")) {
			makeStatesTrue();
			if (!sklComboBoxFill("C$$CN", sklpath)) return;
			if (!sklComboBoxFill("C$QCN", sklpath)) return;
			if (!sklComboBoxFill("C$$CV", sklpath)) return;
			if (!sklComboBoxFill("C$QCV", sklpath)) return;
			if (!sklComboBoxFill("C$$CO", sklpath)) return;
			if (!sklComboBoxFill("C$QCO", sklpath)) return;
			if (!sklComboBoxFill("C$QC2", sklpath)) return;
			if (!sklComboBoxFill("C$$C2", sklpath)) return;
		}
		if (extension.equals("P") || extension.equals("")) {
			makeStatesTrue();
			if (!sklComboBoxFill("C$$PV", sklpath)) return;
			if (!sklComboBoxFill("C$QPV", sklpath)) return;
		}
		if (extension.equals("F") || extension.equals("")) {
			makeStatesTrue();
			if (!sklComboBoxFill("C$$FD", sklpath)) return;
			if (!sklComboBoxFill("C$QFD", sklpath)) return;
		}
		if (extension.equals("R") || extension.equals("")) {
			makeStatesTrue();
			if (!sklComboBoxFill("C$$RP", sklpath)) return;
			if (!sklComboBoxFill("C$QRP", sklpath)) return;
		}
	}
	
	/**
	 * Does not show the RMODE group; that is left to the skeleton selection.
	 */
	protected void makeStatesTrue() {
		labSkeleton.setEnabled(true);
		cbSkeleton.setEnabled(true);
		optPanel.setVisible(true);
		catPanel.setVisible(true);
	}
	
	/**
	 * Also hides the RMODE group, since a JOB file takes no skeleton.
	 */
	protected void makeStatesFalse() {
		labSkeleton.setEnabled(false);
		cbSkeleton.setEnabled(false);
		optPanel.setVisible(false);
		catPanel.setVisible(false);
      rmodePanel.setVisible(false);
	}
	
	/**
	 * Adds every file in path whose five characters after the first underscore equal search; when
	 * there is no underscore past position 0, the first five characters are used instead. Names
	 * are uppercased before comparing, so search must be uppercase. With search C$$AS, both
	 * C$$ASSEM and LIB_C$$AS1 match. Returns false when the directory is still missing or empty
	 * after the skeleton download has been offered.
	 */
	protected boolean sklComboBoxFill(String search, String path) {
	
		File f1 = new File(path);
		// File.list returns null when path is not a directory or cannot be read; the directory is
		// listed afresh on every call.
		String l1[] = f1.list();

		if (l1 == null) {
			JOptionPane.showMessageDialog(
							VSENavigator.getNavFrame(),
							"Couldn't find skeleton files!\n\n"+
							"You have to download the skeletons before\n"+
							"using this function!",
							"VSE Navigator",
							JOptionPane.ERROR_MESSAGE);
			// Lets the user fetch the skeletons for this host, then lists the directory again.
			SubmitJobPanel.showDownloadSkeletons(host);
			l1 = f1.list();
			if (l1 == null) return false;
		}


		if (l1.length == 0) {
			JOptionPane.showMessageDialog(
							VSENavigator.getNavFrame(),
							"Couldn't find skeleton files!\n\n"+
							"You have to download the skeletons before\n"+
							"using this function!",
							"VSE Navigator",
							JOptionPane.ERROR_MESSAGE);
			SubmitJobPanel.showDownloadSkeletons(host);
			l1 = f1.list();
			if (l1.length == 0) return false;
		}
		
		for (int i=0; i<l1.length; ++i) {
			try {
				// Entries are added in uppercase, and getSkeletonString joins this uppercased name
				// to the path.
				l1[i] = l1[i].toUpperCase();
				//Listenfeld füllen
				if (l1[i].indexOf("_") > 0) {
					int index = l1[i].indexOf("_");
					// Names too short for the five-character window throw
					// IndexOutOfBoundsException and are skipped.
					if (l1[i].substring(index+1, index+1+5).equals(search)) {
						cbSkeleton.addItem(l1[i]);
					}
				} else {
					if (l1[i].substring(0, 5).equals(search)) {				//e.g. C$$AS
						cbSkeleton.addItem(l1[i]);
					}
				}
			} catch (java.lang.IndexOutOfBoundsException e) {
			}
		}
		return true;
	}
	
	public String getFileString() {
		return tfFilepath.getText();
	}
	
	//liefert den Pfad zum Skeletonverzeichnis + Skeletonname
	public String getSkeletonString() {
		// Joins the host's skeleton directory with the selected list entry.
		return sklpath+File.separator+(String)cbSkeleton.getSelectedItem();
	}
	
	/**
	 * Maps the choice to its initial letter; * (running) falls through to the empty string.
	 */
	public String getDisposition() {
		if (cbDisp.getSelectedItem().equals("Delete")) {
			return "D";
		} else if (cbDisp.getSelectedItem().equals("Keep")) {
			return "K";
		} else if (cbDisp.getSelectedItem().equals("Leave")) {
			return "L";
		} else if (cbDisp.getSelectedItem().equals("Hold")) {
			return "H";
		} else {
			return "";
		}
	}

	public String getVSEClass() {
		return tfClass.getText().toUpperCase();
	}

	public String getPriority() {
		return (String)cbPri.getSelectedItem();
	}
	
	public String getCatalog() {
		if (cbCat.isSelected()) return "1";
		return "2";
	}
		
	public String getCatLibSublib() {
		// Only when cataloging is ticked: the library is cut to 7 characters and the sublibrary to
		// 8, both are uppercased and joined by a dot. For example, mylibrary and sub give
		// MYLIBRA.SUB.
		if (cbCat.isSelected()) {
			String lib = tfCatLib.getText().toUpperCase();
			if (lib.length() > 7) {
				lib = lib.substring(0, 7);
			}
			String sublib = tfCatSubLib.getText().toUpperCase();
			if (sublib.length() > 8) {
				sublib = sublib.substring(0, 8);
			}
			return lib+"."+sublib;
		} else {
			return "";
		}
	}

	public String getMode() {
		if (rbMode24.isSelected()) return "24";
		if (rbMode31.isSelected()) return "31";
		if (rbModeAny.isSelected()) return "ANY";
		// Reached only when no button in the group is selected.
		return "";
	}

}

/*
 * Swing window and command-line entry point for producing installed-software reports from stored
 * connection profiles. When main gets arguments, it either runs ServiceBitmapGenerator directly on
 * listing files or prints an existing report. Without arguments it builds this frame, whose
 * initialize loads profiles from a properties file into a map that the table model receives.
 * Selecting a row fills the left-hand detail labels and a default output path. Add, Edit and
 * Delete go through a modal dialog and then rewrite the properties file from the table rows.
 * Generate is enabled only while two flags are both true, one kept by the output field's document
 * and one by the profile view methods, and it resolves the password before handing the job to
 * ServiceBitmapGuiLog.
 */
package com.ibm.vse.shopz;

import com.ibm.vse.databasecli.SortedProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

 /**
 * GUI front end to the ServiceBitmapGenerator class.
 */
public class ServiceBitmapGui extends JFrame {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-066 "+
	"(C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - "+
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Lazily built Swing components: each ivj field stays null until its getter first runs, and
	 * the getter returns the cached instance after that.
	 */
	private JPanel ivjJFrameContentPane = null;
	private JPanel ivjSUFguiPane = null;
	private JButton ivjcloseButton = null;
	private JButton ivjBbrowse = null;

	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	/**
	 * Value labels for the selected profile's details are created in getJPanel3, not by getters,
	 * so updateProfileView and updateProfileViewToDefault work only after that panel has been
	 * built.
	 */
	private JLabel ivjLprofileName = null;
	private JLabel ivjLsystemName = null;
	private JLabel ivjLuserName = null;
	private JButton ivjBaddProfile = null;
	private JButton ivjBdeleteProfile = null;
	private JButton ivjBeditProfile = null;
	private JLabel ivjJLabel4 = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JTable ivjScrollPaneTable = null;

	private JButton ivjBGet = null;
	private JPanel ivjJPanel1 = null;
	private JLabel ivjJLabel5 = null;
	/**
	 * The output path field gets an IsEmptyDocument in getJPanel3, so every edit updates the first
	 * Generate-enable flag.
	 */
	private JTextField ivjTFoutputFile = null;
	private JLabel ivjJLabel6 = null;
	private JLabel ivjLcustomerNr = null;
	private JLabel ivjLdescription = null;
	private JLabel ivjLexcludeCLC = null;
	private JLabel ivjLincludeCLC = null;
	
	/**
	 * Profiles keyed by upper-cased profile name, as filled by ioReadProfileFile; the table model
	 * receives this map, so it must be set before getScrollPaneTable first runs.
	 */
	private TreeMap profileData = null;

	// cached instance by main
	private static ServiceBitmapGui defaultInstance = null;	
	
	/**
	 * One shared listener serves the buttons, the output field, Browse and table key events;
	 * actionPerformed tells the sources apart by identity. Field initializers run before the
	 * constructor body, so it exists when initialize wires it up.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	// panel for seperated GridBagLayout

	private javax.swing.JPanel ivjJPanel2 = null;
	private javax.swing.JPanel ivjJPanel3 = null;

	// get button state variables
	private boolean bgetState1 = false;
	/**
	 * With bgetState1 above, one of the two flags that setBGetToEnabled combines to enable
	 * Generate: flag 1 tracks a non-empty output field, flag 2 a displayed profile.
	 */
	private boolean bgetState2 = false;
	
	/**
	 * The default output path is defaultStorePath, then the profile name, then this extension,
	 * e.g. <home>/PROD.report.
	 */
	private static final String defaultExtension = ".report";
	/**
	 * Home directory with a trailing separator, computed once when the class loads.
	 */
	private static final String defaultStorePath = new StringBuffer().
		append(System.getProperty("user.home")).append(File.separator).toString();
	
	/**
	 * Profile file name used under the home directory when the working directory has no file of
	 * that name.
	 */
	private static final String propFileName = "VSEISRTool.properties";
	
 /**
 * ServiceBitmapGui constructor comment.
 */
public ServiceBitmapGui() {
	// super() and the field initializers complete before initialize(), so ivjEventHandler is
	// already available to initConnections.
	super();
	initialize();
}

	public void addNewProfile() {
		// The modal dialog yields the new member; a null result leaves the table unchanged.
		ServiceBitmapProfileDataMember myEntry =
			new ServiceBitmapGuiAddEditDialog(this, true).addProfileData();
		if (myEntry != null) {
			((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).addRow(myEntry);
			getScrollPaneTable().revalidate();
			getScrollPaneTable().repaint();
			((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).scrollToRow(myEntry);
		}
		// The file is rewritten from the table rows even when the dialog produced nothing, and the
		// detail view then follows the current selection.
		ioSaveProfileFile(getProfileData());
		updateProfileView();
	}
/**
 * Key-release bridge from IvjEventHandler; any Throwable from the handler goes to handleException
 * instead of propagating to the event thread.
 */
private void connEtoC1(KeyEvent arg1) {
	try {
		this.scrollPaneTable_KeyReleased(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

public void deleteProfile(int rowNumber) {
	// A negative row means there is no selection; nothing is deleted.
	if (rowNumber < 0) return;
	// The member is fetched first because deleteRow takes the object, not the row index.
	ServiceBitmapProfileDataMember removeProfile = ((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).getValueAtRow(rowNumber);
	
	((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).deleteRow(removeProfile);
	getScrollPaneTable().revalidate();
	getScrollPaneTable().repaint();
	
	// The file is saved before the view refresh, so it already reflects the removal.
	ioSaveProfileFile(getProfileData());
	if (((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).getRowCount()==0) {
		updateProfileViewToDefault();
	}
	else {
		// Moves to the previous row when there is one: deleting row 3 of 5 shows row 2, while
		// deleting row 0 shows the new row 0, formerly row 1.
		if (rowNumber>0) rowNumber--;
		((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).scrollToRow(rowNumber);
		updateProfileView(rowNumber);
	}
	}
	
	public void editProfile(int rowNumber) {
		// No selection, no edit.
		if (rowNumber < 0) return;
		ServiceBitmapProfileDataMember oldProfileData = ((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).getValueAtRow(rowNumber);
		// Editing replaces the entry: the old member is removed and the dialog's result added,
		// then scrollToRow locates the new member by object rather than by the old index.
		ServiceBitmapProfileDataMember newProfileData = new ServiceBitmapGuiAddEditDialog(this, true).editProfileData(oldProfileData);
		if (newProfileData != null) {
			((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).deleteRow(oldProfileData);
			((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).addRow(newProfileData);
			getScrollPaneTable().revalidate();
			getScrollPaneTable().repaint();
			((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).scrollToRow(newProfileData);
		}
		// As in addNewProfile, the file is rewritten and the view refreshed even when the dialog
		// returned null.
		ioSaveProfileFile(getProfileData());
		updateProfileView();
	}
/**
 * Return the baddProfile property value.
 * @return javax.swing.JButton
 */
private JButton getBaddProfile() {
	if (ivjBaddProfile == null) {
		try {
			ivjBaddProfile = new JButton();
			ivjBaddProfile.setName("BaddProfile");
			ivjBaddProfile.setText("Add");
			// JPanel1 has a null layout, so these absolute bounds place the button; Add, Edit and
			// Delete sit at x 99, 179 and 259, each 76 pixels wide on the same row.
			ivjBaddProfile.setBounds(99, 177, 76, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBaddProfile;
}
/**
 * Return the bdeleteProfile property value.
 * @return javax.swing.JButton
 */
private JButton getBdeleteProfile() {
	if (ivjBdeleteProfile == null) {
		try {
			ivjBdeleteProfile = new JButton();
			ivjBdeleteProfile.setName("BdeleteProfile");
			ivjBdeleteProfile.setText("Delete");
			ivjBdeleteProfile.setBounds(259, 177, 76, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBdeleteProfile;
}
/**
 * Return the beditProfile property value.
 * @return javax.swing.JButton
 */
private JButton getBeditProfile() {
	if (ivjBeditProfile == null) {
		try {
			ivjBeditProfile = new JButton();
			ivjBeditProfile.setName("BeditProfile");
			ivjBeditProfile.setText("Edit");
			ivjBeditProfile.setBounds(179, 177, 76, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeditProfile;
}
/**
 * Return the BGet (Generate button) property value.
 * @return javax.swing.JButton
 */
private JButton getBgenerate() {
	if (ivjBGet == null) {
		try {
			ivjBGet = new JButton();
			ivjBGet.setName("BGet");
			ivjBGet.setText("Generate");
			// Default-capable so initialize can make it the root pane's default button; it starts
			// disabled until setBGetToEnabled sees both flags true.
			ivjBGet.setDefaultCapable(true);
			ivjBGet.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBGet;
}
/**
 * Return the closeButton property value.
 * @return javax.swing.JButton
 */
private JButton getcloseButton() {
	if (ivjcloseButton == null) {
		try {
			ivjcloseButton = new JButton();
			ivjcloseButton.setName("closeButton");
			ivjcloseButton.setText("Close");
			// The action command is set, but IvjEventHandler recognises this button by its source
			// object, not by the command.
			ivjcloseButton.setActionCommand("close");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcloseButton;
}
/**
 * Return the default instance set by main, or null.
 * @return ServiceBitmapGui
 */
public static ServiceBitmapGui getDefaultInstance() {
	return defaultInstance;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
public JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			// The nested getter call returns the panel just assigned to the field, so it does not
			// recurse; the same pattern recurs in the other getters.
			getJFrameContentPane().add(getSUFguiPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Profile:");
			// These labels carry absolute bounds meant for a null layout; the detail area shown in
			// the frame uses the GridBag labels built in getJPanel3.
			ivjJLabel1.setBounds(4, 4, 130, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("IP or hostname:");
			ivjJLabel2.setBounds(4, 34, 130, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel3() {
	if (ivjJLabel3 == null) {
		try {
			ivjJLabel3 = new JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("User ID:");
			ivjJLabel3.setBounds(4, 64, 130, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel3;
}
/**
 * Return the JLabel4 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel4() {
	if (ivjJLabel4 == null) {
		try {
			ivjJLabel4 = new JLabel();
			ivjJLabel4.setName("JLabel4");
			ivjJLabel4.setText("Profile names:");
			ivjJLabel4.setBounds(8, 8, 208, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel4;
}
/**
 * Return the JLabel5 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel5() {
	if (ivjJLabel5 == null) {
		try {
			ivjJLabel5 = new JLabel();
			ivjJLabel5.setName("JLabel5");
			ivjJLabel5.setText("Output file:");
			ivjJLabel5.setBounds(4, 147, 115, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel5;
}
/**
 * Return the JLabel6 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel6() {
	if (ivjJLabel6 == null) {
		try {
			ivjJLabel6 = new JLabel();
			ivjJLabel6.setName("JLabel6");
			ivjJLabel6.setText("Customer:");
			ivjJLabel6.setBounds(4, 96, 130, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel6;
}
/**
 * Return the JPanel1 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			ivjJPanel1 = new JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setAlignmentX(0.5F);
			// With a null layout each child is positioned only by its own setBounds call, which is
			// why the label, scroll pane and buttons all set bounds.
			ivjJPanel1.setLayout(null);
			ivjJPanel1.setAlignmentY(0.5F);
			ivjJPanel1.setBorder(new javax.swing.border.EtchedBorder());
			// Components are added with their names as constraint objects; with no layout manager
			// that constraint is not used for placement.
			getJPanel1().add(getJLabel4(), getJLabel4().getName());
			getJPanel1().add(getJScrollPane1(), getJScrollPane1().getName());
			getJPanel1().add(getBaddProfile(), getBaddProfile().getName());
			getJPanel1().add(getBeditProfile(), getBeditProfile().getName());
			getJPanel1().add(getBdeleteProfile(), getBdeleteProfile().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
/**
 * Return the JPanel2 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel2() {
	if (ivjJPanel2 == null) {
		try {
			ivjJPanel2 = new JPanel();
			ivjJPanel2.setName("JPanel2");
			// A single-row bar: Generate in column 1 anchored west, horizontal glue in column 2,
			// Close in column 3 anchored east.
			ivjJPanel2.setLayout(new GridBagLayout());

			// Generate button
			GridBagConstraints consBGenerate = new GridBagConstraints();
			consBGenerate.gridx = 1;
			consBGenerate.gridy = 1;
			consBGenerate.ipadx = 9;
			consBGenerate.insets = new Insets(15,5,10,5);
			consBGenerate.anchor = GridBagConstraints.WEST;
			getJPanel2().add(getBgenerate(),consBGenerate);
			
			// blank horizontal in the middle
			GridBagConstraints consHGlue = new GridBagConstraints();
			consHGlue.gridx = 2;
			consHGlue.gridy = 1;
			// ipadx adds 26 pixels to the glue cell's minimum width, keeping a gap between the two
			// buttons.
			consHGlue.ipadx = 26;
			getJPanel2().add(Box.createHorizontalGlue(),consHGlue);
			
			// closeButton
			GridBagConstraints consClose = new GridBagConstraints();
			consClose.gridx = 3;
			consClose.gridy = 1;
			consClose.ipadx = 18;
			consClose.insets = new Insets(15,5,10,5);
			consClose.anchor = GridBagConstraints.EAST;
			getJPanel2().add(getcloseButton(),consClose);
						
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc); 
	}
	}
	return ivjJPanel2;
}
/**
 * Return the JPanel3 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel3() {
	// Builds the left-hand detail grid: captions in column 1, value labels in column 2, profile
	// fields on rows 1 to 7, the output caption with Browse on row 8, and the output field on row
	// 9 across both columns.
	if (ivjJPanel3 == null) {
			ivjJPanel3 = new JPanel();
			ivjJPanel3.setName("JPanel3");
			ivjJPanel3.setLayout(new GridBagLayout());
			// One constraints object is reused for every add; GridBagLayout stores a copy on each
			// add, so later changes to gridx, gridy or insets do not move components already
			// placed.
			GridBagConstraints consJP3col1 = new GridBagConstraints();
			consJP3col1.anchor = GridBagConstraints.WEST;

			// Profile Name
			JLabel LprofileName = new JLabel("Profile:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy = 1;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LprofileName,consJP3col1);

			ivjLprofileName = new JLabel("");
			// Only the profile value label gets a preferred size, 150 by 14, which keeps column 2
			// at least 150 pixels wide at preferred size.
			ivjLprofileName.setPreferredSize(new Dimension(150,14));
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLprofileName,consJP3col1);				

			// System Name
			JLabel LsystemName = new JLabel("IP or hostname:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LsystemName,consJP3col1);

			ivjLsystemName = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLsystemName,consJP3col1);

			// User Name
			JLabel LuserName = new JLabel("User ID:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LuserName,consJP3col1);

			ivjLuserName = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLuserName,consJP3col1);
							
			// Customer No.
			JLabel LcustomerNr = new JLabel("Customer No.:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LcustomerNr,consJP3col1);

			ivjLcustomerNr = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLcustomerNr,consJP3col1);

			// Description
			JLabel Ldescription = new JLabel("Description:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(Ldescription,consJP3col1);

			ivjLdescription = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLdescription,consJP3col1);

			// Exclude CLC
			JLabel LexcludeCLC = new JLabel("Exclude CLCs:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LexcludeCLC,consJP3col1);

			ivjLexcludeCLC = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLexcludeCLC,consJP3col1);

			// Include CLC
			JLabel LincludeCLC = new JLabel("Additional CLCs:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.insets = new Insets(5,5,0,0);
			ivjJPanel3.add(LincludeCLC,consJP3col1);

			ivjLincludeCLC = new JLabel("");
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(5,5,0,5);
			ivjJPanel3.add(ivjLincludeCLC,consJP3col1);

			//  label output file:
			JLabel Loutput = new JLabel("Output file:");
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			// The larger top inset of 15 separates the output section from the profile details.
			consJP3col1.insets = new Insets(15,5,0,0);
			ivjJPanel3.add(Loutput,consJP3col1);

			// Button Browse
			ivjBbrowse = new JButton("Browse");
			ivjBbrowse.addActionListener(ivjEventHandler);
			consJP3col1.gridx = 2;
			consJP3col1.insets = new Insets(15,5,0,5);
			// The anchor switches to EAST so Browse sits at the right of column 2; the next add
			// sets it back to WEST.
			consJP3col1.anchor = GridBagConstraints.EAST;
			ivjJPanel3.add(ivjBbrowse,consJP3col1);

			// Output file text field
			ivjTFoutputFile = new JTextField(15);
			// The document is installed before any text is set, so every later setText also
			// reports emptiness to setBGetToEnabled with identifier 1.
			ivjTFoutputFile.setDocument(new IsEmptyDocument(this, this, ivjTFoutputFile));
			consJP3col1.gridx = 1;
			consJP3col1.gridy++;
			consJP3col1.anchor = GridBagConstraints.WEST;
			// fill, weightx and gridwidth are set only for this last add, so only the text field
			// stretches across both columns.
			consJP3col1.fill = GridBagConstraints.HORIZONTAL;
			consJP3col1.weightx = 1;
			consJP3col1.gridwidth = 2;
			consJP3col1.insets = new Insets(5, 5, 0, 5);
			ivjJPanel3.add(ivjTFoutputFile,consJP3col1);
	}
	return ivjJPanel3;
	}
	/**
 * Return the JScrollPane1 property value.
 * @return javax.swing.JScrollPane
 */
public JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// These bounds place the scroll pane under the Profile names label inside JPanel1's
			// null layout.
			ivjJScrollPane1.setBounds(8, 24, 327, 150);
			getJScrollPane1().setViewportView(getScrollPaneTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
/**
 * @return TreeMap<ServiceBitmapProfileDataMember>
 */
public TreeMap getProfileData() {
	return profileData;
}
/**
 * Return the ScrollPaneTable property value.
 * @return javax.swing.JTable
 */
public JTable getScrollPaneTable() {
	if (ivjScrollPaneTable == null) {
		try {
			ivjScrollPaneTable = new JTable();
			ivjScrollPaneTable.setName("ScrollPaneTable");
			// getJScrollPane1 and getScrollPaneTable call each other; each assigns its field
			// before the call, so the inner call gets the object already under construction
			// instead of recursing.
			getJScrollPane1().setColumnHeaderView(ivjScrollPaneTable.getTableHeader());
			// AUTO_RESIZE_OFF keeps column widths fixed, so wide content scrolls horizontally
			// inside the scroll pane.
			ivjScrollPaneTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			ivjScrollPaneTable.setPreferredSize(new java.awt.Dimension(306, 140));
			ivjScrollPaneTable.setBounds(0, 0, 324, 143);
			// The model is built from getProfileData(), so setProfileData must already have run;
			// initialize does this before building the content pane.
			ivjScrollPaneTable.setModel(new ServiceBitmapGuiTableModel(getProfileData(), this));
			ivjScrollPaneTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// Enter bound in the table's WHEN_FOCUSED map takes precedence over JTable's own Enter
			// binding, so Enter no longer moves the selection; actionPerformed has no branch for
			// the table, so the edit comes from the key-release handler.
			ivjScrollPaneTable.registerKeyboardAction(ivjEventHandler, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
			
			ivjScrollPaneTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel) e.getSource();
					// Adjusting events fired during a drag are skipped, so only the final
					// selection refreshes the view.
					if (e.getValueIsAdjusting()) return;
					if (lsm.isSelectionEmpty()) {
						updateProfileView(-1);
					}
					else {	
						// With single selection the minimum index is the selected row.
						int rowNo = lsm.getMinSelectionIndex();
						updateProfileView(rowNo);
					}
				}
			});
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjScrollPaneTable;
}
/**
 * Return the SUFguiPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getSUFguiPane() {
	if (ivjSUFguiPane == null) {
		try {
			ivjSUFguiPane = new JPanel();
			ivjSUFguiPane.setName("SUFguiPane");
			// Grid layout: details panel at (1,1), profile list at (2,1), and the button bar on
			// row 2 spanning both columns.
			ivjSUFguiPane.setLayout(new GridBagLayout());

			// JPanel1 (top, profiles)
			GridBagConstraints consJPanel1 = new GridBagConstraints();
			consJPanel1.gridx = 2;
			consJPanel1.gridy = 1;
			consJPanel1.fill = GridBagConstraints.BOTH;
			consJPanel1.weightx = 1.0;
			consJPanel1.weighty = 1.0;
			// Padding of 340 by 209 gives JPanel1 its extent in the grid, since a null-layout
			// panel is not sized from its children.
			consJPanel1.ipadx = 340;
			consJPanel1.ipady = 209;
			consJPanel1.insets = new Insets(10,3,1,12);
			getSUFguiPane().add(getJPanel1(),consJPanel1);

			// JPanel2 (Buttons below JPanel1)
			GridBagConstraints consJPanel2 = new GridBagConstraints();
			consJPanel2.gridx = 1;
			consJPanel2.gridy = 2;
			consJPanel2.gridwidth = 2;
			consJPanel2.fill = GridBagConstraints.BOTH;
			consJPanel2.weightx = 1.0;
			consJPanel2.weighty = 1.0;
			consJPanel2.ipadx =  -4;
			consJPanel2.insets = new Insets(2,1,1,0);
			getSUFguiPane().add(getJPanel2(),consJPanel2);

			// JPanel3 (left hand, current profile's data and output file)
			GridBagConstraints consJPanel3 = new GridBagConstraints();
			consJPanel3.gridx = 1;
			consJPanel3.gridy = 1;
			consJPanel3.anchor = GridBagConstraints.NORTHWEST;
			consJPanel3.insets = new Insets(10,8,1,2);
			getSUFguiPane().add(getJPanel3(),consJPanel3);
		
			// main calls pack() again after construction, once this pane is the frame's content
			// pane.
			pack();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSUFguiPane;
}

/**
 * Enter edits the selected profile; a letter or digit scrolls to the
 * first profile whose name starts with it.
 */
public void scrollPaneTable_KeyReleased(java.awt.event.KeyEvent keyEvent) {
	
	// enter pressed?
	if(keyEvent.getKeyCode()==KeyEvent.VK_ENTER) {
		// The selected row is read on key release; with no selection Enter is consumed and
		// ignored.
		int rowNumber = getScrollPaneTable().getSelectedRow();
		keyEvent.consume();
		if (rowNumber<0) return;
		editProfile(rowNumber);
	}
	
	// is A-Z or 0-9?
	else if( 
		(keyEvent.getKeyCode()>=KeyEvent.VK_A && keyEvent.getKeyCode()<=KeyEvent.VK_Z) ||
		(keyEvent.getKeyCode()>=KeyEvent.VK_0 && keyEvent.getKeyCode()<=KeyEvent.VK_9) ) {
		// getKeyText returns the key's display name, such as "A" for VK_A under an English locale;
		// matching is a case-insensitive prefix test on profile names.
		String c = KeyEvent.getKeyText(keyEvent.getKeyCode());
		int max = ((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).getRowCount();
		// Linear search in table order that stops at the first match: pressing P with rows alpha,
		// prod and Pilot scrolls to prod.
		for (int i=0; i<max; i++) {
			if ( ((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).getValueAtRow(i).getProfileName().toUpperCase().startsWith(c.toUpperCase()) ) {
				((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).scrollToRow(i);
				return;
			}
		}
		}
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Called once from initialize after the content pane exists; adding the same listener twice
	// would make each click run its action twice.
	getcloseButton().addActionListener(ivjEventHandler);
	getBaddProfile().addActionListener(ivjEventHandler);
	getBeditProfile().addActionListener(ivjEventHandler);
	getBgenerate().addActionListener(ivjEventHandler);
	getBdeleteProfile().addActionListener(ivjEventHandler);
	// Enter in the output field fires an action that IvjEventHandler treats like Generate.
	ivjTFoutputFile.addActionListener(ivjEventHandler);
	// Table key events reach scrollPaneTable_KeyReleased through IvjEventHandler.keyReleased and
	// connEtoC1.
	getScrollPaneTable().addKeyListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */

private void initialize() {

	try {			
		// Null means the file opened but could not be read; the return then leaves the method at
		// once, skipping the content pane, the connections, and the default button and view set
		// below.
		TreeMap myTable = ioReadProfileFile();
		if (myTable == null) {
			return;
		}
		else {
			// The profile map must be set before setContentPane builds the table, whose model is
			// created from it.
			setProfileData(myTable);		
			setName("SUFgui");
			// DISPOSE_ON_CLOSE fires windowClosed, which main's listener turns into process exit.
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			setResizable(false);
			setSize(600, 258);
			setTitle("ShopzSeries VSE Installed Software Report Generator");
			setContentPane(getJFrameContentPane());
			initConnections();
		}
	} catch (java.lang.Throwable ivjExc) {
		// The stack trace is printed here because handleException does nothing with it.
		ivjExc.printStackTrace();
		handleException(ivjExc);
	}

			// To have a default button:
			getJFrameContentPane().getRootPane().setDefaultButton(getBgenerate());
			// The window starts with no profile shown: labels cleared, output field empty and
			// disabled, Generate off.
			updateProfileViewToDefault();
}

protected String getPropFileName() {
	// A properties file in the working directory takes precedence; the home-directory path is used
	// only when none exists there.
	File myPropFile = new File("VSEISRTool.properties");
	if (!myPropFile.isFile()) {	
		String userDir=System.getProperty("user.home");
		// Make sure the home dir exists:
		File myDir = new File(userDir);
		if (!myDir.exists()) {
			// The home directory is created if missing so that a later save can write there; mkdir
			// creates only the last path element.
			myDir.mkdir();
		}
		myPropFile = new File(new StringBuffer().append(userDir).append(File.separator).append(propFileName).
				toString());
	}
	// Returned as an absolute path; the working-directory case resolves against user.dir.
	return myPropFile.getAbsolutePath();
}

protected TreeMap ioReadProfileFile() {

	String propFName = getPropFileName();

	TreeMap myProfileData = new TreeMap();

	Properties properties = new Properties();
	
	FileInputStream propFile = null;

	try {
		// A missing or access-denied file gives an empty map rather than null, so a first run
		// starts with no profiles.
		propFile = new FileInputStream(propFName);
	}
	catch (java.io.FileNotFoundException fnfE) {
		// file not found, do nothing, return empty profile data
		return myProfileData;
	}
	catch (java.security.AccessControlException accessE) {
		// read not allowed, ok, do nothing, return empty profile data
		return myProfileData;
	}

	try {
		// read the properties
		properties.load( propFile );
		propFile.close();
		
		// evaluate the properties
		
		int myProfileNr = 1;
		// The flag stays true; the loop ends through the return on an absent profile number or
		// through the catch.
		boolean firstMatchFound=true;
	
		while (firstMatchFound) {
			
			// Profiles are numbered from 1; reading stops at the first number whose name, host,
			// user, customerno and country keys are all absent, so entries after such a number are
			// never read.
			String propHeader = new StringBuffer().append("profile.").append(myProfileNr).append(".").toString();	
		
			String myProfileName = properties.getProperty( new StringBuffer().append(propHeader).append("name").toString() );
			String mySystemName = properties.getProperty( new StringBuffer().append(propHeader).append("host").toString() );
			String myUserName = properties.getProperty( new StringBuffer().append(propHeader).append("user").toString() );
			String myPassword = properties.getProperty( new StringBuffer().append(propHeader).append("encpassword").toString() );
			String myCustomerNr = properties.getProperty( new StringBuffer().append(propHeader).append("customerno").toString() );
			String myCountry = properties.getProperty( new StringBuffer().append(propHeader).append("country").toString() );
			String myDescription = properties.getProperty( new StringBuffer().append(propHeader).append("description").toString() );
			String myExcludeCLC = properties.getProperty( new StringBuffer().append(propHeader).append("excludeclc").toString() );
			String myIncludeCLC = properties.getProperty( new StringBuffer().append(propHeader).append("includeclc").toString() );

			// Optional fields: a missing description or password becomes an empty string, while
			// missing CLC lists stay null.
			if (myDescription==null) {
				myDescription = "";
			}
			if (myPassword==null) {
				myPassword = "";
			}
				
			// was no entry then stop evaluation and exit
			if (myProfileName==null && mySystemName==null && myUserName==null && myCustomerNr==null && myCountry==null) return myProfileData;
				
			// if some data missing issue a warning, don't add the profile but continue reading
			if (!(myProfileName!=null && mySystemName!=null && myUserName!=null && myCustomerNr!=null && myCountry!=null)) {
				// A partly present profile is skipped but numbering continues: with profile.1
				// complete, profile.2 lacking host and profile.3 complete, the map gets profiles 1
				// and 3.
				System.out.println("Warning: incomplete profile data found in properties file, skipping this profile.");
				myProfileNr++;
				continue;
			}				
				
			// all mandatory data complete, add entry to TreeTable
			int countryCode;
			try {
				// A non-numeric country such as "DE" skips the profile in the same way.
				countryCode = Integer.parseInt( myCountry );
			}
			catch (Exception e) {
				System.out.println("Warning: could not read the country number as digits from properties file, skipping this profile.");
				myProfileNr++;
				continue;
			}
			
			ServiceBitmapProfileDataMember newEntry = new ServiceBitmapProfileDataMember();
			newEntry.setProfileName(myProfileName);
			newEntry.setHost(mySystemName);
			newEntry.setUser(myUserName);
			newEntry.setPassword(myPassword);
			newEntry.setCustomerNo( myCustomerNr );
			newEntry.setCountry(countryCode);
			newEntry.setDescription(myDescription);
			newEntry.setExcludeCLC(myExcludeCLC);
			newEntry.setIncludeCLC(myIncludeCLC);
		
			// Keyed by upper-cased name, so names that differ only in case collapse into one
			// entry, and the higher-numbered profile wins.
			myProfileData.put(newEntry.getProfileName().toUpperCase(), newEntry);
			
			myProfileNr++;
			
			}

		}
	catch (Throwable e) {
		System.out.println("Error - could not read the properties file:");
		e.printStackTrace();
		try { propFile.close(); } catch (java.io.IOException closeE) { }
		// Any failure after opening, including a load error, returns null, which initialize treats
		// as fatal.
		return null;
	}
	return myProfileData;
}

/**
 * Returns 1 when the file cannot be opened, 2 when storing fails, and 0 on success or when a
 * security manager denies writing.
 */
protected int ioSaveProfileFile(TreeMap profileData) {
	
	String propFName = getPropFileName();
	
	Properties properties = new SortedProperties();
	
	FileOutputStream propFile = null;
	
	try {
		// Opening the stream truncates the existing file at once, before any property is written.
		propFile = new FileOutputStream(propFName);
	}
	catch (java.io.FileNotFoundException fnfE) {
		// file cannot be opened, return error code
		return 1;
	}	
	catch (java.security.AccessControlException accessE) {
		// write not allowed, ok, do nothing
		return 0;
	}

	// Rows are numbered afresh from 1 in table-model order, so deleted profiles leave no gaps and
	// the next read reaches every saved entry.
	int profileIndex = 1;
	for (int i=0; i < ((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).getRowCount() ; i++) {
		
		ServiceBitmapProfileDataMember newProfile = ((ServiceBitmapGuiTableModel) getScrollPaneTable().getModel()).getValueAtRow(i);
		
		String propHeader = new StringBuffer().append("profile.").append(profileIndex).append(".").toString();
	
		// allways save:  Profile name, system name, user name, customer nr, country, description
		properties.setProperty(new StringBuffer().append(propHeader).append("name").toString(), newProfile.getProfileName() );
		properties.setProperty(new StringBuffer().append(propHeader).append("host").toString(), newProfile.getHost() );
		properties.setProperty(new StringBuffer().append(propHeader).append("user").toString(), newProfile.getUser() );

		// encrypted password
		properties.setProperty(new StringBuffer().append(propHeader).append("encpassword").toString(), newProfile.getPassword() );
		properties.setProperty(new StringBuffer().append(propHeader).append("customerno").toString(), newProfile.getCustomerNo() );
		// The country is stored as decimal text, matching the Integer.parseInt used when reading.
		properties.setProperty(new StringBuffer().append(propHeader).append("country").toString(), new Integer(newProfile.getCountry()).toString() );
		properties.setProperty(new StringBuffer().append(propHeader).append("description").toString(), newProfile.getDescription() );
		// CLC lists are written only when set, so a null list is saved as an absent key and reads
		// back as null.
		if (newProfile.getExcludeCLC()!=null)
			properties.setProperty(new StringBuffer().append(propHeader).append("excludeclc").toString(), newProfile.getExcludeCLC() );
		if (newProfile.getIncludeCLC()!=null)
			properties.setProperty(new StringBuffer().append(propHeader).append("includeclc").toString(), newProfile.getIncludeCLC() );
		profileIndex++;
		}

	try {	
		// store escapes keys and values in the Properties format, so descriptions containing = or
		// : read back unchanged.
		properties.store(propFile, "ShopzSeries VSE Installed Software Report Generator profiles");
	}
	catch (Throwable e) {
		System.out.println("Error - could not save the properties file:");
		e.printStackTrace();
		return 2; 
	}
	finally {
		// The stream is closed on both the success and the failure path.
		try { propFile.close(); } catch (java.io.IOException closeE) { }
	}
	return 0;
}

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {	
		
		// Any argument selects batch mode, which exits without showing the window.
		if (args.length>0) {
			
			System.out.println("ShopzSeries VSE Installed Software Report Generator\n");
			
			// This first check allows 2 to 4 arguments, enough for -print; the generate branch
			// narrows it to 3 or 4, so two arguments without -print end with exit code 1.
			if (args.length<2 || args.length > 4) {
				System.out.println("Syntax: run MSHP-PROD-listing MSHP-PTF-lising output-file [exclude-CLC-list]");
				System.out.println("    or: run -print report-file\n");
				System.exit(1);
			}

			if (args[0].equalsIgnoreCase("-print")) {
				System.out.println("Input file:");
				System.out.println(new StringBuffer().append("  Report file: ").append(args[1]).toString());
				System.out.println();
				// -print needs only the report path in args[1]; further arguments are ignored.
				ServiceBitmapGenerator.printBitmap(new File(args[1]));
			}
			else {
				if (args.length<3 || args.length > 4) {
					System.out.println("Syntax: run MSHP-PROD-listing MSHP-PTF-lising output-file [exclude-CLC-list]");
					System.out.println("    or: run -print report-file");
					System.exit(1);
				}
				String excCLCList = null;
				if (args.length==4) {
					// The optional fourth argument is the excluded-CLC list passed to the
					// generator.
					excCLCList = args[3];
				}
	
				System.out.println("Input files:");
				System.out.println(new StringBuffer().append("  MSHP RETRACE PRODUCTS: ").append(args[0]).toString());
				System.out.println(new StringBuffer().append("  MSHP RETRACE PTFs:     ").append(args[1]).toString());
				if (excCLCList!=null) {
					System.out.println(new StringBuffer().append("Excluded CLCs:           ").append(excCLCList).toString());
				}
				System.out.println();
				// The output file is created or truncated before generation starts.
				DataOutputStream outputFile = new DataOutputStream(new FileOutputStream(args[2]));
				// The generator gets fixed literal settings, the optional excluded-CLC list and an
				// auto-flushing PrintWriter on standard output as its writer.
				ServiceBitmapGenerator tool = new ServiceBitmapGenerator("local", "n/a", "n/a", "VSE", "0", "9999999", 
						excCLCList, null, new PrintWriter(System.out, true));
				tool.generateServiceBitmap(outputFile, new File(args[0]), new File(args[1]));
				System.out.println(new StringBuffer().append("Installed Software report has been generated sucessfully into ").
						append(args[2]).toString());
			}
			// Exit code 0 follows both batch paths; exceptions reach the catch below, which prints
			// the trace without calling exit.
			System.exit(0);
		}
	
		
		
		ServiceBitmapGui aServiceBitmapGui;
		aServiceBitmapGui = new ServiceBitmapGui();
		// Cached for getDefaultInstance before the window is shown.
		defaultInstance = aServiceBitmapGui;
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		// pack() sizes the frame from its content's preferred size, replacing the setSize from
		// initialize.
		aServiceBitmapGui.pack();
		Dimension jFrameSize = aServiceBitmapGui.getSize();
		// Clamping changes only the Dimension copy used for centering; the frame itself is not
		// resized.
		if (jFrameSize.height > desktopSize.height) {
			jFrameSize.height = desktopSize.height;
		}
		if (jFrameSize.width > desktopSize.width) {
			jFrameSize.width = desktopSize.width;
		}
		// Centers the frame: on a 1024 by 768 screen a 600 by 300 frame goes to (212, 234).
		aServiceBitmapGui.setLocation((desktopSize.width - jFrameSize.width) / 2, (desktopSize.height - jFrameSize.height) / 2);
		aServiceBitmapGui.addWindowListener(new java.awt.event.WindowAdapter() {
		    // With DISPOSE_ON_CLOSE, both the window's close box and the Close button's dispose()
		    // fire windowClosed, which ends the process.
		    public void windowClosed(java.awt.event.WindowEvent e) {    
				System.exit(0);
				};
		});
			aServiceBitmapGui.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main()");
		exception.printStackTrace(System.out);
	}
}

/**
 * Records one flag per source and recomputes Generate from both: identifier 1 is the output field,
 * 2 the profile view; any other identifier changes no flag but still reapplies the current state.
 */
public void setBGetToEnabled(boolean myBoolean, int textFieldIdentifier) {
	if (textFieldIdentifier==1) {
		if (myBoolean!=this.bgetState1) {
			this.bgetState1 = myBoolean;
		}
	}
	else if (textFieldIdentifier==2) {
		if (myBoolean!=this.bgetState2) {
			this.bgetState2 = myBoolean;
		}
	}
	// Both must hold: a shown profile with an empty output field leaves Generate disabled.
	if (this.bgetState1==true && this.bgetState2==true) {
		getBgenerate().setEnabled(true);
	}
	else {
		getBgenerate().setEnabled(false);
	}
}
/**
 * @param profileData  TreeMap<ServiceBitmapProfileDataMember>
 */
public void setProfileData(TreeMap profileData) {
	// Keeps the caller's map object itself, so later changes by either side are shared.
	TreeMap dummy = profileData;
	this.profileData = dummy;
}
public void startGenerate(int rowNumber) {
	// No selection, no generation.
	if (rowNumber<0) return;
	ServiceBitmapProfileDataMember myProfileData = ((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).getValueAtRow(rowNumber);
	String clearTextPassword = null;
	// A non-empty stored password is passed to ServiceBitmapBase64.decryptPassword; an empty one
	// prompts the user, and a null reply from the dialog aborts.
	if (myProfileData.getPassword().length()>0) {
		clearTextPassword = ServiceBitmapBase64.decryptPassword( myProfileData.getPassword() );
	}
	else {
		clearTextPassword =	
			new ServiceBitmapGuiPwDialog(this, true).getPassword(myProfileData.getUser());
		if (clearTextPassword==null) return;
	}
	// The output path is taken as typed; the error log always goes to VSEISRTool.log in the home
	// directory.
	String myOutputFile = ivjTFoutputFile.getText();
	String myErrorFile = new StringBuffer().append(System.getProperty("user.home")).
		append(File.separator).append("VSEISRTool.log").toString();
		
	ServiceBitmapGuiLog profileEntryLog = new 
		ServiceBitmapGuiLog(this, myProfileData, clearTextPassword, myOutputFile, myErrorFile);
	profileEntryLog.setLocationRelativeTo(this);
	// run() is called directly, so it executes on the calling thread, which is the event dispatch
	// thread when started from a button or the output field.
	profileEntryLog.run();
}

public void updateProfileView() {
	// Follows the table's current selection; -1 for no selection leads to the default view.
	updateProfileView(getScrollPaneTable().getSelectedRow());
}

public void updateProfileView(int rowNumber) {
	if (rowNumber<0) {
		updateProfileViewToDefault();
		return;
	}
	ServiceBitmapProfileDataMember curProfileData = 
		((ServiceBitmapGuiTableModel)getScrollPaneTable().getModel()).getValueAtRow(rowNumber);

	// A null member from the model is treated like no selection.
	if (curProfileData==null) {
		updateProfileViewToDefault();
		return;
	}
	
	// Values longer than 25 characters are cut by shortenString; the customer number is shown
	// unchanged.
	ivjLprofileName.setText( shortenString(curProfileData.getProfileName(), 25) );
	ivjLsystemName.setText( shortenString( curProfileData.getHost(), 25) );
	ivjLuserName.setText( shortenString( curProfileData.getUser(), 25 ) );
	ivjLcustomerNr.setText( curProfileData.getCustomerNo() );
	ivjLdescription.setText( shortenString(curProfileData.getDescription(), 25) );
	ivjLexcludeCLC.setText( shortenString(curProfileData.getExcludeCLC(), 25) );
	ivjLincludeCLC.setText( shortenString(curProfileData.getIncludeCLC(), 25) );
	// Output file:
	// Text format:<default storePath>
	// 								<profileName>
	// 								extension (".report")
	String outputFileName = new StringBuffer().append(defaultStorePath).
		append(curProfileData.getProfileName()).append(defaultExtension).toString();
	// The output path is rebuilt on every view change, so a path typed for one profile is replaced
	// when another is chosen: profile PROD with home /home/u gives /home/u/PROD.report.
	ivjTFoutputFile.setEnabled(true);
	ivjTFoutputFile.setText(outputFileName);
	// setText above already set flag 1 through IsEmptyDocument; these calls set both flags
	// explicitly, enabling Generate.
	setBGetToEnabled(true, 1);
	setBGetToEnabled(true, 2);
}
/**
 * Shortens string s to at most max chars, ending in "..." when cut
 */
protected String shortenString(String s, int max) {
	// null becomes an empty string, so labels never receive null.
	if (s==null) return "";
	else if (s.length()>max) {
		// Keeps max-3 characters and appends three dots: a 30-character name with max 25 becomes
		// 22 characters plus "...", 25 in total.
		s = new StringBuffer().append(s.substring(0, max-3)).append("...").toString();
	}
	return s;
}
public void updateProfileViewToDefault() {
	ivjLprofileName.setText("Please choose a profile");
	ivjLuserName.setText("");
	ivjLsystemName.setText("");
	ivjLcustomerNr.setText("");
	ivjLdescription.setText("");
	ivjLexcludeCLC.setText("");
	ivjLincludeCLC.setText("");
	// Clearing the text through IsEmptyDocument turns flag 1 off when the field had text; flag 2
	// is cleared explicitly, so Generate ends up disabled either way.
	ivjTFoutputFile.setText( "" );
	ivjTFoutputFile.setEnabled( false );
	setBGetToEnabled(false, 2);
}

	private void browseForOutputfile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Save report");
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// The current field text seeds the chooser; a relative or empty entry resolves against the
		// working directory.
		File actFile = new File(ivjTFoutputFile.getText());
		chooser.setSelectedFile(new File(actFile.getAbsolutePath()));
		int rc = chooser.showSaveDialog(this);
		// Cancel leaves the field unchanged; approving replaces its text, and IsEmptyDocument
		// updates flag 1.
		if(rc == javax.swing.JFileChooser.APPROVE_OPTION) {
			String fn = chooser.getSelectedFile().getPath();
			ivjTFoutputFile.setText(fn);
		}
	}
	
	/**
	 * Lazily filled caches: countryCodes2 maps names to codes, countryCodes1 maps codes back to
	 * names.
	 */
	private static TreeMap countryCodes1=null;
	private static TreeMap countryCodes2=null;
	
	/*
	 * Returns the map from country codes to names (1) or from names to codes (2)
	 */
	protected static TreeMap getCountryCodes(int treeMapNr) {
		// Only countryCodes1 is tested, but both maps are built together, so one null check covers
		// both.
		if(countryCodes1==null) {
			countryCodes2=new TreeMap();
			initializeCountryCodes(countryCodes2);
			// A TreeMap keySet iterates names in sorted order, so when two names share a code the
			// alphabetically later one wins: for 672, "China (Peoples Republic of)" follows "China
			// (Hong Kong, S.A.R.)" and becomes the name for that code.
			Iterator keys= countryCodes2.keySet().iterator();
			// invert the name-to-code map; for duplicate codes the last name wins
			countryCodes1=new TreeMap();
			while (keys.hasNext()) {
				Object key=keys.next();
				Object value=countryCodes2.get(key);
				countryCodes1.put(value, key);
			}
		}
		// 1 returns the code-to-name map, 2 the name-to-code map, and any other number null.
		if (treeMapNr==1) return countryCodes1;
		if (treeMapNr==2) return countryCodes2;
		return null;
	}
	
	/*
	 * Fills the map with country names as keys and codes as values
	 */
	protected static void initializeCountryCodes(TreeMap map) {
		// Keys are display names and values are Integer codes; the TreeMap sorts by name, so the
		// order of these puts does not matter.
		map.put("Afghanistan", new Integer(614));
		map.put("Albania", new Integer(603));
		map.put("Algeria", new Integer(229));
		map.put("Angola", new Integer(610));
		map.put("Antigua & Barbuda", new Integer(612));
		map.put("Argentina", new Integer(613));
		map.put("Armenia", new Integer(607));
		map.put("Aruba", new Integer(659));
		map.put("Austria", new Integer(618));
		map.put("Australia", new Integer(616));
		map.put("Azerbaijan", new Integer(358));
		map.put("Bahamas", new Integer(619));
		map.put("Bahrain", new Integer(620));
		map.put("Bangladesh", new Integer(615));
		map.put("Barbados", new Integer(621));
		map.put("Belgium", new Integer(624));
		map.put("Benin", new Integer(840));
		map.put("Bermuda", new Integer(627));
		map.put("Bolivia", new Integer(629));
		map.put("Bosnia-Hertzegovina", new Integer(699));
		map.put("Botswana (Republic of)", new Integer(636));
		map.put("Brasil", new Integer(631));
		map.put("Brunei", new Integer(643));
		map.put("Bulgaria", new Integer(644));
		map.put("Burkina Faso", new Integer(841));
		map.put("Burundi", new Integer(645));
		map.put("Cambodia", new Integer(720));
		map.put("Cameroon", new Integer(376));
		map.put("Canada", new Integer(649));
		map.put("Cape Verde", new Integer(669));
		map.put("Cayman", new Integer(748));
		map.put("Central African Republic", new Integer(810));
		map.put("Chad", new Integer(379));
		map.put("Chile", new Integer(655));
		map.put("China (Peoples Republic of)", new Integer(672));
		map.put("Colombia", new Integer(661));
		map.put("Costa Rica", new Integer(663));
		map.put("Croatia", new Integer(704));
		map.put("Cyprus", new Integer(666));
		map.put("Czech Republic", new Integer(668));
		map.put("Denmark", new Integer(686));
		map.put("Djibouti", new Integer(670));
		map.put("Dominica", new Integer(681));
		map.put("Ecuador", new Integer(683));
		map.put("Egypt", new Integer(865));
		map.put("Equatorial Guinea", new Integer(383));
		map.put("Eritrea", new Integer(745));
		map.put("Estonia", new Integer(602));
		map.put("Etheopia", new Integer(698));
		map.put("Finland", new Integer(702));
		map.put("France", new Integer(706));
		map.put("Gabon", new Integer(656));
		map.put("Gambia", new Integer(753));
		map.put("Georgia", new Integer(651));
		map.put("Germany", new Integer(724));
		map.put("Ghana", new Integer(725));
		map.put("Greece", new Integer(726));
		map.put("Guinea", new Integer(375));
		map.put("Guine Bissao", new Integer(879));
		map.put("Guyana", new Integer(640));
		// Shares code 672 with the Peoples Republic entry, so the inverted map keeps only one name
		// for that code.
		map.put("China (Hong Kong, S.A.R.)", new Integer(672));
		map.put("Hungary", new Integer(740));
		map.put("Iceland", new Integer(742));
		map.put("India", new Integer(744));
		map.put("Indonesia", new Integer(749));
		map.put("Iran, Islamic Rep. of", new Integer(750));
		map.put("Iraq", new Integer(752));		
		map.put("Ireland", new Integer(754));
		map.put("Israel", new Integer(755));
		map.put("Italy", new Integer(758));
		map.put("Jamaica", new Integer(759));
		map.put("Japan", new Integer(760));
		map.put("Jordan", new Integer(762));
		map.put("Kazakhstan", new Integer(694));
		map.put("Kenya", new Integer(764));
		map.put("Korea", new Integer(766));
		map.put("Kuwait", new Integer(767));
		map.put("Kyrgyzstan", new Integer(695));
		map.put("Laos", new Integer(714));
		map.put("Latvia", new Integer(608));
		map.put("Lebanon", new Integer(768));
		map.put("Lesotho", new Integer(711));
		map.put("Liberia", new Integer(770));
		map.put("Lithuania", new Integer(638));
		map.put("Luxembourg", new Integer(381));
		map.put("China (Macau S.A.R.)", new Integer(736));
		map.put("Malawi", new Integer(769));
		map.put("Malaysia", new Integer(778));
		map.put("Mali", new Integer(382));
		map.put("Malta", new Integer(780));
		map.put("Mauritania", new Integer(717));
		map.put("Mexico", new Integer(781));
		map.put("Moldova", new Integer(787));
		map.put("Morocco", new Integer(642));
		map.put("Mozambique", new Integer(782));
		map.put("Namibia", new Integer(860));
		map.put("Nepal", new Integer(790));
		map.put("Netherlands", new Integer(788));
		map.put("Netherlands Antilles", new Integer(791));
		map.put("New Zealand", new Integer(796));
		map.put("Niger", new Integer(880));
		map.put("Nigeria", new Integer(804));
		map.put("Norway", new Integer(806));
		map.put("Oman", new Integer(805));		
		map.put("Pakistan", new Integer(808));
		map.put("Paraguay", new Integer(813));
		map.put("Peru", new Integer(815));
		map.put("Philippines", new Integer(818));
		map.put("Poland", new Integer(820));
		map.put("Portugal", new Integer(822));
		map.put("Qatar", new Integer(823));
		map.put("Romania", new Integer(826));
		map.put("Russia", new Integer(821));
		map.put("Saint Lucia", new Integer(839));
		map.put("Sao Tome", new Integer(827));
		map.put("Saudi Arabia", new Integer(832));
		map.put("Senegal", new Integer(635));
		map.put("Sierra Leone", new Integer(833));
		map.put("Singapore", new Integer(834));
		map.put("Slovakia", new Integer(693));
		map.put("Slovenia", new Integer(708));
		map.put("South Africa", new Integer(864));
		map.put("Spain", new Integer(838));
		map.put("Sri Lanka", new Integer(652));
		map.put("Sudan", new Integer(842));		
		map.put("Suriname", new Integer(843));
		map.put("Swaziland", new Integer(853));
		map.put("Sweden", new Integer(846));
		map.put("Switzerland", new Integer(848));
		map.put("Syrian Arab Rep.", new Integer(850));
		map.put("Taiwan", new Integer(858));
		map.put("Tanzania", new Integer(851));
		map.put("Thailand", new Integer(856));
		map.put("Trinidad and Tobago", new Integer(859));
		map.put("Tunisia", new Integer(729));
		map.put("Turkey", new Integer(862));
		map.put("Turkmenistan", new Integer(359));
		map.put("Uganda", new Integer(857));		
		map.put("Ukraine", new Integer(889));
		map.put("United Arab Emirates", new Integer(677));
		map.put("United Kingdom", new Integer(866));
		map.put("United States", new Integer(897));
		map.put("Uruguay", new Integer(869));
		map.put("Uzbekistan", new Integer(741));
		map.put("Venezuela", new Integer(871));
		map.put("Vietnam", new Integer(852));
		map.put("Yemen", new Integer(849));
		map.put("Yugoslavia (Federal Republic of)", new Integer(876));
		map.put("Zaire", new Integer(662));
		map.put("Zambia", new Integer(883));
		map.put("Zimbabwe", new Integer(825));
	}

class IvjEventHandler implements java.awt.event.ActionListener, KeyListener {
	/**
	 * Each check compares the event source by identity with the cached component; the getters
	 * return the same instance once built, so at most one branch matches a given source.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == ServiceBitmapGui.this.getcloseButton())
			ServiceBitmapGui.this.dispose();
		if (e.getSource() == ServiceBitmapGui.this.ivjBbrowse)
			ServiceBitmapGui.this.browseForOutputfile();
		if (e.getSource() == ServiceBitmapGui.this.getBaddProfile())
			ServiceBitmapGui.this.addNewProfile();
		if (e.getSource() == ServiceBitmapGui.this.getBeditProfile())
			ServiceBitmapGui.this.editProfile(ServiceBitmapGui.this.getScrollPaneTable().getSelectedRow());
		if (e.getSource() == ServiceBitmapGui.this.getBgenerate())
			ServiceBitmapGui.this.startGenerate(ServiceBitmapGui.this.getScrollPaneTable().getSelectedRow());
		if (e.getSource() == ServiceBitmapGui.this.getBdeleteProfile())
			ServiceBitmapGui.this.deleteProfile(ServiceBitmapGui.this.getScrollPaneTable().getSelectedRow());
		// Enter in the output field starts generation for the selected row, as the Generate button
		// does.
		if (e.getSource() == ServiceBitmapGui.this.ivjTFoutputFile)
			ServiceBitmapGui.this.startGenerate(ServiceBitmapGui.this.getScrollPaneTable().getSelectedRow());
	};
	public void keyPressed(KeyEvent e) {
	}
	public void keyReleased(KeyEvent e) {
		// Only key releases from the table are forwarded; keyPressed and keyTyped do nothing.
		if (e.getSource() == ServiceBitmapGui.this.getScrollPaneTable())
			ServiceBitmapGui.this.connEtoC1(e);
	}
	public void keyTyped(KeyEvent e) {
	}
}

	/**
	 * Document for the output field that reports, before each change, whether the field will be
	 * empty afterwards, by calling setBGetToEnabled with identifier 1.
	 */
	class IsEmptyDocument extends PlainDocument {
	JTextField tfield;
	ServiceBitmapGui parent;

		public IsEmptyDocument(ServiceBitmapGui parent, ServiceBitmapGui myPc, JTextField myTField) {
			super();
			tfield = null;
			this.parent = null; // paranoia
			this.parent = myPc;
			// tfield must be the field that uses this document, since insertString and remove read
			// its current text.
			this.tfield = myTField;
		}
		public void insertString(int ofs, String str, AttributeSet a)
			throws BadLocationException {
			// The length is predicted from the current text plus the insertion, because the
			// content changes only in the super call below: inserting "x" into an empty field
			// gives 0+1 and sets flag 1.
			if (tfield.getText().length() + str.length() == 0)
				parent.setBGetToEnabled(false, 1);
			else
				parent.setBGetToEnabled(true, 1);
			super.insertString(ofs, str, a);
		}
		public void remove(int ofs, int len) throws BadLocationException {
			// The length is predicted after removal: removing 5 characters from a 5-character path
			// gives 0 and clears flag 1.
			if (tfield.getText().length() - len == 0)
				parent.setBGetToEnabled(false, 1);
			else
				parent.setBGetToEnabled(true, 1);
			super.remove(ofs, len);
		}
	} // end of inner class IsEmptyDocument
}

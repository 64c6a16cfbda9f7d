/*
 * Builds a Swing panel where the user picks two files and an external compare program, then
 * launches that program on both files. Each file can be a local path or a location on a connected
 * host. The constructor fills both location combo boxes from the connected hosts and preselects
 * the first one from the object passed in; actionPerformed then dispatches every button and combo
 * event by its source. On Compare, getFirstObject stores both locations and names into path1/name1
 * and path2/name2, which getSecondObject then reads. Local entries go straight into
 * fullpath1/fullpath2; host entries are parsed and passed to makeSearch, which builds a node
 * object and starts a DownloadStarter. callCompareTool runs the tool with fullpath1 and fullpath2
 * as its last two arguments.
 */
package com.ibm.vse.navigator.plugin.compare;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.FileParser;
import com.ibm.vse.navigator.common.FileParserException;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel is its own action and key listener, so each handler below tells its widgets apart only
 * by comparing the event source.
 */
public class CompareFilesPanel extends JPanel implements ActionListener, KeyListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * The Find buttons are enabled only while "Local File" is selected in the matching combo;
	 * changeButton is enabled only while the tool text differs from compTool.
	 */
	private JButton butFileDlg1, butFileDlg2, changeButton;
	private JDialog parent;
	private PowerGridLayout pgl, pgl1, pgl2, pgl3, pgl4;
	/**
	 * Its runtime type decides which location the constructor preselects and what text starts in
	 * tfFile1.
	 */
	private Object selectedObj1; // The file which was selected in the treeview
	// or table panel
	private LocalFile locF;
	private JComboBox cbType1, cbType2; // Select the location of the files
	private JTextField tfFile1, tfFile2, tfTool;
	private JLabel lblType1, lblType2, lblTool, lblTemp, statusText;
	private JButton okButton, canButton, helpButton;
	private JPanel panFile1, panFile2;
	private JPanel buttonPanel;

	// external management
	protected VSELibrarianSubLib destinationLib = null;
	private DataConnection dataConn;
	private VSETableModel searchData;

	/**
	 * Set by getFirstObject from the combos and text fields; getSecondObject reads path2 and name2
	 * without setting them.
	 */
	private String name1 = null, name2 = null; // file name to search
	private String path1 = null, path2 = null; // path to search in

	/**
	 * fullpath1 and fullpath2 are set for local files by getFirstObject/getSecondObject or through
	 * the public setters, and callCompareTool requires both to be non-null; compTool keeps the
	 * configured tool that keyReleased compares against.
	 */
	public String fullpath1, fullpath2, compTool; // compTool: which tool shall
													// be used to compare the
													// files ?

	protected boolean initialized = false;

	public CompareFilesPanel(JDialog parent, Object selectedObj1) {
		// selectedPath is filled while building the first combo and reused when building the
		// second, so the second file can be picked from the same pre-set location.
		String selectedPath = new String("");
		String tmpPath = new String("");
		String tmpName = new String("");
		String lang = "";

		this.parent = parent;
		this.selectedObj1 = selectedObj1; // The file which was selected in the
											// treeview or table panel

		/*
		 * Layout of the whole panel
		 */
		this.pgl = new PowerGridLayout(62, 35);

		/*
		 * First, the upper frame
		 */
		panFile1 = new JPanel();
		panFile1.setBorder(new TitledBorder("File1"));
		pgl1 = new PowerGridLayout(80, 10);
		panFile1.setLayout(pgl1);
		add(panFile1);

		// Obj type
		lblType1 = new JLabel("Location");
		pgl1.setLayoutInfo(lblType1, 3, 2, 14, 3);
		panFile1.add(lblType1);
		cbType1 = new JComboBox();
		cbType1.setEditable(true);
		cbType1.setSelectedItem(lang);
		cbType1.addActionListener(this);
		pgl1.setLayoutInfo(cbType1, 18, 2, 45, 0);

		// For each connected host six entries are added: the librarian path, four POWER queues,
		// and the ICCF path; for a POWER path "P" the queue entries are "P/LST", "P/PUN", "P/RDR"
		// and "P/XMT". With no connected host, only "Local File" is listed.
		VSEHost[] hosts = VSENavigator.getData().getHosts(true);
		cbType1.addItem("Local File");
		for (int i = 0; i < hosts.length; i++) {
			if (hosts[i].isConnected()) {
				cbType1.addItem(hosts[i].getLibrarian().getPathName());
				cbType1.addItem(hosts[i].getPOWER().getPathName() + "/LST");
				cbType1.addItem(hosts[i].getPOWER().getPathName() + "/PUN");
				cbType1.addItem(hosts[i].getPOWER().getPathName() + "/RDR");
				cbType1.addItem(hosts[i].getPOWER().getPathName() + "/XMT");
				cbType1.addItem(hosts[i].getICCF().getPathName());

				// if "LocalFile" is pre-set, show it in text
				if (this.selectedObj1 instanceof LocalFile) {
					cbType1.setSelectedItem("Local File");

					// else, if "LibrarianMember" is pre-set, show it in text
				} else if (this.selectedObj1 instanceof VSELibrarianMember) {
					// A librarian member gives host path + "/" + member path; the bare POWER path
					// without a queue suffix is also listed.
					VSELibrarianMember libMember = (VSELibrarianMember) this.selectedObj1;
					selectedPath = hosts[i].getPathName() + "/"
							+ libMember.getAbsolutePath();
					cbType1.addItem(selectedPath);
					cbType1.setSelectedItem(selectedPath);

					cbType1.addItem(hosts[i].getPOWER().getPathName());

					// else, if "POWERQueueEntry" is pre-set, show it in text
				} else if (this.selectedObj1 instanceof VSEPOWERQueueEntry) {
					VSEPOWERQueueEntry queueEntry = (VSEPOWERQueueEntry) this.selectedObj1;

					// The queue id picks the suffix; any id other than RDR, LST, PUN or XMT falls
					// back to "CRE", so a list-queue entry on POWER path "P" yields "P/LST".
					tmpPath = hosts[i].getPOWER().getPathName() + "/";
					if (queueEntry.getQueueID() == VSEPOWER.QUEUE_RDR) {
						selectedPath = tmpPath + "RDR";
					} else if (queueEntry.getQueueID() == VSEPOWER.QUEUE_LST) {
						selectedPath = tmpPath + "LST";
					} else if (queueEntry.getQueueID() == VSEPOWER.QUEUE_PUN) {
						selectedPath = tmpPath + "PUN";
					} else if (queueEntry.getQueueID() == VSEPOWER.QUEUE_XMT) {
						selectedPath = tmpPath + "XMT";
					} else {
						selectedPath = tmpPath + "CRE";
					}

					cbType1.addItem(selectedPath);
					cbType1.setSelectedItem(selectedPath);

					// else, if "ICCFMember" is pre-set, show it in text
				} else if (this.selectedObj1 instanceof VSEICCFMember) {
					VSEICCFMember iccfMember = (VSEICCFMember) this.selectedObj1;
					// An ICCF member gives ICCF path + "/" + its library.
					selectedPath = hosts[i].getICCF().getPathName() + "/"
							+ iccfMember.getLibrary();
					cbType1.addItem(selectedPath);
					cbType1.setSelectedItem(selectedPath);

				}

			} // end if isConnected
		} // end for

		panFile1.add(cbType1);
		// Both Find buttons start disabled; only a later combo event, after initialized is set,
		// can enable them, even if "Local File" is already preselected.
		butFileDlg1 = new JButton("Find..."); // shows a dialog to browse for
												// the file
		butFileDlg1.addActionListener(this);
		pgl1.setLayoutInfo(butFileDlg1, 64, 5, 14, 0);
		butFileDlg1.setEnabled(false);
		panFile1.add(butFileDlg1);

		lblTemp = new JLabel("File name");
		pgl1.setLayoutInfo(lblTemp, 3, 5, 14, 3);

		panFile1.add(lblTemp);
		tfFile1 = new JTextField("");
		// The text defaults to the selected object's toString; for a LocalFile it is replaced by
		// the path name, because getFirstObject uses the text unchanged as fullpath1 for local
		// files.
		if (this.selectedObj1 != null) {
			tfFile1.setText(this.selectedObj1.toString());
		}
		if (this.selectedObj1 instanceof LocalFile) {
			LocalFile o = (LocalFile) this.selectedObj1;
			String pathName = o.getPathName();
			tfFile1.setText(pathName);
		}

		pgl1.setLayoutInfo(tfFile1, 18, 5, 45, 0);
		panFile1.add(tfFile1);

		/*
		 * Second, the lower frame
		 */
		panFile2 = new JPanel();
		panFile2.setBorder(new TitledBorder("File2"));
		pgl2 = new PowerGridLayout(80, 10);
		panFile2.setLayout(pgl2);
		add(panFile2);

		// Obj type
		lblType2 = new JLabel("Location");
		pgl2.setLayoutInfo(lblType2, 3, 2, 14, 3);
		panFile2.add(lblType2);
		cbType2 = new JComboBox();
		cbType2.setEditable(true);
		cbType2.setSelectedItem(lang);
		cbType2.addActionListener(this);

		cbType2.addItem("Local File");
		for (int i = 0; i < hosts.length; i++) {
			if (hosts[i].isConnected()) {
				cbType2.addItem(hosts[i].getLibrarian().getPathName());
				cbType2.addItem(hosts[i].getPOWER().getPathName() + "/LST");
				cbType2.addItem(hosts[i].getPOWER().getPathName() + "/PUN");
				cbType2.addItem(hosts[i].getPOWER().getPathName() + "/RDR");
				cbType2.addItem(hosts[i].getPOWER().getPathName() + "/XMT");
				cbType2.addItem(hosts[i].getICCF().getPathName());

				// add selectedPath
				if (!Utilities.isEmptyString(selectedPath)) {
					cbType2.addItem(selectedPath);
				}

			} // end if isConnected
		} // end for

		// add "Find..." button
		butFileDlg2 = new JButton("Find..."); // shows a dialog to browse for
												// the file
		butFileDlg2.addActionListener(this);
		pgl2.setLayoutInfo(butFileDlg2, 64, 5, 14, 0);
		butFileDlg2.setEnabled(false);
		panFile2.add(butFileDlg2);

		// The second file defaults to the first file's location; this selection also happens
		// before initialized is set.
		cbType2.setSelectedItem(cbType1.getSelectedItem());

		pgl2.setLayoutInfo(cbType2, 18, 2, 45, 0);
		panFile2.add(cbType2);

		lblTemp = new JLabel("File name");
		pgl2.setLayoutInfo(lblTemp, 3, 5, 14, 3);
		panFile2.add(lblTemp);

		tfFile2 = new JTextField("");
		pgl2.setLayoutInfo(tfFile2, 18, 5, 45, 0);
		panFile2.add(tfFile2);

		/*
		 * All together, the rest of the panel
		 */
		// "Compare Tool" + text
		lblTool = new JLabel("Compare Tool");
		pgl.setLayoutInfo(lblTool, 2, 24, 14, 0);
		add(lblTool);
		tfTool = new JTextField("");

		// The tool comes from the COMPARE/TOOL configuration entry and is shown only when it is
		// not empty.
		compTool = VSENavigator.getCfg().getValue("COMPARE", "TOOL");
		if (!compTool.equals("")) {
			tfTool.setText(compTool);
		}
		// Every key release in the tool field re-evaluates whether "Save now" should be enabled.
		tfTool.addKeyListener(this);
		pgl.setLayoutInfo(tfTool, 17, 24, 28, 0);
		add(tfTool);

		// "Save now" button
		changeButton = new JButton("Save now");
		changeButton.addActionListener(this);
		pgl.setLayoutInfo(changeButton, 46, 24, 14, 0);
		changeButton.setEnabled(false);
		add(changeButton);

		// Status
		statusText = new JLabel(" Select the two files to be compared ...");
		statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(statusText, 1, 28, 60, 0);
		add(statusText);

		/*
		 * Add the OK, Cancel and Help buttons
		 */
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("Compare");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		canButton = new JButton("Cancel");
		canButton.addActionListener(this);
		buttonPanel.add(canButton);
		helpButton = new HelpButton("comparefiles.html");
		buttonPanel.add(helpButton);
		// The enclosing dialog also gets a help key listener for the same page as the Help button.
		this.parent.addKeyListener(new HelpKeyListener("comparefiles.html"));
		add(buttonPanel);

		/*
		 * Define the layout of the panel with PowerGridLayout finally
		 */
		pgl.setLayoutInfo(panFile1, 1, 1, 60, 10);
		pgl.setLayoutInfo(panFile2, 1, 12, 60, 10);
		pgl.setLayoutInfo(buttonPanel, 1, 31, 60, 4);
		this.setLayout(pgl);
		// Set last so that only user-driven combo events reach the Find-button logic.
		this.initialized = true;
	}

	// Eventhandler
	public void actionPerformed(java.awt.event.ActionEvent event) {
		int cbIndex = 0;
		// The Find button is enabled only for the exact text "Local File"; any other selected or
		// typed location disables it.
		if (event.getSource() == cbType1) {
			if (this.initialized == true) {
				if (cbType1.getSelectedItem().equals("Local File")) {
					butFileDlg1.setEnabled(true);
				} else {
					butFileDlg1.setEnabled(false);
				}
			}
		} else if (event.getSource() == cbType2) {
			if (this.initialized == true) {
				if (cbType2.getSelectedItem().equals("Local File")) {
					butFileDlg2.setEnabled(true);
				} else {
					butFileDlg2.setEnabled(false);
				}
			}
		} else if (event.getSource() == changeButton) {
			// Writes the tool to configuration only when it differs; compTool itself is not
			// updated, so keyReleased still compares against the value loaded at construction.
			if (this.initialized == true) {
				// if the tool was changed
				if (!compTool.equals(tfTool.getText())) {
					VSENavigator.getCfg().setValue("COMPARE", "TOOL",
							tfTool.getText());
				}

			}
		} else if (event.getSource() == butFileDlg1) { // if the button "Find..."
														// was pressed
			FileDialog dlg = new FileDialog(VSENavigator.getNavFrame(),
					"Select a file", FileDialog.LOAD);
			// FileDialog in LOAD mode is modal, so show() blocks until it closes; afterwards the
			// compare dialog is brought back to the front. getFile() is null on cancel, leaving
			// the field as it was, and otherwise directory + file forms the full path.
			dlg.show();
			parent.toFront();
			parent.requestFocus();
			if (dlg.getFile() != null) {
				tfFile1.setText(dlg.getDirectory() + dlg.getFile());
			}

		} else if (event.getSource() == butFileDlg2) { // if the button "Find..."
			// was pressed
			FileDialog dlg = new FileDialog(VSENavigator.getNavFrame(),
					"Select a file", FileDialog.LOAD);
			dlg.show();
			parent.toFront();
			parent.requestFocus();
			if (dlg.getFile() != null) {
				tfFile2.setText(dlg.getDirectory() + dlg.getFile());
			}

		} else if (event.getSource() == okButton) {
			// Both names must be non-empty before any lookup; the first empty field gets the
			// focus.
			if (tfFile1.getText().length() == 0) {
				statusText.setText(" Please enter a filename");
				statusText.repaint();
				tfFile1.requestFocus();
			} else if (tfFile2.getText().length() == 0) {
				statusText.setText(" Please enter a filename");
				statusText.repaint();
				tfFile2.requestFocus();
			} else {

				// call for first object
				boolean result1 = getFirstObject(true);
				// The second lookup runs only if the first one succeeded, because getSecondObject
				// depends on fields set by getFirstObject.
				if (result1) {
					// call for second object
					getSecondObject(true);
				}

				// here are both local files available - compare them !
				if (cbType1.getSelectedItem().equals("Local File")
						&& cbType2.getSelectedItem().equals("Local File")) {
					// The tool is started here only when both combos hold exactly "Local File";
					// for host locations this branch has only started downloads through
					// makeSearch.
					callCompareTool(true);
				}

			}

		} else if (event.getSource() == canButton) {
			// Cancel disposes the dialog and drops the reference to it.
			parent.dispose();
			parent = null;
		} // end if

	}

	/**
	 * Reads both sides at once, so it must run before getSecondObject. A location counts as local
	 * if it merely contains "Local File", and the typed name becomes fullpath1 as is. Returns
	 * false after showing a message when the location is empty or cannot be parsed. Returns true
	 * once makeSearch has run, which does not mean the file was found.
	 */
	protected boolean getFirstObject(boolean showErrors) {

		path1 = cbType1.getSelectedItem().toString();
		name1 = tfFile1.getText();

		// get second file too
		path2 = cbType2.getSelectedItem().toString();
		name2 = tfFile2.getText();

		FileParser parser;

		if (path1.indexOf("Local File") > -1) {
			// if the first file is a local file, we take it as the full path
			fullpath1 = name1;
			return true;
		}

		// From here code is used for non-local files

		try {
			// An empty location is rejected before parsing, since FileParser needs it to split out
			// host and type.
			if (Utilities.isEmptyString(path1)) {
				JOptionPaneInvoker.showMessageDialog(VSENavigator
						.getNavFrame(), "Please enter Path", "Warning",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// FileParser combines location and name; any FileParserException is shown with its
			// text and ends the lookup.
			parser = new FileParser(path1, name1);
		} catch (FileParserException e) {
			JOptionPaneInvoker
					.showMessageDialog(VSENavigator.getNavFrame(), e
							.toString(), "Warning",
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		makeSearch(parser);
		return true;

	} // end getFirstObject()

	/**
	 * Mirrors getFirstObject for the second file, but uses the path2 and name2 stored by the most
	 * recent getFirstObject call instead of reading the widgets.
	 */
	protected boolean getSecondObject(boolean showErrors) {
		FileParser parser;

		if (path2.indexOf("Local File") > -1) {
			fullpath2 = name2;
			return true;
		}

		// From here code is used for non-local files

		try {
			if (Utilities.isEmptyString(path2)) {
				JOptionPaneInvoker.showMessageDialog(VSENavigator
						.getNavFrame(), "Please enter Path", "Warning",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			parser = new FileParser(path2, name2);
		} catch (FileParserException e) {
			JOptionPaneInvoker
					.showMessageDialog(VSENavigator.getNavFrame(), e
							.toString(), "Warning",
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		makeSearch(parser);
		return true;
	}

	protected void callCompareTool(boolean showErrors) {
		// The file paths passed to the tool come from getFullpath1/getFullpath2, which read the
		// fields, not these locals.
		String executableName, fullpath1 = new String(""), fullpath2 = new String(
				"");

		executableName = tfTool.getText();
		// An empty tool aborts the launch; the status message appears only when showErrors is
		// true.
		if (executableName.equals("")) {
			if (showErrors == true) {
				statusText.setText(" No compare utility given");
				statusText.repaint();
			}
			return;
		}

		// Both paths must be non-null; an empty string still passes this check.
		boolean hasFileNames = getFullpath1() != null & getFullpath2() != null;
		if (hasFileNames == true) {

			// The tool text is split on whitespace, and each file path is passed as one
			// argument.
			String[] toolArgs = executableName.trim().split("\\s+");
			// For example, tool "diff -u" with paths "a.txt" and "b.txt" gives {"diff", "-u",
			// "a.txt", "b.txt"}; a path containing spaces stays a single argument.
			String[] tmpCall = new String[toolArgs.length + 2];
			System.arraycopy(toolArgs, 0, tmpCall, 0, toolArgs.length);
			tmpCall[toolArgs.length] = getFullpath1();
			tmpCall[toolArgs.length + 1] = getFullpath2();

			try {

				statusText.setText(" Calling compare utility ...");
				statusText.repaint();
				// exec starts the process without waiting for it, so the status is cleared as soon
				// as the launch succeeds, not when the tool exits.
				Runtime.getRuntime().exec(tmpCall);
				statusText.setText("");

			} catch (Exception e) {
				// Abfangen von Exception und Errortexte
				System.out.println("-----------------------------------------");
				// A launch failure is logged to standard output, and it is also shown in a dialog
				// when showErrors is true.
				System.out.println("Exception in class CompareFilesPanel ");
				System.out.println("Function  = callCompareTool()");
				System.out.println("Exception = " + e);
				System.out.println("-----------------------------------------");
				if (showErrors == true) {
					JOptionPaneInvoker
							.showMessageDialog(
									VSENavigator.getNavFrame(),
									"An error occurred while trying to run the associated file. Error code: "
											+ e, "VSE Navigator",
									JOptionPane.ERROR_MESSAGE);
				}
			} // end of exception handling

		} else { // no file selected
			// Reached when either full path is still null, for example when a host file has not
			// yet supplied one.
			statusText.setText(" Please enter a filename");
			statusText.repaint();

		}

	}

	/**
	 * Returns the part of fullpath before the last occurrence of name, e.g. "/a/b/x.txt" with
	 * "x.txt" gives "/a/b/". If name does not occur, fullpath is returned whole, and an empty name
	 * also yields the whole path, because lastIndexOf("") is the length.
	 */
	protected String cutNameFromPath(String fullpath, String name) {
		int index;
		index = fullpath.lastIndexOf(name);
		if (index == -1) {
			return fullpath;
		}
		try {
			return fullpath.substring(0, index);
		} catch (Exception e) { // backup solution
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class CompareFilesPanel ");
			System.out.println("Function  = cutNameFromPath()");
			System.out.println("Exception = " + e);
			System.out.println("-----------------------------------------");
			return fullpath;
		}
	}

	/*
	 * Locates the object described by the parsed path, depending on the file
	 * type, and starts its download
	 */
	public void makeSearch(FileParser parser) {
		Object obj = null;
		VSEHost host = null;

		// divide selected path into different Types of representation
		String[] path = parser.getParsedPath();

		// Index 0 of the parsed path names the host; an unknown host shows a warning and stops.
		host = VSENavigator.getData().getHostByDescription(path[0]);

		if (host == null) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"Could not find host.", "VSE Navigator",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// A disconnected host gets one connect attempt; if it still is not connected, the method
		// returns without a message.
		if (!host.isConnected()) {
			host.connect();
			if (!host.isConnected()) {
				return;
			}
		}

		try {

			// The status uses indexes 2–5, which the branches below use as location parts (2, 3)
			// and name parts (4, 5).
			statusText.setText(" Locating " + path[4] + "." + path[5] + " in " + path[2] + "." + path[3] + " ...");
			statusText.repaint();

			dataConn = host.getDataConnection();

			// Index 1 selects the location type; LIBRARIAN builds a member from indexes 2 to 5.
			if (path[1].equals("LIBRARIAN")) {
				/*
				 * create a member object for the given path
				 */
				obj = Utilities.LibrarianMakeMember(host, path[2], path[3],
						path[4], path[5]);
			}

			else if (path[1].equals("POWER")) {

				int queueID = VSEPOWER.QUEUE_NOTHING;

				// For example, "list" becomes "LIST" and maps to QUEUE_LST. An unknown name shows
				// an error and returns before any download.
				String qID = path[2];
				// Queue names are matched case-insensitively, long or short form. A null queue
				// keeps queueID QUEUE_NOTHING.
				if (qID != null) {
					qID = qID.toUpperCase();
					if (qID.equals("READER") || qID.equals("RDR")) {
						queueID = VSEPOWER.QUEUE_RDR;
					} else if (qID.equals("LIST") || qID.equals("LST")) {
						queueID = VSEPOWER.QUEUE_LST;
					} else if (qID.equals("PUNCHER") || qID.equals("PUN")) {
						queueID = VSEPOWER.QUEUE_PUN;
					} else if (qID.equals("TRANSMIT") || qID.equals("XMT")) {
						queueID = VSEPOWER.QUEUE_XMT;
					} else if (qID.equals("INCREATION") || qID.equals("CRE")) {
						queueID = VSEPOWER.QUEUE_CRE;
					} else {
						JOptionPaneInvoker
								.showMessageDialog(
										VSENavigator.getNavFrame(),
										"You have specified a wrong queue! Use RDR, LST, PUN or XMT.",
										"VSE Navigator",
										JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				// A missing index 6 defaults to 0; indexes 5 and 6 must be numeric, otherwise
				// parseInt throws and the catch below reports "Could not locate the file".
				if (path[6] == null) {
					path[6] = "0";
				}
				obj = Utilities
						.POWERMakeQueueEntryForData(host.getPOWER()
								.getQueueForID(queueID), path[4], Integer
								.parseInt(path[5]), Integer.parseInt(path[6]));

			} else if (path[1].equals("ICCF")) {
				// ICCF parses index 2 as a number and takes index 4 as the member name.
				obj = Utilities.ICCFMakeMember(host, Integer.parseInt(path[2]),
						path[4]);

			}

			// Any other type leaves obj null, so nothing is downloaded and the status still shows
			// the "Locating" text.
			if (obj != null) {
				// The download gets this panel, the status label and the dialog, and is begun with
				// start().
				DownloadStarter d = new DownloadStarter((VSEAbstractObject) obj, this, statusText,
						parent);
				d.start();
			}

		} catch (Throwable e) {
			// Abfangen von Exception und Errortexte
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class CompareFilesPanel ");
			System.out.println("Function  = makeSearch()");
			System.out.println("Exception = " + e);
			System.out.println("-----------------------------------------");
			statusText.setText(" Could not locate the file");
			statusText.repaint();
			// Catching Throwable routes every failure, including number parsing, to the same
			// status text and error dialog.
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"Could not locate the file: " + e, "VSE Navigator",
					JOptionPane.ERROR_MESSAGE);
		} // end of exception handling

	}

	/**
	 * These setters let code outside this class supply the paths that callCompareTool reads.
	 */
	public void setFullpath1(String fullpath1) {
		this.fullpath1 = fullpath1;
	}

	public String getFullpath1() {
		return fullpath1;
	}

	public void setFullpath2(String fullpath2) {
		this.fullpath2 = fullpath2;
	}

	public String getFullpath2() {
		return fullpath2;
	}

	// KeyListener for setting compTool String ; check if tool changed to put
	// active or inactive Button
	public void keyReleased(KeyEvent e) {

		// Runs on release, so the field already holds the edited text; "Save now" is enabled
		// exactly when that text differs from the loaded compTool.
		if (e.getSource() == tfTool) {
			if (!compTool.equals(tfTool.getText())) {
				changeButton.setEnabled(true);
			} else {
				changeButton.setEnabled(false);
			}
		}
	}

	/**
	 * Required by KeyListener; only key releases are acted on.
	 */
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {

	}

}

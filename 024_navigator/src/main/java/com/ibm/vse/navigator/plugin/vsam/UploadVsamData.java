package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * This class implements an add-in to workbench. It allows the user to upload
 * data from a csv file to a vsam dataset.
 */
public class UploadVsamData implements ActionListener, WindowListener,
		NavigatorPlugin, VSEResourceListener {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	private PluginController controller;

	private MenuItemWithAccel popUpMenuItem;

	// Window controls
	private JDialog dlg;

	private PowerGridLayout pgl;

	private JLabel status;

	private JLabel lbl;

	private JPanel pan;

	private JPanel buttonPanel;

	private JButton okButton;

	private JButton closeButton;

	private JButton helpButton;

	private JButton otherButton;

	private JTextField tfFile;

	private JTextField tfSeparator;

	private JTextField tfDelimiter;

	private JFrame dlgFrame;

	private JRadioButton rbAppend;

	private JRadioButton rbReplace;

	private JCheckBox chkSkipHeader;

	// Data variables
	private String catalogID;

	private String clusterID;

	private String mapName;

	private String viewName;

	private volatile boolean actionRunning = false;

	private int type = VSEVsamCluster.TYPE_UNKNOWN;

	private char csvSeparator;

	private char csvDelimiter;

	private Vector vRecs;

	// Variable that indicates the highest relative record number of data
	// contained in the RRDS
	private int highestRelRecNo;

	private VSEVsamCatalog catalog;

	private VSEVsamCluster cluster;

	private VSEVsamRecord record;

	private VSEVsamMap map;

	private VSEVsamView view;

	private VSESystem system;

	/**
	 * Standard implementation of methods defined by NavigatorPlugin.
	 */

	public ImageIcon getMenuIcon() {
		return null;
	}

	public boolean displayMenuIcon() {
		return true;
	}

	public boolean displayInToolbar() {
		return false;
	}

	public boolean displayInMenu() {
		return true;
	}

	/**
	 * Invoke add-in for the first time.
	 */

	public void invoke(VSESystem system, String[] selObjs,
			PluginController con) {

		this.system = system;
		this.controller = con;

		// Non-modal, so the navigator frame stays usable while this dialog is open.
		dlg = new JDialog(controller.getNavigatorFrame(), false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		pan = new JPanel();
		dlg.getContentPane().add(pan);
		pan.setLayout(new BorderLayout());

		dlgFrame = new JFrame();

		// catalogID and clusterID were set by getDynamicMenu for the current selection, so that
		// call must run before invoke.
		catalog = new VSEVsamCatalog(system, catalogID);
		cluster = new VSEVsamCluster(system, catalogID, clusterID);
		// If the type lookup fails, type stays TYPE_UNKNOWN, and the final else branch below then
		// disables Upload.
		try {
			this.type = cluster.getVSAMType();
		} catch (Exception e) { // Type stays unknown
		}

		// Initialize PowerGridLayout manager
		final int totalCols = 74;
		final int totalRows = 28;

		pgl = new PowerGridLayout(totalCols, totalRows);
		pan.setLayout(pgl);

		// Basic controls

		// File - label
		lbl = new JLabel("Local CSV file");
		pgl.setLayoutInfo(lbl, 2, 2, 16, 3);
		pan.add(lbl);

		// File - textfield
		tfFile = new JTextField();
		pgl.setLayoutInfo(tfFile, 19, 2, 53, 0);
		pan.add(tfFile);

		// Find button
		otherButton = new JButton("Browse...");
		otherButton.addActionListener(this);
		pgl.setLayoutInfo(otherButton, 58, 5, 14, 0);
		pan.add(otherButton);

		// Separator - label
		lbl = new JLabel("Separation character");
		pgl.setLayoutInfo(lbl, 2, 5, 26, 3);
		pan.add(lbl);

		// Separator - value
		tfSeparator = new JTextField(",");
		pgl.setLayoutInfo(tfSeparator, 29, 5, 6, 0);
		pan.add(tfSeparator);

		lbl = new JLabel("(required)");
		pgl.setLayoutInfo(lbl, 36, 5, 16, 3);
		pan.add(lbl);

		lbl = new JLabel("Delimiter character");
		pgl.setLayoutInfo(lbl, 2, 8, 26, 3);
		pan.add(lbl);

		tfDelimiter = new JTextField("\"");
		pgl.setLayoutInfo(tfDelimiter, 29, 8, 6, 0);
		pan.add(tfDelimiter);

		lbl = new JLabel("(optional)");
		pgl.setLayoutInfo(lbl, 36, 8, 16, 3);
		pan.add(lbl);

		// Upload type - type
		ButtonGroup rbGroup = new ButtonGroup();
		rbAppend = new JRadioButton("Append data to file");
		rbAppend.addActionListener(this);
		rbAppend.setSelected(true);
		pgl.setLayoutInfo(rbAppend, 2, 14, 30, 0);
		rbGroup.add(rbAppend);
		rbReplace = new JRadioButton("Replace data in file");
		rbReplace.addActionListener(this);
		pgl.setLayoutInfo(rbReplace, 2, 16, 30, 0);
		rbGroup.add(rbReplace);
		pan.add(rbAppend);
		pan.add(rbReplace);

		// ESDS records cannot be deleted here, so only Append is offered.
		if (type == VSEVsamCluster.TYPE_ESDS) {
			rbReplace.setSelected(false);
			rbReplace.setEnabled(false);
		}

		// Skip header - checkbox
		chkSkipHeader = new JCheckBox("Skip header line", false);
		pgl.setLayoutInfo(chkSkipHeader, 50, 16, 22, 0);
		pan.add(chkSkipHeader);

		// Status bar
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 2, 19, 70, 3);
		pan.add(status);
		setStatus("Enter local filename or press the 'Browse...' button.");

		// Buttons
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		okButton = new JButton("Upload");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);

		helpButton = new HelpButton("uploadvsamdata.html");
		buttonPanel.add(helpButton);
		dlg.addKeyListener(new HelpKeyListener("uploadvsamdata.html"));

		pgl.setLayoutInfo(buttonPanel, 1, 23, 60, 4);
		pan.add(buttonPanel);

		// Only ESDS, KSDS and RRDS leave Upload enabled; every other type disables okButton and
		// explains why in the status bar.
		if (type == VSEVsamCluster.TYPE_ESDS) {
			lbl = new JLabel("VSAM type : ESDS");
		} else if (type == VSEVsamCluster.TYPE_KSDS) {
			lbl = new JLabel("VSAM type : KSDS");
		} else if (type == VSEVsamCluster.TYPE_RRDS) {
			lbl = new JLabel("VSAM type : RRDS");
		} else if (type == VSEVsamCluster.TYPE_VRDS) {
			lbl = new JLabel("VSAM type : VRDS");
			setStatus("Sorry, VRDS clusters are not supported by LE runtime.");
			okButton.setEnabled(false);
		} else if (type == VSEVsamCluster.TYPE_SAM_ESDS) {
			lbl = new JLabel("VSAM type : SAM_ESDS");
			setStatus("Sorry, cannot upload data to SAM_ESDS clusters.");
			okButton.setEnabled(false);
		} else if (type == VSEVsamCluster.TYPE_NOTVSAM) {
			lbl = new JLabel("VSAM type : NOT_VSAM");
			setStatus("Sorry, cannot upload data to non VSAM clusters.");
			okButton.setEnabled(false);
		} else {
			lbl = new JLabel("VSAM type : Unknown");
			setStatus("Sorry, VSAM type unknown. Upload not possible.");
			okButton.setEnabled(false);
		}

		pgl.setLayoutInfo(lbl, 2, 12, 30, 0);
		pan.add(lbl);

		// Final steps
		dlg.setTitle("Upload CSV Data to " + clusterID);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(controller.getNavigatorFrame());
		dlg.setVisible(true);
	}

	/**
	 * Method to execute -- called after invoke if specified so.
	 */

	public void execute() {
		// actionRunning stays true for the whole upload, so actionPerformed refuses to enqueue a
		// second run meanwhile.
		blockInput(true);
		uploadData();
		blockInput(false);
	}

	/**
	 * Information about toolbar entry.
	 */

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	/**
	 * Static menu positions.
	 */

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/**
	 * Use plugin for VSAM clusters only.
	 */

	public MenuItemWithAccel getDynamicMenu(String[] selObjs) {
		// Accepts entries of the form [?, "VSAM", catalog, cluster, map] or the same with a view
		// appended; any other shape gets no menu item. The fields set here drive invoke and
		// uploadData.
		if (selObjs.length > 1 && selObjs[1].equals("VSAM")) {
			if (selObjs.length == 5) {
				catalogID = selObjs[2];
				clusterID = selObjs[3];
				mapName = selObjs[4];
				viewName = null;
				return popUpMenuItem;
			} else if (selObjs.length == 6) {
				catalogID = selObjs[2];
				clusterID = selObjs[3];
				mapName = selObjs[4];
				viewName = selObjs[5];
				return popUpMenuItem;
			}
		}
		return null;
	}

	/**
	 * Constructor.
	 */

	public UploadVsamData() {
		popUpMenuItem = new MenuItemWithAccel("Upload CSV data...", 'u',
				4);
	}

	/**
	 * Upload data from CSV file to VSAM.
	 */

	private void uploadData() {
		BufferedReader brCsvFile = null;
		String strLine = "";
		int iCurRecord = 0;
		int iFieldCounter = 0;
		int iLoadedRecords = 0;
		int iSkippedRecords = 0;
		int iUpdatedRecords = 0;
		int iDataFrom = 0;
		String strToken = "";
		int iType = 0;

		String separatorCharacter = tfSeparator.getText();
		// Only the first character counts: ";;" gives ';'.
		if (separatorCharacter.length() <= 0) {
			setStatus("Please enter a separator character");
			tfSeparator.requestFocus();
			return;
		}
		csvSeparator = separatorCharacter.charAt(0);
		String delimiterCharacter = tfDelimiter.getText();
		// With no delimiter given, no quote character is set.
		if (delimiterCharacter.length() == 0) {
			csvDelimiter = '\0';
		} else {
			csvDelimiter = delimiterCharacter.charAt(0);
		}

		setStatus("Opening cluster ...");
		try { 
			cluster.open();
		} catch (Exception e) {
			setStatus("Cannot open cluster.");
			return;
		}

		// Check values first
		setStatus("Checking input parameters ...");

		try {
			String strCurFile = tfFile.getText();
			if (strCurFile.length() == 0) {
				setStatus("Please specify an input file.");
				closeCluster();
				return;
			}
			File fCurFile = new File(strCurFile);
			brCsvFile = new BufferedReader(new FileReader(fCurFile));

			int iMaxFields = 0;
			// A view takes precedence over its map when both are set. iMaxFields caps how many
			// tokens per line are stored, and zero fields aborts the upload.
			if (viewName != null && mapName != null) {
				view = new VSEVsamView(system, catalogID, clusterID, mapName,
						viewName);
				map = new VSEVsamMap(system, catalogID, clusterID, mapName);
				if (!view.isExistent()) {
					setStatus("Error: cannot access this view. Refresh the VSAM catalog and try again.");
					closeCluster();
					return;
				}
				iMaxFields = view.getNoOfFields();
			} else if (mapName != null) {
				map = new VSEVsamMap(system, catalogID, clusterID, mapName);
				if (!map.isExistent()) {
					setStatus("Error: cannot access this map. Refresh the VSAM catalog and try again.");
					closeCluster();
					return;
				}
				iMaxFields = map.getNoOfFields();
			}
			if (iMaxFields == 0) {
				setStatus("Error: no data fields found in map or view.");
				closeCluster();
				return;
			}

			// If it's a RRDS we need to get the last record number
			if (type == VSEVsamCluster.TYPE_RRDS) {
				setStatus("Retrieving last relative record number ...");
				try {
					highestRelRecNo = cluster.getLastRecord(map)
							.getRelRecNo();
				} catch (Exception e) {
					highestRelRecNo = 0;
				}
			}

			// If user wants to replace data, remove first
			if (rbReplace.isSelected()) {
				// The listener is attached only around selectRecords, so listStarted and listAdded
				// fill vRecs with exactly the records to delete. The first delete failure aborts
				// before anything is uploaded.
				cluster.addVSEResourceListener(this);
				cluster.selectRecords(map);
				cluster.removeVSEResourceListener(this);
				final Enumeration e = vRecs.elements();
				int iCounter = 0;
				while (e.hasMoreElements()) {
					record = (VSEVsamRecord) e
							.nextElement();
					try {
						record.delete();
					} catch (Exception e2) {
						System.out.println("uploadData() : " + e2);
						setStatus("Could not delete records. Data not uploaded.");
						closeCluster();
						return;
					}
					setStatus("Deleting records : " + iCounter++);
				}
			}

			VSEVsamField field = null;
			int iFieldLength = 0;

			// If header line should be skipped
			if (chkSkipHeader.isSelected()) {
				if (brCsvFile.ready()) {
					strLine = brCsvFile.readLine();
				}
			}

			// Read csv file
			while (brCsvFile.ready()) {
				// Update status
				setStatus("Uploading records : " + iLoadedRecords);

				// Get file line and token
				strLine = brCsvFile.readLine();
				StreamTokenizer strToksFile = new StreamTokenizer(
						new StringReader(strLine));
				// The separator becomes an ordinary token with null sval, and the branch below
				// skips it, counting an empty field when two separators meet. So "a,,b" stores
				// b in field 2.
				// Text between delimiters comes back as sval without the delimiters. Digits,
				// '-', '.' and '/' are plain word characters. Other
				// StreamTokenizer defaults stay in force; for example, unquoted whitespace also
				// splits tokens.
				strToksFile.ordinaryChars('0', '9');
				strToksFile.wordChars('0', '9');
				strToksFile.ordinaryChars('-', '/');
				strToksFile.wordChars('-', '/');
				strToksFile.ordinaryChar((int) csvSeparator);
				if (csvDelimiter != '\0') {
					strToksFile.quoteChar((int) csvDelimiter);
				}
				iFieldCounter = 0;
				boolean bLastWasSeparator = true;
				// Create the record to be filled with the data of each line
				if (viewName != null) {
					record = new VSEVsamRecord(system, catalogID, clusterID,
							mapName, viewName);
				} else {
					record = new VSEVsamRecord(system, catalogID, clusterID,
							mapName);
				}

				while ((strToksFile.nextToken() != StreamTokenizer.TT_EOF)
						&& (iFieldCounter < iMaxFields)) {
					// If stream tokenizer says it's a number
					if (strToksFile.ttype == StreamTokenizer.TT_NUMBER) {
						// Numbers would arrive as double: 42 becomes "42.0" and is trimmed to "42",
						// while 3.5 stays "3.5".
						strToken = Double.toString(strToksFile.nval);
						if (strToken.endsWith(".0")) {
							strToken = strToken.substring(0, strToken.indexOf("."));
						}
					} else if (strToksFile.sval != null) { // nope, string
						strToken = strToksFile.sval;
					} else { // Nothing at all (e.g. a separator), continue
						if (strToksFile.ttype == csvSeparator) {
							if (bLastWasSeparator) {
								iFieldCounter++;
							}
							bLastWasSeparator = true;
						}
						continue;
					}
					bLastWasSeparator = false;
					// Get the correct field data from map or view

					if (viewName != null) {

						field = view.getField(iFieldCounter);

						// Get the type and length of the current field
						iType = view.getFieldType(iFieldCounter);
						iFieldLength = view.getFieldLength(iFieldCounter);

					} else {

						field = map.getField(iFieldCounter);

						// Get the type and length of the current field
						iType = map.getFieldType(iFieldCounter);
						iFieldLength = map.getFieldLength(iFieldCounter);
					}

					// On a KSDS, primary-key fields must go through setKeyField; all other fields
					// use setField.
					if (type == VSEVsamCluster.TYPE_KSDS
							&& field.isPartOfPrimaryKey()) {
						record.setKeyField(iFieldCounter,
								convertFieldType(
										strToken,
										iType,
										iFieldLength));
					} else {
						record.setField(iFieldCounter, convertFieldType(
								strToken, iType,
								iFieldLength));
					}

					iFieldCounter++;
				} // end while reading one line of file

				// Add record to vsam
				try {
					// Check if it's a RRDS and if it's being replaced
					if (type == VSEVsamCluster.TYPE_RRDS
							&& rbReplace.isSelected()) {
						record.setRelRecNo(iLoadedRecords + 1);
					} else if (type == VSEVsamCluster.TYPE_RRDS
							&& rbAppend.isSelected()) {
						record.setRelRecNo(highestRelRecNo
								+ iLoadedRecords + 1);
					}
					// After AlreadyExistentException the cluster is closed and add is tried
					// exactly once more. A second failure lands in the catch below.
					try {
						record.add();
					} catch (AlreadyExistentException e) {
						// Sometimes a quick add() doesn't seem to work well,
						// so try once more after closing the cluster
						cluster.close();
						record.add();
					}
					iLoadedRecords++;
				} catch (Exception e) {
					System.out.println("" + e.getMessage());
					iSkippedRecords++;
					continue;
				}
			} // end while brCsvFile.ready()

			// Close cluster afterwards
			cluster.close();
		} catch (Exception e) {
			// These diagnostics show the last line, token and field type reached before the
			// failure.
			System.out.println("\nException when uploading data:");
			System.out.println("" + e.getMessage());
			e.printStackTrace();
			System.out.println("Line = " + strLine);
			System.out.println("Current value: [" + strToken + "]");
			System.out.println("Current data type: " + getFieldTypeName(iType));
			System.out.println("Probably map field type not correct for current value.");
			setStatus("Error uploading record. See messages in Java console.");
			closeCluster();
			return;
		} finally {
			if (brCsvFile != null) {
				try {
					brCsvFile.close();
				} catch (Exception e) { // Nothing more to do
				}
			}
		}

		// .. update done, let's display how many records have been loaded
		String strMsg = "" + iLoadedRecords + " records uploaded. ";
		// Check truncated
		if (iUpdatedRecords > 0) {
			strMsg += iUpdatedRecords
					+ " records truncated. ";
		} // Check skipped
		if (iSkippedRecords > 0) {
			strMsg += iSkippedRecords + " records skipped.";
		} // end else if skipped records
		setStatus(strMsg);
	}

	/**
	 * This function converts almost any String to an Object that can be passed to
	 * record.setField()
	 */

	private Object convertFieldType(String strValue, int iType, int maxLength) {
		// Variables
		Object oRet = null;
		// Binary fields take the string's bytes in the platform default charset.
		if (iType == 1) { // binary
			oRet = (Object) strValue.getBytes();
		} // end if branch binary
		else if (iType == 4
				|| iType == 3
				|| iType == 5
				|| (controller.getVSEHost().supportsZONED() && (iType == 6
						|| iType == 8 || iType == 7))) { // integer types
			// A value that does not parse as an Integer yields null instead of an exception. Type
			// codes 6, 7 and 8 count as integer only when the host supports ZONED.
			try {
				oRet = new Integer(strValue);
			} catch (Exception e) {
				oRet = null;
			}
		} // end else if branch integer
		else if (iType == 2) { // string
			// Need to make sure that string is same length as field
			if (strValue.length() == maxLength) {
				oRet = strValue;
			} else if (strValue.length() > maxLength) {
				oRet = strValue.substring(0, maxLength);
			} else { // shorter than maxLength
				int iCurLength = maxLength - strValue.length();
				for (int i = 0; i < iCurLength; i++) {
					strValue = strValue + " ";
				}
				oRet = strValue;
			}
		} // end else if branch string
		// Type codes not handled above return null.
		return oRet;
	}

	/**
	 * Get the name of a certain field data type.
	 */

	private String getFieldTypeName(int iType) {
		// The grouping of type codes must stay identical to convertFieldType, or the console
		// diagnostics name the wrong type.
		if (iType == 1) {
			return "Binary";
		} // end if branch binary
		else if (iType == 4
				|| iType == 3
				|| iType == 5
				|| (controller.getVSEHost().supportsZONED() && (iType == 6
						|| iType == 8 || iType == 7))) {
			return "Integer";
		} // end else if branch integer
		else if (iType == 2) {
			return "String";
		} // end else if branch string
		return "Unknown";
	}

	/**
	 * Convenience method to set the currently displayed status text of the dialog.
	 */

	private void setStatus(String s) {
		// A leading space keeps the text off the lowered bevel border. Revalidating and repainting
		// shows the change right away.
		status.setText(" " + s);
		status.invalidate();
		status.validate();
		status.repaint();
	}

	/**
	 * Closes the cluster, ignoring any error.
	 */

	private void closeCluster() {
		try {
			cluster.close();
		} catch (Exception e) { // Nothing more to do
		}
	}

	/**
	 * Method to set the action status. Uses synchronized functionality to make
	 * sure only one thread can change it.
	 */

	private synchronized void blockInput(boolean newStatus) {
		actionRunning = newStatus;
	}

	/**
	 * ActionPerformedList implementation.
	 */

	public void actionPerformed(ActionEvent e) {
		// Check for other
		if (e.getSource() == otherButton) {
			FileDialog fDlg = new FileDialog(dlgFrame, "Find files ...",
					FileDialog.LOAD);
			// FileDialog is modal, so this call blocks until the user closes it. getFile is null
			// when the dialog is cancelled, which leaves the field unchanged.
			fDlg.setVisible(true);
			dlgFrame.toFront();
			dlgFrame.requestFocus();
			if ((fDlg.getFile()) != null) {
				tfFile.setText(fDlg.getDirectory() + fDlg.getFile());
			}
		}

		else if (e.getSource() == okButton) {
			setStatus("Enqueuing ...");
			if (!actionRunning) {
				// Without a connection no worker is queued, and execute would never unblock input.
				blockInput(controller.getVSEHost().getDataConnection().isConnected());
				controller.enqueue(this);
			} else {
				setStatus("An action is currently being performed. Please wait.");
			}
		}

		// Close this window
		else if (e.getSource() == closeButton) {
			dlg.dispose();
			// Clearing dlg leaves the plugin without a dialog until invoke builds a new one.
			dlg = null;
		} // end else if branch closeButton
	}

	/**
	 * WindowEvent implementation.
	 */

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window takes the same path as the Close button.
		closeButton.doClick();
	}

	/**
	 * VSEResourceListener implementation. Collects the records selected from
	 * the cluster, so that they can be deleted before replacing the data.
	 */

	public void listStarted(VSEResourceEvent e) {
		// Each selection starts a fresh list, so records from an earlier replace are not deleted
		// again.
		vRecs = new Vector();
	}

	public void listAdded(VSEResourceEvent e) {
		// Only VSEVsamRecord entries are collected; any other event data is ignored.
		if (e.getData() instanceof VSEVsamRecord) {
			final VSEVsamRecord tmpVRec = (VSEVsamRecord) e
					.getData();
			vRecs.addElement(tmpVRec);
		}
	}

	public void listEnded(VSEResourceEvent e) {
	}

}

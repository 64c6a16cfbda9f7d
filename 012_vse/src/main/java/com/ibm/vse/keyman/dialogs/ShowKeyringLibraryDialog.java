/*
 * Shows the members of a host keyring sublibrary in a table dialog and runs member actions from a
 * popup menu and keys: view, properties, copy, paste, duplicate, compare, download, import, rename
 * and delete. Every request writes a code into the shared action field and starts a new thread on
 * this object, and run dispatches on that code. Each action wrapper then records the host's
 * connected state and a status message. The listing must run first, because getMemberList fills
 * vMembers through the listAdded callbacks and builds the model, and showDialog then builds the
 * table and selection handler that every other action reads. Copy and duplicate remember a member
 * in memberToPaste, and paste copies it to a new member by submitting the batch job that
 * CopyMemberJob supplies line by line.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanListSelectionHandler;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.KeymanTableHeaderMouseListener;
import com.ibm.vse.keyman.LibMemberEntry;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.DownloadStream;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A single instance serves as button and menu listener, mouse and key listener on the table, list
 * callback target and thread body, so every path shares its fields.
 */
public class ShowKeyringLibraryDialog extends KeymanDialog implements
		ActionListener, Runnable, VSEResourceListener, MouseListener,
		KeyListener {

	/**
	 * The buttons are created in showDialog, so they are null until the first listing has built
	 * the dialog.
	 */
	private JButton closeButton, refreshButton, helpButton;
	private ListSelectionModel listSelectionModel;
	/**
	 * Supplies getSelectedIndexes, which the multi-selection actions (delete, download, rename,
	 * compare) and the popup option checks use, while single-item actions use table.getSelectedRow
	 * instead.
	 */
	private KeymanListSelectionHandler listSelectionListener;
	/**
	 * Replaced on every listing by getMemberList, and rebuilt in place by renameMember; each row
	 * is a LibMemberEntry whose name has the form NAME.TYPE.
	 */
	private VSETableModel model;
	private JTable table;
	/**
	 * Host member objects collected by listAdded; table rows are mapped back to them by name and
	 * type. Only the Refresh button empties it before a new listing.
	 */
	private Vector<VSELibraryMember> vMembers;

	/**
	 * Only used to position the dialog; when null the dialog is centred on parent instead.
	 */
	private JFrame frame = null;

	/**
	 * Written just before each new Thread(this).start() and read by run in that thread, so it
	 * holds the most recently requested action.
	 */
	private int action;
	/**
	 * Action codes dispatched by run; their values only need to differ from one another.
	 */
	private final static int ACTION_SHOWLIST = 0;
	private final static int ACTION_DELETE = 1;
	private final static int ACTION_SETTINGS = 2;
	private final static int ACTION_COPYTOCLIP = 3;
	private final static int ACTION_DOWNLOAD = 4;
	private final static int ACTION_VIEW = 5;
	private final static int ACTION_IMPORT = 6;
	private final static int ACTION_RENAME = 7;
	private final static int ACTION_PASTE = 8;
	private final static int ACTION_DUPLICATE = 9;
	private final static int ACTION_COMPARE = 10;
	/**
	 * Set by copyToClipboard and duplicateMember; while null, the Paste menu item is not offered
	 * and pasteMember throws.
	 */
	private VSELibraryMember memberToPaste = null;

	/**
	 * Builds nothing visible; show must be called to list the members and open the dialog.
	 */
	public ShowKeyringLibraryDialog(KeymanMainWindow parent) {
		this.parent = parent;
		vMembers = new Vector<VSELibraryMember>();
	}

	/**
	 * The extra frame is used only as the anchor for centring the dialog.
	 */
	public ShowKeyringLibraryDialog(JFrame frame, KeymanMainWindow parent) {
		this.parent = parent;
		this.frame = frame;
		vMembers = new Vector<VSELibraryMember>();
	}

	/**
	 * Buttons are matched by source and popup items by action command. A button's default action
	 * command is its label, such as "Close", which matches none of the lower-case commands, so a
	 * button click falls through the second chain without effect.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == closeButton) {
			setStatus("");
			// Nulling dlg tells a later showList that no dialog is left to dispose.
			dlg.dispose();
			dlg = null;
		} else if (evt.getSource() == refreshButton) {
			// listAdded only appends, so without this clear every member would appear twice after
			// a refresh.
			vMembers.removeAllElements();
			show();
		} else if (evt.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_SHOW_KEYRING_LIB);
		}

		// popup menu options
		if (evt.getActionCommand().equals("delete")) {
			// The modal confirmation runs on the event thread, and the delete thread starts only
			// after a Yes.
			if (JOptionPane.showConfirmDialog(parent,
					"Really delete selected member(s)?", "Delete Confirmation",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				action = ACTION_DELETE;
				new Thread(this).start();
			}
		} else if (evt.getActionCommand().equals("settings")) {
			setStatus(MSGTYPE_PROCESSING, "Retrieving data ... ");
			action = ACTION_SETTINGS;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("copytoclip")) {
			// Close stays disabled during the copy; copyToClip enables it again whatever the
			// outcome.
			closeButton.setEnabled(false);
			setStatus(MSGTYPE_PROCESSING,
					"Copying item, please wait ... ");
			action = ACTION_COPYTOCLIP;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("download")) {
			// Close stays disabled during the download; downloadM enables it again whatever the
			// outcome.
			closeButton.setEnabled(false);
			setStatus(MSGTYPE_PROCESSING, "Downloading item ... ");
			action = ACTION_DOWNLOAD;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("view")) {
			setStatus(MSGTYPE_PROCESSING, "Retrieving data ... ");
			action = ACTION_VIEW;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("import")) {
			setStatus(MSGTYPE_PROCESSING, "Downloading item(s) ... ");
			action = ACTION_IMPORT;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("rename")) {
			setStatus(MSGTYPE_PROCESSING, "Renaming item ... ");
			action = ACTION_RENAME;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("duplicate")) {
			setStatus(MSGTYPE_PROCESSING, "Duplicate item ... ");
			action = ACTION_DUPLICATE;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("compare")) {
			setStatus(MSGTYPE_PROCESSING, "Comparing two items ... ");
			action = ACTION_COMPARE;
			new Thread(this).start();
		} else if (evt.getActionCommand().equals("paste")) {
			// No processing message here; pasteM sets the final status once the paste dialog and
			// the job are done.
			action = ACTION_PASTE;
			new Thread(this).start();
		}

	}

	/**
	 * Only starts the listing thread; the dialog window itself is built later by showDialog, after
	 * the list has arrived.
	 */
	public void show() {
		action = ACTION_SHOWLIST;
		new Thread(this).start();
	}

	/**
	 * The host's VSESystem is fetched when the thread runs, so the action works on whichever host
	 * is current at that moment.
	 */
	public void run() {
		try {
			if (action == ACTION_SHOWLIST) {
				showList(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_DELETE) {
				deleteM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_SETTINGS) {
				showSettings(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_COPYTOCLIP) {
				copyToClip(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_VIEW) {
				viewM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_IMPORT) {
				importM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_DOWNLOAD) {
				downloadM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_RENAME) {
				renameM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_PASTE) {
				pasteM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_DUPLICATE) {
				duplicateM(parent.getCurrentHost().getVSESystem());
			} else if (action == ACTION_COMPARE) {
				compare2M(parent.getCurrentHost().getVSESystem());
			}
		} catch (Throwable t) {
			// Anything that escapes a handler, including an Error, marks the host disconnected;
			// getMessage may be null for some throwables.
			setStatus(MSGTYPE_FAIL, t.getMessage());
			parent.getCurrentHost().setConnected(false);
			parent.setHostStatus();
			return;
		}
	}

	/**
	 * Each listing disposes any open dialog and builds a fresh one, so Refresh replaces the window
	 * rather than updating its table.
	 */
	private void showList(VSESystem sys) {
		try {
			if (model != null) {
				model.clearDataModel();
			}

			// The connected flag follows the result of getMemberList: false after a listing error
			// or a row that could not be built.
			if (getMemberList(sys)) {
				parent.getCurrentHost().setConnected(true);
			} else {
				parent.getCurrentHost().setConnected(false);
			}

			if (dlg != null) {
				dlg.dispose();
				dlg = null;
			}
			showDialog();

		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL, e.getMessage());
			parent.getCurrentHost().setConnected(false);
		}

		// Runs after both success and failure so the main window shows the connected state just
		// set.
		parent.setHostStatus();
	}

	/**
	 * Same pattern as the other wrappers: any exception from the worker marks the host
	 * disconnected, even one raised while parsing data locally.
	 */
	private void deleteM(VSESystem sys) {
		try {
			deleteMember();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "List item deleted successfully.");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, "Could not delete list item.");
			System.out.println(e.getMessage());
		}
		parent.setHostStatus();
	}

	private void showSettings(VSESystem sys) {
		try {
			displaySettings();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "Settings displayed.");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, "Could not display settings.");
			System.out.println(e.getMessage());
		}
		parent.setHostStatus();
	}

	private void copyToClip(VSESystem sys) {
		try {
			copyToClipboard();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK,
					"List item copied to clipboard (Ctrl+V to paste new).");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL,
					"Could not copy list item to clipboard.");
			System.out.println(e.getMessage());
		}
		// Re-enabled whatever the outcome, undoing the disable done before the copy thread
		// started.
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	private void viewM(VSESystem sys) {
		try {
			viewMember(sys);
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK,
					"List item viewed successfully.");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL,
					"Could not view list item.");
			System.out.println(e.getMessage());
		}
		parent.setHostStatus();
	}

	private void importM(VSESystem sys) {
		try {
			// Import works on the lead selected row only; with no selection it returns before
			// touching the status.
			int row = table.getSelectedRow();
			if (row < 0) {
				return;
			}

			LibMemberEntry member = (LibMemberEntry) model.getRow(row);
			// The member name is the text before the first dot of the shown name, e.g. "CA1.PEM"
			// gives "CA1". A name with no dot makes substring throw, which ends in the failure
			// status.
			importPEM(member.getName().substring(0,
					member.getName().indexOf(".")), member.getType());
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK,
					"Item(s) imported successfully in Keyman/VSE.");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL,
					"Could not import items in Keyman/VSE.");
			System.out.println(e.getMessage());
		}
		parent.setHostStatus();
	}

	private void downloadM(VSESystem sys) {
		try {
			downloadMember();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK,
					"Item(s) downloaded successfully to Keyman/VSE.");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, "Could not download "
					+ "member contents to Keyman/VSE.");
			System.out.println(e.getMessage());
		}
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	private void renameM(VSESystem sys) {
		try {
			renameMember();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "OK");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, e.getMessage());
		}
		// Setting Close enabled is harmless when it was never disabled, as for rename, paste,
		// duplicate and compare.
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	private void duplicateM(VSESystem sys) {
		try {
			duplicateMember();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "OK");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, e.getMessage());
		}
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	private void pasteM(VSESystem sys) {
		try {
			pasteMember();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "OK");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, e.getMessage());
		}
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	private void compare2M(VSESystem sys) {
		try {
			compareMembers();
			parent.getCurrentHost().setConnected(true);
			setStatus(MSGTYPE_OK, "OK");
		} catch (Exception e) {
			parent.getCurrentHost().setConnected(false);
			setStatus(MSGTYPE_FAIL, e.getMessage());
		}
		closeButton.setEnabled(true);
		parent.setHostStatus();
	}

	/**
	 * Opens the sublibrary named by the host's crypto library and sublibrary, collects its members
	 * through the listener callbacks, then turns each into a table row. Returns false after an I/O
	 * error or a row that fails; a ResourceException propagates to showList.
	 */
	private boolean getMemberList(VSESystem sys) throws ResourceException {
		VSESubLibrary sublib = sys.getVSELibrarian().getVSESubLibrary(
				parent.getCurrentHost().getCryptoLib(),
				parent.getCurrentHost().getCryptoSublib());
		// The loop below reads vMembers straight after getMemberList returns, so it relies on
		// listAdded having been called for each member by then.
		sublib.addVSEResourceListener(this);
		try {
			sublib.getMemberList();
		} catch (IOException e) {
			e.printStackTrace();
			sublib.removeVSEResourceListener(this);
			setStatus(MSGTYPE_FAIL, e.getMessage());
			parent.getCurrentHost().setConnected(false);
			parent.setHostStatus();
			return false;
		}
		// Deregistering keeps this dialog from collecting resources from later lists on the same
		// sublibrary.
		sublib.removeVSEResourceListener(this);

		// display items in table
		model = new VSETableModel(LibMemberEntry.class);
		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);
			try {
				// The size column is records times logical record length, e.g. 10 records of 80
				// bytes give 800.
				LibMemberEntry member = new LibMemberEntry(mbr.getName(), mbr
						.getType(), mbr.getCreation(), mbr.getLastUpdate(), mbr
						.getNumberOfRecords()
						* mbr.getLogicalRecordLength());

				// show in table
				model.addRow(member);
			} catch (Exception e) {
				// One bad member stops the loop and returns false; rows already added stay in the
				// model.
				setStatus(MSGTYPE_FAIL, e.getMessage());
				return false;
			}
		}

		setStatus(MSGTYPE_OK,
				"List of keys and certificates downloaded successfully.");
		return true;
	}

	/**
	 * Builds a modeless dialog titled with the host name and crypto library, with the member table
	 * in the centre and a status label and Close, Refresh and Help buttons below. It must run
	 * after getMemberList, since it installs the current model.
	 */
	protected void showDialog() {
		String dlgTitle = parent.getCurrentHost().getVSEName()
				+ " Keyring Library - "
				+ parent.getCurrentHost().getCryptoLibrary();
		// false makes the dialog modeless, so the main window stays usable while it is open.
		dlg = new JDialog(parent, dlgTitle, false);
		addEscapeListener(dlg);
		JPanel mainPanel = new JPanel(new BorderLayout());

		// prepare table
		table = new JTable() {
			public boolean getScrollableTracksViewportHeight() {
				return getPreferredSize().height < getParent().getHeight();
			}
		};
		// handle selection
		listSelectionModel = table.getSelectionModel();
		// A fresh handler per dialog, so selection indexes always refer to the current model.
		listSelectionListener = new KeymanListSelectionHandler();
		listSelectionModel.addListSelectionListener(listSelectionListener);

		// clicking header must allow sorting
		table.getTableHeader().addMouseListener(
				new KeymanTableHeaderMouseListener());
		JScrollPane scrollTable = new JScrollPane(table);

		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Mouse and key events from the table come back to mouseReleased and keyReleased of this
		// object.
		table.addMouseListener(this);
		table.addKeyListener(this);
		table.setShowGrid(false);
		// Every column is drawn by the inner renderer, which right-aligns column 2 and highlights
		// selected rows.
		table.setDefaultRenderer(Object.class, new LibDlgTableCellRenderer());
		table.setModel(model);
		model.setSortingColumn(-1); // don't sort at this point
		mainPanel.add(scrollTable, BorderLayout.CENTER);
		// Weights and minimum widths hold six entries each and are matched to the table columns by
		// position.
		double columnMaxWidthWeight[] = { 1, 1.5, 1.5, 1.5, 1.3, 1.3 };
		int columnMinWidth[] = { 24, 60, 40, 40, 90, 90 };
		KeymanUtils.sizeColumnWidthsToMaxMember(table, columnMaxWidthWeight,
				columnMinWidth, true);

		// prepare bottom part
		JPanel bottomPanel = new JPanel(new BorderLayout());

		// label on the left
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A new status label is created with each dialog, so status messages go to the label of
		// the dialog built last.
		status = new JLabel();
		statusPanel.add(status);
		bottomPanel.add(statusPanel, BorderLayout.NORTH);

		// buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		buttonPanel.add(refreshButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

		// place everything together
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		dlg.getContentPane().add(mainPanel);
		// Enter in the dialog triggers Close.
		dlg.getRootPane().setDefaultButton(closeButton);

		dlg.pack();
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Centres on the frame when one was given, otherwise on the main window.
		if (frame == null) {
			dlg.setLocationRelativeTo(parent);
		} else {
			dlg.setLocationRelativeTo(frame);
		}
		dlg.setVisible(true);

	}

	/**
	 * Only listAdded does work; the start and end callbacks are not needed because getMemberList
	 * reads vMembers after its call returns.
	 */
	public void listStarted(VSEResourceEvent evt) {

	}

	/**
	 * Keeps only library members; any other resource type in the event is ignored.
	 */
	public void listAdded(VSEResourceEvent evt) {
		VSEResource resource = evt.getData();
		if ((Object) resource instanceof VSELibraryMember) {
			VSELibraryMember mbr = (VSELibraryMember) (Object) resource;
			// store it, in case we need it later
			vMembers.addElement(mbr);
		}
	}

	public void listEnded(VSEResourceEvent evt) {

	}

	/**
	 * The empty mouse methods are required by MouseListener; all handling happens on release.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * A double-click opens the editor view for PEM members and the properties dialog for any other
	 * type. A popup request on a row shows the full menu, and on empty table space shows the
	 * paste-only menu.
	 */
	public void mouseReleased(MouseEvent evt) {
		// Starts at 0 so a click on an already selected row keeps the multi-selection and shows
		// the full menu; only selectClickedObject can make it negative.
		int clickedObject = 0; // object clicked initially
		setStatus("");

		if (evt.getClickCount() == 2) {
			// By the time a double-click is released, the first click has selected the row, so the
			// selected row is the clicked one.
			String clickedItem = getClickedItemType();
			if (clickedItem.length() > 0 && (clickedItem.equals("PEM"))) {
				action = ACTION_VIEW;
				new Thread(this).start();
				return;
			}

			// display settings for this list item among the list
			action = ACTION_SETTINGS;
			new Thread(this).start();
			return;
		}

		// Whether isPopupTrigger is set on press or on release depends on the platform, so the
		// right-button test makes the menu appear on release as well; a modifiers value of 4096 is
		// accepted too.
		if ((evt.isPopupTrigger()||evt.getModifiers()==4096||SwingUtilities.isRightMouseButton(evt)) && evt.getSource() == table) {

			// Only a right-click on a row outside the current selection changes it; a right-click
			// inside keeps a multi-selection intact.
			if (SwingUtilities.isRightMouseButton(evt)
					&& !isClickedObjectSelected(evt)) {
				// determine which row is that (if any)
				clickedObject = selectClickedObject(evt);
			}

			// selectClickedObject returns -1 when the click hit no row, which selects the
			// paste-only popup.
			if (clickedObject >= 0) {
				showPopupMenu(evt);
			} else {
				// no object was clicked, show a table popup for paste only
				showTablePopup(evt);
			}
			return;
		}
	}

	/**
	 * Show a table popup for paste only (if any)
	 * 
	 * @param evt
	 *            MouseEvent that triggered this action
	 */
	private void showTablePopup(MouseEvent evt) {
		// The menu may stay empty when nothing has been copied; it is shown in any case.
		JPopupMenu popup = new JPopupMenu();
		addPasteOption(popup);

		Point location = evt.getComponent().getLocationOnScreen();
		Dimension popupSize = popup.getPreferredSize(); // prefSize relative to
														// table

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Compound assignment truncates to int: a 1920 by 1080 screen gives limits of 1728 and
		// 972.
		screenSize.width *= 0.9;
		screenSize.height *= 0.9;
		// Screen coordinates of the popup's far edges. E.g. table at screen x 1500, click at x 200
		// and popup width 150 give 1850, which exceeds 1728, so the menu is moved 122 pixels left.
		int popupLeft = (location.x + evt.getX() + popupSize.width);
		int popupDown = (location.y + evt.getY() + popupSize.height);
		int shiftLeft = 0;
		int shiftUp = 0;

		if (popupLeft > screenSize.width) {
			shiftLeft = popupLeft - screenSize.width;
		}
		if (popupDown > screenSize.height) {
			shiftUp = popupDown - screenSize.height;
		}

		// With the paste-only menu no separators are ever added, so trimming only runs on a longer
		// menu.
		if (popup.getComponentCount() > 2) {
			removeDuplicateSeparators(popup);
		}
		popup.show(evt.getComponent(), evt.getX() - shiftLeft, evt.getY()
				- shiftUp);
	}

	/**
	 * Returns the type of the selected row, or "" when nothing is selected.
	 */
	private String getClickedItemType() {
		int selRow = table.getSelectedRow();
		if (selRow < 0) {
			return "";
		}
		LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
		return entry.getType();
	}

	/**
	 * Select only object clicked pointed to by MouseEvent evt
	 * 
	 * @param evt
	 *            MouseEvent that triggered this action
	 * @return The index of the object selected
	 */
	private int selectClickedObject(MouseEvent evt) {
		// clear the current selection first
		table.clearSelection();

		// rowAtPoint returns -1 below the last row; then the selection stays cleared.
		int selRow = table.rowAtPoint(evt.getPoint());
		if (selRow >= 0) {
			table.setRowSelectionInterval(selRow, selRow);
		}
		return selRow;
	}

	/**
	 * Check if the clicked object is currently selected
	 * 
	 * @param evt
	 *            MouseEvent that triggered this action
	 * @return true, if the object clicked is selected
	 */
	private boolean isClickedObjectSelected(MouseEvent evt) {
		// For a point outside all rows selRow is -1, and JTable.isRowSelected(-1) is false, so the
		// caller then clears the selection.
		int selRow = table.rowAtPoint(evt.getPoint());

		if (table.isRowSelected(selRow)) {
			return true;
		}
		return false;
	}

	public void keyPressed(KeyEvent evt) {
	}

	public void keyTyped(KeyEvent evt) {
	}

	/**
	 * Keyboard shortcuts on the table: F1 for help, Delete with confirmation, Ctrl+C to copy and
	 * Ctrl+V to paste. The Alt accelerators shown on the popup items are not handled here.
	 */
	public void keyReleased(KeyEvent evt) {

		setStatus("");

		if (evt.getKeyCode() == KeyEvent.VK_F1) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_SHOW_KEYRING_LIB);
		} else if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
			// confirm with YES/NO before deleting
			if (JOptionPane.showConfirmDialog(parent,
					"Really delete selected member(s)?", "Delete Confirmation",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				action = ACTION_DELETE;
				new Thread(this).start();
			}
		} else if (evt.getKeyCode() == KeyEvent.VK_C
				&& (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			// Unlike the popup path, Close is not disabled here; copyToClip enables it afterwards
			// in both cases.
			action = ACTION_COPYTOCLIP;
			setStatus(MSGTYPE_PROCESSING,
					"Copying item, please wait ... ");
			new Thread(this).start();
		} else if (evt.getKeyCode() == KeyEvent.VK_V
				&& ((evt.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
			action = ACTION_PASTE;
			new Thread(this).start();
		}
	}

	/**
	 * Show popup menu based on selected options for this type(s)
	 */
	private void showPopupMenu(MouseEvent evt) {
		JPopupMenu popup = new JPopupMenu();

		// show options based on item type(s)
		addViewOption(popup);
		popup.addSeparator();
		addDownloadOption(popup);
		addImportOption(popup);
		addCopytoclipOption(popup);
		addCompareOption(popup);
		popup.addSeparator();
		addDeleteOption(popup);
		addRenameOption(popup);
		popup.addSeparator();
		addSettingsOption(popup);

		// Same screen-edge shift as in showTablePopup, so the menu is moved left or up when its
		// far corner passes 90% of the screen size.
		Point location = evt.getComponent().getLocationOnScreen();
		Dimension popupSize = popup.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		screenSize.width *= 0.9;
		screenSize.height *= 0.9;
		int popupLeft = (location.x + evt.getX() + popupSize.width);
		int popupDown = (location.y + evt.getY() + popupSize.height);
		int shiftLeft = 0;
		int shiftUp = 0;

		if (popupLeft > screenSize.width) {
			shiftLeft = popupLeft - screenSize.width;
		}
		if (popupDown > screenSize.height) {
			shiftUp = popupDown - screenSize.height;
		}

		if (popup.getComponentCount() > 2) {
			removeDuplicateSeparators(popup);
		}
		popup.show(evt.getComponent(), evt.getX() - shiftLeft, evt.getY()
				- shiftUp);
	}

	/**
	 * Removes the second of any two adjacent separators and restarts the scan after each removal,
	 * then drops a trailing and a leading one. E.g. for two MAPPING rows the menu [Sep, Sep,
	 * Delete, Sep] becomes [Sep, Delete, Sep] and then [Delete].
	 */
	private void removeDuplicateSeparators(JPopupMenu popup) {
		boolean again = true;
		while (again) {
			again = false;
			for (int nRepeat = 0; nRepeat < popup.getComponentCount() - 1; nRepeat++) {
				if (popup.getComponent(nRepeat) instanceof JSeparator
						&& popup.getComponent(nRepeat + 1) instanceof JSeparator) {
					// The scan restarts after each removal because the component indexes have
					// shifted.
					popup.remove(nRepeat + 1);
					again = true;
					break;
				}
			}
		}
		// remove first and/or last separator
		if (popup.getComponentCount() > 0) {
			if (popup.getComponent(popup.getComponentCount() - 1) instanceof JSeparator) {
				popup.remove(popup.getComponentCount() - 1);
			}
			if (popup.getComponent(0) instanceof JSeparator) {
				popup.remove(0);
			}
		}
	}

	/**
	 * conflictsWithOtherOptions never rejects delete, so Delete is offered for any selection.
	 */
	private void addDeleteOption(JPopupMenu popup) {
		// check if it already exists
		if (alreadyAdded(popup, "delete")
				|| conflictsWithOtherOptions(popup, "delete")) {
			return;
		}
		JMenuItem jmi = new JMenuItem("Delete", KeyEvent.VK_D);
		jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				ActionEvent.ALT_MASK));
		jmi.setIcon(ImagesConstants.getMenuImage(ImagesConstants.deleteIcon));
		jmi.setActionCommand("delete");
		jmi.addActionListener(this);
		popup.add(jmi);
	}

	/**
	 * Rename is rejected only for a multi-selection that contains a MAPPING member.
	 */
	private void addRenameOption(JPopupMenu popup) {
		// check if it already exists
		if (alreadyAdded(popup, "rename")
				|| conflictsWithOtherOptions(popup, "rename")) {
			return;
		}
		JMenuItem jmi = new JMenuItem("Rename", KeyEvent.VK_R);
		jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				ActionEvent.ALT_MASK));
		jmi.setActionCommand("rename");
		jmi.addActionListener(this);
		popup.add(jmi);
	}

	/**
	 * Offered when any selected row is SKEY, ROOT, CERT, CCERT or PRVK. The early return ends the
	 * whole method, so the item is added at most once.
	 */
	private void addDownloadOption(JPopupMenu popup) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("SKEY")
					|| entry.getType().equals("ROOT")
					|| entry.getType().equals("CERT")
					|| entry.getType().equals("CCERT")
					|| entry.getType().equals("PRVK")) {
				// check if it already exists
				if (alreadyAdded(popup, "download")
						|| conflictsWithOtherOptions(popup, "download")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Download", KeyEvent.VK_L);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
						ActionEvent.ALT_MASK));
				jmi.setActionCommand("download");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * Properties is offered for certificate and key types only; conflictsWithOtherOptions refuses
	 * it for any multi-selection.
	 */
	private void addSettingsOption(JPopupMenu popup) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("CERT") || entry.getType().equals("ROOT")
					|| entry.getType().equals("CCERT")
					|| entry.getType().equals("PRVK")) {
				// check if it already exists
				if (alreadyAdded(popup, "settings")
						|| conflictsWithOtherOptions(popup, "settings")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Properties", KeyEvent.VK_P);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
						ActionEvent.ALT_MASK));
				jmi.setActionCommand("settings");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * Paste needs a member remembered by copy or duplicate. With an empty selection the conflict
	 * check returns false, so the paste-only popup can show it.
	 */
	private void addPasteOption(JPopupMenu popup) {
		// check if it already exists
		if (alreadyAdded(popup, "paste")
				|| conflictsWithOtherOptions(popup, "paste")) {
			return;
		}
		if (memberToPaste == null) {
			return;
		}
		JMenuItem jmi = new JMenuItem("Paste", KeyEvent.VK_V);
		jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				ActionEvent.ALT_MASK));
		jmi.setActionCommand("paste");
		jmi.addActionListener(this);
		popup.add(jmi);
	}

	/**
	 * Each row offers Copy to clipboard for certificate and key types and Duplicate for any other
	 * type. In a multi-selection both are rejected, and the return on the first row leaves the
	 * menu without either.
	 */
	private void addCopytoclipOption(JPopupMenu popup) {

		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("CERT") || entry.getType().equals("ROOT")
					|| entry.getType().equals("CCERT")
					|| entry.getType().equals("PRVK")) {
				// check if it already exists
				if (alreadyAdded(popup, "copytoclip")
						|| conflictsWithOtherOptions(popup, "copytoclip")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Copy to clipboard", KeyEvent.VK_C);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
						ActionEvent.ALT_MASK));
				jmi.setIcon(ImagesConstants.getMenuImage(ImagesConstants.copyIcon));
				jmi.setActionCommand("copytoclip");
				jmi.addActionListener(this);
				popup.add(jmi);
			} else {
				// check if it already exists
				if (alreadyAdded(popup, "duplicate")
						|| conflictsWithOtherOptions(popup, "duplicate")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Duplicate", KeyEvent.VK_U);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
						ActionEvent.ALT_MASK));
				jmi.setIcon(ImagesConstants.getMenuImage(ImagesConstants.copyIcon));
				jmi.setActionCommand("duplicate");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * View is offered for PEM and the certificate and key types, for a single selection only.
	 */
	private void addViewOption(JPopupMenu popup) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("PEM") || entry.getType().equals("CCERT")
					|| entry.getType().equals("ROOT")
					|| entry.getType().equals("CERT")
					|| entry.getType().equals("PRVK")) {
				// check if it already exists
				if (alreadyAdded(popup, "view")
						|| conflictsWithOtherOptions(popup, "view")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("View (Text)", KeyEvent.VK_T);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
						ActionEvent.ALT_MASK));
				jmi.setActionCommand("view");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * Compare needs exactly two selected rows; the conflict check also requires both to be PRVK,
	 * ROOT, CERT or CCERT.
	 */
	private void addCompareOption(JPopupMenu popup) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		if (selIndices.size() != 2) {
			return;
		}
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("ROOT") || entry.getType().equals("CERT")
					|| entry.getType().equals("CCERT")
					|| entry.getType().equals("PRVK")) {
				// check if it already exists
				if (alreadyAdded(popup, "compare")
						|| conflictsWithOtherOptions(popup, "compare")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Compare", KeyEvent.VK_M);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,
						ActionEvent.ALT_MASK));
				jmi.setIcon(ImagesConstants.getMenuImage(ImagesConstants.compareIcon));
				jmi.setActionCommand("compare");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * Import is offered only for a single PEM member.
	 */
	private void addImportOption(JPopupMenu popup) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = 0; nSel < selIndices.size(); nSel++) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("PEM")) {
				// check if it already exists
				if (alreadyAdded(popup, "import")
						|| conflictsWithOtherOptions(popup, "import")) {
					return;
				}
				JMenuItem jmi = new JMenuItem("Import item(s)", KeyEvent.VK_I);
				jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
						ActionEvent.ALT_MASK));
				jmi.setActionCommand("import");
				jmi.addActionListener(this);
				popup.add(jmi);
			}
		}
	}

	/**
	 * Finds an item by action command; separators are skipped by the instanceof test.
	 */
	private boolean alreadyAdded(JPopupMenu popup, String command) {
		for (int i = 0; i < popup.getComponentCount(); i++) {
			if (popup.getComponent(i) instanceof JMenuItem) {
				JMenuItem jmi = (JMenuItem) popup.getComponent(i);
				if (jmi.getActionCommand().equals(command)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Applies the multi-selection rules: a single selection never conflicts. A MAPPING row in the
	 * selection blocks everything but delete, compare needs all rows to be key or certificate
	 * types, and view, settings, copy, duplicate and import are refused outright. E.g. PRVK and
	 * CERT selected with "compare" passes every check and returns false.
	 */
	private boolean conflictsWithOtherOptions(JPopupMenu popup, String command) {
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		if (selIndices.size() == 1) {
			return false;
		}

		// MAPPING members in a multiple selection only allow delete
		for (int nSel = selIndices.size() - 1; nSel >= 0; nSel--) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if (entry.getType().equals("MAPPING") && !command.equals("delete")) {
				return true;
			}
		}

		// compare is only possible for keys and certificates
		for (int nSel = selIndices.size() - 1; nSel >= 0; nSel--) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			if ((!entry.getType().equals("PRVK")
					&& !entry.getType().equals("ROOT")
					&& !entry.getType().equals("CERT")
					&& !entry.getType().equals("CCERT"))
					&& command.equals("compare")) {
				return true; // cannot be used in compare for certain types
			}
		}

		if (command.equals("view") || command.equals("settings")
				|| command.equals("copytoclip")
				|| command.equals("duplicate")
				|| command.equals("import")) {
			return true; // cannot be used in multiple selections
		}
		return false;
	}

	/**
	 * Deletes every selected member on the host and removes it from both the table model and
	 * vMembers.
	 */
	private void deleteMember() throws IOException, ResourceException {
		// support delete for multiple
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		// Walking the selection from its end means a row removed from the model cannot shift an
		// index still to be visited, as long as the list is in ascending order.
		for (int nSel = selIndices.size() - 1; nSel >= 0; nSel--) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry item = (LibMemberEntry) model.getRow(selRow);
			String name = item.getName().substring(0, item.getName().indexOf("."));
			String type = item.getType();
			for (int i = 0; i < vMembers.size(); i++) {
				VSELibraryMember mbr = vMembers.elementAt(i);
				if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
					mbr.delete();
					model.deleteRow(item);
					vMembers.removeElementAt(i);
					// Steps back so that the element shifted into slot i is examined as well.
					i--;
				}
			}

		}
	}

	/**
	 * Shows the properties dialog for the lead selected row, using the first member that matches
	 * its name and type; PEM members and an empty selection are ignored.
	 */
	protected void displaySettings() throws IOException, ResourceException,
			CertificateException, NoSuchAlgorithmException,
			InvalidKeySpecException {

		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}

		LibMemberEntry member = (LibMemberEntry) model.getRow(row);
		String name = member.getName().substring(0,
				member.getName().indexOf("."));
		String type = member.getType();
		if (type.equals("PEM")) {
			return;
		}

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);
			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				// PRVK contents come from KeymanUtils.getPRVKContents, which gets the host system
				// from the current host rather than from a parameter.
				if (type.equals("PRVK")) {
					Object dummy = null;
					String privateKey = KeymanUtils.getPRVKContents(
							parent.getCurrentHost().getVSESystem(), mbr);
					showSettingsBox(type, privateKey);
					return;
				} else if (type.equals("CCERT")) {
					String ccertContent = getMemberContents(mbr);
					showSettingsBox(type, ccertContent);
					return;
				} else {
					String certContent = getMemberContents(mbr);
					showSettingsBox(type, certContent);
					return;
				}
			}
		}
	}

	/**
	 * Throws for null or empty contents and otherwise opens the key or certificate dialog for the
	 * type. CCERT is parsed as a user certificate, and any type not listed does nothing.
	 */
	private void showSettingsBox(String type, String contents)
			throws IOException, ResourceException, CertificateException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		if (contents == null || contents.length() == 0) {
			throw new ResourceException(
					"No data found. Member does not exist or is empty.");
		}
		if (type.equals("PRVK")) {
			// The key is given the fixed alias "rsakey" here; importPRVK instead asks for the next
			// free alias.
			RSAKeyPair temp = new RSAKeyPair(contents, "rsakey");
			new RSAKeyPairSettingsDialog(parent, temp).show();
			return;
		} else if (type.equals("ROOT")) {
			X509RootCertificate temp = new X509RootCertificate(contents, "");
			new CertificateSettingsDialog(parent, temp).show();
			return;
		} else if (type.equals("CERT")) {
			X509UserCertificate temp = new X509UserCertificate(contents, "");
			new CertificateSettingsDialog(parent, temp).show();
			return;
		} else if (type.equals("CCERT")) {
			X509UserCertificate temp = new X509UserCertificate(contents, "");
			new CertificateSettingsDialog(parent, temp).show();
			return;
		}
	}

	/**
	 * Copies the text form of the lead selected member to the system clipboard and remembers that
	 * member for a later paste. Reached by Ctrl+C for any type; for types other than ROOT, CERT,
	 * CCERT and PRVK the text form is null and the method throws.
	 */
	protected void copyToClipboard() throws IOException, ResourceException,
			CertificateException, InvalidKeySpecException,
			NoSuchAlgorithmException {

		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		LibMemberEntry member = (LibMemberEntry) model.getRow(row);
		String name = member.getName().substring(0,
				member.getName().indexOf("."));
		String type = member.getType();

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);
			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				String contents = getMemberContents(mbr);
				// Close is enabled before the null check, so it is back on even when the copy
				// fails.
				closeButton.setEnabled(true);
				if (contents == null) {
					throw new ResourceException("Error getting member contents.");
				}
				StringSelection selection = new StringSelection(contents);
				Toolkit.getDefaultToolkit().getSystemClipboard()
						.setContents(selection, null);
				// Stored only after the clipboard was set, so a failed copy leaves the previous
				// member to paste.
				memberToPaste = mbr;
			}
		}
	}

	/**
	 * Writes the text form of the lead selected member to a temp file and opens it in the
	 * configured external editor. PEM is downloaded as text directly, PRVK is fetched through
	 * KeymanUtils, and other types go through getMemberContents.
	 */
	protected void viewMember(VSESystem sys) throws IOException,
			ResourceException, CertificateException, NoSuchAlgorithmException,
			InvalidKeySpecException {

		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}

		LibMemberEntry member = (LibMemberEntry) model.getRow(row);
		String name = member
				.getName().substring(0, member.getName().indexOf("."));
		String type = member.getType();
		// The temp file prefix, e.g. "KEY1.PRVK_"; with an empty suffix, createTempFile adds only
		// its generated digits.
		String fn = name + "." + type + "_";

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);

			// Create a temporary file to download the member
			File tmpFile = File.createTempFile(fn, "");
			tmpFile.deleteOnExit();

			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				if (type.equals("PRVK")) {
					String privateKey = KeymanUtils.getPRVKContents(
							sys, mbr);
					if (privateKey == null) {
						throw new ResourceException(
								"Could not get data from PRVK.");
					}

					BufferedWriter fw = new BufferedWriter(new FileWriter(
							tmpFile));
					fw.write(privateKey);
					fw.close();

					showEditor(tmpFile);
				} else if (type.equals("PEM")) {
					// setBinary(false) downloads the PEM member as text, so the editor gets
					// readable lines.
					mbr.setBinary(false);
					mbr.download(tmpFile);
					showEditor(tmpFile);
					return;
				} else {
					String contents = getMemberContents(mbr);
					if (contents == null) {
						throw new ResourceException(
								"Error getting member contents.");
					}

					FileOutputStream fos = new FileOutputStream(tmpFile);
					// getBytes uses the platform default charset.
					fos.write(new String(contents).getBytes());
					fos.close();

					showEditor(tmpFile);
					return;
				}
			}
		}
	}

	/**
	 * Downloads the named PEM member as text, parses it with readPEMFile and adds the resources it
	 * returns to the main window. Afterwards the main window's file path and second password are
	 * cleared and the window is marked unmodified.
	 */
	protected void importPEM(String name, String type) throws IOException,
			ResourceException {
		String fn = name + "." + type + "_";

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);

			// Create a temporary file to download the member
			File tmpFile = File.createTempFile(fn, "");
			tmpFile.deleteOnExit();

			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				mbr.setBinary(false);
				mbr.download(tmpFile);

				// it makes sense to read data for further processing
				Vector vResources = KeymanUtils.readPEMFile(tmpFile
						.getAbsolutePath(), parent);
				// now add these resources
				if (vResources != null) {
					parent.addToTable(vResources);
					parent.propFilepath = "";
					parent.propPassword2 = "";
					parent.setModified(false);
				}
				return;
			}
		}

	}

	/**
	 * Reads the named PRVK member and adds it to the main window as an RSA key pair under the next
	 * free alias based on "rsakey", selecting it there. downloadMember calls this for PRVK rows.
	 */
	protected void importPRVK(String name, String type) throws IOException,
			ResourceException, InvalidKeySpecException,
			NoSuchAlgorithmException {
		String fn = name + "." + type + "_";

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);

			// Create a temporary file to download the member
			File tmpFile = File.createTempFile(fn, "");
			tmpFile.deleteOnExit();

			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				String privateKey = KeymanUtils.getPRVKContents(
						parent.getCurrentHost().getVSESystem(), mbr);

				if (privateKey == null) {
					throw new ResourceException("Could not import PRVK.");
				}

				RSAKeyPair key = new RSAKeyPair(privateKey, KeymanUtils
						.getNextAlias("rsakey", parent));
				// now add this key
				parent.addAndSelect(key);
				return;
			}
		}
	}

	/**
	 * For each selected row, from the end of the selection, finds the matching member and brings
	 * it into Keyman/VSE. PRVK rows go through importPRVK; other types are downloaded to a temp
	 * file and handed to KeymanUtils.decodeItemFromFile.
	 */
	protected void downloadMember() throws IOException, ResourceException,
			CertificateException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		int row = -1;
		LibMemberEntry member = null;
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = selIndices.size() - 1; nSel >= 0; nSel--) {
			row = selIndices.get(nSel);
			member = (LibMemberEntry) model
					.getRow(row);
			String name = member.getName().substring(0,
					member.getName().indexOf("."));
			String type = member.getType();
			String fn = name + "." + type + "_";

			for (int i = 0; i < vMembers.size(); i++) {
				VSELibraryMember mbr = vMembers.elementAt(i);
				// Every member scanned is set to binary mode before the match test; only CCERT is
				// switched back to text below.
				mbr.setBinary(true);

				// Create a temporary file to download the member
				File tmpFile = File.createTempFile(fn, "");
				tmpFile.deleteOnExit();

				if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
					if (type.equals("PRVK")) {
						importPRVK(name, type);
					} else {
						if (type.equals("CCERT")) {
							mbr.setBinary(false);
						}
						mbr.download(tmpFile);
						KeymanUtils.decodeItemFromFile(tmpFile
								.getAbsolutePath());
					}
					// Only the first matching member is processed for each row.
					break;
				}
			}
		}
	}

	/**
	 * Gathers the selected rows that match a host member and hands them with vMembers to
	 * RenameDialog. The table is then rebuilt from vMembers after showDialog returns, without a
	 * new host listing.
	 */
	protected void renameMember() throws IOException, ResourceException {
		ArrayList<LibMemberEntry> auxContainer = new ArrayList<LibMemberEntry>();
		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		for (int nSel = selIndices.size() - 1; nSel >= 0; nSel--) {
			int selRow = selIndices.get(nSel);
			LibMemberEntry entry = (LibMemberEntry) model.getRow(selRow);
			for (int i = 0; i < vMembers.size(); i++) {
				VSELibraryMember mbr = vMembers.elementAt(i);
				// Compares the full shown name with NAME.TYPE rather than splitting at the first
				// dot.
				if (entry.getName().equals(mbr.getName() + "." + mbr.getType())) {
					auxContainer.add(entry);
				}
			}
		}

		// now rename whatever members were selected
		RenameDialog rdlg = new RenameDialog(parent);
		LibMemberEntry aux2Container[] = new LibMemberEntry[auxContainer.size()];
		for (int i = 0; i < auxContainer.size(); i++) {
			aux2Container[i] = auxContainer.get(i);
		}
		rdlg.showDialog(aux2Container, vMembers);

		// refresh table without trying to connect to VSE again
		model.clearDataModel();
		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);
			LibMemberEntry memberK = new LibMemberEntry(mbr.getName(), mbr
					.getType(), mbr.getCreation(), mbr.getLastUpdate(), mbr
					.getNumberOfRecords()
					* mbr.getLogicalRecordLength());
			model.addRow(memberK);
		}
	}

	/**
	 * Asks for a new member name through PasteDialog and copies memberToPaste to it with a batch
	 * job. The new member is added to vMembers and the table; an existing target, a cancel or
	 * nothing to paste each throw a ResourceException.
	 */
	protected void pasteMember() throws IOException, ResourceException {
		if (memberToPaste == null) {
			throw new ResourceException("Paste is only supported for members in Keyring Lib.");
		}

		// get the name of the new member from user
		PasteDialog pasteDialog = new PasteDialog(parent);
		pasteDialog.showDialog(memberToPaste);
		VSELibraryMember newMemberK = pasteDialog.getNewMember();
		if (newMemberK == null) {
			throw new ResourceException("Cancelled by user.");
		}

		// check if new member already exists (now, the new member should not exist)
		if (!newMemberK.isExistent()) {
			// create new member and add it to the table
			memberToPaste.setBinary(true);
			copyMemberViaJob(memberToPaste, newMemberK);
			vMembers.addElement(newMemberK);
			// The size shown for the new row is taken from the new member object's own record
			// count and record length.
			LibMemberEntry entry = new LibMemberEntry(
					newMemberK.getName(), newMemberK.getType(), newMemberK
							.getCreation(), newMemberK.getLastUpdate(),
					newMemberK.getNumberOfRecords()
							* newMemberK.getLogicalRecordLength());
			// show in table
			model.addRow(entry);
			return;
		}
		throw new ResourceException("New member already exists.");
	}

	/**
	 * Copy this member to another member using jobstream.
	 *
	 * @param from
	 *            VSELibraryMember to copy from
	 * @param to
	 *            VSELibraryMember to copy to
	 * @throws ResourceException
	 */
	private void copyMemberViaJob(VSELibraryMember from, VSELibraryMember to)
			throws IOException, ResourceException {
		VSEPower power = parent.getCurrentHost().getVSESystem().getVSEPower();
		CopyMemberJob cmj = new CopyMemberJob(
				parent.getCurrentHost().getJobclass(),
				parent.getCurrentHost().getCryptoLib(),
				parent.getCurrentHost().getCryptoSublib(), from, to);
		JobOutputStream output = new JobOutputStream();
		power.executeJob(cmj, output);
		if (output.getMaxRC() != 0) {
			throw new ResourceException("Error copying lib member, check console.");
		}
	}

	/**
	 * Sets memberToPaste to the lead selected member and pastes it at once, so that member stays
	 * available to a later Paste.
	 */
	protected void duplicateMember() throws IOException, ResourceException,
			UnsupportedFlavorException, NoSuchAlgorithmException,
			InvalidKeySpecException, CertificateException {
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		LibMemberEntry member = (LibMemberEntry) model.getRow(row);
		String name = member.getName().substring(0,
				member.getName().indexOf("."));
		String type = member.getType();

		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember mbr = vMembers.elementAt(i);
			if (mbr.getName().equals(name) && mbr.getType().equals(type)) {
				closeButton.setEnabled(true);
				memberToPaste = mbr;
				pasteMember();
			}
		}
	}

	/**
	 * Builds key or certificate resources for the two selected rows and opens CompareItemsDialog
	 * with them. Members that cannot be found, or have other types, are passed as null.
	 */
	protected void compareMembers() throws IOException, ResourceException,
			UnsupportedFlavorException, NoSuchAlgorithmException,
			InvalidKeySpecException, CertificateException {

		ArrayList<Integer> selIndices = listSelectionListener
				.getSelectedIndexes();
		if (selIndices.size() != 2) {
			return;
		}

		// The two rows are compared in the order getSelectedIndexes lists them.
		int row1 = selIndices.get(0);
		int row2 = selIndices.get(1);

		LibMemberEntry entry1 = (LibMemberEntry) model.getRow(row1);
		LibMemberEntry entry2 = (LibMemberEntry) model.getRow(row2);

		VSELibraryMember mbr1 = getMemberFromVector(entry1.getName());
		VSELibraryMember mbr2 = getMemberFromVector(entry2.getName());

		KeymanResource k1 = getResourceFromMember(mbr1);
		KeymanResource k2 = getResourceFromMember(mbr2);

		new CompareItemsDialog(parent, k1, k2).show();
	}

	/**
	 * Looks a member up by its shown name, e.g. "CA1.ROOT" matches the member CA1 of type ROOT;
	 * returns null when none matches.
	 */
	private VSELibraryMember getMemberFromVector(String name) {
		VSELibraryMember mbr;
		if (vMembers == null) {
			return null;
		}

		for (int i = 0; i < vMembers.size(); i++) {
			mbr = vMembers.elementAt(i);
			if (name.equals(mbr.getName() + "." + mbr.getType())) {
				return mbr;
			}
		}
		return null;
	}

	/**
	 * Turns PRVK into an RSAKeyPair, ROOT into a root certificate and CERT or CCERT into a user
	 * certificate. Returns null for a null member or any other type.
	 */
	private KeymanResource getResourceFromMember(VSELibraryMember mbr)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			CertificateException, ResourceException, IOException {
		boolean allowed = false;
		String[] allowedTypes = { "PRVK", "ROOT", "CERT", "CCERT" };

		if (mbr == null) {
			return null;
		}

		for (int i = 0; i < allowedTypes.length; i++) {
			if (mbr.getType().equals(allowedTypes[i])) {
				allowed = true;
			}
		}

		if (allowed == false) {
			return null;
		}

		String contents = getMemberContents(mbr);
		if (mbr.getType().equals("PRVK")) {
			return new RSAKeyPair(contents, "");
		}
		if (mbr.getType().equals("ROOT")) {
			return new X509RootCertificate(contents, "");
		}
		return new X509UserCertificate(contents, "");
	}

	/**
	 * Launches the editor set in parent.getEditor on the file and does not wait for it to finish.
	 * Without an editor setting, only an attention status is shown.
	 */
	private void showEditor(File f) {
		String command = parent.getEditor();
		if (command == null || command.length() == 0) {
			setStatus(MSGTYPE_ATTENTION, "Editor not defined.");
			return;
		}

		try {
			if (f.exists()) {
				// The editor setting is the editor program chosen in Options; it gets the file
				// path whole as its one argument.
				Runtime.getRuntime().exec(new String[] { command, f.getAbsolutePath() });
			} else {
				setStatus(MSGTYPE_FAIL, "Error opening file "
						+ f.getAbsolutePath());
			}
		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL, "Error opening file "
					+ f.getAbsolutePath());
		}
	}

	/**
	 * Returns the member's text form: PRVK through KeymanUtils, CCERT downloaded as text and
	 * normalized, and other types downloaded in binary and converted. The result can be null for
	 * types other than ROOT and CERT, or for a CCERT without a certificate block.
	 */
	private String getMemberContents(VSELibraryMember mbr) throws IOException,
			ResourceException, CertificateException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		String contents = "";
		if (mbr.getType().equals("PRVK")) {
			contents = KeymanUtils.getPRVKContents(parent.getCurrentHost()
					.getVSESystem(), mbr);
		} else if (mbr.getType().equals("CCERT")) {
			// CCERT is downloaded as text into a temp file removed at JVM exit.
			File tmpFile = File.createTempFile("Keyman_temp_file", ".ccert");
			tmpFile.deleteOnExit();
			mbr.setBinary(false);
			mbr.download(tmpFile);

			String ccertContent = getTextFileContents(tmpFile);
			if (ccertContent == null || ccertContent.length() == 0) {
				throw new ResourceException(
						"No data found. Member does not exist or is empty.");
			}
			contents = normalizeTextFormFromCCERT(ccertContent);
		}

		else {
			// Other types are downloaded in binary into memory through DownloadStream rather than
			// into a file.
			DownloadStream ds = new DownloadStream();
			mbr.setBinary(true);
			mbr.download(ds);
			byte[] text = ds.getBytes();
			if (text == null || text.length == 0) {
				throw new ResourceException(
						"No data found. Member does not exist or is empty.");
			}
			contents = getTextFormFromArray(mbr, text);
		}
		return contents;
	}

	/**
	 * Concatenates all lines without separators, so a PEM block arrives as one long line. e.g. the
	 * BEGIN line, the base64 lines and the END line are joined end to end.
	 */
	private String getTextFileContents(File f) throws FileNotFoundException,
			IOException {
		String contents = "";
		BufferedReader fr = new BufferedReader(new FileReader(f));
		while (fr.ready()) {
			contents += fr.readLine();
		}
		fr.close();
		return contents;
	}

	/**
	 * Parses the raw bytes as a root or user certificate according to the member type and returns
	 * its base64 form; any other type gives null.
	 */
	private String getTextFormFromArray(VSELibraryMember mbr, byte[] text)
			throws IOException, ResourceException, CertificateException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		String temp = null;
		if (mbr.getType().equals("ROOT")) {
			X509RootCertificate rt = new X509RootCertificate(text, "");
			temp = rt.getBase64Form();
		} else if (mbr.getType().equals("CERT")) {
			X509UserCertificate c = new X509UserCertificate(text, "");
			temp = c.getBase64Form();
		}
		return temp;
	}

	/**
	 * One label instance draws every cell. Icons are shown without text, strings as text
	 * right-aligned in column 2 and left-aligned elsewhere, and selected rows use the UIManager
	 * text highlight colours.
	 */
	public class LibDlgTableCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			String format = "";
			// Cleared first because the same label is reused and an icon from a previous cell
			// would otherwise remain.
			setIcon(null);

			try {
				if (value instanceof Icon) {
					setOpaque(false);
					setIcon((Icon) value);
					setText(null);
				} else {
					if (column == 2) {
						setText((String) value);
						setHorizontalAlignment(JLabel.RIGHT);
					} else {
						setText((String) value);
						setHorizontalAlignment(JLabel.LEFT);
					}
				}

				// Table background first; a selected row then overrides it with the highlight
				// colour.
				setBackground(table.getBackground());

				if (isSelected) {
					setOpaque(true);
					setBackground(UIManager.getColor("textHighlight"));
					setForeground(UIManager.getColor("textHighlightText"));
				} else {
					setOpaque(false);
					setForeground(null);
				}

			} catch (Exception e) {
			}

			return this;
		}

	}

	/**
	 * Supplies the copy job to VSEPower.executeJob as a DataInput; only readLine yields data,
	 * handing out the job lines one at a time.
	 */
	public class CopyMemberJob implements DataInput {

		/**
		 * Template job lines; the constructor replaces entries 0, 3 and 4, and the rest are sent
		 * as written.
		 */
		private String[] jcl = {
				"* $$ JOB JNM=COPYMEM,CLASS=S,DISP=D",
				"// JOB COPY LIB MEMBER - KEYMAN/VSE",
				"// EXEC LIBR",
				" CONN S=CRYPTO.KEYRING : CRYPTO.KEYRING",
				" COPY SAMPLE.MEM : SAMPLE.CPY",
				"/*",
				"/&",
				"* $$ EOJ" };
		/**
		 * Starts at -1 so the first readLine returns jcl[0]; maxLines is 8, the template length.
		 */
		private int linesRead = -1, maxLines;

		public CopyMemberJob(String jobclass, String cryptolib, String cryptoSublib,
				VSELibraryMember from, VSELibraryMember to) {
			// E.g. job class "A" gives "* $$ JOB JNM=COPYMEM,CLASS=A,DISP=D".
			jcl[0] = "* $$ JOB JNM=COPYMEM,CLASS=" + jobclass + ",DISP=D";
			// E.g. library CRYPTO and sublibrary KEYRING give " CONN S=CRYPTO.KEYRING :
			// CRYPTO.KEYRING".
			jcl[3] = " CONN S=" + cryptolib + "." + cryptoSublib + " : "
					+ cryptolib + "." + cryptoSublib;
			// E.g. copying KEY1 of type PRVK to KEY2 of type PRVK gives " COPY KEY1.PRVK :
			// KEY2.PRVK".
			jcl[4] = " COPY " + from.getName() + "." + from.getType() + " : "
					+ to.getName() + "." + to.getType();
			maxLines = jcl.length;
		}

		/**
		 * The remaining DataInput methods return fixed values and consume nothing; the readFully
		 * variants leave the buffer untouched.
		 */
		public boolean readBoolean() {
			return false;
		}

		public byte readByte() {
			return 0;
		}

		public char readChar() {
			return ' ';
		}

		public double readDouble() {
			return 0.0;
		}

		public float readFloat() {
			return 0.0f;
		}

		public void readFully(byte[] buffer) {
		}

		public void readFully(byte[] buffer, int offset, int length) {
		}

		public int readInt() {
			return 0;
		}

		/**
		 * Calls one to eight return jcl[0] to jcl[7]; the ninth and later calls return null. The
		 * counter is never reset, so each job object can be read only once.
		 */
		public String readLine() {
			if (linesRead < maxLines - 1) {
				linesRead++;
				return jcl[linesRead];
			}
			return null;
		}

		public long readLong() {
			return 0L;
		}

		public short readShort() {
			return 0;
		}

		public int readUnsignedByte() {
			return 0;
		}

		public int readUnsignedShort() {
			return 0;
		}

		public String readUTF() {
			return null;
		}

		public int skipBytes(int n) {
			return 0;
		}

	}

	/**
	 * Decodes text containing "BEGIN CERTIFICATE" into certificate bytes, parses them as a user
	 * certificate and returns its base64 form. Returns null when the marker is missing or the
	 * decoding yields null.
	 */
	private String normalizeTextFormFromCCERT(String contents)
			throws IOException, CertificateException {
		byte[] decArray;
		if (contents.indexOf("BEGIN CERTIFICATE") >= 0) {
			decArray = KeymanUtils.base64ToByteString(contents);
			if (decArray == null) {
				System.out.println("Cannot get text form from .CCERT.");
				return null;
			}
			X509UserCertificate cert = new X509UserCertificate(decArray, "");
			return cert.getBase64Form();
		}
		System.out.println("Cannot get text form from .CCERT.");
		return null;
	}

}

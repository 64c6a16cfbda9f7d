/*
 * Lists and deletes certificate-to-user-ID mappings on the VSE host that is currently selected in
 * the main window. The constructor copies that host's connection settings. show starts a worker
 * thread, and its run method does one of two things depending on the action field. It either
 * fetches the list and then opens the modal table dialog, or it deletes the selected rows.
 * Fetching sends a list job, writes the job output to a temporary file and parses that file into
 * the table model. Deleting sends a second job with the chosen IDs and, on success, removes the
 * matching rows on the Swing event thread.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.BSSDCertJob;
import com.ibm.vse.keyman.KeymanListSelectionHandler;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.KeymanTableHeaderMouseListener;
import com.ibm.vse.keyman.MappingEntry;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Displays the list of the current mapped VSE user IDs.
 * 
 * 
 */
public class MappedUsersDialog extends KeymanDialog implements ActionListener, MouseListener, KeyListener, Runnable {
		
	private ListSelectionModel listSelectionModel;
	
	private KeymanListSelectionHandler listSelectionListener;
	
	private JButton closeButton;

	private JButton helpButton;
	
	private JButton showOutputButton;
	
	private VSETableModel model;
	
	/**
	 * Starts true and is set false by any failed fetch or delete. run checks it before opening the
	 * dialog, and getSuccess exposes it to callers.
	 */
	private boolean success = true;
	
	private JTable mapTable;
	//preliminary defaults
	int port = ApplicationConstants.DEFAULT_VCS_PORT;
	String userid;
	String pwd;

	String tcpipLibrary = "PRD2.TCPIPC";
	String cryptoLibrary = "CRYPTO.KEYRING";
	String memname = "BSSDCUID";
	
	InetAddress ipaddr;
	
	/**
	 * Chooses what run does. It defaults to ACTION_SHOWLIST, so the first thread started by show
	 * fetches the list. The delete handlers switch it to ACTION_DELETE before they start another
	 * thread.
	 */
	private int action;
	
	private static final int ACTION_SHOWLIST = 0;
	
	private static final int ACTION_DELETE = 1;
	
	
	/**
	 * 
	 * @param parent
	 * KeymanMainWindow
	 */
	public MappedUsersDialog(KeymanMainWindow parent) {
		super();
		this.parent = parent;	
		// The library fields are stored as "library.sublibrary" strings built from the host's two
		// separate parts. Each value read here replaces the preliminary default declared with its
		// field.
		ipaddr = parent.getCurrentHost().getInetAddress();
		this.port = parent.getCurrentHost().getPort();
		this.userid =  parent.getCurrentHost().getUser();
		this.pwd =  parent.getCurrentHost().getPassword();
		this.tcpipLibrary =  parent.getCurrentHost().getTcpLib() + "." + parent.getCurrentHost().getTcpSublib();
		this.cryptoLibrary =  parent.getCurrentHost().getCryptoLib() + "." + parent.getCurrentHost().getCryptoSublib();
		this.memname =  parent.getCurrentHost().getMappingMember();
				
	}
	
	/**
	 * Overrides the inherited show so that the job runs off the calling thread. The table dialog
	 * is then built and shown from that worker thread inside run.
	 */
	public void show() {
		new Thread(this).start();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	
		if (e.getSource() == closeButton) {
			parent.setStatus("");
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_SHOW_MAPPING);
		} else if (e.getSource() == showOutputButton) {
			parent.viewJobOutput(3);
		}
		// This is checked separately from the button branches because the popup menu item fires
		// with the action command "delete" rather than a button source. Confirming starts a new
		// worker thread in delete mode.
		if ( (e.getActionCommand().equals("delete")) ) {	
			if (JOptionPane.showConfirmDialog(parent,
						"Really delete selected item(s)?", "Delete Confirmation",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				action = ACTION_DELETE;
				new Thread(this).start();	
			}
		}

	}

	/**
	 * Lays out and displays the "Display Mapped Users" dialog.
	 * 
	 */
	public void showDialog() { 

		// The dialog is modal, so setVisible at the end blocks the worker thread that called
		// showDialog until the dialog is closed.
		dlg = new JDialog(parent, "VSE Client Certificate Mapping", true);
		addEscapeListener(dlg);
		
		// create panel to hold components of this dialog
		JPanel top =  new JPanel(new BorderLayout());
	
		mapTable = new JTable();
		listSelectionModel = mapTable.getSelectionModel();
		
		// set up a ListSelectionListener for this task
		listSelectionListener = new KeymanListSelectionHandler();
		listSelectionModel.addListSelectionListener(listSelectionListener);
		mapTable.getTableHeader().addMouseListener(new KeymanTableHeaderMouseListener());
		
		JScrollPane scrollPane = new JScrollPane(mapTable);
		mapTable.addMouseListener(this);
		mapTable.addKeyListener(this);
		mapTable.createDefaultColumnsFromModel();
		mapTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mapTable.setShowGrid(false);
		mapTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		// model was filled by getMappingList before this point. Setting it replaces the empty
		// default model that the table was created with.
		mapTable.setModel(model);		
		model.setSortingColumn(-1);
		
		top.add(scrollPane, BorderLayout.CENTER);
		// Each weight and minimum width pairs with one of the five table columns, in column order.
		double weights[] = { 1, 2, 2, 2, 2};
		int minSizes[] = { 24, 50, 50, 30, 30 };
		KeymanUtils.sizeColumnWidthsToMaxMember(
				mapTable, weights, minSizes, true);

		
				
		// create a panel to hold the status line and the buttons
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		statusPanel.add(status);		
		buttonPanel.add(statusPanel, BorderLayout.NORTH);
		
		
		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		commandPanel.add(closeButton);
		
		
		showOutputButton = new JButton("View output");
		showOutputButton.addActionListener(this);
		commandPanel.add(showOutputButton);
		
		// Stays disabled until a delete job succeeds. After that, removeUsers enables it so the
		// user can view the output of that job.
		showOutputButton.setEnabled(false);
				
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		commandPanel.add(helpButton);
		buttonPanel.add(commandPanel, BorderLayout.SOUTH);
		top.add(buttonPanel, BorderLayout.SOUTH);
		setStatus(MSGTYPE_OK, "Right-click an entry for options.");		
		
		dlg.getContentPane().add(top);
		dlg.getRootPane().setDefaultButton(closeButton);
		dlg.setSize(440,330);
		dlg.setResizable(true);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// The Delete key gives the same confirm-and-delete path as the popup menu, acting on
		// whatever rows are currently selected.
		setStatus(""); 
		if (e.getKeyCode() == KeyEvent.VK_F1) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_SHOW_MAPPING);
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			if (JOptionPane.showConfirmDialog(parent,
					"Really delete selected items(s)?", "Delete Confirmation",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				action = ACTION_DELETE;
				new Thread(this).start();	
			}
		} 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		setStatus("");
		// A right-click on a row that is not selected first makes that row the only selection.
		// This way the popup's Delete acts on the row under the pointer. A right-click on a row
		// that is already selected keeps any multi-row selection.
		if (e.isPopupTrigger() || e.getModifiers() == 4096 || SwingUtilities.isRightMouseButton(e)) {
			if (e.getSource() == mapTable) {
				if (SwingUtilities.isRightMouseButton(e) &&
						!isClickedObjectSelected(e)) {
					selectClickedObject(e);
				}
				showPopupMenu(e);
			}
		}				
	}

	private void showPopupMenu(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		addDeleteOption(popup);

		Point pt = e.getComponent().getLocationOnScreen();
		Dimension menuSize = popup.getPreferredSize();
		Dimension displaySize = Toolkit.getDefaultToolkit().getScreenSize();
		// calculate usable maximum area
		displaySize.width = (int) (.90 * displaySize.width);
		displaySize.height = (int) (.90 * displaySize.height);
		int xOverflow = 0;
		int yOverflow = 0;
		int x = pt.x + e.getX() + menuSize.width;
		int y = pt.y + e.getY() + menuSize.height;
		if (x > displaySize.width) {
			xOverflow = x - displaySize.width;
		}
		if (y > displaySize.height) {
			yOverflow = y - displaySize.height;
		}
		popup.show(e.getComponent(), e.getX() - xOverflow, e.getY()
				- yOverflow);
	}
	
	/**
	 * Adds the Delete option to the given JPopupMenu.
	 * 
	 * @param popup
	 */
	private void addDeleteOption(JPopupMenu popup) {
		// Guards against adding a second Delete item to the same menu. Every popup is newly
		// created in showPopupMenu.
		if (alreadyAdded(popup, "delete"))
			return;
		JMenuItem mi = new JMenuItem("Delete", KeyEvent.VK_D);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				ActionEvent.ALT_MASK));
		mi.setIcon(ImagesConstants.getMenuImage(ImagesConstants.deleteIcon));
		mi.setActionCommand("delete");
		mi.addActionListener(this);
		popup.add(mi);
	}
	
	/**
	 * Returns true if the given popup menu already contains a JMenuItem whose
	 * getActionCommand() is the given command.
	 * 
	 * @param popup
	 * @param command
	 * @return
	 */
	private boolean alreadyAdded(JPopupMenu popup, String command) {
		for (int i = 0; i < popup.getComponentCount(); i++) {
			// The cast assumes that every component in the popup is a JMenuItem.
			String cmd = ((JMenuItem) popup.getComponent(i)).getActionCommand();
			if (cmd.equals(command))
				return true;
		}
		return false;
	}
	
	
	private void selectClickedObject(MouseEvent e) {
		// Clears every row by passing the full range 0 to rowCount-1, then selects only the row
		// under the click.
		mapTable.removeRowSelectionInterval(0, mapTable.getRowCount()-1);
		int clickIndex = mapTable.rowAtPoint(e.getPoint());
		mapTable.setRowSelectionInterval(clickIndex, clickIndex);
	}
	
	private boolean isClickedObjectSelected(MouseEvent e) {
		// returns true if the object right-clicked on has already been selected,
		// otherwise returns false
		int clickIndex = mapTable.rowAtPoint(e.getPoint());
		if (mapTable.isRowSelected(clickIndex)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Entry point for each worker thread. The list branch opens the dialog only when the fetch set
	 * no failure.
	 */
	public void run() {
		if (action == ACTION_SHOWLIST) {
			getMappingList();
	
			// On failure getMappingList has already put the reason in the status line.
			if (success) {
				showDialog();
			}
		} else if (action == ACTION_DELETE) {
			deleteMappings();
		}
	}
	
	/**
	 * Retrieves the mapping list of VSE user IDs as defined on the VSE system.
	 *
	 */
	protected void getMappingList() {
		try {
		
			// The list job's output goes to a fixed file name in the system temporary directory,
			// which is overwritten on each fetch.
			File jobOutputFile = new File(System.getProperty(
					"java.io.tmpdir")+File.separator+"jobout.txt");
			PrintWriter jobOutStream = new PrintWriter(new BufferedWriter(new FileWriter(jobOutputFile)));
			
			BSSDCertJob certJob = new BSSDCertJob();
			certJob.setListCommand();
			// The list job is sent with job class "P". The delete job in removeUsers uses class
			// "A" and does not set the libraries or the mapping file.
			certJob.setJobClass("P");
			certJob.setUserID(userid);
			certJob.setPassWord(pwd);
			certJob.setTcpipLibrary(tcpipLibrary);
			certJob.setCryptoLibrary(cryptoLibrary);
			certJob.setMappingFile(memname+".MAPPING");
			certJob.setConnectionManager(parent.getConnectionMgr());
		
			try {
				// If the send fails, the host is marked disconnected and the error goes on to the
				// outer catch before a model exists, which reports it in the status line. success
				// is false, so run() does not open the dialog.
				certJob.sendToVSE(parent.getCurrentHost().getVSESystem(), jobOutStream);
			} catch (Exception ex) {
				success = false;
				parent.getCurrentHost().setConnected(false);
				parent.setHostStatus();
				throw ex;
			} finally {
				jobOutStream.close();
			}
	
			// jobOutputFile now contains the job output, so process it
			model = new VSETableModel(MappingEntry.class);
			BufferedReader jobOutReader = new BufferedReader(new FileReader(jobOutputFile));
			try {
			int userNameIndex = 0;
			int userIDIndex = 0;
			int trustedIndex = 0;
			int subjectIndex = 0;
		
			// Scans for the column heading line, which must contain NAME, USERID and TRUSTED. The
			// character positions of those headings, plus SUBJECT, become the column offsets for
			// every data line below.
			while (jobOutReader.ready()) {
				String headerLine = jobOutReader.readLine();
				if (headerLine == null) {	// can this really happen?
					continue;
				}
				if ((headerLine.indexOf("NAME") >= 0) &&
						(headerLine.indexOf("USERID") > 0) &&
						(headerLine.indexOf("TRUSTED") > 0)) {
					userNameIndex = headerLine.indexOf("NAME");
					userIDIndex = headerLine.indexOf("USERID");
					trustedIndex = headerLine.indexOf("TRUSTED");
					subjectIndex = headerLine.indexOf("SUBJECT");
					break;
				}
			}
			// Data lines are read only if a heading line set all three offsets to non-zero values.
			// Otherwise the model stays empty but the fetch still counts as successful.
			if (userIDIndex != 0 && trustedIndex != 0 && subjectIndex != 0) {
				while (jobOutReader.ready()) {
					String l = jobOutReader.readLine();
					if (l == null) {	// can this really happen?
						continue;
					}
					// Stops at the utility's end marker. Lines containing "----" are separator
					// rows and are skipped.
					if (l.indexOf("END OF LISTLOG UTILITY") >= 0) {
						break;
					}
					if (l.indexOf("----") >= 0) {
						continue;
					}
					// Fields are cut at fixed widths from the heading offsets. Example: with NAME
					// at 1, USERID at 10, TRUSTED at 19 and SUBJECT at 27, a row yields characters
					// 1–8, 10–17, 20–25 and 27–68, each trimmed.
					String cn = l.substring(userNameIndex, userNameIndex+8);
					String uid = l.substring(userIDIndex, userIDIndex+8);
					String trusted = l.substring(trustedIndex+1, trustedIndex+7);
					String subject = l.substring(subjectIndex, subjectIndex+42);
					MappingEntry me = new MappingEntry(cn.trim(), uid.trim(), trusted.trim(), subject.trim());
					model.addRow(me);
				}
			}
			} finally {
				jobOutReader.close();
			}
			// Reaching this point means the job ran, so the host is marked connected again even if
			// an earlier call had marked it disconnected.
			parent.setStatus("Certificate mapping list downloaded successfully.");
			parent.getCurrentHost().setConnected(true);
			parent.setHostStatus();
		} catch (Exception exc) {
			// A message that contains "RC=2" after its first character is shown as "no mapping
			// defined". Any other message is shown as it is. Either way run will not open the
			// dialog.
			if (exc.getMessage() != null && (exc.getMessage().indexOf("RC=2")) > 0) {
				parent.setStatus("No mapping defined so far.");
			} else {
				parent.setStatus(exc.getMessage());
			}
			success = false;
		} 
	}
	
	/**
	 * Deletes the certificate to user ID mappings of the selected table rows.
	 */
	protected void deleteMappings() {
		ArrayList<String> vseUserIDs = new ArrayList<String>();
		ArrayList<Integer> selectedIDs = listSelectionListener.getSelectedIndexes();
		int j;
		// Walks the selected indexes from last to first and collects value 2 of each selected
		// entry. removeFromTable later uses the same value to find rows.
		for (int i = selectedIDs.size()-1; i >= 0; i--) {
			j = selectedIDs.get(i).intValue();
			
			MappingEntry me = (MappingEntry) model.getRow(j);
			String vseUserID = (String) me.getValueAt(2);
			vseUserIDs.add(vseUserID);
		}
	
		removeUsers(vseUserIDs);
	}

	/**
	 * Removes mapping for the given list of host IDs.
	 * 
	 * @param userIDList  ArrayList containing the host IDs to remove from the mapping file
	 */
	protected void removeUsers(final ArrayList<String> userIDList) {
		try {
			
			// The delete job writes to its own temporary file, which is separate from the list
			// job's output file.
			File jobOutputFile = new File(System.getProperty(
					"java.io.tmpdir")+File.separator+"bssdcert.txt");
			PrintWriter jobOutStream = new PrintWriter(new BufferedWriter(new FileWriter(jobOutputFile)));
			try {

			BSSDCertJob certJob = new BSSDCertJob();
			// Sends the collected IDs as the job's user list. An exception from building or
			// sending the job falls through to the catch below.
			certJob.setCmdListCommand();
			certJob.setUserList(userIDList);
			certJob.setJobClass("A");
			certJob.setUserID(userid);
			certJob.setPassWord(pwd);
			certJob.setConnectionManager(parent.getConnectionMgr());
		
			certJob.sendToVSE(parent.getCurrentHost().getVSESystem(), jobOutStream);
			} finally {
				jobOutStream.close();
			}
			// Status, button and table changes are posted to the Swing event thread because this
			// method runs on a worker thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setStatus(MSGTYPE_OK, "Successfully deleted user ID mapping.");
					showOutputButton.setEnabled(true);
					// remove users from table
					removeFromTable(userIDList);
				}
			});
			success = true;
		} catch (Exception exc) {
			success = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setStatus(MSGTYPE_FAIL, "Error deleting user ID mapping.");
				}
			});
		}
	}

	private void removeFromTable(ArrayList<String> ids) {
		for (int i = 0; i < ids.size(); i++) {
			String name = ids.get(i);
			// now spin through table looking for this entry
			for (int j = model.getRowCount()-1; j >= 0; j--) {
				MappingEntry me = (MappingEntry) model.getRow(j);
				String vseUserID = (String) me.getValueAt(2);
				if (name.equals(vseUserID)) {
					model.deleteRow(me);
				}
			}
		}
	}
	
	public boolean getSuccess() {
		return success;
	}

}

/*
 * Lets the user keep a list of ICCF skeleton groups (a language name plus a member-name pattern)
 * and download the matching members of a chosen ICCF library into a local folder for the host. The
 * table is loaded from the navigator configuration section ICCF, keys JOB_TEMPLATE0, JOB_TEMPLATE1
 * and so on, and every edit is written back by rewriting those keys. Download starts a separate
 * thread running run() and then download(). download() registers this panel as a
 * CommunicationWorker so the connection thread lists the library members, collects them through
 * listAdded, filters them by the selected patterns and copies each one to a local .skl file. The
 * stopIt flag is shared between the Close/Cancel button and the download thread.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class DownloadSkeletonsPanel extends JPanel 
									implements ActionListener, Runnable, WindowListener, CommunicationWorker, VSEResourceListener, MouseListener, KeyListener
{
public static final String copyright_notice = "Licensed Materials - Property of IBM " +
"(C) Copyright IBM Corp. 2004 " +
"   All Rights Reserved. " +
"US Government Users Restricted Rights -" +
" Use, duplication or disclosure restricted by GSA ADP Schedule" +
" Contract with IBM Corp.";

	/**
	 * ICCF library number, parsed from tfLib when Download is pressed; it names the library to
	 * list and also prefixes each local file name, so library 2 gives files like 2_C$$CVABC.skl.
	 */
	public int iccfSkeletonsLib=2;

	protected JDialog parent;
	protected JDialog dlg;

	protected JPanel sklPanel;
	protected JTable sklTable;
	protected JCheckBox sqlBox, overwriteBox, confirmBox;
	protected JLabel label, statusText, downloadPath;
	protected PowerGridLayout pgl, pgl1;
	protected VSETableModel sklData;

	protected JButton okButton, canButton, helpButton, addButton, defButton;
	protected JButton okButton2, canButton2;

	protected JScrollPane spSkl;

	/**
	 * stopIt is set by stopThread and polled by the download thread through isStopped, both
	 * synchronized; isDownloading decides whether the Close button cancels or closes.
	 */
	protected boolean stopIt;
	protected boolean isDownloading;
	protected Thread downloadThread = null;

	// directory where skeletons are downloaded
	String skeletonsDir = "";

	JTextField tfLib, tfProg, tfMem;
	protected VSEHost host;
	protected VSEIccfLibrary lib;
	/**
	 * Filled by listAdded while the member-list worker runs; download() replaces it with a new
	 * Vector each time.
	 */
	protected Vector iccfMembers=null;
	VSEICCFLibrary iccfLib;

	/**
	 * action selects whether showDialog and updateList append a new row (ADD) or edit the selected
	 * row (MOD).
	 */
	int action;
	int ADD=0, MOD=1;	
	
	public DownloadSkeletonsPanel(JDialog parent, VSEHost host)
	{
		super();
		this.parent = parent;
		this.host = host;
		isDownloading = false;
		stopIt = false;

		// Skeletons go to a per-host subfolder: the configured directory plus the separator plus
		// host.toString(); download() creates both levels if missing.
		skeletonsDir = VSENavigator.getCfg().getValue("NAVIGATOR", "SKELETONDIRECTORY");
		skeletonsDir = skeletonsDir + File.separator + host.toString();

		pgl = new PowerGridLayout(80, 67);

		label = new JLabel("Download to:  ");
		pgl.setLayoutInfo(label, 2, 1, 30, 0);
		add(label);

		downloadPath = new JLabel(skeletonsDir);
		downloadPath.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(downloadPath, 33, 1, 42, 0);
		add(downloadPath);		

		label = new JLabel("ICCF source library");
		pgl.setLayoutInfo(label, 2, 5, 30, 0);
		add(label);

		tfLib = new JTextField(new Integer(iccfSkeletonsLib).toString());
		tfLib.addActionListener(this);
		pgl.setLayoutInfo(tfLib, 33, 5, 7, 0);
		add(tfLib);

		sklPanel = new JPanel();
		sklPanel.setBorder(new TitledBorder("Skeletons available for download:"));
		pgl1 = new PowerGridLayout(80, 29);
		sklPanel.setLayout(pgl1);
		pgl.setLayoutInfo(sklPanel, 2, 9, 76, 37);
		add(sklPanel);

		sklTable = new JTable();
		sklTable.setIntercellSpacing(Constants.nullnullDimension);
		sklTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		spSkl = new JScrollPane(sklTable);
		pgl1.setLayoutInfo(spSkl, 2, 3, 76, 20, false);	
		// sklData must be assigned and spSkl created before fillSklTable runs, because
		// fillSklTable may call addDefaults (which writes to sklData) and then revalidates spSkl.
		sklData = new VSETableModel(SkeletonGroup.class);
		fillSklTable(sklData);
		sklTable.setModel(sklData);
		sklTable.createDefaultColumnsFromModel();
		sklTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		sklTable.setShowGrid(false);
		sklTable.setColumnSelectionAllowed(false);
		sklTable.setRowSelectionAllowed(true);
		sklTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sklTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		// fillSklTable always leaves at least one row (when no configured row parses, all six
		// defaults are added), so selecting row 0 cannot fail here.
		sklTable.setRowSelectionInterval(0,0);
		sklTable.setToolTipText("Click on a column heading to sort column");
		sklTable.addMouseListener(this);
		sklTable.addKeyListener(this);
		sklPanel.add(spSkl);
		
		sqlBox = new JCheckBox("Include SQL skeletons");
		sqlBox.setSelected(true);
		pgl1.setLayoutInfo(sqlBox, 2, 24, 30, 4);
		sklPanel.add(sqlBox);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pgl1.setLayoutInfo(panel, 33, 23, 46, 0);

		defButton = new JButton("Add defaults");
		defButton.addActionListener(this);
		panel.add(defButton);
		
		addButton = new JButton("Add new...");
		addButton.addActionListener(this);
		panel.add(addButton);

		sklPanel.add(panel);

		overwriteBox = new JCheckBox("Overwrite existing skeletons");
		overwriteBox.setSelected(true);
		pgl.setLayoutInfo(overwriteBox, 2, 46, 50, 0);
		overwriteBox.addActionListener(this);
		add(overwriteBox);
		
		confirmBox = new JCheckBox("Ask before overwriting skeletons");
		confirmBox.setSelected(true);
		pgl.setLayoutInfo(confirmBox, 2, 50, 50, 0);
		add(confirmBox);
		confirmBox.setEnabled(false);
		
		statusText = new JLabel(" Select the desired programming languages");
		pgl.setLayoutInfo(statusText, 2, 55, 76, 4);
		statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(statusText);

		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("Download");
		okButton.addActionListener(this);
		panel1.add(okButton);
		canButton = new JButton("Close");
		canButton.addActionListener(this);
		panel1.add(canButton);
		helpButton = new HelpButton("downloadsk.html");
		panel1.add(helpButton);
		this.parent.addKeyListener(new HelpKeyListener("downloadsk.html"));
		add(panel1);
		pgl.setLayoutInfo(panel1, 1, 60, 78, 0);

		setLayout(pgl);

		// All rows start selected, so Download takes every group unless the user narrows the
		// selection.
		sklTable.setRowSelectionInterval(0, sklTable.getRowCount()-1);
	}
	
	/**
	 * Reads consecutive keys until the first missing one, so a gap in the numbering hides later
	 * keys. Each value is split at its first comma, e.g. "COBOL for VSE,C$?CV???" gives language
	 * "COBOL for VSE" and pattern "C$?CV???". A value without a comma makes substring(0,-1) throw;
	 * the row is skipped but the scan goes on.
	 */
	public void fillSklTable(VSETableModel model)
	{
		// Section [ICCF]; Key name "JOB_TEMPLATE0", "JOB_TEMPLATE1", "JOB_TEMPLATE2",...
		// the value = "Programming language, Skeleton name"
		model.clearDataModel();
		int i=0, added=0;
		String key, value;
		SkeletonGroup group=null;
		String t, t1;
		
		do {
			key = "JOB_TEMPLATE"+(new Integer(i)).toString();
			value = VSENavigator.getCfg().getValue("ICCF", key);
			if (value != null)
			{
				try{
					t = value.substring(0, value.indexOf(","));
					t1 = value.substring(value.indexOf(",") + 1);

					group = new SkeletonGroup(t, t1);
					model.addRow(group);
					added++;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			i++;
		} while (value != null);
		
		// Falls back to the built-in list only when no configured row could be used.
		if (added == 0) {
			addDefaults();
		}
		
		spSkl.invalidate();
		spSkl.validate();
		spSkl.repaint();
	}
	
	/**
	 * Adds each of the six default language/pattern pairs whose pattern is not already in the
	 * table, so pressing Add defaults repeatedly adds nothing twice.
	 */
	public void addDefaults() {
		// add a predefined list of skeletons
		// to table model if not already there		
		String prog[] = {"COBOL for VSE", "PL/I for VSE", "C for VSE", "Fortran", "RPG II", "Assembler"};
		String skel[] = {"C$?CV???", "C$?PV???", "C$?CN???", "C$?FO???", "C$?RP???", "C$?AS???"};
		
		for (int j=0; j<skel.length; j++)
		{
			if (!alreadyInList(skel[j]))
			{
				sklData.addRow(new SkeletonGroup(prog[j], skel[j]));
			}
		}		
	}

	public void actionPerformed(ActionEvent e)
	{
		String t;

		if (e.getSource() == okButton)
		{
			// Checked before parsing the library number so an empty selection never starts a
			// thread.
			if (sklTable.getSelectedRowCount() == 0)
			{
				statusText.setText(" No templates selected in table.");
				return;
			}

			t = tfLib.getText().trim();
			try {
				iccfSkeletonsLib = (new Integer(t)).intValue();
			} catch (Exception ee) {
				statusText.setText(" Please enter a valid ICCF library number.");
				return;
			}

			// The flag is reset before the thread starts so a previous cancel does not stop the
			// new run at once; the configuration is saved while the download is already running.
			stopIt = false;
			isDownloading = true;
			downloadThread = new Thread(this);
			downloadThread.start();

			saveConfiguration();
		}
		else
		if (e.getSource() == canButton)
		{
			// While a download runs, Close acts as Cancel: it only sets the stop flag, and
			// finished() re-enables the button once the thread notices it.
			if (isDownloading)
			{
				canButton.setEnabled(false);
				stopThread();
			}
			else
			{
				// Not downloading: closes the owning dialog and persists the table.
				parent.dispose();
				parent = null;
				saveConfiguration();
			}
		}
		else
		if (e.getSource() == overwriteBox)
		{
			// Confirmation only matters when existing files are not simply overwritten.
			confirmBox.setEnabled(!overwriteBox.isSelected());
		}
		else
		if (e.getSource() == addButton)
		{
			// User wants to add a list of skeletons belonging to the 
			// same programming language using a single entry
			if (dlg == null)
			{
				action = ADD;
				dlg = showDialog();
				dlg.show();
			}
		}
		else
		if (e.getSource() == defButton)
		{
			addDefaults();
		}
		else
		if (e.getSource() == okButton2)
		{
			// updateList closes the dialog only when both fields are filled; the table is saved in
			// either case.
			updateList();
			// here we do the saving of the new item to the list
			// remove all previous entries in the list
			saveConfiguration();

		}
		else
		if (e.getSource() == canButton2)
		{
			dlg.dispose();
			dlg = null;
		}
	}

	/**
	 * In ADD mode the member pattern is trimmed, cut to 8 characters and uppercased, e.g.
	 * "c$?cv???x" becomes "C$?CV???"; a duplicate is not added but the dialog still closes. In MOD
	 * mode the row selected at OK time is overwritten with the same normalisation and no duplicate
	 * check. Empty fields leave the dialog open.
	 */
	public void updateList() {
		if (action == ADD)
		{
			if (tfProg.getText().length() > 0)
			{
				if (tfMem.getText().length() > 0)				
				{
					// don't add 2x
					// when adding item
					// to table model:
					// validate if not already there
					// spaces and lowercase are NOT significant
					String t1 = tfMem.getText().trim();
					
					if (t1.length() > 8) {
						t1 = t1.substring(0, 8);
					}
						
					if (!alreadyInList(t1))
					{
						sklData.addRow(new SkeletonGroup(tfProg.getText().trim(), t1.toUpperCase()));					
						// Scrolls to the bottom, where addRow appends the new group.
						sklTable.scrollRectToVisible(
							new Rectangle(0, (sklData.getRowCount())*sklTable.getRowHeight(), 20, sklTable.getRowHeight()));
					}
									
					dlg.dispose();
					dlg = null;
				}
			}
		}
		else
		{
			if (tfProg.getText().length() > 0)
			{
				if (tfMem.getText().length() > 0)
				{
					int i = sklTable.getSelectedRow();
					SkeletonGroup group = (SkeletonGroup)sklData.getRow(i);
					group.strLanguage = tfProg.getText().trim();
					group.strFiles = tfMem.getText().trim().toUpperCase();
					if (group.strFiles.length() > 8) {
						group.strFiles = group.strFiles.substring(0, 8);
					}
					sklData.updateRow(group);
									
					dlg.dispose();
					dlg = null;				
				}
			}
		}
	}
	
	/**
	 * The test string is uppercased before an exact comparison, so its case does not matter, but
	 * stored entries are compared as stored.
	 */
	public boolean alreadyInList(String test)
	{
		for (int i=0; i<sklData.getRowCount(); i++)
		{
			if (((SkeletonGroup)sklData.getRow(i)).strFiles.equals(test.toUpperCase()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes all old keys first, then writes rows as JOB_TEMPLATE0..n-1 with no gaps, so
	 * fillSklTable's scan up to the first missing key reads every row back.
	 */
	public void saveConfiguration() {
		clearConfiguration();
		
		String key;
		SkeletonGroup group=null;
		for (int i=0; i<sklData.getRowCount(); i++)
		{
			group = (SkeletonGroup)sklData.getRow(i);
			key = "JOB_TEMPLATE" + (new Integer(i).toString());
			VSENavigator.getCfg().setValue("ICCF", key, group.strLanguage + "," + group.strFiles);
		}
	}

	/**
	 * Deletes consecutive keys from JOB_TEMPLATE0 until the first missing one.
	 */
	public void clearConfiguration() {
		int i=0;
		String key, value;
		
		do {
			key = "JOB_TEMPLATE"+(new Integer(i)).toString();
			value = VSENavigator.getCfg().getValue("ICCF", key);
			if (value != null)
			{
				VSENavigator.getCfg().deleteValue("ICCF", key);
			}
			i++;
		} while (value != null);
	}

	/**
	 * Builds a modal dialog owned by a new, never shown JFrame. Each call replaces tfProg and
	 * tfMem, which updateList reads later; in MOD mode they are prefilled from the selected row.
	 * The local dlg shadows the field, and callers store the result in the field.
	 */
	public JDialog showDialog() {
		JPanel		p = new JPanel();
		JFrame		f = new JFrame();
		int h, w;
		String t;
		JDialog dlg;
		JPanel p2;
		
		w = 80; h=22;
		PowerGridLayout pgl = new PowerGridLayout(w, h);
		
		if (action == ADD) {
			t = "Add New Job Template";
		}
		else {
			t = "Change Job Template";
		}
		
		dlg = new JDialog(f, t, true);
		dlg.setResizable(false);
		
		JLabel label1 = new JLabel("Programming Language");
		pgl.setLayoutInfo(label1, 2, 2, 44, 3);
		p.add(label1);
		tfProg = new JTextField();
		pgl.setLayoutInfo(tfProg, 47, 2, 30, 0);
		p.add(tfProg);
		
		JLabel label2 = new JLabel("ICCF Members");
		pgl.setLayoutInfo(label2, 2, 6, 44, 3);
		p.add(label2);
		// The 8 only sets the visible width; the 8-character limit is applied in updateList.
		tfMem = new JTextField(8);
		pgl.setLayoutInfo(tfMem, 47, 6, 30, 0);
		p.add(tfMem);
	
		JLabel label3 = new JLabel("You can use questionmarks '?' as wildcard for one");
		label3.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(label3, 2, 10, 76, 3);
		p.add(label3);
	
		JLabel label4 = new JLabel("character in the names of your ICCF members.");
		label4.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(label4, 2, 13, 76, 3);
		p.add(label4);
		
		p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton("OK");
		okButton2.addActionListener(this);
		p2.add(okButton2);
		canButton2 = new JButton("Cancel");
		canButton2.addActionListener(this);
		p2.add(canButton2);
		pgl.setLayoutInfo(p2, 1, h-5, w-2, 5);
		p.add(p2);
		
		
		if (action == MOD)
		{
			int row = sklTable.getSelectedRow();
			if (row >=0)
			{
				SkeletonGroup group = (SkeletonGroup)sklData.getRow(row);
				tfProg.setText(group.strLanguage);
				tfMem.setText(group.strFiles);
			}
		}
		
		p.setLayout(pgl);
		dlg.getContentPane().add(p);
		dlg.pack();
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(f);
		return dlg;
	}
	

	protected synchronized boolean isStopped() {
		return stopIt;
	}

	protected synchronized void stopThread() {
		stopIt = true;
	}

	/**
	 * Any exception from download() is swallowed, and finished() runs after every return path, so
	 * the controls are always re-enabled.
	 */
	public void run()
	{
		try{
			download();
		}
		catch(Throwable e)
		{
			
		}
		finished();
		isDownloading = false;
	}

	/**
	 * With library 2 the message reads " Local files are now named like 2_C$....skl."
	 */
	public void finished() {
		// Once download is complete
		statusText.setText(" Local files are now named like " + iccfSkeletonsLib + "_C$....skl.");
		okButton.setEnabled(true);
		canButton.setText("Close");
		canButton.setEnabled(true);	
		sqlBox.setEnabled(true);
		spSkl.setEnabled(true);
		sklTable.setEnabled(true);
		overwriteBox.setEnabled(true);
		confirmBox.setEnabled(!overwriteBox.isSelected());
	}

	// download the skeletons
	public void download() throws Exception
	{
		String t1, t2;
		String padd;
		String msg;

		// Controls are disabled for the duration of the download; finished() undoes each of these.
		okButton.setEnabled(false);
		canButton.setText("Cancel");
		sqlBox.setEnabled(false);
		spSkl.setEnabled(false);
		sklTable.setEnabled(false);
		overwriteBox.setEnabled(false);
		confirmBox.setEnabled(false);

		int[] rows = sklTable.getSelectedRows();
		if (rows == null)
			return;

		boolean isSqlSelected = sqlBox.isSelected();
		boolean overwrite = overwriteBox.isSelected();
		boolean confirm = confirmBox.isSelected();

		// connect to host 
		if (!host.connect()) {
			return;
		}

		// check if skeleton download folder exists
		File f = new File(skeletonsDir);
		String s = f.getParent();
		if (s != null) {
			File f2 = new File(s);
			if (!f2.exists()) {
				if(!f2.mkdir())
				{
					JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
											"Could not create!",
											"VSE Navigator",
											JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		
		if(!f.exists())
		{
			if (!f.mkdir())
			{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
										"Could not create!",
										"VSE Navigator",
										JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		statusText.setText(" Building a list of skeletons to download...");

		if (isStopped()) return;

		// step 1: build a list of all available skeletons in ICCF that match the requested criteria
		iccfLib = Utilities.ICCFMakeLibrary(host, iccfSkeletonsLib);

		iccfMembers = new Vector(); // members of the ICCF source library
		// The data connection calls init, run and done on this worker; the loop keeps polling with
		// timeout 0 until it has finished, so iccfMembers is complete afterwards.
		host.getDataConnection().addWorker(this);
		while(host.getDataConnection().waitForWorkerFinished(this, 0) == false);

		Vector vec = new Vector(); // final list of members
		
		for (int j=0; j<rows.length; j++)
		{		    
			if (isStopped()) return;
			
			SkeletonGroup sg = (SkeletonGroup)sklData.getRow(rows[j]);
			if (sg == null) continue;
			t1 = sg.strFiles;
			// Padding to 8 characters keeps substring(3,8) valid for short patterns. The third
			// character is replaced with '?' to include SQL variants or '$' to exclude them:
			// "C$?CV???" stays "C$?CV???" with SQL and becomes "C$$CV???" without it, and "AB"
			// becomes "AB?" after trimming.
			padd = "        "; // 8 spaces
			t1 = t1 + padd;

			if (isSqlSelected) {
				// include sql skeletons
				t2 = t1.substring(0, 2) + "?" + t1.substring(3, 8);
			}
			else {
				// sql skeletons ignored
				t2 = t1.substring(0, 2) + "$" + t1.substring(3, 8);
			}

			t2 = t2.trim();
				
			// step 1: build a list of all available skeletons in ICCF that match the requested criteria
			for (int i=0; i<iccfMembers.size(); i++) {
				
				if (isStopped()) return;
				
				VSEICCFMember mem = (VSEICCFMember)iccfMembers.elementAt(i);
				// the map members are also taken for C and COBOL
				if (Utilities.doesStringMatchFilter(mem.getMemberName(), t2) ||
				    (t2.indexOf("CN")>0 && mem.getMemberName().equals("C$$CCMAP")) || (t2.indexOf("CV")>0 && mem.getMemberName().equals("C$$COMAP")))
				{				
					// check if this skeleton is already in the list to download
					if (!vec.contains(mem))
					{
						// When overwrite is off, an existing local file is skipped unless
						// confirmation is on and the user answers Yes.
						if (!overwrite)
						{
							// check if skeleton already exists on local workstation
							File f2 = new File(skeletonsDir + File.separator + (new Integer(iccfSkeletonsLib)).toString() + "_" + mem.getMemberName() + ".skl");
							if (f2.exists())
							{
								// existing skeletons are skipped unless the user confirms overwriting
								if (!confirm)
								{
									continue;
								}
								msg = f2.getAbsolutePath() + "\n\n" + 
									  "This skeleton already exists on your local workstation.\n\n" +
									  "Do you want to download it anyway and\n" +
									  "overwrite the existing one?";

								int result = JOptionPane.showConfirmDialog(VSENavigator.getNavFrame(),
																  msg, 
																  "VSE Navigator",
																  JOptionPane.YES_NO_OPTION);
								if (result != JOptionPane.YES_OPTION)
								{
									continue;
								}
							}
						}
						vec.addElement(mem);
					}
				}
			}
		}

		// step 2: download the skeletons
		// status text template: % = member name, & = current number, $ = total count
		String fmt = "Downloading %... (& of $)";
		int p1 = fmt.indexOf('%');
		int p2 = fmt.indexOf('&');
		int p3 = fmt.indexOf('$');
		String s11 = fmt.substring(0, p1);
		String s12 = fmt.substring(p1 + 1, p2);
		String s13 = fmt.substring(p2 + 1, p3);
		String s15 = fmt.substring(p3 + 1, fmt.length());
		VSEICCFMember mem;
		CommunicationWorker waiter;
		for (int i=0; i<vec.size(); i++)
		{
			if (isStopped()) return;

			mem = (VSEICCFMember)vec.elementAt(i);
			statusText.setText(" " + s11 + mem.getMemberName() + s12 + (i+1) + s13 + vec.size() + s15);
			// copyToLocalFolder may return a worker to wait on; the loop polls until that copy
			// finishes so files download one after another and a cancel takes effect between
			// files.
			waiter = mem.copyToLocalFolder(null, 
				new File(skeletonsDir + File.separator + (new Integer(iccfSkeletonsLib)).toString() + "_" + mem.getMemberName() + ".skl"), true, true);
			// wait until download completed
			if (waiter != null) {
				while(mem.getHost().getDataConnection().waitForWorkerFinished(waiter, 0) == false);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * A double click opens the Change dialog for the selected row; it sets action to MOD so
	 * updateList edits instead of appending.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getClickCount() == 2){
			action = MOD;
			dlg = showDialog();
			dlg.show();
		}
	}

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
    /**
     * Closing the window goes through the Close button, so a running download is cancelled rather
     * than the dialog being disposed.
     */
    public void windowClosing(WindowEvent e)
	{
    	canButton.doClick();
	}

	/**
	 * Delete or Backspace removes the selected rows from the highest index down so lower indices
	 * stay valid; the configuration is rewritten after each removal, and the row above the first
	 * removed one is then selected.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == sklTable 
		&& 
		   (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE))
		{
			int[] i = sklTable.getSelectedRows();
			if (i.length > 0) {
				SkeletonGroup group;
				for (int j=i.length-1; j>=0; j--)
				{
					group = (SkeletonGroup)sklData.getRow(i[j]);
					sklData.deleteRow(group);
					saveConfiguration();
				}
				if (i[0] >= 1) {
					sklTable.addRowSelectionInterval(i[0]-1, i[0]-1);
				}
			}
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Runs on the connection thread and resolves the connector library for the number in
	 * iccfSkeletonsLib.
	 */
	public void init(CommunicationThread thread) {
		lib = host.getVSESystem().getVSEIccf().getVSEIccfLibrary(iccfSkeletonsLib);
	}

	/**
	 * Lists members whose names match "C$*"; listAdded receives them while getMemberList runs, and
	 * the listener is removed in finally even when listing fails.
	 */
	public void run(CommunicationThread thread) {
		try{
			lib.addVSEResourceListener(this);
			lib.getMemberList("C$*", "*");	
		}
		catch(Throwable e)
		{
			host.getDataConnection().displayMsgForException(e);
		}
		finally
		{
			lib.removeVSEResourceListener(this);
		}
	}

	/**
	 * Setting cancel on the connector library lets a running member list stop early; lib is null
	 * before init and after done.
	 */
	public void cancel(CommunicationThread thread) {
		if (lib != null) {
			lib.setCancel(true);
		}
	}

	public void done(CommunicationThread thread) {
		lib = null;
	}

	public void listStarted(VSEResourceEvent event) {
	}

	/**
	 * Converts each listed connector member into a navigator member under iccfLib, converting its
	 * date; a member that fails conversion is reported and left out of iccfMembers.
	 */
	public void listAdded(VSEResourceEvent event) {
		if (event.getData() instanceof VSEIccfMember) {
			VSEIccfMember mem = (VSEIccfMember)event.getData();
			try {
				VSEICCFMember m = new VSEICCFMember(iccfLib, mem.getName(), mem.getUser(), Utilities.calendarToVSEDate(mem.getDate()), mem.getFlags(), mem.getArchiveFlag());
				iccfMembers.addElement(m);
			}
			catch(Throwable e)
			{
				host.getDataConnection().displayMsgForException(e);
			}
		}
	}

	public void listEnded(VSEResourceEvent event) {
	}

}

/*
 * Builds a binary link job file for one library member in three steps. It submits a punch job
 * rendered from the "punchjob.skl" skeleton through POWER on the host's data connection. It then
 * finds the newest punch queue entry that carries the punch job's name. Finally it writes a local
 * file that holds the top part of the rendered "bjb.skl" skeleton, then that entry's binary
 * 80-byte records, then the skeleton's bottom part. The OK button only queues this panel as a
 * worker on the connection. submitJob uses the system that init sets, so init has to run before
 * run, and actionRunning blocks a second submission while one is in progress.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSEDliPcb;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.utilities.JobOutputStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CreateBinaryLinkJobPanel extends JPanel implements ActionListener,
		CommunicationWorker {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Frame that holds this panel; Close disposes it and then clears this reference.
	 */
	JFrame parent;

	JButton okButton, closeButton, browseButton;

	HelpButton helpButton;
	
	/**
	 * Supplies the library, sublibrary and full member name that fill both skeletons, and the
	 * default destination library.
	 */
	VSELibrarianMember member;	

	JTextField tfNamePunch, tfClassPunch, tfTargetPath;
	
	JLabel label, status;
		
	JCheckBox cbDeletePunchEntry;

	JPanel panel;

	/**
	 * True while a submission is queued or running; it is written only through blockInput.
	 */
	private boolean actionRunning = false;

	private DataConnection connection;

	/**
	 * Chosen action for run; ACTION_SUBMIT_JOB is the only value handled, so run does nothing for
	 * any other value.
	 */
	private int action;

	private static final int ACTION_SUBMIT_JOB = 0;

	/**
	 * Left null until init runs; submitJob calls getVSEPower on it.
	 */
	private VSESystem system;
	
	/**
	 * Local file with the last punch job output; saveOutput sets it, viewOutput opens it and Close
	 * deletes it. It stays null until a submission reaches saveOutput.
	 */
	private File outFile;

	/**
	 * The plug-in hands in its selection; go() gets one node at a time, so the first member is
	 * the one.
	 */
	public CreateBinaryLinkJobPanel(JFrame parent, VSELibrarianMember[] members) {
		// Takes index 0, so an empty array throws ArrayIndexOutOfBoundsException.
		this(parent, members[0]);
	}

	/**
	 * this method initialize the dialog
	 */
	public CreateBinaryLinkJobPanel(JFrame parent, VSELibrarianMember member) {
		
		this.member = member;
		this.parent = parent;
		
		// One constraints object is reused for every row, which works because GridBagLayout stores
		// a copy of the constraints on each add.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.WEST;
		
		setLayout(gb);

		// create the panel, which displays the member name
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label = new JLabel("Library member:");
		panel.add(label);
		label = new JLabel(member.getFullMemberName());
		label.setForeground(Color.blue.darker());
		panel.add(label);
		gc.gridx = 0;
		gc.gridy = 0;
		// The name row gets no extra height, so spare vertical space goes to the punch and link
		// job panels.
		gc.weighty=0.0;
		this.add(panel, gc);
		gc.weighty=1.0;
		gc.gridy++;
		this.add(getPunchPanel(), gc);
		gc.gridy++;
		this.add(getBJBPanel(), gc);
		gc.gridy++;
		gc.weighty=0.0;
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		this.add(status, gc);
		setStatus("Ready for creating binary link job.");
		
		// add button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("Create binary link job");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		// Disabled until run finishes its first attempt, because until then there is no output
		// file to show.
		viewButton = new JButton("View job output");
		viewButton.setEnabled(false);
		viewButton.addActionListener(this);
		buttonPanel.add(viewButton);
		
		helpButton = new HelpButton("createBJB.html");
		buttonPanel.add(helpButton);
		gc.gridy++;
		gc.weighty=0.0;
		this.add(buttonPanel, gc);

		// Fetched once here; actionPerformed queues this worker on it and checks isConnected
		// before blocking input.
		connection = member.getHost().getDataConnection();

	}

	/**
	 * This combo box and cbDispBJB offer labels that submitJob and downloadPunchQueueEntry map
	 * back to single letters by exact string match, so renaming an item means changing those
	 * comparisons too.
	 */
	private JComboBox cbDispPunch;

	private JComboBox cbPriPunch;
	
	private JButton viewButton;

	private JTextField tfClassPunchEntry;

	private JTextField tfNameBJB;

	private JTextField tfDestLib;

	private JButton btSaveAs;

	private JComboBox cbDispBJB;

	private JTextField tfClassBJB;

	private JComboBox cbPriBJB;

	/**
	 * Punch job input panel
	 * 
	 */
	private Component getPunchPanel() {

		JPanel pnl = new JPanel();
		
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.WEST;
		pnl.setLayout(gb);
		pnl.setBorder(new TitledBorder("Punch"));
		
		label = new JLabel("Punch job name");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy = 0;
		pnl.add(label, gc);
		tfNamePunch = new JTextField();
		// The filtering document is installed before setText, so the default "PUNCH" also passes
		// through the eight-character name filter.
		tfNamePunch.setDocument(new JobNameDocument(this));
		tfNamePunch.setText("PUNCH");
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(tfNamePunch, gc);
	
		label = new JLabel("Disposition");
		label.setVerticalAlignment(JLabel.TOP);
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.3;
		pnl.add(label, gc);
		cbDispPunch = new JComboBox();
		cbDispPunch.addItem("D (delete)");
		cbDispPunch.addItem("K (keep)");
		cbDispPunch.addItem("L (leave)");
		cbDispPunch.addItem("H (hold)");
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(cbDispPunch, gc);
		
		label = new JLabel("Class");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy++;
		pnl.add(label, gc);
		// The text passed to the constructor belongs to the document that setDocument replaces, so
		// the value is set again on the filtering document.
		tfClassPunch = new JTextField("0",5);
		tfClassPunch.setDocument(new JobClassDocument(this));
		tfClassPunch.setText("0");
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(tfClassPunch, gc);
		
		label = new JLabel("Priority");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy++;
		pnl.add(label, gc);
		cbPriPunch = new JComboBox();
		cbPriPunch.addItem("0");
		cbPriPunch.addItem("1");
		cbPriPunch.addItem("2");
		cbPriPunch.addItem("3");
		cbPriPunch.addItem("4");
		cbPriPunch.addItem("5");
		cbPriPunch.addItem("6");
		cbPriPunch.addItem("7");
		cbPriPunch.addItem("8");
		cbPriPunch.addItem("9");
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(cbPriPunch, gc);
		
		// punch entry details
		JPanel punchPnl = new JPanel(gb);
		GridBagConstraints gcPunch = new GridBagConstraints();
		gcPunch.gridheight = 1;
		gcPunch.insets = new Insets(5, 5, 5, 5);
		gcPunch.anchor = GridBagConstraints.WEST;
		punchPnl.setBorder(new TitledBorder("Punch queue entry"));
		cbDeletePunchEntry = new JCheckBox("Delete entry after processing");
		cbDeletePunchEntry.setSelected(true);
		gcPunch.gridx=0;
		gcPunch.gridy=0;
		gcPunch.gridwidth=1;
		gcPunch.weightx=1;
		label = new JLabel("Class");
		label.setVerticalAlignment(JLabel.TOP);
		gcPunch.weightx = 0.3;
		punchPnl.add(label, gcPunch);
		// This value becomes PUNCHCLASS when the punch job skeleton is rendered.
		tfClassPunchEntry = new JTextField("V",5);
		tfClassPunchEntry.setDocument(new JobClassDocument(this));
		tfClassPunchEntry.setText("V");
		gcPunch.weightx = 0.7;
		gcPunch.gridx = 1;
		punchPnl.add(tfClassPunchEntry, gcPunch);
		gcPunch.gridx=0;
		gcPunch.gridy++;
		gcPunch.gridwidth=2;
		punchPnl.add(cbDeletePunchEntry, gcPunch);
		gc.weightx=1;
		gc.gridwidth=2;
		gc.gridx=0;
		gc.gridy++;
		gc.fill=GridBagConstraints.HORIZONTAL;
		pnl.add(punchPnl,gc);

		
		return pnl;
	}

	/**
	 * Binary link job input panel
	 * 
	 */
	private Component getBJBPanel() {

		JPanel pnl = new JPanel();
		
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.WEST;
		pnl.setLayout(gb);
		pnl.setBorder(new TitledBorder("Binary link job creation"));
		
		label = new JLabel("Save as:");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy = 0;
		pnl.add(label, gc);
		// Starts empty, and checkInputValues refuses to submit until a path is chosen here or
		// through the "..." button.
		tfTargetPath = new JTextField("");
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth=2;
		gc.gridx = 0;
		gc.gridy ++;
		pnl.add(tfTargetPath, gc);
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.gridwidth=1;
		gc.gridx=2;
		btSaveAs = new JButton("...");
		btSaveAs.addActionListener(this);
		pnl.add(btSaveAs,gc);

		label = new JLabel("Catalog job name");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy ++;
		pnl.add(label, gc);
		tfNameBJB = new JTextField("CATAL");
		tfNameBJB.setDocument(new JobNameDocument(this));
		tfNameBJB.setText("CATAL");
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(tfNameBJB, gc);
		
		label = new JLabel("Default destination library");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy ++;
		pnl.add(label, gc);
		// Defaults to the member's own library and sublibrary joined by a dot, for example "LIBA"
		// and "SUBB" give "LIBA.SUBB". The user can change it, and only the link job uses it.
		tfDestLib = new JTextField(member.lib+"."+member.slib);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.7;
		gc.gridx = 1;
		pnl.add(tfDestLib, gc);
	
		
		// Disposition
		label = new JLabel("Disposition");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy ++;
		pnl.add(label, gc);
		cbDispBJB = new JComboBox();
		cbDispBJB.addItem("D (delete)");
		cbDispBJB.addItem("K (keep)");
		cbDispBJB.addItem("L (leave)");
		cbDispBJB.addItem("H (hold)");
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.7;
		gc.gridx = 1;
		gc.gridwidth=2;
		pnl.add(cbDispBJB, gc);
		
		// Class
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel("Class");
		label.setVerticalAlignment(JLabel.TOP);
		gc.weightx = 0.3;
		gc.gridx = 0;
		gc.gridy ++;
		gc.gridwidth=1;
		pnl.add(label, gc);
		tfClassBJB = new JTextField("0",5);
		tfClassBJB.setDocument(new JobClassDocument(this));
		tfClassBJB.setText("0");
		gc.weightx = 0.7;
		gc.gridx = 1;
		gc.gridwidth=1;
		pnl.add(tfClassBJB, gc);

		// Priority
		label = new JLabel("Priority");
		label.setVerticalAlignment(JLabel.TOP);
		gc.gridx = 0;
		gc.gridy ++;
		gc.gridwidth=1;
		gc.weightx = 0.3;
		pnl.add(label, gc);
		cbPriBJB = new JComboBox();
		cbPriBJB.addItem("0");
		cbPriBJB.addItem("1");
		cbPriBJB.addItem("2");
		cbPriBJB.addItem("3");
		cbPriBJB.addItem("4");
		cbPriBJB.addItem("5");
		cbPriBJB.addItem("6");
		cbPriBJB.addItem("7");
		cbPriBJB.addItem("8");
		cbPriBJB.addItem("9");
		gc.weightx = 0.7;
		gc.gridx = 1;
		gc.gridwidth=1;
		gc.fill = GridBagConstraints.NONE;
		pnl.add(cbPriBJB, gc);
		
	return pnl;
	
	}

	/**
	 * Checks, wether all necessary input fields have values.
	 */
	private boolean checkInputValues() {
		// Trimming means a field that holds only spaces counts as empty.
		if(tfDestLib.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this, "Please specify default destination library !", 
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(tfTargetPath.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this, "Please specify the target path, where to save the binary link job !", 
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	private void setStatus(String msg) {
		// The leading space keeps the message away from the lowered bevel border.
		status.setText(" "+msg);
		status.repaint();
	}

	/**
	 * Synchronized so the flag changes from the event thread and from the communication thread are
	 * serialized.
	 */
	private synchronized void blockInput(boolean block) {
		actionRunning = block;
	}
	
	public void actionPerformed(ActionEvent e) {
		// process the OK-Button
		if (e.getSource() == okButton) {		
			// Validation runs on the event thread before anything is queued, so bad input never
			// reaches the connection.
			if(!checkInputValues()) {
				return;
			}
			if (!actionRunning) {
				action = ACTION_SUBMIT_JOB;
				// Without a connection no worker is queued, and run would never unblock input.
				blockInput(connection.isConnected());
				connection.addWorker(this);
			} else {
				setStatus("An action is currently being performed. Please wait.");
			}
		} else if (e.getSource() == closeButton) {
			// The catch swallows any failure to delete the output file, including when none was
			// written yet, so the frame always closes.
			try {
				outFile.delete();
			} catch (Exception ex) {}
			parent.dispose();
			parent = null;
		} else if (e.getSource() == viewButton) {
			viewOutput();		
		} else if (e.getSource() == btSaveAs) {
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Save binary link job");
			fc.setFileFilter(new BJBFileFilter(this));
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				String path = fc.getSelectedFile().getPath();
				// The suffix check ignores case. For example, "job.BJB" stays as it is, while
				// "job" becomes "job.bjb".
				if(!path.toLowerCase().endsWith(".bjb"))
					path += ".bjb";
				tfTargetPath.setText(path);
			}
		}
	}

	public void init(CommunicationThread comm) {
		// Gets the connection again from the member's host instead of using the field, and keeps
		// only its VSE system for submitJob.
		system = member.getHost().getDataConnection().getVSESystem();
	}

	public void cancel(CommunicationThread comm) {
	}

	public void done(CommunicationThread comm) {
	}

	public JButton getOkButton() {
		return okButton;
	}

	public void run(CommunicationThread comm) {
		if (action == ACTION_SUBMIT_JOB) {
			// Input is blocked again here in case actionPerformed saw no connection and left it
			// unblocked.
			blockInput(true);
			try {
				setStatus("Submitting punch job ...");
				submitJob();
				setStatus("Binary link job successfully created, rc = 0.");
			} catch (Exception e) {
				// Any exception ends the run and only its message is shown; a null message shows
				// as "null".
				setStatus(""+e.getMessage());
			}
			// Enabled after success and failure alike. saveOutput runs before the return code
			// check, so a failed punch job usually still leaves output to view.
			viewButton.setEnabled(true);
			blockInput(false);
		}
	}

	private void submitJob() throws ResourceException, IOException {
		
		// Repeats the checkInputValues path test, so this still holds if submitJob is reached
		// another way.
		if(tfTargetPath.getText().trim().equalsIgnoreCase(""))
			throw new ResourceException("Please choose a target, where to save the BJB");

		// prepare the punch job
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(out);
		SkeletonParser sp;
		sp = new SkeletonParser(SkeletonParser.getSkeleton("punchjob.skl"));
		Properties p = new Properties();
		p.setProperty("JOBNAME", tfNamePunch.getText());
		p.setProperty("JOBCLASS", tfClassPunch.getText());

		
		
		// Maps the selected label to its one-letter disposition, for example "K (keep)" becomes
		// "K".
		String dpc = cbDispPunch.getSelectedItem().toString();
		if (dpc.equals("H (hold)"))
			dpc = "H";
		if (dpc.equals("D (delete)"))
			dpc = "D";
		if (dpc.equals("L (leave)"))
			dpc = "L";
		if (dpc.equals("K (keep)"))
			dpc = "K";
		if (dpc.equals("* (running)"))
			dpc = "*";

		p.setProperty("JOBDISP", dpc);
		p.setProperty("JOBPRI", cbPriPunch.getSelectedItem().toString());
		p.setProperty("PUNCHCLASS", tfClassPunchEntry.getText());
		
		// The punch job reads the member from its own library, while the link job catalogs into
		// tfDestLib.
		p.setProperty("LIBRARY", member.lib+"."+member.slib);		
		p.setProperty("PHASE",member.getFullMemberName().toString());
		
		sp.setVariables(p);
		sp.process(pw);
		pw.close();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out
				.toByteArray()));

		JobOutputStream jos = new JobOutputStream();
		VSEPower power = system.getVSEPower();
		power.executeJob(in, jos);
		// Output is saved before the return code check, so the file exists for the View button
		// even when the check then throws.
		saveOutput(jos.getAllLines());
		if (jos.getMaxRC() > 0)
			throw new ResourceException("Job failed with rc = "
					+ jos.getMaxRC() + ". View job output for details.");

		// The listener collects each VSEPowerEntry reported while getEntryList lists the whole
		// punch queue with wildcard filters. The finally block removes it even if listing fails.
		PowerListener powerListener = new PowerListener();
		VSEPowerQueue powerqueue = power.getPunchQueue();
		powerqueue.addVSEResourceListener(powerListener);
		try {
			powerqueue.getEntryList("*", "*", '*');
		} finally {
			powerqueue.removeVSEResourceListener(powerListener);
		}

		if (powerListener == null)
			throw new ResourceException("Failed to get power queue");

		// get the punch queue entry
		VSEPowerQueue pq = null;
		VSEPowerEntry punchEntry = getPunchEntry(powerListener);
		
		if(punchEntry == null) 
			throw new ResourceException(
					"No valid punch queue entry found");
			
		// The target path is read from the field again at this point, after the punch job has run.
		downloadPunchQueueEntry(punchEntry, new File(tfTargetPath.getText()));
		// delete the punch queue entry
		if (cbDeletePunchEntry.isSelected())
			punchEntry.delete();

	}

	/**
	 * Picks, among the collected entries whose name matches the punch job name case-insensitively,
	 * the one with the latest stop time. For example, two PUNCH entries stopped at 1000 and 2000
	 * ms yield the one at 2000. Because la starts at 0, an entry whose stop time is 0 or less is
	 * never chosen. On equal times the first entry in list order is kept, and the result is null
	 * when nothing matches.
	 */
	private VSEPowerEntry getPunchEntry(PowerListener powerListener) throws ResourceException,
			IOException {
		VSEPowerEntry punchEntry;
		// find the latest punch queue entry from the splitted punch job
		int last = -1;
		long la = 0;
		punchEntry = null;
		Vector entryVector = powerListener.getEntryVector();
		for (int i = 0; i < entryVector.size(); i++) {
			VSEPowerEntry pe = (VSEPowerEntry) entryVector.elementAt(i);
			if (pe.getName().equalsIgnoreCase(tfNamePunch.getText())) {
				long ss = pe.getStopTime().getTimeInMillis();
				if (ss > la) {
					la = ss;
					punchEntry = pe;
				}
			}
		}
		return punchEntry;
	}

	/**
	 * Create and download a binary link job, which will catalog the punched object module.
	 */
	private void downloadPunchQueueEntry(VSEPowerEntry punchEntry,
			File out) throws ResourceException {

		// create a temp file
		File tmp = new File("CrtBnJob.tmp");
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(tmp));
		} catch (IOException e) {
			throw new ResourceException("Failed to create tempfile");
		}

		SkeletonParser sp;
		try {
			sp = new SkeletonParser(SkeletonParser.getSkeleton("bjb.skl"));
		} catch (IOException e1) {
			throw new ResourceException("Failed to open bjb.skl skeleton");
		}
		Properties p = new Properties();
		// The skeleton's DATA variable is replaced by this marker text, so the rendered job can be
		// split at the line where the entry data belongs.
		String marker="**XXXXXXDATAXXXXXX**";
		p.setProperty("DATA", marker);
		p.setProperty("JOBNAME", tfNameBJB.getText());
		p.setProperty("JOBCLASS", tfClassBJB.getText());

		
		
		String dpc = cbDispBJB.getSelectedItem().toString();
		if (dpc.equals("H (hold)"))
			dpc = "H";
		if (dpc.equals("D (delete)"))
			dpc = "D";
		if (dpc.equals("L (leave)"))
			dpc = "L";
		if (dpc.equals("K (keep)"))
			dpc = "K";
		if (dpc.equals("* (running)"))
			dpc = "*";

		p.setProperty("JOBDISP", dpc);
		p.setProperty("JOBPRI", cbPriBJB.getSelectedItem().toString());

		
		p.setProperty("LIBRARY", tfDestLib.getText());		
		p.setProperty("PHASE",member.getFullMemberName().toString());
		
				
		sp.setVariables(p);
		try {
			sp.process(pw);
		} catch (IOException e) {
			throw new ResourceException("Failed to process skeleton");
		}
		pw.close();

		FileInputStream fisTop = null;
		try {
			fisTop = new FileInputStream(tmp);
		} catch (FileNotFoundException e) {
			throw new ResourceException("Failed to write tempfile");
		}

		DataInputStream dis = new DataInputStream(fisTop);
		BufferedReader br = new BufferedReader(new InputStreamReader(dis));
		// read the top part of the BJB from the tempfile
		String top="";
		String bottom="";
		boolean foundmarker=false;
		String line;
		try {
			while ( (line= br.readLine() )!= null) 
			{
				// Lines before the first marker line go to top and lines after it go to bottom,
				// and every line holding the marker is dropped. If no line holds the marker,
				// everything ends up in top and bottom stays empty.
				if ( line.indexOf(marker)<0) {
					if (!foundmarker)
						top+=line+"\n";
					else
						bottom+=line+"\n";
				}
				else
				foundmarker=true;
				
			}
		} catch (IOException e) {
			throw new ResourceException("Failed to read tempfile");
		}
		try {
			dis.close();
		} catch (IOException e) {
			throw new ResourceException("Failed to close tempfile");
		}

		writeBJB(top,bottom, punchEntry,out);
		
		// delete the temporary file
		if(!tmp.delete())
			tmp.deleteOnExit();	
	}
	
	/**
	 * Pads each line with spaces to 80 characters and joins the results with no separators, which
	 * gives fixed 80-character records. For example, an 8-character line gains 72 spaces. Lines
	 * longer than 80 are kept whole, and trailing empty lines vanish in split, but an empty string
	 * still yields one all-blank 80-character record.
	 */
	private static String to80erLines(String s) {
		String[] lines = s.split("\n");
		String r = "";
		for(int i=0;i<lines.length;i++) {
			while(lines[i].length()<80)
				lines[i]+=" ";
			r += lines[i];			
		}
		return r;
	}

	private void writeBJB(String top, String bottom, VSEPowerEntry punchEntry,
			File out) throws ResourceException {
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
		} catch (FileNotFoundException e1) {
			throw new ResourceException("Failed to create outputfile");
		}
		
		DataOutputStream dos = new DataOutputStream(fos);
		top = to80erLines(top);
		bottom = to80erLines(bottom);		
		
		// getBytes uses the platform default charset; the result goes through VSEDliPcb.toEbcdic
		// before it is written.
		byte[] b = top.getBytes();
		try {
			dos.write(VSEDliPcb.toEbcdic(b));
		} catch (IOException e) {
			throw new ResourceException("Failed to write in outputfile");
		}

		try {
			// Binary transfer with a record length of 80 streams the entry's records straight
			// after the top records in the same file.
			punchEntry.setTransferBinary(true);
			punchEntry.setTransferRecordLength(80);
			punchEntry.get(dos);
		} catch (ResourceException e) {
			throw e;
		} catch (IOException e) {
			throw new ResourceException("Failed to write punch entry into outputfile");
		}
		// The stream is closed after the entry and the file is reopened with append set to true,
		// so the bottom part is added after the entry data and does not overwrite it.
		try {
			dos.close();
		} catch (IOException e) {
			throw new ResourceException("Failed to close outputfile");
		}
		try {
			fos = new FileOutputStream(out,true);
		} catch (FileNotFoundException e1) {
			throw new ResourceException("Failed to re-open outputfile");
		}
		dos = new DataOutputStream(fos);
		b = bottom.getBytes();
		try {
			dos.write(VSEDliPcb.toEbcdic(b));
		} catch (IOException e1) {
			throw new ResourceException("Failed to add postfix data to outputfile");
		}
		try {
			fos.close();
		} catch (IOException e) {
			throw new ResourceException("Failed to close outputfile");
		}
		try {
			dos.close();
		} catch (IOException e) {
			throw new ResourceException("Failed to close outputfile");
		}
		
	}

	
	private void viewOutput() {
		// The configured viewer command is a template; the text before "%1" is used as the program
		// and the output file is passed as its argument. For example, "viewer %1" runs "viewer "
		// with that file.
		String appPath = VSENavigator.getFileTypeController().getCfg()
				.getValue("VIEWER", "FILE");
		String appName = appPath.substring(0, appPath.indexOf("%1"));
		try {
			Utilities.exec(appName, outFile.toString());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to show the job output.",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Collects entries while registered on a POWER queue. submitJob adds it just before
	 * getEntryList and removes it just after.
	 */
	private class PowerListener implements VSEResourceListener {
		
		public Vector entryVector = new Vector();		
		
		public PowerListener() {
		}
		
		public Vector getEntryVector() {
			return entryVector;
		}
		
		public void clearVector() {
			entryVector.removeAllElements();
		}
		
		public void listStarted(VSEResourceEvent reev) {
		}

		/**
		 * Only entry events are stored; a queue reported as data is cast and then ignored.
		 */
		public void listAdded(VSEResourceEvent reev) {
			VSEResource queue = reev.getData();	
			if(queue instanceof VSEPowerQueue) {
				VSEPowerQueue q = (VSEPowerQueue)queue;
			} else if(queue instanceof VSEPowerEntry) {
				VSEPowerEntry e = (VSEPowerEntry)queue;				
				entryVector.addElement(e);				
			}
		}
		
		public void listEnded(VSEResourceEvent reev) {
		}
	}

	/**
	 * Writes every line of job output to a fixed relative file and records it in outFile for the
	 * View and Close buttons.
	 */
	private void saveOutput(Vector lines) throws IOException {
		outFile = new File("CrtBnJob.txt");
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
				outFile)));
		for (int i = 0; i < lines.size(); i++) {
			// the stream kept the lines without their separators, so each gets its line end here
			pw.println((String) lines.elementAt(i));
		}
		pw.close();
	}

	/**
	 * Limits a job name to 8 characters, all uppercase letters, digits or '$'; any other character
	 * is dropped silently. For example, typing "ab-c1" into an empty field gives "ABC1", and
	 * pasting "punchjob99" gives "PUNCHJOB".
	 */
	protected static class JobNameDocument extends PlainDocument {
		private final CreateBinaryLinkJobPanel owner;

		protected JobNameDocument(CreateBinaryLinkJobPanel owner) {
			super();
			this.owner = owner;
		}

		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			if (str == null || str.length() == 0)
				return;
			final int len = getLength();
			final int MAX_LEN = 8;
			if (len >= MAX_LEN)
				return;
			int strLen = str.length();
			StringBuffer s2 = new StringBuffer(strLen);
			// The limit counts only accepted characters, so skipped characters do not use up any
			// of the 8 places.
			for (int i = 0; i < strLen && (len + s2.length()) < MAX_LEN; i++) {
				char c = str.charAt(i);
				char u = Character.toUpperCase(c);
				if (u >= 'A' && u <= 'Z' || u=='$' || u>='0' && u<='9')
					s2.append(Character.toUpperCase(u));
			}
			if (s2.length() == 0)
				return;
			super.insertString(offs, s2.toString(), a);
		}
		
	}

	/**
	 * Filters the save dialog to files ending in ".bjb" in any case.
	 */
	private static class BJBFileFilter extends FileFilter {
		private final CreateBinaryLinkJobPanel owner;

		private BJBFileFilter(CreateBinaryLinkJobPanel owner) {
			this.owner = owner;
		}
		
		public String getDescription() {
			return "Binary Link Job (*.bjb)";
		}
		
		public boolean accept(File f) {
			// Directories are accepted so the user can still move through folders in the dialog.
			if(f.isDirectory())
				return true;
			if(f==null || !f.isFile() || !f.getName().toLowerCase().endsWith(".bjb"))
				return false;
			else 
				return true;
		}
		
	}

	/**
	 * Limits a class field to one character and uppercases it, with no check on which character it
	 * is. For example, typing "a" gives "A". Once the field holds a character, further input is
	 * ignored until that character is deleted.
	 */
	protected static class JobClassDocument extends PlainDocument {
		private final CreateBinaryLinkJobPanel owner;

		protected JobClassDocument(CreateBinaryLinkJobPanel owner) {
			super();
			this.owner = owner;
		}
	
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			if (str == null || str.length() == 0)
				return;
			final int len = getLength();
			final int MAX_LEN = 1;
			if (len >= MAX_LEN)
				return;
			int strLen = str.length();
			StringBuffer s2 = new StringBuffer(strLen);
			for (int i = 0; i < strLen && (len + s2.length()) < MAX_LEN; i++) {
				char c = str.charAt(i);
				char u = Character.toUpperCase(c);				
					s2.append(Character.toUpperCase(Character.toUpperCase(u)));
			}
			if (s2.length() == 0)
				return;
			super.insertString(offs, s2.toString(), a);
		}
		
	}	
}

/*
 * Builds a modal Swing dialog that gathers the key, certificate and DH-parameter rows from the
 * main window's table, writes them to a local temporary PEM file and uploads it to the current VSE
 * host, either as a librarian member or as records in a VSAM cluster. The Upload button starts a
 * background thread whose run method calls sendPEMToVSE, which saves the file locally first and
 * uploads it only if that succeeded. For VSAM, an optional DEFINE CLUSTER job is built by the
 * inner DefineClusterJob and run through POWER before the records are added, and its listing is
 * kept in a temporary file for the view button. Status text on the dialog is the only place most
 * failures are reported.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.JobOutputStream;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.DataInput;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UploadPEMDialog extends KeymanDialog implements WindowListener, MouseListener,
											  ActionListener, Runnable {

	public static final String COPYRIGHT_notice =
	"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Inc. 2013    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

	/**
	 * The text fields below are read only when the upload runs, so edits made after the dialog
	 * opens take effect on the next Upload.
	 */
	private JTextField tfLib;
	private JTextField tfSublib;
	private JTextField tfMemname;
	private JTextField tfMemtype;
	private JTextField tfCatalog;
	private JTextField tfCatalogLabel;
	private JTextField tfCluster;
	private JTextField tfClusterLabel;
	private JTextField tfJobclass;
	private JTextField tfCylinders;
	private JTextField tfVolumes;
	
	/**
	 * Read by uploadMember: when cleared, an existing member makes the upload stop with a failure
	 * status.
	 */
	private JCheckBox chkOverwrite;
	/**
	 * When set, defineCluster submits a job before the records are uploaded; when cleared, the
	 * cluster must already exist.
	 */
	private JCheckBox chkCreate;
	/**
	 * Created only when the table holds exactly one DH parameter set; otherwise it stays null and
	 * savePEMLocally writes no DH parameters.
	 */
	private JCheckBox chkIncludeDHParams;
	
	/**
	 * Set only by the Close path (including window closing, which clicks Close), so callers can
	 * tell a cancel from a finished upload.
	 */
	private boolean user_has_cancelled = false;
	private JTabbedPane tPane;
	
	/**
	 * Listing of the last DEFINE CLUSTER job; stays null until a job has run, and is what the view
	 * button opens.
	 */
	private File output_file;
	
	private String defaultCatalog = "VSESP.USER.CATALOG";
	
	private JPanel mainPanel;
	private JPanel librPanel;
	private JPanel vsamPanel;
	
	/**
	 * Values passed to sendPEMToVSE and uploadPEM; run chooses one from the selected tab.
	 */
	private final int LOCATION_LIBR = 0;
	private final int LOCATION_VSAM = 1;
	
	
	public UploadPEMDialog(KeymanMainWindow parent) {
		this.parent = parent;
	}
	
	/**
	 * Creates the window and displays it to the user.
	 */
	public void show() {

		// The dialog is modal, so setVisible(true) at the end of show blocks until the dialog is
		// hidden or disposed.
		dlg = new JDialog(parent, "Upload as PEM",true);
		dlg.addWindowListener(this);
		addEscapeListener(dlg);

		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
				
		// host
		JPanel p0 = new JPanel(new BorderLayout());
		p0.add(new JLabel(" "), BorderLayout.NORTH);
		p0.add(new JLabel(" "), BorderLayout.SOUTH);
		JPanel q0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		q0.add(new JLabel("VSE System : "));
		String vse_name_ip;
		try {
			// InetAddress.toString yields "hostname/address"; if the lookup throws, the raw
			// configured address is shown instead.
			vse_name_ip = ""+InetAddress.getByName(parent.getCurrentHost().getIPAddr());
		} catch (Exception e) { vse_name_ip = parent.getCurrentHost().getIPAddr(); }
		JLabel lbl1 = new JLabel(parent.getCurrentHost().getVSEName()+" ("+vse_name_ip+")");
		lbl1.setForeground(Color.blue.darker());
		q0.add(lbl1);
		p0.add(q0, BorderLayout.CENTER);
		c.gridx = 0; c.gridy = 0;
		mainPanel.add(p0, c);
		
		//	form
		vsamPanel = createVsamControls();
		// The VSAM panel must exist first because it creates viewButton, which run enables after
		// any upload attempt.
		librPanel = createLibrControls();
		tPane = new JTabbedPane();
		tPane.addMouseListener(this);
		tPane.addTab("Upload to Librarian", librPanel);
		tPane.addTab("Upload to VSAM",vsamPanel);
		c.gridx = 0; c.gridy = 1;
		mainPanel.add(tPane, c);
		
		// With zero or two or more DH parameter sets no checkbox is added, and savePEMLocally then
		// treats DH inclusion as off.
		if(getNumDHParams() == 1) {	// if only 1 DH param exists, include it by default
			chkIncludeDHParams = new JCheckBox("Include DH parameters in PEM file", true);
			chkIncludeDHParams.addActionListener(this);
			c.gridx = 0; c.gridy = 2;
			mainPanel.add(chkIncludeDHParams, c);
		}
		
		// status/busy
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel(" ");
		status.setForeground(Color.blue.darker());
		p.add(status);
		c.gridx = 0; c.gridy = 3;
		mainPanel.add(p, c);
		
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Upload");
		okButton.addActionListener(this);
		p1.add(okButton);
		
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		p1.add(cancelButton);
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		p1.add(helpButton);
		
		c.gridx = 0; c.gridy = 4;
		c.anchor = GridBagConstraints.NORTHEAST;
		mainPanel.add(p1, c);

		// packing
		dlg.getContentPane().add(mainPanel);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	
	/**
	 * Walks every table row and counts resources that are DHParams; an empty table gives 0.
	 */
	private int getNumDHParams(){
		int num = 0;
		for (int i = 0; i < parent.model.getRowCount(); i++) {
			KeymanResource k = ((TableEntry) parent.model.getRow(i)).getResource();
			if (k instanceof DHParams)
				num++;
		}
		return num;
	}
	
	
	
	/**
	 * Prefills library, sublibrary and member name from the current host and the member type with
	 * PEM, then pads the panel with blank rows.
	 */
	private JPanel createLibrControls() {
		JPanel p0 = new JPanel(new GridBagLayout());
		p0.setBorder(new TitledBorder("Librarian-specific options"));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		c.gridx = 0; c.gridy = 0;
		p0.add(new JLabel(" "), c);		

		tfLib = new JTextField(parent.getCurrentHost().getCryptoLib(),10);
		tfSublib = new JTextField(parent.getCurrentHost().getCryptoSublib(),10);
		addDoubleParameter("VSE Library and sublibrary",1,tfLib,tfSublib, p0, c);
		
		tfMemname = new JTextField(parent.getCurrentHost().getMemberName(),10);
		tfMemtype = new JTextField("PEM",10);
		addDoubleParameter("Member name and type",2,tfMemname,tfMemtype,p0,c);

		chkOverwrite = new JCheckBox("Overwrite member if existing",true);
		chkOverwrite.addMouseListener(this);
		// gridwidth stays 3 for the filler labels added below, since the same constraints object
		// is reused.
		c.gridx = 0; c.gridy = 3; c.gridwidth = 3;
		p0.add(chkOverwrite, c);
		
		for(int i=4; i<10; i++) {
			c.gridx = 0; c.gridy = i;
			p0.add(new JLabel(" "), c);		
		}
		return p0;
	}
	
	
	/**
	 * One constraints object is shared by the outer panel and the nested DEFINE CLUSTER panel, so
	 * gridwidth is reset to 1 before the nested fields and set to 2 again to place that panel.
	 */
	private JPanel createVsamControls() {
		
		JPanel p0 = new JPanel(new GridBagLayout());
		p0.setBorder(new TitledBorder("VSAM-specific options"));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		tfCatalog = new JTextField(defaultCatalog,26);
		addSingleParameter("VSAM Catalog",0,tfCatalog, p0, c);

		tfCluster = new JTextField(parent.getCurrentHost().getMemberName()+".PEM",26);
		addSingleParameter("VSAM File ID",1,tfCluster, p0, c);

		c.gridx = 0; c.gridy = 2; c.gridwidth = 2;
		chkCreate = new JCheckBox("Create new VSAM cluster",true);
		chkCreate.addMouseListener(this);
		p0.add(chkCreate,c); 
		c.gridwidth = 1;
		
		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(new TitledBorder("Parameters for DEFINE CLUSTER Job"));
		tfCatalogLabel = new JTextField("VSESPUC",16);
		addSingleParameter("VSAM Catalog Label",0,tfCatalogLabel, p1, c);

		// The label default is the member name cut to seven characters by makeLabel.
		tfClusterLabel = new JTextField(makeLabel(parent.getCurrentHost().getMemberName()),16);
		addSingleParameter("VSAM File Label",1,tfClusterLabel, p1, c);

		tfJobclass = new JTextField("A",6);
		addSingleParameter("Job Class",2,tfJobclass, p1, c);
		
		// Primary and secondary allocation, copied verbatim into CYLINDERS(...) of the generated
		// IDCAMS job.
		tfCylinders = new JTextField("2  2",16);
		addSingleParameter("Cylinders",3,tfCylinders, p1, c);
		
		tfVolumes = new JTextField("DOSRES SYSWK1",16);
		addSingleParameter("Volumes",4,tfVolumes, p1, c);
		
		viewButton = new JButton("View job output");
		viewButton.addActionListener(this);
		c.gridx = 1; c.gridy = 5;
		p1.add(viewButton, c);
		viewButton.setEnabled(false);
		
		c.gridx = 0; c.gridy = 3; c.gridwidth = 2;
		p0.add(p1,c);
		
		return p0;
	}
	
	/**
	 * Names of up to seven characters pass unchanged; longer ones keep their first seven, so
	 * "SAMPLE61" becomes "SAMPLE6".
	 */
	private String makeLabel(String name) {
		if(name.length()<8)
			return name;
		else
			return name.substring(0,7);
	}
	
	/**
	 * Adds a label and one text field to the specified panel.
	 */
	private void addSingleParameter(String label, int y, JTextField tf, JPanel p, GridBagConstraints c) {
		JLabel lbl = new JLabel(label);
		c.gridx = 0; c.gridy = y;
		// These insets stay on the shared constraints object and apply to later components added
		// with it.
		c.insets = new Insets(2,2,2,14);
		p.add(lbl, c);
		c.gridx = 1; c.gridy = y;
		p.add(tf, c);
	}
	
	/**
	 * Adds a label and two text fields, separated by a period.
	 */
	private void addDoubleParameter(String label, int y, JTextField st, JTextField lt, JPanel p, GridBagConstraints c) {
		JLabel lbl = new JLabel(label);
		c.gridx = 0; c.gridy = y;
		c.insets = new Insets(2,2,2,14);
		p.add(lbl, c);
		c.gridx = 1; c.gridy = y;
		p.add(st,c);
		c.gridx = 2; c.gridy = y;
		p.add(new JLabel("."),c);
		c.gridx = 3; c.gridy = y;
		p.add(lt, c);		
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
	 * Routes the close box through the Close button so user_has_cancelled is set the same way.
	 */
	public void windowClosing(WindowEvent e) {
		cancelButton.doClick();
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
	 * Registered on the tab pane and both checkboxes, so any release there clears the status and,
	 * on the VSAM tab, enables or disables the DEFINE CLUSTER fields to match chkCreate.
	 */
	public void mouseReleased(MouseEvent e) {
		setStatus("");
		if(tPane.getSelectedComponent() == vsamPanel) {
			if(!chkCreate.isSelected()) {
				tfCatalogLabel.setEnabled(false);
				tfClusterLabel.setEnabled(false);
				tfJobclass.setEnabled(false);
				tfCylinders.setEnabled(false);
				tfVolumes.setEnabled(false);
				// The view button is only switched off here; it is switched back on by
				// defineCluster or at the end of run.
				viewButton.setEnabled(false);
			} else {
				tfCatalogLabel.setEnabled(true);
				tfClusterLabel.setEnabled(true);
				tfJobclass.setEnabled(true);
				tfCylinders.setEnabled(true);
				tfVolumes.setEnabled(true);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			setStatus(""); // resets any previous error
			// The upload runs on its own thread so the modal dialog keeps handling events while
			// the host is contacted.
			new Thread(this).start();
		} else
			if(e.getSource() == cancelButton) {
				user_has_cancelled = true;
				dlg.setVisible(false);
			} else
				if(e.getSource() == viewButton) {
					setStatus("");
					// If no job has run, output_file is null; the exception from file.exists() is
					// caught in viewJobOutput and reported as no output.
					viewJobOutput(output_file);
				} else
					if(e.getSource() == helpButton)
						parent.displayHelp("vkeyman.html",HelpConstants.HELP_UPLOAD_PEM);
	}

	public boolean userHasCancelled() {
		return user_has_cancelled;
	}

	/**
	 * Sends current PEM to VSE
	 */
	public void run() {
		// Upload and Close are disabled for the whole transfer and re-enabled after it, whether it
		// succeeded or not.
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		parent.deleteJobOutputFiles();
		try {
			if(tPane.getSelectedComponent() == librPanel)
				sendPEMToVSE(LOCATION_LIBR);
			else
				sendPEMToVSE(LOCATION_VSAM);
			// Reached whenever no exception escapes; failures caught inside the helpers only set
			// status text, so the host still counts as connected for them.
			parent.getCurrentHost().setConnected(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Only exceptions that escape, such as an IOException from creating the temporary
			// file, mark the host disconnected.
			parent.getCurrentHost().setConnected(false);
		}
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		viewButton.setEnabled(true);
		parent.setHostStatus();
	}

	// if where = LOCATION_LIBR, uploads PEM to a librarian sublibrary; if where = LOCATION_VSAM, uploads PEM to a VSAM cluster
	private void sendPEMToVSE(int where) throws IOException {
		// The temporary file lives until the JVM exits; the upload step runs only if
		// savePEMLocally returned true.
		File local_file = File.createTempFile("KeymanVSE_",".pem");
		local_file.deleteOnExit();
		if(!savePEMLocally(local_file)) return;
		if(!uploadPEM(local_file,where)) return;
	}
	
	// returns FALSE if the operation failed
	private boolean savePEMLocally(File f) throws IOException {
		
		// gather certificate-related items into vector
		Vector<KeymanResource> v = new Vector<KeymanResource>();
		// Keeps only RSA key pairs, root and user certificates and DH parameters; other resource
		// types in the table are skipped.
		for(int i=0; i<parent.model.getRowCount(); i++) {
			KeymanResource k = ((TableEntry) parent.model.getRow(i)).getResource();
			if(k instanceof RSAKeyPair || k instanceof X509RootCertificate || k instanceof X509UserCertificate || k instanceof DHParams)
				v.addElement(k);
		}
		if(v.size()==0) {
			setStatus(MSGTYPE_ATTENTION,"There are no certificate items to upload.");
			return false;
		}

		boolean include_dh = false;
		// A null checkbox means the table did not hold exactly one DH parameter set, so DH
		// parameters stay excluded.
		if(chkIncludeDHParams != null) include_dh = chkIncludeDHParams.isSelected();
		
		try {
			// writePEMFile reports how many items it wrote; 0 counts as a failure even though no
			// exception was thrown.
			int numItems = KeymanUtils.writePEMFile(v,f.getAbsolutePath(),parent,include_dh);
			if(numItems == 0) {
				setStatus(MSGTYPE_FAIL,"No certificate items written to "+f.getAbsolutePath());
				return false;
			} 
		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL,"Error writing to local temp file. See StackTrace for details.");
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private boolean uploadPEM(File localname, int where) {
		boolean success = false;
		switch(where) {
			case LOCATION_LIBR:		success = uploadMember(localname);
									break;
			case LOCATION_VSAM:   	String catalog = tfCatalog.getText(); 
									String cluster = tfCluster.getText();
									VSESystem vse = parent.getCurrentHost().getVSESystem();
									// The cluster object is built before the optional DEFINE job
									// and then handed to uploadCluster for the record writes.
									VSEVsamCluster c = new VSEVsamCluster(vse, catalog, cluster);
									if(chkCreate.isSelected()) {
										success = defineCluster();	// runs a DEFINE CLUSTER job on VSE
									} else {
										success = true;
									}
									// A failed DEFINE job submission stops here, so no records are
									// written.
									if(!success) return success;
									success = uploadCluster(localname, c);
									break;
		}
		return success;
	}
	
	private boolean uploadMember(File localname) {
		// All four name parts are upper-cased before use, so "crypto" and "CRYPTO" name the same
		// library.
		String lib = tfLib.getText().toUpperCase();
		String sublib = tfSublib.getText().toUpperCase();
		String memname = tfMemname.getText().toUpperCase();
		String memtype = tfMemtype.getText().toUpperCase();
		VSESystem vse = parent.getCurrentHost().getVSESystem();
		VSELibraryMember vlm = null;
		try {
			vlm = new VSELibraryMember(vse, lib, sublib, memname, memtype);
			if(vlm.isExistent() && !chkOverwrite.isSelected()) {
				setStatus(MSGTYPE_FAIL,memname+"."+memtype+" already exists in "+lib+"."+sublib);
				return false;
			}
			// Text mode, so the local PEM lines are transferred as text rather than as raw bytes.
			vlm.setBinary(false); // PEM members are uploaded as text
			vlm.upload(localname);
		} catch (Exception e) {
			setStatus(e.getMessage());
			e.printStackTrace();
			return false;
		}
		setStatus(MSGTYPE_OK,memname+"."+memtype+" successfully created in "+lib+"."+sublib);
		return true;

	}

	// expects cluster to have been defined
	private boolean uploadCluster(File localname, VSEVsamCluster cluster) {
		String catalog = tfCatalog.getText();
		String cname   = tfCluster.getText();
		VSESystem vse = parent.getCurrentHost().getVSESystem();
		
		// The field FULL_RECORD of length 80 matches the RECORDSIZE (80 80) written by
		// DefineClusterJob, so one PEM line fills one record.
		VSEVsamMap vvm;	// dummy map, required to upload records to cluster
		try {
			vvm = new VSEVsamMap(vse, catalog, cname, "MYMAP", true);
			vvm.addField(new VSEVsamField(vse,"FULL_RECORD",2,80,0));
		} catch (Exception e) {
			e.printStackTrace();
			setStatus(MSGTYPE_FAIL,e.getMessage());
			return false;
		}

		BufferedReader br = null;
		boolean opened = false;
		try {
			// opened tracks whether the finally block still has to close the cluster; it is
			// cleared just before the normal close so that close happens only once.
			cluster.open(true);
			opened = true;
			br = new BufferedReader(new FileReader(localname));
			VSEVsamRecord vvr = new VSEVsamRecord(vse, catalog, cname, vvm);
			// Each line of the local PEM file becomes one record through setField on field 0 and
			// add; an empty file adds no records.
			while(br.ready()) {
				vvr.setField(0,br.readLine());
				vvr.add();
			}						
			opened = false;
			cluster.close();
			br.close();

			// The helper map is deleted only after a fully successful upload; if an earlier step
			// throws, the catch returns before this line.
			vvm.delete();
		} catch (Exception e) {
			e.printStackTrace();
			setStatus(MSGTYPE_FAIL,e.getMessage());
			return false;
		} finally {
			if(br != null) try { br.close(); } catch (IOException e) {}
			if(opened) try { cluster.close(); } catch (Exception e) {}
		}
		setStatus(MSGTYPE_OK,cname+" successfully created in "+catalog);
		return true;
	}
	
	private boolean defineCluster() {
		// The DEFINE CLUSTER job receives all values upper-cased, including the catalog and
		// cluster names typed in the VSAM fields.
		String catalog = tfCatalog.getText().toUpperCase();
		String catalog_label = tfCatalogLabel.getText().toUpperCase();
		String cluster = tfCluster.getText().toUpperCase();
		String cluster_label = tfClusterLabel.getText().toUpperCase();
		String cyl = tfCylinders.getText().toUpperCase();
		String volumes = tfVolumes.getText().toUpperCase();
		String jobclass = tfJobclass.getText().toUpperCase();
		VSESystem vse = parent.getCurrentHost().getVSESystem();
		try {
			vse.getVSEPower();
			DefineClusterJob defjob = new DefineClusterJob(catalog, catalog_label, cluster, cluster_label, cyl, volumes,jobclass);
			VSEPower vp = vse.getVSEPower();
			JobOutputStream jos = new JobOutputStream();
			// executeJob feeds the job line by line from DefineClusterJob.readLine and collects
			// the listing in jos; the IDCAMS step cancels the job itself when LASTCC is not 0.
			vp.executeJob(defjob, jos);
			output_file = createOutputFile(jos);
			// Success here means the job was submitted and its output saved; the return code of
			// the job is left to the user to check in the listing.
			viewButton.setEnabled(true);
		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL,e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Copies every collected listing line into a new temporary text file deleted on JVM exit; on
	 * any error it sets a failure status and returns null.
	 */
	private File createOutputFile(JobOutputStream jos) {
		Vector v = jos.getAllLines();
		PrintWriter pw;
		File temp;
		try {
			temp = File.createTempFile("KeymanVSE_","txt");
			temp.deleteOnExit();
			pw = new PrintWriter(new FileWriter(temp));
			for(int i=0; i<v.size(); i++) {
				String s = (String) v.elementAt(i);
				pw.println(s);
			}
			pw.close();
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
			setStatus(MSGTYPE_FAIL,"Error creating job output file.");
		}
		return null;
	}
	
    public void viewJobOutput (File file)
    {
    	// Without a configured editor the user is asked to choose one and the file is not opened;
    	// pressing the view button again opens it.
    	if(parent.propEditor==null ||  (parent.propEditor.length()<=0)) {
    		parent.selectEditor();
    		setStatus(MSGTYPE_ATTENTION,"Editor not defined.");
    		return;
    	}
    	try {
    		if(file.exists()) {
    			// The editor setting is the program, the absolute path its one argument, started
    			// as a separate process.
    			Runtime.getRuntime().exec(new String[] {parent.propEditor, file.getAbsolutePath()});
    		} else
    			setStatus(MSGTYPE_FAIL,"Job output file does not exist.");
    	} catch(Exception e) {
    		e.printStackTrace();	
    		setStatus(MSGTYPE_FAIL,"There is no output for viewing.");
    	}

    }

	/**
	 * Supplies a fixed JCL job stream one line at a time through readLine: delete and redefine an
	 * ESDS cluster with IDCAMS, then remove and re-add its standard label. The constructor
	 * overwrites the template lines that carry user values; the other lines are sent as written.
	 */
	public class DefineClusterJob implements DataInput {
		private int linesRead;
		private int maxLines;
		private String jcl[] = {
				"* $$ JOB JNM=DEFINE,CLASS=0,DISP=L",
				"* $$ LST CLASS=A,DISP=L,PRI=3,LST=SYSLST",
				"// JOB DEFINE ESDS CLUSTER - KEYMAN/VSE",
				"// EXEC IDCAMS,SIZE=AUTO",
				" DELETE (SAMPLE61.PEM) - ",
				"      CLUSTER        - ",
				"      PURGE - ",
				"      CATALOG (VSESP.USER.CATALOG ) ",
				" DEFINE CLUSTER ( -",
				"        NAME (SAMPLE61.PEM ) -",
				"        CYLINDERS(2        2          ) -",
				"        SHAREOPTIONS (2) -",
				"        RECORDSIZE (80     80    ) -",
				"        VOLUMES (DOSRES SYSWK1 ) -",
				"        REUSE -",
				"        NONINDEXED -",
				"        FREESPACE (15 7) -",
				"        NOCOMPRESSED -",
				"        TO (99366  )) -",
				"        DATA (NAME (SAMPLE61.PEM.DATA ) -",
				"        CONTROLINTERVALSIZE (4096  )) -",
				"        CATALOG (VSESP.USER.CATALOG   )",
				"  IF LASTCC NE 0 THEN CANCEL JOB",
				"/*",
				"// OPTION STDLABEL=DELETE",
				"          SAMPLE6",
				"/*",
				"// EXEC IESVCLUP,SIZE=AUTO",
				"D                                              SAMPLE6  ",
				"/*",
				"// OPTION STDLABEL=ADD",
				"// DLBL SAMPLE6,'SAMPLE61.PEM',,VSAM,                                      X",
				"               CAT=VSESPUC",
				"/*",
				"// EXEC IESVCLUP,SIZE=AUTO",
				"A SAMPLE61.PEM                                   SAMPLE6 VSESPUC",
				"/*",
				"/&",
				"* $$ EOJ"
		};

		public DefineClusterJob(String catalog, String catalog_label, String cluster, String cluster_label, String cyl, String volumes, String jobclass) {
			
			// Starting at -1 lets the first readLine return jcl[0]; the counter is never reset, so
			// each instance can be read through only once.
			linesRead = -1;
			
			// The job class from the dialog goes into the POWER JOB card; the template's CLASS and
			// DISP are replaced.
			jcl[0] = "* $$ JOB JNM=DEFINE,CLASS="+jobclass+",DISP=D";
			jcl[4] = " DELETE ("+cluster+" ) - ";
			jcl[7] = "      CATALOG ("+catalog+" ) ";
			jcl[9] = "        NAME ("+cluster+") -";
			jcl[10] = "        CYLINDERS("+cyl+" ) -";
			jcl[13] = "        VOLUMES ("+volumes+" ) -";
			jcl[19] = "        DATA (NAME ("+cluster+".DATA ) -";
			jcl[21] = "        CATALOG ("+catalog+" )";
			jcl[25] = "          "+cluster_label;
			
			// The delete card for IESVCLUP is "D" plus 46 spaces, so the label starts at column
			// 48; for label SAMPLE6 the line is 54 characters long.
			StringBuffer sb = new StringBuffer(72);
			sb.append("D");
			for(int i=1; i<47; i++) sb.append(" ");
			sb.append(cluster_label);
			jcl[28] = sb.toString();
			
			jcl[31] = "// DLBL "+cluster_label+",'"+cluster+"',,VSAM,";
			
			// pad the DLBL statement to 72 columns with a continuation mark in column 72
			sb = new StringBuffer(72);
			for(int i=0; i<72; i++)
				sb.append(" ");
			sb.setCharAt(71,'X');
			for(int i=0; i<jcl[31].length(); i++)
				sb.setCharAt(i,jcl[31].charAt(i));
			jcl[31] = sb.toString();
			
			jcl[32] = "               CAT="+catalog_label;
			
			jcl[35] = "A "+cluster+"   "+cluster_label+"  "+catalog_label;
			
			// The add card places the cluster name after "A ", the label at column 48 and the
			// catalog label at column 56; for cluster SAMPLE61.PEM (14 characters with the prefix)
			// 33 spaces follow, then SAMPLE6 (to 54), one space, then VSESPUC.
			sb = new StringBuffer(72);
			sb.append("A ");
			sb.append(cluster);
			int i=sb.length();
			// A prefix and cluster name already 47 characters long get no padding, so the label
			// follows the name directly and the later columns shift.
			while(i<47) {
				sb.append(" ");
				i++;
			}
			sb.append(cluster_label);
			i=sb.length();
			while(i<55) {
				sb.append(" ");
				i++;
			}
			sb.append(catalog_label);
			jcl[35] = sb.toString();
			// maxLines is the 39 entries of the template, which readLine uses as its end.
			maxLines = jcl.length;
		}

		/**
		 * Only readLine yields data; this and the other DataInput methods return fixed false,
		 * zero, blank or null values and consume nothing.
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
			return 0;
		}

		public float readFloat() {
			return 0;
		}

		public void readFully(byte[] b) {
		}

		public void readFully(byte[] b, int off, int len) {
		}

		public int readInt() {
			return 0;
		}

		public long readLong() {
			return 0;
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

		public String readLine() {
			if(linesRead<maxLines-1) {
				linesRead++;
				return jcl[linesRead];
			} else
				return null;
		}
	}
}

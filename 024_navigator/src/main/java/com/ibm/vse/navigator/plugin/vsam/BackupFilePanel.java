/*
 * Turns the fields of a VSAM backup form into a POWER job stream that runs IDCAMS BACKUP, and
 * submits it to the host. The main form's ok button checks exclusions and opens a dialog for job
 * name, class, disposition and PAUSE; an optional schedule dialog sets date to "DATESET". Tape
 * lookup, file choosing, excluding and submitting are queued on the PluginController with bpfile,
 * and action, returned by getAction, names the request. getJobInfo reads fields from all of these
 * dialogs, so the final dialog must exist first. submitJob runs the job and shows its output, or
 * writes it to the reader queue when scheduled.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The JPanel containing the input fields to perform a Backup.
 */
public class BackupFilePanel extends JPanel implements ActionListener, CaretListener, WindowListener {

	public static final String copyright_notice = 
	"Licensed Materials - Property of IBM (C) " + 
	"Copyright IBM Corp. 2004    " +
	"All Rights Reserved. " +
	"US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";
	

	
	/**
	 * viewPane wraps the read-only text area that createViewer shows, and each call to
	 * createViewer replaces it.
	 */
	private JScrollPane sp, viewPane;
	
	//buttons
	private JButton okButton, cancelButton, helpButton, 
	submitButton, exitButton, viewButton, doneButton, applyButton, tapeButton,
	scheduleButton, scheduleOk, scheduleCancel;
	/**
	 * Open the file chooser (list1) and the file excluder (list2) from the Backup and Exclude
	 * rows; they are protected, so the package and subclasses can reach them.
	 */
	protected JButton list1, list2;
	
	//radiobuttons
	private ButtonGroup btngrp1, btngrp2, btngrp3;
	/**
	 * tape and disk form one group, and UNLOAD/REWIND and COMPACT/NOCOMPACT each form another;
	 * getJobInfo reads the selected button of each group to pick the output device and the IDCAMS
	 * options.
	 */
	private JRadioButton noComp, comp, unLoad, rew, tape, disk;
	
	//checkbox
	private JCheckBox pause;
	
	//titled borders
	private TitledBorder title1, title2;
	
	//lists and comboboxes
	private JList catList;
	
	//labels
	private JLabel bup, excl, passwd, blksize, bytes, bpf, buf, std, catId, catName,
	status, tapeAddr, diskAddr, dispLab, cla, northlabel1, northlabel2, northlabel3,
	viewInfo, jobName, duetime, duedate, dueday, duemonth, duetimeInfo, duedateInfo, 
	duedayInfo, duemonthInfo, scheduleImage;
	
	//textfields
	private JTextField blksizefld, bpffld, buffld, stdfld, catNamefld, 
	tapeAddrfld, diskAddrfld, clafld, userid, passw, ipAddr, jobNameFld, duetimeFld,
	duedateFld, duedayFld, duemonthFld;
	/**
	 * getJobInfo and the exclusion checks read these fields; being protected, they are also
	 * visible to the package and to subclasses.
	 */
	protected JTextField bupfld, exclfld, catIdfld;
	/**
	 * getJobInfo copies its characters into the BACKUP statement and blanks them right after use.
	 */
	private JPasswordField passwdfld;
	
	/**
	 * dispCom supplies DISP for the JOB card; TapeaddressComboBox holds three-character tape
	 * addresses, typed in or read from the console.
	 */
	private JComboBox dispCom, TapeaddressComboBox;
	
	//dialogs
	private JDialog finish, view, schedule;
	private Container cpFinish, cpView, cpSchedule;
	
	//panels
	private JPanel pnl1, diskPanel, tapePanel, northpanel, centerpanel, southpanel, pnl1North, pnl1Center, 		pnl1South, help, scheduleMain;
	
	//strings
	private String jobNameStr;
	private JTextArea viewJob;
	
	//vse admin objects
	private VSEPower power;
	/**
	 * Only submitJob's scheduled branch uses it, to put the job on the reader queue.
	 */
	private VSEPowerEntry powerEntry;
	private VSEConnectionSpec spec;
	private VSEVsam vsam;
	private VSEVsamCatalog catalog;
	private Vector vCatalogs, vNames;
	
	private PowerGridLayout pgl, scheduleLayout;	
	
	/**
	 * Passed to pc.enqueue for every queued request; the kind of request is kept separately in
	 * action.
	 */
	BackupFile bpfile;
	/**
	 * Created when list1 is pressed; its getClusterStr supplies the BACKUP list when flag1 equals
	 * "CHOOSE".
	 */
	BackupFileChooser chooser;
	/**
	 * Created when list2 is pressed; its getExcludeStr supplies an EXCLUDE clause when flag2
	 * equals "EXCLUDE".
	 */
	BackupFileExcluder excluder;
	/**
	 * Reassigned for each comma-separated exclusion name whose existence in the catalog is
	 * checked.
	 */
	VSEVsamCluster check;
	/**
	 * When true, the cancel button also sends a cancel through host's data connection before it
	 * closes the dialog.
	 */
	boolean actionRunning = false;
	
	VSESystem system;
	PluginController pc;

	//standard components
	VSEHost host;
	/**
	 * Its getFileID sets the Backup field's start value: the trimmed ID, or "*" when the ID is
	 * null.
	 */
	VSEVsamCluster file;    //selected File in ExplorerTree
	/**
	 * Its getFileID names the data set on the DLBL card, fills the catalog ID field, chooses the
	 * default catalog name and scopes the exclusion lookups.
	 */
	VSEVsamCatalog catalogue;
	JDialog parent;
	String title;
	
	/**
	 * Filled from the password field in getJobInfo and overwritten with blanks once the BACKUP
	 * statement is built.
	 */
	private char[] passwordchar = {};
	private int blkSizeVal, bufferVal;
	private String clusterName, cluster, password = "", medium, blkSize, buffer, 
		label, compression, unRew, adr, test;
	/**
	 * Choices for DISP on the JOB card; dispCom starts with the first entry selected.
	 */
	private String[] disp = {"D", "L", "K", "H"};
	/**
	 * getJobInfo reloads classvar and disposition from the final dialog on each call; action holds
	 * the kind of the request queued last.
	 */
	private String classvar, disposition, action;
	/**
	 * getJobInfo takes the BACKUP list from the chooser only when flag1 equals "CHOOSE", and adds
	 * the excluder's list only when flag2 equals "EXCLUDE"; with the default empty strings, only
	 * the typed fields are used.
	 */
	protected String flag1="", flag2="";
	/**
	 * Empty means the job runs at once; "DATESET", set by the schedule ok button, makes getJobInfo
	 * write DUETIME cards and makes submitJob write to the reader queue. The schedule cancel
	 * button resets it to empty.
	 */
	private String date = "";

	//Constructor.
	public BackupFilePanel(JDialog parent, String title, VSEVsamCluster 
			file, VSEVsamCatalog catalogue, VSESystem system, 
				PluginController pc, BackupFile bpfile) {
			
		this.parent = parent;
		this.system = system;
		this.pc = pc;
		this.file = file;
		this.catalogue = catalogue;
		this.title = title;
		this.bpfile = bpfile;
		// Used only when submitJob writes a scheduled job to the reader queue.
		this.powerEntry = new VSEPowerEntry(system);	
									
		// Closing the window reaches windowClosing, which clicks cancel, so closing and cancelling
		// go through the same cleanup.
		parent.addWindowListener(this);
	
		// Initialize basic components
		pgl = new PowerGridLayout(120, 66);
		// The layout must be in place before displayBackupDialog runs, because that method
		// registers each component's grid position with pgl before adding it.
		setLayout(pgl);
		displayBackupDialog();	
		repaint();
	}
	
	/**
	 * Builds the whole job stream from the current field values in this order: POWER JOB card
	 * (with a DUETIME continuation when scheduled), LST card, JOB, OPTION and LIBDEF, the DLBL for
	 * the catalog, device comments, an optional PAUSE, TLBL, ASSGN SYS005, EXEC IDCAMS, the BACKUP
	 * statement with its options, and the end cards. It rereads every field on each call, so the
	 * viewer and the submission get the same text for the same input. It needs the final dialog's
	 * dispCom, clafld, jobNameFld and pause, so it must run after displayFinalDialog.
	 */
	public String getJobInfo() {
		
		// pad brings the job name up to eight characters ahead of the fixed run of blanks and the
		// continuation C on the scheduled JOB cards.
		String pad="", headerCards="";
		
		// classvar is copied exactly as typed; caretUpdate is where a length other than one
		// character is rejected.
		classvar = clafld.getText();
		disposition = dispCom.getSelectedItem().toString();
		jobNameStr = jobNameFld.getText();
			
		// A blank job name takes the else branch, which uses the fixed name VSAMBKUP.
		if(jobNameStr.trim().length()>0) {
			
			// Unscheduled: a single JOB card. For example, name bkup, DISP D and class 0 give * $$
			// JOB JNM=BKUP,DISP=D,PRI=8,NTFY=YES,CLASS=0.
			if(date.equals("")) {
				headerCards = new StringBuffer()
					.append(headerCards)
					.append("* $$ JOB JNM=")
					.append(jobNameStr.toUpperCase())
					.append(",DISP=")
					.append(disposition)
					.append(",PRI=8,NTFY=YES,CLASS=")
					.append(classvar)
					.append("\n")
					.toString();
			} else {
				
				// Example: name BKUP trims to length 4, so the loop adds four blanks, and an
				// eight-character name gets none. For a longer name the loop bound is negative, so
				// pad stays empty.
				if(jobNameStr.trim().length()==8) {
					pad="";	
				} else {
					for(int i=0; i<8-jobNameStr.trim().length(); i++) {
						pad = new StringBuffer()
							.append(pad)
							.append(" ")
							.toString();		
					}
				}
							
				// Time only, no date and no day list: the JOB card is continued onto a second
				// "* $$" card that carries just DUETIME.
				if(duetimeFld.getText().trim().length()>0 &&
				   duedateFld.getText().trim().length()==0 &&
				   duedayFld.getText().trim().length()==0) {
	   			
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ JOB JNM=")
						.append(jobNameStr.toUpperCase())
						.append(",DISP=")
						.append(disposition)
						.append(",PRI=8,NTFY=YES,CLASS=")
						.append(classvar)
						.append(",")
						.append(pad)
						.append("                   ")
						.append("C \n")
						.toString();
		   			
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ DUETIME=")
						.append(duetimeFld.getText().trim())
						.append("\n")
						.toString(); 						  				
				}    
					
				// With a date, DUEDATE follows DUETIME on the continuation card. Editing the date
				// field clears the day and month fields in caretUpdate, so this case is built from
				// the date alone.
				if(duedateFld.getText().trim().length()>0) {
				    	 		 
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ JOB JNM=")
						.append(jobNameStr.toUpperCase())
						.append(",DISP=")
						.append(disposition)
						.append(",PRI=8,NTFY=YES,CLASS=")
						.append(classvar)
						.append(",")
						.append(pad)
						.append("                   ")
						.append("C \n")
						.toString();
				    	 		 
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ DUETIME=")
						.append(duetimeFld.getText().trim())
						.append(",DUEDATE=")
						.append(duedateFld.getText().trim())
						.append("\n")
						.toString();
				}
					
				// A month list counts only together with a day list, and both are written in
				// parentheses. For example, months 1,7 and day 15 give DUEMONTH=(1,7),DUEDAY=(15).
				if(duemonthFld.getText().trim().length()>0) {
					if(duedayFld.getText().trim().length()>0) {
				    	 		 
						headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ JOB JNM=")
							.append(jobNameStr.toUpperCase())
							.append(",DISP=")
							.append(disposition)
							.append(",PRI=8,NTFY=YES,CLASS=")
							.append(classvar)
							.append(",")
							.append(pad)
							.append("                   ")
							.append("C \n")
							.toString();
				    	 		 
						headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ DUETIME=")
							.append(duetimeFld.getText().trim())
							.append(",DUEMONTH=(")
							.append(duemonthFld.getText().trim())
							.append("),DUEDAY=(")
							.append(duedayFld.getText().trim())
							.append(")\n")
							.toString();
					}
				} 
				
				// A day list without months: DAILY, in any letter case, is written bare, while any
				// other list is wrapped in parentheses, so 1,15 gives DUEDAY=(1,15).
				if(duedayFld.getText().trim().length()>0 &&
				   duemonthFld.getText().trim().length()==0) {
					if(duedayFld.getText().trim().toUpperCase().equals("DAILY")) {				
						headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ JOB JNM=")
							.append(jobNameStr.toUpperCase())
							.append(",DISP=")
							.append(disposition)
							.append(",PRI=8,NTFY=YES,CLASS=")
							.append(classvar)
							.append(",")
							.append(pad)
							.append("                   ")
							.append("C \n")
							.toString();
				   					
						headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ DUETIME=")
							.append(duetimeFld.getText().trim())
							.append(",DUEDAY=").append("DAILY")
							.append("\n")
							.toString();
					} else {    	 		 
	  					headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ JOB JNM=")
							.append(jobNameStr.toUpperCase())
							.append(",DISP=")
							.append(disposition)
							.append(",PRI=8,NTFY=YES,CLASS=")
							.append(classvar)
							.append(",")
							.append(pad)
							.append("                   ")
							.append("C \n")
							.toString();
				    	 		 
						headerCards = new StringBuffer()
							.append(headerCards)
							.append("* $$ DUETIME=")
							.append(duetimeFld.getText().trim())
							.append(",DUEDAY=(")
							.append(duedayFld.getText().trim())
							.append(")\n")
							.toString();
					}
				}		
			}		
			// These cards follow whichever JOB card was built: a held class A listing, then a //
			// JOB card that repeats the upper-cased job name.
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("* $$ LST CLASS=A,DISP=H,PRI=3,LST=SYSLST \n")
				.append("// JOB ")
				.append(jobNameStr.toUpperCase())
				.append(" - VSE NAVIGATOR \n")
				.append("// OPTION LOG \n")
				.append("// LIBDEF PHASE,SEARCH=IJSYSRS.SYSLIB \n")
				.append("*  THIS JOB BACKS UP VSAM DATASETS \n")
				.toString();
				
		} else {
			
			// Same card layouts as the named branch, but with JNM=VSAMBKUP and no padding;
			// VSAMBKUP already has eight characters.
			if(date.equals("")) {
	  			headerCards = new StringBuffer()
					.append(headerCards)
					.append("* $$ JOB JNM=VSAMBKUP,DISP=")
					.append(disposition)
					.append(",PRI=8,NTFY=YES,CLASS=")
					.append(classvar)
					.append("\n")
					.toString();
	  		
			} else {		  		
				if(duetimeFld.getText().trim().length()>0 &&
					duedateFld.getText().trim().length()==0 &&
					duedayFld.getText().trim().length()==0) {
			   			
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ JOB JNM=VSAMBKUP,DISP=")
						.append(disposition)
						.append(",PRI=8,NTFY=YES,CLASS=")
						.append(classvar)
						.append(",                   C \n")
						.toString();
			   			
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* $$ DUETIME=")
						.append(duetimeFld.getText().trim())
						.append("\n")
						.toString(); 						  				
				}  				
				
				if(duedateFld.getText().trim().length()>0) {
					
					headerCards = new StringBuffer()
		    			.append(headerCards)
						.append("* $$ JOB JNM=VSAMBKUP,DISP=")
						.append(disposition)
						.append(",PRI=8,NTFY=YES,CLASS=")
						.append(classvar)
						.append(",                   C \n")
						.toString();					
		    	 		 
					headerCards = new StringBuffer()
						.append(headerCards)
		    			.append("* $$ DUETIME=")
						.append(duetimeFld.getText().trim())
						.append(",DUEDATE=")
						.append(duedateFld.getText().trim())
						.append("\n")
						.toString();
				}
				
				if(duemonthFld.getText().trim().length()>0) {
		    		if(duedayFld.getText().trim().length()>0) {
		   				
						headerCards = new StringBuffer()
			    			.append(headerCards)
							.append("* $$ JOB JNM=VSAMBKUP,DISP=")
				    		.append(disposition)
				    		.append(",PRI=8,NTFY=YES,CLASS=")
				    		.append(classvar)
				    		.append(",                   C \n")
							.toString();
		   				
		    	 		 
						headerCards = new StringBuffer()
				  			.append(headerCards)
				  			.append("* $$ DUETIME=")
							.append(duetimeFld.getText().trim())
							.append(",DUEMONTH=(")
							.append(duemonthFld.getText().trim())
							.append("),DUEDAY=(")
							.append(duedayFld.getText().trim())
							.append(")\n")
							.toString();
		    			
					}
				} 
		    	
				if(duedayFld.getText().trim().length()>0) {
					if(duemonthFld.getText().trim().length()==0) {
				    	if(duedayFld.getText().trim().toUpperCase().equals("DAILY")) {
			    		
		   					headerCards = new StringBuffer()
				    			.append(headerCards)
				    			.append("* $$ JOB JNM=VSAMBKUP,DISP=")
				   				.append(disposition)
								.append(",PRI=8,NTFY=YES,CLASS=")
								.append(classvar)
								.append(",                   C \n")
								.toString();
			   					
			   					headerCards = new StringBuffer()
					    			.append(headerCards)
					    			.append("* $$ DUETIME=")
									.append(duetimeFld.getText().trim())
									.append(",DUEDAY=").append("DAILY")
									.append("\n")
									.toString();
				   		
		    			} else {  
		    			      					   					
		   					headerCards = new StringBuffer()
				    			.append(headerCards)
				    			.append("* $$ JOB JNM=VSAMBKUP,DISP=")
				   				.append(disposition)
								.append(",PRI=8,NTFY=YES,CLASS=")
								.append(classvar)
								.append(",                   C \n")
								.toString();
					    	 		 
							headerCards = new StringBuffer()
					  			.append(headerCards)
					  			.append("* $$ DUETIME=")
								.append(duetimeFld.getText().trim())
								.append(",DUEDAY=(")
								.append(duedayFld.getText().trim())
								.append(")\n")
								.toString();
		    			}

					}				
				}
			}
				
			// Same trailer as the named branch, with the fixed job name in place of the typed one.
			headerCards = new StringBuffer()		
				.append(headerCards)
				.append("* $$ LST CLASS=A,DISP=H,PRI=3,LST=SYSLST\n")
				.append("// JOB VSAMBKUP - VSE NAVIGATOR \n")
				.append("// OPTION LOG \n")
				.append("// LIBDEF PHASE,SEARCH=IJSYSRS.SYSLIB \n")
				.append("*  THIS JOB BACKS UP VSAM DATASETS \n")
				.toString();
		}
		
		//look for the correct catalog name
		clusterName = bupfld.getText();
		// The DLBL names the catalog itself: its file name comes from the catalog-name field
		// (IJSYSCT or IJSYSUC by default) and its data set ID from catalogue, not from the catalog
		// ID text field.
		cluster = catalogue.getFileID(); 
		headerCards = new StringBuffer()
			.append(headerCards)
			.append("// DLBL ")
			.append(catNamefld.getText().toUpperCase())
			.append(",'")
			.append(cluster.toUpperCase())
			.append("',,VSAM \n")
			.toString();

		headerCards = new StringBuffer()
			.append(headerCards)
			.append("* \n")
			.toString();	
  		
 		// check for tape parameters
		if (tape.isSelected()) {
				headerCards = new StringBuffer()
					.append(headerCards)
					.append("* THIS FUNCTION USES A TAPE FOR OUTPUT \n")
					.toString();
				// adr only feeds the MOUNT comment; the ASSGN card further down reads the combo
				// box again.
				adr = (String) TapeaddressComboBox.getSelectedItem();
								
				headerCards = new StringBuffer()
					.append(headerCards)
					.append("* MOUNT TAPE ")
					.append(stdfld.getText().trim().toUpperCase())
					.append(" ON DEVICE ")
					.append(adr)
					.append("\n")
					.toString();
  		} else {
			// check for disk parameters
					headerCards = new StringBuffer()
						.append(headerCards)
						.append("* THIS FUNCTION USES A DISK FOR OUTPUT \n")
						.toString();
					// With disk output, the MOUNT comment takes the disk label and disk address
					// fields as typed, without trimming or upper-casing.
					headerCards = new StringBuffer()	
						.append(headerCards)
						.append("* MOUNT DISK ")
						.append(bpffld.getText())
						.append(" ON DEVICE ")
						.append(diskAddrfld.getText())
						.append(" \n")
						.toString();
		}
		
	 	// checks PAUSE options
		if (pause.isSelected()) {
			// The comment line before // PAUSE tells the operator what to do while the job waits;
			// the job continues only when someone resumes it at the console, which the submit
			// handler reminds the user about.
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("* THEN CONTINUE. IF NOT POSSIBLE CANCEL THIS JOB. \n")
				.append("// PAUSE \n")
				.toString();
		}
		
		// check for tape label
		if (stdfld.getText().trim().length()!=0) {
			// Any tape label text adds a TLBL under the fixed name VSMBKUP, and the
			// STDLABEL(VSMBKUP) option further down refers to it. The label text itself appears
			// only in the MOUNT comment.
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("// TLBL " + "VSMBKUP" + " \n")
				.toString();
		} 

		// assign I/O device
		if (tape.isSelected()) {
			// SYS005 is assigned to the tape address or to the disk address, depending on which
			// radio button is selected.
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("// ASSGN SYS005,")
				.append((String) TapeaddressComboBox.getSelectedItem())
				.append("\n")
				.toString();
		} else {
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("// ASSGN SYS005,")
				.append(diskAddrfld.getText())
				.append("\n")
				.toString();
		}
		
		// execute IDCAMS
		headerCards = new StringBuffer()
			.append(headerCards)
			.append("// EXEC IDCAMS,SIZE=AUTO " + "\n")
			.toString();

		// From here on, cluster and clusterName hold the trimmed backup specification instead of
		// the catalog ID used for the DLBL.
		clusterName = bupfld.getText().trim();
		cluster = clusterName;  

		// A chooser selection replaces the typed Backup field completely, and no password is added
		// in that case.
		if (flag1.equals("CHOOSE")) {
	  			
			headerCards = new StringBuffer()
				.append(headerCards)
				.append("   BACKUP ( -             ")
				.append(chooser.getClusterStr().toUpperCase())
				.append(" \n          )").toString();
		} else {
			
			// With a password, for example cluster my.file and password abc, the statement holds
			// MY.FILE/ABC inside BACKUP ( ... ); both parts are upper-cased.
			passwordchar = passwdfld.getPassword();
			if(passwordchar.length!=0) {
					
				for(int i=0; i<passwordchar.length; i++) {
					password = new StringBuffer()
						.append(password)
						.append(passwordchar[i])
						.toString();
				} 
				headerCards = new StringBuffer()
		  				.append(headerCards)
						.append("   BACKUP ( -\n             ")
		  				.append(clusterName.toUpperCase())
		  				.append("/")
		  				.append(password.toUpperCase())
		  				.append(" - \n")
						.append("          )").toString();

	    		// Clears the built string and blanks the char array right away, so the password
	    		// does not stay in these fields between calls.
	    		password = "";
	    		for(int i=0; i<passwordchar.length; i++) { 
			  				passwordchar[i]=' ';
	    		}
			} else {
			  	
				headerCards = new StringBuffer()
					.append(headerCards)
					.append("   BACKUP ( -\n             ")
					.append(clusterName.toUpperCase())
					.append(" - \n")
					.append("          )").toString();
			}
		}

		//check for exclude statement
		if (flag2.equals("EXCLUDE")) {
	  		
			// The excluder's list and the typed exclude field can each add an EXCLUDE clause, each
			// one after a continuation dash.
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append("   EXCLUDE( -             "
							+ excluder.getExcludeStr().toUpperCase() + "\n          )")
				.toString();
		}	
				  	
		// Each comma-separated name is looked up in catalogue. A missing one shows an error with
		// checkNo, which counts the names found so far plus one, and the loop goes on. Lookup
		// exceptions are ignored, and the EXCLUDE clause is appended after the loop either way.
		if(exclfld.getText().trim().length()>0) {
			StringTokenizer tokenizer = new StringTokenizer(exclfld.getText(), ",", false);
			int checkNo = 1;
						
			while (tokenizer.hasMoreTokens()) {
				check = new VSEVsamCluster(system, catalogue.getFileID(),
						tokenizer.nextToken());
		
				try {
					if(check.isExistent()) {						
						checkNo++;		
					} else {
						JOptionPane.showMessageDialog(parent, 
							"At least one of the files: '"
								+ exclfld.getText() 
								+ "' does not exist in catalog: '"
								+ catalogue.getFileID()
								+ "\n '" + " CHECK No. " 
								+ checkNo 
								+ "\n Make sure you used no spaces " 
								+ "between comma and the file name.", 
							"Failure!", JOptionPane.ERROR_MESSAGE);
					}
				}catch(Exception ex) {
				}
			}	
		  		  	
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append("   EXCLUDE( -\n             ")
		   		.append(exclfld.getText().toUpperCase())
				.append(" - \n          )").toString();
		}
	  			  		
	  		//check whether REWIND or UNLOAD active
		if (unLoad.isSelected()) {
			// UNLOAD and REWIND share a button group, so at most one of them is written, and
			// neither is written until one has been chosen.
			unRew = "   UNLD";
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append(unRew).toString();
		}
	  	
		if (rew.isSelected()) {
			unRew = "   REWIND";
			headerCards = new StringBuffer()
		  		.append(headerCards)
		  		.append(" - \n")
		  		.append(unRew).toString();
		}  	
	
		//check compression type
		if (comp.isSelected()) {  		
			// NOCOMPACT is the default and adds nothing; only COMPACT is written into the
			// statement.
			compression = "COMPACT";
			headerCards = new StringBuffer()
		  		.append(headerCards)
		  		.append(" - \n")
		  		.append("   " + compression).toString();
		}

		// check for blocksize
		if (blksizefld.getText().trim().length()!=0) {
			// The untrimmed field text is parsed, so it must be a plain integer; any other text
			// makes Integer's constructor throw NumberFormatException out of this method.
			blkSizeVal = new Integer(blksizefld.getText()).intValue();
		  	
			blkSize = new StringBuffer()
				.append("BLOCKSIZE(")
				.append(blkSizeVal)
				.append(")").toString();
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
			   	.append("   ")
				.append(blkSize).toString();
		}
	  	
		// check BUFFERS
		if (buffld.getText().trim().length()!=0) {
			// Same parsing rule as BLOCKSIZE: the untrimmed text must be a plain integer, or
			// NumberFormatException leaves this method.
			bufferVal = new Integer(buffld.getText()).intValue();
		  	
			buffer = new StringBuffer()
				.append("BUFFERS(")
				.append(bufferVal)
				.append(")").toString();
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append("   ")
				.append(buffer).toString();
		}
	  		
		// check Standard Label
		if (stdfld.getText().trim().length()!=0) {
			label = "   STDLABEL(VSMBKUP)";
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append(label)
				.toString();
		}
		
		// check Backup File for disk label
		if (bpffld.getText().trim().length()!=0) {
			// Disk label text becomes BPFILE(label). The tape handler sets this field to a single
			// blank, which trims to empty, so tape mode adds no BPFILE.
			label = new StringBuffer()
				.append("   BPFILE(")
				.append(bpffld.getText())
				.append(")")
				.toString();
			headerCards = new StringBuffer()
				.append(headerCards)
				.append(" - \n")
				.append(label)
				.toString();
		}   

		// Ends the IDCAMS input, the job and the POWER job; the returned text has no trailing
		// newline.
		headerCards = new StringBuffer()
			.append(headerCards)
			.append("\n")
			.append("/* \n")
			.append("/& \n")
			.append("* $$ EOJ")
			.toString();  				
		
		return headerCards;
	}

	/**
	 * Handles ActionEvents from the buttons.
	 * Calls the PluginController to enqueue actions.
	 */
	public void actionPerformed(ActionEvent e) {
	
		// Each source is tested in its own if, not else-if, so every event runs through all the
		// tests and runs the block of whichever component fired it.
		if(e.getSource() == submitButton) {

			// Insert the tape to back up to.
			JOptionPane.showMessageDialog(parent, "Please insert the tape"
				+ " to back up to.", "Please insert tape...", 
					JOptionPane.INFORMATION_MESSAGE);
					
			// The PAUSE reminder has two forms: an immediate job must be continued at once, a
			// scheduled one at the due time from the schedule dialog.
			if(pause.isSelected()) {
				setStatus("PAUSE - waiting for manual continuation...");
						
				if(date.equals("")) {
					JOptionPane.showMessageDialog(parent, 
						"'// PAUSE' controll statement specified!"
							+ "\n Make sure to continue the job on the console.", 
						"'// PAUSE' controll statement specified...", 
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(parent,
						"'// PAUSE' controll statement specified!"
							+ "\n Make sure to continue the scheduled job on the console at " 								+ duetimeFld.getText() + "h on the specified day(s).",
						"'// PAUSE' controll statement specified...",	
							JOptionPane.INFORMATION_MESSAGE);
				}		
			}
			
			// A scheduled job gets a note that no return code will appear; submitJob opens no
			// output viewer for that case.
			if (date.equals("DATESET")) {
				JOptionPane.showMessageDialog(parent,
					"Make sure a tape is mounted on address"
						+ (String) TapeaddressComboBox.getSelectedItem() + " at "
							+ duetimeFld.getText() + "h.\n"
							+ "The scheduled job is submitted to VSEPower Reader queue."
								+ " Returncode will not appear.",
					"Submit scheduled job...",
						JOptionPane.INFORMATION_MESSAGE);
			}		

			// Records the request kind before the request is queued; getAction reports it.
			action = "SUBMIT"; 
			finish.dispose();
			pc.enqueue(bpfile);
		}
	
		if(e.getSource() == exitButton) {
			finish.dispose();
		}
		
		// Shows the generated jobstream in a viewing panel.
		if(e.getSource() == viewButton) {

			// Builds the job text fresh from the current fields, so the viewer shows exactly what
			// getJobInfo would produce at this moment.
			createViewer("CHECK", getJobInfo());
		}
	
		// Closes the viewer.
		if(e.getSource() == doneButton) {
			view.dispose();
		}
		
		if(e.getSource() == TapeaddressComboBox) {
		
			// Checks the entered tape address for validity. Enables okButton.	
			if (TapeaddressComboBox.getSelectedItem() != null ||
				TapeaddressComboBox.getItemCount()!=0) {
				
				// Accepts exactly three characters that parse as an int, so 180 passes while 18A
				// or 0180 fail; the result turns the ok button on or off.
				if(TapeaddressComboBox.getSelectedItem().toString()
					.trim().length() == 3) {
				
					try {
						Integer.parseInt(TapeaddressComboBox
								.getSelectedItem().toString().trim());

						okButton.setEnabled(true);
						setStatus(" ");

					} catch (Exception ex) {
				
						okButton.setEnabled(false);
						setStatus("Wrong tape address specified.");
					}	
				} else {
					okButton.setEnabled(false);
					setStatus("Wrong tape address specified.");
				}
			}
		}
	
		// Get tapeaddresses from console
		if (e.getSource() == tapeButton) {

			// Queues the tape lookup; the console query itself is in initTapeaddresses.
			action = "GETTAPES";
			pc.enqueue(bpfile);
		}
	
		// Performs final actions before job submission.	
		if (e.getSource() == okButton) {
	
			// With no exclusions the final dialog opens directly. With exclusions, an existing name
			// sets v, and the first missing name clears it and ends the check. A lookup
			// that throws leaves v unchanged.
			boolean v = true;
	
			// Checks the catalog IDs of exclusions.
			if(exclfld.getText().trim().length()>0) {
		
				v = false;
				StringTokenizer tokenizer = 
					new StringTokenizer(exclfld.getText(), ",", false);
				int checkNo = 1;
			
				while (tokenizer.hasMoreTokens()) {
					check = new VSEVsamCluster(system, 
						catalogue.getFileID(), tokenizer.nextToken());
			
					try {
				
						if(check.isExistent()) {
					
							checkNo++;
							v = true;
						} else {
				
							JOptionPane.showMessageDialog(parent, 
								"At least one of the files: '"
									+ exclfld.getText() 
										+ "' does not exist in catalog: '"
											+ catalogue.getFileID()
												+ "\n '" + " CHECK No. " 
													+ checkNo 
														+ " \n "
															+ "Make sure you used no spaces" 
																+ " between comma and the file name.", 
																	"Failure!", JOptionPane.ERROR_MESSAGE);
					
							v = false;
							break;
						}
					} catch(Exception ex) {
					
					}
				}	
			}
		
			if (v == true) {	
				displayFinalDialog();
			}
		}
	
		/**
		 * Sends a cancel for a running action and
		 * disposes the dialog
		 */
		if(e.getSource() == cancelButton) {
			// Cancelling disposes the parent dialog, which closes the whole backup form, and then
			// drops the reference to it.
			if(actionRunning) {
				host.getDataConnection().sendCancel();
			}		
			parent.dispose();
			parent = null;
		}

		/**
		*  sets settings in case of user choose Tape mounting
		*/
		if(e.getSource() == tape) {
			
			// Tape mode: the tape label and address become editable, the disk label is blanked so
			// getJobInfo writes no BPFILE, and UNLOAD/REWIND become available.
			stdfld.setEditable(true);
			bpffld.setText(" ");
			bpffld.setEditable(false);
			unLoad.setEnabled(true);
			rew.setEnabled(true);
			TapeaddressComboBox.setEditable(true);
			diskAddrfld.setEditable(false);
		} 
		
		/**
		 * Opens File Chooser to list VSAM files.
		 */
		if(e.getSource() == list1) {		

			try {
				action = "CHOOSE"; 		
				// The chooser is built and positioned, then the request is queued as CHOOSE; any
				// exception while building or queueing is reported as a catalog that is not ready.
				chooser = new BackupFileChooser(parent, system, bpfile, 
					this, pc, catalogue);

				chooser.setLocationRelativeTo(parent);	
				pc.enqueue(bpfile);
			} catch(Exception ex) {
				setStatus("Catalog not ready - try again.");
			}	
		} 
				
		/**
		 * Opens File Excluder to exclude VSAM files from backup.
		 */
		if(e.getSource() == list2) {
			try {
				// Same pattern as the chooser, queued as EXCLUDE, with the same status message on
				// any exception.
				action = "EXCLUDE"; 
				//set exclude params		 			    
				excluder = new BackupFileExcluder(parent, system, bpfile, 
					this, pc, catalogue);
		
				excluder.setLocationRelativeTo(parent);
				pc.enqueue(bpfile);
			} catch(Exception ex) {
				setStatus("Catalog not ready - try again.");
			}	
		}
		
		/** 
		 * Set Buffer value to 3 when COMPRESSION selected and 
		 * Buffer value is 2
		*/
		if(e.getSource() == comp) {
			// Two buffers is below the COMPACT minimum of three that caretUpdate applies, so the
			// value is raised and the user is told.
			if(buffld.getText().trim().equals("2")) {	
				buffld.setText("3");
				setStatus("BUFFER value modified as COMPACT selected.");
			}
		}
		if(e.getSource() == noComp) {
			// Back to NOCOMPACT, a value of 2 is valid again (minimum 2), so the field returns to
			// black.
			if (buffld.getText().trim().equals("2")) {
				buffld.setForeground(Color.black);
				setStatus("value OK");
			}
		}
		
		/**
		 * Open a Dialog for the schedule-job feature
		 *
		 */
		if(e.getSource() == scheduleButton) {

			// A new schedule dialog and new duetimeFld, duedateFld, duedayFld and duemonthFld are
			// created each time, replacing the fields that getJobInfo reads.
			schedule = new JDialog(parent, "Schedule job...");
			schedule.setSize(360, 230);
			schedule.setLocationRelativeTo(parent);
			schedule.setVisible(true);
			
			cpSchedule = schedule.getContentPane();
			scheduleLayout = new PowerGridLayout(80, 140);
			scheduleMain = new JPanel(scheduleLayout);
			cpSchedule.add(scheduleMain);
			
			// add panel components
			// set time fld
			duetime = new JLabel("Time: ");
			duetime.setVisible(true);
			scheduleLayout.setLayoutInfo(duetime, 1, 5, 0, 0);
			scheduleMain.add(duetime);
			
			duetimeInfo = new JLabel("[hhmm]");
			duetimeInfo.setForeground(Color.darkGray);
			duetimeInfo.setVisible(true);
			scheduleLayout.setLayoutInfo(duetimeInfo, 10, 20, 0, 0);
			scheduleMain.add(duetimeInfo);
					
			duetimeFld = new JTextField(5);
			scheduleLayout.setLayoutInfo(duetimeFld, 10, 5, 0, 0);
			duetimeFld.addCaretListener(this);
			scheduleMain.add(duetimeFld);
			
			// set date fld
			duedate = new JLabel("Date: ");
			duedate.setVisible(true);
			scheduleLayout.setLayoutInfo(duedate, 30, 5, 0, 0);
			scheduleMain.add(duedate);
			
			duedateInfo = new JLabel("[mmddyy]");
			duedateInfo.setForeground(Color.darkGray);
			duedateInfo.setVisible(true);
			scheduleLayout.setLayoutInfo(duedateInfo, 40, 20, 0, 0);
			scheduleMain.add(duedateInfo);
					
			duedateFld = new JTextField(5);
			scheduleLayout.setLayoutInfo(duedateFld, 40, 5, 0, 0);
			duedateFld.addCaretListener(this);
			scheduleMain.add(duedateFld);
			

			// set day fld
			dueday = new JLabel("Repeat every day: ");
			scheduleLayout.setLayoutInfo(dueday, 1, 45, 0, 0);
			dueday.setVisible(true);
			scheduleMain.add(dueday);
			
			duedayInfo = new JLabel("[DAILY | weekday - list | number - list]");
			duedayInfo.setForeground(Color.darkGray);
			scheduleLayout.setLayoutInfo(duedayInfo, 30, 60, 0, 0);
			duedayInfo.setVisible(true);
			scheduleMain.add(duedayInfo);

			duedayFld = new JTextField(10);
			scheduleLayout.setLayoutInfo(duedayFld, 30, 45, 0, 0);
			duedayFld.addCaretListener(this);
			scheduleMain.add(duedayFld);
			
			// set month fld
			duemonth = new JLabel("Repeat every month: ");
			scheduleLayout.setLayoutInfo(duemonth, 1, 85, 0, 0);
			duemonth.setVisible(true);
			scheduleMain.add(duemonth);
			
			duemonthInfo = new JLabel("[number - list]");
			duemonthInfo.setForeground(Color.darkGray);
			scheduleLayout.setLayoutInfo(duemonthInfo, 30, 100, 0, 0);
			duemonthInfo.setVisible(true);
			scheduleMain.add(duemonthInfo);

			duemonthFld = new JTextField(10);
			scheduleLayout.setLayoutInfo(duemonthFld, 30, 85, 0, 0);
			duemonthFld.addCaretListener(this);
			scheduleMain.add(duemonthFld);
			
			// set buttons
			scheduleOk = new JButton("ok");
			scheduleLayout.setLayoutInfo(scheduleOk, 1, 120, 0, 0);
			scheduleOk.addActionListener(this);
			// Schedule ok stays disabled until the time or date check in caretUpdate accepts the
			// input.
			scheduleOk	.setEnabled(false);
			scheduleMain.add(scheduleOk);
			
			scheduleCancel = new JButton("cancel");
			scheduleLayout.setLayoutInfo(scheduleCancel, 15, 120, 0, 0);
			scheduleCancel.addActionListener(this);
			scheduleMain.add(scheduleCancel);
		}
				
		/** Set  schedule params */
		if(e.getSource() == scheduleOk) {
		
			// Only the flag is stored here; getJobInfo reads the due values later from the text
			// fields of this disposed dialog.
			date = "DATESET";
			schedule.dispose();
		}
	
		if(e.getSource() == scheduleCancel) {
			// Cancel switches back to immediate submission, even if a schedule was set before.
			date = "";
			schedule.dispose();		
		}
	}
	
	/**
	 * Validates fields as the user types and switches the ok, submit or schedule-ok buttons on or
	 * off. Each field decides on its own, so the field edited last determines the button state,
	 * regardless of earlier invalid fields. Non-numeric text in BUFFERS or
	 * BLOCKSIZE is reported as an incorrect value.
	 */
	public void caretUpdate(CaretEvent e) {
	
		int maxBufVal, minBufVal;		
	 		
		if (e.getSource() == buffld) {	
			
			String valBuffers;
		
			// Example: with COMPACT, 2 turns red and disables ok, while with NOCOMPACT it is
			// accepted. Non-numeric text becomes Integer.MIN_VALUE, so it always fails the range
			// test.
			maxBufVal = 255;		
			
			if (comp.isSelected()) {
					minBufVal = 3;
			} else {
				minBufVal = 2;
			}
			
			valBuffers = buffld.getText();
			setStatus(" ");
			
			if(valBuffers.trim().length()!=0) {
				Integer buffVal;
				try {
					buffVal = new Integer (valBuffers);
				} catch(NumberFormatException nfe) {
					buffVal = new Integer(Integer.MIN_VALUE);
				}
			
				if (buffVal.intValue() < minBufVal || 
				    buffVal.intValue() > maxBufVal) {
					buffld.setForeground(Color.red);
					setStatus("Incorrect value for BUFFERS !");
					okButton.setEnabled(false);
				}
			
				if (buffVal.intValue() >= minBufVal && 
				    buffVal.intValue() <= maxBufVal) {
					buffld.setForeground(Color.black);
					setStatus("value OK");
					okButton.setEnabled(true);
				}
			} else {
				// An empty buffer field is allowed because getJobInfo then leaves out the BUFFERS
				// option.
				buffld.setForeground(Color.black);
				setStatus("No buffer value specified.");
				okButton.setEnabled(true);
			}
		}
		 	
		if (e.getSource() == blksizefld) {	
			int val1, val2;
			String valBlock;
		
			// The accepted range is 512 through 65535 bytes; for example, 256 or 70000 turns the
			// field red.
			val2 = 65535;
			val1 = 512;
		
			valBlock = blksizefld.getText();
			setStatus(" ");
			
			if(valBlock.trim().length()!=0) {
				Integer blockVal;
				try {
					blockVal = new Integer (valBlock);
				} catch(NumberFormatException nfe) {
					blockVal = new Integer(Integer.MIN_VALUE);
				}
							
				if (blockVal.intValue() < val1 || blockVal.intValue() > val2) {
					blksizefld.setForeground(Color.red);
					setStatus("Incorrect value for BLOCKSIZE !");
					okButton.setEnabled(false);
				}
							
				if (blockVal.intValue() >= val1 && blockVal.intValue() <= val2) {
					blksizefld.setForeground(Color.black);
					setStatus("value OK");
					okButton.setEnabled(true);
				}
			} else {
				// An empty block size is allowed because getJobInfo then leaves out the BLOCKSIZE
				// option.
				blksizefld.setForeground(Color.black);
				setStatus("No blocksize value specified.");
				okButton.setEnabled(true);
			}
		}	
	
		// Only checks that a disk address is present; its format is not checked.
		if(e.getSource() == diskAddrfld) {       
				   	    		if(diskAddrfld.getText().trim().length()==0) {
					setStatus("Please enter Disk Address!");
					okButton.setEnabled(false);
				} else {
					setStatus(" ");     	    
					okButton.setEnabled(true);
				}
		}
	
		if(e.getSource() == bupfld) {
			 	    
			if(bupfld.getText().trim().length() == 0) {
				bupfld.setForeground(Color.black);
				setStatus("Please specify object(s) to back up.");  	
				okButton.setEnabled(false);
			} else {
	    		
				// Each token goes through parseFilename, and the loop does not stop early, so the
				// last token's result sets the colour and the button; for example, BAD!,GOOD.FILE
				// ends with ok enabled.
				StringTokenizer tokenizer = 
					new StringTokenizer(bupfld.getText(), ",", false);				
					
	    		//check single tokens for VSE specs
				while (tokenizer.hasMoreTokens()) {
					if(!parseFilename(tokenizer.nextToken())) {
						setStatus("Wrong object specification!");
						bupfld.setForeground(Color.red);
						okButton.setEnabled(false);
					} else {
						setStatus(" ");
						bupfld.setForeground(Color.black);
						okButton.setEnabled(true);
					}
				}
			}
	 	}	
	 	
		if(e.getSource() == passwdfld) {
			setStatus(" ");
		}
	
		if(e.getSource() == exclfld) {
			
			if(exclfld.getText().trim().length()==0) {
				setStatus("Please specify object(s) to exclude.");  	
				okButton.setEnabled(false);
			} else {
	    		
				StringTokenizer tokenizer = 
					new StringTokenizer(exclfld.getText(), ",", false);				
		    		   
	    		//check single tokens for VSE specs
				while (tokenizer.hasMoreTokens()) {
					if(!parseFilename(tokenizer.nextToken()))  {
						setStatus("Wrong object specification!");
	  		    		exclfld.setForeground(Color.red);
						okButton.setEnabled(false);
					} else {
						setStatus(" ");
						exclfld.setForeground(Color.black);
						okButton.setEnabled(true);
					}
				}
			}
		}
	 	
		if(e.getSource() == stdfld) {
	
			// Tape labels longer than six characters are rejected; an empty label is accepted and
			// just leaves TLBL and STDLABEL out of the job.
			if(stdfld.getText().trim().length()>6) {
				stdfld.setForeground(Color.red);
				setStatus("Only six characters allowed!");
				okButton.setEnabled(false);
			} else {
				stdfld.setForeground(Color.black);
				setStatus("parameter OK.");		
				okButton.setEnabled(true);
			}     					 				  	
		}
	
		if(e.getSource() == bpffld) {					
			setStatus(" ");									
		} 	
	
		// The class must be exactly one character. A valid class only resets the colour and status
		// and does not re-enable submit; the job-name check below does that.
		if(e.getSource() == clafld) {
			String classvar = clafld.getText();
				
			if(classvar.length() > 1) {
				clafld.setForeground(Color.red);

				setStatus("Wrong CLASS specification!");
				submitButton.setEnabled(false);
					
			} else {
			
				if(classvar.length() ==0) {
					setStatus("Please specify a CLASS value!");					
					submitButton.setEnabled(false);
				} else {
						
					clafld.setForeground(Color.black);
					setStatus(" ");
				}
			}	
		}
		
		if(e.getSource()== jobNameFld) {
			
			// Job names of up to eight characters are accepted, in line with the eight-character
			// padding in getJobInfo.
			if(jobNameFld.getText().trim().length()>8) {	
				jobNameFld.setForeground(Color.red);
				submitButton.setEnabled(false);
			} else {			
				jobNameFld.setForeground(Color.black);
				submitButton.setEnabled(true);
			}
		}	
	
		// Only an empty catalog name is rejected; its content is not checked further.
		if(e.getSource() == catNamefld) {
			if(catNamefld.getText().length() == 0) {
				catNamefld.setForeground(Color.red);
				setStatus("Please specify catalog name");
				okButton.setEnabled(false);
			} else {
				catNamefld.setForeground(Color.black);
				setStatus(" ");
				okButton.setEnabled(true);
			}
		}	
 	
		if(e.getSource() == catIdfld) {
			if(catIdfld.getText().length() == 0) {
			setStatus("Please specify catalog ID");
			okButton.setEnabled(false);
			} else {
				setStatus(" ");
				okButton.setEnabled(true);
			}
		}	
			
		// Day and month lists exclude a date: editing either one clears the date field, and
		// editing the date clears both lists.
		if(e.getSource() == duedayFld) {
			duedateFld.setText("");
	   	}	
	   	  	 	
		if(e.getSource() == duedateFld) {
			duedayFld.setText("");
			duemonthFld.setText("");	     	 	
			// A date longer than six characters, the length of the mmddyy hint, disables schedule
			// ok.
			if(duedateFld.getText().trim().length()>6) {
				scheduleOk.setEnabled(false);
				duedateFld.setForeground(Color.red);
			} else {
				scheduleOk.setEnabled(true);
				duedateFld.setForeground(Color.black);
			}
		}	
	   	  	 	
		if(e.getSource() == duemonthFld) {
			duedateFld.setText("");
		}
			
		// The time must be 1 to 6 characters after trimming; its content is not checked further.
		if(e.getSource() == duetimeFld) {
			if(duetimeFld.getText().trim().length()==0) {
				scheduleOk.setEnabled(false);
				duetimeFld.setForeground(Color.red);
			} else if(duetimeFld.getText().trim().length()>6) {
				scheduleOk.setEnabled(false);
				duetimeFld.setForeground(Color.red);
			} else {
				scheduleOk.setEnabled(true);
				duetimeFld.setForeground(Color.black);	
			}		
		}	
	}	
	
	/**
	 * Sets a message to the status label.
	 *
	 * @param message The message text.
	 */
	public void setStatus(String message) {
		// Every message gets a leading blank; invalidate, validate and repaint make the label
		// resize and redraw at once.
		status.setText(new StringBuffer().append(" ").append(message).toString());
		status.invalidate();
		status.validate();
		status.repaint();
	}

	/**
	 * Initialize the list with tape addresses.
	 */
	public void initTapeaddresses() {
		// Sends the given command and filter to the console and adds an address for each reply
		// line that contains stackType. The three characters at indexes 8 to 10 of that line are
		// taken as the address, which fits the three-character check in the combo box handler.
		VSEConsole console = new VSEConsole(system);
	
		String stackType = "5400";
		
		try {
			setStatus(" Checking for available tape addresses - please wait...");
			// The console is closed on both paths; if closing fails during error handling, that
			// failure is ignored so the status message still appears.
			console.open();
			Vector messages = console.execute
					("volume", null, "AR 0015 1I40I", 20);
		
			for (int i = 0; i < messages.size(); i++) {
				VSEConsoleMessage message = (VSEConsoleMessage)
					messages.elementAt(i);
				String msg = message.getMessage();
				
				if(msg.indexOf(stackType) > -1) {
					
			 		TapeaddressComboBox.addItem(msg.substring(8, 11));
				} 		
			}	

			setStatus(" Tape addresses successfully retrieved.");
			console.close();	
			// ok is enabled after any successful query, even when no line matched and the combo
			// box stays empty.
			okButton.setEnabled(true);
		} catch(Exception ex) {
			try {
				console.close();
			} catch(Exception closeEx) {
			}
			setStatus(" No tape retrieved. Make sure your Console is " 
				+ "closed. Please specify by hand.");
		}	
	}
	
	/**
	 * Initializes the components of the backup panel.
	 */
	public void displayBackupDialog() {	 
	 	
	 	//set radiobuttons for tape/disk choice
		btngrp3 = new ButtonGroup();
		// Tape starts selected, so getJobInfo writes tape cards unless disk is chosen.
		tape = new JRadioButton("Tape", true);
		disk = new JRadioButton("Disk");
		tape.addActionListener(this);
		disk.addActionListener(this);
		btngrp3.add(tape);
		btngrp3.add(disk);
		
		// Add components to screen.
		pgl.setLayoutInfo(tape, 1, 2, 0, 0);
		pgl.setLayoutInfo(disk, 13, 2, 0, 0);
		add(tape);

		catId = new JLabel("VSAM Catalog ID: ");
		pgl.setLayoutInfo(catId, 1, 8, 0, 0);
		add(catId);
		this.setVisible(true);
	
		// Prefilled with catalogue's ID; getJobInfo uses catalogue directly, so this field's text
		// is only checked for being non-empty.
		catIdfld = new JTextField(26);
		pgl.setLayoutInfo(catIdfld, 30, 8, 0, 0);
		catIdfld.setText(catalogue.getFileID());
		catIdfld.addCaretListener(this);
		add(catIdfld);
	
		catName = new JLabel("VSAM Catalog name: ");
		pgl.setLayoutInfo(catName, 1, 13, 0, 0);
		add(catName);
		this.setVisible(true);
	
		catNamefld = new JTextField(10);
		pgl.setLayoutInfo(catNamefld, 30, 13, 0, 0);
	
		// The master catalog gets IJSYSCT as its DLBL file name and every other catalog gets
		// IJSYSUC; getJobInfo writes this field into the DLBL card.
		if(catalogue.getFileID().equals("VSAM.MASTER.CATALOG")) {
			catNamefld.setText("IJSYSCT");
		} else {
			catNamefld.setText("IJSYSUC");
		}
		catNamefld.addCaretListener(this);
		add(catNamefld);
	
		// set exclfld BEFORE bupfld
		exclfld = new JTextField(26);
		pgl.setLayoutInfo(exclfld, 12, 24, 0, 0);
		exclfld.addActionListener(this);
		exclfld.addCaretListener(this);
		add(exclfld);

	
		bup = new JLabel("Backup: ");
		pgl.setLayoutInfo(bup, 1, 19, 10, 3);
		add(bup);
		this.setVisible(true);
	
		list1 = new JButton(". . .");
		list1.setPreferredSize(new Dimension(30, 20));
		pgl.setLayoutInfo(list1, 70, 19, 0, 0);
		list1.addActionListener(this);
		add(list1);
	
		list2 = new JButton(". . .");
		list2.setPreferredSize(new Dimension(30, 20));
		pgl.setLayoutInfo(list2, 70, 24, 0, 0);
		list2.addActionListener(this);
		add(list2);				
	
		bupfld = new JTextField(26);	
		pgl.setLayoutInfo(bupfld, 12, 19, 0, 0);
		bupfld.setEditable(true);
	   	    
		// A file selected in the tree fills in its trimmed ID; otherwise the field gets "*", which
		// parseFilename accepts before any other test.
		if(file.getFileID()!=null) {  	// opened from child,
	    	   	    
			bupfld.setText(file.getFileID().trim());
			exclfld.setEditable(true);
		} else {						// opened from parent
	    	
			bupfld.setText("*"); 
			exclfld.setEditable(true);
		}
	
		bupfld.addActionListener(this);
		bupfld.addCaretListener(this);
		add(bupfld);

		passwd = new JLabel("Password: ");
		pgl.setLayoutInfo(passwd, 83, 19, 0, 0);
		add(passwd);
		this.setVisible(true);

		passwdfld = new JPasswordField(10);
		pgl.setLayoutInfo(passwdfld, 96, 19, 0, 0);
		passwdfld.setToolTipText("minimum: read passwd");
		passwdfld.addActionListener(this);
		passwdfld.addCaretListener(this);
		add(passwdfld);                
   	  	      
		excl = new JLabel("Exclude: ");
		pgl.setLayoutInfo(excl, 1, 24, 0, 0);
		add(excl);
		this.setVisible(true);
				
		blksize = new JLabel("BLOCKSIZE: ");
		pgl.setLayoutInfo(blksize, 1, 31, 0, 0);
		add(blksize);
		this.setVisible(true);
	
		bytes = new JLabel("bytes");
		pgl.setLayoutInfo(bytes, 26, 31, 0, 0);
		add(bytes);
		this.setVisible(true);

		// The defaults 512 and 3 are inside the caretUpdate ranges under either compaction
		// setting, so the form starts with valid sizes.
		blksizefld = new JTextField("512", 4);
		pgl.setLayoutInfo(blksizefld, 16, 31, 0, 0);
		blksizefld.setToolTipText("values between 512 - 65535 bytes");
		blksizefld.addCaretListener(this);
		add(blksizefld);
	
		// Backup File
		bpf = new JLabel("Disk label: ");
		pgl.setLayoutInfo(bpf, 1, 43, 0, 0);
		this.setVisible(true);
	
		bpffld = new JTextField(6);
		bpffld.setEditable(false);
		pgl.setLayoutInfo(bpffld, 16, 43, 0, 0);
		bpffld.setToolTipText("volume serial number of backup disk");
		bpffld.addActionListener(this);
		bpffld.addCaretListener(this);
	
		diskAddr = new JLabel("Disk addr.: ");
		pgl.setLayoutInfo(diskAddr, 1, 49, 0, 0);
		this.setVisible(true);
	
		diskAddrfld = new JTextField(6);
		diskAddrfld.setEditable(false);
		pgl.setLayoutInfo(diskAddrfld, 16, 49, 0, 0);
		diskAddrfld.setToolTipText("");
		diskAddrfld.addActionListener(this);
		diskAddrfld.addCaretListener(this);
	    
		buf = new JLabel("BUFFERS: ");
		pgl.setLayoutInfo(buf, 45, 31, 0, 0);
		add(buf);
		this.setVisible(true);
	
		buffld = new JTextField("3", 3);
		pgl.setLayoutInfo(buffld, 58, 31, 0, 0);
		buffld.setToolTipText("values between 2 - 255");
		buffld.addCaretListener(this);
		add(buffld);
	
		std = new JLabel("Tape label: ");
		pgl.setLayoutInfo(std, 1, 38, 0, 0);
		add(std);
		this.setVisible(true);
	
		stdfld = new JTextField(5);
		pgl.setLayoutInfo(stdfld, 16, 38, 0, 0);
		stdfld.setEditable(true);
		stdfld.setToolTipText("volume serial number");
		stdfld.addActionListener(this);
		stdfld.addCaretListener(this);
		add(stdfld);
	
		tapeAddr = new JLabel("Tape addr.: ");
		pgl.setLayoutInfo(tapeAddr, 1, 44, 0, 0);
		add(tapeAddr);
		this.setVisible(true);		
    
		// Editable, so an address can be typed when the console query fails; each change fires the
		// three-character check in actionPerformed.
		TapeaddressComboBox = new JComboBox<>();
		pgl.setLayoutInfo(TapeaddressComboBox, 16, 44, 0, 0);
		TapeaddressComboBox.setEditable(true);
		TapeaddressComboBox.setPreferredSize(new Dimension(50, 20));
		TapeaddressComboBox.addActionListener(this);
		add(TapeaddressComboBox);
	
		tapeButton = new JButton(new ImageIcon(Utilities.getResource("images/vsam/tape.gif")));
		tapeButton.setPreferredSize(new Dimension(30, 20));
		tapeButton.addActionListener(this);
		tapeButton.setToolTipText("get available tapes");
		pgl.setLayoutInfo(tapeButton, 28, 44, 0, 0);
		add(tapeButton);

	 	btngrp1 = new ButtonGroup();
	 	noComp = new JRadioButton("NOCOMPACT", true);
	 	comp = new JRadioButton("COMPACT");
		btngrp1.add(noComp);
		btngrp1.add(comp);
		pgl.setLayoutInfo(noComp, 70, 31, 0, 0);
		pgl.setLayoutInfo(comp, 70, 36, 0, 0);
		comp.addActionListener(this);
		noComp.addActionListener(this);
		add(noComp);
		add(comp);
	 	 
	 	btngrp2 = new ButtonGroup();
	 	unLoad = new JRadioButton("UNLOAD");
	 	rew = new JRadioButton("REWIND");
		btngrp2.add(unLoad);
		btngrp2.add(rew);
		pgl.setLayoutInfo(unLoad, 93, 31, 0, 0);
		pgl.setLayoutInfo(rew, 93, 36, 0, 0);
		add(unLoad);
		add(rew);

		status = new JLabel();
		status.setBorder(new BevelBorder(1));
		pgl.setLayoutInfo(status, 1, 55, 118, 4);
		add(status);
		setStatus("Please specify parameters...");		
		this.setVisible(true);

		scheduleButton = new JButton("schedule job...", new ImageIcon(Utilities.getResource("images/vsam/scheduleButton.gif")));
		pgl.setLayoutInfo(scheduleButton, 93, 44, 0, 0);
		scheduleButton.addActionListener(this);		
		add(scheduleButton);
		
		// ok starts disabled; a passing caret check, a valid tape address or a successful tape
		// query enables it.
		okButton = new JButton("ok");
		okButton.setEnabled(false);
		pgl.setLayoutInfo(okButton, 1, 60, 20, 0);
		okButton.addActionListener(this);
		add(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		pgl.setLayoutInfo(cancelButton, 22, 60, 20, 0);
		add(cancelButton);

		helpButton = new HelpButton("backup.html");
		helpButton.addActionListener(this);
		pgl.setLayoutInfo(helpButton, 43, 60, 20, 0);
		add(helpButton);	
	}
	
	/**
	 * Initializes and starts the dialog for job submission.
	 */
	public void displayFinalDialog() {
	
		// Each ok press builds a new dialog and new final-form fields, replacing the ones
		// getJobInfo reads.
		finish = new JDialog(parent, "Submit job...");
		finish.setSize(250, 320);
		finish.setLocationRelativeTo(parent);
		finish.setVisible(true);
	 	
		cpFinish = finish.getContentPane();
		cpFinish.setLayout(new BorderLayout(50, 2));
	
		southpanel = new JPanel();
		cpFinish.add(southpanel, BorderLayout.SOUTH);
	 	
		northpanel = new JPanel();
		cpFinish.add(northpanel, BorderLayout.NORTH);
	
		centerpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		cpFinish.add(centerpanel, BorderLayout.CENTER);
	 	
		northlabel1 = new JLabel();
		northlabel1.setIcon(new ImageIcon(Utilities.getResource("images/consoleButton.gif")));
		northlabel2 = new JLabel("    =  = > =  = > =  = >    ");
		northlabel3 = new JLabel();
		northlabel3.setIcon(new ImageIcon(Utilities.getResource("images/connecting_to_host.gif")));
		northpanel.add(northlabel1);
		northpanel.add(northlabel2);
		northpanel.add(northlabel3);
	 	
		submitButton = new JButton("submit");
		exitButton = new JButton("cancel");
		viewButton = new JButton("view job");
		submitButton.addActionListener(this);	
		exitButton.addActionListener(this);
		viewButton.addActionListener(this);
	
		southpanel.add(submitButton);
		southpanel.add(viewButton);
		southpanel.add(exitButton);
	
		pnl1 = new JPanel(new BorderLayout(50, 2));
		title1 = BorderFactory.createTitledBorder("Job settings");
		pnl1.setBorder(title1);
		pnl1North = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		pnl1Center = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		help = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		pnl1South = new JPanel(new BorderLayout(5, 10));
		pnl1South.add(help, BorderLayout.NORTH);
		pnl1.add(pnl1North, BorderLayout.NORTH);
		pnl1.add(pnl1Center, BorderLayout.CENTER);
		pnl1.add(pnl1South, BorderLayout.SOUTH);
	
		centerpanel.add(pnl1, BorderLayout.CENTER);
		
		dispLab = new JLabel("Disposition:  ");
		pnl1North.add(dispLab);
		this.setVisible(true);
	
		// Starts on D, the first entry of disp.
		dispCom = new JComboBox<>(disp);
		dispCom.addActionListener(this);
		pnl1North.add(dispCom);
	
		cla = new JLabel("Class:            ");
		pnl1Center.add(cla);
		this.setVisible(true);
	
		// The class defaults to 0, and caretUpdate requires it to stay a single character.
		clafld = new JTextField("0", 3);
		clafld.addActionListener(this);
		clafld.addCaretListener(this);
	
		pnl1Center.add(clafld);
	
		jobName = new JLabel("Job name:    ");		
		help.add(jobName);
		this.setVisible(true);
			
		// Empty by default, which makes getJobInfo use the job name VSAMBKUP.
		jobNameFld = new JTextField(6);
		jobNameFld.addCaretListener(this);
	
		help.add(jobNameFld);
			
		// getJobInfo checks this box to add the PAUSE card, and the submit handler checks it to
		// show its reminder.
		pause = new JCheckBox("enable '// PAUSE' controll" 
		+"statement");
		pnl1South.add(pause, BorderLayout.CENTER);
	}				
		
	/**
	 * Opens a viewing panel for jobstrings.
	 *
	 * @param mode Specifyes the window title (CHECK | default).
	 * @param text The jobstream.
	 */
	public void createViewer(String mode, String text) {
		
		// CHECK shows the generated job; any other mode, such as the "" that submitJob passes,
		// shows return messages in a larger window.
		if(mode.equals("CHECK")) {
			view = new JDialog(parent, "Generated job...");
			view.setSize(400, 300);
		} else {
			view = new JDialog(parent, "Return messages...");
			view.setSize(600, 500);
		}
		view.setLocationRelativeTo(parent);	
		view.setVisible(true);
	
		cpView = view.getContentPane();
		cpView.setLayout(new BorderLayout(50, 2));
	 	
		southpanel = new JPanel();
		cpView.add(southpanel, BorderLayout.SOUTH);
	
		doneButton  = new JButton("done");
	 	
		applyButton  = new JButton("apply");
	 	 
		doneButton.addActionListener(this);
		applyButton.addActionListener(this);
	 	 
		southpanel.add(doneButton);
	
		// Read-only, so the viewer only displays text and cannot change what gets submitted.
		viewJob = new JTextArea(text);		
		viewJob.setEditable(false);
		viewPane = new JScrollPane(viewJob);
		
		cpView.add(viewPane, BorderLayout.CENTER);
		
		if(mode.equals("CHECK")) {
			viewInfo = new JLabel("Generated job: ");	
		} else { 
			viewInfo = new JLabel("Return code: ");
		}	
		viewInfo.setVisible(true);
	 	
		cpView.add(viewInfo, BorderLayout.NORTH);	 	
		
		view.invalidate();
		view.validate();
		view.repaint();
	}

	/**	
	 * Parses the filename of the backup-object to identify wrong input.
	 *
	 * @return A boolean value - true if the name is valid, else false.
	 */
	private boolean parseFilename(String filename) {
	
		// The tokens split on dots are used at the end for the eight-character limit on each
		// qualifier.
		StringTokenizer tokenizer = new StringTokenizer(filename, ".", false);
		
		// A lone asterisk is accepted before any other test.
		if(filename.equals("*")) return true;

		if (filename==null) {
			return false;
		}
		
		// Names must be 1 to 44 characters long.
		if (filename.length()==0 || filename.length()>44) {
			return false;
		}
		
		// Character.getNumericValue gives 10 for both 'A' and 'a' and 35 for both 'Z' and 'z', so
		// these tests accept a leading letter of either case. Apart from letters, only @, $ and #
		// may start a name, so a leading digit (value 0 to 9) fails.
		if (Character.getNumericValue(filename.charAt(0))<Character.getNumericValue('A') || Character.getNumericValue(filename.charAt(0))>Character.getNumericValue('Z')) {
			if (Character.getNumericValue(filename.charAt(0))<Character.getNumericValue('a') || Character.getNumericValue(filename.charAt(0))>Character.getNumericValue('z')) {
				if (filename.charAt(0)!='@' && filename.charAt(0)!='$' && filename.charAt(0)!='#') {
					return false;
				}
			}			
		}

		if(filename.charAt(filename.length()-1)=='.') {
			return false;
		}
		
		if(filename.charAt(filename.length()-1)==',') {
			return false;
		}
		
		// A trailing asterisk skips the character and length checks, so USER.DATA.* is accepted.
		if(filename.charAt(filename.length()-1)=='*') {
			return true;
		}	

		// Inner characters may also be digits, hyphens and dots: PAY-ROLL.V2 passes, while
		// PAY_ROLL fails on the underscore.
		for (int i=0; i<filename.length(); i++) {
			if(Character.getNumericValue(filename.charAt(i))<Character.getNumericValue('A') ||Character.getNumericValue(filename.charAt(i))>Character.getNumericValue('Z')) {
				if(Character.getNumericValue(filename.charAt(i))<Character.getNumericValue('a') ||Character.getNumericValue(filename.charAt(i))>Character.getNumericValue('z')) {
					if (!Character.isDigit(filename.charAt(i))) {
						if (filename.charAt(i)!='@' && filename.charAt(i)!='$' && filename.charAt(i)!='#' && filename.charAt(i)!='-' &&filename.charAt(i)!='.') {
							return false;
						}
					}
				}
			}
		}

		// Each dot-separated qualifier may have at most eight characters: ABCDEFGHI.X fails and
		// ABCDEFGH.X passes.
		while (tokenizer.hasMoreTokens()) {
			if(tokenizer.nextToken().length()>8){
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Handles the job submission from the view panel.
	 */
	public void submitJob() {
	
		// The job text is built once here, so it matches the fields at the moment of submission.
		JobSubmission submission = new JobSubmission(getJobInfo());
		Vector v = null;
		String log = "";
  		
		try {
			// Immediate jobs run through VSEPower, with their output collected in jos; scheduled
			// jobs are only put on the reader queue.
			if(date.equals("")) {
				JobOutputStream jos = new JobOutputStream();
				setStatus("Submitting job...");			
	
				power = system.getVSEPower();		
				power.executeJob(submission, jos);
				v = jos.getAllLines();
					
				for(int i = 0; i < v.size(); i++) {
					System.out.println((String) v.elementAt(i));
					log = new StringBuffer()
						.append(log)
						.append((String) v.elementAt(i))
						.append("\n")
						.toString();
				}

				// A highest return code above 4 counts as failure, except 99: RC 8 fails, while RC
				// 4 or 99 succeeds. The thrown exception goes to the catch, which rebuilds the log
				// from v and shows it.
				if(jos.getMaxRC() > 4 && jos.getMaxRC() != 99) {
					setStatus("Error. Backup job couldn\u00b4t be submitted.");
				
					for(int i = 0; i < v.size(); i++) {
						System.out.println((String) v.elementAt(i));
						log = new StringBuffer()
							.append(log)
							.append((String) v.elementAt(i))
							.append("\n")
							.toString();
					}
					throw new CreateFailedException
						("Error in Create Backup Job");
				}		
			} else {
					
				// Write job to reader queue.
				JobOutputStream jos = new JobOutputStream();
				powerEntry.put(submission);
				v = jos.getAllLines();
			}	
		} catch(Exception ex) {
			setStatus("Error. Backup job couldn\u00b4t be submitted.");
				
			// v is still null when the failure happened before any output was collected, and then
			// no viewer opens.
			if(v!=null) {
				log = "";
				for(int i = 0; i < v.size(); i++) {
					System.out.println((String) v.elementAt(i));
					log = new StringBuffer()
						.append(log)
						.append((String) v.elementAt(i))
						.append("\n")
						.toString();
				}		
			
				createViewer("", log);
			}	
			ex.printStackTrace();
			return;
		}

		// The log is rebuilt from v for display; on the scheduled path only the status message
		// uses the result.
		log = "";
		for(int i = 0; i < v.size(); i++) {
			System.out.println((String) v.elementAt(i));
			log = new StringBuffer()
		  			.append(log)
					.append((String) v.elementAt(i))
					.append("\n")
					.toString();
		}

		if(date.equals("")) {
			setStatus("Command successfully executed!");
			createViewer("", log);
		} else {
			setStatus("Job successfully written in reader queue!");
		}
	}
	
	/**
	 * Returns a instance of the File Chooser.
	 */
	public BackupFileChooser getChooser() {
		
		// Null until list1 has been pressed.
		return chooser;
	}
	
	/** 
	 * Returns a instance of the File Excluder.
	 */
	public BackupFileExcluder getExcluder() {
		
		// Null until list2 has been pressed.
		return excluder;
	}
	
	/**
	 * Returns the actions to process.
	 */
	public String getAction() {
		
		// Null until the first request is queued; after that, one of GETTAPES, CHOOSE, EXCLUDE or
		// SUBMIT.
		return action;
	}
	
	/**
	 * The other window events need no handling; only closing is acted on.
	 */
	public void windowActivated(WindowEvent e) {}
  	
	public void windowClosed(WindowEvent e) {}
  	
	public void windowDeactivated(WindowEvent e) {	}
  	
  	public void windowDeiconified(WindowEvent e) {}
  	
  	public void windowIconified(WindowEvent e) {}
  	
  	public void windowOpened(WindowEvent e) {}
  	
  	public void windowClosing(WindowEvent e) {
		// Hands off to the cancel button, so closing the window cancels any running action and
		// disposes the dialog the same way.
		cancelButton.doClick();
	}
}

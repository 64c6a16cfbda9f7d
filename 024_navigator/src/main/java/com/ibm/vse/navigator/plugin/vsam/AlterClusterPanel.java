/*
 * Lets a user change the attributes of a VSAM cluster or catalog by building a job and submitting
 * it to the host. The constructor first runs a LISTCAT job, parses its output and keeps the first
 * cluster's history and protection groups, which fill the form with the current values. When the
 * user submits, JobPrepare turns the form into variables for the "AlterCluster.skl" skeleton.
 * ExecuteJob then queues this panel as a CommunicationWorker whose run method sends the job
 * through the power interface, and parseout checks the output for the maximum return code. The
 * action, jobToExecute and jobOutput fields carry state from the UI thread to run, so they are set
 * before the worker is queued. An edit mode swaps the form tab for a text editor whose uppercase
 * text is written back and submitted instead of the generated job.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Protection;
import com.ibm.vse.navigator.common.listcat.parser.ListCat;
import com.ibm.vse.navigator.common.listcat.parser.ListCatParser;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * One instance serves as the action, item, caret, window and list selection listener and as the
 * communication worker, so each callback first tests the event source or the action field.
 */
public class AlterClusterPanel extends JPanel implements
		VSEResourceListener, ActionListener, ItemListener,
		CommunicationWorker, WindowListener, ListSelectionListener,
		CaretListener {

	public static final String copyright_notice = 
"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved."
 + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
 + " Contract with IBM Corp.";

    DataConnection connection;

	/**
	 * Created in displayAlterClusterDialog; setStatus writes here, so status updates need that
	 * method to have run first.
	 */
	private JTextField statusField;
	private JTextField catpassField; 
	/**
	 * Read-only two-column field placed in the button row only while the editor is shown.
	 */
	private JTextField lineColuField;
	private JTextField clupassField;
	private JTextField authorizationField;
	private JTextField masterpwField;
	private JTextField fileIDField;
	private JTextField ownerField;
	private JTextField readpwField;
	private JTextField updatepwField;
	private JTextField controlpwField;
	private JTextField toField;
	private JTextField forField;
	private JTextField codeField;
	private JTextField authorizationStringField;
	// Alter options
	private JCheckBox nulOwnerButton;
	private JCheckBox nulUpdatepwButton;
	private JCheckBox nulControlpwButton; 
	private JCheckBox nulRetentionButton;
	private JCheckBox nulCodeButton;
	private JCheckBox nulMasterpwButton;
	private JCheckBox nulReadpwButton;
  private JCheckBox nulAuthorizationStringButton;
  private JCheckBox nulAuthorizationModuleButton;

	/**
	 * Entries "0" to "7", so the selected index equals the attempts count that is compared with
	 * the LISTCAT value.
	 */
	private JComboBox attemptsBox;
	/**
	 * Six 5-pixel horizontal spacers; index 2 is taken out of the row in edit mode and index 5 is
	 * added only in edit mode, in front of lineColuField.
	 */
	private Component[] rigidArea;
	private JButton submitButton;
	private JButton editbackButton;
	private JButton closeButton;
	private JButton helpButton;
	
	private JTabbedPane tabbedPane;
	private JPanel buttonsPane;
	
	/**
	 * Built by createEditor over an uppercase-only document; getJobEditor reads the job text back
	 * from it line by line.
	 */
	private JTextArea editTArea;
	
	private PowerGridLayout defaPanePgl;
	
	private JScrollPane editScroll;
	private ListCat listcat;
	private String jobClass = "A";
	/**
	 * First cluster in the parsed LISTCAT; its name is the FILEID of the alter job and the target
	 * of the rename check.
	 */
	private Cluster cluster;
	/**
	 * Current history and protection values; makeTabDefault uses them to fill the fields, and
	 * JobPrepare emits a keyword only when a field differs from them.
	 */
	History history;
	Protection protection;
	private VSESystem system;
	private VSEPower power;
	private VSEVsam    vsam;
	private VSEConsole cons;
	
	/**
	 * Filled by listAdded with catalog file IDs, while vShortCatalogs gets the names at the same
	 * index.
	 */
	private Vector vCatalogs;
	private Vector vShortCatalogs;
	
	private String text;
	/**
	 * editMode is true while the editor replaces the tab; edit is set by createEditor and tells
	 * Submit to send the editor text instead of the freshly generated job.
	 */
	private boolean editMode = false;
	private boolean edit = false;
	private JButton viewdialogDoneButton;
	private JDialog viewdialog;
	/**
	 * Handed to run through fields, because the worker callback receives only the communication
	 * thread.
	 */
	private File       jobToExecute;
	private File       jobToEdit;
	private File       jobOutput;
	
	protected String strVolid;
	String strCuu;
	String erase;
	String purge;
	String RCnotZero ="";
	boolean RCFlag = true;
		
	/**
	 * Chooses what run does; ExecuteJob switches it to SEND_JOB, and nothing here sets it back, so
	 * later runs of this worker send a job.
	 */
	protected int action = GET_CATVOL;
	protected static final int GET_CATVOL = 0;
	protected static final int SEND_JOB = 1;

    VSEHost host;
    VSEVSAMCatalogue cat; 
    VSEVSAMCluster clu;
    JFrame parent;
    String title;
    String cluName;
    boolean flag;
    boolean listcatRC;
    String message;
    
	/**
	 * Does all its work in the constructor: it blocks on the LISTCAT job before it builds any UI.
	 * The host comes from theCluster, not from theHost, and the catalogue is the cluster's parent
	 * object, not theCatalogue. theFlag true means a cluster is altered, false means a catalog.
	 */
	public AlterClusterPanel(JFrame theParent, String theTitle, VSEHost theHost, 
			VSEVSAMCatalogue theCatalogue, VSEVSAMCluster theCluster, boolean theFlag) 
	{
	   this.parent   		= theParent;
	   this.host   			= theCluster.getHost();
	   this.title   			= theTitle;
	   this.clu   			= theCluster;
	   this.flag   			= theFlag;
	   this.connection    = null;
		// Registered so that closing the frame goes through windowClosing.
		parent.addWindowListener(this);
		cat = (VSEVSAMCatalogue)theCluster.getParentObject();
		if (flag) {
		   parent.setTitle("Alter cluster");
		   } else {
		   parent.setTitle("Alter Catalog");
		   }
		setLayout(new BorderLayout());
		// runListcat waits on the data connection until the job ends or the global timeout passes,
		// then returns the output file.
		File jobOutput = runListcat();
		listcatRC      = ParseListcat(jobOutput);
		// If parsing fails the frame is disposed and no form is built; callers can check
		// GetListcatRC.
		if (listcatRC == true) {
		   displayAlterClusterDialog();
		   } else {
		   parent.dispose();
		   parent = null;
		   }
	}

	public boolean GetListcatRC() {
		return(listcatRC);
		}
	

	/**
	 * Runs the LISTCAT parser on the output file and keeps only the first cluster found. It
	 * returns false after an error dialog if the parser code is nonzero or no cluster exists; in
	 * the no-cluster case the dialog shows the parser code, which is then 0.
	 */
	public boolean ParseListcat(File FileOutFromListcat) {
		ListCatParser parser = new ListCatParser(FileOutFromListcat.getAbsolutePath());
		int parserReturnCode = parser.parse();
		if (parserReturnCode != 0) {
			JOptionPane.showMessageDialog(parent, "Internal Error:\n"
					+ "Error parsing Listcat output.\n" + "RC from ListCat Parser: " + parserReturnCode,
					"VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		listcat = parser.getListCat();
		Iterator iter = listcat.getClusters().iterator();
	  if (iter.hasNext()) {
	  	cluster = (Cluster) iter.next();
	} else {
			System.out.println("--------------------------------------------------");
			System.out.println("IOException in class AlterClusterPanel");
			System.out.println("Function  = startJobExecution()");
			System.out.println("Message = No cluster found in LISTCAT");
			System.out.println("--------------------------------------------------");
			JOptionPane.showMessageDialog(parent, "Internal Error:\n"
		      + "Error parsing Listcat output.\n" + "RC from ListCat Parser: " + parserReturnCode,
					"VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return false;
			}
	 // Must be set before makeTabDefault runs, as that method dereferences both groups for every
	 // prefilled field.
	 history = cluster.getHistory();
   protection = cluster.getProtection();
   return true;
		}

	/**
	 * Fills the "listcat.skl" skeleton with JOBCLASS, CATALOG and CLUSTERLIST, writes the job to a
	 * temp file and executes it through ExecuteJob. For a cluster shown as "A.B" the cluster list
	 * is " A.B - ". Returns null, without running a job, if the job file cannot be written.
	 */
	public File runListcat() {
		    File sysoutTempFile = Utilities.CommonGetTempFile(null);
			//creating job and waiting for status.
		    try {
		      PrintWriter bw = new PrintWriter(new FileWriter(sysoutTempFile));
		      Properties properties = new Properties();
		      try {
		      // On ResourceException the previous jobClass stays, which starts as "A".
		      jobClass = clu.getHost().getVSESystem().getDefaultJobClass();
		      } catch (ResourceException e) {
		      }
		      properties.setProperty("JOBCLASS", jobClass);
		      properties.setProperty("CATALOG",  ((VSEVSAMCatalogue) clu.getParent()).toString());
		      properties.setProperty("CLUSTERLIST", " " + clu.toString() + " - ");
		      SkeletonParser skeleton = new SkeletonParser(SkeletonParser.getSkeleton("listcat.skl"));
		      skeleton.setVariables(properties);
		      skeleton.process(bw);
		      bw.close();
		    } catch (IOException e) {
				System.out.println("--------------------------------------------------");
				System.out.println("IOException in class AlterClusterPanel");
				System.out.println("Function  = startJobExecution()");
				System.out.println("Exception = " + e);
				System.out.println("Message   = File not found");
				System.out.println("--------------------------------------------------");
		      return null;
		    }
		return ExecuteJob(sysoutTempFile); 
		    }

	/**
	 * The leading space pads the message; invalidate, validate and repaint make the change show at
	 * once even in the middle of a handler.
	 */
	public void setStatus(String message) {
		statusField.setText(" " + message);
		statusField.invalidate();
		statusField.validate();
		statusField.repaint();
	}

	/**
	 * Builds the single form tab and the button row. The row order is Submit, spacer 0, Edit,
	 * spacers 1 and 2, Close, spacer 3, Help, spacer 4, status; the edit toggle in actionPerformed
	 * removes and re-adds the tail of this row and relies on that order.
	 */
	public void displayAlterClusterDialog() {
		tabbedPane = new JTabbedPane();
		// Create the "Alter" tab
		tabbedPane.setBorder(new EmptyBorder(5, 5, 0, 5));
	  if (flag) {
		 tabbedPane.addTab("Alter cluster", makeTabDefault());
		 } else {
		 tabbedPane.addTab("Alter Catalog", makeTabDefault());
		 }
		tabbedPane.setSelectedIndex(0);
		// Create the buttons
		buttonsPane = new JPanel();
		buttonsPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		submitButton = new JButton("Submit");
		submitButton.addActionListener(this);
		editbackButton = new JButton("Edit Job");
		editbackButton.addActionListener(this);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		helpButton = new HelpButton("altercluster.html");
		helpButton.addActionListener(this);
		statusField = new JTextField(" Click on \"Help\" if you feel like");
		statusField.setOpaque(false);
		statusField.setEditable(false);
		lineColuField = new JTextField(2);
		lineColuField.setOpaque(false);
		lineColuField.setEditable(false);
		lineColuField.setHorizontalAlignment(JTextField.CENTER);

		// Spacer 5 is only used in edit mode, in front of the line/column field.
		rigidArea = new Component[6];
		for (int i = 0; i < 6; i++) {
			rigidArea[i] = Box.createRigidArea(new Dimension(5, 0));
		}

		// Layout the dialog

		buttonsPane.setLayout(new BoxLayout(buttonsPane, BoxLayout.X_AXIS));
		buttonsPane.add(submitButton);
		buttonsPane.add(rigidArea[0]);
		
		buttonsPane.add(editbackButton);
		buttonsPane.add(rigidArea[1]);
		
		buttonsPane.add(rigidArea[2]);
		buttonsPane.add(closeButton);
		buttonsPane.add(rigidArea[3]);
		buttonsPane.add(helpButton);
		buttonsPane.add(rigidArea[4]);
		
		buttonsPane.add(statusField);
		// Finally add those tab and button panels to the dialog 
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
		add(buttonsPane, BorderLayout.SOUTH);
	}

	/**
	 * Builds the form with one field per alterable attribute, each prefilled from the LISTCAT
	 * values. A value of "(NULL)" is shown as an empty field, so a control password listed as
	 * "(NULL)" gives "". Every field document uppercases input and caps its length, for example 44
	 * characters for the file ID and 16 for the password fields.
	 */
	protected JPanel makeTabDefault() {

	JPanel panel = new JPanel(false);
	JLabel fileIDLabel = new JLabel("File ID");

	// In catalog mode the file ID shows the catalog name and is disabled, so a catalog cannot be
	// renamed here.
	if (flag) {
  	fileIDField = new JTextField(new UpperCLimSizeFieldStyledDoc(44), clu.toString(), 0);
	} else {
  	fileIDField = new JTextField(new UpperCLimSizeFieldStyledDoc(44), cat.toString(), 0);
		fileIDField.setEnabled(false);
  	}
	// Create the other labels
	JLabel volumeidLabel = new JLabel(cat.toString());
	JLabel volumecatLabel = new JLabel("Catalog name:");

	JLabel catpassLabel = new JLabel("Catalog password:");
	JLabel clupassLabel = new JLabel("Cluster password");

	catpassField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
	clupassField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
	JLabel controlpwLabel = new JLabel("CONTROL PASSWORD");
  if ((protection.getCONTROLPW() != null) && (!protection.getCONTROLPW().equalsIgnoreCase("(NULL)")))   {
    controlpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getCONTROLPW(), 0);
  } else {
    controlpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }

	JLabel masterpwLabel = new JLabel("MASTER PASSWORD");
  if ((protection.getMASTERPW() != null) && (!protection.getMASTERPW().equalsIgnoreCase("(NULL)")))   {
    masterpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getMASTERPW(), 0);
  } else {
    masterpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }

	JLabel updatepwLabel = new JLabel("UPDATE PASSWORD");
  if ((protection.getUPDATEPW() != null) && (!protection.getUPDATEPW().equalsIgnoreCase("(NULL)")))   {
    updatepwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getUPDATEPW(), 0);
  } else {
    updatepwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }

	JLabel readpwLabel = new JLabel("READ PASSWORD");
  if ((protection.getREADPW() != null) && (!protection.getREADPW().equalsIgnoreCase("(NULL)")))   {
    readpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getREADPW(), 0);
  } else {
    readpwField= new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }

	JLabel ownerLabel = new JLabel("OWNER");
  if ((history.getOWNER_IDENT() != null) && (!history.getOWNER_IDENT().equalsIgnoreCase("(NULL)")))   {
    ownerField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), history.getOWNER_IDENT(), 0);
  } else {
    ownerField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }

	JLabel authorizationFieldLabel = new JLabel("AUTHORIZATION MODULE");
  if ((protection.getUSVR() != null) && (!protection.getUSVR().equalsIgnoreCase("(NULL)")))   {
   authorizationField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getUSVR(), 0);
  } else {
    authorizationField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }
	JLabel authorizationStringLabel = new JLabel("AUTHORIZATION STRING");
  // The authorization string is treated as empty when listed as "(NONE)" rather than "(NULL)", and
  // its field holds up to 300 characters.
  if ((protection.getUSAR() != null) && ((!protection.getUSAR().equalsIgnoreCase("(NONE)"))))   {
   authorizationStringField = new JTextField(new UpperCLimSizeFieldStyledDoc(300), protection.getUSAR(), 0);
  } else {
    authorizationStringField = new JTextField(new UpperCLimSizeFieldStyledDoc(300), "", 0);
  }

	JLabel toLabel = new JLabel("TO");
  // TO and FOR are prefilled with the creation and expiration values as listed, with only a null
  // check, in fields of 8 characters.
  if (history.getCREATION() != null)   {
    toField = new JTextField(new UpperCLimSizeFieldStyledDoc(8), history.getCREATION(), 0);
	} else {
    toField = new JTextField(new UpperCLimSizeFieldStyledDoc(8), "", 0);
  }
	JLabel forLabel = new JLabel("FOR");
  if (history.getEXPIRATION() != null)   {
    forField = new JTextField(new UpperCLimSizeFieldStyledDoc(8), history.getEXPIRATION(), 0);
	} else {
    forField = new JTextField(new UpperCLimSizeFieldStyledDoc(8), "", 0);
  }
	JLabel codeLabel = new JLabel("CODE");
  if ((protection.getCODE() != null) && (!protection.getCODE().equalsIgnoreCase("(NULL)")))   {
    codeField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), protection.getCODE(), 0);
  } else {
    codeField = new JTextField(new UpperCLimSizeFieldStyledDoc(16), "", 0);
  }
	JLabel attemptsComboLabel = new JLabel("ATTEMPTS");
	String[] attemptsStrings = {"0", "1", "2", "3", "4", "5", "6", "7"}; 
	attemptsBox = new JComboBox(attemptsStrings);
	// JComboBox rejects an index outside -1 to 7 with IllegalArgumentException, so the LISTCAT
	// attempts value must lie in that range.
	attemptsBox.setSelectedIndex(protection.getATTEMPTS());
  // Only the two authorization nullify boxes get the item listener, which keeps them mutually
  // exclusive.
  nulAuthorizationStringButton = new JCheckBox("NULLIFY STRING");
	nulAuthorizationStringButton.setSelected(false);
	nulAuthorizationStringButton.addItemListener(this);
  nulAuthorizationModuleButton = new JCheckBox("NULLIFY MODUL");
	nulAuthorizationModuleButton.setSelected(false);
	nulAuthorizationModuleButton.addItemListener(this);
	nulOwnerButton = new JCheckBox("NULLIFY OWNER");
	nulOwnerButton.setSelected(false);
	nulReadpwButton = new JCheckBox("NULLIFY READ PASSWORD");
	nulReadpwButton.setSelected(false);
	
	nulControlpwButton = new JCheckBox("NULLIFY CONTROL PASSWORD");
	nulControlpwButton.setSelected(false);
	nulRetentionButton = new JCheckBox("NULLIFY RETENTION");
	nulRetentionButton.setSelected(false);
	nulCodeButton = new JCheckBox("NULLIFY CODE");
	nulCodeButton.setSelected(false);
	nulMasterpwButton = new JCheckBox("NULLIFY MASTER PASSWORD");
	nulMasterpwButton.setSelected(false);
	nulUpdatepwButton = new JCheckBox("NULLIFY UPDATE PASSWORD");
	nulUpdatepwButton.setSelected(false);
	defaPanePgl = new PowerGridLayout(26, 18);
	defaPanePgl.setLayoutInfo(fileIDLabel,1,3,5,1);
	defaPanePgl.setLayoutInfo(fileIDField,6,3,15,1);
	defaPanePgl.setLayoutInfo(volumecatLabel,1,1,4,2);
	defaPanePgl.setLayoutInfo(volumeidLabel,6,1,4,2);
	defaPanePgl.setLayoutInfo(catpassLabel,1,4,4,1);
	defaPanePgl.setLayoutInfo(catpassField,6,4,3,1);
// The cluster password row is placed in the grid only for clusters, though its components are
// still added to the panel below.
if (flag) {
	defaPanePgl.setLayoutInfo(clupassLabel,1,5,4,1);
	defaPanePgl.setLayoutInfo(clupassField,6,5,3,1);
	}
	defaPanePgl.setLayoutInfo(controlpwLabel,1,7,4,1);
	defaPanePgl.setLayoutInfo(controlpwField,6,7,3,1);
	defaPanePgl.setLayoutInfo(masterpwLabel,10,7,4,1);
	defaPanePgl.setLayoutInfo(masterpwField,14,7,3,1);
	defaPanePgl.setLayoutInfo(updatepwLabel,18,7,4,1);
	defaPanePgl.setLayoutInfo(updatepwField,22,7,3,1);
	defaPanePgl.setLayoutInfo(ownerLabel,1,8,4,1);
	defaPanePgl.setLayoutInfo(ownerField,6,8,3,1);
	defaPanePgl.setLayoutInfo(readpwLabel,10,8,4,1);
	defaPanePgl.setLayoutInfo(readpwField,14,8,3,1);
	defaPanePgl.setLayoutInfo(codeLabel,18,8,4,1);
	defaPanePgl.setLayoutInfo(codeField,22,8,3,1);
	defaPanePgl.setLayoutInfo(toLabel,1,9,4,1);
	defaPanePgl.setLayoutInfo(toField,6,9,3,1);
	defaPanePgl.setLayoutInfo(forLabel,10,9,4,1);
	defaPanePgl.setLayoutInfo(forField,14,9,3,1);
	defaPanePgl.setLayoutInfo(attemptsComboLabel,18,9,4,1);
	defaPanePgl.setLayoutInfo(attemptsBox,22,9,3,1);
	defaPanePgl.setLayoutInfo(authorizationFieldLabel,1,10,4,1);
	defaPanePgl.setLayoutInfo(authorizationField,6,10,3,1);
	defaPanePgl.setLayoutInfo(authorizationStringLabel,10,10,4,1);
	defaPanePgl.setLayoutInfo(authorizationStringField,14,10,11,1);
	defaPanePgl.setLayoutInfo(nulOwnerButton,1,13,6,1);
	defaPanePgl.setLayoutInfo(nulControlpwButton,10,13,6,1);
	defaPanePgl.setLayoutInfo(nulReadpwButton,18,13,6,1);
	defaPanePgl.setLayoutInfo(nulRetentionButton,1,14,6,1);
	defaPanePgl.setLayoutInfo(nulCodeButton,10,14,6,1);
	defaPanePgl.setLayoutInfo(nulMasterpwButton,18,14,6,1);
	defaPanePgl.setLayoutInfo(nulUpdatepwButton,1,15,6,1);
	defaPanePgl.setLayoutInfo(nulAuthorizationStringButton,10,15,6,1);
	defaPanePgl.setLayoutInfo(nulAuthorizationModuleButton,18,15,6,1);

	// Caret listeners recolor a field as soon as its content grows past the length checked in
	// caretUpdate.
	controlpwField.addCaretListener(this);
	masterpwField.addCaretListener(this);
	updatepwField.addCaretListener(this);
	ownerField.addCaretListener(this);
	readpwField.addCaretListener(this);
	codeField.addCaretListener(this);
	authorizationField.addCaretListener(this);
	authorizationStringField.addCaretListener(this);
	catpassField.addCaretListener(this);
	clupassField.addCaretListener(this);

	panel.add(fileIDLabel);
	panel.add(fileIDField);
	panel.add(fileIDField);
	panel.add(catpassLabel);
	panel.add(catpassField);
	panel.add(clupassLabel);
	panel.add(clupassField);
	panel.add(volumeidLabel);
	panel.add(volumecatLabel);
	panel.add(controlpwLabel);
	panel.add(controlpwField);
	panel.add(masterpwLabel);
	panel.add(masterpwField);
	panel.add(updatepwLabel);
	panel.add(updatepwField);
	panel.add(readpwLabel);
	panel.add(readpwField);
	panel.add(ownerLabel);
	panel.add(ownerField);
	panel.add(authorizationFieldLabel);
	panel.add(authorizationField);
	panel.add(authorizationStringLabel);
	panel.add(authorizationStringField);
	panel.add(toLabel);
	panel.add(toField);
	panel.add(forLabel);
	panel.add(forField);
	panel.add(attemptsComboLabel);
	panel.add(attemptsBox);
	panel.add(codeLabel);
	panel.add(codeField);
	panel.add(nulOwnerButton);
	panel.add(nulControlpwButton);
	panel.add(nulReadpwButton);
	panel.add(nulRetentionButton);
	panel.add(nulCodeButton);
	panel.add(nulMasterpwButton);
	panel.add(nulUpdatepwButton);
	panel.add(nulAuthorizationStringButton);
	panel.add(nulAuthorizationModuleButton);
	// The PowerGridLayout is set after the components are added; each component was given its grid
	// position above.
	panel.setLayout(defaPanePgl);
	return panel;
	}

	private void myRefresh() {
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Writes the current editor text, taken from getJobEditor, to the file; the text argument is
	 * replaced before use. I/O errors are printed, and the writer is flushed and closed in the
	 * finally block whenever it was opened.
	 */
	public void writeToFile(File file, String text) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));
			text = getJobEditor();
			writer.write(text);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the file line by line, uppercasing each line and ending it with "\n". On any error the
	 * problem is logged and the text read so far is returned.
	 */
	public String fileToString(File file) {
		String str = "";
		String newLine = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			while (br.ready()) {
				newLine = br.readLine().toUpperCase();
				str = str + newLine + "\n";
			}
		} catch (Throwable e) {
								System.out.println("-----------------------------------------");
								System.out.println("Exception in class AlterClusterPanel");
								System.out.println("Function  = parse()");
								System.out.println("Exception = " + e.getMessage());
								System.out.println("Parsed line = " + newLine);
								System.out.println("-----------------------------------------");
		}
		return str;
	}

	/**
	 * Scans the job output for the first line matching "MAX", one character, then "RETURN CODE".
	 * If that line contains "0000" the alter worked and true is returned. Otherwise message holds
	 * every line read up to and including that one, and false is returned. With a null file, or no
	 * such line, it returns false and message stays "".
	 */
	public boolean parseout(File job) {
	message = "";
	String messraw = "";
	if (job == null) { return false; }
	String parsed = "";
	try {
      BufferedReader br = new BufferedReader(new FileReader(job));
      while (br.ready())
      {
        parsed = br.readLine().toUpperCase();
  			messraw = messraw + parsed + "\n";
        if (parsed == null) { return false; }
        // For example "MAX RETURN CODE 0000" matches and succeeds, while "MAX RETURN CODE 0008"
        // stores the output in message.
        if (parsed.matches(".*MAX.RETURN CODE.*"))
        {
          if (parsed.matches(".*0000.*"))
          {
            setStatus("Cluster was Alterd.");
            return true;
          }
					message = messraw;
          setStatus("RC not 0!");
          return false;
        }
      }
  } catch (Throwable e) {
			// The partial output is loaded into a new editor; createEditor only builds the
			// component and does not place it in the panel.
			createEditor(messraw);
      System.out.println("-----------------------------------------");
      System.out.println("Exception in class AlterClusterPanel");
      System.out.println("Function  = parseout()");
      System.out.println("Exception = " + e.getMessage());
      System.out.println("-----------------------------------------");
  }
	return false;
	}


    
	/**
	 * Opens a 400 by 300 non-modal dialog that shows content read-only, centred on the parent. Its
	 * Done button is handled in actionPerformed, which disposes the dialog. The dialog is made
	 * visible before its children are added, so it is validated and repainted at the end.
	 */
	private void createViewDialog(String title, String label, String content){
	    viewdialog = new JDialog(parent, title);
	    viewdialog.setSize(400, 300);
      viewdialog.setLocationRelativeTo(parent);
	    viewdialog.setVisible(true);
	    Container contentPane = viewdialog.getContentPane();
	    contentPane.setLayout(new BorderLayout(50, 2));
	    JPanel p = new JPanel();
	    contentPane.add(p, "South");
	    viewdialogDoneButton = new JButton("Done");
	    viewdialogDoneButton.addActionListener(this);
	    p.add(viewdialogDoneButton);
	    JTextArea viewdialogReport = new JTextArea(content);
	    viewdialogReport.setEditable(false);
	    JScrollPane viewdialogScroll = new JScrollPane(viewdialogReport);
	    contentPane.add(viewdialogScroll, "Center");
	    JLabel viewdialogLabel = new JLabel(label);
	    viewdialogLabel.setVisible(true);
	    contentPane.add(viewdialogLabel, "North");
	    viewdialog.invalidate();
	    viewdialog.validate();
	    viewdialog.repaint();
	}

	
	/**
	 * Builds a 72-column monospaced editor on an uppercase-only document, sets edit to true and
	 * wraps the editor in a bordered scroll pane. The caller adds editScroll to the panel.
	 */
	protected void createEditor(String job) {
		setStatus("Creating editor...");
		edit = true;
		editTArea = new JTextArea(new UpperCStyledDoc(), job, 0, 72);
		editTArea.setFont(new Font("Monospaced", 0, 12));
		editTArea.setTabSize(1);
		editScroll = new JScrollPane(editTArea);
		Border border = editScroll.getBorder();
		Border margin = new EmptyBorder(5, 5, 0, 5);
		editScroll.setBorder(new CompoundBorder(margin, border));
		setStatus("Editor ready. MaxSize line=72");
	}

	/**
	 * Collects the editor text line by line. Each line but the last includes its newline, which
	 * does not count to the visible width. A line with 73 visible characters is selected, and null
	 * is returned. Null is also returned if an offset is invalid.
	 */
	protected String getJobEditor() {
		String temp = "";
		try {
			int maxpos = editTArea.getText().length();
			int selstart = 0;
			int selend = 0;
			int nr = 0;
			setStatus("Getting job from editor...");
			// Stops once a line's end offset reaches the text length; an empty editor gives maxpos
			// 0, so the loop is skipped and "" is returned.
			while (selend < maxpos) {
				selstart = editTArea.getLineStartOffset(nr);
				selend = editTArea.getLineEndOffset(nr);
				String line = editTArea.getText(selstart, selend - selstart);
				// For example "ABC\n" counts as 3 characters, so only a line of 73 or more
				// characters stops the collection.
				if ((line.endsWith("\n") ? line.length() - 1 : line.length()) >= 73) {
					setStatus("Selected line is >72 chars!");
					editTArea.setSelectionStart(selstart);
					editTArea.setSelectionEnd(selend);
					return null;
				}
				temp = temp + line;
				nr++;
			}
			setStatus("Job ready for submission.");
			return temp;
		} catch (BadLocationException e) {
			return null;
		}
	}

	/**
	 * Accepts a name with no spaces whose first character is a letter, '$', '@' or '#'. For
	 * example "1ABC" and "A B" are rejected. An empty string throws from charAt(0), so JobPrepare
	 * checks the length first.
	 */
	public boolean isStrFileId(String str) {
		char c = str.charAt(0);
		if (!(str.indexOf(" ") == -1)) {
			return false;
		}
		if (!(Character.isLetter(c) | (c == '$') | (c == '@') | (c == '#'))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Registers this panel as the resource listener only for the duration of the call, so
	 * listStarted and listAdded fill the catalog vectors; it unregisters on both the success and
	 * the failure path.
	 */
	public void getCatalogList() {
		vsam.addVSEResourceListener(this);
		try {
			vsam.getCatalogList();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			vsam.removeVSEResourceListener(this);
			return;
		}
		vsam.removeVSEResourceListener(this);
	}

    /**
     * Builds the alter job from the form and returns its temp file, or null after showing a
     * message or status when the input is invalid. Each keyword is emitted only when its field is
     * non-empty and differs, ignoring case, from the LISTCAT value, so unchanged attributes leave
     * their skeleton variables empty. The output file is created before any check runs.
     */
    File JobPrepare() {					
		File sysoutTempFile = Utilities.CommonGetTempFile(null);
		PrintWriter bw;
		SkeletonParser skeleton;
		try {
			bw = new PrintWriter(new FileWriter(sysoutTempFile));
			skeleton = new SkeletonParser(SkeletonParser.getSkeleton("AlterCluster.skl"));
		} catch (IOException e) {
			System.out.println("--------------------------------------------------");
			System.out.println("IOException in class AlterClusterPanel");
			System.out.println("Function  = startJobExecution()");
			System.out.println("Exception = " + e);
			e.printStackTrace();
			System.out.println("--------------------------------------------------");
			return null;
		}
		Properties properties = new Properties();
		properties.setProperty("CATNAME", cat.toString());
		 
		String fileid    = cluster.getName();
		properties.setProperty("FILEID", fileid);
		
		String newName   = fileIDField.getText();
		String[] subName = fileIDField.getText().split("\\.");
		String nn;
		// Renaming only happens when the text differs from the cluster name, ignoring case. Each
		// dot-separated part may have at most 8 characters: "A.NEWNAME9" passes, while
		// "A.NEWNAMES1" fails on its 9-character second part.
		if (newName.equalsIgnoreCase(cluster.getName()) == false) {
  		if (newName.length() != 0 && isStrFileId(newName) == false) {
				JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
																		"Job preparation error.\n\nThere should be no spaces."
																		,"VSE Navigator", JOptionPane.ERROR_MESSAGE);
				setStatus("Incorrect field contents! Please refere to Help.");
				fileIDField.requestFocus();
				return null;
				}
		  for (int i = 0 ;i < subName.length ;i++) {
				if (subName[i].length() > 8) {// max length 8
	  			setStatus("More than 8 chars between dots!");
					fileIDField.requestFocus();
					return null;
					}
	 		 }
			nn = "NEWNAME(" + newName + ")";
		} else {
			nn = "";
		}
		properties.setProperty("NEWNAME", nn);
		properties.setProperty("FILEID", cluster.getName());
		
		String fieldContent;
		// A non-empty password gets a leading slash, for example "SECRET" becomes "/SECRET"; an
		// empty field stays "".
		fieldContent = catpassField.getText();
		if (fieldContent.length() != 0) {
			fieldContent = "/" + fieldContent;
			}
		properties.setProperty("CATPASS", fieldContent);
		
		fieldContent = clupassField.getText();
		if (fieldContent.length() != 0) {
			fieldContent = "/" + fieldContent;
			}
		properties.setProperty("CLUPASS", fieldContent);

    String authString1 = "";
    String authString2 = "";
    String authString3 = "";
    String authString4 = "";
    String authString5 = "";
		boolean authStringFlag = false;
		boolean authorizationFlag = false;
  
    String controlpwContent;
    controlpwContent = controlpwField.getText();
    String readpwContent;
	  readpwContent    = readpwField.getText();
    String updatepwContent;
	  updatepwContent    = updatepwField.getText();
    String masterpwContent;
	  masterpwContent    = masterpwField.getText();
    String authorizationModule;
	  authorizationModule = authorizationField.getText();
    String authorizationContent;
		authorizationContent = authorizationStringField.getText();
    int authStringLen;
    authStringLen = authorizationContent.length();  
		// A new authorization string needs a module and at least one of the control, master, read
		// or update passwords. The non-short-circuit & evaluates both sides, and equalsIgnoreCase
		// of a null USAR is simply false.
		if ((authorizationStringField.getText().length() != 0) & 
		   (!(authorizationContent.equalsIgnoreCase(protection.getUSAR())))) {
			// a new authorization string needs a module and a password
			if ((authorizationField.getText().length() == 0) || 
					((controlpwContent.length() == 0) && (masterpwContent.length() == 0) && 
					(readpwContent.length() == 0) && (updatepwContent.length() == 0))) {	
				if (authorizationField.getText().length() == 0) {
		  		JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
																				"Job preparation error.\n\nNO AUTHORIZATION MODUL FOUND"
																				,"VSE Navigator", JOptionPane.ERROR_MESSAGE);
					setStatus("Incorrect field contents! Please refere to Help.");
					authorizationField.requestFocus();
					return null;
					} else {
	  			JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
																			"Job preparation error.\n\nENTER CONTROL, READ, UPDATE OR MASTER PASSWORDS"
																			,"VSE Navigator", JOptionPane.ERROR_MESSAGE);
					setStatus("Incorrect field contents! Please refere to Help.");
					controlpwField.requestFocus();
					return null;
					}
       } else {
				authStringFlag = true;
				authorizationFlag = true;  
				// split the string over continuation lines
				if (authStringLen < 64) {
          authString1     = authorizationContent +  " -";
          authString2     = "-";
          authString3     = "-";
          authString4     = "-";
          authString5     = "-";
          } 
				else if (authStringLen < 128 && authStringLen >= 64) {
				  authString1     = authorizationContent.substring(0,64) +  "+";
  		 	  authString2     = authorizationContent.substring(64,authStringLen) + "-";
          authString3     = "-";
          authString4     = "-";
          authString5     = "-";
				  }
				else if (authStringLen < 192 && authStringLen >= 128) {
  				  authString1     = authorizationContent.substring(0,64) +  "+";
    		 	  authString2     = authorizationContent.substring(64,128)  + "+";
    		 	  authString3     = authorizationContent.substring(128,authStringLen) + " -";
            authString4     = " -";
            authString5     = "-";
				  }
				else if (authStringLen < 256 && authStringLen >= 192) {
  				  authStringLen = authorizationContent.length();
  				  authString1     = authorizationContent.substring(0,64) +  "+";
    		 	  authString2     = authorizationContent.substring(64,128)  + "+";
    		 	  authString3     = authorizationContent.substring(128,192) + "+";
    		 	  authString4     = authorizationContent.substring(192,authStringLen) + " -";
            authString5     = "-";
				  }
  			else if (authStringLen < 301 && authStringLen >= 256) {
  				  authStringLen = authorizationContent.length();
  				  authString1     = authorizationContent.substring(0,64) +  "+";
    		 	  authString2     = authorizationContent.substring(64,128)  + "+";
    		 	  authString3     = authorizationContent.substring(128,192) + "+";
    		 	  authString4     = authorizationContent.substring(192,256) + "+";
    		 	  authString5     = authorizationContent.substring(256,authStringLen) + " -";
				  }
			 }
		} else {
    		 	  // With the string empty or unchanged, all five slots are "-" and the module
    		 	  // value set here is cleared.
    		 	  authString1     = "-";
    		 	  authString2     = "-";
    		 	  authString3     = "-";
    		 	  authString4     = "-";
    		 	  authString5     = "-";
            authorizationModule = "";
     	}	
       
			properties.setProperty("STRING1", authString1);
			properties.setProperty("STRING2", authString2);
			properties.setProperty("STRING3", authString3);
			properties.setProperty("STRING4", authString4);
			properties.setProperty("STRING5", authString5);
			properties.setProperty("MODULE", authorizationModule);
 
       
    // The module gets its own check: a changed, non-empty module also needs a password, and then
    // it overrides the MODULE value set above.
    authorizationContent    = authorizationField.getText();
		if ((authorizationField.getText().length() != 0) & 
			 (!(authorizationContent.equalsIgnoreCase(protection.getUSVR())))) {
			if ((controlpwField.getText().length() == 0) && (masterpwField.getText().length() == 0) &&
			    (readpwField.getText().length() == 0) && (updatepwField.getText().length() == 0)) {
       	JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
																		"Job preparation error.\n\nENTER CONTROL, READ, UPDATE OR MASTER PASSWORDS"
				      ,"VSE Navigator", JOptionPane.ERROR_MESSAGE);
				setStatus("Incorrect field contents! Please refere to Help.");
				controlpwField.requestFocus();
				return null;
				}
			authorizationFlag = true;  
			properties.setProperty("MODULE", authorizationContent);
			} else {
      // When only the string changed, MODULE keeps the value set above; when neither changed, it
      // is blank.
      if (authStringFlag == false) {
		    properties.setProperty("MODULE", "");
          }
      }
       
		String ao;
		String ac;
		// The AUTHORIZATION( ) wrapper is emitted only when the string or the module changed.
		if (authorizationFlag == true) {
			ao  =  "AUTHORIZATION(";
			ac  =  ")";
			} else { 
			ao = "";	
			ac = "";
			}
			properties.setProperty("AUTHORIZATIONOPEN", ao);
			properties.setProperty("AUTHORIZATIONCLOSE", ac);

		fieldContent = codeField.getText();
		if ((fieldContent.length() != 0) && (!fieldContent.equalsIgnoreCase(protection.getCODE()))) {
	    fieldContent = "CODE(" + fieldContent + ")" ; 
		} else {
	    fieldContent = "";
		}
		properties.setProperty("CODE", fieldContent);

    controlpwContent    = controlpwField.getText();
    String cpw;
		if (controlpwContent.length() != 0) {
			if (!controlpwContent.equalsIgnoreCase(protection.getCONTROLPW())) {
			String tmp = "CONTROLPW(";
	    cpw = tmp + controlpwContent +")" ;
        } else {	
        cpw = "";
      }
    } else {
		    cpw = "";
    }
		properties.setProperty("CONTROLPW", cpw);
      

		// Dots are removed from FOR and TO before they are wrapped, so "12.345" becomes
		// "FOR(12345)".
		fieldContent = forField.getText();
		if (fieldContent.length() != 0) {
			if (!fieldContent.equalsIgnoreCase(history.getEXPIRATION())) {
		    String tmp = "FOR(";
		    fieldContent = Utilities.replace(fieldContent,".","");
		    fieldContent = tmp + fieldContent + ")" ; 
        } else { fieldContent = ""; }
		} else {
		    fieldContent = "";		      
			}
		properties.setProperty("FOR", fieldContent);

    masterpwContent    = masterpwField.getText();
    String mpw;
		if ((masterpwContent.length() != 0) & (!masterpwContent.equalsIgnoreCase(protection.getMASTERPW()))){
		    String tmp = "MASTERPW(";
		    mpw = tmp + masterpwContent + ")" ; 
		} else {
		    mpw = "";
		}
		properties.setProperty("MASTERPW", mpw);

		fieldContent = ownerField.getText();
		if ((fieldContent.length() != 0) & (!fieldContent.equalsIgnoreCase(history.getOWNER_IDENT()))) {
	    String tmp = "OWNER(";
	    fieldContent = tmp + fieldContent + ")" ; 
		} else {
	    fieldContent = "";
		}
		properties.setProperty("OWNER", fieldContent);

    readpwContent    = readpwField.getText();
    String rpw;
		if ((readpwContent.length() != 0) & (!readpwContent.equalsIgnoreCase(protection.getREADPW()))) {
	    String tmp = "READPW(";
	    rpw = tmp + readpwContent + ")" ; 
		} else {
		    rpw = "";
		}
		properties.setProperty("READPW", rpw);

		fieldContent = toField.getText();
		if ((fieldContent.length() != 0) & (!fieldContent.equalsIgnoreCase(history.getCREATION()))) {
      String tmp = "TO(";
      fieldContent = Utilities.replace(fieldContent,".","");
     	fieldContent = tmp + fieldContent +")" ;
    } else { 
		    fieldContent = "";
    }
		properties.setProperty("TO", fieldContent);
      // Update password

    updatepwContent    = updatepwField.getText();
    String upw;
		if ((updatepwContent.length() != 0) & (!updatepwContent.equalsIgnoreCase(protection.getUPDATEPW()))) {
	    String tmp = "UPDATEPW(";
	    upw = tmp + updatepwContent +")" ;
				} else {
		    upw = "";      
       }
		properties.setProperty("UPDATEPW", upw);

		boolean confirm = false;
	  String  attemps = "";
		
		// A changed attempts count needs a password field to be filled. The wrapped values are
		// empty whenever their fields are empty, so the four field checks decide. For example, if
		// LISTCAT lists 2 and the user picks 5 with all password fields empty, null is returned;
		// otherwise "ATTEMPTS(5)" is emitted.
		int index = attemptsBox.getSelectedIndex();
		if (index != protection.getATTEMPTS()) {// attempts changed, a password is required
		 if ((controlpwField.getText().length() == 0) &&
		 	   (masterpwField.getText().length() == 0)  &&
			   (readpwField.getText().length() == 0)    &&
				 (updatepwField.getText().length() == 0)  &&
		   	 (cpw.length() == 0)  &&
				 (mpw.length() == 0)  &&
				 (rpw.length() == 0)  &&
				 (upw.length() == 0)) {
				setStatus("Please enter password.");
				return null;
		 }
	 attemps  =  "ATTEMPTS(" + index + ")"; 
  } 
	properties.setProperty("ATTEMPTS", attemps);

    String nulAuthString;
		nulAuthString = "";
		// Only one authorization nullify keyword is emitted; itemStateChanged already keeps the
		// two boxes from being selected together.
		if ((nulAuthorizationStringButton.isSelected() == true) & 
			  (nulAuthorizationModuleButton.isSelected() == false)) {
  		nulAuthString = "AUTHORIZATION(STRING)";
			confirm = true;
			} else {
      nulAuthString = "";
		}    
    properties.setProperty("NULSTRING", nulAuthString);
		
    String nulAuthModule;
		nulAuthModule = "";
		if ((nulAuthorizationModuleButton.isSelected() == true) & 
			  (nulAuthorizationStringButton.isSelected() == false)) {
  		nulAuthModule = "AUTHORIZATION(MODULE)";
			confirm = true;
			} else {
      nulAuthModule = "";
		}    
    properties.setProperty("NULMODULE", nulAuthModule);

		String nulCode;
		nulCode = "";
		if (nulCodeButton.isSelected() == true) {
  		nulCode = "CODE";
			confirm = true;
			} else {
      nulCode = "";
    }
		properties.setProperty("NULCODE", nulCode);
		
    String nulControlpw;
		nulControlpw = "";
		if (nulControlpwButton.isSelected() == true) {
  		nulControlpw = "CONTROLPW";
			confirm = true;
			} else { 
      nulControlpw = "";
		}
		properties.setProperty("NULCONTROLPW", nulControlpw);
		
		String nulMasterpw;
		nulMasterpw = "";
		if (nulMasterpwButton.isSelected() == true) {
  		nulMasterpw = "MASTERPW";
			confirm = true;
			} else {
    nulMasterpw = "";
		}    
		properties.setProperty("NULMASTERPW", nulMasterpw);
		
		String nulOwner;
		nulOwner = "";
		if (nulOwnerButton.isSelected() == true) {
			nulOwner = "OWNER";
			confirm  = true;
			} else {
		  nulOwner = "";
		}    
		properties.setProperty("NULOWNER", nulOwner);
		
		String nulReadpw;
		nulReadpw = "";
		if (nulReadpwButton.isSelected() == true) {
  		nulReadpw = "READPW";
			confirm = true;
			} else {
      nulReadpw = "";
		}
		properties.setProperty("NULREADPW", nulReadpw);
		
		String nulUpdatepw;
	  nulUpdatepw = "";
		if (nulUpdatepwButton.isSelected() == true) {
  		nulUpdatepw = "UPDATEPW";
			confirm = true;
			} else {
				nulUpdatepw = "";
		}
		properties.setProperty("NULUPDATEPW", nulUpdatepw);
		
		String nulRetention;
		nulRetention = "";
		if (nulRetentionButton.isSelected() == true) {
			nulRetention = "RETENTION";
		  confirm      = true;
			} else {
				nulRetention = "";
		}
		properties.setProperty("NULRETENTION", nulRetention);

	  // Any selected nullify box sets confirm, which opens and closes the NULLIFY( ) group around
	  // the individual keywords.
	  String nul  = "";	
		String nulc = "";	
		if (confirm == true) {
			nul  =  "NULLIFY(";
		  nulc =  ")";
			} else {
		  nul  =  "";
		  nulc =  "";
		}
		properties.setProperty("NULLIFY", nul);
		properties.setProperty("NULLIFYCLOSE", nulc);

		// use the properties defined above to process the skeleton
		skeleton.setVariables(properties);
		try {
			skeleton.process(bw);
		} catch (IOException e) {
			System.out.println("--------------------------------------------------");
			System.out.println("IOException in class AlterClusterPanel");
			System.out.println("Function  = startJobExecution()");
			System.out.println("Exception = " + e);
			e.printStackTrace();
			System.out.println("--------------------------------------------------");
			return null;
		}
		bw.close();
	return sysoutTempFile;
	}		


    
    /**
     * Sets action, the job file and the output file before adding the worker, because run reads
     * them on the communication thread. It then blocks in waitForWorkerFinished until the job ends
     * or the global timeout passes. The output file is returned even when run failed and only set
     * the status to "Error!".
     */
    File ExecuteJob(File jobToExecute ) {					
		// Result of the job will be written to this file
		File sysoutTempFile = Utilities.CommonGetTempFile(null);
		action = SEND_JOB;
		this.jobToExecute = jobToExecute; 
		jobOutput = sysoutTempFile;
		host.getDataConnection().addWorker(this);
		host.getDataConnection().waitForWorkerFinished(
			this, VSENavigator.getGlobalTimeout(), "Executing job...");
        return sysoutTempFile;
	
	}

   
	/**
	 * Handles the button clicks. Submit always calls JobPrepare first; in edit mode the editor
	 * text is then written into jobToEdit and that file is sent instead. After the job runs,
	 * parseout decides between a success dialog that closes the frame and a dialog that shows the
	 * return messages. The edit button toggles between the form and the editor, and Close disposes
	 * the frame.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == submitButton) {
				setStatus("Preparing job submission...");
			jobToExecute = JobPrepare();
			// In edit mode the job that JobPrepare just built is not sent; the edited text
			// replaces it.
			if (edit) {
				writeToFile(jobToEdit, text);
	  		if (jobToEdit == null) {
         	return;
				}
				ExecuteJob(jobToEdit);
			} else {
	  		if (jobToExecute == null) {
         	return;
				}
				ExecuteJob(jobToExecute);
  		}
  	// parseout reads the jobOutput file that ExecuteJob set.
  	if (parseout(jobOutput)) {
	    JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
                "Job compleated successfully."
								,"VSE Navigator",JOptionPane.INFORMATION_MESSAGE);
      parent.dispose();
      parent = null;
      } else if (message.compareTo("") != 0) {
	  		createViewDialog("Return Messages","Message:", message);
  			}
		}
		if (source == editbackButton) {
			// Going back restores the tab and rebuilds the tail of the button row in its original
			// order. The button's label becomes "Edit...", not the initial "Edit Job".
			if (editMode) {
				setStatus("Click on \"Help\" if you feel like");
				editMode = false;
				edit = false;
				editTArea.removeCaretListener(this);
				remove(editScroll);
				add(tabbedPane, BorderLayout.CENTER);
				editbackButton.setText("Edit...");
				buttonsPane.remove(closeButton);
				buttonsPane.remove(rigidArea[3]);
				buttonsPane.remove(helpButton);
				buttonsPane.remove(rigidArea[4]);
				buttonsPane.remove(statusField);
				buttonsPane.remove(rigidArea[5]);
				buttonsPane.remove(lineColuField);

				buttonsPane.add(rigidArea[2]);
				buttonsPane.add(closeButton);
				buttonsPane.add(rigidArea[3]);
				buttonsPane.add(helpButton);
				buttonsPane.add(rigidArea[4]);
				buttonsPane.add(statusField);
				myRefresh();
			} else {
	  		// Entering edit mode first generates the job, so invalid form input keeps the form
	  		// shown. The uppercased job text is loaded into the editor, which replaces the tab,
	  		// and the row gains spacer 5 and the line/column field.
	  		jobToEdit = JobPrepare();
	  		if (jobToEdit == null) {
         	return;
				}
				jobToExecute = jobToEdit;
				String jobTXT = fileToString(jobToEdit);
				createEditor(jobTXT);
				editMode = true;
				remove(tabbedPane);
				add(editScroll, BorderLayout.CENTER);
				editbackButton.setText("<- Back");
				buttonsPane.remove(rigidArea[2]);
				buttonsPane.remove(closeButton);
				buttonsPane.remove(rigidArea[3]);
				buttonsPane.remove(helpButton);
				buttonsPane.remove(rigidArea[4]);
				buttonsPane.remove(statusField);

				buttonsPane.add(closeButton);
				buttonsPane.add(rigidArea[3]);
				buttonsPane.add(helpButton);
				buttonsPane.add(rigidArea[4]);
				buttonsPane.add(statusField);
				buttonsPane.add(rigidArea[5]);
				buttonsPane.add(lineColuField);
				editTArea.addCaretListener(this);
				myRefresh();
			}
		} else if (source == closeButton) {
			parent.dispose();
			parent = null;
		} else if (source == viewdialogDoneButton) {
	    viewdialog.dispose();
	    viewdialog = null;
		}
	}



	////////////////////////////////////////
	// Methods implementing ItemListener
	//
	
	public void itemStateChanged(ItemEvent e) {
	    // Selecting one authorization nullify box clears the other. The event raised by that
	    // clearing is DESELECTED, so it changes nothing further.
	    ItemSelectable ie = e.getItemSelectable();
      if (ie == nulAuthorizationStringButton) {
			  if (e.getStateChange() == ItemEvent.SELECTED) {
  	      nulAuthorizationModuleButton.setSelected(false);
		    }
      } else
  		if (ie == nulAuthorizationModuleButton) {
			  if (e.getStateChange() == ItemEvent.SELECTED) {
  	      nulAuthorizationStringButton.setSelected(false);
      	}        
		}
	}

	// Methods implementing ListSelectionListener
	public void valueChanged(ListSelectionEvent e) {
		// Waits for the final selection event, then clears the source list's selection.
		if (e.getValueIsAdjusting()) {
			return;
		}

		JList theList = (JList) e.getSource();
    theList.clearSelection();
  }

	// Methods implementing CaretListener: mark fields whose content is too long
	public void caretUpdate(CaretEvent e) {
		if (e.getSource() == controlpwField) {
			if (controlpwField.getText().trim().length() > 8) {
				controlpwField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				controlpwField.setForeground(Color.black);
			}
		}
		if (e.getSource() == masterpwField) {
			if (masterpwField.getText().trim().length() > 8) {
				masterpwField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				masterpwField.setForeground(Color.black);
			}
		}
		if (e.getSource() == codeField) {
			if (codeField.getText().trim().length() > 8) {
				codeField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				codeField.setForeground(Color.black);
			}
		}
		if (e.getSource() == updatepwField) {
			if (updatepwField.getText().trim().length() > 8) {
				updatepwField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				updatepwField.setForeground(Color.black);
			}
		}
		if (e.getSource() == authorizationField) {
			if (authorizationField.getText().trim().length() > 8) {
				authorizationField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				authorizationField.setForeground(Color.black);
			}
		}
		if (e.getSource() == authorizationStringField) {
			if (authorizationStringField.getText().trim().length() > 255) {
				authorizationStringField.setForeground(Color.red);
				setStatus("You've entered more then 255 characters! Please refere to Help.");
			} else {
				authorizationStringField.setForeground(Color.black);
			}
		}
		if (e.getSource() == ownerField) {
			if (ownerField.getText().trim().length() > 8) {
				ownerField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				ownerField.setForeground(Color.black);
			}
		}
		if (e.getSource() == readpwField) {
			if (readpwField.getText().trim().length() > 8) {
				readpwField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				readpwField.setForeground(Color.black);
			}
		}
		if (e.getSource() == catpassField) {
			if (catpassField.getText().trim().length() > 8) {
				catpassField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				catpassField.setForeground(Color.black);
			}
		}
		if (e.getSource() == clupassField) {
			if (clupassField.getText().trim().length() > 8) {
				clupassField.setForeground(Color.red);
				setStatus("You've entered more then 8 characters! Please refere to Help.");
			} else {
				clupassField.setForeground(Color.black);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Methods implementing WindowListener
	//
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
	 * The close button's listener is removed first, so doClick no longer reaches actionPerformed,
	 * which would dispose the frame and null parent. The window listener is removed before the
	 * frame is disposed.
	 */
	public void windowClosing(WindowEvent e) {
    closeButton.removeActionListener(this);
		closeButton.doClick();
		parent.removeWindowListener(this);
   	parent.dispose();
	}
	
	///////////////////////////////////////////////////////////////////////
	// Methods implementing CommunicationWorker
	//
	public void init(CommunicationThread ct) {
		system = host.getDataConnection().getVSESystem();
		power = system.getVSEPower();
		vsam = system.getVSEVsam();
		cons = system.getVSEConsole();
	}

	/**
	 * Dispatches on action. GET_CATVOL loads the catalog list, and SEND_JOB runs jobToExecute and
	 * writes the result to jobOutput. A failure is shown only as the "Error!" status.
	 */
	public void run(CommunicationThread ct) {
		if(action == GET_CATVOL){
            getCatalogList();
        }
        else if (action == SEND_JOB){
            try {
            	power.executeJob(jobToExecute, jobOutput);
        	}
        	catch (Exception e){
            	setStatus("Error!");
        	    return;               
        	}
        }
	}
	

	/**
	 * Sets the cancel flag on the power, VSAM and console interfaces, whichever operation is
	 * running.
	 */
	public void cancel(CommunicationThread ct) {
		power.setCancel(true);
		vsam.setCancel(true);
		cons.setCancel(true);
	}

	public void done(CommunicationThread ct) {
	}

	/**
	 * New vectors on each list start, so repeated listings do not add up.
	 */
	public void listStarted(VSEResourceEvent rle) {
		vCatalogs = new Vector();
		vShortCatalogs = new Vector();
	}

	/**
	 * The file ID and the short name are appended together, so both vectors keep the same index
	 * for each catalog.
	 */
	public void listAdded(VSEResourceEvent rle) {
		VSEVsamCatalog newCat=  (VSEVsamCatalog)rle.getData();
		 vCatalogs.addElement(newCat.getFileID());
		 vShortCatalogs.addElement(newCat.getName()); 
	}

	public void listEnded(VSEResourceEvent rle) {
	}

	//
	//////////////////////////////////////////////////
	

	
	class FontSize extends JTextArea {
		public FontSize() {
			super();
		}

		/**
		 * Under the Metal look and feel this reports the column width minus 4, otherwise the plain
		 * column width.
		 */
		public int fontWidth() {
			if (UIManager.getLookAndFeel().getID().equals("Metal"))
				return getColumnWidth() - 4;
			else
				return getColumnWidth();
		}
	}

	/**
	 * Document that uppercases inserted text and truncates it to fit maxCharacters. For example,
	 * with a cap of 8 and 6 characters present, pasting "abcd" inserts "AB"; when the field is
	 * full, an empty string is inserted.
	 */
	class UpperCLimSizeFieldStyledDoc extends DefaultStyledDocument {
		private int maxCharacters;


		public UpperCLimSizeFieldStyledDoc (int maxChars)
		{
		  maxCharacters=maxChars;
 		}

		public void insertString(int nOffset, String szString, AttributeSet a) throws BadLocationException {
		  if (szString == null) {
			  return;
		  }
		  char characterArray[] = szString.toCharArray();
		  for (int i = 0; i < characterArray.length; i++) {
			  characterArray[i] = Character.toUpperCase(characterArray[i]);
		  }
			szString = new String(characterArray);
    			if (getLength() + szString.length() <= maxCharacters) 
		  		super.insertString(nOffset, szString, a);

				else 
					super.insertString(nOffset, szString.substring(0, maxCharacters - getLength()) , a);
	  }

	}

	/**
	 * Uppercases inserted text with no length limit; the job editor uses it, and getJobEditor
	 * enforces the line width there.
	 */
	class UpperCStyledDoc extends DefaultStyledDocument {
		public UpperCStyledDoc() {
			super();
		}

		public void insertString(int i, String s, AttributeSet a)
				throws BadLocationException {
			if (s == null) {
				return;
			}
			char ac[] = s.toCharArray();
			for (int j = 0; j < ac.length; j++) {
				ac[j] = Character.toUpperCase(ac[j]);
			}
			super.insertString(i, new String(ac), a);
		}
	}


}

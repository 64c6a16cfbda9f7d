/*
 * Builds a Swing panel that prepares, optionally edits, and submits a VSAM LISTCAT job for a
 * chosen catalog and cluster. Catalog and cluster names are loaded by queuing this panel as a
 * worker on the host's data connection. run() performs the step named by the action field, and the
 * VSE list calls report back through listAdded, which fills the vectors behind the two combo
 * boxes. Submit fills the listcatall.skl skeleton with the selected names into a temp file, or in
 * edit mode writes the editor text over the prepared file, then sends it through POWER. The job
 * output is opened with the command configured in Filetypes.cfg. The action, selInd, jobToExecute
 * and jobOutput fields are set before addWorker and read later by run().
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

/**
*
* The LISTCAT panel.
*/
public class ListcatPanel extends JPanel implements VSEResourceListener, ActionListener, CommunicationWorker, WindowListener, CaretListener {


	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
		"    All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	DataConnection connection;
	private JComboBox cataNameCombo, cluNameCombo;
	private JTextField statusField, lineColuField;
	private Component[] rigidArea;
	private JButton submitButton, editbackButton, closeButton, helpButton;
	private JTabbedPane tabbedPane;
	private JPanel defaTabPane, 
	buttonsPane;
	private JTextArea editTArea;
	private PowerGridLayout defaPanePgl;
	private JScrollPane editScroll;
	private VSESystem system;
	private VSEPower power;
	private VSEVsam vsam;
	private VSEConsole cons;
	/**
	 * vCatalogs holds catalog objects and vShortCatalogs their file IDs, appended together in
	 * listCatalog so one index addresses both and matches the catalog combo. vClusters holds
	 * cluster file IDs after a leading "ALL" entry.
	 */
	private Vector vCatalogs, vClusters, vShortCatalogs;
	private String text;

	/**
	 * editMode tracks whether the editor is on screen, for the Edit toggle and caret display. edit
	 * tells Submit to take the job from the editor text.
	 */
	private boolean 				editMode = false,
									edit = false;
	private JButton 				viewdialogDoneButton;
	private JDialog					viewdialog;
	/**
	 * jobToExecute and jobOutput are handed to run() for SEND_JOB. jobToEdit is the prepared file
	 * the editor text is written back to.
	 */
	private File 					jobToExecute, jobToEdit, jobOutput;
	
	protected String 				strVolid;
	String catal;

	String							RCnotZero = "";
	boolean							RCFlag = true;
	/**
	 * Read by run() to choose the work to do, so it must be set before each addWorker call.
	 */
	protected int					 		action = GET_CATVOL;
	/**
	 * Index of the selected catalog in vCatalogs, used by getClusterList.
	 */
	int selInd;

	/**
	 * GET_CATVOL, GET_CATLIST and GET_CLULIST all hold 0, so run() sends any of them to its first
	 * branch, which reloads the catalog list and then the cluster list.
	 */
	protected static final int			GET_CATVOL			= 0;
	protected static final int			GET_CATLIST				= 0;
	protected static final int			GET_CLULIST				= 0;
	protected static final int			SEND_JOB				= 1;

	VSEHost							host;
	JFrame 							parent;
	String 							title;
	String message;
	Configuration cfg;
	VSEVsamCatalog catalog;
	String cluster;

	public ListcatPanel(JFrame parent, String title, VSEHost host, VSEVSAMCatalogue selectedCatalogue, VSEVSAMCluster selectedCluster){
		cfg = new Configuration("Filetypes.cfg");
		this.parent = parent;
        this.title = title;
        this.host = host;
        if(selectedCatalogue != null){
        	// catal is set only here. With no selected catalogue it stays null, equals(null)
        	// matches no name, and the catalog combo keeps its default first entry.
        	catalog = new VSEVsamCatalog(this.host.getVSESystem(), selectedCatalogue.toString());
        	catal = selectedCatalogue.toString();
        }else {
        	catalog = new VSEVsamCatalog(this.host.getVSESystem());
        }
        if(selectedCluster != null)
        	cluster = selectedCluster.toString();
        
        connection = null;
        // Registered so windowClosing can close the frame through the Close button's path.
        this.parent.addWindowListener(this);
        
        displayListcatDialog();
        
        // makeTabDefault assigns defaTabPane as its first step, so a null here means the dialog
        // was not built. The constructor then fails instead of returning an empty panel.
        if (defaTabPane == null)
        	throw new NullPointerException();

        repaint();
    }

	public void setStatus(String s){
		// The leading space matches the padding of the initial status text.
		statusField.setText(" " + s);
		statusField.invalidate();
		statusField.validate();
		statusField.repaint();
	}
	

	
	/**
	* 
	* Display properties and edit dialog.
    */
	public void displayListcatDialog(){
		

		// Create the tabbed pane...
		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(new EmptyBorder(5,5,0,5));

		// Blocks until the catalog and cluster lists are loaded, because the combos are built from
		// them.
		makeTabDefault();
		if (defaTabPane == null) return;

		tabbedPane.addTab("Listcat...", defaTabPane);
		tabbedPane.setSelectedIndex(0);


		// Add components to the Content Pane....
		buttonsPane   = new JPanel();
		buttonsPane.setBorder(new EmptyBorder(5,5,5,5));
		submitButton  = new JButton("Submit");
		submitButton .addActionListener(this);
		editbackButton = new JButton("Edit Job");
		editbackButton.addActionListener(this);
		closeButton  = new JButton("Close");
		closeButton .addActionListener(this);
		helpButton = new HelpButton("listcat.html");
		helpButton.addActionListener(this);
		// Removed and re-added by the Edit toggle, so its position in buttonsPane depends on the
		// mode.
		statusField = new JTextField(" Click on \"Help\" if you feel like");
		statusField.setOpaque(false);
		statusField.setEditable(false);
		lineColuField = new JTextField(2);
		lineColuField.setOpaque(false);
		lineColuField.setEditable(false);
		lineColuField.setHorizontalAlignment(SwingConstants.CENTER);

		// Spacers are held in an array so the Edit toggle can remove and re-add the same
		// components in a fixed order. Index 5 is used only in edit mode, before the column field.
		rigidArea = new Component[6];
		for (int i = 0; i < 6; i++)
			rigidArea[i] = Box.createRigidArea(new Dimension(5,0));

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

		this.setLayout(new BorderLayout());
		this.add(tabbedPane,  BorderLayout.CENTER);
		this.add(buttonsPane, BorderLayout.SOUTH);
	}
	
	private Vector getVSECatalogs()
	{
		return vCatalogs;
	}


	private void setVSECatalogs(Vector catalogs)
	{
		vCatalogs = catalogs;
	}

	/**
	*
	* Create the content of the 'Default' tab
    */
	protected void makeTabDefault(){

    	defaTabPane = new JPanel(false);
    	JLabel lfName;

		JLabel lName = new JLabel("Catalog Name:");
        
        action = GET_CATVOL;
        // Queues this panel on the data connection. The work happens in run() with action
        // GET_CATVOL, which fills vCatalogs, vShortCatalogs and vClusters.
        host.getDataConnection().addWorker(this);

        // Each call waits up to the global timeout. The empty loop repeats until the worker
        // reports finished, so the vectors are complete before the combos below read them.
        while (!host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Waiting for catalog and volumes list...")){}

		cataNameCombo = new JComboBox(vShortCatalogs);
		if(catalog != null) {
			// The bound uses vCatalogs, which always has the same size as vShortCatalogs. If
			// several names match, the last one stays selected.
			for(int j=0; j<getVSECatalogs().size(); j++){
				if(((String)vShortCatalogs.elementAt(j)).equals(catal)){
					cataNameCombo.setSelectedIndex(j);
				}
			}
		}else {
			cataNameCombo.setSelectedIndex(0);
		}
		
		// selInd must be set before the cluster request, because getClusterList picks its catalog
		// by this index.
		selInd = cataNameCombo.getSelectedIndex();
			action = GET_CLULIST;
			host.getDataConnection().addWorker(this);

	        // The same wait loop, with 100 as the timeout argument.
	        while (!host.getDataConnection().waitForWorkerFinished(this, 100, "Waiting for catalog and volumes list...")){}
		
		cluNameCombo = new JComboBox(vClusters);
		
		// Added only after the selection above, so setting the initial index does not trigger a
		// cluster reload through actionPerformed.
		cataNameCombo.addActionListener(this);

		lfName = new JLabel("File Name");
		
		
		// Selects the cluster named by the caller, if present. Otherwise "ALL" at index 0 stays
		// selected, so the job lists the whole catalog.
		if(cluster != null){
			// index 0 is the "ALL" entry
			for(int i=1; i<vClusters.size(); i++){
				if(((String)vClusters.elementAt(i)).equals(cluster))
					cluNameCombo.setSelectedIndex(i);
			}
		}else{
			cluNameCombo.setSelectedIndex(0);
			}

    defaPanePgl = new PowerGridLayout(25, 10);



    defaPanePgl.setLayoutInfo(lName,           1, 1, 5,  1);
    defaPanePgl.setLayoutInfo(cataNameCombo,         6, 1, 18, 1);
    defaPanePgl.setLayoutInfo(lfName,           1, 3, 5,  1);
	defaPanePgl.setLayoutInfo(cluNameCombo,         6, 3, 18, 1);

	defaTabPane.add(lName);
	defaTabPane.add(cataNameCombo);

	defaTabPane.add(lfName);
	defaTabPane.add(cluNameCombo);
	
	

	defaTabPane.setLayout(defaPanePgl);
}
	/**
	 * Forces a re-layout after components are swapped between the tabbed pane and the editor.
	 */
	private void myRefresh(){
	    this.invalidate();
	    this.validate();
	    this.repaint();
	}

	/**
	 * The file gets the editor text from getJobEditor, not the job argument. The writer is flushed
	 * and closed once opened; if the editor text is rejected or an IO error occurs the file is
	 * deleted, so the caller can tell the write failed by its absence.
	 */
	public void writeToFile(File file, String job)
	{
		BufferedWriter out = null;

		try
		{
			// The text is fetched before the file is opened, so a rejected editor text never
			// truncates the existing file.
			String jobText = getJobEditor();
			if (jobText == null)
			{
				file.delete();
				return;
			}
			out = new BufferedWriter(new FileWriter(file));
			out.write(jobText);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			file.delete();
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file.delete();
			return;
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				file.delete();
			}
		}
	}

	/**
	 * Returns the file's contents with every line upper-cased and ending in "\n". On any error it
	 * prints a diagnostic and returns only the lines read so far, which may be an empty string.
	 */
	public String parse(File filetoparse){
		String parsedline = "";
		String newline ="";
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(filetoparse));

			// Reading stops when ready() reports no more buffered input, not when readLine returns
			// null.
			while (in.ready())
			{
				newline = in.readLine().toUpperCase();
				parsedline += newline + "\n";
			}
		}catch(Throwable th){
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class ListcatPanel");
			System.out.println("Function  = parse()");
			System.out.println("Exception = "+th.getMessage());
			System.out.println("Parsed line = "+newline);
			System.out.println("-----------------------------------------");
		}finally{
			if (in != null)
				try { in.close(); } catch (IOException e) {}
		}
		return parsedline;
	}

	/**
	 * Opens the job output with a command from the configuration. The DBLCLICK entry under
	 * POWERENTRY names a second key whose value is the command template. "%1" in the template
	 * becomes the file's absolute path. Launch errors are ignored, and the result is always true.
	 */
	public boolean parseout(File filetoparse){

		String cmdstr = cfg.getValue("POWERENTRY", "DBLCLICK");

		String t = cfg.getValue("POWERENTRY", cmdstr);

		t = Utilities.replace(t, "%1", filetoparse.getAbsolutePath());
		// Only the first pair of backslashes is collapsed, by dropping its first character. For
		// example, a\\b\\c becomes a\b\\c.
		if (t.indexOf("\\\\") >= 0) {

			int i = t.indexOf("\\\\");
			String t1, t2;

			t1 = t.substring(0, i);
			t2 = t.substring(i+1);

			t = t1 + t2;
		}

		try {
			Utilities.exec(t);
		} catch (Exception err) {}

		return true;
	}


	protected void createEditor(String jobText){

    	// Sets edit so that Submit takes the job text from this editor rather than from the
    	// generated file.
    	setStatus("Creating editor...");
	    edit = true;

    	// The area is 72 columns wide to match the line limit that getJobEditor checks.
    	editTArea = new JTextArea(new UpperCStyledDoc(), jobText, 0, 72);
    	editTArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    	// A tab size of 1 keeps a tab to one column, so the column shown by caretUpdate stays
    	// close to the character count.
    	editTArea.setTabSize(1);
    	editScroll = new JScrollPane(editTArea);
		Border oldborder = editScroll.getBorder();
	    EmptyBorder newborder = new EmptyBorder(5,5,0,5);
	    editScroll.setBorder(new CompoundBorder(newborder, oldborder));

		setStatus("Editor ready. MaxSize line=72");
    }

    /**
     * Rebuilds the job line by line from the editor. A line's length includes its newline, except
     * on the last line, so 72 characters pass while 73 are selected and rejected with null. Empty
     * text gives "".
     */
    protected String getJobEditor(){

		  try
		  {
		    int linenum = 0;
		    int lineend = 0;
		    String FinalJob = "";

			// The loop below stops when the end offset of the last processed line reaches this
			// length, so each line is visited once.
			int jobtextlen = editTArea.getText().length();

		    setStatus("Getting job from editor...");

		    while(lineend < jobtextlen)
		    {
		        int linestart = editTArea.getLineStartOffset(linenum);
		        lineend = editTArea.getLineEndOffset(linenum);
				String line = editTArea.getText(linestart, lineend - linestart);
				int linesize = line.length();
				if((line.endsWith("\n") ? linesize - 1 : linesize) >= 73){
					setStatus("Editor ready. MaxSize line=72");
					// The over-long line is selected so the user can see which line to shorten.
					editTArea.setSelectionStart(linestart);
					editTArea.setSelectionEnd(lineend);
					return null;
				}
				FinalJob += line;
				linenum ++;
			}

			setStatus("Editor ready. MaxSize line=72");
			return FinalJob;
	    }
		catch (BadLocationException e)
		{
			return null;
		}
	}
    
    public void getCatalogList() {
		// The vectors are replaced before listing starts. listCatalog appends to them as the
		// connector reports each catalog.
		vCatalogs = new Vector();
		vShortCatalogs = new Vector();
		// The listener is attached only for the duration of the call, and removed on both the
		// normal and the error path. This keeps listAdded events from other requests out of these
		// vectors.
		vsam.addVSEResourceListener(this);
		try {
			vsam.getCatalogList();
		}
		catch (Exception err) {
			err.printStackTrace();
			System.out.println(err);
			vsam.removeVSEResourceListener(this);
			return;
		}
		vsam.removeVSEResourceListener(this);
    }
    
    public void getClusterList() {
        // Takes the catalog object at selInd. vCatalogs must already be filled, or elementAt
        // throws.
        VSEVsamCatalog catalog = (VSEVsamCatalog)getVSECatalogs().elementAt(selInd);
		vClusters = new Vector();
		// "ALL" goes first so cluster names start at index 1. The combo's index 0 then means
		// "whole catalog" in JobPrepare.
		vClusters.add("ALL");

		catalog.addVSEResourceListener(this);

		try {
			catalog.getClusterList();
		}
		catch (Exception err) {
			System.out.println(err);
			catalog.removeVSEResourceListener(this);
			return;
		}
		catalog.removeVSEResourceListener(this);
	}




    /**
     * Writes a job from the listcatall.skl skeleton to a new temp file and returns it. It returns
     * null if the file cannot be written. CATNAME is the selected catalog's file ID, and FILEID is
     * either empty or an ENTRIES clause.
     */
    File JobPrepare(){

		File jobPrepareTemp = Utilities.CommonGetTempFile(null);

	    PrintWriter tempJob = null;
	    try{
	    	tempJob = new PrintWriter(new FileWriter(jobPrepareTemp));
	        SkeletonParser skltparser = new SkeletonParser(SkeletonParser.getSkeleton("listcatall.skl"));
	        Properties vardata = new Properties();

	        vardata.setProperty("CATNAME", vShortCatalogs.elementAt(cataNameCombo.getSelectedIndex()).toString());
            // Both indexes come straight from the combos, so the combo models must still be backed
            // by the current vShortCatalogs and vClusters.
            String clusterName = vClusters.get(cluNameCombo.getSelectedIndex()).toString();
            String listCat = "";
            // Identity comparison: the "ALL" added in getClusterList is the same interned literal,
            // so index 0 gives an empty FILEID. For a cluster such as A.B, FILEID becomes "ENTRIES
            // (A.B)".
            if(clusterName != "ALL")
            	listCat = "ENTRIES ("+clusterName+")";
	        vardata.setProperty("FILEID", listCat);
	        
	        skltparser.setVariables(vardata);
	        skltparser.process(tempJob);
	        tempJob.close();
	        return jobPrepareTemp;
	    }catch(IOException e)
		{
			if (tempJob != null) tempJob.close();
			System.out.println("--------------------------------------------------");
			System.out.println("IOException in class ListcatPanel");
			System.out.println("Function  = startJobExecution()");
			System.out.println("Exception = "+e);
			System.out.println("Message   = File not found");
			System.out.println("--------------------------------------------------");
			return null;
		}
   }


	/**
	 * Sends a job and returns the file it was given. A new temp file receives the output, and
	 * run() fills it and then opens it.
	 */
	File ExecuteJob(File fileToExec){
        File outFile = Utilities.CommonGetTempFile(null);

	    action = SEND_JOB;
	    
		jobToExecute = fileToExec;
		jobOutput 	  = outFile;
		host.getDataConnection().addWorker(this);
		// Unlike the list requests, this waits once, without looping, for the job to finish.
		host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Executing job...", parent);

		return fileToExec;
	}

	/**
	*
	* Listens to the various actions performed
    */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if (source == cataNameCombo){
			selInd = cataNameCombo.getSelectedIndex();
			// Replaces the cluster list for the newly selected catalog and then installs a fresh
			// model. The old cluster selection is dropped, and index 0 ("ALL") becomes current.
			VSEVsamCatalog catalog = (VSEVsamCatalog)vCatalogs.elementAt(selInd);
				action = GET_CLULIST;
				host.getDataConnection().addWorker(this);

				while (!host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Waiting for catalog and volumes list...", parent)){}
			DefaultComboBoxModel model = new DefaultComboBoxModel(vClusters);
			cluNameCombo.setModel(model);
		}
		if(source == submitButton){
			setStatus("Preparing job submission...");
			// The skeleton is regenerated on every submit, even in edit mode, where the job sent
			// comes from jobToEdit instead.
			jobToExecute = JobPrepare();
			
			if(edit){
				// writeToFile deletes jobToEdit when the editor text is rejected or cannot be
				// written, so the exists() check stops the submit in that case.
				writeToFile(jobToEdit, text);
				if (jobToEdit == null || !jobToEdit.exists()) return;
				ExecuteJob(jobToEdit);
			}else{
				if (jobToExecute == null) return;
				ExecuteJob(jobToExecute);
			}
		}
		if(source == editbackButton){

			// Returning to the tab view undoes the edit layout: the column field and its spacer
			// are removed, and rigidArea[2] is restored before Close.
			if(this.editMode)
			{
				setStatus(" Click on \"Help\" if you feel like");
				this.editMode = false;
				this.edit = false;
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
			}else{
				// Entering edit mode prepares a fresh job file, loads its upper-cased text into
				// the editor, and appends the column field to the button bar.
				jobToEdit = JobPrepare();
				if (jobToEdit == null) return;
				jobToExecute = jobToEdit;
				createEditor(parse(jobToEdit));
				this.editMode = true;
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

			}else if(source == closeButton){
				// parent is nulled after dispose, so this path must run at most once.
				// windowClosing detaches this listener before clicking Close for that reason.
				parent.dispose();
				parent = null;
			}else if(source == viewdialogDoneButton){
				viewdialog.dispose();
				viewdialog = null;
			}
	}

	/**
	 * Shows the caret column only for a plain caret, not a selection. The column is the caret's
	 * pixel x divided by the width from FontSize.fontWidth(). It also warns when the caret's line,
	 * without its newline, exceeds 72 characters.
	 */
	public void caretUpdate(CaretEvent ce)
	{
		// show the caret column while in edit mode
		if(editMode )
		{
			int dot = ce.getDot();
			int mark = ce.getMark();
			FontSize fs = new FontSize();
			int x = fs.fontWidth();
			if (dot == mark)
			{

		    try
		    {
			    	Rectangle pos = editTArea.modelToView(dot);
				lineColuField.setText("Col: "+pos.x/x);
				int caretLine = editTArea.getLineOfOffset(dot);
				int caretStart = editTArea.getLineStartOffset(caretLine);
				if (editTArea.getText(caretStart, editTArea.getLineEndOffset(caretLine) - caretStart).replace("\n", "").length() > 72)
					setStatus("Selected line is >72 chars!");
		    }
			catch (BadLocationException e)
			{
				lineColuField.setText(" ");
			}
			}else{
				lineColuField.setText(" ");
			}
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
	 * The Close button's listener is removed first, so doClick does not run actionPerformed, which
	 * would null parent before the two calls below use it.
	 */
	public void windowClosing(WindowEvent e) {
		closeButton.removeActionListener(this);
		this.closeButton.doClick();
		this.parent.removeWindowListener(this);
		this.parent.dispose();
	}
	
	/**
	 * Fetches the POWER, VSAM and console interfaces from the connection's system. run() and
	 * cancel() use these fields, so they depend on this having been called first.
	 */
	public void init(CommunicationThread connThread) {
		system = host.getDataConnection().getVSESystem();
		power = system.getVSEPower();
		vsam = system.getVSEVsam();
		cons = system.getVSEConsole();
	}
    
	/**
	 * Runs the queued request named by action. For SEND_JOB it submits jobToExecute, writes the
	 * result to jobOutput, and opens it. A failure only sets the status to "Error!".
	 */
	public void run(CommunicationThread connThread) {
		if(action == GET_CATVOL){
			getCatalogList();
			getClusterList();
		}else if (action == GET_CATLIST){
			getCatalogList();
		}else if (action == GET_CLULIST){
			getClusterList();
		}else if (action == SEND_JOB){
			try {
				power.executeJob(jobToExecute, jobOutput);
				parseout(jobOutput);
			}
			catch (Exception err) {
				setStatus("Error!");
				return;
			}
		}
	}
	
	public void cancel(CommunicationThread connThread) 
	{
		// Cancel is raised on all three interfaces, because this worker may be using either POWER
		// or VSAM when it is cancelled.
		power.setCancel(true);
		vsam.setCancel(true);
		cons.setCancel(true);
	}
	
	public void done(CommunicationThread connThread) {
	}

	public void listStarted(VSEResourceEvent event) {
	}

	/**
	 * Called during getCatalogList and getClusterList while this panel is registered, and routes
	 * each entry by its data type.
	 */
	public void listAdded(VSEResourceEvent event) {

		if(event.getData() instanceof VSEVsamCatalog) { 
			listCatalog(event);
		}
		else if(event.getData() instanceof VSEVsamCluster) {
			listCluster(event);
		}
	}

	public void listCatalog(VSEResourceEvent event) {
		VSEVsamCatalog catalog = (VSEVsamCatalog)event.getData();
		// Catalogs whose file ID contains "#VSAM.#CICS" are left out. Both vectors are appended
		// together, keeping their indexes aligned.
		if(catalog.getFileID().indexOf("#VSAM.#CICS")<0){
			vCatalogs.addElement(catalog);
			vShortCatalogs.addElement(catalog.getFileID());
		}
	}

	public void listCluster(VSEResourceEvent event) {
		VSEVsamCluster cluster = (VSEVsamCluster)event.getData();
		// Appended after the "ALL" entry, in the order the connector reports the clusters.
		vClusters.addElement(cluster.getFileID());
	}

	public void listEnded(VSEResourceEvent event) {
	}
}

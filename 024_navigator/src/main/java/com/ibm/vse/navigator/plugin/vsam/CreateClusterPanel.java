/*
 * Builds a Swing form for defining a VSAM cluster on a VSE host, turns the form into an IDCAMS job
 * stream and submits it through the VSEPower service. Construction first runs this panel as a
 * background worker with action GET_CATVOL to fill the catalog and volume lists, and only then
 * builds the form controls. If that load fails, the parent frame is disposed and the constructor
 * throws. Form listeners swap and enable field groups as the file organization and record format
 * change, and they keep an allocation-order list whose first entry is the primary volume. Both the
 * form path and the editor path produce jobGlobal, which run sends when action is SEND_JOB.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.space.CatalogListener;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The panel is its own listener for every control, window and catalog event, and it is also the
 * communication worker. The shared action field selects what run does, so it must be set before
 * each addWorker call.
 */
public class CreateClusterPanel extends JPanel implements
                                              VSEResourceListener,
                                              ActionListener,
                                              ItemListener,
                                              CommunicationWorker,
                                              WindowListener,
                                              ListSelectionListener,
                                              CaretListener
{
	public static final String copyright_notice = 	
	"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";	


	/**
	 * Set to null by the constructor; the code here reaches the connection through
	 * host.getDataConnection() instead.
	 */
	DataConnection connection;
	private JLabel
		status,
		sep1;
	private JTextField
		userid,
		passw,
		ipAddr;
	private JComboBox
		cataNameCombo,
		fileOrgaCombo,
		recoFormCombo,
		fileAcceCombo,
		primAlloCombo;
	/**
	 * fileIDField holds the five qualifier parts of the file ID, which createJob joins left to
	 * right with dots. statusField and lineColuField sit at the end of the button row.
	 */
	private JTextField
	    statusField, 
	    fileIDField[],
		fileNameField,
		keyLengField,
		keyPosiField,
		ciSizeField,
		blocSizeField,
		recoSizeAvgField,
		recoSizeMaxField,
		recoNumbPrimField,
		recoNumbSecoField,
	    lineColuField;
	private JRadioButton
		fileAddr1RButton,
		fileAddr2RButton,
		fileUsag1RButton,
		fileUsag2RButton;
	private ButtonGroup
		fileAddrGroup,
		fileUsagGroup;
	private JCheckBox
		labelCheck,
	    compressCheck;
	/**
	 * secoAlloList displays vAllVolumes and alloOrdeList displays vSelVolumes, so a list index
	 * addresses the matching vector element.
	 */
	private JList
		secoAlloList,
		alloOrdeList;	
	private JLabel
		fileAddrLabel,
		keyPropLabel,
		keyLengLabel,
		keyPosiLabel,
		recoFormLabel,
		formPropLabel,
		ciSizeLabel,
		blocSizeLabel,
		recoSizeMaxLabel,
		compressLabel;
	/**
	 * Six separate 5-pixel spacers, one per gap, because an AWT component can have only one
	 * position in a container. Index 5 is used only in edit mode, before the column field.
	 */
	private Component rigidArea[];
		
    private JButton submitButton, editbackButton, closeButton, helpButton;
    private JTabbedPane tabbedPane;
    private JPanel defaTabPane, buttonsPane;
    private JTextArea editTArea;
    /**
     * Holds the max record size field's own document while that field borrows the average or block
     * size document; allowMaxRecord puts it back.
     */
    private Document oldDoc; //store old style document
    private PowerGridLayout defaPanePgl;
    private JScrollPane editScroll;
    
    private VSESystem system;
    private VSEPower power;
    private VSEConnectionSpec spec;
    private VSEVsam vsam;
    private VSEConsole cons;
    private VSEVsamCatalog catalog;
    private CatalogListener vl;
    private int catIndex = 0;
    /**
     * vCatalogs and vShortCatalogs are index-aligned because listAdded fills them together.
     * vAllVolumes has one formatted entry per usable volume from getVolumes, and vSelVolumes is
     * the allocation order with the primary volume at index 0.
     */
    private Vector vCatalogs, vShortCatalogs, vAllVolumes, vSelVolumes;
    private PowerGridLayout pgl;
    private String
        currentCatalog,
        jobGlobal;
    
    private int actLine=0;
    private int lastY, lastX;
    private boolean
          editMode = false,
          // true while the SAM ESDS fields are shown
          samEsdsCtrl = false;

	/**
	 * Chooses the branch run takes: GET_CATVOL while makeTabDefault loads the lists, SEND_JOB for
	 * submission.
	 */
	protected int action = GET_CATVOL;
	protected static final int GET_CATVOL = 0;
	protected static final int SEND_JOB = 1;
	
	/**
	 * host supplies the data connection and the VSE services, cat is an optional catalog to
	 * preselect, and parent is the frame disposed on close or on a failed load.
	 */
	VSEHost host;
	VSEVSAMCatalogue cat;
	JFrame parent;
	String title;
    
	/**
     * Creates a new <code>CreateClusterPanel</code> instance.
     *
     */
    public CreateClusterPanel(
    		JFrame parent, String title,
    		VSEHost host, VSEVSAMCatalogue cat)
    {
    	this.parent = parent;
    	this.host = host;
    	this.cat = cat;
    	this.title = title;
		this.connection = null;
		// Registers for window events so that windowClosing can detach and dispose the frame.
		this.parent.addWindowListener(this);
		// Builds the whole panel, including the blocking catalog and volume load inside
		// makeTabDefault.
		displayCreateClusterDialog();
		// makeTabDefault nulls defaTabPane when loading catalogs and volumes did not complete or
		// found no volume.
		if (defaTabPane==null)
			throw new NullPointerException();
		repaint();
    }

	/**
	 * Prefixes one blank and requests a relayout and repaint, so progress messages from long steps
	 * get shown.
	 */
	public void setStatus(String info){
		statusField.setText(" " + info);
		statusField.invalidate();
		statusField.validate();
		statusField.repaint();
	}
    
    public void displayCreateClusterDialog()
    {
        tabbedPane = new JTabbedPane();
        tabbedPane. setBorder (new EmptyBorder(5,5,0,5));
    		        
        // makeTabDefault runs first because it can fail and null defaTabPane; in that case nothing
        // else is built and the constructor throws.
        makeTabDefault();
        if (defaTabPane==null) 
        	return;
        	
        tabbedPane.addTab("Default", defaTabPane);
        tabbedPane.setSelectedIndex(0);
        	       		        		
        buttonsPane = new JPanel();
        buttonsPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        submitButton = new JButton("Submit");
        submitButton.addActionListener(this);
        editbackButton = new JButton("Edit...");
        editbackButton.addActionListener(this);
        labelCheck = new JCheckBox("Create Label");
        labelCheck.setSelected(true);
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        helpButton = new HelpButton("cchelp.html");
        helpButton.addActionListener(this);
        // Status line shown at the end of the button row in both modes.
        statusField = new JTextField(" Click on \"Help\" if you feel like");
        statusField.setOpaque(false);
        statusField.setEditable(false);
        // Two-column field that shows the caret column; it is added to the row only in edit mode.
        lineColuField = new JTextField(2);
    	lineColuField.setOpaque(false);   	
    	lineColuField.setEditable(false);
    	lineColuField.setHorizontalAlignment(JTextField.CENTER);

    	rigidArea = new Component[6];
        for (int i=0; i<6; i++) {
     		rigidArea[i]=Box.createRigidArea(new Dimension(5, 0));
     	} 
        // BoxLayout places components in add order, so the edit/back toggle removes and re-adds
        // the trailing components to change their sequence.
        buttonsPane.setLayout( new BoxLayout(buttonsPane, BoxLayout.X_AXIS) );   	
    	buttonsPane.add(submitButton);
    	buttonsPane.add(rigidArea[0]);   	
      	buttonsPane.add(editbackButton);
    	buttonsPane.add(rigidArea[1]);   	
      	buttonsPane.add(labelCheck);
    	buttonsPane.add(rigidArea[2]);  	
      	buttonsPane.add(closeButton);
    	buttonsPane.add(rigidArea[3]);  	
       	buttonsPane.add(helpButton);
    	buttonsPane.add(rigidArea[4]);  	
      	buttonsPane.add(statusField);

      	setLayout(new BorderLayout());
      	add(tabbedPane, BorderLayout.CENTER);
    	add(buttonsPane, BorderLayout.SOUTH);
    }

	/**
	 * Loads catalogs and volumes by queuing this panel as a GET_CATVOL worker and waiting for it.
	 * It then builds every form control, places each one in a PowerGridLayout and adds the
	 * starting component set. If the wait fails or the volume list is empty, it disposes the frame
	 * and leaves defaTabPane null to signal the failure.
	 */
	protected void makeTabDefault(){
    	
    	
    	////////////////////////////////////////////////////////
        // Default TAB       
        defaTabPane = new JPanel(false);
        
    	JLabel cataNameLabel = 
        	new JLabel("Catalog Name:");
        				
		// action must be set before addWorker, since run reads it to decide what to do.
		action = GET_CATVOL;
        host.getDataConnection().addWorker(this);
        // Blocks until the worker ends. The vectors read below are the ones run fills through
        // getCatalogList and getVolumes.
        if (!host.getDataConnection().waitForWorkerFinished(this, 100, 
        	"Waiting for catalog and volumes list..."))
        {
    		// cons is set in init, so a non-null value shows init ran. Only then can cancel be
    		// called, since it dereferences power, vsam and cons.
    		if (cons != null)
        	cancel(null);
    		parent.dispose();
    		parent = null;
    		defaTabPane = null;
    		return;
        }
        // Without a usable volume the panel is not built, as when loading does not complete.
        if (vAllVolumes.isEmpty()) {
    		parent.dispose();
    		parent = null;
    		defaTabPane = null;
    		return;
        }

		// The combo shows vCatalogs directly, so its selected index matches both vCatalogs and
		// vShortCatalogs in createJob.
		cataNameCombo = new JComboBox(vCatalogs);
		// With a given catalog, the entry equal to its string form is selected. If several entries
		// match, the last one wins; if none match, the combo keeps its default selection.
		if (cat != null) {           
			for (int i=0; i<vCatalogs.size(); i++) {
				if ( ((String) vCatalogs.elementAt(i)).equals(cat.toString()) ) {
					cataNameCombo.setSelectedIndex(i);
				}
			}	
        }
        else {
        	// Without a given catalog, picks the second catalog, or the first when only one is
        	// listed. A size of 3 gives index 1 and a size of 1 gives index 0.
        	cataNameCombo.setSelectedIndex(1 % vCatalogs.size());
        }	    
    	
        JLabel fileIdLabel = new JLabel("File ID");
        fileIDField = new JTextField[5];
        JLabel fileIdDotLabelsArr[] = new JLabel[4];
        int i;
        // Builds parts 0 to 3, each followed by a dot label. After the loop i is 4, so the next
        // line builds the fifth part, which has no dot.
        for(i=0; i<4; i++)
        {
        	fileIDField[i] = new JTextField(new UpperCLimSizeFieldStyledDoc(8), "", 0);
   	        fileIdDotLabelsArr[i] = new JLabel(".", JLabel.CENTER);
   	        fileIdDotLabelsArr[i].setVerticalAlignment(JLabel.BOTTOM);
        }
       	fileIDField[i] = new JTextField(new UpperCLimSizeFieldStyledDoc(8), "", 0);
        JLabel fileNameLabel = new JLabel("File Name");
        fileNameField = new JTextField(new UpperCLimSizeFieldStyledDoc(8), "", 0);

        JLabel fileOrgaLabel = new JLabel("File Organization");
        // Item order matters: createJob and actionPerformed use index 0 for ESDS, 1 for KSDS, 2
        // for RRDS, 3 for VRDS and 4 for SAM ESDS.
        String fileOrgaArr[] = {
             "Non keyed (ESDS)",
             "Keyed (KSDS)",
             "Numbered (RRDS)",
             "Numbered (VRDS)",
		     "Sequential (SAM ESDS)"
         };
        fileOrgaCombo = new JComboBox(fileOrgaArr);
        fileOrgaCombo.addActionListener(this);
    	
    	fileAddrLabel = new JLabel("File Addressability:");
        fileAddr1RButton = new JRadioButton("Not Extended");
        fileAddr1RButton.setSelected(true);
        fileAddr2RButton = new JRadioButton("Extended");
        fileAddrGroup = new ButtonGroup();
        fileAddrGroup.add(fileAddr1RButton);
        fileAddrGroup.add(fileAddr2RButton);
        // Extended addressability starts disabled, like the key group below, because the initial
        // organization (index 0) is not keyed; allowKey enables both.
        fileAddr2RButton.setEnabled(false);
    	  //Additional ksds
        keyPropLabel = new JLabel("Key Properties");
        keyPropLabel.setEnabled(false);
        keyLengLabel = new JLabel("Length:");
    	keyLengLabel.setEnabled(false);
        keyLengField = new JTextField(new UpperCLimSizeFieldStyledDoc(11), "", 0);
        keyLengField.setEnabled(false);
        keyLengField.setOpaque(false);
        keyPosiLabel = new JLabel("Position:");
    	keyPosiLabel.setEnabled(false);
        keyPosiField = new JTextField(new UpperCLimSizeFieldStyledDoc(11), "", 0);
        keyPosiField.setEnabled(false);
        keyPosiField.setOpaque(false);

        recoFormLabel = new JLabel("Record Format:");
        // createJob maps these indices to formats: 0 FIXUNB, 1 FIXBLK, 2 VARUNB, 3 VARBLK, 4
        // UNDEF, and 5 means no CI format.
        String fileRecoArr[] = {
            "Fixed Unblocked",
            "Fixed Blocked",
            "Variable Unblocked",
            "Variable Blocked",
            "Undefined",
            "No Ctrl.Intvl. Format"
        };
        recoFormCombo = new JComboBox(fileRecoArr);
        recoFormCombo.addActionListener(this);
        	        
        formPropLabel = new JLabel("Format Properties:");
        ciSizeLabel = new JLabel("Ctrl. Intvl. Size:");
        ciSizeField = new JTextField(new UpperCLimSizeFieldStyledDoc(18), "", 0);
        blocSizeLabel = new JLabel("Size of block");
    	blocSizeField = new JTextField(new UpperCLimSizeFieldStyledDoc(18), "", 0);
        // Block size starts disabled to match the initial Fixed Unblocked selection.
        disallowBlockSize();
        compressLabel = new JLabel("Compression:");
        compressCheck = new JCheckBox("Compressed", false);
        	        
        JLabel fileAcceLabel = new JLabel("File Access:");
        // Position n maps to SHAREOPTIONS n+1 in createJob, except the last position, which
        // becomes 4 4.
        String fileAcceArr[] = {
            "Multiple Read OR Single Write",
            "Multiple Read AND Single Write",
            "Multiple Read AND Write (no integrity)",
            "Multiple Read AND Write (with integrity)",
            "Multiple Read AND Write (shared across)"            
        };
        fileAcceCombo = new JComboBox(fileAcceArr);

        JLabel fileUsagLabel = new JLabel("File Usage:");
        // NOREUSE is the default. It is the only choice while the file is keyed, because allowKey
        // disables REUSE.
        fileUsag1RButton = new JRadioButton("Data File (NO REUSE)");        
        fileUsag1RButton.setSelected(true);
        fileUsag2RButton = new JRadioButton("Work File (REUSE)");
        fileUsagGroup = new ButtonGroup();
        fileUsagGroup.add(fileUsag1RButton);
        fileUsagGroup.add(fileUsag2RButton);

        JLabel recoSizeLabel = new JLabel("Record Size:");
        JLabel recoSizeAvgLabel = new JLabel("Average:");
        recoSizeAvgField = new JTextField(new UpperCLimSizeFieldStyledDoc(18), "", 0);
        recoSizeMaxLabel = new JLabel("Maximum:");
        recoSizeMaxField = new JTextField(new UpperCLimSizeFieldStyledDoc(18), "", 0);
        JLabel recoNumbLabel = new JLabel("Number of Records:");
        JLabel recoNumbPrimLabel = new JLabel("Primary:");
        recoNumbPrimField = new JTextField(new UpperCLimSizeFieldStyledDoc(9), "", 0);
        JLabel recoNumbSecoLabel = new JLabel("Secondary:");
        recoNumbSecoField = new JTextField(new UpperCLimSizeFieldStyledDoc(9), "", 0);
        
        JLabel primAlloLabel = new JLabel("Primary Allocation:");
    	// The primary combo and the secondary list share vAllVolumes, so an index from either one
    	// addresses the same entry.
    	primAlloCombo = new JComboBox(vAllVolumes);
        primAlloCombo.addActionListener(this);
    	
		JLabel secoAlloLabel = new JLabel ("Secondary Allocation:");
        secoAlloList = new JList(vAllVolumes);
        secoAlloList.setVisibleRowCount(2);
        JScrollPane secoAlloScroll = new JScrollPane(secoAlloList);
        secoAlloList.addListSelectionListener(this);

        JLabel alloOrdeLabel = new JLabel ("Allocation Order:");
        // Seeded with the first volume to match the combo's initial selection. actionPerformed and
        // valueChanged keep index 0 of vSelVolumes as the primary volume.
        vSelVolumes = new Vector();
        vSelVolumes.addElement(vAllVolumes.firstElement());
        alloOrdeList = new JList(vSelVolumes);
        alloOrdeList.setVisibleRowCount(2);
        JScrollPane alloOrdeScroll = new JScrollPane(alloOrdeList);
        alloOrdeList.addListSelectionListener(this);
    	
        defaPanePgl = new PowerGridLayout(31, 20);
        defaPanePgl.setLayoutInfo(cataNameLabel, 1,1, 5,1); 
    	defaPanePgl.setLayoutInfo(cataNameCombo, 6,1, 24,1);

        defaPanePgl.setLayoutInfo(fileIdLabel, 1,3, 5,1);
        // Each part k gets first argument 6+5k (6, 11, 16, 21, 26) and width 4, and its dot label
        // gets 10+5k.
        for(i=0; i<4; i++)
    		{	defaPanePgl.setLayoutInfo(fileIDField[i], 6+5*i,3, 4,1);
    			defaPanePgl.setLayoutInfo(fileIdDotLabelsArr[i], 10+5*i,3, 1,1); }
    		defaPanePgl.setLayoutInfo(fileIDField[i], 6+5*i,3, 4,1);
        defaPanePgl.setLayoutInfo(fileNameLabel, 1,4, 5,1);
    	defaPanePgl.setLayoutInfo(fileNameField, 6,4, 4,1);
    						   
        defaPanePgl.setLayoutInfo(fileOrgaLabel, 1,6, 7,1);
        defaPanePgl.setLayoutInfo(fileOrgaCombo, 1,7, 9,1);

        defaPanePgl.setLayoutInfo(fileAddrLabel, 1,9, 8,1);            
        defaPanePgl.setLayoutInfo(fileAddr1RButton, 1,10, 7,1);
        defaPanePgl.setLayoutInfo(fileAddr2RButton, 1,11, 7,1);
    	      	    			
        defaPanePgl.setLayoutInfo(keyPropLabel, 9,9, 6,1);
        defaPanePgl.setLayoutInfo(keyLengLabel, 9,10, 3,1);
        defaPanePgl.setLayoutInfo(keyLengField, 12,10, 3,1);
        defaPanePgl.setLayoutInfo(keyPosiLabel, 9,11, 3,1);
        defaPanePgl.setLayoutInfo(keyPosiField, 12,11, 3,1);

        // The record-format group gets the same placement arguments as the key group above. Only
        // one of the two groups is in defaTabPane at a time; addKsds and addSamEsds swap them.
        defaPanePgl.setLayoutInfo(recoFormLabel, 1,9, 7,1);
        defaPanePgl.setLayoutInfo(recoFormCombo, 1,10, 7,1);
        
        defaPanePgl.setLayoutInfo(formPropLabel, 9,9, 6,1);
        defaPanePgl.setLayoutInfo(ciSizeLabel, 9,10, 5,1);
        defaPanePgl.setLayoutInfo(ciSizeField, 14,10, 4,1);
        defaPanePgl.setLayoutInfo(blocSizeLabel, 9,11, 5,1);
        defaPanePgl.setLayoutInfo(blocSizeField, 14,11, 4,1);

        defaPanePgl.setLayoutInfo(fileAcceLabel, 16,6, 8,1);
        defaPanePgl.setLayoutInfo(fileAcceCombo, 16,7, 14,1);

        defaPanePgl.setLayoutInfo(compressLabel, 16,9, 5,1);
        defaPanePgl.setLayoutInfo(compressCheck, 16,10, 5,1);

        defaPanePgl.setLayoutInfo(fileUsagLabel, 22,9, 7,1);            
        defaPanePgl.setLayoutInfo(fileUsag1RButton, 22,10, 8,1);
        defaPanePgl.setLayoutInfo(fileUsag2RButton, 22,11, 8,1);

        defaPanePgl.setLayoutInfo(recoSizeLabel, 1,13, 6,1);
        defaPanePgl.setLayoutInfo(recoSizeAvgLabel, 1,14, 3,1);
        defaPanePgl.setLayoutInfo(recoSizeAvgField, 4,14, 3,1 );
        defaPanePgl.setLayoutInfo(recoSizeMaxLabel, 8,14, 4,1);
        defaPanePgl.setLayoutInfo(recoSizeMaxField, 12,14, 3,1 );

        defaPanePgl.setLayoutInfo(recoNumbLabel, 16,13, 7,1);
        defaPanePgl.setLayoutInfo(recoNumbPrimLabel, 16,14, 3,1 );
        defaPanePgl.setLayoutInfo(recoNumbPrimField, 19,14, 3,1 );
        defaPanePgl.setLayoutInfo(recoNumbSecoLabel, 23,14, 4,1);
        defaPanePgl.setLayoutInfo(recoNumbSecoField, 27,14, 3,1 );

        defaPanePgl.setLayoutInfo(primAlloLabel, 1,16, 7,1);
        defaPanePgl.setLayoutInfo(primAlloCombo, 1,17, 9,1);

        defaPanePgl.setLayoutInfo(secoAlloLabel, 11,16, 8,1);
        defaPanePgl.setLayoutInfo(secoAlloScroll, 11,17, 9,2, false );
       	defaPanePgl.setLayoutInfo(alloOrdeLabel, 21,16, 7,1);
        defaPanePgl.setLayoutInfo(alloOrdeScroll, 21,17, 9,2, false );

       	defaTabPane.add(cataNameLabel);
   	  	defaTabPane.add(cataNameCombo);
   	  	    			
 	      defaTabPane.add(fileIdLabel);
 	      int j;
    	  for(j=0; j<4; j++)
    		{	defaTabPane.add(fileIDField[j]); defaTabPane.add(fileIdDotLabelsArr[j]); }
    		defaTabPane.add(fileIDField[j]);
        defaTabPane.add(fileNameLabel);
                defaTabPane.add(fileNameField);
        defaTabPane.add(fileOrgaLabel);
                defaTabPane.add(fileOrgaCombo);
    	  // Only the keyed group is added at the start. The SAM ESDS group stays out until
    	  // fileOrgaCombo selects index 4.
    	  addKsds();
    		    	  
        defaTabPane.add(fileAcceLabel);      
                defaTabPane.add(fileAcceCombo);
        defaTabPane.add(fileUsagLabel);
   			        defaTabPane.add(fileUsag1RButton);
   			        defaTabPane.add(fileUsag2RButton);
        defaTabPane.add(recoSizeLabel);
        		        defaTabPane.add(recoSizeAvgLabel);
       			        defaTabPane.add(recoSizeAvgField);
       	     		        defaTabPane.add(recoSizeMaxLabel);    			        
       			        defaTabPane.add(recoSizeMaxField);
        defaTabPane.add(recoNumbLabel);
       	     		        defaTabPane.add(recoNumbPrimLabel);
     			        defaTabPane.add(recoNumbPrimField);
       	     		        defaTabPane.add(recoNumbSecoLabel);
    			        defaTabPane.add(recoNumbSecoField);
        defaTabPane.add(primAlloLabel);
        defaTabPane.add(primAlloCombo);
       			defaTabPane.add(secoAlloLabel);
       			defaTabPane.add(secoAlloScroll);
       		defaTabPane.add(alloOrdeLabel);
    			defaTabPane.add(alloOrdeScroll);
	   			   			   			
      	defaTabPane.setLayout(defaPanePgl); 
		}          	    

	/**
	 * Revalidates and repaints the panel so that added or removed components show.
	 */
	private void myRefresh(){
		invalidate();
		validate();
		repaint();
	}

	//Adds the panel for SAM ESDS files
	private void addSamEsds(){    		    	  
		// Called when samEsdsCtrl becomes true, after removeKsds has freed the shared grid
		// positions.
		defaTabPane.add(recoFormLabel);
		defaTabPane.add(recoFormCombo);
		    			
		defaTabPane.add(formPropLabel);
		defaTabPane.add(ciSizeLabel);
		    defaTabPane.add(ciSizeField);
		defaTabPane.add(blocSizeLabel);
		    defaTabPane.add(blocSizeField);
		myRefresh();
	}
	//Adds the panel for keyed and numbered files
	private void addKsds(){
		// Used at the start and when leaving SAM ESDS, after removeSamEsds.
		defaTabPane.add(fileAddrLabel);
		     defaTabPane.add(fileAddr1RButton);
		     defaTabPane.add(fileAddr2RButton);
		    			    		
		defaTabPane.add(keyPropLabel);
		defaTabPane.add(keyLengLabel);
		    defaTabPane.add(keyLengField);
		defaTabPane.add(keyPosiLabel);
		    defaTabPane.add(keyPosiField);

		defaTabPane.add(compressLabel);
		    defaTabPane.add(compressCheck);
		myRefresh();
	}
	
	private void addTab()
	{
		// Swaps the editor scroll pane back out for the tabbed form and leaves edit mode.
		editMode = false;
		remove(editScroll);
		add(tabbedPane, BorderLayout.CENTER);
		myRefresh();
	}
	
	//Removes the SAM ESDS components
	private void removeSamEsds()
	{    		    	  
			 // Does not refresh; each caller follows with addKsds, which does.
			 defaTabPane.remove(recoFormLabel);
			 defaTabPane.remove(recoFormCombo);
			 			    			
			 defaTabPane.remove(formPropLabel);
			 defaTabPane.remove(ciSizeLabel);
			     defaTabPane.remove(ciSizeField);
			 defaTabPane.remove(blocSizeLabel);
			     defaTabPane.remove(blocSizeField);
	} 
  
	//Removes the panel for keyed and numbered files
	private void removeKsds()
	{
		// Does not refresh; the caller follows with addSamEsds, which does.
		defaTabPane.remove(fileAddrLabel);
					 defaTabPane.remove(fileAddr1RButton);
					 defaTabPane.remove(fileAddr2RButton);
					    			    		
			 defaTabPane.remove(keyPropLabel);
			 defaTabPane.remove(keyLengLabel);
			     defaTabPane.remove(keyLengField);
			 defaTabPane.remove(keyPosiLabel);
			     defaTabPane.remove(keyPosiField);

			 defaTabPane.remove(compressLabel);
		     defaTabPane.remove(compressCheck);
	}
	
	/**
	 * Gives the max field its saved document back, so it no longer mirrors another field, then
	 * seeds it with the average size. The only callers act when the field is non-editable, which
	 * happens only after disallowMaxRecord has stored oldDoc.
	 */
	private void allowMaxRecord(){
   	   	recoSizeMaxField.setEditable(true);
   	   	recoSizeMaxField.setOpaque(true);
   	   	
		recoSizeMaxField.setDocument(oldDoc);
		recoSizeMaxField.setText(recoSizeAvgField.getText());
	}
	 
	//Makes the maximum record size follow the average size or the block size
	private void disallowMaxRecord(boolean avg){
   	   	recoSizeMaxField.setEditable(false);
   	   	recoSizeMaxField.setOpaque(false);
		
		// Saves the field's own document only when it is not already borrowing one. Otherwise,
		// switching from the average link straight to the block link would save the average
		// document and lose the original.
		Document docTmp = recoSizeMaxField.getDocument();
		if (docTmp != recoSizeAvgField.getDocument() && 
			docTmp != blocSizeField.getDocument() )
				oldDoc = recoSizeMaxField.getDocument();
				
		// Text fields that share a Document show and edit the same text, so the max size now
		// mirrors the chosen field, and createJob reads that value.
		if (avg)
			recoSizeMaxField.setDocument(recoSizeAvgField.getDocument()); 
		else recoSizeMaxField.setDocument(blocSizeField.getDocument());
	}
  
	//Allow block size
	private void allowBlockSize(){
		blocSizeLabel.setEnabled(true);
		blocSizeField.setEnabled(true);
		blocSizeField.setOpaque(true);
	}
	//Disallow block size
	private void disallowBlockSize(){
		blocSizeLabel.setEnabled(false);
		blocSizeField.setEnabled(false);
		blocSizeField.setOpaque(false);
	}

	//Allow CI size
	private void allowCISize(){
		ciSizeLabel.setEnabled(true);
		ciSizeField.setEnabled(true);
		ciSizeField.setOpaque(true);
	}
	//Disallow CI size
	private void disallowCISize(){
		ciSizeLabel.setEnabled(false);
		ciSizeField.setEnabled(false);
		ciSizeField.setOpaque(false);
	}

	//Allow key
	private void allowKey(){
		// Keyed files also permit extended addressability, and they force NOREUSE with REUSE
		// disabled.
		keyPropLabel.setEnabled(true);
		keyLengLabel.setEnabled(true);
		keyLengField.setEnabled(true);
		keyLengField.setOpaque(true);
		keyPosiLabel.setEnabled(true);
		keyPosiField.setEnabled(true);
		keyPosiField.setOpaque(true);
		fileAddr2RButton.setEnabled(true);
		fileUsag1RButton.setSelected(true);
		fileUsag2RButton.setEnabled(false);
	}
	//Disallow key
	private void disallowKey(){
		// Reselects Not Extended before disabling Extended, so a disabled choice is not left
		// selected, and re-enables REUSE.
		keyPropLabel.setEnabled(false);
		keyLengLabel.setEnabled(false);
		keyLengField.setEnabled(false);
		keyLengField.setOpaque(false);
		keyPosiLabel.setEnabled(false);
		keyPosiField.setEnabled(false);
		keyPosiField.setOpaque(false);
		fileAddr1RButton.setSelected(true);
		fileAddr2RButton.setEnabled(false);
		fileUsag2RButton.setEnabled(true);
	}
	//Allow compression
	private void allowCompression(){
		compressLabel.setEnabled(true);
		compressCheck.setEnabled(true);
	}

	//Disallow compression
	private void disallowCompression(){
		compressLabel.setEnabled(false);
		compressCheck.setEnabled(false);
	}

	protected void createEditor(String job){
		// Each call builds a fresh text area from the generated job, so earlier edits are not
		// carried over. The monospaced font and tab size 1 keep one character per column, which
		// caretUpdate relies on; 72 columns matches the line limit.
		setStatus("Creating editor...");
		editTArea = new JTextArea(
			new UpperCStyledDoc(), job, 0, 72);
		editTArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		editTArea.setTabSize(1);
		editScroll = new JScrollPane(editTArea);
		// The empty margin wraps the scroll pane's own border, matching the 5,5,0,5 margin of the
		// tabbed pane.
		Border b = editScroll.getBorder();
		EmptyBorder eb = new EmptyBorder(5,5,0,5);
		editScroll.setBorder(new CompoundBorder(eb, b));
		setStatus("Editor ready. MaxSize line=72");
	}
 

	//Get job from editor
	protected String getJobEditor(){
		// Walks the text one line at a time by offsets. charsPos becomes each line's end offset,
		// and the loop ends when it reaches the text length. Returns the rebuilt text, an empty
		// string for an empty editor, or null when a line is too long or an offset is rejected.
		try{
			String texto = "";
			int charsTot = editTArea.getText().length();
			for(int charsPos = 0, nLine = 0;
					charsPos < charsTot;
					nLine++
			)
			{
				int lineStart = editTArea.getLineStartOffset(nLine);
				charsPos = editTArea.getLineEndOffset(nLine);
				String textLoc = editTArea.getText(lineStart, charsPos-lineStart);
				// The visible length excludes the line terminator, which the last line may lack. A
				// line of 73 or more characters is selected and stops submission.
				if ((textLoc.endsWith("\n") ? textLoc.length()-1 : textLoc.length()) >= 73)
				{
					// Example: a line of 72 characters plus its newline counts as 72 and passes. A
					// line of 73 characters stops here, and that line is highlighted.
					setStatus("Selected line is >72 chars!");
					editTArea.setSelectionStart(lineStart);
					editTArea.setSelectionEnd(charsPos);
					return null;
				}
				texto = texto + textLoc;
			}
			setStatus("Job ready for submission.");
			return texto;
		}catch (BadLocationException e){
			return null;
		}
	}

	/**
	 * Validates the form field by field and stops at the first bad value, setting a status
	 * message, focusing that field and returning null. Otherwise it returns the full job stream:
	 * POWER job cards, an IDCAMS DEFINE CLUSTER step and, with Create Label, a DLBL label step and
	 * an IESVCLUP step.
	 */
	protected String createJob()
	{
	    setStatus("Creating job...");
	    //Prepare catalogname, FileId
	    String cataNameComboStr="", shortCataNameComboStr="", fileIdStrEntire="";
		// The same combo index reads both aligned vectors: the full ID goes into CATALOG, and the
		// short name goes into CAT= and the IESVCLUP line.
		cataNameComboStr = (String) vCatalogs.elementAt
			( cataNameCombo.getSelectedIndex() );
		shortCataNameComboStr = (String) vShortCatalogs.elementAt
			( cataNameCombo.getSelectedIndex() );
	    //Check & unify JTextFields contents
		String fileIdStr = "";
	    // Finds the rightmost non-empty part. Empty parts to its right are ignored; every part to
	    // its left must be filled and valid. Example: A, B, empty, empty, empty gives A.B; A,
	    // empty, C fails at part 1; all empty fails at part 0.
	    int j=4; //Start with the rightmost field
	      for(; j>-1; j-- )
	    {
	    	fileIdStr = fileIDField[j].getText();
	    	if(fileIdStr.length()<=0)
	    		continue;

	    	if ( ! isStrFileId(fileIdStr) )
	    	{
				setStatus("Incorrect field contents!");//Wrong format!
				fileIDField[j].requestFocus();
				return null;
	    	}
	    	else
	    		break;
	    }        
	      if(j==-1)
	      {
				setStatus("Incorrect field contents!");
				fileIDField[0].requestFocus();
	    		return null;
	    } 
	      fileIdStrEntire = fileIdStr;
	    	// Prepends each remaining part and a dot, so the parts keep their left-to-right order.
	    	for(j=j-1;j>-1;j--)
	      {	fileIdStr = fileIDField[j].getText();
				 if( fileIdStr.length()==0 ||  ! isStrFileId(fileIdStr))
				 {
					setStatus("Incorrect field contents!");
					fileIDField[j].requestFocus();
					return null;
				 }
				 fileIdStrEntire = fileIdStr +"." +fileIdStrEntire;
	      }      
	      //The file id is complete here
	    //Look for errs fileNameField
	    fileIdStr = fileNameField.getText();
	    if(fileIdStr.length()==0 || ! isStrFileId(fileIdStr))
	    {
			setStatus("Incorrect field contents!");
			fileNameField.requestFocus();
			return null;
	    }
	    //Organization
	    String fileOrgaStr = "", fileOrgaAux;
	   // SAM ESDS (4) is defined as a non-indexed cluster, like ESDS. RRDS (2) and VRDS (3) fall
	   // to the default, NUMBERED.
	   int inRec = fileOrgaCombo.getSelectedIndex();
	   switch(inRec)
	   {
	       case 4:
	       case 0:
	        fileOrgaAux = "NONINDEXED";
	        break;

	       case 1:
					 fileOrgaAux = "INDEXED";
	         break;
	         
	     default:
	       fileOrgaAux = "NUMBERED";
	       break;
	   }

	    //Share options
	    String fileAcceStr = Integer.toString(fileAcceCombo.getSelectedIndex()+1);
	    if(fileAcceStr.equals("5"))
	       fileAcceStr = "4 4";
	    String fileUsagStr = "";
	    if(fileUsag1RButton.isSelected()) fileUsagStr = "NOREUSE";
	    else fileUsagStr = "REUSE";
	
	    String fileCompStr = "";
	    if(compressCheck.isSelected()) {
			fileCompStr = "COMPRESSED";
		}
		else {
			fileCompStr = "NOCOMPRESSED";
		}	

	    String recordSizeEstr;
	    String numberRecorEstr;
	    String textField = recoSizeAvgField.getText();
	    if ( textField.length() == 0 || ! isStrBase(textField)  )
	    {
	        //Wrong format!
					setStatus("Incorrect field contents!");
					recoSizeAvgField.requestFocus();
	        return null;
	    }
	    // Example: an average of 80 gives RECORDSIZE (80 80).
	    if(inRec == 2 )//RRDS: fixed record size
			  recordSizeEstr = textField+" "+textField;
	    else 
		{
	      // VRDS (3) also needs the maximum strictly above the average, compared as numbers
	      // through baseValue. X'50' against 80 therefore fails, because the two are equal.
	      if(recoSizeMaxField.getText().length()==0 ||
				!isStrBase(recoSizeMaxField.getText()) ||
	         ( 
					 inRec == 3 &&
					 baseValue(
					 		recoSizeMaxField.getText()
						)
					 <= baseValue(
					 		recoSizeAvgField.getText()
						  )
				 )
				)
	      {
							setStatus("Incorrect field contents!");
							recoSizeMaxField.requestFocus();
							return null;
	      }
			
	      // In SAM ESDS Fixed Blocked, the max field shares the block size document, so the block
	      // size reaches RECORDSIZE here.
	      recordSizeEstr = textField 
					+" "
					+recoSizeMaxField.getText();
	    }
	    
	    textField = recoNumbPrimField.getText();
	    if( textField.length() == 0 || ! isStrBase(textField))
	     {     	//Wrong format!
					setStatus("Incorrect field contents!");
					recoNumbPrimField.requestFocus();
	        return null;
	     }
			 numberRecorEstr = textField;
	    // The secondary count is optional. When it is empty the value keeps a trailing blank, so
	    // 100 gives RECORDS (100 ).
	    textField = recoNumbSecoField.getText();
	  if( textField.length() != 0)
	    {
	      if( ! isStrBase(textField)
	        )
	        {
	        //Wrong format!
					setStatus("Incorrect field contents!");
					recoNumbSecoField.requestFocus();
	        return null;
	        }
	    }
	    numberRecorEstr  = numberRecorEstr +" "+textField;
	    //Volume serials in allocation order
	    String volAllocStr = "";
	    // Each entry contributes its text from offset 16. In getVolumes' format that is a blank
	    // followed by the last six-character field. Two volumes give blank, serial, two blanks,
	    // serial, blank, with the primary first.
	    for(Enumeration vVuelta = vSelVolumes.elements(); vVuelta.hasMoreElements(); )
	       volAllocStr += ((String) vVuelta.nextElement()).substring(16) + " ";
	    String keysStr = "";
	    // Key length and position are needed only for KSDS, where they become KEYS (length
	    // position).
	    if(inRec == 1) //Indexed organisation
	    {
	        keysStr = keyLengField.getText();
					if(keysStr.length()==0  ||! isStrBase(keysStr))
	      {
								setStatus("Incorrect field contents!");
								keyLengField.requestFocus();
								return null;
	      }
	      textField = keyPosiField.getText();
					if(textField.length()==0 || ! isStrBase(textField))
	      {
								setStatus("Incorrect field contents!");
								keyPosiField.requestFocus();
								return null;
	      }
	      keysStr = keysStr +" "+textField;
	    }

	    String ciSizeStr = "";
	    String formatStr = "";
	    int inCicy = recoFormCombo.getSelectedIndex();
	    //SAM ESDS
	    if(inRec == 4)
	    {
	        switch(inCicy)
	        {
	            case 0:
	            formatStr = "FIXUNB";
	            break;

		        case 1:
		        // Fixed Blocked carries the average record size in parentheses.
		        formatStr = "FIXBLK (" + recoSizeAvgField.getText() + ")";
		        break;

	            case 2:
	            formatStr = "VARUNB";
	            break;

	            case 3:
	            formatStr = "VARBLK";
	            break;

	            case 4:
	            formatStr = "UNDEF";
	            break;

	            default:
	            formatStr = "NOCIFORMAT";
	        }
	        // No Ctrl.Intvl. Format (5) needs no CI size; every other format requires one.
	        if(inCicy != 5)
	        {
		        ciSizeStr = ciSizeField.getText();
		        if(ciSizeStr.length()==0  || ! isStrBase(ciSizeStr))
		        {
									setStatus("Incorrect field contents!");
									ciSizeField.requestFocus();
									return null;
		        }
		        // The blocked format also requires a valid block size.
		        if(inCicy == 1 )//Blocked
		        {
		            textField = blocSizeField.getText();
		            if(textField.length()==0 || !isStrBase(textField))
		            {
											setStatus("Incorrect field contents!");
											blocSizeField.requestFocus();
											return null;
		            }
		        }
	        }
	    }
		
		// Each DEFINE parameter line ends in a blank and hyphen, which IDCAMS reads as a
		// continuation. The CATALOG line, which is last, has none.
		String jobStr =
	        "* $$ JOB JNM=CCNPLIBM,CLASS=0,DISP=D,NTFY=YES\n"+
	        "* $$ LST CLASS=A,DISP=L,PRI=3,LST=SYSLST\n"+
	        "// JOB CCNP - VSE NAVIGATOR - DEFINE FILE\n"+
	        "// OPTION LOG\n"+
	        "// EXEC IDCAMS,SIZE=AUTO\n"+
	        " DEFINE CLUSTER ( -\n" +
	        "        NAME (" +fileIdStrEntire+ ") -\n"+
	        "        SHAREOPTIONS (" +fileAcceStr+ ") -\n"+
	        "        RECORDS (" +numberRecorEstr+ ") -\n"+
	        "        RECORDSIZE (" +recordSizeEstr+ ") -\n" ;	        
	       
	       if (inRec == 4)
	       {
					jobStr += "        RECORDFORMAT (" +formatStr+ ") -\n";
	       }

       jobStr += "        VOLUMES (" +volAllocStr+ ") -\n" +
	        "        "+
	        fileUsagStr   +
	        " -\n"+
	        "        "+
	        fileOrgaAux   +
	        " -\n" ;

	        // FREESPACE is added for KSDS and VRDS only; KEYS is added only for KSDS.
	        if( inRec == 1 ||inRec == 3) //Indexed org or variable size
	         {
			          jobStr +="        FREESPACE (15 7) -\n" ;
	         }

	        if( inRec == 1 ) //Indexed organisation
	           //Additional key properties only if 'keyed'
	           jobStr +="        KEYS (" +keysStr+ ") -\n";

	        // The compression keyword is written for ESDS, KSDS and VRDS; RRDS and SAM ESDS get
	        // neither keyword.
	        if (inRec != 2  && inRec != 4)
				jobStr += "        " +		fileCompStr + 		" -\n";
			// Extended can be selected only while the file is keyed, since disallowKey resets and
			// disables it.
			if (fileAddr2RButton.isSelected())
			    jobStr += "        EXTRALARGEDATASET -\n";			

			jobStr += "        TO (99366 )) -\n"
		    + "        DATA (NAME (" +fileIdStrEntire+ ".@D@ )";
			    
	       // SAM ESDS without a CI format closes the DATA clause right after the name. Every other
	       // case adds a CI size, which is 4096 when none was read.
	       if( inRec == 4 && inCicy == 5)
	       {
	         jobStr += ") -\n";
	       }
	         else
	       {
	         jobStr = jobStr + " -\n" +
	           "        CONTROLINTERVALSIZE (";
	           if (ciSizeStr.length()==0)
	             jobStr += "4096";
	           else jobStr += ciSizeStr;
	           jobStr += ")) -\n";
	       }
	       if( inRec == 1 ) //Indexed org
	       {
	         jobStr = jobStr +
	           "        INDEX (NAME (" +fileIdStrEntire+ ".@I@)) -\n";
	       }
	      jobStr = jobStr +
	        "        CATALOG (" +cataNameComboStr+ ")\n"+
	        "  IF LASTCC NE 0 THEN CANCEL JOB\n"+	        
	        "/*\n";	        
	        // labelCheck is on the button row only outside edit mode. An edited job is submitted
	        // as typed, without reading this box.
	        if(labelCheck.isSelected())
	        {	          
	          jobStr+=
	          "// OPTION STDLABEL=ADD\n"+
	          "// DLBL "+fileIdStr+",'"+fileIdStrEntire+"',,VSAM,";
	          // i is the DLBL line length so far: 8 for the command prefix, the file name, 2 for
	          // the comma and quote, the ID, and 8 for the tail. Blanks pad the line to 71
	          // characters so that X falls in column 72 as the continuation mark. Example: name
	          // MYFILE and ID A.B.C give 29, so 42 blanks follow.
	          int i =8+fileIdStr.length()+2+fileIdStrEntire.length()+8;
	          while(i<71)
	          {	          	jobStr+=" ";
	          	i++;
	          }
	          // The continuation line starts CAT= after 15 blanks.
	          jobStr+="X\n"+
	          "               CAT="+shortCataNameComboStr+"\n"+	          
	          "/*\n"+	          
	          "// EXEC IESVCLUP,SIZE=AUTO\n"+	          
	          "A "+fileIdStrEntire;
	          // On the IESVCLUP line the ID follows A and a blank, the file name is padded to
	          // start at offset 47, and the short catalog name at offset 55. Example: ID A.B.C
	          // makes i 7, so 40 blanks follow. An ID of 45 or more characters gets no padding.
	          i =2+fileIdStrEntire.length();
	          while(i<47)
	          {	          	jobStr+=" ";
	          	i++;
	          }
	          jobStr+=fileIdStr;
	          // Example: file name MYFILE gives 53, so 2 blanks come before the catalog name.
	          i =47+fileIdStr.length();
	          while(i<55)
	          {	          	jobStr+=" ";
	          	i++;
	          }
	            jobStr+=shortCataNameComboStr+"\n"+
	          "/*\n";	          
	        }
	      // /& ends the VSE job and * $$ EOJ ends the POWER job; both are appended in every case.
	      jobStr = jobStr + "/&\n"+
	        "* $$ EOJ\n";
		setStatus("Job created.");
	    return jobStr;
    }

	/**
	 * Returns true if a string contains only digits. Otherwise returns false.
	 */
	 public boolean isStrAllDigit(String str)
	    {
	    // An empty string passes, since the loop never runs; callers check the length first.
	    for(int i1=0; i1<str.length(); i1++)
	      if(!Character.isDigit(str.charAt(i1)))
	        return false; // not all characters are digits
	  // If we get here then all of the characters must be digits
	  return true;
	    }
 
 
 /**
  * Checks that a file id begins with a letter, $, @ or # and holds no blank.
  */
  public boolean isStrFileId(String str)
	    {
  	  // Precondition: str is non-empty, as every caller checks the length before calling;
  	  // otherwise charAt(0) throws. Only the first character and the absence of blanks are
  	  // checked, so A.B and A-1 both pass.
  	  char ch = str.charAt(0);
  	  if( ( !Character.isLetter(ch) &&  ch != '$' &&
  	  	ch != '@' && ch != '#' ) ||
  	  	str.indexOf(" ") != -1 )
	    	return false;
	  return true;
	  }
 
 
 /**
  * Accepts a decimal number or a B'...' / X'...' literal.
  */
 public boolean isStrBase(String str)
 {
  // Non-empty input is required here as well. A leading digit means a decimal number made only of
  // digits. Otherwise the shortest form is four characters, such as X'F', and X'' fails the length
  // test.
  char ch = str.charAt(0);
  
  if(Character.isDigit(ch))
  	return isStrAllDigit(str);
  
  if (str.length() < 4)
  	return false;
  else {	
    if(str.charAt(1) != '\'')
 	  return false;
	 else if(str.charAt(str.length()-1) != '\'' )
		return false;

	else if(   ch == 'b' || ch == 'B' ||
		 ch == 'x' || ch =='X'    )
		return isStrBase(str.substring(2,str.length()-1),
					Character.toUpperCase(ch));
	else
		return false;
	}
 }
 
 //Checks that a string holds only binary ('B') or hexadecimal digits
 public boolean isStrBase(String str, char ch)
 {
  // Any letter other than B takes the hexadecimal branch; the caller passes only B or X. Once the
  // branch is chosen, ch is reused for the current character. An empty body would pass, but the
  // one-argument form never passes one.
  if(ch == 'B')
    for(int i=0;i<str.length();i++)
    {
      ch = str.charAt(i);
      if(ch < '0' || ch > '1')
            return false;
    }
  else
    for(int i=0;i<str.length();i++)
    {
      ch = str.charAt(i);
      if( ! ( (ch>='0'&&ch<='9') ||
        (ch>='A'&&ch<='F') ||
        (ch>='a'&&ch<='f')
            )
        )
        return false;
    }
  return true;
 }



	//Returns the value of a decimal number or a B'...' / X'...' literal accepted by isStrBase
	private long baseValue(String str) {
		// Expects a string that isStrBase accepted. A literal body is parsed in base 16 or 2, and
		// anything else as decimal. Example: X'50' and B'1010000' both give 80. A value too large
		// for a long makes parseLong throw NumberFormatException.
		char ch = Character.toUpperCase(str.charAt(0));
		if (ch == 'X')
			return Long.parseLong(str.substring(2, str.length()-1), 16);
		if (ch == 'B')
			return Long.parseLong(str.substring(2, str.length()-1), 2);
		return Long.parseLong(str);
	}

	public void getCatalogList() {
		// Listens only for the duration of the request, while the list callbacks fill vCatalogs
		// and vShortCatalogs. The listener is also removed on the failure path, after the error is
		// printed.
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


	//Collects the usable volumes from the console VOLUME command
	public void getVolumes() {    		   
		try {
			// The vector is created before the console call, so a failure, which is swallowed
			// below, leaves it empty rather than null.
			vAllVolumes = new Vector();          
            Vector vCon = cons.execute("volume", "AR ", "AR 0015 1I40I  READY", 30);
            for (int i=0; i<vCon.size(); i++) {
                String text = ((VSEConsoleMessage) vCon.elementAt(i)).getMessage();
                // Keeps lines long enough for the fixed columns read below. It skips the column
                // header line and volumes reported as down, not operational or read-only.
                if (
                   text.length() >= 34 &&
                   ! text.startsWith("AR 0015 CUU  CODE DEV.-TYP") &&
                   text.indexOf(" DOWN      ") < 0 &&
                   text.indexOf(" NOT OPER. ") < 0 &&
                   text.indexOf(" READ-ONLY ") < 0
                   ) {                     
                   // Each entry joins character ranges 8 to 10, 18 to 25 and 28 to 33 with
                   // blank-hyphen-blank separators. createJob relies on this layout when it takes
                   // the text from offset 16.
                   vAllVolumes.addElement(
                       text.substring(8,11)+" - "+
                       text.substring(18,26)+" - "+
                       text.substring(28,34)
                       );                        
                }    
            }
        } catch (Exception e) {}       
	}
    
    public void actionPerformed(ActionEvent evt) {
        // Dispatches on the event source. The two format combos reshape the form, the primary
        // volume combo rewrites the allocation order, and the buttons submit, toggle the editor or
        // close.
        Object src = evt.getSource();
		
		if (src == fileOrgaCombo) {
	        // Each case first swaps the SAM ESDS and keyed groups when samEsdsCtrl says so. It
	        // then calls an allow or disallow helper only when the state differs, so repeated
	        // selections change nothing.
	        switch(fileOrgaCombo.getSelectedIndex()) {
	           case 1: //Index
	           if(samEsdsCtrl){
	        	   samEsdsCtrl=false;
	          	   removeSamEsds();
	          	   addKsds();
	          	   }
	           
			   // KSDS takes a free maximum record size, keys and compression.
			   if(! recoSizeMaxField.isEditable()) allowMaxRecord();
	           if(! keyPropLabel.isEnabled()) allowKey();
  		       if( ! compressLabel.isEnabled()) allowCompression();
	           break;
	           
	           case 2: //Numbered
	           if(samEsdsCtrl){
	        	   samEsdsCtrl=false;
	          	   removeSamEsds();
	          	   addKsds();
	          	   }
	          	   
               // RRDS fixes the record size, so the max field is linked to the average unless it
               // already is. Being editable or linked to the block size both mean it is not.
               if( recoSizeMaxField.isEditable()||
            			recoSizeMaxField.getDocument()==blocSizeField.getDocument())
			   	   disallowMaxRecord(true);

               if(keyPropLabel.isEnabled()) disallowKey();
             	if ( compressLabel.isEnabled()) disallowCompression();
	           break;
	           
	           case 4: //SAM ESDS
               if(! samEsdsCtrl)				
             {
             	samEsdsCtrl=true;
             	removeKsds();
             	addSamEsds();
             }				
               if(keyPropLabel.isEnabled()) disallowKey();
            // Reselecting the current record format fires recoFormCombo's action event, because
            // JComboBox fires one even for the same item. This reapplies that format's field
            // rules.
            recoFormCombo.setSelectedIndex(recoFormCombo.getSelectedIndex());     
             
       		// disallow compression to SAM ESDS files
       		if (compressLabel.isEnabled()) disallowCompression();                          				    					
					break;
	           // ESDS (0) and VRDS (3) take a free maximum, no key and compression.
	           default: {
	     	    	if(samEsdsCtrl){
	        	    	samEsdsCtrl=false;
	          	    	removeSamEsds();
	          	    	addKsds();
	          	   }
	          	   
		      		if( !recoSizeMaxField.isEditable() ) allowMaxRecord();
                if(keyPropLabel.isEnabled()) disallowKey();
              	// compression
             	if( ! compressLabel.isEnabled()) allowCompression();
		    	}
		   }
		}
		else if (src == recoFormCombo) {
        	// Fixed Unblocked links the max size to the average, Fixed Blocked links it to the
        	// block size, and the other formats free it. Only No Ctrl.Intvl. Format disables the
        	// CI size.
        	switch(recoFormCombo.getSelectedIndex()) {
           		case 0:
           		// Links to the average unless already linked; being editable or linked to the
           		// block size means it is not.
           		if( (
           				recoSizeMaxField.isEditable() || 
           				recoSizeMaxField.getDocument() == blocSizeField.getDocument() )
           			)
           			disallowMaxRecord(true);
                 if(blocSizeLabel.isEnabled()) disallowBlockSize();
                 if(! ciSizeLabel.isEnabled()) allowCISize();
                 break;
           		case 1:

           			// Links to the block size unless already linked; being editable or linked to
           			// the average means it is not.
           			if( (
           				recoSizeMaxField.isEditable() || 
           				recoSizeMaxField.getDocument() == recoSizeAvgField.getDocument() ) )
				   		disallowMaxRecord(false);
           			if(! blocSizeLabel.isEnabled()) allowBlockSize();
           			if(! ciSizeLabel.isEnabled()) allowCISize();
			   		break;
           		case 5:
                 if(! recoSizeMaxField.isEditable())
    	             allowMaxRecord();
                 if(blocSizeLabel.isEnabled()) disallowBlockSize();
	             if(ciSizeLabel.isEnabled()) disallowCISize();
           		 break;
           		default:
                 if(! recoSizeMaxField.isEditable())
				     allowMaxRecord();
                 if(blocSizeLabel.isEnabled()) disallowBlockSize();
                 if(! ciSizeLabel.isEnabled()) allowCISize();
       		}
	   	}
		else if (src == primAlloCombo) {
			// Puts the chosen volume in slot 0 and drops any later copy of it. Example: order A,
			// B, C with choice C gives C, B. Choosing the volume already in slot 0 changes
			// nothing.
			String str = (String) vAllVolumes.elementAt( primAlloCombo.getSelectedIndex() );			
			if ( str.equals( (String) vSelVolumes.elementAt(0) ) )
				return;			
			int pos = vSelVolumes.indexOf(str, 1 );				
			if ( pos > -1 ) {			
				vSelVolumes.removeElementAt( pos );
			}
			vSelVolumes.setElementAt(str, 0);			
			alloOrdeList.setListData(vSelVolumes);
		}
		else if (src == submitButton)
         {	 jobGlobal = "";
			 setStatus("Preparing job submission...");
			 // editMode decides the source: the edited text as typed, or a job rebuilt from the
			 // form. Both return null after setting a status, and then nothing is sent.
			 if (editMode)			 
			 	jobGlobal = getJobEditor();
			else
				jobGlobal = createJob();
			if(jobGlobal==null)
				return; // Job error
			// action is set before addWorker so that run takes the submit branch; jobGlobal
			// carries the text.
			this.action = SEND_JOB;
			host.getDataConnection().addWorker(this);
			if (!host.getDataConnection().waitForWorkerFinished(this, 100, "Submitting job..."))
				{
		        // A non-null cons means init ran, so cancel can reach all three services.
		        if (cons != null)
		          cancel(null);
		          setStatus("Action cacelled");
		        return;
				}
         }
        else if (src == editbackButton) {
			// Back: detaches the caret listener, restores the tabs and rebuilds the trailing
			// buttons, so that Create Label returns after the toggle and the column field leaves.
			if (editMode) {
				setStatus("Click on \"Help\" if you feel like");
			   	editMode = false;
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
			    // BoxLayout follows add order, so close, help and status are removed and re-added
			    // to come after labelCheck.
			    buttonsPane.add(labelCheck);
			    buttonsPane.add(rigidArea[2]);			    
			    buttonsPane.add(closeButton);
			    buttonsPane.add(rigidArea[3]);   	
			   	buttonsPane.add(helpButton);
			    buttonsPane.add(rigidArea[4]);   	
			    buttonsPane.add(statusField);				    
			    myRefresh();
			}
			else {					
			    //Create buffer w/info
			    String job = createJob();			    
			    // Edit: only a valid form opens the editor, which is seeded with the generated
			    // job. labelCheck leaves the row because the edited text is submitted without
			    // reading it.
			    if (job == null)
			       return;
			    //Create and setup editor
		    	createEditor(job);
		    	editMode = true;
				remove(tabbedPane);
	      		add(editScroll, BorderLayout.CENTER);
	      		editbackButton.setText("<- Back");
	      		buttonsPane.remove(labelCheck);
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
			    // rigidArea[5] and the column field are added only in edit mode.
			    buttonsPane.add(rigidArea[5]);   	
 				buttonsPane.add(lineColuField);				    

			    // The caret listener is attached only while editing; the back branch removes it.
			    editTArea.addCaretListener(this);
				myRefresh();
			}
		}
        else if (src == closeButton) {
        	// Disposes the frame and clears parent, so no later code here may use parent.
        	parent.dispose();
    		parent = null;
    	}
	} //actionPerformed 
	
    
	public void itemStateChanged(ItemEvent e) {
    	e.getSource();
    }


    public void valueChanged(ListSelectionEvent e) 
    { 
        // Skips events while the selection is still changing, so each click is handled once.
        if (e.getValueIsAdjusting()) 
            return; 

        JList theList = (JList)e.getSource(); 
        int pos = theList.getSelectedIndex();
        
        // Clicking a volume in the secondary list appends it to the allocation order if it is
        // absent, so a volume appears there at most once.
        if (theList == secoAlloList) {
        	if (pos==-1)
        		return;
        	
        	String str = (String) vAllVolumes.elementAt(
        		secoAlloList.getSelectedIndex() );        	
        	if (vSelVolumes.indexOf(str) == -1 )
        	{      		
	            vSelVolumes.addElement(str);
    	        alloOrdeList.setListData(vSelVolumes);
        	}
    	}
        else {
        	// Clicking an allocation-order entry removes it, except index 0, the primary, which
        	// only the primary combo changes.
        	if (pos > 0)
        	{
	            vSelVolumes.removeElementAt(pos);
    	        alloOrdeList.setListData(vSelVolumes);
            }
        }
        // Clearing the selection lets the same entry be clicked again. The event it raises has
        // index -1, which both branches ignore.
        theList.clearSelection();
    }


	public void caretUpdate(CaretEvent evt)
	{
		// Shows the caret's column while nothing is selected, by dividing the caret's pixel x by
		// the character width; the monospaced font makes each column the same width. Example: x 84
		// with width 7 shows Col: 12. With a selection, or an offset the view rejects, the field
		// is blanked, and each caret move resets the status to the line-length reminder.
		int dot = evt.getDot();
		int mark = evt.getMark();
		
		FontSize fontSize = new FontSize();
		int fontW = fontSize.fontWidth();
				
		if ( dot == mark )	{	
			try{			
				Rectangle actpos = editTArea.modelToView(dot);
				lineColuField.setText(
					"Col: " +
					Integer.toString(
						(actpos.x/fontW) 
						)					
					);
					setStatus("Pls, length line no longer than 72 chars.");
			}catch(BadLocationException e){
				lineColuField.setText(" ");}
		}
		else
			lineColuField.setText(" ");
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

	public void windowClosing(WindowEvent e) {
		// The close button's listener is removed first, so doClick cannot run the close branch.
		// That branch would null parent and make the next two lines fail; here the frame is
		// detached and disposed instead.
		closeButton.removeActionListener(this);
		closeButton.doClick();
		parent.removeWindowListener(this);
		parent.dispose();
		
	}

	//CommunicationWorker
	public void init(CommunicationThread thread) {    	
        // Fetches the VSE services from the host connection. run and cancel use power, vsam and
        // cons, so this must come before either of them.
        this.system = this.host.getDataConnection().getVSESystem();
		this.power = system.getVSEPower();
        this.vsam = system.getVSEVsam();
		this.cons = system.getVSEConsole();   	
	}

	public void run(CommunicationThread thread) {
		// GET_CATVOL loads catalogs and then volumes; SEND_JOB submits jobGlobal and reports the
		// outcome in the status field.
		if (this.action == GET_CATVOL) {
			getCatalogList();
			getVolumes();
		}
		else if (this.action == SEND_JOB) {
        	Vector outvect = null;
			try {
		        JobSubmission js = new JobSubmission(jobGlobal);
		        // The job output is collected so that it can be printed when the job fails.
		        JobOutputStream jos = new JobOutputStream();
				setStatus("Submiting job...");	        
		        power.executeJob(js, jos);
		        outvect = jos.getAllLines();
		        // A highest return code above 4 counts as failure, except 99. Example: 8 fails,
		        // while 4 succeeds.
		        if ( jos.getMaxRC() >  4  &&  jos.getMaxRC() != 99 ) {
		        	setStatus("Error.Cluster already exists or paramt.incorrect.");
					  for (int i=0; i< outvect.size(); i++)
				        	System.out.println( (String) outvect.elementAt(i) );	
		        	// The exception is caught by the handler below, which sets the same status and
		        	// prints the output and the stack trace.
		        	throw new CreateFailedException("Error in Create Cluster Job");
		        }
		    }
		    catch (Exception e)
		    {   
		    	setStatus("Error.Cluster already exists or paramt.incorrect.");
		    	// outvect is still null when executeJob itself threw, so no job output is printed
		    	// then.
		    	if (  outvect != null)  {
				  for (int i=0; i< outvect.size(); i++)
			        	System.out.println( (String) outvect.elementAt(i) );
				}
				e.printStackTrace(); 
				return;
					
			}
			// Reached only when the job ended within the accepted return codes.
			setStatus("New Cluster created!");
        }
        	
	}

	public void cancel(CommunicationThread thread) {
        // Sets the cancel flag on all three services; init must have run first.
        power.setCancel(true);
	    vsam.setCancel(true);
    	cons.setCancel(true);
	}

	public void done(CommunicationThread thread) {
	}
    
    public void listStarted(VSEResourceEvent event) {
		// Starts fresh vectors for each catalog listing.
		vCatalogs = new Vector();        
        vShortCatalogs = new Vector();
	}
	
	public void listAdded(VSEResourceEvent event) {				
		// The local cat hides the field of the same name. Catalogs whose file ID contains
		// #VSAM.#CICS are left out. Both vectors receive the file ID and the name together, so
		// their indices stay aligned.
		VSEVsamCatalog cat = (VSEVsamCatalog)event.getData();                
        if (cat.getFileID().indexOf("#VSAM.#CICS") < 0) {
        	vCatalogs.addElement(cat.getFileID());
        	vShortCatalogs.addElement(cat.getName());
    	}
	}

	public void listEnded(VSEResourceEvent event) {
	}
}

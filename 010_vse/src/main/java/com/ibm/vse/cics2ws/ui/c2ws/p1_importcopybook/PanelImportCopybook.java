/*
 * Lets the user pick a COBOL, PL/I or assembler copybook, parse it into a RootGroup tree, and
 * enter the service name, URL, description and the two program names that UpdateCore copies into
 * the shared CoreC2ws. A parse runs on a ParseSourceThread behind a glass pane. Its result comes
 * back on the event dispatch thread through parseCopybookFinished, which stores the tree and
 * records the source path and settings. Each edit recolors its field and rechecks checkForward, so
 * the wizard's forward button stays off until every mandatory field is filled and white and a tree
 * exists. A saved project is restored instead through LoadSavedProject, which decodes the stored
 * copybook and parses it synchronously.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook;

import com.ibm.vse.cics2ws.CallBacks;
import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.StaticProperties;
import com.ibm.vse.cics2ws.genwsdl.Binding;
import com.ibm.vse.cics2ws.genwsdl.Service;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.GuiUtils;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.PhaseNameTextField;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.CoreC2ws;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.langparser.AsmParserCallback;
import com.ibm.vse.langparser.ParserInvoker;
import com.ibm.vse.langparser.ParserUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This panel takes a copybook, parses it and collects the basic service data and program names.
 */
public class PanelImportCopybook extends AbstractPanel {
	public static final String copyright_notice = 
"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON_NLS-1$

	/**
	 * Free-text service description; UpdateCore stores it as the Service documentation and
	 * LoadSavedProject fills it back in.
	 */
	private final JTextArea sCaptionArea;
	private final JTextField serviceNameField;
	private final JTextField serviceUrlField;
	/**
	 * Read-only target namespace; its text is always URN_PREFIX plus the proxy name, with
	 * "?CC=yes" appended when the core's CC flag is set.
	 */
	private final JTextField tnsField;
	private final JTextField  pathField;
	private final JButton BbrowseSource;
	private final JComboBox  sourceBox;
	private final PhaseNameTextField proxyName;
	private final PhaseNameTextField userProgramName;
	private final JCheckBox CBskipCC;
	private final JButton BparseSource;
	private final JLabel LparseCopybookStatus;

	// GUI values
	private final Font myFont = Constants.FONT_CORPORATE;
	private final Font fontTextArea = Constants.FONT_TEXTAREA;
	private final Color myColor = Constants.COLOR_CORPORATE;
	private final Color warning_color = Constants.COLOR_EDIT_NECESSARY;
	
	/**
	 * Path text at the moment the last parse finished, successful or not; handlePathFieldUpdate
	 * compares the path field against it to decide whether the parsed tree is stale. Null until
	 * the first parse completes.
	 */
	private String filePath = null;
	private final String URN_PREFIX ="urn:IESSOAPD:";
	private final String dftServiceName = "CICSService";
	/**
	 * Not final because the constructor replaces it with the "gui.c2w.lastUsedURL" property when
	 * that is set.
	 */
	private String dftServiceURL = "http://server-name:port/cics/CWBA/IESSOAPS";
	
	/**
	 * Null means there is no usable parse; checkForward refuses to go on while it is null, and any
	 * path change away from filePath resets it.
	 */
	private RootGroup parsedRootGroup = null;
	/**
	 * Names of the FixRepeatGroup nodes found by the latest parse in ParseSourceThread.run or
	 * LoadSavedProject, collected before unwrapping.
	 */
	final HashSet<String> fixRepeatGroupNames =new HashSet<String>();

	// definitions for the store: sideeffect of each panel
	private CoreC2ws createCore = null; 

	/**
	 * Set to true only after a saved project has been restored; the class reads it only through
	 * isForwardPossible.
	 */
	private boolean forwardPossible = false;
	
	/**
	 * Create a panel without an initial source path.
	 */
	public PanelImportCopybook(CoreC2ws argCore) {
		this(argCore, null);
	}

	/**
	 * Create a panel, optionally preset with the path to a source file.
	 */
	public PanelImportCopybook(CoreC2ws theCore, String argPath) {
		super(new BorderLayout());
		if (theCore == null) {
			// A missing core is replaced with a fresh one, so getCore never returns null inside
			// this panel.
			theCore = new CoreC2ws();
		}
		createCore = theCore;
		// Array support is switched off in the core; every parse call in this class also passes
		// false as its array-support argument.
		this.createCore.setArraySupport(false);
		
		// Init GUI components
		pathField = new JTextField(25);
		// Both the caret listener and the document listener call handlePathFieldUpdate, so one
		// keystroke can trigger it more than once; the handler must therefore give the same result
		// when repeated.
		pathField.addCaretListener( new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				handlePathFieldUpdate();
			}
		});
		pathField.getDocument().addDocumentListener( new DocumentListener() {			
			public void changedUpdate(DocumentEvent e) {
				// Plain text components don't fire these events
			}
			public void insertUpdate(DocumentEvent e) {
				handlePathFieldUpdate();
			}
			public void removeUpdate(DocumentEvent e) {
				handlePathFieldUpdate();
			}
		});
		
		// Mandatory fields start in the warning color; checkBGColor turns them white once they
		// contain non-blank text.
		pathField.setBackground(warning_color);

		BbrowseSource = new JButton("Browse...");
		BbrowseSource.setMnemonic('r');
		BbrowseSource.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e){
				handleBrowseSourceButton();
			}
		});

		CBskipCC = new JCheckBox("");
		LparseCopybookStatus = new JLabel("");
		LparseCopybookStatus.setFont( new Font( LparseCopybookStatus.getFont().getFontName(), Font.BOLD, LparseCopybookStatus.getFont().getSize()));
		
		BparseSource = new JButton("Parse Source");
		BparseSource.setMnemonic('a');
		// Stays disabled until handlePathFieldUpdate sees a non-blank path, or the browse dialog
		// returns a file.
		BparseSource.setEnabled(false);
		BparseSource.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e){
				handleParseSourceButton();
			}
		});
		
		// The selected index is used as the language code: parseSourceFile switches on it, and
		// LoadSavedProject reads it back from the saved "codeLang" attribute. The strings passed
		// to setSelectedItem in handlePathFieldUpdate must match entries of this array.
		sourceBox = new JComboBox(Constants.LANGUAGE_NAMES);
		
		serviceNameField = new JTextField(dftServiceName, 11);
		serviceNameField.addCaretListener( new CaretListener() {
			public void caretUpdate( CaretEvent e ){
				// Every caret move recolors the field and re-evaluates the forward button, so
				// clicking into a prefilled default is enough to turn it white.
				checkBGColor( getSNameField() );
	    		UiCentral.getInstance().setForwardEnabled( checkForward() );
			}
		});
		serviceNameField.setBackground(warning_color);
		serviceNameField.addFocusListener( new FocusListenerImportCopybookPanel());
		
		// A URL saved under this property replaces the hard-coded default; LoadSavedProject then
		// treats that value as "the default" when deciding whether a stored URL needs editing.
		String sDfltServiceURL = StaticProperties.getProperty("gui.c2w.lastUsedURL");
		if(sDfltServiceURL!=null)dftServiceURL = sDfltServiceURL;
		
		serviceUrlField = new JTextField(dftServiceURL, 11);
		serviceUrlField.addCaretListener( new CaretListener() {
			public void caretUpdate( CaretEvent e ){
				checkBGColor( getSLocField() );
	    		UiCentral.getInstance().setForwardEnabled( checkForward() );
			}
		});
		serviceUrlField.setBackground(warning_color);
		serviceUrlField.addFocusListener( new FocusListenerImportCopybookPanel());
		
		tnsField = new JTextField(URN_PREFIX, 11);
		// Not editable or focusable: its only writers are the proxy-name listener and
		// transferDataBackward.
		tnsField.setEditable(false);
		tnsField.setFocusable(false);
		
		sCaptionArea = new JTextArea("", 3, 20);
		sCaptionArea.setFont( fontTextArea );
		
		proxyName = new PhaseNameTextField(8);
		proxyName.setBackground(warning_color);
		proxyName.addCaretListener( new CaretListener() {
			public void caretUpdate( CaretEvent e ){
				checkBGColor( getProxyName() );
				// Example: proxy name "MYPROXY" with CC on gives "urn:IESSOAPD:MYPROXY?CC=yes";
				// with CC off it gives "urn:IESSOAPD:MYPROXY".
				String temp = URN_PREFIX+getProxyName().getText();
				if (getCore().getUseCC()) temp = temp+"?CC=yes";
				getTnsField().setText(temp);
	    		UiCentral.getInstance().setForwardEnabled( checkForward() );
			}
		});
		proxyName.addFocusListener( new FocusListenerImportCopybookPanel());
		
		userProgramName = new PhaseNameTextField(8);
		userProgramName.addCaretListener( new CaretListener() {
			public void caretUpdate( CaretEvent e ){
				checkBGColor( getUserProg() );
	    		UiCentral.getInstance().setForwardEnabled( checkForward() );
			}
		});
		userProgramName.addFocusListener( new FocusListenerImportCopybookPanel());
		userProgramName.setBackground(warning_color);

		// create the panel content
		createContent();

		// preset the path to the source file, if given
		if( argPath != null ) {
			// Setting the text fires the path listeners, so the language is preselected from the
			// extension and the parse button is enabled. This runs after createContent has built
			// all components.
			pathField.setText(argPath);
		}
		
		// A saved project already holds the copybook and names, so the fields are filled from the
		// core instead of waiting for a user parse.
		if(theCore.isSavedProject()==true)
		{
			//its already filled 
			LoadSavedProject();//all data-variables
		}
	}

	private void LoadSavedProject()
	{
		//fill all GUI Components
		pathField.setBackground(( new JTextField()).getBackground());
		// This exact text is the sentinel handlePathFieldUpdate checks first. It makes that
		// handler only recolor the field, skipping the language guess and the reset of
		// parsedRootGroup.
		pathField.setText("Data loaded from projectfile");
		pathField.setEditable(false);
		pathField.setFocusable(false);
		pathField.setEnabled(false);
		// Browse stays enabled so the user can replace the restored copybook;
		// handleBrowseSourceButton re-enables the path field, language box and checkbox.
		BbrowseSource.setEnabled(true);
		BparseSource.setEnabled(false);//parsing is already done!
		boolean parseFailed = false;
		//Import all the Copybook-Nodes from the XMLNodes into the Copybook	    		
		for(int j=0; j<getCore().getSavedCopybookNode().getChildNodes().getLength(); j++ )
		{    
			Node MyCopybookNode = getCore().getSavedCopybookNode().getChildNodes().item(j);
    		
			if( MyCopybookNode.getNodeName().equalsIgnoreCase("CopybookContent") )
			{
				/*
				 * Steps:
				 * 	-get first child = base64coded file
				 * 	-get setting: language and skipCC
				 * 
				 */			
				//create a temporary file from base64-String
				String fileAsBase64 = MyCopybookNode.getTextContent();
					
				// codeLang is read as an integer index into the language box; skipCC goes through
				// the Boolean constructor, so any text other than "true" in any case yields false.
				String language = MyCopybookNode.getAttributes().getNamedItem("codeLang").getTextContent();
				String skipCC = MyCopybookNode.getAttributes().getNamedItem("skipCC").getTextContent();
				
				int langIndex = new Integer(language).intValue();
				
				boolean skipCCBool = (new Boolean(skipCC)).booleanValue();
				File temp =null;
				try {
					// The parser reads from a file, so the decoded copybook is written to a
					// temporary file that the JVM deletes on exit.
					temp = File.createTempFile("CICS2WS_Project", "copybook");
					temp.deleteOnExit(); //deleted on exit
					FileOutputStream fos = new FileOutputStream(temp);
					byte[] rawData = Base64.decode(fileAsBase64);
					fos.write(rawData);
					fos.close();
				} catch (IOException e1) {				
					e1.printStackTrace();
				}
	
				RootGroup temprootGroup = null;
				try {
					// This thread object is never started; it only lends its parseSourceFile
					// method. The copybook is therefore parsed synchronously on the calling
					// thread, followed by the same VariableRepeatGroup check and FixRepeatGroup
					// unwrapping that run() performs.
					temprootGroup = new ParseSourceThread(null).parseSourceFile(temp, langIndex, skipCCBool, true, false, this);
					if( temprootGroup != null ) {
						if( hasVariableRepeatGroup( temprootGroup) ) {
							throw new Exception("The copybook contains a type with a variable length. This is not supported by the CICS2WS tool.");
						}
						temprootGroup = unwrapFixRepeatGroups( temprootGroup);
					}
				} catch (Throwable e) {
					//not parsable ?
					temprootGroup =null;
					e.printStackTrace(); 
					// On a parse failure the user is told, this copybook is skipped and the rest
					// of the project data is still restored, with the status marked as failed.
					JOptionPane.showMessageDialog( MainFrame.getInstance(), e.getMessage(), 
							"Error parsing the source file", JOptionPane.ERROR_MESSAGE);
					parseFailed = true;
					// The failed entry is skipped without touching parsedRootGroup, so it keeps
					// whatever an earlier entry set, or null.
					continue;
				}					
					
				this.setParsedRootGroup( temprootGroup );
			}
		}
			    		
		// restore proxy name, user program name and CC setting
		NamedNodeMap XMLProgramNames = getCore().getSavedProxycodeNode().getAttributes();
		// Only attributes with non-empty values are applied, and names are matched ignoring case;
		// an empty "ProxyName" leaves the core's name as it was.
		for(int j=0; j<XMLProgramNames.getLength(); j++ )
		{
    		Node tempNode = XMLProgramNames.item(j);
    		String entry = tempNode.getNodeValue();
    		if( entry.compareTo("") !=0  ){
	    		if (tempNode.getNodeName().equalsIgnoreCase("ProxyName"))
	    		{
	    			getCore().setCicsProgramName(entry);
	    		}
	    		else if (tempNode.getNodeName().equalsIgnoreCase("ProgramName"))
	    		{
	    			getCore().setUserProgramName(entry);
	    		}
	    		else if (tempNode.getNodeName().equalsIgnoreCase("UseCC"))
	    		{
	    			// parseBoolean gives true only for "true" in any case; any other text switches
	    			// CC off.
	    			getCore().setUseCC(Boolean.parseBoolean(entry));
	    		}				    			
	    	}
		}
		
		// Language and skip-control-characters are locked because the restored tree was parsed
		// with the saved settings, not the current widget values.
		sourceBox.setEnabled(false);
		CBskipCC.setEnabled(false);
		// Takes down the frame's glass pane, which handleParseSourceButton normally mounts and
		// parseCopybookFinished normally removes.
		UiCentral.getInstance().getFrame().unmountGlassPane();
		
		Service tempService = getCore().getService();
		// Without a stored Service, the name and URL fields keep the defaults and warning colors
		// from the constructor.
		if (tempService != null)
		{
			String tempName = tempService.getName();
			//check if service-name and service-location were set; otherwise show the defaults and mark them for editing
	    	if ((tempName.compareTo("") !=0) && (tempName.compareToIgnoreCase(dftServiceName) !=0)  ){
	    		getSNameField().setText(tempName);
	    		getSNameField().setBackground(Color.WHITE);
	    	}
	    	else{
	    		getSNameField().setText(dftServiceName);
	    		getSNameField().setBackground(Constants.COLOR_EDIT_NECESSARY);
	    	}
	    	getSCaptionArea().setText( tempService.getDocumentation() );
	    		
	    	String tempTargetLocation = tempService.getBinding().getLocation();
	    	// Same rule as the name, but the comparison uses dftServiceURL, which may be the
	    	// last-used URL from the properties.
	    	if (tempTargetLocation.compareTo("") !=0 && (tempTargetLocation.compareToIgnoreCase(dftServiceURL) !=0)){
	    		getSLocField().setText( tempTargetLocation );
	    		getSLocField().setBackground(Color.WHITE);
	    	}
	    	else{
	    		getSLocField().setText( dftServiceURL );
	    		getSLocField().setBackground(Constants.COLOR_EDIT_NECESSARY);
	    	}
		}
    	
    	// This local shadows the proxyName field; the text field itself is reached through
    	// getProxyName.
    	String proxyName = getCore().getCicsProgramName();
		if(	proxyName == null )
		{
			getProxyName().setText("");
			getProxyName().setBackground( Constants.COLOR_EDIT_NECESSARY );
		}
		else
		{
			getProxyName().setText( proxyName);
			getProxyName().setBackground( Color.WHITE );
		}

		String userProgName = getCore().getUserProgramName();
		if(	userProgName== null )
		{
			getUserProg().setText("");
			getUserProg().setBackground( Constants.COLOR_EDIT_NECESSARY );
		}
		else
		{
			getUserProg().setText( userProgName );
			getUserProg().setBackground( Color.WHITE );
		}

		// Set true even when a stored copybook failed to parse; checkForward still needs a
		// non-null tree.
		setForwardPossible(true);
		UiCentral.getInstance().setForwardEnabled(checkForward());
		UiCentral.getInstance().setSaveProjectEnabled(true);
		
		if (parseFailed) {
			setLparseCopybookStatusFailed();
		} else {
			setLparseCopybookStatusSuccessful();
		}
	}
	
	public boolean isForwardPossible() {
		return forwardPossible;
	}
	
	public void setForwardPossible(boolean forwardPossible) {
		this.forwardPossible = forwardPossible;
	}
	
	private void handlePathFieldUpdate() {
		// Restored projects show the sentinel text; only the color is refreshed, so the restored
		// tree is not cleared.
		if (getPathField().getText().equals("Data loaded from projectfile")){
			checkBGColor(getPathField());
			return;
		}
		// preselect the source language from the file extension
		String fileName = pathField.getText().toLowerCase();
		if ( GuiUtils.isMatchingFileExtension(fileName, Constants.FILEEXTENSIONS_ASM_CODE)) {
			getSourceBox().setSelectedItem("ASM Source");
		} else if ( GuiUtils.isMatchingFileExtension(fileName, Constants.FILEEXTENSIONS_ASM_LISTING)) {
			getSourceBox().setSelectedItem("ASM Listing");
		} else if ( GuiUtils.isMatchingFileExtension(fileName, Constants.FILEEXTENSIONS_COBOL)) {
			getSourceBox().setSelectedItem("COBOL");
		} else if ( GuiUtils.isMatchingFileExtension(fileName, Constants.FILEEXTENSIONS_PLI)) {
			getSourceBox().setSelectedItem("PL/I");
		} else {
			// Unknown extensions fall back to assembler source.
			getSourceBox().setSelectedItem("ASM Source");
		}
		
		// enable parsing only if a path is entered
		if( checkBGColor(getPathField()) ) {
			BparseSource.setEnabled(true);
		} else {
			BparseSource.setEnabled(false);
		}
		
		// Example: after parsing "/a.cbl", typing "x" gives "/a.cblx", which differs from
		// filePath, so the tree and status are cleared. Deleting the "x" matches filePath again
		// but does not bring the tree back; a new parse is needed.
		if( pathField.getText().equals(getFilePath()) == false ) {
			// if path has changed, reset parsed Copybook
			parsedRootGroup = null;
			setLparseCopybookStatusEmpty();
		}
		
		// refresh navigation buttons
		UiCentral.getInstance().setForwardEnabled( checkForward() );
	}

	
	private void createContent() {

		// BorderLayout regions: source loading in NORTH, service data in CENTER, so it takes the
		// spare height, and program names in SOUTH.
		this.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
		
		// LOAD SOURCE PANEL 
		this.add( getLoadSourcePanel(), BorderLayout.NORTH);
		
		// BASIC SERVICE DATA PANEL
		{
			JPanel p = new JPanel( new BorderLayout());
				JPanel nameAndUrl = new JPanel( new GridBagLayout());
					JLabel l1 = new JLabel("Service Name:");
					l1.setLabelFor(serviceNameField);
					l1.setDisplayedMnemonic('e');
					
					JLabel l2 = new JLabel("Service URL:");
					l2.setLabelFor(serviceUrlField);
					l2.setDisplayedMnemonic('v');

					JLabel l3 = new JLabel("URN:");
					l3.setLabelFor(tnsField);
					l3.setDisplayedMnemonic('U');
					
					JLabel l4 = new JLabel("Service Description:");
					l4.setLabelFor(sCaptionArea);
					l4.setDisplayedMnemonic('D');
					GridBagConstraints gbc = new GridBagConstraints(); 
					gbc.insets = new Insets( 5, 5, 5, 5);
					gbc.gridx = 0;
					gbc.gridy = 0;
					// Column 0 holds right-aligned labels; column 1 holds the fields and, with
					// weightx 1.0, takes the extra width.
					gbc.anchor = GridBagConstraints.EAST;
					gbc.fill = GridBagConstraints.NONE;
					nameAndUrl.add( l1, gbc);
					gbc.gridy++;
					nameAndUrl.add( l2, gbc);
					gbc.gridy++;
					nameAndUrl.add( l3, gbc);
					// The description label spans both columns on row 3, left-aligned; its text
					// area is placed below the grid in a scroll pane.
					gbc.gridwidth = 2;
					gbc.gridy++;
					gbc.anchor = GridBagConstraints.WEST;
					nameAndUrl.add( l4, gbc);
					gbc.gridx = 1;
					gbc.gridy = 0;
					gbc.weightx = 1.0d;
					gbc.gridwidth = 1;
					gbc.fill = GridBagConstraints.HORIZONTAL;
					nameAndUrl.add( serviceNameField, gbc);
					gbc.gridy++;
					nameAndUrl.add( serviceUrlField, gbc);
					gbc.gridy++;
					nameAndUrl.add( tnsField, gbc);
				p.add( nameAndUrl, BorderLayout.NORTH );
					JScrollPane jsp = new JScrollPane( sCaptionArea );
					// Sizing the scroll pane from the text area's preferred viewport size aims at
					// the 3-row by 20-column area given in the constructor.
					jsp.setSize( sCaptionArea.getPreferredScrollableViewportSize() );
					jsp.setBorder( 
							BorderFactory.createCompoundBorder(
									BorderFactory.createEmptyBorder( 0, 5, 5, 5),
									BorderFactory.createLoweredBevelBorder()));
				p.add( jsp, BorderLayout.CENTER);
				p.setBorder( 
						BorderFactory.createTitledBorder( 
								BorderFactory.createEtchedBorder(),
								"Basic Service Data", 
								TitledBorder.DEFAULT_JUSTIFICATION, 
								TitledBorder.DEFAULT_POSITION, 
								myFont, myColor));
			this.add( p, BorderLayout.CENTER);
		}
		
		// PROGRAM NAME PANEL
		{
			// One horizontal row: rigid areas give fixed 5, 10 and 15 pixel gaps between the
			// labels and the two eight-column name fields.
			JPanel p = new JPanel();
			p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS));
			p.add( Box.createRigidArea( new Dimension( 5, 0)));
				JLabel proxyNameLabel = new JLabel("Proxy Name:");
				proxyNameLabel.setLabelFor( proxyName );
				proxyNameLabel.setDisplayedMnemonic('x');
			p.add( proxyNameLabel);
			p.add( Box.createRigidArea( new Dimension( 10, 0)));
			p.add( proxyName);
			p.add( Box.createRigidArea( new Dimension( 15, 0)));
				JLabel lProg = new JLabel("User Program Name:");
				lProg.setLabelFor( userProgramName );
				lProg.setDisplayedMnemonic('g');
			p.add( lProg);
			p.add( Box.createRigidArea( new Dimension( 10, 0)));
			p.add( userProgramName);
			p.add( Box.createRigidArea( new Dimension( 5, 0)));
			p.setBorder( 
					BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),  
									"Program Names", 
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, 
									myFont,	myColor), 
									BorderFactory.createEmptyBorder( 0, 0, 5, 0)));
			this.add( p, BorderLayout.SOUTH);
		}

	}
	
	/**
	 * Four grid rows: path with Browse, language box, skip checkbox, and the Parse button with its
	 * status label. Column 1 alone stretches, and the widgets in rows 1 to 3 span columns 1 and 2.
	 */
	private JPanel getLoadSourcePanel() {
		JPanel loadSourcePanel = new JPanel( new GridBagLayout());
	
		JLabel l1 = new JLabel("Path to Source:");
		l1.setLabelFor(pathField);
		l1.setDisplayedMnemonic('S');
		
		JLabel l2 = new JLabel("Source Code Language:");
		l2.setLabelFor(sourceBox);
		l2.setDisplayedMnemonic('L');
		
		JLabel l3 = new JLabel("Skip control characters:");
		l3.setLabelFor(CBskipCC);
		l3.setDisplayedMnemonic('k');
		
		GridBagConstraints cs = new GridBagConstraints();
		cs.gridx = 0;
		cs.gridy = 0;
		cs.anchor = GridBagConstraints.EAST;
		cs.insets = new Insets( 0, 5, 5, 5);
		loadSourcePanel.add( l1, cs);
		
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0d;
		cs.gridx = 1;
		loadSourcePanel.add( pathField, cs);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		cs.weightx = 0.0d;
		cs.gridx = 2;
		loadSourcePanel.add( BbrowseSource, cs);
		
		cs.gridy++;
		cs.anchor = GridBagConstraints.EAST;
		cs.gridx = 0;
		loadSourcePanel.add( l2, cs);
		cs.anchor = GridBagConstraints.WEST;
		cs.gridx = 1;
		cs.gridwidth = 2;
		loadSourcePanel.add( sourceBox, cs);
		
		cs.gridwidth = 1;
		cs.gridy++;
		cs.anchor = GridBagConstraints.EAST;
		cs.gridx = 0;
		loadSourcePanel.add( l3, cs);
		cs.anchor = GridBagConstraints.WEST;
		cs.gridx = 1;
		cs.gridwidth = 2;
		loadSourcePanel.add( getCBskipCC(), cs);
		
		cs.gridy++;
		cs.gridwidth = 1;
		cs.anchor = GridBagConstraints.WEST;
		cs.gridx = 0;
		loadSourcePanel.add( BparseSource, cs);
		
		cs.anchor = GridBagConstraints.WEST;
		cs.gridx = 1;
		cs.gridwidth = 2;
		loadSourcePanel.add( LparseCopybookStatus, cs);
		
		loadSourcePanel.setBorder( 
				BorderFactory.createTitledBorder( 
						BorderFactory.createEtchedBorder(),
						"CICS Application Data", 
						TitledBorder.DEFAULT_JUSTIFICATION, 
						TitledBorder.DEFAULT_POSITION, 
						myFont, myColor));
		return loadSourcePanel;
	}
	
	public JCheckBox getCBskipCC() {
		return CBskipCC;
	}
	
	public JButton getPathButton() {
		return BbrowseSource;
	}

	public JTextField getPathField() {
		return pathField;
	}

	public JTextArea getSCaptionArea() {
		return sCaptionArea;
	}

	public JTextField getSLocField() {
		return serviceUrlField;
	}

	public JTextField getSNameField() {
		return serviceNameField;
	}

	public JComboBox getSourceBox() {
		return sourceBox;
	}

	public JTextField getTnsField() {
		return tnsField;
	}

	@Override
	public String tabName() {
		return "Create Service";
	}

	public JTextField getProxyName() {
		return proxyName;
	}

	public JTextField getUserProg() {
		return userProgramName;
	}

	@Override
	public String getHelp() {
		return "help/cics2ws/CICS2WSWizardPanel.html";
	}
	
	public void handleParseSourceButton() {
		// Cleared before the file check, so a missing file also leaves no parsed tree behind.
		parsedRootGroup =null;
		// check if path to source is valid
		File sourceFile = new File( getPathField().getText());
		if( sourceFile.isFile() == false ) {
			JOptionPane.showMessageDialog( MainFrame.getInstance(), 
					"The specified source file does not exist:\n" + getPathField().getText(), 
					"Source file not found", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// parse the source file and get the root group of the parsed file
		UiCentral.getInstance().getFrame().mountGlassPane();
		Thread t = new ParseSourceThread(sourceFile);
		t.start();
	}
	
	/**
	 * Background parse worker. run() does the parse, the variable-length check and the
	 * FixRepeatGroup unwrapping, then posts the outcome to the event dispatch thread;
	 * LoadSavedProject borrows parseSourceFile without starting the thread.
	 */
	private class ParseSourceThread extends Thread {
		final File sourceFile;
		
		public ParseSourceThread(File sourceFile) {
			super();
			this.sourceFile = sourceFile;
		}

		@Override
		public void run() {
			RootGroup fParsedRootGroup = null;
			String fErrorDialogTitle = null;
			String fErrorDialogText = null;
			
			// The language index and checkbox state are read from this worker thread at the start
			// of the parse.
			try {
				fParsedRootGroup = parseSourceFile( sourceFile, 
						getSourceBox().getSelectedIndex(), 
						getCBskipCC().isSelected(), 
						true, false, PanelImportCopybook.this );
			} catch (Throwable e) {
				fParsedRootGroup = null;
				fErrorDialogTitle = "Error parsing the source file";
				fErrorDialogText = e.getMessage();
				// Long parser messages are shortened for the dialog: a 1500-character message
				// becomes its first 1000 characters plus " ...". Unwrap errors below are not
				// shortened.
				if( fErrorDialogText != null && fErrorDialogText.length() > 1000 ) {
					fErrorDialogText = fErrorDialogText.substring(0, 1000) + " ...";
				}
				// The return does not skip the finally block, so a parse failure still reaches the
				// event dispatch thread with its title and message.
				return;
			} finally {
				// check if the copybook contains a VariableRepeatGroup
				if( fParsedRootGroup != null && hasVariableRepeatGroup( fParsedRootGroup) ) {
					fParsedRootGroup = null;
					fErrorDialogTitle = "Unsupported type";
					fErrorDialogText = "The copybook contains a type with a variable length. This is not supported by the CICS2WS tool.";
				}
				if( fParsedRootGroup != null ) {
					try {
						// check whether the copybook contains a FixRepeatGroup that needs to be unwrapped
						fParsedRootGroup = unwrapFixRepeatGroups( fParsedRootGroup);
					} catch( Exception e ) {
						fParsedRootGroup = null;
						fErrorDialogTitle = "Error during unwrap of FixRepeatGroups";
						fErrorDialogText = e.getMessage();
					}
				}
				// hand the result over to the event dispatch thread for the GUI update
				final RootGroup fParsedRootGroup1 = fParsedRootGroup;
				final String fErrorDialogTitle1 = fErrorDialogTitle;
				final String fErrorDialogText1 = fErrorDialogText;
				SwingUtilities.invokeLater( 
						new Runnable() {
							public void run() {
								parseCopybookFinished( fParsedRootGroup1, fErrorDialogTitle1, fErrorDialogText1);
							}
						});
			}
		}
		/**
		 * Parses the source file with the parser for the selected language.
		 * @param sourceFile
		 * @param selectedCodeLanguage
		 * @param isAbbrevCodeIgnored
		 * @param isUnwrappingRequired
		 * @param isArraySupport
		 * @param panel
		 */
		public RootGroup parseSourceFile(File sourceFile, int selectedCodeLanguage, boolean isAbbrevCodeIgnored, boolean isUnwrappingRequired, boolean isArraySupport, JPanel panel) throws Throwable {
			RootGroup rg = null;
			// The callback is handed only to the two assembler parsers; the COBOL and PL/I parsers
			// get just the file and the skip flag.
			AsmParserCallback cb = CallBacks.getAsmParserCallback(panel);
			
			switch (selectedCodeLanguage) {
			case Constants.ASM_CODE: // AssemblerCode
				rg = ParserInvoker.parseAsmSourceFile_new(sourceFile, isAbbrevCodeIgnored, isArraySupport, cb);
				break;
			case Constants.ASM_LISTING:	// AssemblerListing
				rg = ParserInvoker.parseAsmListingFile_new(sourceFile, isAbbrevCodeIgnored, isArraySupport, cb);
				break;
			case Constants.COBOL_CODE:	// Cobol
				rg = ParserInvoker.parseCobolFile_new(sourceFile, isAbbrevCodeIgnored);
				break;
			case Constants.PL1_CODE:	// PLI
				rg = ParserInvoker.parsePl1File_new(sourceFile, isAbbrevCodeIgnored);
				break;
			default:
				// An index outside the four language codes yields null with no exception, so the
				// caller gets no tree and no error text.
				rg = null;
			}
			
			if ( rg != null ) {
				// Names are normalized before the tree is returned, so the variable-length check
				// and the FixRepeatGroup names see underscores, never dashes.
				checkNodeNames(rg);
			}
			return rg;
		}
		
		/**
		 * Walks the whole tree depth-first: each child's subtree is handled before the child is
		 * renamed, and the root itself keeps its name. Example: "CUST-NAME" becomes "CUST_NAME".
		 */
		private void checkNodeNames( AbstractNode rootgroup ) {
			AbstractNode anode = null;
			Enumeration enu = rootgroup.children();
			while( enu.hasMoreElements() ) {
				anode = (AbstractNode)enu.nextElement();
				if( anode.children().hasMoreElements() ) {
					// descend the tree
					checkNodeNames( anode);
				}
				// replace dashes in copybook element names by underscores
				anode.setName(anode.getName().replace( '-', '_'));
			}
		}
	}

	/**
	 * Runs on the event dispatch thread. It shows any error, rejects an empty tree, stores the
	 * result and status, and records the path so handlePathFieldUpdate can detect later edits.
	 */
	private void parseCopybookFinished(RootGroup rootgroup, String title, String err_message) {
		UiCentral.getInstance().getFrame().unmountGlassPane();
		
		if ( rootgroup == null ) {
			JOptionPane.showMessageDialog( MainFrame.getInstance(), err_message, title, JOptionPane.ERROR_MESSAGE);			
		} else {
			// A tree with no children counts as a failure, so a file without field definitions
			// cannot enable the forward button.
			if( rootgroup.getChildCount() == 0 ) {
				JOptionPane.showMessageDialog( MainFrame.getInstance(), "No fields found in the source file." , 
						"Error parsing the source file", JOptionPane.ERROR_MESSAGE);
				rootgroup =null;
			}
		}
		parsedRootGroup = rootgroup;
		if( parsedRootGroup != null ) {
			setLparseCopybookStatusSuccessful();
			// The language, skip setting and file contents are stored in the core; save-project is
			// enabled only on success.
			getCore().setParsedSkipCC(getCBskipCC().isSelected());
			getCore().setParsedCodeLang(getSourceBox().getSelectedIndex());
			getCore().setParsedContent(GuiUtils.readFile(getPathField().getText()));
			UiCentral.getInstance().setSaveProjectEnabled(true);
		} else {
			setLparseCopybookStatusFailed();
		}
		
		// The path is recorded on failure too, so the tree is not reset until the path text
		// changes.
		setFilePath(getPathField().getText());
		UiCentral.getInstance().setForwardEnabled( checkForward() );
	}

	/**
	 * Status labels are opaque only while they show text, so the background color is visible only
	 * for a result.
	 */
	private void setLparseCopybookStatusFailed() {
		LparseCopybookStatus.setText("  Failed to parse the source file.  ");
		LparseCopybookStatus.setBackground( Constants.COLOR_WARNING );
		LparseCopybookStatus.setOpaque( true );
	}
	
	private void setLparseCopybookStatusSuccessful() {
		LparseCopybookStatus.setText("  Successfully parsed the source file.  ");
		LparseCopybookStatus.setBackground( Constants.COLOR_SUCCESS );
		LparseCopybookStatus.setOpaque( true );
	}
	
	/**
	 * Not opaque, so no colored background stays behind the empty label.
	 */
	private void setLparseCopybookStatusEmpty() {
		LparseCopybookStatus.setText("");
		LparseCopybookStatus.setOpaque( false );
	}


	public RootGroup getParsedRootGroup() {
		return parsedRootGroup;
	}
	/**
	 * Only replaces the tree; it updates neither the status label nor the forward button.
	 */
	public void setParsedRootGroup( RootGroup setRootGroup ) {
		this.parsedRootGroup = setRootGroup;
	}

	/**
	 * Uses the frame's shared chooser with four extension filters, the all-types filter
	 * preselected. Accepting a file sets the path and re-enables the controls that
	 * LoadSavedProject locked.
	 */
	public void handleBrowseSourceButton() {
		JFileChooser fc = MainFrame.getFileChooser();
		// Directories are accepted by every filter so the user can still navigate into folders.
		FileFilter allFilesFilter = new FileFilter() {
			@Override
			public boolean accept( File f) {
				return GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE)
				|| GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_LISTING)
				|| GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_COBOL)
				|| GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_PLI)
				|| f.isDirectory();
			}
			@Override
			public String getDescription() {
				return "All Copybook Types (*.a, *.asm, *.cb, *.cby, *.pl1, ...)";
			}
		};
		FileFilter cobolFilesFilter = new FileFilter() {
			@Override
			public boolean accept( File f) {
				return GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_COBOL)
				|| f.isDirectory();
			}
			@Override
			public String getDescription() {
				return "Cobol Copybooks (*.cb, *.cby, *.cbl)";
			}
		};
		FileFilter pliFilesFilter = new FileFilter() {
			@Override
			public boolean accept( File f) {
				return GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_PLI)
				|| f.isDirectory();
			}
			@Override
			public String getDescription() {
				return "PL/I Copybooks (*.pli, *.pl1)";
			}
		};
		FileFilter asmFilesFilter = new FileFilter() {
			@Override
			public boolean accept( File f) {
				return GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE)
				|| GuiUtils.isMatchingFileExtension( f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_LISTING)
				|| f.isDirectory();
			}
			@Override
			public String getDescription() {
				return "Assembler Copybooks (*.a, *.asm, *.lst, *.asmlist)";
			}
		};			
		fc.addChoosableFileFilter( cobolFilesFilter);
		fc.addChoosableFileFilter( pliFilesFilter);
		fc.addChoosableFileFilter( asmFilesFilter);
		fc.addChoosableFileFilter( allFilesFilter);
		fc.setFileFilter(allFilesFilter);
		// Cancel, no selection or a directory all end the method without changing anything.
		if(	fc.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION &&
				fc.getSelectedFile() != null && fc.getSelectedFile().isDirectory() == false) {
			File sourceFile = fc.getSelectedFile();
			// Setting the path fires its listeners, which preselect the language and reset the old
			// tree when the path differs.
			getPathField().setText( sourceFile.getAbsolutePath());
			
			getPathField().setEnabled(true);
			getPathField().setEditable(true);
			getPathField().setFocusable(true);
			BparseSource.setEnabled(true);
			sourceBox.setEnabled(true);
			CBskipCC.setEnabled( true );
		}
		else
		{
			//no file selected - nothing changed
			return;
		}
	}

	/**
	 * 
	 * @param theField
	 * @return Return true if the field is filled. Return false in all other cases.
	 */
	private boolean checkBGColor( JTextField theField ){
		// Whitespace is trimmed first, so "   " counts as empty and gets the warning color.
		if( theField.getText().trim().length() > 0 ) {
			theField.setBackground( Color.WHITE);
			return true;
		}
		else
		{
			theField.setBackground( Constants.COLOR_EDIT_NECESSARY );
			return false;			
		}
	}
	
	
	
	
	/* 
	 * Method  for the wizard - if this panel can supply a forward step or not
	 * Function: if all mandatory fields are filled in correctly
	 */
	@Override
	public boolean checkForward(){
		// The URN field always starts with URN_PREFIX, so its filled check always passes. The
		// color check also catches restored defaults that are filled but still marked.
		return	/* pathfield: text entered and (from browse or looked for by enter-key) */
		  filled(getPathField()) && filled( getSLocField() ) && filled( getSNameField() )	&& filled( getTnsField() )
			&& filled( getProxyName() ) && filled( getUserProg() )
			&& parsedRootGroup != null
			&& checkAllTextFieldColors();
	}
	
	/**
	 * The URN field and the description are not part of this check; the description is optional
	 * and is never recolored.
	 */
	private boolean checkAllTextFieldColors(){
		//check textfields that are mandatory
		if (	getPathField().getBackground().equals(Color.WHITE) && 
				getSNameField().getBackground().equals(Color.WHITE) && 
				getSLocField().getBackground().equals(Color.WHITE) && 
				getProxyName().getBackground().equals(Color.WHITE) && 
				getUserProg().getBackground().equals(Color.WHITE))
		{
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Same blank test as checkBGColor, without the side effect of recoloring.
	 */
	private boolean filled( JTextField theField ) {
		return theField.getText().trim().length() > 0;
	}
	
	/**
	 * Handler if this panel has got the focus from another "to-left" panel.
	 */
	@Override
	public boolean transferDataForward(AbstractPanel priorPanel) {
		// Only updates the instruction text and always lets the navigation proceed.
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText( 
		"<html>Browse for a source file, parse it and then set Basic Service Data and Program Names.</html>");
		return true;
	}
	
	
	public String getFilePath() {
		return filePath;
	}
	/**
	 * Written by parseCopybookFinished; handlePathFieldUpdate compares the path text against it.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * Handler if this panel has got the focus from another "to-right" panel.
	 */
	@Override
	public boolean transferDataBackward(AbstractPanel priorPanel) {
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(
		"<html>Browse for a source file, parse it and then set Basic Service Data and Program Names.</html>");
		
		/* Update the TNS */
		String tempTNS = URN_PREFIX + getProxyName().getText();
		if (getCore().getUseCC()) tempTNS = tempTNS+"?CC=yes";
		getTnsField().setText(tempTNS);
		return true;
	}

	/**
	 * A VariableRepeatGroup anywhere in the tree rejects the whole copybook.
	 */
	private static boolean hasVariableRepeatGroup(RootGroup rootGroup) {
		// Breadth-first walk that stops at the first VariableRepeatGroup; an empty tree returns
		// false.
		Enumeration enumr = rootGroup.breadthFirstEnumeration();
		while( enumr.hasMoreElements() ) {
			if( enumr.nextElement() instanceof VariableRepeatGroup ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the names of all FixRepeatGroup nodes, then unwraps them. The set is cleared on
	 * every call, so it holds only names from the latest copybook. The names are collected before
	 * unwrapping, which runs only when at least one FixRepeatGroup exists.
	 */
	private RootGroup unwrapFixRepeatGroups(RootGroup rootGroup) throws Exception {
		fixRepeatGroupNames.clear();
		Enumeration enumr = rootGroup.breadthFirstEnumeration();
		while( enumr.hasMoreElements() ) {
			AbstractNode anode = (AbstractNode)enumr.nextElement();
			if( anode instanceof FixRepeatGroup ) {
				fixRepeatGroupNames.add( anode.getName());
			}
		}
		if( fixRepeatGroupNames.isEmpty() == false ) {
			// The unwrapper returns a root, and callers must use that returned value rather than
			// the one they passed in.
			rootGroup = ParserUtilities.UnwrapFixRepeatGroups.unwrapFixRepeatGroups( rootGroup);
		}
		return rootGroup;
	}

	/**
	 * Returns the live set, so callers see it cleared and refilled by each later unwrap.
	 */
	public HashSet<String> getFixRepeatGroupNames() {
		return fixRepeatGroupNames;
	}
	
	/**
	 * Focus listener for the mandatory fields. Gaining focus recolors the field and refreshes the
	 * forward button, which also updates fields that were set programmatically.
	 */
	private class FocusListenerImportCopybookPanel extends FocusAdapter{		
		@Override
		public void focusGained( FocusEvent fe)
		{
			if( (fe.getSource() instanceof JTextField) )
			{
				JTextField field = (JTextField)fe.getSource(); 
	    		// Only JTextField sources are handled; the cast relies on that check.
	    		checkBGColor( field ); //only interessted in empty-fields (which can't be marked by the caret()
	    		UiCentral.getInstance().setForwardEnabled( checkForward() );  	
			}
		}
	}

	public CoreC2ws getCore() {
		return createCore;
	}
	
	/**
	 * Copies the panel's current values into the core: program names, service name, URL,
	 * namespace, description and the parsed tree.
	 */
	public void UpdateCore(){
		// Naming and program
		getCore().setUserProgramName( userProgramName.getText() );
		getCore().setCicsProgramName( proxyName.getText() );

		Service service = getCore().getService();
		String serviceURL = getSLocField().getText();
		String serviceName = getSNameField().getText();
		String serviceTargetNamespace = getTnsField().getText();
		String serviceDescription = getSCaptionArea().getText();
		
		if(service==null)
		{	
			// With no Service yet, a new Binding carrying the URL is created together with a new
			// Service; otherwise the existing Service and its binding are updated in place and set
			// again.
			Binding binding = new Binding( serviceURL );
			getCore().setService(new Service( serviceName, serviceTargetNamespace, serviceDescription, binding ));
		}
		else
		{
			service.setDocumentation(serviceDescription);
			service.setName(serviceName);
			service.setTargetNamespace(serviceTargetNamespace);
			service.getBinding().setLocation(serviceURL);
			getCore().setService( service );
		}
		// The tree is handed over as is, possibly null if no successful parse happened.
		getCore().setParsedRootGroup(getParsedRootGroup());
	}
}

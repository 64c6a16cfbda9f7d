/*
 * Lets the user pick a copybook source file, parse it into a field tree and enter the service
 * name, URL, description and program names that later steps need. The path field drives
 * everything: each edit or caret move reruns handlePathFieldUpdate, which guesses the language,
 * enables Parse Source and drops a stale parse result. handleParseSourceButton starts
 * ParseSourceThread in the background, and parseCopybookFinished then runs on the event thread to
 * store the tree and update the status label. Field background colours double as validity flags
 * that checkForward reads, and UpdateCore copies the final values into the shared CoreC2ws.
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
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.langparser.AsmParserCallback;
import com.ibm.vse.langparser.ParserInvoker;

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
import javax.swing.tree.TreeNode;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PanelImportCopybookLiteral extends AbstractPanel {

	private static final long serialVersionUID = 1L;

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
			+ " GSA ADP Schedule Contract with IBM Corp.";

	private final JTextArea sCaptionArea;

	private final JTextField serviceNameField;

	private final JTextField serviceUrlField;

	private final JTextField tnsField;

	private final JTextField pathField;

	private final JButton BbrowseSource;

	private final JComboBox sourceBox;

	private final PhaseNameTextField proxyName;

	private final PhaseNameTextField userProgramName;

	private final JCheckBox CBskipCC;

	private final JButton BparseSource;

	private final JLabel LparseCopybookStatus;

	private final Font myFont = Constants.FONT_CORPORATE;

	private final Font fontTextArea = Constants.FONT_TEXTAREA;

	private final Color myColor = Constants.COLOR_CORPORATE;

	private final Color warning_color = Constants.COLOR_EDIT_NECESSARY;

	/**
	 * Path that the last finished parse came from; handlePathFieldUpdate compares the current path
	 * text with it to decide whether the parsed tree still matches the field.
	 */
	private String filePath = null;

	private final String URN_PREFIX = "urn:IESOASRV:";

	private final String dftServiceName = "CICSService";

	/**
	 * Not final because the constructor replaces it with the last used URL from the properties
	 * before the URL field is built.
	 */
	private String dftServiceURL = "http://server-name:port/cics/CWBA/IESSOAPS";

	/**
	 * Parsed and restructured field tree; null means nothing usable has been parsed yet, and
	 * checkForward then refuses to go forward.
	 */
	private RootGroup parsedRootGroup = null;

	final HashSet<String> fixRepeatGroupNames = new HashSet<String>();

	final HashSet<String> varRepeatGroupNames = new HashSet<String>();

	private CoreC2ws createCore = null;

	/**
	 * Only stored and returned here; LoadSavedProject sets it to true.
	 */
	private boolean forwardPossible = false;

	public PanelImportCopybookLiteral(CoreC2ws c2ws) {
		this(c2ws, null);
	}

	
	/**
	 * Builds every final widget and wires its listeners before createContent lays them out. A null
	 * core is replaced by a fresh one, and array support is switched on for whichever core is
	 * used. When the core comes from a saved project, LoadSavedProject runs last and overrides the
	 * path, the status and the field values.
	 */
	public PanelImportCopybookLiteral(CoreC2ws copy_json_core, String jcl) {
		super(new BorderLayout());

		if (copy_json_core == null)
			copy_json_core = new CoreC2ws();
		createCore = copy_json_core;
		createCore.setArraySupport(true);
		pathField = new JTextField(25);
		// Caret moves and document edits both rerun handlePathFieldUpdate, so the language guess
		// and the Parse Source button follow the text on every keystroke.
		pathField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				handlePathFieldUpdate();
			}
		});
		pathField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// can be ignored;
				// observes changes of attributes
			}

			public void insertUpdate(DocumentEvent e) {
				handlePathFieldUpdate();
			}

			public void removeUpdate(DocumentEvent e) {
				handlePathFieldUpdate();
			}
		});
		// Every required field starts in the warning colour; checkBGColor turns it white once it
		// holds non-blank text, and checkAllTextFieldColors needs all of them white.
		pathField.setBackground(warning_color);
		BbrowseSource = new JButton("Browse...");
		BbrowseSource.setMnemonic('r');
		BbrowseSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleBrowseSourceButton();
			}
		});
		CBskipCC = new JCheckBox("");
		LparseCopybookStatus = new JLabel("");
		LparseCopybookStatus.setFont(new Font(
				LparseCopybookStatus.getFont().getFontName(), Font.BOLD,
				LparseCopybookStatus.getFont().getSize()));
		BparseSource = new JButton("Parse Source");
		BparseSource.setMnemonic('a');
		// Stays disabled until handlePathFieldUpdate sees a non-blank path.
		BparseSource.setEnabled(false);
		BparseSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleParseSourceButton();
			}
		});
		sourceBox = new JComboBox(Constants.LANGUAGE_NAMES);
		serviceNameField = new JTextField(dftServiceName, 11);
		serviceNameField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(getSNameField());
				UiCentral.getInstance().setForwardEnabled(checkForward());
			}
		});
		serviceNameField.setBackground(warning_color);
		serviceNameField.addFocusListener(new FocusListenerImportCopybookPanel());

		// This must run before serviceUrlField is created, because the field copies dftServiceURL
		// when it is built.
		String newURL = StaticProperties.getProperty("gui.c2w.lastUsedURL");
		if (newURL != null) {
			dftServiceURL = newURL;
		}

		serviceUrlField = new JTextField(dftServiceURL, 11);
		serviceUrlField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(getSLocField());
				UiCentral.getInstance().setForwardEnabled(checkForward());
			}
		});
		serviceUrlField.setBackground(warning_color);
		serviceUrlField.addFocusListener(new FocusListenerImportCopybookPanel());
		// The namespace is read-only here; the proxy name listener rebuilds it from URN_PREFIX, so
		// the field always holds at least the prefix.
		tnsField = new JTextField(URN_PREFIX, 11);
		tnsField.setEditable(false);
		tnsField.setFocusable(false);
		sCaptionArea = new JTextArea("", 3, 20);
		sCaptionArea.setFont(fontTextArea);
		proxyName = new PhaseNameTextField(8);
		proxyName.setBackground(warning_color);
		proxyName.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(getProxyName());
				String proxyName = getProxyName().getText();
				// For example, a rules name of ABC gives the namespace urn:IESOASRV:ABC.
				String generatedTNS = URN_PREFIX + proxyName;
				getTnsField().setText(generatedTNS);
				UiCentral.getInstance().setForwardEnabled(checkForward());
			}
		});
		proxyName.addFocusListener(new FocusListenerImportCopybookPanel());
		userProgramName = new PhaseNameTextField(8);
		userProgramName.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(getUserProg());
				UiCentral.getInstance().setForwardEnabled(checkForward());
			}
		});
		userProgramName.addFocusListener(new FocusListenerImportCopybookPanel());
		userProgramName.setBackground(warning_color);

		// Runs after every field exists, because the layout adds the final fields directly.
		createContent();
		if (jcl != null) {
			// Setting the text fires the document listener, so the language guess and the button
			// state are set from this initial path.
			pathField.setText(jcl);
		}
		
		if(copy_json_core.isSavedProject()){
			LoadSavedProject();
		}
	}

	/**
	 * Restores the panel from the saved project XML held by the core: it decodes and re-parses
	 * each stored copybook, copies the program names and the carry-control flag into the core,
	 * then fills the fields from the core's service. Values that are empty or still the default
	 * are shown in the warning colour so they must be edited before going forward.
	 */
	private void LoadSavedProject() {
		pathField.setBackground(new JTextField().getBackground());
		// Setting the text fires handlePathFieldUpdate, which recognises this exact text and only
		// recolours the field, leaving the language box and the parse state alone.
		pathField.setText("Data loaded from projectfile");
		pathField.setEditable(false);
		pathField.setFocusable(false);
		pathField.setEnabled(false);

		BbrowseSource.setEnabled(true);
		BparseSource.setEnabled(false);
		boolean parseFailed = false;
		
		
		
		
		// Every child named CopybookContent is parsed in turn, and each one overwrites the parsed
		// tree and the saved language, flag and content, so with several of them the last one
		// wins.
		for (int i=0; i<(getCore().getSavedCopybookNode().getChildNodes().getLength()); i++){
			Node copybookNode=getCore().getSavedCopybookNode().getChildNodes().item(i);
			if(copybookNode.getNodeName().equalsIgnoreCase("CopybookContent")){
				// The element text is Base64; the decoded bytes become the content string through
				// the platform default charset and are also written unchanged to the temporary
				// file that the parser reads.
				byte[] resbytes =	Base64.decode(copybookNode.getTextContent());
				// get the content as string
				String copybookContent= new String(resbytes);
				// get the codeLang
				int codeLang =new Integer (copybookNode.getAttributes().getNamedItem("codeLang").getTextContent());
				// The codeLang attribute is the same index as the language combo box and picks the
				// parser in parseSourceFile.
				boolean skipCC = new Boolean(copybookNode.getAttributes().getNamedItem("skipCC").getTextContent());
				// create a tempfile						
				java.io.File savedCopybook=null;			
					try {
						// The parsers read from a file, so the decoded copybook is written to a
						// temporary file that is removed when the JVM exits.
						savedCopybook=java.io.File.createTempFile("CICS2WS_Project","copybook");
						 savedCopybook.deleteOnExit();
						// write the Byte array read into the created tempfile
						java.io.FileOutputStream fos=new java.io.FileOutputStream(savedCopybook);
						fos.write(resbytes);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}				
					RootGroup parsedRoot=null;
					try {
						// The thread object is never started; it only supplies parseSourceFile,
						// which runs synchronously here on the calling thread.
						parsedRoot = new ParseSourceThread(null).parseSourceFile(savedCopybook, codeLang, skipCC, true,false,this);
					} catch (Throwable e) {
						parsedRoot=null;
						e.printStackTrace();
						// On a parse failure the user is told, this copybook is skipped and the rest
						// of the project data is still restored, with the status marked as failed.
						JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(),
								"Error parsing the source file", JOptionPane.ERROR_MESSAGE);
						parseFailed = true;
						continue;
					}
					// The same restructuring as after a manual parse, so a restored tree has the
					// same shape as a freshly parsed one.
					if (parsedRoot != null) {
						manipulateParsedGroup(parsedRoot);
					}
					this.setParsedRootGroup(parsedRoot);
					getCore().setParsedCodeLang(codeLang);
					getCore().setParsedSkipCC(skipCC);
					getCore().setParsedContent(copybookContent);
			}
		

			// else nothing to do here..
		}
		// Only attributes with a non-empty value are copied; names other than RulesName,
		// ProgramName and UseCC are ignored, and the names are matched without regard to case.
		NamedNodeMap attributes=getCore().getSavedProxycodeNode().getAttributes();
		for(int i=0;i<attributes.getLength();i++){
			Node attributeNode=attributes.item(i);
			String value=attributeNode.getNodeValue();
			if(value.compareTo("")!=0){
				if(attributeNode.getNodeName().equalsIgnoreCase("RulesName")){
					getCore().setCicsProgramName(value);
				}
				else if(attributeNode.getNodeName().equalsIgnoreCase("ProgramName")){
					getCore().setUserProgramName(value);
				}		
				else if(attributeNode.getNodeName().equalsIgnoreCase("UseCC")){
					getCore().setUseCC(Boolean.parseBoolean(value));
				}				
			}
			
		}
		// A restored copybook cannot be re-parsed with other settings until the user browses for a
		// new file, which enables these again.
		sourceBox.setEnabled(false);
		CBskipCC.setEnabled(false);
		// remove the glass pane
		UiCentral.getInstance().getFrame().unmountGlassPane();
		// Set service data from project
		Service s=getCore().getService();
		String serviceName=s.getName();
		// For example, a saved name of cicsservice counts as the default: the field shows
		// CICSService in the warning colour, which keeps checkForward false until the field is
		// focused or edited and checkBGColor turns it white.
		if(	  (serviceName.compareTo("")==0) 
		||    (serviceName.compareToIgnoreCase(dftServiceName)==0)){
			getSNameField().setText(dftServiceName);
			getSNameField().setBackground(Constants.COLOR_EDIT_NECESSARY);
		}
		else{
			getSNameField().setText(serviceName);
			getSNameField().setBackground(Color.WHITE);
			
		}
		getSCaptionArea().setText(s.getDocumentation());
		String locationUrl=s.getBinding().getLocation();
		// The same rule for the URL: an empty URL or one equal to the current default is shown as
		// the default and flagged.
		if(  (locationUrl.compareTo("")==0) || (locationUrl.compareToIgnoreCase(dftServiceURL)==0)){
			getSLocField().setText(dftServiceURL);
			getSLocField().setBackground(Constants.COLOR_EDIT_NECESSARY);
		}
		else{
			getSLocField().setText(locationUrl);
			getSLocField().setBackground(Color.WHITE);
		}
		String proxyname=getCore().getCicsProgramName();
		// A null name from the core shows an empty field flagged as required.
		if(proxyname==null){
			getProxyName().setText("");
			getProxyName().setBackground(Constants.COLOR_EDIT_NECESSARY);			
		}
		else {
			getProxyName().setText(proxyname);
			getProxyName().setBackground(Color.WHITE);			
		}

		String userProg=getCore().getUserProgramName();
		if(userProg==null){
			getUserProg().setText("");
			getUserProg().setBackground(Constants.COLOR_EDIT_NECESSARY);			
		}else{
			getUserProg().setText(userProg);
			getUserProg().setBackground(Color.WHITE);						
		}
		
		// default is false, but in this case we explicitly need to enable the forward feature
		setForwardPossible(true);
		UiCentral.getInstance().setForwardEnabled(checkForward());
		UiCentral.getInstance().setSaveProjectEnabled(true);
		// The status reflects whether any stored copybook failed, even if a later one parsed.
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
	

	/**
	 * Maps the path's file extension to a language in the combo box, falling back to ASM Source
	 * when no extension list matches. It enables Parse Source only for a non-blank path. When the
	 * path no longer equals the last parsed path, it discards the parsed tree and clears the
	 * status, so a changed path cannot go forward on an old result.
	 */
	private void handlePathFieldUpdate() {
		// This text is set only by LoadSavedProject; in that state the path is not a file name, so
		// only the colour is refreshed.
		if(getPathField().getText().equals("Data loaded from projectfile")){
			checkBGColor(getPathField());
		}
		else{
			String path = pathField.getText().toLowerCase();
			// The path is lower-cased first so the extension match ignores case.
			if (GuiUtils.isMatchingFileExtension(path, Constants.FILEEXTENSIONS_ASM_CODE)) {
				getSourceBox().setSelectedItem("ASM Source");
			} else if (GuiUtils.isMatchingFileExtension(path, Constants.FILEEXTENSIONS_ASM_LISTING)) {
				getSourceBox().setSelectedItem("ASM Listing");
			} else if (GuiUtils.isMatchingFileExtension(path, Constants.FILEEXTENSIONS_COBOL)) {
				getSourceBox().setSelectedItem("COBOL");
			} else if (GuiUtils.isMatchingFileExtension(path, Constants.FILEEXTENSIONS_PLI)) {
				getSourceBox().setSelectedItem("PL/I");
			} else {
				getSourceBox().setSelectedItem("ASM Source");
			}
			if (checkBGColor(getPathField())) {
				BparseSource.setEnabled(true);
			} else {
				BparseSource.setEnabled(false);
			}
			// Before any parse, filePath is null and never equals the text, so each edit also
			// clears the status.
			if (!pathField.getText().equals(getFilePath())) {
				parsedRootGroup = null;
				setLparseCopybookStatusEmpty();
			}
			UiCentral.getInstance().setForwardEnabled(checkForward());
		}
	}

	/**
	 * Lays out the source panel, the basic service data and the program names.
	 */
	private void createContent() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(getLoadSourcePanel(), BorderLayout.NORTH);
		JPanel pBasicServiceData = new JPanel(new BorderLayout());
		JPanel basicServiceDataIntro = new JPanel(new GridBagLayout());
		JLabel LSnameField = new JLabel("Service Name:");
		LSnameField.setLabelFor(serviceNameField);
		LSnameField.setDisplayedMnemonic('e');
		JLabel LSlocField = new JLabel("Service URL:");
		LSlocField.setLabelFor(serviceUrlField);
		LSlocField.setDisplayedMnemonic('v');
		JLabel tnsJLabel = new JLabel("URN:");
		tnsJLabel.setLabelFor(tnsField);
		tnsJLabel.setDisplayedMnemonic('U');
		JLabel LSCaptionArea = new JLabel("Service Description:");
		LSCaptionArea.setLabelFor(sCaptionArea);
		LSCaptionArea.setDisplayedMnemonic('D');
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		basicServiceDataIntro.add(LSnameField, c);
		c.gridy++;
		basicServiceDataIntro.add(LSlocField, c);
		c.gridy++;
		basicServiceDataIntro.add(tnsJLabel, c);
		c.gridwidth = 2;
		c.gridy++;
		c.anchor = GridBagConstraints.WEST;
		basicServiceDataIntro.add(LSCaptionArea, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		basicServiceDataIntro.add(serviceNameField, c);
		c.gridy++;
		basicServiceDataIntro.add(serviceUrlField, c);
		c.gridy++;
		basicServiceDataIntro.add(tnsField, c);
		pBasicServiceData.add(basicServiceDataIntro, BorderLayout.NORTH);
		JScrollPane caption_scrollPane = new JScrollPane(sCaptionArea);
		caption_scrollPane.setSize(sCaptionArea.getPreferredScrollableViewportSize());
		caption_scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(0, 5, 5, 5), BorderFactory.createLoweredBevelBorder()));
		pBasicServiceData.add(caption_scrollPane, BorderLayout.CENTER);
		pBasicServiceData.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Basic Service Data", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, myFont, myColor));
		add(pBasicServiceData, BorderLayout.CENTER);
		JPanel cobolPanel = new JPanel();
		cobolPanel.setLayout(new BoxLayout(cobolPanel, BoxLayout.X_AXIS));
		cobolPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		JLabel LcobolId = new JLabel("Rules Name:");
		LcobolId.setLabelFor(proxyName);
		LcobolId.setDisplayedMnemonic('x');
		cobolPanel.add(LcobolId);
		cobolPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		cobolPanel.add(proxyName);
		cobolPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		JLabel LuserProg = new JLabel("User Program Name:");
		LuserProg.setLabelFor(userProgramName);
		LuserProg.setDisplayedMnemonic('g');
		cobolPanel.add(LuserProg);
		cobolPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		cobolPanel.add(userProgramName);
		cobolPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		cobolPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Program Names",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myFont, myColor),
				BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		add(cobolPanel, BorderLayout.SOUTH);
	}

	/**
	 * Creates the panel which offers possibilities to load CICS
	 * application data.
	 * 
	 * @return the created panel
	 */
	private JPanel getLoadSourcePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel pathLabel = new JLabel("Path to Source:");
		pathLabel.setLabelFor(pathField);
		pathLabel.setDisplayedMnemonic('S');
		JLabel sourceCb = new JLabel("Source Code Language:");
		sourceCb.setLabelFor(sourceBox);
		sourceCb.setDisplayedMnemonic('L');
		JLabel JLskipCC = new JLabel("Skip control characters:");
		JLskipCC.setLabelFor(CBskipCC);
		JLskipCC.setDisplayedMnemonic('k');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 5, 5, 5);
		panel.add(pathLabel, c);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridx = 1;
		panel.add(pathField, c);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridx = 2;
		panel.add(BbrowseSource, c);
		c.gridy++;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		panel.add(sourceCb, c);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridwidth = 2;
		panel.add(sourceBox, c);
		c.gridwidth = 1;
		c.gridy++;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		panel.add(JLskipCC, c);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridwidth = 2;
		panel.add(getCBskipCC(), c);
		c.gridy++;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		panel.add(BparseSource, c);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridwidth = 2;
		panel.add(LparseCopybookStatus, c);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				"CICS Application Data", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, myFont, myColor));
		return panel;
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

	/**
	 * 
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#tabName()
	 */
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

	/*********************************
	 * 
	 *                   R E A C T I O N S and C H E C K 
	 * 
	 * for Buttons, Textfields, ...
	 * ************************************************************
	 */

	public void handleParseSourceButton() {
		// Cleared first so checkForward stays false while the parse runs and after a failure.
		parsedRootGroup = null;
		java.io.File sourceFile = new java.io.File(getPathField().getText());
		// A missing file or a directory is rejected here with a dialog; the status label is left
		// as it was.
		if (!sourceFile.isFile()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"The specified source file does not exist:\n" + getPathField().getText(),
					"Source file not found", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The glass pane blocks input during the background parse; parseCopybookFinished removes
		// it on the event thread.
		UiCentral.getInstance().getFrame().mountGlassPane();
		new ParseSourceThread(sourceFile).start();
	}

	/**
	 * Runs on the event thread once a parse ends. A null tree shows the error text passed in, and
	 * a tree with no children is treated as a failure with its own message. A non-null result is
	 * restructured and its language, flag and file content are stored in the core for project
	 * saving. Either way the current path is recorded as the parsed path and the forward state is
	 * recomputed.
	 */
	private void parseCopybookFinished(RootGroup parsedRootGroup, String errorDialogTitle,
			String errorDialogText) {
		UiCentral.getInstance().getFrame().unmountGlassPane();
		if (parsedRootGroup == null) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), errorDialogText,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		} else {
			if (parsedRootGroup.getChildCount() == 0) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"No fields found in the source file.", "Error parsing the source file",
						JOptionPane.ERROR_MESSAGE);
				parsedRootGroup = null;
			}
		}

		// The field is assigned before manipulateParsedGroup runs, which changes the same tree in
		// place.
		this.parsedRootGroup = parsedRootGroup;
		if (parsedRootGroup != null) {
			manipulateParsedGroup(parsedRootGroup);
			setLparseCopybookStatusSuccessful();
			// keep the parsed source in the core so the project can be saved
			getCore().setParsedSkipCC(getCBskipCC().isSelected());
			getCore().setParsedCodeLang(getSourceBox().getSelectedIndex());
			getCore().setParsedContent(GuiUtils.readFile(getPathField().getText()));
			UiCentral.getInstance().setSaveProjectEnabled(true);
		} else {
			setLparseCopybookStatusFailed();			
		}
		// Recorded on failure too, so handlePathFieldUpdate will not clear the failed status until
		// the path changes.
		setFilePath(getPathField().getText());
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	/**
	 * Finds and changes all "offset relative to end of field" pointers from
	 * one field to another.
	 * 
	 * @param group  the group to traverse
	 * @param oldField field to search for
	 * @param newField  field to set as replacement
	 */
	private void changeOccDepOnField(Group group, AbstractNode oldField, AbstractNode newField) {
		// Walks the whole subtree depth first; the match uses object identity, so only references
		// to the very node that was replaced are redirected.
		for (int i = 0; i < group.getChildCount(); i++) {
			TreeNode child = group.getChildAt(i);
			if (child instanceof AbstractNode) {
				AbstractNode field = (AbstractNode) child;
				if (field.getOffsetRelativeToEndOfField() == oldField) {
					field.setOffsetRelativToEndOfField(newField);
				}
			}
			if (child instanceof Group) {
				changeOccDepOnField((Group) child, oldField, newField);
			}
		}
	}

	/**
	 * Wraps every repeat group in a plain group of the same name, so that
	 * arrays of structures get the same hierarchy as arrays of other data types.
	 * 
	 * @param group
	 */
	private void manipulateParsedGroup(Group group) {
		// Each VariableRepeatGroup or FixRepeatGroup child is swapped, at the same index, for a
		// new Group that keeps its name, length and offset, and the repeat group becomes that
		// wrapper's only child. For example, a repeat group ITEMS at offset 40 becomes group ITEMS
		// at offset 40 holding ITEMS_ITEM at offset 0.
		for (int i = 0; i < group.getChildCount(); i++) {
			TreeNode child = group.getChildAt(i);
			if (child instanceof VariableRepeatGroup || child instanceof FixRepeatGroup) {
				Group repeatGroup = (Group) child;
				Group parentGroup = new Group();
				parentGroup.setName(repeatGroup.getName());
				parentGroup.setLength(repeatGroup.getLength());
				parentGroup.setOffset(repeatGroup.getOffset());
				// The suffix keeps the wrapper and its item apart by name, and offset 0 places the
				// item at the start of its wrapper.
				repeatGroup.setName(repeatGroup.getName() + "_ITEM");
				repeatGroup.setOffset(0);
				// Removing and inserting at the same index keeps the child count the same, so the
				// loop goes on with the next sibling.
				group.remove(i);
				group.insert(parentGroup, i);
				parentGroup.add(repeatGroup);
				// Fields anywhere in the tree that pointed at the repeat group now point at its
				// wrapper, because the wrapper now holds the original position.
				changeOccDepOnField((Group) group.getRoot(), repeatGroup, parentGroup);
				// Recurses into the moved repeat group so nested repeat groups are wrapped as
				// well.
				manipulateParsedGroup(repeatGroup);
			} else if (child instanceof Group) {
				manipulateParsedGroup((Group) child);
			}
		}
	}

	/**
	 * The label is made opaque so its coloured background shows; setLparseCopybookStatusEmpty
	 * makes it transparent again.
	 */
	private void setLparseCopybookStatusFailed() {
		LparseCopybookStatus.setText("  Failed to parse the source file.  ");
		LparseCopybookStatus.setBackground(Constants.COLOR_WARNING);
		LparseCopybookStatus.setOpaque(true);
	}

	private void setLparseCopybookStatusSuccessful() {
		LparseCopybookStatus.setText("  Successfully parsed the source file.  ");
		LparseCopybookStatus.setBackground(Constants.COLOR_SUCCESS);
		LparseCopybookStatus.setOpaque(true);
	}

	private void setLparseCopybookStatusEmpty() {
		LparseCopybookStatus.setText("");
		LparseCopybookStatus.setOpaque(false);
	}

	public RootGroup getParsedRootGroup() {
		return parsedRootGroup;
	}

	public void setParsedRootGroup(RootGroup parsedRootGroup) {
		this.parsedRootGroup = parsedRootGroup;
	}

	public void handleBrowseSourceButton() {
		final JFileChooser chooser = MainFrame.getFileChooser();
		// Each filter also accepts directories so the chooser can move through folders.
		FileFilter allCopybooksFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
						Constants.FILEEXTENSIONS_ASM_CODE)
						|| GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
								Constants.FILEEXTENSIONS_ASM_LISTING)
						|| GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
								Constants.FILEEXTENSIONS_COBOL)
						|| GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
								Constants.FILEEXTENSIONS_PLI) || f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "All Copybook Types (*.a, *.asm, *.cb, *.cby, *.pl1, ...)";
			}
		};
		FileFilter cobolFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
						Constants.FILEEXTENSIONS_COBOL)
						|| f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "Cobol Copybooks (*.cb, *.cby, *.cbl)";
			}
		};
		FileFilter pliFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
						Constants.FILEEXTENSIONS_PLI)
						|| f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "PL/I Copybooks (*.pli, *.pl1)";
			}
		};
		FileFilter asmFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
						Constants.FILEEXTENSIONS_ASM_CODE)
						|| GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
								Constants.FILEEXTENSIONS_ASM_LISTING) || f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "Assembler Copybooks (*.a, *.asm, *.lst, *.asmlist)";
			}
		};
		chooser.addChoosableFileFilter(cobolFilter);
		chooser.addChoosableFileFilter(pliFilter);
		chooser.addChoosableFileFilter(asmFilter);
		chooser.addChoosableFileFilter(allCopybooksFilter);
		// The combined filter is chosen as the active one so every supported type is shown first.
		chooser.setFileFilter(allCopybooksFilter);
		// Show the dialog - Exit if not approved, Exit if no file selected
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null || chooser.getSelectedFile().isDirectory())
		{return;}

		File chosenFile = chooser.getSelectedFile();

		getPathField().setText(chosenFile.getAbsolutePath());
		// Re-enables the path field, language box and checkbox that LoadSavedProject had locked,
		// so a new file can replace restored project data.
		getPathField().setEnabled(true);
		getPathField().setEditable(true);
		getPathField().setFocusable(true);
		BparseSource.setEnabled(true);
		sourceBox.setEnabled(true);
		CBskipCC.setEnabled(true);
	}

	/**
	 * Returns true and colours the field white when its trimmed text is non-empty, otherwise
	 * applies the warning colour and returns false; the colour is what checkAllTextFieldColors
	 * reads later.
	 */
	private boolean checkBGColor(JTextField jtf) {
		if (jtf.getText().trim().length() > 0) {
			jtf.setBackground(Color.WHITE);
			return true;
		} else {
			jtf.setBackground(Constants.COLOR_EDIT_NECESSARY);
		}
		return false;
	}

	/**
	 * Checks whether all necessary informations are set.
	 * 
	 * @return true if forwarding to the next panel is allowed
	 */
	@Override
	public boolean checkForward() {
		// Every listener calls this after a change. The namespace field always holds at least its
		// prefix, so its check always passes; the parse result and the background colours make up
		// the remaining conditions.
		return filled(getPathField()) 
		&& filled(getSLocField())
		&& filled(getSNameField()) 
		&& filled(getTnsField())
		&& filled(getProxyName()) 
		&& filled(getUserProg())
		&& parsedRootGroup != null 
		&& checkAllTextFieldColors();
	}

	/**
	 * Checks that all necessary information is set and that no default values
	 * are used.
	 * 
	 * @return true if forwarding is possible
	 */
	private boolean checkAllTextFieldColors() {
		// A field can hold text and still be in the warning colour, as LoadSavedProject does for
		// default values, so this check can block forwarding where filled alone would not.
		if ((getPathField().getBackground().equals(Color.WHITE)
				&& (getSNameField().getBackground().equals(Color.WHITE)
						&& (getSLocField().getBackground().equals(Color.WHITE)
								&& (getProxyName().getBackground().equals(Color.WHITE)
										&& (getUserProg().getBackground()
												.equals(Color.WHITE))))))) {
			return true;
		}
		return false;
	}

	/**
	 * The content of the given JTextField.
	 * 
	 * @param textField
	 * @return true if the content, trimmed, is not empty.
	 */
	private boolean filled(JTextField textField) {
		// Whitespace-only content counts as empty.
		String content = textField.getText();
		if (content.trim().length() <= 0)
			return false;

		return true;
	}

	@Override
	public boolean transferDataForward(AbstractPanel fromPanel) {
		// Moving to or from this panel only sets the navigation hint; it always reports that the
		// move may proceed.
		UiCentral
				.getInstance()
				.getFrame()
				.getNavigationPanel()
				.setInstructionText(
						"<html>Browse for a source file, parse it and then set Basic Service Data and Program Names.</html>");

		return true;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public boolean transferDataBackward(AbstractPanel fromPanel) {
		UiCentral
				.getInstance()
				.getFrame()
				.getNavigationPanel()
				.setInstructionText(
						"<html>Browse for a source file, parse it and then set Basic Service Data and Program Names.</html>");
		return true;
	}

	public HashSet<String> getFixRepeatGroupNames() {
		return fixRepeatGroupNames;
	}

	public CoreC2ws getCore() {
		return  createCore;
	}

	/**
	 * Copies the program names, the service name, URL, namespace and description, and the parsed
	 * tree into the core. Without an existing service a new one and its binding are created from
	 * the fields; otherwise the existing service and binding are updated in place.
	 */
	public void UpdateCore() {
		getCore().setUserProgramName(userProgramName.getText());
		getCore().setCicsProgramName(proxyName.getText());

		Service s = getCore().getService();
		String loc = getSLocField().getText();
		String name = getSNameField().getText();
		String tns = getTnsField().getText();
		String docu = getSCaptionArea().getText();
		
		if (s == null) {
			Binding b = new Binding(loc);
			getCore().setService(new Service(name, tns, docu, b));
		} else {
			s.setDocumentation(docu);
			s.setName(name);
			s.setTargetNamespace(tns);
			s.getBinding().setLocation(loc);
			getCore().setService(s);
		}
		// A null tree is passed on as is when nothing has been parsed.
		getCore().setParsedRootGroup(getParsedRootGroup()); 
	}

	/**
	 * Runs the parser off the event thread. Whatever the outcome, the finally block hands the
	 * result or the error text back to parseCopybookFinished on the event thread.
	 */
	private class ParseSourceThread extends Thread {

		final File sourceFile;

		public ParseSourceThread(File sourceFile) {
			this.sourceFile = sourceFile;
		}

		@Override
		public void run() {
			RootGroup fParsedRootGroup = null;
			String fErrorDialogTitle = null;
			String fErrorDialogText = null;
			try {
				// The language index and the checkbox are read from this background thread, when
				// the thread runs rather than when the button was pressed.
				fParsedRootGroup = parseSourceFile(sourceFile, getSourceBox().getSelectedIndex(),
						getCBskipCC().isSelected(), true, false, PanelImportCopybookLiteral.this);

			} catch (Throwable e) {
				fParsedRootGroup = null;
				fErrorDialogTitle = "Error parsing the source file";
				fErrorDialogText = e.getMessage();
				// Long parser messages are cut for the dialog: a 1500 character message becomes
				// its first 1000 characters followed by " ...".
				if (fErrorDialogText != null && fErrorDialogText.length() > 1000)
					fErrorDialogText = fErrorDialogText.substring(0, 1000) + " ...";
			} finally {
				final RootGroup fParsedRootGroup1 = fParsedRootGroup;
				final String fErrorDialogTitle1 = fErrorDialogTitle;
				final String fErrorDialogText1 = fErrorDialogText;
				// The finally block always schedules the callback, so the glass pane is removed
				// and the status is set whether the parse succeeded or threw.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parseCopybookFinished(fParsedRootGroup1, fErrorDialogTitle1,
								fErrorDialogText1);
					}
				});
			}
		}

		/**
		 * Picks a parser by the combo box index. The assembler parsers get the dummy-field flag
		 * and a callback built for the given panel, while COBOL and PL/I get only the file and the
		 * skip flag. An index matching no case yields null, which callers treat as a failed parse.
		 */
		public RootGroup parseSourceFile(File sourceFile, int langIdx, boolean isSkipCC,
				boolean allFieldsKeepIndividual, boolean keepDummyFields, JPanel panel)
				throws Throwable {
			RootGroup rootGroup = null;
			AsmParserCallback asmCallback = CallBacks.getAsmParserCallback(panel);
			switch (langIdx) {
			case Constants.ASM_CODE:
				rootGroup = ParserInvoker.parseAsmSourceFile_new(sourceFile, isSkipCC,
						keepDummyFields, asmCallback);
				break;
			case Constants.ASM_LISTING:
				rootGroup = ParserInvoker.parseAsmListingFile_new(sourceFile, isSkipCC,
						keepDummyFields, asmCallback);
				break;
			case Constants.COBOL_CODE:
				rootGroup = ParserInvoker.parseCobolFile_new(sourceFile, isSkipCC);
				break;
			case Constants.PL1_CODE:
				rootGroup = ParserInvoker.parsePl1File_new(sourceFile, isSkipCC);
				break;
			default:
				rootGroup = null;
			}

			if (rootGroup != null) {
				checkNodeNames(rootGroup);
			}

			return rootGroup;
		}

		/**
		 * Renames children depth first after visiting their subtrees, replacing each hyphen with
		 * an underscore, so CUST-NAME becomes CUST_NAME; the node passed in is not renamed itself.
		 */
		private void checkNodeNames(AbstractNode node) {
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				AbstractNode n = (AbstractNode) e.nextElement();
				if (n.children().hasMoreElements()) {
					checkNodeNames(n);
				}
				String old = n.getName();
				n.setName(old.replace('-', '_'));
			}
		}
	}

	/**
	 * When a required text field gains focus, its colour is recomputed and the forward button
	 * refreshed.
	 */
	private class FocusListenerImportCopybookPanel extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			if (e.getSource() instanceof JTextField) {
				checkBGColor(((JTextField) e.getSource()));
				UiCentral.getInstance().setForwardEnabled(checkForward());
			}
		}
	}

}

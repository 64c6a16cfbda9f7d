/*
 * Builds the form for encrypting or decrypting one z/VSE dataset with the Encryption Facility
 * phases IJBEFVSE or IJBEFPGP, and turns the settings into batch jobs. Button clicks either change
 * the form directly or set the action field and enqueue the plugin with the controller; the start
 * and list methods then write a parameter file and a job from a skeleton, run it through
 * system.getVSEPower(), and keep the output file for viewing. Library searches report back through
 * the resource-listener callbacks, which branch on the same action field, so it must hold the
 * matching value while a search runs. The recipient and member vectors are shared between the list
 * widgets and the job writers.
 */
package com.ibm.vse.navigator.plugin.crypto;

import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.VSEFileChooser;
import com.ibm.vse.navigator.common.VSEFileFilter;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class EncryptionFacilityPanel extends JPanel implements ActionListener, VSEResourceListener, KeyListener {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final NavigatorPlugin plugin;
	private final JFrame parent;
	private final VSESystem system;
	private final PluginController controller;
	/**
	 * Dataset picked before the panel opens: the clear input in encrypt mode, the encrypted input
	 * in decrypt mode. It is treated as a library member when it holds "(" after its first
	 * character, e.g. "PRD2.CONFIG(PAYROLL.JCL)".
	 */
	private final String selectedFile;
	/**
	 * Temp files replaced by each job start; jobFile is deleted after a successful run, while
	 * outputFile stays so that "View Output" shows the listing of the latest job.
	 */
	private File jobFile, outputFile;
	private String jobClass;
	/**
	 * Pending request, one of the ACTION_ constants; actionPerformed sets it before enqueueing the
	 * plugin, and listAdded and listEnded branch on it. Its default 0 equals ACTION_INIT.
	 */
	private int action;

	public static final int ACTION_INIT = 0;
	public static final int ACTION_REFRESH_LIB = 1;
	public static final int ACTION_LIST_ALGOS = 2;
	public static final int ACTION_ENCRYPT = 3;
	public static final int ACTION_DECRYPT = 4;

	/**
	 * Fixed at construction; it decides which widgets exist, so in decrypt mode cbDigest,
	 * tfIcount, cbCiphers, cbCompression, cbCompressLevel, algosButton, chkConfidential and
	 * chkUseRecordInfo stay null.
	 */
	private final int mode;
	public static final int MODE_ENCRYPT = 0;
	public static final int MODE_DECRYPT = 1;
	public static final int MODE_TOOL = 2;

	/**
	 * Member types used both to build suggested output names and, in listEnded, to pick the
	 * utility from the type of an encrypted input member.
	 */
	public static final String EXTENSION_PGP = "GPG";
	public static final String EXTENSION_SYSTEM_Z = "EFZ";

	//Swing GUI components
	private JFrame frame;
	private JTabbedPane tPane;

	private JPanel pbePanel, pkePanel;
	private JRadioButton rbPBE, rbPKE, rbEFVSE, rbEFPGP;
	private JButton okButton, helpButton, closeButton, browseButton;
	private JButton addButton, delButton, refreshLibButton;
	private JButton algosButton, outputButton;
	private JComboBox cbCiphers, cbCompression, cbCompressLevel;
	private JCheckBox chkConfidential, chkUseEmbeddedFilename, chkUseRecordInfo, chkTrace;
	/**
	 * Set by listAdded during the ACTION_INIT search and read by listEnded; they are never reset,
	 * so they accumulate across the searches started by checkPrereqs.
	 */
	private boolean IJBEFPGP_found = false, IJBEFVSE_found = false;
	private JLabel digestInfo, digestInfo2;
	
	private JPanel libPanel; 
	private JTextField tfCryptoLib, tfAscii, tfEbcdic, tfLrecl, tfBlksize, tfJobclass, tfIcount;
	private JComboBox cbClearfile, cbEncfile, cbDigest, cbRecfm; 
	private JPasswordField tfPassword1, tfPassword2;
	private JList lstRecipients, lstKeyring;
	/**
	 * vMembers holds "NAME.TYPE" entries collected by listAdded for the keyring list; vRecipients
	 * holds the entries copied from it with the Add button, at most 16.
	 */
	private final Vector<String> vMembers, vRecipients;
	private JLabel status;

	private JPanel algosPanel;
	/**
	 * Shared constraints for the Algorithms tab; each addParameter call overwrites its grid
	 * position and insets, so later placements must set gridx and gridy again.
	 */
	private GridBagConstraints algos_c;
	private JLabel info1, info2;

	public EncryptionFacilityPanel(NavigatorPlugin plugin, JFrame parent, VSESystem system, PluginController controller,
			String selectedFile, int mode) {
		this.plugin = plugin;
		this.parent = parent;
		this.system = system;
		this.controller = controller;
		this.selectedFile = selectedFile;
		this.mode = mode;
		vMembers = new Vector<String>();
		vRecipients = new Vector<String>();
		// Runs last because the dataset choices it builds depend on mode and selectedFile being
		// set already.
		this.createPanel(mode);
	}

	/**
	 * Lays out utility choice, dataset boxes, encryption method, the PBE, PKE, Algorithms,
	 * Advanced and Trace tabs, a status line and the buttons, with parts left out by mode. Tab
	 * indices matter: PBE is 0 and PKE is 1, which the radio button handlers rely on.
	 */
	private void createPanel(int mode) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		//utility
		JPanel utilPanel = new JPanel(new GridBagLayout());
		panel.add(utilPanel);
		utilPanel.setBorder(new TitledBorder("Utility to be used"));
		GridBagConstraints utilPlacement = new GridBagConstraints();
		utilPlacement.anchor = GridBagConstraints.NORTHWEST;
		utilPlacement.fill = GridBagConstraints.BOTH;
		utilPlacement.weightx = 1.0; 
		utilPlacement.weighty = 1.0;		

		JPanel pRadButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));

		ButtonGroup bgPackaging = new ButtonGroup();
		rbEFVSE = new JRadioButton("Use IJBEFVSE (System z data format)");
		rbEFVSE.addActionListener(this);
		rbEFPGP = new JRadioButton("Use IJBEFPGP (OpenPGP data format)");
		rbEFPGP.addActionListener(this);
		pRadButtons.add(rbEFVSE);
		pRadButtons.add(rbEFPGP);
		bgPackaging.add(rbEFVSE); bgPackaging.add(rbEFPGP);
		utilPlacement.gridwidth = 3;
		utilPlacement.gridx = 0;
		utilPlacement.gridy = 2;
		utilPanel.add(pRadButtons,utilPlacement);

		//dataset
		JPanel dsnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel dsnPanel_1 = new JPanel(new GridBagLayout());
		dsnPanel.add(dsnPanel_1);
		dsnPanel_1.setBorder(new TitledBorder("Input and output dataset"));
		GridBagConstraints dsnPlacement = new GridBagConstraints();
		dsnPlacement.anchor = GridBagConstraints.NORTHWEST;
		dsnPlacement.fill = GridBagConstraints.BOTH;
		dsnPlacement.weightx = 1.0; 
		dsnPlacement.weighty = 1.0;		

		JLabel labelCLear = new JLabel("Clear dataset");
		dsnPlacement.gridx = 0;
		dsnPlacement.gridy = 0;
		dsnPanel_1.add(labelCLear,dsnPlacement);
		JPanel panelClear = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dsnPlacement.gridx = 1;
		dsnPlacement.gridy = 0;
		dsnPanel_1.add(panelClear,dsnPlacement);
		cbClearfile = new JComboBox();
		browseButton = new JButton("Browse");
		browseButton.addActionListener(this);
		// Browse sits next to whichever dataset is the output: the clear dataset here when
		// decrypting, the encrypted dataset in the encrypt branch below.
		if(mode == MODE_DECRYPT) {
			panelClear.add(cbClearfile);
			panelClear.add(browseButton);
		}

		JLabel labelEnc = new JLabel("Encrypted dataset");
		dsnPlacement.gridx = 0;
		dsnPlacement.gridy = 1;
		dsnPanel_1.add(labelEnc,dsnPlacement);
		JPanel panelEnc = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dsnPlacement.gridx = 1;
		dsnPlacement.gridy = 1;
		dsnPanel_1.add(panelEnc,dsnPlacement);
		cbEncfile = new JComboBox();

		switch (mode)
		{
		case MODE_ENCRYPT:
			// The selected item keeps its seven trailing blanks, and they are written unchanged
			// into the CLRFILE= line of the parameter file.
			cbClearfile.addItem("DD:" + selectedFile + "       ");
			cbClearfile.setSelectedItem("DD:" + selectedFile + "       ");					
			cbClearfile.setEnabled(false);
			cbEncfile.setEditable(true);
			cbEncfile.addItem("DD:");
			cbEncfile.addItem("DD:ENCFILE");
			// For "PRD2.CONFIG(PAYROLL.JCL)" this offers "DD:PRD2.CONFIG(PAYROLL.GPG)" and
			// "DD:PRD2.CONFIG(PAYROLL.EFZ)"; setControls later selects one of them by searching
			// for ".GPG" or ".EFZ".
			if(isLibMember(selectedFile) )
			{	
			   String ggfn = makePGPFilename(selectedFile);
			   cbEncfile.addItem("DD:" + ggfn);
			   String zzfn = makeEFZFilename(selectedFile);
			   cbEncfile.addItem("DD:" + zzfn);
			}
			panelClear.add(cbClearfile);
			panelEnc.add(cbEncfile);
			panelEnc.add(browseButton);
			break;

		case MODE_DECRYPT: 
			// Same padding as the clear dataset in encrypt mode; the box is disabled so the input
			// cannot be changed.
			cbEncfile.addItem("DD:" + selectedFile + "       ");
			cbEncfile.setSelectedItem("DD:" + selectedFile + "       ");
			cbEncfile.setEnabled(false);
			cbClearfile.addItem("DD:");
			cbClearfile.addItem("DD:CLRFILE");
			// A member such as "PRD2.CONFIG(PAYROLL.GPG)" gives the preselected
			// "DD:PRD2.CONFIG(PAYROLL.DECR)". In the other branch the fixed name is only offered,
			// so "DD:", the first item added, stays selected.
			if(isLibMember(selectedFile) )
			{
					String dd = makeDecFilename(selectedFile);
					cbClearfile.addItem("DD:" + dd);
					cbClearfile.setSelectedItem("DD:" + dd);
			} else
			{
					cbClearfile.addItem("DD:PRD2.CONFIG(CLRFILE.DECR)");
			}
            cbClearfile.setEditable(true);
			panelEnc.add(cbEncfile);
			break;

		// In tool mode the method returns before any component is added to this panel.
		case MODE_TOOL: return;
		}

		//Encryption Mode
		JPanel encModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		ButtonGroup bgEncType = new ButtonGroup();
		rbPBE     = new JRadioButton("Password-based encryption (PBE)");
		rbPBE.addActionListener(this);
		rbPKE     = new JRadioButton("Public-key encryption (PKE)");
		rbPKE.addActionListener(this);
		encModePanel.add(rbPBE); 
		encModePanel.add(rbPKE);
		bgEncType.add(rbPBE); bgEncType.add(rbPKE);
		dsnPlacement.gridwidth = 3;
		dsnPlacement.gridx = 0;
		dsnPlacement.gridy = 3;
		dsnPanel_1.add(encModePanel,dsnPlacement);

		//lower section
		JPanel ctPanel = new JPanel(new GridBagLayout());

		tPane = new JTabbedPane();

		JPanel pPanelCard1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pbePanel = new JPanel(new GridBagLayout());
		pPanelCard1.add(pbePanel);
		tPane.addTab("PBE",pPanelCard1);		
		GridBagConstraints placement1 = new GridBagConstraints();
		placement1.anchor = GridBagConstraints.NORTHWEST;
		placement1.weightx = 1.0; 
		placement1.weighty = 1.0;

		JPanel pbePanel_1 = new JPanel(new GridBagLayout());
		pbePanel.setBorder(new TitledBorder("Password-based encryption"));
		addParameter("Password",3,tfPassword1 = new JPasswordField(16),pbePanel_1,placement1);
		addParameter("Retype password",4,tfPassword2 = new JPasswordField(16),pbePanel_1,placement1);
		if(mode==MODE_ENCRYPT) 
		{
			// Default 2000; parmsOK accepts only whole numbers from 1 to 10000, and only when
			// IJBEFVSE is the chosen utility.
			addParameter("Iteration count",5,tfIcount = new JTextField("2000", 8), pbePanel_1, placement1);
			placement1.gridx = 2;
			placement1.gridy = 5;
			pbePanel_1.add(new JLabel("(1 ... 10.000)"),placement1);
			addParameter("Digest name",6, cbDigest = new JComboBox(), pbePanel_1, placement1);
			cbDigest.addItem("MD5");
			cbDigest.addItem("SHA_1");
			cbDigest.addItem("SHA224");
			cbDigest.addItem("SHA256");
			cbDigest.addItem("SHA384");
			cbDigest.addItem("SHA512");
			cbDigest.setSelectedItem("SHA_1");
			digestInfo = new JLabel("The digest algo is used for key generation from password.");
			digestInfo.setForeground(Color.blue.darker());
			placement1.gridwidth = 3; placement1.gridx = 0; placement1.gridy = 7;
			pbePanel_1.add(digestInfo, placement1);
			digestInfo2 = new JLabel("Some digest algos may not be available on your processor. Press 'Refresh Algos' to check.");
			digestInfo2.setForeground(Color.blue.darker());
			placement1.gridx = 0; placement1.gridy = 8;
			pbePanel_1.add(digestInfo2, placement1);

			// No utility button is selected yet while the panel is built, so this starts with the
			// iteration count disabled; the later click on rbEFVSE in listEnded runs
			// actionPerformed and setControls, which swap the states.
			if(rbEFVSE.isSelected()) {
				cbDigest.setEnabled(false); digestInfo.setEnabled(false); digestInfo2.setEnabled(false);
			}
			else tfIcount.setEnabled(false);
		} 
		GridBagConstraints placement2 = new GridBagConstraints();
		placement2.anchor = GridBagConstraints.NORTHWEST;
		placement2.fill = GridBagConstraints.BOTH;
		placement2.gridx = 0;
		placement2.gridy = 0;
		pbePanel.add(pbePanel_1,placement2);

		JPanel pPanelCard2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pkePanel = new JPanel(new GridBagLayout());
		pPanelCard2.add(pkePanel);
		tPane.addTab("PKE",pPanelCard2);
		GridBagConstraints placement3 = new GridBagConstraints();
		placement3.anchor = GridBagConstraints.NORTHWEST;
		placement3.weightx = 1.0; 
		placement3.weighty = 1.0;

		JPanel pkePanel_1 = new JPanel(new GridBagLayout());
		pkePanel_1.setBorder(new TitledBorder("Public-key encryption"));

		JPanel pkePanel_21 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		//List of keyring members
		libPanel = new JPanel(new BorderLayout());
		libPanel.setBorder(new TitledBorder("CRYPTO.KEYRING"));
		lstKeyring = new JList();
		lstKeyring.setLayoutOrientation(JList.VERTICAL);
		lstKeyring.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstKeyring.setFixedCellWidth(140);
		JScrollPane listScroller1 = new JScrollPane(lstKeyring);
		libPanel.add(listScroller1,BorderLayout.CENTER);
		pkePanel_21.add(libPanel);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		addButton = new JButton("Add >>");
		addButton.addActionListener(this);
		buttonPanel.add(addButton, BorderLayout.NORTH);
		delButton = new JButton("Remove");
		delButton.addActionListener(this);
		buttonPanel.add(delButton, BorderLayout.SOUTH);
		pkePanel_21.add(buttonPanel);

		//List of recipients
		JPanel captionPanel = new JPanel(new BorderLayout());
		captionPanel.setBorder(new TitledBorder("Recipients (Max. 16)"));
		lstRecipients = new JList();
		// The key listener lets Backspace and Delete remove the selected recipient, see
		// keyReleased.
		lstRecipients.addKeyListener(this);
		lstRecipients.setLayoutOrientation(JList.VERTICAL);
		lstRecipients.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstRecipients.setFixedCellWidth(140);
		captionPanel.add(new JScrollPane(lstRecipients),BorderLayout.CENTER);
		pkePanel_21.add(captionPanel);

		placement3.gridwidth = 3;
		placement3.gridx = 0;
		placement3.gridy = 3;
		pkePanel_1.add(pkePanel_21,placement3);

		JPanel pkePanel_22 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pkePanel_22.add(new JLabel("Crypto keyring library   "));
		// The text must contain a dot, because fillKeyringList splits it at the first dot into
		// library and sublibrary, e.g. "CRYPTO.KEYRING" into "CRYPTO" and "KEYRING".
		tfCryptoLib = new JTextField("CRYPTO.KEYRING", 16);
		pkePanel_22.add(tfCryptoLib);

		refreshLibButton = new JButton("Refresh Crypto Lib");
		refreshLibButton.addActionListener(this);
		pkePanel_22.add(refreshLibButton);

		placement3.gridx = 0;
		placement3.gridy = 4;
		pkePanel_1.add(pkePanel_22,placement3);

		GridBagConstraints placement4 = new GridBagConstraints();
		placement4.anchor = GridBagConstraints.NORTHWEST;
		placement4.fill = GridBagConstraints.BOTH;
		placement4.gridx = 0;
		placement4.gridy = 0;
		pkePanel.add(pkePanel_1,placement4);

		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pButtons.setBorder(BorderFactory.createEmptyBorder(0,0,6,0));
		if(mode==MODE_ENCRYPT) okButton = new JButton("Encrypt");
		else okButton = new JButton("Decrypt");
		okButton.addActionListener(this);
		pButtons.add(okButton);

		outputButton = new JButton("View Output");
		outputButton.addActionListener(this);
		pButtons.add(outputButton);
		// Stays disabled until a job has finished and outputFile holds its listing.
		outputButton.setEnabled(false);

		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		pButtons.add(closeButton);

		helpButton = new HelpButton("efpgp.html");
		this.addKeyListener(new HelpKeyListener("efpgp.html"));
		helpButton.addActionListener(this);
		pButtons.add(helpButton);

		//5. encryption algos
		if(mode == MODE_ENCRYPT) {
			JPanel algoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tPane.addTab("Algorithms",algoPanel);
			algosPanel = new JPanel(new GridBagLayout());
			algoPanel.add(algosPanel,BorderLayout.NORTH);
			algos_c = new GridBagConstraints();
			algos_c.anchor = GridBagConstraints.NORTHWEST;
			algos_c.weightx = 1.0; 
			algos_c.weighty = 1.0;
			algos_c.gridwidth = 1;
			algosPanel.setBorder(new TitledBorder("Algorithms"));
			addParameter("Cipher",0,cbCiphers=new JComboBox(),algosPanel,algos_c);
			algos_c.gridx = 2; algos_c.gridy = 0;
			algosButton = new JButton("Refresh Algos");
			algosButton.addActionListener(this);
			algosPanel.add(algosButton,algos_c);
			JLabel info3 = new JLabel("Some ciphers may not be available on your processor.");
			info3.setForeground(Color.blue.darker());
			algos_c.gridwidth = 3; algos_c.gridx = 0; algos_c.gridy = 1;
			algosPanel.add(info3, algos_c);
			JLabel info4 = new JLabel("Press 'Refresh Algos' to check (IJBEFPGP only).");
			info4.setForeground(Color.blue.darker());
			algos_c.gridx = 0; algos_c.gridy = 2;
			algosPanel.add(info4, algos_c);
			algos_c.gridwidth = 1;
			addParameter("Compression",3,cbCompression=new JComboBox(),algosPanel,algos_c);
			addParameter("Compression level",4,cbCompressLevel=new JComboBox(),algosPanel,algos_c);
			algos_c.gridx = 0;
			algos_c.gridy = 5;
			algos_c.gridwidth = 3;
			chkConfidential = new JCheckBox("Data is confidential");
			algosPanel.add(chkConfidential,algos_c);
			algos_c.gridx = 0; algos_c.gridy = 6;
			chkUseRecordInfo = new JCheckBox("Use RecordInfo");
			// RecordInfo is preselected unless the clear dataset is a non-binary library member:
			// "DD:PRD2.CONFIG(PAYROLL.JCL)" stays unchecked, "DD:PRD2.CONFIG(PROG.PHASE)" and a
			// name without "(" are checked. The short-circuit keeps getMemberType from running on
			// names without parentheses.
			if(!isLibMember(""+cbClearfile.getSelectedItem()) || isBinaryLibMember(""+cbClearfile.getSelectedItem())) 
				chkUseRecordInfo.setSelected(true);
			algosPanel.add(chkUseRecordInfo,algos_c);
			algos_c.gridx = 0; algos_c.gridy = 7;
			info1 = new JLabel("RECORDINFO is not needed for VSE Library members,");
			info1.setForeground(Color.blue.darker());
			algosPanel.add(info1, algos_c);
			algos_c.gridx = 0; algos_c.gridy = 8;
			info2 = new JLabel("except for binary members, e.g. phases.");
			info2.setForeground(Color.blue.darker());
			algosPanel.add(info2, algos_c);
			// Called once the algorithm widgets exist; as no utility is selected yet, it fills the
			// IJBEFPGP lists.
			setControls();
		}

		//6. advanced
		JPanel paddedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel advPanel = new JPanel(new GridBagLayout());
		paddedPanel.add(advPanel);
		tPane.addTab("Advanced",paddedPanel);

		JPanel fileGroup = new JPanel(new GridBagLayout());
		GridBagConstraints fileGroup_c = new GridBagConstraints();
		fileGroup_c.anchor = GridBagConstraints.NORTHWEST;
		fileGroup_c.weightx = 1.0; 
		fileGroup_c.weighty = 1.0;		
		fileGroup.setBorder(new TitledBorder("File characteristics"));
		addParameter("LRECL",0,tfLrecl=new JTextField(12),fileGroup,fileGroup_c);
		addParameter("RECFM",1,cbRecfm=new JComboBox(),fileGroup,fileGroup_c);
        // The empty first entry means no RECFM line is written; otherwise the job writers keep the
        // text before "-", so "FB - fixed blocked" becomes "RECFM=FB " with a trailing blank.
        cbRecfm.addItem("");
		cbRecfm.addItem("F - fixed");
		cbRecfm.addItem("V - variable");
		cbRecfm.addItem("B - blocked");
		cbRecfm.addItem("S - spanned");
		cbRecfm.addItem("U - undefined");
        cbRecfm.addItem("FB - fixed blocked");
		cbRecfm.addItem("FBS - fixed blocked spanned");
		cbRecfm.addItem("VB - variable blocked");
		cbRecfm.addItem("VBS - variable blocked spanned");
		cbRecfm.setSelectedItem("");
		addParameter("BLKSIZE",2,tfBlksize=new JTextField(12),fileGroup,fileGroup_c);
		
		JPanel pnlPageGroup = new JPanel(new GridBagLayout());
		GridBagConstraints pnlPageGroup_c = new GridBagConstraints();
		pnlPageGroup_c.anchor = GridBagConstraints.NORTHWEST;
		pnlPageGroup_c.weightx = 1.0; 
		pnlPageGroup_c.weighty = 1.0;
		pnlPageGroup.setBorder(new TitledBorder("Code pages"));
		// The job writers emit a codepage line only when the text is non-empty and differs from
		// these defaults.
		addParameter("ASCII Codepage", 0, tfAscii=new JTextField("IBM-850", 12), pnlPageGroup, pnlPageGroup_c);
		addParameter("EBCDIC Codepage", 1, tfEbcdic=new JTextField("IBM-1047", 12), pnlPageGroup, pnlPageGroup_c);
		chkUseEmbeddedFilename = new JCheckBox("Use embedded filename for clear output dataset");
		
		JPanel pnlJobclass = new JPanel(new GridBagLayout());
		GridBagConstraints pnlJobclass_c = new GridBagConstraints();
		pnlJobclass_c.anchor = GridBagConstraints.NORTHWEST;
		pnlJobclass_c.weightx = 1.0; 
		pnlJobclass_c.weighty = 1.0;
		pnlJobclass.setBorder(new TitledBorder("Job Class from Skeleton"));
		// Read once from the encrypt skeleton; the edited field value is passed as JOBCLASS to
		// every job, including decrypt and algorithm-listing jobs.
		jobClass = getJobClassFromSkeleton("ef_encrypt.skl");
		addParameter("Job Class", 0, tfJobclass=new JTextField(jobClass, 6), pnlJobclass, pnlJobclass_c );
		pnlJobclass_c.gridx = 0; pnlJobclass_c.gridy = 1; pnlJobclass_c.gridwidth = 2;
		JLabel jobclassInfo = new JLabel("Edit skeleton files Skeletons/ef_*.skl to permanently change the job class.");
		jobclassInfo.setForeground(Color.blue.darker());
		pnlJobclass.add(jobclassInfo, pnlJobclass_c);
		
		
		GridBagConstraints advPlacement1 = new GridBagConstraints();
		advPlacement1.anchor = GridBagConstraints.NORTHWEST;
		advPlacement1.fill = GridBagConstraints.BOTH;
		advPlacement1.gridx = 0; advPlacement1.gridy = 0;
		advPanel.add(fileGroup,advPlacement1);
		advPlacement1.gridx = 0; advPlacement1.gridy = 1;
		advPanel.add(pnlPageGroup, advPlacement1);
		advPlacement1.gridx = 0; advPlacement1.gridy = 2;
		advPanel.add(chkUseEmbeddedFilename, advPlacement1);

		//9. trace
		JPanel paddedPanelTR = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel trPanel = new JPanel(new GridBagLayout());
		paddedPanelTR.add(trPanel);
		tPane.addTab("Trace",paddedPanelTR);

		JPanel traceGroup = new JPanel(new GridBagLayout());
		GridBagConstraints traceGroup_c = new GridBagConstraints();
		traceGroup_c.anchor = GridBagConstraints.NORTHWEST;
		traceGroup_c.gridwidth = 2;
		traceGroup_c.gridx = 0;
		traceGroup_c.gridy = 0;
		// When checked, the EXEC statement of each job gets PARM='DEBUG'.
		chkTrace = new JCheckBox("Marking this checkbox causes the 'DEBUG' option to be used.");
		traceGroup.add(chkTrace, traceGroup_c);
		traceGroup.setBorder(new TitledBorder("Trace Setting"));
		
		GridBagConstraints traPlacement1 = new GridBagConstraints();
		traPlacement1.anchor = GridBagConstraints.NORTHWEST;
		traPlacement1.fill = GridBagConstraints.BOTH;
		traPlacement1.gridx = 0;
		traPlacement1.gridy = 0;
		trPanel.add(traceGroup,traPlacement1);

		//status line
		status = new JLabel(" ");

		//put all together
		GridBagConstraints placement = new GridBagConstraints();
		placement.anchor = GridBagConstraints.NORTHWEST;
		placement.fill = GridBagConstraints.BOTH;
		placement.insets = new Insets(4, 4, 4, 4);
		placement.gridx = 0;
		placement.gridy = 0;
		ctPanel.add(utilPanel,placement);
		placement.gridx = 0;
		placement.gridy = 1;
		ctPanel.add(dsnPanel_1,placement);
		placement.gridx = 0;
		placement.gridy = 2;
		ctPanel.add(tPane,placement);
		placement.gridx = 0;
		placement.gridy = 3;
		ctPanel.add(status,placement);
		placement.gridx = 0;
		placement.gridy = 4;
		ctPanel.add(pButtons,placement);

		this.add(ctPanel);

		// Selects PBE and fires actionPerformed, which enables only the PBE tab.
		rbPBE.doClick();

	}	

	/**
	 * Refills cipher and compression choices for the selected utility, switches the options that
	 * utility supports, and preselects the matching suggested encrypted dataset. IJBEFVSE gets two
	 * ciphers, YES/NO compression and no level; IJBEFPGP gets five ciphers, three compression
	 * methods and levels 0 to 9 with 6 preselected.
	 */
	private void setControls() {
		if(cbCompression!=null) cbCompression.removeAllItems();
		if(cbCiphers!=null) cbCiphers.removeAllItems();
		if(rbEFVSE.isSelected() ) {
			if(chkConfidential!=null) chkConfidential.setEnabled(false);
			if(chkUseEmbeddedFilename!=null) chkUseEmbeddedFilename.setEnabled(false);
			if(chkUseRecordInfo!=null) chkUseRecordInfo.setEnabled(false);
			if(info1!=null) info1.setEnabled(false);
			if(info2!=null) info2.setEnabled(false);
			if(algosButton!=null) algosButton.setEnabled(false);
			if(tfIcount!=null) tfIcount.setEnabled(true);
			if(cbCiphers!=null) { cbCiphers.addItem("TRIPLE_DES"); cbCiphers.addItem("AES_128"); }
			if(cbCompression!=null) { cbCompression.setSelectedItem("TRIPLE_DES"); cbCompression.addItem("YES"); cbCompression.addItem("NO");
			cbCompression.setSelectedItem("NO"); cbCompressLevel.setEnabled(false); }
			// If no ".EFZ" entry exists getEFZName returns an empty string; in encrypt mode the
			// box is editable, so that empty string becomes the selection.
			cbEncfile.setSelectedItem(getEFZName());
		}
		else {			
			if(chkConfidential!=null) chkConfidential.setEnabled(true);
			// The embedded filename option is enabled here only when mode is MODE_DECRYPT.
			if(chkUseEmbeddedFilename!=null && mode==MODE_DECRYPT) chkUseEmbeddedFilename.setEnabled(true);
			if(chkUseRecordInfo!=null) chkUseRecordInfo.setEnabled(true);
			if(info1!=null) info1.setEnabled(true);
			if(info2!=null) info2.setEnabled(true);
			if(algosButton!=null) algosButton.setEnabled(true);
			if(tfIcount!=null) tfIcount.setEnabled(false);
			if(cbCiphers!=null) 
			{ 
				cbCiphers.addItem("DES_SK");
				cbCiphers.addItem("TRIPLE_DES");
				cbCiphers.addItem("AES_128");
				cbCiphers.addItem("AES_192");
				cbCiphers.addItem("AES_256");
				cbCiphers.setSelectedItem("TRIPLE_DES");
			}
			if(cbCompression!=null) 
			{ 
				cbCompression.addItem("ZIP");
				cbCompression.addItem("ZLIB");
				cbCompression.addItem("UNCOMPRESSED");
				cbCompression.setSelectedItem("ZIP");
				// The level box is cleared and refilled on every call, so switching utilities back
				// and forth does not stack duplicate entries.
				cbCompressLevel.setPreferredSize( new Dimension(40,20) );
				cbCompressLevel.removeAllItems();
				for(int i = 0; i < 10; i++) cbCompressLevel.addItem(""+i);
				cbCompressLevel.setSelectedItem(""+6);
				cbCompressLevel.setEnabled(true);
			}
			cbEncfile.setSelectedItem(getPGPName());
		} 
	}
	/**
	 * Returns the first entry containing ".EFZ" after its first character, e.g.
	 * "DD:PRD2.CONFIG(PAYROLL.EFZ)", or an empty string when none does.
	 */
	private String getEFZName()
	{
		for(int i = 0; i < cbEncfile.getItemCount(); i++){
			String s = (String)cbEncfile.getItemAt(i);
			if( s.indexOf(".EFZ")>0 ) return s;
		}
		return "";
	}
	/**
	 * Same search as getEFZName, for the first entry containing ".GPG".
	 */
	private String getPGPName()
	{
		for(int i = 0; i < cbEncfile.getItemCount(); i++){
			String s = (String)cbEncfile.getItemAt(i);
			if( s.indexOf(".GPG")>0 ) return s;
		}
		return "";
	}
	/**
	 * True when "(" occurs after the first character; "PRD2.CONFIG(X.JCL)" is a member,
	 * "VSAM.FILE" is not.
	 */
	private boolean isLibMember(String s)
	{
		if(s.indexOf("(") > 0) return true;
		else return false;
	}
	/**
	 * Member types PHASE and W count as binary.
	 */
	private boolean isBinaryLibMember(String s) {
		if( getMemberType(s).equals("PHASE") || getMemberType(s).equals("W") ) return true;
		else return false;
	}	
	/**
	 * Returns the text between the last dot and the last ")", e.g. "PRD2.CONFIG(PAYROLL.GPG)"
	 * gives "GPG". The name must contain ")" after its last dot, or substring throws.
	 */
	private String getMemberType(String s) {
		return s.substring(s.lastIndexOf(".") + 1, s.lastIndexOf(")") );
	}
	/**
	 * Puts the label in column 0 and the field in column 1 of row y, colours the field and names
	 * it after the label. The insets it sets stay in the shared constraints for later additions.
	 */
	private void addParameter(String label, int y, JComponent field, JPanel panel, GridBagConstraints c) {
		JLabel l = new JLabel(label);
		c.gridx = 0; c.gridy = y; c.insets = new Insets(2,2,2,14);
		panel.add(l,c);
		field.setForeground(Color.blue.darker());
		field.setName(label); c.gridx = 1; c.gridy = y;
		panel.add(field,c);
	}

	/**
	 * Get job class of a skeleton.
	 */
	private String getJobClassFromSkeleton(String skeletonName) {
		// A failure to read or parse the skeleton and a skeleton without a JOBCLASS variable both
		// give "Undefined".
		try {
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton(skeletonName));
			Properties vars = parser.getUsedVariables();
			String jobClass = vars.getProperty("JOBCLASS");
			if (jobClass == null) jobClass = "Undefined";
			return jobClass;	  	
		} catch (Exception e) {
			return "Undefined";
		}
	}

	private String makePGPFilename(String ff)
	{
		// Cuts at the last dot and appends the new type and ")": "PRD2.CONFIG(PAYROLL.JCL)"
		// becomes "PRD2.CONFIG(PAYROLL.GPG)".
		String s = ff.substring(0,ff.lastIndexOf("."));
		return s + "." + EXTENSION_PGP + ")";
	}
	private String makeEFZFilename(String ff)
	{
		String s = ff.substring(0,ff.lastIndexOf("."));
		return s + "." + EXTENSION_SYSTEM_Z + ")";
	}
	private String makeDecFilename(String ff)
	{
		String s = ff.substring(0,ff.lastIndexOf("."));
		return s + ".DECR)";
	}
	/**
	 * Lists the CERT and PRVK members of the keyring library into vMembers and shows them.
	 * listAdded collects members only while action is ACTION_REFRESH_LIB, so callers must set it
	 * first; the Refresh button does. The vector is cleared first so a repeated refresh does not
	 * append duplicates.
	 */
	public void fillKeyringList()
	{
		vMembers.removeAllElements();
		String lib = tfCryptoLib.getText();
		String ll = lib.substring(0, lib.indexOf("."));
		String sub = lib.substring(lib.indexOf(".") + 1);
		VSESubLibrary subLibrary = system.getVSELibrarian().getVSESubLibrary(ll, sub);
		subLibrary.addVSEResourceListener(this);
		// Failures of either listing are only printed; the list then shows whatever listAdded
		// collected before the failure.
		try {
			subLibrary.getMemberList("*", "CERT");
			subLibrary.getMemberList("*", "PRVK");
		}catch(Exception e){ e.printStackTrace(); }
		// The listener is attached only around the two listings so other searches do not reach
		// this panel's collection.
		subLibrary.removeVSEResourceListener(this);
		lstKeyring.setListData(vMembers);
		libPanel.setBorder(new TitledBorder(""+tfCryptoLib.getText()));
	}

	private void setStatus(String text, Color c)
	{
		status.setForeground(c);
		// The two leading blanks indent the text from the panel edge.
		status.setText("  " + text);
		status.repaint();
	}
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}


	/**
	 * Dispatches on the event source. Requests that need the host set action and enqueue the
	 * plugin; everything else updates the form at once. Each event first clears the status line by
	 * painting it in the background colour.
	 */
	public void actionPerformed(ActionEvent evt) {

		setStatus("", this.getBackground());

		if ((evt.getSource() == okButton)) 
		{
			// Validation runs before action is set, so an invalid form leaves the pending action
			// unchanged and nothing is enqueued.
			if(parmsOK())
			{
				if(mode == MODE_ENCRYPT) action = ACTION_ENCRYPT;
				else action = ACTION_DECRYPT;
				controller.enqueue(plugin);
			}
		} 
		else if ((evt.getSource() == algosButton)) 
		{ 
			setStatus("Refreshing algos ... ", Color.blue.darker());
			action = ACTION_LIST_ALGOS;
			controller.enqueue(plugin);
		} 
		else if ((evt.getSource() == browseButton)) 
		{
			VSEFileChooser fc = null;
			try {
				fc = new VSEFileChooser( frame, system );
			} catch (Exception e) { e.printStackTrace(); }

			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setCurrentDirectory(system);

			// The chooser is limited to library members and VSAM clusters; POWER and ICCF browsing
			// are switched off.
			fc.setPowerEnabled(false);
			fc.setIccfEnabled(false);

			if(mode == MODE_DECRYPT)
			{
				VSEFileFilter _filter = new VSEFileFilter();
				_filter.addLibrExtension(EXTENSION_PGP);
				_filter.setDescription("PGP-encrypted datasets");
				fc.addFileFilter(_filter);
				fc.setFileFilter(_filter);
			}

			int ret = fc.showOpenDialog();
			if(ret == JFileChooser.APPROVE_OPTION){
				String path = fc.getSelectedFile();
				VSEResource selectedResource = fc.getSelectedVSEResource();
				String dsnName = "";
				// Only VSAM clusters and library members can become a DD name; any other selection
				// is reported and ignored.
				if(selectedResource instanceof VSEVsamCluster) {
					VSEVsamCluster selectedVsamCluster = (VSEVsamCluster) selectedResource;
					dsnName = selectedVsamCluster.getName();
				}
				else if(selectedResource instanceof VSELibraryMember) {
					VSELibraryMember selectedLibm = (VSELibraryMember) selectedResource;
					// Builds "LIB.SUB(NAME.TYPE)", e.g. "PRD2.CONFIG(PAYROLL.GPG)".
					dsnName = selectedLibm.getLibrary()+"."+selectedLibm.getSubLibrary()+"("+selectedLibm.getName()+"."+selectedLibm.getType()+")";
				}
				else { setStatus("Invalid file type selected.", Color.red); return; }

                //convert to DD syntax
				if(mode == MODE_ENCRYPT) { cbEncfile.addItem("DD:" + dsnName); cbEncfile.setSelectedItem("DD:" + dsnName); }
				else { cbClearfile.addItem("DD:" + dsnName); cbClearfile.setSelectedItem("DD:" + dsnName);} 
			}
		}
		else if( (evt.getSource() == addButton) ) 
		{
			// The 16-recipient cap is enforced here only; there is no duplicate check, so the same
			// member can be added twice and removeElement then drops one copy at a time.
			if( vRecipients.size() == 16 ) { setStatus("Max. 16 recipients possible.", Color.red); return; }
			if(lstKeyring.getSelectedValue() != null) {
				vRecipients.addElement(""+lstKeyring.getSelectedValue());
				lstRecipients.setListData(vRecipients);
			} else setStatus("No item selected in keyring members list.", Color.red);
		} 
		else if( (evt.getSource() == delButton) ) 
		{
			if(lstRecipients.getSelectedValue() != null) {
				vRecipients.removeElement(""+lstRecipients.getSelectedValue());
				lstRecipients.setListData(vRecipients);
			} else setStatus("No item selected in list of recipients.", Color.red);
		} 
		else if( (evt.getSource() == refreshLibButton) ) 
		{
			action = ACTION_REFRESH_LIB;
			controller.enqueue(plugin);
		} 
		else if( (evt.getSource() == outputButton) ) 
		{
			// Shows the listing of the most recent job; the button is enabled only after a job has
			// finished.
			VSENavigator.getFileTypeController().viewFile( outputFile, true );
		} 
		else if((evt.getSource() == closeButton)) { parent.dispose(); } 
		else if((evt.getSource() == rbPBE)) 
		{
			// Disabling the other tab keeps the settings of the unused method out of reach; the
			// job writers read only the fields of the selected method.
			tPane.setSelectedIndex(0);
			tPane.setEnabledAt(0, true);
			tPane.setEnabledAt(1, false); 
		} 
		else if((evt.getSource() == rbPKE)) { 
			tPane.setSelectedIndex(1); 
			tPane.setEnabledAt(0, false);
			tPane.setEnabledAt(1, true);
		} 
		else if(evt.getSource() == rbEFVSE || evt.getSource() == rbEFPGP ) 
		{
			// The digest choice belongs to password-based IJBEFPGP encryption; cbDigest exists
			// only in encrypt mode, hence the mode check.
			if(mode == MODE_ENCRYPT) {
				if(rbEFVSE.isSelected()) { cbDigest.setEnabled(false); digestInfo.setEnabled(false); digestInfo2.setEnabled(false); }
				else { cbDigest.setEnabled(true); digestInfo.setEnabled(true); digestInfo2.setEnabled(true); }
			}
			setControls();
		}
	}


	/**
	 * Encrypting with IJBEFVSE first checks the iteration count, e.g. "20000" or "abc" fail. The
	 * encrypt case then falls through into the decrypt checks: PBE needs matching non-empty
	 * passwords, PKE at least one recipient. Tool mode and any other value give false.
	 */
	private boolean parmsOK()
	{
		boolean parmsOK = true;

		//1. check parms
		switch(mode)
		{
		case MODE_ENCRYPT:
			if(rbEFVSE.isSelected()){
				try { int i = Integer.parseInt(tfIcount.getText()); if (i >= 1 && i <= 10000) parmsOK = true; else parmsOK = false; } 
				catch (NumberFormatException e) { parmsOK = false; }
			}
			if(parmsOK == false) { setStatus("Invalid password iteration count specified.", Color.red); return false; }
		case MODE_DECRYPT:
			if(rbPBE.isSelected() && passwordsMatch() ) return true;
			if(rbPKE.isSelected() && recipientsAdded() ) return true;	
		}
		return false;
	}
	private boolean passwordsMatch()
	{
		// Both fields empty is reported as a missing password; one empty and one filled is
		// reported as a mismatch.
		String p1 = new String(tfPassword1.getPassword());
		String p2 = new String(tfPassword2.getPassword());
		if(p1.length() == 0 && p2.length() == 0) {
			setStatus("Password not specified.", Color.red);
			return false;
		}
		if(p1.equals(p2)) return true;
		else {
			setStatus("Passwords do not match.", Color.red);
			return false;
		}
	}
	private boolean recipientsAdded()
	{
		// Any positive count passes; the upper limit is enforced by the Add button.
		if(vRecipients.size() > 0 ) return true;
		setStatus("No recipient specified.", Color.red);
		return false;
	}
	/**
	 * Searches all libraries for the two phases; listAdded records them only while action is
	 * ACTION_INIT, and listEnded reports the result. Search failures are only printed, leaving the
	 * utility buttons as they are.
	 */
	public void checkPrereqs()
	{
		try 
		{
			VSELibrarian librarian = system.getVSELibrarian();
			librarian.addVSEResourceListener(this);

			// each search ends its own list: IJBEFVSE first, so that a host with only that phase
			// is not judged by the empty IJBEFPGP search last
			try {
				librarian.search("*", "*", "IJBEFVSE", "PHASE");
				librarian.search("*", "*", "IJBEFPGP", "PHASE");
			} finally {
				// The finally block detaches the listener even when a search throws, so later
				// searches do not update the flags.
				librarian.removeVSEResourceListener(this);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Generates a job from ef_algos.skl with the current job class, runs it, and hands its listing
	 * to updateAlgos right after executeJob returns; any failure is only printed.
	 */
	public void listAlgos() 
	{
		jobFile = controller.getTempFile(null);
		outputFile = controller.getTempFile(null);
		try {
			PrintWriter out = new PrintWriter(new FileWriter(jobFile));
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ef_algos.skl"));
			Properties vars = new Properties();
			vars.setProperty("JOBCLASS", tfJobclass.getText() );
			parser.setVariables(vars);
			parser.process(out); out.close();
			system.getVSEPower().executeJob( jobFile, outputFile );
			updateAlgos(outputFile);
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Rebuilds the cipher and digest lists from the listing. A line counts when a colon follows
	 * column 2; the text from column 2 to the colon, trimmed, names the algorithm, and "YES"
	 * anywhere after column 0 marks it usable. For "  AES-128 : YES" colonPos is 10, the name is
	 * "AES-128", and AES_128 is added. Both lists are cleared first, so a listing without such
	 * lines leaves them empty. cbDigest must exist, which holds in encrypt mode only.
	 */
	public void updateAlgos(File of) {

		int colonPos = 0;
		cbCiphers.removeAllItems(); cbDigest.removeAllItems();
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(of));
			String line = br.readLine();
			while (line != null) {
				// Math.max maps a missing colon (-1) to 2, and the colonPos > 2 test below then
				// skips the line; a colon at column 0 to 2 is skipped the same way.
				colonPos = Math.max(line.indexOf(":"), 2);
				if(colonPos > 2 && line.length() >= colonPos) {
					if(line.substring(2, colonPos).trim().equals("DES")      && line.indexOf("YES") > 0) cbCiphers.addItem("DES_SK");
					else if(line.substring(2, colonPos).trim().equals("TDES")&& line.indexOf("YES") > 0) cbCiphers.addItem("TRIPLE_DES");
					else if(line.substring(2, colonPos).trim().equals("AES-128")&& line.indexOf("YES") > 0) cbCiphers.addItem("AES_128");
					else if(line.substring(2, colonPos).trim().equals("AES-192")&& line.indexOf("YES") > 0) cbCiphers.addItem("AES_192");
					else if(line.substring(2, colonPos).trim().equals("AES-256")&& line.indexOf("YES") > 0) cbCiphers.addItem("AES_256");
					else if(line.substring(2, colonPos).trim().equals("SHA-1") && line.indexOf("YES") > 0) cbDigest.addItem("SHA_1");
					else if(line.substring(2, colonPos).trim().equals("SHA-224 / 256") && line.indexOf("YES") > 0) { cbDigest.addItem("SHA224"); cbDigest.addItem("SHA256");}
					else if(line.substring(2, colonPos).trim().equals("SHA-384 / 512") && line.indexOf("YES") > 0) { cbDigest.addItem("SHA384"); cbDigest.addItem("SHA512");}
					else if(line.substring(2, colonPos).trim().equals("MD5") && line.indexOf("YES") > 0) cbDigest.addItem("MD5");
				}
				line = br.readLine();
			}
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			if(br != null) try { br.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		// Reported even when reading the listing failed, since the catch only prints.
		setStatus("Algos refreshed. ", Color.blue.darker());
	}
	public void startEncryption()
	{
		// Chooses the job writer by the utility radio button; the encryption method is decided
		// inside each writer.
		if(rbEFVSE.isSelected()) startSystemzEncryption();
		else startPGPEncryption();
	}

	/**
	 * Disables input, writes a parameter file of KEY=value lines, generates the job from
	 * ef_encrypt.skl with EXEC, JOBCLASS and PARMS set, runs it, and re-enables input. PARMS
	 * points at the parameter file through %SRCINCLUDE%. Any exception goes to jobFailed, which
	 * deletes the parameter file and re-enables input.
	 */
	public void startSystemzEncryption()
	{
		okButton.setEnabled(false);
		tPane.setEnabled(false);

		setStatus("Encrypting ... ", Color.blue.darker());

		jobFile	 = controller.getTempFile( null );
		outputFile = controller.getTempFile( null );

		File inifile = null;
		try {
			inifile = controller.getTempFile("EFVSE");
			PrintWriter ini_out = new PrintWriter(new FileWriter(inifile));

			if(tfAscii.getText().length()>0 && !tfAscii.getText().equals("IBM-850"))
				ini_out.println("ASCII_CODEPAGE=" + tfAscii.getText());
			if(tfEbcdic.getText().length()>0 && !tfEbcdic.getText().equals("IBM-1047"))
				ini_out.println("EBCDIC_CODEPAGE=" + tfEbcdic.getText());
			ini_out.println("ENCRYPT");
			if(rbPBE.isSelected()) ini_out.println("PASSWORD=" + new String(tfPassword1.getPassword()));
			else
			{
				for(int i = 0; i < vRecipients.size(); i++)
				{
					// Each recipient "NAME.TYPE" becomes "RSA=" plus library and member name, e.g.
					// "RSA=CRYPTO.KEYRING(ALICE)" for "ALICE.CERT".
					ini_out.println("RSA=" + tfCryptoLib.getText() + "(" 
							+ vRecipients.elementAt(i).substring(0, vRecipients.elementAt(i).indexOf("."))//member name without type
							+ ")");
				}
			}

			// Only TRIPLE_DES and AES_128 are offered for IJBEFVSE, so every choice other than
			// TRIPLE_DES yields CLRAES128.
			if( ((String)cbCiphers.getSelectedItem()).equals("TRIPLE_DES")) ini_out.println("CLRTDES");
			else ini_out.println("CLRAES128");

			ini_out.println("COMPRESSION=" + cbCompression.getSelectedItem());
			// Written as typed; parmsOK has already checked it lies from 1 to 10000.
			ini_out.println("ICOUNT=" + tfIcount.getText());
			ini_out.println("DESC='Encrypted with VSE Navigator'");
			if( tfLrecl.getText().length()  >  0) ini_out.println("LRECL="  + tfLrecl.getText());
			if( ((String)cbRecfm.getSelectedItem()).trim().length()  >  0) { String rm = ((String)cbRecfm.getSelectedItem());
			ini_out.println("RECFM="  + rm.substring(0, rm.indexOf("-")) ); }
			if( tfBlksize.getText().length()>  0) ini_out.println("BLKSIZE=" + tfBlksize.getText());
			ini_out.println("CLRFILE=" + cbClearfile.getSelectedItem());
			ini_out.println("ENCFILE=" + cbEncfile.getSelectedItem());
			ini_out.close();

			PrintWriter out = new PrintWriter(new FileWriter(jobFile));
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ef_encrypt.skl"));
			Properties vars = new Properties();
			if(chkTrace.isSelected()) vars.setProperty("EXEC", "// EXEC IJBEFVSE,PARM='DEBUG'");
			else  vars.setProperty("EXEC", "// EXEC IJBEFVSE");
			vars.setProperty("JOBCLASS", tfJobclass.getText() );
			vars.setProperty("PARMS", "%SRCINCLUDE(\"" + inifile.getAbsolutePath() + "\")%");
			parser.setVariables(vars);
			parser.process(out); out.close();
			// The parameter file is deleted once the job text has been written and before the job
			// runs.
			inifile.delete();
			system.getVSEPower().executeJob( jobFile, outputFile );

			// Only the job file is removed; outputFile is kept for the View Output button.
			jobFile.delete();
			setStatus("Job finished, view output for details.", Color.blue.darker());
		    tPane.setEnabled(true);
			okButton.setEnabled(true);
			outputButton.setEnabled(true);
		} catch (Exception e) {
			jobFailed(e, inifile);
		}
	}

	/**
	 * Shows a failed job in the status line, removes its ini file and enables input again.
	 */
	private void jobFailed(Exception e, File inifile)
	{
		e.printStackTrace();
		setStatus("Job failed: " + e, Color.red);
		if(inifile != null) inifile.delete();
		tPane.setEnabled(true);
		okButton.setEnabled(true);
	}

	/**
	 * Same flow as startSystemzEncryption with the IJBEFPGP keywords: PB_ENCRYPT with passphrase
	 * and digest, or PK_ENCRYPT with one RECIPIENT_ALIAS line per recipient. COMPRESS_NAME carries
	 * the method and COMPRESSION the level, e.g. ZIP and 6.
	 */
	public void startPGPEncryption()
	{
		okButton.setEnabled(false);
		tPane.setEnabled(false);

		setStatus("Encrypting ... ", Color.blue.darker());

		jobFile = controller.getTempFile( null );
		outputFile = controller.getTempFile( null );

		File inifile = null;
		try {
			inifile = controller.getTempFile("EFPGP");
			PrintWriter ini_out = new PrintWriter(new FileWriter(inifile));

			if(tfAscii.getText().length()>0 && !tfAscii.getText().equals("IBM-850"))
				ini_out.println("ASCII_CODEPAGE=" + tfAscii.getText());
			if(tfEbcdic.getText().length()>0 && !tfEbcdic.getText().equals("IBM-1047"))
				ini_out.println("EBCDIC_CODEPAGE=" + tfEbcdic.getText());

			if(rbPBE.isSelected()) 
			{
				ini_out.println("PB_ENCRYPT");
				ini_out.println("S2K_PASSPHRASE=" + new String(tfPassword1.getPassword()));
				ini_out.println("DIGEST_NAME=" + cbDigest.getSelectedItem());
			}
			else
			{
				ini_out.println("PK_ENCRYPT");
				for(int i = 0; i < vRecipients.size(); i++)
				{
					ini_out.println("RECIPIENT_ALIAS=" + tfCryptoLib.getText() + "(" 
							+ vRecipients.elementAt(i).substring(0, vRecipients.elementAt(i).indexOf("."))//member name without type
							+ ")");
				}
			}

			// The cipher names offered in the box are written unchanged as S2K_CIPHER_NAME.
			ini_out.println("S2K_CIPHER_NAME=" + cbCiphers.getSelectedItem());
			ini_out.println("COMPRESS_NAME=" + cbCompression.getSelectedItem());
			ini_out.println("COMPRESSION=" + cbCompressLevel.getSelectedItem());
			// Each option line is written only when its box is checked; setControls leaves the
			// embedded filename box disabled in encrypt mode, so it keeps its initial state there.
			if(chkUseRecordInfo.isSelected())        ini_out.println("USE_RECORDINFO" );
			if(chkConfidential.isSelected())         ini_out.println("CONFIDENTIAL" );
			if(chkUseEmbeddedFilename.isSelected())  ini_out.println("USE_EMBEDDED_FILENAME" );
			if( tfLrecl.getText().length()  >  0) ini_out.println("LRECL="  + tfLrecl.getText());
			if( ((String)cbRecfm.getSelectedItem()).trim().length()  >  0) { String rm = ((String)cbRecfm.getSelectedItem());
			ini_out.println("RECFM="  + rm.substring(0, rm.indexOf("-")) ); }
			if( tfBlksize.getText().length()>  0) ini_out.println("BLKSIZE=" + tfBlksize.getText());
			ini_out.println("CLRFILE=" + cbClearfile.getSelectedItem());
			ini_out.println("ENCFILE=" + cbEncfile.getSelectedItem());
			ini_out.close();	

			PrintWriter out = new PrintWriter(new FileWriter(jobFile));
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ef_encrypt.skl"));
			Properties vars = new Properties();
			if(chkTrace.isSelected()) vars.setProperty("EXEC", "// EXEC IJBEFPGP,PARM='DEBUG'");
			else vars.setProperty("EXEC", "// EXEC IJBEFPGP");
			vars.setProperty("JOBCLASS", tfJobclass.getText() );
			vars.setProperty("PARMS", "%SRCINCLUDE(\"" + inifile.getAbsolutePath() + "\")%");
			parser.setVariables(vars);
			parser.process(out); out.close();
			inifile.delete();
			system.getVSEPower().executeJob( jobFile, outputFile );

			jobFile.delete();
			setStatus("Job finished, view output for details.", Color.blue.darker());
		    tPane.setEnabled(true);
			okButton.setEnabled(true);
			outputButton.setEnabled(true);
		} catch (Exception e) {
			jobFailed(e, inifile);
		}
	}

	/**
	 * Chooses the decryption job writer by the utility radio button.
	 */
	public void startDecryption()
	{
		if(rbEFVSE.isSelected()) startSystemzDecryption();
		else startPGPDecryption();
	}

	/**
	 * Like startSystemzEncryption but from ef_decrypt.skl, with only the key material and both
	 * dataset names; codepage, iteration and record settings are not written.
	 */
	public void startSystemzDecryption()
	{
		okButton.setEnabled(false);
		tPane.setEnabled(false);

		setStatus("Decrypting ... ", Color.blue.darker());

		jobFile = controller.getTempFile( null );
		outputFile = controller.getTempFile( null );

		File inifile = null;
		try {
			inifile = controller.getTempFile("EFVSE");
			PrintWriter ini_out = new PrintWriter(new FileWriter(inifile));

			ini_out.println("DECRYPT");
			if(rbPBE.isSelected()) ini_out.println("PASSWORD=" + new String(tfPassword1.getPassword()));
			else
			{
				for(int i = 0; i < vRecipients.size(); i++) 
				{
					ini_out.println("RSA=" + tfCryptoLib.getText() + "(" 
							+ vRecipients.elementAt(i).substring(0, vRecipients.elementAt(i).indexOf("."))//member name without type
							+ ")");
				}
			}
			ini_out.println("CLRFILE=" + cbClearfile.getSelectedItem());
			ini_out.println("ENCFILE=" + cbEncfile.getSelectedItem());
			ini_out.close();	

			PrintWriter out = new PrintWriter(new FileWriter(jobFile));
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ef_decrypt.skl"));
			Properties vars = new Properties();
			if(chkTrace.isSelected()) vars.setProperty("EXEC", "// EXEC IJBEFVSE,PARM='DEBUG'");
			else vars.setProperty("EXEC", "// EXEC IJBEFVSE");
			vars.setProperty("JOBCLASS", tfJobclass.getText() );
			vars.setProperty("PARMS", "%SRCINCLUDE(\"" + inifile.getAbsolutePath() + "\")%");
			parser.setVariables(vars);
			parser.process(out); out.close();
			inifile.delete();
			system.getVSEPower().executeJob( jobFile, outputFile );

			jobFile.delete();
			setStatus("Job finished, view output for details.", Color.blue.darker());
		    tPane.setEnabled(true);
			okButton.setEnabled(true);
			outputButton.setEnabled(true);
		} catch (Exception e) {
			jobFailed(e, inifile);
		}
	}

	/**
	 * Like startSystemzDecryption but for IJBEFPGP: passphrase lines are written as S2K_PASSPHRASE
	 * and recipients as RECIPIENT_ALIAS, plus USE_EMBEDDED_FILENAME when that box is checked.
	 */
	public void startPGPDecryption()
	{
		okButton.setEnabled(false);
		tPane.setEnabled(false);

		setStatus("Decrypting ... ", Color.blue.darker());

		jobFile = controller.getTempFile( null );
		outputFile = controller.getTempFile( null );

		File inifile = null;
		try {
			inifile = controller.getTempFile("EFPGP");
			PrintWriter ini_out = new PrintWriter(new FileWriter(inifile));

			ini_out.println("DECRYPT");
			if(chkUseEmbeddedFilename.isSelected())  ini_out.println("USE_EMBEDDED_FILENAME" );
			if(rbPBE.isSelected()) ini_out.println("S2K_PASSPHRASE=" + new String(tfPassword1.getPassword()));
			else
			{
				for(int i = 0; i < vRecipients.size(); i++) 
				{
					ini_out.println("RECIPIENT_ALIAS=" + tfCryptoLib.getText() + "(" 
							+ vRecipients.elementAt(i).substring(0, vRecipients.elementAt(i).indexOf("."))//member name without type
							+ ")");
				}
			}
			ini_out.println("CLRFILE=" + cbClearfile.getSelectedItem());
			ini_out.println("ENCFILE=" + cbEncfile.getSelectedItem());
			ini_out.close();	

			PrintWriter out = new PrintWriter(new FileWriter(jobFile));
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ef_decrypt.skl"));
			Properties vars = new Properties();
			if(chkTrace.isSelected()) vars.setProperty("EXEC", "// EXEC IJBEFPGP,PARM='DEBUG'");
			else vars.setProperty("EXEC", "// EXEC IJBEFPGP");
			vars.setProperty("JOBCLASS", tfJobclass.getText() );
			vars.setProperty("PARMS", "%SRCINCLUDE(\"" + inifile.getAbsolutePath() + "\")%");
			parser.setVariables(vars);
			parser.process(out); out.close();
			inifile.delete();
			system.getVSEPower().executeJob( jobFile, outputFile );

			jobFile.delete();
			setStatus("Job finished, view output for details.", Color.blue.darker());
		    tPane.setEnabled(true);
			okButton.setEnabled(true);
			outputButton.setEnabled(true);
		} catch (Exception e) {
			jobFailed(e, inifile);
		}
	}

	/**
	 * Reads HOSTS/TIMEOUT from the navigator configuration; a missing or non-numeric value gives
	 * 10, so "30" yields 30 and "abc" yields 10.
	 */
	public int getTimeout()
	{
		String to = VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT");
		int timeout = 0;
		try { timeout = new Integer(to).intValue(); } catch(Exception e) { timeout = 10; }
		return timeout;
	}

	/**
	 * Methods of KeyListener
	 */

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Backspace or Delete on the recipient list removes the selected entry. With nothing selected
	 * the value is the string "null", which matches no entry of the form "NAME.TYPE", so nothing
	 * is removed.
	 */
	public void keyReleased(KeyEvent e) {
		Object source = e.getSource();
		if(source == this.lstRecipients) {
			if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) 
			{
				String toDelete = ""+lstRecipients.getSelectedValue();
				vRecipients.removeElement(toDelete);
				lstRecipients.setListData(vRecipients);
			}
		}
	}

	/**
	 * Methods of interface VSEResourceListener
	 */

	public void listStarted(VSEResourceEvent event) {
		//do nothing

	}

	/**
	 * Handles only library member events: during ACTION_INIT it marks each Encryption Facility
	 * phase found, during ACTION_REFRESH_LIB it collects "NAME.TYPE" for the keyring list, and any
	 * other action ignores the event.
	 */
	public void listAdded(VSEResourceEvent event) {

		if (event.getData() instanceof VSELibraryMember) {
			VSELibraryMember member = (VSELibraryMember) event.getData();
			switch(action)
			{
			case ACTION_INIT:

				//check for EF on VSE
				if (IJBEFPGP_found == false) {
					if (member.getName().equals("IJBEFPGP") && member.getType().equals("PHASE"))
						IJBEFPGP_found = true;
				}
				if (IJBEFVSE_found == false) {
					if (member.getName().equals("IJBEFVSE") && member.getType().equals("PHASE"))
						IJBEFVSE_found = true;
				}
				break;

			case ACTION_REFRESH_LIB:
				vMembers.addElement(member.getName() + "." + member.getType());
				break;
			}
		}

	}

	/**
	 * Methods of interface VSEResourceListener
	 */

	public void listEnded(VSEResourceEvent event) {

		// Runs at the end of each search; only the ACTION_INIT searches are evaluated here.
		// Because the flags accumulate, the later call sees everything found so far, and its
		// outcome overrides the earlier one.
		if(action==ACTION_INIT)
		{
			if(selectedFile == null || selectedFile.length() == 0)
			{
				setStatus("Selected dataset has no label.", Color.red);
				okButton.setEnabled(false);
				return;
			}
			else if(IJBEFPGP_found) 
			{
				setStatus("Encryption Facility for z/VSE V1.2 (phases IJBEFPGP, IJBEFVSE) available on VSE.", Color.green.darker().darker());
				rbEFPGP.setEnabled(true);
				// setSelected alone fires no action event; doClick on the now selected button
				// still fires one, so actionPerformed runs setControls for IJBEFVSE.
				rbEFVSE.setSelected(true); rbEFVSE.doClick();
			}
			else if(IJBEFVSE_found) 
			{
				setStatus("Encryption Facility for z/VSE V1.1 (only phase IJBEFVSE) available on VSE.", Color.green.darker().darker());
				rbEFVSE.setEnabled(true);
				rbEFPGP.setEnabled(false);
				rbEFVSE.setSelected(true); rbEFVSE.doClick();
			}
			else
			{
				setStatus("Encryption Facility for z/VSE not available on VSE.", Color.red);
				okButton.setEnabled(false);
				// algosButton is null in decrypt mode, hence the check.
				if(algosButton != null) algosButton.setEnabled(false);
				rbEFVSE.setEnabled(false);
				rbEFPGP.setEnabled(false);
			}
			//select the utility by the member type of the encrypted dataset
			if(IJBEFPGP_found && isLibMember(selectedFile) && mode == MODE_DECRYPT) {
				if (getMemberType(selectedFile).equals(EXTENSION_PGP)) {
					rbEFPGP.doClick();

				}
				else if (getMemberType(selectedFile).equals(EXTENSION_SYSTEM_Z)) {
					rbEFVSE.doClick();
				}}
		}	
	}
}

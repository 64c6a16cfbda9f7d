package com.ibm.vse.cics2ws.ui.ws2c.p3_createasm;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.CopybookGenerator;
import com.ibm.vse.cics2ws.Rules;
import com.ibm.vse.cics2ws.XMLReaderWriter;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.GuiUtils;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.PhaseNameTextField;
import com.ibm.vse.cics2ws.ui.SpringUtilities;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication_proxy.PanelChooseAuthAndProxy;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.TypeSTRING;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PanelCreateRules extends AbstractPanel {

	public static final String copyright_notice = //
		"Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008 " +
				" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure"+
				" restricted by GSA ADP Schedule Contract with Example Corp.";

	private JRadioButton asmRadio = null;
	private JRadioButton pl1Radio = null;
	private JRadioButton cobolRadio = null;
	private JButton createCopybook = null;
	private JTextArea copybook = null;
	private JButton BcreateAsmCode = null;
	private JCheckBox cbUseCC = null;
	
	private JTextField serviceName = null;
	private JTextField serviceURL = null;
	private JTextField targetNamespace = null;
	private JTextField soapActionUri = null;
	private JLabel lblServiceName = null;
	private JLabel lblServiceURL = null;
	private JLabel lblTargetNamespace = null;
	private JLabel lblSoapActionUri = null;
	
	private final Font fontBorder = Constants.FONT_CORPORATE;
	private final Color myFontColor = Constants.COLOR_CORPORATE;
	private JLabel lblCics = null;
	private PhaseNameTextField cicsProgName = null;

	private boolean wasCopybookPressed;
	private boolean wasASMPressed;
	private boolean wasSavePressed;

	private final Font fontTextArea = Constants.FONT_TEXTAREA;

	private ButtonGroup buttonGroupLanguages;

	private final Color warningColor = Constants.COLOR_EDIT_NECESSARY;

	private CoreWs2c useCore;

	private NodeWs2c chosenMethodNode = null; // WSDL Node that was chosen

	// via panel2x

	public CoreWs2c getWSUseCore() {
		return useCore;
	}

	public void setWSUseCore(CoreWs2c core) {
		this.useCore = core;
	}

	/**
	 * Constructor that builds the panel
	 */
	public PanelCreateRules() {
		super(new BorderLayout());
		wasASMPressed = false;
		wasCopybookPressed = false;
		this.createContent();
	}

	/**
	 * Builds JComponents and adds them
	 */
	private void createContent() {
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// page end -------------------------------------------------
		JPanel localPanel = new JPanel(new BorderLayout());

		// CopyBook Panel------------------------------------------
		JPanel CbPanel = new JPanel(new SpringLayout());
		JPanel CbRadioPanel = new JPanel(new SpringLayout());
		JPanel CbTextPanel = new JPanel(new SpringLayout());

		this.buttonGroupLanguages = new ButtonGroup();
		this.asmRadio = new JRadioButton("ASM Copybook");
		this.asmRadio.setMnemonic('A');

		this.pl1Radio = new JRadioButton("PL/I copybook");
		this.pl1Radio.setMnemonic('P');

		this.cobolRadio = new JRadioButton("Cobol Copybook");
		this.cobolRadio.setMnemonic('l');

		this.buttonGroupLanguages.add(this.asmRadio);
		this.buttonGroupLanguages.add(this.pl1Radio);
		this.buttonGroupLanguages.add(this.cobolRadio);

		asmRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleLanguageRadioButton(Constants.ASM_CODE);
			}
		});

		pl1Radio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleLanguageRadioButton(Constants.PL1_CODE);
			}
		});

		cobolRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleLanguageRadioButton(Constants.COBOL_CODE);
			}
		});

		createCopybook = new JButton("Save Copybook");
		createCopybook.setMnemonic('S');
		createCopybook.setEnabled(false);
		createCopybook.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleCreateCopybookButton();
			}
		});

		copybook = new JTextArea("EMPTY", 10, 20);
		copybook.setEditable(false);
		copybook.setFont(this.fontTextArea);

		CbRadioPanel.add(this.asmRadio);
		CbRadioPanel.add(this.cobolRadio);
		CbRadioPanel.add(this.pl1Radio);
		CbRadioPanel.add(this.createCopybook);
		SpringUtilities.makeCompactGrid(CbRadioPanel, 4, 1, // rows, cols
				0, 0, // initial x, y
				0, 5); // x padding, y padding

		CbTextPanel.add(new JScrollPane(this.copybook));
		SpringUtilities.makeCompactGrid(CbTextPanel, 1, 1, 5, 0, 0, 0);

		CbPanel.add(CbRadioPanel);
		CbPanel.add(CbTextPanel);
		CbPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(),
				"Generate Copybook", TitledBorder.DEFAULT_POSITION,
				TitledBorder.DEFAULT_JUSTIFICATION, fontBorder,
				this.myFontColor));

		SpringUtilities.makeCompactGrid(CbPanel, 1, 2, 5, 5, 5, 5);
		localPanel.add(CbPanel, BorderLayout.CENTER);

		// AsmPrgName Panel-----------------------------------------------

		this.lblCics = new JLabel("RULES Name:");
		this.cicsProgName = new PhaseNameTextField(8);
		this.lblCics.setLabelFor(this.cicsProgName);
		this.lblCics.setDisplayedMnemonic('x');
		this.cicsProgName.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				handleCaretUpdate();
			}
		});
		this.cicsProgName.setBackground(this.warningColor);

		this.BcreateAsmCode = new JButton("Create Code");
		this.BcreateAsmCode.setMnemonic('r');
		this.BcreateAsmCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleCreateRulesButton();
			}
		});
		this.BcreateAsmCode.setEnabled(false);
		
		this.lblServiceName = new JLabel("Service Name:");
		this.lblServiceURL = new JLabel("Service URL:");
		this.lblTargetNamespace = new JLabel("Target Namespace:");
		this.lblSoapActionUri = new JLabel("SOAP Action:");
		
		this.serviceName = new JTextField();
		this.serviceURL = new JTextField();
		this.targetNamespace = new JTextField();
		this.soapActionUri = new JTextField();
		
		this.lblServiceName.setLabelFor(this.serviceName);
		this.lblServiceURL.setLabelFor(this.serviceURL);
		this.lblTargetNamespace.setLabelFor(this.targetNamespace);
		this.lblSoapActionUri.setLabelFor(this.soapActionUri);
		
		this.serviceName.setEditable(false);
		this.serviceURL.setEditable(false);
		this.targetNamespace.setEditable(false);
		this.soapActionUri.setEditable(false);

		JPanel asmPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.insets= new Insets(3,5,3,5);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		asmPanel.add(this.lblCics, c);
		c.gridy++;
		asmPanel.add(this.lblServiceName, c);
		c.gridy++;
		asmPanel.add(this.lblServiceURL, c);
		c.gridy++;
		asmPanel.add(this.lblTargetNamespace, c);
		c.gridy++;
		asmPanel.add(this.lblSoapActionUri, c);
		c.gridy++;
		c.gridwidth=2;
		c.anchor = GridBagConstraints.WEST;
		asmPanel.add(this.BcreateAsmCode, c);
		
		c.gridwidth=1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		c.gridx = 1;
		c.weightx=1.0;
		asmPanel.add(this.cicsProgName, c);
		c.gridy++;
		asmPanel.add(this.serviceName, c);
		c.gridy++;
		asmPanel.add(this.serviceURL, c);
		c.gridy++;
		asmPanel.add(this.targetNamespace, c);
		c.gridy++;
		asmPanel.add(this.soapActionUri, c);

		asmPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(),
				"Generate Assembler Rules Code", TitledBorder.DEFAULT_POSITION,
				TitledBorder.DEFAULT_JUSTIFICATION, fontBorder,
				this.myFontColor));
		localPanel.add(asmPanel, BorderLayout.SOUTH);

		// add to main
		this.add(localPanel);
	}

	//
	// Overridden methods from superclass.
	//

	@Override
	public String tabName() {
		return "Code Creation";
	}

	// ----------------------------------------------------------------------------
	// Return components
	// ----------------------------------------------------------------------------

	private JRadioButton getAsmRadio() {
		return this.asmRadio;
	}

	private JRadioButton getCobolRadio() {
		return this.cobolRadio;
	}

	private JButton getCreateAsm() {
		return this.BcreateAsmCode;
	}

	private JButton getCreateCopybook() {
		return this.createCopybook;
	}

	private JRadioButton getPl1Radio() {
		return this.pl1Radio;
	}

	private JTextField getCicsProgName() {
		return this.cicsProgName;
	}

	private JTextField getServiceName() {
		return this.serviceName;
	}
	
	private JTextField getServiceURL() {
		return this.serviceURL;
	}
	
	private JTextField getTargetNamespace() {
		return this.targetNamespace;
	}
	
	private JTextField getSoapActionUri() {
		return this.soapActionUri;
	}

	private JTextArea getCopyBook() {
		return this.copybook;
	}

	@Override
	public String getHelp() {
		return "help/ws2cics/CreationCbAsmPanel.html";
	}

	private boolean wasASMPressed() {
		return this.wasASMPressed;
	}

	private void setWasASMPressed(boolean val) {
		this.wasASMPressed = val;
	}

	private boolean wasCopybookPressed() {
		return this.wasCopybookPressed;
	}

	private void setWasCopybookPressed(boolean val) {
		this.wasCopybookPressed = val;
	}

	private boolean wasSavePressed() {
		return this.wasSavePressed;
	}

	public void setWasSavePressed(boolean val) {
		this.wasSavePressed = val;
	}

	private ButtonGroup getButtonGroup() {
		return this.buttonGroupLanguages;
	}

	//
	// --------- ------------
	// Handle project
	// --------- ------------

	/**
	 * Saves the project to the given file.
	 * 
	 * @param saveFile
	 */
	public void saveProject(File saveFile) {
		Document dom = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			dom = builder.newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
		// create root
		Element root = dom.createElement("CICS2WSProject");
		dom.appendChild(root);
		// root attributes
		root.setAttribute("version", "2.8");
		root.setAttribute("path", "WS2CICS");

		// add wsdl section
		Element wsdl = dom.createElement("WSDL");
		File wsdlFile = new File(this.useCore.getDisplayFileName());
		String fileContent = "";
		if (wsdlFile.exists() && wsdlFile.canRead()) {
			try {
				BufferedReader reader = new BufferedReader(
						new FileReader(wsdlFile));
				String line = reader.readLine();
				while (line != null) {
					fileContent += line + "\n";
					line = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				// do nothing
			}
		}
		wsdl.appendChild(dom.createCDATASection(Base64.encode(fileContent
				.getBytes())));
		root.appendChild(wsdl);

		// add tree section
		Element tree = dom.createElement("Tree");
		for (int i = 0; i < this.getWSUseCore().getWsdlMethodNodeList().size(); i++) {
			addNodeChilds(
					((NodeWs2c) this.getWSUseCore().getWsdlMethodNodeList()
							.get(i)), tree, dom);
		}
		PanelUseWsdl useWsdlPanel = (PanelUseWsdl) this.getPanelBack()
				.getPanelBack();
		NodeWs2c node = useWsdlPanel.getMethodNode();
		if (node != null) {
			tree.setAttribute("selected", node.getNodePath());
		}
		root.appendChild(tree);

		// copybook section
		Element copybook = dom.createElement("Copybook");
		Element copybook_asm = dom.createElement("Asm");
		Element copybook_cobol = dom.createElement("Cobol");
		Element copybook_pl1 = dom.createElement("Pl1");
		copybook_asm.setAttribute("choosen", "" + this.asmRadio.isSelected());
		copybook_cobol.setAttribute("choosen", ""
				+ this.cobolRadio.isSelected());
		copybook_pl1.setAttribute("choosen", "" + this.pl1Radio.isSelected());
		copybook.appendChild(copybook_asm);
		copybook.appendChild(copybook_cobol);
		copybook.appendChild(copybook_pl1);
		root.appendChild(copybook);

		// assembler file for asm
		Element asmCode = dom.createElement("Proxycode");
		asmCode.setAttribute("Name", this.cicsProgName.getText());
		root.appendChild(asmCode);

		// add authentication information
		String authType = null;
		String authUserid = "";
		String authPassword = "";
		if (this.useCore.getAuthenticationMethod() == CoreWs2c.AUTH_NO) {
			authType = "ANONE";
		} else if (this.useCore.getAuthenticationMethod() == CoreWs2c.AUTH_BASIC_HTTP) {
			authType = "AHTTPBAS";
			authUserid = this.useCore.getAuthenticationUserId();
			authPassword = this.useCore.getAuthenticationPassword();
		} else if (this.useCore.getAuthenticationMethod() == CoreWs2c.AUTH_PLAIN_PASSWORD) {
			authType = "AWSPLAIN";
			authUserid = this.useCore.getAuthenticationUserId();
			authPassword = this.useCore.getAuthenticationPassword();
		} else if (this.useCore.getAuthenticationMethod() == CoreWs2c.AUTH_PASSWORD_DIGEST) {
			authType = "AWSDIGST";
			authUserid = this.useCore.getAuthenticationUserId();
			authPassword = this.useCore.getAuthenticationPassword();
		} else if (this.useCore.getAuthenticationMethod() == CoreWs2c.AUTH_CERTIFICATE) {
			authType = "AWSCERT";
			authUserid = this.useCore.getAuthenticationCertificate();
		}
		Element authNode = dom.createElement("Authentication");
		authNode.setAttribute("Type", Base64.encode(authType.getBytes()));
		authNode.setAttribute("UserOrCertificate", Base64.encode(authUserid
				.getBytes()));
		authNode.setAttribute("Psw", Base64.encode(authPassword.getBytes()));
		root.appendChild(authNode);

		// write the xml file
		XMLReaderWriter xmlRW = new XMLReaderWriter(true, true);
		xmlRW.writeXMLFile(dom, saveFile);
	}

	private void addNodeChilds(NodeWs2c node, Element parent, Document dom) {
		final Enumeration children = node.children();
		parent.appendChild(node.getXML(dom));
		while (children.hasMoreElements()) {
			addNodeChilds(((NodeWs2c) children.nextElement()), parent, dom);
		}
	}

	// ----------------------------------------------------------------------------
	// Change listeners
	// ----------------------------------------------------------------------------

	/**
	 * JButton Save Copybook has been pressed
	 */
	private void handleCreateCopybookButton() {
		// Check if copybook contains fields with maxOccures greater than one
		boolean variableArrayIn = useCore.getRules().isVariableArrayIn();

		// create filechooser in appropriate directory
		File tempFile = null;

		/* Let the user choose the right file */
		String extension = null;
		FileFilter displayableFilter = null;
		int copybookType = -1;
		if (getCobolRadio().isSelected()) {
			// Build initial file template
			extension = Constants.FILEEXTENSIONS_COBOL[0];
			copybookType = Constants.COBOL_CODE;
			displayableFilter = new FileFilter() {
				@Override
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName()
							.toLowerCase(), Constants.FILEEXTENSIONS_COBOL)
							|| f.isDirectory();
				}

				@Override
				public String getDescription() {
					return "Cobol Copybooks (*.cb, *.cby, *.cbl)";
				}
			};
		} else if (getPl1Radio().isSelected()) {
			// Check if copybook could be printed out regarding to supported
			// variable
			// length arrays
			if (variableArrayIn) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"PL/1 doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				return;
			}

			// Build initial file template
			extension = Constants.FILEEXTENSIONS_PLI[0];
			copybookType = Constants.PL1_CODE;
			displayableFilter = new FileFilter() {
				@Override
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName()
							.toLowerCase(), Constants.FILEEXTENSIONS_PLI)
							|| f.isDirectory();
				}

				@Override
				public String getDescription() {
					return "PL/I Copybooks (*.pli, *.pl1)";
				}
			};
		} else {
			// Check if copybook could be printed out regarding to supported
			// variable
			// length arrays
			if (variableArrayIn) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"ASM doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				return;
			}

			// Build initial file template
			extension = Constants.FILEEXTENSIONS_ASM_CODE[0];
			copybookType = Constants.ASM_CODE;
			displayableFilter = new FileFilter() {
				@Override
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName()
							.toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE)
							|| f.isDirectory();
				}

				@Override
				public String getDescription() {
					return "Assembler Copybooks (*.a, *.asm)";
				}
			};
		}

		// Show file chooser
		tempFile = new File("copybook" + extension);

		tempFile = GuiUtils.showSaveFileChooser(tempFile, this,
				new FileFilter[] { displayableFilter }, displayableFilter);
		if (tempFile == null) {
			return;
		}

		// Export generated copybook to the given file
		if (!exportCopybookToFile(copybookType, chosenMethodNode, tempFile)) {
			return;
		}

		// Show to the user the created copybook
		if (!showCopyBookFromFile(tempFile)) {
			return;
		}

		// user information
		JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"Copybook file was saved.", "Copybook saved",
				JOptionPane.INFORMATION_MESSAGE);

		// Set flag 'save copybook button pressed'
		setWasCopybookPressed(true);

		checkIfForward();
	}

	/**
	 * Show copybook to the user, which previously was exported to given file.
	 * 
	 * @param tempFile
	 *            copybook file to show
	 * @return true if copybook could be shown; false if an error occured
	 */
	private boolean showCopyBookFromFile(File tempFile) {
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader(tempFile));
			StringBuffer buf = new StringBuffer();
			String line = null;
			while (null != (line = reader.readLine())) {
				buf.append(line).append("\n");
			}
			reader.close();
			getCopyBook().setText(buf.toString());
			return true;
		} catch (Throwable e) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error loading copybook file: " + e.getMessage(),
					"Internal loading of copybook failed",
					JOptionPane.ERROR_MESSAGE);
			getCopyBook().setText("Error loading copybook file.");
			return false;
		}
	}

	/**
	 * JButton Create Code has been pressed
	 */
	private void handleCreateRulesButton() {
		// Check if copybook contains fields with maxOccures greater than one
		boolean variableArrayIn = useCore.getRules().isVariableArrayIn();

		/* Show warning if ASM or PL1 copybook is chosen and copybook contains variable length arrays */
		boolean abort = false;
		if (getCobolRadio().isSelected()) {
			// Do nothing
		} else if (getPl1Radio().isSelected()) {
			// Check if copybook could be printed out regarding to supported
			// variable
			// length arrays
			if (variableArrayIn) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"PL/1 doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				abort = true;
			}
		} else if (getAsmRadio().isSelected()) {
			// Check if copybook could be printed out regarding to supported
			// variable
			// length arrays
			if (variableArrayIn) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"ASM doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				abort = true;
			}
		} else {
			/* No copybook type is selected */
			// Check if copybook could be printed out regarding to supported
			// variable
			// length arrays
			if (variableArrayIn) {
				int res = JOptionPane
						.showConfirmDialog(
								MainFrame.getInstance(),
								"You've defined array(s) with variable length. \n"
										+ "This is supported only in Cobol Copybook.\n"
										+ "Should be RULES created for Cobol Copybook? \n"
										+ "If you choose 'NO' array(s) with variable length will be replaced with array with fixed (maximal) length.\n",
								"", JOptionPane.YES_NO_CANCEL_OPTION);
				if (res == JOptionPane.YES_OPTION) {
					getCobolRadio().setSelected(true);
					handleLanguageRadioButton(Constants.COBOL_CODE);
				} else if (res != JOptionPane.NO_OPTION) {
					abort = true;
				}
			}
		}

		if (abort) {
			return;
		}

		// create filechooser in appropriate directory
		File tempFile = null;

		String extension = ".a";
		if (UiCentral.getInstance().isEclipseMode()) {
			extension = ".asm";
		}

		tempFile = new File(this.getCicsProgName().getText().trim()
				+ extension);
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName()
						.toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE)
						|| f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "Assembler Source (*.a, *.asm)";
			}
		};

		tempFile = GuiUtils.showSaveFileChooser(tempFile, this,
				new FileFilter[] { filter }, filter);
		if (tempFile == null) {
			return;
		}

        // Update rules
		Rules rules = useCore.getRules();		
		/* Call this method in order to update offset values regarding to selected code type */
		rules.recalcOffsets();
		rules.recalcCommareaSize(null);
		rules.setServiceName(useCore.getServiceName());		
		rules.getClientPart().addSoapAction(getSoapActionUri().getText());
		rules.setUseCC(useCore.getUseCC());
		
        /* Print rules to the previously chosen file */
		rules.printRules(tempFile, this.getCicsProgName().getText().trim());

		// Set flag 'create code button pressed'
		setWasASMPressed(true);

		checkIfForward();
	}

	/**
	 * A language radio button has been pressed
	 * 
	 * @param copybookType
	 *            type of copybook; 0 for ASM, 2 for COBOL or 3 for PL/I
	 */
	private void handleLanguageRadioButton(int copybookType) {
		// Check if variable length arrays are specified and whether the chose
		// copybook type supports it.
		boolean variableArrayIn = useCore.getRules().isVariableArrayIn();
		if (variableArrayIn) {
			if (copybookType == Constants.ASM_CODE) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"ASM doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				showCopybookForLanguage(Constants.COBOL_CODE);
				this.buttonGroupLanguages.setSelected(this.getAsmRadio()
						.getModel(), false);
				this.buttonGroupLanguages.setSelected(this.getCobolRadio()
						.getModel(), true);
				return;
			} else if (copybookType == Constants.PL1_CODE) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"PL/1 doesn't support array(s) with variable length. \n"
										+ "Please change Copybook type or make array(s) fixed.\n");
				showCopybookForLanguage(Constants.COBOL_CODE);
				this.buttonGroupLanguages.setSelected(this.getPl1Radio()
						.getModel(), false);
				this.buttonGroupLanguages
						.setSelected(this.getCobolRadio().getModel(), true);
				return;
			}
		}

		// If we reach the following, transform rules structure to copybook in
		// the chosen language and show copybook to user
		if (showCopybookForLanguage(copybookType)) {
			// enable button only if language were selected
			this.getCreateCopybook().setEnabled(true);
			// now perhaps the forward button can be enabled
			checkIfForward();
		}
	}

	/**
	 * Read copybook from temporary file and show it to the user.
	 * 
	 * @param language
	 *            language copybook type, which shall be shown. Allowed values
	 *            are 0 for ASM, 2 for COBOL or 3 for PL/I
	 * @return true if copybook could be shown;
	 */
	private boolean showCopybookForLanguage(int language) {
		File tempFile = null;
		try {
			tempFile = File.createTempFile("copybook", "tmp");
			tempFile.deleteOnExit();

			if (!exportCopybookToFile(language, this.chosenMethodNode, tempFile)) {
				return false;
			}

			// Read previoulsy stored copybook and show to user
			if (!showCopyBookFromFile(tempFile)) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tempFile != null) {
				try {
					tempFile.delete();
				} catch (Exception e) {
				}
				;
			}
		}
		return true;
	}

	/**
	 * Generates the copybook and directly export it to given file.
	 * 
	 * @param copybookType
	 *            type of copybook, which shall be produced. Allowed values are
	 *            0 for ASM, 2 for COBOL or 3 for PL/I.
	 * @param chosenNode
	 *            selected WSDL node in Use WSDL panel, which represents the
	 *            selected method
	 * @param copybookFile
	 *            file, into which the copybook shall be written
	 * @return true if copybook was generated and stored successfully; false if
	 *         an error occured during copybook creation
	 */
	private boolean exportCopybookToFile(int copybookType, NodeWs2c chosenNode,
			File copybookFile) {
		/* Generate copybook */
		try {
			RootGroup copybookRoot = CopybookGenerator.buildRootGroup(
					"Copybook", chosenNode);

			RootGroup copybookRootWithSOAPRulesName = this
					.addRulesFileNameToCopybook(copybookRoot);

			/* Adjust special characters regarding to selected copybook type */
			this.adjustSpecialCharacters(copybookType,
					copybookRootWithSOAPRulesName);

			CopybookGenerator.generateCopybookFile(copybookType, copybookFile,
					copybookRootWithSOAPRulesName);
			return true;
		} catch (Throwable e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error during copybook creation: " + e1.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Adjust special characters regarding to selected copybook type. For COBOL
	 * and PL/I all '_'-characters are transformed to '-' and for ASM all
	 * '-'-characters are transformed to '_'.
	 * 
	 * @param copybookType
	 *            type of copybook, which is currently selected
	 * @param group
	 *            root group to adjust the names
	 */
	private void adjustSpecialCharacters(int copybookType, Group group) {
		for (Enumeration children = group.children(); children
				.hasMoreElements();) {
			AbstractNode node = (AbstractNode) children.nextElement();
			if (copybookType == Constants.COBOL_CODE
					|| copybookType == Constants.PL1_CODE) {
				// Replace all '_' by '-' character
				String newName = node.getName();
				if (newName.contains("_")) {
					newName = newName.replaceAll("_", "-");
				}
				node.setName(newName.toUpperCase());
			} else if (copybookType == Constants.ASM_CODE) {
				// Replace all '-' by '_' character
				String newName = node.getName();
				if (newName.contains("-")) {
					newName = newName.replaceAll("-", "_");
				}
				node.setName(newName.toUpperCase());
			}
			;

			if (node instanceof Group) {
				adjustSpecialCharacters(copybookType, (Group) node);
			}
		}
	}

	/**
	 * Adds an additional field (with field name IESSOAPRULESNM, leangth 8 bytes
	 * and containing the SOAPRULES name) to the beginning of the passed
	 * copybook. The children of the passed RootGroup are moved to the new one.
	 * 
	 * @param copybookRoot
	 *            RootGroup of the created copybook
	 * @return new RootGroup with additional SOAPRULES field
	 */
	private RootGroup addRulesFileNameToCopybook(RootGroup copybookRoot) {
		RootGroup newRoot = new RootGroup();
		newRoot.setName(copybookRoot.getName());
		newRoot.setDescription(copybookRoot.getDescription());
		newRoot.setLength(copybookRoot.getLength());
		newRoot.setOffset(copybookRoot.getOffset());

		Field rulesFile = new Field();
		rulesFile.setLength(8);
		rulesFile.setOffset(0);
		rulesFile.setName("IESSOAPRULESNM");
		TypeSTRING dataType = new TypeSTRING();
		rulesFile.setDataType(dataType);
		newRoot.add(rulesFile);

		for (Enumeration children = copybookRoot.children(); children
				.hasMoreElements(); children = copybookRoot.children()) {
			Object node = children.nextElement();
			if (node instanceof Field) {
				Field origChild = (Field) node;
				origChild.setOffset(origChild.getOffset() + 8);
				newRoot.add(origChild);
			} else if (node instanceof Group) {
				Group origChild = (Group) node;
				origChild.setOffset(origChild.getOffset() + 8);
				newRoot.add(origChild);
			} else if (node instanceof FixRepeatGroup) {
				FixRepeatGroup origChild = (FixRepeatGroup) node;
				origChild.setOffset(origChild.getOffset() + 8);
				newRoot.add(origChild);
			} else if (node instanceof VariableRepeatGroup) {
				VariableRepeatGroup origChild = (VariableRepeatGroup) node;
				origChild.setOffset(origChild.getOffset() + 8);
				newRoot.add(origChild);
			}
		}

		return newRoot;
	}

	/**
	 * check if we can go to next panel
	 */
	public void checkIfForward() {
		if ((this.wasASMPressed() && this.wasCopybookPressed())
				|| this.wasSavePressed()) {
			UiCentral.getInstance().setForwardEnabled(true);
		}
	}

	/**
	 * Listener
	 */
	private void handleCaretUpdate() {
		this.checkBGColor(this.getCicsProgName());

		if (this.getCicsProgName().getText().trim().length() > 0) {
			this.getCreateAsm().setEnabled(true);
		} else {
			this.getCreateAsm().setEnabled(false);
		}
	}

	private void checkBGColor(JTextField txt) {
		if (txt.getText().trim().length() > 0) {
			txt.setBackground(Color.WHITE);
		} else {
			txt.setBackground(this.warningColor);
		}
	}

	@Override
	public boolean checkForward() {
		return false;
	}

	@Override
	public boolean transferDataForward(AbstractPanel prevPanel) {
		// the previous panel must be the authentication and proxy panel
		if (!(prevPanel instanceof PanelChooseAuthAndProxy)) {
			System.out.println("Invalid panel specified!");
			return false;
		}
		PanelChooseAuthAndProxy pnl = (PanelChooseAuthAndProxy) prevPanel;
		if (pnl.getWSUseCore() != this.useCore) {
			this.useCore = pnl.getWSUseCore();

			// do we have a saved project?
			if (this.useCore.isSavedProject()) {
				String strName = "";
				String strUseCC = null;
				Node nProxycode = this.useCore.getSavedProxycodeNode();
				if (nProxycode != null) {
					NamedNodeMap namedNodemap = nProxycode.getAttributes();
					if (namedNodemap != null) {
						// get rules name
						Node node = namedNodemap.getNamedItem("Name");
						if (node != null) {
							strName = node.getTextContent();
						}
						// get useCC attribute
						node = namedNodemap.getNamedItem("UseCC");
						if (node != null) {
							strUseCC = node.getTextContent();
							if (this.cbUseCC != null) {
								this.cbUseCC.setSelected(Boolean.parseBoolean(strUseCC));
							}
							this.getWSUseCore().setUseCC(Boolean.parseBoolean(strUseCC));
						}
					}
				}
				this.cicsProgName.setText(strName);

				Node nCopybook = this.useCore.getSavedCopybookNode();
				if (nCopybook != null) {
					for (int i = 0; i < nCopybook.getChildNodes().getLength(); i++) {
						Node child = nCopybook.getChildNodes().item(i);
						if (child.getNodeType() == Element.ELEMENT_NODE) {
							boolean bArg = child.getAttributes()
									.getNamedItem("choosen")
									.getTextContent()
									.equalsIgnoreCase("true");
							if (child.getNodeName().equalsIgnoreCase("Asm")) {
								this.asmRadio.setSelected(bArg);
							} else if (child.getNodeName().equalsIgnoreCase(
									"Cobol")) {
								this.cobolRadio.setSelected(bArg);
							} else if (child.getNodeName().equalsIgnoreCase(
									"Pl1")) {
								this.pl1Radio.setSelected(bArg);
							}
						}
					}
				}
			}

		}
		this.chosenMethodNode = pnl.getMethodNode();
		// save authentication information to wsUseCore
		this.useCore.updateAuthInfo(pnl.getAuthType(), pnl.getAuthUserid(), pnl
				.getAuthPassword(), pnl.getAuthCertificate());

		// save proxy information to useCore
		this.useCore.updateProxy(pnl.getProxyType(), pnl.getProxyHost(), pnl
				.getProxyPort(), pnl.getProxyUserid(), pnl.getProxyPassword());

		Rules newRules = this.useCore.getRules();
		if (newRules == null) {
			newRules = new Rules();
		}

		// create new client part and add to rules
		newRules.createClientPart(this.useCore.getServiceURL(), this.useCore.getTargetNamespace(), this.chosenMethodNode.getNodeName());				

		// save proxy information to client part of rules
		if (pnl.getProxyType() > 0) {
			newRules.getClientPart().setProxy(this.useCore.getProxy());
		}

		// save authentication information to client part of rules
		if (pnl.getAuthType() != CoreWs2c.AUTH_NO) {
			newRules.getClientPart().setAuthentication(pnl.getAuthType(),
					pnl.getAuthUserid(), pnl.getAuthPassword());
		}
		
		// Get SOAP action
		String sSoapActionUri = this.useCore.getSoapAction(this.chosenMethodNode.getNodeName());
		if (sSoapActionUri == null || sSoapActionUri.length() == 0) {
			sSoapActionUri = this.useCore.getTargetNamespace();
			this.getSoapActionUri().setEditable(true);
		} else {
			this.getSoapActionUri().setEditable(false);
		}
		
		// Set fields
		this.getServiceName().setText(this.useCore.getServiceName());
		this.getServiceURL().setText(this.useCore.getServiceURL());
		this.getTargetNamespace().setText(this.useCore.getTargetNamespace());
		this.getSoapActionUri().setText(sSoapActionUri);
		
		// adjust forward button
		UiCentral.getInstance().getFrame().getNavigationPanel()
		  .getForwardButton().setText("Finish");
		
		/* Adjust text in instruction text field */
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText("<html>Choose your code type to save a " +
				"copybook, then create your Assembler Proxy Code.</html>");

		/* Simulate action, which corresponds to the selected language button */
		if (this.getButtonGroup().isSelected(this.getAsmRadio().getModel())) {
			handleLanguageRadioButton(Constants.ASM_CODE);
		} else if (this.getButtonGroup().isSelected(this.getCobolRadio().getModel())) {
			handleLanguageRadioButton(Constants.COBOL_CODE);
		} else if (this.getButtonGroup().isSelected(this.getPl1Radio().getModel())) {
			handleLanguageRadioButton(Constants.PL1_CODE);
		}

		return true;
	}

	@Override
	public boolean transferDataBackward(AbstractPanel prevPanel) {
		return true;
	}

	/**
	 * Save relevant panel information to wsUseCore
	 */
	public void saveInfoToCore() {
		CoreWs2c allInOneCore = this.getWSUseCore();
		// save chosen language for copybook to all-in-one-wsUseCore
		if (this.asmRadio.isSelected()) {
			allInOneCore.setCopybookType(Constants.ASM_CODE);
		} else if (this.cobolRadio.isSelected()) {
			allInOneCore.setCopybookType(Constants.COBOL_CODE);
		} else if (this.pl1Radio.isSelected()) {
			allInOneCore.setCopybookType(Constants.PL1_CODE);
		}
		// save proxycode name
		allInOneCore.setProxyOrRulesName(this.cicsProgName.getText());
	}
}

/*
 * Provides the last wizard panel, which turns the method node chosen on the previous panel into a
 * copybook preview, a saved copybook file and generated assembler proxy source.
 * transferDataForward fills the panel from the shared CoreWs2c and the PanelChooseAuthentication
 * panel, and it has to run before the copybook and code handlers, since they read chosenMethodNode
 * and useCore. Choosing a language radio button writes the copybook to a temporary file through
 * CopybookGenerator and reads it back into the text area. Save Copybook does the same for a file
 * the user picks. Create Code builds a WSClientInformation from the core and from the method's
 * input and output trees and hands it to ASMCreatorToolkit. Three flags record finished steps, and
 * checkIfForward enables the wizard's forward button from them.
 */
package com.ibm.vse.cics2ws.ui.ws2c.p3_createasm;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.CopybookGenerator;
import com.ibm.vse.cics2ws.asm.WSClientInformation;
import com.ibm.vse.cics2ws.asm.WSParameter;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.GuiUtils;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.SpringUtilities;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication.PanelChooseAuthentication;
import com.ibm.vse.genericnodes.RootGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.filechooser.FileFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Last Panel that provides Code Creation !
 * 
 */

public class PanelCreateAssembler extends AbstractPanel {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	/**
	 * The three language buttons share buttonGroupLanguages, so at most one is selected at a time.
	 * All their listeners go through handleLanguageRadioButton.
	 */
	private javax.swing.JRadioButton asmRadio = null;
	private javax.swing.JRadioButton pl1Radio = null;
	private javax.swing.JRadioButton cobolRadio = null;
	private javax.swing.JButton createCopybook = null;
	private javax.swing.JTextArea copybook = null;
	/**
	 * Create Code button; it starts disabled, and handleCaretUpdate enables it only while the
	 * proxy name holds non-blank text.
	 */
	private javax.swing.JButton BcreateAsmCode = null;
	/**
	 * Its listener copies the state straight into the core, and transferDataForward sets it back
	 * from the core each time the panel is entered.
	 */
	private javax.swing.JCheckBox cbUseCC = null;
	
	// Service information fields
	private javax.swing.JTextField serviceName = null;
	private javax.swing.JTextField serviceURL = null;
	private javax.swing.JTextField targetNamespace = null;
	private javax.swing.JTextField soapActionUri = null;
	
	private javax.swing.JLabel lblServiceName = null;
	private javax.swing.JLabel lblServiceURL = null;
	private javax.swing.JLabel lblTargetNamespace = null;
	private javax.swing.JLabel lblSoapActionUri = null;

	private final Font fontBorder = Constants.FONT_CORPORATE;
	private final Color myFontColor = Constants.COLOR_CORPORATE;

	// private local flags
	private boolean wasASMPressed;
	/**
	 * Set after a copybook file is saved; together with wasASMPressed it lets checkIfForward
	 * enable the forward button. Neither flag is set back to false after construction.
	 */
	private boolean wasCopybookPressed;
	/**
	 * Set from outside through setWasSavePressed; when true it enables forward on its own, without
	 * the other two flags.
	 */
	private boolean wasSavePressed;
	private final Font fontTextArea = Constants.FONT_TEXTAREA;
	// Managing the 3 radiobuttons for pl1/asm/cobol
	private javax.swing.ButtonGroup buttonGroupLanguages;
	// Save the maximum buffersize
	private int bufferLength = 0;

	/**
	 * Background for the proxy name field while it is blank; checkBGColor swaps it with white.
	 */
	private final Color warningColor = Constants.COLOR_EDIT_NECESSARY;

	// CICS-Program Properties

	private javax.swing.JLabel lblCics = null;
	private com.ibm.vse.cics2ws.ui.PhaseNameTextField cicsProgName = null;

	// Save the used Core
	private CoreWs2c useCore;

	// The method node chosen on the previous panel
	private NodeWs2c chosenMethodNode = null;

	/**
	 * Returns the core in use.
	 */
	public CoreWs2c getWSUseCore() {
		return useCore;
	}

	/**
	 * Inits this core component to use and process information !
	 * 
	 * @param useCore
	 */

	public void setWSUseCore(CoreWs2c useCore) {
		this.useCore = useCore;
	}

	/***
	 * 
	 * Creates the code creation panel.
	 * 
	 */
	public PanelCreateAssembler() {
		// Both flags start false, so this panel cannot enable forward until the code and copybook
		// steps have each succeeded once, or until setWasSavePressed(true) is called.
		super(new BorderLayout());
		this.setWasASMPressed(false);
		this.setWasCopybookPressed(false);

		createContent();
	}

	/**
	 * This method initializes the panel
	 */
	private void createContent() {
		// Builds a copybook area in the centre, with the language buttons and the save button to
		// the left of a read-only text area, and a proxy form at the south. Only listeners are
		// wired here; no data is loaded until transferDataForward.
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		javax.swing.JPanel panelMain = new JPanel(new BorderLayout());
		javax.swing.JPanel panelAssembler = new javax.swing.JPanel(
				new SpringLayout());
		javax.swing.JPanel panelText = new javax.swing.JPanel(new SpringLayout());
		javax.swing.JPanel panelRadioButtons = new javax.swing.JPanel(
				new SpringLayout());

		buttonGroupLanguages = new javax.swing.ButtonGroup();
		asmRadio = new javax.swing.JRadioButton("ASM Copybook");
		asmRadio.setMnemonic('A');
		pl1Radio = new javax.swing.JRadioButton("PL/I copybook");
		pl1Radio.setMnemonic('P');
		cobolRadio = new javax.swing.JRadioButton("Cobol Copybook");
		cobolRadio.setMnemonic('l');

		buttonGroupLanguages.add(asmRadio);
		buttonGroupLanguages.add(pl1Radio);
		buttonGroupLanguages.add(cobolRadio);
		
		asmRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleLanguageRadioButton(Constants.ASM_CODE);
			}
		});
		
		pl1Radio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleLanguageRadioButton(Constants.PL1_CODE);
			}
		});
		
		cobolRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleLanguageRadioButton(Constants.COBOL_CODE);
			}
		});
		
		createCopybook = new javax.swing.JButton("Save Copybook");
		createCopybook.setMnemonic('S');
		// Stays disabled until a language preview succeeds in handleLanguageRadioButton, so a save
		// follows a working generation for the chosen language.
		createCopybook.setEnabled(false);
		createCopybook.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleCreateCopybookButton();
			}
		});

		// Shows the placeholder text until the first preview replaces it; it is read-only because
		// its content is regenerated from the method node.
		copybook = new javax.swing.JTextArea("EMPTY", 10, 20);
		copybook.setEditable(false);
		copybook.setFont(fontTextArea);

		panelRadioButtons.add(asmRadio);
		panelRadioButtons.add(cobolRadio);
		panelRadioButtons.add(pl1Radio);
		panelRadioButtons.add(createCopybook);

		// Stacks the four components added above in a single column.
		SpringUtilities.makeCompactGrid(panelRadioButtons, 4, 1, 0, 0,
				0, 5);

		panelText.add(new javax.swing.JScrollPane(copybook));
		SpringUtilities.makeCompactGrid(panelText, 1, 1, 5, 0, 0, 0);

		panelAssembler.add(panelRadioButtons);
		panelAssembler.add(panelText);
		panelAssembler.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(),
				"Generate Copybook", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION,
				fontBorder, myFontColor));
		// Places the button column and the text area side by side.
		SpringUtilities.makeCompactGrid(panelAssembler, 1, 2, 5, 5, 5,
				5);

		panelMain.add(panelAssembler, java.awt.BorderLayout.CENTER);

		// CICS properties

		lblCics = new javax.swing.JLabel("Proxy Name:");
		lblCics.setDisplayedMnemonic('x');

		cicsProgName = new com.ibm.vse.cics2ws.ui.PhaseNameTextField(8);
		lblCics.setLabelFor(this.cicsProgName);
		// Every caret move re-runs handleCaretUpdate, which keeps the background colour and the
		// Create Code button in step with the field's content.
		cicsProgName.addCaretListener(new javax.swing.event.CaretListener() {

			public void caretUpdate(javax.swing.event.CaretEvent e) {
				handleCaretUpdate();
			}
		});
		// Starts in the warning colour because the field starts empty.
		cicsProgName.setBackground(warningColor);

		BcreateAsmCode = new javax.swing.JButton("Create Code");
		BcreateAsmCode.setMnemonic('r');
		BcreateAsmCode.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleCreateASMButton();
			}
		});
		BcreateAsmCode.setEnabled(false);
		cbUseCC = new JCheckBox("Use Channels & Containers (z/VSE 6.2 or later)");
		cbUseCC.setMnemonic('c');
		cbUseCC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The core is updated at once, so it holds the current choice even if Create Code
				// is never pressed.
				getWSUseCore().setUseCC(cbUseCC.isSelected());
			}
		});
		
		lblServiceName = new javax.swing.JLabel("Service Name:");
		lblServiceURL = new javax.swing.JLabel("Service URL:");
		lblTargetNamespace = new javax.swing.JLabel("Target Namespace:");
		lblSoapActionUri = new javax.swing.JLabel("SOAP Action:");

		serviceName = new javax.swing.JTextField();
		serviceURL = new javax.swing.JTextField();
		targetNamespace = new javax.swing.JTextField();
		soapActionUri = new javax.swing.JTextField();

		// Set the associated labels
		lblServiceName.setLabelFor(this.serviceName);
		lblServiceURL.setLabelFor(this.serviceURL);
		lblTargetNamespace.setLabelFor(this.targetNamespace);
		lblSoapActionUri.setLabelFor(this.soapActionUri);

		// The service fields are read-only
		serviceName.setEditable(false);
		serviceURL.setEditable(false);
		targetNamespace.setEditable(false);
		// transferDataForward may make this field editable again when the core has no SOAP action
		// for the method; text typed there is what Create Code passes on.
		soapActionUri.setEditable(false);

		javax.swing.JPanel panelCICS = new javax.swing.JPanel(
				new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridCon = new java.awt.GridBagConstraints();
		gridCon.insets = new java.awt.Insets(3,5,3,5);

		// Column 0 holds the right-aligned labels, one per row from 0 to 4; row 5 then takes the
		// button and the checkbox.
		gridCon.gridx = 0;
		gridCon.gridy = 0;
		gridCon.anchor = java.awt.GridBagConstraints.EAST;
		panelCICS.add(lblCics,gridCon);
		gridCon.gridy++;
		panelCICS.add(lblServiceName, gridCon);
		gridCon.gridy++;
		panelCICS.add(lblServiceURL, gridCon);
		gridCon.gridy++;
		panelCICS.add(lblTargetNamespace, gridCon);
		gridCon.gridy++;
		panelCICS.add(lblSoapActionUri,gridCon);
		gridCon.gridy++;
		// The button row spans two columns, one column each for the button and the checkbox.
		gridCon.gridwidth = 1;
		gridCon.anchor = java.awt.GridBagConstraints.WEST;
		panelCICS.add(BcreateAsmCode,gridCon);
		gridCon.gridx++;
		panelCICS.add(cbUseCC, gridCon);
		
		// Column 1 holds the fields for rows 0 to 4; HORIZONTAL fill with weightx 1.0 lets them
		// take up extra width.
		gridCon.gridwidth = 1;
		gridCon.fill = GridBagConstraints.HORIZONTAL;
		gridCon.gridy = 0;
		gridCon.gridx = 1;
		gridCon.weightx = 1.0;
		panelCICS.add(cicsProgName, gridCon);
		gridCon.gridy++;
		panelCICS.add(serviceName,gridCon);
		gridCon.gridy++;
		panelCICS.add(serviceURL, gridCon);
		gridCon.gridy++;
		panelCICS.add(targetNamespace, gridCon);
		gridCon.gridy++;
		panelCICS.add(soapActionUri, gridCon);

		panelCICS.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(),
				"Generate Assembler Proxy Code",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION,
				fontBorder, myFontColor));

		panelMain.add(panelCICS, java.awt.BorderLayout.SOUTH);

		this.add(panelMain);
	}

	@Override
	public String tabName() {
		return "Code Creation";
	}

	// Access members

	/**
	 * 
	 * @return Returns the javax.swing.JRadioButton asmRadio.
	 */
	private javax.swing.JRadioButton getAsmRadio() {
		return asmRadio;
	}

	/**
	 * 
	 * @return Returns the javax.swing.JRadioButton cobolRadio.
	 */
	private javax.swing.JRadioButton getCobolRadio() {
		return cobolRadio;
	}

	/**
	 * 
	 * @return Returns the button to create the assembler proxy code.
	 */
	private javax.swing.JButton getCreateAsm() {
		return BcreateAsmCode;
	}

	/**
	 * 
	 * @return Returns the button to create the Copybook.
	 */
	private javax.swing.JButton getCreateCopybook() {
		return createCopybook;
	}

	/**
	 * 
	 * @return Returns the javax.swing.JRadioButton pl1Radio.
	 */
	private javax.swing.JRadioButton getPl1Radio() {
		return pl1Radio;
	}

	/**
	 * 
	 * @return Returns the TextField containing the CICS Program Name.
	 */
	private javax.swing.JTextField getCicsProgName() {
		return cicsProgName;
	}

	/**
	 * 
	 * @return Returns the ServiceName.
	 */
	private javax.swing.JTextField getServiceName() {
		return this.serviceName;
	}

	/**
	 * 
	 * @return Returns the Service URL.
	 */
	private javax.swing.JTextField getServiceURL() {
		return serviceURL;
	}

	/**
	 * 
	 * @return Returns the targetNamespace.
	 */
	private javax.swing.JTextField getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * 
	 * @return Returns the SOAPActionUri.
	 */
	private javax.swing.JTextField getSoapActionUri() {
		return soapActionUri;
	}

	/**
	 * 
	 * @return Gets the copybook field.
	 */

	private javax.swing.JTextArea getCopyBook() {
		return this.copybook;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#getHelp()
	 */
	@Override
	public String getHelp() {
		return "help/ws2cics/CreationCbAsmPanel.html";
	}

	/**
	 * 
	 * @return true if the proxy code was created
	 */
	private boolean wasASMPressed() {
		return wasASMPressed;
	}

	/**
	 * 
	 * @param wasASMPressed
	 *            was the Create Code Button pressed.
	 */
	private void setWasASMPressed(boolean wasASMPressed) {
		this.wasASMPressed = wasASMPressed;
	}

	/**
	 * 
	 * @return true if the copybook call was made
	 */
	private boolean wasCopybookPressed() {
		return wasCopybookPressed;
	}

	/**
	 * 
	 * @param wasCopybookPressed
	 *            indicates if coopybook was created.
	 */
	private void setWasCopybookPressed(boolean wasCopybookPressed) {
		this.wasCopybookPressed = wasCopybookPressed;
	}

	/**
	 * 
	 * @return true if the Save was pressed
	 */
	private boolean wasSavePressed() {
		return wasSavePressed;
	}

	/**
	 * 
	 * @param wasSavePressed
	 *            sets the "Save-Button" property
	 */
	public void setWasSavePressed(boolean wasSavePressed) {
		this.wasSavePressed = wasSavePressed;
	}

	/**
	 * 
	 * @return the buttongroup containing the language choice elemetns. Can be
	 *         used to set the radio buttons both selected and not selected
	 */
	private javax.swing.ButtonGroup getButtonGroup() {
		return buttonGroupLanguages;
	}

	// ---------------------------- handling Methods -------------------------

	private void addNodeChilds(NodeWs2c deeperNode, Element copyBookNode, Document doc){
		// Appends the XML of the given node and then, recursively and in pre-order, of every
		// descendant, all directly to copyBookNode rather than nested under one another.
		Enumeration nodeTraversing = deeperNode.children();
		copyBookNode.appendChild(deeperNode.getXML(doc));
		while (nodeTraversing.hasMoreElements()){
			addNodeChilds((NodeWs2c)nodeTraversing.nextElement(), copyBookNode, doc);
		}
	}
	
	private void handleCreateCopybookButton() {

		// ask where to save the copybook file

		String copyBookSuffix = null;
		File copyBookFile;
		int copybookType;
		// filter matching the chosen language
		FileFilter defaultFilter;
		// The selected radio button sets three things together: the suggested extension (the first
		// entry of that language's extension array), the type passed to the generator and the file
		// filter. With no selection the ASM branch is used.
		if (this.getCobolRadio().isSelected()) {
			copyBookSuffix = Constants.FILEEXTENSIONS_COBOL[0];
			copybookType = Constants.COBOL_CODE;
			defaultFilter = new FileFilter() {
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(), Constants.FILEEXTENSIONS_COBOL) || f.isDirectory();
				}
				
				public String getDescription() {
					return "Cobol Copybooks (*.cb, *.cby, *.cbl)";
				}
			};
				
		} else if (this.getPl1Radio().isSelected()) {
			copyBookSuffix = Constants.FILEEXTENSIONS_PLI[0];
			copybookType = Constants.PL1_CODE;
			defaultFilter = new FileFilter() {
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(), Constants.FILEEXTENSIONS_PLI) || f.isDirectory();
				}
				
				public String getDescription() {
					return "PL/I Copybooks (*.pli, *.pl1)";
				}
			};
		} else { // default is asm
			copyBookSuffix = Constants.FILEEXTENSIONS_ASM_CODE[0];
			copybookType = Constants.ASM_CODE;
			defaultFilter = new FileFilter() {
				public boolean accept(File f) {
					return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE) || f.isDirectory();
				}
				
				public String getDescription() {
					return "Assembler Copybooks (*.a, *.asm)";
				}
			};
		}
		// The suggested name is copybook plus that extension. The filter checks the lowercased
		// file name against the language's extensions and also accepts directories, so the user
		// can still navigate.
		copyBookFile = GuiUtils.showSaveFileChooser(new File("copybook" + copyBookSuffix), this, new FileFilter[] { defaultFilter }, defaultFilter);

		if (copyBookFile == null) {
			// cancelled by user
			return;
		}
		// Generation is repeated for the chosen file rather than copying the preview, and the file
		// is then read back so the text area shows what was written. Either failure has already
		// shown its own dialog, so this method just stops and the flag stays unset.
		if (! exportCopybookToFile(copybookType, chosenMethodNode, copyBookFile)) {
			return;
		}
		
		if (! showCopyBookFromFile(copyBookFile)) {
			return;
		}

		JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"Copybook file was saved.", "Copybook saved",
				JOptionPane.INFORMATION_MESSAGE);
		// Set only after the write and the reload have both succeeded.
		this.setWasCopybookPressed(true);
		checkIfForward();

	}

	private boolean showCopyBookFromFile(File copyBookFile) {
		// load copybook and display in main panel
		try {
			// Reads line by line and appends a newline after each line, so any line ending in the
			// file becomes a plain newline in the text area, and a last line without one gains
			// one.
			BufferedReader br = new BufferedReader(new FileReader(copyBookFile));
			StringBuffer sb = new StringBuffer();
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line).append("\n");
			}
			br.close();
			getCopyBook().setText(sb.toString());
			return true;
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error loading copybook file: " + t.getMessage(),
					"Internal loading of copybook failed",
					JOptionPane.ERROR_MESSAGE);
			// On any failure the area shows an error text instead of stale content, and false
			// tells the caller to stop.
			getCopyBook().setText("Error loading copybook file.");
			return false;
		}
	}

	private void handleCreateASMButton() {
		// We store the proxy code with .a
		
		String assemblerEnding = ".a";
		// The default extension is .a, or .asm when UiCentral reports isEclipseMode. The proposed
		// file name is the trimmed proxy name plus that extension; for example, PROXY1 gives
		// PROXY1.a.
		if (UiCentral.getInstance().isEclipseMode()) {
			assemblerEnding = ".asm";
		}
		
		// General dialog
		File prefer = new File(getCicsProgName().getText().trim() + assemblerEnding);
		
		FileFilter defaultFilter = new FileFilter() {
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(), Constants.FILEEXTENSIONS_ASM_CODE) || f.isDirectory();
			}
			
			public String getDescription() {
				return "Assembler Copybooks (*.a, *.asm)";
			}
		};
		File asmFile = GuiUtils.showSaveFileChooser(prefer, this, new FileFilter[] { defaultFilter}, defaultFilter);
		
		// Cancelling the chooser returns null and nothing is generated; the flags and the forward
		// button stay as they were.
		if (asmFile == null) {
			return;
		}
		
		// Nodewith complete structure
		chosenMethodNode.setAllChildIndices();

		// Compute the buffer length and store it in the core
		computeBufferLengthWS2CICS((NodeWs2c) chosenMethodNode.getChildAt(0));
		// ** WSClientInformation
		
		// retrieve all other information from core 
		
		String methodName = chosenMethodNode.toString();

		// The SOAP action comes from the field rather than the core, so a value typed while the
		// field was editable is used; the proxy name is trimmed, as in the suggested file name.
		String soapAction = getSoapActionUri().getText();
		String progName = getCicsProgName().getText().trim();

		String authType = null;
		String userId = "";
		String password = "";
		// Maps the core's authentication method to the type code placed in WSClientInformation.
		// The three password-based types pass user id and password, the certificate type sends the
		// certificate as user id with an empty password, and AUTH_NO keeps both empty. A method
		// matching none of the five constants leaves authType null.
		if (useCore.getAuthenticationMethod() == CoreWs2c.AUTH_NO) {
			authType = "ANONE";
		} else if (useCore.getAuthenticationMethod() == CoreWs2c.AUTH_BASIC_HTTP) {
			authType = "AHTTPBAS";
			userId = useCore.getAuthenticationUserId();
			password = useCore.getAuthenticationPassword();
		} else if (useCore.getAuthenticationMethod() == CoreWs2c.AUTH_PLAIN_PASSWORD) {
			authType = "AWSPLAIN";
			userId = useCore.getAuthenticationUserId();
			password = useCore.getAuthenticationPassword();
		} else if (useCore.getAuthenticationMethod() == CoreWs2c.AUTH_PASSWORD_DIGEST) {
			authType = "AWSDIGST";
			userId = useCore.getAuthenticationUserId();
			password = useCore.getAuthenticationPassword();
		} else if (useCore.getAuthenticationMethod() == CoreWs2c.AUTH_CERTIFICATE) {
			authType = "AWSCERT";
			userId = useCore.getAuthenticationCertificate();
			password = "";
		}
		
		// useCore.getBufferLength() here returns the value that computeBufferLengthWS2CICS has
		// just stored from the input tree, which is why that computation has to come before this
		// constructor.
		WSClientInformation clientInfo = new WSClientInformation("USERPROG",
				methodName, useCore.getServiceURL(), useCore
						.getTargetNamespace(), getPrivateNamespace(chosenMethodNode),
				progName, soapAction, 
				useCore.getBufferLength(), authType,
				userId,
				password,
				cbUseCC.isSelected());

		// Child 0 of the method node is treated as the input tree and child 1 as the output tree;
		// the buffer length above was computed from child 0 only.
		NodeWs2c inputASMNode = (NodeWs2c) chosenMethodNode.getChildAt(0);
		NodeWs2c outputASMNode = (NodeWs2c) chosenMethodNode.getChildAt(1);

		// Only the direct children of each tree become parameters; WSParameter also receives the
		// method node.
		addParameterToWSClientInfo(inputASMNode, clientInfo, true);
		addParameterToWSClientInfo(outputASMNode, clientInfo, false);

		try {
			// Kreier das Toolkit
			com.ibm.vse.cics2ws.asm.ASMCreatorToolkit zwToolkit = new com.ibm.vse.cics2ws.asm.ASMCreatorToolkit(
					clientInfo);
			
			// The proxy's root group is built under the name Commarea and passed through addCToRG
			// before generation, whereas the copybook paths build theirs under the name Copybook.
			RootGroup rg = CopybookGenerator.buildRootGroup("Commarea", chosenMethodNode);
			CopybookGenerator.addCToRG(rg);
			// generateCode reports success by its return value; on false no dialog appears and
			// wasASMPressed keeps its previous value.
			if (zwToolkit.generateCode(asmFile, progName, chosenMethodNode, rg)) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Proxy code successfully created.",
						"Proxy code created", JOptionPane.INFORMATION_MESSAGE);
				// Set only when generateCode reports that the proxy code was created.
				this.setWasASMPressed(true);
			}

			// Alle added auf false setzen
			setAddedToFalse(inputASMNode);
			// These resets run after generation whether or not generateCode returned true, but
			// they are skipped if an exception is thrown before them.
			setAddedToFalse(outputASMNode);

		} catch (Exception eippnotInstalledont) {
			// Any exception from creating the toolkit, building the root group or generating ends
			// here, with a stack trace and an error dialog.
			eippnotInstalledont.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error during proxy code creation: " + eippnotInstalledont.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		// Runs on every outcome; it can only enable the forward button, never disable it.
		checkIfForward();

	}

	private void setAddedToFalse(NodeWs2c node) {
		// Visits every descendant below the given node, but not the node itself, and clears its
		// added flag; the hasMoreElements check just avoids recursing into leaves.
		Enumeration nodeTraversing = node.children();
		while (nodeTraversing.hasMoreElements()) {
			NodeWs2c subNode = (NodeWs2c) nodeTraversing.nextElement();
			subNode.setAdded(false);
			if (subNode.children().hasMoreElements()) {
				setAddedToFalse(subNode);
			}
		}
	}

	// Scan for the namespace of the first complex type found
	private String getPrivateNamespace(NodeWs2c searchNode) {
		// Searches depth first and returns the namespace of the first child whose parameter type
		// is a ComplexType. A complex node is not searched further, and a branch with no complex
		// type yields null, so the loop moves on to the next sibling. The result is null when the
		// tree holds no complex type.
		String namespace = null;
		// scan the children
		Enumeration searchSubNodes = searchNode.children();
		while (searchSubNodes.hasMoreElements() && namespace == null) {
			NodeWs2c subNode = (NodeWs2c) searchSubNodes.nextElement();
			if (subNode.getParamType() != null
					&& subNode.getParamType() instanceof com.ibm.vse.cics2ws.axis.ComplexType) {
				namespace = subNode.getParamType().getTypeNameSpace();
			} else {
				namespace = getPrivateNamespace(subNode);
			}

		}

		return namespace;
	}

	// Adds the parameters of the node's children to the WS Client Information

	private void addParameterToWSClientInfo(NodeWs2c node,
			WSClientInformation clientInfo, boolean zwIsInput) {
		Enumeration nodeTraversing = node.children();
		while (nodeTraversing.hasMoreElements()) {
			NodeWs2c subNode = (NodeWs2c) nodeTraversing.nextElement();

			// zwIsInput picks which WSParameter factory handles every child of this node.
			if (zwIsInput) {
				WSParameter.createInputParameterCicsIsClient(
						subNode, clientInfo, chosenMethodNode);

			} else {
				WSParameter
						.createOutputParameterCicsIsClient(subNode, clientInfo,
								chosenMethodNode);
			}
		}
	}

	/**
	 * 
	 * @param rootSearcNode
	 *            The search root for "overallNodeUsed" to the highest
	 *            buffersize. The function can be used seperate for inputs or
	 *            outputs only. This description will be used for all methods
	 *            using buffersizes :-)
	 */

	private void computeBufferLengthWS2CICS(NodeWs2c rootSearcNode) {
		// Sizes the buffer as the largest value, over the direct children of the given tree, of
		// the child's own length plus 40 for each node in its depth-first enumeration. For
		// example, child A with length 100 whose enumeration yields 3 nodes scores 100 + 3 * 40 =
		// 220; child B with length 150 and 1 node scores 190, so 220 is kept.
		Enumeration nodeSearch = rootSearcNode.children();
		// We have to check for an empty Tree
		// With no elements and the children attached
		if (!nodeSearch.hasMoreElements()) {
			// An input tree without children gives the core a buffer length of 0.
			useCore.setBufferLength(0);
		} else {
			// The running maximum restarts at 0 on each call, so a larger result from an earlier
			// call does not carry over.
			this.bufferLength = 0;

			while (nodeSearch.hasMoreElements()) {

				NodeWs2c node = (NodeWs2c) nodeSearch.nextElement();
				Enumeration structureSearch = node.depthFirstEnumeration();

				int depNodes = 0;
				// Knowing the amount of nodes to reserve
				while (structureSearch.hasMoreElements()) {
					structureSearch.nextElement();
					depNodes++;
				}

				// Storing the biggest buffer
				if (node.getLength() + depNodes * 40 > this.bufferLength) {
					this.bufferLength = node.getLength() + depNodes * 40;
					// The core is written each time the maximum grows, so after the loop it holds
					// the final maximum.
					useCore.setBufferLength(this.bufferLength);
				}

			}
		}
	}

	/**
	 * Will display the copybook if the given language radio button was chosen.
	 */
	private void handleLanguageRadioButton(int language) {
		// The save button is enabled only when the preview succeeded; a failed preview leaves the
		// button as it was.
		if (showCopybookForLanguage(language)) {
			// enable the "Save Copybook as..." button
			this.getCreateCopybook().setEnabled(true);
			
			// If the user put back the copybook for createasm window active
			// maybe there was some changes made
			checkIfForward();
			
		}
	}

	/**
	 * Displays a copybook with a given language.
	 */
	private boolean showCopybookForLanguage(int language) {
		File generatedCopyBookFile = null;
		try {
			// The preview goes through a temporary file because the generator writes to a file;
			// deleteOnExit backs up the delete in the finally block.
			generatedCopyBookFile = File.createTempFile("copybook", "tmp");
			generatedCopyBookFile.deleteOnExit();
			if (! exportCopybookToFile(language, chosenMethodNode, generatedCopyBookFile)) {
				return false;
			}
			if (! showCopyBookFromFile(generatedCopyBookFile)) {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error during copybook creation: " + ex.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			// Errors thrown here, such as while creating the temporary file, get their own dialog;
			// failures inside the two helpers have already shown one.
			return false;
		} finally {
			if (generatedCopyBookFile != null) {
				try {
					// The temporary file is removed on every path, including both early returns.
					generatedCopyBookFile.delete();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * 
	 * @param copybookFile
	 *            the file in which the copybook gets stored
	 * @return true if the copybook was written
	 */
	private boolean exportCopybookToFile(int language, NodeWs2c chosenNode, File copybookFile) {
		try {
			// Each call rebuilds the root group, named Copybook, from the node passed in, so the
			// output follows the current method node.
			CopybookGenerator.generateCopybookFile(language, copybookFile, CopybookGenerator.buildRootGroup("Copybook", chosenNode));
			return true;
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error during copybook creation: " + t.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void checkIfForward() {
		// Forward is enabled when both the proxy code and the copybook have succeeded, or when
		// save was pressed; creating code alone, for example, leaves forward unchanged.
		if ((wasASMPressed() && wasCopybookPressed()) || wasSavePressed()) {
			UiCentral.getInstance().setForwardEnabled(true);
		}
	}

	private void handleCaretUpdate() {

		// Disabling or re-enabling function
		checkBGColor(this.getCicsProgName());

		// Whitespace-only text counts as empty, matching the trim used when the name becomes the
		// file name and the program name.
		if (getCicsProgName().getText().trim().length() > 0) {
			getCreateAsm().setEnabled(true);
		} else {
			getCreateAsm().setEnabled(false);
		}
	}

	// Checks the Textfield and removes warringcolor if neccessary
	private void checkBGColor(JTextField myTextfield) {

		if (myTextfield.getText().trim().length() > 0) {
			myTextfield.setBackground(java.awt.Color.WHITE);
		} else {
			myTextfield.setBackground(this.warningColor);
		}

	}

	@Override
	public boolean checkForward() {
		// Always returns false; this panel enables forward through checkIfForward, which calls
		// UiCentral directly.
		return false;
	}

	@Override
	public boolean transferDataForward(AbstractPanel previousPanel) {
		// Only a PanelChooseAuthentication is accepted as the previous panel; any other type is
		// refused with false and nothing on this panel changes.
		if (!(previousPanel instanceof PanelChooseAuthentication)) {
			System.out.println("Invalid panel specified!");
			return false;
		}
		PanelChooseAuthentication isForwardPanel = (PanelChooseAuthentication) previousPanel;

		// This is a reference comparison: saved-project values are applied only when a different
		// core object arrives, so returning to this panel with the same core keeps what the user
		// entered.
		if (isForwardPanel.getWSUseCore() != this.useCore) {

			this.useCore = isForwardPanel.getWSUseCore();
			// Only new values if not the same core is used
			// Not to change the user interface for nothing
			
			if (this.useCore.isSavedProject()) {
				// proxy name, handy only
				cicsProgName.setText("");
				// Restores the proxy name from the Name attribute and the checkbox from UseCC;
				// Boolean.parseBoolean treats anything except true, in any letter case, as false.
				// A missing node or attribute leaves the name cleared and the checkbox as it was.
				Node savedNode = this.useCore.getSavedProxycodeNode();
				if (savedNode != null) {
					NamedNodeMap attrNodeMap = savedNode.getAttributes();
					if (attrNodeMap != null) {
						Node attr = attrNodeMap.getNamedItem("Name");
						if (attr != null) {
							cicsProgName.setText(attr.getTextContent());
						}
						attr = attrNodeMap.getNamedItem("UseCC");
						if (attr != null) {
							cbUseCC.setSelected(Boolean.parseBoolean(attr.getTextContent()));
							this.getWSUseCore().setUseCC(Boolean.parseBoolean(attr.getTextContent()));
						}
					}
				}
					
				savedNode = this.useCore.getSavedCopybookNode();
				// Each child element named Asm, Cobol or Pl1, in any letter case, sets its radio
				// button from its choosen attribute. That attribute counts as selected only when
				// it is exactly the lowercase text true; other children are ignored.
				for (int i = 0; i < savedNode.getChildNodes().getLength(); i++) {
					Node childNode = savedNode.getChildNodes().item(i);
					boolean choosen = false;
					if (childNode != null) {
						NamedNodeMap attrNodeMap = childNode.getAttributes();
						if (attrNodeMap != null) {
							Node attrNode = attrNodeMap.getNamedItem("choosen");
							if (attrNode != null) {
						        String choosenStr = attrNode.getTextContent();
						        if (choosenStr != null) {
						        	choosen = choosenStr.equals("true");
						        }
							}
						} 
						if (childNode.getNodeName().equalsIgnoreCase("Asm")) {
							asmRadio.setSelected(choosen);
						} else if (childNode.getNodeName().equalsIgnoreCase("Cobol")) {
							cobolRadio.setSelected(choosen);
						} else if (childNode.getNodeName().equalsIgnoreCase("Pl1")) {
							pl1Radio.setSelected(choosen);
						}
					}					
				}
			}
			
		}
		// The method node is replaced on every call, even when the core is unchanged, so previews
		// and code follow the method picked last.
		this.chosenMethodNode = isForwardPanel.getMethodNode();

		// copy authentication info ! even though it's already in there
		isForwardPanel.updateAuthInfo(this.useCore);
		
		// Preparing the soapaction
		String soapAction = this.useCore.getSoapAction(this.chosenMethodNode.getNodeName());
		// A missing or empty SOAP action for the method falls back to the target namespace and
		// makes the field editable; otherwise the core's value is shown read-only.
		if (soapAction == null || soapAction.length() == 0) {
			// create a compatibility value from the namespace
			soapAction = this.useCore.getTargetNamespace(); 
			this.getSoapActionUri().setEditable(true);
		} else {
			this.getSoapActionUri().setEditable(false);
		}
		
		this.getServiceName().setText(this.useCore.getServiceName());
		this.getServiceURL().setText(this.useCore.getServiceURL());
		this.getTargetNamespace().setText(this.useCore.getTargetNamespace());
		this.getSoapActionUri().setText(soapAction);
		// Runs after the saved-project restore, so the checkbox ends up matching the core, which
		// both the restore and the checkbox listener keep current.
		cbUseCC.setSelected(this.getWSUseCore().getUseCC());
		
		// Relabels the wizard's forward button as Finish while this panel is shown.
		UiCentral.getInstance().getFrame().getNavigationPanel()
				.getForwardButton().setText("Finish");
		UiCentral.getInstance().getFrame().getNavigationPanel()
				.setInstructionText(
						"<html>Choose your code type to save a copybook, then create your Assembler Proxy Code.</html>");

		// read if old stored radio button selection can be restored.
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
	public boolean transferDataBackward(AbstractPanel previousPanel) {
		return true;

	}

	/**
	 * Stores the chosen copybook type and proxy name in the core.
	 */
	public void saveInfoToCore() {
		// With no language selected, the core's copybook type is left unchanged; the proxy name is
		// stored as typed, without the trim applied in the other methods.
		CoreWs2c useCore = this.getWSUseCore();
		if (this.asmRadio.isSelected()) {
			useCore.setCopybookType(Constants.ASM_CODE);
		} else if (this.cobolRadio.isSelected()) {
			useCore.setCopybookType(Constants.COBOL_CODE);
		} else if (this.pl1Radio.isSelected()) {
			useCore.setCopybookType(Constants.PL1_CODE);
		}
		useCore.setProxyOrRulesName(this.cicsProgName.getText());

	}

}

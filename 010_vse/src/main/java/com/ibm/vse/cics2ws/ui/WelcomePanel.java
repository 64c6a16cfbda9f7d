package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.ui.c2ws.CoreC2ws;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybook;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybookLiteral;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperation;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperationLiteral;
import com.ibm.vse.cics2ws.ui.c2ws.p3_createresult.PanelCreateResult;
import com.ibm.vse.cics2ws.ui.c2ws.p3_createresult.PanelCreateResultLiteral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl.PanelImportWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication.PanelChooseAuthentication;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication_proxy.PanelChooseAuthAndProxy;
import com.ibm.vse.cics2ws.ui.ws2c.p3_createasm.PanelCreateAssembler;
import com.ibm.vse.cics2ws.ui.ws2c.p3_createasm.PanelCreateRules;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The start screen. It offers the two directions, program to Web Service and Web Service to
 * program, each in SOAP style literal or encoded, and builds the chain of wizard panels for the
 * choice, or for a saved project. Back from the first panel, Cancel, and Finish on the last panel
 * lead back here.
 */
public class WelcomePanel extends AbstractPanel {

	private final JRadioButton literalButton;
	private final JRadioButton encodedButton;

	public WelcomePanel() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel title = new JLabel(Constants.CICS2WS_TITLE + " - " + Constants.CICS2WS_VERSION, JLabel.CENTER);
		title.setFont(Constants.FONT_CORPORATE);
		title.setForeground(Constants.COLOR_CORPORATE);
		add(title, BorderLayout.NORTH);

		JButton cics2wsButton = new JButton("CICS Program as Web Service");
		cics2wsButton.setMnemonic('W');
		cics2wsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleCICS2WSButton(e, true);
			}
		});
		JButton openButton = new JButton("Open Project...");
		openButton.setMnemonic('O');
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleOpenProjectButton();
			}
		});
		JButton ws2cicsButton = new JButton("Use Web Service from CICS Program");
		ws2cicsButton.setMnemonic('U');
		ws2cicsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleWS2CICSButton(e, true);
			}
		});

		// radio buttons in the order of Constants.SOAP_STYLE_*_INT
		literalButton = new JRadioButton("Literal", true);
		literalButton.setMnemonic('L');
		encodedButton = new JRadioButton("Encoded");
		encodedButton.setMnemonic('E');
		ButtonGroup styleGroup = new ButtonGroup();
		styleGroup.add(literalButton);
		styleGroup.add(encodedButton);
		JPanel stylePanel = new JPanel();
		stylePanel.add(literalButton);
		stylePanel.add(encodedButton);
		stylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				"SOAP Style", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				Constants.FONT_CORPORATE, Constants.COLOR_CORPORATE));

		JPanel choices = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 10, 10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		choices.add(stylePanel, c);
		c.gridy++;
		choices.add(cics2wsButton, c);
		c.gridy++;
		choices.add(new JLabel("<html><body style='width:360px'>Parse the COMMAREA copybook of a CICS program (COBOL, PL/I or assembler)"
				+ " and create a WSDL file and the assembler proxy for the program.</html>"), c);
		c.gridy++;
		choices.add(ws2cicsButton, c);
		c.gridy++;
		choices.add(new JLabel("<html><body style='width:360px'>Parse a WSDL file and create the assembler client code, or a RULES file,"
				+ " and a copybook for a CICS program that calls the Web Service.</html>"), c);
		c.gridy++;
		choices.add(openButton, c);
		c.gridy++;
		choices.add(new JLabel("<html><body style='width:360px'>Open a saved project in its wizard.</html>"), c);
		add(choices, BorderLayout.CENTER);
	}

	/**
	 * Returns the chosen SOAP style, Constants.SOAP_STYLE_LITERAL_INT or SOAP_STYLE_ENCODED_INT.
	 */
	public int getSoapStyle() {
		return encodedButton.isSelected() ? Constants.SOAP_STYLE_ENCODED_INT
				: Constants.SOAP_STYLE_LITERAL_INT;
	}

	/**
	 * Starts the wizard that makes a Web Service of a CICS program.
	 *
	 * @param e the button's event (null when started from the command line)
	 * @param isStandalone false when started on the file given on the command line, which then
	 *            becomes the source to parse
	 */
	public void handleCICS2WSButton(ActionEvent e, boolean isStandalone) {
		String path = isStandalone ? null : UiCentral.getInstance().getTargetFilePath();
		showCICS2WS(new CoreC2ws(), path, getSoapStyle() == Constants.SOAP_STYLE_LITERAL_INT);
	}

	/**
	 * Starts the wizard that makes a CICS program use a Web Service.
	 *
	 * @param e the button's event (null when started from the command line)
	 * @param isStandalone false when started on the WSDL file given on the command line
	 */
	public void handleWS2CICSButton(ActionEvent e, boolean isStandalone) {
		String path = isStandalone ? null : UiCentral.getInstance().getTargetFilePath();
		showWS2CICS(new CoreWs2c(), path, getSoapStyle() == Constants.SOAP_STYLE_LITERAL_INT);
	}

	/**
	 * Lets the user choose a saved project (.c2w) and opens it.
	 */
	public void handleOpenProjectButton() {
		JFileChooser fc = MainFrame.getFileChooser();
		FileFilter projects = new FileFilter() {
			public boolean accept(File f) {
				return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
						Constants.FILEEXTENSIONS_CICS2WS_PROJECT) || f.isDirectory();
			}

			public String getDescription() {
				return "CICS2WS Project (*.C2W)";
			}
		};
		fc.addChoosableFileFilter(projects);
		fc.setFileFilter(projects);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null) {
			return;
		}
		try {
			openProject(fc.getSelectedFile());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "The project file could not be read: "
					+ ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a project saved by UiCentral in the wizard it was saved from (attribute path; arraySupport
	 * marks the literal wizards), the cores filled from the saved elements.
	 */
	public void openProject(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root = factory.newDocumentBuilder().parse(file)
				.getDocumentElement();
		boolean literal = Boolean.parseBoolean(root.getAttribute("arraySupport"));
		Node code = child(root, literal ? "Rulescode" : "Proxycode");
		if ("WS2CICS".equals(root.getAttribute("path"))) {
			CoreWs2c core = new CoreWs2c();
			core.setSavedWSDLNode(child(root, "WSDL"));
			core.setSavedTreeNode(child(root, "Tree"));
			core.setSavedCopybookNode(child(root, "Copybook"));
			core.setSavedProxycodeNode(code);
			core.setSavedAuthenticationNode(child(root, "Authentication"));
			core.setSavedProxyNode(child(root, "Proxy"));
			core.setSavedProject(true);
			showWS2CICS(core, null, literal);
		} else {
			CoreC2ws core = new CoreC2ws();
			core.loadServiceFromProjectFile(child(root, "Service"), child(root, "Operation"));
			core.setSavedCopybookNode(child(root, "Copybook"));
			core.setSavedProxycodeNode(code);
			core.setSavedProject(true);
			showCICS2WS(core, null, literal);
		}
		UiCentral.getInstance().setSaveProjectEnabled(true);
	}

	private static Node child(Element parent, String name) {
		return parent.getElementsByTagName(name).item(0);
	}

	private void showCICS2WS(CoreC2ws core, String path, boolean literal) {
		if (literal) {
			showChain(new AbstractPanel[] { new PanelImportCopybookLiteral(core, path),
					new PanelNewOperationLiteral(), new PanelCreateResultLiteral() },
					Constants.INSTRUCTION_CICS2WSWIZARDPANEL);
		} else {
			showChain(new AbstractPanel[] { new PanelImportCopybook(core, path),
					new PanelNewOperation(), new PanelCreateResult() },
					Constants.INSTRUCTION_CICS2WSWIZARDPANEL);
		}
	}

	private void showWS2CICS(CoreWs2c core, String path, boolean literal) {
		if (literal) {
			showChain(new AbstractPanel[] { new PanelImportWsdl(core, path, true),
					new PanelUseWsdlLiteral(), new PanelChooseAuthAndProxy(), new PanelCreateRules() },
					Constants.INSTRUCTION_WSDLCHECKPANEL);
		} else {
			showChain(new AbstractPanel[] { new PanelImportWsdl(core, path, false),
					new PanelUseWsdl(), new PanelChooseAuthentication(), new PanelCreateAssembler() },
					Constants.INSTRUCTION_WSDLCHECKPANEL);
		}
	}

	/**
	 * Links the panels to a chain (the first one goes back, the last one forward, each one cancels
	 * to this panel) and shows them as tabs.
	 */
	private void showChain(AbstractPanel[] panels, String instruction) {
		for (int i = 0; i < panels.length; i++) {
			panels[i].initializeNavigationPanels(i == 0 ? this : panels[i - 1],
					i + 1 < panels.length ? panels[i + 1] : this, this);
		}
		UiCentral.getInstance().showTabFrameArray(panels);
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(instruction);
		UiCentral.getInstance().setForwardEnabled(panels[0].checkForward());
	}

	@Override
	public String getHelp() {
		return "help/howTo.html";
	}

	@Override
	public String tabName() {
		return "Welcome";
	}

	@Override
	public boolean checkForward() {
		return false;
	}

	@Override
	public boolean transferDataForward(AbstractPanel targetPanel) {
		return true;
	}

	@Override
	public boolean transferDataBackward(AbstractPanel targetPanel) {
		return true;
	}
}

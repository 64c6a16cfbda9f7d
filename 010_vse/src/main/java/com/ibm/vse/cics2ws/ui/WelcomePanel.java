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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The start screen. It offers the two directions, program to Web Service and Web Service to
 * program, each in SOAP style literal or encoded, and builds the chain of wizard panels for the
 * choice. Back from the first panel, Cancel, and Finish on the last panel lead back here.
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
		CoreC2ws core = new CoreC2ws();
		if (getSoapStyle() == Constants.SOAP_STYLE_LITERAL_INT) {
			showChain(new AbstractPanel[] { new PanelImportCopybookLiteral(core, path),
					new PanelNewOperationLiteral(), new PanelCreateResultLiteral() },
					Constants.INSTRUCTION_CICS2WSWIZARDPANEL);
		} else {
			showChain(new AbstractPanel[] { new PanelImportCopybook(core, path),
					new PanelNewOperation(), new PanelCreateResult() },
					Constants.INSTRUCTION_CICS2WSWIZARDPANEL);
		}
	}

	/**
	 * Starts the wizard that makes a CICS program use a Web Service.
	 *
	 * @param e the button's event (null when started from the command line)
	 * @param isStandalone false when started on the WSDL file given on the command line
	 */
	public void handleWS2CICSButton(ActionEvent e, boolean isStandalone) {
		String path = isStandalone ? null : UiCentral.getInstance().getTargetFilePath();
		if (getSoapStyle() == Constants.SOAP_STYLE_LITERAL_INT) {
			showChain(new AbstractPanel[] { new PanelImportWsdl(new CoreWs2c(), path, true),
					new PanelUseWsdlLiteral(), new PanelChooseAuthAndProxy(), new PanelCreateRules() },
					Constants.INSTRUCTION_WSDLCHECKPANEL);
		} else {
			showChain(new AbstractPanel[] { new PanelImportWsdl(new CoreWs2c(), path, false),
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

package com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.Char64TextField;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class represents the wizard panel with the list of authentication methods.
 */
public class PanelChooseAuthentication extends AbstractPanel {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government " +
	"Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The radio button if no authentication is required. If set, authentication method = 0.
	 */
	private JRadioButton authNoRadio = null;

	/**
	 * The radio button if basic HTTP authentication is required. If set, authentication method = 1.
	 */
	private JRadioButton authBasicHttpRadio = null;

	/**
	 * The radio button for plain pw authentication. If set, authentication method = 2.
	 */
	private JRadioButton authPlainPasswordRadio = null;

	/**
	 * The radio button for password digest authentication. If set, authentication method = 3.
	 */
	private JRadioButton authPasswordDigestRadio = null;

	/**
	 * The radio button for certificate authentication. If set, authentication method = 4.
	 */
	private JRadioButton authCertificateRadio = null;

	/**
	 * A radio shall be selected.
	 */
	private ButtonGroup buttonGroupAuthentications;

	/**
	 * The label for a User ID if password is required.
	 */
	private JLabel useridLabel = null;

	/**
	 * The label for a password if password is required.
	 */
	private JLabel passwordLabel = null;

	/**
	 * The label for a certificate if certificated is required.
	 */
	private JLabel certificateLabel = null;

	/**
	 * The textfield to specify the user id.
	 */
	private Char64TextField useridTextField = null;

	/**
	 * The textfield to specify the password.
	 */
	private Char64TextField passwordTextField = null;

	/**
	 * The textfield to specify the certificate's dataset.
	 */
	private Char64TextField certificateTextField = null;

	/**
	 * Font for all kinds of borders.
	 */
	private final Font fontBorder = Constants.FONT_CORPORATE;

	/**
	 * The method node taken over from the previous panel.
	 */
	private NodeWs2c methodNode;

	/**
	 * The bean carrying the information of the current Web Service.
	 */
	private CoreWs2c useCore;

	/**
	 * @return The bean carrying the information of the current Web Service.
	 */
	public CoreWs2c getWSUseCore() {
		return this.useCore;
	}

	/**
	 * The font color used for this panel.
	 */
	private final Color myFontColor = Constants.COLOR_CORPORATE;

	/**
	 * The text box has a warning color, when necessary input is missing.
	 */
	private final Color warningColor = Constants.COLOR_EDIT_NECESSARY;

	/**
	 * The disabled color is remembered.
	 */
	private Color disabledColor = null;

	/**
	 * Constructor.
	 */
	public PanelChooseAuthentication() {
		super(new BorderLayout());
		createContent();
	}

	/**
	 * Creates the panel.
	 */
	private void createContent() {

		// This listener is shared by the basic HTTP, plain password and password digest radios,
		// since all three use the user ID and password fields.
		ActionListener useridListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(true);
				setCertificateEnabled(false);
				checkIfForward();
			}
		};
		ActionListener certificateListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(false);
				setCertificateEnabled(true);
				checkIfForward();
			}
		};
		ActionListener noAuthListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(false);
				setCertificateEnabled(false);
				checkIfForward();
			}
		};

		// The authentication radio buttons
		this.authNoRadio = new JRadioButton("No authentication required");
		this.authNoRadio.setMnemonic(KeyEvent.VK_O);
		this.authNoRadio.addActionListener(noAuthListener);

		this.authBasicHttpRadio = new JRadioButton("Basic HTTP authentication (only available with z/VSE 4.2 or later)");
		this.authBasicHttpRadio.setMnemonic(KeyEvent.VK_T);
		this.authBasicHttpRadio.addActionListener(useridListener);

		this.authPlainPasswordRadio = new JRadioButton("Plain password authentication (only available with z/VSE 4.2 or later)");
		this.authPlainPasswordRadio.setMnemonic(KeyEvent.VK_P);
		this.authPlainPasswordRadio.addActionListener(useridListener);

		this.authPasswordDigestRadio = new JRadioButton("Password digest authentication (only available with z/VSE 4.2 or later");
		this.authPasswordDigestRadio.setMnemonic(KeyEvent.VK_D);
		this.authPasswordDigestRadio.addActionListener(useridListener);

		this.authCertificateRadio = new JRadioButton("Certificate authentication (only available with z/VSE 4.2 or later");
		this.authCertificateRadio.setMnemonic(KeyEvent.VK_F);
		this.authCertificateRadio.addActionListener(certificateListener);

		// The buttonGroup with all authentication radiobuttons.
		this.buttonGroupAuthentications = new ButtonGroup();
		this.buttonGroupAuthentications.add(this.authNoRadio);
		this.buttonGroupAuthentications.add(this.authBasicHttpRadio);
		this.buttonGroupAuthentications.add(this.authPlainPasswordRadio);
		this.buttonGroupAuthentications.add(this.authPasswordDigestRadio);
		this.buttonGroupAuthentications.add(this.authCertificateRadio);

		// Label for User ID textbox.
		this.useridLabel = new JLabel("User ID:");
		// Label for password textbox.
		this.passwordLabel = new JLabel("Password:");
		// Label for certificate textbox (Dataset).
		this.certificateLabel = new JLabel("Certificate (e.g. 'CRYPTO.KEYRING(CERTNAME)'):");

		this.useridTextField = new Char64TextField(64);
		// Caret events fire as the user types or moves the cursor. The warning colour and forward
		// state therefore follow each keystroke, not just focus loss.
		this.useridTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(useridTextField);
				checkIfForward();
			}
		});
		this.passwordTextField = new Char64TextField(64);
		this.passwordTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(passwordTextField);
				checkIfForward();
			}
		});
		this.certificateTextField = new Char64TextField(32);
		this.certificateTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(certificateTextField);
				checkIfForward();
			}
		});

		// User ID and password panel
		JPanel useridPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The left inset of 25 indents the labels under the radio buttons. The text fields use 0
		// because they sit directly right of their labels.
		gbc.insets = new Insets(3, 25, 3, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		useridPanel.add(this.useridLabel, gbc);
		gbc.gridy++;
		useridPanel.add(this.passwordLabel, gbc);

		gbc.insets = new Insets(3, 0, 3, 5);
		gbc.gridy = 0;
		gbc.gridx = 1;
		useridPanel.add(this.useridTextField, gbc);
		gbc.gridy++;
		useridPanel.add(this.passwordTextField, gbc);
		// Force pack the textfields in the WEST.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.weightx = 1;
		// This empty label with weightx 1 takes all spare width in column 2. The anchor is still
		// EAST from the label column.
		useridPanel.add(new JLabel(""), gbc);

		// Certificate panel
		JPanel certificatePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 25, 3, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		certificatePanel.add(this.certificateLabel, gbc);

		gbc.insets = new Insets(3, 0, 3, 5);
		gbc.gridy = 0;
		gbc.gridx = 1;
		certificatePanel.add(this.certificateTextField, gbc);
		// Force pack the textfield in the WEST.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.weightx = 1;
		certificatePanel.add(new JLabel(""), gbc);

		// Main Panel
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel container = new JPanel(new BorderLayout());

		// Authentication Panel
		JPanel authPanel = new JPanel(new GridBagLayout());
		authPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Web Service Authentication", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontBorder, myFontColor));

		gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 5, 3, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		authPanel.add(this.authNoRadio, gbc);
		gbc.gridy++;
		authPanel.add(new JSeparator(), gbc);
		gbc.gridy++;
		authPanel.add(this.authBasicHttpRadio, gbc);
		gbc.gridy++;
		authPanel.add(this.authPlainPasswordRadio, gbc);
		gbc.gridy++;
		authPanel.add(this.authPasswordDigestRadio, gbc);
		gbc.gridy++;
		authPanel.add(useridPanel, gbc);
		gbc.gridy++;
		authPanel.add(new JSeparator(), gbc);
		gbc.gridy++;
		authPanel.add(this.authCertificateRadio, gbc);
		gbc.gridy++;
		authPanel.add(certificatePanel, gbc);

		container.add(authPanel, BorderLayout.NORTH);

		// Container Panel
		add(container);

		// Initialization
		this.buttonGroupAuthentications.setSelected(this.authNoRadio.getModel(), true);
		setUseridEnabled(false);
		setCertificateEnabled(false);

		// At this point disabledColor is still null, so the two disable calls above passed null as
		// the background. The colour this field reports afterwards is recorded here, and every
		// later disable restores it. Keep this line after those calls.
		this.disabledColor = this.useridTextField.getBackground();
	}

	/**
	 * Sets userid Label, userid TextField, password Label, and password TextField 
	 * enabled or disabled. 
	 */
	private void setUseridEnabled(boolean b) {
		this.useridLabel.setEnabled(b);
		this.passwordLabel.setEnabled(b);
		this.useridTextField.setEnabled(b);
		this.passwordTextField.setEnabled(b);
		// Enabling re-evaluates the warning colour, so an empty field shows as missing input at
		// once.
		if (b) {
			this.checkBGColor(this.useridTextField);
			this.checkBGColor(this.passwordTextField);
		} else {
			this.useridTextField.setBackground(this.disabledColor);
			this.passwordTextField.setBackground(this.disabledColor);
		}
	}

	/**
	 * Sets certificate Label, and certificate TextField 
	 * enabled or disabled. 
	 */
	private void setCertificateEnabled(boolean b) {
		this.certificateLabel.setEnabled(b);
		this.certificateTextField.setEnabled(b);
		if (b) {
			this.checkBGColor(certificateTextField);
		} else {
			this.certificateTextField.setBackground(disabledColor);
		}
	}

	/**
	 * Returns the name of this panel. 
	 */
	@Override
	public String tabName() {
		return "Authentication";
	}

	@Override
	public String getHelp() {
		// The help page is shared with another panel by this path.
		return "help/ws2cics/CreationCbAsmPanel.html";
	}

	/**
	 * Allow forward if all necessary values are supplied.
	 */
	private void checkIfForward() {

		boolean allValid = true;

		// With no authentication the panel is always valid. Methods 1 to 3 need both a user ID and
		// a password, and method 4 needs a certificate. A field holding only blanks counts as
		// filled, because only length zero is rejected.
		if (this.buttonGroupAuthentications.getSelection() != this.authNoRadio.getModel()) {
			if (this.buttonGroupAuthentications.getSelection() == this.authBasicHttpRadio.getModel()
					||this.buttonGroupAuthentications.getSelection() == this.authPlainPasswordRadio.getModel()
					||this.buttonGroupAuthentications.getSelection() == this.authPasswordDigestRadio.getModel()) {
				if ((this.useridTextField.getText().length() == 0) || (this.passwordTextField.getText().length() == 0)) {
					allValid = false;
				}
			}else
			if (this.buttonGroupAuthentications.getSelection() == this.authCertificateRadio.getModel()) {
				if (this.certificateTextField.getText().length() == 0) {
					allValid = false;
				}
			}
		}
		// Forward is gated here through UiCentral on every radio change and every caret move.
		// checkForward below does no checking of its own.
		UiCentral.getInstance().setForwardEnabled(allValid);
	}

	/**
	 * Check if Background shall be set to warning.
	 */
	private boolean checkBGColor(JTextField textfield) {
		// Empty text gets the warning colour and non-empty text gets white. Callers ignore the
		// boolean result.
		if (textfield.getText().length() > 0) {
			textfield.setBackground(Color.WHITE);
			return true;
		}
		textfield.setBackground(this.warningColor);
		return false;
	}

	/**
	 * Check Result required for forward. 
	 */
	@Override
	public boolean checkForward() {
		// This always allows forward. Missing input is blocked earlier by checkIfForward, which
		// disables the forward control.
		return true;
	}

	/**
	 * Return the panel's method node.
	 */
	public NodeWs2c getMethodNode() {
		return this.methodNode;
	}

	/**
	 * Stores the chosen authentication method and its data in the given core.
	 */
	public void updateAuthInfo(CoreWs2c cd) {	
		// The numbers 0 to 4 must match the cases in FillOutPanel and the radio field docs. Data
		// that does not belong to the chosen method is set to null, so the core never holds both a
		// password and a certificate. If no radio is selected the core is left untouched.
		if (buttonGroupAuthentications.getSelection() == this.authNoRadio.getModel()) {
			cd.setAuthenticationMethod(CoreWs2c.AUTH_NO);
			cd.setAuthenticationUserId(null);
			cd.setAuthenticationPassword(null);
			cd.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == this.authBasicHttpRadio.getModel()) {
			cd.setAuthenticationMethod(CoreWs2c.AUTH_BASIC_HTTP);
			// The text is stored as typed, with no trimming.
			cd.setAuthenticationUserId(this.useridTextField.getText());
			cd.setAuthenticationPassword(this.passwordTextField.getText());
			cd.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == this.authPlainPasswordRadio.getModel()) {
			cd.setAuthenticationMethod(CoreWs2c.AUTH_PLAIN_PASSWORD);
			cd.setAuthenticationUserId(this.useridTextField.getText());
			cd.setAuthenticationPassword(this.passwordTextField.getText());
			cd.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == this.authPasswordDigestRadio.getModel()) {
			cd.setAuthenticationMethod(CoreWs2c.AUTH_PASSWORD_DIGEST);
			cd.setAuthenticationUserId(this.useridTextField.getText());
			cd.setAuthenticationPassword(this.passwordTextField.getText());
			cd.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == this.authCertificateRadio.getModel()) {
			cd.setAuthenticationMethod(CoreWs2c.AUTH_CERTIFICATE);
			cd.setAuthenticationUserId(null);
			cd.setAuthenticationPassword(null);
			cd.setAuthenticationCertificate(this.certificateTextField.getText());
		}
	}

	// AbstractPanel interface to the upper class
	@Override
	public boolean transferDataForward(AbstractPanel changedPanel) {

		String instruction = "<html>Choose an authentication method if the Web Service requires authentication.</html>";

		// Only the two WSDL panels are accepted as predecessors. Any other panel is rejected with
		// false and leaves useCore and methodNode unchanged.
		if (changedPanel instanceof PanelUseWsdl) {

			PanelUseWsdl p = (PanelUseWsdl) changedPanel;
			// The core is taken over on every forward transfer, and FillOutPanel restores the
			// selection from it. Choices made earlier on this panel only survive if they were
			// written into that core with updateAuthInfo.
			this.useCore = p.getWSUseCore();

			this.methodNode = p.getMethodNode();

			FillOutPanel();

			UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(instruction);
			return true;

		} else if (changedPanel instanceof PanelUseWsdlLiteral) {

			PanelUseWsdlLiteral p = (PanelUseWsdlLiteral) changedPanel;
			this.useCore = p.getWSUseCore();

			this.methodNode = p.getMethodNode();

			// The returned value is not used.
			getWSUseCore().getRules();

			for (int ii = 0; ii < getWSUseCore().getWsdlMethodNodeList().size(); ii++) {
			}
			FillOutPanel();

			UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(instruction);
			return true;

		} else {
			// The message goes to standard output only, and no dialog is shown.
			System.out.println("Invalid panel specified!");
			return false;
		}

	}

	/**
	 * Restores the selection and the text fields from the core.
	 */
	private void FillOutPanel() {
		// ButtonGroup.setSelected changes only the button model and fires no ActionEvent, so the
		// radio listeners do not run. Each case therefore enables its own fields by hand. Values
		// outside 0 to 4 leave the current selection and field states unchanged.
		switch (this.useCore.getAuthenticationMethod()) {
			case CoreWs2c.AUTH_NO:
				// No listener runs, so the fields of all methods are disabled here by hand and
				// the forward state is re-evaluated.
				this.buttonGroupAuthentications.setSelected(this.authNoRadio.getModel(), true);
				setUseridEnabled(false);
				setCertificateEnabled(false);
				checkIfForward();
				break;
			case CoreWs2c.AUTH_BASIC_HTTP:
				this.buttonGroupAuthentications.setSelected(this.authBasicHttpRadio.getModel(), true);
				setCertificateEnabled(false);
				// Nothing here calls checkIfForward or checkBGColor directly, so the forward
				// button and the field colours are updated only through listeners.
				this.useridTextField.setText(this.useCore.getAuthenticationUserId());
				this.useridTextField.setEnabled(true);
				this.useridTextField.setEditable(true);
				this.passwordTextField.setText(this.useCore.getAuthenticationPassword());
				this.passwordTextField.setEnabled(true);
				this.passwordTextField.setEditable(true);
				this.useridLabel.setEnabled(true);
				this.passwordLabel.setEnabled(true);
				break;
			case CoreWs2c.AUTH_PLAIN_PASSWORD:
				this.buttonGroupAuthentications.setSelected(this.authPlainPasswordRadio.getModel(), true);
				setCertificateEnabled(false);
				this.useridTextField.setText(this.useCore.getAuthenticationUserId());
				this.useridTextField.setEnabled(true);
				this.useridTextField.setEditable(true);
				this.passwordTextField.setText(this.useCore.getAuthenticationPassword());
				this.passwordTextField.setEnabled(true);
				this.passwordTextField.setEditable(true);
				this.useridLabel.setEnabled(true);
				this.passwordLabel.setEnabled(true);
				break;
			case CoreWs2c.AUTH_PASSWORD_DIGEST:
				this.buttonGroupAuthentications.setSelected(this.authPasswordDigestRadio.getModel(), true);
				setCertificateEnabled(false);
				this.useridTextField.setText(this.useCore.getAuthenticationUserId());
				this.useridTextField.setEnabled(true);
				this.useridTextField.setEditable(true);
				this.passwordTextField.setText(this.useCore.getAuthenticationPassword());
				this.passwordTextField.setEnabled(true);
				this.passwordTextField.setEditable(true);
				this.useridLabel.setEnabled(true);
				this.passwordLabel.setEnabled(true);
				break;
			case CoreWs2c.AUTH_CERTIFICATE:
				this.buttonGroupAuthentications.setSelected(this.authCertificateRadio.getModel(), true);
				setUseridEnabled(false);
				this.certificateTextField.setText(this.useCore.getAuthenticationCertificate());
				this.certificateTextField.setEnabled(true);
				this.certificateTextField.setEditable(true);
				this.certificateLabel.setEnabled(true);
				break;
		}
	}

	/**
	 * No data transfer to previous page.
	 */
	@Override
	public boolean transferDataBackward(AbstractPanel changedPanel) {
		// This only resets the instruction text. The current selection is not written to the core.
		String instruction = "<html>Choose an authentication method if the Web Service requires authentication.</html>";
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(instruction);
		return true;
	}
}

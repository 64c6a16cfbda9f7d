/*
 * A Swing wizard panel that collects how a generated web service call authenticates and whether it
 * goes through a proxy. Five radio buttons in one group choose the authentication method and
 * switch the user ID, password and certificate fields on or off. Caret listeners on every text
 * field recolor empty fields and call checkIfForward, which enables or disables the wizard's
 * forward button through UiCentral. transferDataForward takes the shared CoreWs2c from the
 * preceding PanelUseWsdlLiteral and then loads its saved authentication and proxy values into the
 * widgets. updateAuthInfo and the public getters read the current selection back out.
 */
package com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication_proxy;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.Proxy;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.Char64TextField;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class PanelChooseAuthAndProxy extends AbstractPanel {
	
	/**
	 * Each radio stands for one CoreWs2c AUTH_ constant. The same pairing is repeated in
	 * updateAuthInfo, getAuthType and FillOutPanel, so adding a method means changing all of them.
	 * Every selection test compares the group's selected model with a radio's model by identity.
	 */
	private JRadioButton authNoRadio = null;
	private JRadioButton authBasicHttpRadio = null;
	private JRadioButton authPlainPasswordRadio = null;
	private JRadioButton authPasswordDigestRadio = null;
	private JRadioButton authCertificateRadio = null;
	private ButtonGroup buttonGroupAuthentications;
	private JLabel useridLabel = null;
	private JLabel passwordLabel = null;
	private JLabel certificateLabel = null;
	private Char64TextField useridTextField = null;
	private Char64TextField passwordTextField = null;
	private Char64TextField certificateTextField = null;
	private final Font fontBorder = Constants.FONT_CORPORATE;
	private final Color myFontColor = Constants.COLOR_CORPORATE;
	private final Color warningColor = Constants.COLOR_EDIT_NECESSARY;
	/**
	 * The background that disabled credential fields are reset to. It is only read from the user
	 * ID field at the end of createContent, after the initial disable calls have already run with
	 * it still null.
	 */
	private Color disabledColor = null;
	/**
	 * The method node taken from the core in transferDataForward. Other panels can read or replace
	 * it through the getter and setter.
	 */
	private NodeWs2c methodNode;
	/**
	 * The core shared with the previous panel. It is null until transferDataForward succeeds, and
	 * FillOutPanel reads it without a null check.
	 */
	private CoreWs2c useCore;
	/**
	 * Returns null if called before transferDataForward has accepted a PanelUseWsdlLiteral.
	 */
	public CoreWs2c getWSUseCore() {
		return useCore;
	}

	/**
	 * The whole widget tree is built once here, and it starts with no authentication selected and
	 * every credential field disabled.
	 */
	public PanelChooseAuthAndProxy() {
		super(new BorderLayout());
		createContent();
	}

//	Proxy Objects
	private JLabel proxyHostLabel = null;
	private JLabel proxyHostPortLabel = null;
	private JLabel proxyUseridLabel = null;
	private JLabel proxyPasswordLabel = null;
	private Char64TextField proxyHostTextField = null;
	private Char64TextField proxyHostPortTextField = null;
	private Char64TextField proxyUseridTextField = null;
	private Char64TextField proxyPasswordTextField = null;
	/**
	 * The selected index is the proxy type number itself: 0 Direct, 1 Proxy, 2 Socks v4, 3 Socks
	 * v5. FillOutPanel and getProxyType rely on this, so the order of proxyChoices must not
	 * change.
	 */
	private JComboBox proxyType = null;

	private void createContent() {
		
		// One listener is shared by the Basic HTTP, plain password and password digest radios,
		// because all three use the same user ID and password fields. It turns the certificate
		// input off and then re-checks the forward state for the new choice.
		ActionListener passwordAuthListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(true);
				setCertificateEnabled(false);
				checkIfForward();
			}
		};
		
		ActionListener certificateAuthListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(false);
				setCertificateEnabled(true);
				checkIfForward();
			}
		};
		
		// With no authentication, both credential groups are disabled but their text is kept, so
		// switching back restores what was typed.
		ActionListener noAuthListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseridEnabled(false);
				setCertificateEnabled(false);
				checkIfForward();
			}
		};
		
		//authentication(method) contents
		authNoRadio = new JRadioButton("No authentication required");
		authNoRadio.setMnemonic('O');
		authNoRadio.addActionListener(noAuthListener);

		authBasicHttpRadio = new JRadioButton("Basic HTTP authentication (only available with z/VSE 4.2 or later)");
		authBasicHttpRadio.setMnemonic('T');
		authBasicHttpRadio.addActionListener(passwordAuthListener);
		
		authPlainPasswordRadio = new JRadioButton("Plain password authentication (only available with z/VSE 4.2 or later)");
		authPlainPasswordRadio.setMnemonic('P');
		authPlainPasswordRadio.addActionListener(passwordAuthListener);
		
		authPasswordDigestRadio = new JRadioButton("Password digest authentication (only available with z/VSE 4.2 or later");
		authPasswordDigestRadio.setMnemonic('D');
		authPasswordDigestRadio.addActionListener(passwordAuthListener);
		
		authCertificateRadio = new JRadioButton("Certificate authentication (only available with z/VSE 4.2 or later");
		authCertificateRadio.setMnemonic('F');
		authCertificateRadio.addActionListener(certificateAuthListener);

		buttonGroupAuthentications = new ButtonGroup();
		buttonGroupAuthentications.add(authNoRadio);
		buttonGroupAuthentications.add(authBasicHttpRadio);
		buttonGroupAuthentications.add(authPlainPasswordRadio);
		buttonGroupAuthentications.add(authPasswordDigestRadio);
		buttonGroupAuthentications.add(authCertificateRadio);

		useridLabel = new JLabel("User ID:");
		passwordLabel = new JLabel("Password:");
		certificateLabel = new JLabel("Certificate (e.g. 'CRYPTO.KEYRING(CERTNAME)'):");

		useridTextField = new Char64TextField(64);
		// Caret events fire on typing and on caret moves, so the warning color and the forward
		// button stay in step with each keystroke.
		useridTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(useridTextField);
				checkIfForward();
			}
		});

		passwordTextField = new Char64TextField(64);
		passwordTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(passwordTextField);
				checkIfForward();
			}
		});

		certificateTextField = new Char64TextField(32);
		certificateTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(certificateTextField);
				checkIfForward();
			}
		});

//		Create ProxyTextFields
		proxyUseridLabel = new JLabel("Proxy User ID:");
		proxyPasswordLabel = new JLabel("Proxy Password:");
				
		proxyUseridTextField = new Char64TextField(64);
		// The proxy fields also recolor and call checkIfForward, although checkIfForward never
		// reads them. An empty proxy field turns the warning color even while Direct is chosen.
		proxyUseridTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(proxyUseridTextField);
				checkIfForward();
			}
		});

		proxyPasswordTextField = new Char64TextField(64);
		proxyPasswordTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(proxyPasswordTextField);
				checkIfForward();
			}
		});

		proxyHostLabel = new JLabel("Host Name:");
		proxyHostPortLabel = new JLabel("Host Port:");
		proxyHostTextField = new Char64TextField(64);
		proxyHostTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(proxyHostTextField);
				checkIfForward();
			}
		});
		proxyHostPortTextField = new Char64TextField(64);
		proxyHostPortTextField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				checkBGColor(proxyHostPortTextField);
				checkIfForward();
			}
		});
		// The order of these strings is the proxy type encoding described at the proxyType field.
		String proxyChoices[] = { "Direct", "Proxy", "Socks v4", "Socks v5" };
		proxyType = new JComboBox<String>(proxyChoices);
		proxyType.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any non-Direct choice unlocks all four proxy fields. Choosing Direct (index 0)
				// only makes them read-only and does not clear their text, so getProxyHost and the
				// other getters still return what was typed.
				if (((JComboBox) e.getSource()).getSelectedIndex() > 0){
					proxyHostTextField.setEditable(true);
					proxyHostPortTextField.setEditable(true);
					proxyUseridTextField.setEditable(true);
					proxyPasswordTextField.setEditable(true);
				}
				else {
					proxyHostTextField.setEditable(false);
					proxyHostPortTextField.setEditable(false);
					proxyUseridTextField.setEditable(false);
					proxyPasswordTextField.setEditable(false);
				}
			}
		});

		//authentication panel (userid: password)
		JPanel p2 = new JPanel(new GridBagLayout());
		// Labels go in column 0, with a 25-pixel left indent so they sit under the radio text, and
		// the fields go in column 1. The same layout is repeated for the certificate, proxy
		// credential and proxy host panels below.
		GridBagConstraints gbcLabelText = new GridBagConstraints();
		gbcLabelText.insets = new Insets(3, 25, 3, 5);
		gbcLabelText.gridx = 0;
		gbcLabelText.gridy = 0;
		gbcLabelText.anchor = GridBagConstraints.EAST;
		p2.add(useridLabel, gbcLabelText);
		gbcLabelText.gridy++;
		p2.add(passwordLabel, gbcLabelText);
		gbcLabelText.insets = new Insets(3, 0, 3, 5);
		gbcLabelText.gridy = 0;
		gbcLabelText.gridx = 1;
		p2.add(useridTextField, gbcLabelText);
		gbcLabelText.gridy++;
		p2.add(passwordTextField, gbcLabelText);
		gbcLabelText.fill = GridBagConstraints.HORIZONTAL;
		gbcLabelText.gridy = 0;
		gbcLabelText.gridx = 2;
		gbcLabelText.weightx = 1.0;
		// An empty label in column 2 with weightx 1.0 takes up all spare width, which keeps the
		// labels and fields packed to the left instead of stretched.
		p2.add(new JLabel(""), gbcLabelText);
		
		//authentication panel (certificate)
		JPanel p5 = new JPanel(new GridBagLayout());
		GridBagConstraints gbcLabelText2 = new GridBagConstraints();
		gbcLabelText2.insets = new Insets(3, 25, 3, 5);
		gbcLabelText2.gridx = 0;
		gbcLabelText2.gridy = 0;
		gbcLabelText2.anchor = GridBagConstraints.EAST;
		p5.add(certificateLabel, gbcLabelText2);
		gbcLabelText2.insets = new Insets(3, 0, 3, 5);
		gbcLabelText2.gridy = 0;
		gbcLabelText2.gridx = 1;
		p5.add(certificateTextField, gbcLabelText2);
		gbcLabelText2.fill = GridBagConstraints.HORIZONTAL;
		gbcLabelText2.gridy = 0;
		gbcLabelText2.gridx = 2;
		gbcLabelText2.weightx = 1.0;
		p5.add(new JLabel(""), gbcLabelText2);
		
//		 ProxyUserID and Password panel
		JPanel p3 = new JPanel(new GridBagLayout());
		GridBagConstraints gbcProxyLabel = new GridBagConstraints();
		gbcProxyLabel.insets = new Insets(3, 25, 3, 5);
		gbcProxyLabel.gridx = 0;
		gbcProxyLabel.gridy = 0;
		gbcProxyLabel.anchor = GridBagConstraints.EAST;
		p3.add(proxyUseridLabel, gbcProxyLabel);
		gbcProxyLabel.gridy++;
		p3.add(proxyPasswordLabel, gbcProxyLabel);
		gbcProxyLabel.insets = new Insets(3, 0, 3, 5);
		gbcProxyLabel.gridy = 0;
		gbcProxyLabel.gridx = 1;
		p3.add(proxyUseridTextField, gbcProxyLabel);
		gbcProxyLabel.gridy++;
		p3.add(proxyPasswordTextField, gbcProxyLabel);
		gbcProxyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcProxyLabel.gridy = 0;
		gbcProxyLabel.gridx = 2;
		gbcProxyLabel.weightx = 1.0;
		p3.add(new JLabel(""), gbcProxyLabel);
		
//		Proxy Host and Port panel		
		JPanel p4 = new JPanel(new GridBagLayout());
		GridBagConstraints gbcHostLabel = new GridBagConstraints();
		gbcHostLabel.insets = new Insets(3, 25, 3, 5);
		gbcHostLabel.gridx = 0;
		gbcHostLabel.gridy = 0;
		gbcHostLabel.anchor = GridBagConstraints.EAST;
		p4.add(proxyHostLabel, gbcHostLabel);
		gbcHostLabel.gridy++;
		p4.add(proxyHostPortLabel, gbcHostLabel);
		gbcHostLabel.insets = new Insets(3, 0, 3, 5);
		gbcHostLabel.gridy = 0;
		gbcHostLabel.gridx = 1;
		p4.add(proxyHostTextField, gbcHostLabel);
		gbcHostLabel.gridy++;
		p4.add(proxyHostPortTextField, gbcHostLabel);
		gbcHostLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcHostLabel.gridy = 0;
		gbcHostLabel.gridx = 2;
		gbcHostLabel.weightx = 1.0;
		p4.add(new JLabel(""), gbcHostLabel);
		
		//set the empty border
		setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// The authentication box goes to the north and the proxy box to the south of this inner
		// panel, and the panel itself fills the center of this component.
		JPanel pMain = new JPanel(new BorderLayout());
		
		//Put the authentication panel together
		//authentication panels
		JPanel pAuth = new JPanel(new GridBagLayout());
		pAuth.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(), "Web Service Authentication", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, fontBorder, myFontColor));
		
		GridBagConstraints gbcAuth = new GridBagConstraints();
		gbcAuth.insets = new Insets(3, 5, 3, 5);
		gbcAuth.gridx = 0;
		gbcAuth.gridy = 0;
		gbcAuth.fill = GridBagConstraints.HORIZONTAL;
		gbcAuth.weightx = 1.0;
		gbcAuth.anchor = GridBagConstraints.WEST;
		pAuth.add(authNoRadio, gbcAuth);
		gbcAuth.gridy++;
		JSeparator separator = new JSeparator();
		pAuth.add(separator, gbcAuth);
		gbcAuth.gridy++;
		pAuth.add(authBasicHttpRadio, gbcAuth);
		gbcAuth.gridy++;
		pAuth.add(authPlainPasswordRadio, gbcAuth);
		gbcAuth.gridy++;
		pAuth.add(authPasswordDigestRadio, gbcAuth);
		gbcAuth.gridy++;
		// The user ID and password panel sits below the password digest radio, so it reads as
		// belonging to all three password-based radios.
		pAuth.add(p2, gbcAuth);
		gbcAuth.gridy++;
		JSeparator separator2 = new JSeparator();
		pAuth.add(separator2, gbcAuth);
		gbcAuth.gridy++;
		pAuth.add(authCertificateRadio, gbcAuth);
		gbcAuth.gridy++;
		pAuth.add(p5, gbcAuth);
		
		pMain.add(pAuth, BorderLayout.NORTH);
		
		//Proxy panel
		JPanel pProxy = new JPanel(new GridBagLayout());
		pProxy.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(), "Proxy", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, fontBorder, myFontColor));
		
		GridBagConstraints gbcProxy = new GridBagConstraints();
		gbcProxy.insets = new Insets(3, 5, 3, 5);
		gbcProxy.gridx = 0;
		gbcProxy.gridy = 0;
		gbcProxy.fill = GridBagConstraints.HORIZONTAL;
		gbcProxy.weightx = 1.0;
		gbcProxy.anchor = GridBagConstraints.WEST;
		pProxy.add(proxyType, gbcProxy);
		gbcProxy.gridy++;
		pProxy.add(p4, gbcProxy);
		gbcProxy.gridy++;
		pProxy.add(p3, gbcProxy);
		gbcProxy.gridy++;
		
		pMain.add(pProxy, BorderLayout.SOUTH);
		
		// set contents
		add(pMain);
		// Sets the default state: no authentication is selected and both credential groups are
		// disabled. The radio listeners are not triggered here, so checkIfForward is not run at
		// construction.
		buttonGroupAuthentications.setSelected(authNoRadio.getModel(), true);
		setUseridEnabled(false);
		setCertificateEnabled(false);
		// From here on, every disable call restores the background that the user ID field has at
		// this point.
		disabledColor = useridTextField.getBackground();
	}

	/**
	 * Enabling also runs checkBGColor on both fields, so an empty field immediately shows the
	 * warning color. Disabling resets them to disabledColor, which overrides any warning color.
	 */
	private void setUseridEnabled(boolean enabled) {
		useridLabel.setEnabled(enabled);
		passwordLabel.setEnabled(enabled);
		useridTextField.setEnabled(enabled);
		passwordTextField.setEnabled(enabled);
		if (enabled) {
			checkBGColor(useridTextField);
			checkBGColor(passwordTextField);
		} else {
			useridTextField.setBackground(disabledColor);
			passwordTextField.setBackground(disabledColor);
		}
	}
	
	/**
	 * Works the same way as setUseridEnabled, for the single certificate field.
	 */
	private void setCertificateEnabled(boolean enabled) {
		certificateLabel.setEnabled(enabled);
		certificateTextField.setEnabled(enabled);
		if (enabled) {
			checkBGColor(certificateTextField);
		} else {
			certificateTextField.setBackground(disabledColor);
		}
	}

	public String tabName() {
		return "Authentication";
	}

	public String getHelp() {
		return "help/ws2cics/CreationCbAsmPanel.html";
	}

	/**
	 * Sets the forward button enabled depending on the content. <br>
	 */
	private void checkIfForward() {
		// The forward button starts out allowed and is only refused when the selected method lacks
		// input. For example, Basic HTTP with user "abc" and an empty password gives false.
		// Certificate with any non-empty text gives true. If the selection matches no radio, it
		// stays true.
		boolean enabled = true;
		if (buttonGroupAuthentications.getSelection() == authNoRadio.getModel()){
			//no userid and password needed
			//allow forward
		}
		else if ((buttonGroupAuthentications.getSelection() == authBasicHttpRadio.getModel()) || 
				 (buttonGroupAuthentications.getSelection() == authPlainPasswordRadio.getModel()) ||
				 (buttonGroupAuthentications.getSelection() == authPasswordDigestRadio.getModel())){
			//make sure we have userid and password
			if (!(useridTextField.getText().length() > 0 && passwordTextField.getText().length() > 0)) {
				enabled = false;
			}
		}
		else if (buttonGroupAuthentications.getSelection() == authCertificateRadio.getModel()){
			//make sure we have a certificate
			if (!(certificateTextField.getText().length() > 0)) {
				enabled = false;
			}
		}
		// Every call pushes the result to the shared navigation state, so the last caller decides
		// whether the button is enabled.
		UiCentral.getInstance().setForwardEnabled(enabled);
	}

	/**
	 * Only emptiness is tested. Any text at all, even spaces, gives white and true; empty text
	 * gives the warning color and false.
	 */
	private boolean checkBGColor(JTextField field) {
		if (field.getText().length() > 0) {
			field.setBackground(Color.white);
			return true;
		} else {
			field.setBackground(warningColor);
			return false;
		}
	}
	@Override
	public boolean checkForward() {
		return true;
	}

	public NodeWs2c getMethodNode() {
		return methodNode;
	}

	public void setMethodNode(NodeWs2c methodNode) {
		this.methodNode = methodNode;
	}

	/**
	 * Writes the selection into the given core. Credentials that do not belong to the chosen
	 * method are set to null, not to the hidden field text. For example, with certificate chosen,
	 * the user ID and password become null even if the fields still hold text.
	 */
	public void updateAuthInfo(CoreWs2c core) {
		if (buttonGroupAuthentications.getSelection() == authNoRadio.getModel()) {
			core.setAuthenticationMethod(CoreWs2c.AUTH_NO);
			core.setAuthenticationUserId(null);
			core.setAuthenticationPassword(null);
			core.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == authBasicHttpRadio.getModel()) {
			core.setAuthenticationMethod(CoreWs2c.AUTH_BASIC_HTTP);
			core.setAuthenticationUserId(useridTextField.getText());
			core.setAuthenticationPassword(passwordTextField.getText());
			core.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == authPlainPasswordRadio.getModel()) {
			core.setAuthenticationMethod(CoreWs2c.AUTH_PLAIN_PASSWORD);
			core.setAuthenticationUserId(useridTextField.getText());
			core.setAuthenticationPassword(passwordTextField.getText());
			core.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == authPasswordDigestRadio.getModel()) {
			core.setAuthenticationMethod(CoreWs2c.AUTH_PASSWORD_DIGEST);
			core.setAuthenticationUserId(useridTextField.getText());
			core.setAuthenticationPassword(passwordTextField.getText());
			core.setAuthenticationCertificate(null);
		} else if (buttonGroupAuthentications.getSelection() == authCertificateRadio.getModel()) {
			core.setAuthenticationMethod(CoreWs2c.AUTH_CERTIFICATE);
			core.setAuthenticationUserId(null);
			core.setAuthenticationPassword(null);
			core.setAuthenticationCertificate(certificateTextField.getText());
		}
	}

	/**
	 * The order matters: useCore must be assigned before FillOutPanel runs, because FillOutPanel
	 * reads it. If the previous panel is of another type, nothing is changed and false is
	 * returned.
	 */
	public boolean transferDataForward(AbstractPanel prev) {
		if(prev instanceof PanelUseWsdlLiteral){
			PanelUseWsdlLiteral panelP1a2 = (PanelUseWsdlLiteral) prev; 
			useCore = panelP1a2.getWSUseCore();
			
			methodNode = useCore.getMethodNode();
			
			// The tree must have a selection here, since the last path component is read without a
			// null check.
			TreePath currentSelectedPath = panelP1a2.getJTreeTable().getTree()
					.getSelectionPath();
			
			NodeWs2c currentSelectedNode = (NodeWs2c) currentSelectedPath.getLastPathComponent();

			// Builds the mapping list for the selected tree node, using the core's target
			// namespace.
			this.getWSUseCore().getRules().createMapList(currentSelectedNode,
					useCore.getTargetNamespace());
			FillOutPanel();
			// Set instruction text
            UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(
                            "<html>Choose an authentication method if the Web Service requires authentication.</html>");

            return true;
		}else{
            // Returning false tells the caller that the transfer was refused. The panel keeps
            // whatever core it had before.
            System.out.println("Invalid panel specified!");
            return false;
		}
	}

	/**
	 * Copies the core's saved authentication method, credentials and proxy settings into the
	 * widgets.
	 */
	private void FillOutPanel() {
		
		// If the method value matches none of the cases, the radio selection and field states are
		// left exactly as they were.
		switch (useCore.getAuthenticationMethod())
		{
		case CoreWs2c.AUTH_NO:
			buttonGroupAuthentications.setSelected(authNoRadio.getModel(), true);
			setUseridEnabled(false);
			setCertificateEnabled(false);
			break;
		case CoreWs2c.AUTH_BASIC_HTTP:
			buttonGroupAuthentications.setSelected(authBasicHttpRadio.getModel(), true);
			setCertificateEnabled(false);
			// The password cases enable the fields and labels directly and also make them
			// editable, instead of calling setUseridEnabled(true). Because of this, checkBGColor
			// is not run here for these fields.
			useridTextField.setText(useCore.getAuthenticationUserId());
			useridTextField.setEnabled(true);
			useridTextField.setEditable(true);
			passwordTextField.setText(useCore.getAuthenticationPassword());
			passwordTextField.setEnabled(true);
			passwordTextField.setEditable(true);
			useridLabel.setEnabled(true);
			passwordLabel.setEnabled(true);
			break;
		case CoreWs2c.AUTH_PLAIN_PASSWORD:
			buttonGroupAuthentications.setSelected(authPlainPasswordRadio.getModel(), true);
			setCertificateEnabled(false);
			useridTextField.setText(useCore.getAuthenticationUserId());
			useridTextField.setEnabled(true);
			useridTextField.setEditable(true);
			passwordTextField.setText(useCore.getAuthenticationPassword());
			passwordTextField.setEnabled(true);
			passwordTextField.setEditable(true);
			useridLabel.setEnabled(true);
			passwordLabel.setEnabled(true);

			break;
		case CoreWs2c.AUTH_PASSWORD_DIGEST:
			buttonGroupAuthentications.setSelected(authPasswordDigestRadio.getModel(), true);
			setCertificateEnabled(false);
			useridTextField.setText(useCore.getAuthenticationUserId());
			useridTextField.setEnabled(true);
			useridTextField.setEditable(true);
			passwordTextField.setText(useCore.getAuthenticationPassword());
			passwordTextField.setEnabled(true);
			passwordTextField.setEditable(true);
			useridLabel.setEnabled(true);
			passwordLabel.setEnabled(true);
			break;
		case CoreWs2c.AUTH_CERTIFICATE:
			buttonGroupAuthentications.setSelected(authCertificateRadio.getModel(), true);
			setUseridEnabled(false);
			certificateTextField.setText(useCore.getAuthenticationCertificate());
			certificateTextField.setEnabled(true);
			certificateTextField.setEditable(true);
			certificateLabel.setEnabled(true);
			break;
		}
		
		// Re-evaluated after loading so that the forward button reflects the restored values, not
		// the state left over from before.
		checkIfForward();
		
		// The proxy values come from the same core that useCore refers to.
		Proxy proxyInfo = getWSUseCore().getProxy();
		
//		Needed for the Panel with no parsed proxy values
		if (proxyInfo == null) {
			// With no saved proxy, the combo goes back to Direct and the fields are locked. Their
			// previous text is not cleared.
			proxyType.setSelectedIndex(0);
			proxyUseridTextField.setEditable(false);
			proxyPasswordTextField.setEditable(false);
			proxyHostTextField.setEditable(false);
			proxyHostPortTextField.setEditable(false);
		} else {
			// The stored type is used directly as the combo index, so it must be in the range 0 to
			// 3.
			proxyType.setSelectedIndex(proxyInfo.getProxyType());
			String tempProxyUserID = proxyInfo.getProxyUserID();
			// A null value leaves the field's existing text in place rather than blanking it.
			if (tempProxyUserID != null)
				proxyUseridTextField.setText(tempProxyUserID);
			String tempProxyPsw = proxyInfo.getProxyPsw();
			if (tempProxyPsw != null)
				proxyPasswordTextField.setText(tempProxyPsw);
			String tempProxyHost = proxyInfo.getProxyHostName();
			if (tempProxyHost != null)
				proxyHostTextField.setText(tempProxyHost);
			String tempProxyPort = proxyInfo.getProxyHostPort();
			if (tempProxyPort != null)
				proxyHostPortTextField.setText(tempProxyPort);
		}
	}
	
	/**
	 * Going back to this panel only restores the instruction text. The widgets and useCore keep
	 * the values they had.
	 */
	public boolean transferDataBackward(AbstractPanel prev) {
        UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(
                        "<html>Choose an authentication method if the Web Service requires authentication.</html>");

		return true;
	}
	
    /**
     * Returns the raw combo index, which is the same encoding that FillOutPanel reads from
     * Proxy.getProxyType.
     */
    public int getProxyType() {
        return proxyType.getSelectedIndex();
    }

    public String getProxyHost() {
        return proxyHostTextField.getText();
    }

    public String getProxyPort() {
        return proxyHostPortTextField.getText();
    }

    public String getProxyUserid() {
        return proxyUseridTextField.getText();
    }

    public String getProxyPassword() {
        return proxyPasswordTextField.getText();
    }

    /**
     * Follows the same radio-to-constant mapping as updateAuthInfo. If nothing in the group
     * matches, it falls back to AUTH_NO.
     */
    public int getAuthType() {
        if (buttonGroupAuthentications.getSelection() == authNoRadio.getModel()){
        	return CoreWs2c.AUTH_NO;
        }
        else if (buttonGroupAuthentications.getSelection() == authBasicHttpRadio.getModel()){
        	return CoreWs2c.AUTH_BASIC_HTTP;
        }
        else if (buttonGroupAuthentications.getSelection() == authPlainPasswordRadio.getModel()){
        	return CoreWs2c.AUTH_PLAIN_PASSWORD;
        }
        else if (buttonGroupAuthentications.getSelection() == authPasswordDigestRadio.getModel()){
        	return CoreWs2c.AUTH_PASSWORD_DIGEST;
        }
        else if (buttonGroupAuthentications.getSelection() == authCertificateRadio.getModel()){
        	return CoreWs2c.AUTH_CERTIFICATE;
        }
        else{
        	return CoreWs2c.AUTH_NO;
        }
    }

    /**
     * Returns the typed user ID only for the three password-based methods and null otherwise, just
     * as updateAuthInfo does.
     */
    public String getAuthUserid() {
    	if ((buttonGroupAuthentications.getSelection() == authBasicHttpRadio.getModel()) ||
    		(buttonGroupAuthentications.getSelection() == authPlainPasswordRadio.getModel()) ||
    		(buttonGroupAuthentications.getSelection() == authPasswordDigestRadio.getModel())) {
    		return useridTextField.getText();
    	}
    	else {
    		return null;
    	}
    }

    /**
     * Same rule as getAuthUserid, applied to the password field.
     */
    public String getAuthPassword() {
    	if ((buttonGroupAuthentications.getSelection() == authBasicHttpRadio.getModel()) ||
        		(buttonGroupAuthentications.getSelection() == authPlainPasswordRadio.getModel()) ||
        		(buttonGroupAuthentications.getSelection() == authPasswordDigestRadio.getModel())) {
        		return passwordTextField.getText();
    	}
    	else {
    		return null;
    	}
    }

    /**
     * Returns the field text only while certificate authentication is selected. An empty string is
     * possible when the field is blank.
     */
    public String getAuthCertificate() {
    	if (buttonGroupAuthentications.getSelection() == authCertificateRadio.getModel()) {
    		return certificateTextField.getText();
    	}
    	else{
    		return null;
    	}
    }
}

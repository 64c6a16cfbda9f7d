/*
 * Runs a step-by-step keyring setup for a VSE host. It collects host and local file settings, then
 * generates an RSA key pair, DH parameters and an EC key through embedded sub-dialog panels. A
 * background thread then submits the private key, root and server certificates as CIAL jobs,
 * writes local JKS, PFX and PEM files, and uploads PEM members to the host's crypto library. The
 * `state` field tracks the current step, and each step handler only advances after its sub-dialog
 * reports success. Generated objects are cached in fields, so revisiting a step reuses them. The
 * worker marks each summary row with a done or failed icon through the Swing event thread.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.CIALCERTJob;
import com.ibm.vse.cial.CIALClient;
import com.ibm.vse.cial.CIALROOTJob;
import com.ibm.vse.cial.CIALSRVRJob;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.VSEHost;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class WizardDialog extends KeymanDialog implements ActionListener, Runnable {
	public static final String COPYRIGHT_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Navigation buttons. Next is also the root pane's default button, and run() disables Next,
	 * Back and Close while the background work is in progress.
	 */
	JButton nextButton, backButton, viewButton, cancelButton, helpButton;
	VSEHost currentHost;

	/**
	 * Current wizard step, one of the STATE_* values 0 to 4. previousState never takes it below
	 * STATE_VSEPROPS.
	 */
	public int state;
	public static final int STATE_VSEPROPS = 0;
	public static final int STATE_LOCALPROPS = 1;
	public static final int STATE_GENKEY = 2;
	public static final int STATE_DHPARMS = 3;
	public static final int STATE_ECKEY = 4;

	JPanel mainPanel, parmsPanel;
	/**
	 * Constraints shared by every step panel added to parmsPanel, so each panel is placed in the
	 * same grid cell at (0,0).
	 */
	GridBagConstraints c;

	/**
	 * Summary-row buttons created in addFinishControls; they stay null until then, which is why
	 * run() checks clientLabelButton for null.
	 */
	JButton prvkLabelButton, saveLabelButton, pemLabelButton, eckeyLabelButton, rootLabelButton, certLabelButton,
			clientLabelButton, mappingLabelButton;
	JLabel clientLabel, mappingLabel, saveLabel;

	/**
	 * Set from the local-file step only after a password of at least six characters is accepted.
	 */
	String localpathname = "";
	int port;
	/**
	 * Port used both by the CIALSRVRJob submission and by the CIALClient that connects afterwards;
	 * the two must match.
	 */
	int cialport = CIALSRVRJob.DEFAULT_PORT_NUMBER;
	String strMapuser = "";
	/**
	 * Null until genVSEKey succeeds. It is later sent to the host as the PRVK member and written
	 * into both PEM files.
	 */
	RSAKeyPair rootKey;
	DHParams dhparms;
	ECKeyPair eckey;
	X509RootCertificate rootCert;
	X509UserCertificate vseCert, clientCert;
	CertificationRequest vsecertreq, clientreq;
	/**
	 * Key length of the generated RSA pair, copied in genVSEKey; 0 until a key exists.
	 */
	int wizard_keylen = 0;

	int action;
	/**
	 * run() only does work when action equals this value (0), which saveKeyring sets before
	 * starting the thread.
	 */
	int SAVE_KEYRING = 0;

	String outfile = "jobout.txt";
	/**
	 * Filled from the certificate properties file in the constructor; stays empty if the file
	 * cannot be read.
	 */
	Properties props;

	/**
	 * Step sub-dialogs. Each is created by its add*Controls method, and the step handlers call
	 * clickOK on it, so the matching add method must run before its step is used.
	 */
	VSEPropertiesDialog vsepropsDlg;
	SaveLocalFileDialog localpropsDlg;
	CreateRSAKeyPairDialog genkeyDlg;
	CreateDHParamsDialog dhparmsDlg;
	CreateECKeyPairDialog eckeyDlg;
	CreateX509RootCertificateDialog rootcertDlg;
	CreateX509UserCertificateDialog vsecertDlg, clientcertDlg;
	CreateX509UserCertificateDialog vsecertreqDlg, clientreqDlg;

	/**
	 * Builds a modeless dialog with a parameter area on top and a status line plus navigation bar
	 * at the bottom. It starts at the first step.
	 */
	public WizardDialog(KeymanMainWindow parent) {
		super();
		this.state = STATE_VSEPROPS;
		this.parent = parent;
		this.currentHost = parent.getCurrentHost();

		// Construct main dialog content
		JPanel cnt = new JPanel(new BorderLayout());
		// The false flag makes the dialog modeless, so the main window stays usable while the
		// wizard is open.
		dlg = new JDialog(parent, "Keyman/VSE wizard dialog", false);
		addEscapeListener(dlg);

		// Create a panel for parameters and constrain to the top
		parmsPanel = new JPanel(new GridBagLayout());
		cnt.add(parmsPanel, BorderLayout.NORTH);

		// All steps share these constraints: fill both ways with full weight, so a step panel
		// takes the whole parameter area.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 8, 4, 4);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;

		// Load the properties object
		props = new Properties();
		// Load errors are swallowed, leaving props empty; the finally block closes the stream
		// whether or not load succeeded.
		FileInputStream propsIn = null;
		try {
			propsIn = new FileInputStream(KeymanMainWindow
					.getPropertiesFileName(ApplicationConstants.CERTIFICATE_PROPERTIES_FILE));
			props.load(propsIn);
		} catch (Exception e) {
		} finally {
			try {
				if (propsIn != null)
					propsIn.close();
			} catch (IOException e) {
			}
		}

		// Message panel
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel(" ");
		// Status label written by setStatus; the darker red sets the text colour for every message
		// type.
		status.setForeground(Color.red.darker());
		messagePanel.add(status);

		// Add a panel with navigation buttons
		JPanel curPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		curPanel.setBackground(Color.gray);
		// Buttons are added in this order to a right-aligned flow, so they read Close, Back, Next,
		// Help from left to right.
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		curPanel.add(cancelButton);
		backButton = new JButton("<< Back");
		backButton.addActionListener(this);
		curPanel.add(backButton);
		nextButton = new JButton("Next >>");
		nextButton.addActionListener(this);
		curPanel.add(nextButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		curPanel.add(helpButton);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(messagePanel, BorderLayout.NORTH);
		southPanel.add(curPanel, BorderLayout.SOUTH);
		cnt.add(southPanel, BorderLayout.SOUTH);

		// Add all the controls to the layout
		addAllControls();

		// Show the control pertinent to this state
		showControls();

		// Set initial status
		if (!parent.getCurrentHost().paramsOK())
			setStatus(MSGTYPE_ATTENTION, "One or more VSE host properties are missing or invalid.");

		// If table rows exists, no wizard allowed
		if (parent.table.getRowCount() > 0) {
			// The wizard only works on an empty table. This message replaces any host-property
			// warning set just above, and disabling Next blocks every step.
			setStatus(MSGTYPE_ATTENTION, "Please remove any entries from the table before starting the Wizard dialog.");
			nextButton.setEnabled(false);
		}

		dlg.getContentPane().add(cnt);
		// Enter in the dialog activates Next.
		dlg.getRootPane().setDefaultButton(nextButton);
		// Packing after all controls are added sizes the window to fit them before resizing is
		// locked.
		dlg.pack();
		dlg.setResizable(false);
		dlg
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
	}

	/**
	 * Show the dialog
	 */
	public void showDialog() {
		// Guards against the dialog reference being absent.
		if (dlg != null) {
			dlg.setVisible(true);
		}
	}

	/**
	 * Get the state string for a state.
	 */
	public String getState(int s) {
		return "";
	}

	protected void addAllControls() {
	}

	protected void showControls() {
	}

	protected void showControl(int s) {
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Move to the next state.
	 */
	protected void nextState() {
	}

	/**
	 * At the first step it only disables Back. Otherwise it steps back by one, e.g. STATE_GENKEY
	 * (2) becomes STATE_LOCALPROPS (1). It does not redraw the panels itself.
	 */
	protected void previousState() {
		nextButton.setText("Next >>");

		if (state == STATE_VSEPROPS) {
			backButton.setEnabled(false);
			return;
		}

		state--;
	}

	/**
	 * Applies the local-file sub-dialog and mirrors its status. It advances only when that dialog
	 * succeeds and the password is long enough; otherwise the step stays put with the message
	 * shown.
	 */
	protected void saveLocalProps() {
		localpropsDlg.clickOK();
		setStatus(localpropsDlg.getMsgType(), localpropsDlg.getStatus());
		if (localpropsDlg.getSuccess()) {
			// More than five characters means a six-character minimum: "abcde" is rejected,
			// "abcdef" passes. These passwords are stored on the parent and read later by
			// saveLocalKeyringFiles.
			if (localpropsDlg.getPassword().length() > 5) {
				localpathname = localpropsDlg.getPathname();
				parent.propPassword2 = localpropsDlg.getPassword();
				parent.propKeypass2 = localpropsDlg.getKeyPassword();
				nextState();
				showControls();
			} else {
				setStatus(MSGTYPE_ATTENTION, "Keyring file password (min 6 chars) is needed for Wizard dialog.");
			}
		}
	}

	/**
	 * On success it overwrites the local-file pathname prefilled in addSaveLocalControls with the
	 * member name as entered. This requires localpropsDlg to exist already.
	 */
	protected void saveVSEProps() {
		vsepropsDlg.clickOK();
		setStatus(vsepropsDlg.getMsgType(), vsepropsDlg.getStatus());
		if (vsepropsDlg.getSuccess()) {
			localpropsDlg.setPathname(vsepropsDlg.getMemberName());
			nextState();
			showControls();
		}
	}

	/**
	 * Generates the RSA pair only when none is cached, so going Back and Next again reuses the
	 * first key.
	 */
	protected void genVSEKey() {
		if (rootKey == null) {
			nextButton.setEnabled(false);
			// Next stays disabled while the sub-dialog generates. The loop then polls running()
			// once a second on the calling thread; an interrupt ends the wait early.
			genkeyDlg.clickOK();

			try {
				while (genkeyDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
			}

			nextButton.setEnabled(true);
			setStatus(genkeyDlg.getMsgType(), genkeyDlg.getStatus());

			rootKey = genkeyDlg.getKey();
			// A null key keeps the wizard on this step, showing the sub-dialog's status.
			if (rootKey == null)
				return;
			wizard_keylen = rootKey.getKeyLength();
		}

		nextState();
		showControls();
	}

	/**
	 * Same pattern as genVSEKey: generate only when nothing is cached, poll once a second, and
	 * advance only on a non-null result.
	 */
	protected void genDHParms() {
		if (dhparms == null) {
			nextButton.setEnabled(false);
			dhparmsDlg.clickOK();

			try {
				while (dhparmsDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
			}

			nextButton.setEnabled(true);

			setStatus(dhparmsDlg.getMsgType(), dhparmsDlg.getStatus());

			dhparms = dhparmsDlg.getDHParms();

			if (dhparms == null)
				return;
		}

		nextState();
		showControls();
	}

	/**
	 * Same pattern for the EC key pair; a null result leaves the wizard on this step.
	 */
	protected void genECKey() {
		if (eckey == null) {
			nextButton.setEnabled(false);
			eckeyDlg.clickOK();

			try {
				while (eckeyDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
			}

			nextButton.setEnabled(true);

			setStatus(eckeyDlg.getMsgType(), eckeyDlg.getStatus());

			eckey = eckeyDlg.getKey();

			if (eckey == null)
				return;
		}

		nextState();
		showControls();
	}

	/**
	 * Returns at once. run() does the host and file work on a new thread and reports each result
	 * as an icon on the summary rows.
	 */
	protected void saveKeyring() {
		action = SAVE_KEYRING;
		new Thread(this).start();
	}

	/**
	 * Runs in two phases. It first submits a CIALSRVRJob for the host's job class, sysid,
	 * libraries, member name and cialport. It then opens a CIALClient to the host address on that
	 * same port and hands rootKey to it. The host is marked connected once the job is sent and
	 * reset to disconnected on any later failure.
	 */
	protected boolean sendPRVK() {
		CIALSRVRJob job = new CIALSRVRJob(currentHost.getJobclass(), currentHost.getSysid(), currentHost
				.getTcpipLibrary(), currentHost.getCryptoLibrary(), currentHost.getMemberName(), cialport);
		job.setCIALTrace(parent.getCIALTrace());

		CIALClient client = null;

		try {
			job.setConnectionManager(parent.getConnectionMgr());
			job.sendToVSE(currentHost.getVSESystem(), null);
			parent.getCurrentHost().setConnected(true);
			parent.setHostStatus();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			InetAddress addr = InetAddress.getByName(parent.getCurrentHost().getIPAddr());
			client = new CIALClient(addr, cialport);

			// we need to issue a password phrase for CIALEXIT
			if (client.needPasswordPhrase()) {
				setStatus(MSGTYPE_INFO, "Prompting for secret passphrase for CIALEXIT phase...");
				PassPhraseDialog dialog = new PassPhraseDialog(dlg);

				dialog.show();

				if (dialog.userHasCancelled()) {
					setStatus(MSGTYPE_ATTENTION, "Private key password not specified.");
					client.disconnect();
					parent.getCurrentHost().setConnected(false);
					parent.setHostStatus();
					return false;
				} else {
					setStatus(MSGTYPE_OK, "Private key passphrase specified.");
				}

				client.setPasswordPhrase(dialog.getPassPhrase());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// client is still null if the address lookup or connect threw; the Throwable catch
			// absorbs that case too.
			try {
				client.disconnect();
			} catch (Throwable t) {
				// ignore
			}
			
			parent.getCurrentHost().setConnected(false);
			parent.setHostStatus();
			
			return false;
		}

		// and send the private key to VSE
		rootKey.sendToVSE(client, parent, currentHost.getIPAddr());
		return true;
	}

	/**
	 * Submits the root certificate's encoded bytes as a CIALROOTJob. This uses the host address,
	 * port, user, password and LDAP logon, and the job output goes to cialroot.txt in the temp
	 * directory.
	 */
	protected boolean sendROOT() {
		byte[] cert = rootCert.getEncoded();
		CIALROOTJob job = new CIALROOTJob(currentHost.getJobclass(), currentHost.getSysid(), currentHost
				.getTcpipLibrary(), currentHost.getCryptoLibrary(), currentHost.getMemberName(), cert);
		job.setCIALTrace(parent.getCIALTrace());

		// The writer closes through try-with-resources. Any exception, including a failure to
		// create the output file, yields false.
		try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir")
					+ File.separator + "cialroot.txt")))) {
			job.setConnectionManager(parent.getConnectionMgr());
			job.sendToVSE(currentHost.getInetAddress(), currentHost.getPort(), currentHost.getUser(), currentHost
					.getPassword(), currentHost.getLdapLogon(), pw);

		} catch (Exception e) {
			System.out.println("Job submission failed for CIALROOT.\n");
			return false;
		}
		return true;
	}

	/**
	 * Same flow as sendROOT, but for the server certificate, with output written to cialcert.txt
	 * in the temp directory.
	 */
	protected boolean sendCERT() {
		byte[] cert = vseCert.getEncoded();
		CIALCERTJob job = new CIALCERTJob(currentHost.getJobclass(), currentHost.getSysid(), currentHost
				.getTcpipLibrary(), currentHost.getCryptoLibrary(), currentHost.getMemberName(), cert);
		job.setCIALTrace(parent.getCIALTrace());

		try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir")
					+ File.separator + "cialcert.txt")))) {
			job.setConnectionManager(parent.getConnectionMgr());
			job.sendToVSE(currentHost.getInetAddress(), currentHost.getPort(), currentHost.getUser(), currentHost
					.getPassword(), currentHost.getLdapLogon(), pw);

		} catch (Exception e) {
			System.out.println("Job submission failed for CIALCERT.");
			return false;
		}
		return true;
	}

	/**
	 * Writes three files into the directory of the parent's properties file, named after the
	 * member. For example, member KEYRING gives KEYRING.JKS, KEYRING.PFX and KEYRING.PEM. Every
	 * exception is caught here and reported as false.
	 */
	protected boolean saveLocalKeyringFiles() throws FileNotFoundException, IOException {
		String password = parent.propPassword2;
		String sep = File.separator;
		Vector list = new Vector();

		try {
			// Save JKS:
			list.addElement(rootCert);
			list.addElement(vseCert);
			list.addElement(clientCert);
			KeymanUtils.writeJKSFile(list, parent.getDirFromPropFilepath() + sep + getLocalName() + ".JKS", password,
					parent.propKeypass2, parent);

			// Save PFX:
			KeymanUtils.writePFXFile(list, parent.getDirFromPropFilepath() + sep + getLocalName() + ".PFX", password);

			// Save PEM file
			list.removeAllElements();
			list.addElement(rootKey); // priv key is needed to be saved in PEM
			list.addElement(rootCert);
			list.addElement(vseCert);
			list.addElement(clientCert);
			KeymanUtils.writePEMFile(list, parent.getDirFromPropFilepath() + sep + getLocalName() + ".PEM", parent,
					false);

			setStatus(MSGTYPE_OK, "Local JKS, PFX, and PEM files created.");

			// Reset parent modified flag
			parent.setModified(false);
			return true;
		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL, "Error writing to file. See StackTrace for details.");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The host member name is the base for the local file names and the summary labels.
	 */
	protected String getLocalName() {
		return parent.getCurrentHost().getMemberName();
	}

	protected void showContainedFolder() {
		// Takes the directory part of propFilepath up to its last separator, which the path must
		// contain; substring(0, -1) would throw otherwise. The folder opens only if it exists as a
		// directory.
		File f = new File(parent.propFilepath.substring(0, parent.propFilepath.lastIndexOf(File.separator)));
		Desktop desktop = Desktop.getDesktop();
		try {
			if (f.isDirectory())
				desktop.open(f);
		} catch (IOException ioe) {
			System.out.println("showContainedFolder: " + ioe.getMessage());
		}
		parent.toFront();
		parent.requestFocus();
	}

	/**
	 * Uploads a text PEM holding the RSA key, root, server and client certificates and the DH
	 * parameters. For example, library crypto, sublib keys and member keyring become KEYRING.PEM
	 * in CRYPTO.KEYS.
	 */
	protected boolean uploadPEMFile() {
		String crylib = currentHost.getCryptoLib().toUpperCase();
		String crysublib = currentHost.getCryptoSublib().toUpperCase();
		String kyrname = currentHost.getMemberName().toUpperCase();
		String ext = "PEM";
		File file;

		VSESystem vsesys = parent.getCurrentHost().getVSESystem();

		Vector list = new Vector();
		list.addElement(rootKey);
		list.addElement(rootCert);
		list.addElement(vseCert);
		list.addElement(clientCert);
		list.addElement(dhparms);

		try {
			// The temp file is removed when the JVM exits, not right after the upload.
			file = File.createTempFile("KeymanVSE_", ".pem");
			file.deleteOnExit();
			KeymanUtils.writePEMFile(list, file.getAbsolutePath(), parent, true);

			VSELibraryMember member = new VSELibraryMember(vsesys, crylib, crysublib, kyrname, ext);
			// Uploaded as text rather than binary.
			member.setBinary(false);
			member.upload(file);
		} catch (Exception ex) {
			setStatus(MSGTYPE_FAIL, ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		setStatus(MSGTYPE_OK, kyrname + "." + ext + " successfully uploaded to " + crylib + "." + crysublib);
		return true;
	}

	/**
	 * Uploads only the EC key, always as member ECDHKEY.PEM in the host's crypto library and
	 * sublibrary, whatever the host's member name.
	 */
	protected boolean sendECKey() {
		String crylib = currentHost.getCryptoLib().toUpperCase();
		String crysublib = currentHost.getCryptoSublib().toUpperCase();
		String kyrname = "ECDHKEY";
		String ext = "PEM";
		File file;

		VSESystem vsesys = parent.getCurrentHost().getVSESystem();

		try {
			file = File.createTempFile("KeymanVSE_", ".pem");
			file.deleteOnExit();
			Vector list = new Vector();
			list.add(eckey);
			KeymanUtils.writePEMFile(list, file.getAbsolutePath(), parent, true);

			VSELibraryMember member = new VSELibraryMember(vsesys, crylib, crysublib, kyrname, ext);
			member.setBinary(false);
			member.upload(file);
		} catch (Exception ex) {
			setStatus(MSGTYPE_FAIL, ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		setStatus(MSGTYPE_OK, "Member " + kyrname + "." + ext + " successfully created in " + crylib + "." + crysublib);
		return true;
	}

	// Hide all controls in the parameter panel
	protected void hideControls() {
		// Hides every child of the parameter panel. The null check covers calls made before the
		// panel exists; the local array shadows the field c.
		if (parmsPanel != null) {
			Component[] c = parmsPanel.getComponents();
			for (int i = 0; i < c.length; i++) {
				c[i].setVisible(false);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// Methods which add the various controls to each panel.
	////////////////////////////////////////////////////////////////////////////////

	protected void addSaveVSEControls() {
		// Each add*Controls method creates a sub-dialog tied to the main window, shows it, and
		// embeds its panel at the shared constraints.
		vsepropsDlg = new VSEPropertiesDialog(parent);
		vsepropsDlg.show(true);
		parmsPanel.add(vsepropsDlg.getPanel(), c);
	}

	protected void addSaveLocalControls() {
		localpropsDlg = new SaveLocalFileDialog(parent);
		localpropsDlg.show(true);
		// Prefills the directory of the properties file plus member name with .PFX, and selects
		// the PFX option.
		localpropsDlg.setPathname(parent.getDirFromPropFilepath() + File.separator
				+ parent.getCurrentHost().getMemberName() + ".PFX");
		localpropsDlg.clickPFX();
		parmsPanel.add(localpropsDlg.getPanel(), c);
	}

	protected void addGenKeyControls() {
		genkeyDlg = new CreateRSAKeyPairDialog(parent);
		genkeyDlg.show(true);
		parmsPanel.add(genkeyDlg.getPanel(), c);
	}

	protected void addGenDHParamsControls() {
		dhparmsDlg = new CreateDHParamsDialog(parent);
		dhparmsDlg.show(true);
		parmsPanel.add(dhparmsDlg.getPanel(), c);
	}

	protected void addGenECKeyControls() {
		eckeyDlg = new CreateECKeyPairDialog(parent);
		eckeyDlg.show(true);
		parmsPanel.add(eckeyDlg.getPanel(), c);
	}

	protected void addGetServerCertInfoControls() {
		vsecertDlg = new CreateX509UserCertificateDialog(parent, 9);
		vsecertDlg.setAlias("vsecert");
		vsecertDlg.show(true);
		parmsPanel.add(vsecertDlg.getPanel(), c);
	}

	protected void addServerCertRequestInfoControls() {
		vsecertreqDlg = new CreateX509UserCertificateDialog(parent, 4);
		vsecertreqDlg.show(true);
		parmsPanel.add(vsecertreqDlg.getPanel(), c);
	}

	protected void addGetClientCertInfoControls() {
		clientcertDlg = new CreateX509UserCertificateDialog(parent, 2);
		clientcertDlg.setAlias("clientcert");
		clientcertDlg.show(true);
		parmsPanel.add(clientcertDlg.getPanel(), c);
	}

	protected void addClientCertRequestInfoControls() {
		clientreqDlg = new CreateX509UserCertificateDialog(parent, 5);
		clientreqDlg.show(true);
		parmsPanel.add(clientreqDlg.getPanel(), c);
	}

	// Helper to populate the user name associated with the client cert.
	protected void setUserInTable(X509UserCertificate inCert, String svrUser) {
		TableEntry ent;
		KeymanResource entres;
		X509UserCertificate cert;

		ent = null;
		// Linear scan for the first user-certificate row equal to inCert. It sets the user,
		// repaints and stops; with no match, nothing changes.
		for (int i = 0; i < parent.table.getRowCount(); ++i) {
			ent = (TableEntry) parent.model.getRow(i);
			entres = ent.getResource();
			if (entres instanceof X509UserCertificate) {
				cert = (X509UserCertificate) entres;
				if (cert.equals(inCert)) {
					ent.setUser(svrUser);
					parent.table.repaint();
					return;
				}
			}
		}
	}

	// Helper to remove an item from the table:
	protected void removeItemFromTable(KeymanResource res) {
		TableEntry ent;

		// Deletes only the first matching row and returns at once, so the loop never continues
		// over indices that shifted after the delete.
		for (int i = 0; i < parent.table.getRowCount(); ++i) {
			ent = (TableEntry) parent.model.getRow(i);
			if (ent.getResource().equals(res)) {
				parent.model.deleteRow(ent);
				ent = null;
				return;
			}
		}
	}

	/**
	 * Builds the summary step: eight rows, each a blank-icon button beside a blue label describing
	 * one action, in the same order that run() performs them. The icons are later swapped for done
	 * or failed icons.
	 */
	protected void addFinishControls() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints pc = new GridBagConstraints();
		pc.anchor = GridBagConstraints.NORTHWEST;
		pc.fill = GridBagConstraints.BOTH;
		pc.insets = new Insets(4, 8, 4, 4);
		pc.weightx = 1.0;
		pc.weighty = 1.0;
		pc.gridx = 0;
		pc.gridy = 0;

		dlg.setTitle("Summary");
		addParameter("", new JLabel(" "), null, panel, pc);

		// The heading spans three columns; the width goes back to 1 for the rows that follow.
		pc.gridwidth = 3;
		String msg;
		msg = "Summary: Following actions will be performed:";
		addParameter(msg, new JLabel(), null, panel, pc);
		pc.gridwidth = 1;
		addParameter("", new JLabel(" "), null, panel, pc);

		prvkLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", prvkLabelButton, new KeymanDialog.BlueLabel("Catalog private key on VSE as "
				+ currentHost.getMemberName() + ".PRVK"), panel, pc);

		rootLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", rootLabelButton, new KeymanDialog.BlueLabel(
				"Catalog ROOT cert on VSE as " + currentHost.getMemberName() + ".ROOT"), panel, pc);

		certLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", certLabelButton, new KeymanDialog.BlueLabel("Catalog server cert on VSE as "
				+ currentHost.getMemberName() + ".CERT"), panel, pc);

		saveLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		// The save and client labels are kept in fields so their text can be reached after the
		// panel is built.
		addParameter("", saveLabelButton, saveLabel = new KeymanDialog.BlueLabel("Save local files: "
				+ currentHost.getMemberName() + ".JKS, .PFX and .PEM"), panel, pc);

		pemLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", pemLabelButton, new KeymanDialog.BlueLabel("Upload PEM file as " + currentHost.getMemberName()
				+ ".PEM in " + currentHost.getCryptoLib() + "." + currentHost.getCryptoSublib()), panel, pc);

		eckeyLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", eckeyLabelButton, new KeymanDialog.BlueLabel("Upload EC Key as ECDHKEY.PEM in "
				+ currentHost.getCryptoLib() + "." + currentHost.getCryptoSublib()), panel, pc);

		clientLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", clientLabelButton, clientLabel = new KeymanDialog.BlueLabel(
				"Catalog client cert on VSE as .CCERT member"), panel, pc);

		mappingLabelButton = new JButton(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
		addParameter("", mappingLabelButton, mappingLabel = new KeymanDialog.BlueLabel(
				"Update the client certificate mapping via BSSDCERT"), panel, pc);

		// Add listeners:
		prvkLabelButton.addActionListener(this);
		rootLabelButton.addActionListener(this);
		certLabelButton.addActionListener(this);
		saveLabelButton.addActionListener(this);
		pemLabelButton.addActionListener(this);
		eckeyLabelButton.addActionListener(this);
		clientLabelButton.addActionListener(this);
		mappingLabelButton.addActionListener(this);

		// Host and library information
		pc.gridx = 0;
		// Host and library lines are placed at fixed rows 10 to 12, below the action rows.
		pc.gridy = 10;
		panel.add(new JLabel(" "), pc);

		JLabel lab = new JLabel("VSE Host: " + currentHost.getVSEName() + " (" + currentHost.getIPAddr() + ")");
		pc.gridx = 0;
		pc.gridy = 11;
		pc.gridwidth = 3;
		panel.add(lab, pc);

		lab = new JLabel("Keyring Library: " + currentHost.getCryptoLibrary());
		pc.gridx = 0;
		pc.gridy = 12;
		panel.add(lab, pc);

		parmsPanel.add(panel, pc);
	}

	/**
	 * Posts the icon change to the Swing event thread, because the caller runs on the worker
	 * thread.
	 */
	private void setIconLater(final JButton button, final Icon icon) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.setIcon(icon);
			}
		});
	}

	/**
	 * Same as setIconLater, but for status messages raised by the worker.
	 */
	private void setStatusLater(final int type, final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setStatus(type, msg);
			}
		});
	}

	/**
	 * Do all the work in a separate thread
	 */
	public void run() {
		// Cleanup old out files
		parent.deleteJobOutputFiles();

		// Disabling navigation first keeps the user from leaving or closing while jobs and uploads
		// are running.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nextButton.setEnabled(false);
				backButton.setEnabled(false);
				cancelButton.setEnabled(false);
			}
		});

		try {
			// The steps run in a fixed order, and a false result only marks that row as failed
			// without stopping later steps. An exception from the first three steps skips every
			// remaining step and shows the generic failure message.
			if (action == SAVE_KEYRING) {
				if (sendPRVK())
					setIconLater(prvkLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
				else
					setIconLater(prvkLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));

				if (sendROOT())
					setIconLater(rootLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
				else
					setIconLater(rootLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));

				if (sendCERT())
					setIconLater(certLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
				else
					setIconLater(certLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));

				// Each file and upload step has its own catch, so an exception there marks only
				// that row and lets the later steps run.
				try {
					if (saveLocalKeyringFiles())
						setIconLater(saveLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
					else
						setIconLater(saveLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				} catch (Exception e1) {
					setStatusLater(MSGTYPE_FAIL, e1.getMessage());
					setIconLater(saveLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				}

				try {
					if (uploadPEMFile())
						setIconLater(pemLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
					else
						setIconLater(pemLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				} catch (Exception e1) {
					setStatusLater(MSGTYPE_FAIL, e1.getMessage());
					setIconLater(pemLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				}

				try {
					if (sendECKey())
						setIconLater(eckeyLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
					else
						setIconLater(eckeyLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				} catch (Exception e1) {
					setStatusLater(MSGTYPE_FAIL, e1.getMessage());
					setIconLater(eckeyLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
				}

				// The client step runs only when its button exists and is enabled. One sendToVSE
				// result sets the icons of both the client and mapping rows.
				if (clientLabelButton != null && clientLabelButton.isEnabled()) {
					if (clientCert.sendToVSE(parent, parent.currentHost.getCryptoLib(), parent.currentHost
							.getCryptoSublib(), clientCert.getVSEUser())) {
						setIconLater(clientLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
						setIconLater(mappingLabelButton, ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
					} else {
						setIconLater(clientLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
						setIconLater(mappingLabelButton, ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
					}
				}
			}
		} catch (Exception e) {
			setStatusLater(MSGTYPE_FAIL, "Could not generate cert item.");
			e.printStackTrace();
		}

		// Always runs, even after a failure: it advances the step, then re-enables Back and Close
		// while keeping Next disabled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nextState();
				showControls();
				setStatus(MSGTYPE_OK, "Click on the marked buttons to view output and contained folders.");
				nextButton.setEnabled(false);
				backButton.setEnabled(true);
				cancelButton.setEnabled(true);
				cancelButton.setText("Close");
			}
		});
	}
}

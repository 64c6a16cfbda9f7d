/*
 * Runs the key manager's main frame: menu items and the host combo box report to actionPerformed,
 * and toolbar buttons carry the same command strings, which runAction dispatches and whose
 * exceptions end up on the status line. The table model holds TableEntry rows, each wrapping one
 * KeymanResource; reading, creating and deleting items change those rows and the modified flag
 * that exit checks before quitting. The constructor loads vkeyman.properties first, so the saved
 * hosts fill the combo box, and only once the combo box, menus and toolbar exist is the saved
 * current host selected. setHostStatus enables the host-dependent actions from the current host,
 * and saveOptions writes hosts, file settings and window geometry back to the options file.
 */
package com.ibm.vse.keyman;

import com.ibm.vse.connector.VSEConnectionManager;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.dialogs.AddPrivateKeyToCertificateDialog;
import com.ibm.vse.keyman.dialogs.CertificateSettingsDialog;
import com.ibm.vse.keyman.dialogs.CertificationRequestSettingsDialog;
import com.ibm.vse.keyman.dialogs.ChangeCertificateSerialNoDialog;
import com.ibm.vse.keyman.dialogs.ChangePropsLocDialog;
import com.ibm.vse.keyman.dialogs.CompareItemsDialog;
import com.ibm.vse.keyman.dialogs.ConvertKeyringToPEMDialog;
import com.ibm.vse.keyman.dialogs.CreateDHParamsDialog;
import com.ibm.vse.keyman.dialogs.CreateECKeyPairDialog;
import com.ibm.vse.keyman.dialogs.CreateRSAKeyPairDialog;
import com.ibm.vse.keyman.dialogs.CreateX509RootCertificateDialog;
import com.ibm.vse.keyman.dialogs.CreateX509UserCertificateDialog;
import com.ibm.vse.keyman.dialogs.DHParamsSettingsDialog;
import com.ibm.vse.keyman.dialogs.ECKeyPairSettingsDialog;
import com.ibm.vse.keyman.dialogs.ExportPGPKeyDialog;
import com.ibm.vse.keyman.dialogs.ImportFromJKSDialog;
import com.ibm.vse.keyman.dialogs.ImportPGPKeyDialog;
import com.ibm.vse.keyman.dialogs.JKSKeyPasswordDialog;
import com.ibm.vse.keyman.dialogs.KeyringFilePasswordDialog;
import com.ibm.vse.keyman.dialogs.MapUserToCertificateDialog;
import com.ibm.vse.keyman.dialogs.MappedUsersDialog;
import com.ibm.vse.keyman.dialogs.RSAKeyPairSettingsDialog;
import com.ibm.vse.keyman.dialogs.RenewCertificateDialog;
import com.ibm.vse.keyman.dialogs.SaveLocalFileDialog;
import com.ibm.vse.keyman.dialogs.SelectPrivateKeyDialog;
import com.ibm.vse.keyman.dialogs.SendReceiveDialog;
import com.ibm.vse.keyman.dialogs.ShowKeyringLibraryDialog;
import com.ibm.vse.keyman.dialogs.SignCertificationRequestDialog;
import com.ibm.vse.keyman.dialogs.TracePropertiesDialog;
import com.ibm.vse.keyman.dialogs.UploadPEMDialog;
import com.ibm.vse.keyman.dialogs.VSEPropertiesDialog;
import com.ibm.vse.keyman.dialogs.ValidateVSEKeyringDialog;
import com.ibm.vse.keyman.dialogs.WizardDialog1;
import com.ibm.vse.keyman.dialogs.WizardDialog2;
import com.ibm.vse.keyman.openpgp.ASCIIArmorFacility;
import com.ibm.vse.keyman.openpgp.ASCIIArmorType;
import com.ibm.vse.keyman.openpgp.OpenPGPCertificate;
import com.ibm.vse.keyman.openpgp.UserIDPacket;
import com.ibm.vse.keyman.utils.KeyHandling;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.SSLPKCS12Token;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Main window of the key manager: the table of local items (keys, certificates, requests, DH
 * parameters), the menus and toolbar that start every action, the host list with its combo box,
 * the status line, and the options kept in vkeyman.properties.
 */
public class KeymanMainWindow extends JFrame implements ActionListener {

	/** Name of the options file, in the working directory or in ~/VSEKeyman. */
	private static final String PROPS_NAME = "vkeyman.properties";
	/** Job output files in java.io.tmpdir, by the number viewJobOutput takes. */
	private static final String[] JOB_OUTPUT_FILES = { "jobout.txt", "cialroot.txt", "cialcert.txt", "bssdcert.txt" };

	/**
	 * Rows are TableEntry objects; the table reads columns through this model.
	 */
	public VSETableModel model;
	public JTable table;
	public VSEHost currentHost;
	/**
	 * Path of the last keyring file read or chosen in the save dialog; it gives the start folder
	 * of the file choosers.
	 */
	public String propFilepath = "";
	/**
	 * "kstype." plus the lower-case file type, for example "kstype.jks"; saveFile chooses the
	 * writer by this value.
	 */
	public String propKSType = "kstype.pfx";
	/**
	 * Keyring password of the last PFX or JKS file, kept in memory; saveOptions does not write it.
	 */
	public String propPassword2 = "";
	public String propKeypass2 = "";
	/**
	 * Text "true" or "false", parsed when PEM files are written.
	 */
	public String propIncludeDH = "false";
	public String propEditor = "";
	public String propsfile;

	private Vector<VSEHost> hosts = new Vector<VSEHost>();
	private JComboBox<String> cbHosts;
	/**
	 * Set while the code itself changes the combo box, so that actionPerformed ignores the action
	 * events those changes fire.
	 */
	private boolean fillingHostBox = false;
	private JLabel hostIcon;
	private JLabel statusLine;
	/**
	 * True once items were added, deleted or changed and not saved; exit asks before quitting
	 * while it is set.
	 */
	private boolean modified = false;
	private boolean cialTrace = false;
	private VSEConnectionManager connectionMgr = new VSEConnectionManager();
	/**
	 * Window geometry from the options file, refreshed from the frame whenever options are saved
	 * while it is showing.
	 */
	private int defaultWidth, defaultHeight, defaultXPos, defaultYPos;
	private KeymanListSelectionHandler selection = new KeymanListSelectionHandler();
	/** Menu items and buttons that need a complete host definition. */
	private List<javax.swing.AbstractButton> hostActions = new ArrayList<javax.swing.AbstractButton>();
	private RolloverToolBar toolBar;
	/** The current host named in the options file, chosen once the combo box exists. */
	private String loadedCurrentHost;

	/**
	 * The order of steps matters: options first, so hosts exist for the combo box; then table,
	 * menus, toolbar and host panel, which fill hostActions; only then setCurrentHost, whose
	 * setHostStatus enables or disables those actions.
	 */
	public KeymanMainWindow() {
		super(ApplicationConstants.KEYMAN_VERSION);
		propsfile = getPropertiesFileName(PROPS_NAME);
		loadOptions();

		model = new VSETableModel(TableEntry.class);
		table = new JTable(model);
		table.setShowGrid(false);
		table.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(selection);
		table.getTableHeader().addMouseListener(new KeymanTableHeaderMouseListener());
		// A double click on a row opens the settings dialog of the selected item, the same as the
		// Settings menu item.
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					showSettings();
				}
			}
		});
		// One weight and one minimum width in pixels per table column, seven of each.
		double[] weights = { 0.3, 1, 2, 0.6, 1, 0.8, 0.5 };
		int[] minWidths = { 24, 70, 150, 50, 80, 70, 40 };
		KeymanUtils.sizeColumnWidthsToMaxMember(table, weights, minWidths, true);

		setJMenuBar(makeMenuBar());
		JPanel top = new JPanel(new BorderLayout());
		top.add(makeToolBar(), BorderLayout.CENTER);
		top.add(makeHostPanel(), BorderLayout.EAST);
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusLine = new JLabel(" ");
		statusPanel.add(statusLine);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);

		// The name saved in the options file may be null or unknown; setCurrentHost then falls
		// back to an empty host.
		setCurrentHost(loadedCurrentHost);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	// ------------------------------------------------------------------ menus and toolbar

	private JMenuBar makeMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("Open local keyring file ...", "open", ImagesConstants.openIcon, false));
		file.add(item("Read item from clipboard", "readclip", ImagesConstants.pasteIcon, false));
		file.add(item("Save all items to local keyring file ...", "save", ImagesConstants.saveIcon, false));
		file.add(item("Save selected items to local keyring file ...", "savesel", ImagesConstants.saveIcon, false));
		file.addSeparator();
		file.add(item("Import PGP public key as X.509 certificate ...", "importpgp", ImagesConstants.pgpIcon, false));
		file.add(item("Export PGP public key ...", "exportpgp", ImagesConstants.pgpIcon, false));
		file.addSeparator();
		file.add(item("Exit", "exit", null, false));
		bar.add(file);

		JMenu edit = new JMenu("Item");
		edit.add(item("Settings ...", "settings", ImagesConstants.localpropsIcon, false));
		edit.add(item("Delete", "delete", ImagesConstants.deleteIcon, false));
		edit.add(item("Copy to clipboard", "copyclip", ImagesConstants.copyIcon, false));
		edit.addSeparator();
		edit.add(item("Compare two items ...", "compare", ImagesConstants.compareIcon, false));
		edit.add(item("Renew certificate ...", "renew", ImagesConstants.certIcon, false));
		edit.add(item("Change certificate serial number ...", "serial", ImagesConstants.certIcon, false));
		edit.add(item("Add private key to certificate ...", "addkey", ImagesConstants.rsakeyIcon, false));
		bar.add(edit);

		JMenu create = new JMenu("Create");
		create.add(item("RSA key pair ...", "genrsa", ImagesConstants.rsakeyIcon, false));
		create.add(item("EC key pair ...", "genec", ImagesConstants.eckeyIcon, false));
		create.add(item("Diffie-Hellman parameters ...", "gendh", ImagesConstants.dhParamsIcon, false));
		create.addSeparator();
		create.add(item("Self-signed root certificate ...", "genroot", ImagesConstants.rootIcon, false));
		create.add(item("Client certificate signed by root ...", "genuser", ImagesConstants.certIcon, false));
		create.add(item("Server certificate for the local RSA key ...", "genserver", ImagesConstants.certIcon, false));
		create.add(item("Server certificate request ...", "genreq", ImagesConstants.reqIcon, false));
		create.add(item("Client certificate request ...", "genclientreq", ImagesConstants.reqIcon, false));
		// The last argument marks items that need a complete host definition; they go into
		// hostActions and are enabled or disabled by setHostStatus.
		create.add(item("Certificate request on VSE (CIALCREQ) ...", "genvsereq", ImagesConstants.reqIcon, true));
		create.add(item("Sign certificate request ...", "sign", ImagesConstants.signIcon, false));
		create.addSeparator();
		create.add(item("Wizard: self-signed keyring ...", "wizard1", ImagesConstants.wizard1Icon, false));
		create.add(item("Wizard: CA-signed keyring ...", "wizard2", ImagesConstants.wizard2Icon, false));
		bar.add(create);

		JMenu vse = new JMenu("VSE");
		vse.add(item("VSE host properties ...", "vseprops", ImagesConstants.vsepropsIcon, false));
		vse.addSeparator();
		vse.add(item("Show VSE keyring library ...", "showlib", ImagesConstants.showlibIcon, true));
		vse.add(item("Receive certificate from VSE ...", "receive", ImagesConstants.memberIcon, true));
		vse.add(item("Send selected item to VSE ...", "send", ImagesConstants.uploadIcon, true));
		vse.add(item("Map certificate to VSE user ...", "mapuser", ImagesConstants.mappingIcon, true));
		vse.add(item("Show mapped VSE users ...", "mappedusers", ImagesConstants.mappingIcon, true));
		vse.add(item("Upload PEM to VSE ...", "uploadpem", ImagesConstants.uploadPEM, true));
		vse.add(item("Convert VSE keyring to PEM file ...", "convert", ImagesConstants.convertIcon, true));
		vse.add(item("Validate VSE keyring ...", "validate", ImagesConstants.validateIcon, true));
		vse.addSeparator();
		JMenu jobs = new JMenu("View job output");
		// Command strings are "jobout0" to "jobout3", and runAction parses the index back from the
		// suffix.
		for (int i = 0; i < JOB_OUTPUT_FILES.length; i++) {
			jobs.add(item(JOB_OUTPUT_FILES[i], "jobout" + i, null, false));
		}
		vse.add(jobs);
		bar.add(vse);

		JMenu options = new JMenu("Options");
		options.add(item("Trace settings ...", "trace", null, false));
		options.add(item("Location of properties file ...", "propsloc", null, false));
		options.add(item("Editor for job output ...", "editor", null, false));
		bar.add(options);

		JMenu help = new JMenu("Help");
		help.add(item("Contents", "help", ImagesConstants.helpIcon, false));
		help.add(item("How to ...", "helphowto", null, false));
		help.add(item("Tips", "helptips", null, false));
		help.add(item("Glossary", "helpglossary", null, false));
		help.add(item("What's new", "helpwhatsnew", null, false));
		help.add(item("Contact", "helpcontact", null, false));
		help.addSeparator();
		help.add(item("About Keyman/VSE", "about", ImagesConstants.infoIcon, false));
		bar.add(help);
		return bar;
	}

	/**
	 * Every menu item reports to this window with cmd as its action command, so runAction can
	 * dispatch on that string.
	 */
	private JMenuItem item(String text, String cmd, String icon, boolean needsHost) {
		JMenuItem mi = icon == null ? new JMenuItem(text) : new JMenuItem(text, ImagesConstants.getMenuImage(icon));
		mi.setActionCommand(cmd);
		mi.addActionListener(this);
		if (needsHost) {
			hostActions.add(mi);
		}
		return mi;
	}

	private RolloverToolBar makeToolBar() {
		toolBar = new RolloverToolBar(this);
		button(ImagesConstants.openIcon, "Open local keyring file", "open", false);
		button(ImagesConstants.saveIcon, "Save local keyring file", "save", false);
		button(ImagesConstants.localpropsIcon, "Settings of selected item", "settings", false);
		button(ImagesConstants.deleteIcon, "Delete selected items", "delete", false);
		button(ImagesConstants.copyIcon, "Copy selected item to clipboard", "copyclip", false);
		button(ImagesConstants.pasteIcon, "Read item from clipboard", "readclip", false);
		toolBar.addSeparator();
		button(ImagesConstants.rsakeyIcon, "Create RSA key pair", "genrsa", false);
		button(ImagesConstants.rootIcon, "Create self-signed root certificate", "genroot", false);
		button(ImagesConstants.certIcon, "Create client certificate signed by root", "genuser", false);
		button(ImagesConstants.reqIcon, "Create server certificate request", "genreq", false);
		button(ImagesConstants.signIcon, "Sign certificate request", "sign", false);
		button(ImagesConstants.wizard1Icon, "Wizard: self-signed keyring", "wizard1", false);
		button(ImagesConstants.wizard2Icon, "Wizard: CA-signed keyring", "wizard2", false);
		button(ImagesConstants.pgpIcon, "Import PGP public key", "importpgp", false);
		button(ImagesConstants.compareIcon, "Compare two items", "compare", false);
		toolBar.addSeparator();
		button(ImagesConstants.vsepropsIcon, "VSE host properties", "vseprops", false);
		button(ImagesConstants.showlibIcon, "Show VSE keyring library", "showlib", true);
		button(ImagesConstants.uploadIcon, "Send selected item to VSE", "send", true);
		button(ImagesConstants.memberIcon, "Receive certificate from VSE", "receive", true);
		button(ImagesConstants.mappingIcon, "Show mapped VSE users", "mappedusers", true);
		button(ImagesConstants.uploadPEM, "Upload PEM to VSE", "uploadpem", true);
		button(ImagesConstants.validateIcon, "Validate VSE keyring", "validate", true);
		toolBar.addSeparator();
		button(ImagesConstants.helpButtonIcon, "Help", "help", false);
		return toolBar;
	}

	/** The host combo box and the connection icon, right of the toolbar. */
	private JPanel makeHostPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		cbHosts = new JComboBox<String>();
		// The prototype value fixes the combo box width, so long host names do not resize the host
		// panel.
		cbHosts.setPrototypeDisplayValue("xxxxxxxxxxxx");
		cbHosts.setToolTipText("Current VSE host");
		for (VSEHost h : hosts) {
			cbHosts.addItem(h.getVSEName());
		}
		// The listener is added after the initial items, so filling the box here fires nothing
		// into actionPerformed.
		cbHosts.addActionListener(this);
		panel.add(cbHosts);
		hostIcon = new JLabel();
		panel.add(hostIcon);
		return panel;
	}

	/**
	 * Toolbar buttons reuse the menus' command strings, so a button and its menu item run the same
	 * branch of runAction.
	 */
	private void button(String icon, String tip, String cmd, boolean needsHost) {
		JButton b = new JButton(ImagesConstants.getTBImage(icon));
		toolBar.addButton(b, tip, cmd);
		if (needsHost) {
			hostActions.add(b);
		}
	}

	// ------------------------------------------------------------------ actions

	public void actionPerformed(ActionEvent e) {
		// A combo box event selects a host and saves the options at once, unless the code itself
		// is filling the box.
		if (e.getSource() == cbHosts) {
			if (!fillingHostBox) {
				setCurrentHost((String) cbHosts.getSelectedItem());
				saveOptions();
			}
			return;
		}
		String cmd = e.getActionCommand();
		// The status line is cleared before each action; any exception an action throws is printed
		// and shown as "Error: " plus its message.
		setStatus(" ");
		try {
			runAction(cmd);
		} catch (Exception ex) {
			ex.printStackTrace();
			setStatus("Error: " + ex.getMessage());
		}
	}

	private void runAction(String cmd) throws Exception {
		// The selected item is read once before dispatch; it is null when no row is selected,
		// which the needSelection and needCertificate checks catch.
		KeymanResource r = getSelectedResource();
		if (cmd.equals("open")) {
			openFile();
		} else if (cmd.equals("readclip")) {
			readClipboard();
		} else if (cmd.equals("save")) {
			saveFile(allResources());
		} else if (cmd.equals("savesel")) {
			saveFile(selectedResources());
		} else if (cmd.equals("importpgp")) {
			importPGPKey();
		} else if (cmd.equals("exportpgp")) {
			exportPGPKey();
		} else if (cmd.equals("exit")) {
			exit();
		} else if (cmd.equals("settings")) {
			showSettings();
		} else if (cmd.equals("delete")) {
			deleteSelected();
		} else if (cmd.equals("copyclip")) {
			if (needSelection(r)) {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(r.getBase64Form()), null);
				setStatus(r.getLabel() + " copied to clipboard.");
			}
		} else if (cmd.equals("compare")) {
			Vector<KeymanResource> sel = selectedResources();
			// Compare needs exactly two selected rows; one or three rows only give the status
			// hint.
			if (sel.size() != 2) {
				setStatus("Please select exactly two items to compare.");
			} else {
				new CompareItemsDialog(this, sel.get(0), sel.get(1)).show();
			}
		} else if (cmd.equals("renew")) {
			if (needCertificate(r)) {
				new RenewCertificateDialog(this, r).show();
			}
		} else if (cmd.equals("serial")) {
			if (needCertificate(r)) {
				// The dialog may build a changed copy; only then is the old row replaced by the
				// new one.
				ChangeCertificateSerialNoDialog dlg = new ChangeCertificateSerialNoDialog(this, r);
				dlg.show();
				if (dlg.getChangedResource() != null) {
					replaceResource(r, dlg.getChangedResource());
				}
			}
		} else if (cmd.equals("addkey")) {
			if (needCertificate(r)) {
				new AddPrivateKeyToCertificateDialog(this, r).show();
				// The dialog may change the item in place, so the rows are redrawn afterwards.
				updateTable();
			}
		} else if (cmd.equals("genrsa")) {
			new CreateRSAKeyPairDialog(this).show();
		} else if (cmd.equals("genec")) {
			new CreateECKeyPairDialog(this).show();
		} else if (cmd.equals("gendh")) {
			new CreateDHParamsDialog(this).show();
		} else if (cmd.equals("genroot")) {
			new CreateX509RootCertificateDialog(this).show();
		} else if (cmd.equals("genuser")) {
			// The same dialog serves client and server certificates and both kinds of request; the
			// number passed chooses the variant for each menu item: 2, 9, 4, 5 and 8.
			new CreateX509UserCertificateDialog(this, 2).show();
		} else if (cmd.equals("genserver")) {
			new CreateX509UserCertificateDialog(this, 9).show();
		} else if (cmd.equals("genreq")) {
			new CreateX509UserCertificateDialog(this, 4).show();
		} else if (cmd.equals("genclientreq")) {
			new CreateX509UserCertificateDialog(this, 5).show();
		} else if (cmd.equals("genvsereq")) {
			new CreateX509UserCertificateDialog(this, 8).show();
		} else if (cmd.equals("sign")) {
			new SignCertificationRequestDialog(this).show();
		} else if (cmd.equals("wizard1")) {
			new WizardDialog1(this).showDialog();
		} else if (cmd.equals("wizard2")) {
			new WizardDialog2(this).showDialog();
		} else if (cmd.equals("vseprops")) {
			new VSEPropertiesDialog(this).show();
		} else if (cmd.equals("showlib")) {
			new ShowKeyringLibraryDialog(this).show();
		} else if (cmd.equals("receive")) {
			SendReceiveDialog dlg = new SendReceiveDialog(this);
			// The send/receive dialog takes its function as a number: 3 for receive here, 7 for
			// send below and after mapping a user.
			dlg.setFunction(3);
			dlg.show();
		} else if (cmd.equals("send")) {
			if (needSelection(r)) {
				SendReceiveDialog dlg = new SendReceiveDialog(this);
				dlg.setFunction(7);
				dlg.show();
			}
		} else if (cmd.equals("mapuser")) {
			mapUser(r);
		} else if (cmd.equals("mappedusers")) {
			new MappedUsersDialog(this).show();
		} else if (cmd.equals("uploadpem")) {
			new UploadPEMDialog(this).show();
		} else if (cmd.equals("convert")) {
			new ConvertKeyringToPEMDialog(this).show();
		} else if (cmd.equals("validate")) {
			new ValidateVSEKeyringDialog(this).show();
		} else if (cmd.startsWith("jobout")) {
			// For "jobout2" the suffix after six characters is "2", which opens cialcert.txt.
			viewJobOutput(Integer.parseInt(cmd.substring(6)));
		} else if (cmd.equals("trace")) {
			new TracePropertiesDialog(this).show();
		} else if (cmd.equals("propsloc")) {
			new ChangePropsLocDialog(this).show();
		} else if (cmd.equals("editor")) {
			selectEditor();
		} else if (cmd.equals("help")) {
			displayHelp(HelpConstants.HELPFILE_MAIN, 0);
		} else if (cmd.equals("helphowto")) {
			displayHelp(HelpConstants.HELPFILE_HOWTO, 0);
		} else if (cmd.equals("helptips")) {
			displayHelp(HelpConstants.HELPFILE_TIPS, 0);
		} else if (cmd.equals("helpglossary")) {
			displayHelp(HelpConstants.HELPFILE_GLOSSARY, 0);
		} else if (cmd.equals("helpwhatsnew")) {
			displayHelp(HelpConstants.HELPFILE_WHATSNEW, 0);
		} else if (cmd.equals("helpcontact")) {
			displayHelp(HelpConstants.HELPFILE_CONTACT, 0);
		} else if (cmd.equals("about")) {
			new AboutBox(this).show();
		}
	}

	private boolean needSelection(KeymanResource r) {
		if (r == null) {
			setStatus("Please select an item in the table first.");
			return false;
		}
		return true;
	}

	private boolean needCertificate(KeymanResource r) {
		// instanceof is false for null, so no selection is rejected here too.
		if (!(r instanceof X509RootCertificate || r instanceof X509UserCertificate)) {
			setStatus("Please select a certificate in the table first.");
			return false;
		}
		return true;
	}

	/** The settings dialog of the selected item's kind. */
	private void showSettings() {
		// Only the lead selected row counts when several rows are selected; kinds not listed below
		// show no dialog.
		int row = table.getSelectedRow();
		if (row < 0) {
			setStatus("Please select an item in the table first.");
			return;
		}
		TableEntry entry = (TableEntry) model.getRow(row);
		KeymanResource r = entry.getResource();
		try {
			if (r instanceof RSAKeyPair) {
				new RSAKeyPairSettingsDialog(this, entry).show();
			} else if (r instanceof X509RootCertificate || r instanceof X509UserCertificate) {
				new CertificateSettingsDialog(this, entry).show();
			} else if (r instanceof CertificationRequest) {
				new CertificationRequestSettingsDialog(this, entry).show();
			} else if (r instanceof DHParams) {
				new DHParamsSettingsDialog(this, entry).show();
			} else if (r instanceof ECKeyPair) {
				new ECKeyPairSettingsDialog(this, entry).show();
			}
		} catch (Exception e) {
			setStatus("Cannot show settings: " + e.getMessage());
		}
	}

	private void deleteSelected() {
		// Entries are collected first because deleting by row index would shift the rows still to
		// be deleted.
		int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			setStatus("Please select the items to delete.");
			return;
		}
		Vector<TableEntry> entries = new Vector<TableEntry>();
		for (int row : rows) {
			entries.add((TableEntry) model.getRow(row));
		}
		for (TableEntry entry : entries) {
			model.deleteRow(entry);
		}
		// Each deletion marks the table modified, even when the rows came from a file just read.
		setModified(true);
		setStatus(entries.size() + " item(s) deleted.");
	}

	/** Map the selected user certificate to a VSE user, then send it as client certificate. */
	private void mapUser(KeymanResource r) {
		int row = table.getSelectedRow();
		if (!(r instanceof X509UserCertificate)) {
			setStatus("Please select a user certificate in the table first.");
			return;
		}
		// The stored user of the row is passed to the dialog as its starting value.
		TableEntry entry = (TableEntry) model.getRow(row);
		MapUserToCertificateDialog dlg = new MapUserToCertificateDialog(this, entry.getUser());
		dlg.show();
		String user = dlg.getUser();
		((X509UserCertificate) r).setVSEUser(user);
		// An empty user is shown as "-" in the table; only a non-empty user leads on to the send
		// dialog with function 7.
		entry.setUser(user.length() == 0 ? "-" : user);
		updateTable();
		setModified(true);
		if (user.length() > 0) {
			SendReceiveDialog send = new SendReceiveDialog(this);
			send.setFunction(7);
			send.show();
		}
	}

	private void replaceResource(KeymanResource old, KeymanResource changed) {
		// The row is found by object identity, not by equal content; only the first match is
		// removed, and the changed item is then added, selected and marked modified.
		for (int i = 0; i < model.getRowCount(); i++) {
			TableEntry entry = (TableEntry) model.getRow(i);
			if (entry.getResource() == old) {
				model.deleteRow(entry);
				break;
			}
		}
		addAndSelect(changed);
	}

	private Vector<KeymanResource> allResources() {
		Vector<KeymanResource> v = new Vector<KeymanResource>();
		for (int i = 0; i < model.getRowCount(); i++) {
			v.add(((TableEntry) model.getRow(i)).getResource());
		}
		return v;
	}

	private Vector<KeymanResource> selectedResources() {
		Vector<KeymanResource> v = new Vector<KeymanResource>();
		for (int row : table.getSelectedRows()) {
			v.add(((TableEntry) model.getRow(row)).getResource());
		}
		return v;
	}

	// ------------------------------------------------------------------ local keyring files

	/** Open from the menu: choose a file, ask for its password (and append), read it. */
	private void openFile() throws Exception {
		// The chooser starts in the folder of the last keyring file, or in the working directory
		// when there was none.
		JFileChooser chooser = new JFileChooser(getDirFromPropFilepath());
		chooser.setDialogTitle("Open local keyring file");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String path = chooser.getSelectedFile().getAbsolutePath();
		String type = fileType(path);
		// A DER file holds a single certificate and needs no password, so it is always appended to
		// the table.
		if (type.equals("DER")) {
			readKeyring(path, type, null, true);
			return;
		}
		KeyringFilePasswordDialog dlg = new KeyringFilePasswordDialog(this, type);
		dlg.show();
		if (!dlg.userHasCancelled()) {
			readKeyring(path, type, dlg.getPassword(), dlg.getAppend());
		}
	}

	/**
	 * Reads the keyring named on the command line by its extension; a PFX or JKS file asks
	 * for its password.
	 */
	public void readFile(String path) throws Exception {
		String type = fileType(path);
		String password = null;
		boolean append = false;
		// Only PFX and JKS files ask for a password; a cancel, or a null password, reads nothing.
		if (type.equals("PFX") || type.equals("JKS")) {
			KeyringFilePasswordDialog dlg = new KeyringFilePasswordDialog(this, type);
			dlg.show();
			if (dlg.userHasCancelled() || dlg.getPassword() == null) {
				return;
			}
			password = dlg.getPassword();
			append = dlg.getAppend();
		}
		// DER files are always appended, whatever the dialog returned.
		readKeyring(path, type, password, append || type.equals("DER"));
	}

	/** PEM, PFX (.pfx, .p12), JKS, or DER for a single certificate (.der, .cer, .crt). */
	private static String fileType(String path) {
		// The extension is compared in lower case, so "KEYS.P12" gives PFX; any unknown extension
		// is read as PEM.
		String p = path.toLowerCase();
		if (p.endsWith(".pfx") || p.endsWith(".p12")) {
			return "PFX";
		} else if (p.endsWith(".jks")) {
			return "JKS";
		} else if (p.endsWith(".der") || p.endsWith(".cer") || p.endsWith(".crt")) {
			return "DER";
		}
		return "PEM";
	}

	private void readKeyring(String path, String type, String password, boolean append) throws Exception {
		// Without append the current rows are kept aside and the table is cleared, so a read that
		// fails can put them back.
		Vector<KeymanResource> old = append ? null : allResources();
		if (!append) {
			model.clearDataModel();
			model.fireTableDataChanged();
		}
		// Row count before reading, so the status can tell how many items the file added.
		int before = model.getRowCount();
		try {
		if (type.equals("DER")) {
			KeymanUtils.decodeItemFromFile(path);
		} else if (type.equals("PFX")) {
			SSLPKCS12Token token = new SSLPKCS12Token();
			token.open(Files.readAllBytes(new File(path).toPath()), password);
			for (KeymanResource r : token.getKeyRing()) {
				addToTable(r);
			}
		} else if (type.equals("JKS")) {
			addToTable(readJKSFile(path, password));
		} else {
			addToTable(KeymanUtils.readPEMFile(path, this));
		}
		} catch (Exception e) {
			// a file that cannot be read leaves the table as it was
			if (!append) {
				for (KeymanResource r : old) {
					model.addRow(entry(r));
				}
			}
			throw e;
		}
		// A DER read changes neither the remembered file, type nor password, so a later save does
		// not target the certificate file.
		if (!type.equals("DER")) {
			propFilepath = path;
			propKSType = "kstype." + type.toLowerCase();
			propPassword2 = password == null ? "" : password;
			// Adding rows has set modified; a fresh load is reset to unmodified, while an append
			// to a non-empty table stays modified.
			setModified(append && before > 0);
		}
		setStatus((model.getRowCount() - before) + " item(s) read from " + path);
	}

	/**
	 * Key entries of a JKS keystore become certificates with their private key; a key that
	 * Keyman wrapped into a certificate is offered as key pair or as certificate; trusted
	 * entries become certificates.
	 */
	private Vector<KeymanResource> readJKSFile(String path, String password) throws Exception {
		// The keystore is opened with the file password; each alias is then turned into at most
		// one item.
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(path)) {
			store.load(in, password.toCharArray());
		}
		Vector<KeymanResource> items = new Vector<KeymanResource>();
		for (String alias : Collections.list(store.aliases())) {
			Certificate cert = store.getCertificate(alias);
			// Entries without a private key become certificates without a key; an alias without a
			// certificate adds nothing.
			if (!store.isKeyEntry(alias)) {
				if (cert != null) {
					items.add(certificate(cert, null, alias));
				}
				continue;
			}
			PrivateKey key;
			// The key is first tried with the file password; if that fails the user is asked for
			// the key's own password, and a cancel skips the alias.
			try {
				key = (PrivateKey) store.getKey(alias, password.toCharArray());
			} catch (UnrecoverableKeyException e) {
				JKSKeyPasswordDialog dlg = new JKSKeyPasswordDialog(alias, this);
				dlg.show();
				if (dlg.userHasCancelled() || dlg.getKeyPassword() == null) {
					continue;
				}
				key = (PrivateKey) store.getKey(alias, dlg.getKeyPassword().toCharArray());
			}
			// For a key that was stored wrapped in a certificate, the user chooses between a
			// certificate with key and a plain RSA key pair under the same alias.
			if (KeymanUtils.wasRawKey(cert)) {
				ImportFromJKSDialog dlg = new ImportFromJKSDialog(alias, this);
				dlg.show();
				if (dlg.userHasCancelled()) {
					continue;
				}
				items.add(dlg.importAsCert() ? certificate(cert, key, alias) : new RSAKeyPair(key, alias));
			} else {
				items.add(certificate(cert, key, alias));
			}
		}
		return items;
	}

	private static KeymanResource certificate(Certificate cert, PrivateKey key, String alias) throws Exception {
		// A self-signed certificate becomes a root certificate, any other a user certificate;
		// either one holds the key only when one is given.
		if (KeymanUtils.isSelfSignedCertificate(cert.getEncoded())) {
			return key == null ? new X509RootCertificate(cert, alias) : new X509RootCertificate(cert, key, alias);
		}
		return key == null ? new X509UserCertificate(cert, alias) : new X509UserCertificate(cert, key, alias);
	}

	/** The save dialog sets path, type and passwords; the items are written here. */
	private void saveFile(Vector<KeymanResource> items) throws Exception {
		// An empty table or selection is refused before the save dialog opens.
		if (items.isEmpty()) {
			setStatus("No items to save.");
			return;
		}
		SaveLocalFileDialog dlg = new SaveLocalFileDialog(this);
		dlg.show();
		// The dialog leaves the path, the type and the passwords in the prop fields read below; a
		// cancel or failure writes nothing.
		if (dlg.userHasCancelled() || !dlg.getSuccess()) {
			return;
		}
		int count;
		// PEM also writes DH parameters if includedh is "true"; JKS uses both the store and key
		// passwords; any other type, PFX included, is written as PKCS#12 with the store password.
		if (propKSType.equals("kstype.pem")) {
			count = KeymanUtils.writePEMFile(items, propFilepath, this, Boolean.parseBoolean(propIncludeDH));
		} else if (propKSType.equals("kstype.jks")) {
			count = KeymanUtils.writeJKSFile(items, propFilepath, propPassword2, propKeypass2, this);
		} else {
			count = KeymanUtils.writePFXFile(items, propFilepath, propPassword2);
		}
		// Saving clears the modified flag, for a save of only the selected items as well.
		setModified(false);
		setStatus(count + " item(s) saved to " + propFilepath);
	}

	/** PEM text from the clipboard. */
	private void readClipboard() throws Exception {
		// The clipboard text goes through a temporary .pem file because readPEMFile reads from a
		// path; a clipboard without text throws here, and actionPerformed reports it.
		String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		File tmp = File.createTempFile("clipboard", ".pem");
		try {
			Files.write(tmp.toPath(), text.getBytes("ISO8859_1"));
			Vector<KeymanResource> items = KeymanUtils.readPEMFile(tmp.getPath(), this);
			addToTable(items);
			setStatus(items.size() + " item(s) read from clipboard.");
		} finally {
			// The temporary file is deleted even when the text cannot be parsed.
			tmp.delete();
		}
	}

	// ------------------------------------------------------------------ PGP

	/**
	 * An armored PGP public key becomes the key of an X.509 certificate, signed with the
	 * root certificate in the table or with a new private key.
	 */
	private void importPGPKey() throws Exception {
		JFileChooser chooser = new JFileChooser(getDirFromPropFilepath());
		chooser.setDialogTitle("Import PGP public key");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The armored key is read from the chosen file; the reader is closed when parsing ends,
		// whether it succeeds or not.
		OpenPGPCertificate pgp = new OpenPGPCertificate();
		List<Reader> in = new ArrayList<Reader>();
		try (Reader reader = new FileReader(chooser.getSelectedFile())) {
			in.add(reader);
			pgp.deserialize(ASCIIArmorFacility.generateFacility(in));
		}
		PublicKey key = KeyHandling.createJavaPublicKey(pgp.getPublicKeyPacket());
		// Only RSA keys go on, because the dialog below needs the modulus for the key length.
		if (!(key instanceof RSAPublicKey)) {
			setStatus("Only RSA PGP keys can be imported.");
			return;
		}
		ImportPGPKeyDialog dlg = new ImportPGPKeyDialog(this);
		// The first user ID is split at '<': for "AB <cd>" the CN is "AB" and the email "cd";
		// without '>' the email runs to the end, and without '<' the whole ID is the CN.
		String user = pgp.getUserIDs().isEmpty() ? "" : pgp.getUserIDs().iterator().next().getValue().getValue();
		int lt = user.indexOf('<');
		dlg.setCN((lt < 0 ? user : user.substring(0, lt)).trim());
		dlg.setEmail(lt < 0 ? "" : user.substring(lt + 1, user.indexOf('>', lt) < 0 ? user.length() : user.indexOf('>', lt)));
		// The proposed key length is the modulus size in bits, for example 2048.
		dlg.setKeylen(((RSAPublicKey) key).getModulus().bitLength());
		dlg.show();
		if (dlg.userHasCancelled() || dlg.getX500Principal() == null) {
			return;
		}
		SelectPrivateKeyDialog select = new SelectPrivateKeyDialog(this);
		select.show();
		if (select.userHasCancelled()) {
			return;
		}
		// With a private key taken from a certificate, the root from tableRoot signs; otherwise
		// pgpCertificate signs with a new key, and a null result ends the import.
		X509Certificate cert = pgpCertificate(key, dlg.getX500Principal(), dlg.getValidityPeriod(), select.usePKFromCert() ? tableRoot() : null);
		if (cert == null) {
			setStatus("Cannot create a certificate for the PGP key.");
			return;
		}
		addAndSelect(new X509UserCertificate(cert, dlg.getAlias()));
		setStatus("PGP public key imported as " + dlg.getAlias() + ".");
	}

	/** The certificate for an imported PGP key: signed by root, or by a new key in the subject's name. */
	static X509Certificate pgpCertificate(PublicKey key, X500Principal subject, Date[] validity, X509RootCertificate root) {
		if (root != null) {
			// Signed by the root's private key, with the root's subject as issuer and the root's
			// signature algorithm.
			return PKI.x509Cert(root.getPrivateKey(), key, root.getSubject(), subject, root.getSigAlgo(), null, validity, null, null);
		}
		// A new RSA key pair of the imported key's bit length signs the certificate, with the
		// subject as its own issuer and SHA-256; the new key is kept only for this call.
		RSAKeyPair signer = new RSAKeyPair(((RSAPublicKey) key).getModulus().bitLength(), "");
		return PKI.x509Cert(signer.getPrivateKey(), key, subject, subject, X509RootCertificate.SIGALGO_SHA256, null, validity, null, null);
	}

	/** The root certificate with private key: the selected one, else the only one in the table. */
	private X509RootCertificate tableRoot() {
		// A selected root with private key wins; otherwise the loop below returns the last such
		// root in table order, or null if there is none.
		if (getSelectedResource() instanceof X509RootCertificate && getSelectedResource().hasPrivateKey()) {
			return (X509RootCertificate) getSelectedResource();
		}
		X509RootCertificate root = null;
		for (KeymanResource r : allResources()) {
			if (r instanceof X509RootCertificate && r.hasPrivateKey()) {
				root = (X509RootCertificate) r;
			}
		}
		return root;
	}

	/** The selected key pair or certificate with private key as armored PGP public key. */
	private void exportPGPKey() throws Exception {
		KeymanResource r = getSelectedResource();
		// Export needs a private key and an RSA public key: a key pair, or a certificate that
		// holds its key.
		if (r == null || !r.hasPrivateKey() || !(r.getPublicKey() instanceof RSAPublicKey)) {
			setStatus("Please select an RSA key pair or a certificate with private key.");
			return;
		}
		ExportPGPKeyDialog dlg = new ExportPGPKeyDialog(this);
		dlg.show();
		if (dlg.userHasCancelled() || dlg.getName() == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser(getDirFromPropFilepath());
		chooser.setDialogTitle("Export PGP public key");
		// The proposed file name is the item's label with ".asc".
		chooser.setSelectedFile(new File(r.getLabel() + ".asc"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (Writer out = new FileWriter(chooser.getSelectedFile())) {
			writePGPKey(r, dlg.getName(), dlg.getValidityPeriod(), out);
		}
		setStatus("PGP public key written to " + chooser.getSelectedFile());
	}

	/** The key of r, under the user ID of name, as PGP public key block. */
	static void writePGPKey(KeymanResource r, X500Principal name, Date[] validity, Writer out) throws Exception {
		// A self-signed X.509 certificate under name is built first from the item's own key pair
		// and then turned into the PGP key.
		X509Certificate cert = PKI.x509Cert(r.getPrivateKey(), r.getPublicKey(), name, name, X509RootCertificate.SIGALGO_SHA256, null,
				validity, null, null);
		// The validity in whole days, truncated: from the first date to the second, 365.5 days
		// give 365.
		int days = (int) ((validity[1].getTime() - validity[0].getTime()) / ApplicationConstants.MILLISECONDS_PER_DAY);
		OpenPGPCertificate pgp = KeyHandling.getInstance().generateOpenPGPCertificate(cert,
				new KeyPair(r.getPublicKey(), r.getPrivateKey()), r.getLabel(), r.getPrivateKey(), days);
		// The armor needs this order: start a message, write the key, then done to close the
		// block.
		ASCIIArmorFacility armor = (ASCIIArmorFacility) ASCIIArmorFacility.generateFacility(out, ASCIIArmorType.PUBLIC_KEY_BLOCK);
		armor.writeNewMessage();
		pgp.serialize(armor);
		armor.done();
	}

	// ------------------------------------------------------------------ table

	public void addAndSelect(KeymanResource r) {
		TableEntry entry = entry(r);
		model.addRow(entry);
		// The row is selected and scrolled into view only if the model reports an index for the
		// new entry.
		int row = model.getRowIndex(entry);
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
		setModified(true);
	}

	/**
	 * Takes an untyped Vector; each element must be a KeymanResource, else the cast fails.
	 */
	public void addToTable(Vector v) {
		for (Object o : v) {
			addToTable((KeymanResource) o);
		}
	}

	private void addToTable(KeymanResource r) {
		model.addRow(entry(r));
		setModified(true);
	}

	/** The table row of a resource; its label column shows the resource's alias. */
	private static TableEntry entry(KeymanResource r) {
		// Columns are icon, friendly name, key length as text, type, the resource itself and its
		// label.
		return new TableEntry(r.getIcon(), r.getFriendlyName(), "" + r.getKeyLength(), r.getType(), r, r.getLabel());
	}

	/** Shows changed rows (e.g. a new alias); the selection stays. */
	public void updateTable() {
		int[] rows = table.getSelectedRows();
		// A full data change clears the JTable selection, so the rows selected before are selected
		// again afterwards.
		model.fireTableDataChanged();
		for (int row : rows) {
			table.addRowSelectionInterval(row, row);
		}
	}

	public KeymanResource getSelectedResource() {
		int row = table.getSelectedRow();
		// The row is also checked against the model, so a stale selection index gives null rather
		// than an exception.
		if (row < 0 || row >= model.getRowCount()) {
			return null;
		}
		return ((TableEntry) model.getRow(row)).getResource();
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setStatus(String text) {
		// Null or empty text becomes a space, so the label keeps one line of height.
		statusLine.setText(text == null || text.length() == 0 ? " " : text);
	}

	// ------------------------------------------------------------------ hosts

	public VSEHost getCurrentHost() {
		return currentHost;
	}

	public void setCurrentHost(String name) {
		// The name is matched ignoring case; if several hosts match, the last one wins.
		currentHost = null;
		// host names are kept upper case (VSEPropertiesDialog), whatever case was typed
		for (VSEHost h : hosts) {
			if (h.getVSEName().equalsIgnoreCase(name)) {
				currentHost = h;
			}
		}
		if (cbHosts != null) {
			// Changing the selection fires an action event; the flag keeps actionPerformed from
			// selecting and saving again.
			fillingHostBox = true;
			if (currentHost == null) {
				cbHosts.setSelectedIndex(-1);
			} else {
				cbHosts.setSelectedItem(currentHost.getVSEName());
			}
			fillingHostBox = false;
		}
		// With no match, or a null name, currentHost becomes an empty VSEHost, so getCurrentHost
		// never returns null after this call.
		if (currentHost == null) {
			currentHost = new VSEHost();
		}
		setHostStatus();
	}

	public Vector<VSEHost> getHosts() {
		return hosts;
	}

	/**
	 * Needs the combo box, so it is only for use after construction; the current host is then
	 * looked up again by name in the new list.
	 */
	public void setHosts(Vector<VSEHost> hosts) {
		this.hosts = hosts;
		fillingHostBox = true;
		cbHosts.removeAllItems();
		for (VSEHost h : hosts) {
			cbHosts.addItem(h.getVSEName());
		}
		fillingHostBox = false;
		setCurrentHost(currentHost.getVSEName());
	}

	/** A host the properties dialog added: into the host list and the combo box. */
	public void addHostToComboBox(VSEHost host) {
		if (!hosts.contains(host)) {
			hosts.add(host);
		}
		fillingHostBox = true;
		// Adding to an empty combo box selects the new item, so the current host is selected again
		// afterwards.
		cbHosts.addItem(host.getVSEName());
		fillingHostBox = false;
		setCurrentHost(currentHost.getVSEName());
	}

	public void removeHostFromComboBox(VSEHost host) {
		hosts.remove(host);
		fillingHostBox = true;
		cbHosts.removeItem(host.getVSEName());
		fillingHostBox = false;
		// Removing the current host switches to the first host left, or to an empty host when the
		// list is empty.
		if (host == currentHost) {
			setCurrentHost(hosts.isEmpty() ? null : hosts.get(0).getVSEName());
		}
	}

	/** Host actions need a complete host definition; the icon tells the connection state. */
	public void setHostStatus() {
		// The current host's parameters decide whether every host action, menu item and button
		// alike, is enabled.
		boolean ok = getCurrentHost().paramsOK();
		for (javax.swing.AbstractButton b : hostActions) {
			b.setEnabled(ok);
		}
		// The icon is only updated once the host panel exists.
		if (hostIcon != null) {
			hostIcon.setIcon(KeymanUtils.resizeIcon(getCurrentHost().getIcon(), 20, 20));
			hostIcon.setToolTipText(getCurrentHost().isConnected() ? "Connected" : "Not connected");
		}
	}

	public VSEConnectionManager getConnectionMgr() {
		return connectionMgr;
	}

	public boolean getCIALTrace() {
		return cialTrace;
	}

	public void setCIALTrace(boolean trace) {
		cialTrace = trace;
		saveOptions();
	}

	// ------------------------------------------------------------------ options

	private void loadOptions() {
		Properties p = new Properties();
		// Without a readable options file, the defaults of the fields stay and no hosts are
		// loaded.
		try (InputStream in = new FileInputStream(propsfile)) {
			p.load(in);
		} catch (IOException e) {
			return; // no options saved so far
		}
		// Hosts are stored as host.0. to host.N-1. prefixed keys, with their count under "hosts".
		int count = Integer.parseInt(p.getProperty("hosts", "0"));
		for (int i = 0; i < count; i++) {
			String k = "host." + i + ".";
			VSEHost h = new VSEHost();
			h.setVSEName(p.getProperty(k + "name", ""));
			h.setIPAddr(p.getProperty(k + "ipaddr", ""));
			// A missing port defaults to the standard VCS port constant.
			h.setPort(Integer.parseInt(p.getProperty(k + "port", "" + ApplicationConstants.DEFAULT_VCS_PORT)));
			h.setUser(p.getProperty(k + "user", ""));
			h.setPassword(p.getProperty(k + "password", ""));
			h.setLdapLogon(Boolean.parseBoolean(p.getProperty(k + "ldap", "false")));
			h.setJobclass(p.getProperty(k + "jobclass", ""));
			h.setCryptoLib(p.getProperty(k + "cryptolib", ""));
			h.setCryptoSublib(p.getProperty(k + "cryptosublib", ""));
			h.setMemberName(p.getProperty(k + "member", ""));
			h.setMappingMember(p.getProperty(k + "mappingmember", ""));
			h.setTcpLib(p.getProperty(k + "tcplib", ""));
			h.setTcpSublib(p.getProperty(k + "tcpsublib", ""));
			h.setSysid(p.getProperty(k + "sysid", ""));
			hosts.add(h);
		}
		// Only kept here; the constructor selects it once the combo box exists.
		loadedCurrentHost = p.getProperty("currenthost");
		propFilepath = p.getProperty("filepath", "");
		propKSType = p.getProperty("kstype", "kstype.pfx");
		propPassword2 = p.getProperty("password", "");
		propKeypass2 = p.getProperty("keypassword", "");
		propIncludeDH = p.getProperty("includedh", "false");
		propEditor = p.getProperty("editor", "");
		cialTrace = Boolean.parseBoolean(p.getProperty("cialtrace", "false"));
		defaultWidth = Integer.parseInt(p.getProperty("width", "0"));
		defaultHeight = Integer.parseInt(p.getProperty("height", "0"));
		defaultXPos = Integer.parseInt(p.getProperty("xpos", "0"));
		defaultYPos = Integer.parseInt(p.getProperty("ypos", "0"));
	}

	/** Writes the options; no password is written, a password read from the file stays until exit. */
	public void saveOptions() {
		Properties p = new Properties();
		p.setProperty("hosts", "" + hosts.size());
		for (int i = 0; i < hosts.size(); i++) {
			String k = "host." + i + ".";
			VSEHost h = hosts.get(i);
			p.setProperty(k + "name", h.getVSEName());
			p.setProperty(k + "ipaddr", h.getIPAddr());
			p.setProperty(k + "port", "" + h.getPort());
			p.setProperty(k + "user", h.getUser());
			p.setProperty(k + "ldap", "" + h.getLdapLogon());
			p.setProperty(k + "jobclass", h.getJobclass());
			p.setProperty(k + "cryptolib", h.getCryptoLib());
			p.setProperty(k + "cryptosublib", h.getCryptoSublib());
			p.setProperty(k + "member", h.getMemberName());
			p.setProperty(k + "mappingmember", h.getMappingMember());
			p.setProperty(k + "tcplib", h.getTcpLib());
			p.setProperty(k + "tcpsublib", h.getTcpSublib());
			p.setProperty(k + "sysid", h.getSysid());
		}
		// With no host chosen, the empty host's name is written.
		p.setProperty("currenthost", getCurrentHost().getVSEName());
		p.setProperty("filepath", propFilepath);
		p.setProperty("kstype", propKSType);
		p.setProperty("includedh", propIncludeDH);
		p.setProperty("editor", propEditor);
		p.setProperty("cialtrace", "" + cialTrace);
		// The geometry is taken from the frame only while it is showing; otherwise the loaded
		// values are written back.
		if (isShowing()) {
			defaultWidth = getWidth();
			defaultHeight = getHeight();
			defaultXPos = getX();
			defaultYPos = getY();
		}
		p.setProperty("width", "" + defaultWidth);
		p.setProperty("height", "" + defaultHeight);
		p.setProperty("xpos", "" + defaultXPos);
		p.setProperty("ypos", "" + defaultYPos);
		// A write failure does not throw; it only shows on the status line.
		try (OutputStream out = new FileOutputStream(propsfile)) {
			p.store(out, ApplicationConstants.KEYMAN_VERSION);
		} catch (IOException e) {
			setStatus("Cannot save options to " + propsfile + ": " + e.getMessage());
		}
	}

	/**
	 * The file name in the directory of the options file: ~/VSEKeyman if vkeyman.properties is
	 * there, else the working directory.
	 */
	public static String getPropertiesFileName(String name) {
		// The check is always for vkeyman.properties, but the name returned is the one given, in
		// the same folder.
		File home = new File(System.getProperty("user.home") + File.separator + "VSEKeyman");
		if (new File(home, PROPS_NAME).exists()) {
			return home.getPath() + File.separator + name;
		}
		return name;
	}

	/** Moves a file: copy, then delete the original; the target's directory is created. */
	public static void moveFile(File from, File to) throws IOException {
		if (to.getAbsoluteFile().getParentFile() != null) {
			to.getAbsoluteFile().getParentFile().mkdirs();
		}
		// Any existing target is replaced; if the source cannot be deleted afterwards, both files
		// remain and an IOException is thrown.
		Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		if (!from.delete()) {
			throw new IOException("Cannot delete " + from);
		}
	}

	public int getDefaultWidth() {
		return defaultWidth;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public int getDefaultXPos() {
		return defaultXPos;
	}

	public int getDefaultYPos() {
		return defaultYPos;
	}

	/** The folder of the last keyring file; the working directory if there was none. */
	public String getDirFromPropFilepath() {
		if (propFilepath.length() == 0) {
			return new File("").getAbsolutePath();
		}
		// A relative path is made absolute first, so "keys.pem" still yields the working directory
		// as its parent.
		File parent = new File(propFilepath).getAbsoluteFile().getParentFile();
		return parent == null ? "" : parent.getPath();
	}

	// ------------------------------------------------------------------ job output, editor, help

	public String getEditor() {
		return propEditor;
	}

	public void selectEditor() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select an editor for job output");
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			propEditor = chooser.getSelectedFile().getAbsolutePath();
			saveOptions();
		}
	}

	/** Opens the output of the last job (0 jobout, 1 cialroot, 2 cialcert, 3 bssdcert) in the editor. */
	public void viewJobOutput(int n) {
		// n indexes JOB_OUTPUT_FILES; the files are looked up in java.io.tmpdir.
		File file = new File(System.getProperty("java.io.tmpdir"), JOB_OUTPUT_FILES[n]);
		// Without an editor the user is asked to choose one, and this call ends without opening
		// the file.
		if (propEditor == null || propEditor.length() == 0) {
			selectEditor();
			setStatus("Editor not defined.");
			return;
		}
		if (!file.exists()) {
			setStatus("Job output file " + file + " does not exist.");
			return;
		}
		try {
			// The editor is started with the file as its only argument, without a shell; this
			// window does not wait for it.
			Runtime.getRuntime().exec(new String[] { propEditor, file.getAbsolutePath() });
		} catch (IOException e) {
			setStatus("Cannot start editor: " + e.getMessage());
		}
	}

	public void deleteJobOutputFiles() {
		for (String name : JOB_OUTPUT_FILES) {
			new File(System.getProperty("java.io.tmpdir"), name).delete();
		}
	}

	/** Shows the help page from the working directory at the anchor of the help id. */
	public void displayHelp(String page, final int id) {
		// The page path is relative to the working directory.
		File file = new File(page);
		try {
			final JEditorPane pane = new JEditorPane();
			pane.setEditable(false);
			// the page loads in the background; the anchor is there once it has
			pane.addPropertyChangeListener("page", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					pane.scrollToReference("" + id);
				}
			});
			pane.setPage(file.toURI().toURL());
			// Links are followed in the same pane; a link that cannot be loaded only sets the
			// status.
			pane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						try {
							pane.setPage(e.getURL());
						} catch (IOException ex) {
							setStatus("Cannot show " + e.getURL());
						}
					}
				}
			});
			JFrame help = new JFrame("Keyman/VSE Help - " + page);
			help.getContentPane().add(new JScrollPane(pane));
			help.setSize(600, 500);
			help.setLocationRelativeTo(this);
			help.setVisible(true);
		} catch (IOException e) {
			setStatus("Cannot show help page " + file.getAbsolutePath());
		}
	}

	// ------------------------------------------------------------------ exit

	private void exit() {
		// Unsaved changes need a confirmation; any answer but Yes keeps the window open.
		if (modified && JOptionPane.showConfirmDialog(this, "The items in the table were changed and not saved.\nExit anyway?",
				"Keyman/VSE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		// Options are saved before the JVM ends, so the current host and window geometry persist.
		saveOptions();
		System.exit(0);
	}
}

/*
 * Runs a modal Swing dialog that collects the subject name, expiry date, key length, signature
 * algorithm, extensions and key usage for a self-signed CA certificate, with fields prefilled from
 * stored properties. Most widgets and the props, cal and status fields are inherited from
 * KeymanDialog, so show() must run before any other method touches them. Pressing "Generate cert"
 * validates the input with inputOK() on the event thread, then starts run() on a new thread. run()
 * calls genRootCert(), which builds the X509RootCertificate, hands it to the parent window and
 * saves the entered values back as the next defaults.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.X509RootCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Request info for a certificate to be generated.
 */
public class CreateX509RootCertificateDialog extends KeymanDialog
    implements ActionListener, Runnable {

	public static final String COPYRIGHT_notice = 
			"Licensed Materials - Property of Example "+
	        "(C) Copyright Example Corp. 2009  "+
	        "  All Rights Reserved. "+
	        "US Government Users Restricted Rights - "+
	        "Use, duplication or disclosure restricted by "+
	        "GSA ADP Schedule Contract with Example Corp.";


	private JPanel parmsPanel;
    private JComboBox<String> cbKeylen;
    /**
     * Stays null until genRootCert() finishes, so getCert() returns null if generation never ran
     * or is still running.
     */
    private X509RootCertificate rootCert;   // output from dialog
    private String titleText = "Personal Information for X509 CA Certificate";
    /**
     * Volatile because actionPerformed() sets it on the event thread and run() clears it on the
     * worker thread.
     */
    private volatile boolean running = false;
    private JTextField tfAlias;


    public CreateX509RootCertificateDialog(KeymanMainWindow parent) {
        this.parent = parent;
    }

    public void clickOK() {
    	okButton.doClick();
    }
    
    public JPanel getPanel() {
    	return parmsPanel;
    }
    public X509RootCertificate getCert() {
        return rootCert;
    }

    public String getTitle() {
        return titleText;
    }

    /**
     * Has an effect only after show() has created the combo box. Because the box is not editable,
     * a length not in the list, such as 3072, leaves the current selection unchanged.
     */
    public void setKeylen(int keylen) {
        if (cbKeylen != null) {
            cbKeylen.setSelectedItem(""+keylen);
        }
    }

	/**
	 * Stores the alias even before show(). show() then fills tfAlias with a generated name, and
	 * inputOK() reads the alias back from tfAlias.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
		if(tfAlias!=null) {
			tfAlias.setText(alias);
		}
	}
    public void show() {
        show(false);
    }

    /**
     * When ok_now is true, the dialog is built but not made visible, so a caller can set values
     * and then call clickOK() to generate without user interaction.
     */
    public void show(boolean ok_now) {
    	
    	JTabbedPane tp = new JTabbedPane();
    	JPanel generalTab = new JPanel(new BorderLayout());
    	tp.addTab("General", generalTab);
    	
       dlg = new JDialog(parent, titleText, true);
        addEscapeListener(dlg);

        parmsPanel = new JPanel(new GridBagLayout());
        generalTab.add(parmsPanel, BorderLayout.NORTH);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(4, 8, 4, 4);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0; gbc.gridy = 0;

        // load static certificate properties
        props = new Properties();
        // Must run before the fields below, because each field takes its default from props.
        loadCertificateProperties();
        // get certificate expiration date
        int year = cal.get(Calendar.YEAR);
        // The default expiry is one year from today, with the month converted to 1-based. For
        // example, month index 5, day 15 gives "Y-6-15", where Y is next year.
        year++;
        int month = cal.get(Calendar.MONTH);
        month++;   // Java returns months 0-11
        int day = cal.get(Calendar.DAY_OF_MONTH);


        // country is a selection from available list, or free text
        // expiration date in year-month-day format, default next year
        // key length selectable from 512 to 4096 bits
        // signature algorithm

        JPanel jp = makeSigAlgoPanel();
        // Preselects the algorithm saved under this key by saveProperties() on a previous
        // successful run.
        selectSigAlgo("rootcert.sigalgo");

        int tfsize = 26;
        addParameter(" ", new JLabel(" "), null, parmsPanel, gbc);
        addParameter("Common name", tfName = new JTextField
            (props.getProperty("rootcert.cn", "z/VSE Development CA ROOT"), tfsize), null, parmsPanel, gbc);
        addParameter("Organizational Unit", tfUnit = new JTextField
            (props.getProperty("rootcert.ou", "Example Division"), tfsize), null, parmsPanel, gbc);
        addParameter("Organization", tfOrg = new JTextField
            (props.getProperty("rootcert.org", "Example"), tfsize), null, parmsPanel, gbc);
        addParameter("City/Location", tfLoc = new JTextField
            (props.getProperty("rootcert.loc", "Sampletown"), tfsize), null, parmsPanel, gbc);
        addParameter("State/Province", tfState = new JTextField
            (props.getProperty("rootcert.state", "Sample State"), tfsize), null, parmsPanel, gbc);
        addParameter("Country", tfCountry = new JTextField(8),
            cbCountry = new JComboBox(), parmsPanel, gbc);
        addParameter("e-mail", tfMail = new JTextField
            (props.getProperty("rootcert.email", "certadmin@corp.example"), tfsize), null, parmsPanel, gbc);
        addParameter("Expires", tfDate = new JTextField
            (props.getProperty("rootcert.exp", year+"-"+month+"-"+day), 8), cbPeriod = new JComboBox(), parmsPanel, gbc);
        addParameter("Key length", cbKeylen = new JComboBox(), null, parmsPanel, gbc);
        addParameter("Signature Algorithm", jp, null, parmsPanel, gbc);
        
         
		addParameter("Alias", tfAlias = 
				new JTextField(KeymanUtils.getNextAlias("rootCert", parent), tfsize), null, parmsPanel, gbc);
 
        fillCountryBox(cbCountry);
        cbCountry.setSelectedItem(props.getProperty
            ("rootcert.country", "Germany (DE)"));
        setShortCountry((String)cbCountry.getSelectedItem());
        cbCountry.addActionListener(this);

        // The items are added here, after the panel is built, so the saved "rootcert.keylen" can
        // be selected; the default is "2048".
        cbKeylen.addItem("512");
        cbKeylen.addItem("1024");
        cbKeylen.addItem("2048");
        cbKeylen.addItem("4096");
        cbKeylen.setPrototypeDisplayValue("xxxxxxx");
        cbKeylen.setSelectedItem
            (props.getProperty("rootcert.keylen", "2048"));
        // actionPerformed() maps the selected index to a year count by this order: index 3 ("5
        // years") adds 5. Reordering these items changes the computed dates.
        cbPeriod.addItem("1 year");
        cbPeriod.addItem("2 years");
        cbPeriod.addItem("3 years");
        cbPeriod.addItem("5 years");
        cbPeriod.addItem("10 years");
        cbPeriod.addItem("20 years");
        cbPeriod.setSelectedItem
            (props.getProperty("rootcert.period", "1 year"));
        // The listener is attached after the initial selection, so restoring the saved period does
        // not overwrite the saved expiry date in tfDate.
        cbPeriod.addActionListener(this);

       /////////// extension panel ////////
        CertificateExtensionsPanel cep = new CertificateExtensionsPanel();
        // Toggling this checkbox enables or disables the path-length choice and the subject key ID
        // (see actionPerformed()). The CA flag, subject key ID and authority key ID all start
        // selected, with the path length set to Integer.MAX_VALUE.
        chkIsCA.addActionListener(this);
        cep.setSelected(chkIsCA, true);
        cep.setPathlen(Integer.MAX_VALUE);
        cep.setSelected(chkSubjKeyID, true);
        cep.setSelected(chkAuthKeyID, true);
         cep.addSpacers(4);
        tp.addTab("Extensions", cep);
        
        /////////// key usage panel ////////
        KeyUsagePanel kup = new KeyUsagePanel();
        tp.addTab("Key Usage", kup);
        
        
        
        // status line
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status = new JLabel(" ");
        status.setForeground(Color.red.darker());
        statusPanel.add(status);
        generalTab.add(statusPanel, BorderLayout.CENTER);

        // OK/Cancel buttons
        JPanel ok = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("Generate cert");
        okButton.addActionListener(this);
        ok.add(okButton);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        ok.add(cancelButton);
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        ok.add(helpButton);
        generalTab.add(ok, BorderLayout.SOUTH);

        
        // The status and button panels were added to generalTab above. Adding them to jp2 moves
        // them out of the tab, since a Swing component has only one parent, so they stay visible
        // on every tab.
        JPanel jp2 = new JPanel(new BorderLayout());
        
        jp2.add(tp, BorderLayout.NORTH);
        
        tp.setSelectedComponent(generalTab);
	
        jp2.add(statusPanel, BorderLayout.CENTER);
        jp2.add(ok, BorderLayout.SOUTH);
        
        
        dlg.getContentPane().add(jp2);
        // Makes Enter act as "Generate cert".
        dlg.getRootPane().setDefaultButton(okButton);

        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        if (!ok_now) dlg.setVisible(true);
    }


    public void actionPerformed(ActionEvent ae) {
        // Clears any earlier message on every action, including combo box changes.
        setStatus("");
        if (ae.getSource() == okButton) {
            if (inputOK()) {
            	running = true;
                // Generation runs on its own thread so the event thread is not held up. OK is
                // disabled here and run() disables Close meanwhile.
                okButton.setEnabled(false);
                Thread t = new Thread(this);
                t.start();
            }
        } else if (ae.getSource() == cancelButton) {
            // Setting dlg to null after dispose() means later code cannot reach the closed dialog
            // through dlg.
            dlg.dispose();
            dlg = null;
        } else if (ae.getSource() == helpButton) {
            parent.displayHelp("vkeyman.html", HelpConstants.HELP_GEN_ROOT_CERT);
        } else if (ae.getSource() == cbCountry) {
            setShortCountry((String)cbCountry.getSelectedItem());
        } else if (ae.getSource() == cbPeriod) {  // set expiration date
            // Recomputes the expiry from today rather than from the text in tfDate, so any manual
            // edit is replaced. For example, index 4 ("10 years") gives today's month and day ten
            // years on.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH); month++;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int period = cbPeriod.getSelectedIndex();
            // same day and month each year
            if (period == 0) year++;
            else if (period == 1) year+=2;
            else if (period == 2) year+=3;
            else if (period == 3) year+=5;
            else if (period == 4) year+=10;
            else if (period == 5) year+=20;
            tfDate.setText(""+year+"-"+month+"-"+day);
        } else if (ae.getSource() == chkIsCA) {
            // A CA certificate keeps the subject key ID and may limit the path length. Clearing
            // the flag disables the path length and unselects the subject key ID.
            if (chkIsCA.isSelected()) {       // this certificate for a CA
                cbCertPath.setEnabled(true);  // allow CA path length
                chkSubjKeyID.setSelected(true);   // required for CA
            } else {    // not a CA
                cbCertPath.setEnabled(false);
                chkSubjKeyID.setSelected(false);
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each leaving a message in the status
     * line: unique non-empty alias, complete subject name, non-empty date, email-style subject
     * alternative name, then path length.
     */
    private boolean inputOK() {
		alias = tfAlias.getText();
		if (alias.length() == 0 || !KeymanUtils.isAliasUnique(parent.model, alias)) {
			setStatus(MSGTYPE_ATTENTION, "Please enter a unique alias string.");
			tfAlias.requestFocus();
			return false;
		};

        X500Principal xp = createX500Name();
        if (xp == null) {
            setStatus(MSGTYPE_ATTENTION, "Required value(s) missing.");
            return false;
        }

        if (tfDate.getText().length() == 0) {
            setStatus(MSGTYPE_ATTENTION, "Date field empty, please correct.");
            return false;
        }

        if (!isValidSubjAltNameEmail(tfSAL.getText())) {
            setStatus(MSGTYPE_ATTENTION, "The subject alternative name must be an email address.");
            return false;
        }

        // The two fixed choices are accepted as they are. Any other entry must parse as an int:
        // "3" passes, "two" is rejected.
        String mpl = (String)cbCertPath.getSelectedItem();
        if (mpl.equals("Unlimited (CA root cert)") ||
            mpl.equals("0 (cannot issue other CA certs)")) {
            return true;
        }
        try {
            Integer.parseInt(mpl);
        } catch (NumberFormatException nfe) {
            setStatus(MSGTYPE_ATTENTION, "Please enter a valid number of intermediate CAs.");
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker thread started by actionPerformed(), after inputOK() has accepted the
     * fields it reads here.
     */
    protected void genRootCert() {

        // Create the X500Name
        X500Principal xp = this.createX500Name();
        // Validity period, key size and signature algorithm
        Date[] period = KeymanUtils.getValidity(tfDate.getText());
        // Parses the selected item text, such as "2048", to an int; every list item is numeric.
        int keySize = new Integer((String)cbKeylen.getSelectedItem());
        int sigAlgNum = getSigAlgo();

        // Get the selected extensions
    	Extensions x509Exts = collectExtensions();
    	
        rootCert = new X509RootCertificate(xp, keySize, sigAlgNum, period, alias, x509Exts );

        // The certificate is handed to the main window before the properties are saved, so a
        // failure while saving cannot stop it from being added.
        parent.addAndSelect(rootCert);
        saveProperties();
        setStatus(MSGTYPE_OK, "Root certificate generated successfully.");
        success = true;
    }

    /**
     * Writes every current field back under the same keys that show() reads, so the next dialog
     * opens with these values. Any exception is swallowed.
     */
    private void saveProperties() {
        try {
            props.setProperty("rootcert.cn", tfName.getText());
            props.setProperty("rootcert.ou", tfUnit.getText());
            props.setProperty("rootcert.org", tfOrg.getText());
            props.setProperty("rootcert.loc", tfLoc.getText());
            props.setProperty("rootcert.state", tfState.getText());
            props.setProperty("rootcert.country", ""+cbCountry.getSelectedItem());
            props.setProperty("rootcert.email", tfMail.getText());
            props.setProperty("rootcert.exp", tfDate.getText());
            props.setProperty("rootcert.period", ""+
                cbPeriod.getSelectedItem());
            props.setProperty("rootcert.keylen", ""+
                cbKeylen.getSelectedItem());
            props.setProperty("rootcert.sigalgo", getSigAlgoString());
            storeCertificateProperties("VKeyman properties");
        } catch (Exception e) {
            // error saving properties is not considered fatal
        }
    }

    /**
     * Close stays disabled while the certificate is generated, so the dialog cannot be disposed
     * mid-run. OK was already disabled by actionPerformed().
     */
    public void run() {
        cancelButton.setEnabled(false);

        genRootCert();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        running = false;
    }

    public synchronized boolean running() {
        return running;
    }
}

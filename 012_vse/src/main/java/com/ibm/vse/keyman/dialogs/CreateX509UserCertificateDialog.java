package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.CIALCREQJob;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.resource.ResourceException;
import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The dialog to prompt for all data used to build a x509 end-entity certificate
 * or a x509 certificate request.
 * Depending on the action, it creates a user/client or server certificate signed
 * by a root certificate from the table, a certificate request from a local
 * RSA key pair or a new key, or a server certificate using CIALCREQ with a
 * PRVK member found on the host in a crypto sublibrary.
 */
public class CreateX509UserCertificateDialog extends KeymanDialog implements ActionListener, KeyListener, Runnable {
	
	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private JTextField tfMemname;
    private JTextField tfMapuser;
    private JComboBox<String> cbKeylen;
    private X509RootCertificate rootCert;
    private X509UserCertificate userCert;
    private CertificationRequest certReq;
    private JPanel parmsPanel;
    private String titleText = "Personal information for X509 certificate";
    private volatile boolean running = false;
    private boolean calledFromWizard = false;
    private JTextField tfAlias;
    

    public CreateX509UserCertificateDialog(KeymanMainWindow parent, int action) {
    	this.parent = parent;
    	this.action = action;
    }
    

    /**
     * Simulate a click on the OK button.
     */
    public void clickOK() {
    	// This goes through inputOK() and starts the worker thread, just like a real click. It
    	// returns before the work is done, so callers poll running() and then read getCert() or
    	// getCertRequest().
    	actionPerformed(new ActionEvent(okButton, 0, ""));
    }
    

    /**
     * Retrieve the internal panel instance.
     */
    public JPanel getPanel() {
    	return parmsPanel;
    }
    

    /**
     * Retrieve the newly created X509UserCertificate object instance.
     */
    public X509UserCertificate getCert() {
    	return userCert;
    }
    

    /**
     * Retrieve the newly created CertificationRequest object instance.
     */
    public CertificationRequest getCertRequest() {
    	return certReq;
    }
    

    /**
     * Retrieve the string in the mapuser field.
     */
    public String getMapuser() {
    	if (tfMapuser != null)
    		return tfMapuser.getText();
    	else
    		return "";
    }
    

    /**
     * Set the alias from e.g. the WizardWindow.
     */
    public void setAlias(String alias) {
    	this.alias = alias;
    	// Before show(), the value is only kept in the field. show() fills tfAlias with a
    	// generated alias, and inputOK() takes the alias from tfAlias, so call this after show()
    	// for it to take effect.
    	if (tfAlias != null) {
    		tfAlias.setText(alias);
    	}
    }
    

    /**
     * Retrieve the dialog title.
     */
    public String getTitle() {
    	return titleText;
    }
    

    /**
     * Pre-set the keylen combo box from outside (e.g.
     * from the WizardWindow).
     */
    public void setKeylen(int keylen) {
    	if (cbKeylen != null) {
    		// No effect before show(). The value must match one of the listed lengths, or the
    		// selection stays as it is.
    		cbKeylen.setSelectedItem(""+keylen);
    	}
    }
    

    /**
     * Display the dialog.
     */
    public void show() {
    	show(false);
    }
    

    /**
     * Display the dialog.
     */
    public void show(boolean calledFromWizard) {
    	JTabbedPane tabbedPane = new JTabbedPane();
    	this.calledFromWizard = calledFromWizard;
    	
    	JPanel contentPane = new JPanel(new BorderLayout());
    	tabbedPane.addTab("General", contentPane);

        dlg = new JDialog(parent, titleText, true); 
        super.addEscapeListener(dlg);
        parmsPanel = new JPanel(new GridBagLayout());
        contentPane.add(parmsPanel, BorderLayout.NORTH);
       
        // layout for the GridBagConstraints:
        // labels on left, textfields on right; vertical alignment on the top of line
        // textfields can be enlarged horizontally and vertically
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4,8,4,4);
        c.weightx = 1.0;
        c.weighty = 1.0;
        
        props = new Properties();
        // A missing or unreadable properties file is ignored, and the getProperty defaults below
        // apply.
        loadCertificateProperties();
        
        String dfltCommonName;
        String ipAddr = parent.getCurrentHost().getIPAddr();
        // The host IP address is preferred as the default common name. The fixed text is used only
        // when the host has no address.
        if (ipAddr != null && ipAddr.length() > 0) {
        	dfltCommonName = ipAddr;
        }
        else {
        	dfltCommonName = "VSE Server Certificate";
        }
        
        int year = cal.get(Calendar.YEAR); year++; // valid for one year
        // Calendar.MONTH counts from 0, so 1 is added. Parts are not zero-padded: MONTH 2 and day
        // 7 give the form Y-3-7.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        final int columns = 26;
        // A blank first row as a spacer at the top of the grid.
        addParameter(" ", new JLabel(" "), null, parmsPanel, c);
        
        switch (action) {
        
        	case 4:
        	case 5:
        	case 8:
        	case 9:
        		addParameter("Common name", tfName=new JTextField(setString(props.getProperty("servcert.cn"), dfltCommonName), columns), null, parmsPanel, c);
                addParameter("Organizational Unit", tfUnit=new JTextField(setString(props.getProperty("servcert.ou"),"Development"), columns), null, parmsPanel, c);
                addParameter("Organization", tfOrg=new JTextField(setString(props.getProperty("servcert.org"), "IBM"), columns), null, parmsPanel, c);
                addParameter("City/Location", tfLoc= new JTextField(setString(props.getProperty("servcert.loc"), "Boeblingen"), columns), null, parmsPanel, c);
                addParameter("State/Province", tfState=new JTextField(setString(props.getProperty("servcert.state"), "Baden-Wuerttemberg"), columns), null, parmsPanel, c);
                addParameter("Country", tfCountry=new JTextField(8), cbCountry=new JComboBox(), parmsPanel, c);
                addParameter("e-mail", tfMail=new JTextField(setString(props.getProperty("servcert.email"), "certadmin@company.example"), columns), null, parmsPanel, c);
                
                break;
                
            default:	// client or user certificate
            	addParameter("Common name", tfName=new JTextField(setString(props.getProperty("usercert.cn"), dfltCommonName), columns), null, parmsPanel, c);
                addParameter("Organizational Unit", tfUnit=new JTextField(setString(props.getProperty("usercert.ou"),"Development"), columns), null, parmsPanel, c);
                addParameter("Organization", tfOrg=new JTextField(setString(props.getProperty("usercert.org"), "IBM"), columns), null, parmsPanel, c);
                addParameter("City/Location", tfLoc= new JTextField(setString(props.getProperty("usercert.loc"), "Boeblingen"), columns), null, parmsPanel, c);
                addParameter("State/Province", tfState=new JTextField(setString(props.getProperty("usercert.state"), "Baden-Wuerttemberg"), columns), null, parmsPanel, c);
                addParameter("Country", tfCountry=new JTextField(8), cbCountry=new JComboBox(), parmsPanel, c);
                addParameter("e-mail", tfMail=new JTextField(setString(props.getProperty("usercert.email"), "certadmin@company.example"), columns), null, parmsPanel, c);
                
                break;
        }
        fillCountryBox(cbCountry);
        
        // Action 5 is not listed here, so its country comes from usercert.country, while its name
        // fields above come from servcert.* keys.
        switch (action) {
        
        	case 4:
        	case 8:
        	case 9:
        		cbCountry.setSelectedItem( props.getProperty("servcert.country","Germany (DE)") );
        		break;
        		
        	default:
                cbCountry.setSelectedItem( props.getProperty("usercert.country","Germany (DE)") );
        }
        // tfCountry is filled once here, because the listener is added only after the initial
        // selection and setSelectedItem does not reach actionPerformed.
        setShortCountry((String)cbCountry.getSelectedItem());
        cbCountry.addActionListener(this);

        
        // Action 4 gets no Expires or Alias fields, so tfDate, cbPeriod and tfAlias stay null for
        // it. inputOK(), saveProperties() and the action-4 worker path all avoid them.
        if (action != 4) {
	         addParameter("Expires", tfDate=new JTextField(props.getProperty("usercert.exp",year+"-"+month+"-"+day),8), cbPeriod=new JComboBox(), parmsPanel, c);
	         addParameter("Alias", tfAlias=new JTextField(KeymanUtils.getNextAlias("userCert", parent),columns), null, parmsPanel, c);
	
	         // certificate validity period in here
	         cbPeriod.addItem("1 year");
	         cbPeriod.addItem("2 years");
	         cbPeriod.addItem("3 years");
	         cbPeriod.addItem("5 years");
	         cbPeriod.addItem("10 years");
	         cbPeriod.addItem("20 years");
	          
	         // If the stored text matches no item, the non-editable combo box keeps its current
	         // selection, which is "1 year" as the first item.
	         cbPeriod.setSelectedItem( props.getProperty("usercert.period", "1 year") );
	         cbPeriod.addActionListener(this);
	         // Same order as for the country box: the listener comes after the initial selection,
	         // so the date is synced explicitly here.
	         updateDate(); // sync date and combo box
        }
        
        // optional mapuser field
        if (action == 2 || action == 5) {
            // Optional field. Only actions 2 and 5 create it, so getMapuser() returns "" for all
            // others.
            tfMapuser = new JTextField(props.getProperty("usercert.mapuser",""),10);
            addParameter("Map to VSE User", tfMapuser, new JLabel("(Optional)"), parmsPanel, c);
            tfMapuser.addKeyListener(this); // handle the auto check box "Client authentication" 
        }
        

        switch (action) {
        
	        case 2:
	        case 5:
	        	// offer key lengths: 512, 1024, 2048, 4096
		        cbKeylen = new JComboBox();
		        addParameter("Key length", cbKeylen, null, parmsPanel, c);
		        cbKeylen.addItem("512");
		        cbKeylen.addItem("1024");
		        cbKeylen.addItem("2048");
		        cbKeylen.addItem("4096");
		        // Reserves room for 7 characters so the box keeps its width whichever length is
		        // selected.
		        cbKeylen.setPrototypeDisplayValue("xxxxxxx"); // use 7 chars as minimum space
		        // A stored length outside the four items leaves the first item, 512, selected.
		        cbKeylen.setSelectedItem(props.getProperty("usercert.keylen", "2048"));
		        break;
		        
	        case 4:
	        case 9:
	        	addParameter("Key length", new JLabel("Taken from local RSA key pair"), null, parmsPanel, c);
	        	break;
	        	
	        case 8:
	        	addParameter("Key length", new JLabel("Taken from PRVK on host"), null, parmsPanel, c);
	        	break;
        }
        
        if (action == 8) {
            FlowLayout le = new FlowLayout(FlowLayout.LEFT);
            le.setHgap(0);
            le.setVgap(0);
            JPanel flp = new JPanel(le);
            flp.setForeground(Color.blue.darker());
            // Library and sublibrary are fixed labels; only the member name in the middle can be
            // edited.
            String prvkString = parent.currentHost.getCryptoLib() + " . " + parent.currentHost.getCryptoSublib() + " . ";
            
        	JLabel slib = new JLabel(prvkString);
        	slib.setForeground(Color.blue.darker());
        	tfMemname = new JTextField(parent.currentHost.getMemberName(), 8); 
        	tfMemname.setForeground(Color.blue.darker());
        	JLabel sprvk = new JLabel(" . PRVK");
        	sprvk.setForeground(Color.blue.darker());
        	flp.add(slib);
        	flp.add(tfMemname);
        	flp.add(sprvk);
            addParameter("Public key", flp, null, parmsPanel, c);
            InfoPanel info=new InfoPanel();
            info.addRow("Make sure that the VSE Connector Server is started on "+parent.getCurrentHost().getVSEName());
            info.addRow("CIALCREQ does not work with a 4096-bit key!");
            c.gridx=0;
            // Fixed grid row below the parameter rows, spanning all three columns.
            c.gridy=13;
            c.gridwidth=3;
            parmsPanel.add(info, c);
            // c is shared with later addParameter calls, so the span is reset to one column.
            c.gridwidth=1; 
        }
        
        if (action == 9) {
        	addParameter("Public key", new JLabel("From unique local RSA key in table"), null, parmsPanel, c);
        }

        // signature algorithm selection
        if (action == 4 || action == 5) {
        	addParameter("Signature Algorithm", makeSigAlgoPanel(), null, parmsPanel, c);
        	selectSigAlgo("usercert.sigalgo");
        }
        
        if (action == 4) {
        	InfoPanel info=new InfoPanel();
        	info.addRow("In some cases (e.g. secure Telnet with the Attachmate emulator) it is");
        	info.addRow("required that the IP address of your VSE system is specified as the");
        	info.addRow("Common Name (currently: "+parent.getCurrentHost().getIPAddr()+").");
        	c.gridx=0;
        	c.gridy=14;
        	c.gridwidth=3;
        	parmsPanel.add(info, c);
        	c.gridwidth=1;
        }
        
        CertificateExtensionsPanel extPanel = new CertificateExtensionsPanel();
        chkIsCA.addActionListener(this);
        extPanel.setSelected(chkSubjKeyID, true);
        extPanel.setSelected(chkAuthKeyID, true);
        extPanel.setPathlen(0);
        extPanel.addSpacers(4);
        // The panels are always built because the other actions read the extension and key-usage
        // settings. Action 4 just does not show their tabs.
        if (action != 4)
        	tabbedPane.addTab("Extensions", extPanel);
        
        KeyUsagePanel usagePanel = new KeyUsagePanel();
        if (action != 4)
        	tabbedPane.addTab("Key Usage", usagePanel);
        
        // add the status bar to the bottom of the dialog
        JPanel statusP = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status = new JLabel();
        statusP.add(status);
        contentPane.add(statusP, BorderLayout.CENTER);  
        
        // button panel at the south of the contentPane 
        JPanel buttonP = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (action == 4)
        	okButton = new JButton("Generate cert request");
        else
        	okButton = new JButton("Generate certificate");
        okButton.addActionListener(this);
        buttonP.add(okButton);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        buttonP.add(cancelButton);
        viewButton = new JButton("View output");
	    viewButton.setEnabled(false);
        viewButton.addActionListener(this);
        buttonP.add(viewButton);
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        buttonP.add(helpButton);
        contentPane.add(buttonP, BorderLayout.SOUTH);
        
        // now add the tabbed pane to the dialog
        JPanel newContentPane = new JPanel(new BorderLayout());
        newContentPane.add(tabbedPane, BorderLayout.NORTH);
        // A Swing component has only one parent, so adding statusP and buttonP here moves them out
        // of contentPane. They then sit below the tabs instead of inside the General tab.
        tabbedPane.setSelectedComponent(contentPane);
        newContentPane.add(statusP, BorderLayout.CENTER);
        newContentPane.add(buttonP, BorderLayout.SOUTH);        
        dlg.getContentPane().add(newContentPane);
        
        // Enter starts generation.
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
       	dlg.setLocationRelativeTo(parent);

        // From the wizard, the dialog is built but never shown. The wizard uses getPanel() and
        // clickOK() instead. Otherwise the modal setVisible blocks until the dialog closes.
        if (!calledFromWizard) {
        	dlg.setVisible(true); // this shows the dialog only if no Wizard is on top of it... 
        }
    }

    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource()==okButton) {
        	if (inputOK()) {
        		// Set before the thread starts, so running() reports true at once and stays true
        		// until run() finishes.
        		running=true;
        		// The work runs off the event dispatch thread so the dialog stays responsive. The
        		// buttons are disabled and enabled again from this thread.
        		okButton.setEnabled(false);
        		new Thread(this).start();
        	}
        }
        else if (e.getSource()==cancelButton) {
            dlg.dispose();
            // Set to null after dispose(). Each show() builds a new dialog.
            dlg = null;
        }
        else if (e.getSource() == viewButton) {
        	parent.viewJobOutput(0);
        }
        else if (e.getSource() == helpButton) {
        	parent.displayHelp("vkeyman.html", HelpConstants.HELP_GEN_USER_CERT);
        }
        else if (e.getSource() == cbCountry) {
            setShortCountry((String)cbCountry.getSelectedItem());
        }
        else if (e.getSource() == cbPeriod) {
            updateDate();
        }
        
    }

    
    private boolean inputOK()
    {
    	// check that we have one unique local key
    	if (action==9) {
    		RSAKeyPair key = getUniqueKeyFromTable();
    		if (key == null) {
    			setStatus(MSGTYPE_ATTENTION, "We need exactly one key in the table for this function!");
    			// OK stays disabled, because retrying cannot help until the table holds exactly
    			// one key.
    			okButton.setEnabled(false);
    			return false;
    		}
    	}

    	// the PRVK member name is required for CIALCREQ
    	if (action==8 && tfMemname.getText().length()==0) {
			// CIALCREQ needs the PRVK member name to look up the key on the host.
			setStatus(MSGTYPE_ATTENTION, "Please enter the PRVK member name.");
			tfMemname.requestFocus();
    		return false;
    	}
    	
	   	// check that the alias is unique in the model
    	if (action != 4) {
	    	alias=tfAlias.getText();
	    	// An empty alias and an alias already in the table model are both rejected.
	    	if (alias.length()==0 || !KeymanUtils.isAliasUnique(parent.model, alias)) {
	    		setStatus(MSGTYPE_ATTENTION, "Please enter a unique alias string.");
	    		tfAlias.requestFocus();
	    		return false;
	    	}
    	}

    	// check that the alternative subject name is a valid email address
    	if (!isValidSubjAltNameEmail(tfSAL.getText())) {
    		setStatus(MSGTYPE_ATTENTION, "The subject alternative name must be an email address.");
    		return false;
    	}
    	
    	// all fine
    	return true;
    }

    
	public void keyPressed(KeyEvent e) {
	}
	

	public void keyTyped(KeyEvent e) {
	}
	

	public void keyReleased(KeyEvent e) {
		// More than 3 characters turns on client authentication. Shortening the text again never
		// turns it off.
		if (tfMapuser.getText().length() > 3) {
			// make sure that the certificate is suited
			// for client authentication
			chkClientAuth.setSelected(true);
		}
	}
	

	/**
     * Generate a new X509UserCertificate instance from the given root CA, store the
     * result into the table.
     */ 
    private void genUserCert()
    {
        setStatus(MSGTYPE_PROCESSING, "Generating user certificate... ");

        X500Principal name = createX500Name();
        if (name == null) {
			setStatus(MSGTYPE_ATTENTION, "Required value(s) missing.");
			return;
        }

    	rootCert = getRootCertFromTable();
        if (rootCert == null)
            return;
        
        String date = tfDate.getText();
    	if (date.length()==0) {
    		setStatus(MSGTYPE_ATTENTION, "Date field empty, please correct.");
    		return; 
    	}
        
        Date[] tdate = KeymanUtils.getValidity(date);
        success=false;
        Extensions ext = collectExtensions();
        
        // handle case with a locally stored key
        if (action == 9) {
        	// Checked again because the worker runs after inputOK(), and the table can change in
        	// between.
        	RSAKeyPair key = getUniqueKeyFromTable();
        	if (key == null) {
    			setStatus(MSGTYPE_ATTENTION, "We need exactly one local key for this function!");
    			return;
    		}
        	// create a new server cert for the local key, signed by the root CA
        	userCert = new X509UserCertificate(name, key, rootCert, tdate, alias, ext);
   			parent.addAndSelect(userCert);
   			
        }
        else {	// standard case with a CA signing a key
	        // Else path: uses cbKeylen and tfMapuser, which show() creates only for actions 2 and
	        // 5.
	        int keylen = Integer.parseInt(""+cbKeylen.getSelectedItem());
	        userCert = new X509UserCertificate(name, keylen, rootCert, tdate, alias, ext);
	        
	        // optional VSE user in certificate
	        String vseUser = tfMapuser.getText().toUpperCase();
	        if (vseUser.length() > 0) {
	        	if (!isValidUserID(vseUser)) {
	        		setStatus(MSGTYPE_ATTENTION, "Invalid VSE user ID specified.");
	        		return;
	        	}
	        	userCert.setVSEUser(vseUser);
	   			parent.addAndSelect(userCert);
	        }
	        else {
	   			parent.addAndSelect(userCert);
	        }
        }
        
        // final success message
        if (userCert.getVSEUser() != null && userCert.getVSEUser().length() > 0) {
        	setStatus(MSGTYPE_OK, "Client certificate created successfully.");
        }
        else {
        	// With no mapped VSE user, a private key is taken to mean a client/user certificate,
        	// and none to mean a server certificate.
        	if (userCert.hasPrivateKey())
        		setStatus(MSGTYPE_OK, "Client/User certificate created successfully.");
        	else
        		setStatus(MSGTYPE_OK, "Server certificate created successfully.");
        }
        success=true;
        
    }
    

    /**
     * Save the required input fields for all different dialogs...
     */
    private void saveProperties()
    {
        try {
        	if (action==4 || action==8 || action==9) {
	            props.setProperty("servcert.cn", tfName.getText());
	            props.setProperty("servcert.ou", tfUnit.getText());
	            props.setProperty("servcert.org", tfOrg.getText());
	            props.setProperty("servcert.loc", tfLoc.getText());
	            props.setProperty("servcert.state", tfState.getText());
	            props.setProperty("servcert.country", ""+cbCountry.getSelectedItem());
	            props.setProperty("servcert.email", tfMail.getText());
        	}
        	else {
	            props.setProperty("usercert.cn", tfName.getText());
	            props.setProperty("usercert.ou", tfUnit.getText());
	            props.setProperty("usercert.org", tfOrg.getText());
	            props.setProperty("usercert.loc", tfLoc.getText());
	            props.setProperty("usercert.state", tfState.getText());
	            props.setProperty("usercert.country", ""+cbCountry.getSelectedItem());
	            props.setProperty("usercert.email", tfMail.getText());
	            props.setProperty("usercert.exp", tfDate.getText());
	            props.setProperty("usercert.period", ""+cbPeriod.getSelectedItem());
	            props.setProperty("usercert.keylen", ""+cbKeylen.getSelectedItem());
	        	if (action == 2)
	        		props.setProperty("usercert.mapuser", tfMapuser.getText());
        	}
        	// store the selected signature algo as a string
        	if (action == 4 || action==5)
        		props.setProperty("usercert.sigalgo", getSigAlgoString());
            
            // Failures while saving are ignored, so a failed save never hides the result of the
            // action.
            storeCertificateProperties("VKeyman Properties");
        }
        catch (Exception exc) { }
    }

    
    /**
     * Obtain all data to perform a CIALCREQ, then check for the
     * PRVK on the host.
     */
    private void prepareForCialcreq()
    {
        rootCert = getRootCertFromTable();
        if (rootCert == null)
            return;
        
        // a resource must be selected in the table
        KeymanResource krSelected = parent.getSelectedResource();
        if (krSelected == null)
            return;
        
        // if we received a key that has not been uploaded to this
        // host, alert the user and exit...
        if (krSelected instanceof RSAKeyPair) {
            RSAKeyPair key = (RSAKeyPair)krSelected;
            // Only a selected RSAKeyPair is checked against the current host's address. Other
            // selected resource types go on to the PRVK lookup.
            if (!parent.getCurrentHost().getInetAddress().equals(key.getUploadedTo())) {
		        setStatus(MSGTYPE_ATTENTION, "The key must be uploaded to "+parent.getCurrentHost().getVSEName()+" before requesting a certificate.");
		        // OK stays disabled, so the key has to be uploaded and the dialog reopened.
		        okButton.setEnabled(false);
                return;
            }
        }
        checkForVSEKey();
    }
    
    
    /**
     * Perform CIALCREQ on VSE and create a server certificate from its output.
     */
    protected void cialcreq() 
    {
        CIALCREQJob job = new CIALCREQJob(
                            parent.getCurrentHost().getJobclass(),
                            parent.getCurrentHost().getSysid(),
                            parent.getCurrentHost().getTcpipLibrary(),
                            parent.getCurrentHost().getCryptoLibrary(),
                            tfMemname.getText());
        
        // build the parameter values to be passed to the job:
        setJobParams( job );
        
        // now send the job to VSE and write its output to jobout.txt
        // getBase64FromJobOutput() reads this same temp-dir path after the job finishes, so
        // both paths must stay identical.
        try (PrintWriter w = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir") + File.separator + "jobout.txt")))) {
            job.setConnectionManager(this.parent.getConnectionMgr());
            job.sendToVSE(parent.getCurrentHost().getVSESystem(), w);
            setStatus(MSGTYPE_OK, "Job finished successfully.");
            viewButton.setEnabled(true);
            
            // extract the Base64 information from the CIALCREQ output
            String base64Data = getBase64FromJobOutput();
            
            // Only actions other than 4 reach this point, so the Expires field exists here.
            String date = tfDate.getText();
        	if (date.length()==0) {
        		setStatus(MSGTYPE_ATTENTION, "Date field empty, please correct.");
        		return; 
        	}
            Date[] datearr = KeymanUtils.getValidity(date);
            Extensions ext = collectExtensions();       

            // create a X509UserCertificate object (not self-signed!)
            userCert = new X509UserCertificate(base64Data, rootCert, datearr, alias, ext);
            
            int length = rootCert.getKeyLength();
            
            TableEntry entry = new TableEntry(
						    		ImagesConstants.getMenuImage(ImagesConstants.certIcon),
					                userCert.getFriendlyName(),
					                ""+length,
					                "Server",
					                userCert,
					                alias);
            
            // sync the model with the table
            if (!calledFromWizard) {
	            parent.model.addRow(entry);
	            parent.table.addRowSelectionInterval(0, 0); 
            }
            setStatus(MSGTYPE_OK, "VSE Server Certificate created using CIALCREQ.");
            success=true;
        }
        catch (Exception exc) {
            setStatus(MSGTYPE_FAIL, "Could not create certificate. See Java console and job output for details.");
            viewButton.setEnabled(true);
            exc.printStackTrace();
        }
    }
    
    
    /**
     * Check that the PRVK member in the crypto sublib on VSE exists.
     * If found, perform CIALCREQ.
     */
    private void checkForVSEKey()
    {
    	boolean gotIt = false; 

    	try {
            VSEConnectionSpec connspec = new VSEConnectionSpec(parent.getCurrentHost().getInetAddress(),
                    						   parent.getCurrentHost().getPort(),
                    						   parent.getCurrentHost().getUser(),
                    						   parent.getCurrentHost().getPassword() 
                                             );
			KeymanUtils.setLdapSignon(connspec, parent.getCurrentHost().getLdapLogon());

			connspec.setLogonMode(true); // fast logon
			connspec.setConnectionManager(this.parent.getConnectionMgr());
			VSESystem vse = new VSESystem(connspec);
			vse.setConnectionMode(true); // "steady connection"
			gotIt = lookupVSEKey(vse);
			
			// run CIALCREQ if the key was found...
			if (gotIt) 
		      cialcreq();
			else
				setStatus(MSGTYPE_FAIL, "Cannot find VSE key: "+tfMemname.getText().toUpperCase()+".PRVK");
	   		// The host counts as connected once the lookup returned, whether or not the member
	   		// exists.
	   		parent.getCurrentHost().setConnected(true);
	   		parent.setHostStatus(); 
		} 
    	catch (Throwable t) {
    		// Any failure, including the CIALCREQ path, is reported in the main window and marks
    		// the host disconnected.
    		parent.setStatus(t.getMessage());
			parent.getCurrentHost().setConnected(false);
			return;
    	} 
    }

    
    /**
     * Lookup the given member name in the current crypto sublib...
     * Return false if not found.
     */
    protected boolean lookupVSEKey(VSESystem vse) throws IOException, ResourceException
    {
    	boolean gotIt = false;
    	
    	String cryptoLib    = parent.getCurrentHost().getCryptoLib();
    	String cryptoSublib = parent.getCurrentHost().getCryptoSublib();
    	// Library member names are upper case, so the typed name is upper-cased before the lookup.
    	String certName     = tfMemname.getText().toUpperCase();
    
        VSELibraryMember lm = new VSELibraryMember(vse,
        		cryptoLib,
        		cryptoSublib,
        		certName,
        		"PRVK");
 
        if (lm.isExistent()) {
        	gotIt = true;
        }
    	return gotIt;
    }
    
    
    /**
     * Extract the encoded Base64 string from the job output saved in jobout.txt.
     * Return the Base64 string from within BEGIN NEW CERTIFICATE REQUEST and 
     * END NEW CERTIFICATE REQUEST.
     */
    private String getBase64FromJobOutput() throws IOException, FileNotFoundException
    {
        String line = "";
        String next = "";
        String base64Data = "";
        
        BufferedReader r = new BufferedReader(new FileReader(System.getProperty("java.io.tmpdir") + File.separator + "jobout.txt"));
        try {
        while (r.ready()) {
            line = r.readLine();  
            // The begin marker is matched only when text precedes it on the line (index greater
            // than 0). Every block's Base64 lines are appended without line breaks, and the marker
            // lines themselves are left out.
            if (line != null && line.indexOf("BEGIN NEW CERTIFICATE REQUEST") > 0) {
                next = r.readLine();
                // Reading stops at the first line that contains the end marker; all lines before
                // it count as Base64 data.
                while (next != null && next.indexOf("END NEW CERTIFICATE REQUEST") < 0) {
                    base64Data += next;
                    next = r.readLine();
                }
            }
        }
        }
        finally {
            r.close();
        }
        return base64Data;
    }
    
    
    /**
     * Set all job parameters (AFTER the inputOK()).
     */
    private void setJobParams(CIALCREQJob job)
    {
        // set all non-empty params:
        if (tfName.getText().length() > 0)
            job.setCommonName(tfName.getText());
        
        if (tfUnit.getText().length() > 0)
            job.setOrgUnit(tfUnit.getText());

        if (tfOrg.getText().length() > 0)
            job.setOrganization(tfOrg.getText());

        if (tfLoc.getText().length() > 0)
            job.setLocality(tfLoc.getText());

        if (tfState.getText().length() > 0)
            job.setState(tfState.getText());

        // tfCountry carries the short code taken from the country combo box, not the displayed
        // name.
        if (tfCountry.getText().length() > 0)
            job.setCountry(tfCountry.getText());

        if (tfMail.getText().length() > 0)
            job.setWebmaster(tfMail.getText());
        
        // The server address is always passed, even when it is empty or null.
        job.setServer(parent.getCurrentHost().getIPAddr());
    }


    /**
     * Create a server certificate request from the unique local key
     * in the table.
     */ 
    private void requestVSECert()
    {
		try {
			setStatus(MSGTYPE_PROCESSING, "Generating server certificate request ... ");
	    	// we need one single key in the table
	    	RSAKeyPair key = getUniqueKeyFromTable();
	    	if (key == null) {
	    		setStatus(MSGTYPE_ATTENTION, "We need exactly one local key for this function!");
	    		return;
	    	}
	        X500Principal name = createX500Name();
	        if (name == null) {
				setStatus(MSGTYPE_ATTENTION, "Required value(s) missing.");
				return;
	        }
			int sigAlgo = getSigAlgo();

			// The request is signed with the private key of the single local key pair.
			certReq = new CertificationRequest(name, sigAlgo, key.getPrivateKey(), KeymanUtils.getNextAlias("certreq", parent));
			if (!calledFromWizard)
	    		parent.addAndSelect(certReq);
			setStatus(MSGTYPE_OK, "Certificate request created successfully.");
			success=true;
    	}
		catch (Exception exc) {
			setStatus(MSGTYPE_FAIL, "Could not create certificate request. See Java console for details.");
			exc.printStackTrace();
			success=false;
		}
    }
    

    /**
     * Create a X.509 client certificate request with a new key of the
     * selected length, then store the result into the table.
     */ 
    private void requestClientCert()
    {
		try {
			setStatus(MSGTYPE_INFO, "Generating client certificate request ... ");

			X500Principal name = createX500Name();
	        if (name == null) {
				setStatus(MSGTYPE_ATTENTION, "Required value(s) missing.");
				return;
	        }
			int sigAlgo = getSigAlgo();
			int dlgKeysize = (new Integer((String)cbKeylen.getSelectedItem())).intValue();
			// Client requests get the alias "-". Server requests get a generated "certreq" alias.
			certReq = new CertificationRequest(name, sigAlgo, dlgKeysize, "-");
			if (!calledFromWizard)
				parent.addAndSelect(certReq);
			setStatus(MSGTYPE_OK, "Certificate request created successfully.");
	        success=true;
    	}
		catch (Exception exc) {
			setStatus(MSGTYPE_FAIL, "Could not create certificate request. See Java console for details.");
			exc.printStackTrace();
			success=false;
		}
    }
    

    /**
     * Perform the selected action in a background thread.
     */
    public void run()
    {
        cancelButton.setEnabled(false);
        
        switch (action) {

        	case 4:
        		requestVSECert();
        		break;
        	case 5:
        		requestClientCert();
        		break;
        	case 8: // this will trigger CIALCREQ and create a user cert in the table
        		prepareForCialcreq();
        		break;
        	default:
        		genUserCert();
        		break;
        }
        // OK comes back only after a failure, so a successful run cannot be repeated from this
        // dialog. Properties are saved after every attempt, successful or not.
        if (!success) okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        running=false;
        saveProperties();
    }
    
    
	public synchronized boolean running() {
		return running;
	}

}

/* eof */

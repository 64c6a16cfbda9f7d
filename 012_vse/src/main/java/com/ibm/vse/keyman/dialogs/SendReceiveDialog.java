/*
 * Builds and runs a modal dialog that either uploads the item selected in the main window's table
 * to a VSE library or downloads a ROOT, CERT or CCERT member from VSE into that table. setFunction
 * must choose the direction (3 receive, 7 send) before show builds the form, and show blocks until
 * the dialog is hidden. The Upload/Download button copies the form values into fields and starts a
 * worker thread, whose run dispatches to sendToVSE or getFromVSE. Certificates upload through
 * their own sendToVSE methods, RSA keys through a submitted CIALSRVR job plus a socket client, and
 * EC keys as a text library member; every step writes a line to a scrolling status list.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.CIALClient;
import com.ibm.vse.cial.CIALSRVRJob;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.DownloadStream;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SendReceiveDialog extends KeymanDialog implements ActionListener, Runnable
{
    public final static String COPYRIGHT_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2009 " + 
                                                  "   All Rights Reserved. US Government Users Restricted Rights - Use, " +
                                                  "duplication or disclosure restricted by GSA ADP Schedule " +
                                                  "Contract with Example Vendor.";

    /**
     * Only read back by getSuccess; it starts out false.
     */
    private boolean success = false;
    /**
     * Backing data for the status list; addStatus appends to it and hands the whole vector back to
     * the JList each time.
     */
    private Vector<String> vListdata;
    private JList<String> status;
    /**
     * Set by getFromVSE from the current host and then used by receiveMember to reach the
     * librarian.
     */
    private VSESystem system;
    private JComboBox<String> cbType;                           // this shows the items from which we can choose which to send or retrieve
                                                             
    private JTextField tfLib, tfSublib, tfMemname;
    /**
     * Snapshot of the form taken in actionPerformed on the event thread, upper-cased, so the
     * worker thread reads fixed values rather than the live text fields.
     */
    private String lib, sublib, memname, memtype;               // library parameters
   
    /**
     * Used both when building the CIALSRVR job and when opening the CIALClient socket, so the job
     * and the client agree on the same port.
     */
    private int cialport = CIALSRVRJob.DEFAULT_PORT_NUMBER;
    /**
     * Stays -1 until setFunction accepts a value; with -1, show builds a dialog titled "Unknown
     * Dialog Function!" whose type box is empty.
     */
    private int function = -1;                                  // set to 3 if RECEIVE, 7 if SEND
    
    /**
     * Only stores the main window; all Swing components are built later in show, so addStatus does
     * nothing before then because status is still null.
     */
    public SendReceiveDialog(KeymanMainWindow mw)               // constructor
    {
        this.parent = mw;
    }

    public void setFunction(int i)
    {
        // Any other value is only reported on standard output and leaves the previous function
        // unchanged.
        if (i == 3 || i == 7)                                   // 3: receive, 7: send
            function = i;
        else
            System.out.println("Wrong function specified in VKeyManSendReceiveDialog.");
    }
    
    public void show()
    {
        String title = "Unknown Dialog Function!";
        if(function == 7)                                       // 7: send to VSE
        {
            title = "Send certificate item to " + 
                   parent.getCurrentHost().getVSEName();
        }
        else if(function == 3)                                  // 3: get from VSE
        {
            title = "Receive certificate item from " + 
                   parent.getCurrentHost().getVSEName();
        }
        // Modal, so setVisible(true) at the end of show does not return until Close or the window
        // close hides the dialog.
        dlg = new JDialog(parent, title, true);
        addEscapeListener(dlg);
        
        // parameter panel
        JPanel top_panel = new JPanel(new BorderLayout());

        JPanel spanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        constraints.weighty = 1;

        // Rows 0 and 3 are empty spacer rows that pad the two real parameter rows.
        addParameter(" ", 0, new JLabel(""), new JLabel(""), new JLabel(""), spanel, constraints);
        // The text fields are created inside the argument list and stored in fields at the same
        // time; they start out holding the current host's crypto library, sublibrary and member
        // name.
        addParameter("Crypto Library", 1, tfLib = new JTextField(parent.getCurrentHost().getCryptoLib(), 8),
        		new JLabel(" . "), tfSublib = new JTextField(parent.getCurrentHost().getCryptoSublib(), 8), spanel, constraints);
        addParameter("Member Name", 2, tfMemname = new JTextField(parent.getCurrentHost().getMemberName(), 8),
                new JLabel(" . "), cbType = new JComboBox(), spanel, constraints);     
        addParameter(" ", 3, new JLabel(""), new JLabel(""), new JLabel(""), spanel, constraints);

        // Read once here to fill the type box; sendToVSE reads the selection again when the upload
        // runs.
        Object obj = getSelectedObj();                          // resource of the selected row in the table, or null
        cbType.setPrototypeDisplayValue("xxxxxxxxxx");          // otherwise the box is too wide/short and/or differs from other boxes
        switch(function)
        {
        // JComboBox selects the first item added, so a download defaults to ROOT unless the user
        // changes it.
        case 3:                                                 // 3: get from VSE - no check for selected object obj necessary
        	cbType.addItem("ROOT");
        	cbType.addItem("CERT");
        	cbType.addItem("CCERT");
            break;
        // With no selected row, or an object of any other class, nothing is added and the type box
        // stays empty, which later makes sendToVSE report that the item cannot be sent.
        case 7:                                                 // 7: send to VSE - combo box depends on which type of object is selected
            if (obj instanceof X509RootCertificate)
            {
                cbType.addItem("CERT");
                cbType.addItem("ROOT");
                cbType.setSelectedItem("ROOT");
            }
            else if (obj instanceof X509UserCertificate)
            {
                // An empty VSE user means a plain user certificate, offered as CERT by default; a
                // non-empty one becomes the member name and CCERT is preselected.
                String strVSEuser = ((X509UserCertificate) obj).getVSEUser();
                
                // first check if it belongs to a user (group of users)
                if (strVSEuser.length() > 0) // VSE user specified
                {
                    tfMemname.setText(strVSEuser);
                    cbType.addItem("CERT");
                    cbType.addItem("CCERT");
                    cbType.setSelectedItem("CCERT");
                } // end user
                else // no VSE user specified
                {
                    cbType.addItem("CERT");
                    cbType.addItem("ROOT");
                    cbType.setSelectedItem("CERT");
                }// endif: no VSE user specified

            }
            else if (obj instanceof RSAKeyPair)
            {
                cbType.addItem("PRVK");
                cbType.setSelectedItem("PRVK");
            }
            else if (obj instanceof ECKeyPair)
            {
            	// EC keys always start with member name ECDHKEY and type PEM; sendECKey refuses to
            	// overwrite an existing member of that name.
            	tfMemname.setText("ECDHKEY");
            	cbType.addItem("PEM");
            	cbType.setSelectedItem("PEM");
            }
            break;
        }

        // create panel for the buttons
        JPanel spanelBttns = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       
        if (function == 7)
            okButton = new JButton("Upload");
        else
            okButton = new JButton("Download");
        okButton.addActionListener(this);
        spanelBttns.add(okButton);

        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        spanelBttns.add(cancelButton);

        // The view button is omitted only when uploading an RSA key (PRVK); run's enabling test
        // also excludes PRVK, so it never touches a view button that was not created.
        if(!"PRVK".equals(cbType.getSelectedItem()) || function == 3)
        {
            viewButton = new JButton("View output");
            viewButton.setEnabled(false);
            viewButton.addActionListener(this);

            spanelBttns.add(viewButton);
        }
        
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        spanelBttns.add(helpButton);
 
        // Adding the button panel to top_panel further down moves it out of spanel, because a
        // Swing component has only one parent; its final place is the bottom of the dialog.
        spanel.add(spanelBttns);

        // progress messages
        
        vListdata = new Vector<String>();
        status = new JList<String>();
        JScrollPane sp = new JScrollPane(status);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        addStatus("Make sure that the VSE Connector Server is started in non-SSL mode.");

        // warning messages for SHA-256 signature (signature algorithm 1)
        boolean bXCERT_SHA_256 = false;
        // Both certificate types are compared against the root certificate's SHA-256 constant; any
        // other signature algorithm, or any other selected object, gives no extra warning.
        if ((obj instanceof X509RootCertificate)
                && (((X509RootCertificate) obj).getSigAlgo() == X509RootCertificate.SIGALGO_SHA256))
        {
        	bXCERT_SHA_256 = true;
        }

        if ((obj instanceof X509UserCertificate)
                && (((X509UserCertificate) obj).getSigAlgo() == X509RootCertificate.SIGALGO_SHA256))
        {
        	bXCERT_SHA_256 = true;                 
        }

        if(bXCERT_SHA_256)
        {
        	addStatus("This certificate contains a SHA-256 signature.");
        	addStatus("For 1.5F, CSI zap ZP15F287 is required for SHA-256 support.");
        	addStatus("TCP/IP for z/VSE V2.1 provides SHA-256 support without zaps.");
        }
        
        // FINAL SETUP
        
        top_panel.add(spanel, BorderLayout.NORTH);
        top_panel.add(sp, BorderLayout.CENTER);
        top_panel.add(spanelBttns, BorderLayout.SOUTH);

        dlg.getContentPane().add(top_panel);
        // Enter in any field triggers Upload/Download.
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.pack();
        dlg.setResizable(false);
        // Closing the window disposes the dialog, while the Close button only hides it.
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }
    
    /**
     * Lays out one form row: the blue label goes in column 0 and the three parameter components
     * go, in order, into a zero-gap left-aligned subpanel. The shared constraints object is
     * changed in place and only its final state is used when the subpanel is added, so the
     * subpanel is placed with gridx 3 and the intermediate gridx values do not position the three
     * components separately.
     */
    private void addParameter(String name, int ypos, JComponent tf, JLabel t, JComponent cc, JPanel spanel,
            GridBagConstraints constraints)
    {
        // label
        JLabel label = new JLabel(name);
        constraints.gridx = 0;
        constraints.gridy = ypos;
        constraints.insets = new Insets(2, 2, 2, 2);
        label.setForeground(Color.blue.darker()); 
        spanel.add(label, constraints);

        // parameters
        constraints.gridx = 1;
        constraints.gridy = ypos;
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setHgap(0);
        fl.setVgap(0);
        JPanel subpanel = new JPanel(fl);
        tf.setForeground(Color.blue.darker()); 
        subpanel.add(tf);
        constraints.gridx = 2;
        constraints.gridy = ypos;
        t.setForeground(Color.blue.darker()); 
        subpanel.add(t);
        constraints.gridx = 3;
        constraints.gridy = ypos;
        cc.setForeground(Color.blue.darker()); 
        subpanel.add(cc);
        spanel.add(subpanel, constraints);
    }
 
    /**
     * Routes each button to its action. Only the OK path starts background work; Close just hides
     * the modal dialog, which lets show return.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == okButton)
        {
            lib = tfLib.getText().toUpperCase();
            sublib = tfSublib.getText().toUpperCase();
            memname = tfMemname.getText().toUpperCase();
            memtype = (String) cbType.getSelectedItem();

            // The transfer runs on a separate thread so the modal dialog keeps painting and the
            // status list can update while VSE is contacted.
            Thread t = new Thread(this);
            t.start();
        }
        else if (evt.getSource() == cancelButton)
        {
            dlg.setVisible(false);
            return;
        }
        else if (evt.getSource() == viewButton)
        {
            // Maps the type to the job output index handed to the main window: ROOT 1, CERT 2,
            // CCERT 3, anything else 0.
            String strType = (String) cbType.getSelectedItem();                 // get content of "Type" combo box
            if (strType.equals("ROOT"))
                parent.viewJobOutput(1);
            else if (strType.equals("CERT"))
                parent.viewJobOutput(2);
            else if (strType.equals("CCERT"))
                parent.viewJobOutput(3);
            else
                parent.viewJobOutput(0);
        }
        else if (evt.getSource() == helpButton)
        {
            if (function == 7)
                parent.displayHelp("vkeyman.html", HelpConstants.HELP_UPLOAD_TO_VSE);
            else
                parent.displayHelp("vkeyman.html", HelpConstants.HELP_DOWNLOAD_CERT);
           
        }
    }

    /**
     * Worker body started from actionPerformed. OK and Close are disabled while it works, and only
     * Close is enabled again afterwards, so each opening of the dialog performs at most one
     * transfer.
     */
    public void run()
    {
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);

        // Clears output files of an earlier job before this transfer, so View output can only show
        // output produced by this run.
        parent.deleteJobOutputFiles();                                          // delete job output files

        try
        {
            if (function == 3)
                getFromVSE();
            else
                sendToVSE();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            // Any exception that escapes the send or receive path marks the host as disconnected;
            // the rest of run still executes, so Close is enabled again in every case.
            parent.getCurrentHost().setConnected(false);
        }
        
        cancelButton.setEnabled(true);

        // activate "View" button
        String strType = (String) cbType.getSelectedItem();                     // get content of "Type" combo box
        // View output is only offered after uploads of certificates; downloads and key uploads
        // (PRVK, SKEY, PEM) leave it disabled, as does an empty type box.
        if (function != 3                                                       // 3 = GET
                && strType != null                                              // no type for this item
                && !strType.equals("PRVK")
                && !strType.equals("SKEY")
                && !strType.equals("PEM")                                       // EC key
                )                
        {
        	viewButton.setEnabled(true);
        }
        
        parent.setHostStatus();                                                 // enable or disable buttons in KeymanMainWindow
    }

    /**
     * Chooses the upload path by the class of the selected table object, using the lib, sublib,
     * memname and memtype snapshot. The host's connected flag is finally set to the upload result,
     * so a failed or refused upload shows the host as disconnected.
     */
    private void sendToVSE() throws IOException
    {
        Object obj = getSelectedObj();
        boolean bSendToVSE = false;

        if (obj instanceof X509RootCertificate)
        {
            addStatus("Uploading " + lib + "." + sublib + "." + memname + "." + memtype + " ...");
            
            // Only the root certificate path passes memtype on, so the CERT/ROOT choice in the
            // type box applies here; the user certificate calls below receive no member type.
            bSendToVSE = ((X509RootCertificate) obj).sendToVSE(parent, lib, sublib, memname, memtype);
            addStatus(((X509RootCertificate) obj).getMessage());

        }
        else if (obj instanceof X509UserCertificate)
        {
            if (((X509UserCertificate) obj).getVSEUser().length() > 0) // end user or user group specified
            {
                addStatus("Uploading " + lib + "." + sublib + "." + memname + "." + memtype + " ...");
                bSendToVSE = ((X509UserCertificate) obj).sendToVSE(parent, lib, sublib, memname);

            }
            else
            // no end user
            {
                addStatus("Uploading " + lib + "." + sublib + "." + memname + "." + memtype + " ...");
                bSendToVSE = ((X509UserCertificate) obj).sendToVSE(parent, lib, sublib, memname);

            }
            
            addStatus(((X509UserCertificate) obj).getMessage());
        }
        else if (obj instanceof RSAKeyPair)
        {
            addStatus("Uploading " + lib + "." + sublib + "." + memname + "." + memtype + " ...");
            bSendToVSE = sendPRVK((RSAKeyPair) obj, lib, sublib, memname);

            if (bSendToVSE)
                addStatus("Finished.");
            else
                addStatus("Error sending key to VSE.");
        }
		else if (obj instanceof ECKeyPair)
		{
			// The EC key status line uses the lib.sublib(member.type) form, unlike the dotted form
			// used for the other types.
			addStatus("Uploading " + lib + "." + sublib + "(" + memname + "." + memtype + ") ...");
			bSendToVSE = sendECKey((ECKeyPair) obj, lib, sublib, memname,
					memtype);

			if (bSendToVSE)
				addStatus("Finished.");
			else
				addStatus("Error sending EC key to VSE.");
		}
		else
        {
            addStatus("Cannot send selected item to VSE.");
        }

        parent.getCurrentHost().setConnected(bSendToVSE);		
    }

    // simplified method for RSA keys
    private boolean sendPRVK(RSAKeyPair rkp, String VSElib, String VSEsublib, String VSEmem)
    {
        // determine VSE system version and check if the user wants to upload a key of a size
        // not supported by this system 
        try
        {
            // The version thresholds below match the release named in each message; e.g. a
            // 2048-bit key on a host whose version is 0x20700 fails 0x20700 < 0x30100 and is
            // refused before any job is submitted.
            int ii = parent.getCurrentHost().getVSESystem().getSystemVersion();
            
            switch (rkp.getKeyLength())
            {
            case 512:
            case 1024:
                if (ii < 0x20700)
                {
                    addStatus("This key length (" + rkp.getKeyLength() + " bits) requires VSE/ESA 2.7 and later.");
                    return false;
                }
                break;
            case 2048:
            if (ii < 0x30100)
            {
                addStatus("This key length (" + rkp.getKeyLength() + " bits) requires z/VSE 3.1 and later.");
                return false;
            }
            break;
            case 4096:
                if (ii < 0x40300)
                {
                    addStatus("This key length (" + rkp.getKeyLength() + " bits) requires z/VSE 4.3 and later.");
                    return false;
                }
            // Key lengths not listed, such as 3072, pass without a version check.
            default:                                                                // specified key length OK
                break;
            }
        }
        catch (ResourceException e)
        {
        	e.printStackTrace();
        	return false;
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        	return false;
        }
        
        addStatus("Submitting CIALSRVR job ...");

        CIALSRVRJob job = new CIALSRVRJob(parent.getCurrentHost().getJobclass(),
                                          parent.getCurrentHost().getSysid(),
                                          parent.getCurrentHost().getTcpipLibrary(),
                                          VSElib + "." + VSEsublib,
                                          VSEmem,                                   // VSE member name
                                          cialport);                                // TCP/IP port
        job.setCIALTrace(parent.getCIALTrace());

        CIALClient client = null;        
        try
        {
            // The job is sent with the main window's connection manager; a failure here means no
            // job is running, so only the host status is reset and nothing is cancelled.
            job.setConnectionManager(parent.getConnectionMgr());
            
            job.sendToVSE(parent.getCurrentHost().getVSESystem(),
                          null);
        }
        catch(Exception exc)
        {
            addStatus(exc.getMessage());
            addStatus("Is the VSE Connector Server running in non-SSL mode?");
            parent.getCurrentHost().setConnected(false);
            parent.setHostStatus();
            return false;
        }
        
        try
        {
            // The client targets the same host address and cialport that the job was built with,
            // so it can only reach the server after the job above was submitted.
            InetAddress host = InetAddress.getByName(parent.getCurrentHost().getIPAddr());
            client = new CIALClient(host, cialport);                                // connect to the CIALEXIT program
        
            if(client.needPasswordPhrase())                                         // does VSE require a key pass phrase?
            {
                addStatus("Prompting for secret passphrase for CIALEXIT phase...");
                
                PassPhraseDialog passphrasedlg = new PassPhraseDialog(dlg);
                passphrasedlg.show();
                
                // Cancelling the passphrase prompt must also cancel the submitted job, since it
                // was started before the prompt.
                if(passphrasedlg.userHasCancelled())                                // no password/passphrase specified? --> cancel
                {
                    addStatus("Private key password not specified.");
                    addStatus("Upload cancelled.");
                    cancelCIALSRVRJob(client, job);
                    return false;
                }                                                                       
                else
                {
                    addStatus("Private key passphrase specified.");
                    client.setPasswordPhrase(passphrasedlg.getPassPhrase());        // pass the PP to the CIALClient for further sending
                }
            }           
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
            
            // client is still null if the failure happened in the address lookup or the
            // constructor; the Throwable catch absorbs that case together with disconnect errors.
            try
            {
                client.disconnect();
            }
            catch (Throwable e)
            {
            }
            
            parent.getCurrentHost().setConnected(false);
            parent.setHostStatus();
            return false;
        }

        addStatus("Sending private key ...");                                       // CIALEXIT phase: PRVK is sent
        
        // The key object does the actual transfer over the already connected client; a false
        // result leads to job cancellation so it does not stay behind on VSE.
        boolean bRes = rkp.sendToVSE(client,
                                 parent,
                                 parent.getCurrentHost().getIPAddr());

        // if something went wrong try to cancel the job on VSE
        if (!bRes)
        {
        	cancelCIALSRVRJob(client, job);
           	return false;
        }

        return true;
    }

    /**
     * Disconnects the client and cancels the CIALSRVR job on VSE. Any exception is ignored.
     */
    private void cancelCIALSRVRJob(CIALClient client, CIALSRVRJob job)
    {
    	// The client is disconnected first and the POWER entry named after the job is cancelled
    	// afterwards; exceptions from either step are swallowed because the socket may already be
    	// closed.
    	try
		{
			client.disconnect(); // disconnect the owning client 
			new VSEPowerEntry(parent.getCurrentHost().getVSESystem(),
				              1,
				              job.getJobName()).cancel();
    	}
    	catch (Exception e)
		{
			// cancelling the job may cause an exception (because the socket
			// might be already closed)
		}
    }
	
    /**
     * Writes the key's base64 text to a temporary .pem file and uploads it as a text (non-binary)
     * library member. It returns false without uploading when the member already exists, so an
     * existing key is never overwritten, and it also returns false on any exception, whose message
     * goes to the status list.
     */
    private boolean sendECKey(ECKeyPair rkp, String VSElib, String VSEsublib,
			String VSEmem, String VSEmemtype)
	{
		VSESystem vseSystem = parent.getCurrentHost().getVSESystem();

		try
		{
			// write the pem to a temp file
			File tmpKeyFile = File.createTempFile("Keyman_temp_file", ".pem");
			// The temporary file is only deleted when the JVM exits, not right after the upload.
			tmpKeyFile.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tmpKeyFile);
			// String.getBytes without a charset uses the platform default encoding for the base64
			// text.
			fos.write(rkp.getBase64Form().getBytes());		
			fos.close();

			VSELibraryMember lm = new VSELibraryMember(	vseSystem, 
														VSElib, 
														VSEsublib,
														VSEmem, 
														VSEmemtype);
			
			// check that the member file does not already exist
			if(!lm.isExistent())
			{
				lm.setBinary(false);
				lm.upload(tmpKeyFile);
			}
			else
			{
				addStatus("ECDHKEY.PEM already exists in " + VSElib + "." + VSEsublib);
				return false;
			}

		}
		catch (Exception e)
		{
			addStatus(e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Caches the host's VSESystem in a field for receiveMember; exceptions from the download are
	 * handled here by marking the host disconnected and refreshing the main window's status.
	 */
	private  void getFromVSE() throws IOException, ResourceException
    {
        system = parent.getCurrentHost().getVSESystem();
        try
        {
            receiveMember();        
        }
        catch(Exception e)
        {
            e.printStackTrace();
            parent.getCurrentHost().setConnected(false);
            parent.setHostStatus();
        }        
    }
   
    /**
     * Downloads lib.sublib.memname.memtype in binary, builds a certificate from it and adds a new
     * table row. The vector holds only the current memtype, so the loop runs once. Download
     * failures and empty data break out and still report "Finished.", while CCERT parse failures
     * and unknown types return early without it.
     */
    protected void receiveMember()
    {
        TableEntry newentry = null;
        Vector v = new Vector();
        v.addElement(memtype);
        
        for(int i = 0; i < v.size(); i++)
        {
            memtype = (String) v.elementAt(i);
            parent.setStatus("Downloading " + lib + "." 
                            + sublib + "." + memname + "." 
                            + memtype + " ...");

            VSELibraryMember vmem = system.getVSELibrarian().getVSELibraryMember(lib, sublib, memname, memtype);
        
            try
            {
                // A missing member only produces a status line; no row is added and the host stays
                // connected.
                if(vmem.isExistent())
                {
                    vmem.setBinary(true);
                    DownloadStream ds = new DownloadStream();
                    try
                    {
                        vmem.download(ds);
                    }
                    catch (Exception e)
                    {
                        addStatus("Could not download " + memname + "." + memtype);
                        e.printStackTrace();
                        parent.getCurrentHost().setConnected(false);
                        parent.setHostStatus();
                        break;
                    }
                    
                    byte[] data = ds.getBytes();
                    
                    if (data == null || data.length == 0)
                    {
                        addStatus("No data found. Member does not exist or is empty.");
                        break;
                    }
                    
                    // OK, we got the data...
                    
                    addStatus(memname + "." + memtype + " downloaded.");
                    
                    // ROOT and CERT members are parsed directly from the raw downloaded bytes,
                    // each with a fresh alias from KeymanUtils.getNextAlias using the rootcert or
                    // usercert prefix.
                    if (memtype.equals("ROOT"))
                    {
                        X509RootCertificate rc = new X509RootCertificate(data,
                                KeymanUtils.getNextAlias(
                                        "rootcert", 
                                        parent));
                        int keyl = rc.getKeyLength();
                        // The row shows host.member.type as its name, the key length as text, the
                        // kind (ROOT or USER) and the certificate object as its resource.
                        newentry = new TableEntry(
                                ImagesConstants.getMenuImage(ImagesConstants.rootIcon), 
                                parent.getCurrentHost().getVSEName() + "." 
                                    + memname + "." + memtype, 
                                new Integer(keyl).toString(), 
                                "ROOT", 
                                rc);
                        addStatus("Certificate object created from " + memname + ".ROOT.");
                    }
                    else if (memtype.equals("CERT"))
                    {
                        X509UserCertificate uc = new X509UserCertificate(data, 
                                KeymanUtils.getNextAlias(
                                        "usercert", 
                                        parent));
                        int keyl = uc.getKeyLength();
                        newentry = new TableEntry(
                                ImagesConstants.getMenuImage(ImagesConstants.certIcon), 
                                            parent.getCurrentHost().getVSEName() + "." 
                                            + memname + "." + memtype, 
                                            new Integer(keyl).toString(), 
                                            "USER", 
                                            uc);
                        addStatus("Certificate object created from " + memname + ".CERT.");
                    }
                    else if (memtype.equals("CCERT"))
                    {
                        // CCERT members are read as text; the marker must occur after position 0,
                        // e.g. "-----BEGIN CERTIFICATE" finds it at index 5, and the whole text is
                        // then base64-decoded before parsing.
                        String cdata = ds.getText();
                        int beginidx = cdata.indexOf("BEGIN CERTIFICATE");
                        if (beginidx > 0)
                        {
                            byte[] newdata = KeymanUtils.base64ToByteString(cdata);
                            if (newdata == null)
                            {
                                addStatus("Cannot create user cert from " + memname + ".CCERT");
                                return;
                            }
                            X509UserCertificate uc = new X509UserCertificate(newdata, 
                                    KeymanUtils.getNextAlias(
                                            "usercert", 
                                            parent));
                            int keyl = uc.getKeyLength();
                            
                            newentry = new TableEntry(
                                    ImagesConstants.getMenuImage(ImagesConstants.certIcon), 
                                    parent.getCurrentHost().getVSEName() + "." 
                                    + memname + "." + memtype, 
                                    new Integer(keyl).toString(), 
                                    "USER", 
                                    uc);
                            addStatus("Certificate object created from " + memname + ".CCERT.");
                        }
                        else
                        {
                            addStatus("Cannot create user cert from " + memname + ".CCERT");
                            return;
                        }
                    }
                    else
                    {
                        return;
                    }

                    // The new row is added to the model, row 0 of the table is added to the
                    // selection, and the table is flagged as modified so the main window knows it
                    // holds unsaved changes.
                    parent.model.addRow(newentry);
                    parent.table.addRowSelectionInterval(0, 0);
                    parent.setModified(true);
                }
                else
                {
                    addStatus("Member " 
                                + memname + "." + memtype 
                                + " does not exist in " + lib + "." + sublib);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                parent.getCurrentHost().setConnected(false);
                parent.setHostStatus();
            }
            // Not reached after a break or return, but run has already disabled OK, so the dialog
            // allows one download per opening either way.
            okButton.setEnabled(false);
        }
        addStatus("Finished.");
        parent.setStatus("Member(s) downloaded.");
    }
    
    /**
     * Returns the resource of the selected table row, or null when no row is selected
     * (getSelectedRow gives -1); the selected index is used directly as the model row.
     */
    private Object getSelectedObj()
    {
        Object result = null;
        int idx = parent.table.getSelectedRow();
        
        if (idx < 0)
        {
            return null;
        }
        else 
        {
            // resource of the selected table row
            TableEntry te = (TableEntry) parent.model.getRow(idx);
            result = te.getResource();
        }
        
        return result;
    }

    /**
     * Appends a line, prefixed with a space, and scrolls toward the bottom of the list. The scroll
     * rectangle starts at the list's current height, with a height of one average line: a list 200
     * pixels high with 4 entries gives a rectangle at y 200 that is 50 pixels tall. Before show
     * has created the list, messages are dropped.
     */
    private void addStatus(String mes)
    {
        if (status != null)
        {
            vListdata.addElement(" " + mes);
            status.setListData(vListdata);
            Rectangle rec = new Rectangle(0, 
                    status.getHeight(),
                    status.getWidth(), 
                    status.getHeight()/vListdata.size());
            
            status.scrollRectToVisible(rec);
            status.invalidate();
            status.validate();
            status.repaint();
        }
    }
    
    public boolean getSuccess()
    {
        return success;
    }
    
}

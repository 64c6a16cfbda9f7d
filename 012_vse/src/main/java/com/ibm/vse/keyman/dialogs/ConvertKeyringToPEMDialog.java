/*
 * Lets the user pick a keyring kept as library members in the host's crypto sublibrary and save
 * its private key, user certificate and root certificate together as one PEM file. Both filling
 * the keyring list and converting run on a background thread started from actionPerformed, with
 * the action field telling run which job to do. Filling asks the sublibrary for its member list;
 * the listener callbacks gather PRVK, CERT and ROOT members into vMembers, and only names that
 * have exactly three such members are offered. Conversion downloads the three members, checks that
 * they belong together and that both certificates are within their validity dates, then asks where
 * to save the file.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.utils.DownloadStream;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ConvertKeyringToPEMDialog extends KeymanDialog implements ActionListener, Runnable, VSEResourceListener
{
	public static final String	COPYRIGHT_notice =
	    "Licensed Materials - Property of IBM" +
	    " (C) Copyright IBM Corp. 2016 " +
	    "   All Rights Reserved." +
	    " US Government Users Restricted Rights -" +
	    " Use, duplication or disclosure restricted" +
	    " by GSA ADP Schedule Contract with IBM Corp.";	

	/**
	 * Holds the keyring names found by the last fill; its selected item is the keyring that gets
	 * converted.
	 */
	private JComboBox<String>
            cbKeyring;

	private JPanel
		parmsPanel;
	
	/**
	 * Entries of the form NAME.TYPE, collected by listAdded while a member-list request runs;
	 * listStarted replaces the vector each time.
	 */
	private Vector<String>
		vMembers;
	
	private JButton
		fillButton;
	
	/**
	 * Set on the event thread just before the worker thread starts, and read by run to choose
	 * between filling and converting.
	 */
	private int
		action;
	
	private static final int
		ACTION_FILLLIST = 0,
		ACTION_CONVERT = 1;
	
	// ----- construction and initialization 
	public ConvertKeyringToPEMDialog(KeymanMainWindow theParent)
	{
		parent = theParent;
		vMembers = new Vector<String>();
	}
	
	public void show()
	{
		JPanel localPanel = new JPanel(new BorderLayout());
		
		dlg = new JDialog(parent, "Convert VSE Keyring to PEM", true);
		addEscapeListener(dlg);
					
		parmsPanel = new JPanel(new GridBagLayout());
		localPanel.add(parmsPanel, BorderLayout.NORTH);
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(4,8,4,4);
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		int iLine = 0;

		c.gridx = 0;
		c.gridy = iLine++;
		
		addParameter(" ", new JLabel(" "), null, parmsPanel, c);
		
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        JPanel panel = new JPanel(flowLayout);
         
        panel.add(cbKeyring = new JComboBox<String>());
        cbKeyring.addActionListener(this);
        // The prototype value fixes the combo box width, so it does not resize as names are
        // loaded.
        cbKeyring.setPrototypeDisplayValue("xxxxxxxxxxxxxxx");
        
        fillButton = new JButton("<< Fill List");
        fillButton.addActionListener(this);
        
		panel.add(new JLabel("  "));
		panel.add(fillButton);

		addParameter("Keyring library", 
				new JLabel(  parent.getCurrentHost().getCryptoLib()
						   + "." 
						   + parent.getCurrentHost().getCryptoSublib())
						  , null, parmsPanel, c);
		
		addParameter("Keyring to convert", panel, null, parmsPanel, c);
        
		addParameter(" ", new JLabel(" "), null, parmsPanel, c);
		addParameter(" ", new JLabel(" "), null, parmsPanel, c);
		
		//	----------		
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		
		statusPanel.add(status);
		localPanel.add(statusPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		okButton    = new JButton("Save as PEM file");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		// Save stays disabled until the first action event in the dialog, such as choosing a
		// keyring from the list.
		okButton.setEnabled(false);
		
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		localPanel.add(buttonPanel, BorderLayout.SOUTH);

		if (     parent.getCurrentHost().getVSEName()   != null 
			  && parent.getCurrentHost().getVSEName() .length() != 0
			  && parent.getCurrentHost().getIPAddr().length()  != 0)
		{
			setStatus(MSGTYPE_ATTENTION
					 , "Make sure that the VSE Connector Server is started in non-SSL mode." );
		}
		else
		{
			okButton.setEnabled(false);
			setStatus(MSGTYPE_ATTENTION, "VSE Host not specified so far. (Options->VSE Host properties)");
		}
						
		dlg.getContentPane().add(localPanel);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
		
	// ----- end of init

	// ====== event processing
	public void actionPerformed(ActionEvent ev)
	{
		setStatus("");
		// Any event, including a selection in the keyring combo box, enables Save; only the Save
		// branch disables it again while the conversion runs.
		okButton.setEnabled(true);
		
		if (ev.getSource() == okButton)
		{
			okButton.setEnabled(false);
			action = ACTION_CONVERT;
			// Runs off the event thread so the dialog stays responsive during host access; run
			// re-enables the buttons when it finishes.
			new Thread(this).start();
		}
		else if (ev.getSource() == cancelButton)
		{
			dlg.setVisible(false);
		}
		else if (ev.getSource() == fillButton)
		{
			fillButton.setEnabled(false);
			action = ACTION_FILLLIST;
			new Thread(this).start();
		}
	}
	
    // ====== background thread
	public void run()
	{
		try
		{
			Vector<KeymanResource> vResources;
			
			switch(action)
			{
			case ACTION_FILLLIST:
				setStatus(MSGTYPE_PROCESSING, "Retrieving keyrings ... ");
				Vector<String> vKeyrings = getKeyringNames();
				cbKeyring.removeAllItems();
				for (int i = 0; i < vKeyrings.size(); i++)
					cbKeyring.addItem(vKeyrings.elementAt(i));
				
				if (vKeyrings.size() > 0)
				{
					setStatus(MSGTYPE_OK
							, vKeyrings.size() + " keyring(s) added to list.");
					// A non-empty list shows that the host could be reached, so the main window's
					// host status is updated.
					parent.getCurrentHost().setConnected(true); 
					parent.setHostStatus();
				}
				else
				{
					setStatus(MSGTYPE_FAIL
							, "Could not access any keyrings on host, check Java console for errors." );
				}
				break;
				
			case ACTION_CONVERT:
				setStatus(MSGTYPE_PROCESSING, "Retrieving PRVK, CERT, and ROOT ... ");
				vResources = this.convertKeyringToPEM((String) cbKeyring.getSelectedItem());
				// A null result means convertKeyringToPEM has already shown the failure status.
				if (vResources == null) break;
				setStatus(MSGTYPE_OK, "PRVK, CERT, and ROOT retrieved, keyring validated. ");
				
		        FileDialog fileDialog = new FileDialog(parent, "Save PEM File", FileDialog.SAVE);
		        fileDialog.setVisible(true);
		        String filePath = fileDialog.getDirectory();
		        // FileDialog gives a null directory when the user cancels.
		        if (filePath == null)
		        {
					setStatus(MSGTYPE_OK, "Cancelled by user.");
		        	break;
		        }
		        String fileName = fileDialog.getFile().toUpperCase();
		        if (fileName != null)
		        {
		        	// vResources holds the key pair, user certificate and root certificate in that
		        	// order.
		        	KeymanUtils.writePEMFile(vResources, filePath + fileName, parent, false);
					setStatus(MSGTYPE_OK, "Keyring saved as " + filePath + fileName);
		        }
				break;
			}
		}
		catch (Exception e)
		{
			this.setStatus(MSGTYPE_FAIL, e.getMessage());
			e.printStackTrace();
		}
		
		// Reached after success, after an early break and after an exception, so both buttons are
		// always enabled again.
		okButton.setEnabled(true);
		fillButton.setEnabled(true);
	}
    
	// ----- subroutines	
	private Vector<String> getKeyringNames()
	{
		Vector<String> vKeyrings = new Vector<String>();
		VSESubLibrary sl = parent.getCurrentHost().getVSESystem()
							.getVSELibrarian().getVSESubLibrary
							 ( parent.getCurrentHost().getCryptoLib()
							 , parent.getCurrentHost().getCryptoSublib());
		// Registering as listener makes getMemberList deliver members through listStarted and
		// listAdded; a failure is only printed, leaving vMembers with whatever was collected.
		sl.addVSEResourceListener(this);
		try { sl.getMemberList(); } catch (Exception e) 
		{ System.out.println(e.getMessage()); }
		sl.removeVSEResourceListener(this);
		
		for (int i = 0; i < vMembers.size(); i++)
		{
			String memberName = vMembers.elementAt(i);
			// The keyring name is the text before the first dot, e.g. "MYKEY.CERT" gives "MYKEY".
			String keyringName = memberName.substring(0, memberName.indexOf("."));
			// Each complete keyring appears three times in vMembers, once per type, so
			// alreadyAdded keeps a single entry.
			if (isCompleteKeyring(keyringName) && !alreadyAdded(keyringName, vKeyrings))
				vKeyrings.addElement(keyringName);
		}
		
		return vKeyrings;
	}
	
	/**
	 * Counts vMembers entries whose name part matches; since only PRVK, CERT and ROOT members are
	 * collected, MYKEY.PRVK, MYKEY.CERT and MYKEY.ROOT give a count of three, which is the only
	 * count accepted.
	 */
	private boolean isCompleteKeyring(String keyringName)
	{
		int count = 0;
		for (int i = 0; i < vMembers.size(); i++)
		{
			String name = vMembers.elementAt(i)
						  .substring(0, vMembers.elementAt(i).indexOf("."));
			if (name.equals(keyringName)) ++count;
		}
		if (count == 3)
			return true;
		else
			return false;
	}
	
	private boolean alreadyAdded(String keyringName, Vector<String> vKeyrings)
	{
		for (int i = 0; i < vKeyrings.size(); i++)
		{
			if (vKeyrings.elementAt(i).equals(keyringName))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns key pair, user certificate and root certificate in that fixed order, or null after
	 * setting a status when a download, parse or check fails.
	 */
	private Vector<KeymanResource> convertKeyringToPEM(String keyringName)
	{
		Vector<KeymanResource> vResources = new Vector<KeymanResource>();
		KeymanResource keymanResource;
		
		VSESystem vse = parent.getCurrentHost().getVSESystem();
		String cryptoLib = parent.getCurrentHost().getCryptoLib();
		String cryptoSublib = parent.getCurrentHost().getCryptoSublib();
		
		try 
		{
			VSELibraryMember lm = new VSELibraryMember(vse, cryptoLib, cryptoSublib, keyringName, "PRVK");
			// The private key is read as text through KeymanUtils, while the two certificates
			// below are downloaded as raw bytes.
			String prvk = KeymanUtils.getPRVKContents(parent.getCurrentHost().getVSESystem(), lm);
			keymanResource = new RSAKeyPair(prvk, "");
			vResources.addElement(keymanResource);
			
			lm = new VSELibraryMember(vse, cryptoLib, cryptoSublib, keyringName, "CERT");
			DownloadStream ds = new DownloadStream();
			// Certificate members are read in binary mode and parsed straight from the downloaded
			// bytes.
			lm.setBinary(true);
			lm.download(ds);
			byte[] rawBytes = ds.getBytes();
			X509UserCertificate userCert = new X509UserCertificate(rawBytes, "");
			keymanResource = userCert;
			vResources.addElement(keymanResource);
			
			lm = new VSELibraryMember(vse, cryptoLib, cryptoSublib, keyringName, "ROOT");
			ds = new DownloadStream();
			lm.setBinary(true);
			lm.download(ds);
			rawBytes = ds.getBytes();
			X509RootCertificate rootCert = new X509RootCertificate(rawBytes, "");
			keymanResource = rootCert;
			vResources.addElement(keymanResource);
			
			// The casts depend on the fixed order in which the three resources were added above.
			if (!keyringOK((RSAKeyPair) vResources.elementAt(0)
						 , (X509UserCertificate) vResources.elementAt(1)
					     , (X509RootCertificate) vResources.elementAt(2)))
			{
				setStatus
				( 4
				, "Validation failed. This is not a valid keyring. ");
				return null;
			}
			
			if (!keyringValid((X509UserCertificate) vResources.elementAt(1)
						    , (X509RootCertificate) vResources.elementAt(2)))
			{
				setStatus
				( 4
				, "At least one of the certificates is not valid. Keyring not usable." );
				return null;
			}
		} 
		catch (Exception e) 
		{
			this.setStatus(MSGTYPE_FAIL, e.getMessage());
			return null;
		}
		
		return vResources; 
	}
	
	/**
	 * Two checks decide the result: the key pair's public key must equal the user certificate's
	 * public key, and the user certificate's issuer must equal the root certificate's subject;
	 * failing either gives false.
	 */
	private boolean keyringOK
	( RSAKeyPair rsakp
	, X509UserCertificate uc
	, X509RootCertificate rc)
	{
		boolean b = true;

		if ( ! rsakp.getPublicKey().equals (
	    		 uc.getPublicKey()) ) return false;	
		
		if (!uc.getIssuer().equals 
             	(rc.getSubject())) b = false;
		
		return b;
	}
	
    /**
     * checkValidity against the current date throws when a certificate is expired or not yet
     * valid; any exception from either certificate yields false.
     */
    private boolean keyringValid
    (X509UserCertificate uc, X509RootCertificate rc)
    {
		try 
		{
			uc.getX509Certificate().checkValidity(new Date());
			rc.getX509Certificate().checkValidity(new Date());
		}
		catch(Exception e) 
		{ return false; }
		
		return true;
    }

	// ===== process events from VSEResourceListener
	public void listStarted(VSEResourceEvent ev)
	{
		// A fresh vector per listing keeps entries from an earlier list out of the new one.
		vMembers = new Vector<String>();
	}

	public void listAdded(VSEResourceEvent ev)
	{
		VSELibraryMember member = null;
		VSEResource res = ev.getData();
		
		if (res instanceof VSELibraryMember)
		{
			member = (VSELibraryMember) res;
			// Only these three member types are kept, stored as NAME.TYPE for getKeyringNames and
			// isCompleteKeyring to split on the dot.
			if (member.getType().equals("PRVK") 
				|| member.getType().equals("CERT") 
				|| member.getType().equals("ROOT"))
				vMembers.addElement(member.getName() + "." + member.getType());
		}
	}
	
	public void listEnded(VSEResourceEvent ev)
	{
	}
	
}

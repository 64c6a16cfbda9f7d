package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog where the user can select a new serial number for the certificate.
 */
public class ChangeCertificateSerialNoDialog extends KeymanDialog implements ActionListener
{
	/**
	 * Constant for copyright notice in Java class files
	 */
	public static final String COPYRIGHT_notice =
	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2016 " +
	"   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	"by GSA ADP Schedule Contract with IBM Corp."; 
	
	/**
	 * The new serial number (holds a BigInteger converted to String).
	 */
	private JTextField tfSerial;
	
	/**
	 * List of all root certificates found in the keystore that have a private key.
	 */
	private JComboBox<String> cbRoots;
	
	/**
	 * The panel that holds the text fields and labels to enter the certificate stuff.
	 */
	private JPanel parmsPanel;

	/**
	 * The cert which is to be changed.
	 */
	private KeymanResource cert;
	
	/**
	 * Protoype of the changed certificate.
	 */
	private KeymanResource changed = null;
	
	/**
	 * Constructor.
	 * @param parent reference to the KeyMan main window
	 * @param cert  a copy of the cert to change
	 */
	public ChangeCertificateSerialNoDialog(KeymanMainWindow parent, KeymanResource cert)
	{
		// The dialog never modifies this cert; a successful change builds a new resource that is
		// exposed through getChangedResource.
		this.parent = parent;
		this.cert = cert;
	}

	/**
	 * Shows the dialog window.
	 */
	public void show()
	{
		JPanel myPanel = new JPanel(new BorderLayout());
		dlg = new JDialog(parent, "Change certificate serial number", true);
		addEscapeListener(dlg);
		
		// Panel for entering the parameters
		parmsPanel = new JPanel(new GridBagLayout());
		myPanel.add(parmsPanel, BorderLayout.NORTH);		
		GridBagConstraints gbc = new GridBagConstraints();	
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.BOTH;
		gbc.insets = new Insets(4, 8, 4, 4);
		gbc.gridx = 0; gbc.gridy = 0;
		
		// If this is a self-signed CA cert, add some space
		if (KeymanUtils.isSelfSignedCertificate(cert.getEncoded()))
		{
			addParameter(" ", new JLabel(" "), null, parmsPanel, gbc);
			// The field is read back with new BigInteger(text), which parses it as decimal.
			addParameter("Serial number ", tfSerial = new JTextField(""+cert.getSerialno(), 20), null, parmsPanel, gbc);	
			addParameter(" ", new JLabel(" "), null, parmsPanel, gbc);
		}
		// This is a server/client cert, offer the CA certs for signing
		else  
		{
			addParameter(" ", new JLabel(" "), null, parmsPanel, gbc);
			addParameter("Serial number ", tfSerial = new JTextField(""+cert.getSerialno(), 20), null, parmsPanel, gbc);
		    // Create a list holding the root certificates in the table that have a private key
			cbRoots = new JComboBox<String>(getRootCertsFromTable());
		    addParameter("CA cert for signing ", cbRoots, null, parmsPanel, gbc);
			addParameter(" ", new JLabel(" "), null, parmsPanel, gbc);
		}		
		
		// Status line
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		status = new JLabel();
		panel.add(status);
		myPanel.add(panel, BorderLayout.CENTER);

		// Buttons for doing the action
		panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Change serial");
		okButton.addActionListener(this);
		panel.add(okButton);
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		panel.add(cancelButton);
		myPanel.add(panel, BorderLayout.SOUTH);
		
		// Not self-signed and no certs with priv key -> something is wrong, prevent usage!
		if (!KeymanUtils.isSelfSignedCertificate(cert.getEncoded()) &&
			cbRoots.getItemCount()==0)
		{
			setStatus(MSGTYPE_ATTENTION, "No CA cert available for signing.");
			okButton.setEnabled(false);
		}			

		dlg.getContentPane().add(myPanel);
		// Enter triggers "Change serial", but only while okButton is enabled.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	
	/**
	 * Finds all root (self-signed) certificates within the keystore that
	 * have a private key. 
	 * @return a Vector of Strings (the labels)
	 */
	private Vector<String> getRootCertsFromTable()
	{
		Vector<String> v = new Vector<String>();
		
		// Only labels are listed. The chosen label is later mapped back to its resource by
		// getResourceFromLabel.
		for (int i=0; i<parent.table.getRowCount(); i++)
		{
			TableEntry entry = (TableEntry) parent.model.getRow(i);
			KeymanResource res = entry.getResource();
			// Only root certificates that hold a private key can re-sign a cert, so all others are
			// skipped.
			if (res instanceof X509RootCertificate)
			{
				X509RootCertificate cert2 = (X509RootCertificate) res;
				if (cert2.hasPrivateKey())
					v.addElement(cert2.getLabel());
			}
		}
		return v;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// This catches only empty input; text that is not a number is rejected when
			// changeSerialOK parses it.
			if (tfSerial.getText()==null || tfSerial.getText().length()==0)
			{
				setStatus(MSGTYPE_ATTENTION, "No serialno specified.");
				return;			
            }		
			if (changeSerialOK())
			{
				setStatus(MSGTYPE_OK, "Serial number changed.");
				// After a successful change the button stays disabled, so the cert cannot be
				// re-signed twice from one dialog.
				okButton.setEnabled(false);
			}
		}						
		else if (e.getSource() == cancelButton)
			dlg.setVisible(false);
	}
	
	/**
	 * Change the serial number. This involves the creation of a new cert.
	 * @return true if change was OK, otherwise false
	 */
	private boolean changeSerialOK()
	{
		BigInteger bint = null;
		try
		{
			// Only decimal digits with an optional leading sign parse. "0x1F" and "12a" fail,
			// while "0" and "-5" pass this step.
			bint = new BigInteger(tfSerial.getText()); 
		}
		catch(Exception ex)
		{
			setStatus(MSGTYPE_ATTENTION, "Cannot create a BigInteger from this input.");
			return false;
		}
			
		// A self-signed cert can only be signed again with its own private key
		boolean selfSigned = KeymanUtils.isSelfSignedCertificate(cert.getEncoded());
		if (selfSigned && !cert.hasPrivateKey())
		{
			setStatus(MSGTYPE_ATTENTION, "No private key available for signing.");
			return false;
		}
		
		// Create the new cert
		if (selfSigned && cert.hasPrivateKey())
		{
			try			
			{				
				// Prepare a new self-signed CA cert (no chain)
				Extensions exts = KeymanUtils.getExtensions(cert.getX509Certificate());			
				// The issuer, subject, keys, validity and extensions are carried over and the same
				// private key signs again, so the cert stays self-signed and only the serial
				// differs.
				X509Certificate x509 = PKI.x509Cert(
					cert.getPrivateKey(),                     // the private key of the CA cert
					cert.getPublicKey(),                      // the public key of the CA cert
					cert.getIssuer(),                         // the issuer              
					cert.getSubject(),                        // the subject              
					cert.getSigAlgo(),                        // the sig algorithm
					bint,                                     // the serialno              
					cert.getValidity(),                       // the validity 
					cert.getLabel(),                          // the alias
					exts);                                    // modifiable extensions 

				// The label and friendly name are kept so the new cert carries the same alias as
				// the one it replaces.
				X509RootCertificate cacert = new X509RootCertificate(
					x509,
					cert.getPrivateKey(),
					cert.getLabel());
				cacert.setFriendlyName(cert.getFriendlyName());
				changed = cacert;
			}
			catch (Exception e)
			{
				// The exception message is shown as the status text and may be null.
				setStatus(MSGTYPE_FAIL, e.getMessage());
				return false;
			}
		}
		else 
		{
			// Signed cert: it is signed again with the private key of the selected CA cert.
			try
			{
				// Determine the signing cert from the list of available certs
				X509RootCertificate sigcert = getResourceFromLabel((String)cbRoots.getSelectedItem());
						
				// Prepare a new cert out of given arguments, signed by the selected CA cert
				Extensions exts = KeymanUtils.getExtensions(cert.getX509Certificate());				
				// sigcert comes from the root list, so its issuer equals its subject; the new cert
				// therefore names the CA as its issuer.
				X509Certificate x509 = PKI.x509Cert(
					sigcert.getPrivateKey(),                  // the private key of the signing cert
					cert.getPublicKey(),                      // the public key
					sigcert.getIssuer(),                      // the issuer of the signing cert              
					cert.getSubject(),                        // the subject              
					cert.getSigAlgo(),                        // the sig algorithm
					bint,                                     // the serialno              
					cert.getValidity(),                       // the validity 
					cert.getLabel(),                          // the alias
					exts);                                    // modifiable extensions 

				X509UserCertificate newcert = new X509UserCertificate(
					x509,
					cert.getPrivateKey(), 
					cert.getLabel());
				newcert.setFriendlyName(cert.getFriendlyName());
				changed = newcert;
			}
			catch (Exception e)
			{
				setStatus(MSGTYPE_FAIL, e.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Find resource within the table based on its label.	
	 * @param label the label of the resource
	 * @return the resource
	 */
	private X509RootCertificate getResourceFromLabel(String label)
	{
		// The first row with a matching label wins. Null is returned if no row matches, and a
		// non-root resource under that label throws ClassCastException at the cast.
		for (int i=0; i<parent.model.getRowCount(); i++)
		{
			TableEntry entry = (TableEntry) parent.model.getRow(i);
			if (entry.getLabel().equals(label))
			{
				return (X509RootCertificate)entry.getResource();
			}
		}
		return null;
	}
	
    /**
     * Get new version of the resource. 
     * @return the new resource, or null.
     */
	public KeymanResource getChangedResource()
	{
		// This is null until changeSerialOK has succeeded.
		return changed;
	}

}

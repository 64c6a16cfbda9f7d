/*
 * Shows a modal dialog where the user pastes a private key's base64 text. On "Add key" the text is
 * parsed into an RSA key pair, and the public half is checked against the certificate's public key
 * by comparing the text that KeymanUtils.formatPublicKey renders for each. When they match, the
 * private key is stored on the certificate object itself. The constructor only records the parent
 * and certificate, and show() builds the widgets that actionPerformed later reads. Because the
 * dialog is modal, setVisible(true) blocks the caller until the dialog is hidden.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * Dialog used to help users add a private key to a certificate which only
 * has the public key (requires user to paste the private key in text area).
 */
public class AddPrivateKeyToCertificateDialog extends KeymanDialog 
																		implements ActionListener {
	
	public static final String COPYRIGHT_notice = 
	"Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2016    " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

	/**
	 * Created in show(); actionPerformed reads these, so show() must run before any button event.
	 */
	private JTextArea tfArea;
	private JPanel parmsPanel;
	/**
	 * The resource whose private key is set in place; callers holding the same object see the
	 * change.
	 */
	private KeymanResource cert;
	
	
	/**
	 * Stores references only; no Swing components exist until show() is called.
	 */
	public AddPrivateKeyToCertificateDialog( KeymanMainWindow parent, KeymanResource cert ) {
	    super();
	    this.parent 	   = parent;
	    this.cert 		   = cert;
	}

    public void show() {
        
        JPanel bigPanel = new JPanel( new BorderLayout() );
        
        // Modal with the main window as owner, so the main window is blocked while this is open.
        dlg = new JDialog( parent, "Add private key to certificate", true );
        
        addEscapeListener(dlg);
        
        parmsPanel	= new JPanel( new GridBagLayout() );
        bigPanel.add( parmsPanel, BorderLayout.NORTH );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor 		= GridBagConstraints.NORTHWEST;
        gbc.fill 		= GridBagConstraints.BOTH;
        gbc.insets 		= new Insets(4,8,4,4); // top,left,bottom,right
        gbc.gridx = 0; gbc.gridy = 0;

        // Sized at 12 rows by 60 columns with a monospaced font, and both scrollbars are always
        // shown so long base64 lines stay readable.
        tfArea = new JTextArea( 12, 60 );
        tfArea.setFont( new Font("Courier New", Font.PLAIN, 14 ) );
        JScrollPane sp = new JScrollPane( tfArea  );
        sp.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
        sp.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
        parmsPanel.add( sp , gbc );

        gbc.gridy++;
        parmsPanel.add( new JLabel("Paste the base64 text form of the private key into the text area."), gbc);
        
        JPanel statusPanel =  new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        status =  new JLabel(  );
        statusPanel.add( status );
        bigPanel.add( statusPanel, BorderLayout.CENTER );
        
        JPanel buttonPanel =  new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        okButton =  new JButton("Add key");
        okButton.addActionListener( this );
        buttonPanel.add( okButton );
        cancelButton =  new JButton("Close");
        cancelButton.addActionListener( this );
        buttonPanel.add( cancelButton );
        
        bigPanel.add( buttonPanel, BorderLayout.SOUTH );
        
        dlg.getContentPane().add( bigPanel );
        // Pressing Enter anywhere in the dialog fires the "Add key" button.
        dlg.getRootPane().setDefaultButton( okButton );
        
        dlg.pack();
        dlg.setResizable( false );
        dlg.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dlg.setLocationRelativeTo( parent );
        dlg.setVisible( true );
    }
	
    

	public void actionPerformed( ActionEvent ae ) {
	    
	    if( ae.getSource() == okButton ) {
	        // Only an empty string is rejected here; text made only of whitespace goes on to
	        // parsing and fails there.
	        if ((tfArea.getText() == null) || (tfArea.getText().length() == 0)) {
	            setStatus( MSGTYPE_ATTENTION, "Text area is empty.");
	            return;
	        }
	        
            // Returns null for any parse failure, so every malformed input ends up at this one
            // status message.
            PrivateKey privKey = makePrivateKey();
            if (privKey == null) {
                setStatus(MSGTYPE_ATTENTION, "Cannot create private key from given text form.");
                return;
            }
            
            // Parses the same pasted text again for the public half. The match needs the two
            // formatted renderings to be identical strings, not just equivalent keys.
            PublicKey pubKey = makePublicKey();
            String pubKeyData = KeymanUtils.formatPublicKey(pubKey);
            String certPubKeyData = KeymanUtils.formatPublicKey(cert.getPublicKey());
            if (!pubKeyData.equals(certPubKeyData)) {
                setStatus(MSGTYPE_ATTENTION, "Cannot add private key, because public keys do not match.");
                return;
            }
            
            // Only these two certificate classes receive the key; any other resource type is left
            // unchanged.
            if (cert instanceof X509RootCertificate) {
                X509RootCertificate rootCert = (X509RootCertificate) cert;
                rootCert.setPrivateKey( privKey );

            } else if (cert instanceof X509UserCertificate) {
                X509UserCertificate userCert = (X509UserCertificate) cert;
                userCert.setPrivateKey( privKey );
            }

            setStatus( MSGTYPE_OK, "Private key added to certificate." );
            // Disabling the button stops the same key from being added twice; Close stays usable.
            okButton.setEnabled( false );

	    }
	    
	    else if( ae.getSource() == cancelButton ) {
	        // Hides the dialog without disposing it. DISPOSE_ON_CLOSE applies only when the
	        // window's own close control is used.
	        dlg.setVisible( false );
	    }
	     
	}
	
    /**
     * Builds an RSAKeyPair from the pasted text with an empty second argument. Any exception
     * becomes null, which the caller reports as an unusable key.
     */
    private PrivateKey makePrivateKey() {
        try {
            RSAKeyPair rsaKeyPair = new RSAKeyPair(tfArea.getText(), "");
            return rsaKeyPair.getPrivateKey();
        } catch (Exception e) {
            return null;
        }
    }
	
    /**
     * Parses independently of makePrivateKey and also returns null on any exception.
     */
    private PublicKey makePublicKey() {
        try {
            RSAKeyPair rsaKeyPair = new RSAKeyPair(tfArea.getText(), "");
            return rsaKeyPair.getPublicKey();
        } catch (Exception e) {
            return null;
        }
    }

}

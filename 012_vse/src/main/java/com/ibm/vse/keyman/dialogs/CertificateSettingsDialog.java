/*
 * Shows a modal dialog with an X.509 root or user certificate's details and its alias, with
 * buttons to display the public or private key. setTextArea fills the key display in one of three
 * renderings, and updateSettings applies a changed alias to both the table entry and the
 * certificate. Every method picks its branch by testing rootCert first and falling back to
 * userCert. The TableEntry constructor makes the dialog editable. The two certificate constructors
 * pass a null entry, which leaves the Change button disabled, so those dialogs are display-only.
 * The layout, label field, original label and key-view state are inherited from SettingsDialog.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.resource.ResourceException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/*
 * Dialog to allow rename of an X.509 certificate, for viewing certificate details, and 
 * if a private key exists, show the private key.
 */
@SuppressWarnings("serial")
public class CertificateSettingsDialog extends SettingsDialog implements ActionListener {
	
	public static final String COPYRIGHT_notice = 
		"Licensed Materials - Property of IBM " +
		"(C) Copyright IBM Corp. 2007    " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
	/**
	 * Each constructor sets at most one of these; show() returns without opening a window when
	 * both are null.
	 */
	private X509RootCertificate rootCert 		= null; 
	private X509UserCertificate userCert		= null; 

	/**
	 * Accepts only entries whose resource is a root or user certificate. Any other type throws
	 * before any UI exists.
	 */
	public CertificateSettingsDialog( KeymanMainWindow parent, TableEntry entry ) throws ResourceException {
	    super( parent, entry );
	    if( entry.getResource() instanceof X509RootCertificate ) {
		    this.rootCert = (X509RootCertificate) entry.getResource();
	    }
	    else if( entry.getResource() instanceof X509UserCertificate ) {
	        this.userCert = (X509UserCertificate) entry.getResource();
	    }
	    else {
	        throw new ResourceException("Need either a root or a user certificate for this constructor.");
	    }
	}

	/**
	 * The null entry marks the dialog as view-only; show() disables Change because of it.
	 */
	public CertificateSettingsDialog( KeymanMainWindow parent, X509RootCertificate rootCert ) {
	    super( parent, (TableEntry) null );
	    this.rootCert 		= rootCert;
	}

	public CertificateSettingsDialog( KeymanMainWindow parent, X509UserCertificate userCert ) {
	    super( parent, (TableEntry) null );
	    this.userCert 		= userCert;
	}

	
    public void show() { 

        // All positions below are in these grid units. For example, the button row sits at y = 68
        // − 7 = 61 with height 6 and width 80 − 2 = 78.
        int gridWidth = 80;
        int gridHeight = 68;
        pgl = new PowerGridLayout( gridWidth, gridHeight );
        
        
        if( rootCert != null ) 
        	title = "X.509 Root Certificate Settings";
        else if( userCert != null )
        	title = "X.509 User Certificate Settings";
        else
        	return;
        
        dlg = new JDialog( parent, title, true );
        addEscapeListener(dlg);
        panel = new JPanel();
        panel.setLayout( pgl );
        
        // This local text area holds the certificate summary. It is a different object from the
        // area field that setTextArea writes to.
        JTextArea area = new JTextArea();
        if( rootCert != null )
        	area.setText( getInfoText(rootCert) );
        else 
        	area.setText( getInfoText(userCert) );
        	
        area.setFont( new Font("Courier New", Font.PLAIN, 14 ) );
        area.setEditable( false );
        JScrollPane sp = new JScrollPane( area  );
        // Moves the caret to the start so the scroll pane opens at the top of the summary, not the
        // end.
        area.setCaretPosition( 0 );
        // Fills columns 1 to 78 and rows 1 to 46, leaving room below row 49 for the alias and
        // Advanced panels.
        pgl.setLayoutInfo( sp, 1, 1, gridWidth-2, 46 );
        panel.add( sp ); 

        JPanel textPanel =  new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        textPanel.setBorder( new TitledBorder( "Certificate Alias" ) );
        
        if( rootCert != null )
        	tfLabel = new JTextField( rootCert.getLabel(), 12 );
        else 
        	tfLabel = new JTextField( userCert.getLabel(), 12 );
        
        // Records the alias as first shown; updateSettings compares against it to detect a real
        // change.
        oldLabel = tfLabel.getText();
        textPanel.add( tfLabel );
        pgl.setLayoutInfo( textPanel, 1, 49, 29, 10 );  
        panel.add( textPanel ); 
        
        JPanel shPanel =  new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        shPanel.setBorder( new TitledBorder( "Advanced" ) );

        pubButton =  new JButton( "Show public key" ); 
        pubButton.addActionListener(this);
        shPanel.add( pubButton );
        
        privButton =  new JButton( "Show private key" ); 
        privButton.addActionListener(this);
        shPanel.add( privButton );
        // Offered only when the certificate actually holds a private key; otherwise the button
        // stays disabled.
        if( rootCert != null && rootCert.getPrivateKey() == null )
        	privButton.setEnabled( false );
        if( userCert != null && userCert.getPrivateKey() == null )
        	privButton.setEnabled( false );

        // Starts at column 30, right after the alias panel's 29 columns, and spans 49 columns to
        // reach column 78.
        pgl.setLayoutInfo( shPanel, 30, 49, 49, 10 ); 
        panel.add( shPanel ); 
        
        JPanel optsPanel =  new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        okButton =  new JButton( "Change");
        okButton.addActionListener(this);
        optsPanel.add( okButton );
        cancelButton =  new JButton( "Cancel" );
        cancelButton.addActionListener( this );
        optsPanel.add( cancelButton );
        helpButton =  new JButton( "Help" );
        helpButton.addActionListener( this );
        optsPanel.add( helpButton );
         
        pgl.setLayoutInfo( optsPanel, 1, gridHeight-7, gridWidth-2, 6 );  
        panel.add( optsPanel ); 
        
        // Disable ok button for display only
        if( entry == null )
        	okButton.setEnabled( false );

        if( rootCert != null ) {
            tfLabel.setText( rootCert.getLabel() );
        }
        else if( userCert != null ) {
        	tfLabel.setText( userCert.getLabel() );
        }
        
      dlg.getContentPane().add( panel );
		// Uses a fixed 520×420 pixel size instead of pack(), so the grid layout is scaled into
		// that area.
		dlg.setSize(520, 420);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo( parent );
		dlg.setResizable( false );
        dlg.setVisible( true );
		

    }
    
    /**
     * Renders the key selected by type: PUBLIC shows the public key, and any other value shows the
     * private key. Each is rendered as raw bytes, as ASCII-armored text of its encoded form, or as
     * formatted numbers, depending on the selected radio button. If no radio button is selected,
     * the area keeps its current text.
     */
    public void setTextArea() {
        
        if( type == PUBLIC ) {
	        if( rbShowBytes.isSelected() ) {
	            if( rootCert != null )
	            	area.setText( KeymanUtils.getPubkeyData( rootCert ) );
	            else 
	            	area.setText( KeymanUtils.getPubkeyData( userCert ) );
	        } else if( rbShowText.isSelected() ) {
	            if( rootCert != null ) {
	            	 byte[] pubkbytes = rootCert.getPublicKey().getEncoded();
	            	 // Wraps the key's encoded bytes in armor with the "RSA PUBLIC KEY" label,
	            	 // whatever the certificate's key algorithm.
	            	 String asciiPubk = PKI.asciiArmor(pubkbytes, "RSA PUBLIC KEY");
	            	 area.setText( asciiPubk );
	            } else {
	            	 byte[] pubkbytes = userCert.getPublicKey().getEncoded();
	            	 String asciiPubk = PKI.asciiArmor(pubkbytes, "RSA PUBLIC KEY");
	            	area.setText( asciiPubk );
	            }
	        } else if( rbShowNumbers.isSelected() ) {
	            if( rootCert != null ) {
	            	 area.setText( KeymanUtils.formatPublicKey( rootCert.getPublicKey() ) );
	            }
	            else {
	            	area.setText( KeymanUtils.formatPublicKey( userCert.getPublicKey() ) );
	            }
	        }
        } else {
	        // The private-key branch dereferences getPrivateKey() directly, so it needs a
	        // certificate that holds a private key.
	        if( rbShowBytes.isSelected() ) {
	            if( rootCert != null ) {
		        	 area.setText( KeymanUtils.getPrivkeyData(rootCert) );
	            } else {
		        	 area.setText( KeymanUtils.getPrivkeyData(userCert) );
	            }
	        } else if( rbShowText.isSelected() ) {
	            if( rootCert != null ) {
	            	 area.setText( PKI.asciiArmor(rootCert.getPrivateKey().getEncoded(), "RSA PRIVATE KEY") );
	            }
	            else {
	            	 area.setText( PKI.asciiArmor(userCert.getPrivateKey().getEncoded(), "RSA PRIVATE KEY") );
	            }
	        } else if( rbShowNumbers.isSelected()) {
	            if( rootCert != null ) {
	            	area.setText( KeymanUtils.formatPrivateKey( rootCert.getPrivateKey() ) );
	            }
	            else {
	            	area.setText( KeymanUtils.formatPrivateKey( userCert.getPrivateKey() ) );
	            }
	        }
        }
            
    }
            
    /**
     * Returns true only when the new alias is non-empty, differs from the original, and
     * KeymanUtils.alreadyExists reports no clash. In that case both the table entry and the
     * certificate are relabelled. Example: original "a" and typed "b" (unused) gives true; typed
     * "" or "a" gives false with nothing changed. Because the entry is dereferenced, this needs
     * the TableEntry constructor.
     */
    public boolean updateSettings( ) {
        boolean updated = false;
       
        String text = tfLabel.getText();
        if (text.length() > 0 && 
                !text.equals(oldLabel)) {
            if (!KeymanUtils.alreadyExists(text, parent)) {
                    entry.setLabel( text );
                if( rootCert != null ) 
                	rootCert.setLabel( text ); 
                else 
                	userCert.setLabel( text); 
                
                updated = true;
            }
        }
        return updated;
    }



}

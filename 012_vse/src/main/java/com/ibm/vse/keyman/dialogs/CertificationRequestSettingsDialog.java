package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.PKI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.resource.ResourceException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Shows the private key, the public key and the details of a certificate request.
 *
 */
public class CertificationRequestSettingsDialog extends SettingsDialog 
{
	/**
	 * Constant for copyright notice in Java class files
	 */
	public static final String COPYRIGHT_notice =
	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
	"   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	"by GSA ADP Schedule Contract with IBM Corp."; 

    /**
	 * Reference to the certificate request.
	 */
	private CertificationRequest req = null;

	/**
	 * Constructor.
	 * @param parent the main window
	 * @param entry the related table entry
	 * @throws ResourceException
	 */
	public CertificationRequestSettingsDialog(
			KeymanMainWindow parent, 
			TableEntry entry) throws ResourceException
	{
		super(parent, entry);
		// The entry's resource must be a CertificationRequest; any other type throws
		// ClassCastException here, before the dialog is ever shown.
		this.req = (CertificationRequest) entry.getResource();
	}
	
	/**
	 * Shows the dialog window.
	 */
	public void show()
	{
		dlg = new JDialog(parent, "PKCS#10 Certificate Request Settings", true);
		addEscapeListener(dlg);

		// Dialog holds three areas
		JPanel mainpanel = new JPanel(new BorderLayout());

		// The area shows the certificate request details
		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setFont(new Font("Courier New", Font.PLAIN, 14));
		area.setText(getInfoText(req));
		JScrollPane keyScroller = new JScrollPane(area);
		// The caret is reset after setText so the scroll pane opens at the top of the details
		// rather than at their end.
		area.setCaretPosition(0);
		mainpanel.add(keyScroller, BorderLayout.CENTER);

		// Bottom area holds the advanced options and the Close button
		JPanel bottompanel = new JPanel(new BorderLayout());
		
		// Advanced options
		JPanel advOpts = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		advOpts.setBorder(new TitledBorder("Advanced"));
		pubButton = new JButton("Show public key");
		pubButton.addActionListener(this);
		advOpts.add(pubButton);
		privButton = new JButton("Show private key");
		privButton.addActionListener(this);
		advOpts.add(privButton);
		// Without a private key this button stays disabled, which keeps the private-key branch of
		// setTextArea, where getPrivateKey() is dereferenced, from being reached.
		if (req.getPrivateKey() == null)
			privButton.setEnabled(false);
		bottompanel.add(advOpts, BorderLayout.NORTH);
		
		// Close button
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		closePanel.add(cancelButton);
		bottompanel.add(closePanel, BorderLayout.SOUTH);

		mainpanel.add(bottompanel, BorderLayout.SOUTH);		
		dlg.getContentPane().add(mainpanel);	
		dlg.setSize(520, 420);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setResizable(false);
		dlg.setVisible(true);
	}	

	/**
	 * Shows the selected info of the certificate request in the area.
	 */		
	public void setTextArea()
	{
		if (req == null)
			return;
		
        // Type 0 is the public key, otherwise the private key
        if (type == PUBLIC) 
        {
            // If none of the three radio buttons is selected, the area keeps its previous text.
            if (rbShowBytes.isSelected())
                area.setText(KeymanUtils.getPubkeyData(req));
            else if (rbShowText.isSelected()) 
            {
                String s = PKI.asciiArmor(req.getPublicKey().getEncoded(), "RSA PUBLIC KEY");
                area.setText(s);
            }
            else if (rbShowNumbers.isSelected())
                area.setText(KeymanUtils.formatPublicKey(req.getPublicKey()));
        }
        else 
        {
            if (rbShowBytes.isSelected())
                area.setText(KeymanUtils.getPrivkeyData(req));
            else if (rbShowText.isSelected()) 
            {
                // This dereference depends on privButton being disabled when the request has no
                // private key.
                String s = PKI.asciiArmor(req.getPrivateKey().getEncoded(), "RSA PRIVATE KEY");        
                area.setText(s);
            }
            else if (rbShowNumbers.isSelected())
                area.setText(KeymanUtils.formatPrivateKey(req.getPrivateKey()));
        }
	}
}

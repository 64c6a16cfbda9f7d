/*
 * Shows a modal dialog in which the user picks the client certificate alias, from a map of aliases
 * to X509 certificates, that is sent to the server during SSL client authentication. show() builds
 * the alias combo box and a details area that updateCertificateDetails refills on each selection.
 * A background thread (run) advances a timeout progress bar and clicks Cancel when the timeout is
 * reached. A per-host checkbox stores a suppress flag in the configuration under HOSTS and the key
 * SUPPRESSCERTCHOOSEBOX plus the host's config number. Because the dialog is modal, show() returns
 * only after it closes; getAlias then reports the chosen alias, or null.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ChooseCertificateDialog implements ActionListener, Runnable, WindowListener {
	
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2015    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected JDialog			 		dlg;
	protected JButton					okButton, cancelButton;
	protected JComboBox					cbCerts;
	/**
	 * Keys fill the combo box and are looked up again for the details text; show() reads the
	 * selected entry at once, so it expects at least one entry.
	 */
	protected HashMap<String, X509Certificate> certs;
	protected JTextArea 				area;
	protected JFrame					parent;
	protected JProgressBar				progressBar;
	protected JCheckBox					chkSuppressBox;
	/**
	 * end is the global timeout, used as the progress maximum and counted in one-second ticks;
	 * interval is the number of ticks so far, written by the timer thread and read on the event
	 * thread.
	 */
	protected int 						end, interval;
	protected Configuration 			cfg;
	protected VSEHost					host;
	/**
	 * The host's config number, used as the suffix of the suppress key; a negative value makes
	 * show() ignore any stored setting.
	 */
	protected int						index;
	/**
	 * Set by Connect or by the automatic choice in show(), cleared by Cancel, and read by
	 * getAlias.
	 */
	protected boolean					okPressed = false;
	
	public ChooseCertificateDialog(JFrame parent, VSEHost host, HashMap<String, X509Certificate> certs) {
		this.parent	= parent;
		this.host	= host;
		this.certs	= certs;		
		this.cfg	= VSENavigator.getCfg();
		index		= host.getCfgNo();
	}
	
	/**
	 * Display the dialog.<br>
	 * When the dialog is closed again, call {@code getAlias} to find out
	 * whether "Cancel" has been pressed or "Connect" (which alias).
	 */
	public void show() {
		// Modal, so the final setVisible(true) blocks show() until actionPerformed disposes the
		// dialog.
		dlg = new JDialog(parent, true);
		JPanel pnl = new JPanel(new BorderLayout());
		dlg.getContentPane().add(pnl);
		
		JPanel pTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String text;
		text = "<html>";
		text += "This SSL connection is configured for SSL Client Authentication.<br>";
		text += "&nbsp;";
		text += "</html>";
		JLabel lbl = new JLabel(text);
		lbl.setForeground(Color.blue.darker());
		pTitle.add(lbl);
		pnl.add(pTitle, BorderLayout.NORTH);
		
		JPanel p = new JPanel(new BorderLayout());
		
		JPanel pChoice = new JPanel(new FlowLayout(FlowLayout.LEFT));
		cbCerts = new JComboBox();
		// The prototype fixes the combo width, whatever the alias lengths.
		cbCerts.setPrototypeDisplayValue("xxxxxxxxxxxxxxxx");
		for (Iterator<String> i = certs.keySet().iterator(); i.hasNext(); ) {
			cbCerts.addItem(i.next());
		}
		pChoice.add(cbCerts);
		pChoice.add(new JLabel("Select the certificate that shall be sent to the server."));
		p.add(pChoice, BorderLayout.NORTH);
		
		JPanel pDetails = new JPanel(new FlowLayout(FlowLayout.LEFT));
		area = new JTextArea();
		area.setBorder(new TitledBorder("Certificate Details"));
		area.setEditable(false);
		area.setFont(new Font("Courier New", Font.PLAIN, 14));
		area.setCaretPosition(0);
		// Fills the details for the entry selected first, before the listener is attached, so the
		// area is never empty when shown.
		updateCertificateDetails((String)cbCerts.getSelectedItem());
		cbCerts.addActionListener(this);
		pDetails.add(area);
		p.add(pDetails, BorderLayout.CENTER);
		
		JPanel pSouth = new JPanel(new BorderLayout());
		JPanel pSouthTimeout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		end = VSENavigator.getGlobalTimeout();
		progressBar = new JProgressBar(0, end);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		pSouthTimeout.add(progressBar);
		pSouthTimeout.add(new JLabel("(Percent of connection timeout reached)"));
		chkSuppressBox = new JCheckBox("Don't display this box again if only one certificate available");
		chkSuppressBox.addActionListener(this);
		pSouth.add(pSouthTimeout, BorderLayout.NORTH);
		pSouth.add(chkSuppressBox, BorderLayout.SOUTH);
		p.add(pSouth, BorderLayout.SOUTH);
		pnl.add(p, BorderLayout.CENTER);
		
		// Reset so each show() counts from zero before the timer thread starts reading it.
		interval = 0;
		(new Thread(this)).start();
		
		okButton = new JButton("Connect");
		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton.addActionListener(this);
		pButtons.add(okButton);

		cancelButton = new JButton("Cancel");			
		cancelButton.addActionListener(this);
		pButtons.add(cancelButton);

		pnl.add(pButtons, BorderLayout.SOUTH);
		
		dlg.setTitle("Choose client certificate");
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
		dlg.addWindowListener(this);
		
		String state = cfg.getValue("HOSTS", "SUPPRESSCERTCHOOSEBOX" + index);
		// The checkbox is pre-ticked from zero upward, the same range to which suppression below
		// applies.
		if(index >= 0 && state != null && state.equals("true")) {
			chkSuppressBox.setSelected(true);
		}
		// The dialog is skipped only if the flag is "true", index is not negative and exactly one
		// certificate exists; okPressed is then set, so getAlias returns that alias. With two
		// certificates and the flag set, the dialog still appears with the box ticked.
		if(state != null && index >= 0) {
			if(state.equals("true") && certs.size() == 1) {
				okPressed = true;
				dlg.setVisible(false);
			} else {
				dlg.setVisible(true);
			}
		} else {
			dlg.setVisible(true);
		}
	}
	
	/**
	 * The empty-string concatenation turns the selected item into a String; null means Cancel,
	 * timeout or window close.
	 */
	public String getAlias() {
		if(okPressed) {
			return cbCerts.getSelectedItem() + "";
		} else {
			return null;
		}
	}

	/**
	 * Connect and Cancel hide and dispose the dialog, which ends the modal block in show(); the
	 * flag is set before dispose, so getAlias sees it.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			dlg.setVisible(false);
			okPressed = true;
			dlg.dispose();
		} else if(e.getSource() == cancelButton) {
			dlg.setVisible(false);
			okPressed = false;
			dlg.dispose();
		} else if(e.getSource() == cbCerts) {
			updateCertificateDetails((String)cbCerts.getSelectedItem());
		} else if(e.getSource() == chkSuppressBox) {
			// The setting is written at once, so it persists even if the dialog is then cancelled.
			if(chkSuppressBox.isSelected()) {
				cfg.setValue("HOSTS", "SUPPRESSCERTCHOOSEBOX" + index, "true");
			} else {
				cfg.setValue("HOSTS", "SUPPRESSCERTCHOOSEBOX" + index, "false");
			}
		} 
	}

	/**
	 * Only the text before the first comma of each DN name is shown, or the whole name when it
	 * has no comma. RSA keys show their length in bits, other keys show their algorithm.
	 */
	private void updateCertificateDetails(String alias) {
		X509Certificate cRemote = certs.get(alias);
		String issuer = firstAttribute(cRemote.getIssuerDN().getName());
		
		String subject = firstAttribute(cRemote.getSubjectDN().getName());
		
		String valid = "";
		try {
			// checkValidity compares against the current time; each of its two exceptions becomes
			// its own label.
			cRemote.checkValidity();
			valid = "Yes";
		} catch (CertificateExpiredException e1) {
			valid = "No (expired)";
		} catch (CertificateNotYetValidException e1) {
			valid = "No (not yet valid)";
		}
	
		// Fixed-width labels line up the values in the monospaced font, and lines end in CRLF.
		String text =   " Issuer  : " + issuer + "  \r\n" +
						" Subject : " + subject + "  \r\n" +
						" Valid   : " + valid + "  \r\n" +
						"   From  : " + cRemote.getNotBefore() + "  \r\n" +
						"   To    : " + cRemote.getNotAfter() + "  \r\n" +
						" Keylen  : " + (cRemote.getPublicKey() instanceof RSAPublicKey
							? "RSA " + ((RSAPublicKey)cRemote.getPublicKey()).getModulus().bitLength() + " bits"
							: cRemote.getPublicKey().getAlgorithm()) + "  \r\n" +
						" Sigalgo : " + cRemote.getSigAlgName() + "  ";
		area.setText(text);
		area.repaint();
	}
	
	/**
	 * Returns the text before the first comma, e.g. "CN=host1, O=Example" gives "CN=host1"; a name
	 * without a comma comes back whole.
	 */
	private static String firstAttribute(String name) {
		int comma = name.indexOf(",");
		return comma < 0 ? name : name.substring(0, comma);
	}
	
	/**
	 * Each pass sleeps one second and adds a tick; an interrupted sleep adds none but still posts
	 * an update. Updates run on the event thread, as Swing requires.
	 */
	public void run() {
		while(interval < end) {
			try {
				Thread.sleep(1000);
				interval++;
			} catch (Exception e) { }
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// (interval * end) / end reduces to interval, and the bar's maximum is end, so
					// e.g. end 30 and interval 15 show 50%.
					progressBar.setValue((interval * end) / end);
					// Reaching the timeout goes through Cancel, so okPressed becomes false and the
					// dialog closes.
					if(interval == end) {
						cancelButton.doClick();
					}
				}					
			});
		}

	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

	/**
	 * Closing the window is handled as Cancel, so getAlias returns null.
	 */
	public void windowClosing(WindowEvent e) {
		cancelButton.doClick();
	}

}

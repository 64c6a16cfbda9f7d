/*
 * Builds and shows a modal dialog that compares two key-manager resources field by field.
 * makeComparePanel picks which getters to compare from the runtime types of r1 and r2 and looks
 * them up by reflection. addCompareResult then invokes each getter on its resource, labels the row
 * with the outcome and attaches a DetailsAction to the row's button. Each DetailsAction builds its
 * own hidden details dialog when it is constructed and fills it with both values on every click.
 * show() must create dlg before makeComparePanel runs, because each details dialog is owned by
 * that dialog.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import javax.security.auth.x500.X500Principal;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * This dialog allows comparison of two certificate items (keypairs, certificates,..).
 */
public class CompareItemsDialog extends KeymanDialog implements ActionListener {
	public static final String COPYRIGHT_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2015    " +
			"All Rights Reserved. US Government Users Restricted Rights - " + 
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	
	/** the keymanResource that is compared against #r2 */
	private KeymanResource r1;
	
	/** the keymanResource that is compared against #r1 */
	private KeymanResource r2;
		
	/**
	 * Create a {@link CompareItemsDialog}.
	 * 
	 * @param parent			a {@link KeymanMainWindow} parent
	 * @param r1				the first item to be compared
	 * @param r2				the second item to be compared
	 */
 	public CompareItemsDialog(KeymanMainWindow parent, KeymanResource r1, KeymanResource r2) {
 		// Only stores the inputs; no Swing component exists until show() is called.
 		this.parent = parent;
 		this.r1 = r1;
 		this.r2 = r2;
  	}
 	
 	/**
 	 * Show this dialog to the user.
 	 */	
	public void show() {
		String dialogTitle = "Compare certificate items";
		// The dialog is modal, so the setVisible(true) call at the end of show() blocks until the
		// user closes it.
		dlg = new JDialog(parent, dialogTitle, true);
		
		addEscapeListener(dlg);
		JPanel panel = new JPanel(new BorderLayout());
		// Must run after dlg is assigned: every DetailsAction created while filling the panel uses
		// CompareItemsDialog.this.dlg as the owner of its details dialog.
		JPanel ppanel = makeComparePanel();
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = new JButton("Close");
		okButton.addActionListener(this);
		okPanel.add(okButton);
		
		panel.add(ppanel, BorderLayout.CENTER);
		panel.add(okPanel, BorderLayout.SOUTH);
		dlg.getContentPane().add(panel);
		// Makes Enter trigger Close, which reaches actionPerformed below.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);			
	}
	  
	/**
	 * All rows share one GridBagConstraints; each helper sets gridx itself and advances gridy, so
	 * rows stack in the order of the calls.
	 */
	private JPanel makeComparePanel() {
		JPanel p = new JPanel(new GridBagLayout());
  		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;	
		c.insets = new Insets(4, 8, 4, 4); // top, left, bottom, right
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridy = 0;
		
  		try {			
  			// Row 0 is a blank label, so the first comparison lands in row 1.
  			addSpacer(p, c);
  			
  			// Runs when either side is an RSA key pair, certificate or request, and both classes
  			// must then declare the getter. If one lacks it, getMethod throws
  			// NoSuchMethodException, the catch below ends the filling, and the panel keeps only
  			// the rows added so far.
  			if (r1 instanceof RSAKeyPair || r2 instanceof RSAKeyPair ||
  				r1 instanceof X509RootCertificate || r1 instanceof X509UserCertificate ||
  				r2 instanceof X509RootCertificate || r2 instanceof X509UserCertificate ||
  				r1 instanceof CertificationRequest || r2 instanceof CertificationRequest) {
	  			// A null parameter-type array selects the public no-argument method, including
	  			// inherited ones.
	  			Method m1 = r1.getClass().getMethod("getPrivateKeyString", (Class[]) null);
	  			Method m2 = r2.getClass().getMethod("getPrivateKeyString", (Class[]) null);	
	  			addCompareResult("RSA Private Key", m1, m2, p, c, new JButton());	  			
	  			
	  			m1 = r1.getClass().getMethod("getPublicKeyString", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getPublicKeyString", (Class[]) null);	  			
	  			addCompareResult("RSA Public Key", m1, m2, p, c, new JButton());	
	  		}
  			
  			// Same pattern for EC key pairs, using the EC-specific getter names.
  			if (r1 instanceof ECKeyPair || r2 instanceof ECKeyPair) {
  				Method m1 = r1.getClass().getMethod("getECPrivateKeyString", (Class[]) null);
	  			Method m2 = r2.getClass().getMethod("getECPrivateKeyString", (Class[]) null);	
	  			addCompareResult("EC Private Key", m1, m2, p, c, new JButton());	  			
	  			
	  			m1 = r1.getClass().getMethod("getECPublicKeyString", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getECPublicKeyString", (Class[]) null);	  			
	  			addCompareResult("EC Public Key", m1, m2, p, c, new JButton());	
	  		}
  			
  			// Same pattern for DH parameters, comparing the values returned by getP and getG.
  			if (r1 instanceof DHParams || r2 instanceof DHParams) {
	  			Method m1 = r1.getClass().getMethod("getP", (Class[]) null);
	  			Method m2 = r2.getClass().getMethod("getP", (Class[]) null);	
	  			addCompareResult("DH Parameter P", m1, m2, p, c, new JButton());	  			
	  			
	  			m1 = r1.getClass().getMethod("getG", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getG", (Class[]) null);	  			
	  			addCompareResult("DH Parameter G", m1, m2, p, c, new JButton());	
	  		}
	  			 			  		
  			// Certificate and request fields; such resources also get the RSA key rows from the
  			// first block.
  			if (r1 instanceof X509RootCertificate || r1 instanceof X509UserCertificate ||
	  			r2 instanceof X509RootCertificate || r2 instanceof X509UserCertificate  ||
	  			r1 instanceof CertificationRequest || r2 instanceof CertificationRequest) {
	  			
	  			Method m1 = r1.getClass().getMethod("getIssuer", (Class[]) null);
	  			Method m2 = r2.getClass().getMethod("getIssuer", (Class[]) null);	  			
	  			addCompareResult("Issuer", m1, m2, p, c, new JButton());
	  			
	  			m1 = r1.getClass().getMethod("getSubject", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getSubject", (Class[]) null);	  			
	  			addCompareResult("Subject", m1, m2, p, c, new JButton());
	  			
	  			m1 = r1.getClass().getMethod("getValidityString", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getValidityString", (Class[]) null);	  			
	  			addCompareResult("Validity period", m1, m2, p, c, new JButton());
	  			
	  			m1 = r1.getClass().getMethod("getSerialno", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getSerialno", (Class[]) null);	  			
	  			addCompareResult("Serial number", m1, m2, p, c, new JButton());
	  			
	  			m1 = r1.getClass().getMethod("getSigAlgName", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getSigAlgName", (Class[]) null);	  			
	  			addCompareResult("Signature algorithm", m1, m2, p, c, new JButton());
	  			
	  			m1 = r1.getClass().getMethod("getSignatureString", (Class[]) null);
	  			m2 = r2.getClass().getMethod("getSignatureString", (Class[]) null);	  			
	  			addCompareResult("Signature", m1, m2, p, c, new JButton());	
  			}
	  			
		} catch (Exception e) {
  			// Reflection and invocation failures are only printed, so the dialog still opens with
  			// whatever rows exist.
  			e.printStackTrace();
  		}
 	
		return p;		
	}
	
	/**
	 * Fills column 0 of the current row with a single space and moves to the next row.
	 */
	private void addSpacer(JPanel p, GridBagConstraints c) {
  		c.gridx = 0;
  		p.add(new JLabel(" "), c);
  		c.gridy++;
	}
	
	/**
	 * Adds one three-column row: the field name, the outcome label and the details button, then
	 * advances c.gridy.
	 */
	private void addCompareResult(
			String name, 
			Method m1, 
			Method m2, 
			JPanel p, 
			GridBagConstraints c, 
			JButton moreBtn) throws InvocationTargetException, IllegalAccessException {
		
		// set label with name of the item to compare
		c.gridx = 0;
  		JLabel itemName = new JLabel(name);
		// Starts as "Different"; the checks below can overwrite it, and the last one that holds
		// wins. Each check invokes the getters again. Example: both null gives "Both not
		// available"; "A" and "A" gives "Match"; "A" and "B" leaves "Different".
		JLabel result = new BlueLabel("Different");
		
		// result of item comparison (differ?)
		result.setIcon(ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
		if (m1.invoke(r1, (Object[]) null) == null && m2.invoke(r2, (Object[]) null) == null){
			result.setText("Both not available");
			result.setIcon(ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
		}	
		if (m1.invoke(r1, (Object[]) null) == null && m2.invoke(r2, (Object[]) null) != null){
			result.setText("Not available on upper item");
			result.setIcon(ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
		}	
		if (m1.invoke(r1, (Object[]) null) != null && m2.invoke(r2, (Object[]) null) == null){
			result.setText("Not available on lower item");
			result.setIcon(ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
		}	
		// Equality is decided by the first value's equals, so a BigInteger compares by numeric
		// value and a String by its characters.
		if (m1.invoke(r1, (Object[]) null) != null &&
			m1.invoke(r1, (Object[]) null).equals(m2.invoke(r2, (Object[]) null))) {	
			result.setText("Match");
			result.setIcon(ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
		}
		
		// set the 'More..' button and create the details (dialog/action listener)
		moreBtn.setAction(new DetailsAction(r1, r2, m1, m2));
		// Set after setAction, because setAction copies the button's icon from the action, which
		// has none.
		moreBtn.setIcon(ImagesConstants.getMenuImage(ImagesConstants.compareIcon));
		
  		c.gridx = 0;
  		p.add(itemName, c);
  		
  		c.gridx = 1;
  		p.add(result, c);
  		
		c.gridx = 2;
  		p.add(moreBtn, c);	
	  	
		c.gridy++;
	}

	/**
	 * This {@link AbstractAction} manages the 'More...' details button.
	 */
	public class DetailsAction extends AbstractAction {
		/**
		 * Per-row state: the two resources, their getters and the details dialog with its two text
		 * areas.
		 */
		KeymanResource r1;
		KeymanResource r2;
		Method m1;
		Method m2;
		JButton closeMoreBtn;
		JDialog dlg;
		JTextArea moreTxt1;
		JTextArea moreTxt2;
		
		/**
		 * Builds the details dialog right away, so CompareItemsDialog.this.dlg must already exist.
		 */
		public DetailsAction(KeymanResource r1, KeymanResource r2, Method m1, Method m2) {
			this.r1 = r1;
			this.r2 = r2;
			this.m1 = m1;
			this.m2 = m2;
 			createDetailsDialog();
		}
		 
		/**
		 * This action serves both the row's button and the details dialog's Close button (added as
		 * its listener), so the event source tells them apart.
		 */
		public void actionPerformed(ActionEvent e) {
  			if (e.getSource() == closeMoreBtn) { 	
  				// Close only hides the dialog, so the same instance is reused on the next click.
  				dlg.setVisible(false);
  			} else { // show Details Dialog
	  			// The texts are read again from the getters on every click rather than cached.
	  			setTextArea1(r1);
				setTextArea2(r2);
				dlg.pack();
				// Runs after pack so it clamps the packed width: 1200 becomes 1000 and 300 becomes
				// 400, while the height is kept.
				resizeDialogToFit();
  	  			dlg.setVisible(true);	
  			}
		}	
		
		/**
		 * Keep the width of #dlg between 400 and 1000.
		 */
		private void resizeDialogToFit() {			
			if (dlg.getWidth() > 1000) dlg.setSize(1000, dlg.getHeight()); // max width
			if (dlg.getWidth() < 400) dlg.setSize(400, dlg.getHeight());   // min width
			
		}
		
		private void createDetailsDialog() {
			// Modal and owned by the compare dialog, so it blocks that dialog while open.
			dlg = new JDialog(CompareItemsDialog.this.dlg, "Comparison details", true);
			JPanel panel = new JPanel(new GridBagLayout());
	  		GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;	
			c.insets = new Insets(4, 8, 4, 4); // top, left, bottom, right
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridx = 0;
			c.gridy = 0;
			
			JPanel panel1 = new JPanel(new BorderLayout());
			JPanel panel2 = new JPanel(new BorderLayout());
 			moreTxt1 = createTextArea();
 			moreTxt2 = createTextArea();
 			panel1.add(moreTxt1, BorderLayout.CENTER);
 			panel1.setBorder(new TitledBorder("Upper item"));
 			panel2.add(moreTxt2, BorderLayout.CENTER);
 			panel2.setBorder(new TitledBorder("Lower item"));
 			JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
 			closeMoreBtn = new JButton("Close");
 			closeMoreBtn.addActionListener(this);
 			btnPanel.add(closeMoreBtn);
			
 			panel.add(panel1, c);
  	  		c.gridy++;
  	  		panel.add(panel2, c);
  	  		c.gridy++;
 	  		panel.add(btnPanel, c);
	  		dlg.getContentPane().add(panel);	
	  		dlg.getRootPane().setDefaultButton(closeMoreBtn);	
 			dlg.pack();
 			// Only the maximum is applied here; both limits are enforced again before each
 			// showing.
 			if (dlg.getWidth() > 1000) dlg.setSize(1000, dlg.getHeight()); // max width
			// Covers only the window's close control; the Close button hides instead.
			dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dlg.setLocationRelativeTo(parent);
			dlg.setVisible(false);		
		}
		
		/**
		 * Read-only text areas in a fixed-width font with a dark blue foreground.
		 */
		private JTextArea createTextArea() {
 			JTextArea txt = new JTextArea();
  			txt.setForeground(Color.blue.darker());
 			txt.setCaretPosition(0);
 			txt.setFont(new Font("Courier New", Font.PLAIN, 14));
 			txt.setEditable(false);
 			return txt;
		}

		/**
		 * Skips the update when the resource or the text area is null, leaving the previous text.
		 */
		private void setTextArea1(KeymanResource r) {
			if (r != null && moreTxt1 != null)
				moreTxt1.setText(getDetailsText(r, 1));
		}
		
		private void setTextArea2(KeymanResource r) {
			if (r != null && moreTxt2 != null)
				moreTxt2.setText(getDetailsText(r, 2));
		}
		
		/**
		 * Get the details about an item.
		 * @param r						the {@link KeymanResource} 
		 * @param upperOrLower	1 or 2
		 * @return 						a String to put into a textarea
		 */
		private String getDetailsText(KeymanResource r, int upperOrLower) {
			// upperOrLower 1 invokes m1 on r; any other value invokes m2. The result is formatted
			// by its runtime type, and a null value, an unlisted type or a failed invoke yields an
			// empty string.
			try {
				Object o = null;
				if (upperOrLower == 1) 
					o = m1.invoke(r, (Object[]) null);
				else o = m2.invoke(r, (Object[]) null);
				// Key objects go to the KeymanUtils formatters; the other listed types use their
				// own toString.
				if (o instanceof PrivateKey) return KeymanUtils.formatPrivateKey((PrivateKey) o);
				if (o instanceof PublicKey) return KeymanUtils.formatPublicKey((PublicKey) o);			
				if (o instanceof ECPrivateKey) return ((ECPrivateKey) o).toString();
				if (o instanceof ECPublicKey) return ((ECPublicKey) o).toString();
				if (o instanceof BigInteger) return ((BigInteger) o).toString();
				if (o instanceof X500Principal) return ((X500Principal) o).toString();
				if (o instanceof String) return (String) o;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {	
		// Only the main Close button is handled. dlg is set to null after disposal, so show() has
		// to build a fresh dialog next time.
		if (e.getSource() == okButton) {
			dlg.dispose();
			dlg = null;
		}			
	}
	
}

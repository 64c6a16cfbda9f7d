/*
 * Collects the subject details and expiry date for the certificate that wraps a private key, in a
 * modal dialog. show builds the window and blocks until it closes; makePanelForPersonalInfo fills
 * the fields from a stored properties file or from built-in defaults. Continue builds the
 * X500Principal from the fields, clears the cancel flag and writes the field values back to the
 * same file, so the next dialog starts with them. Callers then read userHasCancelled,
 * getX500Principal and getValidityPeriod; the last two need show to have run, since the fields and
 * the name are set only there.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that asks for personal information for a certificate.
 * <p>
 */
public class GetPersonalInfoDialog extends KeymanDialog implements ActionListener {

	public final static String COPYRIGHT_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009 " +
		"   All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * Read through userHasCancelled after the modal show call returns.
	 */
	private boolean user_has_cancelled = false;
	/**
	 * Loaded in makePanelForPersonalInfo and reused by saveProperties, so keys in the file that
	 * this dialog does not edit are written back unchanged.
	 */
	private Properties props;
	/**
	 * Null until Continue is pressed; getX500Principal returns it as is.
	 */
	private X500Principal name;
	/**
	 * Taken once when the object is built, so the default expiry and every period change count
	 * from this moment, not from the text in the date field.
	 */
	private GregorianCalendar cal = new GregorianCalendar();

	/**
	 * Only stores its arguments; no window exists until show is called.
	 */
	public GetPersonalInfoDialog(KeymanMainWindow parent, String alias){
	    this.parent = parent;
	    this.alias = alias;
	}

	public void show (){
		// Any way of closing the dialog other than Continue counts as cancelling it.
		user_has_cancelled = true;
		// Modal, so setVisible at the end blocks the caller until the dialog is hidden or
		// disposed.
		dlg = new JDialog(parent, "Enter Personal Information for Private Key", true);
		addEscapeListener(dlg);

		JPanel outerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.insets  = new Insets(4, 8, 4, 4);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		JPanel pInfo = makePanelForPersonalInfo();

		InfoPanel info = new InfoPanel();
		info.addRow("In a JKS or PFX keystore key pairs are always wrapped into certificates. This");
		info.addRow("Personal Info is used for the accompanying certificate for this key pair.");

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Continue");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		outerPanel.add(buttonPanel);

		gbc.gridx   = 0;
		gbc.gridy   = 0;
		outerPanel.add(pInfo, gbc);
		gbc.gridy = 1;
		outerPanel.add(info, gbc);
		gbc.gridy   = 2;
		outerPanel.add(buttonPanel, gbc);

		dlg.getContentPane().add(outerPanel);
		// Pressing Enter in any field acts as Continue.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	private JPanel makePanelForPersonalInfo (){
		JPanel pInfo = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.insets  = new Insets(4, 8, 4, 4);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		props = new Properties();
		// Any failure to find or read the file is ignored and leaves props empty, so every
		// getProperty below falls back to its default.
		try {
			String fn = KeymanMainWindow.getPropertiesFileName(ApplicationConstants.CERTIFICATE_PROPERTIES_FILE);
			FileInputStream in = new FileInputStream(fn);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		}
		catch (Exception e){}

		int tf_size = 24; // width of the textfields

		// Put rows of data into the Panel
		addParameter(" ", 0, new JLabel(), pInfo, gbc);
		// All rows share one gbc; addParameter resets gridx, gridy and insets on each call, so
		// each row lands where its index says.
		addParameter("Common name", 1, tfName = new JTextField("Keyman/VSE wrapper for private key", tf_size), pInfo, gbc);
		addParameter("Organizational Unit", 2, tfUnit = new JTextField(props.getProperty("prvkcert.ou", "IBM Germany"), tf_size), pInfo, gbc);
		addParameter("Organization", 3, tfOrg = new JTextField(props.getProperty("prvkcert.org", "IBM"), tf_size), pInfo, gbc);
		addParameter("City/Location", 4, tfLoc = new JTextField(props.getProperty("prvkcert.loc", "Boeblingen"), tf_size), pInfo, gbc);
		addParameter("State/Province", 5, tfState = new JTextField(props.getProperty("prvkcert.state", "Baden-Wuerttemberg"), tf_size), pInfo, gbc);

		// the Common Name is fixed
		tfName.setForeground(Color.black);
		tfName.setEditable(false); // don't allow user to modify cn

		// panel for the country with two inner components
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		fl.setHgap(0);
		fl.setVgap(0);
		JPanel cPanel = new JPanel(fl);
		tfCountry = new JTextField(6);
		cbCountry = new JComboBox();
		cbCountry.setPrototypeDisplayValue("xxxxxxxxxxxx");
		cPanel.add(tfCountry);
		cPanel.add(cbCountry);

		// fill combo box with country names
		fillCountryBox (cbCountry);
		// The listener is added only after the stored country is selected, so this selection fires
		// no event; setShortCountry is called directly so the short code field matches.
		cbCountry.setSelectedItem(props.getProperty("prvkcert.country", "Germany (DE)"));
		setShortCountry(cbCountry.getSelectedItem()+"");
		cbCountry.addActionListener(this);

		addParameter("Country", 6, cPanel, pInfo, gbc);
		addParameter("e-mail", 7, tfMail = new JTextField(props.getProperty("prvkcert.email", "contact@company.example"), tf_size), pInfo, gbc);

		// similar panel to render certificate's expiry date
		JPanel dPanel = new JPanel(fl);
		// Default expiry is one year after cal, written as year-month-day without zero padding;
		// e.g. year Y, month index 2 and day 7 give (Y+1)-3-7, because Calendar months count from
		// 0.
		int jahr = cal.get(cal.YEAR);
		jahr++;
		int monat = (1 + cal.get(cal.MONTH));
		int tag = cal.get(cal.DAY_OF_MONTH);
		tfDate = new JTextField(props.getProperty("prvkcert.exp", jahr + "-" + monat + "-" + tag), 6);
		cbPeriod = new JComboBox();
		cbPeriod.setPrototypeDisplayValue("xxxxxxxxxxxx");
		dPanel.add(tfDate);
		dPanel.add(cbPeriod);
		cbPeriod.addItem("1 year");
		cbPeriod.addItem("2 years");
		cbPeriod.addItem("3 years");
		cbPeriod.addItem("5 years");
		cbPeriod.addItem("10 years");
		cbPeriod.addItem("20 years");
		// As with the country box, the listener comes after this call, so a stored expiry date is
		// kept even if it does not match the stored period.
		cbPeriod.setSelectedItem(props.getProperty("prvkcert.period", "1 year"));
		cbPeriod.addActionListener(this);
		addParameter("Expires", 8, dPanel, pInfo, gbc);

		JTextField label = new JTextField(alias, tf_size);
		addParameter("Label", 9, label, pInfo, gbc);

		return pInfo;
	}

	/**
	 * Add a row of data to the pInfo panel
	 */
	private void addParameter (String spec, int row, JComponent item, JPanel pInfo, GridBagConstraints gbc){
		// The text goes in column 0 and the item in column 1 of the given row, both in the same
		// dark blue.
		JLabel specL = new JLabel(spec);
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.insets  = new Insets(2, 2, 2, 2);
		specL.setForeground(Color.blue.darker());
		pInfo.add(specL, gbc);

		gbc.gridx = 1;
		gbc.gridy = row;
		item.setForeground(Color.blue.darker());
		pInfo.add(item, gbc);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Continue builds the name before clearing the flag and saving; dispose then ends the
		// modal show call, and dlg is dropped.
		if (e.getSource() == okButton) {
			name = createX500Name();
			user_has_cancelled = false;
			saveProperties();
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == cancelButton) {
			user_has_cancelled = true;
			// Hiding the dialog is enough to return from the modal show call.
			dlg.setVisible(false);
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", 4090);

		} else if (e.getSource() == cbPeriod) {
			int year = cal.get(cal.YEAR);
			int month = (1 + cal.get(cal.MONTH));
			int day = cal.get(cal.DAY_OF_MONTH);
			// The index follows the order the items were added; e.g. index 3 ("5 years") adds 5 to
			// the current year while month and day stay those of cal. Any other index, such as -1
			// with nothing selected, leaves the year unchanged.
			int xp = cbPeriod.getSelectedIndex();
			if (xp == 0)
				year++; // 1 year
			else if (xp == 1)
				year += 2; // 2 years
			else if (xp == 2)
				year += 3; // 3 years
			else if (xp == 3)
				year += 5; // 5 years
			else if (xp == 4)
				year += 10; // 10 years
			else if (xp == 5)
				year += 20; // 20 years
			tfDate.setText(year + "-" + month + "-" + day);

		} else if (e.getSource() == cbCountry) {
			setShortCountry ( cbCountry.getSelectedItem() + "");
		}
	}

    public X500Principal getX500Principal(){
    	return name;
    }

	public Date[] getValidityPeriod(){
		// Turning the text into dates is left to KeymanUtils.getValidity; the text is whatever the
		// user typed or the saved value.
		return KeymanUtils.getValidity(tfDate.getText());
	}

	public boolean userHasCancelled(){
		return user_has_cancelled;
	}
	

	private void saveProperties(){
		try {
			// The common name is saved but not read back here, because its field always starts
			// with fixed text.
			props.setProperty("prvkcert.cn", tfName.getText());
			props.setProperty("prvkcert.ou", tfUnit.getText());
			props.setProperty("prvkcert.org", tfOrg.getText());
			props.setProperty("prvkcert.loc", tfLoc.getText());
			props.setProperty("prvkcert.state", tfState.getText());
			props.setProperty("prvkcert.country", cbCountry.getSelectedItem()+"");
			props.setProperty("prvkcert.email", tfMail.getText());
			props.setProperty("prvkcert.exp", tfDate.getText());
			props.setProperty("prvkcert.period", cbPeriod.getSelectedItem()+"");
			// The file is rewritten in full from props; a write failure is ignored and Continue
			// still closes the dialog.
			FileOutputStream out = new FileOutputStream(KeymanMainWindow.getPropertiesFileName(ApplicationConstants.CERTIFICATE_PROPERTIES_FILE));
			try {
				props.store(out, "VKeyman properties");
			} finally {
				out.close();
			}
		}
		catch (Exception e){}
	}

}

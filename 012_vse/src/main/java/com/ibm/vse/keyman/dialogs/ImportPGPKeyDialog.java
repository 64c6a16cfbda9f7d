/*
 * Collects the personal details for an X.509 certificate that is built around an imported PGP
 * public key. The caller first passes values read from the key through setCN, setEmail and
 * setKeylen, then calls show(). show() builds a modal form from those values, from saved
 * certificate properties and from a proposed alias. Pressing Continue turns the fields into an
 * X500Principal and copies the edited name, mail and alias back into the fields. Once show()
 * returns, the caller reads the getters, after checking userHasCancelled.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ImportPGPKeyDialog extends KeymanDialog implements ActionListener
{
	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Set only by Cancel, so closing the window another way leaves it false.
	 */
	private boolean user_has_cancelled = false;
	/**
	 * Stays null until Continue is pressed.
	 */
	private X500Principal name;

	private String _alias = ""; //$NON-NLS-1$
	private String _cn = ""; //$NON-NLS-1$
	private String _email = ""; //$NON-NLS-1$
	/**
	 * Shown only as a read-only label, so the user cannot change the key length.
	 */
	private int _keylen = 0;

	private JTextField tfLabel;

	/**
	 * Marks the inputs whose starting values come from the PGP key block, as the second note in
	 * the dialog explains.
	 */
	private static final Color bgcolor = Color.green.darker();
	
	public ImportPGPKeyDialog(KeymanMainWindow parent) 
	{
		this.parent = parent;
	}
	
	public void show() 
	{
		JPanel dlgpanel = new JPanel(new BorderLayout());
		dlg = new JDialog(parent, "Import PGP public key: Specify personal information", true); //$NON-NLS-1$
		addEscapeListener(dlg);
		
		JPanel parmsPanel = new JPanel(new GridBagLayout());
		dlgpanel.add(parmsPanel, BorderLayout.NORTH);
		GridBagConstraints parmsConstraints = new GridBagConstraints();
		parmsConstraints.anchor = GridBagConstraints.NORTHWEST;
		parmsConstraints.fill = GridBagConstraints.BOTH;
		parmsConstraints.insets = new Insets(4, 8, 4, 4);
		parmsConstraints.weightx = 1.0;
		parmsConstraints.weighty = 1.0;
		parmsConstraints.gridx = 0;
		parmsConstraints.gridy = 0;
	
		// A fresh Properties object is loaded on each show(); every getProperty call below passes
		// a default for keys that are missing.
		props = new Properties();
		loadCertificateProperties();

	    int          my_size = 26;
	    
		// The proposed expiry is one year from the calendar's current date. Calendar.MONTH counts
		// from zero, so month index 0 is shown as 1, and the date is built as year-month-day
		// without zero padding.
		int          year  = cal.get(Calendar.YEAR);
		year++;
		int          month = cal.get(Calendar.MONTH) + 1;
		int          day   = cal.get(Calendar.DAY_OF_MONTH);
    	 	
	    addParameter( " ", new JLabel(" "), null, parmsPanel, parmsConstraints);
		// _cn and _email are read here, so setCN and setEmail must be called before show() for
		// their values to appear.
		addParameter( "Common name", tfName = new JTextField(_cn, my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
		addParameter( "Organizational Unit", tfUnit = new JTextField(props.getProperty( "rootcert.ou", "IBM Germany"), my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addParameter( "Organization", tfOrg = new JTextField(props.getProperty( "rootcert.org", "IBM" ), my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addParameter( "City/Location", tfLoc = new JTextField(props.getProperty( "rootcert.loc", "Boeblingen"), my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addParameter( "State/Province", tfState = new JTextField(props.getProperty( "rootcert.state", "Baden-Wuerttemberg"), my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addParameter( "Country", tfCountry = new JTextField(8), cbCountry = new JComboBox(), parmsPanel, parmsConstraints); //$NON-NLS-1$
		addParameter( "e-mail", tfMail = new JTextField( _email, my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
		
		addParameter( "Expires", tfDate = new JTextField(props.getProperty("rootcert.exp", year + "-" + month + "-" + day), 8), cbPeriod = new JComboBox(), parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$
		addParameter( "Key length", new JLabel( _keylen+ "   (taken from PGP public key)" ) , null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$
		// The alias is proposed by KeymanUtils from the prefix "pgpkey" and the parent window, and
		// the user can still edit it.
		addParameter( "Alias", tfLabel = new JTextField(KeymanUtils.getNextAlias("pgpkey", parent), my_size), null, parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$

		tfName.setBackground( bgcolor );
		tfMail.setBackground( bgcolor );
		tfDate.setBackground( bgcolor );
		cbPeriod.setBackground( bgcolor );
		
		fillCountryBox( cbCountry);
		// The initial selection is made before this listener is added, so it fires no event;
		// setShortCountry is therefore called directly to fill the short country field.
		cbCountry.setSelectedItem( props.getProperty( "rootcert.country", "Germany (DE)"));
		setShortCountry( (String) cbCountry.getSelectedItem());
		cbCountry.addActionListener( this );

		cbPeriod.addItem( "1 year" );
		cbPeriod.addItem( "2 years" );
		cbPeriod.addItem( "3 years" );
		cbPeriod.addItem( "5 years" );
		cbPeriod.addItem( "10 years" );
		cbPeriod.addItem( "20 years" );
		// As with the country box, the listener is added after the saved period is selected, so
		// updateDate does not run during setup and the date from the properties or the one-year
		// default is kept.
		cbPeriod.setSelectedItem( props.getProperty( "rootcert.period", "1 year"));
		cbPeriod.addActionListener( this );

		JPanel notesPanel = new JPanel( new GridBagLayout());
		TitledBorder grpBorder = new TitledBorder( "Notes: "); //$NON-NLS-1$
		grpBorder.setTitleColor( Color.red.darker());
		notesPanel.setBorder( grpBorder );
		GridBagConstraints notesConstraints = new GridBagConstraints();
		notesConstraints.anchor = GridBagConstraints.NORTHWEST;
		notesConstraints.insets = new Insets(4, 8, 4, 4);
		notesConstraints.weightx = 1.0;
		notesConstraints.weighty = 1.0;
		notesConstraints.gridx = 0;
		notesConstraints.gridy = 0;
		notesPanel.add( new BlueLabel("Specify the personal information for the corresponding x.509 certificate."), notesConstraints); //$NON-NLS-1$
		notesConstraints.gridy = 1;
		notesPanel.add( new BlueLabel("Values in green fields are taken from PGP public key block."), notesConstraints); //$NON-NLS-1$

		parmsConstraints.gridx = 0;
		// Row 11 is set directly instead of taken from the running gridy. The notes span three
		// columns, and gridwidth is then reset to 1.
		parmsConstraints.gridy = 11;
		parmsConstraints.gridwidth = 3;
		parmsPanel.add( notesPanel, parmsConstraints);
		parmsConstraints.gridwidth = 1;

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Continue ..."); //$NON-NLS-1$
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton("Cancel"); //$NON-NLS-1$
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		helpButton = new JButton("Help"); //$NON-NLS-1$
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		dlgpanel.add( buttonPanel, BorderLayout.SOUTH );
	
		dlg.getContentPane().add( dlgpanel );
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until an action hides the dialog or the window
		// is closed.
		dlg.setVisible(true);
	}

	public void setCN( String cn )
	{
		_cn = cn;
	}

	public void setEmail( String email )
	{
		_email = email;
	}

	public void setKeylen( int keylen )
	{
		_keylen = keylen;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == okButton) 
		{
			// The principal is built from the field contents first, then the name, mail and alias
			// fields are copied back, so the getters reflect what the user typed.
			name = createX500Name();
			_cn = tfName.getText();
			_email = tfMail.getText();
			_alias = tfLabel.getText();
			dlg.setVisible(false);
		}
		else if (e.getSource() == cancelButton) {
		    user_has_cancelled = true;
			dlg.setVisible(false);
		}
		else if (e.getSource() == helpButton)
		{
		    parent.displayHelp("vkeyman.html", 4090); //$NON-NLS-1$
		}
		else if( e.getSource() == cbCountry )
		{
			setShortCountry( (String) cbCountry.getSelectedItem());	
		}
		else if( e.getSource() == cbPeriod )
		{
			// Only period changes reach updateDate; typing in the date field itself does not
			// trigger it.
			updateDate();	
		}
	}
	
	public X500Principal getX500Principal()
	{
		return( name );
	}

	public String getAlias()
	{
		return( _alias );
	}
	
	/**
	 * Parses the current text of the date field, so it only works after show() has created that
	 * field.
	 */
	public Date[] getValidityPeriod() 
	{
		return KeymanUtils.getValidity(tfDate.getText());
	}

	/**
	 * The millisecond difference between the two dates is divided down to seconds, then to whole
	 * days, with integer division. For example, 86,400,000 ms gives 86,400 s, which gives 1 day,
	 * and a span of 36 hours also gives 1.
	 */
	public long getValidityInDays()
	{
		Date[] datePair = KeymanUtils.getValidity(tfDate.getText());
		long difference = (datePair[1].getTime()-datePair[0].getTime())/1000;
		return(difference/60/60/24);
	}


	public boolean userHasCancelled()
	{
		return user_has_cancelled;
	}

}

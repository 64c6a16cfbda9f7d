/*
 * Shows a Swing dialog that collects or changes one profile's connection and customer data, and
 * returns it as a ServiceBitmapProfileDataMember. A caller uses addProfileData or editProfileData.
 * Each one sets the title, the OK label and editMode, builds the pane through initialize, attaches
 * Enter listeners and shows the dialog. When the dialog is modal, setVisible blocks until it is
 * disposed. The OK button or Enter calls doOKpressed, which validates the fields into a new
 * member, stores it in isOKpressed and disposes the dialog; the caller then gets that member, or
 * null. Country names and numbers come from ServiceBitmapGui.getCountryCodes. Custom documents cap
 * the length of several fields.
 */
package com.ibm.vse.shopz;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// a popup dialog to add new or edit existing profile data of the gui
public class ServiceBitmapGuiAddEditDialog extends JDialog {

	public final static String copyright_notice = 
       "Licensed Materials - Property of Example Corp. 5686-066 (C) Copyright Example Corp. 2004" +
       "    All Rights Reserved. US Government Users Restricted Rights - "        +
       "Use, duplication or disclosure restricted by GSA ADP Schedule "           +
       "Contract with Example Corp.";

	/**
	 * True while editing an existing profile; checkForDuplicateProfile then accepts any name.
	 */
	protected boolean editMode;

	private JPanel ivjJDialogContentPane = null;
	private JButton ivjBcancel = null;
	private JButton ivjBok = null;
	private JTextField ivjTFprofileName = null;
	private JTextField ivjTFsystem = null;
	private JTextField ivjTFuserName = null;
	private JPasswordField ivjTFUserPw = null;
	/**
	 * Holds the result: null until a valid OK, then the filled member that add/edit return.
	 * doOKpressed also reads it as a guard against handling OK twice.
	 */
	private ServiceBitmapProfileDataMember isOKpressed;
	private JTextField ivjTFcust = null;
	private JTextField ivjTFdesc = null;
	private JTextField ivjTFexcludeclc = null;
	private JTextField ivjTFincludeclc = null;
	private Frame parent = null;
	private JComboBox ivjCBcountry = null;
	/**
	 * Shared by the OK and Cancel buttons; it tells them apart by event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Read only when getJDialogContentPane first builds the OK button, so it must be set before
	 * the first initialize call.
	 */
	private String OkButtonText = null;
	private TreeMap countryCodes1 = null;
	private TreeMap countryCodes2 = null;

	/**
	 * The parent is kept so initialize can center the dialog on it. The modal flag decides whether
	 * setVisible in add/edit blocks until the user finishes.
	 */
	public ServiceBitmapGuiAddEditDialog(Frame parent, boolean modal) {
		super(parent, modal);
		this.parent = parent;
	}

	/**
	 * Opens an empty form and returns the entered profile, or null if the dialog was cancelled or
	 * closed without a valid OK.
	 */
	public ServiceBitmapProfileDataMember addProfileData() {
		setTitle("Add new profile data");
		OkButtonText = "Add";
		editMode = false;
		initialize();
		ivjTFprofileName.requestFocusInWindow();
		// Lets Enter in any text field act like the OK button.
		enableActionListener();
		// Cleared before showing, so only a valid OK during this showing produces a non-null
		// result.
		isOKpressed = null;	

		// determine the current country and set the selected item
		String currentCountry = getCurrentCountry(); 
		if (currentCountry != null) {			
			for (int i=0; i<ivjCBcountry.getItemCount(); i++) {
				Object buf = ivjCBcountry.getItemAt(i);
				if (buf.toString().equalsIgnoreCase(currentCountry)) {
					ivjCBcountry.setSelectedIndex(i);
				}
			}
		}
		// Returns only after the dialog is disposed, by OK, Cancel or closing the window, when it
		// is modal.
		setVisible(true);
		// now here you return the data
		// this return value is set, when you click
		// the OK button and you enter valid input data
		if (isOKpressed == null) {
			return null;
		}
		return isOKpressed;
	}

	/**
	 * Edit mode always reports no duplicate, so an edited profile may keep its own name. Otherwise
	 * the name is upper-cased before the lookup in the GUI's profile map; for example "prod1" is
	 * looked up as "PROD1".
	 */
	private boolean checkForDuplicateProfile(String profileName) {
		if(editMode) return false;
		if( ServiceBitmapGui.getDefaultInstance().getProfileData().get(profileName.toUpperCase()) == null ){
			return false;
		}
		return true;
	}

	/**
	 * Copies the fields into data in order and stops at the first empty required field, after
	 * showing an error. The required fields are profile name, host, user ID and customer number.
	 * Data can therefore be left partly filled, but doOKpressed discards it on false.
	 */
	private boolean checkProfileData( ServiceBitmapProfileDataMember data ){

		String buf = ivjTFprofileName.getText();
		if (buf.length() == 0) {
			showInputError(this, "Profile");
			return false;
		}
		// The name is stored before the duplicate check, so a rejected name has already been
		// written to data.
		data.setProfileName(buf);
		if(checkForDuplicateProfile(buf)){
			showDuplicateError(this);
			return false;
		}

		buf = ivjTFsystem.getText();
		if (buf.length() == 0) {
			showInputError(this, "System IP");
			return false;
		}
		data.setHost(buf);

		buf = ivjTFuserName.getText();
		if (buf.length() == 0) {
			showInputError(this, "User ID");
			return false;
		}
		data.setUser(buf);

		// An empty password stays empty; any other value is stored encrypted. editProfileData
		// decrypts only non-empty values, so an empty password round-trips as empty.
		buf = new String(ivjTFUserPw.getPassword());
		if (buf.length() > 0) {
			buf = ServiceBitmapBase64.encryptPassword(buf);
		}
		data.setPassword(buf);

		buf = ivjTFcust.getText();
		if (buf.length() == 0) {
			showInputError(this, "Customer");
			return false;
		}
		data.setCustomerNo(buf);

		// the buf can even be empty
		buf = ivjTFdesc.getText();
		data.setDescription(buf);

		// The selected country name is turned into its number; a name missing from the map gives
		// 0.
		data.setCountry(getCountryNumber(ivjCBcountry.getSelectedItem()));

		buf = ivjTFexcludeclc.getText();
		data.setExcludeCLC(buf);

		buf = ivjTFincludeclc.getText();
		data.setIncludeCLC(buf);

		return true;
	}	
	
	// this is called by pressing OK button or by hitting
	// enter in one of the fields
	public void doOKpressed() {
		// Once a valid result exists, further OK or Enter events are ignored and the data is not
		// validated a second time.
		if (isOKpressed != null) {
			return;
		}
		ServiceBitmapProfileDataMember d = new ServiceBitmapProfileDataMember();
		if( checkProfileData(d) == false) {
			isOKpressed = null;
			return;
		}
		// Must be assigned before dispose, because dispose ends the modal setVisible and the
		// caller reads isOKpressed right away.
		isOKpressed = d; // this must be set, before closing
		dispose();
	}

	// this is used to edit existing entries
	// the parameter data contains the current values,
	// the changed values are returned
	public ServiceBitmapProfileDataMember editProfileData(ServiceBitmapProfileDataMember data) {
		setTitle("Edit profile data");
		OkButtonText = "Change";
		editMode = true;
		initialize();

		String buf = data.getPassword();
		String pword = "";   
		if (buf.length() > 0) {
			pword = ServiceBitmapBase64.decryptPassword(buf);
		}

		// initialize all fields with the given data
		initialize();
		ivjTFprofileName.requestFocusInWindow();
		// These setText calls pass through the limiting documents, so stored values longer than a
		// limit are cut. For example, a 10-character profile name shows only its first 8
		// characters, and non-digits in a customer number are dropped.
		ivjTFUserPw.setText(pword);
		ivjTFprofileName.setText(data.getProfileName());
		ivjTFsystem.setText(data.getHost());
		ivjTFuserName.setText(data.getUser());
		ivjTFcust.setText(data.getCustomerNo());
		ivjTFdesc.setText(data.getDescription());
		// An unknown country number maps to "_". If "_" is not a combo entry, setSelectedItem on
		// the non-editable combo leaves the current selection unchanged.
		ivjCBcountry.setSelectedItem(getCountryName(data.getCountry()));
		ivjTFexcludeclc.setText(data.getExcludeCLC());
		ivjTFincludeclc.setText(data.getIncludeCLC());

		// Listeners are added after the fields are filled, so no listener is attached while the
		// stored values are inserted.
		enableActionListener();
		isOKpressed = null;	
		setVisible(true);
		// now here you return the data
		// this return value is set, when you click
		// the OK button and you enter valid input data
		if (isOKpressed == null) {
			return null;
		}
		return isOKpressed;
	}

	// adds the action listeners to the text fields, so that
	// hitting enter in a field acts like the OK button;
	// called after the fields have been filled
	public void enableActionListener() {
		MyEventHandler actionHandler = new MyEventHandler();
		ivjTFprofileName.addActionListener(actionHandler);
		ivjTFsystem.addActionListener(actionHandler);
		ivjTFuserName.addActionListener(actionHandler);
		ivjTFUserPw.addActionListener(actionHandler);
		ivjTFcust.addActionListener(actionHandler);
		ivjTFdesc.addActionListener(actionHandler);
		ivjTFexcludeclc.addActionListener(actionHandler);
		ivjTFincludeclc.addActionListener(actionHandler);	
	}	

	/**
	 * Judging by the casts used here, mode 1 maps an Integer number to a name, and mode 2 maps a
	 * name to an Integer.
	 */
	protected TreeMap getCountryCodes(int mode) {
		return ServiceBitmapGui.getCountryCodes(mode);	
	}

	/**
	 * Example: a number with no entry returns "_" instead of null.
	 */
	public String getCountryName(int key) {
		String buf = (String)getCountryCodes(1).get(new Integer(key));
		if (buf == null) buf = "_";
		return buf;
	}
    
	/**
	 * The key is the combo item as selected. A missing or null key returns 0.
	 */
	public int getCountryNumber(Object key) {
		Integer buf = (Integer)getCountryCodes(2).get(key);
		if (buf == null) buf = new Integer(0);
		return buf.intValue();
	}

	/**
	 * Builds the panel only on the first call and returns the same instance afterward, so the
	 * fields and the OK label are fixed by that first call. The layout has two GridBag columns:
	 * labels in gridx 1 and inputs in gridx 2, with gridy advancing one per row. The constraints
	 * object c is reused because GridBagLayout stores its own copy on each add.
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;

			JLabel buf = new JLabel("Profile name:");
			c.gridx = 1; c.gridy = 1;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFprofileName = new JTextField(10);
			// we limit the input to 8 characters
			ivjTFprofileName.setDocument(new LimitingDocument(this, 8, ivjTFprofileName));
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFprofileName, c);

			// System IP
			buf = new JLabel("IP or hostname:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFsystem = new JTextField(18);
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFsystem, c);

			// User Name
			buf = new JLabel("User ID:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFuserName = new JTextField(10);
			// User ID is limited to 8 characters, like the profile name.
			ivjTFuserName.setDocument(new LimitingDocument(this, 8, ivjTFuserName));
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFuserName, c);

			// Password
			buf = new JLabel("Password:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFUserPw = new JPasswordField(10);
			// Password is limited to 8 characters, so a decrypted password longer than that is cut
			// when it is shown for editing.
			ivjTFUserPw.setDocument(new LimitingDocument(this, 8, ivjTFUserPw));
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFUserPw, c);

			// Country
			buf = new JLabel("Country:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjCBcountry = new JComboBox();
			// Combo entries follow the key order of the mode-2 TreeMap, so country names appear
			// sorted.
			Set keys = getCountryCodes(2).keySet();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				ivjCBcountry.addItem(it.next());
			}
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjCBcountry, c);

			// Customer Number
			buf = new JLabel("Customer No.:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFcust = new JTextField(10);
			// Customer number accepts only digits, up to 7 of them.
			ivjTFcust.setDocument(new LimitingDigitDocument(this, 7, ivjTFcust));
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFcust, c);

			// Description
			buf = new JLabel("Description:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFdesc = new JTextField(18);
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFdesc, c);

			// Exclude CLC
			buf = new JLabel("Exclude CLCs:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFexcludeclc = new JTextField(18);
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFexcludeclc, c);

			// Include CLC
			buf = new JLabel("Additional CLCs:");
			c.gridx = 1; c.gridy++;
			c.insets = new Insets(5, 5, 0, 0);
			ivjJDialogContentPane.add(buf, c);
			ivjTFincludeclc = new JTextField(18);
			c.gridx = 2;
			c.insets = new Insets(5, 5, 0, 5);
			ivjJDialogContentPane.add(ivjTFincludeclc, c);

			// OK button and cancel button
			ivjBok = new JButton();
			ivjBok.addActionListener(ivjEventHandler);
			ivjBok.setText(OkButtonText);
			// initialize later makes this the root pane's default button, so Enter anywhere in the
			// dialog triggers it.
			ivjBok.setDefaultCapable(true);
			c.gridx = 1; c.gridy++;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(10, 5, 10, 5);
			ivjJDialogContentPane.add(ivjBok, c);

			ivjBcancel = new JButton();
			ivjBcancel.addActionListener(ivjEventHandler);
			ivjBcancel.setText("Cancel");
			c.gridx = 2;
			// Cancel sits at the right edge of the input column, opposite OK in the label column.
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(10, 5, 10, 5);
			ivjJDialogContentPane.add(ivjBcancel, c);
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Both add and edit call this. The content pane is built on the first call only, and later
	 * calls reapply the settings to the same panel.
	 */
	private void initialize() {
		setName("SUFguiAddEditDialog");
		// Closing the window disposes the dialog without setting isOKpressed, so the caller gets
		// null, just as with Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setContentPane(getJDialogContentPane());
		// ivjBok exists only after getJDialogContentPane has run, which the line above ensures.
		getJDialogContentPane().getRootPane().setDefaultButton(ivjBok);
		// pack sizes the dialog to the panel before it is centered on the parent.
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows a modal error box over the given dialog. The caller stays open so the user can change
	 * the name.
	 */
	public static void showDuplicateError(Dialog theFrame){
		JOptionPane.showMessageDialog(	theFrame,
			"This profile name is already contained in the list of profile,\n"+
			"please choose another name."
			,"Duplicate profile name",JOptionPane.ERROR_MESSAGE   );		
	}	

	/*
	** popup a window to indicate input error
	*/
	public static void showInputError(Dialog frame, String fieldname){
		JOptionPane.showMessageDialog(
			frame,
			"Field  '"+fieldname+"'  contains no input,\n"+
			"please enter data or press cancel.",
			"Input error",
			JOptionPane.ERROR_MESSAGE   );		
	}

	// determine and return the current country of this VM
	private String getCurrentCountry () {
		Hashtable hashie = new Hashtable();
		hashie.put("AF", "Afghanistan");
		hashie.put("AL", "Albania");
		hashie.put("DZ", "Algeria");
		hashie.put("AO", "Angola");
		hashie.put("AI", "Anguilla");
		hashie.put("AG", "Antigua & Barbuda");
		hashie.put("AR", "Argentina");
		hashie.put("AM", "Armenia");
		hashie.put("AW", "Aruba");
		hashie.put("AT", "Austria");
		hashie.put("AU", "Australia");
		hashie.put("AZ", "Azerbaijan");
		hashie.put("BS", "Bahamas");
		hashie.put("BH", "Bahrain");
		hashie.put("BD", "Bangladesh");
		hashie.put("BB", "Barbados");
		hashie.put("BY", "Belarus");
		hashie.put("BE", "Belgium");
		hashie.put("BJ", "Benin");
		hashie.put("BM", "Bermuda");
		hashie.put("BT", "Bhutan");
		hashie.put("BO", "Bolivia");
		hashie.put("BA", "Bosnia-Hertzegovina");
		hashie.put("BW", "Botswana (Republic of)");
		hashie.put("BR", "Brasil");
		hashie.put("VG", "British Virgin Islands");
		hashie.put("BN", "Brunei");
		hashie.put("BG", "Bulgaria");
		hashie.put("BF", "Burkina Faso");
		hashie.put("BI", "Burundi");
		hashie.put("KH", "Cambodia");
		hashie.put("CM", "Cameroon");
		hashie.put("CA", "Canada");
		hashie.put("CV", "Cape Verde");
		hashie.put("KY", "Cayman");
		hashie.put("CF", "Central African Republic");
		hashie.put("TD", "Chad");
		hashie.put("CL", "Chile");
		hashie.put("CN", "China (Peoples Republic of)");
		hashie.put("CO", "Colombia");
		hashie.put("CG", "Congo");
		hashie.put("HR", "Croatia");
		hashie.put("CY", "Cyprus");
		hashie.put("CZ", "Czech Republic");
		hashie.put("DK", "Denmark");
		hashie.put("DJ", "Djibouti");
		hashie.put("DM", "Dominica");
		hashie.put("EC", "Ecuador");
		hashie.put("EG", "Egypt");
		hashie.put("GQ", "Equatorial Guinea");
		hashie.put("ER", "Eritrea");
		hashie.put("EE", "Estonia");
		hashie.put("ET", "Etheopia");
		hashie.put("FI", "Finland");
		hashie.put("FR", "France");
		hashie.put("PF", "French Polynesia");
		hashie.put("GA", "Gabon");
		hashie.put("GM", "Gambia");
		hashie.put("GE", "Georgia");
		hashie.put("DE", "Germany");
		hashie.put("GH", "Ghana");
		hashie.put("GI", "Gibraltar");
		hashie.put("GR", "Greece");
		hashie.put("GL", "Greenland");
		hashie.put("GD", "Grenada");
		hashie.put("GP", "Guadeloupe");
		hashie.put("GN", "Guinea");
		hashie.put("GW", "Guine Bissao");
		hashie.put("GY", "Guyana");
		hashie.put("HK", "China (Hong Kong, S.A.R.)");
		hashie.put("HU", "Hungary");
		hashie.put("IS", "Iceland");
		hashie.put("IN", "India");
		hashie.put("ID", "Indonesia");
		hashie.put("IR", "Iran, Islamic Rep. of");
		hashie.put("IQ", "Iraq");
		hashie.put("IE", "Ireland");
		hashie.put("IL", "Israel");
		hashie.put("IT", "Italy");
		hashie.put("CI", "Ivory Coast");
		hashie.put("JM", "Jamaica");
		hashie.put("JP", "Japan");
		hashie.put("JO", "Jordan");
		hashie.put("KZ", "Kazakhstan");
		hashie.put("KE", "Kenya");
		hashie.put("KR", "Korea");
		hashie.put("KW", "Kuwait");
		hashie.put("KG", "Kyrgyzstan");
		hashie.put("LA", "Laos");
		hashie.put("LV", "Latvia");
		hashie.put("LB", "Lebanon");
		hashie.put("LS", "Lesotho");
		hashie.put("LR", "Liberia");
		hashie.put("LT", "Lithuania");
		hashie.put("LU", "Luxembourg");
		hashie.put("MO", "China (Macau S.A.R.)");
		hashie.put("MW", "Malawi");
		hashie.put("MY", "Malaysia");
		hashie.put("MV", "Maldives");
		hashie.put("ML", "Mali");
		hashie.put("MT", "Malta");
		hashie.put("MQ", "Martinique");
		hashie.put("MR", "Mauritania");
		hashie.put("MU", "Mauritius");
		hashie.put("MX", "Mexico");
		hashie.put("MD", "Moldova");
		hashie.put("MS", "Monstserrat");
		hashie.put("MA", "Morocco");
		hashie.put("MZ", "Mozambique");
		hashie.put("NA", "Namibia");
		hashie.put("NP", "Nepal");
		hashie.put("NL", "Netherlands");
		hashie.put("AN", "Netherlands Antilles");
		hashie.put("NC", "New Caledonia");
		hashie.put("NZ", "New Zealand");
		hashie.put("NE", "Niger");
		hashie.put("NG", "Nigeria");
		hashie.put("NO", "Norway");
		hashie.put("OM", "Oman");
		hashie.put("PK", "Pakistan");
		hashie.put("PY", "Paraguay");
		hashie.put("PE", "Peru");
		hashie.put("PH", "Philippines");
		hashie.put("PL", "Poland");
		hashie.put("PT", "Portugal");
		hashie.put("QA", "Qatar");
		hashie.put("RE", "Reunion");
		hashie.put("RO", "Romania");
		hashie.put("RU", "Russia");
		hashie.put("KN", "Saint Kitts");
		hashie.put("LC", "Saint Lucia");
		hashie.put("VC", "Saint Vincent");
		hashie.put("ST", "Sao Tome");
		hashie.put("SA", "Saudi Arabia");
		hashie.put("SN", "Senegal");
		hashie.put("SC", "Seychelles");
		hashie.put("SL", "Sierra Leone");
		hashie.put("SG", "Singapore");
		hashie.put("SK", "Slovakia");
		hashie.put("SI", "Slovenia");
		hashie.put("ZA", "South Africa");
		hashie.put("ES", "Spain");
		hashie.put("LK", "Sri Lanka");
		hashie.put("SD", "Sudan");
		hashie.put("SR", "Suriname");
		hashie.put("SZ", "Swaziland");
		hashie.put("SE", "Sweden");
		hashie.put("CH", "Switzerland");
		hashie.put("SY", "Syrian Arab Rep.");
		hashie.put("TW", "Taiwan");
		hashie.put("TZ", "Tanzania");
		hashie.put("TH", "Thailand");
		hashie.put("TG", "Togo");
		hashie.put("TT", "Trinidad and Tobago");
		hashie.put("TN", "Tunisia");
		hashie.put("TR", "Turkey");
		hashie.put("TM", "Turkmenistan");
		hashie.put("TC", "Turks &amp; Caicos Islands");
		hashie.put("UG", "Uganda");
		hashie.put("UA", "Ukraine");
		hashie.put("AE", "United Arab Emirates");
		hashie.put("GB", "United Kingdom");
		hashie.put("US", "United States");
		hashie.put("UY", "Uruguay");
		hashie.put("UZ", "Uzbekistan");
		hashie.put("VU", "Vanuatu");
		hashie.put("VE", "Venezuela");
		hashie.put("VN", "Vietnam");
		hashie.put("YE", "Yemen");
		hashie.put("YU", "Yugoslavia (Federal Republic of)");
		hashie.put("ZR", "Zaire");
		hashie.put("ZM", "Zambia");
		hashie.put("ZW", "Zimbabwe");

		// Obtain current country
		Locale currentLocal = Locale.getDefault();
		// The default locale is read at each call, so a change to it between dialogs is reflected.
		String country = currentLocal.getCountry();
		return (String)hashie.get(country);
	}

	//	----------	 I N N E R    C L A S S E S	-------------
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ServiceBitmapGuiAddEditDialog.this.ivjBcancel) {
				dispose();
			}
			if (e.getSource() == ServiceBitmapGuiAddEditDialog.this.ivjBok) {
				doOKpressed();
			}
		}
	}

	/**
	 * Attached to the text fields; Enter in any of them submits the form.
	 */
	class MyEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doOKpressed();
		}
	}

	/**
	 * Keeps only digit characters and caps the document at maxLength characters. tfield must be
	 * the field that uses this document, because its text is the length being measured.
	 */
	static class LimitingDigitDocument extends PlainDocument {

		private final ServiceBitmapGuiAddEditDialog owner;

		int maxLength;
		JTextField tfield;

		public LimitingDigitDocument(ServiceBitmapGuiAddEditDialog owner,
                                 int maxLen, JTextField tf) {
			this.owner = owner;
			this.maxLength = -1;
			this.tfield = null;
			tfield = tf;
			maxLength = maxLen;
		}

		public void insertString( int offset, String str, AttributeSet a)
		throws BadLocationException {
            
			if (str == null) {
				return;
			}

			// An insert is refused when the text already holds maxLength characters. Otherwise
			// only as many digits are kept as still fit.
			int room = maxLength - tfield.getText().length();
			if (room <= 0) {
				return;
			}

			// Example: with maxLength 7 and "12345" present, room is 2. Pasting "a9b87" collects
			// the digits "987", so j is 3, and min(3, 2) inserts "98".
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;

			for (int i=0; i < result.length; i++) {
				if (Character.isDigit(source[i])) {
					result[j++] = source[i];
				}
			}
			super.insertString(offset, new String(result, 0, Math.min(j, room)), a);
		}
	}
	/**
	 * Truncates each insertion to the space left below maxLength. tfield must be the field backed
	 * by this document, because the room is measured from its text.
	 */
	static class LimitingDocument extends PlainDocument {

		private final ServiceBitmapGuiAddEditDialog owner;

		int maxLength;
		JTextField tfield;

		public LimitingDocument(final ServiceBitmapGuiAddEditDialog owner,
                                final int maxLen, final JTextField tf) {
			this.owner = owner;
			this.maxLength = -1;
			this.tfield = null;
			tfield = tf;
			maxLength = maxLen;
		}

		public void insertString( int offset, String str, AttributeSet a)
			throws BadLocationException {
            
			if (str == null) {
				return;
			}

			// Example: with maxLength 8 and "PROD" present, room is 4, so pasting "ABCDEF" inserts
			// "ABCD". When the field is full, room is 0 and the insert is dropped.
			int room = maxLength - tfield.getText().length();
			if (room <= 0) {
				return;
			}
			super.insertString(offset, str.substring(0, Math.min(str.length(), room)), a);
		}
	}
}

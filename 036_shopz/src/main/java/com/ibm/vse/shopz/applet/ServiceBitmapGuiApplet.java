/*
 * Applet that collects VSE connection details, a country and a seven-digit customer number, checks
 * them and passes them with an output file name to ServiceBitmapGuiAppletLog. init builds three
 * static country tables, lays out the form from them, then fills the fields from a properties file
 * in the user's home directory, falling back to defaults taken from the system locale. Pressing
 * the button first writes the current fields, without the password, back to that file. It then
 * validates them into a ServiceBitmapProfileDataMember and opens the log dialog only if every
 * check passes. Errors appear in modal dialogs owned by the outermost enclosing Frame, and under a
 * Netscape browser each file or property access first asks PrivilegeManager for privileges.
 */
package com.ibm.vse.shopz.applet;

import com.ibm.vse.shopz.ServiceBitmapProfileDataMember;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import netscape.security.PrivilegeManager;

/**
 * The main applet as GUI frontend.
 * 
 */
public class ServiceBitmapGuiApplet extends Applet implements ActionListener {
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-066 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
	/**
	 * Form widgets are created in createGui, so they stay null until init has run. getProps,
	 * setProps and checkProfileData all read or write them.
	 */
	private Panel appletContentPane = null;
  private Label label1 = null;
  private Button okButton = null;
  private Choice countryChoice = null;
  private Panel dialogContentPane = null;
  private Label label2 = null;
  private Label label3 = null;
  private Label label4 = null;
  private Label label5 = null;
  private Label label6 = null;
  private TextField tfCustomer = null;
  private TextField tfProfileName = null;
  private TextField tfHost = null;
  private TextField tfUser = null;
  private TextField tfPassword = null;
  private TextField tfOutfile = null;
  /**
   * Three static lookup tables filled by initializeCountryCodes: number to name, name to number,
   * and two-letter locale code to name. All instances share them, and each init rebuilds them.
   */
  private static Hashtable countryCodes1 = null;
  private static Hashtable countryCodes2 = null;
  private static Hashtable countryCodes3 = null;
  /**
   * Holds the output file name accepted by the last successful checkProfileData; it is passed to
   * the log dialog.
   */
  private String outFile = null;
  /**
   * Initial applet size in pixels, applied in init.
   */
  private static int xWidth = 310;
  private static int yHeight = 300;
	

/**
 * Checks all entered profile data for errors.
 *  
 * @param profileBean The bean to put the entered data in..
 * @return true if everything is ok and the user entered all required data,
 * false on any error.
 */

protected boolean checkProfileData(ServiceBitmapProfileDataMember profileBean)
{
		String tmpStr;
		int tmpNum;

		/*
		 * Check profile name of VSE.
		 */
		tmpStr = tfProfileName.getText();
		// Fields are checked in form order, and the first failure shows its error and returns.
		// Later fields are then unchecked and the bean may be partly filled. Example: 'VSE1'
		// passes, while an empty name or the nine-character 'VSEPROD01' fails.
		if ((tmpStr.length() == 0) || (tmpStr.length() > 8)){
			showInputError("VSE name","Field can contain a maximum of 8 letters.");
			return false;
		}
		profileBean.setProfileName(tmpStr);

		/*
		 * Check IP address or host name of VSE
		 */
		tmpStr = tfHost.getText();
		if (tmpStr.length() == 0){
			showInputError("IP or hostname","");
			return false;
		}
		profileBean.setHost(tmpStr);

		/*
		 * Check the VSE userid
		 */

		tmpStr = tfUser.getText();
		if ((tmpStr.length() == 0) || (tmpStr.length() > 8)){
			showInputError("User ID","Field can contain a maximum of 8 letters.");
			return false;
		}
		profileBean.setUser(tmpStr);

		/*
		 * Check the VSE password
		 */
		String str = new String(tfPassword.getText());

		// Same 1 to 8 length rule as the user ID, with no check on which characters are used.
		if ((str.length() == 0) || (str.length() > 8)){
			showInputError("Password","Field can contain a maximum of 8 letters.");
			return false;
		}
		profileBean.setPassword(str);

		/*
		 * Check customer number
		 */
		tmpStr = tfCustomer.getText();
		// Needs exactly 7 characters that Integer.parseInt accepts. '0123456' passes and is stored
		// as text with its leading zero, because the parsed number is discarded. '123456' fails on
		// length and '12a4567' fails in the parse.
		if (tmpStr.length() != 7){
			showInputError("Customer No","Field must contain 7 digits.");
			return false;
		}
		
		try {
			Integer.parseInt(tmpStr);
		} catch (NumberFormatException e1){
			showInputError("Customer No", "Field must contain 7 digits.");
			return false;
		}
		profileBean.setCustomerNo(tmpStr);
		
		/*
		 * Check the output file name
		 */
		tmpStr = tfOutfile.getText();
		// Only emptiness is checked, and the name goes into the outFile field rather than the
		// bean.
		if ( tmpStr.length() == 0) {
			showInputError("Output file","Field must contain a filename.");
			return false;
		}
		outFile = tmpStr;
		
		/*
		 * Get country code
		 */
	  profileBean.setCountry(getCountryNumber(countryChoice.getSelectedItem()));
	  
		// The country is not validated; getCountryNumber turns the selected label into its number.
		return true;
}
	
/**
 * setProps runs before the check, so rejected input is also written to the properties file and
 * reloaded on the next start.
 */
protected void doOKpressed()
{
	setProps();

	ServiceBitmapProfileDataMember profileBean = new ServiceBitmapProfileDataMember();
	/*
	 * Check all profile data for errors. checkProfileData also fills the profileBean.
	 * If there is an error, a message was already raised and we can exit.
	 */
	if (checkProfileData(profileBean) == false) {
		return;
	}
	
	/*
	 * Find the enclosing frame to use as parent for the log dialog.
	 */
	Frame parentFrame = new Frame();
	// Walks up the parent chain. Each Frame found replaces the previous one, so the outermost
	// Frame wins. If there is none, the Frame created above is kept as the owner.
	Container cont = this;
	while (cont != null) {
		if (cont instanceof Frame) {
			parentFrame = (Frame) cont;
		}
		cont = cont.getParent();
	}

	/*
	 * Set privileges for Netscape
	 */
	String vendr = System.getProperty("browser.vendor");
	// Under Netscape, property and file access are enabled before user.home is read below.
	if (vendr != null && vendr.startsWith("Netscape")) {
		PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		PrivilegeManager.enablePrivilege("UniversalFileAccess");
	}
	
	/*
	 *  Create the full filename for the logfile
	 */
	String logFile = null;
	// Builds <home>/VSEISRApplet.log. If reading user.home throws, an error is shown and execution
	// continues with logFile still null.
	try {
		logFile = new StringBuffer().append(System.getProperty("user.home"))
		                            .append(File.separator)
		                            .append("VSEISRApplet.log").toString();
	}
	catch (Throwable t) {
		showError("Could not access users home directory.",
							"The Applet does not run in signed-mode.");
	}
	
	/*
	 *  Now let's have a go.
	 */
	ServiceBitmapGuiAppletLog dlgLog = new ServiceBitmapGuiAppletLog(parentFrame, profileBean, 
			                                                             outFile, logFile);
	// Reached only after the bean has passed every check in checkProfileData.
	dlgLog.setLocationRelativeTo(this);
	dlgLog.run();
}


public String getAppletInfo()
{
	return "ShopzSeries VSE Installed Software Report Generator Applet";
}


/**
 * Looks up a Choice label in countryCodes2, for example 'Germany' gives 724. A name not in the
 * table yields 0, the same number stored for UnitedStates.
 */
protected int getCountryNumber(Object countryName)
{
	Integer number = (Integer) countryCodes2.get(countryName);
	if (number == null) {
		number = new Integer(0);
	}
	return number.intValue();
}


/**
 * Builds the GUI.
 */

protected void createGui()
{
	/*
	 * OK button
	 */
	okButton = new Button();
	okButton.setLabel("Generate report");
	okButton.addActionListener(this);
	
	// FlowLayout keeps the button at its preferred size, centered in the south area.
	Panel okPanel = new Panel();	
	okPanel.setLayout(new FlowLayout());
  okPanel.add(okButton);	
	
	/*
	 * Center Panel.
	 */
	Panel buttonPanel = new Panel();
	GridBagLayout layout = new GridBagLayout();
	buttonPanel.setLayout(layout);
	// One GridBagConstraints object is reused for every cell. Each cell therefore sets every value
	// it relies on before setConstraints, which copies them.
	GridBagConstraints gbc = new GridBagConstraints();

	/*
	 * VSE Name
	 */
	Label lbLabelProfileName = new Label();
	lbLabelProfileName.setText("VSE name:");
	
	// Insets are top, left, bottom, right. The first row gets 10 pixels on top, middle rows 0, and
	// the last two rows 10 at the bottom.
	gbc.insets = new Insets(10,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbLabelProfileName, gbc);
	buttonPanel.add(lbLabelProfileName);	
	
	// Column counts only size the fields; the length limits are enforced in checkProfileData.
	tfProfileName = new TextField(8);
	tfProfileName.setCursor(new Cursor(Cursor.TEXT_CURSOR));

	gbc.insets = new Insets(10,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfProfileName, gbc);
	buttonPanel.add(tfProfileName);	
		
	/*
	 * VSE host name/IP
	 */
	Label lbHost = new Label();
	lbHost.setText("IP or hostname:");
	
	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbHost, gbc);
	buttonPanel.add(lbHost);	
	
	tfHost = new TextField(20);
	tfHost.setCursor(new Cursor(Cursor.TEXT_CURSOR));

	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfHost, gbc);
	buttonPanel.add(tfHost);	

	/*
	 * VSE user name
	 */
	Label lbUser = new Label();
	lbUser.setText("User ID");
	
	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbUser, gbc);
	buttonPanel.add(lbUser);	
	
	tfUser = new TextField(8);
	tfUser.setCursor(new Cursor(Cursor.TEXT_CURSOR));

	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfUser, gbc);
	buttonPanel.add(tfUser);	
		
	/*
	 * VSE password
	 */
	Label lbPassword = new Label();
	lbPassword.setText("Password:");
	
	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbPassword, gbc);
	buttonPanel.add(lbPassword);	
	
	tfPassword = new TextField(8);
	tfPassword.setCursor(new Cursor(Cursor.TEXT_CURSOR));
  // Typed characters are shown as '*'.
  tfPassword.setEchoChar('*');
  
	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 3;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfPassword, gbc);
	buttonPanel.add(tfPassword);	
	
	/*
	 * Country
	 */
	Label lbCountry = new Label();
	lbCountry.setText("Country:");
	
	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbCountry, gbc);
	buttonPanel.add(lbCountry);	
	
	countryChoice = new Choice();
	// The TreeSet sorts the names alphabetically, independent of Hashtable order. It needs
	// countryCodes2 filled first, which init does before calling createGui.
	TreeSet sortedValues = new TreeSet(countryCodes2.keySet());
	Iterator it = sortedValues.iterator();
	while (it.hasNext()) {
	  countryChoice.addItem((String) it.next());
	}

	gbc.insets = new Insets(0,10,0,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 4;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(countryChoice, gbc);
	buttonPanel.add(countryChoice);	

	/*
	 * Customer number
	 */
	Label lbCustomerNo = new Label();
	lbCustomerNo.setText("Customer No:");
	
	gbc.insets = new Insets(0,10,10,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 5;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbCustomerNo, gbc);
	buttonPanel.add(lbCustomerNo);	
	
	tfCustomer = new TextField(7);
	tfCustomer.setCursor(new Cursor(Cursor.TEXT_CURSOR));

	gbc.insets = new Insets(0,10,10,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 5;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfCustomer, gbc);
	buttonPanel.add(tfCustomer);	

	/*
	 * Output file name
	 */
	Label lbOutfile = new Label();
	lbOutfile.setText("Output file:");
	
	gbc.insets = new Insets(0,10,10,0);
	gbc.weightx = 0;
	gbc.gridx = 0;
	gbc.gridy = 6;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(lbOutfile, gbc);
	buttonPanel.add(lbOutfile);	
	
	tfOutfile = new TextField(20);
	tfOutfile.setCursor(new Cursor(Cursor.TEXT_CURSOR));

	gbc.insets = new Insets(0,10,10,0);
	gbc.weightx = 0;
	gbc.gridx = 1;
	gbc.gridy = 6;
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(tfOutfile, gbc);
	buttonPanel.add(tfOutfile);	
	
	/*
	 * North Panel
	 */
	Panel line1 = new Panel();
	line1.setLayout(new BorderLayout());
	Label lbInformation = new Label("VSE Installed Software Report");
	lbInformation.setAlignment(Label.CENTER);
	Font theFont = new Font(null, Font.BOLD, 18);
	lbInformation.setFont(theFont);
	line1.add(lbInformation, BorderLayout.NORTH);
	
	Label line2 = new Label("Enter all required values and press Generate");
	line2.setAlignment(Label.CENTER);
	line1.add(line2, BorderLayout.SOUTH);
	
	/*
	 * Main Panel
	 */
	setLayout(new BorderLayout());
	add(line1, BorderLayout.NORTH);
	add(buttonPanel, BorderLayout.CENTER);
	add(okPanel, BorderLayout.SOUTH);
}


/**
 * Initialize the applet. Is called on creation.
 */
public void init() {
	// Under Netscape this asks for network and file privileges once at start; getProps, setProps
	// and doOKpressed request file and property access again before using them.
	String vendr = System.getProperty("browser.vendor");
 	if (vendr != null && vendr.startsWith("Netscape")) {
		PrivilegeManager.enablePrivilege("UniversalConnect");
		PrivilegeManager.enablePrivilege("UniversalAccept");
		PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		PrivilegeManager.enablePrivilege("UniversalFileAccess");
	}
	
	setName("VSEISRApplet");
	// Order matters: the country tables must exist before createGui fills the Choice, and the
	// widgets must exist before getProps writes into them.
	setSize(xWidth, yHeight);
	initializeCountryCodes();
	createGui();
	// getProps returns false only when the properties path cannot be built. The button is then
	// relabelled and disabled so no report can be started.
	if (getProps() == false){
		okButton.setLabel("ERROR!");
		okButton.setEnabled(false);
		return;
	}
}

public void actionPerformed(ActionEvent e)
{
	// Only the generate button registers this listener, and this check ignores any other source.
	if (e.getSource() == okButton) {
		doOKpressed();
	}
}


/**
 * Show an error that the user entered wrong or no data.
 * @param secondLine errornous text. 
 */
protected void showInputError(String secondLine, String thirdLine)
{
	StringBuffer errMsg = new StringBuffer();
  // For example, 'User ID' gives "Field  'User ID'  contains no or wrong data.", with thirdLine as
  // the dialog's second line.
  errMsg.append("Field  '").append(secondLine).append("'  ");
  errMsg.append("contains no or wrong data.");

	// thirdLine is passed even when empty, as for the host field, so showError adds a blank label
	// for it.
	showError(errMsg.toString(), thirdLine);
}


/**
 * Show an error.
 * @param secondLine errornous text. 
 */
protected void showError(String firstLine, String secondLine)
{
	/*
	 * Find the enclosing frame to use as parent for the dialog.
	 */
	Frame parentFrame = new Frame();
	// ownFrame remembers the placeholder so it can be disposed after the dialog if no enclosing
	// Frame was found.
	Frame ownFrame = parentFrame;
	Container cont = this;
	while (cont != null) {
		if (cont instanceof Frame) {
			parentFrame = (Frame) cont;
		}
		cont = cont.getParent();
	}
	// The dialog is modal, so setVisible below blocks until the OK button or a window close
	// disposes it.
	Dialog dlgInputError = new Dialog(parentFrame, "Error", true);
	
	dlgInputError.setLayout(new BorderLayout());
	dlgInputError.add(new Label(firstLine), BorderLayout.NORTH);
	// A null second line leaves the center area empty.
	if (secondLine != null) {
		dlgInputError.add(new Label(secondLine), BorderLayout.CENTER);
	}
	
	Button okButton = new Button();
	okButton.setLabel("OK");
	okButton.addActionListener(new InputErrorActionListener(dlgInputError));
	dlgInputError.add(okButton, BorderLayout.SOUTH);
	dlgInputError.addWindowListener(new ErrorWndListener());
	dlgInputError.pack();

	dlgInputError.setLocationRelativeTo(this);
	dlgInputError.setVisible(true);
	// A Frame made here only to own the dialog is released with it.
	if (parentFrame == ownFrame) {
		ownFrame.dispose();
	}
}


/**
 * Reads the properties from a file.
 * @return true - on success
 * @return false - on error
 */
protected boolean getProps()
{
	/*
	 *  Define the name of the directory for the properties file
	 */
	FileInputStream propFile = null;
	File f = null;
	Properties properties = null;

	String vendr = System.getProperty("browser.vendor");
 	if (vendr != null && vendr.startsWith("Netscape")) {
		PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		PrivilegeManager.enablePrivilege("UniversalFileAccess");
	}
	
	/*
	 *  Create the full filename for the properties file
	 */
	String propFileName = null;
	try {
		propFileName = new StringBuffer().append(System.getProperty("user.home"))
		                                 .append(File.separator)
		                                 .append("VSEISRApplet.properties").toString();
	}
	catch (Throwable t) {
		// Here getProps returns false, which makes init disable the button.
		showError("Could not access users home directory.",
							"The Applet does not run in signed-mode.");
		return false;
	}
	
	// Any failure to open or read the file, including its absence, lands in the catch and still
	// returns true. The fields then stay empty apart from the default output file name, which is
	// set there as well.
	try {
		f = new File(propFileName);
		f.exists();
		propFile = new FileInputStream(f);
		properties = new Properties();
		properties.load(propFile);
		propFile.close();
	}
	catch (Throwable t2) {
		/*
		 * File does not exist - that is ok. Use defaults. For country code,
		 * we try to get the country of the machine we are running on.
		 */
		tfOutfile.setText(new StringBuffer().append(System.getProperty("user.home"))
                .append(File.separator)
                .append("software.report").toString());
		// The default country comes from the system locale's two-letter code through
		// countryCodes3; for example, a DE locale selects Germany.
		countryChoice.select((String) countryCodes3.get(Locale.getDefault().getCountry()));
		return true;
	}

	/*
	 * Read the values from the properties file
	 */
	String outFile = (String) properties.get("outfilename");
	// A missing outfilename key gives <home>/software.report, the same default as when there is no
	// file.
	if (outFile != null){
		tfOutfile.setText(outFile);
	} else {
		tfOutfile.setText(new StringBuffer().append(System.getProperty("user.home"))
                .append(File.separator)
                .append("software.report").toString());
	}

	String vseName = (String) properties.get("vsename");
	if (vseName != null){
		tfProfileName.setText(vseName);
	}

	String ipName = (String) properties.get("ipaddr");
	if (ipName != null){
		tfHost.setText(ipName);
	}

	String userID = (String) properties.get("username");
	if (userID != null){
		tfUser.setText(userID);
	}
	
	/*
	 * tfPassword: We don't allow to store passwords in the properties file.
	 */
	
	String customerNo1 = (String) properties.get("customerno");
	if (customerNo1 != null){
		tfCustomer.setText(customerNo1);
	}
	
	// '724' parses to 724, and countryCodes1 gives 'Germany'. A value that fails to parse leaves
	// code at -1, and it falls back to the locale, as do a negative number and a missing key.
	String countryCode = (String) properties.get("country");
	if (countryCode != null){
		int code = -1;
		try {
			code = Integer.parseInt(countryCode);
		}catch (Throwable t3){			;}
		
		if (code > -1) {
		  countryChoice.select((String) countryCodes1.get(new Integer(code)));
		}
		else {
			countryChoice.select((String) countryCodes3.get(Locale.getDefault().getCountry()));
		}
	}
	else {
		countryChoice.select((String) countryCodes3.get(Locale.getDefault().getCountry()));
	}
	try {
		propFile.close();
	}
	catch (Throwable t4) {
	}
	
	return true;
}

/**
 * Save the properties to a file.
 */
protected void setProps()
{
	/*
	 *  Define the name of the directory for the properties file
	 */
	FileOutputStream propFile = null;

	// Writes the current field texts to <home>/VSEISRApplet.properties, replacing that file. If
	// the path or the stream cannot be created, it prints the stack trace and returns without
	// saving.
	String vendr = System.getProperty("browser.vendor");
 	if (vendr != null && vendr.startsWith("Netscape")) {
		PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		PrivilegeManager.enablePrivilege("UniversalFileAccess");
	}
	
	/*
	 *  Create the full filename for the properties file
	 */
	String propFileName = null;
	try {
		propFileName = new StringBuffer().append(System.getProperty("user.home"))
		                                 .append(File.separator)
		                                 .append("VSEISRApplet.properties").toString();
		propFile = new FileOutputStream(propFileName);
	}
	catch (Throwable t) {
		t.printStackTrace();
		return;
	}
	Properties properties = new Properties();
	
	// The keys are the ones getProps reads back.
	properties.put("outfilename", tfOutfile.getText());
	properties.put("vsename", tfProfileName.getText());
	properties.put("ipaddr", tfHost.getText());
	properties.put("username", tfUser.getText());
	/* We don't store the password */
	properties.put("customerno", tfCustomer.getText());

	// The country is saved as its number, for example Germany as '724', which getProps maps back
	// to a name through countryCodes1.
	int code = ((Integer) countryCodes2.get(countryChoice.getSelectedItem())).intValue();
	
	properties.put("country", (new Integer(code)).toString());
	
	// Errors while writing or closing are ignored, so a failed save is not reported.
	try {
		properties.store(propFile, "Saved values for VSEISRApplet");
		propFile.close();
	}
	catch (Throwable t4) {
	}

}

/**
 * countryCodes2 and countryCodes3 are filled by hand, and countryCodes1 is then derived from
 * countryCodes2. Both hand tables hold the same 56 names.
 */
protected static void initializeCountryCodes()
{
	countryCodes1 = new Hashtable();
  countryCodes2 = new Hashtable(); //get country codes based on their name
  countryCodes3 = new Hashtable(); //get country names based on two letter country code

  Hashtable cc = countryCodes2;
  
  // Each number appears once in this table, so the reverse map built below keeps all 56 names. The
  // names are the Choice labels, and countryCodes3 must use exactly the same spelling, such as
  // 'CzechRepublic', for its locale lookups to select an item.
  cc.put("Albania", new Integer(603));
  cc.put("Argentina", new Integer(613));
  cc.put("Australia", new Integer(616));
  cc.put("Austria", new Integer(618));
  cc.put("Bahrain", new Integer(620));
  cc.put("Belarus", new Integer(626));
  cc.put("Belgium", new Integer(624));
  cc.put("Bolivia", new Integer(629));
  cc.put("Brazil", new Integer(631));
  cc.put("Bulgaria", new Integer(644));
  cc.put("Canada", new Integer(649));
  cc.put("Chile", new Integer(655));
  cc.put("China", new Integer(672));
  cc.put("Colombia", new Integer(661));
  cc.put("Croatia", new Integer(704));
  cc.put("CzechRepublic", new Integer(668));
  cc.put("Denmark", new Integer(678));
  cc.put("Ecuador", new Integer(683));
  cc.put("Egypt", new Integer(865));
  cc.put("Finland", new Integer(702));
  cc.put("France", new Integer(706));
  cc.put("Germany", new Integer(724));
  cc.put("Greece", new Integer(726));
  cc.put("HongKong", new Integer(738));
  cc.put("Hungary", new Integer(740));
  cc.put("Iceland", new Integer(742));
  cc.put("Ireland", new Integer(754));
  cc.put("Israel", new Integer(756));
  cc.put("Italy", new Integer(758));
  cc.put("Jordan", new Integer(762));
  cc.put("Kuwait", new Integer(767));
  cc.put("Mexico", new Integer(781));
  cc.put("Netherlands", new Integer(788));
  cc.put("NewZealand", new Integer(796));
  cc.put("Norway", new Integer(806));
  cc.put("Paraguay", new Integer(813));
  cc.put("Peru", new Integer(815));
  cc.put("Poland", new Integer(820));
  cc.put("Portugal", new Integer(822));
  cc.put("Russia", new Integer(821));
  cc.put("Romania", new Integer(826));
  cc.put("Saudi Arabia", new Integer(832));
  cc.put("Singapore", new Integer(834));
  cc.put("Slovakia", new Integer(693));
  cc.put("Slovenia", new Integer(708));
  cc.put("SouthAfrica", new Integer(864));
  cc.put("Spain", new Integer(838));
  cc.put("Sweden", new Integer(846));
  cc.put("Switzerland", new Integer(848));
  cc.put("Turkey", new Integer(862));
  cc.put("Ukraine", new Integer(889));
  cc.put("UnitedArab", new Integer(677));
  cc.put("UnitedKingdom", new Integer(866));
  cc.put("UnitedStates", new Integer(0) );
  cc.put("Uruguay", new Integer(869));
  cc.put("Venezuela", new Integer(871));
  	
  cc = countryCodes3;
  // Keys are the two-letter codes returned by Locale.getCountry. A locale not listed here makes
  // the lookup yield null.
  cc.put("AL","Albania");
  cc.put("AR","Argentina");
  cc.put("AU","Australia");
  cc.put("AT","Austria");
  cc.put("BH","Bahrain");
  cc.put("BY","Belarus");
  cc.put("BE","Belgium");
  cc.put("BO","Bolivia");
  cc.put("BR","Brazil");
  cc.put("BG","Bulgaria");
  cc.put("CA","Canada");
  cc.put("CL","Chile");
  cc.put("CN","China");
  cc.put("CO","Colombia");
  cc.put("HR","Croatia");
  cc.put("CZ","CzechRepublic");
  cc.put("DK","Denmark");
  cc.put("EC","Ecuador");
  cc.put("EG","Egypt");
  cc.put("FI","Finland");
  cc.put("FR","France");
  cc.put("DE","Germany");
  cc.put("GR","Greece");
  cc.put("HK","HongKong");
  cc.put("HU","Hungary");
  cc.put("IS","Iceland");
  cc.put("IE","Ireland");
  cc.put("IL","Israel");
  cc.put("IT","Italy");
  cc.put("JO","Jordan");
  cc.put("KW","Kuwait");
  cc.put("MX","Mexico");
  cc.put("NL","Netherlands");
  cc.put("NZ","NewZealand");
  cc.put("NO","Norway");
  cc.put("PY","Paraguay");
  cc.put("PE","Peru");
  cc.put("PL","Poland");
  cc.put("PT","Portugal");
  cc.put("RU","Russia");
  cc.put("RO","Romania");
  cc.put("SA","Saudi Arabia");
  cc.put("SG","Singapore");
  cc.put("SK","Slovakia");
  cc.put("SI","Slovenia");
  cc.put("ZA","SouthAfrica");
  cc.put("ES","Spain");
  cc.put("SE","Sweden");
  cc.put("CH","Switzerland");
  cc.put("TR","Turkey");
  cc.put("UA","Ukraine");
  cc.put("AE","UnitedArab");
  cc.put("GB","UnitedKingdom");
  cc.put("US","UnitedStates");
  cc.put("UY","Uruguay");
  cc.put("VE","Venezuela");
  	
	/*
	 * Build the reverse map from country number to country name.
	 */
  Enumeration enumeration = countryCodes2.keys();
	String countryName;
	Object number;
	while (enumeration.hasMoreElements()) {
    countryName = (String) enumeration.nextElement();
		number = countryCodes2.get(countryName);
		countryCodes1.put(number, countryName);		
	}
			
}

/**
 * Bound to one error dialog, which it disposes when OK is pressed.
 */
class InputErrorActionListener implements ActionListener
{
	Dialog dlg = null;
	public InputErrorActionListener(Dialog d)
	{
	  dlg = d;	
	}
	public void actionPerformed(ActionEvent e)
	{
		// Disposing ends the modal wait in showError and releases the dialog. Closing the window
		// disposes it through ErrorWndListener.
		dlg.dispose();
	}
}


/**
 * Only windowClosing acts; the other callbacks exist because WindowListener requires them, and
 * they do nothing.
 */
class ErrorWndListener implements WindowListener
{
	public void windowClosed(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		e.getWindow().dispose();
	}
	  
	public void windowDeactivated(WindowEvent e)
	{
	
	}
	  
	public void windowDeiconified(WindowEvent e)
	{
	
	}
	
	public void windowIconified(WindowEvent e)
	{
	
	}
		
	public void windowOpened(WindowEvent e)
	{
	
	}

	public void windowActivated(WindowEvent e)
	{
	
  }

}

}

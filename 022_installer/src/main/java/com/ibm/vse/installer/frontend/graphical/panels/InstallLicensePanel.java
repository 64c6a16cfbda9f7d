package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.MiscToolkit;
import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

/**
 * Creates a Panel, which displays the license text and
 * a checkbox for accepting this text.
 * 
 *
 */
public class InstallLicensePanel  extends AbstractPanel implements ResultListener{

	/*
	 * license text
	 */
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** True, if the license agreement has been accepted */
	private boolean isLicenseAccepted;

	/** The name of the license file */
	private final String licenseFile = "/license.txt";

	/**
	 * Constructor of the InstallLicensePanel
	 */
	public InstallLicensePanel(AbstractStates installerStates) {
		super(installerStates);
	}


	/**
	 * Creates the content of the panel
	 */
	void buildContentPanel(){		
	    // This runs inside the super constructor. An initializer added to the field would run
	    // afterwards and overwrite this value.
	    isLicenseAccepted = false;
		addBackButton();
		// Next starts disabled; only ticking the checkbox enables it.
		addNextButton(isLicenseAccepted);		
		addCancelButton();

		// licenseFile is a compile-time constant, so it can be read here even though this runs
		// before this class's field initializers.
		String licenseText = MiscToolkit.readTextFile(licenseFile);
		
		if (licenseText == null) {
	       showErrorMessage("The license agreement text could not be loaded. Installation aborted.");
		   // Without license text the installer exits with status 1 right after the error dialog.
		   System.exit(1);
		}
	  
		addScrollPane("license_text", licenseText, "License Agreement", true); 	
        addCheckBoxWithCaption("license_agreement", "I accept the license agreement.", 'a', this, isLicenseAccepted);
	}


	/**
	 * Adds the results of the gui-property-fields over the 
	 * setResult method of the ResultListener Interface
	 * into the InstallProps Hashmap.
	 */
	public void setResult(String id, Object value) {
		if (id.equals("license_agreement")) {
			// value is the Boolean produced for checkbox components.
			isLicenseAccepted = ((Boolean)value).booleanValue();
			setNextButtonEnabled(isLicenseAccepted);
		}
	}
	
	/** 
	 * @see com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel#testInputs()
	 */	
	public boolean testInputs() {
		// This is checked again here, so the rule holds even if Next was enabled by other means.
		if (!isLicenseAccepted) {
		  showErrorMessage("You have to accept the license agreement to continue the installation.");
		}
	  
		return isLicenseAccepted;
	}}

package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

/**
 * Welcome panel for installs.
 **/
public class InstallWelcomePanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** 
	 * Create the welcome panel 
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public InstallWelcomePanel(AbstractStates inst)
	{
		super(inst);
	}
	
	/**
	 * Fill the panel with its content
	 **/
	void buildContentPanel()
	{
		// Assign the buttons and their actions
		addNextButton();
		addCancelButton();

		// Show the product name as a banner
		String productName = getInstallerStates().getProductName();
		addLabel("<html><font size='+1'>" + productName + "</font></html>");

		//
		// Create labels for welcome text 
		//
		addLabel("");
		addLabel("Welcome to the installation of '" + productName + "'.");
		addLabel("Press 'Next' to start the installation process.");
        addClosingFeather();
	}
	
	/**
	 * Results will be sent here whenever some of the content changes<br>
	 * 
	 * @param id The identifier as given to the caller of a setResults() method 
	 * @param value the value as entered by the user
	 * @see ResultListener#setResult(String, Object)
	 **/
	public void setResult(String id, Object value)
	{
	}

}

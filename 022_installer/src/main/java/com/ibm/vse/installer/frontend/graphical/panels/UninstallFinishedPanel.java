package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

/**
 * Notification, that Deinstall was completed successfully.
 **/
public class UninstallFinishedPanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Create the notification panel for the case that 
	 * deinstallation was completed successfully.
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public UninstallFinishedPanel(AbstractStates inst)
	{
		super(inst);
	}
	
	/**
	 * Fill the panel with its content
	 **/
	void buildContentPanel()
	{
		//
		// Assign the buttons and their actions
		//
		addFinishButton();
		
		//
		// Give the user a notification.
		//
		String productName = getInstallerStates().getProductName();
		addLabel("Finished deinstallation of  '" + productName + "'.");
	}
	
	/**
	 * Results will be sent here whenever some of the content changes
	 * @param id The identifier as given to the caller of a setResults() method 
	 * @param value the value as entered by the user
	 * @see ResultListener#setResult(String, Object)
	 **/
	public void setResult(String id, Object value)
	{
	}

 }

package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

/**
 * Question Deinstall
 **/
public class UninstallConfirmPanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Create the question panel 
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public UninstallConfirmPanel(AbstractStates inst)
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
		addDeinstallButton();
		addCancelButton();
		
		//
		// The labels
		//
		addLabel("This program will deinstall '" + states.getProductName() + "'.");
		addLabel("Click 'Deinstall' to start the deinstallation, or cancel.");
	}
	
	
	/** 
	 * Results will be sent here whenever some of the content changes
	 * @see ResultListener#setResult(String, Object)
	 **/
	public void setResult(String id, Object value)
	{
	}

 }

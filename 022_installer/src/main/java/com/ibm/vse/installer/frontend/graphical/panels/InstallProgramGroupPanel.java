package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.MiscToolkit;
import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.SwingComponent;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

import javax.swing.JOptionPane;

/**
 * Program group decision and naming panel.
 **/
public class InstallProgramGroupPanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** 
	 * Create the program group decision and naming panel.
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public InstallProgramGroupPanel(AbstractStates inst)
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
		addBackButton();
		addNextButton();
		addCancelButton();
		
		//
		// Some labels and field
		//
		String checkBoxText;
		if (states.getEngine().isPlatformWindows())
		{
			checkBoxText = "Create program group in start menu";
		}
		else
		{
			checkBoxText = "Create program group on desktop";
		}
		addCheckBoxWithCaption("CREATESHORTCUT",
				checkBoxText, 's', this, true);
		addTextfieldWithCaption("PROGGRPNAME", "Program group name", 'p', this,
				getInstallerStates().getDefaultProgramGroupName());
		
	}		

	/**
	 * Results will be sent here whenever some of the content changes
	 * @param id The identifier as given to the caller of a setResults() method 
	 * @param value The value as entered by the user
	 * @see ResultListener#setResult(String, Object)
	 **/
	public void setResult(String id, Object value)
	{
		if (value == null)
		{
			return;
		}
		if (id.equals("PROGGRPNAME"))
		{
			// Make the name usable as a path
			String path = value.toString();
			path = MiscToolkit.ensureValidPath(path);
			states.getInstallProps().setProperty(id, path);
		}
		else
		{
			states.getInstallProps().setProperty(id, value.toString().trim());
		}
		
		//
		// Groups enabling and disabling of elements on this panel.
		//
		SwingComponent programGroupComponent = getGraphicalPainter().getSwingComponent("PROGGRPNAME");
		if (programGroupComponent != null)
		{
			// Dependent components (here the program group entry) have to 
			// be enabled if the CREATESHORTCUT box is checked OR disabled 
			// if the CREATESHORTCUT box is unchecked
			//
			Boolean createShortcut = Boolean.valueOf(
					states.getInstallProps().getProperty("CREATESHORTCUT")); 
			
			if (programGroupComponent.getSwingComponent() != null)
			{
				programGroupComponent.getSwingComponent().setEnabled(createShortcut);
			}
			if (programGroupComponent.getSwingComponent2() != null)
			{
				programGroupComponent.getSwingComponent2().setEnabled(createShortcut);
			}
		}
	}

	/**
	 * Check the user input and issue a meaningful error message.
	 * @return true if the user has entered valid data 
	 **/
	public boolean testInputs()
	{
		// Check "create shortcut" property
		String programGroupName;
		boolean programGroupExists;
			
		if(Boolean.valueOf(states.getInstallProps().getProperty("CREATESHORTCUT")))
		{
			// Shortcut creation is enabled.
			// Check the program group name property
			programGroupName = states.getInstallProps().getProperty("PROGGRPNAME");
			
			if (programGroupName == null || programGroupName.length() == 0)
			{
				showWarningMessage("Please enter a name for the program group.");
				return false;
			}
			
			programGroupExists = false;
			try
			{
				programGroupExists = states.getEngine().existsProgramGroup(programGroupName, false);
			}
			catch(Exception ex)
			{
				LogFile.getInstance()
					.log("Exception in Engine.existsProgramGroup()", ex);
			}
			if (programGroupExists)
			{
				//
				// Question the user if the program group already exists.
				//
				String    msg = "";
				msg += "The chosen program group already exists.\n";
				msg += "\n";
				msg += "If you proceed, existing shortcuts in the program group will be\n";
				msg += "overwritten without further confirmation.\n";
				msg += "\n";
				msg += "Do you want to proceed?\n";
				int answer;
				answer = JOptionPane.showConfirmDialog(
					    graphicalPainter.getGraphicalPanel(), 
					    msg,
					    "Warning",
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.WARNING_MESSAGE);
				if(answer != JOptionPane.OK_OPTION)
				{
					return false;
				}
			}
		}	

		return true;
	}
}

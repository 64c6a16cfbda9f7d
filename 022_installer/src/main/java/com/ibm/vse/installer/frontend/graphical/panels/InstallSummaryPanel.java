package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

/**
 * List all parameters that have been entered thus far.
 **/
public class InstallSummaryPanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** 
	 * Create the summary panel 
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public InstallSummaryPanel(AbstractStates inst)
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
		addStartButton();
		addCancelButton();

		// Display the parameter summary
		buildSummary();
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
	
	/**
	 * Create (or update) the summary contents
	 **/
	private void buildSummary()
	{
		

        // Clear the contents of this panel
		clearContent();
		
		//
		// Retrieve the target directory from the properties instance
		//
		String targetDir = states.getInstallProps().getProperty("TARGETDIR");

        addLabel("<html><u><font size='+1'>Summary</font></u></html>");		
		addLabel("");
		
		// Construct the HTML text to be displayed on the panel
        String html = "<html>&nbsp;&nbsp;Destination directory" + 
				"<ul><li>" + targetDir + "</li></ul>";
        
		// The program group settings are only shown if there is
		// a default program group name
        if (states.getDefaultProgramGroupName() != null)
        {

			Boolean createShortcuts = Boolean.valueOf(
				states.getInstallProps().getProperty("CREATESHORTCUT")); 
			String pgmGroupName = states.getInstallProps().getProperty("PROGGRPNAME");
			
			String programGroupText;
			if (states.getEngine().isPlatformWindows())
			{
				programGroupText = "Create program group in start menu";
			}
			else
			{
				programGroupText = "Create program group on desktop";
			}
			html += "&nbsp;&nbsp;" + programGroupText + "<ul><li>";
			if (createShortcuts)
			{
				html += "Yes</li></ul>";
				html += "&nbsp;&nbsp;Program group name" + 
					"<ul><li>" + pgmGroupName + "</li></ul>";
			}
			else
			{
				html += "No</li></ul>";				
			}
        }
        else
        {
            states.getInstallProps().setProperty("CREATESHORTCUT", String.valueOf(false));        	
        }

        html += "</html>";
        addLabel(html);
        addClosingFeather();
	}

	/**
	 * The panel has its final contents now. Be sure to display it now.
	 * @see com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel#initBeforeShow()
	 **/
	@Override
	public void initBeforeShow()
	{
		// Rebuild, since the entered values may have changed.
		buildSummary();
	}
}

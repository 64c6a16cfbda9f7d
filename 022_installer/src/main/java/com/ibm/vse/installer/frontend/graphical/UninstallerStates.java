package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.Engine;
import com.ibm.vse.installer.IInstallStarter;
import com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel;
import com.ibm.vse.installer.frontend.graphical.panels.UninstallConfirmPanel;
import com.ibm.vse.installer.frontend.graphical.panels.UninstallFinishedPanel;
import com.ibm.vse.installer.frontend.graphical.panels.UninstallProgressPanel;

/**
 * This class extends the AbstractStates class.
 * It provides functions, which are necessary for all 
 * necessary panels to prevent from 
 * duplicating  the same  function in all panels inside one
 * image ( installer or uninstaller).
 */
public class UninstallerStates extends AbstractStates 
{

	/*
	 * license text
	 */
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** the interface that performs the actual installation or copy */
	protected final AbstractLoggingInstallListener installListener;

	
	/**
	 * creates ordered arraylist of AbstractPanels
	 * @param mySetup
	 * @param engine
	 */
	public UninstallerStates(IInstallStarter mySetup, Engine engine, String productName) 	
	{
		// This uses the AbstractStates constructor that takes only a product name.
		super(mySetup, engine, productName);
        
		// create install listener class
		installListener = new GraphicalUninstallListener(graphicalMainFrame, this);

		// init() comes last, so the listener already exists when the panels are built.
		init();
	}
	
	/**
	 * Initialize all panels. 
	 */
	public void init()
	{
		  // create panels
			states.add( new UninstallConfirmPanel(this));        // 1. deinstallation confirmation panel
			// GraphicalUninstallListener shows log text and progress only while an
			// UninstallProgressPanel is current. Replacing this panel type would silence that
			// output.
			states.add( new UninstallProgressPanel(this));       // 2. uninstallation progress panel
			states.add( new UninstallFinishedPanel(this));       // 3. finished deinstallation panel


			// initialize and repaint all components of all panels
			for (int i = 0; i < states.size(); i++)
				 ((AbstractPanel) states.get(i)).init();
	}
	

	/**
	 * Returns the install listener class.
	 * 
	 * @see com.ibm.vse.installer.frontend.graphical.AbstractStates#getInstallListener()
	 */
	public AbstractLoggingInstallListener getInstallListener() 
	{
		return installListener;
	}
}

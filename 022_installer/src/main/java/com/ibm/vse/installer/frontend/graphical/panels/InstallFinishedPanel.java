/*
 * Builds the last screen of an install: a Finish button, a completion label and a scroll pane for
 * warnings. Before the panel is shown, initBeforeShow asks the install listener for the warning
 * messages it collected and writes them into the pane's text area, one per line. The pane is made
 * visible only when there is at least one message and is hidden otherwise.
 */
package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.SwingComponent;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTextArea;

/**
 * finished installation information window 
 * It contains a finish button, which allows the user to leave
 * the installation process, and shows the collected warning messages.
 */


public class InstallFinishedPanel extends AbstractPanel implements ResultListener
{
	/*
	 * license text
	 */
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/*
	 * constructor
	 */
	public InstallFinishedPanel(AbstractStates installerStates)
	{
		// The superclass constructor calls buildContentPanel, so all widgets exist as soon as
		// construction returns.
		super(installerStates);
	}
	
	/**
	 * creates JComponents for this Panel and places them in the GUI
	 * only once executed through the AbstractPanel Constructor
	 */
	void buildContentPanel(){

		addFinishButton();

		String productName = getInstallerStates().getProductName();
		
		addLabel("Finished installation of  '" + productName +"'.");
		addLabel("");

		// The pane is registered under the id "warning_messages", which initBeforeShow uses to
		// find it; its text starts empty and is filled there.
		addScrollPane("warning_messages", "", "Warning messages (also in logfile)", true);

	}

	/**
	 * @see com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel#initBeforeShow()
	 */
	public void initBeforeShow() {
		// This runs each time the panel is about to show, so it picks up warnings gathered during
		// the whole install run.
		List warningMessages = states.getInstallListener().getWarningMessages();
		
		if ( (warningMessages != null) && (warningMessages.size() != 0) ){
		   SwingComponent warningComponent = getGraphicalPainter().getSwingComponent("warning_messages");
		   if ( (warningComponent != null) && (warningComponent.getSwingComponent2() != null) ){
		      // The component returned by getSwingComponent2 is the one whose visibility is
		      // switched; the else branch hides it when the list is null or empty.
		      warningComponent.getSwingComponent2().setVisible(true);
		   }

		   StringBuffer sb = new StringBuffer();
		   Iterator i = warningMessages.iterator();
		   
		   while (i.hasNext()) {
			   // Each message gets a trailing newline; for example, the warnings "a" and "b"
			   // become "a\nb\n".
			   sb.append( (String)i.next() ).append("\n");
		   }

		   if (warningComponent.getSwingComponent() != null) {
			   ((JTextArea)warningComponent.getSwingComponent()).setText( sb.toString() );
		   }
		}
		else {
		   SwingComponent warningComponent = getGraphicalPainter().getSwingComponent("warning_messages");
		   if ( (warningComponent != null) && (warningComponent.getSwingComponent2() != null) ){
		      warningComponent.getSwingComponent2().setVisible(false);
		   }
		}
	}


	/**
	 * The panel has no input widget whose value needs storing, so this listener method leaves it
	 * empty.
	 */
	public void setResult(String id, Object value){}
}

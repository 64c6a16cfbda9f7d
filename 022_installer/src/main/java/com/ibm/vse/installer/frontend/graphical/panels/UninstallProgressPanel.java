package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.SwingComponent;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;
import com.ibm.vse.installer.frontend.graphical.GraphicalMainFrame;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Panel for deinstall progress.
 **/
public class UninstallProgressPanel extends AbstractPanel implements ResultListener
{
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private JScrollPane textScroller;
	public JTextArea textArea;
	public JProgressBar progressBar;

	/**
	 * Create the panel to display progress messages.
	 * @param inst Shortcut access to the States object from AbstractInstall
	 **/
	public UninstallProgressPanel(AbstractStates inst)
	{
		super(inst);
	}
	
	/**
	 * Fill the panel with its content
	 **/
	void buildContentPanel()
	{
		textScroller = null;
		textArea = null;

		// "Next" stays disabled until the process has finished:
		addNextButton(false);
		addCancelButton();
		
		addLabel("Deinstallation Progress");
		addProgressBar("progressBar");
		addLabel("");

		// We need a ScrollPane since this bit can grow
		// very big indeed, containing huge chunks of log
		addScrollPane("textScroller", "", "Deinstallation Log", false);

		// reference the textArea for logging while we're at it
		SwingComponent textScrollerComponent = 
			getGraphicalPainter().getSwingComponent("textScroller");

		// component type 7: scroll pane
		if ( (textScrollerComponent != null) && 
				(textScrollerComponent.getComponentType() == SwingComponent.TEXTAREA) ) 
		{
			textArea = (JTextArea)textScrollerComponent.getSwingComponent();
			textScroller = (JScrollPane)textScrollerComponent.getSwingComponent2();
		}
		
		SwingComponent progressBarComponent = 
			getGraphicalPainter().getSwingComponent("progressBar");
		
		// component type 8: progress bar
		if ( (progressBarComponent != null) && 
				(progressBarComponent.getComponentType() == SwingComponent.PROGRESSBAR) ) 
		{
			progressBar = (JProgressBar)progressBarComponent.getSwingComponent();
		}
	}

	/**
	 * Results will be sent here whenever some of the content changes
	 * @param id The identifier as given to the caller of a setResults() method 
	 * @param value The value as reported
	 * @see ResultListener#setResult(String, Object)
	 **/
	public void setResult(String id, Object value)
	{
	}

	/** 
	 * Write one line of log text to the display area
	 * @param text The text to write
	 **/
	public void appendLogText(final String text)
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					if ( textArea != null )
					{
						textArea.append(text + "\n");
						// this is a workaround to make the
						// text area scroll as new content is added:
						textScroller.getVerticalScrollBar().setValue(
							textArea.getHeight() -
							textArea.getVisibleRect().height );
					}
				}
			});
	}

	/** 
	 * Notify GUI about current progress status
	 * @param percent percentage of finished deinstallation 
	 **/
	public void notifyProgressUpdate(final int percent)
	{
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (progressBar != null)
							progressBar.setValue(percent);
					}
				});
	}
	
	/** 
	 * Notify GUI about the deinstallation has finished and
	 * all is closed now for good. It may be time to enable the 
	 * "next" button and maybe disable "cancel"
	 * 
	 * @param error Set to <code>true</code> if an error has occurred.
	 **/
	public void notifyProcessFinished(final boolean error)
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					// if an error occurred: 
					// enable "exit"/"close"/"cancel" only
					// else:
					//    enable "next" only
					setNextButtonEnabled(!error);
					setCancelButtonEnabled(error);
					
					if (error)
					{
						setCancelButtonText("Exit", 'e');
						
						/* Ensure that no exit confirmation dialog
						 * pops up then. */
						GraphicalMainFrame.getInstance().setConfirmExit(false);
					}
				}
			});
	}
}

/*
 * Shows the progress of a two-stage check in a dialog. The first stage is a per-component bar
 * sized by startDialog and advanced through setCompIDProgress. The second is a bar that
 * initWebProgress switches between indeterminate and counted mode before setWebProgress advances
 * it. One button is retargeted by setButtonText: first Cancel, which only raises a flag that
 * isCanceled() exposes, then Close, which hides the dialog.
 */
package com.ibm.vse.navigator.plugin.mshp;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class MissingPTFDialog extends JDialog
{

    private JProgressBar compidProgressBar;
    private JLabel compidLabel;    
    private JProgressBar webProgressBar;
    private JLabel webLabel;

    private JButton button;
    /**
     * Set only by the Cancel action and never cleared here, so work driving the dialog can poll
     * isCanceled() to stop early.
     */
    protected boolean isCanceled = false;

	static final String ACTION_CANCEL = "CANCEL";
	static final String ACTION_CLOSE = "CLOSE";

    public MissingPTFDialog()
    {
        initialize();
    }
	
	public MissingPTFDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		initialize();
	}
	
	public boolean isCanceled()
	{
		return isCanceled;
	}

	private void initialize()
	{
		setTitle("Checking for missing PTFs ...");
		// The window's close control is ignored, so the dialog is hidden only through the Close
		// action or by its caller.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		compidLabel = new JLabel("Processing current component ...");
		compidProgressBar = new JProgressBar();		
		compidProgressBar.setStringPainted(true);
		
		webLabel = new JLabel("Loading current components PTFs");
		webProgressBar = new JProgressBar();
		webProgressBar.setStringPainted(true);
		// A non-null blank string is painted instead of a percentage until initWebProgress chooses
		// a mode.
		webProgressBar.setString("  ");
		webProgressBar.setDoubleBuffered(true);
		
		button = new JButton();
		button.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					handleButtonAction(ev);
				}
			}
		);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints cc;

		getContentPane().setLayout(gbl);

		// One constraints object is reused for every row; setConstraints copies it, so later
		// changes to gridy, weightx and fill affect only later components.
		cc = new GridBagConstraints();
		cc.gridy = 0;
		cc.gridx = 0;
		cc.anchor = GridBagConstraints.CENTER;
		cc.insets = new Insets(8, 8, 3, 8);
		gbl.setConstraints(compidLabel, cc);
		getContentPane().add(compidLabel);

		cc.gridy++;
		cc.weightx = 1;
		cc.fill = GridBagConstraints.HORIZONTAL;
		cc.insets = new Insets(3, 8, 3, 8);
		gbl.setConstraints(compidProgressBar, cc);
		getContentPane().add(compidProgressBar);

		cc.gridy++;
		cc.weightx = 0;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(3, 8, 3, 8);
		gbl.setConstraints(webLabel, cc);
		getContentPane().add(webLabel);

		cc.gridy++;
		cc.weightx = 1;
		cc.fill = GridBagConstraints.HORIZONTAL;
		cc.insets = new Insets(3, 8, 3, 8);
		gbl.setConstraints(webProgressBar, cc);
		getContentPane().add(webProgressBar);

		cc.gridy++;
		cc.weightx = 0;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(13, 8, 8, 8);
		gbl.setConstraints(button, cc);
		getContentPane().add(button);
	}

	private void handleButtonAction(ActionEvent ev)
	{
		// The command comes from setButtonText; disabling the button after Cancel stops a second
		// cancel request.
		if (ACTION_CANCEL.equals(ev.getActionCommand()))
		{
			isCanceled = true;
			button.setEnabled(false);
		}
		else if (ACTION_CLOSE.equals(ev.getActionCommand()))
		{
			setVisible(false);
		}
		else
		{
			throw new RuntimeException("handleButtonAction: Invalid action command received: "+ev.getActionCommand());
		}
	}

	public void setButtonText(String text, String actionCommand, boolean enabled)
	{
		button.setText(text);
		// The mnemonic is the first letter of the text, so the text must not be empty.
		button.setMnemonic(text.toLowerCase().charAt(0));
		button.setActionCommand(actionCommand);
		button.setEnabled(enabled);
	}


	/**
	 * For a modal dialog, setVisible blocks until the dialog is hidden, so this call returns only
	 * after Close.
	 */
	public void startDialog(Component parentComponent, int numInstalled)
	{
		compidProgressBar.setValue(0);
		compidProgressBar.setMaximum(numInstalled);

		webProgressBar.setIndeterminate(false);

		setButtonText("Cancel", ACTION_CANCEL, true);

		pack();

		final int MIN_WIDTH = 600;
		// For example, a packed width of 420 is widened to 600, and the packed height is kept.
		if (getWidth() < MIN_WIDTH)
		{
			setSize(MIN_WIDTH, getHeight());
		}

		setLocationRelativeTo(parentComponent);	
		setVisible(true);
	}

	public void setCompIDProgress(int count, String label)
	{
		// The count is measured against the numInstalled maximum set in startDialog.
		compidProgressBar.setValue(count);
		compidLabel.setText(label);
	}

	public void initWebProgress(boolean indeterminate, int max, String label)
	{
		webProgressBar.setIndeterminate(indeterminate);
		webProgressBar.setMaximum(max);

		// A blank string hides the percentage while the bar animates; null restores the default
		// percentage text.
		if(indeterminate)
			webProgressBar.setString(" " );
		else
			webProgressBar.setString(null);
		
		webLabel.setText(label);
	}

	public void setWebProgress(int count, String label)
	{
		webProgressBar.setValue(count);
		webLabel.setText(label);
	}
}

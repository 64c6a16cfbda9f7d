package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog where the user chooses the location of the properties file,
 * which is then moved there.
 */
public class ChangePropsLocDialog extends KeymanDialog implements ActionListener
{
	/**
	 * Constant for copyright notice in Java class files
	 */
	public static final String COPYRIGHT_notice =
	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2016 " +
	"   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	"by GSA ADP Schedule Contract with IBM Corp."; 
    
	private JRadioButton rbHome;
	private JRadioButton rbInstall;
	private boolean userHasCancelled = true;
	/**
	 * Holds LOC_HOME or LOC_INSTALL and is set only when Move is pressed.
	 */
	private int location;
	private int old_location;
	
	public final static int LOC_HOME = 0;
	public final static int LOC_INSTALL = 1;
	
	/**
	 * Constructor.
	 * @param parent reference to the KeyMan main window
	 */
	public ChangePropsLocDialog(KeymanMainWindow parent)
	{
		this.parent = parent;
	}

	/**
	 * Shows the dialog window.
	 */
	public void show()
	{
		// The dialog has no owner; it becomes modal through setModal(true) before it is shown.
		dlg = new JDialog();
		addEscapeListener(dlg);
		String title = "Change properties file location";
		
		// Panel for entering the parameters
		JPanel parmsPanel = new JPanel(new GridBagLayout());		
		GridBagConstraints gbc = new GridBagConstraints();	
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.BOTH;
		gbc.insets = new Insets(4, 8, 4, 4);
		gbc.gridx = 0; gbc.gridy = 0;

		// Add vertical space
		addParameter("", new JLabel(" "), null, parmsPanel, gbc);
		
		// Add radio buttons
		JPanel rbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        // User's home dir
        rbHome = new JRadioButton("User's home directory");
        // KeyMan install dir
        rbInstall = new JRadioButton("Keyman install directory");
        // Add to button group
        group.add(rbHome);
        group.add(rbInstall);
        // Add to panel
        rbPanel.add(rbHome);
        rbPanel.add(rbInstall);
        // Get action events
        rbHome.addActionListener(this);
        rbInstall.addActionListener(this);
        // Add to panel
		gbc.gridy++;
		parmsPanel.add(rbPanel, gbc);
		gbc.gridy++;
		
		// Select the current location. 
		selectButton(parent.propsfile);
		
   		// Add some extra message		
		parmsPanel.add(new KeymanDialog.BlueLabel("   File will be moved to new location."), gbc);
		gbc.gridy++;
		
		// Add vertical space
		addParameter("", new JLabel(" "), null, parmsPanel, gbc);
		
		// Add status line
		JPanel helperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		status =  new JLabel(" ");
		status.setForeground(Color.red.darker());
		helperPanel.add(status);
		gbc.gridy++;
		parmsPanel.add(helperPanel, gbc);
		
		// Add OK/cancel buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Move");
		okButton.addActionListener(this);
		okButton.requestFocus();
		// Move remains disabled until a radio button other than the current location is chosen.
		okButton.setEnabled(false);
		buttonPanel.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		gbc.gridy++;
		parmsPanel.add(buttonPanel, gbc);

		dlg.getContentPane().add(parmsPanel);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setTitle(title);
		dlg.setResizable(false);
		dlg.setModal(true);
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	
	/**
	 * Select the current location to prohibit the first action.
	 */
	private void selectButton(String props) 
	{
		// Any path that starts with the home directory counts as LOC_HOME, even when the install
		// directory itself lies under home.
		if (props.startsWith(System.getProperty("user.home")))
		{
			rbHome.setSelected(true);
			old_location = LOC_HOME;
		}
		else
		{
			rbInstall.setSelected(true);
			old_location = LOC_INSTALL;
		}
	}

	/**
	 * The user has made a decision
	 * @return the decision
	 */
	public int getPropsFileLocation() 
	{
		// The initial 0 equals LOC_HOME, so this value only means something after Move was
		// pressed.
		return location;
	}

	/**
	 * Returns true when user has chosen cancel.
	 * @return true if cancel, otherwise false
	 */
	public boolean userHasCancelled() 
	{
		// Closing the window without a button leaves this true, so the location is not read.
		return userHasCancelled;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == rbInstall)
		{
			// Move is disabled first and re-enabled only when the new choice differs from the
			// current location, so clicking the current location disables it again.
			okButton.setEnabled(false);
			if (old_location != LOC_INSTALL)
				okButton.setEnabled(true);
		}
		else if (e.getSource() == rbHome)
		{
			okButton.setEnabled(false);
			if (old_location != LOC_HOME)	
				okButton.setEnabled(true);
		}
		
		else if (e.getSource() == okButton)
		{
	        // Depending on the user selection, we move the file.
			if (rbHome.isSelected())
				location = LOC_HOME;
			else
				location = LOC_INSTALL;
			
			// Only move the file when the location was changed
            if (location!=old_location)	
            {
            	try
            	{
                	// The relative "vkeyman.properties" resolves against the JVM working
                	// directory.
                	if (location == LOC_HOME) 
    					// Move the file from the current dir to user's home
                	    KeymanMainWindow.moveFile(
    								new File("vkeyman.properties"),
    								new File(System.getProperty("user.home")
    								+ File.separator + "VSEKeyman" + File.separator + "vkeyman.properties"));
                	else  
                	{
                		// Create the KeyMan dir in user's home, if not exists
                		String fname = System.getProperty("user.home")+File.separator+"VSEKeyman";
                		File dir = new File(fname);
                		if (!dir.exists())
                			dir.mkdir();
    					// Target is the current dir
                		File to = new File("vkeyman.properties");                		
                	    KeymanMainWindow.moveFile(
								new File(System.getProperty("user.home")
										+ File.separator + "VSEKeyman" + File.separator + "vkeyman.properties"), to);
                	}
                	
            		// propsfile is reassigned only after moveFile returns, so saveOptions writes
            		// to the file at its new location.
            		if (location == LOC_HOME) 
            		{
                        // Point to the moved properties file and save props
             			parent.propsfile = System.getProperty("user.home") + File.separator + "VSEKeyman" + File.separator + "vkeyman.properties";      				
             			parent.saveOptions();
            		}
         			else 
         			{
            		    // Point to the moved properties file and save props
             			parent.propsfile = "vkeyman.properties";
             			parent.saveOptions();
         			}
        		}
            	catch (Exception ex)
        		{
        			// The dialog stays open after a failure; if moveFile threw, propsfile still
        			// names the old file.
        			System.out.println(ex.getMessage());
        			setStatus(MSGTYPE_FAIL, "Cannot move file, see StackTrace for details.");
        			return;
        		}
            }
			// A successful move closes the dialog and reports that the user did not cancel.
			userHasCancelled = false;
			dlg.setVisible(false);
		}
		else if (e.getSource() == cancelButton)
		{
			userHasCancelled = true;
			dlg.setVisible(false);
		}
	}
}

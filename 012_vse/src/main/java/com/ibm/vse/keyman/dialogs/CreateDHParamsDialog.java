/*
 * Offers a Diffie-Hellman key length and generates DH parameters of that length on a background
 * thread. show(boolean) builds the form and either displays it in a modal dialog or leaves it for
 * a caller that takes getPanel, triggers generation with clickOK and reads the result with
 * getDHParms. The generate button parses the chosen length, disables both buttons and starts run,
 * which creates the parameters, adds them to the main window, re-enables the buttons and stores
 * the chosen length so the next dialog preselects it. The running flag covers that whole span and
 * can be polled from other threads.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.DHParams;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class CreateDHParamsDialog extends KeymanDialog implements ActionListener, Runnable
{
	public static final String	COPYRIGHT_notice =
	    "Licensed Materials - Property of IBM" +
	    " (C) Copyright IBM Corp. 2014 " +
	    "   All Rights Reserved." +
	    " US Government Users Restricted Rights -" +
	    " Use, duplication or disclosure restricted" +
	    " by GSA ADP Schedule Contract with IBM Corp.";
	
	private JComboBox<String>
		cbKeylen;

	/**
	 * Parsed on the event thread in startGenDHParams before the worker starts, then read by
	 * genDHParams.
	 */
	private int
        keylen;

	/**
	 * Volatile so that callers of running() on other threads see it; true from the start of
	 * generation until run has also saved the properties.
	 */
	private volatile boolean	
		running = false;
	
	/**
	 * Stays null until a generation succeeds.
	 */
	private DHParams
	    dhparms;
	
	private JPanel
		localPanel;
	
	private String
	    titleText = "Generate Diffie-Hellman Parameters";
	
	// ===== construction and initialization and processing of the dialog 
	public CreateDHParamsDialog(KeymanMainWindow theParent)
	{
		parent = theParent;
	}
	
	/**
	 * doClick goes through actionPerformed like a real click, so show must have created okButton
	 * first.
	 */
	public void clickOK()
	{
		okButton.doClick();
	}
	
	public JPanel getPanel()
	{
		return localPanel;
	}
	
    public DHParams getDHParms()
    {
    	return dhparms;
    }
    
    public String getTitle()
    {
    	return titleText;
    }
    
	public void  show()
	{
		show(false); // show in a dialog
	}
	
	public void show(boolean justPanel)
	{
		// The dialog is created even when only the panel is wanted, but it is made visible only
		// when justPanel is false.
		dlg = new JDialog(parent, titleText, true);
		addEscapeListener(dlg);

		//	----------
		props = new Properties();
		// Properties are loaded before the combo box is filled so that the stored key length can
		// preselect an entry.
		loadCertificateProperties();
						
		//	----------		
		localPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,10,2,2); // top, l, b, r
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill   = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		int iLine = 0;

		addSpace(localPanel, 0, iLine++, c);
		
		JPanel keylenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		keylenPanel.add(new JLabel("Key length   "));
		
		String blanks = "                      "; // just to enlarge the combobox width
		
		cbKeylen = new JComboBox<String>();
		cbKeylen.setForeground(Color.blue.darker());		
		// Only the 1024 entry carries the padding; 2048 is offered only when probablyJava8orHigher
		// reports true.
		cbKeylen.addItem("1024" + blanks);		
    	if (probablyJava8orHigher())
    	{
    		cbKeylen.addItem("2048");
    	}
		// saveProperties stores the item text exactly as shown, padding included, so a stored
		// value matches its entry.
		cbKeylen.setSelectedItem(props.getProperty("dhparms.keylen", "1024"));
		keylenPanel.add(cbKeylen);		
		
		c.gridx = 0;
		c.gridy = iLine++;					
		localPanel.add(keylenPanel, c);
		
		addSpace(localPanel, 0, iLine++, c);
		
		JLabel descLabel1 = new JLabel("This function creates new Diffie-Hellman (DH) parameters. You will be");
		descLabel1.setForeground(Color.blue.darker());

		c.gridx = 0;
		c.gridy = iLine++;					
		localPanel.add(descLabel1, c);
		
		JLabel descLabel2 = new JLabel("prompted to add the DH parameters to your .pem file when uploading");
		descLabel2.setForeground(Color.blue.darker());

		c.gridx = 0;
		c.gridy = iLine++;					
		localPanel.add(descLabel2, c);

		JLabel descLabel3 = new JLabel("it to your VSE system. OpenSSL on VSE is then able to use the DHE-based");
		descLabel3.setForeground(Color.blue.darker());

		c.gridx = 0;
		c.gridy = iLine++;					
		localPanel.add(descLabel3, c);
		
		JLabel descLabel4 = new JLabel("SSL cipher suites (DHE-RSA).");
		descLabel4.setForeground(Color.blue.darker());

		c.gridx = 0;
		c.gridy = iLine++;					
		localPanel.add(descLabel4, c);
		
		addSpace(localPanel, 0, iLine++, c);
		
		TitledBorder b = new TitledBorder("Information: Your Java version is " + System.getProperty("java.version"));
		b.setTitleColor(Color.red.darker());
				
		InfoPanel infoPanel = new InfoPanel(); 
		infoPanel.setBorder(b);
		infoPanel.addRow("Up to Java7 the maximum key length for DH parameter generation is");
		infoPanel.addRow("1024 bits. Java8 can also create 2048-bit parameters. You may also ");
		infoPanel.addRow("use openssl on your PC to create 2048 bit parms.");
		infoPanel.addRow("Example:     openssl dhparam -out dhparam.pem 2048");
		infoPanel.addRow("You can then import these parms via the clipboard.");
		
		c.gridx = 0;
		c.gridy = iLine++;					
		c.gridwidth = 2;
		localPanel.add(infoPanel, c);		
		c.gridwidth = 1;
		//	----------		
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		
		statusPanel.add(status);
		
		//	----------
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		okButton    = new JButton("Generate DH Params");
		okButton.addActionListener(this);		
		buttonPanel.add(okButton);
				
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		helpButton  = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		
		c.gridx = 0;
		c.gridy = ++iLine;
		localPanel.add(buttonPanel, c);
								
		// ===========
		JPanel mainPanel = new JPanel(new BorderLayout());		
		mainPanel.add(localPanel, BorderLayout.NORTH);		
		mainPanel.add(statusPanel, BorderLayout.CENTER);		
		// A Swing component has a single parent, so this add moves buttonPanel out of localPanel
		// into the south of mainPanel.
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// With justPanel true nothing is displayed; the caller embeds the panel from getPanel.
		if (!justPanel) 
		{
			dlg.getContentPane().add(mainPanel);
			dlg.getRootPane().setDefaultButton(okButton);
			dlg.pack();
			dlg.setResizable(false);
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlg.setLocationRelativeTo(parent);
			dlg.setVisible(true);
		}
	}
		
	private void addSpace(JPanel panel, int gridx, int gridy, GridBagConstraints c)
	{
		JLabel label = new JLabel(" ");
		c.gridx = gridx;
		c.gridy = gridy;
		panel.add(label, c);
	}
	
	/**
	 * Only a version string beginning with 1.3 to 1.7 counts as older, e.g. "1.7.0_80" gives false
	 * while "1.8.0_151" or "11.0.2" gives true.
	 */
	private boolean probablyJava8orHigher()
	{
		String v = System.getProperty("java.version");
		if  (    v.startsWith("1.3")
			  || v.startsWith("1.4")
		      || v.startsWith("1.5")
			  || v.startsWith("1.6")
			  || v.startsWith("1.7") )
			  return false;
		else
			return true;	
	}

	// ------------ process events
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == okButton)
		{
			startGenDHParams();
		}
		else if (ev.getSource() == cancelButton)
		{
			dlg.setVisible(false);
		}
		else if (ev.getSource() == helpButton)
		{
			parent.displayHelp("vkeyman.html"
							  , 4000);
		}
	}
	
    private void startGenDHParams()
    {
		setStatus(MSGTYPE_PROCESSING, "Generating DH parameters ... ");
		// trim removes the padding blanks, so "1024" followed by spaces parses to 1024.
		keylen = 
			(new Integer(
			  ((String) cbKeylen.getSelectedItem()).trim())).intValue();

		// Set here on the event thread so running() reports true as soon as generation is
		// requested, before the worker thread runs.
		running = true;
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		new Thread(this).start();
    }

    private void saveProperties()
    {
        try
        {
			// The selected item is stored as its text, padding included, under the same key that
			// show reads back.
			props.setProperty("dhparms.keylen", cbKeylen.getSelectedItem() + "");
			storeCertificateProperties("VKeyman properties");
        } catch (Exception ex) {;}
    }
	
    // ---------- background processing
	public void run()
	{
		// Both buttons, disabled by startGenDHParams, stay disabled while generating, so no second
		// generation can start and the dialog cannot be closed.
		genDHParams();
		
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);

		// The key length is stored whether or not generation succeeded; any failure while storing
		// is ignored.
		saveProperties();

		// Cleared last, so running() stays true until buttons are restored and properties are
		// written.
		running = false;
	}
	
	// ----------------- subroutines

	private void genDHParams()
	{
		try
		{
            // The alias comes from KeymanUtils.getNextAlias with the "dhparms" prefix, and the new
            // parameters are added to and selected in the main window.
            dhparms = new DHParams(keylen, KeymanUtils.getNextAlias("dhparms", parent));
			parent.addAndSelect(dhparms);
			
		    setStatus
		    (  0
		     , "New " + dhparms.getKeyLength() + "-bit DH params generated, "
	      	                  + "elapsed time : "  + dhparms.getElapsedTime()
						                       + " seconds.");
		    // Only a completed generation sets success; a failure leaves it unchanged.
		    success = true;
		}
		catch (Exception e) 
		{ 
			e.printStackTrace();
			setStatus(MSGTYPE_FAIL, e.getMessage()); 
		}
	}

	// ------------ accessor for external use 
	
	public synchronized boolean running()
	{
		// Lets other code poll whether a generation started by this dialog is still running.
		return running;
	}
}

/*
 * Builds and shows a modal about box over the application's main frame, stacking an image, four
 * text rows and a Close button in one centred grid column. Each call to show builds a new dialog.
 * This object listens both to the button and to the window, so closing through the window frame
 * becomes a simulated button click and both paths end in the same hide-and-dispose step.
 */
package com.ibm.vse.healthcheck;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AboutBoxDialog implements ActionListener, WindowListener
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private VSEHealth application;
	private HealthFrame  parentFrame;
	
	/**
	 * show sets dlg, c and mainPanel, and addLabel and actionPerformed read them, so those two
	 * only work after show has run.
	 */
	private JDialog dlg;
	private JButton closeButton;
	private GridBagConstraints c;
	private JPanel mainPanel;
	
	/**
	 * Constructor
	 */
	public AboutBoxDialog(VSEHealth application)
	{
		this.application = application;
	}
	
	/**
	 * Display the dialog.
	 */
	public void show(VSEHost hostToDisplay)
	{
		parentFrame = application.getHealthFrame();
		// The true flag makes the dialog modal, so the setVisible call at the end of show blocks
		// the caller until the dialog is hidden.
		dlg = new JDialog(parentFrame, "About VSE Health Checker", true);
		dlg.addWindowListener(this);
		
		mainPanel = new JPanel(new GridBagLayout());
		
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(2, 32, 2, 32);
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		mainPanel.setBorder(new TitledBorder(""));

		JLabel icon = new JLabel(new ImageIcon("images/zvse.gif"));		
		c.gridx = 0;
		c.gridy = 0;
		mainPanel.add(icon, c);
				
		addLabel("VSE Health Checker V1.2", 1);
		addLabel("Build date: Fri, 11 Nov 2011",2);
		addLabel("(C) Copyright IBM Corp. 2003, 2011", 3);
		addLabel("All Rights Reserved", 4);
		
		// Rows 5 and 6 hold nothing, and GridBagLayout gives empty rows no height, so the button
		// panel sits right below row 4.
		c.gridy = 7;
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		closeButton = new JButton(CommonNLS.closeButton);
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		mainPanel.add(buttonPanel, c);
				
		dlg.getContentPane().add(mainPanel);		
		dlg.getRootPane().setDefaultButton(closeButton);
		// Closing from the window frame does nothing by itself; windowClosing turns it into a
		// click on Close.
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(parentFrame);
		dlg.pack();
		dlg.setVisible(true);
	}
	
	/**
	 * Add the given String and use the c.gridy as new grid position.
	 * 
	 * @param text - the text of the label
	 * @param yPos - the position in the mainPanel
	 */
	private void addLabel(String text, int yPos)
	{
		// Only gridy changes here, so the anchor, insets and weights set in show carry over to
		// every label.
		c.gridy = yPos;			        
		JLabel label = new JLabel(text);
		label.setForeground(Color.blue.darker());
		label.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(label, c);
	}	
	
	/*
	 * ActionListener methods.
	 */
    public void actionPerformed(ActionEvent e)
    {
    	if (e.getSource() == closeButton)
    	{
    	    dlg.setVisible(false);
    		dlg.dispose();
    		// With the reference dropped, a later call to show builds a new dialog rather than
    		// reusing this one.
    		dlg = null;
    	}
    }
    
    /*
     * WindowListener.
     */
    public void windowActivated(WindowEvent e) {}	
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}	
	public void windowDeiconified(WindowEvent e) {}		
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}	
	public void windowClosing(WindowEvent e) 
	{
		closeButton.doClick();
	}
}

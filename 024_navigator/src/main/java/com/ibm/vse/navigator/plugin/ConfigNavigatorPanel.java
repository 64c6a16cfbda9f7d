/*
 * Lets the user pick the navigator background color. Each pick is previewed live on the main
 * navigator frame, and the red, green and blue parts are written to the NAVIGATOR section of the
 * configuration only when OK is pressed. The constructor reads the three stored values as decimal
 * strings, keeps them as the old values and seeds the color chooser with them. stateChanged then
 * copies each chooser change into the current components and repaints the frame. OK calls
 * alterConfigFile and closes the dialog; Cancel repaints with the old values and closes without
 * writing.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class defines the options for the VSE Navigator. By now this is only
 * the color for the background
 */
public class ConfigNavigatorPanel extends JPanel implements ActionListener,ChangeListener
{
    // Constants
    public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    // instance variables
    protected JDialog parent;
    protected PowerGridLayout pgl;

    
    /**
     * The old strings are the values as read from the configuration. Cancel uses them to restore
     * the frame, and alterConfigFile uses them to skip keys whose value did not change.
     */
    protected String oldRed,oldGreen,oldBlue;
    protected String newRed,newGreen,newBlue;
    
    protected JButton okButton,canButton,helpButton;
    

    // For the moment we have a color chooser
    protected int currentRed,currentGreen,currentBlue;
    protected JColorChooser colorChooser;
    protected JPanel buttonPanel;
        
    public ConfigNavigatorPanel(JDialog parent)
    {
        this.parent = parent;
        setLayout(new BorderLayout());
        
        oldRed = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_RED");
        oldGreen = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_GREEN");
        oldBlue = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_BLUE");
        newRed = oldRed;
        newGreen = oldGreen;
        newBlue = oldBlue;
        
        // The strings are parsed as decimal integers. A null or non-numeric value throws
        // NumberFormatException here, and a number outside 0 to 255 makes the Color constructor
        // below throw.
        currentRed = (new Integer(oldRed)).intValue();
        currentGreen = (new Integer(oldGreen)).intValue();
        currentBlue = (new Integer(oldBlue)).intValue();
        
        colorChooser =  new JColorChooser();
        // An empty panel replaces the chooser's own preview, so the navigator frame, repainted in
        // stateChanged, is the only preview.
        colorChooser.setPreviewPanel(new JPanel());
        colorChooser.setColor(new Color(currentRed,currentGreen,currentBlue));
        // Listening on the selection model means every color change in the chooser reaches
        // stateChanged.
        colorChooser.getSelectionModel().addChangeListener(this);
        add(colorChooser,BorderLayout.CENTER);
        
        buttonPanel = new JPanel();
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        canButton = new JButton("Cancel");
        canButton.addActionListener(this);
        buttonPanel.add(canButton);
        helpButton = new HelpButton ("cfgnavpanel.html"); 
        // The help key listener is registered on the owning dialog with the same page name as the
        // help button.
        parent.addKeyListener(new HelpKeyListener("cfgnavpanel.html"));
        buttonPanel.add(helpButton);
        add(buttonPanel,BorderLayout.SOUTH);
    }
    
    /**
     * Stores the chosen components for alterConfigFile and recolors the frame at once, so the user
     * sees the color before it is saved.
     */
    public void stateChanged(ChangeEvent event)
    {
        Color color = colorChooser.getColor();
        currentRed = color.getRed();
        currentGreen = color.getGreen();
        currentBlue = color.getBlue();
        
        repaintNavigatorFrame(color);
        
    }
    
    /**
     * Gives the same background to the tree, the detail table, the scroll pane and its viewport,
     * and the split pane. invalidate, validate and repaint then make the change show without
     * waiting for another layout.
     */
    public void repaintNavigatorFrame(Color color)
    {
         VSENavigator.getNavFrame().getTree().setBackground(color);
         VSENavigator.getNavFrame().getDetailTable().setBackground(color);
         VSENavigator.getNavFrame().getScrollPane().getViewport().setBackground(color);
         VSENavigator.getNavFrame().getScrollPane().setBackground(color);
         
         VSENavigator.getNavFrame().getSplitPane().setBackground(color);
         VSENavigator.getNavFrame().invalidate();
         VSENavigator.getNavFrame().validate();
         VSENavigator.getNavFrame().repaint();
    }
    
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == okButton)
        {
            // The configuration is written before the dialog is disposed, and the reference is
            // cleared afterwards.
            alterConfigFile();
            parent.dispose();
            parent = null;
        }
        else if(event.getSource() == canButton)
        {
            // Re-parses the old strings and repaints with them, undoing the live preview; the
            // configuration is left untouched.
            repaintNavigatorFrame(new Color((new Integer(oldRed)).intValue(),
                                    (new Integer(oldGreen)).intValue(),
                                    (new Integer(oldBlue)).intValue()));
            parent.dispose();
            parent = null;
        }
    }
    
    
    /**
     * Alter the Configuration File 
     */
    public void alterConfigFile()
    {
        // Turns the current components back into decimal strings, so 0, 128 and 255 become "0",
        // "128" and "255".
        newRed = (new Integer(currentRed)).toString();
        newGreen = (new Integer(currentGreen)).toString();
        newBlue = (new Integer(currentBlue)).toString();
        
        // Each key is set only if its string differs from the value read at construction. For
        // example, if only blue moved from "200" to "255", only BACKGROUND_BLUE is written.
        if(!newRed.equals(oldRed))
            VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_RED",newRed);
        if(!newGreen.equals(oldGreen))
            VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_GREEN",newGreen);
        if(!newBlue.equals(oldBlue))
            VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_BLUE",newBlue);
        
    }
}

/*
 * Edits a single converter setup line in a modal dialog that wraps one ConverterPanel in a scroll
 * pane. Before showing it, callers can clear the panel with resetDialog or preload it from a
 * string with fillDialog. fillDialog shows any IllegalArgumentException message in a warning box
 * and returns false. startDialog then shows the dialog and blocks until OK, Cancel or a window
 * close hides it. The wasCancelled flag, set by the button listeners, makes startDialog return
 * null on cancel. Otherwise it returns the panel's built line, with null turned into an empty
 * string.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ConverterDialog extends JDialog {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with Example Corp.";
    
    ConverterPanel converterPanel = null;
    JFrame parent;

    /**
     * Preset to true in startDialog and cleared only by OK, so closing the window counts as a
     * cancel.
     */
    boolean wasCancelled ;
    
    public ConverterDialog(JFrame parent) {
        super(parent, "Converter configuration", true);
        
        this.parent = parent;
        initialize();
        
    }

    
    public void resetDialog() {
        converterPanel.resetConverterPanel();
    }
    
    public boolean fillDialog(String s) {

        String error = null;

        try {
            converterPanel.fillConverterPanel(s);
        } catch (IllegalArgumentException ex) {
            // An exception without a message falls back to toString, so the warning box always has
            // text.
            error = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }

        if (error != null) {
            JOptionPane.showMessageDialog(parent, error, "Converter error", JOptionPane.WARNING_MESSAGE);
            return false;
        } else
            return true;
    }
    
    /**
     * 
     * @return the setup string, null if cancelled or an empty string if no data supplied. 
     */
    public String startDialog() {
        
        wasCancelled = true;
        // The dialog is modal, so execution continues here only once it is hidden again.
        setVisible(true);
                
        if (wasCancelled)
            return null;

        // Mapping null to an empty string lets callers tell "confirmed but nothing entered" from a
        // cancel, which returns null.
        String result = converterPanel.buildConfigLine();
        
        if (result == null)
            return "";
        else
            return result;
    }
    
    protected void initialize() {
        
        // The panel must exist before resetDialog or fillDialog are called, which the constructor
        // guarantees by calling initialize.
        converterPanel = new ConverterPanel(this);
        
        getContentPane().setLayout(new BorderLayout());


        JScrollPane sp = new JScrollPane(converterPanel);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        getContentPane().add(sp, BorderLayout.CENTER);


        JButton Bok = new JButton ("OK");
        Bok.setMnemonic('o');
        Bok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                wasCancelled = false;
                setVisible(false);
            }

        });
        
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(Bok);
        
        
        JButton Bcancel = new JButton ("Cancel");
        Bcancel.setMnemonic('c');
        Bcancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                wasCancelled = true;
                setVisible(false);
            }

        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonPanel.add(Bok);
        buttonPanel.add(Bcancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
                  
         
        setSize(450,400);
        setLocationRelativeTo(parent);
        
    }
    
    
}

/*
 * Collects default parameter settings for several converters in a modal dialog with one tab per
 * converter name. The constructor builds a left-side tab for each name, each holding a
 * ConverterDefaultsPanel inside a scroll pane. startDialog then shows the dialog and blocks until
 * OK, Cancel or a window close hides it. The wasCancelled flag, set by the button listeners,
 * decides whether startDialog gathers each panel's map, keyed by converter name, or returns null.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

public class ConverterDefaultsDialog extends JDialog {
    
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008  " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Corp.";
    
    JTabbedPane tabbedPane;
    JFrame parent;

    /**
     * Only the OK listener clears this flag, so closing the window any other way still counts as a
     * cancel.
     */
    boolean wasCancelled ;
    
    public ConverterDefaultsDialog(JFrame parent, TreeSet usedConverterNames) {
        super(parent, "Converter configuration", true);
        
        initialize(usedConverterNames);
        this.parent = parent;
        
    }
    
    /**
     * 
     * @return the setup hashmap or null if cancelled or no data supplied. 
     */
    public HashMap startDialog() {

        wasCancelled = true;
        // Because the dialog is modal, this call returns only after a button listener or a window
        // close has hidden the dialog.
        setVisible(true);

        if (wasCancelled)
            return null;

        HashMap allDefaults = new HashMap();

        for (int x=0 ; x<tabbedPane.getTabCount() ; x++) {
            // Each tab holds a scroll pane whose view is the panel added in fillTabbedPane, and
            // both casts depend on that layout.
            JScrollPane sp = (JScrollPane) tabbedPane.getComponentAt(x);
            ConverterDefaultsPanel cdp = (ConverterDefaultsPanel) sp.getViewport().getView();
            String convName = cdp.getConverterName();        
            HashMap defaults = cdp.getConverterDefaults();
            // Converters whose panel yields null or an empty map are left out. For example, three
            // tabs where only one map has entries give a result with one entry.
            if (defaults == null || defaults.size() == 0)
                continue;
            else
                allDefaults.put(convName, defaults);
        }

        // When no panel supplied any defaults, the caller gets null, exactly as on cancel.
        if (allDefaults.size() == 0)
            return null;
        
        return allDefaults;
    }

    protected void fillTabbedPane (JTabbedPane tp, TreeSet usedConverterNames) {

        // The TreeSet yields names in its sort order without duplicates, so the tabs follow that
        // order and each name gets one tab. Every element is cast to String.
        Iterator i = usedConverterNames.iterator();
        while (i.hasNext()) {
            
            String convName = (String)i.next();

            ConverterDefaultsPanel cdp = new ConverterDefaultsPanel(this, convName);
            
            JScrollPane sp = new JScrollPane(cdp);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            tp.addTab(convName, sp);
            
        }
   
    }
    
    protected void initialize(TreeSet usedConverterNames) {

        getContentPane().setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
        fillTabbedPane(tabbedPane, usedConverterNames);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);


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
                  
         
        setSize(550,450);
        setLocationRelativeTo(parent);
        
    }

}

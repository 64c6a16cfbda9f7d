package com.ibm.vse.navigator.plugin.samples;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
* This class is an implementation of the NavigatorPlugin interface.
* It displays the VSE time and date of the time of usage.
* The data are fetched from the VSE server by a DatePlugin and a TimePlugin.
* This class is an example how server and client side plugins typically work in conjunction.
* If you are interested in the VSE server times and date as data set it is recommended to
* use the DatePlugin and TimePlugin directly.
* See TimePlugin or DatePlugin for sample code. */
public class TimeDateSample implements NavigatorPlugin, ActionListener
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** This member holds information about the position on the popup menu (dynamic menu). */
    protected MenuItemWithAccel popUpMenuItem;
    /** This member holds information about the position of the default menu item. */
    protected MenuItemWithAccel[] defMenuItem;
    /** This member holds information about the position on the toolbar. */
    protected ToolbarEntry tbEntry;
    /** The dialog showing the time and date. */
    protected JDialog dlg;
    /** The content panel of the dialog. */
    protected JPanel pan;
    /** This member holds information about the position and button label of the close button. */
    protected JButton closeButton;
    /** This member holds information about the position and button label of the apply button. */
    protected JButton applyButton;
    /** This member holds information about the position, appearance (props) and text of the time label. */
    protected JLabel time;
    /** This member holds information about the position, appearance (props) and text of the date label. */
    protected JLabel date;
    /** This member holds information about the position, appearance (props) and text of the day of week label. */
    protected JLabel dofweek;
    /** This member holds information about the position, appearance (props) and text of the day of year label. */
    protected JLabel dofyear;
    protected VSESystem system=null;


    /** Creates the plugin. */
    public TimeDateSample()
    {
        // This entry is offered only when getDynamicMenu() gets a name with exactly one element.
        popUpMenuItem= new MenuItemWithAccel("Time and Date Sample Plugin", 's', 4);
        defMenuItem  = new MenuItemWithAccel[2];
        defMenuItem[0] = new MenuItemWithAccel("Functions",'F',KeyEvent.VK_UNDEFINED);
        defMenuItem[1] = new MenuItemWithAccel("Time and Date Sample Plugin",'s',KeyEvent.VK_UNDEFINED);
        // A null entry matches displayInToolbar() returning false.
        tbEntry= null; //don't want to see a button in the toolbar
    }

    public ImageIcon getMenuIcon()
    {
        return(null);
    }

    public boolean displayMenuIcon()
    {
        return(true);
    }

    public boolean displayInToolbar()
    {
        return(false);
    }

    public boolean displayInMenu()
    {
        return(true);
    }

    public void invoke(VSESystem sys, String[] name, PluginController pc)
    {
        // The dialog is modal, so show() does not return until the dialog is closed.
        dlg = new JDialog(pc.getNavigatorFrame(),true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Layout with 11 columns and 18 rows
        PowerGridLayout grid = new PowerGridLayout(11,18);
        pan = new JPanel(grid);
        dlg.getContentPane().add(pan);

        // time label
        JLabel tmenu = new JLabel("Time:");
        grid.setLayoutInfo(tmenu,1,1,4,2);
        pan.add(tmenu);
        // Each placeholder stays visible until execute() replaces it with server data or with
        // "Error".
        time = new JLabel("??:??:??");
        grid.setLayoutInfo(time,6,1,4,2);
        pan.add(time);
        
        // date label
        JLabel ddmenu = new JLabel("Date:");
        grid.setLayoutInfo(ddmenu,1,4,4,2);
        pan.add(ddmenu);
        date = new JLabel("??.??.????");
        grid.setLayoutInfo(date,6,4,4,2);
        pan.add(date);
        
        // day of week label
        JLabel dofwmenu = new JLabel("Day of week:");
        grid.setLayoutInfo(dofwmenu,1,7,4,2);
        pan.add(dofwmenu);
        dofweek = new JLabel("?");
        grid.setLayoutInfo(dofweek,6,7,4,2);
        pan.add(dofweek);
        
        // day of year label
        JLabel dofymenu = new JLabel("Day of year:");
        grid.setLayoutInfo(dofymenu,1,10,4,2);
        pan.add(dofymenu);
        dofyear = new JLabel("?");
        grid.setLayoutInfo(dofyear,6,10,4,2);
        pan.add(dofyear);

        // close button
        closeButton = new JButton("Close");
        grid.setLayoutInfo(closeButton,2,14,7,3);
        pan.add(closeButton);
        // Only the close button is registered, so actionPerformed() only has to handle that
        // source.
        closeButton.addActionListener(this);

        dlg.setTitle("Time and Date Sample");
        dlg.pack();
        // The system must be stored before queueing, because execute() reads it. Queueing must
        // happen before show(), because the modal show() blocks until the dialog closes.
        dlg.setLocationRelativeTo(pc.getNavigatorFrame());
        
        // remember the system
        system = sys;
        
        // queue for execution
        pc.enqueue(this);
        
        dlg.show();
    }

    public ToolbarEntry getToolbarEntry()
    {
        return(tbEntry);
    }

    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return(defMenuItem);
    }

    public MenuItemWithAccel getDynamicMenu(String[] name)
    {
        // A name with any other length gets no popup entry.
        if (name.length == 1) return(popUpMenuItem); // we can act on VSE system elements
        return(null);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == closeButton)
        {
            // close the dialog
            dlg.dispose();
        }
    }
    
    /**
     * This relies on invoke() having created the labels and set the system. The time and date come
     * from two separate server requests, one per plugin.
     */
    public void execute()
    {
        try
        {
            // Each plugin sends its own request on its first getter call, so the time and date may
            // be read at slightly different moments.
            TimePlugin tp = new TimePlugin(system);                     
            DatePlugin dp = new DatePlugin(system);

        	// fetch each data using a TimePlugin/DatePlugin and combine them
            
            // time
            time.setText(new StringBuffer().append(tp.getHour())
            								.append(":")
            								.append(tp.getMinute())
            								.append(":")
            								.append(tp.getSecond()).toString());
            
            // date
            date.setText(new StringBuffer().append(dp.getDay())
								.append(".")
								.append(dp.getMonth())
								.append(".")
								.append(dp.getYear()).toString());
            
            // day of week
            dofweek.setText(Integer.toString(dp.getDayOfWeek()));
            
            // day of year
            dofyear.setText(Integer.toString(dp.getDayOfYear()));
        }
        catch(Throwable t)
        {
        	// Any failure, including runtime errors, sets all four labels to "Error", even labels
        	// that were already filled.
        	time.setText("Error");
        	date.setText("Error");
        	dofweek.setText("Error");
        	dofyear.setText("Error");
        	
        }
    };

}

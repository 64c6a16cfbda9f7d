/*
 * Opens a properties window for a selected POWER queue entry, offered as a "Properties"
 * context-menu item for any queue entry. Each go call builds a new frame holding an
 * EntryPropertiesPanel. The frame's title is formed as name.number.suffix, with the number
 * zero-padded to five digits and the suffix to three. Earlier windows stay open and are disposed
 * when the user closes them.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class EntryProperties implements PlugIn {

	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
	  "All Rights Reserved. US Government Users Restricted Rights -" +
	  " Use, duplication or disclosure restricted by GSA ADP Schedule" +
	  " Contract with IBM Corp.";
	
	  public ImageIcon getMenuIcon()
	    {
	    	return null;
	    }
	  public boolean displayMenuIcon(){return true;}
		 public boolean displayInToolbar(){return false;}
		 public boolean displayInMenu(){return true;}

    private EntryPropertiesPanel lppanel;
	private JFrame f;

	/**
	 * Shared by every queue entry; getDynamicMenu returns this same instance each time.
	 */
	private MenuItemWithAccel dynamicMenuItem= new MenuItemWithAccel("Properties", 'r', KeyEvent.VK_ENTER);

	public EntryProperties() {
		super();
		f=null;
	}
	
	public void go(Object o)
	{
		if (o instanceof VSEPOWERQueueEntry) {
			VSEPOWERQueueEntry entry = (VSEPOWERQueueEntry) o;
			// Each call replaces f and lppanel with a fresh window, so they refer only to the
			// latest one.
			f = new JFrame();
			StringBuffer b = new StringBuffer("");
			b.append(entry.jobName);
			b.append(".");
			b.append(getJobnumberString(entry.jobNumber));
			b.append(".");
			b.append(getJobsuffixString(entry.jobSuffix));
			b.append(" - Properties");

			String temp = b.toString();
			f.setTitle(temp);
			lppanel=new EntryPropertiesPanel(f, entry);
			f.getContentPane().add(lppanel);
			f.pack();
			// Disposing on close frees the frame without ending the application.
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Centres the window over the main navigator frame.
			f.setLocationRelativeTo(VSENavigator.getNavFrame());
			f.setVisible(true);
		}
	}
	
	
	
	/**
	 * Left-pads with zeros to five digits, e.g. 42 becomes "00042"; numbers of 10000 or more are
	 * returned unchanged.
	 */
	public String getJobnumberString(int number) {
		if (number < 10) {
			return "0000" + Integer.toString(number);
		} else if (number < 100) {
			return "000" + Integer.toString(number);
		} else if (number < 1000) {
			return "00" + Integer.toString(number);
		} else if (number < 10000) {
			return "0" + Integer.toString(number);
		} else {
			return Integer.toString(number);
		}
	}

	/**
	 * Left-pads with zeros to three digits, e.g. 7 becomes "007"; values of 100 or more are
	 * returned unchanged.
	 */
	public String getJobsuffixString(int number) {
		if (number < 10) {
			return "00" + Integer.toString(number);
		} else if (number < 100) {
			return "0" + Integer.toString(number);
		} else {
			return Integer.toString(number);
		}
	}
	

	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	
	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object o) {
		if (o instanceof VSEPOWERQueueEntry)
		return dynamicMenuItem;
		else
			return null;
	}

}

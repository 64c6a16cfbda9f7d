/*
 * Context-menu plugin that reruns a submitted job as a new job entry. The entry gets a unique
 * name, the current date and time, and a poll count from the navigator configuration. go copies
 * the old job file, saves the new job, inserts it sorted into the tree and then submits it to the
 * old job's host. The menu item is offered only for jobs whose parent is a SubmittedJobsFolder,
 * and go relies on that for its cast.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.EntryObject;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobPanel;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ReRun implements PlugIn
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	MenuItemWithAccel popUpMenuItem;
	
	public ReRun()
	{
	    popUpMenuItem = new MenuItemWithAccel("Rerun", 'r', -2147483638);
	}

	public ImageIcon getMenuIcon() { return null; }
	public boolean displayMenuIcon() { return true; }
	public boolean displayInToolbar() { return false; }
	public boolean displayInMenu() { return true; }
	
	public void go(Object node)
	{
		if (!(node instanceof SubmittedJob)) return;
		SubmittedJob j = (SubmittedJob)node;
		if (!j.connect()) return;
		GregorianCalendar g = new GregorianCalendar();
		// Used when SUBMITTEDJOBPOLLCOUNT is missing or not a number; in that case the default is
		// written back into the configuration.
		int pollcount = 300;
		try {
			pollcount = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBPOLLCOUNT")).intValue();
		} catch (Throwable t) {
			VSENavigator.getCfg().setValue("NAVIGATOR", "SUBMITTEDJOBPOLLCOUNT", Integer.toString(pollcount));
		}
		// The name is made unique within the folder's host directory. Calendar months are
		// zero-based, so +1 turns January into 1. The parent cast assumes a SubmittedJobsFolder,
		// which getDynamicMenu checks.
		SubmittedJob nj = new SubmittedJob(j.getParentObject(), 
						   SubmittedJob.getUniqueName(j.toString(), ((SubmittedJobsFolder)j.getParentObject()).getSubmittedJobsHostDirectory()),
						   "",
						   0, 0,
						   new EntryObject(j.job.name, 0, 0),
						   new VSEDate(g.get(Calendar.DAY_OF_MONTH), g.get(Calendar.MONTH)+1, g.get(Calendar.YEAR)),
						   new VSETime(g.get(Calendar.HOUR_OF_DAY), g.get(Calendar.MINUTE), g.get(Calendar.SECOND)),
						   false,
						   pollcount,
						   null, null, null, 0, 0,
						   new Vector(), new Vector(),
						   j.librarianJob, j.iccfJob);
		// The copied job file must be set before saving, and the save comes before insertion and
		// submission so the new entry exists on disk first.
		nj.setJobFile(j.getJobFile());
		nj.doSaveToDisk();
		VSENavigator.getData().insertSortedIntoTree(j.getParentObject(), nj);
		// The null argument is passed through unchanged; the job goes to the host of the original
		// job.
		SubmitJobPanel.jobrun(nj, null, j.getHost());
	}
	
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		// menu entry for toplevel menu bar
		return null;
	}
	
	public MenuItemWithAccel getDynamicMenu(Object node)
	{
		// menu entry for context menu
	    if (node instanceof SubmittedJob) {
			if (((SubmittedJob)node).getParentObject() instanceof SubmittedJobsFolder) {
				return popUpMenuItem;
			}
	    }
	    return null;
	}
	
	public ToolbarEntry getToolbarEntry() { return null; }
}

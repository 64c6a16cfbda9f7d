/*
 * Adds a "View job" pop-up entry for submitted-job nodes and opens the job's source in the
 * navigator's file viewer. go picks one of three routes from the job's flags. A job held only as a
 * local file is viewed at once. For librarian and ICCF jobs, go asks the user to confirm, connects
 * the host and starts a worker thread. That thread reads the member's location from the job's
 * local file, copies the member to a temporary file, polls until the copy worker finishes and then
 * hands the file to the viewer.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ViewJob implements PlugIn {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	/**
	 * getDynamicMenu returns this one item instance for every submitted job.
	 */
	MenuItemWithAccel popUpMenuItem = new MenuItemWithAccel("View job",'j',-2147483638);
	
	/**
	 * Runs the ICCF download on its own thread; go returns as soon as start is called.
	 */
	static class IccfViewStarter extends Thread
	{
		private final ViewJob viewJob;
		SubmittedJob job;
		
		public IccfViewStarter(ViewJob viewJob,SubmittedJob job)
		{
			this.viewJob = viewJob;
			this.job = job;
		}
		public void run()
		{
			VSEICCFMember member = null;
			BufferedReader reader = null;
			try {
				// The job file is read as three lines: the first is ignored, the second must parse
				// as an integer and the third is passed on as text. A missing or non-numeric
				// second line throws and lands in the catch below.
				reader = new BufferedReader(new FileReader(job.getJobFile()));
				reader.readLine(); // skip the first line
				member = Utilities.ICCFMakeMember(job.getHost(),Integer.parseInt(reader.readLine()),reader.readLine());
			} catch (Exception e) {
				// Any failure while reading the file or building the member ends the thread after
				// this message, so no download is tried.
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
						"An error occurred while downloading the job!","VSE Navigator",JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				// The reader is closed on both the success and failure paths; an error from close
				// itself is ignored.
				if(reader!=null) try { reader.close(); } catch (Exception e) {}
			}
			// The temporary file is named after the member's name field.
			File file = Utilities.CommonGetTempFile(member.name);
			CommunicationWorker worker = member.copyToLocalFolder(null,file,false,false);
			// A null worker means no copy was started, which is reported with the same message as
			// a read failure.
			if(worker!=null)
			{
				while(!member.getHost().getDataConnection().waitForWorkerFinished(worker,0)) {};
				VSENavigator.getFileTypeController().viewFile(file,true);
			}
			else
			{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
						"An error occurred while downloading the job!","VSE Navigator",JOptionPane.ERROR_MESSAGE);

			}
		}
	}
	static class LibrarianViewStarter extends Thread
	{
		private final ViewJob viewJob;
		SubmittedJob job;
		
		public LibrarianViewStarter(ViewJob viewJob,SubmittedJob job)
		{
			this.viewJob = viewJob;
			this.job = job;
		}
		public void run()
		{
			VSELibrarianMember member = null;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(job.getJobFile()));
				// Here the job file must hold four lines, handed in order to LibrarianMakeMember.
				// Unlike the ICCF format, no line is skipped and none is parsed as a number.
				member = Utilities.LibrarianMakeMember(job.getHost(),reader.readLine(),reader.readLine(),reader.readLine(),reader.readLine());
			} catch (Exception e) {
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
						"An error occurred while downloading the job!","VSE Navigator",JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				if(reader!=null) try { reader.close(); } catch (Exception e) {}
			}
			// For example, member PAYROLL of type J gives a temporary file named PAYROLL.J.
			File file = Utilities.CommonGetTempFile(member.member+"."+member.type);
			member.deleteAfterCopy = false;
			CommunicationWorker worker = member.copyToLocalFolder(null,file,true,false,false);
			if(worker!=null)
			{
				while(!member.getHost().getDataConnection().waitForWorkerFinished(worker,0)) {};
				VSENavigator.getFileTypeController().viewFile(file,true);
			}
			else
			{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
						"An error occurred while downloading the job!","VSE Navigator",JOptionPane.ERROR_MESSAGE);

			}
		}
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
	 */
	public ImageIcon getMenuIcon() {
		return null;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
	 */
	public boolean displayMenuIcon() {
		return true;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
	 */
	public boolean displayInToolbar() {
		return false;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
	 */
	public boolean displayInMenu() {
		return true;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#go(java.lang.Object)
	 */
	public void go(Object object) {
		// Objects other than SubmittedJob are ignored. A job with neither flag set is viewed
		// straight from its local job file, without asking or connecting.
		if(object instanceof SubmittedJob)
		{
			// librarianJob is tested first, so a job with both flags set takes the librarian
			// route.
			if(((SubmittedJob)object).librarianJob)
			{
				// Only a No answer cancels. Closing the dialog returns CLOSED_OPTION, which goes
				// on to connect and download.
				if(JOptionPane.showConfirmDialog(VSENavigator.getNavFrame(),"The job is located on the host! Do you want to download it?",
						"VSE Navigator",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION) return;
				// If connect returns false, nothing further happens and no thread starts.
				if(((SubmittedJob)object).getHost().connect())
				{
					(new LibrarianViewStarter(this,(SubmittedJob)object)).start();
				}
			}
			else
			if(((SubmittedJob)object).iccfJob)
			{
				if(JOptionPane.showConfirmDialog(VSENavigator.getNavFrame(),"The job is located on the host! Do you want to download it?",
						"VSE Navigator",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION) return;
				if(((SubmittedJob)object).getHost().connect())
				{
					(new IccfViewStarter(this,(SubmittedJob)object)).start();
				}
			}
			else VSENavigator.getFileTypeController().viewFile(((SubmittedJob)object).getJobFile(),true);
		}
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(java.lang.Object)
	 */
	public MenuItemWithAccel getDynamicMenu(Object object) {
		// Any other object gets null, meaning no item.
		if(object instanceof SubmittedJob) return popUpMenuItem;
		return null;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
	 */
	public ToolbarEntry getToolbarEntry() {
		return null;
	}
}

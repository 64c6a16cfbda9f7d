/*
 * Adds a "View output" pop-up entry for submitted-job nodes and shows the job's POWER list and
 * punch output. go connects the job and hands it to a fresh instance. That instance's showDialog
 * either reports that no output exists, opens the single entry directly, or builds a non-modal
 * dialog with one list per queue. Button presses and double-clicks route through actionPerformed,
 * which reads the selected entry and calls viewOutput. viewOutput copies the entry to a temporary
 * file, polls until the copy finishes and opens the file on the calling thread.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.EntryObject;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ViewOutput implements PlugIn,ActionListener,MouseListener {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	/**
	 * getDynamicMenu returns this one item instance for every submitted job.
	 */
	MenuItemWithAccel popUpMenuItem = new MenuItemWithAccel("View output",'o',-2147483638);
	/**
	 * These fields hold the dialog opened by this instance. go opens each dialog from its own
	 * instance, so the handlers act on their own dialog and job.
	 */
	JList lstList;
	JList punList;
	JButton lstViewButton;
	JButton punViewButton;
	JButton closeButton;
	JDialog dl;
	/**
	 * Supplies the host whose POWER queues actionPerformed reads from.
	 */
	SubmittedJob subJob;
	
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
		if(object instanceof SubmittedJob)
		{
			// make sure that the connection to the host is established
			if(((SubmittedJob)object).connect())
			{
				// show dialog 
				new ViewOutput().showDialog((SubmittedJob)object);
			}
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
		if(object instanceof SubmittedJob) return popUpMenuItem;
		return null;
	}
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
	 */
	public ToolbarEntry getToolbarEntry() {
		return null;
	}
	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Only double-clicks act. They press the matching View button, so the same actionPerformed
		// path runs as for a button press.
		if(e.getClickCount()==2)
		{
			if(e.getSource()==lstList)
			{
				lstViewButton.doClick();
			}
			else
			if(e.getSource()==punList)
			{
				punViewButton.doClick();
			}
		}
	}
	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		// we don't need this event
	}
	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		// we don't need this event
	}
	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// we don't need this event
	}
	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// we don't need this event
	}

	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource()==closeButton)
		{
			// Disposing here matches closing the window, since the dialog is set to
			// DISPOSE_ON_CLOSE.
			dl.dispose();
		}
		else
		if(evt.getSource()==lstViewButton)
		{
			// With no selection, getSelectedValue returns null, the instanceof test fails and the
			// click does nothing.
			if(lstList.getSelectedValue() instanceof EntryObject)
				viewOutput(subJob.getHost().getPOWER().getList(),(EntryObject)lstList.getSelectedValue());
		}
		else
		if(evt.getSource()==punViewButton)
		{
			// The punch list pairs with the puncher queue, just as the list output pairs with the
			// list queue.
			if(punList.getSelectedValue() instanceof EntryObject)
				viewOutput(subJob.getHost().getPOWER().getPuncher(),(EntryObject)punList.getSelectedValue());
		}
	}

	protected void showDialog(SubmittedJob job)
	{
		subJob = job;
		// A null vector counts as zero entries. For example, lstOutput of size 2 and punOutput
		// null give a count of 2 and the dialog.
		int outputCount = 0;
		if(job.lstOutput!=null) outputCount = outputCount+job.lstOutput.size();
		if(job.punOutput!=null) outputCount = outputCount+job.punOutput.size();
		if(outputCount==0)
		{
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),"No output available!",
					"VSE Navigator",JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		else
		if(outputCount==1)
		{
			// if only one output is available, directly view it
			if(job.lstOutput!=null && job.lstOutput.size()>0)
			{
				viewOutput(job.getHost().getPOWER().getList(),(EntryObject)job.lstOutput.elementAt(0));
				return;
			}
			else
			{
				viewOutput(job.getHost().getPOWER().getPuncher(),(EntryObject)job.punOutput.elementAt(0));
				return;
			}
		}
		// The false argument makes the dialog non-modal, so showDialog returns while it stays
		// open.
		dl = new JDialog(VSENavigator.getNavFrame(),"VSE Navigator",false);
		PowerGridLayout layout = new PowerGridLayout(28,24);
		JPanel panel = new JPanel(layout);
		dl.getContentPane().add(panel);
		// list section
		JLabel label;
		panel.add(label=new JLabel("List output"));
		layout.setLayoutInfo(label,1,1,12,2);
		panel.add(label=new JLabel("Puncher output"));
		// The puncher widgets reuse the list widgets' layout values with the first value raised by
		// 14, giving a second column.
		layout.setLayoutInfo(label,15,1,12,2);
		// Each list shows the job's own vector, so every row is an entry from lstOutput or
		// punOutput.
		lstList = new JList(job.lstOutput);
		lstList.addMouseListener(this);
		JScrollPane scrollPane;
		panel.add(scrollPane = new JScrollPane(lstList));
		layout.setLayoutInfo(scrollPane,1,3,12,12,false);
		punList = new JList(job.punOutput);
		punList.addMouseListener(this);
		panel.add(scrollPane = new JScrollPane(punList));
		layout.setLayoutInfo(scrollPane,15,3,12,12,false);
		panel.add(lstViewButton = new JButton("View"));
		lstViewButton.addActionListener(this);
		layout.setLayoutInfo(lstViewButton,5,17,4,2);
		panel.add(punViewButton = new JButton("View"));
		punViewButton.addActionListener(this);
		layout.setLayoutInfo(punViewButton,19,17,4,2);
		panel.add(closeButton = new JButton("Close"));
		closeButton.addActionListener(this);
		layout.setLayoutInfo(closeButton,12,21,4,2);
		
		// show
		dl.pack();
		dl.setLocationRelativeTo(VSENavigator.getNavFrame());
		dl.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dl.show();
	}
	
	protected void viewOutput(VSEPOWERQueue queue,EntryObject eObject)
	{
		// The queue entry is identified by the name, number and suffix taken from the selected
		// EntryObject.
		VSEPOWERQueueEntry dm = Utilities.POWERMakeQueueEntryForData(queue,eObject.name,eObject.number,eObject.suffix);
		// The temporary name joins the three parts; for example, name PAYJOB, number 123 and
		// suffix 2 give PAYJOB.123.2.
		File file = Utilities.CommonGetTempFile(eObject.name+"."+Integer.toString(eObject.number)+"."+Integer.toString(eObject.suffix));
		CommunicationWorker worker = dm.copyToLocalFolder(null,file,true,false,false,false);
		// With a null worker, nothing is viewed and no message appears here.
		if(worker!=null)
		{
			while(!dm.getHost().getDataConnection().waitForWorkerFinished(worker,0)) {};
			VSENavigator.getFileTypeController().viewFile(file,true);
		}
	}
}

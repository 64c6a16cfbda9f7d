/*
 * Adds a context-menu action on VSAM map nodes that asks for a view name and creates that view on
 * the host through a communication worker. On success it adds a view node under the map and opens
 * it with ChangeVSEVSAMViewEntry. go fills the themap and newView fields and queues this object on
 * the map's data connection, then waits. The connection calls init, run and done on the same
 * object: init resolves the connector view, run creates it and sets the volatile created flag, and
 * done drops the connector reference. go reads created only after the wait, so the tree changes
 * just when run got through create without an exception.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CreateVSEVSAMView implements PlugIn, CommunicationWorker {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	" GSA ADP Schedule Contract with Acme Corp.";
	
	MenuItemWithAccel popUpMenuItem;
 	
	/**
	 * Connector view resolved in init from themap and newView; null outside a worker run.
	 */
	private VSEVsamView view=null;
	private String newView="";
	/**
	 * Tree node the view is created under; its parent and grandparent give the cluster and
	 * catalogue names used in init.
	 */
	private VSEVSAMMap themap = null;
	private volatile boolean created = false;
	
 	public ImageIcon getMenuIcon() {
		return null;
    }
 	public boolean displayMenuIcon() { return true; }	
 	public boolean displayInToolbar() { return false; }
 	public boolean displayInMenu()    { return true; }
 	
    
    public CreateVSEVSAMView() {
    	popUpMenuItem = new MenuItemWithAccel("Create view definition", 'c', 4);
   	}

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
     */
    public void go(Object targetNode) {
	    // Nodes other than maps do nothing, as getDynamicMenu offers this item only for maps.
	    if (targetNode instanceof VSEVSAMMap) {
	    	String newname =JOptionPaneInvoker.showInputDialog(
	    		VSENavigator.getNavFrame(), 
	    		"Please enter a name for the new view:",  			  			
	    		"VSE Navigator",
	    		JOptionPane.QUESTION_MESSAGE);
	    	if (newname!=null) {
				DataConnection pc = null;
				try {
					pc = ((VSEVSAMMap)targetNode).getHost().getDataConnection();
					if(!(pc.isSendingBlocked(true))){
					// Stored before the name check, but only the worker reads it, and the worker
					// is queued only after checkName passes.
					themap = (VSEVSAMMap)targetNode;
					newView = newname.toUpperCase();
					// An invalid name throws here and is shown by the catch as an error dialog
					// with the exception message.
					VSEVsamView.checkName(newView);
					//Start the communication worker
					created = false;
					pc.addWorker(this);
					}
				} catch (Throwable e1) {
					String se = e1.getMessage();
					JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
								se, "VSE Navigator",
								JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Blocks until the worker has finished; on a time-out the message is shown and no
				// node is added.
				if(!pc.waitForWorkerFinished(this))	{
					DataConnection.displayMsgForTimeOut();
					return;
				}
				// run reports create() errors itself; the tree is only changed when create succeeded.
				if (!created) {
					return;
				}
				showChangeViewPlugin(((VSEVSAMMap) targetNode),newView);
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
     * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(Object)
     */
	public MenuItemWithAccel getDynamicMenu(Object targetNode) {
		if (targetNode instanceof VSEVSAMMap)
			return popUpMenuItem;
		else
			return null;
    }
 	
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
     */
	public ToolbarEntry getToolbarEntry() {
		return null;
    }

	/**
	 * 
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(CommunicationThread)
	 */
	public void init(CommunicationThread pThread) {
		// The cast chain requires the map's parent to be a VSEVSAMCluster and its grandparent a
		// VSEVSAMCatalogue; the toString of each node supplies the name used in the connector
		// lookup.
		view= themap.getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(((VSEVSAMCatalogue)themap.getParent().getParent()).toString()).getVSEVsamCluster(((VSEVSAMCluster)themap.getParent()).toString()).getVSEVsamMap(themap.toString()).getVSEVsamView(newView);		
	}

	/**
	 * 
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
	 */
	public void run(CommunicationThread pThread) {
		try {
			// If create throws, created stays false and the error is reported through the host's
			// data connection.
			view.create(); 
			created = true;
		} catch (Throwable e) {

			 themap.getHost().getDataConnection().displayMsgForException(e);
		}
		

	}

	/**
	 * 
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(CommunicationThread)
	 */
	public void cancel(CommunicationThread pThread) {
	

	}

	/**
	 * 
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(CommunicationThread)
	 */
	public void done(CommunicationThread pThread) {
		view = null;
	

	}
    /**
     * Inserts a new view node sorted under the map and hands it to the go method of a new
     * ChangeVSEVSAMViewEntry.
     */
    public void showChangeViewPlugin(VSEVSAMMap map, String viewname) {
    	ChangeVSEVSAMViewEntry showme = new ChangeVSEVSAMViewEntry();
    	VSEVSAMView theview=null;
    	theview = new VSEVSAMView(map,viewname);
  
    	VSENavigator.getData().insertSortedIntoTree(map, theview, true);
    	showme.go(theview);
	}

}

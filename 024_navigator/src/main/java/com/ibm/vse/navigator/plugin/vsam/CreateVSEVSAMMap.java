/*
 * Adds a context-menu action on VSAM cluster nodes that asks for a map name, creates that map on
 * the host through a communication worker, and on success adds the map to the tree and opens it.
 * go runs on the caller's thread. It validates the upper-cased name, stores the cluster and name
 * in fields, queues this object with the cluster's data connection and blocks until the worker
 * finishes. The connection then calls init, run and done on this same object, so the fields must
 * be set before addWorker. The volatile created flag carries the outcome of run back to go.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CreateVSEVSAMMap implements PlugIn, CommunicationWorker {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	" GSA ADP Schedule Contract with Acme Corp.";
	
	MenuItemWithAccel popUpMenuItem;
 	
	/**
	 * Connector object for the map to create; init sets it, run uses it and done clears it.
	 */
	private VSEVsamMap map=null;
	private String newMap="";
	private VSEVSAMCluster cluster = null;
	private volatile boolean created = false;
	
 	public ImageIcon getMenuIcon() {
		return null;
    }
 	public boolean displayMenuIcon() { return true; }	
 	public boolean displayInToolbar() { return false; }
 	public boolean displayInMenu()    { return true; }
 	
    
    public CreateVSEVSAMMap() {
    	popUpMenuItem = new MenuItemWithAccel("Create map definition", 'c', 4);
   	}

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
     */
    public void go(Object targetNode) {
	    // Other node types are ignored, matching getDynamicMenu, which offers the item only for
	    // clusters.
	    if (targetNode instanceof VSEVSAMCluster) {
	    	String newname =JOptionPaneInvoker.showInputDialog(
	    		VSENavigator.getNavFrame(), 
	    		"Please enter a name for the new map:",  			  			
	    		"VSE Navigator",
	    		JOptionPane.QUESTION_MESSAGE);
	    	// Null input ends the action without contacting the host.
	    	if (newname!=null) {
				DataConnection pc = null;
				try {
					pc = ((VSEVSAMCluster)targetNode).getHost().getDataConnection();
					if(!(pc.isSendingBlocked(true))){
					// A name typed as abc is validated and created as ABC.
					newMap = newname.toUpperCase();
					// A rejected name throws into the catch below, which shows the exception
					// message in an error dialog before any worker is queued.
					VSEVsamMap.checkName(newMap);
					cluster = ((VSEVSAMCluster)targetNode);
					// Reset before queuing so that a result left over from an earlier call is not
					// read as this one.
					created = false;
					//Start the communication worker
					pc.addWorker(this);
					}
				} catch (Throwable e1) {
					String se = e1.getMessage();
					JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
								se, "VSE Navigator",
								JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A false result is treated as a time-out, and the tree is left unchanged.
				if(!pc.waitForWorkerFinished(this))	{
					DataConnection.displayMsgForTimeOut();
					return;
				}
				// run reports create() errors itself; the tree is only changed when the map was
				// created.
				if (!created) {
					return;
				}
				showChangeMapPlugin(((VSEVSAMCluster) targetNode),newMap);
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
		if (targetNode instanceof VSEVSAMCluster)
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
		// Walks host system, VSAM, the catalogue named by the cluster's parent, the cluster and
		// then the map named newMap; the cast requires the cluster's parent node to be a
		// VSEVSAMCatalogue.
		map= cluster.getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(((VSEVSAMCatalogue)cluster.getParent()).toString()).getVSEVsamCluster(cluster.toString()).getVSEVsamMap(newMap);		
	}

	/**
	 * 
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
	 */
	public void run(CommunicationThread pThread) {
		try {
			// Any Throwable from create is reported through the host's data connection and leaves
			// created false, so go skips the tree update.
			map.create(); 
			created = true;
		} catch (Throwable e) {

			 cluster.getHost().getDataConnection().displayMsgForException(e);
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
		// Only the connector reference is dropped; newMap and cluster keep their values until the
		// next go.
		map = null;
	

	}
    /**
     * Builds a node for the new map, inserts it sorted under the cluster, then passes it to the go
     * method of a new ChangeVSEVSAMMapMember.
     */
    public void showChangeMapPlugin(VSEVSAMCluster cluster, String mapname) {
    	ChangeVSEVSAMMapMember showme = new ChangeVSEVSAMMapMember();
    	VSEVSAMMap themap=null;
    	themap = new VSEVSAMMap(cluster,mapname);
  
    	VSENavigator.getData().insertSortedIntoTree(cluster, themap, true);
    	showme.go(themap);
	}

}

package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
* This is a navigator node representing a VSAM map. Instances of this
* class represent a VSAM map.
*/
public class VSEVSAMMap extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
  public static final String copyright_notice = "Licensed Materials - Property of IBM " +
      "(C) Copyright IBM Corp. 2004    " +
      "All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
      "by GSA ADP Schedule Contract with IBM Corp.";

  protected Vector vViewnames = new Vector(); // List of VSAM view names for this map
  
  protected static Icon mapIcon = new ImageIcon(Utilities.getResource("images/vsam/Map.gif")); // generic icon of VSAM maps
  
  protected String clusterID = null; // Name of the parent cluster
	
	/**
	 * Value of deleteAfterCopy when a cut operation is requested, otherwise false.
	 */
	public boolean deleteAfterCopy = false;

	/**
	 * The name this map has (e.g PVO).
	 */
	protected String mapName;
  
  /**
   * The vector of VSAMField members in this map. If the member list
   * is not yet loaded, this vector is null.
   */
  protected Vector memberList;
	
	/**
	 * Set to true if member list was already loaded
	 */
	protected boolean isMemberListLoaded = false;

  /**
   * The parent cluster object.
   */
	protected VSEVSAMCluster parent = null;

	/**
	 * The number of data fields in the map
	 */
  protected int numMembers = 0;

  /* Information needed to perform the scheduled requests */
	private VSEAbstractObject target; // The target for a copy operation
	private VSEVSAMMap source; // The source (this map)
  private VSESystem       system; // The VSESystem object (Navigator connection)
	private VSEVsam         vsam;// The VSAM support object of the system
	private VSEVsamCatalog  cat;// The VSAM catalog of the cluster
	private VSEVsamCluster	clu;// The cluster object containing this map
  /**
   * Assigned in init and cleared in done; cancel only signals it while a worker holds it.
   */
  private VSEVsamMap      map = null; // The current map in VSEVSAMMap (connector)
  /**
   * Action codes used by run: 0 loads views, 1 deletes, 2 renames, 3 loads data fields, 4 copies
   * to a cluster, 5 copies into a map.
   */
  private int             action;// Specifies which action has been requested: LOAD, DELETE, RENAME, GET_MEMBERS or COPY
  private String          newname = ""; // The new name of this map
	private boolean         errorOccured = false;// Set to true, on error	

  /**
   * Defaults to true; doCopy sets it for each copy.
   */
  private boolean       refreshAfterOperation = true;// If a refresh must be done after a copy/move
  private final Object  syncObj1 = new Object();// Synchronization object for loading the data field list
  private final Object  syncObj2 = new Object();// Synchronization object for the data field list

  /**
   * Together with prevChildCount, this limits progress updates during a view listing.
   */
  private int currChildCount = 0;// Number of views added after the last updateProgressText
  private int prevChildCount = 0;// Number of views before the last updateProgressText






  /**
   * Return the number of table columns
   */
  public static int getColumnCount()
  {
    // Column 0 is the icon, which has no title; column 1 is the name.
    return 2;
  }

  /**
   * This method returns the string which should be displayed in the column
   * header.
   */
  public static String getColumnTitle(int column)
  {
    switch (column)
    {
      case 1:
        return "Name";

      default:
        return null;
    }
  }

  /**
   * Get a value for the given column (needed for table display)
   */
  public Object getValueAt(int column)
  {
    switch (column)
    {
      case 0:
        return getIcon();

      case 1:
        return toString();
    }

    return null;
  }

  /**
   * Set a value for the given column (needed for table display)
   */
  public void setValueAt(Object value, int column)
  {
    // Editing column 1 goes through setUserObject and so renames the map on the host. nodeChanged
    // is called for every column.
    if (column == 1)
      setUserObject(value);
    
    VSENavigator.getData().nodeChanged(this);
  }

  /**
   * Return the sort value
   */
  public long getSortValue(int column)
  {
    // Maps should always be in the order delivered by VSE

    return -1;
  }

  /**
   * The name column can be edited in the table (rename)
   */
  public boolean isCellEditable(int column)
  {
    return (column == 1);
  }















  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  Default constructor of this class in order to initialize the base */
  /*  class(es) properly.                                               */
  /*                                                                    */
  /*  Parameters:                                                       */
  /*   - parent:  The cluster which will be this objects parent         */
  /*              object.                                               */
  /*   - mapName: The name of this map                                  */
  /*                                                                    */
  /*--------------------------------------------------------------------*/

  public VSEVSAMMap(VSEVSAMCluster parent, String mapName)

  {
    super(parent);

		this.mapName = mapName;
		this.parent = parent;
    memberList = null;
    isMemberListLoaded = false;
		// The cluster name is taken once at construction.
		clusterID = parent.toString();
  }

  /**
   * Return maximum number of children beneath this node
   */
  @Override
  public int getChildCost()
  {
    return 10;    
  }

  /**
   * Get the table model for the children, the caller
   * must cast it to the correct type
   */
  @Override
  public TableModel getTableModel()
  {
    return tableModel;
  }

  /**
   * Return the icon that is used to represent this node
   * in the GUI (images/vsam/Map.gif)
   */
  @Override
  public Icon getIcon()
  {
    return mapIcon;
  }

  /**
   * Retrieve the child object (views) of this map
   * and put them into the childs vector.
   * 
   * @returns true if success, false if failure
   */
  @Override
  public boolean loadChildren()
  {
    // Create the table model, or clear it if it already exists
    if (tableModel instanceof VSETableModel)
      ((VSETableModel)tableModel).clearDataModel();
    else
      tableModel = new VSETableModel(VSEVSAMMap.class, 1, true);

    if (getHost() == null)
      return false;
    
    if (getHost().connect() == false)
      return false;

    try
    {
      // Start the worker to load the views
      VSENavigator.getNavFrame().getDetailTable().clearSelection();
  		DataConnection dataConnection = getHost().getDataConnection();

  		if (dataConnection.isSendingBlocked(true))
  			return false;
      
			// The views arrive asynchronously through listAdded; true means only that the load
			// worker was queued.
			action = 0;
			source = this;
			dataConnection.addWorker(this);

      if (VSENavigator.getNavFrame().getStatusPanel() != null)
        VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
      
      return true;
    }
    catch (Throwable e)
    {
    	return false;
    }
  }

  /**
   * Return the map name (e.g. PVO)
   */
  @Override
  public String toString()
  {
    return mapName;
  }

  /**
   * Delete this map, and all depending views. The method
   * shows a confirmation dialog.
   */
  @Override
  public boolean doDelete(boolean force)
	{
		// With force set, nothing is sent to the host; the method only reports success.
		if (force)
			return true;
    
    // Ask user, if he really wants to delete this object
		if (JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Deleting a map only deletes the\n" +
        "definitions of the map and all\n" +
        "dependent views, but not the data\n" +
        "shown with these definitions!\n" +
				"\n" +
				"Do you really want to delete this map?",
				"VSE Navigator",
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
			
    if (JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),
				"Changes will affect all users of this VSE system. Do " +
				"you want to continue?", "VSE Navigator",
		    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
	    return false;

		boolean success = doDeleteRequest();

		// Selection moves to the parent before the map is unloaded from the model, so the tree
		// keeps no selection on a removed node.
		if (VSENavigator.getNavFrame().getTree().getLastSelectedPathComponent() == this)
		{
			VSENavigator.getNavFrame().getTree().setSelectionPath(new TreePath(getParentObject().getPath()));
			VSENavigator.getNavFrame().setStatusBarInfoToSelected();
		}
    
		// Unload this map from the data model, and refresh the parent
		// of this map if needed
		getParentObject().unloadAndRefreshIfNeeded();
		
		return success;
  }

	/**
	 * Implements a request for this object to be deleted. The request is carried
	 * out directly (without warning the user).
	 */
	protected boolean doDeleteRequest()
	{
		Object obj = null;
		DataConnection dataConnection;

		try
		{
  		dataConnection = getHost().getDataConnection();

  		if (dataConnection.isSendingBlocked(true) == false)
			{
				action = 1;
				source = this;
				dataConnection.addWorker(this);
			}
		}
		catch (Throwable e)
    {
    	return false;
    }

		// Wait until the communication thread worker has finished
		if (dataConnection.waitForWorkerFinished(this) == false)
    {
  		DataConnection.displayMsgForTimeOut();
  		return false;
    }

    if (errorOccured)
      return false;

    return true;
	}

  /**
   * Enable renaming a map
   */
  public boolean isRenameable()
  {
    return true;
  }

  /**
   * Offer rename in the popup menu
   */
  public boolean isPopUpChangeAble()
  {
    return isRenameable();
  }

  /**
   * Rename a map
   */
  @Override
  public void setUserObject(Object newName)
  {
  	// The superclass is updated first. Only a String value leads to a rename on the host; any
  	// other value stops here.
  	super.setUserObject(newName);
  	
  	if ((newName instanceof String) == false)
  		return;
  	
		Object obj = null;
		DataConnection dataConnection;
    
		try
		{
  		dataConnection = getHost().getDataConnection();

  		if (dataConnection.isSendingBlocked(true) == false)
  		{
    		action = 2;
    		source = this;
    		newname = (String)newName;
    		// checkName throws for an invalid name. The catch shows the exception message and
    		// returns before mapName is changed.
    		VSEVsamMap.checkName(newname);
    		dataConnection.addWorker(this);
  		}
		}
		catch (Throwable e)
    {
			String sztmp = e.getMessage();
	  	JOptionPane.showMessageDialog(VSENavigator.getNavFrame(), sztmp, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
    	return;
    }

    if (dataConnection.waitForWorkerFinished(this) == false)
    {
      DataConnection.displayMsgForTimeOut();
      return;
    }

    if (errorOccured)
      return;

    // The local name is cut to 20 characters; for example, a 23-character name keeps only its
    // first 20.
    if (newName.toString().length() > 20)
      mapName = newName.toString().substring(0, 20);
    else
      mapName = newName.toString();
  }






	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*             Map member specific methods                             */
  /*                                                                    */
	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/





  /**
   * Get the member list for this map. The field is
   * filled with the current values by calling the
   * ensureMemberListLoaded method, if necessary.
   *
   * @return Reference to the member list of this map.
   */
  public Vector getMemberList()
  {
    ensureMemberListLoaded();
    
    return memberList;
  }
  
  /**
   * Count the number of members in the map
   */
  public int getMemberCount()
  {
    ensureMemberListLoaded();

    if (memberList == null)
      return 0;

    return memberList.size();
  }

  /**
   * Add a member to the member list (calling this method does
   * not perform an remote access to the VSE system).
   */
  public void addMapMember(VSEVSAMField member)
  {
    // The vector is created on first use. isMemberListLoaded stays unchanged, so a later
    // ensureMemberListLoaded still loads from the host.
    if (memberList == null)
      memberList = new Vector();
    memberList.addElement(member);
  }

  /**
   * Return the name of the cluster the map is located in.
   */
  public String getClusterID()
  {
    return clusterID;
  }

  /**
   * Get the name of the catalog where the cluster is located
   * which contains this map.
   */
  public String getCatalogName()
	{
		// cat is assigned only in init, so a worker must have run for this map before this is
		// called.
		return cat.getFileID();
	}

  /**
   * This method loads the members of this map. It is used if no data have been 
	 * retrieved so far.
   *
   * @return True if successfull, false otherwise.
   */
  public boolean ensureMemberListLoaded()
  {
		// syncObj1 serializes loaders, so concurrent callers do not queue several member loads.
		// isMemberListLoaded becomes true only after the worker finished without error, so a
		// failed or timed-out load is retried on the next call.
		synchronized(syncObj1)
		{
			if (isMemberListLoaded)
				return true;
	
			DataConnection dataConnection = null;
		
			try
			{
				dataConnection = getHost().getDataConnection();
	
				if (dataConnection.isSendingBlocked(true) == false)
        {
					action = 3;
					source = this;
					dataConnection.addWorker(this);
        }
			}
			catch (Throwable e)
			{
        System.out.println("--------------------------------------");
        System.out.println("Exception in class VSEVSAMMap");
        System.out.println("Function  = ensureMemberListLoaded()");
        System.out.println("Exception = " + e);
        System.out.println("--------------------------------------");
        return false;
      }
		
			if (dataConnection.waitForWorkerFinished(this, 0) == false)
				return false;
							
			// If the error occured in the worker, simply return false
			if (errorOccured)
				return false;
		
			isMemberListLoaded = true;
		}
		
		return true;
  }






	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*             General node specific methods                          */
  /*                                                                    */
	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/



  
  /**
   * Update the status bar if the view list has changed (added view)
   * or the number of data fields in the map changed
   */
	@Override
	public void updateStatusBarInfo()
	{
    // For example: "3 view(s) loaded - 12 data fields in map PVO". numMembers is the count read by
    // the last worker run.
    String sstatus1 = new StringBuilder().append(Integer.toString(getChildCount()))
				.append(" view(s) loaded").append(" - ")
				.append(Integer.toString(numMembers))
				.append(" data fields in map ").append(mapName).toString();

    statusBarInfo.showDetailText(sstatus1);
		
	}  // updateStatusBarInfo








	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*             Cut&Paste specific methods                             */
  /*                                                                    */
	/*--------------------------------------------------------------------*/
  /*--------------------------------------------------------------------*/




  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  Check whether this object can be cut and pasted to the specified  */
  /*  object.                                                           */
  /*                                                                    */
  /*--------------------------------------------------------------------*/
  
  @Override
  public boolean doCut(VSEAbstractObject object, boolean checkOnly)
  {
		// deleteAfterCopy is true only for the duration of doCopy. copyToCluster and copyToMap
		// wait for their worker, so run still sees it as true; it is reset afterwards even when
		// the copy was refused.
		deleteAfterCopy = true;
		boolean result = doCopy(object, checkOnly);
		deleteAfterCopy = false;
	
    return result;
  }




  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  Check whether pasting is okay. If not, return false. Otherwise,   */
  /*  create a new copy of this object, add this object to the passed   */
  /*  object and return true.                                           */
  /*                                                                    */
  /* The parameters have the following meaning:                         */
  /* - object   This is the new place where a copy of the current object*/
  /*            will be placed or where the check if pasting is ok or   */
	/*            not will be done. Clusters and maps are accepted here   */
  /* - checkOnly The if-statements guarantees that only the parentobject*/
  /*            will handle check-Button                                */
  /* - refreshAfterOperation Defines if a refresh or an unloadAndRefresh*/
	/*             should be executed after copying                       */
  /*--------------------------------------------------------------------*/
  
  public boolean doCopy(VSEAbstractObject object, boolean checkOnly)
  {
    return doCopy(object, checkOnly, true);
  }

  public boolean doCopy(VSEAbstractObject object, boolean checkOnly, boolean refreshAfterOperation)
  {
		Object obj = null;
    
		if (checkOnly) // Check-Mode
		{
      // If the source is considered to be no map, return "okay"
      if (object == null)
        return true;
    
			// If object is a cluster or a view, we take this as okay,
			// because the map is allowed to be pasted everywhere into a cluster
			if (((object instanceof VSEVSAMCluster) || (object instanceof VSEVSAMView)))
				return true;
		}
		else
		{
      // If the source is considered to be no map, do nothing
      if (object == null)
        return false;
      
			// Stored in the field, because copyToCluster and copyToMap read the field rather than
			// take a parameter.
			this.refreshAfterOperation = refreshAfterOperation;

			// Copy the object to a cluster or merge it into a map
			if ((object instanceof VSEVSAMCluster))
        copyToCluster((VSEVSAMCluster)object);
			else if ((object instanceof VSEVSAMMap))
				copyToMap((VSEVSAMMap)object);
			else
				return (object instanceof VSEVSAMView);
	
			return true;
		}

    return (object instanceof VSEVSAMMap);
  } // boolean doCopy(VSEAbstractObject object, boolean checkOnly, boolean refreshAfterOperation)

  /**
   * Perform a copy operation from this map to the cluster
   * passed. The caller must make sure that this is okay.
   */
  public CommunicationWorker copyToCluster(VSEVSAMCluster target)
	{
		int pos;
		
		Vector mapnames = target.getMapnames();
		// Only the first map with the same name matters. Answering No cancels the whole copy and
		// returns null; Yes continues as a merge.
		for (pos=0; pos<mapnames.size(); pos++)
		{
			String mapname = (String)mapnames.elementAt(pos);
			if (mapName.equals(mapname) == false)
				continue;
			
			int response = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),
				"A map with this name already exists in the target cluster. Merge data fields?",
				"VSE Navigator",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);

			if (response != JOptionPane.YES_OPTION)
				return null;
				
			break;
		}
	
  	DataConnection dataConnection;
		try
		{
			action = 4;
			this.target = target;
			source = this;
			// The worker is queued on the target's connection, not on this map's own host.
			dataConnection = target.getHost().getDataConnection();
			dataConnection.addWorker(this);
		}
		catch (Throwable e)
		{
      System.out.println("--------------------------------------");
      System.out.println("Exception in class VSEVSAMMap");
      System.out.println("Function  = copyToCluster()");
      System.out.println("Exception = " + e);
      System.out.println("--------------------------------------");
  	  return null;
		}
    
    // Wait until the communication thread worker has finished
    if (dataConnection.waitForWorkerFinished(this, 0) == false)
    {
  		DataConnection.displayMsgForTimeOut();
  		return null;
    }
		  
    // If refreshAfterOperation is false, the caller is responsible for the refresh
		if (refreshAfterOperation)
    {
      target.unloadAndRefreshIfNeeded();
  		if (deleteAfterCopy)
  			getParentObject().unloadAndRefreshIfNeeded();
    }
		
		return this;
	}

  /**
   * Perform a copy operation from this map to the map
   * passed. The caller must make sure that this is okay.
   */
  public CommunicationWorker copyToMap(VSEVSAMMap target)
	{
    int response = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),
      "This will merge the data fields of the source and target map. Continue?",
      "VSE Navigator",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE);

		if (response != JOptionPane.YES_OPTION)
			return null;
				
  	DataConnection dataConnection;

		try
		{
			action = 5;
			this.target = target;
			source = this;
			dataConnection = target.getHost().getDataConnection();
			dataConnection.addWorker(this);
		}
		catch (Throwable e)
		{
      System.out.println("--------------------------------------");
      System.out.println("Exception in class VSEVSAMMap");
      System.out.println("Function  = copyToMap()");
      System.out.println("Exception = " + e);
      System.out.println("--------------------------------------");
  	  return null;
		}

    // Wait until the communication thread worker has finished
    if (dataConnection.waitForWorkerFinished(this, 0) == false)
    {
  		DataConnection.displayMsgForTimeOut();
  		return null;
    }
		  
    if (refreshAfterOperation)
      target.unloadAndRefreshIfNeeded();
		
    return this;
	}

  /**
   * Return the list of view names in this map. You have to call the
   * refresh method in order to have the view names up-to-date.
   * @return list of view names of this map
   */
  public Vector getViewnames()
  {
    return vViewnames;
  }



  /**
   * Initialize the requested action, e.g. look up the connector
   * objects for this map.
   */
  public void init(CommunicationThread threadData)
  {
    // source, action and target are set by the caller just before addWorker. This runs on the
    // communication thread and reads them, so they must be assigned before the worker is queued.
    system = source.getHost().getVSESystem();
    vsam = source.getHost().getVSESystem().getVSEVsam();
    // The tree is expected to be catalog, then cluster, then map. The grandparent must be a
    // VSEVSAMCatalogue and the parent a VSEVSAMCluster, or these casts throw.
    cat = vsam.getVSEVsamCatalog(((VSEVSAMCatalogue)(source.getParent().getParent())).toString());
    clu = cat.getVSEVsamCluster(((VSEVSAMCluster)(source.getParent())).toString());
    map = clu.getVSEVsamMap(source.toString());
		errorOccured = false;

		if (action == 0)
		{
			statusBarInfo.showStatusText("Looking for views...");
      statusBarInfo.showCancelButton(getHost().getDataConnection());
      statusBarInfo.showProgressText("0", " view(s) loaded");
		}
  } // init(CommunicationThread threadData)

  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  This method performs the requested action.                  */
  /*                                                                    */
  /*--------------------------------------------------------------------*/
  
  public void run(CommunicationThread threadData)
  {
   	// Every action first re-reads the field count, so numMembers and the status text built from it
   	// follow any action, not just a member load. An exception from any step lands in the catch at
   	// the end, sets errorOccured and shows the message.
   	try
   	{
	  	// Refresh the number of data fields in the Map object
      numMembers = map.getNoOfFields();

      if(action == 0)
			{
        // The listener is attached only for the getViewList call, so listStarted and listAdded
        // events reach this node only while views are being listed.
        map.addVSEResourceListener(this);
        try
        {
          map.getViewList("*");
        }
        finally
        {
          map.removeVSEResourceListener(this);
        }
			}
	  	else if (action == 1)
	  		map.delete();
			else if (action == 2)
	  		map.rename(newname);
			else if (action == 3)
			{
        // The connector map is refreshed before its fields are read, so the rebuilt member list
        // reflects the current definition on the host.
        map.refresh();

        // Lock the current map, and retrieve the data fields for the map
        synchronized (syncObj2)
        {
      		// The member list is replaced by a new vector rather than cleared. Members added
      		// through addMapMember before this point are discarded.
      		memberList = new Vector();
      		for (int i=0; i<map.getNoOfFields(); i++)
        	{
      			// getFieldDecPos is looked up by reflection; on failure 0 is used
      			int decPos = 0;
      			try
      			{
      			  Class[] c = { int.class };
      			  // getFieldDecPos is resolved by name at run time. If the method is absent or the
      			  // call fails, the field is built with a decimal position of 0 instead of
      			  // aborting the whole load.
      			  Method   meth = map.getClass().getMethod("getFieldDecPos",c);
      			  Object[] o = { new Integer(i) };
      			  decPos = ((Integer)meth.invoke(map, o)).intValue();
      			}
      			catch (Throwable e)
            {              
            }
      			
        		VSEVSAMField vsamfield = new VSEVSAMField(map.getVSESystem(), map.getFieldName(i),
                                                    map.getFieldType(i), decPos,
                      		                          map.getFieldLength(i), map.getFieldOffset(i),
                                                    map.getFieldDescription(i), map.isFieldPartOfPrimaryKey(i),
                                                    map.isFieldPartOfAlternateKey(i));
      
		      	memberList.addElement(vsamfield);
        	}
        }
			}
			else if (action == 4)
      {
	  		String catname = ((VSEVSAMCluster)target).getParentObject().toString();
	  		String clustername = ((VSEVSAMCluster)target).toString();
		  	VSEVsamMap to_map = new VSEVsamMap(target.getHost().getVSESystem(), catname, clustername, mapName);

  			// Check if the target cluster object is on the same system
				if (source.getHost() == target.getHost())
				{
          // If it's on the same system, let the connector do all the work
          map.copy(to_map);
				
          // If this is a move operation, the source map must be removed
          if (deleteAfterCopy)
            map.delete();
				} 
        else
  			{
          // The target object is a different system, so
          // the data fields of the vsam map have to be copied manually

          // Create the map, if it does not exist
          if (to_map.isExistent() == false)
            to_map.create();
          
					for (int i=0; i<map.getNoOfFields(); i++)
					{
        		VSEVsamField from_field = map.getField(i);

            try
            {
  		      	// The source index i is also used as the target position. A field already present
  		      	// in the target raises AlreadyExistentException and is skipped, so a merge keeps
  		      	// the target's existing fields.
  		      	to_map.addField(i, from_field.getName(), from_field.getType(), from_field.getDecPos(),
						      from_field.getLength(), from_field.getOffset(), from_field.getDescription());          
            }
            catch (AlreadyExistentException e)
            {
              // If the field already exists, the field is simply skipped (this is done
              // in order to support merge-operations
            }
					}
					
					// On a cross-system move the source is deleted only after every field was
					// transferred; an exception earlier in the loop skips the delete.
					if (deleteAfterCopy)
						source.doDeleteRequest();
				}
      }
	  	else if (action == 5)
      {
				String catname = ((VSEVSAMMap)target).getParentObject().getParentObject().toString();
				String clustername = ((VSEVSAMMap)target).getParentObject().toString();
				String mapname = ((VSEVSAMMap)target).toString();
	  		VSEVsamMap to_map = new VSEVsamMap(target.getHost().getVSESystem(), catname, clustername, mapname);

  			// Check if the target paste object is on the same system
				if (source.getHost() == target.getHost())
				{
          // If it's on the same system, let the connector do all the work
          map.copy(to_map);
				
          // If this is a move operation, the source map must be removed
          if (deleteAfterCopy)
            map.delete();
				} 
        else
  			{
          // The target object is a different system, so
          // the data fields of the vsam map have to be copied manually

          // Create the map, if it does not exist
          if (to_map.isExistent() == false)
            to_map.create();
          
					for (int i=0; i<map.getNoOfFields(); i++)
					{
        		VSEVsamField from_field = map.getField(i);

            try
            {
  		      	to_map.addField(i, from_field.getName(), from_field.getType(), from_field.getDecPos(),
						      from_field.getLength(), from_field.getOffset(), from_field.getDescription());          
            }
            catch (AlreadyExistentException e)
            {
              // If the field already exists, the field is simply skipped (this is done
              // in order to support merge-operations
            }
					}
					
					if (deleteAfterCopy)
						source.doDeleteRequest();
				}
      }
		}
		catch (Throwable e)
		{
			errorOccured = true;
			getHost().getDataConnection().displayMsgForException(e);
		}
  } // run(CommunicationThread threadData)
  
  /*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  The current worker has been cancelled                             */
  /*                                                                    */
  /*--------------------------------------------------------------------*/
  
  public void cancel(CommunicationThread threadData)
  {
		if (map != null)
			map.setCancel(true);
		
    statusBarInfo.showDetailText("Request cancelled");
  } // cancel(CommunicationThread threadData)

	/*--------------------------------------------------------------------*/
  /*                                                                    */
  /*  The worker has finished                                           */
  /*                                                                    */
  /*--------------------------------------------------------------------*/
  
  public void done(CommunicationThread threadData)
  {
    // Clearing the connector map means a cancel arriving after completion has nothing to signal.
    map = null;
    
		// Only a view load ends with a status update and a table resize, because only it adds
		// children.
		if (action == 0)
		{
    	VSENavigator.getData().enqueueUpdateStatusBar(this);
			VSENavigator.getNavFrame().resizeTableToFit();
		}
  } // done(CommunicationThread threadData)


  /**
   * Called when the list starts (refresh)
   */
  public void listStarted(VSEResourceEvent event)
  {
    // Each listing starts with a new name vector and zeroed counters, so a refresh never appends
    // to an earlier list.
    vViewnames = new Vector();
    currChildCount = 0;
    prevChildCount = 0;
  }
  
  /**
   * A view has been added to the list
   */
  public void listAdded(VSEResourceEvent event)
  {
  	if ((event.getData() instanceof VSEVsamView))
    {
  		VSEVsamView vsamdata = (VSEVsamView)event.getData();
    
      try
    	{    
      	VSEVSAMView vsamview = new VSEVSAMView(this, vsamdata.getName());
        VSENavigator.getData().insertSorted(this, vsamview);

        // Update status bar every 20 views
        currChildCount++;
        // The progress text changes once more than 20 views arrived since the last update, for
        // example at 21, 42 and 63.
        if ((currChildCount - prevChildCount) > 20)
        {
          statusBarInfo.updateProgressTextBegin(Integer.toString(currChildCount));
          prevChildCount = currChildCount;
        }
		
        // The name is recorded only after the node was inserted; if the insert throws, it is left
        // out of vViewnames.
        vViewnames.addElement(vsamdata.getName());
	    }
      catch (Throwable e)
      {
        getHost().getDataConnection().displayMsgForException(e);
      }
    }
  }
  
  /**
   * The list is complete
   */
  public void listEnded(VSEResourceEvent event)
  {
  }

} // VSEVSAMMap

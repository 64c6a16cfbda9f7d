/*
 * Tree node for one host's submitted jobs, each kept as a file in a local per-host directory. The
 * constructor makes sure the base-directory setting exists, creates the base and host directories,
 * and registers for connection events. It then loads the child SubmittedJob nodes and fills the
 * status bar. Child timers run only while the host is connected: loadChildren starts them if the
 * connection is already up, and the connection callbacks start or stop them later. The class also
 * acts as a three-column table row.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.communication.DataConnectionListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SubmittedJobsFolder extends VSEAbstractObject implements VSETableModelMember, DataConnectionListener
{

   public static final String copyright_notice = 
         "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    " + 
         "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
         "or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   /**
    * Static, so the icon is loaded once when the class initialises and is shared by every folder.
    */
   protected static Icon sjobFolderIcon = new ImageIcon(Utilities.getResource("images/submittedjobs/folder.gif"));

   public static int getColumnCount() { return 3; }
   
   /**
    * Column 0 holds the icon and has no title, so it returns null just like any unknown column.
    */
   public static String getColumnTitle(int column)
   {
      switch (column)
      {
      case 1: return "Name";
      case 2: return "Description";
      }
      return null;
   }
   
   /**
    * Column 1 shows the fixed name from toString, column 2 is always empty, and any other column
    * returns null.
    */
   public Object getValueAt(int column)
   {
      switch (column)
      {
      case 0: return getIcon();
      case 1: return this.toString();
      case 2: return "";
      }
      return null;
   }
   
   public void setValueAt(Object value, int column)
   {
   }
   
   public long getSortValue(int column)
   {
      return -1;
   }
   
   public boolean isCellEditable(int column) { return false; }

   /**
    * The per-host job directory. It stays null if the configuration yields no directory, and
    * loadChildren then loads nothing.
    */
   protected File path;

   public SubmittedJobsFolder(VSEAbstractObject parent)
   {
      super(parent);
      
	// The default is resolved against the current working directory and is stored only when no
	// value exists yet.
	if (VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY") == null)
	    VSENavigator.getCfg().setValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY", new File("submittedjobs").getAbsolutePath());

	path = null;
	String strFilePath = VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY");
	if (strFilePath != null)
	{
	    File submittedFilesPath = new File(strFilePath); 
	    // mkdir creates only the last level and its result is ignored. If creation fails,
	    // path.list() later returns null and the folder shows no jobs.
	    if (!submittedFilesPath.exists())
	        submittedFilesPath.mkdir();
	    // Each host gets its own subdirectory, named by the host's toString.
	    String strHostPath = strFilePath + File.separator + this.getHost().toString();
	    path = new File(strHostPath);
	    if (!path.exists())
	    	path.mkdir();
	}

      // Registering before loading means later connects and disconnects start and stop the timers
      // of the children loaded below.
      this.getHost().getDataConnection().addDataConnectionListener(this);
      
      ensureLoadChildren();
      updateStatusBarInfo();
   }

   public Icon getIcon() { return sjobFolderIcon; }

   public boolean loadChildren()
   {
       if (path == null) 
           return true;

      tableModel = new VSETableModel(SubmittedJob.class,1,true);
      
      // list returns null for a missing or unreadable directory, which the check below treats as
      // empty.
      String[] fileList = path.list();

      // nothing to load
      if (fileList == null)
          return true;

      for (int i=0; i< fileList.length; i++)
      {
          File fFile = new File(path.getAbsolutePath() + File.separator + fileList[i]);

          // omit directories in the submitted jobs catalog
          if (fFile.exists() && (!fFile.isDirectory()) && ((fFile.getName().toUpperCase()).indexOf(".SUB")!=-1))
          {
              // A null result from the factory means the file is skipped without adding a node.
              SubmittedJob submitted = SubmittedJob.getInstanceForFile(fFile,this);
              if (submitted != null) 
              {
                  VSENavigator.getData().insertSortedIntoTree(this, submitted);
                  statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
              }
          }
      }
      // While disconnected no timers start here; connectionConnected starts them once the host
      // connects.
      if (this.getHost().isConnected())
    	  insertToTimer();

      return true;
   }

   public void unloadChildren()
   {
      super.unloadChildren();
      removeFromTimer();
   }

   public File getSubmittedJobsHostDirectory()
   {
       return path;
   }
   
   /**
    * Only children that are SubmittedJob instances are scheduled; other child types are skipped.
    */
   public void insertToTimer()
   {
	   for (int i=0;i<this.getChildCount();i++)
	       if (this.getChildAt(i) instanceof SubmittedJob)
	    	   ((SubmittedJob)this.getChildAt(i)).insertToTimer();
   }

   public void removeFromTimer()
   {
	   for (int i=0;i<this.getChildCount();i++)
	       if (this.getChildAt(i) instanceof SubmittedJob)
	    	   ((SubmittedJob)this.getChildAt(i)).removeFromTimer();
   }
   
   public String toString() { return "Submitted Jobs"; }

   /**
    * Counts rows whose status is submitted, waiting or running, then writes the details text. For
    * example, 5 rows with 2 running and 1 waiting give "5 submitted jobs - 3 active" before
    * appendStatusBarFields adds its fields.
    */
   public void updateStatusBarInfo()
   {
	int activeJobsAmount = 0;
	SubmittedJob a_SubmittedJob;
	int job_status;
	if (tableModel instanceof VSETableModel)
	    for (int i=0;i<tableModel.getRowCount();i++)
	    {
	    	VSETableModelMember member = ((VSETableModel)tableModel).getRow(i);
	        if ((member != null) && (member instanceof SubmittedJob))
		{
	        	 a_SubmittedJob = (SubmittedJob)member;
	        	 job_status = a_SubmittedJob.getStatus();
	        	 // statuses counted as active
	        	 if ((job_status == SubmittedJob.STATUS_SUBMITTED) || (job_status == SubmittedJob.STATUS_WAITING) || (job_status == SubmittedJob.STATUS_RUNNING))
	        		activeJobsAmount++; 
		}
	    }
	statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setDetailsTextVisible(true);
	statusBarInfo.setStatusTextVisible(false);
	statusBarInfo.setProgressTextVisible(false);
	statusBarInfo.setProgressBarVisible(false);

        String strDetails = Utilities.appendStatusBarFields(Integer.toString(tableModel.getRowCount())+" "+ "submitted jobs"+" - "+Integer.toString(activeJobsAmount)+" active", tableModel);
        statusBarInfo.setDetailsText(strDetails);
   }

    //--- DataConnectionListener methods
    public void connectionConnected(DataConnection conn)
    {        
	insertToTimer();
    }
    
    public void connectionDisconnected(DataConnection conn)
    {        
    	removeFromTimer();
    }

}

package com.ibm.vse.navigator.plugin.compare;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * This class is a helper thread that downloads a file without blocking,
 * as needed by the compare plugin.
 */
class DownloadStarter extends Thread
{
	/**
	 * Set once by the constructor; run reads them from a separate thread.
	 */
	CompareFilesPanel cfp;
	JLabel statusText;
	JDialog parent;
	VSEAbstractObject obj;

	/**
	 * Creates a new DownloadStarter.
	 * @param obj The VSEAbstractObject that has to be downloaded to compare.
	 * @param cfp A reference to the CompareFilesPanel.
	 * @param statusText A JLabel where status information (about the download) can be displayed.
	 * @param parent A reference to the parent dialog.
	 */
	public DownloadStarter(VSEAbstractObject obj, CompareFilesPanel cfp, JLabel statusText, JDialog parent)
	{
		this.cfp = cfp;
		this.statusText = statusText;
		this.parent = parent;
		this.obj = obj;
	}

	/**
	 * Downloads the file and calls the CompareFilesPanel to compare
	 * once both files are available.
	 */
	public void run()
	{
		String localfullname = new String("");
		File toCreate = new File("");
		VSELibrarianMember obj1=null;
		VSEICCFMember obj2=null;
		VSEPOWERQueueEntry obj3 = null;
		int download = 0;
		boolean startCompare = false;
		
		// Taken before the download starts; the wait loop below polls this connection until the
		// worker ends.
		DataConnection helpConn = obj.getHost().getDataConnection();
		Utilities.setHourglass(true);
		statusText.setText(" Downloading ...");
		statusText.repaint();
		
		CommunicationWorker worker=null;
		
		if (obj instanceof VSELibrarianMember)
		{
			obj1 = (VSELibrarianMember)obj;			
			toCreate = Utilities.CommonGetTempFile(obj1.getFullMemberName());
			download=1;
		
			worker = obj1.copyToLocalFolder(null, toCreate, true,false,false);
		}
		else if (obj instanceof VSEPOWERQueueEntry)
		{
			obj3 = (VSEPOWERQueueEntry)obj;
			obj3.toString();		
			// The temp name joins job name, number and suffix, e.g. PAYJOB, 123 and 2 give
			// "PAYJOB.123.2".
			toCreate = Utilities.CommonGetTempFile(obj3.jobName +"."+ Integer.toString(obj3.jobNumber) + "." + Integer.toString(obj3.jobSuffix));
			download=2;		

			worker = obj3.copyToLocalFolder(null, toCreate, false, true,false,false);
		}
		else if (obj instanceof VSEICCFMember)
		{
			obj2 = (VSEICCFMember)obj;
	
			toCreate = Utilities.CommonGetTempFile(obj2.toString());
			download=3;
	
			worker = obj2.copyToLocalFolder(null, toCreate, false, true);	
		}
		else
		{
			//never should occur.
			return;
		} 

		if(worker!=null)
		{
			// Wait for this one to finish
			while (! helpConn.waitForWorkerFinished(worker,0));
			
			Utilities.setHourglass(false);
			// The first finished download fills path 1 and any later one fills path 2; the compare
			// starts only once both are set.
			synchronized (cfp)
			{
			if (cfp.getFullpath1() == null)
			{
				cfp.setFullpath1(toCreate.getAbsolutePath());				
			}
			else
				cfp.setFullpath2(toCreate.getAbsolutePath());				
			startCompare = cfp.getFullpath1()!= null & cfp.getFullpath2()!= null;
			}
		}
		else
		{
			// No path is stored here, so this thread never starts the compare.
			statusText.setText(" Download failed");
			statusText.repaint();
		}
		
		Utilities.setHourglass(false);
		if (startCompare)
		{
			cfp.callCompareTool(true);
			parent.dispose();
			// The dialog is closed once the compare tool is called.
			parent = null; // help garbage collection
		}
	}
}//class

/*
 * Deletes a dump member from a VSE librarian by submitting a batch job that drives INFOANA. The
 * popup item appears only for members of type DUMP other than HSKMEM. go repeats that check, asks
 * for confirmation, stores the member in a field and queues this object as a worker on the host's
 * data connection. The connection then calls init, which fetches the POWER interface from that
 * member's host, and run, which builds the INFOANA control statements, expands them into the
 * infoana.skl job skeleton, runs the job and refreshes the sublibrary. Because init and run read
 * the member field, go must set it before the worker is added.
 */
package com.ibm.vse.navigator.plugin.dump;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class DeleteDump implements PlugIn, CommunicationWorker 
{    
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2014    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public ImageIcon getMenuIcon() 
    {
        return null;
    }

    public boolean displayMenuIcon() 
    {
        return true;
    }

    public boolean displayInToolbar() {
        return false;
    }

    public boolean displayInMenu() {
        return true;
    }
    
    /**
     * The one menu item, created in the constructor, is returned for every matching member.
     */
    MenuItemWithAccel popUpMenuItem;
    
    public DeleteDump()
    {
        popUpMenuItem=new MenuItemWithAccel("Delete dump (via INFOANA)",'D',10);
    }

    /**
     * Set in init and used by run and cancel.
     */
    private VSEPower power;
    VSELibrarianMember member=null;

    public void go(Object o) 
    {
        if (o instanceof VSELibrarianMember) 
        {
            member = (VSELibrarianMember) o;
            // This is the same filter as getDynamicMenu, so a call for any other member does
            // nothing, though the field has already been overwritten.
            if (!member.getType().equalsIgnoreCase("DUMP") || member.getName().equalsIgnoreCase("HSKMEM"))
            	return;
            int ans=JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),"Do you really want to delete the dump '"+member.toString()+"'?","VSE Navigator",JOptionPane.YES_NO_OPTION);
            if (ans != JOptionPane.YES_OPTION) 
               	return;
            
            // run happens on the connection's communication thread; go then waits using the global
            // timeout and shows the given status text while waiting.
            member.getHost().getDataConnection().addWorker(this);
            member.getHost().getDataConnection().waitForWorkerFinished(this,VSENavigator.getGlobalTimeout(), "Executing job...");
        }
    }

    public MenuItemWithAccel[] getStaticMenuPos() 
    {
    	return null;
    }
	public MenuItemWithAccel getDynamicMenu(Object o) 
    {    
    	if (o instanceof VSELibrarianMember) 
        {
            VSELibrarianMember member = (VSELibrarianMember) o;
            if (member.getType().equalsIgnoreCase("DUMP") && !member.getName().equalsIgnoreCase("HSKMEM"))
    	        return popUpMenuItem;
        }
    	return null;
    }
    public ToolbarEntry getToolbarEntry() 
    {
        return null;
    }

    public void init(CommunicationThread thread) {
        power = member.getHost().getDataConnection().getVSESystem().getVSEPower();
    }

    public void run(CommunicationThread thread) {
        try 
        {          
            // Assumes the member sits directly under a sublibrary inside a library; a different
            // parent makes a cast fail, and the catch below reports it.
            VSELibrarianSubLib sublib=(VSELibrarianSubLib)member.getParentObject();
            VSELibrarianLib lib=(VSELibrarianLib)sublib.getParentObject();
            StringBuffer infoana_input=new StringBuffer();
            infoana_input.append("    SELECT DUMP MANAGEMENT\n");
            // The dump is named library.sublibrary.member from the nodes' string forms, e.g.
            // library LIB, sublibrary SUB and member MEM give DUMP NAME LIB.SUB.MEM.
            infoana_input.append("    DUMP NAME ");
            infoana_input.append(lib);
            infoana_input.append('.');
            infoana_input.append(sublib);
            infoana_input.append('.');
            infoana_input.append(member.getName()+'\n');
            // DELETE acts on the dump just named, and RETURN leaves dump management before SELECT
            // END, which ends the input without a trailing newline.
            infoana_input.append("         DELETE\n");
            infoana_input.append("         RETURN\n");
            infoana_input.append("    SELECT END");
            
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            PrintWriter pw=new PrintWriter(baos);
            SkeletonParser sp=new SkeletonParser(SkeletonParser.getSkeleton("infoana.skl"));
            Properties p=new Properties();            
            p.setProperty("JOBCLASS", member.getHost().getDefaultJobClass());
            p.setProperty("INFOANACOMMAND", infoana_input.toString());
            sp.setVariables(p);
            sp.process(pw);
            // Closing the writer flushes its buffer into baos; without it toByteArray could return
            // a truncated or empty job.
            pw.close();    
            
            DataInputStream dis=new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		    JobOutputStream output=new JobOutputStream();
		    // The job runs through POWER, and its output lines and return codes are collected in
		    // output.
		    power.executeJob(dis,output);		    
		    dis.close();
		    // Any nonzero highest return code counts as failure and is reported with the full job
		    // output, so the sublibrary is then not refreshed.
		    if (output.getMaxRC() != 0)
		    	throw new IOException("Delete has failed with RC="+output.getMaxRC()+". Job Output:\n"+output.getAllLinesAsString());
            
            // Reached only on success, so the tree drops the deleted member.
            sublib.unloadAndRefreshIfNeeded();            
        }
        catch (Throwable e) 
        {
        	// Catching Throwable also covers the cast failures above; every error ends as a
        	// message from the connection instead of escaping the worker thread.
        	member.getHost().getDataConnection().displayMsgForException(e); 
        }        
    }

    public void cancel(CommunicationThread thread) 
	{		
		// Flags the POWER object fetched in init so that a running job can stop.
		power.setCancel(true);
	}
    public void done(CommunicationThread thread) 
    {
    }
}

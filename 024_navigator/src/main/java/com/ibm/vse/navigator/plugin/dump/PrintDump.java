/*
 * Submits a batch job that prints or analyses a dump member with INFOANA, letting the user pick
 * one of four methods. go applies the same DUMP and HSKMEM filter as the popup menu and shows a
 * choice dialog. It keeps the member and the chosen text in fields and queues this object as a
 * worker on the host's data connection. init then fetches the POWER interface from the member's
 * host. run builds control statements for the chosen method, expands them with the infoana.skl
 * skeleton and places the job in the POWER reader queue. Unlike deletion, run does not wait for
 * the job: its output goes to the list queue, and the user is told so.
 */
package com.ibm.vse.navigator.plugin.dump;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.SkeletonParser;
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

public class PrintDump implements PlugIn, CommunicationWorker 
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
    
    MenuItemWithAccel popUpMenuItem;
    
    public PrintDump()
    {
        popUpMenuItem=new MenuItemWithAccel("Print/analyze dump (via INFOANA)",'P',10);
    }

    private VSEPower power;
    VSELibrarianMember member=null;
    String selected=null;
    
    /**
     * Option labels shown in the dialog; run picks its branch by comparing the chosen text with
     * these entries by position, so reordering or renaming them changes which statements each
     * label produces.
     */
    static String selections[]={"Print symptoms","Print complete formatted dump","Analyse standalone dump","Analyse CICS dump"};
    
    public void go(Object o) 
    {
        if (o instanceof VSELibrarianMember) 
        {
            member = (VSELibrarianMember) o;
            if (!member.getType().equalsIgnoreCase("DUMP") || member.getName().equalsIgnoreCase("HSKMEM"))
            	return;
            // The dialog returns the chosen element of selections, with the first one preselected,
            // or null when the user cancels.
            selected=(String)JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(),"Choose a method how to print the dump '"+member.toString()+"'","VSE Navigator",JOptionPane.INFORMATION_MESSAGE,null,selections,selections[0]);
            // Cancelling ends here without queueing the worker, so run never sees a null choice.
            if (selected == null) 
               	return;
            // Both member and selected must be set before this, since init and run read them on
            // the worker's thread.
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
            // Assumes a member, sublibrary, library chain of parents; any other layout fails a
            // cast and is reported by the catch below.
            VSELibrarianSubLib sublib=(VSELibrarianSubLib)member.getParentObject();
            VSELibrarianLib lib=(VSELibrarianLib)sublib.getParentObject();
            StringBuffer infoana_input=new StringBuffer();
            infoana_input.append("    SELECT DUMP MANAGEMENT\n");
            infoana_input.append("    DUMP NAME ");
            infoana_input.append(lib);
            infoana_input.append('.');
            infoana_input.append(sublib);
            infoana_input.append('.');
            infoana_input.append(member.getName()+'\n');
            // This RETURN closes dump management after naming the dump, so each branch below opens
            // its own function on that dump.
            infoana_input.append("         RETURN\n");
            // Symptoms option: prints the symptom data only.
            if (selected.equals(selections[0]))
            {
            	infoana_input.append("    SELECT DUMP SYMPTOMS\n");
            	infoana_input.append("           PRINT DATA\n");
            	infoana_input.append("           RETURN\n");
            }
            else if (selected.equals(selections[1]))
            {
            	// The complete print needs only the viewing function with these print statements;
            	// unlike the two analysis branches it names the dump just once.
            	infoana_input.append("    SELECT DUMP VIEWING\n");
            	infoana_input.append("           PRINT FORMAT\n");
            	infoana_input.append("           PRINT 0 END\n");
            	infoana_input.append("           RETURN\n");
            }
            else if (selected.equals(selections[2]))
            {            	
            	// Standalone analysis calls three routines in viewing mode, then names the same
            	// library.sublibrary.member again and reopens viewing to print the formatted
            	// result.
            	infoana_input.append("    SELECT DUMP VIEWING\n");
            	infoana_input.append("           CALL IJBXCSMG\n");
            	infoana_input.append("           CALL IJBXDBUG\n");
            	infoana_input.append("           CALL IJBXSDA\n");
            	infoana_input.append("           RETURN\n");            	
            	infoana_input.append("    DUMP NAME ");
                infoana_input.append(lib);
                infoana_input.append('.');
                infoana_input.append(sublib);
                infoana_input.append('.');
                infoana_input.append(member.getName()+'\n');
            	infoana_input.append("    SELECT DUMP VIEWING\n");
            	infoana_input.append("           PRINT FORMAT\n");
            	infoana_input.append("           RETURN\n");                	            		                	
            }
            else if (selected.equals(selections[3]))
            {
            	infoana_input.append("    SELECT DUMP VIEWING\n"); 
            	// The percent-delimited CICSANALYSER reference matches the property set after this
            	// block; the DATA lines form one CALL statement, each hyphen-ended line continuing
            	// to the next.
            	infoana_input.append("           CALL %CICSANALYSER(1,8,\"DFHPD410\")% DATA AP=3,KE=3,DS=3,TR=3,LD=3, -\n");
            	infoana_input.append("             DATA AI=2,BR=3,CC=2,CP=2,CSA=2,DD=3,DH=3,  -\n");
            	infoana_input.append("             DATA DM=3,DU=2,FCP=2,ICP=2,IE=3,IND=3,     -\n");
            	infoana_input.append("             DATA JCP=2,LM=3,ME=2,MN=3,MRO=2,PA=2,      -\n");
            	infoana_input.append("             DATA PCT=2,PG=3,PR=2,RM=2,SM=3,SO=3,       -\n"); 
            	infoana_input.append("             DATA SSA=2,ST=3,SZ=1,TCP=3,TDP=2,TI=3,     -\n");
            	infoana_input.append("             DATA TMP=2,TSP=3,UEH=2,US=1,WB=3,XM=3,     -\n");
            	infoana_input.append("             DATA XRF=2,XS=1\n");
            	infoana_input.append("           RETURN\n");            	
            	infoana_input.append("    DUMP NAME ");
                infoana_input.append(lib);
                infoana_input.append('.');
                infoana_input.append(sublib);
                infoana_input.append('.');
                infoana_input.append(member.getName()+'\n');
            	infoana_input.append("    SELECT DUMP VIEWING\n");
            	infoana_input.append("           PRINT FORMAT\n");
            	infoana_input.append("           RETURN\n");                	            	
            }
            else
            	throw new IOException("Invalid selection: "+selected);
            // Ends the input without a trailing newline.
            infoana_input.append("    SELECT END");
            
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            PrintWriter pw=new PrintWriter(baos);
            // Same skeleton as deletion: JOBCLASS comes from the host's default, and
            // INFOANACOMMAND carries the text built above.
            SkeletonParser sp=new SkeletonParser(SkeletonParser.getSkeleton("infoana.skl"));
            Properties p=new Properties();            
            p.setProperty("JOBCLASS", member.getHost().getDefaultJobClass());
            p.setProperty("INFOANACOMMAND", infoana_input.toString());
            // newer system versions use the DFHPD420 analyser
            if (power.getVSESystem().getSystemVersion() >= 6*256*256+1*256)
            	p.setProperty("CICSANALYSER", "DFHPD420");
            else
            	p.setProperty("CICSANALYSER", "DFHPD410");
            sp.setVariables(p);
            sp.process(pw);
            // Closing flushes the writer's buffer into baos before its bytes are read.
            pw.close();
            DataInputStream dis=new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
            // A new reader queue entry receives the expanded job through put; getName and
            // getNumber then identify the submitted job in the message.
            VSEPowerEntry vsePowerEntry=power.getReaderQueue().getVSEPowerEntry();
    	    vsePowerEntry.put(dis);
    	    dis.close();
            
    	    // The job is only submitted here; whether it succeeded shows up in its list output,
    	    // not in this method.
    	    JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Job "+vsePowerEntry.getName()+'.'+vsePowerEntry.getNumber()+" has been submitted.\n"+"Please check the list queue for the printed dump once the job has completed.", "VSE Navigator", JOptionPane.INFORMATION_MESSAGE, false);
        }
        catch (Throwable e) 
        {
        	// Catching Throwable covers cast failures and invalid selections; every error becomes
        	// a message from the connection.
        	member.getHost().getDataConnection().displayMsgForException(e); 
        }        
    }

    public void cancel(CommunicationThread thread) 
	{		
		// Flags the POWER object fetched in init so that work in progress can stop.
		power.setCancel(true);
	}
    public void done(CommunicationThread thread) 
    {
    }
}

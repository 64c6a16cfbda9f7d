/*
 * Static helpers for the REXX procedure member PUTCONS.PROC in library PRD1.BASE: catalog it,
 * delete it, or check whether it exists. Cataloging builds a job from the "catrexxproc.skl"
 * skeleton, submits it through POWER and judges success from the highest return code that GetCons
 * collects. Every method reports failure as false instead of throwing.
 */
package com.ibm.vse.system.utils;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.VSECommand;

import java.util.Vector;

public class Utilities
{

    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use," +
	" duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * Install rexx job
     */
    public static boolean catalogRexxProc(VSESystem system)
    {
	try
	{
	    // check if rexx proc already exists
	    VSELibraryMember m = new VSELibraryMember(system, "PRD1", "BASE", "PUTCONS", "PROC");
	    
	    // An existing member is reported as failure, not replaced.
	    if(m.isExistent())
	    {
		System.out.println("REXX proc PUTCONS.PROC already exists in PRD1.BASE!");
		return false;
	    }

	    // get vse power interface
	    VSEPower vsepwr = system.getVSEPower();
	    
	    // catalog rexx proc
	    java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
	    java.io.PrintWriter pw = new java.io.PrintWriter(baos);
	    SkeletonParser parser = new SkeletonParser(VSECommand.getSkeleton("catrexxproc.skl"));
	    // An empty property set means any skeleton variable without a default raises IOException,
	    // which ends up in the catch below.
	    parser.setVariables(new java.util.Properties());
	    parser.process(pw);
	    // Closing flushes the PrintWriter; without it the byte array could be missing buffered job
	    // text.
	    pw.close();
	    
	    java.io.DataInputStream dis = new java.io.DataInputStream(new java.io.ByteArrayInputStream(baos.toByteArray()));
	    
	    GetCons gc = new GetCons();

	    // GetCons starts its max return code at 99, so if no "MAX.RETURN CODE" line arrives the
	    // job counts as failed.
	    vsepwr.executeJob(dis, gc);
	    
	    // check if reply run successfully
	    if (gc.getMaxRC() > 0)
	    {
		System.out.println("\nCould not catalog REXX proc.");
		System.out.println("Job output:");
		Vector vjobout = gc.getAllLines();
		for (int i = 0; i < vjobout.size(); i++)
		{
		    System.out.println("" + (String) vjobout.elementAt(i));
		}
		return false;
	    }
	    else
	    {
		return true;
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	// Reached only after an exception.
	return false;
    }    
    

    /**
     * Deletes Rexx job
     */
    public static boolean removeRexxProc(VSESystem system)
    {
	    // check if rexx proc already exists
	    system.getVSELibrarian();
	    VSELibraryMember m = new VSELibraryMember(system, "PRD1", "BASE", "PUTCONS", "PROC");
	    try
	    {
		// A member that is already absent counts as successfully removed.
		if(!m.isExistent())
		    return true;
		m.delete();
		return true;
	    } catch(Exception e)
	    {
		return false;
	    }		
    }
    
    
    public static boolean isRexxProcCataloged(VSESystem system)
    {
	    // check if rexx proc already exists
	    system.getVSELibrarian();
	    VSELibraryMember m = new VSELibraryMember(system, "PRD1", "BASE", "PUTCONS", "PROC");
	    try
	    {
		// Also returns false when the existence check throws, so a lookup error looks the same as
		// a missing member.
		if(!m.isExistent())
		{
			return false;
		}
		else
		    	return true;
	    } catch(Exception e)
	    {
		return false;
	    }		
}


}

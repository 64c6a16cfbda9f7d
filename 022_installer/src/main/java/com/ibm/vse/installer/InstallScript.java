package com.ibm.vse.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * A general and quite simple InstallScript implementation.
 */
public class InstallScript
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	protected static final String SCRIPTFILE_COMMENT="#"; //$NON-NLS-1$

	/**
	 * all the script's actions are stored as {@link ScriptAction} objects in this vector
	 */
	protected Vector actions=new Vector();
	
	/**
	 * used to iterate through the actions vector via getNextAction(boolean reverse)
	 */
	protected int index=-1;

	/**
	 * adds a {@link ScriptAction} to the actions vector.
	 */	
	public void addAction(ScriptAction action)
	{
		actions.addElement(action);
		// Adding an action restarts iteration, so the next getNextAction begins again at the start
		// or the end.
		index=-1;
	}

	/**
	 * creates a {@link ScriptAction} object and adds it to the actions vector.
	 */	
	public void addAction(String action, Properties attributes)
	{
		addAction(new ScriptAction(action,attributes));
	}

	/**
	 * @return the number of {@link ScriptAction} objects in the actions vector.
	 */	
	public int getNumberOfActions()
	{
		return actions.size();
	}

	/**
	 * @return the next {@link ScriptAction} object in the actions vector
	 * referenced by the internal vector counter.
	 * The vector counter is reset when {@link #addAction(String, Properties)} or {@link #addAction(ScriptAction)}
	 * is called.
	 */		
	public ScriptAction getNextAction(boolean reverseMode)
	{
		// An index of -1 means no iteration is in progress. Going forward, index is the next
		// element to return; in reverse, it is one past it. Changing direction mid-way reuses the
		// index: forward over [A,B] returns A, then reverse returns A again.
		if (index<0)
		{
			if (reverseMode==true) index=actions.size();
			else index=0;
		}

		if (reverseMode==true)
		{
			if (index==0)
			{
				index=-1;
				// Returning null resets the index, so the next call starts a fresh pass.
				return null;
			}
			
			index--;
			return (ScriptAction)actions.elementAt(index);
		}
		else
		{
			if (index>=actions.size())
			{
				index=-1;
				return null;
			}
			
			index++;		
			return (ScriptAction)actions.elementAt(index-1);
		}
	}

	/**
	 * stores the actions vector into a script file.
	 */		
	public void store(File scriptfile)
		throws IOException
	{
		store(new FileOutputStream(scriptfile));
	}

	/** 
	 * stores the actions vector onto an UTF-8 stream.
	 */	
	public void store(OutputStream stream)
		throws IOException
	{
		// Explicit UTF-8 keeps files readable by load regardless of the platform's default
		// charset. close also closes the given stream.
		PrintWriter out=new PrintWriter(new OutputStreamWriter(stream,"UTF-8")); //$NON-NLS-1$
		Iterator it=actions.iterator();
		while(it.hasNext())
		{
			out.println(((ScriptAction)it.next()).format());
		}
		out.close();
		if (out.checkError()) throw new IOException("Error writing script"); //$NON-NLS-1$
	}
	
	/**
	 * loads a script file from disk.
	 */	
	public void load(File scriptfile)
		throws IOException
	{
		load(new FileInputStream(scriptfile));
	}

	/**
	 * loads a UTF-8 stream to the actions vector.
	 */	
	public void load(InputStream stream)
		throws IOException
	{
		actions.clear();
		index=-1;
		LineNumberReader in=new LineNumberReader(new InputStreamReader(stream,"UTF-8")); //$NON-NLS-1$
		try
		{
		String line;
		while( (line=in.readLine())!=null )
		{
			// Lines are trimmed, and blank lines and lines starting with "#" are skipped. A load
			// followed by a store therefore drops comments.
			line=line.trim();
			if (line.length()==0) continue;
			if (line.startsWith(SCRIPTFILE_COMMENT)) continue;
			ScriptAction act=ScriptAction.parse(line);
			actions.addElement(act);
		}
		}
		finally
		{
			in.close();
		}
	}
}

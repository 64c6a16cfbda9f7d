package com.ibm.vse.vtape;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Perform actions for TSM
 * 
 */

public class TSMAction implements VirtualTapeAction
{
	// ************************************************************************************
	// Instance variables 
	// ************************************************************************************

	protected Properties tsmConfig = null;

    /**
     * Set by parseFileName and read by beforeOpen and afterClose, so both calls for one file must
     * run on the same instance.
     */
    protected String backupFileName = null;	
    protected int backupMode = MODE_BACKUP;
    protected String fromDate = null;
    protected String fromTime = null;
    protected String optionSet = "DEFAULT";
    /**
     * Indexes every per-set key, e.g. tsm.client.<n>.options; it stays 0 when the file name names
     * no option set, whatever name set 0 has.
     */
    protected int optionSetNo = 0;
    
    protected static int MODE_BACKUP = 1;
    protected static int MODE_ARCHIVE = 2;
    
	// ************************************************************************************
	// Constructor
	// ************************************************************************************

    public TSMAction()
    {
        super();
        System.out.println("TSMAction: initializing");
    }
    
    
	// ************************************************************************************
    // Called before the file is opened.
    // Returns the name of the local file to open, or null if the
    // filename does not specify a TSM file.
	// ************************************************************************************

	public String beforeOpen(
        String filename,
        String qualifier,
        InetAddress iaddr,
        String mode,
        String configfile)
    	throws IOException
    {
        // Returns the local path to open. A name not starting with "TSM:" in any case gives null
        // and no other effect.
        System.out.println("TSMAction: beforeOpen: file=" + filename + " mode=" + mode);
        
        // File should start with "TSM:"
        if (!filename.toUpperCase().startsWith("TSM:"))
        {
            System.out.println("TSMAction: beforeOpen: filename does not specify a TSM, ignoring action.");
            return null;
        }

        // Read config file
        readConfig(configfile);
        
        // Parse filename just to get the backup-file-name.
        parseFileName(filename);
        
        // If the backup file exists, delete it.
        File f = new File(backupFileName);
        // Deleting first means SCRATCH mode never opens an earlier local copy.
        if (f.exists())
        {
            System.out.println("TSMAction: Backup file exists already, deleting it.");
            f.delete();
        }

        // If mode is not scratch, get the file from TSM
        if (!mode.equalsIgnoreCase("SCRATCH"))
        {
            String opt = null;
            // n counts array elements: 3 fixed ones (executable, verb, quoted file name) plus one
            // per optional value. The fills below must use the same conditions in the same order.
            // Example: fromDate and client options set, fromTime and restore options unset, gives
            // n = 5.
            int n = 3, c = 0;
            
	        if (fromDate != null) n++;
	        if (fromTime != null) n++;
            // These lookups only count; the same properties are read again below to fill the
            // array.
            opt = tsmConfig.getProperty("tsm.client." + optionSetNo + ".options");
	        if (opt != null) n++;
            if (backupMode == MODE_BACKUP)
                opt = tsmConfig.getProperty("tsm.restore." + optionSetNo + ".options");
            else
                opt = tsmConfig.getProperty("tsm.retrieve." + optionSetNo + ".options");
	        if (opt != null) n++;
	        
	        String workdir = tsmConfig.getProperty("tsm.client.dir");
	        // When set, the client directory both prefixes the executable and becomes the process
	        // working directory.
	        if (workdir != null) workdir += File.separatorChar; else workdir = "";
	        
	        String command[] = new String[n];
	        command[c++] = workdir + tsmConfig.getProperty("tsm.client.executable","dsmc");

	        if (backupMode == MODE_BACKUP)
		        command[c++] = tsmConfig.getProperty("tsm.command." + optionSetNo + ".restore","restore");
	        else
		        command[c++] = tsmConfig.getProperty("tsm.command." + optionSetNo + ".retrieve","retrieve");
	        
	        // The quotes become part of this single argument, which is why parseFileName rejects
	        // names containing a quote.
	        command[c++] = "\"" + backupFileName + "\"";
	        
	        if (fromDate != null)
	            command[c++] = "-" + tsmConfig.getProperty("tsm.option." + optionSetNo + ".fromdate","fromdate") + "=" + fromDate;
	        if (fromTime != null)
	            command[c++] = "-" + tsmConfig.getProperty("tsm.option." + optionSetNo + ".fromtime","fromtime") + "=" + fromTime;
	        // Each options property goes in as one argument even if it holds several words, since
	        // exec takes array elements as they are.
	        opt = tsmConfig.getProperty("tsm.client." + optionSetNo + ".options");
	        if (opt != null)
		        command[c++] = opt;
	        
            if (backupMode == MODE_BACKUP)
                opt = tsmConfig.getProperty("tsm.restore." + optionSetNo + ".options");
            else
                opt = tsmConfig.getProperty("tsm.retrieve." + optionSetNo + ".options");
	        if (opt != null)
		        command[c++] = opt;
	        
	        Vector output = new Vector();
	        // Lines are collected so message codes can be checked below.
	        int rc = execute(command, tsmConfig.getProperty("tsm.client.dir"), output);

	        // In WRITE mode a missing backup file on the TSM server is not an error.
	        // The message-code is not in the rc, so we have to parse
	        // the messages that we have saved before.
	        if (rc != 0 && mode.equalsIgnoreCase("WRITE"))
	        {
	            for (Iterator i=output.iterator(); i.hasNext();)
	            {
	                String line = ((String)i.next()).trim().toUpperCase();
	                if (line.startsWith("ANS1302E"))
	                {
	                    rc = 0;
	                    System.out.println("TSMAction: Backup file does not exits on TSM server.");
	                }
	            }
	        }
	        
	        // Now the real test
	        if (rc != 0)
	            throw new IOException("TSCAction: TSM Client exited with rc=" + rc);
        }
        else
            System.out.println("TSMAction: Mode is SCRATCH, no RESTORE/RETRIVE from TSM needed.");
        
        // Return the name of the real file to be opened localy
        return backupFileName;
    }
    
    
	// ************************************************************************************
    // Called after the file is closed
	// ************************************************************************************

    public void afterClose(
        String filename,
        String qualifier,
        InetAddress iaddr,
        String mode,
        String configfile)
    	throws IOException
    {
        System.out.println("TSMAction: afterClose: file=" + filename + " mode=" + mode);
        
        // File should start with "TSM:"
        if (!filename.toUpperCase().startsWith("TSM:") && backupFileName == null)
        {
            // Only a non-TSM name with no backupFileName from an earlier beforeOpen ends here;
            // otherwise tsmConfig and the other fields set by that call are used.
            System.out.println("TSMAction: beforeOpen: filename does not specify a TSM, ignoring action.");
            return;
        }

        // If job was not ended in read-mode...
        if (!mode.equalsIgnoreCase("READ"))
        {
	        // Every mode other than READ uploads the local file, WRITE and SCRATCH included.
	        String opt = null;
	        int n = 3, c = 0;
	        
	        opt = tsmConfig.getProperty("tsm.client." + optionSetNo + ".options");
	        if (opt != null) n++;
            if (backupMode == MODE_BACKUP)
                opt = tsmConfig.getProperty("tsm.backup." + optionSetNo + ".options");
            else
                opt = tsmConfig.getProperty("tsm.archive." + optionSetNo + ".options");
	        if (opt != null) n++;
	        
	        String workdir = tsmConfig.getProperty("tsm.client.dir");
	        if (workdir != null) workdir += File.separatorChar; else workdir = "";
	        
	        String command[] = new String[n];
	        command[c++] = workdir + tsmConfig.getProperty("tsm.client.executable","dsmc");

	        if (backupMode == MODE_BACKUP)
		        command[c++] = tsmConfig.getProperty("tsm.command." + optionSetNo + ".backup","backup");
	        else
		        command[c++] = tsmConfig.getProperty("tsm.command." + optionSetNo + ".archive","archive");

	        command[c++] = "\"" + backupFileName + "\"";
	        
	        opt = tsmConfig.getProperty("tsm.client." + optionSetNo + ".options");
	        if (opt != null)
		        command[c++] = opt;
	        
            if (backupMode == MODE_BACKUP)
                opt = tsmConfig.getProperty("tsm.backup." + optionSetNo + ".options");
            else
                opt = tsmConfig.getProperty("tsm.archive." + optionSetNo + ".options");
	        if (opt != null)
		        command[c++] = opt;

	        Vector output = new Vector();
	        // A failed upload throws before the delete below, so the local file stays in place.
	        int rc = execute(command, tsmConfig.getProperty("tsm.client.dir"), output);

	        // If we cannot backup the file to TSM, throw an error.
	        if (rc != 0)
	            throw new IOException("TSMAction: TSM Client exited with rc=" + rc);
        }
        else
            System.out.println("TSMAction: Mode is READ, no BACKUP/ARCHIVE to TSM needed.");
        
        // Finally delete the temporary backup file.
        System.out.println("TSMAction: Deleting temporary backup file");
        (new File(backupFileName)).delete();
    }
    
    
	// ************************************************************************************
    // Read the configuration
	// ************************************************************************************
    
    protected void readConfig(String configFileName)
        throws IOException
    {
        // Initialize only once
        if (tsmConfig == null)
            tsmConfig = new Properties();
        
        // Read from file
        System.out.println("TSMAction: Using TSM config file: " + configFileName);
        // Loading into an existing Properties adds and overwrites keys but never removes any, so
        // keys from an earlier config file stay on this instance.
        FileInputStream fis = new FileInputStream(configFileName);
        try { tsmConfig.load(fis); } finally { fis.close(); }
    }

   
	// ************************************************************************************
    // Parse the specified filename
    // tsm:/....tape.dat(b,default,yyyy-MM-dd,hh:nn:ss)
	// ************************************************************************************

    protected void parseFileName(String filename)
    	throws IOException
    {
        // Make sure that the specified file contains a TSM specification
	    if (!filename.toUpperCase().startsWith("TSM:"))
	        throw new IOException("Filename does not start with 'tsm:'");

	    // Get options (filenamename + options)
	    int i = filename.indexOf('(',4);
	    if (i < 0) i = filename.length();
	    // Searching from 4 skips the "TSM:" prefix; without '(' the whole rest is the name.
	    // Example: with temp.dir unset and '/' as separator, "tsm:/data/tape.dat(a)" gives
	    // "./tape.dat" in ARCHIVE mode.
	    String backupName = filename.substring(4,i);
	    if (backupName.indexOf('"') >= 0)
	        throw new IOException("Invalid backup file name specified: " + backupName);
	    String temppath = tsmConfig.getProperty("temp.dir",".");
		// Only the last path component is kept, so the local copy always sits directly in
		// temp.dir.
		backupFileName = temppath + File.separatorChar + new File(backupName).getName();
	    // ... continue with next char
	    int k = 1;  // next expected option
	    // Options are positional: k counts every comma-separated slot, empty ones included, so
	    // "(,weekly)" keeps the default mode and selects option set "weekly". Values not given
	    // take their defaults, whatever an earlier parse on this instance set.
	    backupMode = MODE_BACKUP; optionSet = "DEFAULT"; optionSetNo = 0; fromDate = null; fromTime = null;
	    for (i++; i < filename.length();)
	    {
	        int j = filename.indexOf(',',i);
	        // The last option ends at ')' only when no comma follows; with neither found the rest
	        // is ignored.
	        if (j < 0) j = filename.indexOf(')',i);
	        if (j < 0) break;		// no more options or unterminated option. ignore rest.
	        String optval = filename.substring(i,j).trim();
	        if (optval.length() > 0) // skip empty options
	        {
		        switch (k) // the n-parameter
		        {
		        	case 1: // BACKUP
		        	    if (optval.equalsIgnoreCase("BACKUP") || optval.equalsIgnoreCase("B"))
		        	        backupMode = MODE_BACKUP;
		        	    else if (optval.equalsIgnoreCase("ARCHIVE") || optval.equalsIgnoreCase("A"))
		        	        backupMode = MODE_ARCHIVE;
		        	    else
		        	        throw new IOException("Invalid backup mode specified: " + optval);
		        	    break;
		        	case 2: // OPTION SET
	        	        optionSet = optval.toUpperCase();
	        	        optionSetNo = 0;
	        	        // Scans tsm.option.set.0, .1, ... until a key is missing. The first name
	        	        // matching ignoring case gives optionSetNo; running out of keys is an
	        	        // error.
	        	        for (;;)
	        	        {
	        		        String optName = tsmConfig.getProperty("tsm.option.set." + optionSetNo);
	        		        if (optName == null)
	        		        {
	        			        System.out.println("TSMAction: The specified optionset '" + optionSet + "' can not be found in the configuration.");
	        		            throw new IOException("Invalid option set specified: " + optval);
	        		        }
	        		        else if (optName.equalsIgnoreCase(optionSet))
	        		            break;
	        			    optionSetNo++;
	        	        }
		            break;
		        	case 3: // FROM DATE
		        	    // Date and time are joined into a command argument, so quotes, whitespace
		        	    // and control characters are rejected.
		        	    if (!isPlainValue(optval))
		        	        throw new IOException("Invalid from-date specified: " + optval);
		        	    fromDate = optval;
		        	    break;
		        	case 4: // FROM TIME
		        	    if (!isPlainValue(optval))
		        	        throw new IOException("Invalid from-time specified: " + optval);
		        	    fromTime = optval;
		        	    break;
		        	default: // too many options
		        	    throw new IOException("Too many or unknown options specified. Option=" + optval);
		        }
	        }
	        k++;
	        i = j + 1;
	    }
        
        System.out.println("TSMAction: Using backup-filename: " + backupFileName);
        System.out.println("TSMAction: Using option set:      " + optionSet );
        if (backupMode == MODE_BACKUP)
            System.out.println("TSMAction: Using mode:            BACKUP");
        else
            System.out.println("TSMAction: Using mode:            ARCHIVE");
        if (fromDate != null)
            System.out.println("TSMAction: Using from-date:       " + fromDate );
        if (fromTime != null)
            System.out.println("TSMAction: Using from-time:       " + fromTime ); 
    }

	// ************************************************************************************
    // Check that an option value contains no quotes or whitespace
	// ************************************************************************************

    private static boolean isPlainValue(String value)
    {
        // "12:00:00" passes, "12 00" fails. An empty string would pass, but empty options never
        // reach here.
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (ch == '"' || Character.isWhitespace(ch) || Character.isISOControl(ch))
                return false;
        }
        return true;
    }

	// ************************************************************************************
    // Execute an external command
    // Optionally specify a vector to save the output
    // Returns the exit code.
	// ************************************************************************************
    
    protected int execute(String command[], String workdir, Vector outlines)
    	throws IOException
    {
        // Display the command
        System.out.print("TSMAction: Executing:");
	    for (int i=0;i<command.length;i++)
	        System.out.print(" " + command[i]);
        System.out.println();
        
        // Build the directory
        File workingdir = null;
        if (workdir != null)
        {
            workingdir = new File(workdir);
            System.out.println("TSMAction: Working directory: " + workdir);
        }
        
        // Execute it
        Process p = Runtime.getRuntime().exec(command, null, workingdir);

        // Dump the output to the console (and optionally to the vector)
        OutputThread ot = new OutputThread(p.getInputStream(), outlines);
        // Each stream is drained on its own thread so the child cannot stall on a full pipe while
        // waitFor waits.
        ot.start();

        // Also the error stream
        OutputThread et = new OutputThread(p.getErrorStream(), outlines);
        // Both threads append to the same Vector, whose methods are synchronized; stdout and
        // stderr lines may interleave in any order.
        et.start();

        // Wait for the end
        try { p.waitFor(); } catch (InterruptedException ex) {}
        
        // Wait also for the output threads to end.
        while (ot.isAlive() || et.isAlive())
        {
            // Waiting until both readers end ensures outlines holds all output before the caller
            // scans it.
            try { Thread.sleep(100); } catch (InterruptedException ex) {}
        }

        int rc = p.exitValue();
        System.out.println("TSMAction: Finished. RC=" + rc);
        return rc;
    }

	// ************************************************************************************
	// Helper thread to read data from stdout or sterr and optionally
	// store it in a vector. Also display it on the console.
	// ************************************************************************************
    
    class OutputThread extends Thread
    {
        LineNumberReader reader;
        Vector outlines;
        
        public OutputThread (InputStream is, Vector outlines)
        {
            super();
            // Decodes with the platform default charset.
            reader = new LineNumberReader(new InputStreamReader(is));
            this.outlines = outlines;
        }
        
        public void run()
        {
            String line;
            try
            {
                // Lines are stored only when a vector was given and always echoed to the console.
                // Any exception ends the thread quietly and drops the remaining lines.
                while ((line = reader.readLine()) != null) 
                {
                    if (outlines != null)
                        outlines.addElement(line);
                    System.out.println(line);
                }
            }
            catch (Throwable e)
            {}
        }
    }
}

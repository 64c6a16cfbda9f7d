/*
 * Keeps a single process-wide log stream that installer code writes to through getInstance().
 * initialize() builds the file name from the product name and tries the temp directory, then the
 * working directory, then the home directory, and falls back to standard error if all three fail.
 * log() writes only while the stream is open, so calls made before initialize(), after close(), or
 * after every location failed are silently dropped. close() and reopen() let the file be released
 * and later appended to, and a shutdown hook closes whatever stream is still open when the JVM
 * exits.
 */
package com.ibm.vse.installer.frontend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Handles writing of messages to the logfile.
 */
public class LogFile
{
    public static final String copyright_notice3 = "Licensed Materials - Property of IBM " +
        "5686-CF9 (C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";

    /**
     * Created on the first getInstance() call and then shared by every caller.
     */
    private static LogFile instance = null;
    /**
     * Null means logging is off: before initialize(), after close(), or when no location could be
     * opened; each write method checks it first.
     */
    private PrintStream logWriter = null;
    /**
     * Set by openLogWriter() only when a real file opens, never for the standard error fallback;
     * reopen() appends to this path.
     */
    private String logFileName = null;

    private LogFile()
    {

    }

    public static LogFile getInstance()
    {
        if (instance == null)
        {
            instance = new LogFile();
        }

        return instance;
    }

    public void initialize(String productName,
                           boolean isInstall)
    {
        // For example, product "My Product 1.0" with isInstall true gives
        // "install-MyProduct10.log".
        String targetFileName = buildtargetFileName(productName, isInstall);

        // first open in temp dir, if not possible in installation dir, if not possible in home dir
        logWriter = openLogWriter(targetFileName, System.getProperty("java.io.tmpdir", "."));
        if (logWriter == null)
        {
            // Each fallback location is tried only when the one before it returned null.
            logWriter = openLogWriter(targetFileName, System.getProperty("user.dir", "."));
            if (logWriter == null)
            {
                logWriter = openLogWriter(targetFileName, System.getProperty("user.home", "."));
                if (logWriter == null)
                {
                    try
                    {
                        logWriter = new PrintStream(System.err);
                        System.out.println("(Info: Logfile is written to the error output stream");
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Error creating logfile: " + ex.getMessage());
                        logWriter = null;
                    }
                }
            }
        }

        if (logWriter == null)
        {
            System.out.println("ERROR: Logfile cannot be created, logging is disabled!");
        }
        else
        {
            // make sure stream is closed finally
            Runtime.getRuntime().addShutdownHook(new ShutdownLogging());
        }
    }


    private PrintStream openLogWriter(String targetFileName,
                                      String targetFileBasePath)
    {
        // A null argument returns null, which sends initialize() on to the next location.
        if (targetFileName == null || targetFileBasePath == null)
        {
            return null;
        }

        // Adds a trailing separator, so "/tmp" and "/tmp/" both yield "/tmp/install-X.log".
        if (targetFileBasePath.endsWith(File.separator) == false)
        {
            targetFileBasePath += File.separator;
        }

        String targetFilePath = targetFileBasePath + targetFileName;
        PrintStream newLogWriter;
        try
        {
            // Opens without append, so a log left by an earlier run under the same name is
            // truncated.
            newLogWriter = new PrintStream(new FileOutputStream(targetFilePath));
            System.out.println("(Info: Logfile is written to '" + targetFilePath + "')");
            logFileName = targetFilePath;
        }
        catch (Exception ex)
        {
            System.out.println("Error creating logfile: " + ex.getMessage());
            newLogWriter = null;
        }
        return newLogWriter;
    }


    private String buildtargetFileName(String productName,
                                       boolean isInstall)
    {
        // "\W" strips every character that is not a letter, digit or underscore, so spaces and
        // dots never reach the file name.
        productName = productName.replaceAll("\\W", "");

        String targetFileName;
        if (isInstall)
        {
            targetFileName = "install-";
        }
        else
        {
            targetFileName = "deinstall-";
        }
        targetFileName += productName + ".log";
        return targetFileName;
    }


    public void log(String entry)
    {
        if (logWriter != null)
        {
            logWriter.println(entry);
        }
    }

    /**
     * Writes the entry line followed by the stack trace of t; t must not be null while logging is
     * on.
     */
    public void log(String entry,
                    Throwable t)
    {
        if (logWriter != null)
        {
            logWriter.println(entry);
            t.printStackTrace(logWriter);
        }
    }

    public void close()
    {
        if (logWriter != null)
        {
            logWriter.close();
            // Clearing the field makes later log() calls no-ops until reopen().
            logWriter = null;
        }
    }

    public void reopen()
    {
        // Does nothing when a stream is already open, so a second call cannot replace a live
        // writer.
        if (logWriter != null)
        {
            return;
        }

        try
        {
            // Opens in append mode, so entries written before close() are kept.
            logWriter = new PrintStream(new FileOutputStream(this.logFileName, true));
            System.out.println("(Info: Logfile is written to '" + logFileName + "')");
        }
        catch (Exception ex)
        {
            System.out.println("Error creating logfile: " + ex.getMessage());
            logWriter = null;
        }
    }

    /**
     * closes writer on shutdown
     */
    private class ShutdownLogging extends Thread
    {
        public ShutdownLogging()
        {

        }

        /**
         * Runs at JVM shutdown and closes the outer instance's stream if close() was never called.
         */
        public void run()
        {
            if (logWriter != null)
            {
                try
                {
                    logWriter.close();
                    logWriter = null;
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

}

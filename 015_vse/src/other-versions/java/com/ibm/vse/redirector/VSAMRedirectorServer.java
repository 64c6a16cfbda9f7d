/*
 * Starts a network server that hands each accepted connection to its own VSAMRedirectorHandler,
 * then runs an administration console on stdin. The constructor loads a properties file,
 * initializes converters, creates the codepage translator by reflection and builds a ServerEngine
 * with this object as its ClientHandler. start() must follow, because it runs the engine on its
 * own thread. The engine calls back into canAcceptClient, clientAccepted, handleClient and
 * clientDisconnected. The object returned by clientAccepted is later passed to handleClient and is
 * read back by status() through ClientInfo.getData().
 */
package com.ibm.vse.redirector;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.server.ClientHandler;
import com.ibm.vse.server.ClientInfo;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.LogWriter;
import com.ibm.vse.server.ServerEngine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;

public class VSAMRedirectorServer implements ClientHandler {

	public static final String copyright_notice = "Licensed Materials - Property of IBM" +
						  " 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government" +
						  " Users Restricted Rights - Use, duplication or disclosure restricted by" +
						  " GSA ADP Schedule Contract with IBM Corp.";


	private final String propFile = "VSAMRedirectorServer.properties";
	protected Properties prop = new Properties();
	protected ServerEngine server;
	protected Thread serverThread;
	protected CodepageTranslator translator;
	protected PrintWriter log = null;
	/**
	 * Static, so the most recently constructed instance sets it for everyone calling
	 * getTraceLevel; it also decides whether the engine receives the log writer.
	 */
	private static int tracelevel = 0;
	
	public VSAMRedirectorServer(String propName) {
		int port = 0;
		int max = 0;
		String strans = "";
		String converterDir = "converters";
		String strace = null;
		System.out.println("VSAMRedirectorServer starting...");
		// load the property file
		if (propName==null || propName.equals(""))
			propName = propFile;
		// A missing or unreadable file ends the process with status 16; the finally block closes
		// the stream even when load throws.
		try
		{
			FileInputStream fis = new FileInputStream(propName);
			try
			{
				prop.load(fis);
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e)
		{
			System.out.println("Error: The property file " + propName + " could not been loaded.");
			System.exit(16);
		}
		// check the property file contents
		try
		{
			// Retrieve port number
			String sport = prop.getProperty("listenport");
			// Defaults are port 2387 and 256 connections; a non-numeric value throws
			// NumberFormatException, which the Throwable catch below reports as a syntax error and
			// exits with 16.
			if (sport != null)
				port = Integer.parseInt(sport);
			else
				port = 2387;
			// Retrieve maximum number of connections
			String smax = prop.getProperty("maxconnections");
			if (smax != null)
				max = Integer.parseInt(smax);
			else
				max = 256;
			// Retrieve messages
			String smsg = prop.getProperty("messages");
			if (smsg != null)
			{
				// Only the exact value "on" enables messages; any other value leaves log null, so
				// clientAccepted and clientDisconnected print nothing.
				if (smsg.equals("on"))
				{
					log = new LogWriter(System.out, true);
				}
			}
			// Retrieve the codepage translator class name.
			// If no class is specified, then use the default class. 
			strans = prop.getProperty("codepagetranslator");
			if (strans == null)
			{
				strans = "com.ibm.vse.server.DefaultTranslator";
			}
			else
			{
				// Properties.load keeps trailing whitespace in values, and a trailing blank would
				// make the Class.forName lookup fail.
				strans = strans.trim();
			}
			// Retrieve converter directory.
			// If no converter directory is specified, then use the default value. 
			converterDir = prop.getProperty("converterdirectory");
			if (converterDir == null)
			{
				converterDir = "converters";
			}
			else
			{
				converterDir = converterDir.trim();
			}
			// Retrieve trace level.
			strace = prop.getProperty("tracelevel");
			if (strace != null) tracelevel = Integer.parseInt(strace);
			else tracelevel = 0;
		}
		catch (Throwable t)
		{
			System.out.println("Error: Syntax error in properties file." + t);
			System.exit(16);
		}
		// Try to create the converters
		try {
		    // A failure here is only printed, and startup continues without exiting.
		    ConverterFactory.initializeConverters(converterDir);
		}
		catch (Throwable t)
		{
		    System.out.println("Error: The converters could not be initialized: " + t.toString());
		}

		// Try to create the codepage translator
		try
		{
			// The class needs an accessible no-argument constructor; a class that is not a
			// CodepageTranslator fails the cast and lands in the Throwable branch.
			translator = (CodepageTranslator)Class.forName(strans).newInstance();
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println("Error: The Codepage Translator class was not found: " + strans);
			System.exit(16);
		}
		catch (Throwable t)
		{
			System.out.println("Error: The Codepage Translator class could not be loaded: " + strans);
			System.exit(16);
		}
		try
		{
			// With tracelevel 0 the engine gets null even when messages=on, so only this class's
			// own accept and disconnect lines are logged.
			if (tracelevel > 0)
				server = new ServerEngine(port, max, this, max, log);
			else
				server = new ServerEngine(port, max, this, max, null);
			// The thread is created but not started; no connections are served until start() is
			// called.
			serverThread = new Thread(server);
		}
		catch (Throwable t)
		{
			System.out.println("Error: Cannot create listening server.");
			System.exit(16);
		}
	}
	
	public void start()
	{
		serverThread.start();
	}

	public void stop()
	{
		try
		{
			// Any failure while stopping is ignored, so main still goes on to System.exit(0).
			server.stop();
		}
		catch (Throwable t)
		{
		}
	}
	
	public void status() {
		System.out.println("Status Information:\n");
		int count = 0;
		ClientInfo info;
		VSAMRedirectorHandler handler;
		// Each client's data is cast to VSAMRedirectorHandler, which holds because clientAccepted
		// always returns that type. Its fileInfo, handler and options are printed only when
		// non-null.
		for (Enumeration e = server.getClients(); e.hasMoreElements();)
		{
			info = (ClientInfo)e.nextElement();
			handler = (VSAMRedirectorHandler)info.getData();
			count++;
			System.out.println(count + ". Connection:");
			System.out.println("     Client connected from " + info.getInetAddress());
			if (handler.fileInfo!=null)
			{
				System.out.println("    Cluster file id:  " + handler.fileInfo.getClusterDSName());
				System.out.println("    Cluster DD name:  " + handler.fileInfo.getClusterDDName());
				System.out.println("    Catalog file id:  " + handler.fileInfo.getCatalogDSName());
				System.out.println("    Catalog DD name:  " + handler.fileInfo.getCatalogDDName());
			}
			if (handler.handler!=null)
			{
				System.out.println("    Handler:          " + handler.handler);
			}				
			if (handler.options!=null)
			{
				System.out.println("    Options:          " + handler.options);
			}
		}
		System.out.println("\n" + count + " clients connected.");
	}
	
	public void stopAll() { 
		int num = 0;
		System.out.println("Stopping all connections");
		try
		{
			// If stopAllClients throws, num stays 0 and the message reports zero stopped.
			num = server.stopAllClients();
		}
		catch (Throwable t)
		{
		}
		System.out.println(num + " connection has been stopped.");
	}
	
	public void stopClient(int n) { 
		System.out.println("Stopping connection " + n);
		try
		{
			// The console numbers connections from 1, as status() does, so n becomes a zero-based
			// index: "stop 3" passes 2. Any Throwable, such as a bad index, is reported as
			// "Connection not found."
			server.stopClient(n - 1);
		}
		catch (Throwable t)
		{
			System.out.println("Connection not found.");
			return;
		}
		System.out.println("Done.");
	}
	
	/** Main method
	
	@param	argv		the command line arguments
	*/
	public static void main (String[] argv)
	{
		String arg;
		boolean quit;
		VSAMRedirectorServer redirServer = null;
		boolean isCp1047Supported;
		
		System.out.println("Licensed Materials - Property of IBM");
		System.out.println("(C) Copyright IBM Corp. 1998, 2007. All Rights Reserved.\n");
		System.out.println("US Government Users Restricted Rights -");
		System.out.println("Use, duplication or disclosure restricted by");
		System.out.println("GSA ADP Schedule Contract with IBM Corp.\n");
		
		arg = "";
		if (argv.length>=1)
			arg = argv[0];
		arg = arg.trim();
		// The first argument is either a help request or the properties file name; an empty
		// argument selects the default file in the constructor.
		if (arg.equalsIgnoreCase("?") ||
			arg.equalsIgnoreCase("-?") ||
			arg.equalsIgnoreCase("/?") ||
			arg.equalsIgnoreCase("help") ||
			arg.equalsIgnoreCase("-help") ||
			arg.equalsIgnoreCase("/help"))
		{
			System.out.println("Syntax:     java VSAMRedirectorServer [-? | <properties file>] \n" +
				"\nParameters: -? or -help: displays this message" + 
				"\n            <properties file>: filename of the properties file"
				);
			System.exit(0);
		}
		
		// Check if Cp1047 is supported
		try
		{
			// Decoding sample bytes with the charset name "Cp1047" throws when the runtime lacks
			// that charset. In that case main returns before any server is created.
			byte[] ebcdic = new byte[] { (byte)0xf1, (byte)0xf2, (byte)0xf3 };
			new String(ebcdic, "Cp1047");
			isCp1047Supported = true;
		}
		catch (Throwable t)
		{
			isCp1047Supported = false;
		}
		if (!isCp1047Supported)
		{
			System.out.println("Error: The EBCDIC codepage 'Cp1047' is not supported by this Java Runtime Environment.");
			return;
		}

		// Creates the VSAM Redirector Server
		String propName = arg;
		redirServer = new VSAMRedirectorServer(propName);
		
		// Starts the VSAM Redirector Server
		redirServer.start();
	
		System.out.println("Enter 'quit' to stop the server");
		
		try
		{
			BufferedReader in = 
				new BufferedReader(new InputStreamReader(System.in));
			quit = false;
			do
			{
				String input = in.readLine();
				// End of stdin becomes an IOException so the catch below switches to daemon mode
				// instead of looping on null.
				if (input==null)
					throw new IOException("End of STDIN");
				if (input.equalsIgnoreCase("status"))
				{
					redirServer.status();
				}
				// The command 'stop <n>' disconnects connection <n>.
				else
				if (input.toLowerCase().startsWith("stop "))
				{
					// Only "stop " with a trailing space reaches here, so a bare "stop" falls
					// through to the unknown-command help. For "stop 2 " the rest is trimmed to
					// "2", while "stop x" prints invalid input.
					if (input.substring(5).equalsIgnoreCase("all"))
					{
						// Disconnects all active connections
						redirServer.stopAll();
					}
					else
					{
						try
						{
							// Close a specific client connection
							redirServer.stopClient(
								Integer.parseInt(
									input.substring(5).trim()));
						}
						catch (NumberFormatException t)
						{
							System.out.println("  invalid input : " + input.substring(5));
						}
					}
				}
				else
				if (input.equalsIgnoreCase("quit"))
				{
					quit = true;
				}
				else
				{
					// "help" prints the command list without the unknown-command line; every other
					// unmatched input prints both.
					if (!input.equalsIgnoreCase("help"))
						System.out.println("Unknown command: " + input);
					System.out.println("The following commands are accepted:\n");
					System.out.println("  status   - displays the status of all connections");
					System.out.println("  stop all - disconnects all active connections");
					System.out.println("  stop <n> - disconnects the specified connection");
					System.out.println("  quit     - quits the server");
					System.out.println("  help     - displays this help information");
				}
			} while (!quit);
		}
		catch (IOException e)
		{
			System.out.println("Could not read from stdin. Running in daemon mode.");
			// The loop never ends, which keeps the process alive while the server thread serves
			// clients. The stop and exit below are then never reached, so the process ends only
			// from outside.
			while (true)
			{
				try
				{
					// Wait for 10 seconds
					Thread.sleep(1000 * 10);
				}
				catch (Throwable t)
				{
				}
			}
		}
		System.out.println("VSAMRedirectorServer stopping...");
		// On quit the engine is stopped before System.exit(0) ends the process.
		redirServer.stop();
		System.exit(0);
	}

    public boolean canAcceptClient(InetAddress addr)
    {
        // Every address is accepted, so the only limit on clients is the connection count given to
        // the engine.
        return true;
    }
     
    public Object clientAccepted(InetAddress addr)
    {
        // Each connection gets its own handler, and all handlers share the single translator
        // created in the constructor.
        VSAMRedirectorHandler handler = new VSAMRedirectorHandler(translator);
        if (log!=null)
        	log.println("Connection has been accepted from " + addr.getHostAddress());
        return handler;
    }
    
    public void handleClient(Object client, InetAddress addr, InputStream in, OutputStream out) throws IOException
    {
        // Guards the cast below: any object other than a VSAMRedirectorHandler is reported to the
        // engine as an IOException.
        if (!(client instanceof VSAMRedirectorHandler))
            throw new IOException("internal error");
            
        VSAMRedirectorHandler handler = (VSAMRedirectorHandler)client;
        // The whole protocol exchange for this connection is delegated to the handler's mainLoop.
        handler.mainLoop(addr, in, out);
    }
    
    public void clientDisconnected(Object client, InetAddress addr)
    {
        if (log!=null)
        	log.println("Connection has been terminated from " + addr.getHostAddress());
    }

    /**
     * Returns the level read from the "tracelevel" property, or 0 when that property is absent or
     * no instance has been constructed yet.
     */
    public static int getTraceLevel()
    {
        return tracelevel;
    }
}

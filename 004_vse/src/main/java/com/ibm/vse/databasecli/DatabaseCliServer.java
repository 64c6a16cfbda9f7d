package com.ibm.vse.databasecli;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.server.ClientHandler;
import com.ibm.vse.server.SSLOptions;
import com.ibm.vse.server.ServerEngine;
import com.ibm.vse.server.TraceSupport;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Properties;

// **************************************************************************
//
//  Class DatabaseCliServer
//
// **************************************************************************

/**
  * The Database CLI Server.
  */
public class DatabaseCliServer implements ClientHandler {
	/** Copyright notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Examplesoft 5686-CF9 " +
		"(C) Copyright Examplesoft Ltd. 2011 " +
		" All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Examplesoft Ltd.";

	/*
	 * ****** Start of configuration section.
	 */
	// Name of property file
	private final String propFile = "DatabaseCliServer.cfg";
	
	// Name of JDBC alias configuration file
	private String jdbcAliasFile = null;

	// Name of JDBC driver registration file
	private String jdbcDriverFile = "JdbcDriver.cfg";
	
	// Default port where server listens for requests.
	private final int DEFAULT_PORT = 16178;
	
	// Default for maximum simultaneous connections.
	private final int DEFAULT_MAXCONNECTIONS = 256;

	/*
	 * ****** End of configuration section.
	 */

	// The contents of the properties file
	protected Properties prop = new Properties();

	// The server.
	protected ServerEngine server;

	// The server thread.
	protected Thread serverThread;

	// The user-specified IP address to bind to (can be null).
	protected InetAddress bindAddr = null;

	// EBCDIC codepage - default can be overriden by prop file.
	protected String defaultEbcdicCodepage = "Cp1047";

	// The server trace object
	protected TraceSupport serverTraceSupport = null;

	/**
	 * Constructs the server.
	 *
	 * @param propName Name of the properties file. Null or empty value means to use
	 * constant propFile as name of the properties file.
	 */
	public DatabaseCliServer(String propName) {
		// This is created first so that the properties read below can set its trace state and
		// level.
		serverTraceSupport = new TraceSupport("[srv] ");

		String converterDir = ".";
		int port = 0;
		int max = 0;
		SSLOptions sslOptions = null;

		System.out.println("DatabaseCliServer starting...");

		// Load the property file
		if (propName == null || propName.equals("")) {
			// A null or empty argument falls back to DatabaseCliServer.cfg in the working
			// directory.
			propName = propFile;
		}
		try {
			FileInputStream propStream = new FileInputStream(propName);
			try {
				prop.load(propStream);
			} finally {
				propStream.close();
			}
		} catch (Exception e) {
			System.out.println("Error: The property file " + propName + " could not been loaded.");
			System.exit(16);
		}

		try {
			String tmp;

			// Read properties
			tmp = prop.getProperty("jdbcaliases");
			if (tmp != null) jdbcAliasFile = tmp;

			tmp = prop.getProperty("jdbcdriver");
			if (tmp != null) jdbcDriverFile = tmp;

			String sport = prop.getProperty("listenport");
			if (sport != null) {
				// A non-numeric value throws NumberFormatException, which is caught below and ends
				// the process with code 16.
				port = Integer.parseInt(sport);
			} else {
				port = DEFAULT_PORT;
			}

			String saddr = prop.getProperty("bindaddr");
			if (saddr != null) {
				// A host name that cannot be resolved also ends startup through the catch below.
				// When the property is absent, bindAddr stays null.
				bindAddr = InetAddress.getByName(saddr);
			} else {
				bindAddr = null;
			}

			String smax = prop.getProperty("maxconnections");
			if (smax != null) {
				max = Integer.parseInt(smax);
			} else {
				max = DEFAULT_MAXCONNECTIONS;
			}

			String smsg = prop.getProperty("trace");
			// Only the exact lowercase value "on" enables trace. Any other value leaves the
			// default.
			if (smsg != null && smsg.equals("on")) {
				serverTraceSupport.setTrace(true);
			}

			smsg = prop.getProperty("tracelevel");
			if (smsg != null) {
				int trcLevel = TraceSupport.convertTraceLevel(smsg);
				if (trcLevel == -1) {
					throw new Exception("tracelevel value is invalid: " + smsg);
				}
				serverTraceSupport.setTraceLevel(trcLevel);
			}

			smsg = prop.getProperty("messages");
			// Only the exact value "off" disables messages.
			if (smsg != null && smsg.equals("off")) {
				TraceSupport.setMessages(false);
			}

			tmp = prop.getProperty("ebcdiccodepage");
			if (tmp != null) defaultEbcdicCodepage = tmp;

			converterDir = prop.getProperty("converterdirectory");
			if (converterDir == null) {
				converterDir = ".";
			} else {
				// Values loaded by Properties keep trailing blanks, so the directory name is
				// trimmed.
				converterDir = converterDir.trim();
			}
			
			// Get SSL properties from prop file
			sslOptions = new SSLOptions(prop);
			// The SSL configuration is evaluated only when SSL is enabled. Its errors also end
			// startup with code 16.
			if (sslOptions.isSSLenabled()) {
				sslOptions.evalSslConfiguration();
			}
		} catch (Throwable t) {
			System.out.println("Error: Syntax error in properties file. " + t);
			System.exit(16);
		}

		// Initialize the converter factory
		try {
			// A converter failure is only reported, and startup continues.
			ConverterFactory.initializeConverters(converterDir);
		} catch (Throwable t) {
			System.out.println("Error: The converters could not be initialized: "
					+ t.toString());
		}
		
		// Load the JDBC driver file.
		RegisterJdbcDrivers.registerJdbcDriversFromFile(jdbcDriverFile);

		// Load the JDBC alias configuration file.
		if (0 != JdbcAliasConfiguration.loadJdbcAliasesFromFile(jdbcAliasFile)) {
			// A null alias file counts as success with no aliases. Only a real load or validation
			// error stops startup here.
			System.out.println("Error occured while loading the JDBC alias configuration.");
			System.exit(16);
		}

		// Check the EBCDIC codepage
		try {
			// Convert a string to EBCDIC
			String test = "123";
			// getBytes throws for a charset this JVM lacks. Checking at startup keeps an unusable
			// codepage from reaching each CliHandler.
			test.getBytes(defaultEbcdicCodepage);
		} catch (Throwable t) {
			System.out.println("Error: The EBCDIC codepage is not supported by this Java Runtime Environment: " + defaultEbcdicCodepage);
			System.exit(16);
		}

		System.out.println();
		
		// Create the server
		try {
			server = new ServerEngine(port, max, bindAddr, this, max, sslOptions, serverTraceSupport);
			serverThread = new Thread(server);
		} catch (Throwable t) {
			t.printStackTrace();
			System.out.println("Error: Cannot create listening server.");
			System.exit(16);
		}
	}

	/**
	 * Starts the server.
	 */
	public void start() {
		// The server runs on its own thread so that the main thread stays free for the console.
		serverThread.start();
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		try {
			server.stop();
		} catch (Throwable t) {
		}
	}

	/**
	 * Runs the console interface.
	 *
	 * @throws IOException on an error.
	 */
	protected void runConsoleInterface() throws IOException {
		new ConsoleInterface(server, serverTraceSupport, jdbcAliasFile).run();
	}

	/**
	 * Entry point.
	 */
	public static void main(String[] argv) {
		DatabaseCliServer databaseCli = null;

		// Print copyright statement
		System.out.println("Licensed Materials - Property of Examplesoft");
		System.out.println("(C) Copyright Examplesoft Ltd. 2011. All Rights Reserved.\n");
		System.out.println("US Government Users Restricted Rights -");
		System.out.println("Use, duplication or disclosure restricted by");
		System.out.println("GSA ADP Schedule Contract with Examplesoft Ltd.\n");

		// Check for arguments
		String arg = "";
		if (argv.length >= 1) {
			arg = argv[0];
		}
		// Only the first argument is used, and any further arguments are ignored.
		arg = arg.trim();

		if (arg.equalsIgnoreCase("?")
				|| arg.equalsIgnoreCase("-?")
				|| arg.equalsIgnoreCase("/?")
				|| arg.equalsIgnoreCase("help")
				|| arg.equalsIgnoreCase("-help")
				|| arg.equalsIgnoreCase("/help")) {
			
			System.out.println(
				"Syntax:     java DatabaseCliServer [-? | <properties file>] \n\n" + 
				"Parameters: -? or -help: displays this message\n" +
				"            <properties file>: filename of the properties file");
			System.exit(0);
		}

		String propName = arg;

		// Create the server
		databaseCli = new DatabaseCliServer(propName);
		
		// Start the server
		databaseCli.start();

		System.out.println("Enter 'quit' to stop the server");

		// Run the console interface.
		try {
			databaseCli.runConsoleInterface();
		} catch (IOException e) {
			// Got an IOException on stdin: stdin cannot be read, keep the
			// server running without a console.
			System.out.println("Could not read from stdin. Running in daemon mode.");
			// The server thread keeps serving, and this thread only sleeps. The stop code below is
			// never reached on this path.
			while (true) {
				try {
					Thread.sleep(10000);
				} catch (Throwable t) {
				}
			}
		}

		// End the server
		System.out.println("DatabaseCliServer stopping...");
		databaseCli.stop();
		// System.exit ends the process even if the server thread has not finished.
		System.exit(0);
	}

	/**
	 * Called to check whether the server can accept a client from the
	 * address <code>addr</code>.
	 * @param addr The client's address.
	 * @return always <code>true</code>; every client is accepted.
	 */
	public boolean canAcceptClient(InetAddress addr) {
		return true;
	}

	/**
	 * Called to notify that a new client has been accepted.
	 * @param addr The client's address.
	 * @return The client handler object associated with the connection.
	 */
	public Object clientAccepted(InetAddress addr) {
		// Get the current thread name. This name will be added to each trace
		// line so that trace lines of different threads can be distinguished.
		String traceName = Thread.currentThread().getName();
		
		// Create the client handler object.
		CliHandler handler = new CliHandler(defaultEbcdicCodepage, addr,
				serverTraceSupport.isTrace(), serverTraceSupport.getTraceLevel(), traceName);
		serverTraceSupport.traceNORMAL("Connection has been accepted from " + addr.getHostAddress());
		return handler;
	}

	/**
	 * Called after {@link #clientAccepted(InetAddress)} has
	 * returned an object and a TCP connection has been established to that
	 * client. Runs the main loop of the client handler.
	 *
	 * @param connObj The object returned by the
	 *               method {@link #clientAccepted(InetAddress)}.
	 * @param addr The address of the client
	 * @param in The input stream to read from the client.
	 * @param out The output stream to write to the client.
	 */
	public void handleClient(Object connObj, InetAddress addr,
			InputStream in, OutputStream out) throws IOException {
		// connObj is the object clientAccepted returned, which is always a CliHandler in this
		// class.
		if (!(connObj instanceof CliHandler)) {
			throw new IOException("Internal error, unexpected class: " + connObj);
		}

		CliHandler handler = (CliHandler)connObj;

		handler.mainLoop(addr, in, out);
	}

	/**
	 * Called to notify that a client has terminated the connection.
	 * @param connObj The object returned by the
	 *       <code>clientAccepted</code> method.
	 * @param addr The address of the client
	 */
	public void clientDisconnected(Object connObj, InetAddress addr) {
		serverTraceSupport.traceNORMAL("Connection has been terminated from " + addr.getHostAddress());
	}
}

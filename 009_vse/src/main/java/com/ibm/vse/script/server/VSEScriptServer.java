/*
 * Reads a properties file and sets up the log, the global trace switches and the named host
 * systems, then builds a listener for ordinary script clients and, when a WebSocket port is
 * configured, a second one. main starts the listeners and reads console commands from standard
 * input until quit. Each accepted connection gets its own VSEScriptHandler from clientAccepted,
 * and handleClient runs that handler's mainLoop. The WebSocket listener reuses the same callbacks
 * through an inner class that only creates its handlers in websocket mode. The log, the scripting
 * settings and the connection manager are created once and shared by every connection.
 */
package com.ibm.vse.script.server;

import com.ibm.vse.ant.NamingContextFactory;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEManagedConnectionFactory;
import com.ibm.vse.script.client.VSEScriptClient;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.server.ClientHandler;
import com.ibm.vse.server.ClientInfo;
import com.ibm.vse.server.LogWriter;
import com.ibm.vse.server.ServerEngine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.Context;

/**
 * The script server: runs the scripts of its script directory for the clients that connect
 * (VSEScriptClient, RunScript, the servlet, the web service) and, on a second port, for WebSocket
 * clients. The host systems the scripts address by name are bound, each with its connection
 * factory on one pooled connection manager, in the naming context that the interpreter looks
 * them up in (StaticVseSystemPool).
 */
public class VSEScriptServer implements ClientHandler
{
	/**
	 * Used when the constructor receives null or an empty name, for example when main is started
	 * without arguments.
	 */
	private final String propFile = "VSEScriptServer.properties";

	protected Properties prop = new Properties();
	protected ServerEngine server;
	protected ServerEngine wsServer = null;
	/**
	 * Every host system's connection factory is created on this one manager; stop() shuts it down
	 * after the listeners.
	 */
	protected PooledConnectionManager connMgr;
	protected PrintWriter log;
	protected String scriptDir;
	protected String codepage;
	protected boolean logInput = false;
	protected boolean logOutput = false;

	/**
	 * Any failure here (missing file, non-numeric port, unknown bind address, naming error)
	 * propagates to the caller, and main turns it into exit code 16.
	 */
	public VSEScriptServer(String fileName) throws Exception
	{
		// If no prop file was specified, use the default file name
		if (fileName == null || fileName.equals("")) fileName = propFile;
		FileInputStream fin = new FileInputStream(fileName);
		prop.load(fin);
		fin.close();

		// The numeric properties go through Integer.parseInt, so a non-numeric value aborts
		// construction with NumberFormatException.
		int port = Integer.parseInt(prop.getProperty("listenport", "" + VSEScriptClient.defaultPort));
		int maxConnections = Integer.parseInt(prop.getProperty("maxconnections", "256"));
		String badr = prop.getProperty("bindaddr");
		// Without bindaddr, a null address is handed on to both ServerEngine instances.
		InetAddress bindAddr = (badr != null) ? InetAddress.getByName(badr) : null;
		scriptDir = prop.getProperty("scriptdirectory", "scripts");
		codepage = prop.getProperty("codepage");
		// Only the word "on", in any case, switches input or output logging on; any other value or
		// a missing property leaves it off.
		logInput = "on".equalsIgnoreCase(prop.getProperty("loginput"));
		logOutput = "on".equalsIgnoreCase(prop.getProperty("logoutput"));

		// The log goes to a file, to the console (messages=on) or nowhere; the interpreter's trace
		// writes to it, so it is never null.
		String logFile = prop.getProperty("logfile");
		// logfile takes precedence over messages=on; the FileWriter appends, so each start adds to
		// the existing file.
		if (logFile != null) {
			log = new LogWriter(new FileWriter(logFile, true), true);
		} else if ("on".equalsIgnoreCase(prop.getProperty("messages"))) {
			log = new LogWriter(System.out, true);
		} else {
			log = new PrintWriter(new NullWriter());
		}

		// trace=I, P and/or C: instructions, function parameters, conditions of every script
		String trace = prop.getProperty("trace", "").toUpperCase();
		// Each letter is looked for anywhere in the upper-cased value, so the order is free: "ci"
		// turns on condition and instruction tracing but not parameter tracing. The setters are
		// static, so they apply to every script this process runs.
		VSEScript.setGlobalTraceInstructions(trace.indexOf('I') >= 0);
		VSEScript.setGlobalTraceFunctionParameters(trace.indexOf('P') >= 0);
		VSEScript.setGlobalTraceConditions(trace.indexOf('C') >= 0);

		// the host systems: system.<n>.name, .host, .port, .user, .password
		connMgr = new PooledConnectionManager(log);
		// When connectiontimeout is not set, 10 is passed on.
		connMgr.setTimeout(Integer.parseInt(prop.getProperty("connectiontimeout", "10")));
		Context ctx = new NamingContextFactory().getInitialContext(null);
		// Systems are numbered from 1, and the loop stops at the first missing system.<n>.name.
		// With entries 1, 2 and 4, only 1 and 2 are bound.
		for (int n = 1; prop.getProperty("system." + n + ".name") != null; n++) {
			// The name is upper-cased, so "prod" and "PROD" in the file bind the same entry.
			String name = prop.getProperty("system." + n + ".name").toUpperCase();
			VSEManagedConnectionFactory mcf = new VSEManagedConnectionFactory();
			mcf.setServerName(prop.getProperty("system." + n + ".host"));
			mcf.setPortNumber(prop.getProperty("system." + n + ".port", "" + VSEConnectionSpec.DEFAULT_PORT));
			mcf.setUserName(prop.getProperty("system." + n + ".user"));
			mcf.setPassword(prop.getProperty("system." + n + ".password"));
			// Unbinding first lets the bind below replace an existing entry of the same name, for
			// instance when two numbered entries carry one name and the later one wins. The
			// exception for a name that is not bound is ignored.
			try {
				ctx.unbind(name);
			} catch (Exception e) {
				// not bound yet
			}
			ctx.bind(name, mcf.createConnectionFactory(connMgr));
			log.println("Host system '" + name + "' bound to " + prop.getProperty("system." + n + ".host"));
		}

		// SSL/TLS
		String sslVersion = prop.getProperty("sslversion");
		String keyringFile = prop.getProperty("keyringfile");
		String keyringPwd = prop.getProperty("keyringpwd");
		String cipherSuites = prop.getProperty("ciphersuites");
		String clientAuth = prop.getProperty("clientauthentication", "");
		// Only "true" or "yes", in any case, require client authentication; the empty default
		// leaves it off.
		boolean clientAuthRequired = clientAuth.equalsIgnoreCase("true") || clientAuth.equalsIgnoreCase("yes");

		// The listener is only built here, with this object as its ClientHandler; it runs once
		// start() gives it a thread.
		server = new ServerEngine(port, maxConnections, bindAddr, sslVersion, keyringFile, keyringPwd,
				cipherSuites, clientAuthRequired, this, maxConnections, log);
		System.out.println("VSEScriptServer listening on port " + port);

		// Without websocketport, wsServer stays null, and every method that uses it checks for
		// that. The WebSocket listener shares the bind address, SSL settings and connection limit
		// of the main one.
		String wsPort = prop.getProperty("websocketport");
		if (wsPort != null) {
			wsServer = new ServerEngine(Integer.parseInt(wsPort), maxConnections, bindAddr, sslVersion, keyringFile,
					keyringPwd, cipherSuites, clientAuthRequired, new WebSocketClients(), maxConnections, log);
			System.out.println("VSEScriptServer listening for WebSocket clients on port " + wsPort);
		}
	}

	/**
	 * Starts the listener threads.
	 */
	public void start()
	{
		// Each listener runs on its own thread, so start returns at once and main can go on to
		// read console commands.
		new Thread(server).start();
		if (wsServer != null) new Thread(wsServer).start();
	}

	/**
	 * Stops the listeners and the connection manager.
	 */
	public void stop()
	{
		// Errors from stopping the listeners are swallowed so that connMgr.stop() still runs.
		try {
			server.stop();
			if (wsServer != null) wsServer.stop();
		} catch (Throwable t) {
		}
		connMgr.stop();
	}

	public int getNumberOfClients()
	{
		return server.getNumberOfClients() + (wsServer != null ? wsServer.getNumberOfClients() : 0);
	}

	/**
	 * Console command "status": the connections (TCP first, then WebSocket) and the host connections.
	 */
	public void status()
	{
		System.out.println("Status Information:\n");
		// The first call returns the number of TCP clients it listed, and the WebSocket list
		// continues from there. With 3 TCP clients, the WebSocket clients are shown as 4., 5. and
		// so on.
		int num = status(server, 0);
		if (wsServer != null) status(wsServer, num);
		System.out.println();
		connMgr.status();
	}

	protected int status(ServerEngine engine, int num)
	{
		Enumeration clients = engine.getClients();
		while (clients.hasMoreElements()) {
			ClientInfo ci = (ClientInfo) clients.nextElement();
			num++;
			System.out.println(num + ". Connection:");
			System.out.println("  Client connected from " + ci.getInetAddress());
			if (ci.isSSL()) System.out.println("  SSL/TLS Cipher suite = " + ci.getCipherSuite());
			// Only per-connection objects that are VSEScriptHandler instances add their own status
			// lines.
			if (ci.getData() instanceof VSEScriptHandler) ((VSEScriptHandler) ci.getData()).status();
		}
		return num;
	}

	/**
	 * Console command "stop all".
	 */
	public void stopAll()
	{
		int num = 0;
		System.out.println("Stopping all connections");
		try {
			// The counts of both listeners are added for the message below; a Throwable leaves num
			// at what was counted so far.
			num = server.stopAllClients();
			if (wsServer != null) num += wsServer.stopAllClients();
		} catch (Throwable t) {
		}
		System.out.println(num + " connection has been stopped.");
	}

	/**
	 * Console command "stop n": n as numbered by the last "status".
	 */
	public void stopClient(int num)
	{
		System.out.println("Stopping connection " + num);
		try {
			int tcpClients = 0;
			// Counts the current TCP clients by walking the enumeration. Numbers up to that count
			// address the TCP listener; higher ones address the WebSocket listener, shifted down.
			// With 3 TCP clients, "stop 5" stops WebSocket index 5-1-3 = 1, its second client. Any
			// Throwable while stopping is reported as "Connection not found."
			for (Enumeration e = server.getClients(); e.hasMoreElements(); e.nextElement()) tcpClients++;
			if (num <= tcpClients || wsServer == null) {
				server.stopClient(num - 1);
			} else {
				wsServer.getClients();
				wsServer.stopClient(num - 1 - tcpClients);
			}
		} catch (Throwable t) {
			System.out.println("Connection not found.");
		}
		System.out.println("Done.");
	}

	public boolean canAcceptClient(InetAddress addr)
	{
		// Every address is accepted, on both ports, since WebSocketClients delegates here.
		return true;
	}

	public Object clientAccepted(InetAddress addr)
	{
		log.println("Connection accepted from " + addr.getHostAddress());
		// One new handler per connection, holding the shared log and settings. The last argument
		// is false here and true in WebSocketClients.
		return new VSEScriptHandler(log, scriptDir, codepage, logInput, logOutput, false);
	}

	/**
	 * param is the object that clientAccepted returned for this connection.
	 */
	public void handleClient(Object param, InetAddress addr, InputStream streamIn, OutputStream streamOut) throws IOException
	{
		((VSEScriptHandler) param).mainLoop(addr, streamIn, streamOut);
	}

	public void clientDisconnected(Object param, InetAddress addr)
	{
		log.println("Connection terminated from " + addr.getHostAddress());
	}

	/**
	 * The clients of the WebSocket port: handled alike, by handlers in websocket mode.
	 */
	protected class WebSocketClients implements ClientHandler
	{
		public boolean canAcceptClient(InetAddress addr)
		{
			return VSEScriptServer.this.canAcceptClient(addr);
		}

		public Object clientAccepted(InetAddress addr)
		{
			log.println("WebSocket connection accepted from " + addr.getHostAddress());
			return new VSEScriptHandler(log, scriptDir, codepage, logInput, logOutput, true);
		}

		public void handleClient(Object param, InetAddress addr, InputStream streamIn, OutputStream streamOut) throws IOException
		{
			VSEScriptServer.this.handleClient(param, addr, streamIn, streamOut);
		}

		public void clientDisconnected(Object param, InetAddress addr)
		{
			VSEScriptServer.this.clientDisconnected(param, addr);
		}
	}

	/**
	 * Starts the server: java com.ibm.vse.script.server.VSEScriptServer [properties file]
	 * Console commands: status, stop all, stop n, quit [force], help.
	 */
	public static void main(String argv[])
	{
		// Only the first argument is used, trimmed. An empty string lets the constructor fall back
		// to the default properties file.
		String param = (argv.length > 0) ? argv[0].trim() : "";
		if (param.equals("?") || param.equals("-?") || param.equalsIgnoreCase("-help")) {
			System.out.println("Syntax:     java VSEScriptServer [-? | <properties file>]");
			System.exit(0);
		}

		VSEScriptServer scriptServer = null;
		try {
			scriptServer = new VSEScriptServer(param);
		} catch (Throwable t) {
			System.out.println("Error: The script server could not be started: " + t);
			System.exit(16);
		}
		scriptServer.start();

		System.out.println("Enter 'quit' to stop the server\n\n");

		try {
			BufferedReader sysin = new BufferedReader(new InputStreamReader(System.in));
			boolean end = false;
			do {
				String input = sysin.readLine();
				// End of standard input, for example when no console is attached, is turned into
				// an IOException. The catch below then keeps the process alive in daemon mode
				// instead of quitting.
				if (input == null) throw new IOException("End of STDIN");
				input = input.trim();

				if (input.equalsIgnoreCase("status")) {
					scriptServer.status();
				} else if (input.toLowerCase().startsWith("stop ")) {
					if (input.substring(5).trim().equalsIgnoreCase("all")) {
						scriptServer.stopAll();
					} else {
						try {
							scriptServer.stopClient(Integer.parseInt(input.substring(5).trim()));
						} catch (NumberFormatException e) {
							System.out.println("  invalid input : " + input.substring(5));
						}
					}
				} else if (input.toLowerCase().startsWith("quit")
						&& (input.substring(4).trim().equalsIgnoreCase("force") || scriptServer.getNumberOfClients() == 0)) {
					// Reached only when the text after the first four characters is "force", or no
					// client is connected; otherwise the next branch reports the client count.
					end = true;
				} else if (input.toLowerCase().startsWith("quit")) {
					System.out.println("There are still " + scriptServer.getNumberOfClients() + " client(s) connected.");
					System.out.println("To end the server anyway, enter 'quit force'");
				} else {
					// "help" and every unrecognised input both print the command list, the latter
					// with an error line first.
					if (!input.equalsIgnoreCase("help")) System.out.println("Unknown command: " + input);
					System.out.println("The following commands are accepted:\n");
					System.out.println("  status       - displays the status of all connections");
					System.out.println("  stop all     - disconnects all active connections");
					System.out.println("  stop <n>     - disconnects the specified connection");
					System.out.println("  quit [force] - quits the server");
					System.out.println("  help         - displays this help information");
				}
			} while (!end);
		} catch (IOException e) {
			System.out.println("Could not read from stdin. Running in daemon mode.");
			// The loop never ends, so the listener threads keep serving and the server then ends
			// only with the process.
			while (true) {
				try {
					Thread.sleep(10000);
				} catch (Throwable delay) {
				}
			}
		}

		System.out.println("VSEScriptServer stopping...");
		// Listeners and connections are stopped first; System.exit then ends any remaining
		// threads.
		scriptServer.stop();
		System.exit(0);
	}
}

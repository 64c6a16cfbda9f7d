package com.ibm.vse.vtape;

import com.ibm.vse.server.ClientHandler;
import com.ibm.vse.server.ClientInfo;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.LogWriter;
import com.ibm.vse.server.ServerEngine;
import com.ibm.vse.vtape.tools.WildcardMatcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class VirtualTapeServer implements ClientHandler
{
	public static final String copyright_notice = 
			"Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004,2011    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	
	
 	
	private final String propFile = "VirtualTapeServer.properties";
	
 // Return Codes returned to client
	public static int ERROR_OK				= 0; 
	public static int ERROR_CONNECTION		= 100;
	public static int ERROR_VTAPE			= 200;
	public static int ERROR_INTERNAL	    = 300;
	
	// Server globals
	protected Properties prop 			= new Properties();
	protected ServerEngine	server;
	protected Thread		serverThread;
	protected CodepageTranslator translator;
	protected PrintWriter	log = null;
	protected boolean trace = false;
	protected String actionclass = null;
	protected String actionparam = null;
	protected String formatsProp = null;
	protected InetAddress bindAddr = null;
	
	// Helper variables used for parsing the properties
	protected String currentParam = null;
	
	// Property which, if specified, will enforce a specific tape base directory for all tape files
	protected String enforcedTapeBaseDirectory = null;
	
	// Property which, if specified, will make mounted files read-only if their full-path filename matches any of the patterns
	protected List<String> readOnlyPatternList = new ArrayList<String>();
	
	// Property which, if set to "off", will cause readOnlyPatterns to be case-insensitive
	protected boolean readOnlyPatternsCaseSensitive = true;
	
	public VirtualTapeServer(String fileName)
	{	
		int port = 0;
		int maxConnections = 0;
		String translatorClass = null;
		String actionClassName = "";
		String messagesProp;
		
		// SSL-related parameters
		String sslVersion = null;
		String keyringFile = null;
		String keyringPwd = null;
		String cipherSuites = null;
		String clientAuth = null;
		boolean clientAuthRequired = false;
		
		VirtualTape.writeTrace("VirtualTapeServer(propName="+fileName+")");

		System.out.println("VirtualTapeServer starting...");
		
		// If no prop file was specified, use the default file name
		if (fileName == null || fileName.equals("")) fileName = propFile;
		
		// Load the properties
		try {
			FileInputStream fin = new FileInputStream(fileName);
			prop.load(fin);
			fin.close();
		}catch (Exception e) {
			VirtualTape.writeTrace("          e = "+e);

			System.out.println("Error: The property file "+fileName+" could not been loaded.");
			System.exit(16);
		}
		
		// Get the property values
		try
		{
			// Get listening port
			currentParam = "listenport";
			String porta = prop.getProperty(currentParam);
			
			if (porta != null) {
				port = Integer.parseInt(porta);
			}else {
				port = 2386;
			}
			
			// Get bind address
			currentParam = "bindaddr";
			String badr = prop.getProperty(currentParam);
			if (badr != null) {
				bindAddr = InetAddress.getByName(badr);
			}else {
				bindAddr = null;
			}
			
			// Get max connections to accept
			currentParam = "maxconnections";
			String maxc = prop.getProperty(currentParam);
			if (maxc != null) {
				maxConnections = Integer.parseInt(maxc);
			}else {
				maxConnections = 256;
			}
			
			currentParam = null;
			messagesProp  = prop.getProperty("messages");
			if (messagesProp != null) {
				if (messagesProp.equals("on")) {
					trace = true;
				}
			}
		
				{
					log = new LogWriter(System.out, true);
				}

			
			// Get codepage translator
			translatorClass = prop.getProperty("codepagetranslator");
			if (translatorClass == null) {
				translatorClass = "com.ibm.vse.server.DefaultTranslator";
			}
			// Get actionclass-name
			actionClassName = prop.getProperty("action");
			
			// get action parameter
			actionparam = prop.getProperty("actionparam");
			if (actionparam == null) {
				actionparam = "";
			}
			// Get format string
			formatsProp = prop.getProperty("tapeimageformats");
			if (formatsProp == null) {
				formatsProp = TapeImageFactory.DEFAULT_FORMATS;
			}
			
			// Get the base directory for tape images.  If specified, it will be enforced for all tape files in all OPEN calls.
			currentParam = "tapebasedirectory";
			enforcedTapeBaseDirectory = prop.getProperty(currentParam);
			
			// Check that the base directory exists
			
			if (enforcedTapeBaseDirectory != null) {
				File baseDir = new File(enforcedTapeBaseDirectory);
				if (!baseDir.isDirectory()) {
					throw new Exception("The specified tapebasedirectory does not exist: " + baseDir.getCanonicalPath());
				}
			}
			
			currentParam = null;
			
			// Get the SSL/TSL parameters
			sslVersion = prop.getProperty("sslversion");
			keyringFile = prop.getProperty("keyringfile");
			keyringPwd = prop.getProperty("keyringpwd");
			cipherSuites = prop.getProperty("ciphersuites");
			clientAuth = prop.getProperty("clientauthentication");
			if (sslVersion != null) { // if SSL protocol is specified, then require keyring filename and password
				if(keyringFile == null) throw new IOException ("keyringfile property must be specified");
				if(keyringPwd == null) throw new IOException ("keyringpwd property must be specified");
			}
			
			if (clientAuth != null) {
				if(clientAuth.equalsIgnoreCase("true") || clientAuth.equalsIgnoreCase("yes")) {
					clientAuthRequired = true;
				}
			}
			
			// Create list of read-only patterns if specified
			currentParam = "readonlypatterns";
			
			String readOnlyPatternListProp = prop.getProperty(currentParam);
			
			if (readOnlyPatternListProp != null) {
				
				String[] readOnlyPatterns = readOnlyPatternListProp.split("\\|");
				
				for (String pattern : readOnlyPatterns) {
					String tempstr = pattern.trim();
					if (tempstr.length() > 0) {
						if(File.separatorChar == '\\'){
							tempstr = tempstr.replaceAll("/", "\\\\");  // ensure backslashes for Windows platform
						} else if (File.separatorChar == '/') {
							tempstr = tempstr.replaceAll("\\\\", "/");  // ensure forward-slashes for Unix-type platform
						}
						readOnlyPatternList.add(tempstr);
					}
				}
			}
			
			currentParam = null;
			
			// Check if readOnlyPatterns are case sensitive
			String readOnlyPatternsCaseSensitiveProp = prop.getProperty("readonlypatternscasesensitive");
			
			if (readOnlyPatternsCaseSensitiveProp != null) {
				if (readOnlyPatternsCaseSensitiveProp.equals("off")) {
					readOnlyPatternsCaseSensitive = false;
				}
			}
			
			
			// Set up tape image factory and validate the formats
			try {
				TapeImageFactory.getDefaultFactory(formatsProp);
			} catch (IOException e) {
				System.out.println("Error: "+ e.getMessage());
				System.exit(16);
			}
		}
		catch (Throwable t)
		{
			VirtualTape.writeTrace("          t = "+t);

			String msgPrefix = "Error: Syntax error in properties file";
			
			if(currentParam != null) {
				msgPrefix += " (parameter '" + currentParam + "'): ";
			} else {
				msgPrefix += ": ";
			}
			
			System.out.println(msgPrefix + t.getMessage());
			
			t.printStackTrace();
			System.exit(16);
		}

		VirtualTape.writeTrace("          port   = "+port);
		VirtualTape.writeTrace("          max    = "+maxConnections);
		VirtualTape.writeTrace("          trace  = "+trace);
		VirtualTape.writeTrace("          trans  = "+translatorClass);
		VirtualTape.writeTrace("          action = "+actionClassName);
		VirtualTape.writeTrace("          sslVersion    = "+sslVersion);
		VirtualTape.writeTrace("          keyringfile   = "+keyringFile);
		VirtualTape.writeTrace("          keyringpwd    = "+(keyringPwd != null ? "********" : null));
		VirtualTape.writeTrace("          cipherSuites  = "+cipherSuites);
		VirtualTape.writeTrace("          clientauths   = "+clientAuth);


		// Request a new instance of the translator class
		try {
			translator =
				(CodepageTranslator) Class.forName(translatorClass).newInstance();

		}catch(ClassNotFoundException nfe) {
			VirtualTape.writeTrace("          nfe = "+nfe);

			System.out.println("Error: The Codepage Translator class was not found: "
							+ translatorClass);
			System.exit(16);

		}catch (Throwable t) {
			VirtualTape.writeTrace("          t = "+t);

			System.out.println("Error: The Codepage Translator class could not be loaded: "
							+ translatorClass);
			System.exit(16);
		}

		// Request a new instance of the VirtualTapeAction class
		// we won't need this instance here=> only test
		try {
            if (actionClassName != null)
            	{
            	VirtualTapeAction vtact = (VirtualTapeAction)
            		Class.forName(actionClassName).newInstance();
            	}
            actionclass = actionClassName;

		}catch(ClassNotFoundException nfe) {
			VirtualTape.writeTrace("          nfe = "+nfe);

			System.out.println("Error: The Action class was not found: "
							+ actionClassName);
		}catch (Throwable t) {
			VirtualTape.writeTrace("          t = "+t);

			System.out.println("Error: The Action class could not be loaded: "
							+ actionClassName);
		}

		// Create Server object
		try {
			if (trace) {
				server = new ServerEngine(port,
										  maxConnections,
			                              bindAddr,
										  sslVersion,
										  keyringFile,
										  keyringPwd,
										  cipherSuites,
										  clientAuthRequired,
										  this,
										  maxConnections,
										  log);
			}
			else {
				server = new ServerEngine(port,
										  maxConnections,
			                              bindAddr,
										  sslVersion,
										  keyringFile,
										  keyringPwd,
										  cipherSuites,
										  clientAuthRequired,
										  this,
										  maxConnections,
										  null);
			}

			serverThread = new Thread(server);
		}
		catch (Throwable t)
		{
			VirtualTape.writeTrace("          t = "+t);

			System.out.println("Error: Cannot create listening server. " +
							"Error: " + t);
			if (trace) {
				t.printStackTrace(log);
			}
			System.exit(16);
		}

		System.out.println("VirtualTapeServer listening on port " + port);
	}
	

	/** 
	 * Starts the server thead.
	 */

	public void start()
	{
		VirtualTape.writeTrace("VirtualTapeServer.start()");

		serverThread.start();
	}
	
	/** 
	 * Stops the server thread.
	 */

	public void stop()
	{
		VirtualTape.writeTrace("VirtualTapeServer.stop()");

		try {
			server.stop();
		}
		catch (Throwable t)
		{
		}
	}
	

	/**
	 * Internal routine to convert an int to a HEX string
	 * @param value The value to be converted
	 * @param exp The Number of digits for expanding the string
	 * @return The created string
	 */

	public static String toHexString(int value, int exp)
	{
		String result = "";
		char digits[] =
				{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

		if (exp > 8)
			exp = 8;
		for (int i=0; i<exp; i++)
		{
			result = digits[value & 0xf] + result;
			value = value >> 4;
		}

		return result;
	}

	/**
	 * Prints a message to the log (if existing).
	 * @param txt The message
	 * @param cuu The CUU to be used as prefix (if not 0)
	 * @param trace If true, the message is shown in trace mode only
	 */

	public void printLog(String txt, int cuu, boolean trace)
	{
		VirtualTape.writeTrace("VirtualTapeServer.printLog(cuu="+toHexString(cuu,3)+",trace="+trace+")");
		VirtualTape.writeTrace("          "+txt);

		if (log == null)
			return;

		if (!this.trace && trace)
			return;

		String prefix;

		if (cuu == 0)
			prefix = "Log       : ";
		else
			prefix = "Log (" + toHexString(cuu,3) + ") : ";

		if (trace)
			log.println(prefix+txt);
		else
			log.println(txt);
	}
	

	/**
	 * Prints the status information about all current client sessions (Console command "status")
	 */

	public void status()
	{
		VirtualTape.writeTrace("VirtualTapeServer.status()");

		System.out.println("Status Information:\n");

       		int num = 0;
       		Enumeration clients = server.getClients();
       		while (clients.hasMoreElements()) {
       			ClientInfo ci = (ClientInfo)clients.nextElement();
       			VirtualTapeHandler vt = (VirtualTapeHandler) ci.getData();
       			num++;
       			System.out.println(num+". Connection:");
       			System.out.println("  Client connected from " + ci.getInetAddress());
       			if (ci.isSSL()) {
       				System.out.println("  SSL/TLS Cipher suite = " + ci.getCipherSuite());
       				
       				Certificate[] certs = ci.getPeerCertificates();
       				
       				if(certs != null) {
       					if (certs[0] != null && certs[0] instanceof X509Certificate) {
       						X509Certificate ix509cent = (X509Certificate) certs[0];
       						System.out.println("  Client Certificate: ");
       						System.out.println ("    Subject:    " + ix509cent.getSubjectDN() );
       						System.out.println ("    Issuer:     " + ix509cent.getIssuerDN() );
       						System.out.println ("    Serial No:  " + ix509cent.getSerialNumber() );
       						System.out.println ("    Valid from: " + ix509cent.getNotBefore() );
       						System.out.println ("    Valid to:   " + ix509cent.getNotAfter()  );
       					}
       				}
       				
       			}
       			System.out.println("  CUU on VSE         = " + toHexString(vt.getCUU(),3));
       			System.out.println("  Image Filename     = " + vt.getFileName());
				if (vt.getAccess() == 1) {
					System.out.println("  Image is read only");
				} else if (vt.getAccess() == 2) {
					System.out.println("  Image is write scratch");
				} else {
					System.out.println("  Image is write append");
				}
       			System.out.println();
            }

		System.out.println("\n" + num + " clients connected.");
	}

	/**
	 * Stops all client sessions  (Console command "stop all")
	 */

	public void stopAll()
	{
		VirtualTape.writeTrace("VirtualTapeServer.stopAll()");

		int num = 0;
		System.out.println("Stopping all connections");
		try {
			num = server.stopAllClients();
		}
		catch (Throwable t) {
		}

		System.out.println(num + " connection has been stopped.");
	}
	
	/**
	 * Stops a specific client (Console command "stop <n>")
	 * @param num The number of the connection to be stopped
	 */

	public void stopClient(int num)
	{
		VirtualTape.writeTrace("VirtualTapeServer.stopClient()");

		System.out.println("Stopping connection " + num);
		try {
			server.stopClient(num-1);
		}
		catch (Throwable t) {
			System.out.println("Connection not found.");
        }

		System.out.println("Done.");
	}
	

	/**
	 * Static main routine. This is the starting point of the program.
	 * Parameter: (Optional) Name of the property file to be used.
	 */

	public static void main(String argv[])
	{
   		System.out.println("Licensed Materials - Property of IBM");
		System.out.println("(C) Copyright IBM Corp. 1998, 2010. All Rights Reserved.\n");
   		System.out.println("US Government Users Restricted Rights -");
		System.out.println("Use, duplication or disclosure restricted by");
   		System.out.println("GSA ADP Schedule Contract with IBM Corp.\n");
		
		VirtualTape.writeTrace("VirtualTapeServer.main(argv="+argv+")");

   		String param = "";

		if (argv.length > 0) {
			param = argv[0];
		}

		param = param.trim();

		if (param.equalsIgnoreCase("?") ||
			param.equalsIgnoreCase("-?") ||
			param.equalsIgnoreCase("/?") ||
			param.equalsIgnoreCase("help") ||
			param.equalsIgnoreCase("-help") ||
			param.equalsIgnoreCase("/help")) {

			System.out.println("Syntax:     java VirtualTapeServer [-? | <properties file>] \n\n" +
								"Parameters: -? or -help: displays this message\n" +
								"            <properties file>: filename of the properties file");
			System.exit(0);
		}


		VirtualTapeServer vtape = new VirtualTapeServer(param);
		vtape.start();
		
		System.out.println("Enter 'quit' to stop the server\n\n");

		BufferedReader sysin;

		try {
			sysin = new BufferedReader(new InputStreamReader(System.in));

			boolean end = false;
               
			do {
				String input = sysin.readLine();

				if (input == null) {
					throw (new java.io.IOException("End of STDIN"));
				}
				
				if (input.equalsIgnoreCase("status")) {
					vtape.status();
				}
				else if (input.toLowerCase().startsWith("stop ")) {
					if (input.substring(5).equalsIgnoreCase("all")) {
						vtape.stopAll();
                    }
					else
						try {
							vtape.stopClient(Integer.parseInt(input.substring(5).trim()));
						} catch (NumberFormatException e) {
							System.out.println("  invalid input : " + input.substring(5));
                       }

				}
				else if (input.toLowerCase().startsWith("quit") &&
						 (input.length() > 4 && input.substring(5).trim().equalsIgnoreCase("force") ||
						  vtape.server.getNumberOfClients() == 0)) {
					end = true;
				}
				else if (input.toLowerCase().startsWith("quit")) {
					if (vtape.server.getNumberOfClients() == 1) {
						System.out.println("There is still " + vtape.server.getNumberOfClients() +
							" client connected.");
					}
					else {
						System.out.println("There are still " + vtape.server.getNumberOfClients() +
							" clients connected.");
					}
					System.out.println("To end the server anyway, enter 'quit force'");
				}

				else {
					if (!input.equalsIgnoreCase("help")) {
						System.out.println("Unknown command: " + input);
					}

					System.out.println("The following commands are accepted:\n");
					System.out.println("  status       - displays the status of all connections");
					System.out.println("  stop all     - disconnects all active connections");
					System.out.println("  stop <n>     - disconnects the specified connection");
					System.out.println("  quit [force] - quits the server");
					System.out.println("  help         - displays this help information");
				}
			} while (end == false);
		}
		catch (java.io.IOException e) {
			System.out.println("Could not read from stdin. Running in daemon mode.");
			while (true) {
				try {
					Thread.sleep(10000);
				}
				catch (Throwable delay) {
                }
			}
		}

		System.out.println("VirtualTapeServer stopping...");

		vtape.stop();

		System.exit(0);
	}


	/**
	 * Method called by the ServerEngine to allow an application handler to
	 * put aside some client connection(s) for a while.
	 * In this implementation, the method always returns true.
	 * @param addr The TCP address of the client.
	 * @return true = "this client may be accepted",
	 *         false = "This client may not be connected now"
	 */

	public boolean canAcceptClient(InetAddress addr)
	{
		VirtualTape.writeTrace("VirtualTapeServer.canAcceptClient("+
			    "addr="+addr.getHostAddress()+")");

		return true;
	}

	/**
	 * Method called by the ServerEngine to allow an application handler to
	 * initialize some data for this client connection.
	 * @param addr The TCP address of the client.
	 * @return data object for this connection (if any)
	 */

	public Object clientAccepted(InetAddress addr)
	{
		VirtualTape.writeTrace("VirtualTapeServer.clientAccepted("+
			    "addr="+addr.getHostAddress()+")");

		VirtualTapeHandler vt = new VirtualTapeHandler(log,trace);
		printLog("Connection accepted from " + addr.getHostAddress(), vt.getCUU(), false);
		return vt;
	}

	/**
	 * Method called by the ServerEngine when a handle for the client connection
	 * is available.
	 * @param param The VirtualTapeHandler object returned by clientAccepted()
	 * @param addr The TCP address of the client.
	 * @param streamIn The InputStream connected to the client.
	 * @param streamOut The OutputStream connected to the client.
	 * @see com.ibm.vse.server.ClientHandler
	 */

	public void handleClient(Object param,
	                         InetAddress addr,
					         InputStream streamIn,
					         OutputStream streamOut) throws IOException
	{
		VirtualTape.writeTrace("VirtualTapeServer.handleClient(client="+param+","+
			    "addr="+addr.getHostAddress()+")");

		if (!(param instanceof VirtualTapeHandler)) {
			throw new IOException("internal error");
		}

		VirtualTapeHandler vtape = (VirtualTapeHandler) param;

		DataInputStream dataIn = new DataInputStream(new BufferedInputStream(streamIn));
		DataOutputStream dataOut = new DataOutputStream(new BufferedOutputStream(streamOut));



		byte access = 0;
		byte name[] = new byte[300];
		String tapename = "";

		VirtualTapeAction vtact = null;


		BufferInfo buff = null;

		VirtualTape.writeTrace("VirtualTapeServer.handleClient() - entering loop");
		
		while (true) {
			printLog("waiting for requests...", vtape.getCUU(), true);

			// Read the request
			byte reqType;
			short reqCUU;

			try {
				reqType = dataIn.readByte();

				// Special check for SSL:  If we are not using SSL and we get a Record Protocol header, report an error

				if (reqType >= 20 &&
					reqType <= 23) {
					if(log != null)
						log.println("Unexpected data received. Most likely z/VSE uses SSL/TLS, " +
									"but the Virtual Tape Server is configured without SSL/TLS.");
					throw new IOException("Unexpected data received. Most likely z/VSE uses SSL/TLS, " +
										     "but the Virtual Tape Server is configured without SSL/TLS.");
				}
				dataIn.readByte(); // ignore
				reqCUU = dataIn.readShort();
			}
			catch (Throwable t) {
				printLog("e1 = " + t.toString(), vtape.getCUU(), true);
				break;
			}
			printLog("reqType = " + reqType, vtape.getCUU(), true);
			printLog("reqCUU  = " + reqCUU, vtape.getCUU(), true);



			// Build the response

			int resType = 0;
			int returnCode = ERROR_OK;
			int reasonCode = 0;
			int bufferlen = 0;

			try {
			switch (reqType)
			{
				case 1: // define CUU
				case 5:

					access = dataIn.readByte();
					dataIn.readFully(name,0,300);
					name = translator.toAscii(name);
					tapename = (new String(name,0,name.length)).trim();

					printLog("defineCUU - access = " + access, reqCUU, true);
					printLog("defineCUU - name   = " + tapename, reqCUU, true);

					cleanupZombies(vtape,addr,reqCUU);

					resType = reqType;

					printLog("defineCUU - calling action beforeOpen", reqCUU, true);
					String amode;
					if (access == 1) {
						amode = "READ";
					}
					else if (access == 2) {
						amode = "SCRATCH";
					}
					else {
						amode = "WRITE";
					}

					try {
						String p = null;
						if (actionclass != null) {
							vtact = (VirtualTapeAction)
								Class.forName(actionclass).newInstance();
							p = vtact.beforeOpen(tapename, toHexString(reqCUU,3),
									addr, amode, actionparam);
						}
						if (p != null) {
							tapename = p;
						}
					}
					catch (Throwable t) { 
						printLog("defineCUU - action exception: " + t, reqCUU, true);
						reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
						returnCode = ERROR_VTAPE;
						break;
					}
					// Check the validity of the tapename or file according of specified user properties
					boolean errorOnCheck = false;
					File tapeFile = new File(tapename);
					
					if (enforcedTapeBaseDirectory != null) {
						File tapeBaseDir = new File(enforcedTapeBaseDirectory);
						if (!tapeBaseDir.isDirectory()) {
							printLog("defineCUU - Error: tape base directory does not exist: " + tapeBaseDir.getCanonicalPath(), reqCUU, true); 
							reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
							returnCode = ERROR_VTAPE;
							errorOnCheck = true;
						} else {
							// compare against the directory path including its trailing separator
							String basePath = tapeBaseDir.getCanonicalPath();
							if (!basePath.endsWith(File.separator)) basePath += File.separator;
							if (!tapeFile.getCanonicalPath().startsWith(basePath)) {
								printLog("defineCUU - Error: target file is not inside tape base directory: " + tapeFile.getCanonicalPath(), reqCUU, true);
								reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
								returnCode = ERROR_VTAPE;
								errorOnCheck = true;
							}
						}
					}
					if (!errorOnCheck && readOnlyPatternList.size() > 0 && access != 1) {
						for (String readOnlyPattern : readOnlyPatternList) {
							String filePathStr = tapeFile.getCanonicalPath(); // get the target file name
							String patternToMatch = readOnlyPattern; 
							if (!readOnlyPatternsCaseSensitive) {
								filePathStr = filePathStr.toUpperCase();
								patternToMatch = patternToMatch.toUpperCase();
							}
							if (WildcardMatcher.matchString(filePathStr, patternToMatch)) {
								printLog("defineCUU - Error: WRITE or SCRATCH access was requested but target file matches a READ-ONLY" +
										" pattern: file='" + tapeFile.getCanonicalPath() + "' ; pattern='" + readOnlyPattern + "'", reqCUU, true);
								reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
								returnCode = ERROR_VTAPE;
								errorOnCheck = true;
								break;
							}
						}
					}
					if (errorOnCheck) break;
					
					reasonCode = vtape.defineCUU(reqCUU, tapename, access);
					if (reasonCode != 0) {
						returnCode = ERROR_VTAPE;
					}
					break;

				case 2: // undefine CUU

					dataIn.skipBytes(301);  // 1 byte + 300 bytes

					resType = reqType;

					reasonCode = vtape.undefineCUU(reqCUU);
					if (reasonCode != 0) {
						returnCode = ERROR_VTAPE;
					}

					printLog("undefineCUU - calling action afterClose", reqCUU, true);

					if (access == 1) {
						amode = "READ";
					}
					else if (access == 2) {
						amode = "SCRATCH";
					}
					else {
						amode = "WRITE";
					}


					try {
						if (vtact != null)
							vtact.afterClose(tapename, toHexString(reqCUU,3),
								addr, amode, actionparam);
					}
					catch (Throwable t) {
						printLog("undefineCUU - action exception: " + t, reqCUU, true);
						reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
						returnCode = ERROR_VTAPE;
						break;
					}

					break;

				case 3: // get buffer

					int bufflen = dataIn.readInt();
					int fileno = dataIn.readInt();
					int recno = dataIn.readInt();

					dataIn.skipBytes(289);

					printLog("getBuffer - bufflen = " + bufflen, vtape.getCUU(), true);
					printLog("getBuffer - fileno  = " + fileno, vtape.getCUU(), true);
					printLog("getBuffer - recno   = " + recno, vtape.getCUU(), true);

					buff = new BufferInfo();
					buff.length = bufflen;
					buff.buffer = null;

					reasonCode = vtape.getBuffer(reqCUU, fileno, recno, buff);
					if (reasonCode != 0) {
						returnCode = ERROR_VTAPE;
					}

					resType = reqType;
					if (buff.buffer != null) {
						bufferlen = buff.length;
					}
					break;

				case 4: // put buffer

					bufflen = dataIn.readInt();
					fileno = dataIn.readInt();
					recno = dataIn.readInt();

					dataIn.skipBytes(289);


					printLog("putBuffer - bufflen = " + bufflen, vtape.getCUU(), true);
					printLog("putBuffer - fileno  = " + fileno, vtape.getCUU(), true);
					printLog("putBuffer - recno   = " + recno, vtape.getCUU(), true);

					buff = new BufferInfo();
					buff.length = bufflen;
					buff.buffer	= readBuffer(dataIn, buff.length);

					resType = reqType;

					reasonCode = vtape.putBuffer(reqCUU, fileno, recno, buff);
					if (reasonCode != 0) {
						returnCode = ERROR_VTAPE;
					}

					break;

				default:

					resType = reqType;
					returnCode = ERROR_INTERNAL;
					reasonCode = VirtualTapeHandler.COMMON_INVALID_REQUEST;

					dataIn.skipBytes(301);  // 1byte + STRING

					printLog("unknown request", vtape.getCUU(), true);

					break;
			}
			}
			catch (Throwable t) {
				printLog("e2 = " + t.toString(), vtape.getCUU(), true);
				break;
			}


			printLog("resType      = " + resType, vtape.getCUU(), true);
			printLog("returnCode   = " + returnCode, vtape.getCUU(), true);
			printLog("reasonCode   = " + reasonCode, vtape.getCUU(), true);
			printLog("bufferLength = " + bufferlen, vtape.getCUU(), true);



			// Write the response to the client
			try {
				dataOut.writeByte(resType);
				dataOut.writeByte(0);
				dataOut.writeByte(0);
				dataOut.writeByte(0);
				dataOut.writeInt(returnCode);
				dataOut.writeInt(reasonCode);
				dataOut.writeInt(bufferlen);
			}
			catch (Throwable t) {
				printLog("e3 = " + t.toString(), vtape.getCUU(), true);
				break;
			}


			if (reqType == 3 && returnCode == ERROR_OK) {
				
				printLog("getBuffer - buff.length = " + buff.length, vtape.getCUU(), true);
				try {
					dataOut.write(buff.buffer,0,buff.length);
				}
				catch (Throwable t) {
					printLog("e4 = " + t.toString(), vtape.getCUU(), true);
					break;
				}
			}


			try {
				dataOut.flush();
			}
			catch (Throwable t) {
				printLog("e5 = " + t.toString(), vtape.getCUU(), true);
				break;
			}
		}

		printLog("handler finished", vtape.getCUU(), true);

		dataIn.close();
		dataOut.close();
		
		VirtualTape.writeTrace("VirtualTapeServer.handleClient() - finished loop");
	}
	

	/**
	 * Reads the given number of bytes from the stream, growing the buffer
	 * as the data arrives.
	 */

	private static byte[] readBuffer(DataInputStream in, int len) throws IOException
	{
		if (len < 0) {
			throw new IOException("invalid buffer length: " + len);
		}
		byte[] data = new byte[Math.min(len, 65536)];
		int filled = 0;
		while (filled < len) {
			if (filled == data.length) {
				data = Arrays.copyOf(data, (int) Math.min((long) len, (long) data.length * 2));
			}
			int n = in.read(data, filled, data.length - filled);
			if (n < 0) {
				throw new EOFException();
			}
			filled += n;
		}
		return data;
	}


	/**
	 * Check if there is any connection still active, which is the same
	 * client (network address) and CUU.  If yes, all those connections
	 * will be aborted.
	 * @param vtape The current VirtualTapeHandler object
	 * @param addr The TCP address of the client.
	 * @param cuu The CUU to be checked.
	 */

	protected void cleanupZombies(VirtualTapeHandler vtape, InetAddress addr, int cuu)
	{
		VirtualTape.writeTrace("VirtualTapeServer.cleanupZombies(" + 
			     "handler=" + vtape + "," + 
			     "addr=" + addr.getHostAddress() +"," + 
			     "CUU=" + cuu + ")");

		Enumeration clients = server.getClients();
		int num = 0;
		while (clients.hasMoreElements())
		{
			ClientInfo ci = (ClientInfo)clients.nextElement();
			VirtualTapeHandler vtx = (VirtualTapeHandler) ci.getData();

			num++;
			if (vtx != vtape) {
				if (ci.getInetAddress().equals(addr)) {
					if (vtx.getCUU() == cuu)
					{
						VirtualTape.writeTrace("VirtualTapeServer.cleanupZombies() - found zombie num="+num);
						try {
							server.stopClient(num-1);
						}
						catch (Throwable t) {
						}
					}
				}
			}
		}
	}


	/**
	 * Method called by the ServerEngine when a client disconnects.
	 * @param h The object returned by clientAccepted()
	 * @param addr The TCP address of the client.
	 */

	public void clientDisconnected(Object h, InetAddress addr)
	{
		VirtualTape.writeTrace("VirtualTapeServer.clientDisconnected("+
			    "client="+h+","+
			    "addr="+addr.getHostAddress()+")");

		if (!(h instanceof VirtualTapeHandler)) {
			return;
		}

		VirtualTapeHandler vtape = (VirtualTapeHandler) h;

		if (vtape.getCUU() != 0) {
			vtape.undefineCUU(vtape.getCUU());
		}

		printLog("Connection terminated from " + addr.getHostAddress(), vtape.getCUU(), false);
	}



}

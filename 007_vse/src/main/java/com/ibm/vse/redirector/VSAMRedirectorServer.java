/*
 * Starts a network server that gives each accepted connection its own VSAMRedirectorHandler, then
 * offers a console for inspecting and dropping those connections. The constructor reads a
 * properties file and derives the port, bind address, connection limit, logging, translator class,
 * converter directory and trace level from it. It then initializes the converters, instantiates
 * the translator by reflection and wraps a ServerEngine in a thread; fatal setup errors end the
 * process with code 16. main checks that Cp1047 is available, builds and starts the server, and
 * reads console commands from stdin until quit, then stops the engine and exits. The engine calls
 * back through the ClientHandler methods: the handler returned by clientAccepted is handed back to
 * handleClient and is read again by status through ClientInfo.getData().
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

/*******************************************************************/
/*  Control Class for the VSE VSAM Redirector Server               */
/*******************************************************************/
public class VSAMRedirectorServer implements ClientHandler {
/*                                                               */
/*  Copy right notice.                                           */
/*                                                               */
public final static String copyright_notice =
("Licensed Materials - Property of IBM "
+ "5686-CF7 "
+ "(C) Copyright IBM Corp. 2004  "
+ "  All Rights Reserved."
+ " US Government Users Restricted Rights - "
+ "Use, duplication or disclosure restricted "
+ "by GSA ADP Schedule Contract with IBM Corp."
    );


   /**
    * Default file name, used when the constructor gets a null or empty name, which is what happens
    * when main runs without an argument.
    */
   private final String propFile = "VSAMRedirectorServer.properties";
   /**
    * Filled once in the constructor; every setting below is read from it during startup only.
    */
   protected Properties  prop    = new Properties();

   /**
    * Listening engine used by status, stopAll, stopClient, stop and the quit check in main; if the
    * constructor cannot create it, the process exits before any of those can run.
    */
   protected ServerEngine server;
   /**
    * Created in the constructor but started only by start(), so construction alone does not accept
    * connections.
    */
   protected Thread       serverThread;
   /**
    * One instance, created from the configured class name, is shared by every
    * VSAMRedirectorHandler built in clientAccepted.
    */
   protected CodepageTranslator translator;

   /*****************************************************/
   /*  Log writer. Messages will be send to it.         */
   /*****************************************************/
   protected PrintWriter log = null;

   /**
    * Stays null when bindaddr is absent, and null is passed to ServerEngine unchanged.
    */
   InetAddress bindAddr  = null; /* ip address binding  */

   /*****************************************************/
   /* Global trace level (see tracelevel in properties) */
   /*****************************************************/
   private static int tracelevel = 0;

   /*****************************************************/
   /* Constructor                                       */
   /*****************************************************/
   public VSAMRedirectorServer(String propName) {

      // Raw property strings; null means the key is missing and the default assigned below
      // applies.
      String sport  = null;
      String saddr  = null;
      String smax   = null;
      String smsg   = null;
      String strans = "";
      String converterDir = "converters";
      String strace   = null;

      // Each branch below assigns port and max, so these zero values never reach ServerEngine.
      int    port   = 0;
      int    max    = 0;

      /*****************************/
      /*  Write out Startup Info   */
      /*****************************/
      System.out.println("VSAMRedirectorServer starting...");

      /*****************************/
      /*  load properties          */
      /*****************************/
      if (propName == null || propName.equals(""))
         propName  = propFile;

      // If opening or parsing the file fails, the process exits with code 16 before any setting is
      // read.
      try {
         FileInputStream in = 
            new FileInputStream( propName );         
         prop.load(in);
         in.close();
      }
      catch( Exception e ) {  
         System.out.println(
            "Error: The property file " + 
            propName + 
            " could not been loaded.");
         System.exit(16);
      }

      /******************************/
      /*  server port               */
      /******************************/
      try {
         // Example: listenport=3000 gives port 3000, and a missing key gives 2387; a non-numeric
         // value throws NumberFormatException, which the catch below reports as a syntax error.
         sport = prop.getProperty("listenport");
         if (sport != null)
            port = Integer.parseInt(sport);
         else
            port = 2387;

         /*****************************/
         /*  server bind address      */
         /*****************************/
         saddr    = prop.getProperty("bindaddr");
         // getByName accepts a host name or a literal address; an unresolvable name throws and is
         // reported as a syntax error.
         if (saddr != null)
            bindAddr = InetAddress.getByName(saddr);
         else
            bindAddr = null;

         /******************************************/
         /*  maximum number of concurrent requests */
         /******************************************/
         smax = prop.getProperty("maxconnections");
         // Defaults to 256; the same value is passed as both int arguments of ServerEngine.
         if (smax != null)
            max = Integer.parseInt(smax);
         else
            max = 256;

         /******************************************/
         /*  logging                               */
         /******************************************/
         smsg = prop.getProperty("messages");
         // Only the exact lowercase value "on" creates the log; "ON" or "yes" leave log null, so
         // clientAccepted and clientDisconnected stay silent.
         if (smsg != null && smsg.equals("on")) {
            log = new LogWriter(System.out, true);
         }

         /**********************************/
         /* load codepage translator       */
         /**********************************/
         strans = prop.getProperty("codepagetranslator");
         // A configured class name is trimmed so trailing blanks in the file do not make
         // Class.forName fail.
         if ( strans==null ) {
            strans = "com.ibm.vse.server.DefaultTranslator";
         }
         else {
            strans = strans.trim();
         }

         /**********************************/
         /* The converter directory        */
         /**********************************/
         converterDir = prop.getProperty("converterdirectory");
         // A missing key keeps the relative directory name "converters"; a configured value is
         // trimmed.
         if ( converterDir==null ) {
        	converterDir = "converters";
         }
         else {
          	converterDir = converterDir.trim();
         }

         /**********************************/
         /* The trace level                */
         /**********************************/
         strace = prop.getProperty("tracelevel");
         // Stored in the static field that getTraceLevel returns; it also decides below whether
         // the engine gets the log writer.
         if (strace != null)
            tracelevel = Integer.parseInt(strace);
         else
            tracelevel = 0;

      }
      catch (Throwable t) {
         // Catching Throwable makes a bad port, count, address or trace level each end startup
         // with this one message and code 16.
         System.out.println("Error: Syntax error in properties file." + t);
         System.exit(16);
      }

      /******************************/
      /*  Initialize converters     */
      /*                            */
      /*  this always must happen   */
      /*  before first using the    */
      /*  converters                */
      /******************************/
      try {
          // Must run before any converter is used; a failure here is only printed and startup
          // continues.
          ConverterFactory.initializeConverters( converterDir );
      }
      catch (Throwable t) {
         System.out.println("Error: The converters could not be initialized: "+t.toString());
      }
        
      /******************************/
      /*  get codepage translator   */
      /******************************/
      try {
         // The class needs a public no-argument constructor; a class that does not implement
         // CodepageTranslator fails the cast and lands in the generic Throwable branch.
         translator = (CodepageTranslator)Class.forName(strans).newInstance();  
      }
      catch (ClassNotFoundException nfe) {
         System.out.println(
            "Error: The Codepage Translator class was not found: " +
             strans);
         System.exit(16);
      }
      catch (Throwable t) {
         System.out.println(
            "Error: The Codepage Translator class could not be loaded: "+
             strans);
         System.exit(16);
      }

      /******************************/
      /*  create listening server   */
      /******************************/
      try {
         // With tracelevel 0 the engine is given null even when messages=on, so only this class's
         // connect and disconnect lines reach the log.
         if (tracelevel > 0)
         {
            // Passes this object as the ClientHandler whose callbacks the engine invokes for each
            // connection.
            server = new ServerEngine(port,max,bindAddr,this,max,log);
         }
         else
         {
            server = new ServerEngine(port,max,bindAddr,this,max,null);
         }
         serverThread = new Thread(server);
      }
      catch (Throwable t) {
         System.out.println("Error: Cannot create listening server.");
         System.exit(16);
      }
   }

   /*****************************************************/
   /* Start the main server thread.                     */
   /*****************************************************/
   public void start() { serverThread.start(); }

   /*****************************************************/
   /* Stop the main server.                             */
   /*****************************************************/
   public void stop() {  
      try {
         // Errors from shutting down the engine are ignored, so main always reaches System.exit
         // afterwards.
         server.stop(); 
      }
      catch (Throwable t) { // ignore
      }
   }

   /*****************************************************/
   /* Reports the status of all connected clients.      */
   /*****************************************************/
   public void status()
   {
      System.out.println("Status Information:\n");

	   int count=0;
	   // Clients are numbered from 1 in enumeration order, the same 1-based numbering that stop
	   // <n> accepts.
	   Enumeration e = server.getClients();
	   while (e.hasMoreElements())
	   {
		   ClientInfo info = (ClientInfo)e.nextElement();
		   // The cast relies on clientAccepted having returned a VSAMRedirectorHandler as the data
		   // of each connection.
		   VSAMRedirectorHandler handler = (VSAMRedirectorHandler)info.getData();
		   count++;
		   System.out.println(count + ". Connection:");
		   System.out.println("     Client connected from " + info.getInetAddress());
		   // fileInfo, handler and options are each checked for null, and a section is printed
		   // only when its field is set.
		   if (handler.fileInfo!=null)
		   {
			   System.out.println("    Cluster file id:  "+ handler.fileInfo.getClusterDSName());
			   System.out.println("    Cluster DD name:  "+ handler.fileInfo.getClusterDDName());
			  
			   System.out.println("    Catalog file id:  "+ handler.fileInfo.getCatalogDSName());
			   System.out.println("    Catalog DD name:  "+ handler.fileInfo.getCatalogDDName());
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
	   // Example: with two connected clients this prints "2 clients connected.".
	   System.out.println("\n"+ count + " clients connected.");
   }

   /*****************************************************/
   /* stops all connected clients                       */
   /*****************************************************/
   public void stopAll()
   {
      int num=0;
	   
      System.out.println("Stopping all connections");

      try {
         // If stopAllClients throws, num stays 0 and the message below reports 0.
         num = server.stopAllClients();
      }
      catch (Throwable t) // ignore
      {
      }
	   
      System.out.println(num + " connection has been stopped.");
   }
   /*****************************************************/
   /* stops the client "n"                              */
   /* first client = 1                                  */
   /*****************************************************/
   public void stopClient(int n)
   {
      System.out.println("Stopping connection " + n);
      try {
         // Converts the 1-based console number to the engine's 0-based index, so "stop 1" passes
         // 0; any Throwable is reported as "Connection not found." and "Done." is skipped.
         server.stopClient((n-1));
      }
      catch (Throwable t) {
         System.out.println("Connection not found.");
         return;
      }
      System.out.println("Done.");
   }

   /***********************************************************/
   /*  Entry point: starts the server and reads console       */
   /*  commands from stdin.                                   */
   /***********************************************************/
   public static void main(String argv[]) {
   
      VSAMRedirectorServer redirServer = null;
      
      String propName;

      boolean isCp1047Supported;

      System.out.println("Licensed Materials - Property of IBM");
      System.out.println(
      "(C) Copyright IBM Corp. 1998, 2010. All Rights Reserved.\n");
      System.out.println(
      "US Government Users Restricted Rights -");
      System.out.println(
	  "Use, duplication or disclosure restricted by");
      System.out.println(
	  "GSA ADP Schedule Contract with IBM Corp.\n");
      
      String arg = "";
   
      if (argv.length >= 1)
      {
         arg = argv[0];
      }
      
      // Trimming makes " -? " count as a help request and strips blanks around a file name.
      arg=arg.trim();
   
      /******************************/
      /*  print help information    */
      /******************************/
   
      if (arg.equalsIgnoreCase("?") || arg.equalsIgnoreCase("-?") ||
         arg.equalsIgnoreCase("/?") || arg.equalsIgnoreCase("help") ||
         arg.equalsIgnoreCase("-help") ||
         arg.equalsIgnoreCase("/help"))
      {
         System.out.println(
            "Syntax:     java VSAMRedirectorServer [-? | <properties file>] " +
            "\n\nParameters: -? or -help: displays this message" +
            "\n            <properties file>: filename of the " +
              "properties file");
         System.exit(0);
      }
      
      /******************************/
      /*  check supported           */
      /******************************/
   
      try
      {
         // Decoding with the Cp1047 charset throws if this runtime lacks it, which sets the flag
         // false, and main then returns without starting the server.
         byte chk[] = { (byte)0xf1, (byte)0xf2, (byte)0xf3};
         new String( chk, "Cp1047" );
      
         isCp1047Supported = true;
      }
      catch(Throwable t)
      {
         isCp1047Supported = false;
      }
      
      /******************************/
      /*  check supported           */
      /******************************/
      if (!isCp1047Supported)
      {
         System.out.println("Error: The EBCDIC codepage 'Cp1047' is "+
	                    "not supported by this Java Runtime Environment.");
         return;
      }
      
      propName = arg;
      // An empty argument reaches the constructor, which then falls back to the default properties
      // file.
      redirServer = new VSAMRedirectorServer(propName);
    
      redirServer.start();
      
      System.out.println("Enter 'quit' to stop the server");

      try { 
         boolean quit = false;
         
         BufferedReader in = 
            new BufferedReader(
               new InputStreamReader(System.in));
   
         do
         {
		      // readLine returns null at end of input; throwing here sends control to the
		      // daemon-mode handler below.
		      String input = in.readLine();
		      if (input==null)
		      {
			      throw new IOException("End of STDIN");
		      }
		      else if (input.equalsIgnoreCase("status"))
      		   redirServer.status();

		      else if (input.toLowerCase().startsWith("stop ") )
		      {
			      // The prefix match ignores case and substring(5) is the text after "stop ":
			      // "stop all" calls stopAll, "stop 3" calls stopClient(3), and "stop x" prints
			      // invalid input.
			      if (input.substring(5).equalsIgnoreCase("all"))
			         redirServer.stopAll();
			      else
			      {
			         try
				     {
				         redirServer.stopClient(Integer.parseInt(input.substring(5).trim()));
		                }
				     catch (NumberFormatException t)
				     {
				         System.out.println("  invalid input : " + input.substring(5));
				     }

			      }
            		    
		      }
   		
		      else if (input.toLowerCase().startsWith("quit") )
		      {
                  // "quit force" ends the loop unconditionally, and plain "quit" ends it only when
                  // no client is connected; the length check keeps substring(5) from running on
                  // "quit" alone.
                  if( (input.length() > 4 && input.substring(5).trim().equalsIgnoreCase("force")) ||
                       redirServer.server.getNumberOfClients()==0 )
                  {
                     quit = true;
                  }               
                  else 
                  {
                     // Chooses the singular wording when exactly one client is connected.
                     if( redirServer.server.getNumberOfClients()==1 )
                        System.out.println("There is still " + 
                           redirServer.server.getNumberOfClients() + " client connected.");
                     else
                        System.out.println("There are still " + 
                           redirServer.server.getNumberOfClients() + " clients connected.");
                     
                  System.out.println("To end the server anyway, enter 'quit force'"); 
                  }
		       
		      }
		      else
		      {
		         // "help" prints the command list without the "Unknown command" line; any other
		         // unrecognized input prints both.
		         if (input.equalsIgnoreCase("help")==false)
		         {
			         System.out.println("Unknown command: " + input);
		         }
   		      
		         System.out.println("The following commands are accepted:\n");
		         System.out.println("  status       - displays the status of all connections");
		         System.out.println("  stop all     - disconnects all active connections");
		         System.out.println("  stop <n>     - disconnects the specified connection");
		         System.out.println("  quit [force] - quits the server");
		         System.out.println("  help         - displays this help information");
		      }
         } 
         while (!quit);
      
      }
      catch (IOException e) { 
         // When stdin ends or fails, the main thread sleeps forever while the server thread keeps
         // serving, so the shutdown steps below are never reached on this path.
         System.out.println("Could not read from stdin. Running in daemon mode.");
         
         while (true) {
            try {
               Thread.sleep(10000);
            }
            catch (Throwable t) {}
         }
      }
      
      System.out.println("VSAMRedirectorServer stopping...");
      // The engine is stopped first, and then System.exit ends the JVM together with any remaining
      // client threads.
      redirServer.stop();
      System.exit(0);
   }


/**************************************************************/
/*  ClientHandler interface implementation:                   */
/**************************************************************/

   /*****************************************************/
   /*  Called whenever a client tries to connect.       */
   /*  The server engine only accepts clients, if this  */
   /*  method returns true. Otherwise it disconnects    */
   /*  the client immediately.                          */
   /*                                                   */
   /*    addr  - the internet address of the client     */
   /*    return - true: accepts the client,             */
   /*             false: denies conncection             */
   /*****************************************************/
   public boolean canAcceptClient(InetAddress addr) { return true; }

   /*****************************************************/
   /*  Called, if the client connection has been        */
   /*  accepted. This method can associate additional   */
   /*  data with client connections.                    */
   /*                                                   */
   /*    addr   - the internet address of the client    */
   /*    return - 'additional' user data                */
   /*****************************************************/
   public Object clientAccepted(InetAddress addr) {   
      /* log a message */
      VSAMRedirectorHandler handler = new VSAMRedirectorHandler(translator);
      // Each connection gets its own handler sharing the one translator; the message is written
      // only when messages=on created the log.
      if( log!=null )
         log.println("Connection has been accepted from "+addr.getHostAddress());
      
      return handler;
   }

   /*****************************************************/
   /*  The main client processing routine. It is called */
   /*  as a separate thread for each client connection  */
   /*  and terminates when the connection has been      */
   /*  closed.                                          */
   /*                                                   */
   /*    client - 'additional' user object as returned  */
   /*             by the 'accepted' method.             */
   /*    addr - internet address of the client.         */
   /*    in   - input from the connection               */
   /*    out  - output to the connection                */
   /*****************************************************/
   public void handleClient(Object client, InetAddress addr, InputStream in, OutputStream out) throws IOException {   
      
      // The client object is whatever clientAccepted returned, and anything other than a
      // VSAMRedirectorHandler is rejected with an IOException before the cast.
      if( !(client instanceof VSAMRedirectorHandler) )
         throw new IOException("internal error");
       
      VSAMRedirectorHandler handler = (VSAMRedirectorHandler)client;
      
      // Blocks on the engine's per-client thread until the handler's loop returns, and that return
      // is what ends the connection's processing.
      handler.mainLoop(addr, in, out);
   }
   /*****************************************************/
   /*  Called when a client has disconnected.           */
   /*                                                   */
   /*  client - 'additional' user object as returned by */
   /*           the 'accepted' method.                  */
   /*  addr - internet addresse of the client           */
   /*****************************************************/
   public void clientDisconnected(Object client, InetAddress addr) {
      // Only writes a log line; nothing here releases or changes the handler object.
      if( log!=null )
         log.println("Connection has been terminated from "+addr.getHostAddress());
    
   }
   
   /*****************************************************/
   /*  Returns the trace level specified in the         */
   /*  properties file.                                 */
   /*****************************************************/
   public static int getTraceLevel()
   {
      // Being static, this holds the value set by the most recently constructed server, or 0 if
      // none has been constructed yet.
      return tracelevel;
   }


}

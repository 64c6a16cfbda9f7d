package com.ibm.vse.vtape;

import com.ibm.vse.server.ClientHandler;
import com.ibm.vse.server.ClientInfo;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.LogWriter;
import com.ibm.vse.server.ServerEngine;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;

/**
 *
 * VirtualTapeServer reads its properties file, creates the ServerEngine that
 * listens for VirtualTape connections and handles the requests of the clients.
 * The codepage translator, the action class and the tape image formats are
 * taken from the properties file.
 *
 * <li>   VirtualTapeServer(String) -Constructor
 * <li>   start -starts the VirtualTapeServer
 * <li>   stop  -stops the VirtualTapeServer
 * <li>   toHexString(int,int)-Returns a number as a hex string
 * <li>   printLog(String,int,boolean)
 * <li>   status() -Lists all current connections
 * <li>   stopAll  -Stops all current connections
 * <li>   stopClient(int) -Stops the given connection
 * <li>   main-This starts up the VirtualTapeServer and reads commands from the console
 * <li>   canAcceptClient-Always accepts the client.
 * <li>   clientAccepted(InetAddress)-Creates a new handler and returns it.
 * <li>   handleClient(Object,InetAddress,InputStream,OutputStream)
 *
 */

public class VirtualTapeServer implements ClientHandler {

public final static String copyright_notice =
    "Licensed Materials - Property of Northwind Systems 5686-CF7 (C) Copyright Northwind Systems 2004    " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Northwind Systems.";

private final String propFile = "VirtualTapeServer.properties";

public static int ERROR_OK = 0;
public static int ERROR_CONNECTION = 100;
public static int ERROR_VTAPE = 200;
public static int ERROR_INTERNAL = 300;

protected Properties prop = new Properties();
protected ServerEngine server;
protected Thread serverThread;

protected CodepageTranslator translator;

protected PrintWriter log = null;
protected boolean trace = false;

protected String actionclass = null;
protected String actionparam = null;
protected String formatsProp = null;

InetAddress bindAddr = null;

/**
 * The VirtualTapeServer constructor gets the attributes from the virtual tape
 * server properties file, creates a ServerEngine and builds Thread.
 * @param propName The properties filename
 */
public VirtualTapeServer( String propName )
{

VirtualTape.writeTrace("VirtualTapeServer(propName="+propName+")");

int port = 0;
int max = 0;
String t = null;
String an = "";

System.out.println("VirtualTapeServer starting...");

if (propName==null || propName.equals("")) propName = propFile;

// Read the properties file
try {
  FileInputStream propIn = new FileInputStream(propName);
  try {
    prop.load( propIn );
  } finally {
    propIn.close();
  }
} catch( Exception e ) {
VirtualTape.writeTrace("          e = " + e);
  System.out.println("Error: The property file " + propName + " could not been loaded.");
  System.exit(16);
}

// Get some necessary attributes from the list
try {
  // The port on which we will listen
  String kw_listen_port = prop.getProperty("listenport");
  if( kw_listen_port != null ) {
      port = Integer.parseInt(kw_listen_port);
  } else {
      port = 2386;
  }
  // The address to which the socket will bind
  String kw_bind_addr = prop.getProperty("bindaddr");
  if( kw_bind_addr != null ) {
      bindAddr = InetAddress.getByName(kw_bind_addr);
  } else {
      bindAddr = null;
  }
  // The maximum of client connections, which are accepted
  String kw_max_connections = prop.getProperty("maxconnections");
  if( kw_max_connections != null ) {
      max = Integer.parseInt(kw_max_connections);
  } else {
      max = 256;
  }
  // Shall we create a message log?
  String kw_messages = prop.getProperty("messages");
  if( kw_messages != null ) {
      if( kw_messages.equals("on") ) {
          trace = true;
      }
  }
  // The log writes to STDOUT.
  log = new LogWriter( System.out, true );
  // The Codepage Translator class
  t = prop.getProperty("codepagetranslator");
  if( t == null ) {
      t = "com.ibm.vse.server.DefaultTranslator";
  }
  // The action class to run tasks before mount and dismount of tape
  an = prop.getProperty("action");
  actionparam = prop.getProperty("actionparam");
  if( actionparam == null ) {
      actionparam = "";
  }
  // The list of formats (in priority order) to use to open/create tape images.
  formatsProp = prop.getProperty("tapeimageformats");
  if( formatsProp == null ) {
      formatsProp = TapeImageFactory.DEFAULT_FORMATS;
  }
  // test the formatsProp
  try {
      TapeImageFactory.getDefaultFactory(formatsProp);
  }
  catch (IOException e) {
      System.out.println("Error: " + e.getMessage());
      System.exit(16);
  }
} catch( Throwable th ) {
VirtualTape.writeTrace("          t = " + th);
  System.out.println("Error: Syntax error in properties file.");
  System.exit(16);
}

VirtualTape.writeTrace("          port   = " + port);
VirtualTape.writeTrace("          max    = " + max);
VirtualTape.writeTrace("          tarce  = " + trace);
VirtualTape.writeTrace("          trans  = " + t);
VirtualTape.writeTrace("          action = " + an);

try {
  translator = (CodepageTranslator)Class.forName(t).newInstance();
} catch( ClassNotFoundException nfe ) {
VirtualTape.writeTrace("          nfe = " + nfe);
  System.out.println("Error: The Codepage Translator class was not found: " + t);
  System.exit(16);
} catch( Throwable th ) {
VirtualTape.writeTrace("          t = " + th);
  System.out.println("Error: The Codepage Translator class could not be loaded: " + t);
  System.exit(16);
}

try {
  VirtualTapeAction action;
  if (an != null) {
    action = (VirtualTapeAction)Class.forName(an).newInstance();
  }
  actionclass = an;
} catch( ClassNotFoundException nfe ) {
VirtualTape.writeTrace("          nfe = " + nfe);
  System.out.println("Error: The Action class was not found: " + an);
} catch( Throwable th ) {
VirtualTape.writeTrace("          t = " + th);
  System.out.println("Error: The Action class could not be loaded: " + an);
}

try {
  if (trace) {
    server = new ServerEngine( port, max, bindAddr, this, max, log );
  } else {
    server = new ServerEngine( port, max, bindAddr, this, max, null );
  }
  serverThread = new Thread( server );
} catch( Throwable th ) {
VirtualTape.writeTrace("          t = " + th);
  System.out.println("Error: Cannot create listening server.");
  System.exit(16);
}

System.out.println("VirtualTapeServer listening on port " + port);

}

/*****************************************************************************/
/*                                  start                                    */
/*****************************************************************************/


/**
 * Starts the server thread.
 */
public void start()
{

VirtualTape.writeTrace("VirtualTapeServer.start()");

 serverThread.start();
}


/*****************************************************************************/
/*                                   stop                                    */
/*****************************************************************************/

/**
 * Stops the server engine.
 */
public void stop()
{

VirtualTape.writeTrace("VirtualTapeServer.stop()");

 try {
   server.stop();
 } catch( Throwable th ) {}
}


/*****************************************************************************/
/*                              toHexString                                  */
/*****************************************************************************/

/**
 * This method converts CUUs to hex output.
 * @param num    Real number
 * @param len    Number of positions for output
 */
public static String toHexString(int num, int len)
{
  char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
  String s = "";
  if (len > 8) len = 8;

  for (int i=0; i<len; i++) {
    s = hex[num & 0x0F] + s;
    num >>= 4;
  }
  return s;
}


/*****************************************************************************/
/*                               printLog                                    */
/*****************************************************************************/

/**
 * This method writes log entries. Trace entries are only written if tracing
 * is enabled.
 * @param entry String      Log entry
 * @param cuu   int         CUU the entry belongs to, 0 for none
 * @param trace Boolean     If the entry is a trace entry.
 */
public void printLog( String entry, int cuu, boolean trace )
{

VirtualTape.writeTrace("VirtualTapeServer.printLog(cuu="+toHexString(cuu, 3)+",trace="+trace+")");
VirtualTape.writeTrace("          "+entry);

  if( log == null ) {
      return;
  }

  if( trace == true && this.trace == false ) {
      return;
  }

  String prefix;
  if( cuu == 0 ) {
      prefix = "Log       : ";
  } else {
      prefix = "Log (" + toHexString(cuu,3) + ") : ";
  }

  if( trace ) {
      log.println( prefix + entry );
  } else {
      log.println( entry );
  }

}


/*****************************************************************************/
/*                                  status                                   */
/*****************************************************************************/


public void status()
{

VirtualTape.writeTrace("VirtualTapeServer.status()");

System.out.println("Status Information:\n");

Enumeration e = server.getClients();
ClientInfo info;
VirtualTapeHandler h;
int num = 0;
while (e.hasMoreElements()) {
  info = (ClientInfo)e.nextElement();
  h = (VirtualTapeHandler)info.getData();
  num++;
  System.out.println(num + ". Connection:");
  System.out.println("  Client connected from " + info.getInetAddress());
  System.out.println("  CUU on VSE     = " + toHexString(h.getCUU(),3));
  System.out.println("  Image Filename = " + h.getFileName());
  if (h.getAccess() == 1)
    System.out.println("  Image is read only");
  else if (h.getAccess() == 2)
    System.out.println("  Image is write scratch");
  else
    System.out.println("  Image is write append");
  System.out.println();
}
  System.out.println("\n"+num+" clients connected.");
}


/*****************************************************************************/
/*                                  stopAll                                  */
/*****************************************************************************/

public void stopAll()
{

VirtualTape.writeTrace("VirtualTapeServer.stopAll()");

int num = 0;

System.out.println("Stopping all connections");

try {
  num = server.stopAllClients();
} catch( Throwable th ) {}

System.out.println(num + " connection has been stopped.");

}


/*****************************************************************************/
/*                               stopClient                                  */
/*****************************************************************************/

public void stopClient(int num)
{

VirtualTape.writeTrace("VirtualTapeServer.stopClient()");

System.out.println("Stopping connection " + num);

try {
  server.stopClient(num-1);
} catch( Throwable th ) {
  System.out.println("Connection not found.");
}

System.out.println("Done.");

}


/*****************************************************************************/
/*                                   main                                    */
/*****************************************************************************/

public static void main (String[] argv)
{

  System.out.println( "Licensed Materials - Property of Northwind Systems");
  System.out.println( "(C) Copyright Northwind Systems 1998, 2010. All Rights Reserved.\n");
  System.out.println( "US Government Users Restricted Rights -");
  System.out.println( "Use, duplication or disclosure restricted by");
  System.out.println( "GSA ADP Schedule Contract with Northwind Systems.\n");
VirtualTape.writeTrace("VirtualTapeServer.main(argv="+argv+")");

String arg = "";
// Check for arguments on the command line
if (argv.length > 0) arg = argv[0];
arg = arg.trim();

// Check if help was requested
if ( arg.equalsIgnoreCase("?")     || arg.equalsIgnoreCase("-?")    ||
     arg.equalsIgnoreCase("/?")    || arg.equalsIgnoreCase("help")  ||
     arg.equalsIgnoreCase("-help") || arg.equalsIgnoreCase("/help") ) {
   System.out.println("Syntax:     java VirtualTapeServer [-? | <properties file>] \n\n"
		   +  "Parameters: -? or -help: displays this message\n"
		   +  "            <properties file>: filename of the properties file"  );
  System.exit(0);
}

VirtualTapeServer myServer = new VirtualTapeServer( arg );

myServer.start();

System.out.println("Enter 'quit' to stop the server\n\n");

try {
  BufferedReader input =
     new BufferedReader( new InputStreamReader(System.in) );
  boolean done = false;
  String line;
  while (!done) {
    line = input.readLine();
    if( line == null ) {
      throw new IOException("End of STDIN");
    }
    if (line.equalsIgnoreCase("status")) {
      myServer.status();
    } else if (line.toLowerCase().startsWith("stop ")) {
      if (line.substring(5).equalsIgnoreCase("all")) {
        myServer.stopAll();
      } else {
        try {
          myServer.stopClient(Integer.parseInt(line.substring(5).trim()));
        } catch( NumberFormatException e ) {
          System.out.println("  invalid input : " + line.substring(5));
        }
      }
    } else if (line.toLowerCase().startsWith("quit")) {
      if ((line.length() > 4 && line.substring(5).trim().equalsIgnoreCase("force"))
         || myServer.server.getNumberOfClients() == 0) {
        done = true;
      }
      else {
        if( myServer.server.getNumberOfClients() == 1 ) {
           System.out.println("There is still " +
                              myServer.server.getNumberOfClients() + " client connected.");
        } else {
           System.out.println("There are still " +
                              myServer.server.getNumberOfClients() + " clients connected.");
        }
        System.out.println("To end the server anyway, enter 'quit force'");
      }
    } else {
      if( !line.equalsIgnoreCase("help") ) {
        System.out.println("Unknown command: " + line);
      }
      System.out.println( "The following commands are accepted:\n" );
      System.out.println( "  status       - displays the status of all connections");
      System.out.println( "  stop all     - disconnects all active connections" );
      System.out.println( "  stop <n>     - disconnects the specified connection" );
      System.out.println( "  quit [force] - quits the server" );
      System.out.println( "  help         - displays this help information" );
    }
  }
} catch( IOException e ) {
  System.out.println("Could not read from stdin. Running in daemon mode.");
  while (true) {
    try {
      Thread.sleep(10000);
    } catch( Throwable th ) {}
  }
}

System.out.println("VirtualTapeServer stopping...");

myServer.stop();
System.exit(0);
}


/*****************************************************************************/
/*                               ClientHandler                               */
/*****************************************************************************/

/**
 * This function is called by the ServerEngine, when a new client wants to
 * establish a connection. With this function we can deny the access based
 * on the client's IP address. We always accept the client.
 */
public boolean canAcceptClient( InetAddress client )
{

VirtualTape.writeTrace("VirtualTapeServer.canAcceptClient(addr="+client.getHostAddress()+")");

  return( true );
}


/**
 * This function is called by the ServerEngine, when canAcceptClient has
 * returned true. In this function we can create new objects for every
 * client that is connected to the server; e.g. to keep state informations
 * for this client. You can use this object in the handleClient function.
 */
public Object clientAccepted( InetAddress client )
{

VirtualTape.writeTrace("VirtualTapeServer.clientAccepted(addr="+client.getHostAddress()+")");

  // The handler object stores the state of the connection. If you want
  // another handler, you can derive a new class from VirtualTapeHandler and
  // create a new object of that here.
  VirtualTapeHandler newh =
      new VirtualTapeHandler( log, trace );

  printLog("Connection accepted from " + client.getHostAddress(),
     newh.getCUU(), false);

  return( newh );
}

/**
 * This function is called by the ServerEngine, when a client has connected
 * to the server and waits for responses. It reads and answers requests until
 * the connection fails or the client closes his end of the socket.
 *
 * @param myObject The object that was returned by the clientAccepted method.
 * @param client   The IP address of the client.
 * @param in       The InputStream for reading from the socket.
 * @param out      The OutputStream for writing to the socket.
 */
public void handleClient( Object myObject, InetAddress client,
    InputStream in, OutputStream out ) throws IOException
{

VirtualTape.writeTrace("VirtualTapeServer.handleClient(client="+myObject+",addr="+client.getHostAddress()+")");

  VirtualTapeHandler myHandler;
  if (myObject instanceof VirtualTapeHandler)
    myHandler = (VirtualTapeHandler)myObject;
  else
    throw new IOException("internal error");

  DataInputStream is = new DataInputStream( in );
  DataOutputStream os = new DataOutputStream( out );

  boolean done = false;
  byte reqType;
  short reqCuu;
  byte resType;
  int returnCode;
  int reasonCode;
  int reserved;
  int bufferLength;

  byte access = 0;
  byte[] fn = new byte[300];
  String filename = "";

  BufferInfo buff;

  VirtualTapeAction action = null;

VirtualTape.writeTrace("VirtualTapeServer.handleClient() - entering loop");

  while(!done) {

    printLog("waiting for requests...", myHandler.getCUU(), true);

    // READ INPUT DATA
    try {
      reqType = is.readByte();
      reserved = is.readByte();
      reqCuu = is.readShort();
    } catch( Throwable e1 ) {
      printLog("e1 = " + e1.toString(), myHandler.getCUU(), true);
      done = true;
      continue;
    }

    printLog("reqType = " + reqType, myHandler.getCUU(), true);
    printLog("reqCUU  = " + reqCuu, myHandler.getCUU(), true);

    // CALL REQUEST HANDLER METHOD, INCLUDING INPUT DATA
    reserved = 0;
    returnCode = ERROR_OK;
    reasonCode = 0;
    bufferLength = 0;
    buff = null;

    try {

      switch (reqType) {

        case 1:
        case 5:
          // defineCUU
          access = is.readByte();
          is.readFully(fn,0,300);
          fn = translator.toAscii(fn);
          filename = new String(fn,0,fn.length).trim();
          printLog("defineCUU - access = " + access, reqCuu, true );
          printLog("defineCUU - name   = " + filename, reqCuu, true );

          // drop other connections of this client using the same CUU
          cleanupZombies(myHandler, client, reqCuu);

          resType = reqType;

          // execute a beforeOpen action
          {
            printLog("defineCUU - calling action beforeOpen", reqCuu, true );
            String newfilename = null;
            String omode = "WRITE";
            if (access == 1)
              omode = "READ";
            else if (access == 2)
              omode = "SCRATCH";
            try {
              if (actionclass != null) {
                action = (VirtualTapeAction)Class.forName(actionclass).newInstance();
                newfilename = action.beforeOpen(filename,toHexString(reqCuu,3),client,omode,actionparam);
              }
            }
            catch( Throwable e ) {
              printLog("defineCUU - action exception: " + e, reqCuu, true );
              returnCode = ERROR_VTAPE;
              reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
              break;
            }
            if (newfilename != null)
              filename = newfilename;
          }

          // Mount new tape
          reasonCode = myHandler.defineCUU( reqCuu, filename, access );
          if( reasonCode != 0 ) {
              returnCode = ERROR_VTAPE;
          }
          break;


        case 2:
          // Unmount tape
          is.skipBytes(301);
          resType = reqType;
          reasonCode = myHandler.undefineCUU(reqCuu);
          if( reasonCode != 0 ) {
              returnCode = ERROR_VTAPE;
          }

          // execute an afterClose action
          {
            printLog("undefineCUU - calling action afterClose", reqCuu, true );
            String omode = "WRITE";
            if (access == 1)
              omode = "READ";
            else if (access == 2)
              omode = "SCRATCH";
            try {
              if (action != null) {
                action.afterClose(filename,toHexString(reqCuu,3),client,omode,actionparam);
              }
            }
            catch( Throwable e ) {
              printLog("undefineCUU - action exception: " + e, reqCuu, true );
              returnCode = ERROR_VTAPE;
              reasonCode = VirtualTapeHandler.AWSERR_OPEN_FAILED;
              break;
            }
          }
          break;


        case 3:
          // Read from tape
          int buffersize = is.readInt();
          int fileno = is.readInt();
          int recno = is.readInt();
          is.skipBytes(289);
          printLog("getBuffer - bufflen = " + buffersize,
                      myHandler.getCUU(), true );
          printLog("getBuffer - fileno  = " + fileno,
                      myHandler.getCUU(), true );
          printLog("getBuffer - recno   = " + recno,
                      myHandler.getCUU(), true );

          buff = new BufferInfo();
          buff.length = buffersize;
          buff.buffer = null;
          reasonCode = myHandler.getBuffer( reqCuu, fileno, recno, buff );
          if( reasonCode != 0 ) {
              returnCode = ERROR_VTAPE;
          }
          resType = reqType;
          if (buff.buffer != null)
             bufferLength = buff.length;
          break;


        case 4:
          // Write to tape
          buffersize = is.readInt();
          fileno = is.readInt();
          recno = is.readInt();
          is.skipBytes(289);
          printLog("putBuffer - bufflen = "+buffersize,
                      myHandler.getCUU(), true );
          printLog("putBuffer - fileno  = "+fileno,
                      myHandler.getCUU(), true );
          printLog("putBuffer - recno   = "+recno,
                      myHandler.getCUU(), true );

          buff = new BufferInfo();
          buff.length = buffersize;
          buff.buffer = is.readNBytes( buffersize ); // as the data arrives
          if( buff.buffer.length < buffersize ) throw new EOFException();
          resType = reqType;
          reasonCode = myHandler.putBuffer( reqCuu, fileno, recno, buff );
          if( reasonCode != 0 ) {
              returnCode = ERROR_VTAPE;
          }
          break;


        default:
          // unknown request type
          resType = reqType;
          returnCode = ERROR_INTERNAL;
          reasonCode = VirtualTapeHandler.COMMON_INVALID_REQUEST;
          is.skipBytes(301);
          printLog("unknown request", myHandler.getCUU(), true );
          break;
      }
    } catch( Throwable e2 ) {
      printLog("e2 = " + e2.toString(), myHandler.getCUU(), true);
      done = true;
      continue;
    }


    printLog("resType      = " + resType, myHandler.getCUU(), true );
    printLog("returnCode   = " + returnCode, myHandler.getCUU(), true );
    printLog("reasonCode   = " + reasonCode, myHandler.getCUU(), true );
    printLog("bufferLength = " + bufferLength, myHandler.getCUU(), true );

    // SEND RETURN DATA
    try {
      os.writeByte(resType);
      os.writeByte(reserved);
      os.writeByte(reserved);
      os.writeByte(reserved);
      os.writeInt(returnCode);
      os.writeInt(reasonCode);
      os.writeInt(bufferLength);
      os.flush();
    } catch( Throwable e3 ) {
      printLog("e3 = " + e3.toString(), myHandler.getCUU(), true);
      done = true;
      continue;
    }

    if( reqType == 3 && returnCode == 0 ) {
      printLog("getBuffer - buff.length = " + buff.length,
                  myHandler.getCUU(), true );
      try {
        os.write( buff.buffer, 0, buff.length );
        os.flush();
      } catch( Throwable e4 ) {
        printLog("e4 = " + e4.toString(), myHandler.getCUU(), true);
        done = true;
      }
    }
  } // end of while

  printLog("handler finished", myHandler.getCUU(), true );
  is.close();
  os.close();

VirtualTape.writeTrace("VirtualTapeServer.handleClient() - finished loop");
}


/**
 * Stops every other connection from the same client address that uses the
 * same CUU, e.g. connections left over when VSE did a hard IPL.
 */
protected void cleanupZombies(VirtualTapeHandler myHandler,
                   InetAddress client, int reqCuu)
{
VirtualTape.writeTrace("VirtualTapeServer.cleanupZombies(handler="+myHandler+",addr="+client.getHostAddress()+",CUU="+reqCuu+")");

  Enumeration e = server.getClients();
  ClientInfo info;
  VirtualTapeHandler h;
  int rp = 0;
  while (e.hasMoreElements()) {
    info = (ClientInfo)e.nextElement();
    h = (VirtualTapeHandler)info.getData();
    rp++;
    if (h == myHandler)
      continue;
    if (info.getInetAddress().equals(client)) {
      if (h.getCUU() == reqCuu) {
VirtualTape.writeTrace("VirtualTapeServer.cleanupZombies() - found zombie num=" + rp);
        try {
          server.stopClient(rp-1);
        } catch( Throwable th ) {}
      }
    }
  }
}
//end:cleanupZombies


/*****************************************************************************/
/*                             clientDisconnected                            */
/*****************************************************************************/

/**
 * This function is called whenever a client disconnects and allows you to
 * clean up all datastructures you may have initialized for this client.
 *
 * @param myObject The object that was returned by the clientAccepted method.
 * @param client   The IP address of the client.
 */
public void clientDisconnected( Object myObject, InetAddress client )
{

VirtualTape.writeTrace("VirtualTapeServer.clientDisconnected(client="+myObject+",addr="+client.getHostAddress()+")");

  VirtualTapeHandler myHandler;

  if( !(myObject instanceof VirtualTapeHandler) ) {
      return;
  }

  myHandler = (VirtualTapeHandler)myObject;

  if (myHandler.getCUU() != 0)
    myHandler.undefineCUU(myHandler.getCUU());

  printLog("Connection terminated from " + client.getHostAddress(),
              myHandler.getCUU(), false);

  myHandler = null;
}

} // VirtualTapeServer

package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.lowlevel.Utilities;
import com.ibm.vse.navigator.plugin.status.PluginStatusData;
import com.ibm.vse.navigator.plugin.status.VsamStatusData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import javax.resource.ResourceException;

/**
 * The Status plugin queries the server for the VSE Server status. It will get as a result a List that contains:
 * <ul>
 * <li> one ServerStatusData object
 * <li> one ClientStatusData object for each client connected
 * <li> one PluginStatusData object for each plugin
 * <li> one VsamStatusData object for each VSAM slot
 * </ul>
 */
public class StatusPlugin extends VSEPlugin {

    
public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
                                              "   All Rights Reserved. US Government Users Restricted Rights - Use, " +
                                              "duplication or disclosure restricted by GSA ADP Schedule Contract " +
                                              "with IBM Corp."; 

/**
 * Constructs a plugin object without a VSESystem.
 */
	public StatusPlugin() {
	}
	
/**
 * Constructs a plugin object to manage a StatusPlugin to the specified VSESystem object.
 * @param vseSystem the VSESystem to which the plugin must connect to.
 */
	public StatusPlugin(VSESystem vseSystem) {
		super(vseSystem);
	}
	
   /**
    * Refresh this plugin.
    */
  public void refresh() throws ResourceException, IOException {
    execute();
  }
  
  /**
   * This method returns the Request ID of this plugin.
   * @return the Request ID of this plugin.
   */
    public int getRequestID() {
	  return 0x80000005;
    }
	
  /**
   * This method returns the Response ID of this plugin.
   * @return the Response ID of this plugin.
   */
    public int getResponseID() {
	  return 0x40000005;
    }
	
  /**
   * This method prepares the request data for the plugin to be sent across the wire.
   * @return the byte-size of the request data prepared.
   */
public int sendRequestData(DataOutputStream out) throws IOException {
	  // The status request carries no body.
	  return 0;
  }
  /**
   * This method receives the response data for the plugin from the wire and adds
   * each status object to the List that will be returned by execute().
   * @return always 0.
   */
public int receiveResponseData(DataInputStream in) throws IOException {
	  if (in == null) throw new IOException();
	  // Listeners receive notifyListEnded only if every section parses. An exception midway leaves
	  // the list started but never ended.
	  notifyListStarted();
	  // add all the objects to the List now
	  ServerStatusData serverStatus = new ServerStatusData();
	  // These buffers are reused across fields. Each buffer's length is the fixed width the server
	  // uses for those fields.
	  byte[] asciiPath = new byte[41];
	  byte[] sDescription = new byte[80];
	  byte[] sCodePage = new byte[20]; 
	  byte[] clientID = new byte[9];
	  byte[] strParam = new byte[100];
	  byte[] dsnameprfx = new byte[45];
	  int index;
	  
	  // Fields are read strictly in the server's layout order, so reordering any read corrupts all
	  // following fields.
	  serverStatus.SysRelease = in.readUnsignedShort();
	  serverStatus.SysSubRel1 = in.readUnsignedByte();
	  serverStatus.SysSubRel2 = in.readUnsignedByte();
	  
	  int day, month;
	  
	  day = in.readUnsignedByte();
	  month = in.readUnsignedByte();
	  // Day and month are one byte each, and the third value is an unsigned 2-byte field.
	  serverStatus.SysDate = new VSEDate(day, month, in.readUnsignedShort());	  
	  
	  serverStatus.NumMaxClients = in.readInt();
	  serverStatus.ServerPort = in.readUnsignedShort();
	  
	  try {	  
	      // Servers at version 0x00010002 or later send one extra SSL flag byte here. Older
	      // servers send nothing, so the byte must not be read for them or every later field would
	      // shift.
	      if (getVSESystem().getServerVersion() >= 0x00010002) {
	    	  int ssl = in.readUnsignedByte();
	    	  if (ssl != 0) {
	    		  serverStatus.sslEnabled = true;
	    	  }
	    	  else {
	    		  serverStatus.sslEnabled = false;
	    	  }
	      }
	      else {
	    	  serverStatus.sslEnabled = false;
	      }
	  }
	  catch (ResourceException vseerr) {
		  throw new IOException(vseerr.toString());
	  }
	  
	  in.readFully(sCodePage);
	  serverStatus.asciiCodePage = Utilities.convertCStringToString(sCodePage);
	  
	  in.readFully(sCodePage);
	  serverStatus.ebcdicCodePage = Utilities.convertCStringToString(sCodePage);
	  
	  in.readFully(sDescription);
	  serverStatus.Description = Utilities.convertCStringToString(sDescription);
	  serverStatus.TracingLevel = in.readInt();
	  
	  in.readFully(asciiPath);
	  serverStatus.TraceOutput = Utilities.convertCStringToString(asciiPath);
	  
	  in.readFully(asciiPath);
	  serverStatus.ServerCfgFile = Utilities.convertCStringToString(asciiPath);
	  
	  in.readFully(asciiPath);
	  serverStatus.LibrCfgFile = Utilities.convertCStringToString(asciiPath);
	  
	  in.readFully(asciiPath);
	  serverStatus.UsersCfgFile = Utilities.convertCStringToString(asciiPath);
	  
	  in.readFully(asciiPath);
	  serverStatus.PluginCfgFile = Utilities.convertCStringToString(asciiPath);	  

	  try {
	      // The SSL config path is on the wire only from version 0x00010002. Older servers get the
	      // placeholder "n/a".
	      if (getVSESystem().getServerVersion() >= 0x00010002) {
	    	  in.readFully(asciiPath);
	    	  serverStatus.SSLCfgFile = Utilities.convertCStringToString(asciiPath);
	      }
	      else {
	    	  serverStatus.SSLCfgFile = "n/a";	    	  
	      }
	  }
	  catch (ResourceException vseerr) {
		  throw new IOException(vseerr.toString());
	  }
	  
	  serverStatus.numVsamSlots = in.readInt();
	  serverStatus.maxVsamSlots = in.readInt();
	  
	  notifyListAdded(serverStatus);
	  
	  // Adding the Clients
	  
	  while ( (index = in.readInt()) != -1 ) {
		  ClientStatusData clientInstance = new ClientStatusData();
		  clientInstance.ClientID = index;
		  
		  try {
	      // From version 0x00010007 each client address takes 16 bytes; before that it takes 4.
	      // InetAddress.getByAddress accepts only these two lengths.
	      if (getVSESystem().getServerVersion() >= 0x00010007) {
              //IPV6 address
              byte[] addr = new byte[16];
              in.readFully(addr, 0, addr.length);
              clientInstance.ClientIP = InetAddress.getByAddress(addr);
          }
          else {
             byte[] addr = new byte[4];
              in.readFully(addr, 0, addr.length);
              clientInstance.ClientIP = InetAddress.getByAddress(addr);
          }
		  } catch (ResourceException ex) {
              // A failed version lookup surfaces as IOException to fit this method's signature.
              throw new IOException(ex.toString());
          }
			  
          // getHostName may do a reverse DNS lookup for every client listed.
          clientInstance.ClientName = clientInstance.ClientIP.getHostName();
		  
		  in.readFully(clientID);
		  clientInstance.UserName = Utilities.convertCStringToString(clientID);
		  
		  clientInstance.Language = (char)(in.readByte());
		  clientInstance.ExecState = in.readInt();
		  clientInstance.ActCommand = in.readInt();
		  clientInstance.NumMessages = in.readInt();
		  clientInstance.POWERState = in.readUnsignedByte();
		  clientInstance.Unreceived = in.readInt(); 
		  
		  notifyListAdded(clientInstance);	  
	  }	  
	  // Adding the Plugins
	  
	  while ( (index = in.readInt()) != -1) {
		  PluginStatusData pluginInstance = new PluginStatusData();
		  pluginInstance.PluginID = index;
		  in.readFully(clientID);
		  pluginInstance.PluginName = Utilities.convertCStringToString(clientID);
		  in.readFully(strParam);
		  pluginInstance.ParamString = Utilities.convertCStringToString(strParam);
		  in.readFully(strParam);
		  pluginInstance.Description = Utilities.convertCStringToString(strParam);
		  pluginInstance.VersionHi = in.readUnsignedShort();
		  pluginInstance.VersionLo = in.readUnsignedShort();
		  pluginInstance.NumCommands = in.readInt();
		  // A negative count is rejected before it can size an array.
		  if (pluginInstance.NumCommands < 0) {
			  throw new IOException("Invalid number of plugin commands: " + pluginInstance.NumCommands);
		  }
		  // grow the list as the commands arrive instead of allocating the announced size up front
		  int[] commands = new int[Math.min(pluginInstance.NumCommands, 1024)];
		  for (int i = 0; i < pluginInstance.NumCommands; i++) {
			  if (i == commands.length) {
				  commands = Arrays.copyOf(commands,
						  (int) Math.min((long) pluginInstance.NumCommands, 2L * commands.length));
			  }
			  commands[i] = in.readInt();
		  }  
		  pluginInstance.CommandList = commands;
		  notifyListAdded(pluginInstance);  
	  }
	  // Adding the Vsam datasets
	  
	  while ( (index = in.readInt()) != -1) {
	    VsamStatusData vsamData = new VsamStatusData();
	    vsamData.SlotID = index;
	    in.readFully(dsnameprfx);
	    vsamData.Catalog = Utilities.convertCStringToString(dsnameprfx);
	    in.readFully(dsnameprfx);
	    vsamData.Cluster = Utilities.convertCStringToString(dsnameprfx);
	    vsamData.UsageCount = in.readInt(); 
		  
	    notifyListAdded(vsamData);	  
	  }
	  
	  notifyListEnded();
	  return 0;
  }
  
  public int getRequestDataSize() {
    return -1;
  }
  
  public int getResponseDataSize() {
    return 0;
  }
  
  /**
   * Returns a string representation of this StatusPlugin object.
   * @return a string representation of this StatusPlugin object.
   */
  @Override
  public String toString() {
	return vseSystem.toString() + " - StatusPlugin ";
  }
}

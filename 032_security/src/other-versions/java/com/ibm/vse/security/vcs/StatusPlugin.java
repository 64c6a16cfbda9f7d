/*
 * Requests a status snapshot from a VSE server and decodes the binary reply into status objects
 * handed to listeners. refresh delegates to the inherited execute, and the request and response
 * IDs identify this exchange. The request carries no data. receiveResponseData reads one server
 * record, then client, plugin and VSAM slot records, reporting each through notifyListAdded
 * between notifyListStarted and notifyListEnded. Every field is read in a fixed order with fixed
 * byte widths, so the parser must match the server's layout exactly.
 */
package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.lowlevel.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import javax.resource.ResourceException;

/**
 * This plugin obtains information about the current state of the server, its
 * clients, its plugins and its VSAM slots.
 * 
 */
public class StatusPlugin extends VSEPlugin 
{
	
	
  public final static String copyright_notice =
    "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract" +
    " with IBM Corp.";
	

	/** creates new StatusPlugin */
  public StatusPlugin()
  {
  	super();
  }
  
   /** 
    * Creates a new StatusPlugin.
    * 
    * @param server server to which this plugin has to apply
    */
  public StatusPlugin( VSESystem server )
  {
  	super( server );
  }
  
	  /**
     * Gets current status data.
     *
     * @throws ResourceException unspecified error
     * @throws IOException communication error
     */
  public void refresh() throws ResourceException, IOException
  {
  	// Status data is not returned here; it reaches listeners while the inherited execute runs.
  	execute();
  }
  
  public int getRequestID()
  {
        return 0x80000005;
  }
  
  public int getResponseID()
  {
        return 0x40000005;
  }
  
  public int sendRequestData(DataOutputStream out) throws IOException
  {
          return 0;	// nothing to send
  }
    
  public int receiveResponseData(DataInputStream in) throws IOException
  {
          int i;

          // A null stream fails before notifyListStarted, so listeners get no start notification
          // for it.
          if (in==null) throw new IOException();
          
          notifyListStarted();
          
    ServerStatusData data = new ServerStatusData();
    ClientStatusData client;
    PluginStatusData plugin;
    VsamStatusData vsam;
    // Each buffer is one byte longer than its name, for example b40 holds 41 bytes, and readFully
    // consumes the whole buffer, so these sizes fix the width of every text field on the wire.
    byte[] b40 = new byte[41];
    byte[] b79 = new byte[80];
    byte[] b19 = new byte[20];
    byte[] b8 = new byte[9];
    byte[] b99 = new byte[100];
    byte[] b44 = new byte[45];
          
    // server status data
            data.SysRelease = in.readUnsignedShort();
            data.SysSubRel1 = in.readUnsignedByte();
            data.SysSubRel2 = in.readUnsignedByte();
            // The date arrives as a day byte, a month byte and a two-byte year. It goes to the int
            // constructor of VSEDate, which does none of the range checks that the string
            // constructor makes.
            i = in.readUnsignedByte();
            int i2 = in.readUnsignedByte();
            int i3 = in.readUnsignedShort();
            data.SysDate = new VSEDate( i, i2, i3 );
            data.NumMaxClients = in.readInt();
            data.ServerPort = in.readUnsignedShort();

            // Only servers of this version or later send the SSL flag.
            try
      {
              // (1<<16)+2 is 65538, a version with 1 in its high 16 bits and 2 in its low 16 bits.
              // Only such servers send the flag byte. Any other Throwable from the check or the
              // read counts as SSL off, while an IOException is rethrown so stream failures reach
              // the caller.
              if (getVSESystem().getServerVersion() >= ((1<<16)+2))
        {
                i = in.readUnsignedByte();
                if (i != 0) data.sslEnabled = true;
                else data.sslEnabled = false;
              }
          else
            data.sslEnabled = false;
      }
           catch( Throwable e )
      	{
              if (e instanceof IOException) throw (IOException)e;
              data.sslEnabled = false;
            }          
	  

            // readFully throws EOFException if the reply ends before the buffer is full.
            in.readFully(b19);
            data.asciiCodePage = Utilities.convertCStringToString(b19);
            in.readFully(b19);
            data.ebcdicCodePage = Utilities.convertCStringToString(b19);

            in.readFully(b79);
            data.Description = Utilities.convertCStringToString(b79);
            data.TracingLevel = in.readInt();
            in.readFully(b40);
            data.TraceOutput = Utilities.convertCStringToString(b40);
            in.readFully(b40);
            data.ServerCfgFile = Utilities.convertCStringToString(b40);
            in.readFully(b40);
            data.LibrCfgFile = Utilities.convertCStringToString(b40);
            in.readFully(b40);
            data.UsersCfgFile = Utilities.convertCStringToString(b40);
            in.readFully(b40);
            data.PluginCfgFile = Utilities.convertCStringToString(b40);

      try
      {
              // This test must match the SSL flag test above, because the server adds this field
              // under the same version condition. When the field is absent, "n/a" takes its place.
              if (getVSESystem().getServerVersion() >= ((1<<16)+2))
        {
                in.readFully(b40);
                data.SSLCfgFile = Utilities.convertCStringToString(b40);
              }
          else
            data.SSLCfgFile = "n/a";
      }
      catch( Throwable e )
        	{
              if (e instanceof IOException) throw (IOException)e;
              data.SSLCfgFile = "n/a";
            }          

            data.numVsamSlots = in.readInt();
            data.maxVsamSlots = in.readInt();

            
            
            // notify a new object
            notifyListAdded( data );

            // client status data
            for( ;; )
            {
                    // Only -1 ends the client list. Any other value, including other negatives, is
                    // read as a client ID followed by a full client record.
                    i = in.readInt();
                    if ( i == -1 ) break;
                    client = new ClientStatusData();
                    client.ClientID = i;
                    int ipb1 = in.readUnsignedByte();
                    int ipb2 = in.readUnsignedByte();
                    int ipb3 = in.readUnsignedByte();
                    int ipb4 = in.readUnsignedByte();
		    
                    client.ClientIP = InetAddress.getByName(Integer.toString(ipb1)+'.'+Integer.toString(ipb2)+'.'+Integer.toString(ipb3)+'.'+Integer.toString(ipb4));
                    client.ClientName = client.ClientIP.getHostName();
                    in.readFully( b8 );
                    client.UserName = Utilities.convertCStringToString(b8);
                    client.Language = (char)in.readByte();
                    client.ExecState = in.readInt();
                    client.ActCommand = in.readInt();
                    client.NumMessages = in.readInt();
                    client.POWERState = in.readUnsignedByte();
                    client.Unreceived = in.readInt();
                    
                    notifyListAdded(client);
                    
            }

            // plugin status data
            for( ;; )
            {
                    i = in.readInt();
                    if ( i == -1 ) break;
                    plugin = new PluginStatusData();
                    plugin.PluginID = i;
                    in.readFully( b8 );
                    plugin.PluginName = Utilities.convertCStringToString(b8);
                    in.readFully( b99 );
                    plugin.ParamString = Utilities.convertCStringToString(b99);
                    in.readFully( b99 );
                    plugin.Description = Utilities.convertCStringToString(b99);
                    plugin.VersionHi = in.readUnsignedShort();
                    plugin.VersionLo = in.readUnsignedShort();
                    plugin.NumCommands = in.readInt();
                    // A negative count is rejected before any array is sized from it.
                    if ( plugin.NumCommands < 0 )
                      throw new IOException("Invalid number of commands: " + plugin.NumCommands);
                    // The first allocation is at most 1024 ints, so a large claimed count costs
                    // memory only as commands actually arrive. The array doubles and is capped at
                    // the count. For 3000 commands the size goes 1024, 2048, 3000, and long
                    // arithmetic keeps the doubling from overflowing.
                    int[] commands = new int[Math.min(plugin.NumCommands, 1024)];
                    // commands
                    for( i=0; i<plugin.NumCommands; i++ )
                    {
                       if ( i == commands.length )
                       {
                         int newLength = (int)Math.min((long)commands.length * 2, (long)plugin.NumCommands);
                         int[] grown = new int[newLength];
                         System.arraycopy(commands, 0, grown, 0, commands.length);
                         commands = grown;
                       }
                       commands[i] = in.readInt();
                    }
                    // After the loop the array length equals NumCommands.
                    plugin.CommandList = commands;
                    notifyListAdded(plugin);
            }
     
            // vsam status data
            for( ;; )
            {
                    // The VSAM slot list uses the same -1 terminator as the client and plugin
                    // lists.
                    i = in.readInt();
                    if ( i == -1 ) break;
                    vsam = new VsamStatusData();
                    vsam.SlotID = i;
                    in.readFully( b44 );
                    vsam.Catalog = Utilities.convertCStringToString(b44);
                    in.readFully( b44 );
                    vsam.Cluster = Utilities.convertCStringToString(b44);
                    vsam.UsageCount = in.readInt();
                    notifyListAdded(vsam);
            }
            
            // This runs only after all three lists are read, so an exception partway through
            // leaves listeners with no end notification.
            notifyListEnded();
            
            return 0;

  }


      
  public int getRequestDataSize()
  {
  	return -1;
  }
  
  public int getResponseDataSize()
  {
  	return 0;
  }
    					
          public String toString()
          {
            // The text comes from the inherited vseSystem field, which the single-argument
            // constructor receives as server.
            return vseSystem.toString()+" - StatusPlugin ";
          }
  
}

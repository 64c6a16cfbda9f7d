/*
 * Requests a status snapshot from the VSE server and parses the binary reply into list entries.
 * refresh runs execute, and the connector then calls the request and response methods.
 * receiveResponseData reads one server block and then three lists: clients, plugins and VSAM
 * slots. Each list ends with an int of -1. Every parsed object is passed to notifyListAdded,
 * between notifyListStarted and notifyListEnded. Several field widths depend on the server version
 * reported by getVSESystem.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import javax.resource.ResourceException;

public class StatusPlugin extends VSEPlugin
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public StatusPlugin() {
		super();
	}
	
	public StatusPlugin(VSESystem __vseSystem) {
		super(__vseSystem);
	}
	
	public void refresh()
		throws ResourceException, java.io.IOException
	{
		execute();
	}

	public String toString() {
		return vseSystem.toString()+" - StatusPlugin ";
	}

	public int getRequestID() {
		return 0x80000005;
	}

   	public int getRequestDataSize() { 
		// The request size is left to the connector to determine; sendRequestData writes nothing.
		return SIZE_UNKNOWN; 
	}

	public int sendRequestData(DataOutputStream out) 
   		throws java.io.IOException
   {
		return 0; // no request data
   }


   /* response data */

   public int getResponseID() { 
	   return 0x40000005;
   }

   public int getResponseDataSize() { 
		return 0; 
   }

   /**
    * Throws IOException at once for a null stream, before any listener is notified. A read failure
    * later on propagates out, so notifyListEnded is reached only after all three terminators have
    * been read.
    */
   public int receiveResponseData(DataInputStream in) 
   		throws java.io.IOException
   {
   		if (in==null) {
			throw new java.io.IOException();
   		}

		// start of list
		notifyListStarted();

			ServerStatusData aServer = null;

			// The array lengths, not the names, give the field widths on the wire: 41, 80, 20, 9,
			// 100 and 45 bytes. Each buffer is reused, because readFully overwrites the whole
			// array every time.
			byte[] raw255 = new byte[41];
			byte[] raw81 = new byte[80];
			byte[] raw21 = new byte[20];
			byte[] raw10 = new byte[9];
			byte[] raw101 = new byte[100];
			byte[] raw45 = new byte[45];

			// receive server data
			aServer = new ServerStatusData();

            aServer.SysRelease   = in.readUnsignedShort();
            aServer.SysSubRel1   = in.readUnsignedByte();
            aServer.SysSubRel2   = in.readUnsignedByte();
            int sysdate_day      = in.readUnsignedByte();
            int sysdate_month    = in.readUnsignedByte();
            // Wire order is day byte, month byte, then a two-byte year.
            int sysdate_year     = in.readUnsignedShort();
            aServer.SysDate      = new VSEDate(sysdate_day, sysdate_month, sysdate_year);

            aServer.NumMaxClients = in.readInt();
            aServer.ServerPort = in.readUnsignedShort();
			try {
				// The SSL flag byte is present only from server version 65538 on; any nonzero
				// value means enabled.
				if (getVSESystem().getServerVersion() >= 65538) {
					byte ssl = (byte) in.readUnsignedByte();
					if (ssl != 0) aServer.sslEnabled = true;
					else aServer.sslEnabled = false;
				}
				else aServer.sslEnabled = false;
			} catch (ResourceException e) {
				aServer.sslEnabled = false;
			}
			in.readFully(raw21); aServer.asciiCodePage = Utilities.convertCStringToString(raw21);
			in.readFully(raw21); aServer.ebcdicCodePage = Utilities.convertCStringToString(raw21);
			in.readFully(raw81); aServer.Description = Utilities.convertCStringToString(raw81);
			aServer.TracingLevel = in.readInt();
			in.readFully(raw255); aServer.TraceOutput = Utilities.convertCStringToString(raw255);
			in.readFully(raw255); aServer.ServerCfgFile = Utilities.convertCStringToString(raw255);
			in.readFully(raw255); aServer.LibrCfgFile = Utilities.convertCStringToString(raw255);
			in.readFully(raw255); aServer.UsersCfgFile = Utilities.convertCStringToString(raw255);
			in.readFully(raw255); aServer.PluginCfgFile = Utilities.convertCStringToString(raw255);
			try {
				// The SSL configuration file name is also only present from version 65538.
				if (getVSESystem().getServerVersion() >= 65538) {
					in.readFully(raw255); aServer.SSLCfgFile = Utilities.convertCStringToString(raw255);
				}
				else aServer.SSLCfgFile = "n/a";
			} catch (ResourceException e) {
				aServer.SSLCfgFile = "n/a";
			}
			aServer.numVsamSlots = in.readInt();
			aServer.maxVsamSlots = in.readInt();

			// The server entry is published before the client loop, so listeners always receive it
			// first.
			notifyListAdded(aServer);

            // client status
			int clientid;
			// A client id of -1 ends the client list; any other value starts one fixed-layout
			// client record.
			while ((clientid = in.readInt()) != -1) {
				ClientStatusData aClient = new ClientStatusData();
				
				aClient.ClientID = clientid;
				// From server version 0x00010007 a client address takes 16 bytes, before that 4.
				byte[] address;
				try {
					// For example, version 0x00010006 reads 4 address bytes and 0x00010007 reads
					// 16. InetAddress.getByAddress accepts exactly these two lengths.
					address = new byte[getVSESystem().getServerVersion() >= 0x00010007 ? 16 : 4];
				} catch (ResourceException e) {
					// The ResourceException is rewrapped because this method may only throw
					// IOException.
					throw new IOException(e.toString());
				}
				in.readFully(address);
				aClient.ClientIP = InetAddress.getByAddress(address);
				// getHostName may perform a reverse name lookup, so each client can add network
				// delay to parsing.
				aClient.ClientName = aClient.ClientIP.getHostName();
				in.readFully(raw10); aClient.UserName = Utilities.convertCStringToString(raw10);
				aClient.Language = (char) in.readByte();
				aClient.ExecState = in.readInt();
				aClient.ActCommand = in.readInt();
				aClient.NumMessages = in.readInt();
				aClient.POWERState = in.readUnsignedByte();
				aClient.Unreceived = in.readInt();

				notifyListAdded(aClient);
			}

			// plugin status
			int pluginid;
			// A plugin id of -1 ends the plugin list.
			while ((pluginid = in.readInt()) != -1) {
				PluginStatusData aPlugin = new PluginStatusData();
				
				aPlugin.PluginID = pluginid;
				in.readFully(raw10); aPlugin.PluginName = Utilities.convertCStringToString(raw10);
				in.readFully(raw101); aPlugin.ParamString = Utilities.convertCStringToString(raw101);
				in.readFully(raw101); aPlugin.Description = Utilities.convertCStringToString(raw101);
				aPlugin.VersionHi = in.readUnsignedShort();
				aPlugin.VersionLo = in.readUnsignedShort();
				aPlugin.NumCommands = in.readInt();
				
				// The announced count is read as a signed int and passed to readIntArray, which
				// rejects negative values.
				aPlugin.CommandList = readIntArray(in, aPlugin.NumCommands);
				
				notifyListAdded(aPlugin);
			}

			// vsam status
			int slotid;
			// A slot id of -1 ends the VSAM list and the whole reply.
			while ((slotid = in.readInt()) != -1) {
				VsamStatusData aVsam = new VsamStatusData();
				
				aVsam.SlotID = slotid;
				in.readFully(raw45); aVsam.Catalog = Utilities.convertCStringToString(raw45);
				in.readFully(raw45); aVsam.Cluster = Utilities.convertCStringToString(raw45);
				aVsam.UsageCount = in.readInt();
			
				notifyListAdded(aVsam);
			}
						
		// end of list
		notifyListEnded();

       // Returns 0 after a complete parse; any error leaves the method through an exception
       // instead.
       return 0; // OK
   }

   /**
    * Reads count big-endian ints. The array grows as values arrive rather than being sized from
    * the count up front. It throws IOException for a negative count, and for count 0 it returns an
    * empty array.
    */
   private static int[] readIntArray(DataInputStream in, int count)
   		throws IOException
   {
		if (count < 0) {
			throw new IOException("Invalid command count: " + count);
		}
		// grow the array as values arrive instead of trusting the announced count
		int[] result = new int[Math.min(count, 1024)];
		for (int i=0; i<count; i++) {
			if (i == result.length) {
				// The long arithmetic keeps 2 * length from overflowing. For count 3000, the array
				// starts at 1024, grows to 2048 at i=1024, and grows to 3000 at i=2048.
				int[] larger = new int[(int) Math.min((long) count, 2L * result.length)];
				// Only the i values already read are copied into the larger array.
				System.arraycopy(result, 0, larger, 0, i);
				result = larger;
			}
			result[i] = in.readInt();
		}
		return result;
   }
}

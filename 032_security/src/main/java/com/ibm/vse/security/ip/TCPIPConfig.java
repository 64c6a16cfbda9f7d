/*
 * Downloads a VSE library member of IPINIT statements into a local text file. It drops blank lines
 * and lines starting with '*', joins each line ending in '-' with the line after it, and sorts the
 * result into a TCPIPConfigDetails object. The constructor runs the whole chain once:
 * getTCPIPConfigData reads and joins the lines, then passes them to parseTCPIPConfig, which fills
 * the details object. SET statements become single string fields, while DEFINE statements are
 * appended to one list per kind.
 */
package com.ibm.vse.security.ip;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.resource.ResourceException;

/**
 * An abstraction of the TCP/IP configuration for a VSE system.
 * The constructor compiles a TCPIPConfigDetails object with all the user accessible details defined in IPINITs.
 * The result of the compilation can be retrieved using getTCPIPConfigDetails().
 * 
 */
public class TCPIPConfig {
	
	VSESystem system;
	VSELibraryMember myMember;
	/**
	 * Holds the kept lines before continuation joining; it is not cleared after parsing.
	 */
	private ArrayList myTCPIPConfigList;
	private TCPIPConfigDetails myTCPIPConfigDetails;	
	

	/**
	 * Downloading and parsing both happen here, so transfer or file errors surface as
	 * ResourceException or IOException from the constructor, and no half-built object is returned.
	 */
	public TCPIPConfig(VSESystem system, String library, String sublibrary, String name, String type)
			throws ResourceException, IOException {

		this.system = system;

		myMember = new VSELibraryMember(system, library, sublibrary, name, type);

		myTCPIPConfigList = new ArrayList();

		// Must exist before parsing, because parseTCPIPConfig writes straight into its lists and
		// fields.
		myTCPIPConfigDetails = new TCPIPConfigDetails();

		// Now get the details of the TCPIP configuration
		getTCPIPConfigData();

	}

	private void getTCPIPConfigData() throws ResourceException, IOException {

		// The local file is named from member name and type, so name ABC and type L give ABC.L in
		// the working directory.
		File file = new File(myMember.getName() + "." + myMember.getType());

		myMember.setBinary(false);

		myMember.download(file);

		FileInputStream in = new FileInputStream(file);
		BufferedReader strrd = new BufferedReader(new InputStreamReader(in));
		String instring = "";

		/*
		 * Get the data from the file into an Array List - one line a time
		 */

		while ((instring = strrd.readLine()) != null) {

			// Ignore blank line and lines beginning with a *

			if (!instring.equals("") && !instring.substring(0, 1).equals("*")) {
				// Blank lines never get here, so every stored line has at least one character,
				// which the substring(len - 1) below relies on.
				myTCPIPConfigList.add(instring);
			}
		}

		// need to replace the continuation lines with proper entries

		ArrayList newList = new ArrayList();

		for (int i = 0; i < myTCPIPConfigList.size(); i++) {

			int len = ((String) myTCPIPConfigList.get(i)).length();

			String lastChar = ((String) myTCPIPConfigList.get(i))
					.substring(len - 1);

			String lastChar2 = ((String) myTCPIPConfigList.get(i))
					.substring(Math.max(len - 2, 0));

			String lastChar3 = ((String) myTCPIPConfigList.get(i))
					.substring(Math.max(len - 3, 0));

			// A line shorter than a suffix gives the whole line. Only a line ending in '-' can
			// match any of the three checks, so in effect a line ending in '-' is continued.
			if (lastChar.equals("-") || lastChar2.equals("-")
					|| lastChar3.equals("-")) // continuation line detected so
												// join with entry line

			{

				// The next line is appended as is, with the '-' kept, so 'DEFINE LINK,ID=L1,-'
				// followed by 'TYPE=X' becomes 'DEFINE LINK,ID=L1,-TYPE=X'. Only one following
				// line is joined per entry.
				newList.add((String) myTCPIPConfigList.get(i)
						+ (String) myTCPIPConfigList.get(i + 1));

				// Skips the line just merged so it is not added again as its own entry.
				i++;

			} else {

				newList.add(myTCPIPConfigList.get(i));

			}

		}

		// The reader is closed before the file is deleted, since all lines are already in memory.
		strrd.close();
		file.delete();

		parseTCPIPConfig(newList);

	}

	private void parseTCPIPConfig(ArrayList list) {

		// Maps the trimmed text left of '=' to the trimmed text right of it. A later SET with the
		// same key replaces the earlier one.
		HashMap hashMapSETDefinitions = new HashMap();

		int ptr = 0;

		// parse the IPINIT into its SET & DEFINE components

		for (int k = 0; k < list.size(); k++) {

			String temp = (String) list.get(k);

			// This test runs first and matches 'SET' anywhere in the line, so any line containing
			// it is handled here, even one that also contains DEFINE.
			if (temp != null && temp.indexOf("SET") != -1) // configuration
															// (SET) statement

			{
				// A limit of -1 keeps trailing empty parts, so 'SET GATEWAY=' gives an empty value
				// rather than no part[1]. Only the first two parts are used, so text after a
				// second '=' is dropped.
				String[] part = temp.split("=", -1);

				if (temp.indexOf("=") != -1) {
					hashMapSETDefinitions.put(part[0].trim(), part[1].trim());
				} else {

					// Without '=', the whole trimmed line becomes the key and is given a fixed
					// message as its value.
					hashMapSETDefinitions.put(part[0].trim(),
							"Error in config file or no input");
				}

			} else if (temp.indexOf("DEFINE") != -1) // configuration (DEFINE)
														// statement
			{

				// The stored value is everything after the first comma, so 'DEFINE
				// ROUTE,ID=R1,LINKID=L1' stores 'ID=R1,LINKID=L1'. With no comma the index is -1
				// and the whole line is stored.
				int index = temp.indexOf(",");

				// Kinds are tested in this order and the first match wins. A DEFINE of an unlisted
				// kind is dropped.
				if (temp.indexOf("DEFINE LINK") != -1) {

					myTCPIPConfigDetails.DEFINE_LINK.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE ROUTE") != -1) {

					myTCPIPConfigDetails.DEFINE_ROUTE.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE TELNETD") != -1) {

					myTCPIPConfigDetails.DEFINE_TELNETD.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE FTPD") != -1) {

					myTCPIPConfigDetails.DEFINE_FTPD.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE HTTPD") != -1) {

					myTCPIPConfigDetails.DEFINE_HTTPD.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE LPD") != -1) {

					myTCPIPConfigDetails.DEFINE_LPD.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE EVENT") != -1) {

					myTCPIPConfigDetails.DEFINE_EVENT.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE FILESYS") != -1) {

					// FILESYS must be tested before FILE, because every line containing 'DEFINE
					// FILESYS' also contains 'DEFINE FILE'.
					myTCPIPConfigDetails.DEFINE_FILESYS.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE FILE") != -1) {

					myTCPIPConfigDetails.DEFINE_FILE.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE USER") != -1) {

					myTCPIPConfigDetails.DEFINE_USER.add(temp.substring(
							index + 1, temp.length()));

				} else if (temp.indexOf("DEFINE SECURITY") != -1) {

					myTCPIPConfigDetails.DEFINE_SECURITY.add(temp.substring(
							index + 1, temp.length()));

				}

			}
		}

		// assign the SET statements to the proper variable to allow easy
		// access.

		myTCPIPConfigDetails.SET_IPADDR = (String) hashMapSETDefinitions
				.get("SET IPADDR");

		// Keys are looked up exactly, with only the ends trimmed. A SET missing from the member,
		// or written with other inner spacing, leaves its field null.
		myTCPIPConfigDetails.SET_MASK = (String) hashMapSETDefinitions
				.get("SET MASK");

		myTCPIPConfigDetails.SET_ALL_BOUND = (String) hashMapSETDefinitions
				.get("SET ALL_BOUND");

		myTCPIPConfigDetails.SET_WINDOW = (String) hashMapSETDefinitions
				.get("SET WINDOW");

		myTCPIPConfigDetails.SET_TRANSFER_BUFFERS = (String) hashMapSETDefinitions
				.get("SET TRANSFER_BUFFERS");

		myTCPIPConfigDetails.SET_MAX_BUFFERS = (String) hashMapSETDefinitions
				.get("SET MAX_BUFFERS");

		myTCPIPConfigDetails.SET_TELNETD_BUFFERS = (String) hashMapSETDefinitions
				.get("SET TELNETD_BUFFERS");

		myTCPIPConfigDetails.SET_RETRANSMIT = (String) hashMapSETDefinitions
				.get("SET RETRANSMIT");

		myTCPIPConfigDetails.SET_DISPATCH_TIME = (String) hashMapSETDefinitions
				.get("SET DISPATCH_TIME");

		myTCPIPConfigDetails.SET_REDISPATCH = (String) hashMapSETDefinitions
				.get("SET REDISPATCH");

		myTCPIPConfigDetails.SET_CONSOLE_HOLD = (String) hashMapSETDefinitions
				.get("SET CONSOLE_HOLD");

		myTCPIPConfigDetails.SET_GATEWAY = (String) hashMapSETDefinitions
				.get("SET GATEWAY");

		myTCPIPConfigDetails.SET_LINK_RETRY = (String) hashMapSETDefinitions
				.get("SET LINK_RETRY");

		myTCPIPConfigDetails.SET_CONNECT_SEQUENCE = (String) hashMapSETDefinitions
				.get("SET CONNECT_SEQUENCE");

		// These keys have a space, not an underscore, between MESSAGE and the level.
		myTCPIPConfigDetails.SET_MESSAGE_CRITICAL = (String) hashMapSETDefinitions
				.get("SET MESSAGE CRITICAL");

		myTCPIPConfigDetails.SET_MESSAGE_WARNING = (String) hashMapSETDefinitions
				.get("SET MESSAGE WARNING");

		myTCPIPConfigDetails.SET_MESSAGE_VITAL = (String) hashMapSETDefinitions
				.get("SET MESSAGE VITAL");

		myTCPIPConfigDetails.SET_MESSAGE_IMPORTANT = (String) hashMapSETDefinitions
				.get("SET MESSAGE IMPORTANT");

		myTCPIPConfigDetails.SET_MESSAGE_INFORMATION = (String) hashMapSETDefinitions
				.get("SET MESSAGE INFORMATION");

		myTCPIPConfigDetails.SET_PING_MESSAGE = (String) hashMapSETDefinitions
				.get("SET PING_MESSAGE");

		myTCPIPConfigDetails.SET_SECURITY = (String) hashMapSETDefinitions
				.get("SET SECURITY");

		myTCPIPConfigDetails.SET_SECURITY_ARP = (String) hashMapSETDefinitions
				.get("SET SECURITY_ARP");

		myTCPIPConfigDetails.SET_SECURITY_IP = (String) hashMapSETDefinitions
				.get("SET SECURITY_IP");

		myTCPIPConfigDetails.SET_ISOLATION = (String) hashMapSETDefinitions
				.get("SET ISOLATION");

		myTCPIPConfigDetails.SET_RECORD = (String) hashMapSETDefinitions
				.get("SET RECORD");

		// Records which library member the statements came from, copied from the member used for
		// the download.
		myTCPIPConfigDetails.IPINIT_LIB = myMember.getLibrary();

		myTCPIPConfigDetails.IPINIT_SUBLIB = myMember.getSubLibrary();

		myTCPIPConfigDetails.IPINIT_MEMBER = myMember.getName();

		myTCPIPConfigDetails.IPINIT_TYPE = myMember.getType();

	}

	/**
	 * Returns the single instance filled in the constructor, not a copy, so all callers share its
	 * lists.
	 */
	public TCPIPConfigDetails getTCPIPConfigDetails() {

		return myTCPIPConfigDetails;

	}

}

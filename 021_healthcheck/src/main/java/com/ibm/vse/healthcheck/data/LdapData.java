/*
 * Gathers a VSE system's LDAP sign-on configuration and its user mappings, and flags mappings
 * whose user has no counterpart in the VSE control file. refresh first downloads a configuration
 * phase in binary and decodes its fixed-layout fields. It then runs a POWER job built from a
 * skeleton file, and parseLservJob reads the job's console output to find the LDAP VSAM file and
 * its catalog. Next, createVsamLdapMap maps that cluster, and this object is registered as a
 * listener so that listAdded appends one LdapUserStruct per selected record. Finally,
 * matchLdapVsVSE compares the mappings with the control-file users. The setters and the string
 * form of LdapUserStruct let the same state be rebuilt without a host.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.security.VSESecurity;
import com.ibm.vse.security.iescntl.ControlFileUserDetails;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.resource.ResourceException;

/**
 * Store LDAP configuration and user mappings
 * 
 * This class connects to the VSE host and refreshes the LDAP 
 * related information on it.
 */
public class LdapData extends CommandData implements UseableCommandData, VSEResourceListener {

	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; 

	// Is LDAP support installed at all ?
	private boolean              ldapInstalled;

	// LDAP VSAM map, dataset and catalog
	private VSEVsamMap          vsamMapLdap;
	/**
	 * Set by parseLservJob from the FILE IDENTIFIER line that follows the DLBL name. It stays as
	 * before when the job output has no such line.
	 */
	private String              ldapFile;
	/**
	 * Set by parseLservJob from the FILE IDENTIFIER line under the catalog's short name, which is
	 * found through the CATALOG line.
	 */
	private String              ldapCatalog;
	/**
	 * True only after the VSAM cluster named by ldapCatalog and ldapFile has been found to exist
	 * during refresh.
	 */
	private boolean             ldapFileExistent;
	
	// LDAP data
	private int							authMethod;
	private String						baseDistinguishedName;
	private String						bindDistinguishedName;
	private String						bindPassword;
	private String						bindPattern;					// length 64
	private int							cacheExpiration;
	private String						cipherSpec;
	private int							dereferencingOption;
	/**
	 * Read from the phase, then used by parseLservJob as the label to look for in the job output.
	 */
	private String						dlblName;
	private int							flags;
	private String						keyName;
	private String						keyringLib;
	private String						ldapServers;
	private String						searchFilter;
	private int							searchScope;
	private int							searchTimeout;
	private int							sessionTimeout;
	private String						userAttribute;		 

	// Keep partial VSE user list as class attribute
	private ArrayList			vseUsers;
	
	// Keep list of LDAP mappings in this class as well
	private Vector						ldapUsers;
	
	// Keep list of inconsistent LDAP mappings in this class as well
	private Vector						inconsistentLdapUsers;

	// Constructor
	public LdapData() {
		// Every string starts empty rather than null, so getters return "" before any refresh or
		// setter call.
		ldapFile			= "";
		ldapCatalog			= "";
		baseDistinguishedName	= "";
		bindDistinguishedName	= "";
		bindPassword			= "";
		bindPattern				= "";
		cipherSpec				= "";
		dlblName					= "";
		keyName					= "";
		keyringLib				= "";
		ldapServers			= "";
		searchFilter			= "";
		userAttribute			= "";		 

		// After refresh, vseUsers holds ControlFileUserDetails objects, while both vectors hold
		// LdapUserStruct entries.
		vseUsers = new ArrayList();
		ldapUsers = new Vector();
		inconsistentLdapUsers = new Vector();

	}
	
	public int getInconsistentUserCount() {
		return inconsistentLdapUsers.size();
	}

	public int getLdapUserCount() {
		return ldapUsers.size();
	}

	/**
	 * An index out of range gives "" instead of an exception. An index in range gives the
	 * serialized form that setLdapUser accepts.
	 */
	public String getLdapUser(int index) {

		if (index < 0 || index >= ldapUsers.size())
			return "";

		return ((LdapUserStruct) ldapUsers.elementAt(index)).toString();
	}

	public String getInconsistentUser(int index) {

		if (index < 0 || index >= inconsistentLdapUsers.size())
			return "";

		return ((LdapUserStruct)inconsistentLdapUsers.get(index)).toString();
	}

	/**
	 * @return The authentication method
	 */
	public int getAuthMethod() {
		return authMethod;
	}

	/**
	 * @return The base distinguished name
	 */
	public String getBaseDistinguishedName() {
		return baseDistinguishedName;
	}

	/**
	 * @return The bind distinguished name
	 */
	public String getBindDistinguishedName() {
		return bindDistinguishedName;
	}

	/**
	 * @return The bind password
	 */
	public String getBindPassword() {
		return bindPassword;
	}

	/**
	 * @return The bind pattern
	 */
	public String getBindPattern() {
		return bindPattern;
	}

	/**
	 * @return The cache expiration
	 */
	public int getCacheExpiration() {
		return cacheExpiration;
	}

	/**
	 * @return The cipher spec
	 */
	public String getCipherSpec() {
		return cipherSpec;
	}

	/**
	 * @return The dereferencing option
	 */
	public int getDereferencingOption() {
		return dereferencingOption;
	}

	/**
	 * @return DLBL name
	 */
	public String getDlblName() {
		return dlblName;
	}

	/**
	 * @return flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * @return Key file name
	 */
	public String getKeyName() {
		return keyName;
	}

	/**
	 * @return Keyring library name
	 */
	public String getKeyringLib() {
		return keyringLib;
	}

	/**
	 * @return List of LDAP servers
	 */
	public String getLdapServers() {
		return ldapServers;
	}

	/**
	 * @return LDAP Search filter
	 */
	public String getSearchFilter() {
		return searchFilter;
	}
	
	/**
	 * @return LDAP Search Scope
	 */
	public int getSearchScope() {
		return searchScope;
	}

	/**
	 * @return LDAP Search Timeout 
	 */
	public int getSearchTimeout() {
		return searchTimeout;
	}

	/**
	 * @return LDAP Session Timeout 
	 */
	public int getSessionTimeout() {
		return sessionTimeout;
	}

	/**
	 * @return LDAP User Attribute 
	 */
	public String getUserAttribute() {
		return userAttribute;
	}

	
	/**
	 * @return LDAP file/catalog exist flag
	 */
	public boolean getLdapFileExistent() {
		return ldapFileExistent;
	}

	/**
	 * @return LDAP file
	 */
	public String getLdapFile() {
		return ldapFile;
	}

	/**
	 * @return LDAP catalog
	 */
	public String getLdapCatalog() {
		return ldapCatalog;
	}

	
	/**
	 * Add LDAP mapping.
	 * @param s LDAP mapping string, formatted as by LdapUserStruct.toString()
	 * @param index position in the mapping list
	 */
	public void setLdapUser(String s, int index) {
		
		// setSize pads the vector with nulls. For example, at size 2, index 4 grows it to size 5,
		// and slots 2 and 3 stay null until they are set.
		if (ldapUsers.size() <= index)
			ldapUsers.setSize(index + 1);

		ldapUsers.set(index, new LdapUserStruct(s));
	}

	/**
	 * Add LDAP inconsistency.
	 * @param s LDAP inconsistency string, formatted as by LdapUserStruct.toString()
	 * @param index position in the inconsistency list
	 */
	public void setInconsistentUser(String s, int index) {
		
		// Grows the vector the same way as setLdapUser, leaving null gaps below the index.
		if (inconsistentLdapUsers.size() <= index)
			inconsistentLdapUsers.setSize(index + 1);

		inconsistentLdapUsers.set(index, new LdapUserStruct(s));
	}
	
	
	public void setAuthMethod(int authMethod) {
		this.authMethod = authMethod;
	}

	public void setBaseDistinguishedName(String baseDistinguishedName) {
		this.baseDistinguishedName = baseDistinguishedName;
	}

	public void setBindDistinguishedName(String bindDistinguishedName) {
		this.bindDistinguishedName = bindDistinguishedName;
	}

	public void setBindPassword(String bindPassword) {
		this.bindPassword = bindPassword;
	}

	public void setBindPattern(String bindPattern) {
		this.bindPattern = bindPattern;
	}

	public void setCacheExpiration(int cacheExpiration) {
		this.cacheExpiration = cacheExpiration;
	}

	public void setCipherSpec(String cipherSpec) {
		this.cipherSpec = cipherSpec;
	}

	public void setDereferencingOption(int dereferencingOption) {
		this.dereferencingOption = dereferencingOption;
	}

	public void setDlblName(String dlblName) {
		this.dlblName = dlblName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setKeyringLib(String keyringLib) {
		this.keyringLib = keyringLib;
	}

	public void setLdapServers(String ldapServers) {
		this.ldapServers = ldapServers;
	}

	public void setLdapFileExistent(boolean fileExistent) {
		this.ldapFileExistent = fileExistent;
	}

	public void setLdapFile(String ldapFile) {
		this.ldapFile = ldapFile;
	}

	public void setLdapCatalog(String ldapCatalog) {
		this.ldapCatalog = ldapCatalog;
	}

	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	public void setSearchScope(int searchScope) {
		this.searchScope = searchScope;
	}

	public void setSearchTimeout(int searchTimeout) {
		this.searchTimeout = searchTimeout;
	}

	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	public void setUserAttribute(String userAttribute) {
		this.userAttribute = userAttribute;
	}

	/**
	 * Returns the internal vector itself, not a copy, so changes made by the caller alter this
	 * object.
	 */
	public Vector listInconsistentUsers() {
		return inconsistentLdapUsers;
	}

	public Vector listLdapUsers() {
		return ldapUsers;
	}
	
	/**
	 * Actively refresh all LDAP data and user mappings
	 */
	public void refresh(VSESystem system) throws Throwable {
		// filled is set true again on each early exit for a missing or unrecognised phase, and at
		// the end of a complete run.
		filled = false;
		ByteArrayOutputStream bao = new ByteArrayOutputStream(1000);
		DataOutputStream dataOut = new DataOutputStream(bao);

		// The member is fetched in binary because the fields below are decoded byte by byte.
		VSELibraryMember m = new VSELibrarian(system).getVSELibraryMember("PRD2", "CONFIG", "IESLDCFG", "PHASE");
		m.setBinary(true);
		try {
			m.download(dataOut);
			ldapInstalled = true;
		} catch (NotFoundException e) {
			ldapInstalled = false;
			filled = true;
			return;
		}
		
		// Closing flushes the DataOutputStream into bao before toByteArray copies the bytes out.
		dataOut.close();
		
		byte[] bytes = bao.toByteArray();
		
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		
		// The first 12 bytes, decoded as Cp1047, must equal this marker. Otherwise the phase is
		// treated as not installed.
		if (! readEBCDIC(dis, 12, "Cp1047").equals("$$P$H$A$S$E$")) {
			ldapInstalled = false;
			filled = true;
			return;
		}
			
		// The length int plus the eight fixed bytes below make 12 bytes already read, hence the
		// headerLength - 12 skip. For example, headerLength 64 skips 52 bytes.
		int headerLength = dis.readInt();
		// Skip fixed header fields
		dis.readShort();
		dis.readShort();
		dis.readByte();
		dis.readByte();
		dis.readByte();
		dis.readByte();
		
		// Skip rest of header
		byte[] headerData = new byte[headerLength - 12];
		dis.read(headerData, 0, headerLength - 12);
		
		// The configuration fields follow in a fixed order and fixed widths. Every read advances
		// the stream, so reordering or resizing any read shifts every later field.
		flags = dis.readInt();
		dlblName = readEBCDIC(dis, 8, "Cp1047");

		// The code page is decoded in Cp1047 and names the charset used for every later text
		// field. If the JVM lacks that charset, readEBCDIC returns its error message as each
		// field's value.
		String codePage = readEBCDIC(dis, 16, "Cp1047");

		// The ints are read as 4-byte big-endian values, as DataInputStream defines.
		cacheExpiration = dis.readInt();
		ldapServers = readEBCDIC(dis, 256, codePage);
		
		keyringLib = readEBCDIC(dis, 16, codePage);
		keyName = readEBCDIC(dis, 8, codePage);
		cipherSpec = readEBCDIC(dis, 64, codePage);
		sessionTimeout = dis.readInt();
		authMethod = dis.readInt();
		bindPattern = readEBCDIC(dis, 64, codePage);
		bindDistinguishedName = readEBCDIC(dis, 64, codePage);
		bindPassword = readEBCDIC(dis, 64, codePage);
		userAttribute = readEBCDIC(dis, 64, codePage);
		baseDistinguishedName = readEBCDIC(dis, 64, codePage);
		dereferencingOption = dis.readInt();
		searchScope = dis.readInt();
		searchFilter = readEBCDIC(dis, 128, codePage);
		searchTimeout = dis.readInt();

		
		Vector vOutput = new Vector();

		VSEPower power = system.getVSEPower();
		bao = new ByteArrayOutputStream();
		PrintWriter job = new PrintWriter(bao);
		// The skeleton path is relative and resolves against the process's working directory.
		// JOBCLASS, LSTCLASS and PWRPWD are filled from the CommandData fields.
		SkeletonParser sp = new SkeletonParser(new File("skeletons/lserv.skl"));
		Properties vars = new Properties();
		vars.setProperty("JOBCLASS", jobClass);
		vars.setProperty("LSTCLASS", lstClass);
		vars.setProperty("PWRPWD", powerPwd);
		sp.setVariables(vars);
		sp.process(job);
		
		// Closing flushes the PrintWriter, so bao holds the whole generated job before it is
		// submitted.
		job.close();

		// Execute and wait for result
		DataInputStream jin = new DataInputStream(new ByteArrayInputStream(bao.toByteArray()));
		GetCons dest = new GetCons();
		// GetCons collects the job's output lines, which getAllLines returns once executeJob has
		// come back.
		power.executeJob(jin, dest);
		vOutput = dest.getAllLines();

		// Sets ldapFile and ldapCatalog, or leaves them unchanged when the output has no matching
		// lines.
		parseLservJob(vOutput);

		// Get LDAP user mapping:
		// Read LDAP file
		if (ldapCatalog != null && ldapFile != null) {

			// The map is built before the empty-name check below, so it may be created from empty
			// names.
			createVsamLdapMap(system);

			try {
				// Returns early when either name is empty, and filled is then still false.
				if (ldapCatalog.length() == 0 || ldapFile.length() == 0) return;
				
				VSEVsamCluster cluster = new VSEVsamCluster(
						system, ldapCatalog, ldapFile);
				if (cluster == null || !cluster.isExistent()) {
					ldapFileExistent = false;
					filled = true;
					return;
				}

				ldapFileExistent = true;
				// Cleared before selecting, so listAdded appends only this run's records.
				ldapUsers.clear();
				cluster.addVSEResourceListener(this);


				// Records are delivered through listAdded and decoded with the field layout of
				// vsamMapLdap.
				cluster.selectRecords(vsamMapLdap);
			}
			catch (Exception e) {
				e.printStackTrace();
				// The exception is printed and then rethrown, so the control-file read and the
				// matching are skipped, and filled stays false.
				throw e;
			}

			// The control-file users are kept as vseUsers for matchLdapVsVSE to compare against.
			this.vseUsers = (new VSESecurity(system, true)).getUsersFromControlFile();
			
			matchLdapVsVSE();
		} else
			ldapFileExistent = false;
		
		filled = true;
	}
	
	/**
	 * Reads up to length bytes and decodes them with the given encoding. A short read is only
	 * printed, and the unread tail of the buffer stays zero bytes. The result is trimmed, so
	 * fixed-width padding spaces are removed.
	 */
	private static String readEBCDIC(DataInputStream stream, int length, String encoding) {
		byte[] temp = new byte[length];

		try {
			int bytesRead = stream.read(temp, 0, length);
			if (length != bytesRead) {
				System.out.println("Could read only " + bytesRead + " bytes instead of " + length + "!");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			return new String(temp, encoding).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Returns the error text instead of throwing, so the caller stores it as the field
			// value.
			return "Your JVM does not support the encoding " + encoding;
		}

	}

	public String returnStatusText() {
		return "BSM Security Data - LDAP Mappings";
	}

	
	/**
	 * Map of the LDAP file
	 */
	private void createVsamLdapMap(VSESystem system) {
		// If construction fails, vsamMapLdap keeps its previous value (null on first use), and the
		// field loop below then fails and is caught as well.
		try {
			vsamMapLdap = new VSEVsamMap(system, ldapCatalog, ldapFile, "ldapMap", true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// These are the type codes passed to VSEVsamField: 2 for text fields and 3 for the single
		// integer field.
		int stringType = 2;
		int intType = 3;
		
		String[] fields = {"PREFIX", 
						   "LDAPUSER", 
						   "FLAGS",
						   "VSEUSER",
						   "VSEPWD",
						   "LDAPPWHASH",
						   "HASHEXP",
						   "LASTSLDAPSIGNON",
						   "LASTHASHSIGNON",
						   "DESCRIPTION",
						   "RESERVED"};
		
		int[] types = {stringType,stringType,intType,stringType,stringType,stringType,stringType,stringType,stringType,stringType,stringType};
		// Each offset is the previous offset plus the previous length: 0, 2, 66 (2+64), 70 (66+4),
		// and so on up to 232, with 232+18 making 250 bytes per record. listAdded reads fields by
		// their index in this order.
		int[] lengths = {2,64,4,8,16,32,14,14,14,64,18};
		int[] offsets = {0,2,66,70,78,94,126,140,154,168,232};
		
		
		try {
			for (int i = 0; i < fields.length; i++) {
				VSEVsamField dataField = new VSEVsamField(system, fields[i], types[i], lengths[i], offsets[i]);
				vsamMapLdap.addField(dataField);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listStarted(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listStarted(VSEResourceEvent event) {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listAdded(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listAdded(VSEResourceEvent event) {
		VSEResource resource = event.getData();
		
		if (resource instanceof VSEVsamRecord) {
			VSEVsamRecord rec = (VSEVsamRecord) resource; 

			if (rec == null) return;
			
			try {
				// The indexes follow the fields array in createVsamLdapMap: 1 is LDAPUSER, 3 is
				// VSEUSER, 9 is DESCRIPTION, 2 is FLAGS, 8 is LASTHASHSIGNON and 7 is
				// LASTSLDAPSIGNON.
				String ldapUserId = ((String)rec.getField(1)).trim();
				String vseUserId = ((String)rec.getField(3)).trim();
				String description = ((String)rec.getField(9)).trim();
				String type = "?";
				// Only the low bit of FLAGS is tested. For example, flags 3 gives 3 & 1 = 1, so
				// "LDAP"; flags 2 gives 0, so "VSE".
				if ((((Integer)rec.getField(2)).intValue() & 0x01) != 0) type = "LDAP";
				else type = "VSE";
				// The cache sign-on comes from LASTHASHSIGNON, and an empty value shows as
				// "Never".
				String lastSignonViaCache = this.formatSignon(((String)rec.getField(8)).trim());
				if (lastSignonViaCache.length() == 0) lastSignonViaCache = "Never";
				String lastSignonViaLdap = this.formatSignon(((String)rec.getField(7)).trim());
				if (lastSignonViaLdap.length() == 0) lastSignonViaLdap = "Never";
				
				ldapUsers.add(new LdapUserStruct(ldapUserId, vseUserId, description, type, lastSignonViaCache, lastSignonViaLdap));
			}
			catch (ResourceException e) {
				// A record whose fields cannot be read is printed and skipped, and later records
				// are still added.
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
	
		}
		

	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listEnded(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listEnded(VSEResourceEvent event) {
		// nothing to do
	}

	/**
	 * Turns YYYYMMDDhhmmss into "YYYY/MM/DD hh:mm:ss". Input shorter than 12 characters makes
	 * substring throw and is returned unchanged, so an empty value stays empty.
	 */
	private String formatSignon(String s) {
		try {
			return s.substring(0, 4) +
			"/" + s.substring(4, 6) + 
			"/" + s.substring(6, 8) +
			" " + s.substring(8,10) + ":" + 
			s.substring(10, 12) + ":" + 
			s.substring(12); 
		}
		catch (Exception e) {
			return s;
		}
	}

	
	/**
	 * Holds one LDAP-to-VSE mapping row. It is an inner class, so each instance is tied to an
	 * LdapData object.
	 */
	public class LdapUserStruct {
		
		private String ldapName;
		private String vseUserId;
		private String description;
		private String type;
		private String lastSignonViaCache;
		private String lastSignonViaLdap;
		
		public LdapUserStruct(String l, String v, String d, String t, String sc, String sl) {
			ldapName = l;
			vseUserId = v;
			description = d;
			type = t;
			lastSignonViaCache = sc;
			lastSignonViaLdap = sl;
		}

		/**
		 * Construct from a string as produced by toString().
		 * @param fromXml The serialized string
		 */
		public LdapUserStruct(String fromXml) {
			// The regex matches a pair of backslash characters, the same separator that toString
			// writes. split drops trailing empty parts, so "U1" followed by the separator and "V1"
			// gives two parts (case 2), and the last four fields stay null.
			String[] sa = fromXml.split("\\\\\\\\");
			
			ldapName = sa[0];
			
			// Input with more than six parts matches no case, which leaves every field except
			// ldapName null.
			switch (sa.length) {
			case 1: vseUserId = "";
			break;
			case 2: vseUserId = sa[1];
			break;
			case 3: vseUserId = sa[1];
					description = sa[2];
					break;
			case 4: vseUserId = sa[1];
			description = sa[2];
			type = sa[3];
			break;
			case 5: vseUserId = sa[1];
			description = sa[2];
			type = sa[3];
			lastSignonViaCache = sa[4];
			break;
			case 6: vseUserId = sa[1];
			description = sa[2];
			type = sa[3];
			lastSignonViaCache = sa[4];
			lastSignonViaLdap = sa[5];
			break;
			}
		}
		
		public String getLdapName() {
			return ldapName;
		}

		public String getVseName() {
			return vseUserId;
		}

		public String getDescription() {
			return description;
		}

		public String getType() {
			return type;
		}

		public String getLastSignonViaCache() {
			return lastSignonViaCache;
		}

		public String getLastSignonViaLdap() {
			return lastSignonViaLdap;
		}

		@Override
		public String toString() {
			
			// Null fields are written as the text "null", which the parsing constructor reads back
			// as the string "null".
			return ldapName + "\\\\"
					   + vseUserId + "\\\\"
					   + description + "\\\\"
					   + type + "\\\\"
					   + lastSignonViaCache + "\\\\"
					   + lastSignonViaLdap;
			
		}
	}

	/**
	 * Scan the JCL-Job's result and determine the LDAP file and catalog.
	 * 
	 * @param v the result list of strings
	 */
	private void parseLservJob(Vector v) {
		Matcher m;
		
		for (int i=0; i<v.size(); i++) {
			
			// Determine LDAP file
			if (Pattern.matches("^\\s+" + Pattern.quote(dlblName) + "\\s*$", (String) v.elementAt(i))) {
				int j;
				// Takes the first FILE IDENTIFIER after the label line, capturing the rest of that
				// line untrimmed.
				for (j = i+1; j < v.size(); j++) {
					m = Pattern.compile("\\s+FILE IDENTIFIER\\s+(.+)").matcher((String) v.elementAt(j));
					if (m.find()) {
						ldapFile = m.group(1);
						break;
					}
				}
				// Continue after the file identifier line
				for (; j < v.size(); j++) {
					// Now determine LDAP CATALOG
					m = Pattern.compile("\\s+CATALOG\\s+(.+)").matcher((String) v.elementAt(j));
					// j begins at the FILE IDENTIFIER line itself. If no such line was found, j
					// equals the size and this search does not run.
					if (m.find()) {
						// The short name is searched for from the top of the whole output. The
						// line right after its own label line must carry FILE IDENTIFIER, which
						// becomes ldapCatalog.
						String ldapClusterShort = m.group(1);
						// Cluster short name found, determine cluster identifier
						for (int k = 0; k < v.size(); k++) {
							// Look for identifier in a line of its own
							if (Pattern.matches("^\\s+" + Pattern.quote(ldapClusterShort) + "\\s*$", (String) v.elementAt(k))) {
								// Identifier found, now find associated cat name in next line of job result
								m = Pattern.compile("\\s+FILE IDENTIFIER\\s+(.+)").matcher((String) v.elementAt(++k));
								if (m.find()) {
									ldapCatalog = m.group(1);
									break;
								}
							}
						}
						
						// The search stops at the first CATALOG line, whether or not the catalog
						// identifier was found.
						break;
					}
				}
				
				// Only the first matching label line is used.
				break;
			}
		}
	}

	
	/**
	 * Match LDAP users against VSE users and populate data collection
	 * with LDAP users that have no counterpart in the VSE system.
	 */
	private void matchLdapVsVSE() {
		// Construct lists of user IDs
		ArrayList vseUserIds = new ArrayList();
		// Index i of ldapUserNames corresponds to index i of ldapUsers, which the final loop
		// relies on when it copies entries.
		ArrayList ldapUserNames = new ArrayList();
		
		// Cleared on each run, so the result reflects only the current mappings.
		this.inconsistentLdapUsers.clear();
		
		for (int i=0; i<this.vseUsers.size(); i++) {
			vseUserIds.add(((ControlFileUserDetails) vseUsers.get(i)).getUserid());
		}
		for (int i=0; i<this.ldapUsers.size(); i++) {
			// The mapped VSE user id is checked when it is present, otherwise the LDAP name
			// itself.
			if (((LdapUserStruct)this.ldapUsers.get(i)).getVseName().length() > 0) {
				ldapUserNames.add(((LdapUserStruct)this.ldapUsers.get(i)).getVseName());
			}
			else {
				ldapUserNames.add(((LdapUserStruct)this.ldapUsers.get(i)).getLdapName());
			}
		}
		
		// Add all LDAP user entries that do not have counterpart in VSE user list.
		for (int i=0; i<ldapUserNames.size(); i++) {
			// contains compares with equals, so matching is exact and case-sensitive. For example,
			// a mapping to "USER1" counts as consistent only when the control file lists "USER1".
			if (!vseUserIds.contains(ldapUserNames.get(i))) {
				inconsistentLdapUsers.add(ldapUsers.get(i));
			}
		}
	}
}

package com.ibm.vse.dbhandler;

import com.ibm.vse.redirector.Utilities;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class processes and stores the complete configuration of the dbhandler.
 * 
 * It can be used as follows:
 * <ul>
 *    <li>call processOptionString() to set the various supported options</li>
 *    <li>call traceConfig() to get a readout of the currently set options</li>
 * </ul>
 * 
 * TODO [s] Some more consistency checks would be nice (in evalOptions())
 */

public class ConfigOptions {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   
	// Options that the user may configure
	private boolean ignoreStrings = false;
	private boolean isSyncModeStrict = true;
	private boolean allowReuse = false;
	// other fields
	private boolean reuseDone = false;
	//database parameters
	private String dbUrl = null;
	private String dbUser = null;
	private String dbPassword = null;
	private String encDbPassword = null;
	private String configTable = null;
	private String configName = null;
   
	/**
	 * Method processOptionString
	 * Call to process all options: Will read from the given parameter string 
	 *  and also from the optional inifile, if specified.
	 * 
	 * @param options a string like "DBURL=...; DBUSER=...; DBPASSWORD=...; CONFIGTABLE=...; CONFIGNAME=..."
	 * @return true, if no errors were encountered, otherwise false 
	 */
	public boolean processOptionString(String options) {
		// Process all arguments, in particular INIFILE= is to be found here.
		String inifile = parseOptionString(options);
	
		// Try to read from inifile and parse the options again
		if (inifile != null) {
			// INI options are parsed after the option string, so a key given in both places takes
			// the INI file value.
			System.out.println("*** Reading options from INI file '" + inifile + "'");
			// Lines are concatenated without a separator, so each INI line must end with ';'. For
			// example, "DBUSER=a" followed by "CONFIGNAME=b" becomes the single pair
			// "DBUSER=aCONFIGNAME=b".
			StringBuffer sbuf = new StringBuffer();
			BufferedReader in = null;
			try {
				in = new BufferedReader(new FileReader(inifile));
	   
				String stmp;
				while((stmp = in.readLine()) != null) sbuf.append(stmp);
			} catch(Throwable t) {
				// Any read failure returns false before evalOptions runs, so missing options are
				// not reported in that case.
				System.out.println("Error while reading the inifile: " + t.getMessage());
	   			return false;
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) {}
			}
			// WARNING: SHOULD BE RECURSIVE!!!
			parseOptionString(sbuf.toString());
		}
	
		// Eval the parsed arguments
		boolean isConfigOk = evalOptions();
	
		if (! isConfigOk) return false;	   	   
		return true;
	}
	
	/**
	 * Method evalOptions
	 * Returns true if the configuration options are ok, otherwise false.
	 * 
	 * @return boolean
	 */
	private boolean evalOptions() {
		// Every check runs even after a failure, so all missing options are reported in one pass.
		boolean errorsFound = false;

		//These are the mandatory parameters that we need to know:
		if (getDbUrl() == null) {
			System.out.println("Error: The 'dburl' option was not found.");
			errorsFound = true;
		}
		if (getDbUser() == null) {
			System.out.println("Error: The 'dbuser' option was not found.");
			errorsFound = true;
		}
		// getDbPassword returns the decoded ENCDBPASSWORD when it is set, so either option
		// satisfies this check.
		if (getDbPassword() == null) {
			System.out.println("Error: The 'dbpassword' option was not found.");
			errorsFound = true;
		}
		if (getConfigTable() == null) {
			System.out.println("Error: The 'configtable' option was not found.");
			errorsFound = true;
		}
		if (getConfigName() == null) {
			System.out.println("Error: The 'configname' option was not found.");
			errorsFound = true;
		}
		
		// Uses the getter, so this warning also fires when only ENCDBPASSWORD was given.
		if (getEncDbPassword() != null && getDbPassword() != null) {
			System.out.println("WARNING: 'encdbpassword' and 'dbpassword' options were found. Will use 'encdbpassword' only!");
		}
	
		if (errorsFound) return false;
		return true;
	}

	/**
	 * valStr
	 * Private helper checks if a string is empty and casts an empty string to null. 
	 * @param s
	 * @return s, but null if (s==empty string)
	 */
	private String valStr(String s) {
		// Maps "" to null so that an empty value counts as missing in evalOptions.
		if (s == null || s.length() == 0) return null;
		return s;
	}

	/**
	 * Method parseOptionString
	 * Parses the various annotations from the string and stores them.
	 * 
	 * @param options
	 * @return the argument of INIFILE=, if existing. Otherwise, null.
	 */
	private String parseOptionString(String options) {
		// Decompose the string into a list of key/value pairs
		options = options.trim();
		// A trailing ';' adds no empty token because StringTokenizer skips empty tokens. An empty
		// string yields no pairs at all. A null string throws NullPointerException at trim().
		if (options.lastIndexOf(";") != options.length()-1) options += ";";
		StringTokenizer stok1 = new StringTokenizer(options, ";");
	   
		// Process the key/value pairs
		while(stok1.hasMoreTokens()) {
			// Setters overwrite each other, so a key repeated in the string keeps its last value.
			String token = stok1.nextToken();
			// Splits at the first '=' only, so a value may contain '='. A token without '=' gets
			// an empty value.
			String parts[] = token.split("=", 2);
			String field, value;
			// Extract the key and value
			if (parts.length == 1) {
				field = parts[0].trim();
				value = "";
			} else if (parts.length == 2) {
				field = parts[0].trim();
				value = parts[1].trim();
			} else {
				continue;
			}
			   
			// Process the key/value pair based on their field name
			if (field.equalsIgnoreCase("DBURL")) {
				if (value.startsWith("jdbc:microsoft:sqlserver:") || value.startsWith("jdbc:sqlserver:")) {
					//$HACK MS JDBC driver uses ; as the delimiter for jdbc url properties which fucks up the provision of two prop
					//and it does not allow using ! ...   so $HACK...
					if (stok1.hasMoreTokens()) value += (";" + stok1.nextToken());
				}
				//specify that we wish to use microsofts special cursor methode, not the default 'direct'
				// necessary to navigate forwards and backwards (direct can only be sequentially forwards)
				if (value.startsWith("jdbc:microsoft:sqlserver:") || value.startsWith("jdbc:sqlserver:")) {
					value += ";SelectMethod=cursor";
				}
				setDbUrl(valStr(value));
			} else if (field.equalsIgnoreCase("DBUSER")) {
				setDbUser(valStr(value));
			} else if (field.equalsIgnoreCase("DBPASSWORD")) {
				// Not passed through valStr, so an empty DBPASSWORD is stored as "" and passes the
				// mandatory check.
				setDbPassword(value);
			} else if (field.equalsIgnoreCase("ENCDBPASSWORD")) {
				String decPw = value;
				// An empty value is stored undecoded. Any value set here takes precedence over
				// DBPASSWORD in getDbPassword.
				if (decPw.length() > 0) decPw = Utilities.decodePassword(decPw);
				setEncDbPassword(decPw);
			} else if (field.equalsIgnoreCase("CONFIGTABLE")) {
				setConfigTable(valStr(value));

			} else if (field.equalsIgnoreCase("CONFIGNAME")) {
				setConfigName(valStr(value));

			} else if (field.equalsIgnoreCase("INIFILE")) {
				// Returns at once, so pairs after INIFILE= in the same string are not parsed and
				// must go into the INI file.
				return value;

			} else if (field.equalsIgnoreCase("ALLOWREUSE")) {
				// Only YES, in any case, sets the flag. Any other value leaves it unchanged and
				// never resets it to false.
				if (value.equalsIgnoreCase("YES")) {
					setAllowReuse(true);
				}
	
			} else if (field.equalsIgnoreCase("IGNORESTRINGS")) {
				if (value.equalsIgnoreCase("YES")) {
					setIgnoreStrings(true); 
				}
	
				} else if (field.equalsIgnoreCase("SYNCMODE")) {
					if (value.equalsIgnoreCase("STRICT")) {
						setSyncModeStrict(true);
					} else if (value.equalsIgnoreCase("TOLERANT")) {
						setSyncModeStrict(false);
					} else {
						// Any value other than STRICT or TOLERANT falls back to strict mode.
						System.out.println("Unknown option for SYNCMODE (will use STRICT): " + value);
						setSyncModeStrict(true);
					}

			} else {
				System.out.println("Unknown option found, ignoring: " + field + " = " + value);
			}
		}
		return null;
	}
	
	/**
	 * Method traceConfig
	 * Displays the currently configured option values on stdout (for debug purposes).
	 */
	public void traceConfig() {
		System.out.println("------------------------------------");
		System.out.println("Used OPTIONS:");
		System.out.println("------------------------------------");
		System.out.println("DBURL         = " + getDbUrl());
		System.out.println("DBUSER        = " + getDbUser());
		// The password is never printed, whichever option supplied it.
		System.out.println("DBPASSWORD    = (suppressed)");
		System.out.println("CONFIGTABLE   = " + getConfigTable());
		System.out.println("CONFIGNAME    = " + getConfigName());
		System.out.println("ALLOWREUSE    = " + isAllowReuse());
		System.out.println("IGNORESTRINGS = " + isIgnoreStrings());
		String sm;
		if (isSyncModeStrict()) {
			sm = "STRICT";
		} else {
			sm = "TOLERANT";
		}
		System.out.println("SYNCMODE      = " + sm);
		System.out.println("------------------------------------");

	}
	
	public boolean isAllowReuse() {
		return allowReuse;
	}

	/**
	 * @param allowReuse The allowReuse to set.
	 */
	private void setAllowReuse(boolean allowReuse) {
		this.allowReuse = allowReuse;
	}

	public String getConfigName() {
		return configName;
	}

	private void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getConfigTable() {
		return configTable;
	}

	private void setConfigTable(String configTable) {
		this.configTable = configTable;
	}

	/**
	 * @return the plaintext db password, if available, otherwise null.
	 */
	public String getDbPassword() {
		// If the encdbpassword option was used, return the decrypted password.
		if (getEncDbPassword() != null) {
			return getEncDbPassword();
		}
		// If the dbpassword option was used, return the plain password
		return dbPassword;
	}

	private void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	private void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbUser() {
		return dbUser;
	}

	private void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public boolean isIgnoreStrings() {
		return ignoreStrings;
	}

	private void setIgnoreStrings(boolean ignoreStrings) {
		this.ignoreStrings = ignoreStrings;
	}

	public boolean isReuseDone() {
		return reuseDone;
	}

	/**
	 * Option parsing never sets this flag; it changes only through this setter.
	 */
	public void setReuseDone(boolean reuseDone) {
		this.reuseDone = reuseDone;
	}
	   
	public boolean isSyncModeStrict() {
		return isSyncModeStrict;
	}

	public boolean isSyncModeTolerant() {
		return ! isSyncModeStrict;
	}

	private void setSyncModeStrict(boolean isSyncModeStrict) {
		this.isSyncModeStrict = isSyncModeStrict;
	}

	/**
	 * @return the decoded password from the encdbpassword option
	 */
	private String getEncDbPassword() {
		return encDbPassword;
	}

	private void setEncDbPassword(String encDbPassword) {
		this.encDbPassword = encDbPassword;
	}

}

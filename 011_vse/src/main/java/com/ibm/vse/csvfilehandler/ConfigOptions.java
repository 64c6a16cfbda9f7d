package com.ibm.vse.csvfilehandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Class to parse and store the configuration options.
 * 
 */
public class ConfigOptions {
	public final static String copyright_notice =
    	"Licensed Materials - Property of IBM "+
		"5686-CF8 "+
		"(C) Copyright IBM Corp. 2006 "+
		" All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	private boolean allowReuse = false;
	private String configFile = null;
	private String targetDir = null;
	
	/**
	 * Returns false if the INI file cannot be read or no configFile was given. A pair without a
	 * value, or a null string, throws instead.
	 */
	public boolean processOptionString( String options ) {
		
		// parse the option string
		String inifile = parseOptionString(options);
		
		// determine if the configuration is read from an inifile 
		if( inifile != null ) {
			// read in the data and put it into a string
			System.out.println("*** Reading options from INI file '"+inifile+"'");
			// Lines are joined with no separator, so every line except the last must end with ';'.
			// For example, "A=b" and "C=d" become "A=bC=d", which parses as A with the value "bC".
			StringBuffer sbuf = new StringBuffer();
			BufferedReader in = null;
			
			try {				
				in = new BufferedReader(new FileReader(inifile));
			    String stmp;
			    
			    while ((stmp = in.readLine()) != null) {
			    	// Values read from the INI file override those given earlier in the option
			    	// string. An INIFILE pair inside the INI file only stops parsing; its value is
			    	// ignored.
			    	sbuf.append(stmp);
			    }
			} catch( Throwable t ) {	
				System.out.println("Error while reading the inifile: "+t.getMessage());
				return false;
			} finally {
				if( in != null ) {
					try {
						in.close();
					} catch( IOException e ) {
						// nothing more can be done here
					}
				}
			}
			
			// overwrite values from the options string with those
			// from the inifile
			parseOptionString(sbuf.toString());
		}

		// evaluate the results
		boolean isConfigOk = evalOptions();
		if( ! isConfigOk ) {
			return false;
		}
		return true;
	}
	
	// evaluate the options and detect errors and general problems
	private boolean evalOptions() {
		boolean errorsFound = false;
		
		// check the config file
		if( getConfigFile() == null ) {
			System.out.println("Error: The 'configFile' option was not found.");
			errorsFound = true;
		}
		
		if( errorsFound ) {
			return false;
		}

		return true;
	}
	
	/**
	 * Maps a value made of blanks, which is trimmed to "", to null, so for example configFile is
	 * then treated as missing.
	 */
	private String valStr(String s) {
		if( s == null || s.length() == 0 ) {
			return null;
		}
		return s;
	}
	
	private String parseOptionString( String options ) {
		// options is a string of key=value pairs separated by ';'.
		// parsing stops at an INIFILE pair, whose value is returned.

			options = options.trim();
			// For an empty string both sides are -1, so nothing is appended and no pairs are
			// parsed.
			if( options.lastIndexOf(";") != (options.length()-1) ) {
				options = options + ";";
			}
			
			StringTokenizer stok1 = new StringTokenizer(options,";");
			while( stok1.hasMoreTokens() ) {
				StringTokenizer stok2 = new StringTokenizer(stok1.nextToken(),"=");
				String field = stok2.nextToken().trim();
				// Only the text up to a second '=' is used, e.g. "CONFIGFILE=a=b" gives "a". A
				// pair with nothing after '=' throws NoSuchElementException.
				String value = stok2.nextToken().trim();

				if( field.equalsIgnoreCase("CONFIGFILE") ) {
					setConfigFile(valStr(value));
				} else if( field.equalsIgnoreCase("TARGETDIR") ) {
					setTargetDir(valStr(value));
				} else if( field.equalsIgnoreCase("INIFILE") ) {
					// if our inifile is detected, we leave here and
					// return the string
					return value;
				} else if( field.equalsIgnoreCase("ALLOWREUSE") ) {
					// Any value other than YES leaves the flag as it is, so once set it cannot be
					// cleared by a later pair.
					if( value.equalsIgnoreCase("YES") ) {
						setAllowReuse(true);
					}
				} else {
					// Talk to the console because TRACE is not set
	                System.out.println("Unknown option found, ignoring: " + field + " = " + value);
				}
			}
			
			return null;
	}
	
	public void traceConfig() {
		System.out.println("------------------------------------");
	    System.out.println("Used OPTIONS:");
	    System.out.println("------------------------------------");
	    System.out.println("CONFIGFILE    = "+getConfigFile());
	    System.out.println("TARGETDIR     = "+ (getTargetDir()==null?"":getTargetDir()));
	    System.out.println("ALLOWREUSE    = "+isAllowReuse());
	    System.out.println("------------------------------------");
	}
	
	
	/**
	 *  The ALLOWREUSE option. Default is NO.
	 * @return true if REUSE is allowed
	 */
	
	public boolean isAllowReuse() {
		return allowReuse;
	}
	private void setAllowReuse(boolean allowReuse) {
		this.allowReuse = allowReuse;
	}
	
	/**
	 * The configFile option, must be set.
	 * @return the config file
	 */
	
	public String getConfigFile() {
		return configFile;
	}
	private void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
	
	/**
	 * The TARGETDIR option, may be NULL.
	 * @return the directory or NULL
	 */
	public String getTargetDir() {
		return targetDir;
	}
	private void setTargetDir(String targetDir) {
		this.targetDir = targetDir;
	}
}

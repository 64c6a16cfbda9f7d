package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;

/**
 * This class parses the location string entered by the user and
 * splits it into the VSE host name, library, sublibrary, member, type, ...
 */
public class FileParser {
	public static final String copyright_notice = "Licensed Materials - Property " +
								"of IBM (C) Copyright IBM Corp. 2004    All Rights " +
								"Reserved. US Government Users Restricted Rights - " +
								"Use, duplication or disclosure restricted by GSA " +
								"ADP Schedule Contract with IBM Corp.";
	
	public String[] path;
	
	/**
	 * Splits "host:lib/sublib/member/type" into path[0..9]. For LIBRARIAN, path[4] and path[5]
	 * come from the init filter when the location names no member. Every rejected input ends in a
	 * FileParserException.
	 */
	public FileParser(String location, String init) throws FileParserException {
		
		int i;
		this.path = new String[10];
		
		String orgLocation = location;
		String toParse;
		// convert the location to a uniform string, which contains only / as a delimiter
		location = location.replace('\\', '/').replace('.', '/').toUpperCase();
		toParse = location;
		
		// find ://
		i = location.indexOf("://");
		int offset = 3;
		
		if (i == -1) {
			i = location.indexOf(":/");
			offset = 2;
		}
		
		if (i == -1) {
			i = location.indexOf(":");
			offset = 1;
		}
		
		if (i == -1) {
			throw new FileParserException(": :/ :// expected");
		}
		
		try {
			// The host part is cut from the unconverted string, so its case and dots are kept for
			// the host lookup below.
			this.path[0] = orgLocation.substring(0, i);
		} catch (Throwable e) {}
				
		if (VSENavigator.getData().getHostByDescription(this.path[0]) == null){
			throw new FileParserException("\nThere is no valid VSE host name specified in the type of file combobox.");
		}
		
		// start parsing the remaining location
		int cnt = 1;
		int old = i + offset;
		
		while (location.indexOf("/", old) != -1 && cnt<10) {
			i = location.indexOf("/", old);
			this.path[cnt++] = location.substring(old, i);
			old = i + 1;
		}
		// The text after the last slash fills the next slot, and a trailing slash leaves it empty.
		// Nothing is stored once nine elements are already filled.
		if (cnt<10){
			this.path[cnt] = location.substring(old, location.length());
		}
		
		// is the type of destination system LIBRARIAN?
		if (this.path[1].length() >= 3 && this.path[1].startsWith("LIB", 0)) {
			// Any type beginning with LIB is normalized, so "LIBR" and "LIBRARIAN" behave alike.
			this.path[1] = "LIBRARIAN";
			if (Utilities.isEmptyString(this.path[2]))
				this.path[2] = "*";
			if (Utilities.isEmptyString(this.path[3]))
				this.path[3] = "*";
			
			// check length of library and sublibrary
			if (this.path[2].length() > 7 || this.path[3].length() > 8){
				throw new FileParserException("\nThe library or sublibrary name is too long.");
			}
			
			// no further element is allowed after the member type
			if (!Utilities.isEmptyString(this.path[6])){	
				throw new FileParserException("\nType of file not specified correctly. \nSee help for details about the syntax.");
			}
			
			// The init filter keeps its case, unlike the location, which was uppercased.
			if (Utilities.isEmptyString(path[4]) && Utilities.isEmptyString(path[5])){
				// if member field is empty, then use filter field
				if (Utilities.isEmptyString(init)){
					this.path[4] = "*";
					this.path[5] = "*";
				} else {
					// Only the first dot splits. "PROG.PHASE" gives member PROG and type PHASE,
					// while "A.B.C" gives type "B.C" before the length check.
					i = init.indexOf(".");
					if (i >= 0){
						try {
							this.path[4] = init.substring(0, i);
							this.path[5] = init.substring(i + 1, init.length());
						} catch (StringIndexOutOfBoundsException e) {}
						
						if (Utilities.isEmptyString(path[4]))
							this.path[4] = "*";
						if (Utilities.isEmptyString(path[5]))
							this.path[5] = "*";
						// check length of filter
						if (this.path[4].length() > 8){
							throw new FileParserException("\nMember name too long.");
						}
						if (this.path[5].length() > 8){
							throw new FileParserException("\nMember type too long.");
						}
					} else {
						this.path[4] = init;
						if (this.path[4].length() > 8){
							throw new FileParserException("Member name too long.");
						}
						this.path[5] = "*";
					}
				}
			} else {
				// if member field is not empty, then expect filter field to be empty!!
				if (Utilities.isEmptyString(init)){
					if (Utilities.isEmptyString(path[4]))
						this.path[4] = "*";
					if (Utilities.isEmptyString(path[5]))
						this.path[5] = "*";
					// check length of member name and type
					if (this.path[4].length() > 8){
						throw new FileParserException("\nMember name too long.");
					}
					if (this.path[5].length() > 8){
						throw new FileParserException("\nMember type too long.");
					}
				} else {
					// error in user input!
					throw new FileParserException("\nError in user input.");	
				}
			}
		} else if (this.path[1].equals("POWER")) {
			if (Utilities.isEmptyString(this.path[2]))
				this.path[2] = "*";
			if (Utilities.isEmptyString(this.path[3]))
				this.path[3] = "*";
			
			// path[6] is left as parsed here. The filter "JOB.12.3" gives 4 = JOB, 5 = 12, 6 = 3,
			// and a missing number or suffix becomes "0".
			if (Utilities.isEmptyString(init)){
				this.path[4] = "*";
				this.path[5] = "0";
			} else {
				i = init.indexOf('.');
				
				if (i < 0) {
					// only the first part of the filter is given
					this.path[4] = init;
					this.path[5] = "0";
					this.path[6] = "0";
				} else {
					this.path[4] = init.substring(0, i);
					this.path[5] = init.substring(i + 1);
					i = this.path[5].indexOf('.');
					if (i < 0) {
						this.path[6] = "0";
					} else {
						this.path[6] = this.path[5].substring(i + 1);
						this.path[5] = this.path[5].substring(0, i);
					}
					if (Utilities.isEmptyString(path[5]))
						this.path[5] = "0";
					if (Utilities.isEmptyString(path[6]))
						this.path[6] = "0";
				}
			}
		} else if (this.path[1].equals("ICCF")){
			if (Utilities.isEmptyString(this.path[2]))
				this.path[2] = "*";
			if (Utilities.isEmptyString(this.path[3]))
				this.path[3] = "*";
			// members are displayed depending on the (optionally) entered filter
			
			if (Utilities.isEmptyString(init)){
				this.path[4] = "*";
			} else {
				this.path[4] = init;
			}
		} else {
			// no supported type of system
			throw new FileParserException("\nPlease specify the type of file (Librarian, ICCF, or POWER). See help for details.");
		}
	}
	
	/**
	 * Returns the field itself, so changes made by the caller change this parser's result.
	 */
	public String[] getParsedPath(){
		return this.path;
	}
}

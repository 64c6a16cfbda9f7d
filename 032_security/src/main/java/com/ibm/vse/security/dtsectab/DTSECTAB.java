package com.ibm.vse.security.dtsectab;

import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.resource.ResourceException;

/**
 * DTSECTAB parses the contents of a DTSECTAB member. It contains two types
 * of records: security records (the SECURITY list) and USER records.
 */
public class DTSECTAB {

	private VSESystem system;
	private int lib;
	private String name;
	private File myFile;
	private String sublibrary;
	private String library;
	private String type;
	
	/**
	 * DTSECTABUsers holds the USER records from DTSECTAB
	 */
	private ArrayList myDTSECTABUsersList;

	/**
	 * DTSECTABDetails holds the security records
	 */
	private ArrayList myDTSECTABDetailsList;
	
	/**
	 * Contains each section of the parsable String
	 */
	private ArrayList myDTSECTABContent;
	
	/**
	 * A reference to a VSE library member
	 */
	private VSELibraryMember myLibraryMember;
	
	/**
	 * A reference to the ICCF member the table is downloaded from
	 */
	private VSEIccfMember myIccfMember;
	
	/**
	 * @param system
	 * @param lib
	 * @param name
	 * @return DTSECTAB object
	 * @throws ResourceException
	 * @throws IOException
	 */
	public static DTSECTAB getInstanceICCF(VSESystem system, int lib, String name) 
		throws ResourceException, IOException {
		// All three factories read and parse the whole table before returning, so both lists are
		// filled once an instance exists.
		return new DTSECTAB(system, lib, name);	
	}
	
	/**
	 * @param system
	 * @param library
	 * @param sublibrary
	 * @param name
	 * @param type
	 * @return DTSECTAB object
	 * @throws ResourceException
	 * @throws IOException
	 */
	public static DTSECTAB getInstanceLIBR(VSESystem system, String library, String sublibrary, String name, String type)
		throws ResourceException, IOException {
		return new DTSECTAB(system, library, sublibrary, name, type);
	}
	
	/**
	 * @param system
	 * @param file
	 * @return DTSECTAB object
	 * @throws ResourceException
	 * @throws IOException
	 */
	public static DTSECTAB getInstanceLOCAL(VSESystem system, File file)
		throws ResourceException, IOException {
		return new DTSECTAB(system, file);
	}
	
	/**
	 * 
	 * @param system
	 * @param lib
	 * @param name
	 * @throws ResourceException
	 * @throws IOException
	 */
	public DTSECTAB(VSESystem system, int lib, String name)
		throws ResourceException, IOException {
		this.system = system;
		this.lib = lib;
		this.name = name;
		
		myDTSECTABDetailsList = new ArrayList();
		myDTSECTABUsersList = new ArrayList();
		myDTSECTABContent = new ArrayList();

		// This is set before getDTSECTABData, which downloads only when myIccfMember is not null.
		myIccfMember = new VSEIccfMember(system,lib,name);

		// The member is fetched into a local file named by its getName() value, and that file is
		// deleted after reading.
		getDTSECTABData(new File(myIccfMember.getName()));
		
	}

	/**
	 * 
	 * @param system
	 * @param library
	 * @param sublibrary
	 * @param name
	 * @param type
	 * @throws ResourceException
	 * @throws IOException
	 */
	public DTSECTAB(VSESystem system, String library, String sublibrary, String name, String type)
		throws ResourceException, IOException {
		this.system = system;
		this.sublibrary = sublibrary;
		this.name = name;
		this.type = type;
		this.library = library;
		
		myDTSECTABDetailsList = new ArrayList();
		myDTSECTABUsersList = new ArrayList();
		myDTSECTABContent = new ArrayList();

		myLibraryMember = new VSELibraryMember(system,library,sublibrary,name,type);
		
		getDTSECTABData(new File(myLibraryMember.getName()));
		
	}

	/**
	 * 
	 * @param system
	 * @param file
	 * @throws ResourceException
	 * @throws IOException
	 */
	public DTSECTAB(VSESystem system, File file) 
		throws ResourceException, IOException {	
		this.system = system;
		this.myFile = file;
		
		myDTSECTABDetailsList = new ArrayList();
		myDTSECTABUsersList = new ArrayList();
		myDTSECTABContent = new ArrayList();

		// The caller's file is read and then deleted by getDTSECTABData.
		getDTSECTABData(myFile);
	}

	/**
	 * Reads the table from the given file, then deletes the file.
	 * 
	 * @param fileHolder
	 * @throws ResourceException
	 * @throws IOException
	 */
	private void getDTSECTABData(File fileHolder) 
		throws ResourceException, IOException {
		
		/*
		 * Retrieve the file that contains the DTSECTAB;
		 * a local file needs no download
		 */
		if (myIccfMember != null) {
			myIccfMember.download(fileHolder);
		} else if (myLibraryMember != null) {
			myLibraryMember.download(fileHolder);
		}
		
		/*
		 * Read into a FileInputStream
		 */
		FileInputStream myFile = new FileInputStream(fileHolder);
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader myInputBuffer = new BufferedReader(new InputStreamReader(myFile));
		String completeFile = "";
		
		/*
		 * Read all the data into a string for processing
		 */
		
		String currentLine;
		while ((currentLine=myInputBuffer.readLine())!=null) {
			/*
			 * Filter all comments and blank lines
			 */
			if ((!currentLine.equals(""))
				&& (!currentLine.substring(0,1).equals("*"))
				&& (currentLine.indexOf("'") == -1)	
				&& (currentLine.indexOf("//") == -1)
				&& (currentLine.indexOf("$$") == -1)
				&& (currentLine.indexOf("/$") == -1)
				&& (currentLine.indexOf("/*") == -1)) {
				// Kept lines are joined with no separator, so a statement continued over several
				// lines becomes one string and only its commas separate parameters.
				completeFile = completeFile.concat(currentLine);
			}
		}
		/*
		 * Split based on each table item
		 */
		String[] myString = completeFile.split("DTSECTAB");
		
		/*
		 * Load each table item into an ArrayList
		 */
		for (int i=0; i < myString.length; i++) {
			// Each element is the text after one DTSECTAB keyword, and text before the first one
			// is kept as the first element. Example: "X DTSECTAB TYPE=A,NAME=B DTSECTAB TYPE=USER"
			// gives "X ", " TYPE=A,NAME=B " and " TYPE=USER".
			myDTSECTABContent.add(myString[i]);
		}
			
		/*
		 * Close stream and delete file
		 */
		myInputBuffer.close();
		// This runs for every source, including a file the caller passed to getInstanceLOCAL.
		fileHolder.delete();
		
		// Parsing works only on the chunks in memory, so it can run after the file is gone.
		parseDTSECTAB(myDTSECTABContent);
		
	}

	/**
	 * Read the DTSECTAB and parse based on USER records or
	 * SECURITY list.
	 * 
	 * @param dtsectab
	 */
	private void parseDTSECTAB(ArrayList dtsectab) {

		int myEndOfString = 0;
		int myBeginningOfTheString = 0;
		
		// Every chunk adds exactly one entry: a users entry if it contains TYPE=USER anywhere,
		// otherwise a details entry. The leading chunk counts too.
		for (int i=0; i < dtsectab.size(); i++) {
			String myLine = (String)dtsectab.get(i);	
			
			/*
			 * SECURITY list section
			 */
			if (myLine != null && (myLine.indexOf("TYPE=USER") == -1)) {
				DTSECTABDetails myDTSECTABDetails = new DTSECTABDetails();
				// Commas inside a value such as ACC=(READ,UPDATE) split it as well; the loop below
				// rejoins the pieces.
				String [] myParameter = myLine.split(",");
				
				int myFirst = 0;
				
				/* Set any continuation lines back into the original string */
				for (int k=0; k < myParameter.length; k++) {
					/* Remember the last parameter that contains "=" */
					if ((myParameter[k].indexOf("=") != -1)){
						// A piece with no "=" is appended to the last piece that had one and then
						// nulled. Example: "ACC=(READ" and "UPDATE)" become "ACC=(READ,UPDATE)"
						// and null.
						myFirst = k;
					} else {
						/* Append this value to the last valid parameter */
						myParameter[myFirst] = myParameter[myFirst].concat(",").concat(myParameter[k]);
						myParameter[k] = null;
					}
				}	
				
				/* Now map each parameter */
				for (int k=0; k < myParameter.length; k++) {
					// Every keyword test runs on each parameter by substring match, so if two
					// parameters contain the same keyword, the later one sets the field.
					if (myParameter[k] != null){
						/* 
						 * Find the TYPE parm. A "B" before it means
						 * the match is part of SUBTYPE.
						 */ 
						if ((myParameter[k].indexOf("TYPE") != -1)
								&& (myParameter[k].startsWith("TYPE") || !(myParameter[k].substring(myParameter[k].indexOf("TYPE")-1,myParameter[k].indexOf("TYPE")).equals("B")))){
							// Each value starts after the first "=" following its keyword and runs
							// to EJECT, if the parameter holds one, or to the parameter's end;
							// spaces are not trimmed. Example: "UACC=READ   EJECT" gives "READ
							// ".
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("TYPE"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}
							myDTSECTABDetails.TYPE = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
						
						/*
						 * Find the NAME parm 
						 */ 
						if (myParameter[k].indexOf("NAME") != -1) {
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("NAME"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}							
							myDTSECTABDetails.NAME = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
						
						/*
						 * Find the UACC parm
						 */ 
						if (myParameter[k].indexOf("UACC") != -1) {
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("UACC"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}							
							myDTSECTABDetails.UACC = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
						
						/*
						 * Find the ACC parm. A "U" before it means
						 * the match is part of UACC.
						 */ 
						if ((myParameter[k].indexOf("ACC=") != -1) 
								&& (myParameter[k].startsWith("ACC=") || !(myParameter[k].substring(myParameter[k].indexOf("ACC=")-1,myParameter[k].indexOf("ACC=")).equals("U")))){
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("ACC"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}							
							myDTSECTABDetails.ACC = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
						
						/*
						 * Find the LOG parm
						 */ 
						if (myParameter[k].indexOf("LOG=") != -1) {
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("LOG"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}							
							myDTSECTABDetails.LOG = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
						
						/*
						 * Find the SUBTYPE parm
						 */ 
						if (myParameter[k].indexOf("SUBTYPE") != -1) {
							// Only this block reads SUBTYPE; the TYPE block above skips it because
							// of the preceding "B".
							myBeginningOfTheString = 0;
							myEndOfString = 0;
							myBeginningOfTheString = myParameter[k].indexOf("=", myParameter[k].indexOf("SUBTYPE"));
							if (myParameter[k].indexOf("EJECT") != -1) {
								myEndOfString = myParameter[k].indexOf("EJECT");
							} else {
								myEndOfString = myParameter[k].length();
							}							
							myDTSECTABDetails.SUBTYPE = myParameter[k].substring(myBeginningOfTheString+1,myEndOfString);
						}
					}
				}

				// Added even when no keyword matched, with every field left null.
				this.myDTSECTABDetailsList.add(myDTSECTABDetails);
			} 
			
			/* USER records section
			 */ 
			else if (myLine != null && (myLine.indexOf("TYPE=USER") != -1)) {
				// The user record is not split into parameters: each value runs from the first "="
				// after its keyword to the next comma or the end. Example: "
				// TYPE=USER,NAME=JOE,PASSWRD=X" gives "USER", "JOE" and "X".
				DTSECTABUsers myDTSECTABUsers = new DTSECTABUsers();
				/*
				 * Find the TYPE parm. A "B" before it means
				 * the match is part of SUBTYPE.
				 */ 
				if ((myLine.indexOf("TYPE") != -1)
					&& (!(myLine.substring(myLine.indexOf("TYPE")-1,myLine.indexOf("TYPE")).equals("B")))){
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("TYPE"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}							
					myDTSECTABUsers.TYPE = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}
				
				/*
				 * Find the NAME parm 
				 */ 
				if (myLine.indexOf("NAME") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("NAME"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.NAME = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}
				
				/*
				 * Find the PASSWRD parm
				 */ 
				if (myLine.indexOf("PASSWRD") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("PASSWRD"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.PASSWORD = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}
				
				/* 
				 * Find the READDIR parm
				 */ 
				if (myLine.indexOf("READDIR") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("READDIR"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.READ_DIR = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}

				/* 
				 * Find the MCONS parm.
				 */ 
				if (myLine.indexOf("MCONS") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("MCONS"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.MCONS = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}
				
				/*
				 * Find the AUTH parm 
				 */ 
				if (myLine.indexOf("AUTH") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("AUTH"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.AUTH = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}
				
				/* 
				 * Find the RIGHT parm
				 */ 
				if (myLine.indexOf("RIGHT") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("RIGHT"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.RIGHT = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}

				/* 
				 * Find the SUBTYPE parm.
				 */ 
				if (myLine.indexOf("SUBTYPE") != -1) {
					myBeginningOfTheString = 0;
					myEndOfString = 0;
					myBeginningOfTheString = myLine.indexOf("=", myLine.indexOf("SUBTYPE"));
					if (myLine.indexOf(",", myBeginningOfTheString) != -1) {
						myEndOfString = myLine.indexOf(",", myBeginningOfTheString);
					} else {
						myEndOfString = myLine.length();
					}			
					myDTSECTABUsers.SUBTYPE = myLine.substring(myBeginningOfTheString+1,myEndOfString);
				}

				// Added even when no keyword matched, with every field left null.
				this.myDTSECTABUsersList.add(myDTSECTABUsers);
			}	
			
		}

	}

	/**
	 * @return SECURITY list
	 */
	public ArrayList getDTSECTABDetailsList() {
		// Returns the internal list of DTSECTABDetails, not a copy, so caller changes show here.
		return this.myDTSECTABDetailsList;
	}

	/**
	 * @return USER list
	 */
	public ArrayList getDTSECTABUsersList() {
		// Returns the internal list of DTSECTABUsers, not a copy, so caller changes show here.
		return this.myDTSECTABUsersList;
	}

}

package com.ibm.vse.langparser.cobolparser2;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Create a list of ParserData objects initialized with the cobol string (without length checking).
 * <P>
 * Algo: 
 * 
 * <UL>
 * <LI>Each line is trimed and all empty lines and lines starting with a '*' or '/' are removed
 * <LI>Lines without a ending '.' are combined with the following lines, a leading '-' of a continuation line is removed.
 * <LI>The statements are parsed and the PICTURE clauses are evaluated.
 * </UL>
 * 
 */

public class LineReader {

  public static final String copyright_notice = "Licensed Materials - "
  +  "Property of Examplesoft 5686-CF8 "
  +  "(C) Copyright Examplesoft 2006  "
  +  "All Rights Reserved. "
  +  "US Government Users Restricted Rights "
  +  "- Use, duplication or disclosure "
  +  "restricted by GSA ADP Schedule "
  +  "Contract with Examplesoft.";

	
	  /**
	   * The order matters. The CICS character is removed before the column cut, and comment lines
	   * are dropped before statements are joined.
	   */
	  public List parseCobolFile(String fileName, boolean strippCICS_chars) throws Throwable {

	
	    // Read the file and strippe the CICS first char
	    List lines = readFileLines(fileName, strippCICS_chars);
	    
	    
	    // Trim the lines, remove empty lines, remove comment lines
	    lines = preprocessFileLines(lines);
	    
	    
	    
		//	Concat COBOL statement lines not ending with a dot
	    lines = concatCobolLines(lines);
	  
	    return parseCobolLines(lines);
	  }

  /**
   * Read the file and strippe the CICS first char.
   * 
   */
  private List readFileLines(String fileName, boolean strippCICS_chars) throws Throwable {
    
    // FileReader decodes with the platform default charset.
    LineNumberReader reader = new LineNumberReader(new FileReader( fileName));
    ArrayList lines = new ArrayList();
    String s;

    try {
    while ((s = reader.readLine()) != null) {
    	if (strippCICS_chars) {
			// Remove the CICS specific first character
			if (s.length() > 0)
				s = s.substring(1);
    	}
			
	    lines.add(s);
    }
    } finally {
    reader.close();
    }
    return lines;
  }
    
  /** Cut the statement columns 7-72, trim the lines, remove empty lines, remove comment lines
   * 
   */
	private List preprocessFileLines (List lines)
	{
		String aStr = null;
		
		// Remove empty lines.
		ArrayList tempArray = new ArrayList();
		CobolLine nextLine = null;
		
		for (int i = 0; i < lines.size(); i++) {
			String str = (String) lines.get(i);
			
			// Keeps columns 7-72, which are indexes 6 to 71. Lines of 6 characters or fewer hold
			// no statement text and become empty. Example: an 80-character line yields 66 characters.
			if (str.length() > 6) {
			    int statementsEnd = (str.length() < 72) ? str.length() : 72; 
				str = str.substring(6, statementsEnd);
			}
			else
				str = "";
			
			str = str.trim();
			// After trimming, a line whose first non-blank character is '*' or '/' counts as a
			// comment.
			if (str.length() > 0 && str.charAt(0) != '*' && str.charAt(0) != '/') {
                // i + 1 is the 1-based line number in the file.
                tempArray.add( new CobolLine( str, i + 1));
			}
		}
		return tempArray;
	}
	
	
  
	/**
	 * Put all lines together that do not end with a dot. Insert a space to avoid merging
	 * of SYNCHRONIZED/BINARY -> SYNC/HRONIZEDBINARY, 77levels, lev-names
	 * 
	 * @param lines
	 *            List of CobolLine objects.
	 * @return List of CobolLine
	 */
	private List concatCobolLines(List lines) {
		String aStr = null;
		// 1) Reconstruct cobol statements.
		//
	    CobolLine cobolLine = null;
	    
		ArrayList tempArray = new ArrayList();
		int startPos = -1;
		
		for (Iterator it = lines.iterator(); it.hasNext();) {
			cobolLine = (CobolLine) it.next();
			// Lines here are never empty because preprocessFileLines drops empty lines, so reading
			// the last character cannot fail.
			if (cobolLine.getStr().charAt(cobolLine.getStr().length() - 1) != '.') {
				String strAdd = cobolLine.getStr();

				// A statement's first line keeps a leading '-'; only continuation lines lose it.
				if (aStr == null) {
					aStr = "";
					startPos = cobolLine.getOrigLineNum();
				} else if (cobolLine.getStr().startsWith("-")) { 
			        // Remove the leading '-'
					strAdd = cobolLine.getStr().substring(1);
				}

				aStr += strAdd + " ";
			} else {
				if (aStr != null) {
					if (cobolLine.getStr().startsWith("-")) {
						aStr += cobolLine.getStr().substring(1);
					} else {
						aStr += cobolLine.getStr();
					}
				} else {
					aStr = cobolLine.getStr();
					startPos = cobolLine.getOrigLineNum();
				}

					
				// The joined statement carries the number of its first line.
				tempArray.add( new CobolLine (aStr, startPos) );
				aStr = null;
				startPos = -1;
			}
		}

		return tempArray;
	}
  	
	/**
	 * 
	 * @throws Throwable
	 */
	private List parseCobolLines(List aList) throws Throwable {
	  
	  // Convert the lines into a nested structur.
	  //
	  aList = new CobolParser().parseCopyBook(aList);


	  
	  // Parse the PICTURE clauses of the parsed elements.
		new PicClauseParser().parsePicStr(aList);
		
		return aList;
	}
	



 

  
 
}

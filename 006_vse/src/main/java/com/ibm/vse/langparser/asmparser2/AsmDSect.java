package com.ibm.vse.langparser.asmparser2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents all the information relating to a single DSECT.
 * In particular, it contains the name of the DSECT, and its contents, as 
 * a list of statements.
 */
public class AsmDSect {

	public static final String copyright_notice = "Property of Example Corp. All Rights Reserved.";
	/**
	 * Holds the DSECT statement itself first, then its contents in source order.
	 */
	ArrayList statements = new ArrayList();
	String dsectName = null;
	/**
	 * This value is reset and raised again on every computation pass. It is the target of an ORG
	 * without an operand.
	 */
	Integer maxOffset = new Integer(0);
	
	
	/**
	 * Splits a list of statements into individual DSECTs.
	 * @param stmts ArrayList containing statements of an assembler source file.
	 * @return ArrayList of all DSECTs in this file.
	 */
	public static ArrayList splitStatementsToDSects (ArrayList stmts) {
		ArrayList dsects = extractDSects (stmts);
		return joinSameDSects (dsects);
	}
	
	
	/**
	 * Join all DSECTs that have the same name.
	 * @param dsects DSECTs that may be joined.
	 * @return DSECTs after joining.
	 */
	private static ArrayList joinSameDSects(ArrayList dsects) {
		
		// Loop through all DSECTs
		for (int n = 0; n < dsects.size()-1; n++) {
			AsmDSect dsect1 = (AsmDSect) dsects.get(n);
			
			// Find and join all other DSECTs with the same name
			for (int m = n+1; m < dsects.size(); m++) {
				// The inner loop runs forwards and steps back after each removal, so later
				// sections with the same name are appended in source order. Two unnamed DSECTs
				// also count as the same.
				AsmDSect dsect2 = (AsmDSect) dsects.get(m);
				if (((dsect1.dsectName == null) && (dsect2.dsectName == null)) || 
						((dsect1.dsectName != null) && 
						 (dsect1.dsectName.equals(dsect2.dsectName)))) {
					// Add all statements to first DSECT
					dsect1.statements.addAll(dsect2.statements);
					// Remove other DSECT
					dsects.remove(dsect2);
					m--;
				}
			}
		}		
		return dsects;
	}

	
	/**
	 * Extract all DSECTs from a list of statements belonging to an assembler file.
	 * This method does not join any DSECTs of the same name.
	 * @param stmts ArrayList containing statements of an assembler source file.
	 * @return ArrayList of all DSECTs in this file.
	 */
	private static ArrayList extractDSects (ArrayList stmts) {
		ArrayList result = new ArrayList();
		AsmDSect curDSect = null;
		
		for (int n = 0; n < stmts.size(); n++) {
			AsmStatement cur = (AsmStatement) stmts.get(n);
			
			// Statements outside any DSECT are never collected.
			if (curDSect == null) {
				// Starting a new DSECT?
				if (cur.s_opcode.equals("DSECT")) {
					curDSect = new AsmDSect();
					if (cur.s_label != null) curDSect.dsectName = cur.s_label;
					curDSect.statements.add(cur);
				}
				
			} else if (curDSect != null) {
				// Continuing a DSECT?
				if (getSectionEndIdents().contains(cur.s_opcode)) {
					// Closing a DSECT
					result.add(curDSect);
					// The closing statement is read again on the next turn, so a DSECT opcode
					// there opens the next section.
					curDSect = null;
					// Return to top of loop so as not to miss closing statement
					if (n > 0) n--;
				} else {
					// Add next statement
					curDSect.statements.add(cur);
				}
			}
			
		}
				
		// Add the DSECT that is still open at the end
		if (curDSect != null) {
			result.add(curDSect);
		}
		
		return result;
	}
	
	
	/**
	 * A DSECT gets closed if any of these section beginning statements
	 * occurs.
	 */
	private static ArrayList sectionEndIndentifiers = null;
	
	private static List getSectionEndIdents () {
		// DSECT is in this list, so a new DSECT also closes the previous one.
		if (sectionEndIndentifiers == null) {
			sectionEndIndentifiers = new ArrayList();

			sectionEndIndentifiers.add("DSECT");
			sectionEndIndentifiers.add("CSECT");
			sectionEndIndentifiers.add("PSECT");
			sectionEndIndentifiers.add("RSECT");
			sectionEndIndentifiers.add("START");
			sectionEndIndentifiers.add("END");
			sectionEndIndentifiers.add("COM");
		}
		return sectionEndIndentifiers;
	}
	
	
	/**
	 * Given an array of DSECTs, this method parses the syntax of each statement.
	 * The resulting parse tree is stored with each statement.
	 * @param dsects The array of DSECTs to parse.
	 */
	public static void parseStatements (ArrayList dsects) {		
		// Iterate over all DSECTs
		Iterator iter1 = dsects.iterator();
		while (iter1.hasNext()) {
			AsmDSect curDsect = (AsmDSect) iter1.next();
			
			// Iterate over all Statements in this DSECT
			Iterator iter2 = curDsect.statements.iterator();
			while (iter2.hasNext()) {
				// parentDSect is set before parsing. Removal goes through the iterator to avoid a
				// concurrent modification error.
				AsmStatement curStmt = (AsmStatement) iter2.next(); 

				// Data statement needs to know the DSECT of which it is a part
				curStmt.parentDSect = curDsect;
				
				// Try to parse the statement
				if (curStmt.parseStatement()) {
					// Parsing succeeded: no further manipulation required.
					iter2.remove();
				}
				
			}
		}
	}

}

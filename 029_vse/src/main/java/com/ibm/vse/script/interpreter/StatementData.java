package com.ibm.vse.script.interpreter;

/**
 * Class to store information on a statement.
 * The script code is loaded from the script file into objects of this class.
 */
public class StatementData {

	public static final String copyright_notice =
	"Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * text is the statement as written. tok0 and tok1 are uppercased, and tok1 is null for one
	 * token. tokCount is at most 3. linenum and statementnum are both 1-based.
	 */
	String text;
	String tok0;
	String tok1;
	int tokCount;
	int linenum;
	int statementnum;
/**
 * Constructor.
 */
public StatementData(String text, String tok0, String tok1, int tokCount, int linenum, int statementnum) {
	this.text = text;
	this.tok0 = tok0;
	this.tok1 = tok1;
	this.tokCount = tokCount;
	this.linenum = linenum;
	this.statementnum = statementnum;
}

}

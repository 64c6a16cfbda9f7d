package com.ibm.vse.langparser.cobolparser2;

/**
 * One COBOL statement (one or more source lines joined) with the number of its first line in
 * the file.
 */
public class CobolLine {

	private String str;

	private int origLineNum;

	public CobolLine(String str, int origLineNum) {
		this.str = str;
		this.origLineNum = origLineNum;
	}

	public String getStr() {
		return str;
	}

	public int getOrigLineNum() {
		return origLineNum;
	}
}

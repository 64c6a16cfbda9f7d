/*
 * Reads a COBOL source file and turns it into parsed data entries. Each physical line is cut to
 * its statement area, blank and comment lines are dropped, and lines are joined until one ends in
 * a period, so each resulting entry is one full statement carrying the number of its first line.
 * The statements then go to CobolParser and PicClauseParser.
 */
package com.ibm.vse.langparser.cobolparser2;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineReader 
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF8 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";


	public List parseCobolFile(String fileName, boolean skip1stColumn) throws Throwable
	{
		List rawLines = readFileLines(fileName, skip1stColumn);
		List cobolLines = preprocessFileLines(rawLines);
		cobolLines = concatCobolLines(cobolLines);

		return parseCobolLines(cobolLines);
	}

	private List readFileLines(String fileName, boolean skip1stColumn) throws Throwable
	{
		LineNumberReader reader = new LineNumberReader(new FileReader(fileName));
		String line = null;
		List lines = new ArrayList();
		try {
		while((line = reader.readLine()) != null) {
			// With skip1stColumn each nonempty line loses one leading character, shifting every
			// later column left by one before the column cut.
			if (skip1stColumn && line.length() > 0)
				line = line.substring(1);
			lines.add(line);
		}
		} finally {
		reader.close();
		}

		return lines;
	}

	private List preprocessFileLines(List rawLines)
	{
		String strLine = null;
		List cobolLines = new ArrayList();
		CobolLine cobolLine = null;
		for(int i=0; i < rawLines.size(); i++)
		{
			// read the line from Cobol File
			strLine = (String) rawLines.get(i);
			// strip the first and last few columns (to shorten the string)
			if (strLine.length() > 6)
			{
				// Keeps columns 7–72, indexes 6 to 71; an 80-character line becomes 66 characters.
				// Lines of six characters or fewer hold no statement text and become empty.
				int len = 72;
				if (strLine.length() < 72) len = strLine.length();
				strLine = strLine.substring(6,len);
			}
			else
				strLine = "";
			// Trimming makes the comment test look at the first non-blank character, so leading
			// blanks do not hide a '*' or '/'.
			String trimmed = strLine.trim();
			// don't parse an empty strings, comments
			if(trimmed.length() > 0 && trimmed.charAt(0) != '*' && trimmed.charAt(0) != '/')
			{
				// wrap the line into cobol element
				cobolLine = new CobolLine(strLine.trim(), i + 1);
				cobolLines.add(cobolLine);
			}
		}
		return cobolLines;
	}

	private List concatCobolLines(List cobolLines)
	{
		String cobolStr = null;
		StringBuffer concCobolStr = null;
		List concCobolLines = new ArrayList();
		int origLineNum = -1;
		for(Iterator iter = cobolLines.iterator(); iter.hasNext(); )
		{
			CobolLine cobolLine = (CobolLine) iter.next();
			// Lines are never empty here because preprocessFileLines drops empty trimmed text, so
			// the last-character index stays in range.
			if(cobolLine.getStr().charAt(cobolLine.getStr().length() - 1) != '.') 
			{
				// Line does not end with a period, concatenate them
				if (concCobolStr == null) 
				{
					origLineNum = cobolLine.getOrigLineNum();
					concCobolStr = new StringBuffer();
				}
				// Parts are joined with one space, and the statement keeps the line number of its
				// first part.
				concCobolStr.append(cobolLine.getStr()).append(" ");
			}
			else 
			{
				if (concCobolStr != null) 
					concCobolStr.append(cobolLine.getStr());
				else 
				{
					cobolStr = cobolLine.getStr(); 
					origLineNum = cobolLine.getOrigLineNum();
					concCobolStr = new StringBuffer();
					concCobolStr.append(cobolStr);
				}
				// Only a line ending in a period emits the buffer, so lines after the last period
				// are never added.
				concCobolLines.add(new CobolLine(concCobolStr.toString(), origLineNum));
				concCobolStr = null;
				origLineNum = -1;
			}
		}
		return concCobolLines;
	}

	private List parseCobolLines(List cobolLines) throws Throwable
	{
		List parserData = new CobolParser().parseCopyBook(cobolLines);
		// parsePicStr is given the same list, and that list is what this method returns.
		new PicClauseParser().parsePicStr(parserData);
		return parserData;
	}
}

package com.ibm.vse.langgenerator;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Pl1Generator2
extends AbstractGenerator
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example "+ 
		"5686-CF8 (C) Copyright Example Corp. 2007  "+
		"All Rights Reserved. "+
		"US Government Users Restricted Rights - "+
		"Use, duplication or disclosure restricted by "+
		"GSA ADP Schedule Contract with Example Corp.";

	RootGroup rootGroup;
	File outputFile;

	Vector outputLines;
	/**
	 * PL/I levels start at 3 below the level-1 root. Groups go two levels deeper and repeat groups
	 * one.
	 */
	int blocklevel = 3;

	static final String INDENT_STR = "           ";

	public Pl1Generator2(RootGroup aRootGroup, File aFile) {
		this.rootGroup = aRootGroup;
		this.outputFile = aFile;
	}

	/**
	 * Runs the generator.
	 * @return <code>List</code> of <code>String</code> elements holding the generated lines
	 * @throws Exception If something went wrong.
	 */
	public List run() 
	throws Exception {

		BufferedWriter outputWriter = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(outputFile)) );
		try {

		// A new buffer to hold all generated lines.
		this.outputLines = new Vector();

		// Every member line ends with a comma, so the declaration stays open.
		outputLines.add( INDENT_STR + "DCL 1 " + rootGroup.getName() + ","); /* add the root group */

		workRecursive(rootGroup);

		// The last declaration ends with a semicolon
		String theLine = (String)outputLines.get(outputLines.size() - 1);
		if (theLine.endsWith(",")) {
			String newLine = theLine.substring(0, theLine.length() - 1);
			newLine += ";";
			outputLines.remove(outputLines.size() - 1);
			outputLines.add(newLine);
		}

		/*
		 * Write generated record structure to file.
		 */
		Iterator i = outputLines.iterator();
		String line;
		while(i.hasNext()) {
			line = (String) i.next();
			outputWriter.write(line); outputWriter.newLine();
		}
		} finally {
			outputWriter.close();
		}

		return outputLines;
	}

	public void workRecursive(Group aGroup) throws Exception
	{
		for(int i = 0; i < aGroup.getChildCount(); i++) {

			AbstractNode thisNode = (AbstractNode) aGroup.getChildAt(i);

			if (thisNode instanceof Field) {
				Field f = (Field) thisNode;

				String bufLine = buildPl1Line(f);
				outputLines.add(bufLine);
			}
			else if (thisNode instanceof FixRepeatGroup) {
				FixRepeatGroup fixStructNode = (FixRepeatGroup) thisNode;
				// Underscores become hyphens in all generated names.
				String name = fixStructNode.getName().replace('_', '-');

				String bufLine = getIndentStr() + blocklevel + " " + name + 
				"(" + fixStructNode.getRepeatCount() + "),";
				outputLines.add(bufLine);

				// recursively call workRecursive() for child gen. maps
				blocklevel++;
				workRecursive(fixStructNode);
				blocklevel--;
			}
			else if (thisNode instanceof Group) {
				Group gennodesGroup = (Group) thisNode;
				String name = gennodesGroup.getName().replace('_', '-');

				String bufLine = getIndentStr() + blocklevel + " " + name  + ",";
				outputLines.add(bufLine);

				// recursively call workRecursive() for child gen. maps
				blocklevel += 2;
				workRecursive(gennodesGroup);
				blocklevel -= 2;
			}
		}
	}

	private String buildPl1Line(Field aField) {
		String name = aField.getName().replace('_','-');

		String bufLine = getIndentStr() + blocklevel + " " + name  + "  ";

		/* get the PL1 type from the Field */
		bufLine += aField.getDataType().toPl1Type(aField.getLength());

		bufLine += ",";

		return bufLine;
	}

	/** Build string for indentation in Pl1 code */
	private String getIndentStr() {
		String result = INDENT_STR;

		// Adds one space per level above 1, so level 5 is indented two spaces more than level 3.
		for(int i = 1; i < blocklevel; i++) {
			result += " ";
		}
		return result;
	}
}

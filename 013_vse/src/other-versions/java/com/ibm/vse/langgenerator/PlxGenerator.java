package com.ibm.vse.langgenerator;

import com.ibm.vse.genericmapping.GenericField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * New generator for generation of PL/x mapping
 *
 */
public class PlxGenerator extends AbstractGenerator {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM" + " 5686-CF8 " + "(C) Copyright IBM Corp. 2006  " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	FieldNode rootNode;
	File outputfile;
	String mapname;

	int blocklevel = 3; // incremental for each block level
	/**
	 * blockcounter numbers the BLOCKn declarations. fillercounter is shared by padding fillers and
	 * tree fillers, so every FILLERn name in the output is distinct.
	 */
	int blockcounter = 1;
	int fillercounter = 1;

	int maxFieldNameLength; // the maximum field name length

	// this one holds 6 spaces which is only an offset before any block numbering is applied.
	final static String INDENT_STRING = "      ";

	public PlxGenerator(String mapName, FieldNode rootNode, File outputfile) {
		this.rootNode = rootNode;
		this.outputfile = outputfile;
		this.mapname = mapName;
	}

	/**
	 * Method to run the algorithm to generate the PLX source file in plain text format.
	 * @return List containing the lines of the generated mapping. This output is already 
	 * written into the outputfile.
	 * @throws Exception
	 */
	public List run() throws Exception {
		BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputfile)));
		Vector outputLines = new Vector();
		try {

		String basepoint_ptr = "MAP-BEGIN-PTR";

		// This must be known before any line is built, since every name is padded to this width.
		maxFieldNameLength = getMaxFieldNameLength(rootNode);

		//	first write base definitions
		outputLines.add("/* Initialize following POINTER with */");
		outputLines.add("/* base address of structure.        */");

		// Every block is BASED on this one pointer, so all blocks overlay the same storage
		// starting at offset 0.
		outputLines.add("DCL 1 " + basepoint_ptr + " POINTER;");

		Vector alternateRoots = new Vector();
		// These are gathered up front; every child other than the first, at any depth, becomes its
		// own block.
		collectAllChildRoots(rootNode, alternateRoots);

		// first write root node
		FieldNode currentNode = rootNode;
		// All members of a block use level 3, so the nesting of the field tree is flattened into
		// consecutive members.
		blocklevel = 3; // reset blocklevel
		outputLines.add("DCL 1 BLOCK" + (blockcounter++) + " BASED(" + basepoint_ptr + "),");

		// now construct for single blocklevel
		while (true) {
			// The artificial root produces no line of its own.
			if (currentNode.isRoot()) {
				if (rootNode.getChildren().size() > 0) {
					currentNode = (FieldNode) rootNode.children().nextElement();
					continue;
				}
				else
					break;
			}

			GenericField field = getFieldFromNode(currentNode);

			boolean isLeaf = false;
			if (currentNode.getChildren().size() == 0)
				isLeaf = true;

			String line = buildPlxLine(field, currentNode.isFiller(), isLeaf);
			// Only the first child is followed from here; the other children were collected as
			// alternate roots.
			outputLines.add(line);

			if (!isLeaf)
				currentNode = (FieldNode) currentNode.children().nextElement();
			else
				break; // while loop
		}

		// now construct all possible alternaties
		Iterator it = alternateRoots.iterator();
		while (it.hasNext()) {
			currentNode = (FieldNode) it.next();
			GenericField currentField = getFieldFromNode(currentNode);

			// May need to construct a Filler in order to get a given offset								
			int offset = currentField.offset.intValue();
			outputLines.add("DCL 1 BLOCK" + (blockcounter++) + " BASED(" + basepoint_ptr + "),");
			blocklevel = 3;

			// An alternate block must start at the node's own offset, so a CHAR filler covers the
			// bytes before it. Example: offset 12 gives "FILLERn CHAR(12),".
			if (offset > 0) {
				String padStr = "FILLER" + (fillercounter++);
				padStr = padStringToLength(padStr, maxFieldNameLength);
				String fillerLine = INDENT_STRING + blocklevel + ' ' + padStr + " CHAR(" + offset + "),";
				outputLines.add(fillerLine);
			}

			// construct alternate definition
			while (true) {
				boolean isLast = false;
				if (currentNode.getChildren().size() == 0) {
					isLast = true;
				}
					
				// Each alternate block holds the node and its first-child chain down to a leaf,
				// and the leaf line ends with ';'.
				String line = buildPlxLine(currentField, currentNode.isFiller(), isLast);
				outputLines.add(line);
				
				if (isLast)
					break;
				
				currentNode = (FieldNode) currentNode.getChildren().get(0);
				currentField = getFieldFromNode(currentNode);
			}
		}

		outputLines.add("/* END OF GENERATED MAP */");

		Iterator outputiter = outputLines.iterator();
		while (outputiter.hasNext()) {
			String str = (String) outputiter.next();
			bufWriter.write(str);
			bufWriter.newLine();
			// Lines are also echoed to standard output.
			System.out.println(str);
		}
		} finally {
			bufWriter.close();
		}

		return outputLines;
	}

	/**
	 * Helper method to pad a String to the maximum length of all fields. This is necessary
	 * to align the created output properly
	 * @return String adjusted to length
	 */
	protected static String padStringToLength(String str, int length) {
		// do padding
		if (str != null && str.length() < length) {
			// Strings that are null or already at or over the width are returned unchanged;
			// nothing is ever truncated.
			StringBuffer strBuf = new StringBuffer(length);
			int cnt = length - str.length();

			strBuf.append(str);
			while (cnt > 0) {
				strBuf.append(" ");
				cnt--;
			}
			return strBuf.toString();
		}

		return str;
	}

	/**
	 * This method returns the maximum length of all fieldnames. This is required to create
	 * formatted source code.
	 * @param rootNode Root Node of the generic tree 
	 * @return Maximum fieldname length
	 */
	protected static int getMaxFieldNameLength(FieldNode rootNode) {
		Enumeration nodeEnum = rootNode.depthFirstEnumeration();
		int maxLength = 0;
		while (nodeEnum.hasMoreElements()) {
			FieldNode node = (FieldNode) nodeEnum.nextElement();
			// The artificial root is skipped. Generated FILLERn names are not measured, so a
			// longer one is simply left unpadded.
			if (node.isRoot())
				continue;

			GenericField field = (GenericField) node.getUserObject();
			if (field.name != null && field.name.length() > maxLength) {
				maxLength = field.name.length();
			}
		}
		return maxLength;
	}

	/**
	 * The method collects all intermediate nodes in order to detect if there are freestandingnodes
	 * on any upper level. 
	 * @param rootNode
	 * @param alternateRoots
	 */
	protected static void collectAllChildRoots(FieldNode rootNode, Vector alternateRoots) {
		// For each node, its non-first children and their subtrees are collected before descending
		// into its first child.
		FieldNode childNode;
		if (rootNode.getChildren().size() == 0)
			return;

		if (rootNode.getChildren().size() > 1) {
			Enumeration nodeEnum = rootNode.children();
			nodeEnum.nextElement(); // ignore 1st one
			while (nodeEnum.hasMoreElements()) {
				childNode = (FieldNode) nodeEnum.nextElement();
				alternateRoots.add(childNode);
				collectAllChildRoots(childNode, alternateRoots);
			}
		}

		childNode = (FieldNode) rootNode.getChildren().get(0);
		collectAllChildRoots(childNode, alternateRoots);
	}

	/**
	 * Gets a field and returns the created PlxLine
	 * @param field
	 * @param isFiller
	 * @param isLast
	 * @return String with predefined PlxLine
	 */
	private String buildPlxLine(GenericField field, boolean isFiller, boolean isLast) {

		String fieldName;
		String returnLine = "";
		// Filler nodes take a fresh FILLERn name and advance the shared counter.
		if (isFiller) {
			fieldName = "FILLER" + (fillercounter++);
		}
		else {
			fieldName = field.name;
			fieldName = fieldName.replace('_', '-');
		}
		String seperator = ",";
		// The semicolon closes the DCL statement, so only the last member of a block uses it.
		if (isLast)
			seperator = ";";

		fieldName = padStringToLength(fieldName, maxFieldNameLength);
		String prefix = INDENT_STRING + blocklevel + ' ' + fieldName + " ";

		int plxlen = getPlxSize(field.type, field.length);

		if (field.isTypeSIGNED() || field.isTypeUNSIGNED()) {
			returnLine = prefix + "BIN FIXED(" + plxlen + ")" + seperator;
		}
		else if (field.isTypePACKED()) {
			returnLine = prefix + "FIXED(" + plxlen + ")" + seperator;
		}
		else if (field.isTypeSTRING() || field.isTypeBINARY()) {
			returnLine = prefix + "CHAR(" + plxlen + ")" + seperator;
		}
		else {
			// An unrecognised type gives this line with no separator.
			returnLine = "*error*";
		}

		return returnLine;
	}

	/**
	 * Converts a field length into the PL/X size for the given field type.
	 * @param type
	 * @param length
	 * @return PL/X size, or -1 if the type or length is not supported
	 */
	private int getPlxSize(int type, int length) {

		// Lengths 1 to 9 give 2 * length - 1, for example 3 gives 5. Length 10 gives 18, and any
		// other length prints a message and returns -1.
		if (type == 5) {
			switch (length) {
				case 1 :
					return 1;
				case 2 :
					return 3;
				case 3 :
					return 5;
				case 4 :
					return 7;
				case 5 :
					return 9;
				case 6 :
					return 11;
				case 7 :
					return 13;
				case 8 :
					return 15;
				case 9 :
					return 17;
				case 10 :
					return 18;
				default :
					System.out.println("Packed value is too long: " + length);
					return -1;
			}
		}

		// The size is in bits, for example length 4 gives 32.
		if (type == 4 || type == 3) {
			return length * 8;
		}

		// The byte length is used unchanged.
		if (type == 2 || type == 1) {
			return length;
		}

		System.out.println("Invalid field type: " + type);
		return -1;
	}
}

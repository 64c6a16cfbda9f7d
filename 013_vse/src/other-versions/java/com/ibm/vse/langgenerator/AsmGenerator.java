package com.ibm.vse.langgenerator;

import com.ibm.vse.genericmapping.GenericField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** XXX TODO: Handle REDEFINES, 01-levels, etc. */
public class AsmGenerator extends AbstractGenerator {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	FieldNode rootNode;
	File outputfile;
	String mapname;
	/**
	 * Numbers the GENLABn labels; never reset, so a second run() on the same instance continues
	 * the count.
	 */
	int genLabelCounter = 1;

	public AsmGenerator(String mapName, FieldNode mapRootNode, File genFile) {
		rootNode = mapRootNode;
		outputfile = genFile;
		mapname = mapName;
	}

	public List run() throws Exception {
		// Creates or truncates the file at once and writes with the platform default charset.
		BufferedWriter output = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(outputfile)));
		try {

		Vector allNodes = new Vector(); // All nodes to process
		Vector lines = new Vector(); // Generated lines

		lines.add(mapname + "  DSECT");

		// Build full list of nodes to process, e.g. including all childs of
		// current root node
		collectAllChildRoots(rootNode, allNodes);

		// Process all nodes (not root node itself)

		Hashtable equsByOffset = new Hashtable();
		// Matches are removed from the copy below, so allNodes stays complete for the ORG pass.
		Vector nodesOther = (Vector) allNodes.clone();
		FieldNode node = rootNode;

		// XXX: TODO: Handle REDEFINES

		while (true) {
			// Process current node
			if (!node.isRoot()) {
				GenericField f = getFieldFromNode(node);
				Integer currentOffset = f.offset;
				// Find other nodes with same offset
				Vector others = new Vector();
				for (Iterator i = nodesOther.iterator(); i.hasNext();) {
					FieldNode n = (FieldNode) i.next();
					GenericField fn = getFieldFromNode(n);

					// Compares int values because the offsets are separate Integer objects. Each
					// matching node is removed so no later node can claim it again.
					if (fn.offset.intValue() == currentOffset.intValue()) {
						others.add(n);
						i.remove();
					}
				}
				// Generate EQU if offset fills multiple nodes
				if (others.size() > 0) {
					String genLabel = "GENLAB" + (genLabelCounter++);
					// EQU * is placed before the field itself, so the label holds this offset for
					// the ORG below.
					lines.add(genLabel + "  EQU *");
					equsByOffset.put(new Integer(currentOffset.intValue()),
							genLabel);
				}
				// Generate generic structure
				lines.add(buildAsmLine(f));
			}

			// Obtain first child, if available
			if (!node.isRoot() && node.getChildren().size() != 0) {
				node = (FieldNode) node.children().nextElement();
				continue;
			} else if (node.isRoot() && rootNode.getChildren().size() > 0) {
				node = (FieldNode) rootNode.children().nextElement();
				continue;
			}

			// Breaks out of while true loop
			break;
		}

		// Nodes still left here share no offset with any field on the first-child chain.
		if (nodesOther.size() > 0) {
			System.out.println("WARNING: " + nodesOther.size()
					+ " childs could not be assigned to an offset!");
		}

		for (Iterator i = allNodes.iterator(); i.hasNext();) {
			FieldNode node2 = (FieldNode) i.next();
			GenericField f = getFieldFromNode(node2);
			// Integer keys match by value, so f.offset finds the label stored under the same
			// offset.
			String equ = (String) equsByOffset.get(f.offset);
			if (equ == null) {
				System.out.println("No EQU found for field " + f.name
						+ ", skipping!");
				continue;
			}
			// ORG moves the location counter back to the labelled offset, so the following fields
			// overlay storage already described.
			lines.add("      ORG " + equ);
			// Emits this node and then its first-child chain, again skipping siblings.
			while (true) {
				lines.add(buildAsmLine(f));
				if (node2.getChildren().size() > 0) {
					node2 = (FieldNode) node2.getChildren().get(0);
					f = getFieldFromNode(node2);
					continue;
				}
				break;
			}
		}

		lines.add("*  END OF DSECT");

		/*
		 * Cleanup of the fieldnames, e.g. to make them align in the file
		 */
		// Compute the maximum length of the fieldname
		// (excluding opcodes starting with ORG)
		int maxFieldLength = -1;
		for (Iterator i = lines.iterator(); i.hasNext();) {
			String value = (String) i.next();
			if (!value.trim().startsWith("ORG ")) {
				// The first space index is the label length. ORG lines begin with spaces and are
				// left out so they do not shrink the result.
				int fieldLength = value.indexOf(" ");
				if (fieldLength > maxFieldLength) {
					maxFieldLength = fieldLength;
				}
			}
		}
		// Now, align all strings to the right
		for (int j = 0; j < lines.size(); j++) {
			String value = (String) lines.get(j);
			String newValue = value;
			if (value.trim().startsWith("ORG ")) {
				String spaces = "";
				// maxFieldLength+1 spaces put the opcode one column past the longest label. A
				// longest label of 8 puts it at index 9.
				for (int k = 0; k < maxFieldLength + 1; k++) {
					spaces += " ";
				}
				newValue = spaces + value.trim();
			} else if (value.trim().startsWith("FILLER ")) {
				// The FILLER name is dropped so the storage stays unnamed, and the statement is
				// indented like an ORG.
				newValue = (value.substring(value.indexOf(" ") + 1)).trim();
				String spaces = "";
				for (int k = 0; k < maxFieldLength + 1; k++) {
					spaces += " ";
				} 
				newValue = spaces + newValue;
			} else {
				// Determine position of field name and move it to the minimum
				// position
				int pos = value.indexOf(" ") - 1;
				if (pos < maxFieldLength) {
					String spaces = "";
					for (int k = 0; k < maxFieldLength - pos; k++) {
						spaces += " ";
					}
					newValue = value.substring(0, pos + 1).trim() + spaces
							+ value.substring(pos + 1).trim();
				}
			}

			lines.set(j, newValue);
		}

		// Generate output
		for (Iterator i = lines.iterator(); i.hasNext();) {
			String value = (String) i.next();
			output.write(value);
			output.newLine();
		}

		return lines;
		} finally {
			output.close();
		}
	}

	/**
	 * Generates the "generic" field as ASM type
	 * 
	 * @param field
	 *            The field to generate for
	 * @return The string with the generated field
	 */
	protected static String buildAsmLine(GenericField field) {
		// Assembler symbols cannot contain hyphens, so COBOL-style names get underscores.
		String name = field.name.replace('-', '_');
		String s = name + "  ";
		s += getAsmType(field.type, field.length);
		return s;
	}

	private static String getAsmType(int type, int byteLength) {
		String prefix = "DS ";
		// Codes follow toConnectorType: 5 packed, 4 signed, 3 unsigned, 2 string, 1 binary. Codes
		// 6 to 8 reach the invalid branch.
		if (type == 5) {
			// Map to packed fields
			switch (byteLength) {

			case 1:
				return prefix + "PL1";
			case 2:
				return prefix + "PL2";
			case 3:
				return prefix + "PL3";
			case 4:
				return prefix + "PL4";
			case 5:
				return prefix + "PL5";
			case 6:
				return prefix + "PL6";
			case 7:
				return prefix + "PL7";
			case 8:
				return prefix + "PL8";
			case 9:
				return prefix + "PL9";
			case 10:
				return prefix + "PL10";
			default:
				// The marker text goes into the generated line instead of an exception, so the
				// DSECT is still written.
				System.out.println("Packed value is too long: " + byteLength);
				return "*err*";
			}
		} else if (type == 4) {
			// Map to signed internals
			switch (byteLength) {
			case 1:
				return prefix + "HL1";
			case 2:
				// Lengths 2, 4 and 8 use the implicit-length forms H, F and FD; other lengths
				// state their length explicitly.
				return prefix + "H";
			case 3:
				return prefix + "FL3";
			case 4:
				return prefix + "F";
			case 5:
				return prefix + "FDL5";
			case 6:
				return prefix + "FDL6";
			case 7:
				return prefix + "FDL7";
			case 8:
				return prefix + "FD";
			default:
				System.out.println("Signed value is too long: " + byteLength);
				return "*err*";
			}
		} else if (type == 3) {
			// Map to unsigned internals
			switch (byteLength) {
			case 1:
				return prefix + "YL1";
			case 2:
				return prefix + "Y";
			case 3:
				return prefix + "AL3";
			case 4:
				return prefix + "A";
			case 5:
				return prefix + "ADL5";
			case 6:
				return prefix + "ADL6";
			case 7:
				return prefix + "ADL7";
			case 8:
				return prefix + "AD";
			default:
				System.out.println("Unsigned value is too long: " + byteLength);
				return "*err*";
			}
		} else if (type == 2) {
			// Map to character strings
			return prefix + "CL" + byteLength;
		} else if (type == 1) {
			// Map to (binary) strings
			return prefix + "BL" + byteLength;
		} else {
			System.out.println("Invalid field type: " + type);
			return "**err**";
		}
	}

}

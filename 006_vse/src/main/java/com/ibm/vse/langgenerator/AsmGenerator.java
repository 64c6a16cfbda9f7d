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

/**
 * Writes an assembler DSECT. A node's first child is the next field; any further children start
 * chains that redefine storage. These chains are emitted after the main chain, each placed with
 * ORG at a generated label.
 */
public class AsmGenerator extends AbstractGenerator {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	FieldNode rootNode;

	File outputfile;

	String mapname;
	
	/**
	 * Kept per instance, so a second run on the same object continues the numbering.
	 */
	int genLabelCounter = 1;

	public AsmGenerator(String mapname, FieldNode rootNode, File outputfile) {
		
		this.rootNode = rootNode;
		this.outputfile = outputfile;
		this.mapname = mapname;
	}

	/**
	 * Returns all generated lines (without extra \n characters).
	 * 
	 * @return list of lines
	 * @throws Exception
	 */
	public List run() throws Exception {

		// 1) add all top level elements into collection
		// 2) walk through all elements, in the meanwhile search a label (EQU *) for the offset
		// 3) retest for remaining (collected) top level elements, search label in EQU * collection, if not found, can't assign element
		
		BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
				outputfile)));
		try {
		
		
		// all top level redefines
		Vector allRootLevelElements = new Vector();
		
		// final export stuff		
		Vector lines = new Vector();
		lines.add(mapname + "  DSECT");
		
		
		{
			// process all primary areas (includes redefinables)
			collectAllChildRoots(rootNode, allRootLevelElements);
		}
		
		
		
		// will only used for all known offsets, this will be removed when the custom field will be found
		Hashtable allLabelsAtOffsetHashtable = new Hashtable();
		
		// possible top level elements: all, after we walk through the lines, those witouth any
		// offset definition (label will be left over) can not be assigned (log message)
		Vector restAllRootLevelElements = (Vector)allRootLevelElements.clone();
		
		// NOTE: only when used with com.ibm.vse.langgenerator.AbstractGenerator.collectAllChildRoots
		FieldNode nodePointer = rootNode;
		
		// Walks only the primary chain through first children. With a childless root, the output
		// holds just the DSECT line and the end line.
		while (true) {
			if (nodePointer.isRoot() == true) {
				// only if has childs
				if (rootNode.getChildren().size() > 0) {
					nodePointer = (FieldNode)rootNode.children().nextElement();
				}
				else {
					break;
				}
			}
			else {
				GenericField field = getFieldFromNode(nodePointer);

				int currentOffset = field.offset.intValue();

				// Each pending redefining root at this offset is claimed and removed here. So it
				// binds to the first primary field at that offset, and each offset gets at most
				// one label.
				Vector finds = new Vector();
				for (Iterator iterator = restAllRootLevelElements.iterator(); iterator
						.hasNext();) {
					FieldNode testNode = (FieldNode) iterator.next();
					GenericField f = getFieldFromNode(testNode);
					if (f.offset.intValue() == currentOffset) {
						// found
						finds.add(testNode);
						
						iterator.remove();
					}

				}

				// write label if needed                                                                            
				if (finds.size() > 0) {
					String labname = "GENLAB" + genLabelCounter++;
					lines.add(labname + "  EQU *");
					
					// The later get(field.offset) finds this entry only if field.offset equals an
					// Integer of the same value.
					allLabelsAtOffsetHashtable.put(new Integer(currentOffset), labname);
				}
				
				lines.add(buildAsmLine(field));

				if (nodePointer.getChildren().size() == 0) {
					break;
				}
				nodePointer = (FieldNode)nodePointer.children().nextElement();
			}
		}

		// check again if field has been found in collection at same offset (EQU).
		if (restAllRootLevelElements.size() > 0) {
			System.out.println("WARNING: " + restAllRootLevelElements.size() + " childs could not be assigned to an offset!");
		}
		
		// Each redefining root, in collection order, gets an ORG to its label and then its chain
		// through first children. Nested redefines come out as separate entries, because
		// collectAllChildRoots added them too.
		for (Iterator iterator = allRootLevelElements.iterator(); iterator.hasNext();) {
			
			FieldNode initNode = (FieldNode) iterator.next();
			
			FieldNode nodeIter = initNode;
			GenericField field = getFieldFromNode(nodeIter);
			
			// label at offset?
			Object o = allLabelsAtOffsetHashtable.get(field.offset);
			// There is no label when no primary field shares this offset.
			if (o == null) {
				// can't create definition: no can remap at address!
				System.out.println("No EQU found for field " + field.name + ", skipping!");
				continue;
			}
			
			String label = (String)o;
			
			// line: org addr
			lines.add("      ORG " + label);
			
			while (true) {

				// build line
				lines.add(buildAsmLine(field));
				if (nodeIter.getChildren().size() > 0) {
					nodeIter = (FieldNode)nodeIter.getChildren().get(0);
					field = getFieldFromNode(nodeIter);
				}
				else {
					break;
				}
			}
		}

		lines.add("*  END OF DSECT");

		
		// align all the SPACE/labels
		int maxIndexOfSpace = -1;
		for (Iterator iterator = lines.iterator(); iterator
				.hasNext();) {
			String line = (String) iterator.next();
			
			if (line.trim().startsWith("ORG ") == false) {
			
				int index = line.indexOf(" ");
				if (index > maxIndexOfSpace) {
					maxIndexOfSpace = index;
				}
			}
		}
		
		// extend all others with space
		for (int i=0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);

			// ORG operands start at column maxIndexOfSpace+1, the same as every other operand.
			if (line.trim().startsWith("ORG ") == true) {
				// special treatment for ORG ...
				String nStr = "";
				for (int t=0; t < maxIndexOfSpace+1; t++) {
					nStr += " ";
				}
				
				lines.set(i, nStr + line.trim());
			}
			else if (line.trim().startsWith("FILLER ") == true) {
				// special treatment for FILLER ...
				String cut = line.substring(line.indexOf(" ")+1).trim();
				// fitt to size
				String nStr = "";
				for (int t=0; t < maxIndexOfSpace+1; t++) {
					nStr += " ";
				}
				
				// FILLER lines lose their name, and their DS text starts in the operand column.
				lines.set(i, nStr + cut);
			}
			else {
				// Every line needs a space here, or substring(0, -1) throws. buildAsmLine and the
				// header always supply one.
				int index = line.indexOf(" ");
				int testSpaceCount = index - 1;
				
				// This is true even for the widest name, so the two spaces from buildAsmLine
				// shrink to one there. With a widest index of 8, "AB  DS F" becomes "AB", seven
				// spaces, then "DS F", with the operand at column 9.
				if (testSpaceCount < maxIndexOfSpace) {
					
					int span = maxIndexOfSpace - testSpaceCount;
					String nStr = "";
					for (int t=0; t < span; t++) {
						nStr += " ";
					}
					
					String oldLine = (String) lines.elementAt(i);
					String newLine = oldLine.substring(0, testSpaceCount+1).trim() + nStr +
										oldLine.substring(testSpaceCount+1).trim();
					
					lines.set(i, newLine);
				}
			}
		}
		
		
		// write all
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			String line = (String) iterator.next();
			
			output.write(line);
			output.newLine();
		}

		return lines;
		} finally {
			output.close();
		}
	}

	/**
	 * Produces an ASM line: the field name followed by its DS definition.
	 * 
	 * @param field
	 * @return line
	 */
	protected static String buildAsmLine(GenericField field) {

		// Hyphens are not kept in assembler names, so A-B becomes A_B.
		String fieldName = field.name.replace('-', '_');
		String result = fieldName + "  ";

		String asmType = getAsmType(field.type, field.length);

		result += asmType;

		return result;
	}

	/**
	 * Any other length or type prints a message and returns an error marker. That marker goes into
	 * the output in place of the DS operand.
	 */
	private static String getAsmType(int type, int length) {

		String ret = "DS ";

		// packed
		if (type == 5) {
			switch (length) {
			case 1:
				return ret + "PL1";
			case 2:
				return ret + "PL2";
			case 3:
				return ret + "PL3";
			case 4:
				return ret + "PL4";
			case 5:
				return ret + "PL5";
			case 6:
				return ret + "PL6";
			case 7:
				return ret + "PL7";
			case 8:
				return ret + "PL8";
			case 9:
				return ret + "PL9";
			case 10:
				return ret + "PL10";
			default:
				System.out.println("Packed value is too long: " + length);
				return "*err*";
			}
		}

		// signed
		if (type == 4) {
			// Lengths 2, 4 and 8 use the implicit H, F and FD sizes. All other lengths give an
			// explicit L.
			switch (length) {
			case 1:
				return ret + "HL1";
			case 2:
				return ret + "H";
			case 3:
				return ret + "FL3";
			case 4:
				return ret + "F";
			case 5:
				return ret + "FDL5";
			case 6:
				return ret + "FDL6";
			case 7:
				return ret + "FDL7";
			case 8:
				return ret + "FD";
			default:
				System.out.println("Signed value is too long: " + length);
				return "*err*";
			}
		}

		// unsigned
		if (type == 3) {
			switch (length) {
			case 1:
				return ret + "YL1";
			case 2:
				return ret + "Y";
			case 3:
				return ret + "AL3";
			case 4:
				return ret + "A";
			case 5:
				return ret + "ADL5";
			case 6:
				return ret + "ADL6";
			case 7:
				return ret + "ADL7";
			case 8:
				return ret + "AD";
			default:
				System.out.println("Unsigned value is too long: " + length);
				return "*err*";
			}
		}

		// character
		if (type == 2) {
			return ret + "CL" + length;
		}

		// binary
		if (type == 1) {
			return ret + "BL" + length;
		}

		System.out.println("Invalid field type: " + type);

		return "**err**";
	}
}

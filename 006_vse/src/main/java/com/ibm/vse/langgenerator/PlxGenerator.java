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

public class PlxGenerator
	extends AbstractGenerator
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example "+ 
		"5686-CF8 (C) Copyright Example Corp. 2006  "+
		"All Rights Reserved. "+
		"US Government Users Restricted Rights - "+
		"Use, duplication or disclosure restricted by "+
		"GSA ADP Schedule Contract with Example Corp.";

	FieldNode rootNode;
	File outputfile;
	String mapname;
	int blocklevel    = 3;        // PL/X levels start with 3
	int blockcounter  = 1;
	int fillercounter = 1;
	int maxFieldNameLength;
	
	static final String INDENT_STRING = "      ";
	
	public PlxGenerator( String mapname, FieldNode aRootNode, File aFile ) {
		this.rootNode = aRootNode;
		this.outputfile = aFile;
		this.mapname = mapname;
	}
	
	/**
	 * Runs the generator.
	 * @return <code>List</code> of <code>String</code> elements holding the generated lines
	 * @throws Exception If something went wrong.
	 */
	public List run() 
	throws Exception {

		// Write the lines to the output file
		BufferedWriter outputWriter   = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(outputfile)) );
		try {

		// A new buffer to hold all generated lines.
		Vector result = new Vector();
		
		/*
		 * Add the definition of an explicit declared pointer, that provides the address of the
		 * structure the blocks are based on.
		 */
		String ptrName= "MAP-BEGIN-PTR";
		// Every name is padded to this length so the type columns line up.
		maxFieldNameLength = getMaxFieldNameLength( rootNode );
		
		result.add("/* Initialize following POINTER with */");
		result.add("/* base address of structure.        */");
		result.add( "DCL 1 " + ptrName + " POINTER;" );        // Pointer definition
		
		Vector allRoots = new Vector();
		// Every child except the first of a multi-child node starts its own BLOCK later. They are
		// collected before any output is written.
		collectAllChildRoots(rootNode, allRoots);

		FieldNode currentNode = rootNode;
		blocklevel = 3;
		// The first block follows the first-child chain from the pseudo root down to a leaf.
		result.add( "DCL 1 BLOCK" + (blockcounter++) + " BASED(" + ptrName + "),");
		while(true) {
			if (currentNode.isRoot()) {
				// A pseudo root with no children ends the first block after its header line.
				if (rootNode.getChildren().size() > 0) {
					// Continue with the first child of the pseudo root
					currentNode = (FieldNode) rootNode.children().nextElement();
					continue;
				}
			}
			else {
				GenericField thisField = getFieldFromNode(currentNode);
				
				/* Leaf node ? */
				boolean isLastElement = false;
				if (currentNode.getChildren().size() == 0) {
					isLastElement = true;
				}
				
				String bufLine = buildPlxLine(thisField, currentNode.isFiller(), isLastElement);
				result.add(bufLine);
				
				// The leaf's line ends with a semicolon, which closes this block's DCL.
				if (isLastElement) {
					break;
				}
				
				currentNode = (FieldNode)currentNode.children().nextElement();
				continue;
			}
			break;
		}
		
		Iterator liElements = allRoots.iterator();
		while(liElements.hasNext()) {
			currentNode = (FieldNode) liElements.next();	

			GenericField aField = getFieldFromNode(currentNode);
			// All blocks are based on the same pointer. A leading FILLER of offset bytes moves the
			// field to its offset, for example FILLER CHAR(12) for offset 12.
			int offset = aField.offset.intValue();
			
			// New block.
			result.add( "DCL 1 BLOCK" + (blockcounter++) + " BASED(" + ptrName + "),");
			blocklevel = 3;

			if (offset > 0) {
				// fillercounter is shared with buildPlxLine, so filler names stay unique across
				// all blocks.
				String fillName = PlxGenerator.padStringToLength("FILLER" + fillercounter++, maxFieldNameLength);
				// Add an explicit FILLER for this field
				result.add( INDENT_STRING + blocklevel + " " + fillName + " CHAR(" + offset + "),");
			}
			
			while(true) {
				boolean isLastElement = false;
				if (currentNode.getChildren().size() == 0) {
					isLastElement = true;
				}
				
				String bufLine = buildPlxLine(aField, currentNode.isFiller(), isLastElement);
				result.add(bufLine);
				
				if (isLastElement) {
					break;
				}
				
				// Only the first child is followed here. The other children are already in
				// allRoots.
				currentNode = (FieldNode)currentNode.getChildren().get(0);
				aField = getFieldFromNode(currentNode);
			}
		}
		
		// Write end of generated map comment
		result.add("/* END OF GENERATED MAP */");

		// Write the lines to the file and echo them to the console.
		liElements = result.iterator();
		while(liElements.hasNext()) {
			String bufLine = (String) liElements.next();	
			outputWriter.write( bufLine ); outputWriter.newLine();
			// Each line is also echoed to the console.
			System.out.println(bufLine);
		}

		return result;
		} finally {
			outputWriter.close();
		}
	}

	/**
	 * Returns a copy of <em>value</em> with the specified <em>len</em>.
	 * If the specifed string value already contains more characters as requested,
	 * no data will be appended to it.
	 * 
	 * @param value <code>String</code>
	 * @param len <code>int</code> requested string length.
	 * @return <code>String</code>
	 */
	protected static String padStringToLength( String value, int len ) {
		// Null is returned unchanged, and longer strings are not truncated.
		if ((value == null) || (value.length() >= len))
			return value;

		StringBuffer aStr = new StringBuffer(len);
		int diff = len - value.length();
		
		// Copy
		aStr.append(value);
		
		// Append spaces as needed
		while(diff > 0) {
			aStr.append(" ");
			diff--;
		}
		
		return aStr.toString();
	}
	
	/**
	 * Returns the maximum length of all field names assigned to
	 * the nodes that belong to the tree specified by <em>aNode</em>.
	 * This is used to display the tree in a tabular manner.
	 * @param aNode <code>FieldNode</code> root node.
	 * @return <code>int</code> maximum field length.
	 */
	protected static int getMaxFieldNameLength(FieldNode aNode) {
		Enumeration walker = aNode.depthFirstEnumeration();
		
		int result = 0;
		while(walker.hasMoreElements()) {
			FieldNode element = (FieldNode)walker.nextElement();
			
			// Only the pseudo root has no parents, so it is skipped.
			if (element.isRoot()) {
				// No field to evaluate
				continue;
			}

			GenericField aField = (GenericField) element.getUserObject();
			if ((aField.name != null) && (aField.name.length() > result)) {
				result = aField.name.length();
			}
		}
		
		return result;
	}
	
	/**
	 * Appends all root fields found in the tree specified by <em>aNode</em> to
	 * the given <em>container</em>.
	 * A record root node is any child but the first of a node with multiple children.
	 * 
	 * @param aNode <code>FieldNode</code> root node.
	 * @param container <code>Vector</code> the container to add the root fields to.
	 */
	protected static void collectAllChildRoots(FieldNode aNode, Vector container) {
		// Example: a node with children A, B and C adds B and C, plus the roots within them. The
		// last statement then searches A.
		if (aNode.getChildren().size() == 0)
			return;
		
		if (aNode.getChildren().size() > 1) {
			// Add all childs as new root node
			Enumeration liChilds = aNode.children();
			
			/*
			 * Since we expect that the childs of such node are determined to be multiple
			 * records we have to exclude the first element.
			 */
			liChilds.nextElement();
			
			// Copy all others
			while(liChilds.hasMoreElements()) {
				FieldNode fldNode = (FieldNode) liChilds.nextElement(); 
				container.add( fldNode );
				
				// Now do the same for all childs
				collectAllChildRoots(fldNode, container);
			}
		}
		
		// Go deeper in the tree structure
		collectAllChildRoots( (FieldNode)aNode.getChildren().get(0), container );
	}
	
	private String buildPlxLine(GenericField aField, boolean isFiller, boolean isLastElement) {
		String name = null;
		
		if (isFiller) {
			// Filler lines take a numbered name and ignore the field's own name.
			name = "FILLER" + fillercounter++;
		}
		else {
			name = aField.name.replace('_', '-');
		}

		String lastItToken = ",";
		
		if (isLastElement) {
			lastItToken = ";";
		}
		
		name = padStringToLength(name, maxFieldNameLength);
		
		String result = INDENT_STRING + blocklevel + " " + name + " ";
		
		/* get the PLX type from the GenericField */
		int type   = aField.type.intValue();
		int length = aField.length.intValue();
		int plxSize = getPlxSize(type, length);
		
		if (aField.isTypeSIGNED() || aField.isTypeUNSIGNED()) {
			return result + "BIN FIXED(" + plxSize + ")" + lastItToken;
		}
		else if (aField.isTypePACKED()) {
			return result + "FIXED(" + plxSize + ")" + lastItToken;
		}
		else if (aField.isTypeSTRING() || aField.isTypeBINARY()) {
			return result + "CHAR(" + plxSize + ")" + lastItToken;
		}
		
		// An unmatched type yields the literal line "*error*" with no indentation or separator.
		return "*error*";
	}

	/**
	 * Returns the plx length (digits) for the given source value.
	 * @param type <code>int</code> field type identifier.
	 * @param length <code>int</code> length in bytes of a field with the specified type.
	 * 
	 * @return <code>int</code> plx digits.
	 */
	private int getPlxSize(int type, int length) {
		// Types 1 and 2 keep the byte length, and types 3 and 4 use bits (4 bytes give 32). Type 5
		// maps n bytes to 2n-1 digits, capped at 18 for 10 bytes. Anything else returns -1 and
		// prints a message.
		switch(type) {
		case 1: 
		case 2: return length;

		case 5: 
			switch(length) {
				case 1: return 1;
				case 2: return 3;
				case 3: return 5;
				case 4: return 7;
				case 5: return 9;
				case 6: return 11;
				case 7: return 13;
				case 8: return 15;
				case 9: return 17;
				case 10: return 18;
				default:
					System.out.println("Packed value is too long: " + length);
					return -1;
			}
	
		case 3: 
		case 4: return length * 8;
		
		default:
			System.out.println("Invalid field type: " + type);
			return -1;
		}
	}
}

package com.ibm.vse.langgenerator;

import com.ibm.vse.genericmapping.GenericField;
import com.ibm.vse.genericmapping.GenericMap;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;

public class GeneratorInvoker {
	public static final String copyright_notice = 
		  "Licensed Materials - Property of Example " + 
		  "5686-CF8 (C) Copyright Example Corp. 2006  "+
		  "All Rights Reserved. " +
		  "US Government Users Restricted Rights - " +
		  "Use, duplication or disclosure restricted by " +
		  "GSA ADP Schedule Contract with Example Corp.";


	static class CompareContainer {
		public FieldNode node;
		public int maxEnd;
	}
	
	static class CompareContainerComparator
	implements Comparator
	{
		/**
		 * Sorts by descending maximum end. Collections.sort is stable, so children with equal ends
		 * keep their insertion order.
		 */
		public int compare(Object o1, Object o2) {
			CompareContainer c1 = (CompareContainer) o1;
			CompareContainer c2 = (CompareContainer) o2;
			
			// Orders containers by descending maximum end
			if (c1.maxEnd < c2.maxEnd) return 1;
			if (c1.maxEnd > c2.maxEnd) return -1;
			else return 0;
		}
	}
	
	/**
	 * Generates an ASM source file to define the structure.
	 */
	public static void generateAsmSourceFile(GenericMap aGenericMap, File aFile) throws Exception {

		// Build tree structure
		FieldNode rootNode = buildFieldTree( aGenericMap );
		
		// Produce output
		AsmGenerator generator = new AsmGenerator( aGenericMap.name, rootNode, aFile );
		generator.run();
	}

	/**
	 * Generates an ASM source file to define the structure.
	 */
	public static void generateAsmSourceFile_new(RootGroup aGenericMap, File aFile) throws Exception {
		// Produce output
		AsmGenerator2 generator = new AsmGenerator2( aGenericMap, aFile );
		generator.run();
	}

	/**
	 * Generates a Cobol source file to define the structure.
	 */
	public static void generateCobolSourceFile_new(RootGroup aGenericMap, File aFile) throws Exception {
		// Produce output
		CobolGenerator2 generator = new CobolGenerator2( aGenericMap, aFile );
		generator.run();
	}

	/**
	 * Generates a Pl1 source file to define the structure.
	 */
	public static void generatePl1SourceFile_new(RootGroup aGenericMap, File aFile) throws Exception {
		// Produce output
		Pl1Generator2 generator = new Pl1Generator2( aGenericMap, aFile );
		generator.run();
	}
	
	/**
	 * Generates a Cobol source file to define the structure.
	 */
	public static void generateCobolSourceFile(GenericMap aGenericMap, File aFile) throws Exception {

		// Build tree structure
		FieldNode rootNode = buildFieldTree( aGenericMap );
		
		// Produce output
		CobolGenerator generator = new CobolGenerator( aGenericMap.name, rootNode, aFile );
		generator.run();
	}
	
	/**
	 * Generates a PlX (Pl1) source file to define the structure.
	 */
	public static void generatePlxSourceFile(GenericMap aGenericMap, File aFile) throws Exception {

		// Build tree structure
		FieldNode rootNode = buildFieldTree( aGenericMap );
		
		// Produce output
		PlxGenerator generator = new PlxGenerator( aGenericMap.name, rootNode, aFile );
		generator.run();
	}
	
	/**
	 * Builds the tree structure from a given generic map.
	 * 
	 * @param aGenericMap <code>GenericMap</code> containing all information to build the tree structure.
	 * @return <code>FieldNode</code> as root node of the tree structure.
	 * @throws Exception if something went wrong and the tree can't be build.
	 */
	protected static FieldNode buildFieldTree( GenericMap aGenericMap ) 
	throws Exception
	{
		// Sort fields by offset
		aGenericMap.sortFieldsByOffset();
		
		/*
		 * Add a pseudo root node that all fields are attached to.
		 */
		GenericField parentField = new GenericField("root", 0, 0, 0);
		// The pseudo root has offset 0 and length 0 and starts out as a leaf. A field at offset 0
		// therefore matches its end and chains below it.
		FieldNode parentNode = new FieldNode( parentField );

		// Iterate over all fields
		Iterator liSequence = aGenericMap.fields.iterator();
		GenericField currentField;
		int lnOffset, lnLen;
		int dist1;
		int dist2;
		// Each field is placed by the first rule that applies: it is contiguous to a leaf, it
		// follows a gap after a leaf, it shares a start offset, or it overlaps a leaf that starts
		// earlier.
		nextfield: while(liSequence.hasNext()) {
			FieldNode insertAfter = null;
			FieldNode insertBefore = null;
			FieldNode insertSibbling = null;

			currentField = (GenericField) liSequence.next();
			dist1 = dist2 = 0;
			
			// Retrieve the leaf nodes
			Iterator liLeafs = getAllLeafs(parentNode);
			while(liLeafs.hasNext()) {
				FieldNode aLeaf = (FieldNode)liLeafs.next();
				GenericField aLeafField = (GenericField)aLeaf.getUserObject();
				
				lnOffset = aLeafField.offset.intValue();
				lnLen    = aLeafField.length.intValue();

				// Example: a leaf at offset 0 with length 4 and a field at offset 4. The field
				// becomes that leaf's child, so a child chain lists adjacent fields.
				if(currentField.offset.intValue() == (lnOffset + lnLen)) {
					// Current field starts right where this leaf ends
					aLeaf.add(new FieldNode( currentField ) );
					continue nextfield;
				}
				
				// Remember the first leaf starting at the same offset
				if((currentField.offset.intValue() == lnOffset) && (insertSibbling == null)) {
					insertSibbling = aLeaf;
				}
				
				// Remember the leaf whose start is closest before the current field
				int dist = currentField.offset.intValue() - lnOffset;
				// Smallest positive distance from a leaf's start. Example: a leaf at 10 with
				// length 8 and a field at 14 give dist1 4 and a FILLER (10,4) beside the leaf.
				if((dist > 0) && (( insertAfter == null) || ( dist1 > dist))) {
					insertAfter = aLeaf;
					dist1 = dist;
				}
				
				// Remember the leaf whose end is closest before the current field
				dist = currentField.offset.intValue() - (lnOffset + lnLen);
				// Smallest positive gap after a leaf's end. Example: a leaf at 0 with length 4 and
				// a field at 10 give dist2 6 and a FILLER (4,6) hung below the leaf.
				if((dist > 0) && (( insertBefore == null) || ( dist2 > dist))) {
					insertBefore = aLeaf;
					dist2 = dist;
				}
			}
			FieldNode currentNode = new FieldNode( currentField );
			
			if (insertBefore != null) {	
				GenericField fillerField = new GenericField();
				fillerField.name   = "FILLER";
				fillerField.offset = new Integer(currentField.offset.intValue() - dist2);
				fillerField.length = new Integer(dist2);
				fillerField.type   = new Integer(2);
				
				FieldNode fillerNode = new FieldNode(fillerField);
				fillerNode.isFiller(true);
				fillerNode.add( currentNode );
				insertBefore.add(fillerNode);
			}
			else if (insertSibbling != null) {
				((FieldNode)insertSibbling.getParents().get(0)).add(currentNode);
			}
			else if (insertAfter != null) {
				GenericField fillerField = new GenericField();
				fillerField.name   = "FILLER";
				fillerField.offset = new Integer(currentField.offset.intValue() - dist1);
				fillerField.length = new Integer(dist1);
				fillerField.type   = new Integer(2);

				FieldNode fillerNode = new FieldNode( fillerField );
				fillerNode.isFiller(true);
				fillerNode.add( currentNode );
				((FieldNode)insertAfter.getParents().get(0)).add(fillerNode);
			}
			else {
				// The field is left out of the tree and the loop goes on with the next field.
				System.out.println("ERROR: Failed to find a place to insert field!");
			}
		}
		
		// Sort the children of each node by descending maximum end offset.
		Enumeration nodeWalker = parentNode.depthFirstEnumeration();
		while(nodeWalker.hasMoreElements()) {
			FieldNode nodeElement = (FieldNode) nodeWalker.nextElement();
			if (nodeElement.getChildren().size() > 1) {
				ArrayList childArray = new ArrayList();
				Enumeration childWalker = nodeElement.children();
				while(childWalker.hasMoreElements()) {
					FieldNode aNode = (FieldNode)childWalker.nextElement();
					CompareContainer aContainer = new CompareContainer();
					aContainer.node   = aNode;
					aContainer.maxEnd = getMaxFieldEnd(aNode);
					childArray.add( aContainer );
				}
				
				/*
				 * Now sort childs according to their maximum end fields.
				 */
				Collections.sort(childArray, new CompareContainerComparator());
				// The children are re-added through add. Each child's parent list already holds
				// this node, so no parent entries are duplicated.
				nodeElement.getChildren().clear();
				Iterator sortIt = childArray.iterator();
				while(sortIt.hasNext()) {
					CompareContainer aContainer = (CompareContainer) sortIt.next();
					nodeElement.add(aContainer.node);
				}
			}
		}
		
		return parentNode;
	}
	
	/**
	 * Returns the maximum end of all childs belonging to <em>aNode</em>.
	 * This method searches depth-first for the maximum end address assigned
	 * to a leaf field.
	 * 
	 * @param aNode <code>FieldNode</code> that represents the node from which to start.
	 * @return <code>int</code> maximum end address.
	 */
	protected static int getMaxFieldEnd(FieldNode aNode) {
		// Returned only when the children yield no larger end. A leaf always returns offset plus
		// length.
		int result = -1;
		
		if (aNode.getChildren().size() == 0) {
			GenericField aField   = (GenericField)aNode.getUserObject();
			return aField.offset.intValue() + aField.length.intValue();
		}
		
		Enumeration childWalker = aNode.children();
		while(childWalker.hasMoreElements()) {
			int value = getMaxFieldEnd( (FieldNode)childWalker.nextElement() );
			if (value > result)
				result = value;
		}
		
		return result;
	}
	
	/**
	 * Prints the tree with one extra space per level. A shared subtree is printed under each of
	 * its parents.
	 */
	protected static void displayRekursiv(FieldNode currentNode, String prefix) {
		GenericField fld = (GenericField)currentNode.getUserObject();
		System.out.println(prefix + fld.name + " (" + fld.offset.toString() + "," + fld.length.toString() + ")");
		Iterator liChilds = currentNode.getChildren().iterator();
		while(liChilds.hasNext()) {
			displayRekursiv( (FieldNode)liChilds.next(), prefix + " ");
		}
	}

	/**
	 * Leaves come back in post-order. A leaf reachable through two parents is listed twice.
	 */
	protected static Iterator getAllLeafs(FieldNode searchNode) {
		Enumeration liEnum = searchNode.depthFirstEnumeration();
		ArrayList liData = new ArrayList();
		
		while(liEnum.hasMoreElements()) {
			FieldNode fn = (FieldNode)liEnum.nextElement();
			if (fn.isLeaf())
				liData.add(fn);
		}
		
		return liData.iterator();
	}
}

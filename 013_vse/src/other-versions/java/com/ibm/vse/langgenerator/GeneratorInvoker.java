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

/**
 * This class is the factory for the generator classes.
 * It contains all methods needed to construct a Generator class, 
 * run the Generator class, and receive the output of the Generator class.
 */
public class GeneratorInvoker {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM" + " 5686-CF8 " + "(C) Copyright IBM Corp. 2006  " + "All Rights Reserved. " + "US Government Users Restricted Rights - "
		    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
		    + "Contract with IBM Corp.";

	public static void generateAsmSourceFile(GenericMap map, File outputFile) throws Exception {
		FieldNode rootFN = buildFieldTree(map);
		String mapName = map.name;
		AsmGenerator asmGenerator = new AsmGenerator(mapName, rootFN, outputFile);
		asmGenerator.run();
	}

	public static void generateAsmSourceFile_new(RootGroup rootGroup, File outputFile) throws Exception {
	    AsmGenerator2 asmGenerator = new AsmGenerator2(rootGroup, outputFile);
        asmGenerator.run();
	}
	
	public static void generateCobolSourceFile_new(RootGroup rootGroup, File outputFile) throws Exception {
        CobolGenerator2 cobolGenerator = new CobolGenerator2(rootGroup, outputFile);
        cobolGenerator.run();
	}

    public static void generatePl1SourceFile_new(RootGroup rootGroup, File outputFile) throws Exception {
        Pl1Generator2 pl1Generator = new Pl1Generator2(rootGroup, outputFile);
        pl1Generator.run();
    }

    public static void generateCobolSourceFile(GenericMap map, File outputFile) throws Exception {
        FieldNode rootFN = buildFieldTree(map);
        String mapName = map.name;
        CobolGenerator cobolGenerator = new CobolGenerator(mapName, rootFN, outputFile);
        cobolGenerator.run();
    }

	public static void generatePlxSourceFile(GenericMap map, File outputFile) throws Exception {
		FieldNode rootFN = buildFieldTree(map);
		String mapName = map.name;

		PlxGenerator plxGenerator = new PlxGenerator(mapName, rootFN, outputFile);
		plxGenerator.run();
	}

	/**
	 * Helper method to convert a map to internal generic representation.
	 * @param map The GenericMapping to be converted
	 * @return FieldNode - The rootnode to the FieldNode tree
	 * @throws Exception
	 */
	protected static FieldNode buildFieldTree(GenericMap map) throws Exception {
		// Insertion below depends on ascending offsets. A field that starts before every leaf
		// already in the tree finds no place and is dropped with an error message.
		map.sortFieldsByOffset();

		// make RootNode to start with
		GenericField rootField = new GenericField("root", 0, 0, 0); // artificial field
		FieldNode rootFN = new FieldNode(rootField);

		// now iterate all fields and insert into field tree
		Iterator it = map.fields.iterator();
		// The loop is labelled so that an exact match can skip both the rest of the leaf scan and
		// the fallback placement.
		fieldLoop:
		while (it.hasNext()) {
			FieldNode prevNode = null;
			FieldNode candidateNode = null;
			FieldNode startNode = null;
			FieldNode endNode = null; // endNode is the start point for Filler-field
			int candidateGap = 0;
			int endGap = 0;

			GenericField field = (GenericField) it.next();
			// Only leaves are considered, so a new field extends a chain or starts an alternative
			// and never attaches below an interior node directly.
			Iterator leafs = getAllLeafs(rootFN);

			while (leafs.hasNext()) {
				FieldNode fNode = (FieldNode) leafs.next();
				GenericField genericField = (GenericField) fNode.getUserObject();

				int fieldEndIndex = genericField.offset.intValue() + genericField.length.intValue();

				// The first leaf in depth-first order that ends exactly where the field begins
				// wins, and the field becomes its child, continuing that layout.
				if (field.offset.intValue() == fieldEndIndex) {
					// ************** Easy case - just insert **************
					// insert new node!
					FieldNode newNode = new FieldNode(field);
					fNode.add(newNode);
					continue fieldLoop; // proceed with next field!
				}
				// Is it the same beginning index and do not overlap? If so, save node! (do not break)
				else if (field.offset.intValue() == genericField.offset.intValue() && startNode == null) {
					// Only the first leaf with the same start offset is remembered.
					startNode = fNode;
				}

				// ************** Find the best matching field for insertion **************
				int startGap = field.offset.intValue() - genericField.offset.intValue();
				if (startGap > 0 && (candidateNode == null || candidateGap > startGap)) {
					candidateNode = fNode;
					candidateGap = startGap;
				}

				// check for endGap! (and search for smallest EndGap)
				int tempEndGap = field.offset.intValue() - fieldEndIndex;
				if (tempEndGap > 0 && (endNode == null || endGap > tempEndGap)) {
					endNode = fNode;
					endGap = tempEndGap;
				}
			}

			// let's generate newNode in any case
			FieldNode newNode = new FieldNode(field);

			// here we can start to insert the field!
			if (endNode != null) { // this has always priority!
				// Bridging a gap after an existing leaf takes priority over a same-offset or
				// earlier-start placement. The FILLER spans from that leaf's end up to the field.
				GenericField fillerField = new GenericField();
				fillerField.name = "FILLER";
				fillerField.offset = new Integer(field.offset.intValue() - endGap);
				fillerField.length = new Integer(endGap);
				// getPlxSize uses the length unchanged for type 2.
				fillerField.type = new Integer(2);
				FieldNode fillerNode = new FieldNode(fillerField);
				fillerNode.isFiller(true);

				fillerNode.add(newNode); // add new Node to filler!
				endNode.add(fillerNode);
				continue; // proceed with next field!
			}
			else if (startNode != null) {
				// The field shares its offset with startNode, so it is hung under the first node
				// from startNode.getParents() instead of below startNode. This forms an
				// alternative layout over the same bytes.
				prevNode = (FieldNode) startNode.getParents().get(0); // add this new guy to the parent node!
				prevNode.add(newNode);
				continue; // proceed with next field!
			}
			//************** create FILLER-field **************
			else if (candidateNode != null) {
				GenericField fillerField = new GenericField();
				fillerField.name = "FILLER";
				fillerField.offset = new Integer(field.offset.intValue() - candidateGap); // offset of newNode minus gap
				fillerField.length = new Integer(candidateGap);
				fillerField.type = new Integer(2);
				FieldNode fillerNode = new FieldNode(fillerField);
				fillerNode.isFiller(true);

				fillerNode.add(newNode); // add new Node to filler!
				prevNode = (FieldNode) candidateNode.getParents().get(0);
				prevNode.add(fillerNode);
				continue; // proceed with next field!
			}
			else {
				// The field is skipped and tree building continues without it.
				System.out.println("ERROR: Failed to find a place to insert field!");
			}
		}

		// sort all field by their position 
		Enumeration nodeEnum = rootFN.depthFirstEnumeration();
		// Children are reordered by descending end of their subtree, so the longest alternative
		// comes first. PlxGenerator emits the first child as the main block and the others as
		// separate blocks.
		while (nodeEnum.hasMoreElements()) {
			FieldNode fNode = (FieldNode) nodeEnum.nextElement();
			if (fNode.getChildren().size() > 1) {
				ArrayList unsorted = new ArrayList();
				Enumeration subNodeEnum = fNode.children();
				while (subNodeEnum.hasMoreElements()) {
					FieldNode subNode = (FieldNode) subNodeEnum.nextElement();
					CompareContainer container = new CompareContainer();
					container.node = subNode;
					container.maxEnd = getMaxFieldEnd(subNode);
					unsorted.add(container);
				}
				// Collections.sort is stable, so alternatives with the same end keep their
				// insertion order.
				Collections.sort(unsorted, new CompareContainerComparator());
				fNode.getChildren().clear();
				Iterator itNodes = unsorted.iterator();
				while (itNodes.hasNext()) {
					CompareContainer container = (CompareContainer) itNodes.next();
					fNode.add(container.node);
				}
			}
		}

		return rootFN;
	}

	/**
	 * This is reverse order: the larger maxEnd sorts first.
	 */
	static class CompareContainerComparator implements Comparator {
		public int compare(Object fieldNode1, Object fieldNode2) {

			CompareContainer container1 = (CompareContainer) fieldNode1;
			CompareContainer container2 = (CompareContainer) fieldNode2;
			if (container1.maxEnd < container2.maxEnd)
				return 1;
			else if (container1.maxEnd > container2.maxEnd)
				return -1;
			else
				return 0;
		}
	}

	static class CompareContainer {
		public FieldNode node;
		public int maxEnd;
	}

	/**
	 * Get the maximum field ENd value = offset + length
	 * @param fNode The Node to be processed by the algorithm
	 * @return Maximum field end
	 */
	protected static int getMaxFieldEnd(FieldNode fNode) {
		// The initial value is only reached for nodes with children, and it is replaced by the
		// first child's end.
		int maxFEnd = -1;
		if (fNode.getChildren().size() == 0) {
			GenericField field = (GenericField) fNode.getUserObject();
			return field.offset.intValue() + field.length.intValue();
		}
		Enumeration nodeEnum = fNode.children();
		while (nodeEnum.hasMoreElements()) {
			FieldNode subNode = (FieldNode) nodeEnum.nextElement();
			int tempEnd = getMaxFieldEnd(subNode);
			if (tempEnd > maxFEnd)
				maxFEnd = tempEnd;
		}
		return maxFEnd;
	}

	/**
	 * Debugging method in order to display the FIeldnode tree
	 * @param fNode
	 * @param linestr
	 */
	static protected void displayRekursiv(FieldNode fNode, String linestr) {
		GenericField field = (GenericField) fNode.getUserObject();
		System.out.println(linestr + field.name + " (" + field.offset.toString() + "," + field.length.toString() + ")");
		Iterator itChild = fNode.getChildren().iterator();
		while (itChild.hasNext()) {
			FieldNode subNode = (FieldNode) itChild.next();
			displayRekursiv(subNode, linestr + " ");
		}
	}

	/**
	 * This method returns all 'leafs' of already available nodes. Upon insertion the algorithm
	 * only inserts to leafs and not intermediate nodes.
	 * @param rootFN Root Node of the generic tree
	 * @return Iterator containing all 'leafs' of the tree
	 */
	static protected Iterator getAllLeafs(FieldNode rootFN) {
		// Leaves are collected into a list so the caller iterates a fixed snapshot in depth-first
		// order.
		Enumeration leafEnum = rootFN.depthFirstEnumeration();
		ArrayList resultList = new ArrayList();

		while (leafEnum.hasMoreElements()) {
			FieldNode fieldNode = (FieldNode) leafEnum.nextElement();
			if (fieldNode.isLeaf())
				resultList.add(fieldNode);
		}
		return resultList.iterator();
	}

}

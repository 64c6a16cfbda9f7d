package com.ibm.vse.cics2ws;

import com.ibm.vse.cics2ws.ui.AbstractGUINode;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.langgenerator.GeneratorInvoker;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Provides all methods that are needed to generate Copybooks from a previously
 * created Cics2ws definition. 
 */
public class CopybookGenerator {
	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * No public constructor. No instantiation.
	 */
	protected CopybookGenerator() {
	}

	/**
	 * Builds a rood group for copybook generation out of a given NodeWs2c object.
	 * 
	 * @param programName The program name used for generation (will be taken as name of the root group)
	 * @param n The Ws2c node to use
	 * @return A rood group containing all informations.
	 * @throws Exception
	 */
	public static RootGroup buildRootGroup(String programName, NodeWs2c n) throws Exception {
		// The given Ws2c node is just a dummy node and contains the root node
		// as first child.
		// We need all children of this root node.
        // The passed node is just a dummy node containing the real ws2c root node.
        // "rootClientNode" and "rootServerNode" are the real ws2c root nodes for the client and the server part.
        NodeWs2c rootClientNode = (NodeWs2c) n.getChildAt(0);
        // The passed node is a dummy wrapper. Child 0 is the client root and child 1 the server
        // root, so it must have at least two children.
        NodeWs2c rootServerNode = (NodeWs2c) n.getChildAt(1);
        
        RootGroup rootGroup = new RootGroup();
        rootGroup.setName(programName);
        
        // Setup the object count fields
        List occCntFields = new ArrayList();
        // Count fields are collected from both trees before any data field is placed. This puts
        // them at the start of the structure, beginning at offset 0.
        collectOccursCountFields(rootClientNode, occCntFields);
        collectOccursCountFields(rootServerNode, occCntFields);
        // Append all occCnt fields at the begin of the structure.
        int offset = 0;
        // Each count field is 4 bytes. With two variable arrays the count fields sit at offsets 0
        // and 4, and the first data field starts at 8.
        for (Iterator iter = occCntFields.iterator(); iter.hasNext();) {
			Field occCntField = (Field) iter.next();
			occCntField.setOffset(offset);
			offset += occCntField.getLength();
			rootGroup.add(occCntField);
		}
        
        // This list is shared by the client and server passes. A commarea name that appears in
        // both trees is therefore emitted once, from the client side, which is added first.
        List usedNodes = new ArrayList();
        // Add all client part nodes
        offset = addNodesToRG(rootClientNode, rootGroup, offset, usedNodes, occCntFields);
        
        // Add all server part nodes
        offset = addNodesToRG(rootServerNode, rootGroup, offset, usedNodes, occCntFields);
        
		return rootGroup;
	}
    
    /**
     * Reads every node in the program tree for all nodes contains
     * variable length arrays.
     * For all nodes containing variable length arrays an occurs count field will be generated in the passed list.
     * The method will be used always recursive.
     * @param node The node to examine.
     * @param occCntFields The occurs count field list
     */
    private static void collectOccursCountFields(NodeWs2c node, List occCntFields) {
        // Every variable array gets its own 4-byte integer count field, named by
        // getOccursFieldName. addNodesToRG later finds it again by that name.
        if (node.isVariableArray()) {
            Field f = new Field();
            f.setLength(4);
            f.setName(node.getOccursFieldName());
            f.setDataType(new TypeINTEGER());
            occCntFields.add(f);
        }
        // The walk is depth-first and visits a parent before its children, so count fields keep
        // the tree order.
        for (Enumeration nodeChildren = node.children(); nodeChildren.hasMoreElements();) {
            NodeWs2c child = (NodeWs2c) nodeChildren.nextElement();
            collectOccursCountFields(child, occCntFields);
        }
    }

    /**
	 * Generates the copybook file specified by the given generatorID into the
	 * given destination file.
	 * 
	 * @param generatorID The generator id (0 = Assembler, 2 = COBOL, 3 = PL/1).
	 * @param destinationFile The destination file
     * @param rg The root group to use
	 */
    public static void generateCopybookFile(int generatorID, File destinationFile, RootGroup rg) throws Exception {
        startInvoker(generatorID, rg, destinationFile);
    }
	
	/**
	 * Removes the prefix "C" for Client fields from the given Root Group node.
	 * 
	 * @param node
	 */
	public static void removeCFromRG(AbstractNode node) {
		// Renames every descendant of node, but not node itself. Children are renamed before their
		// parent.
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			AbstractNode child = (AbstractNode) children.nextElement();
			if (child.children().hasMoreElements()) {
				removeCFromRG(child);
			}
			// Drops the first character whether or not it is "C". A name must have at least one
			// character, or substring throws.
			child.setName(child.getName().substring(1, child.getName().length()));
		}
	}	
	
	/**
	 * Adds the prefix "C" for client fields to the given Root Group node.
	 * 
	 * @param node
	 */
	public static void addCToRG(AbstractNode node) {
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			AbstractNode child = (AbstractNode) children.nextElement();
			if (child.getChildCount() > 0)
				addCToRG(child);
			// The root node passed in keeps its name. Calling removeCFromRG afterwards restores
			// the original names.
			child.setName("C" + child.getName());
		}
	}

	/**
     * Adds all children of the given ws2c node to the root group.
     * This method traverses the ws2c tree recursively and add all children in
     * its order to the root group. If a node contains some children,
     * a group is generated in the root group and this group is passed to this method
     * as startNode. All children of this startNode will be added to the generated group in the root group.
     * 
     * @param startNode The given node, the method takes all its children and add it to the root group
     * @param rg The root group
     * @param offset The current offset
     * @param usedNodes The nodes already added; nodes with the same commarea name are skipped
     * @param occCntFields A list containing all occurs count fields generated in a recursive way by executing
     *        collectOccursCountFields with a root node as argument.
     * @return The new offset 
     */
    private static int addNodesToRG(NodeWs2c startNode, Group rg, int offset, List usedNodes, List occCntFields) {
        for (Enumeration nodeChildren = startNode.children(); nodeChildren.hasMoreElements();) {
            NodeWs2c child = (NodeWs2c) nodeChildren.nextElement();
            // If node has already been used, discard the duplicate
            boolean usedNode = true;
            for (Iterator iter = usedNodes.iterator(); iter.hasNext();) {
                NodeWs2c element = (NodeWs2c) iter.next();
                // Duplicates are detected by commarea name across the whole traversal, nested
                // levels included, not by node identity.
                if (((AbstractGUINode) element).getCommareaName().equals(child.getCommareaName())) {
                    usedNode = false;
                    break;
                }
            }
            if (usedNode) {
                usedNodes.add(child);
                Group currGroup = null;
                if (child.isTypeSimple()) {
                    Field f = new Field();
                    f.setLength(child.getLength());
                    f.setName(child.getCommareaName());
                    if (child.getType().equals("string"))
                        f.setDataType(new TypeSTRING());
                    else if (child.getType().equals("int"))
                        f.setDataType(new TypeINTEGER());
                    else if (child.getType().equals("decimal")) {
                    		TypePACKED type = null;
                    		// An implied decimal position of 0 falls through to the default
                    		// TypePACKED constructor.
                    		if (child instanceof NodeWs2c && child.getImpliedDecimalPos() != 0) {
                    			type = new TypePACKED(child.getImpliedDecimalPos());
                    		}
                    		if (type == null) {
                    			type = new TypePACKED();
                    		}
                    		f.setDataType(type);
                    	}
                    else {
                        // Default for character stuff -> just in case
                        f.setDataType(new TypeSTRING());
                    }
                    f.setOffset(offset);
                    offset += f.getLength();
                    // Check if the field is an entry of an array
                    if (child.isFixedArray()) {
                        // Wrap the field in a fixed repeat group
                        FixRepeatGroup frg = new FixRepeatGroup();
                        // Wrapper groups take the field name plus a suffix. For example, "AMT"
                        // becomes "AMTFGR" here and "AMTVGR" for a variable array.
                        frg.setName(f.getName() + "FGR");
                        frg.setLength(f.getLength());
                        frg.setRepeatCount(child.getArraySize());
                        frg.setOffset(f.getOffset());
                        rg.add(frg);
                        frg.add(f);
                    }
                    else if (child.isVariableArray()) {
                        // Search for an existing occCntField
                        Field occCntField = null;
                        for (Iterator iter = occCntFields.iterator(); iter.hasNext();) {
                            Field element = (Field) iter.next();
                            if (element.getName().equals(child.getOccursFieldName())) {
                                occCntField = element;
                                break;
                            }
                        }
                        // collectOccursCountFields ran over the same trees, so a missing count
                        // field means the two traversals disagree about this node.
                        if (occCntField == null) {
                            // This should never happen!
                            throw new Error("Internal error: created occCntField not found!");
                        }
                        VariableRepeatGroup vrg = new VariableRepeatGroup();
                        vrg.setName(f.getName() + "VGR");
                        vrg.setLength(f.getLength());
                        vrg.setMaxRepeatCount(child.getArraySize());
                        vrg.setRepeatCountField(occCntField);
                        vrg.setOffset(f.getOffset());
                        vrg.add(f);
                        rg.add(vrg);
                    }
                    else
                        rg.add(f);
                }
                else if (child.isFixedArray()) {
                    FixRepeatGroup frg = new FixRepeatGroup();
                    frg.setName(child.getCommareaName());
                    frg.setLength(child.getLength());
                    frg.setRepeatCount(child.getArraySize());
                    try {
                        // If the previous-sibling lookup throws NullPointerException, the catch
                        // below restarts the children at offset 0, relative to the group.
                        addNodesToRG(child, frg, ((AbstractNode)frg.getPreviousSibling()).getOffset() + ((AbstractNode)frg.getPreviousSibling()).getLength(), usedNodes, occCntFields);
                    } catch (NullPointerException e) {
                        addNodesToRG(child, frg, 0, usedNodes, occCntFields);
                    }
                    // The outer offset advances by the length stored on the node, not by the
                    // summed lengths of the children.
                    frg.setOffset(offset);
                    offset += frg.getLength();
                    rg.add(frg);
                }
                else if (child.isVariableArray()) {
                    // Search for an existing occCntField
                    Field occCntField = null;
                    for (Iterator iter = occCntFields.iterator(); iter.hasNext();) {
                        Field element = (Field) iter.next();
                        if (element.getName().equals(child.getOccursFieldName())) {
                            occCntField = element;
                            break;
                        }
                    }
                    if (occCntField == null) {
                        // This should never happen!
                        throw new Error("Internal error: created occCntField not found!");
                    }
                    VariableRepeatGroup vrg = new VariableRepeatGroup();
                    vrg.setName(child.getCommareaName());
                    vrg.setLength(child.getLength());
                    vrg.setMaxRepeatCount(child.getArraySize());
                    vrg.setRepeatCountField(occCntField);
                    try {
                        addNodesToRG(child, vrg, ((AbstractNode)vrg.getPreviousSibling()).getOffset() + ((AbstractNode)vrg.getPreviousSibling()).getLength(), usedNodes, occCntFields);
                    } catch (NullPointerException e) {
                        addNodesToRG(child, vrg, 0, usedNodes, occCntFields);
                    }
                    vrg.setOffset(offset);
                    offset += vrg.getLength();
                    rg.add(vrg);
                }
                else {
                    currGroup = new Group();
                    currGroup.setName(child.getCommareaName());
                    currGroup.setLength(child.getLength());
                    try {
                        addNodesToRG(child, currGroup, ((AbstractNode)currGroup.getPreviousSibling()).getOffset() + ((AbstractNode)currGroup.getPreviousSibling()).getLength(), usedNodes, occCntFields);
                    } catch (NullPointerException e) {
                        addNodesToRG(child, currGroup, 0, usedNodes, occCntFields);
                    }
                    currGroup.setOffset(offset);
                    offset += currGroup.getLength();
                    rg.add(currGroup);
                }
            }
        }
        // Returns the offset after the last added child, so the server pass continues where the
        // client pass ended.
        return offset;
    }
	
	/**
	 * Starts the responsible generator with the given dest Path and the given
	 * Root Group.
	 * 
	 * @param generatorID The ID of the generator to start.
	 * @param rg The root group used for generation.
	 * @param destinationFile The destination File
	 */
	private static void startInvoker(int generatorID, RootGroup rg, File destinationFile) throws Exception {
		// Generator IDs: 0 is Assembler, 2 is COBOL, 3 is PL/1.
		switch (generatorID) {
			case Constants.COBOL_CODE:
				GeneratorInvoker.generateCobolSourceFile_new(rg, destinationFile);
				break;
			case Constants.PL1_CODE:
				GeneratorInvoker.generatePl1SourceFile_new(rg, destinationFile);
				break;
			case Constants.ASM_CODE:
				GeneratorInvoker.generateAsmSourceFile_new(rg, destinationFile);
				break;
			// Any other ID writes no file and raises no error.
			default:
				break;
		}
	}

}

/*
 * Writes a COBOL data description for a FieldNode tree to a file and returns the lines. The first
 * line is a level 1 entry named after the map. workRecursive then follows first children from the
 * root and writes one line per field. Where a node has several children, it opens a group named
 * BlockN and writes the first child's chain one level deeper. When that chain reaches the block's
 * end or a leaf, each other child is written as FILLER REDEFINES BlockN at the block's level.
 * blocklevel and the static blockCounter carry state through the recursion.
 */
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

public class CobolGenerator extends AbstractGenerator {

    public static final String copyright_notice =
         "Licensed Materials - Property of Examplesoft 5686-CF8 " +
         "(C) Copyright Examplesoft Ltd. 2006  All Rights Reserved. " +
         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

    FieldNode rootNode;
    File outputfile;
    String mapname;
    Vector outputLines;
    
    public CobolGenerator(String mapname, FieldNode rootNode, File outputfile) {
        this.rootNode = rootNode;
        this.outputfile = outputfile;
        this.mapname = mapname;
    }

    /**
     * Level number for the next line. Fields directly under the map get 3; the level rises by one
     * inside a block and is back where it started once the block closes.
     */
    int blocklevel = 3;
    static final String INDENT_STR = "           ";
    
    /**
     * The file is opened, replacing any existing content, before any line is built. The lines are
     * collected in outputLines and only then written.
     */
    public List run() throws Exception {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputfile)));
        try {

        outputLines = new Vector();
        
        outputLines.add(INDENT_STR+"1 "+mapname+".");
        
        workRecursive(rootNode);
        
        for (Iterator outputIt = outputLines.iterator(); outputIt.hasNext();) {
            String line = (String)outputIt.next();

            writer.write(line);
            writer.newLine();
        }
        } finally {
            writer.close();
        }
        
        return outputLines;
    }
    
    /**
     * blocks and childNodesOfBlockNodes are parallel stacks. For each open block they hold its
     * BlockData and the node whose later children become its redefinitions. Both stacks are local,
     * and every open block closes when the chain reaches a leaf. A recursive call for one
     * redefinition therefore opens and closes its own blocks before returning.
     */
    public void workRecursive(FieldNode parentNode) throws Exception {
        Vector childNodesOfBlockNodes = new Vector();
        Vector blocks = new Vector();
        FieldNode curNode = parentNode;
        boolean leaveLoop = false;
        
        do {
            if (!curNode.isRoot()) {
                outputLines.add( buildCobolLine(getFieldFromNode(curNode)));
            }
            
            // check if we leave a known block
            while (blocks.size() > 0) {
                BlockData block = (BlockData)blocks.lastElement();
                GenericField field = getFieldFromNode(curNode);
                int fieldEnd = field.offset.intValue() + field.length.intValue();

                // Open blocks are tested from the innermost out; a block closes once a field reaches
                // or passes its end, or once this chain ends at a leaf.
                if (fieldEnd >= block.end || curNode.getChildren().size() == 0) {
                    FieldNode childs = (FieldNode)childNodesOfBlockNodes.lastElement();
                    Enumeration subNodesEnum = childs.children();
                    
                    // skip the first child - it was already written on the main path
                    subNodesEnum.nextElement();
                    // The level drops back to the block's own level so that each FILLER REDEFINES
                    // line matches BlockN. It stays there after the loop, which undoes the rise
                    // made when the block opened.
                    blocklevel--;
                    while (subNodesEnum.hasMoreElements()) {
                        String line = INDENT_STR+blocklevel+" FILLER REDEFINES "+(block.name)+".";
                        outputLines.add( line);

                        FieldNode subNode = (FieldNode)subNodesEnum.nextElement();
                        
                        blocklevel++;
                        workRecursive(subNode);
                        blocklevel--;
                    }
                    
                    // Pop both stacks together and test the next outer block against the same
                    // field, since one field can close several blocks.
                    blocks.remove(blocks.size()-1);
                    childNodesOfBlockNodes.remove(childNodesOfBlockNodes.size()-1);
                } else {
                    break;
                }
            }
            
            if (curNode.getChildren().size() == 0) {
                leaveLoop = true;
            } else if (curNode.getChildren().size() == 1) {
                curNode = (FieldNode)curNode.getChildren().get(0);
            } else if (curNode.getChildren().size() > 1) {
                Enumeration e = curNode.children();
            
                // ignore first child
                e.nextElement();
                
                // The end is the largest subtree end among the children after the first. Example:
                // later children ending at 20 and 24 give an end of 24, so the block closes once
                // the first child's chain reaches 24 or a leaf.
                int curStart = getFieldFromNode(curNode).offset;
                int curEnd = -1;
                
                while (e.hasMoreElements()) {
                    FieldNode subNode = (FieldNode)e.nextElement();
                    int subNodeMaxFieldEnd = getMaxFieldEnd( subNode);
                    
                    if (curEnd < subNodeMaxFieldEnd) {
                        curEnd = subNodeMaxFieldEnd;
                    }
                }

                BlockData blockData = new BlockData();
                blockData.name = "Block"+(blockCounter++);
                blockData.start = curStart;
                blockData.end = curEnd;
            
                blocks.add( blockData);
                childNodesOfBlockNodes.add( curNode);
           
                // The block line has no PIC clause, so it is a group item over the lines written
                // at the next level.
                String line = INDENT_STR+blocklevel+" "+(blockData.name)+".";
                outputLines.add( line);

                blocklevel++;
                
                // as we have multiple childs we need to introduce the subrecord/union here
                // parse the first child only - the rest is taken care of after this child structure has been parsed completely
                curNode = (FieldNode)curNode.getChildren().get(0);
            }
        } while ( ! leaveLoop );
    }

    /**
     * Returns the largest offset plus length over the leaves under node; a leaf gives its own end.
     * A non-leaf always replaces the -1 start, because it has a child.
     */
    protected static int getMaxFieldEnd(FieldNode node) {
        int fieldEnd = -1;
    
        if (node.getChildren().size() == 0) {
            GenericField field = (GenericField) node.getUserObject();
            
            return field.offset.intValue() + field.length.intValue();
        } else {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                FieldNode subNode = (FieldNode) e.nextElement();

                int subNodeEnd = getMaxFieldEnd(subNode); 
                if (subNodeEnd > fieldEnd) {
                    fieldEnd = subNodeEnd;
                }
             }
        }

        return fieldEnd;
    }
    
    /**
     * Underscores become hyphens, the reverse of the assembler names. Binary numbers use COMP,
     * packed uses COMP-3, and strings and binary data use PIC X. Other types, or a size outside
     * the tables, throw.
     */
    private String buildCobolLine(GenericField field) {
        String name;
        
        name = field.name.replace('_', '-');
        
        String  line = INDENT_STR+blocklevel+" "+name+" ";
        
        int cobolSize = getCobolSize( field.type, field.length);
        // A negative size means getCobolSize found no table entry and has already printed the
        // reason.
        if (cobolSize < 0)
            throw new IllegalArgumentException("Unsupported field: "+field.name);

        // Example: at blocklevel 3, a STRING field CUST_ID of length 8 gives the indent, then 3
        // CUST-ID PIC X(8).
        if (field.isTypeSIGNED()) {
            return line+"PIC S9("+cobolSize+") COMP.";
        } else if (field.isTypeUNSIGNED()) {
            return line+"PIC 9("+cobolSize+") COMP.";
        } else if (field.isTypePACKED()) {
            return line+"PIC 9("+cobolSize+") COMP-3.";
        } else if (field.isTypeSTRING() || field.isTypeBINARY()) {
            return line+"PIC X("+cobolSize+").";
        } else {
            throw new IllegalArgumentException("Unsupported field type: "+field.name);
        }
    }

    /**
     * Maps a byte length to a PIC digit count by type code (named in the comments below). String
     * and binary keep the byte length. Any other type, or a length outside a table, gives -1,
     * which is printed and makes buildCobolLine throw.
     */
    private int getCobolSize(int type, int intSize) {
        int retSize;

        // packed
        if (type == 5) {
            switch (intSize) {
                case 1:
                    retSize = 1;
                    break;
                case 2:
                    retSize = 3;
                    break;
                case 3:
                    retSize = 5;
                    break;
                case 4:
                    retSize = 7;
                    break;
                case 5:
                    retSize = 9;
                    break;
                case 6:
                    retSize = 11;
                    break;
                case 7:
                    retSize = 13;
                    break;
                case 8:
                    retSize = 15;
                    break;
                case 9:
                    retSize = 17;
                    break;
                case 10:
                    retSize = 18;
                    break;
                default:
                    System.out.println("Packed value is to long: " + intSize);
                    retSize = -1;
                    break;
            }
        // signed
        } else if (type == 4) {
            switch (intSize) {
                case 1:
                    retSize = 2;
                    break;
                case 2:
                    retSize = 4;
                    break;
                case 3:
                    retSize = 6;
                    break;
                case 4:
                    retSize = 9;
                    break;
                case 5:
                    retSize = 11;
                    break;
                case 6:
                    retSize = 14;
                    break;
                case 7:
                    retSize = 16;
                    break;
                case 8:
                    retSize = 18;
                    break;
                default:
                    System.out.println("Signed value is to long: " + intSize);
                    retSize = -1;
                    break;
            }
        // unsigned
        } else if (type == 3) {
            switch (intSize) {
                case 1:
                    retSize = 2;
                    break;
                case 2:
                    retSize = 4;
                    break;
                case 3:
                    retSize = 7;
                    break;
                case 4:
                    retSize = 9;
                    break;
                case 5:
                    retSize = 12;
                    break;
                case 6:
                    retSize = 14;
                    break;
                case 7:
                    retSize = 16;
                    break;
                case 8:
                    retSize = 18;
                    break;
                default:
                    System.out.println("Unsigned value is to long: " + intSize);
                    retSize = -1;
                    break;
            }
        // string or binary
        } else if (type == 2
                || type == 1) {
            // String and binary sizes pass through unchanged, with no upper limit checked here.
            retSize = intSize;
        } else {
            System.out.println("Invalid field type: " + type);
            retSize = -1;
        }
        return retSize;
    }
    
    /**
     * Describes one open block: its generated name, the offset of the node that opened it, and the
     * largest end among its later children, which workRecursive compares against each field's end.
     */
    static class BlockData {
        String name;
        int start;
        int end;
    }
    
    /**
     * Shared by all instances and never reset, so block names keep counting across runs in one
     * JVM.
     */
    private static int blockCounter = 1;
}

/*
 * Turns a nested record layout into an assembler DSECT, writes it to a file and returns the
 * written lines. run first rejects nodes without a fixed offset. flattenTree then copies every
 * field into one flat group with absolute offsets, repeating fixed repeat groups once per copy and
 * adding index suffixes to the names. buildFieldTree arranges those fields as a FieldNode tree in
 * which each first-child chain is a run of adjacent fields, with FILLER nodes closing gaps and
 * overlapping fields starting sibling branches. generateAsm writes the main chain, marks overlap
 * points with EQU labels and writes the collected nodes after an ORG back to those labels.
 */
package com.ibm.vse.langgenerator;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.TypeSTRING;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AsmGenerator2 extends AbstractGenerator {

    public static final String copyright_notice =
         "Licensed Materials - Property of Examplesoft 5686-CF8 " +
         "(C) Copyright Examplesoft Ltd. 2006  All Rights Reserved. " +
         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

    RootGroup rootGroup;
    File outputFile;

    public AsmGenerator2(RootGroup root, File outputfile)
    {
        rootGroup = root;
        outputFile = outputfile;
    }
    
    /**
     * The order of steps matters: checkNodes must pass before flattening, because flattening only
     * adds up getOffset values. counters is the stack of 1-based copy indexes that flattenTree
     * pushes and pops as it descends.
     */
    public List run() throws Exception {
        checkNodes(rootGroup);

        // rebuild hierarchical structure in flat list
        RootGroup flatGroup = new RootGroup();
        flatGroup.setName(rootGroup.getName());
        Vector counters = new Vector();
        flattenTree( flatGroup, rootGroup, counters, 0); 

        // build field tree in flat list
        
        FieldNode flatTree = buildFieldTree(flatGroup);

        return generateAsm(flatTree, outputFile);
    }

    /**
     * For a fixed repeat group, the children are flattened once per copy, with the copy number
     * pushed onto groupIndexes and the shift set to copy index times groupSize. groupSize is
     * measured after the first copy, which runs with a shift of 0. Example: a group at absolute
     * offset 10, repeated 3 times, with fields at relative 0 (length 4) and 4 (length 2). Copy 1
     * ends at 16, so groupSize is 16-10-0=6. Copies 2 and 3 start at 16 and 22, and 28 is
     * returned. A repeat count of 0 writes nothing and returns 0.
     */
    protected int flattenTree(RootGroup rootGroup, Group srcGroup, Vector groupIndexes, int offset) {
        int maxOffsetEnd = 0;
        if (srcGroup instanceof FixRepeatGroup) {
            int groupSize = 0;
            FixRepeatGroup repeatGroup = (FixRepeatGroup)srcGroup;
            for (int repeatGroupIndex = 0; repeatGroupIndex < repeatGroup.getRepeatCount(); repeatGroupIndex++) {
                groupIndexes.add( ""+(repeatGroupIndex+1));
                int offsetEnd = flattenTreeGroup(rootGroup, repeatGroup, groupIndexes, offset+repeatGroupIndex*groupSize);
                if (groupSize == 0) {
                    groupSize = offsetEnd - computeAbsoluteOffset(repeatGroup) - offset;
                }
                // Pop this copy's index so the next copy, and any sibling after the group, gets
                // the right suffix.
                groupIndexes.remove( groupIndexes.size()-1);
                
                maxOffsetEnd = Math.max( offsetEnd, maxOffsetEnd);
            }
        } else {
            maxOffsetEnd = flattenTreeGroup(rootGroup, srcGroup, groupIndexes, offset);
        }
        return maxOffsetEnd; 
    }

    /**
     * Copies each field under srcGroup into rootGroup as a new Field, suffixes its name with the
     * current copy indexes, and sets its offset to the absolute offset plus the repeat shift.
     * Nested groups go back through flattenTree so that their own repeats expand. Returns the
     * largest end (offset plus length) seen, or 0 when the group has no children.
     */
    protected int flattenTreeGroup(RootGroup rootGroup, Group srcGroup, Vector groupIndexes, int offset) {
        int maxOffsetEnd = 0;
        
        for (Enumeration e = srcGroup.children(); e.hasMoreElements();) {
            Object o = e.nextElement();
            
            if (o instanceof Group) {
                Group group = (Group)o;
                 
                maxOffsetEnd = Math.max( flattenTree(rootGroup, group, groupIndexes, offset), maxOffsetEnd); 
            } else {
                Field field = (Field)o;           
                                    
                Field flatField = new Field();
                flatField.setName( buildEnumeratedFieldName( field.getName(), groupIndexes));
                flatField.setLength( field.getLength());
                flatField.setDescription( field.getDescription());
                flatField.setDataType( field.getDataType());
                flatField.setOffset( computeAbsoluteOffset( field) + offset);
    
                rootGroup.add( flatField);
                
                maxOffsetEnd = Math.max( flatField.getOffset() + flatField.getLength(), maxOffsetEnd); 
            }
        }
        
        return maxOffsetEnd;
    }

    /**
     * Appends each index with an underscore, outermost first. Field AMT in copy 2 of an outer
     * group and copy 3 of an inner one becomes AMT_2_3; with no indexes the name comes back
     * unchanged.
     */
    protected String buildEnumeratedFieldName(String fieldName, Vector groupIndexes) {
        String name = fieldName;
        
        for (Iterator it = groupIndexes.iterator(); it.hasNext();) {
            String index = (String)it.next();
     
            name = name + "_" + index;
        }
        
        return name;
    }
    
    /**
     * Adds the node's own offset to the offset of every ancestor, so stored offsets are relative
     * to their parent group. Example: a field at 4 in a group at 10 under a root at 0 gives 14.
     * Each ancestor must be a Group for the casts to hold.
     */
    protected int computeAbsoluteOffset( AbstractNode node) {
        int offset = 0;
        
        Group parent = (Group)node.getParent();
        while (parent != null) {
            offset += parent.getOffset();
            
            parent = (Group)parent.getParent();
        }

        offset += node.getOffset();
        
        return offset;
    }

    /**
     * Walks every node breadth first and throws on the first VariableRepeatGroup, or on the first
     * node placed relative to another field's end, because neither has a fixed offset to add up.
     */
    protected void checkNodes( RootGroup rootGroup) throws Exception {
        Enumeration enum2 = rootGroup.breadthFirstEnumeration();
        while (enum2.hasMoreElements()) {
            AbstractNode abstractNode = (AbstractNode)enum2.nextElement();
            
            if (abstractNode instanceof VariableRepeatGroup) {
                throw new Exception("AsmGenerator2: Field " + abstractNode.getName() + " is a VariableRepeatGroup and cannot be represented in assembler.");
            }
            if (abstractNode.getOffsetRelativeToEndOfField() != null) {
                throw new Exception("AsmGenerator2: Field " + abstractNode.getName() + " is relativ to end of field " + abstractNode.getOffsetRelativeToEndOfField().getName() + " and cannot be represented in assembler.");
            }
        }
    }
    
    /**
     * Places each offset-sorted field against a snapshot of the current leaves. A leaf that ends
     * exactly where the field starts takes the field as its child, and the search stops. Otherwise
     * the first candidate found in this order wins: the leaf ending nearest before the field (a
     * FILLER for the gap goes under it, with the field under the FILLER); the first leaf with the
     * same start (the field becomes its sibling); the leaf starting nearest before the field (a
     * FILLER from that start becomes its sibling, with the field under it).
     */
    protected FieldNode buildFieldTree( RootGroup flatGroup) throws Exception {
        // sort childs of flat list
        flatGroup.sortChildsByOffset();
       
        FieldNode rootNode = new FieldNode( flatGroup);
        
        // iterate over all childs of flat list
        nextField:
        for (Enumeration e1 = flatGroup.children(); e1.hasMoreElements();) {
            FieldNode fillerNodeAtEnd = null; 
            FieldNode fillerNodeAtStart = null; 
            FieldNode nodeWithSameStart = null; 
            int minGapEnd = 0;
            int minGapStart = 0;
            int gap;
            Field fieldRead = (Field) e1.nextElement();

            // search field tree if we find a leaf which ends where the read field starts
            for (Iterator e2 = getAllLeafs(rootNode); e2.hasNext();) {
                FieldNode fieldNode = (FieldNode) e2.next();
                AbstractNode fieldAbstractNode = (AbstractNode) fieldNode.getUserObject();
                int fieldEnd = fieldAbstractNode.getOffset() + fieldAbstractNode.getLength();

                if (fieldRead.getOffset() == fieldEnd) {
                    // append a read field to a leaf if it ends at the same point - OK
                    fieldNode.add(new FieldNode(fieldRead));
                    continue nextField;
                } else if (fieldRead.getOffset() == fieldAbstractNode.getOffset() && nodeWithSameStart == null) {
                    nodeWithSameStart = fieldNode;
                }
                
                // search for the leaf starting closest in front of the read field
                gap = fieldRead.getOffset() - fieldAbstractNode.getOffset();
                // A positive gap means the leaf starts before the field. Example: leaf A at 0
                // length 4 and field B at 2 length 2 give a start gap of 2 and an end gap of -2. B
                // therefore goes under a FILLER at 0 length 2 that sits beside A.
                if ( gap > 0 && (fillerNodeAtStart == null || minGapStart > gap)) {
                    fillerNodeAtStart = fieldNode;
                    minGapStart = gap;
                }

                // search for the leaf ending closest in front of the read field - a FILLER closes the gap
                gap = fieldRead.getOffset() - fieldEnd;
                // Example: leaf A at 0 length 4 and field C at 6 give an end gap of 2. A FILLER at
                // 4 length 2 goes under A, with C under the FILLER.
                if ( gap > 0 && (fillerNodeAtEnd == null || minGapEnd > gap)) {
                    fillerNodeAtEnd = fieldNode;
                    minGapEnd = gap;
                }
            }
            
            // determine if we need a FILLER
            FieldNode newFieldNode = new FieldNode(fieldRead);

            if (fillerNodeAtEnd != null) {
                Field filler = new Field();
                filler.setName("FILLER");
                filler.setOffset(fieldRead.getOffset()-minGapEnd);
                filler.setLength(minGapEnd);
                filler.setDataType(new TypeSTRING());
                
                FieldNode fillerNode = new FieldNode(filler);
                fillerNode.isFiller( true);
                fillerNode.add(newFieldNode);

                fillerNodeAtEnd.add(fillerNode);
            } else if (nodeWithSameStart != null) {
                FieldNode parent = (FieldNode) nodeWithSameStart.getParents().get(0);
                
                parent.add(newFieldNode);                    
            } else if(fillerNodeAtStart != null) {
                Field filler = new Field();
                filler.setName("FILLER");
                filler.setOffset(fieldRead.getOffset()-minGapStart);
                filler.setLength(minGapStart);
                filler.setDataType(new TypeSTRING());
                
                FieldNode fillerNode = new FieldNode(filler);
                fillerNode.isFiller( true);
                fillerNode.add(newFieldNode);

                FieldNode parent = (FieldNode) fillerNodeAtStart.getParents().get(0);
                
                parent.add(fillerNode);                    
            } else {
                // When no leaf qualifies, the field is reported and left out of the tree, and the
                // loop goes on with the next field.
                System.out.println("ERROR: Failed to find a place to insert field!");
            }
        }
            
        // re-order childs by descending max field end of their subtrees
        for ( Enumeration e = rootNode.depthFirstEnumeration(); e.hasMoreElements();) {
            FieldNode node = (FieldNode)e.nextElement();
        
            if (node.getChildren().size() > 1) {
                ArrayList ll = new ArrayList();
                
                for ( Enumeration ee = node.children(); ee.hasMoreElements();) {
                    FieldNode subNode = (FieldNode)ee.nextElement();
                    
                    CompareContainer cc = new CompareContainer();
                    cc.node = subNode;
                    cc.maxEnd = getMaxFieldEnd( subNode);
                    
                    ll.add( cc);
                }
                
                Collections.sort( ll, new CompareContainerComparator());

                // remove all children
                node.getChildren().clear();
                
                // reinsert children
                for (Iterator it = ll.iterator(); it.hasNext();) {
                    CompareContainer cc = (CompareContainer)it.next();
                    
                    node.add( cc.node);
                }
            }
        }
        
        return rootNode;
    }

    static class CompareContainerComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            CompareContainer a = (CompareContainer)o1;
            CompareContainer b = (CompareContainer)o2;
            
            if (a.maxEnd < b.maxEnd) {
                return 1;
            } else if (a.maxEnd > b.maxEnd) {
                return -1;
            } else {
                return 0;
            }
        }
        
    }
        
    static class CompareContainer {
        public FieldNode node;
        public int maxEnd;
    }

    /**
     * Returns the largest offset plus length among the leaves under node; a leaf returns its own
     * end. The -1 start is always replaced, because a non-leaf has at least one child.
     */
    protected int getMaxFieldEnd(FieldNode node) {
        int fieldEnd = -1;
    
        if (node.getChildren().size() == 0) {
            Field field = (Field) node.getUserObject();
            return field.getOffset() + field.getLength();
        } else {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                FieldNode subNode = (FieldNode) e.nextElement();

                fieldEnd = Math.max(fieldEnd, getMaxFieldEnd(subNode));
            }

            return fieldEnd;
        }
    }

    /**
     * The leaves are gathered into a list first, in depth-first order, so nodes added to the tree
     * later do not disturb the returned iterator.
     */
    protected Iterator getAllLeafs( FieldNode root) {
        Enumeration enum1 = root.depthFirstEnumeration();
        ArrayList l = new ArrayList();
        
        while (enum1.hasMoreElements()) {
            FieldNode node = (FieldNode)enum1.nextElement();
         
            if (node.isLeaf()) {
                l.add( node); 
            }
        }
        
        return l.iterator();
    }
    
    /**
     * Pass one follows first children from the root and writes each field. Before a field whose
     * offset matches nodes from collectAllChildRoots, it writes one GENLABn EQU * line and removes
     * those nodes from the clone. Pass two writes, for each labelled node, an ORG to its label and
     * then its first-child chain. Example: main chain A at 0 and B at 4, with a collected node C
     * at 4, gives DSECT, A, GENLAB1 EQU *, B, ORG GENLAB1, C, ORG ,, and the end line.
     */
    protected List generateAsm( FieldNode rootNode, File outputFile) throws Exception {
        //      ===  generate actual ASM file ===
   
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
    
        Vector retLineVec = new Vector();
        try {
        Vector childRootsVector = new Vector();
        int cur_label_num = 1;
    
        retLineVec.add(((AbstractNode)rootNode.getUserObject()).getName() + "  DSECT");
    
        collectAllChildRoots(rootNode, childRootsVector);
    
        Hashtable org_hash = new Hashtable();
    
        FieldNode curNode = rootNode, tmp_node;
        Field curField;
        int curOffset;
        Vector tmpvec, clonedVector;
        boolean allDone = false;

        clonedVector = (Vector)childRootsVector.clone();
        while (!allDone) {
            if (curNode.isRoot()) {
                if (rootNode.getChildren().size() > 0) {
                    // skip this root
                    curNode = (FieldNode)rootNode.children().nextElement();
                } else {
                    // no further childs to process - root has no childs!
                    allDone = true;
                }
            } else {
                curField = getFieldFromFieldNode(curNode);
                curOffset = curField.getOffset();
                tmpvec = new Vector();
    
                // for each parent root having the current offset
                //  remove root node
                for (Iterator org_iter = clonedVector.iterator(); org_iter.hasNext();) {
                    FieldNode org_node = (FieldNode)org_iter.next();
    
                    if (getFieldFromFieldNode(org_node).getOffset() == curOffset) {
                        tmpvec.add(org_node);
                        org_iter.remove();
                    }
                }
                // add equate node
                if (tmpvec.size() > 0) {
                    // There is one label per offset, numbered from 1 in the order the offsets
                    // appear on the main chain. org_hash maps each offset back to its label for
                    // the ORG pass.
                    String label = "GENLAB" + (cur_label_num++);
                    retLineVec.add(label + "  EQU *");
                    org_hash.put(new Integer(curOffset), label);
                }
                // add node
                retLineVec.add(buildAsmLine(curField));
                
                // walk to next child
                if (curNode.getChildren().size() == 0) {
                    allDone = true;
                } else {
                    curNode = (FieldNode)curNode.children().nextElement();
                }
            }
        }
    
        // Any node left here had an offset that never appeared on the main chain. The ORG pass
        // skips it too, because org_hash holds no label for it.
        if (clonedVector.size() > 0) {
            System.out.println("WARNING: " + clonedVector.size() + " childs could not be assigned to an offset!");
        }
    
        for (Iterator childRootsItEnum = childRootsVector.iterator(); childRootsItEnum.hasNext();) {
            curNode = (FieldNode)childRootsItEnum.next();
            curField = getFieldFromFieldNode(curNode);
            String label = (String)org_hash.get(new Integer(curField.getOffset()));

            if (label == null) {
                System.out.println("No EQU found for field " + curField.getName() + ", skipping!");
            } else {
                retLineVec.add("      ORG " + label);

                allDone = false;
                
                do {
                    retLineVec.add(buildAsmLine(curField));

                    if (curNode.getChildren().size() <= 0) {
                        allDone = true;
                    } else {
                        tmp_node = (FieldNode)curNode.getChildren().get(0);
                        curNode = tmp_node;
                        curField = getFieldFromFieldNode(curNode);
                    }
                } while ( ! allDone );
            }
        } 
    
        // ORG with an empty operand moves the location counter back to the highest point reached
        // in the DSECT.
        retLineVec.add("      ORG ,");
        retLineVec.add("*     END OF DSECT");

        // look for the longest name and align to that
        int maxLen = -1;
    
        for (Iterator enum1 = retLineVec.iterator(); enum1.hasNext();) {
            String line = (String)enum1.next();
    
            if (!line.trim().startsWith("ORG ")) {
                int len = line.indexOf(" ");
                if (len > maxLen) {
                    maxLen = len;
                }
            }
        }

        // now we have the maximum length - walk the list again and align all lines
        for (int i = 0; i < retLineVec.size(); i++) {
            String line = (String)retLineVec.get(i);

            if (line.trim().startsWith("ORG ")) {
                String newLine = "";
                
                for (int s = 0; s < maxLen+1; s++) {
                    newLine = newLine + " ";
                }
                    
                newLine = newLine + line.trim();
                    
                retLineVec.set(i, newLine);
            } else if (line.trim().startsWith("FILLER ")) {
                String newLine;
                
                newLine = line.substring( line.indexOf(" ")+1).trim();

                String newLine2 = "";
                
                for (int s = 0; s < maxLen+1; s++) {
                    newLine2 = newLine2 + " ";
                }
                    
                newLine2 = newLine2 + newLine;
                    
                retLineVec.set(i, newLine2);
            } else {
                int offset = line.indexOf(" ");
                
                // offset is now the index of the label's last character, so a label of length n
                // gets maxLen+1-n spaces.
                offset = offset-1;
                
                if (offset < maxLen) {
                    int padding = maxLen-offset;
                    
                    String spaces = "";
                    
                    for (int s = 0; s < padding; s++) {
                        spaces = spaces + " ";
                    }
                    
                    String newLine = line.substring(0,offset+1).trim() + spaces + line.substring(offset+1).trim();
                    
                    retLineVec.set(i, newLine);
                }
            }
        }
    
        // now write it all out
        for (Iterator enum1 = retLineVec.iterator(); enum1.hasNext();) {
            String line = (String)enum1.next();
    
            writer.write(line);
            writer.newLine();
        }
        } finally {
            writer.close();
        }

        return retLineVec;
    }
     
    /**
     * Replaces hyphens in the name with underscores, then adds two spaces and the operand from
     * toAsmType for the field length. The alignment pass treats the first space as the end of the
     * label.
     */
    protected static String buildAsmLine(Field f) {       
        String fieldName;

        fieldName = f.getName();  
        fieldName = fieldName.replace('-', '_');
        
        String line = fieldName + "  ";
        String dataType= f.getDataType().toAsmType(f.getLength());

        return line+dataType;
    }
    
    protected Field getFieldFromFieldNode(FieldNode fieldNode) {
        return (Field) fieldNode.getUserObject();
    }
}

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
        "Licensed Materials - Property of Acme Ltd 5686-CF8 (C) Copyright Acme Ltd. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";	

	
	//
	// Holds information for proper sorting in buildFieldTree() 
	//
	static class CompareContainer
	{
		public FieldNode  node; // The FieldNode representing this field in the tree 
		public int 		  maxEnd; // contains the max end offset of all sub field childs
	}
	
	//
	// Simple comparator, used by Collections.sort() 
	//
	static class CompareContainerComparator implements Comparator
	{

		public int compare(Object a, Object b)
		{
			// Sorts descending by maxEnd. Equal values keep their order, because Collections.sort
			// is stable.
			CompareContainer ca = (CompareContainer)a, cb = (CompareContainer)b;
			if (ca.maxEnd < cb.maxEnd) return 1; 
			if (ca.maxEnd > cb.maxEnd) return -1; 
			return 0; 
		}
	
	}	
	
	 RootGroup rootGroup;
	 File      outputFile;	
	
	public AsmGenerator2(RootGroup rootGroup, File outputFile)
	{
		this.rootGroup = rootGroup;
		this.outputFile = outputFile;
	}
	
	/**
	 * The order is required: checkNodes rejects trees that flattenTree cannot place, flattenTree
	 * then turns every field into one flat list with absolute offsets, and buildFieldTree relies
	 * on those offsets.
	 */
	public List run() throws Exception 
	{
			
		checkNodes(rootGroup);
		
		RootGroup flattenRootGroup = new RootGroup();		
		flattenRootGroup.setName(rootGroup.getName());		
		
		Vector repeatLevels = new Vector();
		flattenTree(flattenRootGroup, rootGroup, repeatLevels, 0);		
		
		FieldNode fieldNodeRoot = buildFieldTree(flattenRootGroup);
		
		return generateAsm(fieldNodeRoot, outputFile);
		
	}	

	protected int flattenTree(RootGroup flattenRootGroup, Group group, Vector repeatLevels, int offset)
	{
			//
			// Handling of FixRepeatGroup
			//
			if (group instanceof FixRepeatGroup)
			{
				FixRepeatGroup fixRepeatGroup = (FixRepeatGroup)group;
				int repeatSize = 0;
				int maxOffset = 0; 
				// The size of one repeat is only known after the first copy is flattened. Copy i
				// is shifted by i*repeatSize. Example: the group starts at 10 and its first copy
				// ends at 18, so repeatSize is 8 and copy 2 covers 18 to 26. A repeat count of 0
				// adds nothing and returns 0.
				for (int i=0; i<fixRepeatGroup.getRepeatCount(); i++)
				{
					// Each nesting level appends its 1-based index to the field names. The entry
					// must be removed after every copy, or sibling fields would keep a stale
					// suffix.
					repeatLevels.add("" + (i + 1)); // add current repeat level 				
					int offset2 =	flattenTreeGroup(flattenRootGroup, (Group) fixRepeatGroup, repeatLevels, offset + i*repeatSize);
					// 
					// Determine size of reapeat area
					//
					if (repeatSize == 0) 
						repeatSize = offset2 - computeAbsoluteOffset(fixRepeatGroup) - offset;
					repeatLevels.remove(repeatLevels.size()-1);
					maxOffset = Math.max(offset2, maxOffset);
				} 				
				return maxOffset; 
			}
		else
			{
				//
				// Other groups are flattened without special care
				//
				return flattenTreeGroup(flattenRootGroup, group, repeatLevels, offset);
			}
		
	}		
	
	/**
	 * Only fields are copied into the flat root; groups vanish. offset is the shift added by
	 * enclosing repeats. The return value is the largest field end, or 0 for an empty group.
	 */
	protected int flattenTreeGroup(RootGroup flattenRootGroup, Group group, Vector repeatLevels, int offset)
	{
		int maxOffset = 0;
		for (Enumeration e = group.children(); e.hasMoreElements(); )
		{
			Object userObj = e.nextElement();
			if (userObj instanceof Group)
			{
				maxOffset = Math.max(flattenTree(flattenRootGroup, (Group) userObj, repeatLevels, offset), maxOffset);
			} else
			{
				Field field = (Field) userObj;
				Field newField = new Field();
				newField.setName(buildEnumeratedFieldName(field.getName(), repeatLevels));
				// !!! Der Name ist zwar jetz eindeutig, es muss aber noch dafür gesorgt werden, daß er im
				// Assembler kompatibel ist !!!
				newField.setLength(field.getLength());
				newField.setDescription(field.getDescription());
				newField.setDataType(field.getDataType());
				// Absoluten Offset berechnen: zum absoluten Offset der Group noch
				// den relativen Offset des Feldes innerhalb der Group
				newField.setOffset(computeAbsoluteOffset(field) + offset);
				flattenRootGroup.add(newField);
				
				maxOffset = Math.max(newField.getOffset()+newField.getLength(), maxOffset);	
			} // Element ist ein Field
		} // for alle Childs enumerieren
		return maxOffset;
	}
	

	
	
	/**
	 * Create an enumerated field name. The repeat level is appended to the field name.
	 * Let flattenTree() call this method only, with the correct repeat level as argument.
	 * 
	 * Example: repeatLevels = {3, 1, 4} und name = B
	 * 		    result:	B_3_1_4
	 * 
	 * @param repeatLevels
	 * @param name
	 * @return New unique name
	 */
	protected String buildEnumeratedFieldName(String name, Vector repeatLevels)
	{
		// With no repeat levels the name is returned unchanged.
		String result = name;
		
		String repeatLevel; 
		for (Iterator i = repeatLevels.iterator(); i.hasNext(); )
		{
			repeatLevel = (String) i.next();
			result+="_"+repeatLevel;
		}
		
		return result;
	}	
	
	/**
	 * Compute the absolute offset of a field. The relative offsets are summed up until top of tree.
	 * If a node has no parent a offset of 0 is assumed. 
	 * @param field
	 * @return Absolute offset.
	 */
	protected int computeAbsoluteOffset(AbstractNode field)
	{
		// Anfang des Frames ist offset = 0
		int offset = 0;
		// Offsets of all ancestors, the root included, are added to the node's own offset.
		Group parent = (Group)field.getParent();
		while(parent != null)
		{
			offset += parent.getOffset();
			parent = (Group)parent.getParent();
	
		}
		// Der Offset des Feldes innerhalb des Records dazu bis aufs Blatt
		offset += field.getOffset();
	
		
		return offset;
	}	
	
	/**
	 * Checks the tree for known incompatibilities with other languages.
	 */
	protected void checkNodes(RootGroup rootGroup) throws Exception
	{
		
		// The first offending node in breadth-first order aborts the whole generation.
		for (Enumeration e = rootGroup.breadthFirstEnumeration(); e.hasMoreElements(); )
		{
			AbstractNode node = (AbstractNode) e.nextElement();
			if (node instanceof VariableRepeatGroup)
				throw new Exception("AsmGenerator2: Field "+node.getName()+" is a VariableRepeatGroup and cannot be represented in assembler.");
			if (node.getOffsetRelativeToEndOfField() != null)
				throw new Exception("AsmGenerator2: Field "+node.getName()+" is relativ to end of field "+node.getOffsetRelativeToEndOfField().getName()+" and cannot be represented in assembler.");
			
		}		
		
	}
	
	/**
	 * Build a TreeNode dependency tree with Fields and Fillers. 
	 * 
	 * These dependencies are not necessary for DSECT generation, so everybody is
	 * free to write his own generator using simply the fields and their offsets.
	 * 
	 * ! Is Cobol REDEFINES level correct ?
	 * 
	 */
	protected FieldNode buildFieldTree(RootGroup rootGroup) throws Exception
	{
		
		// Fields must arrive in ascending offset so each one finds its predecessor among the
		// leaves already placed.
		rootGroup.sortChildsByOffset();
		

		FieldNode fieldNodeRoot = new FieldNode(rootGroup);
		
		FieldNode nodeBestSuitedAsParent = null;
		FieldNode nodeLargestAsLeft = null;
		FieldNode nodeBestSuitedAsLeft = null;
		
		// These are only read while their matching node is non-null, and they are always assigned
		// together with it, so values left over from the previous field are never used.
		int moveBestSuitedAsRight = 0;
		int moveBestSuitedAsLeft = 0;		
		
		Field field;
		int distanceOffset;
		FieldNode filler;
		
		// Each field is placed by the first rule that applies. (1) A leaf ends exactly where the
		// field starts: the field is appended below it. (2) A leaf ends before the field: a filler
		// covers the smallest such gap and the field hangs below the filler. (3) A leaf starts at
		// the same offset: the field becomes that leaf's sibling, a union. (4) The field starts
		// inside a leaf: a filler from the leaf start is added as the leaf's sibling.
		outerLoop:
		for (Enumeration outerEnum = rootGroup.children(); outerEnum.hasMoreElements(); )
		{
			nodeBestSuitedAsParent = null;
			nodeLargestAsLeft = null;
			nodeBestSuitedAsLeft = null;
			
			field = (Field) outerEnum.nextElement();

			
			// Finde zum aktuellen Feld den Vorgesetzen, unter dem das Feld
			// eingehängt werden soll
			for (Iterator i = getAllLeafs(fieldNodeRoot); i.hasNext(); )
			{
				FieldNode delta = (FieldNode) i.next();
				// Friss oder stirb - BAD CAST für den C++ Programmierer 
				AbstractNode abstractNode = (AbstractNode) delta.getUserObject();

				//
				// Suche einfaches passendes Blatt für das aktuelle Feld
				// Fertig !
				//
				if (field.getOffset() == abstractNode.getOffset() + abstractNode.getLength() )
				{
					FieldNode lastFieldNode = new FieldNode(field);
					// LEAF
					delta.add(lastFieldNode);
					continue outerLoop;
				}
				
				//
				// Blatt mit gleicher Start Adresse; das Feld wird daneben eingehängt
				//
				if (field.getOffset() == abstractNode.getOffset())
					if (nodeBestSuitedAsParent == null)
						nodeBestSuitedAsParent = delta;
				
				//
				// Blatt nach dem ein Filler eingefädelt werden soll
				//
				
				distanceOffset = field.getOffset() - abstractNode.getOffset();
				if (distanceOffset > 0)	
					if (nodeLargestAsLeft == null || moveBestSuitedAsRight > distanceOffset)
					{
						moveBestSuitedAsRight = distanceOffset;
						nodeLargestAsLeft = delta;
					}
				//
				// Blatt links neben dem aktuellen Feld, bis zu dem ein Filler benötigt wird
				//
				distanceOffset = field.getOffset() - (abstractNode.getOffset() + abstractNode.getLength());
				if (distanceOffset > 0)
					if (nodeBestSuitedAsLeft == null || moveBestSuitedAsLeft > distanceOffset)
					{
						moveBestSuitedAsLeft = distanceOffset;
						nodeBestSuitedAsLeft = delta;
					}
			}
			
			FieldNode lastFieldNode = new FieldNode(field);
			
			//
			// Hänge Feld unter Feld ein und erzeuge einen Filler für die Lücke
			//
			if (nodeBestSuitedAsLeft != null)
			{
				//
				// Erzeuge einen Filler
				//
				Field newFiller = new Field();
				newFiller.setName("FILLER");
				// Example: the nearest leaf ends at 6 and the field starts at 10, so the filler
				// spans offsets 6 to 10 (offset 6, length 4).
				newFiller.setOffset(field.getOffset() - moveBestSuitedAsLeft);
				newFiller.setLength(moveBestSuitedAsLeft);
				newFiller.setDataType(new TypeSTRING());
				filler = new FieldNode(newFiller);

				filler.isFiller(true);
				filler.add(lastFieldNode);				
				
				nodeBestSuitedAsLeft.add(filler);
				
			}
			else
			if (nodeBestSuitedAsParent != null)
			{
				((FieldNode) nodeBestSuitedAsParent.getParents().get(0)).add(lastFieldNode);		

			}
			//
			// Das Feld beginnt innerhalb eines Blattes: Filler als Geschwister des Blattes
			//
			else
			if (nodeLargestAsLeft != null)
			{	
				//
				// Erzeuge einen Filler
				//
				Field newFiller = new Field();
				newFiller.setName("FILLER");
				// Example: a leaf starts at 4 and the field at 8, so the filler has offset 4 and
				// length 4. It is a sibling of the leaf, so the field ends up overlaying the
				// leaf's tail.
				newFiller.setOffset(field.getOffset() - moveBestSuitedAsRight);
				newFiller.setLength(moveBestSuitedAsRight);
				newFiller.setDataType(new TypeSTRING());
				filler = new FieldNode(newFiller);
				filler.isFiller(true);
				filler.add(lastFieldNode);
				((FieldNode) nodeLargestAsLeft.getParents().get(0)).add(filler);	
				
			} else
			{
				// The field is left out of the tree. Processing goes on with the next field.
				System.out.println("ERROR: Failed to find a place to insert field!");
				
			}				
		} // for alle Felder aus der Raw-Liste
		
		//
		// Sort unions by size of sub fields, so we get a nice ASM dsect 
		//

		FieldNode fieldNode;
		// Children are ordered by descending end offset, so the widest alternative comes first.
		// generateAsm emits the first-child chain as the main layout and later children as ORG
		// overlays.
		for (Enumeration e = fieldNodeRoot.depthFirstEnumeration(); e.hasMoreElements();)
		{
			fieldNode = (FieldNode)e.nextElement();
			
			// Untersuche nur Knoten, bei denen es was zu sortieren gibt
			if (fieldNode.getChildren().size() > 1)
			{
				ArrayList arrayList = new ArrayList();
				
				// arrayList, jeden Knoten speichern
				for (Enumeration e2 = fieldNode.children(); e2.hasMoreElements();)
				{
					FieldNode fn = (FieldNode)e2.nextElement();
					CompareContainer cc = new CompareContainer();
					cc.node = fn;
					cc.maxEnd = getMaxFieldEnd(fn);
					arrayList.add(cc);
				}
				// sortieren mit comparator
				Collections.sort(arrayList, new CompareContainerComparator());
				// set neue child order
				fieldNode.getChildren().clear();
				for (Iterator i = arrayList.iterator(); i.hasNext();)
				{
					CompareContainer cc = (CompareContainer)i.next();
					fieldNode.add(cc.node);
				}
			
			}
		}

		return fieldNodeRoot;
		
	}
	
	/**
	 * Walks recursive thru the childs and finds the largest offset of all leaves.
	 * @return Largest offset.
	 */
	protected int getMaxFieldEnd(FieldNode fieldNode)
	{
		int size = -1;
		// Ist eine LEAF bring den Wert zurück.
		if (fieldNode.getChildren().size() == 0)
		{
			Field f = (Field)fieldNode.getUserObject();
			return f.getOffset() + f.getLength();
		}
		
		// jede Child fragen welcher Wert zurückkommt.
		for (Enumeration e = fieldNode.children(); e.hasMoreElements(); )
		{
			FieldNode fn = (FieldNode)e.nextElement();
			size = Math.max(size, getMaxFieldEnd(fn));
		}
		return size;
	}	
	
	/**
	 * Returns an Iterator with all leafs of the <code>FieldNode</code> tree below the start note provided as parameter.
	 */
	protected Iterator getAllLeafs(FieldNode startNode)
	{
		// The leaves are collected into a list first, so nodes added later for the current field
		// do not affect this iteration.
		Enumeration e1 = startNode.depthFirstEnumeration(); 
		ArrayList arrayList = new ArrayList();
		while(e1.hasMoreElements())
		{
			FieldNode child = (FieldNode)e1.nextElement();
			if (child.isLeaf())
				arrayList.add(child);
		}
		return arrayList.iterator();		
		
	}
	
	/**
	 * Walks the FieldNode tree recursive. Creates a Vector holding the lines of ASM.
	 */
	protected List generateAsm(FieldNode fieldNodeRoot, File outputfile) throws Exception
	{
		int genlabCount = 1;
		
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputfile)));
		Vector outputLines = new Vector();
		try
		{
		Vector arrayList = new Vector();
		
		outputLines.add(((AbstractNode)fieldNodeRoot.getUserObject()).getName()+"  DSECT");		
		
		collectAllChildRoots(fieldNodeRoot, arrayList);
		
		Hashtable offset2labelMap = new Hashtable();
		Vector neededOffsets = (Vector)arrayList.clone(); 
		
		String label;
		Field field; Integer offset;
		Vector tmpList; 
		
		FieldNode fn = fieldNodeRoot;
		// First pass: only the first-child chain is followed. A GENLABn EQU * label is emitted the
		// first time a main-path field shares its offset with a collected node. Matched nodes are
		// removed, so each offset gets at most one label.
		do
		{
			if (! fn.isRoot())
			{
				field  = getFieldFromFieldNode(fn);
				offset = new Integer(field.getOffset());
				
	
				tmpList = new Vector();
				// Suche alle FieldNodes mit dem gleichen offset
				for (Iterator neededOffsetsIterator = neededOffsets.iterator(); neededOffsetsIterator.hasNext(); )
				{
					FieldNode fn2 = (FieldNode) neededOffsetsIterator.next();					
					if (getFieldFromFieldNode(fn2).getOffset() == offset.intValue())
					{
						tmpList.add(fn2);
						neededOffsetsIterator.remove();
					}
				}
				if (tmpList.size() > 0)
				{	
					label = "GENLAB" + (genlabCount++);
					outputLines.add(label+"  EQU *");			
					offset2labelMap.put(offset, label);
				}
				
				outputLines.add(buildAsmLine(field));
			}
			// walk down 
			if (fn.getChildren().size() != 0)
				fn = (FieldNode) fn.children().nextElement();
			else
				// leaf reached
				break;
			
		} 
		while(true);
		
		if (neededOffsets.size() > 0)
		{
			System.out.println("WARNING: "+neededOffsets.size()+" childs could not be assigned to an offset!");
		}
		
		
		for (Iterator unions = arrayList.iterator(); unions.hasNext(); )
		{
			fn = (FieldNode)unions.next();
			field = getFieldFromFieldNode(fn);
			offset = new Integer(field.getOffset());
			
			// A collected node can only be emitted if the main path produced a label at its exact
			// offset. Otherwise it is skipped, together with its whole chain.
			label = (String)offset2labelMap.get(offset);
			
			if (label == null)
			{
				System.out.println("No EQU found for field "+field.getName()+", skipping!");
				continue;
			}
			outputLines.add("      ORG "+label);
			do
			{
				outputLines.add(buildAsmLine(field));
				
				if (fn.getChildren().size() > 0)
				{
					fn = (FieldNode) fn.getChildren().get(0);
					field = getFieldFromFieldNode(fn);
				} else
				break;
				
			} while(true);
			
		}
		
		// ORG with an empty operand resets the location counter to the highest value reached,
		// after the overlays have moved it back.
		outputLines.add("      ORG ,");
		outputLines.add("*     END OF DSECT");
		
		//
		// Beautify Zeilen - doppelt append() reicht nicht !
		//
		int max_pos_spaces = -1;
		String theLine;
		int i;
		for (Iterator lines = outputLines.iterator(); lines.hasNext(); )
		{
			theLine = (String) lines.next();
			if (! theLine.trim().startsWith("ORG "))
			{
				i = theLine.indexOf(" ");
				if (i > max_pos_spaces) max_pos_spaces = i;
			}
		}
		
		String blanks;
		int spacesLeft;
		for (i=0; i<outputLines.size();i++)
		{
			theLine = (String) outputLines.get(i);
			//
			// Formatiere die ORG Zeile 
			//
			if (theLine.trim().startsWith("ORG "))
			{
				blanks = "";
				for (int j=0; j< max_pos_spaces + 1; j++)
				{					
					blanks += " ";
				}
				outputLines.set(i, blanks + theLine.trim());
				
			} else
			if (theLine.trim().startsWith("FILLER "))
			{
				int offsetOfFirstSpace = theLine.indexOf(" ");
				// FILLER names are dropped. Only the type is kept, indented to the operand column
				// like ORG lines.
				String filler = theLine.substring(offsetOfFirstSpace+1).trim();
				
				blanks = "";
				for (int j=0; j< max_pos_spaces + 1; j++)
				{				
					blanks += " ";
				}
				outputLines.set(i, blanks + filler);
				
			}
			else
			{
				// Erzeuge eine TAB Postion
				spacesLeft = theLine.indexOf(" ") - 1;
				
				// Es darf auf keinen fall ein negativer String erzeugt werden
				if (spacesLeft < max_pos_spaces)
				{	
					
					int diff = max_pos_spaces - spacesLeft;
					blanks = "";
					for (int j=0; j< diff; j++)
					{				
						blanks += " ";
					}
					
					// TAB
					outputLines.set(i,theLine.substring(0,spacesLeft+1).trim() + blanks + theLine.substring(spacesLeft+1).trim());
					
				}
			}
		}
		
		for (Iterator lines = outputLines.iterator(); lines.hasNext();)
		{
			theLine = (String) lines.next();
			bw.write(theLine);
			bw.newLine();
		}

		} finally
		{
			bw.close();
		}
		
		
		return outputLines;
		
	}
	
	protected static String buildAsmLine(Field field)
	{
		// Hyphens become underscores. The two blanks after the name are what the alignment pass
		// reads as the end of the label.
		String name = field.getName().replace('-', '_');

		String lineBegin = name+"  ";

		String type = field.getDataType().toAsmType(field.getLength());
		
		return lineBegin + type;
	}
	
	protected Field getFieldFromFieldNode(FieldNode fieldNode)
	{
		return (Field) fieldNode.getUserObject(); 
	}
}

/*
 * Turns a flat list of parsed COBOL data entries into a tree of groups, repeat groups, redefines
 * groups and fields under one root group, then fills in lengths and offsets. convertParserData
 * runs the steps in a fixed order: flag redefined entries, split entries into explicit group
 * entries, build the tree from a stack by level numbers, compute lengths bottom-up, then compute
 * offsets top-down. The redefineGroups table is shared between buildTree calls and links a
 * redefined item to the entries that redefine it. Level-88 conditions go to the root group as
 * field values rather than into the tree.
 */
package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FieldValue;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class LineConverter
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF8 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Maps the name of each redefined item to the RedefinesGroup that buildTree made for it. A
	 * later entry with that REDEFINES target is looked up here, so the base item must come before
	 * the items that redefine it. Entries are never removed.
	 */
	Hashtable redefineGroups = new Hashtable();

	/**
	 * The first entry's level becomes the top level, so entries at that level or deeper all hang
	 * below the root. An empty list makes stack.peek throw EmptyStackException. Input entries are
	 * changed in place by the marking and splitting steps.
	 */
	public RootGroup convertParserData(List parserData, String rootName, IGenericNodesFactory nodesFactory) throws Throwable
	{
		RootGroup rootGroup = nodesFactory.getRootGroupInstance();
		rootGroup.setName(rootName);
		rootGroup.setOffset(0);
		// Must run before convertImplicitGroups, which reads the redefined flag set here to decide
		// which entries to split.
		markRedefinedFields(parserData);
		List lines = convertImplicitGroups(parserData);
		
		// Pushing in reverse leaves the first entry on top, so buildTree pops entries in their
		// source order.
		Stack stack = new Stack();
		for(int i=lines.size()-1; i>=0; i--) {
		    stack.push(lines.get(i));
		}
		
		buildTree(stack, rootGroup, ((ParserData)stack.peek()).getDataLevel() , nodesFactory);
		// Lengths come first because computeOffsets adds up child lengths and treats -1 as an
		// unknown length.
		computeKnownLengths(rootGroup);
		computeOffsets(rootGroup);
		
		return rootGroup;
	}
	
	/**
	 * Sets each child's offset from the running total of earlier siblings' lengths in the same
	 * parent. After a sibling of unknown length (-1), the total restarts at 0 and later siblings
	 * are measured from the end of that sibling. Example: children of lengths 4, -1, 3 and 2 get
	 * offsets 0, 4, 0 and 3, the last two relative to the second child.
	 */
	private void computeOffsets(Group parent)
	{
		int totalOffset = 0;
		AbstractNode abstractOffsetParent = null;
		
		for(Enumeration children = parent.children(); children.hasMoreElements();)
		{
			AbstractNode childNode = (AbstractNode)children.nextElement();
			// The parent checked here is the node being walked, so this branch picks groups
			// directly inside a RedefinesGroup: each alternative overlays the same storage and
			// starts at 0.
			if( childNode instanceof Group && childNode.getParent() != null && childNode.getParent() instanceof RedefinesGroup )
			{
				childNode.setOffset( 0 );
				childNode.setOffsetRelativToEndOfField( null );
			}
			else
			{
				childNode.setOffset( totalOffset );
				childNode.setOffsetRelativToEndOfField( abstractOffsetParent );
			}
			if( childNode.getLength() < 0 )
			{
				abstractOffsetParent = childNode;
				totalOffset = 0;
			}
			else
			{
				totalOffset += childNode.getLength(); 
			}
			
			// Recursing makes a child group's own children relative to that group's start.
			if( childNode instanceof Group )
				computeOffsets((Group)childNode);
		}
	}

	/**
	 * Works post-order, so each child group is sized before its parent uses it. A parent sums its
	 * children, a RedefinesGroup takes its largest alternative, a FixRepeatGroup multiplies by its
	 * repeat count, and a VariableRepeatGroup or any child group of length -1 makes the node -1.
	 */
	private void computeKnownLengths(Group node)
	{
		boolean isRedefines = false;
		if( node instanceof RedefinesGroup )
			isRedefines = true;

		boolean hasVariableLengths = false;
		int totalLength = 0;
		for(Enumeration children = node.children(); children.hasMoreElements();)
		{
			Object childNode = children.nextElement();
			if( childNode instanceof Group )
			{
				Group childGroup = (Group)childNode;
				computeKnownLengths(childGroup);
				if( childGroup.getLength() < 0 )
					hasVariableLengths = true;
				else
					if( isRedefines )
					{
						if( totalLength < childGroup.getLength() )
							totalLength = childGroup.getLength();
					}
					else
						totalLength += childGroup.getLength();
			}
			else
				totalLength += ((Field)childNode).getLength();
		}
		
		// Example: a group with fields of 4 and 6 that repeats 3 times gets (4 + 6) × 3 = 30; a
		// RedefinesGroup with alternatives of 10 and 8 gets 10.
		if( node instanceof FixRepeatGroup )
			totalLength *= ((FixRepeatGroup)node).getRepeatCount();
		else if( node instanceof VariableRepeatGroup )
			hasVariableLengths = true;
		
		// -1 marks an unknown length; computeOffsets reads it to restart its running offset.
		if( hasVariableLengths )
			node.setLength( -1 );
		else
			node.setLength( totalLength );
	}

	/**
	 * Consumes entries while their level is not below currentLevel. It returns at the first lower
	 * level and leaves that entry on the stack for a caller. The level of the entry after a group
	 * (after its level-88 conditions) is taken as the level of that group's children.
	 */
	private void buildTree( Stack stack, Group currentParent, int currentLevel, IGenericNodesFactory nodesFactory ) throws Exception
	{		
		while(!stack.empty())
		{
			// get the next line
			ParserData data = (ParserData)stack.peek();

			// Example: after group 05 A, its level-10 children are taken by the recursive call;
			// the next 05 entry is lower than 10, so that call returns and the caller handles the
			// 05 entry at level 05.
			if (currentLevel > data.getDataLevel()) {
				// the children are completed (because this is a new group)
				return;
			}
			stack.pop();

			// The checks run in this order, so an entry that both repeats and redefines becomes
			// only a repeat group. convertImplicitGroups splits such entries beforehand.
			if (data.isVariableOccurs()) {
				
				VariableRepeatGroup newGroup = nodesFactory.getVariableRepeatGroupInstance();
				newGroup.setName(data.getDataName());
				// The count field is searched among fields already in the tree, so it must appear
				// earlier in the input; otherwise the whole conversion fails with the exception
				// below.
				Field occursCountField = findOccursCountField(currentParent.getRootGroup(), data.getOccursCountField());
				if (occursCountField == null) {
					throw new Exception("Error: occurs count field could not be found: " + data.getOccursCountField());
			    }
				newGroup.setRepeatCountField(occursCountField);
				newGroup.setMaxRepeatCount(data.getMaxOccursCount());
				newGroup.setDescription(data.getCobolLine());
				currentParent.add(newGroup);
				// Each group branch recurses with the next entry's level as its child level; a
				// group that is the last entry gets no children.
				if (!stack.empty()) {
					buildTree(stack, newGroup, ((ParserData)stack.peek()).getDataLevel(), nodesFactory);
			    }
				
			}
			else if (data.isFixOccurs()) {

				FixRepeatGroup newGroup = nodesFactory.getFixRepeatGroupInstance();
				newGroup.setName(data.getDataName());
				newGroup.setRepeatCount(data.getFixOccursCount());
				newGroup.setDescription(data.getCobolLine());
				currentParent.add(newGroup);
				if (!stack.empty()) {
					buildTree(stack, newGroup, ((ParserData)stack.peek()).getDataLevel(), nodesFactory);
				}

			}
			else if (data.isRedefined()) {
				
				// The wrapper, not the item, sits in the parent; the item becomes its first
				// alternative subgroup, and later redefiners are added beside it.
				RedefinesGroup newRedefinesGroup = nodesFactory.getRedefinesGroupInstance();
				newRedefinesGroup.setName("REDEFINES-GROUP");
				currentParent.add(newRedefinesGroup);
				redefineGroups.put(data.getDataName(), newRedefinesGroup);

				Group newSubGroup = nodesFactory.getGroupInstance();
				newSubGroup.setName(data.getDataName());
				newSubGroup.setDescription(data.getCobolLine());
				newRedefinesGroup.add(newSubGroup);
				if (!stack.empty()) {
					buildTree(stack, newSubGroup, ((ParserData)stack.peek()).getDataLevel(), nodesFactory);
				}
			}
			else if (data.getRedefinesTarget() != null) {
				
				RedefinesGroup redefinesGroup = (RedefinesGroup)redefineGroups.get(data.getRedefinesTarget());
				if (redefinesGroup == null) {
					throw new Exception("Error: the redefined item could not be found: " + data.getRedefinesTarget());
				}

				Group newSubGroup = nodesFactory.getGroupInstance();
				newSubGroup.setName(data.getDataName());
				newSubGroup.setDescription(data.getCobolLine());
				// The redefiner goes into the wrapper found by name, not into currentParent, so it
				// overlays the base item and currentParent gets no node for this entry.
				redefinesGroup.add(newSubGroup);
				if (!stack.empty()) {
					buildTree(stack, newSubGroup, ((ParserData)stack.peek()).getDataLevel(), nodesFactory);
				}
			}
			else if (data.isGroup()) {

				Group newGroup = nodesFactory.getGroupInstance();
				newGroup.setName(data.getDataName());
				newGroup.setDescription(data.getCobolLine());
				currentParent.add(newGroup);
				if (!stack.empty()) {
					buildTree(stack, newGroup, ((ParserData)stack.peek()).getDataLevel(), nodesFactory);
				}
			}
			else if (data.getDataLevel() == 88) {
				// this is a special field value
				FieldValue newFieldValue = nodesFactory.getFieldValueInstance();
				newFieldValue.setName(data.getDataName());
				newFieldValue.setValue(data.getDataValue());
				newFieldValue.setDescription(data.getCobolLine());
				// Conditions are collected on the root group, not attached to the field they
				// follow.
				currentParent.getRootGroup().addFieldValue(newFieldValue);
				// A condition right after its group gave the level; the group's children set it instead.
				if (currentLevel == 88 && !stack.empty()) currentLevel = ((ParserData)stack.peek()).getDataLevel();
			}
			else {
				// assumes that this is a field
				Field newField = nodesFactory.getFieldInstance();
				newField.setName(data.getDataName());
				newField.setDataType(data.getDataType());
				newField.setLength(data.getLength());
				newField.setDescription(data.getCobolLine());
				newField.setValue(data.getDataValue());
				// Fields never recurse, so a deeper entry right after a field still lands in
				// currentParent as its sibling.
				currentParent.add(newField);
		    }
		}
	}

	/**
	 * Walks every node under the root and returns the first Field whose name equals the given name
	 * exactly, case included; null when none matches.
	 */
	private Field findOccursCountField(RootGroup rootGroup, String occursCountField) {
		
		Enumeration allChildren = rootGroup.depthFirstEnumeration();
		
		while(allChildren.hasMoreElements()) {
		
			Object nextChild = allChildren.nextElement();
			if (nextChild instanceof Field) {
				Field f = (Field)nextChild;
				if (f.getName().equals(occursCountField)) {
					return f;
				}
			}
		}
		
		return null;
	}

	/**
	 * Splits elementary items that redefine, are redefined or repeat, and groups that do both,
	 * into separate group entries and, for an item, a field entry on a deeper level.
	 */
	private List convertImplicitGroups(List entries)
	{
		List returnVal = new ArrayList();
		for (int i=0; i<entries.size(); i++) {
			ParserData entry = (ParserData)entries.get(i);
			// An entry with a data type is an elementary item; a group without one is split here
			// only when it both repeats and redefines or is redefined.
			if (entry.getDataType() != null || (entry.getRedefinesTarget() != null || entry.isRedefined()) && (entry.isFixOccurs() || entry.isVariableOccurs())) {
				// Other groups are passed through unchanged. For example, level 05
				// A with OCCURS and REDEFINES becomes group A at 05, group A-OCCURS at 07 and
				// field A-FIELD at 09. The +2 and +4 steps keep each part deeper so that buildTree
				// nests them. Input entries are changed in place and reused.
				if ((entry.getRedefinesTarget() != null || entry.isRedefined()) && (entry.isFixOccurs() || entry.isVariableOccurs())) {
					// is redefines, needs occurs and needs a group
					ParserData redefinesGroupEntry = new ParserData();
					redefinesGroupEntry.setDataLevel(entry.getDataLevel());
					redefinesGroupEntry.setDataName(entry.getDataName());
					redefinesGroupEntry.setOriginalLinenumber(entry.getOriginalLinenumber());
					redefinesGroupEntry.setCobolLine(entry.getCobolLine());
					redefinesGroupEntry.setRedefinesTarget(entry.getRedefinesTarget());
					redefinesGroupEntry.setRedefined(entry.isRedefined());
					// This entry keeps the original level and redefine data, so buildTree makes it
					// the RedefinesGroup wrapper or a redefiner.
					returnVal.add(redefinesGroupEntry);
					
					ParserData occursGroupEntry = new ParserData();
					occursGroupEntry.setDataLevel(entry.getDataLevel()+2);
					occursGroupEntry.setDataName(entry.getDataName() + "-OCCURS");
					occursGroupEntry.setOriginalLinenumber(entry.getOriginalLinenumber());
					occursGroupEntry.setCobolLine(entry.getCobolLine());
					occursGroupEntry.setRedefined(entry.isRedefined());
					// The repeat moves to the new group entry, and the original entry's occurs
					// values are reset to -1 and null.
					if (entry.isFixOccurs()) {
						occursGroupEntry.setFixOccurs(entry.getFixOccursCount());
						entry.setFixOccurs(-1);
					} else {
						occursGroupEntry.setVariableOccurs(entry.getOccursCountField(), entry.getMaxOccursCount());
						entry.setVariableOccurs(null, -1);
					}
					
					returnVal.add(occursGroupEntry);
					
					// A group's own children follow it and go below the A-OCCURS entry.
					if (entry.getDataType() != null) {
						// For an elementary item, the original entry becomes the field four levels
						// down, with its redefine flags cleared because the group entry now
						// carries them; a group entry itself is dropped.
						entry.setRedefinesTarget(null);
						entry.setRedefined(false);
						entry.setDataLevel(entry.getDataLevel()+4);
						entry.setDataName(ensureUniqueName(entry.getDataName() + "-FIELD", entries));
						returnVal.add(entry);
					}
				} else if (entry.getRedefinesTarget() != null || entry.isRedefined()) {
					// Example: 05 X PIC X(4) REDEFINES Y becomes group X at 05 with target Y and
					// field X-FIELD at 07.
					ParserData redefinesGroupEntry = new ParserData();
					redefinesGroupEntry.setDataLevel(entry.getDataLevel());
					redefinesGroupEntry.setDataName(entry.getDataName());
					redefinesGroupEntry.setOriginalLinenumber(entry.getOriginalLinenumber());
					redefinesGroupEntry.setCobolLine(entry.getCobolLine());
					redefinesGroupEntry.setRedefinesTarget(entry.getRedefinesTarget());
					redefinesGroupEntry.setRedefined(entry.isRedefined());
					returnVal.add(redefinesGroupEntry);
					
					entry.setRedefinesTarget(null);
					entry.setRedefined(false);
					entry.setDataLevel(entry.getDataLevel()+2);
					entry.setDataName(ensureUniqueName(entry.getDataName() + "-FIELD", entries));
					returnVal.add(entry);
				} else if (entry.isFixOccurs() || entry.isVariableOccurs()) {
					// Example: 05 T PIC 9(2) OCCURS 10 becomes repeat group T at 05 and field
					// T-FIELD at 07, so T's length is ten times the field's.
					ParserData occursGroupEntry = new ParserData();
					occursGroupEntry.setDataLevel(entry.getDataLevel());
					occursGroupEntry.setDataName(entry.getDataName());
					occursGroupEntry.setOriginalLinenumber(entry.getOriginalLinenumber());
					occursGroupEntry.setCobolLine(entry.getCobolLine());
					occursGroupEntry.setRedefined(entry.isRedefined());
					if (entry.isFixOccurs()) {
						occursGroupEntry.setFixOccurs(entry.getFixOccursCount());
						entry.setFixOccurs(-1);
					} else {
						occursGroupEntry.setVariableOccurs(entry.getOccursCountField(), entry.getMaxOccursCount());
						entry.setVariableOccurs(null, -1);
					}
					returnVal.add(occursGroupEntry);
					entry.setRedefined(false);
					entry.setDataLevel(entry.getDataLevel()+2);
					entry.setDataName(ensureUniqueName(entry.getDataName() + "-FIELD", entries));
					returnVal.add(entry);
				} else {
					// Elementary items that neither repeat nor redefine pass through unchanged.
					returnVal.add(entry);
				}
			} else {
				returnVal.add(entry);
			}
		}
		
		return returnVal;
	}
	
	/**
	 * Compares case-insensitively against every name in the input list, including entries already
	 * renamed in place, and restarts the scan after each clash. Example: if A-FIELD and A-FIELD-1
	 * both exist, A-FIELD becomes A-FIELD-1 on the first pass and A-FIELD-2 on the second.
	 */
	private String ensureUniqueName(String ensureUniqueName, List entries){
		int counter = 1;
		String orig = ensureUniqueName;
		
		boolean runAgain = true;
		while (runAgain) {
			runAgain = false;
			for (Iterator it = entries.iterator(); it.hasNext(); ) {
				ParserData next = (ParserData)it.next();
				if (next.getDataName().equalsIgnoreCase(ensureUniqueName)) {
					ensureUniqueName = orig + "-" + counter++;
					runAgain = true;
					break;
				}
			}
		}
		
		return ensureUniqueName;
	}

	/**
	 * The first pass collects every REDEFINES target name; the second flags each entry whose name
	 * is one of them, matching with exact case.
	 */
	private void markRedefinedFields(List lines)
	{
		Hashtable redefinedNames = new Hashtable();
		
		// collect the names of all redefined items
		for (Iterator it = lines.iterator(); it.hasNext(); ) {
			ParserData entry = (ParserData) it.next();
			if (entry.getRedefinesTarget() != null) {
				redefinedNames.put(entry.getRedefinesTarget(), entry.getRedefinesTarget());
			}
		}
		
		// go through all entries, mark the redefined ones
		for (Iterator it = lines.iterator(); it.hasNext(); ) {
			ParserData entry = (ParserData) it.next();
			// Every entry with a matching name is flagged, so duplicate names all become
			// redefined.
			if (redefinedNames.get(entry.getDataName()) != null) {
				entry.setRedefined(true);
			}
		}
	}
}

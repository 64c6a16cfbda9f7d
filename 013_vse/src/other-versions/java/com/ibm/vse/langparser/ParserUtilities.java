package com.ibm.vse.langparser;

import com.ibm.vse.genericnodes.DefaultGenericNodesFactory;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class with utility functions related to the parser trees.
 * 
 */
public class ParserUtilities {
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Fully denormalized a tree that contains Occurs elements.
	 * 
	 * @param tree
	 *            source tree containing instances of class Occurs
	 * @return denormalized tree
	 */
	public static RootGroup flattenTree(RootGroup tree) throws Exception {
		return flattenTree(tree, null, null);
	}

	/**
	 * Fully denormalized a tree that contains Occurs elements.
	 * 
	 * @param tree
	 *            source tree containing instances of class Occurs
	 * @param callback
	 *            selects the wanted redefine alternatives
	 * @return denormalized tree
	 */
	public static RootGroup flattenTree(RootGroup tree, FlattenCallback callback) throws Exception {
		return flattenTree(tree, callback, null);
	}

	/**
	 * Fully denormalized a tree that contains Occurs elements.
	 * 
	 * @param source
	 *            source tree containing instances of class Occurs
	 * @param callback
	 *            selects the wanted redefine alternatives
	 * @param genericNodesFactory
	 *            factory for the nodes of the new tree
	 * @return denormalized tree
	 */
	public static RootGroup flattenTree(RootGroup source, FlattenCallback callback, IGenericNodesFactory genericNodesFactory)
			throws Exception {
		// A null source is rejected; a null factory or callback falls back to the defaults.
		if (source == null)
			throw new Exception("No RootGroup was provided.");
		// if not factory is provided, we use the default factory
		if (genericNodesFactory == null)
			genericNodesFactory = new DefaultGenericNodesFactory();
		// if not callback is provided, we use the default callback
		if (callback == null)
			callback = new DefaultFlattenCallback();
		// create the new tree, root group of results
		RootGroup target = genericNodesFactory.getRootGroupInstance();
		// The root keeps the source's name, description, offset and length; only its children are
		// rebuilt.
		target.setName(source.getName());
		target.setDescription(source.getDescription());
		target.setOffset(source.getOffset());
		target.setLength(source.getLength());
		// go through all childs of the source root group and build target
		// structure
		Enumeration childs = source.children();
		while (childs.hasMoreElements())
			duplicateChild(childs.nextElement(), "", target, callback, genericNodesFactory);
		return target;
	}

	/**
	 * Keeps every redefine alternative by returning the list unchanged.
	 */
	private static class DefaultFlattenCallback implements FlattenCallback {
		public List selectWantedRedefineAlternatives(List nodes) {
			return nodes;
		}
	}

	/**
	 * The specific group kinds are tested before Group, so any of them that is also a Group gets
	 * its own handling. A variable repeat has no fixed count to expand, so it fails the whole
	 * call. Children of any other type are skipped silently.
	 */
	private static void duplicateChild(Object source, String suffix, RootGroup target, FlattenCallback callback,
			IGenericNodesFactory genericNodesFactory) throws Exception {
		if (source instanceof Field)
			duplicateField((Field) source, suffix, target, callback, genericNodesFactory);
		else if (source instanceof FixRepeatGroup)
			duplicateFixRepeatGroup((FixRepeatGroup) source, suffix, target, callback, genericNodesFactory);
		else if (source instanceof VariableRepeatGroup)
			throw new Exception("Variable repeat groups cannot be flatten.");
		else if (source instanceof RedefinesGroup)
			duplicateRedefinesGroup((RedefinesGroup) source, suffix, target, callback, genericNodesFactory);
		else if (source instanceof Group)
			duplicateGroup((Group) source, suffix, target, callback, genericNodesFactory);
	}

	/**
	 * A plain group adds no node of its own. Its children go straight into the target with the
	 * same suffix.
	 */
	private static void duplicateGroup(Group source, String suffix, RootGroup target, FlattenCallback callback,
			IGenericNodesFactory genericNodesFactory) throws Exception {
		Enumeration childs = source.children();
		while (childs.hasMoreElements())
			duplicateChild(childs.nextElement(), suffix, target, callback, genericNodesFactory);
	}

	/**
	 * Walks the group's children once per repeat, with suffixes _1, _2 and so on. Nested repeats
	 * stack suffixes, so the second outer and third inner copy end in _2_3.
	 */
	private static void duplicateFixRepeatGroup(FixRepeatGroup source, String suffix, RootGroup target,
			FlattenCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception {
		// build the repeat parts
		int saved_offset = source.getOffset();
		// Each repeat gets an equal share, so length 30 with count 3 gives 10. A repeat count of
		// zero makes this division throw ArithmeticException.
		int repeat_length = source.getLength()/source.getRepeatCount();
		// The group's own offset is moved for each copy because duplicateField adds ancestor
		// offsets. Group at 100, length 30, count 3: a child at 4 lands at 104, 114 and 124, plus
		// any higher ancestor offsets.
		for (int i = 0; i < source.getRepeatCount(); i++) {
			// for each repeat we create new fields
			duplicateGroup(source, suffix + "_" + (i + 1), target, callback, genericNodesFactory);
			// calculate the new offset
			source.setOffset(source.getOffset()+repeat_length);
		}
		// reset offset
		source.setOffset(saved_offset);
	}

	/**
	 * Only entries in the list returned by the callback are kept. All other alternatives are
	 * removed from the source tree itself, from the last index down so the remaining indices stay
	 * valid.
	 */
	private static void duplicateRedefinesGroup(RedefinesGroup source, String suffix, RootGroup target,
			FlattenCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception {
		ArrayList redefines = new ArrayList();
		Enumeration childs = source.children();
		while (childs.hasMoreElements())
			redefines.add(childs.nextElement());
		// now let the callback select the wanted redefines
		List wanted = callback.selectWantedRedefineAlternatives(redefines);
		// now delete the unwanted redefines
		for (int i = source.getChildCount() - 1; i >= 0; i--)
			if (!wanted.contains(source.getChildAt(i)))
				source.remove(i);
		// now process the wanted redefines
		duplicateGroup(source, suffix, target, callback, genericNodesFactory);
	}

	/**
	 * Adds the offsets of all ancestors up to the root, so 4 in a group at 20 in a root at 0 gives
	 * 24. Anything whose offset is relative to the end of another field has no absolute position
	 * and is rejected.
	 */
	private static void duplicateField(Field source, String suffix, RootGroup target, FlattenCallback callback,
			IGenericNodesFactory genericNodesFactory) throws Exception {
		if (source.getOffsetRelativeToEndOfField() != null)
			throw new Exception("Fields with an offset relative to another field cannot be flatten.");
		// calculate offset
		int offset = source.getOffset();
		// Every ancestor must be a Group or the cast fails. The loop stops at the node that has no
		// parent.
		Group parent = (Group) source.getParent();
		while (parent != null) {
			if (parent.getOffsetRelativeToEndOfField() != null)
				throw new Exception("Groups with an offset relative to another field cannot be flatten.");
			offset += parent.getOffset();
			parent = (Group) parent.getParent();
		}
		// we establish our new field
		Field newField = genericNodesFactory.getFieldInstance();
		newField.setName(new StringBuffer().append(source.getName()).append(suffix).toString());
		newField.setDescription(source.getDescription());
		newField.setDataType(source.getDataType());
		newField.setLength(source.getLength());
		// This is always null here, because a non-null value was rejected above.
		newField.setOffsetRelativToEndOfField(source.getOffsetRelativeToEndOfField());
		newField.setOffset(offset);
		target.add(newField);
	}

	/**
	 * Unlike flattenTree, this keeps the group structure and keeps offsets relative to the parent.
	 * Each FixRepeatGroup is replaced by count plain groups placed side by side in its parent.
	 */
	public static class UnwrapFixRepeatGroups {
		/**
		 * Unwrap all Occurs elements.
		 * 
		 * @param tree
		 *            source tree containing instances of class Occurs
		 * @return unwrapped tree
		 */
		public static RootGroup unwrapFixRepeatGroups(RootGroup tree) throws Exception {
			return unwrapFixRepeatGroups(tree, null, null);
		}

		/**
		 * Unwrap all Occurs elements.
		 * 
		 * @param tree
		 *            source tree containing instances of class Occurs
		 * @param callback
		 *            selects the wanted redefine alternatives
		 * @return unwrapped tree
		 */
		public static RootGroup unwrapFixRepeatGroups(RootGroup tree, FlattenCallback callback) throws Exception {
			return unwrapFixRepeatGroups(tree, callback, null);
		}

		/**
		 * Unwrap all Occurs elements.
		 * 
		 * @param source
		 *            source tree containing instances of class Occurs
		 * @param callback
		 *            selects the wanted redefine alternatives
		 * @param genericNodesFactory
		 *            factory for the nodes of the new tree
		 * @return unwrapped tree
		 */
		public static RootGroup unwrapFixRepeatGroups(RootGroup source, FlattenCallback callback,
				IGenericNodesFactory genericNodesFactory) throws Exception {
			if (source == null)
				throw new Exception("No RootGroup was provided.");
			// if not factory is provided, we use the default factory
			if (genericNodesFactory == null)
				genericNodesFactory = new DefaultGenericNodesFactory();
			// if not callback is provided, we use the default callback
			if (callback == null)
				callback = new DefaultFlattenCallback();
			// create the new tree, root group of results
			RootGroup target = genericNodesFactory.getRootGroupInstance();
			target.setName(source.getName());
			target.setDescription(source.getDescription());
			target.setOffset(source.getOffset());
			target.setLength(source.getLength());
			// go through all childs of the source root group and build target
			// structure
			Enumeration childs = source.children();
			while (childs.hasMoreElements())
				duplicateChild(childs.nextElement(), "", target, callback, genericNodesFactory);
			return target;
		}

		private static void duplicateChild(Object source, String suffix, Group target, FlattenCallback callback,
				IGenericNodesFactory genericNodesFactory) throws Exception {
			if (source instanceof Field)
				duplicateField((Field) source, suffix, target, callback, genericNodesFactory);
			else if (source instanceof FixRepeatGroup)
				duplicateFixRepeatGroup((FixRepeatGroup) source, suffix, target, callback, genericNodesFactory);
			else if (source instanceof VariableRepeatGroup)
				throw new Exception("Variable repeat groups cannot be flatten.");
			else if (source instanceof RedefinesGroup)
				duplicateRedefinesGroup((RedefinesGroup) source, suffix, target, callback, genericNodesFactory);
			else if (source instanceof Group)
				duplicateGroup((Group) source, suffix, target, callback, genericNodesFactory);
		}

		/**
		 * The copy is filled before it is added, so siblings keep source order. The suffix passes
		 * down to the children, so field AMT in the second copy of GRP becomes AMT_2 under GRP_2.
		 */
		private static void duplicateGroup(Group source, String suffix, Group target, FlattenCallback callback,
				IGenericNodesFactory genericNodesFactory) throws Exception {
			// we establish our new group
			Group newGroup = genericNodesFactory.getGroupInstance();
			newGroup.setName(new StringBuffer().append(source.getName()).append(suffix).toString());
			newGroup.setLength(source.getLength());
			newGroup.setOffset(source.getOffset());
			newGroup.setOffsetRelativToEndOfField(source.getOffsetRelativeToEndOfField());
			newGroup.setDescription(source.getDescription());
			// now process the childs
			Enumeration childs = source.children();
			while (childs.hasMoreElements())
				duplicateChild(childs.nextElement(), suffix, newGroup, callback, genericNodesFactory);
			// finally we insert the new group into the tree
			target.add(newGroup);
		}

		private static void duplicateFixRepeatGroup(FixRepeatGroup source, String suffix, Group target,
				FlattenCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception {
			// build the repeat parts
			int saved_offset = source.getOffset();
			int saved_length = source.getLength();
			int repeat_length = source.getLength()/source.getRepeatCount();
			// For the loop, length is set to one repeat's share so every copy gets it. With length
			// 30 and count 3, copies of length 10 sit at o, o+10 and o+20; offset and length are
			// restored afterwards.
			source.setLength(repeat_length);
			for (int i = 0; i < source.getRepeatCount(); i++) {
				// for each repeat we create a new group
				duplicateGroup(source, suffix + "_" + (i + 1), target, callback, genericNodesFactory);
				// calculate the new offset
				source.setOffset(source.getOffset()+repeat_length);
			}
			// reset offset and length of initial fix repeat group
			source.setOffset(saved_offset);
			source.setLength(saved_length);
		}

		/**
		 * Prunes the source tree the same way flattenTree does. The kept alternatives are copied
		 * in their original order into the new group.
		 */
		private static void duplicateRedefinesGroup(RedefinesGroup source, String suffix, Group target,
				FlattenCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception {
			ArrayList redefines = new ArrayList();
			Enumeration childs = source.children();
			while (childs.hasMoreElements())
				redefines.add(childs.nextElement());
			// now let the callback select the wanted redefines
			List wanted = callback.selectWantedRedefineAlternatives(redefines);
			// we establish our new redefines group
			RedefinesGroup newGroup = genericNodesFactory.getRedefinesGroupInstance();
			newGroup.setName(new StringBuffer().append(source.getName()).append(suffix).toString());
			newGroup.setLength(source.getLength());
			newGroup.setOffset(source.getOffset());
			newGroup.setOffsetRelativToEndOfField(source.getOffsetRelativeToEndOfField());
			newGroup.setDescription(source.getDescription());
			// now we delete the unwanted redefines
			for (int i = source.getChildCount() - 1; i >= 0; i--)
				if (!wanted.contains(source.getChildAt(i)))
					source.remove(i);
			// now process the wanted redefines
			for (int i = 0; i < source.getChildCount(); i++)
				duplicateChild(source.getChildAt(i), suffix, newGroup, callback, genericNodesFactory);
			// finally we insert the new redefines group into the tree
			target.add(newGroup);
		}

		/**
		 * The offset stays relative to the parent; only offsets relative to the end of another
		 * field are rejected.
		 */
		private static void duplicateField(Field source, String suffix, Group target, FlattenCallback callback,
				IGenericNodesFactory genericNodesFactory) throws Exception {
			if (source.getOffsetRelativeToEndOfField() != null)
				throw new Exception("Fields with an offset relative to another field cannot be flatten.");
			// we establish our new field
			Field newField = genericNodesFactory.getFieldInstance();
			newField.setName(new StringBuffer().append(source.getName()).append(suffix).toString());
			newField.setDescription(source.getDescription());
			newField.setDataType(source.getDataType());
			newField.setLength(source.getLength());
			newField.setOffsetRelativToEndOfField(source.getOffsetRelativeToEndOfField());
			newField.setOffset(source.getOffset());
			target.add(newField);
		}
	}
}

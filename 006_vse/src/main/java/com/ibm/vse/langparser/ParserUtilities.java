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
 * All functions within this class can be used on <code>RootGroup</code>s that are returned from
 * parser invoation methods. The parser (of course) generates the result structure based on the
 * given file. But it might be instructive to change this structure afterwards. This class
 * introduces some utilities to rearrage this structure to the users needs.
 *
 */
public class ParserUtilities {

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM"
    + " 5686-CF8"
    + " (C) Copyright IBM Corp. 2006"
    + "  All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with IBM Corp.";



    /**
     * Some structures may contain partly redundant information. In general this redundancy MUST
     * appear because a structure cannot be cyclic. Normally there are also no foreign references
     * inside the tree, so this tree is just inegligated. This method can exploit the information
     * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
     * language parser, because the parser knows by heart all the data the offset would reflect. In
     * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
     * because also "real" groups (without definitive offset relation) exist. In this case this tree
     * branch might be refused by using a callback provided by the client.
     *
     * @param root Source of the reconstruct action. Must not be <code>null</code>.
     * @return Flattened RootGroup based on the original RootGroup.
     * @throws Exception If a dynamic redundancy cannot be refused.
     */
    public static RootGroup flattenTree(RootGroup root) throws Exception {
        // Both nulls are replaced in the three-argument overload, by the default factory and by a
        // callback that keeps every REDEFINES alternative.
        return flattenTree(root, null, null);
    }

    /**
     * Some structures may contain partly redundant information. In general this redundancy MUST
     * appear because a structure cannot be cyclic. Normally there are also no foreign references
     * inside the tree, so this tree is just inegligated. This method can exploit the information
     * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
     * language parser, because the parser knows by heart all the data the offset would reflect. In
     * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
     * because also "real" groups (without definitive offset relation) exist. In this case this tree
     * branch might be refused by using a callback provided by the client.
     *
     * @param root Source of the reconstruct action. Must not be <code>null</code>.
     * @param callback The callback is used to ask about the wanted <code>REDEFINES</code>
     *        alternatives. If this object is not provided (<code>null</code>), all <code>
     *        REDEFINES</code> alternatives are flattened, which might lead to new structures with
     *        conflicting names or illegal overlays.
     * @return Flattened RootGroup based on the original RootGroup.
     * @throws Exception If a dynamic redundancy cannot be refused.
     */
    public static RootGroup flattenTree(RootGroup root, FlattenCallback callback) throws Exception {
        // A null factory is replaced by the default one in the overload below.
        return flattenTree(root, callback, null);
    }

    /**
     * Some structures may contain partly redundant information. In general this redundancy MUST
     * appear because a structure cannot be cyclic. Normally there are also no foreign references
     * inside the tree, so this tree is just inegligated. This method can exploit the information
     * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
     * language parser, because the parser knows by heart all the data the offset would reflect. In
     * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
     * because also "real" groups (without definitive offset relation) exist. In this case this tree
     * branch might be refused by using a callback provided by the client.
     *
     * @param root Source of the reconstruct action. Must not be <code>null</code>.
     * @param callback The callback is used to ask about the wanted <code>REDEFINES</code>
     *        alternatives. For <code>null</code> all <code>  REDEFINES</code> alternatives are
     *        flattened which might lead to new structures with conflicting names or illegal
     *        overlays.
     * @param factory Factory to get instance with. A value of <code>null</code> leads to a default
     *        factory being used.
     * @return Flattened RootGroup based on the original RootGroup.
     * @throws Exception If a dynamic redundancy cannot be refused.
     */
    public static RootGroup flattenTree(RootGroup root, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

        // A null root is rejected with a checked Exception before root.children() is reached.
        if (root == null) throw new Exception("No RootGroup was provided.");
        if (factory == null) factory = new DefaultGenericNodesFactory();
        // The default callback returns the list untouched, so every alternative of each REDEFINES
        // group is kept and flattened.
        if (callback == null) callback = new DefaultFlattenCallback();

        // create new RootGroup
        RootGroup target = factory.getRootGroupInstance();
        // Only the root's own attributes are copied. All fields end up as direct children of this
        // new root, with no groups in between.
        target.setName(root.getName());
        target.setDescription(root.getDescription());
        target.setOffset(root.getOffset());
        target.setLength(root.getLength());

        // work on children
        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            Object data = children.nextElement();
            // Top-level children start with an empty suffix, and suffixes only grow inside fixed
            // repeat groups.
            duplicateChild(data, "", target, callback, factory);
        }

        return target;
    }


    /**
     * Dispatches one node by its type. The subclass checks must stay ahead of the plain Group
     * branch, since FixRepeatGroup and RedefinesGroup are also handed on as Group. Nodes of any
     * other type are skipped without a copy. A VariableRepeatGroup anywhere in the tree aborts the
     * whole flattening.
     */
    private static void duplicateChild(Object data, String suffix, RootGroup target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

        if (data instanceof Field) {
            duplicateField((Field) data, suffix, target, callback, factory);
        } else if (data instanceof FixRepeatGroup) {
            duplicateFixRepeatGroup((FixRepeatGroup) data, suffix, target, callback, factory);
        } else if (data instanceof VariableRepeatGroup) {
            throw new Exception("Variable repeat groups cannot be flatten.");
        } else if (data instanceof RedefinesGroup) {
            duplicateRedefinesGroup((RedefinesGroup) data, suffix, target, callback, factory);
        } else if (data instanceof Group) {
            duplicateGroup((Group) data, suffix, target, callback, factory);
        }
    }

    /**
     * A plain group produces no node of its own here. Its children are added straight to target,
     * so only fields remain after flattening.
     */
    private static void duplicateGroup(Group fring, String suffix, RootGroup target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

        Enumeration children = fring.children();
        while (children.hasMoreElements()) {
            Object data = children.nextElement();
            duplicateChild(data, suffix, target, callback, factory);
        }
    }

    /**
     * Writes the group's contents once per repetition, with the suffix _1, _2 and so on appended
     * to any suffix from enclosing repeat groups. A field AMT in the second copy of an inner
     * repeat inside the first copy of an outer one becomes AMT_1_2. The length is split with
     * integer division: length 30 with repeat count 3 gives 10, so the copies sit at offsets o,
     * o+10 and o+20. A repeat count of 0 throws ArithmeticException.
     */
    private static void duplicateFixRepeatGroup(FixRepeatGroup fring, String suffix, RootGroup target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {
        int offset = fring.getOffset();
        int singleLength = fring.getLength() / fring.getRepeatCount();
        for (int i = 0; i < fring.getRepeatCount(); i ++) {
            // duplicate the whole structure with the current offset of the group
            duplicateGroup(fring, suffix + '_' + (i+1), target, callback, factory);
            // shift the group offset for the next repetition; the children read it via their parents
            fring.setOffset(fring.getOffset() + singleLength);
        }
        // The source group's offset is restored so the caller's tree keeps its original value
        // after the loop.
        fring.setOffset(offset);
    }

    /**
     * Only alternatives in the list returned by the callback are kept.
     */
    private static void duplicateRedefinesGroup(RedefinesGroup fring, String suffix, RootGroup target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {
        // collect the alternatives
        ArrayList al = new ArrayList();
        Enumeration children = fring.children();
        while (children.hasMoreElements()) {
            Object data = children.nextElement();
            al.add(data);
        }
        // Only the alternatives in the list returned by the callback are kept.
        List wanted = callback.selectWantedRedefineAlternatives(al);

        // Unwanted alternatives are removed from the source RedefinesGroup, so the RootGroup
        // passed to flattenTree is changed as well. The loop runs from the last index down so that
        // removals do not shift indices still to be visited.
        for (int i = fring.getChildCount()-1; i >= 0; i --) {
            if (!wanted.contains(fring.getChildAt(i))) fring.remove(i);
        }

        // and rebuild the structure
        duplicateGroup(fring, suffix, target, callback, factory);
    }

    /**
     * Creates one flat field at its absolute offset, which is its own offset plus the offsets of
     * every ancestor up to the root. For example, a field at 4 inside a group at 20 under a root
     * at 0 gets offset 24.
     */
    private static void duplicateField(Field field, String suffix, RootGroup target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

        // fields with an offset relative to another field cannot be flattened
        if (field.getOffsetRelativeToEndOfField() != null) throw new Exception("Fields with an offset relative to another field cannot be flatten.");
        int offset = field.getOffset();

        // add the offsets of all parents; none of them may have a relative offset
        Group f_parentTest =(Group) field.getParent();
        // Any ancestor with an offset relative to another field aborts, because no absolute offset
        // can be summed for it. A FixRepeatGroup ancestor adds its temporarily shifted offset,
        // which is how each repetition lands at its own place.
        while (f_parentTest != null) {
          if (f_parentTest.getOffsetRelativeToEndOfField() != null) throw new Exception("Groups with an offset relative to another field cannot be flatten.");
          offset += f_parentTest.getOffset();
          f_parentTest = (Group) f_parentTest.getParent();
        }

        // create new resulting field
        Field newField = factory.getFieldInstance();
        newField.setName(field.getName()+suffix);
        newField.setDescription(field.getDescription());
        newField.setDataType(field.getDataType());
        newField.setLength(field.getLength());
        // This value is always null here, because of the check at the top of this method.
        newField.setOffsetRelativToEndOfField(field.getOffsetRelativeToEndOfField());
        newField.setOffset(offset);
        target.add(newField);
    }




    /**
     * Keeps every alternative by returning the list untouched.
     */
    private static class DefaultFlattenCallback implements FlattenCallback {
        public List selectWantedRedefineAlternatives(List alternatives) {
            return alternatives;
        }
    }


    /**
     * Unlike flattenTree, this keeps the group hierarchy and offsets relative to each parent. It
     * only replaces each FixRepeatGroup by one plain group per repetition.
     */
    public static class UnwrapFixRepeatGroups {

        /**
         * Some structures may contain partly redundant information. In general this redundancy MUST
         * appear because a structure cannot be cyclic. Normally there are also no foreign references
         * inside the tree, so this tree is just inegligated. This method can exploit the information
         * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
         * language parser, because the parser knows by heart all the data the offset would reflect. In
         * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
         * because also "real" groups (without definitive offset relation) exist. In this case this tree
         * branch might be refused by using a callback provided by the client.
         *
         * @param root Source of the reconstruct action. Must not be <code>null</code>.
         * @return Flattened RootGroup based on the original RootGroup.
         * @throws Exception If a dynamic redundancy cannot be refused.
         */
        public static RootGroup unwrapFixRepeatGroups(RootGroup root) throws Exception {
            // Both nulls are replaced by the defaults in the three-argument overload.
            return unwrapFixRepeatGroups(root, null, null);
        }

        /**
         * Some structures may contain partly redundant information. In general this redundancy MUST
         * appear because a structure cannot be cyclic. Normally there are also no foreign references
         * inside the tree, so this tree is just inegligated. This method can exploit the information
         * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
         * language parser, because the parser knows by heart all the data the offset would reflect. In
         * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
         * because also "real" groups (without definitive offset relation) exist. In this case this tree
         * branch might be refused by using a callback provided by the client.
         *
         * @param root Source of the reconstruct action. Must not be <code>null</code>.
         * @param callback The callback is used to ask about the wanted <code>REDEFINES</code> alternatives.
         *                 For <code>null</code> all <code>  REDEFINES</code>
         *                 alternatives are flattened which might lead to new structures with
         *                 conflicting names or illegal overlays.
         * @return Flattened RootGroup based on the original RootGroup.
         * @throws Exception If a dynamic redundancy cannot be refused.
         */
        public static RootGroup unwrapFixRepeatGroups(RootGroup root, FlattenCallback callback) throws Exception {
            return unwrapFixRepeatGroups(root, callback, null);
        }

        /**
         * Some structures may contain partly redundant information. In general this redundancy MUST
         * appear because a structure cannot be cyclic. Normally there are also no foreign references
         * inside the tree, so this tree is just inegligated. This method can exploit the information
         * that is sometimes retrieved by offset analysis. This analysis can only be done by the source
         * language parser, because the parser knows by heart all the data the offset would reflect. In
         * addition all groups (if some exist) can changed to "normal" groups. This again has ist drawbacks
         * because also "real" groups (without definitive offset relation) exist. In this case this tree
         * branch might be refused by using a callback provided by the client.
         *
         * @param root Source of the reconstruct action. Must not be <code>null</code>.
         * @param callback The callback is used to ask about the wanted <code>REDEFINES</code> alternatives.
         *                 For <code>null</code> all <code>  REDEFINES</code>
         *                 alternatives are flattened which might lead to new structures with
         *                 conflicting names or illegal overlays.
         * @param factory Factory to get instance with. A value of <code>null</code> leads to a
         *                default factory being used.
         * @return Flattened RootGroup based on the original RootGroup.
         * @throws Exception If a dynamic redundancy cannot be refused.
         */
        public static RootGroup unwrapFixRepeatGroups(RootGroup root, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

            if (root == null) throw new Exception("No RootGroup was provided.");
            if (factory == null) factory = new DefaultGenericNodesFactory();
            if (callback == null) callback = new DefaultFlattenCallback();

            // create new RootGroup
            RootGroup target = factory.getRootGroupInstance();
            target.setName(root.getName());
            target.setDescription(root.getDescription());
            target.setOffset(root.getOffset());
            target.setLength(root.getLength());

            // work on children
            Enumeration children = root.children();
            while (children.hasMoreElements()) {
                Object data = children.nextElement();
                // The unqualified calls here resolve to the methods of this nested class, not to
                // the outer flattenTree helpers, because the nearer class declares methods with
                // the same names.
                duplicateChild(data, "", target, callback, factory);
            }

            return target;
        }


        /**
         * Same dispatch order as the outer duplicateChild, but target is a Group here because
         * copies keep their nesting.
         */
        private static void duplicateChild(Object data, String suffix, Group target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

            if (data instanceof Field) {
                duplicateField((Field) data, suffix, target, callback, factory);
            } else if (data instanceof FixRepeatGroup) {
                duplicateFixRepeatGroup((FixRepeatGroup) data, suffix, target, callback, factory);
            } else if (data instanceof VariableRepeatGroup) {
                throw new Exception("Variable repeat groups cannot be flatten.");
            } else if (data instanceof RedefinesGroup) {
                duplicateRedefinesGroup((RedefinesGroup) data, suffix, target, callback, factory);
            } else if (data instanceof Group) {
                duplicateGroup((Group) data, suffix, target, callback, factory);
            }
        }

        /**
         * Copies a group as a plain Group with the suffix appended, so a FixRepeatGroup copy
         * carries no repeat count. Its children are copied into it before it is added to target.
         */
        private static void duplicateGroup(Group fring, String suffix, Group target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {
            Group newGroup = factory.getGroupInstance();
            newGroup.setName(fring.getName()+suffix);
            newGroup.setLength(fring.getLength());
            newGroup.setOffset(fring.getOffset());
            // A group with an offset relative to another field is copied with that relation; only
            // fields that carry one are rejected.
            newGroup.setOffsetRelativToEndOfField(fring.getOffsetRelativeToEndOfField());
            newGroup.setDescription(fring.getDescription());

            Enumeration children = fring.children();
            while (children.hasMoreElements()) {
                Object data = children.nextElement();
                duplicateChild(data, suffix, newGroup, callback, factory);
            }

            target.add(newGroup);
        }

        /**
         * Each repetition becomes a plain group with the single length. Length 30 with repeat
         * count 3 gives NAME_1, NAME_2 and NAME_3 of length 10 at offsets o, o+10 and o+20. The
         * source's offset and length are changed during the loop and restored afterwards. A repeat
         * count of 0 throws ArithmeticException.
         */
        private static void duplicateFixRepeatGroup(FixRepeatGroup fring, String suffix, Group target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {
            int offset = fring.getOffset();
            int length = fring.getLength();
            int singleLength = fring.getLength() / fring.getRepeatCount();
            // The length is set before copying so that duplicateGroup gives each copy the single
            // length instead of the total.
            fring.setLength(singleLength);
            for (int i = 0; i < fring.getRepeatCount(); i ++) {
                // duplicate the whole structure with the current offset of the group
                duplicateGroup(fring, suffix + '_' + (i+1), target, callback, factory);
                // shift the group offset for the next repetition
                fring.setOffset(fring.getOffset() + singleLength);
            }
            // Offset and length of the source group are restored so the caller's tree is unchanged
            // by the expansion.
            fring.setOffset(offset);
            fring.setLength(length);
        }

        private static void duplicateRedefinesGroup(RedefinesGroup fring, String suffix, Group target, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {
            // collect the alternatives
            ArrayList al = new ArrayList();
            Enumeration children = fring.children();
            while (children.hasMoreElements()) {
                Object data = children.nextElement();
                al.add(data);
            }
            // Only the alternatives in the list returned by the callback are kept.
            List wanted = callback.selectWantedRedefineAlternatives(al);

            RedefinesGroup newGroup = factory.getRedefinesGroupInstance();
            newGroup.setName(fring.getName()+suffix);
            newGroup.setLength(fring.getLength());
            newGroup.setOffset(fring.getOffset());
            newGroup.setOffsetRelativToEndOfField(fring.getOffsetRelativeToEndOfField());
            newGroup.setDescription(fring.getDescription());

            // Unwanted alternatives are removed from the source RedefinesGroup itself, from the
            // last index down so that indices still to be visited do not shift.
            for (int i = fring.getChildCount()-1; i >= 0; i --) {
                if (!wanted.contains(fring.getChildAt(i))) fring.remove(i);
            }

            // and rebuild the structure
            for (int i = 0; i < fring.getChildCount(); i ++) {
                // Children are read in order, so the new RedefinesGroup holds the kept
                // alternatives in their original order.
                Object data = fring.getChildAt(i);
                duplicateChild(data, suffix, newGroup, callback, factory);
            }

            target.add(newGroup);
        }

        /**
         * Fields keep their offset relative to their parent, and no ancestor offsets are added,
         * since the copied groups keep theirs.
         */
        private static void duplicateField(Field field, String suffix, Group group, FlattenCallback callback, IGenericNodesFactory factory) throws Exception {

            // fields with an offset relative to another field cannot be flattened
            if (field.getOffsetRelativeToEndOfField() != null) throw new Exception("Fields with an offset relative to another field cannot be flatten.");

            // create new resulting field
            Field newField = factory.getFieldInstance();
            newField.setName(field.getName()+suffix);
            newField.setDescription(field.getDescription());
            newField.setDataType(field.getDataType());
            newField.setLength(field.getLength());
            // This value is always null here, because of the check at the top of this method.
            newField.setOffsetRelativToEndOfField(field.getOffsetRelativeToEndOfField());
            newField.setOffset(field.getOffset());
            group.add(newField);
        }
    }



}

/*
 * Turns a PL/I source file holding a single DECLARE into a tree of generic groups and fields with
 * byte lengths and offsets. runPl1Parser reads and trims the source and parses it. It then
 * attaches DEFINED entries to the fields they overlay and rejects entries carrying error messages
 * or arrays. Fixed-order passes follow: alignment inheritance over a reversed stack, tree building
 * from a fresh stack, bit-field packing, offsets with alignment, group lengths, and a last swap of
 * each field's placeholder type for its final type. The layout passes share per-field state
 * through InternalDataType, so they must all run before cleanupFieldTypes replaces it.
 */
package com.ibm.vse.langparser.pl1parser2;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.generictypes.IType;
import com.ibm.vse.generictypes.TypeBINARY;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Pl1ParserRunner {

    /**
     * Returns a root group named after the input file; it is empty when there is no DECLARE or the
     * DECLARE has no entries. Unsupported input ends in an exception, mostly with the source line
     * in its message. The passes after parsing change shared objects in place and must keep their
     * order: bit lengths before offsets, offsets before group lengths, and type cleanup last.
     */
    public RootGroup runPl1Parser(File anInputFile, boolean skipFirstColumn,
            IGenericNodesFactory aFactory) throws Throwable {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader(
                new FileReader(anInputFile));
        String line;

        // With skipFirstColumn, index 1 drops the first character of every kept line.
        int startIndex = 0;
        if (skipFirstColumn) {
            startIndex = 1;
        }

        try {
        while ((line = reader.readLine()) != null) {
            // Lines longer than 72 characters keep only indices startIndex to 71. Shorter lines
            // keep their full length.
            if (line.length() > 72) {
                line = line.substring(startIndex, 72);
            } else {
                // The length check keeps substring(1) from throwing on an empty line, which stays
                // empty.
                if (skipFirstColumn && (line.length() > 0)) {
                    line = line.substring(startIndex);
                }
            }
            // Every input line, empty ones included, becomes exactly one line of parser input.
            sb.append(line).append("\n");
        }
        } finally {
        // Closing in finally releases the file even when readLine throws.
        reader.close();
        }

        PL1Parser parser = new PL1Parser(sb.toString());

        List declareStatements = parser.parsePL1Copybooks();
        // A file with no DECLARE is not an error: an empty root named after the file is returned.
        if (declareStatements.isEmpty()) {
            // TODO: Return a root group with an empty list?
            RootGroup root = aFactory.getRootGroupInstance();
            root.setName(anInputFile.getName());
            return root;
        }

        // More than one DECLARE is rejected rather than merged into one root.
        if (declareStatements.size() > 1) {
            throw new Exception(
                    "Multiple DECLARE statements found, but not supported.");
        }

        DeclareStatementData declData = (DeclareStatementData) declareStatements
                .get(0);
        // Entries come in source order, each with its own level, name, attributes and any DEFINED
        // target name.
        List elements = declData.getStatementContentList();
        if (elements.isEmpty()) {
            // TODO: Return a root group with an empty list?
            RootGroup root = aFactory.getRootGroupInstance();
            root.setName(anInputFile.getName());
            return root;
        }
        // Must run before the error scan, since it adds the DEFINED-related messages, and before
        // the stacks are built, since it removes every valid DEFINED entry from this list.
        preprocessDefinedStatements(elements);

        // Check for errors found during the post-processing
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            DeclareStatementContentData contentData = (DeclareStatementContentData) iter
                    .next();
            // Only the first message of the first failing entry is reported; its head token
            // supplies the line number.
            if (!contentData.getErrorMessageList().isEmpty()) {
                String errorMsg = (String) contentData.getErrorMessageList()
                        .get(0);
                Token token = contentData.getHeadToken();
                String errorPlusLine = "Line " + token.beginLine + ": "
                        + errorMsg;
                throw new Exception(errorPlusLine);
            }
        }

        // Check array - only out of interest
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            DeclareStatementContentData contentData = (DeclareStatementContentData) iter
                    .next();
            // A null size means no dimension, and a size of 1 passes and is laid out as a single
            // item, since nothing later reads the size.
            if ((contentData.getArraySize() != null)
                    && (contentData.getArraySize().intValue() > 1)) {
                String errorMsg = "Array types are not supported.";
                Token token = contentData.getHeadToken();
                String errorPlusLine = "Line " + token.beginLine + ": "
                        + errorMsg;
                throw new Exception(errorPlusLine);
            }
        }

        // Build a stack with the reverse order
        Stack stack = new Stack();
        // Pushing from the end leaves the first entry on top, so pop() returns entries in source
        // order.
        for (int i = elements.size() - 1; i >= 0; i--) {
            stack.push(elements.get(i));
        }
        // Stage 0: Propagate alginments
        propagateAlignments(stack,
                (DeclareStatementContentData) stack.peek());
        // Stage 0 end

        RootGroup root = aFactory.getRootGroupInstance();
        root.setName(anInputFile.getName());
        root.setOffset(0);

        // Build a stack with the reverse order again
        stack = new Stack();
        for (int i = elements.size() - 1; i >= 0; i--) {
            stack.push(elements.get(i));
        }
        // The first entry's level is the starting level for the root, so entries at that level
        // become root children.
        buildTree(stack, root,
                ((DeclareStatementContentData) stack.peek()).getDataLevel()
                        .intValue(), aFactory);
        // Build of tree end

        // Set correct lenght for bit fields
        processBitTypes(root);

        // Correct field lengths and offsets
        computeFieldLengthsAndOffsets(root, 0);

        // Correct group lengths
        computeGroupLengths(root);

        // Runs last because every earlier pass casts field types to InternalDataType.
        cleanupFieldTypes(root);

        return root;
    }

    /**
     * Iterates over all fields and replaces <code>InternalDataType</code> by it's
     * assigned data type
     * @param aRoot
     */
    private void cleanupFieldTypes(RootGroup aRoot) {
        // The breadth-first enumeration includes nested and redefines groups, so every field in
        // the tree is reached.
        Enumeration cursor = aRoot.breadthFirstEnumeration();
        while (cursor.hasMoreElements()) {
            Object element = cursor.nextElement();
            if (element instanceof Field) {
                Field field = (Field) element;
                // A field whose type is already final is left unchanged.
                if (field.getDataType() instanceof InternalDataType) {
                    InternalDataType internalType = (InternalDataType) field.getDataType();
                    field.setDataType(internalType.getAssignedDataType());
                }
            }
        }
    }

    /**
     * Attaches each DEFINED entry to the entry it names and drops it from the list, so buildTree
     * emits it only as an overlay inside that entry's redefines group. Invalid DEFINED entries
     * stay in the list, carrying messages that runPl1Parser turns into an exception.
     */
    private void preprocessDefinedStatements(List aContentList) {
        for (Iterator iter = aContentList.iterator(); iter.hasNext();) {
            DeclareStatementContentData contentData = (DeclareStatementContentData) iter
                    .next();
            if (contentData.getDefinedFieldName() != null) {
                boolean errorFound = false;
                // The lookup scans the whole list, later entries included, but no longer sees
                // DEFINED entries removed earlier in this loop.
                DeclareStatementContentData defFieldContentData = findContentDataByName(
                        contentData.getDefinedFieldName(), aContentList);
                if (defFieldContentData == null) {
                    contentData
                            .addErrorMessage("The defined field can't be found. Only simple fields in "
                                    + "the same DECLARE are supported.");
                    errorFound = true;
                }
                // A DEFINED entry must stand alone with no level; both checks run before skipping,
                // so one entry can collect two messages.
                if (contentData.getDataLevel() != null) {
                    contentData
                            .addErrorMessage("A field with a DEFINED statement must have no data level.");
                    errorFound = true;
                }
                if (errorFound)
                    continue;

                // The target records the DEFINED entry; removing it through the iterator avoids a
                // ConcurrentModificationException on the next call to next().
                defFieldContentData
                        .setDefinedFieldContentData(contentData);

                // Remove this content data from the list we're working on
                iter.remove();
            }
        }
    }

    /**
     * @param aFieldName
     * @param aList
     * @return the found content data or <code>null</code>
     */
    private DeclareStatementContentData findContentDataByName(
            String aFieldName, List aList) {
        // Names match case-insensitively and the first match wins, so with duplicate names the
        // earliest entry is taken; null means no match.
        for (Iterator iter = aList.iterator(); iter.hasNext();) {
            DeclareStatementContentData contentData = (DeclareStatementContentData) iter
                    .next();
            if (contentData.getDataName().equalsIgnoreCase(aFieldName)) {
                return contentData;
            }
        }
        return null;
    }

    /**
     * Recursively computed the correct offset and length for all fields and groups.
     * 
     * @param aGroup
     * @param aLevelOffset This is the summed offset to the current level.
     */
    private void computeFieldLengthsAndOffsets(Group aGroup,
            int aLevelOffset) {
        // Flag to decide if we have to add the length to the current offset
        boolean levelResets = false;
        // In a redefines group child groups do not advance the offset, so every alternative starts
        // at offset 0 and overlays the same bytes.
        if (aGroup instanceof RedefinesGroup) {
            levelResets = true;
        }

        // Offset for this group
        int offset = 0;
        // offset is relative to aGroup, while aLevelOffset + offset is the absolute position, used
        // only for alignment.
        for (Enumeration children = aGroup.children(); children
                .hasMoreElements();) {
            Object object = (Object) children.nextElement();
            if (object instanceof Group) {
                Group g = (Group) object;
                g.setOffset(offset);
                // The recursion sets the child's own member offsets relative to the child, passing
                // its absolute start for alignment.
                computeFieldLengthsAndOffsets(g, aLevelOffset + offset);
                // The child's length is needed at once to advance the offset, and it can only be
                // computed after the child's offsets are set.
                computeGroupLengths(g);
                if (!levelResets) {
                    offset += g.getLength();
                }
            } else {
                Field f = (Field) object;
                InternalDataType internalType = (InternalDataType) f
                        .getDataType();
                // A bit field packed after an earlier one starts at that field's offset plus the
                // index of its partly filled last byte, with no alignment. Example: if the earlier
                // field is at 5 with a byte index of 1, this field is placed at 6.
                if (internalType.getSameStartOffsetField() != null) {
                    offset = internalType.getSameStartOffsetField()
                            .getOffset()
                            + internalType.getOffsetAfterSameStartOffsetField();
                } else {
                    // Look if we need to align the field
                    int effectiveOffset = aLevelOffset + offset;
                    // Example: with the group at absolute 4 and a 3-byte field before it, a BINARY
                    // FIXED(31) field has effective offset 7, alignment 4 and remainder 3, so
                    // offset grows by 1 to 4 and the field sits at absolute 8.
                    int alignedTo = getDefaultAlignmentForType(internalType
                            .getOriginalData());
                    int mod = effectiveOffset % alignedTo;
                    if (mod > 0) {
                        offset += alignedTo - mod;
                    }
                }
                f.setOffset(offset);
                offset += f.getLength();
            }
        }
    }

    /**
     * Sets the byte length of each bit field in the group and its subgroups, and links unaligned
     * bit fields that can share a partly used byte with the previous bit field. It must run after
     * buildTree, because assignFinalDataType gives BIT fields a type but no length, and before
     * offsets are computed, which read the links set here.
     */
    private void processBitTypes(Group aGroup) {
        // State of the open byte: fieldToCheck owns the partly used last byte, lastValidOffset is
        // that byte's index inside it, and bitsLeft counts the bits already used in it.
        Field fieldToCheck = null;
        int lastValidOffset = 0;
        int bitsLeft = 0;
        for (Enumeration children = aGroup.children(); children
                .hasMoreElements();) {
            Object object = (Object) children.nextElement();
            // Unless a branch below leaves a partly used byte open, the state is cleared after
            // this child, so any group or non-bit field ends packing.
            boolean undoBitOffset = true;
            if (object instanceof Group) {
                Group g = (Group) object;
                processBitTypes(g);
            } else {
                Field f = (Field) object;
                InternalDataType internalType = (InternalDataType) f
                        .getDataType();
                if (internalType.getOriginalData().isBit() != null
                        && internalType.getOriginalData().isBit()) {
                    int numberOfBits = internalType.getOriginalData()
                            .getBitLength();
                    // Example: BIT(11) gives 1 full byte and 3 rest bits, so 2 bytes with 3 bits
                    // used in the last.
                    int numberOfBytes = numberOfBits / 8;
                    int restOfBits = numberOfBits % 8;

                    // An ALIGNED field, or any field with no open byte, starts on a fresh byte and
                    // takes the rounded-up byte count; a missing flag counts as unaligned.
                    if ((internalType.getOriginalData().isAligned() != null && internalType
                            .getOriginalData().isAligned())
                            || bitsLeft == 0) {
                        if (restOfBits > 0) {
                            numberOfBytes++;
                        }
                        f.setLength(numberOfBytes);
                        if (restOfBits > 0) {
                            fieldToCheck = f;
                            lastValidOffset = numberOfBytes - 1;
                            bitsLeft = restOfBits;
                            undoBitOffset = false;
                        }
                    } else {
                        // An unaligned field after an open byte starts in that byte: it records
                        // the owner and byte index so computeFieldLengthsAndOffsets can place it
                        // there.
                        if (bitsLeft > 0) {
                            internalType
                                    .setSameStartOffsetField(fieldToCheck);
                            internalType
                                    .setOffsetAfterSameStartOffsetField(lastValidOffset);

                            int freeBitsInLastByte = 8 - bitsLeft;
                            // bitsAfterLastByte counts this field's bits that do not fit in the
                            // open byte; a negative value means the field fits with room left.
                            int bitsAfterLastByte = numberOfBits - freeBitsInLastByte;

                            if (bitsAfterLastByte > 0) {
                                int moreBytes = bitsAfterLastByte / 8;
                                int restBytes = bitsAfterLastByte % 8;
                                // The length counts the shared byte plus the bytes holding the
                                // remaining bits. Example: open byte with 3 bits used and BIT(10):
                                // 5 bits fit, 5 remain, so length 1 + 0 + 1 = 2 and the new open
                                // byte has 5 bits used at index 1.
                                int newSize = 1 + moreBytes;
                                if (restBytes > 0) {
                                    newSize++;
                                }
                                f.setLength(newSize);
                                if (restBytes > 0) {
                                    fieldToCheck = f;
                                    lastValidOffset = newSize - 1;
                                    bitsLeft = restBytes;
                                    undoBitOffset = false;
                                }
                            } else {
                                // Exactly filling the open byte closes it, so the state is
                                // cleared.
                                if (bitsAfterLastByte == 0) {
                                    f.setLength(1);
                                } else {
                                    // The field fits inside the open byte with room left: owner
                                    // and index stay those of the earlier field, and the used-bit
                                    // count grows. Example: 3 used plus BIT(4) leaves 7 used and a
                                    // length of 1.
                                    bitsLeft += numberOfBits;
                                    f.setLength(1);
                                    undoBitOffset = false;
                                }
                            }
                        }
                    }
                }
            }
            if (undoBitOffset) {
                fieldToCheck = null;
                lastValidOffset = 0;
                bitsLeft = 0;
            }
        }
    }

    /**
     * Recursively computed the correct length for all groups.
     * 
     * @param aGroup Group to compute the offset
     */
    private void computeGroupLengths(Group aGroup) {
        // Flag to decide if we have to add the length to the current offset
        boolean levelResets = false;
        // In a redefines group the alternatives overlay each other, so its length is the largest
        // child group length, ignoring their offsets.
        if (aGroup instanceof RedefinesGroup) {
            levelResets = true;
        }

        // The length is the furthest end of any child; an empty group gets 0, and no trailing
        // alignment padding is added.
        int highestOffset = 0;
        for (Enumeration children = aGroup.children(); children
                .hasMoreElements();) {
            Object object = (Object) children.nextElement();
            if (object instanceof Group) {
                Group g = (Group) object;
                // Subgroup lengths are recomputed bottom-up before they are compared.
                computeGroupLengths(g);
                if (levelResets) {
                    if (highestOffset < g.getLength()) {
                        highestOffset = g.getLength();
                    }
                } else {
                    int possibleEnd = g.getOffset() + g.getLength();
                    if (possibleEnd > highestOffset) {
                        highestOffset = possibleEnd;
                    }
                }
            } else {
                // Fields, even in a redefines group, count by offset plus length.
                Field f = (Field) object;
                int possibleEnd = f.getOffset() + f.getLength();
                if (possibleEnd > highestOffset) {
                    highestOffset = possibleEnd;
                }
            }
        }
        aGroup.setLength(highestOffset);
    }

    /**
     * Propagates the alignment information to the subordinate data fields.
     * 
     * @param aStack
     * @param anElement
     */
    private void propagateAlignments(Stack aStack,
            DeclareStatementContentData anElement) {

        // Consumes entries from the top until one has a lower level than anElement, or, in a
        // recursive call, the same level (a sibling of anElement). The first call passes the top
        // entry itself, so that entry keeps what it had.
        boolean topLevel = !aStack.empty() && (aStack.peek() == anElement);
        while (!aStack.empty()) {
            DeclareStatementContentData e = (DeclareStatementContentData) aStack
                    .peek();

            // In the top-level call, later entries at the first entry's level are consumed as well
            // and take the first entry's flags when they have none.
            if ((anElement.getDataLevel().intValue() > e.getDataLevel()
                    .intValue())
                    || (!topLevel && (anElement.getDataLevel().intValue() >= e.getDataLevel()
                    .intValue()))) {
                // Level changed - return
                return;
            }

            // Remove element from stack
            e = (DeclareStatementContentData) aStack.pop();

            boolean recurse = false;
            // An entry with neither flag inherits the parent's ALIGNED, or failing that its
            // UNALIGNED; an entry that already has either flag keeps it. Example: in 1 S ALIGNED,
            // 2 T, 3 U BIT(3), T inherits ALIGNED from S and U inherits it from T.
            if (e.isAligned() == null && e.isUnaligned() == null) {
                if ((anElement.isAligned() != null)
                        && anElement.isAligned()) {
                    e.setAligned(true);
                } else {
                    if ((anElement.isUnaligned() != null)
                            && anElement.isUnaligned()) {
                        e.setUnaligned(true);
                    }
                }
            }
            // When the next entry is deeper, e is the parent of a nested structure, and the
            // recursive call consumes its descendants before this loop sees the next sibling.
            if (!aStack.empty()
                    && (((DeclareStatementContentData) aStack.peek())
                            .getDataLevel().intValue() > e.getDataLevel()
                            .intValue())) {
                recurse = true;
            }

            if (recurse) {
                propagateAlignments(aStack, e);
            }
        }
    }

    /**
     * Alignment in bytes for a field that does not share a start byte. UNALIGNED overrides the
     * type, BINARY uses 2 up to 15 digits and 4 above, a VARYING bit string uses 2, and anything
     * else 1. The BINARY split matches the 2- and 4-byte lengths from assignFinalDataType, so
     * binary fields land on their own size.
     */
    private int getDefaultAlignmentForType(
            DeclareStatementContentData anElement) {
        if ((anElement.isUnaligned() != null) && anElement.isUnaligned()) {
            return 1;
        }
        if ((anElement.isCharacter() != null) && anElement.isCharacter()) {
            return 1;
        }
        if ((anElement.isDecimal() != null) && anElement.isDecimal()) {
            return 1;
        }
        if ((anElement.isBinary() != null) && anElement.isBinary()) {
            if (anElement.getNumberOfDigits().intValue() <= 15) {
                return 2;
            }
            return 4;
        }
        if ((anElement.isBit() != null) && anElement.isBit()) {
            if ((anElement.isVarying() != null) && anElement.isVarying()) {
                return 2;
            }
        }
        // Default
        return 1;
    }

    /**
     * Method which recursively build the tree structure for the generic model
     * from a Reverse Stack with all elements. This stack must not be empty at
     * the beginning!
     * 
     * @param aStack The reverse stack with all elements of the declare
     *            statement
     * @param aGroup The current group
     * @param aLastLevel The level of the last element added to the group
     *            above. For the first call it must be set p. e. to the level
     *            of First element.
     * @throws Exception
     */
    private void buildTree(Stack aStack, Group aGroup, int aLastLevel,
            IGenericNodesFactory aFactory) throws Exception {
        // Example: for 1 A, 2 B CHAR(4), 2 C BIN FIXED(31) the root call pops A, sees the deeper
        // B, builds group A and recurses at level 2, where B and C become fields; the stack is
        // then empty and both calls end.
        while (!aStack.empty()) {
            DeclareStatementContentData element = (DeclareStatementContentData) aStack
                    .peek();

            // An entry with a lower level than this group's starting level belongs to an ancestor,
            // so control returns to the caller, which checks it against its own level.
            if (aLastLevel > element.getDataLevel().intValue()) {
                // Level changed - return
                return;
            }

            // Remove element from stack
            element = (DeclareStatementContentData) aStack.pop();

            boolean nextLevelIsHigher = false;
            if (!aStack.empty()) {
                DeclareStatementContentData nextElement = (DeclareStatementContentData) aStack
                        .peek();
                // A deeper next entry means this entry has children, which the recursive calls
                // below consume from the same stack.
                if (nextElement.getDataLevel().intValue() > element
                        .getDataLevel().intValue()) {
                    nextLevelIsHigher = true;
                }
            }

            RedefinesGroup redefinesGroup = null;

            // Another entry was DEFINED on this one: the redefines group gets an alternative built
            // from that DEFINED entry, and this entry is added to the same redefines group below,
            // so both start at the same offset.
            if (element.getDefinedFieldContentData() != null) {
                DeclareStatementContentData defContentData = element
                        .getDefinedFieldContentData();

                // We have a defined statement - build a redefines group
                redefinesGroup = aFactory.getRedefinesGroupInstance();
                redefinesGroup.setName("REDEFINES-GROUP");
                aGroup.add(redefinesGroup);
                // This is the first of the two groups for a REDEFINES-Group
                Group g = aFactory.getGroupInstance();
                g.setName(defContentData.getDataName() + "-GROUP");
                g.setDescription(element.getDeclareStatementLine());
                redefinesGroup.add(g);
                Field f = aFactory.getFieldInstance();
                f.setName(defContentData.getDataName() + "-FIELD");
                f.setDescription(defContentData.getDeclareStatementLine());
                InternalDataType fieldDataType = new InternalDataType(
                        defContentData);
                assignFinalDataType(fieldDataType, defContentData, f);
                f.setDataType(fieldDataType);
                g.add(f);
            }

            // A typed entry with children is flattened into a redefines group with two
            // alternatives: one group holding the entry as a field, and one holding its children.
            // Example: 2 A CHAR(8), 3 B CHAR(4), 3 C CHAR(4) yields A-GROUP-1 with A-FIELD and
            // A-GROUP-2 with B and C, both at offset 0, so the redefines group is 8 bytes.
            if (nextLevelIsHigher) {
                // Handle structure and array flattening
                if (element.hasDataType()) {
                    // This must be a field - generate a field
                    if (redefinesGroup == null) {
                        // This becomes a normal field - we must add a redefines
                        // group and the two normal groups
                        redefinesGroup = aFactory.getRedefinesGroupInstance();
                        redefinesGroup.setName("REDEFINES-GROUP");
                        aGroup.add(redefinesGroup);
                    }

                    // This is a structure flattening. Generate two groups with the
                    // original name and the original field and one empty group for
                    // the following fields.

                    // First group
                    Group g = aFactory.getGroupInstance();
                    // If a DEFINED overlay already created the redefines group, both groups join
                    // it, giving three overlaid alternatives.
                    g.setName(element.getDataName() + "-GROUP-1");
                    g.setDescription(element.getDeclareStatementLine());
                    redefinesGroup.add(g);
                    Field f = aFactory.getFieldInstance();
                    f.setName(element.getDataName() + "-FIELD");
                    f.setDescription(element.getDeclareStatementLine());
                    InternalDataType fieldDataType = new InternalDataType(
                            element);
                    assignFinalDataType(fieldDataType, element, f);
                    f.setDataType(fieldDataType);
                    g.add(f);

                    // Second group
                    Group emptyGroup = aFactory.getGroupInstance();
                    emptyGroup.setName(element.getDataName() + "-GROUP-2");
                    emptyGroup.setDescription(element.getDeclareStatementLine());
                    redefinesGroup.add(emptyGroup);

                    // The next entry's level, that of the first child, is the starting level of
                    // the recursion.
                    if (!aStack.empty()) {
                        buildTree(
                                aStack,
                                emptyGroup,
                                ((DeclareStatementContentData) aStack
                                        .peek()).getDataLevel().intValue(),
                                aFactory);
                    }
                } else {
                    // We have a structure. Let's build a group and call recursive the
                    // buildTree method to step down into that structure.
                    Group g = aFactory.getGroupInstance();
                    g.setName(element.getDataName());
                    g.setDescription(element.getDeclareStatementLine());
                    // A plain structure with a DEFINED overlay becomes the second alternative of
                    // the redefines group.
                    if (redefinesGroup != null) {
                        redefinesGroup.add(g);
                    } else {
                        aGroup.add(g);
                    }
                    if (!aStack.empty()) {
                        buildTree(
                                aStack,
                                g,
                                ((DeclareStatementContentData) aStack
                                        .peek()).getDataLevel().intValue(),
                                aFactory);
                    }
                }
            } else {
                // Simple field on the current level
                if (element.hasDataType()) {
                    Field f = aFactory.getFieldInstance();
                    f.setName(element.getDataName());
                    f.setDescription(element.getDeclareStatementLine());
                    InternalDataType fieldDataType = new InternalDataType(
                            element);
                    assignFinalDataType(fieldDataType, element, f);
                    f.setDataType(fieldDataType);
                    if (redefinesGroup != null) {
                        redefinesGroup.add(f);
                    } else {
                        aGroup.add(f);
                    }
                } else {
                    // An entry with no children and no data type cannot become a field, so it is
                    // rejected with its tail token's line.
                    throw new Exception("Unknown data type for field '"
                            + element.getDataName() + "'  (line "
                            + element.getTailToken().beginLine + ")");
                }
            }
        }
    }

    /**
     * Sets the final type on the placeholder and the byte length on the field, checking attributes
     * in this order: CHARACTER, DECIMAL, BINARY, BIT, FIXED. Because BINARY comes before FIXED, a
     * FIXED BINARY entry becomes a 2- or 4-byte integer, and FIXED DECIMAL becomes packed through
     * the DECIMAL check.
     */
    private void assignFinalDataType(InternalDataType anInternalDataType,
            DeclareStatementContentData anElement, Field aField)
            throws Exception {
        // CHARACTER
        if ((anElement.isCharacter() != null) && anElement.isCharacter()) {
            TypeSTRING type = new TypeSTRING();
            int length = anElement.getCharacterLength();
            anInternalDataType.setAssignedDataType(type);
            aField.setLength(length);
            return;
        }

        // DECIMAL
        if ((anElement.isDecimal() != null) && anElement.isDecimal()) {
            assignFinalDataTypePacked(anInternalDataType, anElement, aField);
            return;
        }

        // BINARY
        if ((anElement.isBinary() != null) && anElement.isBinary()) {
            int length = 2;
            int nod = anElement.getNumberOfDigits();
            if (anElement.getScalingFactor() != null) {
                throw new Exception(
                        "Scaling factors are not supported for BINARY FIXED data types (field '"
                                + anElement.getDataName() + "')  (line "
                                + anElement.getTailToken().beginLine + ")");
            }
            // Example: BIN FIXED(15) gives 2 bytes and BIN FIXED(31) gives 4.
            if (nod <= 15) {
                length = 2; // 16 Bit
            } else {
                length = 4; // 32 Bit
            }
            anInternalDataType.setAssignedDataType(new TypeINTEGER());
            aField.setLength(length);
            return;
        }

        // BIT
        if ((anElement.isBit() != null) && anElement.isBit()) {
            // BIT gets no length here, since processBitTypes sets it; there is no return, so an
            // entry also marked FIXED goes on to the FIXED check.
            anInternalDataType.setAssignedDataType(new TypeBINARY());
        }

        // FIXED
        if ((anElement.isFixed() != null) && anElement.isFixed()) {
            assignFinalDataTypePacked(anInternalDataType, anElement, aField);
            return;
        }
    }

    /**
     * Packed decimal keeps one digit per half-byte plus a sign half-byte, so the length is digits
     * + 1 rounded up to even, then halved. Example: FIXED DEC(7,2) gives 8 / 2 = 4 bytes, and
     * DEC(4) gives 5, rounded to 6, so 3 bytes.
     */
    private void assignFinalDataTypePacked(
            InternalDataType anInternalDataType,
            DeclareStatementContentData anElement, Field aField) {
        int nod = anElement.getNumberOfDigits();
        int scalingFactor = -1;
        if (anElement.getScalingFactor() != null) {
            scalingFactor = anElement.getScalingFactor().intValue();
        }
        int usedScaling = -1;
        // Only a positive scaling factor is passed to TypePACKED; zero, negative or missing
        // factors use the no-scale constructor.
        if (scalingFactor > 0) {
            usedScaling = scalingFactor;
        }
        int length = nod + 1;
        if ((length % 2) > 0) {
            length++;
        }
        length = length / 2;
        TypePACKED type;
        if (usedScaling > -1) {
            type = new TypePACKED(usedScaling);
        } else {
            type = new TypePACKED();
        }
        anInternalDataType.setAssignedDataType(type);
        aField.setLength(length);
    }

    /**
     * Own class which maps the original data type to our generic / zos data
     * type.
     * 
     */
    private class InternalDataType implements IType {
        /**
         * The parsed entry this field came from, read by the alignment and bit-packing passes.
         */
        DeclareStatementContentData originalData;

        /**
         * The final type chosen by assignFinalDataType, which cleanupFieldTypes puts on the field;
         * it stays null when no attribute matched.
         */
        IType assignedDataType = null;

        /**
         * Set only for an unaligned bit field that starts inside an earlier field's partly used
         * last byte; that earlier field comes before it in the same group, so its offset is set
         * first.
         */
        Field sameStartOffsetField = null;

        /**
         * Index, inside sameStartOffsetField, of the shared byte.
         */
        int offsetAfterSameStartOffsetField = 0;

        /**
         * @param anOriginalData
         */
        public InternalDataType(
                DeclareStatementContentData anOriginalData) {
            super();
            originalData = anOriginalData;
        }

        /**
         * @return Returns the originalData.
         */
        public DeclareStatementContentData getOriginalData() {
            return originalData;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#getTypeName()
         */
        public String getTypeName() {
            // The IType conversions return null or 0, since this placeholder is replaced before
            // the tree is returned.
            return null;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#toAsmType(int)
         */
        public String toAsmType(int anAssemblerType) {
            return null;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#toCobolType(int)
         */
        public String toCobolType(int aCobolLevel) {
            return null;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#toPl1Type(int)
         */
        public String toPl1Type(int aPl1Level) {
            return null;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#toConnectorType()
         */
        public int toConnectorType() {
            return 0;
        }

        /* (non-Javadoc)
         * @see com.ibm.vse.generictypes.IType#toConverterString()
         */
        public String toConverterString() {
            return null;
        }

        /**
         * @return Returns the assignedDataType.
         */
        public IType getAssignedDataType() {
            return assignedDataType;
        }

        /**
         * @param anAssignedDataType The assignedDataType to set.
         */
        public void setAssignedDataType(IType anAssignedDataType) {
            assignedDataType = anAssignedDataType;
        }

        /**
         * @return Returns the sameStartOffsetField.
         */
        public Field getSameStartOffsetField() {
            return sameStartOffsetField;
        }

        /**
         * @param aSameStartOffsetField The sameStartOffsetField to set.
         */
        public void setSameStartOffsetField(Field aSameStartOffsetField) {
            sameStartOffsetField = aSameStartOffsetField;
        }

        /**
         * @return Returns the offsetAfterSameStartOffsetField.
         */
        public int getOffsetAfterSameStartOffsetField() {
            return offsetAfterSameStartOffsetField;
        }

        /**
         * @param anOffsetAfterSameStartOffsetField The
         *            offsetAfterSameStartOffsetField to set.
         */
        public void setOffsetAfterSameStartOffsetField(
                int anOffsetAfterSameStartOffsetField) {
            offsetAfterSameStartOffsetField = anOffsetAfterSameStartOffsetField;
        }
    }
}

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
     * Run the PL1 parser on the given copybook file and build a tree of groups and fields from the
     * single DECLARE statement it contains.
     * 
     * An Exception is thrown when things go wrong.
     * 
     * @param copyBookFile
     * @param hasLineNumbers
     * @param factory
     * @throws Throwable
     */
    public RootGroup runPl1Parser(File copyBookFile, boolean hasLineNumbers, IGenericNodesFactory factory) throws Throwable {
        RootGroup rootGroup = null;

        // Create a single string where all DECLARE statements of the PL/I file are stored.
        StringBuffer copyBookCode = new StringBuffer();
        BufferedReader pl1CodeReader = new BufferedReader(new FileReader(copyBookFile));
        String line;
        // With line numbers, the first column of each line is dropped.
        int prefixLength = hasLineNumbers ? 1 : 0;

        try {
        while (true) {
            line = pl1CodeReader.readLine();
            if (line == null) break;

            // Columns beyond 72 may be in the file. Skip this code row part.
            if (line.length() > 72) {
                // A long line keeps the characters from prefixLength up to index 71, dropping
                // everything after.
                line = line.substring(prefixLength, 72);
            } else {
                // The length check avoids a substring(1) on an empty line, which would throw.
                if (hasLineNumbers && line.length() > 0) {
                    line = line.substring(prefixLength);
                }
            }

            // Exactly one newline per file line keeps token beginLine values equal to the file's
            // line numbers, as used in the error messages.
            copyBookCode.append(line).append("\n");
        }
        } finally {
        pl1CodeReader.close();
        }

        // Create the parser with the PL1 code.
        PL1Parser pl1Parser = new PL1Parser(copyBookCode.toString());

        // Do the parse
        List<DeclareStatementData> declareStatements;
        declareStatements = pl1Parser.parsePL1Copybooks();

        // Job done?
        if (declareStatements.isEmpty()) {
            // The PL/I source contains no fields.
            rootGroup = factory.getRootGroupInstance();
            rootGroup.setName(copyBookFile.getName());

            return rootGroup;
        }

        // Only one DECLARE statement is supported.
        if (declareStatements.size() > 1) {
            throw new Exception("Multiple DECLARE statements found, but not supported.");
        }

        DeclareStatementData declData = declareStatements.get(0);

        // Get the content of the single DeclareStatement.
        List<DeclareStatementContentData> declDataContent = declData.getStatementContentList();
        if (declDataContent.isEmpty()) {
            rootGroup = factory.getRootGroupInstance();
            rootGroup.setName(copyBookFile.getName());
            return rootGroup;
        }

        // Walk through the declaration content and link DECLARE statements with a
        // DEFINED statement to the DEFINED part. So that it can be treated as a unit.
        // Remove the fields with the defined statement from this list.
        preprocessDefinedStatements(declDataContent);

        // Loop the resulting DECLARE statements and check for error messages.
        for (DeclareStatementContentData pl1Field : declDataContent) {
            // Only the first message of the first faulty element is reported.
            if (!pl1Field.getErrorMessageList().isEmpty()) {
                String msg = (String) pl1Field.getErrorMessageList().get(0);
                Token startToken = pl1Field.getHeadToken();
                msg = "Line " + startToken.beginLine + ": " + msg;
                throw new Exception(msg);
            }
        }

        for (DeclareStatementContentData pl1Field : declDataContent) {
            if (pl1Field.getArraySize() != null && pl1Field.getArraySize() > 1) {
                String msg = "Array types are not supported.";
                Token startToken = pl1Field.getHeadToken();
                msg = "Line " + startToken.beginLine + ": " + msg;
                throw new Exception(msg);
            }
        }

        // Store the data in reverse order in a stack.
        Stack<DeclareStatementContentData> declDataStack = new Stack<DeclareStatementContentData>();
        // Pushed in reverse, so the first declared element is on top and pops first.
        for (int idx = declDataContent.size() - 1; idx >= 0; idx--) {
            declDataStack.push(declDataContent.get(idx));
        }

        // Process aligned and unaligned specifications. This method will only set the alignment
        // fields on DeclareStatementContentData instances.
        propagateAlignments(declDataStack, declDataStack.peek());

        // Build the tree
        rootGroup = factory.getRootGroupInstance();
        rootGroup.setName(copyBookFile.getName());
        rootGroup.setOffset(0);

        // Rebuilt because propagateAlignments emptied the previous stack. The alignment flags it
        // set stay on the shared DeclareStatementContentData instances.
        declDataStack = new Stack<DeclareStatementContentData>();
        for (int idx = declDataContent.size() - 1; idx >= 0; idx--) {
            declDataStack.push(declDataContent.get(idx));
        }
        // The first element's level is the top level of the tree.
        buildTree(declDataStack, rootGroup, declDataStack.peek().getDataLevel(), factory);

        // Set the byte lengths of the BIT fields.
        processBitTypes(rootGroup);

        // Compute all offsets of the fields, based on the alignments of the data types.
        computeFieldLengthsAndOffsets(rootGroup, 0);

        // Next, compute the lengths of all levels in the tree, depending on the lengths of all lower level fields.
        computeGroupLengths(rootGroup);

        // Replace the internal data types by the assigned types
        cleanupFieldTypes(rootGroup);

        return rootGroup;
    }

    /**
     * Walk through the tree. For all fields holding the complete info for type conversion, convert this to only the
     * Type* objects
     *
     * @param rootGroup
     */
    private void cleanupFieldTypes(RootGroup rootGroup) {
        // Process all the fields of the tree
        Enumeration<?> enm = rootGroup.breadthFirstEnumeration();
        while (enm.hasMoreElements()) {
            Object groupOrField = enm.nextElement();
            if (groupOrField instanceof Field) {
                Field theField = (Field) groupOrField;
                // This replaces the temporary wrapper with the real type. It is null if no type
                // was assigned.
                if (theField.getDataType() instanceof InternalDataType) {
                    theField.setDataType(((InternalDataType) theField.getDataType()).getAssignedDataType());
                }
            }
        }

    }

    /**
     * Walk through the elements of the DECLARE. If a statement with a DEFINED element is encountered,
     * set the pointer to this field from the defined field. And remove the DEFINED element
     * from the DECLARE statement.
     * 
     * If not possible: add an error message and keep the element.
     * 
     * @param declDataContent
     */
    private void preprocessDefinedStatements(List<DeclareStatementContentData> declDataContent) {

        // Loop through the elements of the declaration
        Iterator<DeclareStatementContentData> iterator = declDataContent.iterator();
        // The iterator is used so that linked DEFINED fields can be removed from the list while
        // looping. Elements removed earlier are no longer found by the lookup below.
        while (iterator.hasNext()) {
            DeclareStatementContentData pl1Field = iterator.next();

            // Check if the field has a DEFINED statement
            if (pl1Field.getDefinedFieldName() == null) {
                continue;
            }
            // Both checks run before skipping, so one element can collect both messages. A skipped
            // element stays in the list and is reported by the error loop in runPl1Parser.
            boolean nextLine = false;

            // Look up the field that is referred to by the DEFINED statement.
            DeclareStatementContentData definedDecl = findContentDataByName(pl1Field.getDefinedFieldName(),
                    declDataContent);
            if (definedDecl == null) {
                pl1Field.addErrorMessage(
                        "The defined field can't be found. Only simple fields in the same DECLARE are supported.");
                nextLine = true;
            }

            // The field with the DEFINED statement must have no data level.
            if (pl1Field.getDataLevel() != null) {
                pl1Field.addErrorMessage("A field with a DEFINED statement must have no data level.");
                nextLine = true;
            }

            if (nextLine) {
                continue;
            }

            // Link the field with the DEFINED statement to the defined field, so that only
            // one element is left in the list for the recursive routine building the data tree.
            definedDecl.setDefinedFieldContentData(pl1Field);
            // The DEFINED field now lives only on its base field, and buildTree emits it there.
            iterator.remove();
        }
    }

    /**
     * Search for DeclareStatementContentData field by name. Name comparison is with ignore case.
     * 
     * @param dataName
     * @param declDataContent
     * @return
     */
    private DeclareStatementContentData findContentDataByName(String dataName,
            List<DeclareStatementContentData> declDataContent) {

        for (DeclareStatementContentData data : declDataContent) {
            // The comparison is case-insensitive, and with duplicate names the first one in the
            // list wins.
            if (data.getDataName().equalsIgnoreCase(dataName)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Compute all field offsets within their group, applying the default alignment of the data types.
     * 
     * @param theGroup
     * @param baseOffset
     */
    private void computeFieldLengthsAndOffsets(Group theGroup, int baseOffset) {

        boolean groupIsRedefinesGroup = (theGroup instanceof RedefinesGroup);

        int currentOffset = 0;

        // Walk through all children
        Enumeration<?> enm = theGroup.children();
        while (enm.hasMoreElements()) {
            Object groupOrField = enm.nextElement();
            if (groupOrField instanceof Group) {
                Group subGroup = (Group) groupOrField;
                subGroup.setOffset(currentOffset);
                computeFieldLengthsAndOffsets(subGroup, (baseOffset + currentOffset));

                // Compute the length of the subGroup, as it is needed when adding the length to the offset.
                computeGroupLengths(subGroup);

                // For a RedefinesGroup all children start at the same offset. For the other
                // groups: add to the offset
                if (!groupIsRedefinesGroup) {
                    currentOffset += subGroup.getLength();
                }
            } else {
                // The element must be a field
                Field aField = (Field) groupOrField;
                // Every field carries an InternalDataType at this point, because buildTree wraps
                // each one and cleanupFieldTypes has not yet run.
                InternalDataType internalDataType = (InternalDataType) aField.getDataType();

                // The linked field is in the same group, because processBitTypes tracks sharing
                // per group, so its group-relative offset can be used directly. For example, a
                // previous field at offset 4 whose partial byte is at position 1 puts this field
                // at offset 5.
                if (internalDataType.getSameStartOffsetField() != null) {
                    // The field shares a byte with a previous bit field: start relative to that field.
                    currentOffset = internalDataType.getSameStartOffsetField().getOffset()
                            + internalDataType.getOffsetAfterSameStartOffsetField();
                } else {
                    // Alignment depends on the absolute position, so the group's base offset is
                    // added. For example, with baseOffset 3, currentOffset 0 and a 2-byte
                    // alignment, 3 % 2 = 1 gives 1 padding byte, so the field starts at relative
                    // offset 1 (absolute 4).
                    int myBaseOffset = baseOffset + currentOffset;
                    // Check if an alignment padding is needed
                    int alignStart = getDefaultAlignmentForType(internalDataType.getOriginalData());
                    int beforePadd = (myBaseOffset % alignStart);
                    if (beforePadd > 0) {
                        currentOffset += (alignStart - beforePadd);
                    }
                }

                aField.setOffset(currentOffset);
                currentOffset += aField.getLength();
            }
        }
    }

    /**
     * Process all Bit type fields so that each field has the number of bytes needed for the
     * BIT fields as length.
     * 
     * Process all levels recursive.
     * 
     * When a BIT field ends with a partially filled byte, a following unaligned BIT field on the
     * same level starts in this byte.
     *
     * @param theGroup
     */
    private void processBitTypes(Group theGroup) {
        // The last field with a partially filled last byte, the position of that byte within
        // the field, and the number of bits used in it.
        Field fieldWithBitInLastByte = null;
        int bitStartsatPosition = 0;
        int currentNumberOfBits = 0;

        Enumeration<?> enm = theGroup.children();
        while (enm.hasMoreElements()) {
            Object groupOrField = enm.nextElement();

            // Reset the byte info by default. Only a BIT field can keep it for the next field.
            boolean setToNullForNextField = true;

            if (groupOrField instanceof Group) {
                processBitTypes((Group) groupOrField);
            } else {
                Field theField = (Field) groupOrField;
                InternalDataType dataType = (InternalDataType) theField.getDataType();
                if ((dataType.getOriginalData().isBit() != null) && dataType.getOriginalData().isBit()) {
                    // Found a bit field. Now, how many bytes are needed?
                    int bitLength = dataType.getOriginalData().getBitLength();
                    // For example, BIT(10) gives nrBytes 1 and 2 bits in the last byte. Its length
                    // becomes 2, and the open byte is at position 1 with 2 bits used.
                    int nrBytes = bitLength / 8;
                    int nrBitsInLastByte = bitLength % 8;

                    // An ALIGNED BIT field, or one with no open partial byte, starts a new byte.
                    // Only an unaligned field following a partial byte shares it.
                    if (((dataType.getOriginalData().isAligned() != null) && dataType.getOriginalData().isAligned())
                            || (currentNumberOfBits == 0)) {
                        // An ALIGNED bit field, or no partially filled byte: start at a new byte.
                        if (nrBitsInLastByte > 0) {
                            // We still have to fill a part of the next byte.
                            nrBytes++;
                        }

                        theField.setLength(nrBytes);

                        if (nrBitsInLastByte > 0) {
                            // Set the info for a next bit element that may follow.
                            setToNullForNextField = false;
                            fieldWithBitInLastByte = theField;
                            currentNumberOfBits = nrBitsInLastByte;
                            bitStartsatPosition = nrBytes - 1;
                        }
                    } else if ((currentNumberOfBits > 0)) {
                        // We have an unaligned bit element that starts in the partially filled byte.
                        dataType.setSameStartOffsetField(fieldWithBitInLastByte);
                        dataType.setOffsetAfterSameStartOffsetField(bitStartsatPosition);
                        // Bits left after filling up the shared byte
                        int remainingBits = bitLength - (8 - currentNumberOfBits);
                        if (remainingBits > 0) {
                            nrBytes = remainingBits / 8;
                            nrBitsInLastByte = remainingBits % 8;
                            nrBytes = 1 + nrBytes; // The shared first byte.
                            if (nrBitsInLastByte > 0) {
                                // We still have to fill a part of the next byte.
                                nrBytes++;
                            }

                            theField.setLength(nrBytes);

                            if (nrBitsInLastByte > 0) {
                                // Set the info for a next bit element that may follow.
                                setToNullForNextField = false;
                                fieldWithBitInLastByte = theField;
                                currentNumberOfBits = nrBitsInLastByte;
                                bitStartsatPosition = nrBytes - 1;
                            }
                        } else {
                            if (remainingBits == 0) {
                                // This just fits the shared byte.
                                theField.setLength(1);
                            } else {
                                // The shared byte is still not full.
                                currentNumberOfBits += bitLength;
                                theField.setLength(1);
                                // There may be a followup BIT element that starts at this byte.
                                setToNullForNextField = false;
                            }
                        }
                    }
                }
            }

            // A group, a non-BIT field or a BIT field ending on a byte boundary closes the open
            // byte. Bits are therefore never shared across a group boundary.
            if (setToNullForNextField) {
                fieldWithBitInLastByte = null;
                bitStartsatPosition = 0;
                currentNumberOfBits = 0;
            }
        }

    }

    /**
     * Computes each group's length bottom-up from the offsets and lengths of its children. Offsets
     * must already be set.
     */
    private void computeGroupLengths(Group theGroup) {
        boolean groupIsRedefinesGroup = (theGroup instanceof RedefinesGroup);

        Enumeration<?> enm = theGroup.children();

        int length = 0;

        while (enm.hasMoreElements()) {
            Object groupOrField = enm.nextElement();
            if (groupOrField instanceof Group) {
                Group subGroup = (Group) groupOrField;
                computeGroupLengths(subGroup);

                // Children of a RedefinesGroup overlay each other, so the group is as long as its
                // longest child.
                if (groupIsRedefinesGroup) {
                    if (length < subGroup.getLength()) {
                        // Use the max
                        length = subGroup.getLength();
                    }
                } else {
                    // For a normal group the length is the highest end offset of any child.
                    // Padding before a child is therefore counted, and an empty group gets length
                    // 0.
                    if ((subGroup.getOffset() + subGroup.getLength()) > length) {
                        length = (subGroup.getOffset() + subGroup.getLength());
                    }
                }
            } else {
                // Assume a field
                Field field = (Field) groupOrField;
                if ((field.getOffset() + field.getLength()) > length) {
                    length = (field.getOffset() + field.getLength());
                }
            }
        }

        theGroup.setLength(length);
    }

    /**
     * Walks the elements in declaration order, recursing into each child level the same way
     * buildTree does, so that every element gets its nearest ancestor's ALIGNED or UNALIGNED
     * attribute.
     */
    private void propagateAlignments(Stack<DeclareStatementContentData> dataStack,
            DeclareStatementContentData parentData) {
        // At the top call parentData is still on the stack; in a recursive call it was popped.
        boolean topLevel = !dataStack.empty() && (dataStack.peek() == parentData);
        while (!dataStack.empty()) {

            DeclareStatementContentData peekContentData = dataStack.peek();

            // Higher level numbers are deeper. A smaller level than the parent's means the element
            // belongs to an ancestor. In a recursive call an equal level means a sibling of the parent.
            if ((parentData.getDataLevel() > peekContentData.getDataLevel())
                    || (!topLevel && (parentData.getDataLevel() >= peekContentData.getDataLevel()))) {
                // The next element is a level up: done with this level.
                return;
            }

            dataStack.pop();

            // Only an element with neither ALIGNED nor UNALIGNED set inherits, so an explicit
            // attribute always wins over the parent's.
            if ((peekContentData.isAligned() == null) && (peekContentData.isUnaligned() == null)) {
                // No own alignment: inherit the alignment of the parent.
                if ((parentData.isAligned() != null) && parentData.isAligned()) {
                    peekContentData.setAligned(true);
                } else if ((parentData.isUnaligned() != null) && parentData.isUnaligned()) {
                    peekContentData.setUnaligned(true);
                }
            }

            boolean equalLevel = false;
            if (!dataStack.empty() && (dataStack.peek().getDataLevel() > peekContentData.getDataLevel())) {
                equalLevel = true;
            }

            if (equalLevel) {
                // The next element is a child: propagate to the next level.
                propagateAlignments(dataStack, peekContentData);
            }
        }
    }

    /**
     * Determine default alignment based on data type.
     * 
     * @param dataType
     * @return
     */
    private int getDefaultAlignmentForType(DeclareStatementContentData dataType) {
        int defaultAlignment = 1;

        // The order matters. UNALIGNED overrides every type, so such a field is never padded. An
        // alignment of 1 never pads, because any offset % 1 is 0.
        if ((dataType.isUnaligned() != null) && dataType.isUnaligned()) {
            defaultAlignment = 1;
        } else if ((dataType.isCharacter() != null) && dataType.isCharacter()) {
            defaultAlignment = 1;
        } else if ((dataType.isDecimal() != null) && dataType.isDecimal()) {
            defaultAlignment = 1;
        } else if ((dataType.isBinary() != null) && dataType.isBinary()) {
            // Half word for up to 15 digits, full word otherwise
            defaultAlignment = ((dataType.getNumberOfDigits() <= 15) ? 2 : 4);
        } else if ((dataType.isBit() != null) && dataType.isBit()) {
            // Only a BIT VARYING is half word aligned
            if (((dataType.isVarying() != null) && dataType.isVarying())) {
                defaultAlignment = 2;
            }
        }

        return defaultAlignment;
    }

    /**
     * 
     * @param dataStack
     * @param parentGroup
     * @param parentDataLevel
     * @param factory
     * @throws Exception
     */
    private void buildTree(Stack<DeclareStatementContentData> dataStack, Group parentGroup, int parentDataLevel,
            IGenericNodesFactory factory) throws Exception {
        while (!dataStack.empty()) {

            // peek next dataContent.
            DeclareStatementContentData peekContentData = dataStack.peek();

            // If the stack element is on a lower level than the current
            // parent, then we should return
            if (parentDataLevel > peekContentData.getDataLevel()) {
                return;
            }

            // The value belongs to the same group, or to a sub group.
            // Add what ever it is, and remove from the stack.
            dataStack.pop();

            // Check for possible children
            boolean hasChildren = false;
            if (!dataStack.empty()) {
                if (dataStack.peek().getDataLevel() > peekContentData.getDataLevel()) {
                    hasChildren = true;
                }
            }

            // In case of a defined field, add the next layer of group and field
            // for the original field.
            Group optionalRedefinesGroup = null;

            // peekContentData is the base field. Its linked element is the one declared DEFINED on
            // it, placed in a RedefinesGroup so that both start at the same offset.
            if (peekContentData.getDefinedFieldContentData() != null) {
                DeclareStatementContentData definedContentData = peekContentData
                        .getDefinedFieldContentData();

                // Place a group and field for the defined field inside a RedefinesGroup.
                Group tmpGroup;
                Field tmpField;
                optionalRedefinesGroup = factory.getRedefinesGroupInstance();
                optionalRedefinesGroup.setName("REDEFINES-GROUP");
                parentGroup.add(optionalRedefinesGroup);

                // A group to place the field in.
                tmpGroup = factory.getGroupInstance();
                tmpGroup.setName(definedContentData.getDataName() + "-GROUP");
                tmpGroup.setDescription(peekContentData.getDeclareStatementLine());
                optionalRedefinesGroup.add(tmpGroup);

                // Add the field and set the type info
                tmpField = factory.getFieldInstance();
                tmpField.setName(definedContentData.getDataName() + "-FIELD");
                tmpField.setDescription(definedContentData.getDeclareStatementLine());
                InternalDataType datatype = new InternalDataType(definedContentData);
                assignFinalDataType(datatype, definedContentData, tmpField);

                tmpField.setDataType(datatype);
                tmpGroup.add(tmpField);
            }

            if (hasChildren) {
                // Set as group - or if the peekContentData has also field data,
                // then a field with a group
                if (!peekContentData.hasDataType()) {
                    Group tmpGroup = factory.getGroupInstance();
                    tmpGroup.setName(peekContentData.getDataName());
                    tmpGroup.setDescription(peekContentData.getDeclareStatementLine());
                    if (optionalRedefinesGroup != null) {
                        optionalRedefinesGroup.add(tmpGroup);
                    } else {
                        parentGroup.add(tmpGroup);
                    }

                    // Recursive call for children
                    if (!dataStack.empty()) {
                        buildTree(dataStack, tmpGroup, dataStack.peek().getDataLevel(), factory);
                    }
                } else {
                    // A group with field info also has children.
                    // Add a redefines group for the levels.
                    if (optionalRedefinesGroup == null) {
                        optionalRedefinesGroup = factory.getRedefinesGroupInstance();
                        optionalRedefinesGroup.setName("REDEFINES-GROUP");
                        parentGroup.add(optionalRedefinesGroup);
                    }

                    // Add the first group
                    Group tmpGroup1 = factory.getGroupInstance();
                    tmpGroup1.setName(peekContentData.getDataName() + "-GROUP-1");
                    tmpGroup1.setDescription(peekContentData.getDeclareStatementLine());
                    optionalRedefinesGroup.add(tmpGroup1);

                    // And add the field to this group.
                    Field tmpField = factory.getFieldInstance();
                    tmpField.setName(peekContentData.getDataName() + "-FIELD");
                    tmpField.setDescription(peekContentData.getDeclareStatementLine());
                    InternalDataType datatype = new InternalDataType(peekContentData);
                    assignFinalDataType(datatype, peekContentData, tmpField);
                    tmpField.setDataType(datatype);
                    tmpGroup1.add(tmpField);

                    // Add a second group for the next levels.
                    Group tmpGroup2 = factory.getGroupInstance();
                    tmpGroup2.setName(peekContentData.getDataName() + "-GROUP-2");
                    tmpGroup2.setDescription(peekContentData.getDeclareStatementLine());
                    optionalRedefinesGroup.add(tmpGroup2);

                    // Recursive call for children
                    if (!dataStack.empty()) {
                        buildTree(dataStack, tmpGroup2, dataStack.peek().getDataLevel(), factory);
                    }
                }

            } else {
                if (peekContentData.hasDataType()) {
                    Field tmpField = factory.getFieldInstance();
                    tmpField.setName(peekContentData.getDataName());
                    tmpField.setDescription(peekContentData.getDeclareStatementLine());
                    InternalDataType datatype = new InternalDataType(peekContentData);
                    assignFinalDataType(datatype, peekContentData, tmpField);
                    tmpField.setDataType(datatype);

                    if (optionalRedefinesGroup != null) {
                        optionalRedefinesGroup.add(tmpField);
                    } else {
                        parentGroup.add(tmpField);
                    }
                } else {
                    // An element with no children and no data type cannot be turned into a field
                    // or a group.
                    throw new Exception("Unknown data type for field '" + peekContentData.getDataName() + "' "
                            + " (line " + peekContentData.getTailToken().beginLine + ")");
                }
            }
        }
    }

    /**
     * Set the field length and the assigned data type, based on the CHARACTER, DECIMAL, BINARY, BIT and FIXED values.
     * 
     * @param internalDataType
     * @param data
     * @param tmpField
     * @throws Exception
     */
    private void assignFinalDataType(InternalDataType internalDataType, DeclareStatementContentData data, Field tmpField)
            throws Exception {

        if (data.isCharacter() != null && data.isCharacter()) {
            // Length of the char
            TypeSTRING typeString = new TypeSTRING();
            int charLength = data.getCharacterLength();
            internalDataType.setAssignedDataType(typeString);
            tmpField.setLength(charLength);
            return;
        }

        if (data.isDecimal() != null && data.isDecimal()) {
            assignFinalDataTypePacked(internalDataType, data, tmpField);
            return;
        }

        if (data.isBinary() != null && data.isBinary()) {
            // Lengths based on digits.
            int digits = data.getNumberOfDigits();
            int byteLength = 0;

            // Until how many digits we can use signed 'short' data type (half words)
            final int digitsPerHalfWord = 15;

            // Scaled BINARY FIXED fields are rejected outright rather than mapped.
            if (data.getScalingFactor() != null) {
                throw new Exception(
                        "Scaling factors are not supported for BINARY " + "FIXED data types (field '"
                                + data.getDataName() + "') " + " (line "
                                + data.getTailToken().beginLine + ")");
            } else {
                // FullWords or HalfWords are used.
                if (digits <= digitsPerHalfWord) {
                    // halfWord
                    byteLength = 2;
                } else {
                    // fullWord needed
                    byteLength = 4;
                }

                internalDataType.setAssignedDataType(new TypeINTEGER());
                tmpField.setLength(byteLength);
                return;
            }

        }

        // No length is set and there is no return here. processBitTypes sets the byte length
        // later, and a FIXED attribute below still replaces this type.
        if (data.isBit() != null && data.isBit()) {
            // Assign bit type. The length is set when processing the BIT types.
            internalDataType.setAssignedDataType(new TypeBINARY());
        }

        // FIXED without DECIMAL or BINARY is mapped as packed decimal.
        if (data.isFixed() != null && data.isFixed()) {
            assignFinalDataTypePacked(internalDataType, data, tmpField);
            return;
        }
    }

    /**
     * Internal routine doing the type assign for a PACKED decimal field.
     * 
     * @param internalDataType
     * @param data
     * @param tmpField
     */
    private void assignFinalDataTypePacked(InternalDataType internalDataType, DeclareStatementContentData data,
            Field tmpField) {
        // The byte length is (number_digits + 2) / 2: one half byte for the sign, rounded up to whole bytes.
        int digits = data.getNumberOfDigits();
        // -1 means no scaling factor. A scale of 0 or below is treated the same and gives a
        // TypePACKED without a fixed point.
        int scale = -1;
        if (data.getScalingFactor() != null) {
            scale = data.getScalingFactor();
        }

        // Only a positive scaling factor is used as fixed point.
        int fixedPoint = -1;
        if (scale > 0) {
            fixedPoint = scale;
        }
        int byteLength = 0;

        // First increase by one for the sign half byte
        digits++;

        // Next increase to byte length multiple.
        if ((digits % 2) > 0) {
            digits++;
        }

        // Now we can divide by 2 to get the real length.
        byteLength = digits / 2;

        TypePACKED tmpTypePacked;
        if (fixedPoint > -1) {
            tmpTypePacked = new TypePACKED(fixedPoint);
        } else {
            tmpTypePacked = new TypePACKED();
        }

        internalDataType.setAssignedDataType(tmpTypePacked);
        tmpField.setLength(byteLength);
        return;
    }

    /**
     * Class to store extended type data while processing the data, like the original declaration and the bit
     * field sharing info, together with the TypeXXX type used in the normal group/field
     */
    private class InternalDataType implements IType {

        DeclareStatementContentData originalData;
        IType assignedDataType = null;
        /**
         * The earlier BIT field whose last byte this field starts in.
         * offsetAfterSameStartOffsetField is the position of that byte within the earlier field.
         */
        Field sameStartOffsetField = null;
        int offsetAfterSameStartOffsetField = 0;

        public InternalDataType(DeclareStatementContentData theOriginalData) {
            this.originalData = theOriginalData;
        }

        public DeclareStatementContentData getOriginalData() {
            return originalData;
        }

        public String getTypeName() {
            return null;
        }

        public String toAsmType(int fieldLength) {
            return null;
        }

        public String toCobolType(int fieldLength) {
            return null;
        }

        public String toPl1Type(int fieldLength) {
            return null;
        }

        public int toConnectorType() {
            return 0;
        }

        public String toConverterString() {
            return null;
        }

        public IType getAssignedDataType() {
            return assignedDataType;
        }

        public void setAssignedDataType(IType type) {
            this.assignedDataType = type;
        }

        public Field getSameStartOffsetField() {
            return sameStartOffsetField;
        }

        public void setSameStartOffsetField(Field startOffsetField) {
            this.sameStartOffsetField = startOffsetField;
        }

        public int getOffsetAfterSameStartOffsetField() {
            return offsetAfterSameStartOffsetField;
        }

        public void setOffsetAfterSameStartOffsetField(int offset) {
            this.offsetAfterSameStartOffsetField = offset;
        }

    }

}

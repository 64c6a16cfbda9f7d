/*
 * Checks the COBOL, PL/I and assembler parsers of ParserInvoker, and two tree utilities, by
 * writing small source files into a temporary folder, parsing them and looking up nodes by name in
 * the resulting tree. Each expected length or offset is worked out by hand from the source lines,
 * so any change to sizing, alignment or layout rules shows up as a changed number. The error tests
 * only require that parsing throws, and some also check part of the message.
 */
package com.ibm.vse.langparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.TypePACKED;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParserInvokerTest {

    @TempDir
    File dir;

    /**
     * Joins the lines with newlines, adds a final newline and encodes the text as ISO-8859-1, so
     * each character becomes one byte.
     */
    private File write(String name, String... lines) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes("ISO-8859-1"));
        return f;
    }

    /**
     * Returns the first node, depth first, whose name matches exactly, or null if none does.
     */
    private static AbstractNode find(AbstractNode root, String name) {
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            AbstractNode n = (AbstractNode) e.nextElement();
            if (name.equals(n.getName())) return n;
        }
        return null;
    }

    /**
     * Resolves each assembler expression to the value the parser has already computed, without
     * changing it.
     */
    private static AsmParserCallback keepValue() {
        return (file, expression, output) -> output.intValue();
    }

    @Test
    void cobolCopybookBecomesTreeWithOccursRedefinesPackedAndLevel88() throws Throwable {
        // Layout: CUST-ID takes 3 bytes at 0, CUST-STATUS 1 byte at 3, CUST-BALANCE starts at 4,
        // the phones take 30 bytes at 9, and CUST-ADDR starts at 39.
        File cpy = write("CUST.CPY",
                "      * CUSTOMER RECORD",
                "       01  CUSTOMER-REC.",
                "           05  CUST-ID            PIC 9(5) COMP-3.",
                "           05  CUST-STATUS        PIC X.",
                "               88  CUST-ACTIVE    VALUE 'A'.",
                "           05  CUST-BALANCE       PIC S9(7)V99 COMP-3.",
                "           05  CUST-PHONES        OCCURS 3 TIMES.",
                "               10  PHONE-NUMBER   PIC 9(10).",
                "           05  CUST-ADDR          PIC X(50).",
                "           05  CUST-ADDR-ALT REDEFINES CUST-ADDR.",
                "               10  STREET         PIC X(30).",
                "           05  CUST-COUNT         PIC S9(4) COMP.",
                "           05  CUST-NOTES         OCCURS 0 TO 5 TIMES",
                "                                  DEPENDING ON CUST-COUNT.",
                "               10  NOTE-TEXT      PIC X(10).");
        RootGroup root = ParserInvoker.parseCobolFile_new(cpy, false);

        assertEquals("CUST.CPY", root.getName());
        Field id = (Field) find(root, "CUST-ID");
        assertEquals(3, id.getLength());
        Field balance = (Field) find(root, "CUST-BALANCE");
        // S9(7)V99 holds 9 digits plus a sign nibble, which is 10 nibbles or 5 bytes; the V gives
        // the two implied decimals.
        assertEquals(5, balance.getLength());
        assertEquals(4, balance.getOffset());
        assertTrue(((TypePACKED) balance.getDataType()).isSigned());
        assertEquals(2, ((TypePACKED) balance.getDataType()).getImpliedDecimalPos());

        FixRepeatGroup phones = (FixRepeatGroup) find(root, "CUST-PHONES");
        assertEquals(3, phones.getRepeatCount());
        // Three occurrences of a 10-byte PHONE-NUMBER give 30 bytes.
        assertEquals(30, phones.getLength());

        AbstractNode alt = find(root, "CUST-ADDR-ALT");
        // The redefining group is wrapped in a RedefinesGroup. That group is sized by the 50-byte
        // CUST-ADDR and sits at 39, which is 4 + 5 + 30.
        assertInstanceOf(RedefinesGroup.class, alt.getParent());
        assertEquals(50, ((Group) alt.getParent()).getLength());
        assertEquals(39, ((Group) alt.getParent()).getOffset());

        VariableRepeatGroup notes = (VariableRepeatGroup) find(root, "CUST-NOTES");
        assertSame(find(root, "CUST-COUNT"), notes.getRepeatCountField());
        assertEquals(5, notes.getMaxRepeatCount());
        // The record holds a repeat group whose count depends on CUST-COUNT, so its total length
        // is expected to be -1.
        assertEquals(-1, root.getLength());

        // The level 88 entry is kept as one field value on the root and gets no node of its own in
        // the tree.
        assertEquals(1, root.getFieldValues().size());
        assertNull(find(root, "CUST-ACTIVE"));
    }

    @Test
    void cobolGroupWithItsOwnLevel88KeepsItsChildren() throws Throwable {
        File cpy = write("COND.CPY",
                "       01  R.",
                "           05  CODE-GRP.",
                "               88  CODE-EMPTY     VALUE SPACES.",
                "               10  CODE-A         PIC X(2).",
                "               10  CODE-B         PIC X(3).",
                "           05  TAIL               PIC X(4).");
        RootGroup root = ParserInvoker.parseCobolFile_new(cpy, false);
        // The 88 entry directly under CODE-GRP must not end the group. CODE-A and CODE-B still
        // belong to it, giving 2 + 3 = 5 bytes, and TAIL follows at 5.
        assertSame(find(root, "CODE-GRP"), find(root, "CODE-B").getParent());
        assertEquals(5, find(root, "CODE-GRP").getLength());
        assertEquals(5, find(root, "TAIL").getOffset());
        assertEquals(1, root.getFieldValues().size());
    }

    @Test
    void cobolPictureClausesGiveTheirStorageLength() throws Throwable {
        File cpy = write("PICS.CPY",
                "       01  PICS.",
                "           05  A  PIC ZZZ9.99CR.",
                "           05  B  PIC 9(3)V9(2).",
                "           05  C  PIC S9(9) BINARY.",
                "           05  D  PIC X(4) VALUE SPACES.",
                "           05  E  PIC S9(3) SIGN IS LEADING SEPARATE CHARACTER.");
        RootGroup root = ParserInvoker.parseCobolFile_new(cpy, false);
        // A is 9 edited characters: Z, Z, Z, 9, ., 9, 9, C, R. B's V takes no storage, so it is 3
        // + 2 = 5. C stores 9 binary digits in 4 bytes. D's VALUE does not change its size. E's
        // separate sign adds one byte to its 3 digits.
        assertEquals(9, find(root, "A").getLength());
        assertEquals(5, find(root, "B").getLength());
        assertEquals(4, find(root, "C").getLength());
        assertEquals(4, find(root, "D").getLength());
        assertEquals(4, find(root, "E").getLength());
    }

    @Test
    void cobolErrorsAreThrown() throws Exception {
        File badPicture = write("BAD1.CPY", "       01  R.", "           05  A  PIC N(5).");
        // PIC N is not accepted, a REDEFINES of an unknown name reports that name, and an OCCURS
        // clause without a count fails.
        assertThrows(Throwable.class, () -> ParserInvoker.parseCobolFile_new(badPicture, false));
        File missingTarget = write("BAD2.CPY", "       01  R.", "           05  A  REDEFINES NOPE PIC X.");
        Exception e = assertThrows(Exception.class, () -> ParserInvoker.parseCobolFile_new(missingTarget, false));
        assertTrue(e.getMessage().contains("NOPE"));
        File noDot = write("BAD3.CPY", "       01  R.", "           05  A  PIC X(2) OCCURS TIMES.");
        assertThrows(Throwable.class, () -> ParserInvoker.parseCobolFile_new(noDot, false));
    }

    @Test
    void flattenKeepsOnlyTheAlternativesTheCallbackReturns() throws Throwable {
        File cpy = write("ALT.CPY",
                "       01  R.",
                "           05  ADDR     PIC X(30).",
                "           05  ZIP REDEFINES ADDR PIC X(5).");
        // The callback receives the redefines alternatives and keeps only the first one, so the
        // flattened tree must hold no ZIP-FIELD node.
        RootGroup flat = ParserUtilities.flattenTree(ParserInvoker.parseCobolFile_new(cpy, false),
                alternatives -> new java.util.ArrayList(alternatives.subList(0, 1)));
        assertNull(find(flat, "ZIP-FIELD"));
    }

    @Test
    void unwrapKeepsTheRedefinesAlternativesInOrder() throws Throwable {
        File cpy = write("ORD.CPY",
                "       01  R.",
                "           05  ADDR     PIC X(30).",
                "           05  ZIP REDEFINES ADDR PIC X(5).");
        RootGroup tree = ParserUtilities.UnwrapFixRepeatGroups.unwrapFixRepeatGroups(ParserInvoker.parseCobolFile_new(cpy, false));
        // After unwrapping, the parent of ZIP must list ADDR first, in source order.
        assertEquals("ADDR", ((AbstractNode) find(tree, "ZIP").getParent().getChildAt(0)).getName());
    }

    @Test
    void pl1DeclareBecomesAlignedTree() throws Throwable {
        // The comment line and the %INCLUDE line must not stop the parse.
        File pli = write("CUST.PLI",
                " /* CUSTOMER RECORD */",
                " %INCLUDE OTHER;",
                " DCL 1 CUSTOMER_REC,",
                "       2 CUST_ID      FIXED DEC(5),",
                "       2 CUST_FLAGS   BIT(8),",
                "       2 CUST_COUNT   FIXED BIN(15),",
                "       2 CUST_BAL     DEC FIXED(9,2),",
                "       2 CUST_PIC     PIC '999V99',",
                "       2 CUST_ADDR,",
                "         3 STREET     CHAR(30) INIT(' '),",
                "         3 CITY       CHARACTER(20);");
        RootGroup root = ParserInvoker.parsePl1File_new(pli, false);
        // Worked layout: CUST_ID is 5 digits plus a sign, 3 bytes at 0. BIT(8) is 1 byte at 3.
        // FIXED BIN(15) is 2 bytes at 4. DEC FIXED(9,2) is 10 nibbles, 5 bytes at 6. PIC '999V99'
        // is 5 bytes at 11. CUST_ADDR is 30 + 20 bytes at 16, which makes 66 in all.
        assertEquals(3, find(root, "CUST_ID").getLength());
        assertEquals(3, find(root, "CUST_FLAGS").getOffset());
        assertEquals(4, find(root, "CUST_COUNT").getOffset());
        assertEquals(2, find(root, "CUST_COUNT").getLength());
        assertEquals(5, find(root, "CUST_BAL").getLength());
        assertEquals(5, find(root, "CUST_PIC").getLength());
        assertEquals(50, find(root, "CUST_ADDR").getLength());
        assertEquals(66, find(root, "CUSTOMER_REC").getLength());
    }

    @Test
    void pl1Column72IsKept() throws Throwable {
        String decl = " DCL 1 R, 2 A CHAR(4), 2 B CHAR(2)";
        // The declaration is padded to 71 characters so that its semicolon falls in column 72,
        // followed by sequence digits. The record must still close, giving A's 4 bytes plus B's 2,
        // which is 6.
        File pli = write("COL.PLI", String.format("%-71s;%s", decl, "00000100"));
        RootGroup root = ParserInvoker.parsePl1File_new(pli, false);
        assertEquals(6, find(root, "R").getLength());
    }

    @Test
    void pl1SiblingAfterAnUnalignedGroupKeepsItsOwnAlignment() throws Throwable {
        File pli = write("SIB.PLI",
                " DCL 1 R,",
                "       2 G UNALIGNED,",
                "         3 X CHAR(1),",
                "       2 H FIXED BIN(31);");
        RootGroup root = ParserInvoker.parsePl1File_new(pli, false);
        // X sits at offset 0 inside the UNALIGNED group, yet H, a 4-byte FIXED BIN(31), must still
        // move up to offset 4.
        assertEquals(4, find(root, "H").getOffset());
    }

    @Test
    void pl1DefinedFieldOverlaysItsBase() throws Throwable {
        File pli = write("DEF.PLI",
                " DCL 1 R,",
                "       2 A CHAR(4),",
                "       2 C CHAR(2),",
                "         B CHAR(4) DEFINED A;");
        RootGroup root = ParserInvoker.parsePl1File_new(pli, false);
        // B overlays A and takes no space of its own, so C stays at 4 and R stays at 4 + 2 = 6
        // bytes.
        assertEquals(4, find(root, "C").getOffset());
        assertEquals(6, find(root, "R").getLength());
    }

    @Test
    void pl1UnsupportedDeclarationsAreRejected() throws Exception {
        File floats = write("F.PLI", " DCL 1 R, 2 X FLOAT DEC(6);");
        Exception e = assertThrows(Exception.class, () -> ParserInvoker.parsePl1File_new(floats, false));
        assertTrue(e.getMessage().startsWith("Line 1:"));
        File two = write("T.PLI", " DCL 1 A, 2 X CHAR(1);", " DCL 1 B, 2 Y CHAR(1);");
        assertThrows(Exception.class, () -> ParserInvoker.parsePl1File_new(two, false));
        File syntax = write("S.PLI", " DCL 1 A, 2 X CHAR(1)");
        assertThrows(Throwable.class, () -> ParserInvoker.parsePl1File_new(syntax, false));
    }

    @Test
    void asmDsectOffsetsFollowDsDcEquAndOrg() throws Exception {
        // Worked offsets: CUSTID runs from 0 to 3 and CUSTNAME from 3 to 23. DS 0F aligns to 24,
        // and CUSTTOT runs from 24 to 28. CUSTTXT takes HELLO's 5 bytes, to 33. CUSTADR is 20 + 10
        // = 30 bytes, to 63. CUSTTAB is 2*2 entries of 2 bytes each, 8 bytes, to 71. EQU takes no
        // storage. ORG CUSTNAME puts CUSTFST back at 3, and ORG with an empty operand returns to
        // 71, the record length.
        File asm = write("CUST.ASM",
                "CUSTREC  DSECT",
                "CUSTID   DS    PL3           customer id",
                "CUSTNAME DS    CL20",
                "         DS    0F",
                "CUSTTOT  DS    F",
                "CUSTTXT  DC    C'HELLO'",
                "CUSTADR  DS    CL(L'CUSTNAME+10)",
                "CUSTTAB  DS    (2*2)XL2",
                "CUSTLEN  EQU   *-CUSTREC",
                "         ORG   CUSTNAME",
                "CUSTFST  DS    CL5",
                "         ORG   ,");
        RootGroup root = ParserInvoker.parseAsmSourceFile_new(asm, false, true, keepValue());
        // The text after the operands becomes the field's description.
        assertEquals("customer id", find(root, "CUSTID").getDescription());
        assertEquals(24, find(root, "CUSTTOT").getOffset());
        assertEquals(5, find(root, "CUSTTXT").getLength());
        assertEquals(30, find(root, "CUSTADR").getLength());
        assertEquals(8, find(root, "CUSTTAB").getLength());
        assertEquals(3, find(root, "CUSTFST").getOffset());
        assertEquals(71, root.getLength());
    }

    @Test
    void asmZeroCountDsAlignsEvenAfterAnotherZeroCountDs() throws Exception {
        // FLAG ends at 1 and DS 0H aligns to 2. DS 0F must still align further, to 4, rather than
        // stop at 2.
        File asm = write("ALIGN.ASM",
                "ALIGNREC DSECT",
                "FLAG     DS    C",
                "         DS    0H",
                "         DS    0F",
                "VALUE    DS    C");
        RootGroup root = ParserInvoker.parseAsmSourceFile_new(asm, false, true, keepValue());
        assertEquals(4, find(root, "VALUE").getOffset());
    }

    @Test
    void asmDsectReopenedTwiceKeepsSourceOrder() throws Exception {
        // Fields in OTHER must not move PARTREC's location: FIRST ends at 1, SECOND runs from 1 to
        // 3, and THIRD starts at 3.
        File asm = write("REOPEN.ASM",
                "PARTREC  DSECT",
                "FIRST    DS    CL1",
                "OTHER    DSECT",
                "X        DS    CL1",
                "PARTREC  DSECT",
                "SECOND   DS    CL2",
                "OTHER    DSECT",
                "Y        DS    CL1",
                "PARTREC  DSECT",
                "THIRD    DS    CL4");
        RootGroup root = ParserInvoker.parseAsmSourceFile_new(asm, false, true, keepValue());
        assertEquals(1, find(root, "SECOND").getOffset());
        assertEquals(3, find(root, "THIRD").getOffset());
    }

    @Test
    void asmBlankLineIsSkipped() throws Exception {
        File asm = write("BLANK.ASM", "BLANKREC DSECT", "", "TEXT     DS    CL2");
        RootGroup root = ParserInvoker.parseAsmSourceFile_new(asm, false, true, keepValue());
        // The empty line between DSECT and DS must neither fail nor end the section.
        assertEquals(2, find(root, "TEXT").getLength());
    }

    @Test
    void asmListingIsReadFromItsStatementColumn() throws Exception {
        // statement number right-aligned in the 6 columns that start 2 before "STMT"
        File lst = write("CUST.LST",
                "  LOC  OBJECT CODE    ADDR1 ADDR2  STMT   SOURCE STATEMENT",
                String.format("%-33s%6d %s", "000000", 1, "CUSTREC  DSECT"),
                String.format("%-33s%6d %s", "000000", 2, "CUSTID   DS    PL3"),
                String.format("%-33s%6d %s", "000003", 3, "CUSTFLAG DS    XL1"),
                String.format("%-33s%6d %s", "000004", 4, "CUSTCNT  DS    H"));
        // CUSTID is 3 packed bytes, so CUSTFLAG sits at 3 and the halfword CUSTCNT sits at 4,
        // which is already aligned.
        RootGroup root = ParserInvoker.parseAsmListingFile_new(lst, false, true, keepValue());
        assertEquals(3, find(root, "CUSTFLAG").getOffset());
        assertEquals(4, find(root, "CUSTCNT").getOffset());
    }

    @Test
    void asmUnresolvableExpressionIsAnError() throws Exception {
        // L'NOWHERE names a symbol that is never defined, so the length cannot be worked out and
        // parsing must throw.
        File asm = write("BAD.ASM", "R        DSECT", "A        DS    CL(L'NOWHERE)");
        assertThrows(Exception.class, () -> ParserInvoker.parseAsmSourceFile_new(asm, false, true, keepValue()));
    }

    @Test
    void cobolLineWithOnlyItsSequenceNumberIsSkipped() throws Throwable {
        File cpy = write("SEQ.CPY",
                "000100 01  CUSTOMER-REC.",
                "000200     05  CUST-ID            PIC X(6).",
                "000300",
                "000400     05  CUST-NAME          PIC X(20).");
        RootGroup root = ParserInvoker.parseCobolFile_new(cpy, false);
        assertEquals(6, find(root, "CUST-NAME").getOffset());
    }
}

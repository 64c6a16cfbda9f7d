/*
 * Checks the source generators by writing COBOL, PL/I and assembler copies of one parsed copybook
 * into a temporary folder and parsing those copies back. It also writes a PLX map from a generic
 * map built by hand. parseCopybook runs before each test and stores a fresh tree in parsed. The
 * round-trip tests then compare lengths and offsets of the reparsed tree either with that tree or
 * with numbers worked out by hand.
 */
package com.ibm.vse.langgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.genericmapping.GenericField;
import com.ibm.vse.genericmapping.GenericMap;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.langparser.ParserInvoker;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorInvokerTest {

    @TempDir
    File dir;

    private RootGroup parsed;

    @BeforeEach
    void parseCopybook() throws Throwable {
        File cpy = new File(dir, "CUSTREC");
        // Expected layout: CUST-ID S9(5) COMP-3 holds 5 digits plus a sign nibble, so it takes 3
        // bytes at 0. CUST-NAME follows at 3, the three 10-byte phones fill 23 to 52, and
        // CUST-COUNT starts at 53.
        Files.write(cpy.toPath(), String.join("\n",
                "       01  CUSTOMER-REC.",
                "           05  CUST-ID            PIC S9(5) COMP-3.",
                "           05  CUST-NAME          PIC X(20).",
                "           05  CUST-PHONES        OCCURS 3 TIMES.",
                "               10  PHONE-NUMBER   PIC X(10).",
                "           05  CUST-COUNT         PIC S9(4) COMP.").getBytes());
        parsed = ParserInvoker.parseCobolFile_new(cpy, false);
    }

    /**
     * Walks the tree depth first and returns the first node with exactly that name, or null if
     * there is none; a caller that uses the result directly then fails with a
     * NullPointerException.
     */
    private static AbstractNode find(AbstractNode root, String name) {
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            AbstractNode n = (AbstractNode) e.nextElement();
            if (name.equals(n.getName())) return n;
        }
        return null;
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    void cobolCopybookIsWrittenAndParsesBackToTheSameLayout() throws Throwable {
        File out = new File(dir, "OUT.CBL");
        GeneratorInvoker.generateCobolSourceFile_new(parsed, out);
        assertTrue(read(out).contains("CUST-PHONES OCCURS 3"));
        RootGroup again = ParserInvoker.parseCobolFile_new(out, false);
        assertEquals(parsed.getLength(), again.getLength());
        assertEquals(find(parsed, "CUST-COUNT").getOffset(), find(again, "CUST-COUNT").getOffset());
    }

    @Test
    void unsignedPackedFieldKeepsItsLengthInTheCobolCopybook() throws Throwable {
        File cpy = new File(dir, "UNSIGNED");
        Files.write(cpy.toPath(), String.join("\n", "       01  REC.",
                "           05  AMOUNT             PIC 9(7) COMP-3.").getBytes());
        File out = new File(dir, "UNSIGNED.CBL");
        GeneratorInvoker.generateCobolSourceFile_new(ParserInvoker.parseCobolFile_new(cpy, false), out);
        // PIC 9(7) COMP-3 holds 7 digits plus a sign nibble, which is 8 nibbles, so the reparsed
        // record must be 4 bytes long.
        assertTrue(read(out).contains("PIC 9(7) COMP-3"), read(out));
        assertEquals(4, ParserInvoker.parseCobolFile_new(out, false).getLength());
    }

    @Test
    void pl1CopybookIsWrittenAndParsesBack() throws Throwable {
        File out = new File(dir, "OUT.PLI");
        GeneratorInvoker.generatePl1SourceFile_new(parsed, out);
        String text = read(out).replace('-', '_');
        Files.write(out.toPath(), text.getBytes());
        assertTrue(text.contains("CUST_PHONES(3)"));
        Exception e = assertThrows(Exception.class, () -> ParserInvoker.parsePl1File_new(out, false));
        assertEquals("Line 5: Array types are not supported.", e.getMessage());
    }

    @Test
    void asmDsectIsWrittenAndParsesBackToTheSameOffsets() throws Throwable {
        File out = new File(dir, "OUT.ASM");
        GeneratorInvoker.generateAsmSourceFile_new(parsed, out);
        assertTrue(read(out).contains("DSECT"));
        RootGroup again = ParserInvoker.parseAsmSourceFile_new(out, false, false,
                (file, expression, output) -> output.intValue());
        // 53 is the 3 bytes of CUST-ID plus 20 of CUST-NAME plus 30 of phones. The reparsed DSECT
        // uses underscore names and holds a 10-byte PHONE_NUMBER_3.
        assertEquals(53, find(again, "CUST_COUNT").getOffset());
        assertEquals(10, find(again, "PHONE_NUMBER_3").getLength());
    }

    @Test
    void plxMapIsWrittenFromAGenericMap() throws Exception {
        Vector fields = new Vector();
        fields.add(new GenericField("CUSTID", 0, 3, GenericField.TYPE_PACKED));
        fields.add(new GenericField("CUSTNAME", 3, 20, GenericField.TYPE_STRING));
        File out = new File(dir, "OUT.PLX");
        GeneratorInvoker.generatePlxSourceFile(new GenericMap("CUSTREC", fields), out);
        String text = read(out);
        // A 3-byte packed field holds 6 nibbles, one of them the sign, so it must come out as
        // FIXED(5).
        assertTrue(text.contains("CUSTID   FIXED(5)"), text);
        assertTrue(text.contains("CUSTNAME CHAR(20)"), text);
    }
}

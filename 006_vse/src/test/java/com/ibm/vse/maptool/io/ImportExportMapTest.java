/*
 * Imports maps from COBOL copybooks, PL/I declarations and XML, and writes maps to XML, Java
 * source and an IDCAMS job, all through ImportMap and ExportMap made without a parent frame. Each
 * input is written into a temporary directory by write(), parsed, and its fields are looked up by
 * name with field(). The copybook test also sends its map through XML and back and checks that the
 * fields still match. The save methods report success as 0, and a failed import comes back as
 * null.
 */
package com.ibm.vse.maptool.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Imports and file exports without a parent frame. */
class ImportExportMapTest {

    @TempDir
    File dir;

    private File write(String name, String... lines) throws Exception {
        File f = new File(dir, name);
        // Joins the lines with newlines and ends the last one too, encoded in the platform's
        // default charset.
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes());
        return f;
    }

    /**
     * Returns the first field with that name, or null when none matches.
     */
    private static FieldData field(MapData map, String name) {
        for (Object o : map.fields) {
            if (name.equals(((FieldData) o).name)) return (FieldData) o;
        }
        return null;
    }

    @Test
    void cobolCopybookBecomesFlatMapThatSurvivesXml() throws Exception {
        File cpy = write("CUSTREC.cpy",
                "       01  CUSTREC.",
                "           05  CUST-STATUS   PIC X.",
                "               88  ACTIVE    VALUE 'A'.",
                "           05  CUST-BAL      PIC S9(7)V99 COMP-3.",
                "           05  CUST-PHONE    OCCURS 2 TIMES.",
                "               10  PHONE-NR  PIC 9(10).",
                "           05  CUST-ADDR     PIC X(30).",
                "           05  CUST-ZIP REDEFINES CUST-ADDR PIC X(5).");
        MapData map = new ImportMap(null).getFromCobolFile(cpy, false);
        // The level-88 condition adds no field, and the two OCCURS repetitions give two, which
        // makes six.
        assertEquals(6, map.fields.size());
        assertEquals(Integer.valueOf(2), field(map, "CUST-BAL").decimalPos);
        // CUST-STATUS takes 1 byte. CUST-BAL is packed S9(7)V99: 9 digits plus a sign nibble is 10
        // nibbles, or 5 bytes. So CUST-PHONE starts at 6, the second 10-byte PHONE-NR at 16, and
        // CUST-ADDR at 26.
        assertEquals(Integer.valueOf(16), field(map, "PHONE-NR_2").offset);
        // The REDEFINES field shares offset 26 with the field it redefines.
        assertEquals(Integer.valueOf(26), field(map, "CUST-ZIP-FIELD").offset);

        File xml = new File(dir, "out.xml");
        assertEquals(0, new ExportMap(null).saveToXmlFile(map, xml));
        // The XML export also writes the DTD into the same directory.
        assertTrue(new File(dir, "vsammap.dtd").isFile());
        MapData back = new ImportMap(null).getFromXmlFile(xml);
        assertEquals(map.fields.size(), back.fields.size());
        FieldData bal = field(back, "CUST-BAL");
        assertEquals(Integer.valueOf(5), bal.length);
        assertEquals(Integer.valueOf(2), bal.decimalPos);
        assertEquals(field(map, "CUST-BAL").type, bal.type);
    }

    @Test
    void pl1FileIsImportedThroughThePlxParser() throws Exception {
        File plx = write("CUST.plx",
                " DCL 1 CUST,",
                "       2 ID    FIXED DEC(5),",
                "       2 NAME  CHAR(20);");
        MapData map = new ImportMap(null).getFromPLXFile(plx, false);
        // The map takes the file name as its name, and each field name is qualified by its
        // structure.
        assertEquals("CUST.plx", map.mapname);
        // ID is FIXED DEC(5): 5 digits plus a sign nibble make 6 nibbles, or 3 bytes, so NAME
        // starts at 3.
        assertEquals(Integer.valueOf(3), field(map, "CUST.NAME").offset);
    }

    @Test
    void plxRepeatedGroupNamesEachRepetitionOnce() throws Exception {
        File plx = write("PH.plx",
                " DCL 1 CUST,",
                "       2 PH(2),",
                "         3 NR CHAR(4),",
                "       2 NAME CHAR(20);");
        MapData map = new ImportMap(null).getFromPLXFile(plx, false);
        // Each PH element holds one 4-byte NR, so the second repetition starts at offset 4.
        assertEquals(Integer.valueOf(4), field(map, "CUST.PH.NR_2").offset);
    }

    @Test
    void plxFixedTypeWithInitialValueIsImported() throws Exception {
        File plx = write("AMT.plx",
                " DCL 1 CUST,",
                "       2 AMT FIXED(7) INIT(0);");
        MapData map = new ImportMap(null).getFromPLXFile(plx, false);
        // FIXED with no base is decimal in PL/I, so precision 7 gives (7+1)/2 = 4 bytes. The INIT
        // attribute must not stop the parse.
        assertEquals(Integer.valueOf(4), field(map, "CUST.AMT").length);
    }

    @Test
    void plxPictureWithInnerRepeatFactorCountsTheRepeats() throws Exception {
        File plx = write("PIC.plx",
                " DCL 1 CUST,",
                "       2 CODE PIC 'X(5)',",
                "       2 NAME CHAR(20);");
        MapData map = new ImportMap(null).getFromPLXFile(plx, false);
        // The picture's X(5) counts as five characters, not as the four characters written.
        assertEquals(Integer.valueOf(5), field(map, "CUST.CODE").length);
    }

    @Test
    void brokenInputsGiveNoMap() throws Exception {
        assertNull(new ImportMap(null).getFromXmlFile(write("bad.xml", "<VSAMmap><field>")));
        // A truncated XML document and a variable OCCURS ... DEPENDING ON both make the import
        // return null.
        assertNull(new ImportMap(null).getFromCobolFile(write("bad.cpy", "       01  R.", "           05  A  PIC X OCCURS 1 TO 3 DEPENDING ON N."), false));
    }

    @Test
    void javaSourceAndIdcamsJobAreWritten() throws Exception {
        MapData map = new MapData("CUSTMAP");
        map.fields.add(new FieldData("ID", 0, 4, "key", 4, 0));
        map.fields.add(new FieldData("NAME", 4, 20, null, 2, 0));

        File java = new File(dir, "Reader.java");
        assertEquals(0, new ExportMap(null).saveToJavaSrc(map, java));
        String src = new String(Files.readAllBytes(java.toPath()));
        // The class name is taken from the target file name.
        assertTrue(src.contains("public class Reader"));
        assertTrue(src.contains("String mapName  = \"CUSTMAP\";"));

        ExportIdcamsData idc = new ExportIdcamsData();
        idc.catalog = "USER.CAT";
        idc.cluster = "CUST.FILE";
        idc.mapname = "CUSTMAP";
        File job = new File(dir, "map.job");
        assertEquals(0, new ExportMap(null).saveToIDCAMSjob(map, idc, job));
        String text = new String(Files.readAllBytes(job.toPath()));
        assertTrue(text.startsWith("* $$ JOB JNM=RECMAP,CLASS=0"), text);
        // The 4-byte field of type 4 at offset 0 comes out as TYPE(SINTEG).
        assertTrue(text.contains("FIELD(OFFSET(0), LENGTH(4), TYPE(SINTEG))"), text);
        assertTrue(text.contains("CLUSTER(CUST.FILE)"), text);
    }

    @Test
    void javaSourceNamedWithoutExtensionIsWritten() throws Exception {
        MapData map = new MapData("CUSTMAP");
        map.fields.add(new FieldData("ID", 0, 4, "key", 4, 0));
        File java = new File(dir, "Reader");
        // A target with no .java extension is still written, and the class is named after the bare
        // file name.
        assertEquals(0, new ExportMap(null).saveToJavaSrc(map, java));
        assertTrue(new String(Files.readAllBytes(java.toPath())).contains("public class Reader"));
    }
}

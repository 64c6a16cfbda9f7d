/*
 * Tests the Vsam task, which writes the records of a KSDS to a local file as text or as a
 * spreadsheet, through a map and an optional view. The host folder comes from TestHost. The setup
 * writes the cluster properties, a map of five fields of different types, a view over two of them,
 * and two records in the stored format. run executes the task against HOST1 and returns the lines
 * of the output file.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.NotFoundException;

/** The Vsam task writes the records of a KSDS of a host made in a temporary store, through a map or a view. */
class VsamTest {

    @TempDir
    Path root;

    private Path cluster;
    private TestHost testHost;

    @BeforeEach
    void host() throws Exception {
        testHost = new TestHost(root);
        cluster = testHost.dir.resolve("vsam/CAT.ONE/CUST.FILE");
        Files.createDirectories(cluster.resolve("maps/CUSTMAP"));
        // keyPosition 0 and keyLength 6 make the first six characters, CUSTNO, the key.
        Files.writeString(cluster.resolve("cluster.properties"), "type=KSDS\nkeyPosition=0\nkeyLength=6\nmaxRecordLength=80\n");
        // name,type,offset,length,decimal positions: string, string, packed, signed, zoned
        Files.writeString(cluster.resolve("maps/CUSTMAP.properties"), "field.1=CUSTNO,2,0,6,0\nfield.2=NAME,2,6,10,0\n"
                + "field.3=BALANCE,5,16,3,2\nfield.4=COUNT,4,19,2,0\nfield.5=RATE,6,21,3,1\n");
        // The view SHORT shows only CUSTNO, as ID, and BALANCE, as BAL.
        Files.writeString(cluster.resolve("maps/CUSTMAP/SHORT.view"), "field.1=ID,CUSTNO\nfield.2=BAL,BALANCE\n");
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(records);
        // Each record holds 16 characters of text for CUSTNO and NAME, then 8 bytes, 24 in all,
        // matching the map's offsets 16, 19 and 21 with lengths 3, 2 and 3.
        record(out, "000100MILLER    ", new byte[] { 0x12, 0x34, 0x5C, 0x00, 0x03, (byte) 0xF0, (byte) 0xF4, (byte) 0xC5 });
        record(out, "000200SMITH     ", new byte[] { 0x00, 0x20, 0x0D, (byte) 0xFF, (byte) 0xFE, (byte) 0xF1, (byte) 0xF0, (byte) 0xD2 });
        Files.write(cluster.resolve("records.dat"), records.toByteArray());
    }

    /** A stored record: slot 0, length, the text in EBCDIC followed by the bytes. */
    private static void record(DataOutputStream out, String text, byte[] bytes) throws Exception {
        // Cp1047 is an EBCDIC code page, so the text fields are stored in the host's encoding.
        byte[] t = text.getBytes("Cp1047");
        // Each record is written as two ints and then the data; the length counts text and bytes
        // together, 16 + 8 = 24 here.
        out.writeInt(0);
        out.writeInt(t.length + bytes.length);
        out.write(t);
        out.write(bytes);
    }

    @AfterEach
    void stop() {
        testHost.stop();
    }

    private List<String> run(String map, String view) throws Exception {
        return run("TEXT", map, view);
    }

    private List<String> run(String filetype, String map, String view) throws Exception {
        // Every run writes the same out.txt, so a later run replaces the earlier output.
        Path file = root.resolve("out.txt");
        Vsam task = new Vsam();
        task.setProject(new Project());
        task.setFile(file.toString());
        task.setFiletype(filetype);
        task.setCatalog("CAT.ONE");
        task.setCluster("CUST.FILE");
        task.setMap(map);
        task.setView(view);
        task.setVSESystem("HOST1");
        task.execute();
        return Files.readAllLines(file);
    }

    @Test
    void recordsThroughMapAndView() throws Exception {
        // Only the ninth to eleventh lines of the text output, the header and the two records, are
        // checked. The map's decimal positions place the point: two for BALANCE, as in 123.45, and
        // one for RATE, as in 4.5.
        List<String> lines = run("CUSTMAP", null);
        assertEquals(List.of("CUSTNO  NAME  BALANCE  COUNT  RATE  ",
                "000100  |  MILLER      |  123.45  |  3  |  4.5",
                "000200  |  SMITH       |  -2.00  |  -2  |  -10.2"), lines.subList(8, 11));

        // With a view, only its fields appear, under the view's names.
        lines = run("CUSTMAP", "SHORT");
        assertEquals(List.of("ID  BAL  ", "000100  |  123.45", "000200  |  -2.00"), lines.subList(8, 11));

        // a spreadsheet has one record a line, after the line of field names
        assertEquals(List.of("\"ID\",\"BAL\"", "\"000100\",\"123.45\"", "\"000200\",\"-2.00\""),
                run("SPREADSHEET", "CUSTMAP", "SHORT"));
    }

    @Test
    void missingMapFails() throws Exception {
        // A map name absent from the cluster fails with NotFoundException as the cause.
        BuildException e = assertThrows(BuildException.class, () -> run("NOMAP", null));
        assertInstanceOf(NotFoundException.class, e.getCause());
    }
}

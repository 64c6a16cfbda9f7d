/*
 * Builds a host tree in a temporary store: a user file, a KSDS cluster description and a records
 * file of three hand-made records. It points vse.standin.root at that tree, connects, reads the
 * BSTCNTL file and disconnects. The test then checks the group lookup, the FACILITY list with its
 * single permit, and the list of all resources. The property is cleared after each test so it does
 * not leak into later tests.
 */
package com.ibm.vse.security.bstcntl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

/** BSTCNTL reads the group and resource records of the BSTCNTL file of a host made in a temporary store. */
class BSTCNTLTest {

    @TempDir
    Path root;

    @AfterEach
    void clear() {
        System.clearProperty("vse.standin.root");
    }

    /** A record of the given length: EBCDIC texts at their offsets, then single bytes (offset, value). */
    private static byte[] record(int length, Object... parts) throws Exception {
        byte[] r = new byte[length];
        // Parts come in pairs of offset and value: (4, "FACILITY") puts eight EBCDIC bytes at
        // offsets 4 to 11, and (296, 0x80) sets the single byte at 296.
        for (int i = 0; i < parts.length; i += 2) {
            int offset = (Integer) parts[i];
            if (parts[i + 1] instanceof String) {
                // Cp1047 is an EBCDIC code page, so the texts are stored as the host would hold
                // them.
                byte[] t = ((String) parts[i + 1]).getBytes("Cp1047");
                System.arraycopy(t, 0, r, offset, t.length);
            } else {
                r[offset] = ((Integer) parts[i + 1]).byteValue();
            }
        }
        return r;
    }

    @Test
    void groupsAndResourcesAreSelectedByClass() throws Exception {
        Path cluster = root.resolve("localhost/vsam/VSESP.USER.CATALOG/VSE.BSTCNTL.FILE");
        Files.createDirectories(cluster);
        Files.writeString(root.resolve("localhost/users.properties"), "SYSA=SECRET\n");
        // The key starts at 4 and is 254 bytes long, so it spans offsets 4 to 257, covering the
        // class text at 4 and the name at 12.
        Files.writeString(cluster.resolve("cluster.properties"), "type=KSDS\nkeyPosition=4\nkeyLength=254\nmaxRecordLength=4384\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Byte 259 holds the name length: 11 for "PAYROLL.APP" and 4 for "JANE", and the test
        // later reads 11 back as the entity length.
        byte[][] records = {
            // FACILITY PAYROLL.APP, universal access read, one permit: JANE with alter
            record(300, 0, 1, 1, 44, 2, 1, 4, "FACILITY", 12, "PAYROLL.APP", 259, 11, 280, 0x20, 287, 1, 288, "JANE    ", 296, 0x80),
            // group PAYROLL with user JANE
            record(280, 0, 1, 1, 24, 2, 2, 4, "GROUP   ", 12, "PAYROLL ", 28, "JANE    ", 259, 7, 260, "PAYROLL GROUP"),
            record(288, 4, "USER    ", 12, "JANE", 259, 4)
        };
        for (byte[] r : records) {
            // Each record goes out as a big-endian int 0, a big-endian int with the record length,
            // then the record bytes.
            out.writeInt(0);
            out.writeInt(r.length);
            out.write(r);
        }
        Files.write(cluster.resolve("records.dat"), bytes.toByteArray());
        // The property is set only after every file is written, just before the connection is
        // opened.
        System.setProperty("vse.standin.root", root.toString());

        // The user and password match the entry written to users.properties.
        VSESystem system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
        BSTCNTL bstcntl = new BSTCNTL(system);
        // The lookups below run after disconnect, so they can only use what the BSTCNTL
        // constructor read.
        system.disconnect();

        BSTCNTLGroupDetails group = bstcntl.getGroupDetails("PAYROLL", "JANE");
        assertEquals("GROUP", group.getClassname());
        assertEquals(1, bstcntl.getGroupList().size());

        assertEquals(1, bstcntl.getFACILITYResourceList().size());
        BSTCNTLResourceDetails facility = (BSTCNTLResourceDetails) bstcntl.getFACILITYResourceList().get(0);
        assertEquals("PAYROLL.APP", facility.getEntityName());
        // The record length is the 300 passed to record() for the FACILITY entry.
        assertEquals(300, facility.getReclen());
        assertEquals(11, facility.getEntityLength());
        assertEquals(1, facility.getNumberOfPermitEntries().intValue());
        BSTCNTLAccessLists permit = (BSTCNTLAccessLists) facility.getResourceAccessLists().get(0);
        // The ID keeps the blank padding written at offset 288.
        assertEquals("JANE    ", permit.getID());
        assertTrue(permit.hasAccessRightAlter());
        // the USER record goes to no class list but the list of all resources
        assertEquals(2, bstcntl.getResource_List().size());
    }
}

package com.ibm.vse.maptool.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.gui.OpenDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Host map export and import against a store of the host stand-in; needs a display. */
class MapToolVSEIOTest {

    @TempDir
    File root;

    private File maps;

    @BeforeEach
    void makeHost() throws Exception {
        System.setProperty("vse.standin.root", root.getPath());
        File host = new File(root, "localhost");
        File cluster = new File(host, "vsam/USER.CAT/CUST.FILE");
        maps = new File(cluster, "maps");
        maps.mkdirs();
        Files.write(new File(host, "users.properties").toPath(), "TESTER=SECRET\n".getBytes());
        Files.write(new File(host, "vsam/USER.CAT/catalog.properties").toPath(), "name=USERCAT\n".getBytes());
        Files.write(new File(cluster, "cluster.properties").toPath(),
                "type=KSDS\nkeyPosition=0\nkeyLength=4\nmaxRecordLength=80\n".getBytes());
    }

    @AfterEach
    void dropHost() {
        System.clearProperty("vse.standin.root");
    }

    /**
     * The dialog is never shown. Its setters only carry the logon values handed to MapToolVSEIO.
     */
    private static OpenDialog logon(String password) {
        OpenDialog od = new OpenDialog(null, "host");
        od.setHost("localhost");
        od.setUser("TESTER");
        od.setPassword(password);
        return od;
    }

    @Test
    void mapIsSentToTheHostAndReceivedBack() throws Throwable {
        MapData map = new MapData("CUSTMAP");
        map.catalog = "USER.CAT";
        map.cluster = "CUST.FILE";
        map.fields.add(new FieldData("ID", 0, 4, "key", 4, 0));
        map.fields.add(new FieldData("BAL", 4, 5, null, 5, 2));
        OpenDialog od = logon("SECRET");
        try {
            MapToolVSEIO out = new MapToolVSEIO(od, null);
            assertEquals(0, out.sendVSEMap(map, false));
            assertTrue(new File(maps, "CUSTMAP.properties").isFile());
            // A second send without the replace flag finds CUSTMAP already stored and returns 1.
            // Passing true replaces it.
            assertEquals(1, out.sendVSEMap(map, false));
            assertEquals(0, out.sendVSEMap(map, true));

            MapToolVSEIO in = new MapToolVSEIO(od, null);
            // Lower-case names still find the map that was stored under upper-case names.
            assertEquals(0, in.receiveVSEMap("user.cat", "cust.file", "custmap"));
            MapData back = in.getTheMap();
            assertEquals(2, back.fields.size());
            // Fields come back in the order they were sent, with their type, decimal positions and
            // description.
            FieldData bal = (FieldData) back.fields.get(1);
            assertEquals("BAL", bal.name);
            assertEquals(Integer.valueOf(5), bal.type);
            assertEquals(Integer.valueOf(2), bal.decimalPos);
            assertEquals("key", ((FieldData) back.fields.get(0)).desc);

            assertEquals(1, in.receiveVSEMap("USER.CAT", "CUST.FILE", "NOMAP"));
        } finally {
            od.dispose();
        }
    }

    @Test
    void wrongPasswordIsAConnectError() throws Throwable {
        OpenDialog od = logon("WRONG");
        try {
            assertEquals(2, new MapToolVSEIO(od, null).receiveVSEMap("USER.CAT", "CUST.FILE", "CUSTMAP"));
        } finally {
            od.dispose();
        }
    }
}

package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.naming.Context;

import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEManagedConnectionFactory;

/** The Download task lists and fetches library and ICCF members of a host made in a temporary store. */
class DownloadTest {

    @TempDir
    Path root;

    private Path host;
    private Path out;
    private PooledConnectionManager pool;

    @BeforeEach
    void host() throws Exception {
        host = root.resolve("testhost");
        Path sublib = Files.createDirectories(host.resolve("libr/PRD2/SAMPLE"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        Files.write(sublib.resolve("HELLO.JCL"), List.of("// JOB HELLO", "/&"));
        Files.write(sublib.resolve("BYE.JCL"), List.of("// JOB BYE"));
        Files.write(sublib.resolve("NOTES.A"), List.of("not a job"));
        Path iccf = Files.createDirectories(host.resolve("iccf/02"));
        Files.write(iccf.resolve("PAYROLL"), List.of("// JOB PAYROLL"));
        Files.writeString(iccf.resolve("PAYROLL.properties"), "user=SYSA\n");
        Files.write(iccf.resolve("OTHER"), List.of("x"));
        Files.writeString(iccf.resolve("OTHER.properties"), "user=OPER\n");
        out = Files.createDirectories(root.resolve("out"));
        System.setProperty("vse.standin.root", root.toString());
        pool = new PooledConnectionManager();
        VSEManagedConnectionFactory mcf = new VSEManagedConnectionFactory();
        mcf.setServerName("testhost");
        mcf.setPortNumber("2893");
        mcf.setUserName("SYSA");
        mcf.setPassword("SECRET");
        Context ctx = new NamingContextFactory().getInitialContext(null);
        try {
            ctx.unbind("HOST1");
        } catch (Exception e) {
            // not bound yet
        }
        ctx.bind("HOST1", mcf.createConnectionFactory(pool));
    }

    @AfterEach
    void stop() {
        pool.stop();
        System.clearProperty("vse.standin.root");
    }

    private Download download(String mode) {
        Download task = new Download();
        task.setProject(new Project());
        task.setMode(mode);
        task.setVSESystem("HOST1");
        task.setDir(out.toString());
        return task;
    }

    @Test
    void membersOfOneTypeAreListedAndFetched() throws Exception {
        Download task = download("LIBR");
        task.setLib("PRD2");
        task.setSublib("SAMPLE");
        task.setType("JCL");
        task.execute();
        assertEquals(List.of("// JOB HELLO", "/&"), Files.readAllLines(out.resolve("HELLO.JCL")));
        assertEquals(List.of("// JOB BYE"), Files.readAllLines(out.resolve("BYE.JCL")));
        assertEquals(false, Files.exists(out.resolve("NOTES.A")));
    }

    @Test
    void textMemberFetchedInBinaryIsEbcdicCards() throws Exception {
        Download task = download("LIBR");
        task.setLib("PRD2");
        task.setSublib("SAMPLE");
        task.setName("BYE");
        task.setType("JCL");
        task.setFile("x");
        task.setBinary(true);
        task.execute();
        byte[] card = String.format("%-80s", "// JOB BYE").getBytes("Cp1047");
        assertArrayEquals(card, Files.readAllBytes(out.resolve("BYE.JCL")));
    }

    @Test
    void iccfMembersOfAUserAreFetched() throws Exception {
        Download task = download("ICCF");
        task.setIccflib(2);
        task.setIccfmember("*");
        task.setIccfuser("SYSA");
        task.execute();
        assertEquals(List.of("// JOB PAYROLL"), Files.readAllLines(out.resolve("PAYROLL")));
        assertEquals(false, Files.exists(out.resolve("OTHER")));
    }
}

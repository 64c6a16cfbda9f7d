package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.naming.Context;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.InvalidPasswordException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEManagedConnectionFactory;

/** The Upload task puts local files into library members of a host made in a temporary store. */
class UploadTest {

    @TempDir
    Path root;

    private Path host;
    private PooledConnectionManager pool;

    @BeforeEach
    void host() throws Exception {
        host = root.resolve("testhost");
        Files.createDirectories(host.resolve("libr/PRD2/SAMPLE"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        pool = new PooledConnectionManager();
        bind("SECRET");
    }

    /** What the VSEConnectionManager task does for a connection element. */
    private void bind(String password) throws Exception {
        VSEManagedConnectionFactory mcf = new VSEManagedConnectionFactory();
        mcf.setServerName("testhost");
        mcf.setPortNumber("2893");
        mcf.setUserName("SYSA");
        mcf.setPassword(password);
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

    private Upload upload(Path file, String name, String type) {
        Upload task = new Upload();
        task.setProject(new Project());
        task.setFile(file.toString());
        task.setLib("PRD2");
        task.setSublib("SAMPLE");
        task.setName(name);
        task.setType(type);
        task.setVSESystem("HOST1");
        return task;
    }

    @Test
    void textAndBinaryFilesBecomeMembers() throws Exception {
        Path text = root.resolve("hello.jcl");
        Files.write(text, List.of("// JOB HELLO", "// EXEC LISTLOG", "/&"));
        upload(text, "HELLO", "JCL").execute();
        assertEquals(List.of("// JOB HELLO", "// EXEC LISTLOG", "/&"),
                Files.readAllLines(host.resolve("libr/PRD2/SAMPLE/HELLO.JCL")));

        byte[] phase = { 0x02, (byte) 0xC5, 0x00, (byte) 0xFF, 0x40 };
        Path binary = root.resolve("prog.phase");
        Files.write(binary, phase);
        Upload task = upload(binary, "PROG", "PHASE");
        task.setBinary(true);
        task.execute();
        assertArrayEquals(phase, Files.readAllBytes(host.resolve("libr/PRD2/SAMPLE/PROG.PHASE")));
    }

    @Test
    void missingSublibraryAndWrongPasswordFail() throws Exception {
        Path text = root.resolve("a.txt");
        Files.write(text, List.of("A"));
        Upload task = upload(text, "A", "A");
        task.setSublib("NOSUCH");
        assertInstanceOf(NotFoundException.class, assertThrows(BuildException.class, task::execute).getCause());

        bind("WRONG");
        BuildException e = assertThrows(BuildException.class, upload(text, "A", "A")::execute);
        assertInstanceOf(InvalidPasswordException.class, e.getCause());
    }
}

/*
 * Tests the Upload and Libr tasks against a host folder that TestHost creates in the JUnit
 * temporary folder. Each member is checked by reading its file under libr/<library>/<sublibrary>.
 * A fresh TestHost is made before each test and stopped after it, which clears the shared
 * connection pool so every test binds HOST1 again. upload prepares a task aimed at PRD2.SAMPLE on
 * HOST1; libr runs one sublibrary action.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.InvalidPasswordException;
import com.ibm.vse.connector.NotFoundException;

/** The Upload and Libr tasks put local files into library members and make sublibraries of a host made in a temporary store. */
class UploadTest {

    @TempDir
    Path root;

    private TestHost testHost;
    private Path host;

    /**
     * Before each test, this binds HOST1 with the right password and creates the sublibrary SAMPLE
     * that upload targets.
     */
    @BeforeEach
    void host() throws Exception {
        testHost = new TestHost(root);
        host = testHost.dir;
        Files.createDirectories(host.resolve("libr/PRD2/SAMPLE"));
    }

    /**
     * Without stop, the pooled connection to this test's folder would outlive the test.
     */
    @AfterEach
    void stop() {
        testHost.stop();
    }

    /**
     * file, name and type may be null for the fileset form, where the members are named after the
     * files.
     */
    private Upload upload(Path file, String name, String type) {
        Upload task = new Upload();
        task.setProject(new Project());
        // A null file is passed through unchanged, so the fileset case sets no single file.
        task.setFile(file == null ? null : file.toString());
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
        // The member is stored as NAME.TYPE in the sublibrary folder, here HELLO.JCL.
        upload(text, "HELLO", "JCL").execute();
        assertEquals(List.of("// JOB HELLO", "// EXEC LISTLOG", "/&"),
                Files.readAllLines(host.resolve("libr/PRD2/SAMPLE/HELLO.JCL")));

        byte[] phase = { 0x02, (byte) 0xC5, 0x00, (byte) 0xFF, 0x40 };
        Path binary = root.resolve("prog.phase");
        Files.write(binary, phase);
        Upload task = upload(binary, "PROG", "PHASE");
        // With binary set, the bytes must arrive unchanged, which the byte-for-byte comparison
        // checks.
        task.setBinary(true);
        task.execute();
        assertArrayEquals(phase, Files.readAllBytes(host.resolve("libr/PRD2/SAMPLE/PROG.PHASE")));

        // a logfile that cannot be opened leaves the upload without its log
        Upload logged = upload(text, "LOGGED", "JCL");
        // The log's folder does not exist, yet the upload still writes the member.
        logged.setLogfile(root.resolve("no/such/upload.log").toString());
        logged.execute();
        assertTrue(Files.exists(host.resolve("libr/PRD2/SAMPLE/LOGGED.JCL")));
    }

    @Test
    void missingSublibraryAndWrongPasswordFail() throws Exception {
        Path text = root.resolve("a.txt");
        Files.write(text, List.of("A"));
        Upload task = upload(text, "A", "A");
        task.setSublib("NOSUCH");
        // The task wraps the NotFoundException from the connector as the cause of its
        // BuildException.
        assertInstanceOf(NotFoundException.class, assertThrows(BuildException.class, task::execute).getCause());

        // Rebinding HOST1 with a wrong password replaces its connection, so the next upload fails
        // with InvalidPasswordException as the cause.
        testHost.bind("WRONG");
        BuildException e = assertThrows(BuildException.class, upload(text, "A", "A")::execute);
        assertInstanceOf(InvalidPasswordException.class, e.getCause());
    }

    /**
     * Runs a single sublibrary action on library PRD2 through HOST1.
     */
    private void libr(String name, String action) {
        Libr task = new Libr();
        task.setProject(new Project());
        task.setVsesystem("HOST1");
        Libr.SubLib sublib = task.createSubLib();
        sublib.setName(name);
        sublib.setLibrary("PRD2");
        sublib.setAction(action);
        task.execute();
    }

    @Test
    void sublibraryIsCreatedFilledFromAFilesetAndDeleted() throws Exception {
        Path src = Files.createDirectories(root.resolve("src"));
        Files.write(src.resolve("ONE.JCL"), List.of("// JOB ONE"));
        Files.write(src.resolve("TWO.PROC"), List.of("* TWO"));
        libr("NEWLIB", "create");
        // A repeated create of an existing sublibrary must not throw.
        libr("NEWLIB", "create"); // exists: a warning only

        Upload task = upload(null, null, null);
        task.setSublib("NEWLIB");
        FileSet files = new FileSet();
        files.setDir(src.toFile());
        task.addFileset(files);
        // Without file, name and type, each file of the fileset becomes a member named by its file
        // name and extension.
        task.execute();
        Path sublib = host.resolve("libr/PRD2/NEWLIB");
        assertEquals(List.of("// JOB ONE"), Files.readAllLines(sublib.resolve("ONE.JCL")));
        assertEquals(List.of("* TWO"), Files.readAllLines(sublib.resolve("TWO.PROC")));

        // A file name over eight characters stops the whole upload with a message naming the
        // limit.
        Files.write(src.resolve("TOOLONGNAME.JCL"), List.of("X"));
        Upload tooLong = upload(null, null, null);
        tooLong.addFileset(files);
        assertTrue(assertThrows(BuildException.class, tooLong::execute).getMessage().contains("8 character limit"));

        // delete removes the sublibrary folder; a second delete only warns, while an unknown
        // action such as remove fails.
        libr("NEWLIB", "delete");
        assertFalse(Files.exists(sublib));
        libr("NEWLIB", "delete"); // gone: a warning only
        assertThrows(BuildException.class, () -> libr("NEWLIB", "remove"));
    }
}

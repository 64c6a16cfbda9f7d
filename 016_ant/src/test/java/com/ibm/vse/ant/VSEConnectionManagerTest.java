/*
 * Checks that one vseconnection task binds each connection under its name in upper case. A
 * connection lacking a property stops the task with a message naming that connection. A connection
 * bound before the failure still serves an Upload task. Besides HOST1 from TestHost, each test
 * gets a second host folder, otherhost, with its own user.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vseconnection task binds host connections under their names; the host tasks reach a host by that name. */
class VSEConnectionManagerTest {

    @TempDir
    Path root;

    private TestHost testHost;

    @BeforeEach
    void host() throws Exception {
        // Creates otherhost with user OTHER and the sublibrary PRD2.SAMPLE that the upload
        // targets.
        testHost = new TestHost(root);
        Files.createDirectories(root.resolve("otherhost/libr/PRD2/SAMPLE"));
        Files.writeString(root.resolve("otherhost/users.properties"), "OTHER=PW\n");
    }

    @AfterEach
    void stop() {
        testHost.stop();
    }

    /**
     * A null password leaves that property unset, which execute rejects.
     */
    private void connection(VSEConnectionManager task, String name, String host, String user, String password) {
        VSEConnectionManager.Connection c = task.createConnection();
        c.setName(name);
        c.setHost(host);
        c.setUser(user);
        if (password != null) c.setPassword(password);
    }

    @Test
    void connectionsAreBoundUnderTheirUpperCaseNamesUntilOneLacksAProperty() throws Exception {
        VSEConnectionManager task = new VSEConnectionManager();
        task.setProject(new Project());
        // other is listed first, so it is bound before broken fails; the message uses the
        // upper-case name BROKEN.
        connection(task, "other", "otherhost", "OTHER", "PW");
        connection(task, "broken", "localhost", "SYSA", null);
        BuildException e = assertThrows(BuildException.class, task::execute);
        assertEquals("Password property of connection BROKEN is not set", e.getMessage());

        Path file = root.resolve("a.txt");
        Files.write(file, List.of("A"));
        Upload upload = new Upload();
        upload.setProject(new Project());
        upload.setFile(file.toString());
        upload.setLib("PRD2");
        upload.setSublib("SAMPLE");
        upload.setName("A");
        upload.setType("TXT");
        // The connection named other is reached as OTHER, and the member lands under otherhost.
        upload.setVSESystem("OTHER");
        upload.execute();
        assertEquals(List.of("A"), Files.readAllLines(root.resolve("otherhost/libr/PRD2/SAMPLE/A.TXT")));
    }
}

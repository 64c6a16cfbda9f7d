package com.ibm.vse.ant;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.Project;

/**
 * A host folder "localhost" with the user SYSA/SECRET in a temporary store, bound under the name
 * HOST1 by the VSEConnectionManager task, as a build file's connection element binds it.
 */
final class TestHost {

    final Path dir;

    TestHost(Path root) throws Exception {
        dir = Files.createDirectories(root.resolve("localhost"));
        Files.writeString(dir.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        // the tasks' connection pool lives as long as the JVM: each store gets its own
        VSEConnectionManager.connMgr = null;
        bind("SECRET");
    }

    /** The connection element of a build file: <vseconnection><connection name="host1" .../>. */
    void bind(String password) {
        VSEConnectionManager task = new VSEConnectionManager();
        task.setProject(new Project());
        VSEConnectionManager.Connection connection = task.createConnection();
        connection.setName("host1");
        connection.setHost("localhost");
        connection.setUser("SYSA");
        connection.setPassword(password);
        task.execute();
    }

    void stop() {
        VSEConnectionManager.getConnectionManager().stop();
        VSEConnectionManager.connMgr = null;
        System.clearProperty("vse.standin.root");
    }
}

package com.ibm.vse.ant;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.naming.Context;

import com.ibm.vse.connector.VSEManagedConnectionFactory;

/**
 * A host folder "localhost" with the user SYSA/SECRET in a temporary store, bound under the name
 * HOST1 as the VSEConnectionManager task binds a connection element.
 */
final class TestHost {

    final Path dir;
    private final PooledConnectionManager pool = new PooledConnectionManager();

    TestHost(Path root) throws Exception {
        dir = Files.createDirectories(root.resolve("localhost"));
        Files.writeString(dir.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        VSEManagedConnectionFactory mcf = new VSEManagedConnectionFactory();
        mcf.setServerName("localhost");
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

    void stop() {
        pool.stop();
        System.clearProperty("vse.standin.root");
    }
}

package com.ibm.vse.navigator;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

/** A host of the host stand-in made in a temporary folder: the store root names it by a system property. */
public final class TestHost {

    private TestHost() {
    }

    /** The folder of the host under root, with its users (lines USER=password); root becomes the store. */
    public static Path make(Path root, String name, String... users) throws IOException {
        Path host = Files.createDirectories(root.resolve(name));
        Files.writeString(host.resolve("users.properties"), String.join("\n", users) + "\n");
        System.setProperty("vse.standin.root", root.toString());
        return host;
    }

    /** A system of the host as the user (not logged on yet). */
    public static VSESystem system(String host, String user, String password) throws IOException {
        InetAddress address = InetAddress.getByAddress(host, InetAddress.getLoopbackAddress().getAddress());
        return new VSESystem(new VSEConnectionSpec(address, 2893, user, password));
    }

    public static void end(VSESystem system) throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }
}

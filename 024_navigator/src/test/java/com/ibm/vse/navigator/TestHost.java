package com.ibm.vse.navigator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.DynamicClassLoader;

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

    /** Gives the navigator a resource loader that answers every resource (the plug-ins' icons) with a blank file. */
    public static void images(Path dir) throws IOException {
        Path blank = Files.write(Files.createDirectories(dir).resolve("blank.gif"), new byte[0]);
        URL url = blank.toUri().toURL();
        VSENavigator.dynClassLdr = new DynamicClassLoader(dir.toString()) {
            public URL findResource(String name) {
                return url;
            }
        };
    }

    public static void end(VSESystem system) throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }
}

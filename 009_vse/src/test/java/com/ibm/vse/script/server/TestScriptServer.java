package com.ibm.vse.script.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.ibm.vse.script.interpreter.StaticVseSystemPool;

/**
 * A script server on free loopback ports (TCP and WebSocket), its script directory and a copy of
 * the sample host (stubs/hosts/localhost, user SYSA) as host system VSE1, all in a temporary folder;
 * further properties lines (e.g. SSL) may be given.
 */
public class TestScriptServer {

    public final int port;
    public final int wsPort;
    public final Path scripts;
    public final Path host;
    private final VSEScriptServer server;

    public TestScriptServer(Path dir, String... properties) throws Exception {
        host = copy(Paths.get("stubs/hosts/localhost"), dir.resolve("hosts/localhost"));
        scripts = Files.createDirectories(dir.resolve("scripts"));
        System.setProperty("vse.standin.root", dir.resolve("hosts").toString());
        StaticVseSystemPool.clearSystemCache();
        port = freePort();
        wsPort = freePort();
        List<String> lines = new ArrayList<>(Arrays.asList(
                "listenport=" + port, "websocketport=" + wsPort, "bindaddr=127.0.0.1", "maxconnections=8",
                "scriptdirectory=" + scripts, "system.1.name=vse1", "system.1.host=localhost",
                "system.1.user=SYSA", "system.1.password=SYSA"));
        lines.addAll(Arrays.asList(properties));
        Path props = Files.write(dir.resolve("VSEScriptServer.properties"), lines);
        server = new VSEScriptServer(props.toString());
        server.start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static Path copy(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, to.resolve(from.relativize(f).toString()));
            }
        }
        return to;
    }

    public void script(String name, String... lines) throws IOException {
        Path f = scripts.resolve(name);
        Files.createDirectories(f.getParent());
        Files.write(f, Arrays.asList(lines));
    }

    public void stop() {
        server.stop();
        StaticVseSystemPool.clearSystemCache();
        System.clearProperty("vse.standin.root");
    }
}

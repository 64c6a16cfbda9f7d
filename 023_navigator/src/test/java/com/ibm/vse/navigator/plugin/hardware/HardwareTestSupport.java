package com.ibm.vse.navigator.plugin.hardware;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * A host whose ICCF library 50 holds the hardware tables of the sample host, and the navigator's
 * configuration in the working folder (where the hardware classes read it) with the download
 * folder in the temporary folder; the device plug-ins come from the navigator's ext folder.
 */
public final class HardwareTestSupport {

    private static final Path CFG = Paths.get("VSENavigator.cfg");

    private HardwareTestSupport() {
    }

    public static VSEHost host(Path root) throws Exception {
        if (Files.exists(CFG)) throw new IllegalStateException(CFG.toAbsolutePath() + " exists");
        VSEHost host = TestNavigator.connect(root);
        Path lib = Files.createDirectories(root.resolve("localhost/iccf/50"));
        try (Stream<Path> tables = Files.list(Paths.get("stubs/hosts/localhost/iccf/50"))) {
            for (Path t : (Iterable<Path>) tables::iterator) Files.copy(t, lib.resolve(t.getFileName()));
        }
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        Files.copy(Paths.get("stubs/hosts/localhost/console/VOLUME_150.txt"), console.resolve("VOLUME_150.txt"));
        Files.writeString(CFG, "[NAVIGATOR]\nDOWNLOADPATH1 = " + root.resolve("Download") + "\n");
        TestNavigator.plugins(Paths.get("024_navigator/root/ext"));
        return host;
    }

    public static void end(VSEHost host) throws Exception {
        Files.deleteIfExists(CFG);
        TestNavigator.end(host);
    }
}

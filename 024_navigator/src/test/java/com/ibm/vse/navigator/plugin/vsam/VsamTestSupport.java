package com.ibm.vse.navigator.plugin.vsam;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;

/**
 * A host whose store holds the sample host's catalog VSESP.USER.CATALOG (the KSDS SAMPLE.CUSTOMER.FILE
 * with map CUSTMAP, view CUSTVIEW and four records), its volume reply and the listings named; the
 * navigator's window shows the host's tree, opened down to the catalog, cluster and map nodes.
 */
final class VsamTestSupport {

    static final Path SAMPLE = Paths.get("stubs/hosts/localhost");

    final Path store;
    final VSEHost host;
    final VSEVSAMCatalogue catalog;
    final VSEVSAMCluster cluster;
    final VSEVSAMMap map;

    VsamTestSupport(Path root, String... listings) throws Exception {
        host = TestNavigator.connect(root);
        store = root.resolve("localhost");
        copy(SAMPLE.resolve("vsam"), store.resolve("vsam"));
        Files.createDirectories(store.resolve("console"));
        Files.copy(SAMPLE.resolve("console/VOLUME.txt"), store.resolve("console/VOLUME.txt"));
        Files.createDirectories(store.resolve("listings"));
        for (String l : listings) Files.copy(SAMPLE.resolve("listings/" + l + ".lst"), store.resolve("listings/" + l + ".lst"));
        TestNavigator.frame(host);
        catalog = (VSEVSAMCatalogue) open(host.getVSAM(), "VSESP.USER.CATALOG");
        cluster = (VSEVSAMCluster) open(catalog, "SAMPLE.CUSTOMER.FILE");
        map = (VSEVSAMMap) open(cluster, "CUSTMAP");
    }

    /** Selects the node in the tree (its children load) and gives the child of that name. */
    VSEAbstractObject open(VSEAbstractObject node, String child) throws Exception {
        TestNavigator.select(host, node);
        for (int i = 0; i < node.getChildCount(); i++)
            if (node.getChildAt(i).toString().equals(child)) return (VSEAbstractObject) node.getChildAt(i);
        throw new AssertionError(child + " not under " + node);
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t);
            }
        }
    }

    /** The lines of the newest list (LST) entry of the job in the store. */
    String listing(String job) {
        try (Stream<Path> entries = Files.list(store.resolve("power/LST"))) {
            Path last = entries.filter(p -> p.getFileName().toString().startsWith(job + ".") && !p.toString().endsWith(".properties"))
                    .max(Path::compareTo).orElseThrow(() -> new AssertionError("no list entry of " + job));
            return Files.readString(last);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    void end() throws Exception {
        TestNavigator.end(host);
    }
}

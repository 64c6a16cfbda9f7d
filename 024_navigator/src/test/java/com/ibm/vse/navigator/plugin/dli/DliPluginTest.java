/*
 * Opens the DL/I plug-in on a host store holding two PSBs of nucleus DLZNUC01 and checks the tree
 * it builds. host() writes the PSB files and image files, plus a configuration listing localhost
 * as HOST1. open() sets the nucleus for HOST1 and invokes the plug-in with a proxy controller that
 * runs enqueued work at once and returns that configuration. One test walks the PSBs and their
 * PCBs; the other names a nucleus that the store lacks.
 */
package com.ibm.vse.navigator.plugin.dli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEDliPsb;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;

/** The DL/I dialog shows the PSBs of the configured nucleus and the PCBs of a PSB, from a host in a temporary store. */
class DliPluginTest {

    @TempDir
    Path root;

    private VSESystem system;
    private DliPlugin plugin;
    private Configuration cfg;

    @BeforeEach
    void host() throws Exception {
        Path host = TestHost.make(root, "localhost", "SYSA=SECRET");
        Files.createDirectories(host.resolve("dli/DLZNUC01"));
        // Each pcb line gives the DBD name, the processing options and the number of sensitive
        // segments, matching the node texts checked below.
        Files.writeString(host.resolve("dli/DLZNUC01/PAYPSB.properties"), "pcb.1=PAYDBD,A,3\npcb.2=EMPDBD,G,1\n");
        Files.writeString(host.resolve("dli/DLZNUC01/STOCKPSB.properties"), "pcb.1=STOCKDBD,GIR,2\n");
        TestHost.images(root.resolve("ext"));
        system = TestHost.system("localhost", "SYSA", "SECRET");
        cfg = new Configuration(root.resolve("VSENavigator.cfg").toString());
        cfg.setValue("HOSTS", "HOST1", "localhost");
    }

    @AfterEach
    void stop() throws Exception {
        // plugin and dlg can be null when the test failed before the dialog was built.
        if (plugin != null && plugin.dlg != null) plugin.dlg.dispose();
        TestHost.end(system);
    }

    /** The navigator's plug-in controller as far as the dialog uses it: work runs at once. */
    private void open(String nucleus) {
        // Keyed by HOST1, the name under which host() lists localhost.
        cfg.setValue("DLI", "HOST1:NUCLEUS", nucleus);
        PluginController controller = (PluginController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {PluginController.class}, (proxy, method, args) -> {
                    // enqueue runs the plug-in synchronously, so the tree is filled when invoke
                    // returns; any other method returns TRUE when it returns boolean and null
                    // otherwise.
                    if (method.getName().equals("enqueue")) ((NavigatorPlugin) args[0]).execute();
                    if (method.getName().equals("getConfiguration")) return cfg;
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        plugin = new DliPlugin();
        plugin.invoke(system, new String[] {"localhost"}, controller);
    }

    private static List<String> children(TreeNode node) {
        List<String> names = new ArrayList<String>();
        // Uses each child's toString as its name.
        for (int i = 0; i < node.getChildCount(); i++) names.add(node.getChildAt(i).toString());
        return names;
    }

    @Test
    void psbsOfTheNucleusAndPcbsOfAPsb() throws Exception {
        open("DLZNUC01");
        assertEquals(List.of("PSB=PAYPSB", "PSB=STOCKPSB"), children(plugin.dlinode));
        DliNode pay = (DliNode) plugin.dlinode.getChildAt(0);
        // PCBs are loaded for one PSB on request; listing the PSBs does not load them.
        plugin.loadPCBs(pay, (VSEDliPsb) pay.obj);
        assertEquals(List.of("PCB DBD=PAYDBD", "PCB DBD=EMPDBD"), children(pay));
        assertEquals(List.of("Processing Options = A", "Num. sensitive segments = 3"), children(pay.getChildAt(0)));
    }

    @Test
    void aNucleusTheHostLacksIsReported() throws Exception {
        open("DLZNUC02");
        // The failure shows up as the text of the model root, not as an exception.
        assertEquals("The DLI nucleus could not be loaded", plugin.model.getRoot().toString());
    }
}

/*
 * Opens the server status window of a connected host, whose status is read from a
 * status.properties file, and checks that it shows the server description and the loaded plug-ins.
 * The window is found by its Refresh button; both checks wait, since the window may fill after it
 * opens.
 */
package com.ibm.vse.navigator.plugin.status;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Server status: the status window of a host shows the server's configuration and the plug-ins it loaded. */
class ServerStatusTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void windowShowsConfigurationAndPlugins() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // One plug-in line names IESPLTIM, which the plug-in list must show as its first entry.
        Files.writeString(root.resolve("localhost/status.properties"), String.join("\n", "SysDate=24.12.2009", "NumMaxClients=256",
                "ServerPort=2893", "Description=Test server", "ServerCfgFile=DD:PRD2.CONFIG(IESVCSRV.Z)",
                "plugin.1=IESPLTIM,1,2,88000000 88000001,TIME,Time and date", ""));

        new ServerStatus().go(host);
        Window status = TestNavigator.window("Refresh");
        TestNavigator.waitForText(status, "Test server");
        // Any list whose first element mentions IESPLTIM passes, so the check does not depend on
        // which list in the window holds the plug-ins.
        TestNavigator.waitFor(() -> TestNavigator.all(status, JList.class).stream()
                .anyMatch(l -> l.getModel().getSize() > 0 && String.valueOf(l.getModel().getElementAt(0)).contains("IESPLTIM")));
    }
}

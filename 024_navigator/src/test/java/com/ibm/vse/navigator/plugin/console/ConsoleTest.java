/*
 * Opens the operator console for a connected host, enters prty and checks that the PRTY reply
 * stored for the host appears among the console messages. The command is put into the command box,
 * and a released Enter key is passed to the frame's keyReleased on the event dispatch thread. The
 * test then waits for a message containing BG=FA=F9.
 */
package com.ibm.vse.navigator.plugin.console;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Operator console: a command typed into the console window and ended with Enter shows the host's reply. */
class ConsoleTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void commandShowsTheReply() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        Files.writeString(console.resolve("PRTY.txt"), "AR 0015 PRTY Z,Y,S,R,P,C,BG=FA=F9,F2,F1\nAR 0015 1I40I  READY\n");
        Console plugin = new Console();
        plugin.go(host);
        // The frame opened by go() is found through connectedHosts, keyed by the host.
        ConsoleFrame frame = (ConsoleFrame) plugin.connectedHosts.get(host);
        EventQueue.invokeAndWait(() -> {
            frame.commandBox.setSelectedItem("prty");
            Component editor = frame.commandBox.getEditor().getEditorComponent();
            // Called directly with the box's editor component as the event source, as a real key
            // press would be.
            frame.keyReleased(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        TestNavigator.waitFor(() -> frame.cComp.messages.stream().anyMatch(m -> ((ConsoleMessage) m).text.contains("BG=FA=F9")));
        // Disposed here because end() only ends the host connection.
        frame.dispose();
    }
}

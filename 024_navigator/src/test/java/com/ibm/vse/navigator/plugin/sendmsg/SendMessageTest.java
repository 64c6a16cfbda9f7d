/*
 * Sends a message from the navigator's host user to a second user and shows a reply. A second user
 * is appended to the host's users file and connected as its own system. The send plugin runs on a
 * helper thread, its dialog fields are set on the event thread and Send is pressed. The second
 * system receives the message and answers; a connection event on the plugin then shows the answer
 * in a window with an OK button.
 */
package com.ibm.vse.navigator.plugin.sendmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEMessage;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Messages: a message typed in the send dialog reaches another user of the host, and one from that user is shown. */
class SendMessageTest {

    @TempDir
    Path root;

    private VSEHost host;
    private VSESystem other;

    @AfterEach
    void end() throws Exception {
        // The second connection is closed before the host is ended.
        other.disconnect();
        TestNavigator.end(host);
    }

    @Test
    void sendToAUserAndShowTheAnswer() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // Appends rather than overwrites, so the users the host already has, SYSA among them, stay
        // valid.
        Files.writeString(root.resolve("localhost/users.properties"), "USER2=PW2\n", StandardOpenOption.APPEND);
        other = TestHost.system("localhost", "USER2", "PW2");
        other.connect();

        SendMessage plugin = new SendMessage();
        Thread t = TestNavigator.go(() -> plugin.go(host));
        Window dialog = TestNavigator.window("Send");
        EventQueue.invokeAndWait(() -> {
            TestNavigator.all(dialog, JComboBox.class).get(0).setSelectedItem("USER2");
            TestNavigator.all(dialog, JTextArea.class).get(0).setText("job HELLO ended");
        });
        TestNavigator.press("Send");
        t.join(20000);
        // The sender comes back padded, hence the trims on both fields.
        VSEMessage received = other.receiveMessage();
        assertEquals("SYSA", received.getFromUser().trim());
        assertEquals("job HELLO ended", received.getMessage().trim());

        other.sendMessage("SYSA", "thanks");
        // Calling connectionConnected by hand makes the plugin show the reply waiting for SYSA
        // without a real reconnect.
        plugin.connectionConnected(host.getDataConnection());
        TestNavigator.waitForText(TestNavigator.window("OK"), "thanks");
        TestNavigator.press("OK");
    }
}

/*
 * Drives the send-dump panel for the member PRD2.SAMPLE.DBG1. The test finds the panel's buttons
 * and its server field by their text. It checks that Send Dump stays disabled until Set IPADDR has
 * been clicked with the server set to localhost. It then sends, waits for the job output button to
 * be enabled, and reads ./ftp.txt line by line.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * Send a dump to a test-case server: sending is possible once the server's name resolves,
 * the FTPDUMP job of senddump.skl runs, and its output is kept line by line in ./ftp.txt.
 */
class SendDumpPanelTest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame;
    /**
     * ftp.txt is resolved against the working directory, not the temporary directory, so end()
     * deletes it.
     */
    private final Path ftp = Paths.get("ftp.txt");

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        TestNavigator.end(host);
        Files.deleteIfExists(ftp);
    }

    /**
     * Searches depth first for a component of the given type whose text equals the given text. Any
     * match that is not an AbstractButton is cast to JTextComponent, so the type must be one of
     * these two kinds. Components with null text never match. Other tests in this package call
     * this method too.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                String t = child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JTextComponent) child).getText();
                if (text.equals(t)) return (T) child;
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void dumpIsSentToTheResolvedServerAndTheOutputKeptByLines() throws Exception {
        host = TestNavigator.connect(root);
        Path store = root.resolve("localhost");
        Files.writeString(Files.createDirectories(store.resolve("libr/PRD2/SAMPLE")).resolve("DBG1.DUMP"), "DUMP\n");
        Files.writeString(Files.createDirectories(store.resolve("listings")).resolve("FTPDUMP.lst"),
                "IPF0226I 226 TRANSFER COMPLETE\nEOJ FTPDUMP  MAX.RETURN CODE=0000\n");
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        frame = new JFrame();
        SendDumpPanel panel = new SendDumpPanel(frame, TestNavigator.member(host, "PRD2", "SAMPLE", "DBG1", "DUMP"));

        AbstractButton send = find(panel, AbstractButton.class, "Send Dump");
        // The server field is found by the text it holds when the panel opens.
        JTextComponent server = find(panel, JTextComponent.class, "dumps-us.example");
        assertFalse(send.isEnabled());
        // Both steps run in one task on the event dispatch thread, so Set IPADDR reads the new
        // server name.
        EventQueue.invokeAndWait(() -> {
            server.setText("localhost");
            find(panel, AbstractButton.class, "Set IPADDR").doClick();
        });
        assertTrue(send.isEnabled());

        EventQueue.invokeAndWait(send::doClick);
        AbstractButton view = find(panel, AbstractButton.class, "View job output");
        // The job output button becoming enabled is taken as the sign that the job ended and
        // ftp.txt has been written.
        TestNavigator.waitFor(view::isEnabled);
        List<String> lines = Files.readAllLines(ftp);
        // The PUT line sends member DBG1.DUMP, and its target name is compared exactly, as a whole
        // line.
        assertTrue(lines.contains("PUT DBG1.DUMP PMR#.Branch.000.SYSDUMP.DUMP"), lines.toString());
        assertTrue(lines.contains("EOJ FTPDUMP  MAX.RETURN CODE=0000"), lines.toString());
    }
}

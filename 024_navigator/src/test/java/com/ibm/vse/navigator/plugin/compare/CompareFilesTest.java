/*
 * Runs the compare plug-in on a library member and a local file, and checks that both reach the
 * configured tool. A shell script that concatenates its two arguments into compared.txt is set as
 * the COMPARE TOOL. The member and the local file differ only in the EXEC line, so finding both
 * LISTLOG and IDCAMS in the output shows that each file was passed to the tool.
 */
package com.ibm.vse.navigator.plugin.compare;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Compare files: a librarian member, downloaded, and a local file are handed to the configured compare tool. */
class CompareFilesTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            // Returns empty while the tool has not yet written the file, so the polling in the
            // test simply tries again.
            return "";
        }
    }

    @Test
    void memberAndLocalFileGoToTheTool() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        TestNavigator.frame(host);
        Path sample = Files.createDirectories(root.resolve("localhost/libr/PRD2/SAMPLE"));
        Files.writeString(sample.resolve("HELLO.JCL"), "// JOB HELLO\n// EXEC LISTLOG\n");
        Path local = Files.writeString(root.resolve("hello.jcl"), "// JOB HELLO\n// EXEC IDCAMS\n");
        Path compared = root.resolve("compared.txt");
        // Writes its two arguments, in order, into compared.txt; running it needs a POSIX shell.
        Path tool = Files.writeString(root.resolve("compare.sh"), "#!/bin/sh\ncat \"$1\" \"$2\" > " + compared + "\n");
        tool.toFile().setExecutable(true);
        VSENavigator.getCfg().setValue("COMPARE", "TOOL", tool.toString());

        // go() runs on the thread returned by TestNavigator.go, which is joined at the end with a
        // 20 second limit.
        Thread t = TestNavigator.go(() -> new CompareFiles().go(TestNavigator.member(host, "PRD2", "SAMPLE", "HELLO", "JCL")));
        Window dialog = TestNavigator.window("Compare");
        EventQueue.invokeAndWait(() -> {
            // The second combo box is switched to Local File; the text field chosen next skips
            // combo box editors and takes the first empty one.
            TestNavigator.all(dialog, JComboBox.class).get(1).setSelectedItem("Local File");
            TestNavigator.all(dialog, JTextField.class).stream().filter(f -> !(f.getParent() instanceof JComboBox) && f.getText().isEmpty())
                    .findFirst().get().setText(local.toString());
        });
        TestNavigator.press("Compare");
        TestNavigator.waitFor(() -> read(compared).contains("LISTLOG") && read(compared).contains("IDCAMS"));
        // Waits at most 20 seconds for go() to return; the join does not fail the test if the
        // thread is still running.
        t.join(20000);
    }
}

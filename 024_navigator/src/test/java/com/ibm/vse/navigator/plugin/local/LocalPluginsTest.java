/*
 * Creates a file and then a folder in a local folder for Download in the temporary directory. Each
 * action runs on its own thread and gets its name from TestNavigator.answer. After a join of up to
 * 20 seconds, the test checks the file system.
 */
package com.ibm.vse.navigator.plugin.local;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;

/** Local files: a new file and a new folder in a local folder of the tree. */
class LocalPluginsTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void newFileAndNewFolder() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path download = Files.createDirectories(root.resolve("Download"));
        // The LocalFolder has no parent node here and points at the Download directory.
        LocalFolder folder = new LocalFolder(null, download.toFile());

        Thread t = TestNavigator.go(() -> new CreateLocalFile().go(folder));
        TestNavigator.answer("notes.txt");
        t.join(20000);
        // The name typed in is used as given, notes.txt, and the result is checked as a regular
        // file.
        assertTrue(Files.isRegularFile(download.resolve("notes.txt")));

        t = TestNavigator.go(() -> new CreateLocalFolder().go(folder));
        TestNavigator.answer("jobs");
        t.join(20000);
        // The folder name "jobs" must produce a directory, not a file.
        assertTrue(Files.isDirectory(download.resolve("jobs")));
    }
}

/*
 * Runs TaskStatus on a connected host whose console replies to STATUS and to STATUS of each
 * partition are files under the temporary root, then checks the partitions it collected. The
 * action runs on its own thread; the test waits for MyDialog to be set before reading MyDatas,
 * which may hold null slots that are skipped.
 */
package com.ibm.vse.navigator.plugin.taskstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** System tasks: the partitions and their tasks from the console replies of STATUS and STATUS <partition>. */
class TaskStatusTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    @Test
    void partitionsWithTheirTasks() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        // One reply for the overall STATUS and one for each of the partitions BG, F1 and F2.
        for (String reply : new String[] { "STATUS.txt", "STATUS_BG.txt", "STATUS_F1.txt", "STATUS_F2.txt" })
            Files.copy(Paths.get("stubs/hosts/localhost/console", reply), console.resolve(reply));

        TaskStatus tasks = new TaskStatus();
        TestNavigator.go(() -> tasks.go(host));
        TestNavigator.waitFor(() -> tasks.MyDialog != null);
        List<String> partitions = new ArrayList<String>();
        for (TaskStatusOnePartition p : tasks.MyDatas)
            if (p != null) partitions.add(p.getPartName() + " " + p.getID() + " " + p.getState() + " " + p.countSubTasks());
        // Each string is partition name, ID, state and number of subtasks: F1 is waiting for a
        // timer and has 2 subtasks, F2 has none.
        assertEquals(List.of("BG 020 RUNNING 1", "F1 030 WAITING FOR TIMER 2", "F2 040 RUNNING 0"), partitions);
    }
}

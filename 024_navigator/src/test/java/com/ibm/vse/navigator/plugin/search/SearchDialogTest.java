/*
 * Searches a sublibrary for members whose name matches a pattern and whose content holds a word,
 * starting the dialog on the sublibrary node as its popup would. Three members are written to the
 * host's library folder, and the dialog's fields are set on the event thread. Start is pressed,
 * and the result table is read once the window's text reports the search finished.
 */
package com.ibm.vse.navigator.plugin.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Search: members of a sublibrary by name and content, started from the sublibrary's popup. */
class SearchDialogTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void membersByNameAndContent() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(host);
        // HELLO.JCL matches name and content, HELLO2.JCL only the name, OTHER.JCL only the
        // content, so exactly one hit proves both criteria must hold.
        Path sample = Files.createDirectories(root.resolve("localhost/libr/PRD2/SAMPLE"));
        Files.writeString(sample.resolve("HELLO.JCL"), "// JOB HELLO\n// EXEC LISTLOG\n");
        Files.writeString(sample.resolve("HELLO2.JCL"), "// JOB HELLO2\n// EXEC IDCAMS\n");
        Files.writeString(sample.resolve("OTHER.JCL"), "// EXEC LISTLOG\n");

        new SearchDialog().go(TestNavigator.sublib(host, "PRD2", "SAMPLE"));
        Window search = TestNavigator.window("Start");
        // Swing components are changed on the event dispatch thread, and invokeAndWait makes sure
        // both fields are set before Start is pressed.
        EventQueue.invokeAndWait(() -> {
            // Fields are picked by their starting text: the name pattern field starts as *, the
            // content field is the first empty editable one.
            TestNavigator.all(search, JTextComponent.class).stream().filter(f -> "*".equals(f.getText())).findFirst().get().setText("HELLO*");
            TestNavigator.all(search, JTextComponent.class).stream().filter(f -> f.getText().isEmpty() && f.isEditable()).findFirst().get()
                    .setText("LISTLOG");
        });
        TestNavigator.press("Start");
        TestNavigator.waitForText(search, "Search finished");
        JTable hits = TestNavigator.all(search, JTable.class).get(0);
        assertEquals(1, hits.getModel().getRowCount());
        // Column 1 of the result holds the member name, padded, hence the trim.
        assertEquals("HELLO.JCL", String.valueOf(hits.getModel().getValueAt(0, 1)).trim());
    }
}

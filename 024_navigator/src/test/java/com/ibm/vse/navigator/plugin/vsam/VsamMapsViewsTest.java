/*
 * Drives the map and view editors of the VSAM plug-in on the stub host from VsamTestSupport. It
 * checks the properties files they write into the maps folder of SAMPLE.CUSTOMER.FILE in the
 * store. The create and change actions run with invokeLater, name answers the name prompt, and
 * press confirms each editor step by waiting for its status text. stored reads the saved files
 * back for the assertions on their comma-separated field lines.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.io.FileReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

/**
 * VSAM maps and views: a map created on the cluster and filled in the map editor (key field,
 * a field added, a field changed), then a view of it created and changed in the view editor.
 */
class VsamMapsViewsTest {

    @TempDir
    Path root;

    private VsamTestSupport vsam;

    @BeforeEach
    void host() throws Exception {
        // No listings are copied, since these tests submit no jobs.
        vsam = new VsamTestSupport(root);
    }

    @AfterEach
    void end() throws Exception {
        vsam.end();
    }

    /** Answers the name prompt, then waits for the editor whose buttons include the text. */
    private static JDialog name(String name, String editorButton) throws Exception {
        // The prompt is the dialog with an OK button; its first text field takes the name.
        JDialog prompt = TestNavigator.dialog("OK");
        EventQueue.invokeAndWait(() -> TestNavigator.all(prompt.getContentPane(), JTextField.class).get(0).setText(name));
        TestNavigator.press("OK");
        return TestNavigator.dialog(editorButton);
    }

    /**
     * Waiting for the status after the press keeps the next step from acting before the editor has
     * applied the change.
     */
    private static void press(JDialog editor, String button, String status) throws Exception {
        TestNavigator.press(button);
        TestNavigator.waitForText(editor, status);
    }

    private Properties stored(String file) throws Exception {
        Properties p = new Properties();
        // The path runs through the catalog, the cluster and maps; a missing file throws
        // FileNotFoundException and fails the test.
        try (FileReader in = new FileReader(vsam.store.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps/" + file).toFile())) {
            p.load(in);
        }
        return p;
    }

    @Test
    void createAMapAndAViewOfIt() throws Exception {
        // invokeLater leaves the test thread free to answer the prompt that go shows.
        EventQueue.invokeLater(() -> new CreateVSEVSAMMap().go(vsam.cluster));
        JDialog editor = name("newmap", "Insert key");
        List<JTextField> fields = TestNavigator.all(editor.getContentPane(), JTextField.class); // name, offset, length, description
        press(editor, "Insert key", "Key field inserted");
        JList types = null, members = null;
        // The type list is told apart by its first entry, String; any other list is taken as the
        // field list.
        for (JList l : TestNavigator.all(editor.getContentPane(), JList.class)) {
            if ("String".equals(String.valueOf(l.getModel().getElementAt(0)))) types = l;
            else members = l;
        }
        JList typeList = types, fieldList = members;
        EventQueue.invokeAndWait(() -> {
            fields.get(0).setText("NAME");
            fields.get(1).setText("6");
            fields.get(2).setText("20");
            fields.get(3).setText("Customer name");
            typeList.setSelectedIndex(0); // String
        });
        press(editor, "Add", "Field NAME inserted");
        EventQueue.invokeAndWait(() -> fieldList.setSelectedIndex(0)); // KEY
        EventQueue.invokeAndWait(() -> typeList.setSelectedIndex(0));
        // The key field gets the first type and is saved, and the status names KEY.
        press(editor, "Save", "Properties of field KEY changed");
        TestNavigator.press("Close");
        Properties map = stored("NEWMAP.properties");
        // The typed newmap is stored as NEWMAP.properties; field.1 is the key at offset 0 with
        // length 6, and field.2 is NAME at offset 6 with length 20, as typed above.
        assertEquals("KEY,2,0,6,0,Key field", map.getProperty("field.1"));
        assertEquals("NAME,2,6,20,0,Customer name", map.getProperty("field.2"));

        TestNavigator.drain(vsam.host);
        // open selects the cluster in the tree so that its children, now with NEWMAP, load before
        // the lookup.
        VSEAbstractObject newMap = vsam.open(vsam.cluster, "NEWMAP");
        EventQueue.invokeLater(() -> new CreateVSEVSAMView().go(newMap));
        JDialog views = name("newview", "Add field");
        List<JList> viewLists = TestNavigator.all(views.getContentPane(), JList.class); // shown fields, map fields
        List<JTextField> viewFields = TestNavigator.all(views.getContentPane(), JTextField.class); // name, description
        EventQueue.invokeAndWait(() -> viewLists.get(1).setSelectedIndex(1)); // NAME
        TestNavigator.press("Add field");
        TestNavigator.waitFor(() -> viewLists.get(0).getModel().getSize() == 1);
        EventQueue.invokeAndWait(() -> {
            viewLists.get(0).setSelectedIndex(0);
            viewFields.get(0).setText("CNAME");
        });
        // "< Change >" renames the selected shown field, and the wait holds until the list shows
        // CNAME.
        TestNavigator.press("< Change >");
        TestNavigator.waitFor(() -> "CNAME".equals(String.valueOf(viewLists.get(0).getModel().getElementAt(0))));
        TestNavigator.press("Close");
        TestNavigator.drain(vsam.host);
        // The view file sits in a folder named after the map, and its line pairs the view name
        // with the map field: CNAME,NAME.
        assertEquals("CNAME,NAME", stored("NEWMAP/NEWVIEW.view").getProperty("field.1"));
    }

    @Test
    void closingTheDeleteQuestionKeepsTheMapField() throws Exception {
        EventQueue.invokeLater(() -> new ChangeVSEVSAMMapMember().go(vsam.map));
        // The editor of the existing map CUSTMAP is found by its Delete button.
        JDialog editor = TestNavigator.dialog("Delete");
        JList fields = null;
        // fields ends as the last list whose first entry is not String.
        for (JList l : TestNavigator.all(editor.getContentPane(), JList.class))
            if (!"String".equals(String.valueOf(l.getModel().getElementAt(0)))) fields = l;
        JList fieldList = fields;
        EventQueue.invokeAndWait(() -> fieldList.setSelectedIndex(1)); // NAME
        // This button is kept so that the test can wait until it is enabled again after the
        // question closes.
        javax.swing.JButton delete = TestNavigator.all(editor.getContentPane(), javax.swing.JButton.class).stream()
                .filter(b -> "Delete".equals(b.getText())).findFirst().get();
        TestNavigator.press("Delete");
        java.awt.Window question = TestNavigator.window("Yes");
        // The question is closed by a WINDOW_CLOSING event instead of one of its buttons.
        EventQueue.invokeAndWait(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        TestNavigator.waitFor(delete::isEnabled);
        TestNavigator.drain(vsam.host);
        assertEquals("NAME,2,6,20,0,Name", stored("CUSTMAP.properties").getProperty("field.2"));
        // The stored NAME line is unchanged, and the list still holds its five fields.
        assertEquals(5, fieldList.getModel().getSize());
    }

    @Test
    void aMapNameInUseOpensNoEditor() throws Exception {
        EventQueue.invokeLater(() -> new CreateVSEVSAMMap().go(vsam.cluster));
        // custmap is the name of the sample's existing map.
        TestNavigator.answer("custmap");
        java.awt.Window[] refusal = new java.awt.Window[1];
        // The refusal window is found by a label containing "already exists"; the assignment
        // inside the && records the matched window and is true for any window found.
        TestNavigator.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing()
                && TestNavigator.all(w, javax.swing.JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains("already exists"))
                && (refusal[0] = w) != null));
        TestNavigator.press("OK");
        TestNavigator.waitFor(() -> !refusal[0].isShowing());
        // The sleep and the empty invokeAndWait give any late tree change or editor time to show
        // before the checks.
        Thread.sleep(1000);
        EventQueue.invokeAndWait(() -> { });
        int maps = 0;
        // One CUSTMAP child under the cluster shows that no second map node was added.
        for (int i = 0; i < vsam.cluster.getChildCount(); i++)
            if ("CUSTMAP".equals(vsam.cluster.getChildAt(i).toString())) maps++;
        assertEquals(1, maps);
        assertEquals(false, java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing()
                && TestNavigator.all(w, javax.swing.AbstractButton.class).stream().anyMatch(b -> "Insert key".equals(b.getText()))));
    }
}

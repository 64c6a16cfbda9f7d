/*
 * Opens the standard label view for a host and checks the label tree that is built from the LSERV
 * listing. The test copies the listing, calls go on the test thread, and polls the showing windows
 * for a JTree. It prints the tree as indented text and compares its beginning and one later
 * section with the expected arrangement.
 */
package com.ibm.vse.navigator.plugin.lserv;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Standard labels: the label tree built from the list output of lserv.skl. */
class LServTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    /**
     * Searches depth first and returns the first JTree inside the container, or null when there is
     * none.
     */
    private static JTree tree(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTree) return (JTree) child;
            if (child instanceof Container) {
                JTree t = tree((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Writes one line per node with its trimmed text, adding one space of indent per level. For
     * example, Labels has no indent, User labels one space, F4 two and SORTWK1 three.
     */
    private static void print(TreeNode node, String indent, StringBuilder out) {
        out.append(indent).append(node.toString().trim()).append('\n');
        for (int i = 0; i < node.getChildCount(); i++) print(node.getChildAt(i), indent + " ", out);
    }

    @Test
    void labelsArrangedByPartitionClassAndSystem() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Files.copy(Paths.get("stubs/hosts/localhost/listings/LSERV.lst"),
                Files.createDirectories(root.resolve("localhost/listings")).resolve("LSERV.lst"));
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");

        new LServ().go(host);
        JTree[] found = new JTree[1];
        TestNavigator.waitFor(() -> {
            // found[0] is set to the tree of each showing window in turn, and the poll stops at
            // the first window that has one.
            for (Window w : Window.getWindows()) if (w.isShowing() && (found[0] = tree(w)) != null) return true;
            return false;
        });
        StringBuilder text = new StringBuilder();
        print((TreeNode) found[0].getModel().getRoot(), "", text);
        String labels = text.toString();
        // The tree starts with user labels, grouped by F4, and then partition labels grouped by BG
        // and F2, each group holding its label names.
        assertTrue(labels.startsWith("Labels\n User labels\n  F4\n   SORTWK1\n Partition labels\n  BG\n   IJSYSLN\n  F2\n   DFHTEMP\n"), labels);
        // Later come the class C labels and the standard system labels, each one level below the
        // root.
        assertTrue(labels.contains("\n CLASS C LABELS\n  CICSLOG\n STANDARD SYSTEM LABELS\n  IESCNTL\n"), labels);
    }
}

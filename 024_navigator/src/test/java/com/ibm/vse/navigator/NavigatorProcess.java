package com.ibm.vse.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Runs the navigator as a user starts it, VSENavigator.main in its own working folder (which the
 * navigator reads and writes), in a second JVM; there it runs one job: a static method without
 * arguments of a test class. The working folder holds the shipped default cfg files of
 * 024_navigator/work, the root is 024_navigator/root (with the built plug-in jar in ext/), and the
 * host store is a copy of the sample host stubs/hosts.
 */
public final class NavigatorProcess {

    public static final Path ROOT = Paths.get("024_navigator/root").toAbsolutePath();

    private NavigatorProcess() {
    }

    /** Makes dir/work (default cfg files, WebUpdate off) and dir/hosts (the sample host); returns dir/work. */
    public static Path prepare(Path dir) throws IOException {
        Path work = dir.resolve("work");
        copyTree(Paths.get("024_navigator/work"), work);
        copyTree(Paths.get("stubs/hosts"), dir.resolve("hosts"));
        Path cfg = work.resolve("VSENavigator.cfg");
        String s = new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8)
                .replace("../root/Skeletons", ROOT.resolve("Skeletons").toString())
                .replace("WU_URL", "WU_MODE = NOUPDATE\nWU_URL");
        Files.write(cfg, s.getBytes(StandardCharsets.UTF_8));
        return work;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t);
            }
        }
    }

    /** Starts the navigator in work and runs test.method() there; fails with the output unless it ends with 0. */
    public static String run(Path work, Class<?> test, String method) throws Exception {
        return run(work, test, null, method);
    }

    /** As run(work, test, method), with test.before() run first, before the navigator starts (when not null). */
    public static String run(Path work, Class<?> test, String before, String method) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Dcom.ibm.vse.navigator.root=" + ROOT);
        cmd.add("-Dcom.ibm.vse.navigator.skipclasspathcheck=true");
        cmd.add("-Dcom.ibm.vse.navigator.startuppic=false");
        cmd.add("-Dvse.standin.root=" + work.resolveSibling("hosts"));
        cmd.add(NavigatorProcess.class.getName());
        cmd.add(test.getName());
        cmd.add(method);
        if (before != null) cmd.add(before);
        File log = work.resolveSibling("navigator.log").toFile();
        Process p = new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = p.waitFor(180, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(ended, "navigator did not end\n" + text);
        assertEquals(0, p.exitValue(), text);
        return text;
    }

    public static void main(String[] args) {
        try {
            // MouseEvent's class initializer takes the toolkit lock; initialized before a window shows, it
            // cannot deadlock with the toolkit thread that meets the first mouse crossing (seen under load)
            Class.forName(MouseEvent.class.getName());
            if (args.length > 2) call(args[0], args[2]);
            VSENavigator.main(new String[0]);
            call(args[0], args[1]);
            System.exit(0);
        } catch (Throwable t) {
            (t.getCause() != null ? t.getCause() : t).printStackTrace();
            System.exit(1);
        }
    }

    private static void call(String cls, String method) throws Exception {
        Method m = Class.forName(cls).getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(null);
    }

    // ---- helpers for the jobs (they run in the navigator's JVM) ----

    /** The configured host with this description, connected through the logon dialog as a user does. */
    public static VSEHost connect(String description, String password) throws Exception {
        VSEHost host = VSENavigator.getData().getHostByDescription(description);
        typeLater(password, "OK");
        assertTrue(host.connect(), "not connected");
        return host;
    }

    /** Waits until the host's queued work (if any host) is done and the tree and table changes are shown. */
    public static void settle(VSEHost host) throws Exception {
        if (host != null) host.getDataConnection().waitForNotBlocked();
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The child node named name of parent, loaded as expanding it in the tree does. */
    public static VSEAbstractObject child(VSEAbstractObject parent, String name) throws Exception {
        parent.ensureLoadChildren();
        settle(parent.getHost());
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).toString().equals(name)) return (VSEAbstractObject) parent.getChildAt(i);
        }
        throw new AssertionError(name + " not under " + parent);
    }

    /** The table row of node whose text in column col is value (the node's detail table). */
    public static Object row(VSEAbstractObject node, int col, String value) throws Exception {
        node.ensureLoadChildren();
        settle(node.getHost());
        VSETableModel m = (VSETableModel) node.getTableModel();
        for (int i = 0; i < m.getRowCount(); i++) {
            if (String.valueOf(m.getValueAt(i, col)).equals(value)) return m.getRow(i);
        }
        return null;
    }

    /** Selects node in the tree as a click does; the detail table then shows its children. */
    public static void select(VSEAbstractObject node) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = VSENavigator.getNavFrame().getTree();
            tree.setSelectionPath(new TreePath(node.getPath()));
            VSENavigator.getNavFrame().mousePressed(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false));
        });
        settle(node.getHost());
    }

    /** Selects these rows of the detail table as clicks do. */
    public static void selectRows(int... rows) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = VSENavigator.getNavFrame().getDetailTable();
            table.clearSelection();
            for (int r : rows) table.addRowSelectionInterval(r, r);
            VSENavigator.getNavFrame().mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false));
        });
    }

    /** Gives a menu command (File, Edit, Help, look and feel) to the navigator, as its menu items do. */
    public static void command(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> VSENavigator.getDefaultActionListener()
                .actionPerformed(new ActionEvent(VSENavigator.getNavFrame(), ActionEvent.ACTION_PERFORMED, command)));
    }

    /** Waits up to 30 seconds for the condition. */
    public static void waitFor(BooleanSupplier condition, String what) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean(), what);
    }

    /** The showing window that holds a button with this text, or null. */
    public static Window windowWith(String buttonText) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && button(w, buttonText) != null) return w;
        }
        return null;
    }

    /**
     * Answers the next dialogs that show, in order: for each text, the button with that text is
     * pressed; "message:OK" presses OK in a message box (JOptionPane) only, "+OK" OK in the same
     * window as the button before.
     */
    public static void pressLater(String... buttonTexts) {
        answerLater(null, buttonTexts);
    }

    /** Types text into the text field of the next dialog that shows, then presses the buttons. */
    public static void typeLater(String text, String... buttonTexts) {
        answerLater(text, buttonTexts);
    }

    private static void answerLater(String text, String... buttonTexts) {
        // only dialogs that show from now on are answered, each one once
        Set<Window> old = new HashSet<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) old.add(w);
        }
        Thread t = new Thread(() -> {
            try {
                Window w = null;
                for (int n = 0; n < buttonTexts.length; n++) {
                    AbstractButton b = null;
                    if (buttonTexts[n].startsWith("+")) old.remove(w);
                    for (int i = 0; i < 400 && b == null; i++) {
                        Thread.sleep(50);
                        Window[] all = Window.getWindows();
                        String text1 = buttonTexts[n].replaceFirst("^message:|^\\+", "");
                        for (int k = all.length - 1; k >= 0 && b == null; k--) {
                            if (all[k].isShowing() && !old.contains(all[k])
                                    && (!buttonTexts[n].startsWith("message:") || message(all[k]))) {
                                w = all[k];
                                b = button(w, text1);
                            }
                        }
                    }
                    if (b == null) return;
                    Thread.sleep(300); // the dialog is laid out
                    old.add(w);
                    final Window win = w;
                    final AbstractButton press = b;
                    final boolean type = n == 0 && text != null;
                    // not waited for: the click may open the next modal dialog
                    SwingUtilities.invokeLater(() -> {
                        if (type) (password(win) != null ? password(win) : textField(win)).setText(text);
                        press.doClick();
                    });
                    Thread.sleep(300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                AbstractButton b = button(k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static boolean message(Component c) {
        if (c instanceof JOptionPane) return true;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                if (message(k)) return true;
            }
        }
        return false;
    }

    static JPasswordField password(Component c) {
        if (c instanceof JPasswordField) return (JPasswordField) c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                JPasswordField f = password(k);
                if (f != null) return f;
            }
        }
        return null;
    }

    static JTextField textField(Component c) {
        if (c instanceof JTextField && c.isShowing() && ((JTextField) c).isEditable()) return (JTextField) c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                JTextField f = textField(k);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A file's lines, or an empty list when it does not exist. */
    public static List<String> lines(File f) throws IOException {
        return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1) : new ArrayList<String>();
    }
}

package com.ibm.vse.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.common.DataTreeModel;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.DragAndDropListener;
import com.ibm.vse.navigator.mainframe.NavigatorFrame;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.VSERoot;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PlugIn;

/**
 * What the navigator's start sets up for a plug-in that works through a host node (configuration,
 * images, drag-and-drop listener, on demand the main window with the host's tree), a host node
 * connected to a host of the host stand-in in a temporary store, as the logon dialog connects it, and
 * what a user does in the plug-ins' windows (find a dialog by its buttons, fill a field by its label,
 * press a button, wait for a text).
 */
public final class TestNavigator {

    private TestNavigator() {
    }

    /** A host node "localhost" of the store root, logged on as SYSA. */
    public static VSEHost connect(Path root) throws Exception {
        TestHost.make(root, "localhost", "SYSA=SECRET");
        TestHost.images(root.resolve("ext"));
        VSENavigator.cfg = new Configuration(root.resolve("VSENavigator.cfg").toString());
        VSENavigator.cfg.setValue("HOSTS", "HOST1", "localhost");
        VSENavigator.cfg.setValue("NAVIGATOR", "TEMPDIRECTORY", root.resolve("temp").toString());
        VSENavigator.dndListener = new DragAndDropListener();
        VSEHost host = new VSEHost(new VSERoot(null, "VSE Navigator"), 1, "localhost", "localhost", 2893, "SYSA", false, "");
        if (!host.getDataConnection().connect(new ConnectHostData("localhost", "localhost", 2893, "SYSA", "SECRET")))
            throw new IllegalStateException("not connected");
        return host;
    }

    /**
     * The navigator's frame, file types and tree over the configuration of {@link #connect}, for plug-ins
     * whose dialogs open on the navigator's frame, and its timer (not started); the frame is not shown.
     */
    public static void frame(Path root) throws Exception {
        java.nio.file.Files.copy(java.nio.file.Paths.get("024_navigator/work/Filetypes.cfg"), root.resolve("Filetypes.cfg"));
        VSENavigator.ftc = new com.ibm.vse.navigator.common.FileTypeController(root.resolve("Filetypes.cfg").toString());
        if (VSENavigator.globalTimer == null) VSENavigator.globalTimer = new com.ibm.vse.navigator.common.VSETimer(1000L);
        VSENavigator.data = new com.ibm.vse.navigator.common.DataTreeModel(com.ibm.vse.navigator.common.DataTreeModel.makeDataTree());
        EventQueue.invokeAndWait(() -> VSENavigator.navFrame = new com.ibm.vse.navigator.mainframe.NavigatorFrame(new javax.swing.JToolBar()));
    }

    /** The navigator's class loader of the plug-in folder (classes and images from the class path first). */
    public static void plugins(Path ext) throws java.io.IOException {
        VSENavigator.dynClassLdr = new com.ibm.vse.navigator.common.DynamicClassLoader(ext.toString());
    }

    /** A sublibrary node of the host's librarian, as the navigator's tree holds it. */
    public static VSELibrarianSubLib sublib(VSEHost host, String lib, String sub) {
        return new VSELibrarianSubLib(new VSELibrarianLib(new VSELibrarian(host), lib), sub);
    }

    /** A member node of the host's librarian, as the navigator's tree holds it. */
    public static VSELibrarianMember member(VSEHost host, String lib, String sub, String name, String type) {
        return new VSELibrarianMember(sublib(host, lib, sub), name, type, lib, sub, new VSEDate(), new VSETime(), new VSEDate(),
                new VSETime(), 0, 0, 0, 0, "");
    }

    /** The navigator's main window over a tree whose root holds the host node, and its host list, as the start builds them (no plug-ins registered). */
    public static NavigatorFrame frame(VSEHost host) throws Exception {
        VSERoot top = (VSERoot) host.getParentObject();
        top.add(host);
        VSENavigator.plugIns = new PlugIn[0];
        VSENavigator.extPlugins = new NavigatorPlugin[0];
        VSENavigator.data = new DataTreeModel(top);
        java.lang.reflect.Field hosts = DataTreeModel.class.getDeclaredField("hostlist");
        hosts.setAccessible(true);
        hosts.set(null, new java.util.Vector<VSEHost>(List.of(host)));
        EventQueue.invokeAndWait(() -> VSENavigator.navFrame = new NavigatorFrame(new JToolBar()));
        return VSENavigator.navFrame;
    }

    /** Selects the node in the navigator's tree, as a click on it does, and waits for what that queues on the host. */
    public static void select(VSEHost host, VSEAbstractObject node) throws Exception {
        EventQueue.invokeAndWait(() -> VSENavigator.navFrame.getTree().setSelectionPath(new TreePath(node.getPath())));
        drain(host);
    }

    /** Waits until the host has worked off every request queued before, and the event thread what those posted. */
    public static void drain(VSEHost host) throws Exception {
        CommunicationWorker marker = new CommunicationWorker() {
            public void init(CommunicationThread t) {
            }

            public void run(CommunicationThread t) {
            }

            public void cancel(CommunicationThread t) {
            }

            public void done(CommunicationThread t) {
            }
        };
        host.getDataConnection().addWorker(marker);
        if (!host.getDataConnection().waitForWorkerFinished(marker, 20)) throw new AssertionError("host still busy");
        EventQueue.invokeAndWait(() -> { });
    }

    public static void end(VSEHost host) throws Exception {
        host.getDataConnection().disconnect(false);
        if (VSENavigator.navFrame != null) {
            EventQueue.invokeAndWait(() -> { });
            for (Window w : Window.getWindows()) w.dispose();
            VSENavigator.navFrame = null;
            VSENavigator.data = null;
            VSENavigator.plugIns = null;
            VSENavigator.extPlugins = null;
            VSENavigator.ftc = null;
        }
        System.clearProperty("vse.standin.root");
    }

    /** Waits up to 20 seconds for the condition. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Waits for a showing dialog with a showing button of that text, and presses that button. */
    public static void press(String text) throws Exception {
        AbstractButton button = find(window(text), text);
        EventQueue.invokeLater(() -> button.doClick());
    }

    /** Waits for a showing dialog whose buttons include the text. */
    public static JDialog dialog(String button) throws Exception {
        return (JDialog) window(button);
    }

    /** Waits for a showing window (dialog or frame of a plug-in) whose buttons include the text. */
    public static Window window(String button) throws Exception {
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w != VSENavigator.navFrame && w.isShowing() && find(w, button) != null) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until a label or text field of the window shows the text. */
    public static void waitForText(Container window, String text) throws Exception {
        waitFor(() -> all(window, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains(text))
                || all(window, JTextComponent.class).stream().anyMatch(t -> t.getText().contains(text)));
    }

    /** The field or combo box right of the label, nearest to its line (null while there is none). */
    public static Component field(Container c, String label) {
        JLabel l = all(c, JLabel.class).stream().filter(x -> label.equals(String.valueOf(x.getText()).trim()) && x.isShowing())
                .findFirst().orElse(null);
        if (l == null) return null;
        Rectangle at = SwingUtilities.convertRectangle(l.getParent(), l.getBounds(), c);
        Component nearest = null;
        int distance = Integer.MAX_VALUE;
        for (Component f : all(c, Component.class)) {
            if (!(f instanceof JTextComponent || f instanceof JComboBox) || !f.isShowing() || f.getParent() instanceof JComboBox) continue;
            Rectangle r = SwingUtilities.convertRectangle(f.getParent(), f.getBounds(), c);
            int score = Math.abs(r.y + r.height / 2 - at.y - at.height / 2) * 1000 + r.x - at.x;
            if (r.x > at.x && score < distance) {
                nearest = f;
                distance = score;
            }
        }
        return nearest;
    }

    /** Types the text into the field right of the label, once the window has laid it out. */
    public static void type(Container window, String label, String text) throws Exception {
        waitFor(() -> field(window, label) instanceof JTextComponent);
        JTextComponent f = (JTextComponent) field(window, label);
        EventQueue.invokeAndWait(() -> f.setText(text));
    }

    /** The components of that type in the container, in the order they were added (depth first). */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** Waits for a showing dialog with a text field (an input dialog), types the text and presses OK. */
    public static void answer(String text) throws Exception {
        javax.swing.text.JTextComponent[] field = new javax.swing.text.JTextComponent[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) field[0] = field(w);
                if (field[0] != null) return true;
            }
            return false;
        });
        EventQueue.invokeAndWait(() -> field[0].setText(text));
        press("OK");
    }

    private static javax.swing.text.JTextComponent field(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.text.JTextComponent) return (javax.swing.text.JTextComponent) child;
            if (child instanceof java.awt.Container) {
                javax.swing.text.JTextComponent f = field((java.awt.Container) child);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the plug-in's action on a thread of its own, as a click on its menu item does (its dialogs wait for the user). */
    public static Thread go(Runnable action) {
        Thread t = new Thread(action);
        t.start();
        return t;
    }

    private static AbstractButton find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing())
                return (AbstractButton) child;
            if (child instanceof java.awt.Container) {
                AbstractButton b = find((java.awt.Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}

package com.ibm.vse.navigator;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.DragAndDropListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;

/**
 * What the navigator's start sets up for a plug-in that works through a host node (configuration,
 * images, drag-and-drop listener), and a host node connected to a host of the host stand-in in a
 * temporary store, as the logon dialog connects it.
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
        VSENavigator.cfg.setValue("NAVIGATOR", "TEMPDIRECTORY", root.resolve("Temp").toString());
        VSENavigator.dndListener = new DragAndDropListener();
        VSEHost host = new VSEHost(null, 1, "localhost", "localhost", 2893, "SYSA", false, "");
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

    public static void end(VSEHost host) {
        host.getDataConnection().disconnect(false);
        if (VSENavigator.navFrame != null) VSENavigator.navFrame.dispose();
        VSENavigator.navFrame = null;
        VSENavigator.data = null;
        VSENavigator.ftc = null;
        System.clearProperty("vse.standin.root");
    }

    /** Waits up to 20 seconds for the condition. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Waits for a showing dialog whose buttons include the text, and presses that button. */
    public static void press(String text) throws Exception {
        AbstractButton[] found = new AbstractButton[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = find(w, text);
                    if (found[0] != null) return true;
                }
            }
            return false;
        });
        EventQueue.invokeLater(() -> found[0].doClick());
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
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof java.awt.Container) {
                AbstractButton b = find((java.awt.Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}

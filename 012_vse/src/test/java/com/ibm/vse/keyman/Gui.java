package com.ibm.vse.keyman;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the key manager's windows in tests as a user would: menu entries, dialogs that open
 * on top (modal ones block the event thread's caller, so actions are started later), fields and
 * buttons.
 */
final class Gui {

    private Gui() {
    }

    private static final String HOME = System.getProperty("user.home");

    /** A main window whose options and dialog defaults live in home/VSEKeyman. */
    static KeymanMainWindow window(File home) throws Exception {
        before = java.util.Set.of(Window.getWindows());
        System.setProperty("user.home", home.getPath());
        File dir = new File(home, "VSEKeyman");
        dir.mkdirs();
        new File(dir, "vkeyman.properties").createNewFile();
        KeymanMainWindow[] w = new KeymanMainWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            w[0] = new KeymanMainWindow();
            w[0].setSize(900, 500);
            w[0].setVisible(true);
        });
        return w[0];
    }

    /** Windows of earlier tests (other programs' too): left as they are. */
    private static java.util.Set<Window> before = java.util.Set.of();

    /** Closes the windows the test opened and gives user.home back. */
    static void closeAll() throws Exception {
        now(() -> {
            for (Window win : Window.getWindows()) {
                if (!before.contains(win)) {
                    win.dispose();
                }
            }
        });
        System.setProperty("user.home", HOME);
    }

    /** Starts the menu entry with this action command; returns at once. */
    static void menu(KeymanMainWindow w, String command) {
        for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
            JMenuItem item = item(w.getJMenuBar().getMenu(i), command);
            if (item != null) {
                SwingUtilities.invokeLater(item::doClick);
                return;
            }
        }
        throw new AssertionError("no menu entry " + command);
    }

    private static JMenuItem item(JMenu menu, String command) {
        for (JMenuItem item : all(menu.getPopupMenu(), JMenuItem.class, m -> true)) {
            if (item instanceof JMenu) {
                JMenuItem sub = item((JMenu) item, command);
                if (sub != null) {
                    return sub;
                }
            } else if (command.equals(item.getActionCommand())) {
                return item;
            }
        }
        return null;
    }

    /** Runs on the event thread and waits for it. */
    static void now(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        // what the windows say helps to see why
        StringBuilder shown = new StringBuilder();
        for (Window win : Window.getWindows()) {
            if (win.isShowing()) {
                for (javax.swing.JLabel l : all(win, javax.swing.JLabel.class, x -> x.getText() != null && x.getText().trim().length() > 0)) {
                    shown.append(l.getText()).append(" | ");
                }
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; windows show: " + shown);
    }

    /** The showing dialog whose title contains the text. */
    static JDialog dialog(String title) throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor("dialog " + title, () -> {
            for (Window win : Window.getWindows()) {
                if (win instanceof JDialog && win.isShowing() && ((JDialog) win).getTitle().contains(title)) {
                    found[0] = (JDialog) win;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void waitClosed(JDialog d) throws Exception {
        waitFor("dialog " + d.getTitle() + " closed", () -> !d.isShowing());
    }

    static <T extends Component> List<T> all(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type, test));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container c, Class<T> type, int index) {
        return all(c, type, x -> true).get(index);
    }

    /** Clicks the showing, enabled button with this text; returns at once. */
    static void click(Container c, String text) throws Exception {
        waitFor("button " + text, () -> !all(c, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()).isEmpty());
        AbstractButton b = all(c, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing() && x.isEnabled()).get(0);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types the text into the index-th text field of the container. */
    static void type(Container c, int index, String text) throws Exception {
        now(() -> find(c, JTextComponent.class, index).setText(text));
    }

    /** Chooses the file in the file chooser dialog that is showing. */
    static void choose(String title, File file) throws Exception {
        JDialog d = dialog(title);
        JFileChooser chooser = find(d, JFileChooser.class, 0);
        now(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }
}

package com.ibm.vse.mapperconfiggui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Drives the editor as a user does: menu items and buttons are pressed on the event thread, and
 * the test thread waits for the modal dialogs they open and answers them.
 */
final class Gui {

    private Gui() {
    }

    static void later(Runnable r) {
        EventQueue.invokeLater(r);
    }

    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (edt(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Chooses the menu item with the given text in the frame's menu bar. */
    static void menu(MapperConfigGui frame, String text) {
        later(() -> {
            JMenuBar bar = frame.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenuItem item = item(bar.getMenu(m), text);
                if (item != null) {
                    item.doClick();
                    return;
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                JMenuItem sub = item((JMenu) item, text);
                if (sub != null) {
                    return sub;
                }
            } else if (item != null && text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    /** The showing dialog that holds a component the test accepts. */
    static JDialog dialog(Predicate<Component> holds) throws Exception {
        for (int i = 0; i < 300; i++) {
            JDialog d = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && find(w, holds) != null) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    static JDialog dialogWithButton(String text) throws Exception {
        return dialog(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        return type.cast(find(c, type::isInstance));
    }

    static Component find(Container c, Predicate<Component> holds) {
        for (Component child : c.getComponents()) {
            if (holds.test(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, holds);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button of the dialog (on the event thread, without waiting for its action). */
    static void press(JDialog d, String text) {
        later(() -> ((AbstractButton) find(d, c -> c instanceof AbstractButton
                && text.equals(((AbstractButton) c).getText()))).doClick());
    }

    /** Presses the button and waits until the dialog is gone. */
    static void close(JDialog d, String text) throws Exception {
        press(d, text);
        waitUntil(() -> !d.isShowing());
    }

    /** Answers the next message or question with the given button; returns its message. */
    static String answer(String button) throws Exception {
        JDialog d = dialog(c -> c instanceof JOptionPane);
        String message = edt(() -> String.valueOf(find(d, JOptionPane.class).getMessage()));
        close(d, button);
        return message;
    }

    /** Picks the file in the next file chooser. */
    static void chooseFile(File file) throws Exception {
        JDialog d = dialog(c -> c instanceof JFileChooser);
        later(() -> {
            JFileChooser fc = find(d, JFileChooser.class);
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
        waitUntil(() -> !d.isShowing());
    }

    /** Types the text into the n-th text field (of the given kind) of the dialog. */
    static void type(JDialog d, Class<? extends JTextComponent> kind, int n, String text) throws Exception {
        edt(() -> {
            int[] left = {n};
            JTextComponent field = (JTextComponent) find(d, c -> kind.isInstance(c) && left[0]-- == 0);
            field.setText(text);
            return null;
        });
    }
}

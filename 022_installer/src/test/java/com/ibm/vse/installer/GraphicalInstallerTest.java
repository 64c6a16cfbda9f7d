package com.ibm.vse.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.installer.frontend.graphical.GraphicalPainter;

/**
 * The graphical installer, loaded from the setup JAR as "java -jar setup.jar -g" loads it, clicked
 * through its panels under the test display.
 */
class GraphicalInstallerTest {

    @TempDir
    File dir;

    private static Component find(Predicate<Component> test) {
        for (Window w : Window.getWindows()) {
            Component c = find(w, test);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static Component find(Component c, Predicate<Component> test) {
        if (c.isShowing() && test.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Predicate<Component> button(String text) {
        return c -> c instanceof AbstractButton && c.isEnabled() && text.equals(((AbstractButton) c).getText());
    }

    private static Component await(Predicate<Component> test) throws Exception {
        for (int i = 0; i < 300; i++) {
            Component c = find(test);
            if (c != null) {
                return c;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown");
    }

    private static void click(String text) throws Exception {
        AbstractButton b = (AbstractButton) await(button(text));
        SwingUtilities.invokeAndWait(b::doClick);
    }

    @Test
    void aPaintedComponentKnowsTheIdOfItsUiObject() {
        GraphicalPainter painter = new GraphicalPainter();
        painter.paintCheckBoxWithCaption("shortcuts", "Create shortcuts", '\u0000', (id, value) -> { }, true);
        assertEquals("shortcuts", painter.getSwingComponent("shortcuts").getId());
    }

    @Test
    void graphicalInstallGoesThroughAllPanels() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File jar = SetupJarHelper.buildSetupJar(dir);
        File target = new File(dir, "product");
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ClassLoader.getPlatformClassLoader());
        Method main = loader.loadClass(Setup.class.getName()).getMethod("main", String[].class);
        new Thread(() -> {
            try {
                main.invoke(null, (Object) new String[] {"-g"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();

        // a warning about the runtime's vendor may come first
        Predicate<Component> mainFrame = c -> c instanceof Frame && ((Frame) c).getTitle().equals("VSE Tools Sample - Installation");
        for (int i = 0; i < 300 && find(mainFrame) == null; i++) {
            Component ok = find(button("OK"));
            if (ok != null) {
                SwingUtilities.invokeAndWait(((AbstractButton) ok)::doClick);
            }
            Thread.sleep(100);
        }
        Frame frame = (Frame) await(mainFrame);
        try {
            click("Next");
            click("I accept the license agreement.");
            click("Next");
            JTextField destination = (JTextField) await(c -> c instanceof JTextField);
            SwingUtilities.invokeAndWait(() -> destination.setText(target.getPath()));
            click("Next");
            AbstractButton group = (AbstractButton) await(c -> c instanceof AbstractButton
                && ((AbstractButton) c).getText().startsWith("Create program group"));
            if (group.isSelected()) {
                SwingUtilities.invokeAndWait(group::doClick);
            }
            click("Next");
            click("Start");
            click("Next");
            await(button("Finish"));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
        assertTrue(new File(target, "readme.txt").isFile());
        assertTrue(new File(target, "_uninst/uninstall.jar").isFile());
        assertTrue(new File(target, "_uninst/install.log").isFile());
    }
}

/*
 * Opens the activity configuration dialog in a navigator connected to a temporary store, types a
 * new measuring interval and checks that it is written to the configuration after OK. The
 * DISPLAYACTIVITY keys are seeded first so that every field of the dialog has a value. The
 * interval field's key listeners are then fired with a released key on the event dispatch thread,
 * so they see the typed text as if it had been entered from the keyboard.
 */
package com.ibm.vse.navigator.plugin.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Path;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Activity display configuration: a measuring interval typed into the dialog is saved under [DISPLAYACTIVITY] on OK. */
class ConfigActivityTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void okSavesTheTypedInterval() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // the keys the navigator's first start writes
        for (String key : new String[] { "INTERVAL", "NUMBER", "SEPARATOR", "SYSTEMFILE", "STATICPARTFILE", "DYNAMICCLASSFILE",
                "DEVICEFILE", "TURBODISPFILE", "STARTSTRING", "ENDSTRING", "ANIMATIONINTERVAL" })
            VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_" + key, key.equals("INTERVAL") ? "60" : "x");

        // The seeded INTERVAL of 60 differs from the typed 30, so the final assertion can only
        // pass if the typed value was saved.
        new ConfigActivity().go(null);
        Window dialog = TestNavigator.window("OK");
        TestNavigator.type(dialog, "Measuring interval (sec.)", "30");
        JTextComponent interval = (JTextComponent) TestNavigator.field(dialog, "Measuring interval (sec.)");
        // Listeners run on the event dispatch thread as Swing expects, and invokeAndWait returns
        // only after all of them ran, before OK is pressed.
        EventQueue.invokeAndWait(() -> {
            for (KeyListener l : interval.getKeyListeners())
                l.keyReleased(new KeyEvent(interval, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        });
        TestNavigator.press("OK");
        // The value is read only after the dialog has closed, since the save happens on OK.
        TestNavigator.waitFor(() -> !dialog.isShowing());
        assertEquals("30", VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_INTERVAL"));
    }
}

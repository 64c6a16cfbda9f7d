/*
 * Tests the TCP/IP configuration editor when it runs on its own. Each test writes an
 * initialization member into a temporary folder and opens a ConfigTcpipPanel on it, with a new
 * JFrame as owner. It then reads the panel's private data, checker, lang and sec fields by
 * reflection. The before-each and after-each hooks remove an options file that the editor creates
 * in the working folder, but only when that file did not exist before the test.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TCP/IP configuration editor as started alone: it reads an initialization member, checks
 * it and writes it again, menus included.
 */
class ConfigTcpipPanelTest {

    /**
     * A fresh folder for each test holds the input and output members.
     */
    @TempDir
    Path dir;

    /** The editor keeps its options in TcpConfig.props of the working folder. */
    private static final Path OPTIONS = Path.of("TcpConfig.props");
    /**
     * Records whether the options file already existed, so an existing file is never deleted.
     */
    private boolean hadOptions;

    @BeforeEach
    void options() {
        hadOptions = Files.exists(OPTIONS);
    }

    @AfterEach
    void dropOptions() throws Exception {
        // Only a file this test run created is removed.
        if (!hadOptions) Files.deleteIfExists(OPTIONS);
    }

    /**
     * Fields are looked up by name, so renaming data, checker, lang or sec in the panel makes
     * these tests fail with NoSuchFieldException.
     */
    private static Object field(ConfigTcpipPanel panel, String name) throws Exception {
        Field f = ConfigTcpipPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    @Test
    void readsChecksAndWritesTheMember() throws Exception {
        // The two DEFINE MENU lines are expected to give two Menu entries, in file order.
        Path in = Files.writeString(dir.resolve("IPINIT01.L"), "SET IPADDR = 127.0.0.1\nSET MASK = 255.0.0.0\n"
                + "DEFINE MENU,ID=MAIN,MEMBER=MAINMENU\nDEFINE MENU,ID=OPER,MEMBER=OPERMENU\n");
        JFrame frame = new JFrame();
        try {
            ConfigTcpipPanel panel = new ConfigTcpipPanel(frame, null, in.toString(), null, null, null, false);
            ConfigTcpipData data = (ConfigTcpipData) field(panel, "data");
            ConfigTcpipChecker checker = (ConfigTcpipChecker) field(panel, "checker");
            assertEquals(2, data.vMenus.size());
            // Index 1 is the second DEFINE MENU line, ID OPER, so its member is OPERMENU.
            assertEquals("OPERMENU", ((Menu) data.vMenus.elementAt(1)).menMember);
            assertTrue(checker.syntaxOK());

            Path out = dir.resolve("IPINIT02.L");
            // The output goes to a separate member, so the input file is left unchanged for
            // comparison.
            new ConfigTcpipWriter(out.toString(), data, panel, checker, (ConfigTcpipNLS) field(panel, "lang")).writeAll();
            String text = Files.readString(out);
            // (?s) lets .* cross line breaks, and ' +=' ' +' accepts any number of spaces around
            // the equals sign, so the writer's column alignment does not matter.
            assertTrue(text.matches("(?s).*SET IPADDR += +127\\.0\\.0\\.1\n.*"), text);
            assertTrue(text.contains("DEFINE MENU,ID=MAIN,MEMBER=MAINMENU\n"), text);
            assertTrue(text.contains("DEFINE MENU,ID=OPER,MEMBER=OPERMENU\n"), text);
        } finally {
            // Disposing in finally releases the frame even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    void aMenuWithoutMemberIsASyntaxError() throws Exception {
        // The menu has an ID but no MEMBER, which the checker must report as a syntax error.
        Path in = Files.writeString(dir.resolve("IPINIT03.L"), "SET IPADDR = 127.0.0.1\nDEFINE MENU,ID=MAIN\n");
        JFrame frame = new JFrame();
        try {
            ConfigTcpipPanel panel = new ConfigTcpipPanel(frame, null, in.toString(), null, null, null, false);
            assertEquals(false, ((ConfigTcpipChecker) field(panel, "checker")).syntaxOK());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void aHyphenInsideAValueDoesNotContinueTheLine() throws Exception {
        // The hyphen in MY-HOST must not join the next line to this one; the menu line after it
        // has to stay its own statement, giving one menu.
        Path in = Files.writeString(dir.resolve("IPINIT04.L"), "DEFINE NAME,NAME=MY-HOST,IPADDR=10.1.2.3\n"
                + "DEFINE MENU,ID=MAIN,MEMBER=MAINMENU\n");
        JFrame frame = new JFrame();
        try {
            ConfigTcpipPanel panel = new ConfigTcpipPanel(frame, null, in.toString(), null, null, null, false);
            ConfigTcpipData data = (ConfigTcpipData) field(panel, "data");
            assertEquals("MY-HOST", ((Name) data.vNames.elementAt(0)).symName);
            assertEquals(1, data.vMenus.size());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void anUncheckedSecurityBoxIsSavedAsNo() throws Exception {
        Path in = Files.writeString(dir.resolve("IPINIT05.L"), "SET IPADDR = 127.0.0.1\n");
        JFrame frame = new JFrame();
        try {
            ConfigTcpipPanel panel = new ConfigTcpipPanel(frame, null, in.toString(), null, null, null, false);
            ConfigTcpipData data = (ConfigTcpipData) field(panel, "data");
            ConfigTcpipDefsec defsec = ((ConfigTcpipSecurity) field(panel, "sec")).getDefsec();
            // doClick fires the checkbox's action as a user click would, so the first click sets
            // YES and the second sets it back to NO.
            defsec.chkSec.doClick();
            assertEquals("YES", data.secSecurity);
            defsec.chkSec.doClick();
            assertEquals("NO", data.secSecurity);
        } finally {
            frame.dispose();
        }
    }
}

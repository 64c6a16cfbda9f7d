/*
 * Each test fills a fresh temp folder with NavigatorProcess.prepare, then has NavigatorProcess.run
 * start the navigator in a second JVM and call one static job method of this class there. The jobs
 * drive the running navigator through the NavigatorProcess helpers: connect, child, select,
 * command, and pressLater or typeLater for dialogs. After that JVM exits with 0, the test method
 * checks what it left on disk: the stub host store under dir/hosts, the cfg file and marker files.
 * Dialog answers must be armed before the call that opens the dialog, because the answering thread
 * only watches windows that show after it starts.
 */
package com.ibm.vse.navigator;

import static com.ibm.vse.navigator.NavigatorProcess.child;
import static com.ibm.vse.navigator.NavigatorProcess.command;
import static com.ibm.vse.navigator.NavigatorProcess.connect;
import static com.ibm.vse.navigator.NavigatorProcess.pressLater;
import static com.ibm.vse.navigator.NavigatorProcess.row;
import static com.ibm.vse.navigator.NavigatorProcess.select;
import static com.ibm.vse.navigator.NavigatorProcess.selectRows;
import static com.ibm.vse.navigator.NavigatorProcess.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.webupdate.WebUpdateActivity;
import com.ibm.vse.navigator.webupdate.WebUpdateConfiguration;

import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The navigator started from its working folder. */
class NavigatorTest {

    /**
     * JUnit gives each test its own folder; prepare puts work/ and hosts/ in it, and run writes
     * navigator.log beside work.
     */
    @TempDir
    Path dir;

    @Test
    void startsWithThePlugInsAndLogsOnToTheSampleHost() throws Exception {
        // A failed assertion in the job makes the child exit with 1, so run fails this test with
        // the whole navigator log as its message.
        NavigatorProcess.run(NavigatorProcess.prepare(dir), getClass(), "startAndLogOn");
    }

    static void startAndLogOn() throws Exception {
        assertTrue(VSENavigator.getNavFrame().isShowing());
        List<String> names = new ArrayList<String>();
        for (PlugIn p : VSENavigator.plugIns) names.add(p.getClass().getName());
        // the defaults in their order, then the plug-ins found in ext/
        assertEquals(Arrays.asList(VSENavigator.defaultPlugIns), names.subList(0, VSENavigator.defaultPlugIns.length));
        // indexOf gives -1 when the class is missing, so this also fails if ShowCodepage was not
        // loaded; it must come after the defaults, from the jar in ext/.
        assertTrue(names.indexOf("com.ibm.vse.navigator.plugin.ShowCodepage") >= VSENavigator.defaultPlugIns.length);
        assertTrue(names.contains("com.ibm.vse.navigator.plugin.Webupdate"));
        assertTrue(VSENavigator.extPlugins.length > 0);
        assertTrue(menuItems(VSENavigator.getNavFrame().getJMenuBar(), "Configuration").contains("Submitted Jobs..."));

        VSEHost host = VSENavigator.getData().getHostByDescription("localhost");
        // a wrong password: the message, then the logon dialog again, cancelled
        NavigatorProcess.typeLater("WRONG", "OK", "message:OK", "Cancel");
        // The answers are armed just before, so the wrong password, the error box and the second
        // logon dialog's Cancel all happen inside this one connect call, which then reports
        // failure.
        assertFalse(host.connect());
        assertFalse(host.isConnected());

        connect("localhost", "sysa");
        assertTrue(host.isConnected());
        assertEquals("Host stand-in (sample host localhost) - Version 1.8 - z/VSE 6.2.0", host.getValueAt(2));
    }

    /** Change Pwd in the logon dialog, the fields filled in, and Enter in the confirm field logs on with the new password. */
    @Test
    void enterInTheNewPasswordFieldsLogsOnWithTheNewPassword() throws Exception {
        NavigatorProcess.run(NavigatorProcess.prepare(dir), getClass(), "changePasswordWithEnter");
        // The stored line has the user and the new password in upper case, although "newpw" was
        // typed in lower case.
        assertTrue(Files.readAllLines(dir.resolve("hosts/localhost/users.properties")).contains("SYSA=NEWPW"));
    }

    static void changePasswordWithEnter() throws Exception {
        VSEHost host = VSENavigator.getData().getHostByDescription("localhost");
        // The dialog is handled on this daemon thread while the job thread sits in host.connect;
        // as a daemon it cannot keep the JVM alive if the dialog never shows.
        Thread user = new Thread(() -> {
            try {
                Window logon = null;
                // Polls up to 400 times at 50 ms, about 20 seconds, for a showing window that has
                // a Change Pwd button.
                for (int i = 0; i < 400 && logon == null; i++) {
                    Thread.sleep(50);
                    logon = NavigatorProcess.windowWith("Change Pwd");
                }
                Thread.sleep(300); // the dialog is laid out
                Window dialog = logon;
                // invokeAndWait lets the click's effect on the dialog finish before the next step
                // reads the password fields.
                javax.swing.SwingUtilities.invokeAndWait(() -> NavigatorProcess.button(dialog, "Change Pwd").doClick());
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                    // The three fields, in the order TestNavigator.all returns them, get the old
                    // password, the new one and its confirmation.
                    List<JPasswordField> fields = TestNavigator.all(dialog, JPasswordField.class);
                    fields.get(0).setText("sysa");
                    fields.get(1).setText("newpw");
                    fields.get(2).setText("newpw");
                    // Fires the confirm field's action listeners as Enter does, so no OK button is
                    // pressed.
                    fields.get(2).postActionEvent(); // Enter
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        user.setDaemon(true);
        user.start();
        assertTrue(host.connect());
        assertTrue(host.isConnected());
    }

    static List<String> menuItems(JMenuBar bar, String menu) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            // Every top-level menu with this text is scanned; getItem gives null for entries that
            // are not menu items, such as separators, and those are skipped.
            if (!m.getText().equals(menu)) continue;
            for (int j = 0; j < m.getItemCount(); j++) {
                if (m.getItem(j) != null) items.add(m.getItem(j).getText());
            }
        }
        return items;
    }

    /** Without the cfg files the three setup pages run and write them. */
    @Test
    void firstStartSetupWritesTheConfiguration() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        Files.delete(work.resolve("VSENavigator.cfg"));
        Files.delete(work.resolve("Filetypes.cfg"));
        // answerSetupPages runs as the before job, ahead of VSENavigator.main, so its answering
        // thread is already running when the first setup page shows; setupWritten runs after main
        // returns.
        NavigatorProcess.run(work, getClass(), "answerSetupPages", "setupWritten");
        // The setup also leaves a Download folder in the working folder.
        assertTrue(Files.isDirectory(work.resolve("Download")));
    }

    /**
     * pressLater returns at once; its daemon thread keeps running into main and clicks each page
     * as it shows.
     */
    static void answerSetupPages() {
        // page 1, page 2, page 3, "a program has not been specified", then the what's-new page
        // without a browser
        pressLater("Next >>", "Next >>", "Finish", "OK", "OK");
    }

    static void setupWritten() {
        // read back from the file the setup wrote (the file itself is saved again on each later
        // change, and a save cut short by the end of the test's JVM may leave it half written)
        assertEquals(Paths.get(System.getProperty("user.dir")).resolve("Submittedjobs").toString(),
                VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBSDIRECTORY"));
        assertEquals("SampleHost", VSENavigator.getCfg().getValue("HOSTS", "HOST1"));
        assertEquals("100", VSENavigator.getCfg().getValue("NAVIGATOR", "SUBMITTEDJOBDELAY6"));
        assertTrue(VSENavigator.getFileTypeController().getCfg().getValue("VIEWER", "FILE").endsWith(" %1"));
        assertEquals("FILE2", VSENavigator.getFileTypeController().getCfg().getValue("JOB", "DBLCLICK"));
    }

    @Test
    void hostWorkIsQueuedOneAfterTheOtherAndCancelledAfterTheTimeout() throws Exception {
        NavigatorProcess.run(NavigatorProcess.prepare(dir), getClass(), "workQueue");
    }

    static void workQueue() throws Exception {
        DataConnection dc = connect("localhost", "SYSA").getDataConnection();
        // Synchronized because the workers log from the connection's thread while this thread
        // reads the list.
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        Worker a = new Worker("a", 500, log);
        Worker b = new Worker("b", 0, log);
        dc.addWorker(a);
        dc.addWorker(b);
        // Although a sleeps 500 ms and b not at all, b's init comes only after a's done, so
        // workers on one connection run one at a time in the order they were added.
        assertTrue(dc.waitForWorkerFinished(b, 10));
        assertEquals(Arrays.asList("a init", "a run", "a done", "b init", "b run", "b done"), log);

        // the wait without a time takes [HOSTS] TIMEOUT
        VSENavigator.getCfg().setValue("HOSTS", "TIMEOUT", "1");
        assertEquals(1, VSENavigator.getGlobalTimeout());
        Worker slow = new Worker("slow", 4000, log);
        dc.addWorker(slow);
        // The wait without a time uses the TIMEOUT of 1 set above and gives up before slow's 4000
        // ms sleep ends, so it returns false and the worker's cancel is called.
        assertFalse(dc.waitForWorkerFinished(slow));
        assertTrue(log.contains("slow cancel"));
    }

    /**
     * Records each callback as "name phase" in one shared list, so the order of calls across
     * several workers can be compared with a single expected list.
     */
    static class Worker implements CommunicationWorker {
        final String name;
        final long millis;
        final List<String> log;

        Worker(String name, long millis, List<String> log) {
            this.name = name;
            this.millis = millis;
            this.log = log;
        }

        public void init(CommunicationThread t) {
            log.add(name + " init");
        }

        public void run(CommunicationThread t) {
            try {
                // An interrupt ends the sleep early, but "run" is still logged afterwards.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // ends early
            }
            log.add(name + " run");
        }

        public void cancel(CommunicationThread t) {
            log.add(name + " cancel");
        }

        public void done(CommunicationThread t) {
            log.add(name + " done");
        }
    }

    /** Copy and paste from the Edit menu, another look and feel, geometry saved on exit. */
    @Test
    void editMenuCopiesAMemberAndExitSavesTheLookAndFeel() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        Path lib = dir.resolve("hosts/localhost/libr/PRD2");
        Files.createDirectories(lib.resolve("WORK"));
        // Copying SAMPLE's sublib.properties gives the stub host a second sublibrary WORK under
        // PRD2 to paste into.
        Files.copy(lib.resolve("SAMPLE/sublib.properties"), lib.resolve("WORK/sublib.properties"));
        NavigatorProcess.run(work, getClass(), "copyPasteAndExit");
        // The pasted member shows up as a file in the stub's WORK folder.
        assertTrue(Files.exists(lib.resolve("WORK/HELLO.JCL")));
        Configuration cfg = new Configuration(work.resolve("VSENavigator.cfg").toString());
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", cfg.getValue("NAVIGATOR", "CURRENTLOOKANDFEEL").trim());
        assertEquals("1000", cfg.getValue("NAVIGATOR", "XSIZE").trim());
    }

    static void copyPasteAndExit() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        VSEAbstractObject prd2 = child(host.getLibrarian(), "PRD2");
        VSEAbstractObject sample = child(prd2, "SAMPLE");
        VSEAbstractObject work = child(prd2, "WORK");
        select(sample);
        // row finds the model row whose column 1 is HELLO.JCL, and getRowIndex turns it into the
        // table index that selectRows selects.
        selectRows(((com.ibm.vse.utilities.VSETableModel) sample.getTableModel())
                .getRowIndex((com.ibm.vse.utilities.VSETableModelMember) row(sample, 1, "HELLO.JCL")));
        command("EditCopy");
        select(work);
        command("EditPaste");
        settle(host);
        assertTrue(row(work, 1, "HELLO.JCL") != null);

        // The command is "LOOKANDFEEL" followed directly by the look-and-feel class name.
        command("LOOKANDFEELjavax.swing.plaf.nimbus.NimbusLookAndFeel");
        javax.swing.SwingUtilities.invokeAndWait(() -> VSENavigator.getNavFrame().setSize(1000, 700));
        // Armed before FileExit, which asks for confirmation before it disconnects from the
        // connected host.
        pressLater("OK"); // disconnect from localhost
        command("FileExit");
    }

    @Test
    void helpOpensThePageOfTheRootInTheConfiguredBrowser() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        Path browser = dir.resolve("browser.sh");
        // The script writes its first argument to opened.txt, so the URL the navigator passed can
        // be read after its JVM is gone.
        Files.write(browser, ("#!/bin/sh\necho \"$1\" > " + dir.resolve("opened.txt") + "\n").getBytes(StandardCharsets.UTF_8));
        browser.toFile().setExecutable(true);
        Path cfg = work.resolve("VSENavigator.cfg");
        Files.write(cfg, new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8)
                .replace("BROWSER = netscape", "BROWSER = " + browser).getBytes(StandardCharsets.UTF_8));
        NavigatorProcess.run(work, getClass(), "helpIndex");
        String url = new String(Files.readAllBytes(dir.resolve("opened.txt")), StandardCharsets.UTF_8).trim();
        assertEquals("file://" + NavigatorProcess.ROOT.resolve("help/index.html"), url.replace("file:////", "file:///"));
        assertTrue(Files.exists(NavigatorProcess.ROOT.resolve("help/index.html")));
    }

    static void helpIndex() throws Exception {
        command("HelpIndex");
        // Gives the browser script time to write its file before the job returns and main calls
        // System.exit.
        Thread.sleep(1500); // the browser runs on its own
    }

    /** A newer version in the catalog at [WEBUPDATE] WU_URL is fetched and its setup jar run. */
    @Test
    void webUpdateInstallsANewerVersionFromTheConfiguredPlace() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        Path upd = Files.createDirectories(dir.resolve("update53"));
        // A catalog with one entry, version 5.3, naming the zip to fetch and the setup jar inside
        // it.
        Files.write(upd.resolve("vsenavi.xml"), ("<versions><version><date>01.01.2020</date><name>vsenavi53.zip</name>"
                + "<value>5.3</value><setup>setup.jar</setup></version></versions>").getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(upd.resolve("vsenavi53.zip")))) {
            zip.putNextEntry(new ZipEntry("setup.jar"));
            zip.write(setupJar());
            zip.closeEntry();
        }
        Path cfg = work.resolve("VSENavigator.cfg");
        Files.write(cfg, new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8)
                .replace("WU_URL = file:update/", "WU_URL = " + upd.toUri()).getBytes(StandardCharsets.UTF_8));
        NavigatorProcess.run(work, getClass(), "webUpdate");
        // The marker exists only if the setup jar's main ran with work as its working folder.
        assertEquals("setup ran", new String(Files.readAllBytes(work.resolve("setup.ran")), StandardCharsets.UTF_8));
        // The downloaded catalog, zip and unpacked jar must be gone from the working folder
        // afterwards.
        for (String f : new String[] {"vsenavi.xml", "vsenavi53.zip", "setup.jar"}) assertFalse(Files.exists(work.resolve(f)), f);
        assertEquals("5.3", new Configuration(cfg.toString()).getValue("WEBUPDATE", "WU_VERSION").trim());
    }

    static void webUpdate() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Joining every running WebUpdateActivity makes the check started with the navigator
            // end before the one below, so the two cannot overlap.
            if (t instanceof WebUpdateActivity) t.join(); // the start's own check ends first
        }
        VSENavigator.getCfg().setValue("WEBUPDATE", "WU_MODE", "AUTOUPDATE");
        // The date is set to the catalog entry's date 01.01.2020.
        VSENavigator.getCfg().setValue("WEBUPDATE", "WU_DATE", "01.01.2020");
        pressLater("Yes", "OK"); // update to 5.3? then: restart the navigator
        // run is called on this thread rather than start, so the update finishes, with its two
        // dialogs answered, before the job returns.
        new WebUpdateActivity(new WebUpdateConfiguration()).run();
    }

    /** A setup jar whose main writes setup.ran into its working folder. */
    static byte[] setupJar() throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Setup.class.getName());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(out, mf);
                InputStream in = Setup.class.getResourceAsStream("/" + Setup.class.getName().replace('.', '/') + ".class")) {
            jar.putNextEntry(new JarEntry(Setup.class.getName().replace('.', '/') + ".class"));
            in.transferTo(jar);
            jar.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Public and static so that the Main-Class in the jar can be loaded and its main called with
     * only this class present.
     */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            // The relative path resolves against the working folder of the process that runs the
            // jar.
            try (OutputStream o = Files.newOutputStream(Paths.get("setup.ran"))) {
                o.write("setup ran".getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}

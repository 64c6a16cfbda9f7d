/*
 * Drives the health check application inside one JVM: it fires the application's action listener
 * with command strings, selects tree nodes, and clicks components it finds in the component trees,
 * running the jobs named on the command line in order. A daemon thread polls for showing dialogs
 * and hands each one to the Answer held in the volatile answer field. It clears the field first,
 * so each answer is used for one dialog only; a dialog that has no answer either gets a password
 * and OK, or is printed and disposed. Jobs depend on one another through the shared app field and
 * the host's state: start must run first, connect before getData, and getData before the jobs that
 * read plugin data. Each job reports through result(), and an exception ends only that job,
 * reported under the key error.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.plugin.BSMStatusPlugin;
import com.ibm.vse.healthcheck.plugin.GenericPlugin;
import com.ibm.vse.healthcheck.plugin.HealthPlugin;
import com.ibm.vse.healthcheck.plugin.IplprocPlugin;
import com.ibm.vse.healthcheck.plugin.SecurityPlugin;
import com.ibm.vse.healthcheck.plugin.TCPIPPlugin;
import com.ibm.vse.healthcheck.xml.DataPoolDOMManager;
import com.ibm.vse.healthcheck.xml.PluginDataContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Runs the health check in its working folder (the current directory) as a user would, one job
 * after the other, answering its dialogs; prints "RESULT job key=value" lines for
 * HealthCheckJobsTest. Started in a JVM of its own, since the program opens its files relative to
 * the working directory and ends with System.exit.
 */
public class HealthCheckScenario {

    /**
     * Set by the start job on the event thread and read by every later job; before start runs it
     * is null, so other jobs fail with an error result.
     */
    static VSEHealth app;

    /** What the dialog answerer does with the next dialog that shows. */
    interface Answer {
        /**
         * Called on the answerer thread, not the event thread, so every Swing change inside an
         * answer is wrapped in onEdt.
         */
        void answer(JDialog dialog) throws Exception;
    }

    /**
     * Written by the job thread and read and cleared by the answerer thread. It must be set before
     * the action that opens the dialog, since the job thread may stay inside that action until the
     * dialog closes.
     */
    static volatile Answer answer;

    static void result(String job, String key, Object value) {
        // The value is turned into text by string concatenation, so null prints as "null" and a
        // list prints as "[a, b]". The line always contains the '=' that the test splits on.
        System.out.println("RESULT " + job + " " + key + "=" + value);
    }

    /**
     * Depth-first over getComponents; a container that matches is still searched, so nested
     * matches follow their parent in the list.
     */
    static void collect(Container c, Class type, ArrayList out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(k);
            if (k instanceof Container) collect((Container) k, type, out);
        }
    }

    /**
     * Returns the first component of the type, in depth-first order, whose text equals text; with
     * text null, the first of the type. Only buttons, text components and labels have text here,
     * so other types match only when text is null.
     */
    static Component find(Container c, Class type, String text) {
        ArrayList all = new ArrayList();
        collect(c, type, all);
        for (Object o : all) {
            String t = o instanceof AbstractButton ? ((AbstractButton) o).getText()
                : o instanceof JTextComponent ? ((JTextComponent) o).getText()
                : o instanceof JLabel ? ((JLabel) o).getText() : null;
            if (text == null || text.equals(t)) return (Component) o;
        }
        return null;
    }

    /**
     * Matches Component.getName, which the application sets on some components, e.g. "Max. Tasks";
     * returns null when nothing has that name.
     */
    static Component named(Container c, String name) {
        ArrayList all = new ArrayList();
        collect(c, Component.class, all);
        for (Object o : all) if (name.equals(((Component) o).getName())) return (Component) o;
        return null;
    }

    /**
     * Each label's text followed by '|', in depth-first order; used to read the status bar and
     * dialog messages as one string.
     */
    static String texts(Container c) {
        ArrayList all = new ArrayList();
        collect(c, JLabel.class, all);
        StringBuilder sb = new StringBuilder();
        for (Object o : all) sb.append(((JLabel) o).getText()).append('|');
        return sb.toString();
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field inherited from a
     * superclass is not found and NoSuchFieldException is thrown.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The values of a table column, trimmed, joined by commas. */
    static String column(JTable t, int col) {
        StringBuilder sb = new StringBuilder();
        // Uses the table's own getValueAt row order, so the view's sorting and filtering show in
        // the result; a null cell becomes "null".
        for (int row = 0; row < t.getRowCount(); row++) sb.append(row > 0 ? "," : "").append(String.valueOf(t.getValueAt(row, col)).trim());
        return sb.toString();
    }

    static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread, so the next statement sees its effects; it
        // must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    static void action(String command) {
        // Delivers the command as a menu click would, but on the calling thread; callers that need
        // the event thread wrap it in onEdt.
        app.getActionListener().actionPerformed(new ActionEvent(app.getHealthFrame(), ActionEvent.ACTION_PERFORMED, command));
    }

    /** Answers each dialog as it shows: with the answer set, else logs it and closes it. */
    static void startAnswerer() {
        Thread t = new Thread(() -> {
            // Polls every 200 ms for as long as the program runs; System.exit in main or in
            // FileExit ends it.
            while (true) {
                try {
                    Thread.sleep(200);
                    for (Window w : Window.getWindows()) {
                        // Window.getWindows also returns hidden and disposed windows, so only
                        // showing dialogs are handled.
                        if (w instanceof JDialog && w.isShowing()) {
                            JDialog d = (JDialog) w;
                            Answer a = answer;
                            // Taken and cleared before use, so if two dialogs show in one pass,
                            // the second gets the default handling.
                            answer = null;
                            if (a != null) {
                                a.answer(d);
                            } else {
                                // A dialog with a password field and no answer is taken to be a
                                // logon: it gets a fixed password and OK, as during connect.
                                JPasswordField pw = (JPasswordField) find(d.getContentPane(), JPasswordField.class, null);
                                if (pw != null) {
                                    onEdt(() -> { pw.setText("SYSA"); ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "OK")).doClick(); });
                                } else {
                                    // These DIALOG lines end up in the test's output, which shows
                                    // unexpected messages when an assertion fails.
                                    System.out.println("DIALOG " + d.getTitle() + ": " + texts(d.getContentPane()));
                                    onEdt(() -> d.dispose());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The loop goes on after a failed answer; since answer is already cleared, the
                    // next poll gives the still-showing dialog the default handling.
                    e.printStackTrace();
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static HealthPluginTreeNode pluginNode(String category, String display) {
        // Walks the whole tree and returns the first plugin node whose category and display name
        // both match, or null, which makes the caller fail with an error result.
        Enumeration e = app.getRootNode().depthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object n = e.nextElement();
            if (n instanceof HealthPluginTreeNode) {
                HealthPlugin p = ((HealthPluginTreeNode) n).getPlugin();
                if (p.getCategoryName().equals(category) && p.getDisplayName().equals(display)) return (HealthPluginTreeNode) n;
            }
        }
        return null;
    }

    /** Selects a tree node and lets the mouse listener show it, as a click does. */
    static void select(DefaultMutableTreeNode node) throws Exception {
        JTree tree = app.getHealthFrame().getDataTree();
        onEdt(() -> {
            // Selection alone does not show the panel; the synthetic mouse release at 0,0 with one
            // click goes through the application's mouse listener. Both steps run inside one
            // event-thread task, so the panel is shown when select returns.
            tree.setSelectionPath(new TreePath(node.getPath()));
            app.getMouseListener().maybeDisplayPlugin(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false));
        });
    }

    static VSEHost host() {
        return app.getTreeData().getHostByName("LOCALHOST");
    }

    static String statusText() throws Exception {
        // Holds both the status text and the host label of the status bar, joined by '|'; the
        // getData jobs search it for "plugins initialized".
        return texts(app.getHealthFrame().getStatusBar());
    }

    public static void main(String[] args) throws Exception {
        // MouseEvent's class initializer takes the toolkit lock; initialized before a window shows, it
        // cannot deadlock with the toolkit thread that meets the first mouse crossing (seen under load)
        Class.forName(MouseEvent.class.getName());
        startAnswerer();
        for (String job : args) {
            // Each job is caught on its own, so a failing job is reported as an error and the
            // following jobs still run.
            try {
                run(job);
            } catch (Throwable t) {
                result(job, "error", t);
                t.printStackTrace();
            }
        }
        // System.exit is needed because the open Swing windows would keep the JVM alive; END marks
        // a run that got past the last job.
        System.out.println("END");
        System.exit(0);
    }

    static void run(String job) throws Exception {
        switch (job) {
        case "start": {
            // built on the event thread: a frame built beside it may deadlock with its painting
            onEdt(() -> app = new VSEHealth());
            result(job, "visible", app.getHealthFrame().isVisible());
            result(job, "hosts", app.getTreeData().getHostnamesList());
            result(job, "knowledgeBase", app.getHealthKnowledgeBase() != null);
            DefaultMutableTreeNode hostNode = app.getTreeData().getTreeNodeByName("LOCALHOST");
            select(hostNode);
            result(job, "categories", hostNode.getChildCount());
            break;
        }
        case "hostProperties": {
            // Finds the memo field by the text it shows, so the host's memo must still be that
            // text. All password fields get PWD1, the POWER password the collection jobs later
            // carry. Change stores the edit, and Close ends the action.
            answer = d -> {
                JTextField memo = (JTextField) find(d.getContentPane(), JTextField.class, "Sample host of the host stand-in");
                ArrayList powerPwd = new ArrayList();
                collect(d.getContentPane(), JPasswordField.class, powerPwd);
                onEdt(() -> {
                    memo.setText("Changed memo");
                    for (Object f : powerPwd) ((JPasswordField) f).setText("PWD1");
                    ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "Change")).doClick();
                    ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "Close")).doClick();
                });
            };
            action("ConfigHostProperties");
            result(job, "memo", host().getMemoText());
            result(job, "cfgMemo", app.getConfig().getValue("HOSTS", "MEMOTEXT1"));
            // an edit, then the host box gets the focus (which disables Change), then Close
            answer = d -> {
                JComboBox box = (JComboBox) find(d.getContentPane(), JComboBox.class, null);
                onEdt(() -> {
                    ((JTextField) find(d.getContentPane(), JTextField.class, "Changed memo")).setText("Closed memo");
                    // Calls the focus listeners directly instead of moving the real focus, which
                    // would need a focused window.
                    for (FocusListener l : box.getFocusListeners()) l.focusGained(new FocusEvent(box, FocusEvent.FOCUS_GAINED));
                    ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "Close")).doClick();
                });
            };
            action("ConfigHostProperties");
            result(job, "closedMemo", host().getMemoText());
            // Puts the memo back to "Changed memo" and saves the host list, so the configuration
            // ends with the value the test checks, whatever Close stored.
            host().setMemoText("Changed memo");
            app.getTreeData().saveHostList();
            break;
        }
        case "generalOptions":
        case "linkJob": {
            // A one-element array lets the answer lambda pass the dialog text back to the job
            // thread.
            final String[] status = new String[1];
            if (job.equals("linkJob")) {
                // The job file names catalog PRD2.TEMP on its LIBDEF line, which the link job must
                // replace with the sublibrary typed below.
                Files.write(new File("chktsen.job").toPath(), ("* $$ JOB JNM=CHKTSEN,CLASS=A,DISP=D\n// JOB CHKTSEN\n"
                    + "// LIBDEF PHASE,CATALOG=PRD2.TEMP\n// OPTION CATAL\n// EXEC LNKEDT\n/&\n* $$ EOJ\n").getBytes());
            }
            answer = d -> {
                // The timeout field is found by its current text "5", so this works only while the
                // configured timeout is 5.
                if (job.equals("generalOptions")) {
                    onEdt(() -> {
                        ((JTextField) find(d.getContentPane(), JTextField.class, "5")).setText("7");
                        ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "OK")).doClick();
                    });
                } else {
                    onEdt(() -> {
                        ((JTextField) find(d.getContentPane(), JTextField.class, "LINKTSQ.JOB")).setText("chktsen.job");
                        ((JTextField) find(d.getContentPane(), JTextField.class, "PRD1.BASE")).setText("prd1.base");
                        ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "Submit link job")).doClick();
                    });
                    // Polls at most 50 times 100 ms, i.e. 5 s, for a label containing "max. rc";
                    // status keeps the last texts read even if the phrase never shows.
                    for (int i = 0; i < 50 && (status[0] == null || status[0].indexOf("max. rc") < 0); i++) {
                        Thread.sleep(100);
                        status[0] = texts(d.getContentPane());
                    }
                    onEdt(() -> ((AbstractButton) find(d.getContentPane(), AbstractButton.class, "OK")).doClick());
                }
            };
            // Both jobs open the General Options dialog; what differs is the answer set above.
            action("GeneralOptions");
            if (job.equals("generalOptions")) {
                result(job, "timeout", com.ibm.vse.system.VSECommand.timeout);
                result(job, "cfgTimeout", app.getConfig().getValue("HEALTHCHECKER", "TIMEOUT"));
            } else {
                result(job, "dialog", status[0]);
                // Newlines become '/', because the test reads the output line by line and one
                // RESULT value must fit on one line.
                result(job, "jcl", new String(Files.readAllBytes(new File("chktsen.job").toPath())).replace('\n', '/'));
            }
            break;
        }
        case "connect": {
            action("Connect");
            result(job, "connected", host().isConnected());
            result(job, "status", statusText());
            break;
        }
        case "getData": {
            action("PopupGetData");
            // Waits at most 300 times 100 ms, i.e. 30 s, for the retrieval to report that the
            // plugins are initialized.
            for (int i = 0; i < 300 && statusText().indexOf("plugins initialized") < 0; i++) Thread.sleep(100);
            result(job, "filled", host().isFilled());
            result(job, "status", statusText());
            com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection cemt = (com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection)
                app.getPool("LOCALHOST").getCollection(com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection.class);
            // Null when the collection or partition F2 has no data, so the test shows "null"
            // rather than failing here.
            result(job, "maxTasks", cemt == null || cemt.returnData("F2") == null ? null : "" + cemt.returnData("F2").getMaxtasks());
            // the jobs of the collections that take the POWER password
            ArrayList jobs = new ArrayList();
            // Matches names such as LIBLIST.<n>.0 in the list queue folder of the copied hosts;
            // the first line of each file is its job card, and sorting gives a fixed order for the
            // comparison.
            for (File f : new File("hosts/localhost/power/LST").listFiles((dir, name) -> name.matches("(LIBLIST|LFPINSTL)\\.\\d+\\.0")))
                jobs.add(Files.readAllLines(f.toPath()).get(0));
            Collections.sort(jobs);
            result(job, "collectionJobs", jobs);
            break;
        }
        case "getDataAgain": {
            // Get data again while another CICS partition than the DMF one waits for a DFHDF0000 reply
            File replid = new File("hosts/localhost/console/REPLID.txt");
            // The new reply line is put in front of the existing ones, so it is the first reply
            // the retrieval reads.
            Files.write(replid.toPath(), ("AR 0015 F2-0044 DFHDF0000 Please enter reply\n" + new String(Files.readAllBytes(replid.toPath()))).getBytes());
            action("PopupGetData");
            // A "cancelled" status also ends the wait early, so a cancelled retrieval fails the
            // test quickly instead of after 30 s.
            for (int i = 0; i < 300 && statusText().indexOf("plugins initialized") < 0 && statusText().indexOf("cancelled") < 0; i++) Thread.sleep(100);
            result(job, "status", statusText());
            break;
        }
        case "pluginPanels": {
            select(pluginNode("CICS", "General"));
            JLabel maxTasks = (JLabel) named(app.getHealthFrame().getContentPane(), "Max. Tasks");
            result(job, "maxTasks", maxTasks == null ? null : maxTasks.getText());
            result(job, "plugin", app.getTreeData().getCurrentPlugin().getDisplayName());
            select(pluginNode("System", "Priority Settings"));
            JTable prty = (JTable) named(app.getHealthFrame().getContentPane(), "Priority Settings_Table");
            // Column 2 holds the partitions and column 0 their priorities, in the table's row
            // order.
            result(job, "partitions", column(prty, 2));
            result(job, "priorities", column(prty, 0));
            select(pluginNode("Security", "Inconsistencies"));
            // Reads the plugin's private list through reflection, because the panel does not name
            // it.
            JList users = (JList) field(pluginNode("Security", "Inconsistencies").getPlugin(), "userList");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < users.getModel().getSize(); i++) names.append(i > 0 ? "," : "").append(users.getModel().getElementAt(i));
            result(job, "users", names);
            select(pluginNode("Security", "BSM Status"));
            result(job, "logUsers", column((JTable) field(pluginNode("Security", "BSM Status").getPlugin(), "logTable"), 1));
            break;
        }
        case "analyze": {
            select(app.getTreeData().getTreeNodeByName("LOCALHOST"));
            action("Analyze");
            // Each check looks for both words anywhere in the rules report, not necessarily in the
            // same row.
            String report = new String(Files.readAllBytes(new File("LOCALHOST_report_rules.html").toPath()));
            result(job, "maxtasksSevere", report.indexOf("MAXTASKS") >= 0 && report.indexOf("Severe") >= 0);
            result(job, "tdWarning", report.indexOf("TD_OVERALL_UTIL") >= 0 && report.indexOf("Warning") >= 0);
            result(job, "analyzed", host().isAnalyzed());
            result(job, "cicsNodeRed", pluginNode("CICS", "General").getIcon().getDescription());
            break;
        }
        case "report": {
            action("Show Report");
            // The browser script runs in its own process, so the wait gives it time to append to
            // browser.log.
            Thread.sleep(1000);
            result(job, "browser", new String(Files.readAllBytes(new File("browser.log").toPath())).trim());
            break;
        }
        case "snapshot": {
            // what saveXMLDataFileAs and openXMLDataFile do with the file the file dialog gives
            File f = new File("snapshot.xml");
            // Writes each serialized container of the pool into one XML file, then clears the
            // host's data, reads the file back and restores the pool from its first snapshot; the
            // redisplayed Max. Tasks shows whether the values survived.
            DataPoolDOMManager out = new DataPoolDOMManager(host());
            Iterator data = app.getPool("LOCALHOST").getSerializedData().iterator();
            while (data.hasNext()) out.setPluginData((PluginDataContainer) data.next());
            out.writeToFile(f.getPath());
            result(job, "exported", f.isFile());
            result(job, "hasCemt", new String(Files.readAllBytes(f.toPath())).indexOf("CemtInqSystemData") >= 0);
            app.getHealthFrame().clearPluginData("LOCALHOST");
            DataPoolDOMManager in = new DataPoolDOMManager(f);
            result(job, "hostname", in.getHostname());
            result(job, "bsmFile", in.getBsmFileName());
            // The first timestamp the file lists names the snapshot to restore.
            String timeStamp = (String) in.getSnapshotsList().nextElement();
            app.getPool("LOCALHOST").restoreDataPoolFromXML(in.getAllPluginData(timeStamp), timeStamp);
            select(pluginNode("CICS", "General"));
            JLabel maxTasks = (JLabel) named(app.getHealthFrame().getContentPane(), "Max. Tasks");
            result(job, "maxTasks", maxTasks == null ? null : maxTasks.getText());
            break;
        }
        case "treeAndLaf": {
            select(app.getTreeData().getTreeNodeByName("LOCALHOST"));
            JTree tree = app.getHealthFrame().getDataTree();
            // Run on the event thread so the tree has expanded before its row count is read.
            onEdt(() -> action("PopupExpandAll"));
            result(job, "expandedRows", tree.getRowCount());
            onEdt(() -> action("PopupCollapseAll"));
            result(job, "collapsedRows", tree.getRowCount());
            String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
            // The command name carries the look-and-feel class name after the prefix ConfigLAF.
            onEdt(() -> action("ConfigLAF" + metal));
            result(job, "laf", UIManager.getLookAndFeel().getClass().getName());
            result(job, "cfgLaf", app.getConfig().getValue("HEALTHCHECKER", "LOOKANDFEEL"));
            break;
        }
        case "help": {
            // All three launches start from one event-thread task, in this order, which the test
            // expects in browser.log.
            onEdt(() -> { action("GeneralHelp"); action("WhatsNew"); action("QuickStart"); });
            Thread.sleep(1000);
            result(job, "browser", new String(Files.readAllBytes(new File("browser.log").toPath())).trim().replace('\n', '|'));
            // Set after the help launches, which open no dialog, so that this answer is kept for
            // the About box.
            answer = d -> {
                System.out.println("ABOUT " + texts(d.getContentPane()));
                result(job, "about", d.isShowing());
                onEdt(() -> d.dispose());
            };
            action("AboutBox");
            break;
        }
        case "discoverMtu": {
            TCPIPPlugin tcpip = (TCPIPPlugin) pluginNode("TCPIP", "General").getPlugin();
            select(pluginNode("TCPIP", "General"));
            JTextField ip = (JTextField) field(tcpip, "tfIpaddr");
            onEdt(() -> ip.setText("127.0.0.1"));
            AbstractButton ok = (AbstractButton) field(tcpip, "okButton");
            onEdt(() -> ok.doClick());
            JLabel best = (JLabel) field(tcpip, "bestMTU");
            // Waits at most 5 s until the label shows only digits, i.e. a discovered MTU size.
            for (int i = 0; i < 50 && !best.getText().matches("\\d+"); i++) Thread.sleep(100);
            result(job, "bestMTU", best.getText());
            // a reply without either phrase
            Files.write(new File("hosts/localhost/console/0012_DISCOVER_127.0.0.2.txt").toPath(),
                "F7 0012 IPN958I  Discovering MTU for 127.0.0.2\n\nAR 0015 1I87I REPLY TO: F7-0012\nAR 0015 1I40I  READY\n".getBytes());
            onEdt(() -> { ip.setText("127.0.0.2"); ok.doClick(); });
            for (int i = 0; i < 150 && best.getText().startsWith("Checking"); i++) Thread.sleep(100);
            result(job, "noPhrase", best.getText());
            break;
        }
        case "fixPage": {
            TCPIPPlugin tcpip = (TCPIPPlugin) pluginNode("TCPIP", "General").getPlugin();
            // Deleted so that browser.log holds only the launch made by the next call.
            new File("browser.log").delete();
            tcpip.showFixOnWebsite("ZP15F12345");
            Thread.sleep(1000);
            result(job, "browser", new String(Files.readAllBytes(new File("browser.log").toPath())).trim());
            break;
        }
        case "tableViews": {
            IplprocPlugin ipl = (IplprocPlugin) pluginNode("System", "IPL").getPlugin();
            select(pluginNode("System", "IPL"));
            AbstractButton used = (AbstractButton) field(ipl, "chkShowUsed");
            ArrayList tables = new ArrayList();
            collect(ipl.display(), JTable.class, tables);
            JTable volumes = null;
            // The volumes table is told apart by its model's class name; if several match, the
            // last one wins, and none leaves the count at -1.
            for (Object t : tables) if (((JTable) t).getModel().getClass().getSimpleName().equals("VolumesTableModel")) volumes = (JTable) t;
            // The effectively final copy lets the lambda and the later results use the table.
            JTable v = volumes;
            result(job, "allRows", v == null ? -1 : v.getModel().getRowCount());
            onEdt(() -> used.doClick());
            result(job, "usedRows", v == null ? -1 : v.getModel().getRowCount());
            // a click on the Priority header sorts the rows by priority
            select(pluginNode("System", "Priority Settings"));
            JTable prty = (JTable) named(app.getHealthFrame().getContentPane(), "Priority Settings_Table");
            JTableHeader header = prty.getTableHeader();
            // A click 5 pixels into the header of column 0 sorts by that column; dispatched on the
            // event thread, so the rows are sorted before the first row is read.
            onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, header.getHeaderRect(0).x + 5, 5, 1, false)));
            result(job, "sortedFirst", prty.getValueAt(0, 0) + "/" + prty.getValueAt(0, 2));
            // the Update box of the user filter hides the selected user's update authorities
            SecurityPlugin sec = (SecurityPlugin) pluginNode("Security", "Inconsistencies").getPlugin();
            select(pluginNode("Security", "Inconsistencies"));
            JTable auth = (JTable) field(sec, "userAuthorityTable");
            JList users = (JList) field(sec, "userList");
            // The second box of the user filter array is the Update box.
            AbstractButton update = ((AbstractButton[]) field(sec, "userFilterCBs"))[1];
            // false: selects the user without scrolling the list to it.
            onEdt(() -> users.setSelectedValue("PMILLER", false));
            result(job, "authRows", column(auth, 0));
            onEdt(() -> update.doClick());
            result(job, "authRowsFiltered", column(auth, 0));
            // the BSM log shows only the critical events when asked
            BSMStatusPlugin bsm = (BSMStatusPlugin) pluginNode("Security", "BSM Status").getPlugin();
            select(pluginNode("Security", "BSM Status"));
            JTable log = (JTable) field(bsm, "logTable");
            AbstractButton critical = (AbstractButton) field(bsm, "showWarningOnlyCB");
            onEdt(() -> critical.doClick());
            result(job, "criticalUsers", column(log, 1));
            break;
        }
        case "exit": {
            // The new position is what FileExit is expected to save as XPOS and YPOS.
            onEdt(() -> app.getHealthFrame().setLocation(40, 30));
            // Printed here too, because main's own END line is reached only if FileExit returns.
            System.out.println("END");
            action("FileExit");
            break;
        }
        default:
            // An unknown job name is reported as an error and the run goes on with the next job.
            result(job, "error", "unknown job");
        }
    }
}

/*
 * Drives the Swing wizard from the main thread as a user would, for the one job named in args[0].
 * Every read of a component goes through call and every action through onEdt, and both block on
 * invokeAndWait until the event thread has run them. A 100 ms Swing Timer, started first, answers
 * the dialogs the jobs open, so a click that shows a modal dialog still returns. Jobs start the
 * application, fill fields, wait with waitFor for parsing, step with click and next, and print
 * what the test checks. The static dir is shared by all jobs and by the dialog answers.
 */
package com.ibm.vse.cics2ws;

import com.ibm.vse.cics2ws.treeTable.JTreeTable;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.NavigationPanel;
import com.ibm.vse.cics2ws.ui.PhaseNameTextField;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybook;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybookLiteral;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperation;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperationLiteral;
import com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl.PanelImportWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test driver: runs one job of the wizard as a user does, in a JVM of its own that Cics2WsJobsTest
 * starts in 010_vse (the wizard reads asm_skeletons/ and help/ from its working folder). Message
 * boxes are answered with OK or Yes, file choosers save into the job's folder or open the file there
 * that their filter shows. Arguments: the job
 * and the folder with its input; it prints what the test checks and ends with exit code 0.
 */
public class WizardJobs {

    /**
     * Set from args[1] before the timer starts, then read on both the main and the event thread.
     */
    private static File dir;

    public static void main(String[] args) {
        dir = new File(args[1]);
        try {
            // The Timer fires on the event thread; a modal dialog opened inside doClick runs its
            // own event loop, so the timer still fires and closes it, and the blocked
            // invokeAndWait can return.
            onEdt(() -> new Timer(100, e -> answerDialogs()).start());
            switch (args[0]) {
            case "program-encoded": programToService("Encoded", "CUSTREC.cbl", "Create ASM Code"); break;
            case "program-literal": programToService("Literal", "custrec.asm", "Create RULES Code"); break;
            case "wsdl-encoded": serviceToProgram("Encoded", "ACCPRX", "Cobol Copybook"); break;
            case "wsdl-literal": serviceToProgram("Literal", "ACCRUL", "PL/I copybook"); break;
            case "save": saveProject(); break;
            case "help": help(); break;
            case "start-with-file": startWithFile(args[2]); break;
            // An unknown job name ends up in the catch below and gives exit code 1.
            default: throw new IllegalArgumentException(args[0]);
            }
            // The frame and the timer keep the event thread running, so the JVM ends only through
            // System.exit.
            System.exit(0);
        } catch (Throwable t) {
            // Printed to System.out so the trace lands in the output the test shows on failure.
            t.printStackTrace(System.out);
            System.exit(1);
        }
    }

    /** Copybook, operation with one input and one output field, WSDL and code. */
    private static void programToService(String style, String copybook, String codeButton) throws Exception {
        welcome(style, "CICS Program as Web Service");
        parseCopybook(copybook);
        next();
        mapFirstFields();
        next();
        // Any save chooser these buttons open is answered with its proposed file name inside dir,
        // where the test reads the results.
        click(current(), "Create WSDL File");
        click(current(), codeButton);
    }

    /** WSDL, operation, no authentication, copybook and code. */
    private static void serviceToProgram(String style, String program, String copybook) throws Exception {
        welcome(style, "Use Web Service from CICS Program");
        PanelImportWsdl wsdl = (PanelImportWsdl) current();
        onEdt(() -> wsdl.getWsdlLocation().setText(new File(dir, "account.wsdl").getPath()));
        // Parsing finishes later; waitFor polls until Next is possible or about 30 seconds have
        // passed.
        onEdt(wsdl::handleParseButton);
        waitFor(wsdl::isForwardPossible);
        next();
        // The operation tree comes from whichever of the two panel types is current.
        JTreeTable operations = call(() -> current() instanceof PanelUseWsdl
                ? ((PanelUseWsdl) current()).getJTreeTable() : ((PanelUseWsdlLiteral) current()).getJTreeTable());
        select(operations, "getAcc");
        next();
        // The second Next leaves the panel after the operation unchanged.
        next();
        click(current(), copybook);
        click(current(), "Save Copybook");
        // The first PhaseNameTextField found depth first gets the program name, for example
        // ACCPRX, which names the generated code file.
        onEdt(() -> find(current(), PhaseNameTextField.class, f -> true).setText(program));
        click(current(), "Create Code");
    }

    /** Parse a copybook, save the project, cancel and open the project again. */
    private static void saveProject() throws Exception {
        welcome("Encoded", "CICS Program as Web Service");
        parseCopybook("CUSTREC.cbl");
        onEdt(() -> nav().getSaveButton().doClick());
        onEdt(() -> nav().getCancelButton().doClick());
        // Open Project's chooser is answered with the first file in dir that its filter accepts.
        click(UiCentral.getInstance().getWelcomePanel(), "Open Project...");
        PanelImportCopybook p = (PanelImportCopybook) current();
        // Prints proxy name, program name and record length; the test expects CUSTPRX CUSTPGM 30.
        System.out.println("reopened " + call(() -> p.getProxyName().getText() + " " + p.getUserProg().getText()
                + " " + p.getParsedRootGroup().getLength()));
    }

    /** The help page of every panel of the four wizards, the Help button, and the About dialog. */
    private static void help() throws Exception {
        for (String style : new String[] { "Literal", "Encoded" }) {
            for (String wizard : new String[] { "CICS Program as Web Service", "Use Web Service from CICS Program" }) {
                // welcome starts the application only on the first pass; each pass ends with
                // Cancel before the next style and wizard are chosen.
                welcome(style, wizard);
                JTabbedPane tabs = UiCentral.getInstance().getTabbedPane();
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    String page = ((AbstractPanel) tabs.getComponentAt(i)).getHelp();
                    // A relative path resolves against the working folder the test chose; the test
                    // counts the lines ending in true.
                    System.out.println("help " + page + " " + new File(page).isFile());
                }
                onEdt(() -> nav().getCancelButton().doClick());
            }
        }
        // The time covers the whole click, because onEdt waits until the Help button's action has
        // returned.
        long start = System.currentTimeMillis();
        onEdt(() -> nav().getHelpButton().doClick());
        System.out.println("help button " + (System.currentTimeMillis() - start) + " ms");
        // About sits in a menu; find reaches it because it walks a JMenu's menu components.
        click(UiCentral.getInstance().getFrame().getJMenuBar(), "About");
    }

    /** The wizard started on a file. */
    private static void startWithFile(String name) throws Exception {
        // Given a file path, the application chooses its first panel itself; the job only reports
        // what that panel shows.
        Cics2WsMain.main(new String[] { new File(dir, name).getPath() });
        AbstractPanel panel = current();
        System.out.println("panel " + panel.getClass().getSimpleName());
        System.out.println("cancel " + call(() -> nav().getCancelButton().isEnabled()));
        if (panel instanceof PanelImportWsdl) {
            System.out.println("location " + ((PanelImportWsdl) panel).getWsdlLocation().getText());
        } else {
            PanelImportCopybookLiteral p = (PanelImportCopybookLiteral) panel;
            System.out.println("source " + p.getPathField().getText() + " " + p.getSourceBox().getSelectedItem());
            onEdt(p::handleParseSourceButton);
            // Parsing completes later, so the record length is read only once the parsed group
            // exists.
            waitFor(() -> p.getParsedRootGroup() != null);
            System.out.println("parsed " + p.getParsedRootGroup().getLength());
        }
    }

    private static void welcome(String style, String wizard) throws Exception {
        // The application is started once per JVM; later calls reuse its frame and only press the
        // style and wizard buttons on the welcome panel.
        if (UiCentral.getInstance().getFrame() == null) {
            Cics2WsMain.main(new String[0]);
        }
        click(UiCentral.getInstance().getWelcomePanel(), style);
        click(UiCentral.getInstance().getWelcomePanel(), wizard);
    }

    private static void parseCopybook(String name) throws Exception {
        AbstractPanel panel = current();
        if (panel instanceof PanelImportCopybook) {
            PanelImportCopybook p = (PanelImportCopybook) panel;
            // Both panel types offer the same getters without a shared type used here, so the same
            // call is written for each.
            parse(name, p.getPathField(), p::handleParseSourceButton, () -> p.getParsedRootGroup() != null,
                    p.getSNameField(), p.getSLocField(), p.getProxyName(), p.getUserProg());
        } else {
            PanelImportCopybookLiteral p = (PanelImportCopybookLiteral) panel;
            parse(name, p.getPathField(), p::handleParseSourceButton, () -> p.getParsedRootGroup() != null,
                    p.getSNameField(), p.getSLocField(), p.getProxyName(), p.getUserProg());
        }
    }

    /** Parses the copybook, then types into the service name and URL (accepting the defaults) and
     * names the proxy and the program. */
    private static void parse(String name, JTextField path, Runnable parse, BooleanSupplier parsed,
            JTextField service, JTextField url, JTextField proxy, JTextField program) throws Exception {
        onEdt(() -> path.setText(new File(dir, name).getPath()));
        onEdt(parse);
        waitFor(parsed);
        onEdt(() -> {
            // Setting a field to its own text stands for the user accepting the default, with
            // change events fired as on typing.
            service.setText(service.getText());
            url.setText(url.getText());
            proxy.setText("CUSTPRX");
            program.setText("CUSTPGM");
        });
    }

    /** Maps the first field of the copybook to the input, the second to the output parameter. */
    private static void mapFirstFields() throws Exception {
        AbstractPanel panel = current();
        // The two tree tables are told apart by the label of their root node.
        JTreeTable commarea = find(panel, JTreeTable.class, t -> "COMMAREA Variables".equals(t.getTree().getModel().getRoot().toString()));
        JTreeTable parameters = find(panel, JTreeTable.class, t -> "Mapped Variables".equals(t.getTree().getModel().getRoot().toString()));
        onEdt(() -> (panel instanceof PanelNewOperation ? ((PanelNewOperation) panel).getOperationNameField()
                : ((PanelNewOperationLiteral) panel).getOperationNameField()).setText("getData"));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) commarea.getTree().getModel().getRoot();
        // With the COBOL record the first leaf is CUST-ID, mapped to the input, and the next leaf
        // CUST-NAME, mapped to the output.
        DefaultMutableTreeNode first = root.getFirstLeaf();
        for (String target : new String[] { "Input Parameter", "Output Parameter" }) {
            // A fresh local for each pass, because the lambda cannot capture first, which the loop
            // reassigns.
            DefaultMutableTreeNode field = first;
            onEdt(() -> {
                commarea.getTree().setSelectionPath(new TreePath(field.getPath()));
                parameters.getTree().setSelectionPath(path(parameters, target));
            });
            click(panel, "Quick Add");
            first = first.getNextLeaf();
        }
    }

    private static void select(JTreeTable table, String name) throws Exception {
        onEdt(() -> table.getTree().setSelectionPath(path(table, name)));
    }

    private static TreePath path(JTreeTable table, String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) table.getTree().getModel().getRoot();
        // Breadth first, so the shallowest node whose label matches wins; a missing name raises an
        // error instead of giving a null path.
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(n.toString())) return new TreePath(n.getPath());
        }
        throw new IllegalStateException("no node " + name);
    }

    private static void next() throws Exception {
        String from = call(() -> current().tabName());
        // Checking first makes a disabled Next fail with the name of the tab it stopped on,
        // instead of a click that does nothing.
        if (!call(() -> nav().getForwardButton().isEnabled())) {
            throw new IllegalStateException("Next is disabled on " + from);
        }
        onEdt(() -> nav().getForwardButton().doClick());
        System.out.println("next " + from + " -> " + call(() -> current().tabName()));
    }

    private static AbstractPanel current() {
        return UiCentral.getInstance().getCurrentPanel();
    }

    private static NavigationPanel nav() {
        return UiCentral.getInstance().getFrame().getNavigationPanel();
    }

    /** Answers what a user answers: OK or Yes, a save into the job's folder, an open from there. */
    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            // Only dialogs that are showing are answered.
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            JFileChooser chooser = find((JDialog) w, JFileChooser.class, c -> true);
            if (chooser != null) {
                // An open chooser takes the first file in dir, in listFiles order, that its filter
                // accepts; a save chooser keeps its proposed name but moves the file into dir.
                chooser.setSelectedFile(chooser.getDialogType() == JFileChooser.OPEN_DIALOG
                        ? dir.listFiles(f -> chooser.getFileFilter().accept(f) && f.isFile())[0]
                        : new File(dir, chooser.getSelectedFile().getName()));
                System.out.println("chose " + chooser.getSelectedFile().getName());
                chooser.approveSelection();
                continue;
            }
            JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
            // Each dialog is printed as "dialog <title>: <message>", the form the test searches
            // for.
            System.out.println("dialog " + ((JDialog) w).getTitle() + ": " + (pane == null ? "" : pane.getMessage()));
            // The first button labelled OK, Yes or Close is pressed; a dialog without one stays
            // open.
            AbstractButton ok = find((JDialog) w, AbstractButton.class,
                    b -> "OK".equals(b.getText()) || "Yes".equals(b.getText()) || "Close".equals(b.getText()));
            if (ok != null) ok.doClick();
        }
    }

    /**
     * Depth first, parent before children, and c itself is returned when it matches; a JMenu's
     * items live in its popup menu, not among its children, so they are taken from
     * getMenuComponents.
     */
    private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container) {
            Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
                    : ((Container) c).getComponents();
            for (Component child : children) {
                T found = find(child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Component root, String text) throws Exception {
        // Lookup and the enabled check run on the event thread; a missing or disabled button fails
        // the job at once.
        AbstractButton b = call(() -> find(root, AbstractButton.class, x -> text.equals(x.getText())));
        if (b == null) throw new IllegalStateException("no button " + text);
        if (!call(b::isEnabled)) throw new IllegalStateException("button " + text + " is disabled");
        onEdt(b::doClick);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls at most 300 times 100 ms, about 30 seconds, and checks once more before failing.
        for (int i = 0; i < 300 && !call(condition::getAsBoolean); i++) Thread.sleep(100);
        if (!call(condition::getAsBoolean)) throw new IllegalStateException("timed out");
    }

    private static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread, so it must be called from another thread, as
        // every job here is; an exception from r comes back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    private static <T> T call(Callable<T> c) throws Exception {
        // FutureTask keeps the result or exception of c; get returns that result or throws an
        // ExecutionException.
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}

/*
 * Drives the VSAM plug-in dialogs for the IDCAMS jobs against a stub host that VsamTestSupport
 * builds for each test. It then checks the job text, either in the newest list entry of the store
 * or in the view-job window. Each test opens a dialog through open, which calls the plug-in as its
 * popup item does, picks the tape drive with tape, and submits through submit. The helpers look up
 * dialogs by a button text, so the presses must follow the order in which the dialogs appear. The
 * backup and export tests run two dialogs in turn and wait for the first to close before opening
 * the second.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;

/**
 * The IDCAMS jobs on the sample cluster: backup and restore, export and import, repro. Each dialog
 * takes its tape drive from the console's volume reply, submits its job and shows the job's listing.
 */
class VsamJobsTest {

    /**
     * JUnit gives each test a fresh folder; VsamTestSupport connects the host to it and copies the
     * sample catalog, the console's volume reply and the named listings into its localhost store.
     */
    @TempDir
    Path root;

    private VsamTestSupport vsam;

    @BeforeEach
    void host() throws Exception {
        // The five names are the listings copied from the sample host as listings/NAME.lst, so a
        // name without a sample file fails the setup.
        vsam = new VsamTestSupport(root, "VSAMBKUP", "VSAMREST", "VSAMEXP", "VSAMIMP", "REPRO");
    }

    @AfterEach
    void end() throws Exception {
        // Ends the host after each test so the next test starts on a new host and store.
        vsam.end();
    }

    /** Opens the plug-in's dialog on the node, as its popup item does. */
    private JDialog open(NavigatorPlugin plugin, VSEAbstractObject node, String button) throws Exception {
        // The same path array goes first to getDynamicMenu and then to invoke, the order the popup
        // item uses.
        String[] path = Utilities.getPathArray(node);
        plugin.getDynamicMenu(path);
        // invokeLater returns at once, so the test thread is free to find the dialog even if
        // invoke only returns once that dialog has closed.
        EventQueue.invokeLater(() -> plugin.invoke(vsam.host.getVSESystem(), path, vsam.host.getDataConnection()));
        // The button text picks the dialog to wait for: "schedule job..." for backup, "cancel" for
        // restore, "Submit" for export and import, "Ok" for repro.
        return TestNavigator.dialog(button);
    }

    /** Waits for the tape drive of the volume reply in the combo box after the label. */
    private static void tape(JDialog d, String label) throws Exception {
        // The cast waits until the component after the label is a combo box; casting earlier could
        // throw ClassCastException.
        TestNavigator.waitFor(() -> TestNavigator.field(d, label) instanceof JComboBox);
        JComboBox<?> drives = (JComboBox<?>) TestNavigator.field(d, label);
        // Exactly one drive, 280, is expected from the copied volume reply, and the job assertions
        // later look for ASSGN ...,280.
        TestNavigator.waitFor(() -> drives.getItemCount() == 1 && "280".equals(drives.getItemAt(0)));
        // Selecting index 0 on the event thread makes the choice explicit even when the box
        // already shows 280.
        EventQueue.invokeAndWait(() -> drives.setSelectedIndex(0));
    }

    /**
     * Clicks each button whose tooltip is "get available tapes"; backup and restore call it before
     * tape, while export calls tape without it.
     */
    private static void getTapes(JDialog d) throws Exception {
        for (AbstractButton b : TestNavigator.all(d.getContentPane(), AbstractButton.class))
            if ("get available tapes".equals(b.getToolTipText())) EventQueue.invokeAndWait(b::doClick);
    }

    /** Submits with the job name (null: the dialog's own), confirms the tape prompt and closes the job output. */
    private static void submit(String submit, String jobName, String closeOutput) throws Exception {
        // The job-settings dialog is found by its submit button; a non-null jobName replaces the
        // name in the Job name: field.
        JDialog settings = TestNavigator.dialog(submit);
        if (jobName != null) TestNavigator.type(settings, "Job name:", jobName);
        TestNavigator.press(submit);
        // Every caller passes "done", so the OK for the tape prompt is always pressed before the
        // output window is closed.
        if (closeOutput.equals("done")) TestNavigator.press("OK");
        TestNavigator.press(closeOutput);
    }

    @Test
    void backupAndRestoreTheClusterOnTape() throws Exception {
        // getTapes must run before tape so that the combo box gets its one drive.
        JDialog backup = open(new BackupFile(), vsam.cluster, "schedule job...");
        getTapes(backup);
        tape(backup, "Tape addr.:");
        TestNavigator.type(backup, "Tape label:", "TAPE01");
        // ok on the backup dialog leads to the job-settings dialog that submit waits for.
        TestNavigator.press("ok");
        submit("submit", null, "done");
        TestNavigator.waitForText(backup, "Command successfully executed");
        String job = vsam.listing("VSAMBKUP");
        // The backup assigns SYS005 to drive 280, while the restore below asserts SYS004 on the
        // same drive.
        assertTrue(job.contains("// ASSGN SYS005,280") && job.contains("  BACKUP ( -") && job.contains("SAMPLE.CUSTOMER.FILE -"), job);
        TestNavigator.press("Cancel");
        // Waiting until the backup dialog is hidden means the restore dialog opens with the backup
        // gone.
        TestNavigator.waitFor(() -> !backup.isShowing());

        // The restore starts from the same cluster node, but its title names the catalog, as the
        // next assertion checks.
        JDialog restore = open(new RestoreFile(), vsam.cluster, "cancel");
        assertTrue(restore.getTitle().contains("VSESP.USER.CATALOG"), restore.getTitle());
        TestNavigator.type(restore, "Object:", "SAMPLE.CUSTOMER.FILE");
        TestNavigator.type(restore, "Tape label:", "TAPE01");
        // Here Object: and Tape label: are typed before getTapes, the opposite of the backup's
        // order; both orders end with drive 280 selected.
        getTapes(restore);
        tape(restore, "Tape addr.:");
        TestNavigator.press("ok");
        TestNavigator.press("OK"); // the cluster exists and is overwritten
        submit("submit", null, "done");
        TestNavigator.waitForText(restore, "Command successfully executed");
        job = vsam.listing("VSAMREST");
        assertTrue(job.contains("// ASSGN SYS004,280") && job.contains(" RESTORE OBJECTS ( -") && job.contains("CATALOG(VSESP.USER.CATALOG)"), job);
    }

    /** Ticks "modify File(s)", goes back to the first tab, presses ok (the cluster exists) and views the job; its text. */
    private static String modifyAndViewJob(JDialog restore) throws Exception {
        // Finds the box by its text, not by its tooltip as getTapes does; the presses OK, ok and
        // OK must then come in this order, each matching what is showing at that moment.
        for (AbstractButton b : TestNavigator.all(restore.getContentPane(), AbstractButton.class))
            if ("modify File(s)".equals(b.getText())) EventQueue.invokeAndWait(b::doClick);
        TestNavigator.press("OK");
        TestNavigator.press("ok");
        TestNavigator.press("OK");
        TestNavigator.press("view job");
        JDialog view = TestNavigator.dialog("done");
        // The job text is the first JTextArea of the view window found by its done button; nothing
        // is submitted.
        return TestNavigator.all(view.getContentPane(), javax.swing.JTextArea.class).get(0).getText();
    }

    @Test
    void restoreWithModifyWritesTheObjectOfTheField() throws Exception {
        JDialog restore = open(new RestoreFile(), vsam.cluster, "cancel");
        TestNavigator.type(restore, "Object:", "SAMPLE.CUSTOMER.FILE");
        getTapes(restore);
        tape(restore, "Tape addr.:");
        String job = modifyAndViewJob(restore);
        // The spacing and the trailing " - " after the object name are part of the asserted text,
        // so any change to the line layout breaks this check.
        assertTrue(job.contains("  RESTORE OBJECTS ( -\n             SAMPLE.CUSTOMER.FILE - \n"), job);
    }

    @Test
    void restoreWithModifyOfAllObjectsWritesTheListedOnesInTheirModifyForm() throws Exception {
        JDialog restore = open(new RestoreFile(), vsam.cluster, "cancel");
        getTapes(restore);
        tape(restore, "Tape addr.:");
        // "..." opens the object list dialog, which is found by its add button.
        TestNavigator.press("...");
        JDialog list = TestNavigator.dialog("add");
        // The list dialog's first text field takes the name; add appends it, and the wait holds
        // until the list has exactly one entry.
        EventQueue.invokeAndWait(() -> TestNavigator.all(list.getContentPane(), javax.swing.JTextField.class).get(0).setText("SAMPLE.CUSTOMER.FILE"));
        TestNavigator.press("add");
        TestNavigator.waitFor(() -> TestNavigator.all(list.getContentPane(), javax.swing.JList.class).get(0).getModel().getSize() == 1);
        // The click is limited to the list dialog's content pane, so the ok of the restore dialog
        // behind it is not the one pressed.
        for (AbstractButton b : TestNavigator.all(list.getContentPane(), AbstractButton.class))
            if ("ok".equals(b.getText())) EventQueue.invokeAndWait(b::doClick);
        // "*" asks for all objects; the assertion shows it first as (*), with the listed name
        // after it in its own parentheses.
        TestNavigator.type(restore, "Object:", "*");
        String job = modifyAndViewJob(restore);
        assertTrue(job.contains("  RESTORE OBJECTS ((*) -") && job.contains("\n                     (SAMPLE.CUSTOMER.FILE) -"), job);
    }

    @Test
    void exportTheClusterAndImportItIntoTheCatalog() throws Exception {
        // Export is found by its Submit button and, unlike backup and restore, gets its drive
        // without getTapes.
        JDialog export = open(new ExportImportFile(), vsam.cluster, "Submit");
        tape(export, "TAPE ADDRESS");
        TestNavigator.type(export, "OUTFILE", "EXPOUT");
        TestNavigator.press("Submit");
        // Typing VSAMEXP as the job name lets listing find the entry under that name.
        submit("submit", "VSAMEXP", "done");
        TestNavigator.waitForText(export, "Command successfully executed");
        String job = vsam.listing("VSAMEXP");
        assertTrue(job.contains("    EXPORT -") && job.contains("// TLBL TAPE,'EXPOUT'") && job.contains("// ASSGN SYS005,280"), job);
        TestNavigator.press("Close");
        TestNavigator.waitFor(() -> !export.isShowing());

        // The import uses the same plug-in class but runs from the catalog node; tab index 1 holds
        // the import fields.
        JDialog imports = open(new ExportImportFile(), vsam.catalog, "Submit");
        JTabbedPane tabs = TestNavigator.all(imports.getContentPane(), JTabbedPane.class).get(0);
        EventQueue.invokeAndWait(() -> tabs.setSelectedIndex(1));
        tape(imports, "TAPE ADDRESS");
        TestNavigator.type(imports, "IMPORT FILE", "EXPOUT");
        TestNavigator.press("Submit");
        submit("submit", "VSAMIMP", "done");
        job = vsam.listing("VSAMIMP");
        assertTrue(job.contains("    IMPORT -") && job.contains("// ASSGN SYS004,280"), job);
    }

    @Test
    void reproTheClusterIntoAnother() throws Exception {
        // Typing the OUTFILE name leads to the status "Outfile entry ok", and drain runs on the
        // host before Ok is pressed.
        JDialog repro = open(new Repro(), vsam.cluster, "Ok");
        TestNavigator.type(repro, "OUTFILE:", "VSE.CONTROL.FILE");
        TestNavigator.waitForText(repro, "Outfile entry ok");
        TestNavigator.drain(vsam.host);
        TestNavigator.press("Ok");
        JDialog settings = TestNavigator.dialog("View Job");
        // In the settings dialog found by View Job, Class: is set to 0, and Submit there sends the
        // REPRO job.
        TestNavigator.type(settings, "Class:", "0");
        TestNavigator.press("Submit");
        TestNavigator.waitForText(repro, "Command successfully executed");
        String job = vsam.listing("REPRO");
        // COPYOUT is the DLBL of the typed output cluster, and COPYIN is the input the REPRO
        // reads.
        assertTrue(job.contains("// DLBL COPYOUT,'VSE.CONTROL.FILE',,VSAM,") && job.contains("  REPRO INFILE (COPYIN) -"), job);
    }

    @Test
    void theKeysOfTheInfileAreReadInTheChosenZonedFormat() throws Exception {
        JDialog repro = open(new Repro(), vsam.cluster, "Ok");
        TestNavigator.drain(vsam.host);
        for (AbstractButton b : TestNavigator.all(repro.getContentPane(), AbstractButton.class))
            if ("display the keys of the infile".equals(b.getToolTipText())) EventQueue.invokeLater(b::doClick);
        JDialog format = TestNavigator.dialog("UZONED");
        for (AbstractButton b : TestNavigator.all(format.getContentPane(), AbstractButton.class))
            if ("UZONED".equals(b.getText())) EventQueue.invokeAndWait(() -> b.setSelected(true));
        TestNavigator.press("OK");
        // A one-element array lets the lambda keep the list it finds, since a lambda can only use
        // effectively final locals.
        JList<?>[] keys = new JList<?>[1];
        TestNavigator.waitFor(() -> {
            // The keys window is looked up by its title prefix "KEYS: "; the wait holds until its
            // list has four entries.
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().startsWith("KEYS: "))
                    keys[0] = TestNavigator.all((JDialog) w, JList.class).get(0);
            return keys[0] != null && keys[0].getModel().getSize() == 4;
        });
        assertEquals("100", keys[0].getModel().getElementAt(0).toString()); // the key 000100 read as an unsigned zoned number
    }

    @Test
    void aBackupScheduledAtATimeOnDaysHasOneJobCard() throws Exception {
        JDialog backup = open(new BackupFile(), vsam.cluster, "schedule job...");
        getTapes(backup);
        tape(backup, "Tape addr.:");
        TestNavigator.type(backup, "Tape label:", "TAPE01");
        TestNavigator.press("schedule job...");
        JDialog schedule = TestNavigator.dialog("cancel");
        // Time 2200 and DAILY come out as DUETIME=2200 and DUEDAY=DAILY on the job card.
        TestNavigator.type(schedule, "Time:", "2200");
        TestNavigator.type(schedule, "Repeat every day:", "DAILY");
        // ok is clicked only within the schedule dialog; the backup dialog's own ok is pressed
        // after the schedule dialog closes.
        for (javax.swing.JButton b : TestNavigator.all(schedule.getContentPane(), javax.swing.JButton.class))
            if ("ok".equals(b.getText())) EventQueue.invokeAndWait(b::doClick);
        TestNavigator.waitFor(() -> !schedule.isShowing());
        TestNavigator.press("ok");
        TestNavigator.press("view job");
        JDialog view = TestNavigator.dialog("done");
        String job = TestNavigator.all(view.getContentPane(), javax.swing.JTextArea.class).get(0).getText();
        // Splitting on "* $$ JOB " with limit -1 gives one more piece than there are job cards, so
        // length 2 means one card; two cards would give 3.
        assertTrue(job.split("\\* \\$\\$ JOB ", -1).length == 2 && job.contains("* $$ DUETIME=2200,DUEDAY=DAILY"), job);
    }
}

package com.ibm.vse.navigator.mainframe.nodes;

import static com.ibm.vse.navigator.NavigatorProcess.child;
import static com.ibm.vse.navigator.NavigatorProcess.connect;
import static com.ibm.vse.navigator.NavigatorProcess.pressLater;
import static com.ibm.vse.navigator.NavigatorProcess.row;
import static com.ibm.vse.navigator.NavigatorProcess.settle;
import static com.ibm.vse.navigator.NavigatorProcess.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.NavigatorProcess;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.GetStdVsamLabel;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobDialog;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobPanel;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The host's nodes in the tree and the detail table, and the VSAM label lookup. */
class HostNodesTest {

    @TempDir
    Path dir;

    /**
     * Resolves a path under the host folder localhost of the store that the vse.standin.root
     * property names.
     */
    static File store(String path) {
        return new File(System.getProperty("vse.standin.root"), "localhost/" + path);
    }

    /** The local root folder Download of the working folder. */
    static LocalFolder download() throws Exception {
        // The tree root's child is found by the absolute path of Download in the current working
        // folder, so the call only works while the process runs in the prepared working folder.
        return (LocalFolder) child((VSEAbstractObject) VSENavigator.getData().getRoot(),
                new File("Download").getAbsolutePath());
    }

    @Test
    void librarianMembersAreListedCopiedRenamedEditedAndDeleted() throws Exception {
        Path lib = dir.resolve("hosts/localhost/libr/PRD2");
        Path work = NavigatorProcess.prepare(dir);
        // prepare must come first, since the copy reads SAMPLE's sublib.properties from the store
        // it lays out; WORK gets the same properties to take the copy, rename and delete.
        Files.createDirectories(lib.resolve("WORK"));
        Files.copy(lib.resolve("SAMPLE/sublib.properties"), lib.resolve("WORK/sublib.properties"));
        // A shell script stands in for the editor: it appends the line * EDITED to the file it is
        // given, so the upload of an edited member can be seen in the store.
        Path editor = dir.resolve("editor.sh");
        Files.write(editor, "#!/bin/sh\necho '* EDITED' >> \"$1\"\n".getBytes(StandardCharsets.UTF_8));
        editor.toFile().setExecutable(true);
        // The FILE2 command of the working folder's Filetypes.cfg is replaced by the script, with
        // %1 still passing the file.
        Path types = work.resolve("Filetypes.cfg");
        Files.write(types, new String(Files.readAllBytes(types), StandardCharsets.UTF_8)
                .replace("FILE2 = xterm -e vi %1", "FILE2 = " + editor + " %1").getBytes(StandardCharsets.UTF_8));
        NavigatorProcess.run(work, getClass(), "librarian");
        // The copy was renamed to COPY.JCL and then deleted, so neither name remains in WORK, and
        // the last line of SETUP.PROC is the script's.
        assertFalse(Files.exists(lib.resolve("WORK/HELLO.JCL")));
        assertFalse(Files.exists(lib.resolve("WORK/COPY.JCL")));
        assertEquals("* EDITED", Files.readAllLines(lib.resolve("SAMPLE/SETUP.PROC")).get(
                Files.readAllLines(lib.resolve("SAMPLE/SETUP.PROC")).size() - 1));
    }

    /**
     * Copies HELLO.JCL from SAMPLE to WORK, renames the copy, deletes it and edits SETUP.PROC;
     * settle comes after each change, before the store is checked.
     */
    static void librarian() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        VSEAbstractObject prd2 = child(host.getLibrarian(), "PRD2");
        VSEAbstractObject sample = child(prd2, "SAMPLE");
        VSEAbstractObject work = child(prd2, "WORK");
        VSELibrarianMember hello = (VSELibrarianMember) row(sample, 1, "HELLO.JCL");
        assertNotNull(hello);
        // SAMPLE holds three members, and the status text starts with that count and their 8
        // records.
        assertEquals(3, sample.getTableModel().getRowCount());
        assertTrue(sample.getStatusBarInfo().getDetailsText().startsWith("3 member(s) - 8 record(s)"));
        assertFalse(hello.doCopy((LocalFile) row(download(), 1, "HELLO.JOB"), true)); // a local file takes no paste

        // With false as second argument and a sublibrary as target the copy is carried out.
        assertTrue(hello.doCopy(work, false));
        settle(host);
        assertTrue(store("libr/PRD2/WORK/HELLO.JCL").exists());

        VSELibrarianMember copy = (VSELibrarianMember) row(work, 1, "HELLO.JCL");
        // The name is given in lower case, yet the store holds COPY.JCL, and HELLO.JCL is gone.
        assertTrue(copy.doRename("copy.jcl"));
        settle(host);
        assertTrue(store("libr/PRD2/WORK/COPY.JCL").exists());
        assertFalse(store("libr/PRD2/WORK/HELLO.JCL").exists());

        // Queued before doDelete so that Yes is pressed on the confirmation the delete shows.
        pressLater("Yes");
        assertTrue(((VSELibrarianMember) row(work, 1, "COPY.JCL")).doDelete(false));
        settle(host);
        assertFalse(store("libr/PRD2/WORK/COPY.JCL").exists());

        // double click on a PROC member: edited with the configured program, then uploaded
        pressLater("Yes");
        VSENavigator.getFileTypeController().doDoubleClick(row(sample, 1, "SETUP.PROC"), true);
        // The store's SETUP.PROC is polled until the script's line arrives there.
        waitFor(() -> lines("libr/PRD2/SAMPLE/SETUP.PROC").contains("* EDITED"), "member uploaded");
    }

    /**
     * Wraps the checked exception of NavigatorProcess.lines in an AssertionError so the call fits
     * inside a waitFor condition.
     */
    static List<String> lines(String path) {
        try {
            return NavigatorProcess.lines(store(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void powerEntriesAreListedAndDownloaded() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "power");
        // The downloaded entry HELLO.1.0 must end with the job's EOJ line with return code 0000.
        List<String> lst = Files.readAllLines(work.resolve("Download/HELLO.1.0"));
        assertEquals("EOJ HELLO    MAX.RETURN CODE=0000  DATE 12/17/2024, CLOCK 10:00:01, DURATION 00:00:01",
                lst.get(lst.size() - 1).trim());
    }

    static void power() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        // List and Reader are children of the POWER node; HELLO.1 must be a row of List and
        // HELLOH.2 a row of Reader.
        VSEAbstractObject list = child(host.getPOWER(), "List");
        VSEAbstractObject hello = (VSEAbstractObject) row(list, 1, "HELLO.1");
        assertNotNull(hello);
        assertNotNull(row(child(host.getPOWER(), "Reader"), 1, "HELLOH.2"));
        assertFalse(hello.doCopy((LocalFile) row(download(), 1, "HELLO.JOB"), true));
        assertTrue(hello.doCopy(download(), false));
        settle(host);
        // The file is polled until it has content, as settle alone is not relied on to show the
        // download finished.
        waitFor(() -> new File("Download/HELLO.1.0").length() > 0, "entry downloaded");
    }

    @Test
    void iccfMembersAreListedAndCopiedToALocalFolder() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "iccf");
        // The copied ICCF member must start with the JOB card of HELLOJOB.
        assertTrue(Files.readAllLines(work.resolve("Download/HELLOJOB")).get(0).startsWith("* $$ JOB JNM=HELLOJOB"));
    }

    static void iccf() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        // the libraries come from [ICCF] of the host
        VSEAbstractObject lib = child(host.getICCF(), "1 (Sample library)");
        VSEAbstractObject member = (VSEAbstractObject) row(lib, 1, "HELLOJOB");
        assertNotNull(member);
        assertTrue(member.doCopy(download(), false));
        settle(host);
        waitFor(() -> new File("Download/HELLOJOB").length() > 0, "member copied");
    }

    @Test
    void vsamCatalogsClustersMapsAndViewsAreBrowsedAndAMapRenamed() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "vsam");
        // The map was renamed in the store: CUSTMAP2.properties exists and CUSTMAP.properties is
        // gone.
        Path maps = dir.resolve("hosts/localhost/vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps");
        assertTrue(Files.exists(maps.resolve("CUSTMAP2.properties")));
        assertFalse(Files.exists(maps.resolve("CUSTMAP.properties")));
    }

    static void vsam() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        VSEAbstractObject catalog = child(host.getVSAM(), "VSESP.USER.CATALOG");
        VSEAbstractObject cluster = child(catalog, "SAMPLE.CUSTOMER.FILE");
        VSEVSAMMap map = (VSEVSAMMap) child(cluster, "CUSTMAP");
        assertNotNull(child(map, "CUSTVIEW"));
        // closing the delete question with the window's close box keeps the view
        Thread closer = new Thread(() -> {
            // Every half second the thread looks for a window with a No button and posts a
            // window-closing event to it on the event thread; an interrupt, also during the sleep,
            // ends it.
            while (!Thread.interrupted()) {
                Window w = NavigatorProcess.windowWith("No");
                if (w != null) SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                try { Thread.sleep(500); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        // The closer runs during this call, since the question is shown inside doDelete, and is
        // stopped only once it returns false.
        assertFalse(((VSEVSAMView) child(map, "CUSTVIEW")).doDelete(false));
        closer.interrupt();
        assertTrue(store("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps/CUSTMAP/CUSTVIEW.view").exists());
        // Column 1 holds the map's name and is editable; setting it on the event thread renames
        // the map, and after settle toString gives the new name.
        assertTrue(map.isCellEditable(1));
        SwingUtilities.invokeAndWait(() -> map.setValueAt("CUSTMAP2", 1));
        settle(host);
        assertEquals("CUSTMAP2", map.toString());
    }

    /** A local file uploaded into a sublibrary and into an ICCF library. */
    @Test
    void localFilesAreUploadedToTheLibrarianAndIccf() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "local");
        Path host = dir.resolve("hosts/localhost");
        // The uploaded copies in SAMPLE and in ICCF library 01 must match the local HELLO.JOB line
        // by line.
        List<String> job = Files.readAllLines(work.resolve("Download/HELLO.JOB"));
        assertEquals(job, Files.readAllLines(host.resolve("libr/PRD2/SAMPLE/HELLO.JOB")));
        assertEquals(job, Files.readAllLines(host.resolve("iccf/01/UPLOADED")));
    }

    static void local() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        LocalFile job = (LocalFile) row(download(), 1, "HELLO.JOB");
        VSEAbstractObject sample = child(child(host.getLibrarian(), "PRD2"), "SAMPLE");
        assertTrue(job.doCopy(sample, false));
        settle(host);
        VSEICCFLibrary lib = (VSEICCFLibrary) child(host.getICCF(), "1 (Sample library)");
        // The member name UPLOADED is given here; a non-null result and, after settle, a row
        // UPLOADED in the library show the upload.
        assertNotNull(job.copyToICCFLibrary(lib, "UPLOADED", true));
        settle(host);
        assertNotNull(row(lib, 1, "UPLOADED"));
        // a cut onto the file's own folder leaves the file as it is
        pressLater("Yes");
        assertFalse(job.doCut(download(), false));
        // The file still has content, so the cut removed nothing.
        assertTrue(job.getFile().length() > 0);
    }

    /** A job file dropped on Submitted jobs runs and is followed to its end. */
    @Test
    void aSubmittedJobIsTrackedUntilItCompletes() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        NavigatorProcess.run(work, getClass(), "submit");
        // The tracked job leaves HELLO.sub under Submittedjobs/localhost of the working folder.
        assertTrue(Files.exists(work.resolve("Submittedjobs/localhost/HELLO.sub")));
    }

    static void submit() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        // Queued before the dialog is built on the event thread, so that its Submit button is
        // pressed once it shows.
        pressLater("Submit");
        SwingUtilities.invokeAndWait(() -> new SubmitJobDialog(new File("Download/HELLO.JOB").getAbsolutePath(), host));
        VSEAbstractObject folder = host.getSubmittedJobsFolder();
        SubmittedJob job = (SubmittedJob) child(folder, "HELLO");
        // The job node HELLO is polled until its status text reads Completed; then columns 8 and 9
        // must both read 0.
        waitFor(() -> "Completed".equals(job.getStatusAsText()), "job completed");
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(String.valueOf(job.getValueAt(8)), String.valueOf(job.getValueAt(9))));
    }

    /** A long job record is split into continuation lines once; the path of a local file keeps its case. */
    @Test
    void longJobRecordsAreSplitAndLocalPathsKeepTheirCase() throws Exception {
        StringWriter text = new StringWriter();
        // The writer throws once more than 10000 characters are buffered, so a splitting loop that
        // never ends fails the test instead of hanging it.
        BufferedWriter out = new BufferedWriter(new Writer() {
            public void write(char[] c, int off, int len) throws IOException {
                if (text.getBuffer().length() > 10000) throw new IOException("record never ends");
                text.write(c, off, len);
            }
            public void flush() {}
            public void close() {}
        });
        // The record is 123 characters, 19 for the prefix, 100 for the name and 4 for .job, and
        // must come out as exactly three lines.
        SubmitJobPanel.outWriter(out, "* $$ SLI FILE=/tmp/" + "x".repeat(100) + ".job");
        out.flush();
        assertEquals(3, text.toString().lines().count());
        String sli = "* $$ SLI FILE=/tmp/Job.txt";
        // inReader gives the record back unchanged, so the mixed-case path /tmp/Job.txt is not
        // upper-cased.
        assertEquals(sli, SubmitJobPanel.inReader(new BufferedReader(new StringReader(sli))));
    }

    /** GetStdVsamLabel runs lserv_std.skl and finds a VSAM label and its catalog in the listing. */
    @Test
    void standardLabelsGiveTheFileAndItsCatalog() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        // The listing is put into the store's listings folder before the run; IESCNTL names the
        // catalog label VSESPUC, which is itself a VSAM label, and SYSLST has no VSAM file type.
        Files.write(dir.resolve("hosts/localhost/listings/LSERVSTD.lst"), Arrays.asList(
                "STANDARD SYSTEM LABELS",
                "   IESCNTL",
                "          FILE IDENTIFIER ........ VSE.CONTROL.FILE",
                "          CATALOG ................ VSESPUC",
                "          FILE TYPE .............. VSAM FILE",
                "   VSESPUC",
                "          FILE IDENTIFIER ........ VSESP.USER.CATALOG",
                "          FILE TYPE .............. VSAM FILE",
                "   SYSLST",
                "          FILE IDENTIFIER ........ LIST.FILE",
                "END OF LABEL INFORMATION DISPLAY",
                "EOJ LSERVSTD MAX.RETURN CODE=0000"));
        NavigatorProcess.run(work, getClass(), "labels");
    }

    static void labels() throws Throwable {
        GetStdVsamLabel labels = new GetStdVsamLabel(connect("localhost", "SYSA"));
        // findVsamLabel follows the CATALOG entry VSESPUC of IESCNTL to that label's file
        // identifier, which becomes the catalog name.
        assertTrue(labels.findVsamLabel("IESCNTL"));
        assertEquals("VSE.CONTROL.FILE", labels.getFileName());
        assertEquals("VSESP.USER.CATALOG", labels.getCatalogName());
        // a label that is no VSAM file
        assertThrows(Exception.class, () -> labels.findVsamLabel("SYSLST"));
    }
}

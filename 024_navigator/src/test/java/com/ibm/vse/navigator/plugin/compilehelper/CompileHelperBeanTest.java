/*
 * Runs CompileHelperBean over list output stored for a job and checks the hits it reports. host()
 * writes job PAYJOB with number 11 (one segment) and number 12 (segments 0 and 1). search() sets
 * the job and one keyword with its three flags, then runs executeSearch(). Its listener formats
 * every SearchHit as number.suffix:line plus the hit's lines. The tests cover the highest job
 * number, each keyword flag and a job without output.
 */
package com.ibm.vse.navigator.plugin.compilehelper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;

/** The compile helper searches the list output of a job on the host (a store in a temporary folder). */
class CompileHelperBeanTest {

    @TempDir
    Path root;

    private VSESystem system;
    /**
     * Each hit is kept as jobNumber.jobSuffix:lineNumber followed by its lines, so the assertions
     * compare plain strings.
     */
    private final List<String> hits = new ArrayList<String>();

    @BeforeEach
    void host() throws Exception {
        Path host = TestHost.make(root, "localhost", "SYSA=SECRET");
        Files.createDirectories(host.resolve("power/LST"));
        Files.writeString(host.resolve("power/LST/PAYJOB.00011.0"), "OLD RUN\n** ERROR IN OLD RUN\n");
        Files.writeString(host.resolve("power/LST/PAYJOB.00012.0"),
                "// JOB PAYJOB\n   MOVE A TO B\n   ADD X\n** Error 12: X undefined\n\n   STOP RUN\n** ERROR 40: no end\n");
        Files.writeString(host.resolve("power/LST/PAYJOB.00012.1"), "SEGMENT 2\n** ERROR 77\n");
        system = TestHost.system("localhost", "SYSA", "SECRET");
    }

    @AfterEach
    void stop() throws Exception {
        TestHost.end(system);
    }

    /** What CompileHelper does: set the job, add the scheme's keywords, search, collect the hits. */
    private void search(String job, int number, String key, boolean ignoreCase, boolean startWith, boolean lineOnly)
            throws Exception {
        CompileHelperBean helper = new CompileHelperBean(system);
        // A number of -1 makes the helper take the highest job number, which is 12 in this store.
        helper.setJob(job, number);
        helper.addKeyWord(key, ignoreCase, startWith, lineOnly);
        helper.addVSEResourceListener(new VSEResourceListener() {
            public void listStarted(VSEResourceEvent e) {
            }

            public void listAdded(VSEResourceEvent e) {
                SearchHit hit = (SearchHit) e.getData();
                hits.add(hit.getJobNumber() + "." + hit.getJobSuffix() + ":" + hit.getLineNumber() + " " + hit.getLines());
            }

            public void listEnded(VSEResourceEvent e) {
            }
        });
        helper.executeSearch();
    }

    @Test
    void hitsOfTheHighestJobNumberWithThePrecedingLines() throws Exception {
        search("PAYJOB", -1, "ERROR", true, false, false);
        assertEquals(List.of(
                "12.0:4 [// JOB PAYJOB,    MOVE A TO B,    ADD X, ** Error 12: X undefined]",
                "12.0:7 [ ,    STOP RUN, ** ERROR 40: no end]",
                "12.1:2 [SEGMENT 2, ** ERROR 77]"), hits);
    }

    @Test
    void keywordFlagsChooseTheMatchingLines() throws Exception {
        search("PAYJOB", 12, "** ERROR", false, true, true);
        // Case-sensitive, at the start of the line and line only: "Error 12" no longer matches,
        // and each hit carries just its own line.
        assertEquals(List.of("12.0:7 [** ERROR 40: no end]", "12.1:2 [** ERROR 77]"), hits);
        // hits is shared by all searches in the test, so it is cleared here; after the empty
        // second search no clear is needed.
        hits.clear();
        search("PAYJOB", 11, "RUN", false, true, true);
        // No line of job 11 starts with RUN, so the start-with flag finds nothing.
        assertEquals(List.of(), hits);
        search("PAYJOB", 11, "RUN", false, false, true);
        // Without start-with, RUN anywhere on a line matches, which is true of both lines of job
        // 11.
        assertEquals(List.of("11.0:1 [OLD RUN]", "11.0:2 [** ERROR IN OLD RUN]"), hits);
    }

    @Test
    void aJobWithoutListOutputHasNoHits() throws Exception {
        search("NOJOB", -1, "ERROR", true, false, false);
        assertEquals(List.of(), hits);
    }
}

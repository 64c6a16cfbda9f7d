/*
 * Tests the LIBR, POWER, ICCF and PHASE modes of the Download task against a host folder. Before
 * each test that folder is seeded with a PRD2.SAMPLE sublibrary of three members, ICCF library 01
 * with two members whose properties files name their user, and an empty listings folder. Each test
 * builds tasks through download() or phase(), runs them and compares the names and contents of
 * what lands in the out folder or in a single file. The POWER test first submits jobs with
 * SubmitJob so that list entries exist. The phase tests differ only in whether a PUNPHASE listing
 * is present.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Download task fetches members, POWER entries, ICCF members and phases of a host made in a temporary store. */
class DownloadTest {

    @TempDir
    Path root;

    private TestHost testHost;
    private Path host;
    private Path out;

    @BeforeEach
    void host() throws Exception {
        testHost = new TestHost(root);
        host = testHost.dir;
        // The out folder sits beside the host folder, so files() lists only what the downloads
        // wrote.
        out = Files.createDirectories(root.resolve("out"));
        Path sublib = Files.createDirectories(host.resolve("libr/PRD2/SAMPLE"));
        Files.write(sublib.resolve("ONE.JCL"), List.of("// JOB ONE"));
        Files.write(sublib.resolve("TWO.JCL"), List.of("// JOB TWO"));
        Files.write(sublib.resolve("ONE.PROC"), List.of("* procedure ONE"));
        Path iccf = Files.createDirectories(host.resolve("iccf/01"));
        Files.write(iccf.resolve("MEMBA"), List.of("member A"));
        // This user is what the iccfuser filter matches: SYSA keeps MEMBA and drops MEMBB.
        Files.writeString(iccf.resolve("MEMBA.properties"), "user=SYSA\n");
        Files.write(iccf.resolve("MEMBB"), List.of("member B"));
        Files.writeString(iccf.resolve("MEMBB.properties"), "user=OTHER\n");
        // Tests that run jobs put a NAME.lst, and for the punch job a NAME.pun, here before
        // executing.
        Files.createDirectories(host.resolve("listings"));
    }

    @AfterEach
    void stop() {
        testHost.stop();
    }

    /**
     * Each task gets a new Project, so properties set by one execute are not seen by another.
     */
    private Download download(String mode) {
        Download task = new Download();
        task.setProject(new Project());
        task.setMode(mode);
        task.setVSESystem("HOST1");
        return task;
    }

    /**
     * Names are sorted so list comparisons don't depend on directory order, and try-with-resources
     * closes the directory stream.
     */
    private List<String> files() throws Exception {
        try (var files = Files.list(out)) {
            return files.map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    @Test
    void libraryMembersByTypeOrNameGoToTheFolder() throws Exception {
        Download byType = download("LIBR");
        byType.setLib("PRD2");
        byType.setSublib("SAMPLE");
        byType.setType("JCL");
        byType.setDir(out.toString());
        byType.execute();
        // Type JCL picks both .JCL members and leaves ONE.PROC behind.
        assertEquals(List.of("ONE.JCL", "TWO.JCL"), files());
        assertEquals(List.of("// JOB TWO"), Files.readAllLines(out.resolve("TWO.JCL")));

        Download byName = download("LIBR");
        byName.setLib("PRD2");
        byName.setSublib("SAMPLE");
        byName.setName("ONE");
        byName.setDir(out.toString());
        byName.execute();
        // Name ONE without a type adds ONE.PROC, and ONE.JCL already exists from the first run, so
        // the folder grows to three files.
        assertEquals(List.of("ONE.JCL", "ONE.PROC", "TWO.JCL"), files());

        Download missing = download("LIBR");
        missing.setLib("PRD2");
        missing.setSublib("NOSUCH");
        missing.setType("JCL");
        // This task has no dir set, and only the message of the failure is checked.
        assertTrue(assertThrows(BuildException.class, missing::execute).getMessage().contains("Sublibrary not found"));
    }

    @Test
    void textMemberFetchedInBinaryIsEbcdicCards() throws Exception {
        Download task = download("LIBR");
        task.setLib("PRD2");
        task.setSublib("SAMPLE");
        task.setName("TWO");
        task.setType("JCL");
        task.setFile("x");
        task.setBinary(true);
        task.setDir(out.toString());
        task.execute();
        // Expected bytes: the ten-character line is padded with spaces to an 80-character card and
        // encoded in code page 1047. Although file is set to x, the result is read from TWO.JCL in
        // the dir.
        byte[] card = String.format("%-80s", "// JOB TWO").getBytes("Cp1047");
        assertArrayEquals(card, Files.readAllBytes(out.resolve("TWO.JCL")));
    }

    @Test
    void powerEntriesGoToTheFolderOrOneFile() throws Exception {
        Files.write(host.resolve("listings/LISTME.lst"), List.of("EOJ LISTME  MAX.RETURN CODE=0000"));
        Path job = root.resolve("listme.jcl");
        Files.write(job, List.of("* $$ JOB JNM=LISTME,CLASS=A,DISP=D", "// JOB LISTME", "/&", "* $$ EOJ"));
        // Submitting the same job twice leaves two list entries, which a folder download names
        // LISTME.1 and LISTME.2.
        for (int i = 0; i < 2; i++) {
            SubmitJob submit = new SubmitJob();
            submit.setProject(new Project());
            submit.setJobfile(job.toString());
            submit.setOutfile(root.resolve("listme.out").toString());
            submit.setVSESystem("HOST1");
            submit.execute();
        }

        Download all = download("POWER");
        all.setQueue("LST");
        all.setEntryname("LISTME");
        all.setDir(out.toString());
        all.execute();
        assertEquals(List.of("LISTME.1", "LISTME.2"), files());
        assertTrue(Files.readAllLines(out.resolve("LISTME.2")).contains("EOJ LISTME  MAX.RETURN CODE=0000"));

        Path one = root.resolve("one.lst");
        Download numbered = download("POWER");
        numbered.setQueue("LST");
        numbered.setEntryname("LISTME");
        // Entry number 1 with a file fetches only the first entry, which must equal LISTME.1 from
        // the folder download.
        numbered.setEntrynumber(1);
        numbered.setFile(one.toString());
        numbered.execute();
        assertEquals(Files.readAllLines(out.resolve("LISTME.1")), Files.readAllLines(one));
    }

    @Test
    void iccfMembersOfAUserOrTheFirstMatchToAFile() throws Exception {
        Download ofUser = download("ICCF");
        ofUser.setIccflib(1);
        ofUser.setIccfmember("MEMB*");
        ofUser.setIccfuser("SYSA");
        ofUser.setDir(out.toString());
        ofUser.execute();
        // MEMB* matches both members, but only MEMBA belongs to SYSA.
        assertEquals(List.of("MEMBA"), files());

        Path file = root.resolve("b.txt");
        Download toFile = download("ICCF");
        toFile.setIccflib(1);
        toFile.setIccfmember("MEMBB");
        toFile.setFile(file.toString());
        toFile.execute();
        assertEquals(List.of("member B"), Files.readAllLines(file));

        Download both = download("ICCF");
        both.setIccflib(1);
        both.setIccfmember("MEMBA");
        both.setFile(file.toString());
        both.setDir(out.toString());
        // Setting both a file and a dir is rejected.
        assertThrows(BuildException.class, both::execute);
    }

    /**
     * Lib, sublib, name and job name are given in lower case, and the punch job checks below
     * expect them upper-cased as PRD2.SAMPLE, PROG.PHASE and PUNPHASE.
     */
    private Download phase(Path file) {
        Download task = download("PHASE");
        task.setLib("prd2");
        task.setSublib("sample");
        task.setName("prog");
        task.setPunchJobName("punphase");
        task.setFile(file.toString());
        return task;
    }

    @Test
    void phaseIsPunchedByAJobAndItsPunchEntryFetchedAsCards() throws Exception {
        Files.write(host.resolve("listings/PUNPHASE.lst"), List.of("EOJ PUNPHASE  MAX.RETURN CODE=0000"));
        // Two short punch lines are expected back as two 80-byte EBCDIC cards, 160 bytes in all.
        Files.write(host.resolve("listings/PUNPHASE.pun"), List.of(" PHASE PROG,*", " ENTRY"));
        Path file = root.resolve("PROG.PHASE");
        phase(file).execute();

        byte[] cards = Files.readAllBytes(file);
        assertEquals(160, cards.length);
        String text = new String(cards, Charset.forName("Cp1047"));
        assertEquals(String.format("%-80s%-80s", " PHASE PROG,*", " ENTRY"), text);
        // the punch job went through LST; its punch entry was deleted after the download
        List<String> lst = Files.readAllLines(host.resolve("power/LST").resolve(
                Files.list(host.resolve("power/LST")).filter(p -> !p.toString().endsWith(".properties")).findFirst().get()));
        // The listing holds the generated punch job: its JOB card, a PUN card for class V, the
        // access to PRD2.SAMPLE and the PUN command for the phase.
        assertTrue(lst.containsAll(List.of("* $$ JOB JNM=PUNPHASE,CLASS=A", "* $$ PUN DISP=D,CLASS=V",
                "AC S=PRD2.SAMPLE", " PUN PROG.PHASE")));
        try (var pun = Files.list(host.resolve("power/PUN"))) {
            // Files.list throws on a missing folder, so this check also needs the PUN queue folder
            // to exist while it is empty.
            assertFalse(pun.findAny().isPresent());
        }
    }

    @Test
    void failedPunchJobFailsTheDownload() throws Exception {
        Path file = root.resolve("PROG.PHASE");
        // Unlike the test above, no PUNPHASE listing is written, and the download must fail with
        // this message.
        BuildException e = assertThrows(BuildException.class, phase(file)::execute);
        assertTrue(e.getMessage().contains("Problems during punch of phase"));
    }
}

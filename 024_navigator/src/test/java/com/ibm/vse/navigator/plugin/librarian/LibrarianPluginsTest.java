/*
 * Tests three librarian popup actions against a host in a temporary directory that holds the
 * sublibrary PRD2.SAMPLE with the member HELLO.JCL. The create actions run on their own thread and
 * take their name from TestNavigator.answer. Each test then checks the result in the files: the
 * job in the LST queue, the new member file, or the member's lock attribute file.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;

/** The librarian's popup jobs: create a sublibrary, create a member, unlock a member. */
class LibrarianPluginsTest {

    @TempDir
    Path root;

    private VSEHost host;
    private Path sample;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // The directory localhost/libr/PRD2/SAMPLE is the sublibrary PRD2.SAMPLE; every test uses
        // it.
        sample = Files.createDirectories(root.resolve("localhost/libr/PRD2/SAMPLE"));
        Files.writeString(sample.resolve("HELLO.JCL"), "// JOB HELLO\n");
    }

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void createSublibraryRunsDefineSublibAndShowsItsListing() throws Exception {
        Path listings = Files.createDirectories(root.resolve("localhost/listings"));
        // The listing file is named after the job NEWSUB, which comes from the name typed in
        // below.
        Files.writeString(listings.resolve("NEWSUB.lst"), "L102I SUBLIBRARY PRD2.NEWSUB DEFINED\nEOJ NEWSUB  MAX.RETURN CODE=0000\n");
        VSELibrarianSubLib sublib = TestNavigator.sublib(host, "PRD2", "SAMPLE");
        // The action is given the library, the sublibrary's parent, not the sublibrary itself.
        Thread t = TestNavigator.go(() -> new LibrarianCreateSubLib().go(sublib.getParentObject()));
        TestNavigator.answer("newsub");
        TestNavigator.press("OK");
        t.join(20000);
        // There is no wait here: once the join returns, the NEWSUB list file must already be in
        // LST, or indexing [0] throws.
        String lst = Files.readString(root.resolve("localhost/power/LST").toFile().listFiles((d, n) -> n.startsWith("NEWSUB.") && !n.endsWith(".properties"))[0].toPath());
        assertTrue(lst.contains(" DEFINE SUBLIB=PRD2.NEWSUB\n"), lst);
    }

    @Test
    void createMemberUploadsANewMemberOfTheTypeGiven() throws Exception {
        Thread t = TestNavigator.go(() -> new CreateNewMember().go(TestNavigator.sublib(host, "PRD2", "SAMPLE")));
        // The lower-case answer "notes" becomes the member NOTES.NEW; the expected type comes from
        // the file name polled for below.
        TestNavigator.answer("notes");
        t.join(20000);
        // Polls until the new file exists and its trimmed content equals the text that the action
        // writes into the member.
        TestNavigator.waitFor(() -> Files.exists(sample.resolve("NOTES.NEW"))
                && readString(sample.resolve("NOTES.NEW")).trim().equals("Member created by VSE Navigator"));
    }

    @Test
    void unlockIsOfferedForAMemberLockedByMeAndUnlocksIt() throws Exception {
        // The lock is kept as an attribute file .attr/HELLO.JCL holding lockid=SYSA; the test
        // later watches this file for the lock to go away.
        Path lock = Files.writeString(Files.createDirectories(sample.resolve(".attr")).resolve("HELLO.JCL"), "lockid=SYSA\n");
        // The member is built directly so that its last argument, "SYSA", is set; the member from
        // TestNavigator.member has no such value, and unlock is not offered for it.
        VSELibrarianMember locked = new VSELibrarianMember(TestNavigator.sublib(host, "PRD2", "SAMPLE"), "HELLO", "JCL", "PRD2", "SAMPLE",
                new com.ibm.vse.navigator.common.VSEDate(), new com.ibm.vse.navigator.common.VSETime(),
                new com.ibm.vse.navigator.common.VSEDate(), new com.ibm.vse.navigator.common.VSETime(), 1, 1, 80, 0, "SYSA");
        UnlockMember unlock = new UnlockMember();
        assertNotNull(unlock.getDynamicMenu(locked));
        assertNull(unlock.getDynamicMenu(TestNavigator.member(host, "PRD2", "SAMPLE", "HELLO", "JCL")));
        unlock.go(locked);
        // The unlock has worked once the lockid line has gone from the attribute file.
        TestNavigator.waitFor(() -> !readString(lock).contains("lockid"));
    }

    /**
     * Wraps IOException in UncheckedIOException so that this method can be called inside lambdas,
     * which cannot throw checked exceptions.
     */
    private static String readString(Path p) {
        try {
            return Files.readString(p);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}

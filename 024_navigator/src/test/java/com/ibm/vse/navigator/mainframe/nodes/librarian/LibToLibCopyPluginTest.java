/*
 * Copies one librarian member between two hosts held as folders under a temporary root. Setup
 * makes the source host with one JCL member, and the target host with an empty sublibrary plus two
 * users: one full and one marked readonly. The copy helper configures a fresh plugin on each call:
 * first the target connection, then the source and target members and the flags, and only then
 * executeCopy. The tests check the copied bytes in text and binary mode, and the exception type
 * and message for each way the copy fails.
 */
package com.ibm.vse.navigator.mainframe.nodes.librarian;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.AccessDeniedException;
import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.common.ConnectHostData;

/**
 * A member copied from one host to another by the host's copy plugin, as the librarian node does it
 * for a drop on another host. Both hosts are folders of a store in a temporary folder: the source is
 * named "source", the target "localhost" (the address the plugin sends).
 */
class LibToLibCopyPluginTest {

    @TempDir
    Path root;

    private Path target;
    private VSESystem system;

    @BeforeEach
    void hosts() throws Exception {
        Path source = TestHost.make(root, "source", "SYSA=SECRET");
        // The LOOK user is marked readonly, so it can log on but is refused writes; the failure
        // test relies on this.
        target = TestHost.make(root, "localhost", "OPER=OPERPW", "LOOK=LOOKPW,readonly");
        Files.createDirectories(source.resolve("libr/PRD2/SAMPLE"));
        Files.writeString(source.resolve("libr/PRD2/SAMPLE/HELLO.JCL"), "// JOB HELLO\n// EXEC LISTLOG\n/&\n");
        Files.createDirectories(target.resolve("libr/LIB2/TARGET"));
        system = TestHost.system("source", "SYSA", "SECRET");
    }

    @AfterEach
    void stop() throws Exception {
        TestHost.end(system);
    }

    /**
     * Each call builds a new plugin on the shared source connection, so no settings carry over
     * between copies in one test.
     */
    private void copy(String user, String password, String member, String sublib, int flags) throws Exception {
        LibToLibCopyPlugin plugin = new LibToLibCopyPlugin(system);
        // The target is reached by address "localhost", which matches the folder name the target
        // host was made under.
        plugin.setTargetHost(new ConnectHostData("target", "localhost", 2893, user, password));
        plugin.setSourceMember("PRD2", "SAMPLE", member, "JCL");
        plugin.setTargetMember("LIB2", sublib, member, "JCL");
        plugin.setFlags((byte) flags);
        plugin.executeCopy();
    }

    @Test
    void aMemberGoesToTheOtherHost() throws Exception {
        copy("OPER", "OPERPW", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_OVERWRITE | LibToLibCopyPlugin.FLAG_TEXT);
        Path copied = target.resolve("libr/LIB2/TARGET/HELLO.JCL");
        assertEquals("// JOB HELLO\n// EXEC LISTLOG\n/&\n", Files.readString(copied));

        Files.delete(copied);
        copy("OPER", "OPERPW", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_OVERWRITE);
        byte[] card = new byte[80];
        System.arraycopy(Files.readAllBytes(copied), 0, card, 0, 80);
        // Without FLAG_TEXT the member travels as fixed 80-byte cards in code page 1047. The first
        // card is "// JOB HELLO" padded with spaces to 80 columns, so only the first 80 bytes of
        // the file are compared.
        assertArrayEquals(String.format("%-80s", "// JOB HELLO").getBytes("Cp1047"), card);
    }

    @Test
    void failuresOfTheCopyAreReported() throws Exception {
        // The first copy succeeds because the target sublibrary is empty; the second carries no
        // FLAG_OVERWRITE, so it must fail with AlreadyExistentException.
        copy("OPER", "OPERPW", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_TEXT);
        AlreadyExistentException exists = assertThrows(AlreadyExistentException.class,
                () -> copy("OPER", "OPERPW", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_TEXT));
        assertEquals("destination exists already", exists.getMessage());
        assertThrows(NotFoundException.class, () -> copy("OPER", "OPERPW", "NOSUCH", "TARGET", 0));
        // The NOSUB sublibrary was never created on the target, so writing the member there fails.
        assertThrows(CreateFailedException.class, () -> copy("OPER", "OPERPW", "HELLO", "NOSUB", 0));
        AccessDeniedException denied = assertThrows(AccessDeniedException.class,
                () -> copy("OPER", "WRONG", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_OVERWRITE));
        assertEquals("connect/logon denied", denied.getMessage());
        denied = assertThrows(AccessDeniedException.class,
                () -> copy("LOOK", "LOOKPW", "HELLO", "TARGET", LibToLibCopyPlugin.FLAG_OVERWRITE));
        assertEquals("access denied", denied.getMessage());
        // None of the failed attempts removed the member written by the first copy.
        assertTrue(Files.exists(target.resolve("libr/LIB2/TARGET/HELLO.JCL")));
    }
}

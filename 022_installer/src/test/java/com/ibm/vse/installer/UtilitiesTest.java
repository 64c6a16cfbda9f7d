/*
 * Tests two Utilities methods. The first extracts a zip stream into a target folder, converting
 * line ends only in files that match the text patterns and refusing entries that point outside the
 * target. The second decides whether a name matches an exclude pattern. The zip archives are built
 * in memory by zip() from pairs of entry name and content.
 */
package com.ibm.vse.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Extracting payload archives and matching the file name patterns.
 */
class UtilitiesTest {

    @TempDir
    File dir;

    /**
     * Takes alternating entry names and texts, so the argument count must be even: an odd count
     * reads past the end of the array.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void extractsIntoTargetConvertingTextFilesAndRejectsEntriesOutsideIt() throws Exception {
        File target = new File(dir, "t");
        // Only names matching "*.txt" count as text, so a/b.txt gets the system line separator,
        // while c.bin keeps its "\r\n" byte for byte. The parent folder "a" is created during
        // extraction.
        long n = Utilities.extractFilesFromZIPStream(new ByteArrayInputStream(zip("a/b.txt", "x\r\ny\n", "c.bin", "1\r\n")),
                target, Arrays.asList("*.txt"), null);
        String sep = System.lineSeparator();
        assertEquals("x" + sep + "y" + sep, Files.readString(new File(target, "a/b.txt").toPath()));
        assertEquals("1\r\n", Files.readString(new File(target, "c.bin").toPath()));
        // The returned count is the number of bytes written. b.txt has x, y and two separators,
        // and c.bin has 3 bytes. With "\n" that is 2+2+3 = 7, and with "\r\n" it is 2+4+3 = 9.
        assertEquals(2 + 2 * sep.length() + 3, n);

        // "../evil.txt" resolves to a file beside the target rather than inside it, so an
        // IOException is expected and nothing may be written there.
        assertThrows(IOException.class, () -> Utilities.extractFilesFromZIPStream(
                new ByteArrayInputStream(zip("../evil.txt", "x")), target, null, null));
        assertFalse(new File(dir, "evil.txt").exists());
    }

    @Test
    void excludePatternsUseWildcards() {
        // "*" matches any run of characters and "?" matches exactly one, so "a?c" matches "abc"
        // but not "abbc". A pattern must match the whole name, so "payload.zip.bak" is not
        // excluded.
        String[] excludes = {"payload.zip", "*.gif", "a?c"};
        assertTrue(Utilities.isExcluded("payload.zip", excludes));
        assertTrue(Utilities.isExcluded("frameicon.gif", excludes));
        assertTrue(Utilities.isExcluded("abc", excludes));
        assertFalse(Utilities.isExcluded("abbc", excludes));
        assertFalse(Utilities.isExcluded("payload.zip.bak", excludes));
        // A null pattern list excludes nothing.
        assertFalse(Utilities.isExcluded("x", null));
    }
}

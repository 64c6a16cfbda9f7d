/*
 * Runs scripts through TestScripts in a JUnit temporary directory and compares their printed
 * output for string, local file, number, date and local command functions. Each test creates its
 * own TestScripts. The file tests pass a data directory as ARGV[0], so the scripts build every
 * path from it.
 */
package com.ibm.vse.script.interpreter.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.script.interpreter.TestScripts;

/** String and utility functions in scripts: text, local files, numbers, dates, local commands. */
class UtilsTest {

    @TempDir
    Path dir;

    @Test
    void stringFunctionsWorkOnText() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        scripts.script("strings.scp",
                "STRING s, t; INT i, rc; BOOLEAN b;",
                "INDEXOF(\"hello world\", \"o\", &i); PRINTLN(i);",
                "LASTINDEXOF(\"hello world\", \"o\", &i); PRINTLN(i);",
                "SUBSTRING(\"hello world\", 6, &s); PRINTLN(s);",
                "SUBSTRING(\"hello world\", 0, 5, &s); TOUPPERCASE(s, &t); PRINTLN(t);",
                "TRIM(\"  x  \", &s); STRLEN(s, &i); PRINTLN(s, i);",
                "PADTOLENGTH(\"ab\", 5, \"*\", &s); PRINTLN(s);",
                "STARTSWITH(\"hello\", \"he\", &b); PRINTLN(b);",
                "FORMATNUMBER(255, &s, 4, \"0\", \"X\"); PRINTLN(s);",
                "TOINT(\"42\", &i, &rc); PRINTLN(i + 1);");
        // INDEXOF finds the first "o" at 4 and LASTINDEXOF the last at 7. TRIM leaves "x" of
        // length 1, printed together as "x1". PADTOLENGTH pads on the right with "*" to 5
        // characters. FORMATNUMBER gives 255 in hexadecimal, filled with "0" to width 4, as
        // "00ff". TOINT gives 42, printed as 43.
        assertEquals("4\n7\nworld\nHELLO\nx1\nab***\ntrue\n00ff\n43\n", scripts.run(false, "strings.scp"));
    }

    @Test
    void filesAreWrittenReadListedAndDeleted() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        Path data = Files.createDirectories(dir.resolve("data"));
        scripts.script("files.scp",
                "STRING lines, back, files, hex; INT rc, n;",
                "lines[0] = \"first\"; lines[1] = \"second, with a comma\";",
                "SAVEFILE(ARGV[0] + \"/a.txt\", &lines, &rc); PRINTLN(\"save \", rc);",
                "SAVEFILE(ARGV[0] + \"/a.txt\", &lines, \"A\", &rc);",
                "READFILE(ARGV[0] + \"/a.txt\", &back, &rc); ARRAYSIZE(&back, &n); PRINTLN(\"read \", rc, \" \", n, \" \", back[3]);",
                "READFILE(ARGV[0] + \"/missing.txt\", &back, &rc); PRINTLN(\"missing \", rc);",
                "hex[0] = \"01 ff\"; hex[1] = \"x41i66\";",
                "SAVEFILEBINARY(ARGV[0] + \"/b.bin\", &hex, &rc);",
                "READFILEBINARY(ARGV[0] + \"/b.bin\", &back, &rc); PRINTLN(\"binary \", back[0]);",
                "LISTFILES(ARGV[0], &files, \"*.txt\", &rc); ARRAYSIZE(&files, &n); PRINTLN(\"list \", rc, \" \", n);",
                "DELETEFILE(ARGV[0] + \"/a.txt\", &rc); PRINTLN(\"delete \", rc);",
                "CALL(\"echo\", &lines, &back, &rc); PRINTLN(\"call \", rc, \" \", back[0]);",
                "FORMATDATE(86400, \"ISO\", \"UTC\", &hex); PRINTLN(hex);");
        // The second SAVEFILE with "A" appends, so the file holds four lines and back[3] is the
        // second line again. A missing file gives rc 1. CALL prints echo's reply to both lines as
        // one output line. FORMATDATE reads 86400 as seconds after the epoch, one day, giving
        // 1970-01-02 in UTC.
        assertEquals("save 0\nread 0 4 second, with a comma\nmissing 1\nbinary 01 ff 41 42\nlist 0 1\ndelete 0\n"
                + "call 0 first second, with a comma\n1970-01-02\n", scripts.run(false, "files.scp", data.toString()));
        // The two hex elements became the four bytes of the file, and READFILEBINARY printed them
        // back as "01 ff 41 42".
        assertArrayEquals(new byte[] {1, (byte) 0xff, 0x41, 0x42}, Files.readAllBytes(data.resolve("b.bin")));
    }

    @Test
    void substringWithStartAfterEndGivesEmptyText() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        scripts.script("sub.scp", "STRING s = \"x\";", "SUBSTRING(\"hello\", 3, 1, &s); PRINTLN(\"[\", s, \"]\");");
        // A start after the end yields an empty string, which also replaces the earlier "x" in s.
        assertEquals("[]\n", scripts.run(false, "sub.scp"));
    }

    @Test
    void listingReplacesTheOldEntriesOfTheArray() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        Path data = Files.createDirectories(dir.resolve("data"));
        Files.write(data.resolve("a.txt"), new byte[0]);
        scripts.script("list.scp", "STRING files; INT rc, n;",
                "files[0] = \"old0\"; files[1] = \"old1\"; files[2] = \"old2\";",
                "LISTFILES(ARGV[0], &files, \"*.txt\", &rc); ARRAYSIZE(&files, &n); PRINTLN(rc, \" \", n);");
        // The three old elements are dropped and only the one listed file remains, so the size is
        // 1.
        assertEquals("0 1\n", scripts.run(false, "list.scp", data.toString()));
    }

    @Test
    void recursiveListingWithAMaskLooksIntoEverySubdirectory() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        Path data = Files.createDirectories(dir.resolve("data"));
        Files.write(data.resolve("a.txt"), new byte[0]);
        Files.write(Files.createDirectories(data.resolve("sub")).resolve("b.txt"), new byte[0]);
        scripts.script("tree.scp", "STRING files; INT rc, n;",
                "LISTFILES(ARGV[0], &files, \"*.txt\", \"R\", &rc); ARRAYSIZE(&files, &n); PRINTLN(rc, \" \", n);");
        // With "R", the mask also matches sub/b.txt, giving a.txt and b.txt, 2 files.
        assertEquals("0 2\n", scripts.run(false, "tree.scp", data.toString()));
    }

    @Test
    void isoInTheDateAndTimeStylePairGivesTheErrorText() throws Exception {
        TestScripts scripts = new TestScripts(dir);
        scripts.script("iso.scp", "STRING s;", "FORMATDATETIME(0, \"ISO\", \"SHORT\", &s); PRINTLN(s);");
        // The error text is stored in the result variable and printed, instead of ending the
        // script with an error.
        assertEquals("(Error: invalid style string)\n", scripts.run(false, "iso.scp"));
    }
}

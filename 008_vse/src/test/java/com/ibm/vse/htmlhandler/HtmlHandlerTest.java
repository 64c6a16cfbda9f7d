/*
 * Sends one record through a running server to HtmlHandler and checks the output.html it writes in
 * the server's working folder. The file must hold a table row with each field in order and markup
 * characters escaped.
 */
package com.ibm.vse.htmlhandler;

import static com.ibm.vse.redirector.RedirectorClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.redirector.RedirectorClient;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The fixed 114-byte sample record becomes a row of output.html in the working folder. */
class HtmlHandlerTest {

    @TempDir
    Path dir;

    @Test
    void sampleRecordsBecomeTableRows() throws Exception {
        // The record is 4 bytes, three 20-byte texts, three shorts, two texts, then 4 bytes:
        // 4+60+6+40+4 = 114.
        ByteBuffer rec = ByteBuffer.allocate(114);
        rec.putInt(4711).put(ebcdic("Autoco", 20)).put(ebcdic("Sedan", 20)).put(ebcdic("A<B", 20));
        rec.putShort((short) 150).putShort((short) 1998).putShort((short) 4);
        rec.put(ebcdic("red", 20)).put(ebcdic("sunroof", 20)).putInt(25000);
        try (ServerProcess server = new ServerProcess(dir); RedirectorClient c = new RedirectorClient(server.port)) {
            assertEquals(0, c.open("com.ibm.vse.htmlhandler.HtmlHandler", "", KSDS, 0, 4, 114, WRITE));
            // The key bytes 0x12 and 0x67 give 18*256+103 = 4711, the number at the start of the
            // record.
            assertEquals(0, c.request(INSERT, KEY | DIR, new byte[] { 0, 0, 0x12, 0x67 }, rec.array()).rc);
            assertEquals(0, c.closeFile());
            // The file is written on close. Waiting for this log line keeps the read below from
            // running before the file exists.
            server.waitFor("HTML file created: 'output.html'");
        }
        String html = new String(Files.readAllBytes(dir.resolve("output.html")));
        // Text fields keep their padding to 20 characters, and the < in A<B becomes &lt;.
        assertTrue(html.contains("<tr><td>4711</td><td>Autoco              </td><td>Sedan               </td>"
                + "<td>A&lt;B                 </td><td>150</td><td>1998</td><td>4</td>"), html);
        assertTrue(html.contains("<td>25000</td></tr>"), html);
        assertTrue(html.endsWith("</table></body></html>"), html);
    }
}

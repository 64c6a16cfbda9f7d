/*
 * Passes text through to a wrapped writer, turning every line feed not directly preceded by a
 * carriage return into CR LF. Each of the three write methods turns its input into a String, runs
 * it through filterString and forwards the result, which may be longer than the input.
 */
package com.ibm.vse.script;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

// Class OutputWriter replaces isolated LF in the output by CRLF
public class OutputWriter extends FilterWriter {
  public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. " +
                                                "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                                "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The CR and LF bytes, turned into the two-character string that is inserted for each isolated
   * LF.
   */
  public static byte[] crlf = new byte[] {0x0D, 0x0A};

  public OutputWriter(Writer out) {
    super(out);
  }

  /**
   * Only the slice from off to off+len is filtered, and the forwarded length is that of the
   * filtered text, not len.
   */
  public void write(String s, int off, int len) throws IOException {
    String t = filterString(s.substring(off, off+len));
    super.write(t, 0, t.length());
  }

  public void write(char[] cbuf, int off, int len) throws IOException {
    String t = filterString(new String(cbuf, off, len));
    super.write(t, 0, t.length());
  }

  public void write(int c) throws IOException {
   char[] ch = new char[1];
   ch[0] = (char)c;
   String t = filterString(new String(ch));
   super.write(t, 0, t.length());
  }

  // filterString() replaces isolated LF by CRLF
  protected String filterString(String s) {
    // Works one LF at a time. For "a\nb\r\nc" the first LF follows 'a' and becomes CR LF, and the
    // second follows CR and is copied unchanged, giving "a\r\nb\r\nc".
    String res = ""; 
    int startpos = 0;
    while (true) {
      int p = s.indexOf('\n',startpos);
      if (p < 0) {   // no '\n' found from startpos
        res = res + s.substring(startpos);
        break;
      }
      // The p > 0 test keeps charAt in range, so an LF at index 0 counts as isolated.
      if (p > 0 && s.charAt(p-1) == '\r') { // keep '\n' preceded by a '\r'
        res = res + s.substring(startpos, p + 1);
        startpos = p + 1;
      }
      else {
        res = res + s.substring(startpos, p);
        res = res + new String(crlf);
        startpos = p + 1; 
      }
    }
    return res;
  }
}

/*
 * Discards every character written to it, because all three write overloads and flush have empty
 * bodies, so the System.out writer handed to the superclass is never written to or flushed by
 * these methods.
 */
package com.ibm.vse.script.server;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class NullWriter extends FilterWriter {
    public final static String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public NullWriter() {
        // FilterWriter needs a non-null target, and an auto-flushing writer on System.out supplies
        // one.
        super(new PrintWriter(System.out, true));
    }

    public void write(String str, int off, int len) throws IOException {
    }

    public void write(char cbuf[], int off, int len) throws IOException {
    }

    public void write(int c) throws IOException {
    }

    public void flush() throws IOException {
    }
}

/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * A message: its data with a read/write position, its format name and ids. Strings are read and
 * written in the host code page Cp1047 (the messages come from the host); integers are big-endian
 * (encoding 0x111).
 */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class MQMessage {

    static final String CHARSET = "Cp1047";

    public byte[] correlationId = MQC.MQCI_NONE;
    public byte[] messageId = MQC.MQMI_NONE;
    /** Format name, 8 characters padded with blanks; blanks for none. */
    public String format = "        ";
    public int encoding = 0x111;

    private byte[] data = new byte[256];
    private int length = 0;
    private int pos = 0;

    /** Discards the data; the next read or write starts at offset 0. */
    public void clearMessage() {
        length = 0;
        pos = 0;
    }

    public int getMessageLength() {
        return length;
    }

    public void setDataOffset(int offset) {
        pos = offset;
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        if (pos + len > length) {
            throw new EOFException("Only " + (length - pos) + " bytes left in the message, " + len + " requested");
        }
        System.arraycopy(data, pos, b, off, len);
        pos += len;
    }

    public String readString(int len) throws IOException {
        byte[] b = new byte[len];
        readFully(b, 0, len);
        return new String(b, CHARSET);
    }

    public int readUnsignedByte() throws IOException {
        byte[] b = new byte[1];
        readFully(b, 0, 1);
        return b[0] & 0xFF;
    }

    public int readUnsignedShort() throws IOException {
        byte[] b = new byte[2];
        readFully(b, 0, 2);
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }

    /** Writes at the current position, extending the message where it passes the end. */
    public void write(byte[] b, int off, int len) throws IOException {
        if (pos + len > data.length) {
            data = Arrays.copyOf(data, Math.max(pos + len, 2 * data.length));
        }
        System.arraycopy(b, off, data, pos, len);
        pos += len;
        length = Math.max(length, pos);
    }

    /** Writes the low byte of each character. */
    public void writeBytes(String s) throws IOException {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        write(b, 0, b.length);
    }

    public void writeByte(int v) throws IOException {
        write(new byte[] { (byte) v }, 0, 1);
    }

    public void writeShort(int v) throws IOException {
        write(new byte[] { (byte) (v >> 8), (byte) v }, 0, 2);
    }

    public void writeString(String s) throws IOException {
        byte[] b = s.getBytes(CHARSET);
        write(b, 0, b.length);
    }

    byte[] getData() {
        return Arrays.copyOf(data, length);
    }

    void setData(byte[] b) {
        data = b.length > 0 ? b : new byte[256];
        length = b.length;
        pos = 0;
    }
}

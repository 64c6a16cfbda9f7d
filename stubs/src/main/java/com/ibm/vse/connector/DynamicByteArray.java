/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A growable byte array: the raw record handed to a VSERecordOutput.
 */
package com.ibm.vse.connector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DynamicByteArray {

    private byte[] data;
    private int count;

    DynamicByteArray(byte[] bytes) {
        data = bytes.clone();
        count = bytes.length;
    }

    public int count() {
        return count;
    }

    /** Fills with the given byte up to the given length. */
    public void pad(int length, byte fill) {
        if (length <= count) return;
        if (data.length < length) data = Arrays.copyOf(data, length);
        Arrays.fill(data, count, length, fill);
        count = length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, count);
    }

    /** Cuts to the given length where longer. */
    public void truncate(int length) {
        if (length >= 0 && length < count) count = length;
    }

    public void writeTo(DataOutputStream out, Object unused) throws IOException {
        out.write(data, 0, count);
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A DL/I program communication block; also the EBCDIC converter callers use.
 */
package com.ibm.vse.connector;

public class VSEDliPcb extends VSEResource {

    String dbdName;
    String processingOptions;
    int sensitiveSegments;

    VSEDliPcb(VSESystem system, String dbdName, String processingOptions, int sensitiveSegments) {
        super(system);
        this.dbdName = dbdName;
        this.processingOptions = processingOptions;
        this.sensitiveSegments = sensitiveSegments;
    }

    public String getDBDName() {
        return dbdName;
    }

    public int getNumberOfSensitiveSegments() {
        return sensitiveSegments;
    }

    public String getProcessingOptions() {
        return processingOptions;
    }

    /** ASCII (ISO 8859-1) bytes to EBCDIC (code page 1047). */
    public static byte[] toEbcdic(byte[] ascii) {
        return HostStore.toEbcdic(new String(ascii, java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}

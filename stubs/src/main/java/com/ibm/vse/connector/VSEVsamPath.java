/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * An alternate index path of a VSAM cluster.
 */
package com.ibm.vse.connector;

public class VSEVsamPath extends VSEResource {

    String fileID;
    String name;
    int keyPosition;
    int keyLength;
    boolean unique;

    VSEVsamPath(VSESystem system) {
        super(system);
    }

    public String getFileID() {
        return fileID;
    }

    public int getKeyPosition() {
        return keyPosition;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public boolean isUnique() {
        return unique;
    }

    public String getName() {
        return name;
    }
}

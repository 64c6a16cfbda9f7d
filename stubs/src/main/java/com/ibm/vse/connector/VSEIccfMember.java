/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A member of an ICCF library.
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.resource.ResourceException;

public class VSEIccfMember extends VSEResource {

    public static final int FLAG_PUBLIC = 0x01;
    public static final int FLAG_PRIVATE = 0x02;
    public static final int FLAG_COMMON = 0x04;
    public static final int FLAG_GROUP = 0x08;
    public static final int FLAG_COMPRESSED = 0x10;
    public static final int FLAG_DBCS = 0x20;
    public static final int FLAG_FLAGON = 0x40;
    public static final int FLAG_UPDATE = 0x80;

    final int library;
    final String name;

    public VSEIccfMember(VSESystem system, int library, String name) {
        super(system);
        this.library = library;
        this.name = name;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSEIccf.notYet();
    }

    public void copy(VSEPowerEntry entry) throws ResourceException, IOException {
        notYet();
    }

    public void copy(VSESubLibrary subLibrary) throws ResourceException, IOException {
        notYet();
    }

    public void download(String path) throws ResourceException, IOException {
        notYet();
    }

    public void download(File file) throws ResourceException, IOException {
        notYet();
    }

    public void download(DataOutput out) throws ResourceException, IOException {
        notYet();
    }

    /** Stores the lines read from the input as the member (the navigator's ICCF member creation). */
    public void upload(DataInput in) throws ResourceException, IOException {
        notYet();
    }

    public char getArchiveFlag() throws ResourceException, IOException {
        notYet();
        return ' ';
    }

    public Calendar getDate() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getFlags() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    public String getUser() throws ResourceException, IOException {
        notYet();
        return null;
    }
}

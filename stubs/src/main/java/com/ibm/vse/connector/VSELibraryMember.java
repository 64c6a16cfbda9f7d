/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A member of a sublibrary.
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.resource.ResourceException;

public class VSELibraryMember extends VSEResource {

    public static final int FLAG_LRL_FIXED = 0x01;
    public static final int FLAG_LRL_VARIABLE = 0x02;
    public static final int FLAG_LRL_STRING = 0x04;
    public static final int FLAG_ASA_CHAR = 0x08;
    public static final int FLAG_370PRT_CTRL = 0x10;
    public static final int FLAG_SYSIPT = 0x20;
    public static final int FLAG_MSHP_CTRL = 0x40;
    public static final int FLAG_MSHP_BYPASS = 0x80;

    String library;
    String subLibrary;
    String name;
    String type;
    boolean binary;
    int openMode;

    public VSELibraryMember(VSESystem system) {
        super(system);
    }

    public VSELibraryMember(VSESystem system, String library, String subLibrary, String name, String type) {
        super(system);
        this.library = library;
        this.subLibrary = subLibrary;
        this.name = name;
        this.type = type;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSELibrarian.notYet();
    }

    public void copy(VSELibraryMember target) throws ResourceException, IOException {
        notYet();
    }

    public void copy(VSEPowerEntry target) throws ResourceException, IOException {
        notYet();
    }

    public void copy(VSESubLibrary target) throws ResourceException, IOException {
        notYet();
    }

    public void move(VSELibraryMember target) throws ResourceException, IOException {
        notYet();
    }

    public void move(VSEPowerQueue target) throws ResourceException, IOException {
        notYet();
    }

    public void delete() throws ResourceException, IOException {
        notYet();
    }

    public void rename(String newName, String newType) throws ResourceException, IOException {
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

    public void download(Writer out) throws ResourceException, IOException {
        notYet();
    }

    public void upload(String path) throws ResourceException, IOException {
        notYet();
    }

    public void upload(File file) throws ResourceException, IOException {
        notYet();
    }

    public void upload(DataInput in) throws ResourceException, IOException {
        notYet();
    }

    public Calendar getCreation() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public Calendar getLastUpdate() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getFlags() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public String getLibrary() {
        return library;
    }

    public String getSubLibrary() {
        return subLibrary;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLockID() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getLogicalRecordLength() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfLibraryBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfRecords() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public boolean isExistent() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }

    public void lock() throws ResourceException, IOException {
        notYet();
    }

    public void unlock() throws ResourceException, IOException {
        notYet();
    }

    public void setBinary(boolean binary) throws ResourceException, IOException {
        this.binary = binary;
    }

    public void setOpenMode(int openMode) throws ResourceException, IOException {
        this.openMode = openMode;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public void setSubLibrary(String subLibrary) {
        this.subLibrary = subLibrary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A member of a sublibrary: the file <NAME>.<TYPE> in the sublibrary folder, text lines or (when
 * uploaded in binary) raw bytes; its attributes in .attr/<NAME>.<TYPE> (created, updated in ms,
 * binary, lrecl, flags, lockid). Text is given as EBCDIC records when read in binary and vice versa.
 */
package com.ibm.vse.connector;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

/**
 * Keeps the member as a local file, with its attributes in a properties file under .attr.
 * Transfers to and from the IBM connector's host are replaced here by file reads and writes,
 * converting between local text and EBCDIC records. Creation and update times, record length,
 * flags and the lock holder are written by these methods themselves, and missing entries fall back
 * to fixed defaults, whereas with the IBM connector the host librarian keeps them.
 */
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

    /** The member file (the names upper-cased). */
    File file() throws ResourceException {
        return VSELibrarian.file(store(), library, subLibrary, name + "." + type);
    }

    private static File attributeFile(File member) {
        return new File(new File(member.getParentFile(), ".attr"), member.getName());
    }

    private File existing() throws ResourceException {
        File f = file();
        HostStore.require(f.isFile(), "member " + this);
        return f;
    }

    private Properties attributes() throws ResourceException, IOException {
        return HostStore.load(attributeFile(existing()));
    }

    private static boolean storedBinary(Properties attributes) {
        return Boolean.parseBoolean(attributes.getProperty("binary", "false"));
    }

    private static int recordLength(Properties attributes) {
        return HostStore.number(attributes, "lrecl", 80);
    }

    /** The member as text lines; a member stored in binary is read as EBCDIC records. */
    List<String> lines() throws ResourceException, IOException {
        File f = existing();
        Properties a = attributes();
        if (!storedBinary(a)) return HostStore.readLines(f);
        byte[] data = HostStore.read(f);
        int lrecl = Math.max(1, recordLength(a));
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < data.length; i += lrecl) {
            String record = HostStore.fromEbcdic(Arrays.copyOfRange(data, i, Math.min(data.length, i + lrecl)));
            lines.add(record.replaceAll("\\s+$", ""));
        }
        return lines;
    }

    /** The member as bytes; a text member is given as EBCDIC records, padded with blanks. */
    byte[] bytes() throws ResourceException, IOException {
        File f = existing();
        Properties a = attributes();
        if (storedBinary(a)) return HostStore.read(f);
        int lrecl = recordLength(a);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String line : HostStore.readLines(f)) {
            StringBuilder record = new StringBuilder(line);
            while (record.length() < lrecl) record.append(' ');
            out.write(HostStore.toEbcdic(record.toString()));
        }
        return out.toByteArray();
    }

    /** The text lines as the open mode gives them: fixed 80 pads each line with blanks to 80. */
    private List<String> downloadLines() throws ResourceException, IOException {
        List<String> lines = lines();
        if (openMode != 1) return lines;
        List<String> fixed = new ArrayList<String>();
        for (String line : lines) fixed.add(String.format("%-80s", line));
        return fixed;
    }

    /** Stores text lines (data == null) or bytes as the member, with its attributes. */
    void store(List<String> lines, byte[] data) throws ResourceException, IOException {
        HostStore host = changeStore();
        HostStore.require(VSELibrarian.file(host, library, subLibrary).isDirectory(), "sublibrary " + library + "." + subLibrary);
        File f = file();
        File af = attributeFile(f);
        Properties a = HostStore.load(af);
        long now = System.currentTimeMillis();
        if (!f.exists() || a.getProperty("created") == null) a.setProperty("created", Long.toString(now));
        a.setProperty("updated", Long.toString(now));
        a.setProperty("binary", Boolean.toString(data != null));
        // Record length and flags are set here from the open mode alone: 80 and fixed, or, for
        // open mode 2 with text, the longest line and string. In the IBM connector the host
        // librarian records the member's format.
        int lrecl = 80;
        if (data == null && openMode == 2) {
            lrecl = 0;
            for (String line : lines) lrecl = Math.max(lrecl, line.length());
        }
        a.setProperty("lrecl", Integer.toString(lrecl));
        a.setProperty("flags", Integer.toString(openMode == 2 ? FLAG_LRL_STRING : FLAG_LRL_FIXED));
        if (data == null) {
            HostStore.writeLines(f, lines);
        } else {
            HostStore.write(f, data);
        }
        HostStore.save(a, af);
    }

    private void checkTarget(VSELibraryMember target) throws ResourceException {
        File t = target.file();
        HostStore.require(t.getParentFile().isDirectory(), "sublibrary " + target.library + "." + target.subLibrary);
        if (t.exists()) throw new AlreadyExistentException("member " + target + " exists");
    }

    public void copy(VSELibraryMember target) throws ResourceException, IOException {
        File f = existing();
        target.changeStore();
        checkTarget(target);
        File t = target.file();
        Files.copy(f.toPath(), t.toPath());
        File af = attributeFile(f);
        if (af.isFile()) {
            Properties a = HostStore.load(af);
            a.setProperty("updated", Long.toString(System.currentTimeMillis()));
            a.remove("lockid");
            HostStore.save(a, attributeFile(t));
        }
    }

    /** Puts the member into POWER, into the entry's queue (the reader queue: a submitted job). */
    public void copy(VSEPowerEntry target) throws ResourceException, IOException {
        target.put(HostStore.lineInput(lines()));
    }

    public void copy(VSESubLibrary target) throws ResourceException, IOException {
        copy(new VSELibraryMember(system, target.library, target.name, name, type));
    }

    public void move(VSELibraryMember target) throws ResourceException, IOException {
        copy(target);
        delete();
    }

    public void move(VSEPowerQueue target) throws ResourceException, IOException {
        copy(target.getVSEPowerEntry(name, 0));
        delete();
    }

    public void delete() throws ResourceException, IOException {
        changeStore();
        File f = existing();
        attributeFile(f).delete();
        if (!f.delete()) throw new AccessFailedException("member " + this + " not deleted");
    }

    public void rename(String newName, String newType) throws ResourceException, IOException {
        changeStore();
        File f = existing();
        VSELibraryMember target = new VSELibraryMember(system, library, subLibrary, newName, newType);
        checkTarget(target);
        File t = target.file();
        File af = attributeFile(f);
        if (af.isFile()) af.renameTo(attributeFile(t));
        if (!f.renameTo(t)) throw new AccessFailedException("member " + this + " not renamed");
        name = newName;
        type = newType;
    }

    public void download(String path) throws ResourceException, IOException {
        download(new File(path));
    }

    public void download(File file) throws ResourceException, IOException {
        if (binary) {
            HostStore.write(file.getAbsoluteFile(), bytes());
        } else {
            HostStore.writeLines(file, downloadLines());
        }
    }

    /** Record by record (text: line by line); stops when the caller cancels, as a list does. */
    public void download(DataOutput out) throws ResourceException, IOException {
        setCancel(false);
        if (binary) {
            byte[] data = bytes();
            int lrecl = Math.max(1, getLogicalRecordLength());
            for (int i = 0; i < data.length && !getCancel(); i += lrecl) out.write(data, i, Math.min(lrecl, data.length - i));
        } else {
            for (String line : downloadLines()) {
                if (getCancel()) break;
                HostStore.writeLines(out, Collections.singletonList(line));
            }
        }
    }

    public void download(Writer out) throws ResourceException, IOException {
        HostStore.writeLines(out, downloadLines());
    }

    public void upload(String path) throws ResourceException, IOException {
        upload(new File(path));
    }

    public void upload(File file) throws ResourceException, IOException {
        if (binary) {
            store(null, HostStore.read(file));
        } else {
            store(HostStore.readLines(file), null);
        }
    }

    /** Reads the input up to its end and stores it; a cancel by the caller stops it and stores nothing. */
    public void upload(DataInput in) throws ResourceException, IOException {
        setCancel(false);
        if (binary) {
            byte[] data = HostStore.readBytes(in, this);
            if (!getCancel()) store(null, data);
        } else {
            List<String> lines = HostStore.readLines(in, this);
            if (!getCancel()) store(lines, null);
        }
    }

    public Calendar getCreation() throws ResourceException, IOException {
        return HostStore.calendar(attributes(), "created", existing().lastModified());
    }

    public Calendar getLastUpdate() throws ResourceException, IOException {
        return HostStore.calendar(attributes(), "updated", existing().lastModified());
    }

    public int getFlags() throws ResourceException, IOException {
        return HostStore.number(attributes(), "flags", FLAG_LRL_FIXED);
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

    /** The user who locked the member, empty when it is not locked. */
    public String getLockID() throws ResourceException, IOException {
        return attributes().getProperty("lockid", "");
    }

    public int getLogicalRecordLength() throws ResourceException, IOException {
        return recordLength(attributes());
    }

    public int getNumberOfLibraryBlocks() throws ResourceException, IOException {
        // Counted from the local file length with the stub's block size, not from the blocks the
        // host librarian allocated.
        return VSESubLibrary.blocks(existing().length());
    }

    public int getNumberOfRecords() throws ResourceException, IOException {
        Properties a = attributes();
        if (!storedBinary(a)) return lines().size();
        int lrecl = Math.max(1, recordLength(a));
        return (int) ((existing().length() + lrecl - 1) / lrecl);
    }

    public boolean isExistent() throws ResourceException, IOException {
        return file().isFile();
    }

    public void refresh() throws ResourceException, IOException {
        existing();
    }

    /** Locks the member for the logged-on user; a member locked by another user can't be locked. */
    public void lock() throws ResourceException, IOException {
        setLock(system.getLogon().user);
    }

    public void unlock() throws ResourceException, IOException {
        setLock(null);
    }

    private void setLock(String user) throws ResourceException, IOException {
        // The lock is only a lockid entry in the local attribute file in this stub. With the IBM
        // connector the lock is held by the host librarian.
        changeStore();
        File af = attributeFile(existing());
        Properties a = HostStore.load(af);
        String holder = a.getProperty("lockid", "");
        if (holder.length() > 0 && !holder.equals(system.getLogon().user)) {
            throw new AccessDeniedException("member " + this + " is locked by " + holder);
        }
        if (user == null) {
            a.remove("lockid");
        } else {
            a.setProperty("lockid", user);
        }
        HostStore.save(a, af);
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

    public String toString() {
        return library + "." + subLibrary + "." + name + "." + type;
    }
}

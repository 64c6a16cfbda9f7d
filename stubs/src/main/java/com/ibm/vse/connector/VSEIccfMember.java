/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A member of an ICCF library: a text file in the library folder, its attributes in
 * <MEMBER>.properties beside it (user, flags, date in ms, archive).
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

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

    private File file() throws ResourceException {
        return new File(VSEIccf.dir(store(), library), name.trim().toUpperCase());
    }

    private File existing() throws ResourceException {
        File f = file();
        HostStore.require(f.isFile(), "ICCF member " + library + "/" + name);
        return f;
    }

    private static File attributeFile(File member) {
        return new File(member.getParentFile(), member.getName() + ".properties");
    }

    private Properties attributes() throws ResourceException, IOException {
        return HostStore.load(attributeFile(existing()));
    }

    List<String> lines() throws ResourceException, IOException {
        return HostStore.readLines(existing());
    }

    /** Puts the member into POWER, into the entry's queue (the reader queue: a submitted job). */
    public void copy(VSEPowerEntry entry) throws ResourceException, IOException {
        entry.put(HostStore.lineInput(lines()));
    }

    /** Copies the member into the sublibrary as NAME.TYPE (an ICCF name with no type: type J). */
    public void copy(VSESubLibrary subLibrary) throws ResourceException, IOException {
        int dot = name.indexOf('.');
        String member = dot > 0 ? name.substring(0, dot) : name;
        String type = dot > 0 ? name.substring(dot + 1) : "J";
        VSELibraryMember target = new VSELibraryMember(system, subLibrary.library, subLibrary.name, member, type);
        if (target.isExistent()) throw new AlreadyExistentException("member " + target + " exists");
        target.store(lines(), null);
    }

    public void download(String path) throws ResourceException, IOException {
        download(new File(path));
    }

    public void download(File file) throws ResourceException, IOException {
        HostStore.writeLines(file, lines());
    }

    public void download(DataOutput out) throws ResourceException, IOException {
        HostStore.writeLines(out, lines());
    }

    /** Stores the lines read from the input as the member (the navigator's ICCF member creation). */
    public void upload(DataInput in) throws ResourceException, IOException {
        HostStore host = changeStore();
        File dir = VSEIccf.dir(host, library);
        HostStore.require(dir.isDirectory(), "ICCF library " + library);
        File f = file();
        File af = attributeFile(f);
        Properties a = HostStore.load(af);
        HostStore.writeLines(f, HostStore.readLines(in));
        if (a.getProperty("user") == null) a.setProperty("user", system.getLogon().user);
        a.setProperty("date", Long.toString(System.currentTimeMillis()));
        HostStore.save(a, af);
    }

    public char getArchiveFlag() throws ResourceException, IOException {
        String archive = attributes().getProperty("archive", " ");
        return archive.length() == 0 ? ' ' : archive.charAt(0);
    }

    public Calendar getDate() throws ResourceException, IOException {
        return HostStore.calendar(attributes(), "date", existing().lastModified());
    }

    public int getFlags() throws ResourceException, IOException {
        return HostStore.number(attributes(), "flags", FLAG_PUBLIC);
    }

    public int getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    public String getUser() throws ResourceException, IOException {
        return attributes().getProperty("user", "");
    }
}

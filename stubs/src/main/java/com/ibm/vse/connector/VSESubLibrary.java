/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A sublibrary of a library: its members. sublib.properties in its folder may give created (ms),
 * sizeLimit and spaceReclamation.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

public class VSESubLibrary extends VSEResource {

    public static final int SPACE_RECL_AUTOMATIC = 1;
    public static final int SPACE_RECL_IMMEDIATE = 2;

    static final String ATTRIBUTES = "sublib.properties";

    final String library;
    final String name;

    public VSESubLibrary(VSESystem system, String library, String name) {
        super(system);
        this.library = library;
        this.name = name;
    }

    /** The members NAME.TYPE in a sublibrary folder that match the masks. */
    static List<VSELibraryMember> members(VSESystem system, String library, File dir, String nameMask, String typeMask) {
        List<VSELibraryMember> result = new ArrayList<VSELibraryMember>();
        for (File f : HostStore.list(dir, f -> f.isFile() && !f.getName().startsWith(".")
                && !f.getName().equals(ATTRIBUTES) && f.getName().indexOf('.') > 0)) {
            String n = f.getName();
            int dot = n.lastIndexOf('.');
            String member = n.substring(0, dot);
            String type = n.substring(dot + 1);
            if (HostStore.matches(nameMask, member) && HostStore.matches(typeMask, type)) {
                result.add(new VSELibraryMember(system, library, dir.getName(), member, type));
            }
        }
        return result;
    }

    static int usedBlocks(File dir) {
        int n = 0;
        for (VSELibraryMember m : members(null, null, dir, null, null)) n += blocks(new File(dir, m.name + "." + m.type).length());
        return n;
    }

    static int blocks(long bytes) {
        return (int) Math.max(1, (bytes + VSELibrary.BLOCK - 1) / VSELibrary.BLOCK);
    }

    File dir() throws ResourceException {
        return VSELibrarian.file(store(), library, name);
    }

    private File existing() throws ResourceException {
        File dir = dir();
        HostStore.require(dir.isDirectory(), "sublibrary " + library + "." + name);
        return dir;
    }

    private Properties attributes() throws ResourceException, IOException {
        return HostStore.load(new File(existing(), ATTRIBUTES));
    }

    public void create() throws ResourceException, IOException {
        HostStore host = changeStore();
        HostStore.require(VSELibrarian.file(host, library).isDirectory(), "library " + library);
        File dir = VSELibrarian.file(host, library, name);
        if (dir.exists()) throw new AlreadyExistentException("sublibrary " + library + "." + name + " exists");
        if (!dir.mkdir()) throw new CreateFailedException("sublibrary " + library + "." + name + " not created");
        Properties p = new Properties();
        p.setProperty("created", Long.toString(System.currentTimeMillis()));
        HostStore.save(p, new File(dir, ATTRIBUTES));
    }

    public void delete() throws ResourceException, IOException {
        changeStore();
        File dir = existing();
        for (File f : HostStore.list(new File(dir, ".attr"), f -> true)) f.delete();
        for (File f : HostStore.list(dir, f -> true)) f.delete();
        if (!dir.delete()) throw new AccessFailedException("sublibrary " + library + "." + name + " not deleted");
    }

    public Calendar getCreation() throws ResourceException, IOException {
        return HostStore.calendar(attributes(), "created", existing().lastModified());
    }

    public String getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    public void getMemberList() throws ResourceException, IOException {
        getMemberList(null, null);
    }

    public void getMemberList(String name, String type) throws ResourceException, IOException {
        list(members(system, library, existing(), name, type));
    }

    public int getNumberOfLockedMembers() throws ResourceException, IOException {
        int n = 0;
        for (VSELibraryMember m : members(system, library, existing(), null, null)) {
            if (m.getLockID().length() > 0) n++;
        }
        return n;
    }

    public int getNumberOfMembers() throws ResourceException, IOException {
        return members(system, library, existing(), null, null).size();
    }

    public int getNumberOfReclaimedBlocks() throws ResourceException, IOException {
        // This stub only checks that the sublibrary folder exists and then always returns 0, while
        // the host library reports the number of blocks the sublibrary has reclaimed.
        existing();
        return 0;
    }

    public int getNumberOfUsedBlocks() throws ResourceException, IOException {
        return usedBlocks(existing());
    }

    public int getSizeLimit() throws ResourceException, IOException {
        return HostStore.number(attributes(), "sizeLimit", 0);
    }

    public int getSpaceReclamation() throws ResourceException, IOException {
        return HostStore.number(attributes(), "spaceReclamation", SPACE_RECL_AUTOMATIC);
    }

    public VSELibraryMember getVSELibraryMember(String member, String type) {
        return new VSELibraryMember(system, library, name, member, type);
    }

    public boolean isExistent() throws ResourceException, IOException {
        return dir().isDirectory();
    }

    public void refresh() throws ResourceException, IOException {
        existing();
    }
}

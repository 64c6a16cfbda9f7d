/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The ICCF libraries of the host. Store: <host>/iccf/<nn>/ per numbered library, members as
 * text files with their attributes in <MEMBER>.properties (user, flags, date in ms, archive).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.resource.ResourceException;

public class VSEIccf extends VSEResource {

    VSEIccf(VSESystem system) {
        super(system);
    }

    /** The number of a library folder, -1 for other folders. */
    static int number(File dir) {
        try {
            return Integer.parseInt(dir.getName());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The folder of the numbered library (as stored, e.g. "2" or "02"; a new one two digits). */
    static File dir(HostStore host, int library) {
        for (File f : HostStore.folders(host.file("iccf"))) {
            if (number(f) == library) return f;
        }
        return host.file("iccf", String.format("%02d", library));
    }

    private List<VSEIccfLibrary> libraries() throws ResourceException {
        List<VSEIccfLibrary> result = new ArrayList<VSEIccfLibrary>();
        for (File f : HostStore.folders(store().file("iccf"))) {
            if (number(f) > 0) result.add(new VSEIccfLibrary(system, number(f)));
        }
        result.sort((a, b) -> a.library - b.library);
        return result;
    }

    public void getLibraryList() throws ResourceException, IOException {
        list(libraries());
    }

    /** The highest library number: the libraries are numbered 1 to it. */
    public int getNumberOfLibraries() throws ResourceException, IOException {
        List<VSEIccfLibrary> libraries = libraries();
        return libraries.isEmpty() ? 0 : libraries.get(libraries.size() - 1).library;
    }

    public VSEIccfLibrary getVSEIccfLibrary(int library) {
        return new VSEIccfLibrary(system, library);
    }

    public void search(int library, String member, String user) throws ResourceException, IOException {
        search(library, member, user, null, false, null, null);
    }

    /**
     * Members of the library (0: of all libraries) whose name and user match the masks, that hold
     * the text (if given) and whose date lies in the range (each end if given).
     */
    public void search(int library, String member, String user, String text, boolean ignoreCase, Calendar from,
            Calendar to) throws ResourceException, IOException {
        List<VSEIccfMember> items = new ArrayList<VSEIccfMember>();
        for (VSEIccfLibrary lib : libraries()) {
            if (library != 0 && lib.library != library) continue;
            for (VSEIccfMember m : lib.members(member, user)) {
                Calendar date = m.getDate();
                if (from != null && date.before(from)) continue;
                if (to != null && date.after(to)) continue;
                if (text != null && text.length() > 0) {
                    String content = String.join("\n", m.lines());
                    if (ignoreCase ? !content.toUpperCase().contains(text.toUpperCase()) : !content.contains(text)) continue;
                }
                items.add(m);
            }
        }
        list(items);
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The librarian of the host: its libraries and the member search. Store: <host>/libr/<LIB>/
 * (library.properties), <LIB>/<SUBLIB>/ (sublib.properties), members <NAME>.<TYPE> in the
 * sublibrary folder with their attributes in <SUBLIB>/.attr/<NAME>.<TYPE>.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.resource.ResourceException;

public class VSELibrarian extends VSEResource {

    public VSELibrarian() {
    }

    public VSELibrarian(VSESystem system) {
        super(system);
    }

    /** The folder of a library, sublibrary or member (names upper-cased). */
    static File file(HostStore host, String... names) {
        File f = host.file("libr");
        for (String n : names) f = new File(f, n.trim().toUpperCase());
        return f;
    }

    public void getLibraryList() throws ResourceException, IOException {
        getLibraryList(null);
    }

    public void getLibraryList(String mask) throws ResourceException, IOException {
        List<VSELibrary> items = new ArrayList<VSELibrary>();
        for (File f : HostStore.folders(store().file("libr"))) {
            if (HostStore.matches(mask, f.getName())) items.add(new VSELibrary(system, f.getName()));
        }
        list(items);
    }

    public VSELibrary getVSELibrary(String library) {
        return new VSELibrary(system, library);
    }

    public VSESubLibrary getVSESubLibrary(String library, String subLibrary) {
        return new VSESubLibrary(system, library, subLibrary);
    }

    public VSELibraryMember getVSELibraryMember(String library, String subLibrary, String name, String type) {
        return new VSELibraryMember(system, library, subLibrary, name, type);
    }

    public void search(String library, String subLibrary, String name, String type) throws ResourceException, IOException {
        search(library, subLibrary, name, type, null, false, null, null, false);
    }

    /**
     * Members whose library, sublibrary, name and type match the masks, that hold the text (if
     * given) and whose creation (or last update) date lies in the range (each end if given).
     */
    public void search(String library, String subLibrary, String name, String type, String text, boolean ignoreCase,
            Calendar from, Calendar to, boolean creationDate) throws ResourceException, IOException {
        HostStore host = store();
        List<VSELibraryMember> items = new ArrayList<VSELibraryMember>();
        for (File lib : HostStore.folders(host.file("libr"))) {
            if (!HostStore.matches(library, lib.getName())) continue;
            for (File sub : HostStore.folders(lib)) {
                if (!HostStore.matches(subLibrary, sub.getName())) continue;
                for (VSELibraryMember m : VSESubLibrary.members(system, lib.getName(), sub, name, type)) {
                    Calendar date = creationDate ? m.getCreation() : m.getLastUpdate();
                    if (from != null && date.before(from)) continue;
                    if (to != null && date.after(to)) continue;
                    if (text != null && text.length() > 0 && !contains(m, text, ignoreCase)) continue;
                    items.add(m);
                }
            }
        }
        list(items);
    }

    private static boolean contains(VSELibraryMember m, String text, boolean ignoreCase) throws ResourceException, IOException {
        String content = String.join("\n", m.lines());
        return ignoreCase ? content.toUpperCase().contains(text.toUpperCase()) : content.contains(text);
    }
}

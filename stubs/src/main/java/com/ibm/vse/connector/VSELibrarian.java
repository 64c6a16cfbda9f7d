/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The librarian of the host: its libraries and the member search.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Calendar;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSELibrarian extends VSEResource {

    public VSELibrarian() {
    }

    public VSELibrarian(VSESystem system) {
        super(system);
    }

    static NotSupportedException notYet() {
        return new NotSupportedException("not in this stand-in yet");
    }

    public void getLibraryList() throws ResourceException, IOException {
        getLibraryList(null);
    }

    public void getLibraryList(String mask) throws ResourceException, IOException {
        store();
        throw notYet();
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

    public void search(String library, String subLibrary, String name, String type, String text, boolean ignoreCase,
            Calendar from, Calendar to, boolean creationDate) throws ResourceException, IOException {
        store();
        throw notYet();
    }
}

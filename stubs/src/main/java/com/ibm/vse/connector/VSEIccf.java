/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The ICCF libraries of the host.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Calendar;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSEIccf extends VSEResource {

    VSEIccf(VSESystem system) {
        super(system);
    }

    static NotSupportedException notYet() {
        return new NotSupportedException("not in this stand-in yet");
    }

    public void getLibraryList() throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public int getNumberOfLibraries() throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public VSEIccfLibrary getVSEIccfLibrary(int library) {
        return new VSEIccfLibrary(system, library);
    }

    public void search(int library, String member, String user) throws ResourceException, IOException {
        search(library, member, user, null, false, null, null);
    }

    public void search(int library, String member, String user, String text, boolean ignoreCase, Calendar from,
            Calendar to) throws ResourceException, IOException {
        store();
        throw notYet();
    }
}

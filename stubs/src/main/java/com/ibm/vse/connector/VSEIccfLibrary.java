/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A numbered ICCF library: its members.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEIccfLibrary extends VSEResource {

    final int library;

    VSEIccfLibrary(VSESystem system, int library) {
        super(system);
        this.library = library;
    }

    public int getLibrary() {
        return library;
    }

    public void getMemberList() throws ResourceException, IOException {
        getMemberList(null, null);
    }

    public void getMemberList(String member, String user) throws ResourceException, IOException {
        store();
        throw VSEIccf.notYet();
    }

    public VSEIccfMember getVSEIccfMember(String member) {
        return new VSEIccfMember(system, library, member);
    }
}

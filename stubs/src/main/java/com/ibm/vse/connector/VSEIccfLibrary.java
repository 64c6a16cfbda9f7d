/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A numbered ICCF library: its members.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

public class VSEIccfLibrary extends VSEResource {

    final int library;

    VSEIccfLibrary(VSESystem system, int library) {
        super(system);
        this.library = library;
    }

    /** The members whose name and user match the masks. */
    List<VSEIccfMember> members(String member, String user) throws ResourceException, IOException {
        File dir = VSEIccf.dir(store(), library);
        HostStore.require(dir.isDirectory(), "ICCF library " + library);
        List<VSEIccfMember> result = new ArrayList<VSEIccfMember>();
        for (File f : HostStore.files(dir)) {
            VSEIccfMember m = new VSEIccfMember(system, library, f.getName());
            if (HostStore.matches(member, m.name) && HostStore.matches(user, m.getUser())) result.add(m);
        }
        return result;
    }

    public int getLibrary() {
        return library;
    }

    public void getMemberList() throws ResourceException, IOException {
        getMemberList(null, null);
    }

    public void getMemberList(String member, String user) throws ResourceException, IOException {
        list(members(member, user));
    }

    public VSEIccfMember getVSEIccfMember(String member) {
        return new VSEIccfMember(system, library, member);
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * DL/I on the host: the PSBs of a nucleus.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSEDli extends VSEResource {

    String nucleus;

    public VSEDli(VSESystem system) {
        super(system);
    }

    static NotSupportedException notYet() {
        return new NotSupportedException("DL/I is not in this stand-in yet");
    }

    public void setNucleus(String nucleus) throws ResourceException, IOException {
        this.nucleus = nucleus;
    }

    public void getPSBList() throws ResourceException, IOException {
        store();
        throw notYet();
    }
}

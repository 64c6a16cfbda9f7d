/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A DL/I program specification block: its PCBs.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEDliPsb extends VSEResource {

    String nucleus;
    String name;

    VSEDliPsb(VSESystem system, String nucleus, String name) {
        super(system);
        this.nucleus = nucleus;
        this.name = name;
    }

    public String getPSBName() {
        return name;
    }

    public void getPCBList() throws ResourceException, IOException {
        store();
        throw VSEDli.notYet();
    }

    public void schedule() throws ResourceException, IOException {
        store();
        throw VSEDli.notYet();
    }

    public void terminate() throws ResourceException, IOException {
        store();
        throw VSEDli.notYet();
    }
}

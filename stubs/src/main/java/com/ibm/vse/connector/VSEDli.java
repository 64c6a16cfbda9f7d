/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * DL/I on the host: the PSBs of a nucleus, the files <host>/dli/<NUCLEUS>/<PSB>.properties
 * (pcb.1, pcb.2, ... = DBD name, processing options, number of sensitive segments).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

public class VSEDli extends VSEResource {

    String nucleus;

    public VSEDli(VSESystem system) {
        super(system);
    }

    public void setNucleus(String nucleus) throws ResourceException, IOException {
        this.nucleus = nucleus;
    }

    /** Lists the PSBs of the nucleus; NotFoundException when the host has no such nucleus. */
    public void getPSBList() throws ResourceException, IOException {
        HostStore host = store();
        File dir = host.file("dli", String.valueOf(nucleus));
        HostStore.require(nucleus != null && dir.isDirectory(), "DL/I nucleus " + nucleus);
        List<VSEDliPsb> psbs = new ArrayList<VSEDliPsb>();
        for (File f : HostStore.list(dir, f -> f.isFile() && f.getName().endsWith(".properties"))) {
            String name = f.getName();
            psbs.add(new VSEDliPsb(system, nucleus, name.substring(0, name.length() - ".properties".length())));
        }
        list(psbs);
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A DL/I program specification block: its PCBs, from <host>/dli/<NUCLEUS>/<PSB>.properties.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

public class VSEDliPsb extends VSEResource {

    String nucleus;
    String name;

    VSEDliPsb(VSESystem system, String nucleus, String name) {
        super(system);
        this.nucleus = nucleus;
        this.name = name;
    }

    private File file() throws ResourceException {
        return store().file("dli", nucleus, name + ".properties");
    }

    public String getPSBName() {
        return name;
    }

    /** Lists the PCBs of the PSB. */
    public void getPCBList() throws ResourceException, IOException {
        File f = file();
        HostStore.require(f.isFile(), "PSB " + name);
        Properties p = HostStore.load(f);
        List<VSEDliPcb> pcbs = new ArrayList<VSEDliPcb>();
        for (int n = 1; p.getProperty("pcb." + n) != null; n++) {
            String[] v = (p.getProperty("pcb." + n) + ",,").split(",", -1);
            int segments = v[2].trim().isEmpty() ? 0 : Integer.parseInt(v[2].trim());
            pcbs.add(new VSEDliPcb(system, v[0].trim(), v[1].trim(), segments));
        }
        list(pcbs);
    }

    /** Schedules the PSB (nothing to hold on the stand-in); VSEDliException when the nucleus has no such PSB. */
    public void schedule() throws ResourceException, IOException {
        if (!file().isFile()) throw new VSEDliException("PSB " + name + " can't be scheduled: not in nucleus " + nucleus);
    }

    public void terminate() throws ResourceException, IOException {
        store();
    }
}

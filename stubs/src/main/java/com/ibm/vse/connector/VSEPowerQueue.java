/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One POWER queue (reader, list, punch, transmit, in creation).
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

public class VSEPowerQueue extends VSEResource {

    public static final int QUEUE_UNKNOWN = 0;
    public static final int QUEUE_READER = 1;
    public static final int QUEUE_LIST = 2;
    public static final int QUEUE_PUNCH = 3;
    public static final int QUEUE_TRANSMIT = 4;
    public static final int QUEUE_INCREATION = 5;

    private final int queue;

    public VSEPowerQueue(VSESystem system, int queue) {
        super(system);
        this.queue = queue;
    }

    public int getQueue() {
        return queue;
    }

    public void getEntryList() throws ResourceException, IOException {
        getEntryList(null, null, '*');
    }

    public void getEntryList(String name) throws ResourceException, IOException {
        getEntryList(name, null, '*');
    }

    /** Entries by name and user masks and class ('*' or blank: any). */
    public void getEntryList(String name, String user, char powerClass) throws ResourceException, IOException {
        list(select(system, store(), queue, name, user, powerClass));
    }

    static List<VSEPowerEntry> select(VSESystem system, HostStore host, int queue, String name, String user,
            char powerClass) throws ResourceException, IOException {
        List<VSEPowerEntry> selected = new ArrayList<VSEPowerEntry>();
        for (VSEPowerEntry e : PowerSpool.entries(system, host, queue)) {
            if (!HostStore.matches(name, e.getName()) || !HostStore.matches(user, e.getOriginUser())) continue;
            if (powerClass != '*' && powerClass > ' ' && Character.toUpperCase(powerClass) != e.getPowerClass()) continue;
            selected.add(e);
        }
        return selected;
    }

    public VSEPowerEntry getVSEPowerEntry() throws ResourceException, IOException {
        return new VSEPowerEntry(system, queue, null);
    }

    public VSEPowerEntry getVSEPowerEntry(String name, int number) throws ResourceException, IOException {
        return new VSEPowerEntry(system, queue, name, number);
    }

    public VSEPowerEntry getVSEPowerEntry(String name, int number, int suffix) {
        return new VSEPowerEntry(system, queue, name, number, suffix);
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The POWER spool of the host: its queues, job submission and search (PowerSpool).
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

public class VSEPower extends VSEResource {

    VSEPower(VSESystem system) {
        super(system);
    }

    /** Submits the jobs of the text, runs them (held or not) and gives their list entries. */
    private List<String> execute(List<String> lines) throws ResourceException, IOException {
        HostStore host = changeStore();
        List<VSEPowerEntry> jobs = PowerSpool.submit(system, host, system.getLogon().user, lines, null, 80, null,
                new Properties(), 0, true);
        HostStore.require(!jobs.isEmpty(), "job in the input");
        List<String> output = new ArrayList<String>();
        for (VSEPowerEntry job : jobs) {
            output.addAll(new VSEPowerEntry(system, VSEPowerQueue.QUEUE_LIST, job.name, job.number).lines());
        }
        return output;
    }

    public void executeJob(DataInput in, DataOutput out) throws ResourceException, IOException {
        HostStore.writeLines(out, execute(HostStore.readLines(in)));
    }

    public void executeJob(DataInput in, Writer out) throws ResourceException, IOException {
        HostStore.writeLines(out, execute(HostStore.readLines(in)));
    }

    public void executeJob(File in, File out) throws ResourceException, IOException {
        HostStore.writeLines(out, execute(HostStore.readLines(in)));
    }

    public void executeJob(String in, String out) throws ResourceException, IOException {
        executeJob(new File(in), new File(out));
    }

    public VSEPowerQueue getInCreationQueue() {
        return new VSEPowerQueue(system, VSEPowerQueue.QUEUE_INCREATION);
    }

    public VSEPowerQueue getListQueue() {
        return new VSEPowerQueue(system, VSEPowerQueue.QUEUE_LIST);
    }

    public VSEPowerQueue getPunchQueue() {
        return new VSEPowerQueue(system, VSEPowerQueue.QUEUE_PUNCH);
    }

    public VSEPowerQueue getReaderQueue() {
        return new VSEPowerQueue(system, VSEPowerQueue.QUEUE_READER);
    }

    public VSEPowerQueue getTransmitQueue() {
        return new VSEPowerQueue(system, VSEPowerQueue.QUEUE_TRANSMIT);
    }

    public VSEPowerEntry getPowerEntry(int queue) throws ResourceException, IOException {
        return new VSEPowerEntry(system, queue, null);
    }

    public VSEPowerEntry getPowerEntry(int queue, String name, int number) throws ResourceException, IOException {
        return new VSEPowerEntry(system, queue, name, number);
    }

    public void getQueueList() throws ResourceException, IOException {
        store();
        List<VSEPowerQueue> queues = new ArrayList<VSEPowerQueue>();
        for (int q = VSEPowerQueue.QUEUE_READER; q <= VSEPowerQueue.QUEUE_INCREATION; q++) {
            queues.add(new VSEPowerQueue(system, q));
        }
        list(queues);
    }

    public void search(int queue, String name, String user, char powerClass, String text, boolean ignoreCase)
            throws ResourceException, IOException {
        search(queue, name, user, powerClass, text, ignoreCase, null, null);
    }

    /** Entries of the queue (all queues: QUEUE_UNKNOWN) by masks and class, holding the text, created in the range. */
    public void search(int queue, String name, String user, char powerClass, String text, boolean ignoreCase,
            Calendar from, Calendar to) throws ResourceException, IOException {
        HostStore host = store();
        String wanted = text == null ? "" : ignoreCase ? text.toUpperCase() : text;
        List<VSEPowerEntry> found = new ArrayList<VSEPowerEntry>();
        for (int q = VSEPowerQueue.QUEUE_READER; q <= VSEPowerQueue.QUEUE_INCREATION; q++) {
            if (queue != VSEPowerQueue.QUEUE_UNKNOWN && queue != q) continue;
            for (VSEPowerEntry e : VSEPowerQueue.select(system, host, q, name, user, powerClass)) {
                Calendar created = e.getCreation();
                if (created != null && from != null && created.before(from)) continue;
                if (created != null && to != null && created.after(to)) continue;
                boolean holds = wanted.length() == 0;
                for (String line : holds ? new ArrayList<String>() : e.lines()) {
                    if ((ignoreCase ? line.toUpperCase() : line).contains(wanted)) {
                        holds = true;
                        break;
                    }
                }
                if (holds) found.add(e);
            }
        }
        list(found);
    }
}

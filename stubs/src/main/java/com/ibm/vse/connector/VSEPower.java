/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The POWER spool of the host: its queues, job submission and search.
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSEPower extends VSEResource {

    VSEPower(VSESystem system) {
        super(system);
    }

    static NotSupportedException notYet() {
        return new NotSupportedException("POWER is not in this stand-in yet");
    }

    public void executeJob(DataInput in, DataOutput out) throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public void executeJob(DataInput in, Writer out) throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public void executeJob(File in, File out) throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public void executeJob(String in, String out) throws ResourceException, IOException {
        store();
        throw notYet();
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
        throw notYet();
    }

    public void search(int queue, String name, String user, char powerClass, String text, boolean ignoreCase)
            throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public void search(int queue, String name, String user, char powerClass, String text, boolean ignoreCase,
            Calendar from, Calendar to) throws ResourceException, IOException {
        store();
        throw notYet();
    }
}

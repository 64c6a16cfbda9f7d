/*
 * Adds a "Release" item to the popup menu of reader-queue entries and releases the chosen job on
 * the host. getDynamicMenu offers the item only when the entry's disposition is not '*'. go checks
 * the object and connects the host. Unless sending is blocked, it stores the entry and queues this
 * object as a worker, then waits. The worker's init looks up the remote entry, run releases it,
 * cancel flags it and done drops it; ent carries the remote entry between these calls.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERReaderEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

/**
 * Releases a job from a POWER queue.
 *  */
public class ReleaseJob implements PlugIn, CommunicationWorker {
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 "
            + "   All Rights Reserved. US Government Users Restricted Rights "
            + "- Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
     */
    public ImageIcon getMenuIcon() {
        return null;
    }
    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
     */
    public boolean displayMenuIcon() {
        return true;
    }
    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
     */
    public boolean displayInToolbar() {
        // The plugin appears in menus but never in the toolbar.
        return false;
    }
    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
     */
    public boolean displayInMenu() {
        return true;
    }

    /**
     * Built once in the constructor, and the same instance is returned by every qualifying
     * getDynamicMenu call.
     */
    protected MenuItemWithAccel popUpMenuItem;
    /**
     * Set by go before the worker is queued, because init reads it on the communication thread.
     */
    VSEPOWERReaderEntry entry = null;
    /**
     * Set by init, used by run and cancel, and cleared by done.
     */
    VSEPowerEntry ent;

    /**
     * Constructor for the class
     */
    public ReleaseJob() {
        popUpMenuItem =
            new MenuItemWithAccel(
                "Release",
                'r',
                -2147483638);
    }

    /* 
     * (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#go(java.lang.Object)
     */
    public void go(Object obj) {

        // The checks short-circuit, so connect() is tried only for a reader entry with a host. A
        // failed connection makes go do nothing.
        if ((obj instanceof VSEPOWERReaderEntry)
            && ((VSEPOWERReaderEntry) obj).getHost() != null
            && ((VSEPOWERReaderEntry) obj).getHost().connect()) {
            DataConnection dataCon =
                ((VSEPOWERReaderEntry) obj).getHost().getDataConnection();
            // When sending is blocked, go returns before it stores the entry or queues anything.
            if (dataCon.isSendingBlocked(true)) {
                return;
            }

            this.entry = (VSEPOWERReaderEntry) obj;
            dataCon.addWorker(this);
            // Blocks until the worker finishes; the boolean result is not checked, so a timeout
            // shows no message here.
            dataCon.waitForWorkerFinished(this);

        }
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
     */
    public MenuItemWithAccel[] getStaticMenuPos() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(java.lang.Object)
     */
    public MenuItemWithAccel getDynamicMenu(Object obj) {
        // Entries with disposition '*' get no menu item; any other object returns null.
        if ((obj instanceof VSEPOWERReaderEntry)
            && ((VSEPOWERQueueEntry) obj).disposition != '*') {
            return popUpMenuItem;
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
     */
    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void init(CommunicationThread thread) {

        // Runs before run on the communication thread. It maps the queue ID to the remote queue
        // and looks up the job by name, number and suffix.
        VSEPower power = entry.getHost().getVSESystem().getVSEPower();
        VSEPowerQueue queue = null;
        if (entry.queueID == VSEPOWER.QUEUE_RDR) {
            queue = power.getReaderQueue();
        }
        if (entry.queueID == VSEPOWER.QUEUE_LST) {
            queue = power.getListQueue();
        }
        if (entry.queueID == VSEPOWER.QUEUE_XMT) {
            queue = power.getTransmitQueue();
        }
        if (entry.queueID == VSEPOWER.QUEUE_PUN) {
            queue = power.getPunchQueue();
        }
        if (entry.queueID == VSEPOWER.QUEUE_CRE) {
            queue = power.getInCreationQueue();
        }
        ent =
            queue.getVSEPowerEntry(
                entry.jobName,
                entry.jobNumber,
                entry.jobSuffix);

    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void run(CommunicationThread thread) {
        try {
            // Any failure of the release is reported through the host's data connection.
            ent.release();
        } catch (Throwable t) {
            entry.getHost().getDataConnection().displayMsgForException(t);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void cancel(CommunicationThread thread) {
        // Only flags the remote entry when init has already found it; before init or after done it
        // does nothing.
        if (ent != null)
            ent.setCancel(true);
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void done(CommunicationThread thread) {
        // Take entry out
        ent = null;
    }

}

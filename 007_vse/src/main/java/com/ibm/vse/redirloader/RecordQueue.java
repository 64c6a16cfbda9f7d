package com.ibm.vse.redirloader;

import java.util.LinkedList;

/**
 * Hands record byte arrays from the loader to the worker threads. Every method locks this object,
 * which is also the monitor used for wait and notify.
 */
public class RecordQueue {

    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    // the record queue
    private final LinkedList recordQueue = new LinkedList();
    
    // user request to end processing
    private boolean endRequested = false;
    
    // cancel processing now
    private boolean cancelProcessing = false;

    /**
     * Unblock all waiting threads.
     */
    public synchronized void notifyWaitingThreads(){
        notifyAll();
    }
    
    /**
     * Helper method to extract the next element from the record queue.
     * Blocks until data is available or processing is ended or cancelled.
     * 
     */
    public synchronized byte[] getRecordFromQueue(){
        // Returns null only when interrupted, or when the queue is empty and end or cancel is set.
        // Records still queued are handed out after either flag is set.
        try {
            // wait until data is available
            while (!isCancelProcessing() && !isEndRequested() && recordQueue.isEmpty()) wait();            
        } catch (InterruptedException e) {
            // The exception clears the thread's interrupt status, and it is not set again here.
            return null;
        }
        if (!recordQueue.isEmpty()){
            // We are already synchronized on this,
            // so we can just extract the first record from the queue here.
            return (byte[])recordQueue.removeFirst();
        }
        return null;
    }

    /**
     * Appends a record to the queue.
     * @param rec The Record
     */
    public synchronized void appendRecordToQueue(byte[] rec){
        recordQueue.addLast(rec);
        notifyAll();        
    }

    /**
     * Get the current size of the queue.
     * @return the number of queued records
     */
    public synchronized int getQueueSize(){
        return recordQueue.size();
    }

    public synchronized boolean isEndRequested() {
        return endRequested;
    }
    /**
     * Changing this flag wakes no one. Call notifyWaitingThreads afterwards, or blocked consumers
     * keep waiting.
     */
    public synchronized void setEndRequested(boolean endProcessing) {
        this.endRequested = endProcessing;
    }
    public synchronized boolean isCancelProcessing() {
        return cancelProcessing;
    }
    public synchronized void setCancelProcessing(boolean cancelProcessing) {
        this.cancelProcessing = cancelProcessing;
    }

} // end class RecordQueue

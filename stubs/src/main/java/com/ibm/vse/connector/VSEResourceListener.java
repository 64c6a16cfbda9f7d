/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Receives the items of a list operation, on the caller's thread, before the operation returns.
 */
package com.ibm.vse.connector;

public interface VSEResourceListener extends java.util.EventListener {

    void listStarted(VSEResourceEvent event);

    void listAdded(VSEResourceEvent event);

    void listEnded(VSEResourceEvent event);
}

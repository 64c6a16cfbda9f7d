/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Event of a list operation: source = the listing resource, data = the item (null at start and end).
 */
package com.ibm.vse.connector;

import java.util.EventObject;

public class VSEResourceEvent extends EventObject {

    private final transient VSEResource data;

    public VSEResourceEvent(Object source, VSEResource data) {
        super(source);
        this.data = data;
    }

    public VSEResource getData() {
        return data;
    }
}

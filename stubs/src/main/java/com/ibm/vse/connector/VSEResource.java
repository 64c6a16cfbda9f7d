/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Root of every host object: the system it belongs to, its listeners, the cancel flag and the
 * list routine (listStarted, one listAdded per item, listEnded) that every list operation uses.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEResource {

    VSESystem system;
    private final Vector listeners = new Vector();
    private volatile boolean cancel;

    public VSEResource() {
    }

    VSEResource(VSESystem system) {
        this.system = system;
    }

    public VSESystem getVSESystem() {
        return system;
    }

    public void setVSESystem(VSESystem system) {
        this.system = system;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean getCancel() throws ResourceException, IOException {
        return cancel;
    }

    public void addVSEResourceListener(VSEResourceListener listener) {
        if (!listeners.contains(listener)) listeners.addElement(listener);
    }

    public void removeVSEResourceListener(VSEResourceListener listener) {
        listeners.removeElement(listener);
    }

    /** The store of the host this resource belongs to; logs the system on at first use. */
    HostStore store() throws ResourceException {
        if (system == null) throw new NotConnectedException("no host system");
        return system.logonAtFirstUse();
    }

    /** The store, for a change: users marked readonly get AccessDeniedException. */
    HostStore changeStore() throws ResourceException {
        HostStore host = store();
        system.getLogon().checkChange();
        return host;
    }

    /** Delivers the items as one list; stops after an item when this resource or the item is cancelled. */
    void list(Iterable items) {
        cancel = false;
        fireListStarted();
        for (Object o : items) {
            VSEResource item = (VSEResource) o;
            fireListAdded(item);
            if (cancel || item.cancel) break;
        }
        fireListEnded();
    }

    void fireListStarted() {
        VSEResourceEvent event = new VSEResourceEvent(this, null);
        for (Object l : (Vector) listeners.clone()) ((VSEResourceListener) l).listStarted(event);
    }

    void fireListAdded(VSEResource item) {
        VSEResourceEvent event = new VSEResourceEvent(this, item);
        for (Object l : (Vector) listeners.clone()) ((VSEResourceListener) l).listAdded(event);
    }

    void fireListEnded() {
        VSEResourceEvent event = new VSEResourceEvent(this, null);
        for (Object l : (Vector) listeners.clone()) ((VSEResourceListener) l).listEnded(event);
    }
}

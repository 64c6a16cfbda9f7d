/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A pooled logon; its connection handles tell the pool when they are closed.
 */
package com.ibm.vse.connector;

import java.io.PrintWriter;
import java.util.Objects;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

class StandinManagedConnection implements ManagedConnection {

    private final HostLogon logon;
    private final VSEConnectionSpec spec;
    private final Vector listeners = new Vector();
    private PrintWriter logWriter;

    StandinManagedConnection(HostLogon logon, VSEConnectionSpec spec) {
        this.logon = logon;
        this.spec = spec;
    }

    HostLogon getLogon() {
        return logon;
    }

    boolean serves(ConnectionRequestInfo info) {
        return Objects.equals(spec, info);
    }

    void closed(StandinConnection handle) {
        ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
        event.setConnectionHandle(handle);
        for (Object l : (Vector) listeners.clone()) ((ConnectionEventListener) l).connectionClosed(event);
    }

    public Object getConnection(Subject subject, ConnectionRequestInfo info) throws ResourceException {
        return new StandinConnection(this);
    }

    public void destroy() throws ResourceException {
        logon.logoff();
    }

    /**
     * This body is empty, so handles made by getConnection can still be used after cleanup. Under
     * the JCA contract, cleanup resets client state and makes every such handle invalid.
     */
    public void cleanup() throws ResourceException {
    }

    public void associateConnection(Object connection) throws ResourceException {
        throw new NotSupportedException("no connection sharing");
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        listeners.addElement(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        listeners.removeElement(listener);
    }

    public XAResource getXAResource() throws ResourceException {
        throw new NotSupportedException("no transactions");
    }

    public LocalTransaction getLocalTransaction() throws ResourceException {
        throw new NotSupportedException("no transactions");
    }

    public ManagedConnectionMetaData getMetaData() throws ResourceException {
        throw new NotSupportedException("no meta data");
    }

    public void setLogWriter(PrintWriter out) throws ResourceException {
        logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {
        return logWriter;
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Handle of a pooled logon, held by a VSESystem until it disconnects.
 */
package com.ibm.vse.connector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

class StandinConnection implements Connection {

    private final StandinManagedConnection managed;

    StandinConnection(StandinManagedConnection managed) {
        this.managed = managed;
    }

    HostLogon getLogon() {
        return managed.getLogon();
    }

    public void close() throws ResourceException {
        managed.closed(this);
    }

    public Interaction createInteraction() throws ResourceException {
        throw new NotSupportedException("no interactions");
    }

    public LocalTransaction getLocalTransaction() throws ResourceException {
        throw new NotSupportedException("no transactions");
    }

    public ConnectionMetaData getMetaData() throws ResourceException {
        throw new NotSupportedException("no meta data");
    }

    public ResultSetInfo getResultSetInfo() throws ResourceException {
        throw new NotSupportedException("no result sets");
    }
}

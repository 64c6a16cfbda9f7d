/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The connection factory a JNDI name is bound to: a managed connection factory and the
 * connection manager (pool) that hands out its connections.
 */
package com.ibm.vse.connector;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;

class StandinConnectionFactory implements ConnectionFactory {

    private final VSEManagedConnectionFactory mcf;
    private final transient ConnectionManager cm;
    private Reference reference;

    StandinConnectionFactory(VSEManagedConnectionFactory mcf, ConnectionManager cm) {
        this.mcf = mcf;
        this.cm = cm;
    }

    VSEManagedConnectionFactory getManagedConnectionFactory() {
        return mcf;
    }

    ConnectionManager getConnectionManager() {
        return cm;
    }

    public Connection getConnection() throws ResourceException {
        return getConnection(null);
    }

    public Connection getConnection(ConnectionSpec spec) throws ResourceException {
        VSEConnectionSpec s = spec instanceof VSEConnectionSpec ? (VSEConnectionSpec) spec : null;
        if (cm != null) return (Connection) cm.allocateConnection(mcf, s);
        return (Connection) mcf.createManagedConnection(null, s).getConnection(null, s);
    }

    public RecordFactory getRecordFactory() throws ResourceException {
        throw new NotSupportedException("no records");
    }

    public ResourceAdapterMetaData getMetaData() throws ResourceException {
        throw new NotSupportedException("no meta data");
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public Reference getReference() {
        return reference;
    }
}

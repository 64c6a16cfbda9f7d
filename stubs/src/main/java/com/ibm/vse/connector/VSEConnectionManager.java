/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The library's own JCA connection manager: a pool of logons matched by host and user.
 */
package com.ibm.vse.connector;

import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

public class VSEConnectionManager implements ConnectionManager {

    private final Set<ManagedConnection> free = new HashSet<ManagedConnection>();

    private final ConnectionEventListener release = new ConnectionEventListener() {
        public void connectionClosed(ConnectionEvent event) {
            synchronized (free) {
                free.add((ManagedConnection) event.getSource());
            }
        }

        public void connectionErrorOccurred(ConnectionEvent event) {
        }

        public void localTransactionStarted(ConnectionEvent event) {
        }

        public void localTransactionCommitted(ConnectionEvent event) {
        }

        public void localTransactionRolledback(ConnectionEvent event) {
        }
    };

    public VSEConnectionManager() {
    }

    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo info) throws ResourceException {
        ManagedConnection mc;
        synchronized (free) {
            mc = mcf.matchManagedConnections(free, null, info);
            if (mc != null) free.remove(mc);
        }
        if (mc == null) {
            mc = mcf.createManagedConnection(null, info);
            mc.addConnectionEventListener(release);
        }
        return mc.getConnection(null, info);
    }
}

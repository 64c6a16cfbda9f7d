/*
 * Pools JCA managed connections, lending out a matching idle one or creating a new one, and
 * destroys those left idle too long. connPool holds the managed connections and infoPool maps each
 * one to its PooledConnection record. Both are changed together only in methods holding this
 * object's lock, while connectionClosed just reads infoPool and flips the used flag. The
 * constructor starts a thread in run that checks every pooled connection about once a second,
 * close events mark a connection free for reuse, error events destroy it, and stop destroys them
 * all and ends the sweep loop.
 */
package com.ibm.vse.script.server;

import com.ibm.vse.connector.CertificateRejectedException;
import com.ibm.vse.connector.StoreCertificateException;
import com.ibm.vse.connector.VSECertificateEvent;
import com.ibm.vse.connector.VSECertificateListener;
import com.ibm.vse.connector.VSEConnectionSpec;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

public class PooledConnectionManager implements ConnectionManager, ConnectionEventListener, Runnable, VSECertificateListener {
    public final static String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    protected HashSet connPool = new HashSet();
    /**
     * Keyed by the same ManagedConnection objects stored in connPool.
     */
    protected Hashtable infoPool = new Hashtable();
    protected Thread cntlThread;
    protected boolean quit = false;
    protected PrintWriter log = null;
    /**
     * Counted in sweeps, and each sweep is followed by a 1000 ms sleep, so 10 means a connection
     * is destroyed on roughly the eleventh idle sweep.
     */
    protected int timeout = 10;

    public PooledConnectionManager(PrintWriter log) {
        this.log = log;
        if (log != null)
            log.println("Starting ConnectionManager");

        // The sweeper starts as soon as the manager exists, so the pools must already be
        // initialised, which the field initialisers ensure.
        cntlThread = new Thread(this);
        cntlThread.start();
    }

    /**
     * Prints to System.out rather than to log, counting entries by their used flag.
     */
    public void status() {
        System.out.println("ConnectionManager:\n");

        int i = 1,
        check = 0, uncheck = 0;
        for (Enumeration enumeration = infoPool.elements(); enumeration.hasMoreElements();) {
            PooledConnection info = (PooledConnection) enumeration.nextElement();
            System.out.println("  " + i + ". Connection: " + info);
            i++;

            if (info.isUsed())
                check++;
            else
                uncheck++;
        }

        System.out.println();
        System.out.println("  Number of used Connections:   " + check);
        System.out.println("  Number of unused Connections: " + uncheck);
        System.out.println();
    }

    /**
     * Only connections created afterwards use the new value, because it is copied into each
     * PooledConnection at creation.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public synchronized void stop() {
        if (log != null)
            log.println("Stopping ConnectionManager");

        // The sweep loop sees this through the synchronized isStopped and exits after its current
        // sleep.
        quit = true;
        // Pooled connections are released with the manager.
        for (Iterator it = connPool.iterator(); it.hasNext();) {
            ManagedConnection mgc = (ManagedConnection) it.next();
            try {
                mgc.removeConnectionEventListener(this);
                mgc.destroy();
            } catch (Throwable ex) {
                if (log != null)
                    log.println("PooledConnectionManager.stop() - ex = " + ex);
            }
        }
        // Failed destroys have already been logged, and the entries are dropped regardless.
        connPool.clear();
        infoPool.clear();
    }

    protected synchronized boolean isStopped() {
        return quit;
    }

    @Override
    public void run() {
        try {
            while (!isStopped()) {
                // Holds the same lock as allocateConnection, so the pool is not changed while
                // this pass runs.
                synchronized (this) {
                    for (Iterator it = connPool.iterator(); it.hasNext();) {
                        ManagedConnection mgc = (ManagedConnection) it.next();
                        PooledConnection ins = (PooledConnection) infoPool.get(mgc);
                        // destroy connections that have been idle too long
                        if (ins.check()) {
                            try {
                                mgc.cleanup();
                                mgc.removeConnectionEventListener(this);
                                mgc.destroy();
                            } catch (Throwable ex) {
                                if (log != null)
                                    log.println("PooledConnectionManager.run() - ex = " + ex);
                            }
                            // Removing through the iterator keeps the ongoing iteration of
                            // connPool valid.
                            it.remove();
                            infoPool.remove(mgc);
                            if (log != null)
                                log.println("Destroyed Connection for '" + ins + "'");
                        }
                    }
                }
                // Sleeping outside the synchronized block lets allocateConnection and the event
                // handlers run between sweeps.
                Thread.sleep(1000);
            }
        }
        catch (Throwable t) {
            if (log != null)
                log.println("PooledConnectionManager.run() - t = " + t);
        }
    }

    public synchronized Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri) throws ResourceException {
        // Only unused pooled connections are offered, and the factory returns a match for cri or
        // null.
        HashSet freeConns = new HashSet();
        for (Iterator it = connPool.iterator(); it.hasNext();) {
            Object c = it.next();
            PooledConnection ci = (PooledConnection) infoPool.get(c);
            if (ci != null && !ci.isUsed())
                freeConns.add(c);
        }
        // The factory is only asked when at least one free connection exists, and a null subject
        // is passed.
        ManagedConnection mc = freeConns.isEmpty() ? null : mcf.matchManagedConnections(freeConns, null, cri);
        // check if an already open connection exists
        if (mc != null) {
            PooledConnection ins = (PooledConnection) infoPool.get(mc);
            // Marking it used also resets its idle count.
            ins.setUsed(true);
            return (Connection) mc.getConnection(null, cri);
        }

        // must create a new connection
        String name = "";
        if (cri instanceof VSEConnectionSpec) {
            VSEConnectionSpec vseSpec = (VSEConnectionSpec) cri;
            name = vseSpec.getJNDIName();
            // Registering here makes confirmCertificate decide certificate checks for connections
            // made with this spec.
            vseSpec.addVSECertificateListener(this);
        }

        mc = mcf.createManagedConnection(null, cri);
        // The listener is added before any handle is given out, so close and error events from
        // that handle reach this manager.
        mc.addConnectionEventListener(this);
        connPool.add(mc);
        PooledConnection ins = new PooledConnection(mc, name, timeout);
        infoPool.put(mc, ins);

        if (log != null)
            log.println("Created new Connection for '" + ins + "'");

        // If getConnection throws, the new entry stays in the pool unused and the sweeper destroys
        // it after timeout sweeps.
        Connection conn = (Connection) mc.getConnection(null, cri);
        ins.setUsed(true);
        return conn;
    }

    // ************************
    // ConnectionEventListener
    // ************************

    @Override
    public void connectionClosed(ConnectionEvent ce) {
        if (!(ce.getSource() instanceof ManagedConnection))
            return;

        try {
            ManagedConnection mc = (ManagedConnection) ce.getSource();
            // A source missing from infoPool gives null here, and the resulting exception is
            // swallowed by the outer catch.
            PooledConnection ins = (PooledConnection) infoPool.get(mc);
            try {
                mc.cleanup();
            } finally {
                // The connection is returned to the free set even when cleanup throws.
                ins.setUsed(false);
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    @Override
    public synchronized void connectionErrorOccurred(ConnectionEvent ce) {
        if (!(ce.getSource() instanceof ManagedConnection))
            return;

        try {
            ManagedConnection mc = (ManagedConnection) ce.getSource();
            try {
                mc.cleanup();
                mc.removeConnectionEventListener(this);
                mc.destroy();
            } finally {
                // Pool entries are dropped even if cleanup or destroy fails, so a failed
                // connection is never offered again.
                if (connPool.contains(mc))
                    connPool.remove(mc);
                infoPool.remove(mc);
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    @Override
    public void localTransactionStarted(ConnectionEvent ce) {
        // Local transaction events do not affect pooling.
        return;
    }

    @Override
    public void localTransactionCommitted(ConnectionEvent ce) {
        return;
    }

    @Override
    public void localTransactionRolledback(ConnectionEvent ce) {
        return;
    }

    @Override
    public void confirmCertificate(VSECertificateEvent event) throws CertificateRejectedException, StoreCertificateException {
        // Only verified certificates are accepted, and any other certificate aborts the connection
        // attempt with this exception.
        if (!event.isVerified()) {
            throw new CertificateRejectedException("Certificate has not been verified and has been rejected.");
        }
    }

    @Override
    public void setServerCertificate(VSECertificateEvent event) {
    }

    @Override
    public void setSSLSessionProperties(Properties sslSessionProperties) {
    }

}

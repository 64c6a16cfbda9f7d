/*
 * Tracks one managed connection for the pool: whether it is currently lent out and how many idle
 * checks it has passed. The manager calls check once per sweep and destroys the connection when
 * check returns true, while every setUsed call restarts the idle count.
 */
package com.ibm.vse.script.server;

import javax.resource.spi.ManagedConnection;

public class PooledConnection {
    public final static String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    protected ManagedConnection conn = null;
    protected boolean used = false;
    protected int counter = 0;
    protected int maxcount = 10;
    protected String name = "";

    public PooledConnection(ManagedConnection conn, String name, int maxcount) {
        this.name = name;
        counter = 0;
        setConnection(conn);
        setUsed(false);
        setMaxCount(maxcount);
    }

    public void setConnection(ManagedConnection conn) {
        this.conn = conn;
    }

    public ManagedConnection getConnection() {
        return conn;
    }

    public void setUsed(boolean used) {
        // Restarts the idle count on both lending and return, so a freshly released connection
        // gets the full maxcount checks.
        counter = 0;
        this.used = used;
    }

    public boolean isUsed() {
        return used;
    }

    public void setMaxCount(int maxcount) {
        this.maxcount = maxcount;
    }

    public int getMaxCounter() {
        return maxcount;
    }

    // counts idle ticks; returns true once the connection has been idle longer than maxcount
    protected boolean check() {
        // A connection in use never times out, and its count stays at zero.
        if (isUsed()) {
            counter = 0;
            return false;
        }
        counter++;

        // With maxcount 10, the first ten idle calls return false and the eleventh (counter 11)
        // returns true.
        if (counter > maxcount)
            return true;

        return false;
    }

    @Override
    public String toString() {
        if (isUsed())
            return name + " (used)";

        // The remaining timeout is maxcount minus counter, shown as 0 once the count reaches or
        // passes maxcount.
        if (maxcount - counter > 0)
            return name + " (unused, current timeout=" + (maxcount - counter) + ")";

        return name + " (unused, current timeout=0)";
    }
}

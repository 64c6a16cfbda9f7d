/*
 * Pools managed connections for a resource adapter. allocateConnection reuses a matching pooled
 * connection or creates a new one, and connection events mark it free or remove it. A sweep thread
 * started in the constructor calls check() on every entry about once a second and destroys those
 * idle past the timeout. connPool and infoPool are kept in step under the object's lock.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

class PooledConnectionManager implements ConnectionManager, ConnectionEventListener, Runnable {
  
  // Connection Pool
  protected HashSet<ManagedConnection> connPool = new HashSet<ManagedConnection>();
  // Additional status information
  protected Hashtable<ManagedConnection, PooledConnection> infoPool = new Hashtable<ManagedConnection, PooledConnection>();
  // Timeout Control thread
  protected Thread cntlThread;
  protected boolean quit = false;
  protected java.io.PrintWriter log = null;
  /**
   * Idle limit given to each new PooledConnection, counted in sweep passes of roughly one second,
   * so 100 means about 100 seconds unused. A change affects only connections created afterwards.
   */
  protected int timeout = 100;

  public PooledConnectionManager() {
  	cntlThread = new Thread(this);
  	cntlThread.start();
  }

  public synchronized void setTimeout(int timeout) {
  	this.timeout = timeout;
  }

  public synchronized void stop() {
  	quit = true;
  }

  protected synchronized boolean isStopped() {
  	return quit;
  }

  public void run() {
  	// Check every second whether an unused connection has timed out
  	try {
  
  	  while (!isStopped()) {
	  	// Holding the lock keeps allocation and the event callbacks from changing connPool
	  	// mid-iteration; removal goes through the iterator so the loop stays valid.
	  	synchronized(this) {
		  Iterator it = connPool.iterator();
		  while(it.hasNext()) {
		  	ManagedConnection con = (ManagedConnection) it.next();
		    PooledConnection pcon = infoPool.get(con);	
		    if (pcon.check()) {
		  	  // timeout -> destroy it
		  	  try {
		  	    con.cleanup();
		  	    con.removeConnectionEventListener(this);
		  	    con.destroy();
		  	  } catch (ResourceException ex) {
		  	    System.out.println("Exception in PooledConnectionManager.run(): "+ex);
		  	  }
		  	  it.remove();
		  	  infoPool.remove(con);
	  		}
	  	  }
	  	}
	  	Thread.sleep(1000);
	  }
  	} catch (Throwable ex) {
  		System.out.println("Exception in PooledConnectionManager.run(): "+ex);
  	}
  }

  public synchronized Object allocateConnection(ManagedConnectionFactory mcf,
    ConnectionRequestInfo info)	throws ResourceException {
	ManagedConnection conn = null;
	Connection cn = null;

    // Passing connPool lets the factory pick a pooled connection that matches info; a null result
    // means none fits, and a new one is created below.
    conn = mcf.matchManagedConnections(connPool, null, info);
	if (conn != null) {
	  // try to get a previously allocated connection
	  PooledConnection pcon = infoPool.get(conn);	
 	  cn = (Connection) conn.getConnection(null, info);
      pcon.setUsed(true);
	  return cn;
	}

	// Make the actual call
	// If it fails, try again with some wait
	int cnt = 0;
    // Creation is tried up to four times: each of the first three failures waits 330 ms, and the
    // fourth failure is rethrown. The lock is held throughout, so other allocations wait.
    while (conn == null) {
	  try {
        conn = mcf.createManagedConnection(null, info);
      } catch (ResourceException ex) {
      	// If failed try again up to 3 times
      	if (cnt < 3) {
      	  cnt++;
      	  try {
      	    Thread.sleep(330);
      	  } catch (InterruptedException ex2) {
      	    // ignore
      	  }
      	  continue;
      	} else {
      		throw ex;
      	}
	  }
	}
	String cname = "";
	if (info instanceof VSEConnectionSpec) {
	  VSEConnectionSpec spec = (VSEConnectionSpec) info;
	  cname = spec.getJNDIName();
	}
    // add additional status information
    conn.addConnectionEventListener(this);
    connPool.add(conn);
	PooledConnection pcon = new PooledConnection(conn, cname, timeout);
	infoPool.put(conn, pcon);
	cn = (Connection) conn.getConnection(null, info);
    pcon.setUsed(true);
	return cn; 
  }

  /**
   * Cleans up the closed connection and marks it unused so the sweep starts counting its idle
   * time; any exception, such as for a connection not in infoPool, is swallowed.
   */
  public synchronized void connectionClosed(ConnectionEvent event) {
    if (!(event.getSource() instanceof ManagedConnection))
      return;

    try {
      ManagedConnection mc = (ManagedConnection) event.getSource();
      
      try {
        mc.cleanup();
      } catch (ResourceException ex) {}
      // mark unused
      PooledConnection pcon = infoPool.get(mc);
      pcon.setUsed(false);
    } catch (Throwable ignored) {}

  }

  /**
   * Destroys the failed connection and removes it from both maps, so neither allocation nor the
   * sweep sees it again.
   */
  public synchronized void connectionErrorOccurred(ConnectionEvent event) {
    if (!(event.getSource() instanceof ManagedConnection))
      return;
    try {

      ManagedConnection mc = (ManagedConnection) event.getSource();
      try {
        mc.cleanup();
      } catch (ResourceException ex) {}
      mc.removeConnectionEventListener(this);
      mc.destroy();
      /// remove also from the Pool
      if (connPool.contains(mc)) {
        connPool.remove(mc);
      }
      /// remove additional information
      infoPool.remove(mc);
      
	} catch (Throwable ignored) {
    }
  }

  public void localTransactionStarted(ConnectionEvent event) {}
  public void localTransactionCommitted(ConnectionEvent event) {}
  public void localTransactionRolledback(ConnectionEvent event) {}

}

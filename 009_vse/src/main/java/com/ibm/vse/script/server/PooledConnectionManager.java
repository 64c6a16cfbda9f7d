/*
 * Pools JCA managed connections for reuse. allocateConnection hands out an unused pooled
 * connection that the factory's matchManagedConnections picks, or creates a new one, registers
 * this manager as its event listener and records a PooledConnection entry for it in infoPool,
 * keyed by the connection. A background thread, started by the constructor, wakes about once a
 * second and destroys every connection whose entry's check() returns true. Close events mark the
 * entry unused so it can be reused; error events destroy the connection and drop both entries.
 * stop() ends the sweep loop, destroys every pooled connection and clears connPool and infoPool,
 * which must stay in step.
 */
package com.ibm.vse.script.server;

import com.ibm.vse.connector.CertificateRejectedException;
import com.ibm.vse.connector.StoreCertificateException;
import com.ibm.vse.connector.VSECertificateEvent;
import com.ibm.vse.connector.VSEConnectionSpec;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * manages a connection pool for a particular resource manager
 * The <code>PooledConnectionManager</code> manages a pool
 * of <code>ManagedConnections</code>. It gets notified about
 * <code>ConnectionEvents</code> (close or error) and alligates
 * and deallocates connections when chached or new connections are
 * required.
 */
public class PooledConnectionManager implements
			javax.resource.spi.ConnectionManager,
			javax.resource.spi.ConnectionEventListener,
			java.lang.Runnable,
			com.ibm.vse.connector.VSECertificateListener {
			
	public static final String copyright_notice ="Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
//  	Connection pool
	protected HashSet connPool=new HashSet();
//  	Connection info per managed connection
	protected Hashtable infoPool=new Hashtable();
	
	/**
	 * Runs run() on this instance until stop() sets quit.
	 */
	protected Thread cntlThread;

    protected boolean quit=false;

    protected PrintWriter log = null;

    /**
     * Passed to each new PooledConnection, so setTimeout changes only connections created after
     * the call.
     */
    protected int timeout = 10;

/**
 * create a new ConnectionManager
 * and start its control thread.
 */
    public PooledConnectionManager(PrintWriter logWriter)
    {
    	log = logWriter;
    	if (log!=null) log.println("Starting ConnectionManager");

        // The thread starts inside the constructor, but the pool sets are created by field
        // initializers, which run before this line.
        cntlThread=new Thread(this);
        cntlThread.start();
    }
/**
 * Implements the status JMX method. Dumps information about all 
 * connection pools it manages.
 */
	public void status()
	{
		// Numbering starts at 1; the used and unused totals come only from infoPool entries.
		int unused=0, used=0, i=1;
		System.out.println("ConnectionManager:\n");
		Enumeration e=infoPool.elements();
		while (e.hasMoreElements())
		{
			PooledConnection info = (PooledConnection) e.nextElement();
			System.out.println("  "+i+". Connection: "+info);
			i++;
			if (info.isUsed()) used++; else unused++;
		}
		System.out.println();
		System.out.println("  Number of used Connections:   "+used);
		System.out.println("  Number of unused Connections: "+unused);
		System.out.println();
	}

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

/**
 * Stops the PooledConnectionManager. The method is 
 * synchronized to the method <code>isStopped()</code>.
 */
    public synchronized void stop()
    {
    	if (log!=null) log.println("Stopping ConnectionManager");
        // Set under the object lock and read through the synchronized isStopped(), so run() sees
        // it and exits after its current sleep.
        quit = true;
        // Pooled connections are released with the manager.
        Iterator i=connPool.iterator();
        while (i.hasNext())
        {
        	ManagedConnection mc = (ManagedConnection) i.next();
        	try {
        		// Detaching first means events raised during destroy are not routed back to this
        		// manager.
        		mc.removeConnectionEventListener(this);
        		mc.destroy();
        	} catch (Throwable ex) {
        		if (log!=null) log.println("PooledConnectionManager.stop() - ex = "+ex);
        	}
        }
        connPool.clear();
        infoPool.clear();
    }

	protected synchronized boolean isStopped()
	{
		return quit;
	}

/**
 * The main method. Repeatedly loops through all available
 * connections and destroys the ones whose check reports
 * that they are due, until it gets stopped by <code>stop()</code>.
 */
   	public void run()
	{
		try
		{
             while (!isStopped())
             {
             	// Holding the lock while iterating blocks allocateConnection and
             	// connectionErrorOccurred, which also change connPool.
             	synchronized (this)
             	{
					Iterator i=connPool.iterator();
					while (i.hasNext())
					{
					   ManagedConnection mc = (ManagedConnection) i.next();
					   PooledConnection info = (PooledConnection) infoPool.get(mc);
					   // Relies on every connPool member having an infoPool entry.
					   if (info.check())
					   {
					   	try {
					   	mc.cleanup();
					   	mc.removeConnectionEventListener(this);
					   	mc.destroy();
					   	} catch (Throwable ex) {
					   		if (log!=null) log.println("PooledConnectionManager.run() - ex = "+ex);
					   	}
					   	// Removing through the iterator avoids a ConcurrentModificationException.
					   	// It runs even if destroy threw, so a failing connection still leaves the
					   	// pool.
					   	i.remove();
					   	infoPool.remove(mc);
						if (log!=null) log.println("Destroyed Connection for '"+info+"'");
					   } 	
					}
             	}
              // The sleep is outside the synchronized block, so other callers can take the lock
              // between sweeps. An interrupt here ends the thread through the outer catch.
              Thread.sleep(1000);
             }
		} catch (Throwable t)  
		{
		   // Any Throwable ends the sweep thread. Allocation still works afterwards, but expired
		   // connections are no longer destroyed.
		   if (log!=null) log.println("PooledConnectionManager.run() - t = "+t);
		} 
     }

     public synchronized Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri)
      throws javax.resource.ResourceException
    {	
           
    	javax.resource.cci.Connection mqc=null;
    	// try to get a connection from the pool
        HashSet freeConns=new HashSet();
        Iterator it=connPool.iterator();
        while (it.hasNext())
        {
        	Object c=it.next();
        	PooledConnection ci=(PooledConnection) infoPool.get(c);
        	if (ci!=null && !ci.isUsed()) freeConns.add(c);
        }
        // Only free connections are offered for matching. When none are free, the matcher is
        // skipped and a new connection is created.
        ManagedConnection mc = freeConns.isEmpty() ? null : mcf.matchManagedConnections(freeConns,null,cri);
        
        if (mc!=null)
        {
        	PooledConnection info = (PooledConnection) infoPool.get(mc);
            info.setUsed(true);
            mqc=(javax.resource.cci.Connection) mc.getConnection(null, cri);      	    	
            return mqc;
        } else
        {
        	// Stays empty when the request info is not a VSEConnectionSpec.
        	String jndiName="";
        	// we have to verify the certificate of the host we connect to
           	if (cri instanceof VSEConnectionSpec)
        	{
           		VSEConnectionSpec sslcri = (VSEConnectionSpec) cri;
        		jndiName = sslcri.getJNDIName();
        		// During the connect, confirmCertificate can reject a host certificate that has
        		// not been verified.
        		sslcri.addVSECertificateListener(this);
        	}
        	
            mc = mcf.createManagedConnection(null,cri);
            // The listener is attached before pooling, so close and error events reach this
            // manager.
            mc.addConnectionEventListener(this);
            connPool.add(mc);
            
            PooledConnection info = new PooledConnection(mc, jndiName, timeout);
            infoPool.put(mc, info);
           	if (log!=null) log.println("Created new Connection for '"+info+"'");

           	mqc=(javax.resource.cci.Connection) mc.getConnection(null, cri);
           	info.setUsed(true);
        	return mqc;       	
        }

       
    }

   /**
    * Not synchronized: it only cleans up the connection and clears the used flag. The finally
    * block frees the entry even if cleanup fails.
    */
   public void connectionClosed(ConnectionEvent event) {
       if (!( event.getSource() instanceof ManagedConnection)) return;
        try {
            ManagedConnection mc = (ManagedConnection) event.getSource();
        	
        	PooledConnection info = (PooledConnection) infoPool.get(mc);
            try {
            mc.cleanup();
            } finally {
            info.setUsed(false);
            }
        } catch (Throwable t) {}
    }
    
    // called on connection errors
    public synchronized void connectionErrorOccurred(ConnectionEvent event) {
        // The finally block removes the connection from both sets even when cleanup or destroy
        // throws.
        if (!(event.getSource() instanceof ManagedConnection)) return;
        try {
            ManagedConnection mc = (ManagedConnection) event.getSource();
            try {
            mc.cleanup();
         
            mc.removeConnectionEventListener(this);
            mc.destroy();
            } finally {
            if (connPool.contains(mc)) connPool.remove(mc);
        
            infoPool.remove(mc);
            }
        } catch (Throwable t) {}
    }
    
    // ignored
    public void localTransactionStarted(ConnectionEvent event)
    {
    }

    // ignored
    public void localTransactionRolledback(ConnectionEvent event)
    {
    }

    // ignored
    public void localTransactionCommitted(ConnectionEvent event)
    {
    }

	public void confirmCertificate(VSECertificateEvent event) throws CertificateRejectedException, StoreCertificateException
	{
		// Throwing rejects the certificate; a verified certificate returns normally and is
		// accepted.
		if (!event.isVerified())
		{
			throw new CertificateRejectedException("Certificate has not been verified and has been rejected.");
		} 		
	}

    public void setServerCertificate(VSECertificateEvent evt)
    {
    }

    public void setSSLSessionProperties(Properties SSLProperties)
    {
    }
}

/*
 * Keeps pool bookkeeping for one managed connection: a used flag and an idle counter. A periodic
 * caller advances the counter through check() until it passes maxcount, which signals that the
 * connection has been idle too long.
 */
package com.ibm.vse.ant;

import javax.resource.spi.ManagedConnection;

class PooledConnection {
	
	protected ManagedConnection conn = null;
	protected boolean used = false;
	protected int counter = 0;
	protected int maxcount = 10;
	protected String name = "";
    
	public PooledConnection(ManagedConnection conn, String name, int maxcount) {
      this.name = name;
      this.counter = 0;
      setConnection(conn);
      setUsed(false);
      setMaxCount(maxcount);
	}

	public void setConnection(ManagedConnection conn) {
		this.conn = conn;
	}

	public ManagedConnection getConnection() {
		return this.conn;
	}

	public void setUsed(boolean used) {
		this.counter = 0;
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

	/**
	 * Returns true once the connection has been unused for more than maxcount calls; with maxcount
	 * 10, the eleventh idle call is the first to report a timeout. A call while it is used resets
	 * the count, as setUsed also does.
	 */
	protected boolean check() {
	  if (isUsed()) {
	  	 counter = 0;
	  	 return false;
	  } else {
	  	counter++;
	  	if (counter > maxcount) {
	  	  // timeout
	  	  return true;	
	  	}
	  	return false;
	  }
	}

	public String toString() {
	  if (isUsed()) {
	  	return name + " (used)";
	  } else {
	  	if (maxcount-counter > 0) {
	  	  return name + " (unused, current timeout="+(maxcount-counter)+")";	
	  	} else {
	  	  return name + " (unused, current timeout=0)";	
	  	}
	  }
	}

}

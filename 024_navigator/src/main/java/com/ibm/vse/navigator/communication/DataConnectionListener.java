package com.ibm.vse.navigator.communication;

/*
 * This interface provides the basic methods on data connection events.
 */
public interface DataConnectionListener {

  /**
   * Each callback receives the DataConnection whose state changed.
   */
  public void connectionConnected(DataConnection scHandler);  
  public void connectionDisconnected(DataConnection scHandler);  
}

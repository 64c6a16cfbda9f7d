/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host can't be reached (no host folder in the store).
 */
package com.ibm.vse.connector;

public class NotConnectedException extends javax.resource.ResourceException {

   public NotConnectedException(String message) {
      super(message);
   }
}

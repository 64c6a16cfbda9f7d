/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host could not access the requested data.
 */
package com.ibm.vse.connector;

public class AccessFailedException extends javax.resource.ResourceException {

   public AccessFailedException(String message) {
      super(message);
   }
}

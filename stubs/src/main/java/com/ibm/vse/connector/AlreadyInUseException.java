/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The resource (the console of a user) is in use by another session.
 */
package com.ibm.vse.connector;

public class AlreadyInUseException extends javax.resource.ResourceException {

   public AlreadyInUseException(String message) {
      super(message);
   }
}

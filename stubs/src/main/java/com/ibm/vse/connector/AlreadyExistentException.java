/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host object to be created exists already.
 */
package com.ibm.vse.connector;

public class AlreadyExistentException extends javax.resource.ResourceException {

   public AlreadyExistentException(String message) {
      super(message);
   }
}

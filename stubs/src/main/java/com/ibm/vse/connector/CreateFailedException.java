/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host object could not be created.
 */
package com.ibm.vse.connector;

public class CreateFailedException extends javax.resource.ResourceException {

   public CreateFailedException(String message) {
      super(message);
   }
}

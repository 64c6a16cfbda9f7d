/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The requested host object does not exist.
 */
package com.ibm.vse.connector;

public class NotFoundException extends javax.resource.ResourceException {

   public NotFoundException(String message) {
      super(message);
   }
}

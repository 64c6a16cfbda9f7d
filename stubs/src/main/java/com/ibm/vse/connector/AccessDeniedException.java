/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The user is not allowed to do this.
 */
package com.ibm.vse.connector;

public class AccessDeniedException extends javax.resource.ResourceException {

   public AccessDeniedException(String message) {
      super(message);
   }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The user may log on once only and is logged on already.
 */
package com.ibm.vse.connector;

public class AlreadyConnectedException extends javax.resource.ResourceException {

   public AlreadyConnectedException(String message) {
      super(message);
   }
}

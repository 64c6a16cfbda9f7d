/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host refused the logon.
 */
package com.ibm.vse.connector;

public class LogonDeniedException extends javax.resource.spi.SecurityException {

   public LogonDeniedException(String message) {
      super(message);
   }
}

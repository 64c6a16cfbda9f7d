/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A DL/I call failed.
 */
package com.ibm.vse.connector;

public class VSEDliException extends javax.resource.ResourceException {

   public VSEDliException(String message) {
      super(message);
   }
}

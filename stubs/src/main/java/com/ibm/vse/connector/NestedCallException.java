/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A host call was made while another one of the same system was running.
 */
package com.ibm.vse.connector;

public class NestedCallException extends javax.resource.ResourceException {

   public NestedCallException(String message) {
      super(message);
   }
}

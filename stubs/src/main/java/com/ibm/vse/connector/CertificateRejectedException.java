/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The server certificate was rejected by a certificate listener.
 */
package com.ibm.vse.connector;

public class CertificateRejectedException extends javax.resource.ResourceException {

   public CertificateRejectedException(String message) {
      super(message);
   }
}

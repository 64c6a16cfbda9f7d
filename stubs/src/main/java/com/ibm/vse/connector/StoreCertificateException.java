/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A certificate listener asks to store the server certificate in the keyring.
 */
package com.ibm.vse.connector;

public class StoreCertificateException extends javax.resource.ResourceException {

   public StoreCertificateException(String message) {
      super(message);
   }
}

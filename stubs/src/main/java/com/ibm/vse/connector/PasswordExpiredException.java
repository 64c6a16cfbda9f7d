/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Logon with an expired password and no new one.
 */
package com.ibm.vse.connector;

public class PasswordExpiredException extends LogonDeniedException {

   public PasswordExpiredException(String message) {
      super(message);
   }
}

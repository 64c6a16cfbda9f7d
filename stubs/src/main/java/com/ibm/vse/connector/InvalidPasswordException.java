/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Logon with a wrong password.
 */
package com.ibm.vse.connector;

public class InvalidPasswordException extends LogonDeniedException {

   public InvalidPasswordException(String message) {
      super(message);
   }
}

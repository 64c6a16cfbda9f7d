/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Logon with a user the host does not know.
 */
package com.ibm.vse.connector;

public class InvalidUserException extends LogonDeniedException {

   public InvalidUserException(String message) {
      super(message);
   }
}

/*
 * Checked exception that pairs a message with an integer host error code;
 * ScriptError.handleException reads the code through getErrorCode and returns it as the script's
 * error code.
 */
package com.ibm.vse.script.interpreter;

public class HostErrorException extends Exception {

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private int errcode = -1;

  public HostErrorException(int errorcode, String message) {
    super(message);
    this.errcode = errorcode;
  }
  
  public int getErrorCode() {
    return errcode;
  }
}

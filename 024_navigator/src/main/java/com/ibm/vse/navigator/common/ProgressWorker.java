/*
 * Steps for ProgressDialog: progressWork does one step and returns the next message, or null when
 * done.
 */
package com.ibm.vse.navigator.common;

public interface ProgressWorker {

  public String progressWork(int counter, String message);

  public void progressCanceled(int counter, String message);

  public void progressEnded(int counter, String message);  

}

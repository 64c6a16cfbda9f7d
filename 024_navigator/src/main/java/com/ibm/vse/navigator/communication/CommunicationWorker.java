package com.ibm.vse.navigator.communication;

/**
 * CommunicationThread calls init, run and done in that order on its own thread. cancel comes from
 * another thread while run is active.
 */
public interface CommunicationWorker {

  /**
   * This method prepares the CommunicationWorker.
   */
  public void init(CommunicationThread handler);

  /**
   * This method does the communication like receiving data.
   */
  public void run(CommunicationThread handler);

  /**
   * This method cancels the current communication.
   */
  public void cancel(CommunicationThread handler);

  /**
   * This method closes the CommunicationWorker.
   */
  public void done(CommunicationThread handler);
}

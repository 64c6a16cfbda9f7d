package com.ibm.vse.navigator.communication;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.SwingUtilities;

/*
 * This class does the communication. In the thread it manages the 
 * communication worker objects it holds within the worker vector.
 */
public class CommunicationThread extends Thread implements CommunicationWorker {

  /**
   * Runnable that updates the frame title.
   */
  protected class updateFrameTitleWorker
     implements Runnable {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

    /**
     * Posted through invokeLater, so the title is updated on the Swing event thread.
     */
    public void run() {
      VSENavigator.getNavFrame().updateFrameTitle();
    }  
  };   
  
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
  
  /**
   * quit, workers and actWorker are read and written under this object's monitor.
   */
  protected boolean quit;
  protected Vector workers = null;
  protected CommunicationWorker actWorker = null;
  protected VSEConnectionSpec spec = null;
  protected VSESystem system = null;
  protected Throwable connException = null;
  
  /**
   * This method returns the actual communication worker count.
   * 
   * @return  the actual communication worker count.
   */
  public synchronized int getActualWorkerCount() {
    return workers.size();
  }
  
  /*
   * Creates the thread for the given connection spec and starts it.
   */
  public CommunicationThread(VSEConnectionSpec spec)
     throws ResourceException {
     
    this.quit = false;
    workers = new Vector();
    this.spec = spec;
    // Logon mode is set on the spec before any connect. The thread is started at the end, once
    // every field is set, and runs one step below the creator's priority.
    this.spec.setLogonMode(true);
    setPriority(getPriority() - 1);
    start(); 
  }

  /**
   * Returns the server version number of the current VSE/ESA.
   *  
   * @return the server version, or 0 if it is not available
   */
  public int getServerVersion() {
    
    // system stays null until run(handler) has connected. Any failure from the server is also
    // reported as 0.
    if (system == null)
      return 0;
    try {
      return system.getServerVersion();
    } catch (Throwable t) {
      return 0;
    }
  }
  
  /**
   * This method stops the Thread. The CommunicationThread will be stopped 
   * eventually as soon as it has regained control.
   */
  public synchronized void stopThread() {
    // The loop checks the flag only after a worker finishes or wait() returns, so a running worker
    // is not interrupted. Workers still queued are not run.
    this.quit = true;
    try {
      notify();
    } catch (Throwable t) {
    }
  }

  /**
   * This method returns the active CommunicationWorker.
   * 
   * @return  the active CommunicationWorker.
   */
  public synchronized CommunicationWorker getActiveWorker() {
    return actWorker;
  }

  /**
   * This method checks if a CommunicationWorker is waiting or active.
   * 
   * @param worker  the CommunicationWorker.
   */
  public synchronized boolean isWaiting(CommunicationWorker worker) {
    // A worker counts as waiting while it is queued and while it is active.
    if (workers.contains(worker))    
      return true;
    if (actWorker == worker)
      return true;
    return false;
  }

  /**
   * This method sets the active CommunicationWorker.
   * @param worker  the active CommunicationWorker.
   */
  protected synchronized void setActiveWorker(CommunicationWorker worker) {
    actWorker = worker;
  }

  /**
   * This method returns the VSESystem.
   * 
   * @return  the VSESystem.
   */
  public VSESystem getVSESystem() {
    return system;
  }

  /**
   * This method checks if the Communication-Thread is stopped.
   * 
   * @return  true if the Thread is stopped else false.
   */
  protected synchronized boolean isThreadStopped() {
    return quit;
  }

  /**
   * This method adds a CommunicationWorker where the CommunicationWorker will 
   * do the communication eventually. It will be placed into queue if necessary.
   * When the first CommunicationWorker is placed the thread wakes up again.
   * 
   * @param worker  the CommunicationWorker.
   */
  public synchronized void addWorker(CommunicationWorker worker) {
    // notify wakes the loop if it is idle in wait(). Only this thread waits on the monitor.
    workers.addElement(worker);
    try {
      notify();
    } catch (Throwable t) {
    }
    
    SwingUtilities.invokeLater(new updateFrameTitleWorker());
  }

  /**
   * This method deletes the specified CommunicationWorker from queue.
   * 
   * @param worker  the CommunicationWorker
   */
  public synchronized void deleteWorker(CommunicationWorker worker) {
    workers.removeElement(worker);
    SwingUtilities.invokeLater(new updateFrameTitleWorker());
  }

  /**
   * This method returns the next CommunicationWorker from queue.
   * 
   * @return the next CommunicationWorker from queue.
   */
  public synchronized CommunicationWorker getNextWorker() {
    CommunicationWorker returnWorker = null;
    Object o;
    
    try {
      // firstElement throws on an empty queue. That becomes null, which the loop reads as "idle".
      o = workers.firstElement();
    } catch (NoSuchElementException ex) {
      return null;
    }

    // The element is removed before the type check, so a non-worker entry is dropped and not
    // retried.
    workers.removeElementAt(0);
    if (!(o instanceof CommunicationWorker))
        return null;

    returnWorker = (CommunicationWorker) o;
    return returnWorker;
  }

  /**
   * This method cancels the communication.
   */
  public void cancel() {
    // Delegates to the active worker on the caller's thread. The lock is held only for the getter.
    CommunicationWorker worker = this.getActiveWorker();
    
    if(worker != null)
      worker.cancel(this);
  }
  
  /*
   * Provide the CommunicationThread main loop.
   */
  public void run() {

    // Each pass takes the next worker and calls init, run and done in order. Any throwable is
    // logged so that one worker cannot end the thread. With an empty queue the loop waits for
    // addWorker or stopThread.
    while(true) {
      CommunicationWorker nextWorker = getNextWorker();
      
      setActiveWorker(nextWorker);
      SwingUtilities.invokeLater(new updateFrameTitleWorker());
      
      if (nextWorker != null) {
        try {
          
          // prepare to run the worker 
          nextWorker.init(this);
          
          // now run the worker 
          nextWorker.run(this);
          
          // finish the worker thread 
          nextWorker.done(this);

        // this should never happen! 
        } catch (Throwable t) {
          System.out.println("*************************************************");
          System.out.println("Unhandled exception " + t + " thrown in worker " + nextWorker);
          t.printStackTrace();
          System.out.println("Continuing processing...");
          System.out.println("*************************************************");
        }
      } else {
        try {
          synchronized (this) {
            // a worker added (or a stop) since getNextWorker found the queue empty has already notified
            if (workers.isEmpty() && !quit) wait();
          }
        } catch (InterruptedException ex) {
        }
      }
                  
      // Cleared after every pass, so getActiveWorker, isWaiting and cancel do not see a finished
      // worker.
      setActiveWorker(null);
      
      if (this.isThreadStopped()) 
        break;
    }
    
    // system is null if no connect ran, and the catch absorbs that as well as disconnect failures.
    try {
      system.disconnect();
      system.cleanup();
    } catch (Throwable t) {
    }
    system = null;
    spec = null;
  }

  /**
   * Returns the last exception encountered while
   * trying to connect.
   * 
   * @return last connect() exception
   */
  public Throwable getConnectException() {
    return connException; 
  }
  
  /**
   * Empty implementation.
   */
  public void init(CommunicationThread handler) {
  }
  
  /**
   * In run() we try to connect to the VSE system.
   */
  public void run(CommunicationThread handler) {
    
    // Each call clears the previous error and replaces system with a new instance. A connect
    // failure is stored for getConnectException, not thrown.
    connException = null;
    system = new VSESystem(spec);
    system.setConnectionMode(true);
    
    try {
      system.connect();
    } catch (Throwable t) {
      connException = t;      
    }
  }

  /**
   * This method does nothing.
   */
  public void cancel(CommunicationThread handler) {
  }  
  
  /**
   * This method does nothing.
   */
  public void done(CommunicationThread handler) {
  }
}

package com.ibm.vse.healthcheck;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

import java.net.InetAddress;

/**
 * This class provides methods to connect and disconnect from a host,
 * and to enqueue/dequeue tasks to/from the CommunicationThread.
 * @see        com.ibm.vse.connector.VSESystem
 * @see        com.ibm.vse.connector.VSEConnectionSpec
 * @see        com.ibm.vse.healthcheck.CommunicationThread
 */
public class DataConnection
{
    public static final String copyright_notice =
                "Licensed Materials - Property of Sample Corp (C) Copyright Sample Corp. 2004    All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

	/**
	 * The host this data connection is associated with.
	 */
    private VSEHost host;
	
	/**
	 * The communication thread for this connection.
	 */
    private CommunicationThread communicationThread;
	
	/**
	 * A flag that holds the current connection status.
	 */
    private boolean connected;

	/**
	 * Create a new data connection.
	 * @param host the host this data connection is associated with
	 */
    public DataConnection(VSEHost host)
    {
		this.host = host;
    }
    
	/**
	 * Get the number of tasks in the queue.
	 * @return the number of tasks in the queue or -1
	 */
    public int getQueueDepth()
    {
        // -1 means there is no communication thread: never connected, disconnected, or the connect
        // failed.
        if (communicationThread != null)
            return communicationThread.getQueueDepth();
        else
            return -1;
    }
    
	/**
	 * Get the currently active task.
	 * @return the currently active task or null
	 */
    public CommunicationTask getActiveTask()
    {
        if (communicationThread != null)
            return communicationThread.getActiveTask();
        else
            return null;
    }
    
	/**
	 * Wait for a specific task to complete.
	 * This goes on either until the task completes,
	 * or until a timeout occurs, in which case the task is cancelled.
	 *
	 * @param task the task to be waited for
	 * @param timeout a timeout in units of 100 milliseconds
	 * @return true if the task completed, false if it timed out and was cancelled
	 */
    public boolean waitForTaskToComplete(CommunicationTask task, int timeout)
    {
        int count = 0;
        // Returns true without waiting when there is nothing to wait on, so true does not prove
        // the task ran.
        if (communicationThread == null || task == null || timeout == 0)
            return true;
		
        // Each pass sleeps 100 ms, so a timeout of 50 waits about 5 s. A negative timeout skips
        // the loop and cancels at once.
        while (count < timeout)
		{
			// task is still waiting in the queue or running
            if (communicationThread.isWaiting(task))
            {
                count++;
				try
				{ Thread.sleep(100);
				} catch (InterruptedException ie) {}
            }
            else 
			{
                // True once the task is neither waiting in the queue nor running.
                return true;
			}
        }
		// Timeout
        communicationThread.deleteTask(task);
        // The task is removed from the queue before it is cancelled.
        task.cancel(communicationThread);
        return false; 
    }
    
	/**
	 * Enqueue a task.
	 * 
	 * @param task the task to be enqueued
	 */
    public void enqueueTask(CommunicationTask task)
    {
        // With no thread, the task is dropped silently.
        if (communicationThread != null)
            communicationThread.enqueueTask(task);
    };
    
	/**
	 * Enqueue a data pool. This function takes the pool, creates a plugin task,
	 * and enqueues the task.
	 * @param pool datapool to be enqueued
	 */
    public void enqueuePool(HealthDataPool pool)
    {
        PluginTask task = new PluginTask(pool);

        enqueueTask(task);
    };
    
	/**
	 * Check if the data connection is connected to its host.
	 * 
	 * @return true if it is connected, false otherwise
	 */
    public boolean isConnected()
    {
        return connected;
    };
    
	/**
	 * Open the connection to the host.
	 * Also ask for the password.
	 * @return true if the connection was established
	 */
    public boolean connect()
    {
        // When already connected, returns true without showing the dialog.
        if (!connected)
        {
			// ask for the password
            VSEHostPasswordDialog passwordDialog = new VSEHostPasswordDialog(host.getHostname(), host.getUser());
            passwordDialog.show();
            String password = passwordDialog.getPassword();

            passwordDialog = null;

            // A null password ends the attempt without opening a connection.
            if (password == null)
            {
                return false;
            } else
            {
				try
				{
					InetAddress hostAddress = InetAddress.getByName(host.getIPAddr());

                	// try to initialize the communication class
                	VSEConnectionSpec connectionSpec = new VSEConnectionSpec(hostAddress,
                        host.getPort(), host.getUser(), password);
                	// The local password reference is dropped once the connection spec holds it.
                	password = null;

                	// start communication thread
                	communicationThread = new CommunicationThread(this, connectionSpec);
                	Thread t = new Thread(communicationThread, "CommunicationRunner_" + host);
                	t.start();
				
                	// wait until the thread runs and is connected, or the connect failed
                	do
					{
                		// Wakes on notify on this object or after 2 s, then re-checks. The loop
                		// ends only on success or CONNECT_FAILED.
                		synchronized (this)
                		{ wait (2000);
						}
                		if (communicationThread.isRunning()
                			&& communicationThread.connectStatus() == CommunicationThread.CONNECT_SUCCESSFUL)
                		{
                    		connected = true;
							return true;
                		}
                	} while (communicationThread.connectStatus() != CommunicationThread.CONNECT_FAILED);
				
              		communicationThread = null;
					connected = false;
					return false;
                	
				} catch (Exception e)
                {
                    // Host name lookup failures and an interrupted wait end up here.
                    System.out.println("Error while connecting to host " + host + "!");
					if (communicationThread != null)
						communicationThread.stopThread();
					communicationThread = null;
					connected = false;
					return false;
                }
            }
        } else
		{ return true;
		}
    };
    
	/**
	 * Disconnect from the host, if the current state is "connected".
	 * This procedure stops the communication thread.
	 */
    public void disconnect()
    {
        if (connected)
        {
            if (communicationThread != null)
            {
                communicationThread.stopThread();
				// Pauses 100 ms after asking the thread to stop, but does not wait for it to end.
				try
                { Thread.sleep(100);
				} catch (InterruptedException ie) {}
            }
            communicationThread = null;
            connected = false;
            System.gc();
        }
    };
    
	/**
	 * Retrieve the VSE system.
	 * @return the target vse system if connected, null otherwise.
	 */
	public VSESystem getVSESystem()
	{
		// Returns the thread's system even before the connected flag is set. It is null only when
		// there is no thread.
		if (communicationThread != null)
            return communicationThread.getVSESystem();
        else
            return null;
	}
}

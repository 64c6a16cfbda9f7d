package com.ibm.vse.healthcheck;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

import java.util.Vector;

/**
 * Connects to one VSE host and executes the queued CommunicationTasks.
 */
public class CommunicationThread implements Runnable
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * DataConnection which spawned this communication thread
     */
    private DataConnection dataConnection;
    /**
     * ConnectionSpec to connect to host
     */
    private VSEConnectionSpec connectionSpec;
    /**
     * Queue for Communication tasks to be processed
     */
    private Vector taskList;
    /**
     * Communication task which is being executed currently
     */
    private CommunicationTask activeComTask;
    /**
     * VSESystem object
     */
    private VSESystem system;
    /**
     * true until the thread should get stopped
     */
    private boolean running = true;
    
    /**
     * Connect status of the Communication Thread
     * 
     */
    
    private int connectStatus = CONNECT_PENDING;
    
    /**
     * The values of connectStatus.
     */
    public static int CONNECT_PENDING = 0;
    public static int CONNECT_SUCCESSFUL = 1;
    public static int CONNECT_FAILED  = 2;

    
    /**
     * Constructor
     *
     * @param   dataConnection  reference to parent DataConnection
     * @param   connectionSpec  ConnectionSpec to connect with VSE Connector Server
     */
    public CommunicationThread(DataConnection dataConnection, VSEConnectionSpec
        connectionSpec)
    {
        this.dataConnection = dataConnection;
        this.connectionSpec = connectionSpec;
        // Sets logon mode on the caller's spec object itself.
        this.connectionSpec.setLogonMode(true);
        taskList = new Vector();
    }

    /**
     * Is thread running?
     *
     * @return  boolean true until the thread has been stopped
     */
    public synchronized boolean isRunning()
    {
        return running;
    }
    
    
    
    public synchronized int connectStatus()
    {
    	return connectStatus;
    }
    

    /**
     * Stops the communication thread
     */
    public synchronized void stopThread()
    {
        running = false;

        if (activeComTask != null)
        {
            activeComTask.cancel(this);
        }

        try
        {
        	// Wakes run out of wait() so it sees running == false and leaves the loop. A task in
        	// progress is asked to cancel first.
        	notify();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get handle to the VSE host system
     *
     * @return  VSESystem
     */
    public synchronized VSESystem getVSESystem()
    {
        return system;
    }

    /**
     * Get depth of queue of tasks to be processed.
     *
     * @return  queue depth
     */
    public synchronized int getQueueDepth()
    {
        return taskList.size();
    }
    
    /**
     * Get the active communication task.
     * 
     * @return CommunicationTask
     */
    public synchronized CommunicationTask getActiveTask()
    {
    	return activeComTask;
    }

    /**
     * check if requested task is queued already
     *
     * @param   t  CommunicationTask
     * @return  true if task is queued, false otherwise
     */
    public synchronized boolean isWaiting(CommunicationTask t)
    {
        // The active task is matched by identity, and queued tasks through Vector.contains
        // (equals).
        if ((activeComTask == t) || taskList.contains(t))
        {
            return true;
        }
        return false;
    }

    /**
     * Add task into the CommunicationThread queue
     *
     * @param t the task
     */
    public synchronized void enqueueTask(CommunicationTask t)
    {
        taskList.add(t);
        
        try
        {
        	notify();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Delete the given task from queue
     * 
     * @param t the CommunicationTask to delete
     */
    public synchronized void deleteTask(CommunicationTask t)
    {
        // Only queued entries can be removed, never the task currently running.
        if ((t != null) && (t != activeComTask))
        {
            taskList.remove(t);
        }
    }

    /**
     * Get next task from queue.
     *
     * @return  task or null if queue empty
     */
    private synchronized CommunicationTask getNextTask()
    {
        Object next = null;

        // activeComTask is set here, under the same lock as the queue, to the task returned, or
        // to null when none is.
        activeComTask = null;

        try
        {
            // The queue is first in, first out. An empty queue makes get(0) throw, and that is
            // turned into null.
            next = taskList.get(0);
        }
        catch (Exception e)
        {
            return null;
        }

        taskList.remove(0);

        // Entries that are not CommunicationTasks are removed from the queue and skipped.
        if (next instanceof CommunicationTask)
        {
            // Set under the same lock, so isWaiting still sees the task while run picks it up.
            activeComTask = (CommunicationTask) next;
            return activeComTask;
        }
        return null;
    }

    /**
     * The "main" method of the communication thread which connects
     * to the VSE host and works off the tasks.
     */
    public void run()
    {
        // create VSESystem and configure connection mode
        system = new VSESystem(connectionSpec);
        system.setConnectionMode(true);

        // Connect
        try
        {
            system.connect();
            connectStatus = CONNECT_SUCCESSFUL;
        }
        catch (Exception e)
        {
            System.out.println("Error in run() of thread \"" +
                Thread.currentThread().getName() + "\"" +
                " while trying to connect!");
            e.printStackTrace();
            // In case of error stop the thread and notify the caller
            running = false;
            connectStatus = CONNECT_FAILED;
            
            // Threads waiting on dataConnection are woken on failure as well, and connectStatus
            // tells them the outcome.
            synchronized(dataConnection)
            {
            	dataConnection.notify();
            }
            
            return;
        }
        
        synchronized(dataConnection)
        {
        	dataConnection.notify();
        }

        CommunicationTask task;

        // Stay in loop until the thread is stopped
        while (true)
        {
            task = getNextTask();

            if (task != null)
            {
                try
                {
                    // Catching Throwable keeps the thread alive after one task fails.
                    // activeComTask then stays set until the next pass overwrites it.
                    task.init(this);
                    task.run(this);
                    task.done(this);
                    activeComTask = null;
                }
                catch (Throwable e)
                {
                    System.out.println("Error in run() of thread \"" +
                        Thread.currentThread().getName() + "\"" +
                        " while executing CommunicationTask " + "\"" + task +
                        "\"!");
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                	synchronized(this)
                	{
                		// Woken by enqueueTask or stopThread.
                		if (running && taskList.isEmpty())
                		{
                			wait();
                		}
                	}
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Checked only after a task returns or a wait ends, so stopping takes effect between
            // tasks.
            if (!isRunning())
            {
                break;
            }
        }

        try
        {
            system.disconnect();
            system.cleanup();
        }
        catch (Exception e)
        {
            System.out.println("Error in run() of thread \"" +
                Thread.currentThread().getName() + "\"" +
                " while trying to disconnect!");
            e.printStackTrace();
        }

        // After the thread exits, getVSESystem returns null.
        system = null;
        connectionSpec = null;
    }
}

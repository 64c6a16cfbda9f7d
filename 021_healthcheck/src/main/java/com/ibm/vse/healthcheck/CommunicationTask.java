package com.ibm.vse.healthcheck;

/**
 * A unit of work that a CommunicationThread runs against its connected VSE host:
 * init, run and done in this order; cancel may come from another thread at any time.
 */
public interface CommunicationTask
{
    /**
     * Called before run.
     * @param thread the communication thread that runs this task
     */
    public void init(CommunicationThread thread) throws Exception;

    /**
     * Does the work of the task.
     * @param thread the communication thread that runs this task
     */
    public void run(CommunicationThread thread) throws Throwable;

    /**
     * Called after run has returned.
     * @param thread the communication thread that runs this task
     */
    public void done(CommunicationThread thread) throws Exception;

    /**
     * Asks the task to stop as soon as it can.
     * @param thread the communication thread that runs this task
     */
    public void cancel(CommunicationThread thread);
}

package com.ibm.vse.healthcheck;

/**
 * Communication task that fills a HealthDataPool with the data of the connected host.
 * @see HealthDataPool#refreshAll(com.ibm.vse.connector.VSESystem)
 */
public class PluginTask implements CommunicationTask
{
    private HealthDataPool pool;

    /**
     * @param pool the data pool to refresh
     */
    public PluginTask(HealthDataPool pool)
    {
        this.pool = pool;
    }

    public void init(CommunicationThread thread)
    {
    }

    /**
     * Gets all data of the pool from the thread's host.
     */
    public void run(CommunicationThread thread) throws Throwable
    {
        pool.refreshAll(thread.getVSESystem());
    }

    public void done(CommunicationThread thread)
    {
    }

    /**
     * Stops the retrieval before its next item.
     */
    public void cancel(CommunicationThread thread)
    {
        pool.setCancel(true);
    }
}

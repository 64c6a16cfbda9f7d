package com.ibm.vse.keyman.utils;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.BlockingQueue;

/**
 * Execute method invocations on the behalf of a SingleThreadInvokeFacade.
 *
 * This class is package scoped and is for use only by
 * SingleThreadInvokeFacade
 */
class InvokeThread extends Thread
{
	public static final String JAVA_SOURCE_ID =
		"@(#)95 1.5.1.6  src/com/ibm/encryptionfacility/openpgp/util/SingleThreadInvokeFacade.java, OpenPGP, EFOpenPGP 10/31/06 10:22:35";

	private final String CLASSNAME = getClass().getName();

        private BlockingQueue<InvokeRequest> _queue;

        /**
         * Create thread to service the specified request queue
         * 
         * @param queue of requests to invoke
         */
        public InvokeThread(BlockingQueue<InvokeRequest> queue)
        {
            _queue = queue;
        }

	/**
	 * Thread body processing InvokeRequests in _queue.
	 */
	public void run()
	{
		// The stop request is taken from the queue but never notified.
		InvokeRequest request = null;
		try
		{
			// While not request to terminate (poison pill)...
			while ((request = _queue.take())._instance != null)
			{
				// The monitor must be held to call notify, and holding it makes the result fields
				// visible to the waiting caller.
				synchronized (request)
				{
					try
					{
						// Perform method invocation.
						request._returnValue =
							request._method.invoke(request._instance, request._args);
					}
					catch (InvocationTargetException ex)
					{
						// Unwrapped so the caller sees the invoked method's own exception.
						request._exception = ex.getCause();
					}
					catch (Throwable t)
					{
						// Access errors, argument errors and Errors are recorded too, so every
						// request ends with either a return value or an exception.
						request._exception = t;
					}
					finally
					{
						// Notify caller's thread.
						request._done = true;
						request.notify();
					}
				}
			}
		}
		catch (InterruptedException ex)
		{
			// Interrupted while waiting for a request: return from run.
		}
	}
}

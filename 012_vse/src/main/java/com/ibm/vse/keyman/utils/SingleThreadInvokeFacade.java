package com.ibm.vse.keyman.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * This class facilitates executing methods on an object from within a single
 * worker thread owned by this facade.  This class is thread-safe and can
 * be used in multithreaded environments.
 */
public class SingleThreadInvokeFacade 
{
    // The source code identifier literal.
    //
    public static final String JAVA_SOURCE_ID = "@(#)95 1.5.1.6  src/com/ibm/encryptionfacility/openpgp/util/SingleThreadInvokeFacade.java, OpenPGP, EFOpenPGP 10/31/06 10:22:35";

    // Class Name
    //
    private final String CLASSNAME = this.getClass().getName();
    
    // The BlockingQueue, and the thread that executes the requests.
    //
    private BlockingQueue<InvokeRequest> _queue = 
        new ArrayBlockingQueue<InvokeRequest>(1 /* = max requests */);
    /**
     * The worker shares this one-slot queue. A put blocks while an earlier request is still
     * waiting to be taken.
     */
    private InvokeThread _thread = new InvokeThread(_queue);

    // The object to invoke methods on.
    //
    private Object _instance = null;
    
    // The scheme for identifying methods from within Java is actually rather
    // ugly, with overloading, subclassing, autoboxing, primitive/non-primitive
    // conversions, etc., it gets mightily complex figuring out exactly which
    // specific method to call.   However, as we aren't really interested in
    // doing anything all that fancy, we just store all the possible methods
    // on the object instance in a table for easy lookup.
    
    private final Map<MethodKey,Method> OBJECT_METHODS = 
        new HashMap<MethodKey,Method>();
    
    /**
     * Create a new instance to provide access to the given object, running in
     * the facade's worker thread.
     * 
     * @param instance
     *          The object to invoke methods on.
     */
    public SingleThreadInvokeFacade(Object instance) 
    {
        // The instance must not be null, because its class is scanned right away.
        _instance = instance;

        // Only methods declared by the instance's own class are registered, not inherited ones.
        // Overloads are told apart by parameter types.
        for (Method m : _instance.getClass().getDeclaredMethods()) {
            OBJECT_METHODS.put(new MethodKey(m.getName(),m.getParameterTypes()),
                               m);
        }
        
        // Start the thread so it can whiz away.
        //
        _thread.start();
    }
    
    /**
     * This method is intended to work like the java.lang.reflect.Method class.
     * To invoke a method, its name, parameter types are passed in as well as
     * the parameters to invoke it with.
     * 
     * @param methodName
     *          The method name to execute.
     * 
     * @param parTypes
     *          The parameter types of the method.  The length is the number of
     *          arguments.  If there are no parameters, 
     *          <code>new Class<?>[0]</code> or <code>null</code> should be 
     *          passed.    
     * 
     * @param parVals
     *          The parameters of the object.  A value of of
     *          <code>new Object[0]</code> or <code>null<code> should be passed
     *          for cases where there are no parameters.
     * 
     * @return The return value of the method that was called. If the method 
     *         returns <code>void</code>, <code>null</code> is returned.
     *       
     * @throws NoSuchMethodException 
     *          If no method with the given name and parameters exists.
     * 
     * @throws Throwable
     *          The application can throw any type of Throwable.
     */
    public Object invoke(String methodName, Class<?>[] parTypes, 
        					 Object... parVals) throws Throwable 
    {

        // Lookup needs the exact declared parameter types. A subclass, or a boxed form of a
        // primitive type, does not match.
        Method m = OBJECT_METHODS.get(new MethodKey(methodName,parTypes == null ? new Class<?>[0] : parTypes));
        
        // If no method by that name, then throw an exception.
        // (The actual Method object contains the declared name including the 
        // class name or interface which can be extracted with m.toString()).
        //
        if (m == null)
            throw new NoSuchMethodException();
        
        // Create the Invoke request.
        //
        InvokeRequest req = new InvokeRequest(_instance,m,parVals);
        
        // Place the invoke request into the queue.  As we have only one thread
        // executing requests, this prevents multiple requests from occurring 
        // at once, such as in the case of two threads each requesting 
        // something.
        //
        Object retVal = null;

        // The request's monitor is held across put and wait. A notify on the request then cannot
        // happen before this thread waits, as long as the notifier also locks the request.
        synchronized (req) {

            _queue.put(req);
            // wait releases the monitor while the worker runs the request. Any exception the
            // invoked method threw is rethrown to this caller.
            while (!req._done)
                req.wait();
            
            if (req._exception != null)
                throw req._exception;
            
            retVal = req._returnValue;
        }
   
        return retVal;
    }

    /**
     * Tell the queue to end and for the thread to die.
     * 
     * @throws InterruptedException 
     *          If thread is killed while waiting for things to end.
     */
    public void end() throws InterruptedException {
    	// An InvokeRequest with no arguments is queued as the end signal. join then blocks until
    	// the worker thread exits.
    	_queue.put(new InvokeRequest());
        _thread.join();
    }
}

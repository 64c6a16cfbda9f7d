package com.ibm.vse.keyman.utils;

import java.lang.reflect.Method;

/**
 * A request from a 
 * SingleThreadInvokeFacade client to
 * invoke a method and wait for its completion.
 * 
 * This class is package scoped and is for use only by
 * SingleThreadInvokeFacade and InvokeThread.
 *
 */
class InvokeRequest
{
	public static final String JAVA_SOURCE_ID =
		"@(#)95 1.5.1.6  src/com/ibm/encryptionfacility/openpgp/util/SingleThreadInvokeFacade.java, OpenPGP, EFOpenPGP 10/31/06 10:22:35";

        /**
         * InvokeThread reads a null _instance as the stop request, so a request with a null
         * instance ends the thread instead of being invoked.
         */
        public Object _instance;
        public Method _method;
        public Object[] _args;
        /**
         * Set by InvokeThread while it holds this object's monitor, before it calls notify.
         */
        public Throwable _exception;
        public Object _returnValue;
        public boolean _done;

        public InvokeRequest()
        {} // "POISON PILL" to terminate InvokeThread

        public InvokeRequest(Object instance, Method method, Object[] args)
        {
            _instance = instance;
            _method = method;
            _args = args;
        }
}

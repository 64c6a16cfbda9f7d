package com.ibm.vse.mapperconfiggui;

/**
 * Called when a database call that ran in the background ends: its result, or the error it
 * ended with.
 */
public interface IBackgroundCallReturns {

	void backgroundCallReturns(Object result, Throwable error);
}

/*
 * A checked exception that traces its message when constructed.
 */
package com.ibm.vse.vtape;

class BufferTooSmallException extends Exception
{
	public BufferTooSmallException(String s)
	{
	    super(s);
        VirtualTape.writeTrace("BufferTooSmallException(text=" + s + ")");
	}
}

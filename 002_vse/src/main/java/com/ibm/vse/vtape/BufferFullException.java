/*
 * A checked exception that writes its message to the trace when constructed.
 */
package com.ibm.vse.vtape;

class BufferFullException extends Exception
{
	public BufferFullException(String s)
	{
	    super(s);
        VirtualTape.writeTrace("BufferFullException(text=" + s + ")");
	}
}

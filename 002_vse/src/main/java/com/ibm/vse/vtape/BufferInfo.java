/*
 * Holds a byte array with a length; toString shows the array reference, not its bytes.
 */
package com.ibm.vse.vtape;

class BufferInfo
{
    public int length;
    public byte[] buffer;
    
	public String toString()
	{
	    return "BufferInfo(length=" + length + ",buffer=" + buffer + ")";
	}
	

}

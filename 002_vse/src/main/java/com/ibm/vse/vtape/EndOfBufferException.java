package com.ibm.vse.vtape;

//=============================================================================
//  Exceptions
//=============================================================================


/**
 * <code>EndOfBufferException</code> is thrown by the <code>
 * DataBuffer.getRecord()</code> method, if end of the buffer
 * was reached.
 *
 * @see DataBuffer#getRecord()
 */

class EndOfBufferException
extends Exception
{


    /**
     * Constructor for EndOfBufferException.<br>
     * <code>EndOfBufferException</code> is thrown by the <code>
     * DataBuffer.getRecord()</code> method, if end of the buffer
     * was reached.
     *
     * @param  text   error message text
     */
    public EndOfBufferException(String text)
    {
        // Every construction is traced. getRecord throws this without moving controlPos, so each
        // repeated call leaves another trace line.
        super(text);
        VirtualTape.writeTrace("EndOfBufferException(text=" + text + ")");
    }


}

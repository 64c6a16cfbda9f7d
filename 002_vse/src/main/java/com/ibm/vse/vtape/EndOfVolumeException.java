package com.ibm.vse.vtape;

//=============================================================================
//  Exceptions
//=============================================================================


/**
 * <code>EndOfVolumeException</code> is thrown by the <code>DataBuffer.getRecord()</code>
 * method, if end of the volume was reached.
 *
 * @see DataBuffer#getRecord()
 */

class EndOfVolumeException
extends Exception
{


    /**
     * Constructor for EndOfVolumeException.<br>
     * <code>EndOfVolumeException</code> is thrown by the <code>
     * DataBuffer.getRecord()</code> method, if end of the volume
     * was reached.
     *
     * @param  text   error message text
     */
    public EndOfVolumeException(String text)
    {
        // Every construction is traced. getRecord throws this without moving controlPos, so each
        // repeated call at end of volume leaves another trace line.
        super(text);
        VirtualTape.writeTrace("EndOfVolumeException(text=" + text + ")");
    }


}

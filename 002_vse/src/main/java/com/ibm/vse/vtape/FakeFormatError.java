package com.ibm.vse.vtape;

import java.io.IOException;

/**
 * <code>FakeFormatError</code> signals an invalid virtual tape format.<br>
 */

class FakeFormatError
extends IOException
{


    /**
     * Constructor for FakeFormatError.<br>
     * <code>FakeFormatError</code> signals an invalid virtual tape format.<br>
     */
    public FakeFormatError()
    {
        // As an IOException it is caught by any IOException handler, and both constructors write a
        // trace line.
        super();
        VirtualTape.writeTrace("FakeFormatError()");
    }


    /**
     * Constructor for FakeFormatError.<br>
     * <code>FakeFormatError</code> signals an invalid virtual tape format.<br>
     *
     * @param  text   error message text
     */
    public FakeFormatError(String text)
    {
        super(text);
        VirtualTape.writeTrace("FakeFormatError(text=" + text + ")");
    }


}

/*
 * An IOException whose constructors each record a trace line, which includes the message text when
 * one is given.
 */
package com.ibm.vse.vtape;

import java.io.IOException;

class AWSFormatError extends IOException
{                                  
    public AWSFormatError()
    {
        super();
        VirtualTape.writeTrace("AWSFormatError()");
    }
    
    public AWSFormatError(String s)
    {
        super(s);
        VirtualTape.writeTrace("AWSFormatError(text=" + s + ")");
    }
}

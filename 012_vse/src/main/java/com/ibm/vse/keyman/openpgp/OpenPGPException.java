/*
 * Checked exception for OpenPGP errors; each constructor passes its message, its cause or both
 * straight to Exception.
 */
package com.ibm.vse.keyman.openpgp;

public class OpenPGPException
        extends Exception
{
    private static final long serialVersionUID = -743052846909406274L;

    public OpenPGPException()
    {
        super();
    }

    public OpenPGPException(String message)
    {
        super(message);
    }

    public OpenPGPException(String message, Throwable t)
    {
        super(message, t);
    }

    public OpenPGPException(Throwable t)
    {
        super(t);
    }
}

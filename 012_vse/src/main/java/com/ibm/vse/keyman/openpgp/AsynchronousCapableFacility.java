package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;

/**
 * A facility that an AsynchronousFacility can drive from its worker thread: the worker fills
 * buffers with produce or drains them with consume.
 */
public interface AsynchronousCapableFacility
{
    public int consume( ByteBuffer data ) throws OpenPGPException;

    public void done() throws OpenPGPException;

    public int getMaxSimulationSize();

    public int getOptimalBlockSize();

    public int produce( ByteBuffer buffer, int length ) throws OpenPGPException;

    public void reset() throws OpenPGPException;

    public void setMaxNumberOfBytesToProduce( long lng );
}

package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the facilities that read from or write to a source or sink (file, console, armor,
 * another facility). Subclasses implement read, write and peek; produce and consume of Facility
 * are bridged to read and write.
 */
public abstract class IOFacility extends Facility implements AsynchronousCapableFacility
{
    /** Whether this facility is read or written. */
    protected IOFacilityMode _mode;

    /** Transfer buffer of subclasses that hold data between calls. */
    protected ByteBuffer _buffer;

    /** Whether the caller permits ASCII armored output. */
    protected boolean _allowArmoredOutput;

    /**
     * @param blockSize           What the max buffer size is to pass to read/write.
     * @param mode                The mode of this facility.
     * @param allowArmoredOutput  Whether the caller permits ASCII armored output.
     */
    public IOFacility( int blockSize, IOFacilityMode mode, boolean allowArmoredOutput )
    {
        super( blockSize );
        _mode = mode;
        _allowArmoredOutput = allowArmoredOutput;
    }

    /**
     * @param useDirect  Whether buffers this facility allocates are direct buffers.
     */
    public IOFacility( int blockSize, IOFacilityMode mode, boolean allowArmoredOutput, boolean useDirect )
    {
        this( blockSize, mode, allowArmoredOutput );
        _useDirect = useDirect;
    }

    /**
     * Reads up to numberOfBytes bytes into buffer from its position on.
     * @return the number of bytes read, or -1 at the end of the data
     */
    public abstract int read( ByteBuffer buffer, int numberOfBytes ) throws IOException, OpenPGPException;

    /**
     * Writes numberOfBytes bytes of data from its position on.
     */
    public abstract void write( ByteBuffer data, int numberOfBytes ) throws IOException, OpenPGPException;

    /**
     * Copies up to numberOfBytes of the next bytes into bytes at offset without consuming them.
     * @return the number of bytes copied, or -1 at the end of the data
     */
    public abstract int peek( byte[] bytes, int offset, int numberOfBytes ) throws IOException, OpenPGPException;

    public int read( byte[] bytes ) throws IOException, OpenPGPException
    {
        return read( ByteBuffer.wrap( bytes ), bytes.length );
    }

    public void write( byte[] bytes ) throws IOException, OpenPGPException
    {
        write( ByteBuffer.wrap( bytes ), bytes.length );
    }

    public int peek( byte[] bytes ) throws IOException, OpenPGPException
    {
        return peek( bytes, 0, bytes.length );
    }

    /**
     * Writes out what is buffered. Nothing to do unless a subclass buffers.
     */
    public void flush() throws IOException, OpenPGPException
    {
    }

    /**
     * Releases the resources of this facility. Nothing to do unless a subclass holds any.
     */
    public void close() throws OpenPGPException
    {
    }

    public IOFacilityMode getMode()
    {
        return _mode;
    }

    public void setMode( IOFacilityMode mode ) throws OpenPGPException
    {
        _mode = mode;
    }

    /**
     * Produces by reading from this facility.
     */
    public int produce( ByteBuffer buffer, int length ) throws OpenPGPException
    {
        try
        {
            return read( buffer, length );
        }
        catch ( IOException e )
        {
            throw new OpenPGPException( e );
        }
    }

    /**
     * Consumes by writing all remaining bytes of data to this facility.
     */
    public int consume( ByteBuffer data ) throws OpenPGPException
    {
        int length = data.remaining();
        try
        {
            write( data, length );
        }
        catch ( IOException e )
        {
            throw new OpenPGPException( e );
        }
        return length;
    }
}

package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * IO facility that writes to the console, either raw or as hex text.
 */
public class ConsoleIOFacility extends IOFacility
{
    private final BufferedInputStream _stdin;
    public final BufferedOutputStream _stdout;
    private final String CLASSNAME = this.getClass().getName();
    public final BufferedWriter _hexStdout;
    /**
     * Output is raw bytes unless setInHex(true) is called.
     */
    private boolean _inHex = false;
    
    /**
     * @param optimalBlockSize
     * @param mode
     */
    public ConsoleIOFacility(int optimalBlockSize, IOFacilityMode mode)
    {
        super(optimalBlockSize, mode, false);
        _stdin  = new BufferedInputStream(System.in);
        _stdin.mark(optimalBlockSize);
        _stdout = new BufferedOutputStream(System.out);
        // The hex writer wraps _stdout, so both paths end on the same stream. Anything the writer
        // still buffers reaches System.out only after the writer is flushed.
        _hexStdout = new BufferedWriter(new OutputStreamWriter(_stdout));
    }
    
    public void setInHex(boolean flag)
    {
        _inHex = flag;
    }
    
    public void write(ByteBuffer buffer, int length) throws IOException, BufferUnderflowException
    {
        assert _mode == IOFacilityMode.WRITE_ONLY :
            "Attempting to write when in read only mode!";
        // Copies exactly length bytes from the buffer's position and advances it by length. Fewer
        // remaining bytes throw BufferUnderflowException, and nothing is written.
        byte[] tempBuffer = new byte[length];
        buffer.get(tempBuffer);
        // Each write is flushed at once, so raw and hex writes appear in call order.
        if (_inHex)
        {
            _hexStdout.write(ArrayHandling.b2x(tempBuffer, 2));
            _hexStdout.flush();
        }
        else
        {
            _stdout.write(tempBuffer);
            _stdout.flush();
        }
    }

    /**
     * Only lets the producer peek into facility.
     * If this gets called, an error is generated.
     * 
     * @param buffer output buffer
     * @param offset offset into the buffer
     * @param length length to fill
     * @return length of data
     * @throws IOException
     */
    public int peek(byte[] buffer, int offset, int length) throws IOException
    {
        assert _mode == IOFacilityMode.READ_ONLY :
            "Attempting to peek when in write only mode!";
        assert false: "Peeking from a console facility has not been implemented!";
        return -1;
    }

    /**
     * Resets the facility to it's initial state.
     * 
     * @throws OpenPGPException
     *  
     */
    public void reset() throws OpenPGPException
    {
        try
        {
            _stdin.reset();
            _stdout.flush();
        }
        catch (IOException e)
        {
            // IO failures from either stream surface as OpenPGPException.
            throw new OpenPGPException(e);
        }
    }

    /**
     * Flushes any underlying streams.
     */
    public void flush() throws IOException 
    {
        assert _mode == IOFacilityMode.WRITE_ONLY :
            "Attempting to flush when in read only mode!";
        // The writer is flushed first so its encoded characters are in _stdout before _stdout is
        // flushed to System.out.
        _hexStdout.flush();
        _stdout.flush();
    }

    /**
     * Closes any resources for this facility.
     */
    public void close()
    {
        
    }

    public int read(ByteBuffer buffer, int length) throws IOException, BufferOverflowException, OpenPGPException
    {
        assert false: "Reading from a console facility has not been implemented!";
        return -1;
    }
}

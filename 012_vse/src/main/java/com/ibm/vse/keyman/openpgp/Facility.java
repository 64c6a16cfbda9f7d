/*
 * Abstract byte source and sink that moves data in blocks between facilities. Subclasses implement
 * consume and produce on ByteBuffers. The concrete transfer methods loop: a source produces into a
 * buffer, the data optionally passes through a FacilityProcessor, and the result goes to a
 * consumer, until a byte limit is reached or the source returns -1. A processor, when given,
 * supplies the buffer through startProcess, turns each block into a list of output buffers through
 * process, and may flush trailing output through endProcess. A production limit is kept relative
 * to the bytes already read, so callers can bound how far a read may go.
 */
package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Facility
{
    public final static String JAVA_SOURCE_ID =
            "@(#)69 1.47.1.9  src/com/ibm/encryptionfacility/openpgp/facility/Facility.java, OpenPGP, EFOpenPGP 8/30/06 08:53:19";

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

    public static final int OPTIMAL_BYTE_BUFFER_ALLOCATION_SIZE = 65536;

    /**
     * Size of each transfer buffer that these methods allocate or request from a processor.
     */
    protected int _optimalBlockSize = 0;

    protected List<ByteBuffer> _unusedOutput;

    public static final int COMMON_MAX_SIMULATION_SIZE = 2;

    /**
     * Limit on bytes produced, counted on the same scale as _facilityBytesRead; -1 means no limit.
     */
    protected long _maxNumberOfBytesToProduce = -1;
    /**
     * Count of bytes read by this facility; setMaxNumberOfBytesToProduce adds its argument to this
     * count.
     */
    protected int _facilityBytesRead = 0;

    /**
     * Selects a direct rather than a heap buffer when the transfer methods allocate one
     * themselves.
     */
    protected boolean _useDirect = false;

    //*************************************************************************
    //                              Constructors
    //*************************************************************************

    public Facility( int blockSize )
    {
        _optimalBlockSize = blockSize;
    }

    //*************************************************************************
    //                              Methods
    //*************************************************************************

    /**
     * The optimal block size is the recommended size (which may vary
     * depending on the algorithm) of blocks of data passed using the
     * FacilityProcessor interface.
     */
    public int getOptimalBlockSize()
    {
        return _optimalBlockSize;
    }

    public boolean getUseDirect()
    {
        return _useDirect;
    }

    /**
     * Returns the number of bytes passed through facility.
     */
    public abstract int consume( ByteBuffer data ) throws OpenPGPException;

    public abstract int produce( ByteBuffer buffer, int length ) throws OpenPGPException;

    public int simulateProduction( ByteBuffer buffer, int length ) throws OpenPGPException
    {
        // The assertion fires only when assertions are enabled; otherwise the method simply
        // returns -1.
        assert ( false ) : "Operation not supported for this facility! <" + this.getClass().getName() + ">";

        return -1;
    }

    public void done() throws OpenPGPException
    {
    }

    public abstract void reset() throws OpenPGPException;

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getMaxSimulationSize()
    {
        return 0;
    }

    public void returnUnusedOutput( List<ByteBuffer> output )
    {
        _unusedOutput.addAll( output );
    }

    public void setMaxNumberOfBytesToProduce( long lng )
    {
        // The argument is relative: with 40 bytes already read, a call with 100 sets the limit to
        // 140. Passing -1 removes the limit instead of being added.
        _maxNumberOfBytesToProduce = ( lng == -1 ) ? -1 : lng + _facilityBytesRead;
    }

    public long getMaxNumberOfBytesToProduce()
    {
        return _maxNumberOfBytesToProduce;
    }

    public long getFacilityBytesConsumed()
    {
        return _facilityBytesRead;
    }

    /**
     * Used to consume bytes produced by a source facility, optionally process them, and then
     * consume them in this facility.
     */
    public long consume( Facility dataSource, FacilityProcessor facilityProcessor, long bytesToConsume )
            throws OpenPGPException
    {
        long processed = 0;

        // Without a processor, the buffer is allocated here at the optimal block size, direct or
        // heap according to _useDirect. With a processor, the processor supplies the buffer and is
        // always told to use direct memory.
        ByteBuffer bytesToProcess = ( facilityProcessor == null )
                                                                 ? ( ( _useDirect ) ? ByteBuffer.allocateDirect( getOptimalBlockSize() )
                                                                                    : ByteBuffer.allocate( getOptimalBlockSize() ) )
                                                                 : facilityProcessor.startProcess( getOptimalBlockSize(),
                                                                                                   true );

        int read;
        ByteBuffer presentData;
        // A limit of -1 is widened to Long.MAX_VALUE, so the countdown never reaches 0 and only
        // the source's -1 ends the loop.
        bytesToConsume = ( bytesToConsume == -1 ) ? Long.MAX_VALUE : bytesToConsume;

        // Holds the processor's output for the current block. Each buffer is removed as soon as it
        // is consumed, so the list is empty again before the next read.
        List<ByteBuffer> processedBytes = new ArrayList<ByteBuffer>();

        // Each read asks for at most the smaller of the bytes still allowed and the room left in
        // the buffer. The loop ends at the byte limit or when the source returns -1.
        while ( bytesToConsume != 0
                && ( read = dataSource.produce( bytesToProcess,
                                             (int) Math.min( bytesToConsume,
                                                             bytesToProcess.remaining() ) ) ) != -1 )
        {
            if ( facilityProcessor != null )
            {
                // The flip switches the buffer from being filled by produce to being read by the
                // processor.
                bytesToProcess.flip();

                processedBytes.addAll( facilityProcessor.process( bytesToProcess, read ) );

                presentData = null;
                for ( Iterator<ByteBuffer> i = processedBytes.iterator(); i.hasNext(); )
                {
                    presentData = i.next();
                    // Each output buffer is flipped before consumption, so the processor must
                    // return buffers still in write mode, positioned just after their data.
                    presentData.flip();

                    consume( presentData );

                    i.remove();
                }

            }
            else
            {
                bytesToProcess.flip();

                if ( this instanceof ExchangeConsumer )
                {
                    // The buffer handed back replaces the one in use and receives the next read.
                    bytesToProcess = ( (ExchangeConsumer) this ).consumeAndExchange( bytesToProcess,
                                                                                     true );
                }
                else
                {
                    consume( bytesToProcess );
                }
            }

            // The buffer is cleared only when fully drained. If the consumer left bytes behind,
            // the buffer goes into the next produce call exactly as it is.
            if ( !bytesToProcess.hasRemaining() )
            {
                bytesToProcess.clear();
            }

            // Both counters use the count the source reported, not the size of the processor's
            // output, so the return value counts input bytes.
            bytesToConsume -= read;
            processed += read;
        }

        if ( facilityProcessor != null )
        {
            // The processor may still hold data that did not fill a block; a null result means
            // nothing is left to pass on.
            List<ByteBuffer> finished = facilityProcessor.endProcess();

            if ( finished != null )
            {
                for ( Iterator<ByteBuffer> i = finished.iterator();
                      i.hasNext(); )
                {
                    ByteBuffer d = i.next();
                    d.flip();

                    consume( d );
                }
            }
        }

        return processed;
    }

    /**
     * Used to produce bytes from this facility, optionally process them, and then
     * consume them in the destination facility.
     */
    public long produce( Facility dataDestination, FacilityProcessor facilityProcessor )
            throws OpenPGPException
    {
        // A limit of -1 means reading continues until this facility returns -1.
        return produce( dataDestination, facilityProcessor, -1 );
    }

    /**
     * Used to produce bytes from this facility, optionally process them, and then
     * consume them in the destination facility.
     */
    public long produce( Facility dataDestination, FacilityProcessor facilityProcessor,
                         long bytesToConsume )
            throws OpenPGPException
    {
        long processed = 0;
        int read;

        // Same buffer choice as the consume variant above, but here this facility is the source
        // and dataDestination is the sink.
        ByteBuffer bytesToProcess = ( facilityProcessor == null )
                                                                 ? ( ( _useDirect ) ? ByteBuffer.allocateDirect( getOptimalBlockSize() )
                                                                                    : ByteBuffer.allocate( getOptimalBlockSize() ) )
                                                                 : facilityProcessor.startProcess( getOptimalBlockSize(),
                                                                                                   true );
        ByteBuffer presentData;

        bytesToConsume = ( bytesToConsume == -1 ) ? Long.MAX_VALUE : bytesToConsume;

        List<ByteBuffer> processedBytes = new ArrayList<ByteBuffer>();

        // Each read asks for the smaller of the remaining limit and the room left in the buffer.
        // For example, a limit of 100 with a 65536-byte buffer asks for 100 bytes.
        while ( bytesToConsume != 0
                && ( read = produce( bytesToProcess, (int) Math.min( bytesToConsume, bytesToProcess.remaining() ) ) ) != -1 )
        {
            if ( facilityProcessor != null )
            {
                bytesToProcess.flip();

                processedBytes.addAll( facilityProcessor.process( bytesToProcess, read ) );

                presentData = null;
                for ( Iterator<ByteBuffer> i = processedBytes.iterator(); i.hasNext(); )
                {
                    presentData = i.next();
                    presentData.flip();

                    dataDestination.consume( presentData );

                    i.remove();
                }
            }
            else
            {
                bytesToProcess.flip();
                // An ExchangeConsumer destination hands back the buffer used for the next read;
                // any other destination gets a plain consume.
                if ( dataDestination instanceof ExchangeConsumer )
                    bytesToProcess = ( (ExchangeConsumer) dataDestination ).consumeAndExchange( bytesToProcess,
                                                                                                true );
                else
                    dataDestination.consume( bytesToProcess );
            }

            if ( !bytesToProcess.hasRemaining() )
            {
                bytesToProcess.clear();
            }

            bytesToConsume -= read;
            processed += read;
        }

        if ( facilityProcessor != null )
        {
            List<ByteBuffer> finished = facilityProcessor.endProcess();

            if ( finished != null )
            {
                for ( Iterator<ByteBuffer> i =
                        finished.iterator(); i.hasNext(); )
                {
                    ByteBuffer d = i.next();
                    d.flip();

                    dataDestination.consume( d );
                }
            }
        }

        return processed;
    }

    /**
     * Will process incoming data through a provided stream processor so long as the data is
     * produced by this facility.
     */
    public long produce( FacilityProcessor streamProcessor )
            throws OpenPGPException
    {
        return produce( streamProcessor, -1 );
    }

    /**
     * Will process incoming data through a provided stream processor so long as the data is
     * produced by this facility.
     */
    public long produce( FacilityProcessor streamProcessor, long bytesToProcess )
            throws OpenPGPException
    {
        ByteBuffer fhData;
        long processed = 0;
        int read;

        // The processor both supplies the buffer and is the only recipient of the data; nothing is
        // forwarded to another facility.
        fhData = streamProcessor.startProcess( getOptimalBlockSize(), true );
        bytesToProcess = ( bytesToProcess == -1 ) ? Long.MAX_VALUE : bytesToProcess;

        while ( bytesToProcess != 0
                && ( read = produce( fhData, (int) Math.min( bytesToProcess, fhData.remaining() ) ) ) != -1 )
        {
            fhData.flip();
            // The list returned by process is ignored here, unlike in the two-facility transfers.
            streamProcessor.process( fhData, read );

            if ( !fhData.hasRemaining() )
            {
                fhData.clear();
            }

            processed += read;

            bytesToProcess -= read;
        }
        // endProcess is called even when nothing was read, and its result is ignored as well.
        streamProcessor.endProcess();

        return processed;
    }

}

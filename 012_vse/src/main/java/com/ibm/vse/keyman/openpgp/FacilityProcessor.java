package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public interface FacilityProcessor
{
    /**
     * Returns the buffer that callers fill with raw data. Facility passes its optimal block size
     * and true.
     */
    public ByteBuffer startProcess( int blockSize, boolean useDirect )
            throws OpenPGPException;

    /**
     * Returns a list of blocks of bytes that were processed in some
     * way.  The list is to be in the correct order as each is read
     * from the list (i.e., the first one is to be processed first and
     * so forth).
     */
    public List<ByteBuffer> process( ByteBuffer byteBuffer, int num )
            throws OpenPGPException;

    public List<ByteBuffer> process( ByteBuffer byteBuffer, int num, long maxBytes )
            throws OpenPGPException;

    /**
     * Returns a list of blocks of bytes that were processed in some
     * way.  The list is to be in the correct order as each is read
     * from the list (i.e., the first one is to be processed first and
     * so forth).
     */
    public List<ByteBuffer> endProcess()
            throws OpenPGPException;

    public List<ByteBuffer> endProcess( ByteBuffer byteBuffer, int num )
            throws OpenPGPException;

    /**
     * One shared mutable list. Adding to it would change it for every user.
     */
    static final ArrayList<ByteBuffer> EMPTY = new ArrayList<ByteBuffer>( 0 );

    public static final String JAVA_SOURCE_ID =
            "@(#)18 1.9.2.1  src/com/ibm/encryptionfacility/openpgp/facility/FacilityProcessor.java, OpenPGP, EFOpenPGP 6/20/06 15:39:01";

}

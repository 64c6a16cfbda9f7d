/*
 * Declares a processor contract that adds four calls to FacilityProcessor: report how many input
 * bytes went unused, return pending output buffers, report whether processing has finished, and
 * process a buffer with extra arguments.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Compresses and decompresses data read from a flow of <tt>ByteBuffer</tt>s.
 */
public  interface CompressionFacilityProcessor extends FacilityProcessor
{
    public static final String JAVA_SOURCE_ID =
    "@(#)65 1.3.1.2  src/com/ibm/encryptionfacility/openpgp/facility/compress/CompressionFacilityProcessor.java, OpenPGP, EFOpenPGP 8/15/06 10:57:38";
    
    public abstract int getUnusedInputNumberOfBytes();
    
    public abstract List<ByteBuffer> getUnusedOutput();
    
    public abstract boolean finished();
    
    /**
     * Besides the buffer and length, callers pass the total byte count of the whole operation and
     * a list of buffer identity keys with a starting offset into that list.
     */
    public abstract List<ByteBuffer> process(ByteBuffer input, int length,
            long totalNumberOfBytesInOperation, List<BufferIdentityMapKey> keysToIgnore, int keysToIgnoreOffset) throws OpenPGPException;
}

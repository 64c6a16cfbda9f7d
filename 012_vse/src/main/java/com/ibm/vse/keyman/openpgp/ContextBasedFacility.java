/*
 * Abstract facility that adds two abilities to Facility. It takes extra context as raw buffers,
 * single data elements or element wrappers, and it holds an embedded facility that callers can
 * read and replace. Subclasses decide how the context is used and whether data is also passed on
 * to the embedded facility.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Provides additional data to the facility based on some context
 */
public abstract class ContextBasedFacility extends Facility
{
    public static final String JAVA_SOURCE_ID =
    "@(#)39 1.5  src/com/ibm/encryptionfacility/openpgp/facility/ContextBasedFacility.java, OpenPGP, EFOpenPGP 4/28/06 23:04:56";
    
    /**
     * @param optimalBlockSize
     */
    public ContextBasedFacility(int optimalBlockSize)
    {
        // The block size goes straight to Facility, and no other state is set here.
        super(optimalBlockSize);
    }

    public abstract void addData(ByteBuffer bytesToProcess) throws OpenPGPException;
    
    public abstract void addDataElement(DataElement element) throws OpenPGPException, IOException;
    
    public abstract void addDataElementWrapper(DataElementWrapper wrapper) throws OpenPGPException, IOException;
    
    public abstract Facility getFacility();
    
    public abstract void setFacility(Facility newFacility);
}

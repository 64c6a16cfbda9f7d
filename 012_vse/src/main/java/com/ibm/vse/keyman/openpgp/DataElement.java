package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.io.Serializable;

/**
 * Represents something that can be serialized into a list of bytes
 * and subsequently reconstructed back to it's original form.
 */
public interface DataElement extends Serializable, Cloneable
{
    /**
     * getSize should agree with the bytes serialize writes. DataElementWrapper reports the sum of
     * its parts' sizes as its own.
     */
    public static final String JAVA_SOURCE_ID =
    "@(#)36 1.5  src/com/ibm/encryptionfacility/openpgp/data/DataElement.java, OpenPGP, EFOpenPGP 4/28/06 23:02:06";
    
    /**
     * Packs this data element into the given IO facility.
     * 
     * @param iof
     * @throws IOException
     */
    public void serialize(IOFacility iof) throws IOException, OpenPGPException;

    /**
     * Extracts data from the given IO facility and configures this data element
     * to it.
     * 
     * @param iof
     * @throws IOException
     * @throws OpenPGPException 
     */
    public void deserialize(IOFacility iof) throws OpenPGPException, IOException, OpenPGPException;
    
    /**
     * Returns the number of bytes this data element will occupy
     */
    public long getSize();
}

package com.ibm.vse.keyman.openpgp;

/**
 * A DataElement whose length is unknown before the deserialization or
 * serialisation is done.
 * 
 */
public interface VariableLengthDataElement extends DataElement {

    /**
     * Version identifier of this source file.
     */
    public static final String JAVA_SOURCE_ID = "@(#)38 1.3  src/com/ibm/encryptionfacility/openpgp/data/VariableLengthDataElement.java, OpenPGP, EFOpenPGP 4/28/06 23:02:13";
}// end of VariableLengthDataElement

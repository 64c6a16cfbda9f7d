package com.ibm.vse.keyman.openpgp;

import java.util.List;

/**
 * CompressedMessage a logical OpenPGPMessage element that contains zero or more OpenPGPMessages
 * as its payload.
 */
public interface CompressedMessage extends OpenPGPMessageElement {
    /**
     * CompressedDataPacket declares its own JAVA_SOURCE_ID, which hides this one.
     */
    public static final String JAVA_SOURCE_ID = "@(#)40 1.6  src/com/ibm/encryptionfacility/openpgp/data/message/CompressedMessage.java, OpenPGP, EFOpenPGP 5/12/06 08:36:26";

    /**
     * @return zero or more plain OpenPGPMessages
     */
    public abstract List<OpenPGPMessage> getMessages();
    
}

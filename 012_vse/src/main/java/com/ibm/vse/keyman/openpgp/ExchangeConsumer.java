/*
 * Lets a consumer take a filled buffer and hand back the buffer to use next. Facility's transfer
 * loops call this instead of plain consume when the consumer implements it.
 */
package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;

public interface ExchangeConsumer
{
    public ByteBuffer consumeAndExchange( ByteBuffer data,
                                          boolean omitVerifyCapacity )
            throws OpenPGPException;

    public static final String JAVA_SOURCE_ID =
            "@(#)88 1.3  src/com/ibm/encryptionfacility/openpgp/facility/ExchangeConsumer.java, OpenPGP, EFOpenPGP 8/30/06 08:16:21";
}

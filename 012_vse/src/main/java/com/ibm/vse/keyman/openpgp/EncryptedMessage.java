/*
 * Models an encrypted message as a run of encrypted session key packets followed by a single
 * encrypted data packet. Serialization writes every session key in order, then the data packet.
 * Deserialization reads packets until the first one that is not a session key, which must be the
 * data packet, then tries each session key in turn until one lets that packet be read. Both paths
 * keep _size as the sum of the packet sizes, or -1 when the data packet uses partial body lengths.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EncryptedMessage implements OpenPGPMessageElement
{
    public final static String JAVA_SOURCE_ID =
            "@(#)52 1.20.1.4  src/com/ibm/encryptionfacility/openpgp/data/message/EncryptedMessage.java, OpenPGP, EFOpenPGP 7/5/06 16:49:14";

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

    private static final long serialVersionUID = 6361165099222085518L;
    /**
     * Session keys in the order they appear; reading tries them in this same order.
     */
    private List<EncryptedSessionKey> _esks = new ArrayList<EncryptedSessionKey>();
    private EncryptedDataPacket _encryptedData;
    /**
     * Accumulated byte size of the packets. It is set to -1 once a partial-length data packet is
     * involved.
     */
    private long _size = 0;

    //*************************************************************************
    //                              Constructors
    //*************************************************************************

    public EncryptedMessage(EncryptedDataPacket encryptedData)
    {
        _encryptedData = encryptedData;
    }

    public EncryptedMessage()
    {
    }

    public EncryptedMessage( EncryptedDataPacket encryptedDataPacket,
                             List<EncryptedSessionKey> esks )
    {
        _encryptedData = encryptedDataPacket;

        // The caller's elements are copied into this message's own list, so later changes to the
        // caller's list do not affect it.
        _esks.addAll( esks );
    }

    //*************************************************************************
    //                              Methods
    //*************************************************************************

    public void addESK( EncryptedSessionKey esk )
    {
        _esks.add( esk );
    }

    // Interface Methods

    @Override
    public void serialize( IOFacility output )
            throws IOException, OpenPGPException
    {
        for ( EncryptedSessionKey esk : _esks )
        {
            esk.serialize( output );
            _size += esk.getSize();
        }

        _encryptedData.serialize( output );

        // A partial-length body has no known total here, so -1 replaces whatever was summed for
        // the keys.
        if ( _encryptedData.getHeader().isPartialBodyLength() )
        {
            _size = -1;
        }
        else
        {
            _size += _encryptedData.getSize();
        }
    }

    @Override
    public void deserialize( IOFacility input )
            throws OpenPGPException, IOException, OpenPGPException
    {
        PacketFactory factory = PacketType.getPacketFactory();
        Packet packet;

        // The loop stops at end of input (null) or at the first packet that is not a session key.
        // That packet is kept in packet for the checks below.
        while ( ( packet = (Packet) factory.generatePacket( input ) ) != null
                && packet instanceof EncryptedSessionKey )
        {
            _esks.add( (EncryptedSessionKey) packet );
            _size += packet.getSize();

            // grant enough space for simulating production of the following packet's tag and length
            input.setMaxNumberOfBytesToProduce( 2 );
        }

        // A null packet at end of input fails this instanceof test and goes to the else branch, so
        // a message with no data packet is rejected with NO_ENCRYPTED_DATA.
        if ( packet instanceof EncryptedDataPacket )
        {
            boolean deserialized = false;

            // With no session keys collected, this loop body never runs and the NO_SESSION_KEY
            // error follows.
            for ( EncryptedSessionKey esk : _esks )
            {
                try
                {
                    ( (EncryptedDataPacket) packet ).setSessionKey( esk );
                    // If this read throws OpenPGPException, the exception is swallowed and the
                    // same packet object is tried again with the next key.
                    packet.deserialize( input );

                    if ( !packet.getHeader().isPartialBodyLength() )
                    {
                        _size += packet.getSize();
                    }
                    else
                    {
                        _size = -1;
                    }

                    _encryptedData = (EncryptedDataPacket) packet;

                    deserialized = true;
                    // The first key that works ends the search; the remaining keys are not tried.
                    break;
                }
                catch ( OpenPGPException e )
                {
                }
            }

            if ( !deserialized )
            {
                // None of the encrypted session keys could be used to read the encrypted data
                throw new OpenPGPException(
                        MessageResources.getInstance().getMessage(
                                MessageResourceKey.NO_SESSION_KEY ) );
            }
        }
        else
        {
            throw new OpenPGPException(
                    MessageResources.getInstance().getMessage(
                            MessageResourceKey.NO_ENCRYPTED_DATA ) );
        }
    }

    // Interface Methods

    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof EncryptedMessage ) )
        {
            return false;
        }
        EncryptedMessage em = (EncryptedMessage) obj;
        // Compares session keys in order, then the data packet, then the size. _encryptedData must
        // be non-null on this side.
        return ( _esks.equals( em._esks ) 
                && _encryptedData.equals( em._encryptedData )
                && _size == em._size );
    }

    @Override
    public long getSize()
    {
        return _size;
    }

}

/*
 * Base for packets holding encrypted content that can be read only with a session key. The key is
 * supplied separately as an EncryptedSessionKey, through a constructor or setSessionKey, and
 * deserialize reads the body only when one is present. With a partial-body-length header, the
 * subclass's deserializeHelper reads through a PartialDataIOFacility that spans the chunks.
 * Otherwise the input is limited to the header's data length before the helper runs. Decrypted
 * content is added to the data list as messages through addMessage.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

public abstract class EncryptedDataPacket extends Packet
        implements PartialDataComposable
{
    public final static String JAVA_SOURCE_ID =
            "@(#)42 1.30.1.3  src/com/ibm/encryptionfacility/openpgp/data/message/encrypted/EncryptedDataPacket.java, OpenPGP, EFOpenPGP 7/5/06 16:49:51";

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

    /**
     * Key used to read the body; while it is null, deserialize reads nothing.
     */
    protected EncryptedSessionKey _sessionKeyPacket;
    /**
     * Built only for partial-length bodies and cleared after each read, so a later deserialize
     * starts with a fresh handler.
     */
    protected PartialDataIOFacility _partialIOHandler;
    protected CipherFacility _cipherFacility = null;

    //*************************************************************************
    //                              Constructors
    //*************************************************************************

    protected EncryptedDataPacket( PacketType type,
                                   EncryptedSessionKey sessionKeyPacket )
            throws OpenPGPException
    {
        // The header is generated with length -1 because the body's size is not known when
        // building a packet for output.
        super( (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader( type, -1 ) );
        this._sessionKeyPacket = sessionKeyPacket;
    }

    protected EncryptedDataPacket( PacketHeader<PacketType> header,
                                   EncryptedSessionKey sessionKeyPacket )
    {
        super( header );
        this._sessionKeyPacket = sessionKeyPacket;
    }

    protected EncryptedDataPacket( PacketHeader<PacketType> header )
    {
        super( header );
    }

    //*************************************************************************
    //                              Methods
    //*************************************************************************

    public EncryptedSessionKey getSessionKey()
    {
        return _sessionKeyPacket;
    }

    public void setSessionKey( EncryptedSessionKey esk )
    {
        this._sessionKeyPacket = esk;
    }

    public void addMessage( OpenPGPMessage message )
    {
        // setDataList does nothing, so the data list holds exactly what addMessage has put there.
        _data.add( message );
    }

    // Required method from Packet class
    @Override
    public void setDataList()
    {
    }

    // Interface methods

    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof EncryptedDataPacket ) )
        {
            return false;
        }
        EncryptedDataPacket packet = (EncryptedDataPacket) obj;
        // Equality covers the header and the contained messages; the session key is not compared.
        return _header.equals( packet._header ) && _data.equals( packet._data );
    }

    @Override
    public void deserialize( IOFacility input )
            throws OpenPGPException, IOException, OpenPGPException
    {
        // Without a session key the body is left unread and the call returns normally.
        if ( _sessionKeyPacket != null )
        {
            if ( _header.isPartialBodyLength() )
            {
                if ( _partialIOHandler == null )
                {
                    // A handler that is already set is reused rather than replaced.
                    _partialIOHandler = new PartialDataIOFacility( input, _header );
                }

                deserializeHelper( _partialIOHandler );
                // Cleared after use so this handler is not carried into a later read.
                _partialIOHandler = null;
            }
            else
            {
                assert ( _partialIOHandler == null ) : "Used partial IO in the past, something's not right!";

                // Caps the input at the header's data length so the subclass reads only this
                // packet's body and no further.
                input.setMaxNumberOfBytesToProduce( _header.getDataLength() );
                deserializeHelper( input );
            }
        }
    }

}

/*
 * Holds a complete V4 signature packet inside a signature subpacket. The building constructor
 * makes a header of the critical or plain embedded-signature type, with a length taken from the
 * wrapped packet's size. The header-only constructor is for parsing; after it, deserializeHelper
 * creates a signature if none is set and fills it from the input. Both the data list and the
 * written body come from the wrapped packet, so the subpacket's content is whatever that signature
 * produces through its own helper.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

public class EmbeddedSignatureSubpacket extends V4SignatureSubpacket
{
    public final static String JAVA_SOURCE_ID =
            "@(#)28 1.4.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/EmbeddedSignatureSubpacket.java, OpenPGP, EFOpenPGP 2/22/07 15:52:34";
    
   //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

   //*************************************************************************
    //                              serialVersionUID
    //*************************************************************************

    private static final long serialVersionUID = -7153577820007483095L;

   //*************************************************************************
    //                              Variables
    //*************************************************************************

    private V4SignaturePacket _signature;

   //*************************************************************************
    //                              Constructors
    //*************************************************************************

    public EmbeddedSignatureSubpacket( V4SignaturePacket signaturePacket,
                                       boolean criticialFlag )
            throws OpenPGPException
    {
        // The size is read once here and fixed into the header. Nothing in this class recomputes
        // it when setSignature later swaps in another packet.
        super( criticialFlag
                ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader( SignatureSubpacketType.EMBEDDED_SIGNATURE_CRITICAL,
                                                                                   signaturePacket.getSize() )
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader( SignatureSubpacketType.EMBEDDED_SIGNATURE,
                                                                                   signaturePacket.getSize() ) );
        _signature = signaturePacket;
    }

    /**
     * Used when reading: the header has already been parsed and _signature stays null until
     * deserializeHelper runs.
     */
    public EmbeddedSignatureSubpacket( SubpacketHeader<SignatureSubpacketType> header )
    {
        super( header );

        // This check runs only when assertions are enabled. With them off, a header of any other
        // type is accepted without complaint.
        assert ( header.getSubpacketType().equals(
                 SignatureSubpacketType.EMBEDDED_SIGNATURE_CRITICAL ) ||
                 header.getSubpacketType().equals(
                 SignatureSubpacketType.EMBEDDED_SIGNATURE ) ) :
                "Invalid header sent to EmbeddedSignatureSubpacket constructor!";
    }

   //*************************************************************************
    //                              Methods
    //*************************************************************************

    @Override
    public void setDataList()
    {
        // Clearing first means repeated calls do not pile up copies: the list always ends with the
        // wrapped signature as its single element.
        _data.clear();
        _data.add( _signature );
    }

    @Override
    protected void serializeHelper( IOFacility output )
            throws IOException, OpenPGPException
    {
        // The body is written by the wrapped signature's helper. A signature must therefore be set
        // before serializing, or this line throws NullPointerException.
        _signature.serializeHelper( output );
    }

    @Override
    protected void deserializeHelper( IOFacility input )
            throws IOException, OpenPGPException, OpenPGPException
    {
        // An existing signature object is reused if one was set; otherwise an empty one is created
        // and filled from the input.
        if ( _signature == null )
        {
            _signature = new V4SignaturePacket();
        }

        _signature.deserializeHelper( input );
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof EmbeddedSignatureSubpacket ) )
        {
            return false;
        }
        EmbeddedSignatureSubpacket packet = (EmbeddedSignatureSubpacket) obj;
        // Both the header and the wrapped signature must match. _signature must be non-null on
        // this side for the comparison to run.
        return _header.equals( packet._header )
               && _signature.equals( packet._signature );
    }

    public V4SignaturePacket getSignature()
    {
        return _signature;
    }

    public void setSignature( V4SignaturePacket signature )
    {
       _signature = signature;
    }

    @Override
    public String toString()
    {
        // The signature's text is prefixed with a newline so it begins on its own line after the
        // subpacket name.
        return MessageResources.getInstance().getMessage( MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
                getStringName(), "\n" + _signature.toString(), isCritical() );
    }

}

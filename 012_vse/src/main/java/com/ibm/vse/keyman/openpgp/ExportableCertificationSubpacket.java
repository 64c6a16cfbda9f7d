/*
 * Signature subpacket whose one-byte body is a boolean flag stored as 0 or 1. The building
 * constructor makes a header of length 1, using the critical or plain exportable-certificate type.
 * The header-only constructor is for parsing; after it, deserializeHelper reads one octet and sets
 * the flag. setDataList turns the flag back into an octet for output, and any value other than 0
 * or 1 is rejected when reading.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

public class ExportableCertificationSubpacket extends V4SignatureSubpacket
{
    public final static String JAVA_SOURCE_ID =
            "@(#)11 1.5.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/ExportableCertificationSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:45";

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

    //*************************************************************************
    //                              serialVersionUID
    //*************************************************************************

    private static final long serialVersionUID = -7505544086898305433L;

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private boolean _flag;

    //*************************************************************************
    //                              Constructors
    //*************************************************************************

    public ExportableCertificationSubpacket( boolean flag, boolean criticialFlag )
            throws OpenPGPException
    {
        // The length is fixed at 1 because the body is a single octet.
        super( criticialFlag
                ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader( SignatureSubpacketType.EXPORTABLE_CERTIFICATE_CRITICAL, 1 )
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader( SignatureSubpacketType.EXPORTABLE_CERTIFICATE,
                                                                                   1 ) );

        _flag = flag;
    }

    public ExportableCertificationSubpacket( SubpacketHeader<SignatureSubpacketType> header )
    {
        super( header );

        // This check runs only when assertions are enabled; otherwise a header of another type is
        // accepted.
        assert ( header.getSubpacketType().equals( SignatureSubpacketType.EXPORTABLE_CERTIFICATE_CRITICAL )
                || header.getSubpacketType().equals( SignatureSubpacketType.EXPORTABLE_CERTIFICATE ) ) :
                "Invalid header sent to ExportableCertificationSubpacket constructor!";
    }

    //*************************************************************************
    //                              Methods
    //*************************************************************************

    @Override
    public void setDataList()
    {
        // Cleared first so that repeated calls leave exactly one octet in the list.
        _data.clear();

        // true maps to 1 and false to 0, the same mapping deserializeHelper accepts.
        _data.add( new Octet( (byte) ( _flag ? 1 : 0 ) ) );
    }

    // Serialization methods

    @Override
    protected void deserializeHelper( IOFacility input )
            throws IOException, OpenPGPException, OpenPGPException
    {
        Octet flag = new Octet();
        flag.deserialize( input );

        // Only 0 and 1 are valid. Any other byte, for example 2, raises OpenPGPException with the
        // octet in the message and leaves _flag unchanged.
        if ( flag.getValue() == 0 )
        {
            _flag = false;
        }
        else if ( flag.getValue() == 1 )
        {
            _flag = true;
        }
        else
        {
            String m = MessageResources.getInstance().getMessage(
                    MessageResourceKey.EXCEPTION_FACILITYPROCESSING_INVALID_EXPORTABLE_VALUE,
                    flag );
            throw new OpenPGPException( m );
        }
    }

    public boolean getFlag()
    {
        return _flag;
    }

    public void setFlag( boolean flag )
    {
        _flag = flag;
    }

    @Override
    public String toString()
    {
        // Reuses the generic V4 signature subpacket message key, with the flag as the shown value.
        return MessageResources.getInstance().getMessage(
                MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
                getStringName(), _flag, isCritical() );
    }

    // Interface Methods

    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof ExportableCertificationSubpacket ) )
        {
            return false;
        }
        ExportableCertificationSubpacket packet = (ExportableCertificationSubpacket) obj;
        // Equal when the headers match and the flags agree.
        return _header.equals( packet._header ) && _flag == packet._flag;
    }

}

/*
 * Holds a signature expiration time as a version 4 signature subpacket whose body is a single Time
 * value. The value constructor builds its own header with a fixed body length of 4, and the header
 * constructor starts from a blank Time. setDataList refills the inherited _data list from the
 * current field, so replacing the time through the one-argument overload is not reflected in _data
 * until setDataList runs again. equals compares the header and the time.
 */
package com.ibm.vse.keyman.openpgp;

/**
 * Version 4 Signature Parameter Subpacket: Signature Expiration Time
 */
public class SignatureExpirationTimeSubpacket extends V4SignatureSubpacket
{
    public static final String JAVA_SOURCE_ID = "@(#)10 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/SignatureExpirationTimeSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:19:01"; //$NON-NLS-1$
    private final String CLASSNAME = this.getClass().getName();
    private static final long serialVersionUID = -1221375153321655636L;

    private Time _expirationTime;
    
    /* Constructor */
    public SignatureExpirationTimeSubpacket(Time expirationTime, boolean isCritical) throws OpenPGPException { 
        // The body length is fixed at 4, the size noted for the one Time in setDataList;
        // isCritical true picks SIGNATURE_EXPIRATION_TIME_CRITICAL, false the plain type.
        super(
        isCritical 
        	? SignatureSubpacketType.getPacketHeaderFactory().generateHeader( 
            SignatureSubpacketType.SIGNATURE_EXPIRATION_TIME_CRITICAL, 
            (long)4) 
        	: SignatureSubpacketType.getPacketHeaderFactory().generateHeader( 
        			SignatureSubpacketType.SIGNATURE_EXPIRATION_TIME, 
        			(long)4)
        );
        _expirationTime = expirationTime;       
    }
    
    /* Constructor */
    public SignatureExpirationTimeSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
        super(header);
        
        assert (header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_EXPIRATION_TIME_CRITICAL) 
                || header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_EXPIRATION_TIME))
                :"Invalid header sent to SignatureExpirationTimeSubpacket constructor!";
        // The assert accepts either type, and a blank Time keeps _expirationTime non-null for
        // equals and toString.
        _expirationTime = new Time();
    }    
    
    /**
     * Constructs the internal part of the subpacket, i.e. the actually data excluding Length and Type fields
     */
    public void setDataList() {
        // Clearing first keeps the list at exactly one entry on repeated calls.
        _data.clear();
        _data.add(_expirationTime); //4
    }

    /**
     * @return Returns the expirationTime.
     */
    public Time getExpirationTime()
    {
        return _expirationTime;
    }
    
    /**
     * This overload takes a Time and replaces the stored field instead of returning it.
     */
    public void getExpirationTime( Time param){
        _expirationTime = param;
    }
    
    public boolean equals(Object result) {
        if (!(result instanceof SignatureExpirationTimeSubpacket)) {
            return false;
        }
        SignatureExpirationTimeSubpacket resultPacket = (SignatureExpirationTimeSubpacket)result;
        // Both header and time must match, and the header carries the critical or plain type.
        return _header.equals(resultPacket._header)
        && _expirationTime.equals(resultPacket._expirationTime) ;
    }

    public String toString() {
    	return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
        		this.getStringName(), _expirationTime.toString(), isCritical()); 
    }    
}

/*
 * Holds a signature creation time as a version 4 signature subpacket whose body is a single Time
 * value. The value constructor builds its own header with a fixed body length of 4, and the header
 * constructor starts from a blank Time. setDataList refills the inherited _data list from the
 * current field, so a later setCreationTime is not reflected in _data until it runs again. equals
 * compares the header and the time.
 */
package com.ibm.vse.keyman.openpgp;

/**
 * Common Version 4 Signature Subpacket: Signature Creation Time Subpacket 
 */
public class SignatureCreationTimeSubpacket extends V4SignatureSubpacket
{
    public static final String JAVA_SOURCE_ID = "@(#)01 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/SignatureCreationTimeSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:59"; //$NON-NLS-1$
    private final String CLASSNAME = this.getClass().getName();
    private static final long serialVersionUID = -1221375153321655636L;

    private Time _creationTime;
    
    /* Constructor */
    public SignatureCreationTimeSubpacket(Time creationTime,boolean isCritical) throws OpenPGPException {
        // The body length is fixed at 4, the size noted for the one Time in setDataList;
        // isCritical true picks SIGNATURE_CREATION_TIME_CRITICAL, false the plain type.
        super(
            isCritical 
            ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader( 
                SignatureSubpacketType.SIGNATURE_CREATION_TIME_CRITICAL, 
                (long)4) 
            : SignatureSubpacketType.getPacketHeaderFactory().generateHeader( 
                    SignatureSubpacketType.SIGNATURE_CREATION_TIME, 
                    (long)4)
        );
        
        _creationTime = creationTime;
        
    }
    
    /* Constructor */
    public SignatureCreationTimeSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
        super(header);
        
        assert (header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_CREATION_TIME) 
            || header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_CREATION_TIME_CRITICAL))
            : "Invalid header sent to Signature Creation Time constructor!";
        // The assert accepts either the plain or the critical type, and a blank Time keeps
        // _creationTime non-null so equals and toString can dereference it at once.
        _creationTime = new Time();
    }    
    
    /**
     * Constructs the internal part of the subpacket, i.e. the actually data excluding Length and Type fields
     */
    public void setDataList() {
        // Clearing first keeps the list at exactly one entry even when this runs again after
        // setCreationTime.
        _data.clear();
        _data.add(_creationTime); //4
    }

    /**
     * @return Returns the creationTime.
     */
    public Time getCreationTime()
    {
        return _creationTime;
    }
    
    public void setCreationTime( Time param){
        _creationTime = param;
    }
    
    public boolean equals(Object result) {
        if (!(result instanceof SignatureCreationTimeSubpacket)) {
            return false;
        }
        SignatureCreationTimeSubpacket resultPacket = (SignatureCreationTimeSubpacket)result;
        // Both header and time must match, and the header carries the critical or plain type
        // chosen at construction.
        return _header.equals(resultPacket._header)
        && _creationTime.equals(resultPacket._creationTime) ;
    }

    public String toString() {
    	// Uses the shared V4 subpacket message key with the type name, the time text and the
    	// critical flag.
    	return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
        		this.getStringName(), _creationTime.toString(), isCritical()); 
    }    
    
}

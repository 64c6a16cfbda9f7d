/*
 * Holds the signatures that follow a subkey: a required binding signature and an optional
 * revocation signature. deserialize reads one signature packet, and if it is a revocation it
 * stores it and reads the next packet as the binding signature. serialize writes them in that same
 * order, revocation first, so output can be read back by deserialize. equals, serialize and
 * getSize call into the binding signature, so it must be set before any of them is used.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

public class SubkeyData implements DataElement
{
    public static final String JAVA_SOURCE_ID = "@(#)97 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/certificate/SubkeyData.java, OpenPGP, EFOpenPGP 6/29/06 17:14:42";

	private static final long serialVersionUID = -3929363797073715194L;

	private SignaturePacket _revocationSignature;
	private SignaturePacket _primaryKeyBindingSignature;
	
    public SubkeyData()
    {
    	// do nothing
    }

    public SubkeyData(SignaturePacket bindingSignature, SignaturePacket revocationSignature)
    {
    	_primaryKeyBindingSignature = bindingSignature;
    	_revocationSignature = revocationSignature;
    }
    
    public SubkeyData(SignaturePacket bindingSignature)
    {
    	this(bindingSignature, null);
    }
    
	/* (non-Javadoc)
	 * @see DataElement#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) 
	{
		if (!(obj instanceof SubkeyData))
			return false;
		SubkeyData other = (SubkeyData)obj;
		// Binding signatures must be equal. Revocations are compared with equals when both are
		// present; otherwise the objects match only when both revocations are null.
		if( _primaryKeyBindingSignature.equals(other._primaryKeyBindingSignature) )
			if( _revocationSignature != null && other._revocationSignature != null )
				return _revocationSignature.equals(other._revocationSignature);
			else
				return _revocationSignature == other._revocationSignature;
		
		return false;	
	}
		
	/* (non-Javadoc)
	 * @see DataElement#serialize(IOFacility)
	 */
	public void serialize(IOFacility output) throws IOException, OpenPGPException
	{
	    // Revocation goes first because deserialize treats a leading revocation-type signature as
	    // the revocation and the packet after it as the binding.
	    if(_revocationSignature != null)
	        _revocationSignature.serialize(output);
	    
	    _primaryKeyBindingSignature.serialize(output); 
	}
	
	/** Deserializes a SubkeyData object from the specified IOFacility */
	public void deserialize(IOFacility input) throws OpenPGPException, IOException, OpenPGPException
	{
	    SignaturePacketFactory factory = SignaturePacketFactory.getInstance(); 
        // The first signature is either a revocation or the binding signature, and its type
        // decides which.
        SignaturePacket possibleRevocationSigOrBindingSig = factory.generatePacket(input);
        SignatureType type = possibleRevocationSigOrBindingSig.getSignatureType();

        switch(type)
        {
            // Any of these three revocation types is stored as the revocation, and the next packet
            // read is taken as the binding signature.
            case KEY_REVOCATION :
            case SUBKEY_REVOCATION :
            case CERTIFICATION_REVOCATION : 

            	_revocationSignature = possibleRevocationSigOrBindingSig;
                // progress to next signature
            	possibleRevocationSigOrBindingSig = factory.generatePacket(input);
            break; 
            
            // Any other type means the first packet is the binding signature, and the revocation
            // field is left as it was, null for an object made with the no-argument constructor.
            default : 
            
            break; 
        }
        _primaryKeyBindingSignature = possibleRevocationSigOrBindingSig;	    
	}
	
	public long getSize()
	{
		// Adds the two sizes, for example 100 for the binding plus 40 for a revocation gives 140;
		// with no revocation the result is 100.
		return _primaryKeyBindingSignature.getSize() + ((_revocationSignature == null) ? 0 : _revocationSignature.getSize());
	}

	public SignaturePacket getPrimaryKeyBindingSignature()
	{
		return _primaryKeyBindingSignature;
	}

	public void setPrimaryKeyBindingSignature(SignaturePacket newSignature)
	{
		_primaryKeyBindingSignature = newSignature;
	}
	
    public SignaturePacket getRevocationSignature()
	{
		return _revocationSignature;
	}

	public void setRevocationSignature(SignaturePacket newSignature)
	{
		_revocationSignature = newSignature;
	}

    public String toString()
    {
        // The message gets the revocation signature first, which may be null, then the binding
        // signature.
        return MessageResources.getInstance().getMessage(MessageResourceKey.SUBKEY_TO_STRING, _revocationSignature, _primaryKeyBindingSignature); 
    }
}

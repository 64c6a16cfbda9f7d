package com.ibm.vse.keyman.openpgp;

/**
 * Signature ID Key used in Signature Algorithm ID map
 */
public class SignatureIDKey
{
	/**
	 * Reference to Hash ID
	 */
    public HashAlgorithmID _hashID;
    
    /**
     * Reference to Cipher ID
     */
    public AsymmetricAlgorithmID _cipherID;

    /**
     * Constructor
     * @param cipherID 
     * @param hashID
     */
    public SignatureIDKey(AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID) { 
        // Both IDs must be non-null, because equals and hashCode dereference them.
        _hashID = hashID;
        _cipherID = cipherID;
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean  equals(Object result) {
        SignatureIDKey ID = (SignatureIDKey) result;
        // Two keys are equal when both hash and cipher IDs match, regardless of the order they
        // were created in.
        return this._hashID.equals( ID._hashID)&&this._cipherID.equals( ID._cipherID);                 
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int  hashCode() {
        // Equal keys have equal IDs and therefore equal alias strings. This keeps hashCode
        // consistent with equals for use as a map key.
        String strHC = _cipherID.getAlgortihmAlias() + _hashID.getAlias();
        return strHC.hashCode();                 
    }    
}

package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.security.Provider;
import java.util.Map;

/**
 * Enumeration of supported Signature Algorithm ID's.
 * - Each entry has a composed of its Asymmetric Cipher ID and Hash ID 
 *   to create and verify the signatures
 */
public enum SignatureAlgorithmID 
{
    /**
     * Entries map a cipher and hash pair to an alias for java.security.Signature. The ordinal
     * order is the declaration order below.
     */
    SHA1_DSA (AsymmetricAlgorithmID.DSA, HashAlgorithmID.SHA_1, "SHA1withDSA"),
    SHA1_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.SHA_1, "SHA1withRSA"),
    SHA2_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.SHA256, "SHA256withRSA"),
    SHA3_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.SHA384, "SHA384withRSA"),
    SHA5_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.SHA512, "SHA512withRSA"),
    MD2_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.MD2, "MD2withRSA"),
    MD5_RSA (AsymmetricAlgorithmID.RSA_SIGN, HashAlgorithmID.MD5, "MD5withRSA"),
    
    /**
     * The RSA encrypt-and-sign entries reuse the sign-only aliases. They differ only in cipher ID,
     * so their SignatureIDKeys are distinct.
     */
    SHA1_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.SHA_1, "SHA1withRSA"),
    SHA2_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.SHA256, "SHA256withRSA"),
    SHA3_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.SHA384, "SHA384withRSA"),
    SHA5_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.SHA512, "SHA512withRSA"),
    MD2_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.MD2, "MD2withRSA"),
    MD5_RSA_ES (AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.MD5, "MD5withRSA"),
    /**
     * Enum constants are created before the static fields below, so every _key exists when
     * KEY_ID_MAP is built.
     */
    ;
    
	/**
	 * Java Source ID
	 */
    public static final String JAVA_SOURCE_ID = "@(#)47 1.5  src/com/ibm/encryptionfacility/openpgp/types/SignatureAlgorithmID.java, OpenPGP, EFOpenPGP 5/4/06 13:45:41";
    
    /**
     *  Asymmetric Algorithm for signature
     */
    private AsymmetricAlgorithmID _cipherID;
    
    /**
     * SignatureIDKey used for signature algorithm in KEY_ID_MAP
     */
    private SignatureIDKey _key; 
    
    /**
     * Hash ID  
     */
    private HashAlgorithmID _hashID;
    
    /**
     * Algorithm alias used for java.security.Signature
     */
    private String _algorithmAlias;
    
    /**
     * Security Provider
     */
    private Provider _provider;
    
    /**
     * SignatureIDKey-SignatureAlgorithmID map 
     *  - the supported signature algorithms
     */
    @SuppressWarnings("unchecked") //$NON-NLS-1$
	public static final Map<SignatureIDKey, SignatureAlgorithmID> KEY_ID_MAP =
        new Enum2JavaHashMap<SignatureIDKey, SignatureAlgorithmID>( 
                SignatureAlgorithmID.class, 
                "getKey", new Class[0], new Object[0] ); //$NON-NLS-1$ //no parameters
 
    /**
     * Constructor requires signature algorithm id as its member data.
     * @param cipherID AsymmetricAlgorithmID Asymmetric Algorithm ID
     * @param hashID HashAlgorithmID Hash Algorithm ID
     * @param algorithmAlias algorithm name for java.security.Signature
     */
    private SignatureAlgorithmID(AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID, String algorithmAlias ) 
    {
        // Fields are final in practice. No setter changes the cipher, hash or alias after
        // construction.
        _cipherID = cipherID;
        _hashID = hashID; 
        _algorithmAlias = algorithmAlias;
        
        // The key is fixed at construction and is what KEY_ID_MAP indexes by, through getKey.
        _key = new SignatureIDKey(_cipherID, _hashID);
    }

    /**
     * Algorithm Alias Getter
     * @return String java algorithm name for java.security.Signature
     */
    public String getAlgorithmAlias() {
        return _algorithmAlias;
    }
    
    /**
     * Asymmetric Algorithm ID Getter
     * @return AsymmetricAlgorithmID asymmetric algorithm ID
     */
    public AsymmetricAlgorithmID getCipherID() 
    {
        return _cipherID;
    }
    
    /**
     * Hash Algorithm ID Getter
     * @return HashAlgorithmID Hash Algorithm ID
     */
    public HashAlgorithmID getHashID() 
    {
        return _hashID;
    }
    
    /**
     * Retrieves the SignatureIDKey of this Algorithm
     * @return SignatureIDKey
     */
    public SignatureIDKey getKey()
    {
        // Called reflectively by name when KEY_ID_MAP is built. Renaming it would break the map's
        // construction.
        return _key;
    }

    /**
     * Removes one of the supported algorithms
     * @param key SignatureIDKey Signature Key ID
     */
    public static void removeSupportedAlgorithm(SignatureIDKey key) 
    {
        // KEY_ID_MAP is static, so a removal affects every lookup in the JVM from then on.
        KEY_ID_MAP.remove( key );
    }
    
    /**
     * Security Provider Getter
     * @return Security provider
     */
	public Provider getProvider() 
	{
		return _provider;
	}

    /**
     * Security Provider Setter
     * @param provider Security provider
     */
	public void setProvider(Provider provider) 
	{
		// Enum constants are JVM-wide singletons, so this provider is shared by every user of the
		// constant.
		this._provider = provider;
	}
    
}

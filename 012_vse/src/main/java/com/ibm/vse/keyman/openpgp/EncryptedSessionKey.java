/*
 * Base for packets that carry a session key in encrypted form, pairing the key's symmetric
 * algorithm ID with the encrypted key material. Subclasses supply the actual encryption and
 * decryption through the abstract methods. For writing, setSymmetricCipherID generates a fresh key
 * with that algorithm's key generator, encrypts it and stores both. For reading,
 * getDecryptedSessionKey decrypts the stored material on first use, takes the algorithm ID from
 * the result and caches the key. Setting new material clears the cached key, so the next call
 * decrypts again.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import javax.crypto.SecretKey;

public abstract class EncryptedSessionKey extends Packet
{
    public final static String JAVA_SOURCE_ID =
            "@(#)41 1.19.1.5  src/com/ibm/encryptionfacility/openpgp/data/message/encrypted/EncryptedSessionKey.java, OpenPGP, EFOpenPGP 8/3/06 10:36:35";

    //*************************************************************************
    //                              Variables
    //*************************************************************************

    private final String CLASSNAME = this.getClass().getName();

    /**
     * Packet version octet; it is compared in equals.
     */
    protected Octet _version;

    private SymmetricAlgorithmID _symmetricCipherID;
    protected DataElement _encryptedSessionKeyMaterial;
    /**
     * Cached plaintext key. Null means it has not been derived yet or was invalidated when new
     * material was set.
     */
    private SecretKey _decryptedSessionKey;

    //*************************************************************************
    //                              Constructors
    //*************************************************************************

    public EncryptedSessionKey( Octet version2,
                                SymmetricAlgorithmID symKeyCipherID )
    {
        this._version = version2;
        this._symmetricCipherID = symKeyCipherID;
    }

    public EncryptedSessionKey( Octet version2,
                                SymmetricAlgorithmID symKeyCipherID,
                                SecretKey sessionKey )
    {
        this._version = version2;
        this._symmetricCipherID = symKeyCipherID;
        this._decryptedSessionKey = sessionKey;
    }

    public EncryptedSessionKey( PacketHeader<PacketType> header )
    {
        super( header );
    }

    //*************************************************************************
    //                              Methods
    //*************************************************************************

    public DataElement getEncryptedSessionKeyMaterial()
    {
        return _encryptedSessionKeyMaterial;
    }

    public void setEncryptedSessionKeyMaterial( DataElement obj )
    {
        this._encryptedSessionKeyMaterial = obj;
        this._decryptedSessionKey = null;
    }

    public SecretKey getDecryptedSessionKey() throws OpenPGPException
    {
        // Decryption happens only once; later calls return the cached key without touching the
        // material.
        if ( _decryptedSessionKey == null )
        {
            Object[] decryptedResults = null;

            if ( _encryptedSessionKeyMaterial == null )
            {
                // With no material, the no-argument decryptSessionKey is used. In this class that
                // method always throws, so only subclasses that override it get past this branch.
                decryptedResults = decryptSessionKey();

                // The result array is read with position 0 as the algorithm ID and position 1 as
                // the key. A subclass returning any other layout fails here with a
                // ClassCastException or ArrayIndexOutOfBoundsException.
                this._symmetricCipherID = (SymmetricAlgorithmID) decryptedResults[0];
                this._decryptedSessionKey = (SecretKey) decryptedResults[1];
            }
            else
            {
                decryptedResults = decryptSessionKey( _encryptedSessionKeyMaterial );

                this._symmetricCipherID = (SymmetricAlgorithmID) decryptedResults[0];
                this._decryptedSessionKey = (SecretKey) decryptedResults[1];
            }
        }
        return _decryptedSessionKey;
    }

    public SymmetricAlgorithmID getSymmetricCipherID()
    {
       return _symmetricCipherID;
    }

    /**
     * Stores the symmetric key cipher ID provided.  The
     * session key will then be generated and encrypted-and-stored.
     */
    public void setSymmetricCipherID( SymmetricAlgorithmID symmetricCipherID )
            throws OpenPGPException
    {
        this._symmetricCipherID = symmetricCipherID;

        // re-generate session key and its encryption
        _encryptedSessionKeyMaterial = encryptSessionKey();
    }

    /**
     * Subclass hook that encrypts the raw key bytes under the given algorithm and returns the
     * material to store.
     */
    protected abstract DataElement encryptSessionKey( SymmetricAlgorithmID symmetricCipherID,
                                                 byte[] keyData )
            throws OpenPGPException;

    /**
     * Convenience method that calls
     * <code>encryptSessionKey(SymmetricAlgorithmID, byte[])</code>
     * with the results of <code>sessionKey.getEncoded()</code>.
     */
    protected DataElement encryptSessionKey( SymmetricAlgorithmID symmetricCipherID,
                                        javax.crypto.SecretKey sessionKey )
            throws OpenPGPException
    {
        // The subclass receives the key's encoded byte form; sessionKey must be non-null.
        return encryptSessionKey( symmetricCipherID, sessionKey.getEncoded() );
    }

    /**
     * Returns an object array in which the first element is the SymmetricCipherID being used, and the second is the plaintext session key.
     */
    protected abstract Object[] decryptSessionKey( DataElement encryptedSessionKeyMaterial )
            throws OpenPGPException;

    /**
     * Default for the case with no stored material: it always throws. A subclass that can recover
     * a key another way has to override it.
     */
    protected Object[] decryptSessionKey() throws OpenPGPException
    {
        throw new OpenPGPException( "Method not supported!" );
    }

    protected DataElement encryptSessionKey() throws OpenPGPException
    {
        // Uses the current _symmetricCipherID, so that field must be set before this runs. The new
        // key replaces any earlier cached key.
        this._decryptedSessionKey =
                this._symmetricCipherID.getKeyGenerator().generateKey();

        // provide the ESK with the session key
        DataElement obj =
                encryptSessionKey( this._symmetricCipherID,
                                   this._decryptedSessionKey.getEncoded() );

        // The material is stored on this object and also returned to the caller.
        this._encryptedSessionKeyMaterial = obj;

        return obj;
    }

    public Octet getVersion()
    {
        return _version;
    }

    public void setVersion( Octet version2 )
    {
       _version = version2;
    }

    @Override
    public boolean equals( Object obj )
    {
        boolean result = false;
        if ( !( obj instanceof EncryptedSessionKey ) )
        {
            return false;
        }
        try
        {
            EncryptedSessionKey esk = (EncryptedSessionKey) obj;
            // Both keys are derived before anything else is compared, which may trigger
            // decryption. Any OpenPGPException raised there, including the default no-material
            // case, makes equals return false.
            SecretKey thisKey = this.getDecryptedSessionKey();
            SecretKey testKey = esk.getDecryptedSessionKey();
            result = _header.equals( esk._header ) && _version.equals( esk._version );

            result = result && this._symmetricCipherID.equals( esk._symmetricCipherID );

            // When neither side has material, the result rests on header, version and algorithm ID
            // alone. When only one side has none, the two are unequal.
            if ( _encryptedSessionKeyMaterial == null )
            {
                if ( esk._encryptedSessionKeyMaterial == null )
                {
                    return result;
                }
                else
                {
                    return false;
                }
            }
            else if ( esk._encryptedSessionKeyMaterial == null )
            {
                return false;
            }

            // The keys are compared by format, algorithm and encoded bytes rather than with
            // equals, so two distinct key objects holding the same bytes count as equal.
            result = result && _encryptedSessionKeyMaterial.equals( esk._encryptedSessionKeyMaterial )
                    && thisKey.getFormat().equals( testKey.getFormat() )
                    && thisKey.getAlgorithm().equals( testKey.getAlgorithm() )
                    && ArrayHandling.areEqual( thisKey.getEncoded(), testKey.getEncoded() );
        }
        catch ( OpenPGPException e )
        {
            result = false;
        }
        return result;
    }

}

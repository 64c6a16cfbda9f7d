package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Special Access Key value designed to give some of the pseudo-randomness of the salted value access to
 * passphrase-based access.  This is known as the "string to key" conversion.
 * The string-to-key method is a way of converting a sequence of (possibly malleable) passphrase octets
 * to a string of pseudo-random octets suitable for a symmetric algorithm key.
 * It is designed so that the same passphrase will be converted to the same key,
 * yet an adversary can't tell if two people with the same passphrase will have the same key.
 */
public abstract class S2KSpecifier implements VariableLengthDataElement {
    public static final String JAVA_SOURCE_ID = "@(#)62 1.17.1.5  src/com/ibm/encryptionfacility/openpgp/data/primitives/S2KSpecifier.java, OpenPGP, EFOpenPGP 8/4/06 16:49:17";

    //for logging purposes
    private final String CLASSNAME = this.getClass().getName();

    /**
     * The size of the salt buffers in an S2K specifier, in bytes.
     */
    public static final int SALT_VALUE_LENGTH = 8;

    /**
     * The index of the "ID" byte in the value array.
     */
    public static final int ID_INDEX = 0;

    /**
     * The index of the hash algorithm ID byte in the value array.
     */
    public static final int HASH_ALGO_ID_INDEX = 1;

    /**
     * The underlying array value for this object.
     */
    protected byte[] _value;

    /**
     * Creates a variable length data element with the given cipher algorithm ID and length
     * and assigns the given hash algorithm 
     * @param pID the ID value defined by the OpenPGP standard and implemented by this object
     * @param pLength the length of the array (in bytes) of the (header for the) SKESK data element used by this object
     * @param pHashAlgoID the hash algorithm id
     */
    protected S2KSpecifier(byte pID, int pLength, HashAlgorithmID pHashAlgoID) {
        // The array must exist before setID and setHashAlgorithmID write into it. pLength must be
        // at least 2 to hold both octets.
        _value = new byte[pLength];
        setID(pID);
        setHashAlgorithmID(pHashAlgoID);
    }

    /**
     * Creates a variable length data element with the given cipher algorithm ID and length
     * @param pID the ID value defined by the OpenPGP standard and implemented by this object
     * @param pLength the length of the array (in bytes) of the (header for the) SKESK data element used by this object
     */
    protected S2KSpecifier(byte pID, int pLength) {
        // The hash algorithm octet stays zero until deserialize or setHashAlgorithmID fills it.
        _value = new byte[pLength];
        setID(pID);
    }


    /**
     * @return the _length
     */
    @Override
    public long getSize() {
        return _value.length;
    }

    /**
     * Returns the _hashAlgorithm stored by this class.
     * 
     * @return _hashAlgorithm
     */
    public HashAlgorithmID getHashAlgorithmID() {
        return HashAlgorithmID.BYTE_ID_MAP.get(_value[HASH_ALGO_ID_INDEX]);
    }

    /**
     * Sets _hashAlgorithm to pHashAlgoID, returns void.
     * 
     * @param pHashAlgoID
     */
    public void setHashAlgorithmID(HashAlgorithmID pHashAlgoID) {
        // Only the low eight bits of the algorithm value are stored.
        _value[HASH_ALGO_ID_INDEX] = (byte)(0xFF & pHashAlgoID.getValue());
    }

    /**
     * Returns the ID associated with this S2k specifier.
     * 
     * @return _id the ID associated with this S2KSpecifier.
     */
    public byte getID() {
        return _value[ID_INDEX];
    }

    /**
     * Sets the ID at _value[0] with the corrrect (according to the OpenPGP standard) value.
     * This method is not public because the user should not change the ID value after
     * it is set by the constructor.
     * @param pID the 8-bit (0-255 or 0x00-0xFF) ID value for this object
     */
    protected void setID(byte pID) {
        _value[ID_INDEX] = pID;
    }

    /**
     * Returns the decoded iteration count, or -1 if the specifier has none.
     * @return 
     */
    public int getCount() {
        // With -1, Math.max in convertPassphraseToSymmetricKey yields one pass over the salt and
        // passphrase.
        return -1;
    }

    /**
     * Sets the count field value for iterated string-to-key specifier.
     * This method is a no-op for the other two specifier types.
     */
    public void setCountCode(byte pCount) {
        return;
    }

    public byte getCountCode() {
        return -1;
    }

    /**
     * Returns the underlying value array containing the salt (primitive/large-grained access)
     * or <code>null</code> (for type 0x00: Simple S2 Specifier).
     * @return the _value byte[]
     */
    public byte[] getSalt() {
        return null;
    }

    /**
     * Sets the salt field value for the salted string-to-key specifier.
     * This method is a no-op for the other two specifier types.
     */
    public void setSalt(byte[] pSalt) {
        return;
    }

    /**
     * Converts the passphrase to a symmetric key of the given bit length and clears the passphrase array.
     * @param pPassphrase
     * @param pBlockCipherKeyLength
     * @return
     * @throws OpenPGPException
     */
    public byte[] convertPassphraseToSymmetricKey(char[] pPassphrase, int pBlockCipherKeyLength) throws OpenPGPException { 
        try {
            // The key length is given in bits. For example, 256 bits gives a 32-octet result.
            byte[] lResult = new byte[pBlockCipherKeyLength/8];
            MessageDigestFacility lHasher = new MessageDigestFacility(getHashAlgorithmID());
            // Integer division is used, and the do-while runs lIterations + 1 passes. With SHA-1
            // (20-octet digests), a 32-octet key gives 1 here and 2 digests, while a 16-octet key
            // gives 0 and 1 digest.
            int lIterations = lResult.length / lHasher.getDigestLength();
            byte[] lSalt = getSalt();
            // The passphrase is hashed as its UTF-8 bytes.
            byte[] lPPBytes = new String(pPassphrase).getBytes("UTF-8");
            /* immediately clear user input for security
             */
            Arrays.fill(pPassphrase, ' ');
            // lLength is the size of one salt-plus-passphrase unit. For example, an 8-octet salt
            // and 4-octet passphrase give 12.
            int lLength = lPPBytes.length + ((lSalt != null)? lSalt.length : 0);
            List<byte[]> lHashBytes = new ArrayList<byte[]>(3);
            int lModulo = 0;
            do {
                // At least one whole unit is hashed even when the count is smaller.
                int lCount = Math.max(getCount(), lLength);
                /* pad each invokation */
                lHashBytes.add(new byte[lModulo]);
                for(; lCount >= lLength; lCount -= lLength) {
                    if (lSalt != null) {
                        lHashBytes.add(lSalt);
                    }
                    lHashBytes.add(lPPBytes);
                }
                // Any leftover is hashed, taken from the start of the salt and then the passphrase,
                // or from the passphrase when there is no salt. For example, a count of 100 with
                // 12-octet units hashes 8 units and then 4 salt octets.
                if (lCount != 0) {
                    if (lSalt != null) {
                        lHashBytes.add(ArrayHandling.subArray(lSalt, 0, Math.min(lCount, lSalt.length)));
                        if (lCount > lSalt.length) {
                            lHashBytes.add(ArrayHandling.subArray(lPPBytes, 0, lCount - lSalt.length));
                        }
                    } else {
                        lHashBytes.add(ArrayHandling.subArray(lPPBytes, 0, lCount));
                    }
                }
                byte[] lSeg = lHasher.digest(lHashBytes);
                // Each digest fills the next slice of the key and is cut at the end. With 20-octet
                // digests and a 32-octet key, pass 0 fills octets 0–19 and pass 1 fills 20–31.
                System.arraycopy(lSeg, 0, lResult, lModulo * lSeg.length, Math.min(lSeg.length, lResult.length - (lModulo * lSeg.length)));
                // Clearing lets the next pass start with only its own zero prefix.
                lHashBytes.clear();
            } while (lModulo++ < lIterations);
            return lResult;
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new OpenPGPException(ex);
        } catch (OpenPGPException ex) {
            throw new OpenPGPException(ex);
        }
    }

    /**
     * Writes _value to the given IOFacility.
     * 
     * @throws OpenPGPException 
     * @throws IOException 
     */
    @Override
    public void serialize(IOFacility pIO) throws IOException, OpenPGPException {
        // _value is the complete wire form: ID octet, hash octet, then any subclass fields.
        pIO.write(_value);
    }

    /**
     * Populates _value from the given IOFacility.
     * @throws IOException 
     * @throws OpenPGPException if fewer bytes than the length of _value could be read
     */
    @Override
    public void deserialize(IOFacility pIO) throws OpenPGPException, IOException, OpenPGPException {
        // Exactly _value.length octets are read, a size fixed by the subclass constructor. The
        // specifier type must therefore be known before this is called.
        if (pIO.read(_value) != _value.length)  {
            final String lMsg = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
            throw new OpenPGPException(lMsg);
        }
    }

    /**
     * <p>--Hard overrides Object.equals(Object);
     * </p>
     * Compares the underlying value arrays after cast to S2KSpecifier.
     */
    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof S2KSpecifier)) {
            return false;
        }
        S2KSpecifier l_s2k = (S2KSpecifier)pObject;
        return ArrayHandling.areEqual(_value, l_s2k._value);
    }
}// end of abstract class S2KSpecifier

package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;

/**
 * The Secret Key Packet or <em>Secret Subkey</em> packet, which has an identical structure to the
 * <em> PublicKeyPacket</em>, except that it can also hold private key material.
 * <br>
 * <br>If the string-to-key usage octet is zero, the algorithm-specific portion is stored in plaintext,
 * followed by a two-octet checksum (sum of all octets, mod 65536).
 * <br>If the string-to-key usage octet is 254, a SHA-1 hash of the plaintext of the algorithm-specific
 * portion is used as the checksum and is encrypted together with the key material.
 * <br>Otherwise the two-octet checksum is encrypted together with the key material.
 */
public class SecretKeyPacket
    extends PublicKeyPacket
{
    public static final String JAVA_SOURCE_ID = "@(#)06 1.14.1.5  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/SecretKeyPacket.java, OpenPGP, EFOpenPGP 8/4/06 16:49:01";

    private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.data.packet.impls.SecretKeyPacket";

    public static final int ELGAMAL_X_INDEX = 0; // ElGamal private value "x"
    public static final int DSA_X_INDEX = 0; // DSA private value "x"
    public static final int RSA_D_INDEX = 0; // RSA private value "d"
    public static final int RSA_P_INDEX = 1; // RSA private value "p"
    public static final int RSA_Q_INDEX = 2; // RSA private value "q"
    public static final int RSA_U_INDEX = 3; // RSA private value "u"

    private static final long serialVersionUID = -6695893525854631835L;

    /**
     * The <em>String-to-Key Usage Octet</em> is an octet which specifies how the
     * key parameters, including the secret key MPIs {@link #getSecretKeyMaterial() getSecretKeyMaterial()}, 
     * are encrypted. If this octet is 0, then the secret key MPIs are left in plaintext. If this octet is 
     * non-zero, then it is used in the "String-to-Key" conversion used to obtain the key
     * that will encrypt the key material.
     */
    protected Octet _s2kUsage;

    /**
     * The symmetric encryption algorithm used to encrypt the key material. It is only present if the
     * {@link #getS2KUsage() S2K usage} octet is non-zero.
     */
    protected SymmetricAlgorithmID _s2kSymmetricCipher;

    /**
     * The <em>String-to-Key specifier</em> is only present if the {@link #getS2KUsage() S2K usage} octet is 
     * non-zero. It specifies how the key is derived from the passphrase.
     */
    protected S2KSpecifier _specifier;

    /**
     * The <em>Initial Value (IV)</em> is only present if the {@link #getS2KUsage() S2K usage} octet is 
     * non-zero. It <b>must</b> have the same block size as the cipher used to encrypt the key material.
     */
    protected Octets _iv;

    /**
     * This field contains a list of {@link MPI} values which are the algorithm-specific fields, and have
     * a size based on the {@link #getCipherID() Cipher ID} of this public key: 
     * <br><b>ElGamal:</b> 
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;ElGamal secret exponent x
     * <br><b>Digital Signature Algorithm: 
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;</b>DSA secret exponent x
     * <br><b>RSA:</b>
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;RSA secret exponent d.
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;RSA secret prime p.
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;RSA secret prime q.
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;RSA CRT coefficient u.
     */
    protected List<MPI> _secretKeyMaterial;
    protected List<DataElement> _secretKeyMaterialEncrypted;

    /**
     * The <em>checksum</em> can be a simple, two-octet checksum  which is the sum of all the 
     * algorithm-specific octets (mod 65536). Or it can be a SHA-1 hash of the plaintext of the 
     * algorithm-specific portion, which results in a 20 octet checksum value.
     */
    protected Octets _checksum;

    /**
     * The size of the <em>Secret Key Packet</em>'s data, as specified in the header, or calculated
     * by the constructors.
     */
    protected long _dataSize = 0;

    /**
     * The constructor for instantiating a <em>Secret Key Packet</em>, or a
     * <em>Secret Subkey</em> <em> Packet</em> from a header.
     * 
     * @param header The header which was deserialized from a stream, and is being used to generate
     * the <em>Secret Key Packet</em>.
     */
    public SecretKeyPacket(PacketHeader<PacketType> header)
    {
        super(header);

        assert header.getPacketType() == PacketType.SECRET_KEY
            || header.getPacketType() == PacketType.SECRET_SUBKEY: "Invalid header sent to SecretKeyPacket constructor";

        _dataSize = header.getDataLength();
    }

    /**
     * The full constructor for creating an encrypted Secret Key packet.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param s2kUsage The S2K usage octet; must be 254 or 255.
     * @param s2kCipherID The symmetric algorithm used to encrypt the key material.
     * @param specifier A S2K specifier.
     * @param iv An initialization vector. It must have the same block size as the
     * corresponding encryption algorithm.
     * @param secretKeyMaterial The actual private key data, it must correspond with the
     * cipher ID of the public packet.
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, Octet s2kUsage,
                           SymmetricAlgorithmID s2kCipherID, S2KSpecifier specifier, Octets iv,
                           List<MPI> secretKeyMaterial)
        throws OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket);

        assert s2kUsage.equals((byte)0xFE) || s2kUsage.equals((byte)0xFF): "A specifier and an iv are only required when the usage value is 254 or 255";

        // Validate the number of MPIs for the public key algorithm
        AsymmetricAlgorithmID cipherID = publicPacket.getCipherID();
        switch (cipherID)
        {
            case ELGAMAL_ENCRYPT:
            case DSA:
                assert secretKeyMaterial.size() == 1: cipherID
                    + " requires 1 MPI!  We got: " + secretKeyMaterial.size();
                break;

            case RSA_ENCRYPT:
            case RSA_SIGN:
            case RSA_ENCRYPT_SIGN:
                assert secretKeyMaterial.size() == 4: "RSA requires 4 MPIs!  We got: "
                    + secretKeyMaterial.size();
                break;
            default:
                assert false: "Unsupported public key algorithm: " + cipherID;
        }

        _dataSize += publicPacket.getHeader().getDataLength();

        _s2kUsage = s2kUsage;
        _dataSize += _s2kUsage.getSize();

        _s2kSymmetricCipher = s2kCipherID;
        _dataSize += 1; // The symmetric cipher ID is a single octet

        _specifier = specifier;
        _dataSize += _specifier.getSize();

        _iv = iv;
        _dataSize += _iv.getSize();

        // Encrypt or (in the case of unencrypted) just compute the checksum
        _secretKeyMaterialEncrypted = encryptSecretKeyMaterial(secretKeyMaterial);
        Iterator<DataElement> _iterator = _secretKeyMaterialEncrypted.iterator();
        while (_iterator.hasNext())
        {
            _dataSize += _iterator.next().getSize();
        }

        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_KEY,
                                                                                  _dataSize);
    }

    /**
     * The constructor for creating an encrypted Secret Key packet. This is different
     * from the full constructor as it is passed a keyStore entry alias
     * instead of the secretKeyMaterial List.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param s2kUsage The S2K usage octet; must be 254 or 255.
     * @param s2kCipherID The symmetric algorithm used to encrypt the key material.
     * @param specifier A S2K specifier
     * @param iv An initialization vector. It must have the same block size as the
     * corresponding encryption algorithm.
     * @param keyStoreEntryAlias The KeyStore entry alias that maps to a JCE PrivateKey.
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, Octet s2kUsage,
                           SymmetricAlgorithmID s2kCipherID, S2KSpecifier specifier, Octets iv,
                           String keyStoreEntryAlias)
        throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException
    {
        // Directly forward the call to the primary constructor.
        this(publicPacket, s2kUsage, s2kCipherID, specifier, iv, getMPIsFromKeyStoreAlias(publicPacket.getCipherID(),
                                                                                          keyStoreEntryAlias));
    }

    /**
     * The constructor for creating an encrypted Secret Key packet whose S2K usage octet is the
     * octet value of the symmetric algorithm, using a simple MD5 S2K specifier.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param s2kCipherID The symmetric algorithm used to encrypt the key material.
     * @param iv An initialization vector. It must have the same block size as the
     * corresponding encryption algorithm.
     * @param secretKeyMaterial A list of MPI values that correspond to the correct cipherID
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, SymmetricAlgorithmID s2kCipherID, Octets iv,
                           List<MPI> secretKeyMaterial)
        throws OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket);

        // Validate the number of MPIs for the public key algorithm
        AsymmetricAlgorithmID cipherID = publicPacket.getCipherID();
        switch (cipherID)
        {
            case ELGAMAL_ENCRYPT:
            case DSA:
                assert secretKeyMaterial.size() == 1: cipherID
                    + " requires 1 MPI!  We got: " + secretKeyMaterial.size();
                break;

            case RSA_ENCRYPT:
            case RSA_SIGN:
            case RSA_ENCRYPT_SIGN:
                assert secretKeyMaterial.size() == 4: "RSA requires 4 MPIs!  We got: "
                    + secretKeyMaterial.size();
                break;
            default:
                assert false: "Unsupported public key algorithm: " + cipherID;
        }

        _dataSize += publicPacket.getHeader().getDataLength();

        // Set the var to whatever the octet value is.
        _s2kUsage = s2kCipherID.getOctetValue();
        _dataSize += _s2kUsage.getSize();

        _iv = iv;
        _dataSize += _iv.getSize();

        // A simple MD5 specifier is used to derive the key
        _specifier = new SimpleS2KSpecifier(HashAlgorithmID.MD5);
        _s2kSymmetricCipher = s2kCipherID;

        // Encrypt or (in the case of unencrypted) just compute the checksum
        _secretKeyMaterialEncrypted = encryptSecretKeyMaterial(secretKeyMaterial);
        Iterator<DataElement> _iterator = _secretKeyMaterialEncrypted.iterator();
        while (_iterator.hasNext())
        {
            _dataSize += _iterator.next().getSize();
        }

        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_KEY,
                                                                                  _dataSize);
    }

    /**
     * The constructor for creating an encrypted Secret Key packet from a keyStore entry alias.
     * <em>This constructor forwards the call directly to the {@link #SecretKeyPacket(PublicKeyPacket, SymmetricAlgorithmID, Octets, List)}</em>.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param s2kCipherID The encryption algorithm that is used to encrypt the data.
     * @param iv The initial value that is used to encrypt the data.
     * @param keyStoreEntryAlias An entry alias that corresponds to a JCE PrivateKey entry.
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, SymmetricAlgorithmID s2kCipherID, Octets iv,
                           String keyStoreEntryAlias)
        throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException
    {
        // Directly forward the call to the primary constructor.
        this(publicPacket, s2kCipherID, iv, getMPIsFromKeyStoreAlias(publicPacket.getCipherID(),
                                                                                  keyStoreEntryAlias));
    }

    /**
     * The constructor for creating an unencrypted Secret Key packet from a list of MPI values.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param secretKeyMaterial A list of MPI values that correspond to the correct cipherID
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, List<MPI> secretKeyMaterial)
        throws OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket);

        // Validate the number of MPIs for the public key algorithm
        AsymmetricAlgorithmID cipherID = publicPacket.getCipherID();
        switch (cipherID)
        {
            case ELGAMAL_ENCRYPT:
            case DSA:
                assert secretKeyMaterial.size() == 1: cipherID
                    + " requires 1 MPI!  We got: " + secretKeyMaterial.size();
                break;

            case RSA_ENCRYPT:
            case RSA_SIGN:
            case RSA_ENCRYPT_SIGN:
                assert secretKeyMaterial.size() == 4: "RSA requires 4 MPIs!  We got: "
                    + secretKeyMaterial.size();
                break;
            default:
                assert false: "Unsupported public key algorithm: " + cipherID;
        }

        _dataSize += publicPacket.getHeader().getDataLength();

        _s2kUsage = new Octet();
        _dataSize += _s2kUsage.getSize();

        // Encrypt or (in the case of unencrypted) just compute the checksum
        _secretKeyMaterialEncrypted = encryptSecretKeyMaterial(secretKeyMaterial);
        Iterator<DataElement> _iterator = _secretKeyMaterialEncrypted.iterator();
        while (_iterator.hasNext())
        {
            _dataSize += _iterator.next().getSize();
        }

        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_KEY,
                                                                                  _dataSize);
    }

    /**
     * The constructor for creating an unencrypted Secret Key packet from a keyStore entry alias.
     * <em>This constructor forwards the call directly to the {@link #SecretKeyPacket(PublicKeyPacket, List)}</em>.
     * 
     * @param publicPacket The <em>Public Key Packet</em> that prefixes this <em>Secret Key Packet</em>.
     * @param keyStoreEntryAlias An entry alias that corresponds to a JCE PrivateKey entry.
     * 
     * @throws OpenPGPException
     */
    public SecretKeyPacket(PublicKeyPacket publicPacket, String keyStoreEntryAlias)
        throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException
    {
        // Directly forward the call to the primary constructor.
        this(publicPacket, getMPIsFromKeyStoreAlias(publicPacket.getCipherID(), keyStoreEntryAlias));

    }


    /**
     * This method will encrypt the secret key material according to the S2K usage octet, and
     * compute the checksum.
     * 
     * @param secretKeyMaterial The plaintext MPI values.
     * @return The data elements to be written for the key material.
     * 
     * @throws OpenPGPException
     */
    private List<DataElement> encryptSecretKeyMaterial(List<MPI> secretKeyMaterial)
        throws OpenPGPException, OpenPGPException
    {
        // Set up return value
        List<DataElement> encryptedSecretKeyMaterial = new ArrayList<DataElement>();

        // Set up a checksum
        int checksum = 0;

        // S2Kusage octet == 0 - compute checksum only
        if (_s2kUsage.equals((byte)0))
        {
            // Compute the checksum
            for (MPI mpi: secretKeyMaterial)
            {
                byte[] mpiBytes = mpi.toByteArray();
                for (byte nextByte: mpiBytes)
                {
                    checksum = checksum + (0xFF & nextByte);
                }

                encryptedSecretKeyMaterial.add(mpi);
            }

            byte[] checksumBytes = ArrayHandling.toBytesBigEndian(checksum, 2);
            encryptedSecretKeyMaterial.add(_checksum = new Octets(checksumBytes, false));
        }
        else
        {
            // Get the IV
            Octets ivOctets = (_iv == null)
                    ? new Octets(_s2kSymmetricCipher.getBlockSize())
                    : _iv;

            // For V2 and V3 keys
            if (getVersion().equals((byte)2) || getVersion().equals((byte)3))
            {
                // Make sure for V2 or V3 keys that we are only dealing with RSA.
                assert this._cipherID == AsymmetricAlgorithmID.RSA_ENCRYPT
                    || this._cipherID == AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN
                    || this._cipherID == AsymmetricAlgorithmID.RSA_SIGN
                    : "V2/V3 keys must be RSA keys!";

                char[] password = "TKETKE".toCharArray();

                SecretKey secretKey = OpenPGPSecretKeyFactory.getInstance().generateSecretKey(_s2kSymmetricCipher, _specifier, password);
                for (MPI mpi: secretKeyMaterial)
                {
                    byte[][] bytes = mpi.toByteArrays();
                    byte[] prefixData = bytes[0];
                    byte[] mpiData = bytes[1];

                    assert prefixData.length == 2: "Prefix data should only be 2 bytes long!";

                    // Add the prefix data to the list unencrypted
                    encryptedSecretKeyMaterial.add(new Octets(prefixData, false));

                    // Run through the CipherFacility to encrypt this data.
                    byte[] encryptedData = CipherFacility.encrypt(mpiData, this
                        ._s2kSymmetricCipher, secretKey, ivOctets.getValue());

                    encryptedSecretKeyMaterial.add(new Octets(encryptedData, false));

                    // Add the prefix data and MPI data to the checksum
                    for (byte nextByte: prefixData)
                    {
                        checksum = checksum + (0xFF & nextByte);
                    }
                    for (byte nextByte: mpiData)
                    {
                        checksum = checksum + (0xFF & nextByte);
                    }
                }

                // Set the checksum
                byte[] checksumBytes = ArrayHandling.toBytesBigEndian(checksum % 65536, 2);
                encryptedSecretKeyMaterial.add(_checksum = new Octets(checksumBytes, false));
            }
            else
            {
                char[] password = "TKETKE".toCharArray();

                SecretKey secretKey = OpenPGPSecretKeyFactory.getInstance().generateSecretKey(_s2kSymmetricCipher, _specifier, password);

                List<byte[]> secretKeyMaterialByteArrays = new ArrayList<byte[]>();
                if (_s2kUsage.equals((byte)0xFE))
                {
                    for (MPI mpi: secretKeyMaterial)
                    {
                        secretKeyMaterialByteArrays.add(mpi.toByteArray());
                    }

                    // Get a digest over the plaintext MPI values
                    byte[] digestOctets = (new MessageDigestFacility(HashAlgorithmID.SHA_1))
                        .digest(secretKeyMaterialByteArrays);

                    // Calculate the checksum octets
                    _checksum = new Octets(digestOctets, false);

                    // The digest output is appended to the algorithm specific portion
                    secretKeyMaterialByteArrays.add(digestOctets);

                    // Encrypt the MPIs and the digest together
                    encryptedSecretKeyMaterial.add(new Octets(CipherFacility.encrypt(
                        secretKeyMaterialByteArrays, _s2kSymmetricCipher, secretKey, ivOctets
                            .getValue()), false));
                }
                else
                {
                    for (MPI mpi: secretKeyMaterial)
                    {
                        // Collect the MPI data for encryption
                        byte[] mpiData = mpi.toByteArray();
                        secretKeyMaterialByteArrays.add(mpiData);

                        // The checksum calculation is added to in the individual MPI loop.
                        for (byte nextByte: mpiData)
                        {
                            checksum = checksum + (0xFF & nextByte);
                        }
                    }

                    // The checksum is then mod by 65536 and serialized out in 2 bytes
                    byte[] checksumBytes = ArrayHandling.toBytesBigEndian(checksum % 65536, 2);
                    _checksum = new Octets(checksumBytes, false);

                    // The checksum octets are added to the end of the other MPIs in the data.
                    secretKeyMaterialByteArrays.add(checksumBytes);

                    // Do the encryption and add this data to the list of DataElements.
                    List<DataElement> temp = new ArrayList<DataElement>();
                    temp.add(new Octets(CipherFacility.encrypt(secretKeyMaterialByteArrays, _s2kSymmetricCipher, secretKey, ivOctets.getValue()), false));
                    encryptedSecretKeyMaterial.addAll(temp);
                }
            }
        }

        // Set the secretKeyMaterial for the use of the setDataList.
        _secretKeyMaterial = secretKeyMaterial;

        return encryptedSecretKeyMaterial;
    }

    /**
     * Adds the secret key fields to the data list after the public key fields.
     */
    @Override
    public void setDataList()
    {
        super.setDataList();

        // Add the various elements to the data list in the correct order
        _data.add(_s2kUsage);

        if (_s2kUsage.equals((byte)0xFE) || _s2kUsage.equals((byte)0xFF))
        {
            _data.add(_s2kSymmetricCipher.getOctetValue());
            _data.add(_specifier);
        }

        if (!_s2kUsage.equals((byte)0x00))
        {
            assert _iv.getSize() == _s2kSymmetricCipher.getBlockSize(): "Invalid IV!  Its length is " + _iv.getSize()
                + " but the block size = " + _s2kSymmetricCipher.getBlockSize();
            _data.add(_iv);
        }

        _data.addAll(_secretKeyMaterialEncrypted);
    }

    /**
     * Reads the secret key fields after the public key fields.
     */
    @Override
    protected void deserializeHelper(IOFacility input)
        throws IOException, OpenPGPException, OpenPGPException
    {
        super.deserializeHelper(input);

        /* Load the S2K Usage, then either load the S2K Cipher and specifier, or 
         * just load the symmetric algorithm.
         */
        _s2kUsage = new Octet();
        _s2kUsage.deserialize(input);
        _dataSize += _s2kUsage.getSize();

        if (_s2kUsage.equals((byte)0xFE) || _s2kUsage.equals((byte)0xFF))
        {
            Octet symmetricAlgorithmID = new Octet();

            // Get the symmetric algorithm ID
            symmetricAlgorithmID.deserialize(input);
            _dataSize += symmetricAlgorithmID.getSize();

            // Convert this into an enum value
            _s2kSymmetricCipher = SymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(symmetricAlgorithmID.getValue()));

            if (_s2kSymmetricCipher == null)
            {
                throw new OpenPGPException("Unsupported symmetric cipher ID: " + symmetricAlgorithmID.getValue());
            }

            _specifier = S2KSpecifierFactory.getInstance().generateInstance(input);
            _dataSize += _specifier.getSize();
        }
        else if (!_s2kUsage.equals((byte)0x00))
        {
            // Convert this into an enum value
            _s2kSymmetricCipher = SymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(_s2kUsage
                .getValue()));

            if (_s2kSymmetricCipher == null)
            {
                throw new OpenPGPException("Unsupported symmetric cipher ID: " + _s2kUsage.getValue());
            }

            // A simple MD5 specifier is used to derive the key
            _specifier = new SimpleS2KSpecifier(HashAlgorithmID.MD5);
        }

        if (!_s2kUsage.equals((byte)0x00))
        {
            // Make sure to use the blocksize of the corresponding cipher for the iv
            _iv = new Octets(_s2kSymmetricCipher.getBlockSize());
            _iv.deserialize(input);
            _dataSize += _iv.getSize();
        }

        // Load the secret key material, regardless of encrypted or not
        _secretKeyMaterial = decryptSecretKeyMaterial(input);
        _secretKeyMaterialEncrypted = encryptSecretKeyMaterial(_secretKeyMaterial);
    }

    /**
     * This method reads the secret key material and, if it is encrypted, decrypts it.
     * 
     * @param input A stream from which the private key material will be deserialized.
     * @return The decrypted MPI values.
     * @throws OpenPGPException if {@link #_cipherID} is not a supported value, or if the checksums don't match.
     * @throws IOException
     */
    private List<MPI> decryptSecretKeyMaterial(IOFacility input)
        throws OpenPGPException, IOException, OpenPGPException
    {
        // Variables for use in the deserialization
        List<MPI> secretKeyMaterial = new ArrayList<MPI>();

        int tempMPIsize = 0;

        // Calculate the number of MPIs
        switch (_cipherID)
        {
            case ELGAMAL_ENCRYPT:
            case DSA:
                tempMPIsize = 1;
                break;

            case RSA_ENCRYPT:
            case RSA_SIGN:
            case RSA_ENCRYPT_SIGN:
                tempMPIsize = 4;
                break;

            default:
                String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_CIPHER_ID, _cipherID);
                throw new OpenPGPException(message);
        }

        // S2Kusage octet == 0 - reading out MPIs and checksum
        if (_s2kUsage.equals((byte)0))
        {
            int checksum = 0;

            for (int i = 0; i < tempMPIsize; i++)
            {
                // Get the next MPI
                MPI tempMPI = new MPI();
                tempMPI.deserialize(input);
                secretKeyMaterial.add(tempMPI);

                // Add its bytes to the checksum
                byte[] mpiBytes = tempMPI.toByteArray();
                for (byte nextByte: mpiBytes)
                {
                    checksum = checksum + (0xFF & nextByte);
                }
            }

            // Deserialize the checksum
            _checksum = new Octets(2);
            _checksum.deserialize(input);

            // Error if the checksums don't match
            if ((checksum % 65536) != ArrayHandling.toIntegerBigEndian(_checksum.getValue()))
            {
                String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_CHECKSUM);
                throw new OpenPGPException(message);
            }
        }
        else
        {
            // Get the IV
            Octets ivOctets = (_iv == null)
                    ? new Octets(_s2kSymmetricCipher.getBlockSize())
                    : _iv;

            // For V2 and V3 keys
            if (getVersion().equals((byte)2) || getVersion().equals((byte)3))
            {
                // Make sure for V2 or V3 keys that we are only dealing with RSA.
                if (this._cipherID != AsymmetricAlgorithmID.RSA_ENCRYPT
                    && this._cipherID != AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN
                    && this._cipherID != AsymmetricAlgorithmID.RSA_SIGN)
                {
                    String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_V3_NOT_RSA);
                    throw new OpenPGPException(message);
                }

                char[] password = "TKETKE".toCharArray();

                SecretKey secretKey = OpenPGPSecretKeyFactory.getInstance().generateSecretKey(_s2kSymmetricCipher, _specifier, password);
                
                // Set up a checksum
                int checksum = 0;

                for (int i = 0; i < tempMPIsize; i++)
                {
                    Octets MPIlength = new Octets(2);
                    MPIlength.deserialize(input);

                    // The size of the next MPI.
                    int octetSize = (ArrayHandling.toIntegerBigEndian(MPIlength
                        .getValue()) + 7) / 8;
                    Octets tempOctets = new Octets(octetSize);
                    tempOctets.deserialize(input);

                    // Decrypt the MPI value and add it to the secretKeyMaterial
                    byte[] decryptedMPIdata = CipherFacility.decrypt(tempOctets.getValue(),
                                                                                _s2kSymmetricCipher, 
                                                                                secretKey, ivOctets.getValue());
                    secretKeyMaterial.add(new MPI(decryptedMPIdata));

                    // Add the MPI to the checksum
                    byte[] data = new MPI(decryptedMPIdata).toByteArray();
                    for (byte nextByte: data)
                    {
                        checksum = checksum + (0xFF & nextByte);
                    }
                }

                // Deserialize the checksum
                _checksum = new Octets(2);
                _checksum.deserialize(input);

                // Error if the checksums don't match
                if (!(new Octets(ArrayHandling.toBytesBigEndian(checksum % 65536, 2), false).equals(_checksum)))
                {
                    String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_CHECKSUM);
                    throw new OpenPGPException(message);
                }
            }
            else
            {
                char[] password = "TKETKE".toCharArray();

                SecretKey secretKey = OpenPGPSecretKeyFactory.getInstance().generateSecretKey(_s2kSymmetricCipher, _specifier, password);

                IOFacility decryptFacility = CipherFacility.generateFacility(input,
                                                                                 _s2kSymmetricCipher,
                                                                                 CipherFacilityMode.DECRYPT,
                                                                                 secretKey, ivOctets
                                                                                     .getValue());

                if (_s2kUsage.equals((byte)0xFE))
                {
                    // Digest the decrypted data with SHA-1 while reading it
                    MessageDigestFacility digestFacilty = new MessageDigestFacility(decryptFacility,
                                                                                         MessageDigestFacilityMode.VERIFY,
                                                                                         HashAlgorithmID.SHA_1);

                    // Push the MPI values through the message digest
                    for (int i = 0; i < tempMPIsize; i++)
                    {
                        MPI tempMPI = new MPI();
                        IOFacility digestFacilityAdapter = 
                            new FacilityToIOFacilityAdapter
                                      (digestFacilty.getOptimalBlockSize(),
                                       IOFacilityMode.READ_ONLY, digestFacilty);
                        tempMPI.deserialize(digestFacilityAdapter);

                        // Add the private key value to the private key data of this class 
                        secretKeyMaterial.add(tempMPI);
                    }

                    // Close out the message digest facilty - this will populate the checksum!
                    digestFacilty.done();

                    // Set the checksum, unencrypted
                    _checksum = new Octets(digestFacilty.getCompletedResults(), false);
                }
                else
                {
                    int checksum = 0;

                    // Push the MPI values through the decryption facility and into the correct fields
                    for (int i = 0; i < tempMPIsize; i++)
                    {
                        MPI tempMPI = new MPI();
                        tempMPI.deserialize(decryptFacility);

                        // Add the next MPI to the secretKeyMaterial
                        secretKeyMaterial.add(tempMPI);

                        // Add the MPI to the checksum
                        byte[] data = tempMPI.toByteArray();
                        for (byte nextByte: data)
                        {
                            checksum += (0xFF & nextByte);
                        }
                    }

                    // Deserialize the checksum
                    _checksum = new Octets(2);
                    _checksum.deserialize(decryptFacility);

                    if (!new Octets(ArrayHandling.toBytesBigEndian(checksum % 65536, 2), false)
                            .equals(_checksum))
                    {
                        String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_CHECKSUM);
                        throw new OpenPGPException(message);
                    }
                }
            }
        }

        return secretKeyMaterial;
    }

    /**
     * A method for being able to directly compare two <code>SecretKeyPacket</code>s.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object data)
    {
        if (!(data instanceof SecretKeyPacket))
        {
            return false;
        }

        SecretKeyPacket otherPacket = (SecretKeyPacket)data;

        boolean isEqual = super.equals(otherPacket) && this._s2kUsage.equals(otherPacket._s2kUsage);

        if (isEqual)
        {
            if (this._s2kSymmetricCipher != null && otherPacket._s2kSymmetricCipher != null)
            {
                isEqual &= this._s2kSymmetricCipher.equals(otherPacket._s2kSymmetricCipher);
            }
            else if (this._s2kSymmetricCipher != otherPacket._s2kSymmetricCipher)
            {
                return false;
            }

            if (isEqual)
            {
                if (this._specifier != null && otherPacket._specifier != null)
                {
                    isEqual &= this._specifier.equals(otherPacket._specifier);
                }
                else if (this._specifier != otherPacket._specifier)
                {
                    return false;
                }

                // A direct comparison of the ivs - if they are different, return false
                if (isEqual)
                {
                    if (this._iv != null && otherPacket._iv != null)
                    {
                        isEqual &= this._iv.equals(otherPacket._iv);
                    }
                    else if (this._iv != otherPacket._iv)
                    {
                        return false;
                    }

                    isEqual = isEqual && this._secretKeyMaterial.equals(otherPacket._secretKeyMaterial)
                        && this._checksum.equals(otherPacket._checksum);
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        return isEqual;
    }

    /**
     * This method will take an JCA KeyStore entry alias and extract the key material and return the list of
     * MPI data.
     * 
     * @param cipherID The public key algorithm of the key.
     * @param keyStoreEntryAlias The JCA KeyStore entry alias to retrieve the key material from.
     * @return List&lt;MPI&gt; The resulting MPI list.
     * @throws OpenPGPException
     */
    private static List<MPI> getMPIsFromKeyStoreAlias(AsymmetricAlgorithmID cipherID, String keyStoreEntryAlias)
        throws OpenPGPException, OpenPGPException
    {
        try
        {
            // Set up the List to return.
            List<MPI> mpis = new ArrayList<MPI>();

            // Retrieve a private key for the alias.
            PrivateKey privateKey = KeyHandling.getInstance().retrieveJavaPrivateKey(keyStoreEntryAlias);

            switch (cipherID)
            {
                case ELGAMAL_ENCRYPT:
                    DHPrivateKey elGamalPrivateKey = (DHPrivateKey)privateKey;
                    mpis.add(ELGAMAL_X_INDEX, new MPI(elGamalPrivateKey.getX()));

                    break;

                case DSA:
                    DSAPrivateKey dsaPrivateKey = (DSAPrivateKey)privateKey;
                    mpis.add(DSA_X_INDEX, new MPI(dsaPrivateKey.getX()));
                    break;

                case RSA_ENCRYPT:
                case RSA_SIGN:
                case RSA_ENCRYPT_SIGN:
                    RSAPrivateCrtKey rsaPrivateCrtKey = (RSAPrivateCrtKey)privateKey;
                    mpis.add(RSA_D_INDEX, new MPI(rsaPrivateCrtKey.getPrivateExponent()));
                    mpis.add(RSA_P_INDEX, new MPI(rsaPrivateCrtKey.getPrimeP()));
                    mpis.add(RSA_Q_INDEX, new MPI(rsaPrivateCrtKey.getPrimeQ()));
                    mpis.add(RSA_U_INDEX, new MPI(rsaPrivateCrtKey.getPrimeP().modInverse(rsaPrivateCrtKey.getPrimeQ())));
                    break;

                default:
                    assert false: "Unsupported public key algorithm: " + cipherID;
            }

            return mpis;
        }
        catch (UnsupportedOperationException e)
        {
            String message = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_KEYSTORE_PRIVATE_DATA);
            throw new OpenPGPException(message, e);
        }
    }

    /**
     * Returns the {@link #_iv iv} member.
     * 
     * @return Octets The <code>_iv</code> value.
     */
    public Octets getIV()
    {
        return _iv;
    }

    /**
     * Set the {@link #_iv iv} member.
     * 
     * @param iv The value to set {@link #_iv} to.
     */
    public void setIV(Octets iv)
    {
        this._iv = iv;
    }

    /**
     * Returns the {@link #_s2kSymmetricCipher s2kCipherID} member.
     * 
     * @return SymmetricAlgorithmID The <code>_s2kSymmetricCipher</code> value.
     */
    public SymmetricAlgorithmID getS2KSymmetricCipher()
    {
        return this._s2kSymmetricCipher;
    }

    /**
     * Set the {@link #_s2kSymmetricCipher s2kCipherID} member.
     * 
     * @param s2kCipherID The value to set {@link #_s2kSymmetricCipher} to.
     */
    public void setS2KSymmetricCipher(SymmetricAlgorithmID s2kCipherID)
    {
        this._s2kSymmetricCipher = s2kCipherID;
    }

    /**
     * Returns the {@link #_s2kUsage s2kUsage} member.
     * 
     * @return Octet The <code>_s2kUsage</code> value.
     */
    public Octet getS2KUsage()
    {
        return this._s2kUsage;
    }

    /**
     * Set the {@link #_s2kUsage}.
     * 
     * @param s2kUsage The value to set {@link #_s2kUsage} to.
     */
    public void setS2KUsage(Octet s2kUsage)
    {
        this._s2kUsage = s2kUsage;
    }

    /**
     * Returns the plaintext MPI values for this key. 
     * 
     * @return List&lt;MPI&gt; The <code>_secretKeyMaterial</code> list.
     */
    public List<MPI> getSecretKeyMaterial()
    {
        return _secretKeyMaterial;
    }

    /**
     * When {@link #getS2KUsage() S2K usage} value is <b>not 0</b> this represents the encrypted MPI values
     * plus the checksum. This list will be used by the setDataList() method to generate this data when serializing.
     * 
     * @return List&lt;DataElement&gt; The encrypted <code>_secretKeyMaterial</code> list.
     */
    public List<DataElement> getSecretKeyMaterialEncrypted()
    {
        return _secretKeyMaterialEncrypted;
    }

    /**
     * Returns the {@link #_specifier} member.
     * 
     * @return S2KSpecifier The <code>_specifier</code> value.
     */
    public S2KSpecifier getS2KSpecifier()
    {
        return _specifier;
    }

    /**
     * Set the {@link #_specifier s2kSpecifier} member.
     * 
     * @param s2kSpecifier The value to set {@link #_specifier} to.
     */
    public void setS2KSpecifier(S2KSpecifier s2kSpecifier)
    {
        this._specifier = s2kSpecifier;
    }

    /**
     * Returns the {@link #_checksum} member.
     * 
     * @return Octets The <code>_checksum</code> value.
     */
    public Octets getChecksum()
    {
        return _checksum;
    }

    /**
     * A wrapper method that leverages {@link KeyHandling#createJavaPrivateKey} to create the PrivateKey.
     * 
     * @return PrivateKey A Java PrivateKey generated from the contents of this SecretKeyPacket.
     * @throws OpenPGPException
     */
    public PrivateKey getJavaPrivateKey() throws OpenPGPException
    {
        return KeyHandling.createJavaPrivateKey(this);
    }

    /**
     * A wrapper method that leverages {@link KeyHandling#createJavaKeyPair} to create the KeyPair.
     * 
     * @return KeyPair A Java KeyPair generated from the contents of this SecretKeyPacket.
     * @throws OpenPGPException
     */
    public KeyPair getJavaKeyPair() throws OpenPGPException
    {
        return KeyHandling.createJavaKeyPair(this);
    }
}

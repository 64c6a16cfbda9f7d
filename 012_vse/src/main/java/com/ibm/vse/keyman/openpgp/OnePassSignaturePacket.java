/*
 * Models a one-pass signature packet as six values: version, signature type, hash algorithm,
 * public-key algorithm, key ID and a nested flag. A packet is built either from a parsed header,
 * after which deserializeHelper reads the body, or from field values, in which case a header is
 * generated for the body length. setDataList fills the inherited _data list in the same order that
 * deserializeHelper reads the fields. OnePassSignedMessage keys a hash map on these packets and
 * uses isNested to decide whether another one-pass packet follows.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Encapsulates the One Pass Signature OpenPGP packet.
 */
public class OnePassSignaturePacket extends Packet
{
    public static final String JAVA_SOURCE_ID =
            "@(#)92 1.7.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/OnePassSignaturePacket.java, OpenPGP, EFOpenPGP 7/5/06 16:52:02";

    private final String CLASSNAME = this.getClass().getName();

    private static final long serialVersionUID = 4607495604333649093L;

    /**
     * Starts as version 3. deserializeHelper replaces it with the version read from the stream,
     * and the field-based constructors overwrite it with their argument.
     */
    private Octet _version = new Octet((byte) 3);

    private SignatureType _type;

    private HashAlgorithmID _hashID;

    private AsymmetricAlgorithmID _cipherID;

    private KeyID _keyID;

    private boolean _isNested;

    /**
     * Create a packet awaiting deserialization, i.e. the constructor itself does nothing of real
     * worth. No the OnePassSignaturePacket class is not smart enough to prevent deserialize from
     * being called twice; caveat emptor.
     *
     * @param header describes the overall packet.
     */
    public OnePassSignaturePacket(PacketHeader<PacketType> header)
    {
        super(header);
        // The check runs only when assertions are enabled with -ea. Otherwise a header of any
        // packet type is accepted.
        assert (header.getPacketType() == PacketType.ONEPASS_SIGNATURE) : "Invalid header sent to One Pass SignaturePacket constructor";
    }

    public OnePassSignaturePacket(Octet version,
                                  SignatureType type,
                                  AsymmetricAlgorithmID cipherID,
                                  HashAlgorithmID hashID,
                                  KeyID keyID,
                                  boolean isNested)
            throws OpenPGPException
    {
        // The body length is the version size plus the key ID size plus four single octets for
        // type, hash ID, cipher ID and nested flag. For example, a 1-octet version and an 8-octet
        // key ID give 13.
        super(
              PacketType.getPacketHeaderFactory()
                        .generateHeader(
                                         PacketType.ONEPASS_SIGNATURE,
                                         version.getSize() + 1 + // type 
                                                 1 + // hashID 
                                                 1 + // cipherID
                                                 keyID.getSize() + 1));// isNested
        // The fields are assigned after super returns, so the header length reflects the sizes at
        // this moment. The setters below do not regenerate it.
        _version = version;
        _type = type;
        _cipherID = cipherID;
        _hashID = hashID;
        _keyID = keyID;
        _isNested = isNested;
    }

    public OnePassSignaturePacket(SignatureType type,
                                  AsymmetricAlgorithmID cipherID,
                                  HashAlgorithmID hashID,
                                  KeyID keyID,
                                  boolean isNested)
            throws OpenPGPException
    {
        // Delegates with version octet 0x03, the same value _version starts with.
        this(new Octet((byte) 0x03), type, cipherID, hashID, keyID, isNested);
    }

    public void setDataList()
    {
        // Clearing first lets setDataList run more than once without the list growing, so each of
        // the six entries appears exactly once.
        _data.clear();
        _data.add(_version);
        _data.add(_type.getOctetValue());
        _data.add(_hashID.getOctetValue());
        _data.add(_cipherID.getOctetValue());
        _data.add(_keyID);
        // Nested flag: 0 means another one-pass signature packet follows.
        if (_isNested) _data.add(new Octet((byte) 0));
        else _data.add(new Octet((byte) 1));
    }

    /**
     * Deserializes the version number, signature type, hash algorithm identifier, public key
     * algorithm identifier, key ID and nested flag. If reading fails, an exception is thrown
     * without resetting the fields already read.
     * 
     * @param ioFacility The stream used to read the data elements.
     */
    protected void deserializeHelper(IOFacility ioFacility) throws IOException, OpenPGPException
    {
        _version = new Octet();
        _version.deserialize(ioFacility);

        Octet temporaryOctet = new Octet();
        temporaryOctet.deserialize(ioFacility);
        // temporaryOctet is reused for the type, hash, cipher and nested fields. Each value is
        // taken out with getValue and wrapped in a Byte before the next deserialize overwrites it.
        _type = SignatureType.BYTE_ID_MAP.get(new Byte(temporaryOctet.getValue()));

        temporaryOctet.deserialize(ioFacility);
        _hashID = HashAlgorithmID.BYTE_ID_MAP.get(new Byte(temporaryOctet.getValue()));

        temporaryOctet.deserialize(ioFacility);
        _cipherID =
                AsymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(temporaryOctet.getValue()));

        _keyID = new KeyID();
        _keyID.deserialize(ioFacility);

        temporaryOctet.deserialize(ioFacility);
        // Only a stored 0 means nested. Any other octet, including the 1 that setDataList writes
        // for a non-nested packet, reads back as false.
        _isNested = (temporaryOctet.getValue() == 0);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof OnePassSignaturePacket)) return false;
        OnePassSignaturePacket other = (OnePassSignaturePacket) o;
        // Equality also compares the header, while hashCode uses only the key ID, hash ID and
        // cipher ID. Equal packets still share a hash because those three fields are part of the
        // comparison.
        return (this._header.equals(other._header)
                && this._version.equals(other._version) && this._type.equals(other._type)
                && this._hashID.equals(other._hashID)
                && this._cipherID.equals(other._cipherID)
                && this._keyID.equals(other._keyID) && this._isNested == other._isNested);
    }

    public AsymmetricAlgorithmID getCipherID()
    {
        return _cipherID;
    }

    public void set_cipherID(AsymmetricAlgorithmID cipherID)
    {
        _cipherID = cipherID;
    }

    public HashAlgorithmID getHashID()
    {
        return _hashID;
    }

    public void setHashID(HashAlgorithmID id)
    {
        _hashID = id;
    }

    public boolean isNested()
    {
        return _isNested;
    }

    public void setIsNested(boolean isNested)
    {
        _isNested = isNested;
    }

    public KeyID getKeyID()
    {
        return _keyID;
    }

    public void set_keyID(KeyID keyID)
    {
        _keyID = keyID;
    }

    public SignatureType getType()
    {
        return _type;
    }

    public void set_type(SignatureType type)
    {
        _type = type;
    }

    public Octet getVersion()
    {
        return _version;
    }

    public void setVersion(Octet version)
    {
        _version = version;
    }

    /**
     * Because OnePassSignedMessage uses these packets as HashMap keys, calling set_keyID,
     * setHashID or set_cipherID on a packet already in such a map changes its hash, and the map
     * can no longer find it.
     */
    public int hashCode()
    {
        return _keyID.hashCode() + _hashID.hashCode() + _cipherID.hashCode();
    }
}

/*
 * Models an OpenPGP version-4 signature packet. Its parts are the algorithm octets, two
 * length-prefixed lists of signature subpackets (hashed and unhashed), the two check octets of the
 * signed hash, and the signature MPIs. The full constructor or one of the deserializeHelper
 * methods fills the fields, and setDataList puts them in wire order into the inherited _data list.
 * While parsing, Preferences subpackets are collected into their own list and an issuer is chosen,
 * preferring one found in the hashed area. The context-based helpers and updateContext feed a
 * hashing context with EIGHT_EIGHT, a four-byte data length and the body, with the unhashed area
 * replaced by a zero size; getAdditionalDataToHash builds the v4 trailer that follows the signed
 * data.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class V4SignaturePacket extends SignaturePacket {
  /**
   * Version identifier of this source file.
   */
  public static final String JAVA_SOURCE_ID =
    "@(#)30 1.15.1.8  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/V4SignaturePacket.java, OpenPGP, EFOpenPGP 2/22/07 15:52:36";

    private final String CLASSNAME = getClass().getName();

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 543296792652202209L;

    /**
     * The size of the following list of {@link V4SignatureSubpacket}.
     */
    private final Octets _hashedSubpacketsSize = new Octets(
        new byte[] {0x0, 0x0}, false);

    /**
     * The list of hashed {@link V4SignatureSubpacket}.
     */
    private List<V4SignatureSubpacket> _hashedSubpackets =
      new ArrayList<V4SignatureSubpacket>();

    /**
     * The size of the following list of {@link V4SignatureSubpacket}.
     */
    private final Octets _unhashedSubpacketsSize = new Octets(
        new byte[] {0x0, 0x0}, false);

    /**
     * The list of unhashed {@link V4SignatureSubpacket}.
     */
    private List<V4SignatureSubpacket> _unhashedSubpackets =
      new ArrayList<V4SignatureSubpacket>();

    /**
     * The {@link IssuerSubpacket} of this signature.
     */
    private IssuerSubpacket _issuer = null;

    /**
     * The list of preferences found in our {@link V4SignatureSubpacket}.
     */
    private List<V4SignatureSubpacket> _preferences =
      new ArrayList<V4SignatureSubpacket>();

    /**
     * Constructor.
     * 
     * @param signatureType
     *          the {@link SignatureType} of this {@link SignaturePacket}
     * @param asymCipherID
     *          the {@link AsymmetricAlgorithmID}
     * @param hashID
     *          the {@link HashAlgorithmID}
     * @param left16BitsOfSignedHashValue
     *          the first 2 bytes of the signature's hash
     * @param hashedSubpacketsSize
     *          the size of the hashed {@link V4SignatureSubpacket}s
     * @param hashedSubpackets
     *          the hashed list of {@link V4SignatureSubpacket}s
     * @param unhashedSubpacketsSize
     *          the size of the unhashed {@link V4SignatureSubpacket}s
     * @param unhashedSubpackets
     *          the unhashed list of {@link V4SignatureSubpacket}s
     * @param issuer
     *          the {@link IssuerSubpacket} to use
     * @param signature
     *          the {@link List} of {@link MPI}s representing the signature
     * 
     * @throws OpenPGPException
     *           if the packet could not be created
     */
    public V4SignaturePacket(final SignatureType signatureType, 
        final AsymmetricAlgorithmID asymCipherID, final HashAlgorithmID hashID,
        final Octets left16BitsOfSignedHashValue, 
        final short hashedSubpacketsSize, 
        final List<V4SignatureSubpacket> hashedSubpackets, 
        final short unhashedSubpacketsSize, 
        final List<V4SignatureSubpacket> unhashedSubpackets,
        final IssuerSubpacket issuer, 
        final List< MPI > signature) throws OpenPGPException {
        // The length given to the superclass counts both subpacket areas plus their two 2-byte
        // size fields, so hashed 10 and unhashed 6 give 10 + 6 + 2 + 2 = 20.
        super(new Octet((byte) VERSION_FOUR), signatureType, asymCipherID, hashID, 
            left16BitsOfSignedHashValue, signature, hashedSubpacketsSize + 
            unhashedSubpacketsSize + 2 + 2);
        // The caller's list object itself is stored, so later changes the caller makes to it show
        // up in this packet.
        _hashedSubpackets = hashedSubpackets;
        // The short is stored as exactly two big-endian bytes, so a hashed size of 300 becomes
        // 0x01 0x2C.
        _hashedSubpacketsSize.setValue(ArrayHandling.toBytesBigEndian(
            hashedSubpacketsSize, 2));
        _unhashedSubpackets = unhashedSubpackets;
        _unhashedSubpacketsSize.setValue(ArrayHandling.toBytesBigEndian(
            unhashedSubpacketsSize, 2));
        // Preferences are gathered from the hashed list first and then from the unhashed list,
        // keeping each list's order.
        for(V4SignatureSubpacket hashed : _hashedSubpackets) {
            if(hashed instanceof Preferences) {
                _preferences.add(hashed);
            }
        }
        for(V4SignatureSubpacket unhashed : _unhashedSubpackets) {
            if(unhashed instanceof Preferences) {
                _preferences.add(unhashed);
            }
        }
        
        // The issuer is taken as given and is not looked for in either subpacket list here.
        _issuer = issuer;
    }

    /**
     * Constructor.
     * 
     * @param header
     *          the {@link PacketHeader} of this packet
     */
    public V4SignaturePacket(final PacketHeader<PacketType> header) {
        // Only the header is set; the other fields keep their defaults until a deserializeHelper
        // fills them.
        super(header);
    }

    /**
     * Constructor.
     */
    public V4SignaturePacket() {}

    /**
     * @return the list of {@link V4SignatureSubpacket} representing the
     *         Preferences of this signature
     */
    public List<V4SignatureSubpacket> getPrefences() {
        // Returns the live internal list rather than a copy.
        return _preferences;
    }

    @Override
    public void setDataList() {
        // Clearing first lets repeated calls rebuild the list instead of appending a second copy.
        // The order below is the v4 body layout: version, type, public-key algorithm, hash
        // algorithm, hashed size and subpackets, unhashed size and subpackets, check octets, MPIs.
        _data.clear();
        _data.add(_version);
        _data.add(_signatureType.getOctetValue());
        _data.add(_asymCipherID.getOctetValue());
        _data.add(_hashID.getOctetValue());
        _data.add(_hashedSubpacketsSize);
        _data.addAll(_hashedSubpackets);
        _data.add(_unhashedSubpacketsSize);
        _data.addAll(_unhashedSubpackets);
        _data.add(_left16BitsOfSignedHashValue);
        _data.addAll(_signature);
    }

    /**
     * Deserialize the {@link V4SignaturePacket} from {@link IOFacility}
     * 
     * @param facility
     *          IOFacility used to deserialize from
     * @throws IOException
     *           if an I/O error occurred
     * @throws OpenPGPException
     *           if an unsupported algorithm is found
     */
    @Override
    public void deserializeHelper(final IOFacility facility) throws 
            IOException, OpenPGPException, OpenPGPException {
        
        // Fields are read strictly in wire order, and each deserialize call consumes bytes from
        // the facility.
        _version = new Octet();
        (_version).deserialize(facility);
        Octet id = new Octet();
        (id).deserialize(facility);
        // BINARY_DOCUMENT serves only as an instance to call generateNewFromValue on; the
        // resulting type depends only on the byte read.
        _signatureType =
                SignatureType.BINARY_DOCUMENT
                    .generateNewFromValue(id.getValue());
        
        // Get the ASYMMETRIC_ALGORITHM
        (id).deserialize(facility);
        // The same Octet is reused for each one-byte id. A public-key algorithm byte with no
        // matching AsymmetricAlgorithmID gives null, which is rejected just below.
        _asymCipherID = (AsymmetricAlgorithmID.
                RSA_ENCRYPT).generateNewFromValue(id.getValue());
        if(_asymCipherID == null) {
            MessageResources resources = MessageResources.getInstance();
            String exceptionMessage = resources.
              getMessage(MessageResourceKey.
                 EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_ASYMMETRIC_ALGORITHM,
                 id)
              ;
            throw new OpenPGPException(
                            exceptionMessage);
        }

        // Get the HASH_ALGORITHM
        (id).deserialize(facility);
        // MD2 serves only as an instance for the lookup; an unknown hash byte gives null and
        // raises an OpenPGPException.
        _hashID = HashAlgorithmID.MD2.generateNewFromValue(id.getValue());
        if(_hashID == null) {
            MessageResources resources = MessageResources.getInstance();
            String exceptionMessage = resources.
              getMessage(MessageResourceKey.
                 EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_HASH_ALGORITHM,
                 id)
              ;
            throw new OpenPGPException(exceptionMessage);
        }

        // Get the hashed V4SignatureSubpackets
        this._hashedSubpacketsSize.deserialize(facility);
        // The two size bytes are read big-endian, so 0x00 0x1D gives 29 bytes of hashed
        // subpackets.
        int size =
                ArrayHandling.toIntegerBigEndian(
                    this._hashedSubpacketsSize.getValue());
        // Both lists are cleared so a reused object does not keep old entries. Preferences are
        // cleared only here, so the unhashed loop adds to the same fresh list.
        this._hashedSubpackets.clear();
        this._preferences.clear();
        // An issuer in the hashed area always wins; one in the unhashed area is used only if none
        // was hashed.
        boolean lookForIssuer = true;
        SignatureSubpacketFactory factory =
                SignatureSubpacketType.getPacketFactory();
        // Each subpacket's getSize is subtracted until nothing is left. For example, 29 with
        // subpackets of 6, 10 and 13 goes 23, 13, 0. If the sizes overshoot, the loop ends with a
        // negative count and no error.
        while(size > 0) {
            V4SignatureSubpacket toAdd =
                    (V4SignatureSubpacket) factory.generatePacket(facility);
            size -= toAdd.getSize();
            this._hashedSubpackets.add(toAdd);
            if(toAdd instanceof Preferences) {
                _preferences.add(toAdd);
            }
            if(toAdd instanceof IssuerSubpacket) {
                lookForIssuer = false;
                // Every hashed issuer overwrites the previous one, so the last hashed issuer is
                // kept.
                this._issuer = (IssuerSubpacket) toAdd;
            }
        }

        // Get the un-hashed V4SignatureSubpackets
        this._unhashedSubpacketsSize.deserialize(facility);
        size =
                ArrayHandling.toIntegerBigEndian(
                    this._unhashedSubpacketsSize.getValue());
        this._unhashedSubpackets.clear();
        while(size > 0) {
            V4SignatureSubpacket toAdd =
                    (V4SignatureSubpacket) factory.generatePacket(facility);
            size -= toAdd.getSize();
            this._unhashedSubpackets.add(toAdd);
            if(toAdd instanceof Preferences) {
                _preferences.add(toAdd);
            }
            // Once an issuer is found the flag turns off, so only the first unhashed issuer can be
            // taken, and only when the hashed area had none.
            if(lookForIssuer && (toAdd instanceof IssuerSubpacket)) {
                lookForIssuer = false;
                this._issuer = (IssuerSubpacket) toAdd;
            }
        }

        // Get the left-16-bits and signature data
        this._left16BitsOfSignedHashValue = new Octets(2);
        // The two check octets come right after the unhashed area and before the MPIs.
        this. _left16BitsOfSignedHashValue.deserialize(facility);

        int signatureSize = 0;
        // The MPI count depends on the algorithm: one for the RSA signing ids and two for DSA. Any
        // other id, such as RSA_ENCRYPT, passed the earlier lookup but is rejected here.
        switch(this._asymCipherID) {
            case RSA_ENCRYPT_SIGN :
            case RSA_SIGN :
                signatureSize = 1;
                break;
            case DSA :
                signatureSize = 2;
                break;
            default :
                MessageResources resources = MessageResources.getInstance();
                String exceptionMessage = resources.
                getMessage(MessageResourceKey.
                EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_ASYMMETRIC_ALGORITHM,
                  _asymCipherID)
                  ;
                  
                throw new OpenPGPException(exceptionMessage);
        }

        // Replaces any earlier signature list with a new one sized for the expected MPIs.
        _signature = new ArrayList<MPI>(signatureSize);
        for(int i = 0; i < signatureSize; i++) {
            MPI mpi = new MPI();
            mpi.deserialize(facility);
            _signature.add(mpi);
        }
    }

    /**
     * Sets the signature data and updates the size of the data represented
     * by the header.
     */
    public void setSignatureData(final List<MPI> mpis) {

        // The header length is adjusted by the size difference between old and new MPIs. For
        // example, a length of 300 with an old MPI of 258 and a new one of 260 becomes 302. The
        // header must already be set.
        long size = _header.getDataLength();
        for(MPI old : this._signature) {
            size -= old.getSize();
        }
        // The list of MPIs is refilled in place from the argument; the argument list itself is not
        // kept.
        this._signature.clear();
        for(MPI mpi : mpis) {
            size += mpi.getSize();
            this._signature.add(mpi);
        }
        _header.setDataLength(size);
    }

    @Override
    public KeyID getSignerKeyID() {
        // An issuer must have been set by the constructor or during parsing; otherwise _issuer is
        // null and this call throws NullPointerException.
        return _issuer.getKeyID();
    }

    @Override
    public DataElementWrapper getAdditionalDataToHash() {
        ArrayList list = new ArrayList();

        // trailerCount adds up the bytes listed: version, three one-byte ids, the two-byte size
        // and each hashed subpacket. With a one-byte version and 29 bytes of subpackets that is 1
        // + 3 + 2 + 29 = 35.
        long trailerCount = 0;
        list.add(this._version);
        trailerCount += this._version.getSize();
        list.add(this._signatureType.getOctetValue());
        trailerCount += 1;
        list.add(this._asymCipherID.getOctetValue());
        trailerCount += 1;
        list.add(this._hashID.getOctetValue());
        trailerCount += 1;
        list.add((this._hashedSubpacketsSize));
        trailerCount += _hashedSubpacketsSize.getSize();
        for(Subpacket element : this._hashedSubpackets) {
            trailerCount += element.getSize();
            list.add(element);
        }
        // The trailer is the version, the octet 0xFF and the four-byte big-endian count, so 35
        // becomes 00 00 00 23.
        list.add(this._version);
        list.add(new Octet((byte) 0xFF));
        byte[] bytes = ArrayHandling.toBytesBigEndian(trailerCount, 4);
        Octets octets = new Octets(bytes, false);
        list.add(octets);
        return new DataElementWrapper(list);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null before the superclass comparison runs.
        if(!(obj instanceof V4SignaturePacket)) {
            return false;
        }
        V4SignaturePacket other = (V4SignaturePacket) obj;
        boolean eq = super.equals(obj);
        if(eq) {
            // The issuer and preferences are not compared, since they are taken from the subpacket
            // lists that are compared here.
            eq =
                    this._hashedSubpacketsSize.equals(other._hashedSubpacketsSize) &&
                            this._hashedSubpackets.equals(other._hashedSubpackets) &&
                            this._unhashedSubpacketsSize.
                                    equals(other._unhashedSubpacketsSize) &&
                            this._unhashedSubpackets.equals(other._unhashedSubpackets);
        }
        return eq;
    }

    @Override
    public void serializeHelper(IOFacility facility) throws IOException, OpenPGPException {
        // Plain serialization is left to the superclass.
        super.serializeHelper(facility);
    }

    @Override
    public void serializeHelper(final IOFacility facility,
        final ContextBasedFacility contextFacility)
        throws IOException, OpenPGPException {

        // The context first receives EIGHT_EIGHT and the data length as four big-endian bytes; a
        // length of 300 gives 00 00 01 2C.
        contextFacility.addDataElement(EIGHT_EIGHT);
        contextFacility.
                addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
                    this._header.getDataLength(), 4), false));

        // The write-only adapter turns the context into an IOFacility, so every serialize call
        // made on ourFacility feeds the context.
        IOFacility ourFacility =
                new FacilityToIOFacilityAdapter(contextFacility.
                    getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY,
                    contextFacility);

        this._version.serialize(ourFacility);
        this._signatureType.getOctetValue().serialize(ourFacility);
        this._asymCipherID.getOctetValue().serialize(ourFacility);
        this._hashID.getOctetValue().serialize(ourFacility);
        this._hashedSubpacketsSize.serialize(ourFacility);
        for(V4SignatureSubpacket hashed : this._hashedSubpackets) {
            hashed.serialize(ourFacility);
        }
        // The unhashed size and subpackets are written to the plain facility, while the context
        // instead receives two zero bytes in their place.
        this._unhashedSubpacketsSize.serialize(facility);
        (new Octets(new byte[] {0x0, 0x0}, false)).serialize(ourFacility);

        for(V4SignatureSubpacket unhashed : this._unhashedSubpackets) {
            unhashed.serialize(facility);
        }

        this._left16BitsOfSignedHashValue.serialize(ourFacility);

        for(MPI mpi : _signature) {
            mpi.serialize(ourFacility);
        }
    }

    @Override
    public void deserializeHelper(final IOFacility facility,
        final ContextBasedFacility contextFacility)
        throws OpenPGPException, IOException, OpenPGPException {

        // The same prefix is added as when serializing, so the context starts in the same state in
        // both directions.
        contextFacility.addDataElement(EIGHT_EIGHT);
        contextFacility.
                addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
                    this._header.getDataLength(), 4), false));

        // The read-only adapter reads through the context facility, so the fields read via
        // ourFacility also pass into the context.
        IOFacility ourFacility = new FacilityToIOFacilityAdapter(contextFacility.
                getOptimalBlockSize(), IOFacilityMode.READ_ONLY, contextFacility);

        this._version = new Octet();
        (this._version).deserialize(ourFacility);
        Octet id = new Octet();
        (id).deserialize(ourFacility);
        this._signatureType =
                SignatureType.BINARY_DOCUMENT.
                        generateNewFromValue(id.getValue());

        // Get the ASYMMETRIC_ALGORITHM
        (id).deserialize(ourFacility);
        this._asymCipherID = (AsymmetricAlgorithmID.
                RSA_ENCRYPT).generateNewFromValue(id.getValue());
        if(this._asymCipherID == null) {
            MessageResources resources = MessageResources.getInstance();
            String exceptionMessage = resources.getMessage(MessageResourceKey.
EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_ASYMMETRIC_ALGORITHM, id);
            throw new OpenPGPException(exceptionMessage);
        }

        // Get the HASH_ALGORITHM
        (id).deserialize(ourFacility);
        this._hashID = HashAlgorithmID.MD2.generateNewFromValue(id.getValue());
        if(this._hashID == null) {
            MessageResources resources = MessageResources.getInstance();
            String exceptionMessage =
              resources.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_HASH_ALGORITHM,  id);
            throw new OpenPGPException(exceptionMessage);
        }

        // Get the hashed V4SignatureSubpackets
        this._hashedSubpacketsSize.deserialize(ourFacility);
        int size =
                ArrayHandling.toIntegerBigEndian(
                    this._hashedSubpacketsSize.getValue());
        this._hashedSubpackets.clear();
        this._preferences.clear();
        boolean lookForIssuer = true;
        while(size > 0) {
            V4SignatureSubpacket toAdd =
                    (V4SignatureSubpacket) SignatureSubpacketType.
                            getPacketFactory().generatePacket(ourFacility);
            size -= toAdd.getSize();
            this._hashedSubpackets.add(toAdd);
            if(toAdd instanceof Preferences) {
                _preferences.add(toAdd);
            }
            if(toAdd instanceof IssuerSubpacket) {
                lookForIssuer = false;
                this._issuer = (IssuerSubpacket) toAdd;
            }
        }

        // The unhashed subpackets are not hashed; a zero size goes into the
        // context in their place
        contextFacility.
                addDataElement(new Octets(new byte[] {0x0, 0x0}, false));

        // Get the un-hashed V4SignatureSubpackets
        this._unhashedSubpacketsSize.deserialize(facility);
        // The unhashed area is read straight from the plain facility, so it does not pass into the
        // context.
        size =
                ArrayHandling.toIntegerBigEndian(
                    this._unhashedSubpacketsSize.getValue());
        this._unhashedSubpackets.clear();
        while(size > 0) {
            V4SignatureSubpacket toAdd =
                    (V4SignatureSubpacket) SignatureSubpacketType.
                            getPacketFactory().generatePacket(facility);
            size -= toAdd.getSize();
            this._unhashedSubpackets.add(toAdd);
            if(toAdd instanceof Preferences) {
                _preferences.add(toAdd);
            }
            if(lookForIssuer && (toAdd instanceof IssuerSubpacket)) {
                lookForIssuer = false;
                this._issuer = (IssuerSubpacket) toAdd;
            }
        }

        // Get the left-16-bits and signature data
        this._left16BitsOfSignedHashValue = new Octets(2);
        // The check octets and the MPIs are read through the context again, after the unhashed
        // area.
        this._left16BitsOfSignedHashValue.deserialize(ourFacility);

        int signatureSize = 0;
        switch(this._asymCipherID) {
            case RSA_ENCRYPT_SIGN :
            case RSA_SIGN :
                signatureSize = 1;
                break;
            case DSA :
                signatureSize = 2;
                break;
            default :
                MessageResources resources = MessageResources.getInstance();
                String exceptionMessage =
                    resources.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_ASYMMETRIC_ALGORITHM,  this._asymCipherID);

                    throw new OpenPGPException(exceptionMessage);
        }

        this._signature = new ArrayList<MPI>(signatureSize);
        for(int i = 0; i < signatureSize; i++) {
            MPI mpi = new MPI();
            mpi.deserialize(ourFacility);
            this._signature.add(mpi);
        }
    }

    @Override
    public void updateContext(final ContextBasedFacility facility, 
            final boolean include4SignatureStart) throws IOException, 
            OpenPGPException {
        // Writes the same prefix and body to the context as the context-based serializeHelper, but
        // here everything goes to the context.
        facility.addDataElement(EIGHT_EIGHT);
        facility.
                addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
                    this._header.getDataLength(), 4), false));

        IOFacility ourFacility = new FacilityToIOFacilityAdapter(facility.
                getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY, facility);

        this._version.serialize(ourFacility);
        this._signatureType.getOctetValue().serialize(ourFacility);
        this._asymCipherID.getOctetValue().serialize(ourFacility);
        this._hashID.getOctetValue().serialize(ourFacility);
        this._hashedSubpacketsSize.serialize(ourFacility);
        for(V4SignatureSubpacket hashed : this._hashedSubpackets) {
            hashed.serialize(ourFacility);
        }
        // Two zero bytes stand in for the unhashed area, so the context sees a zero-length
        // unhashed size and no unhashed subpackets.
        new Octets(new byte[] {0x0, 0x0}, false).serialize(ourFacility);
        this._left16BitsOfSignedHashValue.serialize(ourFacility);
        for(MPI mpi : _signature) {
            mpi.serialize(ourFacility);
        }
    }

    /**
     * Gets the length of the hash data.<br>
     * <p>
     * This is: <code><b>5 + _header.getDataLength() - _unhashedSubpacketsSize</b></code>
     * 
     * @return the size of the data that will be hashed
     */
    @Override
    public long getHashDataSize() {
      // The stored unhashed size is subtracted from the header's data length plus five. For
      // example, a data length of 300 with an unhashed size of 10 gives 5 + 300 - 10 = 295.
      return 5 + this._header.getDataLength() - (
          ArrayHandling.toIntegerBigEndian(_unhashedSubpacketsSize.getValue())
      );
    }

    /**
     * @return the list of {@link V4SignatureSubpacket} that are hashed
     */
    public List<V4SignatureSubpacket> getHashedSubpackets() {
        // Returns the live list, so changes made by callers affect serialization and equals.
        return this._hashedSubpackets;
    }

    /**
     * @return the list of {@link V4SignatureSubpacket} that are un-hashed
     */
    public List<V4SignatureSubpacket> getUnhashedSubpackets() {
        // Returns the live list, so changes made by callers affect serialization and equals.
        return this._unhashedSubpackets;
    }

    @Override
    public String toString() {
        // Every underscore in the type's string form becomes a space, so text such as
        // BINARY_DOCUMENT would read BINARY DOCUMENT.
        StringBuilder signature = new StringBuilder(this._signatureType.toString());
        int index;
        while((index = signature.indexOf("_")) != -1) {
            signature = signature.replace(index, index + 1, " ");
        }
        StringBuilder hash = new StringBuilder();
        StringBuilder unhash = new StringBuilder();
        // Hashed entries are separated by a blank line and the last one ends with a single
        // newline; unhashed entries get the same separator but no final newline.
        Iterator<V4SignatureSubpacket> iter = this._hashedSubpackets.iterator();
        while(iter.hasNext()) {
            hash.append(iter.next().toString());
            if(iter.hasNext()) {
                hash.append("\n\n");
            } else {
                hash.append("\n");
            }
        }
        iter = this._unhashedSubpackets.iterator();
        while(iter.hasNext()) {
            unhash.append(iter.next().toString());
            if(iter.hasNext()) {
                unhash.append("\n\n");
            }
        }
        MessageResources resources = MessageResources.getInstance();
        // getSignerKeyID is called here, so an issuer must be set for toString to work.
        return resources.getMessage(MessageResourceKey.TOSTRING_V4SIGNATUREPACKET, _version.getValue(), getSignerKeyID(), signature, hash, unhash);
    }
}

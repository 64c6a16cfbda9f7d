/*
 * Models an OpenPGP symmetric-key encrypted session key packet: a version octet, a cipher octet,
 * an S2K specifier and an optional encrypted session key, in that order on the wire. Constructors
 * fill these fields, optionally encrypt a session key, and size the packet header from the total
 * of their lengths. Forms without a version argument use version 4. Reading goes through
 * deserializeHelper, which parses the fields and treats any octets left in the body as the
 * encrypted key. The two decryptSessionKey methods either take the session key directly from the
 * S2K specifier or decrypt the stored material, whose first octet names the cipher of the key that
 * follows it.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.SecretKey;

public class SymmetricKeyEncryptedSessionKeyPacket extends
                                                  EncryptedSessionKey {

  private final String CLASSNAME = this.getClass().getName();  
  
  private static final long serialVersionUID = -8114526992000004529L;

  /**
   * Specifier that turns a passphrase into a key.
   */
  private S2KSpecifier _specifier;

  /**
   * Cipher used with the S2K-derived key; it is written as the second field.
   */
  private SymmetricAlgorithmID _symmetricCipherUsedForSessionKey;

  public SymmetricKeyEncryptedSessionKeyPacket(final Octet version,
                                               final SymmetricAlgorithmID algId,
                                               final S2KSpecifier s2kSpec,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               boolean encryptSessionKey) throws OpenPGPException, OpenPGPException {

    super(version, algId);

    _specifier = s2kSpec;

    _symmetricCipherUsedForSessionKey = symmetricCipherUsedForSessionKey;

    // The + 1 is the cipher octet. For example, a 1-octet version and an 11-octet specifier give
    // 13 octets before any encrypted key.
    long length = _version.getSize() + _specifier.getSize() + 1;

    // When false, no key material is produced, and the body ends after the specifier.
    if(encryptSessionKey) {

      encryptSessionKey();

      length += getEncryptedSessionKeyMaterial().getSize();
    }

    _header = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(PacketType.SKESK, length);
  }

  public SymmetricKeyEncryptedSessionKeyPacket(final Octet version,
                                               final SymmetricAlgorithmID symmetricAlgorithmUsedToEncrypt,
                                               final S2KSpecifier s2kSpec,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               final Octets encryptedKey) throws OpenPGPException, OpenPGPException {

    // Turns the raw bytes into a SecretKey for symmetricAlgorithmUsedToEncrypt, then continues in
    // the SecretKey constructor.
    this(version,
         symmetricAlgorithmUsedToEncrypt,
         s2kSpec,
         symmetricCipherUsedForSessionKey,
         OpenPGPSecretKeyFactory.getInstance()
                                .generateSecretKey(symmetricAlgorithmUsedToEncrypt,
                                                   encryptedKey.getValue()));

  }

  public SymmetricKeyEncryptedSessionKeyPacket(final Octet version,
                                               final SymmetricAlgorithmID algId,
                                               final S2KSpecifier s2kSpec,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               final SecretKey rawKey) throws OpenPGPException, OpenPGPException {

    super(version, algId, rawKey);

    _specifier = s2kSpec;

    _symmetricCipherUsedForSessionKey = symmetricCipherUsedForSessionKey;

    long length = _version.getSize() + _specifier.getSize() + 1;

    // Unlike the boolean form, this constructor always encrypts and adds the result to the length.
    encryptSessionKey(algId, rawKey);

    length += getEncryptedSessionKeyMaterial().getSize();

    _header = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(PacketType.SKESK, length);
  }

  public SymmetricKeyEncryptedSessionKeyPacket(final S2KSpecifier s2kSpecifier,
                                               final SymmetricAlgorithmID symmetricAlgorithmUsedToEncrypt,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               final boolean encryptSessionKey) throws OpenPGPException, OpenPGPException {

    // Version 4 is the default for the constructors that take no version.
    this(new Octet((byte) 4),
         symmetricAlgorithmUsedToEncrypt,
         s2kSpecifier,
         symmetricCipherUsedForSessionKey,
         encryptSessionKey);
  }

  public SymmetricKeyEncryptedSessionKeyPacket(final S2KSpecifier s2kSpecifier,
                                               final SymmetricAlgorithmID symmetricAlgorithmUsedToEncrypt,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               final Octets encryptedKey) throws OpenPGPException, OpenPGPException {

    this(new Octet((byte) 4),
         symmetricAlgorithmUsedToEncrypt,
         s2kSpecifier,
         symmetricCipherUsedForSessionKey,
         encryptedKey);
  }

  public SymmetricKeyEncryptedSessionKeyPacket(final S2KSpecifier s2kSpecifier,
                                               final SymmetricAlgorithmID algId,
                                               final SymmetricAlgorithmID symmetricCipherUsedForSessionKey,
                                               final SecretKey encryptedKey) throws OpenPGPException, OpenPGPException {

    this(new Octet((byte) 4),
         algId,
         s2kSpecifier,
         symmetricCipherUsedForSessionKey,
         encryptedKey);
  }

  /**
   * For reading only: the fields stay empty until deserializeHelper fills them, and the type check
   * runs only with assertions enabled.
   */
  public SymmetricKeyEncryptedSessionKeyPacket(PacketHeader<PacketType> header) {

    super(header);

    assert (header.getPacketType() == PacketType.SKESK) : "Invalid header sent to SymmetricKeyEncryptedSessionKeyPacket constructor";

  }

  public S2KSpecifier getSpecifier() {

    return (_specifier);
  }

  public void setSpecifier(S2KSpecifier specifier) {

    _specifier = specifier;
  }

  /**
   * The order here must match the order in which deserializeHelper reads. The cipher octet is the
   * shared Octet of the enum constant.
   */
  public void setDataList() {

    _data.clear();

    _data.add(_version);

    _data.add(_symmetricCipherUsedForSessionKey.getOctetValue());

    _data.add(_specifier);

    // The cast requires the material to be Octets. Null means the session key comes from S2K
    // alone, and nothing follows the specifier.
    Octets eskm = (Octets) getEncryptedSessionKeyMaterial();

    if(eskm != null) {

      _data.add(eskm);
    }
  }

  public boolean equals(final Object obj) {

    if(!(obj instanceof SymmetricKeyEncryptedSessionKeyPacket)) {

      return false;
    }

    SymmetricKeyEncryptedSessionKeyPacket other = (SymmetricKeyEncryptedSessionKeyPacket) obj;

    // Also requires the superclass fields to match, and this object's cipher and specifier must be
    // non-null.
    return (_symmetricCipherUsedForSessionKey.equals(other._symmetricCipherUsedForSessionKey) &&
            _specifier.equals(other._specifier) && super.equals(obj));
  }

  /**
   * Builds the plaintext as one algorithm octet followed by the raw key and encrypts it with
   * _symmetricCipherUsedForSessionKey under the S2K-derived key. The result is kept as
   * _encryptedSessionKeyMaterial, which setDataList then writes. For example, an AES_256 session
   * key gives 0x09 followed by its key octets.
   */
  @Override
  protected DataElement encryptSessionKey(final SymmetricAlgorithmID algIdUsedInsideBrackets,
                                          final byte[] rawKey) throws OpenPGPException {

    try {

      String passphrase = "blahblah";
      System.out.println("Error: SymmetricKeyEncryptedSessionKeyPacket, would need S2K passphrase.");

      SecretKey s2kKey = OpenPGPSecretKeyFactory.getInstance()
                                                .generateSecretKey(_symmetricCipherUsedForSessionKey,
                                                                   _specifier,
                                                                   passphrase.toCharArray());

      ArrayList dataList = new ArrayList(2);

      dataList.add(new byte[] { algIdUsedInsideBrackets.getValue() });

      dataList.add(rawKey);

      byte[] data = CipherFacility.encrypt(dataList, _symmetricCipherUsedForSessionKey, s2kKey);

      _encryptedSessionKeyMaterial = new Octets(data, false);

      return (_encryptedSessionKeyMaterial);
    }
    catch(OpenPGPException e) {

      // Any OpenPGPException is rethrown wrapped in a new OpenPGPException.
      throw new OpenPGPException(e);
    }
  }

  /**
   * For packets without encrypted material: the S2K-derived key is the session key itself, so the
   * result pairs this packet's cipher with a key sized by that cipher's getKeyLength.
   */
  @Override
  protected Object[] decryptSessionKey() throws OpenPGPException {

    Object[] algIdAndKey = new Object[2];

    algIdAndKey[0] = _symmetricCipherUsedForSessionKey;

    try {

      String passphrase = "blahblah";
      System.out.println("Error: SymmetricKeyEncryptedSessionKeyPacket, would need S2K passphrase.");

      byte[] skBytes = _specifier.convertPassphraseToSymmetricKey(passphrase.toCharArray(),
                                                                  _symmetricCipherUsedForSessionKey.getKeyLength());

      algIdAndKey[1] = OpenPGPSecretKeyFactory.getInstance()
                                              .generateSecretKey(_symmetricCipherUsedForSessionKey,
                                                                 skBytes);

      return (algIdAndKey);
    }
    catch(OpenPGPException e) {

      throw new OpenPGPException(e);
    }
  }

  /**
   * Decrypts the stored material under the S2K-derived key. The first plaintext octet picks the
   * cipher and the remaining octets form the key, so 0x07 followed by the key octets gives an
   * AES_128 key.
   */
  @Override
  protected Object[] decryptSessionKey(final DataElement dekmElement) throws OpenPGPException {

    try {

      Object algIdAndKey[] = new Object[2];

      String passphrase = "blahblah";
      System.out.println("Error: SymmetricKeyEncryptedSessionKeyPacket, would need S2K passphrase.");

      ArrayList dataList = new ArrayList(2);

      dataList.add(((Octets) dekmElement).getValue());

      SecretKey s2kKey = OpenPGPSecretKeyFactory.getInstance()
                                                .generateSecretKey(_symmetricCipherUsedForSessionKey,
                                                                   _specifier,
                                                                   passphrase.toCharArray());

      byte[] decryptedData = CipherFacility.decrypt(dataList, _symmetricCipherUsedForSessionKey, s2kKey);

      algIdAndKey[0] = SymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(decryptedData[0]));

      if(algIdAndKey[0] == null) {

        // an unknown algorithm byte means the passphrase was wrong
        throw new OpenPGPException(MessageResources.getInstance()
                                                   .getMessage(MessageResourceKey.INVALID_PBD_PASSWORD));
      }

      // The key is built for the cipher named inside the decrypted data, which may differ from
      // _symmetricCipherUsedForSessionKey.
      algIdAndKey[1] = OpenPGPSecretKeyFactory.getInstance()
                                              .generateSecretKey((SymmetricAlgorithmID) algIdAndKey[0],
                                                                 ArrayHandling.subArray(decryptedData,
                                                                                        1,
                                                                                        decryptedData.length - 1));

      return (algIdAndKey);
    }
    catch(OpenPGPException e) {

      throw new OpenPGPException(e);
    }
  }

  /**
   * Reads the fields in setDataList order while counting down from the header's data length; any
   * octets left after the specifier become the encrypted key material.
   */
  public void deserializeHelper(final IOFacility facility) throws OpenPGPException,
                                                                 IOException, OpenPGPException {

    long length = _header.getDataLength();

    // A fresh Octet is used on each read, so nothing from an earlier read carries over.
    _version = new Octet();
    _version.deserialize(facility);

    length -= _version.getSize();

    Octet symmetricAlgorithmIDOctet = new Octet();
    symmetricAlgorithmIDOctet.deserialize(facility);

    length -= symmetricAlgorithmIDOctet.getSize();

    // An unknown cipher octet gives null here and is rejected just below.
    _symmetricCipherUsedForSessionKey = SymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(symmetricAlgorithmIDOctet.getValue()));

    if(_symmetricCipherUsedForSessionKey == null) {

      throw new OpenPGPException(MessageResources.getInstance()
                                                 .getMessage(MessageResourceKey.INVALID_CIPHER_NAME,
                                                             new Byte(symmetricAlgorithmIDOctet.getValue())));
    }

    // The factory reads the specifier from the stream, and the specifier's kind decides how many
    // octets it uses.
    _specifier = S2KSpecifierFactory.getInstance().generateInstance(facility);

    // test hash alg ID.
    if(_specifier.getHashAlgorithmID().getAlias() == null) {

      // A hash algorithm without an alias is rejected with the same INVALID_CIPHER_NAME message as
      // an unknown cipher.
      throw new OpenPGPException(MessageResources.getInstance()
                                                 .getMessage(MessageResourceKey.INVALID_CIPHER_NAME,
                                                             _specifier.getHashAlgorithmID()));
    }

    length -= _specifier.getSize();

    // A negative value means the fields used more octets than the header declared. A value above
    // Integer.MAX_VALUE cannot size an Octets array.
    if((length < 0) || (length > Integer.MAX_VALUE)) {

      throw new OpenPGPException("Invalid encrypted session key length: " + length);
    }

    // For example, a data length of 13 with a 1-octet version, the cipher octet and an 11-octet
    // specifier leaves 0, so no material is read.
    if(length != 0) {

      Octets encryptedSessionKeyMaterial = new Octets((int) length);
      encryptedSessionKeyMaterial.deserialize(facility);

      setEncryptedSessionKeyMaterial(encryptedSessionKeyMaterial);
    }
  }

}

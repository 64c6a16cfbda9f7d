/*
 * Handles a symmetrically encrypted data packet whose body is an encrypted nested OpenPGP message,
 * using the cipher and decrypted session key from the EncryptedSessionKey packet it was given.
 * Reading decrypts through a DECRYPT-mode CipherFacility, wrapped in an AsynchronousFacility when
 * the environment asks for it. It then parses the plaintext into one OpenPGPMessage kept in _data.
 * Writing wraps the output in an ENCRYPT-mode CipherFacility, serializes each element of _data
 * through it in order and then calls done(). The session key packet must be set before either
 * direction runs.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

import javax.crypto.SecretKey;

public class SymmetricallyEncryptedDataPacket extends EncryptedDataPacket {

  public static final String JAVA_SOURCE_ID = "@(#)53 1.17.1.7  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/SymmetricallyEncryptedDataPacket.java, OpenPGP, EFOpenPGP 1/2/07 16:31:36";
  
  private final String CLASSNAME = this.getClass().getName();
  
  private static final long serialVersionUID = -8900685858575832279L;
  
  public SymmetricallyEncryptedDataPacket(final EncryptedSessionKey sessionKeyPacket) throws OpenPGPException {

    super(PacketType.SYM_ENCRYPTED,
          sessionKeyPacket);
  }

  public SymmetricallyEncryptedDataPacket(final PacketHeader<PacketType> packetHeader,
                                          final EncryptedSessionKey sessionKeyPacket) {

    super(packetHeader,
          sessionKeyPacket);
  }

  public SymmetricallyEncryptedDataPacket(final PacketHeader<PacketType> packetHeader) {

    super(packetHeader);
  }

  protected void deserializeHelper(final IOFacility facility) throws OpenPGPException,
                                                                    IOException, OpenPGPException {

    // Checked only with assertions enabled; otherwise a null session key packet fails at its first
    // use below.
    assert _sessionKeyPacket != null : "_sessionKeyPacket shouldn't be null!";

    byte[] b = new byte[1];

    _data.clear();

    SecretKey dsk = _sessionKeyPacket.getDecryptedSessionKey();

    // A facility set before this call is reused by giving it the new key; otherwise a new one is
    // built over the input.
    if(_cipherFacility == null) {

      _cipherFacility = (CipherFacility) CipherFacility.generateFacility(facility,
                                                                         _sessionKeyPacket.getSymmetricCipherID(),
                                                                         CipherFacilityMode.DECRYPT,
                                                                         dsk,
                                                                         null,
                                                                         true);
    }
    else {

      _cipherFacility.setSessionKey(_sessionKeyPacket.getSymmetricCipherID(), dsk);
    }

    _cipherFacility.peek(new byte[1]);

    IOFacility decrypted = _cipherFacility;

    // The mere presence of USE_ASYNC_CIPHER selects the asynchronous wrapper; its value is not
    // read.
    if(OpenPGPSystemEnvironment.getInstance()
                               .containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {

        decrypted = new AsynchronousFacility(_cipherFacility,
                                                                               AsyncFacilityMode.ASYNC_PRODUCE);
    }

    // A result of -1 means there is no plaintext, and _data stays empty.
    if(decrypted.peek(b) != -1) {


      OpenPGPMessage dataPacket = OpenPGPMessageFactory.getInstance()
                                                   .generateMessage(decrypted);

      _data.add(dataPacket);
    }

    // Cleared so the next read builds a new facility rather than rekeying this one.
    _cipherFacility = null;
  }

  protected void serializeHelper(final IOFacility facility) throws IOException, OpenPGPException {

    // Needs the session key packet to be set and to supply a decrypted key, just as reading does.
    SecretKey dsk = _sessionKeyPacket.getDecryptedSessionKey();

    IOFacility encryptedDataFacility = CipherFacility.generateFacility(facility,
                                                                       _sessionKeyPacket.getSymmetricCipherID(),
                                                                       CipherFacilityMode.ENCRYPT,
                                                                       dsk,
                                                                       null,
                                                                       true);

    // Writes _data as it stands; nothing here rebuilds the list.
    for(DataElement de : _data) {

      de.serialize(encryptedDataFacility);
    }

    // Called once, after the last element, to end the encrypted output.
    encryptedDataFacility.done();
  }
}

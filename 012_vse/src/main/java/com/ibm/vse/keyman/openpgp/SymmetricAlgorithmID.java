/*
 * Lists the OpenPGP symmetric cipher IDs. For the ciphers that have a JCE mapping, each constant
 * also holds its transformation name, key generator name and key length, a pre-initialized
 * KeyGenerator, a SecretKeyFactory and the cipher block size. Constants built from a byte alone
 * keep null aliases, a key length of -1, and no generator, factory or block size. BYTE_ID_MAP and
 * generateNewFromValue turn an octet read from input back into a constant.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public enum SymmetricAlgorithmID implements OpenPGPTypeEnums {

  PLAIN_TEXT((byte) 0x00),

  IDEA((byte) 0x01),

  /**
   * getKeyLength reports 192 here, while the generator is initialized with a key size of 168.
   */
  TRIPLE_DES((byte) 0x02, "DESede/CFB/NoPadding", "DESede", 192, 168),

  CAST5((byte) 0x03),

  BLOWFISH((byte) 0x04, "Blowfish/CFB/NoPadding", "Blowfish", 128),

  SAFER_SK128((byte) 0x05),

  DES_SK((byte) 0x06),

  AES_128((byte) 0x07, "AES/CFB/NoPadding", "AES", 128),

  AES_192((byte) 0x08, "AES/CFB/NoPadding", "AES", 192),

  AES_256((byte) 0x09, "AES/CFB/NoPadding", "AES", 256),

  TWOFISH((byte) 0x0A);

  public static final String JAVA_SOURCE_ID = "@(#)96 1.19.1.2  src/com/ibm/encryptionfacility/openpgp/types/SymmetricAlgorithmID.java, OpenPGP, EFOpenPGP 7/21/06 12:48:29";

  private byte _value;

  private Octet _oValue;

  private String _algorithmAlias;

  private String _keyGeneratorAlias;

  private int _keyLength;

  private KeyGenerator _generator;

  private SecretKeyFactory _secretKeyFactory;

  private int _blockSize;

  private Provider _provider;

  /**
   * Uses the key length as the generator key size as well.
   */
  private SymmetricAlgorithmID(final byte value,
                               final String algorithmAlias,
                               final String keyGeneratorAlias,
                               final int keyLength) {

    this(value, algorithmAlias, keyGeneratorAlias, keyLength, keyLength);

  }

  private SymmetricAlgorithmID(final byte value,
                               final String algorithmAlias,
                               final String keyGeneratorAlias,
                               final int keyLength,
                               final int keySize) {

    _value = value;

    _oValue = new Octet(value);

    _algorithmAlias = algorithmAlias;

    _keyGeneratorAlias = keyGeneratorAlias;

    _keyLength = keyLength;

    try {

      _generator = KeyGenerator.getInstance(_keyGeneratorAlias);
      // The generator is seeded from OpenPGPSystemEnvironment.RNG and is shared by every user of
      // this constant.
      _generator.init(keySize, OpenPGPSystemEnvironment.RNG);

      // The block size comes from a Cipher instance that is created only to read it.
      _blockSize = Cipher.getInstance(algorithmAlias)
                         .getBlockSize();

    }
    catch(NoSuchAlgorithmException e) {

      e.printStackTrace();
      // The assert stops only when assertions are enabled. Otherwise the constant is still
      // created, with a null generator or a zero block size.
      assert false : "Unsupported key generation algorithm: " + keyGeneratorAlias;
    }
    catch(NoSuchPaddingException e) {

      e.printStackTrace();

      assert false : "Unsupported key generation algorithm: " + keyGeneratorAlias;
    }

    try {

      _secretKeyFactory = SecretKeyFactory.getInstance(_keyGeneratorAlias);
    }
    catch(NoSuchAlgorithmException e) {

      // A null factory means this constant offers no SecretKeyFactory, and callers of
      // getSecretKeyFactory must allow for that.
      _secretKeyFactory = null;

    }

  }

  private SymmetricAlgorithmID(final byte value) {

    _value = value;

    _oValue = new Octet(value);

    _value = value;

    _algorithmAlias = null;

    _keyGeneratorAlias = null;

    _keyLength = -1;
  }

  public byte getValue() {

    return (_value);
  }

  public String getAlgortihmAlias() {

    return (_algorithmAlias);
  }

  /**
   * Enum constants are single shared objects, so clearing the alias affects every user of this
   * constant in the JVM.
   */
  public void clearAlgorithmAlias() {

    _algorithmAlias = null;
  }

  public String getKeyGeneratorAlias() {

    return (_keyGeneratorAlias);
  }

  public int getKeyLength() {

    return (_keyLength);
  }

  public KeyGenerator getKeyGenerator() {

    return (_generator);
  }

  public SecretKeyFactory getSecretKeyFactory() {

    return (_secretKeyFactory);
  }

  public int getBlockSize() {

    return (_blockSize);
  }

  /**
   * The result does not depend on which constant this is called on; an unknown byte gives whatever
   * the map returns for a missing key, which callers here check for null.
   */
  public SymmetricAlgorithmID generateNewFromValue(byte value) {

    return (BYTE_ID_MAP.get(new Byte(value)));
  }

  public Octet getOctetValue() {

    return (_oValue);
  }

  public Provider getProvider() {

    return (_provider);
  }

  /**
   * Like the alias, the provider is stored on the shared constant and applies to every user of it.
   */
  public void setProvider(final Provider provider) {

    _provider = provider;
  }

  /**
   * Declared after the constants, so it is initialized only after every constructor has run, and
   * constructors must not use it.
   */
  public static final Map<Byte, SymmetricAlgorithmID> BYTE_ID_MAP = new Enum2JavaHashMap<>(SymmetricAlgorithmID.class,
                                                                                            "getValue",
                                                                                            new Class[] {},
                                                                                            new Object[] {});

}

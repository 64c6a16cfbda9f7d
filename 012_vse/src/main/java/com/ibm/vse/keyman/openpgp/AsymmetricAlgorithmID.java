package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Map;

/**
 * Public-key algorithm IDs of OpenPGP (RFC 4880, 9.1), with the JCA names used to build
 * ciphers, key factories and key pair generators for them.
 */
public enum AsymmetricAlgorithmID implements OpenPGPTypeEnums {

  /*
   * KEY_GENERATOR_ALIAS_ID_MAP keeps the last constant of each key generator alias, so the
   * sign-only and encrypt-only RSA IDs come before RSA_ENCRYPT_SIGN, and ELGAMAL_ENCRYPT comes
   * after ELGAMAL_ENCRYPT_SIGN.
   */
  RSA_ENCRYPT((byte) 2, "RSA/ECB/PKCS1Padding", "RSA", "RSA (Encrypt-Only)"),

  RSA_SIGN((byte) 3, null, "RSA", "RSA (Sign-Only)"),

  RSA_ENCRYPT_SIGN((byte) 1, "RSA/ECB/PKCS1Padding", "RSA", "RSA"),

  ELGAMAL_ENCRYPT_SIGN((byte) 20, "ElGamal/ECB/PKCS1Padding", "ElGamal", "ElGamal (Encrypt or Sign)"),

  ELGAMAL_ENCRYPT((byte) 16, "ElGamal/ECB/PKCS1Padding", "ElGamal", "ElGamal (Encrypt-Only)"),

  DSA((byte) 17, null, "DSA", "DSA"),

  ELLIPTIC_CURVE((byte) 18, null, null, "Elliptic Curve"),

  ECDSA((byte) 19, null, null, "ECDSA"),

  DIFFIE_HELLMAN((byte) 21, null, null, "Diffie-Hellman");

  private byte _value;

  private Octet _oValue;

  private String _algorithmAlias;

  private String _keyGeneratorAlias;

  private String _uiAlias;

  private KeyFactory _keyFactory;

  private Provider _provider;

  private AsymmetricAlgorithmID(final byte value,
                                final String algorithmAlias,
                                final String keyGeneratorAlias,
                                final String uiAlias) {
    _value = value;
    _oValue = new Octet(value);
    _algorithmAlias = algorithmAlias;
    _keyGeneratorAlias = keyGeneratorAlias;
    _uiAlias = uiAlias;
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * The cipher transformation for encryption, or null for a sign-only algorithm.
   */
  public String getAlgortihmAlias() {
    return (_algorithmAlias);
  }

  public String getKeyGeneratorAlias() {
    return (_keyGeneratorAlias);
  }

  public String getUIAlias() {
    return (_uiAlias);
  }

  /**
   * The key factory is looked up at first use, after the providers (ElGamal needs BouncyCastle)
   * have been registered. Null if no provider offers the algorithm.
   */
  public KeyFactory getKeyFactory() {
    if (_keyFactory == null && _keyGeneratorAlias != null) {
      try {
        _keyFactory = (_provider != null) ? KeyFactory.getInstance(_keyGeneratorAlias, _provider)
                                          : KeyFactory.getInstance(_keyGeneratorAlias);
      }
      catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
    return (_keyFactory);
  }

  /**
   * A new, uninitialized key pair generator for this algorithm, or null if no provider offers it.
   */
  public KeyPairGenerator getKeyPairGenerator() {
    if (_keyGeneratorAlias == null) {
      return null;
    }
    try {
      return (_provider != null) ? KeyPairGenerator.getInstance(_keyGeneratorAlias, _provider)
                                 : KeyPairGenerator.getInstance(_keyGeneratorAlias);
    }
    catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  public AsymmetricAlgorithmID generateNewFromValue(byte value) {
    return (BYTE_ID_MAP.get(Byte.valueOf(value)));
  }

  public Octet getOctetValue() {
    return (_oValue);
  }

  public Provider getProvider() {
    return (_provider);
  }

  public void setProvider(final Provider provider) {
    _provider = provider;
    _keyFactory = null;
  }

  public static final Map<Byte, AsymmetricAlgorithmID> BYTE_ID_MAP = new Enum2JavaHashMap<>(AsymmetricAlgorithmID.class,
                                                                                             "getValue",
                                                                                             new Class[] {},
                                                                                             new Object[] {});

  public static final Map<String, AsymmetricAlgorithmID> KEY_GENERATOR_ALIAS_ID_MAP = new Enum2JavaHashMap<>(AsymmetricAlgorithmID.class,
                                                                                                              "getKeyGeneratorAlias",
                                                                                                              new Class[] {},
                                                                                                              new Object[] {});
}

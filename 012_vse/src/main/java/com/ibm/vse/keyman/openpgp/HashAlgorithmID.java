/*
 * Each constant pairs an OpenPGP hash ID byte with a java.security.MessageDigest name and a digest
 * size. BYTE_ID_MAP turns a byte read from a packet back into its constant, and
 * generateNewFromValue looks bytes up there.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.security.Provider;
import java.util.Map;

/**
 * Hash algorithm IDs of OpenPGP (RFC 4880, 9.4; MD2 from RFC 2440), with the JCA digest name
 * and the digest length in octets.
 */
public enum HashAlgorithmID implements OpenPGPTypeEnums {

  MD5((byte) 1, "MD5", 16),

  SHA_1((byte) 2, "SHA-1", 20),

  RIPEMD160((byte) 3, "RIPEMD160", 20),

  MD2((byte) 5, "MD2", 16),

  SHA256((byte) 8, "SHA-256", 32),

  SHA384((byte) 9, "SHA-384", 48),

  SHA512((byte) 10, "SHA-512", 64),

  /**
   * No constant carries the IDs 4, 6 or 7, so those bytes find no entry in BYTE_ID_MAP.
   */
  SHA224((byte) 11, "SHA-224", 28);

  private byte _value;

  private Octet _oValue;

  private String _alias;

  private int _digestLength;

  private Provider _provider;

  private HashAlgorithmID(final byte value, final String alias, final int digestLength) {
    _value = value;
    _oValue = new Octet(value);
    _alias = alias;
    _digestLength = digestLength;
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * The name for java.security.MessageDigest.
   */
  public String getAlias() {
    return (_alias);
  }

  /**
   * The length of a digest in octets.
   */
  public int getDigestLength() {
    return (_digestLength);
  }

  /**
   * Reads only BYTE_ID_MAP and ignores this constant, so the result is the same whichever constant
   * it is called on.
   */
  public HashAlgorithmID generateNewFromValue(byte value) {
    return (BYTE_ID_MAP.get(Byte.valueOf(value)));
  }

  public Octet getOctetValue() {
    return (_oValue);
  }

  public Provider getProvider() {
    return (_provider);
  }

  /**
   * A constant is one shared instance, so the provider set here is seen by every caller of
   * getProvider.
   */
  public void setProvider(final Provider provider) {
    _provider = provider;
  }

  /**
   * Declared after the constants, so all of them already exist when this static field is
   * initialized.
   */
  public static final Map<Byte, HashAlgorithmID> BYTE_ID_MAP = new Enum2JavaHashMap<>(HashAlgorithmID.class,
                                                                                       "getValue",
                                                                                       new Class[] {},
                                                                                       new Object[] {});
}

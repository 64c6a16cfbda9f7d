/*
 * Enumerates the OpenPGP signature types, each holding its one-byte code both as a raw byte and as
 * an Octet. A static map keyed by that byte turns a code read from a packet back into its
 * constant.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * Signature types of OpenPGP (RFC 4880, 5.2.1).
 */
public enum SignatureType implements OpenPGPTypeEnums {

  BINARY_DOCUMENT((byte) 0x00),

  CANONICAL_TEXT((byte) 0x01),

  STANDALONE((byte) 0x02),

  GENERIC_CERTIFICATION_USERID_AND_PUBLIC_KEY((byte) 0x10),

  PERSONA_CERTIFICATION_USERID_AND_PUBLIC_KEY((byte) 0x11),

  CASUAL_CERTIFICATION_USERID_AND_PUBLIC_KEY((byte) 0x12),

  POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY((byte) 0x13),

  SUBKEY_BINDING((byte) 0x18),

  PRIMARY_KEY_BINDING((byte) 0x19),

  SIGNATURE_DIRECTLY_ON_KEY((byte) 0x1F),

  KEY_REVOCATION((byte) 0x20),

  SUBKEY_REVOCATION((byte) 0x28),

  CERTIFICATION_REVOCATION((byte) 0x30);

  private byte _value;

  private Octet _oValue;

  private SignatureType(final byte value) {
    _value = value;
    // The Octet is built once here, so getOctetValue returns the same object on every call.
    _oValue = new Octet(value);
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * Looks the byte up in BYTE_ID_MAP, so the constant it is called on does not matter; a code with
   * no constant yields null.
   */
  public SignatureType generateNewFromValue(byte value) {
    return (BYTE_ID_MAP.get(Byte.valueOf(value)));
  }

  public Octet getOctetValue() {
    return (_oValue);
  }

  /**
   * Being static and declared after the constants, it is built once all constants exist; the map
   * is handed the method name getValue with empty parameter types and arguments.
   */
  public static final Map<Byte, SignatureType> BYTE_ID_MAP = new Enum2JavaHashMap<>(SignatureType.class,
                                                                                     "getValue",
                                                                                     new Class[] {},
                                                                                     new Object[] {});
}

/*
 * Each constant pairs a signature subpacket type byte with a prebuilt Octet, and BYTE_ID_MAP maps
 * a type byte back to its constant. SignatureSubpacketHeaderFactory.determineHeader resolves bytes
 * through that map, and peekNextHeader relies on it to name the next subpacket without consuming
 * its byte. The two static factories are shared by all constants and handed out through
 * getPacketFactory and getPacketHeaderFactory.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * Signature subpacket types of OpenPGP (RFC 4880, 5.2.3.1). Each type has a critical variant
 * whose byte has the 0x80 bit set.
 */
public enum SignatureSubpacketType implements OpenPGPTypeEnums {

  SIGNATURE_CREATION_TIME((byte) 0x02),

  SIGNATURE_CREATION_TIME_CRITICAL((byte) 0x82),

  SIGNATURE_EXPIRATION_TIME((byte) 0x03),

  SIGNATURE_EXPIRATION_TIME_CRITICAL((byte) 0x83),

  EXPORTABLE_CERTIFICATE((byte) 0x04),

  EXPORTABLE_CERTIFICATE_CRITICAL((byte) 0x84),

  TRUST_SIGNATURE((byte) 0x05),

  TRUST_SIGNATURE_CRITICAL((byte) 0x85),

  REGULAR_EXPRESSION((byte) 0x06),

  REGULAR_EXPRESSION_CRITICAL((byte) 0x86),

  REVOCABLE((byte) 0x07),

  REVOCABLE_CRITICAL((byte) 0x87),

  KEY_EXPIRATION_TIME((byte) 0x09),

  KEY_EXPIRATION_TIME_CRITICAL((byte) 0x89),

  BACKWARD_COMPAT_PLACEHOLDER((byte) 0x0A),

  BACKWARD_COMPAT_PLACEHOLDER_CRITICAL((byte) 0x8A),

  PREFERRED_SYMMETRIC_ALGORITHMS((byte) 0x0B),

  PREFERRED_SYMMETRIC_ALGORITHMS_CRITICAL((byte) 0x8B),

  REVOCATION_KEY((byte) 0x0C),

  REVOCATION_KEY_CRITICAL((byte) 0x8C),

  ISSUER_KEY_ID((byte) 0x10),

  ISSUER_KEY_ID_CRITICAL((byte) 0x90),

  NOTATION_DATA((byte) 0x14),

  NOTATION_DATA_CRITICAL((byte) 0x94),

  PREFERRED_HASH_ALGORITHMS((byte) 0x15),

  PREFERRED_HASH_ALGORITHMS_CRITICAL((byte) 0x95),

  PREFERRED_COMPRESSION_ALGORITHMS((byte) 0x16),

  PREFERRED_COMPRESSION_ALGORITHMS_CRITICAL((byte) 0x96),

  KEY_SERVER_PREFERENCES((byte) 0x17),

  KEY_SERVER_PREFERENCES_CRITICAL((byte) 0x97),

  PREFERRED_KEY_SERVER((byte) 0x18),

  PREFERRED_KEY_SERVER_CRITICAL((byte) 0x98),

  PRIMARY_USER_ID((byte) 0x19),

  PRIMARY_USER_ID_CRITICAL((byte) 0x99),

  POLICY_URI((byte) 0x1A),

  POLICY_URI_CRITICAL((byte) 0x9A),

  KEY_FLAGS((byte) 0x1B),

  KEY_FLAGS_CRITICAL((byte) 0x9B),

  SIGNER_USER_ID((byte) 0x1C),

  SIGNER_USER_ID_CRITICAL((byte) 0x9C),

  REVOCATION_REASON((byte) 0x1D),

  REVOCATION_REASON_CRITICAL((byte) 0x9D),

  FEATURES((byte) 0x1E),

  FEATURES_CRITICAL((byte) 0x9E),

  SIGNATURE_TARGET((byte) 0x1F),

  SIGNATURE_TARGET_CRITICAL((byte) 0x9F),

  EMBEDDED_SIGNATURE((byte) 0x20),

  EMBEDDED_SIGNATURE_CRITICAL((byte) 0xA0),

  ISSUER_FINGERPRINT((byte) 0x21),

  /**
   * Type bytes 0x01, 0x08, 0x0D to 0x0F and 0x11 to 0x13 have no constant, nor do their critical
   * forms, so they find no entry in BYTE_ID_MAP.
   */
  ISSUER_FINGERPRINT_CRITICAL((byte) 0xA1);

  /** Packet factory for signature subpackets. */
  private static final SignatureSubpacketFactory _packetFactory = new SignatureSubpacketFactory();

  /** Packet header factory for signature subpackets. */
  private static final PacketHeaderFactory<SignatureSubpacketType, SubpacketHeader<SignatureSubpacketType>> _packetHeaderFactory =
      new SignatureSubpacketHeaderFactory();

  private byte _value;

  private Octet _oValue;

  private SignatureSubpacketType(final byte value) {
    _value = value;
    _oValue = new Octet(value);
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * True for the critical variants (bit 0x80 of the type byte).
   */
  public boolean isCritical() {
    // The byte widens to int with sign extension before the mask. For example, 0x82 is held as
    // -126, i.e. 0xFFFFFF82, and & 0x80 leaves 0x80, so the result is true; 0x02 & 0x80 is 0, so
    // it is false.
    return (_value & 0x80) != 0;
  }

  /**
   * Ignores this constant and reads only BYTE_ID_MAP, so it can be called on any constant.
   */
  public SignatureSubpacketType generateNewFromValue(byte value) {
    return (BYTE_ID_MAP.get(Byte.valueOf(value)));
  }

  public Octet getOctetValue() {
    return (_oValue);
  }

  public static SignatureSubpacketFactory getPacketFactory() {
    return _packetFactory;
  }

  /**
   * Returns the same instance on every call; that factory has no fields, so sharing it carries no
   * state from one header to the next.
   */
  public static PacketHeaderFactory<SignatureSubpacketType, SubpacketHeader<SignatureSubpacketType>> getPacketHeaderFactory() {
    return _packetHeaderFactory;
  }

  /**
   * Declared after the constants and the factories, so all constants exist when it is initialized;
   * the header factory only reads it when its methods run.
   */
  public static final Map<Byte, SignatureSubpacketType> BYTE_ID_MAP = new Enum2JavaHashMap<>(SignatureSubpacketType.class,
                                                                                              "getValue",
                                                                                              new Class[] {},
                                                                                              new Object[] {});
}

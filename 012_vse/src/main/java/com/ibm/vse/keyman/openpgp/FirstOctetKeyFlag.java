package com.ibm.vse.keyman.openpgp;

import java.util.EnumSet;

/**
 * The flags of the first octet of a key flags subpacket (RFC 4880, 5.2.3.21).
 */
public enum FirstOctetKeyFlag {

  CERTIFICATION_KEY((byte) 0x01),

  SIGNATURE_KEY((byte) 0x02),

  COM_ENCRYTPION_KEY((byte) 0x04),

  STORAGE_ENCRYTPION_KEY((byte) 0x08),

  SPLIT_KEY((byte) 0x10),

  AUTHENTICATION_KEY((byte) 0x20),

  GROUP_KEY((byte) 0x80);

  private byte _value;

  private FirstOctetKeyFlag(final byte value) {
    _value = value;
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * All flags whose bit is set in the given octet.
   */
  public EnumSet<FirstOctetKeyFlag> generateAllFromValue(byte value) {
    EnumSet<FirstOctetKeyFlag> flags = EnumSet.noneOf(FirstOctetKeyFlag.class);
    for (FirstOctetKeyFlag flag : values()) {
      if ((value & flag._value) != 0) {
        flags.add(flag);
      }
    }
    return flags;
  }
}

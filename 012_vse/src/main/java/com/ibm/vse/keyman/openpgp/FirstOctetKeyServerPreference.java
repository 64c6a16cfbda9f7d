package com.ibm.vse.keyman.openpgp;

import java.util.EnumSet;

/**
 * The flags of the first octet of a key server preferences subpacket (RFC 4880, 5.2.3.17).
 */
public enum FirstOctetKeyServerPreference {

  NO_MODIFY((byte) 0x80);

  private byte _value;

  private FirstOctetKeyServerPreference(final byte value) {
    _value = value;
  }

  public byte getValue() {
    return (_value);
  }

  /**
   * All preferences whose bit is set in the given octet.
   */
  public EnumSet<FirstOctetKeyServerPreference> generateAllFromValue(byte value) {
    EnumSet<FirstOctetKeyServerPreference> flags = EnumSet.noneOf(FirstOctetKeyServerPreference.class);
    for (FirstOctetKeyServerPreference flag : values()) {
      if ((value & flag._value) != 0) {
        flags.add(flag);
      }
    }
    return flags;
  }
}

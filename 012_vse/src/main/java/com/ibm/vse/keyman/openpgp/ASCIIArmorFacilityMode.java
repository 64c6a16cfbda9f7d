package com.ibm.vse.keyman.openpgp;

/**
 * Whether an ASCIIArmorFacility writes armor (ENCODE) or reads it (DECODE).
 */
public enum ASCIIArmorFacilityMode {
  ENCODE, DECODE
}

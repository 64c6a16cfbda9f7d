package com.ibm.vse.keyman.openpgp;

/**
 * The direction of an IOFacility.
 */
public enum IOFacilityMode {
  READ_ONLY, WRITE_ONLY, READ_WRITE
}

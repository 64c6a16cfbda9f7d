package com.ibm.vse.keyman.openpgp;

/**
 * What the worker of an AsynchronousFacility does with the wrapped facility.
 */
public enum AsyncFacilityMode {
  ASYNC_CONSUME, ASYNC_PRODUCE
}

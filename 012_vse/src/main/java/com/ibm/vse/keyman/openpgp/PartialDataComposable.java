package com.ibm.vse.keyman.openpgp;

/**
 * @(#)13                    1.7                                  src/com/ibm/encryptionfacility/openpgp/data/packet/PartialDataComposable.java, OpenPGP, EFOpenPGP 4/28/06 23:02:58
 *
 * Marker interface for types which are composed of partial block data.
 */
public interface PartialDataComposable {
    String JAVA_SOURCE_ID = "@(#)13 1.7  src/com/ibm/encryptionfacility/openpgp/data/packet/PartialDataComposable.java, OpenPGP, EFOpenPGP 4/28/06 23:02:58";
}

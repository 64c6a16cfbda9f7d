package com.ibm.vse.keyman.openpgp;

/**
 * Marker interface for the elements an OpenPGPMessage can delegate to.
 */
public interface OpenPGPMessageElement extends DataElement
{
   public final static String JAVA_SOURCE_ID =
      "@(#)33 1.5  src/com/ibm/encryptionfacility/openpgp/data/message/OpenPGPMessageElement.java, OpenPGP, EFOpenPGP 4/28/06 23:02:27";
}

package com.ibm.vse.keyman.openpgp;

/**
 * <p>OpenPGPTypeEnums is to be used for all of the enums
 * that allow for generation and retrieval of an Octet value.</p>
 *
 * 
 **/

public interface OpenPGPTypeEnums 
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)34 1.4  src/com/ibm/encryptionfacility/openpgp/types/OpenPGPTypeEnums.java, OpenPGP, EFOpenPGP 4/28/06 23:06:42";

  /**
   * Returns the byte Value that corresponds to the Enum type.
   * 
   * @return
   *   byte Value that corresponds to the Enum type. 
   */
  public byte getValue();

  /**
   * Returns the Octet Value that corresponds to the Enum type.
   * @return
   *   Octet Value that corresponds to the Enum type.
   */
  public Octet getOctetValue();

  
    /**
     * <p>Returns an instance of a OpenPGPTypeEnum generated from the 8-bit input value.</p>
     *
     * @param inputValue
     *   The 8-bit value.
     * @return
     *   The value instantiated as a OpenPGPTypeEnum.
     */
  public OpenPGPTypeEnums generateNewFromValue(byte inputValue);
  
}

package com.ibm.vse.keyman.openpgp;

/**
 * Facility used to process ZIP compression and decompression
 * 
 * <b>NOTE:</b> Just an abstraction to hide the different
 * {@link CompressionFacility} implementations
 * 
 */
public class ZIPCompressionFacility extends CompressionFacility {

    /**
     * Version identifier of this source file.
     */
  public static final String JAVA_SOURCE_ID =
        "@(#)77 1.16.1.2  src/com/ibm/encryptionfacility/openpgp/facility/compress/ZIPCompressionFacility.java, OpenPGP, EFOpenPGP 8/15/06 10:57:17"
        ;
    private final String CLASSNAME = getClass().getName();

    /**
   * Constructor to create a ZIP compressor/decompressor.
   * <p>
   * Creates a new instance of ZIPCompressionFacility
   * @param facility
   *          to be used for processing
   * @param mode
   *          this {@link CompressionFacility} is set to
   * @throws OpenPGPException
   * if the facility could not be created
   */
  public ZIPCompressionFacility(final Facility facility, final CompressionFacilityMode mode)
      throws OpenPGPException {
    // Uses a default buffer of 32768 bytes.
    this(32768, facility, mode);
  }

  /**
   * Constructor to create a ZIP compressor/decompressor.
   * <p>
   * Creates a new instance of ZIPCompressionFacility.
   * @param size
   *          of the buffer to use
   * @param facility
   *          to be used for processing
   * @param mode
   *          this {@link CompressionFacility} is set to
   * @throws OpenPGPException
   * if the facility could not be created
   */
  public ZIPCompressionFacility(
      final int size, final Facility facility, final CompressionFacilityMode mode)
      throws OpenPGPException {
    super(size, facility, mode);
  }

  @Override
  CompressionFacilityProcessor generateAlgorithmProcessor(final CompressionFacilityMode mode)
      throws OpenPGPException {
    // Differs from ZLIBCompressionFacility only in the true flag passed here. Processors draw on
    // the shared CompressionFacility.BUFFER_POOL.
    return new ZLIBFacilityProcessor(mode, true, CompressionFacility.BUFFER_POOL);
  }
}

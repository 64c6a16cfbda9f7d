package com.ibm.vse.keyman.openpgp;

/**
 * Facility used to process ZLIB compression and decompression
 * 
 * <b>NOTE:</b> Just an abstraction to hide the different
 * CompressionFacility implementations
 * 
 */
public class ZLIBCompressionFacility extends CompressionFacility {

    /**
     * Version identifier of this source file.
     */
  public static final String JAVA_SOURCE_ID =
      "@(#)78 1.16.1.2  src/com/ibm/encryptionfacility/openpgp/facility/compress/ZLIBCompressionFacility.java, OpenPGP, EFOpenPGP 8/15/06 10:58:15"
      ;

  private final String CLASSNAME = getClass().getName();

  /**
   * Constructor to create a ZLIB compressor/decompressor.
   * <p>
   * Creates a new instance of ZLIBCompressionFacility
   * @param facility
   *          to be used for processing
   * @param mode
   *          this {@link CompressionFacility} is set to
   * @throws OpenPGPException
   * if the facility could not be created
   */
  public ZLIBCompressionFacility(
    final Facility facility, final CompressionFacilityMode mode
  ) throws OpenPGPException {
    // Uses a default buffer of 32768 bytes.
    this(32768, facility,  mode);
  }

  /**
   * Constructor to create a ZLIB compressor/decompressor.
   * <p>
   * Creates a new instance of ZLIBCompressionFacility
   * @param size
   *          of the buffer to use
   * @param facility
   *          to be used for processing
   * @param mode
   *          this {@link CompressionFacility} is set to
   * @throws OpenPGPException
   * if the facility could not be created
   */
  public ZLIBCompressionFacility(
    final int size, final Facility facility, final CompressionFacilityMode mode
  ) throws OpenPGPException {
    super(size, facility, mode);
  }

  @Override
  CompressionFacilityProcessor
  generateAlgorithmProcessor(final CompressionFacilityMode mode)
      throws OpenPGPException {
    // Differs from ZIPCompressionFacility only in the false flag passed here. Processors draw on
    // the shared CompressionFacility.BUFFER_POOL.
    return new ZLIBFacilityProcessor(mode, false, CompressionFacility.BUFFER_POOL);
  }
}

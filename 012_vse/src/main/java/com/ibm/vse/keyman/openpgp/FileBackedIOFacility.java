package com.ibm.vse.keyman.openpgp;

import java.io.File;
import java.io.IOException;

/**
 * An file backed IO facility.
 * 
 */
public abstract class FileBackedIOFacility extends IOFacility
{
  public static final String JAVA_SOURCE_ID = "@(#)37 1.7.1.3  src/com/ibm/encryptionfacility/openpgp/facility/io/FileBackedIOFacility.java, OpenPGP, EFOpenPGP 8/30/06 23:29:01"; //$NON-NLS-1$

	private final String CLASSNAME = this.getClass().getName();

  /** The underlying file */
  protected File _underlyingFile;

  /**
   * Construct a FileBackedIOFacility object.
   * 
   * @param file              The underlying file.
   * @param optimalBlockSize  What the max buffer size is to pass to read/write.
   * @param mode              The mode of this IO Facility.
   *                          {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.READ_ONLY} or 
   *                          {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.WRITE_ONLY}.
   * 
   * @param allowArmoredOutput {@code true} if the caller permits (i.e. armor is set on in the requested operation)
   * 											 ASCII armored output.  If the the caller did not explicitly specify
   * 											 this armor should be off.
   */
  public FileBackedIOFacility(File file, int optimalBlockSize, IOFacilityMode mode, boolean allowArmoredOutput)
  {
    // In this form text mode is left at the superclass default.
    super(optimalBlockSize, mode, allowArmoredOutput);
    // The file is only stored here; nothing is opened or checked.
    _underlyingFile = file;
  }
  
  /**
   * Construct a FileBackedIOFacility object.
   * 
   * @param file              The underlying file.
   * @param optimalBlockSize  What the max buffer size is to pass to read/write.
   * @param mode              The mode of this IO Facility.
   *                          {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.READ_ONLY} or 
   *                          {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.WRITE_ONLY}.
   * 
   * @param allowArmoredOutput {@code true} if the caller permits (i.e. armor is set on in the requested operation)
   * 											 ASCII armored output.  If the the caller did not explicitly specify
   * 											 this armor should be off.
   * @param textMode 						 {@code true} if the data should be handled in text mode.
   *                                   
   */
  public FileBackedIOFacility(File file, int optimalBlockSize, IOFacilityMode mode, boolean allowArmoredOutput, 
		  boolean textMode)
  {
    // This is the same as the four-argument form, except that text mode is passed through.
    super(optimalBlockSize, mode, allowArmoredOutput, textMode);
    _underlyingFile = file;
  }
  
  /**
   * Gets the file associated with this facility
   * @return The underlying file
   */
  public File getFile()
  {
    // This returns the stored reference itself, which is whatever the constructor was given.
    return _underlyingFile;
  }
  
  /**
   * Get the length of the underlying file.
   * 
   * @return Length of the file.
   */
  public abstract long length() throws IOException; 
}

package com.ibm.vse.keyman.openpgp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharConversionException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * A factory for constructing IOFacilities.
 * 
 */
public class FileBackedIOFactory
{
  public static final String JAVA_SOURCE_ID = "@(#)38 1.10.1.15  src/com/ibm/encryptionfacility/openpgp/facility/io/FileBackedIOFactory.java, OpenPGP, EFOpenPGP 1/10/07 13:28:26"; //$NON-NLS-1$
  private final String CLASSNAME = this.getClass().getName();

  /** The singleton factory */
  private static FileBackedIOFactory _singleton = new FileBackedIOFactory();
  
  /** True if the simple implementation is used for file IO */
  private boolean _useSimple = (System.getProperty("ibm.ef.buffer.io") == null); 
  
/**
   * Default constructor.
   */
  private FileBackedIOFactory()
 {
    if (_useSimple)
    {
    }
  }

  /**
   * Gets this singleton.
   * 
   * @return The singleton.
   */
  public static FileBackedIOFactory getInstance()
  {
    // The singleton is built when the class loads, so the ibm.ef.buffer.io property is read once
    // at that point. Simple file IO is chosen when the property is unset, unless setUseSimple
    // changes it later.
    return _singleton;
  }
  
  /**
   * Enable or disable using the simple file IO.
   * 
   * @param use {@code true} to use the simple File IO, {@code false} to use direct IO.
   */
  public void setUseSimple(boolean use)
  {
    // This affects only facilities generated after the call, and it affects every caller, since
    // all of them share the one instance.
    _useSimple = use;
  }
  
  /**
   * Encode or decode raw IO facilities into armored ASCII text.
   * 
   * @param io           The IO facility to encapsulate.
   * @param armorType    The type of armor to generate.
   * 
   * @return An armored facility
   * 
   * @throws IOException    If an I/O error occurs.
   * @throws OpenPGPException 
   */
  private IOFacility addArmor(IOFacility io, ASCIIArmorType armorType) throws IOException, OpenPGPException 
  {  
    //If this is a JRIO FileIO, make it use text mode
    JRIOIOFacility jrio = null;
    // JRIO facilities, bare or wrapped in an AsynchronousFacility, are switched to text mode
    // before any detection or armoring. jrio is kept for the mark size below and for the armor
    // facility on write.
    if(io instanceof JRIOIOFacility)
    {
      jrio = (JRIOIOFacility)io;
      jrio.setTextMode(true);
    }
    else if(io instanceof AsynchronousFacility && ((AsynchronousFacility)io).getFacility() instanceof JRIOIOFacility)
    {
      jrio = (JRIOIOFacility)((AsynchronousFacility)io).getFacility();
      jrio.setTextMode(true);
    }
    
    if (io.getMode() == IOFacilityMode.READ_ONLY)
    {
      // The reader pulls bytes from io through this adapter, so the 80-byte cap set next bounds
      // how much the detection can consume.
      IOFacilityToInputStreamAdapter adapter = new IOFacilityToInputStreamAdapter(io);
      
      //Limit the bytes read while looking for an armor header
      io.setMaxNumberOfBytesToProduce(80);
      BufferedReader reader = null;
      
      reader = new BufferedReader(new InputStreamReader(adapter));
      // The mark must survive everything read before reset. For other files that is at most the 80
      // capped bytes, so 81 is enough; for JRIO, one block plus one is allowed.
      if(jrio != null)
        reader.mark(jrio.getOptimalBlockSize()+1);
      else
        reader.mark(81);
      
      //Check if the stream is armored and if it is, build a facility for it.
      //It is the responsibility of the syntax parser to determine if it
      //has enough text to be an armored stream.
      try
      {
        String line;
        // Blank lines and lines over 76 characters are passed over. The loop ends at end of input
        // or after the first line of 1 to 76 characters.
        while ((line = reader.readLine()) != null)
        {
          line = line.trim();
          int length = line.length();
          if(length > 0 && length <= 76)
          {
            // That line counts as an armor header only if it starts and ends with five dashes;
            // whether the rest is valid armor is left to the armor parser.
            if(line.startsWith("-----") && line.endsWith("-----"))
            {
              //An armored header has been detected, rollback and return a new facility
              reader.reset();
              // The reader is rewound before the cap is lifted with -1. The reader itself is then
              // handed over, so the characters it has already buffered are not lost.
              io.setMaxNumberOfBytesToProduce(-1);
              ArrayList readerList = new ArrayList(1);
              readerList.add(reader);
              return ASCIIArmorFacility.generateFacility(readerList);
            }
            //Only the first non-blank line is checked for an armor header
            break;
          }
        }
        //The stream did not appear to have any armor markers
        //Putting the reader into the facility would eventually cause problems
        //since stuff already from the reader buffer will be lost. 
        //We will ditch the reader and return the raw facility.
      }
      catch (CharConversionException e)
      {
        //We want to return the underlying facility because this can occur, for example,
        //for binary data.
      }
      // This is reached when no header was found or character decoding failed. The reader is
      // dropped, and io is reset because the reader has already pulled bytes from it.
      io.reset();
      return io;
    }
    else if (io.getMode() == IOFacilityMode.WRITE_ONLY)
    {
      //If armor is requested for a dataset whose record length is too short
      //for an armored line, throw an exception
      if(io instanceof JRIOIOFacility && io.getOptimalBlockSize() < 76 && armorType != null)
      {
        // An armored line needs up to 76 characters, so a JRIO dataset with a shorter record
        // length cannot hold one. This applies only when armorType is set.
        OpenPGPException ex = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.ASCII_ARMOR_DATASET_RECORD_LENGTH, 
                                                                             ((JRIOIOFacility)io).getFilename(),
                                                                             io.getOptimalBlockSize()));
        // The dataset is already open; close it before reporting.
        try
        {
          io.close();
        }
        catch (OpenPGPException closeError)
        {
          // The record length error is the one reported.
        }
        throw ex;
      }
      
      // Without an armor type the raw facility is returned, even a JRIO one that was just switched
      // to text mode.
      if (armorType == null)
        return io;
      
      // The write chain runs from the armor facility to a BufferedWriter, then an
      // OutputStreamWriter using the platform default charset, then the adapter, and finally io.
      IOFacilityToOutputStreamAdapter adapter = new IOFacilityToOutputStreamAdapter(io);
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(adapter));
      // jrio is null unless io is, or wraps, a JRIO facility.
      IOFacility aafacility = ASCIIArmorFacility.generateFacility(writer, armorType);
      ((ASCIIArmorFacility)aafacility).setJRIOFacility(jrio);
      return aafacility;
    }
    else //Any other mode, just reset it.
    {
      // In any other mode there is no detection or armoring; the facility is only reset.
      io.reset();
      return io;
    }
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param io              The raw IO facility
   * @param mode            The mode of this IO Facility.
   *                                {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.READ_ONLY} or 
   *                                {@value com.ibm.vse.keyman.openpgp.IOFacilityMode.WRITE_ONLY}.
   * @param armorType                        The type of armor to generate.
   * @param allowArmorIfStreamIsBinary       {@code true} to detect or apply ASCII armor.
   *                                          
   * @return An IOFacility implementation including the file.
   * 
   * @throws IOException       If an I/O error occurs.
   * @throws OpenPGPException
   */
  private IOFacility buildOutput(IOFacility io,
                                 IOFacilityMode mode,
                                 ASCIIArmorType armorType,
                                 boolean allowArmorIfStreamIsBinary) throws IOException, OpenPGPException
  {
    // This check runs only when assertions are enabled.
    assert (io.getMode() == mode) : "Parameter's mode does not equal the mode parameter!"; 
   
    if (allowArmorIfStreamIsBinary)
    {
      // This may replace io with an armor facility, on read or on write.
      io = addArmor(io, armorType);
    }
    
    //If ASYNC io is turned on and armor isn't used, 
    //build an asynchronous I/O Facility
    if ((OpenPGPSystemEnvironment.getInstance()).containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_IO)
        && armorType == null)
    {
      // Only USE_ASYNC_IO and a null armorType decide this. Armor found by detection on read does
      // not count, so an armor facility can be wrapped here too.
      AsynchronousFacility async = null;
      if(mode == IOFacilityMode.WRITE_ONLY)
      {
        async = new AsynchronousFacility(io, AsyncFacilityMode.ASYNC_CONSUME);
      } 
      else if(mode == IOFacilityMode.READ_ONLY)
      {
        async = new AsynchronousFacility(io, AsyncFacilityMode.ASYNC_PRODUCE);
      }
      return async;
    }
    else
    {
      return io;
    }
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param file             The file to open
   * @param mode             The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   * 
   * @return An IOFacility implementation including the file.
   *
   * @throws IOException       If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIO(File file, IOFacilityMode mode) throws IOException, OpenPGPException
  {
    return generateFileBackedIO(file, mode, null);
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param file             The file to open
   * @param mode             The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   * @param armorType        The type of armor desired for the file.
   *
   * @return An IOFacility implementation including the file.
   *
   * @throws IOException       If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIO(File file, IOFacilityMode mode, ASCIIArmorType armorType) throws IOException, OpenPGPException
  {
    // This public form always allows armor. Unlike the private overloads, it does not record the
    // source file length.
    FileBackedIOFacility io = null;
    if(_useSimple)
      io = new SimpleFileIOFacility(file, mode);
    else
      io = new FileIOFacility(file, mode);
      
    return buildOutput(io, mode, armorType, true);
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file I/O
   * Facility for the given file in read mode.
   * 
   * This method will not strip armoring.
   * 
   * @param filename         The file to open
   * 
   * @return An IOFacility implementation including the file.
   *
   * @throws IOException             If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIOForReadNoArmor(String filename) throws IOException, OpenPGPException
  {
    // Passing false skips addArmor, so armor headers are neither detected nor stripped.
    return generateFileBackedIO(filename, IOFacilityMode.READ_ONLY, null, false);
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file I/O
   * Facility for the given file in read mode.
   * 
   * This method will not strip armoring.
   * 
   * @param file             The file to open
   * 
   * @return An IOFacility implementation including the file.
   *
   * @throws IOException             If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIOForReadNoArmor(File file) throws IOException, OpenPGPException
  {
    return generateFileBackedIO(file, IOFacilityMode.READ_ONLY, null, false);
  }

  /**
   * Build an I/O Facility chain that includes an underlying file backed I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param filename         The file to open
   * @param mode             The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   *
   * @return An IOFacility implementation including the file.
   * 
   * @throws IOException             If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIO(String filename, IOFacilityMode mode) throws IOException, 
                                                                                      OpenPGPException
  {
    return generateFileBackedIO(filename, mode, null);
  }
  
  
  /**
   * Build an I/O Facility chain that includes an underlying file backed I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param filename         The file to open
   * @param mode             The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   * @param armorType        The type of armor desired for the file.
   * 
   * @return An IOFacility implementation including the file.
   * 
   * @throws IOException             If an I/O error occurs.
   * @throws OpenPGPException
   */
  public IOFacility generateFileBackedIO(String filename, 
                                         IOFacilityMode mode, 
                                         ASCIIArmorType armorType) throws IOException, 
                                                             OpenPGPException
  {
    return generateFileBackedIO(filename, mode, armorType, true);
  }
     
  /**
   * Build an I/O Facility chain that includes an underlying file backed I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param filename         The filename to open
   * @param mode             The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   * @param armorType        The type of armor desired for the file.
   * @param allowArmorIfStreamIsBinary       {@code true} to detect or apply ASCII armor.
   * 
   * @return An IOFacility implementation including the file.
   * 
   * @throws IOException             If an I/O error occurs.
   * @throws OpenPGPException
   */
  private IOFacility generateFileBackedIO(String filename, 
                                         IOFacilityMode mode, 
                                         ASCIIArmorType armorType,
                                         boolean allowArmorIfStreamIsBinary) throws IOException, OpenPGPException
  {
    // Names starting with "//" are treated as JRIO datasets; everything else is built as a regular
    // file.
    IOFacility facility;

    //If this is a jrio dataset
    if (filename.startsWith("//"))
    {
      //If using Async IO and not using armored output
      if (((OpenPGPSystemEnvironment.getInstance()).containsKey( OpenPGPSystemEnvironmentKey.USE_ASYNC_IO)
          || (OpenPGPSystemEnvironment.getInstance()).containsKey( OpenPGPSystemEnvironmentKey.USE_ASYNC_COMPRESS)
          || (OpenPGPSystemEnvironment.getInstance()).containsKey( OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER))
          && armorType == null)
      {
        // Here any of the three async keys enables the async path, while buildOutput checks only
        // USE_ASYNC_IO.
        facility = JRIOIOFacility.generateFacility(filename, mode, true);
        if (allowArmorIfStreamIsBinary)
        {
          facility = addArmor(facility, armorType);
        }
        IOFacility async = null;
        //If reading armor, use the armor facility as is
        if (facility instanceof ASCIIArmorFacility && mode == IOFacilityMode.READ_ONLY)
        {
          // On read, a detected armor facility is returned without an async wrapper.
          async = facility; 
        }
        else if(mode == IOFacilityMode.WRITE_ONLY)
        {
          async = new AsynchronousFacility(facility, AsyncFacilityMode.ASYNC_CONSUME);
        }
        else if(mode == IOFacilityMode.READ_ONLY)
        {
          async = new AsynchronousFacility(facility, AsyncFacilityMode.ASYNC_PRODUCE);
        }
        return async;
      }
      else
      {
        // This synchronous path is also taken whenever armorType is set.
        facility = JRIOIOFacility.generateFacility(filename, mode, false);
        if (allowArmorIfStreamIsBinary)
        {
          facility = addArmor(facility, armorType);
        }
        return facility;
      }
    }
    else //Build a regular file
    {
    	FileBackedIOFacility backedIO = null;
    	if(_useSimple)
    	  backedIO = new SimpleFileIOFacility(filename, mode);
    	else
    	  backedIO = new FileIOFacility(filename, mode);

      //Determine the length of the input dataset and store it:
      if (mode != IOFacilityMode.WRITE_ONLY)
      {
        // Only non-write modes record the length in the shared environment. File.length() gives 0
        // for a file that does not exist.
        OpenPGPSystemEnvironment.getInstance().setSourceFileLength(backedIO.getFile().length());
      }

      return buildOutput(backedIO, mode, armorType, allowArmorIfStreamIsBinary);
    }
  }
  
  /**
   * Build an I/O Facility chain that includes an underlying file backed I/O
   * Facility for the given file in the given mode.
   * 
   * This method will use the {@code mode} to determine the file type for the operation.
   * If an existing file must be read, this method can determine if armor is being used.
   * If the mode is write only, the caller must specify if armor is being applied or not.
   * 
   * @param file        The file to open
   * @param mode        The mode to open the file. {@value IOFacilityMode.READ_ONLY} or {@value IOFacilityMode.WRITE_ONLY}
   * @param armorType        The type of armor desired for the file.
   * @param allowArmorIfStreamIsBinary  {@code true} to detect or apply ASCII armor.
   * 
   * @return An IOFacility implementation including the file.
   * 
   * @throws IOException       If an I/O error occurs.
   * @throws OpenPGPException
   */
  private IOFacility generateFileBackedIO(File file, 
                                         IOFacilityMode mode, 
                                         ASCIIArmorType armorType,
                                         boolean allowArmorIfStreamIsBinary) throws IOException, OpenPGPException
  {
    FileBackedIOFacility backedIO = null;
    if(_useSimple)
      backedIO = new SimpleFileIOFacility(file, mode);
    else
      backedIO = new FileIOFacility(file, mode);

    //Determine the length of the input dataset and store it:
    if (mode != IOFacilityMode.WRITE_ONLY)
    {
    	OpenPGPSystemEnvironment.getInstance().
        setSourceFileLength(backedIO.getFile().length());
    }

    return buildOutput(backedIO, mode, armorType, allowArmorIfStreamIsBinary);
  }
}

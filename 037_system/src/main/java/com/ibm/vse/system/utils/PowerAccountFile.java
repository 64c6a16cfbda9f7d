package com.ibm.vse.system.utils;

/**
 *
 * This class holds the information associated with the power account file
 *
 */ 
public class PowerAccountFile {
public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
  * The name of the account file
  */
  public String accountFileName = "";  
  
  /**
  * The number of tracks this accountfile occupies
  */
  public int numTracks = -1; 
  
  /**
  * The number of blocks this accountfile occupies
  */
  public int numBlocks = -1; 
  
  /**
  * The percentage full this file is
  */
  public int percentFileFilled = -1; 
  
  
  /**
  * A constructor which takes the appropriate parameters to construct the PowerAccountFile object
  * @param accountFileName The name of the file or "PRIMARY" or "SECONDARY"
  * @param numTracksText the number of tracks in text format
  * @param numBlocksText the number of blocks in text format
  * @param percentText the percentage full in text format
  */
  public PowerAccountFile(String accountFileName, String numTracksText, 
  												 String numBlocksText, String percentText)	{
    
    // The name is stored as given, with no check.
    this.accountFileName = accountFileName;
    
    // Each number is parsed on its own, so one bad field does not stop the others. Null, empty or
    // padded text such as "12 " cannot be parsed, and that field becomes -1.
    try	{
      this.numTracks = Integer.parseInt(numTracksText);
    } catch (NumberFormatException e) {
      this.numTracks = -1;
    }
    
    try	{
      this.numBlocks = Integer.parseInt(numBlocksText);
    } catch (NumberFormatException e) {
      this.numBlocks = -1;
    }
    // A percentage is not checked against 0 to 100. Any integer that parses is kept.
    try
    {
      this.percentFileFilled = Integer.parseInt(percentText);
    } catch (NumberFormatException e) {
      this.percentFileFilled = -1;
    }
    
  }
}

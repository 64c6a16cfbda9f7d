package com.ibm.vse.system.utils;

/**
 *
 * This class holds the information associated with the power data file
 *
 */ 
public class PowerDataFile 
{
  public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   /**
   * The name of the data file
   */
   public String dataFileName = "";
   
   /**
   * The number of tracks this datafile occupies
   */
   public int numTracks = -1;
   
   /**
   * The number of blocks this datafile occupies
   */
   public int numBlocks = -1;
   
   /**
   * The number of dblk groups
   */
   public int numDblkGroups = -1;
   
   /**
   * The number of free dblk groups
   */
   public int freeDblkGroups = -1;
   
   /**
   * The number of used dblk groups
   */
   public int usedDblkGroups = -1;
   
   public int dblkGroupsInDel = -1;
   
   public int lostDblkGroups = -1;
   
   public int dblkGroupsUsedInPresSession = -1;
   
   public int dblkGroupsUsedSinceLastColdstart = -1;
   
   /**
   * The dblk group size
   */
   public int dblkGroupSize = -1;
   
   /**
   * The dblk size
   */
   public int dblkSize = -1;
   
   /**
   * The spool limit 
   */
   public int spoolLimitPercentage = -1;
   
   /**
   * Is dblk group tracing enabled
   */
   public boolean dblkGroupTracing = false;
   
   /**
   * A constructor which takes the appropriate parameters to construct the PowerDataFile object.
   * Numeric values are passed in text format; values that cannot be parsed become -1.
   * @param dataFileName The name of the data file
   * @param dblkGroupTracingText "ENABLED" if dblk group tracing is enabled
   **/
   public PowerDataFile(String dataFileName, String numTracksText, 
  												 String numBlocksText, String numDblkGroupsText, 
  												 String freeDblkGroupsText, String usedDblkGroupsText, 
  												 String dblkGroupsInDelText, String lostDblkGroupsText, 
  												 String dblkGroupsUsedInPresSessionText, 
  												 String dblkGroupsUsedSinceLastColdstartText, 
  												 String dblkGroupSizeText, String dblkSizeText, 
  												 String spoolLimitPercentageText, String dblkGroupTracingText)
   {   
     // The name is stored as given. The numeric fields below follow one rule: each is parsed on
     // its own and becomes -1 when its text cannot be parsed.
     this.dataFileName=dataFileName;
   
     // Integer.parseInt does not trim and throws NumberFormatException on null. So null, empty or
     // padded text yields -1 instead of an exception, and a failed field does not stop the fields
     // after it.
     try
     {
       this.numTracks = Integer.parseInt(numTracksText);
     } catch (NumberFormatException e) {
       this.numTracks = -1;
     }
   
     try
     {
       this.numBlocks = Integer.parseInt(numBlocksText);
     } catch (NumberFormatException e) {
       this.numBlocks = -1;
     }
   
     try
     {
       this.numDblkGroups = Integer.parseInt(numDblkGroupsText);
     } catch (NumberFormatException e) {
       this.numDblkGroups = -1;
     }
   
     try
     {
       this.freeDblkGroups = Integer.parseInt(freeDblkGroupsText);
     } catch (NumberFormatException e) {
       this.freeDblkGroups = -1;
     }
   
     try
     {
       this.usedDblkGroups = Integer.parseInt(usedDblkGroupsText);
     } catch (NumberFormatException e) {
       this.usedDblkGroups = -1;
     }
   
     try
     {
       this.dblkGroupsInDel = Integer.parseInt(dblkGroupsInDelText);
     } catch (NumberFormatException e) {
       this.dblkGroupsInDel = -1;
     }
   
     try
     {
       this.lostDblkGroups = Integer.parseInt(lostDblkGroupsText);
     } catch (NumberFormatException e) {
       this.lostDblkGroups = -1;
     }
   
     try
     {
       this.dblkGroupsUsedInPresSession = Integer.parseInt(dblkGroupsUsedInPresSessionText);
     } catch (NumberFormatException e) {
       this.dblkGroupsUsedInPresSession = -1;
     }
   
     try
     {
       this.dblkGroupsUsedSinceLastColdstart = Integer.parseInt(dblkGroupsUsedSinceLastColdstartText);
     } catch (NumberFormatException e) {
       this.dblkGroupsUsedSinceLastColdstart = -1;
     }
     
     try
     {
       this.dblkGroupSize = Integer.parseInt(dblkGroupSizeText);
     } catch (NumberFormatException e) {
       this.dblkGroupSize = -1;
     }
     
     try
     {
       this.dblkSize = Integer.parseInt(dblkSizeText);
     } catch (NumberFormatException e) {
       this.dblkSize = -1;
     }
   
     // This value is not checked against 0 to 100. Any integer that parses is kept.
     try
     {
       this.spoolLimitPercentage = Integer.parseInt(spoolLimitPercentageText);
     } catch (NumberFormatException e) {
       this.spoolLimitPercentage = -1;
     }
   
     // The match is exact and case-sensitive, so "enabled" or " ENABLED" gives false. A null
     // argument throws NullPointerException, unlike the numeric fields, which fall back to -1.
     if (dblkGroupTracingText.equals("ENABLED"))
     {
       this.dblkGroupTracing = true;
     } else {
       this.dblkGroupTracing = false;
     }
   }
}

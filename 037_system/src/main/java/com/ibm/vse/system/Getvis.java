package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

/**
 * Class that obtains information about storage usage of a VSE system.
 * 
 *
 */
public class Getvis extends VSECommand {
	
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
    "All Rights Reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp." ;
	
  private long function;
  private static int GETVIS_SVA = 0;
  private static int GETVIS_PART = 1;
    
  /**
   * -1 means no refresh has parsed this value yet.
   */
  private long areaSize24 = -1;
  private long areaSizeAny = -1;
  private long usedArea24 = -1;
  private long usedAreaAny = -1;
  private long freeArea24 = -1;
  private long freeAreaAny = -1;
  private long maxEverUsed24 = -1;
  private long maxEverUsedAny = -1;
  private long largestFree24 = -1;
  private long largestFreeAny = -1;

  private long dynAreaSize24 = -1;
  private long dynAreaSizeAny = -1;
  private long dynUsedArea24 = -1;
  private long dynUsedAreaAny = -1;
  private long dynFreeArea24 = -1;
  private long dynFreeAreaAny = -1;
  private long dynMaxEverUsed24 = -1;
  private long dynMaxEverUsedAny = -1;
  private long dynLargestFree24 = -1;
  private long dynLargestFreeAny = -1;

  private String part = "";
  private boolean isDynamic = false;
  
  
  /**
   * Create a new instance of this class for the SVA of the specified system.
   * Default console mode is used.
   * 
   * @param system connection to a VSE system
   */
  public Getvis(VSESystem system) throws javax.resource.ResourceException, IOException {
    this(system, CONSMODE_VCS);
  }
  
  
  /**
   * Create a new instance of this class for the SVA of the specified system.
   * 
   * @param system connection to a VSE system
   * @param consMode console mode to be used
   */
  public Getvis(VSESystem system, int consMode) throws javax.resource.ResourceException, IOException {
    super();
    setConsmode(consMode);
    this.function = GETVIS_SVA;
    this.system = system;
  }
  
  
  /**
   * Create a new instance of this class for the specified partition.
   * Default console mode is used.
   * 
   * @param system connection to a VSE system
   * @param part partition name
   */
  public Getvis(VSESystem system, String part) throws javax.resource.ResourceException, IOException {
    this(system, part, CONSMODE_VCS);
  }
    
    
  /**
   * Create a new instance of this class for the specified partition.
   * 
   * @param system connection to a VSE system
   * @param part partition name
   * @param consMode console mode to be used
   */
  public Getvis(VSESystem system, String part, int consMode) throws javax.resource.ResourceException, IOException {
    super();
    setConsmode(consMode);
    this.function = GETVIS_PART;
    this.system = system;
    this.part = part;
    // The fields are set first. A name that isPartition rejects fails here with a
    // ResourceException, while a name the console rejects fails later in refresh with an
    // IOException.
    if (!isPartition(part))
      throw new javax.resource.ResourceException("Invalid partition name specified: " + part);
  }   
        
  
  /** (non-Javadoc)
   * @see com.ibm.vse.system.VSECommand#refresh()
   */
  public void refresh() throws javax.resource.ResourceException, IOException {
    if (function == GETVIS_SVA) {
      vOutput = consoleCommand("GETVIS SVA", "AR 0015", "AR 0015 1I40I  READY");
    }
    else if (function == GETVIS_PART) {
      vOutput = consoleCommand("GETVIS " + part, "AR 0015", "AR 0015 1I40I  READY");
    }
    
    // report error if invalid partition was specified
    if (!checkForValidPart(vOutput))
      throw new IOException(part + " is not a valid partition.");
    
    // find out if we are in a dynamic partition
    checkForDynamicPartition(vOutput);
    
    // parse output lines for values of interest
    parseAreaSize(vOutput, false);
    // These parses scan the whole output and stop at the first matching line. The dynamic figures
    // were already read from the lines after DYNAMIC-SPACE.
    parseUsedArea(vOutput, false);
    parseFreeArea(vOutput, false);
    parseMaxEverUsed(vOutput, false);
    parseLargestFree(vOutput, false);
  }
  
        
  /** Returns the area size.
   * @return Area size for specified getvis space.
   */
  public long getAreaSize(int spacesize) {
    // Any spacesize other than 24 selects the ANY column. The result is -1 if the figure was never
    // parsed.
    if (spacesize == 24)
      return areaSize24;
    return areaSizeAny;
  }
  
  
  /** Returns the used area.
   * @return Used area for specified getvis space.
   */
  public long getUsedArea(int spacesize) {
    if (spacesize == 24)
      return usedArea24;
    return usedAreaAny;
  }


   /** Returns the free area.
   * @return Free area for specified getvis space.
   */
  public long getFreeArea(int spacesize) {
    if (spacesize == 24)
      return freeArea24;
    return freeAreaAny;
  }

  
  /** Returns the max. ever used area.
   * @return Maximal used area for specified getvis space.
   */
  public long getMaxEverUsed(int spacesize) {
    if (spacesize == 24)
      return maxEverUsed24;
    return maxEverUsedAny;
  }
  
  
  /** Returns the largest free area.
   * @return Largest free area for specified getvis space.
   */
  public long getLargestFree(int spacesize) {
    if (spacesize == 24)
      return largestFree24;
    return largestFreeAny;
  }
  

  /**
   * Parse lines to find AREA SIZE.
   * 
   * @param output holds output of console command
   */
  private void parseAreaSize(Vector output, boolean accDyn) {
    int pos24=0, posAny=0;
    String below="", above="";
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // set up column positions
      if (line.indexOf("-24") >= 0) {
        // Each header line containing -24 resets both columns, so a value line is read with the
        // nearest header above it. A value starts 5 columns before its heading: with -24 at index
        // 30 and -ANY at 45, pos24 is 25 and posAny is 40, so the 24-bit value is taken from index
        // 25 to 38 and the ANY value from index 40 on.
        pos24 = line.indexOf("-24") - 5;
        posAny = line.indexOf("-ANY") - 5;
      }
      else if ((line.indexOf("AREA SIZE:") >= 0) && (pos24 > 0) && (posAny > 0)) {
        // If the line ends before the ANY column, only the 24-bit value is read, and the ANY field
        // keeps its previous value.
        if (line.length() >= posAny)
          below = line.substring(pos24, posAny-1).trim();
        else
          below = line.substring(pos24).trim();
        if (accDyn)
          dynAreaSize24 = convertLong(below);
        else
          areaSize24 = convertLong(below);
        if (line.length() >= posAny) {
          above = line.substring(posAny).trim();
          if (accDyn)
            dynAreaSizeAny = convertLong(above);
          else
            areaSizeAny = convertLong(above);
        }
        break;
      }
    }
  }
  
 
  /**
   * Parse lines to find USED AREA.
   * 
   * @param output holds output of console command
   */
  private void parseUsedArea(Vector output, boolean accDyn) {
    int pos24=0, posAny=0, posMax=0;
    String below="", above="";
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // set up column positions
      if (line.indexOf("-24") >= 0) {
        pos24 = line.indexOf("-24") - 5;
        posAny = line.indexOf("-ANY") - 5;
      }
      else if ((line.indexOf("USED AREA:") >= 0) && (pos24 > 0) && (posAny > 0)) {
        // The ANY value ends one column before MAX. because the same line goes on with the MAX.
        // EVER USED figures. The line is expected to carry that label to the right of the ANY
        // column.
        posMax = line.indexOf("MAX.");
        below = line.substring(pos24, posAny-1).trim();
        if (accDyn)
          dynUsedArea24 = convertLong(below);
        else
          usedArea24 = convertLong(below);
        above = line.substring(posAny, posMax-1).trim();
        if (accDyn)
          dynUsedAreaAny = convertLong(above);
        else
          usedAreaAny = convertLong(above);
        break;
      }
    }
  }

  
  /**
   * Parse lines to find FREE AREA.
   * 
   * @param output holds output of console command
   */
  private void parseFreeArea(Vector output, boolean accDyn) {
    int pos24=0, posAny=0, posLarg=0;
    String below="", above="";
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // set up column positions
      if (line.indexOf("-24") >= 0) {
        pos24 = line.indexOf("-24") - 5;
        posAny = line.indexOf("-ANY") - 5;
      }
      else if ((line.indexOf("FREE AREA:") >= 0) && (pos24 > 0) && (posAny > 0)) {
        // The ANY value ends one column before LARGEST because the same line goes on with the
        // LARGEST FREE figures. The line is expected to carry that label to the right of the ANY
        // column.
        posLarg = line.indexOf("LARGEST");
        below = line.substring(pos24, posAny-1).trim();
        if (accDyn)
          dynFreeArea24 = convertLong(below);
        else
          freeArea24 = convertLong(below);
        above = line.substring(posAny, posLarg-1).trim();
        if (accDyn)
          dynFreeAreaAny = convertLong(above);
        else
          freeAreaAny = convertLong(above);
        break;
      }
    }
  }
  
  /**
   * Parse lines to find MAX. EVER USED.
   * 
   * @param output holds output of console command
   */
  private void parseMaxEverUsed(Vector output, boolean accDyn) {
    int pos24=0, posAny=0;
    String below="", above="";
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // set up column positions
      if (line.indexOf("-24") >= 0) {
        // lastIndexOf takes the right-hand heading pair. MAX. EVER USED shares its line with USED
        // AREA, whose values sit under the left pair, so the right pair gives the columns for this
        // figure.
        pos24 = line.lastIndexOf("-24") - 5;
        posAny = line.lastIndexOf("-ANY") - 5;
      }
      else if ((line.indexOf("MAX. EVER USED:") >= 0) && (pos24 > 0) && (posAny > 0)) {
        if (line.length() >= posAny)
          below = line.substring(pos24, posAny-1).trim();
        else
          below = line.substring(pos24).trim();
        if (accDyn)
          dynMaxEverUsed24 = convertLong(below);
        else
          maxEverUsed24 = convertLong(below);
        if (line.length() >= posAny) {
          above = line.substring(posAny).trim();
          if (accDyn)
            dynMaxEverUsedAny = convertLong(above);
          else
            maxEverUsedAny = convertLong(above);
        }
        break;
      }
    }
  }
  

  /**
   * Parse lines to find LARGEST FREE.
   * 
   * @param output holds output of console command
   */
  private void parseLargestFree(Vector output, boolean accDyn) {
    int pos24=0, posAny=0;
    String below="", above="";
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // set up column positions
      if (line.indexOf("-24") >= 0) {
        // As in parseMaxEverUsed, the right-hand heading pair is used: LARGEST FREE shares its
        // line with FREE AREA, which is read under the left pair.
        pos24 = line.lastIndexOf("-24") - 5;
        posAny = line.lastIndexOf("-ANY") - 5;
      }
      else if ((line.indexOf("LARGEST FREE:") >= 0) && (pos24 > 0) && (posAny > 0)) {
        if (line.length() >= posAny)
          below = line.substring(pos24, posAny-1).trim();
        else
          below = line.substring(pos24).trim();
        if (accDyn)
          dynLargestFree24 = convertLong(below);
        else
          largestFree24 = convertLong(below);
        if (line.length() >= posAny) {
          above = line.substring(posAny).trim();
          if (accDyn)
            dynLargestFreeAny = convertLong(above);
          else
            largestFreeAny = convertLong(above);
        }  
        break;
      }    
    }
  }
  
  
  /**
   * Find out if we are in a dynamic partition, parse lines for DYNAMIC-SPACE.
   * 
   * @param output holds output of console command
   */
  private void checkForDynamicPartition(Vector output) {
    int pos24=0, posAny=0;
    Vector dyn = new Vector();
    
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // keep column header lines for parsing the dynamic space
      if (line.indexOf("-24") >= 0) {
        dyn.addElement(line);
      }
      // Header lines met before this point are already in dyn, so the dynamic parses find their
      // column positions before the section lines. Every line after DYNAMIC-SPACE is handed to
      // them, and only the first DYNAMIC-SPACE line is used.
      if (line.indexOf("DYNAMIC-SPACE") >= 0) {
        isDynamic = true;
        for (int j=i+1; j<output.size(); j++)
          dyn.addElement((String)output.elementAt(j));
        parseAreaSize(dyn, true);
        parseUsedArea(dyn, true);
        parseFreeArea(dyn, true);
        parseMaxEverUsed(dyn, true);
        parseLargestFree(dyn, true);
        break;
      }
    }   
  }
  
  
  /**
   * @return true if the output showed a dynamic space
   */
  public boolean isDynamicPartition() {
    return isDynamic;
  }
  
  /** Returns the area size.
   * @return Area size for dynamic getvis space.
   */
  public long getDynAreaSize(int spacesize) {
    // Any spacesize other than 24 selects the ANY column. The result is -1 unless a DYNAMIC-SPACE
    // section supplied the figure.
    if (spacesize == 24)
      return dynAreaSize24;
    return dynAreaSizeAny;
  }
  
  
  /** Returns the used area.
   * @return Used area for dynamic getvis space.
   */
  public long getDynUsedArea(int spacesize) {
    if (spacesize == 24)
      return dynUsedArea24;
    return dynUsedAreaAny;
  }


   /** Returns the free area.
   * @return Free area for dynamic getvis space.
   */
  public long getDynFreeArea(int spacesize) {
    if (spacesize == 24)
      return dynFreeArea24;
    return dynFreeAreaAny;
  }

  
  /** Returns the max. ever used area.
   * @return Maximal used area for dynamic getvis space.
   */
  public long getDynMaxEverUsed(int spacesize) {
    if (spacesize == 24)
      return dynMaxEverUsed24;
    return dynMaxEverUsedAny;
  }
  
  
  /** Returns the largest free area.
   * @return Largest free area for dynamic getvis space.
   */
  public long getDynLargestFree(int spacesize) {
    if (spacesize == 24)
      return dynLargestFree24;
    return dynLargestFreeAny;
  }
  
  /**
   * Check if the getvis system command worked on a valid partition, parse for
   * the message:
   * 
   *               INCORRECT AREA-ID: XX
   *                             BR 0004
   *                                               
   *@param output Vector with output lines from console
   *@return true when partition is valid | false when console messages a partition is not valid
   */
  private boolean checkForValidPart(Vector output) {
  
    for (int i=0; i<output.size(); i++) {
      String line = (String)output.elementAt(i);
      // The message is searched in every line, in SVA mode as well as for a partition.
      if (line.indexOf("INCORRECT AREA-ID:") >= 0) 
        return false;
    }
    return true;
  }
}

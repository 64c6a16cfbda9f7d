/*
 * Builds and submits a LISTCAT SPACE ALL job through VSE/POWER for the catalogs added, then parses
 * the returned listing into DataSpace objects, byte totals and a timestamp. Callers set the job
 * class and catalogs, then call refresh, which fills in the job skeleton, runs the job, records
 * its highest return code and parses the output lines. The getters return what the last refresh
 * produced. Fields are read by finding fixed marker strings in a line and cutting the text that
 * follows them.
 */
package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.utilities.JobOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

public class ListcatSpaceAll {

  public static final String copyright_notice =
  "Licensed Materials - Property of Examplesoft Inc. (C) Copyright Examplesoft Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  /**
   * Marker strings searched for in the listing lines; each getter below cuts its field relative to
   * its marker, so changing a marker moves where that field is read.
   */
  private String TRACKSTOTAL = "TRACKS-TOTAL";
  private String TRACKSUSED = "TRACKS-USED";
  private String BLOCKSTOTAL = "BLOCKS-TOTAL";
  private String BLOCKSUSED = "BLOCKS-USED";
  private String CYLTOTAL = "CYL-TOTAL";
  private String CYLUSED = "CYL-USED";
  private String VOLUME = "VOLUME -------- ";
  private String DEVTYPE = "DEVTYPE--";
  private String DATASPACE = "DATASPACE";
  private String DATASETS = " DATASETS--";
  private String BYTESPERTRACK = "BYTES/TRK";
  private String BYTESPERBLOCK = "BYTES/BLOCK";
  private String TRACKSPERCYL = "TRKS/CYL";
  private String CYLSPERVOL = "CYLS/VOL";
  private String TIMESTAMP = "  TIME: ";

  private VSESystem system;
  private VSEPower power;

  private String jobClass = "A";
  private String powerPwd = "";

  private Vector vDataSpaces;
  private Vector vCatnames;
  /**
   * Stays 99 until refresh stores the job's highest return code from JobOutputStream.
   */
  private int maxRC = 99;

  /**
   * refresh resets these totals and vDataSpaces before it parses a new listing.
   */
  private long totalBytes = 0;
  private long usedBytes = 0;

  private String timeStamp = "";

  public ListcatSpaceAll(VSESystem system) {
    this.system = system;
    vDataSpaces = new Vector();
    vCatnames = new Vector();
  }

  public void setJobClass(String s) {
    jobClass = s;
  }

  /**
   * Names are kept in insertion order; refresh needs at least one, since with a single name it
   * reads element 0 directly.
   */
  public void addCatalog(String catname) {
    vCatnames.addElement(catname);
  }

  public void setPowerPassword(String s) {
    powerPwd = s;
  }

  public void refresh()
    throws
      IOException,
      ResourceException {
    File jclmem = null;
    // For several catalogs the CATALOG statements go to a temp file deleted on JVM exit; the first
    // catalog gets only its CATALOG line and each later one is preceded by its own LISTCAT SPACE
    // ALL continuation, so three catalogs give five lines.
    if (vCatnames.size() > 1) {
      jclmem = File.createTempFile("listcat", "tmp");
      jclmem.deleteOnExit();
      PrintWriter jout = new PrintWriter(new FileWriter(jclmem));
      for (int i = 0; i < vCatnames.size(); i++) {
        String catname = (String) vCatnames.elementAt(i);
        if (i > 0) {
          jout.println("  LISTCAT SPACE ALL - ");
          jout.println("         CATALOG(" + catname + ") ");
        } else {
          jout.println("         CATALOG(" + catname + ") ");
        }
      }
      jout.close();
    }
    system.getVSEPower();
    ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
    PrintWriter jclProcessor = new PrintWriter(tempOut);
    // The listcatspace.skl skeleton is filled with JOBCLASS and CATALOGLIST and written into
    // tempOut, whose bytes become the job stream handed to executeJob.
    SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("listcatspace.skl"));

    Properties values = new Properties();
    values.setProperty("JOBCLASS", jobClass);
    // Several catalogs are referenced through a %SRCINCLUDE% directive naming the temp file; a
    // single catalog is inlined as one CATALOG line.
    if (vCatnames.size() > 1) {
      values.setProperty("CATALOGLIST", "%SRCINCLUDE(\"" + jclmem.getAbsolutePath() + "\")%");
    } else {
      values.setProperty("CATALOGLIST", "         CATALOG(" + (String) vCatnames.elementAt(0) + ")");
    }
    parser.setVariables(values);
    parser.process(jclProcessor);
    jclProcessor.close();

    DataInputStream jobIn = new DataInputStream(new ByteArrayInputStream(tempOut.toByteArray()));

    JobOutputStream jout = new JobOutputStream();
    VSEPower power = system.getVSEPower();
    // executeJob writes the job's output into jout, whose lines feed both parsers below.
    power.executeJob(jobIn, jout);

    maxRC = jout.getMaxRC();

    Vector lines = jout.getAllLines();
    vDataSpaces = new Vector();
    totalBytes = 0;
    usedBytes = 0;
    // parse datspaces
    parseDataspaces(lines);

    // parse timestamp
    parseTimestamp(lines);
  }

  public int getMaxRC() {
    return maxRC;
  }

  /**
   * Each line containing DATASPACE starts one DataSpace; afterwards every parsed dataspace's bytes
   * are added to totalBytes and usedBytes, which only refresh resets.
   */
  public void parseDataspaces(Vector lines) {
    for (int i = 0; i < lines.size(); i++) {
      String s = (String) lines.elementAt(i);
      if (s.indexOf(DATASPACE) >= 0) {
        parseDataspace(lines, i);
      }
    }
    // arithmetics
    for (int i = 0; i < vDataSpaces.size(); i++) {
      DataSpace ds = (DataSpace) vDataSpaces.elementAt(i);
      totalBytes += ds.totalBytes;
      usedBytes += ds.usedBytes;
    }
  }

  /**
   * Builds one DataSpace for the DATASPACE line at index i: it scans forward to the next DATASPACE
   * line for counts, then backward for volume and geometry, then computes bytes.
   */
  public void parseDataspace(Vector lines, int i) {
    /*
    
    a listcat space all command prints Dataspace informations like follows:
    
     DATASPACE----------------------------------------------
     DATASPACE $$$$$$$ IN/USING METADISK      ----  STANDARD
      ----TRACKS--- -------TRACKS-------
      BLOCKS--TOTAL BLOCKS---USED
    
      DEVTYPE---- VOLUME ------------                -----TOTAL-----
     ----USED-----
     3390---------VOL001         --------------- 0000000002
     0000000002 ------ ---------- ----------
      0   STANDARD 0   STANDARD 0 DATASETS--------------
    } %SUB(-----------1-----)%
    
    */

    DataSpace ds = new DataSpace();

    // parse the unit after the dataspace
    for (int j = i + 1; j < lines.size(); j++) {
      String line = (String) lines.elementAt(j);
      if (line.indexOf(DATASPACE) >= 0) {
        break;
      }
      // Track, block and cylinder figures are added, so several matching lines within one unit are
      // summed; the dataset count is assigned, so the last one wins.
      if (line.indexOf(DATASETS) >= 0) {
        ds.numDatasets = getDatasets(line);
      } else if (line.indexOf(TRACKSTOTAL) >= 0) {
        ds.totalTracks += getTotalTracks(line);
      } else if (line.indexOf(TRACKSUSED) >= 0) {
        ds.usedTracks += getUsedTracks(line);
      } else if (line.indexOf(BLOCKSTOTAL) >= 0) {
        ds.totalBlocks += getTotalBlocks(line);
      } else if (line.indexOf(BLOCKSUSED) >= 0) {
        ds.usedBlocks += getUsedBlocks(line);
      } else if (line.indexOf(CYLTOTAL) >= 0) {
        ds.totalCyls += getTotalCylinders(line);
      } else if (line.indexOf(CYLUSED) >= 0) {
        ds.usedCyls += getUsedCylinders(line);
      }
    }

    // parse the unit before the dataspace
    for (int j = i; j >= 0; j--) {
      String line = (String) lines.elementAt(j);
      if (line.indexOf(VOLUME) >= 0) {
        ds.volume = getVolume(line);
        break; // found VOLUME, exit loop
      } else if (line.indexOf(DEVTYPE) >= 0) {
        ds.devtype = getDevtype(line);
      }
      if (line.indexOf(BYTESPERTRACK) >= 0) {
        ds.lBytesPerTrack = getBytesPerTrack(line);
      }
      if (line.indexOf(TRACKSPERCYL) >= 0) {
        ds.lTracksPerCyl = getTracksPerCyl(line);
      }
      if (line.indexOf(CYLSPERVOL) >= 0) {
        ds.lCylsPerVol = getCylsPerVol(line);
      }
    }
    ds.calcBytes();

    vDataSpaces.addElement(ds);
  }

  public Vector getDataSpaces() {
    return vDataSpaces;
  }

  public long getTotalBytes() {
    return totalBytes;
  }

  public long getUsedBytes() {
    return usedBytes;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  /**
   * Reads the 17 characters after the marker, blanks dashes and trims, so 12 dashes, '12' and 3
   * spaces yield 12; a line too short for the window makes substring throw.
   */
  private int getDatasets(String s) {
    int start = s.indexOf(DATASETS) + DATASETS.length();
    String t = s.substring(start, start + 17).replace('-', ' ').trim();
    return Integer.parseInt(t);
  }

  /**
   * Reads from the marker up to the next space, so 'DEVTYPE----3390 ' leaves '--3390', which
   * becomes 3390.
   */
  private String getDevtype(String s) {
    int start = s.indexOf(DEVTYPE) + DEVTYPE.length();
    String t = s.substring(start, s.indexOf(" ", start));
    return t.replace('-', ' ').trim();
  }

  private String getVolume(String s) {
    s = s.substring(s.indexOf(VOLUME) + VOLUME.length());
    return s.trim();
  }

  /**
   * Total fields are fixed windows after their markers, 12 characters here, 14 for blocks and 18
   * for cylinders, with dashes blanked; a nonnumeric remainder makes the Long constructor throw
   * NumberFormatException.
   */
  private long getTotalTracks(String s) {
    int start = s.indexOf(TRACKSTOTAL) + TRACKSTOTAL.length();
    String t = s.substring(start, start + 12);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  private long getTotalBlocks(String s) {
    int start = s.indexOf(BLOCKSTOTAL) + BLOCKSTOTAL.length();
    String t = s.substring(start, start + 14);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  private long getTotalCylinders(String s) {
    int start = s.indexOf(CYLTOTAL) + CYLTOTAL.length();
    String t = s.substring(start, start + 18);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  /**
   * Used fields take the whole rest of the line after the marker, so that rest must hold only
   * dashes, spaces and the digits.
   */
  private long getUsedTracks(String s) {
    s = s.substring(s.indexOf(TRACKSUSED) + TRACKSUSED.length());
    s = s.replace('-', ' ').trim();
    return new Long(s).longValue();
  }

  private long getUsedBlocks(String s) {
    s = s.substring(s.indexOf(BLOCKSUSED) + BLOCKSUSED.length());
    s = s.replace('-', ' ').trim();
    return new Long(s).longValue();
  }

  private long getUsedCylinders(String s) {
    s = s.substring(s.indexOf(CYLUSED) + CYLUSED.length());
    s = s.replace('-', ' ').trim();
    return new Long(s).longValue();
  }

  /**
   * Geometry fields use a 20-character window after the marker, 15 for bytes per track.
   */
  private long getTracksPerCyl(String s) {
    int start = s.indexOf(TRACKSPERCYL) + TRACKSPERCYL.length();
    String t = s.substring(start, start + 20);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  private long getCylsPerVol(String s) {
    int start = s.indexOf(CYLSPERVOL) + CYLSPERVOL.length();
    String t = s.substring(start, start + 20);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  private long getBytesPerTrack(String s) {
    int start = s.indexOf(BYTESPERTRACK) + BYTESPERTRACK.length();
    String t = s.substring(start, start + 15);
    t = t.replace('-', ' ').trim();
    return new Long(t).longValue();
  }

  /**
   * Only the first line with the TIME marker is used; without one the timestamp becomes a single
   * space rather than empty.
   */
  public void parseTimestamp(Vector lines) {
    String date = "";
    String t = "";
    String p = "";
    for (int i = 0; i < lines.size(); i++) {
      String s = (String) lines.elementAt(i);
      if (s.indexOf(TIMESTAMP) >= 0) {
        // found
        date = getDate(s);
        t = getTime(s);
        timeStamp = date + " " + t;
        return;
      }
    }
    timeStamp = " ";
  }

  /**
   * The time is the 9 characters right after the marker, trimmed.
   */
  public String getTime(String s) {
    int start = s.indexOf(TIMESTAMP);
    start += TIMESTAMP.length();
    return s.substring(start, start + 9).trim();
  }

  /**
   * The date is the text after those 9 time characters up to PAGE, or empty when PAGE is missing
   * or comes earlier.
   */
  public String getDate(String s) {
    String date = "";
    int start = s.indexOf(TIMESTAMP);
    start += TIMESTAMP.length();
    start += 9;
    int end = s.indexOf("PAGE");
    if (end > start) {
      date = s.substring(start, end).trim();
    }
    return date;
  }

}

/*
 * Holds the figures parsed for one dataspace of a LISTCAT SPACE ALL listing, together with its
 * volume geometry, and calcBytes turns whichever unit was filled in into byte counts.
 */
package com.ibm.vse.navigator.plugin.space;

public class DataSpace {
  /*
  
  a listcat space all command prints Dataspace informations like follows:
  
   DATASPACE----------------------------------------------
   DATASPACE $$$$$$$ IN/USING METADISK      ----  STANDARD
    ----TRACKS--- -------TRACKS-------
    BLOCKS--TOTAL BLOCKS---USED

    DEVTYPE---- VOLUME ------------                -----TOTAL-----              ----
   USED-----
   3390---------VOL001         --------------- 0000000002
   0000000002 ------ ---------- ----------
    0   STANDARD 0   STANDARD 0 DATASETS--------------
  } %SUB(-----------1-----)%

  */

  public String devtype = "";

  public int numDatasets = 0;
  public int numExtents = 0;

  public long totalTracks = 0;
  public long usedTracks = 0;
  public long totalBlocks = 0;
  public long usedBlocks = 0;
  public long totalCyls = 0;
  public long usedCyls = 0;
  public long totalBytes = 0;
  public long usedBytes = 0;

  public String volume = "";
  public long lBytesPerTrack = 0;
  public long lTracksPerCyl = 0;
  /**
   * Block size used by the block branch of calcBytes unless a caller sets another.
   */
  public int iBytesPerBlock = 512;
  public long lCylsPerVol = 0;

  /**
   * Picks the unit by the first nonzero total: tracks, which also give cylinders (30 tracks at 15
   * per cylinder is 2); then blocks at iBytesPerBlock (100 blocks at 512 is 51200 bytes);
   * otherwise cylinders, which also fill in the track counts.
   */
  public void calcBytes() {
    if (totalTracks > 0) {
      totalBytes = totalTracks * lBytesPerTrack;
      usedBytes = usedTracks * lBytesPerTrack;
      totalCyls = totalTracks / lTracksPerCyl;
      usedCyls = usedTracks / lTracksPerCyl;
    } else if (totalBlocks > 0) {
      totalBytes = totalBlocks * iBytesPerBlock;
      usedBytes = usedBlocks * iBytesPerBlock;
    } else {
      totalBytes = totalCyls * lTracksPerCyl * lBytesPerTrack;
      usedBytes = usedCyls * lTracksPerCyl * lBytesPerTrack;
      totalTracks = totalCyls * lTracksPerCyl;
      usedTracks = usedCyls * lTracksPerCyl;
    }
  }
}

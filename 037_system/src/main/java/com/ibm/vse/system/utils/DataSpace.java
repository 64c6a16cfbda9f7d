/*
 * Holds space totals for one volume or device type, counted in tracks, blocks or cylinders.
 * calcBytes turns whichever unit was filled into byte counts, so the per-track, per-block and
 * per-cylinder fields must be set before it runs.
 */
package com.ibm.vse.system.utils;

public class DataSpace {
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
	public int iBytesPerBlock = 512;
	public long lCylsPerVol = 0;
	
	/**
	 * Should be called after setting Totals and Used but not the Bytes
	 *
	 */
	public void calcBytes(){
		// Tracks take priority over blocks, and blocks over cylinders; for example, 0 tracks and
		// 100 blocks give 100 * 512 = 51200 bytes with the default block size.
		if (totalTracks > 0) {
			totalBytes = totalTracks * lBytesPerTrack;
			usedBytes = usedTracks * lBytesPerTrack;
		} else if (totalBlocks > 0) {
			totalBytes = totalBlocks * iBytesPerBlock;
			usedBytes = usedBlocks * iBytesPerBlock;
		} else {
			totalBytes = totalCyls * lTracksPerCyl * lBytesPerTrack;
			usedBytes = usedCyls * lTracksPerCyl * lBytesPerTrack;
		}
	}

}

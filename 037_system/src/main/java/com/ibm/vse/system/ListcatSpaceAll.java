/*
 * Runs a LISTCAT SPACE ALL batch job for one or more catalogs and turns its listing into one
 * DataSpace record per data space, plus overall byte totals. refresh fills a job skeleton with the
 * job class, list class and catalog list, then submits the generated job text through the system's
 * VSEPower connection. It keeps the job's output lines and highest return code, then hands the
 * lines to parseDataspaces and parseTimestamp. The getters report what the last refresh or parse
 * stored.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.DataSpace;
import com.ibm.vse.system.utils.SkeletonParser;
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

public class ListcatSpaceAll extends VSECommand {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Labels searched for in listing lines; each getter reads the text after its label, so
	 * spelling and spacing, like the leading space in DATASETS, must match the listing exactly.
	 */
	private String TRACKSTOTAL="TRACKS-TOTAL";
	private String TRACKSUSED="TRACKS-USED";
	private String BLOCKSTOTAL="BLOCKS-TOTAL";
	private String BLOCKSUSED ="BLOCKS-USED";
	private String CYLTOTAL ="CYL-TOTAL";
	private String CYLUSED ="CYL-USED";
	private String VOLUME ="VOLUME -------- ";
	private String DEVTYPE ="DEVTYPE--";
	private String DATASPACE ="DATASPACE";
	private String DATASETS = " DATASETS--";
	private String BYTESPERTRACK = "BYTES/TRK";
	private String BYTESPERBLOCK = "BYTES/BLOCK";
	private String TRACKSPERCYL = "TRKS/CYL";
	private String CYLSPERVOL = "CYLS/VOL";
	private String TIMESTAMP = "  TIME: ";

	private VSESystem system;

	private VSEPower power;

	private String jobClass="A";

	private String lstClass="A";

	private String powerPwd="";

	// data spaces
	private Vector vDataSpaces;

	/**
	 * Catalog names in the order added; refresh needs at least one, and with more than one writes
	 * them all to a temporary include file.
	 */
	private Vector vCatnames;

	/**
	 * Stays 99 until refresh has run a job.
	 */
	private int maxRC = 99;

	private long totalBytes = 0L;

	private long usedBytes = 0L;

	private String timeStamp = "";

	public ListcatSpaceAll(VSESystem system) {
		this.system = system;
		this.vDataSpaces = new Vector();
		this.vCatnames = new Vector();
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public void setLstClass(String lstClass) {
		this.lstClass = lstClass;
	}

	public void addCatalog(String name) {
		vCatnames.addElement(name);
	}
	
	public void setPowerPassword(String pwd) {
		this.powerPwd = pwd;
	}

	@Override
	public void refresh() throws ResourceException, IOException {
		// With several catalogs the CATALOG statements go to a temp file that is deleted only when
		// the JVM exits, so it still exists while the skeleton is processed.
		File certmanTempFile = null;
		if (vCatnames.size() > 1) {
			certmanTempFile = File.createTempFile("listcat", "tmp");
			certmanTempFile.deleteOnExit();
			PrintWriter out = new PrintWriter(new FileWriter(certmanTempFile));
			for (int i = 0; i < vCatnames.size(); i++) {
				String name = (String) vCatnames.elementAt(i);
				// Each catalog after the first begins a new LISTCAT SPACE ALL line; for catalogs A
				// and B the file holds CATALOG(A), the command line, then CATALOG(B).
				if (i > 0) {
					out.println("  LISTCAT SPACE ALL - ");
					out.println("         CATALOG("+name+") ");
				} else {
					out.println("         CATALOG("+name+") ");
				} 
			}
			out.close();
		}

		VSEPower power = system.getVSEPower();
		
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// pw must be closed before bout is read, so everything the skeleton wrote reaches bout and
		// becomes the job input.
		PrintWriter pw = new PrintWriter(bout);

		SkeletonParser parser = new SkeletonParser(getSkeleton("listcat.skl"));

		Properties skeletonVars = new Properties();

		skeletonVars.setProperty("JOBCLASS", jobClass);
		skeletonVars.setProperty("LSTCLASS", lstClass);
		if (vCatnames.size() > 1) {
			// Rather than holding the statements, the variable names the temp file's absolute path
			// in a SRCINCLUDE directive.
			skeletonVars.setProperty("CATALOGLIST", "%SRCINCLUDE(\"" + certmanTempFile.getAbsolutePath() +"\")"+"%");		
		}else{
			skeletonVars.setProperty("CATALOGLIST", "         CATALOG("+ (String) vCatnames.elementAt(0)+")");		
		}

		parser.setVariables(skeletonVars);
		parser.process(pw);

		pw.close();

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				bout.toByteArray()));
		JobOutputStream jout = new JobOutputStream();

		power = system.getVSEPower();
		
		// submit job
		power.executeJob(in, jout);

		// Return code and output are stored before parsing, so they are set even if parsing
		// throws.
		maxRC = jout.getMaxRC();

		vOutput = jout.getAllLines();

		if (out_trace != null) {
			out_trace.appendConsout(vOutput, "LISTCAT SPACE ALL");
		}

		// parse result
		vDataSpaces.removeAllElements();
		parseDataspaces(vOutput);
		parseTimestamp(vOutput);
	}

	public int getMaxRC() {
		return maxRC;
	}

	/**
	 * Calls parseDataspace for each line containing DATASPACE, then recomputes both totals over
	 * all held entries; only refresh clears the list, so a direct call adds to earlier entries and
	 * their bytes.
	 */
	public void parseDataspaces(Vector lines) {
		// loop
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			if (line.indexOf(DATASPACE) >= 0) {
				parseDataspace(lines, i);
			}
		}
		totalBytes = 0L;
		usedBytes = 0L;
		for (int i = 0; i < vDataSpaces.size(); i++) {
			DataSpace ds = (DataSpace) vDataSpaces.elementAt(i);
			totalBytes += (ds.totalBytes);
			usedBytes += (ds.usedBytes);
		}
	}

	
	/**
	 * Reads forward to the next DATASPACE line for counts, and backward to the nearest VOLUME line
	 * for volume and device data. Forward values are added, so TRACKS-TOTAL lines of 30 and 15
	 * give 45; in the else-if chain a line holding several labels counts only the first one
	 * tested.
	 */
	public void parseDataspace(Vector lines, int startidx) {
		DataSpace ds = new DataSpace();
		// forward search
		for (int i = startidx + 1; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			if (line.indexOf(DATASPACE) >= 0) {
				break;
			}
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
		
		// backward search
		for (int i = startidx; i >= 0; i--) {
			String line = (String) lines.elementAt(i);
			// Going backward, a later match overwrites an earlier one, so the value kept is the
			// one nearest the VOLUME line; with no VOLUME line the walk reaches the first line and
			// volume is never assigned.
			if (line.indexOf(VOLUME) >= 0) {
				ds.volume = getVolume(line);
				break;
			}
			if (line.indexOf(DEVTYPE) >= 0) {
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
		// calcBytes runs after both searches, so it sees every field they set.
		ds.calcBytes();
		vDataSpaces.addElement(ds);
	}

	public Vector getDataSpaces() {
		return vDataSpaces;
	}
	
	public long getTotalBytes(){
		return totalBytes;
	}
	
	public long getUsedBytes(){
		return usedBytes;
	}
	
	public String getTimeStamp(){
		return timeStamp;
	}

	/**
	 * Takes 17 characters after the label, turns dashes to spaces and trims, so
	 * '--------------123' gives 123; a shorter line or a non-integer makes this throw.
	 */
	private int getDatasets(String line) {
		String result = "";
		int idx = line.indexOf(DATASETS) + (DATASETS.length());
		result = line.substring(idx, idx + 17).replace('-', ' ')
				.trim();
		return Integer.parseInt(result);
	}

	private String getDevtype(String line) {
		String result = "";
		int idx = line.indexOf(DEVTYPE) + DEVTYPE.length();
		// With no space after the value, indexOf returns -1 and substring throws.
		int endidx = line.indexOf(" ", idx);
		result = line.substring(idx, endidx).replace('-', ' ').trim();
		return result;
	}

	private String getVolume(String line) {
		String result = "";
		result = line.substring(line.indexOf(VOLUME)+VOLUME.length())
				.trim();
		return result;
	}

	/**
	 * Total tracks, blocks and cylinders use fixed widths of 12, 14 and 18 characters; a short
	 * line or non-numeric field throws.
	 */
	private long getTotalTracks(String line) {
		String result = "";
		int idx = line.indexOf(TRACKSTOTAL) + TRACKSTOTAL.length();
		result = line.substring(idx, idx + 12).replace('-', ' ')
				.trim();
		return new Long(result).longValue();
	}

	private long getTotalBlocks(String line) {
		String result = "";
		int idx = line.indexOf(BLOCKSTOTAL) + BLOCKSTOTAL.length();
		result = line.substring(idx, idx + 14).replace('-', ' ')
				.trim();
		return new Long(result).longValue();
	}

	private long getTotalCylinders(String line) {
		String result = "";
		// search for CYL-TOTAL and move forward to value length
		int idx = line.indexOf(CYLTOTAL) + CYLTOTAL.length();
		result = line.substring(idx, idx + 18).replace('-', ' ')
				.trim();
		return new Long(result).longValue();
	}

	/**
	 * The used counts take the whole rest of the line, so only dashes or spaces may follow the
	 * number.
	 */
	private long getUsedTracks(String line) {
		String result = "";
		result = line.substring(line.indexOf(TRACKSUSED)+TRACKSUSED.length())
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	private long getUsedBlocks(String line) {
		String result = "";
		result = line.substring(line.indexOf(BLOCKSUSED)+BLOCKSUSED.length())
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	private long getUsedCylinders(String line) {
		String result = "";
		result = line.substring(line.indexOf(CYLUSED) + CYLUSED.length())
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	private long getTracksPerCyl(String line) {
		String result = "";
		// TRKS/CYL
		result = line.substring(
				line.indexOf(TRACKSPERCYL) + (TRACKSPERCYL.length()),
				line.indexOf(TRACKSPERCYL) + (TRACKSPERCYL.length())+20)
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	private long getCylsPerVol(String line) {
		String result = "";
		// CYLS/VOL
		result = line.substring(
				line.indexOf(CYLSPERVOL) + (CYLSPERVOL.length()),
				line.indexOf(CYLSPERVOL) + (CYLSPERVOL.length())+20)
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	private long getBytesPerTrack(String line) {
		String result = "";
		// BYTES/TRK
		result = line.substring(
				line.indexOf(BYTESPERTRACK) + (BYTESPERTRACK.length()),
				line.indexOf(BYTESPERTRACK) + (BYTESPERTRACK.length())+15)
				.replace('-', ' ').trim();
		return new Long(result).longValue();
	}

	/**
	 * Only the first TIME line is used, giving date, a space, then time; with no such line the
	 * timestamp is a single space.
	 */
	public void parseTimestamp(Vector lines) {
		String lDate = "";
		String lDay = "";
		String lTime = "";
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			if (line.indexOf(TIMESTAMP) >= 0) {
				lDate = getDate(line);
				lTime = getTime(line);
				timeStamp = lDate + " " + lTime;
				return;
			}
		}
		timeStamp = " ";
	}

	public String getTime(String line) {
		String result = "";
		result = line.substring(
				line.indexOf(TIMESTAMP) + TIMESTAMP.length(),
				line.indexOf(TIMESTAMP) + TIMESTAMP.length() + 9).trim();

		return result;
	}

	public String getDate(String line) {
		String result = "";
		// the date follows the 9-character time and ends before "PAGE"
		int idx1 = line.indexOf(TIMESTAMP) + TIMESTAMP.length() + 9;
		int idx2 = line.indexOf("PAGE");
		// If PAGE is absent or inside the time field, the date is empty and the timestamp starts
		// with a space.
		if (idx2 > idx1) {
			result = line.substring(idx1, idx2).trim();
		}
		return result;
	}

}

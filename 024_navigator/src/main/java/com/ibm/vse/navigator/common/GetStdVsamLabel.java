package com.ibm.vse.navigator.common;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Runs an LSERV job on the host, parses its standard label listing and resolves a FILE label to
 * its file identifier and to the file identifier of its CATALOG label.
 */
public class GetStdVsamLabel {
	public static final String copyright_notice =
		"Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2007" +
		"    All Rights Reserved. " + 
		"US Government Users Restricted Rights - Use, duplication " + 
		"or disclosure restricted by GSA ADP Schedule " + 
		"Contract with Acme Ltd.";

	private VSEHost host;

	private String resultFileName = null;
	private String resultCatalogName = null;

	/** 
	 * Constructor of the class.
	 * @param host The host to get the label info
	 */
	public GetStdVsamLabel(VSEHost host) {
		this.host = host;
	}

	/** 
	 * Retrieve information about the given VSAM label.
	 * The information can be retrieved via two functions.
	 * @param label The label to retrieve information for. Can not be null or empty.
	 * @return true if successful (file name and catalog name set), otherwise false
	 * @throws Throwable if an error occured. The exception text is suitable to display to the end user
	 */
	public boolean findVsamLabel(String label) throws Throwable {
		// A label is required; the job is not sent without one.
		if ((label == null) || (label.length() == 0)) {
			throw new Exception("No label specified.");
		}
		this.resultFileName = null;
		this.resultCatalogName = null;
		// Get data
		File jobOutput = sendLServJob();
		// Parse	
		BufferedReader br = new BufferedReader(new FileReader(jobOutput));
		Hashtable labels = new Hashtable();
		LabelInfo curLabelInfo;
		try {
		// Read in until begin of label information is reached
		String line;
		// Skips job output up to the listing header; output without that header is an error.
		do {
			line = br.readLine();
			if (line == null) {
				throw new Exception("Begin of label information not found in job output.");
			}
		} while (!line.startsWith("STANDARD SYSTEM LABELS"));
		// Read in labels
		String curLabel = null;
		// Reads until the end marker; end of file without the marker also ends the listing without
		// error.
		do {
			line = br.readLine();
			// No more lines
			if (line == null) {
				break;
			}
			// End marker reached?
			if (line.startsWith("END OF LABEL INFORMATION DISPLAY")) {
				break;
			}
			// is this a label subheader?
			if ((line.length() >= 4) && line.startsWith("   ") && line.charAt(3) != ' ') {
				curLabel = line.trim();
			} else if ((line.length() >= 11) && line.startsWith("          ") && line.charAt(10) != ' ' && curLabel != null) {
				// Only get interesting label info
				line = line.trim();
				if (line.startsWith("FILE IDENTIFIER")) {
					// The value is the last blank-separated token, e.g. "FILE IDENTIFIER
					// MY.FILE" gives "MY.FILE".
					line = line.substring(line.lastIndexOf(' '), line.length()).trim();
					curLabelInfo = getLabelInfoForLabel(curLabel, labels);
					curLabelInfo.fileIdentifier = line;
				} else if (line.startsWith("CATALOG")) {
					line = line.substring(line.lastIndexOf(' '), line.length()).trim();
					curLabelInfo = getLabelInfoForLabel(curLabel, labels);
					curLabelInfo.catalogLabel = line;
				} else if (line.startsWith("FILE TYPE") && line.endsWith("VSAM FILE")) {
					curLabelInfo = getLabelInfoForLabel(curLabel, labels);
					curLabelInfo.isTypeVsam = true;
				}
			}
		} while (true);
		} finally {
			br.close();
		}

		// Now we're done with the parsing, do some checks and fill the result vars
		if (labels.containsKey(label)) {
			curLabelInfo = getLabelInfoForLabel(label, labels);
			if (!curLabelInfo.isTypeVsam) {
				throw new Exception("The FILE label '" + label + "' is not a VSAM label!");
			}
			if (curLabelInfo.catalogLabel == null) {
				throw new Exception("The label information for FILE label '" + label + "' contains no CATALOG label!");
			}
			this.resultFileName = curLabelInfo.fileIdentifier;
			if (!labels.containsKey(curLabelInfo.catalogLabel)) {
				throw new Exception("The CATALOG label of label " + label + " was not found!");
			}
			// The catalog label must itself be listed and be VSAM; its file identifier becomes the
			// catalog name.
			LabelInfo catalogInfo = getLabelInfoForLabel(curLabelInfo.catalogLabel, labels);
			if (!catalogInfo.isTypeVsam) {
				throw new Exception("The CATALOG label '" + curLabelInfo.catalogLabel + "' is not a VSAM label!");
			}
			this.resultCatalogName = catalogInfo.fileIdentifier;
		}
		// A name can still be null here when its FILE IDENTIFIER line was not in the listing.
		if (getFileName() == null || getCatalogName() == null)
			return false;
		return true;
	}

	/**
	 *  Get the label info for a specific label from the hashtable
	 *  @param label The label to get info
	 *  @param labels The hashtable to get the label info from
	 *  @return The LabelInfo object for the label
	 */
	private LabelInfo getLabelInfoForLabel(String label, Hashtable labels) {
		// Creates and stores an empty entry on first lookup, so a label's detail lines can be
		// filled in any order.
		LabelInfo li = (LabelInfo) labels.get(label);
		if (li == null) {
			li = new LabelInfo(label);
			labels.put(label, li);
		}
		return li;
	}

	/**
	 * Retrieves the file name of the VSAM file that was found by the last call to findVsamLabel
	 * @return the file name of the file that was found by the last call to findVsamLabel
	 */
	public String getFileName() {
		return resultFileName;
	}

	/**
	 * Retrieves the catalog name of the catalog of the VSAM file that was found by the last
	 * call to findVsamLabel
	 * @return the catalog name of the catalog of the file that was found by the last call to findVsamLabel
	 */
	public String getCatalogName() {
		return resultCatalogName;
	}

	/**
	 * Send the lserv job to the host and retrieve the job output
	 * @return a temporary file containing the output from a job after submission with LSERV
	 * @throws Throwable if the labels could not be retrieved
	 */
	private File sendLServJob() throws Throwable {
		// Connect to host
		if (!host.connect()) {
			throw new Exception("Could not connect to VSE host.");
		}
		// create job file
		File jobFile = Utilities.CommonGetTempFile(null);
		// The job comes from the lserv_std.skl skeleton, with JOBCLASS set to the host's default
		// job class.
		PrintWriter jobWriter = new PrintWriter(new FileWriter(jobFile));
		SkeletonParser sp = new SkeletonParser(SkeletonParser.getSkeleton("lserv_std.skl"));
		Properties variables = new Properties();
		variables.setProperty("JOBCLASS", host.getDefaultJobClass());
		sp.setVariables(variables);
		sp.process(jobWriter);
		jobWriter.close();

		// create job output file
		File jobOutputFile = Utilities.CommonGetTempFile(null);

		// send job to host
		SubmitJobWorker sjw = new SubmitJobWorker(host, jobFile, jobOutputFile);
		host.getDataConnection().addWorker(sjw);
		// Blocks until the worker has finished on the communication thread.
		host.getDataConnection().waitForWorkerFinished(sjw, 100, "Executing job...");

		// Only the job file is deleted; the output file is returned and the caller reads it.
		jobFile.delete();

		// Were the labels retrieved?
		if (!jobOutputFile.isFile() || jobOutputFile.length() == 0) {
			throw new Exception("No job output from LSERV job received, maybe job was cancelled or did not even run.");
		}

		return jobOutputFile;
	}

	/**
	 * Details gathered for one label while parsing; all values start unset.
	 */
	private class LabelInfo {
		String labelName;
		String fileIdentifier;
		String catalogLabel;
		boolean isTypeVsam;
		public LabelInfo(String labelName) {
			this.fileIdentifier = null;
			this.catalogLabel = null;
			this.isTypeVsam = false;
			this.labelName = labelName;
		}
	}

	/**
	 * This class submits a job with LSERV to VSE.
	 */
	private class SubmitJobWorker implements CommunicationWorker {
		File jobInput, jobOutput;
		VSEHost jobHost;

		public SubmitJobWorker(VSEHost vseHost, File jobInput, File jobOutput) {
			this.jobInput = jobInput;
			this.jobOutput = jobOutput;
			this.jobHost = vseHost;
		}

		public void init(CommunicationThread ct) {
		}

		public void run(CommunicationThread ct) {
			VSEPower vse = jobHost.getDataConnection().getVSESystem().getVSEPower();
			try {
				vse.executeJob(jobInput, jobOutput);
			} catch (Throwable t) {
				jobHost.getDataConnection().displayMsgForException(t);
			}
		}

		public void cancel(CommunicationThread ct) {
			// Cancel only sets the flag on the host's VSEPower object.
			jobHost.getDataConnection().getVSESystem().getVSEPower().setCancel(true);
		}

		public void done(CommunicationThread ct) {
		}
	}
}

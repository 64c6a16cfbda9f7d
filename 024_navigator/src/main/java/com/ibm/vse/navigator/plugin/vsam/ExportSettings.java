package com.ibm.vse.navigator.plugin.vsam;

/**
 * This class contains all information that are needed
 * for the export operation.
 */
public class ExportSettings extends ExportImportSettings {
	public static final String copyright_notice ="Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/*
	 * data fields which are specific for export operations
	 */
	
	private String outfile;

	private boolean cimode;

	private boolean inhibitsource;

	private boolean inhibittarget;

	/**
	 * This field hides the inherited purge. isPurge and setPurge are defined in the superclass and
	 * use the inherited field, not this one.
	 */
	private boolean purge;

	private boolean permanent;

	/**
	 * Static like the flags in the superclass, and it only changes through isCorrectOutfile.
	 */
	private static boolean outfileCorrect = false;
	
	
	
	/**
	 * 
	 * Constructor
	 * @param catalog
	 * @param cluster
	 */
	ExportSettings(String catalog, String cluster) {
		super(catalog,cluster);
	}

	/**
	 * @return Returns the outfile.
	 */
	String getOutfile() {
		return outfile;
	}
	/**
	 * @return Returns the cimode.
	 */
	boolean isCimode() {
		return cimode;
	}
	/**
	 * @return Returns the inhibitsource.
	 */
	boolean isInhibitsource() {
		return inhibitsource;
	}
	/**
	 * @return Returns the inhibittarget.
	 */
	boolean isInhibittarget() {
		return inhibittarget;
	}
	
	/**
	 * @return Returns the permanent.
	 */
	boolean isPermanent() {
		return permanent;
	}
	
	/**
	 * @param outfile The outfile to set.
	 */
	void setOutfile(String outfile) {
		this.outfile = outfile;
	}
	
	/**
	 * @param cimode The cimode to set.
	 */
	void setCimode(boolean cimode) {
		this.cimode = cimode;
	}
	/**
	 * @param inhibitsource The inhibitsource to set.
	 */
	void setInhibitsource(boolean inhibitsource) {
		this.inhibitsource = inhibitsource;
	}
	/**
	 * @param inhibittarget The inhibittarget to set.
	 */
	void setInhibittarget(boolean inhibittarget) {
		this.inhibittarget = inhibittarget;
	}
	
	/**
	 * @param permanent The permanent to set.
	 */
	void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}
	

	/**
	 * @param outfile File id to check
	 * @return true if the String is a valid file id with max. 16 characters
	 */
	public static boolean isCorrectOutfile(String outfile) {
		// The result is stored so that allEntriesCorrect can read it later.
		return (outfileCorrect = ExportImportSettings.isCorrectFileid(outfile));
	}
	
	
	boolean allEntriesCorrect() {
		// A label is only required when stdlabel is set. Blocksize, class id, tape address and
		// outfile must all have last validated as true.
		if (blocksizeCorrect && outfileCorrect && classidCorrect && tapeaddressCorrect ) {
			if (isStdlabel() && !labelCorrect) return false;
			return true;
        }
		return false;
 	}
}

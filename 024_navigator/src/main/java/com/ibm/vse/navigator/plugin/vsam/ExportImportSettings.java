package com.ibm.vse.navigator.plugin.vsam;

import java.util.StringTokenizer;

/**
 * This class contains all information and rules that are
 * used additionally by both export and import operation.
 */
public abstract class ExportImportSettings {
	
	/*
	 * data fields which are equal for import and export
	 */
	char disposition;

	String tapeaddress;
	
	String catalog;
	
	String cluster;
	
	String password;
	
	String label;
	
	String jobname;
	
	int blocksize;
	
	int classid;
	
	boolean stdlabel;
	
	int tapemode;
	
	int primedatadevice;
	
	boolean erase;
	
	boolean purge;
	
	boolean pause;
	
	
    static int NOREWIND = 0;
    static int REWIND   = 1;
    static int UNLOAD   = 2;

    /**
     * These flags are static, so every settings object shares them and each holds the result of
     * the last matching isCorrect... call, whatever instance it was made for. Blocksize and class
     * id start true, so leaving them unchecked still passes allEntriesCorrect. Label and tape
     * address start false and must be validated first.
     */
    static boolean labelCorrect      = false;
    static boolean blocksizeCorrect  = true;
    static boolean classidCorrect    = true;
    static boolean tapeaddressCorrect= false;

	/**
	 * Constructor
	 *
	 */
	public ExportImportSettings(String catalog, String cluster) {
		// trim() throws NullPointerException for a null catalog or cluster. The setters below
		// store their values untrimmed.
		this.cluster = cluster.trim();
		this.catalog = catalog.trim();	
	}

	/**
	 * @return Returns the password.
	 */
	String getPassword() {
		return password;
	}
	
	/**
	 * @param password The password to set.
	 */
	void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * @return Returns the classid.
	 */
	int getClassid() {
		return classid;
	}
	
	/**
	 * @param classid The classid to set.
	 */
	void setClassid(int classid) {
		this.classid = classid;
	}
	
	/**
	 * @return Returns the label.
	 */
	String getLabel() {
		return label;
	}
	
	/**
	 * @param label The label to set.
	 */
	void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * @return Returns the tapeaddress.
	 */
	String getTapeaddress() {
		return tapeaddress;
	}
	
	/**
	 * @param tapeaddress The tapeaddress to set.
	 */
	void setTapeaddress(String tapeaddress) {
		this.tapeaddress = tapeaddress;
	}
	
	/**
	 * @return Returns the disposition.
	 */
	char getDisposition() {
		return disposition;
	}
	
	/**
	 * @param disposition The disposition to set.
	 */
	void setDisposition(char disposition) {
		this.disposition = disposition;
	}
	
	/**
	 * @return Returns the erase.
	 */
	boolean isErase() {
		return erase;
	}
	
	/**
	 * @param erase The erase to set.
	 */
	void setErase(boolean erase) {
		this.erase = erase;
	}
	
	/**
	 * @return Returns the purge flag.
	 * @see #purge
	 */
	boolean isPurge() {
		return purge;
	}
	
	/**
	 * @param purge The purge to set.
	 * @see #purge
	 */
	void setPurge(boolean purge) {
		this.purge = purge;
	}
	
	
	/**
	 * @return Returns the catalog.
	 */
	String getCatalog() {
		return catalog;
	}
	/**
	 * @param catalog The catalog to set.
	 */
	void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	/**
	 * @return Returns the cluster.
	 */
	String getCluster() {
		return cluster;
	}
	
	/**
	 * @param fullName The cluster to set.
	 */
	void setCluster(String fullName) {
		this.cluster = fullName;
	}
	
	/**
	 * @return Returns the tapemode.
	 */
	int getTapemode() {
		return tapemode;
	}
	
	/**
	 * @param tapemode The tapemode to set.
	 */
	void setTapemode(int tapemode) {
		this.tapemode = tapemode;
	}
	
	/**
	 * @return Returns the blocksize.
	 */
	int getBlocksize() {
		return blocksize;
	}
	/**
	 * @param blocksize The blocksize to set.
	 */
	void setBlocksize(int blocksize) {
		this.blocksize = blocksize;
	}
	/**
	 * @return Returns the stdlabel.
	 */
	boolean isStdlabel() {
		return stdlabel;
	}
	
	/**
	 * @param stdlabel The stdlabel to set.
	 */
	void setStdlabel(boolean stdlabel) {
		this.stdlabel = stdlabel;
	}
	
	void setPause(boolean pause) {
		this.pause=pause;
	}
	
	boolean isPause() {
		return pause;
	}
	
	String getJobname() {
		return jobname;
	}
	
	void setJobname(String jobname) {
		this.jobname=jobname;
	}

	
	/**
	 * @param sload Password to check
	 * @return true if the String is not null
	 */
	public static boolean isCorrectPassword(String sload) {
	
		// Any non-null string passes, the empty string included. No flag is recorded.
		if (sload==null) return false;
		return true;
	}

	
	/**
	 * @param sload Blocksize to check
	 * @return true if the String is empty or a number between 0 and 32768
	 */
	public static boolean isCorrectBlocksize(String sload) {
	
		// The flag is cleared first so that every early false return, null included, leaves it
		// false.
		blocksizeCorrect=false;
		
		if (sload==null) return false;
		// An empty field counts as a valid blocksize.
		if (sload.length()==0) {
			blocksizeCorrect=true;
			return true;
		}
		int load;
		
		try {
			// Text that is not a plain number, including text with surrounding spaces, throws
			// NumberFormatException and is rejected.
			load = Integer.parseInt(sload);
		} catch (Exception e) {
			return false;
		}
		
		// Both ends are inclusive: 0 and 32768 pass, while -1 and 32769 fail.
		if (load>32768 || load<0 ) return false;

		blocksizeCorrect=true;
		return true;
	}

	
	/**
	 * @param sload Class id to check
	 * @return true if the String is a number between 0 and 9
	 */
	public static boolean isCorrectClassid(String sload) {

		classidCorrect=false;
		
		// Unlike blocksize, an empty string is rejected here because parseInt throws on it.
		if (sload==null) return false;
		
		try {
			// The range is 0 to 9 inclusive. "07" parses to 7 and passes.
			if (Integer.parseInt(sload)>9 || Integer.parseInt(sload)< 0) return false;
		} catch (Exception e) {
			return false;
		}
		
		classidCorrect=true;
		return true;
	}

	
	/**
	 * @param sload Tape address to check
	 * @return true if the String is a number between 100 and 999
	 */
	public static boolean isCorrectTapeaddress(String sload) {
	
		tapeaddressCorrect=false;
		
		if (sload==null) return false;
		
		try {
			// The range is 100 to 999 inclusive. "99" and "1000" fail, and "0100" parses to 100
			// and passes.
			if (Integer.parseInt(sload)>999 || Integer.parseInt(sload)< 100) return false;
		} catch (Exception e) {
			return false;
		}
		
		tapeaddressCorrect=true;
		return true;
	}

	
	/**
	 * @param sload Label to check
	 * @return true if the String is a valid label with max. 7 characters
	 */
	public static boolean isCorrectLabel(String sload) {
	
		// As in the other checks, the flag is reset first so any failure leaves labelCorrect
		// false.
		labelCorrect = false;
		
		if (sload==null) 
			return false;


		
		int len = sload.length();
		if (len<1 || len>7) {
			return false;
		}
		// getNumericValue maps 'A'..'Z' and 'a'..'z' alike to 10..35, so these tests accept either
		// case. A leading digit maps to 0..9 and fails. The first character must be a letter, '@',
		// '$' or '#'.
		if (Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('A') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('Z') ||
				Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('a') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('z') ||
				sload.charAt(0)=='@' || sload.charAt(0)=='$' || sload.charAt(0)=='#') {
			// Every character, the first included, must be a letter, a digit, '@', '$' or '#'. For
			// example, "$TAPE01" passes, while "1TAPE" and "TAP-E" fail.
			for (int i=0; i<sload.length(); i++) {
				if (
						(Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('A') 
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('Z') ) 
						&& (Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('a')
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('z') )
						&& !Character.isDigit(sload.charAt(i))
						&& sload.charAt(i)!='@'
						&& sload.charAt(i)!='$'
						&& sload.charAt(i)!='#' ) 
					return false;
				
			}
		} else return false;

		labelCorrect=true;
		return true;
	}


	/**
	 * @param sload File Id to check
	 * @return true if the String is a valid file id with max. 16 characters
	 */
	public static boolean isCorrectFileid(String sload) {

		// Uses the same character rules as isCorrectLabel, with up to 16 characters. No static
		// flag is set here; ExportSettings.isCorrectOutfile records the result.
		if (sload==null) return false;

		int len = sload.length();
		if (len<1 || len>16) {
			return false;
		}
		if (Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('A') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('Z') ||
				Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('a') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('z') ||
				sload.charAt(0)=='@' || sload.charAt(0)=='$' || sload.charAt(0)=='#') {

			for (int i=0; i<sload.length(); i++) {
				if (
						(Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('A') 
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('Z') ) 
						&& (Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('a')
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('z') )
						&& !Character.isDigit(sload.charAt(i))
						&& sload.charAt(i)!='@'
						&& sload.charAt(i)!='$'
						&& sload.charAt(i)!='#' ) 
					return false;
			}
		} else return false;
		return true;
	}


	
	
	/**
	 * @param sload Job name to check
	 * @return true if the String is a valid job name with max. 8 characters
	 */
	public static boolean isCorrectJobname(String sload) {

		// Uses the same character rules as isCorrectLabel, with up to 8 characters. No flag is
		// recorded.
		if (sload==null) return false;

		int len = sload.length();
		if (len<1 || len>8) {
			return false;
		}
		if (Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('A') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('Z') ||
				Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('a') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('z') ||
				sload.charAt(0)=='@' || sload.charAt(0)=='$' || sload.charAt(0)=='#') {

			for (int i=0; i<sload.length(); i++) {
				if (
						(Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('A') 
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('Z') ) 
						&& (Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('a')
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('z') )
						&& !Character.isDigit(sload.charAt(i))
						&& sload.charAt(i)!='@'
						&& sload.charAt(i)!='$'
						&& sload.charAt(i)!='#' ) 
					return false;
			}
		} else return false;
		return true;
	}

	
	
	/**
	 * @param sload File name to check
	 * @return true if the String is a qualified name with max. 44 characters
	 *         and qualifiers of max. 8 characters
	 */
	public static boolean isCorrectName(String sload) {
		
		if (sload==null) return false;

		// Tokens are the parts between dots. With returnDelims false, the dots themselves are not
		// returned.
		StringTokenizer stok = new StringTokenizer(sload,".",false);
		
		// The whole name, dots included, is limited to 44 characters.
		if (sload.length() == 0 || sload.length()>44) return false;
		if (Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('A') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('Z') ||
				Character.getNumericValue(sload.charAt(0))>= Character.getNumericValue('a') && Character.getNumericValue(sload.charAt(0))<=Character.getNumericValue('z') ||
				sload.charAt(0)=='@' || sload.charAt(0)=='$' || sload.charAt(0)=='#') {
			// A trailing dot is rejected here. A leading dot has already failed the
			// first-character test.
			if (sload.charAt(sload.length()-1)=='.') return false;
			if (sload.indexOf("..")>=0) return false;
			// Besides the label characters, '.' and '-' are also allowed here.
			for (int i=0; i<sload.length(); i++) {
				if (
						(Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('A') 
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('Z') ) 
						&& (Character.getNumericValue(sload.charAt(i))<Character.getNumericValue('a')
								|| Character.getNumericValue(sload.charAt(i))>Character.getNumericValue('z') )
						&& !Character.isDigit(sload.charAt(i))
						&& sload.charAt(i)!='@'
						&& sload.charAt(i)!='$'
						&& sload.charAt(i)!='.'
						&& sload.charAt(i)!='-'
						&& sload.charAt(i)!='#' )  {
					return false;
				}
			}

			// Each qualifier may have at most 8 characters: "CAT.ABCDEFGH" passes and
			// "CAT.ABCDEFGHI" fails.
			while (stok.hasMoreTokens()) {
				String that = stok.nextToken();
				if (that.length()>8) return false;
				if (Character.isDigit(that.charAt(0))) return false;
			}
		} else return false;

		return true;
	}

	/**
	 * Subclasses combine the static flags into one verdict, so the relevant isCorrect... methods
	 * must be called before this.
	 */
	abstract boolean allEntriesCorrect();
}

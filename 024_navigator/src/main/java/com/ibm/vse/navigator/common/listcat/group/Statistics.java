/*
 * Holds the usage counters of a catalog component: record counts, splits, free space, EXCPS and
 * extents. When isIndexPortion is set, it also holds index figures: levels, entries per section
 * and two RBA values. Callers set each figure. toString prints the general counters, then the
 * index figures only for an index portion.
 */
package com.ibm.vse.navigator.common.listcat.group;

public class Statistics {

	private int EXTENTS;
	private int FREESPACE_CA;
	private int FREESPACE_CI;
	private long EXCPS;
	private long FREESPACE;
	private int SPLITS_CA;
	private int SPLITS_CI;
	
	/**
	 * Record counters are long, while the split, free-space percentage and extent counts above are
	 * int.
	 */
	private long REC_TOTAL;
	private long REC_DELETED;
	private long REC_INSERTED;
	private long REC_UPDATED;
	private long REC_RETRIEVED;
	
	/**
	 * These four values and isIndexPortion describe an index portion. toString prints these four
	 * only when isIndexPortion is true.
	 */
	private int ENTRIESpSECT;
	private int HI_LEVEL_RBA;
	private int LEVELS;
	private boolean isIndexPortion;
	private int SEQ_SET_RBA;
	
	/**
	 * Every numeric field starts at zero and isIndexPortion starts at false, so a new object
	 * prints each counter as 0 and no index lines.
	 */
	public Statistics() {
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Statistics:"+"\n");
		
		sb.append(" REC-TOTAL: "+getREC_TOTAL() + "\n");
		sb.append(" REC-DELETED: "+getREC_DELETED() + "\n");
		sb.append(" REC-INSERTED: "+getREC_INSERTED() + "\n");
		sb.append(" REC-UPDATED: "+getREC_UPDATED() + "\n");
		sb.append(" REC-RETRIEVED: "+getREC_RETRIEVED() + "\n");
		
		sb.append(" SPLITS-CI: "+getSPLITS_CI() + "\n");		
		sb.append(" SPLITS-CA: "+getSPLITS_CA() + "\n");
		sb.append(" FREESPACE-%CI: "+getFREESPACE_CI() + "\n");
		sb.append(" FREESPACE-%CA: "+getFREESPACE_CA() + "\n");
		sb.append(" FREESPACE: "+getFREESPACE() + "\n");
		sb.append(" EXCPS: "+getEXCPS() + "\n");
		// There is no newline after EXTENTS, so the text ends here unless index lines follow. The
		// block below writes its separating newline first for that reason.
		sb.append(" EXTENTS: "+getEXTENTS() + "");
		
		/** INDEX PORTION only */
		if (isIndexPortion()){
			sb.append("\n");
			sb.append(" LEVELS: "+getLEVELS() + "\n");
			sb.append(" ENTRIES/SECT: "+getENTRIESpSECT() + "\n");
			sb.append(" SEQ-SET-RBA: "+getSEQ_SET_RBA() + "\n");
			// For example, with isIndexPortion true and LEVELS 2, the output grows from 13 lines
			// to 17, running from " LEVELS: 2" down to HI-LEVEL-RBA, again with no trailing
			// newline.
			sb.append(" HI-LEVEL-RBA: "+getHI_LEVEL_RBA() + "");
		}	
		return sb.toString();
	}
	
	public int getENTRIESpSECT() {
		return ENTRIESpSECT;
	}
	public void setENTRIESpSECT(int entriespsect) {
		ENTRIESpSECT = entriespsect;
	}
	public long getEXCPS() {
		return EXCPS;
	}
	public void setEXCPS(long excps) {
		EXCPS = excps;
	}
	public int getEXTENTS() {
		return EXTENTS;
	}
	public void setEXTENTS(int extents) {
		EXTENTS = extents;
	}
	public long getFREESPACE() {
		return FREESPACE;
	}
	public void setFREESPACE(long freespace) {
		FREESPACE = freespace;
	}
	public int getFREESPACE_CA() {
		return FREESPACE_CA;
	}
	public void setFREESPACE_CA(int freespace_ca) {
		FREESPACE_CA = freespace_ca;
	}
	public int getFREESPACE_CI() {
		return FREESPACE_CI;
	}
	public void setFREESPACE_CI(int freespace_ci) {
		FREESPACE_CI = freespace_ci;
	}
	public int getHI_LEVEL_RBA() {
		return HI_LEVEL_RBA;
	}
	public void setHI_LEVEL_RBA(int hi_level_rba) {
		HI_LEVEL_RBA = hi_level_rba;
	}
	public boolean isIndexPortion() {
		return isIndexPortion;
	}
	/**
	 * This flag alone decides whether toString includes the four index lines. The index values are
	 * kept even while it is false.
	 */
	public void setIndexPortion(boolean isIndexPortion) {
		this.isIndexPortion = isIndexPortion;
	}
	public int getLEVELS() {
		return LEVELS;
	}
	public void setLEVELS(int levels) {
		LEVELS = levels;
	}
	public long getREC_DELETED() {
		return REC_DELETED;
	}
	public void setREC_DELETED(long rec_deleted) {
		REC_DELETED = rec_deleted;
	}
	public long getREC_INSERTED() {
		return REC_INSERTED;
	}
	public void setREC_INSERTED(long rec_inserted) {
		REC_INSERTED = rec_inserted;
	}
	public long getREC_RETRIEVED() {
		return REC_RETRIEVED;
	}
	public void setREC_RETRIEVED(long rec_retrieved) {
		REC_RETRIEVED = rec_retrieved;
	}
	public long getREC_TOTAL() {
		return REC_TOTAL;
	}
	public void setREC_TOTAL(long rec_total) {
		REC_TOTAL = rec_total;
	}
	public long getREC_UPDATED() {
		return REC_UPDATED;
	}
	public void setREC_UPDATED(long rec_updated) {
		REC_UPDATED = rec_updated;
	}
	public int getSEQ_SET_RBA() {
		return SEQ_SET_RBA;
	}
	public void setSEQ_SET_RBA(int seq_set_rba) {
		SEQ_SET_RBA = seq_set_rba;
	}
	public int getSPLITS_CA() {
		return SPLITS_CA;
	}
	public void setSPLITS_CA(int splits_ca) {
		SPLITS_CA = splits_ca;
	}
	public int getSPLITS_CI() {
		return SPLITS_CI;
	}
	public void setSPLITS_CI(int splits_ci) {
		SPLITS_CI = splits_ci;
	}
}

/*
 * Describes one volume of a catalog entry: serial, device type, flag, two RBA-or-CI values, extent
 * number and type, record and block geometry, a key range and a sorted set of extents. Callers set
 * the scalar fields and add Extent objects through addEXTENT. toString prints the scalars in a
 * fixed order, then each extent in the set's order.
 */
package com.ibm.vse.navigator.common.listcat.group;

import java.util.Iterator;
import java.util.TreeSet;

public class Volume {
	
	private String VOLSER;
	private String DEVTYPE;
	private String VOLFLAG;
	private long HALRBA_OR_CI;
	private long HUSRBA_OR_CI;
	private int EXTENT_NUMBER;
	private String EXTENT_TYPE;
	private int PHYREC_SIZE;
	private int PHYRECSpTRK_OR_BLKSpMINCA;
	private int TRACKSpCA_OR_BLOCKSpCA;
	private String LOW_KEY;
	private String HIGH_KEY;
	private String HI_KEY_RBA;
	/**
	 * A TreeSet without a comparator keeps its elements in natural order. Each Extent added must
	 * therefore be comparable with the others, and one that compares equal to an element already
	 * present is not added.
	 */
	private TreeSet EXTENTS;

	public Volume (){
		// Starts with an empty set, so addEXTENT and toString work without a prior setEXTENTS
		// call.
		setEXTENTS(new TreeSet());
	}
	
	public String toString (){
		StringBuffer sb = new StringBuffer();
		sb.append("Volume: " + getVOLSER()+ "\n");
		sb.append(" DEVTYPE: " + getDEVTYPE()+ "\n");
		sb.append(" VOLFLAG: " + getVOLFLAG()+ "\n");
		sb.append(" PHYREC-SIZE: " + getPHYREC_SIZE()+ "\n");
		sb.append(" PHYRECS/TRK | BLKS/MINCA: " +getPHYRECSpTRK_OR_BLKSpMINCA() +"\n");
		sb.append(" TRACKS/CA | BLOCKS/CA: " +getTRACKSpCA_OR_BLOCKSpCA() +"\n");
		sb.append(" HALRBA-OR-CI: " + getHALRBA_OR_CI()+ "\n");
		sb.append(" HUSRBA-OR-CI: " + getHUSRBA_OR_CI()+ "\n");
		sb.append(" EXTENT-NUMBER: " + getEXTENT_NUMBER()+ "\n");
		sb.append(" EXTENT-TYPE: " + getEXTENT_TYPE()+ "\n");
		sb.append(" LOW-KEY: " + getLOW_KEY()+ "\n");
		sb.append(" HIGH-KEY: " + getHIGH_KEY()+ "\n");
		sb.append(" HI-KEY-RBA: " + getHI_KEY_RBA()+ "\n");

		// Extents print in the set's ascending order, not in the order they were added.
		Iterator it = getEXTENTS().iterator();
		while (it.hasNext()) {
			sb.append((Extent)it.next()+ "\n");
		}
		return sb.toString();
	}

	public String getDEVTYPE() {
		return DEVTYPE;
	}
	public void setDEVTYPE(String devtype) {
		DEVTYPE = devtype;
	}

	public TreeSet getEXTENTS() {
		return EXTENTS;
	}
	/**
	 * Stores the given set itself. A set built with its own comparator keeps that ordering for
	 * later adds and for toString.
	 */
	public void setEXTENTS(TreeSet extents) {
		EXTENTS = extents;
	}
	/**
	 * Writes to the field directly, so the extent goes into whatever set setEXTENTS last stored.
	 * If null was stored, this throws NullPointerException.
	 */
	public void addEXTENT(Extent extent) {
		this.EXTENTS.add(extent);
	}
	public int getEXTENT_NUMBER() {
		return EXTENT_NUMBER;
	}
	public void setEXTENT_NUMBER(int extent_number) {
		EXTENT_NUMBER = extent_number;
	}
	public String getEXTENT_TYPE() {
		return EXTENT_TYPE;
	}
	public void setEXTENT_TYPE(String extent_type) {
		EXTENT_TYPE = extent_type;
	}
	public long getHALRBA_OR_CI() {
		return HALRBA_OR_CI;
	}
	public void setHALRBA_OR_CI(long halrba_or_ci) {
		HALRBA_OR_CI = halrba_or_ci;
	}
	public String getHI_KEY_RBA() {
		return HI_KEY_RBA;
	}
	public void setHI_KEY_RBA(String hi_key_rba) {
		HI_KEY_RBA = hi_key_rba;
	}
	public String getHIGH_KEY() {
		return HIGH_KEY;
	}
	public void setHIGH_KEY(String high_key) {
		HIGH_KEY = high_key;
	}
	public long getHUSRBA_OR_CI() {
		return HUSRBA_OR_CI;
	}
	public void setHUSRBA_OR_CI(long husrba_or_ci) {
		HUSRBA_OR_CI = husrba_or_ci;
	}
	public String getLOW_KEY() {
		return LOW_KEY;
	}
	public void setLOW_KEY(String low_key) {
		LOW_KEY = low_key;
	}
	public int getPHYREC_SIZE() {
		return PHYREC_SIZE;
	}
	public void setPHYREC_SIZE(int phyrec_size) {
		PHYREC_SIZE = phyrec_size;
	}
	public int getPHYRECSpTRK_OR_BLKSpMINCA() {
		return PHYRECSpTRK_OR_BLKSpMINCA;
	}
	public void setPHYRECSpTRK_OR_BLKSpMINCA(int phyrecspminca) {
		PHYRECSpTRK_OR_BLKSpMINCA = phyrecspminca;
	}
	public int getTRACKSpCA_OR_BLOCKSpCA() {
		return TRACKSpCA_OR_BLOCKSpCA;
	}
	public void setTRACKSpCA_OR_BLOCKSpCA(int trackspca) {
		TRACKSpCA_OR_BLOCKSpCA = trackspca;
	}
	public String getVOLFLAG() {
		return VOLFLAG;
	}
	public void setVOLFLAG(String volflag) {
		VOLFLAG = volflag;
	}
	public String getVOLSER() {
		return VOLSER;
	}
	public void setVOLSER(String volser) {
		VOLSER = volser;
	}
}

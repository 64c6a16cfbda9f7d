package com.ibm.vse.navigator.common.listcat.group;

/**
 * Describes a component's extent<br>
 * <br>
 * <b>BLOCKS|CYL|TRACKS-TOTAL, </b> Total blocks or tracks in extent
 * <b>BLOCKS|CYL|TRACKS-USED, </b> Number of blocks or tracks in extent
 * currently used (delete or release).
 * <b>BEG-CCHH|BLOCK, </b> Beginning cylinder number, head number or block
 * number of extent.
 * <b>CYL-SPC|SPACE-MAP, </b> Hexadecimal representation of bitmap mapping the
 * cylinder. There is this supplied for each component record.
 * 
 *
 */
public class ExtentDescriptor 
{

	/**
	 * <b>BLOCKS|CYL|TRACKS-TOTAL, </b> Total blocks or tracks in extent
	 */
	private int BLOCKS_OR_CYL_OR_TRACKS_TOTAL;

	/**
	 * <b>BLOCKS|CYL|TRACKS-USED, </b> Number of blocks or tracks in extent
	 * currently used (delete or release).
	 */
	private int BLOCKS_OR_CYL_OR_TRACKS_USED;

	/**
	 * <b>BEG-CCHH|BLOCK, </b> Beginning cylinder number, head number or block
	 * number of extent.
	 */
	private String BEG_CCHH_OR_BLOCK;

	/**
	 * <b>CYL-SPC|SPACE-MAP, </b> Hexadecimal representation of bitmap mapping
	 * the cylinder. There is this supplied for each component
	 */
	private String CYL_SPC_OR_SPACE_MAP;

	/**
	 * Set textual representation of this information.
	 * 
	 * @return textual representation of this information.
	 */
	public String toString() 
	{
		// The space map is the last line and has no trailing newline.
		StringBuffer sb = new StringBuffer("Extent-Descriptor:" //$NON-NLS-1$
				+ "\n");
		sb.append(" BLOCKS/CYL/TRACKS-TOTAL: " //$NON-NLS-1$
				+ this.getBLOCKS_OR_CYL_OR_TRACKS_TOTAL() + "\n");
		sb.append(" BLOCKS/CYL/TRACKS-USED: " //$NON-NLS-1$
				+ this.getBLOCKS_OR_CYL_OR_TRACKS_USED() + "\n");
		sb.append(" BEG-CCHH/BLOCK: " //$NON-NLS-1$
				+ this.getBEG_CCHH_OR_BLOCK() + "\n");
		sb.append(" SPACE-MAP: " + this.getCYL_SPC_OR_SPACE_MAP()); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * @return Returns the bEG_CCHH_OR_BLOCK.
	 */
	public String getBEG_CCHH_OR_BLOCK() {
		return BEG_CCHH_OR_BLOCK;
	}

	/**
	 * @param beg_cchh the value of BEG_CCHH_OR_BLOCK to set.
	 */
	public void setBEG_CCHH_OR_BLOCK(String beg_cchh) {
		// Keeps exactly the eight characters after X' and drops the closing quote, so
		// "X'00010002'" becomes "00010002". Longer hex text is cut after eight characters. Input
		// shorter than ten characters throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		if (beg_cchh.startsWith("X'")) {
			//remove the X' etc.
			beg_cchh = beg_cchh.substring(2, 10);
		}
		this.BEG_CCHH_OR_BLOCK = beg_cchh;
	}

	/**
	 * @return Returns the bLOCKS_OR_CYL_OR_TRACKS_TOTAL.
	 */
	public int getBLOCKS_OR_CYL_OR_TRACKS_TOTAL() {
		return BLOCKS_OR_CYL_OR_TRACKS_TOTAL;
	}

	/**
	 * @param total The count of BLOCKS_OR_CYL_OR_TRACKS_TOTAL to set.
	 */
	public void setBLOCKS_OR_CYL_OR_TRACKS_TOTAL(int total) {
		BLOCKS_OR_CYL_OR_TRACKS_TOTAL = total;
	}

	/**
	 * @return Returns the bLOCKS_OR_CYL_OR_TRACKS_USED.
	 */
	public int getBLOCKS_OR_CYL_OR_TRACKS_USED() {
		return BLOCKS_OR_CYL_OR_TRACKS_USED;
	}

	/**
	 * @param bLOCKS_OR_CYL_OR_TRACKS_USED The count of
	 * BLOCKS_OR_CYL_OR_TRACKS_USED to set.
	 */
	public void setBLOCKS_OR_CYL_OR_TRACKS_USED(
			int bLOCKS_OR_CYL_OR_TRACKS_USED) {
		// Nothing here keeps the used count at or below the total.
		BLOCKS_OR_CYL_OR_TRACKS_USED = bLOCKS_OR_CYL_OR_TRACKS_USED;
	}

	/**
	 * @return Returns the cYL_SPC_OR_SPACE_MAP.
	 */
	public String getCYL_SPC_OR_SPACE_MAP() {
		return CYL_SPC_OR_SPACE_MAP;
	}

	/**
	 * @param cyl_spc the value of CYL_SPC_OR_SPACE_MAP to set.
	 */
	public void setCYL_SPC_OR_SPACE_MAP(String cyl_spc) {
		// The space map text is stored as given and is not decoded into bits.
		this.CYL_SPC_OR_SPACE_MAP = cyl_spc;
	}
}

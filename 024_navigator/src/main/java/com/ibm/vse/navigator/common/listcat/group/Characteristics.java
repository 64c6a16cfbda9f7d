package com.ibm.vse.navigator.common.listcat.group;

/**
 * Space characteristics of a VSAM cluster<br>
 * <br>
 * <b>CYLS|BLOCKS-PER-VOL, </b> Volume space in primary allocation units
 * <b>TRKS|BLOCKS-PER-CYL, </b> Track allocation for primary allocation
 * <b>BYTES|BLKS-PER-TRK-OR-MIN-CA, </b> Bytes in track, number of blocks per
 * track, minimum allocation after control interval
 * <b>TRKS|BLKS-PER-CA-OR-MAX-CA, </b> Maximum possible CA after a CI, tracks in
 * single allocatable unit (CA)
 * <b>MAX-EXT|ALLOC, </b> Maximum number of regions on volume
 * <b>DATASETS-ON-VOL, </b> Number of data sets on volume
 * <b>DATASPCS-ON-VOL, </b> Number of data spaces on volume
 * <b>DEVTYPE, </b> Device designator (includes generic type in first 4
 * hexidecimal digits)
 * <b>MAX-PHYREC-SZ, </b> Maximum physical record size.
 *
 */
public class Characteristics 
{

	/**
	 * <b>BYTES|BLKS-PER-TRK-OR-MIN-CA, </b> Bytes in track, number of blocks
	 * per track, minimum allocation after control interval
	 */
	private int BYTESpTRK_OR_BLKSpMIN_CA;

	/**
	 * <b>TRKS|BLKS-PER-CA-OR-MAX-CA, </b> Maximum possible CA after a CI,
	 * tracks in single allocatable unit (CA)
	 */
	private int TRKSpCYL_OR_BLKSpMAX_CA;

	/**
	 * <b>CYLS|BLOCKS-PER-VOL, </b> Volume space in primary allocation units
	 */
	private int CYLSpVOL_OR_BLOCKSpVOL;

	/**
	 * <b>MAX-PHYREC-SZ, </b> Maximum physical record size
	 */
	private int MAX_PHYREC_SZ;

	/**
	 * <b>MAX-EXT|ALLOC, </b> Maximum number of regions on volume
	 */
	private int MAX_EXTpALLOC;

	/**
	 * <b>DATASETS-ON-VOL, </b> Number of data sets on volume
	 */
	private int DATASETS_ON_VOL;

	/**
	 * <b>DATASPCS-ON-VOL, </b> Number of data spaces on volume
	 */
	private int DATASPCS_ON_VOL;

	/**
	 * <b>DEVTYPE, </b> Device designator (includes generic type in first 4
	 * hexidecimal digits)
	 */
	String DEVTYPE;

	/**
	 * Returns a textual representation of this information.
	 * 
	 * @return a textual representation of this information.
	 */
	public String toString() 
	{
		// Labels print in alphabetical order, not field order. They use a slash where the field
		// names use "p" or "_OR_". Unset int fields print as 0 and an unset DEVTYPE prints as
		// "null".
		StringBuffer sb = new StringBuffer(
				"Characteristics:" + "\n"); //$NON-NLS-1$
		sb.append(" BYTES/TRK|BLKS/MIN-CA: " + this.getBYTESpTRK_OR_BLKSpMIN_CA() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" CYLS/VOL|BLOCKS/VOL: " + this.getCYLSpVOL_OR_BLOCKSpVOL() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" DATASETS-ON-VOL: " + this.getDATASETS_ON_VOL() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" DATASPCS-ON-VOL: " + this.getDATASPCS_ON_VOL() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" DEVTYPE: " + this.getDEVTYPE() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" MAX-EXT/ALLOC: " + this.getMAX_EXTpALLOC() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" MAX-PHYREC-SZ: " + this.getMAX_PHYREC_SZ() 
				+ "\n"); //$NON-NLS-1$
		// The last line has no trailing newline, so whatever the caller appends comes straight
		// after this value.
		sb.append(" TRKS/CYL|BLKS/MAX-CA: " + this.getTRKSpCYL_OR_BLKSpMAX_CA()); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * @return Returns the BYTESpTRK_OR_BLKSpMIN_CA.
	 */
	public int getBYTESpTRK_OR_BLKSpMIN_CA() 
	{
		return BYTESpTRK_OR_BLKSpMIN_CA;
	}

	/**
	 * @param bytespmin_ca The count of BYTESpTRK_OR_BLKSpMIN_CA to set.
	 */
	public void setBYTESpTRK_OR_BLKSpMIN_CA(int bytespmin_ca) 
	{
		// Setters store the value as given with no range check. A negative or zero count is kept
		// and printed unchanged.
		BYTESpTRK_OR_BLKSpMIN_CA = bytespmin_ca;
	}

	/**
	 * @return Returns the cYLSpVOL.
	 */
	public int getCYLSpVOL_OR_BLOCKSpVOL() 
	{
		// Returns 0 until the setter is called, since int fields start at zero.
		return CYLSpVOL_OR_BLOCKSpVOL;
	}

	/**
	 * @param cylspvol_or_blocksvol The count of CYLSpVOL_OR_BLOCKSpVOL to set.
	 */
	public void setCYLSpVOL_OR_BLOCKSpVOL(int cylspvol_or_blocksvol) 
	{
		CYLSpVOL_OR_BLOCKSpVOL = cylspvol_or_blocksvol;
	}

	/**
	 * @return Returns the dATASETS_ON_VOL.
	 */
	public int getDATASETS_ON_VOL() 
	{
		return DATASETS_ON_VOL;
	}

	/**
	 * @param datasets_on_vol The count of DATASETS_ON_VOL to set.
	 */
	public void setDATASETS_ON_VOL(int datasets_on_vol) 
	{
		DATASETS_ON_VOL = datasets_on_vol;
	}

	/**
	 * @return Returns the dATASPCS_ON_VOL.
	 */
	public int getDATASPCS_ON_VOL() 
	{
		return DATASPCS_ON_VOL;
	}

	/**
	 * @param dataspcs_on_vol The count of DATASPCS_ON_VOL to set.
	 */
	public void setDATASPCS_ON_VOL(int dataspcs_on_vol) 
	{
		DATASPCS_ON_VOL = dataspcs_on_vol;
	}

	/**
	 * @return Returns the dEVTYPE.
	 */
	public String getDEVTYPE() 
	{
		// DEVTYPE is package-visible, so classes in this package can read or change it without
		// going through this getter or setDEVTYPE.
		return DEVTYPE;
	}

	/**
	 * @param devtype the value of DEVTYPE to set.
	 */
	public void setDEVTYPE(String devtype) 
	{
		// The device designator is kept as text, so its hexadecimal digits are neither parsed nor
		// checked here.
		DEVTYPE = devtype;
	}

	/**
	 * @return Returns the mAX_EXTpALLOC.
	 */
	public int getMAX_EXTpALLOC() 
	{
		return MAX_EXTpALLOC;
	}

	/**
	 * @param max_extpalloc The count of MAX_EXTpALLOC to set.
	 */
	public void setMAX_EXTpALLOC(int max_extpalloc) 
	{
		MAX_EXTpALLOC = max_extpalloc;
	}

	/**
	 * @return Returns the mAX_PHYREC_SZ.
	 */
	public int getMAX_PHYREC_SZ() 
	{
		return MAX_PHYREC_SZ;
	}

	/**
	 * @param max_phyrecsz The count of MAX_PHYREC_SZ to set.
	 */
	public void setMAX_PHYREC_SZ(int max_phyrecsz) 
	{
		MAX_PHYREC_SZ = max_phyrecsz;
	}

	/**
	 * @return Returns the tRKSpCYL_OR_BLKSpMAX_CA.
	 */
	public int getTRKSpCYL_OR_BLKSpMAX_CA() 
	{
		return TRKSpCYL_OR_BLKSpMAX_CA;
	}

	/**
	 * @param trkspcyl_or_blksspmax_ca The count of TRKSpCYL_OR_BLKSpMAX_CA to
	 * set.
	 */
	public void setTRKSpCYL_OR_BLKSpMAX_CA(int trkspcyl_or_blksspmax_ca) 
	{
		TRKSpCYL_OR_BLKSpMAX_CA = trkspcyl_or_blksspmax_ca;
	}
}

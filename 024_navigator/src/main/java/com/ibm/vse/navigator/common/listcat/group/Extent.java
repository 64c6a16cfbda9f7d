package com.ibm.vse.navigator.common.listcat.group;

/**
 * Contains extent information for a volume and data space<br>
 * <br>
 * <b>SIZE-TYPE, </b> Size of extent in bytes, tracks, cylinders, or blocks
 * <b>LOW-BLOCK|CCHH, </b> Starting block or cylinder number, most significant
 * half-word of beginning CCHH (should be zero or one, depending on DASD
 * addressing)
 * <b>HIGH-BLOCK|CCHH, </b> Ending block or cylinder number, least significant
 * half-word of beginning CCHH
 * <b>CYL-TRACK, </b> Beginning track number of a volume (one zero-relative
 * cylinder, one track)
 * <b>LOW-RBA|CI, </b> Starting RBA, starting CI
 * <b>HIGH-RBA|CI, </b> Ending RBA, ending CI
 */
public class Extent implements Comparable {
	private String parentName;

	/**
	 * <b>SIZE-TYPE, </b> Size of extent in bytes, tracks, cylinders, or
	 * blocks
	 */
	private String SIZE_TYPE;

	/**
	 * <b>LOW-BLOCK|CCHH, </b> Starting block or cylinder number, most
	 * significant half-word of beginning CCHH (should be zero or one,
	 * depending on DASD addressing)
	 */
	private String LOW_BLOCK_OR_CCHH;

	/**
	 * <b>HIGH-BLOCK|CCHH, </b> Ending block or cylinder number, least
	 * significant half-word of beginning CCHH
	 */
	private String HIGH_BLOCK_OR_CCHH;

	/**
	 * <b>CYL-TRACK, </b> Beginning track number of a volume (one zero-relative
	 * cylinder, one track)
	 */
	private int CYL_BLOCK_TRACK;

	/**
	 * <b>LOW-RBA|CI, </b> Starting RBA, starting CI
	 */
	private long LOW_RBA_OR_CI;

	/**
	 * <b>HIGH-RBA|CI, </b> Ending RBA, ending CI
	 */
	private long HIGH_RBA_OR_CI;

	/**
	 * Orders extents by low and high block/CCHH, then by low and high RBA/CI,
	 * then by parent name. Block extents compare their block numbers
	 * numerically, all others compare them as strings.
	 * @param obj The Extent to compare
	 * @throws ClassCastException
	 * @return the value 0 if this is equal to the argument Extent;
	 * 	a value less than 0 if this is less than the argument Extent;
	 * 	and a value greater than 0 if this is greater than the argument Extent.
	 */
	public int compareTo(Object obj) throws ClassCastException {
		// The same instance compares equal without reading any field. A null argument throws
		// NullPointerException at getClass.
		if (this == obj)
			return 0;
		// A subclass counts as a different class, so comparing an Extent with a subclass instance
		// throws ClassCastException.
		if (this.getClass() != obj.getClass())
			throw new ClassCastException();
		Extent e = (Extent) obj;

		// The branch follows this extent's SIZE_TYPE only. A null SIZE_TYPE throws
		// NullPointerException.
		if (this.getSIZE_TYPE().equals("BLOCKS")) {
			// Block numbers must be decimal text, or NumberFormatException is thrown. Numeric
			// order puts "9" before "10", where string order would not.
			int eff_thisLOW_BLOCK_OR_CCHH = Integer
					.valueOf(this.getLOW_BLOCK_OR_CCHH()).intValue();
			int eff_eLOW_BLOCK_OR_CCHH = Integer.valueOf(
					e.getLOW_BLOCK_OR_CCHH()).intValue();

			if (eff_thisLOW_BLOCK_OR_CCHH < eff_eLOW_BLOCK_OR_CCHH)
				return -1;
			else
				if (eff_thisLOW_BLOCK_OR_CCHH > eff_eLOW_BLOCK_OR_CCHH)
					return 1;
				else {
					// The low variables are reused here to hold the high block numbers.
					eff_thisLOW_BLOCK_OR_CCHH =
						Integer.valueOf(this.getHIGH_BLOCK_OR_CCHH())
								.intValue();
					eff_eLOW_BLOCK_OR_CCHH =
						Integer
								.valueOf(e.getHIGH_BLOCK_OR_CCHH())
								.intValue();
					if (eff_thisLOW_BLOCK_OR_CCHH < eff_eLOW_BLOCK_OR_CCHH)
						return -1;
					else
						if (eff_thisLOW_BLOCK_OR_CCHH > eff_eLOW_BLOCK_OR_CCHH)
							return 1;
						else {
							// The RBA/CI and parent-name tie-breaks match the non-block branch
							// below.
							long eff_this_LOW_RBA_OR_CI = this.getLOW_RBA_OR_CI();
							long eff_e_LOW_RBA_OR_CI = e.getLOW_RBA_OR_CI();
							if (eff_this_LOW_RBA_OR_CI < eff_e_LOW_RBA_OR_CI)
								return -1;
							else
								if (eff_this_LOW_RBA_OR_CI > eff_e_LOW_RBA_OR_CI)
									return 1;
								else {
									eff_this_LOW_RBA_OR_CI = this.getHIGH_RBA_OR_CI();
									eff_e_LOW_RBA_OR_CI = e.getHIGH_RBA_OR_CI();
									if (eff_this_LOW_RBA_OR_CI < eff_e_LOW_RBA_OR_CI)
										return -1;
									else
										if (eff_this_LOW_RBA_OR_CI > eff_e_LOW_RBA_OR_CI)
											return 1;
										else
											return this.getParentName()
													.compareTo(
															e.getParentName());
								}
						}
				}
		} else {
			// Non-block values compare as strings. This matches numeric order only for text of
			// equal length and the same case, e.g. "0001000A" after "00010009".
			int extentDifference = this.getLOW_BLOCK_OR_CCHH().compareTo(
					e.getLOW_BLOCK_OR_CCHH());
			if (extentDifference != 0)
				return extentDifference;

			extentDifference = this.getHIGH_BLOCK_OR_CCHH().compareTo(
					e.getHIGH_BLOCK_OR_CCHH());
			if (extentDifference != 0)
				return extentDifference;

			// Full ties fall through to parentName, which must be non-null on this extent or
			// compareTo throws NullPointerException.
			long eff_this_LOW_RBA_OR_CI = this.getLOW_RBA_OR_CI();
			long eff_e_LOW_RBA_OR_CI = e.getLOW_RBA_OR_CI();
			if (eff_this_LOW_RBA_OR_CI < eff_e_LOW_RBA_OR_CI)
				return -1;
			else
				if (eff_this_LOW_RBA_OR_CI > eff_e_LOW_RBA_OR_CI)
					return 1;
				else {
					eff_this_LOW_RBA_OR_CI = this.getHIGH_RBA_OR_CI();
					eff_e_LOW_RBA_OR_CI = e.getHIGH_RBA_OR_CI();
					if (eff_this_LOW_RBA_OR_CI < eff_e_LOW_RBA_OR_CI)
						return -1;
					else
						if (eff_this_LOW_RBA_OR_CI > eff_e_LOW_RBA_OR_CI)
							return 1;
						else
							return this.getParentName().compareTo(e.getParentName());
				}
		}

	}

	/**
	 * Set textual representation of this information
	 *
	 * @return textual representation of this information
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(" Extent:"
				+ "\n");
		
		sb.append("  SIZE-TYPE: " + this.getSIZE_TYPE() + "\n");
		sb.append("  LOW-BLOCK/CCHH: " + this.getLOW_BLOCK_OR_CCHH()
				+ "\n");
		sb.append("  HIGH-BLOCK/CCHH: " + this.getHIGH_BLOCK_OR_CCHH()
				+ "\n");
		sb.append("  CYL/BLOCK/TRACK: " + this.getCYL_BLOCK_TRACK()
				+ "\n");
		sb.append("  LOW-RBA/CI: " + this.getLOW_RBA_OR_CI()
				+ "\n");
		sb.append("  HIGH-RBA/CI: " + this.getHIGH_RBA_OR_CI());

		
		return sb.toString();
	}

	public int getCYL_BLOCK_TRACK() {
		return CYL_BLOCK_TRACK;
	}

	public void setCYL_BLOCK_TRACK(int cyl_block_track) {
		CYL_BLOCK_TRACK = cyl_block_track;
	}

	public String getHIGH_BLOCK_OR_CCHH() {
		return HIGH_BLOCK_OR_CCHH;
	}

	public void setHIGH_BLOCK_OR_CCHH(String high_block_cchh) {
		// Strips the hex literal wrapper, so "X'00010002'" is stored as "00010002". Text starting
		// X' with no later quote, such as "X'0001", makes substring throw
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		if (high_block_cchh.startsWith("X'")) {
			//remove the X' etc.
			high_block_cchh =
				high_block_cchh.substring(2, high_block_cchh.lastIndexOf("'"));
		}
		HIGH_BLOCK_OR_CCHH = high_block_cchh;
	}

	public long getHIGH_RBA_OR_CI() {
		return HIGH_RBA_OR_CI;
	}

	public void setHIGH_RBA_OR_CI(long high_rba) {
		HIGH_RBA_OR_CI = high_rba;
	}

	public String getLOW_BLOCK_OR_CCHH() {
		return LOW_BLOCK_OR_CCHH;
	}

	public void setLOW_BLOCK_OR_CCHH(String low_block_cchh) {
		// Same unwrapping as setHIGH_BLOCK_OR_CCHH. Values without the X' prefix are stored
		// unchanged.
		if (low_block_cchh.startsWith("X'")) {
			//remove the X' etc.
			low_block_cchh =
				low_block_cchh.substring(2, low_block_cchh.lastIndexOf("'"));
		}
		LOW_BLOCK_OR_CCHH = low_block_cchh;
	}

	public long getLOW_RBA_OR_CI() {
		return LOW_RBA_OR_CI;
	}

	public void setLOW_RBA_OR_CI(long low_rba) {
		LOW_RBA_OR_CI = low_rba;
	}

	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getSIZE_TYPE() {
		return SIZE_TYPE;
	}

	public void setSIZE_TYPE(String size_type) {
		this.SIZE_TYPE = size_type;
	}
}

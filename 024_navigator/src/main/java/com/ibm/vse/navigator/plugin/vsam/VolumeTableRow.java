package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.common.listcat.group.Volume;
import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Class that represents one row of the volumes and extens dialogs.
 *
 */
public class VolumeTableRow implements VSETableModelMember {

	/**
	 * Copy right notice.
	 */
	public static final String copyright_notice =
		  "Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2006    All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with Acme Ltd.";

	/**
	 * the field for the Volume class.
	 */
	private Volume vol;
	/**
	 * the field for the String class.
	 */
	private String cluster;

	/**
	 * Returns number of columns.
	 *
	 * @return the int value.
	 */
	public static int getColumnCount() {
		// Must match the number of titles in getColumnTitle and the columns handled in getValueAt
		// (0 to 4).
		return 5;
	}

	/**
	 * Returns the title for the passed column index.
	 *
	 * @param i the int instance.
	 * @return the String instance.
	 */
	public static String getColumnTitle(int i) {
		switch (i) {
		case 0:
			return "VOLID";
		case 1:
			return "Devtype";
		case 2:
			return "PHYREC-Size";
		case 3:
			return "PHYRECS/Trk";
		case 4:
			return "Extents";
		}
		// An index outside 0 to 4 has no title.
		return null;
	}

	/*
	 * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(java.lang.Object, int)
	 */
	public void setValueAt(Object value, int col) {
		// nothing
	}

	/*
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int col) {
		return false;
	}

	/*
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int idx) {
		// A volume with no extents is shown with only its VOLSER. The other columns show "-".
		int size = vol.getEXTENTS().size();
		if (size > 0) {
			switch (idx) {
			case 0:
				return vol.getVOLSER();
			case 1:
				return vol.getDEVTYPE();
			case 2:
				return "" + vol.getPHYREC_SIZE();
			case 3:
				return "" + vol.getPHYRECSpTRK_OR_BLKSpMINCA();
			case 4:
				return "" + size;
			}
		} else {
			switch (idx) {
			case 0:
				return vol.getVOLSER();
			case 1:
			case 2:
			case 3:
			case 4:
				return "-";
			}
		}
		return null;
	}

	/*
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int col) {
		switch (col) {
		case 0:
			// Only the extents column has a sort value. Every other column returns -1, so those
			// columns all sort as equal.
			return -1;
		case 4:
			// The extent count is returned as the long sort value through unboxing.
			return new Long(vol.getEXTENTS().size());
		}
		return -1;
	}

	/**
	 * Creates a row for the passed volume.
	 *
	 * @param cluster the String instance.
	 * @param vol the Volume instance.
	 */
	public VolumeTableRow(String cluster, Volume vol) {
		super();
		this.cluster = cluster;
		this.vol = vol;
	}

	/**
	 * Returns the volume.
	 *
	 * @return the Volume value.
	 */
	public Volume getVolume() {
		return vol;
	}

	/**
	 * Returns the cluster name.
	 *
	 * @return the String value.
	 */
	public String getCluster() {
		return cluster;
	}

}

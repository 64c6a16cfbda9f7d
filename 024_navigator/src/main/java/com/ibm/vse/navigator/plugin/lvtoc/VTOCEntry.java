package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Color;
import java.util.Vector;

/**
 * Represents a row in the LVTOC table.
 */
public class VTOCEntry implements VSETableModelMember {
/**
 * The static diskType is read by getColumnTitle and getValueAt. Calling setDiskType on any one
 * entry therefore changes the headers and the byte column for every entry.
 */
public static final String copyright_notice =
	"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Color color;
	private String filename="";
	private String location="";
	private String createDate="";
	private String expireDate="";
	private long begin;
	private long end;
	private long size;
	private String isamBlock="";
	private String isamRCD="";
	private String isamKeylen="";
	private String format="";
	private String ciSize="";
	private String blocksPerCI="";
	private String labelsPerCI="";
	private String bytesPerPhysBlock = "";
	private String systemIdent="";
	private String extentNumber = "0";
	private String serialNo="";
	private String type="";
	private static String diskType = "?"; // FBA, CKD or "?" when unknown

	private Vector vSlots;

	private boolean selected = false;

	/**
	 * returns the column count of the VTOCEntry
	 *
	 * @return int the column count
	 */
	public static int getColumnCount() {
		// This must equal the number of cases handled in getColumnTitle and getValueAt, which are
		// columns 0 to 8.
		return 9;
	}

	/**
	 * returns the title of the column
	 *
	 * @param col the current index of the column
	 *
	 * @return String title of the current column
	 */
	public static String getColumnTitle(int col) {
		String begin;
		String end;
		String size;
		String sizeb;
		// Only "CKD" and "FBA" get titles with units. Any other value, including the initial "?",
		// gets titles without units.
		if (diskType.equals("CKD")) {
			begin = "Begin Track";
			end = "End Track";
			size = "Size in Tracks";
			sizeb = "Size in Bytes";
		} else if (diskType.equals("FBA")) {
			begin = "Begin Block";
			end = "End Block";
			size = "Size in Blocks";
			sizeb = "Size in Bytes";
		} else {
			begin = "Begin";
			end = "End";
			size = "Size";
			sizeb = "Size (Bytes)";
		}
		
		switch (col) { 
			case 0: return "Slot";
			case 1: return "Filename";
			case 2: return begin;
			case 3: return end;
			case 4: return size;
			case 5: return sizeb;
			case 6: return "Creation";
			case 7: return "Expiration";
			case 8: return "Extent";
		}
		// Indices outside 0 to 8 return null.
		return null;
	}

	/**
	 * sets the data of the VTOCEntry at a specific column; entries are read-only, so this does nothing
	 *
	 * @param ele Object which has to be set
	 * @param col the column
	 */
	public void setValueAt(Object ele, int col) {
		
	}

	/**
	 * returns if the column is editable
	 *
	 * @param col the column
	 *
	 * @return boolean the column is editable
	 */
	public boolean isCellEditable(int col){
		return false;
	}

	/**
	 * gets the data of the VTOCEntry at a specific column
	 *
	 * @param col the column
	 *
	 * @return Object the data from the class
	 */
	public Object getValueAt(int col) {
		switch (col) {
			case 0:
				return color;
			case 1:
				return filename;
			case 2:
				// Columns other than 0 are returned as Strings because VTOCTableCellRenderer casts
				// every non-colour value to String.
				return "" + begin;
			case 3:
				return "" + end;
			case 4:
				return "" + size;
			case 5:
			  // For FBA, bytesPerPhysBlock must already hold a decimal number. For example, size
			  // 100 at 512 bytes gives 51200 before formatting. Other disk types show "-".
			  if (diskType.equals("FBA")) {
		  		return LVTOCPanel.formatBytes("" + (size * Long.parseLong(bytesPerPhysBlock))); 
			  } else {  	
			  	return "-";
			  }					
			case 6:
				return createDate;
			case 7:
				return expireDate;
			case 8:
				return extentNumber;
		}
		return null;
	}

	/**
	 * gets the sort value of the specific column
	 *
	 * @param col the column
	 *
	 * @return long values
	 */
	public long getSortValue(int col) {
		switch (col) {
			case 0:
				// The colour column sorts by the colour's alpha value, not by its hue.
				return (new Integer(color.getAlpha())).intValue();
			case 1:
				// -1 for every row gives filename, creation and expiration no numeric sort order.
				return -1;
			case 2:
				return (new Long(begin)).longValue();
			case 3:
				return (new Long(end)).longValue();
			case 4:
				return (new Long(size)).longValue();
			case 5:
				// The byte column sorts by size in tracks or blocks, not by the byte count.
				return (new Long(size)).longValue();
			case 6:
				return -1;
			case 7:
				return -1;
			case 8:
				// extentNumber must be a decimal string, which is why it defaults to "0". new
				// Long(String) throws NumberFormatException otherwise.
				return (new Long(extentNumber)).longValue();
		}
		return -1;
	}
/**
 * This is the default constructor 
 */ 
public VTOCEntry() {
	super();
	vSlots = new Vector();
}
/**
 * Creates an entry with the given color, filename, begin, end and size.
 */  
public VTOCEntry(Color color, String filename, int begin, int end, int size) {
	super();
	this.color = color;
	this.filename = filename;
	this.begin = begin;
	this.end = end;
	this.size = size;
	vSlots = new Vector();
}
/**
 * Adds a slot to the global slots vector. This is used for the EXTENTS dialog.
 */
public void addSlot(int begin, int end, int size) {
	ChartSlot newSlot = new ChartSlot(begin, end, size);
	vSlots.addElement(newSlot);
}
/**
 * Removes all slots in the global slots vector. 
 */
public void removeSlots() {
	vSlots.removeAllElements();
}
/**
 * Gets the size value of the VTOC entry
 *
 * @return long the size 
 */
public long getSize() {
	return this.size;
}
/**
 * Gets the begin value of the VTOC entry
 *
 * @return long the begin 
 */
public long getBegin() {
	return this.begin;
}
/**
 * Gets the end value of the VTOC entry
 *
 * @return long the end 
 */
public long getEnd() {
	return this.end;
}
public Color getColor() {
	return color;
}
public String getFilename() {
	return filename;
}
public String getCreation() {
	return createDate;
}
public String getExpiration() {
	return expireDate;
}
public String getIsamKeylen() {
	return isamKeylen;
}
public String getSystemID() {
	return systemIdent;
}
public String getIsamRCD() {
	return isamRCD;
}
public String getIsamBlock() {
	return isamBlock;
}
public String getSequence() {
	return extentNumber;
}
public String getType() {
	return type;
}
public String getSerialNo() {
	return serialNo;
}
public java.lang.String getFormat() {
	return format;
}
public void setColor(java.awt.Color aColor) {
	color = aColor;
}
public void setBegin(int newBegin) {
	begin = newBegin;
}
public void setEnd(int newEnd) {
	end = newEnd;
}
public void setSize(int newSize) {
	size = newSize;
}
public void setFilename(String newFilename) {
	filename = newFilename;
}
public void setLocation(String newLocation) {
	location = newLocation;
}
public void setFormat(java.lang.String newString) {
	format = newString;
}
public void setSerialNo(String newSerialNo) {
	serialNo = newSerialNo;
}
public void setCreation(String newDate) {
	createDate = newDate;
}
public void setExpiration(String newDate) {
	expireDate = newDate;
}
public void setSystemID(String newSysID) {
	systemIdent = newSysID;
}
public void setSequence(String newSequence) {
	extentNumber = newSequence;
}
public void setType(String newType) {
	type = newType;
}	
public void setIsamKeylen(String newKeylen) {
	isamKeylen = newKeylen;
}
public void setIsamBlock(String newBlock) {
	isamBlock = newBlock;
}
public void setIsamRCD(String newRCD) {
	isamRCD = newRCD;
}
/**
 * Sets the disk type shared by all entries.
 * @param newType "FBA" or "CKD"
 */
public void setDiskType(String newType) {
	diskType = newType;
}
/**
 * The live vector is returned, so changes made by the caller alter this entry's slots.
 */
public Vector getSlotsVector() {
	return vSlots;
}
public void setSelected(boolean flag) {
	selected = flag;
}
public boolean isSelected() {
	return selected;
}
public void setBytesPerPhysBlock(String newBlocks) {
	bytesPerPhysBlock = newBlocks;
}
public String getBytesPerPhysBlock() {
	return bytesPerPhysBlock;
}
/**
 * Returns 0 when bytesPerPhysBlock is not a decimal number, such as before setBytesPerPhysBlock is
 * called. For example, 100 blocks of 512 bytes give 51200.
 */
public long getTotalBytes() {
	long bytes = 0l;
	try {
		bytes = Long.parseLong(bytesPerPhysBlock) * size;
	} catch(NumberFormatException e) { }
	return bytes;
}

}

package com.ibm.vse.navigator.plugin.xmltools.io;

/**
 * One field of a VSAM map as read from an XML map file: name, type number, offset, length and
 * description. Offset and length arrive as the text of the file and are kept as numbers.
 */
public class StoredField {

	private String name;
	private String desc;
	private int offset;
	private int length;
	private int type;

	public StoredField() {
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getOffset() {
		return offset;
	}
	/**
	 * Text that is no number throws NumberFormatException.
	 */
	public void setOffset(String offset) {
		this.offset = Integer.parseInt(offset);
	}
	public int getLength() {
		return length;
	}
	/**
	 * Text that is no number throws NumberFormatException.
	 */
	public void setLength(String length) {
		this.length = Integer.parseInt(length);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}

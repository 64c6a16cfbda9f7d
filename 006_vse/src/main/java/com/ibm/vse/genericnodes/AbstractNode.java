package com.ibm.vse.genericnodes;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Common base of all generic nodes (groups, fields, field values)
 *
 */
public abstract class AbstractNode extends DefaultMutableTreeNode {

	private String name;

	private int offset;

	/**
	 * -1 means variable length
	 */
	private int length;

	private String description;

	/**
	 * If not null, the offset is relative to the end of this field
	 */
	private AbstractNode offsetRelativeToEndOfField;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AbstractNode getOffsetRelativeToEndOfField() {
		return offsetRelativeToEndOfField;
	}

	public void setOffsetRelativToEndOfField(AbstractNode field) {
		this.offsetRelativeToEndOfField = field;
	}

	/**
	 * nodes are shown by their name
	 */
	public String toString() {
		return name;
	}
}

package com.ibm.vse.genericnodes;

/**
 * FieldValue class : a named value of a field (COBOL level 88)
 *
 */
public class FieldValue extends AbstractNode {

	private String value;

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}

package com.ibm.vse.plx;

/**
 * PLXField is the description for one field of a pl/x-structure<br>
 * fields are created with the pl/x-parser.
 */
public class PLXField {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	int level = 0;    // level number
	String name = null; // name
	/**
	 * A group has no length of its own and is never passed to the listener; only its subfields
	 * are.
	 */
	String type = null; // null means group
	int length = 0;   // length (C-Data)
	int offset = 0;   // offset for Map-generation
	/**
	 * Taken from a NAME(n) dimension, and 1 when none is given. For BIT fields the parser folds it
	 * into the byte length and resets it to 1.
	 */
	int count = 0;    // number of repetitions
	String description = null; // comment of the source line
	String attributes = null;  // attributes INITIAL, BASED, etc.
	
	public PLXField() {
	}
	
	public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getAttributes() {
        return attributes;
    }

    public String toString() {
		return "PLXField: " + name + "," + type + "," + length + "," + offset + "," +
			level + "," + count + "," + description + "," + attributes;
	}
}

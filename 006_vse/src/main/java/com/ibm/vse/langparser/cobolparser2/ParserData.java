/*
 * Holds one parsed COBOL data item: its level, name and source line, PICTURE string and USAGE,
 * sign handling, byte length and type, REDEFINES, group flag, VALUE and OCCURS details, along with
 * an error code and a list of messages. Parsing code fills it through the setters and public
 * fields, and later code reads it back through the getters. PicClauseParser writes the type, the
 * length, the currency flag and the errors into the object it is working on. duplicate carries
 * over only the option fields, the error state, the offset and the length.
 */
package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.generictypes.IType;

import java.util.Vector;

// This class gets passed around multiple objects in order to retrieve
// certain values computed
// by different objects

public class ParserData {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 "
			+ "(C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	/**
	 * Message strings; PicClauseParser appends to this list with addElement.
	 */
	public Vector errors;

	/**
	 * 0 means no error. PicClauseParser sets 1, 4 or 13, and each write replaces the code set
	 * before it.
	 */
	public int errorstate;

	public int sync_type;

	public int sign_type;

	public boolean word_alignment;

	/**
	 * Set to true by PicClauseParser.computelen when a numeric DISPLAY picture was parsed together
	 * with a CURRENCY token.
	 */
	public boolean ask_user_for_cursymbol;

	/**
	 * The constructor leaves this null, so null marks an offset that has not been assigned yet.
	 */
	public Integer offset;

	// These are the data fields the parser will fill

	int originalCobolLinenumber = 0;

	int dataLevel = 0;

	String dataName = null;

	String cobolLine = null; // representing the whole line for later use

	String picString = null;

	String picUsage = null;

	boolean picSeparateSign = false;

	/**
	 * Byte length set by PicClauseParser.computelen; for binary usage with more than 18 digits it
	 * stores -1.
	 */
	public int length;

	public IType dataType;

	String redefinesTarget = null;

	boolean isRedefined = false;

	boolean isGroup = false;

	String dataValue = null;

	boolean isVariableOccurs = false;

	boolean isFixOccurs = false;

	String occursCountField = null;

	int maxOccursCount = 0;

	int fixOccursCount = 0;

	public void setOriginalLinenumber(int i) {

			originalCobolLinenumber=i;
		
	}

	public int getOriginalLinenumber() {
		
		return originalCobolLinenumber;
		
	}

	public void setDataName(String name) {

		dataName = name;

	}

	public void setDataLevel(int level) {

		dataLevel = level;

	}

	public void setCobolLine(String line) {

		cobolLine = line;

	}

	public String getDataName() {

		return dataName;

	}

	public int getDataLevel() {

		return dataLevel;
	}

	public String getCobolLine() {

		return cobolLine;
	}

	public void setPicString(String s) {

		picString = s;

	}

	public String getPicString() {

		return picString;

	}

	public void setPicUsage(String s) {

		picUsage = s;

	}

	public String getPicUsage() {

		return picUsage;

	}

	public void setPicSeparateSign(boolean s) {

		picSeparateSign = s;

	}

	public boolean isPicSeparateSign() {

		return picSeparateSign;

	}

	public void setLength(int l) {

		length = l;

	}

	public int getLength() {

		return length;

	}

	public void setDataType(IType dt) {

		dataType = dt;

	}

	public IType getDataType() {

		return dataType;

	}

	public void setRedefinesTarget(String t) {

		redefinesTarget = t;

	}

	public String getRedefinesTarget() {

		return redefinesTarget;

	}

	public void setRedefined(boolean b) {

		isRedefined = b;

	}

	public boolean isRedefined() {

		return isRedefined;

	}

	public void setGroup(boolean b) {

		isGroup = b;

	}

	public boolean isGroup() {

		return isGroup;

	}

	public void setDataValue(String v) {

		dataValue = v;

	}

	public String getDataValue() {

		return dataValue;

	}

	/**
	 * A null countField or a max of -1 clears the variable flag and stores countField untrimmed,
	 * possibly null. Otherwise countField is trimmed. max is stored in both cases, e.g. ("  CNT ",
	 * 10) gives true, "CNT" and 10.
	 */
	public void setVariableOccurs(String countField, int max) {

		if (countField == null || max == -1) {

			isVariableOccurs = false;

			occursCountField = countField;

		} else {

			isVariableOccurs = true;

			occursCountField = countField.trim();

		}

		maxOccursCount = max;

	}

	/**
	 * Any count of zero or more marks a fixed OCCURS. A negative value clears the flag but is
	 * still stored, so -1 gives isFixOccurs false and getFixOccursCount -1.
	 */
	public void setFixOccurs(int i) {

		if (i < 0) {

			isFixOccurs = false;

		} else {

			isFixOccurs = true;

		}

		fixOccursCount = i;

	}

	public boolean isVariableOccurs() {

		return isVariableOccurs;

	}

	public String getOccursCountField() {

		return occursCountField;

	}

	public int getMaxOccursCount() {

		return maxOccursCount;

	}

	public boolean isFixOccurs() {

		return isFixOccurs;

	}

	public int getFixOccursCount() {

		return fixOccursCount;

	}

	/**
	 * No-error, no-sign defaults; the data item fields keep their declared initial values.
	 */
	public ParserData() {

		ask_user_for_cursymbol = false;

		word_alignment = false;

		errors = new Vector(3);

		errorstate = 0; // no error

		sync_type = 0;

		sign_type = 0; // no sign

		offset = null;

		dataType = null;

	}

	/**
	 * Gives "NAME  ->  TARGET" when a REDEFINES target is set and the bare name otherwise; a null
	 * name gives the fixed error text.
	 */
	public String toString() {

		if (getDataName() != null) {

			if (getRedefinesTarget() != null) {

				return getDataName() + "  ->  " + getRedefinesTarget();

			}

			return getDataName();

		}

		return "NAME=NULL (ERROR)";

	}

	/**
	 * Starts from a new object, so the name, PICTURE, type, REDEFINES and OCCURS fields keep their
	 * defaults. The Vector clone gives the copy its own list, so adding to it does not change this
	 * list; the message strings themselves are shared.
	 */
	public ParserData duplicate() {

		ParserData pd = new ParserData();

		pd.ask_user_for_cursymbol = ask_user_for_cursymbol;

		pd.word_alignment = word_alignment;

		pd.errors = (Vector) errors.clone();

		pd.errorstate = errorstate;

		pd.sync_type = sync_type;

		pd.sign_type = sign_type;

		pd.offset = offset;

		pd.length = length;

		return pd;

	}

}

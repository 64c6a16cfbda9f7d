/*
 * A lighter read-only PTF row for tables. It shows three columns, PTF number, date and component
 * ID, and returns -1 as the sort value for every column. It declares the same status and Vector
 * fields as PTFEntry but has no getters for them.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

/**
 * Data class for JTABLE
 */
public class PTFRow implements VSETableModelMember {
public static final String copyright_notice =
	"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
public static int getColumnCount() {
	return 3;
}
public static String getColumnTitle(int col) {
	switch (col) {
		case 0:
			return "PTF Number";
		case 1:
			return "Date";
		case 2:
			return "Component ID";
	}
	return null;
}
public void setValueAt(Object ele, int col) {}
public boolean isCellEditable(int col){
	return false;
}
public Object getValueAt(int col) {
	switch (col) {
		case 0:
			return this.strNumber;
		case 1:
			return this.strDate;
		case 2:	
			return this.strComponent;
	}
	return null;
}
public long getSortValue(int col) {
	return -1;
}

	protected String strNumber;
	protected String strStatus;
	protected String strComponent;
	protected String strDate;
	protected Vector vApars;
	protected Vector vAffects;
	protected Vector vRequires;
	protected Vector vSupersedes;
	protected Vector vSuperseded;
	/**
	 * Only number, date and component are set here. strStatus and the five Vectors stay null
	 * unless code in this package or a subclass assigns them.
	 */
	public PTFRow(String number, String date, String component) {
		super();
		this.strNumber = number;
		strDate = date;
		strComponent = component;
	}
}

/*
 * Holds one PTF as a read-only row for a VSETableModelMember table. It shows four columns: number,
 * date, component and product. Status and five Vectors of related items are kept alongside and
 * exposed through getters. No column is editable, setValueAt does nothing, and every column
 * reports the same sort value.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

/**
 * Data class for JTABLE
 */
public class PTFEntry implements VSETableModelMember {
public static final String copyright_notice =
	"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 * getColumnCount and getColumnTitle must stay in step. Titles exist for columns 0 to 3 only, and
 * any other index gets null.
 */
public static int getColumnCount() {
	return 4;
}
public static String getColumnTitle(int col) {
	switch (col) {
		case 0:
			return "PTF Number";
		case 1:
			return "Date";
		case 2:
			return "Component ID";
		case 3:
			return "Product Number";
	} 
	return null;
}
public void setValueAt(Object ele, int col) {}
public boolean isCellEditable(int col){
	return false;
}
/**
 * The column order matches getColumnTitle, and an index outside 0 to 3 returns null.
 */
public Object getValueAt(int col) {
	switch (col) {
		case 0:
			return this.strNumber;
		case 1:
			return this.strDate;
		case 2:	
			return this.strComponent;
		case 3:
			return this.strProduct;
	} 
	return null;
}
/**
 * Returns -1 for every column, as VTOCEntry does for its text columns, so no column here carries a
 * numeric sort key.
 */
public long getSortValue(int col) {
	return -1;
}

	protected String strNumber;
	protected String strStatus;
	protected String strComponent;
	protected String strProduct;
	protected String strDate;
	protected Vector vApars;
	protected Vector vAffects;
	protected Vector vRequires;
	protected Vector vSupersedes;
	protected Vector vSuperseded;
	/**
	 * The five Vectors are stored by reference, so later changes the caller makes to them show
	 * through the getters.
	 */
	public PTFEntry(String number, String status, String component, String product, String date, Vector apars, Vector affects, Vector requires, Vector supersedes, Vector superseded) {
		super();
		this.strNumber = number;
		this.strStatus = status;
		this.strComponent = component;
		this.strProduct = product;
		this.strDate = date;
		this.vApars = apars;
		this.vAffects = affects;
		this.vRequires = requires;
		this.vSupersedes = supersedes;
		this.vSuperseded = superseded;
	}
	public String getNumber() {
		return strNumber;
	}
	public String getStatus() {
		return strStatus;
	}
	public String getComponent() {
		return strComponent;
	}
	public String getDate() {
		return strDate;
	}
	public Vector getApars(){
		return vApars;
	}
	public Vector getAffects(){
		return vAffects;
	}
	public Vector getRequires() {
		return vRequires;
	}
	public Vector getSupersedes() {
		return vSupersedes;
	}
	public Vector getSuperseded() {
		return vSuperseded;
	}

}

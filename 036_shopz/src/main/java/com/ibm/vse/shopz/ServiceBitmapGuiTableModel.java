package com.ibm.vse.shopz;

import java.util.Set;
import java.util.TreeMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 *  Table model listing the profiles, keyed by upper-case profile name.
 */
public class ServiceBitmapGuiTableModel extends AbstractTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
			+ //$NON-NLS-1$
			"5686-066 (C) Copyright IBM Corp. 2004 "
			+ //$NON-NLS-1$
			"   All Rights Reserved. "
			+ //$NON-NLS-1$
			"US Government Users Restricted "
			+ //$NON-NLS-1$
			"Rights - Use, duplication or disclosure "
			+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract "
			+ //$NON-NLS-1$
			"with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Keys are upper-cased profile names. keysSet is the ordered snapshot of these keys that maps
	 * row numbers to profiles, and it must be rebuilt after every change to the map.
	 */
	protected TreeMap profileDatas = null;
	protected Object[] keysSet = null;

	protected ServiceBitmapGui parent = null;

	/**
	 *  Constructor.
	 * @param dataIn TreeMap
	 */
	public ServiceBitmapGuiTableModel(TreeMap dataIn, ServiceBitmapGui parent) {
		super();

		profileDatas = dataIn;
		this.parent = parent;

		updateKeySet();
	}

	/**
	 * Adds a profile row.
	 */
	public void addRow(Object newRow) {

		// get key value (first column from row object)
		String key = ((ServiceBitmapProfileDataMember) newRow)
				.getProfileName();
		// Upper-casing makes "Prod" and "PROD" the same row. Adding either one replaces the other.
		key = key.toUpperCase();

		profileDatas.put(key, newRow);
		updateKeySet();
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	/**
	 * Removes the profile row with the given name.
	 */
	public void deleteRow(Object dataIn) {

		// toString is used, so either a profile name or a profile object can be passed.
		String key = dataIn.toString();
		key = key.toUpperCase();

		profileDatas.remove(key);
		updateKeySet();
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public Class getColumnClass(int columnIndex) {

		return (String.class);
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public int getColumnCount() {
		return 3;
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Profile";
		case 1:
			return "Customer";
		case 2:
			return "Description";
		default:
			return "NOT_SET"; //$NON-NLS-1$
		}
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public int getRowCount() {
		return keysSet.length;
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		ServiceBitmapProfileDataMember entry = null;

		entry = getValueAtRow(rowIndex);

		if (entry == null) {
			return "NOT_DEFINED1"; //$NON-NLS-1$
		}

		switch (columnIndex) {

		case 0:
			return entry.getProfileName();
		case 1:
			return entry.getCustomerNo();
		case 2:
			return entry.getDescription();
		default:
			return "NOT_DEFINED2"; //$NON-NLS-1$
		}
	}

	/**
	 * Returns the profile shown in the given row.
	 */
	public ServiceBitmapProfileDataMember getValueAtRow(int rowIndex) {

		ServiceBitmapProfileDataMember entry = null;

		// rowIndex must lie from 0 to getRowCount()-1.
		Object key = keysSet[rowIndex];
		entry = (ServiceBitmapProfileDataMember) profileDatas
					.get(key);

		return entry;

	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Implements the <code>javax.swing.table.TableModel</code> interface.
	 */
	public void removeTableModelListener(TableModelListener l) {
	}

	/**
	 * Select and scroll to row.
	 * @param pos int
	 */
	public void scrollToRow(int pos) {
		parent.getScrollPaneTable().getSelectionModel()
				.setSelectionInterval(pos, pos);

		parent.getScrollPaneTable().scrollRectToVisible(
				parent.getScrollPaneTable().getCellRect(pos, 0, true));
	}

	/**
	 * Find row and scroll to row.
	 * @param dataIn java.lang.Object
	 */
	public void scrollToRow(Object dataIn) {

		// The match is by profile name, ignoring case. Since the keys are unique upper-case names,
		// at most one row matches.
		int rowCount = getRowCount();

		for (int i = 0; i < rowCount; i++) {

			String coData1 = dataIn.toString();
			coData1 = coData1.toUpperCase();

			String coData2 = getValueAtRow(i).toString();
			coData2 = coData2.toUpperCase();

			if (coData1.equals(coData2)) {
				scrollToRow(i);
			}
		}
	}

	/*
	 * Cells are not editable.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

	}

	/**
	 *  update keys set
	 */
	public void updateKeySet() {
		// A TreeMap returns its keys in ascending order, so row i holds the i-th upper-case name.
		Set allKeys = profileDatas.keySet();
		keysSet = allKeys.toArray();
	}

}

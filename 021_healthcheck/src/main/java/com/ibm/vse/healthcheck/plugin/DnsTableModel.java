package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.data.TcpipStatusData;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for domain name server table
 * 
 */
class DnsTableModel extends AbstractTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	private TcpipStatusData data;
	private final String[] columnNames = new String[] { "Server", "IP Address", "Timeout" };


	/**
	 * Creates a new DnsTableModel.
	 */
	public DnsTableModel(TcpipStatusData data) {
		this.data = data;
	}


	/**
	 * Returns number of columns.
	 */
	public int getColumnCount() {
		// With no data, the table reports zero columns and zero rows, and its cells return null
		// instead of throwing.
		if (data != null) {
			return columnNames.length;
		}
		return 0;
	}


	/**
	 * Returns number of rows.
	 */
	public int getRowCount() {
		if (data != null) {
			return data.getDnsServerCount();
		}
		return 0;
	}


	/**
	 * Gets name of the column at the specified index.
	 */
	public String getColumnName(int col) {
		if (data != null) {
			return columnNames[col];
		}
		return "";
	}


	/**
	 * Gets the value to be displayed in the specified cell.
	 */
	public Object getValueAt(int row, int col) {
		if (data == null) {
			return null;
		}

		switch (col) {
			case 0 :
				return "" + data.getDnsServer(row);

			case 1 :
				return "" + data.getDnsIP(row);

			case 2 :
				// The raw timeout is shown first, followed by the same value at 300 units per
				// second; for example, 600 is shown with "(2 sec.)".
				return "" + data.getDnsTimeout(row) + " (" + (data.getDnsTimeout(row) / 300) + " sec.)";

			default :
				return "*err*";
		}
	}
	
}

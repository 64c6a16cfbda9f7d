/*
 * Presents a StatData bean as a table of transactions, with one row per transaction ID and seven
 * columns, each cell turned into a String by concatenation.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.StatData;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * I am the TableModel holding Transaction data.
 */

class TransactionsTableModel extends AbstractTableModel implements HealthTableModel
{
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";
	
	private StatData data;
	private ArrayList tempList;
	/**
	 * The positions of these names are the column numbers getValueAt switches on. The trailing
	 * comma adds no eighth column.
	 */
	private final String[] columnNames =
		{
			"Trans ID",
			"Trans Class",
			"Program",
			"Dynamic",
			"Location",
			"Attach Count",
			"Restart Count",
		};
	private String key;
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;

	/** Constructor for Selected Components tables */
	public TransactionsTableModel(
		StatData data,
		int primaryKeyColumnIndex,
		int[] nonMarkableColumnsIndices)
	{
		// Only the bean and the two index settings are stored. The model reads through to the bean
		// on every getValueAt call rather than copying its values.
		this.data = data;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		// Each row index from 0 to this count minus one is passed unchanged to every StatData
		// getter in getValueAt.
		return data.getTransIDCount();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col)
	{
		switch (col)
		{
			case 0 : //Trans ID
				// The empty-string prefix converts numbers and other values to text; a null
				// becomes the word null.
				return "" + data.getTransID(row);
				
			case 1 : //Trans Class
				return "" + data.getTransClass(row);
				
       		case 2 : //Program
				return "" + data.getTransProg(row);
				
       		case 3 : //Dynamic
				return "" + data.getTransDynamic(row);
				
			case 4 : //Location
				return "" + data.getTransLocation(row);
				
			case 5 : //Attach Count
				return "" + data.getTransAttachcount(row);

			case 6 : //Restart Count
				return "" + data.getTransRestartcount(row);

			default :
				// Columns beyond 6 show *err* instead of raising an error.
				return "*err*";
		}
	}
	
    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getPrimaryKeyColumnIndex()
     */
    public int getPrimaryKeyColumnIndex() {
        return primaryKeyColumnIndex;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getNonMarkableColumnsIndices()
     */
    public int[] getNonMarkableColumnsIndices() {
        // The same array object the constructor received.
        return nonMarkableColumnsIndices;
    }

}

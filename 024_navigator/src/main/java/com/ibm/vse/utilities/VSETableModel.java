/*
 * Keeps the rows of a Swing table as VSETableModelMember objects in two vectors: allRows holds
 * every member added, and rows holds the visible subset that passes the current wildcard filter.
 * The column count and titles come by reflection from static getColumnCount() and
 * getColumnTitle(int) methods on the member class. addRow places each new visible row by binary
 * search, while applyFilter and sort changes rebuild or re-sort rows as a whole. Every sorted
 * insert and re-sort uses currentComparator, so the binary search in addRow gives correct
 * positions only while rows is already ordered by that same comparator.
 */
package com.ibm.vse.utilities;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VSETableModel extends AbstractTableModel{
	
    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved." +
						   " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Sentinel column index; CommonComparator returns 0 for any negative sort column, so only
	 * class grouping (if enabled) orders rows.
	 */
	public static int NO_SORTING = -1;
	
	protected boolean sortClasses;
	protected boolean sortClassesAscendent;
	protected int sortedColumn;
	protected boolean sortedColumnAscendent;

	protected Class<? extends VSETableModelMember> memberClass;
	protected int columnCount;

	protected Vector<VSETableModelMember> rows;
	/**
	 * Superset of rows that includes members hidden by the filter; applyFilter rebuilds rows from
	 * it.
	 */
	protected Vector<VSETableModelMember> allRows;

	protected boolean bWasResized;

	protected boolean editingEnabled;

    /**
     * Holds the current filter
     */
    protected CurrentFilter currentFilter = null;
    
    /**
     * Sorter
     */
    protected Comparator<VSETableModelMember> currentComparator;
	
	public VSETableModel(Class<? extends VSETableModelMember> memberClass)
	{
        this(memberClass, NO_SORTING, false);
    }

	public VSETableModel(Class<? extends VSETableModelMember> memberClass, int sortedColumn, boolean sortedColumnAscendent)
	{
	    this(memberClass, sortedColumn, sortedColumnAscendent, false);
	}
	
	public VSETableModel(Class<? extends VSETableModelMember> memberClass, int sortedColumn, boolean sortedColumnAscendent, boolean sortClasses)
	{
	    this(memberClass, sortedColumn, sortedColumnAscendent, sortClasses, true);
	}

	public VSETableModel(Class<? extends VSETableModelMember> memberClass, int sortedColumn, boolean sortedColumnAscendent, boolean sortClasses, boolean sortClassesAscendent)
	{
        rows = new Vector<VSETableModelMember>();
        allRows = new Vector<VSETableModelMember>();

        this.memberClass = memberClass;
        try
        {
            // getMethod finds only public methods, and invoke with a null target works only if the
            // method is static; any failure, including a non-Integer result, leaves the table with
            // zero columns.
            @SuppressWarnings("unchecked")
            Method tempmethod = memberClass.getMethod("getColumnCount");
            columnCount = ((Integer) tempmethod.invoke(null)).intValue();
        }
        catch(Throwable t)
        {
            columnCount = 0;
        }

        this.sortedColumn = sortedColumn;
        this.sortedColumnAscendent = sortedColumnAscendent;
        this.sortClasses = sortClasses;
        this.sortClassesAscendent = sortClassesAscendent;

        this.bWasResized = false;
        
        // sortClassesAscendent is not passed in because the comparator reads the outer field at
        // compare time.
        currentComparator = new CommonComparator(this.sortedColumn, this.sortedColumnAscendent, this.sortClasses);
    }

	public Class<? extends VSETableModelMember> getMemberClass()
	{
		return memberClass;
	}

	public boolean wasResized()
	{
		return bWasResized;
	}

	public void setResized(boolean bWasResized)
	{
		this.bWasResized = bWasResized;
	}
	
	/**
	 * Cycles sorting per click: a new column sorts ascending, the same ascending column turns
	 * descending, and the same descending column turns sorting off. Example: column 2 ascending,
	 * click 2 gives column 2 descending, click 2 again gives NO_SORTING.
	 */
	public void setSortingColumn(int col)
	{
	    boolean asc = true;
	    if(col == sortedColumn)
        {
	        if(sortedColumnAscendent)
	        {
	            asc = false;            // second click: reverse
	        }
	        else
	        {
	            col = NO_SORTING;       // third click: disable
	        }
        }
	    setSortingColumn(col, asc);
	}

	public void setSortingColumn(int col, boolean asc)
	{
	    sortedColumnAscendent = asc;
		sortedColumn = col;
		currentComparator = new CommonComparator(sortedColumn, sortedColumnAscendent, sortClasses);
		
		// Switching sorting off leaves rows in their current order; later unsorted adds are
		// appended at the end.
		if(sortedColumn != NO_SORTING)
		{
		    resort();
		}
	}

	public int getSortingColumn()
	{
		return sortedColumn;
	}

	public boolean isSortedAscendent()
	{
		return sortedColumnAscendent;
	}

	/**
	 * Turns in-table editing (rename) on or off; a cell is editable only while it is on and the
	 * row's member allows it for that column.
	 */
	public void setEditingEnabled(boolean editingEnabled)
	{
	    this.editingEnabled = editingEnabled;
	}

	public boolean isCellEditable(int row, int col)
	{
	    VSETableModelMember member = getRow(row);
	    return editingEnabled && (member != null) && member.isCellEditable(col);
	}
	
	public void addRow(VSETableModelMember row)
	{
	    // A filtered-out row is stored only in allRows and fires no event, so a later applyFilter
	    // can still reveal it.
	    if ((currentFilter != null) &&
	        !doesStringMatchFilter(row.getValueAt(currentFilter.filterColumn).toString(), currentFilter.filterString, currentFilter.ignoreCase))
	    {
	        allRows.add(row);
	        return;
	    }
	    
	    if ((sortedColumn == NO_SORTING) && (sortClasses == false))
	    {
	        rows.add(row);
	        int idx = rows.size() - 1;
	        fireTableRowsInserted(idx, idx);
	        allRows.add(row);
	        return;
	    }
	    // A hit from binarySearch is turned into the slot after that equal element. A miss returns
	    // -(insertion point) - 1, which this converts back: -3 becomes 2.
	    int idx = Collections.binarySearch(rows, row, currentComparator);
	    if(idx < 0)
	    {
	        idx = (idx + 1) * -1;
	    }
	    else
	    {
	        idx += 1;
	    }
	    insertRowAt(row, idx);
	}
	
	public void insertRowAt(VSETableModelMember row, int pos)
	{
        // Positions at or beyond the end append, so the fired index is always a real row.
        if (pos < rows.size())
        {
            rows.insertElementAt(row, pos);
            fireTableRowsInserted(pos, pos);
        }
        else
        {
            rows.add(row);
            int idx = rows.size() - 1;
            fireTableRowsInserted(idx, idx);
        }
        allRows.add(row);
	}

	public void deleteRow(VSETableModelMember row)
	{
	    if(row != null)
        {
	        // The index is taken before removal so the delete event names the row's former
	        // position; allRows is cleaned even when the row was hidden.
	        int idx = rows.indexOf(row);
            rows.removeElement(row);
            if (idx != -1)
            {
                fireTableRowsDeleted(idx, idx);
            }
            allRows.removeElement(row);
        }
	}
	
	public void updateRow(VSETableModelMember row)
	{
		if(row != null)
		{
			int idx = rows.indexOf(row);
			
	        if (idx != -1)
	        {
	            fireTableRowsUpdated(idx, idx);
	        }
		}
	}

	public VSETableModelMember getRow(int idx)
	{
		VSETableModelMember model = null;

		// Indexes at or past the visible count give null rather than an exception.
		if(idx < getRowCount())
		{
			Object obj = rows.elementAt(idx);
			if(obj instanceof VSETableModelMember)
			{
				model = (VSETableModelMember)obj;
			}
		}

		return model;
	}

	public String getColumnName(int column)
	{
		try
		{
			@SuppressWarnings("unchecked")
            Class[] params = new Class [1];
			params[0] = java.lang.Integer.TYPE;

			// getColumnTitle(int) is called statically; a null title becomes a single space, and
			// any reflection failure falls back to AbstractTableModel's spreadsheet-style names
			// (A, B, C ...).
			Method tmpMethod = memberClass.getMethod("getColumnTitle", params);
			
			Object[] args = new Object[1];
			args[0] = new Integer(column);

			String obj = (String)tmpMethod.invoke(null, args); //static method, no instance needed
			if(obj == null) obj = " ";
			
			return obj;
		}
		catch(Throwable t)
		{
			return super.getColumnName(column);
		}
	}
			
	public int getRowCount()
	{
		return rows.size();
	}

	public int getRowCountTotal()
	{
	    return allRows.size();
	}
	
	public int getColumnCount()
	{
		return columnCount;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if(rowIndex < getRowCount() && rowIndex >= 0)
		{
			VSETableModelMember model = rows.elementAt(rowIndex);
			if (model == null) return null;
			return  model.getValueAt(columnIndex);
		}
		
		return null;
	}
	
	/**
	 * Removes all entries from the table model, use this
	 * method to clear the whole table comfortably
	 * (This will <b>not</b> fire the correct events
	 * on table cell updates!)
	 */
	public void clearDataModel()
	{
		// The old count is read before the vector is replaced so the delete event spans every
		// former row; currentFilter is kept and applies to rows added afterwards.
		int rowCount = rows.size();
		if(rowCount > 0)
		{
			rows = new Vector<VSETableModelMember>();
			fireTableRowsDeleted(0, rowCount - 1);
		}

		if(allRows.size() > 0)
		{
		    allRows = new Vector<VSETableModelMember>();
		}
		
		this.setResized(false);
	}
	
	public int getRowIndex(VSETableModelMember member)
	{
	    return rows.indexOf(member);
	}
	
	public void tableEntriesChanged()
    {
        // Covers every visible row; with no rows the range passed is 0 to -1.
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

	public void tableEntriesChanged(int start, int end)
	{
	    fireTableRowsUpdated(start, end);
	}
	
	public void setValueAt(Object value, int row, int col)
    {
	    VSETableModelMember model = rows.elementAt(row);
		if(model != null)
	    {
			model.setValueAt(value, col);
	    }
    }        
	  
	/**
	 * This method creates a new filter and applies it immediately.
	 * Wildcards may be used: ? matches any single character, * matches
	 * any number of characters.
	 * 
	 * @param match A string representing the filter
	 * @param cols The column to apply the filter to
	 */
	public void applyFilter(String match, int cols)
	{
	    applyFilter(match, cols, true);
	}
	public void applyFilter(String match, int cols, boolean ignoreCase)
    {
        // Rows are rebuilt from allRows, using toString() of the chosen column; "*" skips matching
        // and copies everything.
        rows.clear();

        if (match.equals("*"))
        {
            rows.addAll(allRows);
        }
        else
        {
            for (int i = 0; i < allRows.size(); i++)
            {
                if (doesStringMatchFilter(allRows.elementAt(i).getValueAt(cols).toString(), match, ignoreCase))
                {
                    rows.addElement(allRows.elementAt(i));
                }
            }
        }
        
        // Stored so addRow screens later rows with the same pattern, column and case rule.
        currentFilter = new CurrentFilter(match, cols, ignoreCase);
        fireTableDataChanged();
        // Runs even with NO_SORTING; the comparator then returns 0 except for class grouping, and
        // the stable sort keeps allRows order.
        resort();
    }
	
	/**
	 * Null inputs or an empty pattern never match, so applying "" hides every row.
	 */
	public static boolean doesStringMatchFilter(String value, String filter, boolean ignoreCase)
	{
	    if ((value == null) || (filter == null))
	    {
	        return false;
	    }
	    if (filter.length() == 0)
	    {
	        return false;
	    }
	    return privateDoesStringMatchFilter(value, 0, filter, 0, ignoreCase);
	}
	
	/**
	 * Walks pattern and value in step, recursing at each '*'. Example: "a*c" against "abc": 'a'
	 * matches, then '*' tries the rest "c" from value positions 1 ("bc", fails) and 2 ("c",
	 * matches).
	 */
	private static boolean privateDoesStringMatchFilter(String value, int vi, String filter, int fi, boolean ignoreCase)
	{
	    int endValue = value.length();
	    int endFilter = filter.length();
	    while (endFilter > fi)
	    {
	        // The value is used up while pattern remains: this matches only if the sole remaining
	        // pattern character is '*', so "ab" matches "ab*" but not "ab?".
	        if ((vi >= endValue) && (endFilter - fi != 0))
	        {
	            return (((endFilter - 1) == fi) && (filter.charAt(fi) == '*'));
	        }
	        // A trailing '*' accepts whatever is left of the value.
	        if ((fi == (endFilter - 1)) && (filter.charAt(fi) == '*'))
	        {
	            return true;
	        }
	        if (filter.charAt(fi) == '*')
	        {
	            // Each candidate start for the rest of the pattern is tried in turn; the first
	            // full match wins.
	            for (int index = vi; index < endValue; index++)
	            {
	                if (privateDoesStringMatchFilter(value, index, filter, fi + 1, ignoreCase))
	                {
	                    return true;
	                }
	            }
	            return false;
	        }
	        else if (filter.charAt(fi) == '?')
	        {
	            // '?' consumes exactly one value character; the check above ensures one exists.
	            fi++;
	            vi++;
	            continue;
	        }
	        // With ignoreCase both characters are uppercased before comparing.
	        char valueChar = ignoreCase ? Character.toUpperCase(filter.charAt(fi)) : filter.charAt(fi);
	        char filterChar = ignoreCase ? Character.toUpperCase(value.charAt(vi)) : value.charAt(vi);
	        if (valueChar != filterChar)
	        {
	            return false;
	        }
	        fi++;
	        vi++;
	    }
	    // The pattern is used up; it matches only if the value is too, so "abc" against "ab"
	    // fails.
	    return endValue == vi;
	}
	
	/**
	 * Forces the table to be re-sorted.
	 */
	protected void resort()
	{
	    // Collections.sort is stable, so rows that compare equal keep their relative order.
	    Collections.sort(rows, currentComparator);
        // Reported as an update of every row rather than a structural change, since the row count
        // is unchanged.
        tableEntriesChanged(0, rows.size() - 1);
	}

	/**
	 * Orders rows by class group (column 0 sort value) and then by the chosen column.
	 */
	class CommonComparator implements Comparator<VSETableModelMember>
	{
		protected final int sortCol;
		protected final boolean asc, sortClass;
		
		public CommonComparator(int sortCol, boolean asc, boolean sortClass)
		{
			this.sortCol = sortCol;
			this.asc = asc;
			this.sortClass = sortClass;
		}
		
		public int compare(VSETableModelMember obj1, VSETableModelMember obj2)
		{
		    // Class grouping by column 0 comes first, in the order sortClassesAscendent gives; asc
		    // only flips the column comparison below.
		    if(sortClass)
            {
                // The group order follows sortClassesAscendent, while asc only flips the column
                // comparison below.
                int value = compareLong(obj1.getSortValue(0), obj2.getSortValue(0));
                if(value != 0)
                {
                    return (sortClassesAscendent) ? value : -value;
                }
            }
            if(sortCol < 0) return 0;

            int val;
		    // Only obj1's sort value chooses the mode: a value of -1 or less compares the cells'
		    // text ignoring case, otherwise the numeric sort values are compared. Example: sort
		    // values 5 and 12 give -1, and 1 when descending.
		    if (obj1.getSortValue(sortCol) > -1)
		    {
		        val = compareLong(obj1.getSortValue(sortCol), obj2.getSortValue(sortCol));
		    }
		    else
		    {
			    val = obj1.getValueAt(sortCol).toString().compareToIgnoreCase(obj2.getValueAt(sortCol).toString());
		    }
			
			return (asc) ? val : -val;
		}
	}
    
	/**
	 * Uses explicit comparisons instead of subtraction, so extreme long values cannot overflow the
	 * result.
	 */
	private static int compareLong(long l1, long l2)
	{
	    return (l1 < l2) ? -1 : ((l1 == l2) ? 0 : 1);
	}

	/**
	 * Remembers the last applyFilter call; the field defaults are always overwritten by the
	 * constructor.
	 */
	class CurrentFilter
	{
	    String filterString = "*";
	    int filterColumn = 1;
	    boolean ignoreCase = true;
	    
	    public CurrentFilter(String filterString, int filterColumn, boolean ignoreCase)
	    {
	        this.filterString = filterString;
	        this.filterColumn = filterColumn;
	        this.ignoreCase = ignoreCase;
	    }
	}	
}

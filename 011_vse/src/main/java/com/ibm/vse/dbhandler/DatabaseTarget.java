package com.ibm.vse.dbhandler;

import java.util.HashMap;

/**
 * Helper class that describes all fields in a database target table.
 * Columns are stored and looked up by their upper-cased name.
 */

public class DatabaseTarget {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private final String targetName;
	private final HashMap columns = new HashMap();
	
	public DatabaseTarget(String name) {
		this.targetName = name;
	}

	public void addTargetColumn(DatabaseTargetColumn col) {
		// Names are upper-cased, so columns differing only in case replace each other. A null name
		// throws NullPointerException.
		columns.put(col.getName().toUpperCase(), col);
	}

	public DatabaseTargetColumn getTargetColumnByName(String name) {
		// The lookup is case-insensitive and returns null for an unknown column.
		return (DatabaseTargetColumn)columns.get(name.toUpperCase());
	}

	public String getTargetName() {
		return targetName;
	}
	
	
}

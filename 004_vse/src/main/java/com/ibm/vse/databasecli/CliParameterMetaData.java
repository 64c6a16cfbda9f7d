/*
 * Copies each parameter's metadata out of a JDBC ParameterMetaData when constructed, so later
 * lookups no longer query the driver. Getters take a 1-based index, as in JDBC, and return -1 for
 * any index outside 1 to getParameterCount(). A value the driver fails to supply is stored as 0.
 */
package com.ibm.vse.databasecli;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a copy of the values of a ParameterMetaData object.
 */
public class CliParameterMetaData {
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 (C) Copyright Examplesoft 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";


	/**
	 * One entry per parameter, stored in parameter order.
	 */
	protected class Values {
		
		int type;
		int mode;
		int signed;
		int nullable;
		int precision;
		int scale;
	}	
	
	final List<Values> valueList = new ArrayList<Values>();
	
	
	public CliParameterMetaData(final ParameterMetaData pmd) throws SQLException {
		Values v;
		
		// Only this call can make the constructor fail with SQLException; errors on single fields
		// are caught below.
		int paramCount = pmd.getParameterCount();
		for (int i = 0; i < paramCount; i++) {
			v = new Values();
			try {
				// The loop counter is 0-based while JDBC parameter indexes start at 1, hence i +
				// 1.
				v.type = pmd.getParameterType(i + 1);
			} catch (Throwable t) {
				v.type = 0;
			}
			try {
				v.mode = pmd.getParameterMode(i + 1);
			} catch (Throwable t) {
				v.mode = 0;
			}
			try {
				// The boolean is stored as 1 or 0 so that isSigned can also return -1 for a bad
				// index.
				v.signed = (pmd.isSigned(i + 1) ? 1 : 0);
			} catch (Throwable t) {
				v.signed = 0;
			}
			try {
				v.nullable = pmd.isNullable(i + 1);
			} catch (Throwable t) {
				v.nullable = 0;
			}
			try {
				v.precision = pmd.getPrecision(i + 1);
			} catch (Throwable t) {
				v.precision = 0;
			}
			try {
				v.scale = pmd.getScale(i + 1);
			} catch (Throwable t) {
				v.scale = 0;
			}
			
			valueList.add(v);
		}
	}
	
	public int getParameterCount() {
		return valueList.size();
	}

	public int getParameterType(int parmIndex) {
		// With 3 parameters, indexes 0 and 4 give -1, and 1 to 3 map to list entries 0 to 2.
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).type;
		}
	}

	public int getParameterMode(int parmIndex) {
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).mode;
		}
	}

	public int isSigned(int parmIndex) {
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).signed;
		}
	}

	public int isNullable(int parmIndex) {
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).nullable;
		}
	}

	public int getPrecision(int parmIndex) {
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).precision;
		}
	}

	public int getScale(int parmIndex) {
		if (parmIndex < 1 || valueList.size() < parmIndex) {
			return -1;
		}
		else {
			return valueList.get(parmIndex-1).scale;
		}
	}
	

}

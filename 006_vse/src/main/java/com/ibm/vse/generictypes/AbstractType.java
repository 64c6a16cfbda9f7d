/*
 * Gives a generic field type a display name taken from its runtime class. It also looks up
 * connector type codes by reflection, so callers get -1 or false, not an exception, when the
 * connector class or a constant is missing. The answer to whether the newer constants exist is
 * cached in a static field after the first call.
 */
package com.ibm.vse.generictypes;

import java.lang.reflect.Field;

public class AbstractType {

	public final static String _copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public AbstractType() {
		super();
	}
	
	private String typeName = null;
	
	public String getTypeName() {
		
		// The name is computed once per instance and then reused. For a class ending in
		// ".TypeBINARY" the result is "BINARY". A simple name not starting with "Type" is kept
		// whole.
		if (typeName == null) {
		
			String text = this.getClass().getName();
			
			// remove upto and including last dot
			int lastDot = text.lastIndexOf(".");
			// With no dot, lastIndexOf gives -1, so substring(0) keeps the full name.
			text = text.substring(lastDot + 1);
			
			if (text.startsWith("Type")) {
				text = text.substring(4);
			}
			
			typeName = text;
		}
		
		return typeName;
	}
	
	// indicates if connector contains fields TYPE_ZONED, TYPE_UZONED, TYPE_UPACKED
	private static Boolean hasConnector14Types = null;
	
	public static boolean hasConnector14Types() {
		
		if (hasConnector14Types == null) {
			try {
				Class clsConnector = Class.forName("com.ibm.vse.connector.VSEVsamField");
				
				// getField throws NoSuchFieldException instead of returning null, so a missing
				// constant reaches the catch below and caches false.
				if (clsConnector.getField("TYPE_ZONED") != null &&
						clsConnector.getField("TYPE_UZONED") != null &&
						clsConnector.getField("TYPE_UPACKED") != null) {
					hasConnector14Types = new Boolean(true);
				}
				else {
					hasConnector14Types = new Boolean(false);					
				}
				
			}
			catch(Throwable e) {
				hasConnector14Types = new Boolean(false);
			}
		}
		
		return hasConnector14Types.booleanValue();
	}
	
	protected static int getVsamFieldType(String sEnum) {
		try {
			Class clsConnector = Class.forName("com.ibm.vse.connector.VSEVsamField");
			Field field = clsConnector.getField(sEnum);
			// getInt(null) reads a static field, and any reflection failure ends in -1.
			return field.getInt(null);
		}
		catch (Throwable e) {
			return -1;
		}
	}
}

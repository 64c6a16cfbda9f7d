package com.ibm.vse.generictypes;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamField;

/**
 * This class provides the basis for all data types. Concrete classes are derived
 * from this class. The types are used to create the generic VSE record. From this generic
 * record rep, language specific statements are generated.
 */
public class AbstractType {

	public final static String _copyright_notice_ =
		"Licensed Materials - Property of Examplesoft 5686-CF8 " +
		"(C) Copyright Examplesoft 2006  All Rights Reserved. US Government " +
		"Users Restricted Rights - Use, duplication or disclosure restricted " +
		"by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Caches the data type name, computed from the class name.
	 */
	private String typeName = null;
	/**
	 * This static field caches the result of the hasConnector14Types() method.
	 */
	private static Boolean hasConnector14Types = null; 
	
	/**
	 * Compute data type name from the class name and cache it.
	 * 
	 * @return data type name
	 */
	public String getTypeName() {
		if (typeName == null) {
			typeName = this.getClass().getName();
			// The package prefix is dropped and then a leading "Type", so
			// com.ibm.vse.generictypes.TypePACKED becomes PACKED.
			typeName = typeName.substring(typeName.lastIndexOf(".")+1);
			if (typeName.startsWith("Type")) {
				typeName = typeName.substring(4);
			}
		}
		return typeName;
	}

	/**
	 * Checks if the version of VSE_Connector.jar includes the new data types introduced 
	 * with release 1.4.
	 * 
	 * @return true if VSE_Connector.jar bundles Version 1.4 and above, false otherwise
	 */
	public static boolean hasConnector14Types() {
		// This is worked out on the first call only, and the result is kept for the rest of the
		// run.
		if (AbstractType.hasConnector14Types == null) {
			try {
				// A missing field makes getField throw. Failing to load or build the connector
				// classes also throws. The catch below counts either case as no 1.4 types.
				Class C = new VSEVsamField(new VSESystem()).getClass();
				if ((C.getField("TYPE_ZONED") != null) && (C.getField("TYPE_UZONED") != null) && (C.getField("TYPE_UPACKED") != null)) {
					AbstractType.hasConnector14Types = new Boolean(true);
				} else {
					AbstractType.hasConnector14Types = new Boolean(false);
				}
			} catch (Throwable T) {
				AbstractType.hasConnector14Types = new Boolean(false);
			}
		}
		return AbstractType.hasConnector14Types.booleanValue();
	}
}

/*
 * Holds a lazily built static table that maps assembler type codes to AsmTypeInfo records. Each
 * record gives the default bit size, the alignment in bytes, an init bit length, a parenthesised
 * flag, a multiple-values flag and a connector kind. getTypeInfo looks a code up, and the first
 * lookup builds the table.
 */
package com.ibm.vse.langparser.asmparser;

import java.util.Hashtable;

/**
 * 
 * This class defines standard A/ASM Types...
 */
public class AsmTypes {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Its constructor takes the alignment before the init bit length, which is not the order in
	 * which the fields are declared, so check argument positions when adding entries.
	 */
	public static class AsmTypeInfo {
		int defaultBitLength;

		int initBitLength;

		int alignmentBoundary;

		boolean isParenthesed;

		boolean multipleValuesPossible;

		int connectorType;

		public AsmTypeInfo(int default_bit_length, int alignment_boundary, int init_bit_length,
				boolean is_parenthesed, boolean multiple_values_possible, int connector_type) {
			this.defaultBitLength = default_bit_length;
			this.initBitLength = init_bit_length;
			this.alignmentBoundary = alignment_boundary;
			this.isParenthesed = is_parenthesed;
			this.multipleValuesPossible = multiple_values_possible;
			this.connectorType = connector_type;
		}
	}

	/*
	 * Table of the supported ASM types with the number of bits to be reserved for one object of the type
	 * and the alignment boundary in bytes
	 */

	private static Hashtable typeInfo = null;

	/**
	 * The first call builds the table, and later calls return the same Hashtable.
	 */
	public static Hashtable getTypeInfoTable() {
		if (typeInfo == null) {
			initTypeInfoTable();
		}
		return typeInfo;
	}

	/**
	 * Keys are exact, case-sensitive codes: "F" is found but "f" is not. An unknown code returns
	 * null.
	 */
	public static AsmTypeInfo getTypeInfo(String typeName) {
		Hashtable table = getTypeInfoTable();
		return (AsmTypeInfo) table.get(typeName);
	}

	/**
	 * Aliases share one record object: S with Y, R with V, E/EH/EB, D/DH/DB, L/LH/LB and J with Q.
	 * initBitLength is -1 for every type except B, C, CU, X, P and Z.
	 */
	private static void initTypeInfoTable() {

		Hashtable ti;
		ti = new Hashtable();
		// Only C and CU are built with multipleValuesPossible false.
		ti.put("B", new AsmTypeInfo(8, 1, 1, false, true, 1));
		ti.put("C", new AsmTypeInfo(8, 1, 8, false, false, 2));
		ti.put("CU", new AsmTypeInfo(16, 2, 16, false, false, 1));
		ti.put("X", new AsmTypeInfo(8, 1, 4, false, true, 1));

		// FD takes 64 bits aligned on 8 bytes, F takes 32 bits on 4, and H takes 16 bits on 2.
		AsmTypeInfo fdti = new AsmTypeInfo(64, 8, -1, false, true, 4);
		ti.put("FD", fdti);
		AsmTypeInfo fti = new AsmTypeInfo(32, 4, -1, false, true, 4);
		ti.put("F", fti);
		AsmTypeInfo hti = new AsmTypeInfo(16, 2, -1, false, true, 4);
		ti.put("H", hti);

		AsmTypeInfo pti = new AsmTypeInfo(8, 1, 4, false, true, 5);
		ti.put("P", pti);
		AsmTypeInfo zti = new AsmTypeInfo(8, 1, 8, false, true, 1);
		ti.put("Z", zti);

		// The parenthesised types (AD, A, Y/S, V/R, Q/J) are exactly the ones given connector kind
		// 3.
		AsmTypeInfo adti = new AsmTypeInfo(64, 8, -1, true, true, 3);
		ti.put("AD", adti);
		AsmTypeInfo ati = new AsmTypeInfo(32, 4, -1, true, true, 3);
		ti.put("A", ati);
		AsmTypeInfo Yti = new AsmTypeInfo(16, 2, -1, true, true, 3);
		ti.put("Y", Yti);
		ti.put("S", Yti);
		AsmTypeInfo Vti = new AsmTypeInfo(32, 4, -1, true, true, 3);
		ti.put("V", Vti);
		ti.put("R", Vti);

		AsmTypeInfo eti = new AsmTypeInfo(32, 4, -1, false, true, 1);
		ti.put("E", eti);
		ti.put("EH", eti);
		ti.put("EB", eti);

		AsmTypeInfo dti = new AsmTypeInfo(64, 8, -1, false, true, 1);
		ti.put("D", dti);
		ti.put("DH", dti);
		ti.put("DB", dti);

		AsmTypeInfo lti = new AsmTypeInfo(128, 8, -1, false, true, 1);
		ti.put("L", lti);
		ti.put("LH", lti);
		ti.put("LB", lti);

		AsmTypeInfo Qti = new AsmTypeInfo(32, 4, -1, true, true, 3);
		ti.put("Q", Qti);
		ti.put("J", Qti);

		// The field is published only after every put, so a later call from the same thread never
		// sees a partly filled table.
		typeInfo = ti;

	}

}

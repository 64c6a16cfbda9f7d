/*
 * Builds, on first use, one shared table that maps HLASM constant type codes such as "F", "C" or
 * "DB" to an AsmTypeInfo. Each AsmTypeInfo holds a default bit length, an alignment boundary, an
 * init bit length, two flags and an IType. getTypeInfoTable and getTypeInfo both fill the table if
 * it is still null and then read it. Lookups use the exact, case-sensitive code and return null
 * for an unknown code.
 */
package com.ibm.vse.langparser.asmparser2;

import com.ibm.vse.generictypes.IType;
import com.ibm.vse.generictypes.TypeBINARY;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;

import java.util.Hashtable;

/**
 * In this class all types of the HLASM constants are defined
 */
public class AsmTypes {
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Stays null until initTypeInfoTable assigns a map that is already completely filled, so a
	 * non-null value always holds every entry.
	 */
	private static Hashtable typeInfo = null;
	
	public static Hashtable getTypeInfoTable() {
		if (typeInfo == null) initTypeInfoTable();
		return typeInfo;
	}
	
	private static void initTypeInfoTable() {
		Hashtable map = new Hashtable();
		IType t1 = new TypeINTEGER(false);
		IType t2 = new TypeINTEGER(true);
		IType t3 = new TypeBINARY();
		IType t4 = new TypePACKED(true);
		IType t5 = new TypeSTRING();

		// Arguments are given as bit length, alignment, init bit length, then the two flags. For
		// example, "F" gets 32, 4 and -1. The fields are declared in a different order from these
		// arguments.
		map.put("B", new AsmTypeInfo(8, 1, 1, false, true, t3));
		map.put("C", new AsmTypeInfo(8, 1, 8, false, false, t5));
		map.put("CU", new AsmTypeInfo(16, 2, 16, false, false, t3));
		map.put("X", new AsmTypeInfo(8, 1, 4, false, true, t3));
		map.put("FD", new AsmTypeInfo(64, 8, -1, false, true, t2));
		map.put("F", new AsmTypeInfo(32, 4, -1, false, true, t2));
		map.put("H", new AsmTypeInfo(16, 2, -1, false, true, t2));
		map.put("P", new AsmTypeInfo(8, 1, 4, false, true, t4));
		map.put("Z", new AsmTypeInfo(8, 1, 8, false, true, t3));
		map.put("AD", new AsmTypeInfo(64, 8, -1, true, true, t1));
		map.put("A", new AsmTypeInfo(32, 4, -1, true, true, t1));
		
		// Halfword
		AsmTypeInfo t_temp = new AsmTypeInfo(16, 2, -1, true, true, t1);
		// Y and S share one AsmTypeInfo object, as does each later group, so a change made to that
		// object through one code also shows under the other codes.
		map.put("Y", t_temp);
		map.put("S", t_temp);
		
		// Fullword
		t_temp = new AsmTypeInfo(32, 4, -1, true, true, t1);
		map.put("V", t_temp);
		map.put("R", t_temp);
		
		// All floats
		t_temp = new AsmTypeInfo(32, 4, -1, false, true, t3);
		map.put("E", t_temp);
		map.put("EH", t_temp);
		map.put("EB", t_temp);
		
		t_temp = new AsmTypeInfo(64, 8, -1, false, true, t3);
		map.put("D", t_temp);
		map.put("DH", t_temp);
		map.put("DB", t_temp);
		
		// L, LH and LB keep 128 bits but an alignment of 8, not 16.
		t_temp = new AsmTypeInfo(128, 8, -1, false, true, t3);
		map.put("L", t_temp);
		map.put("LH", t_temp);
		map.put("LB", t_temp);
		
		// Both integers
		t_temp = new AsmTypeInfo(32, 4, -1, true, true, t1);
		map.put("Q", t_temp);
		map.put("J", t_temp);
		
		typeInfo = map;
	}
	
	public static AsmTypeInfo getTypeInfo(String type) {
		// A null code returns here, before the table is touched, because Hashtable.get throws on a
		// null key.
		if (type == null) return null;
		
		getTypeInfoTable();
		return (AsmTypeInfo) typeInfo.get(type);
	}
	
	public static class AsmTypeInfo {
		int defaultBitLength;
		int initBitLength;
		int alignmentBoundary;
		boolean isParenthesed;
		boolean multipleValuesPossible;
		IType dataType;

		/**
		 * Values are stored as given. The fields have package access and no getters, so code in
		 * this package reads them directly.
		 */
		public AsmTypeInfo(int defaultBitLength, int alignmentBoundary, int initBitLength, boolean isParenthesed,
				boolean multipleValuesPossible, IType dataType) {
			this.defaultBitLength = defaultBitLength;
			this.initBitLength = initBitLength;
			this.alignmentBoundary = alignmentBoundary;
			this.isParenthesed = isParenthesed;
			this.multipleValuesPossible = multipleValuesPossible;
			this.dataType = dataType;
		}
	}
}

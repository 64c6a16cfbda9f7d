package com.ibm.vse.plx;

import java.io.IOException;
import java.util.Vector;

/**
 * PL/X map is the output of pl/x-maps with offsets<br>
 * <p>
 * Maps are created from PLX-definitions (using the internal
 * PLXParser).  After the map is ready, the fields with their offsets
 * are reported to a listener by calling generateMap(...)
 */
public class PLXMap {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	protected Vector fields = null;
	protected int fldnum = 0;
	/**
	 * Not reset by generateMap, so a second call continues after the end of the first map.
	 */
	protected int offset = 0;

	/**
	 * parses and creates a pl/x-map from pl/x-definitions
	 *
	 * @param name name of the source file
	 * @param bSkipCC true: skip the first character of each line
	 * @param seqnumpos column where the sequence number starts (lines are cut there), &lt;= 0 keeps the whole line
	 * @param offset initial offset
	 */
	public PLXMap(String name, boolean bSkipCC, int seqnumpos, int offset) throws IOException {
		SourceFile sf = new SourceFile(name, bSkipCC, seqnumpos);
		PLXParser pp = new PLXParser(sf);
		try {
			pp.doParse();
			fields = pp.getFields();
		} finally {
			pp.close();
		}
		this.offset = offset;
	}
	
	/**
	 * performs mapping from parsed pl/X to Data-Fields
	 * The parser will deliver all found fields and generate an offset for each
	 * field.  The offset will depend on the size and the alignment of the data-type.
	 *
	 * @param listener listener receiving every generated field
	 */
	public void generateMap(PLXFieldListener listener)
	throws IOException {
		//-- walk through fields
		for( int jpf=0; jpf < fields.size(); ) {
			PLXField fe = (PLXField)(fields.elementAt(jpf));
			fldnum = jpf;
			int nrfld = generateField(fe, "", listener);
			jpf += nrfld;
		}
	}
	
	/**
	 * generate offsets and fields recursively
	 */
	protected int generateField(PLXField fe_in, String fn_p, PLXFieldListener listener) {
		return generateField(fe_in, fn_p, "", listener);
	}
	
	/**
	 * generate offsets and fields recursively
	 */
	protected int generateField(PLXField fe_in, String fn_p, String fn_pg, PLXFieldListener listener) {
		String countstr = "";
		boolean bHasSubfields = false;
		int nrfld = 1;  // number of fields
		boolean bUnaligned = true;
		if( fe_in.getType() != null && fe_in.getType().equals("INTEGER") )
			bUnaligned = false;
		
		if( fe_in.getAttributes() != null && fe_in.getAttributes().indexOf("UNALIGNED") >= 0 )
			bUnaligned = true;

		if( !bUnaligned ) {
			// Pads an odd offset to an even one, e.g. 5 becomes 6.
			int alignfill = offset % 2;
			offset += alignfill;
		}

		//-- repeat for all repetitons
		int initfldnum = fldnum;
		for( int jr=0; jr < fe_in.getCount(); jr++ ) {
			// Each repetition walks the same subfield entries again, so the index is rewound to
			// where this field started.
			fldnum = initfldnum;  // restore
			// Repeated fields get a 1-based suffix, e.g. count 3 gives _1, _2, _3.
			if( fe_in.getCount() > 1 )
				countstr = "_" + (jr+1);

			//-- detect whether this gives a new subfield tree
			if( fe_in.getType() == null )
				bHasSubfields = true;
			// A following entry with a deeper level number starts a subtree, even when this field
			// has a type.
			if( (fldnum+1) < fields.size() && ((PLXField)(fields.elementAt(fldnum+1))).getLevel() > fe_in.getLevel() )
				bHasSubfields = true;

			//-- process field
			int length = 0;
			// Start of this repetition. Afterwards the offset moves to at least this start plus
			// the typed length, even if the subfields used less.
			int alloffset = offset;
			if( fe_in.getType() != null ) {
                length = fe_in.getLength();
				// This is overwritten for every repetition, so after mapping it holds the offset
				// of the last one.
				fe_in.offset = offset;
				generateOneField(fe_in, fn_p + countstr, fn_pg, listener);
			}

			//-- process subfields
			if( bHasSubfields ) {
				String fn_pgs = fn_pg + fe_in.getName() + ".";
				while( (fldnum+1) < fields.size() ) {
					PLXField fe2 = (PLXField)(fields.elementAt(fldnum+1));
					if( fe2.getLevel() <= fe_in.getLevel() )
						break; // done
					fldnum++; // next field
					int nrsub = generateField(fe2, fn_p + countstr, fn_pgs, listener);
					if( jr == 0 )
						nrfld += nrsub;
				}
			}

			//-- calculate allocation
			if( alloffset + length > offset )
				offset = alloffset + length;
		}

		//-- return result
		return nrfld;
	}
	
	/**
	 * generate one field (called from recursive function)
	 */
	protected void generateOneField(PLXField pe_in, String fn_p, String fn_pg, PLXFieldListener listener) {
		// The qualified name exists only during the listener call. Restoring it lets each
		// repetition build its suffix from the parsed name.
		String orgname = pe_in.name;

		// append the repetition suffix to the name
		pe_in.name += fn_p;

		// use the parent levels in the name
		if( fn_pg != null && fn_pg.length() > 0 )
			pe_in.name = fn_pg + pe_in.name;

		listener.fieldAdded(pe_in);

		// restore name
		pe_in.name = orgname;
	}
}

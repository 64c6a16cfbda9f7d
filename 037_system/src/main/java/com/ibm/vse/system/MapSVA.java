/*
 * Runs the MAP SVA console command and reads shared virtual area sizes and system page-fix figures
 * from its fixed-column text. refresh stores the command output in the inherited vOutput and
 * passes it to parseSVA, then to parseSys. Each parser first finds a header line to learn column
 * offsets, then cuts the matching data lines at those offsets and converts the pieces with
 * convertLong. Fields start at -1, or an empty address, and refresh never resets them, so a value
 * whose line is missing keeps what an earlier refresh found.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class MapSVA extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	// SVA 24
	private long sva24VSIZE = -1;
	private long sva24GETVIS = -1;
	/**
	 * The virtual address is kept as trimmed text and is never passed to convertLong.
	 */
	private String sva24VADDR = "";

	// SVA 31
	private long sva31VSIZE = -1;
	private long sva31GETVIS = -1;
	private String sva31VADDR = "";

	// SYS-24
	private long sys24PfixActual = -1;
	private long sys24PfixLimit = -1;

	// SYS-31
	private long sys31PfixActual = -1;
	private long sys31PfixLimit = -1;

	/**
	 * Constructor
	 * 
	 * @param aSystem
	 * @throws ResourceException
	 * @throws IOException
	 */
	public MapSVA(VSESystem aSystem) throws ResourceException, IOException {
		// Neither constructor sends a command; values stay at their initial -1 until refresh is
		// called.
		setConsmode(CONSMODE_VCS);
		system = aSystem;
	}

	/**
	 * Constructor
	 * 
	 * @param aSystemToBeUsed
	 * @param consmode
	 * @throws ResourceException
	 * @throws IOException
	 */
	public MapSVA(VSESystem aSystemToBeUsed, int consmode) throws ResourceException, IOException {
		setConsmode(consmode);
		system = aSystemToBeUsed;

	}

	@Override
	public void refresh() throws ResourceException, IOException {
		vOutput = consoleCommand("MAP SVA", "AR 0015", "AR 0015 1I40I  READY");
		parseSVA(vOutput);
		parseSys(vOutput);

	}

	public long getSVA24VSize() {

		return sva24VSIZE;

	}

	public long getSVA24Getvis() {

		return sva24GETVIS;

	}

	public String getSVA24VAddr() {

		return sva24VADDR;

	}

	public long getSVA31VSize() {

		return sva31VSIZE;

	}

	public long getSVA31Getvis() {

		return sva31GETVIS;

	}

	public String getSVA31VAddr() {

		return sva31VADDR;

	}

	public long getSys24PfixActual() {

		return sys24PfixActual;

	}

	public long getSys24PfixLimit() {

		return sys24PfixLimit;

	}

	public long getSys31PfixActual() {

		return sys31PfixActual;

	}

	public long getSys31PfixLimit() {

		return sys31PfixLimit;

	}

	/**
	 * Sample data:
	 * 
	 * MAP SVA V-SIZE GETVIS V-ADDR SVA-24 00000000 00000000 00000000 SVA-31
	 * 000001E0 00000400 00070F40
	 * 
	 * SYS PFIX ACTUAL ------ SYS-24 : 00004D19 SYS-31 : 00016AFC
	 * 
	 * 
	 * @param thisVector
	 */
	private void parseSVA(Vector thisVector) {

		int posSVAVSize = 0;
		int posSVAGetvis = 0;
		int posSVAVAddr = 0;

		for (int i = 0; i < thisVector.size(); i++) {

			String s = (String) thisVector.elementAt(i);

			// bestimmen der Startpositionen
			if (s.indexOf("SPACE AREA") >= 0) {

				// A value is read from its own title's column up to one column before the next
				// title, so the data lines must be aligned under this header; V-ADDR starts one
				// column left of its title.
				posSVAVSize = s.indexOf("V-SIZE");
				posSVAGetvis = s.indexOf("GETVIS");
				posSVAVAddr = s.indexOf("V-ADDR") - 1;

			} else

			// !!!!!!!!!!!!!! SVA-24

			if (s.indexOf("SVA-24") >= 0) {

				// All three offsets must be positive, so an SVA line met before a header line
				// carrying these titles is skipped.
				if (posSVAVSize > 0 && posSVAGetvis > 0 && posSVAVAddr > 0) {

					String tmpLong = s.substring(posSVAVSize, posSVAGetvis - 1).trim();
					sva24VSIZE = convertLong(tmpLong);

					tmpLong = s.substring(posSVAGetvis, posSVAVAddr - 1).trim();
					sva24GETVIS = convertLong(tmpLong);

					// The address runs from its column to the end of the line.
					sva24VADDR = s.substring(posSVAVAddr).trim();

				}

			} else

			// !!!!!!!!!!!!!! SVA-31

			if (s.indexOf("SVA-31") >= 0) {

				if (posSVAVSize > 0 && posSVAGetvis > 0 && posSVAVAddr > 0) {

					String tmpLong = s.substring(posSVAVSize, posSVAGetvis - 1).trim();
					sva31VSIZE = convertLong(tmpLong);

					tmpLong = s.substring(posSVAGetvis, posSVAVAddr - 1).trim();
					sva31GETVIS = convertLong(tmpLong);

					sva31VADDR = s.substring(posSVAVAddr).trim();

				}

			}

		}

	}

	private void parseSys(Vector v) {

		int posActual = 0;
		int posLimit = 0;
		int posLastActual = 0;
		int posLastLimit = 0;

		for (int i = 0; i < v.size(); i++) {

			String s = (String) v.elementAt(i);

			// Positionen bestimmen
			if (s.indexOf("ACTUAL") >= 0) {

				// The SYS-24 pair uses the first ACTUAL and LIMIT titles and the SYS-31 pair the
				// last ones, moved 2 and 3 columns left. On a header with only one ACTUAL and one
				// LIMIT, both sets point at the same titles. Because of the else-if chain, a line
				// holding ACTUAL is only ever read as a header, and a later header replaces these
				// offsets.
				posActual = s.indexOf("ACTUAL") - 1;
				posLimit = s.indexOf("LIMIT") - 1;

				posLastActual = s.lastIndexOf("ACTUAL") - 2;
				posLastLimit = s.lastIndexOf("LIMIT") - 3;

			} else

			// SYS-24
			if (s.indexOf("SYS-24") >= 0) {

				if (posActual > 0 && posLimit > 0) {

					// actual
					String tmpLong1 = s.substring(posActual, posLimit - 1).trim();
					sys24PfixActual = convertLong(tmpLong1);

					// limit
					String tmpLong2 = s.substring(posLimit).trim();
					// The SYS-24 limit takes everything from its column to the end of the line.
					sys24PfixLimit = convertLong(tmpLong2);

				}

			} else

			// SYS-31
			if (s.indexOf("SYS-31") >= 0) {

				if (posLastActual > 0 && posLastLimit > 0) {

					// actual
					String tmpLong1 = s.substring(posLastActual, posLastLimit - 1).trim();
					sys31PfixActual = convertLong(tmpLong1);

					// limit
					String tmpLong2 = s.substring(posLastLimit).trim();
					sys31PfixLimit = convertLong(tmpLong2);

				}

			}

		}

	}

}

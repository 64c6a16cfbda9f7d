/*
 * Prints a line for each record of a tape image opened read-only through the default factory's
 * TapeImage. Tape marks show the record and file numbers, and data records also show their length.
 * The loop runs until any exception, which is printed before the image is closed.
 */
package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

// ---------------------------------------------------------------------
//
//       This utility scans through a tape image and prints each boundary
//
// ---------------------------------------------------------------------

public class Analyser {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004   "
		+ " All Rights Reserved. US Government Users Restricted Rights - Use,"
		+ " duplication or disclosure restricted by GSA ADP Schedule Contract"
		+ " with IBM Corp.";

	//
	// main
	//

	public static void main(String args[])
	{

		TapeImage in = null;

		System.out.println("AWSTape Image File Analyser\n\n");

		// Exactly one argument is accepted; anything else prints the syntax and exits with code 0.
		if (args.length!=1) {
			System.out.println("Syntax: Analyser <awsfile>");
			System.exit(0);
		}

		System.out.println("Opening Image File "+args[0]);

		try {
			in = TapeImageFactory.getDefaultFactory().getTapeImage(args[0],"r");
		} catch (Throwable e) {
			System.out.println("Error opening "+args[0]);
			System.exit(16);
		}

		// Process each block

		System.out.println("Reading...");

		try {
			// Each pass reads one record and then queries its state. The loop has no exit
			// condition, so the end of the image is reached only through the exception caught
			// below.
			while(true) {
				in.readNextRecord();
				if (in.isTapeMark()) {
					System.out.println("  TM RECNO="+in.getRecordNumber()+" FILENO="+in.getFileNumber());
				} else {
					System.out.println("  DATA LEN="+in.getRecordLength()+" RECNO="+in.getRecordNumber()+" FILENO="+in.getFileNumber());
				}
			}
		} catch (Throwable e) {
			System.out.println(e);
		}

        System.out.println("End of File");
		System.out.println("Closing Image File");
		try {
			in.close();
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(0);
		}

		System.out.println("Finished.");

	}

}

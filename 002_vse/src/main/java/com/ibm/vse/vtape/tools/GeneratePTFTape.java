/*
 * Builds a tape image from PTF files, opening the image read-write through the default factory. It
 * writes five tape marks, then copies each named file as consecutive data records of at most 10320
 * bytes, and ends with six tape marks before closing. No tape mark is written between one PTF file
 * and the next. Most failures print the exception and exit with code 16; a failure to open exits
 * with 0.
 */
package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.RandomAccessFile;

// ---------------------------------------------------------------------
//
//       This utility writes PTF files into a tape image, framed by
//       tape marks
//
// ---------------------------------------------------------------------

public class GeneratePTFTape {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004   "
		+ " All Rights Reserved. US Government Users Restricted Rights - Use,"
		+ " duplication or disclosure restricted by GSA ADP Schedule Contract"
		+ " with IBM Corp.";

	//
	// main
	//

	public static void main(String args[])
	{

		TapeImage out = null;

		System.out.println("Generator for PTF Tapes\n\n");

		if (args.length<1) {
			System.out.println("Syntax: GeneratePTFTape <awsfile> <ptffile1> <ptffile2> ... ");
			System.exit(0);
		}

		System.out.println("Opening Image File "+args[0]);

		try {
			out = TapeImageFactory.getDefaultFactory().getTapeImage(args[0],"rw");
			// This buffer size matches the 10320-byte chunks read below, so each arraycopy fits.
			out.allocRecordBuffer(10320);
		} catch (Throwable e) {
			System.out.println("Error opening "+args[0]);
			System.exit(0);
		}

		System.out.println("Adding 5 tape marks...");

		try {
			// With no PTF arguments the image gets only these five tape marks and the six closing
			// ones.
			for (int i=0;i<5;i++) {
				out.setTapeMark(true);
				out.writeRecord();
			}
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(16);
		}

		// Add PTF Files

		System.out.println("Adding "+(args.length-1)+" PTF(s) to tape...");

		try {
			for (int i=1;i<args.length;i++) {
				System.out.println("Adding PTF file "+args[i]);
				RandomAccessFile in = new RandomAccessFile(args[i],"r");
				byte b[] = new byte[10320];
				while(true) {
					int read = in.read(b);
					// read gives -1 only at end of file. A 25000-byte file yields records of
					// 10320, 10320 and 4360 bytes, and an empty file yields none.
					if (read<0) break;
					// Cleared for each data record because the tape-mark loop above set the flag
					// to true.
					out.setTapeMark(false);
					System.arraycopy(b,0,out.getRecordBuffer(),0,read);
					out.setRecordLength(read);
					out.writeRecord();
				}
				in.close();
			}
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(16);
		}

		// Add tape marks to end of tape

		System.out.println("Adding 6 tape marks...");

		try {
			for (int i=0;i<6;i++) {
				out.setTapeMark(true);
				out.writeRecord();
			}
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(16);
		}

		System.out.println("Closing Image File");
		try {
			out.close();
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(16);
		}

		System.out.println("Finished.");

	}

}

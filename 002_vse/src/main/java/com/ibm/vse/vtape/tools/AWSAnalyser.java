/*
 * Walks a tape image file record by record and skips the data that follows each header. Each
 * header is 6 bytes: three little-endian 16-bit fields giving the data length, the previous
 * record's length and the flags. The code checks that each header's previous-length field equals
 * the data length of the record before it. With -repair it rewrites the header in place with that
 * expected value. Reading stops at the first exception, normally end of file, and then the file is
 * closed.
 */
package com.ibm.vse.vtape.tools;

import java.io.RandomAccessFile;

// ---------------------------------------------------------------------
//
//       This utility scans through a tape image and prints each boundary
//
// ---------------------------------------------------------------------

public class AWSAnalyser {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004   "
		+ " All Rights Reserved. US Government Users Restricted Rights - Use,"
		+ " duplication or disclosure restricted by GSA ADP Schedule Contract"
		+ " with IBM Corp.";

	//
	// main
	//

	public static void main(String args[])
	{

		RandomAccessFile in = null;
		String accessMode = "r";
		boolean doRepair = false;

		System.out.println("AWSTape Image File Analyser\n\n");

		if (args.length<1) {
			System.out.println("Syntax: AWSAnalyser <awsfile> [-repair]");
			System.exit(0);
		}

		if (args.length>=2) {
			if (args[1].equalsIgnoreCase("-repair")) {
				// Repair writes into the image, so the file must be opened read-write.
				accessMode = "rw";
				doRepair = true;
			} else {
				System.out.println("Syntax: AWSAnalyser <awsfile> [-repair]");
				System.exit(0);
			}
		}

		System.out.println("Opening Image File "+args[0]);

		try {
			in = new RandomAccessFile(args[0],accessMode);
		} catch (Throwable e) {
			System.out.println("Error opening "+args[0]);
			System.exit(16);
		}

		// prevSize starts at 0, so the first record must carry a previous length of 0.
		int prevSize = 0;
		int size = 0;
		int prev = 0;
		int flags = 0;
		long location = 0;
		long nextLocation = 0;
		// 65536 bytes holds the largest length a 16-bit field can give, 65535.
		byte buffer[] = new byte[65536];
		long recordNumber = 0;


		// Process each record

		System.out.println("Reading...");

		try {


		// No exit condition: at end of file readUnsignedShort or readFully throws, and the catch
		// below ends the scan.
		while(true) {

			// Header fields are little-endian; swap the byte order
			size = in.readUnsignedShort();
			// Example: bytes 0x10 0x00 read as 0x1000, swapped to 0x0010 = 16.
			size = ((size & 0xff00) >> 8) | (size & 0x00ff) << 8;

			prev = in.readUnsignedShort();
			prev = ((prev & 0xff00) >> 8) | (prev & 0x00ff) << 8;

			flags = in.readUnsignedShort();
			flags = ((flags & 0xff00) >> 8) | (flags & 0x00ff) << 8;

			System.out.println("AWS RECORD "+recordNumber+" AT "+location+": SIZE="+size+","+"PREV="+prev+","+"FLAGS="+Integer.toHexString(flags));

			if (prev!=prevSize) {
				System.out.println("ERROR AT "+location+": PREV ("+prev+") DOES NOT MATCH SIZE OF PREVIOUS AWS RECORD ("+prevSize+")");
				if (doRepair) {
					in.seek(location);
					// writeShort writes the high byte first, so swapping again stores the
					// little-endian order. After three writes the pointer is again just past the
					// header, so the data read below starts where it would have.
					in.writeShort(((size & 0xff00) >> 8) | (size & 0x00ff) << 8);
					in.writeShort(((prevSize & 0xff00) >> 8) | (prevSize & 0x00ff) << 8);
					in.writeShort(((flags & 0xff00) >> 8) | (flags & 0x00ff) << 8);
					System.out.println("THIS ERROR HAS BEEN REPAIRED.");
				}
			}

			in.readFully(buffer,0,size);

			prevSize = size;

			nextLocation = location;

			// Next header offset is the 6 header bytes plus the data, e.g. 0 + 16 + 6 = 22.
			location+=(size+6);

			recordNumber++;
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

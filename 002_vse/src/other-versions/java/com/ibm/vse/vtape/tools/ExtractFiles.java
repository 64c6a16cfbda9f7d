package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.EOFException;
import java.io.RandomAccessFile;

// ---------------------------------------------------------------------
//
//       This utility scans through a tape image and splits out each
//		 "tape file" into a separate file.  The output name is the input
//		 name appended with a tape file number
//
//		 If an output prefix is specified, then that is used for the output
//		 files instead <awsfile>
//
// ---------------------------------------------------------------------

public class ExtractFiles {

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
		RandomAccessFile out = null;

		System.out.println("AWSTape Tape File Extractor\n\n");

		if (args.length<1) {
			System.out.println("Syntax: ExtractFiles <awsfile> [prefix]");
			System.exit(0);
		}

		String prefix = null;
		// Output names are prefix.fileNumber. Without a second argument the image name is the
		// prefix, so tape.aws yields tape.aws.N.
		if (args.length>=2) { prefix = args[1]; } else { prefix = args[0]; }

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
			// The first output is opened before any record is read, using the file number the
			// image reports right after opening.
			System.out.println("Creation tape file "+prefix+"."+in.getFileNumber());
			out = new RandomAccessFile(prefix+"."+in.getFileNumber(),"rw");
			out.setLength(0);
		} catch (Throwable e) {
			System.out.println("Error creating file "+prefix+"."+in.getFileNumber());
			System.exit(0);
		}
		try {
			// Only an exception ends this loop. An EOFException is not printed, and the run goes
			// on to the closing messages; any other exception fails the extraction.
			while(true) {
				in.readNextRecord();
				if (in.isTapeMark()) {
					System.out.println("  TM RECNO="+in.getRecordNumber()+" FILENO="+in.getFileNumber());
					// A tape mark closes the current output and opens the next one under the file
					// number read after the mark. A mark with nothing after it still opens a file
					// that gets no data.
					out.close();
					System.out.println("Creation tape file "+prefix+"."+in.getFileNumber());
					out = new RandomAccessFile(prefix+"."+in.getFileNumber(),"rw");
					out.setLength(0);
				} else {
					System.out.println("  DATA LEN="+in.getRecordLength()+" RECNO="+in.getRecordNumber()+" FILENO="+in.getFileNumber());
					out.write(in.getRecordBuffer(),0,in.getRecordLength());
				}
			}
		} catch (Throwable e) {
			if (!(e instanceof EOFException)) {
				System.out.println("Error extracting "+args[0]+": "+e);
				System.exit(16);
			}
		}

        System.out.println("End of File");
		System.out.println("Closing Image File");
		try {
			out.close();
			in.close();
		} catch (Throwable e) {
			System.out.println("Exception: "+e);
			System.exit(0);
		}

		System.out.println("Finished.");

	}

}

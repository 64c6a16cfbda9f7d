/*
 * Splits a tape image into host files, one per tape file. The image is opened read-only through
 * the default factory, and the first output file is created before any record is read. Each data
 * record is appended to the current output file. Each tape mark closes that file and opens the
 * next one. Reading stops at the first exception: an EOFException means normal end of input, and
 * any other exception prints an error and exits with status 16.
 */
package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.EOFException;
import java.io.RandomAccessFile;

public class ExtractFiles
{
	public final static String copyright_notice =
		"Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004  " +
		"  All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	public static void main(String[] args)
	{
		TapeImage tapeImage = null;
		RandomAccessFile outFile = null;
		String prefix;

		System.out.println("AWSTape Tape File Extractor\n\n");

	    if (args.length < 1)
	    {
	    	System.out.println("Syntax: ExtractFiles <awsfile> [prefix]");
	    	System.exit(0);
	    }

	    // Output names are prefix.N, so with no second argument the image path itself is the
	    // prefix, and tape.aws gives tape.aws.0, tape.aws.1 and so on beside it.
	    if (args.length >= 2)
	    {
	    	prefix = args[1];
	    }
	    else
	    {
	    	prefix = args[0];
	    }

	    // Open the image file

	    System.out.println("Opening Image File " + args[0]);

	    try
	    {
	    	tapeImage = TapeImageFactory.getDefaultFactory().getTapeImage(args[0], "r");
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error opening " + args[0] + ": " + e);
	    	System.exit(16);
	    }

	    // Now read the input file and write one output file per tape file

	    System.out.println("Reading...");

	    try
	    {
	    	System.out.println("Creation tape file " + prefix + "." + tapeImage.getFileNumber());
		    outFile = new RandomAccessFile(prefix + "." + tapeImage.getFileNumber(), "rw");
		    // Opening a RandomAccessFile in "rw" mode keeps any existing content, so truncating to
		    // zero stops bytes from an earlier, longer run from surviving.
		    outFile.setLength(0);
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error creating file " + prefix + "." + tapeImage.getFileNumber() + ": " + e);
	    	System.exit(0);
	    }

	    try
		{
	    	// The loop ends only when a call throws; only an EOFException is taken as end of input.
	    	while (true)
	    	{
	    		tapeImage.readNextRecord();

	    		// A new file is opened here even if no data follows the mark, and it is named from
	    		// the file number the image reports after reading the mark.
	    		if (tapeImage.isTapeMark())
	    		{
	    			System.out.println("  TM RECNO=" + tapeImage.getRecordNumber() + " FILENO=" + tapeImage.getFileNumber());

	    			outFile.close();

				    System.out.println("Creation tape file " + prefix + "." + tapeImage.getFileNumber());
				    outFile = new RandomAccessFile(prefix + "." + tapeImage.getFileNumber(), "rw");
				    outFile.setLength(0);
	    		}
	    		else
	    		{
	    			System.out.println("  DATA LEN=" + tapeImage.getRecordLength() + " RECNO=" + tapeImage.getRecordNumber() + " FILENO=" + tapeImage.getFileNumber());

	    			// Only the record's length is written, not the whole buffer, and records are
	    			// joined with no separators.
	    			outFile.write(tapeImage.getRecordBuffer(), 0, tapeImage.getRecordLength());
	    		}
	    	}
		}
	    catch (Throwable e)
	    {
	    	// Most likely the end of the input file has been reached
	    	if (!(e instanceof EOFException))
	    	{
	    		System.out.println("Error extracting " + args[0] + ": " + e);
	    		System.exit(16);
	    	}

	    	System.out.println("End of File");
	    }


	    System.out.println("Closing Image File");

	    try
	    {
	    	// The last output file is still open here, because the loop is left by an exception
	    	// before it can close that file.
	    	outFile.close();
	    	tapeImage.close();
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Exception: " + e);
	    	System.exit(0);
	    }

 	    System.out.println("Finished.");
	}
}

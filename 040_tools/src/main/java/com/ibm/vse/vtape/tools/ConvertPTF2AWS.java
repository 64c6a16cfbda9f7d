package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.AWSTapeImage;
import com.ibm.vse.vtape.PTFTapeImage;
import com.ibm.vse.vtape.TapeImage;

import java.io.EOFException;
import java.io.File;

public class ConvertPTF2AWS
{
	public final static String copyright_notice =
		"Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2012  " +
		"  All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	public static void main(String[] args)
	{
		TapeImage input = null;
		TapeImage output = null;

		System.out.println("ConvertPTF2AWS\n\n");

	    if (args.length != 2)
	    {
	    	System.out.println("Syntax: ConvertPTF2AWS <ptf-file> <awsfile>");
	    	System.exit(0);
	    }

	    // Open the input file

	    System.out.println("Opening PTF File " + args[0]);

	    try
	    {
	    	// Formats are fixed here: PTF input and AWS output are created directly, with no
	    	// factory.
	    	input = new PTFTapeImage();
	    	input.open(new File(args[0]), "r");
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error opening " + args[0]);
	    	System.exit(16);
	    }

	    // Create the output file

	    System.out.println("Creating AWS File " + args[1]);

	    try
	    {
	    	output = new AWSTapeImage();
	    	output.open(new File(args[1]), "rw");
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error creating " + args[1]);
	    	System.exit(0);
	    }

	    // Now read the input file and write the output file

	    System.out.println("Processing...");

	    int recordLength;
	    byte[] recordBuffer;
	    long count = 0;
	    boolean failed = false;

	    try
		{
	    	// The loop ends only when a call throws; only an EOFException is taken as end of input.
	    	while (true)
	    	{
	    		input.readNextRecord();

	    		if (input.isTapeMark())
	    		{
	    			// Tape marks are copied but add nothing to count.
	    			output.setTapeMark(true);
	    		}
	    		else
	    		{
	    			output.setTapeMark(false);
	    			recordLength = input.getRecordLength();
	    			recordBuffer = input.getRecordBuffer();
	    			output.allocRecordBuffer(recordLength);
	    			System.arraycopy(recordBuffer, 0, output.getRecordBuffer(), 0, recordLength);
	    			// The count uses integer division: a 3200-byte record adds 40, and a 100-byte
	    			// record adds 1, dropping the remaining 20 bytes.
	    			output.setRecordLength(recordLength);
	    			// Count 80-byte PTF records contained in this tape record
	    			count += recordLength / 80;
	    		}

	    		// This writes the appropriate record based on isTapeMark()

	    		output.writeRecord();
	    	}
		}
	    catch (Throwable e)
	    {
	    	// Most likely the end of the input file has been reached
	    	failed = !(e instanceof EOFException);
	    }

	    // Each close has its own try, so a failure closing the input still lets the output be
	    // closed.
	    try
	    {
	    	input.close();
	    }
	    catch (Throwable e) {}

	    try
	    {
	    	output.close();
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error closing " + args[1]);
	    	System.exit(16);
	    }

	    if (failed)
	    {
	    	System.out.println("Error converting " + args[0] + " to " + args[1]);
	    	System.exit(16);
	    }

 	    System.out.println("Processed " + count + " PTF records");
 	    System.out.println("Finished.");
	}
}

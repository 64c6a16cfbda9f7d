package com.ibm.vse.vtape.tools;

import com.ibm.vse.vtape.TapeImage;
import com.ibm.vse.vtape.TapeImageFactory;

import java.io.EOFException;
import java.io.IOException;

public class Convert
{
	public final static String copyright_notice =
		"Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2012  " +
		"  All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	public static void main(String[] args)
	{
		System.out.println("Convert\n\n");

	    // Two or three arguments are accepted; the optional third names the formats property used
	    // to build the tape image factory.
	    if ((args.length < 2) || (args.length > 3))
	    {
	    	System.out.println("Syntax: Convert <input-file> <output-file> [tapeimageformats-prop}");
	    	System.exit(0);
	    }
	    
	    String formats = null;

	    if (args.length == 3)
	    {
	    	formats = args[2];
	    }
	    
	    // Without a third argument, the factory's default formats are used.
	    if (formats == null)
	    {
	    	formats = TapeImageFactory.DEFAULT_FORMATS;
	    }
	    
	    TapeImage input = null;
	    TapeImage output = null;
	    
	    // Load tape image factory
	    
	    TapeImageFactory factory = null;
	    
	    try 
	    {
			factory = TapeImageFactory.getDefaultFactory(formats);
		} 
	    catch (IOException e) 
	    {
			System.out.println("Error: " + e.getMessage());
			System.exit(16);
		}
	    	    
	    // Open the input file
	    
	    System.out.println("Opening input file " + args[0]);
	    
	    try
	    {
	    	// The factory chooses the TapeImage implementation for each file, so input and output
	    	// formats can differ; the class names printed below show which was chosen.
	    	input = factory.getTapeImage(args[0], "r"); 
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error opening " + args[0]);
	    	System.exit(16);
	    }
	    
	    System.out.println("Input file uses " + input.getClass().getName());
	    
	    // Create the output file
	    
	    System.out.println("Creating output file " + args[1]);
	    
	    try
	    {
	    	output = factory.getTapeImage(args[1], "rw");
	    }
	    catch (Throwable e)
	    {
	    	System.out.println("Error creating " + args[1]);
	    	System.exit(0);
	    }
	    
	    System.out.println("Output file uses " + output.getClass().getName());
	    
	    // Now read the input file and write the output file
	    
	    System.out.println("Processing...");
	    
	    int recordLength;
	    byte[] recordBuffer;
	    long count = 0;
	    boolean failed = false;
	    
	    try
		{
	    	// The loop ends only when a call throws; only an EOFException is taken as end of input,
	    	// and every record read before it has already been written.
	    	while (true)
	    	{
	    		input.readNextRecord();

	    		if (input.isTapeMark())
	    		{
	    			// Tape marks are passed through but not counted; count holds data records
	    			// only.
	    			output.setTapeMark(true);
	    		}
	    		else
	    		{
	    			output.setTapeMark(false);
	    			recordLength = input.getRecordLength();
	    			recordBuffer = input.getRecordBuffer();
	    			// The output buffer is allocated before the copy, because arraycopy writes
	    			// recordLength bytes into it.
	    			output.allocRecordBuffer(recordLength);
	    			System.arraycopy(recordBuffer, 0, output.getRecordBuffer(), 0, recordLength);
	    			output.setRecordLength(recordLength);
	    			count++;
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
	    
 	    System.out.println("Processed " + count + " tape records");
 	    System.out.println("Finished.");
	}
}

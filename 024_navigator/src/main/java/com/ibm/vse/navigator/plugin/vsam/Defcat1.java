/*
 * Builds the lines of a batch job that defines a user catalogue and serves them one at a time
 * through readLine of the DataInput interface. Two constructors patch fixed slots of the job
 * template with user values: one for a dedicated volume and one for a given origin and size. A
 * third replaces the template with supplied text split at newlines. maxLines bounds what readLine
 * returns, and linesRead is its cursor.
 */
package com.ibm.vse.navigator.plugin.vsam;

import java.io.DataInput;

public class Defcat1 implements DataInput {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	" GSA ADP Schedule Contract with Acme Corp.";

	int linesRead;
	int maxLines;
	String jobClass="";
	String catalogId="";
	String volName="";
	String catalogName="";
	String originNumber="";
	String catSpaceSize="";
	String maxRecSize="";

	/**
	 * Field initializers run in declaration order, so the placeholders here are still empty
	 * strings; the constructors overwrite the affected slots. Each instance gets its own array, so
	 * those edits do not touch other instances.
	 */
	protected String[] jclArray=
	{
		"* $$ JOB JNM=DEFCAT"+
		",CLASS="+jobClass+",DISP=D",
		"// JOB DEFCAT   DEFINE USER CATALOG - VSE Navigator", 
		"// ON $RC >= 8 GOTO EOJ",
		"// EXEC IDCAMS",  
		" DEFINE USERCATALOG   -",           
		"         (NAME ("+catalogId+") -",  
		"          VOLUME ("+volName+") -",
		"          DEDICATE/TRACKS/BLOCKS("+catSpaceSize+") -",
		"          ORIGIN ("+originNumber+") - ",
		"         )",                           
		" IF LASTCC NE 0 THEN DO",
		"   SET MAXCC = 8", 
		" END",
		" DEFINE SPACE ( -",
		"          VOLUME ("+volName+") -",                                  
		"          TRACKS(2)/BLOCKS(192) ) -",                                 
		"          CATALOG ("+catalogId+")",                               
		" DEFINE CLUSTER   -",                                         
		"         (NAME (VSAM.COMPRESS.CONTROL) -",                           
		"          RECORDS (200 100) -",                                       
		"          SHAREOPTIONS (4 4) -",                                      
		"          RECORDSIZE (128 500) -",                                    
		"          VOLUMES ("+volName+") -",                                
		"          NOREUSE -",                                                 
		"          KEYS (44 0) -",                                             
		"          TO (99366) -",                                              
		"         ) -",                                         
		"        DATA  (NAME (VSAM.COMPRESS.CONTROL.@D@)) -",                 
		"        INDEX (NAME (VSAM.COMPRESS.CONTROL.@I@)) -",                 
		"        CATALOG ("+catalogId+")",                               
		" IF LASTCC NE 0 THEN DO",
		"   SET MAXCC = 8",
		" END",
		"/*",                                         
		"// OPTION STDLABEL=ADD",                              
		"// DLBL "+catalogName+",'"+catalogId+"',,VSAM",
		"/*",                                         
		"// EXEC IESVCLUP,SIZE=AUTO",                         
		"A "+catalogId+" ... "+catalogName,
		"/*",                                         
		"/. EOJ",
		"/&",
		"* $$ EOJ"
	};
	protected String blanks="                                            ";
	
	
	// Catalog on a dedicated volume, no origin or space size
	public Defcat1(String jobclass,
		String catalogid,
		String catalogname,
		String volname) {
		jobClass=jobclass;
		catalogId=catalogid;
		catalogName=catalogname;
		volName=volname;

		// Starts one before the first element so that the first readLine returns element 0.
		linesRead = -1;
		// Fill array with user input
		// Insert jobClass into first element
		jclArray[0] =
			"* $$ JOB JNM=DEFCAT"+
			",CLASS="+jobClass+",DISP=D";

		// Slot 5 holds the NAME clause, 6 the VOLUME clause, 7 the space clause and 8 the ORIGIN
		// clause of the catalogue definition.
		jclArray[5] =
			"         (NAME("+catalogId+") -";
		jclArray[6] =
			"          VOLUME("+volName+") -";
		jclArray[7] =
			"          DEDICATE -";
		jclArray[8] =
			"          -";
		// Slots 13 to 16 are the space definition; a dedicated volume replaces them with single
		// blanks.
		jclArray[13] = " ";
		jclArray[14] = " ";
		jclArray[15] = " ";
		jclArray[16] = " ";
		jclArray[22] =
			"          VOLUMES ("+volName+") -";
		jclArray[29] =
			"        CATALOG ("+catalogId+")";
		jclArray[35] =
			"// DLBL "+catalogName+",'"+catalogId+"',,VSAM";
		// Pads the catalogue id with blanks so the catalogue name starts at a fixed column; an id
		// longer than the pad width makes the end index negative, and substring throws
		// StringIndexOutOfBoundsException.
		jclArray[38] =
			"A "+catalogId+
			blanks.substring(0, 45-catalogId.length())+catalogName;

		// All 43 template lines are returned, including the blanked ones.
		maxLines = jclArray.length;

	}

	// Catalog with origin and space size; tracks for CKD disks, blocks otherwise
	public Defcat1(
		String jobclass,
		String catalogid,
		String catalogname,
		String volname,
		String originnumber,
		String catspacesize,
		String disktype) {
		jobClass=jobclass;
		catalogId=catalogid;
		catalogName=catalogname;
		volName=volname;
		originNumber=originnumber;
		catSpaceSize=catspacesize;

		linesRead = -1;
		// Fill array with user input
		// Insert jobClass into first element
		jclArray[0] =
			"* $$ JOB JNM=DEFCAT"+
			",CLASS="+jobClass+",DISP=D";

		jclArray[5] =
			"         (NAME("+catalogId+") -";
		jclArray[6] =
			"          VOLUME("+volName+") -";
		// Any value other than exactly CKD selects BLOCKS; a null disktype throws
		// NullPointerException here.
		if (disktype.equals("CKD"))
		{
			jclArray[7] =
				"          TRACKS("+catSpaceSize+") -";
		}
		else
		{
			jclArray[7] =
				"          BLOCKS("+catSpaceSize+") -";
		}
		jclArray[8] =
			"          ORIGIN("+originNumber+") -";
		jclArray[13] =
			"          DEFINE SPACE ( -";
		jclArray[14] =
			"          VOLUME ("+volName+") -";
		if (disktype.equals("CKD"))
		{
			jclArray[15] =
				"          TRACKS(2)) -";
		}
		else
		{
			jclArray[15] =
				"          BLOCKS(192)) -";
		}
		jclArray[16] =
			"          CATALOG ("+catalogId+")";
		jclArray[22] =
			"          VOLUMES ("+volName+") -";
		jclArray[29] =
			"        CATALOG ("+catalogId+")";
		jclArray[35] =
			"// DLBL "+catalogName+",'"+catalogId+"',,VSAM";
		// With an 8-character id this adds 36 blanks, so the name begins 46 characters into the
		// line.
		jclArray[38] =
			"A "+catalogId+
			blanks.substring(0, 44-catalogId.length())+catalogName;

		maxLines = jclArray.length;

	}

	

	// Splits the given text at newlines, one line per array element
	public Defcat1(String procClist) {
		// The last line may lack its "\n"; text with more lines than the template has elements
		// grows the array.
		linesRead = -1;
		String subString;
		int beginIndex=0;
		int index=0;
		// For "A\nB", the first pass takes "A" and moves beginIndex to 2; the second finds no
		// newline, takes "B" up to the end and stops, giving 2 lines. A trailing newline adds no
		// empty line, and an empty string gives 0 lines.
		while (beginIndex < procClist.length())
		{
			int endIndex = procClist.indexOf("\n", beginIndex);
			if (endIndex < 0) endIndex = procClist.length();
			subString = procClist.substring(beginIndex, endIndex);
			// Grows by one element per line beyond the current length; template lines past the
			// supplied count stay in the array but are never returned.
			if (index == jclArray.length) jclArray = java.util.Arrays.copyOf(jclArray, index+1);
			jclArray[index]=subString;
			beginIndex = endIndex+1 ;
			
			index++;
		}
		// The number of lines this text supplied, so readLine returns only those lines.
		maxLines = index;

	}
	
	/**
	 * Only readLine moves through the data; the other DataInput methods return fixed values and
	 * read nothing.
	 */
	public boolean readBoolean() {
	return false;
	}
	public byte readByte() {
		return 32;
	}
	public char readChar() {
		return 32;
	}
	public double readDouble() {
		return 0;
	}
	public float readFloat() {
		return 0;
	}
	public void readFully(byte[] b) {
	}
	public void readFully(byte[] b, int off, int len) {
	}
	public int readInt() {
		return 0;
	}
	public String readLine() {
		// With maxLines 2, calls return element 0, then element 1, then null from then on.
		if (linesRead < maxLines-1)
		{
			linesRead ++;
			return jclArray[linesRead];
		}
		else
		{
			return null;
		}
	}
	public long readLong() {
		return 0;
	}
	public short readShort() {
		return 0;
	}
	public int readUnsignedByte() {
		return 0;
	}
	public int readUnsignedShort() {
		return 0;
	}
	public String readUTF() {
		return null;
	}
	public int skipBytes(int n) {
		return 0;
	}
}

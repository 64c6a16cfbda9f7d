package com.ibm.vse.navigator.common;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * SkeletonConverter is used to convert a job skeleton into the
 * variable-based format that the navigator uses.
 */
public class SkeletonConverter {

	protected LineNumberReader source = null;
	protected PrintWriter target = null;
	/**
	 * Maps skeleton symbols to navigator variables. No replacement contains '&', so the repeated
	 * substitution in process always stops.
	 */
	protected static Properties keywords = new Properties(); 
	
	static {
		keywords.setProperty("&JOBNAME","%JOBNAME(1,8)%");
		keywords.setProperty("&PROGNAME","%PROGNAME(1,8)%");
		keywords.setProperty("&CATALOG","%CATALOG(1,1,\"1\")%");
		keywords.setProperty("&HTML","%HTML(1,1,\"1\")%");
		keywords.setProperty("&ISOL","%ISOL(1,8,\"2\")%");
		keywords.setProperty("&BLOCK","%BLOCK(1,8,\"2\")%");
		keywords.setProperty("&DBNAX0&DBNAX1&DBNAX2","%DBNA(1,24)%");
		keywords.setProperty("&SQLUSERID","%SQLUSERID(1,8)%");
		keywords.setProperty("&SQLPW","%SQLPW(1,8)%");
	} //static
	

	/**
	 * Create a new SkeletonConverter to translate between
	 * skeleton formats.
	 * @param source a LineNumberReader for the source skeleton
	 * @param target a PrintWriter where the translated skeleton
	 * will be sent.
	 */
	public SkeletonConverter(LineNumberReader source, PrintWriter target) {
		this.source = source;
		this.target = target;
	} //end constructor(LineNumberReader, PrintWriter)
	
	/**
	 * Each option takes the single character after '=' as its default. For example, with pre
	 * "JOB", "CLASS=A" becomes "CLASS=%JOBCLASS(1,1,"A")%". Only the first occurrence of each
	 * option is changed. A line ending right after the '=' makes charAt throw.
	 */
	protected String specialReplace(String str, String pre) {
		String replaceWith = null;
		int classIndex = -1;
		if((classIndex = str.indexOf("CLASS="))>=0) {
			char c = str.charAt(classIndex+6);
			int index = classIndex+7;
			replaceWith = "CLASS="+"%"+pre+"CLASS(1,1,\""+c+"\")%";
			str = str.substring(0,classIndex) + replaceWith + str.substring(index);
		} //if((classIndex = str.indexOf("CLASS="))>=0)
		int dispIndex = -1;
		if((dispIndex = str.indexOf("DISP="))>=0) {
			char c = str.charAt(dispIndex+5);
			int index = dispIndex+6;
			replaceWith = "DISP="+"%"+pre+"DISP(1,1,\""+c+"\")%";
			str = str.substring(0,dispIndex) + replaceWith + str.substring(index);
		} //if((dispIndex = str.indexOf("DISP="))>=0)

		int priIndex = -1;
		if((priIndex = str.indexOf("PRI="))>=0) {
			char c = str.charAt(priIndex+4);
			int index = priIndex+5;
			replaceWith = "PRI="+"%"+pre+"PRI(1,1,\""+c+"\")%";
			str = str.substring(0,priIndex) + replaceWith + str.substring(index);
		} //if((priIndex = str.indexOf("PRI="))>=0)
		
		int ntfyIndex = -1;
		if((ntfyIndex = str.indexOf("NTFY=YES"))>=0) {
			int index = ntfyIndex+8;
			replaceWith = "NTFY=%NTFY(1,3,\"YES\")%";
			str = str.substring(0,ntfyIndex) + replaceWith + str.substring(index);			
		}
		return str;
	}
	
	/**
	 * process
	 * @throws IOException
	 */
	public void process() throws IOException {
		String line = null;
		Enumeration keywordNames = null;
		boolean keyword = false;
		
		while((line = source.readLine())!=null) {
			// first, double up any % we encounter
			int i = 0;
			// Done before any variable is inserted, so only the source's own '%' are doubled. For
			// example, "50%" becomes "50%%".
			while((i = line.indexOf("%",i))>=0) {
				line = line.substring(0,i)+"%%"+line.substring(i+1);
				i+=2;
			}
			
			boolean changed = true;
			// Each pass replaces one occurrence of each keyword. Passes repeat until none is
			// found, so every occurrence is converted.
			while(changed) {
				keywordNames = keywords.propertyNames();
				changed = false;
				while(keywordNames.hasMoreElements()) {
					String keywordName = (String)keywordNames.nextElement();
					int index = -1;
					if((index = line.indexOf(keywordName))>=0) {
						changed = true;
						line = line.substring(0,index) + keywords.getProperty(keywordName) + line.substring(index+keywordName.length());
					} 
				} // while(keywordNames.hasMoreElements())
			} // while(changed)
			
			// The JOB, LST, PUN, and XMT options to the "* $$" statements are handled case by case.
			if(line.startsWith("* $$ JOB") || line.startsWith("$ $$ JOB")) {			
				line = specialReplace(line,"JOB");
			} // if(line.startsWith("* $$ JOB") || line.startsWith("$ $$ JOB")) {			
			
			if(line.startsWith("* $$ LST") || line.startsWith("$ $$ LST")) {			
				line = specialReplace(line,"LST");
			} // if(line.startsWith("* $$ LST") || line.startsWith("$ $$ LST")) {			
			
			if(line.startsWith("* $$ PUN") || line.startsWith("$ $$ PUN")) {			
				line = specialReplace(line,"PUN");
			} // if(line.startsWith("* $$ PUN") || line.startsWith("$ $$ PUN")) {			
			
			if(line.startsWith("* $$ XMT") || line.startsWith("$ $$ XMT")) {			
				line = specialReplace(line,"XMT");
			} // if(line.startsWith("* $$ XMT") || line.startsWith("$ $$ XMT")) {			

			// A "* $$ SLI" line is replaced by the %SLI% variable.
			if(line.startsWith("* $$ SLI")) {
				// Three explanatory lines are written ahead of the line, and the whole original
				// SLI line is dropped.
				target.println("%// Variable %SLI% will be replaced with one of the following statements:");
				target.println("%//   -  * $$ SLI FILE=... for local files)%");
				target.println("%//   -  * $$ SLI statement for LIBR or ICCF");
				line = "%SLI%";
			} // if(line.startsWith("* $$ SLI")) {
			
			// PHASE statements are mapped onto the CATLIB and CATSLIB variables (lengths 8, 8)
			int modIndex = -1;
			if((modIndex = line.indexOf("PHASE,CATALOG=")) >= 0) {
				int indx = modIndex;
				// Replaces the text up to the next blank or the end of the line and keeps the
				// rest. For example, "PHASE,CATALOG=A.B X" keeps " X".
				for(;indx<line.length()&&line.charAt(indx)!=' ';++indx) {
					;
				}
				line = line.substring(0,modIndex)+"PHASE,CATALOG=%CATLIB(1,8)%.%CATSLIB(1,8)%"+line.substring(indx);
			}
			
			if((modIndex = line.indexOf("ACCESS SUBLIB=")) >= 0) {
				// 14 is the length of "ACCESS SUBLIB=".
				int indx = modIndex + 14;
				for(;indx<line.length()&&line.charAt(indx)!=' ';++indx) {
				}
				String tbl = line.substring(modIndex+14,indx);
				String rep  = "ACCESS SUBLIB=";
				// PRD2.DFHDOC, matched case-insensitively, gets its own variables with defaults.
				// Every other sublibrary maps to CATLIB/CATSLIB.
				if (tbl.equalsIgnoreCase("PRD2.DFHDOC")) {
					rep +="%DFHLIB(1,8,\"PRD2\")%.%DFHSLIB(1,8,\"DFHDOC\")%";

				}
				else {
					rep +="%CATLIB(1,8)%.%CATSLIB(1,8)%";
				}
				line = line.substring(0,modIndex)+rep+line.substring(indx);
			}

			if((modIndex = line.indexOf("MODE RMODE(ANY),AMODE(31)")) >= 0) {
				// 25 is the length of "MODE RMODE(ANY),AMODE(31)". Any characters directly after
				// it, up to a blank, are dropped.
				int indx = modIndex + 25;
				for(;indx<line.length()&&line.charAt(indx)!=' ';++indx) {
				}
				String tbl = line.substring(modIndex+25,indx);
				String rep  = "MODE ";
				rep+="RMODE(%RMODE(1,3,\"ANY\")%),AMODE(%AMODE(1,3,\"31\")%)";
				line = line.substring(0,modIndex)+rep+line.substring(indx);
			}
			
			if(line.startsWith("// EXEC ARIPRP")) {
				String conKey = "%CONTINUATION%";
				line += conKey;
			}
			target.println(line);
		} // while((line = source.readLine())!=null)
	} // end process()

} // end SkeletonConverter

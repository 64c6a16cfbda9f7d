/*
 * Reads a job output text file once, at construction, to find the job header line and the
 * end-of-job lines. It records the job name, description, start and end date and clock, duration,
 * return codes, and the inclusive line range that the job covers. The getters return these values
 * with empty strings in place of null. getReader opens the file again and wraps it in
 * OutputReader, which yields only the lines inside that range, each ended by '\n'. Each call to
 * getReader opens a new file reader that the caller must close.
 */
package com.ibm.vse.ant;

import java.io.File;
import java.io.FileReader;
import java.io.FilterReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to extract information about a VSE job output file.
 */

class JobOutputParser {
	
    /**
     * Tried before patternJob2, which matches every line this one does, so that the date and clock
     * in groups 4 and 5 are captured when present. Group 2 keeps the text between the job name and
     * the date.
     */
    protected static Pattern patternJob1 = Pattern.compile("^\\/\\/ JOB (\\S{1,8})(.*)( DATE\\s+(\\S+),\\s+CLOCK\\s+(\\S+))($|\\r|\\n)");
    protected static Pattern patternJob2 = Pattern.compile("^\\/\\/ JOB (\\S{1,8})(.*)($|\\r|\\n)");    
    protected static Pattern pattern1S55I = Pattern.compile("^1S55I\\s+LAST RETURN CODE WAS (.*)($|\\r|\\n)");
    /**
     * Groups 5 to 7 sit in an optional part, so they are null when the line holds only the job
     * name and return code; the getters then return empty strings.
     */
    protected static Pattern patternEOJ = Pattern.compile("^EOJ (\\S{1,8})\\s+MAX\\.RETURN CODE=(\\w+)(\\s*)?( DATE\\s+(\\S+),\\s+CLOCK\\s+(\\S+),\\s+DURATION\\s+(\\S+))?($|\\r|\\n)");

    protected File outFile = null;   
    /**
     * Both are 1-based line numbers as counted by LineNumberReader. A startLine of 0 means no
     * header was found, so the reader starts at the first line.
     */
    protected int startLine = 0; 
    protected int endLine = 0; 
    protected String jobName = null;
    protected String jobDescription = null;
    protected String startDate = null;
    protected String startClock = null;
    protected String endDate = null;
    protected String endClock = null;
    protected String endDuration = null;
    protected String lastReturnCode = null;
    protected String maxReturnCode = null;
    
    public JobOutputParser(File theOutFile) throws IOException {
    	this.outFile = theOutFile;
    	doInitialProcess();
    }
    
    /**
     * Scans the output file for the job header and end-of-job lines and records
     * the job information and the line range of the job output.
     */
    protected void doInitialProcess() throws IOException
    {
    	// open the out file
    	LineNumberReader reader = new LineNumberReader(new FileReader(this.outFile));
    	try {
    	String line = null;		

    	boolean startNotFound = true;
    	boolean endFound = false;
    	
		// Later matches overwrite earlier ones, so when a file has several job headers or end
		// lines the last of each wins. A line taken as a header is not tested against the end
		// patterns.
		while ((line = reader.readLine()) != null) {

			Matcher matcher = patternJob1.matcher(line);
			if (matcher.find())
			{
				this.jobName = matcher.group(1);
				this.jobDescription = matcher.group(2);
				this.startDate = matcher.group(4);
				this.startClock = matcher.group(5);
				startNotFound = false;
				// After readLine, getLineNumber gives the count of lines read so far, which is the
				// number of the line just matched.
				this.startLine = reader.getLineNumber();
			}
			else
			{
				// try other pattern
				Matcher matcher1 = patternJob2.matcher(line);
				if (matcher1.find())
				{
					this.jobName = matcher1.group(1);
					this.jobDescription = matcher1.group(2);
					startNotFound = false;
					this.startLine = reader.getLineNumber();
				}
				else
				{
					Matcher matcher2 = pattern1S55I.matcher(line);
					if (matcher2.find())
					{
						this.lastReturnCode = matcher2.group(1);
						endFound = true;
						this.endLine = reader.getLineNumber();
					}
					else
					{
						Matcher matcher3 = patternEOJ.matcher(line);
						if (matcher3.find())
						{
							this.maxReturnCode = matcher3.group(2);
							this.endDate = matcher3.group(5);
							this.endClock = matcher3.group(6);
							this.endDuration = matcher3.group(7);
							endFound = true;
							this.endLine = reader.getLineNumber();
						}
					}
				}
			}
		}
		if (startNotFound == true)
		{
			this.startLine = 0;
		}
		if (endFound == false)
		{
			// With no end line found, the range runs to the last line of the file, since the count
			// now equals the total number of lines read.
			this.endLine = reader.getLineNumber();
		}
    	
    	} finally {
		reader.close();
    	}
    }
	   
    /**
     * 
     * @return Reader object to read the ASCII data
     * @throws IOException
     */
    public Reader getReader() throws IOException
    {
   	 	return new OutputReader(new LineNumberReader(new FileReader(this.outFile)));
    }
    
    
    public String getJobName()
    {
   	 if (this.jobName == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.jobName;
   	 }   	 
    }
    
    
    public String getStartDate()
    {
   	 if (this.startDate == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.startDate;
   	 }   	 
    }

    public String getStartTime()
    {
   	 if (this.startClock == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.startClock;
   	 }   	 
    }

    public String getEndDate()
    {
   	 if (this.endDate == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.endDate;
   	 }   	 
    }

    public String getEndTime()
    {
   	 if (this.endClock == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.endClock;
   	 }   	 
    }

    public String getDuration()
    {
   	 if (this.endDuration == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.endDuration;
   	 }   	 
    }
    
    public String getLastReturnCode()
    {
   	 if (this.lastReturnCode == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.lastReturnCode;
   	 }   	 
    }

    public String getMaxReturnCode()
    {
   	 if (this.maxReturnCode == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.maxReturnCode;
   	 }   	 
    }
    
    public String getJobDescription()
    {
   	 if (this.jobDescription == null)
   	 {
   		 return "";
   	 }
   	 else
   	 {
   		 return this.jobDescription;
   	 }   	 
    }
    
    
    class OutputReader extends FilterReader {
   	 
   	 protected LineNumberReader inReader = null;
   	 protected int offset;
   	 protected String line;
   	 
   	 /**
   	  * Create the reader that returns only the lines of the job output.
   	  *
   	  * @param reader reader of the output file
   	  */
   	 protected OutputReader(LineNumberReader reader) throws IOException {
   		 super(reader);
   		 this.inReader = reader;
   		 
   		 // skip lines before the job start
   		 while (((this.line = inReader.readLine()) != null) && (inReader.getLineNumber() < startLine)) {
   		 }
   		 this.offset = 0;
   	 }

   	 public int read() throws IOException {
   		 
   		 if (line == null) {
   			 return -1;
   		 }

   		 int ch = -1;

   		 if (this.offset < this.line.length()) {
   			 ch = this.line.charAt(this.offset++);
   		 }
   		 else {
   			 line = inReader.readLine();
   			 // Checked after the read, so a line whose number exceeds endLine is dropped, but the
   			 // '\n' closing the previous line is still returned.
   			 if (inReader.getLineNumber() > endLine)
   			 {
   				 line = null;
   			 }
   			 this.offset = 0;
   			 ch = '\n';
   		 }
   		 return ch;
   	 }

   	 public int read(char[] buf, int off, int len) throws IOException {
   		 if (line == null) {
   			 return -1;
   		 }

   		 int count = 0;
   		 int offLen;
   		 int delta;
   		 
   		 while ((count < len) && (line != null)) {
   			 offLen = len - count;
   			 if (offset < line.length()) {
   				 // offLen turns from a count into an end index capped at the line length. For
   				 // example, offset 2, 10 chars wanted and a line of length 5 copy 3 chars.
   				 offLen = (offset + offLen > line.length()) ? line.length() : offset + offLen;
   				 line.getChars(offset, offLen, buf, off);
   				 delta = offLen - offset;
   				 off += delta;
   				 count += delta;
   				 offset += delta;
   			 }
   			 else {
   				 line = inReader.readLine();
   				 if (inReader.getLineNumber() > endLine)
   				 {
   					 line = null;
   				 }
   				 this.offset = 0;
   				 // A newline counts toward len, so a call may return fewer chars than asked once
   				 // the range ends; it returns -1 only on the next call.
   				 buf[off++] = '\n';
   				 ++count;
   			 }
   		 }
   		 return count;
   	 }

   	 public long skip(long numChars) throws IOException {

   		 final int bufferSize = 1024;
   		 char[] buffer = new char[bufferSize];
   		 long charsRead = 0;
   		 long totalChars = 0;
   		 int maxChars = 0;

   		 while (totalChars < numChars) {
   			 // Reads in chunks of at most 1024 chars. Skipping 2500 reads 1024, 1024 and 452, and
   			 // it stops early with the smaller total when the range runs out.
   			 maxChars = (numChars - totalChars > bufferSize) ? bufferSize : (int) (numChars - totalChars);
   			 charsRead = read(buffer, 0, maxChars);
   			 if (charsRead == -1) {
   				 break;
   			 }
   			 totalChars += charsRead;
   		 }

   		 return totalChars;
   	 }

   	 public boolean ready() throws IOException {

   		 if ((inReader != null) && (line != null)) {
   			 // true if there are chars in current string, otherwise check if reader is ready
   			 return (offset < line.length()) ? true : inReader.ready();
   		 }
   		 // With no current line, read returns -1 at once, so reporting ready here cannot block.
   		 return true;
   	 }

   	 public void mark(int readAheadLimit) throws IOException {
   		 throw new IOException("not supported");
   	 }

   	 public void reset() throws IOException {
   		 throw new IOException("not supported");
   	 }

   	 public boolean markSupported() {
   		 return false;
   	 }

   	 /**
   	  * Closing the LineNumberReader also closes the FileReader opened in getReader.
   	  */
   	 public void close() throws IOException {
   		 inReader.close();
   		 inReader = null;
   		 return;
   	 }
   	 
    }
    
}

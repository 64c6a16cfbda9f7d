package com.ibm.vse.ant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Task to retrieve a value from a file.
 * <P>
 * This searches a text file for a keyword and returns the value associated with that keyword in the form:
 * <PRE>
 *    keyword=value
 * </PRE>
 * The value string cannot contain whitespace.
 * <P>
 * It searches line by line and is case insensitive unless caseIgnore is set to false.
 * <P>
 * The result of the value will be placed in a property called [prefix].[keyword] where [prefix] is the
 * prefix specified in the task; if the value was not found, the property is set to an empty string.
 */

public class GetValue extends Task {

    /**
     * Path of the text file to search. It is required, and execute fails when it is null.
     */
    private String file = null;
    private String keyword = null;
    private boolean caseIgnore = true;
    /**
     * The property is named prefix + "." + keyword, so by default keyword "version" yields the
     * property "keyword.version".
     */
    private String prefix = "keyword";
     
    public GetValue() {
   	 super();
    }
   
    public void setFile(String aFile) {
    	this.file = aFile;
    }
    
    public void setKeyword(String aKeyword) {
    	this.keyword = aKeyword;
    }
    
    public void setPropertyPrefix(String aPrefix) {
    	this.prefix = aPrefix;
    }
    
    public void setCaseIgnore(boolean aCaseIgnore) {
    	this.caseIgnore = aCaseIgnore;
    }

    /**
     * Perform the Task
     *
     * @exception BuildException if an error occurs
     */
    public void execute() throws BuildException
    {    	
    	// check required attributes
        if (file == null) {
            throw new BuildException("No file specified");
        }
        if (keyword == null) {
            throw new BuildException("No keyword specified.");
        }
        
        // show parameters for debugging
        System.out.println("file     = " + file);
        System.out.println("keyword  = " + keyword);
        System.out.println("prefix   = " + prefix);
        BufferedReader reader = null;
              
        try 
        {
        	// open file 
        	File inFile = new File(file);       	
        	reader = new BufferedReader(new FileReader(inFile));
        	
        	boolean done = false;
        	String value = "";
        	
        	// loop thru each line and search for the keyword
        	while (reader.ready()) {
        		String line = reader.readLine();
        		if ((line != null) && (line.length() > 0)) {
        			if (caseIgnore == true) { // ignore case
        				// The keyword may appear anywhere in the line, and only the first matching
        				// line counts. Both sides are uppercased, so "Version=" also matches
        				// keyword "VERSION".
        				if (line.toUpperCase().indexOf(keyword.toUpperCase()+"=") >= 0) {
        					// Skips past "keyword=". For line "VERSION=2.1 build" and keyword
        					// "version", the rest is "2.1 build".
        					String line2 = line.substring(line.toUpperCase().indexOf(keyword.toUpperCase()+"=") + keyword.length() + 1);
        					// The value stops at the first space, so the example above yields
        					// "2.1". Without a space, the rest of the line is taken.
        					int end = line2.indexOf(" ");
        					value = (end >= 0) ? line2.substring(0,end) : line2;
        					done = true;
        					break;
        				}
        			}
        			else {
        				if (line.indexOf(keyword+"=") >= 0) { // use case
        					String line2 = line.substring(line.indexOf(keyword+"=") + keyword.length() + 1);
        					int end = line2.indexOf(" ");
        					value = (end >= 0) ? line2.substring(0,end) : line2;
        					done = true;
        					break;
        				}
        			}        			
        		}
        	}
        	
        	// When no line matches, the value is empty, but the property is still set.
        	if (done == false) {
        		value = "";
        	}
        	
        	Project project = getProject();
       	 	// Without a project, nothing is set or printed.
       	 	if (project != null) {
       	 		project.setProperty(prefix+"."+keyword,value);
       	 		System.out.println("Property '"+prefix+"."+keyword+"' has been set to '"+value+"'.");
       	 	}
        }
        catch (Exception e) {
       	 e.printStackTrace();
       	 throw new BuildException(e);
        }
        finally {
        	if (reader != null) {
        		try {
        			reader.close();
        		}
        		catch (IOException ignored) {
        		}
        	}
        }
    }
}

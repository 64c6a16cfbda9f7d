package com.ibm.vse.navigator.common;

import java.io.File;
import java.io.FileReader;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to process skeleton files.
 */
public class SkeletonParser {

  //
  // The following patterns are used by this class.
  //
  
  /**
   * This pattern is used for finding '%%'.
   */
  protected static Pattern  patternEscape    = Pattern.compile("%%");
  
  /**
   * This pattern is used for finding '%//'.
   */
  protected static Pattern  patternComment   = Pattern.compile("%//");

  /**
   * This pattern is used to search for legal variables.
   * 
   * %var%   Gives access to the variable var with no length checking.
   * %var(x)% Gives access to the variable var, padded with blanks to at least x characters.
   * %var(,y)% Gives access to the variable var if its value is not longer than y characters.
   * %var(x,y)% Gives access to the variable var, padded to at least x and not longer than y characters.
   * %var(x,y,"defaultvalue")% As above; if var is not defined the default value "defaultvalue" is taken.
   *                           
   * Note: the default value may contain \" or "". A default value of "" is empty.
   */
  protected static Pattern  patternVariable  = Pattern.compile("%(\\w+)(\\((\\d+)?(,(\\d+)?(,(\"{1,1}((\\\\\"|\"\"|[^\"])*?)\"{1,1})?)?)?\\))?%");
  
  /**
   * This pattern is used to search for lines like '%SRCINCLUDE("filename")%' or '%SKLINCLUDE("filenamerelativetoskeletondir")%'.
   */
  protected static Pattern  patternInclude   = Pattern.compile("%(SKLINCLUDE|SRCINCLUDE)\\(\"((.*?))\"\\)%");
  
  /**
   * Default maximal recursion level. It can be changed per instance with setMaxRecursionLevel.
   */
  public static int DEFAULT_RECURSIONE_LEVEL = 100;
  
  /**
   * Default maximal generated line length. It can be changed per instance with setMaxLineLength.
   */
  public static int DEFAULT_MAX_LINE_LENGTH = 80;

  /**
   * The maximal recursion level, set by setMaxRecursionLevel.
   */
  protected int maxRecursionLevel = DEFAULT_RECURSIONE_LEVEL;
  
  /**
   * The maximal line length of generated files. Over-long lines cause an IOException.
   */
  protected int maxLineLength = DEFAULT_MAX_LINE_LENGTH;

  /**
   * All information about the model composing the variables inserted in the
   * skeletons.
   */
  protected Properties variables = null;
  
  /**
   * If we are in simulation mode, then this flag is set and the variables
   * will be inserted as a list in varlist. If not variables will be retrieved in
   * the properties list.
   */
  protected boolean simulate = false;
  
  /**
   * The list of variables collected in simulation mode.
   */
  protected Properties varlist = null;
  
  /**
   * The top level skeleton file to be processed.
   */
  protected File skeleton    = null;
  
  /**
   * static member holding the location of the skeleton folder.
   */
  protected static String skeletonDir = "Skeletons";
  
  /**
   * Sets the directory name containing Skeletons.
   * @param skeletonDir the skeleton directory.
   */
  public static void setSkeletonDir( String skeletonDir ) { SkeletonParser.skeletonDir = skeletonDir; }
    
  /**
   * Constructor.
   * @param skeleton The top level skeleton file to be processed.
   */
  public SkeletonParser( File skeleton ) {
    this.skeleton = skeleton;
  }

  /**
   * Gets the maximal recursion level.
   * @return The maximal recursion level.
   */
  public int getMaxRecursionLevel() { return maxRecursionLevel; }

  /**
   * Sets the maximal recursion level.
   * @param maxRecursionLevel The maximal recursion level.
   */
  public void setMaxRecursionLevel( int maxRecursionLevel ) { 
    this.maxRecursionLevel = maxRecursionLevel; 
  }
  
  /**
   * Gets the maximal line length.
   * @return The maximal line length.
   */
  public int getMaxLineLength() { return maxLineLength; }

  /**
   * Sets the maximal line length of generated lines.
   * @param maxLineLength The maximal line length to set.
   */
  public void setMaxLineLength( int maxLineLength ) { 
    this.maxLineLength = maxLineLength; 
  }

  /**
   * Gets the property list containing the pairs (variablen,value) to be replaced by
   * reference in skeleton processing.
   * @return The property list.
   */
  public Properties getVariables() { return variables; }

  /**
   * Sets the property list containing the pairs (variablen,value) to be replaced by
   * reference in skeleton processing.
   * @param v The property list to be set.
   */
  public void setVariables( Properties v ) { variables = v; }
  
  /**
   * This function returns the variable value of the variable var.
   * If the variable cannot be found the default value is returned.
   * If there is no default value, null is returned. In this case an
   * exception has to be thrown by the caller.
   * In case of simulation mode no value is retrieved. The result is
   * always "". In this case defaultvalue is stored in varlist.
   * @param var The variable to be searched.
   * @param defaultValue The default value to be taken if var cannot be found, null if there is no such value.
   * @return the variable value, "" in simulation mode or null if the variable cannot be found and defaultValue is null.
   */
  protected String getVariable( String var, String defaultValue ) {
    // Outside simulation the default is ignored here; the caller falls back to it when this
    // returns null. In simulation every variable resolves to "", so no unknown-variable error is
    // raised.
    if ( !simulate ) {
      if ( variables == null ) return null; else return variables.getProperty(var);
    } else {
      if ( defaultValue == null ) defaultValue = "";
      // A name seen again overwrites the earlier entry, so the last default met wins. Example:
      // %A(,,"x")% then %A% leaves A mapped to "".
      varlist.setProperty(var,defaultValue);
      return "";
    }
  }
  
  /**
   * Gets a skeleton file.
   * @param name The name of the skeleton.  
   * @return The skeleton file.
   * @throws IOException Thrown if any error occurs.
   */
  public static File getSkeleton( String name ) throws IOException {
      // The directory is static, so setSkeletonDir affects every instance. The path is the
      // directory plus "/" plus the name, with no normalisation.
      return new File( skeletonDir + "/" + name );
  }
  
  /**
   * This class processes the skeleton files delivered by the constructor.
   * E.g. variables are resolved, included skeletons are executed,...
   * @param pw The output file.
   * @throws IOException Thrown if any error occurs.
   */
  public void process( PrintWriter pw ) throws IOException {
    // Clear any state left by getUsedVariables so placeholders are substituted from the model
    // instead of being recorded into varlist.
    simulate = false;
    varlist = null;
    process( skeleton, pw, 0 );
  }

  /**
   * This routine performs the skeleton processing.
   * @param extStartFile The skeleton to be processed.
   * @param pw The output writer to put the processed skeleton at.
   * @param rcount The recursion level in case of nested skeletons.
   * @throws IOException Thrown if any error occurs.
   */
  protected void process( File extStartFile, PrintWriter pw, int rcount ) throws IOException {

    // The matchers and the strings used by the matchers.
    Matcher matcher       = null;
    String minLen         = null;
    String maxLen         = null;
    String varName        = null;
    String incName        = null;
    String defaultValue   = null;
    String incType        = null;
    String after         = null;

    // Open start file and process it line by line.
    LineNumberReader lnr = new LineNumberReader( new FileReader(extStartFile) );
    try {
    String line = null;
    while ( ( line=lnr.readLine() ) != null  ) {
      
      // Initialize line administration.
      int lineNo = lnr.getLineNumber();
      boolean drop = false;
      int vcount = 0;
      // Position where the search for the next '%' starts.
      int start = 0;
      int index = 0;
      
      // Scans the line for '%' from start. After a substitution start is left at the insertion
      // point, so placeholders inside a substituted value are expanded in turn.
      while ( ( index = line.indexOf('%',start) ) >= 0 ) {
                
        // Prepare the string for pattern matching.
        String rest = line.substring( index, line.length() );
        
        // First pattern test: '%//' comment identifier at the end of the line. 
        matcher = patternComment.matcher( rest );
        // The marker is searched in the whole remainder of the line, not only at index. The tail
        // from the marker is cut first, then the loop resumes from the same start.
        if ( matcher.find() ) {

          // Eliminate all characters from comment start to line end.
          int offset = index + matcher.start();
          String head = line.substring( 0, offset );
          
          // Eliminate trailing spaces.
          while ( --offset >= 0 && head.charAt(offset) == ' ' );
          // Blanks before the marker are trimmed too. Example: "abc  %// note" becomes "abc". A
          // line holding only blanks and a comment is dropped, not printed as an empty line.
          line = head.substring( 0, offset+1 );  
          
          // Check if the line has to be dropped after eliminating comment characters.
          if ( line.length() == 0 ) { drop = true; break; }
        } 
        
        // Second pattern test: '%%' within the text needs to be replaced by '%'.
        else if ( ( matcher = patternEscape.matcher(rest) ).lookingAt() ) {
          // The match starts at index, so the second '%' is dropped.
          line = line.substring( 0, index+1 ) + line.substring( index+2 );
          start = index + 1;
        } 
        
        // Third pattern test: '%variable(min,max,"default")%' place holder within the line.
        else if ( ( matcher = patternVariable.matcher(rest) ).lookingAt() ) {
          
          // Initialize all variables.
          varName = matcher.group(1);
          // Group 3 is the minimum, group 5 the maximum, and group 8 the default without its
          // quotes. Example: %NAME(4,8,"x")% gives NAME, "4", "8", "x". The default is taken
          // verbatim, so \" and "" stay as written.
          minLen = matcher.group(3);
          maxLen = matcher.group(5);
          defaultValue = matcher.group(8);
          after = rest.substring( matcher.end() );
          
          // Count recursion level up.
          if ( vcount > maxRecursionLevel )
            throw new IOException("Variable recursion level > " + maxRecursionLevel + " in " + extStartFile + " at line " + lineNo );
          // vcount counts every substitution on one line, nested or not, and is reset for each
          // line. The check runs before the increment, so with the default of 100, 101
          // substitutions pass and the 102nd throws.
          vcount++;
          
          // Checking if the variable can be replaced.
          String value = getVariable( varName, defaultValue );
          
          // Check if variable is known in the model.
          if ( value == null ) { 
            // A value from the model always wins over the default; the default applies only when
            // the variable is absent or no property list is set.
            if ( defaultValue == null )
              throw new IOException("Variable " + varName + " can not be processed in " + extStartFile + " at line " + lineNo);
            else
              value = defaultValue;
          }
          
          // Checking length of the variable value.
          if ( minLen != null ) { 
            // Pads with trailing blanks. Example: "AB" with (5) becomes "AB   ". A digit string
            // beyond int range throws NumberFormatException, not IOException.
            int l = Integer.parseInt( minLen );
            while ( value.length() < l ) value = value + " ";
          }
          if ( maxLen != null ) {
            // The check runs after padding, so a minimum larger than the maximum, e.g. (6,4),
            // always throws.
            int u = Integer.parseInt(maxLen);
            if ( value.length() > u )
              throw new IOException("Value of variable " + varName + "is too long: " + value + " in " + extStartFile + " at line " + lineNo);
          }
          
          // Inserting the variable into the line; the inserted value is scanned again.
          line = line.substring( 0, index ) + value + after;
          // Rescan from where the value was inserted so nested placeholders in the value are
          // resolved.
          start = index;
        } 
        
        // Fourth pattern test: '%{SKL|SRC}INCLUDE("includeskeletonoridentifier")%' within the text needs to be processed.
        else if ( ( matcher = patternInclude.matcher(rest) ).lookingAt() ) {
          
          // Initialize all variables.
          incType = matcher.group(1);
          incName = matcher.group(2);
          after = rest.substring( matcher.end() );
          
          // If the prefix isn't empty it is written as a line of its own.
          if ( index > 0 ) { pw.println( line.substring(0, index) ); }   
        
          // The SRCINCLUDE name is used as a path as is, not under skeletonDir. Its lines are
          // copied verbatim with no placeholder processing. Each line is length-checked, and an
          // error reports the including skeleton's line. The prefix printed above gets no length
          // check.
          if ( incType.equals("SRCINCLUDE") ) {
            LineNumberReader lnr1 = new LineNumberReader( new FileReader(incName) );
            try {
            String line1 = null;
            while ( ( line1 = lnr1.readLine() ) != null ) {
              // Check if the line length is > maxLineLength
              if ( line1.length() > maxLineLength )
                throw new IOException("line length > " + maxLineLength + " in " + extStartFile + " at line " + lineNo );
              pw.println( line1 );
            }
            } finally { lnr1.close(); }
          } else {
            // Include depth: the top skeleton is level 0. With the default of 100, a skeleton at
            // level 100 is still processed; one more level throws.
            if ( rcount+1 > maxRecursionLevel )
              throw new IOException("Include recursion level > " + maxRecursionLevel + " in " + extStartFile + " at line " + lineNo );
              process( getSkeleton(incName), pw, rcount+1 );
          }
          // The text after the include continues as the current line and is scanned from its
          // start. If nothing follows, no empty line is written.
          line = after;
          start = 0;
          if ( line.length() == 0 ) { drop = true; break; }
        } 
        
        // Nothing matches, then give back the line is wrong.
        else throw new IOException("Syntax error in " + extStartFile + " at line " + lineNo + ". Line=" + line );
      } // while % in line

      // Check if the line needs to be processed or not.
      if ( !drop ) {
        // Check if a line is > maxLineLength; a multi-line value gives several lines.
        String[] pieces = line.split("\n", -1);
        for ( int i = 0; i < pieces.length; i++ )
          if ( pieces[i].length() > maxLineLength )
            throw new IOException("resulting line length > " + maxLineLength + " in " + extStartFile + " at line " + lineNo );
        pw.println(line);
      }
    } // while there exist lines
    } finally { lnr.close(); }
  } // end routine
  
  /**
   * Gives the used variables. All variables that usually will be replaced by the skeletor
   * are interpreted by this method. All occuring variables with default values are stored
   * with their default value. Variables without a default value are stored with an
   * "" empty string.
   * 
   * @return A properties list containing the list of variables and their values.
   * @throws IOException Thrown if any error occurs.
   */
  public Properties getUsedVariables() throws IOException {
    simulate = true;
    varlist = new Properties();
    // Includes are still followed and SRCINCLUDE files still read, so errors other than unknown
    // variables still throw; all output is discarded.
    process(skeleton,new PrintWriter(new NullWriter(this)),0); // a REAL process is called!!
    // simulate stays true after return; process(PrintWriter) resets it before a real run.
    simulate = true;
    return varlist;
  }
  
  /**
   * A writer that discards all output.
   */
  static class NullWriter extends FilterWriter {

    /**
     * Instance of the parent skeleton parser.
     */
    private final SkeletonParser parser;

    /**
     * FilterWriter needs a target, but every write, flush and close is overridden to do nothing,
     * so nothing reaches System.out.
     */
    public NullWriter(SkeletonParser parser) {
      super( new OutputStreamWriter(System.out) );
      this.parser = parser;
    }
    
    public void write(String str, int off, int len) throws IOException { }
    public void write(int c) throws IOException { }
    public void write(char[] cbuf, int off, int len) throws IOException { }
    public void close() throws IOException { }
    public void flush() throws IOException { }
  }

}

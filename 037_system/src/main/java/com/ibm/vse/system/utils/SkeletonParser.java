/*
 * Expands a template file line by line into a PrintWriter. It handles %// comments, %% escapes,
 * %NAME(len,prec,"default")% variables, and %SKLINCLUDE("x")% or %SRCINCLUDE("x")% includes.
 * process(writer) substitutes values from the variables property set. getUsedVariables() runs the
 * same pass in simulate mode with all output discarded and records each variable name with its
 * default. The simulate flag and varlist are shared between these two entry points.
 * maxRecursionLevel limits substitutions per line and nested skeleton includes, and maxLineLength
 * limits output lines.
 */
package com.ibm.vse.system.utils;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.regex.Matcher;

public class SkeletonParser
{
    protected static java.util.regex.Pattern patternEscape = java.util.regex.Pattern.compile("%%");
    protected static java.util.regex.Pattern patternComment = java.util.regex.Pattern.compile("%//");
    /**
     * Group 1 is the name, group 3 the padded length, group 5 the precision and group 8 the
     * default text inside quotes, which may contain \" or "". Example: %JOB(8,8,"X")% gives JOB,
     * 8, 8 and X.
     */
    protected static java.util.regex.Pattern patternVariable = java.util.regex.Pattern.compile("%(\\w+)(\\((\\d+)?(,(\\d+)?(,(\"{1,1}((\\\\\"|\"\"|[^\"])*?)\"{1,1})?)?)?\\))?%");
    /**
     * Group 1 is the include type and group 2 the quoted path.
     */
    protected static java.util.regex.Pattern patternInclude = java.util.regex.Pattern.compile("%(SKLINCLUDE|SRCINCLUDE)\\(\"((.*?))\"\\)%");
    
    public static int DEFAULT_RECURSIONE_LEVEL = 100;
    public static int DEFAULT_MAX_LINE_LENGTH = 80;
    
    protected int maxRecursionLevel = DEFAULT_RECURSIONE_LEVEL;
    protected int maxLineLength = DEFAULT_MAX_LINE_LENGTH;
    
    /**
     * Stays null until setVariables is called. In normal mode a null set makes every variable
     * without a default fail.
     */
    protected java.util.Properties variables = null;
    
    protected boolean simulate = false;
    protected java.util.Properties varlist = null;
    
    protected File skeleton = null;
    
    public SkeletonParser(File skeleton)
    {
        this.skeleton = skeleton;
    }

    public int getMaxRecursionLevel()
    {
        return maxRecursionLevel;
    }

    public void setMaxRecursionLevel(int maxRecursionLevel)
    {
        this.maxRecursionLevel = maxRecursionLevel;
    }

    public int getMaxLineLength()
    {
        return maxLineLength;
    }

    public void setMaxLineLength(int maxLineLength)
    {
        this.maxLineLength = maxLineLength;
    }

    public java.util.Properties getVariables()
    {
        return variables;
    }

    public void setVariables(java.util.Properties variables)
    {
        this.variables = variables;
    }
    
    protected String getVariable(String name, String defaultValue)
    {
        // In normal mode a null result tells the caller to fall back to the default value or
        // throw.
        if(!simulate)
        {
            if(variables == null) return null;
            return variables.getProperty(name);
        }

        // In simulate mode the name is recorded with its default ("" when none) and "" is
        // returned, so a missing variable never stops the pass.
        if(defaultValue == null) defaultValue = "";
        varlist.setProperty(name, defaultValue);
        return "";
    }
    
    /**
     * An overridable hook. By default it resolves a name as a plain path, so relative names
     * resolve against the process working directory.
     */
    protected File getSkeleton(String name) throws IOException
    {
        return new java.io.File(name);
    }
    
    public void process(PrintWriter writer) throws IOException
    {
        // Switches back to normal mode, since getUsedVariables leaves simulate set.
        simulate = false;
        varlist = null;
        process(skeleton, writer, 0);
    }
    
    protected void process(File config, PrintWriter writer, int recursionLevel) throws IOException
    {
        LineNumberReader reader = new LineNumberReader(new java.io.FileReader(config));
        try
        {
        for(;;)
        {
            String line = reader.readLine();
            if(line == null) break;

            // Used only in error messages.
            int lineNumber = reader.getLineNumber();
            int fromIndex = 0;
            // Counts substitutions on this line. Substituted text is scanned again, so a value
            // that refers to itself would loop without this counter. With a limit of 100, the
            // 102nd substitution on one line throws.
            int variablesDeepLevel = 0;
            
            boolean consumed = false;
            
            // fromIndex moves forward only past an escape. Every other case scans again from the
            // same position in the changed line.
            while( (fromIndex = line.indexOf('%', fromIndex)) >= 0)
            {
                String remains = line.substring(fromIndex);

                // find() looks anywhere in the rest of the line, so a later %// cuts the line
                // there. Trailing blanks are then removed. If nothing is left, the line is dropped
                // entirely rather than printed blank.
                Matcher matcher = patternComment.matcher(remains);
                if(matcher.find())
                {
                    int cutIndex = fromIndex + matcher.start();
                    remains = line.substring(0, cutIndex);
                    
                    cutIndex--;
                    while((cutIndex >= 0) && (remains.charAt(cutIndex) == ' ')) cutIndex--;
                    
                    line = remains.substring(0, cutIndex+1);
                    
                    if(line.length() == 0)
                    {
                        consumed = true;
                        break;
                    }
                    
                    continue;
                }
                
                matcher = patternEscape.matcher(remains);
                // "100%%" becomes "100%". Stepping past the kept % stops it from being read again
                // as the start of a directive.
                if(matcher.lookingAt())
                {
                    line = line.substring(0, fromIndex + 1) + line.substring(fromIndex + 2);
                    fromIndex++;
                    continue;
                }
                
                matcher = patternVariable.matcher(remains);
                // lookingAt requires the variable to start exactly at this %.
                if(matcher.lookingAt())
                {
                    String variableName = matcher.group(1);
                    String length = matcher.group(3);
                    String precision = matcher.group(5);
                    String defaultValue = matcher.group(8);
                    
                    String remains2 = remains.substring(matcher.end());
                    
                    if(variablesDeepLevel > maxRecursionLevel)
                    {
                        throw new IOException("Variable recursion level > " + maxRecursionLevel + " in " + config + " at line " + lineNumber);
                    }
                    
                    variablesDeepLevel++;
                    String variable = getVariable(variableName, defaultValue);
                    
                    // Only possible in normal mode. The default is used when present; otherwise
                    // processing stops.
                    if(variable == null)
                    {
                        if(defaultValue == null)
                        {
                            throw new IOException("Variable " + variableName +" can not be processed in " + config + " at line " + lineNumber);
                        }
                        variable = defaultValue;
                    }
                    
                    // Pads with trailing blanks up to the length and never cuts. "AB" with (5)
                    // becomes "AB   ".
                    if(length != null)
                    {
                        int routineLength = Integer.parseInt(length);
                        while(variable.length() < routineLength)
                            variable += " ";
                    }
                    
                    // Precision is checked after padding, so the padded length counts against the
                    // maximum.
                    if(precision != null)
                    {
                        int precisionLength = Integer.parseInt(precision);
                        if(variable.length() > precisionLength)
                            throw new IOException("Value of variable " + variableName + "is too long: " + variable + " in " + config + " at line " + lineNumber);

                    }
                    
                    // rescan from the substituted value
                    line = line.substring(0, fromIndex) + variable + remains2;
                    // The value is scanned again from fromIndex, so any directives it contains are
                    // expanded too.
                    continue;
                }
                
                matcher = patternInclude.matcher(remains);
                if(matcher.find())
                {
                    int i = 1;
                    String includeType = matcher.group(i++);
                    String skeletonOrFile = matcher.group(i++);
                    String remains2 = remains.substring(matcher.end());
                    
                    // Text before the include goes out as its own line. Included content follows
                    // on separate lines.
                    if(fromIndex > 0)
                        writer.println(line.substring(0, fromIndex));

                    if(includeType.equals("SRCINCLUDE"))
                    {
                        // Source includes are copied verbatim with no directive handling, and each
                        // line must fit maxLineLength. The path is opened directly, not through
                        // getSkeleton, and errors name the including file and line.
                        LineNumberReader includeReader = new LineNumberReader(new java.io.FileReader(skeletonOrFile));
                        try
                        {
                        for(;;)
                        {
                            String includeLine = includeReader.readLine();
                            if(includeLine == null) break;
                            if(includeLine.length() > maxLineLength)
                                throw new IOException("line length > " + maxLineLength + " in " + config + " at line " + lineNumber);
                            writer.println(includeLine);
                        }
                        }
                        finally
                        {
                            includeReader.close();
                        }
                    }
                    else
                    {
                        // The top level is 0. With a limit of 100, nesting up to level 100 is
                        // allowed and level 101 throws.
                        if(recursionLevel + 1 > maxRecursionLevel)
                            throw new IOException("Include recursion level > " + maxRecursionLevel + " in " + config + " at line " + lineNumber);
                        
                        File includeFile = getSkeleton(skeletonOrFile);
                        
                        process(includeFile, writer, recursionLevel + 1);
                    }
                    // Whatever follows the include on the line is processed as a new line from its
                    // start.
                    line = remains2;
                    if(line.length() == 0)
                    {
                        consumed = true;
                        break;
                    }
                    
                    fromIndex = 0;
                    continue;
                }

                // Any other % is a syntax error, so a literal % must be written as %%.
                throw new IOException("Syntax error in " + config + " at line " + lineNumber);
            }
        
            if(!consumed)
            {
                // The length limit applies to the fully expanded line.
                if(line.length() > maxLineLength)
                    throw new IOException("resulting line length > " + maxLineLength + " in " + config + " at line " + lineNumber);
                writer.println(line);
            }
        }
        }
        finally
        {
            reader.close();
        }
    }
    
    /**
     * Runs a full pass with output discarded. Included files are still read, and syntax, length
     * and recursion errors still throw. Returns each variable name mapped to its default, or ""
     * when it has none.
     */
    public java.util.Properties getUsedVariables() throws IOException
    {
        simulate = true;
        varlist = new java.util.Properties();
        
        process(skeleton, new PrintWriter(new NullWriter()), 0);
        
        simulate = true;
        return varlist;
    }
    
    /**
     * Wraps the System.out stream but overrides writing, flushing and closing to do nothing, so no
     * output appears and System.out is never closed.
     */
    class NullWriter extends java.io.FilterWriter
    {
        public NullWriter()
        {
            super(new java.io.OutputStreamWriter(System.out));
        }
        
        @Override
        public void write(String str, int off, int len) throws IOException
        {
        }
        
        @Override
        public void write(int c) throws IOException
        {
        }
        
        @Override
        public void write(char[] cbuf, int off, int len) throws IOException
        {
        }
        
        @Override
        public void close() throws IOException
        {
        }
        
        @Override
        public void flush() throws IOException
        {
        }
    }
}

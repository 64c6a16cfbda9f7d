package com.ibm.vse.installer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Single action in an installer/uninstaller script. Each action has an action name and
 * a list of optional attributes.
 * <br>The action is written as ACTION(ATTRNAME[="value"][,ATTRNAME[="value"]]...).
 * <br>Action and attribute names are case insensitive and stored in uppercase. Attribute values are not.
 * <br>Characters '\' and '"' in attribute values are escaped with a preceding '\'.
 * <br>
 * The actions and attribute names are defined as static constants in this class.
 */
public class ScriptAction{
	
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF9 " +
        "(C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users " +
        "Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    //
    // Installer Script Actions (Installer side)
    //
    /** Key of the IF action */
    public static final String ACT_IF                        = "IF";
    /** Key of the ELSE action */
    public static final String ACT_ELSE                      = "ELSE";
    /** Key of the ENDIF action */
    public static final String ACT_ENDIF                     = "ENDIF";
    /** Key of the SETVARIABLE action */
    public static final String ACT_SET_VARIABLE              = "SETVARIABLE";

    /** Key of the EXTRACTZIPFILE action */
    public static final String ACT_INST_EXTRACT_ZIP_FILE     = "EXTRACTZIPFILE";
    /** Key of the SETFILEEXECUTABLE action */
    public static final String ACT_INST_SET_FILE_EXECUTABLE  = "SETFILEEXECUTABLE";
    /** Key of the CREATEUNINSTALLER action */
    public static final String ACT_INST_CREATE_UNINSTALLER   = "CREATEUNINSTALLER";
    /** Key of the SETENVVAR action */
    public static final String ACT_INST_SET_ENVVAR           = "SETENVVAR";
    /** Key of the APPENDENVVAR action */
    public static final String ACT_INST_APPEND_ENVVAR        = "APPENDENVVAR";
    /** Key of the CREATEPROGRAMGROUP action */
    public static final String ACT_INST_CREATE_PROGGRP       = "CREATEPROGRAMGROUP";
    /** Key of the CREATESHORTCUT action */
    public static final String ACT_INST_CREATE_SHORTCUT      = "CREATESHORTCUT";
    /** Key of the EXECUTECOMMAND action */
    public static final String ACT_INST_EXECUTE_COMMAND      = "EXECUTECOMMAND";
    /** Key of the UNINSTALLOLDVERSION action */
    public static final String ACT_INST_UNISNT_OLD_VERSION   = "UNINSTALLOLDVERSION";
    //
    // Uninstaller Script Actions (Uninstaller side)
    //
    /** Key of the LOGFILECREATED action */
    public static final String ACT_UNINST_LOGFILE_CREATED    = "LOGFILECREATED";
    /** Key of the FILECREATED action */
    public static final String ACT_UNINST_FILE_CREATED       = "FILECREATED";
    /** Key of the FILESETEXECUTABLE action */
    public static final String ACT_UNINST_FILE_SET_EXECUTABLE= "FILESETEXECUTABLE";
    /** Key of the DIRCREATED action */
    public static final String ACT_UNINST_DIR_CREATED        = "DIRCREATED";
    /** Key of the ENVVARCREATED action */
    public static final String ACT_UNINST_ENVVAR_CREATED     = "ENVVARCREATED";
    /** Key of the ENVVARAPPENDED action */
    public static final String ACT_UNINST_ENVVAR_APPENDED    = "ENVVARAPPENDED";
    /** Key of the PROGRAMGROUPCREATED action */
    public static final String ACT_UNINST_PROGGRP_CREATED    = "PROGRAMGROUPCREATED";
    /** Key of the SHORTCUTCREATED action */
    public static final String ACT_UNINST_SHORTCUT_CREATED   = "SHORTCUTCREATED";
    /** Key of the UNINSTALLERCREATED action */
    public static final String ACT_UNINST_UNINSTALL_CREATED  = "UNINSTALLERCREATED";
    /** Key of the COMMANDEXECUTED action */
    public static final String ACT_UNINST_COMMAND_EXECUTED   = "COMMANDEXECUTED";

    //
    // Attribute names of script actions
    //
   	/** Key of the CONDITION attribute (Installer side) */
   	public static final String ATTR_IF_CONDITION             = "CONDITION";   	
   	/** Key of the VARIABLE attribute (Installer side) */
   	public static final String ATTR_VARIABLE_NAME            = "VARIABLE";
   	/** Key of the VALUE attribute (Installer side) */
   	public static final String ATTR_VARIABLE_VALUE           = "VALUE";   	
    /** Key of the ZIPFILENAME attribute */
    public static final String ATTR_ZIP_FILE_NAME            = "ZIPFILENAME";
    /** Key of the TARGETDIR attribute */
    public static final String ATTR_TARGET_DIR               = "TARGETDIR";
    /** Key of the TEXTFILES attribute */
    public static final String ATTR_TEXFILES_FILE            = "TEXTFILES";

    /** Key of the FILENAME attribute */
    public static final String ATTR_FILE_NAME                = "FILENAME";
    /** Key of the FILETIME attribute */
    public static final String ATTR_FILE_TIME                = "FILETIME";

    /** Key of the DIRNAME attribute */
    public static final String ATTR_DIR_NAME                 = "DIRNAME";

    /** Key of the SYSTEMWIDE attribute */
    public static final String ATTR_SYSTEM_WIDE              = "SYSTEMWIDE";
  
    /** Key of the ENVVARNAME attribute */
    public static final String ATTR_ENVVAR_NAME              = "ENVVARNAME";
    /** Key of the ENVVARVALUE attribute */
    public static final String ATTR_ENVVAR_VALUE             = "ENVVARVALUE";
    /** Key of the ENVVAROLDVALUE attribute */
    public static final String ATTR_ENVVAR_OLDVALUE          = "ENVVAROLDVALUE";
    /** Key of the CHECK attribute */
    public static final String ATTR_ENVVAR_CHECK             = "CHECK";
    
    /** Key of the PROGRAMGROUPNAME attribute */
    public static final String ATTR_PROGGRP_NAME             = "PROGRAMGROUPNAME";

    /** Key of the SHORTCUTNAME attribute */
    public static final String ATTR_SHORTCUT_NAME            = "SHORTCUTNAME";
    /** Key of the SHORTCUTTARGET attribute */
    public static final String ATTR_SHORTCUT_TARGET          = "SHORTCUTTARGET";
    /** Key of the SHORTCUTWORKINGDIR attribute */
    public static final String ATTR_SHORTCUT_WORKDIR         = "SHORTCUTWORKINGDIR";
    /** Key of the SHORTCUTICONFILE attribute */
    public static final String ATTR_SHORTCUT_ICON            = "SHORTCUTICONFILE";


    /** Key of the UNINSTALLERNAME attribute */
    public static final String ATTR_UNINSTALL_NAME           = "UNINSTALLERNAME";
    /** Key of the UNINSTALLERCOMMAND attribute */
    public static final String ATTR_UNINSTALL_COMMAND        = "UNINSTALLERCOMMAND";
    /** Key of the UNINSTALLERPROPERTIES attribute */
    public static final String ATTR_UNINSTALL_PROPS          = "UNINSTALLERPROPERTIES";
    /** Key of the UNINSTALLERPROPERTIESNAME attribute */
    public static final String ATTR_UNINSTALL_PROPSNAME      = "UNINSTALLERPROPERTIESNAME";    
    /** Key of the UNINSTALLERPUBLISHER attribute */
    public static final String ATTR_UNINSTALL_PUBLISHER      = "UNINSTALLERPUBLISHER";
    /** Key of the UNINSTALLERVERSION attribute */
    public static final String ATTR_UNINSTALL_VERSION        = "UNINSTALLERVERSION";
    /** Key of the UNINSTALLERSUPPORTLINK attribute */
    public static final String ATTR_UNINSTALL_SUPPORTLINK    = "UNINSTALLERSUPPORTLINK";
    /** Key of the UNINSTALLERUPDATELINK attribute */
    public static final String ATTR_UNINSTALL_UPDATELINK     = "UNINSTALLERUPDATELINK";
    /** Key of the UNINSTALLERHOMEPAGE attribute */
    public static final String ATTR_UNINSTALL_HOMEPAGE       = "UNINSTALLERHOMEPAGE";

    /** Key of the COMMAND attribute */
    public static final String ATTR_COMMAND                  = "COMMAND";
    /** Key of the ARGUMENTn attribute, where n is a sequential number */
    public static final String ATTR_COMMAND_ARGn             = "ARGUMENT";
    /** Key of the TIMEOUT attribute */
    public static final String ATTR_COMMAND_TIMEOUT          = "TIMEOUT";
    /** Key of the OUTPUT attribute */
    public static final String ATTR_COMMAND_OUTPUT           = "OUTPUT";

    /** Key of the UNINSTALLDIR attribute */
    public static final String ATTR_UNINSTALL_DIR            = "UNINSTALLDIR";
    /** Key of the UNINSTALLJARNAME attribute */
    public static final String ATTR_UNINSTALL_JARNAME        = "UNINSTALLJARNAME";
    /** Key of the UNINSTALLCLASS attribute */
    public static final String ATTR_UNINSTALL_CLASS          = "UNINSTALLCLASS";

    /** Key of the LOGFILENAME attribute */
    public static final String ATTR_LOGFILE_NAME             = "LOGFILENAME";
    
    //
    // ScriptAction data
    //
    protected String      action     = null;
    /**
     * Attribute names are expected in uppercase. setAttribute, getAttribute and removeAttribute
     * uppercase the name, but a Properties object handed to the constructor or to setAttributes is
     * kept as given, not copied. Mixed-case keys in it are therefore not found by getAttribute,
     * and later changes by the caller show through.
     */
    protected Properties  attributes = new Properties();


    /**
     * Constructor for ScriptAction class. Creates a new ScriptAction.
     * @param action The name of the action.
     * @param attributes The attributes (can be null) as Properties.
     */
    public ScriptAction(String action, Properties attributes){
    	setAction(action);
    	setAttributes(attributes);
    }

    /**
     * Constructor for ScriptAction class. Creates a new ScriptAction
     * without any attributes.
     * @param action The name of the action.
     */
    public ScriptAction(String action){
    	setAction(action);
    	setAttributes(null);
    }

    /**
     * Returns the action name for this object.
     * @return String The action name for this object.
     */
    public String getAction(){
    	return action;
    }

    /**
     * Sets the action name for this object (converted to uppercase).
     */
    public void setAction(String action){
    	// A null action fails here with NullPointerException, so every constructed action has an
    	// uppercase name.
    	this.action = action.toUpperCase();
    }

    /**
     * Returns the attributes for this object.
     * @return Properties The attributes for this object.
     */
    public Properties getAttributes(){
    	// This is the live object: changes made through it change this action.
    	return this.attributes;
    }

    /**
     * Returns the attribute of the specified name.
     * If the attribute does not exist, null is returned.
     * @param attribute The name of the attribute (case insensitive).
     * @return String The attribute or null if it does not exist.
     */
    public String getAttribute(String attribute){
    	// Only the uppercase form is looked up, so "targetDir" finds the key "TARGETDIR".
    	return attributes.getProperty(attribute.toUpperCase());
    }

    /**
     * Sets the specified attributes for this object.
     * If the specified attributes are null, an empty attribute
     * list is created/stored instead.
     * @param attributes The attributes for this object.
     */
    public void setAttributes(Properties attributes){
    	this.attributes = attributes;
    	if (this.attributes == null) this.attributes = new Properties();
    }

    /**
     * Sets the specified attribute of the Script Action.
     * @param attribute The name of the attribute (name is converted to uppercase)
     * @param value     The value of the attribute
     */
    public void setAttribute(String attribute, String value){
    	// A value already stored under the same name is replaced.
    	attributes.setProperty(attribute.toUpperCase(), value);
    }

    /**
     * Removes the specified attribute of the Script Action.
     * @param attribute The name of the attribute to be removed (case insensitive).
     */
    public void removeAttribute(String attribute){
    	attributes.remove(attribute.toUpperCase());
    }

    /**
     * Converts the ScriptAction into a formatted string
     * @return String The ScriptAction formatted as string (e.g. <tt>ACTION(ATTR1="value1",ATTR2="value2")</tt>)
     */
    protected String format(){
    	if (action == null) return "";
    	StringBuffer sb = new StringBuffer(action);
    	sb.append("(");
    	// Properties enumerates keys in hash order, so attributes are written in no fixed order
    	// and may differ from the order of the parsed line. The parser accepts any order.
    	Enumeration e = attributes.propertyNames();
    	while(e.hasMoreElements()){
    		String att = (String)e.nextElement();
    		String val = attributes.getProperty(att);
    		// Keys are uppercased on output. A value C:\a "b" is written as TARGETDIR="C:\\a
    		// \"b\"".
    		sb.append(att.toUpperCase());
    		if (val != null){
    			sb.append("=\"");
                sb.append(escapeString(val));
    			sb.append("\"");
    		}
    		// Commas only separate entries; none follows the last one.
    		if (e.hasMoreElements())
    			sb.append(",");
    	}
    	sb.append(")");
    	return sb.toString();
    }

    /**
     * Parses a string containing an action with attributes
     * @param line The line to be parsed.
     * @return ScriptAction
     * @exception IOException thrown in case of parser error
     */
    protected static ScriptAction parse(String line)throws IOException{
    	int pos, pos1, pos2, pos3;
    	String name;
    	String value;

        String     action     = null;
    	Properties attributes = new Properties();
    	pos = line.indexOf('(');
    	if (pos < 0)
    		throw new IOException("Invalid action format: Attribute list not found: '"+line+"'");
    	if (pos == 0)
    		throw new IOException("Invalid action format: Action name required: '"+line+"'");
    	// The action name is everything before the first '('. The constructor uppercases it.
    	action = line.substring(0, pos);
    	pos++;
    	while(pos < line.length()){    	    
    		// Parsing stops at the first ')' found where a name would start. Text after it is not
    		// examined.
    		if (line.charAt(pos)==')') break;
    		// The name ends at whichever of '=' or ',' comes first after pos, else at ')'. In ZIPFILENAME="a,b"
    		// the '=' comes first, so the comma inside the value is never taken as a delimiter.
    		pos1 = line.indexOf('=', pos);
    		pos2 = line.indexOf(',', pos);
    		if (pos1 >  pos && pos2 > pos){
    			pos3 = Math.min(pos1, pos2);
    		}
    		else if (pos1 > pos){
    			pos3 = pos1;
    		}
    		else if (pos2 > pos){
    			pos3 = pos2;
    		}
    		else{
    			pos3 = line.indexOf(')', pos);
    			if (pos3 <= pos)
    				throw new IOException("Invalid action format: attribute not found: '"+line+"'");
    		}
    		name = line.substring(pos,pos3);
    		value = null;
    		if (line.charAt(pos3)=='='){
    			pos1 = pos3+1;
    			// After '=' the very next character must be the opening quote.
    			if (line.charAt(pos1) != '"')
    	    		throw new IOException("Invalid action format: attribute value not found: '"+line+"'");
    			pos1++;       // start of the value after the opening quote
    			pos3=pos1;
    			while(true){
    				// A quote preceded by an odd run of backslashes is an escaped quote, and the search
    				// resumes after it. A quote preceded by an even run closes the value, as
    				// in "C:\\", where the escaped backslash ends the text. indexOf returns -1
    				// when no closing quote remains, which is below pos1 and raises the error.
    				pos2 = line.indexOf('"',pos3);
    				if (pos2 < pos1)
    		    		throw new IOException("Invalid action format: attribute value not found: '"+line+"'");
    				else if (!isEscaped(line, pos2, pos1)){   // no or an even run of \ before the quote
    					break;
    				}
    				else{
    					pos3=pos2+1;  // escaped search restart position
    				}
    			}	
    			// The text between the quotes is unescaped before it is stored.
    			value = unescapeString(line.substring(pos1,pos2));
    			pos3=pos2+1;
    		}
    		// A repeated name overwrites the earlier value, so X="1",X="2" keeps 2. Names are
    		// uppercased here to match getAttribute.
    		attributes.setProperty(name.toUpperCase(), value == null ? "" : value);
    		// The separating comma is skipped so the next name starts at pos3.
    		if (line.charAt(pos3)==',')
    			pos3++;
    		pos=pos3;
    	}
    	return new ScriptAction(action, attributes);
    }

    /**
     * Marks characters '\' with '\\' and '"' with '\"' so the attribute
     * value can be unambiguously written to the Script File.
     * @param s The string to be escaped.
     * @return String  The escaped string.
     */
    protected static String escapeString(String s){
        // Backslashes are doubled before quotes are escaped. In the reverse order, the backslash
        // added before each quote would be doubled as well. Example: C:\dir "x" becomes C:\\dir
        // \"x\".
        StringBuffer sb = new StringBuffer(s);
        int          start;
        // replace \ with \\
        start=0;
        int pos;
        while((pos=sb.indexOf("\\", start)) >= 0){
            sb.insert(pos,'\\');
            // The search skips both the inserted and the original backslash so the same one is not
            // found again. For a\b the match at 1 turns it into a\\b, and the search resumes at 3.
            start=pos+2;
        }
        // replace " with \"
        start=0;
        while((pos=sb.indexOf("\"", start)) >= 0){
            sb.insert(pos,'\\');
            // Resuming two places on passes the inserted backslash and the quote itself.
            start=pos+2;
        }
        return sb.toString();
    }

    /**
     * Removes the marking from characters '\' with '\\' and '"' with '\"'
     * from the escaped string.
     * @param s The string to be unescaped.
     * @return String  The unescaped string.
     */
    protected static String unescapeString(String s){
        // This undoes escapeString in reverse order: \" first, then \\.
        StringBuffer sb = new StringBuffer(s);
        int          start;
        // replace \" with "
        start=0;
        int pos;
        while((pos=sb.indexOf("\\\"", start)) >= 0){
            sb.deleteCharAt(pos);
            // After the backslash is deleted, pos holds the quote, which cannot start another \"
            // match, so the search resumes there.
            start=pos;
        }
        // replace \\ with \
        start=0;
        while((pos=sb.indexOf("\\\\", start)) >= 0){
            sb.deleteCharAt(pos);
            // The search resumes after the kept backslash, so each escaped pair is reduced once:
            // \\\\ becomes \\, not \.
            start=pos+1;
        }
        return sb.toString();
    }

    /**
     * Tells whether the quote at pos is preceded by an odd run of backslashes
     * that starts at or after start.
     */
    private static boolean isEscaped(String line, int pos, int start){
        int count = 0;
        while (pos - 1 - count >= start && line.charAt(pos - 1 - count) == '\\')
            count++;
        return count % 2 == 1;
    }

    /**
     * Returns a String representation of a ScriptAction
     */
    public String toString(){
    	return format();
    }
}

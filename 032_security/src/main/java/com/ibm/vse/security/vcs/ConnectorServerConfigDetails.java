package com.ibm.vse.security.vcs;

/**
 * This class provides the data for a connector's specific configuration file / stem.
 *  The values might be the information about
 *<ul>
 *<li>a connector's security setting
 *<li>connector trace setting
 *<li>connector trace output destination
 *<li>maximum number of clients allowed to connect
 *<li>whether ssl supported
 *<li>which codepage to use for ascii
 *<li>whether to autoclose
 *<li>the connector server default jobs class
 *<li>which codepage to use for ebcdic
 *<li>the server's language
 *<li>the server's description
 *<li>the librarian configuration file stem
 *<li>user configuration file stem
 *<li>plugin configuration stem
 *<li>ssl config file stem
 *<li>the port used for this connector 
 *</ul>
 *  
 * Instances of this class are retrieved from an object of type 
 * <code>ConnectorServerConfig</code>
 * <p>
 * <p>
 * @see com.ibm.vse.security.vcs.ConnectorServerConfig
 */
public class ConnectorServerConfigDetails 
{
	/** Copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                      "(C) Copyright IBM Corp. 2004    " +
                                      "All Rights Reserved. US Government Users Restricted " +
                                      "Rights - Use, duplication or disclosure restricted " +
                                      "by GSA ADP Schedule Contract with IBM Corp."; 
    
    /** TRACEON setting server level*/
    protected String TRACEON;
    
    /** TRACEFILE value server level */
    protected String TRACEFILE;
    
    /** SERVERPORT value server level */
    protected String SERVERPORT;
    
    /** MAXCLIENTS value server level */
    protected String MAXCLIENTS;
    
    /** SSLENABLE value server level */
    protected String SSLENABLE;
    
    /** SECURITY value server level */
    protected String SECURITY;

    /** AUTOCLOSE value server level */
    protected String AUTOCLOSE;

    /** DEFAULTCLASS value server level */
    protected String DEFAULTCLASS;

    /** ASCII_CP value server level */
    protected String ASCII_CP;
    
    /** EBCDIC_CP value server level */
    protected String EBCDIC_CP;

    /** LANGUAGE value server level */
    protected String LANGUAGE;

    /** DESCRIPTION value server level */
    protected String DESCRIPTION;
    
    /** LIBRCFGFILE value server level */
    protected String LIBRCFGFILE;

    /** USERSCFGFILE value server level */
    protected String USERSCFGFILE;
    
    /** PLUGINCFGFILE value server level */
    protected String PLUGINCFGFILE;

    /** SSLCFGFILE value server level */
    protected String SSLCFGFILE;        
    
    /**
     * Returns the current ASCII codepage being used by the connector server
     * @return string with the value of the current connector ASCII codepage being used
     */
    public String getASCIICodepage() {
        // Every getter here returns null when its key was absent from the server config. It
        // returns "Error in config file" when the key stood alone on a line without '='. Otherwise
        // it returns the trimmed text after the first '='.
        return this.ASCII_CP;
    }

    /**
     * Returns the current AUTOCLOSE value
     * @return string with the value of the current connector AUTOCLOSE setting
     */
    public String getAutoclose() {
        return this.AUTOCLOSE;
    }

    /**
     * Returns the current DEFAULTCLASS
     * @return string with the value of the current connector DEFAULTCLASS field
     */
    public String getDefaultClass() {
        // Returned as written in the file, with its case unchanged.
        return this.DEFAULTCLASS;
    }

    /**
     * Returns the current DESCRIPTION
     * @return string with the value of the current connector DESCRIPTION field
     */
    public String getDescription() {
        return this.DESCRIPTION;
    }

    /**
     * Returns the current EBCDIC codepage in use by the connector server
     * @return string with the value of the current connector EBCDIC codepage in use
     */
    public String getEBCDICCodepage() {
        return this.EBCDIC_CP;
    }

    /**
     * Returns the current LANGUAGE setting for the connector server
     * @return string with the value of the current connector LANGUAGE setting
     */
    public String getLanguage() {
        return this.LANGUAGE;
    }

    /**
     * Returns the current LIBRCFGFILE configuration file used by the connector server
     * @return string with the name of the current connector LIBRCFGFILE in use
     */
    public String getLibrarianConfigFile() {
        // The librarian config name as written in the server config. It is not checked against any
        // library member here.
        return this.LIBRCFGFILE;
    }

    /**
     * Returns the current MAXCLIENTS config
     * @return string with the value current connector MAXCLIENTS config
     */
    public String getMaxClients() {
        // Returned as a String, not a number. Integer.parseInt on it throws NumberFormatException
        // for null, the error marker or non-digit text.
        return this.MAXCLIENTS;
    }
    
        
    /**
     * Returns the current PLUGINCFG file config
     * @return string with the value current connector PLUGINCFG config file stem
     */
    public String getPluginConfigFile() {
        // The plugin config name exactly as configured. It may be null.
        return this.PLUGINCFGFILE;
    }

    /**
     * Returns the current SECURITY Model config
     * @return string with the value current connector SECURITY config
     */
    public String getSecurity() {
        return this.SECURITY;
    }

    /**
     * Returns the current SERVERPORT in use
     * @return string with the value of the current connector SERVERPORT in use
     */
    public String getServerPort() {
        // The port is a String as in the file. Callers must parse it and handle null or the error
        // marker text.
        return this.SERVERPORT;
    }
    
    /**
     * Returns the current SSLCFGFILE config
     * @return string with the value current connector SSLCFGFILE config file stem
     */
    public String getSSLConfigFile() {
        // The SSL config name as written. Together with the library it can name the member that
        // ConnectorSSLConfig reads.
        return this.SSLCFGFILE;
    }

    /**
     * Returns the current SSLENABLE config
     * @return string with the value current connector SSLENABLE config
     */
    public String getSSLEnabled() {
        // The value is the raw text from the file, so tests for it must compare strings and match
        // the file's case.
        return this.SSLENABLE;
    }

    /**
     * Returns the current TRACEFILE output config
     * @return string with the value current connector TRACEFILE config to output trace records to
     */
    public String getTraceDestination() {
        // The trace destination text, unvalidated.
        return this.TRACEFILE;
    }

    /**
     * Returns the current TRACEON setting
     * @return string with the value current connector TRACEON setting
     */
    public String getTraceSetting() {
        return this.TRACEON;
    }

    /**
     * Returns the current USERSCFGFILE config
     * @return string with the value current connector USERSCFGFILE config file stem
     */
    public String getUserConfigFile() {
        // The users config name as written, or null.
        return this.USERSCFGFILE;
    }
    
    
    
}

package com.ibm.vse.security.vcs;

import java.util.ArrayList;

/**
 * This class provides the data for a connector's SSL config file.
 *  
 *<ul>
 *<li>SSL version in use
 *<li>Library and keyring to use
 *<li>Certificate and private key within keyring to use
 *<li>SSL Session timeout value
 *<li>Authentication required
 *<li>Cipher suites allowed
 *</ul>
 *  
 * Instances of this class are retrieved from an object of type 
 * <code>ConnectorSSLConfig</code>
 * <p>
 * <p>
 * @see com.ibm.vse.security.vcs.ConnectorSSLConfig
 */
public class ConnectorSSLConfigDetails 
{
	/** Copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                      "(C) Copyright IBM Corp. 2004    " +
                                      "All Rights Reserved. US Government Users Restricted " +
                                      "Rights - Use, duplication or disclosure restricted " +
                                      "by GSA ADP Schedule Contract with IBM Corp."; 
   
    /** SSL version in use */
    protected String SSLVERSION = null;
    
    /** Library and keyring to use */
    protected String KEYRING = null;
    
    /** Certificate (and, by implicit association, the private key held against the certificate) to use within the library member keyring */
    protected String CERTNAME = null;

    /** SSL Session timeout value */
    protected String SESSIONTIMEOUT = null;
    
    /** Authentication level required */
    protected String AUTHENTICATION = null;
    
    /** List of cipher suites */
    protected ArrayList CIPHERSUITES = new ArrayList();
    
    /**
     * Returns the AUTHENTICATION
     * @return string with the value of the current connector AUTHENTICATION field
     */
    public String getAuthentication() {
        // Every String getter returns null when its key was not in the SSL config member or the
        // member could not be downloaded.
        return this.AUTHENTICATION;
    }

    /**
     * Returns the CERTNAME
     * @return string with the value of the current connector CERTNAME field
     */
    public String getCertname() {
        return this.CERTNAME;
    }

    /**
     * Returns the CIPHERSUITES
     * @return ArrayList of strings with the configured cipher suites
     */
    public ArrayList getCipherSuites() {
        // Returns the live list of cipher suite strings in file order. It is empty when the member
        // held no lines without '='.
        return this.CIPHERSUITES;
    }

    /**
     * Returns the KEYRING
     * @return string with the value of the current connector KEYRING field
     */
    public String getKeyRingLibrary() {
        return this.KEYRING;
    }

    /**
     * Returns the SESSIONTIMEOUT
     * @return string with the value of the current connector SESSIONTIMEOUT field
     */
    public String getSessionTimeout() {
        // The timeout is returned exactly as written in the file (trimmed), not parsed as a
        // number.
        return this.SESSIONTIMEOUT;
    }

    /**
     * Returns the SSLVERSION
     * @return string with the value of the current connector SSLVERSION field
     */   
    public String getSSLVersion() {
        // Values keep their case as written, so comparisons by callers must match the file's
        // spelling.
        return this.SSLVERSION;
    }
   
}

package com.ibm.vse.server;

import java.io.IOException;
import java.util.Properties;

/**
 * SSL settings read from properties; SSL counts as enabled whenever sslVersion is set.
 */
public class SSLOptions {
    
    // members
    private String sslVersion = null;
    private String keyringFile = null;
    private String keyringPwd = null;
    private String cipherSuites = null;
    private String clientAuthStr = null;
    private boolean clientAuthentication = false;

    // constructors
    
    public SSLOptions() {
    }
    
    /**
     * Reads lower-case keys; a missing key leaves that setting null.
     */
    public SSLOptions(Properties prop) {
        // get the ssl parms
        setSslVersion(prop.getProperty("sslversion"));
        setKeyringFile(prop.getProperty("keyringfile"));
        setKeyringPwd(prop.getProperty("keyringpwd"));
        setCipherSuites(prop.getProperty("ciphersuites"));
        setClientAuthStr(prop.getProperty("clientauthentication"));
    }
    
    // methods
    
    public boolean isSSLenabled() {
        // Only sslVersion is checked; keyring file and password are checked in
        // evalSslConfiguration.
        return this.getSslVersion() != null;
    }
    
    /**
     * Must run before the options are used: it rejects SSL without keyring file or password and is
     * the only place the client-auth string becomes the flag.
     */
    public void evalSslConfiguration() throws IOException {
        // evaluate configuration
        if (sslVersion != null && keyringFile == null) {
            throw new IOException("keyringfile property must be specified");
        }
        if (sslVersion != null && keyringPwd == null) {
            throw new IOException("keyringpwd property must be specified");
        }
        // "true" or "yes" in any case, e.g. "YES", enables client authentication; any other value,
        // or null, leaves the flag unchanged.
        if (clientAuthStr != null && (clientAuthStr.equalsIgnoreCase("true") || clientAuthStr
                .equalsIgnoreCase("yes"))) {
            clientAuthentication = true;
        }
    }

    // getters and setters
    
    /**
     * @return the sslVersion
     */
    public String getSslVersion() {
        return sslVersion;
    }

    /**
     * @param sslVersion the sslVersion to set
     */
    public void setSslVersion(String sslVersion) {
        this.sslVersion = sslVersion;
    }

    /**
     * @return the keyringFile
     */
    public String getKeyringFile() {
        return keyringFile;
    }

    /**
     * @param keyringFile the keyringFile to set
     */
    public void setKeyringFile(String keyringFile) {
        this.keyringFile = keyringFile;
    }

    /**
     * @return the keyringPwd
     */
    public String getKeyringPwd() {
        return keyringPwd;
    }

    /**
     * @param keyringPwd the keyringPwd to set
     */
    public void setKeyringPwd(String keyringPwd) {
        this.keyringPwd = keyringPwd;
    }

    /**
     * @return the cipherSuites
     */
    public String getCipherSuites() {
        return cipherSuites;
    }

    /**
     * @param cipherSuites the cipherSuites to set
     */
    public void setCipherSuites(String cipherSuites) {
        this.cipherSuites = cipherSuites;
    }

    /**
     * @return the clientAuthStr
     */
    public String getClientAuthStr() {
        return clientAuthStr;
    }

    /**
     * @param clientAuths the clientAuthStr to set
     */
    public void setClientAuthStr(String clientAuths) {
        this.clientAuthStr = clientAuths;
    }

    /**
     * @return the clientAuthentication
     */
    public boolean isClientAuthentication() {
        return clientAuthentication;
    }

    /**
     * @param clientAuthentication the clientAuthentication to set
     */
    public void setClientAuthentication(boolean clientAuthentication) {
        this.clientAuthentication = clientAuthentication;
    }

}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Where and as whom to log on: host, port (accepted, not used), user, password; or a JNDI name
 * bound to a connection factory (VSEManagedConnectionFactory.createConnectionFactory).
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionSpec;
import javax.resource.spi.ConnectionRequestInfo;

public class VSEConnectionSpec implements ConnectionRequestInfo, ConnectionSpec {

    public static final int DEFAULT_PORT = 2893;

    private InetAddress ipAddress;
    private String hostName;
    private int port = DEFAULT_PORT;
    private String userID;
    private String password;
    private String newPassword;
    private String jndiName;
    private StandinConnectionFactory factory;
    private VSEConnectionManager connectionManager;
    private boolean logonMode;
    private boolean ssl;
    private Properties sslProperties;
    private boolean ldapSignon;
    private final Vector certificateListeners = new Vector();

    public VSEConnectionSpec() {
    }

    public VSEConnectionSpec(InetAddress ipAddress, int port, String userID, String password) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.userID = userID;
        this.password = password;
    }

    /**
     * Takes host, port, user and password of the connection factory bound to the name; a name bound
     * to none (or no name) leaves them empty, so the logon fails with NotConnectedException.
     */
    public VSEConnectionSpec(Context context, String jndiName) {
        this.jndiName = jndiName;
        Object bound;
        try {
            bound = context.lookup(jndiName);
        } catch (NamingException | RuntimeException e) {
            bound = null;
        }
        if (!(bound instanceof StandinConnectionFactory)) return;
        factory = (StandinConnectionFactory) bound;
        VSEManagedConnectionFactory mcf = factory.getManagedConnectionFactory();
        hostName = mcf.getServerName();
        port = mcf.getPort();
        userID = mcf.getUserName();
        password = mcf.getPassword();
    }

    /** The name of the host folder: the name the caller gave, else the address. */
    String getHostName() {
        if (hostName != null) return hostName;
        if (ipAddress == null) return null;
        String s = ipAddress.toString();
        int i = s.indexOf('/');
        return i > 0 ? s.substring(0, i) : ipAddress.getHostAddress();
    }

    StandinConnectionFactory getConnectionFactory() {
        return factory;
    }

    VSEConnectionManager getConnectionManager() {
        return connectionManager;
    }

    void setServer(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    String getUserIdentity() {
        return userID;
    }

    String getPasswordText() {
        return password;
    }

    String getNewPassword() {
        return newPassword;
    }

    boolean isSSL() {
        return ssl;
    }

    Properties getSSLProperties() {
        return sslProperties;
    }

    Vector getCertificateListeners() {
        return certificateListeners;
    }

    public String getJNDIName() {
        return jndiName;
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public int getPort() throws ResourceException, IOException {
        return port;
    }

    public String getUserID() throws ResourceException, IOException {
        return userID;
    }

    public String getPassword() throws ResourceException, IOException {
        return password;
    }

    public void setIpAddress(InetAddress ipAddress) {
        this.ipAddress = ipAddress;
        this.hostName = null;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) throws ResourceException, IOException {
        this.newPassword = newPassword;
    }

    public void setLogonMode(boolean logonMode) {
        this.logonMode = logonMode;
    }

    public void setSSL(boolean ssl) {
        this.ssl = ssl;
    }

    public void setSSLProperties(Properties sslProperties) throws ResourceException, IOException {
        this.sslProperties = sslProperties;
    }

    public void addVSECertificateListener(VSECertificateListener listener) {
        certificateListeners.addElement(listener);
    }

    public void setConnectionManager(VSEConnectionManager connectionManager) throws ResourceException, IOException {
        this.connectionManager = connectionManager;
    }

    public void setLDAPSignon(boolean ldapSignon) {
        this.ldapSignon = ldapSignon;
    }

    /** Same host, user and password: a pooled logon of one serves the other. */
    public boolean equals(Object o) {
        if (!(o instanceof VSEConnectionSpec)) return false;
        VSEConnectionSpec s = (VSEConnectionSpec) o;
        return Objects.equals(getHostName(), s.getHostName())
                && Objects.equals(upper(userID), upper(s.userID)) && Objects.equals(password, s.password);
    }

    public int hashCode() {
        return Objects.hash(getHostName(), upper(userID));
    }

    static String upper(String s) {
        return s == null ? null : s.trim().toUpperCase();
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * JCA managed connection factory: host, port, user and password of pooled logons. Its connection
 * factory is what JNDI names are bound to (VSEConnectionSpec(Context, String) reads it back).
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

public class VSEManagedConnectionFactory implements ManagedConnectionFactory {

    private String serverName;
    private int port = VSEConnectionSpec.DEFAULT_PORT;
    private String userName;
    private String password;
    private transient PrintWriter logWriter;

    public VSEManagedConnectionFactory() {
    }

    public void setServerName(String serverName) throws ResourceException, IOException {
        this.serverName = serverName;
    }

    public void setPortNumber(String port) throws ResourceException, IOException {
        this.port = Integer.parseInt(port.trim());
    }

    public void setUserName(String userName) throws ResourceException, IOException {
        this.userName = userName;
    }

    public void setPassword(String password) throws ResourceException, IOException {
        this.password = password;
    }

    String getServerName() {
        return serverName;
    }

    int getPort() {
        return port;
    }

    String getUserName() {
        return userName;
    }

    String getPassword() {
        return password;
    }

    public Object createConnectionFactory(ConnectionManager cm) throws ResourceException {
        return new StandinConnectionFactory(this, cm);
    }

    public Object createConnectionFactory() throws ResourceException {
        return new StandinConnectionFactory(this, null);
    }

    /** Logs on with the request's spec (a VSEConnectionSpec), else with this factory's values. */
    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo info) throws ResourceException {
        VSEConnectionSpec spec;
        if (info instanceof VSEConnectionSpec) {
            spec = (VSEConnectionSpec) info;
        } else {
            spec = new VSEConnectionSpec();
            spec.setServer(serverName, port);
            spec.setUserID(userName);
            spec.setPassword(password);
        }
        return new StandinManagedConnection(HostLogon.logon(spec), spec);
    }

    /** A pooled connection of the same host and user. */
    public ManagedConnection matchManagedConnections(Set connections, Subject subject, ConnectionRequestInfo info) throws ResourceException {
        if (connections == null) return null;
        for (Iterator it = connections.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof StandinManagedConnection && ((StandinManagedConnection) o).serves(info)) {
                return (ManagedConnection) o;
            }
        }
        return null;
    }

    public void setLogWriter(PrintWriter out) throws ResourceException {
        logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {
        return logWriter;
    }

    public boolean equals(Object o) {
        if (!(o instanceof VSEManagedConnectionFactory)) return false;
        VSEManagedConnectionFactory f = (VSEManagedConnectionFactory) o;
        return Objects.equals(serverName, f.serverName) && port == f.port && Objects.equals(userName, f.userName);
    }

    public int hashCode() {
        return Objects.hash(serverName, port, userName);
    }
}

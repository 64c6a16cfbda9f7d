/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A host system as seen by one user: logs on (eagerly with connect(), else at the first host call)
 * against the host folder named in the connection spec, and hands out the host's resources.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class VSESystem extends VSEResource {

    private VSEConnectionSpec spec;
    private boolean connectionMode;
    private HostLogon logon;
    private StandinConnection connection;
    private VSEPower power;
    private VSELibrarian librarian;
    private VSEIccf iccf;
    private VSEVsam vsam;
    private VSEConsole console;

    /** A system with no host: a placeholder that never touches the store. */
    public VSESystem() {
        system = this;
    }

    public VSESystem(VSEConnectionSpec spec) {
        this();
        this.spec = spec;
    }

    public void connect() throws ResourceException, IOException {
        logonAtFirstUse();
    }

    /** Logs on unless logged on, through the spec's (or its JNDI factory's) connection manager if any. */
    synchronized HostStore logonAtFirstUse() throws ResourceException {
        if (logon == null) {
            if (spec == null) throw new NotConnectedException("no connection spec");
            StandinConnectionFactory factory = spec.getConnectionFactory();
            ConnectionManager cm = spec.getConnectionManager();
            if (cm == null && factory != null) cm = factory.getConnectionManager();
            if (cm != null) {
                VSEManagedConnectionFactory mcf = factory != null
                        ? factory.getManagedConnectionFactory() : new VSEManagedConnectionFactory();
                connection = (StandinConnection) cm.allocateConnection(mcf, spec);
                logon = connection.getLogon();
            } else {
                logon = HostLogon.logon(spec);
            }
        }
        return logon.host;
    }

    /** The logon, for checks of what the user may do; logs on at first use. */
    HostLogon getLogon() throws ResourceException {
        logonAtFirstUse();
        return logon;
    }

    public synchronized void disconnect() throws ResourceException, IOException {
        if (connection != null) {
            StandinConnection c = connection;
            connection = null;
            logon = null;
            c.close();
        } else if (logon != null) {
            logon.logoff();
            logon = null;
        }
    }

    public void cleanup() throws ResourceException, IOException {
        disconnect();
    }

    public void setConnectionMode(boolean persistent) {
        connectionMode = persistent;
    }

    public VSEConnectionSpec getConnectionSpec() {
        return spec;
    }

    public void setConnectionSpec(VSEConnectionSpec spec) {
        this.spec = spec;
    }

    private Properties systemProperties() throws ResourceException, IOException {
        return store().properties("system.properties");
    }

    public String getDefaultJobClass() throws ResourceException, IOException {
        return systemProperties().getProperty("defaultJobClass", "A").trim();
    }

    public String getServerDescription() throws ResourceException, IOException {
        return systemProperties().getProperty("serverDescription", "Host stand-in " + store().name).trim();
    }

    public int getServerVersion() throws ResourceException, IOException {
        return HostStore.number(systemProperties(), "serverVersion", 0x00010008);
    }

    public int getSystemVersion() throws ResourceException, IOException {
        return HostStore.number(systemProperties(), "systemVersion", 0x00060200);
    }

    /** Lists the users logged on to this host (in this process). */
    public void getUserList() throws ResourceException, IOException {
        HostStore host = store();
        List<VSEUser> users = new ArrayList<VSEUser>();
        for (HostLogon l : HostLogon.active(host, null)) users.add(new VSEUser(this, l.user));
        list(users);
    }

    /** The oldest message left for this user, or null when none waits. */
    public VSEMessage receiveMessage() throws ResourceException, IOException {
        HostStore host = store();
        String[] m = HostLogon.take(host, getLogon().user);
        return m == null ? null : new VSEMessage(this, m[0], m[1]);
    }

    /** Leaves the message for a user logged on, or ("*") for every other user logged on. */
    public void sendMessage(String user, String message) throws ResourceException, IOException {
        HostStore host = store();
        String from = getLogon().user;
        boolean all = "*".equals(user.trim());
        List<String> to = new ArrayList<String>();
        for (HostLogon l : HostLogon.active(host, all ? null : VSEConnectionSpec.upper(user))) {
            if (!to.contains(l.user) && !(all && l.user.equals(from))) to.add(l.user);
        }
        if (to.isEmpty() && !all) throw new NotFoundException("user " + user + " is not logged on");
        for (String u : to) HostLogon.post(host, u, from, message);
    }

    public synchronized VSEConsole getVSEConsole() {
        if (console == null) console = new VSEConsole(this);
        return console;
    }

    public synchronized VSEIccf getVSEIccf() {
        if (iccf == null) iccf = new VSEIccf(this);
        return iccf;
    }

    public synchronized VSELibrarian getVSELibrarian() {
        if (librarian == null) librarian = new VSELibrarian(this);
        return librarian;
    }

    public synchronized VSEPower getVSEPower() {
        if (power == null) power = new VSEPower(this);
        return power;
    }

    public synchronized VSEVsam getVSEVsam() {
        if (vsam == null) vsam = new VSEVsam(this);
        return vsam;
    }

    public String toString() {
        return spec == null || spec.getHostName() == null ? "VSESystem" : spec.getHostName();
    }
}

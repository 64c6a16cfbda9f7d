/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One logon of a user on a host folder, checked against <host>/users.properties:
 *   USER=password[,expired][,readonly][,single]
 * (expired: a new password must be given; readonly: no changes; single: one logon at a time).
 * The live logons of this process are kept here (user lists, one-logon users).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.resource.ResourceException;

final class HostLogon {

    private static final List<HostLogon> ACTIVE = new ArrayList<HostLogon>();

    final HostStore host;
    final String user;
    final boolean readOnly;

    private HostLogon(HostStore host, String user, boolean readOnly) {
        this.host = host;
        this.user = user;
        this.readOnly = readOnly;
    }

    static HostLogon logon(VSEConnectionSpec spec) throws ResourceException {
        if (spec == null) throw new NotConnectedException("no connection spec");
        HostStore host = HostStore.open(spec.getHostName());
        String user = VSEConnectionSpec.upper(spec.getUserIdentity());
        if (user == null || user.length() == 0) throw new InvalidUserException("no user given");
        synchronized (ACTIVE) {
            File usersFile = host.file("users.properties");
            Properties users;
            try {
                users = HostStore.load(usersFile);
            } catch (IOException e) {
                throw new NotConnectedException("host " + host.name + ": " + e.getMessage());
            }
            String entry = users.getProperty(user);
            if (entry == null) throw new InvalidUserException("invalid user " + user);
            Set<String> flags = new LinkedHashSet<String>(Arrays.asList(entry.split(",")));
            String password = flags.iterator().next().trim();
            flags.remove(password);
            // Passwords are 8-character fields on the host: trailing blanks (callers pad to 8) do not count.
            String given = spec.getPasswordText();
            if (given == null || !password.equals(given.trim())) throw new InvalidPasswordException("invalid password for " + user);
            String newPassword = spec.getNewPassword();
            if (flags.contains("expired") && newPassword == null) {
                throw new PasswordExpiredException("password of " + user + " has expired");
            }
            if (newPassword != null) {
                flags.remove("expired");
                StringBuilder b = new StringBuilder(newPassword);
                for (String f : flags) b.append(',').append(f);
                users.setProperty(user, b.toString());
                try {
                    HostStore.save(users, usersFile);
                } catch (IOException e) {
                    throw new CreateFailedException("new password not stored: " + e.getMessage());
                }
            }
            if (flags.contains("single") && !active(host.dir, user).isEmpty()) {
                throw new AlreadyConnectedException(user + " is logged on already");
            }
            // An SSL logon (spec.isSSL()) shows the server certificate to the listeners here.
            HostLogon logon = new HostLogon(host, user, flags.contains("readonly"));
            ACTIVE.add(logon);
            return logon;
        }
    }

    void logoff() {
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
        }
    }

    /** The live logons of this process on the host folder, of the user or (null) of all users. */
    static List<HostLogon> active(File hostDir, String user) {
        List<HostLogon> result = new ArrayList<HostLogon>();
        synchronized (ACTIVE) {
            for (HostLogon l : ACTIVE) {
                if (l.host.dir.equals(hostDir) && (user == null || l.user.equals(user))) result.add(l);
            }
        }
        return result;
    }

    void checkChange() throws AccessDeniedException {
        if (readOnly) throw new AccessDeniedException(user + " may not change host data");
    }
}

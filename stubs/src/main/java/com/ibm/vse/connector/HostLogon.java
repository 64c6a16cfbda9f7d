/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One logon of a user on a host folder, checked against <host>/users.properties:
 *   USER=password[,expired][,readonly][,single]
 * (expired: a new password must be given; readonly: no changes; single: one logon at a time).
 * An SSL logon first shows the host's certificate to the spec's listeners (HostSSL).
 * The live logons are files <host>/logons/<id>.properties (user, process), so that sessions of
 * other programs see them (user lists, one-logon users); a logon of a process that has ended counts
 * no more. Messages to a user wait in <host>/messages/<USER>/ until a session of the user takes them.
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
import java.util.concurrent.atomic.AtomicLong;

import javax.resource.ResourceException;

final class HostLogon {

    private static final Object ACTIVE = new Object();
    private static final AtomicLong COUNT = new AtomicLong();

    final HostStore host;
    final String user;
    final boolean readOnly;
    final String id;

    private HostLogon(HostStore host, String user, boolean readOnly, String id) {
        this.host = host;
        this.user = user;
        this.readOnly = readOnly;
        this.id = id;
    }

    private File file() {
        return host.file("logons", id + ".properties");
    }

    static HostLogon logon(VSEConnectionSpec spec) throws ResourceException {
        if (spec == null) throw new NotConnectedException("no connection spec");
        HostStore host = HostStore.open(spec.getHostName());
        if (spec.isSSL()) HostSSL.handshake(host, spec);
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
            if (flags.contains("single") && !active(host, user).isEmpty()) {
                throw new AlreadyConnectedException(user + " is logged on already");
            }
            long pid = ProcessHandle.current().pid();
            HostLogon logon = new HostLogon(host, user, flags.contains("readonly"), pid + "-" + COUNT.incrementAndGet());
            Properties p = new Properties();
            p.setProperty("user", user);
            p.setProperty("pid", Long.toString(pid));
            try {
                HostStore.save(p, logon.file());
            } catch (IOException e) {
                throw new NotConnectedException("host " + host.name + ": " + e.getMessage());
            }
            logon.file().deleteOnExit();
            return logon;
        }
    }

    void logoff() {
        synchronized (ACTIVE) {
            file().delete();
        }
    }

    /** The live logons on the host, of the user or (null) of all users, in the order they began. */
    static List<HostLogon> active(HostStore host, String user) {
        List<HostLogon> result = new ArrayList<HostLogon>();
        synchronized (ACTIVE) {
            List<File> files = HostStore.list(host.file("logons"), f -> f.getName().endsWith(".properties"));
            files.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File f : files) {
                Properties p;
                try {
                    p = HostStore.load(f);
                } catch (IOException e) {
                    continue;
                }
                String u = p.getProperty("user", "");
                if (p.getProperty("pid") == null) continue;
                if (!ProcessHandle.of(Long.parseLong(p.getProperty("pid"))).map(ProcessHandle::isAlive).orElse(false)) {
                    f.delete();
                } else if (user == null || u.equals(user)) {
                    String name = f.getName();
                    result.add(new HostLogon(host, u, false, name.substring(0, name.length() - ".properties".length())));
                }
            }
        }
        return result;
    }

    /** The messages waiting for the user, oldest first. */
    static List<File> messages(HostStore host, String user) {
        return HostStore.list(host.file("messages", user), f -> f.getName().endsWith(".msg"));
    }

    /** Leaves a message for the user. */
    static void post(HostStore host, String user, String from, String text) throws IOException {
        Properties p = new Properties();
        p.setProperty("from", from);
        p.setProperty("text", text);
        String name = String.format("%015d-%s-%d.msg", System.currentTimeMillis(), ProcessHandle.current().pid(), COUNT.incrementAndGet());
        HostStore.save(p, host.file("messages", user, name));
    }

    /** Takes the oldest message waiting for the user: {from, text}, or null when none waits. */
    static String[] take(HostStore host, String user) throws IOException {
        for (File f : messages(host, user)) {
            Properties p = HostStore.load(f);
            if (f.delete()) return new String[] {p.getProperty("from", ""), p.getProperty("text", "")};
        }
        return null;
    }

    void checkChange() throws AccessDeniedException {
        if (readOnly) throw new AccessDeniedException(user + " may not change host data");
    }
}

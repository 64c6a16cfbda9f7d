/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The operator console of the host: single commands (execute) and the interactive console.
 * The replies are the lines of <host>/console/<COMMAND>.txt (command upper-cased, each blank as
 * '_'); a command with no file answers one line saying it is not available on this stand-in, then
 * the ready line. Explanations of messages: console/explain/<MSGID>.txt. A user with an open
 * interactive console can't run single commands on another console meanwhile (AlreadyInUseException).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEConsole extends VSEResource {

    static final String READY = "AR 0015 1I40I  READY";

    /** The open interactive consoles of this process, by host folder and user. */
    private static final List<String> OPEN = new ArrayList<String>();

    private boolean active;
    private String holder;
    private final LinkedList<VSEConsoleMessage> pending = new LinkedList<VSEConsoleMessage>();

    public VSEConsole() {
    }

    public VSEConsole(VSESystem system) {
        super(system);
    }

    private String user() throws ResourceException {
        HostStore host = store();
        return host.dir.getAbsolutePath() + "/" + system.getLogon().user;
    }

    public void open() throws ResourceException, IOException {
        if (active) return;
        holder = user();
        synchronized (OPEN) {
            OPEN.add(holder);
        }
        active = true;
    }

    public void close() throws ResourceException, IOException {
        if (active) {
            synchronized (OPEN) {
                OPEN.remove(holder);
            }
        }
        active = false;
        pending.clear();
    }

    public boolean isActive() throws ResourceException, IOException {
        return active;
    }

    /** Enters a command on the interactive console: its replies wait for getMessage(). */
    public synchronized void setCommand(String command) throws ResourceException, IOException {
        for (String line : replies(command, null, null)) pending.add(new VSEConsoleMessage(system, line));
    }

    /** The next reply line of the interactive console, null when none is waiting. */
    public synchronized VSEConsoleMessage getMessage() throws ResourceException, IOException {
        return pending.poll();
    }

    /** Prefix match, '?' matching any one character and '*' any run of them; a null mask matches every line. */
    static boolean matches(String mask, String line) {
        if (mask == null) return true;
        StringBuilder regex = new StringBuilder();
        for (char c : mask.toCharArray()) {
            regex.append(c == '?' ? "." : c == '*' ? ".*" : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.DOTALL).matcher(line).lookingAt();
    }

    /**
     * Runs one command: the reply lines that match the collect mask, up to the first line that
     * matches the end mask. The timeout is not waited for: the store's answer is complete at once.
     */
    public Vector execute(String command, String collectMask, String endMask, int timeout) throws ResourceException, IOException {
        String user = user();
        synchronized (OPEN) {
            // this console's own open() does not count: only another open console of the user blocks
            if (java.util.Collections.frequency(OPEN, user) > (active ? 1 : 0)) throw new AlreadyInUseException("the console of " + system.getLogon().user + " is in use");
        }
        Vector messages = new Vector();
        for (String line : replies(command, collectMask, endMask)) {
            if (matches(collectMask, line)) messages.addElement(new VSEConsoleMessage(system, line));
            if (endMask != null && matches(endMask, line)) break;
        }
        return messages;
    }

    /** The reply lines of the command from the store, or the "not available" line and the ready line. */
    private List<String> replies(String command, String collectMask, String endMask) throws ResourceException, IOException {
        File f = store().file("console", command.trim().toUpperCase().replace(' ', '_') + ".txt");
        if (f.isFile()) return HostStore.readLines(f);
        List<String> lines = new ArrayList<String>();
        String prefix = collectMask == null ? "AR 0015" : collectMask.replace('?', '0');
        lines.add(prefix + " " + command.trim() + " IS NOT AVAILABLE ON THIS HOST STAND-IN");
        lines.add(endMask == null ? READY : endMask.replace('?', '0'));
        return lines;
    }

    public VSEConsoleExplanation getExplanation(String messageID) throws ResourceException, IOException {
        File f = store().file("console", "explain", messageID.trim().toUpperCase() + ".txt");
        Vector lines = new Vector();
        if (f.isFile()) {
            lines.addAll(HostStore.readLines(f));
        } else {
            lines.addElement("No explanation of " + messageID.trim() + " is stored on this host stand-in.");
        }
        return new VSEConsoleExplanation(system, lines);
    }
}

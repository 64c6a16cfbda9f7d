/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The operator console of the host: single commands (execute) and the interactive console.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSEConsole extends VSEResource {

    private boolean active;

    public VSEConsole() {
    }

    public VSEConsole(VSESystem system) {
        super(system);
    }

    public void open() throws ResourceException, IOException {
        store();
        throw new NotSupportedException("the interactive console is not in this stand-in yet");
    }

    public void close() throws ResourceException, IOException {
        active = false;
    }

    public boolean isActive() throws ResourceException, IOException {
        return active;
    }

    public void setCommand(String command) throws ResourceException, IOException {
        store();
        throw new NotSupportedException("the interactive console is not in this stand-in yet");
    }

    public VSEConsoleMessage getMessage() throws ResourceException, IOException {
        return null;
    }

    public Vector execute(String command, String collectMask, String endMask, int timeout) throws ResourceException, IOException {
        store();
        throw new NotSupportedException("console commands are not in this stand-in yet");
    }

    public VSEConsoleExplanation getExplanation(String messageID) throws ResourceException, IOException {
        store();
        throw new NotSupportedException("message explanations are not in this stand-in yet");
    }
}

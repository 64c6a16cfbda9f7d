/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A user logged on to the host.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.net.InetAddress;

import javax.resource.ResourceException;

public class VSEUser extends VSEResource {

    private final String userID;

    VSEUser(VSESystem system, String userID) {
        super(system);
        this.userID = userID;
    }

    public String getUserID() throws ResourceException, IOException {
        return userID;
    }

    public InetAddress getInetAddress() throws ResourceException, IOException {
        return InetAddress.getLoopbackAddress();
    }

    public boolean isInteractive() throws ResourceException, IOException {
        return true;
    }
}

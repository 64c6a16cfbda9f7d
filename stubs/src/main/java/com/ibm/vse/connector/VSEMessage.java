/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A message one user sent to another.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEMessage extends VSEResource {

    private final String fromUser;
    private final String message;

    VSEMessage(VSESystem system, String fromUser, String message) {
        super(system);
        this.fromUser = fromUser;
        this.message = message;
    }

    public String getFromUser() throws ResourceException, IOException {
        return fromUser;
    }

    public String getMessage() throws ResourceException, IOException {
        return message;
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One line of console output.
 */
package com.ibm.vse.connector;

import java.awt.Color;
import java.io.IOException;

import javax.resource.ResourceException;

/**
 * Every attribute getter returns a fixed value in this stub (0, an empty job name, green) whatever
 * the message, unlike the IBM connector, which reports the attributes the host sent with the
 * message.
 */
public class VSEConsoleMessage extends VSEResource {

    public static final int FLAG_BRIGHT = 0x01;
    public static final int FLAG_RVIDEOHLT = 0x02;
    public static final int FLAG_SNDALARM = 0x04;
    public static final int FLAG_USCOREHLT = 0x08;

    private final String message;

    VSEConsoleMessage(VSESystem system, String message) {
        super(system);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getAttributes() throws ResourceException, IOException {
        return 0;
    }

    public int getBackgroundFlags() throws ResourceException, IOException {
        return 0;
    }

    public int getForegroundFlags() throws ResourceException, IOException {
        return 0;
    }

    public int getDescriptor() throws ResourceException, IOException {
        return 0;
    }

    public Color getForegroundColor() throws ResourceException, IOException {
        return Color.green;
    }

    public String getJobName() throws ResourceException, IOException {
        return "";
    }

    public int getJobNumber() throws ResourceException, IOException {
        return 0;
    }

    public int getLevel() throws ResourceException, IOException {
        return 0;
    }

    public int getMessageNumber() throws ResourceException, IOException {
        return 0;
    }
}

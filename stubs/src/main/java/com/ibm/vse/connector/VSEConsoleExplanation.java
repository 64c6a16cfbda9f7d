/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The explanation of a console message: its lines.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEConsoleExplanation extends VSEResource {

    private final Vector lines;

    VSEConsoleExplanation(VSESystem system, Vector lines) {
        super(system);
        this.lines = lines;
    }

    public Vector getLines() throws ResourceException, IOException {
        return lines;
    }
}

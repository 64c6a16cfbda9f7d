/*
 * Maps a script name to a file name and supplies a log writer.
 */
package com.ibm.vse.script.server;

import java.io.IOException;
import java.io.PrintWriter;

public interface ScriptRepository {
    public String getScriptFileName(String name) throws IOException;
    public PrintWriter getLogWriter();
}

package com.ibm.vse.script.interpreter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.ibm.vse.script.server.ScriptRepository;

/** A script directory in a temporary folder whose scripts the interpreter runs, as the server does. */
public class TestScripts implements ScriptRepository {

    final Path dir;
    public final StringWriter log = new StringWriter();

    public TestScripts(Path dir) {
        this.dir = dir;
    }

    public String getScriptFileName(String name) throws IOException {
        return dir.resolve(name).toString();
    }

    public PrintWriter getLogWriter() {
        return new PrintWriter(log, true);
    }

    public void script(String name, String... lines) throws IOException {
        Files.write(dir.resolve(name), Arrays.asList(lines));
    }

    /** The output of the script, lines ended by "\n". */
    public String run(boolean doLog, String name, String... args) {
        StringWriter out = new StringWriter();
        new VSEScript().processScript(this, name, args, out, doLog, null);
        return out.toString().replace(System.lineSeparator(), "\n");
    }
}

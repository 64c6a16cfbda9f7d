/*
 * Runs an external command before a virtual tape is opened and after it is closed. The command
 * text is cut out of an "open: ... close: ..." string, and four arguments are appended to it: tape
 * description, operation, tape name and the remote IP address. Two threads copy the process's
 * stdout and stderr to System.out while it runs. A nonzero exit code or any failure surfaces as an
 * IOException.
 */
package com.ibm.vse.vtape;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.StringTokenizer;

public class DefaultAction implements VirtualTapeAction {

    public DefaultAction() {

    }

    public String beforeOpen(String tapeDesc, String tapeName,
            InetAddress remoteAddress, String tapeOperation,
            String openCommands) throws IOException {
        // The command is the trimmed text between "open:" and the first "close:" after it; "open:
        // mount.sh -v close: x" gives "mount.sh -v". The +5 skips the length of "open:".
        int i = openCommands.indexOf("open:");
        if (i < 0) {
            throw new IOException("Cound not find 'open:'");
        }
        int j = openCommands.indexOf("close:", i + 5);
        if (j < 0) {
            throw new IOException("Cound not find 'close:'");
        }
        String command = openCommands.substring(i + 5, j).trim();
        if (command.equals("")) {
            throw new IOException("No command specified");
        }

        execute(commandLine(command, tapeDesc, tapeOperation, tapeName,
                remoteAddress));

        // Always null once the command has ended with exit code 0; any failure throws.
        return null;
    }

    public void afterClose(String tapeDesc, String tapeName,
            InetAddress remoteAddress, String tapeOperation,
            String closeCommands) throws IOException {
        int i = closeCommands.indexOf("close:");
        if (i < 0) {
            throw new IOException("Cound not find 'close:'");
        }
        // The +6 skips "close:"; everything after the first "close:" up to the end of the string
        // is the command.
        String command = closeCommands.substring(i + 6).trim();
        if (command.equals("")) {
            throw new IOException("No command specified");
        }

        execute(commandLine(command, tapeDesc, tapeOperation, tapeName,
                remoteAddress));
    }

    private static String[] commandLine(String command, String tapeDesc,
            String tapeOperation, String tapeName, InetAddress remoteAddress) {
        String[] parts = tokenize(command);
        String[] cmdarray = new String[parts.length + 4];
        System.arraycopy(parts, 0, cmdarray, 0, parts.length);
        cmdarray[parts.length] = tapeDesc;
        cmdarray[parts.length + 1] = tapeOperation;
        cmdarray[parts.length + 2] = tapeName;
        cmdarray[parts.length + 3] = remoteAddress.getHostAddress();
        return cmdarray;
    }

    private static String[] tokenize(String command) {
        // Splits on whitespace only, with no quote handling, so a single argument cannot contain
        // spaces.
        StringTokenizer st = new StringTokenizer(command);
        String[] tokens = new String[st.countTokens()];
        for (int k = 0; k < tokens.length; k++) {
            tokens[k] = st.nextToken();
        }
        return tokens;
    }

    /**
     * Lets subclasses run a command string split the same way, without the four appended
     * arguments.
     */
    protected void execute(String command) throws IOException {
        execute(tokenize(command));
    }

    private void execute(String[] cmdarray) throws IOException {
        StringBuffer command = new StringBuffer();
        for (int k = 0; k < cmdarray.length; k++) {
            if (k > 0) {
                command.append(' ');
            }
            command.append(cmdarray[k]);
        }
        try {
            System.out.println("Executing " + command);
            Process process= Runtime.getRuntime().exec(cmdarray);
            // Closing stdin means the child sees end of input rather than waiting for data that
            // never comes.
            process.getOutputStream().close();
            // Both streams are drained at once so the child cannot block on a full pipe buffer.
            OutputThread stdoutput = new OutputThread(this, process.getInputStream());
            stdoutput.start();
            OutputThread stderror = new OutputThread(this, process.getErrorStream());
            stderror.start();
            process.waitFor();
            // waitFor can return while the readers are still printing buffered output; polling
            // keeps "Finished" after all of it.
            while (stdoutput.isAlive() || stderror.isAlive()) {
                Thread.sleep(100);
            }
            System.out.println("Finished executing " + command);
            if (process.exitValue() != 0) {
                throw new IOException("Command exited with rc=" + process.exitValue() + ": " + command);
            }
        } catch (Throwable th) {
            System.out.println("exception=" + th);
            // The nonzero-exit IOException passes through unchanged, while InterruptedException
            // and runtime errors are wrapped.
            throw th instanceof IOException ? (IOException) th : new IOException(th);
        }
    }

    /**
     * Copies one process stream to System.out line by line until end of stream, then closes it;
     * lines from the two threads may interleave.
     */
    static class OutputThread extends Thread {

        private final DefaultAction owner;

        LineNumberReader reader;

        public OutputThread(DefaultAction owner, InputStream stream) {
            this.owner = owner;
            reader = new LineNumberReader(new InputStreamReader(stream));
        }

        public void run() {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                }
            } catch (Throwable th) {
                // a read failure just ends the copying of the process output
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to release
                }
            }
        }
    }
}

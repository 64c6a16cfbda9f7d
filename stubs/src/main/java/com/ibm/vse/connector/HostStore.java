/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host behind the stand-in is a folder: <vse.standin.root>/<host name>/. This helper resolves
 * it and holds what every part of the stand-in needs to read and write it: files, properties,
 * wildcard masks, EBCDIC, dates, and text lines in and out in the forms callers hand over.
 *
 * How a part of the stand-in works on the store: a resource calls store() (logs its system on at
 * first use and gives this helper for the host), or changeStore() before a change (refuses users
 * marked readonly); a list operation collects its items and hands them to list(items), which
 * sends listStarted, one listAdded per item and listEnded, and stops early on cancel.
 * Folders of the host: system.properties, users.properties, logons/, messages/ (HostLogon), libr/
 * (VSELibrarian ...), iccf/ (VSEIccf ...), power/ and listings/ (VSEPower ...), console/ (VSEConsole),
 * vsam/ (VSEVsam ...), dli/ (VSEDli), ssl/ (HostSSL), status.properties, activity.properties
 * (plugins, PluginHost).
 */
package com.ibm.vse.connector;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

final class HostStore {

    static final String ROOT_PROPERTY = "vse.standin.root";
    static final Charset EBCDIC = Charset.forName("Cp1047");

    final File dir;
    final String name;

    private HostStore(File dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /** The folder of the named host; none: the host can't be reached. */
    static HostStore open(String host) throws NotConnectedException {
        String root = System.getProperty(ROOT_PROPERTY);
        if (host == null || host.length() == 0) throw new NotConnectedException("no host name given");
        if (root == null) throw new NotConnectedException("system property " + ROOT_PROPERTY + " names no host store");
        File dir = new File(root, host);
        if (!dir.isDirectory()) throw new NotConnectedException("host " + host + " not reachable (no folder " + dir + ")");
        return new HostStore(dir, host);
    }

    File file(String... path) {
        File f = dir;
        for (String p : path) f = new File(f, p);
        return f;
    }

    /** The properties of the file under the host folder; empty when there is none. */
    Properties properties(String... path) throws IOException {
        return load(file(path));
    }

    static Properties load(File f) throws IOException {
        Properties p = new Properties();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    static void save(Properties p, File f) throws IOException {
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        }
    }

    /** The entries of a folder in name order that a filter accepts; none when it does not exist. */
    static List<File> list(File folder, java.io.FileFilter filter) {
        File[] files = folder.listFiles(filter);
        List<File> result = new ArrayList<File>();
        if (files == null) return result;
        Arrays.sort(files);
        result.addAll(Arrays.asList(files));
        return result;
    }

    static List<File> folders(File folder) {
        return list(folder, f -> f.isDirectory() && !f.getName().startsWith("."));
    }

    static List<File> files(File folder) {
        return list(folder, f -> f.isFile() && !f.getName().startsWith(".") && !f.getName().endsWith(".properties"));
    }

    /** Host masks: '*' any characters, '?' one character, no case; null, empty or "*" match all. */
    static boolean matches(String mask, String name) {
        if (mask == null || mask.trim().length() == 0) return true;
        return matches(mask.trim().toUpperCase(), 0, name.toUpperCase(), 0);
    }

    private static boolean matches(String m, int i, String n, int j) {
        while (i < m.length()) {
            char c = m.charAt(i);
            if (c == '*') {
                for (int k = j; k <= n.length(); k++) {
                    if (matches(m, i + 1, n, k)) return true;
                }
                return false;
            }
            if (j >= n.length() || (c != '?' && c != n.charAt(j))) return false;
            i++;
            j++;
        }
        return j == n.length();
    }

    static byte[] toEbcdic(String s) {
        return s.getBytes(EBCDIC);
    }

    static String fromEbcdic(byte[] b) {
        return new String(b, EBCDIC);
    }

    static byte[] read(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** Text lines of a file: read as local text. */
    static List<String> readLines(File f) throws IOException {
        return Files.readAllLines(f.toPath(), Charset.defaultCharset());
    }

    static void writeLines(File f, List<String> lines) throws IOException {
        f.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(f.toPath(), lines, Charset.defaultCharset());
    }

    /** The lines a caller's DataInput gives through readLine(), the only method text inputs have. */
    static List<String> readLines(DataInput in) throws IOException, ResourceException {
        return readLines(in, null);
    }

    /** As readLines(in), stopping early when the caller cancels the transfer of resource r (if given). */
    static List<String> readLines(DataInput in, VSEResource r) throws IOException, ResourceException {
        List<String> lines = new ArrayList<String>();
        for (String line = in.readLine(); line != null && (r == null || !r.getCancel()); line = in.readLine()) lines.add(line);
        return lines;
    }

    /** All bytes of a binary DataInput, up to its end. */
    static byte[] readBytes(DataInput in) throws IOException, ResourceException {
        return readBytes(in, null);
    }

    /** As readBytes(in), stopping early when the caller cancels the transfer of resource r (if given). */
    static byte[] readBytes(DataInput in, VSEResource r) throws IOException, ResourceException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (r == null || !r.getCancel()) out.write(in.readByte());
        } catch (EOFException e) {
        }
        return out.toByteArray();
    }

    /** A DataInput whose readLine() gives the lines (for handing stored text to an input reader). */
    static DataInput lineInput(List<String> lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) b.append(line).append('\n');
        return new DataInputStream(new ByteArrayInputStream(b.toString().getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** Lines to a caller's DataOutput: one writeBytes a line, then the line separator in a call of its own. */
    static void writeLines(DataOutput out, List<String> lines) throws IOException {
        for (String line : lines) {
            out.writeBytes(line);
            out.writeBytes(System.lineSeparator());
        }
    }

    /** Lines to a caller's Writer: newLine() for a BufferedWriter, else a line feed. */
    static void writeLines(Writer out, List<String> lines) throws IOException {
        for (String line : lines) {
            out.write(line);
            if (out instanceof BufferedWriter) {
                ((BufferedWriter) out).newLine();
            } else {
                out.write('\n');
            }
        }
        out.flush();
    }

    static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** A stored time (milliseconds) of the properties, else the given one. */
    static Calendar calendar(Properties p, String key, long otherwise) {
        String v = p.getProperty(key);
        try {
            return calendar(v == null ? otherwise : Long.parseLong(v.trim()));
        } catch (NumberFormatException e) {
            return calendar(otherwise);
        }
    }

    static int number(Properties p, String key, int otherwise) {
        String v = p.getProperty(key);
        try {
            return v == null ? otherwise : Integer.decode(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static NotFoundException notFound(String what) {
        return new NotFoundException(what + " not found");
    }

    static void require(boolean exists, String what) throws ResourceException {
        if (!exists) throw notFound(what);
    }
}

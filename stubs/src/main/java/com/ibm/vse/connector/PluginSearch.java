/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host's compile-helper plugin (request 0x88000003): searches the list (LST) entries of a job
 * for keywords and answers one hit a matching line.
 * Request: job name (9 bytes, NUL padded), job number (short, -1: the highest), keyword count (int),
 * per keyword 100 bytes of text (NUL padded) and a flag byte (1 ignore case, 2 the line starts with
 * the keyword instead of holding it, 16 the matching line alone instead of the lines since the
 * previous hit). Reply per hit: job number (short), suffix (byte), line number (int), the lines, each
 * a length byte and up to 255 bytes, then a zero byte; at the end the header of a hit of job number 0.
 * The plugin's cancel byte stops the search after the current hit.
 */
package com.ibm.vse.connector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

final class PluginSearch {

    private static final int IGNORE_CASE = 1;
    private static final int START_WITH = 2;
    private static final int LINE_ONLY = 16;

    private PluginSearch() {
    }

    /** The LST entries of a job (of the number given, else of its highest number), in suffix order. */
    private static List<VSEPowerEntry> listEntries(PluginHost.Call call, String job, int number) throws IOException {
        List<VSEPowerEntry> entries = new ArrayList<VSEPowerEntry>();
        int highest = -1;
        for (VSEPowerEntry e : PowerSpool.entries(call.system, call.host, VSEPowerQueue.QUEUE_LIST)) {
            if (!e.getName().equalsIgnoreCase(job)) continue;
            if (number < 0 && e.getNumber() > highest) {
                highest = e.getNumber();
                entries.clear();
            }
            if (e.getNumber() == (number < 0 ? highest : number)) entries.add(e);
        }
        entries.sort((a, b) -> Integer.compare(a.getSuffix(), b.getSuffix()));
        return entries;
    }

    /** The flags of the first keyword the line matches, or -1. */
    private static int match(String line, String[] keys, int[] flags) {
        for (int i = 0; i < keys.length; i++) {
            String text = line;
            String key = keys[i];
            if ((flags[i] & IGNORE_CASE) != 0) {
                text = text.toUpperCase();
                key = key.toUpperCase();
            }
            boolean found = (flags[i] & START_WITH) != 0 ? text.trim().startsWith(key) : text.contains(key);
            if (found) return flags[i];
        }
        return -1;
    }

    private static void hit(DataOutputStream out, int number, int suffix, int line, List<String> lines) throws IOException {
        out.writeShort(number);
        out.writeByte(suffix);
        out.writeInt(line);
        for (String s : lines) {
            byte[] b = s.getBytes(Charset.defaultCharset());
            int n = Math.min(b.length, 255);
            if (n == 0) {
                b = new byte[] {' '};
                n = 1;
            }
            out.writeByte(n);
            out.write(b, 0, n);
        }
        out.writeByte(0);
    }

    static void compileHelp(PluginHost.Call call) throws ResourceException, IOException {
        String job = call.text(9).trim();
        short number = call.in.readShort();
        int count = call.in.readInt();
        String[] keys = new String[count];
        int[] flags = new int[count];
        for (int i = 0; i < count; i++) {
            keys[i] = call.text(100);
            flags[i] = call.in.readByte();
        }
        List<VSEPowerEntry> entries = listEntries(call, job, number);
        call.reply(entries.isEmpty() ? VSEPlugin.ERROR_NOT_FOUND : VSEPlugin.ERROR_NOTHING);
        search:
        for (VSEPowerEntry entry : entries) {
            List<String> lines = entry.lines();
            int from = 0;
            for (int n = 0; n < lines.size(); n++) {
                int f = match(lines.get(n), keys, flags);
                if (f < 0) continue;
                if (call.cancelled()) break search;
                hit(call.out, entry.getNumber(), entry.getSuffix(), n + 1, lines.subList((f & LINE_ONLY) != 0 ? n : from, n + 1));
                from = n + 1;
            }
        }
        call.out.writeShort(0);
        call.out.writeByte(0);
        call.out.writeInt(0);
    }
}

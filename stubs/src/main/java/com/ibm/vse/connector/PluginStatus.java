/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host's status plugins, read from files of the host folder.
 *
 * Server status (request 0x80000005) from <host>/status.properties, keys named as the fields of the
 * status records: SysDate (dd.mm.yyyy, else today), NumMaxClients, ServerPort (else the port logged
 * on to), asciiCodePage, ebcdicCodePage, Description (else the server description), TracingLevel,
 * TraceOutput, ServerCfgFile, LibrCfgFile, UsersCfgFile, PluginCfgFile, SSLCfgFile, maxVsamSlots;
 * plugin.N=name,versionHi,versionLo,command IDs (hex, blank separated),parameters,description;
 * vsam.N=catalog,cluster,usage count. The release comes from the system version, the SSL flag from
 * ssl/server.cer, the clients are the users logged on. From server version 0x00010002 the SSL flag and
 * SSL configuration file are sent, from 0x00010007 client addresses take 16 bytes.
 *
 * System activity (request 0x88000010, the interval in seconds) from <host>/activity.properties, read
 * anew every interval: system.<field> for the fields of SystemActivityData; rows of comma separated
 * values in the order of the block layouts below: static.N (partitions and classes; a class has a
 * one-character name), dynclass.N, dynpart.N, device.N (device number in hex), cpu.N
 * (cpuID,active,quiesced,totalCPUTime,totalNPTime,totalSpinTime,totalAllboundTime,dispatcherCycles);
 * td.<field> for TDCommonData. Blocks go out every interval until the plugin's cancel byte, then 0.
 */
package com.ibm.vse.connector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

final class PluginStatus {

    private static final String SYSTEM = "i:actInterval s:numCPUs s:numActiveCPUs s:numQuiecedCPUs s:sysCPUTime"
            + " s:sysWaitTime i:sysSIORate i:sysPageOuts i:pageOutRate i:sysPageIns i:pageInRate i:maxNoTasks"
            + " i:maxActTrans i:numTimesAtLimit i:numTransAtLimit s:curTaskCount s:maxTaskAccum i:numTasksTrans"
            + " i:cicsTaskPerSec i:cicsTaskActive i:cicsTaskSuspend i:pagesUntilSOS i:tasksWaitBuff i:tasksWaitStr"
            + " s:numVSAMFiles";
    private static final String STATIC = "3:partitionID c:addrSpaceID b:pibFlag 9:jobName 9:phaseName"
            + " i:cpuUtilization i:sioRatePerSec i:cpuOverhead i:cpuTime i:ioCount i:jobElapsedTime";
    private static final String DYNCLASS = "1:classID i:cpuUtilization i:sioRatePerSec i:cpuOverhead i:cpuTime"
            + " i:ioCount c:dynClassID b:dynClassFlag s:actPartPerCls s:maxAllocPartPerCls";
    private static final String DYNPART = "3:partitionID b:pibFlag 9:jobName 9:phaseName i:cpuUtilization"
            + " i:sioRatePerSec i:cpuOverhead i:cpuTime i:ioCount i:jobElapsedTime";
    private static final String DEVICE = "x:deviceNumber b:deviceSpooled 3:partitionID 9:jobName i:sioPerDev"
            + " i:sioPerUnit i:sioPerChannel";
    private static final String TD = "s:reserved b:numCPUsInCEC b:numActiveCPUs l:currentTOD l:lastResetTOD"
            + " i:numSVCs a:jobAcountingActive b:versionID b:numQuiescedCPUs b:reserved";
    private static final String CPU = "s:cpuID b:status b:reserved l:totalCPUTime l:totalNPTime"
            + " l:totalSpinTime l:totalAllboundTime i:dispatcherCycles";

    private PluginStatus() {
    }

    /** Writes the values in the layout: type:name, type = a length (text), b c(character) s i l x(hex short) a(flag 0x80). */
    private static void write(DataOutputStream out, String layout, String[] values) throws IOException {
        String[] fields = layout.split(" ");
        for (int i = 0; i < fields.length; i++) {
            String type = fields[i].substring(0, fields[i].indexOf(':'));
            String v = i < values.length && values[i] != null ? values[i].trim() : "";
            switch (type) {
                case "b": out.writeByte((int) number(v)); break;
                case "c": out.writeByte(v.isEmpty() ? 0 : v.charAt(0)); break;
                case "s": out.writeShort((int) number(v)); break;
                case "i": out.writeInt((int) number(v)); break;
                case "l": out.writeLong(number(v)); break;
                case "x": out.writeShort(v.isEmpty() ? 0 : Integer.parseInt(v, 16)); break;
                case "a": out.writeByte(Boolean.parseBoolean(v) ? 0x80 : 0); break;
                default: PluginHost.text(out, v, Integer.parseInt(type));
            }
        }
    }

    private static long number(String v) {
        return v.isEmpty() ? 0 : Long.decode(v);
    }

    /** The values of the named fields of the layout: properties prefix.name. */
    private static String[] named(Properties p, String prefix, String layout) {
        String[] fields = layout.split(" ");
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) values[i] = p.getProperty(prefix + fields[i].substring(fields[i].indexOf(':') + 1));
        return values;
    }

    /** The rows prefix.1, prefix.2, ... (comma separated values), at most max. */
    private static List<String[]> rows(Properties p, String prefix, int max) {
        List<String[]> rows = new ArrayList<String[]>();
        for (int n = 1; rows.size() < max && p.getProperty(prefix + n) != null; n++) {
            rows.add(p.getProperty(prefix + n).split(",", -1));
        }
        return rows;
    }

    /** count slots of the layout: the rows first, then empty ones. */
    private static void slots(DataOutputStream out, String layout, List<String[]> rows, int count) throws IOException {
        for (int i = 0; i < count; i++) write(out, layout, i < rows.size() ? rows.get(i) : new String[0]);
    }

    private static void clock(DataOutputStream out, LocalDateTime t) throws IOException {
        out.writeByte(t.getHour());
        out.writeByte(t.getMinute());
        out.writeByte(t.getSecond());
    }

    private static void activityBlocks(DataOutputStream out, Properties p, int interval) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        if (p.getProperty("system.actInterval") == null) p.setProperty("system.actInterval", Integer.toString(interval));
        List<String[]> statics = rows(p, "static.", 35);
        out.writeByte(1);
        clock(out, now);
        out.writeByte(now.getDayOfMonth());
        out.writeByte(now.getMonthValue());
        out.writeShort(now.getYear());
        clock(out, now);
        write(out, SYSTEM, named(p, "system.", SYSTEM));
        out.writeShort(statics.size());
        slots(out, STATIC, statics, 35);

        List<String[]> classes = rows(p, "dynclass.", 32);
        out.writeByte(2);
        clock(out, now);
        out.writeShort(classes.size());
        slots(out, DYNCLASS, classes, 32);

        List<String[]> partitions = rows(p, "dynpart.", 32);
        out.writeByte(3);
        clock(out, now);
        out.writeShort(partitions.size());
        slots(out, DYNPART, partitions, 32);

        out.writeByte(4);
        clock(out, now);
        clock(out, now);
        out.writeInt(interval);
        slots(out, DEVICE, rows(p, "device.", 12), 12);

        List<String[]> cpus = rows(p, "cpu.", 10);
        if (p.getProperty("td.numCPUsInCEC") == null) p.setProperty("td.numCPUsInCEC", Integer.toString(cpus.size()));
        out.writeByte(5);
        clock(out, now);
        write(out, TD, named(p, "td.", TD));
        for (String[] cpu : cpus) {
            // the flags active (0x40) and quiesced (0x02) in one status byte
            String[] r = java.util.Arrays.copyOf(cpu, 8);
            int status = (Boolean.parseBoolean(String.valueOf(r[1]).trim()) ? 0x40 : 0) | (Boolean.parseBoolean(String.valueOf(r[2]).trim()) ? 0x02 : 0);
            write(out, CPU, new String[] {r[0], Integer.toString(status), "", r[3], r[4], r[5], r[6], r[7]});
        }
        slots(out, CPU, new ArrayList<String[]>(), 10 - cpus.size());
    }

    /** System activity, every interval until the cancel byte. */
    static void activity(PluginHost.Call call) throws IOException {
        int interval = call.in.readInt();
        if (!call.host.file("activity.properties").isFile()) {
            call.reply(VSEPlugin.ERROR_NOT_FOUND);
            call.out.writeByte(0);
            return;
        }
        call.reply(VSEPlugin.ERROR_NOTHING);
        boolean cancelled = false;
        while (!cancelled) {
            activityBlocks(call.out, call.host.properties("activity.properties"), interval);
            call.out.flush();
            long end = System.currentTimeMillis() + Math.max(1, interval) * 1000L;
            while (!(cancelled = call.cancelled()) && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    cancelled = true;
                }
            }
        }
        call.out.writeByte(0);
    }

    /** Server status: server record, clients, plugins, VSAM slots, each list ended by -1. */
    static void status(PluginHost.Call call) throws ResourceException, IOException {
        Properties p = call.host.properties("status.properties");
        int version = call.system.getServerVersion();
        int system = call.system.getSystemVersion();
        DataOutputStream out = call.out;
        List<String[]> plugins = rows(p, "plugin.", Integer.MAX_VALUE);
        List<String[]> vsam = rows(p, "vsam.", Integer.MAX_VALUE);
        call.reply(VSEPlugin.ERROR_NOTHING);

        out.writeShort(system >> 16);
        out.writeByte(system >> 8);
        out.writeByte(system);
        String[] date = p.getProperty("SysDate", "").split("\\.");
        LocalDateTime now = LocalDateTime.now();
        out.writeByte(date.length == 3 ? Integer.parseInt(date[0].trim()) : now.getDayOfMonth());
        out.writeByte(date.length == 3 ? Integer.parseInt(date[1].trim()) : now.getMonthValue());
        out.writeShort(date.length == 3 ? Integer.parseInt(date[2].trim()) : now.getYear());
        out.writeInt(HostStore.number(p, "NumMaxClients", 0));
        out.writeShort(HostStore.number(p, "ServerPort", call.system.getConnectionSpec().getPort()));
        if (version >= 0x00010002) out.writeByte(call.host.file("ssl", "server.cer").isFile() ? 1 : 0);
        PluginHost.text(out, p.getProperty("asciiCodePage", ""), 20);
        PluginHost.text(out, p.getProperty("ebcdicCodePage", ""), 20);
        PluginHost.text(out, p.getProperty("Description", call.system.getServerDescription()), 80);
        out.writeInt(HostStore.number(p, "TracingLevel", 0));
        for (String file : new String[] {"TraceOutput", "ServerCfgFile", "LibrCfgFile", "UsersCfgFile", "PluginCfgFile"}) {
            PluginHost.text(out, p.getProperty(file, ""), 41);
        }
        if (version >= 0x00010002) PluginHost.text(out, p.getProperty("SSLCfgFile", ""), 41);
        out.writeInt(vsam.size());
        out.writeInt(HostStore.number(p, "maxVsamSlots", vsam.size()));

        HostLogon me = call.system.getLogon();
        int id = 0;
        for (HostLogon l : HostLogon.active(call.host, null)) {
            out.writeInt(++id);
            byte[] address = java.net.InetAddress.getLoopbackAddress().getAddress();
            if (version >= 0x00010007) out.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1});
            out.write(address);
            PluginHost.text(out, l.user, 9);
            out.writeByte('E');
            out.writeInt(l.id.equals(me.id) ? 0x2 : 0x100);
            out.writeInt(l.id.equals(me.id) ? 0x80000005 : 0);
            out.writeInt(0);
            out.writeByte(0);
            out.writeInt(HostLogon.messages(call.host, l.user).size());
        }
        out.writeInt(-1);

        id = 0;
        for (String[] row : plugins) {
            out.writeInt(++id);
            String[] r = java.util.Arrays.copyOf(row, 6);
            write(out, "9:name 100:parameters 100:description s:versionHi s:versionLo", new String[] {r[0], r[4], r[5], r[1], r[2]});
            String commands = r[3] == null ? "" : r[3].trim();
            String[] ids = commands.isEmpty() ? new String[0] : commands.split("\\s+");
            out.writeInt(ids.length);
            for (String c : ids) out.writeInt((int) Long.parseLong(c.replaceFirst("^0[xX]", ""), 16));
        }
        out.writeInt(-1);

        id = 0;
        for (String[] row : vsam) {
            out.writeInt(++id);
            write(out, "45:catalog 45:cluster i:usage", row);
        }
        out.writeInt(-1);
    }
}

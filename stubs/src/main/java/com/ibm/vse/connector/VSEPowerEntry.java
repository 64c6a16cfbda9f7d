/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One entry of a POWER queue (a job in RDR, a listing in LST, ...) with its attributes: the file
 * power/<queue>/<NAME>.<nnnnn>.<suffix> and its .properties (PowerSpool). Attribute setters change
 * a stored entry at once; on an entry not yet put they are kept for the put. A job's completion
 * and return codes come from its run record (PowerSpool.run).
 */
package com.ibm.vse.connector;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

public class VSEPowerEntry extends VSEResource {

    public static final int QUEUE_UNKNOWN = VSEPowerQueue.QUEUE_UNKNOWN;
    public static final int QUEUE_READER = VSEPowerQueue.QUEUE_READER;
    public static final int QUEUE_LIST = VSEPowerQueue.QUEUE_LIST;
    public static final int QUEUE_PUNCH = VSEPowerQueue.QUEUE_PUNCH;
    public static final int QUEUE_TRANSMIT = VSEPowerQueue.QUEUE_TRANSMIT;
    public static final int QUEUE_INCREATION = VSEPowerQueue.QUEUE_INCREATION;

    public static final int TRANSFER_DEFAULT = 0;
    public static final int TRANSFER_ASA = 1;
    public static final int TRANSFER_MCC = 2;

    public static final int RECFM_ASA = 0x01;
    public static final int RECFM_MCC = 0x02;
    public static final int RECFM_3270 = 0x04;
    public static final int RECFM_SCSPRINT = 0x08;
    public static final int RECFM_CPDS_STREAM = 0x10;
    public static final int RECFM_BSM_MAPPING = 0x20;
    public static final int RECFM_ESCAPE_MODE = 0x40;

    /** Member type of an entry copied into a sublibrary, by queue. */
    private static final String[] MEMBER_TYPES = { "JCL", "JCL", "LST", "PUN", "XMT", "LST" };

    int queue;
    String name;
    int number;
    int suffix;
    /** The stored attributes; null until first read. */
    Properties attributes;
    /** Attributes set before the entry is put. */
    private final Properties given = new Properties();
    private int queueEntryNumber;
    private int targetQueue;
    private boolean transferBinary;
    private int transferFormat = TRANSFER_DEFAULT;
    private int transferRecordLength;

    public VSEPowerEntry(VSESystem system) {
        super(system);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name) {
        this(system, queue, name, 0, 0);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name, int number) {
        this(system, queue, name, number, 0);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name, int number, int suffix) {
        super(system);
        this.queue = queue;
        this.name = name;
        this.number = number;
        this.suffix = suffix;
    }

    /** The entry file (a put into no queue goes to the reader). */
    File file() throws ResourceException {
        int q = queue <= 0 ? QUEUE_READER : queue;
        return PowerSpool.entryFile(store(), q, name == null ? "" : name.toUpperCase(), number, suffix);
    }

    private File existing() throws ResourceException {
        File f = file();
        HostStore.require(number > 0 && f.isFile(), "POWER entry " + this);
        return f;
    }

    private Properties attributes() throws ResourceException, IOException {
        if (attributes == null) {
            File f = file();
            attributes = HostStore.load(PowerSpool.attributeFile(f));
            if (!f.isFile()) attributes.putAll(given);
        }
        return attributes;
    }

    String attribute(String key, String otherwise) throws ResourceException, IOException {
        return attributes().getProperty(key, otherwise);
    }

    private char character(String key, char otherwise) throws ResourceException, IOException {
        String v = attribute(key, "");
        return v.length() == 0 ? otherwise : v.charAt(0);
    }

    private int integer(String key, int otherwise) throws ResourceException, IOException {
        return HostStore.number(attributes(), key, otherwise);
    }

    private Calendar time(String key) throws ResourceException, IOException {
        String v = attribute(key, null);
        return v == null ? null : HostStore.calendar(Long.parseLong(v));
    }

    /** Sets an attribute: of the stored entry at once, else for the put. */
    private void set(String key, String value) throws ResourceException, IOException {
        File f = file();
        if (number > 0 && f.isFile()) {
            changeStore();
            Properties a = HostStore.load(PowerSpool.attributeFile(f));
            a.setProperty(key, value);
            HostStore.save(a, PowerSpool.attributeFile(f));
            attributes = a;
        } else {
            given.setProperty(key, value);
            if (attributes != null) attributes.setProperty(key, value);
        }
    }

    private boolean binaryStored() throws ResourceException, IOException {
        return Boolean.parseBoolean(attribute("binary", "false"));
    }

    private int storedRecordLength() throws ResourceException, IOException {
        return Math.max(1, integer("recordLength", 80));
    }

    /** The entry as stored, as text lines: binary entries as EBCDIC records without trailing blanks. */
    List<String> lines() throws ResourceException, IOException {
        File f = existing();
        if (!binaryStored()) return HostStore.readLines(f);
        return records(HostStore.read(f), storedRecordLength());
    }

    static List<String> records(byte[] data, int lrecl) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < data.length; i += lrecl) {
            String record = HostStore.fromEbcdic(Arrays.copyOfRange(data, i, Math.min(data.length, i + lrecl)));
            lines.add(record.replaceAll("\\s+$", ""));
        }
        return lines;
    }

    /** The lines in the transfer format: default without carriage control, ASA or MCC with it in column 1. */
    private List<String> formatted() throws ResourceException, IOException {
        boolean asa = (getRecordFormat() & RECFM_ASA) != 0;
        List<String> out = new ArrayList<String>();
        for (String line : lines()) {
            String text = asa && line.length() > 0 ? line.substring(1) : line;
            if (transferFormat == TRANSFER_ASA) {
                out.add(asa ? line : " " + line);
            } else if (transferFormat == TRANSFER_MCC) {
                out.add((char) 0x09 + text);
            } else {
                out.add(text);
            }
        }
        return out;
    }

    /** The entry as EBCDIC records: stored bytes as they are, text lines padded to the record length. */
    private byte[] bytes() throws ResourceException, IOException {
        if (binaryStored()) return HostStore.read(existing());
        int lrecl = transferRecordLength > 0 ? transferRecordLength : storedRecordLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String line : formatted()) {
            out.write(HostStore.toEbcdic(String.format("%-" + lrecl + "s", line)));
        }
        return out.toByteArray();
    }

    private void put(List<String> lines, byte[] data) throws ResourceException, IOException {
        HostStore host = changeStore();
        int lrecl = transferRecordLength > 0 ? transferRecordLength : 80;
        if (data != null) lines = records(data, lrecl);
        String user = system.getLogon().user;
        VSEPowerEntry stored;
        if (queue <= 0 || queue == QUEUE_READER) {
            List<VSEPowerEntry> jobs = PowerSpool.submit(system, host, user, lines, data, lrecl, name, given, 0, false);
            HostStore.require(!jobs.isEmpty(), "job in the input");
            stored = jobs.get(0);
        } else {
            Properties a = new Properties();
            a.setProperty("user", user);
            // An output entry put by a client is spooled now: that is its start and stop time.
            a.setProperty("started", Long.toString(System.currentTimeMillis()));
            a.setProperty("stopped", a.getProperty("started"));
            if (transferFormat == TRANSFER_ASA) a.setProperty("recordFormat", Integer.toString(RECFM_ASA));
            if (transferFormat == TRANSFER_MCC) a.setProperty("recordFormat", Integer.toString(RECFM_MCC));
            if (data != null) {
                a.setProperty("binary", "true");
                a.setProperty("recordLength", Integer.toString(lrecl));
            }
            a.putAll(given);
            stored = PowerSpool.store(system, host, queue, name == null ? "NONAME" : name.toUpperCase(), 0, 0, a,
                    lines, data);
        }
        queue = stored.queue;
        name = stored.name;
        number = stored.number;
        suffix = stored.suffix;
        attributes = null;
        given.clear();
    }

    public void put(String path) throws ResourceException, IOException {
        put(new File(path));
    }

    public void put(File file) throws ResourceException, IOException {
        if (transferBinary) {
            put(null, HostStore.read(file));
        } else {
            put(HostStore.readLines(file), null);
        }
    }

    public void put(DataInput in) throws ResourceException, IOException {
        if (transferBinary) {
            put(null, HostStore.readBytes(in));
        } else {
            put(HostStore.readLines(in), null);
        }
    }

    public void get(String path) throws ResourceException, IOException {
        get(new File(path));
    }

    public void get(File file) throws ResourceException, IOException {
        if (transferBinary) {
            HostStore.write(file.getAbsoluteFile(), bytes());
        } else {
            HostStore.writeLines(file, formatted());
        }
    }

    public void get(DataOutput out) throws ResourceException, IOException {
        if (transferBinary) {
            out.write(bytes());
        } else {
            HostStore.writeLines(out, formatted());
        }
    }

    public void get(Writer out) throws ResourceException, IOException {
        HostStore.writeLines(out, formatted());
    }

    public void copy(VSELibraryMember member) throws ResourceException, IOException {
        if (binaryStored()) {
            member.store(null, bytes());
        } else {
            member.store(formatted(), null);
        }
    }

    public void copy(VSESubLibrary subLibrary) throws ResourceException, IOException {
        copy(new VSELibraryMember(system, subLibrary.library, subLibrary.name, name, MEMBER_TYPES[queue]));
    }

    public void delete() throws ResourceException, IOException {
        HostStore host = changeStore();
        File f = existing();
        PowerSpool.attributeFile(f).delete();
        if (!f.delete()) throw new AccessFailedException("POWER entry " + this + " not deleted");
        if (queue == QUEUE_READER) PowerSpool.forget(host, number);
    }

    /** Ends the entry: a job or an output being created is taken off its queue. */
    public void cancel() throws ResourceException, IOException {
        delete();
    }

    /** A held entry becomes free (H to D, L to K); a held job in the reader queue runs. */
    public void release() throws ResourceException, IOException {
        existing();
        char disposition = getDisposition();
        if (disposition == 'H') setDisposition('D');
        if (disposition == 'L') setDisposition('K');
    }

    public void refresh() throws ResourceException, IOException {
        existing();
        attributes = null;
    }

    /**
     * In this stub it only calls changeStore and checks that the entry exists; no due time is
     * kept, so nothing is reset, whereas the library resets the entry's due time on the host.
     */
    public void resetDueTime() throws ResourceException, IOException {
        changeStore();
        existing();
    }

    /** Cuts what the entry holds so far into the next segment of its output, in its target queue. */
    public void segment() throws ResourceException, IOException {
        HostStore host = changeStore();
        File f = existing();
        int target = integer("targetQueue", QUEUE_LIST);
        int next = 1;
        for (VSEPowerEntry e : PowerSpool.entries(system, host, target)) {
            if (e.name.equals(name.toUpperCase()) && e.number == number) next = Math.max(next, e.suffix + 1);
        }
        Properties a = (Properties) attributes().clone();
        a.remove("targetQueue");
        a.setProperty("lastSegment", "false");
        if (binaryStored()) {
            PowerSpool.store(system, host, target, name.toUpperCase(), number, next, a, lines(), HostStore.read(f));
            HostStore.write(f, new byte[0]);
        } else {
            PowerSpool.store(system, host, target, name.toUpperCase(), number, next, a, lines(), null);
            HostStore.writeLines(f, new ArrayList<String>());
        }
    }

    /** The jobs this job punched into the reader queue. */
    public void getChildList() throws ResourceException, IOException {
        list(PowerSpool.children(system, store(), number));
    }

    /** The list and punch entries of this job's run. */
    public void getOutputList() throws ResourceException, IOException {
        HostStore host = store();
        List<VSEPowerEntry> outputs = new ArrayList<VSEPowerEntry>();
        for (int q : new int[] { QUEUE_LIST, QUEUE_PUNCH }) {
            for (VSEPowerEntry e : PowerSpool.entries(system, host, q)) {
                if (e.name.equals(name.toUpperCase()) && e.number == number) outputs.add(e);
            }
        }
        list(outputs);
    }

    /** The run record of this job; its return codes only once it has ended. */
    private Properties run() throws ResourceException, IOException {
        return PowerSpool.job(store(), number);
    }

    private int returnCode(String key) throws ResourceException, IOException {
        String rc = run().getProperty(key);
        if (rc == null) throw new NotFoundException("no return code of job " + this + " (not ended, or none in its listing)");
        return Integer.parseInt(rc);
    }

    public int getLastReturnCode() throws ResourceException, IOException {
        return returnCode("lastrc");
    }

    public int getMaximumReturnCode() throws ResourceException, IOException {
        return returnCode("maxrc");
    }

    public boolean isCompleted() throws ResourceException, IOException {
        return run().getProperty("ended") != null;
    }

    public Calendar getCompletion() throws ResourceException, IOException {
        String ended = run().getProperty("ended");
        return ended == null ? null : HostStore.calendar(Long.parseLong(ended));
    }

    /** The time the job ran, as a time of day from midnight. */
    public Calendar getDuration() throws ResourceException, IOException {
        Properties run = run();
        if (run.getProperty("ended") == null) return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.MILLISECOND, (int) (Long.parseLong(run.getProperty("ended")) - Long.parseLong(run.getProperty("started"))));
        return c;
    }

    public boolean isLastSegment() throws ResourceException, IOException {
        return Boolean.parseBoolean(attribute("lastSegment", "true"));
    }

    public boolean isASAFormat() throws ResourceException, IOException {
        return (getRecordFormat() & RECFM_ASA) != 0;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getQueue() {
        return queue;
    }

    public int getSuffix() {
        return suffix;
    }

    public String getCompactionTableName() throws ResourceException, IOException {
        return attribute("compactionTableName", "");
    }

    public Calendar getCreation() throws ResourceException, IOException {
        return time("created");
    }

    public String getCreator() throws ResourceException, IOException {
        return attribute("creator", attribute("user", ""));
    }

    public char getDisposition() throws ResourceException, IOException {
        return character("disposition", 'D');
    }

    public String getDistributionCode() throws ResourceException, IOException {
        return attribute("distributionCode", "");
    }

    public String getFormularID() throws ResourceException, IOException {
        return attribute("formularID", "");
    }

    private int records() throws ResourceException, IOException {
        int records = integer("records", -1);
        return records >= 0 ? records : lines().size();
    }

    public int getNumberOfCardsSpooled() throws ResourceException, IOException {
        return queue == QUEUE_READER || queue == QUEUE_PUNCH ? records() : 0;
    }

    public int getNumberOfCopies() throws ResourceException, IOException {
        return integer("copies", 1);
    }

    public int getNumberOfPagesSpooled() throws ResourceException, IOException {
        return queue == QUEUE_LIST ? (records() + 59) / 60 : 0;
    }

    public int getNumberOfRecordsSpooled() throws ResourceException, IOException {
        return records();
    }

    public String getOriginNode() throws ResourceException, IOException {
        return attribute("originNode", "");
    }

    public String getOriginUser() throws ResourceException, IOException {
        return attribute("user", "");
    }

    public String getOwningTask() throws ResourceException, IOException {
        return attribute("owningTask", "");
    }

    public char getOwningTaskType() throws ResourceException, IOException {
        return character("owningTaskType", ' ');
    }

    public char getPowerClass() throws ResourceException, IOException {
        return character("class", 'A');
    }

    public int getPriority() throws ResourceException, IOException {
        return integer("priority", 3);
    }

    public int getQueueEntryNumber() throws ResourceException, IOException {
        return queueEntryNumber;
    }

    public int getRecordFormat() throws ResourceException, IOException {
        return integer("recordFormat", 0);
    }

    public Calendar getStartTime() throws ResourceException, IOException {
        return time("started");
    }

    public Calendar getStopTime() throws ResourceException, IOException {
        return time("stopped");
    }

    public char getSystemID() throws ResourceException, IOException {
        return character("systemID", ' ');
    }

    public String getTargetNode() throws ResourceException, IOException {
        return attribute("targetNode", "");
    }

    public int getTargetQueue() throws ResourceException, IOException {
        return integer("targetQueue", targetQueue);
    }

    public String getTargetUser() throws ResourceException, IOException {
        return attribute("targetUser", "");
    }

    public String getUserInfo() throws ResourceException, IOException {
        return attribute("userInfo", "");
    }

    public void setCompactionTableName(String value) throws ResourceException, IOException {
        set("compactionTableName", value);
    }

    public void setDestinationNode(String value) throws ResourceException, IOException {
        set("targetNode", value);
    }

    /** A held job of the reader queue given a free disposition runs. */
    public void setDisposition(char value) throws ResourceException, IOException {
        boolean held = number > 0 && file().isFile() && PowerSpool.held(getDisposition());
        set("disposition", String.valueOf(value));
        if (held && queue == QUEUE_READER && !PowerSpool.held(value)) PowerSpool.run(this);
    }

    public void setDistributionCode(String value) throws ResourceException, IOException {
        set("distributionCode", value);
    }

    public void setFormularID(String value) throws ResourceException, IOException {
        set("formularID", value);
    }

    public void setNumberOfCopies(int value) throws ResourceException, IOException {
        set("copies", Integer.toString(value));
    }

    public void setPowerClass(char value) throws ResourceException, IOException {
        set("class", String.valueOf(value));
    }

    public void setPriority(int value) throws ResourceException, IOException {
        set("priority", Integer.toString(value));
    }

    /**
     * Empty in this stub, so the value is dropped and no completion messages are ever queued for
     * the entry, while the library's class passes the request on to the host.
     */
    public void setQueueCompletionMsgs(boolean value) throws ResourceException, IOException {
    }

    public void setQueueEntryNumber(int value) {
        queueEntryNumber = value;
    }

    /**
     * Empty here as well: the value is dropped and no output messages are queued, unlike the
     * library's class, where the setting takes effect on the host.
     */
    public void setQueueOutputMsgs(boolean value) throws ResourceException, IOException {
    }

    public void setSystemID(char value) throws ResourceException, IOException {
        set("systemID", String.valueOf(value));
    }

    public void setTargetQueue(int value) {
        targetQueue = value;
    }

    public void setTransferBinary(boolean value) throws ResourceException, IOException {
        transferBinary = value;
    }

    public void setTransferFormat(int value) throws ResourceException, IOException {
        transferFormat = value;
    }

    public void setTransferRecordLength(int value) throws ResourceException, IOException {
        transferRecordLength = value;
    }

    public void setUserName(String value) throws ResourceException, IOException {
        set("targetUser", value);
    }

    public String toString() {
        return name + "." + number + (suffix > 0 ? "." + suffix : "");
    }
}

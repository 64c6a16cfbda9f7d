/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The POWER spool of a host folder:
 *   power/{RDR,LST,PUN,XMT,INC}/<NAME>.<nnnnn>.<suffix>   entry data: text lines, or raw bytes
 *   power/.../<NAME>.<nnnnn>.<suffix>.properties        attributes (class, disposition, ...)
 *   power/next-job-number                               the job number counter
 *   power/jobs/<nnnnn>.properties                       a job's run: name, parent, times, return codes
 * A job put into the reader queue runs at once unless held: its list entry is the job's own
 * statements followed by the lines of listings/<JOBNAME>.lst (else a line saying the programs are
 * not available here and return code 16); listings/<JOBNAME>.pun becomes its punch entry, or its
 * child jobs when the job punches with DISP=I and the lines hold * $$ JOB. Nothing here runs a
 * host program (a CIALSRVR job only starts the stand-in of its socket, com.ibm.vse.cial.CialsrvrPlayer):
 * what a job prints is what the person or test put into listings/.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.resource.ResourceException;

import com.ibm.vse.cial.CialsrvrPlayer;

final class PowerSpool {

    /** Folder of each queue, by the queue constants (in-creation last). */
    static final String[] QUEUES = { null, "RDR", "LST", "PUN", "XMT", "INC" };

    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=('[^']*'|[^,\\s]*)");
    private static final Pattern JOB_CARD = Pattern.compile("^// +JOB +(\\S+)");
    private static final Pattern LAST_RC = Pattern.compile("1S55I +LAST RETURN CODE WAS +(\\d+)");
    private static final Pattern MAX_RC = Pattern.compile("MAX\\.RETURN CODE.(\\d{4})");
    private static final Pattern CONDITION = Pattern.compile("HIGHEST CONDITION CODE WAS +(\\d+)");

    private PowerSpool() {
    }

    static File queueDir(HostStore host, int queue) {
        return host.file("power", QUEUES[queue]);
    }

    static File entryFile(HostStore host, int queue, String name, int number, int suffix) {
        return new File(queueDir(host, queue), name + "." + String.format("%05d", number) + "." + suffix);
    }

    static File attributeFile(File entry) {
        return new File(entry.getParentFile(), entry.getName() + ".properties");
    }

    private static File jobFile(HostStore host, int number) {
        return host.file("power", "jobs", String.format("%05d", number) + ".properties");
    }

    /** The run record of a job (empty when the job never was submitted here). */
    static Properties job(HostStore host, int number) throws IOException {
        return HostStore.load(jobFile(host, number));
    }

    /** The next job number of the host (1 to 99999, then from 1 again). */
    static synchronized int nextNumber(HostStore host) throws IOException {
        File counter = host.file("power", "next-job-number");
        int number = 1;
        if (counter.isFile()) number = Integer.parseInt(new String(HostStore.read(counter)).trim());
        HostStore.write(counter, Integer.toString(number >= 99999 ? 1 : number + 1).getBytes());
        return number;
    }

    /** The entries of a queue in name order, with their attributes. */
    static List<VSEPowerEntry> entries(VSESystem system, HostStore host, int queue) throws IOException {
        List<VSEPowerEntry> entries = new ArrayList<VSEPowerEntry>();
        for (File f : HostStore.files(queueDir(host, queue))) {
            String[] parts = f.getName().split("\\.");
            if (parts.length != 3) continue;
            VSEPowerEntry e = new VSEPowerEntry(system, queue, parts[0], Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]));
            e.attributes = HostStore.load(attributeFile(f));
            entries.add(e);
        }
        return entries;
    }

    /** Stores an entry (text lines, or the bytes when data is given) with a new job number unless one is given. */
    static VSEPowerEntry store(VSESystem system, HostStore host, int queue, String name, int number, int suffix,
            Properties attributes, List<String> lines, byte[] data) throws IOException {
        if (number <= 0) number = nextNumber(host);
        File f = entryFile(host, queue, name, number, suffix);
        attributes.setProperty("records", Integer.toString(lines.size()));
        if (attributes.getProperty("created") == null) {
            attributes.setProperty("created", Long.toString(System.currentTimeMillis()));
        }
        if (data == null) {
            HostStore.writeLines(f, lines);
        } else {
            HostStore.write(f, data);
        }
        HostStore.save(attributes, attributeFile(f));
        VSEPowerEntry e = new VSEPowerEntry(system, queue, name, number, suffix);
        e.attributes = attributes;
        return e;
    }

    /** Whether the line is the POWER statement (* $$ JOB, * $$ EOJ, * $$ LST, ...). */
    static boolean isStatement(String line, String statement) {
        String s = line.toUpperCase();
        String head = "* $$ " + statement;
        return s.startsWith(head) && (s.length() == head.length() || s.charAt(head.length()) == ' ');
    }

    /** The parameters (KEY=value, upper-case keys, quotes removed) of the first such statement. */
    static Properties statement(List<String> lines, String statement) {
        Properties p = new Properties();
        for (String line : lines) {
            if (!isStatement(line, statement)) continue;
            Matcher m = PARAMETER.matcher(line.substring(5 + statement.length()));
            while (m.find()) p.setProperty(m.group(1).toUpperCase(), m.group(2).replace("'", ""));
            break;
        }
        return p;
    }

    /** Line ranges of the jobs in a job stream: each * $$ JOB ... * $$ EOJ (or a job without them) is one job. */
    static List<int[]> jobs(List<String> lines) {
        List<int[]> jobs = new ArrayList<int[]>();
        int start = -1;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (isStatement(line, "JOB")) {
                if (start >= 0) jobs.add(new int[] { start, i });
                start = i;
            } else if (start < 0 && line.trim().length() > 0) {
                start = i;
            }
            if (start >= 0 && isStatement(line, "EOJ")) {
                jobs.add(new int[] { start, i + 1 });
                start = -1;
            }
        }
        if (start >= 0) jobs.add(new int[] { start, lines.size() });
        return jobs;
    }

    static boolean held(char disposition) {
        return disposition == 'H' || disposition == 'L';
    }

    /**
     * Puts a job stream into the reader queue: one entry per job, named by JNM= of * $$ JOB, else
     * by // JOB, else by the given name. Each job that is not held (or each, when run is true)
     * runs at once. Binary data (records of lrecl bytes) is stored as it is.
     */
    static List<VSEPowerEntry> submit(VSESystem system, HostStore host, String user, List<String> lines, byte[] data,
            int lrecl, String name, Properties given, int parent, boolean run) throws ResourceException, IOException {
        List<VSEPowerEntry> submitted = new ArrayList<VSEPowerEntry>();
        for (int[] range : jobs(lines)) {
            List<String> job = new ArrayList<String>(lines.subList(range[0], range[1]));
            Properties jecl = statement(job, "JOB");
            String jobName = jecl.getProperty("JNM");
            if (jobName == null) {
                for (String line : job) {
                    Matcher m = JOB_CARD.matcher(line);
                    if (m.find()) {
                        jobName = m.group(1);
                        break;
                    }
                }
            }
            if (jobName == null) jobName = name == null ? "NONAME" : name;
            jobName = jobName.toUpperCase();
            if (jobName.length() > 8) jobName = jobName.substring(0, 8);
            Properties a = new Properties();
            a.setProperty("class", jecl.getProperty("CLASS", "A"));
            a.setProperty("disposition", jecl.getProperty("DISP", "D"));
            a.setProperty("priority", jecl.getProperty("PRI", "3"));
            if (jecl.getProperty("USER") != null) a.setProperty("userInfo", jecl.getProperty("USER"));
            a.setProperty("user", user);
            a.putAll(given);
            byte[] part = null;
            if (data != null) {
                part = Arrays.copyOfRange(data, Math.min(data.length, range[0] * lrecl),
                        Math.min(data.length, range[1] * lrecl));
                a.setProperty("binary", "true");
                a.setProperty("recordLength", Integer.toString(lrecl));
            }
            int number = nextNumber(host);
            Properties record = new Properties();
            record.setProperty("name", jobName);
            if (parent > 0) record.setProperty("parent", Integer.toString(parent));
            HostStore.save(record, jobFile(host, number));
            VSEPowerEntry entry = store(system, host, VSEPowerQueue.QUEUE_READER, jobName, number, 0, a, job, part);
            submitted.add(entry);
            if (run || !held(entry.getDisposition())) run(entry);
        }
        return submitted;
    }

    /** A text record (no control characters): the statements a listing shows of a binary job. */
    private static boolean printable(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c < ' ' || (c >= 0x7f && c < 0xa0)) return false;
        }
        return true;
    }

    /** Runs a job of the reader queue: its list entry, return codes, punch entry and child jobs. */
    static void run(VSEPowerEntry job) throws ResourceException, IOException {
        HostStore host = job.store();
        long started = System.currentTimeMillis();
        List<String> statements = job.lines();
        if (job.name.equals("CIALSRVR")) CialsrvrPlayer.start(job.system, host.name, statements);
        List<String> output = new ArrayList<String>();
        for (String line : statements) {
            if (printable(line)) output.add(line);
        }
        File listing = host.file("listings", job.name + ".lst");
        if (listing.isFile()) {
            output.addAll(HostStore.readLines(listing));
        } else {
            output.add("The programs of job " + job.name + " are not available on this host stand-in"
                    + " (no listings/" + job.name + ".lst).");
            output.add("EOJ " + job.name + "  MAX.RETURN CODE=0016");
        }
        long ended = System.currentTimeMillis();
        String user = job.attribute("user", "");

        Properties lst = statement(statements, "LST");
        Properties la = new Properties();
        la.setProperty("class", lst.getProperty("CLASS", job.attribute("class", "A")));
        la.setProperty("disposition", lst.getProperty("DISP", "D"));
        la.setProperty("user", user);
        la.setProperty("started", Long.toString(started));
        la.setProperty("stopped", Long.toString(ended));
        store(job.system, host, VSEPowerQueue.QUEUE_LIST, job.name, job.number, 0, la, output, null);

        Properties record = job(host, job.number);
        record.setProperty("name", job.name);
        record.setProperty("started", Long.toString(started));
        record.setProperty("ended", Long.toString(ended));
        returnCodes(output, record);
        HostStore.save(record, jobFile(host, job.number));

        char disposition = job.getDisposition();
        if (disposition == 'K' || disposition == 'L') {
            job.setDisposition('L');
        } else {
            job.delete();
        }

        File punch = host.file("listings", job.name + ".pun");
        if (punch.isFile()) {
            List<String> cards = HostStore.readLines(punch);
            Properties pun = statement(statements, "PUN");
            String punDisposition = pun.getProperty("DISP", "D");
            boolean jobs = false;
            for (String card : cards) jobs |= isStatement(card, "JOB");
            if (punDisposition.equals("I") && jobs) {
                submit(job.system, host, user, cards, null, 80, null, new Properties(), job.number, false);
            } else {
                Properties pa = new Properties();
                pa.setProperty("class", pun.getProperty("CLASS", job.attribute("class", "A")));
                pa.setProperty("disposition", punDisposition);
                pa.setProperty("user", user);
                pa.setProperty("started", Long.toString(started));
                pa.setProperty("stopped", Long.toString(ended));
                store(job.system, host, VSEPowerQueue.QUEUE_PUNCH, job.name, job.number, 0, pa, cards, null);
            }
        }
    }

    /**
     * Return codes of a listing: the last "1S55I LAST RETURN CODE WAS n"; the maximum from the
     * EOJ line's "MAX.RETURN CODE=nnnn", else the highest step or condition code. A listing with
     * only one of them gives it for both.
     */
    private static void returnCodes(List<String> listing, Properties record) {
        Integer last = null;
        Integer max = null;
        Integer highest = null;
        for (String line : listing) {
            Matcher m = LAST_RC.matcher(line);
            if (m.find()) {
                last = Integer.valueOf(m.group(1));
                highest = highest == null ? last : Math.max(highest, last);
            }
            m = MAX_RC.matcher(line);
            if (m.find()) max = Integer.valueOf(m.group(1));
            m = CONDITION.matcher(line);
            if (m.find()) {
                int c = Integer.parseInt(m.group(1));
                highest = highest == null ? c : Math.max(highest, c);
            }
        }
        if (max == null) max = highest;
        if (last == null) last = max;
        if (max != null) {
            record.setProperty("maxrc", max.toString());
            record.setProperty("lastrc", last.toString());
        }
    }

    /** The jobs whose run record names the job as parent. */
    static List<VSEPowerEntry> children(VSESystem system, HostStore host, int parent) throws IOException {
        List<VSEPowerEntry> children = new ArrayList<VSEPowerEntry>();
        for (File f : HostStore.list(host.file("power", "jobs"), f -> f.getName().endsWith(".properties"))) {
            Properties record = HostStore.load(f);
            if (Integer.toString(parent).equals(record.getProperty("parent"))) {
                int number = Integer.parseInt(f.getName().substring(0, f.getName().indexOf('.')));
                children.add(new VSEPowerEntry(system, VSEPowerQueue.QUEUE_READER, record.getProperty("name"), number));
            }
        }
        return children;
    }

    /** Removes the run record of a job that never ran (its reader entry was deleted). */
    static void forget(HostStore host, int number) throws IOException {
        File f = jobFile(host, number);
        if (f.isFile() && HostStore.load(f).getProperty("ended") == null) f.delete();
    }
}

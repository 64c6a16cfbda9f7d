/*
 * Builds a VSE job stream that catalogs a binary phase file into a target library, submits it to
 * VSE/POWER, and can wait for the job and collect its listings. execute validates the attributes
 * and fills in defaults, then createCatalogJob wraps the phase bytes between two blocks of
 * 80-column EBCDIC JCL records produced by to80erLines. After submission, when waitForOutput is
 * set, execute polls the entry until it completes or the timeout passes. getOutputs then gathers
 * the output entries through a Listener, getListing appends them in Comperator order to outfile,
 * and JobOutputParser results become Ant properties under propertyprefix. Attributes must be set
 * before execute runs, because execute upper-cases and defaults these fields in place.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEDliPcb;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.resource.ResourceException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SubmitCatalogPhaseJob extends Task {
    /**
     * Local file that receives the job listings; it is required only when waitForOutput is true,
     * and getListing deletes it before appending every listing to it.
     */
    private String outfile = null;

    private String jobname = null;

    /**
     * When false, execute returns once the job is submitted and sets only the name and number
     * properties.
     */
    private boolean waitForOutput = true;

    private boolean logOutput = false;

    private String vsesystem = null;

    /**
     * Each result property is named prefix + "." + key, so the default yields names such as
     * "job.maxrc".
     */
    private String propertyprefix = "job";

    // JCL Specific entries ...
    private String phaseFilename = null;

    private String phaseName = null;

    /**
     * When true, the generated JCL includes a PAUSE before LIBDEF, and the destination comes from
     * a SETPARM symbol that the operator can redefine.
     */
    private boolean pauseJob = false;

    /**
     * Selects between "// EXEC LNKEDT,PARM='MSHP'" and a plain "// EXEC LNKEDT" in the trailing
     * JCL.
     */
    private boolean parmMshp = true;

    /**
     * The POWER class written into the JOB statement; execute uses "0" when it is unset.
     */
    private String jobClass = null;

    private String jobSysid = null;

    private String targetLib = null;

    private String targetSublib = null;

    /**
     * Wait limit in seconds. Zero or a negative value means execute polls with no practical
     * deadline.
     */
    private int timeout = 0;
    
    /**
     * Character set used to turn the JCL strings into bytes before the EBCDIC conversion; the
     * com.ibm.vse.connector.charset system property replaces it at execute time.
     */
    private String charSetName = "Cp850";

    // ======================================================================
    // JCL specific set methods
    // ======================================================================

    public void setPhaseFile(final String phaseFilename) {
        this.phaseFilename = phaseFilename;
    }

    public void setPhaseName(final String phaseName) {
        this.phaseName = phaseName;
    }

    public void setPauseJob(final boolean pauseJob) {
        this.pauseJob = pauseJob;
    }

    public void setParmMshp(final boolean parmMshp) {
        this.parmMshp = parmMshp;
    }

    public void setJobClass(final String jobClass) {
        this.jobClass = jobClass;
    }

    public void setJobSysid(final String jobSysid) {
        this.jobSysid = jobSysid;
    }

    public void setTargetLib(final String targetLib) {
        this.targetLib = targetLib;
    }

    public void setTargetSublib(final String targetSublib) {
        this.targetSublib = targetSublib;
    }

    // ======================================================================
    // end of JCL specific set methods
    // ======================================================================

    public void setOutfile(final String outfile) {
        this.outfile = outfile;
    }

    public void setWaitForOutput(final boolean waitForOutput) {
        this.waitForOutput = waitForOutput;
    }

    public void setVSESystem(final String vsesystem) {
        this.vsesystem = vsesystem;
    }

    public void setPropertyPrefix(final String propertyprefix) {
        this.propertyprefix = propertyprefix;
    }

    public void setLogOutput(final boolean logOutput) {
        this.logOutput = logOutput;
    }

    public void setJobname(final String jobname) {
        this.jobname = jobname;
    }

    /**
     * Parses the attribute as a decimal integer, for example "30" gives 30 seconds. A non-numeric
     * value prints a warning and keeps the earlier value, which is 0 by default.
     */
    public void setTimeout(final String str) {
        try {
            this.timeout = Integer.valueOf(str).intValue();
        } catch (NumberFormatException e) {
            System.out.println("Warning: Invalid timeout specified: " + str);
        }
    }

    /**
     * The fixed order matters: the charset override, then required-attribute checks, then
     * defaults, then upper-casing, then the file check, and only then contact with VSE. Any
     * exception raised after the file check is printed and rethrown wrapped in a BuildException.
     */
    public void execute() throws BuildException {
    	// Do we have a system property for the connector charset?
    	// If yes, use this one!
        final String charset = System.getProperty("com.ibm.vse.connector.charset");
        // Only a non-empty system property replaces the default, so an empty setting keeps
        // "Cp850".
        if (charset != null && charset.length() > 0)
        	this.charSetName = charset;
        
        // check parameters
        if (this.phaseFilename == null)
            throw new BuildException("No phase file specified");

        // The output file is needed only for the wait path, so a fire-and-forget submission may
        // leave it unset.
        if (this.waitForOutput && this.outfile == null)
            throw new BuildException("No output file specified");

        if (this.vsesystem == null)
            throw new BuildException("No VSE System specified");

        // These null checks must come before the toUpperCase calls below, which would otherwise
        // fail with a NullPointerException.
        if (this.targetLib == null)
            throw new BuildException("No targetLib specified");
        if (this.targetSublib == null)
            throw new BuildException("No targetSublib specified");

        if (this.jobClass == null)
            this.jobClass = "0";

        // The default name is "PJ" plus the last six hex digits of a random long added to the
        // current time. For example, a sum printed as 1a2b3c4d5e6f7081 gives "PJ6f7081", which
        // becomes "PJ6F7081" after upper-casing.
        if (this.jobname == null) {
            // create a 6-digit job name
            final Random rand = new Random();
            final long ra = rand.nextLong();
            final long ms = System.currentTimeMillis();
            final long ll = ra + ms;
            String s = Long.toHexString(ll);

            // chop it down to six digits
            final int n = s.length();
            s = s.substring(n - 6);
            this.jobname = "PJ" + s;
        }

        // The phase name appears only in the comment and PAUSE lines that are written when
        // pauseJob is true.
        if (this.phaseName == null)
            this.phaseName = "A PHASE";

        // normalize to upper case
        this.targetLib = this.targetLib.toUpperCase();
        this.targetSublib = this.targetSublib.toUpperCase();
        this.jobClass = this.jobClass.toUpperCase();
        this.jobname = this.jobname.toUpperCase();
        this.phaseName = this.phaseName.toUpperCase();

        final File phaseFile = new File(this.phaseFilename);
        final String targetLibString = this.targetLib + "." + targetSublib;

        // An empty phase file is rejected as well as a missing one, so the INCLUDE step always
        // receives data.
        if (!phaseFile.isFile() || phaseFile.length() == 0)
            throw new BuildException("Phase file not found or empty: "
                    + phaseFile.getAbsolutePath());

        System.out.println("phasefile       = " + phaseFile.getAbsolutePath());
        System.out.println("Wait for output = " + this.waitForOutput);
        if (this.waitForOutput)
            System.out.println("outfile         = " + this.outfile);
        System.out.println("vsesystem       = " + this.vsesystem);

        System.out.println("Job name        = " + this.jobname);
        System.out.println("Pause job       = " + this.pauseJob);
        System.out.println("Target library  = " + targetLibString);

        try {
            // ---- create the catalog job ----
            final byte[] job = createCatalogJob(phaseFile, targetLibString);

            final NamingContextFactory factory = new NamingContextFactory();
            final VSEConnectionSpec spec = new VSEConnectionSpec(
                    factory.getInitialContext(null), this.vsesystem);
            spec.setLogonMode(true);

            final VSESystem vse = new VSESystem(spec);
            final VSEPower power = vse.getVSEPower();

            // The entry is set to send records in binary at 80 bytes each, which matches the
            // fixed-width records built by createCatalogJob. The message flags are set before put
            // so that completion can later be detected.
            final VSEPowerEntry entry = power.getPowerEntry(1);

            // configure the job to put from here
            entry.setTransferBinary(true);
            entry.setTransferRecordLength(80);
            entry.setQueueCompletionMsgs(true);
            entry.setQueueOutputMsgs(true);

            // submit the job stream to VSE/POWER
            entry.put(new DataInputStream(new ByteArrayInputStream(job)));

            System.out.println("Job " + entry.getName() + "."
                    + entry.getNumber() + " has been submitted.");

            // should we wait for output ...
            if (this.waitForOutput) {
                System.out.println("Waiting for job to complete...");

                // With no timeout the deadline is a large constant, so the loop ends only when the
                // entry reports completion.
                long endTime = 0xFFFFFFFFFFFFl;
                if (this.timeout > 0) {
                    endTime = System.currentTimeMillis()
                            + (this.timeout * 1000);
                }

                boolean complete = false;
                // Polls isCompleted every 200 ms. An interrupted sleep is ignored and the loop
                // simply polls again.
                while (!complete
                        && (System.currentTimeMillis() < endTime)) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    complete = entry.isCompleted();
                }

                // This plain Exception is caught below and rethrown wrapped in a BuildException,
                // so a timeout fails the build.
                if (!complete) {
                    System.out
                            .println("Timeout reached while waiting for the job to complete.");
                    throw new Exception(
                            "Timeout reached while waiting for the job to complete.");
                }

                // ... then receive the output.

                // step 1 get the list of outputs
                final List entries = new ArrayList();
                // The outputs must be collected before getListing sorts them, writes them to
                // outfile and deletes them from POWER.
                getOutputs(entry, entries);

                // step 2 get the data from VSE
                getListing(entries, this.outfile, true);

                // If someone wanted to see it in the build output, spool the job output
                // file onto the build output ...
                if (this.logOutput) {
                    System.out.println("*** Start of output *******************************************");
                    // Echoes the combined listing file line by line to standard output after all
                    // listings have been written.
                    final LineNumberReader r = new LineNumberReader(
                            new FileReader(this.outfile));
                    String s;
                    while ((s = r.readLine()) != null) {
                        System.out.println(s);
                    }
                    r.close();
                    System.out.println("*** End of output *********************************************");
                }

                // step 3 parse the job output and place return codes,
                // start/end time, etc into a property set.
                final JobOutputParser jobOutputResult = new JobOutputParser(
                        new File(this.outfile));

                // The values printed and stored below all come from parsing outfile, not from the
                // POWER entry.
                System.out.println("Job " + jobOutputResult.getJobName()
                        + " has been executed.");

                System.out.println("Last RC  = "
                        + jobOutputResult.getLastReturnCode());
                System.out.println("Max  RC  = "
                        + jobOutputResult.getMaxReturnCode());

                System.out.println("Start    = "
                        + jobOutputResult.getStartTime() + " at "
                        + jobOutputResult.getStartDate());
                System.out.println("End      = "
                        + jobOutputResult.getEndTime() + " at "
                        + jobOutputResult.getEndDate());
                System.out.println("Duration = "
                        + jobOutputResult.getDuration());

                // step 4 set the properties into our property set ...
                setProperty("name", jobOutputResult.getJobName());
                // On the wait path the number is set to an empty string, so the same set of
                // property keys exists on both paths.
                setProperty("number", "");
                setProperty("lastrc", jobOutputResult.getLastReturnCode());
                setProperty("maxrc", jobOutputResult.getMaxReturnCode());
                setProperty("start.time", jobOutputResult.getStartTime());
                setProperty("start.date", jobOutputResult.getStartDate());
                setProperty("end.time", jobOutputResult.getEndTime());
                setProperty("end.date", jobOutputResult.getEndDate());
                setProperty("duration", jobOutputResult.getDuration());

            } // if waitForOutput
            else {
                // Without waiting, only the submitted entry's name and number are known; every
                // result property is set to an empty string so that later references still
                // resolve.
                setProperty("name", entry.getName());
                setProperty("number", "" + entry.getNumber());

                setProperty("lastrc", "");
                setProperty("maxrc", "");
                setProperty("start.time", "");
                setProperty("start.date", "");
                setProperty("end.time", "");
                setProperty("end.date", "");
                setProperty("duration", "");
            }
        } // try to submit the job
        catch (final Exception e) {
            // Any failure in generation, submission, polling or parsing ends here. No properties
            // are set after the failing step.
            e.printStackTrace();
            throw new BuildException(e);
        }
    } // execute

    /**
     * Returns the complete job stream: JCL records, then the raw phase bytes, then the closing JCL
     * records. Without a pause there are 5 leading records (JOB, // JOB, LIBDEF, OPTION CATAL,
     * INCLUDE); with a pause there are 12. Any line longer than 80 characters makes to80erLines
     * throw an IOException.
     */
    private byte[] createCatalogJob(final File phaseFile,
                                    final String targetLibString)
            throws IOException {
        final List jcl = new ArrayList();

        // SYSID is appended only when jobSysid is set, for example "* $$ JOB
        // JNM=PJ6F7081,DISP=D,CLASS=0,SYSID=1".
        String s = "* $$ JOB JNM=" + this.jobname + ",DISP=D,CLASS="
                + this.jobClass;
        // optional SYSID for the job
        if (this.jobSysid != null) {
            s += ",SYSID=" + this.jobSysid;
        }

        jcl.add(s);

        jcl.add("// JOB " + this.jobname);

        // if we should pause before running the actual catalog step ...
        // This is nice for interactively letting people confirm
        // the execution of the job.
        if (this.pauseJob) {
            // SETPARM sets DEST to the configured library first. The operator may redefine it
            // during the PAUSE, and LIBDEF then reads it through &DEST.
            jcl.add("// SETPARM DEST='" + targetLibString + "'");

            jcl.add("* ******************************************************* *");
            jcl.add("* THIS JOB CATALOGS " + this.phaseName + " INTO "
                    + targetLibString);
            jcl.add("* TO CHANGE THE DESTINATION LIBRARY, ENTER                *");
            jcl.add("* // SETPARM DEST='LIB.SUBLIB'                            *");
            jcl.add("* ******************************************************* *");

            jcl.add("// PAUSE PRESS ENTER TO CATALOG " + this.phaseName
                    + " INTO " + targetLibString);
            jcl.add("// LIBDEF *,CATALOG=&DEST");
        } else {
            // Without a pause the target library is written directly into LIBDEF.
            jcl.add("// LIBDEF *,CATALOG=" + targetLibString);
        }

        jcl.add("// OPTION CATAL");
        jcl.add(" INCLUDE");

        final List secondJCL = new ArrayList();

        secondJCL.add("/*"); // end of included phase data

        if (this.parmMshp)
            secondJCL.add("// EXEC LNKEDT,PARM='MSHP'");
        else
            secondJCL.add("// EXEC LNKEDT");
        secondJCL.add("/*");

        // And finally, a VSE EOJ ...
        secondJCL.add("/&");
        secondJCL.add("* $$ EOJ");

        // This is the phase file's byte count, not a line count. With 5 leading records, a
        // 4000-byte phase and 5 trailing records, the initial buffer capacity is 5*80 + 4000 +
        // 5*80 = 4800.
        final int phaseLines = (int) phaseFile.length();
        final int baoSize = (jcl.size() * 80) + phaseLines
                + (secondJCL.size() * 80);

        // buffer for the whole job stream
        final ByteArrayOutputStream bao = new ByteArrayOutputStream(baoSize);
        final DataOutputStream dao = new DataOutputStream(bao);

        // step 1: JCL in front of the phase, converted to EBCDIC
        dao.write(VSEDliPcb.toEbcdic(to80erLines(jcl).getBytes(this.charSetName)));

        // step 2: the phase file is copied unchanged
        final DataInputStream dis = new DataInputStream(new FileInputStream(
                phaseFile));

        // Copies the phase one byte at a time with no conversion, so its binary content reaches
        // POWER unchanged, unlike the JCL text.
        int b;
        while ((b = dis.read()) >= 0)
            dao.write(b);

        dis.close();
        
        // step 3: JCL after the phase, converted to EBCDIC
        dao.write(VSEDliPcb.toEbcdic(to80erLines(secondJCL).getBytes(this.charSetName)));

        // close and return .. 
        dao.close();
        // Closing the DataOutputStream flushes it into the byte array before the array is taken.
        return bao.toByteArray();
    }

    /**
     * Joins the lines into one string with no separators, padding each with spaces to exactly 80
     * characters. For example, "// OPTION CATAL" (15 characters) is followed by 65 spaces, so n
     * lines always yield 80*n characters.
     */
    private String to80erLines(final List<String> linesList) throws IOException {
        final StringBuffer sb = new StringBuffer(81);
        final Iterator it = linesList.iterator();
        while (it.hasNext()) {
            // We assume Strings => no way of "inner" binary data ...
            final String s = (String) it.next();
            final int jclLine = s.length();

            // Longer lines are rejected rather than truncated, because cutting them would corrupt
            // the JCL statement.
            if (jclLine > 80)
                throw new IOException(
                        "ERROR: Job line longer than 80, job is broken: '" + s
                                + "'");

            sb.append(s);
            // fill it with spaces to 80 characters
            for (int i = jclLine; i < 80; i++)
                sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Does nothing when the task has no Project. Otherwise it stores the value under the prefixed
     * name and prints it.
     */
    private void setProperty(final String name, final String value) {
        final Project project = getProject();
        if (project == null)
            return;
        project.setProperty(this.propertyprefix + "." + name, value);
        System.out.println("Property '" + this.propertyprefix + "." + name
                + "' has been set to '" + value + "'");
    }

    /**
     * Collects the VSEPowerEntry objects delivered between listStarted and listEnded, clearing the
     * list at the start of each listing.
     */
    private class PowerListener implements VSEResourceListener {
        public List<VSEPowerEntry> entryList = new ArrayList<VSEPowerEntry>();

        public PowerListener() {
        }

        public List<VSEPowerEntry> getEntryList() {
            return this.entryList;
        }

        public void listStarted(final VSEResourceEvent evt) {
            // delete/initialize listing ...
            this.entryList.clear();
        }

        /**
         * Non-entry resources are reported on standard output and not added, so the list holds
         * only VSEPowerEntry objects.
         */
        public void listAdded(final VSEResourceEvent e) {
            final VSEResource resource = e.getData();
            if (resource instanceof VSEPowerEntry) {
                final VSEPowerEntry entry = (VSEPowerEntry) resource;
                this.entryList.add(entry);
            } else {
                System.out
                        .println("Error: PowerListener: listAdded(), other VSE resource = "
                                + resource.toString());
            }
        }

        public void listEnded(final VSEResourceEvent listEvent) {
            // done ...
        }
    }

    /**
     * Registers a Listener, asks the submitted entry for its output list, then deregisters. The
     * collected entries are appended to entryList.
     */
    protected void getOutputs(final VSEPowerEntry entry, final List<VSEPowerEntry> entryList)
            throws ResourceException, IOException {
        final List outputs = new ArrayList();
        // A null reference entry makes the Listener accept every entry that the output listing
        // delivers.
        final Listener listener = new Listener(outputs, null);

        entry.addVSEResourceListener(listener);

        // get the output entries
        entry.getOutputList();

        // The listener is removed right after getOutputList returns, so it sees only this one
        // listing.
        entry.removeVSEResourceListener(listener);

        for (final Iterator iter = outputs.iterator(); iter.hasNext();) {
            final VSEPowerEntry ent = (VSEPowerEntry) iter.next();
            // Only entries whose queue value is 2 are accepted. Any other entry aborts with an
            // IOException, and nothing is received.
            if (ent.getQueue() == 2)
                entryList.add(ent);
            else
                throw new IOException(
                        "Unexpected output entry type: " + ent.toString());
        }
    }

    /**
     * Sorts the entries with Comperator and deletes the existing outfile. It then appends each
     * entry's listing in that order, so the file holds all outputs one after another.
     */
    protected void getListing(final List<VSEPowerEntry> entries, final String outfile,
                              final boolean delete) throws ResourceException,
            IOException {
        // sort the entries
        Collections.sort(entries, new Comperator());

        // Since more then one output is possible, we will delete the given outfile,
        // so that we append all the output to this one. This way we have all the
        // output in one file.

        new File(outfile).delete();

        // When delete is true, each entry is removed from POWER right after its listing is
        // written. A failure partway through leaves the earlier entries already deleted.
        for (final Iterator iter = entries.iterator(); iter.hasNext();) {
            final VSEPowerEntry ent = (VSEPowerEntry) iter.next();
            final int suffix = ent.getSuffix();
            System.out.println("Receiving listing " + ent.getName() + "."
                    + ent.getNumber() + "." + suffix + " into " + outfile);
            // Append mode is needed so each listing follows the previous one. A new writer is
            // opened per entry and closed in finally, even when get fails.
            final FileWriter fw = new FileWriter(outfile, true);
            try {
                ent.get(fw);
            } finally {
                fw.close();
            }
            // Removal happens only after the listing has been written and the writer closed.
            if (delete)
                ent.delete();
        }
    }

    /**
     * Orders entries by name, then number, then suffix, all ascending.
     */
    class Comperator implements Comparator<VSEPowerEntry> {
        public int compare(final VSEPowerEntry e1, final VSEPowerEntry e2) {
            int x;

            x = e1.getName().compareTo(e2.getName());
            if (x == 0) {
                // For example, two entries named PJ6F7081 with number 12 and suffixes 2 and 1
                // compare to 1, so suffix 1 is placed first.
                x = e1.getNumber() - e2.getNumber();
                if (x == 0)
                    x = e1.getSuffix() - e2.getSuffix();
            }
            return x;
        }
    }

    /**
     * Adds entries from a POWER listing to a caller-supplied list, optionally keeping only those
     * that match a reference entry.
     */
    class Listener implements VSEResourceListener {
        protected List<VSEPowerEntry> entries;

        protected VSEPowerEntry entry;

        public Listener(final List<VSEPowerEntry> entries, final VSEPowerEntry entry) {
            this.entries = entries;
            this.entry = entry;
        }

        public void listStarted(final VSEResourceEvent event) {
        }

        public void listAdded(final VSEResourceEvent event) {
            final VSEPowerEntry ent = (VSEPowerEntry) event.getData();
            // With a reference entry, an entry is kept only when both its name and number match.
            // Without one, every delivered entry is kept.
            if (this.entry != null) {
                // If an original entry is given, filter only the related
                if (ent.getName().equals(this.entry.getName())
                        && ent.getNumber() == this.entry.getNumber())
                    this.entries.add(ent);
            } else {
                // If the original is not given act on all entries
                this.entries.add(ent);
            }
        }

        public void listEnded(final VSEResourceEvent event) {
        }
    }
}

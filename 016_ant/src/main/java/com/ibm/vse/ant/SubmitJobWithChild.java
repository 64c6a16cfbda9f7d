/*
 * Submits a job file to a VSE POWER queue through VSESystem, waits until it completes, then copies
 * its listing and punch output into local files and publishes its return codes as prefixed Ant
 * properties. execute drives the whole run. It counts JOB statements in the job file to know how
 * many child jobs to expect, finds them with the recursive searchChildJobs, waits for them, and
 * repeats the output retrieval for each child with a ".c<n>" file suffix. getOutputs splits an
 * entry's output by queue, and getListing and getPunch sort the parts with Compare and append each
 * job's parts into one file. Listener collects entries that the connector reports during a list
 * request, so it is registered before getChildList or getOutputList and removed afterwards.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.resource.ResourceException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * This class enables an Ant task to submit a job to VSE and wait until it completes.
 */
public class SubmitJobWithChild extends Task {
    /**
     * Path of the local job file; it is required and is the first setting execute checks.
     */
    private String jobfile = null;
    /**
     * Output file; required only when waitForOutput is true, and echoed to the build log when
     * logOutput is set.
     */
    private String outfile = null;
    private boolean waitForOutput = true;
    private boolean logOutput = false;
    private String vsesystem = null;
    /**
     * Prefix for every property written by setProperty; with the default, the parent's maximum
     * return code is stored as "job.maxrc".
     */
    private String propertyprefix = "job";

    /**
     * Highest maximum return code seen so far; execute resets it, and each completed child can
     * raise it.
     */
    protected int maxRC = 0;
    /**
     * Number of child jobs expected; -1 means execute counts them from the job file's JOB
     * statements, and any other value skips that scan.
     */
    protected int childJobs = -1;
    /**
     * Seconds allowed for each wait phase; zero or less means no limit. Each phase starts its own
     * deadline, so the total wait can exceed this value.
     */
    protected int timeout = 0;
    /**
     * Base path for punch output; null means punch output is not saved, though it may still be
     * deleted.
     */
    protected String logpun = null;
    /**
     * Base path for listing output; setOutfile sets it to the same path, and null means no listing
     * is saved.
     */
    protected String loglst = null;
    /**
     * Format names compared case-insensitively against "asa", "mcc" and "bin"; any other value
     * selects transfer format 0.
     */
    protected String punformat = "txt",
    				 lstformat = "txt";
    /**
     * When false, retrieved listing or punch entries are deleted from the queue after processing,
     * whether or not they were saved.
     */
    protected boolean keeplst = false, keeppun = false;
    /**
     * Record lengths passed to the connector before each listing or punch transfer.
     */
    protected int punrecordlen = 0,
                  lstrecordlen = 0;
    /**
     * A listing is saved only when the job's return code is at least this value. For example, with
     * 4, a job ending with RC 0 writes no listing file, but its entries are still deleted unless
     * keeplst is set.
     */
    protected int saveOutputWhenRc = 0;


    private void setLoglst(String f) {
    	loglst = f;
    }

    
    /**
     *   Sets the jobfile to be submitted to the VSE system.
     */
    public void setJobfile(String job) {
        this.jobfile = job;
    }

    /**
     * Sets the file to which output is sent (if any).
     */
    public void setOutfile(String out) {
        // The listing base path follows outfile, so listings land in outfile, outfile.1,
        // outfile.c1 and so on.
        this.setLoglst(out);
        this.outfile = out;
    }

    /**
     * Defines if this task is to wait for the completion of the VSE job.
     */
    public void setWaitForOutput(boolean wait) {
        this.waitForOutput = wait;
    }

    /**
     * The name of the VSE system where the job is to be submitted.
     */
    public void setVSESystem(String sys) {
        this.vsesystem = sys;
    }

    /**
     * Sets the prefix of the Ant properties set by this task.
     */
    public void setPropertyPrefix(String p) {
        this.propertyprefix = p;
    }

    /**
     * Sets whether the console output of the build process should also log the job output (default=false)
     */
    public void setLogOutput(boolean b) {
        this.logOutput = b;
    }

    /**
     * Sets the RC at or above which the listing is saved.
     */
    public void setSaveOutputWhenRc(int rc) {
        this.saveOutputWhenRc = rc;
    }

    /**
     * Submits the job, waits for it and its child jobs and retrieves their output.
     */
    public void execute() throws BuildException {
        // Reset so that a repeated execute does not carry over the previous run's return code.
        maxRC = 0;
        if (jobfile==null) {
            throw new BuildException("No job file specified");
        } else if ((waitForOutput) && (outfile==null)) {
            throw new BuildException("No output file specified");
        } else if (vsesystem==null) {
            throw new BuildException("No VSE System specified");
        }


        log("jobfile         = "+jobfile, Project.MSG_DEBUG);
        log("Wait for output = "+waitForOutput, Project.MSG_DEBUG);
        if (waitForOutput) {
            log("outfile         = "+outfile, Project.MSG_DEBUG);
        }
        log("vsesystem       = "+vsesystem, Project.MSG_DEBUG);



        try {

            // The connection spec is built from a naming context and the system name; all
            // connector work below uses this one VSESystem.
            NamingContextFactory ncf = new NamingContextFactory();
            VSEConnectionSpec spec = new VSEConnectionSpec( ncf.getInitialContext(null) , vsesystem );
            spec.setLogonMode(true);

            VSESystem vse = new VSESystem(spec);

            // Count the child jobs from the JOB statements ("// JOB " or "#/ JOB ") in the job file
            if (childJobs == -1) {
                childJobs = 0;
                BufferedReader read = new BufferedReader(new FileReader(jobfile));
                String line;
                while ( (line=read.readLine()) != null ) {
                    // The parent's own JOB statement is counted too, which the decrement below
                    // removes. For example, a file with three JOB statements yields 2 expected
                    // children.
                    if (line.startsWith("// JOB ") || line.startsWith("#/ JOB ")) {
                        childJobs++;
                    }
                }
                read.close();
                if (childJobs > 0) {
                    childJobs --;
                }
                log("Found "+childJobs+" child jobs.", Project.MSG_DEBUG);
            }

            // Submit the job to the input queue
            VSEPowerEntry power = vse.getVSEPower().getPowerEntry(1, "", 0);
            // Both message options are set before put, so they apply from the moment the job is
            // submitted.
            power.setQueueCompletionMsgs(true);
            power.setQueueOutputMsgs(true);
            power.put(jobfile);

            // Wait until the job is completed
            log("Job "+power.getName()+"."+power.getNumber()+" has been submitted.", Project.MSG_VERBOSE);
            log("Waiting for job to complete...", Project.MSG_DEBUG);

            // The fallback deadline is a very large millisecond value, so the loops below only end
            // on completion.
            long ts_timeout = 0xFFFFFFFFFFFFL;// effectively no timeout
            if (timeout > 0) {
                ts_timeout = System.currentTimeMillis() + timeout*1000;
            }

            boolean completed = false;
            // Polls every 100 ms. When waitForOutput is false this loop never runs, completed
            // stays false, and execute returns right after submitting without setting any
            // property.
            while (waitForOutput && !completed && System.currentTimeMillis()<ts_timeout) {
                try {Thread.sleep(100); } catch (InterruptedException eir) {/* ignore */}
                completed = power.isCompleted();
            }

            // If the deadline passes first, no output is fetched, no property is set and no
            // exception is raised.
            if (completed) {
                // job has completed
                maxRC = power.getMaximumReturnCode();
                log("Job "+power.getName()+"."+power.getNumber()+" has completed with MAX.RETURN CODE="+maxRC, Project.MSG_INFO );
                setProperty("maxrc",power.getMaximumReturnCode()+"");
                setProperty("name", power.getName());
                setProperty("number",power.getNumber()+"");
                setProperty("lastrc",power.getLastReturnCode()+"");

                // Retrieve the job's output
                List<VSEPowerEntry> lst = new ArrayList<VSEPowerEntry>();
                List<VSEPowerEntry> pun = new ArrayList<VSEPowerEntry>();
                // getOutputs throws IOException for an entry in neither queue 2 nor queue 3; the
                // catch at the end turns that into a failed build.
                this.getOutputs(power, lst, pun);

                // Save the listing
                if ( (this.loglst!=null) && (maxRC >= this.saveOutputWhenRc) ) {
                    this.getListing(power, lst, this.loglst);
                }
                // Deletion does not depend on whether the listing was saved above.
                if (!this.keeplst) {
                    for(VSEPowerEntry entry : lst) {
                        entry.delete();
                    }
                }

                // Save the punch
                if ( (this.logpun!=null) ) {
                    this.getPunch(power, pun, this.logpun);
                }
                if (!this.keeppun) {
                    for(VSEPowerEntry entry : pun) {
                        entry.delete();
                    }
                }

                // Wait for the child jobs to start running
                if (childJobs > 0) {
                    log("Searching for "+childJobs+" child jobs..", Project.MSG_DEBUG);

                    Vector<VSEPowerEntry> childList  = new Vector<VSEPowerEntry>();

                    ts_timeout = 0xFFFFFFFFFFFFL;// effectively no timeout
                    if (timeout > 0) {
                        ts_timeout = System.currentTimeMillis() + timeout*1000;
                    }

                    // searchChildJobs rebuilds the list on each pass. The loop ends once at least
                    // as many children are found as JOB statements counted, or when the deadline
                    // passes, and the code goes on with whatever children were found.
                    while (childList.size()<childJobs && System.currentTimeMillis()<ts_timeout) {
                        try {Thread.sleep(100); } catch (InterruptedException eir) {/* ignore */}
                        childList.clear();
                        searchChildJobs(power, childList);
                    }

                    // Wait for the completion of child jobs
                    log("Waiting for completion of all child jobs...", Project.MSG_VERBOSE);
                    completed = false;

                    ts_timeout = 0xFFFFFFFFFFFFL;// effectively no timeout
                    if (timeout > 0) {
                        ts_timeout = System.currentTimeMillis() + timeout*1000;
                    }

                    // An empty childList counts as complete on the first pass, so a failed search
                    // does not block here.
                    while (!completed && System.currentTimeMillis()<ts_timeout) {
                        try {Thread.sleep(200); } catch (InterruptedException eir) {/* ignore */}
                        completed = true;
                        for(VSEPowerEntry e : childList ) {
                            if (!e.isCompleted()) {
                                completed = false;
                                break;
                            }
                        }
                    }

                    if (completed) {
                        // All child jobs completed, get their output
                        // -------------------------------------------------------
                        // Get the output of the child jobs
                        int j = 0;
                        for(VSEPowerEntry e : childList) {
                            j++;
                            int rc = e.getMaximumReturnCode();
                            log("Job "+e.getName()+"."+e.getNumber()+" has completed with MAX.RETURN CODE="+rc, Project.MSG_INFO );
                            this.maxRC = Math.max(this.maxRC, rc);

                            // Retrieve the job's output
                            List<VSEPowerEntry> lsti = new ArrayList<VSEPowerEntry>();
                            List<VSEPowerEntry> puni = new ArrayList<VSEPowerEntry>();
                            this.getOutputs(e, lsti, puni);

                            // Save the listing
                            if ( (this.loglst!=null) && (rc >= this.saveOutputWhenRc) ) {
                                this.getListing(e, lsti, this.loglst+".c"+j);
                            }
                            if (!this.keeplst) {
                                for(VSEPowerEntry entry : lsti) {
                                    entry.delete();
                                }
                            }

                            // Save the punch
                            if ( (this.logpun!=null) ) {
                                this.getPunch(e, puni, this.logpun+".c"+j);
                            }
                            if (!this.keeppun) {
                                for(VSEPowerEntry entry : puni) {
                                    entry.delete();
                                }
                            }



                            setProperty("c"+j+"maxrc",e.getMaximumReturnCode()+"");
                            setProperty("c"+j+"name", e.getName());
                            setProperty("c"+j+"number",e.getNumber()+"");
                            setProperty("c"+j+"lastrc",e.getLastReturnCode()+"");
                        }
                        // -------------------------------------------------------

                    } else {
                        // not completed : timeout reached
                        log("Timeout reached waiting for the child jobs to complete.", Project.MSG_WARN);
                    }
                }

                // Echoes outfile only if it exists as a regular file; when a listing was saved,
                // the parent's listing was written there.
                if (logOutput && (new File(outfile).isFile()) ) {
                    log("*** Start of output *******************************************");
                    LineNumberReader reader = new LineNumberReader(new FileReader(outfile) );
                    String line="";
                    while ( (line = reader.readLine()) != null ) {
                        log(line);
                    }
                    reader.close();
                    log("*** End of output *********************************************");
                }

                // Set the property for the maximum overall Return code
                setProperty("maxoverallrc", this.getMaxOverallRc()+"");
            }


        } catch (Exception e) {
            // Any failure, whether file I/O or the connector, is printed and rethrown, which fails
            // the build.
            e.printStackTrace();
            throw new BuildException(e);
        }
    }

    /**
     * Determines the maximum overall return code from the parent and all the child jobs
     */
    protected int getMaxOverallRc() {
        // Starts from maxRC and scans c1maxrc, c2maxrc and so on until the first missing property.
        // For example, maxRC 4, c1maxrc 8 and c2maxrc 0 give 8.
        int rc = this.maxRC;
        for (int i=1; (getProperty("c"+i+"maxrc") !=null); i++) {
            if (new Integer(getProperty("c"+i+"maxrc")).intValue() > rc ) {
                rc = new Integer(getProperty("c"+i+"maxrc")).intValue();
            }
        }
        return rc;
    }

    /**
     * Writes prefix.n; without a project it does nothing, so the task can run without one.
     */
    protected void setProperty(String n, String v) {
        Project p = getProject();
        if (p==null) {return;}
        p.setProperty(propertyprefix+"."+n, v);
    }

    /**
     * Reads prefix.n, or returns null without a project, which ends the scan in getMaxOverallRc.
     */
    protected String getProperty(String n) {
        Project p = getProject();
        if (p==null) {return null;}
        return p.getProperty(propertyprefix+"."+n);
    }

    /**
     * Adds each entry reported through listAdded to the shared vector. When linked is non-null,
     * only entries whose name and number match it are kept; both callers here pass null, so every
     * entry is kept.
     */
    class Listener
    implements VSEResourceListener {
        protected Vector<VSEPowerEntry> v;
        protected VSEPowerEntry linked;

        public Listener(Vector<VSEPowerEntry> V, VSEPowerEntry e) {
            super();
            this.v = V;
            this.linked = e;
        }

        public void listStarted(VSEResourceEvent event) {
            // Nothing to do here
        }

        public void listAdded(VSEResourceEvent event) {
            VSEPowerEntry p =(VSEPowerEntry) event.getData();
            if (this.linked != null) {
                if ( (p.getName().equals(this.linked.getName())) &&
                     (p.getNumber() == this.linked.getNumber()) ) {
                    this.v.addElement(p);
                }
            } else {
                this.v.addElement(p);
            }
        }

        public void listEnded(VSEResourceEvent event) {
            // Nothing to do here
        }
    }

    /**
     * Orders entries by name, then number, then suffix, so the parts of one job are adjacent and
     * in suffix order before getListing and getPunch group them.
     */
    class Compare
    implements Comparator<VSEPowerEntry> {
        public int compare(VSEPowerEntry o1, VSEPowerEntry o2) {
            int rc = o1.getName().compareTo(o2.getName());
            if (rc == 0) {
                rc = o1.getNumber() - o2.getNumber();
                if (rc == 0) {
                    rc = o1.getSuffix() - o2.getSuffix();
                }
            }
            return rc;
        }
    }


    /**
     * Lists the direct children of p, waits until all of them complete, then appends them to
     * childList followed by all their descendants. For example, parent P with children A and B,
     * where A has child C, gives [A, B, C]. If the wait times out, nothing from this level is
     * added.
     */
    protected void searchChildJobs(VSEPowerEntry p, Vector<VSEPowerEntry> childList)
    throws ResourceException, IOException {
        log("Looking for child jobs of "+p.getName()+"."+p.getNumber()+"...", Project.MSG_DEBUG);

        // Collect the child jobs of the entry
        Vector<VSEPowerEntry> v = new Vector<VSEPowerEntry>();
        Listener l = new Listener(v, null); // no filter
        // The listener must be attached before getChildList, because the children arrive as events
        // during that call.
        p.addVSEResourceListener(l);
        // -----------------------
        p.getChildList();
        // -----------------------
        p.removeVSEResourceListener(l);

        Vector<VSEPowerEntry> children = new Vector<VSEPowerEntry>();

        for(VSEPowerEntry e : v ) {
            log("Child job "+e.getName()+"."+e.getNumber()+" has been found", Project.MSG_DEBUG);
        }

        if (v.size()==0) {
            // no child jobs
            log("No child jobs of "+p.getName()+"."+p.getNumber()+" found.", Project.MSG_DEBUG);
        } else {
            // at least one child job
            // wait for completion of the child jobs
            log("Waiting until of all child jobs were started ...", Project.MSG_VERBOSE);
            boolean completed = false;

            long ts_timeout = 0xFFFFFFFFFFFFL;// effectively no timeout
            if (timeout > 0) {
                ts_timeout = System.currentTimeMillis() + timeout*1000;
            }

            // Only children that have completed are searched for their own children, so each level
            // waits before descending.
            while (!completed && System.currentTimeMillis()<ts_timeout) {
                try {Thread.sleep(200); } catch (InterruptedException eir) {/* ignore */}
                completed = true;
                for(VSEPowerEntry e : v ) {
                    if (!e.isCompleted()) {
                        completed = false;
                        break;
                    }
                }
            }
            if (completed) {
                // Child job has completed : search for another child

                for(VSEPowerEntry e : v ) {
                    childList.addElement(e);
                    // Descendants go into a separate vector and are appended after the loop, so
                    // every direct child precedes any grandchild.
                    searchChildJobs(e, children);
                }
                for(VSEPowerEntry e : children ) {
                    childList.addElement(e);
                }
            } else {
                // Timeout reached : child job not completed
                log("Timeout reached waiting for the child jobs to complete.", Project.MSG_WARN);
            }

        }
    }

    /**
     * Sorts the punch entries and writes each job's parts into one file. The first job goes to
     * logpun, the next to logpun.1, and so on. Each file is deleted once before its first part,
     * and every part is appended. For example, X.5 suffix 0, X.5 suffix 1 and Y.7 write both X
     * parts to logpun and Y to logpun.1.
     */
    protected void getPunch(VSEPowerEntry b, List<VSEPowerEntry> pun, String logpun)
    throws ResourceException, IOException {
        String name = null;
        int number = -1;
        int n = 0;
        String logpun2 = null;
        Collections.sort(pun, new Compare());
        for(VSEPowerEntry e : pun ) {

            // A new group starts when the name or number changes; a null name makes the first
            // entry start the first group.
            if ( (name==null) || (number<0) || (!e.getName().equals(name)) || (e.getNumber() != number) ) {
                if (n==0) {
                    logpun2 = logpun;
                } else {
                    logpun2 = logpun+"."+n;
                }
                (new File(logpun2)).delete();
                n++;
                name = e.getName();
                number = e.getNumber();
            }

            int sfx = e.getSuffix();
            if (sfx != 0) {
                log("Receiving punch output "+e.getName()+"."+e.getNumber()+"."+sfx+" into "+logpun2+" (appending)", Project.MSG_VERBOSE);
            } else {
                log("Receiving punch output "+e.getName()+"."+e.getNumber()+" into "+logpun2, Project.MSG_VERBOSE);
            }

            // Maps the format name to the connector's transfer format; "bin" also gets format 0
            // but sets the binary flag below.
            if (punformat.equalsIgnoreCase("asa")) {
                e.setTransferFormat( 1 );
            } else if (punformat.equalsIgnoreCase("mcc")) {
                e.setTransferFormat( 2 );
            } else {
                e.setTransferFormat( 0 );
            }
            e.setTransferBinary(punformat.equalsIgnoreCase("bin"));

            e.setTransferRecordLength(this.punrecordlen);
            if (punformat.equalsIgnoreCase("bin")) {
                // Binary output goes through a byte stream opened in append mode, so the parts of
                // one job are concatenated.
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(logpun2, true), 65536));
                try {
                    e.get(dos);
                } finally {
                    dos.close();
                }
            } else {
                // Transfer the punch to the append file
                FileWriter fw = new FileWriter(logpun2, true);
                try {
                    e.get(fw);
                } finally {
                    fw.close();
                }
            }
        }
    }

    /**
     * Collects b's output entries through the listener during getOutputList, then puts queue 2
     * entries in lst and queue 3 entries in pun. Callers pass empty lists, which this method
     * fills.
     */
    protected void getOutputs(VSEPowerEntry b, List<VSEPowerEntry> lst, List<VSEPowerEntry> pun)
    throws ResourceException, IOException {
        Vector<VSEPowerEntry> outputs = new Vector<VSEPowerEntry>();
        Listener listener = new Listener(outputs, null);
        b.addVSEResourceListener(listener);
        // -----------------------
        b.getOutputList();
        // -----------------------
        b.removeVSEResourceListener(listener);
        // Splitting the list in two parts, listing (queue 2) and punch (queue 3)
        for(VSEPowerEntry e : outputs) {
            if (e.getQueue()==2) {
                lst.add(e);
            } else if (e.getQueue()==3) {
                pun.add(e);
            } else {
                // Any other queue aborts the method, and entries already sorted into the lists
                // stay there.
                throw new IOException("Unexpected output entry");
            }
        }
    }

    /**
     * Works like getPunch, using lstformat and lstrecordlen. The first job's parts go to loglst
     * and later jobs to loglst.1, loglst.2 and so on.
     */
    protected void getListing(VSEPowerEntry b, List<VSEPowerEntry> lst, String loglst)
    throws ResourceException, IOException {
        String name = null;
        int number = -1;
        int n = 0;
        String loglst2 = null;
        Collections.sort(lst, new Compare());
        for(VSEPowerEntry k : lst ) {
            // The grouping key is the name plus the number, so parts that differ only in suffix
            // share one file.
            if ( (name==null) || (number<0) || (!k.getName().equals(name)) || (k.getNumber() != number) ) {
                if (n==0) {
                    loglst2 = loglst;
                } else {
                    loglst2 = loglst+"."+n;
                }
                (new File(loglst2)).delete();
                n++;
                name = k.getName();
                number = k.getNumber();
            }
            int sfx = k.getSuffix();
            if (sfx != 0) {
                log("Receiving listing "+k.getName()+"."+k.getNumber()+"."+sfx+" into "+loglst2+" (appending)", Project.MSG_VERBOSE);
            } else {
                log("Receiving listing "+k.getName()+"."+k.getNumber()+" into "+loglst2, Project.MSG_VERBOSE);
            }


            if (lstformat.equalsIgnoreCase("asa")) {
                k.setTransferFormat( 1 );
            } else if (lstformat.equalsIgnoreCase("mcc")) {
                k.setTransferFormat( 2 );
            } else {
                k.setTransferFormat( 0 );
            }
            k.setTransferBinary(lstformat.equalsIgnoreCase("bin"));

            k.setTransferRecordLength(this.lstrecordlen);
            if (lstformat.equalsIgnoreCase("bin")) {
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(loglst2, true), 65536));
                try {
                    k.get(dos);
                } finally {
                    dos.close();
                }
            } else {
                // Transfer the listing to the append file
                FileWriter fw = new FileWriter(loglst2, true);
                try {
                    k.get(fw);
                } finally {
                    fw.close();
                }
            }
        }
    }

}

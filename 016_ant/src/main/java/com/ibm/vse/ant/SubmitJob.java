/*
 * Submits a complete job file to a VSE system through VSE/POWER and exposes the outcome as Ant
 * properties. execute checks the attributes, opens the connection, and can echo the job file to
 * the build log. It then either runs the job and fetches its output into outfile, or only places
 * it in the reader queue. On the wait path the output file is parsed by JobOutputParser, and
 * setProperty stores each value under propertyprefix.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSESystem;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SubmitJob extends Task {
    private String jobfile = null;

    private String outfile = null;

    private boolean waitForOutput = true;

    /**
     * When true, each line of the job file is logged before the job is submitted.
     */
    private boolean logJob = false;

    private boolean logOutput = false;

    private String vsesystem = null;

    private String propertyprefix = "job";

    /**
     * These three connection objects are created fresh on every execute call and kept in fields
     * only for the duration of that call.
     */
    private VSEConnectionSpec spec;

    private VSESystem system;

    private VSEPower power;

    /**
     * Sets the jobfile.
     * 
     * @param jobfile
     *            The jobfile to set
     */
    public void setJobfile(final String jobfile) {
        this.jobfile = jobfile;
    }

    /**
     * Sets the outfile.
     * 
     * @param outfile
     *            The outfile to set
     */
    public void setOutfile(final String outfile) {
        this.outfile = outfile;
    }

    /**
     * Sets the waitForOutput.
     * 
     * @param input
     *            The input to set
     */
    public void setWaitForOutput(final boolean input) {
        this.waitForOutput = input;
    }

    /**
     * Sets the vse system.
     * 
     * @param vsesystem
     *            The vsesystem to set
     */
    public void setVSESystem(final String vsesystem) {
        this.vsesystem = vsesystem;
    }

    /**
     * Sets the propertyPrefix.
     * 
     * @param input
     *            The input to set
     */
    public void setPropertyPrefix(final String input) {
        this.propertyprefix = input;
    }

    /**
     * Sets the logJob.
     * 
     * @param input
     *            The input to set
     */
    public void setLogJob(final boolean input) {
        this.logJob = input;
    }

    /**
     * Sets the logOutput.
     * 
     * @param input
     *            The input to set
     */
    public void setLogOutput(final boolean input) {
        this.logOutput = input;
    }

    /**
     * The attributes are validated before any connection is opened. All exceptions after that
     * point are printed and rethrown wrapped in a BuildException.
     */
    public void execute() throws BuildException {
        // ----------------------------------------------------------------------
        // Basic validation
        // ----------------------------------------------------------------------
        if (this.jobfile == null)
            throw new BuildException("No job file specified");

        // An output file is required only when waiting, because the queue-only path writes nothing
        // locally.
        if (this.waitForOutput && this.outfile == null)
            throw new BuildException("No output file specified");

        if (this.vsesystem == null)
            throw new BuildException("No VSE System specified");

        // These settings are logged at debug level, so they appear only in verbose or debug
        // builds.
        log("jobfile         = " + this.jobfile, Project.MSG_DEBUG);
        log("Wait for output = " + this.waitForOutput, Project.MSG_DEBUG);
        if (this.waitForOutput)
            log("outfile         = " + this.outfile, Project.MSG_DEBUG);

        log("vsesystem       = " + this.vsesystem, Project.MSG_DEBUG);

        // main code begin here
        try {
            final NamingContextFactory factory = new NamingContextFactory();
            this.spec = new VSEConnectionSpec(factory.getInitialContext(null), this.vsesystem);
            this.spec.setLogonMode(true);

            this.system = new VSESystem(this.spec);
            this.power = this.system.getVSEPower();

            final File jobFile = new File(this.jobfile);

            // The job file is read as text here, separately from the submission below, and each
            // line is logged at Ant's default information level.
            if (this.logJob) {
                log("*** Start of job ************************************************");
                final LineNumberReader r = new LineNumberReader(new FileReader(
                        jobFile));
                String s;
                while ((s = r.readLine()) != null) {
                    log(s);
                }
                r.close();
                log("*** End of job **************************************************");
            }

            // should we wait for output ...
            if (this.waitForOutput) {
                // executeJob receives both paths, so the output file must be complete before
                // logOutput or JobOutputParser reads it below.
                this.power.executeJob(this.jobfile, this.outfile);

                // If someone wanted to see it in the build output, spool the job output 
                // file onto the build output ...
                if (this.logOutput) {
                    // Echoes the finished output file into the build log line by line.
                    log("*** Start of output *******************************************");
                    final LineNumberReader r = new LineNumberReader(
                            new FileReader(this.outfile));
                    String s;
                    while ((s = r.readLine()) != null) {
                        log(s);
                    }
                    r.close();
                    log("*** End of output *********************************************");
                }

                // parse the job output and place return codes,
                // start/end time, etc into a property set.
                final JobOutputParser jobOutputResult = new JobOutputParser(
                        new File(this.outfile));

                // Only this summary is logged at information level; the individual values that
                // follow go to debug.
                log("Job " + jobOutputResult.getJobName()
                        + " has been executed (RC="
                        + jobOutputResult.getMaxReturnCode() + ").",
                        Project.MSG_INFO);

                log("Last RC  = " + jobOutputResult.getLastReturnCode(),
                        Project.MSG_DEBUG);
                log("Max  RC  = " + jobOutputResult.getMaxReturnCode(), Project.MSG_DEBUG);

                log("Start    = " + jobOutputResult.getStartTime() + " at "
                        + jobOutputResult.getStartDate(), Project.MSG_DEBUG);
                log("End      = " + jobOutputResult.getEndTime() + " at "
                        + jobOutputResult.getEndDate(), Project.MSG_DEBUG);
                log("Duration = " + jobOutputResult.getDuration(),
                        Project.MSG_DEBUG);

                // set the properties into our property set ...
                setProperty("name", jobOutputResult.getJobName());
                // On the wait path the number is set to an empty string, so both paths define the
                // same set of keys.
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

                // now, find the READER queue
                final VSEPowerQueue reader = this.power.getReaderQueue();

                // create an empty entry ...
                final VSEPowerEntry rentry = reader.getVSEPowerEntry("JOB", 0);

                // ... and submit the job ...
                rentry.put(this.jobfile);

                // The entry is named "JOB" with number 0 before submission; the name and number
                // logged here are read from it after put returns.
                log("Job " + rentry.getName() + "." + rentry.getNumber()
                        + " has been submitted.", Project.MSG_INFO);

                // Only name and number carry values on this path, and every result key is set to
                // an empty string.
                setProperty("name", rentry.getName());
                setProperty("number", "" + rentry.getNumber());

                setProperty("lastrc", "");
                setProperty("maxrc", "");
                setProperty("start.time", "");
                setProperty("start.date", "");
                setProperty("end.time", "");
                setProperty("end.date", "");
                setProperty("duration", "");
            }
        } catch (final Exception e) {
            // An I/O, connection or parsing failure fails the build with the original exception as
            // its cause.
            e.printStackTrace();
            throw new BuildException(e);
        }

    }

    /**
     * Does nothing without a Project. Otherwise it stores prefix + "." + name, for example
     * "job.lastrc", and logs the assignment at debug level.
     */
    protected void setProperty(final String name, final String value) {
        final Project project = getProject();
        if (project == null)
            return;
        project.setProperty(this.propertyprefix + "." + name, value);
        log("Property '" + this.propertyprefix + "." + name
                + "' has been set to '" + value + "'", Project.MSG_DEBUG);
    }
}

package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * PutJob
 *
 * performs the job stream found in a specified job file
 *
 * user must run this on a system with access to vse
 *
 */
public class PutJob extends Task {

	private String jobfile   = null;    
	private String outfile       = null;    
	private String jobname       = null; // name of the job whose output is searched in the LST queue
	private boolean waitForOutput = true; // if true, then wait for output and parse it
	private boolean logJob       = false; // if true, then the JCL will be logged/ echoed
	private boolean logOutput    = false; // if true, then the output will be logged/ echoed
	private String vsesystem   = null;
	private String propertyprefix = "job";
	private boolean 		transferBinary 	= false; 	// if true, then the job will be transfered in binary
	private int			transferRecLen	= 80;		// record length for binary transfers
	private boolean			releaseJob		= true;		// if true, then the job is released and then executed
	/**
	 * Compared case-sensitively against 'L' and 'H' only. Any other value, including the blank
	 * default, leaves the entry as put.
	 */
	private char			disposition		= ' ';		// if H or L, the job is released after it has been put
	
	private VSEConnectionSpec 	spec;
	private VSESystem			system;
	private VSEPower 			power;
	private VSEPowerQueue		rdr;
	private VSEPowerQueue       lst;
	private VSEPowerEntry		job;
	private VSEPowerEntry		jobout;
	
	/**
	 * @param jobfile The jobfile to set.
	 */
	public void setJobfile(String jobfile) {
		this.jobfile = jobfile;
	}

	/**
	 * The file where the job output will be stored.
	 * @param outfile The outfile to set.
	 */
	public void setOutfile(String outfile) {
		this.outfile = outfile;
	}

	/**
	 * @param waitForOutput The waitForOutput to set.
	 */
	public void setWaitForOutput(boolean waitForOutput) {
		this.waitForOutput = waitForOutput;
	}
	
	
	/**
	 * The system where the jobs should be executed.
	 * this is a qualified name.
	 * Example:
	 *   VSEBATCH.vse.example:2893
	 * @param vsesystem The vsesystem to set.
	 */
	public void setVSESystem(String vsesystem) {
		this.vsesystem = vsesystem;
	}
	/**
	 * @param propertyprefix The propertyprefix to set.
	 */
	public void setPropertyPrefix(String propertyprefix) {
		this.propertyprefix = propertyprefix;
	}

	/**
	 * @param logJob The logJob to set.
	 */
	public void setLogJob(boolean logJob) {
		this.logJob = logJob;
	}

	/**
	 * @param logOutput The logOutput to set.
	 */
	public void setLogOutput(boolean logOutput) {
		this.logOutput = logOutput;
	}

	/**
	 * @param transferBinary The transferBinary to set.
	 */
	public void setTransferBinary(boolean transferBinary) {
		this.transferBinary = transferBinary;
	}

	/**
	 * @param transferRecLen The transferRecLen to set.
	 */
	public void setTransferRecLen(int transferRecLen) {
		this.transferRecLen = transferRecLen;
	}

	/**
	 * @param releaseJob The releaseJob to set.
	 */
	public void setReleaseJob(boolean releaseJob) {
		this.releaseJob = releaseJob;
	}

	/**
	 * @param disposition The disposition to set.
	 */
	public void setDisposition(char disposition) {
		this.disposition = disposition;
	}
	/**
	 * @param jobname The jobname to set.
	 */
	public void setJobname(String jobname) {
		this.jobname = jobname;
	}
	/**
	 * The releaseJob and waitForOutput settings pick one of four branches, and waiting for output
	 * requires releaseJob. jobfile and vsesystem are always required; outfile and jobname are
	 * required only when waiting.
	 */
	public void execute() throws BuildException {
		//
		// some basic checks
		//
		if (jobfile == null)
			throw new BuildException ("No job file specified");
		if (waitForOutput && outfile == null)
			throw new BuildException ("No output file specified");
		if (waitForOutput && jobname == null)
			throw new BuildException ("No job name specified");
		if (vsesystem == null)
			throw new BuildException ("No VSE System specified");
		
		System.out.println("jobfile         = " + jobfile);
		System.out.println("Wait for output = " + waitForOutput);
		if (waitForOutput)
			System.out.println("outfile         = " + outfile);
		System.out.println("vsesystem       = " + vsesystem);
		System.out.println("TransferRecLen  = " + transferRecLen);
		System.out.println("Disposition     = " + disposition);
		System.out.println("release job     = " + releaseJob);
		
		try {
			//
			// connect
			//
			NamingContextFactory ncf = new NamingContextFactory();		
			spec = new  VSEConnectionSpec (ncf.getInitialContext(null), vsesystem);
			spec.setLogonMode(true);
			system   = new VSESystem(spec);
			power    = system.getVSEPower();
			rdr      = power.getReaderQueue();
			lst      = power.getListQueue();
			// The same reader-queue entry is used for the put in every branch, and the name and
			// number printed later are read back from it after the put.
			job      = rdr.getVSEPowerEntry("JOB", 0);
			//
			// do the job
			//
			File f          = new File(jobfile); // the job I want to execute
			
			//
			// display job if requested
			//
			if (logJob) {

				System.out.println("*** Start of job ************************************************");
				// Echoes the local file as text, even when transferBinary is set.
				LineNumberReader r = new LineNumberReader(new FileReader(f));
				String line;
				while ((line = r.readLine()) != null)
					System.out.println(line);
				r.close();
				System.out.println("*** End of job **************************************************");
			}
			if (releaseJob && waitForOutput) { // execute job and wait for the output
				//
				// prepare for transfer...
				//
				if (transferBinary) {
					job.setTransferBinary(true);
					job.setTransferRecordLength(transferRecLen);
				}
				//
				// execute the job
				//
				job.put(jobfile);
				System.out.println("Job "+job.getName()+"."+job.getNumber()+" has been submitted.");
				System.out.println("...now starting the job...");
				//
				// if a disposition of H or L was given, release the job
				//
				if (disposition == 'L' || disposition == 'H') job.release();
				//
				// now wait for the job output to appear in the LST queue
				//
	
				PowerListener l   = new PowerListener();
				boolean foundOutput = false;
				// Polls every 500 ms with no time limit. The loop ends only when an LST entry
				// named exactly jobname appears, or when an exception leaves execute.
				while (!foundOutput) {

					// Registering only around getEntryList limits the listener to the entries
					// delivered by this one listing.
					lst.addVSEResourceListener(l);     	// register listener
					lst.getEntryList("*"); 		  		// get entry overview for LST queue
					lst.removeVSEResourceListener(l); 	// de-register listener
					Vector entries = l.getEntryVector();
					for (int i = 0; i < entries.size(); i++ ) {
						jobout = (VSEPowerEntry) entries.elementAt(i); // get next job in LST queue
						// The first entry whose name equals jobname is taken, so an older output
						// with the same name still in LST would also match.
						if (jobout.getName().equals(jobname)) { // if jobname is what we look for ... process it
							System.out.println("output for " + jobname + " found in LST");
							// Saved before deletion. If get fails, the exception skips delete and
							// the entry stays in LST.
							jobout.get(new File(outfile));         // save the output to a file
							jobout.delete();                      // we don't need the data any longer...
							foundOutput = true;
							break;
						}
					}
					//
					// if output is not available yet, then sleep 500 msecs then try again
					//
					if (!foundOutput) 
						Thread.sleep(500);
				}
				
				//
				// display output if requested
				//
				if (logOutput) {
		
					System.out.println("*** Start of output *******************************************");
					LineNumberReader r = new LineNumberReader(new FileReader(outfile));
					String line;
					while ((line = r.readLine()) != null)
						System.out.println(line);
					r.close();
					System.out.println("*** End of output *********************************************");
				}

				//
				// now load the job output and parse it.
				//
				JobOutputParser p = new JobOutputParser(new File(outfile));
				// All values come from parsing the saved outfile, so the parser runs only after
				// get has written it.
				System.out.println("Job " + p.getJobName() + " has been executed.");
				System.out.println("Last RC  = " + p.getLastReturnCode());
				System.out.println("Max  RC  = " + p.getMaxReturnCode());
				System.out.println("Start    = " + p.getStartTime() + " at " + p.getStartDate());
				System.out.println("End      = " + p.getEndTime() + " at " + p.getEndDate());
				System.out.println("Duration = " + p.getDuration());
				
				//			
				// now set the some properties with the job and job step name
				//
				setProperty("name",        p.getJobName());
				// In this branch number stays empty; only values taken from the parsed output are
				// set.
				setProperty("number",      "");
				setProperty("lastrc",      p.getLastReturnCode());
				setProperty("maxrc",       p.getMaxReturnCode());
				setProperty("start.time",  p.getStartTime());
				setProperty("start.date",  p.getStartDate());
				setProperty("end.time",    p.getEndTime());
				setProperty("end.date",    p.getEndDate());
				setProperty("duration",    p.getDuration());
				
				
			} else if (releaseJob && !waitForOutput) { // just release the job
				//
				// prepare for transfer...
				//
				if (transferBinary) {
					job.setTransferBinary(true);
					job.setTransferRecordLength(transferRecLen);
				}
				//
				// execute the job
				//
				job.put(jobfile);
				//
				// if a disposition of H or L was given, release the job
				//
				if (disposition == 'L' || disposition == 'H') job.release();
				System.out.println("Job "+job.getName()+"." + job.getNumber()+" has been submitted and started.");
				//			
				// now set the some properties with the job and job step name
				//
				setProperty("name",        job.getName());
				// Each branch sets the same nine properties, with empty strings for what it cannot
				// know, so later targets can reference them in any mode.
				setProperty("number",      ""+job.getNumber());
				setProperty("lastrc",      "");
				setProperty("maxrc",       "");
				setProperty("start.time",  "");
				setProperty("start.date",  "");
				setProperty("end.time",    "");
				setProperty("end.date",    "");
				setProperty("duration",    "");
				
			} else if (!releaseJob && !waitForOutput) { // just submit the job
				//
				// prepare for transfer...
				//
				if (transferBinary) {
					job.setTransferBinary(true);
					job.setTransferRecordLength(transferRecLen);
				}
				//
				// execute the job
				//
				job.put(jobfile);
				System.out.println("Job "+job.getName()+"."+job.getNumber()+" has been submitted.");
				//			
				// now set the some properties with the job and job step name
				//
				setProperty("name",        job.getName());
				setProperty("number",      ""+job.getNumber());
				setProperty("lastrc",      "");
				setProperty("maxrc",       "");
				setProperty("start.time",  "");
				setProperty("start.date",  "");
				setProperty("end.time",    "");
				setProperty("end.date",    "");
				setProperty("duration",    "");
				
			} else if (!releaseJob && waitForOutput) { // just submit the job and wait for the output
				// Thrown inside the try, so the catch below wraps it in another BuildException.
				throw new BuildException("Not release job AND wait for output... please reconsider your settings ;-) ");
			}

		
		} catch (Exception unexcep) {
			// Every failure, including the BuildExceptions above, is printed and rethrown wrapped,
			// so the build fails.
			unexcep.printStackTrace();
			throw new BuildException(unexcep);
		}
		return;
	}

	/**
	 * sets property <code>name</code> to <code>value</code>, 
	 * if no project context exists do nothing.
	 */
	protected void setProperty( String name, String value ) {

		Project project = getProject();
		// Without a project context nothing is set or printed.
		if( project == null ) {

			return;
		}

		// The full name is prefix.name, e.g. "job.lastrc" with the default prefix.
		project.setProperty(propertyprefix+"."+name,value);
		System.out.println("Property '"+propertyprefix+"."+name+"' has been set to '"+value+"'");
		return;
	}

	/**
	 * Collects every entry a listing delivers through listAdded. Entries stay in the vector until
	 * clearVector is called.
	 */
	public class PowerListener implements VSEResourceListener {

		//
		// collects the entries of a POWER queue
		//

		public Vector entries = new Vector();

		public Vector getEntryVector() { return this.entries;  }
		public void   clearVector()    { this.entries.removeAllElements(); }

		public void listStarted(VSEResourceEvent evt) {} // not needed

		public void listAdded(VSEResourceEvent evt) {
			// will be called for each entry in the Entry Queue
			VSEPowerEntry data = (VSEPowerEntry) evt.getData();
			// Each event's data is cast to VSEPowerEntry, so this listener assumes POWER queue
			// listings only.
			this.entries.addElement(data);
		}

		public void listEnded(VSEResourceEvent evt) {} // not needed
	}

}

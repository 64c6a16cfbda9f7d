package com.ibm.vse.cial;

import com.ibm.vse.connector.VSEConnectionManager;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;

import javax.resource.ResourceException;

/**
 * The <strong>VSEJob</strong> abstract class defines a batch job to be executed on VSE.
 * Subclasses of VSEJob must implement the <code>generateData</code> method to
 * create the internal job statements that are executed as part of the batch job.
 *
 * @see com.ibm.vse.connector.VSEConnectionManager
 * @see com.ibm.vse.connector.VSEConnectionSpec
 */

public abstract class VSEJob
{
    /**
     * Default job class
     *
     */
	public static final String DEFAULT_JOB_CLASS = "0";

    /**
     * Default job dispostion
     */
	public static final String DEFAULT_JOB_DISPOSITION = "D";

    /**
     * Default job name
     */
	public static final String DEFAULT_JOB_NAME = "VSEJOB";

	/**
	 * The job class used by the job.
	 */
	protected String jobClass = DEFAULT_JOB_CLASS;

	/**
	 * Defines what will happen to the job once it has completed.
	 */
	protected String jobDispositon = DEFAULT_JOB_DISPOSITION;

	/**
	 * The job name for the job.
	 */
	protected String jobName = DEFAULT_JOB_NAME;

	/**
	 * The userid used by the job to execute.
	 */
	protected String userID = null;

	/**
	 * The password used by the user to execute the job.
	 */
	protected String passWord = null;

	/**
	 * The connection manager.
	 */
	protected VSEConnectionManager connMgr;


	/**
	 * Constructor that used the default job attributes.
	 */
	public VSEJob() {}

	/**
	 * Constructor with the job class, job name and job disposition specified.
	 * @param clazz
	 * @param name
	 * @param disposition
	 */
	public VSEJob(String clazz,String name, String disposition)
	{
		this.jobClass = clazz;
		this.jobName = name;
		this.jobDispositon = disposition;
	}

	/**
	 * Constructor with the job class, job name, job disposition, user id and
	 * password specified.
	 * @param clazz
	 * @param name
	 * @param disposition
	 * @param user
	 * @param pwd
	 */
	public VSEJob(String clazz,String name, String disposition,String user,String pwd)
	{
		this.jobClass = clazz;
		this.jobName = name;
		this.jobDispositon = disposition;
		this.userID = user;
		this.passWord = pwd;
	}

	/**
	 * This method sets this objects connection manager.
	 * @param cm VSEConnectionManager
	 * @see com.ibm.vse.connector.VSEConnectionManager
	 */
	public void setConnectionManager(VSEConnectionManager cm)
	{
		this.connMgr = cm;
	}

	/**
	 * Get the job class.
	 * @return clazz
	 */
	public String getJobClass()
	{
		return jobClass;
	}

	/**
	 * Set the job class.
	 * @param clazz
	 */
	public void setJobClass(String clazz)
	{
		this.jobClass = clazz;
	}

	/**
	 * Get the job disposition.
	 * @return disposition
	 */
	public String getJobDispositon()
	{
		return jobDispositon;
	}

	/**
	 * Set the job disposition.
	 * @param disposition
	 */
	public void setJobDisposition(String disposition)
	{
		this.jobDispositon = disposition;
	}

	/**
	 * Get the job name.
	 * @return name
	 */
	public String getJobName()
	{
		return jobName;
	}

	/**
	 * Set the job name.
	 * @param name
	 */
	public void setJobName(String name)
	{
		this.jobName = name;
	}

	/**
	 * Get the user id.
	 * @return user
	 */
	public String getUserID()
	{
		return userID;
	}

	/**
	 * Set user id.
	 * @param userID
	 */
	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	/**
	 * Get the password.
	 * @return pwd
	 */
	public String getPassWord()
	{
		return passWord;
	}

	/**
	 * Set the password.
	 * @param pwd
	 */
	public void setPassWord(String pwd)
	{
		this.passWord = pwd;
	}

	/**
	 * This is the method that is called internally by <code>VSEJob</code> to
	 * create the job header. Most users do not need to override this method.
	 * @param out A <code>PrintWriter</code> object.
	 */
	protected void generateHeader(PrintWriter out)
	{
		/* Job name header */
		out.println("* $$ JOB JNM=" + jobName + ",CLASS=" + jobClass + ",DISP=" + jobDispositon);
		// The first line uses the * $$ JOB form with name, class and disposition. The following //
		// lines use the same job name.
		out.println("// JOB " + jobName);
		out.println("// OPTION NOSYSDUMP");
		// The ID line is emitted only when a user is set, and carries PWD only when a password is
		// also set.
		if (userID != null)
		{
			if (passWord != null) out.println("// ID USER=" + userID + ",PWD=" + passWord);
			else out.println("// ID USER=" + userID);
		}
	}

	/**
	 * This is the method that is called internally by <code>VSEJob</code> to
	 * create the job trailer. Most users do not need to override this method.
	 * @param out A <code>PrintWriter</code> object.
	 */
	protected void generateFooter(PrintWriter out)
	{
		// Closes the job opened in generateHeader, so this must stay the last output.
		out.println("/&");
		out.println("* $$ EOJ");
	}

	/**
	 * Subclasses must implement this method to create the job's data. Data is put to
	 * a <code>PrintWriter</code> object.
	 * @param out A <code>PrintWriter</code> object.
	 */
	protected abstract void generateData(PrintWriter out);


	/**
	 * Generate the job, using a specified PrintWriter.
	 * @param out
	 */
	public void generateJob(PrintWriter out)
	{
		// Header, data and footer must come in this order to form one complete job stream.
		generateHeader(out);
		generateData(out);
		generateFooter(out);
		// Flushes so the whole job reaches the writer before the caller reads it.
		out.flush();
	}

	/**
	 * This method sends this job to VSE where it will be
	 * executed.
	 * @param inetAddr VSE internet address as defined to Java.
	 * @param port VSE port to connect to
	 * @param userid String with user id for the connection
	 * @param password String with password for the connection
	 * @param ldap boolean indicating whether to turn LDPA signon on(true) or off(false)
	 * @param pw PrintWriter to which job output will be sent, if null, no output.
	 * @throws IOException if the job ends with a non-zero return code
	 * @throws ResourceException
	 * @see com.ibm.vse.connector.VSEConnectionSpec
	 * @see com.ibm.vse.connector.VSESystem
	 * @see com.ibm.vse.cial.VSEJob#sendToVSE(VSESystem, PrintWriter)
	 */
	public void sendToVSE(InetAddress inetAddr, int port, String userid, String password, boolean ldap, PrintWriter pw)
		throws IOException, ResourceException
	{
		// The connection manager passed on below is whatever setConnectionManager last stored, or
		// null if it was never called.
		VSEConnectionSpec cSpec = new VSEConnectionSpec(inetAddr, port, userid, password);
		cSpec.setLogonMode(true);
		KeymanUtils.setLdapSignon(cSpec, ldap); // Turns LDAP signon on or off
		cSpec.setConnectionManager(connMgr);
		VSESystem vse = new VSESystem(cSpec);
		vse.setConnectionMode(true);
		sendToVSE(vse, pw);
	}

	/**
	 * This method sends this job to VSE where the job will
	 * be executed.
	 * @param vse VSESystem the system to connect to.
	 * @throws IOException
	 * @throws ResourceException
	 * @see com.ibm.vse.cial.VSEJob#sendToVSE(VSESystem, PrintWriter)
	 */
	public void sendToVSE(VSESystem vse)
		throws IOException, ResourceException
	{
		sendToVSE(vse,null);
	}

	/**
	 * This method sends this job to VSE where the job will
	 * be executed. Optionally, output created by this job
	 * can be sent to the specified PrintWriter.
	 * @param vse VSESystem the system to connect to.
	 * @param pw PrinterWriter to which output is sent.
	 * @throws IOException
	 * @throws ResourceException
	 * @see com.ibm.vse.cial.VSEJob#sendToVSE(VSESystem)
	 */
	public void sendToVSE(VSESystem vse, PrintWriter pw)
		throws IOException, ResourceException
	{
		// The complete job text is built in memory first, so JobInput can hand it out line by
		// line.
		StringWriter sw = new StringWriter();
		PrintWriter tempWriter = new PrintWriter(sw, true);
		generateJob(tempWriter);
		tempWriter.close();
		JobInput jobIn = new JobInput(sw.toString());
		VSEPower vsePower = vse.getVSEPower();
		// Without a writer the job is only queued. No output is read, so a non-zero return code is
		// never reported.
		if (pw == null)
		{
			/*
			 * We only submit the job, but do not wait for the output.
			 */
			vsePower.getPowerEntry(1,jobName,0).put(jobIn);
		}
		else
		{
			/*
			 * We submit the job and wait for and process the output.
			 */
			JobOutput jobOut = new JobOutput(pw);
			// executeJob returns after the job output has been passed through JobOutput.
			vsePower.executeJob(jobIn,jobOut);
			// Flushed before the return-code check so the caller still gets the output when an
			// exception follows.
			pw.flush();
			// Any return code above zero, for example 0004, counts as failure.
			if (jobOut.getMaxRC() > 0)
			{
				throw new IOException("Job " + jobName + " ended with RC=" + jobOut.getMaxRC() + ", see job output for details.");
			}
		}
	}

	/**
	 * JobInput is an internal class used by VSEJob to send data
	 * to VSE.
	 * <br>
	 * This class encapsulates a String, which holds the supplied
	 * job.
	 *
	 */
	protected class JobInput implements DataInput {

		/**
		 * The LineNumberReader, which is used to buffer input and to
		 * keep line numbers.
		 */
		protected LineNumberReader rd = null;

		/**
		 * Constructor that takes a String object.
		 * @param job
		 */
		protected JobInput(String job)
		{
			// Only readLine carries data; the other DataInput methods return constants.
			this.rd = new LineNumberReader(new StringReader(job));
		}

		/**
		 * Reads a text line from the reader and returns it as a String.
		 */
		public String readLine() {
			try
			{
				// Returns null at the end of the job text, and also on a read error.
				return rd.readLine();
			}
			catch (IOException io)
			{
				return null;
			}
		}

		/**
		 * Not implemented by this class.
		 */
		public boolean readBoolean() { return false; }

		/**
		 * Not implemented by this class.
		 */
		public byte readByte() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public char readChar() { return ' '; }

		/**
		 * Not implemented by this class.
		 */
		public double readDouble() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public float readFloat() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public void readFully(byte[] b) {}

		/**
		 * Not implemented by this class.
		 */
		public void readFully(byte[] b, int off, int len) {}

		/**
		 * Not implemented by this class.
		 */
		public int readInt() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public long readLong() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public short readShort() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public int readUnsignedByte() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public int readUnsignedShort() { return 0; }

		/**
		 * Not implemented by this class.
		 */
		public String readUTF() { return null; }

		/**
		 * Not implemented by this class.
		 */
		public int skipBytes(int n) { return 0; }
	}

	/**
	 * JobOutput is an internal class used by VSEJob to get data from
	 * VSE.
	 * <br>
	 * All output data is passed to the PrintWriter which is specified at
	 * contruction time. The maximum return code reported in the output
	 * is recognized and kept.
	 */
	protected class JobOutput implements DataOutput {

		/**
		 * The writer used to send output to.
		 */
		protected PrintWriter wr = null;

		/**
		 * The maximum return code.
		 */
		protected int maxRC = 0;

		/**
		 * Constructor that takes a PrintWriter object.
		 * @param writer
		 */
		protected JobOutput(PrintWriter writer)
		{
			this.wr = writer;
		}

		public void writeBytes(String line) throws IOException
		{
			// The marker is 16 characters long, so the code starts right after it and spans 4
			// characters. For example, MAX.RETURN CODE=0008 yields 8.
			int index = line.indexOf("MAX.RETURN CODE=");
			if (index >= 0)
			{
				String rcAsString = line.substring(index + 16,index + 16 + 4);
				try
				{
					// Each matching line overwrites maxRC, so the last parsed value is kept. Text
					// that does not parse leaves the previous value.
					maxRC = Integer.parseInt(rcAsString);
				}
				catch (Throwable t) {}
			}
			// Uses print, not println, so line breaks come only from the received text.
			wr.print(line);
		}

		protected int getMaxRC()
		{
			return maxRC;
		}

		/**
		 * These methods discard their arguments; only writeBytes forwards text.
		 */
		public void writeBoolean(boolean v) throws IOException {}

		public void write(int b) throws IOException {}

		public void write(byte[] b) throws IOException {}

		public void writeShort(int v) throws IOException {}

		public void write(byte[] b, int off, int len) throws IOException {}

		public void writeInt(int v) throws IOException {}

		public void writeByte(int v) throws IOException {}

		public void writeFloat(float v) throws IOException {}

		public void writeChar(int v) throws IOException {}

		public void writeLong(long v) throws IOException {}

		public void writeUTF(String s) throws IOException {}

		public void writeDouble(double v) throws IOException {}

		public void writeChars(String s) throws IOException {}
	}
}

/*
 * Sends a command to a VSE system console through the connector API and can collect the console
 * messages that follow. execute validates the attributes and builds a connection from the naming
 * context and the vsesystem name. When a partition is given, it first issues "MSG <partition>" and
 * "REPLID" to find that partition's reply ID, stores it as the project property <prefix>.replid,
 * and puts it in front of the command. executeCmd sends one command and polls for messages until
 * an end string, a cancel, or the timeout. It copies what it collects to the optional output file
 * and to standard output. Errors reach the caller as a BuildException.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.resource.ResourceException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class Console extends Task {

	private String			partition = null;
	private String			replid = null;
	private String			command = null;
	private String			endstring = null;
	private String			filter = null;
	private String			vsesystem = null;
	/**
	 * Seconds that executeCmd keeps polling before it gives up on the end string.
	 */
	private int				timeout = 30;
	private String			outFile = null;
	private boolean			logOutput = false;
	/**
	 * When false, the command is sent without reading any replies, and no end string is required.
	 */
	private boolean			waitForOutput = true;
	/**
	 * Decides whether a failed reply-ID lookup throws or ends the task quietly after closing the
	 * console and the writer.
	 */
	private boolean			failIfNoReplid = true;
	private String			propertyprefix = "console";

	private VSEConnectionSpec	spec;
	private VSESystem			system;

	public Console() {
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public void setReplID(String replid) {
		this.replid = replid;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setEndstring(String endstring) {
		this.endstring = endstring;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setOutFile(String outfile) {
		this.outFile = outfile;
	}

	public void setPropertyPrefix(String prefix) {
		this.propertyprefix = prefix;
	}

	public void setFailIfNoReplid(boolean failIfNoReplid) {
		this.failIfNoReplid = failIfNoReplid;
	}

	public void setLogOutput(boolean logOutput) {
		this.logOutput = logOutput;
	}

	public void setWaitForOutput(boolean waitForOutput) {
		this.waitForOutput = waitForOutput;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setVSESystem(String vsesystem) {
		this.vsesystem = vsesystem;
	}

	public void execute() throws BuildException {

		// A partition without a command is allowed; it only looks up the reply ID and sets the
		// property.
		if (command == null && partition == null) {
			throw new BuildException("No console command specified");
		}
		if (waitForOutput && command != null && endstring == null) {
			throw new BuildException("No end string specified");
		}
		if (vsesystem == null) {
			throw new BuildException("No VSE System specified");
		}

		log("command   = " + command, Project.MSG_DEBUG);
		if (partition != null) {
			log("partition = " + partition, Project.MSG_DEBUG);
		}
		if (replid != null) {
			log("replid    = " + replid, Project.MSG_DEBUG);
		}
		if (waitForOutput) {
			log("endstring = " + endstring, Project.MSG_DEBUG);
			log("filter    = " + filter, Project.MSG_DEBUG);
			log("timeout   = " + timeout, Project.MSG_DEBUG);
			if (outFile != null) {
				log("outfile   = " + outFile, Project.MSG_DEBUG);
			}
		}
		log("vsesystem = " + vsesystem, Project.MSG_DEBUG);
		log("prop.pfx  = " + propertyprefix, Project.MSG_DEBUG);

		PrintWriter outFilePW = null;
		VSEConsole vcon = null;

		try {

			NamingContextFactory ctx = new NamingContextFactory();
			spec = new VSEConnectionSpec(ctx.getInitialContext(null), vsesystem);
			spec.setLogonMode(true);
			system = new VSESystem(spec);

			vcon = new VSEConsole(system);
			Vector reply = null;

			if (outFile != null) {
				outFilePW = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			}

			if (partition != null) {

				log("Trying to get the replid of " + partition, Project.MSG_DEBUG);

				vcon.open();

				log("Setting console command MSG " + partition, Project.MSG_DEBUG);
				// Only messages starting with "AR" are collected, and the first one containing "AR
				// 0015" stops the polling.
				reply = executeCmd(vcon, "MSG " + partition, "AR", "AR 0015", timeout, outFilePW);

				if (reply != null) {
					for (int i = 0; i < reply.size(); i++) {
						VSEConsoleMessage vcmsg = (VSEConsoleMessage)reply.elementAt(i);
						String msg = vcmsg.getMessage();
						// This exact message text is taken as proof that no reply ID can be
						// obtained for the partition.
						if (msg.startsWith("AR 0015 1P60I  NO ROUTINE LINKAGE.")) {
							System.out.println("Failed to get reply ID for partition " + partition + ": " + msg);
							if (failIfNoReplid) {
								throw new BuildException("Failed to get reply ID for partition " + partition + ": " + msg);
							} else {
								vcon.close();
								if (outFilePW != null) {
									outFilePW.close();
								}
								return;
							}
						}
					}
				}

				log("Setting console command REPLID", Project.MSG_DEBUG);
				reply = executeCmd(vcon, "REPLID", "AR 0015 1I87I", "AR 0015 1I87I REPLY TO:", timeout, outFilePW);

				if (reply != null) {
					for (int i = 0; i < reply.size(); i++) {
						VSEConsoleMessage vcmsg = (VSEConsoleMessage)reply.elementAt(i);
						String msg = vcmsg.getMessage();
						// the four-character reply ID starts three characters after the match
						int idx = msg.indexOf(partition+"-");
						if (idx >= 0) {
							// The first matching message wins. For partition "F4" and a message
							// containing "F4-0045", idx points at "F", so characters idx+3 to
							// idx+7 give "0045". If fewer than four characters follow the match,
							// substring throws and the catch block below reports the failure.
							replid = msg.substring(idx+3, idx+3+4);
							break;
						}
					}
				}

				// replid still holds any value given through setReplID, so this check only sees a
				// failed lookup when no reply ID was preset.
				if (replid == null) {
					vcon.close();
					log("Failed to get reply ID for partition " + partition, Project.MSG_DEBUG);
					if (failIfNoReplid) {
						// This exception is caught by the catch block below and wrapped in another
						// BuildException.
						throw new BuildException("Failed to get reply ID for partition " + partition);
					} else {
						if (outFilePW != null) {
							outFilePW.close();
						}
						return;
					}
				} else {
					log("Reply ID for partition " + partition + " is " + replid, Project.MSG_DEBUG);
					Project p = this.getProject();
					if (p != null) {
						p.setProperty(propertyprefix+".replid", replid);
						log("Property '" + propertyprefix+".replid' has been set to '" + replid + "'", Project.MSG_DEBUG);
					}
				}
			}

			if (command != null) {
				String newcommand = command; //without reply ID prepended
				if (replid != null) {
					// For example, reply ID "0045" and command "X" send "0045 X".
					newcommand = replid + " " + command;
				}
				if (waitForOutput) {
					log("---------> DEBUG: before call of executeCmd()", Project.MSG_DEBUG);
					executeCmd(vcon, newcommand, filter, endstring, timeout, outFilePW);
					log("Console command " + newcommand + " executed successfully.");
					vcon.close();
				} else {
					// After a partition lookup the console is still open, because executeCmd
					// leaves open a console it did not open itself; it is opened here only when no
					// lookup ran.
					if (!vcon.isActive()) {
						vcon.open();
					}
					vcon.setCommand(newcommand);
					vcon.close();
					log("Console command " + newcommand + " entered successfully.");
				} //else
			} //if (command)

			if (outFilePW != null) {
				outFilePW.close();
			}

			// In the waitForOutput path the console was already closed above, so this closes only
			// a console left open by some other path.
			if (vcon.isActive()) {
				vcon.close();
			}

		} catch (Exception e) {
			// The BuildExceptions thrown above also land here. The writer and an open console are
			// closed and every failure is rethrown wrapped in a new BuildException.
			if (outFilePW != null) {
				outFilePW.close();
			}
			try {
				if (vcon != null && vcon.isActive()) {
					vcon.close();
				}
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			e.printStackTrace();
			throw new BuildException(e);
		}

	}


	/**
	 *  Executes the specified command.
	 *  
	 *  @param	VSEConsole	vcon	an instance of the VSE console API
	 *  @param	String	command	the command to be executed
	 *  @param	String	filter	optional prefix a message must start with to be collected
	 *  @param	String	endString	optional end string; collecting stops when a message contains it
	 *  @param	int	timeout	timeout in seconds
	 *  @param	PrintWriter	w	optional writer receiving the command and the collected messages
	 * 
	 *  @return	viewer	the collected messages, possibly empty
	 *  @throws	ResourceException
	 *  @throws	IOException
	 */
	protected Vector executeCmd(VSEConsole vcon, String command, String filter, String endString, int timeout,
		PrintWriter w) throws ResourceException, IOException {

		// Collects every message that passes the filter, in arrival order; an empty vector means
		// nothing matched before the loop ended.
		Vector viewer = new Vector();

		boolean conPreviouslyConnected;

		// The flag records whether the console was already open, so the method closes only what it
		// opened. This keeps one session alive across the lookup commands and the final command in
		// execute.
		if (vcon.isActive()) {
			conPreviouslyConnected = true;
		} else {
			conPreviouslyConnected = false;
			vcon.open();
		}

		if (logOutput) {
			System.out.println("*** Start Console Output ******************************************");
		}

		if (w != null) {
			w.println(command);
		}
		if (logOutput) {
			System.out.println(command);
		}
		vcon.setCommand(command);

		long starttime = System.currentTimeMillis();
		// The timeout is multiplied in int arithmetic before it is widened; 30 seconds gives a
		// deadline 30000 ms after the command was sent.
		long endtime = starttime + (timeout*1000);
		boolean endfound = false;

		do {

			VSEConsoleMessage vcmsg = vcon.getMessage();

			// When no message is pending, the loop only sleeps and checks the deadline again.
			if (vcmsg != null) {
				if (filter != null) {
					if (vcmsg.getMessage().startsWith(filter)) {
						viewer.addElement(vcmsg);
						if (w != null) {
							w.println(vcmsg.getMessage().trim());
						}
						if (logOutput) {
							System.out.println(vcmsg.getMessage().trim());
						}
					}
				} else {
					viewer.addElement(vcmsg);
					if (w != null) {
						w.println(vcmsg.getMessage().trim());
					}
					if (logOutput) {
						System.out.println(vcmsg.getMessage().trim());
					}
				}
				// The end string is checked against every message, including those rejected by the
				// filter, so an uncollected message can still end the wait.
				if (endString != null && vcmsg.getMessage().indexOf(endString) >= 0) {
					endfound = true;
				}
				if (vcon.getCancel()) {
					endfound = true;
				}
			}

			try {
				// Polling happens every 10 ms; an interrupted sleep ends the loop the same way the
				// end string does.
				Thread.sleep(10);
			} catch (Throwable exc) {
				endfound = true;
			};

		} while (System.currentTimeMillis() < endtime && !endfound);

		if (!conPreviouslyConnected) {
			vcon.close();
		}

		if (logOutput) {
			System.out.println("*** End Console Output ********************************************");
		}

		return viewer;

	}

}

/*
 * Ant task that starts, feeds, waits for, lists and stops named background jobs that outlive a
 * single task call. START creates a ProcessThread that either runs an operating-system command
 * with its output copied into files, or calls a class's main method in the same JVM. The thread is
 * recorded in a static table keyed by name. Later task calls with the same name look it up there
 * to send input lines, wait with a timeout, or stop it. A shutdown hook registered on the first
 * START stops any job still running when the JVM exits.
 */
package com.ibm.vse.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class Process extends Task {
  private String name = null;
  private String action = null;
  private String args = null;
  private String cmd = null;
  private String java = null;
  private String dir = null;
  private String stdout = null;
  private String stderr = null;
  private String stdin = null;
  private String infile = null;
  private boolean logoutput = false;
  private String property = null;
  private int timeout = 0;
  /**
   * Shared by every task instance, so a name started in one target can be used by later targets in
   * the same JVM. Entries are never removed, so a name cannot be started twice, even after its job
   * has ended.
   */
  private static Hashtable processes = new Hashtable();
  /**
   * Registered at most once per class load, on the first START.
   */
  protected static Thread shutdownHook = null;

  /**
   * @param name(required) The name of the process used to identify this process in future calls, eg. STOP or STDIN
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @param action(required) The Action to be performed: START|STOP|STDIN|LIST|WAIT|STOPALL
   */
  public void setAction(String action) {
    this.action = action;
  }
  
  /**
   * @param cmd The command to start. Exclusive with 'java'
   */
  public void setCmd(String cmd) {
    this.cmd = cmd;
  }
  
  /**
   * @param java The Java class to start as thread. Exclusive with 'cmd'
   */
  public void setJava(String java) {
    this.java = java;
  }
  
  /**
   * @param args(optional) Additional arguments to be passed to the process
   */
  public void setArgs(String args) {
    this.args = args;
  }
  
  /**
   * @param dir The directory the process is executed in
   */
  public void setDir(String dir) {
    this.dir = dir;
  }
  
  /**
   * @param stdout The file that will receive the stdout stream (required for 'cmd')
   */
  public void setStdout(String stdout) {
    this.stdout = stdout;
  }
  
  /**
   * @param stderr The file that will receive the stderr stream (required for 'cmd')
   */
  public void setStderr(String stderr) {
    this.stderr = stderr;
  }
  
  /**
   * @param stdin The line that is sent to the stdin stream of the process. The newline
   * will be added automatically
   */  
  public void setStdin(String stdin) {
    this.stdin = stdin;
  }
  
  /**
   * @param infile A file that contains the input stream for the process
   */
  public void setInFile(String infile) {
    this.infile = infile;
  }

  /**
   * @param logoutput(optional) if true the process output is also written to System.out,
   *        can be useful for debugging
   */
  public void setLogOutput(boolean logoutput) {
    this.logoutput = logoutput;
  }
  
  /**
   * @param property(optional). The ant property that receives the exit code of a 'cmd' process
   * (default is process.&lt;name&gt;.exitcode)
   */
  public void setProperty(String property) {
    this.property = property;
  }
  
  /**
   * @param timeout(optional). Seconds to wait for the action WAIT. Default=0
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  /**
   * Checks name and action, then dispatches on the action case-insensitively. Every exception,
   * including the BuildExceptions thrown here for bad attributes, is printed and rethrown wrapped
   * in a new BuildException.
   */
  public void execute() throws BuildException {
  	
  	if (this.name == null) {
  	  throw new BuildException("No name specified");	
  	}

    if (this.action == null) {
      throw new BuildException("No action specified");
    }
    System.out.println("name     = " + this.name);
    System.out.println("action   = " + this.action);

    try {
      if (this.action.equalsIgnoreCase("START")) { 
      	
        // START allows exactly one of cmd and java. The stdout and stderr files are required for a
        // command and refused for a Java class, as is property.
        if (this.cmd == null && this.java == null) {
          throw new BuildException("No cmd or java specified");
        }
        if (this.cmd != null && this.java != null) {
          throw new BuildException("Both cmd and java specified");	
        }
        if (this.stdout == null && cmd != null) {
          throw new BuildException("No stdout specified");
        }
        if (this.stderr == null && cmd != null) {
          throw new BuildException("No stderr specified");
        }
        if (this.stdout != null && this.cmd == null) {
          throw new BuildException("Not stdout supported for java processes");	
        }
        if (this.stderr != null && this.cmd == null) {
          throw new BuildException("Not stderr supported for java processes");	
        }
        if (this.property != null && this.cmd == null) {
          throw new BuildException("Not property supported for java processes");	
        }
        // A command's exit code goes to process.<name>.exitcode unless property is set; for
        // example, name server gives process.server.exitcode.
        if (this.property == null && this.cmd != null) {
          this.property = "process."+this.name+".exitcode";
        }
        
        System.out.println("cmd      = " + this.cmd);
        System.out.println("java     = " + this.java);
        System.out.println("args     = " + this.args);
    	System.out.println("dir      = " + this.dir);
        System.out.println("stdout   = " + this.stdout);
    	System.out.println("stderr   = " + this.stderr);
    	System.out.println("logoutp. = " + this.logoutput);
        System.out.println("property = " + this.property);
		
		if (shutdownHook == null) {
  		  shutdownHook = new ShutdownHook();
  		  Runtime.getRuntime().addShutdownHook(shutdownHook);
		} 
        ProcessThread pt = (ProcessThread) processes.get(this.name);
      	if (pt != null) {
      	  throw new BuildException("Process '"+name+" 'already exists");	
      	}
      	// The constructor launches the job at once. If the command cannot be executed, the
      	// IOException reaches the catch below and the name is never recorded.
      	pt = new ProcessThread(this.name, this.cmd, this.java, this.args, this.dir, this.stdout, this.stderr, this.logoutput);
      	
      	processes.put(this.name, pt);
      	System.out.println("Process '"+this.name+" 'has been started");
      	
      	
      } else if (this.action.equalsIgnoreCase("STOP")) {
      	
        ProcessThread pt = (ProcessThread) processes.get(this.name);
      	if (pt == null) {
      	  throw new BuildException("Process '"+name+" 'does not exist");	
      	}
      	
      	if (pt.isRunning()) {
      	  System.out.println("Stopping process "+pt.name);	
      	  pt.stopProcess();
      	} else {
      	  System.out.println("Process '"+this.name+" 'has already stopped");	
      	}
      	
      } else if (this.action.equalsIgnoreCase("STDIN")) {

        if (this.stdin == null && this.infile == null) {
          throw new BuildException("No stdin or infile specified");
        }
        // This tests the java attribute of the current task call; for a job started with java,
        // sendInput returns without sending because that job has no process.
        if (this.java != null) {
          throw new BuildException("action STDIN not supported for a Java process");
        }
        System.out.println("stdin    = " + this.stdin);
        System.out.println("infile   = " + this.infile);
        ProcessThread pt = (ProcessThread) processes.get(this.name);
        if (pt == null) {
          throw new BuildException("Process '"+name+" 'does not exist");  
        }
        
        if (pt.isRunning()) {
          // A stdin line takes precedence over infile when both are given.
          if (this.stdin != null) { 
            System.out.println("Sending '"+this.stdin+"' to process "+this.name);  
            pt.sendInput(this.stdin);
          } else {
      	    System.out.println("Sending content of infile'"+this.infile+"' to process "+this.name);  
            pt.sendInput(new File(this.infile));
          }
        } else {
          System.out.println("Process '"+this.name+" 'has already stopped"); 
        }
		
      } else if (this.action.equalsIgnoreCase("LIST")) { 

        System.out.println("List of processes:");
        // Only running jobs are printed; finished ones stay in the table but are skipped.
        for(Enumeration e = processes.keys(); e.hasMoreElements();) {

          ProcessThread tp = (ProcessThread) processes.get(e.nextElement());
      	  if (tp.isRunning()) {
      	  	System.out.println("  "+tp.name);
      	  	System.out.println("    Cmd    = "+tp.cmd);
      	  	System.out.println("    Java   = "+tp.java);
      	  	System.out.println("    Args   = "+tp.args);
      	  	System.out.println("    Dir    = "+tp.dir);
      	  	System.out.println("    Stdout = "+tp.stdout);
      	  	System.out.println("    Stderr = "+tp.stderr);
      	  }
      	}

      } else if (this.action.equalsIgnoreCase("STOPALL")) { 

		if (processes.isEmpty()) {
      	  System.out.println("No processes available");	
      	} else {
          for(Enumeration e = processes.keys(); e.hasMoreElements();) {
      	    ProcessThread tp = (ProcessThread) processes.get(e.nextElement());
      	    if (tp.isRunning()) {
      	      System.out.println("Stopping process "+tp.name);	
      	      tp.stopProcess();
      	    }
      	  } 
        } 
      	 
      } else if (this.action.equalsIgnoreCase("WAIT")) { 
      	
        if (this.java != null) {
          throw new BuildException("Action WAIT not supported for a Java process");
        }
        System.out.println("timeout  = " + this.timeout);
      	ProcessThread pt = (ProcessThread) processes.get(this.name);
      	if (pt == null) {
      	  throw new BuildException("Process '"+name+" 'does not exist");	
      	}
      	if (pt.isRunning()) {
      	  System.out.println("Waiting for process '"+this.name+"' to stop...");
          long start = System.currentTimeMillis();
          // Polls every 50 ms. With timeout 0, the loop ends after the first poll that finds the
          // job still running, so WAIT returns almost at once.
          while (pt.isRunning()) {
      		Thread.sleep(50);
      	  	// timeout is in seconds; for example, 5 allows about 5000 ms of polling. The job keeps
      	  	// running after a timeout.
      	  	if (System.currentTimeMillis() - start > this.timeout*1000) {
      	  	  // timeout
      	  	  break;	
      	  	}
      	  }
      	  if (pt.isRunning()) {
      	    // timeout
      	    System.out.println("Timeout waiting for process '"+this.name+"'.");	
      	  } else {
      		System.out.println("Process '"+this.name+"' has stopped.");	
      	  }
           
      	} else {
      	  System.out.println("Process '"+this.name+" 'has already stopped");	
      	}
      	
      } else {
        throw new BuildException("Invalid action specified");
      }
      
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new BuildException(ex);
    }
    
  } 
  
  /**
   * Owns one job. For a command it holds the OS process, its pipes and the two output files; its
   * run loop copies output until the process exits, then closes everything and publishes the exit
   * code. For a Java class it runs main on this thread.
   */
  class ProcessThread extends Thread {
    
    protected String name = null;
    protected String cmd = null;
    protected String java = null;
    protected String args = null;
    protected String dir = null;
    protected String stdout = null;
    protected String stderr = null;
    protected boolean logoutput = false;
    /**
     * Set before start() and cleared as the last step of run(), so isRunning stays true until the
     * files are closed and the property is set.
     */
    protected volatile boolean running = false;
    protected java.lang.Process process = null;
    protected int exitValue = 0;
    protected InputStream pout = null;
    protected InputStream perr = null;
    protected PrintWriter pin = null;
    protected FileOutputStream fout = null;
    protected FileOutputStream ferr = null;
    
    public ProcessThread(String name, String cmd, String java, String args, String dir, String stdout, String stderr, boolean logoutput) throws IOException {
      super(name);	
      this.name = name;
      this.cmd = cmd;
      this.java = java;
      this.args = args;
      this.dir = dir;
      this.stdout = stdout;
      this.stderr = stderr;	
	  this.logoutput = logoutput;
	  // The output files are created, truncating any existing content, before the command is
	  // launched, and closed again if exec fails. The command line is cmd, a space and args, which
	  // Runtime.exec splits on whitespace.
	  if (this.cmd != null) {
        this.fout = new FileOutputStream(this.stdout);
        this.ferr = new FileOutputStream(this.stderr);
        try {
          this.process = Runtime.getRuntime().exec(args == null ? cmd : cmd+" "+args, null, dir == null ? null : new File(dir));
        } catch (IOException ex) {
          this.fout.close();
          this.ferr.close();
          throw ex;
        }
        this.pout = this.process.getInputStream();
        this.perr = this.process.getErrorStream();
        this.pin = new PrintWriter(this.process.getOutputStream());
        this.running = true;
      
        this.start();
          
      } else {
      	// Java process
        this.running = true;
        this.start();
      }
      
    }

	protected synchronized boolean isRunning() {
	  return this.running;	
	}

	/**
	 * A command is killed with destroy() and a marker is written to its stdout file; run() then
	 * sees the exit value and finishes. A Java job is only interrupted, which ends it only if its
	 * main reacts to interruption.
	 */
	public void stopProcess() {
	  if (this.running) {
	    if (this.process != null) {
	      this.process.destroy();	
		  try {
		    this.fout.write("Killed.\n".getBytes());
		  } catch (Throwable ignored) {}	
	    } else {
	      // Java process: interrupt the thread
	      this.interrupt();	
	    }
	  }
	}

	/**
	 * Writes the line with a CRLF ending to the process's stdin, and echoes it with LF into the
	 * stdout file so the log shows the input among the output. Failures are printed, not thrown.
	 */
	public void sendInput(String line) {

      if (this.process == null) {
      	return;
      }

      try {

        this.pin.print(line+"\r\n");
		this.pin.flush();
		
		this.fout.write((line+"\n").getBytes());
		this.fout.flush();
		
      } catch (Throwable ex) {
        ex.printStackTrace();	
      }

	}

	/**
	 * Sends each line of the file in order through sendInput(String), so every line gets the
	 * endings that method adds.
	 */
	public void sendInput(File file) throws IOException {

	  LineNumberReader lnr = new LineNumberReader(new FileReader(file));
	  String line = null;
	  while((line = lnr.readLine()) != null) {
        sendInput(line);
	  }
	  lnr.close();
	}

	/**
	 * Copies only the bytes already available without blocking, reusing the caller's 1 KB buffer,
	 * so one quiet pipe cannot hold up draining the other.
	 */
	private void drain(InputStream in, FileOutputStream out, String label, byte[] data) throws IOException {
	  int len;
	  while (in.available() > 0 && (len = in.read(data)) > 0) {
	    if (this.logoutput) {
	      System.out.println("[process: "+this.name+"/"+label+"] ");
	      System.out.write(data, 0, len);
	    }
	    out.write(data, 0, len);
	  }
	  out.flush();
	}

	public void run() { 
      byte data[] = new byte[1024];
	  
      try {
      	
        if (this.process != null) {
          // Each pass drains both pipes, then probes exitValue(). That call throws
          // IllegalThreadStateException while the process runs, which leads to a 200 ms sleep and
          // another pass. Once it returns, a final drain picks up output written just before exit.
          while (this.running) {
      			
      	    drain(this.pout, this.fout, "stdout", data);
      	    drain(this.perr, this.ferr, "stderr", data);
      	
        	try {
      	      this.exitValue = this.process.exitValue();
      	      // process has terminated; copy what is still in the pipes
      	      drain(this.pout, this.fout, "stdout", data);
      	      drain(this.perr, this.ferr, "stderr", data);
      	      break;
      	    } catch (IllegalThreadStateException ex) {
        	  Thread.sleep(200);
      	    } 
      	
          }

        } else {
          // Java process  
          Class clazz = Class.forName(this.java); 
          Method m = clazz.getMethod("main", new Class[] {String[].class});
          // The whole args string becomes a single argument; for example, args "-p 80" gives main
          // one element "-p 80", and a null args gives one null element.
          String arg = this.args; 
          m.invoke(null, (Object)new String[]{arg});
          
        }
      } catch (Throwable ex) {
      	ex.printStackTrace();
      	// Errors also go into the stderr file when there is one, which is only for command jobs.
      	if (ferr != null) {
      	  ex.printStackTrace(new PrintStream(ferr));
      	}
      }
      
      if (this.logoutput) {
      	System.out.println("[process: "+this.name+"] has terminated with exitcode = "+this.exitValue);
      }
      
      // For a Java job fout and the streams are null, so this write and the closes below fail and
      // are ignored; exitValue stays 0.
      try {
        this.fout.write(("Terminated with exitcode = "+this.exitValue+"\n").getBytes());
      } catch (Throwable ignored) {}	
      
      try {
        this.pout.close();	
      } catch (Throwable ignored) {}
      
      try {
        this.perr.close();	
      } catch (Throwable ignored) {}
      
      try {
        this.pin.close(); 	
      } catch (Throwable ignored) {}
      
      try {
        this.fout.close(); 	
      } catch (Throwable ignored) {}
      
      try {
        this.ferr.close(); 	
      } catch (Throwable ignored) {}
      
      // Both property and getProject() belong to the Process task that started the job. For a Java
      // job property is null, so no property is set.
      Project project = getProject();
      if (project != null && property != null) {
        project.setProperty(property, ""+this.exitValue);
        System.out.println("[process: "+this.name+"] Property '"+property+"' has been set to '"+this.exitValue+"'");
      }
	  // Cleared last, so a WAIT that sees the job stopped also finds the files closed and the
	  // property set.
	  this.running = false;
    }

    class JavaInvoker extends Thread {
      
      protected Object obj = null;
      protected Method method = null;
      protected Object args[] = null;
      
      public JavaInvoker(Object obj, Method method, Object[] args) {
        super("JavaInvoker");
        this.obj = obj;
        this.method = method;
        this.args = args;  
      }
      
      public void run() {
      }
    }

  }

  /**
   * Runs at JVM exit and stops every job still marked running, so command processes launched by
   * START are destroyed rather than left behind.
   */
  class ShutdownHook extends Thread {

    public void run() {
      for(Enumeration e = processes.keys(); e.hasMoreElements();) {
         ProcessThread pt = (ProcessThread) processes.get(e.nextElement());
      	 if (pt.isRunning()) {
      	   System.out.println("[process: shutdown] Stopping process "+pt.name);	
      	   pt.stopProcess();
      	 }
      }
    }
    
  }

}

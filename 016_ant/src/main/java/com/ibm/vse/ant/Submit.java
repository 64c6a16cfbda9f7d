package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * send a job to vse for job output
 * 
 * user must run this on a system with access to vse
 *  
 */
public class Submit extends Task {

  private String jobfile = null;

  private String outfile = null;

  private String ipaddr = null;

  private String userid = null;

  private String password = null;

  /**
   * Used unless setPort is called.
   */
  private int port = 2893;

  private VSEConnectionSpec spec;

  private VSESystem system;

  private VSEPower power;

  /**
   * @param jobfile
   *            The jobfile to set.
   */
  public void setJobfile(String jobfile) {
    this.jobfile = jobfile;
  }

  /**
   * set job output file
   * 
   * @param outfile
   * @ant.required
   */
  public void setOutfile(String outfile) {
    this.outfile = outfile;
  }

  /**
   * set IP address of the system where to run
   * 
   * @param ipaddr
   * @ant.required
   */
  public void setIpaddr(String ipaddr) {
    this.ipaddr = ipaddr;
  }

  /**
   * set port number of connection of the connector
   * 
   * @param port
   */
  public void setPort(int port) {
    this.port = port;
  }

  /**
   * set userid for connector logon to VSE
   * 
   * @param userid
   * @ant.required
   */
  public void setUserid(String userid) {
    this.userid = userid;
  }

  /**
   * set password for connector logon to vse
   * 
   * @param password
   * @ant.required
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Only the setting checks below fail the build. Connection and submission failures are just
   * printed, and the task then ends normally.
   */
  public void execute() throws BuildException {
    //
    // some basic checks
    //
    if (jobfile == null)
      throw new BuildException("No job file specified");
    if (outfile == null)
      throw new BuildException("No output file specified");
    if (ipaddr == null)
      throw new BuildException("No IP address specified");
    if (userid == null)
      throw new BuildException("No VSE user ID specified");
    if (password == null)
      throw new BuildException("No password specified");

    System.out.println("jobfile  = " + jobfile);
    System.out.println("outfile  = " + outfile);
    System.out.println("ipaddr   = " + ipaddr);
    System.out.println("port     = " + port);
    // The password is the one setting left out of this echo.
    System.out.println("userid   = " + userid);

    try {
      //
      // connect
      //
      InetAddress inet;
      try {
        // Accepts either a host name or a literal address.
        inet = InetAddress.getByName(ipaddr);
      } catch (UnknownHostException e) {
        System.out.println("Unknown host : " + e + "\n");
        // An unresolved host ends the task without a BuildException.
        return;
      }
      spec = new VSEConnectionSpec(inet, port, userid, password);
      spec.setLogonMode(true);
      system = new VSESystem(spec);
      system.setConnectionMode(true);
      power = system.getVSEPower();
      //
      // do the job
      //
      File f = new File(jobfile); // the job I want to execute
      File g = new File(outfile);
      power.executeJob(jobfile, outfile);
      System.out.println("Job submitted successfully.\n");
    } catch (Exception e) {
      System.out.println(e.getMessage() + "\n");
      e.printStackTrace();
    } finally {
      if (system != null) {
        try {
          system.disconnect();
        } catch (Exception e) {
          System.out.println(e.getMessage() + "\n");
        }
        system = null;
      }
    }
    return;
  }
}

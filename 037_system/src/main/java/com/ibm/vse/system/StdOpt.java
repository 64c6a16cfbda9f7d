/*
 * Sends QUERY STDOPT and records whether the LOG and SYSDUMP options are set to Y. Both flags
 * start false and change only when an output line carries their label, so a refresh without such a
 * line leaves the earlier value.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
  * Runs the QUERY STDOPT console command and parses the LOG and
  * SYSDUMP options from its output.
  */
public class StdOpt extends VSECommand {


  public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private boolean opt_log;
  private boolean opt_sysdump;



  public StdOpt(VSESystem system) throws ResourceException, IOException {
    this(system, CONSMODE_VCS);
  }


  public StdOpt(VSESystem system, int consmode) throws ResourceException, IOException {
    setConsmode(consmode);
    this.system = system;
  }


  @Override
  public void refresh() throws ResourceException, IOException {
    vOutput = consoleCommand("QUERY STDOPT", "AR 0015", "AR 0015 1I40I  READY");
    parseStdOpts(vOutput);
  }


  public boolean getLog() {
    return opt_log;
  }


  public boolean getSysdump() {
    return opt_sysdump;
  }


  /**
   * The option value is the single character right after SYSDUMP= or LOG=. The labels are matched
   * case-sensitively, but that character is upper-cased first, so SYSDUMP=y and SYSDUMP=YES both
   * give true and any other character gives false. The label must be followed by at least one
   * character, and the later of two matching lines wins.
   */
  private void parseStdOpts(Vector vResponse ) {
    int fIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
     // Each option is checked on its own, so a line holding both options sets both.
     if ( line.indexOf("SYSDUMP=") >=0 ) {
        fIndex = line.indexOf("SYSDUMP=") + 8;
        if ( line.toUpperCase().charAt(fIndex) == 'Y' ) {
          opt_sysdump = true;
        }
        else {
          opt_sysdump = false;
        }
      }
      if ( line.indexOf("LOG=") >=0 ) {
        fIndex = line.indexOf("LOG=") + 4;
        if ( line.toUpperCase().charAt(fIndex) == 'Y' ) {
          opt_log = true;
        }
        else {
          opt_log = false;
        }
      }
    }
  }

}

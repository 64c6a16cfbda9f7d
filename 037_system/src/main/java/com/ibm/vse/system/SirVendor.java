/*
 * Runs the sir vendor console command and turns each vendor line of its output into a Vendor
 * object held in a list. refresh clears that list and refills it from the new output. getVendors
 * returns the list itself rather than a copy, so it reflects only the latest refresh.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.Vendor;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class SirVendor extends VSECommand {


  public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private Vector vVendors;


  public SirVendor(VSESystem system) throws ResourceException, IOException {
   this(system, CONSMODE_VCS);
  }


  public SirVendor(VSESystem system, int consmode) throws ResourceException, IOException {
    setConsmode(consmode);
    vVendors = new Vector();
    this.system = system;
  }


  @Override
  public void refresh() throws ResourceException, IOException {
    vOutput = consoleCommand("sir vendor", "AR 0015", "AR 0015 1I40I  READY");
    vVendors.removeAllElements();
    parseVendors(vOutput);
  }


  public Vector getVendors() {
    return vVendors;   
  }


  /**
   * Stops at the READY line and skips any line lacking FROM or EXIT(S) after column 0. Name, type
   * and model are cut at fixed columns 8 to 23, 25 to 30 and 37 to 53 without trimming. An entry
   * counts as defined unless its line contains EXIT(S) UNDEFINED.
   */
  private void parseVendors(Vector vResponse) {
    // Fixed column positions in the SIR VENDOR output
    int NAME_START = 8;
    int TYPE_START = 25;
    int MODEL_START = 32;
    int EXIT_START = 55;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("1I40I  READY") >=0 ) {
        break;
      } else if ( line.indexOf("FROM") <=0 || line.indexOf("EXIT(S)" ) <=0 ) {
        continue;
      } 
      String name = line.substring(NAME_START, TYPE_START -1);
      String type = line.substring(TYPE_START, MODEL_START -1);
      String model = line.substring(MODEL_START + 5, EXIT_START -1);
      boolean entryDefined = false;
      if ( line.indexOf("EXIT(S) UNDEFINED") >0 ) {
        entryDefined = false;
      }
      else {
        entryDefined = true;
      }
      Vendor vendor = new Vendor(name, type, model, entryDefined);
      vVendors.addElement(vendor);
    }
  }

}

/*
 * Collects the LFP instances of a VSE system as LFPData entries and hands them out by instance id
 * or as a whole list. refresh builds an LFP query from the job class, list class and POWER
 * password held by CommandData, wraps each returned instance and uses the shared filled flag to
 * mark the list as complete. addData and clearData let entries be loaded or dropped without
 * contacting a host.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;
import com.ibm.vse.system.LFP;
import com.ibm.vse.system.utils.LfpInstance;

import java.util.ArrayList;
import java.util.Vector;

public class LFPDataCollection extends CommandData implements UseableDataCollection {
  public static final String copyright_notice2 = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2010    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; 

  private Vector<LFPData> lfpDataList = new Vector<LFPData>();
  
  //refresh this data object and connect to the VSE system
  public void refresh(VSESystem sys) throws Throwable {
    // filled stays false if the LFP query throws, because the line that sets it true is then never
    // reached.
    filled = false;
    LFP lfp = new LFP(sys);

    //set LFP values
    lfp.setJobClass(this.jobClass);
    lfp.setLstClass(this.lstClass);
    lfp.setPowerPassword(this.powerPwd);
    
    //refresh the LFP object
    lfp.refresh();

    Vector<LfpInstance> lfpInstanceList = lfp.getLfpInstances();

    // The old list is cleared only after the query has succeeded, so a refresh that fails keeps
    // the previous entries.
    lfpDataList.clear();
    
    LFPData ld;
    
    for (LfpInstance li: lfpInstanceList) {
      ld = new LFPData(li);
      lfpDataList.add(ld);
    }
    
    filled = true;

  } // end refresh()
  
  @SuppressWarnings("unchecked")
  @Override
  public Class[] hasPrerequisites() {
    return new Class[0];
  }
  
  /**
   * Linear search that returns the first entry whose instance id is equal to the argument. It
   * returns null when instance is null or when no entry matches.
   */
  public LFPData returnData(String instance) {
    if (instance == null) return null;
    
    for (LFPData ld: lfpDataList) {
      if (ld.getInstance_InstanceId().equals(instance))
        return ld;
    }
    return null;
  }
  
  @Override
  public void addData(Object data) {
    // Any object that is not an LFPData is ignored silently, and filled is left unchanged.
    if (data instanceof LFPData) {
      lfpDataList.add((LFPData) data);
      filled = true;
    }
  }

  @Override
  public void clearData() {
    filled = false;
    lfpDataList.clear();
  }

  public Class getDataClass() {
    return LFPData.class;
  }

  //fetch all data
  public ArrayList<LFPData> returnAllData() {
    // A new ArrayList is built, so adding or removing items in the result leaves the stored list
    // unchanged.
    ArrayList<LFPData> list = new ArrayList<LFPData>();
    
    list.addAll(lfpDataList);

    return list;
  }

  public String returnStatusText() {
   return "LFP instances";
  }
  
  public void setHost(VSEHost h) {
  }

}

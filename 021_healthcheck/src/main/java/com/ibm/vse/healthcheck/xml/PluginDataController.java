package com.ibm.vse.healthcheck.xml;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Controller for managing the plugin data using XML.
 */
public interface PluginDataController {

  /** Copyright notice. */
  public static final String copyright_notice = 
    "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004 "
    +"   All Rights Reserved. US Government Users Restricted Rights -"
    +" Use, duplication or disclosure restricted by GSA ADP Schedule"
    +" Contract with Sample Vendor." ;
    
  /**
   * @return String - the hostname.
   */
  public String getHostname();
  
  /**
   * @return String - the ip address.
   */
  public String getIpaddr();
  
  /**
   * @return int - the port.
   */
  public int getPort();
  
  /**
   * @return String - the user.
   */
  public String getUser();
  
  /**
   * @return String - the job class.
   */
  public String getJobclass();
  
  /**
   * @return String - the list class.
   */
  public String getLstclass();

  /** @return String - the TCPIP parts. */
  public String getTcpipParts();

  /** @return String - the CICS parts. */
  public String getCicsParts();

  /**
   * @return String - the memo text.
   */
  public String getMemoText();

  /**
   * @return String - the name of the BSM file.
   */
  public String getBsmFileName();

  /**
   * @return String - the name of the BSM catalog file.
   */
  public String getBsmFileCatalog();
  
  /**
   * @return Enumeration a list of the defined snapshots.
   */
  public Enumeration getSnapshotsList();

  /**
   * @return Enumeration a list of the defined plugins in the actual snapshot.
   */
  public Enumeration getPluginsList();
  
  /**
   * @return String - the machine group ID.
   */
  public String getMachineGroup();
  
  /**
   * Returns all data of the defined snapshot/plugin combination.
   * @param snapshot - snapshot code
   * @param   plugin - plugin ID
   * @return a PluginDataContainer object with the data for the given spnapshot/plugin combination
   */
  public PluginDataContainer getPluginData(String snapshot,
    String plugin);
  
  /**
   * Returns all data of the defined snapshot.
   * @param snapshot - snapshot code
   * @return an ArrayList of PluginDataContainer objects with the data of the snapshot
   */
  public ArrayList getAllPluginData(String snapshot);
  
  /**
   * Store the data for the given PluginDataContainer at the end of the doc.
   * @param  pdc - container object with data for one plugin
   */
  public void setPluginData(PluginDataContainer pdc);

  /**
   * Write XML document to file.
   * @param xmlfilename - name of xml file
   */
  public void writeToFile(String xmlfilename);

}

package com.ibm.vse.healthcheck.xml;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Container class to store the data for one snapshot of one plugin for one host.
 * <p/>The container can hold the values of multiple plugin variables of one plugin for
 * one snapshot. These plugin variables are stored using name/value pairs in a hashtable as inner data
 * with key = variable name and value = variable value.
 */
public class PluginDataContainer {

  /** Copyright notice. */
  public static final String copyright_notice = 
    "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004 "
    +"   All Rights Reserved. US Government Users Restricted Rights -"
    +" Use, duplication or disclosure restricted by GSA ADP Schedule"
    +" Contract with Sample Vendor." ;

  /** code of the snapshot */
  private String snapshot;

  /** ID of the plugin */
  private String plugin;

  /** hash table with the data of this plugin: stores the collected data for the given plugin, i.e., one plugin variable name is the key and the plugin variable value is the value */
  private Hashtable pluginData;

  /** 
   * Constructor to create a Container object.
   * @param   snapshot code of the snapshot
   * @param   plugin ID of the plugin
   * @param   pluginData hash table with the data of this plugin
   */
  public PluginDataContainer(String snapshot, String plugin, Hashtable pluginData) {
    this.snapshot = snapshot;
    this.plugin = plugin;
    this.pluginData = pluginData;
  }

  /**
   * @return  ID of the plugin this object refers to
   */
  public String getPlugin() {
    return plugin;
  }

  /**
   * @return  pluginData hash table with the data of this plugin
   */
  public Hashtable getPluginData() {
    return pluginData;
  }

  /**
   * Gets all variables from the container with a certain occurrence id,
   * i.e. whose key ends with "." followed by the id. The suffix is removed from the returned keys.
   * @param id - the occurrence id.
   * @return Hashtable - hash table with the values of this occurrence.
   */
  public Hashtable getPluginData(int id) {
    
    Hashtable ht = new Hashtable();
    
    Enumeration keys = pluginData.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      // The last dot splits the key, so "disk.vol.3" yields the name "disk.vol" and id 3. pos > 0
      // skips keys that have no dot or start with one.
      int pos = key.lastIndexOf(".");
      if (pos > 0) {
        String key2 = key.substring(0, pos);
        try {
          // The suffix is trimmed, so "jobs. 2" matches id 2. A non-numeric suffix such as "a.b"
          // is reported and the key is skipped.
          int id2 = Integer.parseInt(key.substring(pos+1).trim());
          if (id2 == id){
            // The returned table is new, but its values are the same objects held in pluginData.
            ht.put(key2, pluginData.get(key));
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    
    return ht;
  }

  /**
   * @return snapshot code of the snapshot for which this object was collected
   */
  public String getSnapshot() {
    return snapshot;
  }
  
}

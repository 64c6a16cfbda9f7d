/*
 * Wraps a connector cluster so that lists show its file ID as text.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamCluster;

class Clusttmp
{
  protected VSEVsamCluster clust;

  public Clusttmp(VSEVsamCluster vcls)
  {
    this.clust = vcls;
  }

  public VSEVsamCluster getVSECluster()
  {
    return this.clust;
  }
  
  public String toString()
  {
    return this.clust.getFileID();
  }

}

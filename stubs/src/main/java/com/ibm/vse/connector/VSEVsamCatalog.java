/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A VSAM catalog: its clusters.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEVsamCatalog extends VSEResource {

    String fileID;
    String name;

    public VSEVsamCatalog(VSESystem system) {
        super(system);
    }

    public VSEVsamCatalog(VSESystem system, String fileID) {
        super(system);
        this.fileID = fileID;
    }

    public void getClusterList() throws ResourceException, IOException {
        getClusterList(null);
    }

    public void getClusterList(String mask) throws ResourceException, IOException {
        store();
        throw VSEVsam.notYet();
    }

    public String getFileID() {
        return fileID;
    }

    public String getName() {
        return name == null ? fileID : name;
    }

    public VSEVsamCluster getVSEVsamCluster(String cluster) {
        return new VSEVsamCluster(system, fileID, cluster);
    }
}

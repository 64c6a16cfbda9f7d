/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A VSAM catalog: the folder <host>/vsam/<CATALOG>/ (its name in catalog.properties), its
 * clusters the folders in it.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
        File dir = RecordFile.catalogDir(store(), fileID);
        HostStore.require(dir.isDirectory(), "VSAM catalog " + fileID);
        List<VSEVsamCluster> items = new ArrayList<VSEVsamCluster>();
        for (File f : HostStore.folders(dir)) {
            if (HostStore.matches(mask, f.getName())) items.add(new VSEVsamCluster(system, dir.getName(), f.getName()));
        }
        list(items);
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

    public String toString() {
        return getName();
    }
}

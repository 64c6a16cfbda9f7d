/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The VSAM catalogs of the host.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

public class VSEVsam extends VSEResource {

    VSEVsam(VSESystem system) {
        super(system);
    }

    static NotSupportedException notYet() {
        return new NotSupportedException("VSAM is not in this stand-in yet");
    }

    public void getCatalogList() throws ResourceException, IOException {
        getCatalogList(null);
    }

    public void getCatalogList(String mask) throws ResourceException, IOException {
        store();
        throw notYet();
    }

    public VSEVsamCatalog getVSEVsamCatalog(String catalog) {
        return new VSEVsamCatalog(system, catalog);
    }

    public VSEVsamCluster getVSEVsamCluster(String catalog, String cluster) {
        return new VSEVsamCluster(system, catalog, cluster);
    }
}

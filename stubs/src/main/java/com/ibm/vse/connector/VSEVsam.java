/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The VSAM catalogs of the host: the folders in <host>/vsam/ (see RecordFile).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

public class VSEVsam extends VSEResource {

    VSEVsam(VSESystem system) {
        super(system);
    }

    public void getCatalogList() throws ResourceException, IOException {
        getCatalogList(null);
    }

    public void getCatalogList(String mask) throws ResourceException, IOException {
        List<VSEVsamCatalog> items = new ArrayList<VSEVsamCatalog>();
        for (File f : HostStore.folders(store().file("vsam"))) {
            if (!HostStore.matches(mask, f.getName())) continue;
            VSEVsamCatalog catalog = new VSEVsamCatalog(system, f.getName());
            catalog.name = HostStore.load(new File(f, "catalog.properties")).getProperty("name");
            items.add(catalog);
        }
        list(items);
    }

    public VSEVsamCatalog getVSEVsamCatalog(String catalog) {
        return new VSEVsamCatalog(system, catalog);
    }

    public VSEVsamCluster getVSEVsamCluster(String catalog, String cluster) {
        return new VSEVsamCluster(system, catalog, cluster);
    }
}

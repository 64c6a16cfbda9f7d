/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A library of the host: its sublibraries and space statistics. The statistics are computed from
 * the member file sizes (block size 1024); library.properties may give fileID, created (ms),
 * blocks (size of the library), spaceManagement (1 BAM, 2 VSAM) and extents
 * (extent.N=volume,devicetype,architecture,cyllow,trklow,cylhigh,trkhigh; architecture 1 CKD, 2 FBA).
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

/**
 * Space statistics come from the sizes of the member files under the local library folder, and
 * missing library.properties entries fall back to fixed defaults in this stub, unlike the IBM
 * connector, which reads the library's statistics and extents from the host.
 */
public class VSELibrary extends VSEResource {

    static final int BLOCK = 1024;

    final String name;

    VSELibrary(VSESystem system, String name) {
        super(system);
        this.name = name;
    }

    private File dir() throws ResourceException {
        return VSELibrarian.file(store(), name);
    }

    private File existing() throws ResourceException {
        File dir = dir();
        HostStore.require(dir.isDirectory(), "library " + name);
        return dir;
    }

    private Properties attributes() throws ResourceException, IOException {
        return HostStore.load(new File(existing(), "library.properties"));
    }

    public String getName() {
        return name;
    }

    public String getFileID() throws ResourceException, IOException {
        return attributes().getProperty("fileID", "VSE." + name.toUpperCase() + ".LIBRARY");
    }

    public Calendar getCreation() throws ResourceException, IOException {
        return HostStore.calendar(attributes(), "created", existing().lastModified());
    }

    private String[] extent(int index) throws ResourceException, IOException {
        String e = attributes().getProperty("extent." + index);
        return e == null ? null : e.split(",");
    }

    public VSELibraryExtent getExtent(int index) throws ResourceException, IOException {
        String[] e = extent(index);
        // With no extent.0 entry, index 0 still gives a fixed extent in this stub, where the IBM
        // connector gives the library's actual first extent on its volume.
        if (e == null && index == 0) e = "SYSWK1,3390,1,0,0,0,0".split(",");
        if (e == null || e.length < 7) throw HostStore.notFound("extent " + index + " of library " + name);
        VSELibraryExtent x = new VSELibraryExtent(system);
        x.volumeID = e[0].trim();
        x.deviceType = e[1].trim();
        x.deviceArchitecture = Integer.parseInt(e[2].trim());
        x.cylinderLow = Integer.parseInt(e[3].trim());
        x.trackLow = Integer.parseInt(e[4].trim());
        x.cylinderHigh = Integer.parseInt(e[5].trim());
        x.trackHigh = Integer.parseInt(e[6].trim());
        return x;
    }

    public int getNumberOfExtents() throws ResourceException, IOException {
        int n = 0;
        while (extent(n) != null) n++;
        return Math.max(n, 1);
    }

    public int getNumberOfBlocks() throws ResourceException, IOException {
        return Math.max(HostStore.number(attributes(), "blocks", 10000), getNumberOfUsedBlocks());
    }

    public int getNumberOfFreeBlocks() throws ResourceException, IOException {
        return getNumberOfBlocks() - getNumberOfUsedBlocks();
    }

    public int getNumberOfLockedBlocks() throws ResourceException, IOException {
        int n = 0;
        for (File sub : HostStore.folders(existing())) {
            for (VSELibraryMember m : VSESubLibrary.members(system, name, sub, null, null)) {
                if (m.getLockID().length() > 0) n += m.getNumberOfLibraryBlocks();
            }
        }
        return n;
    }

    public int getNumberOfReclaimedBlocks() throws ResourceException, IOException {
        // Always 0 in this stub, once the library folder exists, unlike the IBM connector, which
        // reports the count of reclaimed blocks from the host library.
        existing();
        return 0;
    }

    public int getNumberOfSublibs() throws ResourceException, IOException {
        return HostStore.folders(existing()).size();
    }

    public int getNumberOfUsedBlocks() throws ResourceException, IOException {
        int n = 0;
        for (File sub : HostStore.folders(existing())) n += VSESubLibrary.usedBlocks(sub);
        return n;
    }

    public int getSizeOfBlock() throws ResourceException, IOException {
        return BLOCK;
    }

    public int getSpaceManagement() throws ResourceException, IOException {
        return HostStore.number(attributes(), "spaceManagement", 1);
    }

    public void getSubLibraryList() throws ResourceException, IOException {
        getSubLibraryList(null);
    }

    public void getSubLibraryList(String mask) throws ResourceException, IOException {
        List<VSESubLibrary> items = new ArrayList<VSESubLibrary>();
        for (File f : HostStore.folders(existing())) {
            if (HostStore.matches(mask, f.getName())) items.add(new VSESubLibrary(system, name, f.getName()));
        }
        list(items);
    }

    public VSESubLibrary getVSESubLibrary(String subLibrary) {
        return new VSESubLibrary(system, name, subLibrary);
    }

    public boolean isExistent() throws ResourceException, IOException {
        return dir().isDirectory();
    }

    public void refresh() throws ResourceException, IOException {
        existing();
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * An extent of a library on a disk volume.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSELibraryExtent extends VSEResource {

    String volumeID;
    String deviceType;
    int deviceArchitecture;
    int cylinderLow;
    int cylinderHigh;
    int trackLow;
    int trackHigh;

    VSELibraryExtent(VSESystem system) {
        super(system);
    }

    public int getCylinderHigh() throws ResourceException, IOException {
        return cylinderHigh;
    }

    public int getCylinderLow() throws ResourceException, IOException {
        return cylinderLow;
    }

    public int getDeviceArchitecture() throws ResourceException, IOException {
        return deviceArchitecture;
    }

    public String getDeviceType() throws ResourceException, IOException {
        return deviceType;
    }

    public int getTrackHigh() throws ResourceException, IOException {
        return trackHigh;
    }

    public int getTrackLow() throws ResourceException, IOException {
        return trackLow;
    }

    public String getVolumeID() throws ResourceException, IOException {
        return volumeID;
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A VSAM cluster (ESDS, KSDS, RRDS): attributes, maps and records.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEVsamCluster extends VSEResource {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NOTVSAM = 1;
    public static final int TYPE_ESDS = 2;
    public static final int TYPE_KSDS = 3;
    public static final int TYPE_RRDS = 4;
    public static final int TYPE_VRDS = 5;
    public static final int TYPE_SAM_ESDS = 6;

    public static final int SHARE_READ_OR_1WRITE = 1;
    public static final int SHARE_READ_AND_1WRITE = 2;
    public static final int SHARE_FULLY_SHARED = 3;
    public static final int SHARE_FULLY_WITH_VSAM = 4;

    public static final int FLAG_ERASEUPONDEL = 0x01;

    String catalog;
    String fileID;

    public VSEVsamCluster(VSESystem system) {
        super(system);
    }

    public VSEVsamCluster(VSESystem system, String catalog, String fileID) {
        super(system);
        this.catalog = catalog;
        this.fileID = fileID;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSEVsam.notYet();
    }

    public void open() throws ResourceException, IOException {
        notYet();
    }

    public void open(boolean update) throws ResourceException, IOException {
        notYet();
    }

    public void close() throws ResourceException, IOException {
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }

    public boolean isExistent() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void download(VSERecordOutput out) throws ResourceException, IOException {
        notYet();
    }

    public String getCatalog() {
        return catalog;
    }

    public String getFileID() {
        return fileID;
    }

    public String getName() {
        return fileID;
    }

    public Calendar getCreation() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public Calendar getExpiration() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getFlags() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getKeyLength() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getKeyPosition() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getMaximumRecordLength() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfAIX() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public String getOwner() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getSharing() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getVSAMType() throws ResourceException, IOException {
        notYet();
        return TYPE_UNKNOWN;
    }

    public VSEVsamFilter getVSEVsamFilter() {
        return new VSEVsamFilter(system);
    }

    public VSEVsamRecord getLastRecord(VSEVsamMapping mapping) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public void getMapList() throws ResourceException, IOException {
        getMapList(null);
    }

    public void getMapList(String mask) throws ResourceException, IOException {
        notYet();
    }

    public VSEVsamMap getVSEVsamMap(String map) {
        return new VSEVsamMap(system, catalog, fileID, map);
    }

    public VSEVsamRecord getVSEVsamRecord(VSEVsamMapping mapping) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public void selectRecords(VSEVsamMapping mapping) throws ResourceException, IOException {
        selectRecords(mapping, null);
    }

    public void selectRecords(VSEVsamMapping mapping, Vector filters) throws ResourceException, IOException {
        notYet();
    }

    /** The alternate index paths (VSEVsamPath items). */
    public Iterator getVSEVSAMPathes() {
        return new ArrayList().iterator();
    }
}

package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds and collects a collection of {@link CemtInqSystemData} objects for a VSE system.
 * CemtInqSystemData holds information for a given partition.
 * 
 * @see UseableDataCollection
 */
public class CemtInqSystemDataCollection
        extends CommandData implements UseableDataCollection {
    /** Field copyright_notice */
    public static final String copyright_notice =
            "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2004 "
                    + "   All Rights "
                    + "Reserved. US Government Users Restricted Rights - Use, "
                    + "duplication or "
                    + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft "
                    + "Ltd.";

    /**
     * Key = partition value = {@link CemtInqSystemData}
     */
    private Hashtable cisData;
    /**
     * Partition names in the order the host lists them. refresh() queries only these, and
     * returnAllData() follows this order.
     */
    private ArrayList parts;

    private String partitions = null;
    private VSEHost host;

    /**
     * Creates the empty data table and partition list.
     */
    public CemtInqSystemDataCollection() {
        cisData = new Hashtable<>();
        parts = new ArrayList<>();
    }

    /**
     * Does nothing. {@link CemtInqSystemData} have to be cleared manually.
     */
    public void clearData() {
    }

    /**
     * For every CICS partition of the host a {@link CemtInqSystemData}
     * object is created, filled and stored in the hashtable.
     * 
     * @see VSESystem
     * @see java.lang.Throwable
     */
    public void refresh(VSESystem system) throws Throwable {
        filled = false;
        // Without setHost() there is no partition list or host. refresh() then returns with
        // isFilled() false and the table unchanged.
        if (partitions == null) {
            return;
        }

        // Each pass builds a fresh data object and replaces any earlier entry for that partition;
        // entries are never removed. If one partition throws, those already stored remain and
        // filled stays false.
        for (int i = 0; i < parts.size(); i++) {
            String part = (String) parts.get(i);
            CemtInqSystemData data = new CemtInqSystemData();
            data.setPartition(part);
            data.setHostname(host.getHostname());
            data.refresh(system);
            cisData.put(part, data);
        }

        filled = true;
    }

    /**
     * Method returnData returns the CemtInqSystemData for a given partition, null if partition does
     * not exist.
     */
    public CemtInqSystemData returnData(String part) {
        // Hashtable rejects a null key, hence the check.
        if (part != null) {
            return (CemtInqSystemData) cisData.get(part);
        }
        return null;
    }

    public void addData(Object data) {
        // Objects of other types are ignored. The partition is not added to parts, so
        // returnAllData() lists this entry only if setHost() already named that partition.
        if (data instanceof CemtInqSystemData) {
            String part = ((CemtInqSystemData) data).getPartition();
            cisData.put(part, data);
        }
    }

    public Class getDataClass() {
        return CemtInqSystemData.class;
    }

    /**
     * Returns a list of the collected {@link CemtInqSystemData}
     */
    public ArrayList returnAllData() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < parts.size(); i++) {
            CemtInqSystemData data = this.returnData((String) parts.get(i));
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Returns the prerequisite data classes ({@link PartitionData})
     */
    public Class[] hasPrerequisites() {
        return new Class[] { PartitionData.class };
    }

    /**
     * @param host
     *            The host to set.
     */
    public void setHost(VSEHost host) {
        this.host = host;
        // Each call appends to parts without clearing it, so a second call lists every partition
        // twice. Splitting "F2 F3  F5" gives F2, F3 and F5; runs of blanks yield no empty names.
        this.partitions = host.getCicsParts();

        //split the blank separated partition list
        StringTokenizer st = new StringTokenizer(partitions, " ");
        while (st.hasMoreElements()) {
            String part = (String) st.nextElement();
            parts.add(part);
        }
    }

    public String returnStatusText() {
        return "CEMT I SYSTEM";
    }

}

/*
 * Holds one read-only table row: eight per-CPU strings are served by column index through
 * getValueAt, with matching headings from getColumnTitle and a count from getColumnCount.
 * Alongside them it stores system-wide values and an interval counter that none of the column
 * methods return. Both constructors fill every field except strCurrentTOD, date and timeStamp;
 * setValueAt ignores input and isCellEditable is false, so a table built on these entries cannot
 * change them.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Table model entry holding the per-CPU values of the turbo dispatcher.
 */

public class TurboDispEntry extends VSEResource implements VSETableModelMember {

    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
                    + "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
                    + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Both start as all-zero values and neither constructor changes them.
     */
    protected VSEDate date = new VSEDate(0, 0, 0);
    protected VSETime timeStamp = new VSETime(0, 0, 0);

    protected double intervalCounter;

    /**
     * System-wide values; getValueAt never returns any of them.
     */
    protected String strNumCPUs;
    protected String strNumActiveCPUs;
    protected String strNumSVCs;
    protected String strCurrentTOD;
    protected String strJobAccountingActive;
    protected String strVersionID;
    protected String strNumQuiescedCPUs;

    /**
     * Per-CPU values, declared in the same order as columns 0 to 7.
     */
    protected String strCpuID;
    protected String strActive;
    protected String strQuiesced;
    protected String strCpuTime;
    protected String strNPTime;
    protected String strSpinTime;
    protected String strAllboundTime;
    protected String strCycles;

    /** @return the number of columns to be displayed in the table model */
    public static int getColumnCount() {
        // Must stay equal to the number of cases in getColumnTitle and getValueAt; a larger count
        // would make those return null for the extra columns.
        return 8;
    }

    /**
     * Each title begins with a space; any index outside 0 to 7 gives null.
     */
    public static String getColumnTitle(int column) {
        switch (column) {
            case 0:
                return " CPU ID";
            case 1:
                return " Active";
            case 2:
                return " Quiesced";
            case 3:
                return " CPU Time";
            case 4:
                return " Nonparallel Time";
            case 5:
                return " Spin Time";
            case 6:
                return " Allbound Time";
            case 7:
                return " Cycles";
            default:
                return null;
        }
    } // getColumnTitle

    /**
     * Any value a table tries to write is dropped, matching isCellEditable.
     */
    public void setValueAt(Object aValue, int column) {
        // They dont have editable columns
    }

    /**
     * @return can the column be modified(edited)
     */
    public boolean isCellEditable(int column) {
        return false;
    }

    /**
     * @return the value of the column switched for the object
     */
    public Object getValueAt(int column) {
        // Same index order as getColumnTitle, e.g. column 4 returns strNPTime under the heading "
        // Nonparallel Time"; other indexes give null.
        switch (column) {
            case 0:
                return strCpuID;
            case 1:
                return strActive;
            case 2:
                return strQuiesced;
            case 3:
                return strCpuTime;
            case 4:
                return strNPTime;
            case 5:
                return strSpinTime;
            case 6:
                return strAllboundTime;
            case 7:
                return strCycles;
            default:
                return null;
        }
    } // getValueAt

    /**
     * @return always -1; the columns have no numeric sort value
     */
    public long getSortValue(int column) {
        return -1;
    }

    /**
     * Empty strings rather than null make every column of a blank row display as empty;
     * strCurrentTOD is not assigned here and stays null.
     */
    public TurboDispEntry() {

        intervalCounter = 0.0;
        strNumCPUs = "";
        strNumActiveCPUs = "";
        strNumSVCs = "";
        strJobAccountingActive = "";
        strVersionID = "";
        strNumQuiescedCPUs = "";
        strCpuID = "";
        strActive = "";
        strQuiesced = "";
        strCpuTime = "";
        strNPTime = "";
        strSpinTime = "";
        strAllboundTime = "";
        strCycles = "";
    }

    /**
     * Stores each argument as given; there is no parameter for strCurrentTOD, and the last eight
     * strings become columns 0 to 7 in that order.
     */
    public TurboDispEntry(double intervalCounter, String strNumCPUs, String strNumActiveCPUs,
            String strNumSVCs, String strJobAccountingActive, String strVersionID,
            String strNumQuiescedCPUs, String strCpuID, String strActive, String strQuiesced,
            String strCpuTime, String strNPTime, String strSpinTime, String strAllboundTime,
            String strCycles) {

        this.intervalCounter = intervalCounter;
        this.strNumCPUs = strNumCPUs;
        this.strNumActiveCPUs = strNumActiveCPUs;
        this.strNumSVCs = strNumSVCs;
        this.strJobAccountingActive = strJobAccountingActive;
        this.strVersionID = strVersionID;
        this.strNumQuiescedCPUs = strNumQuiescedCPUs;

        this.strCpuID = strCpuID;
        this.strActive = strActive;
        this.strQuiesced = strQuiesced;
        this.strCpuTime = strCpuTime;
        this.strNPTime = strNPTime;
        this.strSpinTime = strSpinTime;
        this.strAllboundTime = strAllboundTime;
        this.strCycles = strCycles;
    }

}

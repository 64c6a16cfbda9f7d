/*
 * Holds the results of a QUERY TD command: scalar utilization, elapsed-time and summary figures,
 * plus two per-entry lists, totalTime of Long and NP2Total of Float. refresh runs QueryTD against
 * a VSESystem, copies the scalars through their setters and takes over the two Vectors returned by
 * the query. The inherited filled flag is false from the start of the query until all values are
 * stored, and it stays false if the query throws.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.QueryTD;

import java.util.Vector;

public class QueryTDData 
    extends CommandData
    implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private long overallUtilization;
    private long npUtilization;
    private long elapsedTime;
    private long totalTimeSummary;
    private float np2TotalSummary;
    /**
     * Elements are Long objects; getTotalTime casts and unboxes them, so any other type throws
     * ClassCastException and a null padding slot throws NullPointerException.
     */
    private Vector vTotalTime;
    /**
     * Elements are Float objects, read back the same way by getNP2Total.
     */
    private Vector vNP2Total;

    public QueryTDData()
    {
        super();
        // A value of -1 means not yet filled; np2TotalSummary, being a float, gets -1.0f.
        overallUtilization = -1;
        npUtilization = -1;
        elapsedTime = -1;
        totalTimeSummary = -1;
        np2TotalSummary = -1;
        vTotalTime = new Vector();
        vNP2Total = new Vector();
    }
    public long getElapsedTime()
    {
        return elapsedTime;
    }
    public float getNp2TotalSummary()
    {
        return np2TotalSummary;
    }
    public long getNpUtilization()
    {
        return npUtilization;
    }
    public long getOverallUtilization()
    {
        return overallUtilization;
    }
    public long getTotalTimeSummary()
    {
        return totalTimeSummary;
    }
    public float getNP2Total(int elementIndex)
    {
        return ((Float)vNP2Total.elementAt(elementIndex)).floatValue();
    }
    public long getTotalTime(int elementIndex)
    {
        return ((Long)vTotalTime.elementAt(elementIndex)).longValue();
    }
    /**
     * The two lists are sized independently, so this count and getTotalTimeCount can differ.
     */
    public int getNP2TotalCount()
    {
        return vNP2Total.size();
    }
    public int getTotalTimeCount()
    {
        return vTotalTime.size();
    }
    /**
     * Sets the new value.
     * @param newElapsedTime long
     */
    public void setElapsedTime(long newElapsedTime)
    {
        this.elapsedTime = newElapsedTime;
    }
    /**
     * Sets the new value.
     * @param newNp2TotalSummary float
     */
    public void setNp2TotalSummary(float newNp2TotalSummary)
    {
        this.np2TotalSummary = newNp2TotalSummary;
    }
    /**
     * Sets the new value.
     * @param newNpUtilization long
     */
    public void setNpUtilization(long newNpUtilization)
    {
        this.npUtilization = newNpUtilization;
    }
    /**
     * Sets the new value.
     * @param newOverallUtilization long
     */
    public void setOverallUtilization(long newOverallUtilization)
    {
        this.overallUtilization = newOverallUtilization;
    }
    /**
     * Sets the new value.
     * @param newTotalTimeSummary long
     */
    public void setTotalTimeSummary(long newTotalTimeSummary)
    {
        this.totalTimeSummary = newTotalTimeSummary;
    }
    /**
     * Pads with null, then stores the value wrapped in a Float; setNP2Total(1.5f, 2) on an empty
     * list leaves slots 0 and 1 null.
     */
    public void setNP2Total(float newNP2Total, int elementIndex)
    {
        if(vNP2Total.size() <= elementIndex)
            vNP2Total.setSize(elementIndex + 1);
        vNP2Total.setElementAt(new Float(newNP2Total), elementIndex);
    }
    /**
     * Uses the same padding as setNP2Total but stores a Long, which getTotalTime unboxes.
     */
    public void setTotalTime(long newTotalTime, int elementIndex)
    {
        if(vTotalTime.size() <= elementIndex)
            vTotalTime.setSize(elementIndex + 1);
        vTotalTime.setElementAt(new Long(newTotalTime), elementIndex);
    }
    public void refresh(VSESystem vs) throws Throwable
    {
        filled = false;
        QueryTD qt = new QueryTD(vs);
        qt.refresh();
        setElapsedTime(qt.getElapsedTime());
        setNp2TotalSummary(qt.getNP2TotalSummary());
        setNpUtilization(qt.getNPUtilization());
        setOverallUtilization(qt.getOverallUtilization());
        setTotalTimeSummary(qt.getTotalTimeSummary());
        // The query's Vectors replace both lists outright, so values placed by setTotalTime or
        // setNP2Total before a refresh are lost.
        vTotalTime = qt.getTotalTime();
        vNP2Total = qt.getNP2Total();
        filled = true;
    }
    public String returnStatusText()
    {
        return "QUERY TD";
    }
}

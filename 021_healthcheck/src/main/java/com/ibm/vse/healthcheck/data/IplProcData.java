/*
 * Holds a snapshot of IPL procedure settings read from a VSE host. refresh builds an IplProc for
 * the given VSESystem, calls its refresh, then copies every value into the matching field declared
 * here. The getters and setters only read and write those fields, so values stay as they are until
 * the next refresh or setter call. The inherited filled flag is false while a refresh runs or
 * after one throws, and true once all fields have been copied. getSecurity derives a boolean from
 * the secured string.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.IplProc;

public class IplProcData extends CommandData implements UseableCommandData
{

    /** Copyright statement */
    public static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Fields start at Java defaults: longs 0, jobAccounting false and Strings null, except esm,
     * which starts as an empty string.
     */
    public IplProcData()
    {
        super();
    }

    private long   bufSize;

    private long   pasize;

    private String getvisHigh;

    private String getvisLow;

    private String iplProcName;

    /** whether job accounting is active */
    private boolean jobAccounting;

    /** number of partitions */
    private long   NParts;

    /** number of entries in SDL */
    private long   numSDLEntries;

    private String PSizeHigh;

    private String PSizeLow;

    private String secServerPartition;

    private String sysCat;

    private String sysRec;

    private String VIO;

    /** Size of the virtual pool */
    private long   vpool;

    private String VSize;

    /** security setting as reported by the host */
    private String secured;

    /** with what external security manager the system is running */
    private String esm = "";

    public long getBufSize()
    {
        return bufSize;
    }

    public long getPASize()
    {
        return pasize;
    }

    public String getGetvisHigh()
    {
        return getvisHigh;
    }

    public String getGetvisLow()
    {
        return getvisLow;
    }

    public String getIplProcName()
    {
        return iplProcName;
    }

    public boolean getJobAccounting()
    {
        return jobAccounting;
    }

    public long getNParts()
    {
        return NParts;
    }

    public long GetNumSDLEntries()
    {
        return numSDLEntries;
    }

    public String getPSizeHigh()
    {
        return PSizeHigh;
    }

    public String getPSizeLow()
    {
        return PSizeLow;
    }

    public String getSecServerPartition()
    {
        return secServerPartition;
    }

    public String getSysCat()
    {
        return sysCat;
    }

    public String getSysRec()
    {
        return sysRec;
    }

    public String getVIO()
    {
        return VIO;
    }

    public long getVPool()
    {
        return vpool;
    }

    public String getVSize()
    {
        return VSize;
    }

    public String getSecured()
    {
        return secured;
    }

    /**
     * Returns an empty string rather than null until refresh or setESM assigns another value.
     */
    public String getESM()
    {
        return esm;
    }

    /** 
     * Reports whether the system security is enabled, i.e. the secured value contains "YES"
     * @return boolean value about security
     */
    public boolean getSecurity()
    {
        // The match is case-sensitive and anywhere in the string, so "SEC=YES" gives true while
        // "yes" or "NO" gives false; secured must be non-null, as it is null until refresh or
        // setSecured sets it, and indexOf on null throws NullPointerException.
        if (secured.indexOf("YES") >= 0) // if security is on
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setBufSize(long value)
    {
        this.bufSize = value;
    }

    public void setPASize(long value)
    {
        this.pasize = value;
    }

    public void setGetvisHigh(String value)
    {
        this.getvisHigh = value;
    }

    public void setGetvisLow(String value)
    {
        this.getvisLow = value;
    }

    /** sets the IPLPROC name   */
    public void setIplProcName(String value)
    {
        this.iplProcName = value;
    }

    public void setJobAccounting(boolean value)
    {
        this.jobAccounting = value;
    }

    public void setNParts(long value)
    {
        this.NParts = value;
    }

    public void setNumSDLEntries(long value)
    {
        this.numSDLEntries = value;
    }

    public void setPSizeHigh(String value)
    {
        this.PSizeHigh = value;
    }

    public void setPSizeLow(String value)
    {
        this.PSizeLow = value;
    }

    public void setSecServerPartition(String value)
    {
        this.secServerPartition = value;
    }

    public void setSysCat(String value)
    {
        this.sysCat = value;
    }

    public void setSysRec(String value)
    {
        this.sysRec = value;
    }

    public void setVIO(String value)
    {
        this.VIO = value;
    }

    public void setVPool(long value)
    {
        this.vpool = value;
    }

    public void setVSize(String value)
    {
        this.VSize = value;
    }

    public void setSecured(String value)
    {
        this.secured = value;
    }

    public void setESM(String value)
    {
        this.esm = value;
    }

    /**
     * Any Throwable from IplProc propagates to the caller unchanged, with no wrapping and no
     * retry.
     */
    public void refresh(VSESystem host) throws Throwable
    {
        // Clearing the flag first means that a failure anywhere below leaves filled false, even
        // though fields copied before the failure already hold new values.
        filled = false;

        // A new IplProc is built on every call, so no host data carries over from a previous
        // refresh.
        IplProc ipl = new IplProc(host); // get infos from host

        // This call must come before the getters below, which read values from this IplProc
        // instance.
        ipl.refresh();

        bufSize = ipl.getBufSize();
        pasize = ipl.getPASize();
        getvisHigh = ipl.getGetvisHigh();
        getvisLow = ipl.getGetvisLow();
        iplProcName = ipl.getIplProcName();
        jobAccounting = ipl.getJobAccounting();
        NParts = ipl.getNParts();
        numSDLEntries = ipl.getNumSDLEntries();
        PSizeHigh = ipl.getPSizeHigh();
        PSizeLow = ipl.getPSizeLow();
        secServerPartition = ipl.getSecServerPartition();
        sysCat = ipl.getSysCat();
        sysRec = ipl.getSysRec();
        VIO = ipl.getVIO();
        vpool = ipl.getVPool();
        VSize = ipl.getVSize();
        secured = ipl.getSecured();
        esm = ipl.getESM();

        // Reached only when every assignment above has run without throwing.
        filled = true;
    }

    /**
     * Returns a fixed label, independent of any field or of whether refresh succeeded.
     */
    public String returnStatusText()
    {
        return "IPLPROC"; //$NON-NLS-1$
    }

}

/*
 * Holds a snapshot of SDL entry counts and SVA 24-bit and 31-bit space figures read from a VSE
 * host, keeping each figure twice: once as LDSdl returns it for SDL_NUMBER and once for
 * SDL_PERCENT. refresh configures an LDSdl with the inherited jobClass and powerPwd values, runs a
 * single LDSdl.refresh, then passes every figure through this class's setters. The two pfixed-area
 * start addresses are strings and have no percent counterpart. The inherited filled flag tells
 * whether the last refresh completed, and the plain getters and setters keep values until the next
 * refresh or setter call.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.LDSdl;

public class LDSdlData extends CommandData implements UseableCommandData
{

    /** Copyright statement */
    public static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * All numeric fields start at 0 and both start-address strings at null until refresh or a
     * setter assigns them.
     */
    public LDSdlData()
    {
        super();
    }

    /** Number of free SDL entries */
    private long   SDLFreeEntries;

    /** Total number of SDL entries */
    private long   SDLTotalEntries;

    /** Number of used SDL entries */
    private long   SDLUsedEntries;

    /** Size of free SVA 24 bit space */
    private long   SVA24FreeSpace;

    /** Size of SVA 24 bit pfixed area */
    private long   SVA24PfixedArea;

    /** Pfixed 24 area start address */
    private String SVA24PfixedAreaStart;

    /** Size of SVA 24 bit space */
    private long   SVA24TotalSpace;

    /** Size of used SVA 24 bit space */
    private long   SVA24UsedSpace;

    /** Size of free SVA 31 bit space */
    private long   SVA31FreeSpace;

    /** Size of SVA 31 bit pfixed area */
    private long   SVA31PfixedArea;

    /** Pfixed 31 area start address */
    private String SVA31PfixedAreaStart;

    /** Size of SVA 31 bit space */
    private long   SVA31TotalSpace;

    /** Size of used SVA 31 bit space */
    private long   SVA31UsedSpace;
    
    /** Free SDL entries in percent */
    private long  SDLFreeEntriesPercent;

    /** Total SDL entries in percent */
    private long  SDLTotalEntriesPercent;

    /** Used SDL entries in percent */
    private long  SDLUsedEntriesPercent;

    /** Free SVA 24 bit space in percent */
    private long  SVA24FreeSpacePercent;

    /** SVA 24 bit pfixed area in percent */
    private long  SVA24PfixedAreaPercent;

    /** SVA 24 bit total space in percent */
    private long  SVA24TotalSpacePercent;

    /** Used SVA 24 bit space in percent */
    private long  SVA24UsedSpacePercent;

    /** Free SVA 31 bit space in percent */
    private long  SVA31FreeSpacePercent;

    /** SVA 31 bit pfixed area in percent */
    private long  SVA31PfixedAreaPercent;

    /** SVA 31 bit total space in percent */
    private long  SVA31TotalSpacePercent;

    /** Used SVA 31 bit space in percent */
    private long  SVA31UsedSpacePercent;    

    public long getSDLFreeEntries()
    {
        return SDLFreeEntries;
    }
    
    public long getSDLFreeEntriesPercent()
    {
        return SDLFreeEntriesPercent;
    }

    public long getSDLTotalEntries()
    {
        return SDLTotalEntries;
    }
    
    public long getSDLTotalEntriesPercent()
    {
        return SDLTotalEntriesPercent;
    }

    public long getSDLUsedEntries()
    {
        return SDLUsedEntries;
    }

    public long getSDLUsedEntriesPercent()
    {
        return SDLUsedEntriesPercent;
    }
    
    public long getSVA24FreeSpace()
    {
        return SVA24FreeSpace;
    }
    
    public long getSVA24FreeSpacePercent()
    {
        return SVA24FreeSpacePercent;
    }

    public long getSVA24PfixedArea()
    {
        return SVA24PfixedArea;
    }
    
    public long getSVA24PfixedAreaPercent()
    {
        return SVA24PfixedAreaPercent;
    }

    /**
     * Kept as the String LDSdl supplies; it is not parsed or converted to a number here.
     */
    public String getSVA24PfixedAreaStart()
    {
        return SVA24PfixedAreaStart;
    }

    public long getSVA24TotalSpace()
    {
        return SVA24TotalSpace;
    }
    
    public long getSVA24TotalSpacePercent()
    {
        return SVA24TotalSpacePercent;
    }

    public long getSVA24UsedSpace()
    {
        return SVA24UsedSpace;
    }
    
    public long getSVA24UsedSpacePercent()
    {
        return SVA24UsedSpacePercent;
    }

    public long getSVA31FreeSpace()
    {
        return SVA31FreeSpace;
    }
    
    public long getSVA31FreeSpacePercent()
    {
        return SVA31FreeSpacePercent;
    }

    public long getSVA31PfixedArea()
    {
        return SVA31PfixedArea;
    }
    
    public long getSVA31PfixedAreaPercent()
    {
        return SVA31PfixedAreaPercent;
    }

    /**
     * Like the 24-bit start, this is stored as a String and is null before the first refresh.
     */
    public String getSVA31PfixedAreaStart()
    {
        return SVA31PfixedAreaStart;
    }

    public long getSVA31TotalSpace()
    {
        return SVA31TotalSpace;
    }
    
    public long getSVA31TotalSpacePercent()
    {
        return SVA31TotalSpacePercent;
    }

    public long getSVA31UsedSpace()
    {
        return SVA31UsedSpace;
    }
    
    public long getSVA31UsedSpacePercent()
    {
        return SVA31UsedSpacePercent;
    }

    /**
     * Setters only store the value; no absolute or percent partner is recomputed. For example,
     * setSDLUsedEntries(50) leaves SDLUsedEntriesPercent, SDLFreeEntries and SDLTotalEntries
     * unchanged.
     */
    public void setSDLFreeEntries(long value)
    {
        this.SDLFreeEntries = value;
    }
    
    public void setSDLFreeEntriesPercent(long value)
    {
        this.SDLFreeEntriesPercent = value;
    }

    public void setSDLTotalEntries(long value)
    {
        this.SDLTotalEntries = value;
    }
    
    public void setSDLTotalEntriesPercent(long value)
    {
        this.SDLTotalEntriesPercent = value;
    }

    public void setSDLUsedEntries(long value)
    {
        this.SDLUsedEntries = value;
    }
    
    public void setSDLUsedEntriesPercent(long value)
    {
        this.SDLUsedEntriesPercent = value;
    }

    public void setSVA24FreeSpace(long value)
    {
        this.SVA24FreeSpace = value;
    }
    
    public void setSVA24FreeSpacePercent(long value)
    {
        this.SVA24FreeSpacePercent = value;
    }

    public void setSVA24PfixedArea(long value)
    {
        this.SVA24PfixedArea = value;
    }
    
    public void setSVA24PfixedAreaPercent(long value)
    {
        this.SVA24PfixedAreaPercent = value;
    }

    /**
     * Used by refresh for the value from getSva24PfixedAreaStart; it has no percent variant.
     */
    public void setSVA24PfixedAreaStart(String value)
    {
        this.SVA24PfixedAreaStart = value;
    }

    public void setSVA24TotalSpace(long value)
    {
        this.SVA24TotalSpace = value;
    }

    public void setSVA24TotalSpacePercent(long value)
    {
        this.SVA24TotalSpacePercent = value;
    }

    public void setSVA24UsedSpace(long value)
    {
        this.SVA24UsedSpace = value;
    }

    public void setSVA24UsedSpacePercent(long value)
    {
        this.SVA24UsedSpacePercent = value;
    }

    public void setSVA31FreeSpace(long value)
    {
        this.SVA31FreeSpace = value;
    }

    public void setSVA31FreeSpacePercent(long value)
    {
        this.SVA31FreeSpacePercent = value;
    }

    public void setSVA31PfixedArea(long value)
    {
        this.SVA31PfixedArea = value;
    }

    public void setSVA31PfixedAreaPercent(long value)
    {
        this.SVA31PfixedAreaPercent = value;
    }

    public void setSVA31PfixedAreaStart(String value)
    {
        this.SVA31PfixedAreaStart = value;
    }

    public void setSVA31TotalSpace(long value)
    {
        this.SVA31TotalSpace = value;
    }

    public void setSVA31TotalSpacePercent(long value)
    {
        this.SVA31TotalSpacePercent = value;
    }

    public void setSVA31UsedSpace(long value)
    {
        this.SVA31UsedSpace = value;
    }

    public void setSVA31UsedSpacePercent(long value)
    {
        this.SVA31UsedSpacePercent = value;
    }

    /**
     * Any Throwable raised by LDSdl propagates unchanged to the caller.
     */
    public void refresh(VSESystem host) throws Throwable
    {
        // Clearing the flag first means that a throw from any later call leaves filled false,
        // possibly with some fields already updated and others still holding values from the
        // previous refresh.
        filled = false;

        // A fresh LDSdl is created each time, so settings and results from a prior refresh are not
        // reused.
        LDSdl ld = new LDSdl(host); // get infos from host

        // jobClass and powerPwd are inherited and never assigned in this class, so a caller has to
        // set them on this object before calling refresh; they are handed to LDSdl ahead of
        // ld.refresh() so that call runs with them.
        ld.setJobClass(jobClass);
        ld.setPowerPassword(powerPwd);
        // This is the only refresh on ld; every getter below reads from this same instance
        // afterward.
        ld.refresh();

        // num, 0 = absolute values
        setSDLFreeEntries(ld.getSdlFreeEntries(LDSdl.SDL_NUMBER));
        setSDLTotalEntries(ld.getSdlTotalEntries(LDSdl.SDL_NUMBER));
        setSDLUsedEntries(ld.getSdlUsedEntries(LDSdl.SDL_NUMBER));

        // The SVA 24-bit figures are read as free, used and total, all with SDL_NUMBER. The code
        // does not check that free plus used equals total.
        setSVA24FreeSpace(ld.getSva24FreeSpace(LDSdl.SDL_NUMBER));
        setSVA24UsedSpace(ld.getSva24UsedSpace(LDSdl.SDL_NUMBER));
        setSVA24TotalSpace(ld.getSva24TotalSpace(LDSdl.SDL_NUMBER));

        // The 31-bit figures follow the same free, used and total order as the 24-bit ones.
        setSVA31FreeSpace(ld.getSva31FreeSpace(LDSdl.SDL_NUMBER));
        setSVA31UsedSpace(ld.getSva31UsedSpace(LDSdl.SDL_NUMBER));
        setSVA31TotalSpace(ld.getSva31TotalSpace(LDSdl.SDL_NUMBER));

        // Pfixed area sizes use the same SDL_NUMBER selector as the other absolute figures.
        setSVA24PfixedArea(ld.getSva24PfixedArea(LDSdl.SDL_NUMBER));
        setSVA31PfixedArea(ld.getSva31PfixedArea(LDSdl.SDL_NUMBER));

        // These getters take no selector, which is why there are no percent fields for the two
        // start addresses.
        setSVA24PfixedAreaStart(ld.getSva24PfixedAreaStart());
        setSVA31PfixedAreaStart(ld.getSva31PfixedAreaStart());
        
        // num, 1 = percentage 
        setSDLFreeEntriesPercent(ld.getSdlFreeEntries(LDSdl.SDL_PERCENT));
        // Percentages are not computed here from the absolute fields. They come from the same
        // LDSdl getters called with SDL_PERCENT, after the same single ld.refresh().
        setSDLTotalEntriesPercent(ld.getSdlTotalEntries(LDSdl.SDL_PERCENT));
        // The percent fields follow the same order as the absolute block above: SDL entries, SVA
        // 24-bit, SVA 31-bit, then the pfixed areas.
        setSDLUsedEntriesPercent(ld.getSdlUsedEntries(LDSdl.SDL_PERCENT));

        // Each call repeats its absolute counterpart with SDL_PERCENT, so an absolute field and
        // its Percent field always come from the same getter.
        setSVA24FreeSpacePercent(ld.getSva24FreeSpace(LDSdl.SDL_PERCENT));
        setSVA24UsedSpacePercent(ld.getSva24UsedSpace(LDSdl.SDL_PERCENT));
        setSVA24TotalSpacePercent(ld.getSva24TotalSpace(LDSdl.SDL_PERCENT));

        // The values are stored as long, so any fraction LDSdl might hold is not kept in these
        // fields.
        setSVA31FreeSpacePercent(ld.getSva31FreeSpace(LDSdl.SDL_PERCENT));
        setSVA31UsedSpacePercent(ld.getSva31UsedSpace(LDSdl.SDL_PERCENT));
        setSVA31TotalSpacePercent(ld.getSva31TotalSpace(LDSdl.SDL_PERCENT));

        // These are the last two of the 22 numeric setter calls; together with the two start
        // addresses, they complete all 24 fields.
        setSVA24PfixedAreaPercent(ld.getSva24PfixedArea(LDSdl.SDL_PERCENT));
        setSVA31PfixedAreaPercent(ld.getSva31PfixedArea(LDSdl.SDL_PERCENT));

        // Set only after every setter above has run, so a true flag means all 24 fields reflect
        // this refresh.
        filled = true;
    }

    public String returnStatusText()
    {
        // Returns a constant label that does not depend on the data or on whether refresh
        // succeeded.
        return "LD SDL"; //$NON-NLS-1$
    }

}

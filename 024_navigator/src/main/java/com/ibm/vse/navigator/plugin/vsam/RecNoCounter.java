/*
 * Listens to a VSAM resource listing and collects the relative record number of each VSEVsamRecord
 * it receives, in arrival order, while tracking the largest one. getHighestRecNo returns that
 * maximum, and getRelRecNo returns the collected number at a zero-based position.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamRecord;

import java.util.Vector;

public class RecNoCounter implements VSEResourceListener
{
  public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. US Government Users Restricted " +
                                                "Rights - Use, duplication or disclosure restricted by " +
                                                "GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Starts at 0, so with no records, or only numbers of 0 or below, the highest stays 0.
     */
    int count = 0;
    Vector vRecNos = new Vector();
    
    public int getHighestRecNo()
    {
        return count;
    }
    
    public int getRelRecNo(int no)
    {
        // After numbers 3, 7 and 5 arrive, getRelRecNo(1) returns 7. An index outside the
        // collected range throws ArrayIndexOutOfBoundsException.
        return ((Integer)vRecNos.elementAt(no)).intValue();
    }

    public void listStarted(VSEResourceEvent e)
    {
    }
    
    public void listAdded(VSEResourceEvent e)
    {
        if( !(e.getData() instanceof VSEVsamRecord) )
            return;

        VSEVsamRecord rec = (VSEVsamRecord)e.getData();
        
        // Events carrying other data are ignored. A record whose number can't be read is skipped
        // silently, so positions count only readable records.
        try {
            int cRecNo = rec.getRelRecNo();
            vRecNos.addElement(new Integer(cRecNo));
            if (cRecNo > count)
                count = cRecNo;
        } catch (Throwable t) {
        }
    }
    
    public void listEnded(VSEResourceEvent e)
    {
    }
}

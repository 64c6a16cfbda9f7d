/*
 * Wraps one POWER queue entry found by a search as a read-only table row. Unlike the entry classes
 * for single queues, it has a Queue column, so one table can mix entries from the reader, list,
 * punch, transmit and in-creation queues. The static column count and titles define the layout,
 * and getValueAt and getSortValue read the same indexes. Cell values come from the fields set by
 * the superclass constructor, and getIcon borrows the shared icon of the matching queue's entry
 * class.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;

/**
 * Represents a POWER search entry object
 */

public class VSEPOWERSearchEntry extends VSEPOWERQueueEntry implements VSETableModelMember
{
    public static final  String copyright_notice =
        "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Inc. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Examplesoft Inc."; 

    /**
     * Indexes run from 0 to 20; column 0 holds the icon and has no title.
     */
    public static int getColumnCount()
    {
        return 21;
    }

    public static String getColumnTitle(int columnIndex)
    {
      // Titles must stay in step with the indexes used by getValueAt and getSortValue; 0 and any
      // index outside 1 to 20 yield null.
      switch(columnIndex)
      {
      case 1: return "Job";
      case 2: return "Queue";
      case 3: return "Disposition";
      case 4: return "Class";
      case 5: return "Priority";
      case 6: return "Records";
      case 7: return "Pages";
      case 8: return "Copies";
      case 9: return "Format:";
      case 10: return "From user";
      case 11: return "at node";
      case 12: return "To user";
      case 13: return "at node";
      case 14: return "Creation";
      case 15: return "Start";
      case 16: return "Stop";
      case 17: return "Form No";
      case 18: return "User info";
      case 19: return "Distribution code";
      case 20: return "Queue Entry Number";
      }
      return null;
    }

    public Object getValueAt(int columnIndex)
    {
        switch (columnIndex)
        {
        case 0:  return getIcon();
        case 1:  return toString();
        // The queue name is found by climbing two parent levels to the POWER node and looking up
        // queueID there, so the entry's grandparent must be a VSEPOWER object or the cast fails.
        case 2:  return ((VSEPOWER)getParentObject().getParentObject()).getQueueForID(queueID).toString();
        case 3:  return VSEPOWERQueue.getDispositionString(disposition);
        case 4:  return new Character(jobClass).toString();
        case 5:  return Integer.toString(priority);
        case 6:  return Integer.toString(numRecSpooled);
        case 7:  return Integer.toString(numPagesSpooled);
        case 8:  return Integer.toString(numOfCopies);
        case 9:  return VSEPOWERQueueEntry.getFormatString(recordFormat);
        case 10: return originUser;
        case 11: return originNode;
        case 12: return targetUser;
        case 13: return targetNode;
        case 14: return Utilities.getStringFromDate(creationDate);
        case 15: return Utilities.getStringFromTime(startTime);
        case 16: return Utilities.getStringFromTime(stopTime);
        case 17: return formID;
        case 18: return userInfo;
        case 19: return distCode;
        case 20:
          // The entry number is shown only when the host reports a server version of at least
          // 65538; otherwise the cell reads n/a.
          if (getHost().getServerVersion() >= 65538) return Integer.toString(queueEntryNumber);
          else return "n/a";
        }
        return null;
    }

    /**
     * Left empty because every cell is read-only, as isCellEditable reports.
     */
    public void setValueAt(Object value, int columnIndex)
    {
    }

    /**
     * Numeric keys exist only for the count, format, date, time and entry-number columns; every
     * other index, including the text columns, returns -1. For example, column 6 sorts by
     * numRecSpooled as a number, so 9 records comes before 10.
     */
    public long getSortValue(int columnIndex)
    {
      switch(columnIndex)
      {
        case 6: return numRecSpooled;
        case 7: return numPagesSpooled;
        case 8: return numOfCopies;
        // Sorts by the raw format code rather than the text that getFormatString shows.
        case 9: return recordFormat;
        case 14: return Utilities.getSortValueForDate(creationDate);
        case 15: return Utilities.getSortValueForTime(startTime);
        case 16: return Utilities.getSortValueForTime(stopTime);
        case 20:
          // Uses the same version check as getValueAt, so on older hosts every row gets -1 here.
          if (getHost().getServerVersion() >= 65538) return queueEntryNumber;
          else return -1;
      }
      return -1;
    }

    public boolean isCellEditable(int columnIndex)
    {
        return false;
    }

    public VSEPOWERSearchEntry(VSEAbstractObject parent, String jobName, int queueID, int jobNumber, int jobSuffix, char disposition,
                          int priority, char jobClass, VSEDate creationDate, VSETime startTime, VSETime stopTime,
                          String originUser, int numRecSpooled, int numPagesSpooled, int numOfCopies, int recordFormat,
                          int spoolFlags, String originNode, String targetUser, String targetNode, String formID,
                          char printOption, String userInfo, String distCode, String destination,
                          String owningTask, char taskType, String creator, int targetQueue, int queueEntryNumber)
    {
        // Fields shared with the single-queue entries go to the superclass; the four values
        // owningTask, taskType, creator and targetQueue are kept only by search entries.
        super(parent, jobName, queueID, jobNumber, jobSuffix, disposition, priority, jobClass, creationDate, startTime, stopTime,
              originUser, numRecSpooled, numPagesSpooled, numOfCopies, recordFormat, spoolFlags, originNode, targetUser,
              targetNode, formID, printOption, userInfo, distCode, destination, queueEntryNumber);
        this.owningTask = owningTask;
        this.taskType   = taskType;
        this.creator    = creator;
        this.targetQueue= targetQueue;
    }

    public Icon getIcon()
    {
      // Picks the icon of the entry class for the queue this result came from, so a search row
      // looks like the same entry in its own queue; a queue ID outside these five gets null.
      if (queueID == VSEPOWER.QUEUE_RDR)
        return VSEPOWERReaderEntry.getStaticIcon();
      else if (queueID == VSEPOWER.QUEUE_LST)
        return VSEPOWERListEntry.getStaticIcon();
      else if (queueID == VSEPOWER.QUEUE_PUN)
        return VSEPOWERPuncherEntry.getStaticIcon();
      else if (queueID == VSEPOWER.QUEUE_XMT)
        return VSEPOWERTransmitEntry.getStaticIcon();
      else if (queueID == VSEPOWER.QUEUE_CRE)
        return VSEPOWERInCreationEntry.getStaticIcon();
      return null;
    }

}

/*
 * Represents one entry of the POWER transmission queue as a read-only table row. The static column
 * count and titles describe the layout, and getValueAt and getSortValue turn the fields set by the
 * superclass constructor into cell text and numeric sort keys for the same indexes. The layout
 * matches the search entry without its Queue column, so every index from 2 on is one lower here.
 * One icon is loaded per class and shared by all instances and, through getStaticIcon, by search
 * results from this queue.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Represents a POWER transmission queue entry
 */
public class VSEPOWERTransmitEntry extends VSEPOWERQueueEntry implements VSETableModelMember
{
    public static final  String copyright_notice =
        "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Inc. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Examplesoft Inc."; 

  /**
   * Loaded once when the class initializes; getIcon and getStaticIcon both return this same
   * object.
   */
  protected static Icon icon = new ImageIcon(Utilities.getResource("images/power/transmitEntry.gif"));

    /**
     * Twenty columns, numbered 0 to 19; column 0 is the icon and has no title.
     */
    public static int getColumnCount()
    {
        return 20;
    }

    public static String getColumnTitle(int columnIndex)
    {
      // Titles must match the indexes used by getValueAt and getSortValue; 0 and anything outside
      // 1 to 19 give null.
      switch(columnIndex)
      {
      case 1: return "Job";
      case 2: return "Disposition";
      case 3: return "Class";
      case 4: return "Priority";
      case 5: return "Records";
      case 6: return "Pages";
      case 7: return "Copies";
      case 8: return "Format:";
      case 9: return "From user";
      case 10: return "at node";
      case 11: return "To user";
      case 12: return "at node";
      case 13: return "Creation";
      case 14: return "Start";
      case 15: return "Stop";
      case 16: return "Form No";
      case 17: return "User info";
      case 18: return "Distribution code";
      case 19: return "Queue Entry Number";
      }
      return null;
    }

    public Object getValueAt(int columnIndex)
    {
        switch (columnIndex)
        {
        case 0:  return getIcon();
        case 1:  return toString();
        // The column after the job name is disposition because transmit rows have no Queue column.
        case 2:  return VSEPOWERQueue.getDispositionString(disposition);
        // The class is a single character, turned into a one-letter string.
        case 3:  return new Character(jobClass).toString();
        case 4:  return Integer.toString(priority);
        case 5:  return Integer.toString(numRecSpooled);
        case 6:  return Integer.toString(numPagesSpooled);
        case 7:  return Integer.toString(numOfCopies);
        case 8:  return VSEPOWERQueueEntry.getFormatString(recordFormat);
        case 9:  return originUser;
        case 10: return originNode;
        case 11: return targetUser;
        case 12: return targetNode;
        case 13: return Utilities.getStringFromDate(creationDate);
        case 14: return Utilities.getStringFromTime(startTime);
        case 15: return Utilities.getStringFromTime(stopTime);
        case 16: return formID;
        case 17: return userInfo;
        case 18: return distCode;
        case 19: 
          // The entry number is shown only when the host's server version is at least 65538;
          // otherwise the cell reads n/a.
          if (getHost().getServerVersion() >= 65538) return Integer.toString(queueEntryNumber);
          else return "n/a";
        }
        return null;
    }

    /**
     * Does nothing, because every cell is read-only, matching isCellEditable.
     */
    public void setValueAt(Object value, int columnIndex)
    {
    }

    /**
     * Numeric keys exist for the counts, format code, creation date, start and stop times and
     * entry number; every other column returns -1. For example, column 5 sorts by numRecSpooled as
     * a number, so 9 records comes before 10 rather than after it.
     */
    public long getSortValue(int columnIndex)
    {
      switch(columnIndex)
      {
        case 5: return numRecSpooled;
        case 6: return numPagesSpooled;
        case 7: return numOfCopies;
        // Uses the raw format code, not its display text.
        case 8: return recordFormat;
        case 13: return Utilities.getSortValueForDate(creationDate);
        case 14: return Utilities.getSortValueForTime(startTime);
        case 15: return Utilities.getSortValueForTime(stopTime);
        case 19:
          // Same version check as getValueAt, so on older hosts every row sorts with -1.
          if (getHost().getServerVersion() >= 65538) return queueEntryNumber;
          else return -1;
      }
      return -1;
    }

    public boolean isCellEditable(int columnIndex)
    {
        return false;
    }

    public VSEPOWERTransmitEntry(VSEAbstractObject parent, String jobName, int queueID, int jobNumber, int jobSuffix, char disposition,
                          int priority, char jobClass, VSEDate creationDate, VSETime startTime, VSETime stopTime,
                          String originUser, int numRecSpooled, int numPagesSpooled, int numOfCopies, int recordFormat,
                          int spoolFlags, String originNode, String targetUser, String targetNode, String formID,
                          char printOption, String userInfo, String distCode, String destination, int queueEntryNumber)
    {
        // Passes every argument to the superclass unchanged; transmit entries keep no fields of
        // their own.
        super(parent, jobName, queueID, jobNumber, jobSuffix, disposition, priority, jobClass, creationDate, startTime, stopTime,
              originUser, numRecSpooled, numPagesSpooled, numOfCopies, recordFormat, spoolFlags, originNode, targetUser,
              targetNode, formID, printOption, userInfo, distCode, destination, queueEntryNumber);
    }

    /**
     * The instance and static accessors return the same shared icon, which lets
     * VSEPOWERSearchEntry show it without holding a transmit entry.
     */
    public Icon getIcon() { return icon; }
    public static Icon getStaticIcon() { return icon; }
}

/*
 * A folder node that fetches the host's VSAM catalogs in the background and shows them as rows of
 * a three-column detail table. loadChildren clears or creates the table model, connects to the
 * host and queues this node as a worker on the host's data connection. init must come before run,
 * because it sets the vsam handle that run and cancel use. While run asks for every catalog with
 * the "*" pattern, each listAdded event inserts a sorted catalogue child node and advances the
 * progress counters. done clears the handle and queues a status bar refresh.
 */
package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This node is the VSAM folder. It holds all VSAM catalogs contained in the VSE system.
 */
public class VSEVSAM extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Static, so the icon is loaded once and shared by every instance.
   */
  protected static Icon vsamIcon = new ImageIcon(Utilities.getResource("images/vsam/VSAM.gif"));

  private VSEVsam vsam = null;

  /**
   * Catalogs added in the current listing; prevChildCount holds this count as of the last progress
   * update.
   */
  private int currChildCount = 0;
  private int prevChildCount = 0;

  public static int getColumnCount()
  {
    // Matches the three columns in getValueAt: icon, name and an always empty description.
    return 3;
  }

  public static String getColumnTitle(int column)
  {
    switch (column)
    {
      case 0:
        return null;
      case 1:
        return "Name";
      case 2:
        return "Description";
    }
    return null;
  }

  /*
  * cell values for the TableModel
  */
  public Object getValueAt(int column)
  {
    switch (column)
    {
      case 0:
        return getIcon();
      case 1:
        return toString();
      case 2:
        return "";
    }
    return null;
  }

  /*
  * values can't be set from the table
  */
  public void setValueAt(Object value, int column)
  {

  }

  /*
  * table cells comparation with this function
  */
  public long getSortValue(int column)
  {
    // Returns -1 for every column, so this value never tells this node apart when sorting.
    return -1;
  }

  public boolean isCellEditable(int column)
  {
    return false;
  }

  public VSEVSAM(VSEAbstractObject parent)
  {
    super(parent);
  }

  /** Implemenent Node */
  public String getPathName()
  {
    if (getHost() == null)
    {
      return super.getPathName();
    }
    else
    {
      StringBuffer sb = new StringBuffer();
      // Appends "VSAM" directly after the host path; no separator is added here.
      sb.append(getHost().getPathName()).append(toString());
      return sb.toString();
    }
  }

  /** Is this relatively costly or fast? */
  public int getChildCost()
  {
    return 50;
  }

  public boolean loadChildren()
  {
    // The model is cleared before the host check, so a reload without a host leaves an empty table
    // and returns false.
    if (tableModel instanceof VSETableModel)
    {
      ((VSETableModel) tableModel).clearDataModel();
    }
    else
    {
      tableModel = new VSETableModel(VSEVSAMCatalogue.class, 1, true);
    }
    if (getHost() == null)
    {
      return false;
    }

    if (getHost().connect())
    {
      try
      {
        VSENavigator.getNavFrame().getDetailTable().clearSelection();
        DataConnection con = getHost().getDataConnection();
        // If sending is blocked, returns false without queuing the worker.
        if (con.isSendingBlocked(true))
        {
          return false;
        }
        con.addWorker(this);
        if (VSENavigator.getNavFrame().getStatusPanel() != null)
        {
          VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
        }

        // True only means the request is queued; catalogs arrive later through listAdded.
        return true;
      }
      catch (Throwable t)
      {
        // Any failure is printed to standard output and the method falls through to return false.
        System.out.println("--------------------------------------");
        System.out.println("Exception in class VSEVSAM");
        System.out.println("Function = loadChildren()");
        System.out.println("Exception = " + t);
        System.out.println("--------------------------------------");
      }
    }
    else
    {
      statusBarInfo.showDetailText("Request cancelled");
    }
    return false;
  }

  /** Implemenent Node */
  public Icon getIcon()
  {
    return vsamIcon;
  }

  public String toString()
  {
    return "VSAM";
  }

  /** Implemenent Node */
  public void updateStatusBarInfo()
  {
    if (tableModel instanceof VSETableModel)
    {
      VSETableModelMember member;
      // The loop does nothing per row; the text is built from getChildCount, for example "12
      // catalog(s) loaded".
      for (int i = 0; i < tableModel.getRowCount(); i++)
      {
        member = ((VSETableModel) tableModel).getRow(i);
        if (member != null && member instanceof VSEVSAMCatalogue)
        {
        }
      }
    }
    StringBuffer sb = new StringBuffer();
    sb.append(Integer.toString(getChildCount())).append(" ");
    sb.append("catalog(s) loaded");
    String stext = sb.toString();
    stext = Utilities.appendStatusBarFields(stext, tableModel);
    statusBarInfo.showDetailText(stext);
  }

  // CommunicationWorker implementation
  public void init(CommunicationThread t)
  {
    // run relies on this handle being set here first.
    vsam = getHost().getVSESystem().getVSEVsam();
    statusBarInfo.showStatusText("Looking for catalogs...");
    statusBarInfo.showCancelButton(getHost().getDataConnection());
    statusBarInfo.showProgressText("0", " catalog(s) loaded");
  }

  public void run(CommunicationThread t)
  {
    try
    {
      vsam.addVSEResourceListener(this);
      try
      {
        // The listener is attached only for this call, and the finally block removes it even when
        // the call throws.
        vsam.getCatalogList("*");
      }
      finally
      {
        vsam.removeVSEResourceListener(this);
      }
    }
    catch (Throwable tt)
    {
      getHost().getDataConnection().displayMsgForException(tt);
    }
  }

  public void cancel(CommunicationThread t)
  {
    // vsam is null if cancel comes before init or after done.
    if (vsam != null)
    {
      vsam.setCancel(true);
    }
    statusBarInfo.showDetailText("Request cancelled");
  }

  public void done(CommunicationThread t)
  {
    // Clearing the handle keeps a later cancel from flagging a listing that has already finished.
    vsam = null;
    VSENavigator.getData().enqueueUpdateStatusBar(this);
    VSENavigator.getNavFrame().resizeTableToFit();
  }

  public void listStarted(VSEResourceEvent evt)
  {
    // Both counters restart for each new listing.
    currChildCount = 0;
    prevChildCount = 0;
  }

  public void listAdded(VSEResourceEvent evt)
  {
    // Events whose data is not a VSAM catalog are ignored.
    if (evt.getData() instanceof VSEVsamCatalog)
    {
      VSEVsamCatalog entry = (VSEVsamCatalog) evt.getData();
      try
      {
        VSEVSAMCatalogue node = new VSEVSAMCatalogue(this, entry.getFileID(),
            entry.getName());
        VSENavigator.getData().insertSorted(this, node);
        currChildCount++;
        // The progress text changes only when more than 20 catalogs have arrived since the last
        // update: at 21, then 42, 63 and so on.
        if (currChildCount - prevChildCount > 20)
        {
          // update the progress only every few catalogs
          statusBarInfo.updateProgressTextBegin(Integer.toString(currChildCount));
          prevChildCount = currChildCount;
        }
      }
      catch (Throwable t)
      {
        // A failure on one entry is reported, and the listing continues with the next event.
        getHost().getDataConnection().displayMsgForException(t);
      }
    }
  }

  public void listEnded(VSEResourceEvent evt)
  {

  }
}

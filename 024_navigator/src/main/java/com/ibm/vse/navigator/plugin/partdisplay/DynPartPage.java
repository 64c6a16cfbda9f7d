package com.ibm.vse.navigator.plugin.partdisplay;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Companion class for each dynamic partition tab in the PartDisplayDialog
 */
public class DynPartPage extends JPanel implements CommunicationWorker {

  /**
   * Contains the copyright statement
   */
  public static final String copyright_notice =
    "Licensed Materials - Property of Sample Works "
      + "(C) Copyright Sample Works 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Sample Works.";

  /**
   * The Table for the DynPartPage
   */
  protected JTable table;
  
  /**
   * Scrollpane in which the table is wrapped
   */
  protected JScrollPane scrollpane;
  
  /**
   * Table model for the table of the DynPartPage
   */
  protected VSETableModel searchData;
  
  /**
   * The dialog to which this page belongs
   */
  protected PartDisplayDialog dialog;
  
  /**
   * VSEConsole Object to execute commands from Navigator
   */
  private VSEConsole console;
  /**
   * Written by run and read by fillTable once waitForWorkerFinished returns. It stays null when
   * the console command threw, and fillTable treats null as no result.
   */
  private Vector consOutput = null;
  
  /**
   * VSEHost Object which contains the connection
   */
  protected VSEHost host;
  
  /**
   * Both class references are filled on first use and then shared by every page. loadClass turns a
   * missing class into NoClassDefFoundError.
   */
  static Class dynPartTableClass;
  static Class objectClass;
  
  
  /**
   * Constructor of DynPartPage
   * @param d the dialog to which this page belongs 
   * @param h the VSEHost Object which contains the connection
   */
  public DynPartPage(PartDisplayDialog d, VSEHost h) {

    /* Create objects of table, model and scrollpane */
    table = new JTable();
    scrollpane = new JScrollPane(table);
    // The model is typed by the row class, and fillTable adds only DynPartTable rows to it.
    searchData = new VSETableModel( dynPartTableClass == null ? dynPartTableClass = loadClass("com.ibm.vse.navigator.plugin.partdisplay.DynPartTable") : dynPartTableClass);
        
    /* Fill data in model and add it to JTable */
    fillTable(searchData, h);
    // fillTable has already blocked until the console command finished, so the model is complete
    // before it is attached.
    table.setModel(searchData);
    
    // Rebuilds the table columns from the model's column count and names.
    table.createDefaultColumnsFromModel();
    /* Set design of table */
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setShowGrid(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Registered for Object, so it renders every column that has no more specific renderer.
    table.setDefaultRenderer(objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass, new VSETableCellRenderer());
    
    /* Optimize width of table columns */
    Utilities.sizeColumnWidthsToMaxMember(table, null, null, false);

    /* Place scrollpane in JPanel */
    setLayout(new BorderLayout());
    add(scrollpane, BorderLayout.CENTER);
    
  }

  /**
   * Method to fill the data in the Data model for the JTable
   * @param m The VSETableModel to add rows to
   * @param h The VSEHost Object which contains the connection
   */
  protected void fillTable(VSETableModel m, VSEHost h) {

    boolean startOutput = false;
    String compareCls = "CLS";
    String compareState = "STATE";
    String compareSize = "SIZE";
    String compareLubs = "LUBS";
    String compareAct = "ACT";
    String compareMax = "MAX";
    String compareAlloc = "ALLOC";
    String compareSpgetv = "SP-GETV";
    String compareProfile = "PROFILE";

    String indicator = "";

    int clsStart = 0;
    int stateStart = 0;
    int actStart = 0;
    int maxStart = 0;
    int allocStart = 0;
    int sizeStart = 0;
    int spgetvStart = 0;
    int profileStart = 0;
    int lubsStart = 0;

    host = h;
    // host must be set before addWorker, because init and run both read it.
    host.getDataConnection().addWorker(this);
    host.getDataConnection().waitForWorkerFinished(this, 20, "Getting dynamic partition info...");

    // On null the method returns at once and the page keeps an empty table.
    Vector output = consOutput;
    /* No result from command execution */
    if (output == null) {
      System.out.println("Error");
      return;
    }

    for (int i = 0; i < output.size(); i++) {
      String line = ((VSEConsoleMessage) output.elementAt(i)).getMessage();
      
      // Only these four words identify the header line. ACT, MAX, ALLOC, SP-GETV and PROFILE are
      // not checked, yet their positions are used below. A later line that also matches resets all
      // boundaries.
      if (line.indexOf(compareCls) > -1
        && line.indexOf(compareState) > -1
        && line.indexOf(compareSize) > -1
        && line.indexOf(compareLubs) > -1) {
          
        /* Column boundaries are taken from the header line */
        clsStart = line.indexOf(compareCls) - 1;
        // CLS, STATE, ACT, MAX and ALLOC start one character before their header word.
        stateStart = line.indexOf(compareState) - 1;
        actStart = line.indexOf(compareAct) - 1;
        maxStart = line.indexOf(compareMax) - 1;
        allocStart = line.indexOf(compareAlloc) - 1;
        // Later columns end right after their header word. Example: ALLOC at 30 gives allocStart
        // 29 and sizeStart 35, so alloc is characters 29 to 34.
        sizeStart = allocStart + 6;
        // SIZE is 4 characters, SP-GETV is 7 and PROFILE is 7, so each start is just past the
        // previous header word.
        spgetvStart = line.indexOf(compareSize) + 4;
        profileStart = line.indexOf(compareSpgetv) + 7;
        lubsStart = line.indexOf(compareProfile) + 7;

        startOutput = true;
        // Data lines must begin with the same two characters as the header, so other console lines
        // are skipped.
        indicator = line.substring(0, 2);

      } else if (startOutput == true && line.startsWith(indicator)) {
        String cls = "";
        String state = "";
        String act = "";
        String max = "";
        String alloc = "";
        String size = "";
        String spgetv = "";
        String profile = "";
        String lubs = "";

        // A field is cut only when the line reaches its end boundary. Shorter lines leave that
        // field and all later ones empty. Values keep their padding spaces.
        if (line.length() > stateStart)
          cls = line.substring(clsStart, stateStart);
        if (line.length() > actStart)
          state = line.substring(stateStart, actStart);
        if (line.length() > maxStart)
          act = line.substring(actStart, maxStart);
        if (line.length() > allocStart)
          max = line.substring(maxStart, allocStart);
        if (line.length() > sizeStart)
          alloc = line.substring(allocStart, sizeStart);
        if (line.length() > spgetvStart)
          size = line.substring(sizeStart, spgetvStart);
        if (line.length() > profileStart)
          spgetv = line.substring(spgetvStart, profileStart);
        // profile and lubs are set together, and lubs takes the rest of the line.
        if (line.length() > lubsStart) {
          profile = line.substring(profileStart, lubsStart);
          lubs = line.substring(lubsStart, line.length());
        }

        // One row is added per matching line, even when every field is empty.
        m.addRow(new DynPartTable(cls, state, act, max, alloc, size, spgetv, profile, lubs));
      }
    }
  }
  
  /**
   * Part of the CommunicationWorker Interface
   * @param thread the Thread for this Worker
   */
  public void init(CommunicationThread thread) {
    // run sends its command through this console.
    console = host.getDataConnection().getVSESystem().getVSEConsole();
  }

  /**
   * Part of the CommunicationWorker Interface
   * Sends a command to the console of the host and stores the output as Vector
   * @param thread the Thread for this Worker
   */
  public void run(CommunicationThread thread) {
    try {
      // The console output is kept as a Vector of VSEConsoleMessage, one entry per line.
      consOutput = console.execute("pdisplay dync", null, null, 5);
    } catch (Throwable t) {
      // Any Throwable is reported through the connection and the result is cleared, so fillTable
      // sees null.
      host.getDataConnection().displayMsgForException(t);
      consOutput = null;
    }
  }

  /**
   * Part of the CommunicationWorker Interface
   * Not needed for this Class
   * @param thread the Thread for this Worker
   */
  public void cancel(CommunicationThread thread){}
  
  /**
   * Part of the CommunicationWorker Interface
   * Not implemented for this Class
   * @param thread the Thread for this Worker
   */
  public void done(CommunicationThread thread){}

  /**
   * Loads a class by name for the cached class references
   */
  static Class loadClass(String string) {

    try {
      return Class.forName(string);
    } catch (ClassNotFoundException throwable) {
      // Rethrown as an Error so the unchecked call can sit inside the constructor's conditional
      // expressions.
      throw new NoClassDefFoundError(throwable.getMessage());
    }
  }

}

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
 * Companion class for each static partition tab in the PartDisplayDialog
 */
public class MapPage extends JPanel implements CommunicationWorker {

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
   * The Table for the MapPage
   */
  protected JTable table;
  
  /**
   * Scrollpane in which the table is wrapped
   */
  protected JScrollPane scrollpane;
  
  /**
   * Table model for the table of the MapPage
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
   * Written by run and read by fillTable after waitForWorkerFinished returns. It stays null when
   * the console command threw.
   */
  private Vector consOutput = null;
  
  /**
   * VSEHost Object which contains the connection
   */
  protected VSEHost host;

  static Class mapTableClass;
  static Class objectClass;

  
  /**
   * Constructor of MapPage
   * @param d the dialog to which this page belongs 
   * @param h the VSEHost Object which contains the connection
   */
  public MapPage(PartDisplayDialog d, VSEHost h) {
    dialog = d;

    /* Create objects of table, model and scrollpane */
    table = new JTable();
    scrollpane = new JScrollPane(table);
    // The model is typed by the row class, and fillTable adds only MapTable rows to it.
    searchData = new VSETableModel( mapTableClass == null ? mapTableClass = loadClass("com.ibm.vse.navigator.plugin.partdisplay.MapTable") : mapTableClass);
    
    /* Fill data in model and add it to JTable */
    fillTable(searchData, h);
    // The model is already filled, because fillTable blocks until the console command finished.
    table.setModel(searchData);
    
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
    String compareMap = "map";
    String compareArrow = "*<----'*";
    String compareAr = "AR";
    String compareSpace = "SPACE";
    String compareArea = "AREA";
    String compareVSize = "V-SIZE";
    String compareGetvis = "GETVIS";
    String compareVAddr = "V-ADDR";
    String compareUnused = "UNUSED";

    int spaceStart = 0;
    int areaStart = 0;
    int vsizeStart = 0;
    int getvisStart = 0;
    int vaddrStart = 0;
    int unusedStart = 0;
    int map_errorEnd = 0;
    String indicator = "";

    host = h;
    // host must be set before addWorker, because init and run both read it.
    host.getDataConnection().addWorker(this);
    host.getDataConnection().waitForWorkerFinished(this, 20, "Getting static partition info...");

    Vector output = consOutput;
    /* No result from command execution */
    if (output == null) {
      // On null the page keeps an empty table.
      System.out.println("Error");
      return;
    }

    for (int i = 0; i < output.size(); i++) {
      String line = ((VSEConsoleMessage) output.elementAt(i)).getMessage();
      // Parsing stops at the first line containing the same text that run passes to
      // console.execute. That line and all later ones are never read.
      if (line.indexOf("AR 0015 1I40I") > -1) {
        break;
      } else if (line.indexOf(compareAr) > -1
        && line.indexOf(compareSpace) > -1
        && line.indexOf(compareArea) > -1
        && line.indexOf(compareVSize) > -1) {
          
        /* Column boundaries are taken from the header line */
        spaceStart = line.indexOf(compareSpace) - 1;
        // SPACE and AREA start one character before their header word, and AREA is 8 characters
        // wide. Example: AREA at 10 gives areaStart 9 and vsizeStart 17.
        areaStart = line.indexOf(compareArea) - 1;
        vsizeStart = areaStart + 8;
        // V-SIZE, GETVIS and V-ADDR are 6 characters each, so each next column starts just past
        // the previous header word.
        getvisStart = line.indexOf(compareVSize) + 6;
        vaddrStart = line.indexOf(compareGetvis) + 6;
        unusedStart = line.indexOf(compareVAddr) + 6;
        // The text after UNUSED goes into the Name column.
        map_errorEnd = line.indexOf(compareUnused) + 6;
        // Data lines must start with the same two characters as the header.
        indicator = line.substring(0, 2);
        startOutput = true;
      } else if (startOutput == true && line.startsWith(indicator)) {
        String space = "";
        String area = "";
        String vsize = "";
        String getvis = "";
        String vaddr = "";
        String unused = "";
        String mapError = "";

        // A field is cut only when the line reaches its end boundary. Shorter lines leave later
        // fields empty. Values keep their padding.
        if (line.length() > areaStart)
          space = line.substring(spaceStart, areaStart);
        if (line.length() > vsizeStart)
          area = line.substring(areaStart, vsizeStart);
        if (line.length() > getvisStart)
          vsize = line.substring(vsizeStart, getvisStart);
        if (line.length() > vaddrStart) {
          getvis = line.substring(getvisStart, vaddrStart);
          // A GETVIS slice containing this arrow text is shown as empty.
          if (getvis.indexOf("<----") > -1)
            getvis = "";
        }
        if (line.length() > unusedStart)
          vaddr = line.substring(vaddrStart, unusedStart);
        // unused and the trailing name are set together, and the name takes the rest of the line.
        if (line.length() > map_errorEnd) {
          unused = line.substring(unusedStart, map_errorEnd);
          mapError = line.substring(map_errorEnd, line.length());
        }

        // mapError becomes the row's name, shown under Name.
        m.addRow(new MapTable(space, area, vsize, getvis, vaddr, unused, mapError));
      }
    }
  }
  
  /**
   * Part of the CommunicationWorker Interface
   * @param thread the Thread for this Worker
   */
  public void init(CommunicationThread thread) {
    console = host.getDataConnection().getVSESystem().getVSEConsole();
  }

  /**	
   * Part of the CommunicationWorker Interface
   * Sends a command to the console of the host and stores the output as Vector
   * @param thread the Thread for this Worker
   */
  public void run(CommunicationThread thread) {
    try {
      // The third argument is the same text fillTable stops at.
      consOutput = console.execute("map", null, "AR 0015 1I40I", 10);
    } catch (Throwable t) {
      // Any Throwable is reported and the result is cleared, so fillTable sees null.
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
      // Rethrown as an Error so the call can sit inside the constructor's conditional expressions.
      throw new NoClassDefFoundError(throwable.getMessage());
    }
  }

}

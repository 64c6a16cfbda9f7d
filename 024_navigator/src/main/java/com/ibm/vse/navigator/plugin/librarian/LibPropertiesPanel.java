/*
 * A Swing panel that shows a librarian library's properties in one window. It has general
 * information, space usage with a draggable pie chart, space details and a table of extents. The
 * constructor builds the sub-panels and a Close/Help row and adds itself to the given frame. It
 * then queues itself as a CommunicationWorker on the host's data connection and waits for the data
 * to load, unless sending is blocked. Finally it titles, packs, centers and shows the frame. run
 * reads a refreshed copy of the library and fills the labels, the table model and the chart. Mouse
 * press and drag rotate the chart, and Close disposes the frame.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryExtent;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.utilities.PieChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Shows the properties of a VSE library
 * 
 * 
 */
public class LibPropertiesPanel extends JPanel implements ActionListener,
    CommunicationWorker, MouseMotionListener {

  public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
      + "    All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The owning frame: the panel adds itself to it, registers the help key listener on it and
   * disposes it on Close.
   */
  private JFrame f;
  /**
   * A new table model is built on every run and then installed in the table.
   */
  private LibPropertiesTableModel dataModel;
  private JTable table;
  private JScrollPane scrollpane;
  private JButton closeButton, helpButton;
  /**
   * Taken from the library's host in the constructor and used to queue this worker.
   */
  private DataConnection dataConn;

  // Labels for properties
  private JLabel libName, creationDate, fileID, spaceUsage, sizeInBytes,
      numSublibs, libBlocks, bytesPerBlock, usedBlocks, freeBlocks,
      reclaimedBlocks, lockedBlocks, spaceMgmt;

  /**
   * The navigator node; its toString value is the name under which run looks up the library on the
   * host.
   */
  private VSELibrarianLib lib;
  /**
   * The chart shows used space as a red slice on a green pie, and the user can rotate it by
   * dragging.
   */
  private PieChart spaceChart;

  /**
   * The last mouse position, set by mousePressed and mouseDragged; each drag step rotates the
   * chart by the distance moved since then.
   */
  private int lastY, lastX;

  /**
   * Creates a new instance of LibPropertiesPanel
   * 
   * @param f
   *          parent frame
   * @param lib
   *          the library instance
   */
  public LibPropertiesPanel(JFrame f, VSELibrarianLib lib) {
    super();

    this.f = f;
    this.lib = lib;

    // HEADER INFORMATION

    // panel to attach the details
    JPanel headerpanel = new JPanel(new GridBagLayout());
    headerpanel.setBorder(new TitledBorder("General information"));

    GridBagConstraints hpgbc = new GridBagConstraints();
    hpgbc.anchor = GridBagConstraints.NORTHWEST;
    hpgbc.weightx = 1.0;
    hpgbc.weighty = 1.0;

    // A row counter: each addParameter call uses the current row and advances it, and it is reset
    // to 0 for each sub-panel.
    int i = 0;

    // add header information
    addParameter("Library name", i++, libName = new JLabel(), headerpanel, hpgbc);
    addParameter("Creation date", i++, creationDate = new JLabel(), headerpanel,
        hpgbc);
    addParameter("File ID", i++, fileID = new JLabel(), headerpanel, hpgbc);

    // SPACE

    // panel to attach the details
    JPanel spacepanel = new JPanel(new GridBagLayout());
    spacepanel.setBorder(new TitledBorder("Space usage"));

    GridBagConstraints spgbc = new GridBagConstraints();
    spgbc.anchor = GridBagConstraints.NORTHWEST;
    spgbc.weightx = 1.0;
    spgbc.weighty = 1.0;

    i = 0;

    // add space information
    addParameter("Size in Bytes", i++, sizeInBytes = new JLabel(), spacepanel,
        spgbc);
    addParameter("Usage", i++, spaceUsage = new JLabel(), spacepanel, spgbc);

    // chart
    spaceChart = new PieChart();
    spaceChart.setPieColor(Color.green);
    // These are only starting angles; dragging changes both.
    spaceChart.setViewAngle(65);
    spaceChart.setStartAngle(-90);
    spaceChart.setPreferredSize(new Dimension(70, 45));
    // The chart's press events are routed to the panel's own mousePressed so that a drag starts
    // from the press point.
    spaceChart.addMouseMotionListener(this);
    spaceChart.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent ev) {
        LibPropertiesPanel.this.mousePressed(ev);
      }
    });

    // The chart goes in the value column below the two space rows and spans two rows. These
    // constraints still carry the insets that addParameter set.
    spgbc.gridx = 1;
    spgbc.gridy = 2;
    spgbc.gridheight = 2;
    spacepanel.add(spaceChart, spgbc);

    // DETAILS

    // panel to attach the details
    JPanel detailpanel = new JPanel(new GridBagLayout());
    detailpanel.setBorder(new TitledBorder("Space details"));

    GridBagConstraints dpgbc = new GridBagConstraints();
    dpgbc.anchor = GridBagConstraints.NORTHWEST;
    dpgbc.weightx = 1.0;
    dpgbc.weighty = 1.0;

    i = 0;

    // add details
    addParameter("Sublibs", i++, numSublibs = new JLabel(), detailpanel, dpgbc);
    addParameter("Library blocks", i++, libBlocks = new JLabel(), detailpanel,
        dpgbc);
    addParameter("Block size", i++, bytesPerBlock = new JLabel(), detailpanel,
        dpgbc);
    addParameter("Used blocks", i++, usedBlocks = new JLabel(), detailpanel, dpgbc);
    addParameter("Free blocks", i++, freeBlocks = new JLabel(), detailpanel, dpgbc);
    addParameter("Reclaimed blocks", i++, reclaimedBlocks = new JLabel(),
        detailpanel, dpgbc);
    addParameter("Locked blocks", i++, lockedBlocks = new JLabel(), detailpanel,
        dpgbc);
    addParameter("Space management by", i++, spaceMgmt = new JLabel(), detailpanel,
        dpgbc);

    // EXTENTS

    // panel to attach the details
    JPanel extentpanel = new JPanel(new BorderLayout());
    extentpanel.setBorder(new TitledBorder("Library Extents"));

    // add extent information
    table = new JTable();
    // At this point the table has only its default empty model; the real columns arrive when run
    // calls setModel.
    table.createDefaultColumnsFromModel();
    table.setShowGrid(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setPreferredScrollableViewportSize(new Dimension(440, 150));
    scrollpane = new JScrollPane(table);
    extentpanel.add(scrollpane, BorderLayout.CENTER);

    // close- and help-button
    JPanel contentpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    contentpanel.add(closeButton);

    helpButton = new HelpButton("librprop.html");
    // Help is reachable from the keyboard through a listener on the frame, using the same page as
    // the Help button.
    f.addKeyListener(new HelpKeyListener("librprop.html"));
    contentpanel.add(helpButton);

    // Add all panes on the MainWindow

    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // This one constraints object is reused for every sub-panel, so any span set for one add stays
    // in effect until it is changed.
    gbc.fill = GridBagConstraints.BOTH;

    gbc.gridx = 0;
    gbc.gridy = 0;
    this.add(headerpanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    this.add(spacepanel, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    // The details panel sits to the right of the header and space panels and spans both of their
    // rows.
    gbc.gridheight = 2;
    this.add(detailpanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    // The height is reset to 1 after the details panel. The width of 2 is not reset, so both the
    // extents row and the button row span both columns.
    gbc.gridheight = 1;
    this.add(extentpanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    this.add(contentpanel, gbc);

    // finish and show the window

    f.getContentPane().add(this);

    // start refresh
    dataConn = lib.getHost().getDataConnection();
    // When sending is blocked, no worker is queued; the window still opens, but its labels stay
    // empty and the title is only " - Properties".
    if (!dataConn.isSendingBlocked(true)) {
      dataConn.addWorker(this);

      // The wait is repeated until it reports that the worker has finished, each try waiting up to
      // the global timeout with this message. The constructor therefore blocks until run has
      // completed.
      while (!dataConn.waitForWorkerFinished(this,
          VSENavigator.getGlobalTimeout(), "Getting sublib properties ..."));
    }

    // The title is set after the wait so that it uses the library name that run filled in.
    f.setTitle(libName.getText() + " - Properties");
    f.pack();
    Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
    f.setResizable(false);
    f.setVisible(true);
  }

  /**
   * Adds a row with the label text and the value label.
   */
  private void addParameter(String label, int row, JLabel value, JPanel pane,
      GridBagConstraints gcb) {
    // Places the caption in column 0 and the value label in column 1 of the given row. The insets
    // stay on the caller's constraints and affect later adds too.
    JLabel l = new JLabel(label);

    gcb.gridx = 0;
    gcb.gridy = row;
    gcb.insets = new Insets(2, 2, 2, 14);
    pane.add(l, gcb);

    value.setForeground(Color.blue.darker());
    // The value label is named after its caption text.
    value.setName(label);

    gcb.gridx = 1;
    gcb.gridy = row;
    pane.add(value, gcb);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    // Close is the only button handled here; the Help button is its own component.
    if (source == closeButton) {
      f.dispose();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseDragged(MouseEvent ev) {
    if (ev.getSource() == spaceChart) {
      // Dragging up raises the view angle and dragging right raises the start angle. For example,
      // a last position of (20, 40) and a new position of (25, 30) add 10 to the view angle and 5
      // to the start angle.
      spaceChart.setViewAngle(spaceChart.getViewAngle() + (lastY - ev.getY())); // up-down
      spaceChart.setStartAngle(spaceChart.getStartAngle() - (lastX - ev.getX())); // side-side
      spaceChart.repaint();
    }

    // The position is recorded even for events from other sources, so the next delta always starts
    // from the newest point.
    lastY = ev.getY();
    lastX = ev.getX();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent ev) {
  }

  /**
   * Remembers the mouse position as start point for dragging the chart.
   */
  public void mousePressed(MouseEvent ev) {
    // Called through the chart's mouse adapter rather than as a listener method of this panel.
    lastX = ev.getX();
    lastY = ev.getY();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.vse.navigator.communication.CommunicationWorker#init(com
   * .ibm.vse.navigator.communication.CommunicationThread)
   */
  @Override
  public void init(CommunicationThread commthread) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.vse.navigator.communication.CommunicationWorker#run(com
   * .ibm.vse.navigator.communication.CommunicationThread)
   */
  @Override
  public void run(CommunicationThread commthread) {
    try {
      // A fresh VSELibrary is looked up by the node's name and refreshed so that every value below
      // comes from the host at the time of this call.
      VSELibrary refreshLib = lib.getHost().getVSESystem().getVSELibrarian()
          .getVSELibrary(lib.toString());
      refreshLib.refresh();

      // set values
      libName.setText(refreshLib.getName());
      // The creation timestamp is converted to a VSE date and a VSE time, then formatted together
      // as one string.
      creationDate.setText(Utilities.getStringFromDateAndTime(
          Utilities.calendarToVSEDate(refreshLib.getCreation()),
          Utilities.calendarToVSETime(refreshLib.getCreation())));
      fileID.setText(refreshLib.getFileID());
      numSublibs.setText("" + refreshLib.getNumberOfSublibs());
      libBlocks.setText("" + refreshLib.getNumberOfBlocks());
      usedBlocks.setText("" + refreshLib.getNumberOfUsedBlocks());
      reclaimedBlocks.setText("" + refreshLib.getNumberOfReclaimedBlocks());
      freeBlocks.setText("" + refreshLib.getNumberOfFreeBlocks());
      bytesPerBlock.setText("" + refreshLib.getSizeOfBlock() + " Bytes");
      lockedBlocks.setText("" + refreshLib.getNumberOfLockedBlocks());

      // 1 = BAM, 2 = VSAM
      spaceMgmt.setText("?");
      // A code other than 1 or 2 leaves the "?" that was set just before.
      if (refreshLib.getSpaceManagement() == 1) {
        spaceMgmt.setText("BAM");
      }
      if (refreshLib.getSpaceManagement() == 2) {
        spaceMgmt.setText("VSAM");
      }

      // add the library extents to the table
      dataModel = new LibPropertiesTableModel();

      // Each extent becomes one table row of seven strings, in this order: device type, volume,
      // architecture, low cylinder, low track, high cylinder, high track.
      for (int i = 0; i < refreshLib.getNumberOfExtents(); i++) {
        VSELibraryExtent ext = refreshLib.getExtent(i);
        String[] attrs = new String[7];
        attrs[0] = ext.getDeviceType();
        attrs[1] = ext.getVolumeID();
        // 1 = CKD, 2 = FBA
        attrs[2] = "";
        // An architecture code other than 1 or 2 leaves the column empty.
        if (ext.getDeviceArchitecture() == 1) {
          attrs[2] = "CKD";
        }
        if (ext.getDeviceArchitecture() == 2) {
          attrs[2] = "FBA";
        }
        attrs[3] = "" + ext.getCylinderLow();
        attrs[4] = "" + ext.getTrackLow();
        attrs[5] = "" + ext.getCylinderHigh();
        attrs[6] = "" + ext.getTrackHigh();

        dataModel.addExtentInfo(attrs);
      }

      // Installing the new model replaces any rows from an earlier run.
      table.setModel(dataModel);

      // Used blocks as a whole-number percentage. For example, 250 used of 1000 gives 25.0, shown
      // as "25.0 %". If both counts are 0, the division gives NaN, which Math.round turns into 0.
      double usage = Math.round(((double) refreshLib.getNumberOfUsedBlocks() / (double) refreshLib
          .getNumberOfBlocks()) * 100.0);

      // With the whole set to 100, the slice size is the percentage itself.
      spaceChart.setWholeValue(100.0);
      spaceChart
          .setPie(0, "", usage, true, true, true, Color.red);
      spaceUsage.setText(usage + " %");
      sizeInBytes.setText(getBytes(refreshLib.getNumberOfBlocks(), refreshLib
          .getSizeOfBlock()));
    }
    catch (Throwable t) {
      // Labels that were filled before the failure keep their new values; the user sees the
      // message from the data connection.
      t.printStackTrace();
      lib.getHost().getDataConnection().displayMsgForException(t);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com
   * .ibm.vse.navigator.communication.CommunicationThread)
   */
  @Override
  public void cancel(CommunicationThread commthread) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.vse.navigator.communication.CommunicationWorker#done(com
   * .ibm.vse.navigator.communication.CommunicationThread)
   */
  @Override
  public void done(CommunicationThread commthread) {
  }

  /**
   * The block count is cast to double before multiplying, so large libraries do not overflow int
   * arithmetic. The thresholds are strict, so exactly 1024 bytes prints as "1024.0 Bytes". For
   * example, 2000 blocks of 1024 bytes is 2,048,000 bytes, which is 1.953125 MB and prints as "1.9
   * MB".
   */
  private String getBytes(int blocks, int sizeofblock) {
    double bytes = (double) blocks * sizeofblock;

    if (bytes > 1073741824) { // GB
      return twoDigits((bytes / 1024.0 / 1024.0 / 1024.0)) + " GB";
    }
    else if (bytes > 1048576) { // MB
      return twoDigits((bytes / 1024.0 / 1024.0)) + " MB";
    }
    else if (bytes > 1024) { // KB
      return twoDigits((bytes / 1024.0)) + " KB";
    }

    // bytes is a double, so small sizes print with a fraction, for example "512.0 Bytes".
    return bytes + " Bytes";
  }

  /**
   * Truncates rather than rounds, keeping one digit after the point, so 1.953125 gives "1.9". If a
   * cut throws, the next try cuts shorter, and the unchanged text is the last resort.
   */
  private String twoDigits(double val) {
    String value = "" + val;

    try {
      return value.substring(0, value.indexOf(".") + 2);
    }
    catch (Exception e) {
    }

    try {
      return value.substring(0, value.indexOf(".") + 1);
    }
    catch (Exception e) {
    }

    try {
      return value.substring(0, value.indexOf("."));
    }
    catch (Exception e) {
    }

    return value;
  }
}

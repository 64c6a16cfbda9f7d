/*
 * Builds a panel that lists a volume's file extents, free-space ranges and VTOC range as VTOCEntry
 * rows in a table, and draws the same entries on a DiskChart below it. The constructor fills the
 * entries in a fixed order: file extents first, then free space, then the VTOC. The order matters
 * because the later entries copy the serial number and system ID kept from the last file extent.
 * The table model and the chart's vector receive every entry in the same order. Clicks and key
 * releases keep the table selection and the chart highlight in step, and a double-click opens a
 * modal details dialog for the selected row.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * VTOC Entries Panel Description: Panel containing the Table Of Content (TOC)
 * form the specified volume. Display entreis from the VTOC and the Free Space
 * Map of the disk to which this volume belongs to.
 */
public class VTOCEntriesPanel extends JPanel implements ActionListener,MouseListener,KeyListener {

    // ------------------------------- Instance variables ----------------------------------------

    private LVTOCPanel panel;

    /**
     * Close button of the most recently built details dialog; actionPerformed compares event
     * sources against it, and each new dialog replaces it.
     */
    private JButton okButton;

    private JButton helpButton;

    /**
     * Dialog opened by the last double-click; actionPerformed disposes it and sets it to null.
     */
    private JDialog dlgDetails;

    private JTable table;

    private JScrollPane sp;

    /**
     * Table model, filled in the same order as vData, so a row index in the model and an element
     * index in vData refer to the same entry until the model is re-sorted.
     */
    private VTOCTableModel data;

    /**
     * Chart drawn from vData; it reports clicked slots back through mouseClicked and highlights
     * the entry chosen in the table.
     */
    private DiskChart chart;

    /**
     * FileIdentifierRow elements from the owning panel; each one holds a vector of ExtentInfoRow
     * extents.
     */
    private Vector vFiles;

    /**
     * Free-space ranges as strings holding a begin and an end number separated by a space.
     */
    private Vector vFree;

    /**
     * Every entry of all three kinds, shared with the chart through setDiskData.
     */
    private Vector vData;

    /**
     * Compared with "CKD" and "FBA" to choose the unit labels and extra fields in the details
     * dialog; the constructor overwrites the "?" default.
     */
    private String diskType="?";

    /**
     * Taken from the last file extent that parsed successfully and copied into the free-space and
     * VTOC entries; if no extent parsed they stay empty.
     */
    private String serialNo="", systemIdent="";

    private String bytesPerPhysBlock="";

    /**
     * Starts at -1 so that the first new file name gets colorTable[0].
     */
    private int colorIndex = -1;

    /* Color table for the file entries */
    static Color[] colorTable = { java.awt.Color.orange, java.awt.Color.orange.darker(),
            java.awt.Color.orange.darker().darker(), java.awt.Color.yellow,
            java.awt.Color.yellow.darker(), java.awt.Color.yellow.darker().darker(),
            java.awt.Color.magenta, java.awt.Color.magenta.darker(),
            java.awt.Color.magenta.darker().darker(), java.awt.Color.lightGray,
            java.awt.Color.red.darker(), java.awt.Color.red.darker().darker(), java.awt.Color.blue,
            java.awt.Color.blue.darker(), java.awt.Color.blue.darker().darker(), java.awt.Color.cyan,
            java.awt.Color.cyan.darker(), java.awt.Color.cyan.darker().darker(), java.awt.Color.pink,
            java.awt.Color.pink.darker(), java.awt.Color.pink.darker().darker() };

	public static final String copyright_notice = (
		"Licensed Materials - Property of Example Corp."
	+	" (C) Copyright Example Corp. 2004    All Rights Reserved."
	+	" US Government Users Restricted Rights - Use, duplication or disclosure restricted"
	+	" by GSA ADP Schedule Contract with Example Corp."
	) ;


    // ------------------------------- Instance methods ----------------------------------------

    /**
     * Constructor method for the Volume VTOC View.
     *
     * @param diskType                The assosciated-dsk type of the volume.
     */
    public VTOCEntriesPanel(LVTOCPanel panel, String diskType) {
        // The panel's layout is a PowerGridLayout grid of 80 by 33 cells; the table takes rows 1
        // to 18 and the chart rows 20 to 31.
        super();

        this.panel = panel;
        this.diskType = diskType;

        // Use PowerGridLayout manager
        PowerGridLayout pg = new PowerGridLayout(80,33);
        setLayout(pg);

        // Vector used to access the data
        vData = new Vector();

        // Vector containing the files
        vFiles = panel.getFilesVector();
        // Without files or free space the constructor returns early, leaving the panel with no
        // table and no chart.
        if (vFiles==null) return;

        // Vector containing the disk free space
        vFree = panel.getFreeSpaceVector();
        if (vFree==null) return;

        table = new JTable();
        sp = new JScrollPane(table);

        data = new VTOCTableModel(VTOCEntry.class);

        // Table column width
        double[] colSizeRatios = new double[9];
        int[] colMaxWidths = new int[9];

        // Must run before the other two adders: it sets serialNo and systemIdent, which those
        // adders copy into their entries.
        calculateFileData();

        // Calculate the disk free space entries
        addFreeSpaceData();

        // Add the entry for the VTOC
        addVTOCEntry();


        table.setModel(data);
        // Sets column 2 as the sorting column before the first row is selected.
        data.setSortingColumn(2);

        // JTable throws IllegalArgumentException when asked to select row 0 of an empty table, so
        // selection is only set when rows exist.
        if (data.getRowCount()==0) table.setRowSelectionAllowed(false);
        else {
           table.setRowSelectionAllowed(true);
           table.setRowSelectionInterval(0, 0);
        }
        table.addMouseListener(this);
        table.addKeyListener(this);

        table.createDefaultColumnsFromModel();
        // With auto-resize off the widths set below are kept, and the scroll pane scrolls
        // horizontally if they exceed the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
        table.setShowGrid(false);
        table.setColumnSelectionAllowed(false);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        table.setDefaultRenderer(java.lang.Object.class, new VTOCTableCellRenderer(true));
        // One ratio and one maximum width per column for nine columns, index 0 being the first;
        // the first column gets the smallest ratio and maximum.
        colSizeRatios[0] = 1;
        colSizeRatios[1] = 1.2;
        colSizeRatios[2] = 1.2;
        colSizeRatios[3] = 1.2;
        colSizeRatios[4] = 1.2;
        colSizeRatios[5] = 1.2;
        colSizeRatios[6] = 1.2;
        colSizeRatios[7] = 1.2;
        colSizeRatios[8] = 1.2;

        colMaxWidths[0] = 36;
        colMaxWidths[1] = 80;
        colMaxWidths[2] = 60;
        colMaxWidths[3] = 60;
        colMaxWidths[4] = 60;
        colMaxWidths[5] = 60;
        colMaxWidths[6] = 60;
        colMaxWidths[7] = 60;
        colMaxWidths[8] = 60;

        Utilities.sizeColumnWidthsToMaxMember(table, colSizeRatios, colMaxWidths, true);

        pg.setLayoutInfo(sp, 1,1, 78,18, false);
        this.add(sp);

        chart = new DiskChart();
        chart.addMouseListener(this);
        // The chart receives the same vector that the adders filled, so it shows exactly the rows
        // listed in the table.
        chart.setDiskData(vData);
        chart.setNumRows(8);

        pg.setLayoutInfo(chart, 1,20, 78,12);
        this.add(chart);
    }

    /* Calculate the properties for the Files data */
    private void calculateFileData() {

        // Extent bounds arrive as strings in one of two forms. The first form is a single number,
        // which is used directly. The second form is two space-separated numbers, which are
        // combined into one value. All extents of a file share that file's ID, color and dates.
        int tlow = 0, thigh = 0, low = 0, high = 0;
        for (int i=0; i<vFiles.size(); i++) {

            FileIdentifierRow aFile = (FileIdentifierRow)vFiles.elementAt(i);
            Vector vExtents = aFile.getExtents();

            /* Retrieve the extent numbers */
            for (int j=0; j<vExtents.size(); j++) {
                ExtentInfoRow aExtent = (ExtentInfoRow)vExtents.elementAt(j);
                // The first attempt treats both bounds as plain integers. Any exception, such as
                // NumberFormatException when a bound contains a space, falls through to the
                // two-number form.
                try {
                   // Perhaps these are regular disk block numbers
                   low = Integer.parseInt(aExtent.low.trim());
                   high = Integer.parseInt(aExtent.high.trim());

                   // Size is inclusive of both ends: low 10 and high 19 give 10. getColor is
                   // called before this entry is added to the model, so a file's first extent gets
                   // a new color and its later extents find it.
                   VTOCEntry entry = new VTOCEntry(getColor(aFile.getFileID()), aFile.getFileID(),
                                                   low, high, high - low+1);
                   entry.setCreation(aFile.createDate);
                   entry.setExpiration(aFile.expireDate);
                   entry.setSequence(aExtent.seq);
                   entry.setType(aExtent.type);
                   entry.setSystemID(aFile.systemIdent);
                   entry.setIsamKeylen(aFile.isamKeyLen);
                   entry.setIsamBlock(aFile.isamBlock);
                   entry.setIsamRCD(aFile.isamRcd);
                   entry.setSerialNo(aFile.serialNo);
                   entry.setFormat(aFile.format);
                   entry.setBytesPerPhysBlock(panel.getBytesPerPhysBlock());
                   entry.setDiskType(diskType);

                   vData.addElement(entry);
                   data.addRow(entry);

                   serialNo = aFile.serialNo;
                   systemIdent = aFile.systemIdent;
                   bytesPerPhysBlock = aFile.getBytesPerPhysBlock();

                } catch(Exception ee) {
                   try {
                     // Perhaps these are track numbers
                     String s1 = aExtent.low.substring(0, aExtent.low.indexOf(" ")).trim();
                     String s2 = aExtent.low.substring(aExtent.low.indexOf(" ")+1).trim();
                     String s3 = aExtent.high.substring(0, aExtent.high.indexOf(" ")).trim();
                     String s4 = aExtent.high.substring(aExtent.high.indexOf(" ")+1).trim();

                     // Calculate the track number
                     tlow = (new Integer(s1)).intValue() * 15 + (new Integer(s2)).intValue();
                     thigh = (new Integer(s3)).intValue() * 15 + (new Integer(s4)).intValue();
                     VTOCEntry entry = new VTOCEntry(getColor(aFile.getFileID()), aFile.getFileID(),
                                                     tlow, thigh, thigh - tlow+1);
                     entry.setCreation(aFile.createDate);
                     entry.setExpiration(aFile.expireDate);
                     entry.setSequence(aExtent.seq);
                     entry.setType(aExtent.type);
                     vData.addElement(entry);
                     entry.setSystemID(aFile.systemIdent);
                     entry.setIsamKeylen(aFile.isamKeyLen);
                     entry.setIsamBlock(aFile.isamBlock);
                     entry.setIsamRCD(aFile.isamRcd);
                     entry.setSerialNo(aFile.serialNo);
                     entry.setFormat(aFile.format);
                     entry.setBytesPerPhysBlock(panel.getBytesPerPhysBlock());
                     entry.setDiskType(diskType);

                     data.addRow(entry);

                     serialNo = aFile.serialNo;
                     systemIdent = aFile.systemIdent;
                     bytesPerPhysBlock = aFile.getBytesPerPhysBlock();

                   } catch (IndexOutOfBoundsException ib) {
                       ib.printStackTrace();
                   }
                }
            }
        }
    }

    /* Calculate the free space elements */
    private void addFreeSpaceData() {
        // Each string is split at its first space into begin and end: "100 149" gives a green
        // "Free space" entry covering 100 to 149 with size 50.
        int iBegin=0, iEnd=0;
        for (int i=0; i<vFree.size(); i++) {
            String s = (String)vFree.elementAt(i);
            String s1 = s.substring(0, s.indexOf(" ")).trim();
            String s2 = s.substring(s.indexOf(" ")+1).trim();
            iBegin = (new Integer(s1)).intValue();
            iEnd = (new Integer(s2)).intValue();

            // Calculate the properties for this data
            VTOCEntry entry = new VTOCEntry(java.awt.Color.green, "Free space",
                                            iBegin, iEnd, iEnd - iBegin+1);
            entry.setSerialNo(serialNo);
            entry.setSystemID(systemIdent);
            entry.setBytesPerPhysBlock(panel.getBytesPerPhysBlock());
            entry.setDiskType(diskType);

            vData.addElement(entry);
            data.addRow(entry);
        }
    }

    /* Calculate and add the VTOC element */
    private void addVTOCEntry() {
        // A negative location means no VTOC entry is added.
        int vtocLocation = panel.getVTOCLocation();
        if (vtocLocation<0) return;

        int vtocSize = panel.getVTOCSize();

        // End is inclusive: a location of 5 and a size of 3 cover 5 to 7.
        VTOCEntry entry = new VTOCEntry(Color.red, "*** VTOC ***",
                                        vtocLocation, vtocLocation+vtocSize-1, vtocSize);
        entry.setSerialNo(serialNo);
        entry.setSystemID(systemIdent);
        entry.setBytesPerPhysBlock(panel.getBytesPerPhysBlock());
        entry.setDiskType(diskType);

        vData.addElement(entry);
        data.addRow(entry);
    }

    /* Calculate color for file entries */
    private java.awt.Color getColor(String filename) {

        // Try to get a color for the same filename
        for (int i=0; i<data.getRowCount(); i++) {
            // Reuses the color of any row that already has this file name, so every extent of one
            // file is drawn in the same color.
            VTOCEntry row = (VTOCEntry)data.getRow(i);
            if (filename.equals(row.getFilename())) return row.getColor();
        }

        // Return a color for a new filename
        if (colorIndex<colorTable.length-1) colorIndex++;
        else colorIndex = 0;

        return colorTable[colorIndex];
    }

    // ------------------------- Interface MouseListener methods --------------------------------

    /**
     * Process interface method
     */
    public void mouseClicked(MouseEvent e) {
      // Disk chart click?
      if (e.getSource()==chart && e.getClickCount()==1) {
         // The chart returns the file name at the click point and the begin of that slot. A row is
         // matched on both values, because one file can have several extents.
         String filename = chart.getSelectedFilename(e.getX(), e.getY());
         long lBegin = chart.getSelectedBegin();

         if (filename!=null) {
            for (int i=0; i<data.getRowCount(); i++) {
               VTOCEntry vtocRow = (VTOCEntry)data.getRow(i);
               // The loop does not stop at a match, so if several rows match, the last one stays
               // selected and highlighted.
               if (vtocRow.getFilename().equals(filename)
                   && vtocRow.getBegin()==lBegin) {
                  table.setRowSelectionInterval(i, i);
                  scrollToForeground(table, i);
                  chart.highlightSlot(vtocRow);
               }
            }
         }
      }

      // Table click?
      else if (e.getSource()==table && e.getClickCount()==1) {

         // A single click has already moved the table selection by the time this runs, so the
         // chart highlight follows it.
         int selectedRow = table.getSelectedRow();
         if (selectedRow<0) return;

         VTOCEntry entry = (VTOCEntry)data.getRow(selectedRow);
         chart.highlightSlot(entry);
      }

      // Double-click?
      else if (e.getClickCount()==2) {
         // Get the selected row from the table
         int selectedRow = table.getSelectedRow();
         if (selectedRow<0) return;

         // Show the details dialog
         dlgDetails = showEntryDetails((VTOCEntry)data.getRow(selectedRow));
         // The dialog is modal, so this call returns only after it has been closed.
         dlgDetails.setVisible(true);
      }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    // ------------------------- Interface ActionListener methods -------------------------------

    /**
     * Process interface method
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==okButton) {
            dlgDetails.dispose();
            dlgDetails = null;
        }
    }

    // ------------------------- Interface KeyListener methods ----------------------------------

    /**
     * Process interface method
     */
    public void keyReleased(KeyEvent e) {

        // Any key release re-reads the selection, so moving through rows with the arrow keys moves
        // the chart highlight with them.
        int selectedRow = table.getSelectedRow();
        if (selectedRow<0) return;

        // Get the selected entry
        VTOCEntry entry = (VTOCEntry)data.getRow(selectedRow);

        // Highlight
        chart.highlightSlot(entry);
    }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}

    // ----------------------------- Scrolling support method ------------------------------------
    public void scrollToForeground(JTable aTable, int row) {

        // The row's offset assumes every row has the same height: row 7 at height 16 gives y =
        // 112. The rectangle starts at x 0 and is 20 wide, so only the vertical position is
        // brought into view.
        int rowHeight = aTable.getRowHeight();
        int y = row*rowHeight;
        aTable.scrollRectToVisible(new Rectangle(0,y,20,aTable.getRowHeight()));
    }

    /**
     * Show VTOC entry details dialog modal.
     */
    protected JDialog showEntryDetails(VTOCEntry entry) {

       // Grid of 90 by 55 cells: labels sit in column 2 and values in column 40, with each pair
       // placed 4 rows below the previous one starting at row 2.
       PowerGridLayout pg = new PowerGridLayout(90,55);

       // Open the details dialog
       JDialog dialog = new JDialog(VSENavigator.getNavFrame(), entry.getFilename()+" - Details", true);
       dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

       // Build the dialog panel with standard Layout manager
       JPanel panel = new JPanel();

       // Location
       JLabel lbl = new JLabel("Location");
       pg.setLayoutInfo(lbl, 2,2, 28,3);
       panel.add(lbl);
       JLabel value1;
       // The same begin and end are labelled as tracks for CKD and as FBA blocks for FBA, and are
       // shown as bare numbers for any other disk type.
       if (diskType.equals("CKD"))
          value1 = new JLabel("Track "+entry.getBegin()+" ... "+entry.getEnd());
       else if (diskType.equals("FBA"))
          value1 = new JLabel("FBA Block "+entry.getBegin()+" ... "+entry.getEnd());
       else
          value1 = new JLabel(""+entry.getBegin()+" ... "+entry.getEnd());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,2, 36,3);
       panel.add(value1);

       // Size
       lbl = new JLabel("Size");
       pg.setLayoutInfo(lbl, 2,6, 28,3);
       panel.add(lbl);
       if (diskType.equals("CKD"))
          value1 = new JLabel(""+entry.getSize()+" Tracks");
       else if (diskType.equals("FBA"))
          value1 = new JLabel(""+entry.getSize()+" Blocks");
       else
          value1 = new JLabel(""+entry.getSize());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,6, 38,3);
       panel.add(value1);

       // Color
       JTextField fld = new JTextField();
       fld.setEnabled(false);
       fld.setBackground(entry.getColor());
       pg.setLayoutInfo(fld, 78,2, 10, 0);
       panel.add(fld);

       // Create date
       lbl = new JLabel("Creation date");
       pg.setLayoutInfo(lbl, 2,10, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getCreation());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,10, 38,3);
       panel.add(value1);

       // Expiration date
       lbl = new JLabel("Expiration date");
       pg.setLayoutInfo(lbl, 2,14, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getExpiration());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,14, 38,3);
       panel.add(value1);

       // SystemID
       lbl = new JLabel("System ID");
       pg.setLayoutInfo(lbl, 2,18, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getSystemID());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,18, 38,3);
       panel.add(value1);

       // Extent number
       lbl = new JLabel("Extent Number");
       pg.setLayoutInfo(lbl, 2,22, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getSequence());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,22, 38,3);
       panel.add(value1);

       // Type
       lbl = new JLabel("Type");
       pg.setLayoutInfo(lbl, 2,26, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getType());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,26, 38,3);
       panel.add(value1);

       // Serial number
       lbl = new JLabel("Serial No.");
       pg.setLayoutInfo(lbl, 2,30, 28,3);
       panel.add(lbl);
       value1 = new JLabel(""+entry.getSerialNo());
       value1.setForeground(java.awt.Color.blue.darker());
       pg.setLayoutInfo(value1, 40,30, 38,3);
       panel.add(value1);

       // The rows from 34 down depend on the disk type: FBA shows block size and total bytes, CKD
       // shows the three ISAM fields, and other types show neither.
       if (diskType.equals("FBA")) {
          // Bytes per Block
          lbl = new JLabel("Bytes per FBA block");
          pg.setLayoutInfo(lbl, 2,34, 28,3);
          panel.add(lbl);
          // this.panel names the owning LVTOCPanel field, since the local variable panel here is
          // the dialog's content panel.
          value1 = new JLabel(""+this.panel.getBytesPerBlock());
          value1.setForeground(java.awt.Color.blue.darker());
          pg.setLayoutInfo(value1, 40,34, 38,3);
          panel.add(value1);

          // Total bytes
          lbl = new JLabel("Total Bytes");
          pg.setLayoutInfo(lbl, 2,38, 28,3);
          panel.add(lbl);
          value1 = new JLabel(LVTOCPanel.formatBytes(""+entry.getTotalBytes()));
          value1.setForeground(java.awt.Color.blue.darker());
          pg.setLayoutInfo(value1, 40,38, 38,3);
          panel.add(value1);

       } else if (diskType.equals("CKD")) {
          // ISAM keylen
          lbl = new JLabel("ISAM Keylen");
          pg.setLayoutInfo(lbl, 2,34, 28,3);
          panel.add(lbl);
          value1 = new JLabel(""+entry.getIsamKeylen());
          value1.setForeground(java.awt.Color.blue.darker());
          pg.setLayoutInfo(value1, 40,34, 38,3);
          panel.add(value1);

          // ISAM block
          lbl = new JLabel("ISAM Block");
          pg.setLayoutInfo(lbl, 2,38, 28,3);
          panel.add(lbl);
          value1 = new JLabel(""+entry.getIsamBlock());
          value1.setForeground(java.awt.Color.blue.darker());
          pg.setLayoutInfo(value1, 40,38, 38,3);
          panel.add(value1);

          // ISAM RCD
          lbl = new JLabel("ISAM RCD");
          pg.setLayoutInfo(lbl, 2,42, 28,3);
          panel.add(lbl);
          value1 = new JLabel(""+entry.getIsamRCD());
          value1.setForeground(java.awt.Color.blue.darker());
          pg.setLayoutInfo(value1, 40,42, 38,3);
          panel.add(value1);
       }

       // Close and Help button
       JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

       // Ok Button to close the dialog
       okButton = new JButton("Close");
       okButton.addActionListener (this);
       pg.setLayoutInfo(buttonPanel, 1,47, 78,0);
       buttonPanel.add(okButton);

       // Help button
       helpButton = new HelpButton("dispvtoc.html");
       buttonPanel.add(helpButton);

       panel.add(buttonPanel);

       // The layout is installed after every component has been registered with pg through
       // setLayoutInfo.
       panel.setLayout(pg);

       dialog.getContentPane().add(panel);

       // Set the dialog size and position
       dialog.pack();
       // pack sizes the dialog from its content first, so that centering over the navigator frame
       // uses the final size.
       dialog.setLocationRelativeTo(VSENavigator.getNavFrame());

       return dialog;
    }

}

/*
 * Builds the Swing panel that shows CPU activity for twelve static partitions (BG, F1 to F9, FA,
 * FB): a HistoryChart at the top, a row of toggle checkboxes that choose which partitions it
 * draws, a table with the latest statistics per partition, a status label and a row of Close,
 * Save, Open, Stop and help buttons. Records enter through addValue, which keeps a bounded history
 * vector, adds or updates the partition's table row and passes CPU utilization to the chart slot
 * chosen by partition ID. readDataFromFile clears everything and starts a DataFileReader thread,
 * and buildDataBlock turns one delimited text line into a StaticPartitionData record.
 * saveStaticData writes the retained history as delimited text under a header line, a line that
 * buildDataBlock skips because it contains both Date and Time. dataIsFromHost, dataIsFromFile and
 * noData set which of Open, Stop and Save are enabled for each data source.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * This class builds the panel for static partitions
 * data in the main display activity panel.
 * <p>
 * It also handles the partition selection buttons
 * and distribution of data records to the different
 * diagram elements.
 */

public class StaticPartPanel extends JPanel implements ActionListener, WindowListener {
    public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004" + "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" + " restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Layout manager built from gridWidth and gridHeightMain; every child gets its placement
     * through setLayoutInfo, and the layout is installed only at the end of the constructor.
     */
    protected PowerGridLayout pgl;
    protected static int gridWidth = 130;
    protected static int gridHeight = 20;
    /**
     * Also used to place the button row at row gridHeightMain - 5, so changing it moves that row
     * as well as the overall grid height.
     */
    protected static int gridHeightMain = 50;

    /**
     * Owning frame: its title is read once as the base title, it parents the file dialogs, Close
     * hides it, and it is revalidated after every record in addValue.
     */
    protected JFrame parent;
    /**
     * Chart fed by addValue with one slot per partition, numbered 0 to 11 in the same order that
     * isPressed uses.
     */
    protected HistoryChart diagram;
    protected JButton okButton;
    protected JButton saveButton;
    protected JButton openButton;

    /**
     * Enabled only while a file is being read (dataIsFromFile) and disabled again by
     * dataIsFromHost and noData.
     */
    protected JButton stopButton;

    protected JButton helpButton;

    // static partition control buttons:
    protected JCheckBox chkSelectall;
    /**
     * The twelve partition checkboxes, from bgButton to fbButton, correspond to chart slots 0 to
     * 11; each shows a gray icon when off and a colored icon when selected.
     */
    protected JCheckBox bgButton;
    protected JCheckBox f1Button;
    protected JCheckBox f2Button;
    protected JCheckBox f3Button;
    protected JCheckBox f4Button;
    protected JCheckBox f5Button;
    protected JCheckBox f6Button;
    protected JCheckBox f7Button;
    protected JCheckBox f8Button;
    protected JCheckBox f9Button;
    protected JCheckBox faButton;
    protected JCheckBox fbButton;

    protected JTable table;

    protected JLabel lblStatus;

    /**
     * Scroll pane around the table; it is revalidated and repainted after every insert, refresh or
     * clear of tableData.
     */
    JScrollPane sp;
    /**
     * Table rows are StaticPartEntry objects, at most one per partition ID as long as every change
     * goes through updateTable.
     */
    protected VSETableModel tableData;

    /**
     * Main display panel; the Stop button sets its sp_ready flag.
     */
    public DisplayActivityPanel mainPanel;
    /**
     * Null until readDataFromFile first runs; each call replaces it with a new reader thread.
     */
    protected DataFileReader dfr;
    /**
     * Overwritten in the constructor with the DA_INTERVAL configuration value before the chart is
     * created.
     */
    protected int interval = 10;

    /**
     * Records in arrival order, oldest first; addValue caps their number through DA_NUMBER, and
     * saveStaticData writes exactly these records.
     */
    protected Vector vStaticData;// data received last

    /**
     * Date combined with each record's time in addValue and written into the Date column of every
     * saved line.
     */
    protected VSEDate globalDate; // set from reference to main display activity frame

    // needed for parser
    protected static String strSep;
    /**
     * These static parser settings are reloaded from DisplayActivityPanel at the start of every
     * buildDataBlock call, so they are shared by all instances and hold whatever was read last;
     * saveStaticData uses local variables of the same names instead.
     */
    protected static String strStart;
    protected static String strEnd;
    protected static char beginChar;
    protected static char endChar;

    /**
     * Base title captured once, so that updateTitlebar can append the interval count without the
     * suffix piling up.
     */
    protected String title; // title for this subframe
    /**
     * Combined date and time of the latest record, compared against each new record in addValue.
     */
    public Timestamp lastTimestamp; // To keep track of intervals
    /**
     * Number of times the record timestamp has changed since the last clearOldData; shown in the
     * title bar.
     */
    public int count = 0;

    /**
     *
     * @param parent      JFrame
     * @param mainPanel   DisplayActivityPanel
     * @param globalDate  VSEDate
     */
    public StaticPartPanel(JFrame parent, DisplayActivityPanel mainPanel, VSEDate globalDate) {

        JPanel panel;

        this.parent = parent;
        this.mainPanel = mainPanel;
        vStaticData = new Vector();
        this.globalDate = globalDate;
        // Must be read before any updateTitlebar call, because later titles are built from this
        // base.
        this.title = this.parent.getTitle();
        lastTimestamp = new Timestamp();

        pgl = new PowerGridLayout(gridWidth, gridHeightMain);
        // add diagram:
        String str = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_INTERVAL");
        // DA_INTERVAL must hold an integer; if it is missing or not numeric, new Integer throws
        // NumberFormatException and the panel is not built.
        interval = (new Integer(str)).intValue();

        // The chart receives this panel so it can reach it while drawing, for example through
        // isPressed.
        diagram = new HistoryChart(interval, this);
        pgl.setLayoutInfo(diagram, 1, 1, 128, 13);
        this.add(diagram);

        // add checkbuttons to control partition drawing:
        Icon buttonIcon1 = new ImageIcon(Utilities.getResource("images/grayBG.gif"));
        // Icons come in pairs for each partition: the gray one is shown while the box is off, and
        // the colored one is set below as the selected icon.
        Icon buttonIcon2 = new ImageIcon(Utilities.getResource("images/blueBG.gif"));
        Icon buttonIcon3 = new ImageIcon(Utilities.getResource("images/grayF1.gif"));
        Icon buttonIcon4 = new ImageIcon(Utilities.getResource("images/cyanF1.gif"));
        Icon buttonIcon5 = new ImageIcon(Utilities.getResource("images/grayF2.gif"));
        Icon buttonIcon6 = new ImageIcon(Utilities.getResource("images/greenF2.gif"));
        Icon buttonIcon7 = new ImageIcon(Utilities.getResource("images/grayF3.gif"));
        Icon buttonIcon8 = new ImageIcon(Utilities.getResource("images/magentaF3.gif"));
        Icon buttonIcon9 = new ImageIcon(Utilities.getResource("images/grayF4.gif"));
        Icon buttonIcon10 = new ImageIcon(Utilities.getResource("images/orangeF4.gif"));
        Icon buttonIcon11 = new ImageIcon(Utilities.getResource("images/grayF5.gif"));
        Icon buttonIcon12 = new ImageIcon(Utilities.getResource("images/pinkF5.gif"));
        Icon buttonIcon13 = new ImageIcon(Utilities.getResource("images/grayF6.gif"));
        Icon buttonIcon14 = new ImageIcon(Utilities.getResource("images/redF6.gif"));
        Icon buttonIcon15 = new ImageIcon(Utilities.getResource("images/grayF7.gif"));
        Icon buttonIcon16 = new ImageIcon(Utilities.getResource("images/whiteF7.gif"));
        Icon buttonIcon17 = new ImageIcon(Utilities.getResource("images/grayF8.gif"));
        Icon buttonIcon18 = new ImageIcon(Utilities.getResource("images/yellowF8.gif"));
        Icon buttonIcon19 = new ImageIcon(Utilities.getResource("images/grayF9.gif"));
        Icon buttonIcon20 = new ImageIcon(Utilities.getResource("images/lgrayF9.gif"));
        Icon buttonIcon21 = new ImageIcon(Utilities.getResource("images/grayFA.gif"));
        Icon buttonIcon22 = new ImageIcon(Utilities.getResource("images/dgreenFA.gif"));
        Icon buttonIcon23 = new ImageIcon(Utilities.getResource("images/grayFB.gif"));
        Icon buttonIcon24 = new ImageIcon(Utilities.getResource("images/lredFB.gif"));

        // Each partition box sits in row 14 at column 1 + 9 * k with a width of 9, where k is its
        // chart slot; for example F3 has k = 3, which gives column 28.
        bgButton = new JCheckBox("", buttonIcon1);
        bgButton.setSelectedIcon(buttonIcon2);
        bgButton.addActionListener(this);
        pgl.setLayoutInfo(bgButton, 1, 14, 9, 6);
        this.add(bgButton);

        f1Button = new JCheckBox("", buttonIcon3);
        f1Button.setSelectedIcon(buttonIcon4);
        f1Button.addActionListener(this);
        pgl.setLayoutInfo(f1Button, 10, 14, 9, 6);
        this.add(f1Button);

        f2Button = new JCheckBox("", buttonIcon5);
        f2Button.setSelectedIcon(buttonIcon6);
        f2Button.addActionListener(this);
        pgl.setLayoutInfo(f2Button, 19, 14, 9, 6);
        this.add(f2Button);

        f3Button = new JCheckBox("", buttonIcon7);
        f3Button.setSelectedIcon(buttonIcon8);
        f3Button.addActionListener(this);
        pgl.setLayoutInfo(f3Button, 28, 14, 9, 6);
        this.add(f3Button);

        f4Button = new JCheckBox("", buttonIcon9);
        f4Button.setSelectedIcon(buttonIcon10);
        f4Button.addActionListener(this);
        pgl.setLayoutInfo(f4Button, 37, 14, 9, 6);
        this.add(f4Button);

        f5Button = new JCheckBox("", buttonIcon11);
        f5Button.setSelectedIcon(buttonIcon12);
        f5Button.addActionListener(this);
        pgl.setLayoutInfo(f5Button, 46, 14, 9, 6);
        this.add(f5Button);

        f6Button = new JCheckBox("", buttonIcon13);
        f6Button.setSelectedIcon(buttonIcon14);
        f6Button.addActionListener(this);
        pgl.setLayoutInfo(f6Button, 55, 14, 9, 6);
        this.add(f6Button);

        f7Button = new JCheckBox("", buttonIcon15);
        f7Button.setSelectedIcon(buttonIcon16);
        f7Button.addActionListener(this);
        pgl.setLayoutInfo(f7Button, 64, 14, 9, 6);
        this.add(f7Button);

        f8Button = new JCheckBox("", buttonIcon17);
        f8Button.setSelectedIcon(buttonIcon18);
        f8Button.addActionListener(this);
        pgl.setLayoutInfo(f8Button, 73, 14, 9, 6);
        this.add(f8Button);

        f9Button = new JCheckBox("", buttonIcon19);
        f9Button.setSelectedIcon(buttonIcon20);
        f9Button.addActionListener(this);
        pgl.setLayoutInfo(f9Button, 82, 14, 9, 6);
        this.add(f9Button);

        faButton = new JCheckBox("", buttonIcon21);
        faButton.setSelectedIcon(buttonIcon22);
        faButton.addActionListener(this);
        pgl.setLayoutInfo(faButton, 91, 14, 9, 6);
        this.add(faButton);

        fbButton = new JCheckBox("", buttonIcon23);
        fbButton.setSelectedIcon(buttonIcon24);
        fbButton.addActionListener(this);
        pgl.setLayoutInfo(fbButton, 100, 14, 9, 6);
        this.add(fbButton);

        chkSelectall = new JCheckBox("All");
        // The All box shares the common action handler, which selects or clears all twelve
        // partition boxes.
        chkSelectall.addActionListener(this);
        pgl.setLayoutInfo(chkSelectall, 112, 16, 14, 0);
        this.add(chkSelectall);

        // create table
        table = new JTable();
        // Clicks on a column header go to VSETableHeaderMouseListener, which the tooltip describes
        // as sorting by that column.
        table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
        table.getTableHeader().setToolTipText("Click on a column heading to sort column");

        sp = new JScrollPane(table);
        pgl.setLayoutInfo(sp, 1, 20, 128, 20, false);

        // Create default model and set new model
        tableData = new VSETableModel(StaticPartEntry.class, 0, true);
        // The table still holds its default empty model at this point; tableData is installed with
        // setModel only when insertIntoTable adds the first row.
        table.createDefaultColumnsFromModel();

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setShowGrid(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        // Only one whole row can be selected at a time; selecting single cells or columns is
        // turned off.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set default renderer for all classes.
        table.setDefaultRenderer(Object.class, new VSETableCellRenderer());
        // The scroll pane is added, not the table itself, so the table keeps its header and scroll
        // bars.
        this.add(sp);

        lblStatus = new JLabel(" Click on the partition buttons above to start drawing.");
        // Status line below the table; setStatustext replaces its text while a file is being read,
        // stopped, or saved.
        pgl.setLayoutInfo(lblStatus, 1, 41, 128, 4);
        lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.add(lblStatus);

        // create panel for buttons:
        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Close only hides the parent frame; data, reader thread and chart all stay as they are.
        okButton = new JButton("Close");
        okButton.addActionListener(this);
        panel.add(okButton);

        saveButton = new JButton("Save ... ");
        saveButton.addActionListener(this);
        panel.add(saveButton);

        openButton = new JButton("Open ...");
        openButton.addActionListener(this);
        panel.add(openButton);

        /* stop button to stop reading data from file */
        stopButton = new JButton("Stop");
        stopButton.addActionListener(this);
        // Starts disabled because no file is being read yet.
        stopButton.setEnabled(false);
        panel.add(stopButton);

        // Help button bound to the static partitions help page; F1 on the parent frame opens the
        // same page.
        helpButton = new HelpButton("dastatpart.html");
        panel.add(helpButton);

        // activate F1 on parent frame for help
        parent.addKeyListener(new HelpKeyListener("dastatpart.html"));

        // With gridHeightMain at 50, the button row goes in row 45.
        pgl.setLayoutInfo(panel, 1, gridHeightMain - 5, 128, 0);
        this.add(panel);

        // Installed after every setLayoutInfo call, so all children already carry their placement
        // when layout first runs.
        this.setLayout(pgl); // set layout manager for this panel
    } // StaticPartPanel

    /**
     * Host mode: Open and Stop are disabled so no file reading can start, and Save stays
     * available.
     */
    public void dataIsFromHost() {
        openButton.setEnabled(false);
        stopButton.setEnabled(false);
        saveButton.setEnabled(true);
    }

    /**
     * File mode: only Stop is enabled, so the user can end the reader thread but cannot open or
     * save another file meanwhile.
     */
    public void dataIsFromFile() {

        openButton.setEnabled(false);
        stopButton.setEnabled(true);
        saveButton.setEnabled(false);
    }

    /**
     * Idle state: Open and Save are enabled and Stop is disabled.
     */
    public void noData() {

        openButton.setEnabled(true);
        stopButton.setEnabled(false);
        saveButton.setEnabled(true);
    }

    /**
     * Handles every button and checkbox of the panel by comparing the event source with each field
     * in turn; the help button needs no action here.
     */
    public void actionPerformed(ActionEvent ae) {
        String d, f; // for save/open dialog

        if (ae.getSource() == okButton) {
            // hide frame
            parent.setVisible(false);
        } else if ((ae.getSource() == bgButton) || (ae.getSource() == f1Button) || (ae.getSource() == f2Button) || (ae.getSource() == f3Button) || (ae.getSource() == f4Button) || (ae.getSource() == f5Button) || (ae.getSource() == f6Button) || (ae.getSource() == f7Button) || (ae.getSource() == f8Button) || (ae.getSource() == f9Button) || (ae.getSource() == faButton) || (ae.getSource() == fbButton)) {
            // a deselected partition button also clears "All", then redraw
            JCheckBox cb = (JCheckBox)ae.getSource();

            // Clearing any one partition box also clears All, but selecting all twelve boxes one
            // by one does not set All.
            if (!cb.isSelected()) chkSelectall.setSelected(false);

            // Redraw the chart so it picks up the new selection through isPressed.
            diagram.invalidate();
            diagram.validate();
            diagram.repaint();
            
        } else if (ae.getSource() == saveButton) {
            saveStaticData(DisplayActivityPanel.SHOW_FILEDLG);
        } else if (ae.getSource() == openButton) {
            // Proposes the path last stored under DA_STATICPARTFILE; saveStaticData stores the
            // chosen path under the same key, so Open suggests the last saved file.
            String ffgt = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STATICPARTFILE");
            FileDialog fd = new FileDialog(parent, "Open static partition data file...", FileDialog.LOAD);
            if (ffgt != null) fd.setFile(ffgt);
            else fd.setFile("");
            // The AWT file dialog is modal, so this call returns only after the user confirms or
            // cancels.
            fd.setVisible(true);
            parent.toFront();
            parent.requestFocus();
            // getFile returns null when the dialog is cancelled, and then nothing is read.
            if (fd.getFile() != null) {
                d = fd.getDirectory();
                f = fd.getFile();
                readDataFromFile(d + f);
            }
        } 
        else if (ae.getSource() == stopButton) {
            // dfr is still null if no file was ever opened, so only the flag and the button states
            // change in that case.
            if (dfr != null) {
                dfr.stopThread();
                setStatustext("Stopped reading from file.");
            }
            // Set on every Stop, whether or not a reader existed.
            mainPanel.sp_ready = true;
            noData();
        }
        else if (ae.getSource() == chkSelectall) {
            // setSelected does not fire an ActionEvent, so changing the twelve boxes here does not
            // run the per-partition branch above.
            if (chkSelectall.isSelected()) {
                bgButton.setSelected(true);
                f1Button.setSelected(true);
                f2Button.setSelected(true);
                f3Button.setSelected(true);
                f4Button.setSelected(true);
                f5Button.setSelected(true);
                f6Button.setSelected(true);
                f7Button.setSelected(true);
                f8Button.setSelected(true);
                f9Button.setSelected(true);
                faButton.setSelected(true);
                fbButton.setSelected(true);
            } else {
                bgButton.setSelected(false);
                f1Button.setSelected(false);
                f2Button.setSelected(false);
                f3Button.setSelected(false);
                f4Button.setSelected(false);
                f5Button.setSelected(false);
                f6Button.setSelected(false);
                f7Button.setSelected(false);
                f8Button.setSelected(false);
                f9Button.setSelected(false);
                faButton.setSelected(false);
                fbButton.setSelected(false);
            }
        } 
        else if (ae.getSource() == helpButton) {
            return;
        }
    } // actionPerformed


    /**
     * Clears the table, history, count and chart first, so the new file's records start from
     * empty, then switches the buttons to file mode and starts the reader thread.
     */
    public void readDataFromFile(String fname) {
        clearOldData();

        dataIsFromFile();

        stopButton.setEnabled(true);
        setStatustext("Reading data from " + fname + ". (Press Stop button to stop reading)");
        // The reader gets both the main panel and this panel; any earlier reader reference is
        // dropped here.
        dfr = new DataFileReader(mainPanel, this, fname);
        dfr.start();
    }

    /**
     * Requires that readDataFromFile has run at least once; with dfr still null, the stopThread
     * call throws NullPointerException.
     */
    public void stopReadingFromFile() {
        dfr.stopThread();
        noData();
    }

    /**
     * This function get from the line a seperator character
     **/
    private String getSeparatorChar(String str) {
        int i;
        char[] dateInChar;

        // Returns the first non-digit among the first ten characters of the trimmed string; for
        // example "05.11.2004" gives "." and "10:22:33" gives ":". Ten leading digits give null,
        // and a shorter all-digit string makes the array index throw.
        dateInChar = str.trim().toCharArray();

        // The bound of ten covers a full dd?mm?yyyy date, which is where the date separator is
        // searched for.
        for (i = 0; i < 10; i++) {
            if (!Character.isDigit(dateInChar[i])) return "" + dateInChar[i];
        }

        return null;
    }

    /**
     * function to parse input strings to data objects
     * @param   line    a single line of static partition data
     * @return  the static partition data object
     */
    public StaticPartitionData buildDataBlock(String line) {

        int i, c, pos, lastpos;
        int[] tempValues = new int[20];
        StaticPartitionData thisPartition = null;
        String c2;

        // Separator and begin/end settings are fetched again on every call, so a changed
        // configuration takes effect with the next line.
        strSep = DisplayActivityPanel.getString("DA_SEPARATOR");
        beginChar = DisplayActivityPanel.getChar("DA_STARTSTRING");
        strStart = DisplayActivityPanel.getString("DA_STARTSTRING");
        endChar = DisplayActivityPanel.getChar("DA_ENDSTRING");
        strEnd = DisplayActivityPanel.getString("DA_ENDSTRING");

        // Check if line is the headline of data records
        if (line.indexOf("Date") > -1 && line.indexOf("Time") > -1) return null;

        thisPartition = new StaticPartitionData();

        // Build a VSESystem object
        thisPartition.setVSESystem(new VSESystem());

        // get rid of the beginning and ending characters
        line = DisplayActivityPanel.removeBeginEndChars(line);

        // The date separator is taken from the line itself, so any single non-digit between the
        // date parts works; with "05.11.2004" as the first field, c2 becomes ".".
        c2 = getSeparatorChar(line);

        pos = 0;
        lastpos = line.indexOf(c2);
        // Date fields are read as day, month and year; the year ends at the configured field
        // separator, not at the date separator.
        thisPartition.date.day = DisplayActivityPanel.getNextIntValue(pos, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(c2, c);
        thisPartition.date.month = DisplayActivityPanel.getNextIntValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        thisPartition.date.year = DisplayActivityPanel.getNextIntValue(c, lastpos, line);

        c = lastpos + 1;
        // Looks for the time separator within the eight characters after the date field, for
        // example "10:22:33" gives ":"; at least eight characters must follow the date field,
        // otherwise substring throws.
        c2 = getSeparatorChar(line.substring(c, c + 8));

        lastpos = line.indexOf(c2, c);
        thisPartition.timeStamp.hour = DisplayActivityPanel.getNextIntValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(c2, c);
        thisPartition.timeStamp.minute = DisplayActivityPanel.getNextIntValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        // Seconds end at the field separator, and after that each field runs from one strSep to
        // the next.
        thisPartition.timeStamp.second = DisplayActivityPanel.getNextIntValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        // After the time come partition ID, address space ID, PIB flag as a byte, job name and
        // phase name, in this order.
        thisPartition.partitionID = DisplayActivityPanel.getNextStringValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        thisPartition.addrSpaceID = DisplayActivityPanel.getNextStringValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        thisPartition.pibFlag = DisplayActivityPanel.getNextByteValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        thisPartition.jobName = DisplayActivityPanel.getNextStringValue(c, lastpos, line);

        c = lastpos + 1;
        lastpos = line.indexOf(strSep, c);
        thisPartition.phaseName = DisplayActivityPanel.getNextStringValue(c, lastpos, line);

        // Reads the remaining numeric fields until indexOf finds no more separators; a field that
        // throws is skipped without advancing i, so the next value parsed takes its slot.
        i = 0;
        while (lastpos > 0) {
            try {
                c = lastpos + 1;
                lastpos = line.indexOf(strSep, c);
                tempValues[i] = DisplayActivityPanel.getNextIntValue(c, lastpos, line);
                i++;
            } catch (Exception e) {
            } // try
        } // while

        // Only the first six numbers are used; numbers that were never parsed stay 0, and any
        // numbers after the sixth are ignored.
        thisPartition.cpuUtilization = tempValues[0];
        thisPartition.sioRatePerSec = tempValues[1];
        thisPartition.cpuOverhead = tempValues[2];
        thisPartition.cpuTime = tempValues[3];
        thisPartition.ioCount = tempValues[4];
        thisPartition.jobElapsedTime = tempValues[5];

        return thisPartition;
    }// buildDataBlock


    /**
     * @param date  The date set in the main display panel
     */
    public void setDate(VSEDate date) {
        // Replaces the date used by addValue for timestamps and by saveStaticData for the Date
        // column.
        this.globalDate = date;
    }


    /**
     * This function prints out a string into the
     * titlebar of the diagram-window.
     *
     * @param text  the new title
      */
    public void updateTitlebar(String text) {
        // Sets the parent frame's title.
        parent.setTitle(text);
    }


    /** saves the data that is currently displayed into table
     * @param filemode  SHOW_FILEDLG = file chooser
     *                  NO_FILEDLG = default filename in ini file without chooser
     **/
    public void saveStaticData(int filemode) {
        String s = "";
        String verz = "";

        // Local settings with fallbacks: quote characters around each field, a comma between
        // fields and "staticp.dat" as the file name when the configuration has no value.
        String strStart = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STARTSTRING");
        String strEnd = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_ENDSTRING");
        String strSep = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SEPARATOR");
        String sfn = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STATICPARTFILE");
        if (strStart == null) strStart = "\"";
        if (strEnd == null) strEnd = "\"";
        if (strSep == null) strSep = ",";
        if (sfn == null) sfn = "staticp.dat";

        StaticPartitionData dataReadyForTable;

        // In dialog mode the chosen directory and file are stored under DA_STATICPARTFILE for
        // later Open and Save dialogs; cancelling returns before anything is written.
        if (filemode == DisplayActivityPanel.SHOW_FILEDLG) {
            FileDialog fd = new FileDialog(parent, "Save Static Partitions data file...", FileDialog.SAVE);
            fd.setFile(sfn);
            fd.setVisible(true);
            parent.toFront();
            parent.requestFocus();
            if (fd.getFile() != null) {
                verz = fd.getDirectory();
                sfn = fd.getFile();
                VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_STATICPARTFILE", verz + sfn);
            } else
                return;
        }

        // Stays null until the file is opened, so the catch block closes it only if it was
        // actually created.
        BufferedWriter out = null;
        try {
            // Nothing is written, and an existing file is left as it is, when no records have
            // arrived.
            if (vStaticData.size() <= 0) {
                setStatustext("No data received so far.");
                return;
            }
            // In mode 2 verz stays "", so sfn is used as given.
            out = new BufferedWriter(new FileWriter(new File(verz + sfn)));

            // header line:
            s = strStart + "Date" + strEnd + strSep + strStart + "Time" + strEnd + strSep + strStart + "Partition ID" + strEnd + strSep + strStart + "Address Space ID" + strEnd + strSep + strStart + "PIB Flag" + strEnd + strSep + strStart + "Job Name" + strEnd + strSep + strStart + "Phase Name" + strEnd + strSep + strStart + "CPU Utilization in %" + strEnd + strSep + strStart + "SIO rate per Sec." + strEnd + strSep + strStart + "CPU Overhead Time" + strEnd + strSep + strStart + "CPU Time in 1/300 Sec." + strEnd + strSep + strStart + "I/O Count" + strEnd + strSep + strStart + "Job Elapsed Time in Sec." + strEnd;

            // The header line names thirteen columns in the same order as each record line below.
            out.write(s);
            out.newLine();

            for (int i = 0; i < vStaticData.size(); i++) {
                // The Date column always holds globalDate, not a per-record date; the time comes
                // from each record, and the PIB flag is written as text through pibFlagToString.
                dataReadyForTable = (StaticPartitionData)vStaticData.elementAt(i);

                // save the data into a file:
                s = strStart + Utilities.getStringFromDate(this.globalDate) + strEnd + strSep + strStart + Utilities.getStringFromTime(dataReadyForTable.timeStamp) + strEnd + strSep + strStart + dataReadyForTable.partitionID + strEnd + strSep + strStart + dataReadyForTable.addrSpaceID + strEnd + strSep + strStart + pibFlagToString(dataReadyForTable.pibFlag) + strEnd + strSep + strStart + dataReadyForTable.jobName + strEnd + strSep + strStart + dataReadyForTable.phaseName + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.cpuUtilization) + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.sioRatePerSec) + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.cpuOverhead) + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.cpuTime) + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.ioCount) + strEnd + strSep + strStart + Integer.toString(dataReadyForTable.jobElapsedTime) + strEnd;

                // One line per retained record, oldest first, as held in vStaticData.
                out.write(s);
                out.newLine();
            }
            // The writer is closed here on success and in the catch on failure.
            out.close();
            setStatustext("Data saved to " + verz + sfn);

        } catch (Exception e) {
            // Any failure while opening or writing is printed to standard output together with the
            // line being built, then the writer is closed and the status line reports the failure.
            System.out.println("-----------------------------------");
            System.out.println("Exception in class DisplayActivityPanel");
            System.out.println("Function = saveSystemData()");
            System.out.println("Exception = " + e);
            System.out.println("Line = " + s);
            System.out.println("-----------------------------------");
            if (out != null) try { out.close(); } catch (Exception ex) { }
            setStatustext("Could not save data.");
        }
    }// saveStaticData


    /** Helper function which returns a string from the PIB Flag value of the static partition **/

    public String pibFlagToString(byte pib) {
        // Only the three byte values tested here have a name; any other flag value gives "???".
        if (pib == (byte)0x82) return "stopped";
        else if (pib == (byte)0x80) return "unbatched";
        else if (pib == (byte)0x00) return "active";

        return "???";
    }


    /**
     * Checks if data record already in table, if not it will be inserted.
     **/
    public void updateTable(StaticPartitionData dataets) {
        // Partition ID is the row key: the first record of a partition adds a row, and later
        // records overwrite that row.
        if (notInTable(dataets.partitionID)) {
            insertIntoTable(dataets);
        } else {
            refreshTableEntry(dataets);
        }
    }// updateTable

    /** Helper function to check if partition statistics are already in table's data model **/
    public boolean notInTable(String name) {
        int i;

        StaticPartEntry spe;

        // try to find partition in table:
        for (i = 0; i < tableData.getRowCount(); i++) {
            // Rows that come back as null are skipped rather than compared.
            spe = (StaticPartEntry)tableData.getRow(i);

            if (spe != null)
                if (spe.strID.equals(name)) return false;
        }
        return true;
    }

    /** Helper function to insert statistics of new static partition into table's data model **/
    public void insertIntoTable(StaticPartitionData dataets) {
        StaticPartEntry spe;

        // All numeric statistics are stored as strings in the table entry.
        spe =
                new StaticPartEntry(
                        dataets.partitionID,
                        dataets.jobName,
                        dataets.phaseName,
                        Integer.toString(dataets.cpuUtilization),
                        Integer.toString(dataets.sioRatePerSec),
                        Integer.toString(dataets.cpuOverhead),
                        Integer.toString(dataets.cpuTime),
                        Integer.toString(dataets.ioCount),
                        Integer.toString(dataets.jobElapsedTime));

        tableData.addRow(spe);
        // Sorting is reset to column 0, the partition ID, after every insert.
        tableData.setSortingColumn(0);

        // The first insert installs tableData on the table; later calls set the same model again.
        table.setModel(tableData);
        sp.invalidate();
        sp.validate();
        sp.repaint();
    }


    /** Helper function to update the statistics of a static partition which was already in table's data model **/
    public void refreshTableEntry(StaticPartitionData dataets) {
        int i;

        StaticPartEntry spe;

        // try to find partition in table:
        for (i = 0; i < tableData.getRowCount(); i++) {
            // The loop does not stop at the first match, so every row with this partition ID is
            // updated.
            spe = (StaticPartEntry)tableData.getRow(i);

            if (spe != null) {
                if (spe.strID.equals(dataets.partitionID)) {

                    spe.strJob = dataets.jobName;
                    spe.strPhase = dataets.phaseName;
                    spe.strCPURate = Integer.toString(dataets.cpuUtilization);
                    spe.strIORate = Integer.toString(dataets.sioRatePerSec);
                    spe.strRuntime = Integer.toString(dataets.cpuOverhead);
                    spe.strCPUTime = Integer.toString(dataets.cpuTime);
                    spe.strCPUOverhead = Integer.toString(dataets.ioCount);
                    spe.strIOs = Integer.toString(dataets.jobElapsedTime);
                    tableData.updateRow(spe);
                } // if
            } // if
        }//for

        // Revalidate and repaint so the changed values appear at once.
        sp.invalidate();
        sp.validate();
        sp.repaint();
    }


    public void setStatustext(String text) {
        // A leading space keeps the text off the lowered border; the label is revalidated so the
        // new text length is laid out.
        lblStatus.setText(" " + text);
        lblStatus.invalidate();
        lblStatus.validate();
        lblStatus.repaint();
    }


    /**
     * Resets every piece of per-session state: table rows, interval count, timestamp baseline,
     * title, history vector and chart.
     */
    public void clearOldData() {
        tableData.clearDataModel();
        sp.invalidate();
        sp.validate();
        sp.repaint();
        count = 0;
        // A fresh baseline for the next timestamp comparison in addValue.
        lastTimestamp = new Timestamp();
        updateTitlebar(title + " (Interval count = " + count + ")");

        vStaticData.removeAllElements();
        // clear diagram:
        diagram.clear();
    }


    /** @param dataets
     *  Receives the last incoming data record and stores it in a vector.
     **/
    public void addValue(StaticPartitionData dataets) {
        // Builds the record's full timestamp from globalDate and the record's time of day.
        Timestamp diff = new Timestamp(globalDate, dataets.timeStamp);
        
        // The count rises only when the timestamp differs from the previous record's; BG and F1
        // both stamped 10:22:33 raise it once, and BG at 10:22:43 raises it again.
        if(diff.compareTo(lastTimestamp) != 0) 
        {
        	count++;
        	lastTimestamp = diff.copy();
        }
        
		updateTitlebar(title + " (Interval count = " + count + ")");

        // remove oldest data from vector
        String str = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_NUMBER");
        // The size is checked before adding and at most one element is removed, so with DA_NUMBER
        // 100 the vector settles at 101 records; a missing or non-numeric DA_NUMBER throws
        // NumberFormatException.
        if (vStaticData.size() > (new Integer(str)).intValue()) {
            vStaticData.removeElementAt(0);
        }

        vStaticData.addElement(dataets);
        // The table is updated for every record, including partitions that the chart does not
        // draw.
        updateTable(dataets);

        // feed the diagram:
        if (dataets.partitionID.equals("BG")) {
            diagram.addValue(dataets.cpuUtilization, 0, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F1")) {
            diagram.addValue(dataets.cpuUtilization, 1, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F2")) {
            diagram.addValue(dataets.cpuUtilization, 2, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F3")) {
            diagram.addValue(dataets.cpuUtilization, 3, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F4")) {
            diagram.addValue(dataets.cpuUtilization, 4, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F5")) {
            diagram.addValue(dataets.cpuUtilization, 5, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F6")) {
            diagram.addValue(dataets.cpuUtilization, 6, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F7")) {
            diagram.addValue(dataets.cpuUtilization, 7, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F8")) {
            diagram.addValue(dataets.cpuUtilization, 8, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("F9")) {
            diagram.addValue(dataets.cpuUtilization, 9, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("FA")) {
            diagram.addValue(dataets.cpuUtilization, 10, globalDate, dataets.timeStamp);
        } else if (dataets.partitionID.equals("FB")) {
            diagram.addValue(dataets.cpuUtilization, 11, globalDate, dataets.timeStamp);
        }

        // Revalidates the whole parent frame, so the new title, table and chart are all redrawn.
        parent.invalidate();
        parent.validate();
        parent.repaint();
    }//addValue


    /** returns button pressed status for drawing: **/
    public boolean isPressed(int i) {
        // Slot numbers match the ones addValue passes to the chart; any number outside 0 to 11
        // returns false.
        switch (i) {
            case 0:
                return this.bgButton.isSelected();
            case 1:
                return this.f1Button.isSelected();
            case 2:
                return this.f2Button.isSelected();
            case 3:
                return this.f3Button.isSelected();
            case 4:
                return this.f4Button.isSelected();
            case 5:
                return this.f5Button.isSelected();
            case 6:
                return this.f6Button.isSelected();
            case 7:
                return this.f7Button.isSelected();
            case 8:
                return this.f8Button.isSelected();
            case 9:
                return this.f9Button.isSelected();
            case 10:
                return this.faButton.isSelected();
            case 11:
                return this.fbButton.isSelected();
        }
        return false;
    }

    // ---------------- required for window listener: --------------------

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Closing the window runs the Close button's action, which hides the parent frame instead of
     * disposing of it.
     */
    public void windowClosing(WindowEvent e) { okButton.doClick(); }
    
}//class StaticPartPanel

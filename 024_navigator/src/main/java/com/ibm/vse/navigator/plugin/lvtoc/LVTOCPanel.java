/*
 * Reads the text report of a VTOC display job and builds a Swing panel from what it finds. The
 * constructor runs parser, which scans for the "VTOC DISPLAY UTILITY" heading and then hands the
 * following lines, in a fixed order, to the parseXxx helpers; these share the open reader in and
 * the scratch column indexes anfang, ende and pos1 to pos7, and several of them read further lines
 * themselves. The results land in fields that the getters expose to GeneralInfoPanel and
 * VTOCEntriesPanel, which are both given this panel. cuuType, set from the label line, switches
 * every step between the CKD cylinder/track layout and the FBA block layout. If no date is parsed,
 * a warning and a button that opens the raw output in the configured viewer replace the tabs.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 
 * This class displays the VTOC information.
 * 
 * <br>
 * <br>
 * Original Filename: LVTOCPanel.java<br>
 * Package: com.ibm.vse.navigator.plugin.lvtoc
 *
 */
public class LVTOCPanel extends JPanel implements ActionListener {

  public static final String copyright_notice = //
    "Licensed Materials - Property of Acme Systems " + //
        "(C) Copyright Acme Systems 2005    All Rights Reserved. " + //
        "US Government Users Restricted Rights - Use, duplication or disclosure " + //
        "restricted by GSA ADP Schedule Contract with Acme Systems."; //

  /**
   * Reader over the report, opened and closed by parser; helpers that read ahead use it too, so
   * they only work while parser is running.
   */
  protected BufferedReader in;

  /**
   * Dialog that gets the help key listener.
   */
  protected JDialog frame;

  /**
   * Hidden when Close is pressed.
   */
  protected LVTOCDialog dialog;

  protected JTabbedPane tabbedPane;

  protected GeneralInfoPanel panel1;

  protected VTOCEntriesPanel panel2;

  protected JPanel buttonPanel;

  protected JButton closeButton;

  protected JButton helpButton;

  protected JButton viewButton;

  // Main VTOC info - protected
  protected String date;

  protected String time;

  protected String labIdent;

  /**
   * Text after the "VTOC START IS ..." label, which is a cylinder/track value for CKD and a block
   * number for FBA.
   */
  protected String startCylinder;

  protected String serNumber;

  protected String oIdent;

  protected String location;

  protected String format;

  /**
   * Last active format, from the second CKD location line; read back through getLastActiveFormat.
   */
  protected String laFormat;

  /**
   * CKD only: cut from the data line under the location header using pos1 to pos4.
   */
  protected String labels;

  protected String atLocation;

  protected String numberTracks;

  protected String sequence;

  protected String type;

  protected String low;

  protected String high;

  protected String timestamp;

  protected String cra;

  protected String vsamLocation;

  protected String vsamFormat;

  /**
   * Text after FORMAT on the VSAM line; its first three characters become vsamFormat.
   */
  protected String vsamText;

  protected String totalFreeSpace;

  /**
   * Either "CKD" or "FBA", chosen in parseLabelIdent; almost every parse and size computation
   * branches on it.
   */
  protected String cuuType;

  /**
   * Two-character prefix that opens a file entry: "C " for CKD, "RR" for FBA.
   */
  protected String fileStart;

  /**
   * Free-space columns with one element per listing row: vrtLow, vrtHigh and vfreeTracks are
   * filled only for CKD, vfreeBlocks only for FBA, and vefLow and vefHigh for both. All stay null
   * until a free-space heading is parsed.
   */
  protected Vector vrtLow;

  protected Vector vrtHigh;

  protected Vector vfreeTracks;

  protected Vector vfreeBlocks;

  protected Vector vefLow;

  protected Vector vefHigh;

  /**
   * Report file, parsed once and also handed to the external viewer.
   */
  private File outputFile;

  /**
   * One FileIdentifierRow per file entry, in report order.
   */
  private Vector vFiles;

  /**
   * Raw location text later parsed by getVTOCLocation; set from startCylinder, then overwritten by
   * the CKD location or the FBA low block.
   */
  private String vtocLocation;

  /**
   * Tracks (CKD) or blocks (FBA) covered by the VTOC, inclusive; 0 when the bounds could not be
   * parsed.
   */
  private int vtocSize = 0;

  /**
   * Scratch start/end columns reused by every parse method; the values only mean something inside
   * the current call.
   */
  protected int anfang;

  protected int ende;

  protected int index;

  /**
   * Column boundaries read from a header line and applied to the data lines below it.
   * parseFileInfo keeps them across entries, so an entry without a dash header reuses the previous
   * entry's columns.
   */
  protected int pos1;

  protected int pos2;

  protected int pos3;

  protected int pos4;

  protected int pos5;

  protected int pos6;

  protected int pos7;

  /**
   * FBA-only values from parseFBABlockInfo; they remain null for CKD.
   */
  private String ciSize;

  private String blocksPerCI;

  private String labelsPerCI;

  private String bytesPerPhysBlock;

  /**
   * Largest extent end seen so far: a block number for FBA, or an absolute track cylinder*15+track
   * for CKD. getTotalBlocks and getTotalBytes are derived from it.
   */
  private long maxBlockOrTrack = 0;

  /**
   * Constructor
   * 
   * @param frame
   * @param dialog
   * @param tmpOutputFile
   */
  public LVTOCPanel(JDialog frame, LVTOCDialog dialog, File tmpOutputFile) {
    this.frame = frame;
    this.dialog = dialog;
    this.vFiles = new Vector();

    setLayout(new BorderLayout());

    outputFile = tmpOutputFile;

    // Parsing has to finish first, because date decides the layout and both subpanels are built
    // from the parsed fields.
    parser(outputFile);

    if (date != null) {
      tabbedPane = new JTabbedPane();
      panel1 = new GeneralInfoPanel(this);
      tabbedPane.addTab("General Information", null, panel1);
      panel2 = new VTOCEntriesPanel(this, cuuType);
      tabbedPane.addTab("Volume Layout", null, panel2);
    } else {

      // 70 by 34 cell grid; the label and button are placed by cell coordinates.
      PowerGridLayout gl = new PowerGridLayout(70, 34);
      JPanel panel = new JPanel(gl);

      JLabel label = new JLabel("Most likely the job cancelled.");
      label.setForeground(Color.red);
      gl.setLayoutInfo(label, 6, 10, 63, 3);
      panel.add(label);

      viewButton = new JButton("View job output");
      viewButton.addActionListener(this);
      gl.setLayoutInfo(viewButton, 6, 16, 40, 0);
      panel.add(viewButton);

      this.add(panel, BorderLayout.CENTER);
    }

    buttonPanel = new JPanel();

    buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);

    helpButton = new HelpButton("dispvtoc.html");
    buttonPanel.add(helpButton);
    // The same help page can also be reached through a key listener on the frame.
    this.frame.addKeyListener(new HelpKeyListener("dispvtoc.html"));

    add(buttonPanel, BorderLayout.SOUTH);

    // In the fallback branch CENTER already holds the warning panel, so the tabs are added only
    // when parsing succeeded.
    if (date != null) {
      add(tabbedPane, BorderLayout.CENTER);
      tabbedPane.setVisible(true);
    }
  }

  /**
   * parser
   * @param file
   */
  public void parser(File file) {
    String line = "";
    // Reset before each parse; parseLabelIdent switches it to FBA when the label line does not
    // name a cylinder.
    cuuType = "CKD"; // Assume CKD unless FBA determined.

    // *** Begin Parsing ***

    try {
      // Create file handle
      in = new BufferedReader(new FileReader(file));

      // Read file in
      while (in.ready()) {
        line = in.readLine();
        if (line == null)
          break;

        // The heading opens one VTOC report. The next lines must be consumed in this order: date
        // line, label line, block/location line, timestamp line, then the file list. Each helper
        // may read more lines from in, which moves this loop forward.
        if (line.indexOf("VTOC DISPLAY UTILITY") > -1) {
          parseDateAndTime(line);

          line = in.readLine();

          parseLabelIdent(line);

          line = in.readLine();
          // Both helpers get the same line. For CKD it is the location line; for FBA it carries
          // the block sizes, and parseLocation reads the next line for the location.
          parseFBABlockInfo(line);
          parseLocation(line);

          line = in.readLine();
          parseTimestamp(line);

          line = in.readLine();
          // parseFileInfo returns the line that ended its listing, normally the free-space
          // heading, so parseFreeSpaceInfo starts on it without losing a line.
          line = parseFileInfo(line);

          parseFreeSpaceInfo(line);
        }
      }

    } //try
    catch (Throwable e) {
      // Any Throwable stops the parse. Fields filled so far are kept, and the line being parsed is
      // logged for diagnosis.
      System.out.println("-----------------------------------------");
      System.out.println("Exception in class LVTOCPanel");
      System.out.println("Function  = parser()");
      System.out.println("Exception = " + e.getMessage());
      System.out.println("Parsed line = " + line);
      System.out.println("-----------------------------------------");
    }
    finally {
      try {
        if (in != null)
          in.close();
      } catch (Exception e) {
      }
    }
  }

  // ******************************************************************************************
  // Parse line for Main VTOC Info
  // ******************************************************************************************

  /**
   * parseDateAndTime
   * @param line
   */
  public void parseDateAndTime(String line) {
    // date runs from just after the first dash following DATE to one column before TIME, and time
    // from after the dash following TIME to the end of the line. Without TIME, date takes the rest
    // of the line. A missing dash makes indexOf return -1, so the cut starts at column 0.
    try {
      anfang = line.indexOf("DATE");
      if (anfang > -1) {
        anfang = line.indexOf("-", anfang) + 1;
        ende = line.indexOf("TIME");
        if (ende > -1) {
          date = fillString(line, anfang, ende - 1);
          anfang = line.indexOf("-", ende) + 1;
          time = fillString(line, anfang, line.length());
        } else
          date = fillString(line, anfang, line.length());
      } //if
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * parseLabelIdent
   * @param line
   */
  public void parseLabelIdent(String line) {
    // Expected layout: LABEL IDENT - x VTOC START IS CYLINDER|BLOCK - y SERIAL NUMBER - z OWNER
    // IDENT - w. Each value is cut from just after its dash to one column before the next label,
    // and the owner runs to the end of the line.
    try {
      anfang = line.indexOf("LABEL IDENT");
      if (anfang > -1) {
        anfang = line.indexOf("-", anfang) + 1;
        ende = line.indexOf("VTOC START IS");
        if (ende > -1) {
          labIdent = fillString(line, anfang, ende - 1);
          // The disk type is decided here: the CYLINDER wording means CKD, and anything else is
          // treated as FBA.
          ende = line.indexOf("VTOC START IS CYLINDER");
          if (ende > -1)
            cuuType = "CKD";
          else {
            cuuType = "FBA";
            ende = line.indexOf("VTOC START IS BLOCK");
          }
          anfang = line.indexOf("-", ende) + 1;
          if (ende > -1) {
            ende = line.indexOf("SERIAL NUMBER");
            startCylinder = fillString(line, anfang, ende - 1);
            vtocLocation = startCylinder;
            anfang = line.indexOf("-", ende) + 1;
            ende = line.indexOf("OWNER IDENT");
            if (ende > -1) {
              serNumber = fillString(line, anfang, ende - 1);
              anfang = line.indexOf("-", ende) + 1;
              oIdent = fillString(line, anfang, line.length());
            } //if
          } //if
        } //if
      } //if
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  } //parseLabelIdent()

  /**
   * parseFBABlockInfo
   * @param line
   */
  public void parseFBABlockInfo(String line) {
    try {
      // Only the FBA line has this phrase, so for CKD all four fields stay null and the byte-based
      // getters return 0.
      if (line.indexOf("BYTES PER PHYSICAL BLOCK") > 0) {
        String ciLiteral = "CISIZE - ";
        String blocks_ciLiteral = "BLOCKS PER CI - ";
        String labels_ciLiteral = "LABELS PER CI - ";
        String bpbLiteral = "BYTES PER PHYSICAL BLOCK - ";

        int ciLocation = line.indexOf(ciLiteral);
        int bpciLocation = line.indexOf(blocks_ciLiteral);
        int lpciLocation = line.indexOf(labels_ciLiteral);
        int bpbLocation = line.indexOf(bpbLiteral);

        // Make sure we got all the values
        if (ciLocation * bpciLocation * lpciLocation * bpbLocation > 0) {
          // Each value runs from after its literal to one column before the next literal, and the
          // last runs to the end of the line. For example, "CISIZE - 2048 BLOCKS PER CI - 4"
          // yields ciSize "2048".
          ciSize = fillString(line, ciLocation + ciLiteral.length(), bpciLocation - 1);
          blocksPerCI = fillString(line, bpciLocation + blocks_ciLiteral.length(), lpciLocation - 1);
          labelsPerCI = fillString(line, lpciLocation + labels_ciLiteral.length(), bpbLocation - 1);
          bytesPerPhysBlock = line.substring(bpbLocation + bpbLiteral.length()).trim();
        }
      }
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  } //parseFBABlockInfo()

  /**
   * parseLocation
   * @param line
   */
  public void parseLocation(String line) {
    try {
      // CKD: the passed line is "<location> FORMAT <fmt> LAST ...". The method then reads a header
      // line for the column positions and a data line for the values, so it consumes two extra
      // lines.
      if (cuuType.equals("CKD")) {
        ende = line.indexOf("FORMAT");
        if (ende > -1) {
          location = fillString(line, 0, ende - 1);
          vtocLocation = location;
          // +6 skips the word FORMAT.
          anfang = ende + 6;
          ende = line.indexOf("LAST");
          if (ende > -1)
            format = fillString(line, anfang, ende - 1);
        } //if

        line = in.readLine();
        anfang = line.indexOf("FORMAT");
        if (anfang > -1) {
          anfang += 6;
          ende = line.indexOf("LABELS");
          if (ende > -1)
            laFormat = fillString(line, anfang + 1, ende - 1);
        } //if

        // Each data column ends where a header label ends: labels spans from the LABELS column for
        // six characters, the alternate track location runs to the end of LOCATION, and so on. A
        // missing label gives indexOf -1, so its bound becomes small and fillString returns "".
        pos1 = ende;
        pos2 = pos1 + 6;
        pos3 = line.indexOf("LOCATION") + 8;
        pos4 = line.indexOf("TRACKS") + 6;
        pos5 = line.indexOf("SEQ") + 3;
        pos6 = line.indexOf("TYPE") + 4;
        pos7 = line.indexOf("LOW") + 3;

        line = in.readLine();

        labels = fillString(line, pos1, pos2);
        atLocation = fillString(line, pos2, pos3);
        numberTracks = fillString(line, pos3, pos4);
        sequence = fillString(line, pos4, pos5);
        type = fillString(line, pos5, pos6);
        low = fillString(line, pos6, pos7);
        high = fillString(line, pos7, line.length());
        // high is a "cylinder track" pair; updateMax and setVTOCSize each split it at the first
        // space.
        updateMax(high);
        setVTOCSize(low, high);
      } // if (cuuType = CKD)
      else {
        // FBA: the line passed in held the block sizes, so the location line is the next one,
        // followed by a header and a data line.
        line = in.readLine();

        ende = line.indexOf("FORMAT");
        if (ende > -1) {
          location = fillString(line, 0, ende - 1);
          anfang = ende + 6;
          ende = line.indexOf("EXTENT");
          if (ende > -1)
            format = fillString(line, anfang, ende - 1);
        }

        line = in.readLine();
        pos1 = line.indexOf("SEQ") + 3;
        pos2 = line.indexOf("TYPE") + 4;
        pos3 = line.indexOf("LOW") + 3;

        line = in.readLine();
        // Data columns end at the header labels: sequence up to the end of SEQ, type to the end of
        // TYPE, low to the end of LOW, and high takes the rest.
        sequence = fillString(line, 0, pos1);
        type = fillString(line, pos1, pos2);
        low = fillString(line, pos2, pos3);
        high = fillString(line, pos3, line.length());
        setVTOCSize(low, high);
        updateMax(high);
        // For FBA the VTOC location is the low block number, which replaces the value set in
        // parseLabelIdent.
        vtocLocation = low;
      } //else (cuuType != CKD)
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  } //parseLocation()

  // ******************************************************************************************
  // Parse line for file info
  // ******************************************************************************************

  /**
   * parseTimestamp
   * @param line
   */
  public void parseTimestamp(String line) {
    // Blank defaults, so these getters return " " rather than null when no VSAM line is present.
    cra = " ";
    vsamLocation = " ";
    vsamText = " ";

    try {
      // When TIMESTAMP is present, CRA sits on the same line and the VSAM location line follows,
      // which costs one extra read. Otherwise the passed line itself is checked for FORMAT.
      anfang = line.indexOf("TIMESTAMP:");
      if (anfang > -1) {
        anfang += 10;
        ende = line.indexOf("CRA:");
        if (ende > -1) {
          timestamp = fillString(line, anfang, ende - 1);
          cra = fillString(line, ende + 4, line.length());

          line = in.readLine();
          ende = line.indexOf("FORMAT");
          if (ende > -1) {
            vsamLocation = fillString(line, 0, ende - 1);
            anfang = ende + 6;
            vsamText = fillString(line, anfang, line.length());
            if (vsamText.length() > 0)
              vsamFormat = vsamText.substring(0, 3);
          } //if
        }
      } //if
      else {
        ende = line.indexOf("FORMAT");
        if (ende > -1) {
          vsamLocation = fillString(line, 0, ende - 1);
          anfang = ende + 6;
          vsamText = fillString(line, anfang, line.length());
          if (vsamText.length() > 0)
            vsamFormat = vsamText.substring(0, 3);
        } //if
      } //else if
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * parseFileInfo
   * @param line
   * @return the last line read
   */
  public String parseFileInfo(String line) {
    // Lines are skipped until the alphabetic listing heading; the line after it is the first
    // entry.
    try {
      //Scroll down to start of files (alphabetic order)
      while (line.indexOf("FILE-IDENTIFIERS LISTED IN ALPHABETIC ORDER") < 0) {
        line = in.readLine();
      } //while

      line = in.readLine(); //starts with comment identifier

      if (cuuType.equals("CKD"))
        fileStart = "C ";
      else
        fileStart = "RR";

      // Read in row of file info
      while (line.substring(0, 2).equals(fileStart)) {
        FileIdentifierRow firow = new FileIdentifierRow();

        // Entry line: "<location> FORMAT <fmt> SERIAL NUMBER <ser> DATES ..." for CKD. The FBA
        // line has "SER NUM" instead, and no serial number is taken from it.
        ende = line.indexOf("FORMAT");
        if (ende > -1) {
          firow.setLocation(fillString(line, 0, ende - 1));
          if (cuuType.equals("CKD")) {
            anfang = ende + 6;
            ende = line.indexOf("SERIAL NUMBER");
            if (ende > -1) {
              firow.setFormat(fillString(line, anfang, ende - 1));
              // +15 skips "SERIAL NUMBER" plus the two columns after it.
              anfang = ende + 15;
              ende = line.indexOf("DATES");
              if (ende > -1)
                firow.setSerialNo(fillString(line, anfang, ende - 1));
            } //if
          } // if (cuuType = CKD)
          else {
            anfang = ende + 6;
            ende = line.indexOf("SER NUM");
            if (ende > -1)
              firow.setFormat(fillString(line, anfang, ende - 1));
          } //else if (cuuType != CKD)
        } //if(ende>-1)

        line = in.readLine();

        // Parse lines that contain dashes of new file entry
        if (line.indexOf("--FILE IDENT--") > -1) {
          // These positions are used both for the file-id line (creation, expiration and system
          // ident) and for the extent columns; the extent type starts one column after "IDENT ".
          pos1 = line.indexOf("CREATE") + 6;
          pos2 = line.indexOf("EXPIRE") + 6;
          pos3 = line.indexOf("IDENT ") + 7;
          pos4 = line.indexOf("SEQ") + 3;
          pos5 = line.indexOf("TYPE") + 4;
          pos6 = line.indexOf("LOW") + 3;
        } //if

        line = in.readLine();
        // Detail lines of one entry are read until the next entry's prefix or the free-space
        // heading. The single & evaluates both tests.
        while ((!line.substring(0, 2).equals(fileStart))
            & (line.indexOf("LISTING OF FREE SPACE ON VOLUME") <= -1)) {
          // Detect ISAM file
          if (line.indexOf("ISAM INFORMATION") >= 0)
            AssignIsamInformation(firow, line);
          else if (line.startsWith("                      ") && line.indexOf("PRIME") > 0) { // Start of extent line
            String extType, extSeq, extLow, extHigh;
            extType = fillString(line, pos3, pos4);
            extSeq = fillString(line, pos4, pos5);
            extLow = fillString(line, pos5, pos6);
            extHigh = fillString(line, pos6, line.length());
            updateMax(extHigh);
            firow.addExtent(new ExtentInfoRow(extType, extSeq, extLow, extHigh));
          } else {
            // Portion of dsname found
            firow.setFileID(fillString(line, 0, 45)); // len = 45
            String left = line.substring(45, pos1).trim();
            if (left.startsWith("***")) // skip a leading *** marker before the creation date
              left = left.substring(3).trim();

            // gregorianDate expects the year in columns 0-3 and the day of the year in columns 5-7
            // of the cut text.
            firow.setCreation(gregorianDate(left));
            firow.setExpiration(gregorianDate(fillString(line, pos1, pos2)));
            firow.setSystemIdent(fillString(line, pos2, pos3));

            String extType, extSeq, extLow, extHigh;
            extType = fillString(line, pos3, pos4);
            extSeq = fillString(line, pos4, pos5);
            extLow = fillString(line, pos5, pos6);
            extHigh = fillString(line, pos6, line.length());
            updateMax(extHigh);
            firow.addExtent(new ExtentInfoRow(extType, extSeq, extLow, extHigh));
          } //else
          line = in.readLine();
        } //while - read file

        // null for CKD, since parseFBABlockInfo only fills it for FBA.
        firow.setBytesPerPhysBlock(bytesPerPhysBlock);

        // Store firow in vFiles
        vFiles.addElement(firow);
      } //while - read files

    } //try
    catch (Exception e) {
      e.printStackTrace();
    }

    // On an exception this is whatever line was last read, so parseFreeSpaceInfo may not see its
    // heading.
    return line; //return last line read
  } //parseFileInfo()

  /**
   * parseFreeSpaceInfo
   * @param line
   */
  public void parseFreeSpaceInfo(String line) {
    String tmp = null;

    try {
      // Only the heading line starts the listing. Otherwise the vectors stay null and
      // getFreeSpaceVector returns an empty vector.
      if (line.indexOf("LISTING OF FREE SPACE ON VOLUME") > -1) {
        //Initialize vectors
        vrtLow = new Vector();
        vrtHigh = new Vector();
        vfreeTracks = new Vector();
        vfreeBlocks = new Vector();
        vefLow = new Vector();
        vefHigh = new Vector();

        if (cuuType.equals("CKD")) {
          // Read the header lines that give the column boundaries
          String freeTracksLine = in.readLine();
          pos3 = freeTracksLine.indexOf("FREE TRACKS") + 12;

          String separatorLine = in.readLine();
          pos1 = separatorLine.indexOf("LOW") + 4;
          pos2 = separatorLine.indexOf("HIGH") + 5;
          // The search starts at pos2 so that the first LOW is not matched again.
          pos4 = separatorLine.indexOf("LOW", pos2) + 4;

          line = in.readLine();

          // Runs until the TOTAL FREE SPACE line. fillVector skips a column whose bounds fall
          // outside a short line, so the vectors can end up with different lengths.
          while (line.indexOf("TOTAL FREE SPACE") < 0) {
            fillVector(line, 0, pos1, vrtLow);
            fillVector(line, pos1, pos2, vrtHigh);
            fillVector(line, pos2, pos3, vfreeTracks);
            fillVector(line, pos3, pos4, vefLow);
            fillVector(line, pos4, line.length(), vefHigh);
            // The high end of each free extent also counts toward the disk maximum, so free space
            // at the end of the volume is included.
            updateMax(fillString(line, pos4, line.length()));
            line = in.readLine();
          } //while
        } //if (cuuType = CKD)
        else {
          // FBA has three columns: free block count, low and high.
          tmp = in.readLine();
          pos1 = tmp.indexOf("FREE BLOCKS") + 12;

          tmp = in.readLine();
          pos2 = tmp.indexOf("LOW") + 4;

          String line2 = in.readLine();

          while (line2.indexOf("TOTAL FREE SPACE") < 0) {
            fillVector(line2, 0, pos1, vfreeBlocks);
            fillVector(line2, pos1, pos2, vefLow);
            fillVector(line2, pos2, line2.length(), vefHigh);
            updateMax(fillString(line2, pos2, line2.length()));
            line2 = in.readLine();
          } //while
          // line is set to the total line so that the shared code below reads the total from it.
          line = line2;
        } //else

        // +16 skips "TOTAL FREE SPACE".
        anfang = line.indexOf("TOTAL FREE SPACE") + 16;
        totalFreeSpace = fillString(line, anfang, line.length());
      } //if
    } //try
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * AssignIsamInformation
   * 
   * @param firow
   * @param line
   */
  public void AssignIsamInformation(FileIdentifierRow firow, String line) {
    // The line holds "LENGTHS OF KEY", "BLOCK" and "RCD". Each value runs from just past its label
    // to one column before the next one, and an empty cut becomes "-".
    String length = fillString(line, line.indexOf("LENGTHS OF KEY") + 15, line.indexOf("BLOCK") - 1);
    if (length.equals(""))
      length = "-";

    String blockNumber = fillString(line, line.indexOf("BLOCK") + 6, line.indexOf("RCD") - 1);
    if (blockNumber.equals(""))
      blockNumber = "-";

    String rcd = fillString(line, line.indexOf("RCD") + 4, line.length());
    if (rcd.equals(""))
      rcd = "-";

    firow.setIsamKeyLen(length);
    firow.setIsamBlock(blockNumber);
    firow.setIsamRcd(rcd);
  } // AssignIsamInformation()

  /**
   * fillVector
   * @param text
   * @param start
   * @param end
   * @param vector
   */
  public void fillVector(String text, int start, int end, Vector vector) {
    // Same bounds rule as fillString, but nothing is added when the bounds are out of range,
    // rather than an empty string.
    if (start >= 0 & end >= start & end <= text.length())
      vector.addElement(text.substring(start, end).trim());
  } //fillVector()

  /**
   * fillString
   * @param text
   * @param start
   * @param end
   * @return String
   */
  public String fillString(String text, int start, int end) {
    // Returns the trimmed substring, or "" when start is negative, end is before start or end is
    // past the line. This lets callers pass positions taken from a missing label (indexOf -1 plus
    // an offset) without throwing. Example: ("AB  CD", 2, 6) gives "CD".
    if (start >= 0 & end >= start & end <= text.length())
      return text.substring(start, end).trim();
    else
      return "";
  } //fillString()

  // ******************************************************************************************
  // Export methods
  // ******************************************************************************************
  /**
   * getLabelID
   * @return String
   */
  public String getLabelID() {
    return labIdent;
  } //getLabelID

  /**
   * getStartCyl
   * @return String
   */
  public String getStartCyl() {
    return startCylinder;
  } //getStartCyl()

  /**
   * getSerialNo
   * @return String
   */
  public String getSerialNo() {
    return serNumber;
  } //getSerialNo()

  /**
   * getOwnerID
   * @return String
   */
  public String getOwnerID() {
    return oIdent;
  } //getOwnerID()

  /**
   * getFormat
   * @return String
   */
  public String getFormat() {
    return format;
  } //getFormat()

  /**
   * getLastActiveFormat
   * @return String
   */
  public String getLastActiveFormat() {
    return laFormat;
  } //getLastActiveFormat()

  /**
   * getNumLabels
   * @return String
   */
  public String getNumLabels() {
    return labels;
  } //getNumLabels()

  /**
   * getDate
   * @return String
   */
  public String getDate() {
    return date;
  } //getDate()

  /**
   * getTime
   * @return String
   */
  public String getTime() {
    return time;
  } //getTime()

  /**
   * getDiskType
   * @return String
   */
  public String getDiskType() {
    return cuuType;
  } //getDiskType()

  /**
   * getCISize
   * @return String
   */
  public String getCISize() {
    return ciSize;
  } //getCISize()

  /**
   * getBlocksPerCI
   * @return String
   */
  public String getBlocksPerCI() {
    return blocksPerCI;
  } //getBlocksPerCI()

  /**
   * getLabelsPerCI
   * @return String
   */
  public String getLabelsPerCI() {
    return labelsPerCI;
  } //getLabelsPerCI()

  /**
   * getBytesPerPhysBlock
   * @return String
   */
  public String getBytesPerPhysBlock() {
    return bytesPerPhysBlock;
  } //getBytesPerPhysBlock()

  /**
   * getLow
   * @return String
   */
  public String getLow() {
    return low;
  } //getLow()

  /**
   * getHigh
   * @return String
   */
  public String getHigh() {
    return high;
  } //getHigh()

  /**
   * @return String
   */
  public String getTotalBytes() {
    long bytes = 0;
    try {
      // bytes per block times the highest block; for example 512 * 2000 = 1024000. For CKD
      // bytesPerPhysBlock is null, Long.parseLong throws NumberFormatException, and the result is
      // "0".
      bytes = Long.parseLong(bytesPerPhysBlock) * maxBlockOrTrack;
    } catch (NumberFormatException e) {
    }

    return "" + bytes;
  }

  /**
   * @return String
   */
  public String getTotalBlocks() {
    // Highest block (FBA) or absolute track (CKD) number seen in any extent or free range.
    return "" + maxBlockOrTrack;
  }

  /**
   * getSequence
   * @return String
   */
  public String getSequence() {
    return sequence;
  } //getSequence()

  /**
   * getType
   * @return String
   */
  public String getType() {
    return type;
  } //getType()

  /**
   * getVSAMTimestamp
   * @return String
   */
  public String getVSAMTimestamp() {
    return timestamp;
  } //getVSAMTimestamp()

  /**
   * getCRA
   * @return String
   */
  public String getCRA() {
    return cra;
  } //getCRA()

  /**
   * getVSAMLocation
   * @return String
   */
  public String getVSAMLocation() {
    return vsamLocation;
  } //getVSAMLocation()

  /**
   * getVSAMFormat
   * @return String
   */
  public String getVSAMFormat() {
    return vsamFormat;
  } //getVSAMFormat()

  /**
   * getVSAMText
   * @return String
   */
  public String getVSAMText() {
    return vsamText;
  } //getVSAMText()

  /**
   * getAltTrackLocation
   * @return String
   */
  public String getAltTrackLocation() {
    return atLocation;
  } //getAltTrackLocation()

  /**
   * getNumAltTracks
   * @return String
   */
  public String getNumAltTracks() {
    return numberTracks;
  } //getNumAltTracks()

  /**
   * getFileId
   * @param rowNum
   * @return String
   */
  public String getFileId(int rowNum) {
    // rowNum must be between 0 and vFiles.size()-1, or elementAt throws.
    FileIdentifierRow firow = (FileIdentifierRow) vFiles.elementAt(rowNum);
    return firow.getFileID();
  } //getFileId()

  // ******************************************************************************************
  // Menu actions
  // ******************************************************************************************
  /**
   * actionPerformed
   * @param event
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == closeButton) {
      // Close only hides the dialog; the parsed state stays in the panel.
      dialog.hide();
    } else if (event.getSource() == viewButton) {
      // The viewer command is the configured text before "%1", with the output file path appended
      // as a separate argument. Exec failures are reported in a message box.
      String file_viewer = VSENavigator.getFileTypeController().getCfg().getValue("VIEWER", "FILE");
      int index = file_viewer.indexOf("%1");
      String cmd = file_viewer.substring(0, index);

      try {
        Utilities.exec(cmd, outputFile.toString());
      } catch (Exception xx) {
        JOptionPane.showMessageDialog(this, "The viewer could not be started: " + xx.getMessage());
      }

    } //if
  } //actionPerformed

  /**
   * gregorianDate
   * @param julianDate
   * @return String with date in gregorian format
   */
  public String gregorianDate(String julianDate) {
    // Converts "yyyy ddd" (year, day of year) into "MM/DD/yyyy" by stepping one day at a time from
    // January 1. Example for a leap year with day 060: thirty steps reach January 31, the next
    // rolls to February 1, and 28 more reach 02/29.
    int k, finalDate, daysPerMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
        31 };
    String year, destination, c1, month;
    int day, m;

    try {
      year = julianDate.substring(0, 4).trim();
      destination = julianDate.substring(5, 8).trim();

      // The two year/day combinations tested here, and the one below, mean the data set never
      // expires.
      if (year.equals("1999") && destination.equals("366"))
        return "Never";

      // check to see if year = 365/366 days
      if (year.equals("1999") && destination.equals("365"))
        return "Never";

      m = 0;
      day = 1;
      // Non-numeric input throws here, and the catch returns "??/??/????".
      finalDate = new Integer(destination).intValue();

      // check for leap year
      if ((new Integer(year).intValue() % 4) == 0) {
        daysPerMonth[1] = 29;
      } //if

      // A day count past the end of December stops at 12/31, because the month index never goes
      // beyond 11.
      for (k = 1; k < finalDate; k++) {
        if (day < daysPerMonth[m])
          day++; // increment day
        else {
          //don't increment month beyond December
          if (m < 11) {
            m++; // increment month
            day = 1; // reset day to 1
          } //if
        } //else
      } //for

      // Month and day are zero-padded to two digits.
      month = new Integer(m + 1).toString();
      if (Integer.parseInt(month) < 10)
        month = "0" + month;

      c1 = new Integer(day).toString();

      if (Integer.parseInt(c1) < 10)
        c1 = "0" + c1;

      return month + "/" + c1 + "/" + year;
    } //try
    catch (Exception e) {
      System.out.println("-----------------------------------------");
      System.out.println("Exception in class LVTOCPanel");
      System.out.println("Function  = gregorianDate()");
      System.out.println("Exception = " + e.getMessage());
      System.out.println("julianDate = [" + julianDate + "]");
      System.out.println("-----------------------------------------");
      return "??/??/????";
    }
  } //gregorianDate()

  /**
   * @return Vector
   */
  public Vector getFilesVector() {
    return vFiles;
  }

  /**
   * getFreeSpaceVector
   * @return Vector of "low high" strings
   */
  public Vector getFreeSpaceVector() {
    Vector output = new Vector();

    String s;

    // CKD pairs come from the first (region) columns and FBA pairs from the extent columns. The
    // fields low and high serve as loop variables, so after a non-empty call getLow and getHigh
    // return the last pair listed.
    if (cuuType.equals("CKD")) {
      if (vrtLow != null & vrtHigh != null) {
        for (int m = 0; m < vrtLow.size(); m++) {
          low = (String) vrtLow.elementAt(m);
          high = (String) vrtHigh.elementAt(m);
          s = low + " " + high;
          output.addElement(s);
        } //for
      } //if
    } //if
    else if (cuuType.equals("FBA")) {
      if (vefLow != null & vefHigh != null) {
        for (int m = 0; m < vefLow.size(); m++)
        {
          low = (String) vefLow.elementAt(m);
          high = (String) vefHigh.elementAt(m);
          s = low + " " + high;
          output.addElement(s);
        } //for
      } //if
    } //else

    return output;
  } //getFreeSpaceVector()

  /**
   * @return location of VTOC on disk, in blocks
   */
  public int getVTOCLocation() {
    int cyl_track = 0;
    try {
      // A plain integer is accepted first, as with an FBA block number.
      cyl_track = Integer.parseInt(vtocLocation.trim());
    } catch (Exception e) {
      try {
        // Falls back to fixed columns, cylinder in 1-5 and track in 7-8. Example: "C 0012 03 01"
        // gives 12 * 15 + 3 = 183. Returns 0 if both parses fail.
        cyl_track = Integer.parseInt(vtocLocation.substring(1, 6).trim()) * 15
            + Integer.parseInt(vtocLocation.substring(7, 9).trim());
      } catch (Exception exc) {
        //ignore
      }
    }
    return cyl_track;
  }

  /**
   * Computes the size of the VTOC from its start and end location.
   * 
   * @param startlocation
   * @param endlocation
   */
  public void setVTOCSize(String startlocation, String endlocation) {
    if (cuuType.equals("CKD")) {
      try {
        // CKD bounds are "cylinder track" pairs turned into absolute tracks at 15 per cylinder.
        // The size is inclusive: "5 0" to "5 14" is 75 to 89, giving 15 tracks.
        int cyl_track = Integer
            .parseInt(startlocation.substring(0, startlocation.indexOf(" ")).trim())
            * 15
            + Integer.parseInt(startlocation.substring(startlocation.indexOf(" ") + 1).trim());

        vtocSize = Integer.parseInt(endlocation.substring(0, endlocation.indexOf(" ")).trim()) * 15
            + Integer.parseInt(endlocation.substring(endlocation.indexOf(" ") + 1).trim())

            - cyl_track + 1;
      } catch (Exception e) {
        vtocSize = 0;
      }
    } else if (cuuType.equals("FBA")) {
      try {
        // FBA bounds are block numbers, and the size is inclusive: 2 to 11 gives 10.
        int cyl_track = Integer.parseInt(startlocation.trim());
        vtocSize = Integer.parseInt(endlocation.trim()) - cyl_track + 1;
      } catch (NumberFormatException e) {
        vtocSize = 0;
      }
    }
  }

  /**
   * getVTOCSize
   * @return int the VTOC size in blocks
   */
  public int getVTOCSize() {
    return vtocSize;
  }

  /**
   * getBytesPerBlock
   * @return int
   */
  public int getBytesPerBlock() {
    int bytes = 0;

    try {
      // 0 when the value is null or not numeric, which is always the case for CKD.
      bytes = Integer.parseInt(bytesPerPhysBlock);
    } catch (NumberFormatException e) {
    }

    return bytes;
  }

  /**
   * updateMax keeps track of the maximum found so far for Total Disk Space
   * @param lowORhigh extent NOTE: it just looks at the high values ...
   * for cuuType.equals("FBA") then it will be the high block value
   * for cuuType.equals("CKD") then it will be the high track value
   */
  public void updateMax(String lowORhigh) {
    long tmpNum = 0;

    // The maximum only grows. Unparsable values, including blanks from short lines, are ignored.
    if (cuuType.equals("FBA")) {
      try {
        tmpNum = Long.parseLong(lowORhigh);
        if (tmpNum > maxBlockOrTrack)
          maxBlockOrTrack = tmpNum;
      } catch (NumberFormatException e) {
      }
    }//fba
    else if (cuuType.equals("CKD")) {
      try {
        String strCyl = lowORhigh.substring(0, lowORhigh.indexOf(" ")).trim();
        String strLot = lowORhigh.substring(lowORhigh.indexOf(" ") + 1).trim();

        // Absolute track at 15 tracks per cylinder, matching setVTOCSize and getVTOCLocation; for
        // example "10 3" gives 153.
        tmpNum = Long.parseLong(strCyl) * 15 + Long.parseLong(strLot);
        if (tmpNum > maxBlockOrTrack)
          maxBlockOrTrack = tmpNum;

      } catch (Throwable e) {
      }
    } //ckd
  }

  /**
   * formatBytes
   * @param numBytes
   * @return the size in GB, MB, KB or bytes
   */
  public static String formatBytes(String numBytes) {
    //Break into smaller units of measurements
    DecimalFormat df = new DecimalFormat("##0.##");

    try {
      long conversion = Long.parseLong(numBytes);

      // The thresholds are strict, so exactly 1024 stays "1024 Bytes", while 1536 gives "1.5 KB".
      // DecimalFormat keeps at most two decimals. Non-numeric input is returned unchanged.
      if (conversion > 1073741824) //GB
        return df.format(conversion / 1024.0f / 1024.0f / 1024.0f) + " GB";
      else if (conversion > 1048576) //MB
        return df.format(conversion / 1024.0f / 1024.0f) + " MB";
      else if (conversion > 1024) // KB
        return df.format(conversion / 1024.0f) + " KB";
      else
        return numBytes + " Bytes";
    }
    //return the original
    catch (NumberFormatException e) {
      return numBytes;
    }
  }

} //LVTOCPanel

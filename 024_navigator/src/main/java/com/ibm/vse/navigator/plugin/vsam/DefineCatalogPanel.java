/*
 * Builds a Swing panel that defines a VSAM user catalog on a chosen disk of a VSE host by
 * generating and submitting POWER jobs. The constructor fetches the usable volumes through the
 * console volume command and the existing user catalog names through a LISTCAT job, and builds the
 * controls only when at least one volume was found. Each remote step sets the action field,
 * registers the panel as a worker on the host's data connection and waits; run then dispatches on
 * action to the matching send or parse method. Choosing a volume with selectable space runs an
 * INWLVTOC job whose free extents fill a table and a pie chart, and the begin and size the user
 * enters are rounded and checked against the selected extent before createJob builds the job
 * object. The shared flag actionRunning, set through blockInput, makes every remote request refuse
 * to start while another is in progress.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInput;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/** Panel to define a VSAM catalog on a user given disk.
* Worker for action GET_VOLUMES gets a Vector (vol.) with all volumes defined
* on a given VSE host.
* init() gets power and console objects
*
* */
public class DefineCatalogPanel extends javax.swing.JPanel implements ActionListener,
    	CaretListener, MouseListener, TableModelListener, ListSelectionListener, CommunicationWorker,
    	WindowListener, MouseMotionListener, KeyListener {
	
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004  "+
    		"  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "+
    		"by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Label shown in place of the pie chart when the volume size gives no chart; setPieChart
     * removes and rebuilds it.
     */
    private JLabel lbl;
    private JLabel status, desiredSpace, catSizeLabel, userCatalogId, userCatalog,
        volumeName, catBegin, catSize, jobClass, roundedStatLabel;
    /**
     * The four dots drawn between the five catalog ID fields.
     */
    private JLabel[] dotLabel;
    private JLabel roundedBeginLabel, roundedSizeLabel, infoLabel1, infoLabel2, infoLabel3;
    private JButton submitButton, closeButton, helpButton, editButton, viewButton;
    private JTextField userCatalogField, catBeginField, catSizeField, tfClass;
    /**
     * Five fields that together form the dotted user catalog ID; createJob joins the filled
     * leading fields with dots.
     */
    private JTextField[] userCatalogIdField;
    private JTextArea editTArea;
    private JScrollPane editScroll, freeSpacePane;
    private JTable freeSpaceTable;
    private JPanel buttonPanel;
    private JPanel inputPanel;
    private JComboBox cbVolumes;
    private JRadioButton rbDedicated, rbSelectSpace;
    private TitledBorder tb;
    private PieChart chart;
    private PowerGridLayout desPgl;
    private JPanel desPanel;
    /**
     * Volume most recently selected or processed, shared by the free space methods; sendLvtocJob
     * relies on getFreeSpaceInfo having set it to the volume the job runs against.
     */
    private DefCatVolume vol;
    /**
     * True only when getVolumes found at least one volume; it gates building the dialog, the
     * LISTCAT job and isOK.
     */
    private boolean volumeAvail;
    private MyTableModel freeSpaceModel;
    private VSESystem system;
    private VSEPower power;
    private VSEConsole cons;
    /**
     * Usable volumes from the console, user catalog names from LISTCAT (checked by createJob for
     * duplicates), and the volumes those catalogs are on.
     */
    private Vector vAllVolumes, vAllCatNames, vAllCatVolumes;
    private PowerGridLayout pgl, inputPanelPgl, editScrollPgl;
    /**
     * Job built by enqueueDefineCatalogJob on the event thread and read by sendDefineCatalogJob
     * when the worker runs.
     */
    private Defcat1 jobGlobal;
    /**
     * Non-empty output lines of submitted define jobs, shown by viewJobOutput.
     */
    private Vector vOutput;
    private boolean jobWasSubmitted;
    /**
     * Generated JCL for INWLVTOC and LISTCAT, held until run executes it.
     */
    private JobSubmission jobFreeSpace, jobUserCats;
    /**
     * Current free space row; setTextFields, createJob and StrWithinFree set it, and roundBegin
     * and roundSize read the extent limits from it, so those two must only run after it points at
     * the selected row.
     */
    private FreeSpaceTableRow r;
    private String low, high, num;
    private boolean editMode, viewMode;
    /**
     * Parse state for job listings: currentIndex and lastIndex bound the listing lines and pos1 to
     * pos4 are column ends taken from header lines; c is the colour table index used by nextColor.
     */
    private int pos1, pos2, pos3, pos4, start, currentIndex, lastIndex, c;
    /**
     * Mouse position of the previous press or drag, used to compute rotation steps for the chart.
     */
    private int lastY, lastX;

    /**
     * Which remote step run performs next; it is set just before the panel is added as a worker.
     */
    protected int action;
    protected boolean actionRunning;
    /**
     * Values of action; run dispatches on them.
     */
    protected static final int SEND_JOB = 1;
    protected static final int GET_VOLUMES = 0;
    protected static final int GET_FREESPACE = 2;
    protected static final int GET_USERCATS = 3;

    VSEHost host;
    JFrame parent;
    String title;

    /**
     * Twelve shades for free extents in the pie chart and table, three each of green, yellow, cyan
     * and blue; red is kept for used space.
     */
    static Color[] colorTable = {
        Color.green, Color.green.darker(), Color.green.darker().darker(),
        Color.yellow, Color.yellow.darker(), Color.yellow.darker().darker(),
        Color.cyan, Color.cyan.darker(), Color.cyan.darker().darker(),
        Color.blue, Color.blue.darker(), Color.blue.darker().darker() };
    /**
     * Hint shown beside the rounded values for FBA and SCSI volumes; setTextFields blanks and
     * restores these texts.
     */
    private String infoLabel1_text = "Note: size must be rounded to a multiple";
    private String infoLabel2_text = "of 64 (FBA) or 512 (SCSI). Rounded values";
    private String infoLabel3_text = "are taken into POWER job.";
    private String roundedStatLabel_text = "Rounded:";

/** Creates new Dialog to define a new VSAM catalog on
* a given host (connection, power and console).
*
* @param      parent  JFrame object
* @param      title title of the dialog
* @param      host host object to do operations on
*
*/
  public DefineCatalogPanel(JFrame parent, String title, VSEHost host) {
    // Starting state before any remote step: no volumes, nothing submitted, the input panel
    // showing.
    this.volumeAvail = false;
    this.jobWasSubmitted = false;
    this.editMode = false;
    this.viewMode = false;
    this.c = 0;
    this.parent = parent;
    this.host = host;
    this.title = title;
    vOutput = new Vector();
    // Closing the window goes through windowClosing, which clicks the Close button, so both paths
    // cancel and dispose the same way.
    this.parent.addWindowListener(this);
    pgl = new PowerGridLayout(120,70);
    setLayout(pgl);

    // Blocks until the volume list, and when volumes exist the LISTCAT result, are in; this
    // decides volumeAvail.
    getVolumeList();

    // Without volumes the panel stays empty; callers check isOK.
    if (volumeAvail) {
      displayDefineDialog();
      this.repaint();
    }
  }

  /**
   * True when the dialog was built, that is when at least one volume was found.
   */
  public boolean isOK(){
    return volumeAvail;
  }

/** Performs the actions to be handled.
* @param       event
*/
  public void actionPerformed(ActionEvent event) {
    // Either radio button: selecting space fetches free space for the current volume, dedicating
    // the whole disk hides the space controls.
    if (event.getSource() == rbDedicated || event.getSource() == rbSelectSpace) {
      if (!rbDedicated.isSelected())
        getFreeSpaceInfo();
      else disableControls();
      myRefresh();
    } else if (event.getSource() == tfClass) {
      // Enter in the job class field validates it; jobClassOK has already set the status and focus
      // on failure.
      if (!jobClassOK(tfClass.getText())) {
        tfClass.requestFocus();
      }
    } else if (event.getSource() == cbVolumes) {
      // A new volume refreshes the table, labels and chart; desPanel is revalidated because
      // setPieChart swaps the chart component.
      getFreeSpaceInfo();
      desPanel.invalidate();
      desPanel.validate();
      desPanel.repaint();
    } else if (event.getSource() == closeButton) {
      // A remote step still running is cancelled on the data connection before the frame is
      // disposed.
      if (actionRunning)
        host.getDataConnection().sendCancel();
      parent.dispose();
      parent = null;
    } else if (event.getSource() == submitButton)
      enqueueDefineCatalogJob();
    else if (event.getSource() == editButton)
      editJob();
    else if (event.getSource() == viewButton)
      viewJobOutput();
  }

/** Edits a Define Cat Job.
 */
  public void editJob() {
    Defcat1 edefc;

    // Leaving the editor restores the input panel; the view button comes back only if a job was
    // already submitted.
    if (editMode) {
      setStatus("Click on \"Help\" if you feel like");
      editMode = false;
      editTArea.removeCaretListener(this);
      remove(editScroll);
      add(inputPanel);
      editButton.setText("Edit Job ...");
      if (jobWasSubmitted)
        viewButton.setEnabled(true);
    } else {
      // Entering the editor first builds the job from the fields, so a failed check keeps the
      // input panel and its status message.
      edefc = createJob();
      if (edefc == null) {
        myRefresh();
        return;
      }
      // createEditor replaces editTArea and editScroll, so the caret listener is attached to the
      // new area below.
      createEditor(edefc);
      editMode = true;
      remove(inputPanel);
      add(editScroll);
      editButton.setText("<- Back");
      editTArea.addCaretListener(this);
      editTArea.setEnabled(true);
      // Viewing output is blocked while editing because both modes use the same scroll pane slot.
      viewButton.setEnabled(false);
    }

    myRefresh();
  }

/** View Job output.
*
*/
  private void viewJobOutput() {
    // Mirror of editJob: toggles between the input panel and a read-only text area holding
    // vOutput, with editing disabled while viewing.
    if (viewMode) {
      setStatus("View job output for details.");
      viewMode = false;
      editTArea.removeCaretListener(this);
      remove(editScroll);
      add(inputPanel);
      viewButton.setText("View Job Output");
      editButton.setEnabled(true);
    } else {
      createViewer(vOutput);
      viewMode = true;
      remove(inputPanel);
      add(editScroll);
      viewButton.setText("<- Back");
      editTArea.addCaretListener(this);
      // A disabled area keeps the output read-only.
      editTArea.setEnabled(false);
      editButton.setEnabled(false);
    }

    myRefresh();
  }

/** Submit the (updated) job.
*
*/
  public void enqueueDefineCatalogJob() {
    setStatus("Preparing for job submission...");

    // In edit mode the user's text is parsed back into a job, otherwise the job comes from the
    // fields; either returns null after a failed check, with the status already set.
    if (editMode)
      jobGlobal = getJobEditor();
    else
      jobGlobal = createJob();
    if (jobGlobal == null)
      return;

    // Only one remote step at a time; the flag is set on the worker side through blockInput.
    if (actionRunning) {
      setStatus("Another action is currently being performed. Please wait.");
      return;
    } else {
      // run dispatches SEND_JOB to sendDefineCatalogJob, which reads jobGlobal.
      action = SEND_JOB;
      host.getDataConnection().addWorker(this);
      // A false result means the wait was given up; the console and POWER objects are then told to
      // cancel.
      if (!host.getDataConnection().waitForWorkerFinished(this, 100, "Submitting job ...")) {
        if (cons != null)
          cancel(null);
        parent.toFront();
        setStatus("Action cancelled.");
        return;
      }
    }

    parent.toFront();
  }

/** Determine free space from selected volume.
*/
  public void getFreeSpaceInfo() {
    // The table is rebuilt from scratch for the newly selected volume.
    freeSpaceModel.clearDataModel();
    vol = getSelectedVolume();
    submitButton.setEnabled(true);
    // A volume without a usable CUU gets one placeholder extent from 1 to 999999999, so any begin
    // and size are allowed and no job is run.
    if (vol.getCUU().length() == 0 || vol.getCUU().equals("???") ) {
      freeSpaceModel.addRow(new FreeSpaceTableRow("1", "999999999", "999999999"));
      freeSpaceTable.setRowSelectionInterval(0,0);
    } else if (vol.getNumExtents() > 0) {
      int k;

      for (k = 0; k < vol.getNumExtents(); k++) {
        r = vol.getExtentAt(k);
        freeSpaceModel.addRow(r);
      }
      freeSpaceTable.setRowSelectionInterval(0,0);
      setStatus("Free space info already available for "+vol.getName());
    } else {
      // Only volumes not yet checked run the job; a bad job class returns here without updating
      // labels, fields or chart.
      String jc = tfClass.getText();
      if (!jobClassOK(jc))
        return;
      startJobExecution(vol.getCUU(), jc);
    }
    // Labels, fields, chart and visibility follow the rows now in the table.
    setLabels();
    setTextFields(true);
    setPieChart();
    enableControls();
  }

/** Checks if the given string is a valid job class.
* @param s, the job class
*
* @return True or False
*/
  public boolean jobClassOK(String s) {
    char jc = '*';

    if (s.length() > 0)
      jc = s.charAt(0);
    if (s.length() == 1 && Character.isLetterOrDigit(jc)) {
      return true;
    } else {
      setStatus("Incorrect field content!");
      tfClass.requestFocus();
      myRefresh();
      return false;
    }
  }

/** Set values for the pie chart.
* Add rows to the pie chart and maintain a vector for later usage.
*
*/
  public void setPieChart() {
    // With the whole disk dedicated no chart is shown.
    if (rbDedicated != null && rbDedicated.isSelected())
      return;
    // The previous chart or placeholder label is removed so repeated calls do not stack
    // components.
    if (chart != null)
      desPanel.remove(chart);
    if (lbl != null)
      desPanel.remove(lbl);

    chart = new PieChart();
    desPgl.setLayoutInfo(chart, 16, 15, 19, 19);
    desPanel.add(chart);
    chart.setPieColor(Color.red);
    chart.setViewAngle(65);
    chart.setStartAngle(-90);
    chart.addMouseListener(this);
    chart.addMouseMotionListener(this);
    chart.setToolTipText("Click on chart and drag with mouse to change view point");

    // Space- and Slot-Vector
    int i, j, start_i;
    long size_pie;

    // include only devices with a size greater than 0
    size_pie = vol.getSize() - 1;
    // Because one is subtracted first, a volume size of 0 or 1 also gives the placeholder label.
    if (size_pie <= 0) {
      desPanel.remove(chart);
      lbl = new JLabel("(No chart available)");
      desPgl.setLayoutInfo(lbl, 16, 20, 36, 0);
      desPanel.add(lbl);
      return;
    }
    // there is a pie.
    chart.setWholeValue(size_pie);

    Vector slot = new Vector();

    start_i = 0;
    // Reset so the first free extent always gets the first table colour and each rebuild colours
    // the rows the same way.
    c = -1;

    // Walks extents in table order, adding a red slice for any gap before an extent and a coloured
    // slice for the extent; with size_pie 999 and extents 100-199 and 500-599 of size 100, the
    // slices are red 100, free 100, red 300, free 100, then a red tail of 399.
    for (j=0; j<freeSpaceModel.getRowCount(); j++) {

      r = (FreeSpaceTableRow)freeSpaceModel.getRow(j);
      // Low, high and size must be numeric strings; other text throws NumberFormatException here.
      int low_int  = new Integer(r.strLow).intValue();
      int high_int = new Integer(r.strHigh).intValue();

      // add a used (red) slot for the gap before this free extent
      int free_j = new Integer(r.strSize).intValue();
      if (low_int > start_i) {
        slot.addElement(new SpaceTableSlot(low_int - start_i, Color.red));
      }
      SpaceTableSlot st_j = new SpaceTableSlot(free_j, nextColor());
      // The row keeps its slice colour so the table's colour column matches the chart.
      r.setColor(st_j.color);
      slot.addElement(st_j);
      start_i = high_int + 1;
    }

    if (start_i < size_pie) {
      slot.addElement(new SpaceTableSlot(size_pie - start_i, Color.red));
    }

    for (i=0; i<slot.size(); i++) {
      SpaceTableSlot st = (SpaceTableSlot)slot.elementAt(i);
      // Slices are labelled by their index as a string.
      chart.setPie(i, new StringBuffer().append("").append(i).toString(), st.size, true, true, true, st.color);
    }

    chart.invalidate();
    chart.validate();
    chart.repaint();
  }

/** Determines the color to be set for a new piece of a pie chart.
* The current number of pieces and incrementing values are taken
* from a color table.
*
* @return  Color object, a piece of pie.
*/
  public Color nextColor() {
    // Steps through colorTable and wraps after the last entry: starting from c = -1, calls return
    // indices 0, 1, up to 11, then 0 again.
    if (c < colorTable.length - 1)
      c++;
    else
      c = 0;
    return colorTable[c];
  }

  /**
   * Switches the begin and size captions to tracks for CKD volumes and to blocks for all others.
   */
  public void setLabels() {
    vol = getSelectedVolume();
    if (vol.getDiskType2().equals("CKD")) {
      catBegin.setText("Begin (Track No.)");
      catSize.setText("Size (Tracks)");
    } else {
      catSize.setText("Size (Blocks)");
      catBegin.setText("Begin (Block No.)");
    }
  }

/** Fill desired catalog space, begin and size fields,
* and update rounded values.
*
* @param       firstCall true to fill the fields from the selected row
*/
  public void setTextFields(boolean firstCall) {
    // With no row selected (row -1) nothing is filled, but the labels below are still cleared.
    int row = freeSpaceTable.getSelectedRow();
    int factor;
    long b, s;

    catSizeLabel.setText("");
    roundedBeginLabel.setText("");
    roundedSizeLabel.setText("");
    roundedStatLabel.setText("");
    infoLabel1.setText("");
    infoLabel2.setText("");
    infoLabel3.setText("");

    if (row >= 0) {
      r = (FreeSpaceTableRow)freeSpaceModel.getRow(row);
      if (r != null) {
        // Only a click or a new volume copies the extent's begin and size into the fields; key
        // input passes false so the user's typing is not overwritten.
        if (firstCall) {
          catBeginField.setText((String)r.getValueAt(1));
          catSizeField.setText((String)r.getValueAt(3));
        }

        vol = getSelectedVolume();
        // Rounding applies only to FBA (64) and SCSI (512); a CKD volume returns here with the
        // rounded and info labels left blank.
        if (vol.getDiskType2().equals("FBA"))
          factor = 64;
        else if (vol.getDiskType2().equals("SCSI"))
          factor = 512;
        else return;

        // Shows the extent size in bytes, for example 2048 blocks as 1024 KB.
        catSizeLabel.setText(formatBytes((String)r.getValueAt(3)));
        b = 0;
        try {
          // An unparsable begin shows "-" and leaves b at 0, so the rounded size is then computed
          // from begin 0.
          b = roundBegin(Long.parseLong(catBeginField.getText()), factor);
          roundedBeginLabel.setText(""+b);
        } catch (Exception e) {
          roundedBeginLabel.setText("-");
        }
        try {
          // The size is rounded from the rounded begin, so it cannot reach past the extent end.
          s = roundSize(b, Long.parseLong(catSizeField.getText()), factor);
          roundedSizeLabel.setText(""+s);
          roundedStatLabel.setText(roundedStatLabel_text);
        } catch (Exception e) {
          roundedSizeLabel.setText("-");
          roundedStatLabel.setText(roundedStatLabel_text);
        }
        infoLabel1.setText(infoLabel1_text);
        infoLabel2.setText(infoLabel2_text);
        infoLabel3.setText(infoLabel3_text);
      }
    }
  }

/** Rounds up to a multiple of factor (at least factor).
* @param i, the value
* @param factor, rounding factor
*
* @return the value
*/
  private long roundUp(long i, int factor) {
    // Values below factor become factor, exact multiples stay, the rest go up: with factor 64, 10
    // gives 64, 128 gives 128 and 130 gives 192.
    if (i < factor)
      return factor;
    else if (i%factor == 0)
      return i;
    else return (i/factor + 1) * factor;
  }

/** Rounds the requested begin up; falls back to the begin of the
* selected extent if the rounded value lies outside of it.
* @param i requested begin
* @param factor rounding factor
*
* @return the new value
*/
  private long roundBegin(long i, int factor) {
    long begin, extentBegin, extentSize;

    // The rounded begin must lie between the extent low and low plus size, else the extent low is
    // used: extent 100 with size 500 and request 130 gives 192, while request 700 rounds to 704
    // and falls back to 100.
    begin = roundUp(i, factor);
    extentBegin = Long.parseLong((String)r.getValueAt(1));
    extentSize = Long.parseLong((String)r.getValueAt(3));

    if (begin >= extentBegin && begin <= extentBegin + extentSize)
      return begin;
    return extentBegin;
  }

/** Rounds the requested size up, limited by the end of the selected extent.
* @param i, first allowed value
* @param size, requested size
* @param factor, rounding factor
*
* @return the new rounded value
*/
  private long roundSize(long i, long size, int factor) {
    long extentEnd;

    // The extent high is rounded down to a multiple of factor: high 1000 with 64 rounds up to
    // 1024, which exceeds 1000, so 960 is used.
    extentEnd = Long.parseLong((String)r.getValueAt(2));
    extentEnd = roundUp(extentEnd, factor);
    if (extentEnd > Long.parseLong((String)r.getValueAt(2)))
      extentEnd = extentEnd - factor;

    // The smaller of the rounded request and the room after begin: begin 192 and request 100 give
    // min(128, 960 - 192) = 128.
    return Math.min(roundUp(size, factor), extentEnd - i);
  }

/**
*  Get the currently selected volume.
*
* @return a DefCatVolume object
*/
  public DefCatVolume getSelectedVolume() {
    DefCatVolume v;
    String n = (String)cbVolumes.getSelectedItem();
    int i;

    // The combo text is a volume's toString; the first volume whose name and CUU both occur in it
    // is returned, null if none matches.
    for (i = 0; i < vAllVolumes.size(); i++) {
      v = (DefCatVolume)vAllVolumes.elementAt(i);
      if (n.indexOf(v.getName()) >= 0 && n.indexOf(v.getCUU()) >= 0)
        return v;
    }
    return null;
  }

/** Enable the desired catalog space panel.
*
*/
  public void enableControls() {
    // Space controls are never shown while the dedicated option is selected.
    if (rbDedicated.isSelected())
      return;
    if (desiredSpace != null)
      desiredSpace.setVisible(true);

    roundedBeginLabel.setVisible(true);
    roundedSizeLabel.setVisible(true);
    roundedStatLabel.setVisible(true);
    infoLabel1.setVisible(true);
    infoLabel2.setVisible(true);
    infoLabel3.setVisible(true);
    catSize.setVisible(true);
    catSizeField.setVisible(true);
    catSizeLabel.setVisible(true);
    catBegin.setVisible(true);
    catBeginField.setVisible(true);
    freeSpacePane.setVisible(true);
    if (chart != null)
      chart.setVisible(true);
  }

/** Disable the desired catalog space panel.
*
*/
  public void disableControls() {
    if (desiredSpace != null) {
      desiredSpace.setVisible(false);
    }
    roundedBeginLabel.setVisible(false);
    roundedSizeLabel.setVisible(false);
    roundedStatLabel.setVisible(false);
    catSize.setVisible(false);
    catSizeField.setVisible(false);
    catBegin.setVisible(false);
    catBeginField.setVisible(false);
    catSizeLabel.setVisible(false);
    freeSpacePane.setVisible(false);
    infoLabel1.setVisible(false);
    infoLabel2.setVisible(false);
    infoLabel3.setVisible(false);
    // The chart is hidden only for the dedicated option; otherwise its visibility is left alone.
    if (rbDedicated.isSelected())
      if (chart != null)
        chart.setVisible(false);
  }

/** Clears the selection of the list the event came from.
* @param ListSelectionEvent object
*/
  public void valueChanged(ListSelectionEvent event) {
    // Waits for the final event of an adjustment before clearing, so the list never keeps a
    // selection.
    if (event.getValueIsAdjusting())
      return;
    ((JList)event.getSource()).clearSelection();
  }

//TableModelListener

/** Shows the volume list popup, if the free space table was changed.
*
* @param  TableModelEvent object
*/
  public void tableChanged(TableModelEvent event) {
    if (event.getSource() == freeSpaceTable) {
      cbVolumes.showPopup();
    }
  }

/** Invoked when the caret position is updated.
*
* @param CaretEvent
*/
  public void caretUpdate(CaretEvent event) {
    // Only caret moves without a selection update the status; modelToView throws
    // BadLocationException for a position outside the text, and then the status is left as it was.
    int dot = event.getDot();
    int mark = event.getMark();

    if (dot != mark)
      return;
    try {
      editTArea.modelToView(dot);
      if (editMode)
        setStatus("Editing possible, line length is max. 72 chars.");
      else
        setStatus("Job output is readonly.");
    } catch (BadLocationException ex) {}
  }

//MouseMotionListener

/** Handle the mouse movement event, to rotate the pie chart.
*
* @param MouseEvent object
*/
  public void mouseDragged(MouseEvent event) {
    // Vertical movement tilts the chart and horizontal movement turns it by the pixel difference
    // from the last point: dragging 10 pixels up adds 10 to the view angle.
    if (event.getSource() == chart) {
      chart.setViewAngle(chart.getViewAngle()+(lastY-event.getY()));
      chart.setStartAngle(chart.getStartAngle()-(lastX-event.getX()));
      chart.repaint();
    }
    // The last point is updated on every drag, so each event applies only the step since the
    // previous one.
    lastY = event.getY();
    lastX = event.getX();
  }

// MouseMotionListener
  public void mouseMoved(MouseEvent event) {}

/** MouseListener, click on a table cell, fill the text fields and update rounded label values.
*
* @param MouseEvent object
*/
  public void mouseClicked(MouseEvent event) {
    // Any click on the table copies the selected extent into the begin and size fields and shows
    // the space controls.
    if (event.getSource() == freeSpaceTable && event.getClickCount() > 0) {
      setTextFields(true);
      enableControls();
    }
  }

// MouseListener
  public void mouseEntered(MouseEvent event) {}

// MouseListener
  public void mouseExited(MouseEvent event) {}

// MouseListener
  public void mousePressed(MouseEvent event) {
    // Records the start point so the first drag step is measured from the press.
    lastY = event.getY();
    lastX = event.getX();
  }

// MouseListener
  public void mouseReleased(MouseEvent event) {}

// KeyListener
  public void keyReleased(KeyEvent event) {
    // Fires for the begin and size fields and the table; it recomputes the rounded values from the
    // current text without overwriting it.
    setTextFields(false);
    enableControls();
  }

// KeyListener
  public void keyTyped(KeyEvent event) {}

// KeyListener
  public void keyPressed(KeyEvent event) {}

/** Sets the status field for messages.
*
* @param j is a String var to display.
*/
  public void setStatus(String j) {
    // Ignored until displayDefineDialog has built the status label, so messages during the
    // constructor's remote steps are dropped.
    if (status != null) {
      status.setText(" "+j);
      status.invalidate();
      status.validate();
      status.repaint();
    }
  }

  public void getVolumeList() {
    // Fresh vectors on every call, so earlier volumes and catalog names are discarded.
    vAllVolumes = new Vector();
    vAllCatNames = new Vector();
    vAllCatVolumes = new Vector();

    // When busy, a placeholder volume is added but getVolumes does not run, so volumeAvail keeps
    // its value.
    if (actionRunning) {
      setStatus("Another action is currently being performed. Please wait.");
      vol = new DefCatVolume("", "", "", "???");
      vAllVolumes.addElement(vol);
    } else {
      action = GET_VOLUMES;
      host.getDataConnection().addWorker(this);
      // When the wait is given up, a placeholder volume is added as well and the console and POWER
      // objects are cancelled.
      if (!host.getDataConnection().waitForWorkerFinished(this, 100, "Waiting for volumes list...")) {
        vol = new DefCatVolume("", "", "", "???");
        vAllVolumes.addElement(vol);
        if (cons != null)
          cancel(null);
      }
      parent.toFront();
    }
    // The LISTCAT job follows the volume step and does nothing unless volumes were found.
    startJobExecutionUserCats(host.getDefaultJobClass());
  }

/** Creates the Swing controls to define a catalog.
*/
  public void displayDefineDialog() {
    int i;

    inputPanel = new JPanel();
    inputPanelPgl = new PowerGridLayout(116, 68);

    userCatalogId = new JLabel("User Catalog ID");
    inputPanelPgl.setLayoutInfo(userCatalogId,  1,  2, 20, 3);
    inputPanel.add(userCatalogId);
    userCatalogIdField = new JTextField[5];
    dotLabel = new JLabel[4];
    // Four ID fields, each followed by a dot label; every field takes up to 8 characters,
    // uppercased.
    for (i = 0; i < 4; i++) {
      userCatalogIdField[i] = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 8), "", 0);
      inputPanelPgl.setLayoutInfo(userCatalogIdField[i],  22 + (i*19),  2, 15, 0);
      inputPanel.add(userCatalogIdField[i]);

      dotLabel[i] = new JLabel(".", JTextField.CENTER);
      dotLabel[i].setVerticalAlignment(JLabel.BOTTOM);
      inputPanelPgl.setLayoutInfo(dotLabel[i],  38 + (i*19),  2, 1, 0);
      inputPanel.add(dotLabel[i]);
    }
    // After the loop i is 4, so the fifth field lands right of the last dot, with no dot after it.
    userCatalogIdField[i] = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 8), "", 0);
    inputPanelPgl.setLayoutInfo(userCatalogIdField[i],  22 + (i*19),  2, 15, 0);
    inputPanel.add(userCatalogIdField[i]);

    userCatalog = new JLabel("Catalog Name");
    inputPanelPgl.setLayoutInfo(userCatalog,  1,  6, 20, 3);
    inputPanel.add(userCatalog);
    // The catalog name field takes at most 7 characters.
    userCatalogField = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 7), "", 0);
    inputPanelPgl.setLayoutInfo(userCatalogField,  22,  6, 15, 0);
    inputPanel.add(userCatalogField);

    volumeName = new JLabel("Volume Name");
    inputPanelPgl.setLayoutInfo(volumeName,  1,  10, 20, 3);
    inputPanel.add(volumeName);
    cbVolumes = new JComboBox();
    // Combo entries are the volumes' toString values; getSelectedVolume finds the volume again
    // from this text.
    for (i = 0; i < vAllVolumes.size(); i++) {
      vol = (DefCatVolume)vAllVolumes.elementAt(i);
      cbVolumes.addItem(vol.toString());
    }
    cbVolumes.addActionListener(this);
    inputPanelPgl.setLayoutInfo(cbVolumes,  22,  10, 55, 0);
    inputPanel.add(cbVolumes);

    ButtonGroup bg = new ButtonGroup();
    rbDedicated = new JRadioButton("Dedicate complete disk to catalog and dataspace");
    rbDedicated.setSelected(true);
    rbDedicated.addActionListener(this);
    inputPanelPgl.setLayoutInfo(rbDedicated,  1, 14, 80, 0);
    inputPanel.add(rbDedicated);
    bg.add(rbDedicated);
    rbSelectSpace = new JRadioButton("Select space for catalog only (no dataspace)");
    rbSelectSpace.setSelected(true);
    rbSelectSpace.addActionListener(this);
    inputPanelPgl.setLayoutInfo(rbSelectSpace,  1, 17, 80, 0);
    inputPanel.add(rbSelectSpace);
    // The group already holds the selected dedicated button, so adding this selected button
    // deselects it; the dedicated option therefore starts selected.
    bg.add(rbSelectSpace);

    JPanel tPanel = new JPanel(new BorderLayout());
    tb = new TitledBorder("Free Space On Volume (Select a slot)");
    tPanel.setBorder(tb);
    freeSpaceTable = new JTable();

    freeSpaceTable.setIntercellSpacing(Constants.nullnullDimension);
    freeSpaceTable.getTableHeader().setToolTipText("Click on a column heading to sort column");
    freeSpaceTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());

    freeSpacePane = new JScrollPane(freeSpaceTable);
    // Rows are FreeSpaceTableRow objects; the class is resolved once and cached in
    // freeSpaceRowClass.
    freeSpaceModel = new MyTableModel(this, freeSpaceRowClass != null ? freeSpaceRowClass : (freeSpaceRowClass = com.ibm.vse.navigator.plugin.vsam.DefineCatalogPanel.loadClass("com.ibm.vse.navigator.plugin.vsam.FreeSpaceTableRow")));
    freeSpaceTable.setModel(freeSpaceModel);
    freeSpaceTable.createDefaultColumnsFromModel();
    freeSpaceTable.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);
    freeSpaceTable.setShowGrid(false);
    freeSpaceTable.setColumnSelectionAllowed(false);
    freeSpaceTable.setRowSelectionAllowed(true);
    freeSpaceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // Registered for Object, this renderer covers every column class the model reports.
    freeSpaceTable.setDefaultRenderer(objectClass != null ? objectClass : (objectClass = com.ibm.vse.navigator.plugin.vsam.DefineCatalogPanel.loadClass("java.lang.Object")),new MyTableCellRenderer(this, true));
    freeSpaceTable.addMouseListener(this);
    // Key releases in the table recompute rounded values as typing in the fields does.
    freeSpaceTable.addKeyListener(this);

    tPanel.add(freeSpacePane, BorderLayout.CENTER);
    inputPanelPgl.setLayoutInfo(tPanel,  1, 21, 56, 36, false);
    inputPanel.add(tPanel);

    desPanel = new JPanel();
    desPgl = new PowerGridLayout(60,43);
    desPanel.setLayout(desPgl);
    desPanel.setBorder(new TitledBorder("Desired Catalog Space (Enter begin and size)"));

    catBegin = new JLabel("Begin (Track No.)");
    desPgl.setLayoutInfo(catBegin,  16, 4, 21, 3);
    desPanel.add(catBegin);
    // Begin and size fields take up to 8 characters each.
    catBeginField = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 8), "", 0);
    catBeginField.addKeyListener(this);
    desPgl.setLayoutInfo(catBeginField,  16, 8, 18, 0);
    desPanel.add(catBeginField);

    catSize = new JLabel("Size (Tracks)");
    desPgl.setLayoutInfo(catSize,  38, 4, 25, 3);
    desPanel.add(catSize);
    catSizeField = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 8), "", 0);
    catSizeField.addKeyListener(this);
    desPgl.setLayoutInfo(catSizeField, 38,  8, 18, 0);
    desPanel.add(catSizeField);

    roundedStatLabel = new JLabel(roundedStatLabel_text);
    desPgl.setLayoutInfo(roundedStatLabel, 4, 13, 16, 3);
    desPanel.add(roundedStatLabel);
    roundedBeginLabel = new JLabel("");
    roundedBeginLabel.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(roundedBeginLabel, 16, 13, 18, 3);
    desPanel.add(roundedBeginLabel);
    roundedSizeLabel = new JLabel("");
    roundedSizeLabel.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(roundedSizeLabel, 38, 13, 18, 3);
    desPanel.add(roundedSizeLabel);

    catSizeLabel = new JLabel();
    catSizeLabel.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(catSizeLabel, 4, 8, 20, 3);
    desPanel.add(catSizeLabel);

    inputPanelPgl.setLayoutInfo(desPanel, 58, 21, 56, 40);
    inputPanel.add(desPanel);

    infoLabel1 = new JLabel(infoLabel1_text);
    infoLabel1.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(infoLabel1, 4, 33, 52, 3);
    desPanel.add(infoLabel1);
    infoLabel2 = new JLabel(infoLabel2_text);
    infoLabel2.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(infoLabel2, 4, 36, 52, 3);
    desPanel.add(infoLabel2);
    infoLabel3 = new JLabel(infoLabel3_text);
    infoLabel3.setForeground(Color.blue.darker());
    desPgl.setLayoutInfo(infoLabel3, 4, 39, 52, 3);
    desPanel.add(infoLabel3);

    jobClass = new JLabel("Job class");
    inputPanelPgl.setLayoutInfo(jobClass,  1, 59, 17, 3);
    inputPanel.add(jobClass);
    // One-character job class, preset to the host's default.
    tfClass = new JTextField(new UpperCLimSizeFieldStyledDoc(this, 1), host.getDefaultJobClass(), 0);
    tfClass.addActionListener(this);
    inputPanelPgl.setLayoutInfo(tfClass,  18, 59, 10, 0);
    inputPanel.add(tfClass);

    inputPanel.setLayout(inputPanelPgl);

    status = new JLabel();
    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
    pgl.setLayoutInfo(status, 2, 59, 116, 4);
    add(status);

    // Starts with the space controls hidden, matching the initially selected dedicated option.
    disableControls();

    buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    submitButton = new JButton("Submit");
    submitButton.addActionListener(this);
    buttonPanel.add(submitButton);
    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);
    editButton = new JButton("Edit...");
    editButton.addActionListener(this);
    buttonPanel.add(editButton);
    viewButton = new JButton("View Job Output");
    // Output viewing stays disabled until a job has been submitted.
    viewButton.setEnabled(false);
    viewButton.addActionListener(this);
    buttonPanel.add(viewButton);
    helpButton = new HelpButton("createcatalog.html");
    helpButton.addActionListener(this);
    buttonPanel.add(helpButton);

    pgl.setLayoutInfo(inputPanel, 1, 2, 118, 60);
    this.add(inputPanel);
    pgl.setLayoutInfo(buttonPanel, 1, 64, 118, 0);
    this.add(buttonPanel);
  }

/** Create a job editor.
*
* @param  Defcat1 object
*/
  protected void createEditor(Defcat1 job) {
    String s = "";
    int i;

    setStatus("Creating editor...");
    // Reads job.maxLines lines from the job and joins them with newlines; UpperCStyledDoc
    // uppercases all inserted text.
    for (i = 0; i < job.maxLines; i++) {
      s += job.readLine();
      s += "\n";
    }
    editTArea = new JTextArea(new UpperCStyledDoc(this), s, 0, 72);
    editTArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    editTArea.setTabSize(1);
    editScroll = new JScrollPane(editTArea);
    editScrollPgl = new PowerGridLayout(116, 62);
    // The scroll pane gets its layout slot here; editJob adds it to the panel.
    pgl.setLayoutInfo(editScroll, 1, 1, 118, 56);
    setStatus("Editor ready. Maximum line length is 72 chars.");
  }

/** Create an output viewer.
*
* @param Vector with print lines
*/
  protected void createViewer(Vector v) {
    String s = "";
    int i;

    setStatus("Creating viewer...");
    // Each output line gets a trailing newline; the document uppercases the text as in the editor.
    for (i = 0; i < v.size(); i++) {
      s += v.elementAt(i) + "\n";
    }
    editTArea = new JTextArea(new UpperCStyledDoc(this), s, 0, 72);
    editTArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    editTArea.setTabSize(1);
    editScroll = new JScrollPane(editTArea);
    editScrollPgl = new PowerGridLayout(116, 62);
    pgl.setLayoutInfo(editScroll, 1, 1, 118, 56);
    setStatus("Job output viewer ready.");
  }

/** Gets the job from the editor.
*
* @return  Defcat1 object
*/
  protected Defcat1 getJobEditor() {
    int s1, s2, i, j;
    String line, job;
    Defcat1 dcJob;
    try {
      job = "";
      i = 0;
      j = 0;
      s2 = editTArea.getText().length();
      setStatus("Getting job from editor...");
      // Reads the text area line by line through the line offsets until the end offset reaches the
      // text length; i counts lines.
      while (j < s2) {
        s1 = editTArea.getLineStartOffset(i);
        j = editTArea.getLineEndOffset(i);
        line = editTArea.getText(s1, j - s1);
        // Lines hold their newline, except the last one may not. A 72-character line passes; 73
        // characters are rejected and selected.
        if ((line.endsWith("\n") ? line.length()-1 : line.length()) >= 73) {
          setStatus("Selected line is > 72 chars!");
          editTArea.setSelectionStart(s1);
          editTArea.setSelectionEnd(j);
          return null;
        }
        // Accepted lines are appended with their newline, so the job text keeps the editor's line
        // breaks.
        job += line;
        i++;
      }
      dcJob = new Defcat1(job);
      setStatus("Job ready for submission.");
      return dcJob;
    } catch (BadLocationException ex) {
      // An offset outside the text ends with null, as a failed check does.
      return null;
    }
  }

/** Creates a Define Catalog Job.
*
* @return  Defcat1 object
*/
  protected Defcat1 createJob() {
    Defcat1 defc = null;
    char jc = '*';
    String ucid = "";
    String vn = "";
    String begin = "";
    String size = "";
    String rHigh = "999999999";
    String rSize = "999999999";
    int i;

    setStatus("Creating job...");

    // Check field userCatalogIdField
    i = 4;
    ucid = "";
    while (i > -1) {
      ucid = userCatalogIdField[i].getText().trim();
      if (ucid.length() > 0) {
        if (isStrFileId(ucid))
          break;
        setStatus("Incorrect field content!");
        userCatalogIdField[i].requestFocus();
        return null;
      }
      i--;
    }
    // All five fields empty leaves i at -1.
    if (i==-1) {
      setStatus("Incorrect field content!");
      userCatalogIdField[0].requestFocus();
      return null;
    } else
      for (int j=i-1; j>-1; j--) {
        String s = userCatalogIdField[j].getText().trim();
        if (s.length() == 0 || !isStrFileId(s)) {
          setStatus("Incorrect field content!");
          userCatalogIdField[j].requestFocus();
          return null;
        }
        ucid = s+"."+ucid;
      }
    // An ID already listed by LISTCAT is refused.
    if (!vAllCatNames.isEmpty() & vAllCatNames.contains(ucid)) {
      setStatus("User Catalog ID exists already");
      userCatalogIdField[0].requestFocus();
      return null;
    }
    vn = userCatalogField.getText().trim();
    if (vn.length() == 0 || !isStrFileName(vn)) {
      setStatus("Incorrect field content!");
      userCatalogField.requestFocus();
      return null;
    }
    // Same rule as jobClassOK, without refreshing the panel.
    String jci = tfClass.getText();
    if (jci.length() > 0)
      jc = jci.charAt(0);
    if (jci.length() != 1 || !Character.isLetterOrDigit(jc)) {
      setStatus("Incorrect field content!");
      tfClass.requestFocus();
      return null;
    }
    // Dedicated mode passes only class, ID, name and the selected volume's name; begin and size
    // are not used.
    if (rbDedicated.isSelected())
      defc = new Defcat1(tfClass.getText(), ucid, vn, getSelectedVolume().getName());
    else {
      vol = getSelectedVolume();
      // CKD uses the typed begin; FBA and SCSI use the rounded label, which holds "-" or is empty
      // when rounding failed and then fails the digit check.
      if (vol.getDiskType2().equals("CKD"))
        begin = catBeginField.getText().trim();
      else begin = roundedBeginLabel.getText().trim();
      if (begin.length() == 0 || !isStrAllDigit(begin) || StrWithinFree(begin) == -1) {
        setStatus("Incorrect field content!");
        catBeginField.requestFocus();
        return null;
      }
      // With an empty table (-2) the 999999999 limits stay; otherwise the limits come from the
      // extent holding begin.
      i = StrWithinFree(begin);
      if (i != -2) {
        r = (FreeSpaceTableRow)freeSpaceModel.getRow(i);
        rHigh = (String)r.getValueAt(2);
        rSize = (String)r.getValueAt(3);
      }
      if (vol.getDiskType2().equals("CKD"))
        size = catSizeField.getText().trim();
      else size = roundedSizeLabel.getText().trim();
      // Size must be positive, not exceed the extent size and fit between begin and the extent
      // high: extent 100-199 with begin 150 allows at most 50.
      if (size.length() == 0 ||
          !isStrAllDigit(size) ||
          Integer.valueOf(size).intValue() == 0 ||
          Integer.valueOf(size).intValue() > Integer.valueOf(rSize).intValue() ||
          Integer.valueOf(size).intValue() > Integer.valueOf(rHigh).intValue() - Integer.valueOf(begin).intValue() + 1) {
        setStatus("Incorrect field content!");
        catSizeField.requestFocus();
        return null;
      }
      defc = new Defcat1(tfClass.getText(), ucid, vn, vol.getName(), begin, size, vol.getDiskType2());
    }
    setStatus("Job created.");

    return defc;
  }

  /**
   * Revalidates and repaints the whole panel after components were swapped.
   */
  private void myRefresh() {
    this.invalidate();
    this.validate();
    this.repaint();
  }

/** Checks, if a string contains only digits.*/
  public boolean isStrAllDigit(String s) {
    // An empty string passes; callers check the length first.
    for (int i=0; i<s.length(); i++) {
      char c = s.charAt(i);
      if (!Character.isDigit(c))
        return false;
    }
    return true;
  }

/** Checks, if the input String is a valid number (decimal, B'..' or X'..').*/
  public boolean isStrBase(String s) {
    // A leading digit means plain decimal; otherwise the form B'...' or X'...' with at least one
    // character inside, so X'1F' passes while X'' and Z'1' fail. The first character is read
    // before any length check, so s must not be empty.
    char base = s.charAt(0);
    if (Character.isDigit(base))
      return isStrAllDigit(s);
    else if (s.length() >= 4 && s.charAt(1) == '\'' && s.charAt(s.length()-1) == '\'') {
      if (base == 'b' || base == 'B' || base == 'x' || base == 'X')
        return isStrBase(s.substring(2, s.length()-1), Character.toUpperCase(base));
      else
        return false;
    } else
      return false;
  }

/** Checks, if a substring is a valid binary ('B') or hexadecimal number.*/
  public boolean isStrBase(String s, char base) {
    // "B" checks binary digits; any other base checks hexadecimal in either case, which getVolumes
    // uses with 'H' for a CUU.
    if (base == 'B') {
      for (int i=0; i<s.length(); i++) {
        char c = s.charAt(i);
        if (c<'0' || c>'1')
          return false;
      }
      return true;
    } else {
      for (int i=0; i<s.length(); i++) {
        char c = s.charAt(i);
        if ((c<'0' || c>'9' && c<'A') ||
            (c>'F' && c<'a') ||
            (c>'f'))
          return false;
      }
      return true;
    }
  }

/** Checks, if a field is a valid id.*/
  public boolean isStrFileId(String s) {
    // First character a letter, $, @ or #; the rest may also be digits, '-' or '{'; no blanks. s
    // must not be empty.
    char c = s.charAt(0);

    if (s.indexOf(" ") != -1)
      return false;
    else if(
         (Character.isLetter(c) ||
          c == '$' ||
          c == '@' ||
          c == '#')) {
      for (int i=1; i<s.length(); i++) {
        c = s.charAt(i);
        if (!(Character.isLetterOrDigit(c) || c == '$' || c == '@' || c == '#' || c == '-' || c == '{'))
          return false;
      }
      return true;
    } else
      return false;
  }

/** Checks, if a field is a valid name.*/
  public boolean isStrFileName(String s) {
    // Same rule as isStrFileId without '-' and '{'.
    char c = s.charAt(0);

    if (s.indexOf(" ") != -1)
      return false;
    else if (Character.isLetter(c) || c == '$' || c == '@' || c == '#') {
      for (int i=1; i<s.length(); i++) {
        c = s.charAt(i);
        if (!(Character.isLetterOrDigit(c) || c == '$' || c == '@' || c == '#'))
          return false;
      }
      return true;
    } else
      return false;
  }

/** Integrity check: Check, if the given value is within a free extent.
* @return the row index, -2 if the table is empty, -1 if not within any extent
*/
  public int StrWithinFree(String s) {
    int i;
    String s2;
    String s3;
    boolean ok;

    if (freeSpaceTable.getRowCount() == 0)
      return -2;
    // Returns the first row whose low to high range holds s inclusively: with rows 100-199 and
    // 500-599, "150" gives 0 and "300" gives -1.
    for (i = 0; i < freeSpaceTable.getRowCount(); i++) {
      r = (FreeSpaceTableRow)freeSpaceModel.getRow(i);
      s2 = (String)r.getValueAt(1);
      s3 = (String)r.getValueAt(2);
      ok = (Integer.valueOf(s).intValue() >= Integer.valueOf(s2).intValue()) &
           (Integer.valueOf(s).intValue() <= Integer.valueOf(s3).intValue());
      if (ok)
        return i;
    }
    return -1;
  }

// CommunicationWorker...
  public synchronized void blockInput(boolean b) {
    // Called by the worker methods around each remote step; the request methods read actionRunning
    // to refuse new work meanwhile.
    actionRunning = b;
  }

/** Submits an INWLVTOC job to POWER to determine the free space on a disk.
* @param  cuu, CUU of the Disk
* @param  jobClass, job class for job execution
*/
  protected void startJobExecution(String cuu, String jobClass) {
    String jcl = "";

    // The table is emptied before the job runs.
    freeSpaceModel.clearDataModel();
    // POWER JCL that assigns SYS004 to the disk at cuu and runs INWLVTOC with its listing on
    // SYSLST; sendLvtocJob parses that listing.
    jcl += "* $$ JOB JNM=IESLVTOC,CLASS="+jobClass+",DISP=D\n";
    jcl += "* $$ LST CLASS=4,DISP=L,PRI=3\n";
    jcl += "// JOB IESLVTOC  VSE Navigator\n";
    jcl += "// OPTION LOG\n";
    jcl += "// ASSGN SYS004,"+cuu+"\n";
    jcl += "// ASSGN SYS005,SYSLST\n";
    jcl += "// EXEC INWLVTOC\n";
    jcl += "/*\n";
    jcl += "/&\n";
    jcl += "* $$ EOJ\n";

    jobFreeSpace = new JobSubmission(jcl);
    if (jobFreeSpace == null)
      return;

    if (actionRunning) {
      setStatus("Another action is currently being performed. Please wait.");
      return;
    } else {
      action = GET_FREESPACE;
      host.getDataConnection().addWorker(this);
      parent.toFront();
      if (!host.getDataConnection().waitForWorkerFinished(this, 100, "Submitting job ...")) {
        if (cons != null)
          cancel(null);
        setStatus("Action cancelled.");
        parent.toFront();
        return;
      }
    }

    parent.toFront();
    // The extents parsed by sendLvtocJob are stored on the volume with this CUU and copied into
    // the table.
    vol = findVolume(cuu);
    if (vol == null)
      return;

    for (int k = 0; k < vol.getNumExtents(); k++) {
      r = (FreeSpaceTableRow)vol.getExtents().elementAt(k);
      freeSpaceModel.addRow(r);
    }

    // An empty disk gets a single 0,0,0 extent on the volume and in the table, so a later
    // selection takes the cached path and the row selection below has a row; submit is disabled.
    if (vol.getNumExtents() == 0) {
      setStatus("Disk does not contain any free space!");
      vol = findVolume(cuu);
      if (vol == null)
        return;
      vol.setFreeSpaceChecked();
      vol.setExtents(new Vector());
      vol.addExtent(new FreeSpaceTableRow("0", "0", "0"));
      freeSpaceModel.addRow(new FreeSpaceTableRow("0", "0", "0"));
      submitButton.setEnabled(false);
    } else
      submitButton.setEnabled(true);
    freeSpaceTable.setRowSelectionInterval(0,0);
  }

  public DefCatVolume findVolume(String cuu) {
    // Exact CUU match, first wins; null if none matches.
    for (int i = 0; i < vAllVolumes.size(); i++) {
      DefCatVolume d = (DefCatVolume)vAllVolumes.elementAt(i);
      if (d.getCUU().equals(cuu))
          return d;
    }
    return null;
  }


/** Submits a LISTCAT job to POWER to determine the existing user catalogs.
* @param  jobClass, job class for job execution
*/
  protected void startJobExecutionUserCats(String jobClass) {
    String jcl = "";

    // IDCAMS LISTCAT of user catalogs with their volumes; sendListcatJob reads the catalog names
    // from its output.
    jcl += "* $$ JOB JNM=LISTCAT,CLASS="+jobClass+",DISP=D\n";
    jcl += "* $$ LST CLASS=A,DISP=L,PRI=3\n";
    jcl += "// JOB LISTCAT  VSE Navigator\n";
    jcl += "// OPTION LOG\n";
    jcl += "// EXEC IDCAMS,SIZE=AUTO\n";
    jcl += "   LISTCAT USERCATALOG VOLUME\n";
    jcl += "/*\n";
    jcl += "/&\n";
    jcl += "* $$ EOJ\n";

    // The JCL is built first but submitted only when volumes were found.
    if (!volumeAvail)
      return;

    jobUserCats = new JobSubmission(jcl);
    if (jobUserCats == null)
      return;

    if (actionRunning) {
      setStatus("Another action is currently being performed. Please wait.");
      return;
    } else {
      action = GET_USERCATS;
      host.getDataConnection().addWorker(this);
      // When this wait is given up the data connection request is cancelled as well, not only the
      // console and POWER objects.
      if (!host.getDataConnection().waitForWorkerFinished(this, 20, "Submitting LISTCAT job ...")) {
        host.getDataConnection().sendCancel();
        if (cons != null)
          cancel(null);
        setStatus("Action cancelled.");
      }
    }

    parent.toFront();
  }

/** Gets the usable disk volumes from the console VOLUME command.
* If the console is in use, the user is asked for a CUU.
*
* @return false if no volume list could be determined
*/
  public boolean getVolumes() {
    Vector vp = null;
    String msg2;
    long size;
    String type;

    try {
      // Runs the console volume command and collects replies up to the given READY message; any
      // exception is treated as no reply.
      vp = cons.execute("volume", "AR", "AR 0015 1I40I  READY", 30);
    } catch (Exception e) {
      vp = null;
    }
    if (vp == null) {
      String s = null;
      // Without a console reply the user is asked; only exactly three hexadecimal characters,
      // uppercased, are kept as a single volume with a placeholder name, and anything else or
      // Cancel returns false.
      s = JOptionPaneInvoker.showInputDialog(
            VSENavigator.getNavFrame(),
            "The console is in use! Could not get a device list!\n Please enter volume name or CUU of the disk",
           "VSE Navigator",
           javax.swing.JOptionPane.QUESTION_MESSAGE);
      if (s == null)
        return false;
      String s2 = s.toUpperCase().trim();
      if (s2.length() == 3 && isStrBase(s2, 'H')) {
        vol = new DefCatVolume("??????", s2, "", "???");
        vAllVolumes.addElement(vol);
        return true;
      } else
        return false;
    } else {
      for (int i = 0; i < vp.size(); i++) {
        msg2 = ((VSEConsoleMessage)vp.elementAt(i)).getMessage();
        // Skips the header line, devices down, not operational or read-only, lines of 72
        // characters or fewer, lines whose zero-based columns 36-41 are neither USED nor UNUSED,
        // lines blank in columns 28-33, lines with text in columns 52-60, and tape devices.
        if (msg2.startsWith("AR 0015 CUU  CODE DEV.-TYP") ||
            msg2.indexOf(" DOWN      ") >= 0 ||
            msg2.indexOf(" NOT OPER. ") >= 0 ||
            msg2.indexOf(" READ-ONLY ") >= 0 ||
            msg2.length() <= 72 ||
            (!msg2.substring(36, 42).equals("USED  ") &&
             !msg2.substring(36, 42).equals("UNUSED")) ||
            msg2.substring(28, 34).equals("      ") ||
            msg2.substring(28, 34).equals("      ") ||
            !msg2.substring(52, 61).equals("         ") ||
            msg2.substring(19, 23).equals("TAPE"))
          continue;

        // "BLK" from column 74 on means a block device: FCP in columns 23-25 makes it SCSI,
        // otherwise FBA; every other line is CKD.
        if (fillString(msg2, 74, msg2.length()).equals("BLK") && msg2.substring(23, 26).equals("FCP")) {
          type = "SCSI";
        } else if (fillString(msg2, 74, msg2.length()).equals("BLK") && !msg2.substring(23, 26).equals("FCP")) {
          type = "FBA";
        } else {
          type = "CKD";
        }
        size = getSize(msg2, type);
        // Columns 28-33, 8-10 and 18-25 go into the volume together with the derived type.
        vol = new DefCatVolume(
                   msg2.substring(28, 34),
                   msg2.substring(8, 11),
                   msg2.substring(18, 26),
                   type);
        vol.setSize(size);
        vAllVolumes.addElement(vol);
      }
    }
    // The first volume becomes the current one.
    if (!vAllVolumes.isEmpty())
      vol = (DefCatVolume)vAllVolumes.elementAt(0);
    else
      setStatus("There is no free volume for a new VSAM Catalog available.");

    return !vAllVolumes.isEmpty();
  }

/** Computes a disks size.
  *
  * @param msg, a device info line from the operating system.
  * @param type, "CKD", "FBA", or "SCSI"
  *
  * @return the size from the device line, multiplied by 15 for CKD; 0 if not numeric
  */
  public long getSize(String msg, String type) {
    String s;
    long l;

    // Reads columns 63-72 trimmed; CKD values are multiplied by 15, so 1113 becomes 16695, and a
    // non-numeric field gives 0, which later suppresses the pie chart.
    s = fillString(msg, 63, 73).trim();
    try {
      l = new Long(s).longValue();
      if (type.equals("CKD"))
        l = l*15;
      return l;
    } catch (Exception e) {}
    return 0;
  }

//WindowListener
  public void windowActivated(WindowEvent e) {
  }

//WindowListener
  public void windowClosed(WindowEvent e) {
  }

//WindowListener
  public void windowDeactivated(WindowEvent e) {
  }

//WindowListener
  public void windowDeiconified(WindowEvent e) {
  }

//WindowListener
  public void windowIconified(WindowEvent e) {
  }

//WindowListener
  public void windowOpened(WindowEvent e) {
  }

//WindowListener
  public void windowClosing(WindowEvent e) {
    // Null before the dialog is built, so closing the window then does nothing here.
    if (closeButton != null)
      closeButton.doClick();
  }

  public void init(CommunicationThread t) {
    // Resolves the POWER and console objects that run's steps and cancel use.
    system = host.getDataConnection().getVSESystem();
    power = system.getVSEPower();
    cons = system.getVSEConsole();
  }

  public void run(CommunicationThread t) {
    // Dispatches on action; only the volume step is wrapped in blockInput here, the other steps
    // set it themselves.
    if (action == GET_VOLUMES) {
      blockInput(true);
      volumeAvail = getVolumes();
      blockInput(false);
    } else if (action == SEND_JOB)
      sendDefineCatalogJob();
    else if (action == GET_USERCATS)
      sendListcatJob();
    else if (action == GET_FREESPACE)
      sendLvtocJob();
  }

  public void cancel(CommunicationThread thread) {
    // Sets the cancel flag on whichever of POWER and console exists; both are null until init has
    // run.
    if (power != null)
      power.setCancel(true);
    if (cons != null)
      cons.setCancel(true);
    return;
  }

  public void done(CommunicationThread t) {
  }

  public void sendDefineCatalogJob() {
    Object o = null;
    Vector v = null;

    blockInput(true);
    try {
      JobOutputStream jos = new JobOutputStream();
      setStatus("Submitting job...");
      // Runs jobGlobal through POWER and collects the listing in jos.
      power.executeJob(jobGlobal, jos);
      v = jos.getAllLines();
      // Empty lines are dropped; the rest are appended to vOutput.
      for (int i = 0; i < v.size(); i++) {
        if (((String)v.elementAt(i)).length() > 0)
            vOutput.addElement((String)v.elementAt(i));
      }
      viewButton.setEnabled(true);
      jobWasSubmitted = true;
      // A highest return code above 4 counts as failure except 99: 4 succeeds, 8 fails, 99 is
      // reported as created.
      if (jos.getMaxRC() > 4 && jos.getMaxRC() != 99) {
        myRefresh();
        blockInput(false);
        // Thrown inside the try so the catch below sets the failure status.
        throw new CreateFailedException("Error in Define Catalog Job");
      }
    } catch (Exception e) {
      setStatus("DEFINE CATALOG failed, view job output for details.");
      blockInput(false);
      return;
    }
    setStatus("New VSAM catalog created!");
    blockInput(false);
  }

  public void sendListcatJob() {
    Object o = null;
    Vector v = null;
    String found = " ";
    blockInput(true);

    try {
      JobOutputStream jos = new JobOutputStream();
      setStatus("Submitting LISTCAT job...");
      power.executeJob(jobUserCats, jos);
      v = jos.getAllLines();
    } catch (Exception e) {
      setStatus("Error. Job LISTCAT failed.");
      e.printStackTrace();
      blockInput(false);
      return;
    }

    currentIndex = 0;
    // Finds the first line naming the listed catalog; its text from column 53 is recorded as a
    // catalog name, paired with DOSRES as its volume. The loop stops once found is no longer a
    // single blank.
    for (int i = 0; i < v.size() & found.equals(" "); i++) {
      if (((String)v.get(i)).indexOf("LISTING FROM CATALOG --") > -1) {
        found= (String)v.get(i);
        fillVector(found, 53, found.length(), vAllCatNames);
        currentIndex = i;
        vAllCatVolumes.addElement("DOSRES");
      }
    }

    int li = currentIndex;
    // Each line starting with "USERCATALOG --- " adds the name from column 16; the line four below
    // holds its volume in columns 25-30 with leading dashes stripped, so "--VOL1" gives "VOL1".
    for (int i = li; i < v.size(); i++) {
      found = (String)v.get(i);
      if (found.indexOf("USERCATALOG --- ") == 0) {
        fillVector(found, 16, found.length(), vAllCatNames);
        found = (String)v.get(i+4);
        found = found.substring(25, 31).trim();
        while (found.startsWith("-"))
          found = found.substring(1);
        vAllCatVolumes.addElement(found);
      }
    }

    if (!vAllVolumes.isEmpty())
      vol = (DefCatVolume)vAllVolumes.elementAt(0);
    else
      setStatus("There is no free volume for a new VSAM Catalog available.");

    blockInput(false);
  }

  public void sendLvtocJob() {
    Object o = null;
    Vector v = null;

    blockInput(true);
    try {
      JobOutputStream jos = new JobOutputStream();
      setStatus("Submitting INWLVTOC job to get free space info ...");
      power.executeJob(jobFreeSpace, jos);
      v = jos.getAllLines();
    } catch (Exception e) {
      setStatus("Error. Job INWLVTOC failed.");
      e.printStackTrace();
      blockInput(false);
      return;
    }

    currentIndex = -1;
    lastIndex = -1;
    // Keeps the last line of each marker: the start of the free space listing and its total line,
    // which bounds the data rows.
    for (int i = 0; i < v.size(); i++) {
      if (((String)v.get(i)).indexOf("LISTING OF FREE SPACE ON VOLUME") > -1) {
        //listing start
        currentIndex = i;
      }
      if (((String)v.get(i)).indexOf("TOTAL FREE SPACE") > -1) {
        //listing end
        lastIndex = i;
      }
    }
    // Without the start marker nothing is parsed; the volume's type picks the track or block
    // format.
    if (currentIndex > -1) {
      if (vol.getDiskType2().equals("CKD"))
        processFreeTracks(v);
      else
        processFreeBlocks(v);
    }

    setStatus("Free space determined.");
    blockInput(false);
  }

  public void processFreeBlocks(Vector v) {
    String s, s2;

    // The header after the marker gives the end of the count column (12 past FREE BLOCKS), and the
    // next one the end of the low column (4 past LOW).
    s = (String)v.get(currentIndex+1);
    if (s.indexOf("FREE BLOCKS") == -1)
      return;
    pos1 = s.indexOf("FREE BLOCKS")+12;

    s2 = (String)v.get(currentIndex+2);
    if (s2.indexOf("LOW") == -1)
      return;
    pos2 = s2.indexOf("LOW")+4;

    currentIndex = currentIndex+3;
    // Data rows run from three lines after the marker up to the total line; each is split into
    // count, low and high at those columns and added to the volume's extents.
    while (currentIndex < lastIndex) {
      s2 = (String)v.get(currentIndex);
      num = fillString(s2, 0, pos1);
      low = fillString(s2, pos1, pos2);
      high = fillString(s2, pos2, s2.length());

      r = new FreeSpaceTableRow(low, high, num);
      vol.addExtent(r);
      currentIndex++;
    }
  }

  public void processFreeTracks(Vector v) {
    String s, s2;
    boolean ok;

    // Column ends come from the headers: low ends 4 past LOW, high 5 past HIGH, count 12 past FREE
    // TRACKS; a second LOW after HIGH must exist or nothing is parsed.
    s = (String)v.get(currentIndex+1);
    if (s.indexOf("FREE TRACKS") == -1)
      return;
    pos3 = s.indexOf("FREE TRACKS")+12;

    s2 = (String)v.get(currentIndex+2);
    ok = (s2.indexOf("LOW") == -1);
    ok |= (s2.indexOf("HIGH") == -1);
    if (ok)
      return;
    pos1 = s2.indexOf("LOW")+4;
    pos2 = s2.indexOf("HIGH")+5;

    ok = (s2.indexOf("LOW", pos2) != -1);
    if (!ok)
      return;
    pos4 = s2.indexOf("LOW", pos2)+4;

    currentIndex = currentIndex+3;
    // Extents are added to the volume selected in the combo.
    vol = getSelectedVolume();
    while (currentIndex < lastIndex) {
      s2 = (String)v.get(currentIndex);
      low = fillString(s2, 0, pos1);
      high = fillString(s2, pos1, pos2);
      num = fillString(s2, pos2, pos3);

      // A row is added only when the low column ends at least 9 characters in and the row reaches
      // the end of the count column.
      ok = (pos1-9 >= 0) &
           (pos3 >= pos1-9) &
           (pos3 <= s2.length());
      if (ok) {
        r = new FreeSpaceTableRow(low, high, num);
        vol.addExtent(r);
      }
      currentIndex++;
    }
  }

  /**
   * Adds the trimmed part of s from position p1 to p2 to the Vector v,
   * if the positions are valid.
   */
  public void fillVector(String s, int p1, int p2, Vector v) {
    // Positions outside the string add nothing, for example p2 beyond its length.
    if ((p1 >= 0) & (p2 >= p1) & (p2 <= s.length()))
      v.addElement(s.substring(p1, p2).trim());
  }

  /**
   * Returns the trimmed part of s from position p1 to p2, if the positions
   * are valid, otherwise "".
   */
  public String fillString(String s, int p1, int p2) {
    // Lets fixed-column parsing of short lines give empty strings instead of exceptions.
    if ((p1 >= 0) & (p2 >= p1) & (p2 <= s.length()))
      return s.substring(p1, p2).trim();
    else
      return "";
  }

  /**
   * Formats a number of 512 byte blocks as bytes, KB, MB or GB.
   */
  public static String formatBytes(String s) {
    DecimalFormat df = new DecimalFormat("##0.##");
    try {
      // Blocks times 512, and each unit applies only above its threshold: 2048 blocks is exactly
      // 1048576 bytes and prints as 1024 KB, 4096 blocks as 2 MB. Text that is not a number is
      // returned unchanged.
      long bytes = Long.parseLong(s) * 512;
      if (bytes > 1073741824L)
        return df.format(bytes / 1024.0F / 1024.0F / 1024.0F) + " GB";
      if (bytes > 1048576L)
        return df.format(bytes / 1024.0F / 1024.0F) + " MB";
      if (bytes > 1024L)
        return df.format(bytes / 1024.0F) + " KB";
      return bytes + " Bytes";
    } catch (NumberFormatException e) {
      return s;
    }
  }

  /**
   * Feeds generated JCL as a DataInput; only readLine returns content, and every other read gives
   * a constant default.
   */
  class JobSubmission implements DataInput {
    protected String job;
    protected int offset, length;
    protected boolean finished;

    public JobSubmission(String job) {
      this.job = job;
      offset = 0;
      length = this.job.length();
      // An empty job is finished from the start, so readLine returns null at once.
      if (length == 0)
        finished = true;
      else
        finished = false;
    }
    public boolean readBoolean() {
      return false;
    }
    public byte readByte() {
      return 0;
    }
    public char readChar() {
      return ' ';
    }
    public double readDouble() {
      return 0.0;
    }
    public float readFloat() {
      return 0.0F;
    }
    public void readFully(byte[] b) {
    }
    public void readFully(byte[] b, int off, int len) {
    }
    public int readInt() {
      return 0;
    }
    public long readLong() {
      return 0;
    }
    public short readShort() {
      return 0;
    }
    public int readUnsignedByte() {
      return 0;
    }
    public int readUnsignedShort() {
      return 0;
    }
    public String readUTF() {
      return null;
    }
    public int skipBytes(int n) {
      return 0;
    }
/** Reads one line at a time.
* @return  the line
*/
    public String readLine() {
      if (finished)
        return null;
      String line;
      // Lines are cut at newlines, which are dropped: "A\nB\n" yields A, B, then null, and "A\nB"
      // yields the same because the last segment ends the job.
      int i = job.indexOf("\n", offset);
      if (i != -1) {
        line = job.substring(offset, i);
        offset = i + 1;
        if (offset == length)
          finished = true;
      } else {
        line = job.substring(offset, length);
        finished = true;
      }
      return line;
    }
  }

  // Document for displaying the job editor.
  static class UpperCStyledDoc extends DefaultStyledDocument {
	private final DefineCatalogPanel owner;

    public UpperCStyledDoc(DefineCatalogPanel owner) {
		this.owner = owner;
	}

    /**
     * Every insertion, typed or pasted, is uppercased before it reaches the document; null is
     * ignored.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
        return;
      }
      char[] upper = str.toCharArray();
      for (int i = 0; i < upper.length; i++) {
        upper[i] = Character.toUpperCase(upper[i]);
      }
      super.insertString(offs, new String(upper), a);
    }
  }

// Document for displaying fields in the define catalog panel.
  static class UpperCLimSizeFieldStyledDoc extends DefaultStyledDocument {
    private int maxCharacters;
    private final DefineCatalogPanel owner;

    public UpperCLimSizeFieldStyledDoc(DefineCatalogPanel owner, int maxCharacters) {
      this.owner = owner;
      this.maxCharacters = maxCharacters;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
        return;
      }
      char[] upper = str.toCharArray();
      for (int i = 0; i < upper.length; i++) {
        upper[i] = Character.toUpperCase(upper[i]);
      }
      String newStr = new String(upper);
      // Insertions are uppercased and cut to the room left: with limit 8 and 6 characters present,
      // pasting abcd inserts AB, and at the limit an empty string is inserted.
      if (getLength() + newStr.length() <= maxCharacters) {
        super.insertString(offs, newStr, a);
      } else {
        super.insertString(offs, newStr.substring(0, maxCharacters-getLength()), a);
      }
    }
  }

  static class MyTableCellRenderer extends JLabel implements TableCellRenderer {
	private final DefineCatalogPanel owner;
    Border unselectedBorder;
    Border selectedBorder;
    boolean isBordered;

    public MyTableCellRenderer(DefineCatalogPanel owner, boolean isBordered) {
	  this.owner = owner;
      unselectedBorder = null;
      selectedBorder = null;
      this.isBordered = true;
      this.isBordered= isBordered;

      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object v, boolean isSelected, boolean hasFocus, int row, int column) {
      String s = "";

      // Column 0 holds a Color and is drawn as a coloured cell without text; other columns hold
      // strings, right-aligned.
      if (column == 0) {
        setText("");
        setBackground((Color)v);
        setHorizontalAlignment(SwingConstants.CENTER);
      } else {
        setText((String)v);
        setHorizontalAlignment(SwingConstants.RIGHT);
      }

      // Selection colours apply to text columns only, so the colour cell keeps its slice colour
      // when selected.
      if (isSelected) {
        if (column != 0) {
          setBackground(table.getSelectionBackground());
          setForeground(table.getSelectionForeground());
        }
      } else {
        if (column != 0) {
          setBackground(table.getBackground());
          setForeground(table.getForeground());
        }
      }

      if (isBordered) {
        if (isSelected) {
          // Borders are built once from the table colours at first use and reused afterwards.
          if (selectedBorder == null) {
            selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,table.getSelectionBackground());
          }
          setBorder(selectedBorder);
        } else {
          if (unselectedBorder == null) {
            unselectedBorder = (Border)BorderFactory.createMatteBorder(2,5,2,5,table.getBackground());
          }

          setBorder(unselectedBorder);
        }
      }
      return this;
    }
  }

  static class MyTableModel extends VSETableModel {
    private final DefineCatalogPanel owner;

    public MyTableModel(DefineCatalogPanel owner, Class tClass) {
      super(tClass);
      this.owner = owner;
    }

    public Class getColumnClass(int c) {
      // The column class is taken from the value in row 0, so it depends on the first row.
      return getValueAt(0, c).getClass();
    }
  }

   /**
    * Class objects resolved once through loadClass and reused by displayDefineDialog.
    */
   static Class freeSpaceRowClass;
   static Class objectClass;

   static Class loadClass(java.lang.String s)
   {
      try {
        // A missing class becomes NoClassDefFoundError, so callers need no checked exception.
        return Class.forName(s);
      } catch (ClassNotFoundException classnotfoundexception) {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
     }
   }
}

/*
 * Runs one tape operation against a VSE host: attach, detach, rewind, give or unload, picked by
 * the action code passed to the constructor. Attach and give open a non-modal form, and the other
 * actions first ask for confirmation in an option dialog. Virtual tape attach and detach fill a
 * skeleton job and submit it through POWER. Real tape work, rewind and unload are sent as console
 * commands. Both routes set the action fields, queue this object as a worker on the host's data
 * connection and wait for it. Then a parse overload checks the output, sets msgError on failure,
 * and the TapePanel's list is updated.
 */
package com.ibm.vse.navigator.plugin.tape;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Listens to the buttons of its own dialogs and serves as the communication worker that
 * startJobExecution and startConsoleCommand queue. Its MouseListener methods do nothing.
 */
public class TapeActionDialog implements ActionListener, MouseListener, CommunicationWorker {

  public static final String
    copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * One of the TapeDialog.TAPE_ACTION_* codes. It picks the prompt or form the constructor shows
   * and the do* method that the confirm button calls.
   */
  private int tapeAction;

  /**
   * Passed to doDetach. For real tapes, DETACH_WITH_LEAVE appends "leave" to the detach command.
   * The virtual tape path ignores the value.
   */
  private static final int DETACH_WITH_LEAVE = 0;
  private static final int DETACH_WITHOUT_LEAVE = 1;

  /**
   * Values for action, which tells run whether to send consCommand to the console or submit
   * jobToExecute.
   */
  private static final int CONSOLE_COMMAND = 0;
  private static final int JOB_EXECUTION = 1;

  /**
   * Created by DrawAttach or DrawGive, disposed and set to null by Close. It stays null for
   * actions that only show an option dialog.
   */
  protected JDialog dialog;

  /**
   * True when the constructor gets a default description. DrawAttach then skips the notice that
   * only virtual tapes can be attached.
   */
  private boolean attachDirectly = false;

  /**
   * Prefill values for the virtual tape fields. They stay empty strings unless a default
   * description supplies them.
   */
  private String dftVSAMFileName = "", dftRemoteIP = "", dftRemotePort = "", dftRemoteFileName = "";
  /**
   * The tape the action works on. Detach, rewind, give and unload read it, and the real tape panel
   * prefills from it only when it is non-null.
   */
  private TapeEntry selectedTape;

  JButton btClose, btHelp, btYes, btClear;
  /**
   * Temporary files set by startJobExecution before the worker is queued. run passes them to
   * executeJob, which fills jobOutput.
   */
  private File jobToExecute, jobOutput;
  private VSEPower power;
  private VSEConsole console;
  /**
   * Command text set by startConsoleCommand before queuing. run sends it on the communication
   * thread.
   */
  private String consCommand;
  /**
   * Console messages returned by the last command run, or null if that command threw.
   * startConsoleCommand returns whatever this holds after the wait.
   */
  private Vector consOutput = null;
  /**
   * Set before each queuing so that run and cancel know which kind of work is in progress.
   */
  private int action;

  JTabbedPane tabPane;
  /**
   * Filled from GetAllowedCUU(2). doAttach drops the first character of the chosen entry to get
   * the unit passed to the job.
   */
  JComboBox logAddrBox;
  JTextField labVSAMFileText, labIPText, labPortText, labDataSetText;
  JTextField physAddrText, userIDText, logAddrText;
  JComboBox typeBox;
  VSEHost host;
  /**
   * Failure text set by the parse overloads and shown in error dialogs. parse(File) can leave it
   * null, and a console run that throws leaves the previous text in place.
   */
  String msgError;

  private TapePanel mainDialog;

  /**
   * Saves the inputs, unpacks the optional defaults and then runs the chosen action. Attach and
   * give open a form and return at once, while detach, rewind and unload ask for confirmation and
   * act inside the constructor.
   */
  public TapeActionDialog(TapePanel mainDialog, int tapeAction, VSEHost host,
    TapeEntry selectedTape, Vector dftDesc) {
    this.mainDialog = mainDialog;
    this.tapeAction = tapeAction;
    this.selectedTape = selectedTape;
    this.host = host;

    if (dftDesc == null)
      attachDirectly = false;
    else {
      attachDirectly = true;
      // A one-element description holds a VSAM file name. Any other size is read as remote IP,
      // port and file name in elements 0 to 2, so it needs at least three entries.
      if (dftDesc.size() == 1)
        dftVSAMFileName = (String)dftDesc.elementAt(0);
      else {
        dftRemoteIP = (String)dftDesc.elementAt(0);
        dftRemotePort = (String)dftDesc.elementAt(1);
        dftRemoteFileName = (String)dftDesc.elementAt(2);
      }
    }

    switch (this.tapeAction) {
      case TapeDialog.TAPE_ACTION_ATTACH: {
        DrawAttach("Attach a new tape");
        break;
      }
      case TapeDialog.TAPE_ACTION_DETACH: {
        // Virtual tapes only get Yes or Cancel. Choosing Yes (index 0) detaches through the job
        // path, where the leave value has no effect.
        if (this.selectedTape.getTapeType().equalsIgnoreCase("VIRT")) {
          Object[] options = { "Yes", "Cancel" };
          String str = "You are going to detach virtual tape " +
            this.selectedTape.getLogAddr() +
            "from your system." + "\n" +
            "Are you sure?";

          if (JOptionPane.showOptionDialog(VSENavigator.getNavFrame()
            , str, "VSE Navigator",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, options[0]) == 0) {
            doDetach(DETACH_WITH_LEAVE);
          }

        }
        else {
          // showOptionDialog returns the index of the chosen option: 0 keeps the tape mounted, 1
          // unloads it. Cancel (2) and closing the window (-1) fall to the default case and do
          // nothing.
          Object[] options = { "Leave tape in the unit", "Unload tape",
            "Cancel" };
          String str = "You are going to detach tape " +
            this.selectedTape.getLogAddr() + " from user-ID " +
            this.selectedTape.getUserID() + ". " + "\n" +
            "Do you want to leave tape in the tape unit?";

          int rc = JOptionPane.showOptionDialog(VSENavigator.getNavFrame()
            , str
            , "VSE Navigator",
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, options[2]);

          switch (rc) {
            case 0:
              doDetach(DETACH_WITH_LEAVE);
              break;
            case 1:
              doDetach(DETACH_WITHOUT_LEAVE);
              break;
            default:
          }
        }
        break;
      }
      case TapeDialog.TAPE_ACTION_REWIND: {

        Object[] options = { "Yes", "Cancel" };
        String str = "You are going to rewind tape " +
          this.selectedTape.getLogAddr() + ". " + "\n" +
          "Are you sure?";

        if (JOptionPane.showOptionDialog(VSENavigator.getNavFrame()
          , str, "VSE Navigator",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, options, options[0]) == 0) {

          doRewind();
        }
        break;
      }
      case TapeDialog.TAPE_ACTION_GIVE: {
        DrawGive("Give tape");
        break;
      }
      case TapeDialog.TAPE_ACTION_UNLOAD: {
        Object[] options = { "Yes", "Cancel" };
        String str =
          "You are going to unload tape " + this.selectedTape.getLogAddr() +
          " from user-ID " + this.selectedTape.getUserID() + ". " + "Are you sure?";

        if (JOptionPane.showOptionDialog(VSENavigator.getNavFrame()
          , str, "VSE Navigator",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, options, options[0]) == 0) {

          doUnload();

        }

        break;
      }
      default:
    }
  }

  /**
   * Builds the non-modal attach form. The virtual tape tab always sits at index 0, and doAttach
   * decides which path to take from the selected tab index.
   */
  private void DrawAttach(String name) {
    dialog = new JDialog(VSENavigator.getNavFrame(), false);

    dialog.setResizable(false);
    dialog.setTitle(name);

    PowerGridLayout pgl = new PowerGridLayout(12, 51);
    JPanel jp = new JPanel(pgl);

    tabPane = new JTabbedPane();

    JComponent grandPanel1 = makeVirtTapePanel();
    tabPane.addTab("Virtual Tape", null, grandPanel1, "Attach a new virtual tape");

    // With either the LPAR or the CP status set, only the virtual tab is added, so index 1 never
    // exists and doAttach's real tape branch cannot run.
    if (mainDialog.GetLPARStatus() || mainDialog.GetCPStatus()) {
      if (!attachDirectly) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Your system is allowed to attach only virtual tapes.",
          "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else {
      JComponent grandPanel2 = makeRealTapePanel();
      tabPane.addTab("Real Tape", null, grandPanel2, "Attach a new real tape");
      // Disables the real tape panel component itself. The tab is still added to the pane.
      tabPane.getComponentAt(1).setEnabled(false);
    }

    pgl.setLayoutInfo(tabPane, 0, 0, 12, 46);
    jp.add(tabPane);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    btYes = new JButton("Attach");
    btYes.addActionListener(this);
    pgl.setLayoutInfo(btYes, 0, 47, 3, 3);
    jp.add(btYes);

    btClear = new JButton("Clear");
    btClear.addActionListener(this);
    pgl.setLayoutInfo(btClear, 3, 47, 3, 3);
    jp.add(btClear);

    btClose = new JButton("Cancel");
    btClose.addActionListener(this);
    pgl.setLayoutInfo(btClose, 6, 47, 3, 3);
    jp.add(btClose);

    // The help button does not get this listener, so the empty btHelp branch in actionPerformed is
    // never reached from it. Help comes from HelpButton and the key listener.
    btHelp = new HelpButton("disptape.html");
    pgl.setLayoutInfo(btHelp, 9, 47, 3, 3);
    jp.add(btHelp);

    dialog.getContentPane().add(jp);

    dialog.addKeyListener(new HelpKeyListener("disptape.html"));

    dialog.pack();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
    dialog.setVisible(true);

  }

  /**
   * Builds the non-modal give form, which asks for the new user ID and logical unit. doGive reads
   * both fields when Give is pressed.
   */
  private void DrawGive(String name) {
    dialog = new JDialog(VSENavigator.getNavFrame(), false);

    dialog.setResizable(false);
    dialog.setTitle(name);
    PowerGridLayout pgl = new PowerGridLayout(13, 8);

    JPanel panelGive = new JPanel(pgl);

    JLabel labGive = new JLabel("You are going to give tape " + selectedTape.getLogAddr() + " to ");
    pgl.setLayoutInfo(labGive, 1, 1, 30, 0);
    panelGive.add(labGive);

    JLabel labUserID = new JLabel("User ID");
    pgl.setLayoutInfo(labUserID, 2, 2, 3, 1);
    panelGive.add(labUserID);

    userIDText = new JTextField(10);
    // setDocument replaces the field's document, so any text set before this call would be lost.
    // The fields here start empty.
    userIDText.setDocument(new JTextFieldLimit(8));
    pgl.setLayoutInfo(userIDText, 6, 2, 5, 1);
    panelGive.add(userIDText);

    JLabel labLogAddr = new JLabel("Log. unit");
    pgl.setLayoutInfo(labLogAddr, 2, 3, 3, 1);
    panelGive.add(labLogAddr);

    logAddrText = new JTextField(10);
    logAddrText.setDocument(new JTextFieldLimit(4));
    pgl.setLayoutInfo(logAddrText, 6, 3, 5, 1);
    panelGive.add(logAddrText);

    btYes = new JButton("Give");
    btYes.addActionListener(this);
    pgl.setLayoutInfo(btYes, 1, 5, 5, 1);
    panelGive.add(btYes);

    btClear = new JButton("Clear");
    btClear.addActionListener(this);
    pgl.setLayoutInfo(btClear, 7, 5, 5, 1);
    panelGive.add(btClear);

    btClose = new JButton("Cancel");
    btClose.addActionListener(this);
    pgl.setLayoutInfo(btClose, 1, 6, 5, 1);
    panelGive.add(btClose);

    btHelp = new HelpButton("disptape.html");
    pgl.setLayoutInfo(btHelp, 7, 6, 5, 1);
    panelGive.add(btHelp);

    dialog.add(panelGive);

    dialog.addKeyListener(new HelpKeyListener("disptape.html"));

    dialog.pack();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
    dialog.setVisible(true);

  }

  /**
   * Builds the virtual tape tab: a logical unit list, an access type (READ, WRITE or SCRATCH,
   * passed on as the job's TYPE) and two places for the file. doAttach uses the VSAM name when it
   * is non-empty and otherwise the remote host fields.
   */
  protected JComponent makeVirtTapePanel() {
    PowerGridLayout pgl = new PowerGridLayout(12, 46);
    JPanel virtPanel = new JPanel(pgl);

    JLabel labStartMsg = new JLabel("You want to attach virtual tape as:");
    pgl.setLayoutInfo(labStartMsg, 1, 2, 4, 0);
    virtPanel.add(labStartMsg);

    logAddrBox = new JComboBox(mainDialog.GetAllowedCUU(2));
    logAddrBox.setToolTipText("Input logical address that is allowed by your system.");

    pgl.setLayoutInfo(logAddrBox, 5, 1, 2, 0);
    virtPanel.add(logAddrBox);

    Vector vector_types = new Vector();

    vector_types.add("READ");
    vector_types.add("WRITE");
    vector_types.add("SCRATCH");

    typeBox = new JComboBox(vector_types);

    pgl.setLayoutInfo(typeBox, 8, 1, 2, 0);
    virtPanel.add(typeBox);

    JLabel labLocalHost = new JLabel("If the file resides on the VSE system specify the following:");
    pgl.setLayoutInfo(labLocalHost, 1, 10, 13, 0);
    virtPanel.add(labLocalHost);

    JLabel labSystem = new JLabel("VSAM file name:");
    pgl.setLayoutInfo(labSystem, 1, 16, 3, 0);
    virtPanel.add(labSystem);

    labVSAMFileText = new JTextField(40);
    labVSAMFileText.setToolTipText("Input VSAM file name.");
    labVSAMFileText.setDocument(new JTextFieldLimit(280));
    // Set after setDocument so that the default survives the document swap.
    labVSAMFileText.setText(dftVSAMFileName);
    pgl.setLayoutInfo(labVSAMFileText, 3, 16, 8, 0);
    virtPanel.add(labVSAMFileText);

    JLabel labRemoteHost = new JLabel("If the file resides on a remote system specify the following:");
    pgl.setLayoutInfo(labRemoteHost, 1, 24, 13, 0);
    virtPanel.add(labRemoteHost);

    JLabel labHost = new JLabel("Host address:");
    pgl.setLayoutInfo(labHost, 1, 30, 3, 0);
    virtPanel.add(labHost);

    // This field and the port field keep the standard document and get their defaults through the
    // constructor.
    labIPText = new JTextField(dftRemoteIP);
    labIPText.setToolTipText("Input IP address of the remote system.");
    pgl.setLayoutInfo(labIPText, 3, 30, 8, 0);
    virtPanel.add(labIPText);

    JLabel labRemotePort = new JLabel("Port:");
    pgl.setLayoutInfo(labRemotePort, 1, 36, 3, 0);
    virtPanel.add(labRemotePort);

    labPortText = new JTextField(dftRemotePort);
    labPortText.setToolTipText("Input port number of the remote system.");
    pgl.setLayoutInfo(labPortText, 3, 36, 3, 0);
    virtPanel.add(labPortText);

    JLabel labDataSet = new JLabel("Data set name:");
    pgl.setLayoutInfo(labDataSet, 1, 42, 3, 0);
    virtPanel.add(labDataSet);

    labDataSetText = new JTextField();
    labDataSetText.setToolTipText("Input dataset name.");
    labDataSetText.setDocument(new JTextFieldLimit(300));
    labDataSetText.setText(dftRemoteFileName);
    pgl.setLayoutInfo(labDataSetText, 3, 42, 8, 0);
    virtPanel.add(labDataSetText);

    return virtPanel;
  }

  /**
   * Builds the real tape tab with physical address, user ID and logical address. The last two are
   * prefilled from selectedTape when one is given.
   */
  protected JComponent makeRealTapePanel() {
    PowerGridLayout pgl = new PowerGridLayout(12, 46);
    JPanel realPanel = new JPanel(pgl);

    JLabel labStartMsg = new JLabel("You want to attach real tape");
    pgl.setLayoutInfo(labStartMsg, 1, 2, 10, 0);
    realPanel.add(labStartMsg);

    JLabel labRealAddr = new JLabel("Real address:");
    pgl.setLayoutInfo(labRealAddr, 1, 7, 5, 0);
    realPanel.add(labRealAddr);

    physAddrText = new JTextField();
    physAddrText.setToolTipText("Input physical tape unit address");
    physAddrText.setDocument(new JTextFieldLimit(4));
    pgl.setLayoutInfo(physAddrText, 5, 7, 3, 0);
    realPanel.add(physAddrText);

    JLabel labUserID = new JLabel("User ID:");
    pgl.setLayoutInfo(labUserID, 1, 15, 5, 0);
    realPanel.add(labUserID);

    userIDText = new JTextField(10);
    userIDText.setToolTipText("Input z/VSE machine name");
    userIDText.setDocument(new JTextFieldLimit(8));

    if (this.selectedTape != null) {
      userIDText.setText(this.selectedTape.getUserID());
    }

    pgl.setLayoutInfo(userIDText, 5, 14, 3, 0);
    realPanel.add(userIDText);

    JLabel labLogAddr = new JLabel("Logical address:");
    pgl.setLayoutInfo(labLogAddr, 1, 25, 5, 0);
    realPanel.add(labLogAddr);

    logAddrText = new JTextField(10);
    logAddrText.setToolTipText("Input logical address that is allowed by your system.");
    logAddrText.setDocument(new JTextFieldLimit(4));
    if (this.selectedTape != null) {
      logAddrText.setText(this.selectedTape.getLogAddr());
    }

    pgl.setLayoutInfo(logAddrText, 5, 24, 3, 0);
    realPanel.add(logAddrText);

    return realPanel;
  }

  /**
   * Validates the fields of the selected tab, performs the attach, reports the result and adds a
   * TapeEntry to the panel's list. Every validation or execution failure returns early and leaves
   * the form open. Only a successful path, or a tab index matching neither branch, reaches Close.
   */
  public void doAttach() {

    File jobOutput = null;

    if (tabPane.getSelectedIndex() == 0) {
      //virtual tape
      String str1 = (String)typeBox.getSelectedItem();
      Vector vpars = new Vector();
      // For example, the entry "0181" becomes unit "181" for the job, and "0" is added back when
      // the list entry is built.
      String lunit = ( (String)logAddrBox.getSelectedItem()).substring(1);
      vpars.add(lunit);
      String file = labVSAMFileText.getText();

      TapeEntry tape;

      // A non-empty VSAM name takes priority, and the remote fields are then ignored. The vector
      // becomes unit, file and type, which startJobExecution recognizes by its size of 3.
      if (file.length() > 0) {
        // Names longer than 7 characters are refused before any job is built.
        if (file.length() > 7) {
          JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
            "Length of the VSAM file name should be less or equal 7.",
            "VSE Navigator", JOptionPane.ERROR_MESSAGE);
          return;
        }
        vpars.add(file);
        vpars.add(str1);

        jobOutput = startJobExecution(this.tapeAction, vpars);

      }
      else {
        String ip = labIPText.getText();
        String port = labPortText.getText();
        // The pattern also accepts an empty string, so an empty port passes here and is caught by
        // the completeness check below.
        if (!port.matches("[0-9]*")) {
          JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
            "Port is not correct."
            , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
          return;
        }

        String remoteFile = labDataSetText.getText();
        if (ip.length() == 0 || port.length() == 0 || remoteFile.length() == 0) {
          JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
            "Please provide information about remote system for virtual tapes."
            , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // A five-element vector (unit, ip, port, file, type) tells startJobExecution to build a
        // remote location.
        vpars.add(ip);
        vpars.add(port);
        vpars.add(remoteFile);
        vpars.add(str1);

        jobOutput = startJobExecution(this.tapeAction, vpars);

      }
      // A null output file, which startJobExecution returns when the job file could not be
      // written, also counts as failure here.
      if (!parse(jobOutput)) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Job execution error.\n" + msgError + "\n" +
          "Tape was not attached.",
          "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Virtual tapes are listed under this system's VSE name, with no physical address.
      tape = new TapeEntry();
      tape.setLogAddr("0" + lunit);
      tape.setUserID(mainDialog.GetVSEName());
      tape.setPhysAddr("n/a");
      tape.setTapeType("VIRT");
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "Tape was successfully attached."
        , "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);

      mainDialog.AddNewTapeToList(tape);
    }

    // This check is separate from the virtual branch. Index 1 exists only when the real tab was
    // added, and the LPAR test repeats the condition DrawAttach used.
    if (tabPane.getSelectedIndex() == 1 && !mainDialog.GetLPARStatus()) {
      String pAddr = physAddrText.getText();
      String uAddr = userIDText.getText();
      String lAddr = logAddrText.getText();
      TapeEntry tape;

      if (pAddr.length() == 0) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Please provide information about physical address of attached tape."
          , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      }

      if (uAddr.length() == 0) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Please provide information which userID should handle attached tape."
          , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Fewer than 3 characters is refused. Exactly 3 are left-padded to 4, so "181" becomes
      // "0181", which is the form correctLogAddr and LookTape are given.
      if (lAddr.length() < 3) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Please provide information about logical address of attached tape."
          , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      }

      if (lAddr.length() == 3) {
        lAddr = "0" + lAddr;
      }

      // The allowed-address list is enforced only when the target user ID equals this system's
      // name, ignoring case. Other user IDs accept any address.
      if (!correctLogAddr(lAddr) &&
        (uAddr.compareToIgnoreCase(mainDialog.GetVSEName()) == 0)) {

        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "This logical address is not supported."
          , "VSE Navigator", JOptionPane.ERROR_MESSAGE);

        return;
      }

      // The in-use check always searches this system's own tapes, whatever user ID was entered.
      if (mainDialog.LookTape(lAddr, mainDialog.GetVSEName()) >= 0) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Logical address is already in use"
          , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Builds the CP attach from the three fields. For example, physical 0580, user VSE1 and
      // logical 0181 give "* cp att 0580 VSE1 0181".
      String message = "* cp att " + pAddr + " " + uAddr + " " + lAddr;

      // parse treats a null result, which means the console call threw, as failure.
      if (!parse(startConsoleCommand(message, "Attaching..."))) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          msgError + "\n" +
          "Tape was not attached.",
          "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      };

      tape = new TapeEntry();
      tape.setLogAddr(lAddr);
      tape.setUserID(uAddr);
      tape.setPhysAddr(pAddr);
      tape.setTapeType("REAL");
      mainDialog.AddNewTapeToList(tape);

      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "Tape was successfully attached."
        , "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);

    }

    Close();
  }

  /**
   * Virtual tapes are detached by the vtapstop job using the 3-digit unit, for example "0181"
   * becomes "181". The list entry is then removed once the job call returns. Real tapes get a CP
   * detach, and the entry is removed only when parse accepts the console output. The table is
   * refreshed in every case.
   */
  public void doDetach(int leaveVal) {
    if (selectedTape.getTapeType().equalsIgnoreCase("VIRT")) {
      Vector vpars = new Vector();

      String lunit = this.selectedTape.getLogAddr();
      if (lunit.length() == 4) {
        lunit = lunit.substring(1);
      }

      vpars.add(lunit);
      startJobExecution(this.tapeAction, vpars);
      mainDialog.DeleteTapeFromList(this.selectedTape);
    }

    else {

      // The real detach names the physical address and the owning user ID, not the logical
      // address.
      String message = "* cp det " + this.selectedTape.getPhysAddr() + " " +
        this.selectedTape.getUserID();

      if (leaveVal == DETACH_WITH_LEAVE) message += " " + "leave";

      if (parse(startConsoleCommand(message, "Detaching..."))) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          "Tape was successfully detached.",
          "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);
        mainDialog.DeleteTapeFromList(this.selectedTape);
      }
      else {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          msgError + "\n" +
          "Tape was not detach.",
          "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      }
    }
    mainDialog.RefreshTable();
  }

  /**
   * Validates the new logical address the same way doAttach does, then moves the tape to the new
   * owner. If the tape belongs to this system and the new user differs, CP give is used. Otherwise
   * the tape is detached with leave and attached again at the same physical address. On success
   * the old list entry is replaced by a REAL entry with the new owner and address.
   */
  public void doGive() {

    String execLine;

    String oldPhysAddr = this.selectedTape.getPhysAddr();
    String oldUserID = this.selectedTape.getUserID();
    String oldLogAddr = this.selectedTape.getLogAddr();

    String newLogAddr = logAddrText.getText();
    String newUserID = userIDText.getText();

    // A 3-character address is padded to 4 below, for example "181" becomes "0181". Shorter input
    // is refused.
    if (newLogAddr.length() < 3) {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "This logical address is not supported."
        , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (newLogAddr.length() == 3) {
      newLogAddr = "0" + newLogAddr;
    }

    if (!correctLogAddr(newLogAddr) &&
      (newUserID.compareToIgnoreCase(mainDialog.GetVSEName()) == 0)) {

      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "This logical address is not supported."
        , "VSE Navigator", JOptionPane.ERROR_MESSAGE);

      return;
    }

    if (mainDialog.LookTape(newLogAddr, mainDialog.GetVSEName()) >= 0) {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "Logical address is already in use"
        , "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      return;
    }

    Vector outputFile = null;

    // Both user ID comparisons ignore case. A tape owned by another user, or given back to the
    // same user, goes through the detach and attach pair.
    if ( (oldUserID.compareToIgnoreCase(mainDialog.GetVSEName()) == 0) &&
      (oldUserID.compareToIgnoreCase(userIDText.getText()) != 0)) {
      execLine = "* cp give " + oldLogAddr + " " + newUserID + " " + newLogAddr;
      outputFile = startConsoleCommand(execLine, "Giving...");
    }
    else {
      execLine = "* cp det " + oldPhysAddr + " " + oldUserID + " " + "leave";
      // If the detach fails, the method stops before the attach is tried.
      if (!parse(startConsoleCommand(execLine, "Giving..."))) {
        JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
          msgError + "\n" +
          "Tape was not given.",
          "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        return;
      };
      execLine = "* cp att " + oldPhysAddr + " " + newUserID + " " + newLogAddr;
      outputFile = startConsoleCommand(execLine, "Giving...");
    }

    if (!parse(outputFile)) {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        msgError + "\n" +
        "Tape was not given.",
        "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      return;
    };

    JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
      "Give command was successful."
      , "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);

    TapeEntry tape = new TapeEntry();
    tape.setLogAddr(newLogAddr);
    tape.setUserID(userIDText.getText());
    tape.setPhysAddr(oldPhysAddr);
    tape.setTapeType("REAL");

    mainDialog.DeleteTapeFromList(selectedTape);
    mainDialog.AddNewTapeToList(tape);

    Close();
    return;

  }

  /**
   * Strips a leading '0' from a 4-character address, for example "0181" becomes "181". Real tapes
   * on a non-LPAR system get a CP rewind, and virtual tapes or LPAR systems get an mtc rew console
   * command. Success or failure is decided by parse on the console output.
   */
  public void doRewind() {

    String lunit = this.selectedTape.getLogAddr();
    String execLine;
    if (lunit.length() == 4 && lunit.charAt(0) == '0') {
      lunit = lunit.substring(1);
    }

    if ( (this.selectedTape.getTapeType().compareToIgnoreCase(
      "VIRT") != 0) && (!mainDialog.GetLPARStatus())) {
      execLine = "* cp rew " + lunit;
    }
    else {
      execLine = "mtc rew," + lunit;
    }

    if (parse(startConsoleCommand(execLine, "Rewind..."))) {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "Tape was successfully rewinded.",
        "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        msgError + "\n" +
        "Tape was not rewinded.",
        "VSE Navigator", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * On LPAR systems an mtc run command with the full logical address is sent. Otherwise a CP
   * command is built from the logical address. The outcome is reported from parse on the console
   * output.
   */
  public void doUnload() {

    String execLine;

    if (mainDialog.GetLPARStatus()) {
      execLine = "mtc run," + this.selectedTape.getLogAddr();
    }
    else {
      execLine = "* cp rew " + this.selectedTape.getLogAddr();

    }

    if (parse(startConsoleCommand(execLine, "Unload..."))) {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        "Tape was successfully unload.",
        "VSE Navigator", JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      JOptionPane.showMessageDialog(VSENavigator.getNavFrame(),
        msgError + "\n" +
        "Tape was not unload.",
        "VSE Navigator", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Returns true only when the address matches an entry of GetAllowedCUU(0), ignoring case.
   * Callers pad to 4 characters before calling.
   */
  public boolean correctLogAddr(String logAddr) {
    Vector logAddrs = mainDialog.GetAllowedCUU(0);
    int i;

    for (i = 0; i < logAddrs.size(); i++) {
      if (logAddr.compareToIgnoreCase( (String)logAddrs.get(i)) == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Decides success from console messages. Only messages containing "AR 0015" are inspected,
   * uppercased. The first known error phrase sets msgError and returns false, so the order of
   * checks matters. For example, "ALREADY ATTACHED" is tested before the broader "NOT ATTACHED". A
   * null list fails, and an empty list or one with no error phrase succeeds.
   */
  public boolean parse(Vector out) {

    if (out == null)
      return false;

    if (out != null) {
      for (int i = 0; i < out.size(); i++) {
        String str = ( (VSEConsoleMessage) (out.elementAt(i))).getMessage().
          toUpperCase();
        if (str.matches(".*AR 0015.*")) {
          if (str.matches(".*TAPE ASSIGNED ELSEWHERE.*")) {
            msgError = "Tape is assigned elsewhere.";
            return false;
          }
          if (str.matches(".*NOT LOGGED ON.*")) {
            msgError = "User is not logged on.";
            return false;
          }
          if (str.matches(".*INVALID.*")) {
            msgError = "Invalid command.";
            return false;
          }
          if (str.matches(".*DOES NOT EXIST.*")) {
            msgError = str;
            return false;
          }
          if (str.matches(".*NOT PERFORMED.*")) {
            msgError = str;
            return false;
          }
          if (str.matches(".*ALREADY ATTACHED.*")) {
            msgError = str;
            return false;
          }
          if (str.matches(".*NOT ATTACHED.*")) {
            msgError = str;
            return false;
          }
          if (str.matches("AR 0015 Rewind complete")) {
            return true;
          }
        }
      }
    }
    return true;
  }

  /**
   * Scans the job listing for the first line containing "RETURN CODE". If that line contains
   * "0000" the job succeeded. Otherwise the last line before the "END OF LISTLOG UTILITY" line
   * becomes msgError. A missing return code line, a read error or any exception from the string
   * handling all yield false.
   */
  public boolean parse(File file) {

    if (file == null)
      return false;

    String str = "";
    BufferedReader reader = null;

    try {
      reader = new BufferedReader(new FileReader(file));

      // ready() ends the loop once no more buffered input is available, which for a completed file
      // means end of file.
      while (reader.ready()) {
        str = reader.readLine().toUpperCase();
        if (str == null)
          return false;

        if (str.matches(".*RETURN CODE.*")) {
          if (str.matches(".*0000.*"))
            return true;
          else {
            msgError = null;
            // Lines read inside this loop are not uppercased, so the end marker must appear in
            // uppercase in the listing. If it never appears, readLine returns null, matches
            // throws, and the catch below reports failure.
            while (!str.matches(".*END OF LISTLOG UTILITY.*")) {
              msgError = str;
              str = reader.readLine();
            }
            if (msgError != null) {
              // Keeps the text from column 8 up to the first run of five spaces, for example
              // "XXXXXXXXTAPE ERROR     ..." becomes "TAPE ERROR. ". A line without such a run
              // makes indexOf return -1, substring throws, and the result is false.
              int k = msgError.indexOf("     ");
              msgError = (msgError).substring(8, k) + ". ";
            }
            return false;
          }
        }
      }
    }
    catch (Throwable ed) {
      System.out.println("-----------------------------------------");
      System.out.println("Exception in class TapeDialog");
      System.out.println("Function  = parser()");
      System.out.println("Exception = " + ed.getMessage());
      System.out.println("Parsed line = " + str);
      System.out.println("-----------------------------------------");
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        }
        catch (IOException e) {
        }
      }
    }

    return false;

  }

  //executing job
  protected File startJobExecution(int tapeAction, Vector vpars) {
    String fileSkl = "";
    int i;

    File aux = Utilities.CommonGetTempFile(null);
    PrintWriter fbw = null;
    try {
      fbw = new PrintWriter(new FileWriter(aux));
      Properties dictionary = new Properties();
      if (tapeAction == TapeDialog.TAPE_ACTION_ATTACH) {
        fileSkl = "vtapstart.skl";
        dictionary.setProperty("LUNIT", (String)vpars.elementAt(0));
        String str;
        // Three elements mean a VSAM file (LOC=VSAM). Otherwise LOC becomes "ip:port", and the
        // file and type are read from elements 3 and 4.
        if (vpars.size() == 3) {
          dictionary.setProperty("LOC", "VSAM");
          str = (String)vpars.elementAt(1);
          dictionary.setProperty("TYPE", (String)vpars.elementAt(2));
        }
        else {
          dictionary.setProperty("LOC",
            (String)vpars.elementAt(1) + ":" + (String)vpars.elementAt(2));
          str = (String)vpars.elementAt(3);
          dictionary.setProperty("TYPE", (String)vpars.elementAt(4));
        }
        // Splits the file name into 40-character variables FILE1 to FILEn. For example, a
        // 95-character name gives FILE1 and FILE2 of 40 characters and FILE3 of 15. A name of
        // exactly 40 gives only FILE1, and an empty name gives FILE1 as "".
        i = 1;
        while (str.length() > 40) {
          dictionary.setProperty("FILE" + i, str.substring(0, 40));
          i = i + 1;
          str = str.substring(40);
        }
        dictionary.setProperty("FILE" + i, str);
      }

      else if (tapeAction == TapeDialog.TAPE_ACTION_DETACH) {
        fileSkl = "vtapstop.skl";
        dictionary.setProperty("LUNIT", (String)vpars.elementAt(0));
      }

      SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton(
        fileSkl));
      parser.setVariables(dictionary);
      parser.process(fbw);
      fbw.close();

    }
    catch (IOException ex) {
      System.out.println("--------------------------------------------------");
      System.out.println("IOException in class TapeDialog");
      System.out.println("Function  = startJobExecution()");
      System.out.println("Exception = " + ex);
      System.out.println("Message   = File not found");
      System.out.println("--------------------------------------------------");
      return null;
    }
    finally {
      // Closing a PrintWriter a second time has no effect, so this close also covers the paths
      // where the try block threw before its own close.
      if (fbw != null)
        fbw.close();
    }

    // The listing file is created before submission, and executeJob writes the job output into it.
    File output = Utilities.CommonGetTempFile(null);

    // These fields must be set before addWorker, because run reads them on the communication
    // thread.
    this.action = JOB_EXECUTION;
    this.jobToExecute = aux;
    this.jobOutput = output;

    host.getDataConnection().addWorker(this);
    host.getDataConnection().waitForWorkerFinished(this,
      VSENavigator.getGlobalTimeout(), "Executing job...");

    return output;
  }

  //executing console command
  public Vector startConsoleCommand(String cmd, String message) {

    this.action = CONSOLE_COMMAND;
    this.consCommand = cmd;

    host.getDataConnection().addWorker(this);
    host.getDataConnection().waitForWorkerFinished(this,
      VSENavigator.getGlobalTimeout(), message);
    return consOutput;
  }

  /**
   * Draws the tape panel if it is not yet shown and otherwise refreshes its table, then disposes
   * the form. Because dialog is set to null, hide does nothing afterwards.
   */
  public void Close() {
    if (!mainDialog.GetPanelStatus())
      mainDialog.DrawAndRunPanel();
    else
      mainDialog.RefreshTable();

    dialog.dispose();
    dialog = null;
  }

  public void hide() {
    if (dialog != null)
      dialog.setVisible(false);
  }

  // method from ActionListener
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == btClear) {
      switch (tapeAction) {
        case TapeDialog.TAPE_ACTION_ATTACH: {
          labVSAMFileText.setText("");
          labIPText.setText("");
          labPortText.setText("");
          labDataSetText.setText("");
          if (physAddrText != null) {
            physAddrText.setText("");
            userIDText.setText("");
            logAddrText.setText("");
          }
          break;
        }
        case TapeDialog.TAPE_ACTION_GIVE: {
          userIDText.setText("");
          logAddrText.setText("");
          break;
        }
        default:
      }
      dialog.pack();
    }
    else if (event.getSource() == btHelp) {
    }
    else if (event.getSource() == btClose) {
      Close();
    }
    else if (event.getSource() == btYes) {
      switch (tapeAction) {
        case TapeDialog.TAPE_ACTION_ATTACH: {
          doAttach();
          break;
        }
        case TapeDialog.TAPE_ACTION_DETACH: {
          doDetach(DETACH_WITH_LEAVE);
          break;
        }
        case TapeDialog.TAPE_ACTION_REWIND: {
          doRewind();
          break;
        }
        case TapeDialog.TAPE_ACTION_UNLOAD: {
          doUnload();
          break;
        }
        case TapeDialog.TAPE_ACTION_GIVE: {
          doGive();
          break;
        }
        default:
      }
    }
  }

  /**
   * Mouse events are not used. These empty methods only satisfy the MouseListener interface.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  //methods for execution console command / job
  public void init(CommunicationThread thread) {
    VSESystem system = host.getDataConnection().getVSESystem();
    this.power = system.getVSEPower();
    this.console = system.getVSEConsole();
  }

  /**
   * Performs the work that action selects. Console commands get the marker string and a timeout of
   * the global timeout plus 20. Jobs write their listing into jobOutput.
   */
  public void run(CommunicationThread thread) {
    try {
      if (action == CONSOLE_COMMAND) {
        consOutput = console.execute(consCommand, null,
          "AR 0015 1I40I", VSENavigator.getGlobalTimeout() + 20);
      }
      if (action == JOB_EXECUTION) {
        power.executeJob(jobToExecute, jobOutput);
      }
    }
    catch (Throwable e) {
      // Job failures are reported through the connection's exception display. Console failures
      // only set consOutput to null, which parse then reports as failure.
      if (action != CONSOLE_COMMAND)
        host.getDataConnection().displayMsgForException(e);
      else
        consOutput = null;
    }
  }

  /**
   * Only a running job can be cancelled, through POWER's cancel flag. A console command is not
   * interrupted here.
   */
  public void cancel(CommunicationThread thread) {
    if (action == JOB_EXECUTION)
      power.setCancel(true);
  }

  /**
   * No completion work is needed, because the starter methods read the results after the wait
   * returns.
   */
  public void done(CommunicationThread thread) {
  }

}

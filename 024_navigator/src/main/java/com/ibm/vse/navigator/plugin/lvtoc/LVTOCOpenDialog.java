/*
 * Adds a Display VTOC entry to the menu, the host context menu and the toolbar. The entry opens a
 * dialog where the user picks a disk volume and a job class, then submits a job built from a
 * skeleton and shows its output in LVTOCDialog. Host work runs through this object, registered as
 * a worker on the host's data connection. The action field tells run() whether to send the console
 * volume query or execute the job. Results come back in consOutput or jobOutput, which the calling
 * code reads as soon as waitForWorkerFinished returns. For that reason action and the job files
 * must be set before addWorker is called.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The gui for selecting volume and job class to start the Display VTOC job
 */
public class LVTOCOpenDialog implements PlugIn, ActionListener, MouseListener, CommunicationWorker  {

    public final static String copyright_notice = "" +
        "Licensed Materials - Property of Example Systems " +
        "(C) Copyright Example Systems 2004 " +
        "   All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with Example Systems.";

    /**
     * Volume selection dialog; null until go() builds it and null again after Close disposes it.
     */
    protected JDialog f;
    protected VSEHost host;
    protected MenuItemWithAccel[] staticMenuItem;
    protected MenuItemWithAccel dynamicMenuItem;
    protected ToolbarEntry tbEntry;
    protected JList listVolumes;
    protected JScrollPane scrollpane;
    protected JButton btOK;
    protected JButton btClose;
    protected JButton btHelp;
    protected JLabel lab;
    protected JTextField tf;
    protected Vector deviceId;
    protected Vector cuu;
    /**
     * Volume id passed to the output dialog's title; set from the selected row, or to the typed
     * CUU when the console was busy.
     */
    protected String strVolid;

    /**
     * Values for action, choosing which branch run() and cancel() take.
     */
    private static final int CONREQUEST    = 0;
    private static final int JOBREQUEST    = 1;

    private int action;

    /**
     * Job text written from the skeleton, and the temp file that receives the job's output; both
     * are set just before the job worker is queued.
     */
    private File          jobToExecute;
    private File          jobOutput;
    private VSEPower      power;
    private VSEConsole    console;

    /**
     * Console lines returned by the volume query; null when the query threw, which fillComboBox
     * treats as a busy console.
     */
    private Vector consOutput = null;

    private ImageIcon icon = null;

    public ImageIcon getMenuIcon() {
        return icon;
    }

    public boolean displayMenuIcon() {
        return true;
    }

    public boolean displayInToolbar() {
        return true;
    }

    public boolean displayInMenu() {
        return true;
    }

    /**
     * Registers the plug-in under a Functions menu with mnemonic 'u' and a Display VTOC item with
     * 'd', plus a host context-menu item and a toolbar button using the same icon.
     */
    public LVTOCOpenDialog() {
        staticMenuItem = new MenuItemWithAccel[2];

        staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', KeyEvent.VK_UNDEFINED);
        staticMenuItem[1] = new MenuItemWithAccel("Display VTOC...", 'd', KeyEvent.VK_UNDEFINED);

        dynamicMenuItem = new MenuItemWithAccel("Display VTOC...", 'd', 5);

        icon = new ImageIcon(Utilities.getResource("images/vtocButton.gif"));
        tbEntry = new ToolbarEntry(icon.getImage(), "Display VTOC...", 0, 20);

        f = null;
    }

    /**
     * A null argument comes from the menu or toolbar, so a host chooser is shown. A cancelled
     * choice or any non-host object ends here, and so does a failed connect.
     */
    public void go(Object o) {
        if (o==null)
            o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false,
                                                              "Display VTOC Utility - Host ");
        if ( !(o instanceof VSEHost) )
            return;

        // try to connect to the server
        host = (VSEHost) o;
        if ( !host.connect() )
            return;

        // A fresh dialog is built on each call, replacing any earlier one held in f.
        f = new JDialog(VSENavigator.getNavFrame(), false);
        f.setTitle("Display VTOC Utility - Host " + host.toString());

        PowerGridLayout gl = new PowerGridLayout(70,40);
        f.getContentPane().setLayout(gl);

        // create the volume list
        lab = new JLabel("Please select a volume");
        gl.setLayoutInfo(lab,1,1,68,0);
        f.getContentPane().add(lab);

        listVolumes = new JList();
        listVolumes.addMouseListener( this );
        scrollpane = new JScrollPane(listVolumes);
        gl.setLayoutInfo(scrollpane,1,5,68,20);
        f.getContentPane().add(scrollpane);

        // create the jobclass entry:
        lab = new JLabel("Class:");
        lab.setVerticalAlignment(SwingConstants.TOP);
        gl.setLayoutInfo(lab,1,27,16,0);
        f.getContentPane().add(lab);

        // The job class field starts with the host default and is set to it again once the list is
        // filled.
        tf = new JTextField(host.getDefaultJobClass());
        gl.setLayoutInfo(tf,20,27,8,0);
        f.getContentPane().add(tf);

        // create a information label
        lab = new JLabel("Only VSE disks can be displayed using this dialog!");
        lab.setForeground(Color.blue.darker());
        gl.setLayoutInfo(lab,1,31,68,3);
        f.getContentPane().add(lab);

        // add buttons:
        JPanel pButtons = new JPanel();
        pButtons.setLayout( new FlowLayout(FlowLayout.LEFT) );

        btOK = new JButton("Display");
        btOK.addActionListener( this );
        pButtons.add(btOK);

        btClose = new JButton("Close");
        btClose.addActionListener( this );
        pButtons.add(btClose);

        btHelp = new HelpButton("dispvtoc.html");
        pButtons.add(btHelp);

        gl.setLayoutInfo(pButtons,1,35,68,0);
        f.getContentPane().add( pButtons );

        f.addKeyListener (new HelpKeyListener("dispvtoc.html"));

        // The dialog is shown only when the console query answered. Otherwise fillComboBox has
        // already asked for a CUU and run the job, or the user cancelled, and no selection dialog
        // appears.
        if ( fillComboBox((VSEHost) o) ) {
            tf.setText(host.getDefaultJobClass());
            f.pack();
            f.setLocationRelativeTo(VSENavigator.getNavFrame());
            f.setVisible(true);
        }
    }

    /**
     * Runs the console volume query through the worker and turns the reply into list rows. It
     * returns true whenever output arrived, even if no row passed the filter. Without output it
     * falls back to asking for a CUU, starts the job directly and returns false.
     */
    public boolean fillComboBox(VSEHost host) {

        String tmp="";
        // Must be set before addWorker, because run() reads it on the communication thread.
        action = CONREQUEST;

        this.host.getDataConnection().addWorker(this);
        this.host.getDataConnection().waitForWorkerFinished(this, getTimeout(), "Scanning for volumes...");

        // Local copy of the worker's result, read after the wait returns.
        Vector consOutput = this.consOutput;

        Vector volume=new Vector();
        // Placeholder until the header line is found; each device row must contain cuumsg, so
        // lines before the header pass only if they contain this placeholder text.
        String cuumsg="falsch";
        boolean MsgFound = false;
        String ARLabel   = "AR";
        String CUULabel  = "CUU";
        String CODELabel = "CODE";
        String DevIdLabel= "DEVICE-ID";
        String DevTypLabel= "DEV.-TYP";
        String TAPELabel = "TAPE";
        String Label3480 = "3480";  // check also for tape devices!
        String Label3490 = "3490";  // check also for tape devices!

        if (consOutput != null) {
            for (int x=0;x<consOutput.size();x++) {
                tmp = ((VSEConsoleMessage)consOutput.elementAt(x)).getMessage();

                // The first line holding AR, CUU, CODE and either DEVICE-ID or DEV.-TYP is the
                // header. Its characters 4-7 become the tag that each later row must carry. For a
                // header starting "AR 0015 ", cuumsg is "0015", which matches the "AR 0015" prefix
                // the query uses. After this, every line goes to the row test.
                if (!MsgFound &&
                    (tmp.indexOf(ARLabel)    > -1) &&
                    (tmp.indexOf(CUULabel)   > -1) &&
                    (tmp.indexOf(CODELabel)  > -1) &&
                    ( (tmp.indexOf(DevIdLabel)  > -1) ||
                      (tmp.indexOf(DevTypLabel) > -1) )
                    )
                  {
                     // retrieved information about CUU
                     cuumsg = tmp.substring(3,7);
                     MsgFound = true;
                  }
                else
                  if (
                         (
                       (tmp.length() < 10 || // skip lines with a letter G-Z in columns 9-10
                            !(
                              tmp.substring(8,10).indexOf("G") > -1 ||
                              tmp.substring(8,10).indexOf("H") > -1 ||
                              tmp.substring(8,10).indexOf("I") > -1 ||
                              tmp.substring(8,10).indexOf("J") > -1 ||
                              tmp.substring(8,10).indexOf("K") > -1 ||
                              tmp.substring(8,10).indexOf("L") > -1 ||
                              tmp.substring(8,10).indexOf("M") > -1 ||
                              tmp.substring(8,10).indexOf("N") > -1 ||
                              tmp.substring(8,10).indexOf("O") > -1 ||
                              tmp.substring(8,10).indexOf("P") > -1 ||
                              tmp.substring(8,10).indexOf("Q") > -1 ||
                              tmp.substring(8,10).indexOf("R") > -1 ||
                              tmp.substring(8,10).indexOf("S") > -1 ||
                              tmp.substring(8,10).indexOf("T") > -1 ||
                              tmp.substring(8,10).indexOf("U") > -1 ||
                              tmp.substring(8,10).indexOf("V") > -1 ||
                              tmp.substring(8,10).indexOf("W") > -1 ||
                              tmp.substring(8,10).indexOf("X") > -1 ||
                              tmp.substring(8,10).indexOf("Y") > -1 ||
                              tmp.substring(8,10).indexOf("Z") > -1
                            )
                         )
                      &&
                          (tmp.indexOf(ARLabel)    > -1) &&
                          (tmp.indexOf(cuumsg)   > -1) &&
                          (tmp.length()>26) &&
                          (tmp.indexOf(TAPELabel)== -1) &&
                          !tmp.substring(8,11).equals(CUULabel) &&  // "CUU" label
                          !tmp.substring(8,11).equals("   ")     && // blank space
                          (tmp.indexOf("CMS-D")< 0 ) &&  // CMS disks
                          (tmp.indexOf("DOWN") < 0 ) &&  // "DOWN" or "DOWN,NOT OPER.
                          (tmp.indexOf("NOT OPER.") < 0 ) &&
                          (tmp.indexOf(Label3480) < 0 ) && // tape devices
                          (tmp.indexOf(Label3490) < 0 ) // tape devices
                         )
                    )
                  {
                     // Optional third part taken from columns 29-34, trimmed, and used only when
                     // the line is longer than 34 characters; if those columns are blank the row
                     // still gets a trailing " - " with nothing after it.
                     String Data_Blanks = "";
                     if (tmp.length()>34) {

                        Data_Blanks = " - "+tmp.substring(28,34).trim();
                     }
                     // doOkButtonAction relies on this layout: the first three characters are the
                     // CUU and the text after a second " - " is the volume id. For "0A1 - 123456789 -
                     // xyz" that gives "0A1" and "xyz"; a two-part row gives no volume id.
                     volume.addElement(tmp.substring(8,12).trim() + " - " +
                                       tmp.substring(18,27).trim() + Data_Blanks);
                  }
            }

            // Replaces the list contents, so an empty reply gives an empty list while still
            // returning true.
            listVolumes.setListData(volume);
            return true;
        }

        // Reached only when the console query failed, so no device list exists.
        String s = JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(),
                                                               "The console is in use! Could not get a device list!\n"+
                                                               "Please enter the CUU address of the device:",
                                                               "VSE Navigator",
                                                               JOptionPane.QUESTION_MESSAGE);
        if (s==null)
            return false;
        // The typed CUU is uppercased and also used as the volume id shown in the output dialog's
        // title.
        s=s.toUpperCase();
        strVolid = s;
        // Always uses the host default job class, since the class field is not yet shown;
        // returning false keeps go() from showing the selection dialog.
        startJobExecution(s, this.host.getDefaultJobClass());
        return false;
    }

    /**
     * Reads the HOSTS/TIMEOUT setting in seconds of waiting. A missing or non-numeric value falls
     * back to 10. With "30", the wait uses 30 and the console command gets 50, because run() adds
     * 20.
     */
    public int getTimeout() {

        String vdef = VSENavigator.getCfg().getValue("HOSTS","TIMEOUT");

        int timeout;
        try {
            timeout = (new Integer(vdef)).intValue();
        } catch (Exception e) {
            timeout = 10;
        }
        return timeout;
    }

    public ToolbarEntry getToolbarEntry() {
        return tbEntry;
    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return staticMenuItem;
    }

    /**
     * The context-menu item is offered only for host nodes.
     */
    public MenuItemWithAccel getDynamicMenu(Object o) {
        if (o instanceof VSEHost)
            return dynamicMenuItem;
        else
            return null;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==btOK) {
            doOkButtonAction();
        }
        else if (e.getSource()==btClose) {
            // Disposing and clearing f means a later go() builds a new dialog.
            f.dispose();
            f = null;
        }
    }

    /**
     * For "150 - 3390 - SYSRES", lastIndexOf finds the second " - " at index 10, which is past the
     * first at index 3, so the volume id is "SYSRES". For "150 - 3390" both searches return 3 and
     * the id is empty. Only the first three characters are kept as the CUU.
     */
    public void doOkButtonAction() {
        String s = ((String) listVolumes.getSelectedValue());
        if (s!=null) {

            int volPos = s.lastIndexOf(" - ");
            strVolid = volPos > s.indexOf(" - ") ? s.substring(volPos+3).trim() : "";
            s = s.toString().substring(0,3);

            String jobclass = tf.getText();
            // A job class is taken from the field only when it is exactly one character; empty or
            // longer input falls back to the host default.
            if (jobclass.length()==1)
                startJobExecution(s, jobclass);
            else
                startJobExecution(s, host.getDefaultJobClass());
        }
        else
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
                                                          "Please select a volume",
                                                          "VSE Navigator",
                                                          JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Fills the lvtoc.skl skeleton with JOBCLASS and CUU, writes it to a temp file and submits it
     * through the worker. An IOException is logged to stdout and ends the call without submitting
     * anything.
     */
    protected void startJobExecution(String devId, String jobClass) {
        File file = Utilities.CommonGetTempFile(null);

        try {
            PrintWriter pw =
                new PrintWriter(new FileWriter(file));

            // The inner finally closes the writer even when parsing fails; the IOException still
            // reaches the outer catch.
            try {
            SkeletonParser parser=new SkeletonParser(SkeletonParser.getSkeleton("lvtoc.skl"));
            Properties vars=new Properties();
            vars.setProperty("JOBCLASS", jobClass);
            vars.setProperty("CUU", devId);
            parser.setVariables(vars);
            parser.process(pw);
            } finally {
            pw.close();
            }
        } catch (IOException e) {
            System.out.println("--------------------------------------------------");
            System.out.println("IOException in class LVTOCOpenDialog");
            System.out.println("Function  = startJobExecution()");
            System.out.println("Exception = "+e);
            System.out.println("Message   = File not found");
            System.out.println("--------------------------------------------------");
            return;
        }

        File outfile = Utilities.CommonGetTempFile(null);
        // These three fields must be set before addWorker, since run() reads them on the
        // communication thread.
        action           = JOBREQUEST;
        jobToExecute     = file;
        jobOutput        = outfile;

        host.getDataConnection().addWorker(this);
        host.getDataConnection().waitForWorkerFinished(this, getTimeout(), "Executing job...");

        File tmpfile = outfile;

        // Opened after the wait returns, with whatever the output file then holds.
        new LVTOCDialog(tmpfile, host, strVolid);
    }

    /**
     * A double-click on a row acts like the Display button.
     */
    public void mouseClicked (MouseEvent e) {
        if (e.getClickCount()==2)
            doOkButtonAction();
    }

    public void mousePressed (MouseEvent e) {};

    public void mouseReleased (MouseEvent e) {};

    public void mouseEntered (MouseEvent e) {};

    public void mouseExited (MouseEvent e) {};

    /**
     * Fetches the POWER and console handles from the host's VSE system; run() uses them for both
     * request types.
     */
    public void init(CommunicationThread ct) {
        VSESystem d = host.getDataConnection().getVSESystem();
        this.power   = d.getVSEPower();
        this.console = d.getVSEConsole();
    }

    /**
     * Sends the "volume" console command with the "AR 0015 1I40I" text and a timeout 20 seconds
     * longer than the caller's wait, or executes the job file into the output file. A failed job
     * is reported to the user. A failed console query only clears consOutput, which sends
     * fillComboBox to the manual CUU prompt.
     */
    public void run(CommunicationThread ct) {
        try {
            if (action==CONREQUEST)
                consOutput = console.execute("volume",null,"AR 0015 1I40I",(getTimeout()+20));
            if (action==JOBREQUEST)
                power.executeJob(jobToExecute, jobOutput);
        }
        catch (Throwable e) {
            if (action != CONREQUEST)
                host.getDataConnection().displayMsgForException(e);
            else
                consOutput = null;
        }
    }

    /**
     * Only a running job can be cancelled, through POWER's cancel flag; the console query is not
     * stopped here.
     */
    public void cancel(CommunicationThread ct) {
        if (action==JOBREQUEST )
            power.setCancel(true);
    };

    /**
     * Empty, because callers read the results themselves once waitForWorkerFinished returns.
     */
    public void done(CommunicationThread ct) {
    };

}

/*
 * Builds a form for copying a librarian member to a remote FTP server and runs that copy as a
 * batch job on the host. The constructor lays out the remote file name, remote server and local
 * settings groups, and it resolves the server's address at once. Pressing the send button queues
 * the panel itself as a worker on the host's data connection. run then fills the senddump skeleton
 * from the current field values and submits it through the system object that init stored. The
 * inner FTPOutStream collects the job output lines and the highest return code, which are saved to
 * a local file and shown as status. actionRunning, written through blockInput, stops a second
 * submission while one is still running.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * This class represents the panel with all of the job submission information
 * displayed.
 */
public class SendDumpPanel extends JPanel implements ActionListener, CommunicationWorker {

    /** The copyright notice for this class. */
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The parent frame of this dialog. */
    JFrame parent;

    /**
     * okButton is disabled whenever address lookup yields "Unknown", and viewButton stays disabled
     * until the first run has finished.
     */
    JButton okButton;
    JButton closeButton;
    JButton viewButton;
    JButton ipButton;    
    /** The help button on this panel. */
    HelpButton helpButton;

    VSELibrarianMember member;

    PowerGridLayout pgl;

    JTextField tfSymbName;
    JTextField tfRemoteUser;
    JTextField tfLocalUser;
    /**
     * Holds the resolved address of tfSymbName, or the literal "Unknown" when resolution failed;
     * the send button is enabled or disabled by comparing against that text.
     */
    JTextField tfIpaddr;
    JTextField tfClass;
    JTextField tfSysid;
    /**
     * A plain text field, and its text goes into the job unchanged as PASS.
     */
    JTextField tfRemotePwd1;
    JTextField tfTcplib;
    JTextField tfTcpslib;
    JPasswordField tfLocalPwd1;
    JLabel label;
    JLabel status;
    JRadioButton rbUS, rbEMEA;
    JTextField tfPMRNo;
    JTextField tfBranch;
    JTextField tfRemoteName;
    JTextField tfRemoteType;
    JComboBox cbCountry;

    /** Keeps track if an action is currently running. */
    private boolean actionRunning = false;

    /**
     * Taken from the member's host at construction; each submission is queued on it as a worker.
     */
    private DataConnection connection;

    /**
     * Selects what run does; ACTION_SUBMIT_JOB is the only value defined, and run acts only on it.
     */
    private int action;
    private static final int ACTION_SUBMIT_JOB = 0;

    /**
     * Set in init and used by submitJob, so a run that reaches submitJob without init would have
     * no system to submit to.
     */
    private VSESystem system;
    
    /**
     * Stays null until the first run saves its output; viewOutput and the close handler both read
     * it.
     */
    private File outFile;

    /**
     * Constructor.
     */
    public SendDumpPanel(JFrame parent, VSELibrarianMember member) {
        super();

    	/*** Init data members */
        this.member = member;
        this.parent = parent;

        pgl = new PowerGridLayout(80,88);
        setLayout(pgl);

        label = new JLabel("Library member:");
        pgl.setLayoutInfo(label, 2, 2, 20, 3);
        add(label);

        label = new JLabel(member.getFullMemberName());
        label.setForeground(Color.blue.darker());
        pgl.setLayoutInfo(label, 22, 2, 33, 0);
        add(label);

        /*** *** Remote File Name *** ***/

        JPanel p1 = new JPanel();
        p1.setBorder(new TitledBorder("Remote File Name:  pmr#.bbb.ccc.name.type"));
        PowerGridLayout pgl1 = new PowerGridLayout(78, 12);
        p1.setLayout(pgl1);
        pgl.setLayoutInfo(p1, 1, 6, 78, 16);
        add(p1);

        label = new JLabel("PMR");
        pgl1.setLayoutInfo(label, 2, 3, 16, 0);
        p1.add(label);

        tfPMRNo = new JTextField("PMR#");
        pgl1.setLayoutInfo(tfPMRNo, 18, 3, 12, 0);
        p1.add(tfPMRNo);

        label = new JLabel(".");
        pgl1.setLayoutInfo(label, 31, 3, 3, 3);
        p1.add(label);

        tfBranch = new JTextField("Branch");
        pgl1.setLayoutInfo(tfBranch, 34, 3, 10, 0);
        p1.add(tfBranch);

        label = new JLabel(".");
        pgl1.setLayoutInfo(label, 46, 3, 3, 3);
        p1.add(label);

        // ***** START - Combo Box **** //
        cbCountry = new JComboBox();
        // Editable so that a code not in the list can be typed; submitJob keeps only the text
        // before " (", so the entry "649 (Canada)" is sent as "649".
        cbCountry.setEditable(true);
        pgl1.setLayoutInfo(cbCountry, 48, 3, 28, 0);
        cbCountry.addItem("000 (U.S.)");
        cbCountry.addItem("616 (Australia)");
        cbCountry.addItem("618 (Austria)");
        cbCountry.addItem("630 (Puerto Rico)");
        cbCountry.addItem("641 (China)");
        cbCountry.addItem("649 (Canada)");
        cbCountry.addItem("706 (France)");
        cbCountry.addItem("724 (Germany)");
        cbCountry.addItem("758 (Italy)");
        cbCountry.addItem("760 (Japan)");
        cbCountry.addItem("806 (Norway)");
        cbCountry.addItem("838 (Spain)");
        cbCountry.addItem("846 (Sweden)");
        cbCountry.addItem("848 (Switzerland)");
        cbCountry.addItem("866 (United Kingdom)");
        cbCountry.addItem("999 (Other)");
        // This entry has no " (", so submitJob passes it to the job unchanged if it is left
        // selected.
        cbCountry.addItem("See help for more");
        
        p1.add(cbCountry);
        // ***** END - Combo Box **** //

        label = new JLabel("File name");
        pgl1.setLayoutInfo(label, 2, 7, 16, 0);
        p1.add(label);

        tfRemoteName = new JTextField("SYSDUMP");
        pgl1.setLayoutInfo(tfRemoteName, 18, 7, 20, 0);
        p1.add(tfRemoteName);

        label = new JLabel(".");
        pgl1.setLayoutInfo(label, 40, 7, 3, 3);
        p1.add(label);

        tfRemoteType = new JTextField("DUMP");
        pgl1.setLayoutInfo(tfRemoteType, 42, 7, 20, 0);
        p1.add(tfRemoteType);

        /*** *** Remote FTP Server *** ***/

        p1 = new JPanel();
        p1.setBorder(new TitledBorder("Remote FTP Server"));
        pgl1 = new PowerGridLayout(78, 23);
        p1.setLayout(pgl1);
        pgl.setLayoutInfo(p1, 1, 23, 78, 31);
        add(p1);

        label = new JLabel("Symbolic Name");
        pgl1.setLayoutInfo(label, 2, 3, 26, 3);
        p1.add(label);

        tfSymbName = new JTextField("dumps-us.example");
        pgl1.setLayoutInfo(tfSymbName, 28, 3, 48, 0);
        p1.add(tfSymbName);

        label = new JLabel("IP Address");
        pgl1.setLayoutInfo(label, 2, 7, 26, 3);
        p1.add(label);

        // getIpaddr reads tfSymbName, so the name field must already be built here. The lookup
        // runs on the thread that builds the panel and can take as long as the name resolution.
        tfIpaddr = new JTextField(getIpaddr());
        pgl1.setLayoutInfo(tfIpaddr, 28, 7, 24, 0);
        p1.add(tfIpaddr);

        ipButton = new JButton("Set IPADDR");
        pgl1.setLayoutInfo(ipButton, 53, 7, 20, 0);
        ipButton.addActionListener(this);
        p1.add(ipButton);

        label = new JLabel("User Name");
        pgl1.setLayoutInfo(label, 2, 11, 26, 3);
        p1.add(label);

        tfRemoteUser = new JTextField("anonymous");
        pgl1.setLayoutInfo(tfRemoteUser, 28, 11, 30, 0);
        p1.add(tfRemoteUser);

        label = new JLabel("Password");
        pgl1.setLayoutInfo(label, 2, 15, 26, 3);
        p1.add(label);

        tfRemotePwd1 = new JTextField("your e-mail addr.");
        pgl1.setLayoutInfo(tfRemotePwd1, 28, 15, 30, 0);
        p1.add(tfRemotePwd1);

        ButtonGroup grp1 = new ButtonGroup();

        label = new JLabel("Region");
        pgl1.setLayoutInfo(label, 2, 19, 26, 0);
        p1.add(label);

        // Starts selected to match the default symbolic name. Selecting either button replaces the
        // name and resolves it again in actionPerformed.
        rbUS = new JRadioButton("US", true);
        rbUS.addActionListener(this);
        pgl1.setLayoutInfo(rbUS, 28, 19, 12, 0);
        p1.add(rbUS);
        grp1.add(rbUS);

        rbEMEA = new JRadioButton("EMEA");
        rbEMEA.addActionListener(this);
        pgl1.setLayoutInfo(rbEMEA, 42, 19, 12, 0);
        p1.add(rbEMEA);
        grp1.add(rbEMEA);

        /*** *** Local Settings *** ***/

        p1 = new JPanel();
        p1.setBorder(new TitledBorder("Local Settings"));
        pgl1 = new PowerGridLayout(78, 20);
        p1.setLayout(pgl1);
        pgl.setLayoutInfo(p1, 1, 55, 78, 20);
        add(p1);

        label = new JLabel("FTP user");
        pgl1.setLayoutInfo(label, 2, 4, 20, 3);
        p1.add(label);

        tfLocalUser = new JTextField();
        pgl1.setLayoutInfo(tfLocalUser, 22, 4, 20, 0);
        p1.add(tfLocalUser);

        label = new JLabel("Job class");
        pgl1.setLayoutInfo(label, 46, 4, 20, 3);
        p1.add(label);

        tfClass = new JTextField("A");
        pgl1.setLayoutInfo(tfClass, 66, 4, 10, 0);
        p1.add(tfClass);

        label = new JLabel("Password");
        pgl1.setLayoutInfo(label, 2, 9, 20, 3);
        p1.add(label);

        tfLocalPwd1 = new JPasswordField();
        pgl1.setLayoutInfo(tfLocalPwd1, 22, 9, 20, 0);
        p1.add(tfLocalPwd1);

        label = new JLabel("System ID");
        pgl1.setLayoutInfo(label, 46, 9, 20, 3);
        p1.add(label);

        tfSysid = new JTextField("00");
        pgl1.setLayoutInfo(tfSysid, 66, 9, 10, 0);
        p1.add(tfSysid);

        label = new JLabel("TCP/IP Library");
        pgl1.setLayoutInfo(label, 2, 14, 20, 3);
        p1.add(label);

        tfTcplib = new JTextField("PRD1");
        pgl1.setLayoutInfo(tfTcplib, 22, 14, 16, 0);
        p1.add(tfTcplib);

        label = new JLabel(".");
        pgl1.setLayoutInfo(label, 40, 14, 3, 3);
        p1.add(label);

        tfTcpslib = new JTextField("BASE");
        pgl1.setLayoutInfo(tfTcpslib, 43, 14, 16, 0);
        p1.add(tfTcpslib);

        /*** *** Status *** ***/
        status = new JLabel();
        pgl.setLayoutInfo(status, 1, 76, 78, 4);
        status.setBorder(new BevelBorder(BevelBorder.LOWERED));
        add(status);

        /*** *** Ok/Close *** ***/
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT));

        okButton = new JButton("Send Dump");
        okButton.addActionListener(this);
        bp.add(okButton);

        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        bp.add(closeButton);

        viewButton = new JButton("View job output");
        // Stays disabled until run has produced output to view.
        viewButton.setEnabled(false);
        viewButton.addActionListener(this);
        bp.add(viewButton);

        helpButton = new HelpButton("sendDump.html");
        bp.add(helpButton);
        
        pgl.setLayoutInfo(bp, 1, 81, 78, 0);
        add(bp);

        // An unresolvable name leaves the send button disabled until ipButton or a region button
        // resolves a name again.
        if (tfIpaddr.getText().equals("Unknown")) {
            setStatus("IP address could not be determined.");
             okButton.setEnabled(false);
        } else {
            setStatus("Ready for sending dump to IBM.");    
        }

        // Initialize the connection to the host.
        connection = member.getHost().getDataConnection();
    }

    /**
     * Gets the IP address of the selected host name.
     */
    private String getIpaddr() {
        String ipaddr;
        try {
            // InetAddress.toString gives "hostname/address" or, with no host name, "/address". In
            // the first case, keeping the text from the slash and then replacing the slash with a
            // space and trimming leaves just the address. In the second case indexOf returns 0, so
            // the substring step is skipped, and the replace and trim still remove the leading
            // slash.
            String s = InetAddress.getByName(tfSymbName.getText()).toString();
            if (s.indexOf("/") > 0)
                s = s.substring(s.indexOf("/"));
            ipaddr = s.replace('/', ' ').trim();
        }
        catch (UnknownHostException e) {
            // This sentinel text is what the constructor and actionPerformed compare against to
            // disable sending.
            ipaddr = "Unknown";    
        }    
        
        return ipaddr;
    }

    /**
     * Sets a new status.
     */
    private void setStatus(String s) {
        status.setText(" " + s);
        status.repaint();
    }

    /**
     * Marks whether an action is currently running on this panel.
     */
    private synchronized void blockInput(boolean block) {
        // Set on the event thread in actionPerformed and from the communication thread in run,
        // and read on the event thread in actionPerformed.
        actionRunning = block;
    }

    /**
     * This method is called to submit the job to the host and to wait for
     * completion.
     */
    private void submitJob() throws ResourceException, IOException {
        // For the editable box this is either a listed item or the typed text, and both are
        // strings.
        String country = (String)cbCountry.getSelectedItem();
        
        // The test uses > 0 rather than >= 0, so a value that starts with " (" is kept whole
        // instead of being cut to an empty string.
        if (country.indexOf(" (") > 0)
            country = country.substring(0, country.indexOf(" ("));

        // generate job stream
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintWriter pwOs = new PrintWriter(os);
        // Each value below is given to the parser under a key name, so renaming a key changes what
        // the skeleton receives.
        SkeletonParser sklParser =
            new SkeletonParser(SkeletonParser.getSkeleton("senddump.skl"));

        Properties skl = new Properties();
        skl.setProperty("JOBNAME", "FTPDUMP");
        skl.setProperty("JOBCLASS", tfClass.getText());
        skl.setProperty("SYSID", tfSysid.getText());
        skl.setProperty("LIBDEF", tfTcplib.getText() + "." + tfTcpslib.getText());
        skl.setProperty("LIBRARY", member.lib + "." + member.slib);
        skl.setProperty("IPADDR", tfIpaddr.getText());
        skl.setProperty("USER", tfRemoteUser.getText());
        skl.setProperty("PASS", tfRemotePwd1.getText());
        skl.setProperty("LUSER", tfLocalUser.getText());
        skl.setProperty("LPASS", new String(tfLocalPwd1.getPassword()));
        skl.setProperty("MEMBER", member.getFullMemberName());
        skl.setProperty("PMRNO", tfPMRNo.getText());
        skl.setProperty("BRANCH", tfBranch.getText());
        skl.setProperty("COUNTRY", country);
        skl.setProperty("NAME", tfRemoteName.getText());
        skl.setProperty("TYPE", tfRemoteType.getText());

        sklParser.setVariables(skl);
        sklParser.process(pwOs);
        // PrintWriter buffers its output, and closing it flushes the expanded job into os before
        // toByteArray reads it.
        pwOs.close();

        // The whole job is held in memory and fed to executeJob as an input stream, while the job
        // output comes back line by line through dos.writeBytes.
        DataInputStream dis =
            new DataInputStream(new ByteArrayInputStream(os.toByteArray()));
        FTPOutStream dos = new FTPOutStream();
        system.getVSEPower().executeJob(dis, dos);
        
        // Saving job output
        saveOutput(dos.getAllLines());
        
        // Check if job completion code > 0
        if (dos.getMaxRC() > 0) {
            // maxRC starts at 99, so output that never shows the return-code marker also counts as
            // a failure. The output was saved before this check, so it can still be viewed after a
            // failure.
            throw new ResourceException("Job failed with rc = " + dos.getMaxRC() + ". View job output for details."); 
        }      
    }


    
    /** 
     * Saves job output to disk for access/viewing
     */
    
    private void saveOutput(Vector allLines) throws IOException{
        // A relative name, so the file lands in the process's working directory and each run
        // overwrites the previous one.
        outFile = new File("ftp.txt");
        PrintWriter pwOs = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
  
        for(int i=0; i < allLines.size(); i++) {
            // the stream kept the lines without their separators, so each gets its line end here
            pwOs.println((String)allLines.elementAt(i));
        }
        pwOs.close();     
    }
    
    /**
     * Starts the viewer configured under VIEWER and FILE on the saved job output; any failure to
     * start it is ignored, and the status line is not changed.
     */
    private void viewOutput() {
        
        String value = VSENavigator.getFileTypeController().getCfg().getValue("VIEWER", "FILE");
        // The configured viewer command must contain "%1". Everything before it is taken as the
        // program, and the file path is appended as one argument.
        String program = value.substring(0, value.indexOf("%1"));

        try {
            // Only reachable through viewButton, which is enabled after a run, and by then
            // saveOutput will normally have set outFile.
            Utilities.exec(program, outFile.toString());
        }
        catch (Exception e) {
        }
    }
    

    /**
     * This method is called when any button is pushed or selected.
     * 
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {


        // Events are told apart by the identity of their source, and only the first matching
        // branch runs.
        if (event.getSource() == okButton) {

            // While a run is in progress, another press only updates the status text.
            if (!actionRunning) {
                action = ACTION_SUBMIT_JOB;
                // Without a connection no worker is queued, and run would never unblock input.
                blockInput(connection.isConnected());
                // The queued worker is this panel, so run reads the form fields as they are when
                // it executes, not as they were at this press.
                connection.addWorker(SendDumpPanel.this);
            } else {
                setStatus("An action is currently being performed. Please wait.");
            }

        } else if (event.getSource() == ipButton) {
              // Resolves whatever name is currently typed in tfSymbName.
              tfIpaddr.setText(getIpaddr());
              tfIpaddr.repaint();   
              okButton.setEnabled(!tfIpaddr.getText().equals("Unknown"));
        }else if (event.getSource() == viewButton) {
              viewOutput();    
        } else if (event.getSource() == rbUS) {
              // Switching region overwrites any name or address the user typed, and it enables or
              // disables sending according to the new lookup.
              tfSymbName.setText("dumps-us.example");
              tfIpaddr.setText(getIpaddr());
              tfIpaddr.repaint();
              okButton.setEnabled(!tfIpaddr.getText().equals("Unknown"));
        } else if (event.getSource() == rbEMEA) {
              tfSymbName.setText("dumps-eu.example");
              tfIpaddr.setText(getIpaddr());
              tfIpaddr.repaint();
              okButton.setEnabled(!tfIpaddr.getText().equals("Unknown"));
        } else if (event.getSource() == closeButton) {
            // The saved output file is removed when the window closes; any failure here is
            // ignored, so the window still closes.
            try{
              outFile.delete();                   
            } catch (Exception e) {}
                 
            parent.dispose();
            parent = null;
            
        }
    }

    // *** External Listener

    /**
     * {@inheritDoc}
     */
    public void init(CommunicationThread source) {

        // Gets the system through the member's host rather than the stored connection field, and
        // run needs it before submitJob can call executeJob.
        system = member.getHost().getDataConnection().getVSESystem();
    }

    /**
     * {@inheritDoc}
     */
    public void run(CommunicationThread source) {

        // Only ACTION_SUBMIT_JOB is handled, and any other value does nothing.
        if (action == ACTION_SUBMIT_JOB) {

            // Keeps the flag set for the whole submission on this thread; it is cleared only after
            // the status and view button are updated, whatever the outcome.
            blockInput(true);
            try {
                setStatus("Submitting FTP job ...");
                submitJob();
                setStatus("Dump successfully transferred, rc = 0.");
            }
            catch (Exception e) {
                // Every exception, including the return-code failure from submitJob, becomes the
                // status text, and a null message appears as "null".
                setStatus("" + e.getMessage());
            }
            // Enabled after failures too. If executeJob itself threw, this run wrote no new output
            // file.
            viewButton.setEnabled(true);    
            blockInput(false);
        }

    }

    /**
     * {@inheritDoc}
     */
    public void cancel(CommunicationThread source) {
        // Clears the running flag so that the send button can queue work again after a cancelled
        // worker.
        blockInput(false);
    }

    /**
     * {@inheritDoc}
     */
    public void done(CommunicationThread source) {
    }



    /**
     * This class implements an output stream for the job submission.
     */
    public class FTPOutStream implements DataOutput {
        public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

        // The lines that come thru writeBytes as a Vector.
        protected Vector vLines;
        /**
         * The starting value 99 makes output with no return-code line count as a failure. Every
         * matching line overwrites it, so the last value parsed is the one that remains.
         */
        protected int maxRC = 99;

        /**
         * Constructor.
         */
        public FTPOutStream() {
            vLines = new Vector();
        }

        // ****** Unimplemented methods for this class. ******

        public void write(byte b[]) {}

        /**
         * Every DataOutput method except writeBytes discards its input, so output reaches this
         * stream only through writeBytes.
         */
        public void write(byte b[], int off, int len) {}

        public void write(int b) {}

        public void writeBoolean(boolean v) {}

        public void writeByte(int v) {}

        public void writeChar(int v) {}

        public void writeChars(String s) {}

        public void writeDouble(double v) {}

        public void writeFloat(float v) {}

        public void writeInt(int v) {}

        public void writeLong(long v) {}

        public void writeShort(int v) {}

        public void writeUTF(String s) {}

        // ********* Note that this method is where all output lines come
        // thru ********
        public final void writeBytes(String s) {

            // A string that is only the platform line separator is dropped, so each stored element
            // is one line of output.
            if (!s.equals(System.getProperty("line.separator")))
                vLines.addElement(s);
            
            int loc = s.indexOf("MAX.RETURN CODE");
            
            if (loc >= 0) {
                try {
                    // The marker is 15 characters long, and the code is read from the four
                    // characters that start one position after it. For "MAX.RETURN CODE 0004" this
                    // is "0004", which gives 4. Text that is too short or not numeric throws, and
                    // the exception is swallowed, so maxRC keeps its earlier value.
                    String tmps = s.substring(loc+16, loc+20);
                    maxRC = new Integer(tmps).intValue();
                } catch (Exception e) {};
            }
        }
        
        public int getMaxRC() {
            return maxRC;    
        }

        /**
         * Returns the live Vector that writeBytes keeps filling, not a copy.
         */
        public Vector getAllLines() {
            return vLines;
        }
    }
}

/*
 * Represents one job sent to the host as a tree and table node. Its state is kept in a binary .sub
 * file in the directory of its submitted-jobs folder, and follow-on jobs become nested nodes whose
 * files share that directory. A folder or parent job loads its children by scanning that directory
 * and keeping only the files whose stored parent name matches it. While connected, each unfinished
 * node listens to the navigator's global timer: actionPerformed counts down a configurable delay,
 * then hands the node to the data connection as a worker whose run method queries the host queues
 * on the communication thread. Results come back through shared fields (action, msgForChild,
 * completedEntry, enumResult), which are set before the worker is queued and read only after it
 * has finished.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERInCreationEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERListEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERPuncherEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERReaderEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERTransmitEntry;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Tree node for a job submitted to the host. Polls POWER for the completion of the job,
 * collects its list and punch output and keeps its state in a .sub file.
 */
public class SubmittedJob extends VSEAbstractObject implements VSETableModelMember, ActionListener, CommunicationWorker, VSEResourceListener
{
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
    /**
     * Status codes are stored as one byte in the .sub file, so their values are part of the file
     * format; 0 stands for no such job and gets a null status text.
     */
    public static final int STATUS_NOTHING = 0;
    public static final int STATUS_SUBMITTED = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_HOLDING = 4;
    public static final int STATUS_RUNNING = 5;
    public static final int STATUS_COMPLETED = 6;
    /**
     * Loaded once and shared by every instance; getIcon picks one of the three by status.
     */
    protected static Icon stateSubmitIcon = new ImageIcon(Utilities.getResource("images/submittedjobs/submitted.gif"));
    protected static Icon stateRunIcon = new ImageIcon(Utilities.getResource("images/submittedjobs/running.gif"));
    protected static Icon stateComplIcon = new ImageIcon(Utilities.getResource("images/submittedjobs/completed.gif"));
    /**
     * Countdown lengths, counted in global timer events, that are used one after another between
     * polls. The last entry repeats for every later poll. The static initializer below fills it
     * once; insertToTimer and actionPerformed read it.
     */
    protected static int[] delay;

    /**
     * Selects what run and listAdded do on the communication thread: 0 polls the reader entry of
     * job, 1 enumerates queueToEnum for jobNameToEnum into enumResult. It is set before each
     * addWorker call and is not changed while the worker runs.
     */
    int action;
    /**
     * Only used with action 0: false looks for this job's own completion data, true asks for the
     * job's child list and takes a reported child as the follow-on job.
     */
    boolean msgForChild;
    /**
     * Job name filter for the queue enumeration of action 1.
     */
    String jobNameToEnum;
    /**
     * Navigator queue node whose queue ID picks the connector queue that run enumerates.
     */
    VSEPOWERQueue queueToEnum;
    /**
     * Queue entries built by listAdded during one enumeration; run replaces it with a new Vector
     * at the start of each action 1, and updateOutputs reads it after the worker has finished.
     */
    Vector enumResult;
    /**
     * Result of the last action 0 poll, written on the communication thread by run or listAdded;
     * null means nothing was found and makes actionPerformed back off to the next delay.
     */
    VSEPowerEntry completedEntry = null;

    /**
     * Display name, and also the base name of this node's .sub and .job files in the host
     * directory.
     */
    protected String description;
    /** description of the parent submitted job, empty for jobs directly in the folder */
    protected String parentJob;
    /**
     * Written through setStatus or by getInstanceForFile, and stored as one byte by doSaveToDisk.
     */
    public int status;  // can also be 0 = nothing = no such job

	/**
	 * Name, number and suffix of the reader queue entry for this job; replaced by the values of
	 * the completion entry once that entry is found.
	 */
	public EntryObject job;

	protected VSEDate creationDate;
	protected VSETime creationTime;
    /**
     * Becomes true once the own completion was found; after that, polls look for a child job
     * instead.
     */
    protected boolean completionMsgReceived;
    /**
     * Remaining number of unsuccessful polls before the node leaves the timer. Each empty poll
     * lowers it by one and saves it, and insertToTimer registers nothing while it is 0. A new
     * child inherits the parent's current value.
     */
    protected int completionMsgCount;
	protected VSEDate completionDate;
	protected VSETime completionTime;
	protected VSETime durationTime;
    /**
     * Return codes copied from the completion entry, written as ints in the .sub file.
     */
    protected int lastRC;
    protected int maxRC;

    /**
     * EntryObject lists of the list and punch queue entries that belong to this job. updateOutputs
     * fills them, and doDeleteReq deletes them from the host together with the job; the count of
     * each is saved in one byte.
     */
    public Vector lstOutput;
    public Vector punOutput;

    protected File jobFile;
    /**
     * Follow-on jobs still expected. A child is created with one less, and the parent drops to 0
     * once its child was found; while it is above 0 the node keeps polling after its own
     * completion.
     */
    protected int remainingChildren;
    /**
     * Both flags are saved as one trailing kind byte: 1 for librarianJob, 2 for iccfJob, 0 for
     * neither; librarianJob wins if both are set.
     */
    public boolean librarianJob;
    public boolean iccfJob;

    /**
     * Keeps insertToTimer from adding this node to the global timer twice.
     */
    protected boolean inTimerInserted;
    /**
     * delayIndex points into delay; currentTimer counts down once per timer event, and a poll
     * happens when it is 0 at the start of actionPerformed.
     */
    protected int delayIndex;
    protected int currentTimer;

    // INIT
    static
    {
        // Reads SUBMITTEDJOBDELAY1, SUBMITTEDJOBDELAY2 and so on from the NAVIGATOR section until
        // the first missing key. A value that is not an integer is logged and skipped, but the
        // index still advances, so the keys after it are still read. Example: keys 1=30, 2=abc and
        // 3=300 give the delays {30, 300}.
        int		i          = 1;
        boolean finished   = false;

        String value  = null;
        Configuration cfg        = VSENavigator.getCfg();
        Vector        delayList = new Vector();

        do
        {
            value = cfg.getValue("NAVIGATOR", "SUBMITTEDJOBDELAY" + Integer.toString(i));

            if (value != null)
            {
                try
                {
                    delayList.addElement(new Integer(value));
                }
                catch(Exception exc)
                {
                    System.out.println("-----------------------------------");
                    System.out.println("Exception in class SubmittedJob");
                    System.out.println("Function = [INIT] ");
                    System.out.println("Exception = " + exc);
                    System.out.println("-----------------------------------");
                }

                i++;
            }
            else
            {
                finished = true;
            }
        }
        while(!finished);

        // With no usable value at all, the first wait is 20 events and every later wait 120.
        if (delayList.size() > 0)
        {
            delay = new int[delayList.size()];

            for (int j = 0; j < delayList.size(); j++)
            {
                delay[j] = ((Integer)delayList.elementAt(j)).intValue();
            }
        }
        else
        {
            // default values
            delay    = new int[2];
            delay[0] = 20;
            delay[1] = 120;
        }
    }
    /**
     * Returns the appropriate column count of this object for the JTable.
     * @return int
     */
    public static int getColumnCount()
    {
        // Columns 0 to 12; column 0 carries the icon and has no title.
        return 13 ;
    }

	/**
	 * @param  column
	 */
    public static String getColumnTitle(int column)
    {
        // Returns null for column 0, the icon column, and for any index outside 1 to 12.
        switch(column)
        {
            case 1 : // name
                return "Name";
            case 2 : // status
                return "Status";
            case 3 : // related job
                return "Related job";
            case 4 : // submitted
                return "Creation (on Client)";
            case 5 : // completion msg received
                return "Completion message";
            case 6: // completion event
                return "Completion";
            case 7: // duration
                return "Job duration";
            case 8: // last return code
                return "Last RC";
            case 9: // max return code
                return "Maximum RC";
            case 10: // parent
                return "Parent";
            case 11  : // LST count
                return "LST output count";
            case 12  : // PUN count
                return "PUN output count";
            default :
                return null;
        }
    }
    /**
     * Returns the table data.
     * @return java.lang.Object
     */
    public Object getValueAt(int column)
    {
        // Columns 11 and 12 call size() on lstOutput and punOutput, so both lists must be non-null
        // for any node shown in the table.
        switch(column)
        {
            case 0 : // Icon
                return getIcon();
            case 1 : // Name
                return toString();
            case 2 : // Status
                return getStatusAsText();
            case 3 : // Related job
                return job.toString();
            case 4 : // Creation (on client)
                // Unknown creation and completion values appear as the constructor defaults
                // 1.1.1900 and 00:00:00.
                return Utilities.getStringFromDateAndTime(this.creationDate, this.creationTime);
            case 5 : // Completion message
                return completionMsgReceived ?
                       "received" :
                       "not received";
            case 6 : // Completion info
                return Utilities.getStringFromDateAndTime(this.completionDate, this.completionTime);
            case 7 : // Job duration
                return Utilities.getStringFromTime(this.durationTime);
            case 8: // Last return code
                return Integer.toString(lastRC);
            case 9: // Max return code
                return Integer.toString(maxRC);
            case 10: // parent
                return parentJob;
            case 11: // LST count
                return Integer.toString(lstOutput.size());
            case 12: // PUN count
                return Integer.toString(punOutput.size());
            default :
                return null;
        }
    }
    /**
     * Only editable cells (i.e. editable colums in the active row) will be submitted to the object.
     */
    public void setValueAt(Object obj, int column)
    {
        // Only the name column can be edited. Editing it renames the .sub and .job files in the
        // shared host directory and keeps their contents, so the parent name stored inside this
        // .sub stays valid.
        if (column == 1)
        {
            String newName = obj.toString();
            File   oldSubFile = new File(getSubmittedJobsHostDirectory(), description + ".sub");
            File   oldJobFile = getJobFile();

            File   newSubFile = new File(getSubmittedJobsHostDirectory(), newName + ".sub");
            File   newJobFile = new File(getSubmittedJobsHostDirectory(), newName + ".job");

            // Refuses the rename when either target file already exists, so another job's files
            // are never overwritten; the new name is checked as typed.
            if (newSubFile.exists() || newJobFile.exists())
            {
                JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
                                                     "Could not rename the submitted job! There is a file with the same name!",
                                                     "VSE Navigator", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Both files move before description changes, because getJobFile and the .sub path are
            // derived from description.
            oldSubFile.renameTo(newSubFile);
            oldJobFile.renameTo(newJobFile);

            // Children store this node's name as their parentJob. parentChanged rewrites each
            // child's .sub with the new name; without that they would no longer match and would
            // not load under this node.
            description = newName;

            // update parent in all childs
            for (int i = 0; i < getChildCount(); i++)
            {
                ((SubmittedJob)getChildAt(i)).parentChanged(newName);
            }

            VSENavigator.getNavFrame().treeDidChange();
        }
    }
    /**
     * Returns the sort value or -1 if there is no value (e.g. String), long value. Also Dates should be returned as long values.
     * @return int
     */
    public long getSortValue(int column)
    {
        // Text columns return -1. Column 5 sorts not received (0) before received (1), and columns
        // 11 and 12 sort by output count.
        switch(column)
        {
            case 4 : // creation on client = submitted
                return Utilities.getSortValueForDateAndTime(this.creationDate, this.creationTime);
            case 5 : // completion message
                return completionMsgReceived ?
                       1 :
                       0;
            case 6 : // completion event = completed
                return Utilities.getSortValueForDateAndTime(this.completionDate, this.completionTime);
            case 7 : // duration
                return Utilities.getSortValueForTime(this.durationTime);
            case 8: // last return code
                return lastRC;
            case 9: // max return code
                return maxRC;
            case 11: // LST count
                return lstOutput.size();
            case 12: // PUN count
                return punOutput.size();
            default :
                return -1;
        }
    }
    /**
     * Returns the privilege to the value, instance can change it, e.g. "isColumnEditable(columnIndex)"
     * for the examined instance.
     * @return boolean
     */
    public boolean isCellEditable(int column)
    {
        // Matches setValueAt, which only acts on column 1.
        return column == 1;
    }
    /**
     * Reads a submitted job from its .sub file. Returns null if the file is not valid
     * or does not belong to the given parent.
     * @return SubmittedJob
     * @param    file File
     * @param    parent    SubmittedJob or SubmittedJobsFolder
     */
    public static SubmittedJob getInstanceForFile(File file, VSEAbstractObject parent)
    {
        // Only a SubmittedJobsFolder or a SubmittedJob can own a submitted job; any other parent,
        // or a null argument, gives null without opening the file.
        if (file == null || parent == null || (!(parent instanceof SubmittedJob) && !(parent instanceof SubmittedJobsFolder)))
        {
            return null;
        }

        DataInputStream in = null;

        try
        {
            in = new DataInputStream(new FileInputStream(file));
        }
        catch(Throwable exc)
        {
            // A file that cannot be opened is skipped like an invalid one.
            return null;
        }

        try
        {
            int                  l       = 0;
            int                  j       = 0;
            int                  i       = 0;
            int                  header  = 0;
            String               name    = "";
            String               dbgName = "";
            int                  remainingChildren = 0;
            int                  status = 0;
            EntryObject          job = null;
            VSEDate              creation = null;
            VSETime              creationTime = null;
            boolean              completionReceived = false;
            int                  completionCount = 0;
            VSEDate              completion = null;
            VSETime              completionTime = null;
            VSETime              duration = null;
            int                  lastRC = 0;
            int                  maxRC = 0;
            Vector               lstOutput = null;
            Vector               punOutput = null;
            boolean              librarianJob = false;
            boolean              iccfJob = false;
            byte[]               temp = null;

            // Layout read here and written by doSaveToDisk: int magic, a length byte and the
            // parent name, byte remaining children, byte status, 8-byte job name, short number,
            // byte suffix, creation date (byte day, byte month, short year) and time (three
            // bytes), byte completion flag, int poll count, completion date and time, duration
            // (three bytes), int last RC, int max RC, then the LST and PUN lists, and a final kind
            // byte.
            if (in.available() < 4) throw new IOException();
            header = in.readInt();

            // file header magic ("SJ10")
            if (header != 1397371184)
            {
                // A wrong magic value means the file is not a submitted-job file; it is rejected
                // quietly without a log line.
                in.close();
                return null;
            }

            if (in.available() < 1) throw new IOException();
            // Length of the parent name; 0 marks a job that sits directly in the folder.
            l    = in.readUnsignedByte();

            // Folder-level files must have an empty parent name, so child files lying in the same
            // directory are skipped here.
            if (parent instanceof SubmittedJobsFolder && l != 0)
            {
                // submitted jobs folder requires no parentJob
                in.close();
                return null;
            }

            // Sized to the parent name and reused below for the 8-byte names; when the parent name
            // is shorter, it is replaced by an 8-byte array first. Example: the parent PAYROLL
            // gives a 7-byte array, which becomes an 8-byte one before the job name is read.
            temp = new byte[l];
            // read name of parent
            if (in.available() < l) throw new IOException();
            in.read(temp);
            // Uppercased so the comparison with the parent's description ignores case; dbgName
            // keeps this upper-case form, which becomes parentJob of the loaded node.
            name = Utilities.convertCStringToString(temp).toUpperCase();
            dbgName = name;

            // A child file is accepted only by the job whose description, uppercased, equals the
            // stored parent name.
            if (parent instanceof SubmittedJob && !name.equals(((SubmittedJob)parent).toString().toUpperCase()))
            {
                // wrong parent
                in.close();
                return null;
            }

            // Read without an availability check; a missing byte raises EOFException, which the
            // catch below handles like any other truncated file.
            remainingChildren = in.readUnsignedByte();

            // Stops early on a file cut short before the fixed block that runs from status to max
            // RC.
            if (in.available() < 38) throw new IOException();
            status = in.readUnsignedByte();

            if (temp.length < 8)
            {
                temp = new byte[8];
            }
            in.read(temp, 0, 8);

            // Only the 8 bytes just read are converted, since temp may still hold the rest of a
            // longer parent name beyond them.
            name = Utilities.convertCStringToString(temp, 0, 8);

            i    = in.readUnsignedShort();
            j    = in.readUnsignedByte();

            // i is the job number read as an unsigned short (0 to 65535), j the suffix read as an
            // unsigned byte (0 to 255).
            job = new EntryObject(name, i , j);

            byte day   = in.readByte();
            byte month = in.readByte();
            short year  = in.readShort();

            creation = new VSEDate(day, month, year);

            byte hour   = in.readByte();
            byte minute = in.readByte();
            byte second = in.readByte();

            creationTime = new VSETime(hour, minute, second);

            // Any non-zero byte counts as received.
            completionReceived = in.readByte() != 0;
            completionCount = in.readInt();

            day   = in.readByte();
            month = in.readByte();
            year  = in.readShort();

            completion = new VSEDate(day, month, year);

            hour   = in.readByte();
            minute = in.readByte();
            second = in.readByte();

            completionTime = new VSETime(hour, minute, second);

            hour   = in.readByte();
            minute = in.readByte();
            second = in.readByte();

            duration = new VSETime(hour, minute, second);

            lastRC = in.readInt();
            maxRC = in.readInt();

            // LST list: a count byte, then 11 bytes per entry (8 name bytes, a short number and a
            // suffix byte).
            if (in.available() < 1) throw new IOException();
            // read LST entries
            l = in.readUnsignedByte();
            lstOutput = new Vector();

            if (temp.length < 8)
            {
                temp = new byte[8];
            }

            for (int k=0; k< l; k++)
            {
                if (in.available() < 11) throw new IOException();
                in.read(temp, 0, 8);
                name = Utilities.convertCStringToString(temp, 0, 8);

                i    = in.readUnsignedShort();
                j    = in.readUnsignedByte();

                lstOutput.addElement(new EntryObject(name, i , j));
            }

            // The PUN list uses the same layout as the LST list.
            if (in.available() < 1) throw new IOException();
            // read PUN entries
            l = in.readUnsignedByte();
            punOutput = new Vector();

            if (temp.length < 8)
            {
                temp = new byte[8];
            }

            for (int k=0; k< l; k++)
            {
                if (in.available() < 11) throw new IOException();
                in.read(temp, 0, 8);
                name = Utilities.convertCStringToString(temp, 0, 8);

                i    = in.readUnsignedShort();
                j    = in.readUnsignedByte();

                punOutput.addElement(new EntryObject(name, i , j));
            }

            // Final kind byte; values other than 1 and 2 leave both flags false, and a missing
            // byte ends in EOFException and a null result.
            switch (in.readByte())
            {
                case 1:
                    librarianJob = true;
                    break;
                case 2:
                    iccfJob = true;
                    break;
                default:
                    break;
            }

            in.close();

            // The description comes from the file name without its extension, not from the file
            // content; for example, JOB2.sub loads as JOB2.
            return new SubmittedJob(parent,
                                                 Utilities.getFileNameWithoutExtension(file.getName()),
                                                 dbgName, // parentJob
                                                 remainingChildren,
                                                 status,
                                                 job,
                                                 creation,
                                                 creationTime,
                                                 completionReceived,
                                                 completionCount,
                                                 completion,
                                                 completionTime,
                                                 duration,
                                                 lastRC,
                                                 maxRC,
                                                 lstOutput,
                                                 punOutput,
                                                 librarianJob,
                                                 iccfJob
                                                 );
        }
        catch(IOException exc)
        {
            // Truncated or unreadable files are logged and skipped by returning null.
            System.out.println("-----------------------------------");
            System.out.println("Exception in class SubmittedJob");
            System.out.println("Function = getInstanceForFile");
            System.out.println("Exception (1) = " + exc);
            System.out.println("-----------------------------------");

            try
            { in.close(); }
            catch(Exception exc1)
            {
                System.out.println("-----------------------------------");
                System.out.println("Exception in class SubmittedJob");
                System.out.println("Function = getInstanceForFile, dis.close()");
                System.out.println("Exception (2) = " + exc1);
                System.out.println("-----------------------------------");
            }

            return null;
        }
    }
    /**
     * Creates a submitted job node with the given state.
     */
    public SubmittedJob(VSEAbstractObject parent,
                        String description,
                        String parentJob,
                        int remainingChildren,
                        int status,
                        EntryObject job,
                        VSEDate creation,
                        VSETime creationTime,
                        boolean completionReceived,
                        int completionCount,
                        VSEDate completion,
                        VSETime completionTime,
                        VSETime duration,
                        int lastRC,
                        int maxRC,
                        Vector lstOutput,
                        Vector punOutput,
                        boolean librarianJob,
                        boolean iccfJob
                        )
    {
        // Missing date, time and job values get defaults below, so that the display and
        // doSaveToDisk can use them without null checks. lstOutput and punOutput are stored as
        // passed; getValueAt, getSortValue, doDeleteReq and doSaveToDisk all expect them to be
        // non-null.
        super(parent);

        this.description = description;
        this.parentJob = parentJob;
        this.remainingChildren = remainingChildren;
        this.status = status;

        if (job == null)
        {
            // An empty job name with number 0 and suffix 0.
            job = new EntryObject("", 0, 0);
        }
        this.job = job;

        if (creation == null)
        {
            // Unknown dates are stored as 1.1.1900 and unknown times as 00:00:00; doSaveToDisk
            // writes these defaults back like real values.
            creation = new VSEDate((byte)1, (byte)1, (short)1900);
        }
        this.creationDate = creation;

        if (creationTime == null)
        {
            creationTime = new VSETime((byte)0, (byte)0, (byte)0);
        }
        this.creationTime = creationTime;

        this.completionMsgReceived = completionReceived;
        this.completionMsgCount = completionCount;

        if (completion == null)
        {
            completion = new VSEDate((byte)1, (byte)1, (short)1900);
        }
        this.completionDate = completion;

        if (completionTime == null)
        {
            completionTime = new VSETime((byte)0, (byte)0, (byte)0);
        }
        this.completionTime = completionTime;

        if (duration == null)
        {
            duration = new VSETime((byte)0, (byte)0, (byte)0);
        }

        this.durationTime = duration;

        this.lastRC = lastRC;
        this.maxRC = maxRC;
        this.lstOutput = lstOutput;
        this.punOutput = punOutput;
        this.librarianJob = librarianJob;
        this.iccfJob = iccfJob;

        // A new node is never on the timer; insertToTimer registers it later.
        inTimerInserted = false;

        // Called last, once every field is set.
        ensureLoadChildren();
    }
    /**
     * Child returns whether it is a leaf or not. Default leaf state = true.
     * @return boolean
     */
    public boolean isLeaf()
    {
        // Derived from the loaded children, so a job becomes expandable only after a child node
        // has been inserted under it.
        return getChildCount() == 0;
    }
    public void parentChanged(String parentName)
    {
        // Saved at once, because the parent name in the .sub file decides under which node this
        // job loads next time. Grandchildren need no update, since they store this job's
        // description, which has not changed.
        parentJob = parentName;

        doSaveToDisk();
    }
    /**
     * Returns true if the popupmenu for the specify instance uses "change" item.
     * @return boolean
     */
    public boolean isPopUpChangeAble()
    { return true; }


    public void setRemainingChildren(int count)
    {
        // Only changes memory; the value reaches the .sub file with the next doSaveToDisk.
        remainingChildren = count;
    }
    public void setJobFile(File file)
    {
        // Copies the given file to <description>.job in the host directory, where getJobFile, the
        // rename and doDeleteReq look for it.
        Utilities.copyFile(file, new File(getSubmittedJobsHostDirectory(), description + ".job"));
    }
    public File getJobFile()
    {
        // The path is derived from the current description, so it follows renames.
        return new File(getSubmittedJobsHostDirectory(), description + ".job");
    }
    /**
     * @return the status of the job  STATUS_NOTHING, STATUS_SUBMITTED, STATUS_WAITING, STATUS_CANCELED, STATUS_HOLDING, STATUS_RUNNING or STATUS_COMPLETED
     */
    public int getStatus()
    { return status; }

    /**
     * Returns or when or.sub is free, otherwise or with the smallest positive number appended
     * whose .sub is free. Example: with JOB.sub and JOB1.sub present, JOB2 is returned. Only .sub
     * files are tested, not .job files; null arguments give null.
     */
    public static String getUniqueName(String or, File dir)
    {
        if (or == null || dir == null)
        {
            return null;
        }

        boolean found  = false;
        int     i      = 0;
        String  check  = "";
        String  origin = dir.getAbsolutePath() + File.separator + or;

        while(!found)
        {
            check = origin + (i == 0 ? "" : Integer.toString(i)) + ".sub";

            if (!(found = !(new File(check)).exists()))
            {
                i++;
            }
        }

        return i != 0 ? or + Integer.toString(i) : or;
    }
    /**
     * Unloads all children from the tree and nullifies the reference to them.
     */
    public void unloadChildren()
    {
        // Takes this node and every loaded child off the global timer first, so unloaded nodes
        // receive no more timer events.
        removeFromTimer();

        super.unloadChildren();
    }
    public void insertToTimer()
    {
        // Registers only while the own completion is outstanding or child jobs are still expected,
        // only once, and only while poll budget remains. Example: a completed job with
        // remainingChildren 0 is not registered, but its children are still visited.
        boolean mustInsert = ((!completionMsgReceived || remainingChildren > 0) &&
                               !inTimerInserted && completionMsgCount > 0);

        if (mustInsert)
        {
            inTimerInserted = true;
            delayIndex = 0;
            // The first wait after registration always uses delay[0].
            currentTimer = delay[delayIndex];

            VSENavigator.getGlobalTimer().addActionListener(this);
        }

        // Recurses, so a whole loaded subtree starts polling together.
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof SubmittedJob)
            {
                ((SubmittedJob)getChildAt(i)).insertToTimer();
            }
        }
    }
    public void removeFromTimer()
    {
        // Also recurses into the children, so removing a parent stops the polling of its whole
        // loaded subtree.
        if (inTimerInserted)
        {
            VSENavigator.getGlobalTimer().removeActionListener(this);

            inTimerInserted = false;
        }

        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof SubmittedJob)
            {
                ((SubmittedJob)getChildAt(i)).removeFromTimer();
            }
        }
    }
    /**
     * Returns the correct icon for display. Please note: this icon should be static so that all instances can point to the same icon!
     * @return Icon
     */
    public Icon getIcon()
    {
        // Holding, waiting, submitted and unknown codes share the submit icon; canceled shares the
        // completed icon.
        switch(status)
        {
            case STATUS_COMPLETED:
            case STATUS_CANCELED:
                return stateComplIcon;
            case STATUS_HOLDING :
            case STATUS_SUBMITTED :
            case STATUS_WAITING :
                return stateSubmitIcon;
            case STATUS_RUNNING:
                return stateRunIcon;
            default:
                return stateSubmitIcon;
        }
    }
    public File getSubmittedJobsHostDirectory()
    {
        // Walks up through parent jobs to the folder, so every job of a folder, at any depth,
        // keeps its files in that folder's one directory; a node with any other parent gets null.
        if (getParentObject() instanceof SubmittedJobsFolder)
        {
            return ((SubmittedJobsFolder)getParentObject()).getSubmittedJobsHostDirectory();
        }
        else if (getParentObject() instanceof SubmittedJob)
        {
            return ((SubmittedJob)getParentObject()).getSubmittedJobsHostDirectory();
        }
        else
        {
            return null;
        }
    }
    /**
     * Returns true if the children could be inserted into the tree.
     * @return boolean
     */
    public boolean loadChildren()
    {
        // Reuses the existing table model after clearing it, otherwise creates one for
        // SubmittedJob rows, before rescanning the directory.
        if (tableModel instanceof VSETableModel)
        {
            ((VSETableModel)tableModel).clearDataModel();
        }
        else
        {
            tableModel = new VSETableModel(SubmittedJob.class, 1, true);
        }

        // The directory is shared by the whole folder; getInstanceForFile keeps only the files
        // whose stored parent name equals this description.
        File   dir = getSubmittedJobsHostDirectory();

        if (dir == null)
        {
            return false;
        }

        File     file;
        String[] files = dir.list();

        for (int i=0; i<files.length; i++)
        {
            file = new File(dir.getAbsolutePath() + File.separator + files[i]);

            // Accepts any regular file with .SUB anywhere in its uppercased name, so A.sub and
            // A.sub.bak both pass; the content checks in getInstanceForFile decide the rest.
            if (file.exists() && !file.isDirectory() && file.getName().toUpperCase().indexOf(".SUB") != -1)
            {
                SubmittedJob tmp = getInstanceForFile(file, this);

                if (tmp != null)
                {
                    VSENavigator.getData().insertSortedIntoTree(this, tmp);
                }
            }
        }

        // Polling starts only while the host is connected; insertToTimer also visits the children
        // just inserted.
        if (getHost().isConnected())
        {
            // start timer!
            insertToTimer();
        }

        return true;
    }
    /**
     * Builds a queue entry for job from the reader queue. Only when that entry is a reader entry
     * is the host job canceled, the status set to canceled and every child job canceled with the
     * same force flag; otherwise nothing changes and false is returned.
     */
    public boolean doCancel(boolean force)
    {
        // cancel
        VSEPOWERQueue  readerQueue = getHost().getPOWER().getReader();
        VSEPOWERQueueEntry entry = Utilities.POWERMakeQueueEntryForData(readerQueue, job.name, job.number, job.suffix);

        // instanceof is also false for a null entry, so a job that could not be matched is not
        // canceled.
        if (entry instanceof VSEPOWERReaderEntry)
        {
            entry.cancel(force);
            setStatus(STATUS_CANCELED);

            for (int i = 0; i < getChildCount(); i++)
            {
                ((SubmittedJob)getChildAt(i)).doCancel(force);
            }

            return true;
        }
        return false;
    }
    /**
     * Checks if the instance allows the action delete.
     * @return boolean
     */
    public boolean doDelete(boolean checkVar)
    {
        // With checkVar set, only reports whether deleting is allowed, which needs a folder or a
        // job as parent; otherwise deletes after a confirmation dialog.
        if (checkVar)
        {
            return (getParentObject() instanceof SubmittedJobsFolder) || (getParentObject() instanceof SubmittedJob);
        }
        else
        {
            return doDeleteReq(true);
        }
    }
    /**
     * Checks if the data object allows the Multiple delete action.
     * @return boolean
     */
    public boolean doDeleteMultiple(boolean checkVar, Object[] multiToDelete)
    {
        if (checkVar)
        {
            // Multiple delete is always permitted; the permission check does nothing else.
            return true;
        }
        else
        {
            // delete is requested and the program has checked whether the dataobject allows doMultipleDelete() or not.
            // it is always allowed.
            if (multiToDelete == null)
            {
                return true;
            }

            SubmittedJob job;
            boolean yesToAll = false;

            // One four-button dialog per job: Yes deletes it, No skips it, Yes to all deletes it
            // and every later job without asking, No to all stops the loop. Entries that are not
            // SubmittedJob are logged and skipped.
            for (int i = 0; i < multiToDelete.length; i++)
            {
                if (!(multiToDelete[i] instanceof SubmittedJob))
                {
                    System.out.println("Internal error in doMultipleDelete(): obj to delete is no SubmittedJob");
                    continue;
                }

                job = (SubmittedJob)multiToDelete[i];

                if (yesToAll)
                {
                    // yes all will lead to deletion w/o check
                    job.doDeleteReq(false);
                }
                else
                {
                    String title = "Job '" + job.toString() + "'";

                    String msg      = " Do you want to delete this job?";

                    String yesBtn   = "Yes";
                    String noBtn    = "No";
                    String yesAllBtn= "Yes to all";
                    String noAllBtn = "No to all";

                    String[] buttons = new String[]{yesBtn, noBtn, yesAllBtn, noAllBtn};

                    String pressed = JOptionPaneInvoker.getDefaultInstance().showDynamicDialog(VSENavigator.getNavFrame(),
                                                                                               msg,
                                                                                               title, buttons, buttons[0]);

                    if (pressed.equals(yesBtn))
                    {
                        // Deletes run with mayAsk false, so with the host disconnected they return
                        // false without trying to connect.
                        job.doDeleteReq(false);
                    }
                    else if (pressed.equals(yesAllBtn))
                    {
                        job.doDeleteReq(false);
                        yesToAll = true;
                    }
                    else if (pressed.equals(noAllBtn))
                    {
                        break;
                    }
                }
            }

            // Returns true even when single deletes failed or were skipped.
            return true;
        }
    }
    /**
     * This dehandle is called in the case the program already has permission for deleting, thus this function will delete
     * the file.
     * @return boolean
     * @param    mayAsk    if true some dialog might be offered to the user, no dialogs otherwise.
     */
    public boolean doDeleteReq(boolean mayAsk)
    {
        // With mayAsk set, any answer other than Yes leaves everything untouched.
        if (mayAsk)
        {
            // perform some operation for delete
            if (JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),
                                                     "Do you really want to delete the submitted job?",
                                                     "VSE Navigator", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
                return false;
            }
        }

        // main job deleted, so there will be no more event
        removeFromTimer();

        // Polling is already stopped at this point, even when the method returns false below.
        // Without a connection, only a call with mayAsk tries to connect; a silent call gives up.
        if (!getHost().isConnected())
        {
            if (!mayAsk)
            {
                return false;
            }
            else
            {
                if (!getHost().connect())
                {
                    return false;
                }
            }
        }

        // Each flag marks a host queue view that must be reloaded at the end.
        boolean readerQueueChanged = false;
        boolean lstQueueChanged    = false;
        boolean punQueueChanged    = false;

        // Child jobs are deleted first and silently, so their host entries and files are gone
        // before this node leaves the tree.
        for (int i = 0; i < getChildCount(); i++)
        {
            ((SubmittedJob)getChildAt(i)).doDeleteReq(false);
        }

        // delete
        VSEPOWERQueue  readerQueue = getHost().getPOWER().getReader();
        // The reader entry for job is deleted without a dialog; its result decides whether the
        // reader view is reloaded.
        VSEPOWERQueueEntry entry = Utilities.POWERMakeQueueEntryForData(readerQueue, job.name, job.number, job.suffix);

        readerQueueChanged = entry.doDeleteReq(false);

        VSEPOWERQueue  listQueue = getHost().getPOWER().getList();
        EntryObject obj;

        // Each recorded list output is deleted from the host; the list view is marked for reload
        // as soon as one entry was processed, whatever the delete returned. The punch outputs
        // below follow the same rule.
        for (int i = 0; i < lstOutput.size(); i++)
        {
            obj = (EntryObject)lstOutput.elementAt(i);
            entry = Utilities.POWERMakeQueueEntryForData(listQueue, obj.name, obj.number, obj.suffix);
            entry.doDeleteReq(false);

            lstQueueChanged = true;
        }

        VSEPOWERQueue  puncherQueue = getHost().getPOWER().getPuncher();

        for (int i = 0; i < punOutput.size(); i++)
        {
            obj = (EntryObject)punOutput.elementAt(i);
            entry = Utilities.POWERMakeQueueEntryForData(puncherQueue, obj.name, obj.number, obj.suffix);
            entry.doDeleteReq(false);

            punQueueChanged = true;
        }

        // Local .job and .sub files go after the host entries; then the node is removed from its
        // parent's tree and table.
        getJobFile().delete();
        new File(getSubmittedJobsHostDirectory(), description + ".sub").delete();

        getParentObject().removeFromTreeAndTable(this);

        // unloadChildren on the queue nodes drops their cached entries, so they are read again
        // from the host.
        if (readerQueueChanged)
        {
            getHost().getPOWER().getReader().unloadChildren();
        }
        if (lstQueueChanged)
        {
            getHost().getPOWER().getList().unloadChildren();
        }
        if (punQueueChanged)
        {
            getHost().getPOWER().getPuncher().unloadChildren();
        }

        return true;
    }
    public void setUserObject(Object obj)
    {
        // Tree cell edits land here; passing them to setValueAt column 1 gives them the same file
        // rename and collision check as table edits.
        super.setUserObject(obj);

        setValueAt(obj, 1);
    }
    /**
     * Sets the new status and refreshes the display.
     */
    public void setStatus(int status)
    {
        // Changes only memory and display; callers save separately with doSaveToDisk.
        this.status = status;

        updateDisplay();
        updateStatusBarInfo();
    }

    /**
     * Counts the rows of this node's table whose status is submitted, waiting or running; holding,
     * canceled and completed rows are not active. The total comes from getChildCount. Example:
     * four children with one running and one holding give "4 submitted jobs - 1 active" before the
     * appended fields.
     */
    public void updateStatusBarInfo()
    {
        int activeChildren = 0;

        int status;

        if (tableModel instanceof VSETableModel)
        {
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                VSETableModelMember child = ((VSETableModel)tableModel).getRow(i);
                if (child != null && child instanceof SubmittedJob) {

	                    status = ((SubmittedJob)child).getStatus();

	                    if (status == STATUS_SUBMITTED || status == STATUS_WAITING || status == STATUS_RUNNING)
	                    {
	                        activeChildren ++;
	                    }
                }
            }
        }

        // For this node the status bar shows only the details text.
        statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setDetailsTextVisible(true);
        statusBarInfo.setStatusTextVisible(false);
        statusBarInfo.setProgressTextVisible(false);
        statusBarInfo.setProgressBarVisible(false);

        String text = Integer.toString(getChildCount()) + " " + "submitted jobs" + " - "
                      + Integer.toString(activeChildren) + " active";

        text = Utilities.appendStatusBarFields(text, tableModel);

        statusBarInfo.setDetailsText(text);
    }
    /**
     * Returns the description of the job.
     * @return String
     */
    public String toString()
    { return description; }
    /**
     * Returns the status in string-representation.
     * @return java.lang.String
     */
    public String getStatusAsText()
    {
        // Null for STATUS_NOTHING and for any code without a case here.
        switch(status)
        {
            case STATUS_NOTHING:
                return null;
            case STATUS_COMPLETED:
                return "Completed";
            case STATUS_CANCELED:
                return "Cancelled";
            case STATUS_HOLDING :
                return "Holding";
            case STATUS_SUBMITTED :
                return "Submitted";
            case STATUS_WAITING :
                return "Waiting";
            case STATUS_RUNNING:
                return "Running";
            default:
                return null;
        }
    }
    /**
     * Writes the format that getInstanceForFile reads into <description>.sub in the host
     * directory, replacing any older file; a node without a host directory saves nothing.
     * Synchronized, so concurrent calls on one node write the file one after the other.
     */
    public synchronized void doSaveToDisk()
    {
        File dir = getSubmittedJobsHostDirectory();

        if (dir == null)
        {
            return;
        }

        String path = dir.getAbsolutePath() + File.separator + toString() + ".sub";

        DataOutputStream out;
        try
        {
            // Opening truncates an existing file; if opening fails, the old file stays and only a
            // log line is printed.
            out = new DataOutputStream(new FileOutputStream(new File(path)));
        }
        catch(Exception e)
        {
            System.out.println("-----------------------------------");
            System.out.println("Exception in class SubmittedJob");
            System.out.println("Function = doSaveToDisk, new DataOutputStream");
            System.out.println("Exception (1) = " + e);
            System.out.println("-----------------------------------");

            return;
        }

        try
        {
            // file header magic ("SJ10")
            out.writeInt(1397371184);
            // writeByte keeps only the low 8 bits, so the parent name length, remainingChildren,
            // status and both list counts must stay within 0 to 255 to read back the same.
            out.writeByte(parentJob.length());
            out.write(parentJob.getBytes());
            out.writeByte(remainingChildren);
            out.writeByte(status);
            // Job names are padded with NUL characters and cut to exactly 8 characters. Example:
            // PAYROLL gets one NUL added, and a 10-character name loses its last two characters.
            out.write(((job.name + "\0\0\0\0\0\0\0\0").substring(0, 8)).getBytes());
            // writeShort keeps the low 16 bits, matching the unsigned short read back for the
            // number.
            out.writeShort(job.number);
            out.writeByte(job.suffix);
            out.writeByte(creationDate.getDay());
            out.writeByte(creationDate.getMonth());
            out.writeShort(creationDate.getYear());
            out.writeByte(creationTime.hour);
            out.writeByte(creationTime.minute);
            out.writeByte(creationTime.second);
            out.writeByte(completionMsgReceived ? 1 : 0);
            out.writeInt(completionMsgCount);
            out.writeByte(completionDate.getDay());
            out.writeByte(completionDate.getMonth());
            out.writeShort(completionDate.getYear());
            out.writeByte(completionTime.hour);
            out.writeByte(completionTime.minute);
            out.writeByte(completionTime.second);
            out.writeByte(durationTime.hour);
            out.writeByte(durationTime.minute);
            out.writeByte(durationTime.second);
            out.writeInt(lastRC);
            out.writeInt(maxRC);

            EntryObject obj;

            out.writeByte(lstOutput.size());
            for (int i = 0; i < lstOutput.size(); i++)
            {
                obj = (EntryObject)lstOutput.elementAt(i);
                out.write(((obj.name + "\0\0\0\0\0\0\0\0").substring(0, 8)).getBytes());
                out.writeShort(obj.number);
                out.writeByte(obj.suffix);
            }

            out.writeByte(punOutput.size());
            for (int i = 0; i < punOutput.size(); i++)
            {
                obj = (EntryObject)punOutput.elementAt(i);
                out.write(((obj.name + "\0\0\0\0\0\0\0\0").substring(0, 8)).getBytes());
                out.writeShort(obj.number);
                out.writeByte(obj.suffix);
            }

            // librarianJob takes precedence when both flags are set.
            if (librarianJob)
            {
                out.writeByte(1);
            }
            else if (iccfJob)
            {
                out.writeByte(2);
            }
            else
            {
                out.writeByte(0);
            }

            out.close();
        }
        catch(IOException exc)
        {
            // On a write error the stream is closed, and the file keeps whatever was written
            // before the error.
            System.out.println("-----------------------------------");
            System.out.println("Exception in class SubmittedJob");
            System.out.println("Function = doSaveToDisk");
            System.out.println("Exception (2) = " + exc);
            System.out.println("-----------------------------------");

            try
            { out.close(); }
            catch(IOException exc1)
            { }
        }
    }
    /**
     * Events comes from timer.
     * @param  event
     */
    public void actionPerformed(ActionEvent event)
    {
        // Runs once per global timer event. currentTimer drops by one at the end of every call,
        // and a poll happens only in the call that finds it at 0. Example with delays {20, 120}:
        // insertToTimer sets 20, the 21st event polls, an empty poll sets 120, and the next poll
        // comes 120 events later.
        if (currentTimer == 0)
        {
	    	// While the data connection is blocked, the increment below cancels the final
	    	// decrement, so currentTimer stays 0 and the poll is tried again on the next event.
	    	if (!getHost().getDataConnection().isSendingBlocked(false))
            {
                // After the own completion was found, a poll looks for a follow-on child job;
                // before that, it looks for the own completion data.
                if (completionMsgReceived)
                {
                    // request for children!
                    action = 0;
                    msgForChild = true;

                    // addWorker queues run on the communication thread and waitForWorkerFinished
                    // blocks until it is done, so completedEntry is read only after run and
                    // listAdded have written it.
                    getHost().getDataConnection().addWorker(this);
                    getHost().getDataConnection().waitForWorkerFinished(this);

                    if (completedEntry != null)
                    {
                        try
                        {
                            // The child is named "Child of" plus this description and stores this
                            // description as its parent name. It expects one follow-on job less,
                            // counts as completed from the start, and inherits the creation time
                            // and the remaining poll budget.
                            SubmittedJob newEntry = new SubmittedJob(this,
                                                                     "Child of " + description,
                                                                     description,
                                                                     remainingChildren - 1,
                                                                     STATUS_COMPLETED,
                                                                     new EntryObject(completedEntry.getName(),
                                                                                     completedEntry.getNumber(),
                                                                                     completedEntry.getSuffix()),
                                                                     creationDate,
                                                                     creationTime,
                                                                     true,
                                                                     completionMsgCount,
                                                                     Utilities.calendarToVSEDate(completedEntry.getCompletion()),
                                                                     Utilities.calendarToVSETime(completedEntry.getCompletion()),
                                                                     Utilities.calendarToVSETime(completedEntry.getDuration()),
                                                                     completedEntry.getLastReturnCode(),
                                                                     completedEntry.getMaximumReturnCode(),
                                                                     new Vector(),
                                                                     new Vector(),
                                                                     false,
                                                                     false
                                                                     );
                            // Saved before the insertion, so its file exists in the shared
                            // directory; it is saved again below once updateOutputs has filled its
                            // output lists.
                            newEntry.doSaveToDisk();
                            VSENavigator.getData().insertSortedIntoTree(this, newEntry);

                            // This node stops polling because its expected follow-on job has been
                            // found; the child polls only if it expects further jobs itself, since
                            // its completion counts as received.
                            removeFromTimer();
                            // A canceled parent passes the cancel on to the new child.
                            if (status == STATUS_CANCELED)
                            {
                                newEntry.doCancel(false);
                            }
                            newEntry.insertToTimer();

                            // clean-up of job
                            remainingChildren = 0;
                            // remainingChildren is cleared and saved, so insertToTimer does not
                            // register this node again on a later load.
                            doSaveToDisk();
                            updateDisplay();

                            // Collects the list and punch outputs carrying the child's job number
                            // into the child's lists, not this node's.
                            updateOutputs(newEntry);

                            newEntry.doSaveToDisk();
                            updateDisplay();
                        }
                        catch(Throwable exc)
                        {
                            System.out.println("Exception in class SubmittedJob, actionPerformed: " + exc);
                            // polled again below like a search that found nothing
                            completedEntry = null;
                        }
                    }
                }
                else
                {
                    // Own completion poll: run checks this job's reader entry for return code
                    // data.
                    action = 0;
                    msgForChild = false;

                    getHost().getDataConnection().addWorker(this);
                    getHost().getDataConnection().waitForWorkerFinished(this);

                    if (completedEntry != null)
                    {
                        try
                        {
                            // Copies completion time, duration, return codes and the entry's name,
                            // number and suffix from the found reader entry into this node.
                            completionMsgReceived = true;
                            completionDate = Utilities.calendarToVSEDate(completedEntry.getCompletion());
                            completionTime = Utilities.calendarToVSETime(completedEntry.getCompletion());
                            durationTime = Utilities.calendarToVSETime(completedEntry.getDuration());
                            lastRC = completedEntry.getLastReturnCode();
                            maxRC = completedEntry.getMaximumReturnCode();
                            job.name = completedEntry.getName();
                            job.number = completedEntry.getNumber();
                            job.suffix = completedEntry.getSuffix();

                            // A canceled job keeps its canceled status even when completion data
                            // arrives.
                            if (status != STATUS_CANCELED)
                            {
                                setStatus(STATUS_COMPLETED);
                            }
                            // Saved both before and after updateOutputs, so the completion data is
                            // on disk even if collecting outputs fails.
                            doSaveToDisk();

                            updateOutputs(this);

                            doSaveToDisk();
                            updateDisplay();

                            // With follow-on jobs expected, the countdown restarts at 1, which the
                            // decrement at the end turns into 0, so the child poll runs on the
                            // very next timer event. Resetting delayIndex restarts the back-off
                            // along delay for later empty polls.
                            if (remainingChildren == 0)
                            {
                                removeFromTimer();
                            }
                            else
                            {
                                delayIndex = 0;
                                currentTimer = 1;
                            }
                        }
                        catch(Throwable exc)
                        {
                            // The found completion stays set even after a failure here, so the
                            // back-off below is skipped and the node is stopped or rescheduled as
                            // in the success path.
                            System.out.println("Exception in class SubmittedJob, actionPerformed: " + exc);

                            if (remainingChildren == 0)
                            {
                                removeFromTimer();
                            }
                            else
                            {
                                delayIndex = 0;
                                currentTimer = 1;
                            }
                        }
                    }
                }

                // Empty poll: moves to the next delay, staying on the last one, spends one unit of
                // poll budget, and leaves the timer when the budget is used up. Example: with a
                // count of 3, three empty polls in a row stop the polling; the lowered count is
                // saved, so a reload does not restore it.
                if (completedEntry == null)
                {
                    if (delayIndex < (delay.length -1))
                    {
                        delayIndex ++;
                    }
                    currentTimer = delay[delayIndex];
                    if (completionMsgCount > 0)
                    {
                        completionMsgCount --;
                    }

                    if (completionMsgCount == 0)
                    {
                        removeFromTimer();
                    }

                    doSaveToDisk();

                }
            }
            else
            {
                // Cancels the decrement below, so the poll is tried again on the next event.
                currentTimer++;
            }
        }

        // Every event ends here; a freshly set delay therefore already loses one step in the call
        // that set it.
        currentTimer--;
    }

    /**
     * used to update display when needed.
     */
    public void updateDisplay()
    {
        VSENavigator.getNavFrame().getDetailTable().invalidate();
        VSENavigator.getNavFrame().getDetailTable().validate();
        VSENavigator.getNavFrame().getDetailTable().repaint();
        VSENavigator.getNavFrame().treeDidChange();
        updateStatusBarInfo();
    }
    /**
     *
     * @param listEntry SubmittedJob
     */
    public void updateOutputs(SubmittedJob listEntry)
    {
        // need to check the LST queue
        VSEPOWERQueue listQueue = (VSEPOWERQueue)getHost().getPOWER().getList().clone();

        while (getHost().getDataConnection().isSendingBlocked(false)) {} ; // wait till end

        // Runs on the caller's thread and hands each queue to the communication thread in turn.
        // For each queue it waits until sending is not blocked, sets action 1 with the queue and
        // the job name, queues itself as worker, and spins until waitForWorkerFinished(this, 0)
        // reports completion. The cloned queue node only serves to pick the connector queue by its
        // ID in run.
        action = 1;
        queueToEnum = listQueue;

        // The host enumeration filters by name only; the job number check below keeps only the
        // outputs of this job.
        jobNameToEnum = listEntry.job.name;

        getHost().getDataConnection().addWorker(this);
        while (!getHost().getDataConnection().waitForWorkerFinished(this, 0))
        {};

        // run replaced enumResult for this enumeration, so it holds only entries of the queue just
        // asked.
        Enumeration mEnum = enumResult.elements();

        VSEPOWERQueueEntry entry;

        if (mEnum != null)
        {
            while(mEnum.hasMoreElements())
            {
                entry = (VSEPOWERQueueEntry)mEnum.nextElement();

                // Example: list entries PAYROLL 1201 and PAYROLL 1305 with job number 1305 record
                // only the second.
                if (entry.jobNumber == listEntry.job.number)
                {
                    // Appends without removing earlier entries; the lists belong to listEntry,
                    // which may be a new child rather than this node.
                    listEntry.lstOutput.addElement(new EntryObject(entry.jobName, entry.jobNumber, entry.jobSuffix));
                }
            }
        }

        // need to check the puncher queue
        VSEPOWERQueue punQueue = (VSEPOWERQueue)getHost().getPOWER().getPuncher().clone();

        while (getHost().getDataConnection().isSendingBlocked(false)) {} ; // wait till end

        // Same steps for the punch queue; action, queueToEnum and jobNameToEnum are overwritten
        // only after the list enumeration has finished.
        action = 1;
        queueToEnum = punQueue;

        jobNameToEnum = listEntry.job.name;

        getHost().getDataConnection().addWorker(this);
        while (!getHost().getDataConnection().waitForWorkerFinished(this, 0))
        {};

        mEnum = enumResult.elements();

        if (mEnum != null)
        {
            while(mEnum.hasMoreElements())
            {
                entry = (VSEPOWERQueueEntry)mEnum.nextElement();

                if (entry.jobNumber == listEntry.job.number)
                {
                    listEntry.punOutput.addElement(new EntryObject(entry.jobName, entry.jobNumber, entry.jobSuffix));
                }
            }
        }
    }
    /**
     * Worker callbacks with nothing to do; all work happens in run.
     */
    public void init(CommunicationThread thread)
    {

    }
    /**
     * The corresponding Dehandle of the order which is going to be processed.
     */
    public void run(CommunicationThread thread)
    {
        try
        {
            // action 0 looks up job's reader entry through the connector by name, number and
            // suffix.
            if (action == 0)
            {
                VSEPowerEntry mEntry = getHost().getVSESystem().getVSEPower().getReaderQueue().getVSEPowerEntry(job.name, job.number, job.suffix);

                // Own completion: a NotFoundException from getLastReturnCode is taken as no
                // completion data yet and leaves completedEntry null; a return code makes the
                // entry the completed job.
                if (!msgForChild)
                {
                    try
                    {
                        mEntry.getLastReturnCode();

                        completedEntry = mEntry;
                    }
                    catch(NotFoundException exc)
                    {
                        completedEntry = null;
                    }
                }
                else
                {
                    // Child search: completedEntry is cleared, then getChildList reports the
                    // children through listAdded while this node is registered as listener. With
                    // action 0 each report overwrites completedEntry, so the last reported child
                    // wins; the listener is removed right after.
                    completedEntry = null;

                    mEntry.addVSEResourceListener(this);
                    mEntry.getChildList();
                    mEntry.removeVSEResourceListener(this);
                }
            }
            // action 1 maps the queue ID of queueToEnum to the connector queue of the same kind;
            // an ID that matches none leaves target null.
            if (action == 1)
            {
                // need to evaluate the correct queue first. this is done by queue id, not name
                VSEPower      power = getHost().getVSESystem().getVSEPower();
                VSEPowerQueue target = null;

                if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_RDR)
                {
                    target = power.getReaderQueue();
                }
                if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_LST)
                {
                    target = power.getListQueue();
                }
                if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_XMT)
                {
                    target = power.getTransmitQueue();
                }
                if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_PUN)
                {
                    target = power.getPunchQueue();
                }
                if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_CRE)
                {
                    target = power.getInCreationQueue();
                }

                // A fresh Vector for each run, so results of earlier enumerations never mix in.
                enumResult = new Vector();

                // entries arrive through listAdded()
                target.addVSEResourceListener(this);
                // Asks for entries with the job name, and "*" and '*' for the two other filters;
                // listAdded turns each reported entry into a navigator queue entry.
                target.getEntryList(jobNameToEnum, "*", '*');
                target.removeVSEResourceListener(this);
            }

        }
        catch(Throwable exc)
        {
            // Connector errors are shown to the user through the data connection rather than
            // thrown to the communication thread.
            getHost().getDataConnection().displayMsgForException(exc);
        }

    }
    public void cancel(CommunicationThread thread)
    {

    }
    public void done(CommunicationThread thread)
    {

    }
    /**
     * Only listAdded events carry data used here.
     */
    public void listStarted(VSEResourceEvent event)
    {

    }
    public void listAdded(VSEResourceEvent event)
    {
        // Events whose data is not a VSEPowerEntry are ignored.
        if ((Object)event.getData() instanceof VSEPowerEntry)
        {
            VSEPowerEntry entry  = (VSEPowerEntry)(Object)event.getData();
            VSEPOWERQueueEntry mFinalEntry = null;

            try
            {
                if (action == 0)
                {
                    // With action 0, every reported entry replaces the previous one.
                    completedEntry = entry;
                }
                if (action == 1)
                {
                    // With action 1, the entry is copied into the navigator entry class of the
                    // enumerated queue, owned by this node; updateOutputs later reads only the job
                    // name, number and suffix from it.
                    if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_RDR)
                    {
                        mFinalEntry = new VSEPOWERReaderEntry(this, entry.getName(), entry.getNumber(),
                                                                      entry.getSuffix(), entry.getQueueEntryNumber(),
                                                                      entry.getPowerClass(), entry.getPriority(),
                                                                      entry.getDisposition(), Utilities.calendarToVSEDate(entry.getCreation()),
                                                                      Utilities.calendarToVSETime(entry.getStartTime()), Utilities.calendarToVSETime(entry.getStopTime()),
                                                                      entry.getUserInfo(), entry.getNumberOfCopies(), entry.getNumberOfRecordsSpooled(),
                                                                      entry.getNumberOfPagesSpooled(), entry.getNumberOfCardsSpooled(), entry.getTargetNode(),
                                                                      entry.getTargetUser(), entry.getOriginNode(), entry.getOriginUser(),
                                                                      entry.getSystemID(), entry.getCompactionTableName(), entry.getFormularID(),
                                                                      entry.getDistributionCode(), entry.getQueue()
                                                                      );
                    }
                    if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_LST)
                    {
                        mFinalEntry = new VSEPOWERListEntry(this, entry.getName(), entry.getNumber(),
                                                                      entry.getSuffix(), entry.getQueueEntryNumber(),
                                                                      entry.getPowerClass(), entry.getPriority(),
                                                                      entry.getDisposition(), Utilities.calendarToVSEDate(entry.getCreation()),
                                                                      Utilities.calendarToVSETime(entry.getStartTime()), Utilities.calendarToVSETime(entry.getStopTime()),
                                                                      entry.getUserInfo(), entry.getNumberOfCopies(),
                                                                      entry.getRecordFormat(), entry.getNumberOfRecordsSpooled(),
                                                                      entry.getNumberOfPagesSpooled(), entry.getNumberOfCardsSpooled(), entry.getTargetNode(),
                                                                      entry.getTargetUser(), entry.getOriginNode(), entry.getOriginUser(),
                                                                      entry.getSystemID(), entry.getCompactionTableName(), entry.getFormularID(),
                                                                      entry.getDistributionCode(), entry.getQueue()
                                                                      );
                    }
                    if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_XMT)
                    {
                        mFinalEntry = new VSEPOWERTransmitEntry(this, entry.getName(), entry.getNumber(),
                                                                      entry.getSuffix(), entry.getQueueEntryNumber(),
                                                                      entry.getPowerClass(), entry.getPriority(),
                                                                      entry.getDisposition(), Utilities.calendarToVSEDate(entry.getCreation()),
                                                                      Utilities.calendarToVSETime(entry.getStartTime()), Utilities.calendarToVSETime(entry.getStopTime()),
                                                                      entry.getUserInfo(), entry.getNumberOfCopies(),
                                                                      entry.getRecordFormat(), entry.getNumberOfRecordsSpooled(),
                                                                      entry.getNumberOfPagesSpooled(), entry.getNumberOfCardsSpooled(), entry.getTargetNode(),
                                                                      entry.getTargetUser(), entry.getOriginNode(), entry.getOriginUser(),
                                                                      entry.getSystemID(), entry.getCompactionTableName(), entry.getFormularID(),
                                                                      entry.getDistributionCode(), entry.getQueue()
                                                                      );
                    }
                    if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_PUN)
                    {
                        mFinalEntry = new VSEPOWERPuncherEntry(this, entry.getName(), entry.getNumber(),
                                                                      entry.getSuffix(), entry.getQueueEntryNumber(),
                                                                      entry.getPowerClass(), entry.getPriority(),
                                                                      entry.getDisposition(), Utilities.calendarToVSEDate(entry.getCreation()),
                                                                      Utilities.calendarToVSETime(entry.getStartTime()), Utilities.calendarToVSETime(entry.getStopTime()),
                                                                      entry.getUserInfo(), entry.getNumberOfCopies(),
                                                                      entry.getRecordFormat(), entry.getNumberOfRecordsSpooled(),
                                                                      entry.getNumberOfPagesSpooled(), entry.getNumberOfCardsSpooled(), entry.getTargetNode(),
                                                                      entry.getTargetUser(), entry.getOriginNode(), entry.getOriginUser(),
                                                                      entry.getSystemID(), entry.getCompactionTableName(), entry.getFormularID(),
                                                                      entry.getDistributionCode(), entry.getQueue());
                    }
                    // In-creation entries also carry the owning task, its task type, the creator
                    // and the target queue.
                    if (queueToEnum.getQueueID() == VSEPOWER.QUEUE_CRE)
                    {
                        mFinalEntry = new VSEPOWERInCreationEntry(this, entry.getName(), entry.getNumber(),
                                                                      entry.getSuffix(), entry.getQueueEntryNumber(),
                                                                      entry.getPowerClass(), entry.getPriority(),
                                                                      entry.getDisposition(), Utilities.calendarToVSEDate(entry.getCreation()),
                                                                      Utilities.calendarToVSETime(entry.getStartTime()), Utilities.calendarToVSETime(entry.getStopTime()),
                                                                      entry.getUserInfo(), entry.getNumberOfCopies(),
                                                                      entry.getRecordFormat(), entry.getNumberOfRecordsSpooled(),
                                                                      entry.getNumberOfPagesSpooled(), entry.getNumberOfCardsSpooled(), entry.getTargetNode(),
                                                                      entry.getTargetUser(), entry.getOriginNode(), entry.getOriginUser(),
                                                                      entry.getSystemID(), entry.getCompactionTableName(), entry.getFormularID(),
                                                                      entry.getDistributionCode(), entry.getOwningTask(), entry.getOwningTaskType(),
                                                                      entry.getCreator(), entry.getTargetQueue(), entry.getQueue()
                                                                      );
                    }

                    // Entries are collected in the order the connector reports them.
                    enumResult.addElement(mFinalEntry);
                }
            }
            catch(Throwable exc)
            {
                // A failing conversion drops only this entry and is reported through the data
                // connection.
                getHost().getDataConnection().displayMsgForException(exc);
            }
        }
    }
    public void listEnded(VSEResourceEvent event)
    {

    }
}

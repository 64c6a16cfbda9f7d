package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.utilities.JobOutputStream;

import java.io.BufferedWriter;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.resource.ResourceException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant Task for downloading files from the VSE
 */
public class Download extends Task
{
    private String mode  = null;     // download mode: LIBR, POWER, ICCF or PHASE
    private String file  = null;     // name of the file for download
    private String dir   = null;     // name of destination directory (LIBR: default is 'current working directory')
    private String lib   = null;     // name of the VSE library
    private String sublib = null;    // name of the VSE sublibrary
    private String name  = null;     // name of the VSE member
    private String type  = null;     // type of the VSE member
    private String vsesystem = null; // name of the VSE system
    private String logfile = null;   // name of the log file

    private boolean bin = false;      // flag for "binary" download: true or false
    private int openMode = 0;         // VSE/ESA member open mode: 0=NORMAL, 1=FIXED80, 2=STRING

    /**
     * Copy of the member list from the last LIBR listing.
     */
    private Vector members = null;    // vector of library members for download

    private int queue = 0;            // POWER queue: 1=RDR, 2=LST, 3=PUN, 4=XMT, 5=INC
    private String qname = null;      // name of the POWER queue
    private String entryname = null;  // name of the POWER entry (job)
    /**
     * -1 means no entry number was given.
     */
    private int entrynumber = -1;     // number of the POWER entry (job)
    private String fromuser = "*";    // name of the POWER entry (job) user
    private char entryclass = '*';    // class of the POWER entry (job)

    private int iccflib       = 0;    // ICCF library
    private String iccfmember = null; // ICCF member name
    private String iccfuser   = null; // ICCF member user

    /**
     * Name of the member found by the ICCF search, as opposed to the pattern in iccfmember.
     */
    private String iccfname = null;   // ICCF member name for temporary use

    private String punchJobName = null;     // name of the job that punches the phase
    private String punchJobClass = null;    // class of the job that punches the phase
    private String punchEntryClass = null;  // class of the punch queue entry punched with the phase

    /**
     * Counts successful downloads across all modes; execute reports it at the end.
     */
    private int downloadedPartsCount = 0;

    private VSEConnectionSpec spec; // VSE connection specification
    private VSESystem system;       // VSE system

    private PrintWriter out = null;

    /**
     * Sets the value of mode: LIBR, POWER, ICCF or PHASE.
     *
     * @param mode the download mode
     */
    public void setMode(String mode)
    {
        this.mode = mode;
    }

    /**
     * Sets the value of file.
     *
     * @param file the download file name
     */
    public void setFile(String file)
    {
        this.file = file;
    }

    /**
     * Sets the value of dir.
     *
     * @param dir the destination directory name
     */
    public void setDir(String dir)
    {
        this.dir = dir;
    }

    /**
     * Sets the name of the VSE library.
     *
     * @param lib the name of the VSE library
     */
    public void setLib(String lib)
    {
        this.lib = lib;
    }

    /**
     * Sets the name of the VSE sublibrary.
     *
     * @param sublib the name of the VSE sublibrary
     */
    public void setSublib(String sublib)
    {
        this.sublib = sublib;
    }

    /**
     * Sets the name of the VSE member.
     *
     * @param name the name of the VSE member
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the type of the VSE member.
     *
     * @param type the type of the VSE member
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Sets the value of bin.
     *
     * @param bin the download modus, true=binary, false=text
     */
    public void setBinary(boolean bin)
    {
        this.bin = bin;
    }

    /**
     * Sets the value of openMode for VSE/ESA member.
     *
     * @param s the mode STRING or FIXED80, anything else means NORMAL
     */
    public void setOpenMode(String s)
    {
        // Case is ignored; null and any unknown value fall back to NORMAL (0).
        if ("STRING".equalsIgnoreCase(s))
            openMode = 2;
        else if ("FIXED80".equalsIgnoreCase(s))
            openMode = 1;
        else
            openMode = 0;
    }


    /**
     * Sets the VSE system.
     *
     * @param vsesystem name of the VSE/ESA system
     */
    public void setVSESystem(String vsesystem)
    {
        this.vsesystem = vsesystem;
    }

    /**
     * Sets the logfile for the process.
     *
     * @param logfile name of the logfile
     */
    public void setLogfile(String logfile)
    {
        this.logfile = logfile;
    }

    /**
     * Sets the VSE/POWER queue.
     *
     * @param qname the name of the VSE/POWER queue (RDR, LST, PUN, INC, XMT)
     */
    public void setQueue(String qname)
    {
        this.qname = qname;
        // An unrecognized name leaves queue unchanged, so with the default 0 the POWER download
        // rejects it as "no queue specified". qname still keeps the given text.
        if(qname.toUpperCase().equals("RDR"))
            queue = 1;
        else if(qname.toUpperCase().equals("LST"))
            queue = 2;
        else if(qname.toUpperCase().equals("PUN"))
            queue = 3;
        else if(qname.toUpperCase().equals("XMT"))
            queue = 4;
        else if(qname.toUpperCase().equals("INC"))
            queue = 5;
    }

    /**
     * Sets the value of entryname (used for download from POWER).
     *
     * @param entryname the name of a POWER entry (job)
     */
    public void setEntryname(String entryname)
    {
        this.entryname = entryname;
    }

    /**
     * Sets the value of entrynumber (used for download from POWER).
     *
     * @param entrynumber the number of a POWER entry (job)
     */
    public void setEntrynumber(int entrynumber)
    {
        this.entrynumber = entrynumber;
    }

    /**
     * Sets the user name for entries (used for download from POWER).
     *
     * @param fromuser the name of a POWER entry (job) user
     */
    public void setFromuser(String fromuser)
    {
        this.fromuser = fromuser;
    }

    /**
     * Sets the value of entryclass (used for download from POWER).
     *
     * @param entryclass the class of a POWER entry (job) or *
     */
    public void setEntryclass(char entryclass)
    {
        this.entryclass = entryclass;
    }

    /**
     * Sets the number of the ICCF library (used for download from ICCF).
     *
     * @param iccflib The iccflib to set.
     */
    public void setIccflib(int iccflib)
    {
        this.iccflib = iccflib;
    }

    /**
     * Sets the name of the ICCF member (used for download from ICCF).
     *
     * @param iccfmember The name of the ICCF member to set.
     */
    public void setIccfmember(String iccfmember)
    {
        this.iccfmember = iccfmember;
    }

    /**
     * Sets the name of the ICCF user (used for download from ICCF).
     *
     * @param iccfuser The name of the ICCF user to set.
     */
    public void setIccfuser(String iccfuser)
    {
        this.iccfuser = iccfuser;
    }

    /**
     * Sets the name of the job that punches the phase .
     *
     * @param punchJobName The job name.
     */
    public void setPunchJobName(String punchJobName)
    {
        this.punchJobName = punchJobName;
    }

    /**
     * Sets the job class for the job that punches the phase .
     *
     * @param punchJobClass The job class.
     */
    public void setPunchJobClass(String punchJobClass)
    {
        this.punchJobClass = punchJobClass;
    }

    /**
     * Sets the punch entry class for the entry that contains the punched phase.
     *
     * @param punchEntryClass The punch entry class.
     */
    public void setPunchEntryClass(String punchEntryClass)
    {
        this.punchEntryClass = punchEntryClass;
    }

    /**
     * Executes the given download process.<br>
     * There are four possible download modes: LIBR, POWER, ICCF or PHASE.<br>
     * mode and vsesystem are always mandatory; depending on the mode the following parameter are needed:
     * <ul>
     * <li>LIBR:<br>
     * lib, sublib and name and/or type, optionally file</li>
     * <li>POWER:<br>
     * queue, entryname and either file or dir (entrynumber, fromuser, entryclass are optional)</li>
     * <li>ICCF:<br>
     * iccflib, iccfmember and either file or dir (iccfuser is optional)</li>
     * <li>PHASE:<br>
     * file, lib, sublib, name</li>
     * </ul>
     * @throws BuildException Signals that an Ant BuildException has occurred
     */
    public void execute() throws BuildException
    {
        // Both checks run before the logfile is opened, so a missing mode or system never creates
        // the log.
        if(mode == null)
            throw new BuildException("No mode (LIBR, POWER, ICCF or PHASE) specified");

        if(vsesystem == null)
            throw new BuildException("No VSE system specified");

        // create logfile
        if(logfile != null && logfile.length() > 0)
        {
            // A logfile that cannot be opened only prints the stack trace; the download still
            // runs.
            try
            {
                out = new PrintWriter(new BufferedWriter(new FileWriter(logfile)));
            }
            catch(Exception e)
            {
                e.printStackTrace();
                logfile = null;
            }
        }
        else
            logfile = null;

        try
        {
            // Mode is compared case-insensitively. Any other value runs no download, and the summary
            // then reports 0 parts.
            if(mode.toUpperCase().equals("LIBR"))
                downloadLibr();
            else if(mode.toUpperCase().equals("POWER"))
                downloadPower();
            else if(mode.toUpperCase().equals("ICCF"))
                downloadIccf();
            else if(mode.toUpperCase().equals("PHASE"))
                downloadPhase(out);
        }
        finally
        {
            // close logfile
            if(logfile != null)
                out.close();
        }

        // Singular wording only for exactly one part, e.g. "Downloaded 1 part." versus "Downloaded
        // 3 parts.".
        if(downloadedPartsCount == 1)
            log("Downloaded " + downloadedPartsCount + " part.", Project.MSG_INFO);
        else
            log("Downloaded " + downloadedPartsCount + " parts.", Project.MSG_INFO);
    }

    /**
     * Executes the download from VSE library.<br>
     * The method decides for a given set of parameter mandatory and optional which download
     * will be started.<br>
     * Mandatory parameter are: lib, sublib<br>
     * All other parameter file, name and type are depend on specific download process<br><br>
     * <table border="1" width="60%" align="center">
     * <caption><b>Cases for Library download</b></caption>
     * <tr><td align="center"><b>file</b></td><td align="center"><b>name</b></td><td align="center"><b>type</b></td><td align="center">matching members</td></tr>
     * <tr><td align="center">NULL</td><td align="center">NULL</td><td align="center">NULL</td><td align="center">error</td></tr>
     * <tr><td align="center">NULL</td><td align="center">NULL</td><td align="center">&quot;name&quot;</td><td align="center">all matching the type</td></tr>
     * <tr><td align="center">NULL</td><td align="center">&quot;name&quot;</td><td align="center">NULL</td><td align="center">all members of all types</td></tr>
     * <tr><td align="center">NULL</td><td align="center">&quot;name&quot;</td><td align="center">&quot;type&quot;</td><td align="center">if found</td></tr>
     * <tr><td align="center">&quot;filename&quot;</td><td align="center">NULL</td><td align="center">&quot;type&quot;</td><td align="center">error</td></tr>
     * <tr><td align="center">&quot;filename&quot;</td><td align="center">&quot;name&quot;</td><td align="center">&quot;type&quot;</td><td align="center">if found</td></tr>
     * <tr><td align="center">&quot;filename&quot;</td><td align="center">&quot;name&quot;</td><td align="center">NULL</td><td align="center">error</td></tr>
     * <tr><td align="center">&quot;filename&quot;</td><td align="center">NULL</td><td align="center">NULL</td><td align="center">error</td></tr>
     * </table><br><br>
     * The file name is built like <b>dir</b> + separator + <b>name</b> + "." + <b>type</b> of the found member.<br>
     */
    private void downloadLibr()
    {
        if(lib == null)
            throw new BuildException("No VSE library specified");

        if(sublib == null)
            throw new BuildException("No VSE sublibrary specified");

        if(dir == null)
            dir = ".";

        // The connection is opened only after the lib and sublib checks pass.
        prepareConn();
        LibrListener lListener = new LibrListener();
        java.util.Enumeration mEnum = null;

        // file and name and type are given
        if(file != null && name != null && type != null)
        {
            VSELibraryMember vlm = getVSESubLib().getVSELibraryMember(name, type);
            try
            {
                if(!vlm.isExistent())
                {
                    log("File " + name + "." + type + " in " + lib + "." + sublib + " not found.", Project.MSG_WARN);
                    if(logfile != null)
                        out.println("File " + name + "." + type + " in " + lib + "." + sublib + " not found.");
                }
                else
                {
                    // fill data for printFileInfo
                    setName(vlm.getName());
                    setType(vlm.getType());
                    // The given file value is replaced here, so it only selects this branch. With
                    // dir out, name PROG and type C, the target becomes out/PROG.C when the
                    // separator is '/'.
                    setFile(dir + java.io.File.separatorChar + name + "." + type);

                    printFileInfoLibr();
                    getFromLibr(vlm);
                }
            }
            catch(Exception e)
            {
                // Any failure in this branch, including the existence check, becomes a
                // BuildException naming member and library.
                throw new BuildException("Error downloading file " + name + "." + type + " in " + lib + "." + sublib + ": " + e.getMessage(), e);
            }
        }
        // file is not given and name and type are given
        else if(file == null && name != null && type != null)
        {
            VSESubLibrary vsl = getVSESubLib();
            int mCount = -1;

            // The listener is attached only for this listing. The member vector is read right
            // after getMemberList returns, so the members must have been reported by then.
            vsl.addVSEResourceListener(lListener);
            try
            {
                vsl.getMemberList(name, type);
                mCount = vsl.getNumberOfMembers();
            }
            catch(Exception e)
            {
                // A failed listing is only printed. The then empty or partial member list leads to
                // the "Nothing to download" warning rather than an error.
                e.printStackTrace();
            }
            vsl.removeVSEResourceListener(lListener);

            // A copy, so members keeps this listing even if the listener's vector changes later.
            members = new Vector(lListener.getMemberVector());

            log("Library " + lib + "." + sublib + " has " + mCount + " member(s).", Project.MSG_DEBUG);
            log(members.size() + " of them match the given pattern.", Project.MSG_DEBUG);
            if(members.isEmpty())
            {
                log("Nothing to download for " + name + "." + type + " in " + lib + "." + sublib, Project.MSG_WARN);
                if(logfile != null)
                    out.println("Nothing to download for " + name + "." + type + " in " + lib + "." + sublib);
            }
            else
            {
                // name and type are taken from each member before the path is built, so every
                // member gets its own dir/name.type file and the log names that member. Afterwards
                // the fields hold the last member's values.
                for(mEnum = members.elements(); mEnum.hasMoreElements();)
                {
                    VSELibraryMember vlm = (VSELibraryMember)mEnum.nextElement();

                    // fill data for printFileInfo
                    setName(vlm.getName());
                    setType(vlm.getType());
                    setFile(dir + java.io.File.separatorChar + name + "." + type);

                    printFileInfoLibr();
                    getFromLibr(vlm);
                }
            }
        }
        // file is not given and name is given and type is not given => download all members of all types
        else if(file == null && name != null && type == null)
        {
            VSESubLibrary vsl = getVSESubLib();
            int mCount = -1;

            vsl.addVSEResourceListener(lListener);
            try
            {
                // Type * lists the given name in all types.
                vsl.getMemberList(name, "*");
                mCount = vsl.getNumberOfMembers();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            vsl.removeVSEResourceListener(lListener);

            members = new Vector(lListener.getMemberVector());

            log("Library " + lib + "." + sublib + " has " + mCount + " member(s).", Project.MSG_DEBUG);
            log(members.size() + " of them match the given pattern.", Project.MSG_DEBUG);
            if(members.isEmpty())
            {
                log("Nothing to download for " + name + "." + type + " in " + lib + "." + sublib, Project.MSG_WARN);
                if(logfile != null)
                    out.println("Nothing to download for " + name + "." + type + " in " + lib + "." + sublib);
            }
            else
            {
                for(mEnum = members.elements(); mEnum.hasMoreElements();)
                {
                    VSELibraryMember vlm = (VSELibraryMember)mEnum.nextElement();

                    // fill data for printFileInfo
                    setName(vlm.getName());
                    setType(vlm.getType());
                    setFile(dir + java.io.File.separatorChar + name + "." + type);

                    printFileInfoLibr();
                    getFromLibr(vlm);
                }
            }
        }
        // file is not given and name is not given and type is given => download all members with one type
        else if(file == null && name == null && type != null)
        {   
            VSESubLibrary vsl = getVSESubLib();
            int mCount = -1;

            vsl.addVSEResourceListener(lListener);
            try
            {
                // Name * lists every member of the given type.
                vsl.getMemberList("*", type);
                mCount = vsl.getNumberOfMembers();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            vsl.removeVSEResourceListener(lListener);

            members = new Vector(lListener.getMemberVector());

            log("Library " + lib + "." + sublib + " has " + mCount + " member(s).", Project.MSG_DEBUG);
            log(members.size() + " of them match the given pattern.", Project.MSG_DEBUG);
            if(members.isEmpty())
            {
                log("Nothing to download for *." + type + " in " + lib + "." + sublib, Project.MSG_WARN);
                if(logfile != null)
                    out.println("Nothing to download for *." + type + " in " + lib + "." + sublib);
            }
            else
            {
                // Same per-member naming as above; name, null on entry to this branch, holds a
                // member name from the first pass on.
                for(mEnum = members.elements(); mEnum.hasMoreElements();)
                {
                    VSELibraryMember vlm = (VSELibraryMember)mEnum.nextElement();

                    // fill data for printFileInfo
                    setName(vlm.getName());
                    setType(vlm.getType());
                    setFile(dir + java.io.File.separatorChar + name + "." + type);

                    printFileInfoLibr();
                    getFromLibr(vlm);
                }
            }
        }
        else
            throw new BuildException("Given attributes do not match to a LIBR download task");
    }


    /**
     * Executes the download from POWER queue.<br>
     * The method decides for a given set of parameter mandatory and optional which download
     * will be started.<br>
     * Mandatory parameters are: (file or dir), queue, entryname.<br>
     */
    private void downloadPower()
    {
        PowerListener pListener = null; // PowerListener
        List entryList; // list of filtered entries

        // queue stays 0 unless setQueue recognized the name.
        if(queue == 0)
            throw new BuildException("No POWER queue (RDR, LST, PUN, XMT, INC) specified");

        if(entryname == null)
            throw new BuildException("No POWER entry name specified");

        if(file != null && dir == null)
        {
            prepareConn();
            VSEPowerEntry vpe;
            // -1 is the "no number given" marker; the entry is then addressed by queue and name
            // alone.
            if(entrynumber == -1)
                vpe = new VSEPowerEntry(system, queue, entryname);
            else
                vpe = new VSEPowerEntry(system, queue, entryname, entrynumber);

            // If class or user cannot be read, only the info output is skipped; the download is
            // still attempted.
            try
            {
            printFileInfoPower(entryname, entrynumber, vpe.getPowerClass(), vpe.getOriginUser());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            getFromPower(vpe);
        }
        else if(file == null && dir != null)
        {
            VSEPower vp = null;
            VSEPowerQueue vpq = null;

            // get the listener instance
            pListener = new PowerListener();

            // get connection to VSE
            prepareConn();
            vp = system.getVSEPower();

            // get queue
            if(qname.toUpperCase().equals("RDR"))
                vpq = vp.getReaderQueue();
            else if(qname.toUpperCase().equals("LST"))
                vpq = vp.getListQueue();
            else if(qname.toUpperCase().equals("PUN"))
                vpq = vp.getPunchQueue();
            else if(qname.toUpperCase().equals("XMT"))
                vpq = vp.getTransmitQueue();
            else if(qname.toUpperCase().equals("INC"))
                vpq = vp.getInCreationQueue();
            else
                throw new BuildException("No valid POWER queue specified.");

            // qname is mapped to the queue object here. A name setQueue did not recognize never
            // gets this far, because queue would still be 0.
            vpq.addVSEResourceListener(pListener);

            try
            {           
                // fromuser and entryclass default to *, and are passed as the listing filter. A
                // failed listing is only printed and leaves the list empty, so nothing is
                // downloaded.
                vpq.getEntryList(entryname, fromuser, entryclass);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            vpq.removeVSEResourceListener(pListener);

            // get new entry list
            entryList = pListener.getEntryList();

            // work on list
            for(int i = 0; i < entryList.size(); ++i)
            {
                VSEPowerEntry vpe = (VSEPowerEntry)entryList.get(i);
                // With an entry number, only entries with that number are downloaded; otherwise
                // every listed entry is. Each goes to dir/name.number, e.g. entry JOB1 number 417
                // in dir out becomes out/JOB1.417.
                if(entrynumber != -1)
                {
                    if(vpe.getNumber() == entrynumber)
                    {
                        try
                        {
                        // file is reassigned per entry before printing and downloading, since
                        // getFromPower writes to whatever file holds at call time.
                        file = dir + java.io.File.separatorChar + vpe.getName() + "." + entrynumber;
                        printFileInfoPower(vpe.getName(), entrynumber, vpe.getPowerClass(), vpe.getOriginUser());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        getFromPower(vpe);
                    }
                }
                else
                {
                    try
                    {
                    file = dir + java.io.File.separatorChar + vpe.getName() + "." + vpe.getNumber();
                    printFileInfoPower(vpe.getName(), vpe.getNumber(), vpe.getPowerClass(), vpe.getOriginUser());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    getFromPower(vpe);
                }
            }          
        }
        else
            throw new BuildException("Given attributes do not match to a POWER download task");
    }

    /**
     * Executes the download from ICCF.<br>
     * There are two possible cases:
     * <ul>
     * <li>file given: download the first matching member to file</li>
     * <li>dir given: download all matching members to dir</li>
     * </ul>
     */
    private void downloadIccf()
    {
        // 0 is the "not set" value for the library number.
        if(iccflib == 0)
            throw new BuildException("No ICCF library specified");

        if(iccfmember == null)
            throw new BuildException("No ICCF member name specified");

        prepareConn();

        if(file != null && dir == null)
        {
            IccfListener iListener = new IccfListener();
            Vector mVector;

            VSEIccf vi = system.getVSEIccf();
            vi.addVSEResourceListener(iListener);
            try
            {
                // Unlike the LIBR listing, a failed search here aborts the task.
                vi.search(iccflib, iccfmember, iccfuser);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new BuildException(e);
            }
            vi.removeVSEResourceListener(iListener);

            mVector = iListener.getMemberVector();

            if(mVector.isEmpty())
            {
                log("ICCF Member " + iccflib + "/" + iccfmember + "/" + iccfuser + " not found.", Project.MSG_WARN);
                if(logfile != null)
                    out.println("ICCF Member " + iccflib + "/" + iccfmember + "/" + iccfuser + " not found.");
            }
            else
            {
                VSEIccfMember vDSN;
                // Only the first found member is downloaded to file; further matches are ignored.
                vDSN = (VSEIccfMember) mVector.elements().nextElement();

                // iccfname feeds printFileInfoIccf, which therefore logs the found member's name
                // rather than the search pattern.
                iccfname = vDSN.getName();
                printFileInfoIccf();
                getFromIccf(vDSN);
            }
        }
        else if(file == null && dir != null)
        {
            IccfListener iListener = new IccfListener();
            Vector mVector;

            VSEIccf vi = system.getVSEIccf();
            vi.addVSEResourceListener(iListener);
            try
            {
                vi.search(iccflib, iccfmember, iccfuser);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new BuildException(e);
            }
            vi.removeVSEResourceListener(iListener);

            mVector = iListener.getMemberVector();

            if(mVector.isEmpty())
            {
                log("No member found in library " + iccflib + " with " + iccfmember + "/" + iccfuser, Project.MSG_WARN);
                if(logfile != null)
                    out.println("No member found in library " + iccflib + " with " + iccfmember + "/" + iccfuser);
            }
            else
            {
                VSEIccfMember vim1;
                java.util.Enumeration mEnum = mVector.elements();

                while(mEnum.hasMoreElements())
                {
                    vim1 = (VSEIccfMember)mEnum.nextElement();
                    iccfname = vim1.getName();

                    // Each member goes to dir/membername, without a type suffix.
                    setFile(dir + java.io.File.separatorChar + iccfname);
                    printFileInfoIccf();
                    getFromIccf(vim1);
                }
            }
        }
        else
        {
            // Reached when file and dir are both set or both null.
            if(logfile != null)
               out.println("ERROR: Please specify either file or dir.");
            throw new BuildException("ERROR: Please specify either file or dir.");
        }
    }

    /**
     * Downloads the given phase.
     *
     * @param writer the log writer
     * @throws BuildException Signals that an Ant BuildException has occurred
     */
    private void downloadPhase(PrintWriter writer) throws BuildException
    {
        if(file == null)
            throw new BuildException("No (file) specified");

        if(lib == null)
            throw new BuildException("No VSE library (lib) specified");
        if(sublib == null)
            throw new BuildException("No VSE sublibrary (sublib) specified");
        if(name == null)
            throw new BuildException("No (name) specified");

        if(punchJobName == null)
        {
            // Without a given job name, one is built from the clock: the last six hex digits of
            // the current milliseconds. A hex string ending in e56800 gives PJe56800, upper-cased
            // below to PJE56800. The current time in hex has more than six digits, so substring
            // does not fail.
            String id = Long.toHexString(System.currentTimeMillis());
            String pJobId = id.substring(id.length() - 6);
            punchJobName = "PJ" + pJobId;
        }
        if(punchJobClass == null)
            punchJobClass = "A";
        if(punchEntryClass == null)
            punchEntryClass = "V";

        // Upper-casing comes after the defaults, so given and generated values reach the JCL in
        // the same case.
        punchJobName = punchJobName.toUpperCase();
        punchJobClass = punchJobClass.toUpperCase();
        punchEntryClass = punchEntryClass.toUpperCase();

        // Example: name prog1, lib mylib and sublib src give PROG1.PHASE in MYLIB.SRC.
        String myPhase = name.toUpperCase() + ".PHASE";
        String myLibrary = lib.toUpperCase() + "." + sublib.toUpperCase();
        File outputFile = new File(file);

        prepareConn();

        PhasePuncher phPuncher = new PhasePuncher(system, myLibrary, myPhase, punchJobName, outputFile, punchJobClass, punchEntryClass);

        // Every failure of the punch, including errors, is written to the logfile and rethrown as
        // a BuildException.
        try
        {
            phPuncher.create();
        }
        catch(Throwable e)
        {
            if(logfile != null)
                out.println("ERROR: Download of PHASE failed: " + e.getMessage());
            throw new BuildException(e);
        }

        log("PHASE '" + myLibrary + "(" + myPhase + ")' successfully downloaded to '" + outputFile.getAbsolutePath() + "'", Project.MSG_VERBOSE);
        // Counted only after create returned without throwing.
        downloadedPartsCount++;
        if(logfile != null)
        {
            writer.println("PHASE '" + myLibrary + "(" + myPhase + ")' successfully downloaded to '" + outputFile.getAbsolutePath() + "'");
            writer.println();
        }
    }

    /**
     * Downloads the file vlm from a VSE/ESA library.
     *
     * @param vlm the VSELibraryMember for download
     */
    private void getFromLibr(VSELibraryMember vlm)
    {
        try
        {
            // The binary flag and open mode from the task are applied to each member just before
            // its download.
            vlm.setBinary(bin);
            vlm.setOpenMode(openMode);
            vlm.download(file);
            log("LIBR member " + lib + "." + sublib + "(" + name + "." + type + ") downloaded successfully to " + file, Project.MSG_VERBOSE);
            // Counted only after the download returned normally.
            downloadedPartsCount++;
            if(logfile != null)
            {
                out.println("LIBR member " + lib + "." + sublib + "(" + name + "." + type + ") downloaded successfully to " + file);
                out.println();
            }
        }
        catch(Exception e)
        {
            if(logfile != null)
                out.println("ERROR: Download from LIBR failed, " + e.getMessage());
            // Any failure stops the whole task; members already written by earlier calls are left
            // as they are.
            throw new BuildException(e);
        }
    }

    /**
     * Downloads the entry vpe from the VSE POWER queue qname.
     *
     * @param vpe the VSEPowerEntry for download
     */
    private void getFromPower(VSEPowerEntry vpe)
    {
        try
        {
            vpe.get(file);
            log("POWER entry " + qname + "/" + vpe.getName() + "." + vpe.getNumber() + " downloaded successfully to " + file, Project.MSG_VERBOSE);
            downloadedPartsCount++;
            if(logfile != null)
            {
                out.println("POWER entry " + qname + "/" + vpe.getName() + "." + vpe.getNumber() + " downloaded successfully to " + file);
                out.println();
            }
        }
        catch(Exception e)
        {
            if(logfile != null)
                out.println("ERROR: Download from POWER failed, " + e.getMessage());
            throw new BuildException(e);
        }
    }

    /**
     * Downloads the member vim from a VSE/ESA ICCF library.
     *
     * @param vim the ICCF member for download
     */
    private void getFromIccf(VSEIccfMember vim)
    {
        try
        {
            vim.download(file);
            log("ICCF member " + iccflib + "/" + iccfmember + " downloaded successfully to " + file, Project.MSG_VERBOSE);
            downloadedPartsCount++;
            if(logfile != null)
            {
                out.println("ICCF member " + iccflib + "/" + iccfmember + " downloaded successfully to " + file);
                out.println();
            }
        }
        catch(Exception e)
        {
            if(logfile != null)
                out.println("ERROR: Download from ICCF failed, " + e.getMessage());
            throw new BuildException(e);
        }
    }

    /**
     * Prints information values for a library download.
     */
    private void printFileInfoLibr()
    {
        // Values come from the fields, so callers set file, name and type before calling.
        log("file        = " + file, Project.MSG_DEBUG);
        log("lib         = " + lib, Project.MSG_DEBUG);
        log("sublib      = " + sublib, Project.MSG_DEBUG);
        log("name        = " + name, Project.MSG_DEBUG);
        log("type        = " + type, Project.MSG_DEBUG);
        log("binary      = " + bin, Project.MSG_DEBUG);
        log("vsesystem   = " + vsesystem, Project.MSG_DEBUG);
        log("logfile     = " + logfile, Project.MSG_DEBUG);

        if(logfile != null)
        {
            out.println("Download");
            out.println("  file        = " + file);
            out.println("  lib         = " + lib);
            out.println("  sublib      = " + sublib);
            out.println("  name        = " + name);
            out.println("  type        = " + type);
            out.println("  binary      = " + bin);
            out.println("  vsesystem   = " + vsesystem);
            out.println("  logfile     = " + logfile);
        }
    }

    /**
     * Prints information values for a POWER queue download.
     *
     * @param entryName name of the POWER queue entry
     * @param entryNumber number of the POWER queue entry
     * @param entryClass class of the POWER queue entry
     * @param originUser name of the creating user
     */
    private void printFileInfoPower(String entryName, int entryNumber, char entryClass, String originUser)
    {
        // Entry values are passed in because they come from the task settings in the file branch
        // and from each listed entry in the dir branch.
        log("file        = " + file, Project.MSG_DEBUG);
        log("queue       = " + qname, Project.MSG_DEBUG);
        log("entryname   = " + entryName, Project.MSG_DEBUG);
        log("entrynumber = " + entryNumber, Project.MSG_DEBUG);
        log("entryclass  = " + entryClass, Project.MSG_DEBUG);
        log("fromuser    = " + originUser, Project.MSG_DEBUG);
        log("vsesystem   = " + vsesystem, Project.MSG_DEBUG);
        log("logfile     = " + logfile, Project.MSG_DEBUG);

        if(logfile != null)
        {
            out.println("Download");
            out.println("  file        = " + file);
            out.println("  queue       = " + qname);
            out.println("  entryname   = " + entryName);
            out.println("  entrynumber = " + entryNumber);
            out.println("  entryclass  = " + entryClass);
            out.println("  fromuser    = " + originUser);
            out.println("  vsesystem   = " + vsesystem);
            out.println("  logfile     = " + logfile);
        }
    }

    /**
     * Prints information values for a download from VSE/ESA ICCF.
     */
    private void printFileInfoIccf()
    {
        log("file        = " + file, Project.MSG_DEBUG);
        log("iccflib     = " + iccflib, Project.MSG_DEBUG);
        log("iccfmember  = " + iccfname, Project.MSG_DEBUG);
        log("iccfuser    = " + iccfuser, Project.MSG_DEBUG);
        log("vsesystem   = " + vsesystem, Project.MSG_DEBUG);
        log("logfile     = " + logfile, Project.MSG_DEBUG);
        if(logfile != null)
        {
            out.println("Download");
            out.println("  file        = " + file);
            out.println("  iccflib     = " + iccflib);
            out.println("  iccfmember  = " + iccfname);
            out.println("  iccfuser    = " + iccfuser);
            out.println("  vsesystem   = " + vsesystem);
            out.println("  logfile     = " + logfile);
        }
    }

    /**
     * Prepare connection to VSE/ESA
     */
    private void prepareConn()
    {
        // Each call builds a fresh spec and system; logon mode is switched on before the system is
        // created.
        NamingContextFactory ncf = new NamingContextFactory();
        spec = new VSEConnectionSpec(ncf.getInitialContext(null), vsesystem);
        spec.setLogonMode(true);
        system = new VSESystem(spec);
    }

    /**
     * Gets the VSE sublibrary for using the listener methods.
     *
     * @return the VSE sublibrary instance
     */
    private VSESubLibrary getVSESubLib()
    {
        VSELibrary vl = null;
        VSELibrarian vlb = null;
        VSESubLibrary vsl = null;

        try
        {
            vlb = system.getVSELibrarian();
            vsl = vlb.getVSESubLibrary(lib, sublib);
            // An existing sublibrary is returned at once. The library check only decides between
            // "Library not found." and "Sublibrary not found.".
            if(vsl.isExistent())
                return vsl;
            vl = vlb.getVSELibrary(lib);
            if(!vl.isExistent())
                throw new BuildException("Library not found.");
        }
        catch(Exception e)
        {
            // BuildException is unchecked, so the "Library not found." exception thrown above is
            // also caught here and wrapped again.
            throw new BuildException(e);
        }
        throw new BuildException("Sublibrary not found.");
    }

    /**
     * Class implements the VSEResourceListener methods.
     */
    public class LibrListener implements VSEResourceListener
    {
        public Vector libVector = new Vector();
        public Vector sublibVector = new Vector();
        public Vector memberVector = new Vector();

        /**
         * Getter for libVector.
         * @return the librarylist
         */
        public Vector getLibVector()
        {
            return libVector;
        }

        /**
         * Getter for sublibVector.
         * @return the sublibrarylist
         */
        public Vector getSublibVector()
        {
            return sublibVector;
        }

        /**
         * Getter for memberVector.
         * @return the memberlist
         */
        public Vector getMemberVector()
        {
            return memberVector;
        }

        /**
         * Called at start of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listStarted(VSEResourceEvent event)
        {
        }

        /**
         * Builds the lists of found libraries, sublibraries and library members.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listAdded(VSEResourceEvent event)
        {
            VSELibrary vl;
            VSESubLibrary vsl;
            VSELibraryMember vlm;
            VSEResource vsermember = event.getData();

            // Each reported resource goes to the vector of its kind; other kinds are dropped. The
            // vectors are never cleared, so one instance collects across listings, and
            // downloadLibr therefore creates a new one per call.
            if(vsermember instanceof VSELibrary)
            {
                vl = (VSELibrary) vsermember;
                libVector.addElement(vl);
            }
            else if(vsermember instanceof VSESubLibrary)
            {
                vsl = (VSESubLibrary) vsermember;
                sublibVector.addElement(vsl);
            }
            else if(vsermember instanceof VSELibraryMember)
            {
                vlm = (VSELibraryMember) vsermember;
                memberVector.addElement(vlm);
            }
        }

        /**
         * Called at end of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listEnded(VSEResourceEvent event)
        {
        }
    }

    /**
     * Class implements the VSEResourceListener methods for Iccf.
     */
    public class IccfListener implements VSEResourceListener
    {
        public Vector libVector = new Vector();
        public Vector memberVector = new Vector();

        /**
         * Getter for memberVector.
         * @return the vector object
         */
        public Vector getMemberVector()
        {
            return memberVector;
        }

        /**
         * Getter for libVector.
         * @return the vector object
         */
        public Vector getLibVector()
        {
            return libVector;
        }

        /**
         * Called at start of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listStarted(VSEResourceEvent event)
        {
        }

        /**
         * Builds the lists of found ICCF libraries and members.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listAdded(VSEResourceEvent event)
        {
            VSEIccfLibrary vil;
            VSEIccfMember vim;
            VSEResource vsercmember = event.getData();

            // ICCF libraries and members are kept apart; any other resource kind is dropped.
            if(vsercmember instanceof VSEIccfLibrary)
            {
                vil = (VSEIccfLibrary) vsercmember;
                libVector.addElement(vil);
            }
            else if(vsercmember instanceof VSEIccfMember)
            {
                vim = (VSEIccfMember) vsercmember;
                memberVector.addElement(vim);
            }
        }

        /**
         * Called at end of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listEnded(VSEResourceEvent event)
        {
        }
    }

    /**
     * Class implements the VSEResourceListener methods for POWER.
     */
    public class PowerListener implements VSEResourceListener
    {
        public List<VSEPowerEntry> entryList = new ArrayList<VSEPowerEntry>();

        /**
         * Getter for entryList.
         * @return the list object
         */
        public List<VSEPowerEntry> getEntryList()
        {
            return entryList;
        }

        /**
         * Sets start of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listStarted(VSEResourceEvent event)
        {
            // Clearing at list start means a reused instance holds only the most recent listing.
            entryList.clear(); // remove old entries
        }

        /**
         * Builds the list of found entries for a given set of selection parameter.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listAdded(VSEResourceEvent event)
        {
            VSEPowerEntry entry;
            VSEResource resource = event.getData();

            // Non-entry resources are printed to standard output and left out of the list.
            if(resource instanceof VSEPowerEntry)
            {
                entry = (VSEPowerEntry) resource;
                entryList.add(entry);
            }
            else
                System.out.println("Error: PowerListener: listAdded(), other VSE resource = " + resource.toString());
        }

        /**
         * Called at end of listing.
         *
         * @param event the VSEResourceEvent instance
         */
        public void listEnded(VSEResourceEvent event)
        {
        }
    }

    /**
     * Class manages the phase punch and download of the punch queue entry.
     */
    public class PhasePuncher
    {
        private final String bjbPunchJobName;   // name of job that punches the phase
        private final File outputFile;          // will receive binary phase data
        private final VSEPower power;
        private final String phase;             // format <PHASENAME>.PHASE
        private final String library;           // format <LIBRARY>.<SUBLIB>
        private final String bjbPunchJobClass;  // punch job class 
        private final String bjbPunchEntryClass;// punch entry class 

        /**
         * The POWER handle is taken from system once, here, and reused for the job and the
         * listing.
         */
        public PhasePuncher(VSESystem system, String library, String phase, String bjbPunchJobName, File outputFile, String bjbPunchJobClass, String bjbPunchEntryClass)
        {
            this.bjbPunchJobName = bjbPunchJobName;
            this.outputFile = outputFile;
            this.phase = phase;
            this.library = library;
            this.bjbPunchJobClass = bjbPunchJobClass;
            this.bjbPunchEntryClass = bjbPunchEntryClass;
            this.power = system.getVSEPower();
        }

        /**
         * Punches the phase, downloads the punch queue entry to the output file and deletes the entry.
         * @throws ResourceException when access to VSE fails
         * @throws IOException when punching or downloading fails
         */
        public void create() throws ResourceException, IOException
        {
            VSEPowerEntry entry = null;
            PowerListener pListener = null; // PowerListener
 
            // punchPhase returns null only when the punch job ended with a return code above zero.
            pListener = punchPhase();
            if (pListener != null)
                entry = getPunchEntry(pListener);
            else
            {
                throw new IOException("Problems during punch of phase");
            }

            if (entry != null)
                downloadPunchQueueEntry(entry);
            else
            {
                throw new IOException("No punch queue entry found");
            }
            // The entry is deleted only after the download returned normally. A failure before
            // this point leaves it in the punch queue.
            entry.delete();
        }

        /**
         * Gets the punch entry from the VSE.
         *
         * @param entry is the VSEPowerEntry instance
         * @throws ResourceException - when connection to VSE fails
         * @throws IOException when the output file cannot be written
         */
        private void downloadPunchQueueEntry(VSEPowerEntry entry) throws IOException, ResourceException
        {
            DataOutputStream output = new DataOutputStream(new FileOutputStream(outputFile));
            try
            {
                // The entry is fetched as binary data in 80-byte records, not as text.
                entry.setTransferBinary(true);
                // transfer as 80 byte records
                entry.setTransferRecordLength(80);
                entry.get(output);
            }
            finally
            {
                output.close();
            }
        }

        /**
         * Retrieves the punch queue entry of the punch job with the latest stop time from the list.
         *
         * @param powerListener the PowerListener holding the entries
         * @return VSEPowerEntry the punch entry
         * @throws ResourceException when access to VSE fails
         * @throws IOException when access to VSE fails
         */
        private VSEPowerEntry getPunchEntry(PowerListener powerListener) throws ResourceException, IOException
        {
            long highestCreateTime = 0;
            VSEPowerEntry retVal = null;


            List entryList = powerListener.getEntryList();

            for(int i = 0; i < entryList.size(); ++i)
            {
                VSEPowerEntry vpe = (VSEPowerEntry)entryList.get(i);
                // The punch job name links the JCL to its output. Only entries named like the JOB
                // card are candidates, compared without regard to case.
                if (vpe.getName().equalsIgnoreCase(bjbPunchJobName))
                {
                    // Of several entries with that name, the one with the latest stop time wins.
                    // An entry whose stop time is not above zero is never picked, and on equal
                    // times the earlier list position is kept.
                    long currentCreateTime = vpe.getStopTime().getTimeInMillis();
                    if (currentCreateTime > highestCreateTime)
                    {
                        highestCreateTime = currentCreateTime;
                        retVal = vpe;
                    }
                }
            }
            // Null means no matching entry was listed; create turns that into an IOException.
            return retVal;
        }

        /**
         * Punches a phase and retrieves Power listener for created POWER queue entry.
         *
         * @return powerListener the Power listener, or null if the punch job failed
         * @throws ResourceException when access to VSE fails
         * @throws IOException when access to VSE fails
         */
        private PowerListener punchPhase() throws ResourceException, IOException
        {
            // Punch the phase
            String[] phasePunchJCL = new String[] {
                    "* $$ JOB JNM="         + bjbPunchJobName
                        + ",CLASS="         + bjbPunchJobClass
                  , "* $$ PUN DISP=D,CLASS=" + bjbPunchEntryClass
                  , "// JOB "                + bjbPunchJobName
                  , "// EXEC LIBR,PARM='MSHP'"
                  , "AC S="                  + library
                  , " PUN "                  + phase
                  , "/*"
                  , "/&"
                  , "* $$ EOJ"
            };
            // executeJob reads the JCL through this DataInput and writes the job output into jos,
            // whose highest return code is checked next.
            final JobStream stream = new JobStream(phasePunchJCL);
            final JobOutputStream jos = new JobOutputStream();
            power.executeJob(stream, jos);
            // Any return code above zero counts as a failed punch. The listing is skipped and
            // create throws "Problems during punch of phase".
            if (jos.getMaxRC() > 0)
                return null;
            // Get a listing to find the creation time of the punch queue entry
            PowerListener pListener = new PowerListener();
            VSEPowerQueue pq = power.getPunchQueue();
            pq.addVSEResourceListener(pListener);
            // The listing is filtered only by punch entry class, not by name, so other entries of
            // that class come back too and getPunchEntry narrows them by job name. An empty class
            // string falls back to V, the same default downloadPhase applies.
            pq.getEntryList("*", "*", bjbPunchEntryClass.length() > 0 ? bjbPunchEntryClass.charAt(0) : 'V');
            pq.removeVSEResourceListener(pListener);

            return pListener;
        }

        /**
         * DataInput implementation that supplies the JCL lines of a job.
         */
        public class JobStream implements DataInput
        {
            /**
             * Index of the last line handed out; -1 means nothing has been read yet.
             */
            int linesRead = -1;
            private final String[] jclArray;
            public JobStream(String[] jclArray)
            {
                this.jclArray = jclArray;
            }

            /**
             * Only readLine carries data. The other DataInput methods return fixed values and
             * consume nothing, so the job must be read line by line.
             */
            public boolean readBoolean()
            {
                return false;
            }
            public byte readByte()
            {
                return ' ';
            }
            public char readChar()
            {
                return ' ';
            }
            public double readDouble()
            {
                return 0;
            }
            public float readFloat()
            {
                return 0;
            }
            public void readFully(byte[] b)
            {
            }
            public void readFully(byte[] b, int off, int len)
            {
            }
            public int readInt()
            {
                return 0;
            }
            public String readLine()
            {
                // linesRead starts at -1 and is incremented before use, so each JCL line is handed
                // out once, in order, and null follows the last one. For the nine-line punch job
                // the calls return indices 0 through 8, then null, which ends the job input.
                if (linesRead < jclArray.length - 1)
                    return jclArray[++linesRead];
                else
                    return null;
            }
            public long readLong()
            {
                return 0;
            }
            public short readShort()
            {
                return 0;
            }
            public int readUnsignedByte()
            {
                return 0;
            }
            public int readUnsignedShort()
            {
                return 0;
            }
            public String readUTF()
            {
                return null;
            }
            public int skipBytes(int n)
            {
                return 0;
            }
        }
    }


    /**
     * Class manages the BJB punch and download of the punch queue entry.
     */
    public class BJBCreator
    {
        private final String bjbPunchJobName;   // name of job that punches the phase
        private final File outputFile;          // will receive binary phase data
        private final VSEPower power;
        private final String phase;             // format <PHASENAME>.PHASE
        private final String library;           // format <LIBRARY>.<SUBLIB>
        private final String bjbPunchJobClass;  // punch job class 
        private final String bjbPunchEntryClass;// punch entry class 

        /**
         * Same steps as PhasePuncher. JobStream and the helper methods used inside resolve to this
         * class's own nested copies.
         */
        public BJBCreator(VSESystem system, String library, String phase, String bjbPunchJobName, File outputFile, String bjbPunchJobClass, String bjbPunchEntryClass)
        {
            this.bjbPunchJobName = bjbPunchJobName;
            this.outputFile = outputFile;
            this.phase = phase;
            this.library = library;
            this.bjbPunchJobClass = bjbPunchJobClass;
            this.bjbPunchEntryClass = bjbPunchEntryClass;
            this.power = system.getVSEPower();
        }

        /**
         * Punches the phase, downloads the punch queue entry to the output file and deletes the entry.
         * @throws ResourceException when access to VSE fails
         * @throws IOException when punching or downloading fails
         */
        public void create() throws ResourceException, IOException
        {
            VSEPowerEntry entry = null;
            PowerListener pListener = null; // PowerListener
 
            pListener = punchPhase();
            if (pListener != null)
                entry = getPunchEntry(pListener);
            else
            {
                throw new IOException("Problems during punch of phase");
            }

            if (entry != null)
                downloadPunchQueueEntry(entry);
            else
            {
                throw new IOException("No punch queue entry found");
            }
            // Deletion happens only after a successful download.
            entry.delete();
        }

        /**
         * Gets the punch entry from the VSE.
         *
         * @param entry is the VSEPowerEntry instance
         * @throws ResourceException - when connection to VSE fails
         * @throws IOException when the output file cannot be written
         */
        private void downloadPunchQueueEntry(VSEPowerEntry entry) throws IOException, ResourceException
        {
            DataOutputStream output = new DataOutputStream(new FileOutputStream(outputFile));
            entry.setTransferBinary(true);
            // transfer as 80 byte records
            entry.setTransferRecordLength(80);
            entry.get(output);
            output.close();
        }

        /**
         * Retrieves the punch queue entry of the punch job with the latest stop time from the list.
         *
         * @param powerListener the PowerListener holding the entries
         * @return VSEPowerEntry the punch entry
         * @throws ResourceException when access to VSE fails
         * @throws IOException when access to VSE fails
         */
        private VSEPowerEntry getPunchEntry(PowerListener powerListener) throws ResourceException, IOException
        {
            long highestCreateTime = 0;
            VSEPowerEntry retVal = null;


            List entryList = powerListener.getEntryList();

            for(int i = 0; i < entryList.size(); ++i)
            {
                VSEPowerEntry vpe = (VSEPowerEntry)entryList.get(i);
                if (vpe.getName().equalsIgnoreCase(bjbPunchJobName))
                {
                    long currentCreateTime = vpe.getStopTime().getTimeInMillis();
                    if (currentCreateTime > highestCreateTime)
                    {
                        highestCreateTime = currentCreateTime;
                        retVal = vpe;
                    }
                }
            }
            return retVal;
        }

        /**
         * Punches a phase and retrieves Power listener for created POWER queue entry.
         *
         * @return powerListener the Power listener, or null if the punch job failed
         * @throws ResourceException when access to VSE fails
         * @throws IOException when access to VSE fails
         */
        private PowerListener punchPhase() throws ResourceException, IOException
        {
            // Punch the phase
            String[] phasePunchJCL = new String[] {
                    "* $$ JOB JNM="         + bjbPunchJobName
                        + ",CLASS="         + bjbPunchJobClass
                  , "* $$ PUN DISP=D,CLASS=" + bjbPunchEntryClass
                  , "// JOB "                + bjbPunchJobName
                  , "// EXEC LIBR,PARM='MSHP'"
                  , "AC S="                  + library
                  , " PUN "                  + phase
                  , "/*"
                  , "/&"
                  , "* $$ EOJ"
            };
            final JobStream stream = new JobStream(phasePunchJCL);
            final JobOutputStream jos = new JobOutputStream();
            power.executeJob(stream, jos);
            // Same rule as PhasePuncher: any return code above zero ends the punch with null.
            if (jos.getMaxRC() > 0)
                return null;
            // Get a listing to find the creation time of the punch queue entry
            PowerListener pListener = new PowerListener();
            VSEPowerQueue pq = power.getPunchQueue();
            pq.addVSEResourceListener(pListener);
            // Lists by entry class only; getPunchEntry then picks by job name and latest stop
            // time.
            pq.getEntryList("*", "*", bjbPunchEntryClass.length() > 0 ? bjbPunchEntryClass.charAt(0) : 'V');
            pq.removeVSEResourceListener(pListener);

            return pListener;
        }

        /**
         * DataInput implementation that supplies the JCL lines of a job.
         */
        public class JobStream implements DataInput
        {
            int linesRead = -1;
            private final String[] jclArray;
            public JobStream(String[] jclArray)
            {
                this.jclArray = jclArray;
            }

            public boolean readBoolean()
            {
                return false;
            }
            public byte readByte()
            {
                return ' ';
            }
            public char readChar()
            {
                return ' ';
            }
            public double readDouble()
            {
                return 0;
            }
            public float readFloat()
            {
                return 0;
            }
            public void readFully(byte[] b)
            {
            }
            public void readFully(byte[] b, int off, int len)
            {
            }
            public int readInt()
            {
                return 0;
            }
            public String readLine()
            {
                if (linesRead < jclArray.length - 1)
                    return jclArray[++linesRead];
                else
                    return null;
            }
            public long readLong()
            {
                return 0;
            }
            public short readShort()
            {
                return 0;
            }
            public int readUnsignedByte()
            {
                return 0;
            }
            public int readUnsignedShort()
            {
                return 0;
            }
            public String readUTF()
            {
                return null;
            }
            public int skipBytes(int n)
            {
                return 0;
            }
        }
    }
}

/*
 * Collects a job source and its options in a three-tab dialog, turns them into a job file, and
 * submits that file to the POWER reader of a VSE host. On Submit, createJobFile writes a temp file
 * and stores it in a new SubmittedJob, which is saved to disk and then read back with
 * getSubmittedJob. For librarian or ICCF members the temp file only names the member; otherwise it
 * holds JCL built from a skeleton or copied from a local job. jobrun later expands "* $$ SLI
 * FILE=" records, counts "$$ PUN DISP=I" child jobs and starts SubmitJobThread, which queues the
 * job and maps the resulting POWER disposition to a job status. inReader and outWriter join and
 * split records at column 72.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

/**
 * This class implements the GUI for the release job plugin.
 * 
 */
public class SubmitJobPanel extends JPanel implements ActionListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The frame this panel belongs to.
	 */
	protected JDialog frame;

	protected SubmitJobDialog jobDialog;

	/**
	 * The tabbedPane shown in this panel.
	 */
	protected JTabbedPane tabbedPane;

	/**
	 * Shows the job file description.
	 */
	protected SubmitJobFileDescriptionPanel filePanel;

	/**
	 * Shows the job options description.
	 */
	protected SubmitJobOptionsPanel optionPanel;

	/**
	 * Shows the schedule options part of the job file.
	 */
	protected SubmitJobTimeSchedulePanel schedulePanel;

	/**
	 * The button panel with the submit button.
	 */
	protected JPanel buttonPanel;

	/**
	 * The submit button.
	 */
	protected JButton btSubmit;

	/**
	 * The cancel button.
	 */
	protected JButton btCancel;

	/**
	 * The help button.
	 */
	protected JButton btHelp;

	/**
	 * The download skeletons button.
	 */
	protected JButton btDownload;

	/**
	 * The index of the SQL options panel in the tabbedPane.
	 */
	protected int index;

	/**
	 * The host where the job is supposed to be submitted.
	 */
	protected VSEHost targetHost;

	/**
	 * The job created by the last successful Submit; it is null until createJobFile succeeds.
	 */
	protected SubmittedJob subJob;

	/**
	 * Grid layout that positions the tabs, the status line and the buttons by cell coordinates.
	 */
	protected PowerGridLayout pgl;
	/**
	 * One-line status area where createJobFile reports why a job could not be created.
	 */
	protected JLabel status;

	public SubmitJobPanel(
		JDialog f,
		SubmitJobDialog jf,
		String ffs,
		VSEHost targetHost) {
		this.targetHost = targetHost;
		setSubmittedJob(null);

		frame = f;
		jobDialog = jf;

		// The layout is 80 by 55 cells: tabs take rows 1 to 45, the status line rows 47 to 49, and
		// the buttons start at row 50.
		pgl = new PowerGridLayout(80, 55);
		setLayout(pgl);

		tabbedPane = new JTabbedPane();

		filePanel = new SubmitJobFileDescriptionPanel(this, ffs, targetHost);
		tabbedPane.addTab("Filedescription", null, filePanel);

		optionPanel = new SubmitJobOptionsPanel();
		tabbedPane.addTab("SQL Options", null, optionPanel);

		// The tab position is looked up after insertion so that setOptionPanelEnabled can toggle
		// this tab later. The tab starts disabled.
		index = tabbedPane.indexOfTab("SQL Options");

		tabbedPane.setEnabledAt(index, false);

		schedulePanel = new SubmitJobTimeSchedulePanel();
		tabbedPane.addTab("Time Event Scheduling", null, schedulePanel);

		pgl.setLayoutInfo(tabbedPane, 1, 1, 78, 45);
		add(tabbedPane);

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 1, 47, 78, 3);
		add(status);

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		btSubmit = new JButton("Submit");
		btSubmit.addActionListener(this);
		buttonPanel.add(btSubmit);

		btCancel = new JButton("Cancel");
		btCancel.addActionListener(this);
		buttonPanel.add(btCancel);

		btDownload = new JButton("Download Job Skeletons...");
		btDownload.addActionListener(this);
		buttonPanel.add(btDownload);

		btHelp = new HelpButton("submjobs.html");
		buttonPanel.add(btHelp);
		// The help key listener is on the owning dialog, so the help page also opens when focus is
		// outside this panel.
		frame.addKeyListener(new HelpKeyListener("submjobs.html"));

		pgl.setLayoutInfo(buttonPanel, 1, 50, 78, 0);
		add(buttonPanel);

	}

	public void setStatus(String s) {
		// A leading space keeps the text off the lowered bevel border.
		status.setText(" " + s);
		status.repaint();
	}

	public void setOptionPanelEnabled(boolean t) {
		tabbedPane.setEnabledAt(index, t);
	}

	public void setSubmittedJob(SubmittedJob j) {
		subJob = j;
	}

	public SubmittedJob getSubmittedJob() {
		return subJob;
	}

	/**
	 * @see ActionListener  
	 */
	public void actionPerformed(ActionEvent event) {
		// The dialog closes on Submit only if createJobFile succeeds, so a failed attempt leaves
		// the status message visible and the inputs editable.
		if (event.getSource() == btSubmit)
			{
				if (createJobFile()) {
					frame.dispose();
					frame = null;
				}
			}
		else
			if (event.getSource() == btCancel)
				{
					frame.dispose();
					frame = null;
				}
			else
				if (event.getSource() == btDownload)
					{
						// The download dialog is modal, so this call returns only after it is
						// closed, and the file panel then re-checks its input against what may now
						// be on disk.
						showDownloadSkeletons(targetHost);
						filePanel.controlTextFieldInput();
					}

	}

	/**
	 * Builds a modal dialog around a DownloadSkeletonsPanel loaded through the navigator's dynamic
	 * class loader. Any error is printed and no dialog is shown.
	 */
	public static void showDownloadSkeletons(VSEHost h) {
		JDialog downloadFrame =
			new JDialog(VSENavigator.getNavFrame(), true);
		downloadFrame.setTitle("Download skeletons for " + h.toString());
		downloadFrame.setResizable(false);

		try {

			Class dsp =
				VSENavigator.getDynClassLdr().loadClass(
					"com.ibm.vse.navigator.plugin.submittedjobs.DownloadSkeletonsPanel");
			// The constructor is looked up by the runtime classes of the dialog and the host, so
			// the loaded panel must declare parameters of exactly those types.
			Class[] argClasses = new Class[2];
			argClasses[0] = downloadFrame.getClass();
			argClasses[1] = h.getClass();
			Constructor c = dsp.getConstructor(argClasses);
			Object[] args = new Object[2];
			args[0] = downloadFrame;
			args[1] = h;

			JPanel downloadPanel = (JPanel) c.newInstance(args);

			downloadFrame.getContentPane().add(downloadPanel);

			downloadFrame.pack();

			// Closing is left to the panel, which is registered as the window listener below; the
			// cast requires the loaded class to implement WindowListener.
			downloadFrame.setDefaultCloseOperation(
				JDialog.DO_NOTHING_ON_CLOSE);

			downloadFrame.addWindowListener((WindowListener) downloadPanel);

			downloadFrame.setLocationRelativeTo(VSENavigator.getNavFrame());
			downloadFrame.setVisible(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the job file for later submission.
	 * 
	 */
	protected boolean createJobFile() {

		// s holds the current record and jn the job name passed to SubmittedJob.getUniqueName.
		String s, jn = "";
		boolean lib = false;
		boolean iccf = false;

		VSEAbstractObject vaob =
			Utilities.getVSEObjectForPath(filePanel.getFileString());

		// A librarian member counts as a job reference only when its type is JOB. Librarian
		// members of other types take the skeleton path below, and only JOB members are checked
		// against the target host.
		if (vaob instanceof VSELibrarianMember) {
			lib = ((VSELibrarianMember) vaob).type.toUpperCase().equals("JOB");
			if (lib && vaob.getHost() != targetHost) {
				setStatus("Cannot release job! File is on the wrong host!");
				return false;
			}
		} else {
			if (vaob instanceof VSEICCFMember) {
				if (vaob.getHost() != targetHost) {
					setStatus("Cannot release job! File is on the wrong host!");
					return false;
				}
			}
		}

		File f = null;
		f = Utilities.CommonGetTempFile(null);

		String fs = filePanel.getFileString();
		String sfs = fs.toUpperCase();
		BufferedReader b = null;
		BufferedWriter o = null;
		String mem;
		String memType;
		if (vaob instanceof VSELibrarianMember) {
			mem = ((VSELibrarianMember) vaob).member;
			memType = ((VSELibrarianMember) vaob).type;
		} else {
			if (vaob instanceof VSEICCFMember) {
				mem = ((VSEICCFMember) vaob).name;
				memType = "";
				// An ICCF member becomes a reference job only when the chosen skeleton is not a
				// ".SKL" file. Otherwise it is compiled from that skeleton like a local file.
				if (filePanel
					.getSkeletonString()
					.toUpperCase()
					.indexOf(".SKL")
					== -1)
					iccf = true;
			} else {
				// For a local path, mem is the upper-cased file name without extension and memType
				// the upper-cased extension, for example "PROG" and "C" for ".../prog.c".
				memType = Utilities.getFileExtension(fs).toUpperCase();
				mem = getFilename(fs).toUpperCase();
			}
		}
		if (lib || iccf) {
			int m = 0, pos = 0;
			// Finds the last '/' in mem: for "A/B/C" m ends at 3 and mem becomes "C". A single
			// leading slash at index 0 leaves mem unchanged.
			do {
				m = pos;
				pos = mem.indexOf('/', pos + 1);
			} while (pos != -1);

			if (m > 0)
				mem = mem.substring(m + 1);

			jn = mem;

			try {
				o = new BufferedWriter(new FileWriter(f));
				// A librarian reference file has four lines: library, sublibrary, member and type.
				// An ICCF reference file has three: the grandparent object, the library number and
				// the member name. getNumChildJobs and SubmitJobThread read them back in that
				// order.
				if (lib) {
					o.write(
						vaob
							.getParentObject()
							.getParentObject()
							.toString());
					o.newLine();
					o.write(vaob.getParentObject().toString());
					o.newLine();
					o.write(((VSELibrarianMember) vaob).member);
					o.newLine();
					o.write(((VSELibrarianMember) vaob).type);
					o.newLine();
				} else {
					o.write(
						vaob
							.getParentObject()
							.getParentObject()
							.toString());
					o.newLine();
					o.write(
						Integer.toString(
							((VSEICCFLibrary) (vaob.getParentObject()))
								.getLibraryNumber()));
					o.newLine();
					o.write(((VSEICCFMember) vaob).name);
					o.newLine();
				}
				o.close();
			} catch (Exception ex) {
				if(iccf){
					ex.printStackTrace();
				}
			}

		} else {

			if (fs.equals("")) {
				setStatus("The pathname is missing!");
				return false;
			}
			// Any source whose type is not JOB is compiled: the skeleton is copied line by line
			// with its &-variables filled in from the file panel.
			if (!memType.equals("JOB")) {
				jn = "Compile " + mem;
				if (!memType.equals(""))
					jn += "." + memType;
				int i = 0;
				String jobFile = filePanel.getSkeletonString();
				try {
					b = new BufferedReader(new FileReader(jobFile));
					o = new BufferedWriter(new FileWriter(f));

					while (b.ready()) {
						s = inReader(b);
						if (s == null)
							break;

						s = Utilities.replace(s, "&PROGNAME", mem);
						s = Utilities.replace(s, "&JOBNAME", mem);
						s = Utilities.replace(s, "&DISP", filePanel.getDisposition());
						s = Utilities.replace(s, "&CLASS", filePanel.getVSEClass());
						s = Utilities.replace(s, "&PRI", filePanel.getPriority());

						// Only the first record, the job card, gets its one-character DISP, CLASS
						// and PRI values forced to the panel's choice. Example: "DISP=D" with
						// disposition L becomes "DISP=L", and a card without DISP gets ",DISP=L"
						// appended.
						if (i == 0) {

							int place = s.indexOf("DISP=");
							if (place >= 0) {
								String oldDisp =
									s.substring(place + 5, place + 6);
								if (i == 0
									&& !oldDisp.equals(
										filePanel.getDisposition()))
									s =
										Utilities.replace(
											s,
											"DISP=" + oldDisp,
											"DISP=" + filePanel.getDisposition());
							} else {
								s += ",DISP=" + filePanel.getDisposition();
							}

							place = s.indexOf("CLASS=");
							if (place >= 0) {
								String oldClass =
									s.substring(place + 6, place + 7);
								if (i == 0
									&& !oldClass.equals(
										filePanel.getVSEClass()))
									s =
										Utilities.replace(
											s,
											"CLASS=" + oldClass,
											"CLASS=" + filePanel.getVSEClass());
							} else {
								s += ",CLASS=" + filePanel.getVSEClass();
							}

							place = s.indexOf("PRI=");
							if (place >= 0) {
								String oldPri =
									s.substring(place + 4, place + 5);
								if (i == 0
									&& !oldPri.equals(filePanel.getPriority()))
									s =
										Utilities.replace(
											s,
											"PRI=" + oldPri,
											"PRI=" + filePanel.getPriority());
							} else {
								s += ",PRI=" + filePanel.getPriority();
							}
						}

						s =
							Utilities.replace(
								s,
								"&CATALOG",
								filePanel.getCatalog());
						// The catalog target is filled in only when cataloging is selected,
						// meaning the panel returns "1".
						if (filePanel.getCatalog().equals("1")) {
							s =
								Utilities.replace(
									s,
									"CATALOG=LIB.SUBLIB",
									"CATALOG=" + filePanel.getCatLibSublib());
						}

						s = Utilities.replace(s, "RMODE(24)", "RMODE(" + filePanel.getMode() + ")");

						s = Utilities.replace(s, "AMODE(24)", "AMODE(" + filePanel.getMode() + ")");

						// SQL variables are filled in only for skeletons whose path starts with
						// "C$Q".
						if (jobFile.substring(0, 3).equals("C$Q")) {
							s =
								Utilities.replace(
									s,
									"&ISOL",
									optionPanel.getSQLIsolation());
							s =
								Utilities.replace(
									s,
									"&BLOCK",
									optionPanel.getSQLBlock());
							s =
								Utilities.replace(
									s,
									"&SQLUSERID",
									optionPanel.getSQLUserid());
							s =
								Utilities.replace(
									s,
									"&SQLPW",
									optionPanel.getSQLPassword());
							s =
								Utilities.replace(
									s,
									"&DBNA",
									optionPanel.getDB2Server());
						}

						// A "* $$ SLI" record in the skeleton is replaced by an include of the
						// source. Librarian and ICCF paths name the member, and any other path
						// becomes a FILE reference expanded later by insertSLI.
						if (s.length() >= 8
							&& s.substring(0, 8).equals("* $$ SLI")) {
							if (sfs.indexOf("/LIBRARIAN/") > -1
								|| sfs.indexOf("/LIB/") > -1) {
								try {
									// Example: sfs "/H/LIB/PRD2/CONFIG/PROG.C" gives m 2, counter
									// 7 and libName "PRD2", then sublib "CONFIG", so the record
									// becomes "* $$ SLI MEM=" + mem + "." + memType +
									// ",S=PRD2.CONFIG". A '.' before the next slash also ends the
									// library name.
									int m = sfs.indexOf("/LIBRARIAN/");
									int mfs = 11;
									if (m == -1) {
										m = sfs.indexOf("/LIB/");
										mfs = 5;
									}
									int counter = m + mfs;
									int slash = sfs.indexOf("/", counter);
									int dot = sfs.indexOf(".", counter);
									if (dot < slash && dot != -1){
										slash = dot;
									}
									String libName = sfs.substring(counter, slash);
									counter = slash + 1;
									// A path without a slash after the sublibrary makes substring
									// throw, which the catch below reports as a bad file name.
									String sublib = sfs.substring(counter, sfs.indexOf("/", counter));
									s =
										"* $$ SLI MEM="
											+ mem
											+ "."
											+ memType
											+ ",S="
											+ libName
											+ "."
											+ sublib;
								} catch (Throwable e) {
									setStatus(
										"Error in file name. Could not create job file!");
									closeQuietly(b, o);
									return false;
								}
							} else {
								if (sfs.indexOf("/ICCF/") > -1) {
									try {
										int m = sfs.indexOf("/ICCF/");
										if (m == -1)
											throw new Exception();
										// Example: "/H/ICCF/5/MEMBER" gives libName "5" and pro
										// "MEMBER", producing "* $$ SLI ICCF=(MEMBER),LIB=(5)".
										int counter = m + 6;
										int slash =
											sfs.indexOf("/", counter);
										String libName =
											sfs.substring(counter, slash);
										String pro = sfs.substring(slash + 1);
										s =
											"* $$ SLI ICCF=("
												+ pro
												+ "),LIB=("
												+ libName
												+ ")";
									} catch (Throwable e) {
										setStatus(
											"Error in file name. Could not create job file!");
										closeQuietly(b, o);
										return false;
									}
								} else {
									// The path is kept in its original case because inReader does
									// not upper-case records with this prefix.
									s =
										"* $$ SLI FILE="
											+ fs;
								}
							}
						}
						outWriter(o, s);

						i++;
					}
					b.close();
					o.close();

				} catch (Exception ex) {
					setStatus("Error while creating job!");
					ex.printStackTrace();
					closeQuietly(b, o);
					return false;
				}
			} else {

				/*
				 * If we have a job in the file description, then just copy the
				 * file.
				 */

				jn = mem;
				int i = 0;
				try {
					b = new BufferedReader(new FileReader(fs));
					o = new BufferedWriter(new FileWriter(f));
					while (b.ready()) {
						s = inReader(b);
						if (s == null)
							break;
						// Each "* $$ " record is counted, and only the first one, taken to be the
						// job card, gets the schedule parameters from setTimeCommands.
						if (s.length() > 8
							&& s.substring(0, 5).equals("* $$ ")) {
							if (i == 0)
								s = setTimeCommands(s);
							outWriter(o, s);
							i++;
						} else {
							outWriter(o, s);
						}
					}
					b.close();
					o.close();
				} catch (Exception ex) {
					closeQuietly(b, o);
				} // checked below through the count of job statements

				if (i == 0) {
					setStatus("Error in job file name!");
					return false;
				}
			}

		}

		Calendar cal = new GregorianCalendar();
		// 300 is the default poll count. If the configured value is missing or not a number, the
		// default is written back to the configuration.
		int pollCount = 300;
		try {
			pollCount =
				new Integer(
					VSENavigator.getCfg().getValue(
						"NAVIGATOR",
						"SUBMITTEDJOBPOLLCOUNT"))
					.intValue();
		} catch (Throwable e) {
			VSENavigator.getCfg().setValue(
				"NAVIGATOR",
				"SUBMITTEDJOBPOLLCOUNT",
				Integer.toString(pollCount));
		}
		// Calendar.MONTH is zero-based, so 1 is added to store the month as 1 to 12. The job file
		// is attached and saved before the temp file is removed.
		SubmittedJob j =
			new SubmittedJob(
				targetHost.getSubmittedJobsFolder(),
				SubmittedJob.getUniqueName(
					jn,
					targetHost
						.getSubmittedJobsFolder()
						.getSubmittedJobsHostDirectory()),
				"",
				0,
				0,
				new EntryObject(mem,0,0),
				new VSEDate(
					cal.get(Calendar.DATE),
					cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.YEAR)),
				new VSETime(
					cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND)),
				false,
				pollCount,
				null,
				null,
				null,
				0,
				0,
				new Vector(),
				new Vector(),
				lib,
				iccf);
		j.setJobFile(f);
		j.doSaveToDisk();
		Utilities.CommonRemoveTempFile(f);
		setSubmittedJob(j);
		return true;
	}

	/**
	 * Builds the file that is actually queued from the saved job file and starts SubmitJobThread
	 * with it. When p is null, schedule parameters are not applied.
	 */
	public static void jobrun( SubmittedJob sj, SubmitJobPanel p,
		VSEHost targetHost) {

		String s;
		int counter = 0;
		int p2jobcount = 0;

		File f = null;
		File d = null;
		try {
			f = Utilities.CommonGetTempFile(null);
			d = sj.getJobFile();
		} catch (Exception fee) {
			fee.printStackTrace();
		}
		BufferedReader b;
		BufferedWriter o;

		if (sj.librarianJob || sj.iccfJob) {
			// A job from ICCF or Librarian member. Download job, count
			// "$$ PUN DISP=I" records
			p2jobcount = getNumChildJobs(d, sj, targetHost);
			// Reference jobs are passed on unchanged; only their child count needs the member
			// content, which getNumChildJobs downloads.
			Utilities.copyFile(d, f);

			sj.setRemainingChildren(p2jobcount);

		} else {

			try {
				b = new BufferedReader(new FileReader(d));
				o = new BufferedWriter(new FileWriter(f));
				while (b.ready()) {
					s = inReader(b);
					// With null the loop relies on ready() turning false to end.
					if (s == null)
						continue;
					if (counter == 0 && p != null)
						s = p.setTimeCommands(s);
					// Records containing "$$ PUN DISP=I" are counted as child jobs, and the count
					// is stored on the job.
					if (s.indexOf("$$ PUN DISP=I") > -1)
						p2jobcount++;

					if (s.indexOf("* $$ SLI FILE=") > -1) {
						// Insert file into job
						insertSLI(s, o);
					} else {
						outWriter(o, s);
					}

					counter++;
				}
				b.close();
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			sj.setRemainingChildren(p2jobcount);

		}

		Thread t = new SubmitJobThread(sj, f, targetHost);
		t.start();

	}

	/** Inserts the file named in a * $$ SLI FILE=... record into the given job file.
	 * @param s The sli record to insert.
	 * @param o The jobfile which is currently being written.
	 */
	private static void insertSLI(String s, BufferedWriter o)
		throws FileNotFoundException, IOException {
		// 14 is the length of "* $$ SLI FILE=", so sli is the local path that follows it. Its
		// lines are copied without continuation handling.
		String sli = s.substring(14, s.length());
		BufferedReader c = new BufferedReader(new FileReader(sli));
		while (c.ready()) {
			String lin = c.readLine();
			if (lin == null)
				break;
			o.write(lin);
			o.newLine();
		}
		c.close();
	}

	/**
	 * Reads a reference file written by createJobFile, downloads the member it names into a temp
	 * file, and counts the "$$ PUN DISP=I" records in it. Any failure is printed and the count
	 * reached so far is returned.
	 */
	private static int getNumChildJobs(
		File d,
		SubmittedJob sj,
		VSEHost targetHost) {

		String s;
		int p2jobcount = 0;

		String lib = "";
		String sublib = "";

		String mem = "";
		String memType = "";
		try {
			File f;
			if (sj.iccfJob) {
				{
					BufferedReader b;
					int ln = 0;
					b = new BufferedReader(new FileReader(d));
					if (b.ready()) {
						s = inReader(b);
						if (s != null)
							lib = s;
					}
					if (b.ready()) {
						s = inReader(b);
						if (s != null)
							ln = Integer.parseInt(s);
					}
					if (b.ready()) {
						s = inReader(b);
						if (s != null)
							mem = s;
					}

					VSEICCFMember m =
						Utilities.ICCFMakeMember(sj.getHost(), ln, mem);
					f = Utilities.CommonGetTempFile(null);
					CommunicationWorker worker =
						m.copyToLocalFolder(null, f, false, true);
					// Busy-waits with a zero timeout until the download worker on the target
					// host's data connection has finished.
					while (!targetHost
						.getDataConnection()
						.waitForWorkerFinished(worker,0)) {
					}

					b.close();
				}
			} else {
				if (!sj.librarianJob) {
					return p2jobcount;
				}
				BufferedReader b;
				b = new BufferedReader(new FileReader(d));
				if (b.ready()) {
					s = inReader(b);
					if (s != null)
						lib = s;
				}
				if (b.ready()) {
					s = inReader(b);
					if (s != null)
						sublib = s;
				}
				if (b.ready()) {
					s = inReader(b);
					if (s != null)
						mem = s;
				}
				if (b.ready()) {
					s = inReader(b);
					if (s != null)
						memType = s;
				}

				VSELibrarianMember m =
					Utilities.LibrarianMakeMember(
						sj.getHost(),
						lib,
						sublib,
						mem,
						memType);
				CommunicationWorker worker;
				f = Utilities.CommonGetTempFile(null);
				worker =
					m.copyToLocalFolder(
						null,
						f,
						true,
						false,
						true);
				while (!targetHost
					.getDataConnection()
					.waitForWorkerFinished(worker,0)) {
				}
				b.close();
			}
			// For ICCF jobs and librarian jobs alike, f now holds the downloaded member.
			BufferedReader b = new BufferedReader(new FileReader(f));
			while (b.ready()) {
				s = inReader(b);
				if (s != null && s.indexOf("$$ PUN DISP=I") > -1) {
					p2jobcount++;
				}
			}

			b.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p2jobcount;
	}

	/**
	 * Reads a line of text in upper case (a "* $$ SLI FILE=" record keeps its case) and appends
	 * continuation lines according to JCL coding style.
	 * Lines beginning with "//" or "* $$" are continued by the next line if
	 * column 72 holds an 'X' (for "//" lines also a '*').
	 * This code does not implement the full JCL conventions, where lines may
	 * be split such that the first half ends with an 'X' and the tail can be anything
	 * from line 2 on.
	 * 
	 * @param b the BufferedReader supplying the lines.
	 * @return the line as String appended with adjoining lines according to JCL conventions,
	 * or null if no line could be read.
	 */
	public static String inReader(BufferedReader b) {
		// Reads one line, upper-cased unless it is a "* $$ SLI FILE=" record, whose path keeps its
		// case. Any failure, including end of stream where readLine returns null, yields null
		// instead of an exception.
		String s = "";
		try {
			String line = b.readLine();
			if (!line.startsWith("* $$ SLI FILE="))
				line = line.toUpperCase();
			s = line;

			if (s.length() >= 2)
				if (s.substring(0, 2).equals("//")) {
					if (line.length() >= 72) {
						while (true) {
							// For "//" records, an 'X' or '*' in column 72 continues the record.
							// The mark is dropped from the trimmed text, and the trimmed next line
							// is appended.
							if (line.charAt(71) == 'X' || line.charAt(71) == '*') {
								line = b.readLine();

								int qcount =
									Utilities.countCharactersInString(s, '\'');
								String wcount = s.trim();
								wcount =
									wcount
										.substring(0, wcount.length() - 1)
										.trim();
								// An odd count of quotes means the break lies inside a quoted
								// string, so a space is kept at the join.
								if (qcount % 2 == 1) {
									wcount += ' ';
								}
								s = wcount + line.trim();
								// check for double or more line breaks.
								if (line.length() >= 72)
									continue;
								else
									return s;
							} else
								break;
						}
					}
				} else
					if (s.length() >= 4)
						if (s.substring(0, 4).equals("* $$")) {
							// "* $$" records continue only on an 'X' in column 72.
							if (line.length() >= 72) {
								while (true) {
									if (line.charAt(71) == 'X') {
										line = b.readLine();

										int qcount =
											Utilities.countCharactersInString(
												s,
												'\'');
										String wcount = s.trim();
										wcount =
											wcount
												.substring(0, wcount.length() - 1)
												.trim();
										if (qcount % 2 == 1) {
											wcount += ' ';
										}
										s = wcount + line.trim();
										// check for double or more line breaks.
										if (line.length() >= 72)
											continue;
										else
											return s;
									} else
										break;
								}
							}
						}
		} catch (Exception e) {
			return null;
		}
		return s;
	}

	/**
	 * Writes a line to a file according to JCL conventions.
	 * Lines beginning with "* $$" or "//" that are longer than 71 characters
	 * are split at the last space, comma or closing parenthesis; each split
	 * part is padded with spaces and gets an 'X' in column 72.
	 * All lines are ended with a newline character.
	 * This code does not implement the full JCL conventions, where lines may
	 * be split such that the first half ends with an 'X' and the tail can be anything
	 * from line 2 on.
	 * @param o the BufferedWriter where the lines have to be written to.
	 * @param s the String which has to be written according to the rules above.
	 */
	public static void outWriter(BufferedWriter o, String s) {
		if (s == null)
			return;
		try {
			// Only "* $$" and "//" records longer than 71 characters are split. Other lines are
			// written unchanged.
			if (s.length() > 4) {
				if (s.substring(0, 4).equals("* $$")
					|| s.substring(0, 2).equals("//")) {
					int lastspace = 0;
					int lastcomma = 0;
					int lastclamp = 0;

					while (s.length() > 71) {
						// Picks the latest space, comma or ')' among the first 70 characters as
						// the break point.
						lastspace = s.substring(0, 70).lastIndexOf(" ");
						lastcomma = s.substring(0, 70).lastIndexOf(",");
						lastclamp = s.substring(0, 70).lastIndexOf(")");

						if (lastcomma > lastspace)
							lastspace = lastcomma;
						if (lastclamp > lastspace)
							lastspace = lastclamp;
						// A break inside the prefix that the remainder gets back would not shorten
						// it, so the record is then cut after 70 characters.
						if (lastspace < (s.charAt(0) == '*' ? 5 : 15))
							lastspace = 69;
						// Example: a 90-character "* $$" record with its last separator at index
						// 60 writes 61 characters, 10 spaces and then 'X' in column 72. The
						// remaining 29 characters go on the next record after a "* $$ " prefix;
						// "//" records get 15 spaces instead.
						o.write(s.substring(0, lastspace + 1));

						for (int i = lastspace; i < 70; i++)
							o.write(" ");
						o.write("X");
						o.newLine();
						if (s.charAt(0) == '*')
							s = "* $$ " + s.substring(lastspace + 1);
						else
							s =
								"               "
									+ s.substring(lastspace + 1);
					}
				}
			}
			o.write(s);
			o.newLine();
		} catch (Exception e) {
		}
	}

	/**
	 * Inserts the schedule tab's DUETIME, DUEDATE, DUEDAY, DUEMONTH and RERUN values into a job
	 * card, placing them after the parameter of whichever listed keyword occurs last.
	 */
	protected String setTimeCommands(String s) {
		String[] jobCards = { "DSKTIN", "DISP", "DEPT", "CLASS", "BLDG", "JNM" };
		String s1 = s;
		int i = 0;
		boolean disp = false;

		// i becomes the largest index at which any keyword occurs, and stays 0 if none does.
		for (int j = 0; j < jobCards.length; j++)
			if (i < s1.indexOf(jobCards[j]))
				i = s1.indexOf(jobCards[j]);
		if (i > 0) {
			// Example: "* $$ JOB JNM=A,DISP=D,CLASS=0,PRI=3" has CLASS last at 22 with the next
			// comma at 29. With a due time of 1200 the card becomes "* $$ JOB
			// JNM=A,DISP=D,CLASS=0,DUETIME=1200,PRI=3".
			i = s1.indexOf(",", i);
			if (i == -1)
				i = s1.length();
			s1 = s1.substring(0, i);
		} else {
			i = s1.length();
		}
		if (!Utilities.isEmptyString(schedulePanel.getDuetime()))
			s1 += "," + "DUETIME=" + schedulePanel.getDuetime();
		if (!Utilities.isEmptyString(schedulePanel.getDuedate()))
			s1 += ",(" + "DUEDATE=" + schedulePanel.getDuedate() + ",D)";
		if (!Utilities.isEmptyString(schedulePanel.getDueday())) {
			s1 += "," + "DUEDAY=" + schedulePanel.getDueday();
			disp = true;
		}
		if (!Utilities.isEmptyString(schedulePanel.getDuemonth())) {
			s1 += "," + "DUEMONTH=" + schedulePanel.getDuemonth();
			disp = true;
		}
		if (!Utilities.isEmptyString(schedulePanel.getRerun())) {
			s1 += "," + "RERUN=" + schedulePanel.getRerun();
		}
		s1 += s.substring(i, s.length());
		// A DUEDAY or DUEMONTH value changes the first DISP parameter up to the next comma into
		// "DISP=K", for example "DISP=D" to "DISP=K".
		if (disp) {
			//replace DISP with DISP=K
			i = s1.indexOf("DISP");
			if (i > -1) {
				int e = s1.indexOf(",", i);
				if (e == -1)
					e = s1.length();
				s1 = Utilities.replace(s1, s1.substring(i, e), "DISP=K");
			}
		}
		return s1;
	}

	protected String getFilename(String fs) {
		File fi = new File(fs);
		// Example: "/tmp/prog.c" gives "prog".
		return Utilities.getFileNameWithoutExtension(fi.getName());
	}

	/**
	 * Closes both streams, ignoring nulls and close errors, so that error paths can call it
	 * whatever state the streams are in.
	 */
	private static void closeQuietly(BufferedReader b, BufferedWriter o) {
		try {
			if (b != null)
				b.close();
		} catch (IOException e) {
		}
		try {
			if (o != null)
				o.close();
		} catch (IOException e) {
		}
	}

	public VSEHost getTargetHost() {
		return targetHost;
	}

	/**
	 * Queues a prepared job file to the POWER reader on its own thread and sets the job's status
	 * from the queue entry POWER creates.
	 */
	static class SubmitJobThread extends Thread {
		SubmittedJob sj;
		File file;
		VSEHost targetHost;

		public SubmitJobThread(SubmittedJob s,
			File fi,
			VSEHost targetHost) {
			sj = s;
			file = fi;

			this.targetHost = targetHost;
		}

		public void run() {
			// Status 1 is set before queuing. Status 0 is set on failure, and 2, 5 or 4 after the
			// entry is read.
			sj.setStatus( 1 );
			VSEPOWERQueueEntry e = null;

			// Local jobs upload the prepared file itself under the job name. Librarian and ICCF
			// jobs read the member reference from the file and have that member copied to the
			// reader.
			if (!sj.librarianJob && !sj.iccfJob) {
				LocalFile lf = new LocalFile(null, file);
				CommunicationWorker worker =
					lf.copyToPOWERQueue(
						targetHost.getPOWER().getReader(),
					sj.job.name,
						true,
						true);

				while (!targetHost.getDataConnection().waitForWorkerFinished(worker,0)) {
				}


				// No created entry means the upload failed, so the job is removed with
				// doDeleteReq(false) and no error dialog is shown.
				if (lf.createdEntry == null) {
					sj.doDeleteReq(false);
					Utilities.CommonRemoveTempFile(file);
					return;
				}
				e = Utilities.POWERMakeQueueEntryForData(targetHost.getPOWER().getReader(),lf.createdEntry.getName(), lf.createdEntry.getNumber(), lf.createdEntry.getSuffix());
			} else if(sj.librarianJob) {
				VSELibrarianMember m;
				try {
					BufferedReader b=new BufferedReader(new FileReader(file));
					String lib=b.readLine();
					String sublib=b.readLine();
					String mem=b.readLine();
					String memType=b.readLine();
					m=Utilities.LibrarianMakeMember(sj.getHost(),lib,sublib,mem,memType);
					CommunicationWorker worker =
						m
							.copyToPOWERQueue(
								sj.getHost().getPOWER().getReader(),
								mem,
								true,false);
					while (!sj
						.getHost()
						.getDataConnection()
						.waitForWorkerFinished(worker,0)) {
					}

					if (m.createdEntry == null) {
						sj.doDeleteReq(false);
						b.close();
						Utilities.CommonRemoveTempFile(file);
						return;
					}
					e=Utilities.POWERMakeQueueEntryForData(targetHost.getPOWER().getReader(), m.createdEntry.getName(), m.createdEntry.getNumber(), m.createdEntry.getSuffix());
					b.close();
				} catch (Exception ex) {
					e = null;
					ex.printStackTrace();
				}
			} else if(sj.iccfJob) {
				VSEICCFMember m;
				try {
					BufferedReader b=new BufferedReader(new FileReader(file));
					b.readLine(); // the first line is not needed here
					String ln=b.readLine();
					String mem=b.readLine();
					m=Utilities.ICCFMakeMember(sj.getHost(),Integer.parseInt(ln),mem);
					CommunicationWorker worker =
						m
							.copyToPOWERQueue(
								sj.getHost().getPOWER().getReader(),
								mem,
								true,false);
					while (!sj
						.getHost()
						.getDataConnection()
						.waitForWorkerFinished(worker,0)) {
					}

					if (m.createdEntry == null) {
						sj.doDeleteReq(false);
						b.close();
						Utilities.CommonRemoveTempFile(file);
						return;
					}
					e=Utilities.POWERMakeQueueEntryForData(targetHost.getPOWER().getReader(), m.createdEntry.getName(), m.createdEntry.getNumber(), m.createdEntry.getSuffix());
					b.close();
				} catch (Exception ex) {
					e = null;
				}
			}

			if ( e==null ){
				sj.setStatus( 0 );
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while submitting job!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				return;
				}
				
			try {
				// A short pause before the new entry is read back with refresh.
				sleep(200);
			} catch (Throwable ie) {
			}
			// The job takes the name, number and suffix POWER assigned, which can differ from the
			// requested name.
			sj.job.name = e.jobName;
			sj.job.number = e.jobNumber;
			sj.job.suffix = e.jobSuffix;
			e.showErrorMsg(false);
			e.refresh();
			// Disposition 'K' maps to status 2 and '*' to status 5; any other disposition gives
			// status 4.
			switch ( e.disposition ){
				case 'K' : sj.setStatus( 2 ); break;
				case '*' : sj.setStatus( 5 ); break;
				default :  sj.setStatus( 4 ); break;
			}

			Utilities.CommonRemoveTempFile(file);

		}
	}
}
